/*
 * Lets the user answer yes or no for work injury cognizance and, for a yes, pick a labor capacity
 * grade, then hands the result back over RxBus. An existing answer arrives in the intent as a
 * serialized bean and presets the yes/no markers and the grade text. Picking a grade opens
 * CommonListSelectActivity, and its reply comes back as an RxPostBean targeted
 * "CommonListSelectActivity" that also forces the answer to yes. On completion the bean is filled
 * from haveOrNot, itemIndex and the grade text and posted with target
 * "WorkInjuryCognizanceActivity". Leaving with changes, judged against the incoming bean, goes
 * through a confirm dialog first.
 */
package com.ralvodor.android.lvshi.ui.activity.session.caseregistration

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.ralvodor.android.lvshi.R
import com.ralvodor.android.lvshi.javabean.CommonListSelectBean
import com.ralvodor.android.lvshi.javabean.RxPostBean
import com.ralvodor.android.lvshi.javabean.WorkInjuryCognizanceBean
import com.ralvodor.android.lvshi.ui.activity.BaseActivity
import com.ralvodor.android.lvshi.ui.view.dialog.ConfirmDialog
import com.ralvodor.android.lvshi.utils.RxBus
import com.ralvodor.android.lvshi.utils.ToastHelper

class WorkInjuryCognizanceActivity : BaseActivity(), View.OnClickListener {

    private var workInjuryCognizanceBean: WorkInjuryCognizanceBean? = null
    private var commonListSelectBean: CommonListSelectBean? = null
    private var backDialog: ConfirmDialog? = null
    /**
     * -1 means not answered yet, 1 yes and 0 no; returnResult refuses to finish while it is -1.
     */
    private var haveOrNot: Int = -1
    /**
     * Position of the chosen grade, sent to the picker as ParentIndex; it is -1 when no grade is
     * chosen.
     */
    private var itemIndex: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_work_injury_cognizance)
        initData()
    }

    private fun initData() {
        workInjuryCognizanceBean = intent.getSerializableExtra("ParentDataBundle") as WorkInjuryCognizanceBean?

        if (workInjuryCognizanceBean != null) {
            // The !! throws if the passed bean has a null haveOrNot; the grade text and index are
            // restored only for a yes answer.
            haveOrNot = workInjuryCognizanceBean?.haveOrNot!!
            if (1 == haveOrNot) {
                findViewById<ImageView>(R.id.iv_yes).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_no).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_labor_capacity_grade).text = this.workInjuryCognizanceBean?.selectName
                itemIndex = workInjuryCognizanceBean?.itemIndex!!
            } else {
                findViewById<ImageView>(R.id.iv_yes).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_no).visibility = View.VISIBLE
            }
        }

        findViewById<TextView>(R.id.tv_title).text = getString(R.string.work_injury_cognizance)
        findViewById<TextView>(R.id.tv_completed).visibility = View.VISIBLE

        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_completed).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_yes).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_labor_capacity_grade).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_no).setOnClickListener(this)

        // Choosing a grade implies yes, so haveOrNot becomes 1 here; the label update is posted to
        // the main thread whichever thread delivers the event.
        addRxBusSubscribe(RxPostBean::class.java) {
            if ("CommonListSelectActivity" == it.target) {
                this.commonListSelectBean = it.objectValue as CommonListSelectBean?
                this.itemIndex = it.index
                haveOrNot = 1
                findViewById<ImageView>(R.id.iv_yes).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_no).visibility = View.INVISIBLE
                runOnUiThread { findViewById<TextView>(R.id.tv_labor_capacity_grade).text = commonListSelectBean?.selectName }
            }
        }

        // Only the OK action is set, and it finishes without posting anything, so unsaved edits
        // are dropped.
        backDialog = ConfirmDialog(context, getString(R.string.case_back_tip))
        backDialog?.setOkClickListener(object : ConfirmDialog.OkClickListener {
            override fun setOkClickListener() {
                finish()
            }
        })
    }

    override fun onBackPressed() {
        if (canBack()) {
            super.onBackPressed()
        } else {
            // The isShowing check keeps repeated back presses from showing the dialog again.
            if (!backDialog?.isShowing!!) {
                backDialog?.show()
            }
        }
    }

    // True when the selection is unchanged from what was passed in, so leaving needs no confirmation
    private fun canBack(): Boolean {
        var canBack = true
        // The displayed grade text, not commonListSelectBean, is what both canBack and
        // returnResult compare and save.
        val laborCapacityGrade = findViewById<TextView>(R.id.tv_labor_capacity_grade).text.toString()
        if (workInjuryCognizanceBean != null) {
            if (haveOrNot != workInjuryCognizanceBean?.haveOrNot) {
                canBack = false
            }
            // Empty grade text counts as unchanged, so going from a saved yes with a grade to no
            // is caught only by the haveOrNot check above.
            if (!TextUtils.isEmpty(laborCapacityGrade) && laborCapacityGrade != workInjuryCognizanceBean?.selectName) {
                canBack = false
            }
        } else {
            // With no incoming bean, any answer or grade counts as a change; for example, tapping
            // No sets haveOrNot to 0 and back then asks for confirmation.
            if (-1 != haveOrNot) {
                canBack = false
            }
            if (!TextUtils.isEmpty(laborCapacityGrade)) {
                canBack = false
            }
        }
        return canBack
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                if (canBack()) {
                    finish()
                } else {
                    if (!backDialog?.isShowing!!) {
                        backDialog?.show()
                    }
                }
            }
            R.id.tv_completed -> returnResult()
            R.id.rl_yes -> {
                haveOrNot = 1
                findViewById<ImageView>(R.id.iv_yes).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_no).visibility = View.INVISIBLE
            }
            R.id.rl_labor_capacity_grade -> {
                // The grade comes back through the RxBus subscription set up in initData, not
                // through an activity result.
                startActivity(Intent(context, CommonListSelectActivity::class.java)
                        .putExtra("ParentIndex", itemIndex)
                        .putExtra("ParentDataType", "劳动能力等级"))
            }
            R.id.rl_no -> {
                haveOrNot = 0
                findViewById<ImageView>(R.id.iv_yes).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_no).visibility = View.VISIBLE
                // Clearing the text and index keeps a stale grade from being saved with a no
                // answer.
                findViewById<TextView>(R.id.tv_labor_capacity_grade).text = ""
                itemIndex = -1
            }
        }
    }

    private fun returnResult() {
        // An answer is required, and a yes also requires a grade; a no is saved with an empty
        // grade name and index -1.
        if (-1 == haveOrNot) {
            ToastHelper.showShort(getString(R.string.please_select_work_injury_cognizance))
            return
        }
        val laborCapacityGrade = findViewById<TextView>(R.id.tv_labor_capacity_grade).text.toString()
        if (1 == haveOrNot && TextUtils.isEmpty(laborCapacityGrade)) {
            ToastHelper.showShort(getString(R.string.please_select_labor_capacity_grade))
            return
        }

        // The incoming bean is reused when present, so any fields not set below keep their
        // passed-in values.
        if (workInjuryCognizanceBean == null) {
            workInjuryCognizanceBean = WorkInjuryCognizanceBean()
        }

        workInjuryCognizanceBean?.haveOrNot = haveOrNot
        workInjuryCognizanceBean?.itemIndex = itemIndex
        workInjuryCognizanceBean?.selectName = laborCapacityGrade

        val rxPostBean = RxPostBean()
        rxPostBean.target = "WorkInjuryCognizanceActivity"
        rxPostBean.objectValue = workInjuryCognizanceBean
        // The caller's subscription matches on this target string to receive the updated bean.
        RxBus.getDefault().post(rxPostBean)

        this@WorkInjuryCognizanceActivity.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here keeps a visible dialog from staying attached to the destroyed activity's
        // window.
        if (backDialog?.isShowing!!) {
            backDialog?.dismiss()
        }
    }
}
