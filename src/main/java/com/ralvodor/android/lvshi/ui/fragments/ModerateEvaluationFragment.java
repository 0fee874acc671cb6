/*
 * Shows a paged, pull-to-refresh list of received evaluations for the lawyer id stored in shared
 * preferences, requested with level "0". onRefresh and onLoadMoreRequested set the page and then
 * call getCommentList, which either stops the spinner early or makes the service call and merges
 * the result into evaluateList through setLoadListData. Each resume shows the spinner and reloads
 * from page 1, and a bus event whose target is "ModerateEvaluationFragment" also refreshes. Row
 * clicks open the appeal screen or an order-detail screen, the same way as in
 * GoodEvaluationFragment.
 */
package com.ralvodor.android.lvshi.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.adapter.ReceivedEvaluationAdapter;
import com.ralvodor.android.lvshi.javabean.CommentListBean;
import com.ralvodor.android.lvshi.javabean.CommonModel;
import com.ralvodor.android.lvshi.javabean.RxPostBean;
import com.ralvodor.android.lvshi.retrofit.CommonConsumer;
import com.ralvodor.android.lvshi.retrofit.RetrofitManager;
import com.ralvodor.android.lvshi.ui.activity.my.AppealAgainstActivity;
import com.ralvodor.android.lvshi.ui.activity.my.MyOrderDetailActivity;
import com.ralvodor.android.lvshi.ui.activity.my.OrderDetailOutDocumentActivity;
import com.ralvodor.android.lvshi.utils.CommonUtil;
import com.ralvodor.android.lvshi.utils.SharedPreferencesUtil;
import com.ralvodor.android.lvshi.utils.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ModerateEvaluationFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    protected int pageSize = 10;
    /**
     * Page counter starting at 1. It goes up before a load-more request and comes back down only
     * when that request's response reports failure.
     */
    protected int pageNum = 1;
    protected View view;
    protected Context context;
    private SwipeRefreshLayout swipe_refresh;
    private RecyclerView rv_evaluate;
    private ReceivedEvaluationAdapter adapter;
    private List<CommentListBean.DtBean> evaluateList = new ArrayList<>();
    /**
     * Sent as the level argument of getCommentList.
     */
    protected String level = "0";
    private String lawyerGuid;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_evaluation, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // lawyerGuid is assigned after initUI. TextUtils.isEmpty treats null like an empty string,
        // so any request attempted before this assignment stops without a call.
        initUI();
        lawyerGuid = SharedPreferencesUtil.get(context, "lawyer_guid", "");

    }

    protected void initUI() {
        swipe_refresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        rv_evaluate = (RecyclerView) view.findViewById(R.id.rv_evaluate);
        adapter = new ReceivedEvaluationAdapter(R.layout.received_evaluation_item, evaluateList);
        rv_evaluate.setLayoutManager(new LinearLayoutManager(context));
        adapter.bindToRecyclerView(rv_evaluate);
        setRecyclerEmptyView(rv_evaluate, adapter, getString(R.string.no_evaluation_title), R.drawable.icon_no_data);
        adapter.setOnLoadMoreListener(this, rv_evaluate);
        rv_evaluate.setAdapter(adapter);
        swipe_refresh.setOnRefreshListener(this);

        adapter.setOnEvaluationListener(new ReceivedEvaluationAdapter.OnEvaluationListener() {
            @Override
            public void onEditAppealClick(CommentListBean.DtBean dtBean) {
                // The parentPage extra is the same string this fragment checks as the bus target
                // below.
                startActivity(new Intent(context, AppealAgainstActivity.class).putExtra("OrderGuid", dtBean.getOrderGuid()).putExtra("parentPage", "ModerateEvaluationFragment"));
            }

            @Override
            public void onViewAppealClick(CommentListBean.DtBean dtBean) {
                // An order whose title equals R.string.wsdx_title opens MyOrderDetailActivity; any
                // other title opens OrderDetailOutDocumentActivity. The whole row bean goes along
                // as "OrderDetail".
                startActivity(new Intent(context, getString(R.string.wsdx_title).equals(dtBean.getOrderTitle()) ? MyOrderDetailActivity.class : OrderDetailOutDocumentActivity.class).putExtra("OrderDetail", dtBean));
            }
        });

        addRxBusSubscribe(RxPostBean.class, new Consumer<RxPostBean>() {
            @Override
            public void accept(RxPostBean rxPostBean) throws Exception {
                if (rxPostBean != null && !TextUtils.isEmpty(rxPostBean.getTarget())) {
                    // Only an event that names this fragment triggers a refresh. Null events and
                    // empty targets are skipped.
                    if ("ModerateEvaluationFragment".equals(rxPostBean.getTarget())) {
                        onRefresh();
                    }
                }
            }
        });
    }

    private void getCommentList() {
        if (!CommonUtil.isNetworkConnected(context)) {
            ToastHelper.showShort(getString(R.string.network_not_available_title));
            // Early exits only stop the spinner. pageNum keeps any increment from
            // onLoadMoreRequested, and the adapter is not told that the load-more failed.
            stopRefreshing();
            return;
        }

        if (TextUtils.isEmpty(lawyerGuid)) {
            stopRefreshing();
            return;
        }
        // Captured once, so the request and the merge of its response both use the same page even
        // if pageNum changes while the call is in flight.
        final int requestPage = pageNum;
        addSubscription(RetrofitManager.INSTANCE.getService().getCommentList(lawyerGuid, level, String.valueOf(pageSize), String.valueOf(requestPage))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonConsumer<CommentListBean>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends CommentListBean> t) {
                        // The spinner stops on any response, successful or not.
                        swipe_refresh.setRefreshing(false);
                        // State 0 counts as success. A success with null data changes nothing.
                        if (t.getState() == 0) {
                            CommentListBean data = t.getData();
                            if (data != null) {
                                List<CommentListBean.DtBean> dt = data.getDt();
                                // The requested page is used, so a refresh or load-more started
                                // in the meantime does not change which page this data counts as.
                                setLoadListData(evaluateList, dt, adapter, requestPage, pageSize);
                            }
                        } else if (requestPage > 1) {
                            // The counter is rolled back only if no newer refresh or load-more has
                            // changed it. For example, a failed page 3 request with pageNum still
                            // 3 leaves pageNum at 2. loadMoreFail is called for every failed page
                            // beyond the first, even when there is no rollback.
                            if (pageNum == requestPage) {
                                pageNum--;
                            }
                            adapter.loadMoreFail();
                        }
                    }
                }));
    }

    private void stopRefreshing() {
        // Posted to the view's queue instead of being called directly, the same way onResume turns
        // the spinner on.
        swipe_refresh.post(new Runnable() {
            @Override
            public void run() {
                swipe_refresh.setRefreshing(false);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The spinner is switched on through post, so it runs on a later turn of the main thread,
        // while onRefresh starts the request right away.
        swipe_refresh.post(new Runnable() {
            @Override
            public void run() {
                swipe_refresh.setRefreshing(true);
            }
        });
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Also reached from onResume and from the bus event, so each of these restarts from the
        // first page.
        pageNum = 1;
        getCommentList();
    }

    @Override
    public void onLoadMoreRequested() {
        // The counter is incremented before the request. Only a failed response rolls it back; the
        // early exits in getCommentList do not.
        pageNum++;
        getCommentList();
    }
}
