/*
 * Shows a lawyer's own profile (phone, nickname, sex, age band, certification review status and
 * authenticated field) and sends taps to the screens that edit or view them. The lawyer GUID is
 * read from shared preferences once in onCreate. Every onResume starts three separate Retrofit
 * requests keyed by that GUID, each subscribed on the io scheduler, delivered on the main thread
 * and registered through addSubscription, so the labels are reloaded whenever the user returns
 * from a screen this one opened. The callbacks fill the text views and two pieces of shared state:
 * mAuthenticationInfo, which the certification-audit tap passes on, and the uncertified flag,
 * which decides whether the field row opens its dialog.
 */
package com.ralvodor.android.lvshi.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.bean.AuthenticationInfo;
import com.ralvodor.android.lvshi.javabean.AuthenticationBean;
import com.ralvodor.android.lvshi.javabean.AuthenticationFieldBean;
import com.ralvodor.android.lvshi.javabean.AuthenticationMamodel;
import com.ralvodor.android.lvshi.javabean.AuthenticationMmodel;
import com.ralvodor.android.lvshi.javabean.CommonModel;
import com.ralvodor.android.lvshi.javabean.LoginBean;
import com.ralvodor.android.lvshi.javabean.UserInfo;
import com.ralvodor.android.lvshi.retrofit.CommonConsumer;
import com.ralvodor.android.lvshi.retrofit.RetrofitManager;
import com.ralvodor.android.lvshi.ui.activity.BaseActivity;
import com.ralvodor.android.lvshi.ui.activity.modify.ModifyAgeActivity;
import com.ralvodor.android.lvshi.ui.activity.modify.ModifyNickNameActivity;
import com.ralvodor.android.lvshi.ui.activity.modify.ModifySexActivity;
import com.ralvodor.android.lvshi.ui.view.dialog.UncertifiedDialog;
import com.ralvodor.android.lvshi.utils.CommonUtil;
import com.ralvodor.android.lvshi.utils.MobclickAgentUtils;
import com.ralvodor.android.lvshi.utils.SharedPreferencesUtil;
import com.ralvodor.android.lvshi.utils.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;

/**
 * @Description:个人信息页面
 */
public class PersonalInformationActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView iv_back;
	private TextView tv_title;

	private TextView tv_personal_nickname;
	private TextView tv_personal_sex;
	private TextView tv_personal_age;
	private TextView tv_authentication_field;

	private TextView tv_certification_audit;

	private TextView tv_personal_phone;

	private RelativeLayout rl_personal_nickname;
	private RelativeLayout rl_personal_sex;
	private RelativeLayout rl_personal_age;
	private RelativeLayout rl_certification_audit;
	private RelativeLayout rl_authentication_field;
	/**
	 * Starts empty and is set once in onCreate. An empty GUID makes both authentication requests
	 * return before calling the server, but getPersonalInformation still sends it.
	 */
	private String lawyerGuid = "";
	private UncertifiedDialog uncertifiedDialog;
	/**
	 * Reset to false at the start of every field response and set true only when that response
	 * carries a non-empty dictName. While it is false, tapping the field row opens
	 * uncertifiedDialog.
	 */
	private boolean uncertified = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_information);
		lawyerGuid = SharedPreferencesUtil.get(context, "lawyer_guid", "");
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The three requests start in this order, but their responses arrive independently. Each
		// authentication request calls showDialog and hides the loading dialog in its own
		// callback.
		getAuthenticationField();
		getAuthenticationData();
		getPersonalInformation();
	}

	/**
	 * Fetches the user record without the offline or empty-GUID checks the other two requests
	 * make, and without the loading dialog. On state 0 it fills phone, nickname, sex and age;
	 * otherwise it toasts the server's description if there is one.
	 */
	private void getPersonalInformation() {
		addSubscription(RetrofitManager.INSTANCE.getService().fetchUserInfo(lawyerGuid).
				subscribeOn(Schedulers.io()).
				observeOn(AndroidSchedulers.mainThread()).subscribeWith(new CommonConsumer<LoginBean>() {
			@Override
			public void onCustomNext(@NotNull CommonModel<? extends LoginBean> model) {
				int state = model.getState();
				if (state == 0) {
					LoginBean lvshiBean = model.getData();
					if (lvshiBean != null) {
						UserInfo userInfo = lvshiBean.getUserInfo();
						tv_personal_phone.setText(userInfo.getMemberMoblie());
						//会员名称
						tv_personal_nickname.setText(userInfo.getMemberName());
						//性别
						String memberSex = userInfo.getMemberSex();
						// Sex is stored as a GUID. A case-insensitive match with this one shows 女;
						// any other value, including null, shows 男.
						if ("0858FAD1-30D9-4ABE-9D72-867F907BB8AD".equalsIgnoreCase(memberSex)) {
							tv_personal_sex.setText("女");
						} else {
							tv_personal_sex.setText("男");
						}

						//年龄
						String memberAge = userInfo.getMemberAge();
						// The age code "0" to "6" becomes a band label, e.g. "3" shows 80后, and
						// both "0" and "2" show 90后. An empty or unlisted code leaves the view's
						// previous text in place.
						if (!TextUtils.isEmpty(memberAge)) {
							if ("0".equals(memberAge)) {
								tv_personal_age.setText("90后");
							} else if ("1".equals(memberAge)) {
								tv_personal_age.setText("00后");
							} else if ("2".equals(memberAge)) {
								tv_personal_age.setText("90后");
							} else if ("3".equals(memberAge)) {
								tv_personal_age.setText("80后");
							} else if ("4".equals(memberAge)) {
								tv_personal_age.setText("70后");
							} else if ("5".equals(memberAge)) {
								tv_personal_age.setText("60后");
							} else if ("6".equals(memberAge)) {
								tv_personal_age.setText("夕阳红");
							}
						}
					}

				} else {
					String des = model.getDes();
					if (!TextUtils.isEmpty(des)) {
						ToastHelper.showShort(des);
					}
				}
			}
		}));
	}


	/**
	 * Binds the views and makes this activity the click listener for the back control and the five
	 * rows. The dialog is built once here and reused by every tap on the field row.
	 */
	private void initView() {
		// The qmui_topbar id is looked up as an ImageView and acts as the back button that onClick
		// finishes on.
		iv_back = findViewById(R.id.qmui_topbar);
		tv_title = findViewById(R.id.tv_title);
		tv_personal_phone = findViewById(R.id.tv_personal_phone);
		rl_personal_nickname = findViewById(R.id.rl_personal_nickname);
		rl_personal_sex = findViewById(R.id.rl_personal_sex);
		rl_personal_age = findViewById(R.id.rl_personal_age);
		rl_certification_audit = findViewById(R.id.rl_certification_audit);
		tv_personal_nickname = findViewById(R.id.tv_personal_nickname);
		tv_personal_sex = findViewById(R.id.tv_personal_sex);
		tv_personal_age = findViewById(R.id.tv_personal_age);
		tv_certification_audit = findViewById(R.id.tv_certification_audit);
		rl_authentication_field = findViewById(R.id.rl_authentication_field);
		tv_authentication_field = findViewById(R.id.tv_authentication_field);
		tv_title.setText(R.string.personal_data_title);
		iv_back.setOnClickListener(this);
		rl_personal_nickname.setOnClickListener(this);
		rl_personal_sex.setOnClickListener(this);
		rl_personal_age.setOnClickListener(this);
		rl_certification_audit.setOnClickListener(this);
		rl_authentication_field.setOnClickListener(this);
		uncertifiedDialog = new UncertifiedDialog(context);
	}

	@Override
	public void onClick(View view) {
		// The nickname, sex and age rows open their edit screens. Only the nickname screen gets
		// the current value, as extra MemberName, and only when the label is not empty.
		switch (view.getId()) {
			case R.id.qmui_topbar:
				finish();
				break;
			case R.id.rl_personal_nickname:
				Intent mainIntent = new Intent();
				mainIntent.setClass(context, ModifyNickNameActivity.class);
				String have_machine_name = String
						.valueOf(tv_personal_nickname.getText());
				if (!TextUtils.isEmpty(have_machine_name)) {
					mainIntent.putExtra("MemberName", have_machine_name);
				}
				startActivity(mainIntent);
				break;
			case R.id.rl_personal_sex:
				Intent intent = new Intent(context,
						ModifySexActivity.class);
				startActivity(intent);
				break;
			case R.id.rl_personal_age:
				Intent main_age_Intent = new Intent(context, ModifyAgeActivity.class);
				startActivity(main_age_Intent);
				break;
			// Passes mAuthenticationInfo from the last successful authentication response, which
			// is null if none has arrived yet. Also passes the displayed name, the sex label and
			// an age code.
			case R.id.rl_certification_audit:
				Intent intent3 = new Intent();
				intent3.setClass(context,
						CertificationAuditActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("AuthenticationInfo", mAuthenticationInfo);
				intent3.putExtras(bundle);
				String Name = String.valueOf(tv_personal_nickname.getText());
				intent3.putExtra("Name", Name);
				String Sex = String.valueOf(tv_personal_sex.getText());
				intent3.putExtra("Sex", Sex);
				String Age = String.valueOf(tv_personal_age.getText());
				// Turns the displayed band label back into the code that getPersonalInformation
				// maps from, e.g. 80后 becomes "3" and 90后 becomes "2". Any other label is sent
				// unchanged.
				if (!TextUtils.isEmpty(Age)) {
					if ("90后".equals(Age)) {
						//2
						Age = "2";
					} else if ("00后".equals(Age)) {
						//1
						Age = "1";
					} else if ("90后".equals(Age)) {
						//2
						Age = "2";
					} else if ("80后".equals(Age)) {
						//3
						Age = "3";
					} else if ("70后".equals(Age)) {
						//4
						Age = "4";
					} else if ("60后".equals(Age)) {
						//5
						Age = "5";
					} else if ("夕阳红".equals(Age)) {
						//6
						Age = "6";
					}
				}
				intent3.putExtra("MemberAge", Age);
				startActivity(intent3);
				break;
			case R.id.rl_authentication_field:
				// Logs an analytics event with this id on every tap. It then shows the dialog only
				// while uncertified is false and the dialog is not already showing.
				MobclickAgentUtils.onEvent(context,
						"al30407");
				if (!uncertified && uncertifiedDialog != null && !uncertifiedDialog
						.isShowing()) {
					uncertifiedDialog.show();
				}
				break;
			default:
				break;
		}
	}


	/**
	 * Replaced by a fresh object on each successful authentication response, so values from an
	 * earlier response never carry over. It stays null until the first success.
	 */
	private AuthenticationInfo mAuthenticationInfo;//认证信息实体类

	/**
	 * @Description : 实名认证页面数据
	 */
	private void getAuthenticationData() {
		// When offline it toasts and returns. When the GUID is empty it returns silently, unlike
		// getAuthenticationField, which toasts an error in that case.
		if (!CommonUtil.isNetworkConnected(context)) {
			ToastHelper.showShort(getString(R.string.network_not_available_title));
			return;
		}
		if (TextUtils.isEmpty(lawyerGuid)) {
			return;
		}
		showDialog();
		addSubscription(RetrofitManager.INSTANCE.getService().authentication(lawyerGuid).
				subscribeOn(Schedulers.io()).
				observeOn(AndroidSchedulers.mainThread()).subscribeWith(new CommonConsumer<AuthenticationBean>() {
			@Override
			public void onCustomNext(@NotNull CommonModel<? extends AuthenticationBean> t) {
				// The loading dialog is hidden before the state check, so a non-zero state also
				// dismisses it. Apart from that, a non-zero state changes nothing: the previous
				// info and the audit label stay as they were.
				hideDialog();
				int state = t.getState();
				if (state == 0) {
					// Each property is copied only when the server value is non-empty. A blank
					// value leaves that property as the new AuthenticationInfo constructs it.
					mAuthenticationInfo = new AuthenticationInfo();
					AuthenticationBean mDatas = t.getData();
					if (mDatas != null) {
						// The personal-details part carries MemberPower, which later sets the
						// review label. The part read below carries the ID card, industry,
						// workplace, field, good-at and bank values.
						AuthenticationMmodel mmodel = mDatas.getMmodel();
						if (mmodel != null) {
							if (!TextUtils.isEmpty(mmodel.getMemberPersonalPic())) {
								mAuthenticationInfo
										.setMemberPersonalPic(mmodel
												.getMemberPersonalPic());
							}

							if (!TextUtils.isEmpty(mmodel.getMemberRealName())) {
								mAuthenticationInfo
										.setMemberRealName(mmodel
												.getMemberRealName());
							}
							if (!TextUtils.isEmpty(mmodel.getMemberCode())) {
								mAuthenticationInfo
										.setMemberCode(mmodel
												.getMemberCode());
							}
							if (!TextUtils.isEmpty(mmodel.getMemberEmail())) {
								mAuthenticationInfo
										.setMemberEmail(mmodel
												.getMemberEmail());
							}
							if (!TextUtils.isEmpty(mmodel.getMemberProvince())) {
								mAuthenticationInfo
										.setMemberProvince(mmodel
												.getMemberProvince());
							}
							if (!TextUtils.isEmpty(mmodel.getMemberCity())) {
								mAuthenticationInfo
										.setMemberCity(mmodel.getMemberCity());
							}
							if (!TextUtils.isEmpty(mmodel.getMemberArea())) {
								mAuthenticationInfo
										.setMemberArea(mmodel.getMemberArea());
							}
							if (!TextUtils.isEmpty(mmodel.getMemberPower())) {
								mAuthenticationInfo
										.setMemberPower(mmodel
												.getMemberPower());
							}
							if (!TextUtils.isEmpty(mmodel.getMemberAddress())) {
								mAuthenticationInfo
										.setMemberAddress(mmodel
												.getMemberAddress());
							}
						}

						AuthenticationMamodel mamodel = mDatas.getMamodel();
						if (mamodel != null) {
							if (!TextUtils.isEmpty(mamodel.getIDCardFront())) {
								mAuthenticationInfo.setIDCardFront(mamodel
										.getIDCardFront());
							}

							if (!TextUtils.isEmpty(mamodel.getIDCardFace())) {
								mAuthenticationInfo.setIDCardFace(mamodel
										.getIDCardFace());
							}

							if (!TextUtils.isEmpty(mamodel
									.getLawIndustryNumber())) {
								mAuthenticationInfo.setLawIndustryNumber(mamodel
										.getLawIndustryNumber());
							}

							if (!TextUtils.isEmpty(mamodel.getLawIndustryPic())) {
								mAuthenticationInfo.setLawIndustryPic(mamodel
										.getLawIndustryPic());
							}

							if (!TextUtils.isEmpty(mamodel
									.getLawWorkCompanyName())) {
								mAuthenticationInfo
										.setLawWorkCompanyName(mamodel
												.getLawWorkCompanyName());
							}

							if (!TextUtils.isEmpty(mamodel
									.getProfessionalField())) {
								mAuthenticationInfo
										.setProfessionalField(mamodel
												.getProfessionalField());
							}
							if (!TextUtils.isEmpty(mamodel.getGoodAt())) {
								mAuthenticationInfo
										.setGoodAt(mamodel.getGoodAt());
							}
							if (!TextUtils.isEmpty(mamodel.getLawBankNo())) {
								mAuthenticationInfo.setLawBankNo(mamodel
										.getLawBankNo());
							}
						}
					}
					// The review label follows MemberPower: one GUID shows 已通过, a second shows
					// 未通过, and any other value, including an empty one, shows 审核中.
					if (mAuthenticationInfo != null) {
						if (!TextUtils.isEmpty(mAuthenticationInfo
								.getMemberPower())) {
							if ("54E15572-A23F-4C43-8F7E-4B23D03C3583"
									.equalsIgnoreCase(mAuthenticationInfo
											.getMemberPower())) {
								tv_certification_audit.setText("已通过");
							} else if ("BA56D853-ED41-4146-B31C-BF89EAA7F811"
									.equalsIgnoreCase(mAuthenticationInfo
											.getMemberPower())) {
								tv_certification_audit.setText("未通过");
							} else {
								tv_certification_audit.setText("审核中");
							}
						} else {
							tv_certification_audit.setText("审核中");
						}
					}
				}
			}
		}));


	}


	/**
	 * Toasts when offline and also toasts an error when the GUID is empty, then shows the loading
	 * dialog until the response callback hides it.
	 */
	private void getAuthenticationField() {
		if (!CommonUtil.isNetworkConnected(context)) {
			ToastHelper.showShort(getString(R.string.network_not_available_title));
			return;
		}
		if (TextUtils.isEmpty(lawyerGuid)) {
			ToastHelper.showShort(getString(R.string.lawyer_info_error));
			return;
		}
		showDialog();
		addSubscription(RetrofitManager.INSTANCE.getService().getAuthenticationField(lawyerGuid).
				subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
				subscribeWith(new CommonConsumer<AuthenticationFieldBean>() {
					@Override
					public void onCustomNext(@NotNull CommonModel<? extends AuthenticationFieldBean> data) {
						hideDialog();
						// Reset before the response is inspected, and the label is made visible
						// whatever the outcome. A null reply, a non-zero state, missing data or an
						// empty dictName all show the uncertified string and keep the flag false,
						// so the row keeps opening the dialog.
						uncertified = false;
						tv_authentication_field.setVisibility(View.VISIBLE);
						if (data == null) {
							tv_authentication_field.setText(getString(R.string.uncertified));
							return;
						}
						int state = data.getState();
						if (state == 0) {
							AuthenticationFieldBean mResults = data
									.getData();
							if (mResults != null) {
								String dictName = mResults.getDictName();
								if (!TextUtils.isEmpty(dictName)) {
									uncertified = true;
									tv_authentication_field
											.setText(dictName);
								} else {
									tv_authentication_field
											.setText(getString(R.string.uncertified));
								}
							} else {
								tv_authentication_field.setText(getString(R.string.uncertified));
							}
						} else {
							tv_authentication_field.setText(getString(R.string.uncertified));
						}
					}
				}));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the field dialog if it is open and hides the loading dialog, which each
		// authentication request shows and only its own callback hides.
		if (uncertifiedDialog != null && uncertifiedDialog.isShowing()) {
			uncertifiedDialog.dismiss();
		}
		hideDialog();
	}
}
