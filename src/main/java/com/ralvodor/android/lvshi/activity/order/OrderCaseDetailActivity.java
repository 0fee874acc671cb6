/*
 * Shows one case read-only, using the same view ids as the OrderCaseActivity form but bound as
 * TextViews. All data comes from the Serializable map in the "map" extra, so there is no network
 * call, and the caller must supply that extra. The location is built by joining CaseP and CaseC
 * with a space. For example, "A" and "B" become "A B", and absent keys show as "null".
 */
package com.ralvodor.android.lvshi.activity.order;

import android.os.Bundle;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.activity.BaseActivity;

import java.util.Map;

public class OrderCaseDetailActivity extends BaseActivity {

	private TextView et_anyou;
	private TextView et_biaodi;
	private TextView et_miaoshu;
	private TextView et_suozaidi;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_order_case_detail;
	}

	@Override
	protected boolean hasActionBar() {
		return true;
	}

	@Override
	protected boolean hasBackButton() {
		return true;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		et_anyou = (TextView) findViewById(R.id.et_anyou);
		et_biaodi = (TextView) findViewById(R.id.et_biaodi);
		et_suozaidi =(TextView) findViewById(R.id.et_suozaidi);
		et_miaoshu = (TextView) findViewById(R.id.et_miaoshu);

		@SuppressWarnings("unchecked")
		Map<String, String> map = (Map<String, String>) getIntent().getSerializableExtra("map");
		et_anyou.setText(map.get("CaseTitle"));
		et_biaodi.setText(map.get("CaseBiaoDi"));
		et_suozaidi.setText(map.get("CaseP") + " " + map.get("CaseC"));
		et_miaoshu.setText(map.get("CaseDes"));
	}

}
