/*
 * Robolectric tests of the week screen: each test stores a start date some days back through
 * DashboardTest.signedUp, builds MeAndBaby, and reads the week back from the "P_Week" preference
 * and from the views. The helpers turn view state into short strings, so one assertEquals checks a
 * whole screen. strip gives the highlighted week buttons and the strip size, and cells gives the
 * lit week-in-month cells. openCard clicks one of the four cards, checks the flags on the captured
 * intent and starts InfoActivity from it. The date must be stored before the activity is built,
 * because setup() computes the week at once.
 */
package com.brariria.android.pregnancy_advisor;

import static com.brariria.android.pregnancy_advisor.DashboardTest.prefs;
import static com.brariria.android.pregnancy_advisor.DashboardTest.signedUp;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MeAndBabyTest {

    /**
     * Card ids in the order openCard indexes them; card i is expected to send an intent whose
     * flags equal i + 1.
     */
    private static final int[] CARDS = {R.id.baby, R.id.mother, R.id.meal, R.id.tips};
    /**
     * Index 0 is the first week of the month, so a lit cell at index i is reported as digit i + 1.
     */
    private static final int[] CELLS = {R.id.week_1_txt, R.id.week_2_txt, R.id.week_3_txt, R.id.week_4_txt, R.id.week_5_txt};

    /** Stores a start date daysAgo days back (a multiple of 7, so the hour of the day can't shift the week). */
    private static ActivityController<MeAndBaby> meAndBaby(int daysAgo) {
        signedUp(daysAgo);
        // setup() runs create, start and resume, so the week and the strip are already filled in
        // when the caller reads them.
        return Robolectric.buildActivity(MeAndBaby.class).setup();
    }

    private static View weekButton(Activity a, int week) {
        // Each child of the scroll layout wraps one week button as its own first child, so week n
        // is child n - 1: week 10 is child 9.
        return ((ViewGroup) ((ViewGroup) a.findViewById(R.id.main_scrol_layout)).getChildAt(week - 1)).getChildAt(0);
    }

    /** The highlighted week buttons, then "/" and the number of buttons in the strip. */
    private static String strip(Activity a) {
        ViewGroup weeks = a.findViewById(R.id.main_scrol_layout);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < weeks.getChildCount(); i++) {
            View b = weekButton(a, i + 1);
            // A button counts as highlighted when its background was inflated from the selected
            // drawable resource; a result such as "3,/42" means only week 3 is highlighted among
            // 42 buttons.
            if (shadowOf(b.getBackground()).getCreatedFromResId() == R.drawable.background_selected_scroll_item) {
                s.append(((TextView) b).getText()).append(',');
            }
        }
        // Nothing before the "/" means no button is highlighted, as happens at week 0 and at week
        // 43.
        return s + "/" + weeks.getChildCount();
    }

    /** The week-in-month cells in white text, "5" only when the fifth cell shows. */
    private static String cells(Activity a) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            TextView cell = a.findViewById(CELLS[i]);
            // Digits are appended in cell order, so "3" means only the third cell is white.
            if (cell.getCurrentTextColor() == Color.WHITE) s.append(i + 1);
        }
        // "+5" reports that the fifth cell is visible, whether or not it is lit: "5+5" is a
        // five-week month at its fifth week, "1+5" the same month at its first week, and "" a
        // four-week month with no cell lit.
        return s + (a.findViewById(R.id.week_5_txt).getVisibility() == View.VISIBLE ? "+5" : "");
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static InfoActivity openCard(Activity a, int card) {
        a.findViewById(CARDS[card]).performClick();
        Intent next = ArticlesTest.next(a, InfoActivity.class);
        // Baby gives flag 1, mother 2, meal 3 and tips 4.
        assertEquals(card + 1, next.getFlags());
        // The captured intent is replayed by hand, since Robolectric records started activities
        // without running them.
        return Robolectric.buildActivity(InfoActivity.class, next).setup().get();
    }

    private static String string(String name) {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // Resolves a string resource by its name at run time, so a test can build names such as
        // "BW12_Tit1" from a card prefix and a week number.
        return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
    }

    @Test
    public void showsTheCurrentWeekAndOpensTheFourCards() {
        // 21 days is exactly 3 weeks, so the stored week is "3".
        ActivityController<MeAndBaby> c = meAndBaby(21);
        MeAndBaby a = c.get();
        assertEquals("3", prefs().getString("P_Week", null));
        assertEquals("3,/42", strip(a));
        assertEquals("أسابيع الشهر الاول", text(a.getWindow().getDecorView(), R.id.month_txt));
        assertEquals("3", cells(a));

        // Picking a week overwrites the stored week and moves the highlight to that button alone.
        weekButton(a, 10).performClick();
        assertEquals("10", prefs().getString("P_Week", null));
        assertEquals("10,/42", strip(a));

        for (int card = 0; card < 4; card++) {
            openCard(a, card);
        }
        // Back from the info screen: the week is derived from the date again, the strip stays 1..42.
        c.pause().stop().restart().start().resume();
        assertEquals("3", prefs().getString("P_Week", null));
        assertEquals("3,/42", strip(a));
    }

    @Test
    public void infoListsThePickedWeekForEachCard() {
        MeAndBaby a = meAndBaby(21).get();
        weekButton(a, 12).performClick();
        // Paired with CARDS by index: the strings for card i are named prefixes[i], the week
        // number, then "_Tit1" or "_Cont1".
        String[] prefixes = {"BW", "MW", "FW", "TW"};
        for (int card = 0; card < 4; card++) {
            InfoActivity info = openCard(a, card);
            assertEquals("الإسبوع(12)", text(info.getWindow().getDecorView(), R.id.infoTitleBar));
            ListView list = info.findViewById(R.id.list);
            // At week 12 each card lists exactly one paragraph.
            assertEquals(1, list.getAdapter().getCount());
            // A null convertView makes the adapter inflate a fresh row, so it can be read without
            // laying out the list.
            View row = list.getAdapter().getView(0, null, list);
            assertEquals(string(prefixes[card] + "12_Tit1"), text(row, R.id.paragraph_title));
            assertEquals(string(prefixes[card] + "12_Cont1"), text(row, R.id.paragraph_content));
        }
    }

    @Test
    public void weekAndMonthBoundaries() {
        // Each case holds days back, stored week, month title, cells string and strip string; the
        // week is the day count divided by 7, so 63 gives 9 and 301 gives 43. Weeks 0 and 43 fall
        // outside 1..42: no title, no lit cell and no highlighted button, yet the fifth cell still
        // shows.
        Object[][] cases = {
                {0, "0", "", "+5", "/42"},
                {28, "4", "أسابيع الشهر الاول", "4", "4,/42"},
                {63, "9", "أسابيع الشهر الثالث", "1+5", "9,/42"},
                {91, "13", "أسابيع الشهر الثالث", "5+5", "13,/42"},
                {98, "14", "أسابيع الشهر الرابع", "1", "14,/42"},
                {294, "42", "أسابيع الشهر العاشر", "2", "42,/42"},
                {301, "43", "", "+5", "/42"},
        };
        for (Object[] k : cases) {
            MeAndBaby a = meAndBaby((Integer) k[0]).get();
            String at = "days " + k[0];
            assertEquals(at, k[1], prefs().getString("P_Week", null));
            assertEquals(at, k[2], text(a.getWindow().getDecorView(), R.id.month_txt));
            assertEquals(at, k[3], cells(a));
            assertEquals(at, k[4], strip(a));
        }
        // Back on the kept screen a week later, in the next month: only the new week's cell is lit.
        ActivityController<MeAndBaby> c = meAndBaby(91);
        signedUp(98);
        c.pause().stop().restart().start().resume();
        // "1" without "+5" means the fifth cell's white text from week 13 was cleared and the cell
        // is hidden.
        assertEquals("1", cells(c.get()));
        // In this four-week month the month title spans 4 columns of its table row.
        assertEquals(4, ((TableRow.LayoutParams) c.get().findViewById(R.id.month_txt).getLayoutParams()).span);
    }

    @Test
    public void infoAtWeek42ListsAndPastItCongratulates() {
        // 294 days is week 42, the last week with content: one row and no dialog.
        InfoActivity info = openCard(meAndBaby(294).get(), 0);
        assertEquals(1, ((ListView) info.findViewById(R.id.list)).getAdapter().getCount());
        assertNull(ShadowDialog.getLatestDialog());

        // 301 days is week 43: the list is empty and a dialog is shown instead.
        info = openCard(meAndBaby(301).get(), 0);
        assertEquals(0, ((ListView) info.findViewById(R.id.list)).getAdapter().getCount());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("مبارك إن شاء الله", text(dialog.getWindow().getDecorView(), R.id.titleText));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive click is posted, so the main looper must run before the started activity
        // can be read.
        ShadowLooper.idleMainLooper();
        assertEquals(MeAndBaby.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        assertFalse(dialog.isShowing());
    }
}
