/*
 * Stores advert entries in the SQLite table advert_msgs and reads them back as AdvertInfo objects.
 * Each public method takes the database from the shared DatabaseManager and releases it with
 * closeDatabase in a finally block, so every open is matched by one close even when a step throws.
 * Inserting writes one row per item, deleting clears the whole table, and the query reads every
 * row back. Exceptions are printed and swallowed, so callers learn of a failure only through the
 * return value.
 */
package com.ralvodor.android.lvshi.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ralvodor.android.lvshi.bean.AdvertInfo;
import com.ralvodor.android.lvshi.db.DatabaseManager;
import com.ralvodor.android.lvshi.db.DbOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class AdvertDao {

    public static final String TABLE_NAME = "advert_msgs";

    public static final String COLUMN_NAME_ID = "id";

    public static final String COLUMN_NAME_NGUID = "nguid";

    public static final String COLUMN_NAME_NEWSPICPATH = "newspicpath";

    public static final String COLUMN_NAME_NEWSURL = "newsurl";

    public static final String COLUMN_NAME_NEWSTITLE = "newstitle";

    public static final String COLUMN_NAME_ISEXTERNAL = "isexternal";

    /**
     * Singleton helper from DbOpenHelper.getInstance; here it is only used to obtain the
     * DatabaseManager.
     */
    private DbOpenHelper dbHelper;

    /**
     * Hands out and takes back the database; each method below pairs one getWritableDatabase call
     * with one closeDatabase call.
     */
    private DatabaseManager databaseManager;

    public AdvertDao(Context context) {
        dbHelper = DbOpenHelper.getInstance(context);
        databaseManager = DatabaseManager.getInstance(dbHelper);
    }

    /**
     * Inserts one row per item and returns the row id of the last insert only, not a count. For
     * example, three items stored as rows 7, 8 and 9 return 9. An empty or null list, or a failed
     * last insert, gives -1. If an item throws partway through, the rows already written stay and
     * their last id is returned.
     */
    public long insertAdvert(List<AdvertInfo> advertInfos) {
        long id = -1;
        SQLiteDatabase db = databaseManager.getWritableDatabase();
        try {
            for (AdvertInfo data : advertInfos) {
                ContentValues values = new ContentValues();
                // An empty or null field is left out of the values, so its column gets the table
                // default instead of an empty string.
                if (!TextUtils.isEmpty(data.getNGuid())) {
                    values.put(COLUMN_NAME_NGUID, data.getNGuid());
                }
                if (!TextUtils.isEmpty(data.getNewsPicPath())) {
                    values.put(COLUMN_NAME_NEWSPICPATH, data.getNewsPicPath());
                }
                if (!TextUtils.isEmpty(data.getNewsUrl())) {
                    values.put(COLUMN_NAME_NEWSURL, data.getNewsUrl());
                }
                if (!TextUtils.isEmpty(data.getNewsTitle())) {
                    values.put(COLUMN_NAME_NEWSTITLE, data.getNewsTitle());
                }
                if (!TextUtils.isEmpty(data.getIsExternal())) {
                    values.put(COLUMN_NAME_ISEXTERNAL, data.getIsExternal());
                }
                id = db.insert(TABLE_NAME, null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            databaseManager.closeDatabase();
        }

        return id;
    }

    /**
     * A null where clause matches every row, so the whole table is cleared; returns the number of
     * rows removed, or -1 if the delete threw.
     */
    public long deleteAdvert() {
        int id = -1;
        SQLiteDatabase db = databaseManager.getWritableDatabase();
        try {
            id = db.delete(TABLE_NAME, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            databaseManager.closeDatabase();
        }

        return id;
    }

    /**
     * Reads every column of every row into new AdvertInfo objects, in no fixed order since no
     * ORDER BY is given. An empty table or a failed query gives an empty list, and an error on a
     * later row returns the rows read before it.
     */
    public List<AdvertInfo> searchRanking() {
        SQLiteDatabase db = databaseManager.getWritableDatabase();
        Cursor cursor = null;
        List<AdvertInfo> rankingInfoList = new ArrayList<>();
        try {
            cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                AdvertInfo data = new AdvertInfo();
                data.setNGuid(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NGUID)));
                data.setNewsPicPath(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NEWSPICPATH)));
                data.setNewsUrl(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NEWSURL)));
                data.setNewsTitle(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NEWSTITLE)));
                data.setIsExternal(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ISEXTERNAL)));
                rankingInfoList.add(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed first, while the database it reads from has not yet been
            // released.
            if (cursor != null) {
                cursor.close();
            }

            databaseManager.closeDatabase();
        }

        return rankingInfoList;
    }
}
