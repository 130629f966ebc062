package com.brariria.android.pregnancy_advisor;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.brariria.android.pregnancy_advisor.data.PregnancyDbHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

/**
 * This is the main screen. It derives the pregnancy week from the stored date on each resume,
 * shows progress and baby data, and hosts the drawer, rating and update prompts.
 */
public class Dashboard extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
//the variables used in activity :
    private FirebaseAnalytics mFirebaseAnalytics;
    SharedPreferences sharedpreferences;
    private PregnancyDbHelper db;
    AdView mAdView;

    public static final String MyPREFERENCES = "MyPrefs";
    /**
     * This request code tags results from the in-app update flow, for both the first start and the
     * resumed start.
     */
    private static int MY_REQUEST_CODE = 555 ;
    private AppUpdateManager appUpdateManager;
    ProgressBar mPregProgress;
    ProgressBar mHorzProgress;
    TextView mWeekNo;
    TextView mWeekNoStatic;
    TextView mTrimester01;
    TextView mTrimester02;
    TextView mTrimester03;
    TextView mMonthNO;
    TextView mDurattion;
    TextView mDurationVal;
    TextView mBirthDay;
    TextView mBirthDayVal;
    TextView mBabyWeight;
    TextView mBabyWeightVal;
    TextView mMothWeight;
    TextView mBabySize;
    TextView mMothWeightVal;
    TextView mBabySizeVal;
    TextView mBabylength;
    TextView mBabyLengthVal;

    private AlarmManager manager;
    private PendingIntent pendingIntent;
    /**
     * One popup is shown per this many update checks. See ShowUpdateRemindPopup.
     */
    private static int UPDATE_TRANS_COUNT = 7  ;

    /**
     * This returns false for a null context or a missing connectivity service. Callers use it to
     * show a toast instead of opening a web link.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null)
            return false;
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // On API 29 and up, only cellular, Wi-Fi or Ethernet transports count as online. Any
            // other transport, or no active network, falls through to false.
            if (Build.VERSION.SDK_INT >= 29) {
                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                if(capabilities!=null) {
                    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        return true;
                    } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        return true;
                    } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                        return true;
                    }
                }
            } else {
                // Older APIs use NetworkInfo. Any exception is logged and treated as offline.
                try {
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                        Log.i("update_statut", "Network is available : true");
                        return true;
                    }
                } catch (Exception e) {
                    Log.i("update_statut", "" + e.getMessage());
                }
            }
        }
        Log.i("update_statut", "Network is available  : FALSE ");
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // LoginCheck only starts LoginActivity and does not return early. The lines after it still
        // run, and Calculate_Pregnancy_Week does nothing when P_Date is missing.
        LoginCheck();
        Calculate_Pregnancy_Week();
        mAdView.resume();
        //check for updated app version here==> :
        CheckUpdateAvailable();
        //resume an update that is already in progress
        CheckUpdateDownloadedReadytoInstall();
    }

    @Override
    public void onPause() {
        // The ad is paused before super.onPause and destroyed before super.onDestroy, which keeps
        // the ad view's lifecycle inside the activity's.
        mAdView.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mAdView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //you should always call the Super method to the system restore its state or thing like that
        super.onCreate(savedInstanceState);
        //set the content for the layout that you created for this activity to display ..
        setContentView(R.layout.dashboard_activity);
        // create object from database helper class to handle and create , edit , delete the data
        db = new PregnancyDbHelper(this);
        mAdView = findViewById(R.id.adViewDash);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // RateReminder loads the preferences itself, so it can run before the sharedpreferences
        // field is assigned below.
        RateReminder();
        // SharedPreferences object to used to store small data like user name and user date , this will used to open the write screen ..
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        //binding the views to edit or modify them ..
        mPregProgress = findViewById(R.id.pregnancyProgressBar);
        mHorzProgress = findViewById(R.id.progressBar2);
        mWeekNo = findViewById(R.id.weekNo);
        mWeekNoStatic = findViewById(R.id.justStatic);
        mTrimester01 = findViewById(R.id.trimester01);
        mTrimester02 = findViewById(R.id.trimester02);
        mTrimester03 = findViewById(R.id.trimester03);
        mMonthNO = findViewById(R.id.monthNo);
        mDurattion = findViewById(R.id.preg_duration);
        mDurationVal = findViewById(R.id.preg_duration_val);
        mBirthDay = findViewById(R.id.birth_day);
        mBirthDayVal = findViewById(R.id.birth_day_val);
        mBabyWeight = findViewById(R.id.baby_weight);
        mBabyWeightVal = findViewById(R.id.baby_weight_val);
        mBabySize = findViewById(R.id.baby_size);
        mBabySizeVal = findViewById(R.id.baby_size_val);
        mMothWeight = findViewById(R.id.mother_weight);
        mMothWeightVal = findViewById(R.id.mother_weight_val);
        mBabySize = findViewById(R.id.baby_size);
        mBabySizeVal = findViewById(R.id.baby_size_val);
        mBabylength = findViewById(R.id.baby_length);
        mBabyLengthVal = findViewById(R.id.baby_length_val);
        //creation the loading fonts for the texts :
        Typeface tf1 = Typeface.createFromAsset(getAssets(), "font/a-jannat-lt.ttf");
        Typeface tf2 = Typeface.createFromAsset(getAssets(), "font/a-jannat-lt-bold.ttf");
        Typeface fontForBigTexts = Typeface.createFromAsset(getAssets(), "font/Hacen-Sahara-St.ttf");
        //bold fonts :
        mDurattion.setTypeface(tf2);
        mDurationVal.setTypeface(tf2);
        mBirthDay.setTypeface(tf2);
        mBirthDayVal.setTypeface(tf2);
        mMothWeight.setTypeface(tf2);
        mMothWeightVal.setTypeface(tf2);
        mBabyWeight.setTypeface(tf2);
        mBabyWeightVal.setTypeface(tf2);
        mBabySize.setTypeface(tf2);
        mBabySizeVal.setTypeface(tf2);
        mBabylength.setTypeface(tf2);
        mBabyLengthVal.setTypeface(tf2);

        // Both bars count weeks, and the week number is passed to setProgress unscaled, so the
        // maximum is 42 weeks.
        mPregProgress.setMax(42);
        mHorzProgress.setMax(42);

        ImageView u_article_bottom = findViewById(R.id.article_bottom);
        ImageView u_mom_child_bottom = findViewById(R.id.mom_child_bottom);
        ImageView u_tools_bottom = findViewById(R.id.tools_bottom);

        u_article_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ArticlesIntent = new Intent(Dashboard.this , ArticleActivity.class);
                startActivity(ArticlesIntent);
            }
        });
        u_mom_child_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent MeAndBabyIntent = new Intent(Dashboard.this , MeAndBaby.class);
                startActivity(MeAndBabyIntent);
            }
        });
        u_tools_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ToolsActivityIntent = new Intent(Dashboard.this , ToolsActivity.class);
                startActivity(ToolsActivityIntent);
            }
        });
        mMothWeightVal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent WeightIntent = new Intent(Dashboard.this, WeightActivity.class);
                startActivity(WeightIntent);
            }
        });

        // action bar Initialization and Title injection to the view to display :

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar was just set as the support action bar, so getSupportActionBar is expected
        // to be non-null from here on.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);

        LayoutInflater inflator = getLayoutInflater();
        // A null root is passed because the view is handed to the action bar as its custom view
        // rather than attached to a parent here.
        @SuppressLint("InflateParams") View v = inflator.inflate(R.layout.titlebar, null);
        //this is set your custom view for Actin bar
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(v);
        Typeface typefaceTitle = Typeface.createFromAsset(getAssets(), "font/Hacen-Sahara-St.ttf");
        // myTitle is found through the activity only because the inflated title bar is now part of
        // the action bar's view hierarchy.
        TextView actionbarTitle = findViewById(R.id.myTitle);
        actionbarTitle.setTypeface(typefaceTitle);


        //constructor to startup the navigation drawer initial setup :
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                Dashboard.this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view_drawer);
        navigationView.setNavigationItemSelectedListener(this);

        // NotificationService posts on this channel, and its text changes once a week, so the alarm
        // is set only when none is pending (a fresh install or after a reboot): it starts the
        // service now and then every week, and a later opening leaves its next trigger alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                    "PregnancyNotificationCH01", "حملك يهمنا", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent notificationIntent = new Intent(this, NotificationService.class);
        pendingIntent = PendingIntent.getService(this, 0, notificationIntent, PendingIntent.FLAG_NO_CREATE);
        manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (pendingIntent == null) {
            pendingIntent = PendingIntent.getService(this, 0, notificationIntent, 0);
            manager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), AlarmManager.INTERVAL_DAY * 7, pendingIntent);
        }
    }
// if navigation view (menu) is opened while click the `back` button of the device is clicked anyone , close the view ..
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
//inflating the xml menu layout and assign it to action bar so that it will appeared ..
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main2, menu);
        return true;
    }
// listening for the items menu to redirect the user with needed action :
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_about:
                AlertDialog alertDialog = new AlertDialog.Builder(Dashboard.this).create();
                alertDialog.getWindow().setBackgroundDrawableResource(R.color.help_transparent_black);
                alertDialog.setTitle(Html.fromHtml("<font color='#f9c961'>"+"مرحبا بك سيدتي في تطبيقنا"+"</font>"));
                alertDialog.setMessage(getString(R.string.help_about01));
                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL,Html.fromHtml("<font color='#f9c961'>"+"رجوع"+"</font>"),new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
                // The message TextView exists only after show() has built the dialog, so this
                // lookup must stay after show().
                TextView alertMessage = alertDialog.findViewById(android.R.id.message);
                alertMessage.setTextSize(20);
                alertMessage.setTextColor(getResources().getColor(R.color.WhiteSmoke));
                return true;
            case R.id.exit:
                // There is no return here, so after finishAffinity the exit case falls through
                // into the default branch.
                finishAffinity();
            default:
                return super.onOptionsItemSelected(item);
        }
    }
//listening for the items in navigation menu to decide what action will user be redirected to or to start and activity if you like
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_kick) {
            Intent KickCounter = new Intent(Dashboard.this , KickCounterActivity.class);
            startActivity(KickCounter);
        }
        else if (id == R.id.nav_contraction) {
            Intent ContractionCalc = new Intent(Dashboard.this , ContractionCalcActivity.class);
            startActivity(ContractionCalc);
        }
        else if (id == R.id.nav_baby_video) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://youtu.be/53QL0owNWqY"));
            // The link opens only after the connectivity check. Unlike the share and rate items,
            // it is started without checking resolveActivity first.
            if (!isNetworkAvailable(Dashboard.this)) {
                Toast.makeText(Dashboard.this, "تعذر الاتصال تأكدي من اتصالك بالإنترنت", Toast.LENGTH_LONG).show();
            } else {
                startActivity(intent);
            }
        }
        else if (id == R.id.nav_face) {
            Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.facebook.com/examplepage/"));
            if (!isNetworkAvailable(Dashboard.this)) {
                Toast.makeText(Dashboard.this, "تعذر الاتصال تأكدي من اتصالك بالإنترنت", Toast.LENGTH_LONG).show();
            } else {
                startActivity(intent2);
            }
        }
        else if (id == R.id.deleteUser) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("سيتم مسح جميع بياناتك");
            builder.setIcon(android.R.drawable.ic_delete);
            builder.setPositiveButton(Html.fromHtml("<font color='#E76F29'>"+"موافقة"+"</font>"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    reset();
                    Intent intent = new Intent(Dashboard.this, LoginActivity.class);
                    startActivity(intent);
                }
            });
            builder.setNegativeButton(Html.fromHtml("<font color='#FD8E09'>"+"رجوع"+"</font>"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }


        else if (id == R.id.nav_share) {
            // create intent to share the app link with your friends
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.brariria.android.pregnancy_advisor");
            sendIntent.setType("text/plain");

// Verify that the intent will resolve to an activity
            if (sendIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(sendIntent);
            }

        }
        else if (id == R.id.nav_send) {
            // (this should redirect the user to google PlayStore of the system)
            Intent rateIntent = new Intent(Intent.ACTION_VIEW);
            rateIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.brariria.android.pregnancy_advisor"));
            if (!isNetworkAvailable(Dashboard.this)) {
                Toast.makeText(Dashboard.this, "تعذر الاتصال بمتجر جوجل تأكدي من اتصالك بالإنترنت", Toast.LENGTH_LONG).show();
            } else if (rateIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(rateIntent);
            }
        }
        else if (id == R.id.nav_blogger) {
            Intent intent1 = new Intent(Intent.ACTION_VIEW);
            intent1.setData(Uri.parse("https://blog.example/"));
            if (!isNetworkAvailable(Dashboard.this)) {
                Toast.makeText(Dashboard.this, "تعذر الاتصال تأكدي من اتصالك بالإنترنت", Toast.LENGTH_LONG).show();
            } else if (intent1.resolveActivity(getPackageManager()) != null) {
                startActivity(intent1);
            }
        }

        // The drawer closes after every item, including ids that match no branch, and the item is
        // reported as handled.
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }
//getting the week value by subtracting the selected date (P_Date) and the today date , it will be updated anytime you open the app
    public void Calculate_Pregnancy_Week() {
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        // "NA" is the default for a missing date. In that case nothing is computed or displayed,
        // and P_Week is left as it was.
        String PDate = sharedpreferences.getString("P_Date", "NA");
        long timeInMilliseconds_Today;
        long timeInMilliseconds_Preg;
        // build today date
        Calendar calendarToday = Calendar.getInstance();
        // build Pregnancy user date
        Calendar calendarPreg = Calendar.getInstance();
        if (!PDate.equals("NA")) {
            // P_Date is read as "day#month#year" and needs at least three numeric fields. A
            // malformed value throws from parseInt or from the array index, and nothing here
            // catches it.
            String[] items = PDate.split("#");
            int d = Integer.parseInt(items[0]);
            int m = Integer.parseInt(items[1]);
            int y = Integer.parseInt(items[2]);
            calendarPreg.set(Calendar.YEAR, y);
            calendarPreg.set(Calendar.DAY_OF_MONTH, d);
            // The middle field goes straight into Calendar.MONTH, which counts from 0, so the
            // stored month is taken as 0-based (0 is January).
            calendarPreg.set(Calendar.MONTH, m);
            // Only the hour is pinned. Minutes, seconds and milliseconds keep their current
            // values, so the difference from today is whole hours plus any hour offset from 7.
            calendarPreg.set(Calendar.HOUR_OF_DAY, 7);

            timeInMilliseconds_Today = calendarToday.getTimeInMillis();
            timeInMilliseconds_Preg = calendarPreg.getTimeInMillis();
//calculate days
            // A daylight-saving shift between the two dates is added back, so whole days are
            // counted on the wall clock.
            long diff = timeInMilliseconds_Today - timeInMilliseconds_Preg
                    + calendarToday.get(Calendar.DST_OFFSET) - calendarPreg.get(Calendar.DST_OFFSET);
            // Each division truncates, so partial days are dropped. For example, 15 days and 20
            // hours gives days = 15.
            long seconds = diff / 1000;
            long minutes = seconds / 60;
            long hours = minutes / 60;
            long days = hours / 24;
            long weeks, RestDays;
            // extract week and rest days after remove the week days ; a full week counts as 7 rest days
            if (days % 7 == 0) {
                weeks = days / 7;
                RestDays = 7;
            } else {
                // Worked example: 14 days gives weeks 2 with 7 rest days, and 15 days gives weeks
                // 3 with 1 rest day. Day 0 gives weeks 0.
                weeks = days / 7 + 1;
                RestDays = days % 7;
            }
            //put week value in shared pref
            editor.putString("P_Week", String.valueOf(weeks));
            // commit writes P_Week synchronously before the due date is derived. The 280 days
            // added next are 40 weeks, counted from the stored date.
            editor.commit();
            //calculate the birth day from the day will the user select
            calendarPreg.add(Calendar.DAY_OF_MONTH, 280);
            // send data to the display function
            display(weeks,new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(calendarPreg.getTime()), RestDays);
            // send firebase analytics
            setUserPropertiesForFirebase(String.valueOf(weeks), PDate);
        }
    }
// display the data to the user based on the pregnancy week and others
    private void display(long fromDb, String FutureDate, long rest) {
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        // The text shows completed weeks as weeks - 1 plus the rest days. For example, weeks 3
        // with rest 1 reads "2 weeks 1 day", and weeks 2 with rest 7 reads "1 week 7 days".
        mDurationVal.setText((fromDb  - 1)+ " " + "إسبوع" + " " + rest + " " + "يوم");
        mBirthDayVal.setText(FutureDate);
        // The string resource name is built from the week, e.g. Length_Weight_Size12. It must hold
        // "length_weight_size" joined by underscores. If no such resource exists, getIdentifier
        // returns 0 and the three fields keep their previous text.
        int Length_Weight_Size_PmID = getResources().getIdentifier("Length_Weight_Size" + fromDb, "string", getPackageName());
        if (Length_Weight_Size_PmID != 0) {
            String[] Length_Weight_Size = getString(Length_Weight_Size_PmID).split("_");
            mBabyLengthVal.setText(Length_Weight_Size[0]);
            mBabyWeightVal.setText(Length_Weight_Size[1]);
            mBabySizeVal.setText(Length_Weight_Size[2]);
        }
        // A return of 9999 from WeightRowID is taken to mean no weight is stored for this week.
        // The else branch then turns the field into a prompt that opens WeightActivity.
        if(db.WeightRowID((int)fromDb)!=9999){

            Cursor res = db.getWeightDataRow((int)fromDb);
            if (res.moveToFirst()) {
                mMothWeightVal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                mMothWeightVal.setBackground(null);
              // The cursor must have a column named "weight". getColumnIndex returns -1 when the
              // column is missing.
              mMothWeightVal.setText( String.valueOf(res.getFloat(res.getColumnIndex("weight"))));
            }
            if (!res.isClosed()) {
                res.close();
            }
        }else
            {  mMothWeightVal.setText("سجلي الان ");
                mMothWeightVal.setBackgroundResource(R.drawable.background_titles);

              }
        mPregProgress.setProgress((int)fromDb);
        mHorzProgress.setProgress((int)fromDb);
        mPregProgress.setSecondaryProgress((int)fromDb);
        mWeekNo.setText(String.valueOf(fromDb));
        setMonthValue((int)fromDb);

        NavigationView navigationView = findViewById(R.id.nav_view_drawer);
        View hView =  navigationView.getHeaderView(0);
        TextView nav_user = hView.findViewById(R.id.navUsername);
        String Name = sharedpreferences.getString("Name", "NA");
        // Only the "NA" default for a missing name takes the fallback greeting.
        if(!Name.equals("NA")) {
            nav_user.setText("مرحباً"+"\n"+Name);
        }else
        {
            nav_user.setText("مرحبا333");
        }


    }

//if user remove data this will redirect him to the login page .
public void LoginCheck() {
    sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
    String Name = sharedpreferences.getString("Name", "NA");
    String PDate = sharedpreferences.getString("P_Date", "NA");
    // Either key missing sends the user to login. The Dashboard itself stays in the back stack
    // because it is not finished.
    if (Name.equals("NA") || PDate.equals("NA")) {
        Intent LoginIntent = new Intent(Dashboard.this, LoginActivity.class);
        startActivity(LoginIntent);
    }
}

// assigning the month value depending on the real pregnancy week value
    public void setMonthValue(int PregnancyWeek){
        // Weeks outside 1 to 42, such as 0 after a reset, match no branch and leave the month text
        // unchanged. The ranges follow the 42-week maximum set on the progress bars.
        if(PregnancyWeek >= 1 && PregnancyWeek <= 4){
            mMonthNO.setText("الشهر الاول");
        }else if(PregnancyWeek >= 5 && PregnancyWeek <= 8){
            mMonthNO.setText("الشهر الثاني");
        }else if(PregnancyWeek >= 9 && PregnancyWeek <= 13){
            mMonthNO.setText("الشهر الثالث");
        }else if(PregnancyWeek >= 14 && PregnancyWeek <= 17){
            mMonthNO.setText("الشهر الرابع");
        }else if(PregnancyWeek >= 18 && PregnancyWeek <= 21){
            mMonthNO.setText("الشهر الخامس");
        }else if(PregnancyWeek >= 22 && PregnancyWeek <= 26){
            mMonthNO.setText("الشهر السادس");
        }else if(PregnancyWeek >= 27 && PregnancyWeek <= 30){
            mMonthNO.setText("الشهر السابع");
        }else if(PregnancyWeek >= 31 && PregnancyWeek <=35){
            mMonthNO.setText("الشهر الثامن");
        }else if(PregnancyWeek >= 36 && PregnancyWeek <= 42){
            mMonthNO.setText("الشهر التاسع");
        }
    }

// reset the values to the default and the users log-off automatically .
    public void reset() {

        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        // The database is wiped before the preferences. Both must be cleared, or LoginCheck would
        // still find Name and P_Date.
        db.resetDatabase();
        editor.clear();
        editor.commit();
        // After the clear, display runs with week 0. The duration reads -1, the
        // Length_Weight_Size0 lookup decides the baby fields, and setMonthValue leaves the month
        // label as it was.
        display(0,"",0);
    }

// this popup will appear to remind you to rate the app , it will appear based on the open counter var so remember to remove it if you want
    public void RateReminder(){
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        // The value 99999 marks a key that was never written. The first launch stores 1 in both
        // keys, and counting starts on the next launch.
        int reminder = sharedpreferences.getInt("RemindAgain", 99999);
        int counter = sharedpreferences.getInt("OpenCounter", 99999);
        if (counter != 99999 && reminder != 99999) {
// here the user clicked remind more tard so you should increment the counter until the "reminder" will be 0 , you will never see this popup again , you can change how the popup will be launched from the next hard coded `20`
            if (reminder != 0) {
                counter = counter + 1;
                editor.putInt("OpenCounter", counter);
                editor.commit();
                // With the counter going up once per onCreate, the popup shows on openings 20, 40,
                // 60, and so on, for as long as RemindAgain is not 0.
                if (counter % 20 == 0) {
                    ShowRemindPopup();

                }
            }
        } else {
            // put values remind and opencounter  to 1 , if there isn't there :
            editor.putInt("OpenCounter", 1)
                    .putInt("RemindAgain", 1);
            editor.commit();
        }
    }
//actually the popup builder with needed buttons or other things
    public void ShowRemindPopup() {
        // This relies on the sharedpreferences field already being set. RateReminder sets it
        // before calling here.
        SharedPreferences.Editor editor = sharedpreferences.edit();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        //create a LayoutInflater object that takes the custom layout (dialog_custom_view.xml) and converts into a View object
        LayoutInflater factory = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = factory.inflate(R.layout.dialog_custom_view, null);
        //obtain TextView and ImageView references from the layout and assign it to new variables (they're bound to the View object)
        TextView titleTextView = dialogView.findViewById(R.id.titleText);
        TextView contentTextView= dialogView.findViewById(R.id.contentText);
        ImageView dialogImageView = dialogView.findViewById(R.id.dialog_image) ;

        // assign the texts , Image and ImageView
        contentTextView.setText("سيدتي اذا اعجبك تطبيقنا هل يمكنك تقييمه بخمس نجوم ؟");
        titleTextView.setText("شكراً لثقتك في تطبيقنا");
        dialogImageView.setImageResource(R.drawable.five_stars);
        dialogImageView.setVisibility(View.VISIBLE);

        // set the custom layout :
        alertDialog.setView(dialogView);

        //handle positive and negative button :
        alertDialog.setCancelable(false)
                .setPositiveButton("نعم بالتأكيد",
                        new DialogInterface.OnClickListener() {
                            // Tapping "Yes" stores RemindAgain = 0, which stops RateReminder from
                            // counting or showing the popup again. "Later" leaves it unchanged, so
                            // the popup comes back 20 openings later.
                            public void onClick(DialogInterface dialog, int id) {
                                // put value on shared pref to remember .
                                editor.putInt("RemindAgain", 0);
                                editor.commit();

                                Intent rateIntent = new Intent(Intent.ACTION_VIEW);
                                rateIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.brariria.android.pregnancy_advisor"));
                                if (!isNetworkAvailable(Dashboard.this)) {
                                    Toast.makeText(Dashboard.this, "تعذر الاتصال بمتجر جوجل تأكدي من اتصالك بالإنترنت", Toast.LENGTH_LONG).show();
                                } else if (rateIntent.resolveActivity(getPackageManager()) != null) {
                                    startActivity(rateIntent);
                                }
                            }
                        })

                .setNegativeButton("ربما لاحقا",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                dialog.cancel();
                            }
                        });
        alertDialog.create().show();
    }

//check Update Available ===>
    public void CheckUpdateAvailable(){
        // This call assigns appUpdateManager. CheckUpdateDownloadedReadytoInstall uses that field,
        // so onResume must call this method first.
        appUpdateManager =  AppUpdateManagerFactory.create(this);
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                // The update is offered only when an update exists and the immediate type is
                // allowed, because StartUpdateHosApp always requests IMMEDIATE.
                if(appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                       appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE) ){
                    ShowUpdateRemindPopup(appUpdateInfo);
                }

            }
        });
    }
// start update it this called by the update alert dialog iff the user tap `yes` button

    public void StartUpdateHosApp(AppUpdateInfo appUpdateInfo ) throws IntentSender.SendIntentException {
        // The call needs appUpdateManager to be set, which CheckUpdateAvailable does. The result
        // comes back to this activity tagged with MY_REQUEST_CODE.
        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE,this,MY_REQUEST_CODE);
    }

    // resume an update that was already started ===>
    private void CheckUpdateDownloadedReadytoInstall(){
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                // This resumes an immediate update that was started earlier and is still in
                // progress, for example after the activity was left during the flow.
                if(appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS){
                    try {
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo,AppUpdateType.IMMEDIATE, Dashboard.this,MY_REQUEST_CODE);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                        Log.e("UpdateException", "appUpdateinfo intent has an exceptionn");

                    }
                }
            }
        });
    }

    //show alert dialog widget ==>

    public void ShowUpdateRemindPopup(AppUpdateInfo appUpdateInfo ) {
        //show the alert once every UPDATE_TRANS_COUNT times an update is found .
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        // The counter goes up every time an immediate update is found, which happens on each
        // onResume while an update is pending.
        int ReopenApp = sharedpreferences.getInt("updateWaitCounter", 0);
        ReopenApp = ReopenApp + 1;

        editor.putInt("updateWaitCounter", ReopenApp);
        editor.apply();
        // The popup shows when the counter is 1, 8, 15, and so on. "Yes" resets the counter to 0,
        // so the next check shows it again. "Later" sets it to 1, so it shows again after 7 more
        // checks.
        if ( ReopenApp%UPDATE_TRANS_COUNT ==1) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

            //create a LayoutInflater object that takes the custom layout (dialog_custom_view.xml) and converts into a View object
            LayoutInflater factory = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogView = factory.inflate(R.layout.dialog_custom_view, null);
            //obtain TextView and ImageView references from the layout and assign it to new variables (they're bound to the View object)
            TextView titleTextView = dialogView.findViewById(R.id.titleText);
            TextView contentTextView = dialogView.findViewById(R.id.contentText);
            ImageView dialogImageView = dialogView.findViewById(R.id.dialog_image);

            // assign the texts , Image and ImageView
            contentTextView.setText("سيدتي من فضلك قومي بتحديث التطبيق للإستفادة من المزايا الجديدة ؟");
            titleTextView.setText("يوجد تحديث للتطبيق");
            dialogImageView.setImageResource(R.drawable.ic_diamond);
            dialogImageView.setVisibility(View.VISIBLE);

            // set the custom layout :
            alertDialog.setView(dialogView);

            //handle positive and negative button :
            alertDialog.setCancelable(false)
                    .setPositiveButton("نعم بالتأكيد",
                            new DialogInterface.OnClickListener() {
                                // Resetting the counter to 0 means that if the flow is left and an
                                // update is still found, the next check shows the popup again at
                                // once.
                                public void onClick(DialogInterface dialog, int id) {
                                    // put value on shared pref to remember .
                                    editor.putInt("updateWaitCounter", 0);
                                    editor.apply();
                                    try {
                                        StartUpdateHosApp(appUpdateInfo);
                                    } catch (IntentSender.SendIntentException e) {
                                        e.printStackTrace();
                                        Log.e("UpdateException", "appUpdateinfo intent has an exceptionn");

                                    }
                                }
                            })

                    .setNegativeButton("ربما لاحقا",
                            new DialogInterface.OnClickListener() {
                                // Setting the counter to 1 restarts the cycle, so the next popup
                                // comes UPDATE_TRANS_COUNT more checks later.
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    editor.putInt("updateWaitCounter", 1);
                                    editor.apply();
                                }
                            });
            alertDialog.create().show();
        }
    }



//send data to firebase ======>

    private void setUserPropertiesForFirebase(String PWeek, String PDate) {
        // The week and the raw P_Date string are sent as user properties on every resume that has
        // a date.
        mFirebaseAnalytics.setUserProperty("Pweek", PWeek);
        mFirebaseAnalytics.setUserProperty("Pdate", PDate);

    }
} //end class activity
