/*
 * Lets the user state whether a labor contract exists and, when none exists, pick a proof of labor
 * relations from a bottom popup, then posts the choice over RxBus. A LaborContractBean passed in
 * the intent seeds the screen. The current state lives in haveOrNot (-1 unset, 1 have, 0 none) and
 * in the text of tv_proof_labor_relations, and the row clicks and the popup update both. Leaving
 * by the back icon or the back key goes through canBack, which compares that state with the
 * incoming bean and asks for confirmation when they differ. Tapping the completed view validates
 * the state and posts the result.
 */
package com.ralvodor.android.lvshi.ui.activity.session.caseregistration

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.ralvodor.android.lvshi.R
import com.ralvodor.android.lvshi.javabean.LaborContractBean
import com.ralvodor.android.lvshi.javabean.RxPostBean
import com.ralvodor.android.lvshi.ui.activity.BaseActivity
import com.ralvodor.android.lvshi.ui.view.dialog.BottomSinglePopupWindow
import com.ralvodor.android.lvshi.ui.view.dialog.ConfirmDialog
import com.ralvodor.android.lvshi.utils.RxBus
import com.ralvodor.android.lvshi.utils.ToastHelper
import kotlinx.android.synthetic.main.activity_labor_contract.*

/**
 * 劳动合同。
 */
class LaborContractActivity : BaseActivity(), View.OnClickListener {

    private var laborContractBean: LaborContractBean? = null
    // -1 means nothing has been chosen yet, and returnResult refuses to post while it stays -1.
    private var haveOrNot: Int = -1
    private var laborRelationsDialog: BottomSinglePopupWindow? = null
    private var backDialog: ConfirmDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_labor_contract)
        initData()
    }

    private fun initData() {

        // The bean arrives under the "ParentDataBundle" key. When it is null, haveOrNot stays -1
        // and neither mark is set here.
        laborContractBean = intent.getSerializableExtra("ParentDataBundle") as LaborContractBean?

        if (laborContractBean != null) {
            if (laborContractBean != null && 1 == laborContractBean?.haveOrNot) {
                haveOrNot = 1

                iv_have.visibility = View.VISIBLE
                iv_nothing.visibility = View.INVISIBLE
            } else {
                // Any stored value other than 1 is shown as "none", so haveOrNot becomes 0 even if
                // the bean held another number.
                haveOrNot = 0

                iv_have.visibility = View.INVISIBLE
                iv_nothing.visibility = View.VISIBLE

                tv_proof_labor_relations.text = laborContractBean?.laborRelations
            }
        }

        tv_title.text = getString(R.string.have_labor_contract)

        tv_completed.visibility = View.VISIBLE

        iv_back.setOnClickListener(this)

        rl_have.setOnClickListener(this)
        rl_nothing.setOnClickListener(this)

        rl_proof_labor_relations.setOnClickListener(this)

        tv_completed.setOnClickListener(this)

        laborRelationsDialog = BottomSinglePopupWindow(context, "有无")

        laborRelationsDialog?.initData()

        laborRelationsDialog?.setPopWindowListener(object : BottomSinglePopupWindow.PopWindowListener {
            override fun onPopSelected(string: String) {
                // Picking a proof implies there is no contract, so the selection switches to
                // "none" as well.
                haveOrNot = 0

                iv_have.visibility = View.INVISIBLE
                iv_nothing.visibility = View.VISIBLE

                tv_proof_labor_relations.text = string
            }
        })

        backDialog = ConfirmDialog(context, getString(R.string.case_back_tip))

        backDialog?.setOkClickListener(object : ConfirmDialog.OkClickListener {
            override fun setOkClickListener() {
                finish()
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                if (canBack()) {
                    finish()
                } else if (!backDialog!!.isShowing!!) {
                    backDialog?.show()
                }
            }
            R.id.rl_have -> {
                haveOrNot = 1

                iv_have.visibility = View.VISIBLE
                iv_nothing.visibility = View.INVISIBLE

                // The proof text is cleared so that canBack and returnResult do not see a proof
                // that only belongs to the "none" case.
                tv_proof_labor_relations.text = ""
            }
            R.id.rl_nothing -> {
                haveOrNot = 0

                // The proof text is left as it is, so a proof picked earlier survives switching
                // back to this row.
                iv_have.visibility = View.INVISIBLE
                iv_nothing.visibility = View.VISIBLE
            }
            R.id.rl_proof_labor_relations -> {
                if (!laborRelationsDialog!!.isShowing) {
                    laborRelationsDialog?.show(ll_labor_contract)
                }
            }
            R.id.tv_completed -> {
                returnResult()
            }
        }
    }

    override fun onBackPressed() {
        if (canBack()) {
            super.onBackPressed()
        } else if (!backDialog!!.isShowing!!) {
            backDialog?.show()
        }
    }

    /**
     * 回传所选结果并关闭
     */
    private fun returnResult() {

        if (laborContractBean == null) {
            laborContractBean = LaborContractBean()
        }

        if (-1 == haveOrNot) {
            ToastHelper.showShort(getString(R.string.please_select_have_labor_contract))
            return
        }

        val laborRelations = tv_proof_labor_relations.text.toString()

        // Without a contract a proof is required. For example, haveOrNot 0 with empty text shows a
        // toast and keeps the screen open.
        if (1 != haveOrNot && TextUtils.isEmpty(laborRelations)) {
            ToastHelper.showShort(getString(R.string.please_select_labor_relations))
            return
        }

        if (1 != haveOrNot) {
            laborContractBean?.laborRelations = laborRelations
        } else {
            laborContractBean?.laborRelations = ""
        }

        laborContractBean?.haveOrNot = haveOrNot

        val rxPostBean = RxPostBean()

        // The target string labels this post, and the bean itself travels as objectValue.
        rxPostBean.target = "LaborContractActivity"

        rxPostBean.objectValue = laborContractBean

        RxBus.getDefault().post(rxPostBean)

        finish()
    }

    /**
     * 是否能回退
     */
    private fun canBack(): Boolean {

        val labor_relations = tv_proof_labor_relations.text.toString()

        // Despite its name, true means the current state matches the incoming data, so leaving
        // needs no confirmation.
        var haveChanged = false

        if (laborContractBean != null) {
            // Example: the bean has haveOrNot 1 and the user taps the none row. Since 1 != 0 the
            // result is false, and the back dialog opens.
            haveChanged = laborContractBean?.haveOrNot == haveOrNot

            if (!TextUtils.isEmpty(labor_relations) && laborContractBean?.laborRelations != labor_relations) {
                haveChanged = false
            }
        } else {
            // Without incoming data, leaving without confirmation is allowed only while nothing is
            // chosen and the proof text is empty.
            haveChanged = -1 == haveOrNot

            if (!TextUtils.isEmpty(labor_relations)) {
                haveChanged = false
            }
        }

        return haveChanged
    }

    override fun onDestroy() {
        super.onDestroy()

        // Any dialog still showing is dismissed as the activity is destroyed.
        if (laborRelationsDialog?.isShowing!!) {
            laborRelationsDialog?.dismiss()
        }

        if (backDialog?.isShowing!!) {
            backDialog?.dismiss()
        }
    }
}
