/*
 * Lists the current lawyer's saved phrases, lets the user add a new one, and returns a tapped
 * phrase to the caller. oftenWordQuery runs on every onResume and refills mOftenWord, which the
 * adapter displays and updateList uses to switch between the list and an empty-state label.
 * addOftenWord posts the typed text and, on success, clears the field and runs the query again.
 * The manage button opens OftenWordManageActivity, and coming back from it resumes this screen, so
 * the list reloads.
 */
package com.ralvodor.android.lvshi.ui.activity.session.oftenword;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.adapter.OftenWordAdapter;
import com.ralvodor.android.lvshi.javabean.CommonModel;
import com.ralvodor.android.lvshi.javabean.OftenWordQueryBean;
import com.ralvodor.android.lvshi.retrofit.CommonConsumer;
import com.ralvodor.android.lvshi.retrofit.RetrofitManager;
import com.ralvodor.android.lvshi.ui.activity.BaseActivity;
import com.ralvodor.android.lvshi.ui.activity.session.ChatActivity;
import com.ralvodor.android.lvshi.utils.CommonUtil;
import com.ralvodor.android.lvshi.utils.SharedPreferencesUtil;
import com.ralvodor.android.lvshi.utils.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 常用语界面
 */
public class OftenWordActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView lv_often_word;
    private EditText et_add_often_word;
    private TextView tv_add_often_word;
    private TextView tv_no_data;

    private ImageView iv_back;
    private TextView tv_title;

    private TextView tv_manage;

    /**
     * Single list instance shared with the adapter, passed at creation and again through setList;
     * each successful query clears and refills it.
     */
    private List<OftenWordQueryBean> mOftenWord = new ArrayList<>();
    private OftenWordAdapter mAdapter = null;

    /**
     * Read in onCreate before the layout is built; when it is empty, both the query and the add
     * return silently with no request and no toast.
     */
    private String lawyerGuid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        lawyerGuid = SharedPreferencesUtil.get(context, "lawyer_guid", "");

        setContentView(R.layout.activity_often_word);
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {

        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_manage = (TextView) findViewById(R.id.tv_manage);
        lv_often_word = (ListView) findViewById(R.id.lv_often_word);
        et_add_often_word = (EditText) findViewById(R.id.et_add_often_word);
        tv_add_often_word = (TextView) findViewById(R.id.tv_add_often_word);

        tv_no_data = (TextView) findViewById(R.id.tv_no_data);

        tv_title.setText(getString(R.string.often_word_title));

        tv_manage.setVisibility(View.VISIBLE);

        iv_back.setOnClickListener(this);
        tv_add_often_word.setOnClickListener(this);
        tv_manage.setOnClickListener(this);


        // The null check means the adapter is created and the click listener attached only once,
        // even if initView were called again.
        if (mAdapter == null) {
            mAdapter = new OftenWordAdapter(context, mOftenWord);
            lv_often_word.setAdapter(mAdapter);
            lv_often_word.setOnItemClickListener(this);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate means phrases changed in the manage screen show up
        // as soon as this screen resumes.
        oftenWordQuery();
    }

    /**
     * 常用语查询
     */
    private void oftenWordQuery() {
        if (!CommonUtil.isNetworkConnected(context)) {
            ToastHelper.showShort(getString(R.string.network_not_available_title));
            return;
        }
        if (TextUtils.isEmpty(lawyerGuid)) {
            return;
        }
        showDialog();
        addSubscription(RetrofitManager.INSTANCE.getService().oftenWordQuery(lawyerGuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonConsumer<List<OftenWordQueryBean>>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends List<OftenWordQueryBean>> commonModel) {
                        hideDialog();
                        // A non-zero state keeps the old phrases on screen and toasts the server's
                        // des text.
                        if (commonModel.getState() == 0) {

                            // Cleared even when the returned data is null or empty, so a
                            // successful empty reply shows the empty label instead of stale
                            // phrases.
                            mOftenWord.clear();
                            List<OftenWordQueryBean> listData = commonModel.getData();
                            if (listData != null && listData.size() > 0) {
                                mOftenWord.addAll(listData);
                            }
                            updateList();
                        } else {
                            String msg = commonModel.getDes();
                            ToastHelper.showShort(msg);
                        }
                    }
                }));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_manage:
                Intent intent = new Intent();
                intent.setClass(context, OftenWordManageActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_add_often_word:
                addOftenWord();
                break;

        }
    }

    /**
     * 常用语添加
     */
    private void addOftenWord() {
        if (!CommonUtil.isNetworkConnected(context)) {
            ToastHelper.showShort(getString(R.string.network_not_available_title));
            return;
        }
        // Sent as typed: TextUtils.isEmpty rejects only zero length, so a whitespace-only entry
        // passes this check.
        String oftenWord = et_add_often_word.getText().toString();
        if (TextUtils.isEmpty(oftenWord)) {
            ToastHelper.showShort(getString(R.string.often_word_input_hint_title));
            return;
        }
        if (TextUtils.isEmpty(lawyerGuid)) {
            return;
        }
        showDialog();
        addSubscription(RetrofitManager.INSTANCE.getService().oftenWordAdd(lawyerGuid, oftenWord)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonConsumer<String>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends String> commonModel) {
                        hideDialog();
                        if (commonModel.getState() == 0) {
                            ToastHelper.showShort(getString(R.string.often_word_add_sucess_title));
                            // The input is cleared only on success; after a failure the typed text
                            // stays so it can be sent again.
                            et_add_often_word.setText("");
                            // The new phrase is shown by fetching the full list from the server
                            // again rather than by appending it locally.
                            oftenWordQuery();
                        } else {
                            String msg = commonModel.getDes();
                            ToastHelper.showShort(msg);
                        }
                    }
                }));
    }

    /**
     * 更新列表
     */
    private void updateList() {
        // An empty list hides the ListView and shows tv_no_data instead, and the reverse when
        // there are phrases.
        if (mOftenWord.size() > 0) {
            lv_often_word.setVisibility(View.VISIBLE);
            tv_no_data.setVisibility(View.GONE);
        } else {
            lv_often_word.setVisibility(View.GONE);
            tv_no_data.setVisibility(View.VISIBLE);
        }
        if (mAdapter != null) {
            mAdapter.setList(mOftenWord);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideDialog();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.lv_often_word:
                // The tapped phrase is put in the "oftenWord" extra and returned with RESULT_OK
                // before the screen closes; with setResult the intent only carries data back to
                // the activity that started this one for a result, and the ChatActivity component
                // it names does not launch anything.
                OftenWordQueryBean oftenWordQueryBean = mOftenWord.get(position);
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("oftenWord", oftenWordQueryBean.getOfenWord());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
