/*
 * Collects five answers about a traffic accident case on one screen and submits them for the
 * member whose guid arrives in the launching intent. Four answers come from bottom popups that
 * write the chosen tag straight into a row's TextView. The liability answer comes back from
 * TrafficAccidentLiabilityIdentificationActivity as an RxPostBean over RxBus. The TextViews hold
 * the real state: onClick and canBack copy their text into the string fields before checking them,
 * so anything reading those fields must refresh them first. Submit checks every answer, asks for
 * confirmation, then sendTraffic posts the request and, on state 0, broadcasts
 * "exitCaseRegistration" and finishes.
 */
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
import com.ralvodor.android.lvshi.javabean.LiabilityIdentificationBean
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

import org.jetbrains.annotations.NotNull

class TrafficAccidentActivity : BaseActivity(), View.OnClickListener {

    /**
     * Last liability result received over RxBus, null until the identification screen posts one.
     * It is handed back to that screen when the row is reopened, and it supplies haveOrNot and
     * responsibilityProportion to sendTraffic.
     */
    var liabilityIdentificationBean: LiabilityIdentificationBean? = null

    private var treatmentEndDialog: BottomSinglePopupWindow? = null
    private var treatmentCostDialog: BottomSinglePopupWindow? = null
    private var litigantSalaryLevelDialog: BottomSinglePopupWindow? = null
    private var whetherInsuranceCostDialog: BottomSinglePopupWindow? = null

    private var submitDialog: ConfirmDialog? = null
    private var backDialog: ConfirmDialog? = null

    /**
     * memberGuid is read from the launching intent, so it is null when the extra is missing, and
     * sendTraffic refuses to send in that case.
     */
    private var memberGuid: String? = null
    private var lawyerGuid: String? = null

    /**
     * Snapshots of the five rows' TextView text, refreshed by the submit branch of onClick and by
     * canBack; an empty string means the row is still unanswered.
     */
    private var trafficAccidentLiabilityIdentification: String = ""
    private var whetherTreatmentEnd: String = ""
    private var treatmentCost: String = ""
    private var litigantSalaryLevel: String = ""
    private var whetherInsurance: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_traffic_accident)

        // initData looks up views by id, so it has to run after setContentView has inflated the
        // layout.
        initData()
    }

    private fun initData() {
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.traffic_accident)

        val iv_back = findViewById<ImageView>(R.id.iv_back)
        iv_back.setOnClickListener(this)

        val rl_traffic_accident_liability_identification =
            findViewById<RelativeLayout>(R.id.rl_traffic_accident_liability_identification)
        rl_traffic_accident_liability_identification.setOnClickListener(this)

        val rl_whether_treatment_end = findViewById<RelativeLayout>(R.id.rl_whether_treatment_end)
        rl_whether_treatment_end.setOnClickListener(this)

        val rl_treatment_cost = findViewById<RelativeLayout>(R.id.rl_treatment_cost)
        rl_treatment_cost.setOnClickListener(this)

        val rl_litigant_salary_level = findViewById<RelativeLayout>(R.id.rl_litigant_salary_level)
        rl_litigant_salary_level.setOnClickListener(this)

        val rl_whether_insurance = findViewById<RelativeLayout>(R.id.rl_whether_insurance)
        rl_whether_insurance.setOnClickListener(this)

        val tv_submit = findViewById<TextView>(R.id.tv_submit)
        tv_submit.setOnClickListener(this)

        memberGuid = intent.getStringExtra("memberGuid")
        lawyerGuid = SharedPreferencesUtil.get(this, "lawyer_guid", "")

        // Each popup's listener only writes the selected tag into its own row's TextView. Within
        // this class, that is the only way these four rows get text, and the value is read back
        // from the view later.
        treatmentEndDialog = BottomSinglePopupWindow(context, "是否")
        treatmentEndDialog?.initData()
        treatmentEndDialog?.setPopWindowListener(object :
            BottomSinglePopupWindow.PopWindowListener {
            override fun onPopSelected(tag: String) {
                val tv_whether_treatment_end = findViewById<TextView>(R.id.tv_whether_treatment_end)
                tv_whether_treatment_end.text = tag
            }
        })

        treatmentCostDialog = BottomSinglePopupWindow(context, "治疗费用")
        treatmentCostDialog?.initData()
        treatmentCostDialog?.setPopWindowListener(object :
            BottomSinglePopupWindow.PopWindowListener {
            override fun onPopSelected(tag: String) {
                val tv_treatment_cost = findViewById<TextView>(R.id.tv_treatment_cost)
                tv_treatment_cost.text = tag
            }
        })

        litigantSalaryLevelDialog = BottomSinglePopupWindow(context, "薪资水平")
        litigantSalaryLevelDialog?.initData()
        litigantSalaryLevelDialog?.setPopWindowListener(object :
            BottomSinglePopupWindow.PopWindowListener {
            override fun onPopSelected(tag: String) {
                val tv_litigant_salary_level =
                    findViewById<TextView>(R.id.tv_litigant_salary_level)
                tv_litigant_salary_level.text = tag
            }
        })

        whetherInsuranceCostDialog = BottomSinglePopupWindow(context, "是否")
        whetherInsuranceCostDialog?.initData()
        whetherInsuranceCostDialog?.setPopWindowListener(object :
            BottomSinglePopupWindow.PopWindowListener {
            override fun onPopSelected(tag: String) {
                val tv_whether_insurance = findViewById<TextView>(R.id.tv_whether_insurance)
                tv_whether_insurance.text = tag
            }
        })

        // Only events whose target is "TrafficAccidentLiabilityIdentificationActivity" are
        // handled; every other RxPostBean is ignored. The nullable cast lets a null payload clear
        // the stored result, but a payload of another type throws ClassCastException. The view
        // update goes through runOnUiThread so it runs on the main thread whichever thread
        // delivered the event.
        addRxBusSubscribe(RxPostBean::class.java, object : Consumer<RxPostBean> {
            @Throws(Exception::class)
            override fun accept(bean: RxPostBean) {
                if ("TrafficAccidentLiabilityIdentificationActivity" == bean.target) {
                    liabilityIdentificationBean = bean.getObjectValue() as LiabilityIdentificationBean?

                    runOnUiThread(Runnable {
                        val tv_traffic_accident_liability_identification = findViewById<TextView>(
                            R.id.tv_traffic_accident_liability_identification
                        )
                        // The row shows the "have" string only when haveOrNot equals 1; a null
                        // bean or any other value shows "nothing". Both strings are non-empty, so
                        // after any event this row counts as answered for submit and for canBack.
                        tv_traffic_accident_liability_identification.text =
                            if (liabilityIdentificationBean != null && 1 == liabilityIdentificationBean?.haveOrNot)
                                getString(R.string.have)
                            else
                                getString(R.string.nothing)
                    })
                }
            }
        })

        // submitDialog is the last step before the network call: its OK button runs sendTraffic.
        // backDialog's OK button discards the answers by finishing the activity.
        submitDialog = ConfirmDialog(
            context,
            getString(R.string.case_submit_tip),
            getString(R.string.no),
            getString(R.string.yes)
        )
        submitDialog?.setOkClickListener(object : ConfirmDialog.OkClickListener {
            override fun setOkClickListener() {
                sendTraffic()
            }
        })
        backDialog = ConfirmDialog(context, getString(R.string.case_back_tip))
        backDialog?.setOkClickListener(object : ConfirmDialog.OkClickListener {
            override fun setOkClickListener() {
                finish()
            }
        })
    }

    /**
     * All clickable rows share this one listener and are told apart by view id; a null view
     * matches no branch and does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                if (canBack()) {
                    finish()
                } else {
                    // The dialog is shown only when it is not already up, so repeated taps do not
                    // stack copies.
                    if (!backDialog?.isShowing!!) {
                        backDialog?.show()
                    }
                }
            }
            R.id.rl_traffic_accident_liability_identification -> {
                val bundle = Bundle()
                // The current result, which may be null, is passed under "ParentDataBundle" so the
                // identification screen can start from it. The new result comes back through the
                // RxBus subscription, not as an activity result.
                bundle.putSerializable("ParentDataBundle", liabilityIdentificationBean)

                startActivity(
                    Intent(context, TrafficAccidentLiabilityIdentificationActivity::class.java)
                        .putExtras(bundle)
                )
            }
            R.id.rl_whether_treatment_end -> {
                if (!treatmentEndDialog?.isShowing!!) {
                    // Every popup is anchored to the ll_traffic_accident root layout rather than
                    // to the tapped row.
                    treatmentEndDialog?.show(findViewById<LinearLayout>(R.id.ll_traffic_accident))
                }
            }
            R.id.rl_treatment_cost -> {
                if (!treatmentCostDialog?.isShowing!!) {
                    treatmentCostDialog?.show(findViewById<LinearLayout>(R.id.ll_traffic_accident))
                }
            }
            R.id.rl_litigant_salary_level -> {
                if (!litigantSalaryLevelDialog?.isShowing!!) {
                    litigantSalaryLevelDialog?.show(findViewById<LinearLayout>(R.id.ll_traffic_accident))
                }
            }
            R.id.rl_whether_insurance -> {
                if (!whetherInsuranceCostDialog?.isShowing!!) {
                    whetherInsuranceCostDialog?.show(findViewById<LinearLayout>(R.id.ll_traffic_accident))
                }
            }
            // Refreshes the five fields from the views, then checks them in on-screen order. It
            // toasts about the first empty one and stops, so only one message appears per tap. The
            // confirmation dialog opens only when all five are non-empty.
            R.id.tv_submit -> {
                val tv_traffic_accident_liability_identification = findViewById<TextView>(
                    R.id.tv_traffic_accident_liability_identification
                )
                trafficAccidentLiabilityIdentification =
                    tv_traffic_accident_liability_identification.text.toString()
                val tv_whether_treatment_end =
                    findViewById<TextView>(R.id.tv_whether_treatment_end)
                whetherTreatmentEnd = tv_whether_treatment_end.text.toString()
                val tv_treatment_cost = findViewById<TextView>(R.id.tv_treatment_cost)
                treatmentCost = tv_treatment_cost.text.toString()
                val tv_litigant_salary_level =
                    findViewById<TextView>(R.id.tv_litigant_salary_level)
                litigantSalaryLevel = tv_litigant_salary_level.text.toString()
                val tv_whether_insurance = findViewById<TextView>(R.id.tv_whether_insurance)
                whetherInsurance = tv_whether_insurance.text.toString()

                if (TextUtils.isEmpty(trafficAccidentLiabilityIdentification)) {
                    ToastHelper.showShort(getString(R.string.please_select_trafficaccident_liabilityidentification))
                    return
                }

                if (TextUtils.isEmpty(whetherTreatmentEnd)) {
                    ToastHelper.showShort(getString(R.string.please_select_whether_treatment_end))
                    return
                }

                if (TextUtils.isEmpty(treatmentCost)) {
                    ToastHelper.showShort(getString(R.string.please_select_treatment_cost))
                    return
                }

                if (TextUtils.isEmpty(litigantSalaryLevel)) {
                    ToastHelper.showShort(getString(R.string.please_select_litigant_salary_level))
                    return
                }

                if (TextUtils.isEmpty(whetherInsurance)) {
                    ToastHelper.showShort(getString(R.string.please_select_whether_insurance))
                    return
                }

                if (!submitDialog?.isShowing!!) {
                    submitDialog?.show()
                }
            }
        }
    }

    /**
     * Runs only after the user confirms submitDialog. It checks network state and memberGuid
     * before building the request, toasting and returning early if either check fails.
     */
    private fun sendTraffic() {
        if (!CommonUtil.isNetworkConnected(context)) {
            ToastHelper.showShort(getString(R.string.network_not_available_title))
            return
        }

        if (TextUtils.isEmpty(memberGuid)) {
            ToastHelper.showShort(getString(R.string.customer_information_error_title))
            return
        }

        // Without a liability result, HaveOrNot is sent as "0" and the proportion as "". With a
        // bean whose haveOrNot is 1 and responsibilityProportion is "30", the request carries "1"
        // and "30". An empty proportion in the bean stays "".
        var HaveOrNot = "0"
        var responsibilityProportion = ""
        if (null != liabilityIdentificationBean) {
            HaveOrNot = liabilityIdentificationBean?.haveOrNot.toString()
            if (!TextUtils.isEmpty(liabilityIdentificationBean?.responsibilityProportion))
                responsibilityProportion =
                    liabilityIdentificationBean?.responsibilityProportion!!
        }

        // The two yes/no rows become "1" only when their text exactly equals the yes string, and
        // "0" otherwise. Treatment cost and salary level are sent as the displayed text,
        // unconverted.
        val whether_treatment_end =
            if (getString(R.string.yes) == whetherTreatmentEnd) "1" else "0"
        val whether_insurance =
            if (getString(R.string.yes) == whetherInsurance) "1" else "0"

        // The loading dialog opens before the request and is closed in onCustomNext.
        // addSubscription ties the request to the activity's subscriptions.
        showDialog()
        addSubscription(
            RetrofitManager.service
                .sendTraffic(
                    memberGuid!!,
                    lawyerGuid!!,
                    HaveOrNot,
                    whether_treatment_end,
                    treatmentCost,
                    litigantSalaryLevel,
                    whether_insurance,
                    responsibilityProportion
                )
                .compose(RxUtil.rxSchedulerHelper())
                .subscribeWith(object : CommonConsumer<String>() {
                    override fun onCustomNext(@NotNull commonModel: CommonModel<out String>) {
                        hideDialog()
                        // State 0 counts as success. It posts an RxPostBean targeted at
                        // "exitCaseRegistration" so other subscribers can react, then finishes
                        // this screen. Any other state toasts the server's des text and leaves the
                        // form filled in, so the user can submit again.
                        if (commonModel.state == 0) {
                            val bean = RxPostBean()
                            bean.setTarget("exitCaseRegistration")
                            RxBus.getDefault().post(bean)
                            finish()
                        } else {
                            ToastHelper.showShort(commonModel.des)
                        }
                    }
                })
        )
    }

    /**
     * Dismisses whichever popups and dialogs are still showing, and closes any loading dialog left
     * open by a pending request, when the activity is torn down.
     */
    override fun onDestroy() {
        super.onDestroy()

        if (treatmentEndDialog?.isShowing!!)
            treatmentEndDialog?.dismiss()
        if (treatmentCostDialog?.isShowing!!)
            treatmentCostDialog?.dismiss()
        if (litigantSalaryLevelDialog?.isShowing!!)
            litigantSalaryLevelDialog?.dismiss()
        if (whetherInsuranceCostDialog?.isShowing!!)
            whetherInsuranceCostDialog?.dismiss()
        if (submitDialog?.isShowing!!)
            submitDialog?.dismiss()
        if (backDialog?.isShowing!!)
            backDialog?.dismiss()

        hideDialog()
    }

    /**
     * Returns true only when all five rows are empty. As a side effect it refreshes the five
     * string fields from the views. For example, if only treatment cost has been picked, the third
     * check sets canBack to false and the caller shows backDialog instead of finishing.
     */
    private fun canBack(): Boolean {
        val tv_traffic_accident_liability_identification =
            findViewById<TextView>(R.id.tv_traffic_accident_liability_identification)
        trafficAccidentLiabilityIdentification =
            tv_traffic_accident_liability_identification.text.toString()
        val tv_whether_treatment_end = findViewById<TextView>(R.id.tv_whether_treatment_end)
        whetherTreatmentEnd = tv_whether_treatment_end.text.toString()
        val tv_treatment_cost = findViewById<TextView>(R.id.tv_treatment_cost)
        treatmentCost = tv_treatment_cost.text.toString()
        val tv_litigant_salary_level = findViewById<TextView>(R.id.tv_litigant_salary_level)
        litigantSalaryLevel = tv_litigant_salary_level.text.toString()
        val tv_whether_insurance = findViewById<TextView>(R.id.tv_whether_insurance)
        whetherInsurance = tv_whether_insurance.text.toString()

        // The else-if chain stops at the first non-empty row; the order does not change the
        // result, only how many rows are checked.
        var canBack = true
        if (!TextUtils.isEmpty(trafficAccidentLiabilityIdentification))
            canBack = false
        else if (!TextUtils.isEmpty(whetherTreatmentEnd))
            canBack = false
        else if (!TextUtils.isEmpty(treatmentCost))
            canBack = false
        else if (!TextUtils.isEmpty(litigantSalaryLevel))
            canBack = false
        else if (!TextUtils.isEmpty(whetherInsurance))
            canBack = false

        return canBack
    }

    /**
     * The system back button follows the same rule as the toolbar back icon: it leaves at once
     * when nothing is filled in and otherwise asks for confirmation through backDialog.
     */
    override fun onBackPressed() {
        if (canBack()) {
            super.onBackPressed()
        } else {
            if (!backDialog?.isShowing!!) {
                backDialog?.show()
            }
        }
    }

}
