/*
 * Shows a paged list of point records of type "0" in a RecyclerView with swipe refresh and
 * adapter-driven load-more. The first page loads when the activity is created. A refresh resets
 * pageNum to 1, and load-more increments it before calling pointDetail, which merges each page
 * through setLoadListData in the base class. Only the offline path steps pageNum back. An empty
 * guid, a non-zero state or a missing data object just stops the spinner.
 */
package com.ralvodor.android.lvshi.ui.fragments;

import android.content.Context;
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

/**
 * Description 全部记录
 */
public class WholeRecordFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private View convertView;
    private Context mContext;
    private SwipeRefreshLayout swipe_refresh;
    private RecyclerView rv_record;
    private List<PointDetailDtBean> pointDetailList = new ArrayList<>();
    private PointDetailAdapter mAdapter;
    private String lawyerGuid;
    /**
     * Sent as the second argument of the pointDetail request. It is the only value that differs
     * from the sibling record list.
     */
    private final String type = "0";
    private final int pageSize = 20;
    private int pageNum = 1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        convertView = inflater.inflate(R.layout.activity_point_record, container, false);

        return convertView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read once here; if it is empty, pointDetail returns without sending a request.
        lawyerGuid = SharedPreferencesUtil.<String>get(mContext, "lawyer_guid", "");
        initUI();
        // The spinner is started by hand for the first load, since no swipe triggered it.
        swipe_refresh.setRefreshing(true);
        pageNum = 1;
        pointDetail();
    }

    private void initUI() {
        swipe_refresh = convertView.findViewById(R.id.swipe_refresh);
        rv_record = convertView.findViewById(R.id.rv_record);
        mAdapter = new PointDetailAdapter(R.layout.point_detail_item, pointDetailList);
        rv_record.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter.bindToRecyclerView(rv_record);
        setRecyclerEmptyView(rv_record, mAdapter, getString(R.string.no_lvdou), R.drawable.no_lvdou);

        // Reaching the end of the list calls onLoadMoreRequested on this fragment.
        mAdapter.setOnLoadMoreListener(this, rv_record);
        rv_record.setAdapter(mAdapter);

        swipe_refresh.setOnRefreshListener(this);

    }

    private void pointDetail() {
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastHelper.showShort(getString(R.string.network_not_available_title));
            swipe_refresh.setRefreshing(false);
            // Offline, a load-more page is stepped back. For example, a failed load of page 2
            // returns pageNum to 1 and marks the load-more as failed, so a retry asks for page 2
            // again.
            if (pageNum > 1) {
                pageNum--;
                mAdapter.loadMoreFail();
            }
            return;
        }
        // With no guid, only the spinner is stopped, and pageNum keeps any value advanced by
        // load-more.
        if (TextUtils.isEmpty(lawyerGuid)) {
            swipe_refresh.setRefreshing(false);
            return;
        }
        addSubscription(RetrofitManager.INSTANCE.getService().pointDetail(lawyerGuid, type, String.valueOf(pageSize), String.valueOf(pageNum)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new CommonConsumer<PointDetailBean>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends PointDetailBean> pointDetailBeanCommonModel) {
                        swipe_refresh.setRefreshing(false);
                        int state = pointDetailBeanCommonModel.getState();
                        // A non-zero state or a missing data object only clears the spinner: no
                        // rows are added and pageNum stays as advanced.
                        if (state == 0) {
                            PointDetailBean data = pointDetailBeanCommonModel.getData();
                            if (data != null) {
                                List<PointDetailDtBean> dt = data.getDt();
                                // The list, the page rows, the page number and the size go to
                                // setLoadListData, which receives pageNum so that it can tell page
                                // 1 from later pages.
                                setLoadListData(pointDetailList, dt, mAdapter, pageNum, pageSize);
                            }
                        }
                    }
                }));
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at page 1, whatever page load-more had reached.
        pageNum = 1;
        pointDetail();
    }

    @Override
    public void onLoadMoreRequested() {
        // pageNum is incremented before the request and is reverted if the request is skipped while offline.
        pageNum++;
        pointDetail();
    }
}
