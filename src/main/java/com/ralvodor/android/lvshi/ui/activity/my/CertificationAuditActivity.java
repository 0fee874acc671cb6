/*
 * Shows a lawyer's certification record passed in by the caller and lets the user resubmit it for
 * audit after editing. onCreate reads the stored mobile number, binds views and dialogs, copies
 * the intent data into mParentData and a working copy mModifyData, then fills the views. Stored
 * images are downloaded on background threads, and their local paths come back through rHandler.
 * These paths are written into both objects, so they compare equal until an editor replaces them.
 * Editor pages return values through onActivityResult into mModifyData. checkViewContent compares
 * the two objects to decide whether leaving needs confirmation, and submitAudit validates
 * mModifyData and sends it, with the reply handled again by rHandler.
 */
package com.ralvodor.android.lvshi.ui.activity.my;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.ralvodor.android.lvshi.App;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.bean.AuthenticationInfo;
import com.ralvodor.android.lvshi.bean.IDCardInformation;
import com.ralvodor.android.lvshi.bean.LawIndustryInformation;
import com.ralvodor.android.lvshi.httputils.HttpRequestUtil;
import com.ralvodor.android.lvshi.ui.activity.BaseActivity;
import com.ralvodor.android.lvshi.ui.activity.modify.ModifyEmailActivity;
import com.ralvodor.android.lvshi.ui.activity.modify.ModifyGoodAtActivity;
import com.ralvodor.android.lvshi.ui.activity.modify.ModifyHeadPicActivity;
import com.ralvodor.android.lvshi.ui.activity.modify.ModifyIDCardActivity;
import com.ralvodor.android.lvshi.ui.activity.modify.ModifyLawIndustryActivity;
import com.ralvodor.android.lvshi.ui.activity.modify.ModifyLawWorkCompanyNameActivity;
import com.ralvodor.android.lvshi.ui.activity.modify.ModifyProfessionalFieldActivity;
import com.ralvodor.android.lvshi.ui.activity.modify.ModifyRealNameActivity;
import com.ralvodor.android.lvshi.ui.view.dialog.CityPopupWindow;
import com.ralvodor.android.lvshi.ui.view.dialog.CustomerDialog;
import com.ralvodor.android.lvshi.ui.view.dialog.MessageOrderDialog;
import com.ralvodor.android.lvshi.utils.CommonUtil;
import com.ralvodor.android.lvshi.utils.DownLoadImageService;
import com.ralvodor.android.lvshi.utils.SharedPreferencesUtil;
import com.ralvodor.android.lvshi.utils.ToastHelper;
import com.ralvodor.android.lvshi.utils.myinteface.ImageDownLoadCallBack;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 认证资料审核
 */
public class CertificationAuditActivity extends BaseActivity implements View.OnClickListener {

	// 标题
	private TextView tv_title;
	// 返回标识
	private ImageView iv_back;
	// 个人头像
	private RelativeLayout rl_personal_headpic;
	// 真实姓名
	private RelativeLayout rl_personal_realname;
	// 身份证号码默认身份证正反面
	private RelativeLayout rl_personal_idcard;
	// 律师执业证号
	private RelativeLayout rl_personal_lawyer_registration_number;
	// 执业律所
	private RelativeLayout rl_personal_law_firm;
	// 专业领域
	private RelativeLayout rl_personal_professional_field;
	// 擅长业务
	private RelativeLayout rl_personal_especially_good_at;
	// 邮箱
	private RelativeLayout rl_personal_email;
	// 所在地区
	private RelativeLayout rl_personal_region;

	// 头像
	private ImageView iv_personal_headpic;
	// 真实姓名
	private TextView tv_personal_realname;
	// 身份证号码
	private TextView tv_personal_idcard;
	// 律师执业证号
	private TextView tv_personal_lawyer_registration_number;
	// 执业律所
	private TextView tv_personal_law_firm;
	// 专业领域
	private TextView tv_personal_professional_field;
	// 专长标签
	private TextView tv_personal_especially_good_at;
	// 邮箱
	private TextView tv_personal_email;
	// 所在地区
	private TextView tv_personal_region;

	/**
	 * In setViewContent each branch makes exactly one of these three visible, and the modify
	 * dialog's OK then swaps the modify button for the submit button.
	 */
	private TextView tv_modify_data;
	private TextView tv_submit_audit;
	private TextView tv_in_audit;

	// 修改资料提示
	private MessageOrderDialog mModifyDataDialog;
	// 返回提示
	private MessageOrderDialog mBackDialog;
	// 加载等待
	private Dialog mLoadDialog;
	// 省市区选择
	private CityPopupWindow cityPopup;

	/**
	 * Request codes for editor pages and message codes for rHandler. The message codes must stay
	 * distinct from each other and from App.AUTHENTICATION_SUBMIT.
	 */
	private final static int HEADPIC_TAG = 1010;
	private final static int HEADPIC_SUCCESS_TAG = 1011;
	private final static int HEADPIC_FAIL_TAG = 1012;

	private final static int REALNAME_TAG = 1013;

	private final static int IDCARDFRONT_SUCCESS_TAG = 1014;
	private final static int IDCARDFACE_SUCCESS_TAG = 1015;
	private final static int IDCARD_TAG = 1016;

	private final static int LAWINDUSTRY_TAG = 1017;
	private final static int LAWWORKCOMPANYNAME_TAG = 1018;
	private final static int PROFESSIONALFIELD_TAG = 1019;
	private final static int GOODAT_TAG = 1020;
	private final static int EMAIL_TAG = 1021;

	private final static int LAWINDUSTRY_SUCCESS_TAG = 1022;

	/**
	 * Stays false until the user confirms mModifyDataDialog. onClick opens editor pages only while
	 * it is true, and nothing in this class sets it back to false.
	 */
	private boolean isModify = false;
	/**
	 * Read from shared preferences under "lawyer_mobile" in onCreate, with empty as the default.
	 * It is passed to every image download, to several editor pages and to the submit request.
	 */
	private String memberMoblie = "";

	/**
	 * These three come from string extras of the starting intent and are never shown or edited
	 * here. They are forwarded unchanged to authenticationSubmit and are null when the extra is
	 * absent, as getStringExtra returns.
	 */
	private String Name = "";
	private String Sex = "";
	private String MemberAge = "";

	/**
	 * The record as received. Its image fields are overwritten with the downloaded local paths, so
	 * checkViewContent does not count those images as changed.
	 */
	private AuthenticationInfo mParentData;
	// 修改后个人资料
	private AuthenticationInfo mModifyData;

	/**
	 * The order matters: initView binds the views that setViewContent writes to, and getParentData
	 * must fill mParentData and create mModifyData before setViewContent reads and copies them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_certification_audit);
		// This is read before setViewContent starts the downloads, which pass the number to
		// DownLoadImageService.
		memberMoblie = SharedPreferencesUtil.get(CertificationAuditActivity.this, "lawyer_mobile", "");

		initView();

		getParentData();

		setViewContent();
	}

	/**
	 * 获取父页面数据
	 */
	private void getParentData() {
		// The starting intent must carry extras with "AuthenticationInfo". mModifyData starts
		// empty, and later only receives fields that setViewContent finds non-empty in the
		// original.
		mParentData = (AuthenticationInfo) getIntent().getExtras().getSerializable("AuthenticationInfo");
		mModifyData = new AuthenticationInfo();

		// The bank number and address are never displayed or edited. They are carried into the
		// copy only so that submitAudit can send them back, and a null bank number is sent as an
		// empty string.
		mModifyData.setLawBankNo(mParentData.getLawBankNo() == null ? "" : mParentData.getLawBankNo());

		mModifyData.setMemberAddress(mParentData.getMemberAddress());

		Name = getIntent().getStringExtra("Name");
		Sex = getIntent().getStringExtra("Sex");
		MemberAge = getIntent().getStringExtra("MemberAge");
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		iv_back = findViewById(R.id.iv_back);
		tv_title = findViewById(R.id.tv_title);

		rl_personal_headpic = findViewById(R.id.rl_personal_headpic);
		rl_personal_realname = findViewById(R.id.rl_personal_realname);
		rl_personal_idcard = findViewById(R.id.rl_personal_idcard);
		rl_personal_lawyer_registration_number = findViewById(R.id.rl_personal_lawyer_registration_number);
		rl_personal_law_firm = findViewById(R.id.rl_personal_law_firm);
		rl_personal_professional_field = findViewById(R.id.rl_personal_professional_field);

		rl_personal_especially_good_at = findViewById(R.id.rl_personal_especially_good_at);
		rl_personal_email = findViewById(R.id.rl_personal_email);

		rl_personal_region = findViewById(R.id.rl_personal_region);

		iv_personal_headpic = findViewById(R.id.iv_personal_headpic);
		tv_personal_realname = findViewById(R.id.tv_personal_realname);
		tv_personal_idcard = findViewById(R.id.tv_personal_idcard);
		tv_personal_lawyer_registration_number = findViewById(R.id.tv_personal_lawyer_registration_number);
		tv_personal_law_firm = findViewById(R.id.tv_personal_law_firm);
		tv_personal_professional_field = findViewById(R.id.tv_personal_professional_field);

		tv_personal_especially_good_at = findViewById(R.id.tv_personal_especially_good_at);
		tv_personal_email = findViewById(R.id.tv_personal_email);
		tv_personal_region = findViewById(R.id.tv_personal_region);

		tv_modify_data = findViewById(R.id.tv_modify_data);
		tv_submit_audit = findViewById(R.id.tv_submit_audit);
		tv_in_audit = findViewById(R.id.tv_in_audit);

		// The title text comes from resources. Each field row and the two action buttons below
		// share this activity as their click listener, and onClick dispatches on the view id.
		tv_title.setText(context.getResources().getString(R.string.certification_audit_title));

		iv_back.setOnClickListener(this);

		rl_personal_headpic.setOnClickListener(this);

		rl_personal_realname.setOnClickListener(this);

		rl_personal_idcard.setOnClickListener(this);
		rl_personal_lawyer_registration_number.setOnClickListener(this);

		rl_personal_law_firm.setOnClickListener(this);
		rl_personal_professional_field.setOnClickListener(this);
		rl_personal_especially_good_at.setOnClickListener(this);
		rl_personal_email.setOnClickListener(this);
		rl_personal_region.setOnClickListener(this);
		tv_modify_data.setOnClickListener(this);
		tv_submit_audit.setOnClickListener(this);

		// The confirm dialog for editing. Its OK handler enables editing for the rest of this
		// page's life and replaces the modify button with the submit button.
		mModifyDataDialog = new MessageOrderDialog(context, context.getResources().getString(R.string.modify_prompt_title),
				context.getResources().getString(R.string.certification_audit_modify_title),
				context.getResources().getString(R.string.cancel_title), context.getResources().getString(R.string.ok));
		mModifyDataDialog.setListener(new MessageOrderDialog.OnOkClickListener() {

			@Override
			public void okClick() {
				isModify = true;
				tv_modify_data.setVisibility(View.GONE);
				tv_submit_audit.setVisibility(View.VISIBLE);
			}
		});

		// Shown by the back icon or the back key only when checkViewContent reports unsaved
		// changes. OK closes the page and discards mModifyData.
		mBackDialog = new MessageOrderDialog(context, context.getResources().getString(R.string.back_data_title),
				context.getResources().getString(R.string.cancel_title), context.getResources().getString(R.string.ok));
		mBackDialog.setListener(new MessageOrderDialog.OnOkClickListener() {

			@Override
			public void okClick() {
				CertificationAuditActivity.this.finish();
			}
		});
		// 加载等待
		if (mLoadDialog == null) {
			// Created once and shown by submitAudit. It is dismissed when rHandler receives the
			// submit reply, or in onDestroy.
			mLoadDialog = new CustomerDialog(context, getResources().getString(R.string.loading_data_upload_title));
		}

		// 地址选择
		if (cityPopup == null) {
			cityPopup = new CityPopupWindow((CertificationAuditActivity.this));
			// The popup reports the user's pick through this handler. Only messages with what
			// equal to 17 are read, using the bundle keys province, city and area.
			cityPopup.mHandler = new Handler() {
				@SuppressLint("HandlerLeak")
				@Override
				public void handleMessage(Message msg) {
					// 获取地址
					if (msg.what == 17) {
						Bundle bundle = msg.getData();
						// Each non-empty part is stored in mModifyData and appended, with a comma
						// before city and area. For example, province "A", city "B" and area "C"
						// give "A,B,C", the same form that checkViewContent builds for its
						// comparison.
						String arr = "";
						if (!TextUtils.isEmpty(bundle.getString("province"))) {
							String prov = bundle.getString("province");
							if (mModifyData != null) {
								mModifyData.setMemberProvince(prov);
							}
							arr += prov;
						}
						if (!TextUtils.isEmpty(bundle.getString("city"))) {
							String city = bundle.getString("city");
							if (mModifyData != null) {
								mModifyData.setMemberCity(city);
							}
							arr += "," + city;
						}
						if (!TextUtils.isEmpty(bundle.getString("area"))) {
							String area = bundle.getString("area");
							if (mModifyData != null) {
								mModifyData.setMemberArea(area);
							}
							arr += "," + area;
						}

						// submitAudit checks this label, not mModifyData, to decide whether a
						// region was given.
						tv_personal_region.setText(arr);
					}
				}
			};
		}
	}

	/**
	 * 控件赋值
	 */
	private void setViewContent() {
		// When no record was passed in, every view keeps its layout default and mModifyData stays
		// empty.
		if (mParentData != null) {
			// The button state depends on MemberPower. An empty value, or any value other than the
			// two listed, shows the in-audit label, while either listed value (compared
			// case-insensitively) shows the modify button. isAuditIn applies the same test.
			if (TextUtils.isEmpty(mParentData.getMemberPower())) {
				tv_modify_data.setVisibility(View.GONE);
				tv_submit_audit.setVisibility(View.GONE);
				tv_in_audit.setVisibility(View.VISIBLE);
			} else {
				if ("54E15572-A23F-4C43-8F7E-4B23D03C3583".equalsIgnoreCase(mParentData.getMemberPower())
						|| "BA56D853-ED41-4146-B31C-BF89EAA7F811".equalsIgnoreCase(mParentData.getMemberPower())) {
					tv_modify_data.setVisibility(View.VISIBLE);
					tv_submit_audit.setVisibility(View.GONE);
					tv_in_audit.setVisibility(View.GONE);
				} else {
					tv_modify_data.setVisibility(View.GONE);
					tv_submit_audit.setVisibility(View.GONE);
					tv_in_audit.setVisibility(View.VISIBLE);
				}
			}

			// 头像
			if (!TextUtils.isEmpty(mParentData.getMemberPersonalPic())) {
				// The stored picture name is appended to the image host prefix, and the download
				// saves the image under the given local file name. With no picture, the default
				// drawable is shown and the copy's picture stays unset, so submitAudit will ask
				// for one.
				String MemberPersonalPicUrl = "https://img.photohost.example/" + mParentData.getMemberPersonalPic();
				onHeadPicDownLoad(MemberPersonalPicUrl, "MemberPersonalPic.jpg");
			} else {
				Glide.with(CertificationAuditActivity.this).load(R.drawable.icon_default_lawyer_headpic).into(iv_personal_headpic);
			}

			// Each text field is copied to mModifyData only when it is non-empty. An empty
			// original leaves the copy's field null, and submitAudit then stops at the first such
			// field.
			if (!TextUtils.isEmpty(mParentData.getMemberRealName())) {
				tv_personal_realname.setText(mParentData.getMemberRealName());
				if (mModifyData != null) {
					mModifyData.setMemberRealName(mParentData.getMemberRealName());
				}
			}
			if (!TextUtils.isEmpty(mParentData.getMemberCode())) {
				tv_personal_idcard.setText(mParentData.getMemberCode());
				if (mModifyData != null) {
					mModifyData.setMemberCode(mParentData.getMemberCode());
				}
			}
			// 身份证正反面
			if (!TextUtils.isEmpty(mParentData.getIDCardFront())) {
				String IDCardFrontUrl = "https://img.photohost.example/" + mParentData.getIDCardFront();
				onIDCardFrontDownLoad(IDCardFrontUrl, "IDCardFront.jpg");
			}
			if (!TextUtils.isEmpty(mParentData.getIDCardFace())) {
				String IDCardFaceUrl = "https://img.photohost.example/" + mParentData.getIDCardFace();
				onIDCardFaceDownLoad(IDCardFaceUrl, "IDCardFace.jpg");
			}
			// 执业证号码
			if (!TextUtils.isEmpty(mParentData.getLawIndustryNumber())) {
				tv_personal_lawyer_registration_number.setText(mParentData.getLawIndustryNumber());
				if (mModifyData != null) {
					mModifyData.setLawIndustryNumber(mParentData.getLawIndustryNumber());
				}
			}
			// 律师执业证图片
			if (!TextUtils.isEmpty(mParentData.getLawIndustryPic())) {
				String LawIndustryPicUrl = "https://img.photohost.example/" + mParentData.getLawIndustryPic();
				// Like the ID card images, this picture is not displayed. Only its local path is
				// stored when the download succeeds.
				onLawIndustryDownLoad(LawIndustryPicUrl, "LawIndustryPic.jpg");
			}

			// 执业律所
			if (!TextUtils.isEmpty(mParentData.getLawWorkCompanyName())) {
				tv_personal_law_firm.setText(mParentData.getLawWorkCompanyName());
				if (mModifyData != null) {
					mModifyData.setLawWorkCompanyName(mParentData.getLawWorkCompanyName());
				}
			}
			// 专业领域
			if (!TextUtils.isEmpty(mParentData.getProfessionalField())) {
				tv_personal_professional_field.setText(mParentData.getProfessionalField());
				if (mModifyData != null) {
					mModifyData.setProfessionalField(mParentData.getProfessionalField());
				}
			}

			// 擅长业务
			if (!TextUtils.isEmpty(mParentData.getGoodAt())) {
				tv_personal_especially_good_at.setText(mParentData.getGoodAt());
				if (mModifyData != null) {
					mModifyData.setGoodAt(mParentData.getGoodAt());
				}
			}
			// 邮箱
			if (!TextUtils.isEmpty(mParentData.getMemberEmail())) {
				tv_personal_email.setText(mParentData.getMemberEmail());
				if (mModifyData != null) {
					mModifyData.setMemberEmail(mParentData.getMemberEmail());
				}
			}

			// The parts are joined with spaces for display. For example, province "P", city "C"
			// and area "A" show "P C A", and a missing part is skipped without adding its space.
			String region = "";
			if (!TextUtils.isEmpty(mParentData.getMemberProvince())) {
				region += mParentData.getMemberProvince();
				if (mModifyData != null) {
					mModifyData.setMemberProvince(mParentData.getMemberProvince());
				}
			}
			if (!TextUtils.isEmpty(mParentData.getMemberCity())) {
				region += " " + mParentData.getMemberCity();
				if (mModifyData != null) {
					mModifyData.setMemberCity(mParentData.getMemberCity());
				}
			}
			if (!TextUtils.isEmpty(mParentData.getMemberArea())) {
				region += " " + mParentData.getMemberArea();
				if (mModifyData != null) {
					mModifyData.setMemberArea(mParentData.getMemberArea());
				}
			}
			// 地区
			tv_personal_region.setText(region);
		}
	}

	/**
	 * 根据URL下载身份证正面图片
	 */
	private void onIDCardFrontDownLoad(String MemberImgUrl, String ImgName) {
		// The service is run as a Runnable on a new thread, and its success is relayed as a
		// message to rHandler with the local path in obj, so the fields and views are updated on
		// the handler's thread. A failed download is ignored here, which leaves the copy's front
		// image unset.
		DownLoadImageService DownLoadService = new DownLoadImageService(context, MemberImgUrl, memberMoblie, ImgName,
				new ImageDownLoadCallBack() {

					@Override
					public void onDownLoadSuccess(Bitmap bitmap, String path) {
						// A download counts only when it has both a bitmap and a non-empty path.
						// Otherwise nothing is sent, and submitAudit will later report the image
						// as missing.
						if (bitmap != null && !TextUtils.isEmpty(path)) {
							Message message = new Message();
							message.what = IDCARDFRONT_SUCCESS_TAG;
							message.obj = path;
							rHandler.sendMessage(message);
						}
					}

					@Override
					public void onDownLoadSuccess(File file) {

					}

					@Override
					public void onDownLoadFailed() {

					}
				});
		new Thread(DownLoadService).start();
	}

	/**
	 * 根据URL下载身份证反面图片
	 */
	private void onIDCardFaceDownLoad(String MemberImgUrl, String ImgName) {
		// This works the same way as the front image, except that the message code is
		// IDCARDFACE_SUCCESS_TAG and failures are ignored.
		DownLoadImageService DownLoadService = new DownLoadImageService(context, MemberImgUrl, memberMoblie, ImgName,
				new ImageDownLoadCallBack() {

					@Override
					public void onDownLoadSuccess(Bitmap bitmap, String path) {
						if (bitmap != null && !TextUtils.isEmpty(path)) {
							Message message = new Message();
							message.what = IDCARDFACE_SUCCESS_TAG;
							message.obj = path;
							rHandler.sendMessage(message);
						}
					}

					@Override
					public void onDownLoadSuccess(File file) {

					}

					@Override
					public void onDownLoadFailed() {

					}
				});
		new Thread(DownLoadService).start();
	}

	/**
	 * 根据URL下载律师执业证图片
	 */
	private void onLawIndustryDownLoad(String MemberImgUrl, String ImgName) {
		// This works the same way as the ID card downloads, reporting through
		// LAWINDUSTRY_SUCCESS_TAG. On failure the copy's LawIndustryPic stays unset.
		DownLoadImageService DownLoadService = new DownLoadImageService(context, MemberImgUrl, memberMoblie, ImgName,
				new ImageDownLoadCallBack() {

					@Override
					public void onDownLoadSuccess(Bitmap bitmap, String path) {
						if (bitmap != null && !TextUtils.isEmpty(path)) {
							Message message = new Message();
							message.what = LAWINDUSTRY_SUCCESS_TAG;
							message.obj = path;
							rHandler.sendMessage(message);
						}
					}

					@Override
					public void onDownLoadSuccess(File file) {

					}

					@Override
					public void onDownLoadFailed() {

					}
				});
		new Thread(DownLoadService).start();
	}

	/**
	 * 根据URL加载用户在线端头像图片
	 */
	private void onHeadPicDownLoad(String MemberImgUrl, String ImgName) {
		// This is the only download with a failure path: HEADPIC_FAIL_TAG makes rHandler clear the
		// picture and show the default drawable.
		DownLoadImageService DownLoadService = new DownLoadImageService(context, MemberImgUrl, memberMoblie, ImgName,
				new ImageDownLoadCallBack() {

					@Override
					public void onDownLoadSuccess(Bitmap bitmap, String path) {
						if (bitmap != null && !TextUtils.isEmpty(path)) {
							Message message = new Message();
							message.what = HEADPIC_SUCCESS_TAG;
							message.obj = path;
							rHandler.sendMessage(message);
						}
					}

					@Override
					public void onDownLoadSuccess(File file) {

					}

					@Override
					public void onDownLoadFailed() {
						rHandler.sendEmptyMessage(HEADPIC_FAIL_TAG);
					}
				});
		new Thread(DownLoadService).start();
	}

	/**
	 * This handler is created during field initialisation on the activity's thread. It receives
	 * the results of the four downloads and the reply from authenticationSubmit. Every branch ends
	 * by returning false, so the message is treated as unhandled by this callback.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler rHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == HEADPIC_SUCCESS_TAG) {
				// The path is written into both objects, so checkViewContent sees a downloaded
				// picture as unchanged until the user picks a new one.
				String headpicPath = String.valueOf(msg.obj);
				if (mModifyData != null) {
					mModifyData.setMemberPersonalPic(headpicPath);
				}
				if (mParentData != null) {
					mParentData.setMemberPersonalPic(headpicPath);
				}

				// The local path is loaded as a file URI and cropped to a circle. onActivityResult
				// displays a newly picked picture the same way.
				Glide.with(context).load("file://" + headpicPath).apply(RequestOptions.bitmapTransform(new CircleCrop()))
						.into(iv_personal_headpic);
			} else if (msg.what == HEADPIC_FAIL_TAG) {
				// Only the copy is cleared, and the original keeps its stored name. Because the
				// copy is now empty, checkViewContent ignores the picture, while submitAudit
				// rejects it.
				if (mModifyData != null) {
					mModifyData.setMemberPersonalPic("");
				}
				Glide.with(context).load(R.drawable.icon_default_lawyer_headpic).into(iv_personal_headpic);
			} else if (msg.what == IDCARDFRONT_SUCCESS_TAG) {
				String IDCardFront = String.valueOf(msg.obj);
				if (mModifyData != null) {
					mModifyData.setIDCardFront(IDCardFront);
				}
				if (mParentData != null) {
					mParentData.setIDCardFront(IDCardFront);
				}
			} else if (msg.what == IDCARDFACE_SUCCESS_TAG) {
				String IDCardFace = String.valueOf(msg.obj);
				if (mModifyData != null) {
					mModifyData.setIDCardFace(IDCardFace);
				}
				if (mParentData != null) {
					mParentData.setIDCardFace(IDCardFace);
				}
			} else if (msg.what == LAWINDUSTRY_SUCCESS_TAG) {
				String LawIndustryPic = String.valueOf(msg.obj);
				if (mModifyData != null) {
					mModifyData.setLawIndustryPic(LawIndustryPic);
				}
				if (mParentData != null) {
					mParentData.setLawIndustryPic(LawIndustryPic);
				}
			} else if (msg.what == App.AUTHENTICATION_SUBMIT) {
				// 认证资料提交结果
				// 取消加载框
				if (mLoadDialog != null && mLoadDialog.isShowing()) {
					// The loading dialog is dismissed first, so every outcome below leaves the
					// page usable again.
					mLoadDialog.dismiss();
				}
				// String.valueOf turns a null obj into the text "null", which is non-empty. That
				// text fails to parse below and is shown as the raw message.
				if (!TextUtils.isEmpty(String.valueOf(msg.obj))) {
					String result = String.valueOf(msg.obj);
					// A reply containing the network-unavailable text is shown as it is, and the
					// handler returns without trying to parse it.
					if (result.contains(getResources().getString(R.string.network_not_available_title))) {
						ToastHelper.showShort(result);
						return false;
					}
					try {
						JSONObject jsonObject = new JSONObject(result);
						if (!TextUtils.isEmpty(jsonObject.getString("state"))) {
							// A state of "0" is success and closes the page. Any other state shows
							// "des" when it is present. A missing "state" key throws and the raw
							// reply is shown.
							if ("0".equals(jsonObject.getString("state"))) {
								// 提交成功
								ToastHelper.showShort(getString(R.string.submit_audit_modify_success_title));
								// 关闭页面
								CertificationAuditActivity.this.finish();
							} else {
								// When "des" is absent or JSON null, no message is shown and the
								// page stays open.
								if (!jsonObject.isNull("des")) {
									ToastHelper.showShort(jsonObject.getString("des"));
								}
							}
						}
					} catch (JSONException e) {
						// Text that is not JSON, or a JSON object without "state", ends up here
						// and is shown to the user as received.
						e.printStackTrace();
						ToastHelper.showShort(result);
					}
				}
			}
			return false;
		}
	});

	/**
	 * 返回键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When there are changes, the confirm dialog is shown, and the method returns without
		// calling super. This keeps the default back handling from closing the page, while with no
		// changes the key goes to super as usual.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
			if (checkViewContent()) {
				if (mBackDialog != null) {
					if (!mBackDialog.isShowing()) {
						mBackDialog.show();
					}
				}
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Open dialogs and the popup are dismissed so that their windows do not outlive the
		// activity.
		if (mModifyDataDialog != null && mModifyDataDialog.isShowing()) {
			mModifyDataDialog.dismiss();
		}
		if (mLoadDialog != null) {
			if (mLoadDialog.isShowing()) {
				mLoadDialog.dismiss();
			}
		}
		// 地址选择
		if (cityPopup != null && cityPopup.isShowing()) {
			cityPopup.dismiss();
		}
		// Passing null removes every queued message and callback, so download or submit results
		// already waiting are not delivered to a destroyed page.
		rHandler.removeCallbacksAndMessages(null);
	}

	private boolean isAuditIn() {
		// This returns true when there is no record, MemberPower is empty, or MemberPower matches
		// neither listed value, which is exactly when setViewContent shows the in-audit label. The
		// result only picks which toast a read-only tap shows.
		if (mParentData == null || TextUtils.isEmpty(mParentData.getMemberPower())
				|| !("54E15572-A23F-4C43-8F7E-4B23D03C3583".equalsIgnoreCase(mParentData.getMemberPower())
						|| "BA56D853-ED41-4146-B31C-BF89EAA7F811".equalsIgnoreCase(mParentData.getMemberPower()))) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		// While editing is enabled, each row opens its editor page with the current value and
		// waits for the result. Otherwise most rows show one of two toasts, chosen by isAuditIn.
		switch (v.getId()) {
			case R.id.iv_back:
				// The back icon follows the same rule as the back key. With changes it asks for
				// confirmation, and without changes it closes the page directly.
				if (CertificationAuditActivity.this.checkViewContent()) {
					if (mBackDialog != null) {
						if (!mBackDialog.isShowing()) {
							mBackDialog.show();
						}
					}
				} else {
					CertificationAuditActivity.this.finish();
				}
				break;
			case R.id.tv_modify_data:
				if (mModifyDataDialog != null) {
					if (!mModifyDataDialog.isShowing()) {
						mModifyDataDialog.show();
					}
				}
				break;
			case R.id.tv_submit_audit:
				submitAudit();
				break;
			case R.id.rl_personal_headpic:
				// 个人头像
				if (isModify) {
					Intent headpicIntent = new Intent();
					headpicIntent.setClass(context, ModifyHeadPicActivity.class);
					headpicIntent.putExtra("MemberMoblie", memberMoblie);
					// The current picture path, whether downloaded or picked earlier, is passed
					// only when it is set, so the editor starts empty when there is none.
					if (!TextUtils.isEmpty(mModifyData.getMemberPersonalPic())) {
						headpicIntent.putExtra("MemberPersonalPic", mModifyData.getMemberPersonalPic());
					}
					startActivityForResult(headpicIntent, HEADPIC_TAG);
				} else {
					if (isAuditIn()) {
						ToastHelper.showShort(getString(R.string.certification_update_audit_in_title));
					} else {
						ToastHelper.showShort(getString(R.string.certification_update_audit_success_fail_title));
					}
				}
				break;
			case R.id.rl_personal_realname:
				// 真实姓名
				if (isModify) {
					Intent realNameIntent = new Intent();
					realNameIntent.setClass(context, ModifyRealNameActivity.class);
					// 真实姓名
					if (!TextUtils.isEmpty(String.valueOf(tv_personal_realname.getText()))) {
						realNameIntent.putExtra("MemberRealName", String.valueOf(tv_personal_realname.getText()));
					}
					startActivityForResult(realNameIntent, REALNAME_TAG);
				} else {
					if (isAuditIn()) {
						ToastHelper.showShort(getString(R.string.certification_update_audit_in_title));
					} else {
						ToastHelper.showShort(getString(R.string.certification_update_audit_success_fail_title));
					}
				}
				break;
			case R.id.rl_personal_idcard:
				if (isModify) {
					Intent idCardIntent = new Intent();
					idCardIntent.setClass(context, ModifyIDCardActivity.class);
					// The mobile number and the current ID number are passed only when non-empty.
					// Local image paths are passed only when a download or an earlier edit set
					// them.
					if (!TextUtils.isEmpty(memberMoblie)) {
						idCardIntent.putExtra("MemberMoblie", memberMoblie);
					}

					if (!TextUtils.isEmpty(String.valueOf(tv_personal_idcard.getText()))) {
						idCardIntent.putExtra("MemberCode", String.valueOf(tv_personal_idcard.getText()));
					}
					if (!TextUtils.isEmpty(mModifyData.getIDCardFront())) {
						idCardIntent.putExtra("IDCardFront", mModifyData.getIDCardFront());
					}
					if (!TextUtils.isEmpty(mModifyData.getIDCardFace())) {
						idCardIntent.putExtra("IDCardFace", mModifyData.getIDCardFace());
					}
					startActivityForResult(idCardIntent, IDCARD_TAG);

				} else {
					if (isAuditIn()) {
						ToastHelper.showShort(getString(R.string.certification_update_audit_in_title));
					} else {
						ToastHelper.showShort(getString(R.string.certification_update_audit_success_fail_title));
					}
				}
				break;
			case R.id.rl_personal_lawyer_registration_number:
				// 律师执业证号
				if (isModify) {
					Intent lawIndustryIntent = new Intent();
					lawIndustryIntent.setClass(context, ModifyLawIndustryActivity.class);
					lawIndustryIntent.putExtra("MemberMoblie", memberMoblie);
					if (mModifyData != null) {
						// The number and the picture path are bundled into one serializable object
						// under "LawIndustry", and the editor returns the same key.
						LawIndustryInformation lawIndustry = new LawIndustryInformation();
						if (!TextUtils.isEmpty(mModifyData.getLawIndustryNumber())) {
							lawIndustry.setLawIndustryNumber(mModifyData.getLawIndustryNumber());
						}
						if (!TextUtils.isEmpty(mModifyData.getLawIndustryPic())) {
							lawIndustry.setLawIndustryPic(mModifyData.getLawIndustryPic());
						}

						Bundle bundle = new Bundle();
						bundle.putSerializable("LawIndustry", lawIndustry);
						lawIndustryIntent.putExtras(bundle);
					}
					startActivityForResult(lawIndustryIntent, LAWINDUSTRY_TAG);
				} else {
					if (isAuditIn()) {
						ToastHelper.showShort(getString(R.string.certification_update_audit_in_title));
					} else {
						ToastHelper.showShort(getString(R.string.certification_update_audit_success_fail_title));
					}
				}
				break;
			case R.id.rl_personal_law_firm:
				// 执业律所
				if (isModify) {
					Intent lawFirmIntent = new Intent();
					lawFirmIntent.setClass(context, ModifyLawWorkCompanyNameActivity.class);
					if (mModifyData != null && !TextUtils.isEmpty(mModifyData.getLawWorkCompanyName())) {
						String lawWorkCompanyName = mModifyData.getLawWorkCompanyName();
						lawFirmIntent.putExtra("LawWorkCompanyName", lawWorkCompanyName);
					}
					startActivityForResult(lawFirmIntent, LAWWORKCOMPANYNAME_TAG);
				} else {
					if (isAuditIn()) {
						ToastHelper.showShort(getString(R.string.certification_update_audit_in_title));
					} else {
						ToastHelper.showShort(getString(R.string.certification_update_audit_success_fail_title));
					}
				}
				break;
			case R.id.rl_personal_professional_field:
				// 专业领域
				if (isModify) {
					// Unlike most rows, this row has no else branch, so a tap while not editing
					// does nothing.
					Intent professionalFieldIntent = new Intent();
					professionalFieldIntent.setClass(context, ModifyProfessionalFieldActivity.class);
					if (mModifyData != null && !TextUtils.isEmpty(mModifyData.getProfessionalField())) {
						String professionnalField = mModifyData.getProfessionalField();
						professionalFieldIntent.putExtra("professionalField", professionnalField);
					}
					startActivityForResult(professionalFieldIntent, PROFESSIONALFIELD_TAG);
				}
				break;
			case R.id.rl_personal_especially_good_at:
				if (isModify) {
					Intent GoodAtIntent = new Intent();
					GoodAtIntent.setClass(context, ModifyGoodAtActivity.class);
					if (mModifyData != null && !TextUtils.isEmpty(mModifyData.getGoodAt())) {
						String GoodAt = mModifyData.getGoodAt();
						GoodAtIntent.putExtra("GoodAt", GoodAt);
					}
					startActivityForResult(GoodAtIntent, GOODAT_TAG);
				} else {
					if (isAuditIn()) {
						ToastHelper.showShort(getString(R.string.certification_update_audit_in_title));
					} else {
						ToastHelper.showShort(getString(R.string.certification_update_audit_success_fail_title));
					}
				}
				break;
			case R.id.rl_personal_email:
				// 完善邮箱
				if (isModify) {
					// The email row also has no else branch, so it gives no feedback when editing
					// is off.
					Intent emailIntent = new Intent();
					emailIntent.setClass(context, ModifyEmailActivity.class);
					if (mModifyData != null && !TextUtils.isEmpty(mModifyData.getMemberEmail())) {
						emailIntent.putExtra("MemberEmail", mModifyData.getMemberEmail());
					}

					startActivityForResult(emailIntent, EMAIL_TAG);
				}
				break;
			case R.id.rl_personal_region:
				if (isModify) {
					// Editing the region uses the popup instead of an editor page, and the result
					// arrives through cityPopup.mHandler.
					if (cityPopup != null && !cityPopup.isShowing()) {
						cityPopup.showPopupWindow(rl_personal_region);
					}
				} else {
					if (isAuditIn()) {
						ToastHelper.showShort(getString(R.string.certification_update_audit_in_title));
					} else {
						ToastHelper.showShort(getString(R.string.certification_update_audit_success_fail_title));
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 提交修改记录
	 */
	private void submitAudit() {
		// The checks run in a fixed order, and the first failure shows its hint and stops. Image
		// fields must both be set and name an existing local file, so an image whose download
		// failed blocks the submit just as a missing text field does.
		if (!CommonUtil.isNetworkConnected(context)) {
			ToastHelper.showShort(getString(R.string.network_not_available_title));
			return;
		}

		// This is a quiet guard. getParentData always creates the copy before any click can
		// arrive.
		if (mModifyData == null)
			return;
		// 个人头像
		if (TextUtils.isEmpty(mModifyData.getMemberPersonalPic())) {
			ToastHelper.showShort(getString(R.string.member_personal_pic_hint_title));
			return;
		}
		// The picture is sent as a local file path. A path whose file has since disappeared gives
		// the same hint as an empty one.
		if (!new File(mModifyData.getMemberPersonalPic()).exists()) {
			ToastHelper.showShort(getString(R.string.member_personal_pic_hint_title));
			return;
		}
		// 真实姓名
		if (TextUtils.isEmpty(mModifyData.getMemberRealName())) {
			ToastHelper.showShort(getString(R.string.member_real_name_hint_title));
			return;
		}
		// 身份证号码
		if (TextUtils.isEmpty(mModifyData.getMemberCode())) {
			ToastHelper.showShort(getString(R.string.member_code_hint_title));
			return;
		}
		// 身份证正面
		if (TextUtils.isEmpty(mModifyData.getIDCardFront())) {
			ToastHelper.showShort(getString(R.string.member_personal_idcard_z_hint_title));
			return;
		}

		if (!new File(mModifyData.getIDCardFront()).exists()) {
			ToastHelper.showShort(getString(R.string.member_personal_idcard_z_hint_title));
			return;
		}
		// 身份证反面
		if (TextUtils.isEmpty(mModifyData.getIDCardFace())) {
			ToastHelper.showShort(getString(R.string.member_personal_idcard_f_hint_title));
			return;
		}

		if (!new File(mModifyData.getIDCardFace()).exists()) {
			ToastHelper.showShort(getString(R.string.member_personal_idcard_f_hint_title));
			return;
		}
		// 律师执业证号
		if (TextUtils.isEmpty(mModifyData.getLawIndustryNumber())) {
			ToastHelper.showShort(getString(R.string.member_law_industry_number_hint_title));
			return;
		}
		// 律师执业证
		if (TextUtils.isEmpty(mModifyData.getLawIndustryPic())) {
			ToastHelper.showShort(getString(R.string.law_industry_pic_hint_title));
			return;
		}
		if (!new File(mModifyData.getLawIndustryPic()).exists()) {
			ToastHelper.showShort(getString(R.string.law_industry_pic_hint_title));
			return;
		}
		// 执业律所
		if (TextUtils.isEmpty(mModifyData.getLawWorkCompanyName())) {
			ToastHelper.showShort(getString(R.string.law_work_company_name_hint_title));
			return;
		}
		// 专业领域
		if (TextUtils.isEmpty(mModifyData.getProfessionalField())) {
			ToastHelper.showShort(getString(R.string.professinal_field_hint_title));
			return;
		}
		// 擅长业务
		if (TextUtils.isEmpty(mModifyData.getGoodAt())) {
			ToastHelper.showShort(getString(R.string.input_good_at_length_hint_title));
			return;
		}
		// 电子邮箱
		if (TextUtils.isEmpty(mModifyData.getMemberEmail())) {
			ToastHelper.showShort(getString(R.string.member_email_hint_title));
			return;
		}

		// The region is judged from the displayed label. If only one region part was ever set, the
		// label is still non-empty and the check passes.
		if (TextUtils.isEmpty(String.valueOf(tv_personal_region.getText()))) {
			ToastHelper.showShort(getString(R.string.region_hint_title));
			return;
		}
		// Without a stored "lawyer_guid", the method returns without any message and nothing is
		// sent.
		String lawyerGuid = SharedPreferencesUtil.get(CertificationAuditActivity.this, "lawyer_guid", "");
		if (!TextUtils.isEmpty(lawyerGuid)) {
			// 加载
			if (mLoadDialog != null) {
				if (!mLoadDialog.isShowing()) {
					mLoadDialog.show();
				}
			}
			// The loading dialog stays up until rHandler receives the reply in its App.AUTHENTICATION_SUBMIT branch.
			HttpRequestUtil.getInstance(context).authenticationSubmit(lawyerGuid, Name, memberMoblie, Sex, MemberAge, mModifyData.getLawBankNo(),
					mModifyData.getMemberAddress(), mModifyData.getMemberPersonalPic(), mModifyData.getMemberRealName(), mModifyData.getMemberCode(),
					mModifyData.getIDCardFront(), mModifyData.getIDCardFace(), mModifyData.getLawIndustryNumber(), mModifyData.getLawIndustryPic(),
					mModifyData.getLawWorkCompanyName(), mModifyData.getProfessionalField(), mModifyData.getGoodAt(), mModifyData.getMemberEmail(),
					mModifyData.getMemberProvince(), mModifyData.getMemberCity(), mModifyData.getMemberArea(), rHandler);
		}
	}

	/**
	 * 判断修改数据内容
	 */
	private boolean checkViewContent() {
		// The result is true when any non-empty field of the copy differs from the original. Empty
		// fields in the copy are skipped, so a cleared or never-set value never counts as a
		// change.
		boolean flag = false;
		if (mModifyData != null && mParentData != null) {
			// 个人中心头像
			if (!TextUtils.isEmpty(mModifyData.getMemberPersonalPic())) {
				// equals is called on the copy's non-null value. If the original holds null for
				// that field, the comparison is unequal and counts as a change.
				if (!mModifyData.getMemberPersonalPic().equals(mParentData.getMemberPersonalPic())) {
					flag = true;
				}
			}
			// 真实姓名
			if (!TextUtils.isEmpty(mModifyData.getMemberRealName())) {
				if (!mModifyData.getMemberRealName().equals(mParentData.getMemberRealName())) {
					flag = true;
				}
			}
			// 身份证号码
			if (!TextUtils.isEmpty(mModifyData.getMemberCode())) {
				if (!mModifyData.getMemberCode().equals(mParentData.getMemberCode())) {
					flag = true;
				}
			}
			// 身份证正面
			if (!TextUtils.isEmpty(mModifyData.getIDCardFront())) {
				if (!mModifyData.getIDCardFront().equals(mParentData.getIDCardFront())) {
					flag = true;
				}
			}
			// 身份证反面
			if (!TextUtils.isEmpty(mModifyData.getIDCardFace())) {
				if (!mModifyData.getIDCardFace().equals(mParentData.getIDCardFace())) {
					flag = true;
				}
			}
			// 律师执业证号
			if (!TextUtils.isEmpty(mModifyData.getLawIndustryNumber())) {
				if (!mModifyData.getLawIndustryNumber().equals(mParentData.getLawIndustryNumber())) {
					flag = true;
				}
			}
			// 律师执业证图片
			if (!TextUtils.isEmpty(mModifyData.getLawIndustryPic())) {
				if (!mModifyData.getLawIndustryPic().equals(mParentData.getLawIndustryPic())) {
					flag = true;
				}
			}
			// 执业律所
			if (!TextUtils.isEmpty(mModifyData.getLawWorkCompanyName())) {
				if (!mModifyData.getLawWorkCompanyName().equals(mParentData.getLawWorkCompanyName())) {
					flag = true;
				}
			}
			// 专业领域
			if (!TextUtils.isEmpty(mModifyData.getProfessionalField())) {
				if (!mModifyData.getProfessionalField().equals(mParentData.getProfessionalField())) {
					flag = true;
				}
			}
			// 擅长
			if (!TextUtils.isEmpty(mModifyData.getGoodAt())) {
				if (!mModifyData.getGoodAt().equals(mParentData.getGoodAt())) {
					flag = true;
				}
			}
			// 邮箱地址
			if (!TextUtils.isEmpty(mModifyData.getMemberEmail())) {
				if (!mModifyData.getMemberEmail().equals(mParentData.getMemberEmail())) {
					flag = true;
				}
			}
			// Both regions are joined with commas in the same order. For example, original "P,C,A"
			// against copy "P,C,B" counts as changed, while an all-empty copy gives "" and is not
			// compared at all.
			String region = "";
			if (!TextUtils.isEmpty(mParentData.getMemberProvince())) {
				region += mParentData.getMemberProvince();
			}
			if (!TextUtils.isEmpty(mParentData.getMemberCity())) {
				region += "," + mParentData.getMemberCity();
			}
			if (!TextUtils.isEmpty(mParentData.getMemberArea())) {
				region += "," + mParentData.getMemberArea();
			}
			String regioned = "";
			if (!TextUtils.isEmpty(mModifyData.getMemberProvince())) {
				regioned += mModifyData.getMemberProvince();
			}
			if (!TextUtils.isEmpty(mModifyData.getMemberCity())) {
				regioned += "," + mModifyData.getMemberCity();
			}
			if (!TextUtils.isEmpty(mModifyData.getMemberArea())) {
				regioned += "," + mModifyData.getMemberArea();
			}
			if (!TextUtils.isEmpty(regioned)) {
				if (!regioned.equals(region)) {
					flag = true;
				}
			}
		}
		return flag;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, such as a cancelled editor page, leave everything
		// unchanged. For RESULT_OK the returned intent is read directly.
		if (resultCode == RESULT_OK) {
			if (requestCode == HEADPIC_TAG) {
				// 个人头像
				if (!TextUtils.isEmpty(data.getStringExtra("MemberPersonalPic"))) {
					String MemberPersonalPic = data.getStringExtra("MemberPersonalPic");
					if (mModifyData != null) {
						mModifyData.setMemberPersonalPic(MemberPersonalPic);

						Glide.with(CertificationAuditActivity.this).load("file://" + mModifyData.getMemberPersonalPic())
								.apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_personal_headpic);
					}
				}
			} else if (requestCode == REALNAME_TAG) {
				// 真实姓名
				if (!TextUtils.isEmpty(data.getStringExtra("MemberRealName"))) {
					String MemberRealName = data.getStringExtra("MemberRealName");
					if (mModifyData != null) {
						mModifyData.setMemberRealName(MemberRealName);
						tv_personal_realname.setText(mModifyData.getMemberRealName());
					}
				}
			} else if (requestCode == IDCARD_TAG) {
				// 身份证信息
				if (data.getSerializableExtra("IDCardInformation") != null) {
					// The ID number, front image and back image are each applied only when
					// non-empty. Only the number has a label to refresh.
					IDCardInformation InformationClass = (IDCardInformation) data.getSerializableExtra("IDCardInformation");
					if (!TextUtils.isEmpty(InformationClass.getMemberCode())) {
						if (mModifyData != null) {
							mModifyData.setMemberCode(InformationClass.getMemberCode());
							tv_personal_idcard.setText(mModifyData.getMemberCode());
						}
					}
					if (!TextUtils.isEmpty(InformationClass.getIDCardFront())) {
						if (mModifyData != null) {
							mModifyData.setIDCardFront(InformationClass.getIDCardFront());
						}
					}

					if (!TextUtils.isEmpty(InformationClass.getIDCardFace())) {
						if (mModifyData != null) {
							mModifyData.setIDCardFace(InformationClass.getIDCardFace());
						}
					}
				}
			} else if (requestCode == LAWINDUSTRY_TAG) {
				// 律师执业证信息
				if (data.getSerializableExtra("LawIndustry") != null) {
					// The number updates both the label and the copy, and the picture path updates
					// only the copy. Either part is skipped when empty.
					LawIndustryInformation mLawIndurySerializable = (LawIndustryInformation) data.getSerializableExtra("LawIndustry");
					if (!TextUtils.isEmpty(mLawIndurySerializable.getLawIndustryNumber())) {
						tv_personal_lawyer_registration_number.setText(mLawIndurySerializable.getLawIndustryNumber());
						if (mModifyData != null) {
							mModifyData.setLawIndustryNumber(mLawIndurySerializable.getLawIndustryNumber());
						}
					}
					if (!TextUtils.isEmpty(mLawIndurySerializable.getLawIndustryPic())) {
						if (mModifyData != null) {
							mModifyData.setLawIndustryPic(mLawIndurySerializable.getLawIndustryPic());
						}
					}
				}
			} else if (requestCode == LAWWORKCOMPANYNAME_TAG) {
				// 律所名称
				if (!TextUtils.isEmpty(data.getStringExtra("LawWorkCompanyName"))) {
					String LawWorkCompanyName = data.getStringExtra("LawWorkCompanyName");
					if (mModifyData != null) {
						mModifyData.setLawWorkCompanyName(LawWorkCompanyName);
						tv_personal_law_firm.setText(mModifyData.getLawWorkCompanyName());
					}
				}

			} else if (requestCode == PROFESSIONALFIELD_TAG) {
				// 专业领域
				String MemberWorkCard = data.getStringExtra("professional_field");
				if (mModifyData != null) {
					mModifyData.setProfessionalField(MemberWorkCard);
					tv_personal_professional_field.setText(mModifyData.getProfessionalField());
				}
			} else if (requestCode == GOODAT_TAG) {
				// 擅长业务
				String GoodAt = data.getStringExtra("GoodAt");
				if (mModifyData != null) {
					mModifyData.setGoodAt(GoodAt);
					tv_personal_especially_good_at.setText(mModifyData.getGoodAt());
				}
			} else if (requestCode == EMAIL_TAG) {
				// 完善邮箱
				String MemberEmail = data.getStringExtra("MemberEmail");
				// The email editor returns its value under the same "MemberEmail" key that the
				// launch intent used.
				if (mModifyData != null) {
					mModifyData.setMemberEmail(MemberEmail);
					tv_personal_email.setText(mModifyData.getMemberEmail());
				}
			}
		}
	}
}
