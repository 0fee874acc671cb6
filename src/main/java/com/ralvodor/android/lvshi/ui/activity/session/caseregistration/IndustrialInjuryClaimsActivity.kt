/*
 * Collects a work-injury compensation claim on a form screen and sends it to the server. Each row
 * opens a picker: bottom popups, a city popup or a separate screen. Each picker writes its choice
 * into a TextView, except the address, which is kept in employerAddress. The work-injury screen
 * returns its result through an RxBus event, not an activity result. On submit the fields are read
 * back from the views, checked in a fixed order and confirmed in a dialog. sendClaims then posts
 * them and, on success, broadcasts an exit event and closes. Back navigation skips the confirm
 * dialog only while the form is still empty.
 */
package com.ralvodor.android.lvshi.ui.activity.session.caseregistration

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View

import com.ralvodor.android.lvshi.R
import com.ralvodor.android.lvshi.javabean.CommonModel
import com.ralvodor.android.lvshi.javabean.RxPostBean
import com.ralvodor.android.lvshi.javabean.WorkInjuryCognizanceBean
import com.ralvodor.android.lvshi.retrofit.CommonConsumer
import com.ralvodor.android.lvshi.retrofit.RetrofitManager
import com.ralvodor.android.lvshi.ui.activity.BaseActivity
import com.ralvodor.android.lvshi.ui.view.dialog.BottomSinglePopupWindow
import com.ralvodor.android.lvshi.ui.view.dialog.CityPopupWindow
import com.ralvodor.android.lvshi.ui.view.dialog.ConfirmDialog
import com.ralvodor.android.lvshi.utils.CommonUtil
import com.ralvodor.android.lvshi.utils.RxBus
import com.ralvodor.android.lvshi.utils.RxUtil
import com.ralvodor.android.lvshi.utils.SharedPreferencesUtil
import com.ralvodor.android.lvshi.utils.ToastHelper

import io.reactivex.functions.Consumer

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_industrial_injury_claims.*

/**
 * 工伤索赔
 */
class IndustrialInjuryClaimsActivity : BaseActivity(), View.OnClickListener {

    // Popups are created once in initData and reused. onClick checks isShowing so a second tap
    // does not open a second copy, and onDestroy dismisses whichever are still visible.
    private var laborContractDialog: BottomSinglePopupWindow? = null  //有无劳动合同
    private var paySocialSecurityDialog: BottomSinglePopupWindow? = null   //是否缴纳社保
    private var monthlyWageDialog: BottomSinglePopupWindow? = null  //月平均工资
    private var treatmentEndDialog: BottomSinglePopupWindow? = null  //治疗结束
    private var submitDialog: ConfirmDialog? = null //提交提示
    private var backDialog: ConfirmDialog? = null  //返回
    private var employerAddressDialog: CityPopupWindow? = null  //用人单位地址

    // memberGuid comes from the launching intent and is required by sendClaims. lawyerGuid is read
    // from shared preferences with an empty default.
    private var memberGuid: String? = null
    private var lawyerGuid: String? = null
    // Set only by the RxBus subscription, with null until the work-injury screen posts a result.
    // It is passed back to that screen on reopen and read by sendClaims for the confirmed flag and
    // grade.
    var workInjuryCognizanceBean: WorkInjuryCognizanceBean? = null
    // These hold the last text read from the views, refreshed by both submit and canBack.
    private var haveLaborContract = ""
    private var paySocialSecurity = ""
    private var monthlyWage = ""
    private var treatmentEnd = ""
    private var workInjuryCognizance = ""
    // employerAddress is the exception: it is written only by the city popup handler and keeps the
    // full untruncated address, so it, not tv_employer_address, is what gets validated and sent.
    private var employerAddress = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_industrial_injury_claims)
        initData()
    }

    // Wires click handlers, builds every popup and dialog, and subscribes to RxBus. All of this
    // must run after setContentView, since the synthetic view references resolve against that
    // layout.
    private fun initData() {
        tv_title.text = getString(R.string.industrial_injury_claims)
        iv_back.setOnClickListener(this)
        rl_have_labor_contract.setOnClickListener(this)
        rl_pay_social_security.setOnClickListener(this)
        rl_monthly_wage.setOnClickListener(this)
        rl_treatment_end.setOnClickListener(this)
        rl_work_injury_cognizance.setOnClickListener(this)
        rl_employer_address.setOnClickListener(this)
        tv_submit.setOnClickListener(this)

        memberGuid = intent.getStringExtra("memberGuid")
        lawyerGuid = SharedPreferencesUtil.get(this, "lawyer_guid", "")

        // Each BottomSinglePopupWindow is built with a key string and needs initData before use.
        // Its listener only copies the chosen text into the matching TextView; the value is read
        // back at submit time.
        laborContractDialog = BottomSinglePopupWindow(context, "有无")
        laborContractDialog!!.initData()
        laborContractDialog!!.setPopWindowListener(object : BottomSinglePopupWindow.PopWindowListener {
            override fun onPopSelected(value: String) {
                tv_have_labor_contract.text = value
            }
        })

        paySocialSecurityDialog = BottomSinglePopupWindow(context, "是否")
        paySocialSecurityDialog!!.initData()
        paySocialSecurityDialog!!.setPopWindowListener(object : BottomSinglePopupWindow.PopWindowListener {
            override fun onPopSelected(value: String) {
                tv_pay_social_security.text = value
            }
        })

        monthlyWageDialog = BottomSinglePopupWindow(context, "月平均工资")
        monthlyWageDialog!!.initData()
        monthlyWageDialog!!.setPopWindowListener(object : BottomSinglePopupWindow.PopWindowListener {
            override fun onPopSelected(value: String) {
                tv_monthly_wage.text = value
            }
        })

        treatmentEndDialog = BottomSinglePopupWindow(context, "是否")
        treatmentEndDialog!!.initData()
        treatmentEndDialog!!.setPopWindowListener(object : BottomSinglePopupWindow.PopWindowListener {
            override fun onPopSelected(value: String) {
                tv_treatment_end.text = value
            }
        })

        employerAddressDialog = CityPopupWindow(activity)
        // Only messages whose what equals 17 are handled, and the callback returns false in every
        // case. The address is joined from the non-empty parts with "-" separators, so a missing
        // city or area just drops that segment.
        employerAddressDialog?.mHandler = Handler(Handler.Callback { msg ->
            //城市选择完成
            if (msg.what == 17) {
                val bundle = msg.data
                var cityDataValue = ""
                if (!TextUtils.isEmpty(bundle.getString("province")))
                    cityDataValue += bundle.getString("province")
                if (!TextUtils.isEmpty(bundle.getString("city")))
                    cityDataValue += "-" + bundle.getString("city")
                if (!TextUtils.isEmpty(bundle.getString("area")))
                    cityDataValue += "-" + bundle.getString("area")
                employerAddress = cityDataValue
                // Display truncation only: a value of 16 or more characters shows its first 14
                // plus "...", so a 20-character address appears as 17 characters. A 15-character
                // one shows whole, while employerAddress keeps the full string.
                if (cityDataValue.length >= 16)
                    cityDataValue = cityDataValue.substring(0, 14) + "..."
                tv_employer_address.text = cityDataValue
            }
            false
        })

        //添加Rxbus订阅
        addRxBusSubscribe(RxPostBean::class.java, Consumer { bean ->
            if ("WorkInjuryCognizanceActivity" == bean.target) {
                workInjuryCognizanceBean = bean.objectValue as WorkInjuryCognizanceBean?
                runOnUiThread {
                    tv_work_injury_cognizance.text = getString(if (workInjuryCognizanceBean != null &&
                    1 == workInjuryCognizanceBean!!.haveOrNot) R.string.yes else R.string.no)
                }
            }
        })

        // Confirming this dialog is the only path into sendClaims, so validation in onClick always
        // runs first.
        submitDialog = ConfirmDialog(context, getString(R.string.case_submit_tip),
                getString(R.string.no), getString(R.string.yes))
        submitDialog!!.setOkClickListener(object : ConfirmDialog.OkClickListener {
            override fun setOkClickListener() {
                sendClaims()
            }
        })

        // Confirming discards the form by finishing the activity.
        backDialog = ConfirmDialog(context, getString(R.string.case_back_tip))
        backDialog?.setOkClickListener(object : ConfirmDialog.OkClickListener {
            override fun setOkClickListener() {
                finish()
            }
        })


    }


    override fun onClick(v: View?) {
        when (v?.id) {
            // The back icon mirrors onBackPressed: leave directly when nothing is filled in,
            // otherwise ask first.
            R.id.iv_back -> if (canBack()) finish() else if (!backDialog?.isShowing!!)
                backDialog?.show()
            R.id.rl_have_labor_contract -> if (!laborContractDialog?.isShowing!!)
                laborContractDialog?.show(ll_industrial_injury_claims)
            R.id.rl_pay_social_security -> if (!paySocialSecurityDialog?.isShowing!!)
                paySocialSecurityDialog?.show(ll_industrial_injury_claims)
            R.id.rl_monthly_wage -> if (!monthlyWageDialog?.isShowing!!)
                monthlyWageDialog?.show(ll_industrial_injury_claims)
            R.id.rl_treatment_end -> if (!treatmentEndDialog?.isShowing!!)
                treatmentEndDialog?.show(ll_industrial_injury_claims)
            R.id.rl_work_injury_cognizance -> {
                val bundle = Bundle()
                // Passes the current bean, possibly null, under "ParentDataBundle". The answer
                // comes back through the RxBus subscription set up in initData.
                bundle.putSerializable("ParentDataBundle", workInjuryCognizanceBean as Serializable?)
                startActivity(Intent(context, WorkInjuryCognizanceActivity::class.java)
                        .putExtras(bundle))
            }
            R.id.rl_employer_address -> if (!employerAddressDialog?.isShowing!!)
                employerAddressDialog?.showPopupWindow(ll_industrial_injury_claims)
            // Validation stops at the first empty field in row order and toasts its message. So
            // with both wage and address empty, only the wage prompt appears.
            R.id.tv_submit -> {
                haveLaborContract = tv_have_labor_contract.text.toString()
                paySocialSecurity = tv_pay_social_security.text.toString()
                monthlyWage = tv_monthly_wage.text.toString()
                treatmentEnd = tv_treatment_end.text.toString()
                workInjuryCognizance = tv_work_injury_cognizance.text.toString()
                if (TextUtils.isEmpty(haveLaborContract)) {
                    ToastHelper.showShort(getString(R.string.please_select_have_labor_contract))
                    return
                }
                if (TextUtils.isEmpty(paySocialSecurity)) {
                    ToastHelper.showShort(getString(R.string.please_select_pay_social_security))
                    return
                }
                if (TextUtils.isEmpty(monthlyWage)) {
                    ToastHelper.showShort(getString(R.string.please_select_monthly_wage))
                    return
                }
                if (TextUtils.isEmpty(treatmentEnd)) {
                    ToastHelper.showShort(getString(R.string.please_select_treatment_end))
                    return
                }
                if (TextUtils.isEmpty(workInjuryCognizance)) {
                    ToastHelper.showShort(getString(R.string.please_select_work_injury_cognizance))
                    return
                }
                if (TextUtils.isEmpty(employerAddress)) {
                    ToastHelper.showShort(getString(R.string.please_select_employer_address))
                    return
                }
                if (!submitDialog?.isShowing!!)
                    submitDialog?.show()
            }
        }
    }

    // Runs after the submit confirmation and re-reads nothing from the views; it relies on the
    // fields captured by the last submit click. Network and memberGuid are checked before the
    // loading dialog appears, so those failures never leave it showing.
    private fun sendClaims() {
        if (!CommonUtil.isNetworkConnected(context)) {
            ToastHelper.showShort(getString(R.string.network_not_available_title))
            return
        }

        if (TextUtils.isEmpty(memberGuid)) {
            ToastHelper.showShort(getString(R.string.customer_information_error_title))
            return
        }

        // Choices are mapped to "1"/"0" by comparing against localized strings. Any text other
        // than the have or yes string, in the current locale, becomes "0".
        val laborContract = if (getString(R.string.have) == haveLaborContract) "1" else "0"
        val paySocial = if (getString(R.string.yes) == paySocialSecurity) "1" else "0"
        val treatmentEnded = if (getString(R.string.yes) == treatmentEnd) "1" else "0"
        // Without a bean, work injury is sent as "0" and the grade as an empty string. monthlyWage
        // and employerAddress are sent as their display text.
        val workInjuryConfirmed = if (workInjuryCognizanceBean!=null) workInjuryCognizanceBean!!.haveOrNot.toString() else "0"
        val laborCapacityGrade = if (workInjuryCognizanceBean != null && !TextUtils.isEmpty(workInjuryCognizanceBean!!.selectName)) workInjuryCognizanceBean!!.selectName!! else ""

        showDialog()
        addSubscription(RetrofitManager.service
                .sendClaims(
                        memberGuid!!, lawyerGuid!!, laborContract, paySocial,
                        monthlyWage, treatmentEnded, workInjuryConfirmed, employerAddress, laborCapacityGrade
                )
                .compose(RxUtil.rxSchedulerHelper())
                .subscribeWith(object : CommonConsumer<String>() {
                    override fun onCustomNext(commonModel: CommonModel<out String>) {
                        hideDialog()
                        // A state of 0 means success; any other state shows the server's des
                        // message and keeps the form open for another try.
                        if (commonModel.state != 0) {
                            ToastHelper.showShort(commonModel.des)
                        } else {
                            //通知退出案件登记
                            val rxPostBean = RxPostBean()
                            // Listeners elsewhere in case registration that subscribe to
                            // "exitCaseRegistration" close themselves, so the whole registration
                            // flow ends, not just this screen.
                            rxPostBean.target = "exitCaseRegistration"
                            RxBus.getDefault().post(rxPostBean)
                            finish()
                        }
                    }
                })
        )
    }

    // Dismisses any popup still on screen and the loading dialog, so none outlives the activity
    // window.
    override fun onDestroy() {
        super.onDestroy()
        if (laborContractDialog?.isShowing!!)
            laborContractDialog?.dismiss()
        if (paySocialSecurityDialog?.isShowing!!)
            paySocialSecurityDialog?.dismiss()
        if (monthlyWageDialog?.isShowing!!)
            monthlyWageDialog?.dismiss()
        if (treatmentEndDialog?.isShowing!!)
            treatmentEndDialog?.dismiss()
        if (submitDialog?.isShowing!!)
            submitDialog?.dismiss()
        if (backDialog?.isShowing!!)
            backDialog?.dismiss()
        if (employerAddressDialog?.isShowing!!)
            employerAddressDialog?.dismiss()
        hideDialog()
    }

    override fun onBackPressed() {
        if (canBack())
            super.onBackPressed()
        else if (!backDialog?.isShowing!!)
            backDialog?.show()
    }

    // Returns true only when every field is empty, so any single entry triggers the confirm
    // dialog. It overwrites the same fields submit uses, but sendClaims is reached only through
    // submit, which refreshes them again.
    private fun canBack(): Boolean {
        haveLaborContract = tv_have_labor_contract.text.toString()
        paySocialSecurity = tv_pay_social_security.text.toString()
        monthlyWage = tv_monthly_wage.text.toString()
        treatmentEnd = tv_treatment_end.text.toString()
        workInjuryCognizance = tv_work_injury_cognizance.text.toString()
        var resultStr = TextUtils.isEmpty(haveLaborContract)
        resultStr = (resultStr && TextUtils.isEmpty(paySocialSecurity))
        resultStr = (resultStr && TextUtils.isEmpty(monthlyWage))
        resultStr = (resultStr && TextUtils.isEmpty(treatmentEnd))
        resultStr = (resultStr && TextUtils.isEmpty(workInjuryCognizance))
        resultStr = (resultStr && TextUtils.isEmpty(employerAddress))
        return resultStr
    }

}
