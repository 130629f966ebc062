/*
 * Shows the article menu (three category cards and a link to more articles) with a banner ad, and
 * swaps in an ArticlesContent list for the card tapped. The menu layout and the list share the
 * screen. The menu is hidden before a list goes into the placeholder. It is made visible again by
 * ArticlesContent when that list is being removed, or by onResume when the placeholder is empty.
 * Each list is put on the back stack, so Back pops it and the menu returns. The ad view is
 * resumed, paused and destroyed along with the activity.
 */
package com.brariria.android.pregnancy_advisor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ArticleActivity extends AppCompatActivity {

    private AdView mAdView;
    /**
     * Public so ArticlesContent can re-show the menu of its own activity from its onPause.
     */
    public RelativeLayout initLayout;

    @Override
    protected void onCreate (Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.articles_activity);

        initLayout = findViewById(R.id.articlesInitLayout);

        mAdView = findViewById(R.id.adViewArticles);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner loads once per onCreate with a default request; onResume and onPause only
        // resume and pause it.
        mAdView.loadAd(adRequest);

        initLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Matches the tapped view by identity against the two arrows: one starts a new
     * ArticleActivity, the other opens Dashboard, and any other view does nothing.
     */
    public void ArticleBackControl(View view){
        if (view==findViewById(R.id.back_arrow_art_c) ) {
            Intent i = new Intent(this, ArticleActivity.class);
            startActivity(i);
        }
        if (view==findViewById(R.id.back_arrow_art) ){
            Intent i = new Intent(this, Dashboard.class);
            startActivity(i);}
    }

    public void ArticleFragmentControl(View view) {

        // The menu is hidden before any card is matched, so a view that matches none of the three
        // cards still leaves it hidden.
        initLayout.setVisibility(View.GONE);

        if (view == findViewById(R.id.pregnancy_card)) {

                ArticlesContent artInstance = ArticlesContent.newInstance("preg");
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // replace drops any list already in the placeholder, and addToBackStack(null) lets
                // Back undo this step, which removes the list and calls its onPause with
                // isRemoving true.
                fragmentTransaction.replace(R.id.articles_content_placeholder, artInstance).addToBackStack(null);
                fragmentTransaction.commit();
        }

        if (view == findViewById(R.id.health_card)) {

            ArticlesContent artInstance = ArticlesContent.newInstance("health");
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.articles_content_placeholder, artInstance).addToBackStack(null);
            fragmentTransaction.commit();

        }

        if (view == findViewById(R.id.myChild_card)) {

            ArticlesContent artInstance = ArticlesContent.newInstance("child");
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.articles_content_placeholder, artInstance).addToBackStack(null);
            fragmentTransaction.commit();

        }
    }

    public void MoreArticles(View v){

        Intent i = new Intent(ArticleActivity.this, WebViewActivity.class);
        // WebViewActivity gets the page as intent data plus the "ShowWebImage" extra, the same
        // pair ArticleAdapter sends per article.
        i.setData(Uri.parse("https://articles-site.example/"));
        i.putExtra("ShowWebImage", "yes");
        startActivity(i);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the menu on a return with no list in the placeholder.
        if (getSupportFragmentManager().findFragmentById(R.id.articles_content_placeholder) == null) {
            initLayout.setVisibility(View.VISIBLE);
        }
        mAdView.resume();
    }

    @Override
    public void onPause() {
        // The ad is paused before super.onPause and destroyed before super.onDestroy, the reverse
        // of the order used in onResume.
        mAdView.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mAdView.destroy();
        super.onDestroy();
    }
}
