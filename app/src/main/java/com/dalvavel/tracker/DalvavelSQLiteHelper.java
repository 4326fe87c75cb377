/*
 * Keeps the tracker's data in one SQLite database: an installation table that holds the user id, a
 * one-row session table that each save overwrites, and three report tables (page views, events,
 * transactions) whose rows pile up until they are sent. buildReports turns a table into a JSON
 * array and records, per table, the highest row id it read. The matching clear method then deletes
 * only rows up to that id, so rows added between building and clearing are kept for the next
 * round. A table must be built before it is cleared: clearing a table this helper has never built
 * deletes nothing. getInstance gives out one helper per application context.
 */
package com.dalvavel.tracker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The tracker's store: the installation note, the session and the reports waiting to be sent.
 */
public class DalvavelSQLiteHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "dalvavel_tracker.db";
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_INSTALLATION = "installation";
    private static final String TABLE_SESSION = "session";
    private static final String TABLE_PAGE_VIEWS = "page_views";
    private static final String TABLE_EVENTS = "events";
    private static final String TABLE_TRANSACTIONS = "transactions";

    private static final String COLUMN_ID = "_id";
    /**
     * Column definitions placed inside the CREATE TABLE statements below; putSessionTimes writes
     * exactly these three names, so the two must change together.
     */
    private static final String SESSION_TIMES = "firstRunTime INTEGER, previousTime INTEGER, currentTime INTEGER";
    /**
     * Every report table has the session times plus the report's own time and screen size, and
     * putReportTimes fills exactly these six columns.
     */
    private static final String REPORT_TIMES = SESSION_TIMES + ", time INTEGER, screenWidth INTEGER, screenHeight INTEGER";

    /**
     * Replaced in getInstance whenever the application context differs, which also gives the new
     * helper an empty builtUpTo map.
     */
    private static DalvavelSQLiteHelper instance;

    private final Context context;
    /**
     * Only decides whether insert logs each stored row.
     */
    private boolean debugMode;
    /** Per table, the last row id in the latest report built, so that rows stored later stay. */
    private final Map<String, Long> builtUpTo = new ConcurrentHashMap<String, Long>();

    /**
     * One helper for the application; a new application (as in a new process) gets a new one.
     */
    public static synchronized DalvavelSQLiteHelper getInstance(Context context) {
        // The helper keeps only the application context, so it never holds on to an Activity.
        Context appContext = context.getApplicationContext();
        // Compares by identity: a different Application object, for example in a new process or a
        // fresh test run, gets a new helper.
        if (instance == null || instance.context != appContext) {
            instance = new DalvavelSQLiteHelper(appContext);
        }
        return instance;
    }

    private DalvavelSQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // getUserId reads the note with the lowest id.
        db.execSQL("CREATE TABLE " + TABLE_INSTALLATION + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, appId TEXT, userId TEXT)");
        // No AUTOINCREMENT here because saveSession always writes row id 1.
        db.execSQL("CREATE TABLE " + TABLE_SESSION + " (" + COLUMN_ID + " INTEGER PRIMARY KEY, " + SESSION_TIMES + ")");
        // With AUTOINCREMENT, SQLite never gives out an id again after its row is deleted. A row
        // stored after clearBuiltRows therefore always has an id above the recorded mark, so "_id
        // <= mark" matches only rows that were already built.
        db.execSQL("CREATE TABLE " + TABLE_PAGE_VIEWS + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, appId TEXT, viewName TEXT, " + REPORT_TIMES + ")");
        db.execSQL("CREATE TABLE " + TABLE_EVENTS + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, appId TEXT, category TEXT, action TEXT, label TEXT, " + REPORT_TIMES + ")");
        db.execSQL("CREATE TABLE " + TABLE_TRANSACTIONS + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, appId TEXT, transactionId TEXT, transactionAffiliation TEXT, transactionRevenue TEXT, transactionName TEXT, transactionSource TEXT, " + REPORT_TIMES + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * True as soon as there is at least one note.
     */
    public boolean isInstallationNoteCreated() {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_INSTALLATION) > 0;
    }

    /**
     * Nothing here prevents a second note; if there are several, getUserId returns the earliest.
     */
    public void addInstallationNote(String appId, String userId) {
        ContentValues values = new ContentValues();
        values.put("appId", appId);
        values.put("userId", userId);
        insert(TABLE_INSTALLATION, values);
    }

    public String getUserId() {
        // Ordered by _id and limited to "1", so this reads the first note; with no rows the result
        // is null.
        Cursor cursor = getReadableDatabase().query(TABLE_INSTALLATION, new String[] {"userId"}, null, null, null, null, COLUMN_ID, "1");
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns zeros while no session has been saved yet.
     */
    public DalvavelSession fetchSession() {
        // The table has at most one row because saveSession always uses id 1, so this reads
        // without any ordering.
        Cursor cursor = getReadableDatabase().query(TABLE_SESSION, new String[] {"firstRunTime", "previousTime", "currentTime"}, null, null, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                return new DalvavelSession(cursor.getLong(0), cursor.getLong(1), cursor.getLong(2));
            }
            return new DalvavelSession(0, 0, 0);
        } finally {
            cursor.close();
        }
    }

    public void saveSession(long firstRunTime, long previousTime, long currentTime) {
        ContentValues values = new ContentValues();
        // With id 1 and CONFLICT_REPLACE, each save replaces the single session row instead of
        // adding another.
        values.put(COLUMN_ID, 1);
        putSessionTimes(values, firstRunTime, previousTime, currentTime);
        getWritableDatabase().insertWithOnConflict(TABLE_SESSION, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void addPageViewReport(String appId, String viewName, long firstRunTime, long previousTime, long currentTime, long time, int screenWidth, int screenHeight) {
        ContentValues values = new ContentValues();
        values.put("appId", appId);
        values.put("viewName", viewName);
        putReportTimes(values, firstRunTime, previousTime, currentTime, time, screenWidth, screenHeight);
        insert(TABLE_PAGE_VIEWS, values);
    }

    public void addEventReport(String appId, String category, String action, String label, long firstRunTime, long previousTime, long currentTime, long time, int screenWidth, int screenHeight) {
        ContentValues values = new ContentValues();
        values.put("appId", appId);
        values.put("category", category);
        values.put("action", action);
        values.put("label", label);
        putReportTimes(values, firstRunTime, previousTime, currentTime, time, screenWidth, screenHeight);
        insert(TABLE_EVENTS, values);
    }

    public void addTransactionReport(String appId, String transactionId, String transactionAffiliation, String transactionRevenue, String transactionName, String transactionSource, long firstRunTime, long previousTime, long currentTime, long time, int screenWidth, int screenHeight) {
        ContentValues values = new ContentValues();
        values.put("appId", appId);
        values.put("transactionId", transactionId);
        values.put("transactionAffiliation", transactionAffiliation);
        values.put("transactionRevenue", transactionRevenue);
        values.put("transactionName", transactionName);
        values.put("transactionSource", transactionSource);
        putReportTimes(values, firstRunTime, previousTime, currentTime, time, screenWidth, screenHeight);
        insert(TABLE_TRANSACTIONS, values);
    }

    public JSONArray buildPageViewReports() {
        return buildReports(TABLE_PAGE_VIEWS);
    }

    /**
     * Each build overwrites the table's recorded mark, so the next clearEventsTable deletes
     * exactly the rows this array holds.
     */
    public JSONArray buildEeventReports() {
        return buildReports(TABLE_EVENTS);
    }

    public JSONArray buildTransactionReports() {
        return buildReports(TABLE_TRANSACTIONS);
    }

    /**
     * Counts every row, including rows stored after the latest build.
     */
    public long fetchPlacesCountPageViews() {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_PAGE_VIEWS);
    }

    public long fetchPlacesCountEvents() {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_EVENTS);
    }

    public long fetchPlacesCountTransactions() {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_TRANSACTIONS);
    }

    /**
     * Deletes only the rows in the latest buildPageViewReports result, not the whole table.
     */
    public void clearPageViewsTable() {
        clearBuiltRows(TABLE_PAGE_VIEWS);
    }

    public void clearEventsTable() {
        clearBuiltRows(TABLE_EVENTS);
    }

    public void clearTransactionsTable() {
        clearBuiltRows(TABLE_TRANSACTIONS);
    }

    /** Deletes the rows that the latest report built from the table held. */
    private void clearBuiltRows(String table) {
        // The mark stays in the map after deletion, so clearing twice in a row deletes nothing the
        // second time.
        Long lastId = builtUpTo.get(table);
        if (lastId != null) {
            // Example: a build read ids 1 to 3, then row 4 was stored; this deletes rows 1 to 3
            // and keeps row 4.
            getWritableDatabase().delete(table, COLUMN_ID + " <= ?", new String[] {String.valueOf(lastId)});
        }
    }

    private void insert(String table, ContentValues values) {
        getWritableDatabase().insert(table, null, values);
        if (debugMode) {
            // Logged under the tag DalvavelAgent only when setDebugMode(true) has been called.
            Log.i("DalvavelAgent", "Stored in " + table + ": " + values);
        }
    }

    private static void putSessionTimes(ContentValues values, long firstRunTime, long previousTime, long currentTime) {
        values.put("firstRunTime", firstRunTime);
        values.put("previousTime", previousTime);
        values.put("currentTime", currentTime);
    }

    private static void putReportTimes(ContentValues values, long firstRunTime, long previousTime, long currentTime, long time, int screenWidth, int screenHeight) {
        putSessionTimes(values, firstRunTime, previousTime, currentTime);
        values.put("time", time);
        values.put("screenWidth", screenWidth);
        values.put("screenHeight", screenHeight);
    }

    /**
     * One JSON object per stored row, keyed by its columns; the row id is left out, and the last
     * one is kept for clearBuiltRows.
     */
    private JSONArray buildReports(String table) {
        JSONArray reports = new JSONArray();
        // A null column list selects every column, and ordering by _id ascending makes the last id
        // recorded for the table the highest one read.
        Cursor cursor = getReadableDatabase().query(table, null, null, null, null, null, COLUMN_ID);
        try {
            // An empty table gives an empty array and leaves the earlier mark in place.
            while (cursor.moveToNext()) {
                JSONObject report = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String column = cursor.getColumnName(i);
                    if (COLUMN_ID.equals(column)) {
                        // Overwritten on every row; once the loop ends, the mark holds the id of
                        // the last row.
                        builtUpTo.put(table, cursor.getLong(i));
                        continue;
                    }
                    // Integer columns go out as longs and all other columns as strings. A NULL
                    // text column produces a null value, and org.json's put with null removes the
                    // key, so that field is missing from the report.
                    if (cursor.getType(i) == Cursor.FIELD_TYPE_INTEGER) {
                        report.put(column, cursor.getLong(i));
                    } else {
                        report.put(column, cursor.getString(i));
                    }
                }
                reports.put(report);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return reports;
    }
}
