/*
 * Lets the user type a remark for the chat named by the chatGuid extra and sends it with the
 * lawyer_guid from shared preferences. Tapping the confirm text runs setRemark. It checks the
 * network, both ids and non-empty input, shows a loading dialog and posts the request on the io
 * scheduler, then handles the answer on the main thread. The back arrow and the back key share one
 * rule through checkHaveContent: unsaved text brings up a confirm dialog instead of closing, and
 * its OK button finishes the activity.
 */
package com.ralvodor.android.lvshi.ui.activity.home.cooperation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.javabean.CommonModel;
import com.ralvodor.android.lvshi.retrofit.CommonConsumer;
import com.ralvodor.android.lvshi.retrofit.RetrofitManager;
import com.ralvodor.android.lvshi.ui.activity.BaseActivity;
import com.ralvodor.android.lvshi.ui.view.dialog.MessageOrderDialog;
import com.ralvodor.android.lvshi.utils.CommonUtil;
import com.ralvodor.android.lvshi.utils.SharedPreferencesUtil;
import com.ralvodor.android.lvshi.utils.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;

/**
 * Description:设置备注
 */
public class SetRemarkActivity extends BaseActivity implements View.OnClickListener{
	private ImageView iv_back;
	private TextView tv_title,tv_send;
	private MessageOrderDialog mBackDialog;
	private EditText et_set_remark;
	/**
	 * Remark comes from the caller and serves only as the baseline for the unsaved-change check;
	 * setRemark needs both chatGuid and myGuid.
	 */
	private String Remark,chatGuid,myGuid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_remark);
		initView();
		initData();
	}


	private void initView() {
		iv_back=findViewById(R.id.iv_back);
		tv_title=findViewById(R.id.tv_title);
		tv_send=findViewById(R.id.tv_send);
		et_set_remark=findViewById(R.id.et_set_remark);
		
		// Built once here so both back paths reuse one dialog; onDestroy dismisses it if it is
		// still showing.
		mBackDialog = new MessageOrderDialog(context,getString(R.string.back_data_title), getString(R.string.cancel_title), getString(R.string.ok));
		mBackDialog.setListener(new MessageOrderDialog.OnOkClickListener() {
			@Override
			public void okClick() {
				finish();
			}
		});
		tv_send.setVisibility(View.VISIBLE);
		tv_send.setText("确认");
		iv_back.setOnClickListener(this);
		tv_send.setOnClickListener(this);
	}
	
	private void initData() {
		tv_title.setText(getString(R.string.remark_infomation));
		chatGuid=getIntent().getStringExtra("chatGuid");
		Remark=getIntent().getStringExtra("Remark");
		myGuid= SharedPreferencesUtil.get(this,"lawyer_guid", "");
		
	}

	/**
	 * True only when the field is non-empty and differs from Remark, so an empty field or the
	 * original value lets back close without asking.
	 */
	private boolean checkHaveContent() {
		boolean isNeedHit = false;
		String mLetterText=String.valueOf(et_set_remark.getText());
		if(!TextUtils.isEmpty(mLetterText)&&!mLetterText.equals(Remark)){
			isNeedHit =true;
		}
		return isNeedHit;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning without calling super skips the default back handling, so the screen stays
		// open; a press while the dialog already shows does nothing.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if(checkHaveContent()){
				if (mBackDialog == null || mBackDialog.isShowing()) {
					return false;
				} else {
					mBackDialog.show();
				}
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			if(checkHaveContent()){
				if (mBackDialog == null || mBackDialog.isShowing()) {
					return;
				} else {
					mBackDialog.show();
				}
				return;
			}
			this.finish();
			break;
		case R.id.tv_send:
			setRemark();
			break;
		}
	}
	
	private void setRemark() {
		if (!CommonUtil.isNetworkConnected(context)) {
			ToastHelper.showShort(getString(R.string.network_not_available_title));
			return;
		}
		// Missing ids end silently, with no toast, unlike the network and empty-input cases.
		if (TextUtils.isEmpty(chatGuid)) {
			return;
		}
		if (TextUtils.isEmpty(myGuid)) {
			return;
		}
		String sRemark = String.valueOf(et_set_remark.getText());
		if (TextUtils.isEmpty(sRemark)) {
			ToastHelper.showShort(getString(R.string.input_set_mark_hint_title));
			return;
		}

		showDialog();
		addSubscription(RetrofitManager.INSTANCE.getService().setRemarkByChatGuid(chatGuid,myGuid,sRemark).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new CommonConsumer<String>() {
					@Override
					public void onCustomNext(@NotNull CommonModel<? extends String> baseBean) {
						hideDialog();
						// State 0 closes the screen without result data; any other state keeps it
						// open and shows the server's description when there is one.
						if (baseBean.getState() == 0) {
							ToastHelper.showShort("设置备注成功");
							finish();
						} else {
							if (!TextUtils.isEmpty(baseBean.getDes())) {
								ToastHelper.showShort(baseBean.getDes());
							}
						}
					}
				}));
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mBackDialog!=null&&mBackDialog.isShowing()){
			mBackDialog.dismiss();
		}
	}

}
