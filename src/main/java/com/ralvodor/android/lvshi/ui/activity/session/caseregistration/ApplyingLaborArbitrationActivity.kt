/*
 * Lets the user say whether a labor arbitration applies and, when it does, pick the employer's
 * address; the screen is seeded from an ApplyingLaborArbitrationBean passed in the
 * "ParentDataBundle" intent extra. The choice lives in two fields, haveOrNot and employerAddress,
 * which row clicks and the city picker's Handler update together with the two check-mark images.
 * Tapping complete runs returnResult, which validates the fields, writes them into the bean
 * (creating one if none came in), posts it on RxBus and finishes. Leaving by the back icon or the
 * system back key calls canBack, which compares the fields with the incoming bean and asks for
 * confirmation when they differ.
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
import com.ralvodor.android.lvshi.javabean.ApplyingLaborArbitrationBean
import com.ralvodor.android.lvshi.javabean.RxPostBean
import com.ralvodor.android.lvshi.ui.activity.BaseActivity
import com.ralvodor.android.lvshi.ui.view.dialog.CityPopupWindow
import com.ralvodor.android.lvshi.ui.view.dialog.ConfirmDialog
import com.ralvodor.android.lvshi.utils.RxBus
import com.ralvodor.android.lvshi.utils.ToastHelper

/**
 * 申请劳动仲裁
 */
class ApplyingLaborArbitrationActivity : BaseActivity(), View.OnClickListener {

    /**
     * Bean received from the caller; it is null on a fresh entry, and returnResult reuses it as
     * the result object.
     */
    private var applyingLaborArbitrationBean: ApplyingLaborArbitrationBean? = null

    /**
     * -1 means nothing chosen yet, 0 means no and 1 means yes; canBack and returnResult both treat
     * -1 as the unset marker.
     */
    private var haveOrNot: Int = -1
    /**
     * Full address as picked; the label may show a shortened copy, so later checks and the result
     * read this field.
     */
    private var employerAddress: String? = null

    private var employerAddressDialog: CityPopupWindow? = null
    private var backDialog: ConfirmDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_applying_labor_arbitration)
        initData()
    }

    private fun initData() {

        applyingLaborArbitrationBean = intent.getSerializableExtra("ParentDataBundle") as ApplyingLaborArbitrationBean?
        if (applyingLaborArbitrationBean != null) {

            // Any value other than 1 in the bean, 0 included, is shown as "no".
            if (applyingLaborArbitrationBean?.haveOrNot == 1) {
                // 有
                haveOrNot = 1
                findViewById<ImageView>(R.id.iv_have).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_nothing).visibility = View.INVISIBLE

                // An address is restored only with "yes" and only when it is non-empty; otherwise
                // the field stays null.
                if (!TextUtils.isEmpty(applyingLaborArbitrationBean?.employerAddress)) {
                    findViewById<TextView>(R.id.tv_employer_address).text = applyingLaborArbitrationBean?.employerAddress
                    employerAddress = applyingLaborArbitrationBean?.employerAddress
                }

            } else {
                // 无
                haveOrNot = 0
                findViewById<ImageView>(R.id.iv_have).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_nothing).visibility = View.VISIBLE
            }
        }

        findViewById<TextView>(R.id.tv_title).text = getString(R.string.applying_labor_arbitration)
        findViewById<TextView>(R.id.tv_completed).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_completed).setOnClickListener(this)

        findViewById<RelativeLayout>(R.id.rl_have).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_employer_address).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_nothing).setOnClickListener(this)


        employerAddressDialog = CityPopupWindow(activity)
        employerAddressDialog?.mHandler = Handler(Handler.Callback {

            when (it.what) {
                // 城市选择完成
                17 -> {

                    // The bundle parts are joined with "-", and empty parts are skipped: province
                    // "A", city "B" and an empty area give "A-B".
                    val data = it.data
                    var tmpAddress = ""

                    if (!TextUtils.isEmpty(data.getString("province"))) {
                        tmpAddress = tmpAddress + data.getString("province")
                    }

                    if (!TextUtils.isEmpty(data.getString("city"))) {
                        tmpAddress = "$tmpAddress-${data.getString("city")}"
                    }

                    if (!TextUtils.isEmpty(data.getString("area"))) {
                        tmpAddress = "$tmpAddress-${data.getString("area")}"
                    }

                    employerAddress = tmpAddress
                    // A long label is cut for display: a 20-character address shows its first 14
                    // characters plus "...", 17 in all. An address of 15 characters is shown
                    // whole.
                    if (tmpAddress.length >= 16) {
                        tmpAddress = tmpAddress.substring(0, 14) + "..."
                    }
                    findViewById<TextView>(R.id.tv_employer_address).text = tmpAddress

                    // Picking an address also implies "yes", so the choice and its check mark
                    // switch to yes.
                    haveOrNot = 1
                    findViewById<ImageView>(R.id.iv_have).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_nothing).visibility = View.INVISIBLE
                }
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return@Callback false
        })


        backDialog = ConfirmDialog(context, getString(R.string.case_back_tip))
        // Confirming the dialog closes the screen and drops the unsaved edits.
        backDialog?.setOkClickListener(object : ConfirmDialog.OkClickListener {
            override fun setOkClickListener() {

                finish()
            }
        })
    }

    /**
     * 是否能够返回
     */
    private fun canBack(): Boolean {

        var flag: Boolean
        // This reads the field, not the label, because a shortened label never equals the saved
        // address.
        var employerAddress = this.employerAddress ?: ""

        if (applyingLaborArbitrationBean != null) {

            // With a bean, leaving is allowed only if the choice matches the bean and the address
            // is empty or equal to the bean's. For example, if the bean held yes and "A-B" and the
            // user taps "no", haveOrNot becomes 0 and the result is false, so the dialog appears.
            flag = haveOrNot == applyingLaborArbitrationBean?.haveOrNot
            if (!TextUtils.isEmpty(employerAddress) && employerAddress != applyingLaborArbitrationBean?.employerAddress) {
                flag = false
            }

        } else {
            // Without a bean, only the untouched state (-1 and no address) leaves directly.
            flag = -1 == haveOrNot
            if (!TextUtils.isEmpty(employerAddress)) {
                flag = false
            }
        }

        return flag
    }


    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.tv_completed -> {
                // 完成
                returnResult()
            }

            R.id.iv_back -> {
                // 返回
                if (canBack()) {
                    finish()
                } else {
                    // The dialog is shown only when it is not already open, so repeated taps don't
                    // stack it.
                    if (!backDialog?.isShowing!!) {
                        backDialog?.show()
                    }
                }
            }

            R.id.rl_have -> {
                // 有劳动仲裁
                haveOrNot = 1
                findViewById<ImageView>(R.id.iv_have).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_nothing).visibility = View.INVISIBLE
            }

            R.id.rl_employer_address -> {
                // 用人单位地址
                if (!employerAddressDialog?.isShowing!!) {
                    // The popup is anchored to the screen's root layout.
                    employerAddressDialog?.showPopupWindow(findViewById<LinearLayout>(R.id.ll_applying_labor_arbitration))
                }
            }

            R.id.rl_nothing -> {
                // 无劳动仲裁
                haveOrNot = 0
                findViewById<ImageView>(R.id.iv_have).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_nothing).visibility = View.VISIBLE
                // Choosing "no" clears the address, so neither canBack nor returnResult sees a
                // stale value.
                employerAddress = ""
                findViewById<TextView>(R.id.tv_employer_address).text = ""
            }
        }
    }

    override fun onBackPressed() {
        // The system back key uses the same check as the back icon.
        if (canBack()) {
            super.onBackPressed()
        } else {
            if (!backDialog?.isShowing!!) {
                backDialog?.show()
            }
        }
    }

    /**
     * 返回结果
     */
    private fun returnResult() {

        // 是否有劳动仲裁
        if (-1 == haveOrNot) {
            // Completing needs a choice, and "yes" also needs an address; each failure shows a
            // toast and keeps the screen open.
            ToastHelper.showShort(getString(R.string.please_select_applying_labor_arbitration))
            return
        }

        // 用人单位地址
        if (1 == haveOrNot && TextUtils.isEmpty(employerAddress)) {
            ToastHelper.showShort(getString(R.string.please_select_employer_address))
            return
        }

        if (applyingLaborArbitrationBean == null) {
            // A new bean is created when none came in, so the posted objectValue is never null.
            applyingLaborArbitrationBean = ApplyingLaborArbitrationBean()
        }

        applyingLaborArbitrationBean?.haveOrNot = haveOrNot
        // 有劳动仲裁时保存用人单位地址
        if (1 == haveOrNot) {
            applyingLaborArbitrationBean?.employerAddress = employerAddress
        } else {
            // For "no" the bean's address is stored as an empty string, replacing any earlier one.
            applyingLaborArbitrationBean?.employerAddress = ""
        }

        var rxPostBean = RxPostBean()
        // Subscribers pick this event out by its target string; the screen closes right after
        // posting.
        rxPostBean.target = "ApplyingLaborArbitrationActivity"
        rxPostBean.objectValue = applyingLaborArbitrationBean
        RxBus.getDefault().post(rxPostBean)

        finish()
    }


    override fun onDestroy() {
        super.onDestroy()

        // Any dialog still open is dismissed so no window outlives the activity.
        if (employerAddressDialog?.isShowing!!) {
            employerAddressDialog?.dismiss()
        }

        if (backDialog?.isShowing!!) {
            backDialog?.dismiss()
        }
    }
}
