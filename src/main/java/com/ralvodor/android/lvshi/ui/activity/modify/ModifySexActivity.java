/*
 * Lets the user set their sex from a two-item list and saves it to the server right away. onCreate
 * reads the stored member id, builds the list view and adapter, then fills the list. Tapping an
 * item stores the chosen text and calls modifySex, which checks the network, the id and the choice
 * before sending the update. On state 0 it returns RESULT_OK and closes; otherwise it shows the
 * server's description.
 */
package com.ralvodor.android.lvshi.ui.activity.modify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.adapter.CommonSelectAdapter;
import com.ralvodor.android.lvshi.bean.User;
import com.ralvodor.android.lvshi.javabean.CommonModel;
import com.ralvodor.android.lvshi.javabean.UpdateUserInfoBean;
import com.ralvodor.android.lvshi.retrofit.CommonConsumer;
import com.ralvodor.android.lvshi.retrofit.RetrofitManager;
import com.ralvodor.android.lvshi.ui.activity.BaseActivity;
import com.ralvodor.android.lvshi.ui.activity.my.PersonalInformationActivity;
import com.ralvodor.android.lvshi.utils.CommonUtil;
import com.ralvodor.android.lvshi.utils.SharedPreferencesUtil;
import com.ralvodor.android.lvshi.utils.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ModifySexActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageView iv_back;
    private TextView tv_title;
    private ListView lv_common_select;
    private CommonSelectAdapter mAdapter;
    /**
     * Items shown by the adapter. They are copied from commonContent in the same order, so a
     * tapped position points at the same entry in both lists.
     */
    private List<String> mContent = new ArrayList<String>();
    private List<String> commonContent = new ArrayList<String>();
    private String memberSex;
    /**
     * Read from the shared-preferences key "lawyer_guid" with an empty default; modifySex refuses
     * to send when it is empty.
     */
    private String memberGuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_select);
        memberGuid = SharedPreferencesUtil.get(ModifySexActivity.this, "lawyer_guid", "");
        initView();
        setContent();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        lv_common_select = (ListView) findViewById(R.id.lv_common_select);
        tv_title.setText(getString(R.string.modify_sex_title));
        iv_back.setOnClickListener(this);
        mAdapter = new CommonSelectAdapter(context, mContent);
        lv_common_select.setAdapter(mAdapter);
        lv_common_select.setOnItemClickListener(this);
    }

    /**
     * Runs after initView has created the adapter and hands it the filled list through setList, so
     * the view shows both items. Each call appends both items again, which is why onCreate calls
     * it only once.
     */
    private void setContent() {
       commonContent.add("男");
       commonContent.add("女");
        for (int i = 0; i< commonContent.size(); i++) {
            mContent.add(commonContent.get(i));
        }
        mAdapter.setList(mContent);
    }
    private void modifySex() {

        if (!CommonUtil.isNetworkConnected(context)) {
            ToastHelper.showShort(getString(R.string.network_not_available_title));
            return;
        }
        if (TextUtils.isEmpty(memberGuid)) {
            ToastHelper.showShort(getString(R.string.lawyer_info_error));
            return;
        }
        if(TextUtils.isEmpty(memberSex)) {
            ToastHelper.showShort(getString(R.string.sex_hint_title));
            return;
        }
        // Only the sex argument carries a value; the other two text arguments are sent as empty
        // strings. The call runs on the io scheduler and its result is handled on the main thread.
        showDialog();
        addSubscription(RetrofitManager
                .INSTANCE
                .getService().updateUserInfo(memberGuid,"",memberSex,"")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonConsumer<UpdateUserInfoBean>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends UpdateUserInfoBean> t) {
                        hideDialog();
                        // State 0 is success. Any other state keeps the screen open, so the user
                        // can tap an item again to retry.
                        if (t.getState() == 0) {
                            ToastHelper.showShort(getString(R.string.modify_sex_sucess_title));
                            User mUser = new User();
                            mUser.setMemberSex(memberSex);
                            // 修改成功
                            setResult(Activity.RESULT_OK, new Intent(context, PersonalInformationActivity.class));
                            finish();
                        } else {
                            if (!TextUtils.isEmpty(t.getDes())) {
                                ToastHelper.showShort(t.getDes());
                            }
                        }
                    }
                }));
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.lv_common_select) {
          // The chosen text, not its position, is what gets sent. There is no confirm step, so
          // every tap sends a request.
          memberSex = commonContent.get(position);
          modifySex();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * Closes a progress dialog still open if the activity is destroyed while a request is pending.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideDialog();
    }
}
