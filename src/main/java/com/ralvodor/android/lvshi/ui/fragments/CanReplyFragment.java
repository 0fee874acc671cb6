/*
 * Shows a paged, pull-to-refresh list of message orders for the lawyer whose id is read from
 * preferences, and lets the lawyer answer one once the server confirms it can be replied to.
 * Refresh, resume and the dialog's OK button reset pageNum to 1 before calling getAllMessageOrder;
 * load-more raises pageNum first, and a failed or skipped page lowers it again so the same page is
 * asked for next time. Tapping an item's answer control stores its Model in mMessageOrder and
 * calls messageCanReply, whose reply opens MessageReplyActivity, shows a toast, or shows
 * MessageOrderDialog. Whether the tip banner was closed is kept in a private preferences file.
 */
package com.ralvodor.android.lvshi.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.adapter.CanReplyAdapter;
import com.ralvodor.android.lvshi.javabean.CommonModel;
import com.ralvodor.android.lvshi.javabean.GetAllOrderBean;
import com.ralvodor.android.lvshi.javabean.GetAllOrderListdescBean;
import com.ralvodor.android.lvshi.javabean.Model;
import com.ralvodor.android.lvshi.retrofit.CommonConsumer;
import com.ralvodor.android.lvshi.retrofit.RetrofitManager;
import com.ralvodor.android.lvshi.ui.activity.home.MessageReplyActivity;
import com.ralvodor.android.lvshi.ui.view.dialog.MessageOrderDialog;
import com.ralvodor.android.lvshi.utils.CommonUtil;
import com.ralvodor.android.lvshi.utils.MobclickAgentUtils;
import com.ralvodor.android.lvshi.utils.SharedPreferencesUtil;
import com.ralvodor.android.lvshi.utils.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 可以回复的消息Fragment
 */
public class CanReplyFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Set in onAttach, which the fragment lifecycle runs before onActivityCreated, and used by
     * every network check, toast, preference read and activity start.
     */
    private Context mContext;
    private SwipeRefreshLayout swipe_refresh;
    private RecyclerView rv_can_reply;
    private RelativeLayout rl_can_reply_tips;
    private ImageView iv_can_reply_close;
    private CanReplyAdapter mAdapter;
    private View convertView;
    private MessageOrderDialog mMessageOrderDialog;
    /**
     * Holds an empty string when no lawyer_guid is stored; both requests then return without
     * calling the server.
     */
    private String lawyerGuid;//律师ID

    private int pageSize = 10;
    /**
     * The 1-based page the latest list request asks for.
     */
    private int pageNum = 1;
    /**
     * The same list instance is handed to mAdapter, so the click handler reads the rows the
     * adapter shows, indexed by adapter position.
     */
    private List<GetAllOrderListdescBean> messageOrderList = new ArrayList<>();
    /**
     * Set just before messageCanReply and read in its callback to get the order id for the reply
     * screen.
     */
    private Model mMessageOrder;//消息回复

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        convertView = inflater.inflate(R.layout.activity_can_reply, container, false);
        return convertView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initUI must run before getCanReplyClose, which uses rl_can_reply_tips; lawyerGuid is
        // loaded here, before onResume starts the first list request.
        initUI();
        lawyerGuid = SharedPreferencesUtil.get(mContext, "lawyer_guid", "");
        getCanReplyClose();
    }

    private void initUI() {
        swipe_refresh = convertView.findViewById(R.id.swipe_refresh);
        rv_can_reply = convertView.findViewById(R.id.rv_can_reply);
        rl_can_reply_tips = convertView.findViewById(R.id.rl_can_reply_tips);
        iv_can_reply_close = convertView.findViewById(R.id.iv_can_reply_close);
        iv_can_reply_close.setOnClickListener(this);

        mAdapter = new CanReplyAdapter(R.layout.can_reply_item, messageOrderList);
        rv_can_reply.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter.bindToRecyclerView(rv_can_reply);
        setRecyclerEmptyView(rv_can_reply, mAdapter, getString(R.string.no_messages), R.drawable.no_chat_message_news);
        mAdapter.setOnLoadMoreListener(this, rv_can_reply);
        rv_can_reply.setAdapter(mAdapter);
        swipe_refresh.setOnRefreshListener(this);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_messageorder_answer:
                        GetAllOrderListdescBean data = messageOrderList.get(position);
                        if (data != null) {
                            Model orderListdesc = data.getModel();
                            // Orders without an id are ignored without any feedback.
                            if (!TextUtils.isEmpty(orderListdesc.getOrderGuid())) {
                                MobclickAgentUtils.onEvent(mContext, "al30085");
                                mMessageOrder = orderListdesc;
                                messageCanReply(orderListdesc.getOrderGuid());
                            }
                        }
                        break;
                }
            }
        });

        mMessageOrderDialog = new MessageOrderDialog(mContext, getString(R.string.messageorder_hint_content_title),
                getString(R.string.messageorder_button_content_title));
        mMessageOrderDialog.setListener(new MessageOrderDialog.OnOkClickListener() {
            @Override
            public void okClick() {
                // The spinner is turned on through post, then pageNum goes back to 1 so the reload
                // replaces the list instead of appending to it.
                swipe_refresh.post(new Runnable() {
                    @Override
                    public void run() {
                        swipe_refresh.setRefreshing(true);
                    }
                });
                pageNum = 1;
                getAllMessageOrder();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The spinner is not started again when a pull-to-refresh already shows it; either way the
        // list reloads from page 1 on every resume, including a return from MessageReplyActivity.
        if (!swipe_refresh.isRefreshing()) {
            swipe_refresh.post(new Runnable() {
                @Override
                public void run() {
                    swipe_refresh.setRefreshing(true);
                }
            });
        }
        pageNum = 1;
        getAllMessageOrder();
    }

    private void messageCanReply(String orderGuid) {
        // Checks run in order: network, order id, lawyer id; only the network failure tells the
        // user, and showDialog is reached only when all three pass.
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastHelper.showShort(mContext.getString(R.string.network_not_available_title));
            return;
        }
        if (TextUtils.isEmpty(orderGuid)) {
            return;
        }
        if (TextUtils.isEmpty(lawyerGuid)) {
            return;
        }
        showDialog();
        addSubscription(RetrofitManager.INSTANCE.getService().messageCanReply(orderGuid,
                lawyerGuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonConsumer<String>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends String> model) {
                        hideDialog();
                        // The reply screen gets its id from mMessageOrder, the item tapped most
                        // recently, not from the orderGuid argument.
                        if (model.getState() == 0) { //可以回复
                            if (mMessageOrder != null && !TextUtils.isEmpty(mMessageOrder.getOrderGuid())) {
                                mContext.startActivity(new Intent(mContext, MessageReplyActivity.class)
                                        .putExtra("OrderGuid", mMessageOrder.getOrderGuid())
                                        .putExtra("fromType", "CanReply"));
                            }
                        } else {
                            // A rejection whose description contains 禁用 or 审核 is only toasted; any
                            // other rejection text is put into MessageOrderDialog, unless the
                            // dialog is already showing.
                            if (model.getDes().contains("禁用") ||
                                    model.getDes().contains("审核")) {
                                ToastHelper.showShort(model.getDes());
                            } else {
                                if (mMessageOrderDialog != null && !mMessageOrderDialog.isShowing()) {
                                    mMessageOrderDialog.show();
                                    mMessageOrderDialog.setContent(model.getDes());
                                }
                            }
                        }
                    }
                })
        );

    }

    private void getCanReplyClose() {
        SharedPreferences notices = mContext.getSharedPreferences("canReplyClose", Context.MODE_PRIVATE);
        // A missing key reads as "0", so the tip shows until saveCanReplyClose stores "1"; any
        // value other than "0" hides it.
        String canReplyClose = notices.getString("canReplyClose", "0");
        if ("0".equals(canReplyClose)) {
            rl_can_reply_tips.setVisibility(View.VISIBLE);
        } else {
            rl_can_reply_tips.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        pageNum = 1;
        getAllMessageOrder();
    }

    private void getAllMessageOrder() {
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastHelper.showShort(mContext.getString(R.string.network_not_available_title));
            stopRefreshing();
            return;
        }
        if (TextUtils.isEmpty(lawyerGuid)) {
            stopRefreshing();
            return;
        }

        // Keeps the page this request is for, so the callback can drop a reply that a newer
        // request has overtaken. For example, load-more sets pageNum to 2, then a refresh resets
        // it to 1: the page-2 reply arrives with requestPage 2, not 1, and is ignored.
        final int requestPage = pageNum;
        addSubscription(RetrofitManager.INSTANCE.getService().getAllOrder(lawyerGuid, String.valueOf(pageSize), String.valueOf(pageNum))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonConsumer<GetAllOrderBean>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends GetAllOrderBean> model) {
                        // The spinner stops for every reply, including one dropped as stale below.
                        swipe_refresh.setRefreshing(false);
                        if (requestPage != pageNum) {
                            return;
                        }
                        GetAllOrderBean data = model.getData();
                        if (model.getState() == 0 && data != null) {
                            List<GetAllOrderListdescBean> orderlist = data.getListdesc();
                            // requestPage is 1 after a refresh, a dialog OK or a resume, and
                            // higher after load-more. For example, page 3 with pageSize 10
                            // asks for items 21–30.
                            setLoadListData(messageOrderList, orderlist, mAdapter, requestPage, pageSize);
                        } else if (requestPage > 1) {
                            // A failed page after the first rolls pageNum back, e.g. from 3 to 2,
                            // so the next load-more asks for page 3 again; a failed first page
                            // leaves the shown list unchanged.
                            pageNum--;
                            mAdapter.loadMoreFail();
                        }
                    }
                })
        );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Storing the closed state keeps the tip hidden the next time getCanReplyClose runs.
            case R.id.iv_can_reply_close:
                saveCanReplyClose();
                rl_can_reply_tips.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Used when a list request is never sent; it undoes a load-more increment in the same way as
     * the failure branch of the callback.
     */
    private void stopRefreshing() {
        swipe_refresh.post(new Runnable() {
            @Override
            public void run() {
                swipe_refresh.setRefreshing(false);
            }
        });
        // pageNum is 1 after any reset, so only a pending load-more is rolled back here.
        if (pageNum > 1) {
            pageNum--;
            mAdapter.loadMoreFail();
        }
    }

    private void saveCanReplyClose() {
        SharedPreferences notices = mContext.getSharedPreferences("canReplyClose", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = notices.edit();
        editor.putString("canReplyClose", "1");
        // apply saves in the background; onClick hides the banner itself and does not wait for the
        // write.
        editor.apply();
    }

    @Override
    public void onLoadMoreRequested() {
        // Raised before the request so getAllMessageOrder asks for the next page; both failure
        // paths lower it again.
        pageNum++;
        getAllMessageOrder();
    }

}
