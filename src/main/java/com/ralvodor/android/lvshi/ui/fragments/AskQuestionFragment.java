/*
 * Shows the lawyer's paged list of ask-question cooperation entries and lets them accept one,
 * share it or open the poster's card. Every list load goes through askQuestionInfo. It is called
 * from onResume and pull-to-refresh (page 1), from scrolling to the bottom (next page) and from a
 * "refreshAsk" bus event (only when the list is empty). pageNum and lockPageNum are the shared
 * paging state. Accepting runs receiveCooperation, which on success continues into goChat and then
 * reloads page 1. All request subscriptions go into one CompositeDisposable that onDestroy
 * disposes.
 */
package com.ralvodor.android.lvshi.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.adapter.CooperationAdapter;
import com.ralvodor.android.lvshi.javabean.ChatInfoBean;
import com.ralvodor.android.lvshi.javabean.CommonModel;
import com.ralvodor.android.lvshi.javabean.MyCooperationListBean;
import com.ralvodor.android.lvshi.retrofit.CommonConsumer;
import com.ralvodor.android.lvshi.retrofit.RetrofitManager;
import com.ralvodor.android.lvshi.ui.activity.home.cooperation.CooperationOrderDetailActivity;
import com.ralvodor.android.lvshi.ui.activity.home.cooperation.LawyerCardDetailInfoActivity;
import com.ralvodor.android.lvshi.ui.activity.session.ChatActivity;
import com.ralvodor.android.lvshi.utils.CommonUtil;
import com.ralvodor.android.lvshi.utils.RxBus;
import com.ralvodor.android.lvshi.utils.SharedPreferencesUtil;
import com.ralvodor.android.lvshi.utils.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 合作中-请教问题列表：接单、分享、查看发布人名片
 */
public class AskQuestionFragment extends ListFragment implements AdapterView.OnItemClickListener {
    /**
     * Root view inflated in onCreateView; initView looks up every child through it, so initView
     * must run after onCreateView.
     */
    private View convertView;
    private ListView lv_content;
    private SwipeRefreshLayout refresh;
    private TextView tv_no_data;
    /**
     * Rows requested per page, sent to the server as a string.
     */
    private int pageSize = 10;
    /**
     * One-based page index: page 1 replaces the list contents, any higher page appends to them.
     */
    private int pageNum = 1;
    /**
     * Backing data shared with the adapter, which receives this same reference. Any change must
     * therefore be followed by notifyDataSetChanged, and onItemClick indexes into it by row
     * position.
     */
    private List<MyCooperationListBean.MyCooperationDt> list = new ArrayList<>();
    private CooperationAdapter cooperationAdapter;
    /** 请求未返回时禁止翻页 */
    private boolean lockPageNum = false;
    private Context context;
    /**
     * Lawyer id sent with the list request; it is re-read from preferences on every load.
     */
    private String myGuid;

    /**
     * Holds every network subscription started by this fragment so they can all be cancelled
     * together in onDestroy.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    protected void addSubscription(@NotNull Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing cancels requests still in flight, so their callbacks no longer touch this
        // fragment's views after it is destroyed.
        if (!compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
            compositeDisposable.clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        convertView = inflater.inflate(R.layout.fragment_list, container, false);
        return convertView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the helpers and async callbacks below, which need a Context outside the attach
        // call.
        this.context = context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here because the view from onCreateView already exists at this point.
        initView();
    }

    private void initView() {
        tv_no_data = convertView.findViewById(R.id.tv_no_data);
        refresh = convertView.findViewById(R.id.refresh);
        // A ListFragment with a custom layout needs a ListView with id android.R.id.list;
        // setListAdapter binds to this same view.
        lv_content = convertView.findViewById(android.R.id.list);

        Drawable icon = getResources().getDrawable(R.drawable.no_order);
        // setCompoundDrawables only draws a drawable that has bounds, so the icon is given a 72dp
        // square in pixels first.
        int wh = CommonUtil.dip2px(context, 72);
        icon.setBounds(0, 0, wh, wh);
        tv_no_data.setCompoundDrawables(null, icon, null, null);
        //消息总线：切换到本页时刷新
        RxBus.getDefault().toDefaultFlowable(String.class, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if ("refreshAsk".equals(s)) {
                    notifyRefresh();
                }
            }
        });

        // The adapter and its callbacks are built only the first time initView runs for this
        // fragment instance.
        if (cooperationAdapter == null) {
            cooperationAdapter = new CooperationAdapter(context, list, CooperationAdapter.Mode.ASK);
            cooperationAdapter.setOnAskQuestionListener(new CooperationAdapter.OnAskQuestionListener() {
                @Override
                public void share(String cooperationGuid) {
                    shareCooperation(cooperationGuid);
                }

                @Override
                public void onHeadPic(String customerGuid, String customerThirdId) {
                    // Without both ids there is no card to open, so the tap is ignored.
                    if (TextUtils.isEmpty(customerGuid) || TextUtils.isEmpty(customerThirdId)) {
                        return;
                    }
                    Intent intent = new Intent(context, LawyerCardDetailInfoActivity.class);
                    intent.putExtra("CustomerThirdId", customerThirdId);
                    intent.putExtra("CustomerGuid", customerGuid);
                    startActivity(intent);
                }

                @Override
                public void accept(String cooperationGuid, String endDate) {
                    receiveCooperation(cooperationGuid, endDate);
                }
            });
            setListAdapter(cooperationAdapter);
        }
        lv_content.setOnItemClickListener(this);
        refresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull restarts at page 1 and locks paging until the response arrives.
                pageNum = 1;
                lockPageNum = true;
                askQuestionInfo();
            }
        });
        lv_content.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The next page is fetched only when scrolling stops with the last row visible, no
                // request is pending and the network is up. For example, with 10 rows loaded
                // (count 10, last visible position 9), page 2 is requested.
                if (scrollState == SCROLL_STATE_IDLE &&
                        view.getLastVisiblePosition() == view.getCount() - 1 &&
                        !lockPageNum && CommonUtil.isNetworkConnected(context)) {
                    pageNum++;
                    lockPageNum = true;
                    askQuestionInfo();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only while the first row sits exactly at the top.
                // Otherwise a downward drag in mid-list would trigger a refresh instead of
                // scrolling.
                boolean enable = false;
                if (null != lv_content && lv_content.getChildCount() > 0) {
                    boolean firstItemVisible = lv_content.getFirstVisiblePosition() == 0;
                    boolean topOfFirstItemVisible = lv_content.getChildAt(0).getTop() == 0;
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                refresh.setEnabled(enable);
            }
        });
    }

    /**
     * 获取请教问题列表
     */
    private void askQuestionInfo() {
        // When offline, the spinner stops and the lock is released so a later scroll or pull can
        // try again.
        if (!CommonUtil.isNetworkConnected(context)) {
            ToastHelper.showShort(context.getString(R.string.network_not_available_title));
            refresh.setRefreshing(false);
            lockPageNum = false;
            return;
        }
        refresh.setRefreshing(true);
        myGuid = SharedPreferencesUtil.get(context, "lawyer_guid", "");
        // Sends page size, page number, a fixed category string and the lawyer id. The request
        // runs on the IO scheduler and its result is delivered on the main thread, where the views
        // are touched.
        addSubscription(RetrofitManager.INSTANCE.getService().getMyCooperationList(String.valueOf(pageSize), String.valueOf(pageNum), "请教问题", myGuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonConsumer<MyCooperationListBean>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends MyCooperationListBean> data) {
                        // The spinner and lock are cleared before any branch, so every response,
                        // failed or not, unlocks paging.
                        refresh.setRefreshing(false);
                        lockPageNum = false;
                        // A non-zero state is a failure. The empty view replaces the list only if
                        // nothing is on screen (page 1 or an empty list); otherwise the rows
                        // already loaded stay.
                        if (data.getState() != 0) {
                            if (pageNum == 1 || list.isEmpty()) {
                                lv_content.setVisibility(View.GONE);
                                tv_no_data.setVisibility(View.VISIBLE);
                            }
                            return;
                        }
                        MyCooperationListBean bean = data.getData();
                        if (bean == null) {
                            return;
                        }
                        List<MyCooperationListBean.MyCooperationDt> dt = bean.getDt();
                        // Page 1 discards old rows, so a refresh never duplicates entries.
                        if (pageNum == 1) {
                            list.clear();
                        }
                        // Example: page 1 returns 10 rows, so the list is shown; page 1 returns
                        // none, so the list is empty and the empty view is shown instead.
                        if (dt != null && dt.size() > 0) {
                            list.addAll(dt);
                            lv_content.setVisibility(View.VISIBLE);
                            tv_no_data.setVisibility(View.GONE);
                        } else if (list.isEmpty()) {
                            lv_content.setVisibility(View.GONE);
                            tv_no_data.setVisibility(View.VISIBLE);
                        }
                        // An empty page after the first means the end was reached. For example,
                        // page 3 returning no rows leaves the list unchanged and shows a white
                        // snackbar with grey text.
                        if ((dt == null || dt.size() == 0) && pageNum != 1) {//没有更多数据了
                            Snackbar snackbar = Snackbar.make(lv_content, "没有更多数据了", Snackbar.LENGTH_SHORT);
                            View sbView = snackbar.getView();
                            sbView.setBackgroundColor(Color.parseColor("#ffffff"));
                            TextView textView = sbView.findViewById(R.id.snackbar_text);
                            textView.setTextColor(Color.parseColor("#666666"));
                            snackbar.show();
                        }
                        // Needed because list was changed in place and the adapter shares it.
                        cooperationAdapter.notifyDataSetChanged();
                    }
                }));
    }

    /**
     * 接单：成功后进入与发布律师的对话；失败时提示并刷新列表
     */
    private void receiveCooperation(String cooperationGuid, String endDate) {
        if (!CommonUtil.isNetworkConnected(context)) {
            ToastHelper.showShort(context.getString(R.string.network_not_available_title));
            return;
        }
        String lawyerGuid = SharedPreferencesUtil.get(context, "lawyer_guid", "");
        // Sends the cooperation id, this lawyer's id and the end date. The response data is the
        // chat id that goChat uses.
        addSubscription(RetrofitManager.INSTANCE.getService().receiveCooperation(cooperationGuid, lawyerGuid, endDate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonConsumer<String>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends String> model) {
                        // A failure shows the server's description, if it sent one.
                        if (model.getState() != 0) {
                            if (!TextUtils.isEmpty(model.getDes())) {
                                ToastHelper.showShort(model.getDes());
                            }
                        } else {
                            ToastHelper.showShort("接单成功");
                            goChat(model.getData());
                        }
                        // Whatever the outcome, the list is reloaded from page 1 so the entry's
                        // new state shows.
                        pageNum = 1;
                        lockPageNum = true;
                        askQuestionInfo();
                    }
                }));
    }

    /**
     * 按会话id取聊天信息，对方为会话中不是自己的那位律师
     */
    private void goChat(String chatGuid) {
        // With no chat id from the accept call there is no conversation to open.
        if (TextUtils.isEmpty(chatGuid)) {
            return;
        }
        // Used to tell which chat member is this lawyer.
        final String myThirdId = SharedPreferencesUtil.get(context, "lawyer_third_id", "");
        addSubscription(RetrofitManager.INSTANCE.getService().fetchChatInfo(chatGuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonConsumer<List<ChatInfoBean>>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends List<ChatInfoBean>> model) {
                        List<ChatInfoBean> chatInfoBeans = model.getData();
                        if (chatInfoBeans == null || chatInfoBeans.isEmpty()) {
                            return;
                        }
                        // Only the first returned chat record is used.
                        ChatInfoBean chatInfo = chatInfoBeans.get(0);
                        String other = chatInfo.getMemberThirdIdLs();
                        // Picks the member who is not this lawyer. With members A and B: if this
                        // lawyer is A, the other is B; if this lawyer is B, the first member A
                        // already differs and is kept. The comparison ignores case.
                        if (myThirdId.equalsIgnoreCase(other)) {
                            other = chatInfo.getMemberThirdIdLs1();
                        }
                        if (TextUtils.isEmpty(other)) {
                            ToastHelper.showShort("信息错误");
                            return;
                        }
                        // ChatActivity is given the other member's third-party id as "ChatId".
                        startActivity(new Intent(context, ChatActivity.class).putExtra("ChatId", other));
                    }
                }));
    }

    /**
     * 分享：取分享内容后交给系统分享
     */
    private void shareCooperation(String cooperationGuid) {
        if (!CommonUtil.isNetworkConnected(context)) {
            ToastHelper.showShort(context.getString(R.string.network_not_available_title));
            return;
        }
        addSubscription(RetrofitManager.INSTANCE.getService().shareCooperation(cooperationGuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonConsumer<String>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends String> model) {
                        // Without a success state and a non-empty share text there is nothing to
                        // share, so the server's description is shown if present.
                        if (model.getState() != 0 || TextUtils.isEmpty(model.getData())) {
                            if (!TextUtils.isEmpty(model.getDes())) {
                                ToastHelper.showShort(model.getDes());
                            }
                            return;
                        }
                        // Plain-text send intent wrapped in a chooser so the user picks the target
                        // app.
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, model.getData());
                        startActivity(Intent.createChooser(intent, "分享到"));
                    }
                }));
    }

    /**
     * 列表为空时才加载
     */
    private void notifyRefresh() {
        // Unlike the other callers, this neither resets pageNum nor sets lockPageNum before
        // loading.
        if (list.size() == 0) {
            askQuestionInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page 1, dropping any pages appended earlier.
        pageNum = 1;
        lockPageNum = true;
        askQuestionInfo();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes list directly; this class adds no header views to the list. The row's
        // bean and the "ask" type go to the detail screen.
        startActivity(new Intent(getActivity(), CooperationOrderDetailActivity.class).putExtra("bean", list.get(position)).putExtra("type", "ask"));
    }
}
