/*
 * Draws a weight-gain chart for a pregnancy. onCreateView reads the stored week 0 row to get the
 * pre-pregnancy weight and a mass index from weight and length. DrawWeightCureves then uses that
 * index to pick two weekly gain rates, builds a lighter and a heavier boundary curve, and plots
 * each recorded weekly weight up to the current week held in shared preferences. The fields
 * pre_weight and mMassIndex are filled in onCreateView and read while drawing, so the row must be
 * read first. The host activity's curve and table buttons are also restyled so the curve button
 * looks active.
 */
package com.brariria.android.pregnancy_advisor;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.DefaultFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.brariria.android.pregnancy_advisor.data.PregnancyDbHelper;
import com.brariria.android.pregnancy_advisor.hosUtils.WeightCurveHelpDialog;

import java.util.ArrayList;
import java.util.List;

public class WeightCurve extends Fragment {

    private LineChart mLineChart;
    private Button hlpBtn;
    /**
     * Weight divided by length squared from the week 0 row. It defaults to 18.5, so a missing row
     * or a zero length lands in the normal bracket.
     */
    float mMassIndex;
    /**
     * Stays 0 when the week 0 row is absent, and both boundary curves then start at 0.
     */
    float pre_weight;
    float length;

    private PregnancyDbHelper db;
    private SharedPreferences sharedpreferences;

    public WeightCurve() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_weight_curve, null);
        // Inflate the layout for this fragment

        WeightActivity.currentFragment = "crv";

        mLineChart = rootView.findViewById(R.id.chart);
        hlpBtn = rootView.findViewById(R.id.curve_help);

        // These buttons live in the host activity, not in this layout, so they are found through
        // the activity. They are made visible here because the initial screen hides them.
        Button curveBtn = requireActivity().findViewById(R.id.weight_curve_btn);
        Button tableBtn = getActivity().findViewById(R.id.weight_table_btn);

        if (curveBtn.getVisibility() == View.GONE)
            curveBtn.setVisibility(View.VISIBLE);
        if (tableBtn.getVisibility() == View.GONE)
            tableBtn.setVisibility(View.VISIBLE);
        // Dim out the inactive table button
        tableBtn.setBackgroundResource(R.drawable.general_button_dimmed);
        curveBtn.setBackgroundResource(R.drawable.general_button);

        db = new PregnancyDbHelper(getActivity());

        hlpBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                WeightCurveHelpDialog dialog = new WeightCurveHelpDialog();
                // The target fragment is set before show so the dialog can reach this fragment
                // once it is attached.
                dialog.setTargetFragment(WeightCurve.this, 1);
                dialog.show(getFragmentManager(), "");
            }
        });

        // ---- check if there is exist mass_index

        mMassIndex = 18.5f ;
        Cursor cursor = db.getWeightDataRow(0);
        if (cursor.moveToFirst()) {
            pre_weight = cursor.getFloat(cursor.getColumnIndex("weight"));
            length = cursor.getFloat(cursor.getColumnIndex("length"));

            // Example: 60 kg and 1.60 m give 60 / 2.56 ≈ 23.4, which is the normal bracket. The
            // zero check keeps a division by zero out of the index.
            if (length != 0) mMassIndex = pre_weight/(length * length) ;
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }


        // Runs only after pre_weight and mMassIndex are set above, since the bounds are built from
        // them.
        DrawWeightCureves();

        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    private void DrawWeightCureves() {

        float higherSlop;
        float lowerSlop;

        int totalWeek = 0;

        sharedpreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        db = new PregnancyDbHelper(getActivity());

        // -- get current week of pregnancy

        String weekStr = sharedpreferences.getString("P_Week", "NA");

        // With no stored week only week 0 is plotted; otherwise the string is parsed as an
        // integer.
        if (!weekStr.contains("NA")) totalWeek = Integer.parseInt(weekStr);

        // The index bracket picks the weekly gain rates used after week 13. The final else catches
        // values that no comparison accepts, such as NaN.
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
        List<Entry> lighterBound = new ArrayList<>();
        List<Entry> heavierBound = new ArrayList<>();
        List<Entry> recordedWeights = new ArrayList<>();
        List<Entry> currentWeight = new ArrayList<>();

        // Both bounds share the start point and rise by a fixed amount up to week 13. Example for
        // 60 kg in the normal bracket: the lighter bound reaches 60.5 at week 13 and 60.5 + 0.4 ×
        // 27 = 71.3 at week 40.
        lighterBound.add(new Entry(0f, pre_weight));
        lighterBound.add(new Entry(13, pre_weight + (float) (0.5)));
        lighterBound.add(new Entry(40, pre_weight + (float) (0.5) + (higherSlop)*27));

        // In the same example the heavier bound reaches 62 at week 13 and 62 + 0.5 × 28 = 76 at
        // week 40, so it uses the larger rate of its bracket.
        heavierBound.add(new Entry(0f, pre_weight));
        heavierBound.add(new Entry(13, pre_weight + (float) (2)));
        heavierBound.add(new Entry(40, pre_weight + (float) (2) + (lowerSlop)*28));

        // Walks weeks 0 to the current week inclusive, so the pre-pregnancy weight is the first
        // plotted point. Weeks for which WeightRowID returns 9999 are skipped.
        for (int i = 0; i <= totalWeek; i++)
        {

            if (db.WeightRowID(i) != 9999 )
            {
                Cursor cursor = db.getWeightDataRow(i);
                if (cursor.moveToFirst())
                {
                    float weekWeight = cursor.getFloat(cursor.getColumnIndex("weight"));
                    // The current week's weight goes into both lists, so it is part of the blue
                    // line and is drawn again as a separate red point.
                    if (i == totalWeek)
                    {
                        currentWeight.add(new Entry(i, weekWeight));
                    }
                    recordedWeights.add(new Entry(i, weekWeight));

                }
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }

        }

        // The heavier bound feeds lowerLineDataSet and the lighter bound feeds upperLineDataSet.
        LineDataSet lowerLineDataSet = new LineDataSet(heavierBound, "");
        lowerLineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        LineDataSet upperLineDataSet = new LineDataSet(lighterBound, "");
        upperLineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        LineDataSet lineDataSetAll = new LineDataSet(recordedWeights, "");
        lineDataSetAll.setAxisDependency(YAxis.AxisDependency.LEFT);

        LineDataSet lineDataSet = new LineDataSet(currentWeight, "");
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        // the LineChart is initialized from xml
        XAxis xAxis = mLineChart.getXAxis();
        YAxis yAxisLeft = mLineChart.getAxisLeft();
        YAxis yAxisRight = mLineChart.getAxisRight();

        xAxis.setLabelCount(10);
        xAxis.setTextSize(12f);
        yAxisLeft.setTextSize(12f);
        yAxisRight.setTextSize(12f);

        mLineChart.getXAxis().setDrawGridLines(false);
        mLineChart.getAxisLeft().setDrawGridLines(false);
        mLineChart.getAxisRight().setDrawGridLines(false);
        mLineChart.setGridBackgroundColor(Color.argb(0, 255, 255, 255));
        mLineChart.setDrawBorders(true);
        mLineChart.setDrawGridBackground(true);

        mLineChart.getLegend().setEnabled(false);
        mLineChart.getDescription().setEnabled(false);
        mLineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

        lowerLineDataSet.setDrawFilled(true);
        lowerLineDataSet.setFillColor(Color.argb(150 ,240, 110, 157));
        lowerLineDataSet.setDrawCircles(false);
        lowerLineDataSet.setDrawValues(false);
        lowerLineDataSet.setColor(Color.argb(150 ,240, 110, 157));
        // Filling down to the left axis minimum paints the whole area beneath the heavier bound
        // pink.
        lowerLineDataSet.setFillFormatter(new DefaultFillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                return mLineChart.getAxisLeft().getAxisMinimum();
            }
        });


        // This set is added after the heavier one, so its opaque fill (alpha 255) covers the pink
        // beneath the lighter bound. Only the band between the two curves stays pink.
        upperLineDataSet.setFillAlpha(255);
        upperLineDataSet.setDrawFilled(true);
        upperLineDataSet.setDrawCircles(false);
        upperLineDataSet.setDrawValues(false);
        upperLineDataSet.setColor(Color.argb(150 ,240, 110, 157));
        upperLineDataSet.setFillColor(Color.parseColor("#FFFAF0"));
        upperLineDataSet.setFillFormatter(new DefaultFillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                return mLineChart.getAxisLeft().getAxisMinimum();//fill down to the left axis minimum
            }
        });

        lineDataSetAll.setLineWidth(2f);
        lineDataSetAll.setCircleColor(Color.BLUE);
        lineDataSetAll.setCircleRadius(5f);
        lineDataSetAll.setDrawValues(false);  // Make values invisible
        lineDataSetAll.setCircleHoleRadius(3f);

        lineDataSet.setLineWidth(2f);
        lineDataSet.setCircleColor(Color.RED);
        lineDataSet.setCircleRadius(5f);
        lineDataSet.setCircleHoleRadius(3f);
        // Unlike the recorded-weight set, this set keeps its values drawn, so the current week's
        // weight is labelled.
        lineDataSet.setValueTextSize(12f); // Set current value visible

        // The sets are drawn in this order, so the fills come first and the recorded points sit on
        // top.
        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(lowerLineDataSet);
        dataSets.add(upperLineDataSet);
        dataSets.add(lineDataSetAll);
        dataSets.add(lineDataSet);

        LineData lineData = new LineData(dataSets);

        mLineChart.setData(lineData);
        mLineChart.invalidate();
    }

}
