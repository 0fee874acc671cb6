/*
 * Shows the signed-in user's home screen. It loads a list of open orders into a pull-to-refresh
 * ListView and posts a status-bar notification when that list is non-empty. It also shows the
 * user's name, avatar, daily earnings and order count, and a one-line news item that scrolls in a
 * loop. Every request goes through the shared Volley queue from AppContext, and each response
 * listener updates the views on the main thread. The ListView's tag acts as a small state flag
 * shared between loadLvData and its callbacks, so that only one order request is in flight at a
 * time.
 */
package com.ralvodor.android.lvshi.fragment;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvodor.android.lvshi.AppContext;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.activity.MainActivity;
import com.ralvodor.android.lvshi.activity.account.ShouyiActivity;
import com.ralvodor.android.lvshi.activity.find.NewsDetailActivity;
import com.ralvodor.android.lvshi.activity.order.ChatActivity;
import com.ralvodor.android.lvshi.api.ApiClient;
import com.ralvodor.android.lvshi.bean.URLs;
import com.ralvodor.android.lvshi.bean.User;
import com.ralvodor.android.lvshi.ui.CircularImage;
import com.ralvodor.android.lvshi.util.Base64;
import com.ralvodor.android.lvshi.util.JSONUtil;
import com.ralvodor.android.lvshi.util.StringUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Each network callback below writes straight into views found in onViewCreated, so those views
 * must exist before any request is queued.
 */
@SuppressLint("NewApi")
public class IndexFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout ll_dingdan, ll_renwu, ll_shouyi;
    private TextView txtview;
    private ImageView iv_nomsg;
    private User user;
    /**
     * Holds the news rows filled by getYunData and read by onClick; the local variable of the same
     * name inside loadLvData's response does not touch this field.
     */
    private List<Map<String, String>> list;
    /**
     * Preference file "isNotice" holds the keys notice, vibrate and sound; each counts as switched
     * on when it is missing or equals "open".
     */
    SharedPreferences sp;

    private View view_ask;
    private TextView txt_name;
    private TextView txt_shouyi;
    private TextView txt_ordercount;
    private CircularImage iv_head;
    private SwipeRefreshLayout refreshLayout;
    private ListView listView;
    /**
     * When set, this listener receives every onScroll event after the refresh-enabling logic has
     * run.
     */
    private AbsListView.OnScrollListener mOnScrollListener;
    private MyAdapter myAdapter;
    private NotificationManager notificationManager;
    /**
     * A fixed notification id, so each new order notification replaces the previous one instead of
     * stacking.
     */
    private final static int NOTIFICATION_FLAG = 1;
    private Timer timer;
    private TimerTask task;
    final String STATUS_BAR_COVER_CLICK_ACTION = "com.ralvodor.android.lvshi.BroadCast";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Login info is read before inflation and read again in onResume, so the header reflects
        // any change made while the fragment was away.
        user = AppContext.instance().getLoginInfo();
        return inflater.inflate(R.layout.fragment_index, container, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ll_dingdan = (LinearLayout) view.findViewById(R.id.ll_dingdan);
        ll_renwu = (LinearLayout) view.findViewById(R.id.ll_renwu);
        ll_shouyi = (LinearLayout) view.findViewById(R.id.ll_shouyi);
        ll_dingdan.setOnClickListener(this);
        ll_renwu.setOnClickListener(this);
        ll_shouyi.setOnClickListener(this);

        txtview = (TextView) view.findViewById(R.id.txtview);
        txtview.setOnClickListener(this);
        txt_name = (TextView) view.findViewById(R.id.txt_name);
        txt_shouyi = (TextView) view.findViewById(R.id.txt_shouyi);
        txt_ordercount = (TextView) view.findViewById(R.id.txt_ordercount);
        iv_head = (CircularImage) view.findViewById(R.id.iv_head);
        iv_nomsg = (ImageView) view.findViewById(R.id.image_nomsg);
        sp = getActivity().getSharedPreferences("isNotice", Context.MODE_PRIVATE);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);

        listView = (ListView) view.findViewById(R.id.listview);
        // The tag is a request-state flag read by loadLvData: 3 is the initial state, 2 means a
        // request is in flight and 1 means the last request finished or failed.
        listView.setTag(3);
        myAdapter = new MyAdapter(getActivity());
        listView.setAdapter(myAdapter);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Swipe-to-refresh is enabled only while the list sits at its very top, so a
                // downward drag in mid-list scrolls the list instead of starting a reload.
                View firstView = view.getChildAt(firstVisibleItem);
                if (firstVisibleItem == 0 && (firstView == null || firstView.getTop() == 0)) {
                    refreshLayout.setEnabled(true);
                } else {
                    refreshLayout.setEnabled(false);
                }
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });

        // The first load starts here; onResume then calls loadLvData again at once, but that call
        // sees tag 2 and only stops the refresh spinner, so just one request goes out.
        loadLvData();
        refreshLayout.setColorSchemeResources(R.color.actionbar_background, R.color.actionbar_background,
                R.color.actionbar_background, R.color.actionbar_background);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadLvData();
            }
        });


        // Fetched once per view creation; the result decides whether the scrolling news line
        // becomes visible.
        getYunData();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

    }

    @Override
    public void onPause() {
        isPause = true;
        super.onPause();
    }

    private Boolean isPause = false;

    @Override
    public void onResume() {

        isPause = false;
        // Each return to the fragment reloads the orders, earnings and order count, not only the
        // first display.
        loadLvData();
        getshouyi();
        getOrderCount();
        user = AppContext.instance().getLoginInfo();
        txt_name.setText(user.getMemberName());
        if (StringUtils.isEmpty(user.getMemberHeadPic())) {
            iv_head.setImageResource(R.drawable.logo);
        } else {
            // The stored avatar value is parsed as an index into AppContext.headPic; for example
            // "2" shows headPic[2], while an empty value falls back to the app logo.
            iv_head.setImageResource(AppContext.headPic[Integer.parseInt(user.getMemberHeadPic())]);
        }

        super.onResume();
    }

    /**
     * Backing list of the adapter; it is cleared and refilled in place, so MyAdapter keeps the
     * same reference and only needs notifyDataSetChanged.
     */
    private List<Map<String, String>> lvData = new ArrayList<Map<String, String>>();


    // 获取微讼订单
    private void loadLvData() {
        // 标记 2 表示请求进行中
        if (Integer.parseInt(listView.getTag().toString()) == 2) {
            // A request is already running, so the spinner that the swipe gesture just showed is
            // hidden at once, and no second request is sent.
            refreshLayout.setRefreshing(false);
        } else {
            // Marks the request as in flight before it is queued, so a swipe or onResume that
            // arrives before the response is ignored.
            listView.setTag(2);

            StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.getUrl("http://json.lawyer-app.example/appjson/fecth/ProcessRequest"),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            Log.d("response--->>", s);
                            // The tag goes back to 1 on both success and error; without this,
                            // every later load would be skipped.
                            listView.setTag(1);
                            refreshLayout.setRefreshing(false);
                            // An empty body empties the list and swaps the ListView for the "no
                            // message" image.
                            if (StringUtils.isEmpty(s)) {
                                lvData.clear();
                                myAdapter.notifyDataSetChanged();
                                iv_nomsg.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            } else {
                                iv_nomsg.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                                Map<String, Object> map = JSONUtil.getMap(s);
                                // The server uses state "0" for success; the order rows arrive as
                                // a JSON string under "data".
                                if (map.get("state").toString().equals("0")) {
                                    List<Map<String, String>> list = JSONUtil.getStringList(String.valueOf(map.get("data")));
                                    lvData.clear();
                                    if (list.size() > 0) {
                                        // A notification is posted only when at least one order
                                        // came back and the "notice" preference is open; for
                                        // example, 4 rows lead to notificationMethod(4).
                                        if (sp.getString("notice", "open").equals("open"))
                                            notificationMethod(list.size());
                                        lvData.addAll(list);
                                        myAdapter.notifyDataSetChanged();
                                    } else {
                                        myAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // Any non-zero state clears the stored login and shows the
                                    // server's "des" text, while the previous list stays on
                                    // screen.
                                    AppContext.instance().cleanLoginInfo();
                                    AppContext.showToast("" + map.get("des"));

                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    listView.setTag(1);
                    refreshLayout.setRefreshing(false);
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<String, String>();

                    // The only parameter sent is the lawyer's good-at value, so the server chooses
                    // which orders to return from it.
                    map.put("ly", AppContext.instance().getLoginInfo().getLawyerGoodAt());
                    Log.i("map", map.toString());
                    return map;
                }
            };
            AppContext.getRequestQueue().add(stringRequest);


        }
    }

    @Override
    public void onClick(View v) {
        // The news line opens the first row that getYunData stored in list; the view only becomes
        // visible once that list has at least one row.
        if (v.getId() == R.id.txtview) {
            Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
            intent.putExtra("title", list.get(0).get("NewsTitle"));
            intent.putExtra("newsurl", list.get(0).get("NewsUrl"));
            startActivity(intent);
        }

        switch (v.getId()) {
            // Opens the earnings screen; the task entry below only shows a "not open yet" toast.
            case R.id.ll_shouyi:

                Intent intent = new Intent(getActivity(), ShouyiActivity.class);

                startActivity(intent);
                break;

            case R.id.ll_renwu:
                AppContext.showToast("此功能暂未开放，敬请期待！");
                break;
        }
    }

    // 加载收益
    private void addSuggestion() {
        // Posts the member guid to the commission endpoint and shows the "tjday" figure from the
        // returned data, formatted as in getshouyi.
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, URLs.getUrl("http://json.lawyer-app.example/appjson/OrderCommission/shouyi"),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String string) {
                        hideWaitDialog();

                        // Responses are parsed as flat string maps; "data" is itself a JSON string
                        // that is parsed a second time.
                        Map<String, String> map = JSONUtil.getStringMap(string);
                        if (map.get("state").toString().equals("0")) {
                            Map<String, String> shouyimap = JSONUtil.getStringMap(map.get("data"));

                            txt_shouyi.setText("￥ " + shouyimap.get("tjday") + "元");
                        } else
                            AppContext.showToast(new StringBuilder().append(map.get("des")).toString());
                    }
                }, ApiClient.getErrorListener(this)) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("MemberGuid", AppContext.instance().getLoginInfo().getMemberGuid());
                return map;
            }
        };
        AppContext.getRequestQueue().add(jsonObjectRequest);
    }

    // 加载收益
    private void getshouyi() {
        // Same result handling as addSuggestion, but the request itself is built by
        // ApiClient.getShouyi.
        ApiClient.getShouyi(this, new Response.Listener<String>() {

            @Override
            public void onResponse(String string) {
                hideWaitDialog();
                Map<String, String> map = JSONUtil.getStringMap(string);
                if (map.get("state").toString().equals("0")) {
                    Map<String, String> shouyimap = JSONUtil.getStringMap(map.get("data"));

                    txt_shouyi.setText("￥ " + shouyimap.get("tjday") + "元");
                } else
                    AppContext.showToast(new StringBuilder().append(map.get("des")).toString());
            }
        });
    }

    //  加载账户订单数量
    private void getOrderCount() {
        ApiClient.getOrderCount(this, new Response.Listener<String>() {

            @Override
            public void onResponse(String string) {
                hideWaitDialog();
                // The raw response body is shown as the count, without any JSON parsing.
                txt_ordercount.setText(string);
            }
        });
    }

    /**
     * 执行文本框循环向右动画
     */
    private void doTranslateAnimation(final View view, int resId) {
        // The loaded resource must define a TranslateAnimation, or the cast fails.
        TranslateAnimation translateAnimation = (TranslateAnimation) AnimationUtils
                .loadAnimation(getActivity(), resId);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Restarting the same animation whenever it ends makes the news text scroll again
                // and again for as long as the view lives.
                view.startAnimation(animation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(translateAnimation);
    }

    /**
     * Binds each map in lvData to a row of order_item and sends a grab request when the row's
     * image is tapped.
     */
    private class MyAdapter extends BaseAdapter {

        LayoutInflater layoutInflater;

        public MyAdapter(Context context) {
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return lvData.size();
        }

        @Override
        public Object getItem(int position) {
            return lvData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions, so they change whenever the list is refilled.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder viewHolder;
            // Only newly inflated rows look up their child views; recycled rows reuse the
            // ViewHolder kept in their tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.order_item, null);
                viewHolder.iv_qiang = (ImageView) convertView.findViewById(R.id.iv_qiang);
                viewHolder.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
                viewHolder.txt_questiontype = (TextView) convertView.findViewById(R.id.txt_questiontype);
                viewHolder.txt_type = (TextView) convertView.findViewById(R.id.txt_type);
                viewHolder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
                viewHolder.txt_shang = (TextView) convertView.findViewById(R.id.txt_shang);
                convertView.setTag(viewHolder);

            } else
                viewHolder = (ViewHolder) convertView.getTag();
            // The map is final so the click listener below captures this row's order, not the
            // order of whichever row reuses the view later.
            final Map<String, String> ordermap = lvData.get(position);

            String time = String.valueOf(ordermap.get("CreateDate"));
            viewHolder.txt_time.setText(time);
            viewHolder.txt_content.setText(String.valueOf(ordermap.get("Description")));
            viewHolder.txt_questiontype.setText(String.valueOf(ordermap.get("DictName")));
            // The marker is visible only when "times" is exactly "0"; any other value, including a
            // missing one that StringBuilder turns into "null", hides it.
            if (!new StringBuilder().append(ordermap.get("times")).toString().equals("0")) {
                viewHolder.txt_shang.setVisibility(View.GONE);
            } else {
                viewHolder.txt_shang.setVisibility(View.VISIBLE);
            }

            // ProductGuid is compared case-insensitively against four fixed ids, each giving a
            // one-character label; any other id leaves the label blank. A row with no ProductGuid
            // would throw here.
            if ("daee457e-61cb-43ee-93e2-741f02c4180f".toLowerCase().equals(ordermap.get("ProductGuid").toLowerCase())) { // 文字
                viewHolder.txt_type.setText("【文】");
            } else if ("a544a19a-3e9b-497b-95e3-ab6519b0b76a".toLowerCase().equals(ordermap.get("ProductGuid").toLowerCase())) { // 电话
                viewHolder.txt_type.setText("【电】");
            } else if ("4be292c4-1f8b-4e46-914f-2168ae1f6f66".toLowerCase().equals(ordermap.get("ProductGuid").toLowerCase())) { // 审
                viewHolder.txt_type.setText("【审】");
            } else if ("c5c665b7-a8fb-4294-afbd-cb02d041afac".toLowerCase().equals(ordermap.get("ProductGuid").toLowerCase())) { // 写
                viewHolder.txt_type.setText("【写】");
            } else {
                viewHolder.txt_type.setText("");
            }


            // The listener is set again on every bind, so a recycled row always acts on its
            // current order.
            viewHolder.iv_qiang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.getUrl("http://json.lawyer-app.example/appjson/push/ProcessRequest"),
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String s) {
                                    Map<String, Object> map = JSONUtil.getMap(s);
                                    // On success, the chat opens with the customer's third-party
                                    // id in lower case and the whole order map, and the list is
                                    // then reloaded so the taken order can drop out.
                                    if (map.get("state").toString().equals("0")) {
                                        Intent intent = new Intent(getActivity(), ChatActivity.class);
                                        intent.putExtra("userId", ordermap.get("MemberThirdId").toLowerCase());
                                        intent.putExtra("order", (Serializable) ordermap);
                                        startActivity(intent);
                                        loadLvData();
                                    } else {
                                        AppContext.showToast("" + map.get("des"));
                                    }
                                }
                            }, ApiClient.getErrorListener(IndexFragment.this)) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> map = new HashMap<String, String>();
                            User user = AppContext.instance().getLoginInfo();
                            // Appending to a StringBuilder turns a missing OrderGuid into the text
                            // "null" rather than a null value.
                            map.put("orderid", new StringBuilder().append(ordermap.get("OrderGuid")).toString());
                            map.put("lawyerid", user.getMemberGuid());
                            try {
                                // The lawyer's name is sent as Base64 of its UTF-8 bytes; if UTF-8
                                // encoding failed, the parameter would simply be left out.
                                map.put("lawyername", Base64.encode(user.getMemberName().getBytes("UTF-8")));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            Log.i("map", map.toString());
                            return map;
                        }
                    };
                    AppContext.getRequestQueue().add(stringRequest);

                }
            });

            return convertView;
        }

    }

    /**
     * Caches a row's child views so that binding a recycled row skips findViewById.
     */
    private class ViewHolder {
        public ImageView iv_qiang;
        public TextView txt_content;
        public TextView txt_questiontype;
        public TextView txt_type;
        public TextView txt_time;
        public TextView txt_shang;
    }

    // 推送通知
    public void notificationMethod(int count) {

        // Network callbacks can arrive after the fragment has detached, when getActivity() returns
        // null; in that case no notification is built.
        if (getActivity() == null) {
            return;
        }
        notificationManager = (NotificationManager) getActivity().getSystemService(getActivity().NOTIFICATION_SERVICE);
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.putExtra("needIndex", "needIndex");
        // Tapping the notification opens MainActivity with the "needIndex" extra, which
        // MainActivity can read to come back to this screen.
        PendingIntent pendingIntent = PendingIntent.getActivity(getActivity(),
                0, intent, 0);

        /*
        setLatestEventInfo（上下文，标题，内容，延迟启动的Intent）：显示的标题内容以及点击后需要启动的Intent
        */
        Notification notify1 = new Notification();
        // Both the ticker and the title include the count; for example, 3 orders give "有3条新订单！" in
        // the ticker.
        notify1.icon = R.drawable.ic_nflogo;
        // 概要标题
        notify1.tickerText = "有" + count + "条新订单！";
        // 显示Notification时间
        notify1.when = System.currentTimeMillis();
        // 显示的标题内容以及点击后需要启动的Intent
        notify1.setLatestEventInfo(getActivity(), "有" + count + "条订单更新！",
                "赶快到主页开抢吧！！", pendingIntent);
        // The badge number is always 1, whatever the count.
        notify1.number = 1;
        // Auto-cancel removes the notification once it has been tapped.
        notify1.flags |= Notification.FLAG_AUTO_CANCEL;
        String sound = sp.getString("sound", "open");
        // The sound preference is read before the vibrate check, but the two settings are applied
        // separately.
        if (sp.getString("vibrate", "open").equals("open")) {
//            震动
            notify1.defaults |= Notification.DEFAULT_VIBRATE;
            // Android reads this pattern as: wait 0 ms, vibrate 100 ms, pause 200 ms, then vibrate
            // 300 ms.
            long[] vibrate = {0, 100, 200, 300};
            notify1.vibrate = vibrate;
        }
        // Only the default system sound is used, and only when the "sound" preference is open.
        if (sound.equals("open")) {
//            系统声音
            notify1.defaults |= Notification.DEFAULT_SOUND;
        }

        // ID传入的是一个唯一的int值！
        notificationManager.notify(NOTIFICATION_FLAG, notify1);
    }


    // 获取运营信息
    private void getYunData() {

        // Requests page 1 with one row from a fixed news channel, so at most one news item feeds
        // the scrolling line.
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, URLs.getUrl("http://json.lawyer-app.example/appjson/NewsInfo/manage"),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String string) {
                        hideWaitDialog();
                        Map<String, String> map = JSONUtil.getStringMap(string);
                        // Here "data" holds a nested object whose "rows" field is the JSON list of
                        // news items.
                        if (map.get("state").toString().equals("0")) {
                            Map<String, String> messagemap = JSONUtil.getStringMap(map.get("data"));
                            list = JSONUtil.getStringList(messagemap.get("rows"));
                            if (list != null && list.size() > 0) {
                                txtview.setVisibility(View.VISIBLE);
                                // The looping animation starts only when at least one news row
                                // exists; otherwise the line keeps the visibility set by the
                                // layout.
                                doTranslateAnimation(txtview, R.anim.yun_to_right);
                            }
                        } else
                            AppContext.showToast(new StringBuilder().append(map.get("des")).toString());
                    }
                }, ApiClient.getErrorListener(this)) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("page", "1");
                map.put("rows", "1");
                map.put("NewsChannel", "9ebe16c9-6150-48ee-bb42-0d213332c9f3");
                return map;
            }
        };
        AppContext.getRequestQueue().add(jsonObjectRequest);
    }

}
