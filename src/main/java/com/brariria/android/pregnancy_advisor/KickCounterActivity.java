/*
 * Counts fetal kicks per calendar day and shows them with a stored history kept through
 * PregnancyDbHelper. Each tap on the kick button looks up today's row by the formatted date. If no
 * row exists, it inserts one with count 1; otherwise it reads the stored start time and count,
 * adds one, recomputes the time elapsed from start to now and updates the row. ShowKicksDatabase
 * redraws today's count, the progress bar and the history grid from the database after every
 * change, on creation and on resume. A delete menu removes either the last row or the whole table,
 * and the help label opens an instruction dialog.
 */
package com.brariria.android.pregnancy_advisor;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.brariria.android.pregnancy_advisor.data.PregnancyDbHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class KickCounterActivity extends AppCompatActivity {
    /**
     * Today's count; it is reloaded from the database before each increment, so its own value only
     * matters between a read and the following write.
     */
    int KickNo = 0;
    /**
     * Times use the kk pattern, an hour of day from 1 to 24, and dates use dd MMM yyyy in the
     * default locale; the date string is also the key that finds today's row.
     */
    String StartTimeString, currentDateString, currentFinishTimeString;
    GridView gridView;
    TextView KickNoView;
    ProgressBar kickProgress;
    /**
     * Flat list of grid cells, five per database row, in the order date, start, finish, period,
     * quantity, matching the five column headers.
     */
    ArrayList<String> KicksTable = new ArrayList<>();
    /**
     * Moment of the latest tap, used as the end point of the period calculation.
     */
    Calendar FinishKickTime;
    TextView DateHeader, StartHeader, FinishHeader, PeriodHeader, QuantityHeader;
    private PregnancyDbHelper kickDb;

    AdView mAdView;

    @Override
    protected void onCreate(Bundle savinginstanceState) {
        super.onCreate(savinginstanceState);
        setContentView(R.layout.kick_counter);
        TextView title_kick = findViewById(R.id.kickTitleBar);
        TextView Help = findViewById(R.id.kickHelp);
        ImageView backToPre = findViewById(R.id.back_kick);
        backToPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent backToMainScreen = new Intent(KickCounterActivity.this, ToolsActivity.class);
                startActivity(backToMainScreen);
            }
        });
        Help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window is fetched before show so its background can be set to a translucent
                // color; requireNonNull makes a missing window fail at once.
                AlertDialog alerDil = new AlertDialog.Builder(KickCounterActivity.this).create();
                //set transparent background
                Objects.requireNonNull(alerDil.getWindow()).setBackgroundDrawableResource(R.color.help_transparent_black);

                // set dialog title
                alerDil.setTitle(Html.fromHtml("<font color='#f9c961'>مساعدة</font>"));
                alerDil.setMessage(getString(R.string.kicks_help));
                alerDil.setButton(DialogInterface.BUTTON_NEUTRAL, Html.fromHtml("<font color='#f9c961'>رجوع</font>"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });
                alerDil.show();
                // adjust text size
                TextView textView = alerDil.findViewById(android.R.id.message);
                textView.setTextSize(20);
                textView.setTextColor(getResources().getColor(R.color.WhiteSmoke));
            }
        });

        // Ads section
        mAdView = findViewById(R.id.adViewkick);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        //set up Database
        kickDb = new PregnancyDbHelper(KickCounterActivity.this);

        KickNoView = findViewById(R.id.KickNoView);
        ImageButton kickButton = findViewById(R.id.kickButton);

        // Head of Each column
        DateHeader = findViewById(R.id.DateHeader);
        StartHeader = findViewById(R.id.StartHeader);
        FinishHeader = findViewById(R.id.FinishHeader);
        PeriodHeader = findViewById(R.id.PeriodHeader);
        QuantityHeader = findViewById(R.id.QuantityHeader);
        // assigning the values
        DateHeader.setText(getString(R.string.date));
        StartHeader.setText(getString(R.string.start));
        FinishHeader.setText(getString(R.string.finish));
        PeriodHeader.setText(getString(R.string.period));
        QuantityHeader.setText(getString(R.string.quantity));

        kickProgress = findViewById(R.id.kickProgress);

        ImageButton tabble_delete_btn = findViewById(R.id.tableDelete);
        tabble_delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Item order matters: index 0 deletes the last row, 1 deletes all rows and 2 only
                // closes the menu.
                CharSequence[] tableItems = new CharSequence[]{"حذف اخر يوم", "حذف جميع الايام", "رجوع"};
                AlertDialog.Builder txtDilog = new AlertDialog.Builder(KickCounterActivity.this);
                txtDilog.setTitle("اختاري نوع الحذف");
                txtDilog.setItems(tableItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            //Delete last line at DB
                            kickDb.deleteLastKick();

                            //Update the interface
                            ShowKicksDatabase();
                        } else if (which == 1) {
                            //Delete DB table
                            kickDb.deleteTable();

                            //Update the interface
                            ShowKicksDatabase();

                        } else if (which == 2) {
                            dialog.dismiss();
                        }

                    }
                });
                txtDilog.show();
            }
        });

        // Fills the screen once before any tap, so the stored history appears immediately.
        ShowKicksDatabase();
        kickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start and finish are both taken from the current moment; for a new day both are
                // kept, while for an existing day the start is replaced by the stored one.
                StartTimeString = new SimpleDateFormat("kk:mm:ss", Locale.getDefault()).format(new Date());
                //Set Current Date
                currentDateString = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date());
                currentFinishTimeString = new SimpleDateFormat("kk:mm:ss", Locale.getDefault()).format(new Date());
                FinishKickTime = Calendar.getInstance();

                // Get Item in table
                int cursor_ID = kickDb.dateRowID(currentDateString);

                // The code treats 9999 as meaning no row exists for today; the new row starts at
                // count 1 with period 0:0:0.
                if (cursor_ID == 9999) {
                    //The table doesn't contain the current day
                    //init values
                    KickNo = 1;
                    String PeriodCount = "0:0:0";

                    //Insert values into the table
                    kickDb.insertKick(currentDateString, StartTimeString, currentFinishTimeString, PeriodCount, KickNo);

                    //Show the Database values in Interface
                    ShowKicksDatabase();

                } else {
                    //The table is updated
                    //retrieve data
                    Cursor thisDateCursor = kickDb.getDataRow(cursor_ID);
                    // If the row cursor is empty, KickNo keeps its earlier value and
                    // StartTimeString stays at the current time, and the update below runs with
                    // those values.
                    if (thisDateCursor.moveToFirst()) {
                        StartTimeString = thisDateCursor.getString(thisDateCursor.getColumnIndex("start"));
                        KickNo = thisDateCursor.getInt(thisDateCursor.getColumnIndex("quantity"));

                        //Increase the number of kick
                        KickNo = KickNo + 1;


                        // The alert fires only when the count reaches exactly 10, so taps that
                        // raise it to 11 or more are recorded without an alert.
                        if (KickNo == 10) {
                            final AlertDialog atLeast_resultDialog = new AlertDialog.Builder(KickCounterActivity.this).create();
                            atLeast_resultDialog.setTitle("تنبيه");
                            atLeast_resultDialog.setMessage("لقد انتهيت من تسجيل عشر ركلات ووصلتي للعدد الكافي لهذا اليوم");

                            atLeast_resultDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "موافقة", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.dismiss();
                                }
                            });
                            atLeast_resultDialog.show();
                        }


                    }

                    if (!thisDateCursor.isClosed()) {
                        thisDateCursor.close();
                    }


                    //Finish time - Start Time = Period of the Minutes
                    String periodString = "";

                    SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy kk:mm:ss", Locale.getDefault());
                    Date date;
                    Calendar startTime_Calendar = Calendar.getInstance();
                    try {
                        // Today's date is joined with the stored start time so the parsed moment
                        // falls on today; the parse pattern must match the date and time formats
                        // used above.
                        String currentDate_startTime = currentDateString + " " + StartTimeString;
                        date = sdf.parse(currentDate_startTime);

                        startTime_Calendar.setTime(date);
                        //convert them to long :  Finish time - Start Time
                        long diffrenceInTime = FinishKickTime.getTimeInMillis() - startTime_Calendar.getTimeInMillis();

                        // Example: a difference of 3,725,000 ms gives 5 seconds, 2 minutes and 1
                        // hour, stored as "1:2:5" without zero padding; hours wrap at 24.
                        int diff_sec = (int) (diffrenceInTime / 1000) % 60;
                        int diff_min = (int) ((diffrenceInTime / (1000 * 60)) % 60);
                        int diff_hour = (int) ((diffrenceInTime / (1000 * 60 * 60)) % 24);
                        periodString = diff_hour + ":" + diff_min + ":" + diff_sec;

                        // When the default locale's display language name contains the given
                        // Arabic text, the digits are rewritten as Arabic-Indic digits before
                        // saving.
                        if (Locale.getDefault().getDisplayLanguage().contains("عرب")) {
                            periodString = convertToArabic(periodString);
                        }

                        // The finish time and period are written only when parsing succeeds; on
                        // ParseException the row stays unchanged and only a log line is written,
                        // although the screen is still refreshed below.
                        kickDb.updateKicks(cursor_ID, currentFinishTimeString, periodString, KickNo);

                    } catch (ParseException e) {
                        Log.e(StartTimeString, " ERROR: Cannot parsed ");
                    }

                    //Update Database Value in Interface
                    ShowKicksDatabase();
                }


            }
        });

    }

    /**
     * Reloads today's count and the whole history from the database into the views. It recomputes
     * today's date itself, so it gives the same result whether called after a tap, after a delete
     * or on resume. The progress bar receives the raw count.
     */
    public void ShowKicksDatabase() {
        currentDateString = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date());

        int dateROW = kickDb.dateRowID(currentDateString);
        if (dateROW == 9999) {
            KickNoView.setText("0");
            kickProgress.setProgress(0);
        } else {
            Cursor thisDateCursor = kickDb.getDataRow(dateROW);
            if (thisDateCursor.moveToFirst()) {
                KickNoView.setText(Integer.toString(thisDateCursor.getInt(thisDateCursor.getColumnIndex("quantity"))));
                kickProgress.setProgress(thisDateCursor.getInt(thisDateCursor.getColumnIndex("quantity")));
            }

            if (!thisDateCursor.isClosed()) {
                thisDateCursor.close();
            }
        }


        // Each row becomes five strings in KicksTable; the list is cleared on the first row, or
        // when the cursor is empty, so repeated calls never duplicate entries.
        Cursor resultCursor = kickDb.getAllData();

        if (resultCursor.moveToFirst()) {
            int rowNo = 0;
            while (!resultCursor.isAfterLast()) {

                if (rowNo == 0) {
                    KicksTable.clear();
                    // Only leading characters are shown: six of the date, which is day, space and
                    // three-letter month in an English locale, and five of each time, which is
                    // kk:mm. Stored values must be at least that long, or substring throws
                    // StringIndexOutOfBoundsException.
                    KicksTable.add(resultCursor.getString(resultCursor.getColumnIndex("date")).substring(0, 6));
                    KicksTable.add(resultCursor.getString(resultCursor.getColumnIndex("start")).substring(0, 5));
                    KicksTable.add(resultCursor.getString(resultCursor.getColumnIndex("finish")).substring(0, 5));
                    KicksTable.add(resultCursor.getString(resultCursor.getColumnIndex("period")));
                    KicksTable.add(resultCursor.getString(resultCursor.getColumnIndex("quantity")));

                } else {

                    KicksTable.add(resultCursor.getString(resultCursor.getColumnIndex("date")).substring(0, 6));
                    KicksTable.add(resultCursor.getString(resultCursor.getColumnIndex("start")).substring(0, 5));
                    KicksTable.add(resultCursor.getString(resultCursor.getColumnIndex("finish")).substring(0, 5));
                    KicksTable.add(resultCursor.getString(resultCursor.getColumnIndex("period")));
                    KicksTable.add(resultCursor.getString(resultCursor.getColumnIndex("quantity")));
                }
                resultCursor.moveToNext();
                rowNo++;
            }


        } else {//case Cursor is Empty
            KicksTable.clear();
        }
        if (!resultCursor.isClosed()) {
            resultCursor.close();
        }
        // A new adapter is set on every call instead of notifying the old one, so the grid always
        // reflects the current list.
        gridView = findViewById(R.id.gridView1);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.grid_item, KicksTable);
        gridView.setAdapter(arrayAdapter);


    }

    /**
     * Swaps each ASCII digit for its Arabic-Indic digit and the letters H, M and S for single
     * Arabic letters; other characters pass through unchanged, so "1:2:5" keeps its colons.
     */
    public String convertToArabic(String value) {
        String newValue = (value.replace("1", "١")).replace("2", "٢");
        newValue = (newValue.replace("3", "٣")).replace("4", "٤");
        newValue = (newValue.replace("5", "٥")).replace("6", "٦");
        newValue = (newValue.replace("7", "٧")).replace("8", "٨");
        newValue = (newValue.replace("9", "٩")).replace("0", "٠");
        newValue = (newValue.replace("H", "س")).replace("M", "د");
        newValue = newValue.replace("S", "ث");
        return newValue;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes from the database on every return to the screen, so a day change while away
        // shows today's count as 0.
        ShowKicksDatabase();
        mAdView.resume();
    }
    @Override
    public void onPause() {
        // Pauses the ad before the superclass pause.
        mAdView.pause();
        super.onPause();

    }
    @Override
    public void onDestroy() {
        // Releases the ad view when the activity is destroyed.
        mAdView.destroy();
        super.onDestroy();
    }
}
