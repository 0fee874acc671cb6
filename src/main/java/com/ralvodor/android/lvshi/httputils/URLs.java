/*
 * Holds the app's server endpoints as string constants, built by concatenation when the class
 * loads, along with a helper that appends a query suffix to a URL and an MD5 hex helper. API
 * endpoints are the scheme, then HOST, then /api/, then API_VERSION, then a controller and action
 * path. The token endpoint is the scheme, HOST and /token. HOST is read from a system property
 * only once, so that property must be set before the class is first used.
 */
package com.ralvodor.android.lvshi.httputils;

import java.security.MessageDigest;

public class URLs {
    /**
     * URL分隔符
     */
    private static final String URL_SPLITTER = "/api/";

    /**
     * 版本号API
     */
    private static final String API_VERSION = "v3/";

    /**
     * olf版本号API "olf/"
     */
    private static final String OLF = "olf/";
    private static final String LVSHI = "";
    private static final String TY = "";

    /**
     * 域名或服务器IP
     */
    public static final String HTTP = "http://";
    public static final String DOWNLOAD_HTTP = "http://";
    public static final String HOST_RALVODOR = "www.legalapp.example";
    public static final String HOST_DOWNLOAD = "img.legalapp.example/";
    public static final String DOWNLOAD = DOWNLOAD_HTTP + HOST_DOWNLOAD;

    /**
     * 统一接口生成密钥
     */
    private final static String HASH_CODE = "YOUR_HASH_CODE";
    private final static String HASH_DISTURB_CODE = "YOUR_HASH_DISTURB_CODE";

    private final static String HASH_VERSION = "13";

    /**
     * 生成url
     */
    public static String getUrl(String url) {
        // Appends the suffix from url() to the given base.
        return url + url();
    }

    /**
     * API接口统一url生成规则
     */
    public static String url() {
        long tempTime = System.currentTimeMillis();
        String tempHash;
        try {
            String xc = HASH_CODE; // 客户端校验码
            String xd = HASH_DISTURB_CODE; // 客户端干扰码
            // 拼接的参数串未被使用，返回值只有 "?hash="
            String msg = "xc=" + xc + "&xt=" + tempTime + "&xh=" + MD5(xc + xd + HASH_VERSION) + "&vid=" + HASH_VERSION;
            tempHash = "?hash=".replaceAll("\n", "");
        } catch (Exception e) {
            e.printStackTrace();
            // On an exception the suffix is empty, so getUrl returns the base unchanged.
            tempHash = "";
        }

        return tempHash;
    }

    /**
     * md5加密
     */
    public final static String MD5(String string) {
        // A 4-bit value indexes into this table, which gives uppercase output.
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            // The bytes use the platform default charset, so the digest of non-ASCII input depends
            // on it.
            byte[] btInput = string.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得密文
            byte[] md = mdInst.digest();
            // 把密文转换成十六进制的字符串形式
            int j = md.length;
            // MD5 yields 16 bytes, so the result has 32 characters.
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte is widened to an int with sign extension before the shift, so & 0xf is
                // needed to keep only the high nibble. For example, the byte 0xAB (-85) gives
                // indices 10 and 11, written as A and B.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null is returned only when the digest cannot be computed.
        return null;
    }

    /**
     * 常见问题
     */
    public static final String FAQ = HTTP + "mob.legalapp.example/activity/faq?type=1";

    /**
     * 法律词典
     */
    public static final String LAWDICT = HTTP + HOST_RALVODOR + "/activity/LawDict";

    /**
     * 平台规则
     */
    public static final String RALVODOR_RULE = HTTP + "mob.legalapp.example/activity/ivdorule";

    // 服务器地址: 系统属性 lvshi.server (host:port) 可指向别的服务器
    public static final String HOST = System.getProperty("lvshi.server", "203.0.113.10:8183");
    /**
     * HOST carries no scheme, so HTTP supplies it here and in every endpoint below.
     */
    public static final String TOKEN = HTTP + HOST + "/token";// 获取token
    public static final String URL_API_HOST = HTTP + HOST + "/api/" + API_VERSION;// 根路径
    public static final String IMPROVE_PERSONAL_INFORMATION = HTTP + HOST + "/api/" + API_VERSION + "Register/appRegisterStepTwo";// 完善个人信息
    public static final String UPDATE_PERSONAL_INFORMATION = HTTP + HOST + "/api/" + API_VERSION + "Register/appRegisterUpdate";// 修改个人信息
    public static final String BID_BIDLIST = HTTP + HOST + "/api/" + API_VERSION + "Bid/bidList";// 竞价信息表
    public static final String BID_ADD = HTTP + HOST + "/api/" + API_VERSION + "Bid/Add";// 竞价主表、从表的写入接口
    public static final String BID_UPDATE = HTTP + HOST + "/api/" + API_VERSION + "Bid/update";// 竞价从表更新接口
    public static final String AUTHENTICATION_SUBMIT = HTTP + HOST + "/api/" + API_VERSION + "UserCenter/authenticationSubmit";// 账号认证请求
}
