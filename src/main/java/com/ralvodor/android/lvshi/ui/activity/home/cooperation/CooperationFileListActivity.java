/*
 * Shows a fixed list of record-transfer types and reports the user's pick. The last entry opens
 * BriefOtherActivity with cooperation and shift extras; any other entry is posted on RxBus as
 * second followed by the entry text. Either way the screen then finishes, and DemandListActivity
 * closes itself on seeing the second prefix.
 */
package com.ralvodor.android.lvshi.ui.activity.home.cooperation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.ui.activity.BaseActivity;
import com.ralvodor.android.lvshi.ui.activity.session.BriefOtherActivity;
import com.ralvodor.android.lvshi.utils.RxBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 调档列表页
 */
public class CooperationFileListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView tv_title;

    private ImageView iv_back;

    private ListView listView;

    /**
     * Backing list for the adapter and the source for onItemClick lookups; a ListView position is
     * the same as an index here.
     */
    private List<String> list = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cooperation_file_list);
        initView();
    }

    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        iv_back = findViewById(R.id.iv_back);
        listView = (ListView) findViewById(R.id.lv_type);
        tv_title.setText("调档类型");
        iv_back.setOnClickListener(this);
        listView.setAdapter(new ArrayAdapter(this, R.layout.item_common_list, getData()));
        listView.setOnItemClickListener(this);
    }

    /**
     * Appends the 14 entries to the field list instead of building a new one, so each call adds 14
     * more rows; initView calls it once.
     */
    private List<String> getData() {
        list.add("工商内档");
        list.add("工商外档");
        list.add("户籍信息");
        list.add("房产信息");
        list.add("婚姻信息");
        list.add("财产信息");
        list.add("案件信息");
        list.add("车辆信息");
        list.add("代为立案");
        list.add("领取案件相关材料");
        list.add("协助送达");
        list.add("会见当事人");
        list.add("代缴诉讼费用");
        list.add("其他");

        return list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the last row matches 其他 and goes to the brief page; tapping row 0 posts second
        // followed by that row's text, for example second工商内档.
        if (TextUtils.equals(list.get(position), "其他")) {
            startActivity(new Intent(this, BriefOtherActivity.class).putExtra("where", "cooperation").putExtra("cooperationType", "shift"));
            finish();
        } else {
            RxBus.getDefault().post("second" + list.get(position));
            finish();
        }
    }
}
