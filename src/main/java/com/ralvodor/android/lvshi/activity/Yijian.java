/*
 * Collects feedback from seven text fields and submits it as one request once the question field
 * holds non-whitespace text. addRemark builds a user-info string from an app label plus, when
 * logged in, the member guid and name separated by commas, and a content string in which the
 * question and each non-blank optional field appear as label, text and "、". The wait dialog stays
 * up until the server replies; state "0" shows the server message and closes the screen, while any
 * other state shows it and keeps the form.
 */
package com.ralvodor.android.lvshi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.ralvodor.android.lvshi.AppContext;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.api.ApiClient;
import com.ralvodor.android.lvshi.util.JSONUtil;
import com.ralvodor.android.lvshi.util.StringUtils;

import java.util.Map;

public class Yijian extends BaseActivity {
	private EditText question, answer, jisuanqi, biji, beiwang, faling, haiyao;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_yijian;
	}

	@Override
	protected boolean hasActionBar() {
		return true;
	}

	@Override
	protected boolean hasBackButton() {
		return true;
	}

	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		question = (EditText) findViewById(R.id.et_question);
		answer = (EditText) findViewById(R.id.et_answer);
		jisuanqi = (EditText) findViewById(R.id.et_jisuan);
		biji = (EditText) findViewById(R.id.et_biji);
		beiwang = (EditText) findViewById(R.id.et_beiwang);
		faling = (EditText) findViewById(R.id.et_faling);
		haiyao = (EditText) findViewById(R.id.et_haiyao);
		findViewById(R.id.btn_submit).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Trimming means a question made only of spaces is rejected with a toast
						// and nothing is sent.
						if (StringUtils.isEmpty(question.getText().toString()
								.trim())) {
							AppContext.showToast("问题不能为空");
						} else {
							addRemark();
						}

					}
				});
	}

	private void addRemark() {
		showWaitDialog();
		StringBuffer userInfo = new StringBuffer();
		userInfo.append("律兜律师端,");
		if (AppContext.instance().login) {
			userInfo.append(AppContext.instance().getLoginInfo()
					.getMemberGuid());
			userInfo.append(",");
			userInfo.append(AppContext.instance().getLoginInfo()
					.getMemberName());

		}
		// For example, question "A" and note "B" with the other fields blank give "问题，A、笔记，B、";
		// the question text itself is appended untrimmed.
		StringBuffer sb = new StringBuffer();
		sb.append("问题，");
		sb.append(question.getText().toString());
		sb.append("、");
		if (!StringUtils.isEmpty(answer.getText().toString().trim())) {
			sb.append("建议，");
			sb.append(answer.getText().toString());
			sb.append("、");
		}

		if (!StringUtils.isEmpty(jisuanqi.getText().toString().trim())) {
			sb.append("计算，");
			sb.append(jisuanqi.getText().toString());
			sb.append("、");
		}

		if (!StringUtils.isEmpty(biji.getText().toString().trim())) {
			sb.append("笔记，");
			sb.append(biji.getText().toString());
			sb.append("、");
		}

		if (!StringUtils.isEmpty(beiwang.getText().toString().trim())) {
			sb.append("备忘，");
			sb.append(beiwang.getText().toString());
			sb.append("、");
		}

		if (!StringUtils.isEmpty(faling.getText().toString().trim())) {
			sb.append("法条，");
			sb.append(faling.getText().toString());
			sb.append("、");
		}

		if (!StringUtils.isEmpty(haiyao.getText().toString().trim())) {
			sb.append("还想要的功能，");
			sb.append(haiyao.getText().toString());
			sb.append("、");
		}
		// User info is passed before the content; the response listener runs the hideWaitDialog
		// paired with showWaitDialog at the top of this method.
		ApiClient.addSysInfo(this, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				hideWaitDialog();
				Map<String, String> map = JSONUtil.getStringMap(response);
				if (map.get("state").toString().equals("0")) {
					AppContext.showToast(map.get("des") + "");
					finish();
				} else {
					AppContext.showToast(map.get("des") + "");
				}
			}
		}, userInfo.toString(), sb.toString());
	}

}
