/*
 * Collects a loan-arrears case form in which five rows open bottom popups and one opens a city
 * picker, and each choice is written into its row's TextView. On submit, the five TextView texts
 * are copied back into fields and checked in a fixed order, and the litigation place is checked
 * from its own field. A confirm dialog must then be accepted before sendDebt posts everything
 * through RetrofitManager. Back navigation leaves at once only while every row is still empty;
 * otherwise it asks first. A successful send posts an RxBus event and finishes, and onDestroy
 * dismisses whatever popups are still showing.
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

class ArrearsLoanCaseActivity : BaseActivity(), View.OnClickListener {

    /**
     * Taken from the "memberGuid" intent extra; sendDebt refuses to send while it is null or
     * empty.
     */
    private var memberGuid: String? = null
    /**
     * Read from SharedPreferences under "lawyer_guid" with "" as the default, and later passed to
     * the request with !!.
     */
    private var lawyerGuid: String? = null
    private var arrearsLoanDialog: BottomSinglePopupWindow? = null// 拖欠借款
    /**
     * This and the next three string fields below are not set by the popups; they are refreshed
     * from the TextViews only in the submit branch of onClick and in canBack.
     */
    private var arrearsLoan: String = ""
    private var signRepaymentDateDialog: BottomSinglePopupWindow? = null// 签订还款日期
    private var signRepaymentDate: String = ""
    private var otherPartyIdentityCardDialog: BottomSinglePopupWindow? = null// 对方当事人身份证
    private var otherPartyIdentitycard: String = ""
    private var amountDialog: BottomSinglePopupWindow? = null// 标的物金额
    private var amount: String = ""
    private var wayOfBorrowingDialog: BottomMultiSelectionPopupWindow? = null// 出借方式
    private var wayOfBorrowing: String = ""
    private var litigationPlaceDialog: CityPopupWindow? = null// 诉讼地
    /**
     * Unlike the other fields, this is set only by the city handler and holds the full address,
     * never the shortened text shown on screen.
     */
    private var litigationPlace: String = ""
    private var submitDialog: ConfirmDialog? = null
    private var backDialog: ConfirmDialog? = null

    /**
     * The layout must be set before initData, because initData looks up every view with
     * findViewById.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_arrears_loan_case)
        initData()
    }

    /**
     * Wires this Activity as the click listener for the back icon, the six rows and submit, and
     * builds every popup and dialog once, so the !! uses in onClick and onDestroy depend on this
     * having run.
     */
    private fun initData() {
        // 控件
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = getString(R.string.arrears_loan_title)
        val ivBack = findViewById<ImageView>(R.id.iv_back)
        ivBack.setOnClickListener(this)
        val rlArrearsLoan = findViewById<RelativeLayout>(R.id.rl_arrears_loan)
        rlArrearsLoan.setOnClickListener(this)
        val rlSignRepaymentDate = findViewById<RelativeLayout>(R.id.rl_sign_repayment_date)
        rlSignRepaymentDate.setOnClickListener(this)
        val rlOtherPartyIdentityCard = findViewById<RelativeLayout>(R.id.rl_other_party_identitycard)
        rlOtherPartyIdentityCard.setOnClickListener(this)
        val rlAmount = findViewById<RelativeLayout>(R.id.rl_amount)
        rlAmount.setOnClickListener(this)
        val rlWayOfBorrowing = findViewById<RelativeLayout>(R.id.rl_way_of_borrowing)
        rlWayOfBorrowing.setOnClickListener(this)
        val rlLitigationPlace = findViewById<RelativeLayout>(R.id.rl_litigation_place)
        rlLitigationPlace.setOnClickListener(this)


        val tvSubmit = findViewById<TextView>(R.id.tv_submit)
        tvSubmit.setOnClickListener(this)
        // 接受数据
        val intent = intent
        memberGuid = intent.getStringExtra("memberGuid")
        lawyerGuid = SharedPreferencesUtil.get(context, "lawyer_guid", "")
        // 拖欠借款
        arrearsLoanDialog = BottomSinglePopupWindow(context, "有无")
        // The three yes/no pickers share the "有无" option set; sendDebt later turns each chosen
        // text into "1" when it equals R.string.have and "0" otherwise.
        arrearsLoanDialog!!.initData()
        arrearsLoanDialog!!.setPopWindowListener(object : BottomSinglePopupWindow.PopWindowListener {
            override fun onPopSelected(str: String?) {
                // The listener only updates the shown text; arrearsLoan picks it up at submit
                // time.
                val tvArrearsLoan = findViewById<TextView>(R.id.tv_arrears_loan)
                tvArrearsLoan.text=str
            }
        })
        // 签订还款日期
        signRepaymentDateDialog = BottomSinglePopupWindow(context, "有无")
        signRepaymentDateDialog!!.initData()
        signRepaymentDateDialog!!.setPopWindowListener(object : BottomSinglePopupWindow.PopWindowListener {
            override fun onPopSelected(str: String?) {
                val tvSignRepaymentDate = findViewById<TextView>(R.id.tv_sign_repayment_date)
                tvSignRepaymentDate.text=str
            }
        })
        // 对方当事人身份证
        otherPartyIdentityCardDialog = BottomSinglePopupWindow(context, "有无")
        otherPartyIdentityCardDialog!!.initData()
        otherPartyIdentityCardDialog!!.setPopWindowListener(object : BottomSinglePopupWindow.PopWindowListener {
            override fun onPopSelected(str: String?) {
                val tvOtherPartyIdentitycard = findViewById<TextView>(R.id.tv_other_party_identitycard)
                tvOtherPartyIdentitycard.text=str
            }
        })
        // 标的物金额
        amountDialog = BottomSinglePopupWindow(context, "金额")
        // The chosen amount text is sent to the server unchanged, with no numeric conversion.
        amountDialog!!.initData()
        amountDialog!!.setPopWindowListener(object : BottomSinglePopupWindow.PopWindowListener {
            override fun onPopSelected(str: String?) {
                val tvAmount = findViewById<TextView>(R.id.tv_amount)
                tvAmount.text=str
            }
        })
        // 出借方式
        wayOfBorrowingDialog = BottomMultiSelectionPopupWindow(context, "出借方式")
        // No initData call is made here; this picker is initialized in onClick on every opening,
        // using the text currently shown.
        wayOfBorrowingDialog!!.setPopWindowListener(object : BottomMultiSelectionPopupWindow.PopWindowListener {
            override fun onPopSelected(str: String?) {
                val tvWayOfBorrowing = findViewById<TextView>(R.id.tv_way_of_borrowing)
                tvWayOfBorrowing.text=str
            }
        })

        // 选择城市
        litigationPlaceDialog = CityPopupWindow(activity)
        // 初始化消息传送
        litigationPlaceDialog!!.mHandler = Handler(Handler.Callback { msg ->
            if (msg.what == 17) {
                // Only messages with what 17 are handled, and their data bundle carries province,
                // city and area, joined with "-". Example: "A", "B", "C" gives "A-B-C", and an
                // empty province with city "B" gives "-B".
                val select = msg.data
                // Starting from "" lets += append the province onto an empty string.
                var address: String? = ""
                if (!TextUtils.isEmpty(select.getString("province"))) {
                    address += select.getString("province")
                }
                if (!TextUtils.isEmpty(select.getString("city"))) {
                    val city = select.getString("city")
                    address = "$address-$city"
                }
                if (!TextUtils.isEmpty(select.getString("area"))) {
                    val area = select.getString("area")
                    address = "$address-$area"
                }
                // The full address is stored before the display shortening below, so the request
                // gets the untruncated place.
                litigationPlace=address?:""
                val tvLitigationPlace = findViewById<TextView>(R.id.tv_litigation_place)
                // At 16 or more characters, the shown text becomes the first 14 characters plus
                // "...". A 20-character address shows as 17 characters, and a 16-character one
                // also shows as 17.
                if (address!!.length >= 16) {
                    address = address.substring(0, 14) + "..."
                }
                tvLitigationPlace.text=address
            }
            // Returning false tells the Handler the callback did not consume the message, so the
            // Handler's own handleMessage still runs.
            false
        })

        // Sending happens only from this dialog's OK button, reached after submit validation
        // passes.
        submitDialog = ConfirmDialog(context, getString(R.string.case_submit_tip), getString(R.string.no), getString(R.string.yes))
        submitDialog!!.setOkClickListener {
            sendDebt()
        }

        // Confirming leaves the screen and discards whatever was entered.
        backDialog = ConfirmDialog(context, getString(R.string.case_back_tip))
        backDialog!!.setOkClickListener {
            finish()
        }
    }

    /**
     * Every popup opens only when it is not already showing, anchored to the ll_arrears_loan_case
     * layout, so repeated taps do not stack windows.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            // The back icon applies the same canBack rule as the system back button.
            R.id.iv_back -> if (canBack()) {
                finish()
            } else {
                if (!backDialog!!.isShowing) {
                    backDialog!!.show()
                }
            }
            R.id.rl_arrears_loan -> if (!arrearsLoanDialog!!.isShowing) {
                arrearsLoanDialog!!.show(findViewById<View>(R.id.ll_arrears_loan_case) as LinearLayout)
            }

            R.id.rl_sign_repayment_date -> if (!signRepaymentDateDialog!!.isShowing) {
                signRepaymentDateDialog!!.show(findViewById<View>(R.id.ll_arrears_loan_case) as LinearLayout)
            }

            R.id.rl_other_party_identitycard -> if (!otherPartyIdentityCardDialog!!.isShowing) {
                otherPartyIdentityCardDialog!!.show(findViewById<View>(R.id.ll_arrears_loan_case) as LinearLayout)
            }

            R.id.rl_amount -> if (!amountDialog!!.isShowing) {
                amountDialog!!.show(findViewById<View>(R.id.ll_arrears_loan_case) as LinearLayout)
            }

            R.id.rl_way_of_borrowing -> if (!wayOfBorrowingDialog!!.isShowing) {
                val tvWayOfBorrowing = findViewById<TextView>(R.id.tv_way_of_borrowing)
                // The current shown text is passed in each time, so the picker is set up from the
                // last choice before it appears.
                wayOfBorrowingDialog!!.initData(tvWayOfBorrowing.text.toString())
                wayOfBorrowingDialog!!.show(findViewById<View>(R.id.ll_arrears_loan_case) as LinearLayout)
            }

            R.id.rl_litigation_place -> if (!litigationPlaceDialog!!.isShowing) {
                litigationPlaceDialog!!.showPopupWindow(findViewById<View>(R.id.ll_arrears_loan_case) as LinearLayout)
            }

            // Copies the five picker texts into their fields, then toasts for the first empty one
            // in this order: arrears, repayment date, identity card, amount, way of borrowing,
            // litigation place. The confirm dialog appears only when all six are filled.
            R.id.tv_submit -> {
                val tvArrearsLoan = findViewById<TextView>(R.id.tv_arrears_loan)
                arrearsLoan=tvArrearsLoan.text.toString()
                val tvSignRepaymentDate = findViewById<TextView>(R.id.tv_sign_repayment_date)
                signRepaymentDate=tvSignRepaymentDate.text.toString()
                val tvOtherPartyIdentitycard = findViewById<TextView>(R.id.tv_other_party_identitycard)
                otherPartyIdentitycard=tvOtherPartyIdentitycard.text.toString()
                val tvAmount = findViewById<TextView>(R.id.tv_amount)
                amount=tvAmount.text.toString()
                val tvWayOfBorrowing = findViewById<TextView>(R.id.tv_way_of_borrowing)
                wayOfBorrowing=tvWayOfBorrowing.text.toString()
                if (TextUtils.isEmpty(arrearsLoan)) {
                    ToastHelper.showShort(getString(R.string.please_select_arrears_loan))
                } else if (TextUtils.isEmpty(signRepaymentDate)) {
                    ToastHelper.showShort(getString(R.string.please_select_sign_repayment_date))
                } else if (TextUtils.isEmpty(otherPartyIdentitycard)) {
                    ToastHelper.showShort(getString(R.string.please_select_otherparty_identitycard))
                } else if (TextUtils.isEmpty(amount)) {
                    ToastHelper.showShort(getString(R.string.please_select_amount))
                } else if (TextUtils.isEmpty(wayOfBorrowing)) {
                    ToastHelper.showShort(getString(R.string.please_select_way_of_borrowing))
                } else if (TextUtils.isEmpty(litigationPlace)) {
                    ToastHelper.showShort(getString(R.string.please_select_litigation_place))
                } else {
                    if (!submitDialog!!.isShowing) {
                        submitDialog!!.show()
                    }
                }
            }
        }
    }

    /**
     * The system back button leaves at once for an untouched form; otherwise it shows the confirm
     * dialog.
     */
    override fun onBackPressed() {
        if (canBack()) {
            super.onBackPressed()
        } else {
            if (!backDialog!!.isShowing) {
                backDialog!!.show()
            }
        }
    }

    /**
     * Returns true only when all six shown texts are empty. As a side effect it also overwrites
     * the five picker fields with the current texts.
     */
    private fun canBack(): Boolean {
        val tvArrearsLoan = findViewById<TextView>(R.id.tv_arrears_loan)
        arrearsLoan=tvArrearsLoan.text.toString()
        val tvSignRepaymentDate = findViewById<TextView>(R.id.tv_sign_repayment_date)
        signRepaymentDate=tvSignRepaymentDate.text.toString()
        val tvOtherPartyIdentitycard = findViewById<TextView>(R.id.tv_other_party_identitycard)
        otherPartyIdentitycard=tvOtherPartyIdentitycard.text.toString()
        val tvAmount = findViewById<TextView>(R.id.tv_amount)
        amount=tvAmount.text.toString()
        val tvWayOfBorrowing = findViewById<TextView>(R.id.tv_way_of_borrowing)
        wayOfBorrowing=tvWayOfBorrowing.text.toString()
        val tvLitigationPlace = findViewById<TextView>(R.id.tv_litigation_place)
        // the shown place may be shortened, so it must not replace the selected one
        val litigationPlaceText=tvLitigationPlace.text.toString()
        // Place emptiness is judged from the shown text here, while submit judges it from
        // litigationPlace; both are set together by the handler.
        return TextUtils.isEmpty(arrearsLoan) && TextUtils.isEmpty(signRepaymentDate) && TextUtils.isEmpty(otherPartyIdentitycard) && TextUtils.isEmpty(amount) && TextUtils.isEmpty(wayOfBorrowing) && TextUtils.isEmpty(litigationPlaceText)
    }

    /**
     * Network and member checks run before the request. The member check comes after showDialog,
     * so it must call hideDialog before returning.
     */
    private fun sendDebt() {
        if (!CommonUtil.isNetworkConnected(context)) {
            ToastHelper.showShort(getString(R.string.network_not_available_title))
            return
        }
        showDialog()
        if (TextUtils.isEmpty(memberGuid)) {
            hideDialog()
            ToastHelper.showShort(getString(R.string.customer_information_error_title))
            return
        }
        // Three yes/no answers are reduced to "1" or "0" by comparing them with R.string.have;
        // amount, way of borrowing and the full place go as text. Registering through
        // addSubscription ties the request to BaseActivity.
        addSubscription(
                RetrofitManager.service.sendDebt(
                        memberGuid!!,
                        lawyerGuid!!,
                        if (getString(R.string.have) == arrearsLoan) "1" else "0",
                        if (getString(R.string.have) == signRepaymentDate) "1" else "0",
                        if (getString(R.string.have) == otherPartyIdentitycard) "1" else "0",
                        amount,
                        wayOfBorrowing,
                        litigationPlace
                )
                        .compose(RxUtil.rxSchedulerHelper())
                        .subscribeWith(object : CommonConsumer<String>() {
                            // The loading dialog is hidden for every response that reaches here.
                            // State 0 counts as success, and any other state shows the server's
                            // des text.
                            override fun onCustomNext(commonModel: CommonModel<out String>) {
                                hideDialog()
                                when (commonModel.state) {
                                    0 -> {
                                        val rxPostBean = RxPostBean()
                                        // Other subscribers listening for "exitCaseRegistration"
                                        // on RxBus are notified before this screen finishes.
                                        rxPostBean.target = "exitCaseRegistration"
                                        RxBus.getDefault().post(rxPostBean)
                                        finish()
                                    }
                                    else -> ToastHelper.showShort(commonModel.des)
                                }
                            }
                        })
        )
    }

    /**
     * Each popup and dialog is dismissed only if still showing. The !! calls assume initData built
     * them all in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (this.arrearsLoanDialog!!.isShowing) {
            arrearsLoanDialog!!.dismiss()
        }
        if (this.signRepaymentDateDialog!!.isShowing) {
            signRepaymentDateDialog!!.dismiss()
        }
        if (this.otherPartyIdentityCardDialog!!.isShowing) {
            otherPartyIdentityCardDialog!!.dismiss()
        }
        if (this.amountDialog!!.isShowing) {
            amountDialog!!.dismiss()
        }
        if (this.wayOfBorrowingDialog!!.isShowing) {
            wayOfBorrowingDialog!!.dismiss()
        }
        if (this.litigationPlaceDialog!!.isShowing) {
            litigationPlaceDialog!!.dismiss()
        }
        if (this.submitDialog!!.isShowing) {
            submitDialog!!.dismiss()
        }
        if (this.backDialog!!.isShowing) {
            backDialog!!.dismiss()
        }
        // Hides any loading dialog left open by a request that has not yet answered.
        hideDialog()
    }
}
