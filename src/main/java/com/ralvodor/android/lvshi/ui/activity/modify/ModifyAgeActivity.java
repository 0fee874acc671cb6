/*
 * Shows a fixed list of six age brackets and, on a tap, sends the chosen bracket's code for the
 * user whose guid is stored under lawyer_guid. setContent fills commonContent with the codes "1"
 * to "6" and mContent with their labels in the same order, so one list position indexes both
 * lists. onItemClick stores the code and calls modifyAge. That method checks the network, the
 * selection and the guid, shows a loading dialog and posts the update. On state 0 the activity
 * finishes with RESULT_OK.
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

/**
 * Description: 修改年龄
 */
public class ModifyAgeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageView iv_back;
    private TextView tv_title;
    private ListView lv_common_select;
    private String memberAge;
    /**
     * mContent holds the labels shown in the list; commonContent holds the codes sent to the
     * server, index for index.
     */
    private List<String> mContent = new ArrayList<>();
    private List<String> commonContent = new ArrayList<>();
    private CommonSelectAdapter mAdapter;
    private String memberGuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_select);
        // Set before initView because the adapter is built with context.
        context = this;
        // Starts empty so modifyAge refuses to send until a row has been tapped.
        memberAge = "";
        memberGuid = SharedPreferencesUtil.get(this, "lawyer_guid", "");
        initView();
        setContent();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        lv_common_select = (ListView) findViewById(R.id.lv_common_select);
        tv_title.setText(getString(R.string.modify_age_title));
        iv_back.setOnClickListener(this);
        mAdapter = new CommonSelectAdapter(context, mContent);
        lv_common_select.setAdapter(mAdapter);
        lv_common_select.setOnItemClickListener(this);
    }

    /**
     * 设置可选的参数
     */
    private void setContent() {
        commonContent.add("1");
        commonContent.add("2");
        commonContent.add("3");
        commonContent.add("4");
        commonContent.add("5");
        commonContent.add("6");
        // Each code maps to exactly one label, so both lists end with six entries; for example
        // code "3" becomes "80后" at index 2.
        for (int i = 0; i < commonContent.size(); i++) {
            if ("1".equals(commonContent.get(i))) {
                mContent.add("00后");
            } else if ("2".equals(commonContent.get(i))) {
                mContent.add("90后");
            } else if ("3".equals(commonContent.get(i))) {
                mContent.add("80后");
            } else if ("4".equals(commonContent.get(i))) {
                mContent.add("70后");
            } else if ("5".equals(commonContent.get(i))) {
                mContent.add("60后");
            } else if ("6".equals(commonContent.get(i))) {
                mContent.add("夕阳红");
            }
        }
        // The adapter was built with this same list in initView; setList hands it over again once
        // it is filled.
        mAdapter.setList(mContent);
    }

    private void modifyAge() {
        if (!CommonUtil.isNetworkConnected(context)) {
            ToastHelper.showShort(getString(R.string.network_not_available_title));
            return;
        }

        if (TextUtils.isEmpty(memberAge)) {
            ToastHelper.showShort(getString(R.string.sex_hint_title));
            return;
        }
        if (TextUtils.isEmpty(memberGuid)) {
            ToastHelper.showShort(getString(R.string.lawyer_info_error));
            return;
        }

        showDialog();
        // The call runs on the io scheduler and its result is delivered on the main thread, where
        // the toast and finish happen.
        addSubscription(RetrofitManager.INSTANCE.getService().updateUserInfo(memberGuid, "", "", memberAge).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonConsumer<UpdateUserInfoBean>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends UpdateUserInfoBean> baseBean) {
                        hideDialog();
                        if (baseBean.getState() == 0) {
                            ToastHelper.showShort(getString(R.string.modify_age_sucess_title));
                            new User().setMemberAge(memberAge);
                            Intent intent = new Intent(context, PersonalInformationActivity.class);
                            // The result carries no extras, so the caller learns only that the
                            // change succeeded.
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            // A failed state keeps the screen open so another row can be tried;
                            // the server's description is shown only when non-empty.
                            if (!TextUtils.isEmpty(baseBean.getDes())) {
                                ToastHelper.showShort(baseBean.getDes());
                            }
                        }
                    }
                }));
    }

    /**
     * list的点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View arg1, int position, long arg3) {
        switch (adapterView.getId()) {
            case R.id.lv_common_select:
                // Position indexes commonContent because the labels were added in code order:
                // tapping the third row sends "3". Each tap sends a request at once, with no
                // confirm step.
                memberAge = commonContent.get(position);
                modifyAge();
                break;
        }

    }

    //按钮的点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the loading dialog so it does not stay up when the activity ends while a request
        // is pending.
        hideDialog();
    }
}
