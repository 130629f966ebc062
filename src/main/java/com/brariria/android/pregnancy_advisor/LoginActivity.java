/*
 * Collects the user's name and the date pregnancy started, and saves both to the "MyPrefs"
 * preferences. The date button opens DatePickerFragment. onDateSet, the date listener this
 * activity implements, checks the picked date and stores it as "P_Date". The login button accepts
 * a name only once "P_Date" exists, then saves the name and finishes. Back must be pressed twice
 * within two seconds to leave the app.
 */
package com.brariria.android.pregnancy_advisor;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class LoginActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    Button LoginButton;
    EditText NameText;
    Button PeriodButton;
    SharedPreferences sharedpreferences;
    /**
     * Set by the first back press and cleared by a delayed task two seconds later.
     */
    boolean doubleBackToExitPressedOnce =  false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_screen);

        LoginButton = findViewById(R.id.button);
        NameText = findViewById(R.id.editText);
        PeriodButton = findViewById(R.id.editText2);


        // Save Definition
        sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // The login click uses this editor and writes with commit, so the name is saved before
        // finish runs.
        final SharedPreferences.Editor editor = sharedpreferences.edit();


        LoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so a date saved by onDateSet after onCreate is seen.
                String PeriodLogin = sharedpreferences.getString("P_Date","NA");

                if(!NameText.getText().toString().isEmpty() && NameText.getText() != null && !PeriodLogin.equals("NA"))
                {
                    String UserName = NameText.getText().toString();
                    editor.putString("Name", UserName );
                    Toast.makeText(LoginActivity.this.getApplicationContext(),"مرحبا " + UserName, Toast.LENGTH_SHORT).show();
                    editor.commit();
                    // finish closes this screen without starting another activity.
                    finish();
                }else
                {
                    Toast.makeText(LoginActivity.this.getApplicationContext(),"ادخلي بيانتك كاملة من فضلك", Toast.LENGTH_SHORT).show();
                }



            }
        });

        PeriodButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DatePickerFragment period_date = new DatePickerFragment();
                period_date.show(getSupportFragmentManager(), "datePicker");
            }
        });


    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        Calendar newCal = Calendar.getInstance();//Current Time
        Calendar selectCal = Calendar.getInstance();
        // The picked day is set at hour 7, while minutes and seconds stay those of the current
        // time.
        selectCal.set(Calendar.YEAR, year);
        selectCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        selectCal.set(Calendar.MONTH, month);
        selectCal.set(Calendar.HOUR_OF_DAY,7);
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        String Date = sdf.format(selectCal.getTime());

        // A daylight-saving shift between the two dates is added back, as on the Dashboard.
        long diff = newCal.getTimeInMillis()-selectCal.getTimeInMillis()
                + newCal.get(Calendar.DST_OFFSET) - selectCal.get(Calendar.DST_OFFSET);

        // Whole days by integer division: a day picked five days back gives 5 when it is now past
        // 7 o'clock and 4 when it is earlier. A future date gives a negative count.
        long diffDays = diff/(24 * 60 * 60 * 1000);

        // The accepted range is 1 to 293 days back, so today and any future date are rejected.
        if (diffDays>=1 && diffDays <= 293) {
            Button dateButton = findViewById(R.id.editText2);
            dateButton.setText(Date);

            //Register this shared Preference used to identify that the start of pregnancy has been set and remember it
            editor.putString("P_Date", dayOfMonth + "#" + month + "#" + year);
            editor.commit();

        } else {
            Button periodEditText = findViewById(R.id.editText2);
            // An invalid date leaves any previously saved P_Date in place; only the button text
            // changes.
            periodEditText.setText("إدخلي تاريخ صحيح");
        }
    }



    @Override
    public void onBackPressed() {
        // On a second press within the window, finishAffinity closes this activity and the
        // activities below it in the task.
        if (doubleBackToExitPressedOnce) {
            finishAffinity();

            super.onBackPressed();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this,"إضغطي مره اخرى للخروج من البرنامج",Toast.LENGTH_SHORT).show();

        // The handler posts to this thread's looper and resets the flag after 2000 ms, so a slower
        // second press only shows the toast again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }
}
