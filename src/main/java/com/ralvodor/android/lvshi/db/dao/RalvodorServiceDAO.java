/*
 * Reads and writes service messages in ralvodor_service_msgs through the shared DatabaseManager:
 * each method takes a database, does one insert, update, query, count or delete, and releases it
 * in finally, so the shared open count returns to where it was. toValues is the single mapping
 * from a RalvodorService to columns, used by both insert and update.
 */
package com.ralvodor.android.lvshi.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralvodor.android.lvshi.bean.RalvodorService;
import com.ralvodor.android.lvshi.db.DatabaseManager;
import com.ralvodor.android.lvshi.db.DbOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 律师服务消息的数据库 (ralvodor_service_msgs). unread 列存 "true"(已读) / "false"(未读), 与 RalvodorService.isUnread() 一致
 */
public class RalvodorServiceDAO {

    public static final String TABLE_NAME = "ralvodor_service_msgs";

    public static final String COLUMN_NAME_ID = "id";
    public static final String COLUMN_NAME_MESSAGE_ID = "message_id";
    public static final String COLUMN_NAME_UNREAD = "unread";
    public static final String COLUMN_NAME_MESSAGE = "message";
    public static final String COLUMN_NAME_MTYPE = "mtype";
    public static final String COLUMN_NAME_POSITION = "position";
    public static final String COLUMN_NAME_TYPE = "type";
    public static final String COLUMN_NAME_FROMID = "fromid";
    public static final String COLUMN_NAME_MEMBERGUID = "memberguid";
    public static final String COLUMN_NAME_COOPERATIONID = "cooperationid";
    public static final String COLUMN_NAME_SENDDATE = "senddate";

    private DbOpenHelper dbHelper;
    private DatabaseManager databaseManager;

    /**
     * DatabaseManager keeps one instance per helper object, so DAOs given the same helper share
     * one open count.
     */
    public RalvodorServiceDAO(Context context) {
        dbHelper = DbOpenHelper.getInstance(context);
        databaseManager = DatabaseManager.getInstance(dbHelper);
    }

    /**
     * 保存一条消息, 返回行 id, 失败为 -1
     */
    public long insertRalvodorService(RalvodorService data) {
        // -1 stays the result if the insert throws; SQLiteDatabase.insert also returns -1 itself
        // on a failed insert.
        long id = -1;
        SQLiteDatabase db = databaseManager.getWritableDatabase();
        try {
            id = db.insert(TABLE_NAME, null, toValues(data));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // closeDatabase in finally pairs with the get above on every path, exceptions
            // included, so the count drops once per call.
            databaseManager.closeDatabase();
        }
        return id;
    }

    /**
     * 按 message_id 更新一条消息 (如标为已读), 返回更新的行数
     */
    public int updateRalvodorService(RalvodorService data) {
        int rows = 0;
        SQLiteDatabase db = databaseManager.getWritableDatabase();
        try {
            // toValues writes every column, so the matched row is overwritten wholesale: any null
            // field on data becomes NULL in the row. A null message_id matches no row, giving 0.
            rows = db.update(TABLE_NAME, toValues(data), COLUMN_NAME_MESSAGE_ID + "=?",
                    new String[]{data.getMessage_id()});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            databaseManager.closeDatabase();
        }
        return rows;
    }

    /**
     * 查询该律师的全部消息, 新的在前
     */
    public List<RalvodorService> searchRalvodorService(String memberGuid) {
        List<RalvodorService> list = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase db = databaseManager.getReadableDatabase();
        try {
            // Filters by memberguid and sorts by the id column descending; toValues never writes
            // id, so the order follows whatever ids the table assigned.
            cursor = db.query(TABLE_NAME, null, COLUMN_NAME_MEMBERGUID + "=?",
                    new String[]{memberGuid}, null, null, COLUMN_NAME_ID + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                RalvodorService data = new RalvodorService();
                // getColumnIndex gives -1 for an absent column and getString then throws; the
                // catch returns whatever rows were read before.
                data.setMessage_id(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_MESSAGE_ID)));
                // Only the exact text "true" maps to true; "false", NULL or any other text gives
                // false, so a NULL unread reads as false here yet is not counted by
                // getUnReadCount.
                data.setUnread("true".equals(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_UNREAD))));
                data.setMessage(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_MESSAGE)));
                data.setMtype(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_MTYPE)));
                data.setPosition(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_POSITION)));
                data.setType(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TYPE)));
                data.setFromid(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_FROMID)));
                data.setMemberguid(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_MEMBERGUID)));
                data.setCooeprationid(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_COOPERATIONID)));
                data.setSenddate(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_SENDDATE)));
                list.add(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed before the shared database is released.
            if (cursor != null) {
                cursor.close();
            }
            databaseManager.closeDatabase();
        }
        return list;
    }

    /**
     * 该律师的未读消息数
     */
    public int getUnReadCount(String memberGuid) {
        int count = 0;
        Cursor cursor = null;
        SQLiteDatabase db = databaseManager.getReadableDatabase();
        try {
            // COUNT(*) returns one row even when nothing matches, so count is 0 only from that row
            // or from an exception. Unread is matched as the text "false", the form toValues
            // writes for false.
            cursor = db.rawQuery("SELECT COUNT(*) FROM " + TABLE_NAME + " WHERE "
                            + COLUMN_NAME_MEMBERGUID + "=? AND " + COLUMN_NAME_UNREAD + "=?",
                    new String[]{memberGuid, "false"});
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            databaseManager.closeDatabase();
        }
        return count;
    }

    /**
     * 清空全部消息, 返回删除的行数
     */
    public long deleteContacts() {
        long rows = 0;
        SQLiteDatabase db = databaseManager.getWritableDatabase();
        // Deletes every member's messages, not just one memberguid.
        try {
            // "1" 使 delete 返回删除的行数
            rows = db.delete(TABLE_NAME, "1", null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            databaseManager.closeDatabase();
        }
        return rows;
    }

    /**
     * unread is written via String.valueOf as "true" or "false", the texts searchRalvodorService
     * and getUnReadCount compare against. Null fields are put as null and stored as NULL.
     */
    private ContentValues toValues(RalvodorService data) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_MESSAGE_ID, data.getMessage_id());
        values.put(COLUMN_NAME_UNREAD, String.valueOf(data.isUnread()));
        values.put(COLUMN_NAME_MESSAGE, data.getMessage());
        values.put(COLUMN_NAME_MTYPE, data.getMtype());
        values.put(COLUMN_NAME_POSITION, data.getPosition());
        values.put(COLUMN_NAME_TYPE, data.getType());
        values.put(COLUMN_NAME_FROMID, data.getFromid());
        values.put(COLUMN_NAME_MEMBERGUID, data.getMemberguid());
        values.put(COLUMN_NAME_COOPERATIONID, data.getCooeprationid());
        values.put(COLUMN_NAME_SENDDATE, data.getSenddate());
        return values;
    }
}
