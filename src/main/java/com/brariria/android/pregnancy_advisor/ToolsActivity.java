/*
 * Builds the tools screen and gives each tool entry a click listener that starts the matching
 * screen. Both lists are paired by index, so tool_kick opens KickCounterActivity, and the last
 * entry, tool_offers, opens OffersActivity.
 */
package com.brariria.android.pregnancy_advisor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Tools screen: one entry each for the kick counter, contraction timer, bag, exercises and offers.
 */
public class ToolsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tools_activity);

        // The two arrays must stay the same length and order; an extra entry id without a screen
        // would throw ArrayIndexOutOfBoundsException in the loop.
        int[] entries = {R.id.tool_kick, R.id.tool_contraction, R.id.tool_bag, R.id.tool_exercise, R.id.tool_offers};
        final Class<?>[] screens = {KickCounterActivity.class, ContractionCalcActivity.class, BagActivity.class,
                ExerciseActivity.class, OffersActivity.class};
        for (int i = 0; i < entries.length; i++) {
            // Each pass keeps its own final copy of the class, because the anonymous listener
            // cannot capture the changing loop index.
            final Class<?> screen = screens[i];
            findViewById(entries[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(ToolsActivity.this, screen));
                }
            });
        }
    }
}
