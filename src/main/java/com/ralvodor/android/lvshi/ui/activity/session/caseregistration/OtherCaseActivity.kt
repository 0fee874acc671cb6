/*
 * Collects four answers for an "other" case registration through popup pickers, checks them on
 * submit, asks for confirmation and then sends them with RetrofitManager.service.sendOther. Three
 * answers live only in their TextViews and are read back on submit or back navigation, while the
 * prosecution place is kept in its own field because the label may show a shortened form. After a
 * reply with state 0 it posts an RxBus event with target "exitCaseRegistration" and finishes. Back
 * navigation closes at once only while every answer is empty; otherwise it asks first. initData
 * must run in onCreate before any click, since every dialog field is later force-unwrapped.
 */
package com.ralvodor.android.lvshi.ui.activity.session.caseregistration

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.ralvodor.android.lvshi.R
import com.ralvodor.android.lvshi.javabean.CommonModel
import com.ralvodor.android.lvshi.javabean.RxPostBean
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

class OtherCaseActivity : BaseActivity(), View.OnClickListener {

    // 是否涉及财产
    private var involvePropertyDialog: BottomSinglePopupWindow? = null

    // 拟起诉地点
    private var prosecutionPlaceDialog: CityPopupWindow? = null

    // 赔偿金额
    private var compensationAmountDialog: BottomSinglePopupWindow? = null

    // 律师陪同协商状态
    private var accompanyingNegotiationDialog: BottomSinglePopupWindow? = null

    // 提交
    private var submitDialog: ConfirmDialog? = null

    /**
     * Filled from the TextView on submit and in canBack, then read by sendOther.
     */
    private var involveProperty = ""

    /**
     * Full address written only by the city picker's handler; unlike the other answers, it is
     * never read back from the possibly truncated label.
     */
    private var prosecutionPlace = ""

    private var compensationAmount = ""

    private var accompanyingNegotiation = ""

    /**
     * Null when the intent has no "memberGuid" extra; sendOther refuses to send when this is
     * empty.
     */
    private var memberGuid: String? = null

    private var lawyerGuid: String? = null

    // 退出
    private var backDialog: ConfirmDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_other_case)

        initData()
    }

    /**
     * Sets the title, registers this activity as click listener, reads both identifiers and builds
     * all six dialogs, so after this call none of the dialog fields is null.
     */
    private fun initData() {
        (findViewById<View>(R.id.tv_title) as TextView).text = getString(R.string.common_other)
        (findViewById<View>(R.id.iv_back) as ImageView).setOnClickListener(this)
        (findViewById<View>(R.id.rl_involve_property) as RelativeLayout).setOnClickListener(this)
        (findViewById<View>(R.id.rl_prosecution_place) as RelativeLayout).setOnClickListener(this)
        (findViewById<View>(R.id.rl_compensation_amount) as RelativeLayout).setOnClickListener(this)
        (findViewById<View>(R.id.rl_accompanying_negotiation) as RelativeLayout).setOnClickListener(this)
        (findViewById<View>(R.id.tv_submit) as TextView?)!!.setOnClickListener(this)
        
        // 获取客户和律师标识
        memberGuid = intent.getStringExtra("memberGuid")
        lawyerGuid = SharedPreferencesUtil.get(this, "lawyer_guid", "")

        // A choice only sets the label text; the field is filled from that label when submitting.
        involvePropertyDialog = BottomSinglePopupWindow(context, "是否")
        involvePropertyDialog!!.initData()
        involvePropertyDialog!!.setPopWindowListener(object : BottomSinglePopupWindow.PopWindowListener {
            override fun onPopSelected(name: String) {
                (findViewById<View>(R.id.tv_involve_property) as TextView).text = name
            }
        })

        prosecutionPlaceDialog = CityPopupWindow(activity)
        // Returning false leaves the message unhandled, so the Handler's own handleMessage still
        // runs after this callback.
        prosecutionPlaceDialog!!.mHandler = Handler(Handler.Callback { msg ->
            // 17: 城市选择结果
            if (msg.what == 17) {
                val bundle = msg.data
                var address = ""
                // Joins the non-empty parts with "-": province "A", city "B" and no area give
                // "A-B". An empty province with a city present gives a leading "-".
                if (!TextUtils.isEmpty(bundle.getString("province"))) {
                    address += bundle.getString("province")
                }
                if (!TextUtils.isEmpty(bundle.getString("city"))) {
                    address += "-" + bundle.getString("city")
                }
                if (!TextUtils.isEmpty(bundle.getString("area"))) {
                    address += "-" + bundle.getString("area")
                }
                prosecutionPlace = address
                val tvPlace = findViewById<View>(R.id.tv_prosecution_place) as TextView
                // Labels of 16 or more characters show the first 14 plus "...", so a 20-character
                // address becomes 17 characters on screen.
                if (address.length >= 16) {
                    address = address.substring(0, 14) + "..."
                }
                tvPlace.text = address
            }
            false
        })

        compensationAmountDialog = BottomSinglePopupWindow(context, "赔偿金额")
        compensationAmountDialog!!.initData()
        compensationAmountDialog!!.setPopWindowListener(object : BottomSinglePopupWindow.PopWindowListener {
            override fun onPopSelected(name: String) {
                (findViewById<View>(R.id.tv_compensation_amount) as TextView).text = name
            }
        })

        accompanyingNegotiationDialog = BottomSinglePopupWindow(context, "是否")
        accompanyingNegotiationDialog!!.initData()
        accompanyingNegotiationDialog!!.setPopWindowListener(object : BottomSinglePopupWindow.PopWindowListener {
            override fun onPopSelected(name: String) {
                (findViewById<View>(R.id.tv_accompanying_negotiation) as TextView).text = name
            }
        })

        // Confirming here is the only path into sendOther.
        submitDialog = ConfirmDialog(context, getString(R.string.case_submit_tip), getString(R.string.no), getString(R.string.yes))
        submitDialog!!.setOkClickListener(object : ConfirmDialog.OkClickListener {
            override fun setOkClickListener() {
                sendOther()
            }
        })

        // Confirming leaves the screen and drops all answers.
        backDialog = ConfirmDialog(context, getString(R.string.case_back_tip))
        backDialog!!.setOkClickListener(object : ConfirmDialog.OkClickListener {
            override fun setOkClickListener() {
                finish()
            }
        })
    }

    /**
     * Each picker opens only when it is not already showing, which keeps a second tap from showing
     * it twice.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                if (canBack()) {
                    finish()
                } else {
                    if (!backDialog!!.isShowing) backDialog!!.show()
                }
            }
            R.id.rl_involve_property -> {
                if (!involvePropertyDialog!!.isShowing) involvePropertyDialog!!.show(findViewById(R.id.ll_other_case))
            }
            R.id.rl_prosecution_place -> {
                if (!prosecutionPlaceDialog!!.isShowing) prosecutionPlaceDialog!!.showPopupWindow(findViewById(R.id.ll_other_case))
            }
            R.id.rl_compensation_amount -> {
                if (!compensationAmountDialog!!.isShowing) compensationAmountDialog!!.show(findViewById(R.id.ll_other_case))
            }
            R.id.rl_accompanying_negotiation -> {
                if (!accompanyingNegotiationDialog!!.isShowing) accompanyingNegotiationDialog!!.show(findViewById(R.id.ll_other_case))
            }
            // The three label answers are refreshed first, then all four are checked in display
            // order; the first empty one shows its toast and stops, and only a full set shows the
            // confirm dialog.
            R.id.tv_submit -> {
                involveProperty = (findViewById<View>(R.id.tv_involve_property) as TextView).text.toString()
                compensationAmount = (findViewById<View>(R.id.tv_compensation_amount) as TextView).text.toString()
                accompanyingNegotiation = (findViewById<View>(R.id.tv_accompanying_negotiation) as TextView).text.toString()

                if (TextUtils.isEmpty(involveProperty)) {
                    ToastHelper.showShort(getString(R.string.please_select_involve_property))
                    return
                }
                if (TextUtils.isEmpty(prosecutionPlace)) {
                    ToastHelper.showShort(getString(R.string.please_select_prosecution_place))
                    return
                }
                if (TextUtils.isEmpty(compensationAmount)) {
                    ToastHelper.showShort(getString(R.string.please_select_compensation_amount))
                    return
                }
                if (TextUtils.isEmpty(accompanyingNegotiation)) {
                    ToastHelper.showShort(getString(R.string.please_select_accompanying_negotiation))
                    return
                }
                if (!submitDialog!!.isShowing) submitDialog!!.show()
            }
        }
    }

    /**
     * Network and member checks come before showDialog, so an early return leaves no progress
     * indicator open.
     */
    private fun sendOther() {
        if (!CommonUtil.isNetworkConnected(context)) {
            ToastHelper.showShort(getString(R.string.network_not_available_title))
            return
        }
        if (TextUtils.isEmpty(memberGuid)) {
            ToastHelper.showShort(getString(R.string.customer_information_error_title))
            return
        }

        // Both the success and failure branches of onCustomNext close this again, as does
        // onDestroy.
        showDialog()
        // The two yes/no answers are sent as "1" only when the label equals R.string.yes; any
        // other text becomes "0". The place and amount are sent as text.
        addSubscription(RetrofitManager.service.sendOther(
                memberGuid!!,
                lawyerGuid!!,
                if (getString(R.string.yes) == involveProperty) "1" else "0",
                prosecutionPlace,
                compensationAmount,
                if (getString(R.string.yes) == accompanyingNegotiation) "1" else "0")
                .compose(RxUtil.rxSchedulerHelper())
                .subscribeWith(object : CommonConsumer<String>() {

                    // A non-zero state shows the server's des and keeps the screen open so the
                    // user can retry.
                    override fun onCustomNext(t: CommonModel<out String>) {
                        hideDialog()
                        if (t.state != 0)
                            ToastHelper.showShort(t.des)
                        else {
                            // 通知相关界面退出
                            val bean = RxPostBean()
                            bean.setTarget("exitCaseRegistration")
                            RxBus.getDefault().post(bean)

                            finish()
                        }
                    }
                }))
    }

    /**
     * Closes any dialog still visible so none of them outlives the activity, and hides the
     * progress indicator in case a request is still pending.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (involvePropertyDialog!!.isShowing) involvePropertyDialog!!.dismiss()
        if (prosecutionPlaceDialog!!.isShowing) prosecutionPlaceDialog!!.dismiss()
        if (compensationAmountDialog!!.isShowing) compensationAmountDialog!!.dismiss()
        if (accompanyingNegotiationDialog!!.isShowing) accompanyingNegotiationDialog!!.dismiss()
        if (submitDialog!!.isShowing) submitDialog!!.dismiss()
        if (backDialog!!.isShowing) backDialog!!.dismiss()
        hideDialog()
    }

    /**
     * Follows the same rule as the back icon in onClick.
     */
    override fun onBackPressed() {
        if (canBack()) {
            super.onBackPressed()
        } else {
            if (!backDialog!!.isShowing) backDialog!!.show()
        }
    }

    /**
     * True only when all four labels are empty. As a side effect it overwrites the three answer
     * fields with the current label text.
     */
    private fun canBack(): Boolean {
        involveProperty = (findViewById<View>(R.id.tv_involve_property) as TextView).text.toString()
        // 显示的地点可能已被截断，不覆盖完整的起诉地点
        val placeText = (findViewById<View>(R.id.tv_prosecution_place) as TextView).text.toString()
        compensationAmount = (findViewById<View>(R.id.tv_compensation_amount) as TextView).text.toString()
        accompanyingNegotiation = (findViewById<View>(R.id.tv_accompanying_negotiation) as TextView).text.toString()

        // The shortened place label is empty exactly when the full place is empty, so checking the
        // label is enough here.
        return (TextUtils.isEmpty(involveProperty)
                && TextUtils.isEmpty(placeText)
                && TextUtils.isEmpty(compensationAmount)
                && TextUtils.isEmpty(accompanyingNegotiation))
    }
}
