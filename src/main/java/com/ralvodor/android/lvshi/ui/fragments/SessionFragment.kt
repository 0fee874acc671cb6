/*
 * Shows the user's chat conversations as three swipeable list pages, and adds an edit mode for
 * selecting and deleting conversations. fetchData reads recent conversations from the chat SDK. It
 * pairs each one with a stored SessionData row, or with a placeholder keyed by the peer id, and
 * splits the results into three lists on the UI thread. For placeholder peers it asks the server
 * for data, stores the answer and reloads once without a further request. Edit state lives in each
 * item's isEdit and isSelect flags; the click, page-change, hide and reload paths set and clear
 * those flags, and the toolbar views' visibility follows them. The message listener is added in
 * onResume and removed in onPause, so incoming messages refresh the lists only while the fragment
 * is resumed.
 */
package com.ralvodor.android.lvshi.ui.fragments

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hyphenate.EMMessageListener
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMMessage
import com.hyphenate.easeui.EaseUI
import com.ralvodor.android.lvshi.App
import com.ralvodor.android.lvshi.R
import com.ralvodor.android.lvshi.adapter.SessionAdapter
import com.ralvodor.android.lvshi.greendao.SessionDataDao
import com.ralvodor.android.lvshi.javabean.CommonModel
import com.ralvodor.android.lvshi.javabean.SessionData
import com.ralvodor.android.lvshi.retrofit.CommonConsumer
import com.ralvodor.android.lvshi.retrofit.RetrofitManager
import com.ralvodor.android.lvshi.ui.activity.MainActivity
import com.ralvodor.android.lvshi.ui.activity.session.ChatActivity
import com.ralvodor.android.lvshi.ui.view.dialog.ConfirmDialog
import com.ralvodor.android.lvshi.utils.RxUtil
import com.ralvodor.android.lvshi.utils.SharedPreferencesUtil
import com.ralvodor.android.lvshi.utils.ToastHelper
import com.tencent.open.utils.Global
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * 功能：会话
 */
class SessionFragment : BaseFragment(), View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Root view kept from onCreateView; initView looks up every toolbar and pager view inside it,
     * so initView can only run after onCreateView.
     */
    private var convertView: View? = null
    /**
     * The three adapters are created in initView and bound by reference to the matching chat lists
     * below, so any change to a list must be followed by a notify on its adapter.
     */
    internal var customerAdapter: SessionAdapter? = null
    internal var enterpriseAdapter: SessionAdapter? = null//企业
    internal var lawyerAdapter: SessionAdapter? = null//律师
    private var tabLayout: TabLayout? = null
    /**
     * Page views in index order: 0 customer, 1 enterprise, 2 lawyer. The pager adapter serves them
     * by position, so this order must match tabTitle and every currentItem check in the class.
     */
    private val views = ArrayList<View>()
    private val tabTitle = arrayOf("客户", "企业", "律师")
    private var rvCustomer: RecyclerView? = null
    private var rvLawyer: RecyclerView? = null
    private var rvEnterprise: RecyclerView? = null
    /**
     * The three lists are cleared and refilled only inside fetchData's UI-thread block, and the
     * click handlers flip the flags of their items in place.
     */
    internal val customerChats = ArrayList<SessionData>()//客户
    internal val lawyerChats = ArrayList<SessionData>() //律师
    internal val enterpriseChats = ArrayList<SessionData>()//企业
    private var tvEdit: TextView? = null
    private var tv_cancel: TextView? = null
    private var iv_delete_confirm: ImageView? = null
    internal var tv_whole_select: TextView? = null//全选
    internal var tv_cancel_whole_select: TextView? = null//取消全选
    /*删除会话确认弹窗*/
    private val confirmDialog by lazy {
        // Built on first show. On OK it deletes the selected items of the customer list (page 0)
        // or the lawyer list (page 2). On page 1 it does nothing, which agrees with edit mode
        // being refused there.
        val dialog = ConfirmDialog(context, resources.getString(R.string.confirm_delete_session_title))
        dialog.setOkClickListener(object : ConfirmDialog.OkClickListener {
            override fun setOkClickListener() {
                if (viewPager?.currentItem == 0) {
                    deleteData(customerChats)
                } else if (viewPager?.currentItem == 2) {
                    deleteData(lawyerChats)
                }
            }
        })
        dialog
    }
    /**
     * Assigned in initView. Until then every currentItem comparison sees null, so the branches
     * that test for 0 or 2 are skipped.
     */
    internal var viewPager: ViewPager? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated root is kept so that initView can find child views after the activity is
        // created.
        convertView = inflater.inflate(R.layout.activity_session, container, false)
        return convertView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Views are wired here because the root view already exists by this point.
        initView()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume, so fetchData is not triggered by messages while
        // the fragment is paused.
        EMClient.getInstance().chatManager().removeMessageListener(messageListener)
        EaseUI.getInstance().popActivity(activity)
    }

    /**
     * Applies a pending tab request stored in App.SWITCH_SESSION_FRAGMENT: 1 selects page 0, 2
     * selects page 2 and 3 selects page 1; any other value leaves the page unchanged. The flag is
     * then reset to 0 so the request is applied only once.
     */
    private fun setChildFragment() {
        when (App.SWITCH_SESSION_FRAGMENT) {
            1 -> viewPager?.currentItem = 0
            2 -> viewPager?.currentItem = 2
            3 -> viewPager?.currentItem = 1
        }
        App.SWITCH_SESSION_FRAGMENT = 0
    }

    /**
     * Shared by all three adapters. It picks the list from the pager's current page, not from the
     * adapter that sent the click. In edit mode it toggles the item's selection; otherwise it
     * opens ChatActivity for that peer.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // A null page index falls through to the else branches and uses the lawyer list.
        val tabIndex = viewPager?.currentItem
        when (tabIndex) {
            // The position is checked against the chosen list so that a click arriving after a
            // reload has shrunk the list returns instead of indexing past the end.
            0 -> if (customerChats.size <= position) {
                return
            }
            1 -> if (enterpriseChats.size <= position) {
                return
            }
            else -> if (lawyerChats.size <= position) {
                return
            }
        }
        val sessionData = (if (tabIndex == 0) customerChats[position] else if (tabIndex == 1) enterpriseChats[position]
        else lawyerChats[position]) ?: return
        if (sessionData.isEdit) {
            // Only the one row is redrawn; item animators are off (see initView), so the row
            // updates in place.
            sessionData.isSelect = !sessionData.isSelect
            when (viewPager?.currentItem) {
                0 -> {
                    customerAdapter?.notifyItemChanged(position)
                    // Counts the selected items off the main thread and then swaps the toolbar
                    // buttons. Example: with 3 items, selecting the third gives a count of 3 equal
                    // to the size, so "cancel select all" shows; deselecting one gives 2, so
                    // "select all" shows again.
                    doAsync {
                        val selectCount = customerChats.filter {
                            it.isSelect
                        }.count()
                        uiThread {
                            if (selectCount == customerChats.size) {
                                tv_whole_select?.visibility = View.GONE
                                tv_cancel_whole_select?.visibility = View.VISIBLE
                            } else {
                                tv_whole_select?.visibility = View.VISIBLE
                                tv_cancel_whole_select?.visibility = View.GONE
                            }
                        }
                    }
                }
                2 -> {
                    lawyerAdapter?.notifyItemChanged(position)
                    doAsync {
                        val selectCount = lawyerChats.filter {
                            it.isSelect
                        }.count()
                        uiThread {
                            if (selectCount == lawyerChats.size) {
                                tv_whole_select?.visibility = View.GONE
                                tv_cancel_whole_select?.visibility = View.VISIBLE
                            } else {
                                tv_whole_select?.visibility = View.VISIBLE
                                tv_cancel_whole_select?.visibility = View.GONE
                            }
                        }
                    }
                }
            }
        } else {
            val intent = Intent()
            intent.setClass(requireContext(), ChatActivity::class.java)
            // A conversation without a peer id cannot be opened, so a toast is shown and no
            // activity starts.
            if (TextUtils.isEmpty(sessionData.memberThirdId)) {
                ToastHelper.showShort(resources.getString(R.string.customer_information_error_title))
                return
            }
            // The peer id is lower-cased before being passed to ChatActivity under the "ChatId"
            // extra.
            val memberThirdIdLower: String = (sessionData.memberThirdId?:return).toLowerCase()
            intent.putExtra("ChatId", memberThirdIdLower)
            startActivity(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        //注册消息监听
        EMClient.getInstance().chatManager().addMessageListener(messageListener)
        // Registers this activity with EaseUI; popActivity in onPause undoes it.
        EaseUI.getInstance().pushActivity(activity)
        // A reload happens only when the fragment is shown; while it is hidden, onHiddenChanged
        // does the reload when it becomes visible.
        if (isVisible) {
            doAsync {
                fetchData()
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // When shown again the toolbar is reset, any pending tab request is applied, and the lists
        // are reloaded in the background.
        if (isVisible) {
            refreshNavigation()
            setChildFragment()
            doAsync {
                fetchData()
            }
        }
        if (isHidden) {
            // A visible cancel button means edit mode is active. Hiding the fragment leaves edit
            // mode and clears the flags of the current page, so the fragment never returns
            // half-edited.
            if (tv_cancel?.visibility == View.VISIBLE) {
                iv_delete_confirm?.visibility = View.GONE
                tv_whole_select?.visibility = View.GONE
                tv_cancel_whole_select?.visibility = View.GONE
                tv_cancel?.visibility = View.GONE
                tvEdit?.visibility = View.VISIBLE
                viewPager?.let { hideEditStatus(it.currentItem) }
            }
        }
    }

    /**
     * Clears isEdit and isSelect for the list of the given page on a background thread, then
     * notifies that page's adapter on the UI thread. The other two lists keep their flags.
     */
    private fun hideEditStatus(position: Int) {
        when (position) {
            0 -> {
                doAsync {
                    for (i in 0 until customerChats.size) {
                        val it = customerChats[i]
                        if (it.isEdit) {
                            it.isEdit = false
                        }
                        if (it.isSelect) {
                            it.isSelect = false
                        }
                    }
                    uiThread {
                        customerAdapter?.notifyDataSetChanged()
                    }
                }
            }
            1 -> {
                doAsync {
                    for (i in 0 until enterpriseChats.size) {
                        val it = enterpriseChats[i]
                        if (it.isSelect) {
                            it.isSelect = false
                        }
                        if (it.isEdit) {
                            it.isEdit = false
                        }
                    }
                    uiThread {
                        enterpriseAdapter?.notifyDataSetChanged()
                    }
                }
            }
            2 -> {
                doAsync {
                    for (i in 0 until lawyerChats.size) {
                        val it = lawyerChats[i]
                        if (it.isSelect) {
                            it.isSelect = false
                        }
                        if (it.isEdit) {
                            it.isEdit = false
                        }
                    }
                    uiThread {
                        lawyerAdapter?.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * 初始化视图
     */
    private fun initView() {
        // The casts are non-null, so a missing view id or a missing root view makes initView
        // throw.
        tvEdit = convertView?.findViewById<View>(R.id.tvEdit) as TextView
        tv_cancel = convertView?.findViewById<View>(R.id.tv_cancel) as TextView
        iv_delete_confirm = convertView?.findViewById<View>(R.id.iv_delete_confirm) as ImageView
        tv_whole_select = convertView?.findViewById<View>(R.id.tv_whole_select) as TextView
        tv_cancel_whole_select = convertView?.findViewById<View>(R.id.tv_cancel_whole_select) as TextView

        // viewPager is still unassigned here (it is set further down), so these page views are
        // inflated without a parent for layout params.
        val viewCustomer = LayoutInflater.from(context).inflate(R.layout.item_customer_chat, viewPager, false)
        val viewEnterprise = LayoutInflater.from(context).inflate(R.layout.item_customer_chat, viewPager, false)
        val viewLawyer = LayoutInflater.from(context).inflate(R.layout.item_customer_chat, viewPager, false)

        // The order in which views are added fixes the page indexes: customer 0, enterprise 1,
        // lawyer 2.
        views.add(viewCustomer)
        views.add(viewEnterprise)
        views.add(viewLawyer)
        // All three page layouts are the same, so each page's list is found under the same id.
        rvCustomer = viewCustomer.findViewById<View>(R.id.rv_customer) as RecyclerView
        rvLawyer = viewLawyer.findViewById<View>(R.id.rv_customer) as RecyclerView
        rvEnterprise = viewEnterprise.findViewById<View>(R.id.rv_customer) as RecyclerView
        // With animators off, the notifyItemChanged calls in onItemClick redraw rows without a
        // change animation.
        rvCustomer?.itemAnimator = null
        rvLawyer?.itemAnimator = null
        rvEnterprise?.itemAnimator = null
        // The decoration holds no state, so one instance is shared by the three lists.
        val itemDecoration = RvItemDecoration()
        val customerEmptyView = LayoutInflater.from(context).inflate(R.layout.ll_no_session, rvCustomer?.parent as ViewGroup, false)
        val lawyerEmptyView = LayoutInflater.from(context).inflate(R.layout.ll_no_session, rvLawyer?.parent as ViewGroup, false)
        val enterpriseEmptyView = LayoutInflater.from(context).inflate(R.layout.ll_no_session, rvEnterprise?.parent as ViewGroup, false)
        viewPager = convertView?.findViewById<View>(R.id.viewPager) as ViewPager
        tabLayout = convertView?.findViewById<View>(R.id.tabLayout) as TabLayout
        viewPager?.adapter = SessionPagerAdapter()
        // With only three pages, a limit of 3 keeps every page attached, so the pager never has to
        // remove a page view.
        viewPager?.offscreenPageLimit = 3
        // Tab labels come from the pager adapter's getPageTitle, which reads tabTitle.
        tabLayout?.setupWithViewPager(viewPager)
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Switching pages resets the toolbar to non-edit state and clears the edit flags of
            // the page being entered.
            override fun onPageSelected(position: Int) {
                refreshNavigation()
                hideEditStatus(position)
            }
        })
        val llHy = LinearLayoutManager(context)
        customerAdapter = SessionAdapter(R.layout.session_item, customerChats)
        rvCustomer?.adapter = customerAdapter
        rvCustomer?.addItemDecoration(itemDecoration)
        rvCustomer?.layoutManager = llHy
        // The fragment is the click listener for every list; onItemClick works out which list to
        // use from the current page.
        customerAdapter?.onItemClickListener = this@SessionFragment
        customerAdapter?.setEmptyView(customerEmptyView)
        lawyerAdapter = SessionAdapter(R.layout.session_item, lawyerChats)
        rvLawyer?.adapter = lawyerAdapter
        rvLawyer?.addItemDecoration(itemDecoration)
        rvLawyer?.layoutManager = LinearLayoutManager(context)
        lawyerAdapter?.onItemClickListener = this@SessionFragment
        lawyerAdapter?.setEmptyView(lawyerEmptyView)
        enterpriseAdapter = SessionAdapter(R.layout.session_item, enterpriseChats)
        rvEnterprise?.adapter = enterpriseAdapter
        rvEnterprise?.addItemDecoration(itemDecoration)
        rvEnterprise?.layoutManager = LinearLayoutManager(context)
        enterpriseAdapter?.onItemClickListener = this@SessionFragment
        enterpriseAdapter?.setEmptyView(enterpriseEmptyView)

        tvEdit?.setOnClickListener(this)
        tv_cancel?.setOnClickListener(this)
        iv_delete_confirm?.setOnClickListener(this)
        tv_whole_select?.setOnClickListener(this)
        tv_cancel_whole_select?.setOnClickListener(this)
    }

    /**
     * 同步请求获取数据
     */
    @Synchronized
    internal fun fetchData(fetchNames: Boolean = true) {
        // Collects recent conversations, builds one SessionData per conversation and publishes the
        // sorted lists on the UI thread. When fetchNames is true and some peers have no stored
        // row, it then requests their data from the server. It runs on background threads, on the
        // SDK listener thread and from the request callback.
        val conversations = loadConversationsWithRecentChat()
        // contacts[i] is the peer of conversations[i]; later lines rely on this shared index.
        val contacts = conversations.map {
            it.lastMessage.userName
        }
        val sessions = ArrayList<SessionData>()//本地会话数据
        // With no context, sessions stays empty, so the lists are cleared and nothing is
        // requested.
        if (context != null) {
            for (it in contacts) {
                // Looks up the stored row by peer id; unique() expects at most one row per id.
                val unique = App.daoSession?.sessionDataDao?.queryBuilder()?.
                        where(SessionDataDao.Properties.MemberThirdId.eq(it))?.unique()
                if (unique != null) {
                    sessions.add(unique)
                } else {
                    // A placeholder uses the peer id as its name. Equal id and name is how a later
                    // line recognises peers whose data still has to be fetched.
                    val sessionData = SessionData()
                    sessionData.memberThirdId = it
                    sessionData.memberName = it
                    sessions.add(sessionData)
                }
            }
        }
        // Collects the ids of placeholder peers as a comma list. Example: ids a and b give "a,b,",
        // and the trailing comma is removed before the request, giving "a,b".
        val strBuilder = StringBuffer()
        sessions.forEachIndexed { index, sessionData ->
            sessionData.setLastMessage(conversations[index].lastMessage)
            sessionData.unreadCount = conversations[index].unreadMsgCount
            if (sessionData.memberThirdId == sessionData.memberName) {
                strBuilder.append(sessionData.memberThirdId)
                strBuilder.append(",")
            }
        }
        // List changes happen only on the UI thread because the adapters read the same list
        // objects.
        activity?.runOnUiThread {
            //重新填充本地的会话数据
            customerChats.clear()
            enterpriseChats.clear()
            lawyerChats.clear()
            sessions.forEach {
                // The type is upper-cased and matched against three fixed strings, each of which
                // sends the item to one list. A non-null type that matches none is left out of all
                // three lists, and a null type goes to the customer list.
                if (it.memberType != null) {
                    when (it.memberType.toUpperCase()) {
                        "A8950F81-4B47-4758-BAF0-A9D0CAD3D5DF" -> customerChats.add(it)
                        "D64B1C4D-90D8-429B-9B03-8717166F0E42" -> enterpriseChats.add(it)
                        "B58415A0-3558-49C2-A735-7B84102A8206" -> lawyerChats.add(it)
                    }
                } else {
                    customerChats.add(it)
                }
            }
            // A reload ends edit mode on the customer or lawyer page by clearing their flags. Only
            // the current page's adapter is notified.
            if (viewPager?.currentItem == 0) {
                customerChats.forEach {
                    it.isEdit = false
                    it.isSelect = false
                }
                customerAdapter?.notifyDataSetChanged()
            } else if (viewPager?.currentItem == 2) {
                lawyerChats.forEach {
                    it.isEdit = false
                    it.isSelect = false
                }
                lawyerAdapter?.notifyDataSetChanged()
            } else {
                enterpriseAdapter?.notifyDataSetChanged()
            }
        }
        // A request is made only on the first pass and only when at least one placeholder peer
        // exists.
        if (fetchNames && strBuilder.isNotEmpty()) {
            val ids = strBuilder.deleteCharAt(strBuilder.length - 1)
            addSubscription(RetrofitManager.service.fetchSessionData(ids.toString()).
                    compose(RxUtil.rxSchedulerHelper()).subscribeWith(object : CommonConsumer<List<SessionData>>() {
                override fun onCustomNext(commonModel: CommonModel<out List<SessionData>>) {
                    // A non-zero state shows the server's message, and nothing is stored.
                    if (commonModel.state != 0) {
                        ToastHelper.showShort(commonModel.des)
                        return
                    }
                    if (null == commonModel.data) {
                        return
                    }
                    try {
                        // Stored rows are found by peer id on the next pass, so they replace the
                        // placeholders.
                        App.daoSession?.sessionDataDao?.insertOrReplaceInTx(commonModel.data)
                        // Shows the stored names without asking again, so an id the server leaves out is not re-requested in a loop.
                        fetchData(false)
                    } catch (e: Exception) {
                        // A storage or reload failure is only logged; the placeholders stay on
                        // screen.
                        e.printStackTrace()
                    }
                }
            }))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches all cached session entities from the DAO, so rows are read from the database
        // again after the view is recreated.
        App.daoSession?.sessionDataDao?.detachAll()
    }

    /**
     * 删除会话
     */
    internal fun deleteData( data : List<SessionData>) {
        // Removes the selected conversations, resets the toolbar to non-edit state, and reloads
        // the lists in the background to reflect the removal.
        deleteConversation(data)
        refreshNavigation()
        doAsync {
            fetchData()
        }
    }

    /**
     * Works only on items that are both in edit mode and selected. Each one's messages are marked
     * read and then the SDK conversation is deleted, along with its messages given the true
     * argument. The local rows are then deleted by the same peer ids.
     */
    private fun deleteConversation(data: List<SessionData>) {
        val ids = data.filter {
            it.isEdit && it.isSelect
        }.reversed().map {
            //本地删除指定会话
            val conversation = EMClient.getInstance().chatManager().getConversation(it.memberThirdId)
            conversation.markAllMessagesAsRead()
            EMClient.getInstance().chatManager().deleteConversation(it.memberThirdId, true)
            it.memberThirdId
        }
        // The cast assumes the host is MainActivity; another host would make the cast throw on the
        // UI thread.
        activity?.runOnUiThread { (activity as MainActivity).updateUnreadLabel() }
        App.daoSession?.sessionDataDao?.deleteByKeyInTx(ids)
    }

    /**
     * Upper limit on how many conversations are loaded and shown.
     */
    private val loadConversationCount = 500
    /**
     * 获取所有会话
     * 过滤掉msg为null的会话
     * 过滤掉没有聊天记录的会话
     * 按最后一条消息的时间排序
     * 限制会话数loadConversationCount
     */
    private fun loadConversationsWithRecentChat(): List<EMConversation> {
        // The SDK's conversation map is read under a lock on the map itself, and the result is a
        // new sorted list.
        val conversations = EMClient.getInstance().chatManager().allConversations
        synchronized(conversations) {
            val filter = conversations.values.filter {
                // Conversations without a last message are dropped. The rest are sorted newest
                // first by message time, and the first 500 are kept. Example: 620 conversations
                // with messages give the 500 newest.
                it.lastMessage != null
            }
            return filter.sortedByDescending {
                it.lastMessage.msgTime
            }.take(loadConversationCount)
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tvEdit -> {
                // The enterprise page never enters edit mode.
                if (viewPager?.currentItem == 1) {//企业的会话是不允许编辑的
                    return
                }
                tvEdit?.visibility = View.GONE
                tv_cancel?.visibility = View.VISIBLE
                iv_delete_confirm?.visibility = View.VISIBLE
                tv_whole_select?.visibility = View.VISIBLE
                tv_cancel_whole_select?.visibility = View.GONE
                // If the current list is empty, the toolbar still switches to edit mode, but there
                // are no flags to set.
                if (viewPager?.currentItem == 0) {
                    if (customerChats.size == 0) {
                        return
                    }
                    customerChats.forEach {
                        it.isEdit = true
                    }
                    customerAdapter?.notifyDataSetChanged()
                } else if (viewPager?.currentItem == 2) {
                    if (lawyerChats.size == 0) {
                        return
                    }
                    lawyerChats.forEach {
                        it.isEdit = true
                    }
                    lawyerAdapter?.notifyDataSetChanged()
                }
            }
            R.id.tv_cancel -> {
                tv_cancel?.visibility = View.GONE
                tvEdit?.visibility = View.VISIBLE
                iv_delete_confirm?.visibility = View.GONE
                tv_whole_select?.visibility = View.GONE
                tv_cancel_whole_select?.visibility = View.GONE
                if (viewPager?.currentItem == 0) {
                    customerChats.forEach {
                        it.isEdit = false
                        it.isSelect = false
                    }
                    customerAdapter?.notifyDataSetChanged()
                } else if (viewPager?.currentItem == 2) {
                    lawyerChats.forEach {
                        it.isEdit = false
                        it.isSelect = false
                    }
                    lawyerAdapter?.notifyDataSetChanged()
                }
            }
            R.id.iv_delete_confirm -> {
                // The ids are only counted here. Deletion happens later through the dialog, which
                // reads the selection again from the current page's list.
                val ids = ArrayList<String?>()
                if (viewPager?.currentItem == 0) {
                    customerChats.forEach {
                        if (it.isEdit && it.isSelect) {
                            ids.add(it.memberThirdId)
                        }
                    }
                } else if (viewPager?.currentItem == 2) {
                    lawyerChats.forEach {
                        if (it.isEdit && it.isSelect) {
                            ids.add(it.memberThirdId)
                        }
                    }
                }
                // Nothing is selected, which includes any click on page 1, so a hint is shown
                // instead of the dialog.
                if (ids.size == 0) {
                    ToastHelper.showShort("请选择想要删除的会话")
                    return
                }
                confirmDialog.show()
            }
            // Puts every item on the current page into edit mode and selects it; only pages 0 and
            // 2 are handled.
            R.id.tv_whole_select -> {
                tv_whole_select?.visibility = View.GONE
                tv_cancel_whole_select?.visibility = View.VISIBLE
                if (viewPager?.currentItem == 0) {
                    customerChats.forEach {
                        it.isEdit = true
                        it.isSelect = true
                    }
                    customerAdapter?.notifyDataSetChanged()
                } else if (viewPager?.currentItem == 2) {
                    lawyerChats.forEach {
                        it.isEdit = true
                        it.isSelect = true
                    }
                    lawyerAdapter?.notifyDataSetChanged()
                }
            }
            // Keeps edit mode on but deselects every item on the current page.
            R.id.tv_cancel_whole_select -> {
                tv_cancel_whole_select?.visibility = View.GONE
                tv_whole_select?.visibility = View.VISIBLE
                if (viewPager?.currentItem == 0) {
                    customerChats.forEach {
                        it.isEdit = true
                        it.isSelect = false
                    }
                    customerAdapter?.notifyDataSetChanged()
                } else if (viewPager?.currentItem == 2) {
                    lawyerChats.forEach {
                        it.isEdit = true
                        it.isSelect = false
                    }
                    lawyerAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Returns the toolbar to non-edit state. The edit button is hidden on the enterprise page
     * because that page cannot be edited.
     */
    private fun refreshNavigation() {
        if (viewPager?.currentItem == 1) {
            tvEdit?.visibility = View.GONE
        } else {
            tvEdit?.visibility = View.VISIBLE
        }
        iv_delete_confirm?.visibility = View.GONE
        tv_whole_select?.visibility = View.GONE
        tv_cancel_whole_select?.visibility = View.GONE
        tv_cancel?.visibility = View.GONE
    }

    /*viewpager*/
    private inner class SessionPagerAdapter : PagerAdapter() {

        override fun getCount(): Int {
            return views.size
        }

        /**
         * Attaches the page view already built in initView rather than inflating a new one, so
         * each page keeps its list and adapter.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(views[position])
            return views[position]
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            super.destroyItem(container, position, `object`)
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return tabTitle[position]
        }

        /**
         * Each page object is its own view, so identity comparison is enough.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view === obj
        }
    }

    //消息监听
    private val messageListener: EMMessageListener by lazy {
        object : EMMessageListener {
            override fun onMessageReceived(messages: MutableList<EMMessage>?) {
                messages?.forEach {
                    // A message whose Type and Action attributes match the two given values clears
                    // the "LoginSuccess" shared preferences.
                    val showType = it.getStringAttribute("Type", "")
                    val showAction = it.getStringAttribute("Action", "")
                    if (showType == "系统推送" && showAction == "强制退出") {
                        Global.getSharedPreferences("LoginSuccess", 0).edit().clear().apply()
                    }
                    val showText = it.getStringAttribute("ShowType", "")
                    // For a message without a ShowType attribute, the long value stored under the
                    // sender's id is reset to 0.
                    if (TextUtils.isEmpty(showText)) {
                        SharedPreferencesUtil.putLong(context, it.from, 0L)
                    }
                }
                // The unread badge is updated on the UI thread. As in deleteConversation, this
                // assumes the host is MainActivity.
                activity?.runOnUiThread {
                    (activity as MainActivity).updateUnreadLabel()
                }
                // The lists are reloaded directly on the listener's calling thread rather than
                // through doAsync.
                fetchData()
            }

            /**
             * The other SDK callbacks are not used.
             */
            override fun onCmdMessageReceived(messages: MutableList<EMMessage>?) {
            }

            override fun onMessageRead(messages: MutableList<EMMessage>?) {
            }

            override fun onMessageDelivered(messages: MutableList<EMMessage>?) {
            }

            override fun onMessageRecalled(messages: MutableList<EMMessage>?) {
            }

            override fun onMessageChanged(message: EMMessage?, change: Any?) {
            }
        }
    }

    private class RvItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Leaves a 1 pixel gap below each row and no other offset.
            outRect.set(0, 0, 0, 1)
        }
    }

}
