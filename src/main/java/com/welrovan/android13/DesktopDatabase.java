/*
 * Keeps desktop shortcuts in one SQLite table, each row holding its page, container, grid cell,
 * span, flag, title and path. addItem appends rows, getItems reads back those of one page as new
 * DesktopItem objects, and clear removes all of them.
 */
package com.welrovan.android13;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import model.DesktopItem;

/**
 * The desktop items, by page and container, in SQLite.
 */
public final class DesktopDatabase extends SQLiteOpenHelper {
    /**
     * Number of desktop pages. Desktop creates this many and loads items for page indexes 0 to
     * PAGES - 1.
     */
    public static final int PAGES = 3;

    public DesktopDatabase(Context context) {
        super(context, "desktop.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE items (_id INTEGER PRIMARY KEY AUTOINCREMENT, page INTEGER, container INTEGER,"
                + " type INTEGER, spanX INTEGER, spanY INTEGER, cellX INTEGER, cellY INTEGER, itemFlag INTEGER,"
                + " title TEXT, path TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Each call inserts a new row with no uniqueness check, so adding the same item twice stores
     * it twice. The container is stored, but getItems does not read it back.
     */
    public void addItem(DesktopItem item, int page, int container) {
        ContentValues values = new ContentValues();
        values.put("page", page);
        values.put("container", container);
        values.put("type", item.type);
        values.put("spanX", item.spanX);
        values.put("spanY", item.spanY);
        values.put("cellX", item.cellX);
        values.put("cellY", item.cellY);
        values.put("itemFlag", item.itemFlag);
        values.put("title", item.title);
        values.put("path", item.path);
        getWritableDatabase().insert("items", null, values);
    }

    public ArrayList<DesktopItem> getItems(int page) {
        ArrayList<DesktopItem> items = new ArrayList<>();
        // Try-with-resources closes the cursor. The column indexes below follow the SELECT order,
        // type at 0 through path at 7.
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT type, spanX, spanY, cellX, cellY, itemFlag, title, path FROM items WHERE page = ?",
                new String[]{String.valueOf(page)})) {
            while (cursor.moveToNext()) {
                DesktopItem item = new DesktopItem();
                item.type = cursor.getInt(0);
                item.spanX = cursor.getInt(1);
                item.spanY = cursor.getInt(2);
                item.cellX = cursor.getInt(3);
                item.cellY = cursor.getInt(4);
                item.itemFlag = cursor.getInt(5);
                item.title = cursor.getString(6);
                item.path = cursor.getString(7);
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Deletes the rows of every page and keeps the table itself.
     */
    public void clear() {
        getWritableDatabase().delete("items", null, null);
    }
}
