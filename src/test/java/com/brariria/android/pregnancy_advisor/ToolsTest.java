/*
 * Robolectric tests of the tool screens (kick counter, contraction timer, hospital bag and
 * exercises), driven as a user would: click a view, let the main looper run, then read a grid, a
 * list or the latest dialog. Each helper that acts idles afterwards, so handlers and dialogs have
 * run before the next assertion. The grid helpers read adapter items rather than views and join
 * them with "|", so one string compares a whole table. PregnancyDbHelper checks the database rows
 * beside the screen. providers runs before every test so that the app's content providers exist;
 * click and idle are also imported by WeightTest.
 */
package com.brariria.android.pregnancy_advisor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brariria.android.pregnancy_advisor.data.PregnancyDbHelper;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    private Context app;

    @Before
    public void providers() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Each test gets a fresh application, so the providers have to be started again before any
        // screen reads its data.
        RunApp.startProviders();
    }

    private static <T extends Activity> T start(Class<T> c, Intent i) {
        // setup() drives create, start and resume; the idle then runs anything those steps posted.
        T a = Robolectric.buildActivity(c, i).setup().get();
        idle();
        return a;
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** All texts under a view, joined by "|". */
    static String texts(View v) {
        StringBuilder b = new StringBuilder();
        // Walks the tree depth first; buttons and edit fields extend TextView, so their texts are
        // included, each followed by "|".
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    static AlertDialog dialog() {
        // Robolectric keeps the last dialog that was shown even after it is dismissed, so this can
        // return a closed dialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String dialogText() {
        return texts(dialog().getWindow().getDecorView());
    }

    private static void pickItem(int which) {
        ListView l = dialog().getListView();
        // Position and id are both set to which; the row must already be laid out, or getChildAt
        // returns null.
        l.performItemClick(l.getChildAt(which), which, which);
        idle();
    }

    static void button(int which) {
        dialog().getButton(which).performClick();
        idle();
    }

    private static String grid(Activity a) {
        AdapterView<?> g = a.findViewById(R.id.gridView1);
        StringBuilder b = new StringBuilder();
        // The grid adapter holds one item per cell, five per row (date, start, finish, period or
        // duration, count or interval), so every five items make one table row.
        for (int i = 0; i < g.getAdapter().getCount(); i++) b.append(g.getAdapter().getItem(i)).append('|');
        return b.toString();
    }

    private static int cells(Activity a) {
        // Counts cells rather than rows: 5 is one row and 10 is two.
        return ((AdapterView<?>) a.findViewById(R.id.gridView1)).getAdapter().getCount();
    }

    private static String today() {
        // Uses the pattern the tests store dates in; substring(0, 6) keeps the "dd MMM" part, for
        // example "01 Jan", which is what the grid shows.
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date());
    }

    // Each entry opens its screen, and that screen starts.
    @Test
    public void toolsEntriesOpenTheirScreens() {
        int[] ids = {R.id.tool_kick, R.id.tool_contraction, R.id.tool_bag, R.id.tool_exercise, R.id.tool_offers};
        Class<?>[] screens = {KickCounterActivity.class, ContractionCalcActivity.class, BagActivity.class,
                ExerciseActivity.class, OffersActivity.class};
        for (int i = 0; i < ids.length; i++) {
            // A new ToolsActivity is built for each entry, so every click starts from the same
            // untouched screen.
            ToolsActivity tools = start(ToolsActivity.class, null);
            click(tools, ids[i]);
            Intent next = shadowOf(tools).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Building the target from the captured intent shows that the screen inflates with
            // that intent.
            assertNotNull(start(screens[i].asSubclass(Activity.class), next).getWindow().getDecorView());
        }
    }

    // The kick counter: counting, the notice at exactly 10, the grid, the help and both deletes.
    @Test
    public void kickCounterCountsNoticesAndDeletes() {
        // Seeds an older day with 4 kicks, so the grid opens with one row of five cells and today
        // has no row yet.
        new PregnancyDbHelper(app).insertKick("01 Jan 2000", "10:00:00", "10:30:00", "0:30:0", 4);
        KickCounterActivity k = start(KickCounterActivity.class, null);
        TextView count = k.findViewById(R.id.KickNoView);
        assertEquals("0", count.getText().toString());
        assertEquals(5, cells(k));
        click(k, R.id.kickButton);
        assertEquals("1", count.getText().toString());
        // Today's new row comes before the seeded day, with a zero period and a count of 1.
        assertTrue(grid(k), grid(k).matches(today().substring(0, 6) + "\\|\\d\\d:\\d\\d\\|\\d\\d:\\d\\d\\|0:0:0\\|1\\|01 Jan.*"));
        // the count lives in the row, so it survives a restart
        k = start(KickCounterActivity.class, null);
        count = k.findViewById(R.id.KickNoView);
        assertEquals("1", count.getText().toString());
        // Kicks 2 to 9 bring the count to 9 with no dialog; the 10th click below shows the notice.
        for (int i = 2; i <= 9; i++) click(k, R.id.kickButton);
        assertNull("no notice before the 10th kick", ShadowDialog.getLatestDialog());
        click(k, R.id.kickButton);
        assertEquals("10", count.getText().toString());
        assertTrue(dialog().isShowing());
        assertTrue(dialogText(), dialogText().contains("تنبيه"));
        Dialog notice = dialog();
        button(DialogInterface.BUTTON_NEUTRAL);
        click(k, R.id.kickButton);
        // The 11th kick shows no new dialog, so the latest dialog is still the dismissed notice
        // itself.
        assertSame("no second notice after 10", notice, ShadowDialog.getLatestDialog());
        assertEquals("11", count.getText().toString());
        // Still only today's row and the seeded one: two rows of five cells.
        assertEquals("one row per day", 10, cells(k));
        Cursor c = new PregnancyDbHelper(app).getAllData();
        assertEquals(2, c.getCount());
        c.moveToFirst();
        // As in the grid, the cursor's first row is today's, holding all 11 kicks.
        assertEquals(11, c.getInt(c.getColumnIndex("quantity")));
        assertTrue(c.getString(c.getColumnIndex("period")).matches("\\d+:\\d+:\\d+"));
        c.close();

        click(k, R.id.kickHelp);
        assertTrue(dialogText().contains(k.getString(R.string.kicks_help)));
        button(DialogInterface.BUTTON_NEUTRAL);

        // "delete last day" removes only today's row
        click(k, R.id.tableDelete);
        // Item 0 deletes only today's row and resets the counter to 0, leaving the seeded day;
        // item 1 below clears every row.
        pickItem(0);
        assertEquals("01 Jan|10:00|10:30|0:30:0|4|", grid(k));
        assertEquals("0", count.getText().toString());
        click(k, R.id.kickButton);
        click(k, R.id.tableDelete);
        pickItem(1);
        assertEquals(0, cells(k));
        assertEquals("0", count.getText().toString());
    }

    // The contraction timer: start/stop stores one, a second gets an interval, both deletes, help.
    @Test
    public void contractionTimerStoresDurationAndInterval() {
        ContractionCalcActivity a = start(ContractionCalcActivity.class, null);
        assertEquals(0, cells(a));
        click(a, R.id.contrButton);
        // Moves the clock 125 s (2 min 5 s) between start and stop, so the duration is stored as
        // "2:5" with neither part padded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(125));
        click(a, R.id.contrButton);
        // duration "m:s" unpadded; the day's first has "-" as interval
        assertTrue(grid(a), grid(a).matches(today().substring(0, 6) + "\\|\\d\\d:\\d\\d\\|\\d\\d:\\d\\d\\|2:5\\|-\\|"));
        assertTrue(((TextView) a.findViewById(R.id.interval)).getText().toString().endsWith(" -"));
        // whole hours are dropped from the duration
        click(a, R.id.contrButton);
        // 3725 s is 1 h 2 min 5 s; the hour is dropped, so the duration again reads "2:5".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3725));
        click(a, R.id.contrButton);
        String[] g = grid(a).split("\\|");
        // Two rows of five cells. The newest contraction comes first, so g[3] is its duration and
        // g[4] its "h:m:s" interval, while the older row keeps "-".
        assertEquals(10, g.length);
        assertEquals("2:5", g[3]);
        assertTrue(g[4], g[4].matches("\\d+:\\d+:\\d+"));
        // The interval label shows the newest row's interval after a space.
        assertTrue(((TextView) a.findViewById(R.id.interval)).getText().toString().endsWith(" " + g[4]));

        click(a, R.id.contHelp);
        assertTrue(dialogText().contains(a.getString(R.string.cont_help)));
        button(DialogInterface.BUTTON_NEUTRAL);

        click(a, R.id.contrTableDelete);
        // Item 0 removes only the newest contraction, leaving the day's first one with its "-"
        // interval; item 1 removes the rest.
        pickItem(0);
        assertEquals(5, cells(a));
        assertEquals("-", grid(a).split("\\|")[4]);
        click(a, R.id.contrTableDelete);
        pickItem(1);
        assertEquals(0, cells(a));
    }

    // Under an Arabic locale, duration and interval are stored in Arabic-Indic digits.
    @Test
    @Config(qualifiers = "ar")
    public void contractionArabicDigits() {
        ContractionCalcActivity a = start(ContractionCalcActivity.class, null);
        for (int i = 0; i < 2; i++) {
            click(a, R.id.contrButton);
            // Two contractions of 125 s each give one duration and one interval to check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(125));
            click(a, R.id.contrButton);
        }
        String[] g = grid(a).split("\\|");
        // Duration and interval use Arabic-Indic digits; g[9], the older row's interval, stays
        // "-".
        assertEquals("٢:٥", g[3]);
        assertTrue(g[4], g[4].matches("[٠-٩]+:[٠-٩]+:[٠-٩]+"));
        assertEquals("-", g[9]);
    }

    // The interval runs from the last finish of the day to this start, as "h:m:s".
    @Test
    public void contractionIntervalFromLastFinish() {
        // In a zone where it is about 15:00, 65 s ago is still today at any hour.
        TimeZone zone = TimeZone.getDefault();
        // afternoonZone changes the default time zone, which is why the finally block restores the
        // saved zone.
        DashboardTest.afternoonZone();
        try {
            ContractionCalcActivity a = start(ContractionCalcActivity.class, null);
            Calendar past = Calendar.getInstance();
            past.add(Calendar.SECOND, -65);
            // Seeds a contraction for today that finished 65 s ago; "kk" is the hour field with
            // range 1..24.
            new PregnancyDbHelper(app).insertContraction(today(), "00:00:00",
                    new SimpleDateFormat("kk:mm:ss", Locale.getDefault()).format(past.getTime()), "0:1", "-");
            click(a, R.id.contrButton);
            // Start and stop right away, so the interval from the seeded finish is 65 s, written
            // "0:1:5", or "0:1:6" if a second ticks over between the steps.
            click(a, R.id.contrButton);
            assertTrue(grid(a), grid(a).split("\\|")[4].matches("0:1:[56]"));
        } finally {
            // Restores the zone so that later tests see the default again.
            TimeZone.setDefault(zone);
        }
    }

    private static View row(ListView l, int i) {
        idle();
        // A ListView only has child views for its visible rows, so the adapter position is offset
        // by the first visible one; the idle before it lets the list lay out.
        View v = l.getChildAt(i - l.getFirstVisiblePosition());
        assertNotNull("row " + i + " not laid out", v);
        return v;
    }

    private static void tap(ListView l, int i) {
        // Uses the adapter's own id for that position, as a real tap on the row would.
        l.performItemClick(row(l, i), i, l.getItemIdAtPosition(i));
        idle();
    }

    private static String shown(Activity a, int id) {
        TextView t = a.findViewById(id);
        // Any state other than VISIBLE, whether INVISIBLE or GONE, is reported as "hidden".
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "hidden";
    }

    private static void fab(Activity a, String entry) {
        // Opens the add-item dialog, types the entry into its field and confirms it.
        click(a, R.id.bagFab);
        ((EditText) dialog().findViewById(R.id.editText01)).setText(entry);
        button(DialogInterface.BUTTON_POSITIVE);
    }

    // The hospital bag: seeding and counts, checking rows until the tick shows, adding and deleting items.
    @Test
    public void hospitalBagSeedsChecksAddsAndDeletes() {
        PregnancyDbHelper db = new PregnancyDbHelper(app);
        BagActivity a = start(BagActivity.class, null);
        // The seeded lists hold 24 mother, 20 baby and 5 companion items, all unchecked.
        assertEquals("24", shown(a, R.id.mom_remain02));
        assertEquals("20", shown(a, R.id.baby_remain02));
        assertEquals("5", shown(a, R.id.friend_remain02));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.friend_tick).getVisibility());
        click(a, R.id.cardView_friend);
        ListView list = a.findViewById(R.id.bag_list_view);
        assertEquals(5, list.getAdapter().getCount());
        assertTrue(texts(row(list, 0)).startsWith(a.getString(R.string.BagFriend1) + "|"));
        tap(list, 0);
        // A tap checks the row and CountBagFriend drops by one, so it counts unchecked items; a
        // second tap on the same row restores the count.
        assertEquals(4, db.CountBagFriend());
        tap(list, 0);
        assertEquals("a second tap unchecks", 5, db.CountBagFriend());
        // After the pair of taps all five rows are unchecked, so one tap on each checks them all
        // and the count reaches 0.
        for (int i = 0; i < 5; i++) tap(list, i);
        assertEquals(0, db.CountBagFriend());
        // Back returns from the list to the cards: the companion card hides its count and shows
        // its tick and complete mark, while the mother card keeps 24.
        a.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertEquals("hidden", shown(a, R.id.friend_remain02));
        assertEquals(View.VISIBLE, a.findViewById(R.id.friend_tick).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.friend_complete).getVisibility());
        assertEquals("24", shown(a, R.id.mom_remain02));

        click(a, R.id.cardView_friend);
        list = a.findViewById(R.id.bag_list_view);
        fab(a, "شاحن");
        assertEquals(6, list.getAdapter().getCount());
        assertTrue(texts(row(list, 5)).startsWith("شاحن|"));
        // A new item starts unchecked, so the count rises from 0 to 1.
        assertEquals(1, db.CountBagFriend());
        fab(a, "  ");
        // A blank entry of spaces adds neither a list row nor a table row.
        assertEquals("an empty entry adds nothing", 6, list.getAdapter().getCount());
        assertEquals(6, db.getAllDataBagFriend().getCount());

        row(list, 5).findViewById(R.id.imageDelete).performClick();
        idle();
        // NEGATIVE cancels the delete and the row stays.
        button(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(6, list.getAdapter().getCount());
        row(list, 5).findViewById(R.id.imageDelete).performClick();
        idle();
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals(5, db.getAllDataBagFriend().getCount());
        // Deleting the only unchecked item leaves 0 unchecked, with the five checked rows still
        // stored.
        assertEquals(0, db.CountBagFriend());
    }

    // The entry opens the exercise list with the 13 exercises; Back shows the entry again.
    @Test
    public void exercisesListThirteen() {
        // The controller is kept so the activity can be taken through a restart below.
        ActivityController<ExerciseActivity> c = Robolectric.buildActivity(ExerciseActivity.class).setup();
        ExerciseActivity a = c.get();
        click(a, R.id.enterExercise);
        assertEquals(View.GONE, a.findViewById(R.id.ExerciseInitLayout).getVisibility());
        // Leaving the app and coming back keeps the list alone on screen.
        c.pause().stop().restart().start().resume();
        assertEquals(View.GONE, a.findViewById(R.id.ExerciseInitLayout).getVisibility());
        ListView list = a.findViewById(R.id.exercise_list);
        assertEquals(13, list.getAdapter().getCount());
        for (int i = 0; i < 13; i++) {
            String t = texts(list.getAdapter().getView(i, null, list));
            int n = i + 1;
            // Titles and bodies are looked up by name (TTL_Exer1..13 and Body_Exer1..13); each
            // row's text starts with its title and contains its body.
            assertTrue(t, t.startsWith(a.getString(a.getResources().getIdentifier("TTL_Exer" + n, "string", a.getPackageName())) + "|"));
            assertTrue(t.contains(a.getString(a.getResources().getIdentifier("Body_Exer" + n, "string", a.getPackageName()))));
        }
        a.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ExerciseInitLayout).getVisibility());
    }
}
