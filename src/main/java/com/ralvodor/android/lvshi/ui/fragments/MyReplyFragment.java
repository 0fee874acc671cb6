/*
 * Shows a paged list of replies for the current lawyer in a RecyclerView driven by a
 * BaseQuickAdapter. onResume and pull-to-refresh reset pageNum to 1, and the adapter's load-more
 * callback increments it; all three then call myMessageOrderReply. That method checks the network
 * and the stored lawyer id, requests one page on the IO scheduler, and passes a successful page to
 * the inherited setLoadListData together with pageNum and pageSize. Each subscription is
 * registered through the inherited addSubscription.
 */
package com.ralvodor.android.lvshi.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.adapter.MyReplyAdapter;
import com.ralvodor.android.lvshi.javabean.CommonModel;
import com.ralvodor.android.lvshi.javabean.MyMessageOrderReplyBean;
import com.ralvodor.android.lvshi.javabean.MyMessageOrderReplyDtBean;
import com.ralvodor.android.lvshi.retrofit.CommonConsumer;
import com.ralvodor.android.lvshi.retrofit.RetrofitManager;
import com.ralvodor.android.lvshi.utils.CommonUtil;
import com.ralvodor.android.lvshi.utils.SharedPreferencesUtil;
import com.ralvodor.android.lvshi.utils.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MyReplyFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    private View convertView;
    private SwipeRefreshLayout swipe_refresh;
    private RecyclerView rv_my_reply;
    /**
     * Shared by refresh, resume and load-more; it is reset to 1 by the first two and incremented
     * by the last.
     */
    private int pageNum = 1;
    private static final int pageSize = 10;
    private List<MyMessageOrderReplyDtBean> myReplyList = new ArrayList<>();
    private MyReplyAdapter mAdapter;
    private Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        convertView = inflater.inflate(R.layout.activity_my_reply, container, false);
        return convertView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
        swipe_refresh = (SwipeRefreshLayout) convertView.findViewById(R.id.swipe_refresh);
        rv_my_reply = (RecyclerView) convertView.findViewById(R.id.rv_my_reply);
        // The adapter is built on myReplyList, the same list that is handed to setLoadListData.
        mAdapter = new MyReplyAdapter(R.layout.myreply_item, myReplyList);
        rv_my_reply.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is bound to the RecyclerView before the empty view and the load-more
        // listener are set, since both of those are set against that RecyclerView.
        mAdapter.bindToRecyclerView(rv_my_reply);
        setRecyclerEmptyView(rv_my_reply,mAdapter, getString(R.string.no_messages), R.drawable.no_chat_message_news);
        mAdapter.setOnLoadMoreListener(this, rv_my_reply);
        rv_my_reply.setAdapter(mAdapter);
        swipe_refresh.setOnRefreshListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The spinner is started through post so that it is applied once the view has been laid
        // out; onResume then always reloads page 1.
        if (!swipe_refresh.isRefreshing()) {
            swipe_refresh.post(new Runnable() {
                @Override
                public void run() {
                    swipe_refresh.setRefreshing(true);
                }
            });
        }
        pageNum = 1;
        myMessageOrderReply();
    }

    private void myMessageOrderReply(){
        // Without a network connection, or later without a stored lawyer id, no request is made
        // and only the spinner is stopped.
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastHelper.showShort(mContext.getString(R.string.network_not_available_title));
            stopRefreshing();
            return;
        }
        String lawyerGuid = SharedPreferencesUtil.get(mContext, "lawyer_guid", "");
        if (TextUtils.isEmpty(lawyerGuid)) {
            stopRefreshing();
            return;
        }

        Disposable subscribeWith = RetrofitManager.INSTANCE.getService().myMessageOrderReply(lawyerGuid, String.valueOf(pageSize), String.valueOf(pageNum))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonConsumer<MyMessageOrderReplyBean>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends MyMessageOrderReplyBean> commonModel) {
                        swipe_refresh.setRefreshing(false);
                        boolean isSuccess = commonModel.getState() == 0;
                        // A non-zero state stops the spinner and, for a load-more, fails it and steps
                        // the page back; the list keeps its rows.
                        if (!isSuccess) {
                            // A failed load-more steps back to the page before and marks the
                            // adapter's load-more as failed; a failed page 1 only stops the
                            // spinner.
                            if (pageNum > 1) {
                                pageNum -= 1;
                                mAdapter.loadMoreFail();
                            }
                            return;
                        }
                        MyMessageOrderReplyBean myMessageOrderReplyBean = commonModel.getData();
                        if (myMessageOrderReplyBean != null) {
                            List<MyMessageOrderReplyDtBean> myMessageOrderReply = myMessageOrderReplyBean.getDt();
                            // The page's rows, the target list, the adapter and the paging values
                            // are all handed to the inherited helper.
                            setLoadListData(myReplyList, myMessageOrderReply, mAdapter, pageNum, pageSize);
                        }
                    }
                });
        addSubscription(subscribeWith);
    }

    /**
     * Stopping the spinner is posted as well, which keeps it in order after a start that onResume
     * may have posted.
     */
    private void stopRefreshing() {
        swipe_refresh.post(new Runnable() {
            @Override
            public void run() {
                swipe_refresh.setRefreshing(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        pageNum = 1;
        myMessageOrderReply();
    }

    @Override
    public void onLoadMoreRequested() {
        // A load-more of page 2 sends pageNum "2", and on failure the callback steps it back to 1.
        pageNum += 1;
        myMessageOrderReply();
    }
}
