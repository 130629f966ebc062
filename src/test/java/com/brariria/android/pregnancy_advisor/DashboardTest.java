/*
 * Robolectric tests that cover sign-up, the dashboard's pregnancy figures, its menus, dialogs and
 * alarm, and the weekly notification. They share the "MyPrefs" preferences, where signedUp stores
 * a name and a start date as day#month#year, counted a chosen number of days back. setUp fixes the
 * default time zone so those day counts do not depend on when the tests run, and tearDown restores
 * the zone and resets the static AppUpdateManager state. The helpers open a Dashboard and follow
 * started intents by building the target activity from them. posted runs NotificationService on an
 * alarm intent and returns the notification text.
 */
package com.brariria.android.pregnancy_advisor;

import static java.util.Calendar.DAY_OF_MONTH;
import static java.util.Calendar.MONTH;
import static java.util.Calendar.YEAR;
import static org.junit.Assert.*;
import static com.brariria.android.pregnancy_advisor.ToolsTest.button;
import static com.brariria.android.pregnancy_advisor.ToolsTest.dialog;
import static com.brariria.android.pregnancy_advisor.ToolsTest.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.brariria.android.pregnancy_advisor.data.PregnancyDbHelper;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /**
     * The zone is captured once at class load, before any test replaces it, so tearDown can put
     * back the real default.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();
    private Context app;

    /**
     * A fixed zone where it is now about 15:00, so a date N days back (taken at 07:00 by the app)
     * is always N whole days ago, whatever the hour the test runs.
     */
    static void afternoonZone() {
        int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The offset is floorMod(27 - utcHour, 24) - 12, which always gives a local hour of 15.
        // For UTC 10 it is 17 - 12 = GMT+5; for UTC 20 it is 7 - 12 = GMT-5. Offsets stay within
        // -12 to +11.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", Math.floorMod(27 - utc, 24) - 12)));
    }

    /** Now 08:xx, on a clock put forward two hours three days ago (as Troll's is each spring). */
    private static void clocksWentForward() {
        int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The raw offset in milliseconds is (floorMod(18 - utcHour, 24) - 12) hours. For UTC 10
        // this is -4 hours, and adding the two summer hours makes the local time 10 - 4 + 2 = 8.
        int raw = (Math.floorMod(18 - utc, 24) - 12) * 3600000;
        // The start day is worked out in a zone already two hours ahead, so "three days ago" is
        // the calendar day under summer time.
        Calendar start = Calendar.getInstance(new SimpleTimeZone(raw + 7200000, "summer"));
        start.add(DAY_OF_MONTH, -3);
        Calendar end = (Calendar) start.clone();
        end.add(DAY_OF_MONTH, 60);
        // With a day-of-week of 0, the start and end rules fall on those exact days of the month,
        // at 3600000 ms (01:00). The window runs from three days back to 57 days ahead, with
        // 7200000 ms (two hours) of saving, so now sits inside summer time.
        TimeZone.setDefault(new SimpleTimeZone(raw, "spring", start.get(MONTH), start.get(DAY_OF_MONTH), 0, 3600000,
                end.get(MONTH), end.get(DAY_OF_MONTH), 0, 3600000, 7200000));
    }

    @Before
    public void setUp() throws Exception {
        // The zone must be set before anything reads the clock or builds a Calendar.
        afternoonZone();
        app = RuntimeEnvironment.getApplication();
        RunApp.startProviders();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(ZONE);
        // Both values are static, so without this an offered update or a started flow would carry
        // into the next test.
        AppUpdateManager.offerUpdate(UpdateAvailability.UPDATE_NOT_AVAILABLE);
        AppUpdateManager.startedFlows.clear();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    private static Calendar back(int days) {
        // The result keeps the current time of day; with the afternoon zone that is about 15:00, N
        // calendar days earlier.
        Calendar c = Calendar.getInstance();
        c.add(DAY_OF_MONTH, -days);
        return c;
    }

    /** A signed-up user whose last period started the given number of days ago. */
    static void signedUp(int days) {
        Calendar c = back(days);
        // Calendar.MONTH is zero-based, so a March start is stored with 2 as the month;
        // LoginActivity must write the same format, as the first test checks.
        prefs().edit().putString("Name", "سارة")
                .putString("P_Date", c.get(DAY_OF_MONTH) + "#" + c.get(MONTH) + "#" + c.get(YEAR)).commit();
    }

    private static ActivityController<Dashboard> open() {
        // setup runs create, start, resume and makes the window visible, so on-resume work such as
        // reading the weight or checking for updates has already happened.
        return Robolectric.buildActivity(Dashboard.class).setup();
    }

    /** Starts the activity that {@code from} asked for, as Android would. */
    private static Activity follow(Activity from, Class<? extends Activity> expected) {
        return Robolectric.buildActivity(expected, ArticlesTest.next(from, expected)).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }


    @Test
    public void freshInstallSignsUpOnTheLoginScreen() {
        // With empty preferences, the dashboard starts LoginActivity and has already counted this
        // opening in OpenCounter.
        LoginActivity login = (LoginActivity) follow(open().get(), LoginActivity.class);
        assertEquals(1, prefs().getInt("OpenCounter", 0));
        login.findViewById(R.id.button).performClick();
        assertEquals("ادخلي بيانتك كاملة من فضلك", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.editText2).performClick();
        idle();
        // The looper is run first so the date picker fragment, tagged "datePicker", is attached
        // and its dialog exists.
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment)
                login.getSupportFragmentManager().findFragmentByTag("datePicker")).getDialog();
        Calendar c = back(10);
        picker.updateDate(c.get(YEAR), c.get(MONTH), c.get(DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The picked date is saved in the same day#month#year form that signedUp writes, and the
        // field shows it as "dd MMM yyyy".
        assertEquals(c.get(DAY_OF_MONTH) + "#" + c.get(MONTH) + "#" + c.get(YEAR), prefs().getString("P_Date", ""));
        assertEquals(new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(c.getTime()),
                text(login, R.id.editText2));
        ((EditText) login.findViewById(R.id.editText)).setText("سارة");
        login.findViewById(R.id.button).performClick();
        assertEquals("سارة", prefs().getString("Name", ""));
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginKeepsOnlyDates1To293DaysBackAndLeavesOnTwoQuickBacks() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // These are the edges of the accepted range: 0 and 294 days back are refused and shown
        // with an error text, while 1 and 293 are stored.
        for (int days : new int[] {0, 1, 293, 294}) {
            prefs().edit().clear().commit();
            Calendar c = back(days);
            login.onDateSet(null, c.get(YEAR), c.get(MONTH), c.get(DAY_OF_MONTH));
            boolean kept = days >= 1 && days <= 293;
            assertEquals("days back: " + days, kept, prefs().contains("P_Date"));
            assertEquals(kept, !text(login, R.id.editText2).equals("إدخلي تاريخ صحيح"));
        }
        login.onBackPressed();
        // The first press shows a hint. A press more than 2000 ms later counts as a first press
        // again and only shows the toast, and the third, immediate press finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
        login.onBackPressed();
        assertEquals("إضغطي مره اخرى للخروج من البرنامج", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        login.onBackPressed();
        assertTrue(login.isFinishing());
    }

    @Test
    public void dashboardShowsTheWeekBabyAndMotherAndOpensTheSections() {
        signedUp(100); // week 15, 2 days into it
        ActivityController<Dashboard> ctl = open();
        Dashboard d = ctl.get();
        assertNull(shadowOf(d).getNextStartedActivity());
        assertEquals("15", text(d, R.id.weekNo));
        // 100 days is 14 whole weeks and 2 days, shown as such, while the week number is the next
        // week, 15. The due date is the start plus 280 days.
        assertEquals("14 إسبوع 2 يوم", text(d, R.id.preg_duration_val));
        Calendar due = back(100);
        due.add(DAY_OF_MONTH, 280);
        assertEquals(new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(due.getTime()),
                text(d, R.id.birth_day_val));
        // Week 15 lies in the band that starts at week 14 in the month table of the next test, so
        // the fourth month is shown.
        assertEquals("الشهر الرابع", text(d, R.id.monthNo));
        assertEquals(15, ((ProgressBar) d.findViewById(R.id.pregnancyProgressBar)).getProgress());
        assertEquals(15, ((ProgressBar) d.findViewById(R.id.progressBar2)).getProgress());
        assertEquals("10 سم", text(d, R.id.baby_length_val));
        assertEquals("70 غ", text(d, R.id.baby_weight_val));
        assertEquals("بحجم التفاحة", text(d, R.id.baby_size_val));
        NavigationView nav = d.findViewById(R.id.nav_view_drawer);
        assertEquals("مرحباً\nسارة",
                ((TextView) nav.getHeaderView(0).findViewById(R.id.navUsername)).getText().toString());
        // With no stored weight the field shows a prompt. After a row for week 15 is inserted, a
        // pause and resume shows 62.5, so the value is read again on every resume.
        assertEquals("سجلي الان ", text(d, R.id.mother_weight_val));
        d.findViewById(R.id.mother_weight_val).performClick();
        follow(d, WeightActivity.class);
        new PregnancyDbHelper(d).insertWeight(15, 62.5f, 160f, "");
        ctl.pause().resume();
        assertEquals("62.5", text(d, R.id.mother_weight_val));
        int[] icons = {R.id.article_bottom, R.id.mom_child_bottom, R.id.tools_bottom};
        Class<?>[] screens = {ArticleActivity.class, MeAndBaby.class, ToolsActivity.class};
        for (int i = 0; i < icons.length; i++) {
            d.findViewById(icons[i]).performClick();
            follow(d, screens[i].asSubclass(Activity.class));
        }
    }

    @Test
    public void weekCountsAFullWeekAsSevenRestDaysAndMonthBandsMeetAtTheirEdges() {
        // 14 days shows week 2 and 1 week with 7 days: a just-completed week stays as seven days
        // rather than rolling over. 15 days moves to week 3, shown as 2 weeks and 1 day.
        signedUp(14);
        ActivityController<Dashboard> ctl = open();
        Dashboard d = ctl.get();
        assertEquals("2", text(d, R.id.weekNo));
        assertEquals("1 إسبوع 7 يوم", text(d, R.id.preg_duration_val));
        signedUp(15);
        ctl.pause().resume();
        assertEquals("3", text(d, R.id.weekNo));
        assertEquals("2 إسبوع 1 يوم", text(d, R.id.preg_duration_val));
        // The two hours the clock lost since the start date take no day off any count.
        clocksWentForward();
        signedUp(15);
        ctl.pause().resume();
        assertEquals("2 إسبوع 1 يوم", text(d, R.id.preg_duration_val));
        // P_Week is removed so MeAndBaby has to work the week out again under the shifted clock;
        // it must store "3".
        prefs().edit().remove("P_Week").commit();
        Robolectric.buildActivity(MeAndBaby.class).setup();
        assertEquals("3", prefs().getString("P_Week", null));
        assertTrue(posted(new Intent(app, NotificationService.class)).startsWith("مبروك انت في الأسبوع 3 "));
        // A date 294 days back is still refused when the clock has lost two hours.
        Calendar c = back(294);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.onDateSet(null, c.get(YEAR), c.get(MONTH), c.get(DAY_OF_MONTH));
        assertEquals("إدخلي تاريخ صحيح", text(login, R.id.editText2));
        String[] months = {"الاول", "الثاني", "الثالث", "الرابع", "الخامس", "السادس", "السابع", "الثامن", "التاسع"};
        // Month i covers weeks firstWeek[i] to firstWeek[i+1]-1; for example, the fourth month
        // runs from 14 to 17. The closing 43 bounds the ninth month at week 42, and the loop
        // checks both ends of every band.
        int[] firstWeek = {1, 5, 9, 14, 18, 22, 27, 31, 36, 43};
        for (int i = 0; i < months.length; i++) {
            d.setMonthValue(firstWeek[i]);
            assertEquals("الشهر " + months[i], text(d, R.id.monthNo));
            d.setMonthValue(firstWeek[i + 1] - 1);
            assertEquals("الشهر " + months[i], text(d, R.id.monthNo));
        }
        d.setMonthValue(43);
        d.setMonthValue(0);
        // After week 42 sets the ninth month, the values 43 and then 0 leave that label showing.
        assertEquals("الشهر التاسع", text(d, R.id.monthNo));
    }

    private static void online(Activity a, boolean on) {
        ConnectivityManager cm = a.getSystemService(ConnectivityManager.class);
        NetworkCapabilities nc = ShadowNetworkCapabilities.newInstance();
        if (on) {
            // A Wi-Fi transport marks the network as connected. Empty capabilities are what the
            // offline checks below rely on.
            shadowOf(nc).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        }
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), nc);
    }

    /** A browser and a share target, so that links and sharing resolve. */
    private void handlers() throws Exception {
        // This is a fake app component that accepts https views and plain-text shares, so starting
        // those intents finds a target.
        ShadowPackageManager spm = shadowOf(app.getPackageManager());
        ComponentName c = new ComponentName("web.browser", "web.browser.Main");
        spm.addActivityIfNotPresent(c);
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme("https");
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND, "text/plain");
        send.addCategory(Intent.CATEGORY_DEFAULT);
        spm.addIntentFilterForActivity(c, view);
        spm.addIntentFilterForActivity(c, send);
    }

    @Test
    public void drawerOpensToolsLinksShareAndDeletesAll() throws Exception {
        signedUp(100);
        Dashboard d = open().get();
        Menu menu = ((NavigationView) d.findViewById(R.id.nav_view_drawer)).getMenu();
        d.onNavigationItemSelected(menu.findItem(R.id.nav_kick));
        follow(d, KickCounterActivity.class);
        d.onNavigationItemSelected(menu.findItem(R.id.nav_contraction));
        follow(d, ContractionCalcActivity.class);
        handlers();
        int[] links = {R.id.nav_baby_video, R.id.nav_face, R.id.nav_blogger, R.id.nav_send};
        // When online, every link entry must start an https ACTION_VIEW intent.
        online(d, true);
        for (int id : links) {
            d.onNavigationItemSelected(menu.findItem(id));
            Intent i = shadowOf(d).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, i.getAction());
            assertEquals("https", i.getData().getScheme());
        }
        d.onNavigationItemSelected(menu.findItem(R.id.nav_share));
        Intent share = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must end with this package's store id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + d.getPackageName()));
        // When offline, the same entries start nothing and each shows a toast beginning with a
        // fixed text; the toasts are reset so every entry is checked on its own.
        online(d, false);
        for (int id : links) {
            ShadowToast.reset();
            d.onNavigationItemSelected(menu.findItem(id));
            assertNull(shadowOf(d).getNextStartedActivity());
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("تعذر الاتصال"));
        }
        PregnancyDbHelper db = new PregnancyDbHelper(d);
        db.insertWeight(15, 62.5f, 160f, "");
        // After confirming the delete dialog, the weight lookup for week 15 must return 9999, the
        // preferences must be empty, and LoginActivity must be started.
        d.onNavigationItemSelected(menu.findItem(R.id.deleteUser));
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals(9999, db.WeightRowID(15));
        assertTrue(prefs().getAll().isEmpty());
        follow(d, LoginActivity.class);
    }

    @Test
    public void optionsMenuShowsAboutAndExits() {
        signedUp(100);
        Dashboard d = open().get();
        assertTrue(shadowOf(d).clickMenuItem(R.id.action_about));
        assertTrue(dialog().isShowing());
        assertEquals(d.getString(R.string.help_about01),
                ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        shadowOf(d).clickMenuItem(R.id.exit);
        assertTrue(d.isFinishing());
    }

    @Test
    public void rateReminderShowsOnTheTwentiethOpeningAndYesOpensTheStore() throws Exception {
        signedUp(100);
        // With the counter at 18 and reminders on, the first opening only counts to 19. The second
        // opening shows the rating dialog with the five-star image.
        prefs().edit().putInt("OpenCounter", 18).putInt("RemindAgain", 1).commit();
        open();
        assertEquals(19, prefs().getInt("OpenCounter", 0));
        assertNull(ShadowDialog.getLatestDialog());
        Dashboard d = open().get();
        ImageView stars = dialog().findViewById(R.id.dialog_image);
        assertEquals(R.drawable.five_stars, shadowOf(stars.getDrawable()).getCreatedFromResId());
        handlers();
        online(d, true);
        // Yes turns reminders off (RemindAgain 0) and opens the store page. A later opening then
        // leaves the counter at 20.
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, prefs().getInt("RemindAgain", 1));
        assertEquals("https://play.google.com/store/apps/details?id=" + d.getPackageName(),
                shadowOf(d).getNextStartedActivity().getDataString());
        open();
        assertEquals(20, prefs().getInt("OpenCounter", 0));
    }

    @Test
    public void updatePopupShowsOnTheFirstAndEighthCheckAndYesStartsTheImmediateFlow() {
        signedUp(100);
        // After the first check shows the update popup and it is declined, checks 2 to 7 show
        // nothing and the eighth shows it again. Yes starts an IMMEDIATE flow and sets
        // updateWaitCounter to 0.
        AppUpdateManager.offerUpdate(UpdateAvailability.UPDATE_AVAILABLE);
        ActivityController<Dashboard> ctl = open();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        button(DialogInterface.BUTTON_NEGATIVE);
        for (int check = 2; check <= 7; check++) {
            ctl.pause().resume();
        }
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        ctl.pause().resume();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Collections.singletonList(AppUpdateType.IMMEDIATE), AppUpdateManager.startedFlows);
        assertEquals(0, prefs().getInt("updateWaitCounter", -1));
        // When an update is already in progress, a resume starts the flow again at once, without a
        // new popup.
        AppUpdateManager.offerUpdate(UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS);
        ctl.pause().resume();
        assertEquals(2, AppUpdateManager.startedFlows.size());
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    private static String posted(Intent alarm) {
        // The service is created with the alarm's intent and given one start command; the text is
        // read from its last foreground notification. null means nothing was posted, as when the
        // preferences are empty.
        NotificationService s = Robolectric.buildService(NotificationService.class, alarm).create().startCommand(0, 1).get();
        Notification n = shadowOf(s).getLastForegroundNotification();
        if (n == null) {
            return null;
        }
        assertEquals("PregnancyNotificationCH01", n.getChannelId());
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void weeklyAlarmStartsTheServiceThatPostsTheWeek() {
        signedUp(100);
        Dashboard d = open().get();
        assertNotNull(d.getSystemService(NotificationManager.class).getNotificationChannel("PregnancyNotificationCH01"));
        AlarmManager am = d.getSystemService(AlarmManager.class);
        // The dashboard must have created the notification channel and scheduled a weekly,
        // repeating RTC_WAKEUP alarm that targets NotificationService.
        org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(7 * AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Intent i = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotificationService.class.getName(), i.getComponent().getClassName());
        // A second opening two days later leaves the weekly trigger where the first one put it.
        long next = alarm.getTriggerAtMs();
        // Reopening two days later must keep the first trigger time, so each opening does not push
        // the weekly notification back.
        ShadowSystemClock.advanceBy(Duration.ofDays(2));
        open();
        assertEquals(next, shadowOf(am).peekNextScheduledAlarm().getTriggerAtMs());
        assertEquals("مبروك انت في الأسبوع 15 إعرفي تطور جنينك وتغير جسمك", posted(i));
        signedUp(14);
        // 14 days gives week 2, and 294 days, exactly 42 weeks, gives week 42 under the same
        // full-week rule as the dashboard. 295 days switches to a different message.
        assertTrue(posted(i).startsWith("مبروك انت في الأسبوع 2 "));
        signedUp(294);
        assertTrue(posted(i).startsWith("مبروك انت في الأسبوع 42 "));
        signedUp(295);
        assertTrue(posted(i).startsWith("نتمنى ان تكوني قد ولدتي"));
        prefs().edit().clear().commit();
        assertNull(posted(i));
    }
}
