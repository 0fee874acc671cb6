/*
 * Lets the user mark a traffic accident case as either the "have" choice, which needs a
 * responsibility proportion, or the "nothing" choice, and then returns that result. A bean passed
 * in the intent pre-fills the form. The current choice is held in haveOrNot and in the proportion
 * TextView. canBack compares them with the incoming bean to decide whether leaving needs a confirm
 * dialog. On completion the bean is filled, posted on RxBus and the screen finishes. Both dialogs
 * are created in initData, so it must run before any click, back press or destroy.
 */
package com.ralvodor.android.lvshi.ui.activity.session.caseregistration

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.ralvodor.android.lvshi.R
import com.ralvodor.android.lvshi.javabean.LiabilityIdentificationBean
import com.ralvodor.android.lvshi.javabean.RxPostBean
import com.ralvodor.android.lvshi.ui.activity.BaseActivity
import com.ralvodor.android.lvshi.ui.view.dialog.BottomSinglePopupWindow
import com.ralvodor.android.lvshi.ui.view.dialog.ConfirmDialog
import com.ralvodor.android.lvshi.utils.RxBus
import com.ralvodor.android.lvshi.utils.ToastHelper

/**
 * 类的作用：交通事故责任认定
 */
class TrafficAccidentLiabilityIdentificationActivity : BaseActivity(), View.OnClickListener {
    /**
     * Null when the intent carried no bean; it is also the baseline that canBack compares edits
     * against.
     */
    private var liabilityIdentificationBean: LiabilityIdentificationBean? = null
    /**
     * Set to 1 when the "have" row is chosen and 0 for the "nothing" row, and it stays -1 while
     * nothing is chosen.
     */
    private var haveOrNot = -1
    /**
     * Built in initData; the later !! uses rely on that having run.
     */
    private var responsibilityProportionDialog: BottomSinglePopupWindow? = null
    private var backDialog: ConfirmDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_traffic_accident_liability_identification)
        initData()
    }

    private fun initData() {
        // A missing extra leaves this null and the form starts empty with haveOrNot at -1.
        liabilityIdentificationBean = intent.getSerializableExtra("ParentDataBundle") as LiabilityIdentificationBean?
        if (liabilityIdentificationBean != null) {
            // Copied into the field so canBack can later detect a change against the bean's own
            // value.
            haveOrNot = liabilityIdentificationBean!!.haveOrNot
            // Any value other than 1 ticks the "nothing" row, and the proportion text is filled
            // only for 1.
            if (1 == haveOrNot) {
                (findViewById<View>(R.id.iv_have) as ImageView).visibility = View.VISIBLE
                (findViewById<View>(R.id.iv_nothing) as ImageView).visibility = View.INVISIBLE
                (findViewById<View>(R.id.tv_responsibility_proportion) as TextView).text = liabilityIdentificationBean!!.responsibilityProportion
            } else {
                (findViewById<View>(R.id.iv_have) as ImageView).visibility = View.INVISIBLE
                (findViewById<View>(R.id.iv_nothing) as ImageView).visibility = View.VISIBLE
            }
        }

        (findViewById<TextView>(R.id.tv_title)).text = getString(R.string.traffic_accident_liability_identification)
        (findViewById<TextView>(R.id.tv_completed)).visibility = View.VISIBLE

        (findViewById<ImageView>(R.id.iv_back)).setOnClickListener(this)
        (findViewById<TextView>(R.id.tv_completed)).setOnClickListener(this)
        (findViewById<RelativeLayout>(R.id.rl_have)).setOnClickListener(this)
        (findViewById<RelativeLayout>(R.id.rl_responsibility_proportion)).setOnClickListener(this)
        (findViewById<RelativeLayout>(R.id.rl_nothing)).setOnClickListener(this)

        responsibilityProportionDialog = BottomSinglePopupWindow(context, "责任比例")
        responsibilityProportionDialog?.initData()
        // Picking a proportion also selects the "have" row, because a proportion only means
        // something with that choice.
        responsibilityProportionDialog?.setPopWindowListener(object : BottomSinglePopupWindow.PopWindowListener {
            override fun onPopSelected(item: String) {
                (findViewById<View>(R.id.tv_responsibility_proportion) as TextView).text = item
                haveOrNot = 1
                (findViewById<View>(R.id.iv_have) as ImageView).visibility = View.VISIBLE
                (findViewById<View>(R.id.iv_nothing) as ImageView).visibility = View.INVISIBLE
            }
        })

        backDialog = ConfirmDialog(context, getString(R.string.case_back_tip))
        // Confirming discards the edits by finishing without posting anything.
        backDialog?.setOkClickListener(object : ConfirmDialog.OkClickListener {
            override fun setOkClickListener() {
                finish()
            }
        })
    }

    /**
     * True only when the current state matches the starting state. For example, if the bean had
     * haveOrNot 1 with "30%" and the user taps the "nothing" row, haveOrNot becomes 0, so this
     * returns false and the confirm dialog appears.
     */
    private fun canBack(): Boolean {
        val edit = (findViewById<View>(R.id.tv_responsibility_proportion) as TextView).text.toString()
        if (liabilityIdentificationBean != null) {
            return haveOrNot == liabilityIdentificationBean!!.haveOrNot
                    && (TextUtils.isEmpty(edit) || edit == liabilityIdentificationBean!!.responsibilityProportion)
        } else {
            // Without an incoming bean, only an untouched form (-1 and empty text) may leave
            // without confirmation.
            return haveOrNot == -1 && (TextUtils.isEmpty(edit))
        }
    }

    override fun onBackPressed() {
        if (canBack()) {
            super.onBackPressed()
        } else {
            // The isShowing check stops a second back press from showing the dialog again.
            if (!backDialog!!.isShowing) backDialog!!.show()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                if (canBack()) {
                    finish()
                } else {
                    if (!backDialog!!.isShowing) backDialog!!.show()
                }
            }
            R.id.tv_completed -> returnResult()
            R.id.rl_have -> {
                haveOrNot = 1
                (findViewById<View>(R.id.iv_have) as ImageView).visibility = View.VISIBLE
                (findViewById<View>(R.id.iv_nothing) as ImageView).visibility = View.INVISIBLE
            }
            R.id.rl_responsibility_proportion -> {
                // The popup is anchored to the screen's root layout.
                if (!responsibilityProportionDialog!!.isShowing)
                    responsibilityProportionDialog!!.show(findViewById<View>(R.id.ll_traffic_accident_liability_identification) as LinearLayout)
            }
            R.id.rl_nothing -> {
                // The proportion is cleared so a stale value is neither returned nor counted as an
                // unchanged edit.
                haveOrNot = 0
                (findViewById<View>(R.id.iv_have) as ImageView).visibility = View.INVISIBLE
                (findViewById<View>(R.id.iv_nothing) as ImageView).visibility = View.VISIBLE
                (findViewById<View>(R.id.tv_responsibility_proportion) as TextView).text = ""
            }
        }
    }

    private fun returnResult() {
        // Completion is refused until one of the two rows is chosen.
        if (-1 == haveOrNot) {
            ToastHelper.showShort(getString(R.string.please_select_trafficaccident_liabilityidentification))
            return
        }
        val edit = (findViewById<View>(R.id.tv_responsibility_proportion) as TextView).text.toString()
        // The "have" choice also requires a proportion; the "nothing" choice needs none.
        if (1 == haveOrNot && TextUtils.isEmpty(edit)) {
            ToastHelper.showShort(getString(R.string.please_select_responsibility_proportion))
            return
        }
        // The incoming bean is updated in place when present; otherwise a new one is built.
        if (liabilityIdentificationBean == null) {
            liabilityIdentificationBean = LiabilityIdentificationBean()
        }
        liabilityIdentificationBean!!.haveOrNot = haveOrNot
        if (1 == haveOrNot) {
            liabilityIdentificationBean!!.responsibilityProportion = edit
        } else {
            // The "nothing" choice always returns an empty proportion.
            liabilityIdentificationBean!!.responsibilityProportion = ""
        }
        val bean = RxPostBean()
        // The post is tagged with this activity's class name as its target.
        bean.target = "TrafficAccidentLiabilityIdentificationActivity"
        bean.objectValue = liabilityIdentificationBean
        // The result leaves only through RxBus, and the activity finishes right after posting.
        RxBus.getDefault().post(bean)
        finish()
    }

    /**
     * Any dialog still showing is dismissed while the activity is destroyed, so no window outlives
     * it.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (responsibilityProportionDialog!!.isShowing) {
            responsibilityProportionDialog!!.dismiss()
        }
        if (backDialog!!.isShowing) {
            backDialog!!.dismiss()
        }
    }
}
