/*
 * Stores invite messages in the invite_message SQLite table and reads them back as InviteMessage
 * beans, with rows addressed by the pair of memberthirdid and username. Every method gets its
 * database from DatabaseManager and calls closeDatabase in a finally block, so each get is matched
 * by one close even when something throws. All four methods are synchronized on the DAO instance.
 * Each one catches any exception, prints it and returns a fallback: -1 for the write methods, or
 * the list built so far for the read. Status is stored as the ordinal of InviteMesageStatus, so
 * reordering that enum changes what stored rows mean.
 */
package com.ralvodor.android.lvshi.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ralvodor.android.lvshi.bean.InviteMessage;
import com.ralvodor.android.lvshi.db.DatabaseManager;
import com.ralvodor.android.lvshi.db.DbOpenHelper;
import com.ralvodor.android.lvshi.huanxin.InviteMesageStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息数据库操作类
 */
public class InviteMessgeDao {

	public static final String TABLE_NAME = "invite_message";
	public static final String COLUMN_NAME_ID = "id";
	/**
	 * Sender column; updateMessage and deleteMessage use the literal username in their where
	 * clauses, so renaming this constant means editing those strings too.
	 */
	public static final String COLUMN_NAME_FROM = "username";
	public static final String COLUMN_NAME_TIME = "time";
	public static final String COLUMN_NAME_REASON = "reason";
	public static final String COLUMN_NAME_STATUS = "status";
	/**
	 * Owner column; the where clauses below also spell it as the literal memberthirdid.
	 */
	public static final String COLUMN_NAME_MEMBERTHIRDID = "memberthirdid";
	public static final String COLUMN_NAME_NICKNAME = "nickname";
    public static final String COLUMN_NAME_HEADPIC = "headpic";
    
	private DbOpenHelper dbHelper;
	private DatabaseManager databaseManager;
	
	public InviteMessgeDao(Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
		databaseManager = DatabaseManager.getInstance(dbHelper);
	}
	
	/**
	 * 保存消息
	 * @param message
	 * @return 返回这条messaged在db中的id
	 */
	public synchronized long saveMessage(InviteMessage message){
		// Stays -1 if building the values or the insert throws; db.insert itself returns -1 when
		// the row is not inserted and the new row id otherwise.
		long result = -1L;
        SQLiteDatabase db = databaseManager.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            // Null or empty text fields are left out of the values, so the row gets the column
            // default instead of an empty string.
            if (!TextUtils.isEmpty(message.getMemberthirdid())) {
                values.put(COLUMN_NAME_MEMBERTHIRDID, message.getMemberthirdid());
            }
            if (!TextUtils.isEmpty(message.getFrom())) {
                values.put(COLUMN_NAME_FROM, message.getFrom());
            }
            if (!TextUtils.isEmpty(message.getReason())) {
                values.put(COLUMN_NAME_REASON, message.getReason());
            }
            // A time of zero or below counts as unset; a set time is stored as decimal text, e.g.
            // 1500 becomes "1500", which getMessagesList parses back with Long.valueOf.
            if (message.getTime() > 0) {
                values.put(COLUMN_NAME_TIME, String.valueOf(message.getTime()));
            }

            // Status is always written; a null status throws here, is caught, and the method
            // returns -1 without inserting.
            values.put(COLUMN_NAME_STATUS, message.getStatus().ordinal());
            if (!TextUtils.isEmpty(message.getNickname())) {
                values.put(COLUMN_NAME_NICKNAME, message.getNickname());
            }
            if (!TextUtils.isEmpty(message.getHeadpic())) {
                values.put(COLUMN_NAME_HEADPIC, message.getHeadpic());
            }
            result = db.insert(TABLE_NAME, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            databaseManager.closeDatabase();
        }
		return result;
	}
	
	/**
	 * 更新消息
	 * 
	 * @param message
	 */
	public synchronized long updateMessage(InviteMessage message){
        long rowsAffected = -1L;
        SQLiteDatabase db = databaseManager.getWritableDatabase();
        try {
            // Same rules as saveMessage: empty fields and a non-positive time are not put, so
            // those columns keep their stored values rather than being cleared.
            ContentValues values = new ContentValues();
            if (!TextUtils.isEmpty(message.getMemberthirdid())) {
                values.put(COLUMN_NAME_MEMBERTHIRDID, message.getMemberthirdid());
            }
            if (!TextUtils.isEmpty(message.getFrom())) {
                values.put(COLUMN_NAME_FROM, message.getFrom());
            }
            if (!TextUtils.isEmpty(message.getReason())) {
                values.put(COLUMN_NAME_REASON, message.getReason());
            }
            if (message.getTime() > 0) {
                values.put(COLUMN_NAME_TIME, String.valueOf(message.getTime()));
            }

            values.put(COLUMN_NAME_STATUS, message.getStatus().ordinal());
            if (!TextUtils.isEmpty(message.getNickname())) {
                values.put(COLUMN_NAME_NICKNAME, message.getNickname());
            }
            if (!TextUtils.isEmpty(message.getHeadpic())) {
                values.put(COLUMN_NAME_HEADPIC, message.getHeadpic());
            }
            // Matches on the message's own memberthirdid and username, so every row with that pair
            // is overwritten; if no row matches, nothing changes and 0 is returned.
            rowsAffected = db.update(TABLE_NAME, values, "memberthirdid=? and username=?", new String[] { message.getMemberthirdid(), message.getFrom() });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            databaseManager.closeDatabase();
        }
        return rowsAffected;
	}
	
	/**
	 * 获取messges
	 * @return
	 */
	public synchronized List<InviteMessage> getMessagesList(String memberThirdId){
		Cursor cursor = null;
        List<InviteMessage> msgs = new ArrayList<InviteMessage>();
        SQLiteDatabase db = databaseManager.getWritableDatabase();
        try {
            // If the database is null or closed, the query is skipped and an empty list is
            // returned.
            if (db != null && db.isOpen()) {
                // Rows come back with the highest id first.
                cursor = db.query(TABLE_NAME, null, "memberthirdid=?", new String[]{memberThirdId}, null, null, "id DESC");
                while (cursor != null && cursor.moveToNext()) {
                    InviteMessage msg = new InviteMessage();

                    int id = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_ID));
                    msg.setId(id);

                    // Null or empty columns leave the bean's own default, mirroring the fields
                    // saveMessage omitted.
                    if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_MEMBERTHIRDID)))) {
                        msg.setMemberthirdid(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_MEMBERTHIRDID)));
                    }
                    if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_FROM)))) {
                        msg.setFrom(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_FROM)));
                    }
                    if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TIME)))) {
                        // Time was stored as text; a value Long.valueOf cannot parse throws,
                        // leaves the loop through the catch, and only the rows read before it are
                        // returned.
                        msg.setTime(Long.valueOf(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TIME))));
                    }
                    if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_REASON)))) {
                        msg.setReason(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_REASON)));
                    }

                    // Fetch the InviteMesageStatus
                    int status = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_STATUS));
                    // Maps the stored ordinal back by comparing it with each listed constant; an
                    // ordinal that matches none of them leaves the bean's status unset.
                    if (status == InviteMesageStatus.BEINVITEED.ordinal()) {
                        msg.setStatus(InviteMesageStatus.BEINVITEED);
                    } else if (status == InviteMesageStatus.BEAGREED.ordinal()) {
                        msg.setStatus(InviteMesageStatus.BEAGREED);
                    } else if (status == InviteMesageStatus.BEREFUSED.ordinal()) {
                        msg.setStatus(InviteMesageStatus.BEREFUSED);
                    } else if (status == InviteMesageStatus.AGREED.ordinal()) {
                        msg.setStatus(InviteMesageStatus.AGREED);
                    } else if (status == InviteMesageStatus.REFUSED.ordinal()) {
                        msg.setStatus(InviteMesageStatus.REFUSED);
                    } else if (status == InviteMesageStatus.BEAPPLYED.ordinal()) {
                        msg.setStatus(InviteMesageStatus.BEAPPLYED);
                    }

                    if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NICKNAME)))) {
                        msg.setNickname(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NICKNAME)));
                    }
                    if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_HEADPIC)))) {
                        msg.setHeadpic(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_HEADPIC)));
                    }
                    msgs.add(msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            databaseManager.closeDatabase();
        }
        return msgs;
	}
	
	/**
	 * 删除messages
	 * @param from
	 */
	public synchronized long deleteMessage(String memberThirdId, String from){
        long rowsAffected = -1L;
        Cursor cursor = null;
        SQLiteDatabase db = databaseManager.getWritableDatabase();
        try {
            cursor = db.query(TABLE_NAME, null, "memberthirdid=? and username=?", new String[]{memberThirdId, from}, null, null, null);
            if (cursor != null) {
                // Returns the number of rows removed for the pair, 0 when none match.
                rowsAffected = db.delete(TABLE_NAME, "memberthirdid=? and username=?", new String[]{memberThirdId, from});
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            databaseManager.closeDatabase();
        }
        return rowsAffected;
	}
}
