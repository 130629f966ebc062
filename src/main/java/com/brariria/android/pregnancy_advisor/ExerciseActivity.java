package com.brariria.android.pregnancy_advisor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Exercise screen. It shows an initial layout and swaps in ExerciseFragment on request.
 */
public class ExerciseActivity extends AppCompatActivity {
    private AdView mAdView;
    /**
     * Public so ExerciseFragment can show the initial layout of its own activity again from its
     * onPause.
     */
    public RelativeLayout initLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exercise_activity);
        initLayout =  findViewById(R.id.ExerciseInitLayout);
        //_________________Google Ads ____________________________//
        mAdView = findViewById(R.id.adViewExer);
        //Build the ad request
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        //_________________Exercise Icon________________________//
        initLayout.setVisibility(View.VISIBLE);

    }//End of onCreate()

    //----------------------------------------------------Listeners-----------------------------------------------> Exercise
    public void ExerciseFragmentControl(View v) {
        // The initial layout is hidden before the fragment is placed over it.
        initLayout.setVisibility(View.GONE);
        if (v == findViewById(R.id.enterExercise)) { //Open Exercise Fragment
            ExerciseFragment exerFragment = new ExerciseFragment();
            FragmentTransaction fragmentTransactionexer = getSupportFragmentManager().beginTransaction();
            // Added to the back stack, so Back removes the fragment, and its onPause then shows
            // the initial layout again.
            fragmentTransactionexer.replace(R.id.exercise_content_placeholder, exerFragment).addToBackStack(null);
            fragmentTransactionexer.commit();
        }
    }
    //Listener for image back in fragment
    public void ExerciseBackControl(View viewBackCntrl) {
        // Going back from the fragment starts a new ExerciseActivity in place of this one instead
        // of popping the fragment.
        if (viewBackCntrl == findViewById(R.id.back_arrow_exer_c)) { //Restart the activity to return to the initial layout
            Intent i = new Intent(ExerciseActivity.this, ExerciseActivity.class);
            startActivity(i);
            finish();
        }
        //Listener for image back in initial layout
        if (viewBackCntrl == findViewById(R.id.back_arrow_exer)) {
            Intent i = new Intent(ExerciseActivity.this, ToolsActivity.class);
            startActivity(i);
        }
    }
    @Override
    public void onResume() {  // After a pause OR at startup
        super.onResume();
        // The initial layout is made visible on a resume with no exercise list in the placeholder.
        if (getSupportFragmentManager().findFragmentById(R.id.exercise_content_placeholder) == null) {
            initLayout.setVisibility(View.VISIBLE);
        }
        //_______________resume____Google Ads_____________________//
        mAdView.resume();
    }

    @Override
    public void onPause() {
        mAdView.pause();
        super.onPause();
    }
    /**
     * Called before the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        mAdView.destroy();
        super.onDestroy();
    }
}
