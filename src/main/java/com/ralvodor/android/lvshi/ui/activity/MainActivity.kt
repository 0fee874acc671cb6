/*
 * Hosts the app's four-tab main screen: each tab tap goes through showFragment, which hides every
 * fragment created so far, adds or reveals the chosen one and records it in CURRENT_FRAGMENT.
 * onCreate loads the lawyer ids from the saved profile, registers the Hyphenate contact and
 * connection listeners and the JPush alias, and starts the first-launch guide overlays. onResume
 * and onNewIntent re-check for app updates, which can lead to an APK download and install. The
 * grab button and RxBus push messages both end in createAndShowGrabDialog; confirming that dialog
 * runs grabOrder, then fetchChatInfo, then opens ChatActivity. isTopAndShow is set in onResume and
 * cleared in onStop, and it gates every grab dialog.
 */
package com.ralvodor.android.lvshi.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.support.v4.app.FragmentTransaction
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.TagAliasCallback

import com.google.gson.Gson
import com.hyphenate.EMCallBack
import com.hyphenate.EMConnectionListener
import com.hyphenate.EMContactListener
import com.hyphenate.EMError
import com.hyphenate.chat.EMClient
import com.ralvodor.android.lvshi.App
import com.ralvodor.android.lvshi.R
import com.ralvodor.android.lvshi.bean.InviteMessage
import com.ralvodor.android.lvshi.bean.OneOrder
import com.ralvodor.android.lvshi.db.dao.InviteMessgeDao
import com.ralvodor.android.lvshi.huanxin.InviteMesageStatus
import com.ralvodor.android.lvshi.javabean.ChatInfoBean
import com.ralvodor.android.lvshi.javabean.Cid
import com.ralvodor.android.lvshi.javabean.CommonModel
import com.ralvodor.android.lvshi.javabean.Constant
import com.ralvodor.android.lvshi.javabean.VersionBean
import com.ralvodor.android.lvshi.retrofit.CommonConsumer
import com.ralvodor.android.lvshi.retrofit.RetrofitManager
import com.ralvodor.android.lvshi.ui.activity.home.cooperation.CooperationOrderDetailActivity
import com.ralvodor.android.lvshi.ui.activity.my.LevelRightsActivity
import com.ralvodor.android.lvshi.ui.activity.my.MyOrdersActivity
import com.ralvodor.android.lvshi.ui.activity.session.ChatActivity
import com.ralvodor.android.lvshi.ui.fragments.ContactsFragment
import com.ralvodor.android.lvshi.ui.fragments.HomeFragment
import com.ralvodor.android.lvshi.ui.fragments.MyFragment
import com.ralvodor.android.lvshi.ui.fragments.SessionFragment
import com.ralvodor.android.lvshi.ui.view.WaveView
import com.ralvodor.android.lvshi.ui.view.dialog.DownloadDialog
import com.ralvodor.android.lvshi.ui.view.dialog.GrabOrderDialog
import com.ralvodor.android.lvshi.ui.view.dialog.VersionUpdateDialog
import com.ralvodor.android.lvshi.utils.CommonUtil
import com.ralvodor.android.lvshi.utils.MobclickAgentUtils
import com.ralvodor.android.lvshi.utils.RxBus
import com.ralvodor.android.lvshi.utils.RxUtil
import com.ralvodor.android.lvshi.utils.SharedPreferencesUtil
import com.ralvodor.android.lvshi.utils.ToastHelper
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader

import io.reactivex.functions.Consumer

import java.io.File

/**
 * Serves as the single click listener for the tabs, the grab button and the guide-overlay buttons,
 * and onClick dispatches on the view id.
 */
class MainActivity : BaseActivity(), View.OnClickListener {

    /**
     * 首页
     */
    private var iv_home: ImageView? = null
    private var tv_home: TextView? = null
    /**
     * 会话
     */
    private var iv_seesion: ImageView? = null
    private var tv_session: TextView? = null
    /**
     * 联系人
     */
    private var iv_contacts: ImageView? = null
    private var tv_contacts: TextView? = null
    /**
     * 我的
     */
    private var iv_my: ImageView? = null
    private var tv_my: TextView? = null

    /**
     * Tab containers; clicks on these, not on the icons or labels, switch tabs through onClick.
     */
    private var ll_home: LinearLayout? = null
    private var ll_session: LinearLayout? = null
    private var ll_contacts: LinearLayout? = null
    private var ll_my: LinearLayout? = null

    /**
     * Each fragment stays null until its tab is first shown. After that it is hidden and shown
     * again rather than recreated, so its state survives tab switches.
     */
    private var homeFragment: HomeFragment? = null
    private var sessionFragment: SessionFragment? = null
    private var contactsFragment: ContactsFragment? = null
    private var myFragment: MyFragment? = null
    /**
     * 未读消息
     */
    private var tvUnreadMsg: TextView? = null


    /**
     * Time of the last back press that showed the exit toast. A second press within 2000 ms of it
     * finishes the activity.
     */
    private var firstTime: Long = 0

    /**
     * Set to true only after logout succeeds in showConflictDialog.
     */
    var isConflict = false // 账号已在其他设备登录
    private var iv_grab_single: ImageView? = null

    /**
     * Replaced with a new instance for each order presented.
     */
    private var grabOrderDialog: GrabOrderDialog? = null
    /**
     * True between onResume and onStop. While false, pushed and fetched orders are dropped without
     * showing a dialog.
     */
    private var isTopAndShow = false

    /**
     * Started when the grab button is tapped, and stopped when a grab dialog appears or the
     * activity stops.
     */
    private var waveView: WaveView? = null

    private var mApp: App? = null

    /**
     * The same lazily built instance is passed to addConnectionListener in initView and to
     * removeConnectionListener in onDestroy.
     */
    private val easeMobConnectionListener by lazy {
        EaseMobConnectionListener()
    }
    /**
     * Filled from the saved user profile in onCreate, before initView runs. Used as the lawyer id
     * in the fetch and grab requests.
     */
    private var lawyerGuid = ""

    /**
     * Used as the JPush alias and tag, and as the owner key for every invite message that
     * GlobalContactListener reads or writes.
     */
    private var lawyerThirdId = ""
    private fun isLogin(): Boolean {
        //判断是否登录
        val sp = getSharedPreferences("LoginSuccess", Context.MODE_PRIVATE)
        // The user counts as logged in only when the stored value is "0". A missing value defaults
        // to "-1" and reads as logged out.
        return "0" == sp.getString("LoginSuccess", "-1")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // In this class the flag is cleared only on the double-back exit in onBackPressed.
        App.isAppOpen = true
        mApp = App.instance()

        val userProfile = SharedPreferencesUtil.getUserProfile(context)

        // The ids must be read before initView, because initView registers lawyerThirdId as the
        // JPush alias.
        lawyerGuid = userProfile.lawyerId
        lawyerThirdId = userProfile.lawyerThirdId

        initView()
        showFragment(0)
        doLaunchRecord()
        // Handles a Flag extra from a notification by starting the matching screen on top of this
        // one.
        notifycation2NewOrder()

        // Push orders arrive over RxBus as a map. Its pushOrder entry is parsed from JSON into
        // OneOrder, any exception is only logged, and nothing is shown while the activity is not
        // resumed.
        addRxBusSubscribe(HashMap::class.java as Class<HashMap<String, String>>, Consumer<HashMap<String, String>> {
            val toJson = it["pushOrder"].toString()
            try {
                val fromJson = Gson().fromJson(toJson, OneOrder::class.java)
                if (isTopAndShow) {
                    fromJson.orderFrom
                    createAndShowGrabDialog(fromJson)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
        // Removed again in onDestroy. The listener writes invite records under lawyerThirdId,
        // which is already set by this point.
        EMClient.getInstance().contactManager().setContactListener(contactListener)
    }

    /**
     * Receives the JPush alias result and does nothing with it.
     */
    private val mAliasCallback = TagAliasCallback { responseCode, alias, tags -> }

    /**
     * Hides each fragment created so far, so that showFragment can then show exactly one.
     * Fragments that were never created are skipped.
     */
    private fun hideFragment(ft: FragmentTransaction?) {
        if (homeFragment != null) {
            ft?.hide(homeFragment!!)
        }
        if (sessionFragment != null) {
            ft?.hide(sessionFragment!!)
        }
        if (contactsFragment != null) {
            ft?.hide(contactsFragment!!)
        }
        if (myFragment != null) {
            ft?.hide(myFragment!!)
        }
    }

    /**
     * 更新fragment
     */
    private fun showFragment(index: Int) {
        val ft = supportFragmentManager.beginTransaction()
        hideFragment(ft)
        // The chosen tab's icon and label become selected and all others are cleared. For example,
        // index 2 selects only iv_contacts and tv_contacts.
        iv_home?.isSelected = index == 0
        iv_seesion?.isSelected = index == 1
        iv_contacts?.isSelected = index == 2
        iv_my?.isSelected = index == 3

        tv_home?.isSelected = index == 0
        tv_session?.isSelected = index == 1
        tv_contacts?.isSelected = index == 2
        tv_my?.isSelected = index == 3
        // On the first visit the fragment is added into R.id.content; later visits only show it.
        // An index outside 0..3 leaves every fragment hidden and CURRENT_FRAGMENT unchanged.
        when (index) {
            0 -> {
                if (homeFragment == null) {
                    homeFragment = HomeFragment()
                    ft?.add(R.id.content, homeFragment!!)
                } else {
                    ft?.show(homeFragment!!)
                }
                CURRENT_FRAGMENT = FRAGMENT_HOME
            }
            1 -> {
                if (sessionFragment == null) {
                    sessionFragment = SessionFragment()
                    ft?.add(R.id.content, sessionFragment!!)
                } else {
                    ft?.show(sessionFragment!!)
                }
                CURRENT_FRAGMENT = FRAGMENT_SESSION
            }
            2 -> {
                if (contactsFragment == null) {
                    contactsFragment = ContactsFragment()
                    ft?.add(R.id.content, contactsFragment!!)
                } else {
                    ft?.show(contactsFragment!!)
                }
                CURRENT_FRAGMENT = FRAGMENT_CONTACTS
            }
            3 -> {
                if (myFragment == null) {
                    myFragment = MyFragment()
                    ft?.add(R.id.content, myFragment!!)
                } else {
                    ft?.show(myFragment!!)
                }
                CURRENT_FRAGMENT = FRAGMENT_MY
            }
        }
        // commitAllowingStateLoss lets this run even after the activity state has been saved
        // without throwing, but the change can then be lost if that state is restored.
        ft?.commitAllowingStateLoss()
    }

    /**
     * Guide overlays, looked up only on the first launch. On later launches they stay null, so the
     * ?. calls in onClick do nothing.
     */
    private var rl_service_guide: RelativeLayout? = null
    private var rl_leave_guide: RelativeLayout? = null
    private var rl_cooperation_guide: RelativeLayout? = null
    private var rl_order_guide: RelativeLayout? = null
    private var rl_fetch_guide: RelativeLayout? = null

    private var rl_share_guide: RelativeLayout? = null

    /**
     * Counts launches of this screen in the launch_times preferences. Only when main_times is 0 is
     * the first overlay shown and the next buttons wired. onClick then steps through service,
     * leave, cooperation, order and fetch, each next button hiding one overlay and showing the
     * following one, and iv_rogar closes the last.
     */
    private fun doLaunchRecord() {
        val launchSp = getSharedPreferences("launch_times", Context.MODE_PRIVATE)
        val launchTimes = launchSp.getInt("main_times", 0)
        if (launchTimes == 0) {
            rl_service_guide = findViewById(R.id.rl_service_guide)
            rl_leave_guide = findViewById(R.id.rl_leave_guide)
            rl_cooperation_guide = findViewById(R.id.rl_cooperation_guide)
            rl_order_guide = findViewById(R.id.rl_order_guide)
            rl_fetch_guide = findViewById(R.id.rl_fetch_guide)

            rl_service_guide?.visibility = View.VISIBLE
            val iv_next_first = findViewById<ImageView>(R.id.iv_next_first)
            val iv_next_second = findViewById<ImageView>(R.id.iv_next_second)
            val iv_next_third = findViewById<ImageView>(R.id.iv_next_third)
            val iv_next_forth = findViewById<ImageView>(R.id.iv_next_forth)

            val iv_rogar = findViewById<ImageView>(R.id.iv_rogar)

            iv_next_first.setOnClickListener(this)
            iv_next_second.setOnClickListener(this)
            iv_next_third.setOnClickListener(this)
            iv_next_forth.setOnClickListener(this)
            iv_rogar.setOnClickListener(this)
        }
        // The increment runs on every launch, so the guide appears only once. For example, a
        // stored 0 shows it and saves 1; a stored 1 skips it and saves 2.
        val editor = launchSp.edit()
        editor.putInt("main_times", launchTimes + 1)
        editor.apply()
    }

    /**
     * Same one-time pattern for the My tab, keyed by personal_times. It is called only from
     * onClick, so opening My through App.showMyFragment in onResume neither shows the share guide
     * nor counts.
     */
    private fun doLaunchRecordMy() {
        val launchSp = getSharedPreferences("launch_times", Context.MODE_PRIVATE)
        val launchTimes = launchSp.getInt("personal_times", 0)
        if (launchTimes == 0) {
            val iv_rogar = findViewById<ImageView>(R.id.iv_rogarMy)
            rl_share_guide = findViewById(R.id.rl_share_guide)
            rl_share_guide?.visibility = View.VISIBLE
            iv_rogar.setOnClickListener(this)
        }
        val editor = launchSp.edit()
        editor.putInt("personal_times", launchTimes + 1)
        editor.apply()
    }

    private fun initView() {
        ll_home = findViewById(R.id.ll_home)
        ll_session = findViewById(R.id.ll_session)
        ll_contacts = findViewById(R.id.ll_contacts)
        ll_my = findViewById(R.id.ll_my)

        iv_home = findViewById(R.id.iv_home)
        iv_seesion = findViewById(R.id.iv_seesion)
        iv_contacts = findViewById(R.id.iv_contacts)
        iv_my = findViewById(R.id.iv_my)

        tv_home = findViewById(R.id.tv_home)
        tv_session = findViewById(R.id.tv_session)
        tv_contacts = findViewById(R.id.tv_contacts)
        tv_my = findViewById(R.id.tv_my)
        //未读消息
        tvUnreadMsg = findViewById(R.id.tv_unread_msg)

        iv_grab_single = findViewById(R.id.iv_grab_single)
        waveView = findViewById(R.id.waveView)

        ll_home?.setOnClickListener(this)
        ll_session?.setOnClickListener(this)
        ll_contacts?.setOnClickListener(this)
        ll_my?.setOnClickListener(this)

        iv_grab_single?.setOnClickListener(this)
        /**注册一个监听连接状态的listener  */
        EMClient.getInstance().addConnectionListener(easeMobConnectionListener)

        // lawyerThirdId becomes both the JPush alias and its only tag.
        val set = HashSet<String>()
        set.add(lawyerThirdId)
        JPushInterface.setAliasAndTags(context, lawyerThirdId, set, mAliasCallback)
    }

    private inner class EaseMobConnectionListener : EMConnectionListener {
        override fun onDisconnected(error: Int) {
            runOnUiThread {
                // A logout is forced only for a logged-in-on-another-device error, and only when
                // the saved login flag reads logged in and the network is up. Every other
                // disconnect is ignored.
                if (error == EMError.USER_LOGIN_ANOTHER_DEVICE && isLogin() && CommonUtil.isNetworkConnected(this@MainActivity.context))
                    showConflictDialog()
            }
        }

        override fun onConnected() {}
    }
    /**
     * 更新未读消息数
     */
    fun updateUnreadLabel() {
        val count = EMClient.getInstance().chatManager().unreadMessageCount
        if (count > 0) {
            tvUnreadMsg?.visibility = View.VISIBLE
            // Counts of 99 or more show as "99": for example, 5 shows "5" and 150 shows "99". A
            // count of zero or less hides the badge.
            tvUnreadMsg?.text = if (count >= 99) "99" else count.toString() + ""
        } else {
            tvUnreadMsg?.visibility = View.GONE
        }
    }

    /**
     * Despite its name, this shows no dialog. It resets the login preferences and logs out through
     * App. Only if the logout succeeds does it toast, open LoginActivity in a fresh task and
     * finish. If mApp is null or the logout reports an error, nothing further happens.
     */
    private fun showConflictDialog() {
        val sp = getSharedPreferences("LoginSuccess", Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putString("LoginSuccess", "-1")
        // After this edit isLogin no longer sees "0", so a repeated disconnect event does not
        // start a second logout.
        editor.clear().apply()
        if (mApp != null) {
            mApp!!.logout(object : EMCallBack {//回调

                override fun onSuccess() {
                    isConflict = true

                    runOnUiThread { ToastHelper.showToast(resources.getString(R.string.account_login_in_other_devices_title), Toast.LENGTH_LONG) }

                    // CLEAR_TASK combined with NEW_TASK removes the task's existing activities, so
                    // Back from the login screen cannot return here.
                    startActivity(Intent(context, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    finish()

                }

                override fun onProgress(arg0: Int, arg1: String) {
                }

                override fun onError(arg0: Int, arg1: String) {}
            })
        }
    }

    /**
     * CURRENT_FRAGMENT lives in the companion object, so it is shared by every instance of this
     * activity. The FRAGMENT_ values also serve as showFragment indexes.
     */
    companion object {
        private var CURRENT_FRAGMENT = 0
        private val FRAGMENT_HOME = 0//首页
        private val FRAGMENT_SESSION = 1//会话
        private val FRAGMENT_CONTACTS = 2//联系人
        private val FRAGMENT_MY = 3 //我的
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.ll_home -> {
                // Tapping the tab that is already current returns before the analytics event and
                // the fragment transaction.
                if (CURRENT_FRAGMENT == FRAGMENT_HOME) {
                    return
                }
                MobclickAgentUtils.onEvent(context, "al30006")
                showFragment(FRAGMENT_HOME)
            }

            R.id.ll_session -> {
                if (CURRENT_FRAGMENT == FRAGMENT_SESSION) {
                    return
                }
                MobclickAgentUtils.onEvent(context, "al30007")
                showFragment(FRAGMENT_SESSION)
            }

            R.id.ll_contacts -> {
                if (CURRENT_FRAGMENT == FRAGMENT_CONTACTS) {
                    return
                }
                MobclickAgentUtils.onEvent(context, "al30009")
                showFragment(FRAGMENT_CONTACTS)
            }

            R.id.ll_my -> {
                if (CURRENT_FRAGMENT == FRAGMENT_MY) {
                    return
                }
                MobclickAgentUtils.onEvent(context, "al30010")
                // The first switch to My also shows the one-time share guide before the tab
                // changes.
                doLaunchRecordMy()
                showFragment(FRAGMENT_MY)
            }

            // 抢单
            R.id.iv_grab_single -> {
                // canFetchOneOrder throttles grabbing: a tap clears it and starts the 3000 ms
                // timer, and the timer's onFinish restores it. For example, taps at 0 s and 1 s
                // make one request plus one "订单正在赶来!" toast; a tap after the timer finishes
                // fetches again.
                if (canFetchOneOrder) {
                    MobclickAgentUtils.onEvent(context, "al30008")
                    fetchOneOrderCountDown.start() //开始倒计时, 3s
                    canFetchOneOrder = false
                    waveView?.start()
                    getOneOrder()
                } else {
                    ToastHelper.showShort("订单正在赶来!")
                }
            }

            R.id.iv_next_first -> {
                rl_service_guide?.visibility = View.GONE
                rl_leave_guide?.visibility = View.VISIBLE
            }

            R.id.iv_next_second -> {
                rl_leave_guide?.visibility = View.GONE
                rl_cooperation_guide?.visibility = View.VISIBLE
            }

            R.id.iv_next_third -> {
                rl_cooperation_guide?.visibility = View.GONE
                rl_order_guide?.visibility = View.VISIBLE
            }

            R.id.iv_next_forth -> {
                rl_order_guide?.visibility = View.GONE
                rl_fetch_guide?.visibility = View.VISIBLE
            }

            R.id.iv_rogar -> {
                rl_fetch_guide?.visibility = View.GONE
            }

            R.id.iv_rogarMy -> {
                rl_share_guide?.visibility = View.GONE
            }
        }
    }

    /**
     * Kept so that onResume and onNewIntent can skip the version check while this dialog is
     * showing.
     */
    internal var updateDialog: VersionUpdateDialog? = null
    private val contactListener by lazy { GlobalContactListener() }
    /**
     * Lazy, so the DAO is built only when the first contact event needs it.
     */
    private val inviteMessgeDao by lazy { InviteMessgeDao(this) }

    /**
     * Shows the update dialog only when state is 0, data is present, innerVersion is above the
     * installed version code, and the user has not already cancelled that same version string. For
     * example, installed code 10, server innerVersion 12 and a version "2.1" saved by an earlier
     * cancel: no dialog.
     */
    private fun checkUpdateVersion() {
        addSubscription(RetrofitManager.service
                .checkVersionUpdate("ls", "Android")
                .compose(RxUtil.rxSchedulerHelper())
                .subscribeWith(object : CommonConsumer<VersionBean>() {
                    override fun onCustomNext(commonModel: CommonModel<out VersionBean>) {
                        if (commonModel.state == 0) {
                            val versionBean = commonModel.data ?: return
                            if (versionBean.innerVersion > CommonUtil.getVersionCode(context)) {
                                if (SharedPreferencesUtil.getUpdateVersion(context) == versionBean.version) return

                                updateDialog = VersionUpdateDialog.newInstance(versionBean.description, versionBean.isForce)
                                updateDialog?.setEnsureListener(object : VersionUpdateDialog.OnClickListener {
                                    override fun onEnsureClick() {
                                        doDownload(versionBean.saveAddress)
                                        // executePendingTransactions flushes earlier dialog
                                        // transactions so that isAdded is current, which keeps the
                                        // same fragment from being shown twice.
                                        supportFragmentManager.executePendingTransactions()
                                        if (!downloadDialog.isAdded) {
                                            downloadDialog.show(supportFragmentManager, "downloadDialog")
                                        }
                                    }

                                    // Cancel records this version, so later checks stay silent
                                    // until the server offers a different version string.
                                    override fun onCancelClick() {
                                        SharedPreferencesUtil.setUpdateVersion(context, versionBean.version)
                                    }

                                })
                                updateDialog?.let {
                                    supportFragmentManager.executePendingTransactions()
                                    if (!it.isAdded) {
                                        it.show(supportFragmentManager, "dialog")
                                    }
                                }
                            }
                        }
                    }
                }))
    }

    /**
     * One lazily built instance is reused for every download and for the showing checks in
     * onResume and onNewIntent.
     */
    val downloadDialog: DownloadDialog by lazy {
        DownloadDialog.newInstance()
    }

    /**
     * Downloads the APK to the root of external storage. progress updates downloadDialog, error or
     * completion dismisses it, and completion passes the file to CommonUtil.installApp only if the
     * file exists.
     */
    fun doDownload(url: String) {
        FileDownloader.setup(context)
        val timeMillis = System.currentTimeMillis()
        // The name is made unique by the current time, e.g. a time of 123 gives lvshi123.apk.
        // completed reuses this same path to find the file.
        val path = Environment.getExternalStorageDirectory().absolutePath + "/lvshi" + timeMillis + ".apk"
        FileDownloader.getImpl().create(url)
                .setPath(path)
                .setListener(object : FileDownloadListener() {
                    override fun warn(task: BaseDownloadTask?) {

                    }

                    override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {

                    }

                    override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {

                    }

                    override fun error(task: BaseDownloadTask?, e: Throwable?) {
                        e?.printStackTrace()
                        downloadDialog.dismissAllowingStateLoss()
                    }

                    override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                        // Byte counts are widened to Long for the dialog.
                        downloadDialog.setProgress(soFarBytes.toLong(), totalBytes.toLong())
                    }

                    override fun completed(task: BaseDownloadTask?) {
                        downloadDialog.dismissAllowingStateLoss()
                        val file = File(path)
                        if (file.exists()) {
                            CommonUtil.installApp(context, file)
                        }

                    }
                }).start()
    }

    override fun onResume() {
        super.onResume()
        // One-shot request raised elsewhere; it is cleared as soon as the My tab is shown.
        if (App.showMyFragment) {
            showFragment(FRAGMENT_MY)
            App.showMyFragment = false
        }

        // Values 1, 2 and 3 all select the session tab. The value is not reset here, so every
        // resume keeps forcing that tab until the back-press exit sets it to 0. If showMyFragment
        // is also set, the session tab wins because it is shown last.
        if (App.SWITCH_SESSION_FRAGMENT == FRAGMENT_SESSION || App.SWITCH_SESSION_FRAGMENT == 2
                || App.SWITCH_SESSION_FRAGMENT == 3) {
            if (CURRENT_FRAGMENT != FRAGMENT_SESSION) {
                showFragment(FRAGMENT_SESSION)
            }
        }
        // From here until onStop, pushed or fetched orders may open the grab dialog.
        isTopAndShow = true
        updateUnreadLabel()

        // While the update or download dialog is on screen, a resume starts no second version
        // check.
        if (updateDialog != null && updateDialog!!.dialog != null && updateDialog!!.dialog.isShowing) {
            return
        }
        if (downloadDialog != null && downloadDialog.dialog != null && downloadDialog.dialog.isShowing) {
            return
        }
        checkUpdateVersion()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Applies the same guard as onResume before re-checking versions for a relaunch of this
        // existing instance.
        if (updateDialog != null && updateDialog!!.dialog != null && updateDialog!!.dialog.isShowing) {
            return
        }
        if (downloadDialog != null && downloadDialog.dialog != null && downloadDialog.dialog.isShowing) {
            return
        }
        checkUpdateVersion()
    }

    override fun onStop() {
        super.onStop()
        // With the flag cleared, orders that arrive in the background are dropped silently.
        isTopAndShow = false
        waveView?.stop()
    }

    private fun createAndShowGrabDialog(oneOrder: OneOrder?) {
        // A missing order or a paused activity ends here, so no dialog is built.
        if (!isTopAndShow || oneOrder == null) {
            return
        }
        grabOrderDialog = GrabOrderDialog.newInstance(oneOrder)
        // Confirming shows the progress dialog before grabOrder posts the request; grabOrder hides
        // it when the reply arrives.
        grabOrderDialog?.setEnsureListener(object : GrabOrderDialog.OnClickListener {
            override fun onOkClick() {
                showDialog()
                grabOrder(oneOrder)
            }

        })
        if (grabOrderDialog != null) {
            supportFragmentManager.executePendingTransactions()
            // Pending transactions are flushed first so that isVisible reflects any dialog just
            // shown.
            if (!grabOrderDialog!!.isVisible) {
                grabOrderDialog?.show(supportFragmentManager, "GrabDialog")
                // The wave animation stops once an order is presented.
                waveView?.stop()
            }
        }
    }

    override fun onBackPressed() {
        val secondTime = System.currentTimeMillis()
        // Two presses within 2000 ms exit. Presses at 5000 and 6500 ms exit; presses at 5000 and
        // 7500 ms only show the toast again and restart the window.
        if (secondTime - firstTime > 2000) {
            firstTime = secondTime

            Toast.makeText(context,
                    resources.getString(R.string.exit_ralvodor_tips_title),
                    Toast.LENGTH_SHORT).show()
        } else {
            finish()
            // Resets the global flags so a later start does not force the session tab and App
            // reports the app as closed.
            App.SWITCH_SESSION_FRAGMENT = 0
            App.isAppOpen = false
        }
    }

    private fun notifycation2NewOrder() {
        // Reads the launching intent's Flag extra. A missing extra or an unknown flag does
        // nothing.
        val stringExtra = intent.getStringExtra("Flag") ?: return
        when (stringExtra) {
            "AddOrderType" -> {
                val intent = Intent(context, MyOrdersActivity::class.java)
                // MyOrdersActivity receives fromType "My" for new-order notifications and "Home"
                // for order notifications.
                intent.putExtra("fromType", "My")
                startActivity(intent)
            }
            "NotifycationLevel" -> {
                startActivity(Intent(context, LevelRightsActivity::class.java))
            }
            "NotifycationOrder" -> {
                val intent = Intent(context, MyOrdersActivity::class.java)
                intent.putExtra("fromType", "Home")
                startActivity(intent)
            }
            "NotifycationCooperationDetail" -> {
                // The local intent declared on the next line does not exist yet, so cooperationId
                // is read from the activity's launching intent.
                val cooperationId = intent.getStringExtra("cooperationId")
                val intent = Intent(context, CooperationOrderDetailActivity::class.java)
                intent.putExtra("cooperationId", cooperationId)
                context.startActivity(intent)
            }
            "NotifycationMissedCall" -> {
                // As above, MemberThirdId comes from the launching intent, not from the
                // ChatActivity intent built next.
                val extra = intent.getStringExtra("MemberThirdId")
                val intent = Intent(context, ChatActivity::class.java)
                intent.putExtra("ChatId", extra)
                context.startActivity(intent)
            }
            else -> {
            }
        }
    }

    /**
     * False from an accepted grab tap until fetchOneOrderCountDown finishes.
     */
    private var canFetchOneOrder = true

    private fun getOneOrder() {
        addSubscription(RetrofitManager.service.fetchOneOrder(lawyerGuid)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribeWith(object : CommonConsumer<OneOrder>() {
                    override fun onCustomNext(commonModel: CommonModel<out OneOrder>) {
                        // A non-zero state shows the server's des text, and sends an extra
                        // analytics event when des contains "已满". State 0 with data opens the grab
                        // dialog.
                        if (commonModel.state != 0) {
                            if (commonModel.des.contains("已满")) {
                                MobclickAgentUtils.onEvent(context, "al30083")
                            }
                            ToastHelper.showShort(commonModel.des)
                        } else {
                            commonModel.data ?: return
                            createAndShowGrabDialog(commonModel.data)
                        }
                    }
                }))
    }

    private fun grabOrder(oneOrder: OneOrder) {
        addSubscription(RetrofitManager.service.grabOrder(oneOrder.orderGuid, lawyerGuid)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribeWith(object : CommonConsumer<Any>() {
                    override fun onCustomNext(commonModel: CommonModel<out Any>) {
                        // Runs before the state check, so the progress dialog opened by onOkClick
                        // closes on every reply.
                        hideDialog()
                        if (commonModel.state != 0) {
                            ToastHelper.showShort(commonModel.des)
                        } else {
                            // The payload is cast to Cid. A null payload ends the chain without
                            // opening chat.
                            val cid = commonModel.data as Cid? ?: return
                            fetchChatInfo(cid.cid)
                        }
                    }
                }))
    }

    private fun fetchChatInfo(chatId: String) {
        addSubscription(RetrofitManager.service.fetchChatInfo(chatId)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribeWith(object : CommonConsumer<Any>() {
                    override fun onCustomNext(commonModel: CommonModel<out Any>) {
                        if (commonModel.state != 0) {
                            ToastHelper.showShort(commonModel.des)
                        } else {
                            // Only the first ChatInfoBean is used, and chat opens only when its
                            // memberThirdIdKh is non-empty. A null or empty list ends quietly.
                            val list = commonModel.data as List<*>? ?: return
                            if (list.isEmpty()) {
                                return
                            }
                            val chatInfoBean = list[0] as ChatInfoBean
                            if (!TextUtils.isEmpty(chatInfoBean.memberThirdIdKh)) {
                                startActivity(Intent(context, ChatActivity::class.java)
                                        .putExtra("ChatId", chatInfoBean.memberThirdIdKh))
                            }
                        }
                    }
                }))
    }

    private val fetchOneOrderCountDown by lazy {
        // 3000 ms in total with 1000 ms ticks. The ticks do nothing; only onFinish matters. The
        // timer is built once and restarted on each accepted tap.
        object : CountDownTimer(3000, 1000) {
            override fun onFinish() {
                canFetchOneOrder = true
            }

            override fun onTick(millisUntilFinished: Long) {

            }
        }
    }

    /**
     * Mirrors Hyphenate contact events into the invite-message table under lawyerThirdId, and
     * sends a Constant broadcast action for each handled event.
     */
    private inner class GlobalContactListener : EMContactListener {
        override fun onContactAdded(username: String) {
            // If any stored invite came from username, that record is updated to AGREED. Otherwise
            // a new AGREED record with reason "对方请求加你为好友" is saved. An empty list goes straight to
            // the save path.
            val messagesList = inviteMessgeDao.getMessagesList(lawyerThirdId)
            if (messagesList.isNotEmpty()) {
                var id = ""
                messagesList
                        .asSequence()
                        .filter { username == it.from }
                        .forEach {
                            id = username
                            return@forEach
                        }
                val msg = InviteMessage()
                msg.memberthirdid = lawyerThirdId
                msg.time = System.currentTimeMillis()
                msg.from = username
                msg.status = InviteMesageStatus.AGREED
                if (TextUtils.isEmpty(id)) {
                    msg.reason = "对方请求加你为好友"
                    inviteMessgeDao.saveMessage(msg)
                } else {
                    inviteMessgeDao.updateMessage(msg)
                }
            } else {
                val msg = InviteMessage()
                msg.memberthirdid = lawyerThirdId
                msg.time = System.currentTimeMillis()
                msg.from = username
                msg.status = InviteMesageStatus.AGREED
                msg.reason = "对方请求加你为好友"
                inviteMessgeDao.saveMessage(msg)
            }
            sendBroadcast(Intent(Constant.ACTION_CONTACT_CHANAGED_ADDED).putExtra("username", username))
        }

        override fun onContactDeleted(username: String) {
            // Deletes by owner and username on the first match, then posts username and
            // lawyerThirdId joined as one string; for example, "u1" and "L9" post "u1L9".
            val list = inviteMessgeDao.getMessagesList(lawyerThirdId)
            for (invite in list) {
                if (invite.from == username) {
                    inviteMessgeDao.deleteMessage(lawyerThirdId, username)
                    break
                }
            }
            RxBus.getDefault().post(username + lawyerThirdId)
            sendBroadcast(Intent(Constant.ACTION_CONTACT_CHANAGED_DElETED))
        }

        override fun onContactInvited(username: String, reason: String) {
            // Earlier records from the same user are deleted before a fresh BEINVITEED record with
            // the caller's reason is saved, so the new invite replaces them.
            val list = inviteMessgeDao.getMessagesList(lawyerThirdId)
            for (invite in list) {
                if (invite.from == username) {
                    inviteMessgeDao.deleteMessage(lawyerThirdId, username)
                }
            }

            val msg = InviteMessage()
            msg.memberthirdid = lawyerThirdId
            msg.from = username
            msg.time = System.currentTimeMillis()
            msg.reason = reason
            msg.status = InviteMesageStatus.BEINVITEED
            inviteMessgeDao.saveMessage(msg)
            sendBroadcast(Intent(Constant.ACTION_CONTACT_CHANAGED_INVITED))
        }

        override fun onFriendRequestAccepted(username: String) {
            // Only whether some record from username exists matters. If one does, it is updated to
            // BEAGREED; if not, a new record with reason "请求加对方为好友" is saved.
            var id: InviteMessage? = null
            val list = inviteMessgeDao.getMessagesList(lawyerThirdId)
            for (invite in list) {
                if (invite.from == username) {
                    id = invite
                }
            }
            val msg = InviteMessage()
            msg.memberthirdid = lawyerThirdId
            msg.from = username
            msg.time = System.currentTimeMillis()
            msg.status = InviteMesageStatus.BEAGREED
            if (id == null) {
                msg.reason = "请求加对方为好友"
                inviteMessgeDao.saveMessage(msg)
            } else {
                inviteMessgeDao.updateMessage(msg)
            }
            sendBroadcast(Intent(Constant.ACTION_CONTACT_CHANAGED_AGREED))
        }

        /**
         * A declined request changes no stored invite and sends no broadcast.
         */
        override fun onFriendRequestDeclined(s: String) {

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters both Hyphenate listeners, using the same lazy instances registered in
        // onCreate and initView.
        EMClient.getInstance().contactManager().removeContactListener(contactListener)
        EMClient.getInstance().removeConnectionListener(easeMobConnectionListener)
    }
}
