/*
 * Shows offers from the Firebase Realtime Database node "offer" in a vertical list, with a banner
 * ad. onCreate sets up the list, then registers a value listener. Each data callback replaces the
 * list contents, installs an OfferAdapter and hides the progress circle; an error instead shows a
 * message and also hides the circle. The listener and the ad view are released in onDestroy.
 */
package com.brariria.android.pregnancy_advisor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class OffersActivity extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    private OfferAdapter mAdapter;

    private ProgressBar mProgressCircle;

    /**
     * Shared with every adapter created here; onDataChange clears and refills it in place.
     */
    private List<ArticlesDownload> mFireBasArticles;
    private AdView mAdView;
    private DatabaseReference mFirebaseOffer;
    private ValueEventListener mOfferListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.offers_activity);


        // Load BannerAd
        mAdView = findViewById(R.id.adViewOffer);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        mProgressCircle = findViewById(R.id.offer_progress);
        mRecyclerView = findViewById(R.id.offer_list);


        // Without a network only a warning is shown; the listener is still registered below.
        if (!Dashboard.isNetworkAvailable(this)){
            Toast.makeText(this, "برجاء التأكد من وصولك بالإنترنت..",Toast.LENGTH_LONG).show();
        }

        // Tells RecyclerView that adapter changes do not alter its own size, so it need not
        // re-measure itself on each change.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mFireBasArticles = new ArrayList<>();

        // Load offers data from firebase
        mFirebaseOffer = FirebaseDatabase.getInstance().getReference("offer");
        // The listener stays registered until onDestroy and fires on every change under "offer".
        // Each call refills mFireBasArticles with all children and sets a fresh adapter.
        mOfferListener = mFirebaseOffer.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Each update delivers the full list, so start from an empty one
                mFireBasArticles.clear();

                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {

                    // Each child is converted to ArticlesDownload by Firebase's class mapping and
                    // added in getChildren order.
                    ArticlesDownload upload = postSnapshot.getValue(ArticlesDownload.class);
                    mFireBasArticles.add(upload);
                }

                // A new adapter is built on each update instead of notifying the previous one.
                mAdapter = new OfferAdapter(OffersActivity.this, mFireBasArticles);
                mRecyclerView.setAdapter(mAdapter);
                // INVISIBLE keeps the circle's space in the layout, unlike GONE.
                mProgressCircle.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

                Toast.makeText(OffersActivity.this, "خطأ في الإتصال FB01", Toast.LENGTH_LONG).show();
                mProgressCircle.setVisibility(View.INVISIBLE);

            }
        });

    }

    /**
     * Starts ToolsActivity as a new activity without finishing this one. The View parameter is the
     * signature that a layout's onClick attribute requires.
     */
    public void OfferBackControl(View view){
        Intent mainActivity = new Intent(this, ToolsActivity.class);
        startActivity(mainActivity);
    }

    // Called when returning to the activity
    @Override
    public void onResume() {
        super.onResume();
        mAdView.resume();
    }
    // Called when leaving the activity
    @Override
    public void onPause() {
        mAdView.pause();
        super.onPause();
    }

    // Called when destroying the activity
    @Override
    public void onDestroy() {
        // Must be given the same listener instance that addValueEventListener returned; otherwise
        // updates would keep arriving after the activity is gone.
        mFirebaseOffer.removeEventListener(mOfferListener);
        mAdView.destroy();
        super.onDestroy();
    }

}
