/*
 * Shows a page where the user picks one divorce-related situation, marks any earlier pick, and
 * sends the choice back over RxBus. initData reads an optional WhetherDivorceIntentBean from the
 * "ParentDataBundle" extra. When that bean is present, setArrowvisibility shows only the arrow
 * matching its divorceContent. Four options call selectResult, which fills the bean, posts it in
 * an RxPostBean aimed at "MarriageFamilyCaseActivity" and finishes. The sue option instead opens
 * ReadySueDivorceActivity; a later RxBus message aimed at "WhetherDivorceActivity" stores the
 * returned details and also ends in selectResult.
 */
package com.ralvodor.android.lvshi.ui.activity.session.caseregistration

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.ralvodor.android.lvshi.R
import com.ralvodor.android.lvshi.javabean.ReadySueDivorceBean
import com.ralvodor.android.lvshi.javabean.RxPostBean
import com.ralvodor.android.lvshi.javabean.WhetherDivorceIntentBean
import com.ralvodor.android.lvshi.ui.activity.BaseActivity
import com.ralvodor.android.lvshi.utils.RxBus

import io.reactivex.functions.Consumer

/**
 * 是否离婚页面
 *
 */
class WhetherDivorceActivity : BaseActivity(), View.OnClickListener {
    /**
     * Earlier selection from the intent, or null until selectResult creates one; this is the
     * object posted back.
     */
    private var whetherDivorceIntentBean: WhetherDivorceIntentBean? = null
    /**
     * Sue-option details, taken from the intent bean when sue was the earlier pick or from an
     * RxBus message; handed to ReadySueDivorceActivity and copied into the result.
     */
    private var readySueDivorceBean: ReadySueDivorceBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_whether_divorce)
        initData()
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        val tv_title: TextView = findViewById(R.id.tv_title)
        tv_title.text = getString(R.string.whether_divorce)

        // Cast to a nullable type, so a missing extra gives null and the arrows keep their layout
        // visibility.
        whetherDivorceIntentBean =
            intent.getSerializableExtra("ParentDataBundle") as WhetherDivorceIntentBean?
        if (whetherDivorceIntentBean != null) {
            setArrowvisibility()
        }

        val iv_back: ImageView = findViewById(R.id.iv_back)
        iv_back.setOnClickListener(this)
        val rl_prepare_agreement_divorce: RelativeLayout =
            findViewById(R.id.rl_prepare_agreement_divorce)
        rl_prepare_agreement_divorce.setOnClickListener(this)
        val rl_ready_sue_divorce: RelativeLayout = findViewById(R.id.rl_ready_sue_divorce)
        rl_ready_sue_divorce.setOnClickListener(this)
        val rl_property_division_dissent: RelativeLayout =
            findViewById(R.id.rl_property_division_dissent)
        rl_property_division_dissent.setOnClickListener(this)
        val rl_recourse_maintenance_fee: RelativeLayout =
            findViewById(R.id.rl_recourse_maintenance_fee)
        rl_recourse_maintenance_fee.setOnClickListener(this)
        val rl_maintenance_fee_objection: RelativeLayout =
            findViewById(R.id.rl_maintenance_fee_objection)
        rl_maintenance_fee_objection.setOnClickListener(this)
        //监听RxBus
        addRxBusSubscribe(RxPostBean::class.java, Consumer {
            if ("WhetherDivorceActivity" == it.target) {
                readySueDivorceBean = it.objectValue as ReadySueDivorceBean?
                runOnUiThread {
                    val tv_ready_sue_divorce: TextView = findViewById(R.id.tv_ready_sue_divorce)
                    tv_ready_sue_divorce.text = getString(R.string.completed_title)
                    // Passes false, the same flag as the agreement option; selectResult then posts
                    // the result and closes this page.
                    selectResult(false, getString(R.string.ready_sue_divorce))
                }
            }
        })
    }

    /**
     * 展示图标
     */
    private fun setArrowvisibility() {
        // All four arrows are hidden first so only the matching one is shown; the sue option has
        // no arrow, and its label changes instead.
        val iv_prepare_agreement_divorce: ImageView = findViewById(R.id.iv_prepare_agreement_divorce)
        iv_prepare_agreement_divorce.visibility = View.INVISIBLE
        val iv_property_division_dissent: ImageView = findViewById(R.id.iv_property_division_dissent)
        iv_property_division_dissent.visibility = View.INVISIBLE
        val iv_recourse_maintenance_fee: ImageView = findViewById(R.id.iv_recourse_maintenance_fee)
        iv_recourse_maintenance_fee.visibility = View.INVISIBLE
        val iv_maintenance_fee_objection: ImageView =
            findViewById(R.id.iv_maintenance_fee_objection)
        iv_maintenance_fee_objection.visibility = View.INVISIBLE
        // divorceContent is matched against the current string resources, so it only matches text
        // saved from these same resources.
        if (whetherDivorceIntentBean?.divorceContent == getString(R.string.prepare_agreement_divorce)) {
            iv_prepare_agreement_divorce.visibility = View.VISIBLE
        } else if (whetherDivorceIntentBean?.divorceContent == getString(R.string.ready_sue_divorce)) {
            val tv_ready_sue_divorce: TextView = findViewById(R.id.tv_ready_sue_divorce)
            tv_ready_sue_divorce.text = getString(R.string.completed_title)
            // Keeps the earlier sue details, so reopening the sue page starts from them and a
            // later selectResult sends them again.
            readySueDivorceBean = whetherDivorceIntentBean?.readySueDivorceBean
        } else if (whetherDivorceIntentBean?.divorceContent == getString(R.string.property_division_dissent)) {
            iv_property_division_dissent.visibility = View.VISIBLE
        } else if (whetherDivorceIntentBean?.divorceContent == getString(R.string.recourse_maintenance_fee)) {
            iv_recourse_maintenance_fee.visibility = View.VISIBLE
        } else if (whetherDivorceIntentBean?.divorceContent == getString(R.string.maintenance_fee_objection)) {
            iv_maintenance_fee_objection.visibility = View.VISIBLE
        }
    }

    override fun onClick(v: View?) {
        // A null view matches no branch, so nothing happens.
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.rl_prepare_agreement_divorce -> {//准备协议离婚
                // The agreement option passes false; the three dispute options below pass true.
                selectResult(false, getString(R.string.prepare_agreement_divorce))
            }
            R.id.rl_ready_sue_divorce -> {//准备去起诉离婚
                val bundle = Bundle()
                // Null on a first visit with no earlier sue details; the sue page then receives an
                // empty value under this key.
                bundle.putSerializable("ParentDataBundle", readySueDivorceBean)
                startActivity(
                    Intent(this.context, ReadySueDivorceActivity::class.java).putExtras(
                        bundle
                    )
                )
            }
            R.id.rl_property_division_dissent -> {//对财产分割意见不同
                selectResult(true, getString(R.string.property_division_dissent))
            }
            R.id.rl_recourse_maintenance_fee -> {//追索抚养费
                selectResult(true, getString(R.string.recourse_maintenance_fee))
            }
            R.id.rl_maintenance_fee_objection -> {//对抚养费有异议
                selectResult(true, getString(R.string.maintenance_fee_objection))
            }
        }
    }

    /**
     * 选择结果，存值
     */
    fun selectResult(divorce: Boolean, divorceContent: String) {
        // Created on demand when the page was opened without an earlier selection.
        if (whetherDivorceIntentBean == null) {
            whetherDivorceIntentBean = WhetherDivorceIntentBean()
        }
        whetherDivorceIntentBean?.isDivorce = divorce
        whetherDivorceIntentBean?.divorceContent = divorceContent
        // The null check keeps any sue details already inside the incoming bean from being
        // cleared.
        if (readySueDivorceBean != null) {
            whetherDivorceIntentBean?.readySueDivorceBean = readySueDivorceBean
        }
        val rxPostBean = RxPostBean()
        rxPostBean.target = "MarriageFamilyCaseActivity"
        rxPostBean.objectValue = whetherDivorceIntentBean
        RxBus.getDefault().post(rxPostBean)
        // Closes right after posting, so the result reaches the caller only through RxBus.
        finish()
    }
}
