/*
 * Hosts the bag screens with a banner ad. BagInitial fills the placeholder first, and tapping one
 * of three cards replaces it with a BagsContent for that card. That list is kept on the back
 * stack, so Back returns to the previous screen. The two back arrows either start a new
 * BagActivity or open ToolsActivity.
 */
package com.brariria.android.pregnancy_advisor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class BagActivity extends AppCompatActivity {

    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.bag_activity);

        // This fragment is not added to the back stack, so it is the base screen that Back returns
        // to. Every onCreate, including one after recreation, replaces whatever the placeholder
        // holds with a new BagInitial.
        BagInitial bagInitialFragment = new BagInitial();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.bag_content_placeholder, bagInitialFragment);
        fragmentTransaction.commit();

        mAdView = findViewById(R.id.adViewBag);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Checks the tapped view by identity against the two arrows; any other view does nothing.
     */
    public void BackControl(View view){

        if (view==findViewById(R.id.bag_back_arrow) ) {
            Intent i = new Intent(this, BagActivity.class);
            startActivity(i);
        }
        if (view==findViewById(R.id.back_arrow_I) ){
            Intent i = new Intent(this, ToolsActivity.class);
            startActivity(i);}
    }

    public void FragmentControl(View view) {

        // The three cards map to the codes "mom", "bab" and "fr" that BagsContent receives. A view
        // matching no card commits nothing.
        if (view == findViewById(R.id.cardView_mom)) {

            BagsContent BagInstance = BagsContent.newInstance("mom");
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // With addToBackStack(null), Back pops this list and restores the fragment it
            // replaced.
            fragmentTransaction.replace(R.id.bag_content_placeholder, BagInstance).addToBackStack(null);
            fragmentTransaction.commit();

        }

        if (view == findViewById(R.id.cardView_baby)) {

            BagsContent BagInstance = BagsContent.newInstance("bab");
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.bag_content_placeholder, BagInstance).addToBackStack(null);
            fragmentTransaction.commit();

        }

        if (view == findViewById(R.id.cardView_friend)) {

            BagsContent BagInstance = BagsContent.newInstance("fr");
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.bag_content_placeholder, BagInstance).addToBackStack(null);
            fragmentTransaction.commit();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The ad is resumed after super.onResume and paused before super.onPause, so it runs while
        // the activity is in the foreground.
        mAdView.resume();
    }

    @Override
    public void onPause() {
        mAdView.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The ad view is released before super.onDestroy tears down the activity.
        mAdView.destroy();
        super.onDestroy();
    }
}
