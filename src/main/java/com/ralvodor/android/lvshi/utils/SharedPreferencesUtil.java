/*
 * Reads and writes the "userProfile" preferences file, passing each stored value through
 * EncryptUtil's encrypt on write and decrypt on read. getUserProfile rebuilds a UserProfile from
 * five such keys. Longs are kept as processed decimal strings, so putLong pairs only with getLong.
 * The ignored-update version lives in a separate "IgnoreVersion" file that skips EncryptUtil.
 */
package com.ralvodor.android.lvshi.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralvodor.android.lvshi.javabean.UserProfile;

public class SharedPreferencesUtil {
    private static final String FILE_NAME = "userProfile";

    public static void put(Context context, String key, String object) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        object = EncryptUtil.getInstance(context).encrypt(object);

        editor.putString(key, object);

        // apply writes to disk in the background, but later reads in this process see the new
        // value at once.
        editor.apply();
    }

    public static void putLong(Context context, String key, long object) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // Stored with putString rather than putLong, so reading this key with
        // SharedPreferences.getLong would throw ClassCastException.
        String encrypt = String.valueOf(object);

        encrypt = EncryptUtil.getInstance(context).encrypt(encrypt);

        editor.putString(key, encrypt);

        editor.apply();
    }

    public static UserProfile getUserProfile(Context context) {
        // Each field comes from get with an empty default, so a missing key also passes through
        // decrypt.
        UserProfile userProfile = new UserProfile(
                get(context, "lawyer_guid", ""),
                get(context, "lawyer_third_id", ""),
                get(context, "lawyer_avatar_url", ""),
                get(context, "lawyer_mobile", ""),
                get(context, "lawyer_name", "")
        );
        return userProfile;
    }

    public static String get(Context context, String key, String defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);

        // When the key is absent, defaultObject itself goes through decrypt, so the caller
        // receives decrypt's result rather than the default as passed.
        String object = sp.getString(key, defaultObject);

        object = EncryptUtil.getInstance(context).decrypt(object);

        return object;

    }

    public static long getLong(Context context, String key, long defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);

        // A missing key sends the default's decimal string through decrypt. An empty result
        // becomes 0, and any other non-numeric result makes parseLong throw NumberFormatException.
        String object = sp.getString(key, String.valueOf(defaultObject));

        object = EncryptUtil.getInstance(context).decrypt(object);

        if (TextUtils.isEmpty(object)) {
            object = "0";
        }

        long result = Long.parseLong(object);
        return result;

    }

    /**
     * 移除key对应的数据
     *
     * @param context context
     * @param key     key
     */
    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * 清空数据
     *
     * @param context context
     */
    public static void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Clears only the "userProfile" file, so the ignored version in "IgnoreVersion" survives.
        editor.clear();
        editor.apply();
    }

    /**
     * 是否包含key对应的数据
     *
     * @param context context
     * @param key     key
     * @return boolean
     */
    public static boolean contains(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    /**
     * 获取当前用户忽略更新的版本
     *
     * @param context 上下文
     * @return 版本号
     */
    public static String getUpdateVersion(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("IgnoreVersion", Context.MODE_PRIVATE);
        // Defaults to "0" when no version has been ignored yet.
        String versionName = preferences.getString("VersionName", "0");
        return versionName;
    }

    /**
     * 更新忽略版本
     *
     * @param context     上下文对象
     * @param versionName 版本号
     */
    public static void setUpdateVersion(Context context, String versionName) {
        final String p = "IgnoreVersion";
        final String k = "VersionName";
        context.getSharedPreferences(p, Context.MODE_PRIVATE).edit().putString(k, versionName).apply();
    }


}
