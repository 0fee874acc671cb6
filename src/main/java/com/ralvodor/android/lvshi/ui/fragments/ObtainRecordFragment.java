/*
 * Shows a paged list of points records of type "1" for the lawyer stored in shared preferences, in
 * a RecyclerView driven by a BaseQuickAdapter. onActivityCreated builds the views and then loads
 * page 1. Pull-to-refresh sets pageNum back to 1, and the adapter's load-more callback advances
 * it; both then call pointDetail. Each successful response is passed with the page number and size
 * to setLoadListData, inherited from BaseFragment, which merges the rows into pointDetailList.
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
import com.ralvodor.android.lvshi.adapter.PointDetailAdapter;
import com.ralvodor.android.lvshi.javabean.CommonModel;
import com.ralvodor.android.lvshi.javabean.PointDetailBean;
import com.ralvodor.android.lvshi.javabean.PointDetailDtBean;
import com.ralvodor.android.lvshi.retrofit.CommonConsumer;
import com.ralvodor.android.lvshi.retrofit.RetrofitManager;
import com.ralvodor.android.lvshi.utils.CommonUtil;
import com.ralvodor.android.lvshi.utils.SharedPreferencesUtil;
import com.ralvodor.android.lvshi.utils.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ObtainRecordFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    private View convertView;
    private RecyclerView rv_record;
    private List<PointDetailDtBean> pointDetailList = new ArrayList<>();
    private SwipeRefreshLayout swipe_refresh;
    private String lawyerGuid;
    private final String type = "1";//类型1为获得
    private PointDetailAdapter mAdapter;

    private Context mContext;

    /**
     * Twenty rows per request. The same number goes to setLoadListData with each page.
     */
    private final int pageSize = 20;
    /**
     * 1-based page number. Refresh and the first load set it to 1, and load-more increments it
     * before the request.
     */
    private int pageNum = 1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        convertView = inflater.inflate(R.layout.activity_point_record, container, false);
        return convertView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lawyerGuid = SharedPreferencesUtil.get(mContext, "lawyer_guid", "");
        initUI();
        // The spinner is started here because initUI has only just created swipe_refresh.
        swipe_refresh.setRefreshing(true);
        pageNum = 1;
        pointDetail();
    }

    private void initUI() {
        swipe_refresh = (SwipeRefreshLayout) convertView.findViewById(R.id.swipe_refresh);
        rv_record = (RecyclerView) convertView.findViewById(R.id.rv_record);
        mAdapter = new PointDetailAdapter(R.layout.point_detail_item, pointDetailList);
        rv_record.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter.bindToRecyclerView(rv_record);
        setRecyclerEmptyView(rv_record, mAdapter, getString(R.string.no_lvdou), R.drawable.no_lvdou);
        mAdapter.setOnLoadMoreListener(this, rv_record);
        rv_record.setAdapter(mAdapter);
        swipe_refresh.setOnRefreshListener(this);
    }
    //积分明细
    private void pointDetail() {
        // With no network, only a load-more attempt is undone: pageNum steps back (for example 3
        // to 2) and the adapter is told the load failed. A page-1 attempt just stops the spinner.
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastHelper.showShort(getString(R.string.network_not_available_title));
            swipe_refresh.setRefreshing(false);
            if (pageNum > 1) {
                pageNum = pageNum - 1;
                mAdapter.loadMoreFail();
            }
            return;
        }
        // With no lawyerGuid no request is sent, and a spinner already showing is stopped.
        if (TextUtils.isEmpty(lawyerGuid)) {
            swipe_refresh.setRefreshing(false);
            return;
        }
        addSubscription(RetrofitManager.INSTANCE.getService()
                .pointDetail(lawyerGuid, type, String.valueOf(pageSize), String.valueOf(pageNum))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonConsumer<PointDetailBean>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends PointDetailBean> model) {
                        // The spinner stops for every response, successful or not. Only state 0
                        // with non-null data changes the list.
                        swipe_refresh.setRefreshing(false);
                        if (model.getState() == 0) {
                            PointDetailBean PointDetailBean = model.getData();
                            if (PointDetailBean != null) {
                                List<PointDetailDtBean> myCooperationList = PointDetailBean.getDt();
                                // pageNum is read when the response arrives, so the page merged is
                                // the one current at that moment.
                                setLoadListData(pointDetailList, myCooperationList, mAdapter, pageNum, pageSize);//加载数据，转移数据
                            }
                        }
                    }

                }));
    }

    /**
     * Swipe-down restarts from page 1, and the spinner is already showing by then.
     */
    @Override
    public void onRefresh() {
        pageNum = 1;
        pointDetail();
    }

    @Override
    public void onLoadMoreRequested() {
        pageNum = pageNum + 1;
        pointDetail();
    }
}
