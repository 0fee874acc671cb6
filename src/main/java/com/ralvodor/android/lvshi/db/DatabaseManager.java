/*
 * Shares one open SQLiteDatabase by counting: each get adds one, each closeDatabase subtracts one,
 * and the database closes only at zero.
 */
package com.ralvodor.android.lvshi.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库连接管理: 多个 DAO 共用一个打开的数据库, 用计数决定何时真正关闭
 */
public class DatabaseManager {

    private static DatabaseManager instance;
    private final SQLiteOpenHelper mDatabaseHelper;
    private SQLiteDatabase mDatabase;
    private int mOpenCounter;

    private DatabaseManager(SQLiteOpenHelper helper) {
        mDatabaseHelper = helper;
    }

    public static synchronized DatabaseManager getInstance(SQLiteOpenHelper helper) {
        // Passing a different helper replaces the shared instance, with a fresh count of zero.
        if (instance == null || instance.mDatabaseHelper != helper) {
            instance = new DatabaseManager(helper);
        }
        return instance;
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        mOpenCounter++;
        // Also reopens if another holder closed the database directly; both getters share
        // mDatabase, so a readable request while it is open returns the one already open.
        if (mOpenCounter == 1 || mDatabase == null || !mDatabase.isOpen()) {
            mDatabase = mDatabaseHelper.getWritableDatabase();
        }
        return mDatabase;
    }

    public synchronized SQLiteDatabase getReadableDatabase() {
        mOpenCounter++;
        if (mOpenCounter == 1 || mDatabase == null || !mDatabase.isOpen()) {
            mDatabase = mDatabaseHelper.getReadableDatabase();
        }
        return mDatabase;
    }

    public synchronized void closeDatabase() {
        mOpenCounter--;
        // With two holders the count goes 2 to 1 and stays open, then 1 to 0 and closes; extra
        // calls clamp at 0.
        if (mOpenCounter <= 0) {
            mOpenCounter = 0;
            if (mDatabase != null) {
                mDatabase.close();
                mDatabase = null;
            }
        }
    }
}
