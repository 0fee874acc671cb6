/*
 * Keeps contact records (ContactsBean.DtBean) in the SQLite table contacts_msgs: a list is written
 * one row per contact, the table can be cleared in one call, and every row can be read back into
 * new beans. Each method takes the database from the shared DatabaseManager and hands it back with
 * closeDatabase in a finally block, so each open has exactly one matching close, even on error.
 * Failures are printed and swallowed, and callers see them only as -1 or a shorter list. Only the
 * read method is synchronized, and only on this DAO instance.
 */
package com.ralvodor.android.lvshi.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ralvodor.android.lvshi.bean.ContactsBean;
import com.ralvodor.android.lvshi.db.DatabaseManager;
import com.ralvodor.android.lvshi.db.DbOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class ContactsInformationDAO {

    public static final String TABLE_NAME = "contacts_msgs";

    public static final String COLUMN_NAME_ID = "id";

    //ChatGuid
    public static final String COLUMN_NAME_CHATGUID = "chatguid";

    //联系人Guid
    public static final String COLUMN_NAME_MEMBERGUID = "memberguid";

    //联系人姓名
    public static final String COLUMN_NAME_MEMBERNAME = "membername";

    //联系人姓名备注
    public static final String COLUMN_NAME_MEMBERNAMEREMARK = "membernameremark";

    //联系人头像地址
    public static final String COLUMN_NAME_MEMBERPIC = "memberpic";

    public static final String COLUMN_NAME_MEMBERTHIRDID = "memberthirdid";

    //联系人手机号
    public static final String COLUMN_NAME_MEMBERMOBLIE = "membermoblie";

    //联系人权限值
    public static final String COLUMN_NAME_MEMBERPOWER = "memberpower";

    /**
     * Singleton helper from DbOpenHelper.getInstance, kept only to build the DatabaseManager.
     */
    private DbOpenHelper dbHelper;

    /**
     * Source of the database for every method; each getWritableDatabase call must be followed by
     * one closeDatabase call.
     */
    private DatabaseManager databaseManager;

    public ContactsInformationDAO(Context context) {
        dbHelper = DbOpenHelper.getInstance(context);
        databaseManager = DatabaseManager.getInstance(dbHelper);
    }

    /**
     * Writes one row per contact and returns only the row id of the last insert. For example,
     * contacts stored as rows 4 and 5 give 5. An empty or null list, or a failed last insert,
     * gives -1. An exception midway keeps the rows already inserted.
     */
    public long insertContacts(List<ContactsBean.DtBean> data) {
        long id = -1;
        SQLiteDatabase db = databaseManager.getWritableDatabase();
        try {
            for (ContactsBean.DtBean result : data) {
                ContentValues values = new ContentValues();
                // Each field is stored only when non-empty; a skipped column takes the table
                // default, and searchContacts then reads back whatever that default is.
                if (!TextUtils.isEmpty(result.getChatGuid())) {
                    values.put(COLUMN_NAME_CHATGUID, result.getChatGuid());
                }
                if (!TextUtils.isEmpty(result.getMemberGuid())) {
                    values.put(COLUMN_NAME_MEMBERGUID, result.getMemberGuid());
                }
                if (!TextUtils.isEmpty(result.getMemberName())) {
                    values.put(COLUMN_NAME_MEMBERNAME, result.getMemberName_kh());
                }
                if (!TextUtils.isEmpty(result.getMemberNameRemark())) {
                    values.put(COLUMN_NAME_MEMBERNAMEREMARK, result.getMemberNameRemark());
                }
                if (!TextUtils.isEmpty(result.getMemberPersonalPic_kh())) {
                    values.put(COLUMN_NAME_MEMBERPIC, result.getMemberPersonalPic_kh());
                }
                if (!TextUtils.isEmpty(result.getMemberThirdId())) {
                    values.put(COLUMN_NAME_MEMBERTHIRDID, result.getMemberThirdId());
                }
                if (!TextUtils.isEmpty(result.getMemberMoblie())) {
                    values.put(COLUMN_NAME_MEMBERMOBLIE, result.getMemberMoblie());
                }
                if (!TextUtils.isEmpty(result.getMemberPower())) {
                    values.put(COLUMN_NAME_MEMBERPOWER, result.getMemberPower());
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
     * Clears the whole table, because a null where clause matches all rows; returns how many rows
     * were deleted, or -1 if the delete threw.
     */
    public long deleteContacts() {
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
     * Synchronized on this instance, so two reads through the same DAO run one at a time.
     * insertContacts and deleteContacts take no lock, and other DAO instances are not locked.
     * Returns every row as a new bean, or an empty list if the table is empty or the query fails.
     */
    public synchronized List<ContactsBean.DtBean> searchContacts() {
        SQLiteDatabase db = databaseManager.getWritableDatabase();
        Cursor cursor = null;
        List<ContactsBean.DtBean> contactsBeanList = new ArrayList<>();
        try {
            cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
            // An exception on any row leaves the loop for the catch below, and the contacts read
            // before it are still returned.
            while (cursor != null && cursor.moveToNext()) {
                ContactsBean.DtBean results = new ContactsBean.DtBean();
                results.setChatGuid(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CHATGUID)));
                results.setMemberGuid(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_MEMBERGUID)));
                results.setMemberName_kh(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_MEMBERNAME)));
                results.setMemberNameRemark(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_MEMBERNAMEREMARK)));
                results.setMemberPersonalPic_kh(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_MEMBERPIC)));
                results.setMemberThirdId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_MEMBERTHIRDID)));
                results.setMemberMoblie(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_MEMBERMOBLIE)));
                results.setMemberPower(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_MEMBERPOWER)));
                contactsBeanList.add(results);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed before closeDatabase, while the database behind it is still
            // held.
            if (cursor != null) {
                cursor.close();
            }

            databaseManager.closeDatabase();
        }

        return contactsBeanList;
    }

}
