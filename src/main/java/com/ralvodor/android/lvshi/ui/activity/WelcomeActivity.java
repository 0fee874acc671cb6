/*
 * Shows a full-screen splash, then sends the user to the advert screen, the home screen or the
 * login screen. A background thread adds a fixed list of hotline numbers to the device contacts
 * under one display name, inserting only the numbers that are not already there. A Handler drives
 * the timed steps. After 500 ms it fetches three advert configs into separate SharedPreferences
 * files and deletes an old picture directory. After 4000 ms it reads the stored "ad_start" flag
 * and navigates using the route that init chose from the saved login state.
 */
package com.ralvodor.android.lvshi.ui.activity;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.bean.AdvertInfo;
import com.ralvodor.android.lvshi.bean.RalvodorContacts;
import com.ralvodor.android.lvshi.db.dao.AdvertDao;
import com.ralvodor.android.lvshi.httputils.HttpRequestUtil;
import com.ralvodor.android.lvshi.javabean.AdvertisementBean;
import com.ralvodor.android.lvshi.javabean.CommonModel;
import com.ralvodor.android.lvshi.javabean.Constant;
import com.ralvodor.android.lvshi.retrofit.CommonConsumer;
import com.ralvodor.android.lvshi.retrofit.RetrofitManager;
import com.ralvodor.android.lvshi.utils.CommonUtil;
import com.ralvodor.android.lvshi.utils.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * <h1>欢迎页面</h1>
 */
public class WelcomeActivity extends BaseActivity {

    /**
     * Used both as the SharedPreferences file name and as the int key inside it, so launchCount
     * reads key "launchCount" from file "launchCount".
     */
    private static final String SHAREDPREFERENCES_NAME = "launchCount";
    private static final long TOKEN_DELAY_MILLIS = 500;
    private static final long splashDelayMillis = 4000;
    /**
     * Handler message codes. The int goAd is a message code, while the String field goAD holds the
     * route name chosen in init.
     */
    private final int goAd = 1000;
    private final int goToken = 1003;
    private final int deleteAdvert = 1005;
    /**
     * Holds the fixed hotline entries, filled once by ralvodorList. It is read by
     * getLocalContactsInfos and insertRalvodor on the background thread.
     */
    private final List<RalvodorContacts> mContacts = new ArrayList<>();
    private final List<RalvodorContacts> mLocalContacts = new ArrayList<>();
    /**
     * Starts as the same objects as mContacts, and matches are removed from it. Comparing its size
     * with mContacts tells insertRalvodor whether any fixed number already exists locally.
     */
    private final List<RalvodorContacts> mInsertContacts = new ArrayList<>();
    private int launchCount;
    private String Version;
    private String isLogin;
    private Thread saveContentThread;
    private boolean isRunning = false;
    /**
     * Either "GO_HOME" or "GO_LOGIN" after init runs. It is read by goNext and passed to
     * AdvertisementActivity as the "goAD" extra.
     */
    private String goAD = "";
    private AdvertDao mAdvertDao;
    private final List<AdvertInfo> mAdvertInfos = new ArrayList<>();

    /**
     * This runs off the main thread. The order matters: ralvodorList fills both lists,
     * getLocalContactsInfos then prunes mInsertContacts, and insertRalvodor writes what is left. The
     * isRunning flag lets it run at most once per activity instance.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (!isRunning) {
                isRunning = true;
                ralvodorList();
                getLocalContactsInfos();
                insertRalvodor();
            }
        }
    };

    /**
     * Every message is ignored once the activity is finishing, so a delayed goAd or goToken cannot
     * start a new screen or network call after finish().
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (isFinishing()) {
                return false;
            }
            switch (message.what) {
                case goAd:
                    goAD();
                    break;
                case goToken:
                    initAPI();
                    break;
                // Writes any collected advert rows through the DAO. Nothing is written when the
                // list is empty or the DAO is not yet created.
                case deleteAdvert:
                    if (mAdvertDao != null && mAdvertInfos.size() > 0) {
                        mAdvertDao.insertAdvert(mAdvertInfos);
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);
        HttpRequestUtil.getInstance(getApplicationContext()).getToken(false);
        mAdvertDao = new AdvertDao(context);
        // goToken fires at 500 ms and init schedules goAd at 4000 ms. The advert fetch therefore
        // normally starts well before the navigation decision reads its result.
        mHandler.sendEmptyMessageDelayed(goToken, TOKEN_DELAY_MILLIS);
        init();
        // Contact syncing runs on its own thread because it queries and writes the contacts
        // provider, which would block the UI thread.
        saveContentThread = new Thread(runnable);
        if (saveContentThread != null && !isRunning) {
            saveContentThread.start();
        }
    }

    /**
     * Builds one RalvodorContacts per fixed number, all with the same display name, and adds each
     * to both mContacts and mInsertContacts.
     */
    private void ralvodorList() {
        String[] mLawyerArray = new String[]{
                "051000000000",
                "15500000001",
                "15500000002",
                "15500000003",
                "15500000004",
                "15500000005",
                "15500000006",
                "15500000007",
                "15500000008",
                "4000000000",
                "01000000001",
                "01000000002",
                "02100000000"
        };
        for (String phone : mLawyerArray) {
            RalvodorContacts mContact = new RalvodorContacts();
            mContact.setContactPhone(phone);
            mContact.setContactName("示例服务热线");
            mContacts.add(mContact);
            mInsertContacts.add(mContact);
        }
    }

    private void getLocalContactsInfos() {
        //1.获取内容解析者
        ContentResolver resolver = context.getContentResolver();
        if (resolver != null) {
            //2.通内容解析者获取内容提供者的数据,写URI
            String[] projection = {
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.PHOTO_ID
            };
            // Each row is one phone number, so a contact with three numbers yields three entries
            // in mLocalContacts.
            Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);
            if (cursor != null) {
                //3.解析cursor
                while (cursor.moveToNext()) {
                    RalvodorContacts contacts = new RalvodorContacts();
                    contacts.setContactName(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
                    contacts.setContactPhone(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                    mLocalContacts.add(contacts);
                }
                cursor.close();
            }

            // Removes from mInsertContacts every fixed number whose string equals a local number
            // exactly; a number stored with spaces or a prefix will not match. Example: if 2 of
            // the 13 fixed numbers are found, 11 remain to insert.
            if (mLocalContacts.size() > 0) {
                for (RalvodorContacts mContact : mContacts) {
                    for (RalvodorContacts mLocalContact : mLocalContacts) {
                        if (mContact.getContactPhone().equals(mLocalContact.getContactPhone())) {
                            mInsertContacts.remove(mContact);
                        }
                    }
                }
            }
        }

    }

    /**
     * Has two paths. When no fixed number exists locally it creates a new raw contact with a name
     * row and all numbers. Otherwise it appends the missing numbers to an existing raw contact
     * found by display name.
     */
    private void insertRalvodor() {
        if (mInsertContacts.size() > 0) {
            //1.获取内容解析者
            ContentResolver resolver = context.getContentResolver();
            if (resolver != null) {
                // Equal sizes mean nothing was pruned, e.g. 13 of 13. In that case the contact is
                // treated as absent and created from scratch.
                if (mInsertContacts.size() == mContacts.size()) {
                    //2.往联系人库插入数据
                    ContentValues values = new ContentValues(); //使用空值参数来插入一个空行的数据
                    // Inserting empty values creates a bare raw contact row; the returned URI ends
                    // in its new id.
                    Uri uri = resolver.insert(ContactsContract.RawContacts.CONTENT_URI, values);
                    if (uri != null) {
                        String path = uri.getLastPathSegment();
                        // A URI whose last segment is still "raw_contacts" carries no id, so the
                        // following parseId would fail. Both the name and phone rows are skipped
                        // in that case.
                        if (!TextUtils.isEmpty(path) && !path.equals("raw_contacts")) {
                            long id = ContentUris.parseId(uri);
                            uri = Uri.parse("content://com.android.contacts/data");
                            //3.2插入姓名
                            values.put("raw_contact_id", id);
                            values.put("mimetype", "vnd.android.cursor.item/name");
                            values.put("data2", "示例服务热线");
                            resolver.insert(uri, values);
                            //3.3插入手机号
                            for (RalvodorContacts insertContact : mInsertContacts) {
                                // values is cleared each pass so keys from the previous row do not
                                // carry over. For phone rows, data1 is the number and data2 its
                                // type.
                                values.clear();
                                values.put("raw_contact_id", id);
                                values.put("mimetype", "vnd.android.cursor.item/phone_v2");
                                values.put("data1", insertContact.getContactPhone());
                                values.put("data2", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                                resolver.insert(uri, values);
                            }
                        }
                    }
                } else {
                    Uri uri = Uri.parse("content://com.android.contacts/raw_contacts");
                    // Looks up raw contacts by the fixed display name. If several exist,
                    // moveToLast picks the last row returned, and the missing numbers are attached
                    // to that one.
                    Cursor cursor = resolver.query(uri, new String[]{"_id"}, "display_name=?", new String[]{"示例服务热线"}, null);

                    // When the numbers matched a contact stored under another name, this query
                    // finds no row and no numbers are inserted.
                    if (cursor != null && cursor.moveToLast()) {
                        int id = cursor.getInt(0);
                        uri = Uri.parse("content://com.android.contacts/data");
                        ContentValues values = new ContentValues();
                        for (RalvodorContacts insertContact : mInsertContacts) {
                            values.clear();
                            values.put("raw_contact_id", id);
                            values.put("mimetype", "vnd.android.cursor.item/phone_v2");
                            values.put("data1", insertContact.getContactPhone());
                            values.put("data2", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                            resolver.insert(uri, values);
                        }
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                }
            }
        }
    }

    /**
     * With no network it shows a toast and returns before any fetch. The old picture directory is
     * then also left in place.
     */
    private void initAPI() {
        if (!CommonUtil.isNetworkConnected(context)) {
            ToastHelper.showShort(getString(R.string.network_not_available_title));
            return;
        }
        if (CommonUtil.isNetworkConnected(context)) {
            // Each of the three requests differs only in its second argument and the preferences
            // file its result is saved to: "1" to ad_start, "3" to ad_grab_single, "4" to ad_my.
            addSubscription(
                    RetrofitManager.INSTANCE.getService().advertisement("ls", "1")
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(new CommonConsumer<AdvertisementBean>() {
                                @Override
                                public void onCustomNext(@NotNull CommonModel<? extends AdvertisementBean> model) {
                                    if (model.getState() == 0) {
                                        AdvertisementBean data = model.getData();
                                        if (data != null) {
                                            // Missing fields become "" for the URLs and "-1" for
                                            // isshow. An empty picUrl then makes the save method
                                            // write nothing, so the previously stored advert
                                            // stays.
                                            String picUrl = !TextUtils.isEmpty(data.getPicUrl()) ? data.getPicUrl() : "";
                                            String linkUrl = !TextUtils.isEmpty(data.getLinkUrl()) ? data.getLinkUrl() : "";
                                            String isShow = !TextUtils.isEmpty(data.getIsshow()) ? data.getIsshow() : "-1";
                                            saveAdStartData(picUrl, linkUrl, isShow);
                                        }
                                    }
                                }
                            }));
        }
        if (CommonUtil.isNetworkConnected(context)) {
            addSubscription(
                    RetrofitManager.INSTANCE.getService().advertisement("ls", "3")
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(new CommonConsumer<AdvertisementBean>() {
                                @Override
                                public void onCustomNext(@NotNull CommonModel<? extends AdvertisementBean> model) {
                                    if (model.getState() == 0) {
                                        AdvertisementBean data = model.getData();
                                        if (data != null) {
                                            String picUrl = !TextUtils.isEmpty(data.getPicUrl()) ? data.getPicUrl() : "";
                                            String linkUrl = !TextUtils.isEmpty(data.getLinkUrl()) ? data.getLinkUrl() : "";
                                            String isShow = !TextUtils.isEmpty(data.getIsshow()) ? data.getIsshow() : "-1";
                                            saveAdGrabSingleData(picUrl, linkUrl, isShow);
                                        }

                                    }
                                }
                            }));

        }
        if (CommonUtil.isNetworkConnected(context)) {
            addSubscription(
                    RetrofitManager.INSTANCE.getService().advertisement("ls", "4")
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(new CommonConsumer<AdvertisementBean>() {
                                @Override
                                public void onCustomNext(@NotNull CommonModel<? extends AdvertisementBean> model) {
                                    if (model.getState() == 0) {
                                        AdvertisementBean data = model.getData();
                                        if (data != null) {
                                            String picUrl = !TextUtils.isEmpty(data.getPicUrl()) ? data.getPicUrl() : "";
                                            String linkUrl = !TextUtils.isEmpty(data.getLinkUrl()) ? data.getLinkUrl() : "";
                                            String isShow = !TextUtils.isEmpty(data.getIsshow()) ? data.getIsshow() : "-1";
                                            saveAdMyData(picUrl, linkUrl, isShow);
                                        }

                                    }
                                }
                            }));

        }

        // Recursively removes this path under external storage, whether it is a file or a
        // directory tree.
        File filePath = new File(Environment.getExternalStorageDirectory() + Constant.OLDHEADPICPATH);
        deleteFile(filePath);
    }

    /**
     * Deletes depth first, because File.delete fails on a non-empty directory. Example: dir/a.jpg
     * and dir/sub/b.jpg are removed as a.jpg, b.jpg, sub, then dir.
     */
    public void deleteFile(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                // listFiles returns null on an I/O error or a non-directory. Both null and an
                // empty listing lead to a direct delete attempt.
                if (files == null || files.length == 0) {
                    file.delete();
                    return;
                }
                for (File file1 : files) {
                    deleteFile(file1); //递归
                }
                file.delete();
            }
        }
    }

    /**
     * Reads the launch count, the stored version and the login flag, picks the route, then
     * schedules the goAd message.
     */
    private void init() {
        SharedPreferences sharedPreferences = getSharedPreferences(SHAREDPREFERENCES_NAME, 0);
        launchCount = sharedPreferences.getInt(SHAREDPREFERENCES_NAME, 0);

        SharedPreferences sharedPreferences1 = getSharedPreferences("Version", 0);
        Version = sharedPreferences1.getString("Version", "");

        SharedPreferences login = context.getSharedPreferences("LoginSuccess", 0);
        isLogin = login.getString("LoginSuccess", "-1");
        // Only the stored value "0" counts as logged in. The default "-1", used when nothing was
        // saved, and any other value route to login.
        if (isLogin.equals("0")) {
            goAD = "GO_HOME";
        } else {
            goAD = "GO_LOGIN";
        }

        mHandler.sendEmptyMessageDelayed(goAd, splashDelayMillis);
    }

    /**
     * Reads "isshow" as saved by saveAdStartData, from this launch's fetch if it finished within
     * 4000 ms, otherwise from an earlier launch. "-1" goes straight to home or login, and "0"
     * opens the advert screen. Any other value leaves this activity open with no navigation.
     */
    private void goAD() {
        SharedPreferences adStart = context.getSharedPreferences("ad_start", 0);
        String isShow = adStart.getString("isshow", "-1");

        if ("-1".equals(isShow)) {
            goNext();
        } else if ("0".equals(isShow)) {
            //跳转到广告页面
            Intent intent = new Intent(context, AdvertisementActivity.class);
            // The route is forwarded so the advert screen can continue to home or login
            // afterwards. finish() removes the splash from the back stack.
            startActivity(intent.putExtra("goAD", goAD));
            finish();
        }
    }

    /**
     * Does nothing if goAD holds neither route string, which cannot happen once init has run.
     */
    private void goNext() {
        if ("GO_HOME".equals(goAD)) {
            goHome();
        } else if ("GO_LOGIN".equals(goAD)) {
            goLogin();
        }
    }

    /**
     * Only saves when a picture URL exists. linkUrl falls back to "" and isshow to "-1", matching
     * the default that goAD reads.
     */
    private void saveAdStartData(String picUrl, String linkUrl, String isShow) {
        if (!TextUtils.isEmpty(picUrl)) {
            SharedPreferences adStart = context.getSharedPreferences("ad_start", 0);
            SharedPreferences.Editor editor = adStart.edit();
            editor.putString("picUrl", picUrl);
            if (!TextUtils.isEmpty(linkUrl)) {
                editor.putString("linkUrl", linkUrl);
            } else {
                editor.putString("linkUrl", "");
            }
            if (!TextUtils.isEmpty(isShow)) {
                editor.putString("isshow", isShow);
            } else {
                editor.putString("isshow", "-1");
            }
            // The save time is stored only for the start advert; the other two advert files keep
            // no timestamp.
            long currentTimeMillis = System.currentTimeMillis();
            editor.putLong("currentTimeMillis", currentTimeMillis);
            editor.apply();
        }
    }

    /**
     * Same save pattern as saveAdStartData, into "ad_grab_single" and without a timestamp.
     */
    private void saveAdGrabSingleData(String picUrl, String linkUrl, String isShow) {
        if (!TextUtils.isEmpty(picUrl)) {
            SharedPreferences adStart = context.getSharedPreferences("ad_grab_single", 0);
            SharedPreferences.Editor editor = adStart.edit();
            editor.putString("picUrl", picUrl);
            if (!TextUtils.isEmpty(picUrl)) {
                editor.putString("linkUrl", linkUrl);
            } else {
                editor.putString("linkUrl", "");
            }
            if (!TextUtils.isEmpty(isShow)) {
                editor.putString("isshow", isShow);
            } else {
                editor.putString("isshow", "-1");
            }
            editor.apply();
        }
    }

    /**
     * Same save pattern into "ad_my", without a timestamp.
     */
    private void saveAdMyData(String picUrl, String linkUrl, String isShow) {
        if (!TextUtils.isEmpty(picUrl)) {
            SharedPreferences adStart = context.getSharedPreferences("ad_my", 0);
            SharedPreferences.Editor editor = adStart.edit();
            editor.putString("picUrl", picUrl);
            if (!TextUtils.isEmpty(linkUrl)) {
                editor.putString("linkUrl", linkUrl);
            } else {
                editor.putString("linkUrl", "");
            }
            if (!TextUtils.isEmpty(isShow)) {
                editor.putString("isshow", isShow);
            } else {
                editor.putString("isshow", "-1");
            }
            editor.apply();
        }
    }

    /**
     * finish() ensures that Back from the home screen does not return to the splash.
     */
    private void goHome() {
        startActivity(new Intent(context, MainActivity.class));
        finish();
    }

    private void goLogin() {
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (saveContentThread != null) {
            // Setting isRunning before the interrupt makes a thread that has not yet entered run
            // skip all contact work.
            isRunning = true;
            saveContentThread.interrupt();
            saveContentThread = null;
        }
        // A null token clears every pending message, so the delayed goToken and goAd cannot run
        // after destruction.
        mHandler.removeCallbacksAndMessages(null);
    }

}
