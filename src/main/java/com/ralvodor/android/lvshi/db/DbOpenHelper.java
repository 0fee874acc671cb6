/*
 * Keeps one SQLite helper per process for a per-user chat database, named after the current
 * EMClient user, that holds contacts, rankings, registration data, service messages, adverts and
 * invite messages. getInstance builds the helper lazily; SQLiteOpenHelper then calls onCreate for
 * a new file or onUpgrade when the stored version is lower. The upgrade paths re-run the CREATE
 * TABLE IF NOT EXISTS statements and use addColumnIfMissing for columns that older tables lack.
 * closeDB closes the database and drops the shared instance, so the next getInstance opens the
 * file named for whoever is logged in then.
 */
package com.ralvodor.android.lvshi.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.hyphenate.chat.EMClient;

/**
 * 数据库帮助类
 */
public class DbOpenHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with the version stored in the
     * file as oldVersion.
     */
    private static final int DATABASE_VERSION = 12;

    /**
     * volatile lets the unlocked null check in getInstance see a fully built helper.
     */
    private static volatile DbOpenHelper dbOpenHelper;

    /**
     * Every CREATE uses IF NOT EXISTS, so onUpgrade can re-run it on a table that already exists
     * without error; it never changes that table's columns.
     */
    private final String CONTACTS_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS "
            + "contacts_msgs" + " ("
            + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "chatguid" + " TEXT, "
            + "memberguid" + " TEXT, "
            + "membername" + " TEXT, "
            + "membernameremark" + " TEXT, "
            + "memberpic" + " TEXT, "
            + "memberthirdid" + " TEXT, "
            + "membermoblie" + " TEXT, "
            + "memberpower" + " TEXT); ";

    private final String RANKING_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS "
            + "ranking_msgs" + " ("
            + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "headpic" + " TEXT, "
            + "lawyernickname" + " TEXT, "
            + "score" + " TEXT, "
            + "servernumber" + " TEXT, "
            + "income" + " TEXT, "
            + "ranking" + " TEXT, "
            + "memberguid" + " TEXT, "
            + "memberthirdid" + " TEXT, "
            + "lawyerlevel TEXT, rankingtype TEXT); ";

    private final String REGISTER_TABLE_CREATE =
            "CREATE TABLE IF NOT EXISTS "
            + "register_new_msgs" + " ("
            + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "phone" + " TEXT, "
            + "yzm" + " TEXT, "
            + "password" + " TEXT, "
            + "memberguid" + " TEXT, "
            + "name" + " TEXT, "
            + "sex" + " TEXT, "
            + "memberage" + " TEXT, "
            + "memberrealname" + " TEXT, "
            + "membercoed" + " TEXT, "
            + "membercoedz" + " TEXT, "
            + "membercoedf" + " TEXT, "
            + "memberemail" + " TEXT, "
            + "memberprovince" + " TEXT, "
            + "membercity" + " TEXT, "
            + "memberarea" + " TEXT, "
            + "memberaddress" + " TEXT, "
            + "lawbankno" + " TEXT, "
            + "memberpersonalpic" + " TEXT, "
            + "lawindustrynumber" + " TEXT, "
            + "lawworkcompanyname" + " TEXT, "
            + "professionalfield" + " TEXT, "
            + "goodat" + " TEXT, "
            + "lawindustrypic" + " TEXT, "
            + "lawindustryage" + " TEXT); ";

    private final String RALVODOR_SERVICE_TABLE_CREATE =
            "CREATE TABLE IF NOT EXISTS "
            + "ralvodor_service_msgs" + " ("
            + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "message_id" + " TEXT, "
            + "unread" + " TEXT, "
            + "message" + " TEXT, "
            + "mtype" + " TEXT, "
            + "position" + " TEXT, "
            + "type" + " TEXT, "
            + "fromid" + " TEXT, "
            + "memberguid" + " TEXT, "
            + "cooperationid" + " TEXT, "
            + "senddate" + " TEXT); ";

    private final String ADVERT_TABLE_CREATE =
            "CREATE TABLE IF NOT EXISTS "
            + "advert_msgs" + " ("
            + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "newspicpath" + " TEXT, "
            + "nguid" + " TEXT, "
            + "newsurl" + " TEXT, "
            + "newstitle" + " TEXT, "
            + "isexternal" + " TEXT); ";

    private final String INVITEMESSAGE_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS "
            + "invite_message" + " (" + "id"
            + " INTEGER PRIMARY KEY AUTOINCREMENT, " + "memberthirdid"
            + " TEXT, " + "username" + " TEXT, "
            + "time" + " TEXT, " + "reason"
            + " TEXT, " + "status" + " INTEGER, "
            + "nickname" + " TEXT, " + "headpic"
            + " TEXT); ";

    private DbOpenHelper(Context context) {
        // The file name is fixed here, so a helper created for one user keeps that user's file
        // until closeDB clears the instance.
        super(context, getUserDatabaseName(), null, DATABASE_VERSION);
    }

    /**
     * Double-checked locking builds at most one helper; the context of any later call is ignored.
     */
    public static DbOpenHelper getInstance(Context context) {
        if (dbOpenHelper == null) {
            synchronized (DbOpenHelper.class) {
                if (dbOpenHelper == null) {
                    // The application context is stored rather than the caller's, so the helper
                    // does not hold onto a short-lived context.
                    dbOpenHelper = new DbOpenHelper(context.getApplicationContext());
                }
            } 
        }
        return dbOpenHelper;
    }

    private static String getUserDatabaseName() {
        // With user "bob" this yields "bob_demo.db"; with no logged-in user every caller shares
        // "_demo.db".
        return (!TextUtils.isEmpty(EMClient.getInstance().getCurrentUser())) ? (EMClient.getInstance().getCurrentUser() + "_demo.db") : "_demo.db";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //在这里创建表
        db.execSQL(REGISTER_TABLE_CREATE);
        db.execSQL(RANKING_TABLE_CREATE);
        db.execSQL(CONTACTS_TABLE_CREATE);
        db.execSQL(RALVODOR_SERVICE_TABLE_CREATE);
        db.execSQL(ADVERT_TABLE_CREATE);
        db.execSQL(INVITEMESSAGE_TABLE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Cases 1 to 8 have no break and fall into case 9. From version 5, the case 1–8 block
        // runs, then the whole case 9 block, then break. Cases 10 and 11 each stop at their own
        // break.
        switch (oldVersion) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                db.execSQL(REGISTER_TABLE_CREATE);
                db.execSQL(RANKING_TABLE_CREATE);
                db.execSQL(CONTACTS_TABLE_CREATE);
                db.execSQL(RALVODOR_SERVICE_TABLE_CREATE);
                // Needed because the CREATE above leaves an existing older table unchanged.
                addColumnIfMissing(db, "ralvodor_service_msgs", "fromid");

                addColumnIfMissing(db, "ranking_msgs", "lawyerlevel");

                db.execSQL(ADVERT_TABLE_CREATE);

                // 继续执行版本9的升级
            case 9:
                db.execSQL(REGISTER_TABLE_CREATE);
                db.execSQL(RANKING_TABLE_CREATE);
                db.execSQL(CONTACTS_TABLE_CREATE);
                db.execSQL(RALVODOR_SERVICE_TABLE_CREATE);
                db.execSQL(ADVERT_TABLE_CREATE);
                db.execSQL(INVITEMESSAGE_TABLE_CREATE);

                addColumnIfMissing(db, "ranking_msgs", "memberguid");
                addColumnIfMissing(db, "ranking_msgs", "memberthirdid");
                addColumnIfMissing(db, "ralvodor_service_msgs", "cooperationid");
                addColumnIfMissing(db, "register_new_msgs", "lawindustryage");
                break;
            case 10:
                db.execSQL(REGISTER_TABLE_CREATE);
                db.execSQL(RANKING_TABLE_CREATE);
                db.execSQL(CONTACTS_TABLE_CREATE);
                db.execSQL(RALVODOR_SERVICE_TABLE_CREATE);
                db.execSQL(ADVERT_TABLE_CREATE);
                db.execSQL(INVITEMESSAGE_TABLE_CREATE);
                addColumnIfMissing(db, "register_new_msgs", "lawindustryage");
                break;
            // Rebuilds any missing table and ensures the column that version 12 requires.
            case 11:
                // 增加执业年龄
                db.execSQL(REGISTER_TABLE_CREATE);
                addColumnIfMissing(db, "register_new_msgs", "lawindustryage");
                db.execSQL(RANKING_TABLE_CREATE);
                db.execSQL(CONTACTS_TABLE_CREATE);
                db.execSQL(RALVODOR_SERVICE_TABLE_CREATE);
                db.execSQL(ADVERT_TABLE_CREATE);
                db.execSQL(INVITEMESSAGE_TABLE_CREATE);

                break;
            // Reached for oldVersion 12 or higher, where nothing is changed.
            default:
                break;
        }
    }

    /**
     * ALTER TABLE ADD fails if the column already exists, so this first looks for it. The table
     * and column are joined straight into the SQL, and the new column is always TEXT.
     */
    private static void addColumnIfMissing(SQLiteDatabase db, String table, String column) {
        Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            while (c.moveToNext()) {
                if (column.equals(c.getString(c.getColumnIndex("name")))) {
                    // The finally block still closes the cursor on this early return.
                    return;
                }
            }
        } finally {
            c.close();
        }
        db.execSQL("ALTER TABLE " + table + " ADD " + column + " TEXT");
    }

    /**
     * 关闭数据库
     */
    public void closeDB() {
        // closeDB acts on the static shared instance, whichever helper it is called on.
        if (dbOpenHelper != null) {
            try {
                // getWritableDatabase opens, or creates, the database if it is not open yet, only
                // for it to be closed here.
                SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
                if (db != null && db.isOpen()) {
                    db.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The instance is cleared even if closing failed, so the next getInstance makes a new
            // helper and reads the database name again.
            dbOpenHelper = null;
        }
        
    }
}
