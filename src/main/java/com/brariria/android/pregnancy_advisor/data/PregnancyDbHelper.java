/*
 * Owns the SQLite database behind the app: six tables for kick sessions, contractions, weekly
 * weights and three checklist bags, created on first open and added on upgrade. Each table gets
 * insert, read, update and delete helpers that fetch the database from SQLiteOpenHelper on every
 * call. Read helpers return open cursors that the caller must close. The *RowID lookups close
 * their own cursor and return 9999 when nothing matches, which callers test before choosing insert
 * or update. The weight table is keyed by week rather than id, and WeightTable reads week 0 as the
 * baseline weight and length.
 */
package com.brariria.android.pregnancy_advisor.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class PregnancyDbHelper extends SQLiteOpenHelper {


    private static final String DATABASE_NAME = "pregnancy.db";
    /**
     * Statement prefix for the whole-table clears in deleteTable and deleteContrTable.
     */
    private static final String DEL = "DELETE FROM ";
    /**
     * Database version. If you change the database schema, you must increment the database version.
     */
    private static final int DATABASE_VERSION = 2;


    /**
     * Kick sessions: date, start and finish times and period stored as text, plus an integer kick
     * count.
     */
    private static final String SQL_CREATE_KICKS_TABLE = "CREATE TABLE KicksTable (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "date TEXT NOT NULL, start TEXT NOT NULL, finish TEXT NOT NULL, "
            + "period TEXT NOT NULL, quantity INTEGER NOT NULL);";

    /**
     * Contractions store duration and interval as text; insertContraction writes its period
     * argument into duration.
     */
    private static final String SQL_CREATE_CONTRACTION_TABLE = "CREATE TABLE ContrTable (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "date TEXT NOT NULL, start TEXT NOT NULL, finish TEXT NOT NULL, "
            + "duration TEXT NOT NULL, interval TEXT NOT NULL);";


    /**
     * Rows are looked up by week, not id; length is the only nullable column, and calcWeightStatus
     * reads it together with weight from the week 0 row.
     */
    private static final String SQL_CREATE_WEIGHT_TABLE = "CREATE TABLE WeightTable (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "week INTEGER NOT NULL, weight REAL NOT NULL, length REAL, "
            + "status TEXT NOT NULL);";

    /**
     * The three bag tables share one shape: a text item and an integer selected flag, which the
     * CountBag methods count when it is 0.
     */
    private static final String SQL_CREATE_BAG_BABY_TABLE = "CREATE TABLE BagBaby (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "description TEXT NOT NULL, selected INTEGER NOT NULL); ";

    private static final String SQL_CREATE_BAG_MOM_TABLE = "CREATE TABLE BagMom (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "description TEXT NOT NULL, selected INTEGER NOT NULL); ";

    private static final String SQL_CREATE_BAG_FRIEND_TABLE = "CREATE TABLE BagFriend (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "description TEXT NOT NULL, selected INTEGER NOT NULL); ";

    /**
     * A null cursor factory means the default cursor is used; the file itself is opened lazily on
     * the first getReadableDatabase or getWritableDatabase call.
     */
    public PregnancyDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs when the database file does not exist yet, creating all six tables; SQLiteOpenHelper
     * wraps it in a transaction.
     */
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_KICKS_TABLE);
        db.execSQL(SQL_CREATE_CONTRACTION_TABLE);
        db.execSQL(SQL_CREATE_WEIGHT_TABLE);
        db.execSQL(SQL_CREATE_BAG_BABY_TABLE);
        db.execSQL(SQL_CREATE_BAG_MOM_TABLE);
        db.execSQL(SQL_CREATE_BAG_FRIEND_TABLE);

        Log.e("PregDebug", "OnCreate Run *********************");
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // From version 1, only the weight and bag tables are created, leaving the kicks and
        // contraction tables and their rows as they are; any other old version runs the full
        // onCreate script.
        if (oldVersion == 1) {
            db.execSQL(SQL_CREATE_WEIGHT_TABLE);
            db.execSQL(SQL_CREATE_BAG_BABY_TABLE);
            db.execSQL(SQL_CREATE_BAG_MOM_TABLE);
            db.execSQL(SQL_CREATE_BAG_FRIEND_TABLE);

        } else {
            onCreate(db);
        }
        Log.e("PregDebug", "OnUpgrade Run *********************");

    }

    //Insert New Row in Data Frame****************************************************
    public boolean insertKick(String date, String startTime, String finishTime, String period, int quantity) {


        // The id comes from AUTOINCREMENT; the result of insert is not passed back, so the method
        // returns true in every case.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("date", date);
        contentValues.put("start", startTime);
        contentValues.put("finish", finishTime);
        contentValues.put("period", period);
        contentValues.put("quantity", quantity);

        db.insert("KicksTable", null, contentValues);
        return true;
    }

    public boolean insertContraction(String date, String startTime, String finishTime, String period, String interval) {


        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("date", date);
        contentValues.put("start", startTime);
        contentValues.put("finish", finishTime);
        contentValues.put("duration", period);
        contentValues.put("interval", interval);

        db.insert("ContrTable", null, contentValues);
        return true;
    }

    /**
     * Always writes length, so weekly rows stored through WeightTable carry 0 there; only the week
     * 0 row's length is read for grading.
     */
    public boolean insertWeight(int week, float weight, float length, String status) {


        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("week", week);
        contentValues.put("weight", weight);
        contentValues.put("length", length);
        contentValues.put("status", status);

        db.insert("WeightTable", null, contentValues);

        return true;
    }

    public boolean insertBagBaby(String item, int state) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("description", item);
        contentValues.put("selected", state);


        db.insert("BagBaby", null, contentValues);


        return true;
    }

    public boolean insertBagMom(String item, int state) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("description", item);
        contentValues.put("selected", state);

        db.insert("BagMom", null, contentValues);

        return true;
    }

    public boolean insertBagFriend(String item, int state) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("description", item);
        contentValues.put("selected", state);

        db.insert("BagFriend", null, contentValues);
        return true;
    }

    public Cursor getDataRow(int id) {

        // Returns a cursor positioned before the first row, holding at most one row since id is
        // the primary key; the caller moves and closes it.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from KicksTable where id = " + id + " ", null);
        return res;
    }

    public Cursor getContrDataRow(int id) {

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from ContrTable where id = " + id + " ", null);
        return res;
    }

    public Cursor getWeightDataRow(int week) {

        // Matches every row of the given week, and callers read only the first; WeightTable reads
        // week 0 here as the baseline.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from WeightTable where week = " + week + " ", null);
        return res;
    }

    public Cursor getBagBabyDataRow(int id) {

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from BagBaby where id = " + id + " ", null);
        return res;
    }

    public Cursor getBagMomDataRow(int id) {

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from BagMom where id = " + id + " ", null);
        return res;
    }

    public Cursor getBagFriendDataRow(int id) {

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from BagFriend where id = " + id + " ", null);
        return res;
    }

    //Check whether this item is Exist in DB Or No
    public int dateRowID(String line_date) {


        // SQLite LIKE compares ASCII letters case-insensitively and treats % and _ in line_date as
        // wildcards; the first matching id is returned, or 9999 when none matches.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from KicksTable where date like ?", new String[]{line_date});
        int _id = 9999;

        if (res.moveToFirst()) {
            _id = res.getInt(res.getColumnIndex("id"));
        }
        if (!res.isClosed()) res.close();
        return _id;


    }

    public int ContrdateRowID(String line_date) {


        // Unlike dateRowID, returns the id of the last matching row in query order, or 9999 when
        // none matches.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from ContrTable where date like ?", new String[]{line_date});
        int _id = 9999;

        if (res.moveToFirst()) {
            res.moveToLast();
            _id = res.getInt(res.getColumnIndex("id"));
        }
        if (!res.isClosed()) res.close();
        return _id;
    }

    public int WeightRowID(int week) {

        // Same sentinel scheme for weights: the id of the last row stored for the week, or 9999,
        // which WeightTable treats as not entered.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from WeightTable where week = " + week + " ", null);
        int _id = 9999;

        if (res.moveToFirst()) {
            res.moveToLast();
            _id = res.getInt(res.getColumnIndex("id"));
        }
        if (!res.isClosed()) res.close();
        return _id;
    }

    public boolean updateKicks(Integer id, String finishTime, String period, int quantity) {

        // Date and start time stay as first inserted; only the closing fields and the count
        // change.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("finish", finishTime);
        contentValues.put("period", period);

        contentValues.put("quantity", quantity);

        db.update("KicksTable", contentValues, "id = ? ", new String[]{Integer.toString(id)});

        return true;
    }

    public boolean updatWeight(Integer week, float weight, float length, String status) {

        // Updates every row whose week matches, so it relies on a row existing; with none it
        // changes nothing and still returns true.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("weight", weight);
        contentValues.put("length", length);
        contentValues.put("status", status);
        db.update("WeightTable", contentValues, "week = ? ", new String[]{Integer.toString(week)});

        return true;
    }

    public boolean updatBagBaby(Integer id, int state) {

        // Changes only the selected flag of one item, found by id.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("selected", state);
        db.update("BagBaby", contentValues, "id = ? ", new String[]{Integer.toString(id)});

        return true;
    }

    public boolean updatBagMom(Integer id, int state) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("selected", state);
        db.update("BagMom", contentValues, "id = ? ", new String[]{Integer.toString(id)});

        return true;
    }

    public boolean updatBagFriend(Integer id, int state) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("selected", state);
        db.update("BagFriend", contentValues, "id = ? ", new String[]{Integer.toString(id)});
        return true;
    }

    public Integer deleteKick(Integer id) {
        // Returns the number of rows removed, 0 when the id does not exist.
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("KicksTable",
                "id = ? ",
                new String[]{Integer.toString(id)});
    }

    public Integer deleteBagBaby(Integer id) {

        SQLiteDatabase db = this.getWritableDatabase();

        return db.delete("BagBaby",
                "id = ? ",
                new String[]{Integer.toString(id)});
    }

    public Integer deleteBagMom(Integer id) {

        SQLiteDatabase db = this.getWritableDatabase();

        return db.delete("BagMom",
                "id = ? ",
                new String[]{Integer.toString(id)});
    }

    public Integer deleteBagFriend(Integer id) {

        SQLiteDatabase db = this.getWritableDatabase();

        return db.delete("BagFriend",
                "id = ? ",
                new String[]{Integer.toString(id)});
    }

    public void deleteLastKick() {
        // With AUTOINCREMENT, ids only grow, so MAX(id) is the most recently inserted kick; on an
        // empty table the subquery is NULL and nothing is deleted.
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM KicksTable WHERE id = (SELECT MAX(id) FROM KicksTable)");

    }

    public void deleteTable() {
        // Clears the rows but keeps the table; AUTOINCREMENT does not reuse the old ids
        // afterwards.
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(DEL + "KicksTable");
    }

    public Cursor getAllData() {
        // Newest sessions first; the caller owns and closes the cursor.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from KicksTable ORDER BY id DESC", null);
        return res;
    }

    public Cursor getAllContrData() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from ContrTable ORDER BY id DESC ", null);
        return res;
    }

    public Cursor getAllDataBagbaby() {
        // Bag items come back in insertion order, oldest first.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from BagBaby ORDER BY id ASC", null);
        return res;
    }

    public Cursor getAllDataBagMom() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from BagMom ORDER BY id ASC", null);
        return res;
    }

    public Cursor getAllDataBagFriend() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from BagFriend ORDER BY id ASC", null);
        return res;
    }

    public void deleteLastContr() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM ContrTable WHERE id = (SELECT MAX(id) FROM ContrTable)");

    }

    public void deleteContrTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(DEL + "ContrTable");
    }

    public long CountBagMom() {
        // Counts items with selected = 0, then closes the database handle; the next get*Database
        // call opens it again.
        SQLiteDatabase db = this.getReadableDatabase();
        long count = DatabaseUtils.queryNumEntries(db, "BagMom", "selected = 0");
        db.close();
        return count;
    }

    public long CountBagBaby() {
        SQLiteDatabase db = this.getReadableDatabase();
        long count = DatabaseUtils.queryNumEntries(db, "BagBaby", "selected = 0");
        db.close();
        return count;
    }

    public long CountBagFriend() {
        SQLiteDatabase db = this.getReadableDatabase();
        long count = DatabaseUtils.queryNumEntries(db, "BagFriend", "selected = 0");
        db.close();
        return count;
    }

    //To Empty the All Table
    public void resetDatabase() {
        // Empties all six tables in turn without dropping them, then closes the handle; SQLite
        // matches table names case-insensitively.
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM KicksTable");
        db.execSQL("DELETE FROM ContrTable");
        db.execSQL("DELETE FROM WeightTable");
        db.execSQL("DELETE FROM BagBaby");
        db.execSQL("DELETE FROM BagMom");
        db.execSQL("DELETE FROM Bagfriend");
        db.close();
    }

}
