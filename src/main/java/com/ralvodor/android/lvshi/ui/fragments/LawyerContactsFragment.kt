/*
 * Shows the signed-in lawyer's chat contacts as a list grouped by the initial letter of each name.
 * Loading takes two steps: Hyphenate's contact manager supplies the contact ids, then one REST
 * call turns them into profile rows. The parent ContactsFragment drives edit mode through
 * callbacks. Edit shows checkboxes, select all or none sets the flags, and delete opens a confirm
 * dialog whose OK removes the contacts off the main thread and reloads. The shared state is
 * goodFriendsInfos, which the adapter reads by reference, so each change to it is followed by a
 * notify call. A broadcast receiver and pull-to-refresh both reload the list, and
 * onActivityCreated fixes the setup order.
 */
package com.ralvodor.android.lvshi.ui.fragments

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.hyphenate.EMValueCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.exceptions.HyphenateException
import com.ralvodor.android.lvshi.R
import com.ralvodor.android.lvshi.adapter.LawyerContactsAdapter
import com.ralvodor.android.lvshi.bean.GoodFriendsInfo
import com.ralvodor.android.lvshi.db.dao.InviteMessgeDao
import com.ralvodor.android.lvshi.javabean.CommonModel
import com.ralvodor.android.lvshi.javabean.SessionData
import com.ralvodor.android.lvshi.retrofit.CommonConsumer
import com.ralvodor.android.lvshi.retrofit.RetrofitManager
import com.ralvodor.android.lvshi.ui.activity.contacts.NewGoodFriendsActivity
import com.ralvodor.android.lvshi.ui.activity.home.cooperation.LawyerCardDetailInfoActivity
import com.ralvodor.android.lvshi.ui.view.ObservableScrollView
import com.ralvodor.android.lvshi.ui.view.dialog.ConfirmDialog
import com.ralvodor.android.lvshi.ui.view.dialog.CustomerDialog
import com.ralvodor.android.lvshi.ui.view.listener.ScrollViewListener
import com.ralvodor.android.lvshi.utils.CommonUtil
import com.ralvodor.android.lvshi.utils.RxBus
import com.ralvodor.android.lvshi.utils.SharedPreferencesUtil
import com.ralvodor.android.lvshi.utils.ToastHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * 律师联系人
 */
class LawyerContactsFragment : BaseFragment(), View.OnClickListener,
    SwipeRefreshLayout.OnRefreshListener, ScrollViewListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * Root view inflated in onCreateView; initView looks up every child from it, so initView must
     * not run before onCreateView.
     */
    private var convertView: View? = null
    var ll_noLawyer: LinearLayout? = null
    /**
     * This same list instance is handed to the adapter in initView and is never reassigned, only
     * cleared and refilled, so adapter positions equal indexes here.
     */
    var goodFriendsInfos: MutableList<GoodFriendsInfo> = ArrayList()
    /**
     * Set in onAttach; setUserVisibleHint treats null as not attached yet and returns early.
     */
    private var mContext: Context? = null
    /**
     * Shown while deletions run and dismissed when they finish or in onDestroyView.
     */
    private var loadingDialog: Dialog? = null
    //排序用的首字母
    private val sortArrays = arrayOf<String>(
        "A", "B", "C", "D", "E", "F",
        "G", "H", "I", "J", "K", "L", "M", "N", "O",
        "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"
    )
    /**
     * Registered on mContext in onActivityCreated and unregistered in onDestroyView.
     */
    private var contactChanagedBroadcastReceiver: com.ralvodor.android.lvshi.ui.fragments.LawyerContactsFragment.ContactChanagedBroadcastReceiver? = null
    private var inviteMessgeDao: InviteMessgeDao? = null
    /**
     * Current user's id read from shared preferences under "lawyer_third_id", empty if absent; the
     * invite message DAO uses it as the owner key.
     */
    private var memberThirdId: String? = null
    private var ll_new_good_friends: LinearLayout? = null
    private var sv_lawyer_contacts: ObservableScrollView? = null
    private var mConfirmDialog: ConfirmDialog? = null
    /**
     * Optional; told about a confirmed deletion before the deletion work starts.
     */
    private var listener: LawyerDeleteClickListener? = null
    private var mLawyerContactsAdapter: LawyerContactsAdapter? = null
    private var srl_lawyer_contacts: SwipeRefreshLayout? = null
    private var rvLawyerContacts: RecyclerView? = null

    override
    fun onAttach(context: Context?) {
        super.onAttach(context)
        mContext = context
    }

    override
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        convertView = inflater.inflate(R.layout.fragment_lawyer_contacts, container, false)
        return convertView
    }

    override
    /**
     * Order matters: initView creates the refresh layout and adapter that startRefresh and
     * getInfoByThirdIds use, and initData loads the DAO and user id needed for deletions.
     */
    fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initData()
        registerBroadcastReceiver()
        startRefresh()
        getInfoByThirdIds()
        parentClick()  //监听父类的点击
    }

    /**
     * Lets the host learn when the user confirms a deletion.
     */
    fun setListener(listener: LawyerDeleteClickListener) {
        this.listener = listener
    }

    /**
     * Edit callbacks are wired only when this fragment sits inside a ContactsFragment; under any
     * other parent, edit, select and delete never reach it.
     */
    private fun parentClick() {
        val parentFragment = parentFragment
        if (parentFragment is ContactsFragment) {
            parentFragment.setOnClickNavLintener(object : ContactsFragment.OnLawyerClickListener {

                override
                fun onCancel() {
                    // Leaving edit mode hides every checkbox and drops every selection.
                    for (info in goodFriendsInfos) {
                        info.isVisivity = false
                        info.isSelected = false
                    }
                    mLawyerContactsAdapter!!.notifyDataSetChanged()
                }

                override
                fun onDelete() {
                    deleteLawyerContact()
                }

                override
                fun onSelectAll() {
                    for (info in goodFriendsInfos) {
                        info.isSelected = true
                    }
                    mLawyerContactsAdapter!!.notifyDataSetChanged()
                }

                override
                fun onSelectNone() {
                    for (info in goodFriendsInfos) {
                        info.isSelected = false
                    }
                    mLawyerContactsAdapter!!.notifyDataSetChanged()
                }

                override
                fun onEdit() {
                    // With no contacts, edit mode is not entered at all.
                    if (goodFriendsInfos.size == 0) {
                        return
                    }
                    for (info in goodFriendsInfos) {
                        info.isVisivity = true
                    }
                    mLawyerContactsAdapter!!.notifyDataSetChanged()
                }
            })
        }
    }

    override
    /**
     * The framework may call this before onAttach, hence the mContext guard; when the page is
     * hidden, selections are cleared and edit mode ends.
     */
    fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (null == mContext) {
            return
        }
        //Fragment切换状态时处理list刷新
        if (!isVisibleToUser) {
            var i = 0
            val size = goodFriendsInfos.size
            while (i < size) {
                val info = goodFriendsInfos[i]
                // Clearing a selection alone needs no redraw, because the checkbox is only shown
                // while isVisivity is true; only rows that leave edit mode are notified.
                if (info.isSelected) {
                    info.isSelected = false
                }
                if (info.isVisivity) {
                    info.isVisivity = false
                    mLawyerContactsAdapter!!.notifyItemChanged(i)
                }
                i++
            }
        }
    }

    /**
     * Listens for contact agreed, deleted and added actions; the priority only affects where this
     * receiver runs in an ordered broadcast.
     */
    private fun registerBroadcastReceiver() {
        contactChanagedBroadcastReceiver = ContactChanagedBroadcastReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction("easemob.action.contact.chanaged.agreed")
        intentFilter.addAction("easemob.action.contact.chanaged.deleted")
        intentFilter.addAction("easemob.action.contact.chanaged.added")
        intentFilter.priority = 5
        mContext!!.registerReceiver(contactChanagedBroadcastReceiver, intentFilter)
    }

    override
    fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The position indexes goodFriendsInfos directly because the adapter is backed by that
        // list; in edit mode a tap toggles the row, otherwise it opens the contact's card.
        val cardId: GoodFriendsInfo = goodFriendsInfos[position]
        if (cardId.isVisivity) {
            cardId.isSelected = !cardId.isSelected
            adapter.notifyItemChanged(position)
            // Counts the selected rows on the main thread and posts off it. When every row is
            // selected it posts "ShowSelectNone"; otherwise it posts "ShowSelectAll".
            val selectedCount = goodFriendsInfos.count { it.isSelected }
            val totalCount = goodFriendsInfos.size
            doAsync {
                if (selectedCount == totalCount) {
                    RxBus.getDefault().post("ShowSelectNone")
                } else {
                    RxBus.getDefault().post("ShowSelectAll")
                }
            }
        } else {
            // The card screen receives the contact's third id and guid as extras.
            val intent = Intent()
            intent.setClass(mContext!!, LawyerCardDetailInfoActivity::class.java)
            intent.putExtra("CustomerThirdId", cardId.memberThirdId)
            intent.putExtra("CustomerGuid", cardId.memberGuid)
            startActivity(intent)
        }
    }

    private fun startRefresh() {
        // The change is posted to the view queue so it applies after the layout is attached, and
        // only while the page is visible.
        if (getUserVisibleHint()) {
            srl_lawyer_contacts!!.post { srl_lawyer_contacts!!.isRefreshing = true }
        }
    }

    /**
     * Mirrors startRefresh and is likewise skipped while the page is not visible.
     */
    internal fun stopRefresh() {
        if (getUserVisibleHint()) {
            srl_lawyer_contacts!!.post { srl_lawyer_contacts!!.isRefreshing = false }
        }
    }

    /**
     * The DAO is created once per fragment instance and reused if the view is rebuilt.
     */
    private fun initData() {
        if (null == inviteMessgeDao) {
            inviteMessgeDao = InviteMessgeDao(mContext)
        }
        memberThirdId = SharedPreferencesUtil.get(mContext!!, "lawyer_third_id", "")
    }

    private fun initView() {
        ll_noLawyer = convertView!!.findViewById(R.id.ll_noLawyer) as LinearLayout
        srl_lawyer_contacts = convertView!!.findViewById(R.id.srl_lawyer_contacts) as SwipeRefreshLayout
        sv_lawyer_contacts = convertView!!.findViewById(R.id.sv_lawyer_contacts) as ObservableScrollView
        ll_new_good_friends = convertView!!.findViewById(R.id.ll_new_good_friends) as LinearLayout
        rvLawyerContacts = convertView!!.findViewById(R.id.rvLawyerContacts) as RecyclerView
        ll_new_good_friends!!.setOnClickListener(this)
        // Adapter setup runs only while the adapter is null, so a second initView leaves the
        // existing adapter and its listeners as they are.
        if (mLawyerContactsAdapter == null) {
            this.mLawyerContactsAdapter = LawyerContactsAdapter(R.layout.lawyer_contacts_item, goodFriendsInfos)
            rvLawyerContacts!!.adapter = mLawyerContactsAdapter
            rvLawyerContacts!!.layoutManager = LinearLayoutManager(mContext)
            mLawyerContactsAdapter!!.onItemClickListener = this
            // Adds a one-pixel gap below each row.
            rvLawyerContacts!!.addItemDecoration(RvItemDecoration())
            // With no item animator, notifyItemChanged redraws a toggled row at once instead of
            // cross-fading it.
            rvLawyerContacts!!.itemAnimator = null
        }
        //监听
        srl_lawyer_contacts!!.setOnRefreshListener(this)
        sv_lawyer_contacts!!.setScrollViewListener(this)
        srl_lawyer_contacts!!.setColorSchemeResources(
            android.R.color.holo_blue_bright, android.R.color.holo_green_light,
            android.R.color.holo_orange_light, android.R.color.holo_red_light)
        mConfirmDialog = ConfirmDialog(mContext, "是否确定删除选中的联系人")
        //设置事件监听
        mConfirmDialog!!.setOkClickListener(object : ConfirmDialog.OkClickListener {
            override
            fun setOkClickListener() {
                if (listener != null) {
                    listener!!.onLawyerEnsureDelete()
                }
                deleteLawyerContactData()
            }
        })
        if (loadingDialog == null) {
            loadingDialog = CustomerDialog(mContext, this.getResources().getString(R.string.loading_title))
        }
    }

    /**
     * Collects the selected ids only to check that something is selected; deleteLawyerContactData
     * rebuilds the list after the user confirms.
     */
    private fun deleteLawyerContact() {
        val deleteCustomerIds = ArrayList<String>()
        for (info in goodFriendsInfos) {
            if (info.isVisivity && info.isSelected) {
                deleteCustomerIds.add(info.memberThirdId)
            }
        }
        if (deleteCustomerIds.size == 0) {
            ToastHelper.showShort(this.getResources().getString(R.string.delete_contacts_select_tips_title))
            return
        }
        //展示确认对话框
        if (mConfirmDialog != null && !mConfirmDialog!!.isShowing()) {
            mConfirmDialog!!.show()
        }
    }

    /**
     * 对好友list中的好友依据首字母进行排序
     */
    internal fun sortContact(tempsortList: List<GoodFriendsInfo>) {
        // Appends to goodFriendsInfos without clearing it; the caller clears it first. For each
        // entry of sortArrays in order (A to Z, then #), the input is scanned from last to first.
        // Example: input [Bob(B), Ann(A), Amy(A)] gives Amy, Ann on the A pass and then Bob.
        // Entries within one letter thus come out in reverse input order. Entries whose headerword
        // matches no entry of sortArrays are not added. The cost is 27 times n comparisons.
        if (!tempsortList.isEmpty()) {
            for (value in sortArrays.indices) {
                for (sys in tempsortList.indices.reversed()) {
                    if (sortArrays[value] == tempsortList[sys].headerword) {
                        goodFriendsInfos.add(tempsortList[sys])
                    }
                }
            }
        }
        // Notifies even when nothing was added, so a cleared list is redrawn empty.
        if (mLawyerContactsAdapter != null) {
            mLawyerContactsAdapter!!.notifyDataSetChanged()
        }
    }

    private fun getInfoByThirdIds() {
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastHelper.showShort(getResources().getString(R.string.network_not_available_title))
            stopRefresh()
            return
        }
        // Step one gets all contact ids from the server; step two fetches their profiles in one
        // request.
        EMClient.getInstance().contactManager().aysncGetAllContactsFromServer(object : EMValueCallBack<List<String>> {
            override
            fun onSuccess(value: List<String>) {
                // Joins the ids with commas, e.g. ["a","b"] gives "a,b," and then "a,b" once the
                // trailing comma is cut.
                val customerThirdIds = StringBuffer()
                for (memberId in value) {
                    customerThirdIds.append(memberId).append(",")
                }
                // With no contacts, the buffer is empty and only the spinner stops; the current
                // list is left unchanged.
                if (!TextUtils.isEmpty(customerThirdIds)) {
                    customerThirdIds.deleteCharAt(customerThirdIds.length - 1)
                    // The request runs on the io scheduler and its result is handled on the main
                    // thread, where the views and list can be touched.
                    addSubscription(RetrofitManager.service.fetchSessionData(customerThirdIds.toString())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : CommonConsumer<List<SessionData>>() {

                            override
                            fun onCustomNext(listCommonModel: CommonModel<out List<SessionData>>) {
                                stopRefresh()
                                // The list is cleared before the state is checked, so a non-zero
                                // state leaves an empty list plus a toast.
                                goodFriendsInfos.clear()
                                mLawyerContactsAdapter?.notifyDataSetChanged()
                                if (listCommonModel.state == 0) {
                                    val listResult = listCommonModel.data
                                    if (null != listResult) {
                                        val friendsInfos = ArrayList<GoodFriendsInfo>()
                                        for (i in listResult.indices) {
                                            val memberInfo = listResult[i]
                                            val info = GoodFriendsInfo()
                                            // Null entries in the response are skipped.
                                            if (memberInfo != null) {
                                                if (!TextUtils.isEmpty(memberInfo.getMemberGuid())) {
                                                    info.memberGuid = memberInfo.getMemberGuid()
                                                }
                                                if (!TextUtils.isEmpty(memberInfo.getMemberThirdId())) {
                                                    info.memberThirdId = memberInfo.getMemberThirdId()
                                                }
                                                if (!TextUtils.isEmpty(memberInfo.getMemberName())) {
                                                    info.memberName = memberInfo.getMemberName()
                                                    // The header letter comes from the first character
                                                    // of the name. A Han character whose pinyin is zhang
                                                    // gives "Z", "bob" gives "B", and "1abc" gives "1",
                                                    // which is not a letter, so "#". Rows without a name
                                                    // keep whatever headerword GoodFriendsInfo starts
                                                    // with.
                                                    val pingYin = getPingYin(info.memberName.substring(0, 1))
                                                    if (TextUtils.isEmpty(pingYin)) {
                                                        info.headerword = "#"
                                                    } else if (Regex("^[A-Za-z]+$").matches(
                                                            pingYin)) {
                                                        info.headerword = pingYin.substring(0,
                                                            1).toUpperCase()
                                                    } else {
                                                        info.headerword = "#"
                                                    }
                                                }
                                                if (!TextUtils.isEmpty(memberInfo.getMemberRealName())) {
                                                    info.memberRealName = memberInfo.getMemberRealName()
                                                }
                                                if (!TextUtils.isEmpty(memberInfo.getMemberPersonalPic())) {
                                                    info.memberPersonalPic = memberInfo.getMemberPersonalPic()
                                                }
                                                if (!TextUtils.isEmpty(memberInfo.getMemberType())) {
                                                    info.memberType = memberInfo.getMemberType()
                                                }
                                                friendsInfos.add(info)
                                            }
                                        }
                                        // Shows the empty-state view when the response produced no
                                        // rows.
                                        if (friendsInfos.size > 0) {
                                            ll_noLawyer!!.visibility = View.GONE
                                        } else {
                                            ll_noLawyer!!.visibility = View.VISIBLE
                                        }
                                        sortContact(friendsInfos)
                                    }
                                } else {
                                    ToastHelper.showShort(listCommonModel.des)
                                }
                            }
                        }))
                } else {
                    stopRefresh()
                }
            }

            override
            fun onError(error: Int, errorMsg: String) {
                // On failure, only the spinner stops; the list keeps its previous contents.
                stopRefresh()
            }
        })
    }

    /**
     * 删除好友
     */
    private fun deleteLawyerContactData() {
        // Runs after confirmation and gathers the rows that are both in edit mode and selected.
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastHelper.showShort("网络不可用")
            return
        }
        val deleteLawyerThirdIds: MutableList<String> = ArrayList()
        for (info in goodFriendsInfos) {
            if (info.isVisivity && info.isSelected) {
                deleteLawyerThirdIds.add(info.memberThirdId)
            }
        }
        if (deleteLawyerThirdIds.size == 0) {
            return
        }
        // The loading dialog stays up until deleteContactConfirm finishes on the UI thread.
        if (loadingDialog != null && !loadingDialog!!.isShowing()) {
            loadingDialog!!.show()
        }
        deleteContactConfirm(deleteLawyerThirdIds)
    }

    /**
     * deleteContact is called on a background thread. A HyphenateException is caught
     * for each id separately, so one failure does not stop the remaining deletions.
     */
    private fun deleteContactConfirm(customerThirdIds: List<String>) {
        // The current user's invite messages are read once before the loop; for each deleted id,
        // messages sent by that id are then removed for the current user.
        doAsync {
            val value = inviteMessgeDao!!.getMessagesList(memberThirdId)
            for (customerThirdId in customerThirdIds) {
                try {
                    EMClient.getInstance().contactManager().deleteContact(customerThirdId)
                } catch (e: HyphenateException) {
                    e.printStackTrace()
                }
                for (inviteMessage in value) {
                    if (customerThirdId == inviteMessage.from) {
                        inviteMessgeDao!!.deleteMessage(memberThirdId, customerThirdId)
                    }
                }
            }
            // The dialog is dismissed before the isAdded check, so it does not stay on screen when
            // the fragment has been removed; the reload runs only while attached.
            uiThread {
                if (loadingDialog != null && loadingDialog!!.isShowing()) {
                    loadingDialog!!.dismiss()
                }
                if (!isAdded) {
                    return@uiThread
                }
                startRefresh()
                getInfoByThirdIds()
            }
        }
    }

    /**
     * 获得汉字拼音
     *
     * @param src 汉语
     * @return 传入的汉字的拼音
     */
    internal fun getPingYin(src: String): String {
        // Converts each character in U+4E00 to U+9FA5 to its first listed pinyin reading,
        // lowercase and without tones, with ü written as v. Other characters are copied unchanged,
        // so "A" stays "A". The caller passes only the first character of a name.
        val chars = src.toCharArray()
        val format = HanyuPinyinOutputFormat()
        format.caseType = HanyuPinyinCaseType.LOWERCASE
        //         输出拼音全部小写
        format.toneType = HanyuPinyinToneType.WITHOUT_TONE
        //         不带声调
        format.vCharType = HanyuPinyinVCharType.WITH_V
        var pinyin = ""
        var i = 0
        val length = chars.size
        try {
            while (i < length) {
                // 判断是否为汉字字符
                if (Regex("[\\u4E00-\\u9FA5]+").matches(Character.toString(chars[i]))) {
                    val pinyins = PinyinHelper.toHanyuPinyinStringArray(chars[i], format)
                    pinyin += pinyins[0]
                } else {
                    pinyin += Character.toString(chars[i])
                }
                i++
            }
            return pinyin
        } catch (e1: BadHanyuPinyinOutputFormatCombination) {
            e1.printStackTrace()
        }
        return pinyin
    }

    override
    /**
     * Only the new-friends row is clicked here; it opens the new friends screen.
     */
    fun onClick(view: View) {
        if (view.id == R.id.ll_new_good_friends) {
            startActivity(Intent(mContext, NewGoodFriendsActivity::class.java))
        }
    }

    override
    fun onRefresh() {
        // While the parent is in edit mode, pull-to-refresh is cancelled so a reload does not wipe
        // the current selection.
        if (ContactsFragment.inedit) {
            stopRefresh()
            return
        }
        getInfoByThirdIds()
    }

    override
    /**
     * Scrolling during edit mode also stops any refresh spinner.
     */
    fun onScrollChanged(scrollView: ObservableScrollView, x: Int, y: Int, oldx: Int, oldy: Int) {
        if (ContactsFragment.inedit) {
            stopRefresh()
        }
    }

    override
    /**
     * Unregistering here matches the registration in onActivityCreated; open dialogs are dismissed
     * so they do not outlive the view.
     */
    fun onDestroyView() {
        super.onDestroyView()
        if (contactChanagedBroadcastReceiver != null) {
            mContext!!.unregisterReceiver(contactChanagedBroadcastReceiver)
        }
        if (loadingDialog != null && loadingDialog!!.isShowing()) {
            loadingDialog!!.dismiss()
        }
        if (mConfirmDialog != null && mConfirmDialog!!.isShowing()) {
            mConfirmDialog!!.dismiss()
        }
    }

    /**
     * Callback for the host, fired when the user confirms a deletion in the dialog.
     */
    interface LawyerDeleteClickListener {

        fun onLawyerEnsureDelete()
    }

    private inner class RvItemDecoration : RecyclerView.ItemDecoration() {

        override
        fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Leaves one pixel below each item and no other spacing.
            outRect.set(0, 0, 0, 1)
        }
    }

    /**
     * 好友变化BroadcastReceiver
     */
    private inner class ContactChanagedBroadcastReceiver : BroadcastReceiver() {

        override
        /**
         * Any of the three contact-change actions reloads the list, but only while the page is
         * visible; hidden pages wait for the next refresh.
         */
        fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "easemob.action.contact.chanaged.agreed",
                "easemob.action.contact.chanaged.deleted",
                "easemob.action.contact.chanaged.added" -> {
                    if (getUserVisibleHint()) {
                        startRefresh()
                        getInfoByThirdIds()
                    }
                }
            }
        }
    }
}
