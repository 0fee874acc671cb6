/*
 * Binds ContactsBean.DtBean items into contact rows through BaseQuickAdapter, which calls convert
 * once per bound row. convert loads a circle-cropped avatar with a placeholder, then shows an
 * optional remark, the name, and label icons chosen from the member's power string. It ends with
 * either a delete/selection icon or an in-service hint. Every flag it touches is set both ways on
 * each bind, so a recycled row keeps no state from another contact.
 */
package com.ralvodor.android.lvshi.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hyphenate.easeui.widget.GlideApp;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.bean.ContactsBean;

import java.util.List;

public class CustomerContactsAdapter extends BaseQuickAdapter<ContactsBean.DtBean, BaseViewHolder> {

    public CustomerContactsAdapter(@LayoutRes int layoutResId, @Nullable List<ContactsBean.DtBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactsBean.DtBean item) {
        // The placeholder shows until the image loads. mContext comes from the BaseQuickAdapter
        // base class.
        GlideApp.with(mContext).load("http://img.lawyer-app.example/" + item.getMemberPersonalPic_kh()).apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.drawable.icon_default_headpic).into((ImageView) helper.getView(R.id.civ_headpic));
        if (!TextUtils.isEmpty(item.getMemberNameRemark())) {
            // The remark text is the document_writing_remark_title string followed by the remark,
            // and the icon and text are shown or hidden together.
            helper.setText(R.id.tv_remark_content, String.format("%s%s", mContext.getResources().getString(R.string.document_writing_remark_title), item.getMemberNameRemark())).setVisible(R.id.iv_remark, true).setVisible(R.id.tv_remark_content, true);
        } else {
            helper.setVisible(R.id.iv_remark, false).setVisible(R.id.tv_remark_content, false);
        }
        // An empty name clears tv_username, so it never keeps text from an earlier bind.
        if (!TextUtils.isEmpty(item.getMemberName_kh())) {
            helper.setText(R.id.tv_username, item.getMemberName_kh());
        } else {
            helper.setText(R.id.tv_username, "");
        }
        // power is searched by substring, so it can hold several codes at once. Each icon shows
        // when any of its codes occurs, and a power holding both codes of one pair still shows
        // just that one icon. A null or empty power hides the whole ll_label group without
        // touching the icons.
        String power = item.getMemberPower();
        if (TextUtils.isEmpty(power)) {
            helper.setVisible(R.id.ll_label, false);
        } else {
            helper.setVisible(R.id.ll_label, true);
            if (power.contains("DAEE457E-61CB-43EE-93E2-741F02C4180F") || power.contains("14B8C7BA-62BF-4A17-8EA1-9F1A54C6083A")) {
                helper.setVisible(R.id.iv_wen_label, true);
            } else {
                helper.setVisible(R.id.iv_wen_label, false);
            }
            if (power.contains("A544A19A-3E9B-497B-95E3-AB6519B0B76A") || power.contains("2146E5A6-A215-4993-8B1F-646DB1E6B48E")) {
                helper.setVisible(R.id.iv_dian_label, true);
            } else {
                helper.setVisible(R.id.iv_dian_label, false);
            }
            if (power.contains("02F96960-BA3E-4D23-8370-D51F76D00059")) {
                helper.setVisible(R.id.iv_shu_label, true);
            } else {
                helper.setVisible(R.id.iv_shu_label, false);
            }
            if (power.contains("E4E3DF21-E9FD-4237-B811-5F9C4B0E8648") || power.contains("4FE79846-C884-4082-9D78-2644A6AC930D")) {
                helper.setVisible(R.id.iv_si_label, true);
            } else {
                helper.setVisible(R.id.iv_si_label, false);
            }
            if (power.contains("16C37C2C-A98C-4A2D-ACF9-17E48924B815")) {
                helper.setVisible(R.id.iv_han_label, true);
            } else {
                helper.setVisible(R.id.iv_han_label, false);
            }
        }
        // Three outcomes: if not visible, both views are hidden. If visible and in service, only
        // the hint shows. If visible and not in service, only iv_delete shows.
        if (item.isVisibility()) {
            if (item.isInSerive()) {
                helper.setVisible(R.id.tv_serviceing_hint, true).setVisible(R.id.iv_delete, false);
            } else {
                helper.setVisible(R.id.tv_serviceing_hint, false).setVisible(R.id.iv_delete, true);
            }
        } else {
            helper.setVisible(R.id.tv_serviceing_hint, false).setVisible(R.id.iv_delete, false);
        }
        // The check image is chosen from isSelected on every bind, even while iv_delete is hidden,
        // so it is already correct when the icon appears.
        if (item.isSelected()) {
            Glide.with(mContext).load(R.drawable.icon_message_group_creat_check).into((ImageView) helper.getView(R.id.iv_delete));
        } else {
            Glide.with(mContext).load(R.drawable.icon_message_group_creat_check_disable).into((ImageView) helper.getView(R.id.iv_delete));
        }
    }
}
