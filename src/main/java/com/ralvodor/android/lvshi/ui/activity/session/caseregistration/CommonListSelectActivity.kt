/*
 * Shows a single-choice list and reports the chosen entry. It reads a starting index and a list
 * type from the intent, then fills selectList from one of two string arrays, marking the entry at
 * that index as selected. Tapping a row moves the single selection and updates itemIndex.
 * Completing posts the chosen bean and its index on RxBus, then finishes. Leaving by the back icon
 * or the back key closes at once only if the selection is unchanged; otherwise it shows a confirm
 * dialog whose OK finishes the screen.
 */
package com.ralvodor.android.lvshi.ui.activity.session.caseregistration

import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ralvodor.android.lvshi.R
import com.ralvodor.android.lvshi.adapter.CommonListSelectAdapter
import com.ralvodor.android.lvshi.javabean.CommonListSelectBean
import com.ralvodor.android.lvshi.javabean.RxPostBean
import com.ralvodor.android.lvshi.ui.activity.BaseActivity
import com.ralvodor.android.lvshi.ui.view.dialog.ConfirmDialog
import com.ralvodor.android.lvshi.utils.RxBus
import com.ralvodor.android.lvshi.utils.ToastHelper
import kotlinx.android.synthetic.main.activity_labor_capacity_grade.*

class CommonListSelectActivity : BaseActivity(), View.OnClickListener,
        BaseQuickAdapter.OnItemClickListener {
    private var backDialog: ConfirmDialog? = null
    private var parentDataType = "" //涉及问题所属的多选列表 ，比如 劳动能力等级 和涉及问题
    private var itemIndex = -1 //当前选中的 item Index
    // Holds the index the screen was opened with and never changes afterwards, so canBack can
    // compare it with itemIndex.
    private var parentIndex = -1 //点击修改前选中的 item Index
    private var adapter: CommonListSelectAdapter? = null
    private var selectList: MutableList<CommonListSelectBean> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_labor_capacity_grade)
        initData()
    }

    private fun initData() {
        itemIndex = intent.getIntExtra("ParentIndex", -1)
        parentDataType = intent.getStringExtra("ParentDataType")
        // Copies the starting index before any tap, making parentIndex and itemIndex equal until
        // the user picks another row.
        parentIndex = itemIndex
        tv_title.text = if ("涉及问题" == parentDataType) parentDataType else getString(R.string.labor_capacity_grade)
        tv_completed.visibility = View.VISIBLE
        iv_back.setOnClickListener(this)
        tv_completed.setOnClickListener(this)
        adapter = CommonListSelectAdapter(R.layout.item_common_list_select, selectList)
        rv_list.layoutManager = LinearLayoutManager(context)
        rv_list.adapter = adapter
        rv_list.addItemDecoration(RvItemDecoration())
        adapter?.onItemClickListener = this
        //--------加载数据------------
        var list = when (parentDataType) {
            "劳动能力等级" -> resources.getStringArray(R.array.case_labor_capacity_grade)
            "涉及问题" -> resources.getStringArray(R.array.case_issues_involved)
            else -> null
        }
        list!!.indices.forEach {
            CommonListSelectBean().apply {
                // Only the row at the passed index starts selected; with -1, every row starts
                // unselected.
                isSelectStaus = it == itemIndex
                selectName = list!![it]
                selectList.add(this)
            }
        }
        adapter?.setNewData(selectList)
        backDialog = ConfirmDialog(context, getString(R.string.case_back_tip))
        backDialog?.setOkClickListener(object : ConfirmDialog.OkClickListener {
            override fun setOkClickListener() {
                finish()
            }
        })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Ignores positions at or beyond the end of selectList.
        if (selectList.size <= position) return
        // Clears every flag before setting the tapped one, so at most one row is selected at a
        // time.
        selectList.forEach {
            it.isSelectStaus = false
        }
        selectList[position].isSelectStaus = true
        itemIndex = position
        adapter?.notifyDataSetChanged()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                if (canBack()) this.finish()
                else
                    backDialog?.isShowing!!.let {
                        if (!it) backDialog?.show()
                    }
            }
            R.id.tv_completed -> {
                returnResult()
            }
            else -> {

            }
        }
    }

    //选择未变化时可直接返回
    private fun canBack(): Boolean {
        // Example: opened with -1 and nothing tapped gives true; opened with 2 and row 4 tapped
        // gives false, so the confirm dialog appears.
        return if (-1 == parentIndex) {
            -1 == itemIndex
        } else {
            itemIndex == parentIndex
        }
    }

    override fun onBackPressed() {
        if (canBack()) super.onBackPressed()
        else
            backDialog?.isShowing!!.let {
                if (!it) backDialog?.show()
            }
    }

    private fun returnResult() {
        var select = false
        var selectBean: CommonListSelectBean? = null
        // Stops at the first selected row. If no row is selected, a toast asks the user to pick
        // one and nothing is posted.
        for (item in selectList) {
            if (item.isSelectStaus) {
                select = item.isSelectStaus
                selectBean = item
                break
            }
        }
        if (!select) {
            ToastHelper.showShort(getString(R.string.please_select_least_item))
            return
        }
        RxPostBean().apply {
            // Subscribers recognise this result by the target string, so it must match what they
            // check.
            target = "CommonListSelectActivity"
            objectValue = selectBean
            index = itemIndex
            RxBus.getDefault().post(this)
        }
        finish()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Dismisses a dialog that is still showing so it does not outlive the activity's window.
        backDialog?.isShowing!!.let {
            if (it) backDialog?.dismiss()
        }
    }


    private inner class RvItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Leaves a 1-pixel gap below every row.
            outRect.set(0, 0, 0, 1)
        }
    }
}
