/*
 * Shows a summary of three bag checklists (mom, baby and friend) backed by PregnancyDbHelper
 * tables. When its view is created it first seeds any empty table with default items taken from
 * string resources, then reads each table's count and shows each section either as a "remaining"
 * display or as a "complete" display. Seeding runs before counting, so the counts are read after
 * any rows have been inserted. onCreateView must bind all fifteen views before ManageVisibilities
 * runs, because that method writes to every one of them.
 */
package com.brariria.android.pregnancy_advisor;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brariria.android.pregnancy_advisor.data.PregnancyDbHelper;

import java.util.Objects;

public class BagInitial extends Fragment {

    /**
     * Set in onCreateView and used by both FillBagDatabaseTables and ManageVisibilities, so
     * neither method can run before the view has been created.
     */
    private PregnancyDbHelper db;

    /**
     * In each section the three remains views are shown together, with the count written into the
     * middle one; the complete text and the tick image replace them when the count is zero.
     */
    private TextView momRemains01,momRemains02,momRemains03,momComplete;
    ImageView momTick;

    private TextView babyRemains01,babyRemains02,babyRemains03,babyComplete;
    ImageView babyTick;

    private TextView friendRemains01,friendRemains02,friendRemains03,friendComplete;
    ImageView friendTick;

    public BagInitial() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_bag_initial, container, false);

        // The helper is built from the host activity's context each time the view is created.
        db = new PregnancyDbHelper(getActivity());

        momRemains01 =  rootView.findViewById(R.id.mom_remain01);
        momRemains02 =  rootView.findViewById(R.id.mom_remain02);
        momRemains03 =  rootView.findViewById(R.id.mom_remain03);
        momComplete = rootView.findViewById(R.id.mom_complete);
        momTick = rootView.findViewById(R.id.mom_tick);

        babyRemains01 = rootView.findViewById(R.id.baby_remain01);
        babyRemains02 = rootView.findViewById(R.id.baby_remain02);
        babyRemains03 = rootView.findViewById(R.id.baby_remain03);
        babyComplete = rootView.findViewById(R.id.baby_complete);
        babyTick = rootView.findViewById(R.id.baby_tick);

        friendRemains01 = rootView.findViewById(R.id.friend_remain01);
        friendRemains02 = rootView.findViewById(R.id.friend_remain02);
        friendRemains03 = rootView.findViewById(R.id.friend_remain03);
        friendComplete = rootView.findViewById(R.id.friend_complete);
        friendTick = rootView.findViewById(R.id.friend_tick);

        // Seeding must come before ManageVisibilities so that a first launch counts the newly
        // inserted defaults rather than empty tables.
        FillBagDatabaseTables();
        ManageVisibilities();

        return rootView;
    }

    /**
     * A table is seeded only when its cursor has no first row, so stored items, including ones the
     * user has added or removed, are kept on later openings. If every row of a table has been
     * deleted, the defaults are inserted again the next time this view is created. Each cursor is
     * closed before the variable is reused for the next table.
     */
    public void FillBagDatabaseTables(){

        Cursor cr = db.getAllDataBagMom();

        //if database is empty add data
        if(!cr.moveToFirst()){
            // Looks up string resources named BagMom1 through BagMom24. getIdentifier returns 0
            // for a name with no resource, and that name is skipped, so gaps in the numbering
            // simply insert fewer rows. Every seeded item starts with selection 0.
            for(int i = 1; i<=24;i++){
                // requireNonNull throws if the fragment is no longer attached to an activity.
                @SuppressLint("DiscouragedApi") int resID = getResources().getIdentifier("BagMom" + i, "string", Objects.requireNonNull(getActivity()).getPackageName());
                if(resID != 0){
                    //if database doesn't have the data then insert it
                    db.insertBagMom(getString(resID),0);
                }
            }
        }
        // The cursor must be closed here, because the next statement replaces the only reference
        // to it.
        if (!cr.isClosed()) {
            cr.close();
        }

        // Uses the same seeding pattern as the mom table, with resource names BagBaby1 through
        // BagBaby20.
        cr = db.getAllDataBagbaby();

        //if database is empty add data
        if(!cr.moveToFirst()){
            for(int i = 1; i<=20;i++){
                @SuppressLint("DiscouragedApi") int resID = getResources().getIdentifier("BagBaby" + i, "string", Objects.requireNonNull(getActivity()).getPackageName());
                if(resID != 0){
                    //if database doesn't have the data then insert it
                    db.insertBagBaby(getString(resID),0);
                }
            }
        }
        if (!cr.isClosed()) {
            cr.close();
        }

        // Uses the same seeding pattern, with resource names BagFriend1 through BagFriend5.
        cr = db.getAllDataBagFriend();

        //if database is empty add data
        if(!cr.moveToFirst()){
            for(int i = 1; i<=5;i++){
                @SuppressLint("DiscouragedApi") int resID = getResources().getIdentifier("BagFriend" + i, "string", Objects.requireNonNull(getActivity()).getPackageName());
                if(resID != 0){
                    //if database doesn't have the data then insert it
                    db.insertBagFriend(getString(resID),0);
                }
            }
        }
        if (!cr.isClosed()) {
            cr.close();
        }
    }

    /**
     * Applies the same rule to each of the three sections independently, using the value returned
     * by the matching Count call. For example, if CountBagMom returns 3, momRemains02 shows "3",
     * the three remains views are visible, and the complete text and tick are hidden.
     */
    public void ManageVisibilities(){

        long countMom = db.CountBagMom();
        long countbaby = db.CountBagBaby();
        long countfriend = db.CountBagFriend();

        if(countMom == 0){
            momRemains01.setVisibility(View.INVISIBLE);
            momRemains02.setVisibility(View.INVISIBLE);
            momRemains03.setVisibility(View.INVISIBLE);
            momComplete.setVisibility(View.VISIBLE);
            momTick.setVisibility(View.VISIBLE);
        }
        else{
            // Text is set only in the non-zero branch; in the zero branch the old number is simply
            // hidden.
            momRemains02.setText(String.valueOf(countMom));

            momRemains01.setVisibility(View.VISIBLE);
            momRemains02.setVisibility(View.VISIBLE);
            momRemains03.setVisibility(View.VISIBLE);
            momComplete.setVisibility(View.INVISIBLE);
            momTick.setVisibility(View.INVISIBLE);
        }

        // Same switch for the baby section.
        if(countbaby == 0){
            babyRemains01.setVisibility(View.INVISIBLE);
            babyRemains02.setVisibility(View.INVISIBLE);
            babyRemains03.setVisibility(View.INVISIBLE);
            babyComplete.setVisibility(View.VISIBLE);
            babyTick.setVisibility(View.VISIBLE);
        }
        else{
            babyRemains02.setText(String.valueOf(countbaby));

            babyRemains01.setVisibility(View.VISIBLE);
            babyRemains02.setVisibility(View.VISIBLE);
            babyRemains03.setVisibility(View.VISIBLE);
            babyComplete.setVisibility(View.INVISIBLE);
            babyTick.setVisibility(View.INVISIBLE);
        }

        // Same switch for the friend section.
        if(countfriend == 0){
            friendRemains01.setVisibility(View.INVISIBLE);
            friendRemains02.setVisibility(View.INVISIBLE);
            friendRemains03.setVisibility(View.INVISIBLE);
            friendComplete.setVisibility(View.VISIBLE);
            friendTick.setVisibility(View.VISIBLE);
        }
        else{
            friendRemains02.setText(String.valueOf(countfriend));

            friendRemains01.setVisibility(View.VISIBLE);
            friendRemains02.setVisibility(View.VISIBLE);
            friendRemains03.setVisibility(View.VISIBLE);
            friendComplete.setVisibility(View.INVISIBLE);
            friendTick.setVisibility(View.INVISIBLE);
        }
    }

}
