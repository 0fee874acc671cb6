/*
 * Provides shared fragment plumbing: RxJava subscriptions go into one container that is cleared
 * when the view is destroyed, and a loading dialog is shown or hidden only while the host activity
 * is not finishing. It also feeds paged results into a BaseQuickAdapter and hides the soft
 * keyboard on pause. Subclasses should add subscriptions through the two add methods so that
 * onDestroyView releases them.
 */
package com.ralvodor.android.lvshi.ui.fragments

import android.content.Context
import android.support.annotation.DrawableRes
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralvodor.android.lvshi.R
import com.ralvodor.android.lvshi.ui.view.dialog.CustomerDialog
import com.ralvodor.android.lvshi.utils.RxBus
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 *  des:fragment基类
 */
open class BaseFragment : Fragment() {
    private val compositeDisposable: CompositeDisposable by lazy { CompositeDisposable() }
    /**
     * Built on the first show or hide call with the context of that moment, then reused for the
     * fragment's lifetime.
     */
    private val loadDialog: CustomerDialog by lazy { CustomerDialog(context) }
    private val inputMethodManager: InputMethodManager by lazy {
        // Needs an attached fragment on first use, because a null context makes the non-null cast
        // throw.
        context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    /**
     * 因为添加了RxJava 所以需要保存到CompositeDisposable，当视图销毁时取消订阅防止内存泄漏
     * @param disposable
     */
    protected fun addSubscription(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    /**
     * 添加rxBus订阅事件
     *
     * @param eventType
     * @param act
     * @param <T>
     */
    protected fun <T> addRxBusSubscribe(eventType: Class<T>, act: Consumer<T>) {
        compositeDisposable.add(RxBus.getDefault().toDefaultFlowable(eventType, act))
    }

    /**
     * 取消订阅
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (!compositeDisposable.isDisposed) {
            // clear() rather than dispose() leaves the container usable, so subscriptions added
            // for a recreated view are still tracked.
            compositeDisposable.clear() // 取消订阅
        }
    }

    protected fun showDialog() {
        activity?.run {
            if (!loadDialog.isShowing) {
                // Inside run, isFinishing refers to the host activity.
                if (!isFinishing) loadDialog.show()
            }
        }
    }

    protected fun hideDialog() {
        activity?.run {
            if (loadDialog.isShowing) {
                if (!isFinishing) loadDialog.dismiss()
            }
        }
    }

    protected fun setRecyclerEmptyView(recyclerView: RecyclerView,
                                       adapter: BaseQuickAdapter<*, *>,
                                       content: String,
                                       @DrawableRes srcId: Int) {
        // The empty view is set only once, so later calls with other text or another icon have no
        // effect.
        if (adapter.emptyView == null) {
            val view = LayoutInflater.from(context)
                    .inflate(R.layout.recycler_empty_view, recyclerView as ViewGroup, false)
            val ivEmpty = view.findViewById<View>(R.id.iv_empty) as ImageView
            val tvEmpty = view.findViewById<View>(R.id.tv_empty) as TextView

            ivEmpty.setBackgroundResource(srcId)
            tvEmpty.text = content

            adapter.emptyView = view
        }
    }

    /**
     * load more 设置item数据
     *
     * @param originalList 老数据
     * @param fetchList    本次请求的数据
     * @param adapter      适配器
     * @param pageIndex    页数
     * @param pageCount    加载条数
     */
    protected fun <T> setLoadListData(originalList: MutableList<T>,
                                      fetchList: MutableList<T>?,
                                      adapter: BaseQuickAdapter<T, BaseViewHolder>,
                                      pageIndex: Int,
                                      pageCount: Int) {
        if (fetchList == null) {
            // A null list marks a failed request; on the first page nothing changes, while later
            // pages report the load-more failure.
            if (pageIndex != 1) adapter.loadMoreFail()
        } else if (pageIndex == 1) {
            originalList.clear()
            originalList.addAll(fetchList)
            // Later pages append to originalList and notify only by range, which relies on the
            // adapter keeping this same list.
            adapter.setNewData(originalList)
            adapter.disableLoadMoreIfNotFullPage()
        } else {
            // For example, with 20 items already shown and 10 fetched, this notifies an insert of
            // 10 items at position 20.
            val insertStart = originalList.size
            originalList.addAll(fetchList)
            adapter.notifyItemRangeInserted(insertStart, fetchList.size)
            // A full page means more data may follow; with pageCount 10 and 7 items fetched,
            // loading ends.
            if (pageCount == fetchList.size) {
                adapter.loadMoreComplete()
            } else adapter.loadMoreEnd()
        }
    }

    /**
     * 隐藏键盘
     */
    protected fun hideSoftKeyboard() {
        activity?.window?.decorView?.let {
            inputMethodManager.hideSoftInputFromWindow(it.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    override fun onPause() {
        super.onPause()
        // Hides any open keyboard whenever the fragment leaves the foreground.
        hideSoftKeyboard()
    }
}
