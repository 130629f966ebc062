/*
 * Times labour contractions with a toggle and a chronometer, and stores each one as a database row
 * through PregnancyDbHelper. Turning the toggle on records the start day, start time and a start
 * Calendar. Turning it off works out the duration and looks up the previous finish to get the
 * interval. It then inserts the row and redraws the grid. ShowContrDatabase rebuilds the displayed
 * table from every stored row, and it runs at creation, after each deletion, after each insert and
 * on every resume. The start fields set by the "on" branch must exist before the "off" branch
 * reads them.
 */
package com.brariria.android.pregnancy_advisor;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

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

public class ContractionCalcActivity extends AppCompatActivity {

    ToggleButton contractionToggle;
    Chronometer TimeCount;
    TextView IntervalText;
    /**
     * Set only when a contraction starts, so it stays null until the toggle is first turned on;
     * the interval is measured up to this instant.
     */
    Calendar StartContrCal;
    GridView gridView;

    /**
     * The start day as "dd MMM yyyy" in the default locale; it is both the stored date and the
     * lookup key, so a contraction running past midnight is filed under its start day.
     */
    String currentDateString = "-";
    String StartTimeString = "-";
    String currentFinishTimeString = "-";
    String periodString = "-";
    /**
     * These two keep the previous contraction's finish between toggles; if a lookup finds no row,
     * the old values (or "-") are parsed instead.
     */
    String LastFinishTimeString = "-";
    String LastFinishDate = "-";
    String IntervalString = "-";
    /**
     * Flat list holding five strings per stored row, in the order date, start, finish, duration,
     * interval.
     */
    ArrayList<String> ContrTable = new ArrayList<>();

    private PregnancyDbHelper contrDB;

    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.contraction_counter);

        TextView cHelp = findViewById(R.id.contHelp);
        ImageView returnImg = findViewById(R.id.back_contr);
        returnImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ContractionCalcActivity.this, ToolsActivity.class);
                startActivity(intent);
            }
        });
        cHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog helppop = new AlertDialog.Builder(ContractionCalcActivity.this).create();
                // Throws if the dialog has no window.
                Objects.requireNonNull(helppop.getWindow()).setBackgroundDrawableResource(R.color.help_transparent_black);
                helppop.setTitle(Html.fromHtml("<font color='#f9c961'>مساعدة</font>"));
                helppop.setMessage(getString(R.string.cont_help));

                helppop.setButton(DialogInterface.BUTTON_NEUTRAL, Html.fromHtml("<font color='#f9c961'>رجوع</font>"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                helppop.show();
                // The message view is looked up only after show(), because the dialog builds its
                // content when it is shown.
                TextView messageText = helppop.findViewById(android.R.id.message);
                messageText.setTextSize(20);
                messageText.setTextColor(getResources().getColor(R.color.WhiteSmoke));
            }
        });
        //_______________________________Google Ads __________________________//
        mAdView = findViewById(R.id.adViewContr);
        //Build the ad request
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        //_________________the database object from the helper class
        contrDB = new PregnancyDbHelper(this);
        //_________________________Calculators.contraction_____________________//
        IntervalText = findViewById(R.id.interval);
        contractionToggle = findViewById(R.id.contrButton);
        contractionToggle.setText(getString(R.string.ContractionStart));
        TimeCount = findViewById(R.id.contrPeriod);
        // "%s" shows the chronometer's elapsed text unchanged.
        TimeCount.setFormat("%s");
        // Fills the grid with any rows already stored before the user starts timing.
        ShowContrDatabase();
        final ImageButton contrTableDelete = findViewById(R.id.contrTableDelete);
        contrTableDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CharSequence[] items = {"حذف اخر تلقص", "حذف كل التسجيلات", "رجوع"};
                AlertDialog.Builder builder = new AlertDialog.Builder(ContractionCalcActivity.this);
                builder.setTitle("اختاري نوع الحذف");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        // Item indices follow the order of the items array: 0 deletes the last
                        // row, 1 deletes all rows, 2 only closes.
                        if (item == 0) {
                            contrDB.deleteLastContr();
                            ShowContrDatabase();
                        }
                        if (item == 1) {
                            contrDB.deleteContrTable();
                            ShowContrDatabase();
                        }
                        if (item == 2) { //Close the dialog
                            dialog.dismiss();
                        }
                    }
                });
                builder.show(); //Show the built dialog
            }
        }); //______________________contractionToggle________________________________//
        contractionToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                if (isChecked) { //As start button is clicked
                    contractionToggle.setTextOn(getString(R.string.ContractionEnd));
                    contractionToggle.setBackgroundResource(R.drawable.button01_round_pressed); //To set the background contraction is on
                    // Resetting the base to now makes the chronometer count from zero for this
                    // contraction.
                    TimeCount.setBase(SystemClock.elapsedRealtime());
                    TimeCount.start();
                    currentDateString = new SimpleDateFormat("dd MMM yyyy",Locale.getDefault()).format(new Date());
                    // "kk" gives hours 1 to 24, so a start just after midnight reads "24:00:10"
                    // rather than "00:00:10".
                    StartTimeString = new SimpleDateFormat("kk:mm:ss",Locale.getDefault()).format(new Date());
                    StartContrCal = Calendar.getInstance();

                } else { //End button is clicked
                    contractionToggle.setTextOff(getString(R.string.ContractionStart));
                    contractionToggle.setBackgroundResource(R.drawable.button01_round_normal);
                    // Elapsed time is read before the base is reset on the next line; swapping
                    // them would give a duration near zero.
                    long elapsedMillis = SystemClock.elapsedRealtime() - TimeCount.getBase();
                    TimeCount.setBase(SystemClock.elapsedRealtime());
                    TimeCount.stop();
                    // E.g. 75,400 ms gives 75 s, so seconds 15 and minutes 1, producing "1:15".
                    // Values are not zero-padded (65 s gives "1:5"), and minutes are taken modulo
                    // 60, so whole hours are dropped.
                    int seconds = (int) (elapsedMillis / 1000) % 60;
                    int minutes = (int) ((elapsedMillis / (60 * 1000)) % 60);
                    String ElapTime = minutes + ":" + seconds;
                    // Digits are converted only when the default locale's display language name
                    // contains the Arabic text in the condition.
                    if (Locale.getDefault().getDisplayLanguage().contains("عرب")) {
                        periodString = convertToArabic(ElapTime);
                    } else {
                        periodString = ElapTime;
                    }
                    currentFinishTimeString = new SimpleDateFormat("kk:mm:ss",Locale.getDefault()).format(new Date());
                    // The lookup runs before the new row is inserted, so it finds an earlier
                    // contraction on this date and not the current one.
                    int contrRowID = contrDB.ContrdateRowID(currentDateString);
                    // A returned 9999 is handled as no earlier contraction for this date, giving
                    // an interval of "-".
                    if (contrRowID == 9999) { //==> an indicator that this is the first contraction in the day
                        IntervalString = "-";

                    } else {
                        Cursor contrcurs = contrDB.getContrDataRow(contrRowID);
                        // If the cursor is empty, the LastFinish fields keep their earlier values.
                        if (contrcurs.moveToFirst()) {
                            LastFinishTimeString = contrcurs.getString(contrcurs.getColumnIndex("finish"));
                            LastFinishDate = contrcurs.getString(contrcurs.getColumnIndex("date")); //From this date+time we will calculate interval
                        }
                        // The pattern joins the stored date and finish time, so it must match the
                        // formats used when they were written.
                        @SuppressLint("SimpleDateFormat") SimpleDateFormat timeFormat =
                                new SimpleDateFormat("dd MMM yyyy kk:mm:ss",Locale.getDefault());
                        try {
                            // This parse uses the default locale. If the stored month name was
                            // written under another locale, the contraction is stored without an
                            // interval, as the day's first one is.
                            Date lastFinish = timeFormat.parse(LastFinishDate + " " + LastFinishTimeString);
                            Calendar PastContrCal = Calendar.getInstance();
                            PastContrCal.setTime(lastFinish);
                            // Measured from the previous finish to this start. E.g. a finish at
                            // 10:00:00 and a start at 10:07:30 give 450,000 ms, which becomes
                            // "0:7:30". Hours are taken modulo 24, so a gap of a day or more wraps
                            // around.
                            long diff = StartContrCal.getTimeInMillis() - PastContrCal.getTimeInMillis();
                            int Intervalseconds = (int) (diff / 1000) % 60;
                            int Intervalminutes = (int) ((diff / (60 * 1000)) % 60);
                            int Intervalhours = (int) ((diff / (60 * 60 * 1000)) % 24);
                            IntervalString = Intervalhours + ":" + Intervalminutes + ":" + Intervalseconds;
                            if (Locale.getDefault().getDisplayLanguage().contains("عرب")) {
                                IntervalString = convertToArabic(IntervalString);
                            }
                        } catch (ParseException ep) {
                            // StartTimeString serves as the log tag.
                            Log.e(StartTimeString, " ERROR: Cannot parsed ");
                            IntervalString = "-";
                        }
                        // The cursor is closed on both the success and the parse-failure paths.
                        if (!(contrcurs.isClosed())) {
                            contrcurs.close();
                        }
                    }
                    // "-" for the day's first contraction, or when the last finish could not be read.
                    contrDB.insertContraction(currentDateString, StartTimeString, currentFinishTimeString, periodString, IntervalString);
                    String IntervalByTxt = getString(R.string.IntervalFromLastContraction);
                    // Shows the interval just computed, or "-".
                    IntervalText.setText(IntervalByTxt + " " + IntervalString);
                    ShowContrDatabase(); //To show the table immediately in the screen
                }
            }
        });
        //______________________End of contraction________________________________//
    } //End of onCreate()

    /**
     * Rebuilds ContrTable from every stored row and binds it to the grid through a new
     * ArrayAdapter on each call. Any earlier list contents are discarded.
     */
    public void ShowContrDatabase(){
        Cursor contrCurs = contrDB.getAllContrData(); //Receive all records from table
        // With no rows, the list is emptied, so the grid shows nothing after a delete-all.
        if (contrCurs.moveToFirst()) { //if there is an entry
            int contrInt =0;
            while(!contrCurs.isAfterLast()) { //all records will be viewed in gridView

                // The list is cleared only on the first row, so it is rebuilt rather than appended
                // to the previous call's entries. Both branches add the same five cells.
                if (contrInt == 0) {
                    ContrTable.clear();
                    // Keeps only the first six characters of the date, i.e. "dd MMM". A shorter
                    // stored string would throw.
                    ContrTable.add(contrCurs.getString(contrCurs.getColumnIndex("date")).substring(0,6));
                    // Keeps "kk:mm" and drops the seconds, e.g. "14:03:27" becomes "14:03".
                    ContrTable.add(contrCurs.getString(contrCurs.getColumnIndex("start")).substring(0,5));
                    ContrTable.add(contrCurs.getString(contrCurs.getColumnIndex("finish")).substring(0,5));
                    ContrTable.add(contrCurs.getString(contrCurs.getColumnIndex("duration")));
                    ContrTable.add(contrCurs.getString(contrCurs.getColumnIndex("interval")));
                } else {

                    ContrTable.add(contrCurs.getString(contrCurs.getColumnIndex("date")).substring(0,6));
                    ContrTable.add(contrCurs.getString(contrCurs.getColumnIndex("start")).substring(0,5));
                    ContrTable.add(contrCurs.getString(contrCurs.getColumnIndex("finish")).substring(0,5));
                    ContrTable.add(contrCurs.getString(contrCurs.getColumnIndex("duration")));
                    ContrTable.add(contrCurs.getString(contrCurs.getColumnIndex("interval")));

                }
                // The loop ends when the cursor moves past the last row.
                contrCurs.moveToNext();
                contrInt++;
            } //while
        } else { //No records: empty the table
            ContrTable.clear();
        }
        if (!(contrCurs.isClosed())) {
            contrCurs.close();
        }
        // A fresh adapter is set each time, so the grid always reflects the current list contents.
        gridView = findViewById(R.id.gridView1);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(ContractionCalcActivity.this, R.layout.grid_item, ContrTable);
        gridView.setAdapter(adapter);
        //End of show the table
    }
    //_____________________________Conversion______________________________//

    public String convertToArabic(String value) {
        // Replaces each Western digit with its Arabic-Indic digit, and the letters H, M and S with
        // Arabic letters; other characters pass through. E.g. "1:15" becomes "١:١٥".
        String newValue = (value
                .replace("1", "١").replace("2", "٢").replace("3", "٣")
                .replace("4", "٤").replace("5", "٥").replace("6", "٦")
                .replace("7", "٧").replace("8", "٨").replace("9", "٩")
                .replace("0", "٠").replace("H", "س").replace("M", "د").replace("S", "ث"));

        return newValue;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the table when returning to the activity, so rows changed elsewhere are shown.
        ShowContrDatabase();

        // The ad view is resumed, paused and destroyed along with the activity.
        mAdView.resume();
    }

    @Override
    public void onPause() {
        mAdView.pause();
        super.onPause();
    }

    /**
     * Called before the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        mAdView.destroy();
        super.onDestroy();
    }
}
