/*
 * Binds friend entries to RecyclerView rows through BaseQuickAdapter, which calls convert for each
 * item as its row is shown. Each bind loads the avatar and writes the name. It shows a sort header
 * when the header word changes from the previous item, and sets the check icon from the item's
 * visibility and selection flags.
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
import com.ralvodor.android.lvshi.bean.GoodFriendsInfo;

import java.util.List;

public class LawyerContactsAdapter extends BaseQuickAdapter<GoodFriendsInfo, BaseViewHolder> {

    public LawyerContactsAdapter(@LayoutRes int layoutResId, @Nullable List<GoodFriendsInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodFriendsInfo item) {
        if(!TextUtils.isEmpty(item.getMemberPersonalPic()) ){
            // A non-empty picture path is appended to the image host and loaded circle-cropped,
            // falling back to the default head picture on error; an empty path loads the default
            // directly, without the circle crop.
            GlideApp.with(mContext).load("http://img.example/"+item.getMemberPersonalPic()).apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.drawable.icon_default_lawyer_headpic).into((ImageView) helper.getView(R.id.civ_lawyer_headpic));
        }else{
            Glide.with(mContext).load(Integer.valueOf(R.drawable.icon_default_lawyer_headpic)).into((ImageView) helper.getView(R.id.civ_lawyer_headpic));
        }
        if(!TextUtils.isEmpty(item.getMemberName())){
            helper.setText(R.id.tv_lawyer_nickname,item.getMemberName());
        }else{
            helper.setText(R.id.tv_lawyer_nickname,"");
        }
        // lastTag is the headerword of the row before this item, or " " for the first row. The
        // sort header shows only when it differs from this item's headerword.
        String currentTag = item.getHeaderword();
        // indexOf returns the first item equal to this one, and the previous row is looked up from
        // that index.
        String lastTag = getData().indexOf(item) - 1 >= 0 ?
                ((GoodFriendsInfo) getData().get(getData().indexOf(item) - 1)).getHeaderword() : " ";
        if (!lastTag.equals(currentTag)) {
            helper.setVisible(R.id.tv_sort,true).setText(R.id.tv_sort, currentTag);
        } else {
            helper.setVisible(R.id.tv_sort,false);
        }
        // The check view's visibility follows isVisivity, while the icon chosen below follows
        // isSelected; both are read only during a bind, so changing either flag takes effect when
        // the row is rebound.
        helper.setVisible(R.id.iv_delete,item.isVisivity());

        //选中
        if (item.isSelected()) {
            Glide.with(mContext).load(Integer.valueOf(R.drawable.icon_message_group_creat_check)).into((ImageView) helper.getView(R.id.iv_delete));
        } else {
            Glide.with(mContext).load(Integer.valueOf(R.drawable.icon_message_group_creat_check_disable)).into((ImageView) helper.getView(R.id.iv_delete));
        }


    }
}
