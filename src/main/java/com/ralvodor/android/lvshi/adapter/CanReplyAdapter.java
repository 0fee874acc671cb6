/*
 * Binds answerable question orders into list rows. The title, the prefixed creation date, the
 * content and the reply count come from the order's Model, and a category icon is picked from the
 * model's title GUID. Every missing text field is set to an empty string, so a recycled row never
 * keeps the previous order's text. The answer button is registered as a child click target, so the
 * screen handles answering through the adapter's child-click listener rather than the row click.
 */
package com.ralvodor.android.lvshi.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.util.Util;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.javabean.GetAllOrderListdescBean;
import com.ralvodor.android.lvshi.javabean.Model;
import com.ralvodor.android.lvshi.utils.ImageUtils;

import java.util.List;

/**
 * @Description:描述 普法 可回复
 */

public class CanReplyAdapter extends BaseQuickAdapter<GetAllOrderListdescBean, BaseViewHolder> {

    public CanReplyAdapter(int layoutResId, @Nullable List<GetAllOrderListdescBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetAllOrderListdescBean item) {
        Model data = item.getModel();
        // An empty creation date blanks the whole label, prefix included, rather than showing the
        // prefix alone. The reply count is turned into a String so it is shown as a number instead
        // of being taken as a resource id.
        helper.setText(R.id.tv_messageorder_title, !TextUtils.isEmpty(data.getMessageTitle()) ? data.getMessageTitle():"")
                .setText(R.id.tv_messageorder_createdate, !TextUtils.isEmpty(data.getCreateDate()) ? String.format("%s%s",helper.itemView.getContext().getResources().getString(R.string.message_order_createdate_title),data.getCreateDate()) :"")
                .setText(R.id.tv_messageorder_content, !TextUtils.isEmpty(data.getMessageContent()) ? data.getMessageContent() : "")
                .setText(R.id.tv_messageorder_replycount, String.valueOf(item.getReplycount()))
                ;
        // Each icon load runs only when convert is on the main thread; on any other thread the
        // image view is left as it was.
        ImageView imageView = helper.getView(R.id.iv_messageorder_type);
        if (!TextUtils.isEmpty(data.getMessageTitleGuid())){
            // The GUID is upper-cased before matching, so lowercase forms hit the same cases; the
            // case labels must therefore stay in upper case.
            switch (data.getMessageTitleGuid().toUpperCase()){
                case "C28158A6-9868-4AE3-840F-6C80ECC8996B":
                    //交通事故
                    if (Util.isOnMainThread())
                        ImageUtils.loadImage(R.drawable.icon_jiaotong,imageView);
                    break;
                case "982576B0-EDD9-460E-AAC2-07259D7560ED":
                    //合同法
                    if (Util.isOnMainThread())
                        ImageUtils.loadImage(R.drawable.icon_hetong,imageView);
                    break;
                case "A3E12597-0D09-4F8D-AB32-EBC34AC89B9B":
                    //刑事
                    if (Util.isOnMainThread())
                        ImageUtils.loadImage(R.drawable.icon_xingshi,imageView);
                    break;
                case "C05FE8AA-00BB-402A-97AF-0ED18F7D069A":
                    //其它
                    if (Util.isOnMainThread())
                        ImageUtils.loadImage(R.drawable.icon_qita,imageView);
                    break;
                case "0AF2570F-E6D8-4D2D-A5B3-B920E95B41FA":
                    //婚姻
                    if (Util.isOnMainThread())
                        ImageUtils.loadImage(R.drawable.icon_hunyin,imageView);
                    break;

                case "AF55723B-029C-49C0-8690-EB7FA0AEECF7":
                    //劳动
                    if (Util.isOnMainThread())
                        ImageUtils.loadImage(R.drawable.icon_laodong,imageView);
                    break;

                case "64CADB04-014F-4A87-AC22-0B5DCD7EA911":
                    //合伙
                    if (Util.isOnMainThread())
                        ImageUtils.loadImage(R.drawable.icon_hehuo,imageView);
                    break;

                case "48DCBE38-42A5-4A99-ADFA-2FF108E9679C":
                    //房产
                    if (Util.isOnMainThread())
                        ImageUtils.loadImage(R.drawable.icon_fangchan,imageView);
                    break;

                case "58EC9AB8-EF79-4033-B15D-F7C1BB85404B":
                    //产权
                    if (Util.isOnMainThread())
                        ImageUtils.loadImage(R.drawable.icon_chanquan,imageView);
                    break;
                    // Any GUID not listed gets icon_qita, the same icon as the 其它 case, and an
                    // empty GUID gets it too in the else branch below.
                    default:
                        if (Util.isOnMainThread())
                            ImageUtils.loadImage(R.drawable.icon_qita,imageView);
                        break;
            }
        }else {
            if (Util.isOnMainThread())
                ImageUtils.loadImage(R.drawable.icon_qita,imageView);
            }
        // Registers tv_messageorder_answer so its clicks reach the adapter's
        // OnItemChildClickListener together with this row's position.
        helper.addOnClickListener(R.id.tv_messageorder_answer);
    }
}
