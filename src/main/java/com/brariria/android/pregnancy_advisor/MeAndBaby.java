/*
 * Shows the pregnancy week derived from a start date stored in the "MyPrefs" preferences in two
 * places: as a highlighted cell in a table of the current month's weeks, and as a highlighted
 * button in a horizontal strip of weeks 1 to 42. The screen also opens four information sections
 * or the dashboard. onCreate only binds views, fonts, the ad and click targets; onResume does the
 * work. It first runs Calculate_Pregnancy_Week, which reads P_Date, writes the derived week to
 * P_Week and calls display, then setUpHorizontalSView, which reads P_Week back to pick the strip
 * item. Tapping a strip item also writes P_Week, and NotificationService reads the same P_Date key
 * with the same arithmetic.
 */
package com.brariria.android.pregnancy_advisor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;

public class MeAndBaby extends AppCompatActivity {

    /**
     * The week cell that display last highlighted, or null before the first highlight; kept so the
     * next call can restore that cell's plain look.
     */
    TextView week_txt;
    TextView month_txt;
    TextView week_1_txt;
    TextView week_2_txt;
    TextView week_3_txt;
    TextView week_4_txt;
    TextView week_5_txt;
    TextView explore_other_week;


    HorizontalScrollView horizontalScrollView ;
    LinearLayout scroll_item_layout;
    ImageView mBackArrow;
    LayoutInflater layoutInflater;
    LinearLayout weekLayout;

    SharedPreferences sharedpreferences;
    public static final String Name = "nameKey";

    /**
     * Week last tapped in the strip, or 0 after reset.
     */
    long viewed_week=0 ;
    boolean isWeekEnteredManually = false;
    AdView mAdView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_and_baby);

        // Load BannerAd
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Translation stuff
        Typeface typeface = Typeface.createFromAsset(getAssets(), "font/a-jannat-lt-bold.ttf");

        month_txt = findViewById(R.id.month_txt);
        month_txt.setTypeface(typeface);

        explore_other_week = findViewById(R.id.Explore_other_week);
        explore_other_week.setTypeface(typeface);

        week_1_txt = findViewById(R.id.week_1_txt);
        week_1_txt.setTypeface(typeface);
        week_2_txt = findViewById(R.id.week_2_txt);
        week_2_txt.setTypeface(typeface);
        week_3_txt = findViewById(R.id.week_3_txt);
        week_3_txt.setTypeface(typeface);
        week_4_txt = findViewById(R.id.week_4_txt);
        week_4_txt.setTypeface(typeface);
        week_5_txt = findViewById(R.id.week_5_txt);
        week_5_txt.setTypeface(typeface);

        TextView temp = findViewById(R.id.BabyText);
        temp.setTypeface(typeface);
            temp = findViewById(R.id.MotherText);
            temp.setTypeface(typeface);
            temp = findViewById(R.id.MealText);
            temp.setTypeface(typeface);
            temp = findViewById(R.id.TipsText);
            temp.setTypeface(typeface);

        // end of Translation stuff

        layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        horizontalScrollView = findViewById(R.id.weeks_scroll);
        weekLayout = findViewById(R.id.main_scrol_layout);

        final ViewGroup baby = findViewById(R.id.baby);
        final ViewGroup mother = findViewById(R.id.mother);
        final ViewGroup meal = findViewById(R.id.meal);
        final ViewGroup tips = findViewById(R.id.tips);

        mBackArrow = findViewById(R.id.back_arrow_me);
        mBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the dashboard as a new activity; this activity is not finished here.
                Intent intent = new Intent(MeAndBaby.this, Dashboard.class);
                startActivity(intent);
            }
        });

        // Each of the four sections opens InfoActivity with a different number in the intent's
        // flags: 1 for baby, 2 for mother, 3 for meal and 4 for tips.
        baby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MeAndBaby.this, InfoActivity.class);
                intent.setFlags(1);
                startActivity(intent);
            }
        });

        mother.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MeAndBaby.this, InfoActivity.class);
                intent.setFlags(2);
                startActivity(intent);
            }
        });

        meal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MeAndBaby.this, InfoActivity.class);
                intent.setFlags(3);
                startActivity(intent);
            }
        });

        tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MeAndBaby.this, InfoActivity.class);
                intent.setFlags(4);
                startActivity(intent);
            }
        });



    }

    @Override
    protected void onResume() {
        super.onResume();
        // Order matters: Calculate_Pregnancy_Week writes P_Week before setUpHorizontalSView reads
        // it, so the strip highlights the freshly derived week rather than an older stored one.
        Calculate_Pregnancy_Week();
        setUpHorizontalSView();
        mAdView.resume();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Does nothing when no start date is stored ("NA"), so neither P_Week nor the month table is
     * updated then.
     */
    public void Calculate_Pregnancy_Week (){
        long pregnancy_week = 0;

        sharedpreferences = getSharedPreferences("MyPrefs",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();

        String last_start_date = sharedpreferences.getString("P_Date", "NA");

        if (!last_start_date.equals("NA")){

        Calendar currentCal = Calendar.getInstance();
        Calendar last_start_date_cal = Calendar.getInstance();

        //the stored date has the format DD#MM#YYYY
        String temp[] = last_start_date.split("#");      //temp[0] -> day  temp[1] -> month      temp[2] -> year
        int day = Integer.parseInt(temp[0]);
        int month = Integer.parseInt(temp[1]);       //Note: Month starts at zero
        int year = Integer.parseInt(temp[2]);


        //set the stored date to Calendar
        last_start_date_cal.set(Calendar.YEAR, year);
        last_start_date_cal.set(Calendar.DAY_OF_MONTH, day);
        last_start_date_cal.set(Calendar.MONTH, month);
        // Only the hour is set; minutes, seconds and milliseconds keep the current time's values
        // from getInstance.
        last_start_date_cal.set(Calendar.HOUR_OF_DAY, 07);

        // A daylight-saving shift between the two dates is added back, so the difference counts
        // wall-clock hours.
        long diff_in_millisecond = currentCal.getTimeInMillis() - last_start_date_cal.getTimeInMillis()
                + currentCal.get(Calendar.DST_OFFSET) - last_start_date_cal.get(Calendar.DST_OFFSET);

        // Integer division drops a partial day; a start date in the future gives a negative count.
        long days = diff_in_millisecond / (24 * 60 * 60 * 1000);


        // Weeks round up: 21 days gives week 3, 22 days gives week 4, and 0 days gives week 0,
        // which display places in no month.
        if (days % 7 == 0 ){
            pregnancy_week = (days / 7);
        }else{
            pregnancy_week = (days / 7) + 1;
        }

        // Stored as text because setUpHorizontalSView parses it with Integer.parseInt; commit
        // writes synchronously, so the value is in place before the strip reads it.
        editor.putString("P_Week", String.valueOf(pregnancy_week));
        editor.commit();

        display(pregnancy_week);
        }
    }

    /**
     * Clears every key in "MyPrefs", not only the week, then shows week 0, which falls in no month
     * range in display.
     */
    public void reset(){

        sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.clear();
        editor.commit();

        viewed_week = 0;
        display(viewed_week);
    }

    private void setUpHorizontalSView(){

        // onResume runs this again on every return, so the strip is rebuilt rather than appended to.
        weekLayout.removeAllViews();

        // A one-element array so the anonymous layout listener can store the offset that the
        // posted runnable reads; a captured local would have to be final and could not be
        // assigned.
        final float[] scroll_last_axe = new float[1];

        String[] weeksNum = {"1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20",
                "21","22","23","24","25","26","27","28","29","30","31","32","33","34","35","36","37","38","39","40","41","42"};

        // The bound matches the 42 labels in weeksNum; the tag holds the zero-based index, while
        // value is the one-based week number.
        for (int i = 0; i < 42; i++) {

            View view = layoutInflater.inflate(R.layout.scroll_view_item, weekLayout, false);
            scroll_item_layout = view.findViewById(R.id.scrol_item_Layout);
            final Button weekTxt = view.findViewById(R.id.scroll_item_name);
            weekTxt.setText(weeksNum[i]);
            weekTxt.setTag(i);
            weekTxt.setBackgroundResource(R.drawable.background_scroll_item);


            int value = i + 1;

            // P_Week is read again for each of the 42 items; a week outside 1 to 42 leaves every
            // item with the plain background.
            sharedpreferences = getSharedPreferences("MyPrefs",Context.MODE_PRIVATE);
            String last_week = sharedpreferences.getString("P_Week", "NA");

            if (!last_week.contains("NA")){
                if (value == Integer.parseInt(last_week)){
                    weekTxt.setBackgroundResource(R.drawable.background_selected_scroll_item);

                    // Once layout has placed the item, the offset is set two item widths left of
                    // it, so the selected week does not sit at the very edge: with left 1200 and
                    // width 100, the strip scrolls to 1000. The listener then removes itself so
                    // later layouts leave the offset alone.
                    final ViewGroup positionPoint = (ViewGroup) weekTxt.getParent();
                    positionPoint.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            scroll_last_axe[0] = positionPoint.getLeft() - (2 * positionPoint.getWidth());
                            positionPoint.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });

                    // The runnable reads the array when it runs, so it scrolls to whatever the
                    // layout callback has stored by then, 0 before that.
                    horizontalScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            horizontalScrollView.scrollTo((int) scroll_last_axe[0], 0);
                        }
                    });

                }
            }

            // Copied into a final local so each click listener captures its own item's week.
            final int weekNumber = value;
            weekTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    viewed_week = weekNumber;

                    // Change background of all scroll view
                    Button btn_text;
                    ViewGroup item;
                    // The loop needs weekTxt's grandparent to be the strip layout and each of its
                    // children to be a ViewGroup whose first child is the week Button; another
                    // item layout would make these casts fail.
                    ViewGroup parent = (ViewGroup) weekTxt.getParent();
                    ViewGroup parentParent = (ViewGroup) parent.getParent();
                    for (int j = 0; j < parentParent.getChildCount(); j++){

                        item = (ViewGroup) parentParent.getChildAt(j);
                        btn_text = (Button) item.getChildAt(0);
                        btn_text.setBackgroundResource(R.drawable.background_scroll_item);
                    }

                    // Set the back ground of selected week text element
                    weekTxt.setBackgroundResource(R.drawable.background_selected_scroll_item);

                    // update shared preferences value
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    isWeekEnteredManually = true;
                    editor.putString("P_Week", String.valueOf(viewed_week));
                    editor.commit();
                }
            });

            weekLayout.addView(view);
        }

    }

    /**
     * Maps a week from 1 to 42 to its month and to the week's position within that month, then
     * highlights the cell named week_<position>_txt. Months 3, 6, 8 and 9 hold five weeks, the
     * tenth holds two and the others four. Week 11 gives month 3, position 3 and cell week_3_txt;
     * week 20 gives month 5 and position 3. A week outside 1 to 42 leaves the heading unchanged
     * and the position at 0.
     */
    private void display(long weekNum){
        int monthNum = 0;
        long new_week = 0;
        int id;

        if (weekNum >= 1 && weekNum <= 4) {
            month_txt.setText("أسابيع الشهر الاول");
            new_week = weekNum - 1 + 1; // +1 to exclude 0 value
            monthNum = 1;
        }else if (weekNum >= 5 && weekNum <= 8) {
            month_txt.setText("أسابيع الشهر الثاني");
            new_week = weekNum - 5 + 1;// +1 to exclude 0 value
            monthNum = 2;
        }else if (weekNum >= 9 && weekNum <= 13) {
            month_txt.setText("أسابيع الشهر الثالث");
            new_week = weekNum - 9 + 1;// +1 to exclude 0 value
            monthNum = 3;
        }else if (weekNum >= 14 && weekNum <= 17) {
            month_txt.setText("أسابيع الشهر الرابع");
            new_week = weekNum - 14 + 1;// +1 to exclude 0 value
            monthNum = 4;
        }else if (weekNum >= 18 && weekNum <= 21) {
            month_txt.setText("أسابيع الشهر الخامس");
            new_week = weekNum - 18 + 1;// +1 to exclude 0 value
            monthNum = 5;
        }else if (weekNum >= 22 && weekNum <= 26) {
            month_txt.setText("أسابيع الشهر السادس");
            new_week = weekNum - 22 + 1;// +1 to exclude 0 value
            monthNum = 6;
        }else if (weekNum >= 27 && weekNum <= 30) {
            month_txt.setText("أسابيع الشهر السابع");
            new_week = weekNum - 27 + 1;// +1 to exclude 0 value
            monthNum = 7;
        }else if (weekNum >= 31 && weekNum <= 35) {
            month_txt.setText("أسابيع الشهر الثامن");
            new_week = weekNum - 31 + 1;// +1 to exclude 0 value
            monthNum = 8;
        }else if (weekNum >= 36 && weekNum <= 40) {
            month_txt.setText("أسابيع الشهر التاسع");
            new_week = weekNum - 36 + 1;// +1 to exclude 0 value
            monthNum = 9;
        }else if (weekNum >= 41 && weekNum <= 42) {
            month_txt.setText("أسابيع الشهر العاشر");
            new_week = weekNum - 41 + 1;// +1 to exclude 0 value
            monthNum = 10;
        }

        String w = "week_" + new_week + "_txt";
        // getIdentifier looks the view id up by name and returns 0 when none exists, in which case
        // the table is left as it is.
        id = getResources().getIdentifier(w, "id", getPackageName());
        if (id != 0){

            // Five-week months widen month_txt to span five columns and show the fifth cell; all
            // other months span four and hide that cell.
            TableRow.LayoutParams params = (TableRow.LayoutParams) month_txt.getLayoutParams();
            if (monthNum == 3 || monthNum == 6 || monthNum == 8 || monthNum == 9) {
                params.span = 5;
                month_txt.setLayoutParams(params);
                week_5_txt.setVisibility(View.VISIBLE);
            }else {
                params.span = 4;
                month_txt.setLayoutParams(params);
                week_5_txt.setVisibility(View.GONE);
            }

            // The cell of the week shown at an earlier resume loses its highlight.
            if (week_txt != null) {
                week_txt.setTextColor(month_txt.getTextColors());
                week_txt.setBackground(null);
            }
            week_txt = findViewById(id);
            // The highlight is white text on colorFront02.
            week_txt.setTextColor(Color.parseColor("#ffffff"));
            week_txt.setBackgroundResource(R.color.colorFront02);

        }





    }

    // Called when leaving the activity
    @Override
    public void onPause() {
        mAdView.pause();
        super.onPause();
    }

    // Called when destroying the activity
    @Override
    public void onDestroy() {
        // Releases the banner when the activity is destroyed; it is paused in onPause and resumed
        // in onResume.
        mAdView.destroy();
        super.onDestroy();
    }

}
