/*
 * A form for registering a contract dispute case. Five rows each open a bottom popup or the region
 * picker, and each popup's listener writes the chosen text into that row's TextView. On submit,
 * onClick copies the row texts into the string fields and checks them in a fixed order. The data
 * is sent by sendContractDispute only after the confirm dialog's OK, along with the member and
 * lawyer ids. A successful reply posts an RxBus event targeted at "exitCaseRegistration" and
 * closes the screen, while leaving early goes through canBack, which asks for confirmation once
 * any row holds a value.
 */
package com.ralvodor.android.lvshi.ui.activity.session.caseregistration

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.ralvodor.android.lvshi.R
import com.ralvodor.android.lvshi.javabean.CommonModel
import com.ralvodor.android.lvshi.javabean.RxPostBean
import com.ralvodor.android.lvshi.retrofit.CommonConsumer
import com.ralvodor.android.lvshi.retrofit.RetrofitManager
import com.ralvodor.android.lvshi.ui.activity.BaseActivity
import com.ralvodor.android.lvshi.ui.view.dialog.BottomMultiSelectionPopupWindow
import com.ralvodor.android.lvshi.ui.view.dialog.BottomSinglePopupWindow
import com.ralvodor.android.lvshi.ui.view.dialog.CityPopupWindow
import com.ralvodor.android.lvshi.ui.view.dialog.ConfirmDialog
import com.ralvodor.android.lvshi.utils.CommonUtil
import com.ralvodor.android.lvshi.utils.RxBus
import com.ralvodor.android.lvshi.utils.RxUtil
import com.ralvodor.android.lvshi.utils.SharedPreferencesUtil
import com.ralvodor.android.lvshi.utils.ToastHelper

/**
 * Screen that collects the contract dispute answers and submits them; it listens to its own clicks
 * and routes every tappable row through onClick.
 */
class ContractDisputeCaseActivity :  //合同纠纷
        BaseActivity(), View.OnClickListener {
    /**
     * Comes from the launching intent; sendContractDispute refuses to send while it is null or
     * empty.
     */
    private var memberGuid: String? = null
    private var lawyerGuid: String? = null
    /**
     * These five fields are refreshed from the row TextViews by the submit branch of onClick and
     * by canBack, except contractLitigationPlace, which only the city picker's handler writes.
     */
    private var haveOrNotContract = ""
    private var contractBiaodi = ""
    private var contractLitigationPlace = ""
    private var evidenceMaterial = ""
    private var contractChargeConsultation = ""
    /**
     * setContentView has to come before initData, because initData looks up every view by id and
     * would find nothing without the layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contract_dispute_case)
        initData()
    }

    /**
     * Finds the views and attaches the click listener, then builds every popup and dialog once so
     * that onClick only shows the existing instances. Each popup's callback writes its result back
     * into the matching row.
     */
    private fun initData() {
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = getString(R.string.contract_dispute)
        val ivBack = findViewById<ImageView>(R.id.iv_back)
        ivBack.setOnClickListener(this)
        val rlHaveOrnotContract =
            findViewById<RelativeLayout>(R.id.rl_have_or_not_contract)
        rlHaveOrnotContract.setOnClickListener(this)
        val rlContractBiaodi =
            findViewById<RelativeLayout>(R.id.rl_contract_biaodi)
        rlContractBiaodi.setOnClickListener(this)
        val rlContractLitigationPlace =
            findViewById<RelativeLayout>(R.id.rl_contract_litigation_place)
        rlContractLitigationPlace.setOnClickListener(this)
        val rlEvidenceMaterial =
            findViewById<RelativeLayout>(R.id.rl_evidence_material)
        rlEvidenceMaterial.setOnClickListener(this)
        val rlContractChargeConsultation =
            findViewById<RelativeLayout>(R.id.rl_contract_charge_consultation)
        rlContractChargeConsultation.setOnClickListener(this)
        val tvSubmit = findViewById<TextView>(R.id.tv_submit)
        tvSubmit.setOnClickListener(this)
        val intent = intent
        memberGuid = intent.getStringExtra("memberGuid")
        // Unlike memberGuid, the lawyer id is read from shared preferences rather than from the
        // intent.
        lawyerGuid = SharedPreferencesUtil.get(this, "lawyer_guid", "")
        // The single-choice popups get initData once here; the evidence popup is instead
        // initialised each time it opens, in onClick.
        haveOrNotContractDialog =
            BottomSinglePopupWindow(context, "有无")
        haveOrNotContractDialog?.let { it.initData() }
        haveOrNotContractDialog?.let {
            it.setPopWindowListener(object :
                BottomSinglePopupWindow.PopWindowListener {
                override fun onPopSelected(msg: String) {
                    val tvHaveOrnotContract = findViewById<TextView>(
                        R.id.tv_have_or_not_contract
                    )
                    tvHaveOrnotContract.text = msg
                }
            })
        }
        biaodiContractDialog = BottomSinglePopupWindow(context, "标的")
        biaodiContractDialog?.let {
            it.initData()
        }
        biaodiContractDialog?.let {
            it.setPopWindowListener(object :
                BottomSinglePopupWindow.PopWindowListener {
                override fun onPopSelected(msg: String) {
                    val tvHaveOrnotContract = findViewById<TextView>(
                        R.id.tv_contract_biaodi
                    )
                    tvHaveOrnotContract.text = msg
                }
            })
        }
        cityPopupWindow = CityPopupWindow(activity)

        cityPopupWindow?.let {
            // The picker reports its choice through this Handler; the callback returns false, so
            // the message is not consumed here and the Handler's own handleMessage still runs
            // afterwards.
            cityPopupWindow!!.mHandler = Handler(Handler.Callback { msg ->
                // 17: region selected in the city picker
                if (msg.what == 17) {
                    val bundle = msg.data
                    // Only non-empty parts are appended, each later part with a leading dash. For
                    // example, province "A", city "B" and no area give "A-B", while an empty
                    // province with city "B" gives "-B".
                    val sb = StringBuilder()
                    val province: String
                    val city: String
                    val area: String
                    if (!TextUtils.isEmpty(bundle.getString("province"))) {
                        province = bundle.getString("province")!!
                        sb.append("").append(province)
                    }
                    if (!TextUtils.isEmpty(bundle.getString("city"))) {
                        city = bundle.getString("city")!!
                        sb.append("-").append(city)
                    }
                    if (!TextUtils.isEmpty(bundle.getString("area"))) {
                        area = bundle.getString("area")!!
                        sb.append("-").append(area)
                    }
                    // The full joined text is kept in the field for submission; only the displayed
                    // copy below is shortened.
                    contractLitigationPlace = sb.toString()
                    val tvContractLltigationPlace = findViewById<TextView>(
                        R.id.tv_contract_litigation_place
                    )
                    var placeText = contractLitigationPlace
                    // Texts of 16 or more characters are cut to their first 14 plus "...", so a
                    // 20-character place is shown as 17 characters, while a 15-character one is
                    // shown whole.
                    if (placeText.length >= 16) {
                        placeText = placeText.substring(0, 14) + "..."
                    }
                    tvContractLltigationPlace.text = placeText
                }
                false
            })
        }

        // The multi-selection popup is not initialised here, because onClick re-initialises it
        // from the row text before each showing.
        evidenceMaterialDialog =
            BottomMultiSelectionPopupWindow(context, "证据材料")
        evidenceMaterialDialog?.let {
            it.setPopWindowListener(object :
                BottomMultiSelectionPopupWindow.PopWindowListener {
                override fun onPopSelected(msg: String) {
                    val tvEvidenceMaterial = findViewById<TextView>(
                        R.id.tv_evidence_material
                    )
                    tvEvidenceMaterial.text = msg
                }
            })
        }
        chargeConsultationContractDialog =
            BottomSinglePopupWindow(context, "有无")
        chargeConsultationContractDialog?.let {
            it.initData()
        }
        chargeConsultationContractDialog?.let {
            it.setPopWindowListener(object :
                BottomSinglePopupWindow.PopWindowListener {
                override fun onPopSelected(msg: String) {
                    val tvHaveOrnotContract = findViewById<TextView>(
                        R.id.tv_contract_charge_consultation
                    )
                    tvHaveOrnotContract.text = msg
                }
            })
        }
        // OK on this dialog is the only path to sendContractDispute, and the dialog is shown only
        // after every field has passed the checks in onClick.
        submitDialog = ConfirmDialog(
            context, getString(R.string.case_submit_tip), getString(
                R.string.no
            ), getString(R.string.yes)
        )
        submitDialog?.let {
            submitDialog!!.setOkClickListener(object :
                ConfirmDialog.OkClickListener {
                override fun setOkClickListener() {
                    sendContractDispute()
                }
            })
        }
        // OK here closes the screen and discards whatever has been entered.
        backDialog = ConfirmDialog(context, getString(R.string.case_back_tip))
        backDialog?.let {
            it.setOkClickListener(object : ConfirmDialog.OkClickListener {
                override fun setOkClickListener() {
                    finish()
                }
            })
        }
    }

    private var haveOrNotContractDialog: BottomSinglePopupWindow? =
        null //有无合同对话框
    private var biaodiContractDialog: BottomSinglePopupWindow? =
        null //标的合同对话框
    private var cityPopupWindow: CityPopupWindow? = null //地区选择对话框
    private var evidenceMaterialDialog: BottomMultiSelectionPopupWindow? =
        null //证据材料对话框
    private var chargeConsultationContractDialog: BottomSinglePopupWindow? =
        null //收费咨询合同对话框
    private var submitDialog: ConfirmDialog? = null //提交弹窗
    private var backDialog: ConfirmDialog? = null //返回确认弹窗
    /**
     * Each row opens its popup only when that popup is not already showing, anchored to the
     * ll_contract_dispute_case layout, so repeated taps do not stack windows.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                // With nothing entered the screen closes at once; otherwise the user must confirm
                // through backDialog.
                if (canBack()) {
                    finish()
                }
                else {
                    if (!backDialog?.isShowing()!!) {
                        backDialog?.show()
                    }
                }
            }
            R.id.rl_have_or_not_contract -> {
                if (!haveOrNotContractDialog?.isShowing()!!) {
                    haveOrNotContractDialog?.show(findViewById<LinearLayout>(R.id.ll_contract_dispute_case))
                }
            }
            R.id.rl_contract_biaodi -> {
                if (!biaodiContractDialog?.isShowing()!!) {
                    biaodiContractDialog?.show(findViewById<LinearLayout>(R.id.ll_contract_dispute_case))
                }
            }
            R.id.rl_contract_litigation_place -> {
                if (!cityPopupWindow?.isShowing!!) {
                    cityPopupWindow?.showPopupWindow(findViewById<LinearLayout>(R.id.ll_contract_dispute_case))
                }
            }
            R.id.rl_evidence_material -> {
                if (!evidenceMaterialDialog?.isShowing()!!) {
                    val tvEvidenceMaterial = findViewById<TextView>(
                        R.id.tv_evidence_material
                    )
                    // The row's current text is handed to the popup on every opening, so the popup
                    // starts from whatever the row already shows.
                    evidenceMaterialDialog?.initData(
                        tvEvidenceMaterial.text.toString()
                    )
                    evidenceMaterialDialog?.show(findViewById<LinearLayout>(R.id.ll_contract_dispute_case))
                }
            }
            R.id.rl_contract_charge_consultation -> {
                if (!chargeConsultationContractDialog?.isShowing()!!) {
                    chargeConsultationContractDialog?.show(
                        findViewById<LinearLayout>(
                            R.id.ll_contract_dispute_case
                        )
                    )
                }
            }
            // Copies the four plain rows from their TextViews; the litigation place is checked
            // from its field, because the row may show a shortened copy.
            R.id.tv_submit -> {
                val tvHaveOrNotContract = findViewById<TextView>(
                    R.id.tv_have_or_not_contract
                )
                haveOrNotContract = tvHaveOrNotContract.text.toString()
                val tvContractBiaodi = findViewById<TextView>(
                    R.id.tv_contract_biaodi
                )
                contractBiaodi = tvContractBiaodi.text.toString()
                val tvEvidenceMaterial = findViewById<TextView>(
                    R.id.tv_evidence_material
                )
                evidenceMaterial = tvEvidenceMaterial.text.toString()
                val tvContractChargeConsultation = findViewById<TextView>(
                    R.id.tv_contract_charge_consultation
                )
                contractChargeConsultation = tvContractChargeConsultation.text.toString()
                // Checks run in row order and stop at the first empty value, so only one toast is
                // shown per tap.
                if (TextUtils.isEmpty(haveOrNotContract)) {
                    ToastHelper.showShort(getString(R.string.please_select_haveornot_contract))
                    return
                }
                if (TextUtils.isEmpty(contractBiaodi)) {
                    ToastHelper.showShort(getString(R.string.please_select_contract_biaodi))
                    return
                }
                if (TextUtils.isEmpty(contractLitigationPlace)) {
                    ToastHelper.showShort(getString(R.string.please_select_contract_litigation_place))
                    return
                }
                if (TextUtils.isEmpty(evidenceMaterial)) {
                    ToastHelper.showShort(getString(R.string.please_select_evidence_material))
                    return
                }
                if (TextUtils.isEmpty(contractChargeConsultation)) {
                    ToastHelper.showShort(getString(R.string.please_select_contract_charge_consultation))
                    return
                }
                if (!submitDialog?.isShowing()!!) {
                    submitDialog?.show()
                }
            }
        }
    }

    /**
     * Checks for a network connection and a member id before showing the progress dialog, so a
     * failed check never leaves that dialog open.
     */
    private fun sendContractDispute() {
        if (!CommonUtil.isNetworkConnected(context)) {
            ToastHelper.showShort(getString(R.string.network_not_available_title))
            return
        }
        if (TextUtils.isEmpty(memberGuid)) {
            ToastHelper.showShort(getString(R.string.customer_information_error_title))
            return
        }
        showDialog()
        // The subscription is registered through addSubscription from BaseActivity rather than
        // kept in a local.
        addSubscription(
            RetrofitManager.service.sendContractDispute(
                memberGuid!!, lawyerGuid!!, if (getString(
                        R.string.have
                    ) == haveOrNotContract
                ) "1" else "0", contractBiaodi, contractLitigationPlace, evidenceMaterial, if (getString(
                        R.string.have
                    ) == contractChargeConsultation
                ) "1" else "0"
            )
                .compose(RxUtil.rxSchedulerHelper())
                .subscribeWith(object : CommonConsumer<String>() {
                    // hideDialog runs before the state check, so the progress dialog closes on
                    // both outcomes. A state other than 0 shows the server's des text and keeps
                    // the form open so the user can retry.
                    override fun onCustomNext(model: CommonModel<out String>) {
                        hideDialog()
                        if (model.state != 0) {
                            ToastHelper.showShort(model.des)
                        } else {
                            // The RxBus event tells other case registration screens to close too;
                            // this activity then finishes itself.
                            val rxPostBean = RxPostBean()
                            rxPostBean.target = "exitCaseRegistration"
                            RxBus.getDefault().post(rxPostBean)
                            finish()
                        }
                    }
                })
        )
    }

    /**
     * Dismisses any popup or dialog that is still showing so that none of them outlives the
     * activity's window, then closes the progress dialog as well.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (haveOrNotContractDialog?.isShowing()!!) {
            haveOrNotContractDialog?.dismiss()
        }
        if (biaodiContractDialog?.isShowing()!!) {
            biaodiContractDialog?.dismiss()
        }
        if (cityPopupWindow?.isShowing!!) {
            cityPopupWindow?.dismiss()
        }
        if (evidenceMaterialDialog?.isShowing()!!) {
            evidenceMaterialDialog?.dismiss()
        }
        if (chargeConsultationContractDialog?.isShowing()!!) {
            chargeConsultationContractDialog?.dismiss()
        }
        if (submitDialog?.isShowing()!!) {
            submitDialog?.dismiss()
        }
        if (backDialog?.isShowing()!!) {
            backDialog?.dismiss()
        }
        hideDialog()
    }

    /**
     * The system back key follows the same rule as the back arrow in onClick.
     */
    override fun onBackPressed() {
        if (canBack()) super.onBackPressed()
        else {
            if (!backDialog?.isShowing()!!) {
                backDialog?.show()
            }
        }
    }

    /**
     * Returns true only when all five rows are empty, which means there is nothing to lose. As a
     * side effect it refreshes four of the string fields from their rows.
     */
    private fun canBack(): Boolean {
        val tvHaveOrNotContract = findViewById<TextView>(
            R.id.tv_have_or_not_contract
        )
        haveOrNotContract = tvHaveOrNotContract.text.toString()
        val tvContractBiaodi = findViewById<TextView>(
            R.id.tv_contract_biaodi
        )
        contractBiaodi = tvContractBiaodi.text.toString()
        val tvContractLltigationPlace = findViewById<TextView>(
            R.id.tv_contract_litigation_place
        )
        // the shown place may be shortened, so it must not replace the selected one
        val contractLitigationPlaceText = tvContractLltigationPlace.text.toString()
        val tvEvidenceMaterial = findViewById<TextView>(
            R.id.tv_evidence_material
        )
        evidenceMaterial = tvEvidenceMaterial.text.toString()
        val tvContractChargeConsultation = findViewById<TextView>(
            R.id.tv_contract_charge_consultation
        )
        contractChargeConsultation = tvContractChargeConsultation.text.toString()

        // For example, if only the contract row is filled, the second check fails, the method
        // returns false, and the caller shows backDialog instead of closing.
        return TextUtils.isEmpty(haveOrNotContract) &&
                TextUtils.isEmpty(contractBiaodi) &&
                TextUtils.isEmpty(contractLitigationPlaceText) &&
                TextUtils.isEmpty(evidenceMaterial) &&
                TextUtils.isEmpty(contractChargeConsultation)
    }
}
