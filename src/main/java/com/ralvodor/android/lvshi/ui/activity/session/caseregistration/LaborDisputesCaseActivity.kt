/*
 * Collects five answers for a labor-dispute case registration and sends them to the server as one
 * request. Two answers come from child screens, which send their beans back through RxBus tagged
 * with a target name. The other three come from bottom popups that write the chosen item straight
 * into a text view. The text views hold the current answers: submit and back copy them into the
 * string fields before checking them. Submit needs all five filled and a confirmation, then
 * sendLaborDispute turns the beans and texts into "0"/"1" flags, calls the service, and on success
 * broadcasts "exitCaseRegistration" and finishes.
 */
package com.ralvodor.android.lvshi.ui.activity.session.caseregistration

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.ralvodor.android.lvshi.R
import com.ralvodor.android.lvshi.javabean.ApplyingLaborArbitrationBean
import com.ralvodor.android.lvshi.javabean.CommonModel
import com.ralvodor.android.lvshi.javabean.LaborContractBean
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

import kotlinx.android.synthetic.main.activity_labor_disputes_case.*

/**
 * @description: 案件登记
 */
class LaborDisputesCaseActivity : BaseActivity(), View.OnClickListener {

    //是否签订了劳动合同
    private var haveLaborContract = ""
    //是否缴纳社会保障
    private var paySocialSecurity = ""
    //是否申请劳动仲裁
    private var applyingLaborArbitration = ""
    //工作年限
    private var workingLife = ""
    //月平均工资
    private var monthlyWage = ""

    // Each popup's listener writes its pick only into a text view; the matching string field is
    // filled later, at submit or back.
    private var paySocialSecurityDialog: BottomSinglePopupWindow? = null

    private var workingLifeDialog: BottomSinglePopupWindow? = null

    private var monthlyWageDialog: BottomSinglePopupWindow? = null

    private var submitDialog:ConfirmDialog?= null
    private var backDialog: ConfirmDialog? = null

    // memberGuid comes from the launching Intent; lawyerGuid comes from SharedPreferences with ""
    // as the default.
    private var memberGuid: String? = null
    private var lawyerGuid: String? = null

    // Set only by the RxBus message targeted at "LaborContractActivity", and handed back to that
    // screen under "ParentDataBundle" each time it is opened.
    var laborContractBean: LaborContractBean? = null

    // Set only by the RxBus message targeted at "ApplyingLaborArbitrationActivity", and likewise
    // handed back under "ParentDataBundle".
    var applyingLaborArbitrationBean: ApplyingLaborArbitrationBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_labor_disputes_case)

        // Must run after setContentView, because the synthetic view properties used in initData
        // look up views in that layout.
        initData()
    }

    private fun initData() {
        tv_title.text = getString(R.string.labor_disputes)
        iv_back.setOnClickListener(this)
        rl_have_labor_contract.setOnClickListener(this)
        rl_pay_social_security.setOnClickListener(this)
        rl_applying_labor_arbitration.setOnClickListener(this)
        rl_working_life.setOnClickListener(this)
        rl_monthly_wage.setOnClickListener(this)
        tv_submit.setOnClickListener(this)

        memberGuid = intent.getStringExtra("memberGuid")
        lawyerGuid = SharedPreferencesUtil.get(this, "lawyer_guid", "")

        // The string argument is the popup's label; the listener copies the selected item into the
        // social-security text view.
        paySocialSecurityDialog = BottomSinglePopupWindow(context, "是否")
        paySocialSecurityDialog!!.initData()
        paySocialSecurityDialog!!.setPopWindowListener(object : BottomSinglePopupWindow.PopWindowListener {
            override fun onPopSelected(item: String?) {
                tv_pay_social_security.text = item
            }
        })

        workingLifeDialog = BottomSinglePopupWindow(context, "工作年限")
        workingLifeDialog!!.initData()
        workingLifeDialog!!.setPopWindowListener(object : BottomSinglePopupWindow.PopWindowListener {
            override fun onPopSelected(item: String?) {
                tv_working_life.text = item
            }
        })

        monthlyWageDialog = BottomSinglePopupWindow(context, "月平均工资")
        monthlyWageDialog!!.initData()
        monthlyWageDialog!!.setPopWindowListener(object : BottomSinglePopupWindow.PopWindowListener {
            override fun onPopSelected(item: String?) {
                tv_monthly_wage.text = item
            }
        })

        // Messages are routed by target; any other target is ignored. The bean is stored first,
        // and the label is then updated on the main thread.
        addRxBusSubscribe(RxPostBean::class.java, Consumer { rxPostBean ->
            if ("LaborContractActivity" == rxPostBean.target) {
                laborContractBean = rxPostBean.objectValue as LaborContractBean?
                runOnUiThread {
                    // Shows R.string.have only when the bean exists and haveOrNot is 1. Otherwise
                    // it shows R.string.nothing, a dash, laborRelations and a fixed suffix.
                    if (laborContractBean != null && 1 == laborContractBean?.haveOrNot) {
                        tv_have_labor_contract.text = getString(R.string.have)
                    } else {
                        tv_have_labor_contract.text = "${getString(R.string.nothing)}-${laborContractBean?.laborRelations}证据证明劳动关系"
                    }
                }
            } else if ("ApplyingLaborArbitrationActivity" == rxPostBean.target) {
                applyingLaborArbitrationBean = rxPostBean.objectValue as ApplyingLaborArbitrationBean?
                runOnUiThread {
                    // Same rule as the contract label: haveOrNot equal to 1 shows R.string.have,
                    // anything else or a null bean shows R.string.nothing.
                    if (applyingLaborArbitrationBean != null && 1 == applyingLaborArbitrationBean?.haveOrNot) {
                        tv_applying_labor_arbitration.text = getString(R.string.have)
                    } else {
                        tv_applying_labor_arbitration.text = getString(R.string.nothing)
                    }
                }
            }
        })


        // The network call starts only from this confirmation, never straight from the submit
        // click.
        submitDialog = ConfirmDialog(context, getString(R.string.case_submit_tip),getString(R.string.no),getString(R.string.yes))
        submitDialog!!.setOkClickListener(object : ConfirmDialog.OkClickListener {
            override fun setOkClickListener() {
                sendLaborDispute()
            }

        })

        // Confirming leaves the screen and drops every answer entered so far.
        backDialog = ConfirmDialog(context, getString(R.string.case_back_tip))
        backDialog!!.setOkClickListener(object : ConfirmDialog.OkClickListener {
            override fun setOkClickListener() {
                this@LaborDisputesCaseActivity.finish()
            }

        })

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                // Leaves at once when nothing has been entered; otherwise asks first. The
                // isShowing check keeps the dialog from being shown twice.
                if (canBack()) {
                    finish()
                } else {
                    if (!backDialog?.isShowing!!) {
                        backDialog?.show()
                    }
                }
            }
            R.id.rl_have_labor_contract -> {
                // Passes the current bean (null on first visit); the answer comes back through the
                // RxBus subscription, not onActivityResult.
                val it = Intent(context, LaborContractActivity::class.java)
                val b = Bundle()
                b.putSerializable("ParentDataBundle",laborContractBean)
                startActivity(it.putExtras(b))
            }
            R.id.rl_pay_social_security -> {
                if (!paySocialSecurityDialog?.isShowing!!) {
                    paySocialSecurityDialog?.show(ll_labor_disputes_case)
                }
            }
            R.id.rl_applying_labor_arbitration -> {
                val it = Intent(context, ApplyingLaborArbitrationActivity::class.java)
                val b = Bundle()
                b.putSerializable("ParentDataBundle",applyingLaborArbitrationBean)
                startActivity(it.putExtras(b))
            }
            R.id.rl_working_life -> {
                if (!workingLifeDialog?.isShowing!!) {
                    workingLifeDialog?.show(ll_labor_disputes_case)
                }
            }
            R.id.rl_monthly_wage -> {
                if (!monthlyWageDialog?.isShowing!!) {
                    monthlyWageDialog?.show(ll_labor_disputes_case)
                }
            }
            R.id.tv_submit -> {
                // Takes a snapshot of the five labels before checking them.
                haveLaborContract = tv_have_labor_contract.text.toString()
                paySocialSecurity = tv_pay_social_security.text.toString()
                applyingLaborArbitration = tv_applying_labor_arbitration.text.toString()
                workingLife = tv_working_life.text.toString()
                monthlyWage = tv_monthly_wage.text.toString()

                // The checks run top to bottom and stop at the first empty answer, so only one
                // toast appears per tap, for the topmost missing field.
                if (TextUtils.isEmpty(haveLaborContract)) {
                    ToastHelper.showShort(getString(R.string.please_select_have_labor_contract))
                    return
                } else if (TextUtils.isEmpty(paySocialSecurity)) {
                    ToastHelper.showShort(getString(R.string.please_select_pay_social_security))
                    return
                } else if (TextUtils.isEmpty(applyingLaborArbitration)) {
                    ToastHelper.showShort(getString(R.string.please_select_applying_labor_arbitration))
                    return
                } else if (TextUtils.isEmpty(workingLife)) {
                    ToastHelper.showShort(getString(R.string.please_select_working_life))
                    return
                } else if (TextUtils.isEmpty(monthlyWage)) {
                    ToastHelper.showShort(getString(R.string.please_select_monthly_wage))
                    return
                }

                if (!submitDialog?.isShowing!!) {
                    submitDialog?.show()
                }

            }
        }
    }


    // The system back key follows the same rule as the toolbar back icon.
    override fun onBackPressed() {
        if (canBack()) {
            super.onBackPressed()
        } else {
            if (!backDialog?.isShowing!!) {
                backDialog?.show()
            }
        }
    }

    // Returns true only when all five labels are empty. It also refreshes the string fields as a
    // side effect.
    private fun canBack(): Boolean {
        haveLaborContract = tv_have_labor_contract.text.toString()
        paySocialSecurity = tv_pay_social_security.text.toString()
        applyingLaborArbitration = tv_applying_labor_arbitration.text.toString()
        workingLife = tv_working_life.text.toString()
        monthlyWage = tv_monthly_wage.text.toString()
        return TextUtils.isEmpty(haveLaborContract) && TextUtils.isEmpty(paySocialSecurity) && TextUtils.isEmpty(applyingLaborArbitration) && TextUtils.isEmpty(workingLife) && TextUtils.isEmpty(monthlyWage)
    }

    private fun sendLaborDispute() {
        // Network and member checks come before showDialog, so an early return leaves no progress
        // dialog open.
        if (!CommonUtil.isNetworkConnected(context)) {
            ToastHelper.showShort(getString(R.string.network_not_available_title))
            return
        }

        if (TextUtils.isEmpty(memberGuid)) {
            ToastHelper.showShort(getString(R.string.customer_information_error_title))
            return
        }

        showDialog()

        // Flags default to "0" when a child screen was never visited and its bean is still null.
        var haveLaborContractBool = "0"
        var haveApplyingLaborArbitrationBool = "0"
        var paySocialSecurityBool = "0"
        var laborRelationsBool = "0"
        var employerAddressStr = ""

        laborContractBean?.let { laborContract ->
            haveLaborContractBool = laborContract.haveOrNot.toString()
            if (!TextUtils.isEmpty(laborContract.laborRelations)) {
                // laborRelations becomes "1" only when it equals the R.string.have text; any other
                // non-empty value becomes "0".
                laborRelationsBool = if (getString(R.string.have) == laborContract.laborRelations) "1" else "0"
            }
        }

        // Compares the popup label with the R.string.yes text; any other picked item is sent as
        // "0".
        paySocialSecurityBool =
            if (getString(R.string.yes) == paySocialSecurity) "1" else "0"

        applyingLaborArbitrationBean?.let { laborArbitration ->
            haveApplyingLaborArbitrationBool = laborArbitration.haveOrNot.toString()
            if (!TextUtils.isEmpty(laborArbitration.employerAddress)) {
                // The address is sent only when the arbitration bean holds a non-empty one;
                // otherwise "" is sent.
                employerAddressStr = laborArbitration.employerAddress!!
            }
        }

        // workingLife and monthlyWage are sent as the raw label texts picked in their popups, not
        // as numbers.
        addSubscription(
            RetrofitManager.service.sendLaborDispute(memberGuid!!, lawyerGuid!!, haveLaborContractBool,
                paySocialSecurityBool, haveApplyingLaborArbitrationBool, workingLife, monthlyWage, laborRelationsBool, employerAddressStr)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribeWith(object : CommonConsumer<String>() {
                    override fun onCustomNext(t: CommonModel<out String>) {
                        hideDialog()
                        // A state other than 0 shows the server's des message and keeps the screen
                        // open, so the user can submit again.
                        if (t.state != 0) {
                            ToastHelper.showShort(t.des)
                            return
                        }
                        // Success posts an RxBus message with target "exitCaseRegistration", then
                        // closes this screen.
                        val rxPostBean = RxPostBean()
                        rxPostBean.target = "exitCaseRegistration"
                        RxBus.getDefault().post(rxPostBean)
                        this@LaborDisputesCaseActivity.finish()
                    }
                }))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses any popup or dialog still showing, so no window outlives the activity, and
        // also closes the progress dialog opened by sendLaborDispute.
        if (paySocialSecurityDialog?.isShowing!!) {
            paySocialSecurityDialog?.dismiss()
        }
        if (workingLifeDialog?.isShowing!!) {
            workingLifeDialog?.dismiss()
        }
        if (monthlyWageDialog?.isShowing!!) {
            monthlyWageDialog?.dismiss()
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
