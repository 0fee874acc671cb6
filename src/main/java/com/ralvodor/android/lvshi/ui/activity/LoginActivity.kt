/*
 * Runs the login screen and its phone-and-password sign-in. A tap on login checks the input, then
 * calls the login endpoint. State 0 logs into the chat SDK, saves the user profile to shared
 * preferences and opens the main screen. States -2 and -3 open one of two profile-completion
 * screens. Any other state only shows the server message. On create, the screen fetches the
 * hotline text; on every resume it checks for an update, unless the update or download dialog is
 * already showing. An accepted update downloads an APK with progress and installs it only when its
 * package name and signing certificates match the installed app.
 */
package com.ralvodor.android.lvshi.ui.activity

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Environment
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.ralvodor.android.lvshi.R
import com.ralvodor.android.lvshi.javabean.CommonModel
import com.ralvodor.android.lvshi.javabean.LoginBean
import com.ralvodor.android.lvshi.javabean.VersionBean
import com.ralvodor.android.lvshi.retrofit.CommonConsumer
import com.ralvodor.android.lvshi.retrofit.RetrofitManager
import com.ralvodor.android.lvshi.ui.view.dialog.DownloadDialog
import com.ralvodor.android.lvshi.ui.view.dialog.VersionUpdateDialog
import com.ralvodor.android.lvshi.utils.CommonUtil
import com.ralvodor.android.lvshi.utils.MobclickAgentUtils
import com.ralvodor.android.lvshi.utils.RxUtil
import com.ralvodor.android.lvshi.utils.SharedPreferencesUtil
import com.ralvodor.android.lvshi.utils.StringUtils
import com.ralvodor.android.lvshi.utils.ToastHelper
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader

import java.io.File

/**
 * Acts as the click listener for its own views, so every click is routed through the single
 * onClick dispatcher below.
 */
class LoginActivity : BaseActivity(), View.OnClickListener {

    /**
     * The view references stay null until initView fills them, so the !! uses elsewhere rely on
     * onCreate having run first.
     */
    private var et_username: EditText? = null
    private var et_password: EditText? = null
    private var iv_logo: ImageView? = null
    private var iv_edit_close: ImageView? = null
    private var iv_edit_eye: ImageView? = null
    private var tv_login: TextView? = null
    private var tv_register: TextView? = null
    private var tv_forget_password: TextView? = null
    private var tv_customer_hotline: TextView? = null
    private var iv_line: ImageView? = null

    /**
     * Whether the password is shown in plain text; false matches the masked state and the no-eye
     * icon set in initView.
     */
    private var showEye = false

    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always more than 2000 ms away.
     */
    private var firstTime: Long = 0

    /**
     * Kept after being shown so that onResume can tell whether the update prompt is still on
     * screen.
     */
    var updateDialog: VersionUpdateDialog? = null
    /**
     * Created on first access and reused, so the listener in doDownload and onResume refer to the
     * same dialog instance.
     */
    internal val downloadDialog by lazy { DownloadDialog.newInstance() }
    /**
     * Assigned only once the chat login succeeds.
     */
    var sharedPreferences: SharedPreferences? = null

    /**
     * The layout must be set before initView looks up views, and the hotline fetch comes after so
     * its result can reach tv_customer_hotline.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        initView()
        fetchHotLine()
    }

    /**
     * 登录
     * @param phone 手机号
     * @param password 密码
     */
    private fun doLogin(phone: String, password: String) {

        // The progress dialog is opened by onClick before this call. Each non-zero state hides it
        // here, while state 0 hands off to easeMobLogin, which hides it there.
        addSubscription(RetrofitManager.service.doLogin(phone, password)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribeWith(object : CommonConsumer<LoginBean>() {
                    override fun onCustomNext(commonModel: CommonModel<out LoginBean>) {
                        // Branches on the server state: 0 means a full login; -2 and -3 send the
                        // user to the first or second profile-completion screen; anything else
                        // shows only the message in des.
                        when (commonModel.state) {
                            0 -> {
                                val data = commonModel.data as LoginBean?
                                if (data != null) {
                                    easeMobLogin(data)
                                }
                            }
                            -2 -> {
                                hideDialog()
                                ToastHelper.showShort(commonModel.des)
                                // The extras are read by the target screen under these exact keys.
                                // MemberGuid is added only when the response carries data.
                                val intent = Intent(context, PerfectInformationFirstActivity::class.java)
                                intent.putExtra("fromType", "login")
                                intent.putExtra("MemberMoblie", phone)
                                val data = commonModel.data as LoginBean?
                                if (data != null) {
                                    intent.putExtra("MemberGuid", data.userInfo.memberGuid)
                                }
                                startActivity(intent)
                            }
                            -3 -> {
                                hideDialog()
                                ToastHelper.showShort(commonModel.des)
                                val intent = Intent(context, PerfectInformationSecondActivity::class.java)
                                intent.putExtra("fromType", "login")
                                intent.putExtra("MemberMoblie", phone)
                                val data = commonModel.data as LoginBean?
                                if (data != null) {
                                    intent.putExtra("MemberGuid", data.userInfo.memberGuid)
                                }
                                startActivity(intent)
                            }
                            else -> {
                                hideDialog()
                                ToastHelper.showShort(commonModel.des)
                            }
                        }
                    }
                }))
    }

    /**
     * Logs into the chat server with memberThirdId as the user name and a fixed password. onError
     * moves its UI work onto the UI thread with runOnUiThread, while onSuccess runs its steps
     * directly in the callback.
     */
    private fun easeMobLogin(loginBean: LoginBean) {
        // 调用sdk登录方法登录聊天服务器
        EMClient.getInstance().login(loginBean.userInfo.memberThirdId, "000000", object : EMCallBack {

            override fun onSuccess() {
                EMClient.getInstance().chatManager().loadAllConversations()

                // Writes the marker "0" under the LoginSuccess key in a private preferences file
                // of the same name.
                sharedPreferences = context.getSharedPreferences("LoginSuccess", Context.MODE_PRIVATE)
                sharedPreferences?.edit()?.putString("LoginSuccess", "0")?.apply()

                // Saves the profile fields under the lawyer_* keys, so later screens can read them
                // without logging in again.
                SharedPreferencesUtil.put(context, "lawyer_guid", loginBean.userInfo.memberGuid) // 律师guid
                SharedPreferencesUtil.put(context, "lawyer_third_id", loginBean.userInfo.memberThirdId) // 律师第三方id
                SharedPreferencesUtil.put(context, "lawyer_avatar_url", loginBean.userInfo.memberPersonalPic) // 律师头像
                SharedPreferencesUtil.put(context, "lawyer_mobile", loginBean.userInfo.memberMoblie) // 律师手机号
                SharedPreferencesUtil.put(context, "lawyer_name", loginBean.userInfo.memberName) // 律师姓名
                SharedPreferencesUtil.put(context, "lawyer_real_name", loginBean.userInfo.memberRealName)
                SharedPreferencesUtil.put(context, "lawyer_authority_guid", loginBean.userInfo.authorityGuid)
                SharedPreferencesUtil.put(context, "lawyer_bank_no", loginBean.userInfoAttribute.lawBankNo)  // 律师银行卡号

                hideDialog()
                startActivity(Intent(context, MainActivity::class.java))
                // finish removes this screen, so pressing back in MainActivity does not return to
                // login.
                finish()
            }

            override fun onError(code: Int, message: String) {
                runOnUiThread {
                    hideDialog()
                    ToastHelper.showShort("登陆失败$message")
                }
            }

            override fun onProgress(progress: Int, status: String) {
            }
        })
    }

    /**
     * Compares the server's innerVersion with the installed version code. For example,
     * innerVersion 12 against an installed 11 leads to a prompt, while 11 against 11 does not. Any
     * non-zero state is ignored.
     */
    private fun checkUpdateVersion() {
        addSubscription(RetrofitManager.service.checkVersionUpdate("ls", "Android")
                .compose(RxUtil.rxSchedulerHelper())
                .subscribeWith(object : CommonConsumer<VersionBean>() {
                    override fun onCustomNext(commonModel: CommonModel<out VersionBean>) {
                        when (commonModel.state) {
                            0 -> {
                                val data = commonModel.data as VersionBean?
                                if (data != null) {
                                    if (data.innerVersion > CommonUtil.getVersionCode(context)) {
                                        // Skips the prompt when the user already cancelled this
                                        // same version string, which onCancelClick stores. This
                                        // return leaves only onCustomNext.
                                        if (SharedPreferencesUtil.getUpdateVersion(context) == data.version) return
                                        // isForce is passed on to the dialog, which decides how it
                                        // is used.
                                        updateDialog = VersionUpdateDialog.newInstance(data.description, data.isForce)
                                        if (updateDialog != null) {
                                            updateDialog!!.setEnsureListener(object : VersionUpdateDialog.OnClickListener {
                                                override fun onEnsureClick() {
                                                    doDownload(data.saveAddress)
                                                    // Flushing pending fragment transactions makes
                                                    // isAdded reflect any earlier show, so a second tap
                                                    // cannot add the dialog twice.
                                                    supportFragmentManager.executePendingTransactions()
                                                    if (!downloadDialog.isAdded) {
                                                        downloadDialog.show(supportFragmentManager, "downloadDialog")
                                                    }
                                                }

                                                override fun onCancelClick() {
                                                    //更新缓存的版本号
                                                    SharedPreferencesUtil.setUpdateVersion(context, data.version)
                                                }
                                            })
                                        }
                                        if (updateDialog != null) {
                                            // This uses the same flush-then-check as above.
                                            // onResume can call checkUpdateVersion again, so a
                                            // repeated request must not stack a second copy of the
                                            // dialog.
                                            supportFragmentManager.executePendingTransactions()
                                            if (!updateDialog!!.isAdded) {
                                                updateDialog!!.show(supportFragmentManager, "dialog")
                                            }
                                        }
                                    }
                                }
                            }
                            else -> {
                            }
                        }
                    }
                }))
    }

    /**
     * Each download gets a unique file name from the current time in milliseconds,
     * lvshi<millis>.apk in the root of external storage, so earlier downloads are never
     * overwritten. The listener then drives the shared downloadDialog.
     */
    internal fun doDownload(url: String) {
        // The downloader is set up with the context before getImpl is used.
        FileDownloader.setup(context)
        val currentTimeMillis = System.currentTimeMillis()
        val path = Environment.getExternalStorageDirectory().absolutePath + "/lvshi" + currentTimeMillis + ".apk"

        FileDownloader.getImpl().create(url)
                .setPath(path)
                .setListener(object : FileDownloadListener() {
                    override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {

                    }

                    override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                        // The byte counts are widened to Long for the dialog's progress display.
                        downloadDialog.setProgress(soFarBytes.toLong(), totalBytes.toLong())
                    }

                    override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                    }

                    // The dialog is dismissed first, and installation is attempted only if the
                    // file exists at the path set above.
                    override fun completed(task: BaseDownloadTask?) {
                        downloadDialog.dismissAllowingStateLoss()
                        val file = File(path)
                        if (file.exists()) {
                            // An APK that fails the signature check is deleted rather than
                            // installed.
                            if (hasSameSignature(file)) {
                                CommonUtil.installApp(context, file)
                            } else {
                                file.delete()
                            }
                        }
                    }

                    // On error, the dialog is dismissed with no retry, and the user can start
                    // again from the next update prompt.
                    override fun error(task: BaseDownloadTask?, e: Throwable?) {
                        e?.printStackTrace()
                        downloadDialog.dismissAllowingStateLoss()
                    }

                    override fun warn(task: BaseDownloadTask?) {

                    }
                })
                .start()
    }

    /**
     * Returns false if the archive cannot be parsed, if its package name differs from this app, or
     * if either signature array is null or the archive's is empty. Otherwise it compares the two
     * sets of signature strings, so order and duplicates do not matter; for example, archive {A}
     * against installed {A} gives true, and {A} against {A, B} gives false.
     */
    private fun hasSameSignature(file: File): Boolean {
        val pm = context.packageManager
        val archive = pm.getPackageArchiveInfo(file.absolutePath, PackageManager.GET_SIGNATURES) ?: return false
        if (archive.packageName != context.packageName) return false
        val installed = pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
        val archiveSignatures = archive.signatures
        val installedSignatures = installed.signatures
        if (archiveSignatures == null || installedSignatures == null || archiveSignatures.isEmpty()) return false
        return archiveSignatures.map { it.toCharsString() }.toSet() == installedSignatures.map { it.toCharsString() }.toSet()
    }

    /**
     * Must run after setContentView. Loading the no-eye icon here keeps the icon in step with the
     * initial value of showEye.
     */
    private fun initView() {
        et_username = findViewById(R.id.et_username)
        et_password = findViewById(R.id.et_password)
        iv_logo = findViewById(R.id.iv_logo)
        iv_edit_close = findViewById(R.id.iv_edit_close)
        iv_edit_eye = findViewById(R.id.iv_edit_eye)
        tv_login = findViewById(R.id.tv_login)
        tv_register = findViewById(R.id.tv_register)
        tv_forget_password = findViewById(R.id.tv_forget_password)
        tv_customer_hotline = findViewById(R.id.tv_customer_hotline)
        iv_line = findViewById(R.id.iv_line)

        Glide.with(context).load(R.drawable.icon_edit_no_eye).into(iv_edit_eye!!)

        iv_edit_close!!.setOnClickListener(this)
        iv_edit_eye!!.setOnClickListener(this)
        tv_login!!.setOnClickListener(this)
        tv_register!!.setOnClickListener(this)
        tv_forget_password!!.setOnClickListener(this)

        et_username!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The clear button is shown only while the username has text. INVISIBLE keeps its
                // layout space, so the field does not shift.
                if (TextUtils.isEmpty(et_username!!.text.toString()) || et_username!!.length() <= 0) {
                    iv_edit_close!!.visibility = View.INVISIBLE
                } else {
                    iv_edit_close!!.visibility = View.VISIBLE
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

    }

    /**
     * Dispatches on the view id. Any id not listed falls through to the empty else branch.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_edit_close -> et_username!!.text.clear()
            R.id.iv_edit_eye -> {
                // Each tap flips the state. setSelection moves the cursor back to the end after
                // the input type changes.
                showEye = !showEye
                if (showEye) {
                    Glide.with(context).load(R.drawable.icon_edit_eye).into(iv_edit_eye!!)
                    et_password!!.inputType = InputType.TYPE_CLASS_TEXT
                    et_password!!.setSelection(et_password!!.length())
                } else {
                    Glide.with(context).load(R.drawable.icon_edit_no_eye).into(iv_edit_eye!!)
                    // Adding TYPE_TEXT_VARIATION_PASSWORD to the text class masks the characters
                    // again.
                    et_password!!.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    et_password!!.setSelection(et_password!!.length())
                }
            }
            R.id.tv_login -> {
                // The checks run in order: network, empty username, mobile format, empty password.
                // The first failure shows a toast and returns before any request is made.
                if (!CommonUtil.isNetworkConnected(context)) {
                    ToastHelper.showShort(getString(R.string.network_not_available_title))
                    return
                }
                // Both values are trimmed, so input made only of spaces counts as empty.
                val username = et_username!!.text.toString().trim()
                val password = et_password!!.text.toString().trim()

                if (TextUtils.isEmpty(username)) {
                    ToastHelper.showShort(getString(R.string.login_input_username))
                    return
                } else if (!StringUtils.isMobile(username)) {
                    ToastHelper.showShort(getString(R.string.login_input_correct_username))
                    et_username!!.requestFocus()
                    return
                }

                if (TextUtils.isEmpty(password)) {
                    ToastHelper.showShort(getString(R.string.login_input_password))
                    et_password!!.requestFocus()
                    return
                }

                // The analytics event is recorded before the progress dialog is shown and the
                // login request is sent.
                MobclickAgentUtils.onEvent(context, "al30001")
                showDialog()
                doLogin(username, password)
            }
            R.id.tv_register -> {
                MobclickAgentUtils.onEvent(context, "al30002")
                startActivity(Intent(context, RegisterActivity::class.java))
            }
            R.id.tv_forget_password -> startActivity(Intent(context, ForgetPassword::class.java))
            else -> {
            }
        }
    }

    /**
     * 获取客服电话
     */
    private fun fetchHotLine() {
        // On state 0, the returned data is appended to the customer_hotline label text. Any other
        // state leaves the label unchanged.
        addSubscription(RetrofitManager.service.fetchHotline("ls")
                .compose(RxUtil.rxSchedulerHelper())
                .subscribeWith(object : CommonConsumer<String>() {
                    override fun onCustomNext(commonModel: CommonModel<out String>) {
                        when (commonModel.state) {
                            0 -> tv_customer_hotline?.setText(resources.getString(R.string.customer_hotline)
                                    + commonModel.data as String?)
                            else -> {
                            }
                        }
                    }
                }))
    }

    /**
     * Two presses within 2000 ms close the screen. For example, a press at 10000 with firstTime 0
     * shows the toast and stores 10000; a press at 11500 differs by 1500 and calls finish. super
     * is not called here.
     */
    override fun onBackPressed() {
        val endTime = System.currentTimeMillis()
        if (endTime - firstTime > 2000) {
            firstTime = endTime
            ToastHelper.showShort(getString(R.string.exit_ralvodor_tips_title))
        } else {
            finish()
        }
    }

    /**
     * The update check runs on every resume, including a return from other screens. It is skipped
     * while either dialog is showing, so a new check cannot open a second prompt over one already
     * open.
     */
    override fun onResume() {
        super.onResume()
        if (updateDialog != null) {
            val dialog = updateDialog!!.dialog
            if (dialog != null && dialog.isShowing) {
                return
            }
        }
        // Reading downloadDialog here creates the lazy instance on the first resume, even if no
        // download has ever started.
        if (downloadDialog != null && downloadDialog.dialog != null && downloadDialog.dialog.isShowing) {
            return
        }

        checkUpdateVersion()
    }
}
