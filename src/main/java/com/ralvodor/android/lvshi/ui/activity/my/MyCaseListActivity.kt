/*
 * Shows the signed-in lawyer's case orders as a paged list with pull to refresh and load more. The
 * lawyer guid is read once from shared preferences. pageNum is shared state: onRefresh resets it
 * to 1, onLoadMoreRequested raises it, and caseInfoList requests that page. After a successful
 * request, each bean gets an itemType from its case title, and the page is handed with the shared
 * list and adapter to setLoadListData.
 */
package com.ralvodor.android.lvshi.ui.activity.my

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ralvodor.android.lvshi.R
import com.ralvodor.android.lvshi.adapter.MyCaseListAdapter
import com.ralvodor.android.lvshi.javabean.CaseOrderBean
import com.ralvodor.android.lvshi.javabean.CommonModel
import com.ralvodor.android.lvshi.retrofit.CommonConsumer
import com.ralvodor.android.lvshi.retrofit.RetrofitManager
import com.ralvodor.android.lvshi.ui.activity.BaseActivity
import com.ralvodor.android.lvshi.utils.CommonUtil
import com.ralvodor.android.lvshi.utils.RxUtil
import com.ralvodor.android.lvshi.utils.SharedPreferencesUtil
import com.ralvodor.android.lvshi.utils.ToastHelper

/**
 * @description     我的案件列表页面
 */
class MyCaseListActivity : BaseActivity(), View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Sent to the server as a string together with pageNum on every request.
     */
    private val pageSize = 10
    /**
     * Pages start at 1; a value of 1 means first load or refresh, and higher values come only from
     * load more.
     */
    private var pageNum = 1
    private var adapter: MyCaseListAdapter? = null
    /**
     * Stays empty until initData reads it; while it is empty, caseInfoList shows an error and
     * sends no request.
     */
    private var lawyerGuid = ""
    /**
     * The same list instance is passed to the adapter and to setLoadListData, so the rows the
     * adapter shows are the ones that helper fills.
     */
    private var list: ArrayList<CaseOrderBean.LsBean> = ArrayList()

    /**
     * 初始化活动
     * @param savedInstanceState savedInstanceState
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_case_list)
        initData()
    }

    private fun initData() {
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.my_case_title)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)

        // Read only once, so a guid saved later is not seen until the activity is created again.
        lawyerGuid = SharedPreferencesUtil.get(this, "lawyer_guid", "")
        adapter = MyCaseListAdapter(context, list)
        findViewById<RecyclerView>(R.id.rv_my_case).layoutManager = LinearLayoutManager(context)
        // The adapter is bound to the RecyclerView before the empty view and the load-more
        // listener are attached to it.
        adapter?.bindToRecyclerView(findViewById(R.id.rv_my_case))
        // The !! cannot fail here because the adapter was assigned a few lines above.
        setRecyclerEmptyView(findViewById(R.id.rv_my_case), adapter!!, getString(R.string.no_case), R.drawable.no_order)
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setOnRefreshListener(this)
        // Scrolling to the end calls onLoadMoreRequested, which advances the page.
        adapter?.setOnLoadMoreListener(this, findViewById<RecyclerView>(R.id.rv_my_case))
        //展示加载框
        showDialog()
        //通过律师guid获取案件列表
        caseInfoList()
    }

    //通过律师guid获取案件列表
    private fun caseInfoList() {
        //加载网络状态
        if (!CommonUtil.isNetworkConnected(context)) {
            // When offline, the loading dialog and the refresh spinner are stopped before
            // returning.
            ToastHelper.showShort(getString(R.string.network_not_available_title))
            hideDialog()
            findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
            // Example: load more raised pageNum to 2, so it drops back to 1 and the next attempt
            // asks for page 2 again; on page 1 there is nothing to roll back.
            if (pageNum > 1) {
                pageNum--
                adapter?.loadMoreFail()
            }
            return
        }
        //判断账号信息
        if (TextUtils.isEmpty(lawyerGuid)) {
            // A missing guid does not restore pageNum and does not call loadMoreFail.
            ToastHelper.showShort(getString(R.string.lawyer_info_error))
            hideDialog()
            findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
            return
        }
        addSubscription(RetrofitManager.service.caseInfoList(lawyerGuid, "$pageSize", "$pageNum")
                .compose(RxUtil.rxSchedulerHelper())
                .subscribeWith(object : CommonConsumer<CaseOrderBean>() {
                    override fun onCustomNext(commonModel: CommonModel<out CaseOrderBean>) {
                        // The dialog and spinner are cleared for both success and failure states.
                        hideDialog()
                        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
                        if (commonModel.state == 0) {
                            //数据处理
                            val lsBeans = commonModel.data?.ls
                            // A null or empty page skips tagging but is still passed on to
                            // setLoadListData.
                            if (lsBeans != null && lsBeans.size > 0) {
                                for (bean in lsBeans) {
                                    val caseTitle = bean.orderCase.caseTitle
                                    // Beans with a caseAttribute get types 0 to 7 by title, and a
                                    // title outside those eight keeps whatever itemType it already
                                    // had; beans without a caseAttribute get type 8.
                                    if (bean.caseAttribute != null) {
                                        when (caseTitle) {
                                            "合同纠纷" -> bean.itemType = 0
                                            "婚姻家庭" -> bean.itemType = 1
                                            "借贷" -> bean.itemType = 2
                                            "劳动人事" -> bean.itemType = 3
                                            "工伤赔偿" -> bean.itemType = 4
                                            "交通事故纠纷" -> bean.itemType = 5
                                            "刑事" -> bean.itemType = 6
                                            "其他" -> bean.itemType = 7
                                        }
                                    } else {
                                        bean.itemType = 8
                                    }
                                }
                            }
                            // Receives the shared list, the page, the adapter and the current page
                            // number and size; the failure branch passes null in place of the
                            // page.
                            setLoadListData(list, lsBeans, adapter!!, pageNum, pageSize)
                        } else {
                            //请求失败
                            setLoadListData(list, null, adapter!!, pageNum, pageSize)
                        }
                    }
                }))
    }

    /**
     * 点击事件
     * @param v v
     */
    override fun onClick(v: View?) {
        // Only the back button is handled; other ids do nothing.
        when (v?.id) {
            R.id.iv_back ->
                //返回
                this.finish()
        }
    }

    /**
     * 刷新列表数据
     */
    override fun onRefresh() {
        // Restarts from the first page; the page size stays fixed.
        pageNum = 1
        caseInfoList()
    }

    /**
     * 加载更多
     */
    override fun onLoadMoreRequested() {
        // pageNum is raised before the request, and only the offline path lowers it again.
        pageNum++
        caseInfoList()
    }

    /**
     * 活动销毁时回调
     */
    override fun onDestroy() {
        super.onDestroy()
        // Ensures the loading dialog is closed when the activity is destroyed.
        hideDialog()
    }
}
