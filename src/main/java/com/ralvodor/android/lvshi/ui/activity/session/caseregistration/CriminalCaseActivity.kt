/*
 * Collects four answers for a criminal case and submits them with the client and lawyer GUIDs. Two
 * answers are picked from bottom popups that write straight into their TextViews. The other two
 * come from separate picker activities, which report back through RxBus events told apart by their
 * target string. The TextViews hold the current answers: submit and back both read them into the
 * string fields. Submit validates the answers, asks for confirmation and then sends them; on
 * success it broadcasts an exit event and closes.
 */
package com.ralvodor.android.lvshi.ui.activity.session.caseregistration

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.ralvodor.android.lvshi.R
import com.ralvodor.android.lvshi.javabean.CommonListSelectBean
import com.ralvodor.android.lvshi.javabean.CommonModel
import com.ralvodor.android.lvshi.javabean.ProgressiveStageBean
import com.ralvodor.android.lvshi.javabean.RxPostBean
import com.ralvodor.android.lvshi.retrofit.CommonConsumer
import com.ralvodor.android.lvshi.retrofit.RetrofitManager
import com.ralvodor.android.lvshi.ui.activity.BaseActivity
import com.ralvodor.android.lvshi.ui.view.dialog.BottomSinglePopupWindow
import com.ralvodor.android.lvshi.ui.view.dialog.ConfirmDialog
import com.ralvodor.android.lvshi.utils.CommonUtil
import com.ralvodor.android.lvshi.utils.RxBus
import com.ralvodor.android.lvshi.utils.RxUtil
import com.ralvodor.android.lvshi.utils.SharedPreferencesUtil
import com.ralvodor.android.lvshi.utils.ToastHelper

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_criminal_case.*

/**
 * 刑事案填写界面
 * Criminal details
 */
class CriminalCaseActivity : BaseActivity(), View.OnClickListener {

    // The last issue selection received from CommonListSelectActivity; its selectName is what
    // tv_issues_involved shows.
    var commonListSelectBean: CommonListSelectBean? = null
    // Index received with the last issue selection, or -1 before any. It is sent back as
    // "ParentIndex" each time the issue picker is opened.
    var itemIndex = -1
    // The last stage selection received from ProgressiveStageActivity. It is passed back as
    // "ParentDataBundle" when that picker is reopened.
    var progressiveStageBean: ProgressiveStageBean? = null
    //用户GUID
    private var memberGuid: String? = null
    // Read from shared preferences with "" as the default, so it is non-null after initData even
    // when nothing is stored.
    private var lawyerGuid: String? = null

    // Snapshots of the four TextViews. They are refreshed by canBack and by the submit click, and
    // sendCriminal reads them rather than the views.
    private var needMeet = ""
    private var progressiveStage = ""
    private var issuesInvolved = ""
    private var litigantCloseRelatives = ""

    // Both popups are built with the same option string, and their listeners copy the chosen value
    // into the matching TextView.
    private var needMeetDialog: BottomSinglePopupWindow? = null
    private var litigantCloseRelativesDialog: BottomSinglePopupWindow? = null

    // Confirms submission; its OK button is the only path to sendCriminal.
    private var submitDialog: ConfirmDialog? = null
    private var backDialog: ConfirmDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_criminal_case)
        initData()
    }

    // Wires every click target to onClick, builds all popups and dialogs once, and subscribes to
    // picker results. Everything here must run before any click can reach onClick.
    private fun initData() {
        tv_title.text = getString(R.string.criminal)
        iv_back.setOnClickListener(this)

        rl_need_meet.setOnClickListener(this)
        rl_progressive_stage.setOnClickListener(this)
        rl_issues_involved.setOnClickListener(this)
        rl_litigant_close_relatives.setOnClickListener(this)
        tv_submit.setOnClickListener(this)

        memberGuid = intent.getStringExtra("memberGuid")
        lawyerGuid = SharedPreferencesUtil.get(this, "lawyer_guid", "")

        needMeetDialog = BottomSinglePopupWindow(context, "\u662f\u5426")
        needMeetDialog?.initData()
        needMeetDialog?.setPopWindowListener(object : BottomSinglePopupWindow.PopWindowListener {
            override fun onPopSelected(selectValue: String) {
                tv_need_meet.text = selectValue
            }

        })

        litigantCloseRelativesDialog = BottomSinglePopupWindow(context, "\u662f\u5426")
        litigantCloseRelativesDialog?.initData()
        litigantCloseRelativesDialog?.setPopWindowListener(object : BottomSinglePopupWindow.PopWindowListener {
            override fun onPopSelected(selectValue: String) {
                tv_litigant_close_relatives.text = selectValue
            }
        })

        // Handles results posted by the two picker activities. Events with any other target are
        // ignored here.
        addRxBusSubscribe(RxPostBean::class.java, Consumer {
            if ("CommonListSelectActivity" == it.target) {
                commonListSelectBean = it.objectValue as CommonListSelectBean?
                itemIndex = it.index
                // The UI update is wrapped in runOnUiThread, so it reaches the main thread
                // whatever thread the event arrives on.
                runOnUiThread { tv_issues_involved.text = commonListSelectBean?.selectName }
            } else if ("ProgressiveStageActivity" == it.target) {
                progressiveStageBean = it.objectValue as ProgressiveStageBean?
                runOnUiThread {
                    // For the trial stage the sub-choice (selectName) is shown; for every other
                    // stage the stage name itself is shown.
                    if (getString(R.string.trial_stage) == progressiveStageBean?.itemName) {
                        tv_progressive_stage.text = progressiveStageBean?.selectName
                    } else {
                        tv_progressive_stage.text = progressiveStageBean?.itemName
                    }
                }

            }
        })

        submitDialog = ConfirmDialog(context, getString(R.string.case_submit_tip), getString(R.string.no), getString(R.string.yes))
        submitDialog?.setOkClickListener(object : ConfirmDialog.OkClickListener {
            override fun setOkClickListener() {
                sendCriminal()
            }
        })

        // Asks the user to confirm leaving once some answer is filled in; OK finishes without
        // saving.
        backDialog = ConfirmDialog(context, getString(R.string.case_back_tip))
        backDialog?.setOkClickListener(object : ConfirmDialog.OkClickListener {
            override fun setOkClickListener() {
                finish()
            }
        })

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Same rule as onBackPressed: leave at once when the form is empty, otherwise confirm
            // first.
            R.id.iv_back -> {
                if (canBack()) {
                    finish()
                } else {
                    if (backDialog?.isShowing!!.not()) {
                        backDialog?.show()
                    }
                }
            }
            R.id.rl_need_meet -> {
                if (needMeetDialog?.isShowing!!.not()) {
                    needMeetDialog?.show(ll_criminal_case)
                }
            }
            // Opens the stage picker with the current selection, which is null before the first
            // pick. The result arrives through the RxBus subscription, not through an activity
            // result.
            R.id.rl_progressive_stage -> {
                val intentChooseParentData = Intent(context, ProgressiveStageActivity::class.java)
                val bundleData = Bundle()
                bundleData.putSerializable("ParentDataBundle", progressiveStageBean)
                intentChooseParentData.putExtras(bundleData)
                startActivity(intentChooseParentData)
            }
            // The result comes back through the RxBus event targeted "CommonListSelectActivity".
            R.id.rl_issues_involved -> {
                startActivity(Intent(context, CommonListSelectActivity::class.java)
                        .putExtra("ParentIndex", itemIndex)
                        .putExtra("ParentDataType", "\u6d89\u53ca\u95ee\u9898"))
            }
            R.id.rl_litigant_close_relatives -> {
                if (litigantCloseRelativesDialog?.isShowing!!.not()) {
                    litigantCloseRelativesDialog?.show(ll_criminal_case)
                }
            }
            // Takes the snapshot that sendCriminal will use after the user confirms.
            R.id.tv_submit -> {
                needMeet = tv_need_meet.text.toString()
                progressiveStage = tv_progressive_stage.text.toString()
                issuesInvolved = tv_issues_involved.text.toString()
                litigantCloseRelatives = tv_litigant_close_relatives.text.toString()
                // Checks run in screen order and stop at the first empty field. For example, with
                // only the stage left blank, only the stage prompt is shown.
                if (TextUtils.isEmpty(needMeet)) {
                    ToastHelper.showShort(getString(R.string.please_select_need_meet))
                    return
                }
                if (TextUtils.isEmpty(progressiveStage)) {
                    ToastHelper.showShort(getString(R.string.please_select_progressive_stage))
                    return
                }
                if (TextUtils.isEmpty(issuesInvolved)) {
                    ToastHelper.showShort(getString(R.string.please_select_issues_involved))
                    return
                }
                if (TextUtils.isEmpty(litigantCloseRelatives)) {
                    ToastHelper.showShort(getString(R.string.please_select_litigant_close_relatives))
                    return
                }
                // The check keeps repeated taps from opening the dialog twice.
                if (submitDialog?.isShowing!!.not()) {
                    submitDialog?.show()
                }
            }
        }
    }


    override fun onBackPressed() {
        if (canBack()) {
            super.onBackPressed()
        } else {
            if (backDialog?.isShowing!!.not()) {
                backDialog?.show()
            }
        }
    }

    // Returns true only when all four answers are empty. Even one filled field makes back
    // navigation go through backDialog.
    private fun canBack(): Boolean {
        needMeet = tv_need_meet.text.toString()
        progressiveStage = tv_progressive_stage.text.toString()
        issuesInvolved = tv_issues_involved.text.toString()
        litigantCloseRelatives = tv_litigant_close_relatives.text.toString()
        return TextUtils.isEmpty(needMeet) && TextUtils.isEmpty(progressiveStage)
                && TextUtils.isEmpty(issuesInvolved) && TextUtils.isEmpty(litigantCloseRelatives)
    }

    // Runs only from submitDialog's OK, after onClick has validated and snapshotted the four
    // fields.
    private fun sendCriminal() {
        if (!CommonUtil.isNetworkConnected(context)) {
            ToastHelper.showShort(getString(R.string.network_not_available_title))
            return
        }
        // Without a client GUID no request is sent and the loading dialog is never shown.
        if (TextUtils.isEmpty(memberGuid)) {
            ToastHelper.showShort(getString(R.string.customer_information_error_title))
            return
        }
        showDialog()
        //是否需要会见
        val hasMeet = if (getString(R.string.yes) == needMeet) "1" else "0"
        val closeRelatives = if (getString(R.string.yes) == litigantCloseRelatives) "1" else "0"
        // The stage and issues are sent as the display text captured from the views, not as ids
        // from the selection beans.
        addSubscription(RetrofitManager.service.sendCriminal(memberGuid!!, lawyerGuid!!, hasMeet,
                progressiveStage, issuesInvolved, closeRelatives)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribeWith(object : CommonConsumer<String>() {
                    override fun onCustomNext(commonModel: CommonModel<out String>) {
                        hideDialog()
                        // A non-zero state means the request failed: the server message is shown
                        // and the screen stays open so the user can retry.
                        if (commonModel.state != 0) {
                            ToastHelper.showShort(commonModel.des)
                        } else {
                            // Notifies the other case-registration screens listening for
                            // "exitCaseRegistration" before this one finishes.
                            val rxPostBean = RxPostBean()
                            rxPostBean.target = "exitCaseRegistration"
                            RxBus.getDefault().post(rxPostBean)
                            finish()
                        }
                    }
                }))
    }

    // Dismisses any popup or dialog still showing, and the loading dialog, so none outlives the
    // activity's window.
    override fun onDestroy() {
        super.onDestroy()
        if (needMeetDialog?.isShowing!!) {
            needMeetDialog?.dismiss()
        }
        if (litigantCloseRelativesDialog?.isShowing!!) {
            litigantCloseRelativesDialog?.dismiss()
        }
        if (submitDialog?.isShowing!!) {
            submitDialog?.dismiss()
        }
        if (backDialog?.isShowing!!) {
            backDialog?.dismiss()
        }
        hideDialog()
    }
}
