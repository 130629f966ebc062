package com.brariria.android.pregnancy_advisor;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

/**
 * Weight tracker: WeightInitial first, then WeightCurve or WeightTable on request.
 */
public class WeightActivity extends AppCompatActivity {

    /**
     * "init", "crv" or "tbl": set by the fragment on screen.
     */
    public static String currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weight_activity);

        // After a rotation the fragment manager brings back the fragment on screen, with its dialog.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.weight_content_placeholder, new WeightInitial()).commit();
        }
    }

    /**
     * The cards of WeightInitial and the activity's two buttons open the curve or the table. Only
     * the step away from WeightInitial goes on the back stack, so Back returns there.
     */
    public void FragmentControl(View view) {
        Fragment next;
        if (view.getId() == R.id.curve_card || view.getId() == R.id.weight_curve_btn) {
            next = new WeightCurve();
        } else if (view.getId() == R.id.table_card || view.getId() == R.id.weight_table_btn) {
            next = new WeightTable();
        } else {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.weight_content_placeholder, next);
        if ("init".equals(currentFragment)) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }
}
