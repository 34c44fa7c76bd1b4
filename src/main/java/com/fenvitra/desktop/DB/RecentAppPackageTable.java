/*
 * Keeps launched apps in a private SQLite database and reads them back as plain objects holding
 * name, pkg and infoName. Each call opens the database and creates the table if it is missing,
 * then closes the database when done, so save and recent need no prior setup. The unique pair of
 * pkg and infoName, together with CONFLICT_REPLACE, deletes an app's older row and inserts a new
 * one with a higher id. recent sorts by id descending, which puts the latest launch first.
 */
package com.fenvitra.desktop.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenvitra.model.Attributes;

import java.util.ArrayList;
import java.util.List;

/**
 * A launched app, kept in SQLite: one row per app, the last launched first.
 */
public class RecentAppPackageTable {
    public String name;
    public String pkg;
    public String infoName;

    private static SQLiteDatabase open(Context context) {
        SQLiteDatabase db = context.openOrCreateDatabase("recent_apps.db", Context.MODE_PRIVATE, null);
        // AUTOINCREMENT never reuses an id, so a replaced row always ranks above every older one.
        // In SQLite, NULLs count as distinct under UNIQUE, so rows with a null infoName are never
        // replaced.
        db.execSQL("CREATE TABLE IF NOT EXISTS recent (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " name TEXT, pkg TEXT, infoName TEXT, UNIQUE (pkg, infoName))");
        return db;
    }

    /* Records a launch; launching an app again replaces its row, moving it to the top. */
    public static void save(Context context, Attributes attributes) {
        ContentValues values = new ContentValues();
        values.put("name", attributes.appname);
        values.put("pkg", attributes.pname);
        values.put("infoName", attributes.activityInfo);
        try (SQLiteDatabase db = open(context)) {
            // Launching Mail, then Maps, then Mail leaves Maps with id 2 and Mail with id 3.
            db.insertWithOnConflict("recent", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public static List<RecentAppPackageTable> recent(Context context) {
        List<RecentAppPackageTable> apps = new ArrayList<>();
        try (SQLiteDatabase db = open(context);
             Cursor cursor = db.query("recent", new String[]{"name", "pkg", "infoName"}, null, null, null, null, "id DESC")) {
            while (cursor.moveToNext()) {
                RecentAppPackageTable app = new RecentAppPackageTable();
                app.name = cursor.getString(0);
                app.pkg = cursor.getString(1);
                app.infoName = cursor.getString(2);
                apps.add(app);
            }
        }
        // An empty table gives an empty list, not null.
        return apps;
    }
}
