/*
 * Shows one row per pregnancy week, from the current week stored in shared preferences down to
 * week 1, each with the recorded weight and a status code, and lets the user tap a row to enter a
 * weight. onCreateView reads the week, binds the adapter to mWeightList and calls
 * FillArrayListData. A tap stores the row position in clicked_view and opens WeightInsertDialog,
 * whose answer arrives in SendWeightValue. SendWeightValue maps the position back to a week and
 * grades the weight with calcWeightStatus against the week 0 baseline row. It then inserts or
 * updates that week in the database and rebuilds the list at the same scroll position.
 */
package com.brariria.android.pregnancy_advisor;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.brariria.android.pregnancy_advisor.data.PregnancyDbHelper;

import java.util.ArrayList;

/**
 * A fragment listing the recorded weight for each pregnancy week.
 */
public class WeightTable extends Fragment implements WeightInsertDialog.WeightDialogListener {

    /**
     * Backing list shared with itemAdapter; it is cleared and refilled in place so the adapter
     * keeps seeing the same object.
     */
    private final ArrayList<WeightClass> mWeightList = new ArrayList<>();
    public WeightArrayAdapter itemAdapter;
    /**
     * List position of the last tapped row; SendWeightValue turns it back into a week, so it must
     * be set before the dialog answers.
     */
    private Integer clicked_view;
    private ListView weightListView;
    /**
     * Current pregnancy week from preferences, 0 when none is stored; it is both the first row of
     * the list and the base for mapping positions to weeks.
     */
    private Integer week_integer;
    private PregnancyDbHelper db;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public WeightTable() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_weight_table, null);

        weightListView = view.findViewById(R.id.weight_list_view);
        // A weight dialog still open across a rotation reports for the row tapped before it.
        if (savedInstanceState != null) clicked_view = (Integer) savedInstanceState.get("clicked_view");

        // Records in the activity's static field that the table view is the one now showing.
        WeightActivity.currentFragment = "tbl";


        Button weight_curve_btn = requireActivity().findViewById(R.id.weight_curve_btn);
        Button weight_table_btn = getActivity().findViewById(R.id.weight_table_btn);


        // Both switch buttons live in the activity layout, not this fragment's; they are made
        // visible, and the table button gets the active background while the curve button is
        // dimmed.
        if (weight_curve_btn.getVisibility() == View.GONE) {
            weight_curve_btn.setVisibility(View.VISIBLE);
        }


        if (weight_table_btn.getVisibility() == View.GONE) {
            weight_table_btn.setVisibility(View.VISIBLE);
        }

        weight_curve_btn.setBackgroundResource(R.drawable.general_button_dimmed);
        weight_table_btn.setBackgroundResource(R.drawable.general_button);


        week_integer = 0;

        SharedPreferences mPrefs = getActivity().getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);

        db = new PregnancyDbHelper(getActivity());
        String str_weeks = mPrefs.getString("P_Week", "NA");

        // Any stored value containing "NA", including the default, yields week 0, which leaves the
        // list empty; any other value must parse as an integer.
        if (!(str_weeks.contains("NA"))) {
            week_integer = Integer.parseInt(str_weeks);
        } else {
            week_integer = 0;
        }

        itemAdapter = new WeightArrayAdapter(getActivity(), mWeightList);
        weightListView.setAdapter(itemAdapter);

        weightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                clicked_view = position;

                WeightInsertDialog dialog = new WeightInsertDialog();
                // Setting this fragment as target, with request code 0x01, gives the dialog a
                // reference back to the fragment that opened it.
                dialog.setTargetFragment(WeightTable.this, 0x01);
                dialog.show(getFragmentManager(), "weight_dialog");
            }
        });

        // The first fill starts at the top of the list with no pixel offset.
        FillArrayListData(0, 0);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a tapped position is saved; onCreateView reads it back under the same key.
        if (clicked_view != null) outState.putInt("clicked_view", clicked_view);
    }

    /**
     * Rebuilds the rows newest week first, from week_integer down to 1, so list position p shows
     * week week_integer - p and week 0 never appears. A week with a stored row shows its weight,
     * e.g. 65.3f as "65.3", and its status. A week without one is signalled by the 9999 sentinel
     * from WeightRowID and gets placeholder text and status "xx". The two arguments restore the
     * scroll position afterwards.
     */
    public void FillArrayListData(int recyclerViewPosition, int recyclerViewTopOffset) {

        WeightClass wgt_row;
        mWeightList.clear();

        String status;
        int ROW_ID;
        String str_weight;

        Cursor row_pointer;

        for (int i = week_integer; i >= 1; i--) {

            ROW_ID = db.WeightRowID(i);


            if (ROW_ID != 9999) {

                row_pointer = db.getWeightDataRow(i);

                // A row id was found, so the cursor normally has a row; if it is empty, nothing is
                // added for that week.
                if (row_pointer.moveToFirst()) {

                    status = row_pointer.getString(row_pointer.getColumnIndex("status"));
                    str_weight = String.valueOf(row_pointer.getFloat(row_pointer.getColumnIndex("weight")));
                    wgt_row = new WeightClass(String.valueOf(i), str_weight, status);
                    mWeightList.add(wgt_row);
                }

                if (!row_pointer.isClosed()) row_pointer.close();
            } else {
                wgt_row = new WeightClass(String.valueOf(i), " لم يتم الأدخال", "xx");
                mWeightList.add(wgt_row);
            }

        }

        // Reattaching and notifying the adapter makes the ListView redraw from the refilled list
        // before the scroll position is applied.
        weightListView.setAdapter(itemAdapter);
        itemAdapter.notifyDataSetChanged();

        weightListView.setSelectionFromTop(recyclerViewPosition, recyclerViewTopOffset);

    }

    //This method receive the signal from the Dialog with the user input
    @Override
    public void SendWeightValue(Integer weight_int_part, Integer weight_dec_part) {
        String status;
        // Example: with week_integer 20 and the fourth row tapped (position 3), the week is 17.
        int current_week = (week_integer) - (clicked_view);
        int ROW_ID = db.WeightRowID(current_week);
        // Integer and tenths parts combine, e.g. 65 and 3 give 65.3f; the float division keeps the
        // tenth.
        float new_weight = (float) (weight_int_part) + ((float) (weight_dec_part)) / 10;


        status = calcWeightStatus(current_week, new_weight);


        // 9999 means no row exists for this week yet, so a new one is inserted; otherwise the
        // week's rows are updated. Length is written as 0 for weekly rows.
        if (ROW_ID == 9999) {
            db.insertWeight(current_week, new_weight, 0, status);
        } else {
            db.updatWeight(current_week, new_weight, 0, status);
        }

        View childView;
        int recyclerViewTopOffset = 0;
        int recyclerViewPosition = 0;

        // Position and pixel offset of the first visible child are captured before the rebuild, so
        // the list does not jump back to the top.
        childView = weightListView.getChildAt(0);
        recyclerViewTopOffset = childView.getTop();
        recyclerViewPosition = weightListView.getFirstVisiblePosition();
        FillArrayListData(recyclerViewPosition, recyclerViewTopOffset);


    }

    /**
     * Grades a weight as "G" inside, "L" below or "H" above a range built from the week 0 row's
     * weight and length, and returns "xx" without a week 0 row. BMI, weight divided by length
     * squared, picks the weekly gain band used after week 13. Example: baseline 60 with length 1.6
     * gives BMI about 23.4, so the band is 0.4 to 0.5. At week 20 the range is 0.5 + 60 + 0.4·7 =
     * 63.3 up to 60 + 2 + 0.5·7 = 65.5, so 64 is "G".
     */
    public String calcWeightStatus(int cur_week, float cur_weight) {


        float BMI = 0;
        float weight_limit_down = 0;
        float weight_limit_up = 0;
        float weekly_rate_down = 0;

        float first_trimester_weight_down;
        float first_trimester_weight_up;
        float second_trimester_weight_down;
        float second_trimester_weight_up;
        float weekly_rate_up = 0;

        float previous_weight = 0;
        float current_height = 0;

        Cursor previous_weight_pointer = db.getWeightDataRow(0);

        if (previous_weight_pointer.moveToFirst()) {
            previous_weight = previous_weight_pointer.getFloat(previous_weight_pointer.getColumnIndex("weight"));
            current_height = previous_weight_pointer.getFloat(previous_weight_pointer.getColumnIndex("length"));
            previous_weight_pointer.close();


            if (current_height != 0) {
                BMI = previous_weight / (current_height * current_height);
            } else BMI = (float) (18.5);

            if (BMI < 18.5) {
                weekly_rate_down = (float) (0.5);
                weekly_rate_up = (float) (0.6);
            } else if ((BMI >= 18.5) && (BMI < 24.9)) {
                weekly_rate_down = (float) (0.4);
                weekly_rate_up = (float) (0.5);
            } else if ((BMI >= 24.9) && (BMI < 29.9)) {
                weekly_rate_down = (float) (0.3);
                weekly_rate_up = (float) (0.4);
            } else if (BMI >= 29.9) {
                weekly_rate_down = (float) (0.2);
                weekly_rate_up = (float) (0.3);
            } else {
                weekly_rate_down = (float) (0.4);
                weekly_rate_up = (float) (0.5);
            }

            // Up to week 13 the range grows linearly to +0.5 and +2 at week 13 (13/26 and 26/13),
            // exactly where the later formula starts, so the two pieces meet.
            if (cur_week <= 13) {

                first_trimester_weight_down = (float) 1 / 26;
                first_trimester_weight_up = (float) 2 / 13;

                weight_limit_down = previous_weight + first_trimester_weight_down * cur_week;
                weight_limit_up = previous_weight + first_trimester_weight_up * cur_week;

            } else {
                second_trimester_weight_down = weekly_rate_down * (cur_week - 13);
                second_trimester_weight_up = weekly_rate_up * (cur_week - 13);

                weight_limit_down = (float) 0.5 + previous_weight + second_trimester_weight_down;
                weight_limit_up = previous_weight + 2 + second_trimester_weight_up;

            }
            if ((cur_weight >= weight_limit_down) && (cur_weight <= weight_limit_up))
                return "G";//Good
            else if (cur_weight < weight_limit_down) return "L"; //Low
            else if (cur_weight > weight_limit_up) return "H";// High

        }

        // Closes the cursor on the path where no week 0 row was found; the other path has already
        // closed it.
        if (!previous_weight_pointer.isClosed()) previous_weight_pointer.close();
        return "xx";

    }

}
