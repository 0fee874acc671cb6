/*
 * Shows the private-lawyer service options for the lawyer saved in preferences, and sends an order
 * for the selected one. onCreate reads the lawyer ids, then initView sets up the list and
 * immediately calls getPrivateOrderTypeList, which refills the shared list field from the server
 * and makes index 0 the default productGuid. Item taps move the single selection and update
 * productGuid and flag. The right title button logs an analytics event for flag and then calls
 * sendPrivateOrder, which posts memberThirdId, lawyerThirdId and productGuid and closes the screen
 * on success. In "content" mode the order button and footer are hidden and every item is marked as
 * coming from a service.
 */
package com.ralvodor.android.lvshi.ui.activity.session;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.adapter.PrivateOrderAdapter;
import com.ralvodor.android.lvshi.javabean.CommonModel;
import com.ralvodor.android.lvshi.javabean.PrivateLawyerType;
import com.ralvodor.android.lvshi.javabean.PrivateOrderTypeBean;
import com.ralvodor.android.lvshi.retrofit.CommonConsumer;
import com.ralvodor.android.lvshi.retrofit.RetrofitManager;
import com.ralvodor.android.lvshi.ui.activity.BaseActivity;
import com.ralvodor.android.lvshi.utils.CommonUtil;
import com.ralvodor.android.lvshi.utils.MobclickAgentUtils;
import com.ralvodor.android.lvshi.utils.SharedPreferencesUtil;
import com.ralvodor.android.lvshi.utils.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 联系私人律师界面
 */

public class PrivateLawyerActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Read from preferences in onCreate before initView runs, because initView starts the fetch
     * that needs it; an empty value stops the fetch with a lawyer-info error toast.
     */
    private String lawyerGuid;
    private String lawyerThirdId;
    /**
     * Taken from the "MemberThirdId" intent extra; when it is missing, sendPrivateOrder shows a
     * customer-information error and sends nothing.
     */
    private String memberThirdId;

    private RecyclerView rv_private_type;
    /**
     * Backing list handed to the adapter by reference; each fetch clears and refills it in place,
     * so the adapter only needs notifyDataSetChanged to show new rows.
     */
    private List<PrivateLawyerType> list = new ArrayList<>();
    private PrivateOrderAdapter adapter;
    /**
     * Product of the selected row: set from row 0 after loading and replaced on every tap. It
     * stays null when the loaded list is empty, and sendPrivateOrder then returns without any
     * message.
     */
    private String productGuid;

    /**
     * Position of the last tapped row, or -1 until the user taps. mobClick sends nothing for -1,
     * so ordering the preselected first row without tapping it logs no event.
     */
    private int flag = -1;

    /**
     * True only when the "mode" extra is exactly "content"; each loaded item is then flagged with
     * setFromService.
     */
    private boolean isContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_lawyer);
        lawyerGuid = SharedPreferencesUtil.get(context, "lawyer_guid", "");
        lawyerThirdId = SharedPreferencesUtil.get(context, "lawyer_third_id", "");

        initView();
    }

    private void initView() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        ImageView iv_back = findViewById(R.id.iv_back);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        TextView tv_footer = findViewById(R.id.tv_footer);

        rv_private_type = findViewById(R.id.rv_private_type);


        tv_title.setText("私人律师");
        tv_right.setOnClickListener(this);
        iv_back.setOnClickListener(this);

        String mode = getIntent().getStringExtra("mode");
        // Any other mode, including a missing extra, is ordering mode: the order button and footer
        // stay visible and an analytics event is recorded on open.
        if (!TextUtils.isEmpty(mode) && "content".equals(mode)) {
            isContent = true;
            tv_footer.setVisibility(View.GONE);
            tv_right.setVisibility(View.GONE);
        } else {
            MobclickAgentUtils.onEvent(context, "al30056");
        }

        memberThirdId = getIntent().getStringExtra("MemberThirdId");
        rv_private_type.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PrivateOrderAdapter(R.layout.item_private_order, list);
        rv_private_type.setAdapter(adapter);
        rv_private_type.addItemDecoration(new RvItemDecoration());
        rv_private_type.setItemAnimator(null);

        adapter.setOnItemClickListener(this);
        // Called once per creation; nothing reloads the list later, so the options stay as first
        // fetched.
        getPrivateOrderTypeList();
    }

    private class RvItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Gives every row a one-pixel bottom offset and nothing else, which separates
            // consecutive rows by one pixel.
            outRect.set(0, 0, 0, 1);
        }
    }

    private void getPrivateOrderTypeList() {
        // Both guards return before showDialog, so a failed check never leaves a progress dialog
        // open.
        if (!CommonUtil.isNetworkConnected(context)) {
            ToastHelper.showShort(getString(R.string.network_not_available_title));
            return;
        }
        if (TextUtils.isEmpty(lawyerGuid)) {
            ToastHelper.showShort(getString(R.string.lawyer_info_error));
            return;
        }
        showDialog();
        addSubscription(RetrofitManager.INSTANCE.getService().getPrivateOrderTypeList(lawyerGuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonConsumer<PrivateOrderTypeBean>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends PrivateOrderTypeBean> commonModel) {
                        hideDialog();
                        // State 0 means success; any other state shows the server's des text and
                        // leaves the current list as it was.
                        if (commonModel.getState() == 0) {
                            list.clear();
                            PrivateOrderTypeBean bean = commonModel.getData();
                            if (bean != null) {
                                List<PrivateLawyerType> zsls = bean.getZsls();
                                if (zsls != null && zsls.size() > 0) {
                                    for (int i = 0; i < zsls.size(); i++) {
                                        PrivateLawyerType privateLawyerType = zsls.get(i);
                                        // The first zsls entry starts selected, matching the
                                        // default productGuid taken from index 0 below.
                                        if (i == 0) {
                                            privateLawyerType.setSelect(true);
                                        }

                                        if (isContent) {
                                            privateLawyerType.setFromService(true);
                                        }
                                        list.add(privateLawyerType);
                                    }
                                }
                                // Other products are appended after the exclusive ones and marked
                                // not exclusive. For example, 2 zsls and 3 otherls entries give 5
                                // rows, with indexes 2 to 4 taken from otherls.
                                List<PrivateLawyerType> otherls = bean.getOtherls();
                                if (otherls != null && otherls.size() > 0) {
                                    for (int i = 0; i < otherls.size(); i++) {
                                        PrivateLawyerType privateLawyerType = otherls.get(i);
                                        privateLawyerType.setExclusive(false);
                                        if (isContent) {
                                            privateLawyerType.setFromService(true);
                                        }
                                        list.add(privateLawyerType);
                                    }
                                }
                            }
                            // Selects row 0 whatever its source: when zsls is empty, the first
                            // otherls entry becomes the default and supplies productGuid.
                            if (list.size() > 0) {
                                list.get(0).setSelect(true);
                                productGuid = list.get(0).getProductGuid();
                            }

                            adapter.notifyDataSetChanged();

                        } else {
                            String msg = commonModel.getDes();
                            ToastHelper.showShort(msg);
                        }

                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                // The event is logged before the double-click check, so a rapid second tap is
                // still counted; only sendPrivateOrder is guarded.
                mobClick(flag);
                if (CommonUtil.isDoubleClick()) {
                    return;
                }
                sendPrivateOrder();
                break;
        }
    }

    private void sendPrivateOrder() {
        if (!CommonUtil.isNetworkConnected(context)) {
            ToastHelper.showShort(getString(R.string.network_not_available_title));
            return;
        }
        if (TextUtils.isEmpty(memberThirdId)) {
            ToastHelper.showShort(getString(R.string.customer_information_error_title));
            return;
        }
        if (TextUtils.isEmpty(lawyerThirdId)) {
            ToastHelper.showShort(getString(R.string.lawyer_info_error));
            return;
        }
        // Returns with no toast; this case is reached only when no options were loaded.
        if (TextUtils.isEmpty(productGuid)) {
            return;
        }

        addSubscription(RetrofitManager.INSTANCE.getService().sendPrivateOrder(memberThirdId, lawyerThirdId, productGuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonConsumer<String>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends String> commonModel) {
                        hideDialog();
                        // On success the screen closes. Otherwise the server's des message is
                        // shown and the screen stays open, so the user can press the button again.
                        if (commonModel.getState() == 0) {
                            finish();
                        } else {

                            String msg = commonModel.getDes();
                            ToastHelper.showShort(msg);
                        }
                    }
                }));
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {


        // Records the list position, which mobClick later maps to an analytics event.
        this.flag = position;
        // Clearing every row before setting one keeps exactly one row selected, including the row
        // preselected after loading.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setSelect(false);
        }
        list.get(position).setSelect(true);
        // This adapter is the callback parameter, which is the same adapter the listener was
        // registered on in initView.
        adapter.notifyDataSetChanged();
        productGuid = list.get(position).getProductGuid();

    }

    /**
     * Positions 0 to 7 each send their own event id; -1 and positions 8 and above fall to default
     * and send nothing. For example, flag 3 sends the fourth id in the switch.
     */
    private void mobClick(int flag) {
        switch (flag) {
            case 0:
                MobclickAgentUtils.onEvent(context, "al30068");
                break;
            case 1:
                MobclickAgentUtils.onEvent(context, "al30069");
                break;
            case 2:
                MobclickAgentUtils.onEvent(context, "al30070");
                break;
            case 3:
                MobclickAgentUtils.onEvent(context, "al30071");
                break;
            case 4:
                MobclickAgentUtils.onEvent(context, "al30072");
                break;
            case 5:
                MobclickAgentUtils.onEvent(context, "al30073");
                break;
            case 6:
                MobclickAgentUtils.onEvent(context, "al30074");
                break;
            case 7:
                MobclickAgentUtils.onEvent(context, "al30075");
                break;
            default:
                break;

        }
    }
}
