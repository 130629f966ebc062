/*
 * Builds a dialog that shows the weight curve help text from resources under a fixed title, with
 * one neutral button that closes it.
 */
package com.brariria.android.pregnancy_advisor.hosUtils;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.brariria.android.pregnancy_advisor.R;

/**
 * Explains the weight curve: the band of recommended gain and the recorded weights.
 */
public class WeightCurveHelpDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireActivity throws IllegalStateException if the fragment is not attached. A null
        // listener on the neutral button still lets the AlertDialog close itself when it is
        // pressed.
        return new AlertDialog.Builder(requireActivity())
                .setTitle("مساعدة")
                .setMessage(R.string.weight_curve_help)
                .setNeutralButton("رجوع", null)
                .create();
    }
}
