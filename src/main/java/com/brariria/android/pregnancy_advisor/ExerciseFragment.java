/*
 * Shows a list of exercises in a ListView through ParagraphArrayAdapter, building each entry from
 * string and drawable resources looked up by name. For indices 1 to 13 it resolves a title, a body
 * and an image id, and skips any index whose title or body is missing. The back arrow starts a new
 * ExerciseActivity and finishes the current one. When the fragment is being removed, onPause makes
 * the host's initial layout visible again.
 */
package com.brariria.android.pregnancy_advisor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class ExerciseFragment extends Fragment {
    private ListView mListView ;
    private ParagraphArrayAdapter mListViewAdapter;
    /**
     * Filled in onCreateView, then handed to the adapter.
     */
    private ArrayList<Paragraph> mExerciseList = new ArrayList<>(); //Array for listview

    public ExerciseFragment() {
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {  super.onCreate(savedInstanceState); }

    @SuppressLint("DiscouragedApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_exercise, container, false);

        ImageView returnbackControl = rootView.findViewById(R.id.back_arrow_exer_c);
        returnbackControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow restarts the host activity instead of popping the fragment, so
                // the user lands on a fresh initial layout.
                Intent intent = new Intent(getActivity(), ExerciseActivity.class);
                startActivity(intent);
                requireActivity().finish();
            }
        });
        mListView = rootView.findViewById(R.id.exercise_list);
        // Indices 1 to 13 inclusive; the upper bound fixes how many exercises can appear.
        for (int ex=1; ex < 14; ex++){
            // Look up the title, body and image resources of each exercise by name
            int exerciseTitleName = getActivity().getResources().getIdentifier("TTL_Exer"+ex, "string", getActivity().getPackageName());
            int exerciseBodyName = getActivity().getResources().getIdentifier("Body_Exer"+ex, "string", getActivity().getPackageName());
            // The image id is not checked, so a missing image passes 0 on to Paragraph.
            int exerciseImageName = getActivity().getResources().getIdentifier("img_excer"+ex, "drawable", getActivity().getPackageName());
            // Only the title and body must exist for an exercise to be listed.
            if (exerciseTitleName != 0 && exerciseBodyName != 0) {
                mExerciseList.add(new Paragraph(getString(exerciseTitleName), getString(exerciseBodyName), exerciseImageName));
            }
        }
        mListViewAdapter = new ParagraphArrayAdapter(getActivity(), mExerciseList);
        mListView.setAdapter(mListViewAdapter);

        return rootView;
    }

    /**
     * The cast in this method throws if the fragment is hosted by an activity other than
     * ExerciseActivity.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Shows the activity's initial layout again when the fragment leaves the screen, not when
        // the whole activity pauses.
        if (isRemoving()) ((ExerciseActivity) requireActivity()).initLayout.setVisibility(View.VISIBLE);
    }
}
