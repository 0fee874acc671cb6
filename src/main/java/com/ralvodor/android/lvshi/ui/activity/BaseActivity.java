/*
 * Shared base for the app's activities. It keeps a CompositeDisposable, fed by subclasses through
 * addSubscription and addRxBusSubscribe and disposed in onDestroy, plus a loading dialog toggled
 * by showDialog and hideDialog. It also runs the analytics and push lifecycle calls in onResume
 * and onPause. Helpers cover list paging, empty views, hiding the keyboard and throttling clicks.
 * context and activity are set in onCreate, so subclasses may use them only after calling
 * super.onCreate.
 */
package com.ralvodor.android.lvshi.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.ui.view.dialog.CustomerDialog;
import com.ralvodor.android.lvshi.utils.RxBus;
import com.ralvodor.android.lvshi.utils.ToastHelper;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class BaseActivity extends AppCompatActivity {
	/**
	 * Once this is disposed in onDestroy, RxJava disposes any disposable added afterwards straight
	 * away instead of keeping it.
	 */
	private CompositeDisposable compositeDisposable = new CompositeDisposable();
	private Dialog loadDialog; //加载对话框
	private InputMethodManager inputMethodManager; //软件盘管理类
	public Context context;
	public Activity activity;

	private long lastClickTime; //上一次点击的时间
	/**
	 * Minimum gap in milliseconds between two accepted clicks, as checked by verifyClickTime.
	 */
	public final int CLICK_TIME = 2000; //判断点击的时间间隔(1s = 1000ms)

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		context = this;

		inputMethodManager = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
		loadDialog = new CustomerDialog(context);
	}

	protected void addSubscription(Disposable subscription) {
		compositeDisposable.add(subscription);
	}

	protected <T> void addRxBusSubscribe(Class<T> eventType, Consumer<T> next) {
		compositeDisposable.add(RxBus.getDefault().toDefaultFlowable(eventType, next));
	}

	protected void showDialog() {
		// The isFinishing guard here and in hideDialog keeps the dialog from being shown or
		// dismissed on an activity that is closing.
		if (!loadDialog.isShowing() && !isFinishing()) {
			loadDialog.show();
		}
	}

	protected void hideDialog() {
		if (loadDialog.isShowing() && !isFinishing()) {
			loadDialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (!compositeDisposable.isDisposed()) {
			compositeDisposable.dispose();
			compositeDisposable.clear();
		}
		ToastHelper.cancelToast();
	}

	/**
	 * 设置空数据时的空视图
	 */
	protected void setRecyclerEmptyView(RecyclerView recyclerView, BaseQuickAdapter adapter, String emptyText, int imgSrc) {
		// Only the first call builds the empty view; later calls with other text or image leave
		// the existing view as it is.
		if (adapter.getEmptyView() == null) {
			View emptyView = LayoutInflater.from(context).inflate(R.layout.recycler_empty_view, recyclerView, false);
			ImageView iv_empty = emptyView.findViewById(R.id.iv_empty);
			TextView tv_empty = emptyView.findViewById(R.id.tv_empty);
			iv_empty.setBackgroundResource(imgSrc);
			tv_empty.setText(emptyText);
			adapter.setEmptyView(emptyView);
		}
	}

	/**
	 * 隐藏软键盘
	 */
	protected void hideSoftKeyboard() {
		View view = getWindow().peekDecorView();
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 设置下拉加载列表的数据
	 * allList --- 已设置的列表
	 * list ---- 获取的数据列表
	 * adapter ---- 适配器
	 * refreshType ---- 刷新状态（1：下拉，其他：上拉）
	 * pageSize ---- 数据个数
	 */
	protected void setLoadListData(List allList, List list, BaseQuickAdapter adapter, int refreshType, int pageSize) {
		// With a null list, refreshType 1 leaves everything unchanged, while any other type ends
		// load-more.
		if (list == null) { //当数据为空时
			if (refreshType != 1) { //当非刷新状态时，显示：没有更多数据了
				adapter.loadMoreEnd();
			}
			return;
		}
		if (refreshType == 1) { //刷新只需显示数据就行
			// A refresh replaces the contents of allList in place, so the adapter keeps the same
			// list object.
			allList.clear();
			if (list.size() > 0) {
				allList.addAll(list);
			}
			adapter.setNewData(allList);
			adapter.disableLoadMoreIfNotFullPage();
		} else { //加载更多
			if (list.size() > 0) {
				int insertStart = allList.size();
				allList.addAll(list);
				// Notifies only the appended range, starting at the old size. For example, 20
				// items plus 10 new ones inserts positions 20 to 29.
				adapter.notifyItemRangeInserted(insertStart, list.size());
			}
			// With pageSize 10, a page of 10 allows another load, while a page of 7 (or 0) ends
			// paging.
			if (pageSize != list.size()) { //当获取数据个数不等于预设数据个数时，提示：没有更多数据了
				adapter.loadMoreEnd();
			} else {
				adapter.loadMoreComplete();
			}
		}
	}

	/**
	 * 检查是否可以点击（根据上次点击时间）
	 */
	public boolean verifyClickTime() {
		// Example: after a click accepted at t, a click at t+1500 is rejected and does not move
		// lastClickTime, so a click at t+2100 passes.
		if (System.currentTimeMillis() - lastClickTime <= CLICK_TIME) {
			return false;
		}
		lastClickTime = System.currentTimeMillis();
		return true;
	}
}
