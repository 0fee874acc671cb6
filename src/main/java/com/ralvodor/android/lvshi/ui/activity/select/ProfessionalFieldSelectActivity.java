/*
 * Multi-select list of the lawyer's professional fields, capped at three choices. onCreate builds
 * the list from the professional_field string array. It then pre-selects the fields named in the
 * "professionalField" extra and refreshes the adapter. Row taps toggle entries through selectData.
 * The OK button joins the selected names with spaces and returns them under "professional_field".
 */
package com.ralvodor.android.lvshi.ui.activity.select;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.adapter.ProfessionalFieldSelectAdapter;
import com.ralvodor.android.lvshi.bean.ProfessionalField;
import com.ralvodor.android.lvshi.ui.activity.BaseActivity;
import com.ralvodor.android.lvshi.ui.activity.PerfectInformationSecondActivity;
import com.ralvodor.android.lvshi.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class ProfessionalFieldSelectActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    // 确定
    private TextView tv_ok;
    private ListView lv_professional_field_select;
    private ProfessionalFieldSelectAdapter mAdapter;
    /**
     * Shared by the adapter and every method here; each entry's select flag is the only record of
     * what is chosen.
     */
    private List<ProfessionalField> mProfessionalField = new ArrayList<>();

    /**
     * 启动器
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_professional_field_select);
        // initView must come first so the adapter exists; the adapter wraps the same list that
        // getProfessionalField then fills, and initSelected refreshes it afterwards.
        initView();
        getProfessionalField();
        initSelected();
    }

    /**
     * 初始化
     */
    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_ok = findViewById(R.id.tv_ok);
        lv_professional_field_select = findViewById(R.id.lv_professional_field_select);
        tv_title.setText(getString(R.string.professional_field_select_title));
        tv_ok.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        if (mAdapter == null) {
            mAdapter = new ProfessionalFieldSelectAdapter(context, mProfessionalField);
            lv_professional_field_select.setAdapter(mAdapter);
            lv_professional_field_select.setOnItemClickListener(this);
        }
    }

    /**
     * 获取擅长领域
     */
    private void getProfessionalField() {
        String[] professionalFields = getResources().getStringArray(R.array.professional_field);
        for (String professionalField : professionalFields) {
            ProfessionalField mProfessionalField1 = new ProfessionalField();
            mProfessionalField1.setName(professionalField);
            mProfessionalField.add(mProfessionalField1);
        }
    }

    /**
     * 初始化选中
     */
    private void initSelected() {
        String professionalField = getIntent().getStringExtra("professionalField");
        if (!TextUtils.isEmpty(professionalField)) {
            for (int j = 0; j < mProfessionalField.size(); j++) {
                // Matching is by substring: a field is pre-selected when its name occurs anywhere
                // in the passed string, so "A B" selects both A and B.
                if (professionalField.contains(mProfessionalField.get(j).getName())) {
                    mProfessionalField.get(j).setSelect(true);
                }
            }
        }
        if (mAdapter != null) {
            mAdapter.refreshList(mProfessionalField);
        }
    }

    /**
     * 监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_ok:
                select();
                break;
            default:
                break;
        }

    }

    /**
     * 选择擅长领域
     */
    private void select() {
        String professional_field = "";
        List<ProfessionalField> lawyer = new ArrayList<>();
        // Selected entries are collected in resource-array order, not in the order they were
        // tapped.
        for (ProfessionalField professionalField : mProfessionalField) {
            if (professionalField.isSelect()) {
                lawyer.add(professionalField);
            }
        }
        // With nothing chosen, a hint toast appears and the screen stays open with no result set.
        if (lawyer.size() == 0) {
            ToastHelper.showShort(getString(R.string.professional_field_select_none_hint_title));
            return;
        }
        if (lawyer.size() > 0) {
            // Names are joined with single spaces, so three picks give "A B C", the same form that
            // initSelected reads back.
            for (int i = 0; i < lawyer.size(); i++) {
                if (i == 0) {
                    professional_field = professional_field + lawyer.get(i).getName();
                } else {
                    professional_field = professional_field + " " + lawyer.get(i).getName();
                }
            }
            Intent intent = new Intent();
            intent.setClass(context, PerfectInformationSecondActivity.class);
            intent.putExtra("professional_field", professional_field);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 选中选项
     *
     * @param position 位置
     */
    private void selectData(int position) {
        ProfessionalField profession = mProfessionalField.get(position);
        // The entry is toggled first and then counted; a tap that deselects always passes, because
        // the count can only drop.
        mProfessionalField.get(position).setSelect(!profession.isSelect());
        int size = 0;
        for (ProfessionalField professionalField : mProfessionalField) {
            if (professionalField.isSelect()) {
                size = size + 1;
            }
        }
        // A fourth pick raises the count to 4 and is undone at once with a hint toast; the list is
        // back to its state before the tap, so the adapter is not refreshed.
        if (size > 3) {
            mProfessionalField.get(position).setSelect(false);
            ToastHelper.showShort(getString(R.string.professional_field_select_hint_title));
        } else {
            if (mAdapter != null) {
                mAdapter.refreshList(mProfessionalField);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        switch (arg0.getId()) {
            case R.id.lv_professional_field_select:
                selectData(position);
                break;
            default:
                break;
        }

    }

}
