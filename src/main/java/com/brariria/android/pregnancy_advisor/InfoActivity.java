/*
 * Shows one week's pregnancy content in a list. The category comes from the launching intent's
 * flags and the week from the stored "P_Week" preference. onCreate loads the ad, wires the back
 * arrow to MeAndBaby and sets the title from flag values 1 to 4. Only when a week is stored does
 * it call fill_Data, which builds four Paragraph lists from string and drawable resources named
 * after the week, and then bind the list chosen by the same flag through ParagraphArrayAdapter.
 * For weeks above 42, fill_Data builds no paragraphs and shows a dialog instead. The ad view is
 * resumed, paused and destroyed along with the activity.
 */
package com.brariria.android.pregnancy_advisor;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class InfoActivity extends AppCompatActivity {

    /**
     * Week read from preferences and used by fill_Data to build resource names; it is set to 1
     * when no week is stored, and then no list is filled.
     */
    int weekNo;
    ImageView mBackArrow;
    SharedPreferences sharedpreferences;
    /**
     * One list per category, filled only by fill_Data; each holds at most three paragraphs, one
     * per index from 1 to 3.
     */
    private ArrayList<Paragraph> tempBabyWeek = new ArrayList<>();
    private ArrayList<Paragraph> tempMotherWeek = new ArrayList<>();
    private ArrayList<Paragraph> tempMealWeek = new ArrayList<>();
    private ArrayList<Paragraph> tempTipsWeek = new ArrayList<>();

    AdView mAdView;

    @Override
    protected void onResume() {
        // Resumes the banner that onCreate assigned and loaded; onCreate always runs before
        // onResume, so mAdView is set here.
        super.onResume();
        mAdView.resume();
    }

    @Override
    protected void onCreate(Bundle savingInstanceState) {
        super.onCreate(savingInstanceState);
        setContentView(R.layout.paragraph_list);

        // The intent's flags, not an extra, carry the category: 1 baby, 2 mother, 3 meals, 4 tips,
        // as both switches below read them.
        Intent toCome = getIntent();


        mAdView = findViewById(R.id.adView2);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mBackArrow = findViewById(R.id.back_arrow_info);
        mBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts MeAndBaby as a new activity without finishing this one.
                Intent toMeAndBaby = new Intent(InfoActivity.this, MeAndBaby.class);
                startActivity(toMeAndBaby);
            }
        });


        // Set Title and its associated Data set
        switch (toCome.getFlags()) {
            case 1:
                this.setTitle("Baby Info");
                break;
            case 2:
                this.setTitle("Mother's Body");
                break;
            case 3:
                this.setTitle("Meals");
                break;
            case 4:
                this.setTitle("Tips ");
                break;
            default:
                this.setTitle("INFO");
        }

        // Retrieve StoredWeek number
        sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        // "NA" is the default that means no week is saved; any other value must be a decimal
        // integer string, or parseInt throws NumberFormatException.
        String store_week = sharedpreferences.getString("P_Week", "NA");

        if (!store_week.equals("NA")) {
            weekNo = Integer.parseInt(store_week);
            // fill_Data must run before the adapter is chosen, because it is the only code that
            // populates the four lists.
            fill_Data();
            ListView fill_List = findViewById(R.id.list);

            // Uses the same flag values as the title switch, so the title and the shown list
            // always match.
            switch (toCome.getFlags()) {
                case 1:
                    fill_List.setAdapter(new ParagraphArrayAdapter(this, tempBabyWeek));
                    break;
                case 2:
                    fill_List.setAdapter(new ParagraphArrayAdapter(this, tempMotherWeek));
                    break;
                case 3:
                    fill_List.setAdapter(new ParagraphArrayAdapter(this, tempMealWeek));
                    break;
                case 4:
                    fill_List.setAdapter(new ParagraphArrayAdapter(this, tempTipsWeek));
                    break;
                default:
                    fill_List.setAdapter(new ParagraphArrayAdapter(this, null));
                    break;
            }

            TextView textBar = findViewById(R.id.infoTitleBar);
            // The header shows the week number in parentheses after a fixed Arabic label.
            textBar.setText("الإسبوع(" + weekNo + ")");
            Typeface mFont = Typeface.createFromAsset(getAssets(), "font/a-jannat-lt-bold.ttf");
            textBar.setTypeface(mFont);
        } else {
            weekNo = 1;

        }


    }

    /**
     * Builds the paragraph lists for weekNo by resource-name lookup. getIdentifier returns 0 when
     * no resource of that name and type exists, so a paragraph is added only when both its title
     * and its content exist, and a week may yield fewer than three paragraphs or none. For
     * example, week 12 with i = 2 looks up BW12_Tit2, BW12_Cont2 and drawable week12_baby_2. Only
     * baby paragraphs carry an image id, and it stays 0 when that drawable is missing.
     */
    private void fill_Data() {
        //check if week>42 to display msz.
        if (weekNo <= 42) {

            // set Titles + Contents Values for List of each paragraph

            for (int i = 1; i < 4; i++) {

                // Baby Week Contents
                int bWTR = getResources().getIdentifier("BW" + weekNo + "_Tit" + i, "string", getPackageName()); //BabyWTitleResource
                int img = getResources().getIdentifier("week" + weekNo + "_baby_" + i, "drawable", getPackageName()); //PictureResource
                int bWCR = getResources().getIdentifier("BW" + weekNo + "_Cont" + i, "string", getPackageName());//BabyWContentResource
                // Mother Week Contents
                int mWTR = getResources().getIdentifier("MW" + weekNo + "_Tit" + i, "string", getPackageName()); //MotherWTitleResource
                int mWCR = getResources().getIdentifier("MW" + weekNo + "_Cont" + i, "string", getPackageName()); //MotherWContentResource
                //Meal Week Contents
                int mealTR = getResources().getIdentifier("FW" + weekNo + "_Tit" + i, "string", getPackageName()); //MealTitleResource
                int mealCR = getResources().getIdentifier("FW" + weekNo + "_Cont" + i, "string", getPackageName()); //MealContentResource
                //tips
                int tipsTR = getResources().getIdentifier("TW" + weekNo + "_Tit" + i, "string", getPackageName());//TipsTitleR
                int tipsCR = getResources().getIdentifier("TW" + weekNo + "_Cont" + i, "string", getPackageName());//TipsContR


                if (bWTR != 0 && bWCR != 0)
                    tempBabyWeek.add(new Paragraph(getString(bWTR), getString(bWCR), img));
                if (mWTR != 0 && mWCR != 0)
                    tempMotherWeek.add(new Paragraph(getString(mWTR), getString(mWCR)));
                if (mealTR != 0 && mealCR != 0)
                    tempMealWeek.add(new Paragraph(getString(mealTR), getString(mealCR)));
                if (tipsTR != 0 && tipsCR != 0)
                    tempTipsWeek.add(new Paragraph((getString(tipsTR)), getString(tipsCR)));

            }


        } else {
            // create dialog to display msz of greeting!
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            // The dialog uses a custom layout with a title, a text and an image, all filled with
            // fixed values.
            LayoutInflater inflater = (LayoutInflater) this
                    .getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.dialog_custom_view, null);

            final TextView titleText = layout.findViewById(R.id.titleText);
            final TextView contText = layout.findViewById(R.id.contentText);
            final ImageView mImg = layout.findViewById(R.id.dialog_image);

            contText.setText("يجب ان تكوني قد ولدتي بإذن الله... بارك الله لكي في مولودك الجديد");
            titleText.setText("مبارك إن شاء الله");
            mImg.setImageResource(R.drawable.new_born_baby);
            mImg.setVisibility(View.VISIBLE);


            dialog.setView(layout);
            // The dialog cannot be cancelled, so the only way out is the button, which opens
            // MeAndBaby and then cancels the dialog.
            dialog.setCancelable(false)
                    .setPositiveButton("رجوع", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent back = new Intent(InfoActivity.this, MeAndBaby.class);
                            startActivity(back);

                            dialog.cancel();
                        }
                    });
            AlertDialog mDialog = dialog.create();
            mDialog.show();

        }

    }
    @Override
    public void onPause() {
        // Pauses the ad before the superclass pause, the reverse of onResume, which resumes it
        // after.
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
