package com.brariria.android.pregnancy_advisor;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Objects;

/**
 * Date picker dialog, opened on today's date.
 */
public class DatePickerFragment extends DialogFragment
        implements DatePickerDialog.OnDateSetListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(Objects.requireNonNull(getActivity()), (LoginActivity)getActivity(), year, month, day);
    }

    /**
     * The picked date goes to LoginActivity, not here. Month is 0-based as in Calendar.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
    }
}
