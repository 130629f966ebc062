/*
 * Robolectric tests of the weight tracker. The first walks a user's path from the dashboard weight
 * field through baseline entry, the weekly table, a recreation with a dialog open, a baseline
 * change and the curve. The second checks a table of status bands against both WeightInitial and
 * WeightTable. The third upgrades a hand-built version-1 database. pick fills the NumberPickers of
 * the latest platform alert dialog and confirms it; shown returns the fragment in the placeholder,
 * which is how each step tells which page is on screen. Status is read back from the stored weight
 * row for a week as "G", "L" or "H".
 */
package com.brariria.android.pregnancy_advisor;

import static com.brariria.android.pregnancy_advisor.DashboardTest.text;
import static com.brariria.android.pregnancy_advisor.ToolsTest.click;
import static com.brariria.android.pregnancy_advisor.ToolsTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brariria.android.pregnancy_advisor.data.PregnancyDbHelper;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WeightTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /** Sets the pickers of the latest weight dialog (id, value pairs) and confirms it. */
    private static void pick(int... idValue) {
        // Reads the platform AlertDialog shadow; the curve help at the end is an appcompat dialog
        // and is checked through ShadowDialog instead.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Arguments alternate id and value, so pick(R.id.KgPicker, 70) sets a single picker.
        for (int i = 0; i < idValue.length; i += 2) {
            ((NumberPicker) d.findViewById(idValue[i])).setValue(idValue[i + 1]);
        }
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static Fragment shown(WeightActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.weight_content_placeholder);
    }

    private String storedStatus(int week) {
        try (Cursor c = new PregnancyDbHelper(app).getWeightDataRow(week)) {
            // Null when no row exists for the week; otherwise the row's "status" column.
            return c.moveToFirst() ? c.getString(c.getColumnIndex("status")) : null;
        }
    }

    private static List<Entry> values(ILineDataSet set) {
        return ((LineDataSet) set).getValues();
    }

    /** Dashboard's weight field, baseline entry and edit, weekly table and curve. */
    @Test
    public void weightTrackerAsUserRunsIt() throws Exception {
        RunApp.startProviders();
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, -136); // 19 weeks 3 days: week 20
        // Stores the start date as day#month#year, with Calendar's zero-based month, next to a
        // name, so the dashboard opens as if the user had signed up.
        app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putString("Name", "Mona")
                .putString("P_Date", start.get(Calendar.DAY_OF_MONTH) + "#" + start.get(Calendar.MONTH)
                        + "#" + start.get(Calendar.YEAR)).commit();
        Dashboard dash = Robolectric.buildActivity(Dashboard.class).setup().get();
        idle();
        click(dash, R.id.mother_weight_val);
        // Replays the intent the weight field started, keeping the controller for the recreation
        // below.
        ActivityController<WeightActivity> ctl = Robolectric.buildActivity(WeightActivity.class,
                shadowOf(dash).getNextStartedActivity()).setup();
        WeightActivity w = ctl.get();
        idle();

        click(w, R.id.enterButton);
        // 1 m plus 60 cm gives 1.60 m, and 60 kg plus 0 g gives 60 kg, shown as "60.0" and 1.6.
        pick(R.id.meterPicker, 1, R.id.centiPicker, 60, R.id.KgPicker, 60, R.id.gramPicker, 0);
        assertEquals("60.0", text(w, R.id.WeightBeforeVal));
        assertEquals(1.6f, Float.parseFloat(text(w, R.id.LengthBeforeVal)), 1e-4f);

        click(w, R.id.table_card);
        ListView list = w.findViewById(R.id.weight_list_view);
        // At week 20 the table has twenty rows, and row 0 is the current week, as checked below.
        assertEquals(20, list.getAdapter().getCount());
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        // The screen turns while the dialog is open: the table and dialog come back, and OK saves.
        w = ctl.recreate().get();
        idle();
        list = w.findViewById(R.id.weight_list_view);
        // 64 kg lies inside the week-20 band for a 60 kg baseline, so it is stored as "G".
        pick(R.id.KgPicker01, 64, R.id.gramPicker01, 0); // band 63.3..65.5
        assertEquals("G", storedStatus(20));
        TextView status = list.getChildAt(0).findViewById(R.id.weight_row_status);
        assertEquals("الأسبوع 20", ((TextView) list.getChildAt(0).findViewById(R.id.weight_row_week)).getText().toString());
        assertEquals("مناسب", status.getText().toString());

        w.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertTrue(shown(w) instanceof WeightInitial);
        click(w, R.id.initModify);
        // A 70 kg baseline re-rates the stored week-20 weight: 64 is below 72.6, so the row turns
        // to "L". The BMI is 70 / 1.6² = 27.34.
        pick(R.id.KgPicker, 70); // BMI 27.3: band at week 20 is 72.6..74.8
        assertEquals("70.0", text(w, R.id.WeightBeforeVal));
        assertEquals("L", storedStatus(20));

        click(w, R.id.table_card);
        click(w, R.id.weight_curve_btn);
        assertTrue(shown(w) instanceof WeightCurve);
        List<ILineDataSet> sets = ((LineChart) w.findViewById(R.id.chart)).getData().getDataSets();
        // Four data sets: two band lines, the user's entries and the current week's point.
        assertEquals(4, sets.size());
        // Third point of each band line: 72 + 0.4 × 28 = 83.2 and 70.5 + 0.3 × 27 = 78.6.
        assertEquals(72 + 0.4f * 28, values(sets.get(0)).get(2).getY(), 1e-3f);
        assertEquals(70.5f + 0.3f * 27, values(sets.get(1)).get(2).getY(), 1e-3f);
        List<Entry> all = values(sets.get(2));
        // The entries hold the 70 kg baseline first, then the week-20 point at x = 20.
        assertEquals(2, all.size());
        assertEquals(70f, all.get(0).getY(), 0f);
        assertEquals(20f, all.get(1).getX(), 0f);
        List<Entry> now = values(sets.get(3));
        assertEquals(1, now.size());
        // The last set holds only the current week's 64 kg.
        assertEquals(64f, now.get(0).getY(), 0f);

        click(w, R.id.curve_help);
        assertTrue(ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Status bands: no baseline, band edges, trimester switch, BMI classes; both calculators agree. */
    @Test
    public void weightStatusBands() {
        WeightActivity w = Robolectric.buildActivity(WeightActivity.class).setup().get();
        idle();
        WeightInitial init = (WeightInitial) shown(w);
        click(w, R.id.table_card);
        WeightTable table = (WeightTable) shown(w);
        PregnancyDbHelper db = new PregnancyDbHelper(app);

        // For a 60 kg baseline (BMI 23.4) the week-20 band is 63.3..65.5: 63.2 is "L", 65.6 is
        // "H", and both edges are "G". At week 10 the band is 60.4..61.5. The same 62.3 kg is "H"
        // at week 13 but "G" at week 14, where the band moves up. Without a baseline the result is
        // "xx".
        Object[][] cases = {
                // baseline kg, week, weight, expected (length 1.60 m)
                {0f, 20, 64f, "xx"},
                {60f, 20, 64f, "G"}, {60f, 20, 63.2f, "L"}, {60f, 20, 63.3f, "G"},
                {60f, 20, 65.5f, "G"}, {60f, 20, 65.6f, "H"},
                {60f, 10, 60.3f, "L"}, {60f, 10, 60.4f, "G"}, {60f, 10, 61.5f, "G"}, {60f, 10, 61.6f, "H"},
                {60f, 13, 62.3f, "H"}, {60f, 14, 62.3f, "G"}, {60f, 14, 60.8f, "L"},
                {45f, 20, 51.2f, "G"}, {45f, 20, 48.9f, "L"},          // BMI 17.6: 49..51.2
                {63.7f, 20, 68.9f, "G"}, {63.8f, 20, 68.9f, "H"},      // BMI 24.88 vs 24.92
                {70f, 20, 72.5f, "L"}, {70f, 20, 74.8f, "G"},          // BMI 27.3: 72.6..74.8
                {76.5f, 20, 79f, "L"}, {76.6f, 20, 79f, "G"},          // BMI 29.88 vs 29.92
                {80f, 20, 84.1f, "G"}, {80f, 20, 84.2f, "H"},          // BMI 31.3: 81.9..84.1
        };
        for (Object[] c : cases) {
            float base = (Float) c[0];
            if (base > 0) {
                // The week-0 row holds the baseline. WeightRowID returns 9999 when that row is
                // missing, so the first case that has a baseline inserts the row and later cases
                // update it; the 0 kg case runs first, before any row exists.
                if (db.WeightRowID(0) == 9999) db.insertWeight(0, base, 1.6f, "NA");
                else db.updatWeight(0, base, 1.6f, "NA");
            }
            int week = (Integer) c[1];
            float kg = (Float) c[2];
            String where = base + "kg week " + week + " at " + kg;
            // The two fragments compute the status separately, and both must return the same
            // letter for each case.
            assertEquals(where, c[3], table.calcWeightStatus(week, kg));
            assertEquals("WeightInitial vs WeightTable: " + where, c[3], init.calcWeightStatus(week, kg));
        }
    }

    /** A version-1 database gains the version-2 tables on upgrade and keeps its rows. */
    @Test
    public void upgradeFromVersion1KeepsRows() {
        File path = app.getDatabasePath("pregnancy.db");
        path.getParentFile().mkdirs();
        // Builds the file a version-1 app would leave behind: only KicksTable and ContrTable, one
        // row each, and user_version 1.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        old.execSQL("CREATE TABLE KicksTable (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "date TEXT NOT NULL, start TEXT NOT NULL, finish TEXT NOT NULL, "
                + "period TEXT NOT NULL, quantity INTEGER NOT NULL);");
        old.execSQL("CREATE TABLE ContrTable (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "date TEXT NOT NULL, start TEXT NOT NULL, finish TEXT NOT NULL, "
                + "duration TEXT NOT NULL, interval TEXT NOT NULL);");
        old.execSQL("INSERT INTO KicksTable (date, start, finish, period, quantity) VALUES (?, ?, ?, ?, ?)",
                new Object[]{"1/1", "10:00", "10:30", "30", 7});
        old.execSQL("INSERT INTO ContrTable (date, start, finish, duration, interval) VALUES (?, ?, ?, ?, ?)",
                new Object[]{"1/1", "11:00", "11:01", "60", "300"});
        old.setVersion(1);
        old.close();

        // Opening through the helper finds version 1 and upgrades the file to version 2 while
        // keeping the old rows.
        PregnancyDbHelper db = new PregnancyDbHelper(app);
        assertEquals(2, db.getReadableDatabase().getVersion());
        try (Cursor k = db.getAllData(); Cursor c = db.getAllContrData()) {
            assertTrue(k.moveToFirst());
            assertEquals(7, k.getInt(k.getColumnIndex("quantity")));
            assertTrue(c.moveToFirst());
            assertEquals("300", c.getString(c.getColumnIndex("interval")));
        }
        db.insertWeight(0, 60f, 1.6f, "NA");
        // The weight table exists after the upgrade, since the week-0 row can be found.
        assertTrue(db.WeightRowID(0) != 9999);
        db.insertBagBaby("a", 0);
        db.insertBagMom("b", 0);
        // An item stored with 1 counts as checked, so the companion count is 0 while baby and
        // mother, stored with 0, each count 1.
        db.insertBagFriend("c", 1);
        assertEquals(1, db.CountBagBaby());
        assertEquals(1, db.CountBagMom());
        assertEquals(0, db.CountBagFriend());
    }
}
