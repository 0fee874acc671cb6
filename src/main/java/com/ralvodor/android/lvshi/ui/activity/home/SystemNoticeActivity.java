/*
 * Lists system notices fetched from the server in a RecyclerView and opens a tapped notice's URL
 * in WebViewActivity. initData binds the adapter to systemNoticeBeanList before getSystemNotice
 * runs, and the network callback refills that same list. Because of this, the positions used by
 * onItemClick line up with the rows shown. With no rows, the empty view registered in initData
 * applies.
 */
package com.ralvodor.android.lvshi.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.adapter.SystemNoticeAdapter;
import com.ralvodor.android.lvshi.javabean.CommonModel;
import com.ralvodor.android.lvshi.javabean.SystemNoticeBean;
import com.ralvodor.android.lvshi.retrofit.CommonConsumer;
import com.ralvodor.android.lvshi.retrofit.RetrofitManager;
import com.ralvodor.android.lvshi.ui.activity.BaseActivity;
import com.ralvodor.android.lvshi.ui.activity.WebViewActivity;
import com.ralvodor.android.lvshi.utils.CommonUtil;
import com.ralvodor.android.lvshi.utils.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 系统公告列表
 */
public class SystemNoticeActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    private ImageView ivBack;
    private TextView tvTitle;
    private RecyclerView rv_notice;
    private SystemNoticeAdapter adapter;
    /**
     * Shared backing list: the adapter is built on it and reset to it, and onItemClick reads from
     * it by row position.
     */
    private List<SystemNoticeBean> systemNoticeBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_notice);

        initData();
        getSystemNotice();
    }


    private void initData() {
        rv_notice = findViewById(R.id.rv_notice);
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);

        ivBack.setOnClickListener(this);
        tvTitle.setText("系统公告");

        // The adapter wraps the shared list and is bound to rv_notice before the layout manager,
        // click listener and empty view are attached.
        adapter = new SystemNoticeAdapter(R.layout.item_system_notice, systemNoticeBeanList);
        adapter.bindToRecyclerView(rv_notice);
        rv_notice.setLayoutManager(new LinearLayoutManager(context));
        adapter.setOnItemClickListener(this);
        setRecyclerEmptyView(rv_notice, adapter, getString(R.string.no_message_title), R.drawable.no_chat_message_news);

    }


    /**
     * 获取系统公告列表
     */
    private void getSystemNotice() {
        // Without a connection, the code shows a toast and sends no request, so the list stays as
        // initData left it, empty.
        if (!CommonUtil.isNetworkConnected(context)) {
            ToastHelper.showShort(getString(R.string.network_not_available_title));
            return;
        }
        // The request runs on the IO scheduler and its result is delivered on the main thread, so
        // the callback can update the adapter directly.
        addSubscription(RetrofitManager.INSTANCE.getService()
                .systemNotice()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonConsumer<List<SystemNoticeBean>>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends List<SystemNoticeBean>> systemNoticeBeanCommonModel) {
                        hideDialog();
                        // A null model clears the adapter's data instead of touching the shared
                        // list.
                        if (systemNoticeBeanCommonModel == null) {
                            adapter.setNewData(null);
                            return;
                        }

                        // Only state 0 replaces the list contents, and state 0 with null or empty
                        // data leaves the list empty. Any other state keeps the previous contents,
                        // which are then handed to the adapter again below.
                        if (systemNoticeBeanCommonModel.getState() == 0) {
                            List<SystemNoticeBean> systemNoticeBeans = systemNoticeBeanCommonModel.getData();
                            systemNoticeBeanList.clear();
                            if (systemNoticeBeans != null && systemNoticeBeans.size() > 0) {
                                systemNoticeBeanList.addAll(systemNoticeBeans);
                            }
                        }
                        adapter.setNewData(systemNoticeBeanList);
                    }
                })
        );
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the shared list, which matches the adapter rows because the adapter was
        // last given systemNoticeBeanList. The notice URL and title go to WebViewActivity as the
        // url and title extras.
        SystemNoticeBean systemNoticeBean = systemNoticeBeanList.get(position);
        startActivity(new Intent(context, WebViewActivity.class)
                .putExtra("url", systemNoticeBean.getNoticeUrl()).putExtra("title", systemNoticeBean.getNoticeTitle()));
    }
}
