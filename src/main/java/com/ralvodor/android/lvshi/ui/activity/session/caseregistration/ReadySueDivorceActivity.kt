/*
 * Collects four answers for a divorce suit (the defendant's domicile, common property, common debt
 * and whether there are children) through bottom popups, prefilled from a bean passed in the
 * launching intent. Each popup writes its choice into a text view, and the domicile popup also
 * keeps the full joined string in a field. The completed button checks that all four are filled,
 * copies them into the bean, posts it on RxBus and finishes. Both back paths go through canBack,
 * which compares the current values with the bean and shows a confirm dialog when edits would be
 * lost.
 */
package com.ralvodor.android.lvshi.ui.activity.session.caseregistration

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View

import com.ralvodor.android.lvshi.R
import com.ralvodor.android.lvshi.javabean.ReadySueDivorceBean
import com.ralvodor.android.lvshi.javabean.RxPostBean
import com.ralvodor.android.lvshi.ui.activity.BaseActivity
import com.ralvodor.android.lvshi.ui.view.dialog.BottomMultiSelectionPopupWindow
import com.ralvodor.android.lvshi.ui.view.dialog.BottomSinglePopupWindow
import com.ralvodor.android.lvshi.ui.view.dialog.CityPopupWindow
import com.ralvodor.android.lvshi.ui.view.dialog.ConfirmDialog
import com.ralvodor.android.lvshi.utils.RxBus
import com.ralvodor.android.lvshi.utils.ToastHelper
import kotlinx.android.synthetic.main.activity_ready_sue_divorce.*

class ReadySueDivorceActivity : BaseActivity(), View.OnClickListener {

    private var defendantDomicileCityPopupWindow: CityPopupWindow? = null
    private var commonPropertyDialog: BottomMultiSelectionPopupWindow? = null
    private var commonDebtDialog: BottomSinglePopupWindow? = null
    private var thereHaveChildrenDialog: BottomSinglePopupWindow? = null
    private var readySueDivorceBean: ReadySueDivorceBean? = null
    private var backDialog: ConfirmDialog? = null
    // Full domicile string, kept apart from tv_defendant_domicile because the view may show a
    // shortened form; validation and canBack read this field, not the view.
    private var defendantDomicile : String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ready_sue_divorce)
        initData()
    }

    private fun initData(){
        // The cast is to a nullable type, so a missing extra gives null and the screen starts
        // empty; an extra of another type would throw ClassCastException here.
        readySueDivorceBean = intent.getSerializableExtra("ParentDataBundle") as ReadySueDivorceBean?
        tv_title.text = getString(R.string.prosecution)
        tv_completed.visibility = View.VISIBLE
        iv_back.setOnClickListener(this)
        tv_completed.setOnClickListener(this)
        rl_defendant_domicile.setOnClickListener(this)
        rl_common_property.setOnClickListener(this)
        rl_common_debt.setOnClickListener(this)
        rl_there_have_children.setOnClickListener(this)

        if (readySueDivorceBean!= null){
            tv_defendant_domicile.text = readySueDivorceBean?.defendantDomicile
            tv_common_property.text = readySueDivorceBean?.commonProperty
            tv_common_debt.text = readySueDivorceBean?.commonDebt
            tv_there_have_children.text = readySueDivorceBean?.thereHaveChildren
            // Seeding the field from the bean lets canBack see no change when the user leaves the
            // domicile as it was.
            defendantDomicile = readySueDivorceBean?.defendantDomicile
        }
        defendantDomicileCityPopupWindow = CityPopupWindow(activity)
        defendantDomicileCityPopupWindow?.mHandler= Handler(object : Handler.Callback {
            override fun handleMessage(msg: Message): Boolean {
                when (msg.what) {
                    // Builds the domicile from the bundle's province, city and area, adding each
                    // non-empty part and joining with "-". For example, "A", "B" and "C" give
                    // "A-B-C". With an empty province and city "B", the result starts with "-":
                    // "-B".
                    17 -> {
                        val data = msg.data
                        var province = ""
                        if (!TextUtils.isEmpty(data.getString("province")))
                            province = "" + data.getString("province")
                        if (!TextUtils.isEmpty(data.getString("city")))
                            province += "-" + data.getString("city")
                        if (!TextUtils.isEmpty(data.getString("area")))
                            province += "-" + data.getString("area")
                        defendantDomicile = province
                        // Strings of 16 or more characters are cut to their first 14 plus "...",
                        // so a 20-character value shows as 17 characters, while a 15-character
                        // value shows whole.
                        if (province.length >= 16)
                            province = province.substring(0, 14) + "..."
                                tv_defendant_domicile.text = province
                    }
                }
                // Returning false tells the Handler to also run its own handleMessage after this
                // callback.
                return false
            }
        })
        // Unlike the two single-choice popups, this one is filled in onClick each time it opens,
        // from the current text of tv_common_property.
        commonPropertyDialog = BottomMultiSelectionPopupWindow(context,"共同财产")
        commonPropertyDialog?.setPopWindowListener(object :BottomMultiSelectionPopupWindow.PopWindowListener{
            override fun onPopSelected(data: String) {
                tv_common_property.text = data
            }
        })

        // The debt and children popups share the same title and are filled once here, so their
        // options stay the same for the life of the activity.
        commonDebtDialog = BottomSinglePopupWindow(context,"有无")
        commonDebtDialog?.initData()
        commonDebtDialog?.setPopWindowListener(object :BottomSinglePopupWindow.PopWindowListener{
            override fun onPopSelected(data: String) {
                tv_common_debt.text = data
            }
        })

        thereHaveChildrenDialog = BottomSinglePopupWindow(context,"有无")
        thereHaveChildrenDialog?.initData()
        thereHaveChildrenDialog?.setPopWindowListener(object :BottomSinglePopupWindow.PopWindowListener{
            override fun onPopSelected(data: String) {
                tv_there_have_children.text = data
            }
        })
        // Confirming finishes the activity without posting, which drops any unsaved selections.
        backDialog = ConfirmDialog(context,getString(R.string.case_back_tip))
        backDialog?.setOkClickListener(object :ConfirmDialog.OkClickListener{
            override fun setOkClickListener() {
                    finish()
            }
        })
    }

    /** 选择结果  */
    private fun returnResult() {

         // Checks run in a fixed order and return at the first gap, so only one toast appears,
         // naming the first missing answer.
         val commonPropertyText = tv_common_property.text
         val commonDebtText = tv_common_debt.text
         val thereHaveChildrenText = tv_there_have_children.text

        if (TextUtils.isEmpty(defendantDomicile)){
            ToastHelper.showShort(getString(R.string.please_select_defendant_domicile))
            return
        }
        if (TextUtils.isEmpty(commonPropertyText)){
            ToastHelper.showShort(getString(R.string.please_select_common_property))
            return
        }
        if (TextUtils.isEmpty(commonDebtText)){
            ToastHelper.showShort(getString(R.string.please_select_common_debt))
            return
        }
        if (TextUtils.isEmpty(thereHaveChildrenText)){
            ToastHelper.showShort(getString(R.string.please_select_therehave_children))
            return
        }
        // When a bean was passed in, it is updated in place and that same object is posted. A new
        // one is created only when the screen started empty.
        if (readySueDivorceBean == null)
            readySueDivorceBean = ReadySueDivorceBean()

        readySueDivorceBean?.defendantDomicile = defendantDomicile
        readySueDivorceBean?.commonProperty = commonPropertyText as String?
        readySueDivorceBean?.commonDebt = commonDebtText as String?
        readySueDivorceBean?.thereHaveChildren = thereHaveChildrenText as String?

        val rxPost = RxPostBean()
        // The target names the activity that the posted bean is meant for; the bean travels in
        // objectValue.
        rxPost.target = "WhetherDivorceActivity"
        rxPost.objectValue = readySueDivorceBean
        RxBus.getDefault().post(rxPost)
        // Finishing right after the post closes the screen whether or not any subscriber is
        // listening.
        finish()
    }
    private fun canBack():Boolean{
        // A null domicile becomes "", so it counts as empty in both branches. Kotlin's nullable
        // String equals returns false when a stored value is null and the current one is not, so
        // that case counts as a change.
        val defendantDomicileEdit = defendantDomicile ?: ""
        val commonPropertyEdit = tv_common_property.text.toString()
        val commonDebtEdit = tv_common_debt.text.toString()
        val thereHaveChildrenEdit = tv_there_have_children.text.toString()

        if (readySueDivorceBean != null){
            // With a bean, back is allowed unless some non-empty value differs from its stored
            // value. Empty values never count as changes.
            return !(!TextUtils.isEmpty(defendantDomicileEdit) && !readySueDivorceBean?.defendantDomicile.equals(defendantDomicileEdit) ||
                    !TextUtils.isEmpty(commonPropertyEdit) && !readySueDivorceBean?.commonProperty.equals(commonPropertyEdit) ||
                    !TextUtils.isEmpty(commonDebtEdit) && !readySueDivorceBean?.commonDebt.equals(commonDebtEdit) ||
                    !TextUtils.isEmpty(thereHaveChildrenEdit) && !readySueDivorceBean?.thereHaveChildren.equals(thereHaveChildrenEdit))
        }else{
            // With no bean, back is allowed only while all four answers are empty. For example,
            // picking a common-debt answer alone makes this false, and the confirm dialog shows
            // instead.
            return (TextUtils.isEmpty(defendantDomicileEdit) && TextUtils.isEmpty(commonPropertyEdit) && TextUtils.isEmpty(commonDebtEdit) && TextUtils.isEmpty(thereHaveChildrenEdit))
        }
    }

    // Hardware back and the toolbar icon apply the same canBack rule. Here, leaving goes through
    // super rather than finish.
    override fun onBackPressed() {
        if (canBack()){
            super.onBackPressed()
        }else{
            // The isShowing check keeps repeated presses from showing the dialog again while it is
            // already open.
            if (!backDialog?.isShowing!!){
                backDialog?.show()
            }
        }
    }
    override fun onClick(v: View?) {
        val i = v?.id
        if (i == R.id.iv_back) {
            if (canBack()){
                finish()
            }else{
                if (!backDialog?.isShowing!!){
                    backDialog?.show()
                }
            }
        } else if (i == R.id.tv_completed) {
            returnResult()
        } else if (i == R.id.rl_defendant_domicile) {
            // Each row opens its popup only when it is not already showing, anchored to
            // ll_ready_sue_divorce.
            if (!defendantDomicileCityPopupWindow?.isShowing!!) {
                defendantDomicileCityPopupWindow?.showPopupWindow(ll_ready_sue_divorce)
            }
        } else if (i == R.id.rl_common_property) {
            if (!commonPropertyDialog?.isShowing!!) {
                // Passing the current text before showing lets the multi-selection popup start
                // from what the view holds now.
                commonPropertyDialog?.initData(tv_common_property.text.toString())
                commonPropertyDialog?.show(ll_ready_sue_divorce)
            }
        } else if (i == R.id.rl_common_debt) {
            if (!commonDebtDialog?.isShowing!!) {
                commonDebtDialog?.show(ll_ready_sue_divorce)
            }
        } else if (i == R.id.rl_there_have_children) {
            if (!thereHaveChildrenDialog?.isShowing!!) {
                thereHaveChildrenDialog?.show(ll_ready_sue_divorce)
            }
        }
    }

    /** Dismisses any popup or dialog still showing. */
    override fun onDestroy() {
        super.onDestroy()
        // Each popup is dismissed only if it is still showing, after super.onDestroy has run.
        if (defendantDomicileCityPopupWindow?.isShowing!!) {
            defendantDomicileCityPopupWindow?.dismiss()
        }
        if (commonPropertyDialog?.isShowing!!) {
            commonPropertyDialog?.dismiss()
        }
        if (commonDebtDialog?.isShowing!!) {
            commonDebtDialog?.dismiss()
        }
        if (backDialog?.isShowing!!) {
            backDialog?.dismiss()
        }
        if (thereHaveChildrenDialog?.isShowing!!) {
            thereHaveChildrenDialog?.dismiss()
        }
    }
}
