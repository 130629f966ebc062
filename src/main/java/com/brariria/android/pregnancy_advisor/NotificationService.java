package com.brariria.android.pregnancy_advisor;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import java.util.Calendar;

/**
 * Started service that posts one notification carrying the current week from "P_Date". Nothing is
 * posted when no date is stored.
 */
public class NotificationService extends Service {
    SharedPreferences sharedpreferences;

    @Override
    public void onCreate() {

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flag, int startID) {
        super.onStartCommand(intent, flag, startID);
        long s_week = 0;
        String notification_content = "";
        sharedpreferences = getSharedPreferences("MyPrefs",MODE_PRIVATE);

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
            last_start_date_cal.set(Calendar.HOUR_OF_DAY, 07);

            // A daylight-saving shift between the two dates is added back, as on the Dashboard.
            long diff_in_millisecond = currentCal.getTimeInMillis() - last_start_date_cal.getTimeInMillis()
                    + currentCal.get(Calendar.DST_OFFSET) - last_start_date_cal.get(Calendar.DST_OFFSET);

            long days = diff_in_millisecond / (24 * 60 * 60 * 1000);

            // Counted as on the Dashboard and MeAndBaby: a partial week counts as the next week,
            // so 14 days is week 2 and 15 days week 3.
            s_week = (days % 7 == 0) ? days / 7 : (days / 7) + 1;


            // After week 42 the text switches to the post-birth message.
            if (s_week <= 42){
                notification_content="مبروك انت في الأسبوع "+ s_week+" إعرفي تطور جنينك وتغير جسمك";
            }else{
                notification_content = "نتمنى ان تكوني قد ولدتي بألف سلامه ..بارك الله لكي في طفلك ورزقك بره";
            }


            // Opens the dashboard when the notification is tapped
            Intent notificationintent = new Intent(this, Dashboard.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationintent, 0);


            // On Android 8.0 and later a notification is shown only if a channel with this id
            // exists.
            Notification notification = new NotificationCompat.Builder(this, "PregnancyNotificationCH01")
                    .setContentTitle("حملك يهمنا")
                    .setContentText(notification_content)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .build();

            // Issue the notification
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){

                // Posted through the foreground call and then detached from the service, which
                // leaves the notification showing after the service stops. Id 1 is shared, so a
                // new notification replaces the previous one.
                startForeground(1, notification);
                stopForeground(STOP_FOREGROUND_DETACH);

            }else{
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                notificationManager.notify(1, notification);
            }
        }

        // The work is done, so the service stops. Not restarted by the system if it is killed.
        stopSelf(startID);
        return START_NOT_STICKY ;
    }
}
