/*
 * Fills each received-evaluation row with the reviewing member's avatar, name, masked phone, star
 * rating, date, text and order title, and turns the appeal-state code into a coloured label.
 * BaseQuickAdapter calls convert for each bound row; clicks on the label go to the
 * OnEvaluationListener, which is read at click time, so it can be set after rows are bound.
 * Avatars are loaded through Glide only when convert runs on the main thread.
 */
package com.ralvodor.android.lvshi.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.util.Util;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hyphenate.easeui.widget.GlideApp;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.javabean.CommentListBean;

import java.util.List;

public class ReceivedEvaluationAdapter extends BaseQuickAdapter<CommentListBean.DtBean, BaseViewHolder> {

    /**
     * May stay null; each click handler checks it before calling.
     */
    private OnEvaluationListener onEvaluationListener;

    public ReceivedEvaluationAdapter(int layoutResId, @Nullable List<CommentListBean.DtBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, final CommentListBean.DtBean item) {
        ImageView civ_headpic = helper.getView(R.id.civ_headpic);
        TextView tv_state = helper.getView(R.id.tv_state);
        // A non-empty picture path is appended to the fixed image host and cropped to a circle,
        // with the default head picture shown on a load error; an empty path loads the default
        // picture directly.
        if (!TextUtils.isEmpty(item.getMemberPersonalPic_kh())) {
            if (Util.isOnMainThread()) {
                GlideApp.with(helper.itemView.getContext()).load("http://img.example/" + item.getMemberPersonalPic_kh()).apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.drawable.icon_default_headpic).into(civ_headpic);
            }
        } else {
            if (Util.isOnMainThread()) {
                Glide.with(helper.itemView.getContext()).load(R.drawable.icon_default_headpic).into(civ_headpic);
            }
        }
        // Each text falls back to an empty string, so a recycled row never keeps the previous
        // item's text in these fields.
        helper.setText(R.id.tv_member_name, !TextUtils.isEmpty(item.getMemberName_kh()) ? item.getMemberName_kh() : "")
                .setText(R.id.tv_member_moblie, !TextUtils.isEmpty(item.getMemberMoblie_kh()) ? transformPhone(item.getMemberMoblie_kh()) : "")
                .setRating(R.id.rb_score, item.getStars())
                .setText(R.id.tv_create_date, !TextUtils.isEmpty(item.getCreateDate()) ? item.getCreateDate() : "")
                .setText(R.id.tv_comment_des, !TextUtils.isEmpty(item.getCommentDes()) ? item.getCommentDes() : "")
                .setText(R.id.tv_comment_label, !TextUtils.isEmpty(item.getOrderTitle()) ? "提供服务：" + item.getOrderTitle() : "");
        // The codes are 1 = can appeal (edit), 2, 3 and 5 = view the appeal, 4 = expired with no
        // click action. When isPJ is empty, tv_state gets no text, the grey background and no listener.
        if (!TextUtils.isEmpty(item.getIsPJ())) {
            // Each case sets text, background, colour and listener together, because the row view
            // is recycled and would otherwise keep values from its last item.
            switch (item.getIsPJ()) {
                case "1":
                    tv_state.setText("我要申诉");
                    tv_state.setBackgroundResource(R.drawable.received_eva_orange);
                    tv_state.setTextColor(Color.WHITE);
                    // The listener captures this row's item, so a click reports the evaluation
                    // bound at that moment.
                    tv_state.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onEvaluationListener != null) {
                                onEvaluationListener.onEditAppealClick(item);
                            }
                        }
                    });
                    break;
                case "2":
                    tv_state.setText("申诉中");
                    tv_state.setBackgroundResource(R.drawable.received_eva_orange);
                    tv_state.setTextColor(Color.WHITE);
                    tv_state.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onEvaluationListener != null) {
                                onEvaluationListener.onViewAppealClick(item);
                            }
                        }
                    });
                    break;
                case "3":
                    tv_state.setText("申诉成功");
                    tv_state.setBackgroundResource(R.drawable.received_eva_green);
                    tv_state.setTextColor(Color.WHITE);
                    tv_state.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onEvaluationListener != null) {
                                onEvaluationListener.onViewAppealClick(item);
                            }
                        }
                    });
                    break;
                case "4":
                    tv_state.setText("申诉已过期");
                    tv_state.setBackgroundResource(R.drawable.received_eva_grey);
                    tv_state.setTextColor(Color.BLACK);
                    // a recycled view may still carry a listener from another state
                    tv_state.setOnClickListener(null);
                    break;
                case "5":
                    tv_state.setText("申诉失败");
                    tv_state.setBackgroundResource(R.drawable.received_eva_grey);
                    tv_state.setTextColor(Color.BLACK);
                    tv_state.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onEvaluationListener != null) {
                                onEvaluationListener.onViewAppealClick(item);
                            }
                        }
                    });
                    break;
                // Any unknown non-empty code is shown the same way as "4", with no click action.
                default:
                    tv_state.setText("申诉已过期");
                    tv_state.setBackgroundResource(R.drawable.received_eva_grey);
                    tv_state.setTextColor(Color.BLACK);
                    tv_state.setOnClickListener(null);
                    break;
            }
        } else {
            tv_state.setText("");
            tv_state.setBackgroundResource(R.drawable.received_eva_grey);
            tv_state.setOnClickListener(null);
        }


    }

    /**
     * Keeps the first three characters and those at indexes 7 to 10, putting four asterisks in
     * place of the middle: "12345678901" becomes "123****8901". Input shorter than 11 characters
     * returns an empty string, and characters after the eleventh are dropped.
     */
    private String transformPhone(String phone) {
        if (!TextUtils.isEmpty(phone) && phone.length() >= 11) {
            return phone.substring(0, 3) + "****" + phone.substring(7, 11);
        }
        return "";
    }

    public void setOnEvaluationListener(OnEvaluationListener onEvaluationListener) {
        this.onEvaluationListener = onEvaluationListener;
    }

    /**
     * onEditAppealClick is raised only for code "1"; codes "2", "3" and "5" raise
     * onViewAppealClick.
     */
    public interface OnEvaluationListener {
        void onEditAppealClick(CommentListBean.DtBean dtBean);

        void onViewAppealClick(CommentListBean.DtBean dtBean);
    }
}
