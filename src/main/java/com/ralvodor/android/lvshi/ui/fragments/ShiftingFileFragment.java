/*
 * Shows a pull-to-refresh, paged list of the lawyer's cooperation items in the "异地调档" category,
 * ten rows per request. Swipe refresh, onResume and a stop on the last row all call
 * shiftingFileInfo, which reads pageNum and writes the response into the list that the adapter
 * shares. The lockPageNum flag is set before each load and cleared when a response arrives, so
 * page numbers advance one at a time. An RxBus "refreshShift" message reloads only an empty list,
 * and row or head-picture taps open detail screens.
 */
package com.ralvodor.android.lvshi.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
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
import com.ralvodor.android.lvshi.ui.activity.home.cooperation.LawyerCardDetailInfoActivity;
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

/**
 * 合作中-异地调档列表
 */

public class ShiftingFileFragment extends ListFragment implements AdapterView.OnItemClickListener {
    /**
     * Inflated in onCreateView and searched by initView, which runs from onActivityCreated, so the
     * view exists before any lookup.
     */
    private View convertView;
    private ListView lv_content;
    private SwipeRefreshLayout refresh;
    private TextView tv_no_data;
    /**
     * Rows asked for per request; sent as a string together with pageNum, which starts at 1.
     */
    private int pageSize = 10;
    private int pageNum = 1;
    /**
     * The same list instance is given to the adapter and indexed by onItemClick, so it is changed
     * in place and then notifyDataSetChanged is called.
     */
    private List<MyCooperationListBean.MyCooperationDt> list = new ArrayList<>();
    private CooperationAdapter cooperationAdapter;
    /**
     * This is true while a page load is pending, so a scroll to the bottom cannot advance
     * pageNum during a load. Any response that reaches onCustomNext clears it.
     */
    private boolean lockPageNum = false;
    /**
     * Set in onAttach and used for views, preferences, toasts and network checks.
     */
    private Context context;
    private String myGuid;

    /**
     * Holds the request subscriptions so that onDestroy can dispose all of them at once.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    protected void addSubscription(@NotNull Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After disposal, a CompositeDisposable disposes anything added to it later, so a load
        // started after this point is cancelled at once.
        if (!compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
            compositeDisposable.clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        convertView = inflater.inflate(R.layout.fragment_list, container, false);
        return convertView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
        tv_no_data = convertView.findViewById(R.id.tv_no_data);
        refresh = convertView.findViewById(R.id.refresh);
        lv_content = convertView.findViewById(android.R.id.list);

        Drawable icon = getResources().getDrawable(R.drawable.no_order);

        // setCompoundDrawables uses the drawable's own bounds, so they are set to a 72dp square
        // first, converted to pixels.
        int wh = CommonUtil.dip2px(context, 72);
        icon.setBounds(0, 0, wh, wh);
        tv_no_data.setCompoundDrawables(null, icon, null, null);
        //消息总线
        RxBus.getDefault().toDefaultFlowable(String.class, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                // Other string messages on the bus are ignored; notifyRefresh then reloads only
                // when no rows are held.
                if ("refreshShift".equals(s)) {
                    notifyRefresh();
                }
            }
        });

        // The null check keeps a single adapter bound to the same list for the fragment's life.
        if (cooperationAdapter == null) {
            cooperationAdapter = new CooperationAdapter(context, list, CooperationAdapter.Mode.SHIFTING);
            cooperationAdapter.setOnShiftFileListener(new CooperationAdapter.OnShiftFileListener() {
                    @Override
                    public void onHeadPic(String CustomerGuid, String CustomerThirdId) {
                        // The card screen opens only when both ids are non-empty; otherwise the
                        // tap does nothing.
                        if (TextUtils.isEmpty(CustomerGuid))
                            return;
                        if (TextUtils.isEmpty(CustomerThirdId))
                            return;
                        Intent intent = new Intent();
                        intent.setClass(context, LawyerCardDetailInfoActivity.class);
                        intent.putExtra("CustomerThirdId", CustomerThirdId);
                        intent.putExtra("CustomerGuid", CustomerGuid);
                        startActivity(intent);
                    }
                });
            setListAdapter(cooperationAdapter);
        }
        lv_content.setOnItemClickListener(this);
        refresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts at page 1 and takes the lock, so a bottom scroll
                // during the refresh cannot also move pageNum.
                pageNum = 1;
                lockPageNum = true;
                shiftingFileInfo();
            }
        });

        lv_content.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The next page loads only when scrolling has stopped on the last row, the device
                // is online and no page load is pending.
                if (scrollState == SCROLL_STATE_IDLE &&
                        view.getLastVisiblePosition() == view.getCount() - 1 &&
                        !lockPageNum && CommonUtil.isNetworkConnected(context)) {
                    // For example, with page 1 shown, stopping on the last row sets pageNum to 2
                    // and requests rows 11 to 20.
                    lockPageNum = true;
                    pageNum++;
                    shiftingFileInfo();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only when row 0 is fully at the top, so a downward
                // swipe in the middle of the list scrolls instead of refreshing. With no child
                // rows, enable stays false.
                boolean enable = false;
                if (null != lv_content && lv_content.getChildCount() > 0) {
                    // 检查第一个item是否可见
                    boolean firstItemVisible = lv_content.getFirstVisiblePosition() == 0;
                    // 检查第一个item是否完全显示
                    boolean topOfFirstItemVisible = lv_content.getChildAt(0).getTop() == 0;
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                refresh.setEnabled(enable);
            }
        });
    }

    private void shiftingFileInfo() {
        // With no network, the method stops the spinner, clears the lock and returns.
        if (!CommonUtil.isNetworkConnected(context)) {
            refresh.setRefreshing(false);
            lockPageNum = false;
            ToastHelper.showShort(context.getString(R.string.network_not_available_title));
            return;
        }
        // The spinner also shows for bottom-of-list loads, not just for swipes.
        refresh.setRefreshing(true);
        // The guid is read again on every request, with an empty string as the default.
        myGuid = SharedPreferencesUtil.<String>get(context, "lawyer_guid", "");
        // Arguments go as page size, page number, category and guid, all strings. The call runs on
        // the io scheduler, and results come back on the main thread because the callback touches
        // views.
        addSubscription(RetrofitManager.INSTANCE.getService().getMyCooperationList(String.valueOf(pageSize), String.valueOf(pageNum), "异地调档", myGuid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new CommonConsumer<MyCooperationListBean>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends MyCooperationListBean> data) {
                        // The spinner and the lock are cleared before the state is checked, so any
                        // response, including a failed state, allows the next page load.
                        refresh.setRefreshing(false);
                        lockPageNum = false;
                        int state = data.getState();
                        // A non-zero state hides the list and shows the empty view, even when rows
                        // from earlier pages are held.
                        if (state != 0) {
                            lv_content.setVisibility(View.GONE);
                            tv_no_data.setVisibility(View.VISIBLE);
                        } else {
                            MyCooperationListBean cooperationListBean = data.getData();
                            if (cooperationListBean != null) {
                                List<MyCooperationListBean.MyCooperationDt> cooperationListBeanList = cooperationListBean.getDt();
                                // Page 1 replaces the content and later pages append. For example,
                                // a refresh while 25 rows are shown clears them and then adds up
                                // to 10.
                                if (pageNum == 1) {
                                    list.clear();
                                }
                                if (cooperationListBeanList != null && cooperationListBeanList.size() > 0) {
                                    list.addAll(cooperationListBeanList);
                                    lv_content.setVisibility(View.VISIBLE);
                                    tv_no_data.setVisibility(View.GONE);
                                } else if (list.isEmpty()) {
                                    lv_content.setVisibility(View.GONE);
                                    tv_no_data.setVisibility(View.VISIBLE);
                                }
                                // pageNum is not stepped back after an empty page. For example, if
                                // page 3 comes back empty, the next bottom stop asks for page 4.
                                if ((cooperationListBeanList == null || cooperationListBeanList.size() == 0) && pageNum != 1) {//没有更多数据了
                                    if (lv_content != null) {
                                        Snackbar snackbarShort = Snackbar.make(lv_content, "没有更多数据了", Snackbar.LENGTH_SHORT);

                                        View sbView = snackbarShort.getView();
                                        // The snackbar's own view and text view are recoloured
                                        // before it is shown.
                                        sbView.setBackgroundColor(Color.parseColor("#ffffff"));
                                        TextView textView = sbView.findViewById(R.id.snackbar_text);
                                        textView.setTextColor(Color.parseColor("#666666"));
                                        snackbarShort.show();
                                    }
                                }
                                // When the response carries no data object, the list and adapter
                                // are left untouched.
                                cooperationAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }));
    }

    private void notifyRefresh() {
        // This path keeps the current pageNum and does not set the lock.
        if(list.size() == 0){
            shiftingFileInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume, including a return from a detail screen, reloads from page 1 and replaces
        // the list.
        pageNum = 1;
        lockPageNum = true;
        shiftingFileInfo();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the list directly because the adapter is backed by the same list.
        // The row bean is sent with type "shift".
        startActivity(new Intent(getActivity(), CooperationOrderDetailActivity.class).putExtra("bean", list.get(position)).putExtra("type", "shift"));
    }
}
