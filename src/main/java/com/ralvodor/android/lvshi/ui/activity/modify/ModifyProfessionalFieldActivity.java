/*
 * Lets the user pick up to three professional fields from a fixed string-array resource and
 * returns them as one space-separated string. onCreate builds the views and an adapter over the
 * shared list, then fills the list from the resource. Next it marks the items already named in the
 * incoming "professionalField" extra and refreshes the adapter. A tap toggles an item's selected
 * flag, and a toggle that would make four selected is undone. The confirm button collects the
 * selected names and finishes with RESULT_OK.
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
import com.ralvodor.android.lvshi.adapter.ProfessionalFieldSelectAdapter;
import com.ralvodor.android.lvshi.bean.ProfessionalField;
import com.ralvodor.android.lvshi.ui.activity.BaseActivity;
import com.ralvodor.android.lvshi.ui.activity.my.CertificationAuditActivity;
import com.ralvodor.android.lvshi.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class ModifyProfessionalFieldActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_ok;
    private ListView lv_professional_field_select;
    private ProfessionalFieldSelectAdapter mAdapter;
    /**
     * The adapter and every method here share this one list. Items are added only in
     * getProfessionalField; after that, only their selected flags change.
     */
    private List<ProfessionalField> mProfessionalField = new ArrayList<ProfessionalField>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_professional_field_select);
        initView();
        getProfessionalField();
        initSelected();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        lv_professional_field_select = (ListView) findViewById(R.id.lv_professional_field_select);
        tv_title.setText(getResources().getString(R.string.modify_professional_field_title));
        tv_ok.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        // The adapter is built over the list while it is still empty; initSelected later passes it
        // the filled list through refreshList.
        if (mAdapter == null) {
            mAdapter = new ProfessionalFieldSelectAdapter(context, mProfessionalField);
            lv_professional_field_select.setAdapter(mAdapter);
            lv_professional_field_select.setOnItemClickListener(this);
        }
    }

    private void getProfessionalField() {
        String[] str = getResources().getStringArray(R.array.professional_field);
        for (int i = 0; i < str.length; i++) {
            ProfessionalField mProfessionalFieldBean = new ProfessionalField();
            mProfessionalFieldBean.setName(str[i]);
            mProfessionalField.add(mProfessionalFieldBean);
        }
    }

    /**
     * Matching is by substring: an item is marked when its name appears anywhere in the extra.
     * With the extra "A B", for example, both an item named "A" and one named "B" are selected. A
     * missing or empty extra leaves every item unselected.
     */
    private void initSelected() {
        String mProfessionalFieldString = getIntent().getStringExtra("professionalField");
        if (!TextUtils.isEmpty(mProfessionalFieldString)) {
            for (int i = 0; i < mProfessionalField.size(); i++) {
                if (mProfessionalFieldString.contains(mProfessionalField.get(i).getName())) {
                    mProfessionalField.get(i).setSelect(true);
                }
            }
        }
        if (mAdapter != null) {
            mAdapter.refreshList(mProfessionalField);
        }
    }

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
     * Names follow list order, not tap order: with items two and five selected, the result is
     * "name2 name5". With none selected, a hint toast is shown and the screen stays open.
     */
    private void select() {
        String professionalField = "";
        List<ProfessionalField> mSelectedProfessionalField = new ArrayList<ProfessionalField>();
        for (ProfessionalField mProfessions : mProfessionalField) {
            if (mProfessions.isSelect()) {
                mSelectedProfessionalField.add(mProfessions);
            }
        }
        if (mSelectedProfessionalField.size() == 0) {
            ToastHelper.showShort(getString(R.string.professional_field_select_none_hint_title));
            return;
        }
        if (mSelectedProfessionalField.size() > 0) {
            for (int i = 0; i < mSelectedProfessionalField.size(); i++) {
                if (i == 0) {
                    professionalField += mSelectedProfessionalField.get(i).getName();
                } else {
                    professionalField += " " + mSelectedProfessionalField.get(i).getName();
                }
            }
            // setResult delivers to whichever activity started this one for a result; the class
            // set on the intent does not decide where it goes.
            Intent intent = new Intent();
            intent.setClass(context, CertificationAuditActivity.class);
            intent.putExtra("professional_field", professionalField);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Toggles first, then counts every selected item. With three selected, tapping a fourth gives
     * a count of 4, so that item is reset to unselected and a hint is shown. The adapter is not
     * refreshed in that case because nothing changed. Tapping an already selected item lowers the
     * count and is always accepted.
     */
    private void selectData(int position) {
        ProfessionalField mProfessionalFieldBean = mProfessionalField.get(position);
        mProfessionalFieldBean.setSelect(!mProfessionalFieldBean.isSelect());
        int count = 0;
        for (ProfessionalField mSelectedProfessionalFieldBean : mProfessionalField) {
            if (mSelectedProfessionalFieldBean.isSelect()) {
                count++;
            }
        }
        if (count > 3) {
            mProfessionalField.get(position).setSelect(false);
            ToastHelper.showShort(getString(R.string.professional_field_select_hint_title));
            return;
        }
        if (mAdapter != null) {
            mAdapter.refreshList(mProfessionalField);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.lv_professional_field_select) {
            selectData(position);
        }
    }
}
