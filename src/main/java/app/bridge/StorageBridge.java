/*
 * Gives page JavaScript a persistent string key-value store kept in one SQLite table, data(key
 * primary key, value), in jsb.sqlite. The constructor opens the writable database and sets
 * initialized only when that succeeds. The JavaScript methods then read and write that one
 * connection. Each of them catches and logs its own exceptions, so failures reach JavaScript as
 * null, an unchanged store or an empty result rather than an error. getData returns the whole
 * table as a JSON object passed through urlEncode.
 */
package app.bridge;

import android.app.Activity;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.host.AppConfig;

import java.util.HashMap;
import java.util.Map;

public class StorageBridge extends BaseBridge {
    public static final String logTag = StorageBridge.class.getSimpleName();

    /**
     * Inner rather than static because it passes the outer bridge's activity as the SQLite
     * context. That field is set by super before this helper is created.
     */
    private class DatabaseHelper extends SQLiteOpenHelper {
        private static final String DATABASE_NAME = "jsb.sqlite";
        private static final int DATABASE_VERSION = 1;

        public DatabaseHelper() {
            super(activity, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.d(logTag, "onCreate");

            // Values are stored as TEXT, so JavaScript must serialize anything non-string itself.
            db.execSQL("CREATE TABLE IF NOT EXISTS data(key TEXT PRIMARY KEY,value TEXT);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only logs. The existing table and rows are left untouched.
            Log.w(logTag, "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
        }
    }

    public DatabaseHelper dbHelper = null;
    public SQLiteDatabase database = null;
    /**
     * Stays false when opening fails. database is then null, and every later call fails inside its
     * try and is only logged.
     */
    public boolean initialized = false;

    public StorageBridge(WebView webView, Activity activity) {
        super(webView, activity);

        try {
            dbHelper = new DatabaseHelper();
            database = dbHelper.getWritableDatabase();
            initialized = true;
        } catch (SQLException e) {
            Log.d(logTag, "initialize error", e);
        }
    }

    public void close() {
        // Does nothing when the database never opened.
        if (database != null)
            database.close();
    }

    @JavascriptInterface
    public void clear() {
        try {
            String sql = "delete from data";
            database.execSQL(sql);
        } catch (Exception e) {
            Log.e(logTag, "clear", e);
        }
    }

    @JavascriptInterface
    public String getData() {
        Log.d(StorageBridge.logTag, "getData start");

        // Keys are unique by the primary key, so each row becomes exactly one map entry.
        Map<String, String> data = new HashMap<>();

        try {
            String sql = "select key, value from data";

            Cursor cursor = database.rawQuery(sql, new String[]{});

            while (cursor.moveToNext()) {
                data.put(cursor.getString(cursor.getColumnIndex("key")), cursor.getString(cursor.getColumnIndex("value")));
            }

            cursor.close();
        } catch (Exception e) {
            Log.e(StorageBridge.logTag, "getData", e);
        }

        // On a query error the map may be empty, and that empty map is still encoded and returned.
        Log.d(StorageBridge.logTag, "getData finish entries - " + data.size());

        return urlEncode(AppConfig.toJsonObject(data).toString());
    }

    @JavascriptInterface
    public String getItem(String key) {
        String result = null;

        try {
            String sql = "select value from data where key=?";

            Cursor cursor = database.rawQuery(sql, new String[]{key});

            while (cursor.moveToNext()) {
                // The primary key allows at most one row. This guard keeps the first value if a
                // second row ever appears.
                if (result != null) {
                    Log.e(logTag, "The key contains more than one value.");
                    break;
                }

                result = cursor.getString(cursor.getColumnIndex("value"));
            }

            cursor.close();
        } catch (Exception e) {
            Log.e(logTag, "getItem", e);
        }

        // null means the key is absent or the query failed; JavaScript cannot tell which.
        return result;
    }

    @JavascriptInterface
    public boolean isInitialized() {
        return initialized;
    }

    @JavascriptInterface
    public void removeItem(String key) {
        try {
            String sql = "delete from data where key=?";
            database.execSQL(sql, new Object[]{key});
        } catch (Exception e) {
            Log.e(logTag, "removeItem", e);
        }
    }

    @JavascriptInterface
    public void setItem(String key, String value) {
        try {
            // REPLACE deletes any row with the same key before inserting, so this both adds and
            // overwrites.
            String sql = "replace into data (key,value) values (?,?)";
            database.execSQL(sql, new Object[]{key, value});
        } catch (Exception e) {
            Log.e(logTag, "setItem", e);
        }
    }
}
