/*
 * Shows a lawyer's saved common phrases in a list and lets the user edit them one at a time or
 * delete them in bulk. The lawyer id read from shared preferences drives oftenWordQuery, which
 * refills mOftenWord and then calls updateList to match the select-all buttons and empty view to
 * each item's visibility and selected flags. Tapping delete makes every item checkable. The delete
 * bar then joins the checked items' ids into one comma-separated string, and the confirm dialog's
 * OK sends that string through deleteOftenWord; success resets the toolbar and reloads the list. A
 * tap outside selection mode opens OftenWordUpdateActivity, and onResume reloads the list when the
 * user comes back.
 */
package com.ralvodor.android.lvshi.ui.activity.session.oftenword;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.adapter.OftenWordManageAdapter;
import com.ralvodor.android.lvshi.javabean.CommonModel;
import com.ralvodor.android.lvshi.javabean.OftenWordQueryBean;
import com.ralvodor.android.lvshi.retrofit.CommonConsumer;
import com.ralvodor.android.lvshi.retrofit.RetrofitManager;
import com.ralvodor.android.lvshi.ui.activity.BaseActivity;
import com.ralvodor.android.lvshi.ui.view.dialog.ConfirmDialog;
import com.ralvodor.android.lvshi.utils.CommonUtil;
import com.ralvodor.android.lvshi.utils.SharedPreferencesUtil;
import com.ralvodor.android.lvshi.utils.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class OftenWordManageActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageView iv_back;
    private TextView tv_title, tv_whole_select,tv_cancel_whole_select, tv_delete, tv_cancel, tv_no_data;
    private LinearLayout ll_delete_often_word;
    private ListView lv_often_word;
    private OftenWordManageAdapter mAdapter;
    private String lawyerGuid;
    /**
     * Backing list shared by reference with the adapter; it is cleared and refilled in place so
     * the adapter keeps seeing the same object.
     */
    private List<OftenWordQueryBean> mOftenWord = new ArrayList<>();
    /**
     * Items picked for the pending delete, rebuilt by oftenWordDelete and emptied again when the
     * confirm dialog is cancelled.
     */
    private List<OftenWordQueryBean> tempList = new ArrayList<>();
    private ConfirmDialog mConfirmDialog;
    /**
     * Comma-joined ids of the items awaiting deletion; it must survive from oftenWordDelete until
     * the dialog's OK runs deleteOftenWord, and it is reset to empty on dialog cancel and on each
     * query response.
     */
    private String oftenwordGuid = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_often_word_manage);
        // An empty default means no lawyer is stored, in which case oftenWordQuery returns without
        // loading anything.
        lawyerGuid = SharedPreferencesUtil.get(context, "lawyer_guid", "");
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.common_titlebar_imagebutton_back);
        tv_title = (TextView) findViewById(R.id.common_titlebar_textview_title);
        tv_whole_select = (TextView) findViewById(R.id.tv_whole_select);
        tv_cancel_whole_select = (TextView) findViewById(R.id.tv_cancel_whole_select);
        tv_delete =  (TextView) findViewById(R.id.tv_delete);
        tv_cancel =  (TextView) findViewById(R.id.tv_cancel);
        ll_delete_often_word = (LinearLayout) findViewById(R.id.ll_delete_often_word);
        lv_often_word = (ListView) findViewById(R.id.lv_often_word);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        //刷新title
        tv_title.setText(getString(R.string.often_word_manage_title));
        tv_delete.setVisibility(View.VISIBLE);
        //添加listener
        iv_back.setOnClickListener(this);
        tv_whole_select.setOnClickListener(this);
        tv_cancel_whole_select.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        ll_delete_often_word.setOnClickListener(this);

        // The dialog is built once and reused for every delete; its cancel path unchecks all items
        // and drops the collected ids so a later delete starts from nothing, while OK sends the
        // ids gathered by oftenWordDelete.
        mConfirmDialog = new ConfirmDialog(context, getString(R.string.often_word_confirm_delete_title));
        mConfirmDialog.setOnCancelListener(new ConfirmDialog.CancelListener() {
            @Override
            public void setCancelListener() {
                for (OftenWordQueryBean oftenWordQueryBean : mOftenWord) {
                    oftenWordQueryBean.setSelected(false);
                    if (tempList.contains(oftenWordQueryBean)) {
                        tempList.remove(oftenWordQueryBean);
                    }
                    // Runs inside the loop, so the list is refreshed once per item; the last call
                    // sees every item unchecked.
                    updateList();
                }
                oftenwordGuid = "";
            }
        });
        mConfirmDialog.setOkClickListener(new ConfirmDialog.OkClickListener() {
            @Override
            public void setOkClickListener() {
                deleteOftenWord();
            }
        });

        // Created only once; later refreshes go through setList in updateList instead of replacing
        // the adapter.
        if (mAdapter == null) {
            mAdapter = new OftenWordManageAdapter(context, mOftenWord);
            lv_often_word.setAdapter(mAdapter);
            lv_often_word.setOnItemClickListener(this);
        }
    }

    /**
     * 删除常用语
     *
     */
    private void deleteOftenWord() {
        if (!CommonUtil.isNetworkConnected(context)) {
            ToastHelper.showShort(getString(R.string.network_not_available_title));
            return;
        }

        showDialog();
        // The request carries only oftenwordGuid, so this must run after oftenWordDelete has
        // filled it.
        addSubscription(RetrofitManager.INSTANCE.getService().oftenWordDelete(oftenwordGuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonConsumer<String>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends String> baseModel) {
                        hideDialog();
                        int state = baseModel.getState();
                        // State 0 means success: the toolbar returns to its idle layout and the
                        // list is reloaded, which also clears oftenwordGuid; any other state shows
                        // the server's description.
                        if (state == 0) {
                            ToastHelper.showShort(getString(R.string.often_word_delete_sucess_title));
                            cancelDelete();
                            oftenWordQuery();
                        } else {
                            ToastHelper.showShort(baseModel.getDes());
                        }
                    }
                }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting the toolbar and reloading here also refreshes the list after
        // OftenWordUpdateActivity finishes and this screen comes back to the front.
        cancelDelete();
        oftenWordQuery();
    }

    /**
     * 常用语管理的查询
     */
    private void oftenWordQuery() {
        if (!CommonUtil.isNetworkConnected(context)) {
            ToastHelper.showShort(getString(R.string.network_not_available_title));
            return;
        }
        // Without a stored lawyer id nothing is requested and the current list is left as is.
        if (TextUtils.isEmpty(lawyerGuid)) {return;}
        showDialog();
        addSubscription(RetrofitManager.INSTANCE.getService().oftenWordQuery(lawyerGuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonConsumer<List<OftenWordQueryBean>>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends List<OftenWordQueryBean>> baseModel) {
                        hideDialog();
                        oftenwordGuid = "";
                        int state = baseModel.getState();
                        if (state == 0) {
                            // The list is cleared before adding, so a response with null or empty
                            // data leaves an empty list and shows the no-data view.
                            mOftenWord.clear();
                            List<OftenWordQueryBean> list = baseModel.getData();
                            if (list != null  && list.size() > 0) {
                                mOftenWord.addAll(list);
                            }
                            updateList();
                        } else {
                            ToastHelper.showShort(baseModel.getDes());
                        }
                    }
                }));
    }

    /**
     * 刷新列表
     */
    private void updateList() {
        // Counts unchecked items among those showing a checkbox; a hidden item sets the sentinel
        // -1. onClick sets the visibility flag on all items together, so for example three
        // checkable items with one unchecked give 1 and show select-all, all checked give 0 and
        // show deselect-all, and no checkable items give -1 and hide both.
        int noSelectedSize = 0;
        for (OftenWordQueryBean oftenWordQueryBean : mOftenWord) {
            if (oftenWordQueryBean.isVisibility()) {
                if (!oftenWordQueryBean.isSelected()) {
                    noSelectedSize ++;
                }

            } else {
                noSelectedSize = -1;
            }
        }

        if (noSelectedSize == -1) { //不显示多选按钮
            tv_whole_select.setVisibility(View.GONE);
            tv_cancel_whole_select.setVisibility(View.GONE);
        } else if (noSelectedSize == 0) {//显示全不选按钮
            tv_whole_select.setVisibility(View.GONE);
            tv_cancel_whole_select.setVisibility(View.VISIBLE);
        } else if (noSelectedSize > 0) { //显示全选按钮，重置全不选按钮状态
            tv_cancel_whole_select.setVisibility(View.GONE);
            tv_whole_select.setVisibility(View.VISIBLE);
        }

        // An empty list overrides the button choice above: with zero items the count stays 0,
        // which would show deselect-all, so both buttons are hidden here along with the list.
        if (mOftenWord.size() > 0) {
            lv_often_word.setVisibility(View.VISIBLE);
            tv_no_data.setVisibility(View.GONE);
        } else {
            tv_whole_select.setVisibility(View.GONE);
            tv_cancel_whole_select.setVisibility(View.GONE);
            lv_often_word.setVisibility(View.GONE);
            tv_no_data.setVisibility(View.VISIBLE);
        }

        if (mAdapter != null) {
            // Hands back the same list object the adapter was built with, so it redraws with the
            // new flags.
            mAdapter.setList(mOftenWord);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideDialog();
        // A dialog still attached when the activity goes away would leak its window, so it is
        // dismissed here.
        if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
            mConfirmDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_titlebar_imagebutton_back:
                finish();
                break;
            // Select-all enters selection mode with every item shown and checked, swapping the
            // delete button for cancel and showing the delete bar.
            case R.id.tv_whole_select:
                if (mOftenWord.size() == 0) {
                    ToastHelper.showShort(getString(R.string.no_data_title));
                    return;
                }
                tv_whole_select.setVisibility(View.GONE);
                tv_cancel_whole_select.setVisibility(View.VISIBLE);
                tv_delete.setVisibility(View.GONE);
                tv_cancel.setVisibility(View.VISIBLE);
                ll_delete_often_word.setVisibility(View.VISIBLE);
                for (OftenWordQueryBean oftenWordQueryBean : mOftenWord) {
                    oftenWordQueryBean.setVisibility(true);
                    oftenWordQueryBean.setSelected(true);
                }
                updateList();
                break;
            // Deselect-all keeps selection mode but unchecks every item.
            case R.id.tv_cancel_whole_select:
                tv_whole_select.setVisibility(View.VISIBLE);
                tv_cancel_whole_select.setVisibility(View.GONE);
                tv_delete.setVisibility(View.GONE);
                tv_cancel.setVisibility(View.VISIBLE);
                ll_delete_often_word.setVisibility(View.VISIBLE);
                for (OftenWordQueryBean oftenWordQueryBean : mOftenWord) {
                    oftenWordQueryBean.setVisibility(true);
                    oftenWordQueryBean.setSelected(false);
                }
                updateList();
                break;
            // Delete enters selection mode with every item checkable but none checked; an empty
            // list only shows a toast.
            case R.id.tv_delete:
                if (mOftenWord.size() == 0) {
                    ToastHelper.showShort(getString(R.string.no_data_title));
                    return;
                }
                tv_whole_select.setVisibility(View.VISIBLE);
                tv_cancel_whole_select.setVisibility(View.GONE);
                tv_delete.setVisibility(View.GONE);
                tv_cancel.setVisibility(View.VISIBLE);
                ll_delete_often_word.setVisibility(View.VISIBLE);
                for (OftenWordQueryBean oftenWordQueryBean : mOftenWord) {
                    oftenWordQueryBean.setVisibility(true);
                    oftenWordQueryBean.setSelected(false);
                }
                updateList();
                break;
            case R.id.tv_cancel: //取消多选操作
                // Besides resetting the toolbar, this hides and clears every item's checkbox, so a
                // later tap opens the editor again instead of toggling.
                cancelDelete();
                for (OftenWordQueryBean oftenWordQueryBean : mOftenWord) {
                    oftenWordQueryBean.setVisibility(false);
                    oftenWordQueryBean.setSelected(false);
                }
                updateList();
                break;
            // The delete bar only collects ids and asks for confirmation; the request itself waits
            // for the dialog's OK.
            case R.id.ll_delete_often_word:
                if (mOftenWord.size() == 0) {
                    ToastHelper.showShort(getString(R.string.no_data_title));
                    return;
                }
                oftenWordDelete();
                break;
        }
    }

    /**
     * 取消删除，恢复默认状态
     */
    private void cancelDelete() {
        // Idle layout where only the delete button shows; the items' own flags are not touched
        // here, so callers either reset them or reload the list.
        tv_whole_select.setVisibility(View.GONE);
        tv_cancel_whole_select.setVisibility(View.GONE);
        tv_delete.setVisibility(View.VISIBLE);
        tv_cancel.setVisibility(View.GONE);
        ll_delete_often_word.setVisibility(View.GONE);
    }

    /**
     * 删除常用语
     */
    private void oftenWordDelete() {
        if (!CommonUtil.isNetworkConnected(context)) {
            ToastHelper.showShort(getString(R.string.network_not_available_title));
            return;
        }
        if (mOftenWord.size() > 0) {
            tempList.clear();
            oftenwordGuid = "";

            // Only items that are both checkable and checked count, so a selected flag left on a
            // hidden item is ignored.
            for (OftenWordQueryBean oftenWordQueryBean : mOftenWord) {
                if (oftenWordQueryBean.isVisibility() && oftenWordQueryBean.isSelected()) {
                    tempList.add(oftenWordQueryBean);
                }
            }

            //需要删除的拼接成guid列表
            if (tempList.size() > 0) {
                // Joins ids with commas and no trailing separator, so ids a, b and c become a,b,c.
                for (int i = 0; i < tempList.size(); i ++) {
                    if(i==0) {
                        oftenwordGuid += tempList.get(i).getOfenWordGuid();
                    } else if (i>0) {
                        oftenwordGuid += "," + tempList.get(i).getOfenWordGuid();

                    }
                }
            }
            // If nothing is checked the string stays empty, so the user is told to pick something
            // and no dialog opens.
            if (TextUtils.isEmpty(oftenwordGuid)) {
                ToastHelper.showShort(getString(R.string.often_word_delete_tip_title));
                return;
            }

            // The isShowing check keeps a second tap on the delete bar from showing the dialog
            // twice.
            if (mConfirmDialog != null && !mConfirmDialog.isShowing() && tempList!=null&&tempList.size()>0) {
                mConfirmDialog.show();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        switch (adapterView.getId()) {
            case R.id.lv_often_word:
                // The position indexes mOftenWord directly because the adapter was built on that
                // same list.
                OftenWordQueryBean oftenWordQueryBean = mOftenWord.get(i);

                // In selection mode a tap toggles the item's check and refreshes the select-all
                // buttons; otherwise it opens the editor with the phrase text and its id under the
                // keys OftenWordUpdateActivity reads.
                if (oftenWordQueryBean.isVisibility()) {
                    mOftenWord.get(i).setSelected(!oftenWordQueryBean.isSelected());
                    updateList();
                } else {
                    startActivity(new Intent(context, OftenWordUpdateActivity.class).
                            putExtra("Oftenword", oftenWordQueryBean.getOfenWord()).
                            putExtra("OftenwordGuid", oftenWordQueryBean.getOfenWordGuid()));
                }

                break;
        }
    }
}
