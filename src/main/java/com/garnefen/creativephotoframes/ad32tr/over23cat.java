package com.garnefen.creativephotoframes.ad32tr;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garnefen.creativephotoframes.com54anim.pi65vi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * The packs' database. On first open it is made from assets/packs.txt: the first line is the
 * schema, each other line a pack row, its columns separated by "|".
 */
public class over23cat extends SQLiteOpenHelper {
    private final Context context;

    public over23cat(Context context) {
        super(context, "packs.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("packs.txt"), "UTF-8"));
            try {
                db.execSQL(reader.readLine());
                String line;
                while ((line = reader.readLine()) != null)
                    db.execSQL("INSERT INTO shimmer VALUES (?, ?, ?)", line.split("\\|"));
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList<pi65vi> getAllShimmerData() {
        ArrayList<pi65vi> packs = new ArrayList<pi65vi>();
        Cursor c = getReadableDatabase().rawQuery("SELECT dir_name, zip_name, small_preview FROM shimmer", null);
        try {
            while (c.moveToNext())
                packs.add(new pi65vi(c.getString(0), c.getString(1), c.getString(2)));
        } finally {
            c.close();
        }
        return packs;
    }
}
