/*
 * One list screen serves several pickers, chosen by the "SelectType" intent extra: sex, age,
 * biaodi, worktime or lawyer_feedback. setContent fills commonContent with the raw values and
 * mContent with the labels shown in the list. Both lists keep the same indexes, so a tapped row
 * position can be looked up in commonContent. onItemClick then returns that raw value as a result
 * and finishes. The exception is biaodi, which opens the case registration type screen instead.
 */
package com.ralvodor.android.lvshi.ui.activity.select;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.adapter.CommonSelectAdapter;
import com.ralvodor.android.lvshi.ui.activity.BaseActivity;
import com.ralvodor.android.lvshi.ui.activity.PerfectInformationFirstActivity;
import com.ralvodor.android.lvshi.ui.activity.session.DocumentWritingActivity;
import com.ralvodor.android.lvshi.ui.activity.session.LawyerFeedbackActivity;
import com.ralvodor.android.lvshi.ui.activity.session.caseregistration.CaseRegistrationTypeActivity;

import java.util.ArrayList;
import java.util.List;

public class CommonSelectActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView iv_back;
    // 标题
    private TextView tv_title;
    private ListView lv_common_select;
    private CommonSelectAdapter mAdapter;
    /**
     * Overwritten in onCreate by the intent extra; if the caller sends none, it becomes null, no
     * branch in setContent matches and the list stays empty.
     */
    private String SelectType = "sex";// sex*age*biaodi*worktime*lawyer_feedback
    /**
     * Labels shown in the list, built from commonContent by setContent.
     */
    private List<String> mContent = new ArrayList<>();
    /**
     * Raw values handed back to the caller; index i here matches row i of mContent.
     */
    private List<String> commonContent = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_select);
        // Must run before setContent, which branches on this value.
        SelectType = getIntent().getStringExtra("SelectType");
        initView();
        setContent();
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        lv_common_select = findViewById(R.id.lv_common_select);
        iv_back.setOnClickListener(this);
        // The adapter is created around mContent while it is still empty; setContent fills that
        // list and then passes it to setList.
        if (mAdapter == null) {
            mAdapter = new CommonSelectAdapter(context, mContent);
            lv_common_select.setAdapter(mAdapter);
        }
        lv_common_select.setOnItemClickListener(this);
    }

    private void setContent() {
        if ("sex".equals(SelectType)) {
            tv_title.setText(getResources().getString(R.string.sex_select_title));
            commonContent.add("男");
            commonContent.add("女");
        } else if ("age".equals(SelectType)) {
            tv_title.setText(getResources().getString(R.string.age_select_title));
            commonContent.add("1");
            commonContent.add("2");
            commonContent.add("3");
            commonContent.add("4");
            commonContent.add("5");
            commonContent.add("6");
        } else if ("biaodi".equals(SelectType)) {
            tv_title.setText(getResources().getString(R.string.biaodi_select_title));
            commonContent.add("无财产标的");
            commonContent.add("1万以下");
            commonContent.add("1-10万");
            commonContent.add("11万-50万");
            commonContent.add("51万-100万");
            commonContent.add("101万以上");
        } else if ("worktime".equals(SelectType)) {
            tv_title.setText(getResources().getString(R.string.work_time_select_title));
            commonContent.add("0.0");
            commonContent.add("0.5");
            commonContent.add("1.0");
            commonContent.add("1.5");
            commonContent.add("2.0");
            commonContent.add("2.5");
            commonContent.add("3.0");
            commonContent.add("3.5");
            commonContent.add("4.0");
            commonContent.add("4.5");
            commonContent.add("5.0");
        } else if ("lawyer_feedback".equals(SelectType)) {
            tv_title.setText(getResources().getString(R.string.lawyer_feedback_select_title));
            // Feedback options come from the lawyer_feedback string array, so their order and
            // wording are set in resources.
            String[] professionalFields = getResources().getStringArray(R.array.lawyer_feedback);
            for (String professionalField : professionalFields) {
                commonContent.add(professionalField);
            }
        }
        // Second pass that turns raw values into labels. Age codes map one-to-one, so "2" becomes
        // "90后". Work times get the hours suffix, so "1.5" is shown followed by the hours string.
        // Every other type shows its values unchanged.
        if ("age".equals(SelectType)) {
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
        } else if ("worktime".equals(SelectType)) {
            for (int i = 0; i < commonContent.size(); i++) {
                mContent.add(commonContent.get(i) + getResources().getString(R.string.hours_title));
            }
        } else {
            for (int i = 0; i < commonContent.size(); i++) {
                mContent.add(commonContent.get(i));
            }
        }
        if (mAdapter != null) {
            mAdapter.setList(mContent);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        Intent intent;
        // Only the select list reports item clicks here, so the default case does nothing.
        switch (arg0.getId()) {
            case R.id.lv_common_select:
                if ("sex".equals(SelectType)) {
                    intent = new Intent();
                    intent.setClass(context, PerfectInformationFirstActivity.class);
                    // For sex, the raw and display lists hold the same strings, so the returned
                    // value equals the tapped label.
                    intent.putExtra("sex", commonContent.get(position));
                    // The class set on the intent does not decide where the result goes; it is
                    // delivered to whichever activity started this one for a result.
                    setResult(RESULT_OK, intent);
                    finish();
                } else if ("age".equals(SelectType)) {
                    intent = new Intent();
                    intent.setClass(context, PerfectInformationFirstActivity.class);
                    // Returns the code, not the label: tapping the second row ("90后") returns "2".
                    intent.putExtra("age", commonContent.get(position));
                    setResult(RESULT_OK, intent);
                    finish();
                } else if ("biaodi".equals(SelectType)) {
                    intent = new Intent();
                    // The biaodi choice is not returned; tapping any row opens the registration
                    // type screen and closes this one.
                    intent.setClass(context, CaseRegistrationTypeActivity.class);
                    startActivity(intent);
                    finish();
                } else if ("worktime".equals(SelectType)) {
                    intent = new Intent();
                    intent.setClass(context, DocumentWritingActivity.class);
                    // Returns the bare number, such as "1.5", without the hours suffix shown in
                    // the row.
                    intent.putExtra("worktime", commonContent.get(position));
                    setResult(RESULT_OK, intent);
                    finish();
                } else if ("lawyer_feedback".equals(SelectType)) {
                    intent = new Intent();
                    intent.setClass(context, LawyerFeedbackActivity.class);
                    intent.putExtra("feedback", commonContent.get(position));
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            default:
                break;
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

}
