/*
 * Shows one lawyer's received evaluations as a paged list with swipe-to-refresh and load-more, and
 * reports the evaluation counts to the host activity. onResume, a swipe, or a targeted RxPostBean
 * calls onRefresh, which resets to page 1, while a load-more request advances the page. Both call
 * getCommentList, which fetches the page off the main thread and feeds it to the shared list and
 * adapter. pageNum is the shared state: stopLoading lowers it after a load-more that never ran.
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

/**
 * description：所有评价，标签
 */
public class AllEvaluationFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private Context context;
    /**
     * Set only when the host implements FragmentListener; otherwise it stays null and the counts
     * are not reported.
     */
    private FragmentListener listener;
    private View view;
    private SwipeRefreshLayout swipe_refresh;
    private RecyclerView rv_evaluate;
    /**
     * Read in onActivityCreated with a default of "", and getCommentList sends no request while it
     * is empty.
     */
    private String lawyerGuid;
    private ReceivedEvaluationAdapter adapter;
    /**
     * The same list instance is given to the adapter as its data and to setLoadListData on every
     * response.
     */
    private List<CommentListBean.DtBean> evaluateList = new ArrayList<>();
    /**
     * pageNum is 1-based and changes before each request. For example, load-more from page 3 makes
     * it 4, and a skipped request takes it back to 3.
     */
    private int pageSize = 10, pageNum = 1;
    /**
     * Never reassigned here, so every request sends the same level argument.
     */
    private String level = "2";
    /**
     * Overwritten by each successful response and passed unchanged to the listener.
     */
    private int total = 0, good = 0, common = 0, bad = 0;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (context instanceof FragmentListener) {
            this.listener = (FragmentListener) context;
        }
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
        lawyerGuid = SharedPreferencesUtil.get(context, "lawyer_guid","");
        initUI();
    }

    /**
     * Runs from onActivityCreated, after onCreateView has stored the inflated view, so the
     * findViewById calls have a root to search.
     */
    protected void initUI() {
        swipe_refresh = view.findViewById(R.id.swipe_refresh);
        rv_evaluate = view.findViewById(R.id.rv_evaluate);
        adapter = new ReceivedEvaluationAdapter(R.layout.received_evaluation_item,evaluateList);
        rv_evaluate.setLayoutManager(new LinearLayoutManager(context));
        adapter.bindToRecyclerView(rv_evaluate);
        setRecyclerEmptyView(rv_evaluate, adapter,getString(R.string.no_evaluation_title),R.drawable.icon_no_data);
        adapter.setOnLoadMoreListener(this, rv_evaluate);
        rv_evaluate.setAdapter(adapter);
        swipe_refresh.setOnRefreshListener(this);
        adapter.setOnEvaluationListener(new ReceivedEvaluationAdapter.OnEvaluationListener() {
            @Override
            public void onEditAppealClick(CommentListBean.DtBean orderDetail) {
                // The same "AllEvaluationFragment" string used as parentPage is the target the
                // RxPostBean subscription below reacts to.
                Intent intent = new Intent(context,AppealAgainstActivity.class)
                        .putExtra("OrderGuid", orderDetail.getOrderGuid())
                        .putExtra("parentPage", "AllEvaluationFragment");
                startActivity(intent);

            }

            @Override
            public void onViewAppealClick(CommentListBean.DtBean orderDetail) {
                //标题为 wsdx_title 的订单用 MyOrderDetailActivity，其余用 OrderDetailOutDocumentActivity
                Intent intent = new Intent(context,getString(R.string.wsdx_title).equals(orderDetail.getOrderTitle())
                        ? MyOrderDetailActivity.class : OrderDetailOutDocumentActivity.class)
                        .putExtra("OrderDetail",orderDetail);
                startActivity(intent);
            }
        });

        addRxBusSubscribe(RxPostBean.class, new Consumer<RxPostBean>() {
            @Override
            public void accept(RxPostBean rxPostBean) throws Exception {
                // Events with no target are ignored rather than compared.
                if (rxPostBean == null || TextUtils.isEmpty(rxPostBean.getTarget())) return;
                if ("AllEvaluationFragment".equals(rxPostBean.getTarget())){
                    onRefresh();
                }
            }
        });
    }

    /**
     * Fetches the page given by pageNum. Failures that stop the request early go through
     * stopLoading so the spinner and page number stay consistent.
     */
    private void getCommentList() {
        // When offline, the request is skipped after a toast. A load-more page number is rolled back.
        if (!CommonUtil.isNetworkConnected(context)) {
            ToastHelper.showShort(getString(R.string.network_not_available_title));
            stopLoading();
            return;
        }
        if (TextUtils.isEmpty(lawyerGuid)) {
            stopLoading();
            return;
        }
        // All four parameters are sent as strings. The work runs on the io scheduler and the
        // result is delivered on the main thread, where the views are touched.
        addSubscription(RetrofitManager.INSTANCE.getService().getCommentList(lawyerGuid, level, String.valueOf(pageSize), String.valueOf(pageNum))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonConsumer<CommentListBean>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends CommentListBean> commonModel) {
                        // The spinner stops for any state, but only state 0 changes the counts or
                        // the list.
                        swipe_refresh.setRefreshing(false);
                        if (commonModel.getState() == 0) {
                            CommentListBean commentListBean = commonModel.getData();
                            // When data is null, neither the counts nor the list change.
                            if (commentListBean == null) return;
                            good = commentListBean.getGood();
                            common = commentListBean.getCommon();
                            bad = commentListBean.getBad();
                            total = commentListBean.getTotal();
                            if (listener != null) {
                                listener.onDataSuccess(total,good,common,bad);
                            }
                            List<CommentListBean.DtBean> dtBeans = commentListBean.getDt();
                            // Receives the current pageNum, which is 1 after onRefresh and higher
                            // after onLoadMoreRequested.
                            setLoadListData(evaluateList, dtBeans, adapter, pageNum, pageSize);
                        }
                    }
                }));

    }

    private void stopLoading() {
        // Posted so it runs after the spinner start posted in onResume.
        swipe_refresh.post(new Runnable() {
            @Override
            public void run() {
                swipe_refresh.setRefreshing(false);
            }
        });
        // Only a load-more (page above 1) is rolled back and marked failed. For example, page 2
        // returns to 1, while a refresh already at page 1 is left alone.
        if (pageNum > 1) {
            pageNum--;
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The spinner is shown on every resume because each resume reloads the list from page 1.
        swipe_refresh.post(new Runnable() {
            @Override
            public void run() {
                swipe_refresh.setRefreshing(true);
            }
        });

        // If the request is skipped, the setRefreshing(false) that stopLoading posts is queued
        // after this post, so the spinner ends up hidden.
        onRefresh();
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is raised before the request, so the fetch asks for the next page. stopLoading
        // lowers it again if the request does not run.
        pageNum++;
        getCommentList();
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the next response count as a first page, not a page appended to the
        // current list.
        pageNum = 1;
        getCommentList();
    }

    /**
     * Implemented by the host activity to receive the total and per-level counts from each
     * successful response.
     */
    public interface FragmentListener {
        void onDataSuccess(int total, int good, int common, int bad);
    }
}
