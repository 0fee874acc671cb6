/*
 * Shows the about screen with the installed version name, and asks the server for version info on
 * open and on each tap of the update text. When the returned inner version is higher than the
 * installed version code, it shows a red dot and an update dialog. Confirming that dialog
 * downloads the apk into external storage while the shared, lazily created download dialog shows
 * progress. When the download completes, the file is installed only if its package name and
 * signature set match the running app; otherwise it is deleted.
 */
package com.ralvodor.android.lvshi.ui.activity.my

import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvodor.android.lvshi.R
import com.ralvodor.android.lvshi.javabean.CommonModel
import com.ralvodor.android.lvshi.javabean.VersionBean
import com.ralvodor.android.lvshi.retrofit.CommonConsumer
import com.ralvodor.android.lvshi.retrofit.RetrofitManager
import com.ralvodor.android.lvshi.ui.activity.BaseActivity
import com.ralvodor.android.lvshi.ui.view.dialog.DownloadDialog
import com.ralvodor.android.lvshi.ui.view.dialog.VersionUpdateDialog
import com.ralvodor.android.lvshi.utils.CommonUtil
import com.ralvodor.android.lvshi.utils.RxUtil
import com.ralvodor.android.lvshi.utils.ToastHelper
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import java.io.File

/**
 * @description     关于我们
 */
class AboutActivity : BaseActivity(), View.OnClickListener {

    private var iv_back: ImageView? = null//返回
    private var tv_title: TextView? = null//标题文本
    private var tv_version: TextView? = null//版本号
    private var tv_version_update: TextView? = null//版本更新
    private var tv_about_us_content_one: TextView? = null//关于我们内容一
    private var tv_about_us_content_two: TextView? = null//关于我们内容二
    /**
     * Set to visible only when the server reports a higher inner version, and to gone when it does
     * not; left untouched when the state is non-zero or the data is null.
     */
    internal var iv_new_session: ImageView? = null//新版本小红点
    /**
     * Replaced with a new instance on each check that finds a newer version, and its ensure
     * listener captures that check's data.
     */
    internal var updateDialog: VersionUpdateDialog? = null//版本更新弹窗
    /**
     * Built on first access and reused for every download, so the same fragment instance is shown
     * again each time, which is why show() is guarded by isAdded.
     */
    internal val downloadDialog: DownloadDialog by lazy { DownloadDialog.newInstance() }//apk下载弹窗

    /**
     * 初始化活动
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_ralvodor)
        initView()
        //检查版本更新
        checkUpdateVersion()
    }

    /**
     * 检查版本更新
     */
    private fun checkUpdateVersion() {
        // Runs from onCreate and again on every tap of the update text, so each tap sends a new
        // request; the subscription is registered through addSubscription and the result is
        // handled in onCustomNext.
        addSubscription(RetrofitManager.service
                .checkVersionUpdate("ls", "Android")
                .compose(RxUtil.rxSchedulerHelper<CommonModel<VersionBean>>())
                .subscribeWith(object : CommonConsumer<VersionBean>() {
                    /**
                     * 处理自定义网络请求结果监听
                     * @param commonModel
                     */
                    override fun onCustomNext(commonModel: CommonModel<out VersionBean>) {
                        //判断网络请求状态
                        if (commonModel.state == 0) {//成功
                            //请求参数
                            val data = commonModel.data
                            // A successful state with null data changes nothing on screen.
                            if (data != null) {
                                //判断是否需要更新弹窗
                                if (data.innerVersion > CommonUtil.getVersionCode(context)) {
                                    //显示小红点
                                    iv_new_session?.visibility = View.VISIBLE
                                    // Reached only when innerVersion is greater than the local
                                    // version code, for example 12 against 11; equal values such
                                    // as 11 against 11 take the else branch and hide the dot.
                                    updateDialog = VersionUpdateDialog.newInstance(data.description, data.isForce)
                                    //设置内容
                                    updateDialog?.setEnsureListener(object : VersionUpdateDialog.OnClickListener {
                                        //确定
                                        override fun onEnsureClick() {
                                            //下载更新
                                            doDownload(data.saveAddress)
                                            //显示下载dialog
                                            supportFragmentManager.executePendingTransactions()
                                            // executePendingTransactions runs first so that a
                                            // show() committed by an earlier tap is already
                                            // applied and isAdded reports it; this avoids adding
                                            // the same fragment twice.
                                            if (!downloadDialog.isAdded) {
                                                downloadDialog.show(supportFragmentManager, "downloadDialog")
                                            }
                                        }

                                        //取消
                                        override fun onCancelClick() {
                                        }
                                    })
                                    //显示更新弹窗
                                    updateDialog?.let { dialog ->
                                        supportFragmentManager.executePendingTransactions()
                                        // Same guard as for the download dialog, applied to the
                                        // update dialog, which is created fresh on each successful
                                        // check.
                                        if (!dialog.isAdded) {
                                            dialog.show(supportFragmentManager, "dialog")
                                        }
                                    }
                                } else {
                                    //隐藏小红点
                                    iv_new_session?.visibility = View.GONE
                                }
                            }
                        } else {//失败
                            // Shown for any non-zero state from the server.
                            ToastHelper.showShort("已经是最新版本")
                        }
                    }
                }))
    }

    //下载更新
    internal fun doDownload(url: String) {
        // Initializes the downloader with the context before getImpl() is used; this is called on
        // every download.
        FileDownloader.setup(context)
        val time = System.currentTimeMillis()
        // The current time in milliseconds makes each file name distinct, for example time 123
        // gives "<external root>/lvshi123.apk".
        val path = Environment.getExternalStorageDirectory().absolutePath + "/lvshi" + time + ".apk"
        // The task starts only when start() is called at the end of the chain; all callbacks drive
        // the shared downloadDialog.
        FileDownloader.getImpl().create(url)
                .setPath(path)
                .setListener(object : FileDownloadListener() {
                    override fun warn(task: BaseDownloadTask?) {

                    }

                    override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                    }

                    override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                    }

                    override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                        // Both byte counts are widened to Long before the dialog receives them.
                        downloadDialog.setProgress(soFarBytes.toLong(), totalBytes.toLong())
                    }

                    override fun error(task: BaseDownloadTask?, e: Throwable?) {
                        e?.printStackTrace()
                        // dismissAllowingStateLoss lets the dismissal go through without throwing
                        // if the activity state has already been saved when this callback fires.
                        downloadDialog.dismissAllowingStateLoss()
                    }

                    override fun completed(task: BaseDownloadTask?) {
                        // The dialog closes before the file is checked, so verification and
                        // install happen with no progress dialog on screen.
                        downloadDialog.dismissAllowingStateLoss()
                        //完成时，判断该文件是否存在且与当前应用签名一致，满足时执行安装
                        val file = File(path)
                        // If the file is missing, nothing is installed and no message is shown.
                        if (file.exists()) {
                            if (hasSameSigner(file)) {
                                CommonUtil.installApp(context, file)
                            } else {
                                // A file whose package or signatures do not match is removed
                                // rather than left in storage.
                                file.delete()
                            }
                        }
                    }
                }).start()
    }

    //校验安装包的包名及签名与当前应用一致
    @Suppress("DEPRECATION")
    private fun hasSameSigner(file: File): Boolean {
        // Any exception during the lookup counts as a mismatch and returns false.
        return try {
            val pm = packageManager
            // A null result means the file could not be read as a package archive, so it is
            // rejected.
            val archive = pm.getPackageArchiveInfo(file.absolutePath, PackageManager.GET_SIGNATURES) ?: return false
            if (archive.packageName != packageName) return false
            val installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
            val archiveSigs = archive.signatures ?: return false
            val installedSigs = installed.signatures ?: return false
            // The signatures are compared as sets, so order and duplicates are ignored, for
            // example {A} against {A} passes and {A,B} against {A} fails; an empty archive list is
            // rejected even if the installed list is also empty.
            archiveSigs.isNotEmpty() && archiveSigs.toSet() == installedSigs.toSet()
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 初始化控件
     */
    private fun initView() {
        // The casts throw if the layout holds different view types; after this the nullable fields
        // are set for the life of the activity.
        iv_back = findViewById<View>(R.id.iv_back) as ImageView
        tv_title = findViewById<View>(R.id.tv_title) as TextView
        tv_version = findViewById<View>(R.id.tv_version) as TextView
        tv_version_update = findViewById<View>(R.id.tv_version_update) as TextView
        tv_about_us_content_one = findViewById<View>(R.id.tv_about_us_content_one) as TextView
        tv_about_us_content_two = findViewById<View>(R.id.tv_about_us_content_two) as TextView
        iv_new_session = findViewById<View>(R.id.iv_new_session) as ImageView

        tv_title?.text = getString(R.string.about_ralvodor_title)
        //版本号
        val versionName = CommonUtil.getVersionName(context)
        if (!TextUtils.isEmpty(versionName)) {
            // For example, a version name of "1.2.0" shows "Version 1.2.0"; an empty name leaves
            // the layout's text in place.
            tv_version?.text = "Version $versionName"
        }
        // Two full-width spaces are prepended as a first-line paragraph indent.
        tv_about_us_content_one?.text = "　　" + getString(R.string.about_us_text_one_title)

        // Both views share this activity's onClick, which branches on the view id.
        iv_back?.setOnClickListener(this)
        tv_version_update?.setOnClickListener(this)
    }

    /**
     * 点击事件
     * @param view view
     */
    override fun onClick(view: View) {
        // Clicks from any other id are ignored.
        when (view.id) {
            R.id.iv_back ->
                //返回
                this.finish()
            R.id.tv_version_update -> {
                //重新请求版本信息
                checkUpdateVersion()
            }
        }
    }
}
