/*
 * Shows a paged list of cooperation entries fetched for the signed-in lawyer with a fixed category
 * argument, inside a pull-to-refresh layout. Resuming the fragment and pulling down reload page 1
 * and replace the rows. Stopping a scroll at the last row appends the next page. A bus event
 * reloads only while the list is empty. The shared fields pageNum, lockPageNum and list tie these
 * triggers to the single request method, whose callback drops stale pages and steps the page
 * number back on failure. Tapping a row opens its detail screen.
 */
package com.ralvodor.android.lvshi.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.adapter.CooperationAdapter;
import com.ralvodor.android.lvshi.javabean.CommonModel;
import com.ralvodor.android.lvshi.javabean.MyCooperationListBean;
import com.ralvodor.android.lvshi.retrofit.CommonConsumer;
import com.ralvodor.android.lvshi.retrofit.RetrofitManager;
import com.ralvodor.android.lvshi.ui.activity.home.cooperation.CooperationOrderDetailActivity;
import com.ralvodor.android.lvshi.utils.CommonUtil;
import com.ralvodor.android.lvshi.utils.RxBus;
import com.ralvodor.android.lvshi.utils.SharedPreferencesUtil;
import com.ralvodor.android.lvshi.utils.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**其他合作页面
 */
public class OtherCooperationFragment extends ListFragment implements AdapterView.OnItemClickListener {
    /**
     * Root view from onCreateView; initView finds every child view through it, so it must be set
     * before onActivityCreated runs.
     */
    private View convertView;
    private ListView lv_content;
    private CooperationAdapter adapter;
    private String myGuid;
    /**
     * Rows requested per page, sent as a string with each request.
     */
    private int pageSize = 10;
    /**
     * One-based page of the next or in-flight request: scrolling raises it, refresh and resume
     * reset it to 1, and going offline or a failed later page lowers it again.
     */
    private int pageNum = 1;
    /**
     * Same list instance the adapter was built with, so it is only changed in place and followed
     * by notifyDataSetChanged; item clicks index into it by position.
     */
    private List<MyCooperationListBean.MyCooperationDt> list = new ArrayList<>();
    private TextView tv_no_data;
    /**
     * True while a page-1 reload is pending; it stops scroll paging from raising pageNum until a
     * response or the offline branch clears it.
     */
    private boolean lockPageNum = false;
    private SwipeRefreshLayout refresh;
    private Context context;
    /**
     * Holds the request subscriptions so onDestroy can cancel any still running.
     */
    private CompositeDisposable compositeDisposable=new CompositeDisposable();

    protected void addSubscription(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isDisposed check makes a second onDestroy call do nothing.
        if (!compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
            compositeDisposable.clear();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached here because the fragment manager adds the returned view; the layout must
        // supply android.R.id.list, tv_no_data and refresh.
        convertView = inflater.inflate(R.layout.fragment_list, container, false);
        return convertView;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Kept for network checks, preferences, resources and the adapter.
        context = activity;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView and onAttach, so both convertView and context are available.
        initView();
    }

    private void initView() {
        tv_no_data = (TextView) convertView.findViewById(R.id.tv_no_data);
        refresh = (SwipeRefreshLayout) convertView.findViewById(R.id.refresh);
        lv_content = (ListView) convertView.findViewById(android.R.id.list);
        // setCompoundDrawables draws nothing unless bounds are set, hence the explicit 72dp square
        // above the empty-state text.
        Drawable drawable= getResources().getDrawable(R.drawable.no_order);
        int size= CommonUtil.dip2px(context,72);
        drawable.setBounds(0,0,size,size);
        tv_no_data.setCompoundDrawables(null,drawable,null,null);
        // Built once per fragment instance over the shared list, in OTHER mode.
        if (adapter == null) {
            adapter = new CooperationAdapter(context, list, CooperationAdapter.Mode.OTHER);
            setListAdapter(adapter);
        }
        lv_content.setOnItemClickListener(this);
        // A "refreshOther" string on the bus reloads only when nothing is shown yet.
        RxBus.getDefault().toDefaultFlowable(String.class, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if ("refreshOther".equals(s)) {
                    notifyRefresh();
                }
            }
        });
        refresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-down starts over at page 1 and locks scroll paging so a scroll stop cannot
                // advance the page during the reload.
                pageNum = 1;
                lockPageNum = true;
                otherCooperationInfo();
            }
        });
        lv_content.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Fires when scrolling stops with the last row visible; for example, with 10 rows
                // loaded and row 9 visible, pageNum goes from 1 to 2 and page 2 is requested.
                if (i == SCROLL_STATE_IDLE && absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
                    if (!lockPageNum) {
                        pageNum = pageNum + 1;
                        otherCooperationInfo();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // Pull-to-refresh is enabled only when the first row is at the very top, so
                // pulling down mid-list scrolls instead of refreshing; with no child views it
                // stays disabled.
                boolean enable = false;
                if (lv_content != null && lv_content.getChildCount() > 0) {
                    // 第一个可见的Item的位置
                    boolean firstItemVisible = lv_content.getFirstVisiblePosition() == 0;
                    // 第一个可见的Item距离父容器顶部的大小
                    boolean topOfFirstItemVisible = lv_content.getChildAt(0).getTop() == 0;

                    enable = firstItemVisible && topOfFirstItemVisible;
                }

                refresh.setEnabled(enable);
            }
        });
    }

    /**
     * 处理刷新操作
     */
    private void notifyRefresh() {
        // Uses the current pageNum as is; when rows are already shown the event is ignored.
        if (list.size() == 0) {
            otherCooperationInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the fragment reloads page 1, so changes made on the detail screen show
        // up.
        pageNum = 1;
        lockPageNum = true;
        otherCooperationInfo();
    }

    /**
     * @description 获取我的合作(其他合作)列表
     */
    private void otherCooperationInfo() {
        // Offline, the spinner is cleared, scroll paging is unlocked and an advanced pageNum is
        // stepped back.
        if (!CommonUtil.isNetworkConnected(context)) {
            ToastHelper.showShort(context.getString(R.string.network_not_available_title));
            refresh.setRefreshing(false);
            lockPageNum = false;
            if (pageNum > 1) {
                pageNum = pageNum - 1;
            }
            return;
        }
        // The guid is read from preferences on every call and falls back to an empty string.
        refresh.setRefreshing(true);
        myGuid = SharedPreferencesUtil.get(context, "lawyer_guid", "");
        // Captured so the callback can compare the page it asked for with pageNum, which may have
        // changed meanwhile.
        final int requestPage = pageNum;
        addSubscription(RetrofitManager.INSTANCE.getService().getMyCooperationList(String.valueOf(pageSize), String.valueOf(pageNum), "其他", myGuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonConsumer<MyCooperationListBean>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends MyCooperationListBean> bean) {
                        // A response for a later page than the current one is stale after a
                        // reset to page 1 and is dropped.
                        if (requestPage > pageNum) {
                            return;
                        }
                        // Any other response clears the spinner and unlocks scroll paging,
                        // whatever its state.
                        refresh.setRefreshing(false);
                        lockPageNum = false;
                        // On a zero state with null data, nothing but the spinner and lock
                        // changes.
                        if (bean.getState() == 0) {
                            MyCooperationListBean data = bean.getData();
                            if (data != null) {
                                List<MyCooperationListBean.MyCooperationDt> dt = data.getDt();
                                // Page 1 replaces the rows and later pages append, so a refresh
                                // never duplicates entries.
                                if (requestPage == 1) {
                                    list.clear();
                                }
                                if (dt != null && dt.size() > 0) {
                                    list.addAll(dt);
                                    lv_content.setVisibility(View.VISIBLE);
                                    tv_no_data.setVisibility(View.GONE);
                                } else if (list.isEmpty()) {
                                    lv_content.setVisibility(View.GONE);
                                    tv_no_data.setVisibility(View.VISIBLE);
                                }
                                // Checks the current pageNum rather than the requested page;
                                // pageNum is not lowered here, so the next scroll stop asks for
                                // the page after it.
                                if((dt == null || dt.size()==0)&&pageNum!=1){
                                    if(lv_content!=null){
                                        // Styled as grey text on white by finding the library's
                                        // own snackbar_text view.
                                        Snackbar snackbar= Snackbar.make(lv_content, "没有更多数据了", Snackbar.LENGTH_SHORT);
                                        View view=snackbar.getView();
                                        view.setBackgroundColor(Color.parseColor("#ffffff"));
                                        TextView tv_message = (TextView) view.findViewById(R.id.snackbar_text);
                                        tv_message.setTextColor(Color.parseColor("#666666"));
                                        snackbar.show();
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }

                        } else {
                            // The page is stepped back only if it is still current. For example,
                            // if page 3 fails while pageNum is 3, pageNum becomes 2 and the next
                            // scroll stop asks for page 3 again. The list is hidden even if it
                            // holds rows.
                            if (requestPage > 1 && requestPage == pageNum) {
                                pageNum = requestPage - 1;
                            }
                            lv_content.setVisibility(View.GONE);
                            tv_no_data.setVisibility(View.VISIBLE);
                        }
                    }
                }));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
        // Passes the tapped entry under "bean", together with the type "other".
        startActivity(new Intent(getActivity(), CooperationOrderDetailActivity.class).putExtra("bean", list.get(pos)).putExtra("type", "other"));
    }
}
