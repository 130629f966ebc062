/*
 * Manages the pre-pregnancy weight and length, stored as the week 0 row. onCreateView hides the
 * activity's curve and table buttons, hands card clicks to the activity, and makes both the enter
 * and the edit button open a WeightLengthInsertDialog. The dialog's values come back through
 * SendWeightLengthValue, which inserts or updates row 0. On an update it recomputes, through
 * calcWeightStatus, the status of every stored week from 1 to one past the current week. Display
 * then switches between the entered and not-entered layouts.
 */
package com.brariria.android.pregnancy_advisor;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brariria.android.pregnancy_advisor.data.PregnancyDbHelper;

import java.util.Objects;

/**
 * The listener interface lets WeightLengthInsertDialog pass its picker values back to this
 * fragment.
 */
public class WeightInitial extends Fragment implements WeightLengthInsertDialog.WeightLengthDialogListener {

    private TextView wBeforeVal;
    private TextView lBeforeVal;

    private PregnancyDbHelper mDB;
    private Button enterBtn;
    private Button editBtn;

    private ViewGroup isEnteredLayout;
    private ViewGroup notEnteredLayout;

    private SharedPreferences sharedpreferences;
    private Button weightCurvebtn;
    private Button weightTablebtn;
    private View curve_card;
    private View table_card;

    public WeightInitial() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_weight_initial, null);
        // Inflate the layout for this fragment

        WeightActivity.currentFragment = "init";

        mDB = new PregnancyDbHelper(getActivity());

        weightCurvebtn = Objects.requireNonNull(getActivity()).findViewById(R.id.weight_curve_btn);
        weightTablebtn = getActivity().findViewById(R.id.weight_table_btn);
        curve_card     = rootView.findViewById(R.id.curve_card);
        table_card     = rootView.findViewById(R.id.table_card);

        // These activity buttons stay hidden while this screen shows; the curve screen makes them
        // visible again.
        if (weightCurvebtn.getVisibility() == View.VISIBLE)
            weightCurvebtn.setVisibility(View.GONE);
        if (weightTablebtn.getVisibility() == View.VISIBLE)
            weightTablebtn.setVisibility(View.GONE);

        isEnteredLayout  = rootView.findViewById(R.id.is_entered);
        notEnteredLayout = rootView.findViewById(R.id.not_entered);

        enterBtn = rootView.findViewById(R.id.enterButton);
        editBtn  = rootView.findViewById(R.id.initModify);

        wBeforeVal = rootView.findViewById(R.id.WeightBeforeVal);
        lBeforeVal = rootView.findViewById(R.id.LengthBeforeVal);

        // The cast assumes the host is a WeightActivity; any other host throws ClassCastException
        // on click.
        curve_card.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                WeightActivity activity = (WeightActivity) Objects.requireNonNull(getActivity());
                activity.FragmentControl(v);
            }
        });

                table_card.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        WeightActivity activity = (WeightActivity) Objects.requireNonNull(getActivity());
                        activity.FragmentControl(v);
                    }
                });


        // Enter and edit open the same dialog; whether to insert or update is decided later, in
        // SendWeightLengthValue.
        enterBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogControl01();
            }
        });

        editBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogControl01();
            }
        });

        Display();

        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public void DialogControl01()
    {
        WeightLengthInsertDialog dialog01 = new WeightLengthInsertDialog();
        // The target must be set before show, because the dialog looks it up in onAttach to find
        // its listener.
        dialog01.setTargetFragment(WeightInitial.this, 1);
        dialog01.show(getFragmentManager(), "ادخلي");
    }

    // ---------- send value from dialog ------------------------------------------------

    public void SendWeightLengthValue(Integer meterVal, Integer centiVal, Integer kiloVal, Integer gramVal) {
        // Example: 1 m and 65 cm give 1.65, and 60 kg with a second picker value of 5 give 60.5,
        // since that picker holds tenths of a kilogram.
        float mLength = (float) meterVal + (float) centiVal / 100;
        float mWeight = (float) kiloVal + (float) gramVal / 10;

        // A result of 9999 from WeightRowID means no week 0 row yet, so the row is inserted;
        // otherwise it is updated.
        if (mDB.WeightRowID(0) == 9999) {
            mDB.insertWeight(0, mWeight, mLength, "NA");
        }
        else {
            Cursor cursor = mDB.getWeightDataRow(0);
            if (cursor.moveToFirst()) {
                mDB.updatWeight(0, mWeight, mLength, "NA");
                // Weekly statuses depend on the week 0 values, so they are recomputed after that
                // row changes.
                UpdateWeightStatus();
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }

        // Refreshes the screen so the new values and the entered layout show.
        Display();

    }

    public void Display() {

        // A result of 9999 selects the not-entered layout; otherwise the stored values fill the
        // entered layout.
        if (mDB.WeightRowID(0) == 9999) // check if mesurement is entered or no

        {
            if (isEnteredLayout.getVisibility() == View.VISIBLE)
                isEnteredLayout.setVisibility(View.GONE);
            if (notEnteredLayout.getVisibility() == View.GONE)
                notEnteredLayout.setVisibility(View.VISIBLE);
        }
        else {
            Cursor cursor = mDB.getWeightDataRow(0);
            if (cursor.moveToFirst()) {
                // Length is read as the column's text, while weight is read as a float and then
                // converted to text.
                String mHeightValue = cursor.getString(cursor.getColumnIndex("length"));
                String mWeightValue = String.valueOf(cursor.getFloat(cursor.getColumnIndex("weight")));

                lBeforeVal.setText(String.valueOf(mHeightValue));
                wBeforeVal.setText(mWeightValue);
            }
            if (!cursor.isClosed())
                cursor.close();

            if (isEnteredLayout.getVisibility() == View.GONE)
                isEnteredLayout.setVisibility(View.VISIBLE);
            if (notEnteredLayout.getVisibility() == View.VISIBLE)
                notEnteredLayout.setVisibility(View.GONE);
        }
    }

    public void UpdateWeightStatus()
    {
        int totalWeek = 0 ;

        sharedpreferences = requireActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        // -- get current week of pregnancy

        String weekStr = sharedpreferences.getString("P_Week", "NA");

        // One week past the current one is included. With no stored week, totalWeek stays 0 and
        // the loop does not run.
        if  (!weekStr.contains("NA")) totalWeek = Integer.parseInt(weekStr) + 1;

        // Starts at 1, so the week 0 row itself never gets a status.
        for (int i = 1; i <= totalWeek; i++) {

            if (mDB.WeightRowID(i) != 9999) {

                Cursor cursor = mDB.getWeightDataRow(i);
                if (cursor.moveToFirst()) {

                    float fValue = cursor.getFloat(cursor.getColumnIndex("weight"));
                    String status = calcWeightStatus(i, fValue);
                    // Rewrites each week's row with its weight, a length of 0 and the new status.
                    mDB.updatWeight(i, fValue, 0, status);
                }
                if (!cursor.isClosed()) {
                    cursor.close();
                }

            }
        }

    }

    /**
     * Compares one week's weight with bounds derived from the week 0 row. It returns "G" inside
     * the bounds, "L" below and "H" above, and "xx" when no week 0 row exists.
     */
    public String calcWeightStatus(int indx,float fValue) {

        float higherSlop;
        float lowerSlop;

        float pre_weight = 0;
        float length = 0;

        float mMassIndex = 18.5f ;
        String mStatus = "xx";

        Cursor cursor = mDB.getWeightDataRow(0);
        if (cursor.moveToFirst()) {
            pre_weight = cursor.getFloat(cursor.getColumnIndex("weight"));
            length = cursor.getFloat(cursor.getColumnIndex("length"));

            // Uses the same index as the chart: weight over length squared, left at 18.5 when
            // length is 0.
            if (length != 0) mMassIndex = pre_weight/(length * length) ;
            cursor.close();
        }
        else {
            // no initial measurement stored
            cursor.close();
            return mStatus;
        }
        if(mMassIndex < 18.5 ) { // low weight

            lowerSlop = 0.6f;  // in Kg / week
            higherSlop = 0.5f;

        }else if (mMassIndex >= 18.5 && mMassIndex < 24.9 ) { // normal weight

            lowerSlop = 0.5f ;
            higherSlop = 0.4f;

        }else if (mMassIndex >= 24.9 && mMassIndex < 29.9 ) { //over weight

            lowerSlop = 0.4f ;
            higherSlop = 0.3f;

        }else if (mMassIndex >= 29.9 ) {   //fat weight

            lowerSlop = 0.3f ;
            higherSlop = 0.2f;

        }else { // fall back to normal weight

            lowerSlop = 0.5f ;
            higherSlop = 0.4f;

        }

        float min_Value = pre_weight ;
        float max_Value = pre_weight ;

        // Up to week 13 the bounds grow linearly from the start weight, by 0.5 kg and 2 kg over 13
        // weeks. Example for 60 kg: week 13 gives 60.5 and 62.
        if (indx <= 13) {

            min_Value += (float) (indx * 0.5 / 13);
            max_Value += (float) (indx * 2.0 / 13);

        }
        else {
            // After week 13 the lower bound grows by higherSlop and the upper bound by lowerSlop.
            // Example for 60 kg in the normal bracket at week 20: 60.5 + 0.4 × 7 = 63.3 and 62 +
            // 0.5 × 7 = 65.5, so 64 kg yields "G".
            min_Value = pre_weight + (float) (0.5) + (higherSlop) * (indx - 13);
            max_Value = pre_weight + (float) (2) + (lowerSlop) * (indx - 13) ;
        }

        // Both ends are inclusive. A NaN weight fails every test and keeps "xx".
        if (fValue >= min_Value && fValue <= max_Value)
            mStatus = "G";
        else if (fValue < min_Value)
            mStatus = "L";
        else if (fValue > max_Value)
            mStatus = "H";




        return  mStatus;

    }

}
