/*
 * Shows a lawyer's contacts in two lists. The in-service list comes from one request of up to 1000
 * rows. The phone-book list loads in pages of 20 and grows each time the outer scroll view reaches
 * its bottom. Each list lives in a mutable list owned by the fragment, and its adapter wraps that
 * same list, so every response changes the list and then notifies the adapter. The parent
 * ContactsFragment drives edit mode through a listener: edit flags the rows, select-all and
 * select-none touch only out-of-service rows, and delete opens a confirm dialog whose OK sends the
 * selected chatGuids and reloads page 1.
 */
package com.ralvodor.android.lvshi.ui.fragments

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
import com.ralvodor.android.lvshi.R
import com.ralvodor.android.lvshi.adapter.CustomerContactsAdapter
import com.ralvodor.android.lvshi.bean.ContactsBean
import com.ralvodor.android.lvshi.javabean.CommonModel
import com.ralvodor.android.lvshi.retrofit.CommonConsumer
import com.ralvodor.android.lvshi.retrofit.RetrofitManager
import com.ralvodor.android.lvshi.ui.activity.contacts.CustomerCardActivity
import com.ralvodor.android.lvshi.ui.view.dialog.ConfirmDialog
import com.ralvodor.android.lvshi.utils.MobclickAgentUtils
import com.ralvodor.android.lvshi.utils.RxBus
import com.ralvodor.android.lvshi.utils.RxUtil
import com.ralvodor.android.lvshi.utils.SharedPreferencesUtil
import com.ralvodor.android.lvshi.utils.ToastHelper

import org.jetbrains.anko.doAsync

/**
 * 电话簿联系人：在服务中的联系人与电话簿联系人，电话簿联系人分页加载
 */
class CustomerContactsFragment : BaseFragment(), View.OnClickListener, OnItemClickListener {
    /**
     * Root view inflated in onCreateView; initView finds every child through it, so it must be set
     * before onActivityCreated runs.
     */
    private var convertView: View? = null
    /**
     * Read from shared preferences with "" as default; both requests force-unwrap it, so no
     * request may start before onActivityCreated reads it.
     */
    private var lawyerGuid: String? = null
    private var svContacts: NestedScrollView? = null
    private var swipeRefresh: SwipeRefreshLayout? = null
    /**
     * Backing list of serviceAdapter, replaced whole on each in-service response and checked in
     * onEdit to flag matching phone-book rows.
     */
    private val mInServiceContact = ArrayList<ContactsBean.DtBean>()
    /**
     * Backing list of knownAdapter, grown page by page; its rows carry the isVisibility (edit
     * mode), isSelected and isInSerive flags read by the selection and delete code.
     */
    val mKnowContact: MutableList<ContactsBean.DtBean> = ArrayList()
    private var rvKnown: RecyclerView? = null
    //页码
    private var pageNum = 1
    /**
     * Told through onCustomerEnsureDelete when the user confirms, before deleteData sends its
     * request.
     */
    private var listener: CustomerDeleteClickListener? = null
    /**
     * Compared case-insensitively with a fixed value in both item click handlers; when they match,
     * the customer card is not opened and a toast is shown.
     */
    private var authorityGuid: String? = null
    /**
     * 走自己的Adapter
     */
    private val knownAdapter: CustomerContactsAdapter by lazy {
        // Both adapters wrap the fragment's own lists, so changing mKnowContact or
        // mInServiceContact and then calling a notify method is how the lists get redrawn.
        CustomerContactsAdapter(R.layout.contacts_information_item, mKnowContact)
    }
    private val serviceAdapter: CustomerContactsAdapter by lazy {
        CustomerContactsAdapter(R.layout.contacts_information_item, mInServiceContact)
    }
    /**
     * 删除提示框
     */
    private val mConfirmDialog: ConfirmDialog by lazy {
        // Built on the first deletePhoneBook call that finds a selection; on OK, deleteData
        // rebuilds the selection itself instead of reusing the one deletePhoneBook checked.
        ConfirmDialog(context, "是否确定删除选中的联系人").apply {
            setOkClickListener(object : ConfirmDialog.OkClickListener {
                override fun setOkClickListener() {
                    listener?.onCustomerEnsureDelete()
                    deleteData()
                }
            })
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        convertView = inflater.inflate(R.layout.fragment_customer_contacts, container, false)
        return convertView
    }

    companion object {
        /**
         * Rows per phone-book page; the in-service list instead asks for 1000 rows of page 1 in a
         * single call.
         */
        private const val PAGE_SIZE = 20
        /**
         * First argument of getPhoneBook, choosing which of the two lists the server returns.
         */
        private const val GET_PHONE_BOOK_KNOW = "0"
        private const val GET_PHONE_BOOK_IN_SERVICE = "1"
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The guids are read before initApi because the requests unwrap lawyerGuid, and initView
        // runs before initApi so the adapters are bound and swipeRefresh exists when responses
        // arrive.
        lawyerGuid = SharedPreferencesUtil.get(context, "lawyer_guid", "")
        authorityGuid = SharedPreferencesUtil.get(context, "lawyer_authority_guid", "")
        initView()
        initApi()
        parentClick()
    }

    /**
     * 调用接口
     */
    private fun initApi() {
        // The two requests run independently, their responses can arrive in either order, and each
        // one stops the refresh spinner.
        getKnownContacts()
        getContactsInService()
    }

    /**
     * 监听父Fragment的编辑、全选、取消及删除操作
     */
    private fun parentClick() {
        val parentFragment = parentFragment
        // Registers only when nested in ContactsFragment; otherwise edit, select and delete
        // commands never reach this fragment.
        if (parentFragment is ContactsFragment) {
            parentFragment.setOnClickNavLintener(object : ContactsFragment.OnCustomerClickListener {

                // Phone-book rows found not in service at the last onEdit; select-all and
                // select-none act only on this list, and only onEdit rebuilds it.
                var outOfService: MutableList<ContactsBean.DtBean> = ArrayList()
                override fun onEdit() {
                    MobclickAgentUtils.onEvent(context, "al30011")
                    //当客户为0时，点击‘编辑’无效
                    if (mKnowContact.size == 0) return
                    //先将是在服务中的人找出来，方便后面做数据比较,用‘-’隔开，便于做判断
                    val buffer = StringBuffer()
                    mInServiceContact.forEach {
                        buffer.append(it.memberThirdId).append("-")
                    }
                    //清空上次进入编辑状态时筛选出的客户集合
                    outOfService.clear()
                    // 判断该客户是否为在服务中的客户
                    mKnowContact.forEach {
                        // Every row enters edit mode, in-service rows too; onItemClick later
                        // ignores taps on those.
                        it.isVisibility = true
                        // A contact counts as in service when its memberThirdId equals the
                        // memberThirdId of an in-service contact. Those contacts never enter
                        // outOfService, so select-all and select-none never tick them.
                        if (mInServiceContact.any { s -> s.memberThirdId == it.memberThirdId }) {
                            it.isInSerive = true
                        } else {
                            outOfService.add(it)
                            it.isVisibility = true
                        }
                    }
                    // A full notify, since the flags of any row may have changed.
                    knownAdapter.notifyDataSetChanged()
                }

                override fun onCancel() {
                    // Clears the edit and selection flags of every row; isInSerive stays as onEdit
                    // set it.
                    mKnowContact.forEach {
                        it.isVisibility = false
                        it.isSelected = false
                    }
                    knownAdapter.notifyDataSetChanged()
                }

                override fun onSelectAll() {
                    outOfService.forEach {
                        // Example: with 5 phone-book rows of which 2 are in service, outOfService
                        // holds 3 and only those 3 become selected.
                        it.isSelected = true
                    }
                    knownAdapter.notifyDataSetChanged()

                }

                override fun onSelectNone() {
                    outOfService.forEach {
                        it.isSelected = false
                    }
                    knownAdapter.notifyDataSetChanged()
                }

                override fun onDelete() {
                    // Only checks the selection and shows the dialog; the request itself is sent
                    // from deleteData after OK.
                    deletePhoneBook()
                }
            })
        }
    }

    fun setListener(listener: CustomerDeleteClickListener) {
        this.listener = listener
    }

    /**
     * 初始化view
     */
    private fun initView() {
        svContacts = convertView?.findViewById(R.id.sv_contacts)
        swipeRefresh = convertView?.findViewById(R.id.swipeRefresh)


        val rvService: RecyclerView? = convertView?.findViewById(R.id.rv_service)
        rvKnown = convertView?.findViewById(R.id.rv_known)
        val tvHint: TextView? = convertView?.findViewById(R.id.tv_know_customer_refresh)

        val decoration = RvItemDecoration()
        //没有数据时的View
        val emptyServiceView = LayoutInflater.from(context).inflate(R.layout.customer_contact_no_data, rvService?.parent as ViewGroup, false)
        // Each adapter gets its own empty view inflated from the same layout, because one view can
        // have only one parent.
        val emptyKnownView = LayoutInflater.from(context).inflate(R.layout.customer_contact_no_data, rvKnown?.parent as ViewGroup, false)

        //在服务
        rvService?.layoutManager = LinearLayoutManager(context)
        serviceAdapter.bindToRecyclerView(rvService)
        serviceAdapter.emptyView = emptyServiceView
        rvService?.addItemDecoration(decoration)
        serviceAdapter.onItemClickListener = object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                val dtBean = mInServiceContact[i]
                if (dtBean.isVisibility) return
                // Shows the string resource as a toast instead of opening the card when the stored
                // authority guid equals this fixed value, ignoring case.
                if (!TextUtils.isEmpty(authorityGuid) && "D2AE8D15-BFBC-4475-ABEC-BE424634BD8D".equals(authorityGuid, true)) {
                    ToastHelper.showShort(getString(R.string.shanghai_lawyer))
                    return
                }
                startActivity(Intent(context!!, CustomerCardActivity::class.java)
                        .putExtra("MemberGuid", dtBean.memberGuid)
                        .putExtra("fromType", "contacts"))
            }
        }
        // With nested scrolling off, both lists scroll together inside the outer NestedScrollView,
        // whose scroll listener drives paging.
        rvService?.setNestedScrollingEnabled(false)


        //电话簿
        rvKnown?.layoutManager = LinearLayoutManager(context)
        knownAdapter.bindToRecyclerView(rvKnown)
        knownAdapter.emptyView = emptyKnownView
        // Without an item animator, selection toggles through notifyItemChanged redraw with no
        // change animation.
        rvKnown?.itemAnimator = null
        rvKnown?.addItemDecoration(decoration)
        knownAdapter.onItemClickListener = this
        rvKnown?.setNestedScrollingEnabled(false)
        tvHint?.setOnClickListener(this)
        swipeRefresh?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Going back to page 1 makes getKnownContacts replace mKnowContact instead of
                // appending to it.
                pageNum = 1
                // 全部刷新
                getContactsInService()
                getKnownContacts()
            }
        })

        svContacts?.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                //在编辑状态下不往下加载
                if (ContactsFragment.inedit) return
                val child: View = v.getChildAt(0)
                // The bottom is reached when scrollY equals content height minus viewport height;
                // for example 3000px of content in a 1200px view hits the bottom at scrollY 1800,
                // and each arrival there asks for the next page.
                if (child.height - v.height == v.scrollY) {

                    pageNum++
                    getKnownContacts()
                }
            }
        })
        swipeRefresh?.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light)
    }

    /**
     * 分页请求电话簿联系人列表
     */
    private fun getKnownContacts() {
        // Requests the current pageNum; the response appends or replaces according to pageNum when
        // it arrives.
        val subscribe = RetrofitManager.service.getPhoneBook(GET_PHONE_BOOK_KNOW, lawyerGuid!!, PAGE_SIZE, pageNum)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribeWith(object : CommonConsumer<ContactsBean>() {
                    override fun onCustomNext(contactsBeanCommonModel: CommonModel<out ContactsBean>) {
                        swipeRefresh?.isRefreshing = false
                        // State 0 means success; any other state shows the server's des message.
                        if (contactsBeanCommonModel.state != 0) {
                            ToastHelper.showToast(contactsBeanCommonModel.des, Toast.LENGTH_SHORT)
                        } else {
                            val contactsBean: ContactsBean? = contactsBeanCommonModel.data
                            if (contactsBean != null) {
                                val dt = contactsBean.dt
                                // An empty page shows the "all loaded" toast and still runs the
                                // branch below, so an empty page 1 clears the list.
                                if (dt.size == 0) {
                                    ToastHelper.showToast("已加载完毕", Toast.LENGTH_SHORT)
                                }
                                // Page 1 replaces the list, dropping old rows and their selection
                                // flags; later pages append. Example: after two pages there are 40
                                // rows, and a refresh that returns 20 leaves 20.
                                if (pageNum == 1) {
                                    mKnowContact.clear()
                                    mKnowContact.addAll(dt)
                                    knownAdapter.notifyDataSetChanged()
                                } else {
                                    mKnowContact.addAll(dt)
                                    knownAdapter.notifyDataSetChanged()
                                }
                            }
                        }
                    }
                })
        // Passed to addSubscription from BaseFragment; the request and deletion methods below do
        // the same.
        addSubscription(subscribe)
    }

    /**
     * 确定删除
     */
    fun deleteData() {
        //选中联系人的chatGuid，用来删除
        val selectedPostion = ArrayList<String>()
        //选中删除
        val dtWantDatas: List<ContactsBean.DtBean> = mKnowContact.filter { it.isVisibility && it.isSelected && !it.isInSerive }
        // Takes the chatGuid of each row that is in edit mode, selected and not in service, the
        // same filter deletePhoneBook uses.
        dtWantDatas.forEach {
            selectedPostion.add(it.chatGuid)
        }
        val buffer = StringBuffer()
        // Joined with a trailing comma, e.g. "a,b,"; the request below drops the last character,
        // so the server gets "a,b".
        selectedPostion.forEach { buffer.append(it).append(",") }
        //如果没有选中的，那么不请求网络
        if (buffer.isBlank()) {
            // With nothing selected, no request is sent.
            return
        }
        //去掉最后一个","
        val deletePhoneBookApiMethod = RetrofitManager.service.deletePhoneBook(buffer.deleteCharAt(buffer.lastIndex).toString())
        val subscribe = deletePhoneBookApiMethod.compose(RxUtil.rxSchedulerHelper())
                .subscribeWith(object : CommonConsumer<Any>() {
                    override fun onCustomNext(t: CommonModel<out Any>) {
                        if (t.state != 0) {
                            ToastHelper.showShort(t.des)
                        } else {
                            // After a successful delete the spinner shows and page 1 reloads,
                            // replacing the list so deleted rows disappear; the in-service list is
                            // not reloaded.
                            swipeRefresh?.isRefreshing = true
                            pageNum = 1
                            getKnownContacts()

                        }
                    }
                })
        addSubscription(subscribe)

    }

    /**
     * 请求在服务中的联系人列表
     */
    private fun getContactsInService() {
        // A fixed 1000 rows of page 1 fetches the whole in-service list in one call, with no
        // paging.
        val getPhoneBook = RetrofitManager.service.getPhoneBook(GET_PHONE_BOOK_IN_SERVICE, lawyerGuid!!, 1000, 1)
        val subscribe = getPhoneBook.compose(RxUtil.rxSchedulerHelper())
                .subscribeWith(object : CommonConsumer<ContactsBean>() {
                    override fun onCustomNext(contactsBeanCommonModel: CommonModel<out ContactsBean>) {
                        swipeRefresh?.isRefreshing = false
                        if (contactsBeanCommonModel.state != 0) {
                            ToastHelper.showToast(contactsBeanCommonModel.des, Toast.LENGTH_SHORT)
                        } else {
                            val contactsBean = contactsBeanCommonModel.data
                            if (contactsBean != null) {
                                // Each success replaces the whole list.
                                mInServiceContact.clear()
                                mInServiceContact.addAll(contactsBean.dt)
                                serviceAdapter.notifyDataSetChanged()
                            }

                        }
                    }
                })
        addSubscription(subscribe)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The hint reloads only phone-book page 1, not the in-service list.
            R.id.tv_know_customer_refresh -> {
                //刷新电话簿联系人
                swipeRefresh?.isRefreshing = true
                pageNum = 1
                getKnownContacts()
            }
            else -> {
            }
        }
    }

    /**
     * 删除未在服务中的人名册
     */
    private fun deletePhoneBook() {
        //选中联系人的chatGuid，用来删除
        val selectedPostion = ArrayList<String>()
        //选中删除
        mKnowContact.forEach {
            // Same selection filter as deleteData; rows in service are never collected.
            if (it.isVisibility && it.isSelected && !it.isInSerive) selectedPostion.add(it.chatGuid)
        }
        // With no selection, a toast is shown and no dialog opens.
        if (selectedPostion.size == 0) {
            ToastHelper.showToast(this.resources.getString(R.string.delete_contacts_select_tips_title), Toast.LENGTH_SHORT)
            return
        }
        // The isShowing check keeps repeated taps from showing the dialog a second time.
        if (!mConfirmDialog.isShowing) mConfirmDialog.show()

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // setUserVisibleHint can be called before the fragment is attached, in which case nothing
        // is reset.
        if (context == null) {
            return
        }
        // When hidden, every row leaves edit mode and selection; only rows whose visibility
        // changed are redrawn, and the parent listener's outOfService list is left as it was.
        if (!isVisibleToUser) {
            val size = mKnowContact.size
            for (i in 0 until size) {
                val dtBean = mKnowContact[i]
                if (dtBean.isSelected) {
                    dtBean.isSelected = false
                }
                if (dtBean.isVisibility) {
                    dtBean.isVisibility = false
                    knownAdapter.notifyItemChanged(i)
                }
            }
        }
    }

    /**
     * 需要选择的部分,以及点击到客户详情卡片查看详细资料
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // position indexes mKnowContact directly, because knownAdapter wraps that list.
        val dtBean = mKnowContact[position]
        if (dtBean.isVisibility) {
            // In-service rows cannot be toggled in edit mode.
            if (dtBean.isInSerive) return
            mKnowContact[position].isSelected = !dtBean.isSelected
            adapter.notifyItemChanged(position)

            // The counts are taken on the main thread and the post runs off it. When every out-of-service contact is selected, the
            // parent is told to show "select none"; otherwise it shows "select all". In-service
            // rows are left out of both counts.
            //这里解决选中状态下有在服务中，不在等于全选的问题
            //已选中的未在服务中的客户
            val selectedOutOfService = mKnowContact.filter { it.isSelected && !it.isInSerive }
            //未在服务中的客户
            val outOfService = mKnowContact.filter { !it.isInSerive }
            // Example: with 3 out-of-service rows, selecting all 3 posts ShowSelectNone, while 2
            // selected posts ShowSelectAll.
            doAsync {
                if (selectedOutOfService.size == outOfService.size) {
                    //全部选中改成全部取消
                    RxBus.getDefault().post("ShowSelectNone")
                } else {
                    //特殊情况下避免当是全部取消的状态下，数据刷新，应当请求全选的按钮，或者增加了联系人，应当是全选的状态而不是全部取消
                    RxBus.getDefault().post("ShowSelectAll")
                }
            }
            // Returning here keeps edit-mode taps from opening the customer card.
            return
        }
        // Same authority check as in the in-service click handler.
        if (!TextUtils.isEmpty(authorityGuid) && "D2AE8D15-BFBC-4475-ABEC-BE424634BD8D".equals(authorityGuid, true)) {
            ToastHelper.showShort(getString(R.string.shanghai_lawyer))
            return
        }
        startActivity(Intent(context!!, CustomerCardActivity::class.java)
                .putExtra("MemberGuid", dtBean.memberGuid)
                .putExtra("fromType", "contacts"))
    }

    /**
     * Set through setListener and called from the confirm dialog's OK before the delete request is
     * sent.
     */
    interface CustomerDeleteClickListener {
        fun onCustomerEnsureDelete()
    }

    /**
     * 添加分割线
     */
    private inner class RvItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // A 1px bottom offset under each item leaves a gap that serves as a divider; one
            // instance is shared by both lists.
            outRect.set(0, 0, 0, 1)
        }
    }
}
