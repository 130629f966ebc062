/*
 * Lets the user pick a weight as whole kilograms plus a tenths digit. The positive button hands
 * both picker values to the target fragment through WeightDialogListener. The listener is taken
 * from the target fragment in onAttach, so the caller must set the target before showing the
 * dialog.
 */
package com.brariria.android.pregnancy_advisor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

public class WeightInsertDialog extends DialogFragment {

    private NumberPicker mKilo;
    private NumberPicker mGram;

    private WeightDialogListener listener;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = requireActivity().getLayoutInflater();
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.weight_insert_dialog, null);
        builder.setView(view)
                .setPositiveButton("موافقة", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.SendWeightValue(mKilo.getValue(), mGram.getValue());

                    }
                })
                .setNegativeButton("إلغاء", new DialogInterface.OnClickListener() {
                    // This handler is empty, so the dialog closes without calling the listener.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        mKilo = view.findViewById(R.id.KgPicker01);
        mGram = view.findViewById(R.id.gramPicker01);

        /************* Number Picker **********************/

        mKilo.setMinValue(35);
        // Kilograms run from 35 to 220 and start at 75; the second picker adds 0 to 9 tenths.
        mKilo.setMaxValue(220);
        mKilo.setValue(75);

        mGram.setMinValue(0);
        mGram.setMaxValue(9);
        mGram.setValue(0);


        return builder.create();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A target of the wrong type fails the cast, which is rethrown with a message naming
            // the required interface.
            listener = (WeightInsertDialog.WeightDialogListener) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() +
                    " must implement WeightDialogListener");
        }
    }

    public interface WeightDialogListener {
        void SendWeightValue(Integer kiloVal, Integer gramVal);
    }
}
