/*
 * Lets the user pick a length in meters and centimeters and a weight in kilograms and tenths. The
 * positive button passes all four picker values to the target fragment through
 * WeightLengthDialogListener. The listener comes from the target fragment in onAttach, so the
 * caller must set the target before calling show. The negative button closes the dialog without
 * sending anything.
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

public class WeightLengthInsertDialog extends DialogFragment {

    private NumberPicker mMeter;
    private NumberPicker mCenti;
    private NumberPicker mKilo;
    private NumberPicker mGram;

    private WeightLengthDialogListener listener;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = requireActivity().getLayoutInflater();
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.weight_length_dialog, null);
        builder.setView(view)
                .setPositiveButton("موافقة", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sends the raw picker integers and leaves conversion to the receiver; for
                        // example 1, 65, 60 and 5 become 1.65 m and 60.5 kg.
                        listener.SendWeightLengthValue(mMeter.getValue(), mCenti.getValue(), mKilo.getValue(), mGram.getValue());

                    }
                })
                .setNegativeButton("إلغاء", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        mMeter = view.findViewById(R.id.meterPicker);
        mCenti = view.findViewById(R.id.centiPicker);
        mKilo  = view.findViewById(R.id.KgPicker);
        mGram  = view.findViewById(R.id.gramPicker);

        /************* Number Picker **********************/

        mMeter.setMinValue(1);
        // Meters from 1 to 2 with 0 to 99 centimeters allow lengths from 1.00 to 2.99. The
        // defaults start at 1.60 m and 75.0 kg.
        mMeter.setMaxValue(2);
        mMeter.setValue(1);

        mCenti.setMinValue(0);
        mCenti.setMaxValue(99);
        mCenti.setValue(60);

        mKilo.setMinValue(35);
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
            listener = (WeightLengthInsertDialog.WeightLengthDialogListener) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() +
                    " must implement WeightLengthDialogListener");
        }
    }

    public interface WeightLengthDialogListener {
        void SendWeightLengthValue(Integer meterVal, Integer centiVal, Integer kiloVal, Integer gramVal);
    }
}
