/*
 * Lets the user pick one litigation progress stage: investigation, review for prosecution, or a
 * trial sub-item chosen from a bottom popup. The earlier choice, if any, arrives as a
 * ProgressiveStageBean in the "ParentDataBundle" intent extra and is shown when the screen opens.
 * The current choice is held in itemName together with the check icons and the tv_trial_stage
 * text. canBack compares itemName with the bean's saved itemName to decide whether leaving needs a
 * confirmation dialog. On completion the bean is filled in and posted on RxBus, and the activity
 * finishes.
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
import com.ralvodor.android.lvshi.javabean.ProgressiveStageBean
import com.ralvodor.android.lvshi.javabean.RxPostBean
import com.ralvodor.android.lvshi.ui.activity.BaseActivity
import com.ralvodor.android.lvshi.ui.view.dialog.BottomSinglePopupWindow
import com.ralvodor.android.lvshi.ui.view.dialog.ConfirmDialog
import com.ralvodor.android.lvshi.utils.RxBus
import com.ralvodor.android.lvshi.utils.ToastHelper

/**
 * 案件登记-->诉讼程式阶段
 */
class ProgressiveStageActivity : BaseActivity(), View.OnClickListener {

    /**
     * Bean from the intent, or null when there was no earlier choice; returnResult creates one if
     * it is still null, then fills it in and posts it.
     */
    private var progressiveStageBean: ProgressiveStageBean? = null

    /**
     * 当前选择的事项名称
     */
    private var itemName = ""

    /**
     * 审判阶段弹窗
     */
    private var trialStageDialog: BottomSinglePopupWindow? = null

    /**
     * Shown when leaving with an unsaved change; its OK button finishes the activity without
     * posting a result.
     */
    private var backDialog: ConfirmDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_progressive_stage)
        initData()
    }

    private fun initData() {
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.progressive_stage)
        findViewById<TextView>(R.id.tv_completed).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_completed).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_investigation_stage).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_review_prosecution_stage).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_trial_stage).setOnClickListener(this)
        // The cast yields null when the extra is absent, which leaves itemName empty and every
        // stage unselected.
        progressiveStageBean = intent.getSerializableExtra("ParentDataBundle") as ProgressiveStageBean?

        // 数据初始化
        if (null != progressiveStageBean) {
            itemName = progressiveStageBean?.itemName!!
            // Both icons are hidden first, then the saved stage is restored by comparing itemName
            // with the stage strings: a check icon for the first two stages, or the saved trial
            // sub-item text for the trial stage.
            findViewById<ImageView>(R.id.iv_investigation_stage).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.iv_review_prosecution_stage).visibility = View.INVISIBLE
            if (itemName == getString(R.string.investigation_stage)) {
                findViewById<ImageView>(R.id.iv_investigation_stage).visibility = View.VISIBLE
            } else if (itemName == getString(R.string.review_prosecution_stage)) {
                findViewById<ImageView>(R.id.iv_review_prosecution_stage).visibility = View.VISIBLE
            } else if (itemName == getString(R.string.trial_stage)) {
                findViewById<TextView>(R.id.tv_trial_stage).text = progressiveStageBean?.selectName
            }
        }

        // Built once and reused. Picking an item makes trial the current stage, hides both check
        // icons and shows the chosen sub-item in tv_trial_stage.
        trialStageDialog = BottomSinglePopupWindow(context, getString(R.string.trial_stage))
        trialStageDialog?.initData()
        trialStageDialog?.setPopWindowListener(object : BottomSinglePopupWindow.PopWindowListener {
            override fun onPopSelected(popItem: String?) {
                itemName = getString(R.string.trial_stage)
                findViewById<ImageView>(R.id.iv_investigation_stage).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_review_prosecution_stage).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_trial_stage).text = popItem
            }
        })

        backDialog = ConfirmDialog(context, getString(R.string.case_back_tip))
        backDialog?.setOkClickListener(object : ConfirmDialog.OkClickListener {
            override fun setOkClickListener() {
                this@ProgressiveStageActivity.finish()
            }
        })
    }

    /**
     * 选择未改变时可直接返回
     */
    private fun canBack(): Boolean {
        // Example: the bean holds the investigation stage and the user taps review for
        // prosecution, so itemName differs and this returns false. With no bean, any selection
        // blocks a direct exit. Only itemName is compared, so choosing a different trial sub-item
        // while trial was already the stage counts as unchanged.
        if (progressiveStageBean != null) {
            if (!TextUtils.isEmpty(itemName)) {
                if (itemName != progressiveStageBean?.itemName) {
                    return false
                }
            }
        } else {
            if (!TextUtils.isEmpty(itemName)) {
                return false
            }
        }
        return true
    }

    override fun onBackPressed() {
        if (canBack()) {
            super.onBackPressed()
        } else {
            // The dialog is shown only when it is not already visible, so repeated back presses do
            // not show it again.
            if (!backDialog!!.isShowing) {
                backDialog?.show()
            }
        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // 返回
            R.id.iv_back -> {
                // Uses the same rule as onBackPressed, so the toolbar arrow and the system back
                // button behave alike.
                if (canBack()) {
                    finish()
                } else {
                    if (!backDialog!!.isShowing) {
                        backDialog?.show()
                    }

                }

            }
            // 完成进展阶段选择
            R.id.tv_completed -> {
                returnResult()
            }

            R.id.rl_investigation_stage -> {
                itemName = getString(R.string.investigation_stage)
                findViewById<ImageView>(R.id.iv_investigation_stage).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_review_prosecution_stage).visibility = View.INVISIBLE
                // The trial text is cleared so that only one stage appears selected; returnResult
                // reads this text only when trial is the stage.
                findViewById<TextView>(R.id.tv_trial_stage).text = ""
            }
            // 审查起诉阶段
            R.id.rl_review_prosecution_stage -> {
                itemName = getString(R.string.review_prosecution_stage)
                findViewById<ImageView>(R.id.iv_investigation_stage).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_review_prosecution_stage).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_trial_stage).text = ""
            }

            // 审判阶段
            R.id.rl_trial_stage -> {
                // The popup is shown over ll_progressive_stage, and the selection is handled by
                // the listener set in initData.
                if (!trialStageDialog!!.isShowing) {
                    trialStageDialog?.show(findViewById<LinearLayout>(R.id.ll_progressive_stage))
                }
            }

        }
    }

    /**
     * 返回进展阶段选择结果
     */
    private fun returnResult() {
        // With nothing chosen, a toast is shown and the screen stays open.
        if (TextUtils.isEmpty(itemName)) {
            ToastHelper.showShort(getString(R.string.please_select_progressive_stage))
            return
        }

        if (null == progressiveStageBean) {
            progressiveStageBean = ProgressiveStageBean()
        }
        progressiveStageBean?.itemName = itemName
        // selectName is updated only for the trial stage, so for the other stages the bean keeps
        // any selectName it already had.
        if (itemName == getString(R.string.trial_stage)) {
            progressiveStageBean?.selectName = findViewById<TextView>(R.id.tv_trial_stage).text.toString()
        }

        val rxPostBean = RxPostBean()
        // This target string lets RxBus subscribers tell this result apart from other posted
        // events.
        rxPostBean.target = "ProgressiveStageActivity"
        rxPostBean.objectValue = progressiveStageBean
        RxBus.getDefault().post(rxPostBean)
        this.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Any dialog still showing is dismissed so that it is not left open after the activity is
        // destroyed.
        if (trialStageDialog?.isShowing!!) {
            trialStageDialog?.dismiss()
        }
        if (backDialog?.isShowing!!) {
            backDialog?.dismiss()
        }
    }

}
