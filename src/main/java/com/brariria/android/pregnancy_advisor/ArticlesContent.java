/*
 * Fragment listing the articles of one category, read live from the Firebase Realtime Database.
 * newInstance stores the category in the arguments and onCreate reads it back. onCreateView then
 * uses it to pick the database node, the title text and the title bar colour. It also attaches a
 * listener that refills the list and sets a new ArticleAdapter each time the node's data arrives.
 * The listener is detached in onDestroyView. When the fragment is being removed, onPause casts its
 * host to ArticleActivity and re-shows that activity's menu.
 */
package com.brariria.android.pregnancy_advisor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class ArticlesContent extends Fragment {

    private static final String ART_TYPE = "artType";
    private String mArtType;
    private RelativeLayout titleLayout;
    private RecyclerView mRecyclerView;
    private ArticleAdapter mAdapter;
    private ProgressBar mProgressCircle;
    private List<ArticlesDownload> mFireBasArticles;
    private DatabaseReference mDatabaseRef;
    private ValueEventListener mDBListener;

    /**
     * The category goes through the arguments Bundle, which Android restores when it recreates the
     * fragment; constructor parameters would be lost at that point.
     */
    public static ArticlesContent newInstance(String artType) {

        ArticlesContent fragment = new ArticlesContent();
        Bundle args = new Bundle();
        args.putString(ART_TYPE, artType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mArtType = getArguments().getString(ART_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_articles_content, container, false);

        mProgressCircle = rootView.findViewById(R.id.article_progress);
        TextView artTitle = rootView.findViewById(R.id.ArticleTitleBar);
        titleLayout = rootView .findViewById(R.id.article_title_Layout);
        mRecyclerView = rootView.findViewById(R.id.Art_list);

        // This only warns with a long toast; the database listener is still attached below.
        if (!Dashboard.isNetworkAvailable(getContext())) {Toast.makeText(getContext(), "برجاء التأكد من وصولك بالإنترنت..", Toast.LENGTH_LONG).show();}

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // This one list is handed to every adapter made in onDataChange, and it is cleared and
        // refilled in place.
        mFireBasArticles = new ArrayList<>();

        // The node is picked by substring tests in order: "preg" is checked first, then "health",
        // and any value containing neither reads the "child" node. mArtType must be non-null here,
        // and onCreate sets it only when arguments exist.
        if (mArtType.contains("preg")) {mDatabaseRef = FirebaseDatabase.getInstance().getReference("preg");}
        else if (mArtType.contains("health")) {mDatabaseRef = FirebaseDatabase.getInstance().getReference("health");}
        else {mDatabaseRef = FirebaseDatabase.getInstance().getReference("child");}

        // Stays registered until the list's views are destroyed and fires again on every change
        // to the node, each time rebuilding the list and a new adapter.
        mDBListener = mDatabaseRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Each update delivers the full list, so start from an empty one
                mFireBasArticles.clear();
                for (DataSnapshot PostSnapshot : dataSnapshot.getChildren()) {
                    // Adds one record per child, in the order getChildren() yields them.
                    ArticlesDownload upload = PostSnapshot.getValue(ArticlesDownload.class);
                    mFireBasArticles.add(upload);
                }

                // A fresh adapter is made on every update. The progress circle is hidden after the
                // first delivery, even when the node has no children.
                mAdapter = new ArticleAdapter(getContext(), mFireBasArticles);
                mRecyclerView.setAdapter(mAdapter);
                mProgressCircle.setVisibility(View.INVISIBLE);
            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // On cancellation the list keeps whatever it held, and the spinner is hidden so it
                // does not keep turning.
                Toast.makeText(getContext(), "خطأ في الإتصال FB01", Toast.LENGTH_LONG).show();
                mProgressCircle.setVisibility(View.INVISIBLE);
            }
        });

        // The title uses exact matches, unlike the substring test for the node. An unmatched type
        // keeps the layout's default title and background, and "preg" keeps the default
        // background.
        if (mArtType.equals("preg")) {artTitle.setText("مقالات الحمل"); }
        else if (mArtType.equals("health")) { artTitle.setText("مقالات الصحة");
                                    titleLayout.setBackgroundResource(R.color.colorBackLight);
                                    }
        else if (mArtType.equals("child")) { artTitle.setText("مقالات لطفلي");
                                     titleLayout.setBackgroundResource(R.color.DarkOliveGreen);
                                     }
        return rootView;
    }

    @Override
    public void onPause() {

        super .onPause();
        // Re-shows the menu held by ArticleActivity when this list leaves the screen, not when
        // the whole activity pauses.
        if (isRemoving()) ((ArticleActivity) requireActivity()).initLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching here stops updates from reaching views that no longer exist. It removes the
        // same reference and listener pair made in onCreateView, and a new pair is made when the
        // view is created again.
        mDatabaseRef.removeEventListener(mDBListener);
    }
}
