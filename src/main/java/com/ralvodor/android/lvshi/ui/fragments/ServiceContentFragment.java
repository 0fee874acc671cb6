/*
 * Loads two product lists into two list views: platform-wide quick products, and, when a lawyer
 * guid is stored, that lawyer's own products. Only the first three of the lawyer's products are
 * shown, and only if at least three come back. The recommended flag from that response is stored
 * app-wide and picks the center image. Both requests start from getLawyerCommonProducts and share
 * one progress dialog from BaseFragment. Tapping the third lawyer product opens the custom-product
 * screen.
 */
package com.ralvodor.android.lvshi.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralvodor.android.lvshi.App;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.adapter.OrientedProductsAdapter;
import com.ralvodor.android.lvshi.adapter.QuickProductsAdapter;
import com.ralvodor.android.lvshi.bean.LawyerPersonalProductsBean;
import com.ralvodor.android.lvshi.javabean.CommonModel;
import com.ralvodor.android.lvshi.javabean.LawyerCommonProductsBean;
import com.ralvodor.android.lvshi.retrofit.CommonConsumer;
import com.ralvodor.android.lvshi.retrofit.RetrofitManager;
import com.ralvodor.android.lvshi.ui.activity.session.PrivateLawyerActivity;
import com.ralvodor.android.lvshi.ui.view.ListViewForScrollView;
import com.ralvodor.android.lvshi.utils.CommonUtil;
import com.ralvodor.android.lvshi.utils.SharedPreferencesUtil;
import com.ralvodor.android.lvshi.utils.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 服务内容
 */

public class ServiceContentFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private Context mContext;
    private View convertView;
    private ImageView iv_center_ding;
    private ListViewForScrollView lv_platform_limit_quick_consultation;
    private ListViewForScrollView lv_lawyer_oriented_consulting;
    private String lawyerGuid;
    private QuickProductsAdapter mQuickProductsAdapter;
    private OrientedProductsAdapter mOrientedProductsAdapter;
    /**
     * Backing lists shared with the adapters; each success handler refills them and passes them to
     * setList again.
     */
    private List<LawyerCommonProductsBean> quickProducts = new ArrayList<>();
    private List<LawyerPersonalProductsBean.LsBean> orientedProducts = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        convertView = inflater.inflate(R.layout.activity_service_content, container, false);
        return convertView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read before the requests start; the empty default means only the platform products are
        // requested.
        lawyerGuid = SharedPreferencesUtil.get(mContext, "lawyer_guid", "");
        initView();
        getLawyerCommonProducts();
    }

    /**
     * @description 获取平台通用的产品（平台限时速约）
     */
    private void getLawyerCommonProducts() {
        // When offline neither request is sent, since the personal-products request is started
        // from this method too.
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastHelper.showToast(getResources().getString(R.string.network_not_available_title), Toast.LENGTH_SHORT);
            return;
        }
        // One dialog covers both requests, and each callback hides it, so whichever response
        // arrives first closes it.
        showDialog();
        addSubscription(RetrofitManager.INSTANCE.getService().getLawyerCommonProducts()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonConsumer<List<LawyerCommonProductsBean>>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends List<LawyerCommonProductsBean>> commonModel) {
                        hideDialog();
                        if (commonModel.getState() == 0) {
                            // Cleared first so a reload replaces rows, and null or empty data
                            // leaves an empty list. On a non-zero state the list is left as is,
                            // with a toast only if a description is present.
                            quickProducts.clear();
                            List<LawyerCommonProductsBean> mlist = commonModel.getData();
                            if (mlist != null && mlist.size() > 0) {
                                quickProducts.addAll(mlist);
                            }
                            mQuickProductsAdapter.setList(quickProducts);
                        } else {
                            if (!TextUtils.isEmpty(commonModel.getDes()))
                                ToastHelper.showShort(commonModel.getDes());
                        }
                    }
                }));
        // Skipped without a stored guid, leaving the oriented list empty.
        if (!TextUtils.isEmpty(lawyerGuid)) {
            addSubscription(RetrofitManager.INSTANCE.getService().getLawyerPersonalProducts(lawyerGuid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new CommonConsumer<LawyerPersonalProductsBean>() {
                        @Override
                        public void onCustomNext(@NotNull CommonModel<? extends LawyerPersonalProductsBean> commonModel) {
                            hideDialog();
                            if (commonModel.getState() == 0) {
                                orientedProducts.clear();
                                LawyerPersonalProductsBean mBean = commonModel.getData();
                                // Null data empties the oriented list and leaves the stored flag
                                // and center image unchanged.
                                if (mBean == null) {
                                    mOrientedProductsAdapter.setList(orientedProducts);
                                    return;
                                }
                                // Stored as a string in app-wide state, which setCenterDing reads
                                // back.
                                App.Companion.setOrientedProductIsRecommended(String.valueOf(mBean.getIsRecommended()));
                                List<LawyerPersonalProductsBean.LsBean> mlist = mBean.getLs();
                                // Exactly the first three are taken: five items give indices 0 to
                                // 2, while two items give none. The click handler relies on this
                                // count.
                                if (mlist != null && mlist.size() >= 3) {
                                    orientedProducts.addAll(mlist.subList(0, 3));
                                }
                                setCenterDing();
                                mOrientedProductsAdapter.setList(orientedProducts);
                            } else {
                                // The description is shown without the empty check used for the
                                // platform request.
                                ToastHelper.showShort(commonModel.getDes());
                            }
                        }
                    }));
        }

    }

    /**
     * @description 根据是否推荐设置中间图片
     */
    private void setCenterDing() {
        // Only the string "0" selects the plain icon; any other value, including a missing one,
        // selects the other.
        if ("0".equals(App.Companion.getOrientedProductIsRecommended())) {
            iv_center_ding.setBackgroundResource(R.drawable.icon_center_pu);
        } else {
            iv_center_ding.setBackgroundResource(R.drawable.icon_center_ding);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hidden on view teardown and again on destroy, so the dialog cannot outlive the screen if
        // a response never arrives.
        hideDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideDialog();
    }

    private void initView() {
        iv_center_ding = (ImageView) convertView.findViewById(R.id.iv_center_ding);
        lv_platform_limit_quick_consultation = (ListViewForScrollView) convertView.findViewById(R.id.lv_platform_limit_quick_consultation);
        lv_lawyer_oriented_consulting = (ListViewForScrollView) convertView.findViewById(R.id.lv_lawyer_oriented_consulting);
        // Adapters are created once per fragment instance over the shared lists.
        if (mQuickProductsAdapter == null) {
            mQuickProductsAdapter = new QuickProductsAdapter(mContext, quickProducts);
            lv_platform_limit_quick_consultation.setAdapter(mQuickProductsAdapter);
        }
        if (mOrientedProductsAdapter == null) {
            mOrientedProductsAdapter = new OrientedProductsAdapter(mContext, orientedProducts);
            lv_lawyer_oriented_consulting.setAdapter(mOrientedProductsAdapter);
        }
        // Only the lawyer-product list reacts to taps.
        lv_lawyer_oriented_consulting.setOnItemClickListener(this);
    }


    /**
     * @description 订制产品
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position 2 is the third of the three products the list can hold; taps on the other rows
        // do nothing.
        if (i == 2) {
            startActivity(new Intent(mContext, PrivateLawyerActivity.class).putExtra("mode", "content"));
        }
    }

}
