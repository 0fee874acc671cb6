/*
 * Shows the case types from the string array case_registration_type as a list and, on a tap, opens
 * the matching case form activity, passing on the memberGuid received in the launching intent. A
 * tapped entry is matched by its text against string resources, so array entries must equal those
 * strings exactly; an entry that matches none does nothing. A subscription to RxPostBean events
 * closes this screen with a success toast when one with target "exitCaseRegistration" arrives.
 */
package com.ralvodor.android.lvshi.ui.activity.session.caseregistration

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.ralvodor.android.lvshi.R
import com.ralvodor.android.lvshi.adapter.CaseRegistrationTypeAdapter
import com.ralvodor.android.lvshi.javabean.RxPostBean
import com.ralvodor.android.lvshi.ui.activity.BaseActivity
import com.ralvodor.android.lvshi.utils.ToastHelper

import io.reactivex.functions.Consumer

import java.util.ArrayList

/**
 * 选择案由类型
 */
class CaseRegistrationTypeActivity : BaseActivity(), View.OnClickListener, BaseQuickAdapter.OnItemClickListener {


    /**
     * The adapter is built on this same list; it is filled later in initData and then handed over
     * again with setNewData.
     */
    private val caseTypeList = ArrayList<String>()
    private var caseRegistrationTypeAdapter: CaseRegistrationTypeAdapter? = null
    /**
     * Forwarded unchanged to every case form; it stays null if the launching intent lacks the
     * extra.
     */
    private var memberGuid: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_case_registration_type)

        initData()
    }


    private fun initData() {

        memberGuid = intent.getStringExtra("memberGuid")

        findViewById<TextView>(R.id.tv_title).text = getString(R.string.order_case_add_title)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)

        // The adapter is created while the list is still empty; setNewData below refreshes it once
        // the entries are added.
        initRecyclerAdapter()

        for (item in resources.getStringArray(R.array.case_registration_type)) {
            caseTypeList.add(item)
        }

        caseRegistrationTypeAdapter?.setNewData(caseTypeList)

        // Only the "exitCaseRegistration" target is acted on; events with any other target are
        // ignored.
        addRxBusSubscribe(RxPostBean::class.java, Consumer {

            when (it.target) {
                "exitCaseRegistration" -> {

                    ToastHelper.showShort(getString(R.string.case_registration_success))
                    finish()
                }
            }

        })

    }


    private fun initRecyclerAdapter() {
        caseRegistrationTypeAdapter = CaseRegistrationTypeAdapter(R.layout.item_case_registration_type, caseTypeList)
        findViewById<RecyclerView>(R.id.rv_case_registration_type).adapter = caseRegistrationTypeAdapter
        findViewById<RecyclerView>(R.id.rv_case_registration_type).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rv_case_registration_type).addItemDecoration(RvItemDecoration())
        // A null itemAnimator turns off the item change animations.
        findViewById<RecyclerView>(R.id.rv_case_registration_type).itemAnimator = null
        caseRegistrationTypeAdapter!!.onItemClickListener = this
    }


    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

        // The position indexes caseTypeList, and its text is compared with each getString value in
        // turn; the first match picks the activity to start.
        when (caseTypeList[position]) {

            getString(R.string.contract_dispute) -> {
                // 合同纠纷案
                startActivity(Intent(context, ContractDisputeCaseActivity::class.java).putExtra("memberGuid", memberGuid))
            }

            getString(R.string.marriage_family) -> {
                // 婚姻家事案
                startActivity(Intent(context, MarriageFamilyCaseActivity::class.java).putExtra("memberGuid", memberGuid))
            }

            getString(R.string.arrears_loan_title) -> {
                // 拖欠借款案
                startActivity(Intent(context, ArrearsLoanCaseActivity::class.java).putExtra("memberGuid", memberGuid))
            }

            getString(R.string.labor_disputes) -> {
                // 劳动争议案
                startActivity(Intent(context, LaborDisputesCaseActivity::class.java).putExtra("memberGuid", memberGuid))
            }

            getString(R.string.industrial_injury_claims) -> {
                // 工伤赔偿案
                startActivity(Intent(context, IndustrialInjuryClaimsActivity::class.java).putExtra("memberGuid", memberGuid))
            }

            getString(R.string.traffic_accident) -> {
                // 交通事故案
                startActivity(Intent(context, TrafficAccidentActivity::class.java).putExtra("memberGuid", memberGuid))
            }

            getString(R.string.criminal) -> {
                // 刑事案件
                startActivity(Intent(context, CriminalCaseActivity::class.java).putExtra("memberGuid", memberGuid))
            }

            getString(R.string.common_other) -> {
                // 其他案
                startActivity(Intent(context, OtherCaseActivity::class.java).putExtra("memberGuid", memberGuid))
            }
        }
    }


    /**
     * Each row gets a bottom offset of 1 pixel, which leaves a thin gap between rows where the
     * RecyclerView background shows through as a divider.
     */
    private class RvItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.set(0, 0, 0, 1)
        }
    }

}
