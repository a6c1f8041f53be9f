/*
 * Builds a SQLite database, packs.db, from a bundled text asset the first time it is opened, then
 * reads its rows back as ShimmerData objects. getAllShimmerData opens the database through
 * getReadableDatabase, and SQLiteOpenHelper runs onCreate only when the database does not yet
 * exist.
 */
package com.garnefen.creativephotoframes.ad32tr;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garnefen.creativephotoframes.com54anim.ShimmerData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * The packs' database. On first open it is made from assets/packs.txt: the first line is the
 * schema, each other line a pack row, its columns separated by "|".
 */
public class DatabaseAdapter extends SQLiteOpenHelper {
    private final Context context;

    public DatabaseAdapter(Context context) {
        super(context, "packs.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("packs.txt"), "UTF-8"));
            try {
                // The first line runs as is, so it must create the table shimmer with three
                // columns to match the three placeholders below.
                db.execSQL(reader.readLine());
                String line;
                // Each line is split on the pipe and its parts are bound in order, so
                // "Gold|gold.zip|g.png" becomes one row.
                while ((line = reader.readLine()) != null)
                    db.execSQL("INSERT INTO shimmer VALUES (?, ?, ?)", line.split("\\|"));
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            // onCreate cannot declare IOException, so the failure is rethrown unchecked and the
            // open fails.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList<ShimmerData> getAllShimmerData() {
        ArrayList<ShimmerData> packs = new ArrayList<ShimmerData>();
        // The columns are read back by index in this select order: folder, zip, preview.
        Cursor c = getReadableDatabase().rawQuery("SELECT dir_name, zip_name, small_preview FROM shimmer", null);
        try {
            while (c.moveToNext())
                packs.add(new ShimmerData(c.getString(0), c.getString(1), c.getString(2)));
        } finally {
            c.close();
        }
        return packs;
    }
}
