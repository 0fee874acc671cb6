/*
 * Keeps one shared Volley queue and runs each public API call on a new worker thread, which builds
 * a parameter map (and, for the profile and authentication calls, a list of image files) and posts
 * it to an endpoint from URLs with an Authorization header made from the cached token. Before each
 * request the worker calls getToken, which posts a client-credentials form to the token endpoint
 * once the stored expiry has passed. The worker then calls awaitToken, which blocks it on a
 * CountDownLatch until that token response or error arrives. Results come back as Messages on the
 * caller's Handler: what is the App request code, and obj is either the raw response text or a
 * fixed failure string. A 401 from any API call forces a fresh token for later requests, but the
 * call itself is still reported as failed.
 */
package com.ralvodor.android.lvshi.httputils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ralvodor.android.lvshi.App;
import com.ralvodor.android.lvshi.bean.ReqCommandEntity;

import java.io.File;
import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * http 请求接口实现类
 */
public class HttpRequestUtil implements HttpRequestUtilInterface {

    /**
     * The getToken response listener fills these fields, and the header builders read them each
     * time a request is sent. Each one stays null until a token response carrying it arrives.
     */
    private String access_token, token_type, expires_in;
    /**
     * One queue serves both token and API requests. Volley delivers listener callbacks on the main
     * thread, and that is what lets worker threads block in awaitToken while the main thread
     * releases the latch.
     */
    private RequestQueue queue;
    /**
     * This is the latch of the most recent token fetch. It is volatile so that a worker thread
     * sees a latch swapped in by another thread. Once counted down it stays open, so later waits
     * on it return at once.
     */
    private volatile CountDownLatch tokenLatch;
    /**
     * Keeping the application context means the singleton holds no reference to the caller's
     * Activity or Service.
     */
    private Context mContext;
    /**
     * 以下变量用于单例模式
     **/
    private static HttpRequestUtil instance;

    /**
     * 单例创建类的实例
     */
    private HttpRequestUtil(Context mContext) {
        // The queue is built from whatever context the first getInstance call passes.
        queue = Volley.newRequestQueue(mContext);
        this.mContext = mContext.getApplicationContext();
    }

    /**
     * 通过单例模式创建线程间共享的对象
     */
    public static synchronized HttpRequestUtil getInstance(Context context) {
        // Only the first call constructs the instance, and the context argument of every later
        // call is ignored. Synchronization keeps two threads racing on first use from creating two
        // queues.
        if (instance == null) {
            instance = new HttpRequestUtil(context);
        }
        return instance;
    }

    /**
     * Starts a token fetch when no expiry is stored (0), when the stored expiry is now or earlier,
     * or when isForce is set. Otherwise it does nothing and the previous latch stays in
     * tokenLatch. It never blocks; waiting is left to awaitToken.
     */
    public void getToken(final boolean isForce) {
        Date date = new Date(System.currentTimeMillis());
        // firstTime holds an absolute expiry in epoch milliseconds, written by the listener below.
        // For example, a stored 1,000,000 with a current time of 1,000,001 counts as expired, so a
        // fetch starts.
        if (App.Companion.getFirstTime() == 0 || App.Companion.getFirstTime() <= date.getTime() || isForce) {//当前无token或者token已过期
            final CountDownLatch latch = new CountDownLatch(1);
            // The latch is published before the request is queued. A worker that calls awaitToken
            // right after this method therefore waits on this fetch, not on the older latch that
            // is already open.
            tokenLatch = latch;

            StringRequest strReq = new StringRequest(Request.Method.POST, URLs.TOKEN
                    , new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // An empty body leaves the old token in place and does not move the expiry, so
                    // the next call fetches again.
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            // Each field is replaced only when the key is present, non-null and
                            // non-empty, so a partial response keeps the earlier values for the
                            // missing fields.
                            if (!jsonObj.isNull("access_token")) {
                                if (!TextUtils.isEmpty(jsonObj.getString("access_token"))) {
                                    access_token = jsonObj.getString("access_token");
                                }
                            }
                            if (!jsonObj.isNull("token_type")) {
                                if (!TextUtils.isEmpty(jsonObj.getString("token_type"))) {
                                    token_type = jsonObj.getString("token_type");
                                }
                            }
                            if (!jsonObj.isNull("expires_in")) {
                                if (!TextUtils.isEmpty(jsonObj.getString("expires_in"))) {
                                    expires_in = jsonObj.getString("expires_in");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The expiry is stamped for any non-empty body, even one that failed to
                        // parse above.
                        Date date = new Date(System.currentTimeMillis());
                        // The expiry is set to now plus 7140 s, which is 7,140,000 ms or 119
                        // minutes. For example, a response at 1,000,000 ms stores 8,140,000 ms.
                        App.Companion.setFirstTime(date.getTime() + (7140 * 1000));
                    }
                    // The latch is counted down on every success path, empty bodies included, so
                    // waiting workers are released whatever the body held.
                    latch.countDown();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors release the latch too; without this, a worker blocked in awaitToken
                    // would wait forever. The token fields and the expiry keep their old values.
                    latch.countDown();
                }
            }) {
                @Override
                public byte[] getBody() throws AuthFailureError {
                    // Overriding getBody sends this fixed form string in place of Volley's params
                    // encoding. Request's default body content type declares it as
                    // form-urlencoded, and the bytes use the platform default charset.
                    String bodyStr = "grant_type=client_credentials&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET";
                    return bodyStr.getBytes();
                }
            };
            //设置重试策略
            //超时设置为30s，默认重试次数为1次，该值必须大于0
            strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
            // Under this policy a timed-out first attempt is retried once, and the 1.0 backoff
            // multiplier grows the timeout from 30 s to 60 s for that retry.
            queue.add(strReq);
        }
    }

    /**
     * Blocks the calling thread until the latest token fetch finishes, but only off the main
     * thread. Volley delivers the token listeners on the main thread, so waiting there would never
     * end. It returns at once when no fetch has ever started or when the latest latch is already
     * open.
     */
    private void awaitToken() {
        CountDownLatch latch = tokenLatch;
        if (latch != null && Looper.myLooper() != Looper.getMainLooper()) {
            try {
                latch.await();
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the caller's thread can still see it; the request
                // then goes ahead without waiting.
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * 通过Post方式，封装了数据库接口的请求
     */
    private void sendPostRequest(final ReqCommandEntity cmd, final int what,
                                 int method, final Handler mHandler) {
        // Runs on a worker thread. The token is refreshed if needed and awaited before the request
        // is built, so the header below carries the new token. A null command, an empty URL or a
        // null parameter map returns silently, and the Handler gets no message.
        getToken(false);
        awaitToken();

        if (cmd == null || TextUtils.isEmpty(cmd.getReqUrl())
                || cmd.getReqParamMap() == null)
            return;

        // The method comes from the caller. Every caller shown passes POST, which makes Volley
        // send getParams as a form body.
        StringRequest strReq = new StringRequest(method, cmd.getReqUrl(),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        // Runs on the main thread. The caller tells replies apart by what, and an
                        // empty body is reported with the same failure text as a network error.
                        Message msg = new Message();
                        msg.what = what;
                        if (!TextUtils.isEmpty(response)) {
                            msg.obj = response;
                        } else {
                            msg.obj = "网络请求失败";
                        }
                        mHandler.sendMessage(msg);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // networkResponse is null for timeouts and connection failures, so only an HTTP
                // error that carries a status can trigger the forced refresh.
                if (error != null && error.networkResponse != null) {
                    int iStatusCode = error.networkResponse.statusCode;
                    if (401 == iStatusCode) {
                        // Forces a new token for later requests. This request is not resent and is
                        // still reported as failed below.
                        getToken(true);
                    }
                }


                Message msg = new Message();
                msg.what = what;
                msg.obj = "网络请求失败";
                mHandler.sendMessage(msg);

            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                // The header is built when Volley sends the request, so it uses whatever the token
                // fields hold at that moment. For example, a token_type of Bearer with the token
                // abc gives Bearer abc.
                headers.put("Authorization", token_type + " " + access_token);
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                // The command's map is handed over as is, and Volley form-encodes it into the
                // body.
                return cmd.getReqParamMap();
            }

        };
        //设置重试策略
        //超时设置为10s，默认重试次数为1次，该值必须大于0
        strReq.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // A timed-out attempt is retried once; the 1.0 backoff doubles the 10 s base, so the retry
        // gets 20 s.
        queue.add(strReq);
    }

    /**
     * Follows the same token and validation sequence as sendPostRequest, but MultipartRequest
     * builds the body from the text parameters and the file list. Its listeners are passed error
     * first, then response.
     */
    private void sendMultipartRequest(final ReqCommandEntity cmd,
                                      List<Map<String, File>> mapFileList, final int what,
                                      final Handler mHandler) {
        getToken(false);
        awaitToken();
        if (cmd == null || TextUtils.isEmpty(cmd.getReqUrl())
                || cmd.getReqParamMap() == null)
            return;

        MultipartRequest strReq = new MultipartRequest(cmd.getReqUrl(),
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if (error != null && error.networkResponse != null) {
                            int iStatusCode = error.networkResponse.statusCode;
                            // As with form posts, a 401 refreshes the token for later requests
                            // while this request is reported as failed.
                            if (401 == iStatusCode) {
                                getToken(true);
                            }
                        }


                        Message msg = new Message();
                        msg.what = what;
                        msg.obj = "网络请求失败";
                        mHandler.sendMessage(msg);
                    }
                }, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                Message msg = new Message();
                msg.what = what;
                if (!TextUtils.isEmpty(response)) {
                    msg.obj = response;
                } else {
                    msg.obj = "网络请求失败";
                }
                mHandler.sendMessage(msg);
            }
        }, mapFileList, cmd.getReqParamMap()) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                // The header is built at send time from the current token fields, as for form
                // posts.
                headers.put("Authorization", token_type + " " + access_token);
                return headers;
            }

        };
        //设置重试策略
        //超时设置为30s，默认重试次数为1次，该值必须大于0
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        // The first attempt gets 30 s, and the single retry gets 60 s under the 1.0 backoff.
        queue.add(strReq);
    }

    /**
     * 完善个人信息
     */
    @Override
    public void improvePersonalInformation(final String Name, final String Password, final String MemberMoblie,
                                           final String Sex, final String MemberAge, final String MemberRealName, final String MemberCode,
                                           final String IDCardFront, final String IDCardFace, final String MemberEmail, final String MemberProvince,
                                           final String MemberCity, final String MemberArea, final String MemberAddress,
                                           final String LawBankNo, final String MemberPersonalPic, final String LawIndustryNumber,
                                           final String LawWorkCompanyName, final String ProfessionalField, final String GoodAt,
                                           final String LawIndustryPic, final String LawIndustryAge, final Handler mHandler) {
        // The work moves to a new thread because sendMultipartRequest may block in awaitToken.
        new Thread() {
            @Override
            public void run() {
                final ReqCommandEntity mCmd = new ReqCommandEntity();
                mCmd.setReqUrl(URLs.IMPROVE_PERSONAL_INFORMATION);

                // A text field whose value is null or empty is left out of the map entirely.
                Map<String, String> paramMap = new HashMap<String, String>();
                if (!TextUtils.isEmpty(Name)) {
                    paramMap.put("Name", Name);
                }
                if (!TextUtils.isEmpty(Password)) {
                    paramMap.put("Password", Password);
                }
                if (!TextUtils.isEmpty(MemberMoblie)) {
                    paramMap.put("MemberMoblie", MemberMoblie);
                }
                if (!TextUtils.isEmpty(Sex)) {
                    paramMap.put("Sex", Sex);
                }
                if (!TextUtils.isEmpty(MemberAge)) {
                    paramMap.put("MemberAge", MemberAge);
                }
                if (!TextUtils.isEmpty(MemberRealName)) {
                    paramMap.put("MemberRealName", MemberRealName);
                }
                if (!TextUtils.isEmpty(MemberCode)) {
                    paramMap.put("MemberCode", MemberCode);
                }
                if (!TextUtils.isEmpty(MemberEmail)) {
                    paramMap.put("MemberEmail", MemberEmail);
                }
                if (!TextUtils.isEmpty(MemberProvince)) {
                    paramMap.put("MemberProvince", MemberProvince);
                }
                if (!TextUtils.isEmpty(MemberCity)) {
                    paramMap.put("MemberCity", MemberCity);
                }
                if (!TextUtils.isEmpty(MemberArea)) {
                    paramMap.put("MemberArea", MemberArea);
                }
                if (!TextUtils.isEmpty(MemberAddress)) {
                    paramMap.put("MemberAddress", MemberAddress);
                }
                if (!TextUtils.isEmpty(LawBankNo)) {
                    paramMap.put("LawBankNo", LawBankNo);
                }
                // Both picture keys are always sent with their own name as the value, while the
                // images themselves travel as file parts under the same keys.
                paramMap.put("MemberPersonalPic", "MemberPersonalPic");
                if (!TextUtils.isEmpty(LawIndustryNumber)) {
                    paramMap.put("LawIndustryNumber", LawIndustryNumber);
                }
                if (!TextUtils.isEmpty(LawWorkCompanyName)) {
                    paramMap.put("LawWorkCompanyName", LawWorkCompanyName);
                }
                if (!TextUtils.isEmpty(ProfessionalField)) {
                    paramMap.put("ProfessionalField", ProfessionalField);
                }
                if (!TextUtils.isEmpty(GoodAt)) {
                    paramMap.put("GoodAt", GoodAt);
                }
                if (!TextUtils.isEmpty(LawIndustryAge)) {
                    paramMap.put("LawIndustryAge", LawIndustryAge);
                }
                paramMap.put("LawIndustryPic", "LawIndustryPic");
                mCmd.setReqParamMap(paramMap);

                // Each file goes in its own single-entry map, and the list order is personal
                // picture, ID front, ID face, industry picture. A path that is empty or names no
                // existing file is dropped without notice, and the request goes out without that
                // part.
                List<Map<String, File>> mapFileList = new ArrayList<Map<String, File>>();
                File fileMemberPersonalPic = null, fileIDCardFront = null, fileIDCardFace = null, fileLawIndustryPic = null;
                if (!TextUtils.isEmpty(MemberPersonalPic)) {
                    fileMemberPersonalPic = new File(MemberPersonalPic);
                    if (fileMemberPersonalPic.exists()) {
                        Map<String, File> fileParams = new HashMap<String, File>();
                        fileParams.put("MemberPersonalPic", fileMemberPersonalPic);
                        mapFileList.add(fileParams);
                    }

                }
                if (!TextUtils.isEmpty(IDCardFront)) {
                    fileIDCardFront = new File(IDCardFront);
                    if (fileIDCardFront.exists()) {
                        Map<String, File> fileParams = new HashMap<String, File>();
                        fileParams.put("IDCardFront", fileIDCardFront);
                        mapFileList.add(fileParams);
                    }

                }
                if (!TextUtils.isEmpty(IDCardFace)) {
                    fileIDCardFace = new File(IDCardFace);
                    if (fileIDCardFace.exists()) {
                        Map<String, File> fileParams = new HashMap<String, File>();
                        fileParams.put("IDCardFace", fileIDCardFace);
                        mapFileList.add(fileParams);
                    }

                }
                if (!TextUtils.isEmpty(LawIndustryPic)) {
                    fileLawIndustryPic = new File(LawIndustryPic);
                    if (fileLawIndustryPic.exists()) {
                        Map<String, File> fileParams = new HashMap<String, File>();
                        fileParams.put("LawIndustryPic", fileLawIndustryPic);
                        mapFileList.add(fileParams);
                    }

                }
                // The App code identifies this reply on the Handler.
                sendMultipartRequest(mCmd, mapFileList,
                        App.IMPROVE_PERSONAL_INFORMATION, mHandler);
            }
        }.start();

    }

    /**
     * 修改个人信息
     */
    @Override
    public void updatePersonalInformation(final String Name, final String Password, final String MemberMoblie, final String Sex,
                                          final String MemberAge, final String MemberGuid, final String MemberRealName, final String MemberCode,
                                          final String IDCardFront, final String IDCardFace, final String MemberEmail, final String MemberProvince,
                                          final String MemberCity, final String MemberArea, final String MemberAddress,
                                          final String LawBankNo, final String MemberPersonalPic, final String LawIndustryNumber,
                                          final String LawWorkCompanyName, final String ProfessionalField, final String GoodAt,
                                          final String LawIndustryPic, final String LawIndustryAge, final Handler mHandler) {
        new Thread() {
            @Override
            public void run() {
                final ReqCommandEntity mCmd = new ReqCommandEntity();
                mCmd.setReqUrl(URLs.UPDATE_PERSONAL_INFORMATION);

                // The same filtering and fixed picture values as improvePersonalInformation apply,
                // plus MemberGuid when it is non-empty.
                Map<String, String> paramMap = new HashMap<String, String>();
                if (!TextUtils.isEmpty(Name)) {
                    paramMap.put("Name", Name);
                }
                if (!TextUtils.isEmpty(Password)) {
                    paramMap.put("Password", Password);
                }
                if (!TextUtils.isEmpty(MemberMoblie)) {
                    paramMap.put("MemberMoblie", MemberMoblie);
                }
                if (!TextUtils.isEmpty(Sex)) {
                    paramMap.put("Sex", Sex);
                }
                if (!TextUtils.isEmpty(MemberAge)) {
                    paramMap.put("MemberAge", MemberAge);
                }
                if (!TextUtils.isEmpty(MemberGuid)) {
                    paramMap.put("MemberGuid", MemberGuid);
                }
                if (!TextUtils.isEmpty(MemberRealName)) {
                    paramMap.put("MemberRealName", MemberRealName);
                }
                if (!TextUtils.isEmpty(MemberCode)) {
                    paramMap.put("MemberCode", MemberCode);
                }
                if (!TextUtils.isEmpty(MemberEmail)) {
                    paramMap.put("MemberEmail", MemberEmail);
                }
                if (!TextUtils.isEmpty(MemberProvince)) {
                    paramMap.put("MemberProvince", MemberProvince);
                }
                if (!TextUtils.isEmpty(MemberCity)) {
                    paramMap.put("MemberCity", MemberCity);
                }
                if (!TextUtils.isEmpty(MemberArea)) {
                    paramMap.put("MemberArea", MemberArea);
                }
                if (!TextUtils.isEmpty(MemberAddress)) {
                    paramMap.put("MemberAddress", MemberAddress);
                }
                if (!TextUtils.isEmpty(LawBankNo)) {
                    paramMap.put("LawBankNo", LawBankNo);
                }
                paramMap.put("MemberPersonalPic", "MemberPersonalPic");
                if (!TextUtils.isEmpty(LawIndustryNumber)) {
                    paramMap.put("LawIndustryNumber", LawIndustryNumber);
                }
                if (!TextUtils.isEmpty(LawWorkCompanyName)) {
                    paramMap.put("LawWorkCompanyName", LawWorkCompanyName);
                }
                if (!TextUtils.isEmpty(ProfessionalField)) {
                    paramMap.put("ProfessionalField", ProfessionalField);
                }
                if (!TextUtils.isEmpty(GoodAt)) {
                    paramMap.put("GoodAt", GoodAt);
                }
                if (!TextUtils.isEmpty(LawIndustryAge)) {
                    paramMap.put("LawIndustryAge", LawIndustryAge);
                }
                paramMap.put("LawIndustryPic", "LawIndustryPic");
                mCmd.setReqParamMap(paramMap);

                // Files are collected in the reverse order of improvePersonalInformation: industry
                // picture, ID front, ID face, personal picture. A missing file is skipped the same
                // way.
                List<Map<String, File>> mapFileList = new ArrayList<Map<String, File>>();
                File fileMemberPersonalPic = null, fileIDCardFront = null, fileIDCardFace = null, fileLawIndustryPic = null;
                if (!TextUtils.isEmpty(LawIndustryPic)) {
                    fileLawIndustryPic = new File(LawIndustryPic);
                    if (fileLawIndustryPic.exists()) {
                        Map<String, File> fileParams = new HashMap<String, File>();
                        fileParams.put("LawIndustryPic", fileLawIndustryPic);
                        mapFileList.add(fileParams);
                    }
                }
                if (!TextUtils.isEmpty(IDCardFront)) {
                    fileIDCardFront = new File(IDCardFront);
                    if (fileIDCardFront.exists()) {
                        Map<String, File> fileParams = new HashMap<String, File>();
                        fileParams.put("IDCardFront", fileIDCardFront);
                        mapFileList.add(fileParams);
                    }
                }
                if (!TextUtils.isEmpty(IDCardFace)) {
                    fileIDCardFace = new File(IDCardFace);
                    if (fileIDCardFace.exists()) {
                        Map<String, File> fileParams = new HashMap<String, File>();
                        fileParams.put("IDCardFace", fileIDCardFace);
                        mapFileList.add(fileParams);
                    }
                }
                if (!TextUtils.isEmpty(MemberPersonalPic)) {
                    fileMemberPersonalPic = new File(MemberPersonalPic);
                    if (fileMemberPersonalPic.exists()) {
                        Map<String, File> fileParams = new HashMap<String, File>();
                        fileParams.put("MemberPersonalPic", fileMemberPersonalPic);
                        mapFileList.add(fileParams);
                    }
                }
                sendMultipartRequest(mCmd, mapFileList,
                        App.UPDATE_PERSONAL_INFORMATION, mHandler);
            }
        }.start();

    }

    /**
     * 竞价信息表
     */
    @Override
    public void bidList(final String LawyerGuid, final Handler mHandler) {
        // Posts the single field under App.BID_BIDLIST from this worker thread.
        new Thread() {
            @Override
            public void run() {
                final ReqCommandEntity mCmd = new ReqCommandEntity();
                mCmd.setReqUrl(URLs.BID_BIDLIST);

                Map<String, String> paramMap = new HashMap<String, String>();
                // Values go into the map as given, with no empty-value filtering, unlike the
                // profile calls.
                paramMap.put("LawyerGuid", LawyerGuid);
                mCmd.setReqParamMap(paramMap);

                sendPostRequest(mCmd, App.BID_BIDLIST, Request.Method.POST,
                        mHandler);
            }
        }.start();
    }

    /**
     * 竞价主表、从表的写入接口
     */
    @Override
    public void bidAdd(final String LawyerGuid, final String BidDate, final String TimeInerval, final String BidPrice, final Handler mHandler) {
        // Four fields are put as given, without filtering, and posted as a form.
        new Thread() {
            @Override
            public void run() {
                final ReqCommandEntity mCmd = new ReqCommandEntity();
                mCmd.setReqUrl(URLs.BID_ADD);

                Map<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("LawyerGuid", LawyerGuid);
                paramMap.put("BidDate", BidDate);
                paramMap.put("TimeInerval", TimeInerval);
                paramMap.put("BidPrice", BidPrice);
                mCmd.setReqParamMap(paramMap);

                sendPostRequest(mCmd, App.BID_ADD, Request.Method.POST,
                        mHandler);
            }
        }.start();
    }

    /**
     * 竞价从表更新接口
     */
    @Override
    public void bidUpdate(final String BidGuid, final String BidPrice, final Handler mHandler) {
        // Posts the two fields as given under App.BID_UPDATE.
        new Thread() {
            @Override
            public void run() {
                final ReqCommandEntity mCmd = new ReqCommandEntity();
                mCmd.setReqUrl(URLs.BID_UPDATE);

                Map<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("BidGuid", BidGuid);
                paramMap.put("BidPrice", BidPrice);
                mCmd.setReqParamMap(paramMap);

                sendPostRequest(mCmd, App.BID_UPDATE, Request.Method.POST,
                        mHandler);
            }
        }.start();
    }

    /**
     * 账号认证请求
     */
    @Override
    public void authenticationSubmit(final String MemberGuid, final String Name, final String MemberMoblie,
                                     final String Sex, final String MemberAge,
                                     final String LawBankNo, final String MemberAddress, final String MemberPersonalPic,
                                     final String MemberRealName, final String MemberCode, final String IDCardFront,
                                     final String IDCardFace, final String LawIndustryNumber, final String LawIndustryPic,
                                     final String LawWorkCompanyName, final String ProfessionalField, final String GoodAt,
                                     final String MemberEmail, final String MemberProvince, final String MemberCity,
                                     final String MemberArea, final Handler mHandler) {
        new Thread() {
            @Override
            public void run() {
                final ReqCommandEntity mCmd = new ReqCommandEntity();
                mCmd.setReqUrl(URLs.AUTHENTICATION_SUBMIT);

                // Unlike the profile calls, this call sends no Password and no LawIndustryAge, and
                // it does not put the fixed picture values into the map.
                Map<String, String> paramMap = new HashMap<String, String>();
                if (!TextUtils.isEmpty(MemberGuid)) {
                    paramMap.put("MemberGuid", MemberGuid);
                }
                if (!TextUtils.isEmpty(Name)) {
                    paramMap.put("Name", Name);
                }
                if (!TextUtils.isEmpty(MemberMoblie)) {
                    paramMap.put("MemberMoblie", MemberMoblie);
                }
                if (!TextUtils.isEmpty(Sex)) {
                    paramMap.put("Sex", Sex);
                }
                if (!TextUtils.isEmpty(MemberAge)) {
                    paramMap.put("MemberAge", MemberAge);
                }

                if (!TextUtils.isEmpty(LawBankNo)) {
                    paramMap.put("LawBankNo", LawBankNo);
                }
                if (!TextUtils.isEmpty(MemberAddress)) {
                    paramMap.put("MemberAddress", MemberAddress);
                }
                if (!TextUtils.isEmpty(MemberRealName)) {
                    paramMap.put("MemberRealName", MemberRealName);
                }
                if (!TextUtils.isEmpty(MemberCode)) {
                    paramMap.put("MemberCode", MemberCode);
                }
                // IDCardFront is sent both as this text field, holding the local path, and as a
                // file part below. IDCardFace is sent only as a file part.
                if (!TextUtils.isEmpty(IDCardFront)) {
                    paramMap.put("IDCardFront", IDCardFront);
                }
                if (!TextUtils.isEmpty(LawIndustryNumber)) {
                    paramMap.put("LawIndustryNumber", LawIndustryNumber);
                }
                if (!TextUtils.isEmpty(LawWorkCompanyName)) {
                    paramMap.put("LawWorkCompanyName", LawWorkCompanyName);
                }
                if (!TextUtils.isEmpty(ProfessionalField)) {
                    paramMap.put("ProfessionalField", ProfessionalField);
                }
                if (!TextUtils.isEmpty(GoodAt)) {
                    paramMap.put("GoodAt", GoodAt);
                }
                if (!TextUtils.isEmpty(MemberEmail)) {
                    paramMap.put("MemberEmail", MemberEmail);
                }
                if (!TextUtils.isEmpty(MemberProvince)) {
                    paramMap.put("MemberProvince", MemberProvince);
                }
                if (!TextUtils.isEmpty(MemberCity)) {
                    paramMap.put("MemberCity", MemberCity);
                }
                if (!TextUtils.isEmpty(MemberArea)) {
                    paramMap.put("MemberArea", MemberArea);
                }
                mCmd.setReqParamMap(paramMap);

                // The file order here is personal picture, ID front, ID face, industry picture.
                // Missing files are skipped silently.
                List<Map<String, File>> mapFileList = new ArrayList<Map<String, File>>();
                File fileMemberPersonalPic = null, fileIDCardFront = null, fileIDCardFace = null, fileLawIndustryPic = null;
                if (!TextUtils.isEmpty(MemberPersonalPic)) {
                    fileMemberPersonalPic = new File(MemberPersonalPic);
                    if (fileMemberPersonalPic.exists()) {
                        Map<String, File> fileParams = new HashMap<String, File>();
                        fileParams.put("MemberPersonalPic", fileMemberPersonalPic);
                        mapFileList.add(fileParams);
                    }

                }
                if (!TextUtils.isEmpty(IDCardFront)) {
                    fileIDCardFront = new File(IDCardFront);
                    if (fileIDCardFront.exists()) {
                        Map<String, File> fileParams = new HashMap<String, File>();
                        fileParams.put("IDCardFront", fileIDCardFront);
                        mapFileList.add(fileParams);
                    }

                }
                if (!TextUtils.isEmpty(IDCardFace)) {
                    fileIDCardFace = new File(IDCardFace);
                    if (fileIDCardFace.exists()) {
                        Map<String, File> fileParams = new HashMap<String, File>();
                        fileParams.put("IDCardFace", fileIDCardFace);
                        mapFileList.add(fileParams);
                    }
                }
                if (!TextUtils.isEmpty(LawIndustryPic)) {
                    fileLawIndustryPic = new File(LawIndustryPic);
                    if (fileLawIndustryPic.exists()) {
                        Map<String, File> fileParams = new HashMap<String, File>();
                        fileParams.put("LawIndustryPic", fileLawIndustryPic);
                        mapFileList.add(fileParams);
                    }

                }
                // The App code identifies this reply on the Handler.
                sendMultipartRequest(mCmd, mapFileList,
                        App.AUTHENTICATION_SUBMIT, mHandler);
            }
        }.start();
    }
}
