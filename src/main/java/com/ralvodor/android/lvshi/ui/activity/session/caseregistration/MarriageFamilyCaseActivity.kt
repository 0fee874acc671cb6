package com.ralvodor.android.lvshi.ui.activity.session.caseregistration

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.ralvodor.android.lvshi.R
import com.ralvodor.android.lvshi.javabean.CommonModel
import com.ralvodor.android.lvshi.javabean.RxPostBean
import com.ralvodor.android.lvshi.javabean.WhetherDivorceIntentBean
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

/**
 * Screen that collects two answers for a marriage and family case, whether there is a marriage
 * relationship and the divorce status, and submits them with the member and lawyer ids. The
 * divorce answer and its details arrive as a WhetherDivorceIntentBean over RxBus. Submitting and
 * leaving with unsaved answers both go through a confirmation dialog. After the server accepts,
 * the screen broadcasts an exit event and closes.
 */
class MarriageFamilyCaseActivity : BaseActivity(), View.OnClickListener {

    /**
     * Bottom picker whose selection is written straight into tv_whether_marriage_relationship; the
     * chosen value is only read back from that TextView.
     */
    private var marriageRelationshipContractDialog: BottomSinglePopupWindow? = null
    private var submitDialog: ConfirmDialog? = null
    private var backDialog: ConfirmDialog? = null
    /**
     * Refreshed from the TextViews by both onClick submit and canBack, so sendMarriage sees the
     * text as it was at the last submit tap.
     */
    private var whetherMarriagerelationship: String? = null
    private var whetherDivorce: String? = null

    private var memberGuid: String? = null
    private var lawyerGuid: String? = null

    /**
     * Set only by the RxBus subscriber in initData; sendMarriage reads isDivorce from it with !!,
     * so a divorce answer must have arrived before submission.
     */
    var whetherDivorceIntentBean: WhetherDivorceIntentBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_marriage_family_case)

        initData()
    }

    /**
     * 初始化
     */
    private fun initData() {
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = getString(R.string.marriage_family)

        val ivBack = findViewById<ImageView>(R.id.iv_back)
        ivBack.setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_whether_marriage_relationship).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_whether_divorce).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_submit).setOnClickListener(this)

        // If this extra is absent or empty, sendMarriage stops with a toast before any request.
        memberGuid = intent.getStringExtra("memberGuid")

        // Falls back to an empty string when no lawyer id is stored.
        lawyerGuid = SharedPreferencesUtil.get(this, "lawyer_guid", "")

        // The picker is built from the given string and its options are filled by initData before
        // a listener is attached.
        marriageRelationshipContractDialog = BottomSinglePopupWindow(context, "是否")
        marriageRelationshipContractDialog?.initData()
        marriageRelationshipContractDialog?.setPopWindowListener(object : BottomSinglePopupWindow.PopWindowListener{
            override fun onPopSelected(data: String) {
                val tvWhetherMarriageRelationship = findViewById<TextView>(R.id.tv_whether_marriage_relationship)
                tvWhetherMarriageRelationship.text = data
            }

        })

        // Every RxPostBean is delivered here, but only those targeted at
        // "MarriageFamilyCaseActivity" are handled; the cast expects objectValue to hold a
        // WhetherDivorceIntentBean. The TextView update is posted to the UI thread because views
        // may only be changed there.
        addRxBusSubscribe(RxPostBean::class.java, Consumer {
            if ("MarriageFamilyCaseActivity" == it.target){
                whetherDivorceIntentBean = it.objectValue as WhetherDivorceIntentBean?
                runOnUiThread {
                    // For example isDivorce true with divorceContent "X" shows "已离婚-X". Non-empty
                    // text in this view is what later lets submission pass its second check.
                    if (whetherDivorceIntentBean?.isDivorce!!){
                        val tvWhetherDivorce = findViewById<TextView>(R.id.tv_whether_divorce)
                        tvWhetherDivorce.text = "已离婚-" + whetherDivorceIntentBean?.divorceContent
                    } else{
                        val tvWhetherDivorce = findViewById<TextView>(R.id.tv_whether_divorce)
                        tvWhetherDivorce.text = "未离婚-" + whetherDivorceIntentBean?.divorceContent
                    }
                }
            }
        })

        // Only a confirmed tap on this dialog starts the network request in sendMarriage.
        submitDialog = ConfirmDialog(context,getString(R.string.case_submit_tip),getString(R.string.no),getString(R.string.yes))
        submitDialog?.setOkClickListener(object : ConfirmDialog.OkClickListener{
            override fun setOkClickListener() {
                sendMarriage()
            }

        })

        // Confirming leaves the screen and discards whatever was entered.
        backDialog = ConfirmDialog(context,getString(R.string.case_back_tip))
        backDialog?.setOkClickListener(object :ConfirmDialog.OkClickListener{
            override fun setOkClickListener() {
               finish()
            }

        })

    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_back -> {
                // Leaves at once only when both answers are still empty; any entered answer routes
                // through the back confirmation.
                if (canBack()){
                    finish()
                }else{
                    // The isShowing check keeps a second tap from showing the same dialog twice;
                    // the same guard is used for the picker and the submit dialog.
                    if (backDialog!!.isShowing != true){
                        backDialog!!.show()
                    }
                }

            }

            R.id.rl_whether_marriage_relationship -> {
                if (marriageRelationshipContractDialog!!.isShowing != true){
                    marriageRelationshipContractDialog!!.show(findViewById<LinearLayout>(R.id.ll_marriage_family_case))
                }
            }

            R.id.rl_whether_divorce -> {
                // The current bean, possibly null, is passed under "ParentDataBundle" so the
                // divorce screen can start from the earlier answers.
                val bundle = Bundle()
                bundle.putSerializable("ParentDataBundle",whetherDivorceIntentBean)
                val intent = Intent(context, WhetherDivorceActivity::class.java).putExtras(bundle)
                startActivity(intent)
            }

            R.id.tv_submit -> {
                val tvWhetherMarriageRelationship = findViewById<TextView>(R.id.tv_whether_marriage_relationship)
                whetherMarriagerelationship = tvWhetherMarriageRelationship.text.toString()
                val tvWhetherDivorce = findViewById<TextView>(R.id.tv_whether_divorce)
                whetherDivorce = tvWhetherDivorce.text.toString()
                // Checks run in order, marriage relationship first and then divorce; the first
                // empty one shows its toast and returns without opening the submit dialog.
                if (TextUtils.isEmpty(whetherMarriagerelationship)){
                    ToastHelper.showShort(getString(R.string.please_select_whether_marriage_relationship))
                    return
                }
                if (TextUtils.isEmpty(whetherDivorce)){
                    ToastHelper.showShort(getString(R.string.please_select_whether_divorce))
                    return
                }

                if (submitDialog!!.isShowing != true){
                    submitDialog!!.show()
                }
            }
        }
    }

    /**
     * Reports whether it is safe to leave without asking: true only when both TextViews are empty.
     * It also overwrites the two snapshot fields as a side effect.
     */
    private fun canBack():Boolean{
        val tvWhetherMarriageRelationship = findViewById<TextView>(R.id.tv_whether_marriage_relationship)
        whetherMarriagerelationship = tvWhetherMarriageRelationship.text.toString()
        val tvWhetherDivorce = findViewById<TextView>(R.id.tv_whether_divorce)
        whetherDivorce = tvWhetherDivorce.text.toString()

        if (TextUtils.isEmpty(whetherMarriagerelationship) && TextUtils.isEmpty(whetherDivorce)){
            return true
        }

        return false
    }

    /**
     * Stops with a toast, before the progress dialog is shown, when there is no network or no
     * member id. After showDialog, only the response callback hides it.
     */
    private fun sendMarriage() {
        if (!CommonUtil.isNetworkConnected(context)) {
            ToastHelper.showShort(getString(R.string.network_not_available_title))
            return
        }

        if (TextUtils.isEmpty(memberGuid)) {
            ToastHelper.showShort(getString(R.string.customer_information_error_title))
            return
        }

        showDialog()

        // These defaults are sent when the bean, its readySueDivorceBean or a single field is
        // missing or empty: empty text for the text fields and "0" for the debt and children flags.
        var typedDefendantDomicile = ""
        var typedCommonProperty = ""
        var typedCommonCredit = "0"
        var typedCommonBorrow = "0"
        var typedDivorceContent = ""

        // Each optional detail replaces its default only when non-empty, so a partly filled bean
        // still produces a full set of arguments.
        if (whetherDivorceIntentBean != null){
            if (!TextUtils.isEmpty(whetherDivorceIntentBean?.divorceContent)){
                typedDivorceContent = whetherDivorceIntentBean?.divorceContent!!
            }

            if (whetherDivorceIntentBean?.readySueDivorceBean != null){
                if (!TextUtils.isEmpty(whetherDivorceIntentBean?.readySueDivorceBean?.defendantDomicile)){
                    typedDefendantDomicile = whetherDivorceIntentBean?.readySueDivorceBean?.defendantDomicile!!
                }

                if (!TextUtils.isEmpty(whetherDivorceIntentBean?.readySueDivorceBean?.commonProperty)){
                    typedCommonProperty = whetherDivorceIntentBean?.readySueDivorceBean?.commonProperty!!
                }

                // The debt answer becomes "1" only when it equals R.string.have; any other
                // non-empty text, for instance a "none" answer, is sent as "0".
                if (!TextUtils.isEmpty(whetherDivorceIntentBean?.readySueDivorceBean?.commonDebt)){
                    typedCommonCredit = if (getString(R.string.have) == whetherDivorceIntentBean?.readySueDivorceBean?.commonDebt){
                        "1"
                    }else{
                        "0"
                    }
                }

                // The children answer is mapped the same way and travels in typedCommonBorrow, the
                // eighth argument.
                if (!TextUtils.isEmpty(whetherDivorceIntentBean?.readySueDivorceBean?.thereHaveChildren)){
                    typedCommonBorrow = if (getString(R.string.have) == whetherDivorceIntentBean?.readySueDivorceBean?.thereHaveChildren){
                        "1"
                    }else{
                        "0"
                    }
                }
            }
        }

        // The marriage flag is "1" only when the picked text equals R.string.yes. The divorce flag
        // comes from isDivorce. The request is added through addSubscription and run with RxUtil's
        // scheduler helper.
        addSubscription(RetrofitManager.service
                .sendMarriage(memberGuid!!,
                        lawyerGuid!!,
                        if (getString(R.string.yes) == whetherMarriagerelationship) "1" else "0",
                        if (whetherDivorceIntentBean?.isDivorce!!) "1" else "0",
                        typedDefendantDomicile,
                        typedCommonProperty,
                        typedCommonCredit,
                        typedCommonBorrow,
                        typedDivorceContent)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribeWith(object :CommonConsumer<String>(){

                    override fun onCustomNext(commonModel: CommonModel<out String>) {
                        hideDialog()
                        // State 0 counts as success: an "exitCaseRegistration" event is posted on
                        // RxBus before this screen finishes. Any other state keeps the screen open
                        // and shows the server's des text.
                        if (commonModel.state == 0) {
                            val rxPostBean = RxPostBean()
                            rxPostBean.target = "exitCaseRegistration"
                            RxBus.getDefault().post(rxPostBean)
                            finish()
                        }else{
                            ToastHelper.showShort(commonModel.des)
                        }


                    }

                }))

    }


    /**
     * Showing dialogs are dismissed so they do not outlive the destroyed activity; the progress
     * dialog is hidden too in case a request was still pending.
     */
    override fun onDestroy() {
        super.onDestroy()

        if(marriageRelationshipContractDialog?.isShowing!!){
            marriageRelationshipContractDialog?.dismiss()
        }

        if(submitDialog?.isShowing!!){
            submitDialog?.dismiss()
        }
        if(backDialog?.isShowing!!){
            backDialog?.dismiss()
        }

        hideDialog()
    }

    /**
     * The system back key follows the same rule as the back icon, using canBack and the back
     * dialog.
     */
    override fun onBackPressed() {
        if (canBack()){
            super.onBackPressed()
        }else{
            if (backDialog!!.isShowing != true){
               backDialog!!.show()
            }
        }
    }
}
