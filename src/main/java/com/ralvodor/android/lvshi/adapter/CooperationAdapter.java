/*
 * Binds cooperation-order rows into a ListView item layout, and each adapter is fixed to one Mode
 * that decides which widgets show, whose avatar loads and which click callbacks fire. getView
 * reuses a Holder kept in the row's tag. For the row's bean it fills in the order info, the accept
 * deadline and two price texts, one with a ¥ prefix and one with a 豆 suffix. The mode then chooses
 * what is shown. Clicks on accept, share and the avatar reach OnAskQuestionListener in ASK mode,
 * and avatar clicks reach OnShiftFileListener in SHIFTING mode. In MY_SEND and MY_ACCEPT the row's
 * state string is mapped to a status label and color.
 */
package com.ralvodor.android.lvshi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.hyphenate.easeui.widget.GlideApp;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.javabean.MyCooperationListBean;

import java.util.List;

/**
 * Every row comes from list, which getCount, getItem and getView read directly, so it must be
 * non-null whenever the ListView asks for rows.
 */
public class CooperationAdapter extends BaseAdapter {
    private Context context;
    private List<MyCooperationListBean.MyCooperationDt> list;
    /**
     * Set once in the constructor and never changed, so every row of one adapter takes the same
     * branch in getView and in its click handlers.
     */
    private Mode mode;
    /**
     * Both listeners may stay null. Each click handler reads its field at click time and checks it
     * for null, so the setters can be called before or after rows are shown.
     */
    private OnAskQuestionListener onAskQuestionListener;
    private OnShiftFileListener onShiftFileListener;

    /**
     * Only SHIFTING and ASK give clicks any effect, and only MY_SEND and MY_ACCEPT make the status
     * label visible.
     */
    public enum Mode {
        SHIFTING,//案件交接
        ASK,//请教问题
        OTHER,//推荐他人接单
        MY_SEND, //我的订单-我发出的
        MY_ACCEPT //我的订单-我接受的
    }

    public CooperationAdapter(Context context, List<MyCooperationListBean.MyCooperationDt> list, Mode mode) {
        this.context = context;
        this.list = list;
        this.mode = mode;
    }

    /**
     * Only swaps the backing list. It does not call notifyDataSetChanged, so the caller has to do
     * that before the ListView shows the new rows.
     */
    public void refreshData(List<MyCooperationListBean.MyCooperationDt> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids do not follow an item when refreshData reorders or
        // replaces the list.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        Holder holder;
        View view;
        // The first use inflates cooperation_item and caches each child view in a Holder stored as
        // the view's tag. A recycled convertView reuses that Holder, so findViewById runs once per
        // row view rather than once per bind.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.cooperation_item, viewGroup, false);
            holder = new Holder();
            holder.civ_headpic = view.findViewById(R.id.civ_headpic);
            holder.tv_order_info = view.findViewById(R.id.tv_order_info);
            holder.tv_order_limit = view.findViewById(R.id.tv_order_limit);
            holder.tv_order_price = view.findViewById(R.id.tv_order_price);
            holder.tv_ask_price = view.findViewById(R.id.tv_ask_price);
            holder.line = view.findViewById(R.id.line);
            holder.ll_extra = view.findViewById(R.id.ll_extra);
            holder.tv_details = view.findViewById(R.id.tv_details);
            holder.tv_accept = view.findViewById(R.id.tv_accept);
            holder.tv_share = view.findViewById(R.id.tv_share);
            holder.iv_arrow = view.findViewById(R.id.iv_arrow);
            holder.tv_order_status = view.findViewById(R.id.tv_order_status);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (Holder) view.getTag();
        }
        final MyCooperationListBean.MyCooperationDt bean = list.get(i);
        // Listeners are replaced on every bind, so a recycled view's click uses this position's
        // bean and not one captured for an earlier row. In any mode other than ASK, tapping
        // tv_accept does nothing.
        holder.tv_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (mode) {
                    case ASK:
                        if (onAskQuestionListener != null) {
                            onAskQuestionListener.accept(bean.getCooperationGuid(), bean.getEndDate());
                        }
                        break;
                }
            }
        });
        //分享
        holder.tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (mode) {
                    case ASK:
                        if (onAskQuestionListener != null) {
                            onAskQuestionListener.share(bean.getCooperationGuid());
                        }
                        break;
                    case OTHER:
                        break;
                }
            }
        });
        // The avatar click passes the customer guid and third id. SHIFTING and ASK send them to
        // their own listener, and the other modes ignore the tap.
        holder.civ_headpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (mode) {
                    case SHIFTING:
                        if (onShiftFileListener != null) {
                            onShiftFileListener.onHeadPic(bean.getCustomerGuid(), bean.getCustomerThirdId());
                        }
                        break;
                    case ASK:
                        if (onAskQuestionListener != null) {
                            onAskQuestionListener.onHeadPic(bean.getCustomerGuid(), bean.getCustomerThirdId());
                        }
                        break;
                }
            }
        });
        // Default info text is eventP, a dash, then cooperationType. ASK, and MY_SEND or MY_ACCEPT
        // rows whose requirement type is 请教问题, overwrite it with cooperationType alone.
        holder.tv_order_info.setText(bean.getEventP() + "-" + bean.getCooperationType());
        // Drops the last nine characters of endDate and appends 前, so endDate must be at least
        // nine characters long or substring throws. For example, a 19-character endDate keeps its
        // first 10 characters.
        holder.tv_order_limit.setText(String.format("接单时效:%s", bean.getEndDate().substring(0, bean.getEndDate().length() - 9) + "前"));
        //设置价格
        String priceStr = String.valueOf(bean.getPrice());
        //圆
        SpannableString rmbSpan = new SpannableString(String.format("¥%s", priceStr.substring(0, priceStr.length())));
        // Only index 0, the ¥ sign, is set to 12 (true makes the size dip), and the digits keep
        // the view's own size. substring(0, length()) is the whole string, so price 25 gives "¥25"
        // with only "¥" small.
        rmbSpan.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        //豆
        SpannableString douSpan = new SpannableString(String.format("%s豆", priceStr));
        // The price is a whole number (an int in the bean), so the dou amount is the whole price
        // string, e.g. 25 gives "25豆". Only the trailing 豆 is shrunk to 12dp.
        douSpan.setSpan(new AbsoluteSizeSpan(12, true), douSpan.length() - 1, douSpan.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Both spans are built before this switch because the ASK branch and the price switch
        // after it use the same objects.
        switch (mode) {
            case SHIFTING:
                // SHIFTING only loads the customer's avatar, circle-cropped, from the image host
                // plus getCustomerPersonalPic(). Every other widget keeps whatever visibility the
                // layout or a previous bind gave it.
                GlideApp.with(context).load("http://img.lawyer-app.example/" + bean.getCustomerPersonalPic()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.civ_headpic);
                break;
            case ASK:
                GlideApp.with(context).load("http://img.lawyer-app.example/" + bean.getCustomerPersonalPic()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.civ_headpic);
                /*显示请教费用、描述等控件，隐藏箭头和订单价格*/
                holder.ll_extra.setVisibility(View.VISIBLE);
                // The order price and arrow are hidden here, but the price switch at the end of
                // getView still sets tv_order_price's text.
                holder.iv_arrow.setVisibility(View.GONE);
                holder.tv_ask_price.setVisibility(View.VISIBLE);
                holder.tv_order_price.setVisibility(View.GONE);
                holder.tv_details.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.VISIBLE);
                holder.tv_order_info.setText(bean.getCooperationType());
                holder.tv_details.setText(bean.getDescription());
                // The type is upper-cased before matching, so the comparison ignores the case of
                // the incoming string. A type matching neither label leaves tv_ask_price's text
                // unchanged.
                switch (bean.getPriceType().toUpperCase()) {
                    case "1C703D07-7817-46EF-99E6-192F04EA9935"://钱
                        holder.tv_ask_price.setText(rmbSpan);
                        break;
                    case "FB406D50-63C2-4CAB-BBE7-D109D6C8B174"://豆
                        holder.tv_ask_price.setText(douSpan);
                        break;
                }

                // line was made visible just above and is hidden again when the list has a single
                // row, so these two steps must stay in this order.
                if (list.size() == 1) {
                    holder.line.setVisibility(View.GONE);
                }
                break;

            case OTHER:
                // OTHER builds the same circle-crop request with plain Glide instead of GlideApp,
                // and changes no visibility.
                Glide.with(context).load("http://img.lawyer-app.example/" + bean.getCustomerPersonalPic()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.civ_headpic);
                break;
            case MY_SEND:
                // MY_SEND shows the service man's avatar, while MY_ACCEPT shows the customer's.
                // Apart from that and the order of two setter calls, the two branches bind the
                // same way.
                holder.tv_order_status.setVisibility(View.VISIBLE);
                //不等于“请教问题”，则隐藏，等于则显示，并赋值
                if ("请教问题".equals(bean.getRequirementType())) {
                    holder.tv_order_info.setText(bean.getCooperationType());
                    holder.tv_details.setVisibility(View.VISIBLE);
                    holder.tv_details.setText(bean.getDescription());
                } else
                    holder.tv_details.setVisibility(View.GONE);
                //头像为空，显示默认，不为空，则显示
                if (TextUtils.isEmpty(bean.getServiceManPersonalPic())) {
                    // A null or empty picture path falls back to default_no_face instead of
                    // requesting the image host with no file name.
                    holder.civ_headpic.setImageDrawable(context.getResources().getDrawable(R.drawable.default_no_face));
                } else {
                    Glide.with(context).load("http://img.lawyer-app.example/" + bean.getServiceManPersonalPic()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.civ_headpic);
                }
                //判断标识，不同的文字和颜色
                switch (bean.getStates().toUpperCase()) {
                    // default is written first, but Java tries every case label before it. So
                    // default only catches a state matching none of the five, shown as overdue in
                    // gray #999999.
                    default://过期
                        holder.tv_order_status.setTextColor(Color.parseColor("#999999"));
                        holder.tv_order_status.setText(context.getResources().getString(R.string.overdue_title));
                        break;
                    case "4B12F24F-E91A-451B-ADAC-CE4C212C4E33"://已完成
                        holder.tv_order_status.setTextColor(Color.parseColor("#E60050"));
                        holder.tv_order_status.setText(context.getResources().getString(R.string.completed_title));
                        break;
                    case "AA4AB06B-EDB1-40D6-84A0-2FF651588799"://服务中
                        holder.tv_order_status.setTextColor(Color.parseColor("#00c8b4"));
                        holder.tv_order_status.setText(context.getResources().getString(R.string.in_service_title));
                        break;
                    case "3C1822E0-F841-41BC-9B44-5A5828470C7D"://待接单
                        holder.tv_order_status.setText(context.getResources().getString(R.string.wait_orders_title));
                        holder.tv_order_status.setTextColor(Color.parseColor("#00c8b4"));
                        break;
                    case "616BBD9D-450F-4C80-9720-5A2B04F48C0A"://退款中
                        holder.tv_order_status.setText(context.getResources().getString(R.string.in_refund_title));
                        holder.tv_order_status.setTextColor(Color.parseColor("#E60050"));
                        break;
                    case "C5A49D45-BD0E-4B32-A949-2C074FBC4AAA"://已退款
                        holder.tv_order_status.setText(context.getResources().getString(R.string.refunded_title));
                        holder.tv_order_status.setTextColor(Color.parseColor("#E60050"));
                        break;
                }
                break;
            case MY_ACCEPT:
                // Mirrors MY_SEND, except that the avatar and its empty check use
                // getCustomerPersonalPic().
                holder.tv_order_status.setVisibility(View.VISIBLE);
                //不等于请教问题，则隐藏，相等则显示，并赋值
                if ("请教问题".equals(bean.getRequirementType())) {
                    holder.tv_order_info.setText(bean.getCooperationType());
                    holder.tv_details.setVisibility(View.VISIBLE);
                    holder.tv_details.setText(bean.getDescription());
                } else
                    holder.tv_details.setVisibility(View.GONE);
                //头像为空，显示默认，不为空，则显示
                if (TextUtils.isEmpty(bean.getCustomerPersonalPic())) {
                    holder.civ_headpic.setImageDrawable(context.getResources().getDrawable(R.drawable.default_no_face));
                } else {
                    Glide.with(context).load("http://img.lawyer-app.example/" + bean.getCustomerPersonalPic()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.civ_headpic);
                }
                //判断标识，不同的文字和颜色
                switch (bean.getStates().toUpperCase()) {
                    // As in MY_SEND, any state not listed falls here, and states are upper-cased
                    // before the match.
                    default://过期
                        holder.tv_order_status.setTextColor(Color.parseColor("#999999"));
                        holder.tv_order_status.setText(context.getResources().getString(R.string.overdue_title));
                        break;
                    case "4B12F24F-E91A-451B-ADAC-CE4C212C4E33"://已完成
                        holder.tv_order_status.setTextColor(Color.parseColor("#E60050"));
                        holder.tv_order_status.setText(context.getResources().getString(R.string.completed_title));
                        break;
                    case "AA4AB06B-EDB1-40D6-84A0-2FF651588799"://服务中
                        holder.tv_order_status.setTextColor(Color.parseColor("#00c8b4"));
                        holder.tv_order_status.setText(context.getResources().getString(R.string.in_service_title));
                        break;
                    case "3C1822E0-F841-41BC-9B44-5A5828470C7D"://待接单
                        holder.tv_order_status.setTextColor(Color.parseColor("#00c8b4"));
                        holder.tv_order_status.setText(context.getResources().getString(R.string.wait_orders_title));
                        break;
                    case "616BBD9D-450F-4C80-9720-5A2B04F48C0A"://退款中
                        holder.tv_order_status.setText(context.getResources().getString(R.string.in_refund_title));
                        holder.tv_order_status.setTextColor(Color.parseColor("#E60050"));
                        break;
                    case "C5A49D45-BD0E-4B32-A949-2C074FBC4AAA"://已退款
                        holder.tv_order_status.setText(context.getResources().getString(R.string.refunded_title));
                        holder.tv_order_status.setTextColor(Color.parseColor("#E60050"));
                        break;
                }
                break;
        }
        //根据订单的价格类型选择显示方式
        switch (bean.getPriceType().toUpperCase()) {
            // Runs for every mode after the mode switch, so tv_order_price always gets the ¥ or 豆
            // text for these two types. Any other type leaves its text unchanged.
            case "1C703D07-7817-46EF-99E6-192F04EA9935":
                holder.tv_order_price.setText(rmbSpan);
                break;
            case "FB406D50-63C2-4CAB-BBE7-D109D6C8B174":
                holder.tv_order_price.setText(douSpan);
                break;
        }
        return view;
    }

    /**
     * May be given null. The ASK click handlers then skip the call.
     */
    public void setOnAskQuestionListener(OnAskQuestionListener onAskQuestionListener) {
        this.onAskQuestionListener = onAskQuestionListener;
    }

    public void setOnShiftFileListener(OnShiftFileListener onShiftFileListener) {
        this.onShiftFileListener = onShiftFileListener;
    }

    /**
     * Looked up once per inflated row and reused through the view tag.
     */
    class Holder {
        ImageView civ_headpic, iv_arrow;
        TextView tv_order_info, tv_order_limit, tv_order_price, tv_share, tv_details, tv_ask_price, tv_accept, tv_order_status;
        LinearLayout ll_extra;
        View line;
    }

    /**
     * Fired only when the adapter's mode is ASK.
     */
    public interface OnAskQuestionListener {
        void share(String cooperationGuid);

        void onHeadPic(String customerGuid, String customerThirdId);

        /**
         * Receives the full endDate, not the shortened text shown in tv_order_limit.
         */
        void accept(String cooperationGuid, String endDate);
    }

    /**
     * Fired only when the adapter's mode is SHIFTING, and only for avatar taps.
     */
    public interface OnShiftFileListener {

        void onHeadPic(String customerGuid, String customerThirdId);
    }
}
