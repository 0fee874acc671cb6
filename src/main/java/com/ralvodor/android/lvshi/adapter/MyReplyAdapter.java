/*
 * Binds one row in a list of message replies. It picks a category icon from the message title
 * GUID, fills the question and reply texts, and toggles the adoption indicators. The lawyer name
 * and avatar are read from SharedPreferences on each bind rather than taken from the item, so
 * every row shows the same lawyer.
 */
package com.ralvodor.android.lvshi.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hyphenate.easeui.widget.GlideApp;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.javabean.MyMessageOrderReplyDtBean;
import com.ralvodor.android.lvshi.utils.ImageUtils;
import com.ralvodor.android.lvshi.utils.SharedPreferencesUtil;

import java.util.List;

/**
 * Has no fields; each bind depends only on the item and the two SharedPreferences keys it reads.
 */
public class MyReplyAdapter extends BaseQuickAdapter<MyMessageOrderReplyDtBean, BaseViewHolder> {

    public MyReplyAdapter(int layoutResId, @Nullable List<MyMessageOrderReplyDtBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyMessageOrderReplyDtBean item) {
        ImageView ivMessageTitleGuid = helper.getView(R.id.iv_message_title_guid);
        if (!TextUtils.isEmpty(item.getMessageTitleGuid())) {
            // Upper-casing first makes this exact-match switch behave like the case-insensitive
            // comparisons in the orders adapter, since all case labels are upper case. Unknown and
            // empty GUIDs both fall back to the "other" icon.
            switch (item.getMessageTitleGuid().toUpperCase()) {
                case "0AF2570F-E6D8-4D2D-A5B3-B920E95B41FA":
                    ImageUtils.loadImage(R.drawable.icon_hunyin, ivMessageTitleGuid);
                    break;
                case "48DCBE38-42A5-4A99-ADFA-2FF108E9679C":
                    ImageUtils.loadImage(R.drawable.icon_fangchan, ivMessageTitleGuid);
                    break;
                case "C28158A6-9868-4AE3-840F-6C80ECC8996B":
                    ImageUtils.loadImage(R.drawable.icon_jiaotong, ivMessageTitleGuid);
                    break;
                case "982576B0-EDD9-460E-AAC2-07259D7560ED":
                    ImageUtils.loadImage(R.drawable.icon_hetong, ivMessageTitleGuid);
                    break;
                case "AF55723B-029C-49C0-8690-EB7FA0AEECF7":
                    ImageUtils.loadImage(R.drawable.icon_laodong, ivMessageTitleGuid);
                    break;
                case "64CADB04-014F-4A87-AC22-0B5DCD7EA911":
                    ImageUtils.loadImage(R.drawable.icon_hehuo, ivMessageTitleGuid);
                    break;
                case "A3E12597-0D09-4F8D-AB32-EBC34AC89B9B":
                    ImageUtils.loadImage(R.drawable.icon_xingshi, ivMessageTitleGuid);
                    break;
                case "58EC9AB8-EF79-4033-B15D-F7C1BB85404B":
                    ImageUtils.loadImage(R.drawable.icon_chanquan, ivMessageTitleGuid);
                    break;
                case "C05FE8AA-00BB-402A-97AF-0ED18F7D069A"://其他类
                    ImageUtils.loadImage(R.drawable.icon_qita, ivMessageTitleGuid);
                    break;
                default:
                    ImageUtils.loadImage(R.drawable.icon_qita, ivMessageTitleGuid);
                    break;
            }
        } else {
            ImageUtils.loadImage(R.drawable.icon_qita, ivMessageTitleGuid);
        }

        // Read again for every row; an absent key yields "", and the row then shows an empty
        // lawyer name.
        String lawyerName = SharedPreferencesUtil.get(helper.itemView.getContext(), "lawyer_name", "");
        // Each empty field is written as "" so recycled rows don't keep old text. The create date
        // is prefixed with a string resource title only when it is non-empty.
        helper.setText(R.id.tv_message_title, !TextUtils.isEmpty(item.getMessageTitle()) ? item.getMessageTitle() : "")
                .setText(R.id.tv_create_date, !TextUtils.isEmpty(item.getCreateDate()) ? helper.itemView.getContext().getResources().getString(R.string.message_order_createdate_title) + item.getCreateDate() : "")
                .setText(R.id.tv_message_content, !TextUtils.isEmpty(item.getMessageContent()) ? item.getMessageContent() : "")
                .setText(R.id.tv_lawyer_name, TextUtils.isEmpty(lawyerName) ? "" : lawyerName)
                .setText(R.id.tv_reply_date, !TextUtils.isEmpty(item.getReplyDate()) ? item.getReplyDate() : "")
                .setText(R.id.tv_reply_content, !TextUtils.isEmpty(item.getReplyContent()) ? item.getReplyContent() : "");
        ImageView ivLawyerHeadpic = helper.getView(R.id.iv_lawyer_headpic);
        ImageView ivOrderAdopt = helper.getView(R.id.iv_order_adopt);
        LinearLayout llOrderAdoptScore = helper.getView(R.id.ll_order_adopt_score);
        // If the stored avatar path is non-empty it is circle-cropped and falls back to the
        // generic head picture on error. If it is empty, a separate lawyer-specific default
        // drawable is used instead.
        String lawyerAvater =  SharedPreferencesUtil.get(helper.itemView.getContext(), "lawyer_avatar_url", "");
        if (!TextUtils.isEmpty(lawyerAvater)) {
            GlideApp.with(helper.itemView.getContext()).load("http://img.example/" + lawyerAvater).error(R.drawable.icon_default_headpic).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivLawyerHeadpic);
        } else {
            ImageUtils.loadImage(R.drawable.icon_default_lawyer_headpic, ivLawyerHeadpic);
        }
        // INVISIBLE rather than GONE keeps the row height the same whether or not an answer was
        // adopted. Any value other than 0 or 1 changes neither view.
        if (item.getAdopted() == 0) {//0未采纳 1已采纳
            llOrderAdoptScore.setVisibility(View.INVISIBLE);//采纳得分
            ivOrderAdopt.setVisibility(View.INVISIBLE);//采纳icon
        } else if (item.getAdopted() == 1) {
            llOrderAdoptScore.setVisibility(View.VISIBLE);
            ivOrderAdopt.setVisibility(View.VISIBLE);
        }
    }
}
