/*
 * Binds a list of member orders to ListView rows, one inflated row per order. Rows are recycled
 * through a Holder kept in the view tag, so each bind must rewrite every view it touches or the
 * previous order's values stay on screen. Each bind sets the row background and picks a service
 * icon by matching the product GUID against a fixed table. It then copies the title, amount,
 * creation time and customer order id as text, and maps the state GUID to a status label. setList
 * swaps the backing list and asks the list to redraw.
 */
package com.ralvodor.android.lvshi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.javabean.MemberOrdersBean;
import com.ralvodor.android.lvshi.ui.view.MoneyTextView;
import com.ralvodor.android.lvshi.utils.ImageUtils;

import java.util.List;

/**
 * Silences the lint warning about inflating the row with a null parent in getView; with no parent,
 * the inflater does not apply the layout parameters declared on the root of the row layout.
 */
@SuppressLint("InflateParams")
public class CustomerOrdersAdapter extends BaseAdapter {
    private Context context;
    /**
     * Created once from the constructor's context and reused for every inflated row.
     */
    private LayoutInflater inflater;
    /**
     * 记录列表
     */
    private List<MemberOrdersBean> mList;

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * after notifyDataSetChanged; a null list makes getCount throw NullPointerException.
     */
    public CustomerOrdersAdapter(Context context, List<MemberOrdersBean> mList) {
        this.context = context;
        this.mList = mList;
        inflater = LayoutInflater.from(context);
    }

    /***
     * 功能:加载数据
     *
     * @param mList 记录
     */
    public void setList(List<MemberOrdersBean> mList) {
        // Replaces the backing list, then notifies so the ListView calls getCount and getView
        // again for the new data.
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an order once the list is replaced
        // or reordered.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Holder holder;
        if (view == null) {
            holder = new Holder();
            view = inflater.inflate(R.layout.customer_orders_item, null);

            // These lookups run only when a row is first inflated; recycled rows reuse the
            // references cached in the Holder through setTag and getTag.
            holder.ll_customer_orders_bg = (LinearLayout) view.findViewById(R.id.ll_customer_orders_bg);
            holder.iv_service_type = (ImageView) view.findViewById(R.id.iv_service_type);
            holder.tv_consultation_type = (TextView) view.findViewById(R.id.tv_consultation_type);
            holder.tv_amount_rmb_title = (MoneyTextView) view.findViewById(R.id.tv_amount_rmb_title);
            holder.tv_amount = (TextView) view.findViewById(R.id.tv_amount);
            holder.tv_order_time = (TextView) view.findViewById(R.id.tv_order_time);
            holder.tv_order_number = (TextView) view.findViewById(R.id.tv_order_number);
            holder.tv_order_status = (TextView) view.findViewById(R.id.tv_order_status);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // The background is set on every bind, for new and recycled rows alike, from the resource
        // read through ImageUtils.
        holder.ll_customer_orders_bg.setBackgroundDrawable(ImageUtils.readBitMap(context, R.drawable.icon_customer_orders_bg));

        MemberOrdersBean bean = mList.get(position);
        // The icon below is written only when the GUID is non-empty. Otherwise it keeps whatever
        // it showed last, which on a recycled row is the previous order's icon. Empty text fields are cleared.
        if(!TextUtils.isEmpty(bean.getProductGuid())){
            // Matching is case-insensitive and several GUIDs share a drawable; any non-empty GUID
            // not listed falls to the last branch, which uses the same icon as the first match.
            if("DAEE457E-61CB-43EE-93E2-741F02C4180F".equalsIgnoreCase(bean.getProductGuid())){
                holder.iv_service_type.setBackgroundResource(R.drawable.icon_chat_wen);

            }else if("A544A19A-3E9B-497B-95E3-AB6519B0B76A".equalsIgnoreCase(bean.getProductGuid())){
                holder.iv_service_type.setBackgroundResource(R.drawable.icon_chat_dian);

            }else if("02F96960-BA3E-4D23-8370-D51F76D00059".equalsIgnoreCase(bean.getProductGuid())){
                holder.iv_service_type.setBackgroundResource(R.drawable.icon_chat_shu);

            }else if("E4E3DF21-E9FD-4237-B811-5F9C4B0E8648".equalsIgnoreCase(bean.getProductGuid())){
                holder.iv_service_type.setBackgroundResource(R.drawable.icon_chat_si);

            }else if("16C37C2C-A98C-4A2D-ACF9-17E48924B815".equalsIgnoreCase(bean.getProductGuid())){
                holder.iv_service_type.setBackgroundResource(R.drawable.icon_chat_han);

            }else if("4FE79846-C884-4082-9D78-2644A6AC930D".equalsIgnoreCase(bean.getProductGuid())){
                holder.iv_service_type.setBackgroundResource(R.drawable.icon_chat_si);

            }else if("2146E5A6-A215-4993-8B1F-646DB1E6B48E".equalsIgnoreCase(bean.getProductGuid())){
                holder.iv_service_type.setBackgroundResource(R.drawable.icon_chat_dian);

            }else if("14B8C7BA-62BF-4A17-8EA1-9F1A54C6083A".equalsIgnoreCase(bean.getProductGuid())){
                holder.iv_service_type.setBackgroundResource(R.drawable.icon_chat_wen);
            }else{
                holder.iv_service_type.setBackgroundResource(R.drawable.icon_chat_wen);
            }
        }

        // Each text field below follows the same rule: a non-empty value is shown as it is, and an
        // empty or null one clears the view so a recycled row does not keep the previous order's
        // text.
        if(!TextUtils.isEmpty(bean.getOrderTitle())){
            holder.tv_consultation_type.setText(bean.getOrderTitle());
        }else{
            holder.tv_consultation_type.setText("");
        }


        // The currency sign is a constant character written on every bind; the amount next to it
        // is shown exactly as the bean returns it, with no formatting.
        holder.tv_amount_rmb_title.setText(String.valueOf('\u00A5'));
        if(!TextUtils.isEmpty(bean.getOrderNeedPay())){
            holder.tv_amount.setText(bean.getOrderNeedPay());
        }else{
            holder.tv_amount.setText("");
        }
        if(!TextUtils.isEmpty(bean.getCreateDate())){
            holder.tv_order_time.setText(bean.getCreateDate());
        }else{
            holder.tv_order_time.setText("");
        }
        if(!TextUtils.isEmpty(bean.getOrderCustomerId())){
            holder.tv_order_number.setText(bean.getOrderCustomerId());
        }else{
            holder.tv_order_number.setText("");
        }
        // Order-state GUIDs map to fixed status labels, case-insensitively. An empty or unlisted
        // state leaves the status text empty.
        holder.tv_order_status.setText("");
        if(!TextUtils.isEmpty(bean.getStates())){
            if("968FB64B-F591-4BB7-A080-1064DAD9371F".equalsIgnoreCase(bean.getStates())){
                holder.tv_order_status.setText("已取消");

            }else if("47F82B2C-3122-4D12-A7ED-292B8CB51EAA".equalsIgnoreCase(bean.getStates())){
                holder.tv_order_status.setText("待发货");

            }else if("C5A49D45-BD0E-4B32-A949-2C074FBC4AAA".equalsIgnoreCase(bean.getStates())){
                holder.tv_order_status.setText("已退款");

            }else if("AA4AB06B-EDB1-40D6-84A0-2FF651588799".equalsIgnoreCase(bean.getStates())){
                holder.tv_order_status.setText("服务中");

            }else if("F3603255-D5B3-4EC5-9868-32D0BD5DB9D2".equalsIgnoreCase(bean.getStates())){
                holder.tv_order_status.setText("待付款");

            }else if("84760251-46B8-4073-97FE-37C93BD58A01".equalsIgnoreCase(bean.getStates())){
                holder.tv_order_status.setText("已发货");

            }else if("616BBD9D-450F-4C80-9720-5A2B04F48C0A".equalsIgnoreCase(bean.getStates())){
                holder.tv_order_status.setText("退款中");

            }else if("3C1822E0-F841-41BC-9B44-5A5828470C7D".equalsIgnoreCase(bean.getStates())){
                holder.tv_order_status.setText("待接单");

            }else if("267B421F-24D6-495E-BBE4-779FF924D272".equalsIgnoreCase(bean.getStates())){
                holder.tv_order_status.setText("已分配未付款");

            }else if("D8F60A4E-CCBE-48C7-BE78-A046EF4F4779".equalsIgnoreCase(bean.getStates())){
                holder.tv_order_status.setText("已关闭");

            }else if("4B12F24F-E91A-451B-ADAC-CE4C212C4E33".equalsIgnoreCase(bean.getStates())){
                holder.tv_order_status.setText("已完成");
            }
        }

        return view;
    }

    /**
     * Caches the eight child views of one row so getView skips findViewById after the first
     * inflation; each Holder belongs to the one row view that carries it in its tag.
     */
    class Holder {
        LinearLayout ll_customer_orders_bg;
        ImageView iv_service_type;
        TextView tv_consultation_type;
        MoneyTextView tv_amount_rmb_title;
        TextView tv_amount;
        TextView tv_order_time;
        TextView tv_order_number;
        TextView tv_order_status;
    }
}
