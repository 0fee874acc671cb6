/*
 * Collects a lawyer's credentials (registration number, firm, professional field, specialty,
 * practice start month and a cropped certificate photo) and submits them together with the
 * personal details already stored locally for the same phone number. On start, the local
 * RegisterDAO record is loaded by the phone extra and fills the form, and the form is written back
 * to that record on back navigation and after a successful submit. The photo flow goes popup
 * option, then a message to mHandler, then camera() or gallery(), then onActivityResult, then
 * crop(), then a second onActivityResult that decodes imageUri and saves the certificate path.
 * Submission branches on the "fromType" extra: a registration submit or a login update, both
 * answered through mHandler. On a response with state "0", a dialog is shown whose OK button leads
 * to LoginActivity.
 */
package com.ralvodor.android.lvshi.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.ralvodor.android.lvshi.App;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.bean.RegisterInfo;
import com.ralvodor.android.lvshi.db.dao.RegisterDAO;
import com.ralvodor.android.lvshi.httputils.HttpRequestUtil;
import com.ralvodor.android.lvshi.ui.activity.select.ProfessionalFieldSelectActivity;
import com.ralvodor.android.lvshi.ui.view.datepicker.TimePickerView;
import com.ralvodor.android.lvshi.ui.view.dialog.CameraPicturePopupWindow;
import com.ralvodor.android.lvshi.ui.view.dialog.CustomerDialog;
import com.ralvodor.android.lvshi.ui.view.dialog.MessageOrderDialog;
import com.ralvodor.android.lvshi.utils.CloseActivityUtils;
import com.ralvodor.android.lvshi.utils.CommonUtil;
import com.ralvodor.android.lvshi.utils.ImageUtils;
import com.ralvodor.android.lvshi.utils.StringUtils;
import com.ralvodor.android.lvshi.utils.ToastHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善律师信息
 */
public class PerfectInformationSecondActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title;

    private ImageView iv_lawyer_hand_certificate;
    private TextView tv_upload_immediately, tv_complete;

    private EditText et_lawyer_registration_number, et_law_firm, et_especially_good_at;
    private TextView tv_professional_field, tv_law_industry_age;
    private RelativeLayout rl_professional_field, rl_law_industry_age;
    private View v_line;
    private Dialog mLoadDialog;//加载框
    private CameraPicturePopupWindow mSelectDialog;//选取photo
    /**
     * Restores full window opacity when the photo popup closes, undoing the dimming applied when
     * it opens.
     */
    private PopupDismissListener popupDismissListener;
    /**
     * Shown after a successful submit; its OK handler sends the user to the login screen and
     * closes this flow.
     */
    private MessageOrderDialog mMessageOrderDialog;


    /**
     * Camera output file in the external storage root; it is deleted once a crop result arrives.
     */
    private final String PHOTO_FILE_NAME = "templawyerload.jpg";// 临时文件名
    /**
     * Target of the crop output; imageUri below is parsed from it, and the crop result is read
     * back from the same place.
     */
    private static final String IMAGE_FILE_LOCATION = "file:///sdcard/temp.jpg";// temp file
    private final int PHOTO_REQUEST_GALLERY = 1001;// 从相册中选择
    private final int PHOTO_REQUEST_CAREMA = 1002;// 从相机中选择
    private final int PHOTO_REQUEST_CUT = 1003;// 结果
    private final int PROFESSIONAL_FIELD = 1004;//专业领域
    /**
     * Message codes the popup posts to mHandler when the user picks camera or album.
     */
    private final int CAMERA_TAG = 1015;//拍照
    private final int PICTURE_TAG = 1016;//从相册选取
    /**
     * Set only in camera() when storage is mounted; the camera result crops this file, and the
     * crop result deletes it.
     */
    private File tempFile;

    private TimePickerView pvTime;//时间选择

    private RegisterDAO mRegisterDAO;
    /**
     * Local record for MemberMoblie; its personal fields (name, ID images, address and so on) are
     * sent unchanged with the lawyer fields.
     */
    private RegisterInfo mRegisterInfo;//注册信息
    private String MemberMoblie;//手机号

    private String LawIndustryNumber;//执业证号
    private String LawWorkCompanyName;//所在机构名称
    private String ProfessionalField;//专业领域
    private String GoodAt;//擅长
    /**
     * Plain file path of the certificate image, taken from the stored record or from a finished
     * crop; complete() requires the file to exist.
     */
    private String LawIndustryPic;//执业证书
    private String lawIndustryAge;//从业时间

    /**
     * Overwritten in getParentData by the intent extra, which is null when absent; then the
     * complete button matches neither branch in onClick.
     */
    private String fromType = "register";//注册信息来源 login：登陆  register：注册
    /**
     * Read from the intent only when fromType is "login" and required by completeFromLogin().
     */
    private String MemberGuid;//来自登陆


    /**
     * Shared by crop() as EXTRA_OUTPUT and by the PHOTO_REQUEST_CUT branch as the decode source,
     * so both must point to the same file.
     */
    private Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);

    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Ignores messages once the activity is finishing, so no camera, dialog or toast
            // starts on a closing screen.
            if (isFinishing()) {
                return;
            }

            if (msg.what == CAMERA_TAG) {//更多--->拍照
                camera();
            } else if (msg.what == PICTURE_TAG) {//更多--->相册
                gallery();
            } else if (msg.what == App.IMPROVE_PERSONAL_INFORMATION) {//普通会员完善律师信息
                if (mLoadDialog != null && mLoadDialog.isShowing()) {
                    mLoadDialog.dismiss();
                }

                // String.valueOf(null) yields "null", which is not empty; that text then fails
                // JSON parsing and is swallowed by the catch.
                if (!TextUtils.isEmpty(String.valueOf(msg.obj))) {
                    String message = String.valueOf(msg.obj);
                    // A network failure arrives as a plain message rather than JSON and is
                    // recognised by containing this resource text.
                    String networkDes = getResources().getString(R.string.network_not_available_title);
                    if (message != null && message.contains(networkDes)) {
                        ToastHelper.showShort(message);
                    } else {
                        try {
                            JSONObject mJSONObject = new JSONObject(message);
                            // getString throws when "state" is missing, which lands in the catch
                            // with nothing shown to the user.
                            if (!TextUtils.isEmpty(mJSONObject.getString("state"))) {
                                if ("0".equals(mJSONObject.getString("state"))) {//成功
                                    // Saves the form locally before the success dialog, so the
                                    // stored record matches what was submitted.
                                    backSaveData();//保存本地数据

                                    if (mMessageOrderDialog != null && !mMessageOrderDialog.isShowing()) {
                                        mMessageOrderDialog.show();
                                    }

                                } else if (!mJSONObject.isNull("des")) {
                                    ToastHelper.showShort(mJSONObject.getString("des"));
                                }
                            }

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }

                }

            } else if (msg.what == App.UPDATE_PERSONAL_INFORMATION) {//oa用户信息修改->更新
                if (mLoadDialog != null && mLoadDialog.isShowing()) {
                    mLoadDialog.dismiss();
                }
                if (!TextUtils.isEmpty(String.valueOf(msg.obj))) {
                    String message = String.valueOf(msg.obj);
                    String aStrings = getResources().getString(R.string.network_not_available_title);
                    if (message != null && message.contains(aStrings)) {
                        ToastHelper.showShort(message);
                    } else {
                        try {
                            JSONObject mJSONObject = new JSONObject(message);
                            if (mJSONObject != null) {
                                if (!TextUtils.isEmpty(mJSONObject.getString("state"))) {
                                    if ("0".equals(mJSONObject.getString("state"))) {
                                        backSaveData();//保存本地数据

                                        if (mMessageOrderDialog != null && !mMessageOrderDialog.isShowing()) {
                                            mMessageOrderDialog.show();
                                        }

                                    } else if (!mJSONObject.isNull("des")) {
                                        ToastHelper.showShort(mJSONObject.getString("des"));
                                    }
                                }
                            }

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }


                }

            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect_information_second);
        // Created before getParentData, which queries it for the stored record.
        mRegisterDAO = new RegisterDAO(context);
        // Views must be bound before getParentData, because it fills them from the stored record.
        initView();
        getParentData();
        initTimePickerView();

    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_lawyer_hand_certificate = (ImageView) findViewById(R.id.iv_lawyer_hand_certificate);
        tv_upload_immediately = (TextView) findViewById(R.id.tv_upload_immediately);
        tv_complete = (TextView) findViewById(R.id.tv_complete);
        et_lawyer_registration_number = (EditText) findViewById(R.id.et_lawyer_registration_number);
        et_law_firm = (EditText) findViewById(R.id.et_law_firm);
        tv_professional_field = (TextView) findViewById(R.id.tv_professional_field);
        et_especially_good_at = (EditText) findViewById(R.id.et_especially_good_at);
        rl_professional_field = (RelativeLayout) findViewById(R.id.rl_professional_field);
        rl_law_industry_age = (RelativeLayout) findViewById(R.id.rl_law_industry_age);
        tv_law_industry_age = (TextView) findViewById(R.id.tv_law_industry_age);
        v_line = findViewById(R.id.v_line);

        tv_title.setText(getString(R.string.perfect_information_title));
        // Glide requests are guarded to the main thread; this shows the placeholder until a
        // certificate is chosen.
        if (Util.isOnMainThread()) {
            Glide.with(context).load(R.drawable.icon_deafult_sczjz).into(iv_lawyer_hand_certificate);
        }
        iv_back.setOnClickListener(this);
        tv_upload_immediately.setOnClickListener(this);
        tv_complete.setOnClickListener(this);
        rl_professional_field.setOnClickListener(this);
        tv_professional_field.setOnClickListener(this);
        rl_law_industry_age.setOnClickListener(this);
        tv_law_industry_age.setOnClickListener(this);
        // The popup gets the handler and both tags, so picking an option posts CAMERA_TAG or
        // PICTURE_TAG back to mHandler.
        if (mSelectDialog == null) {
            mSelectDialog = new CameraPicturePopupWindow(activity, CAMERA_TAG, PICTURE_TAG, mHandler);
            if (popupDismissListener == null) {
                popupDismissListener = new PopupDismissListener();
            }
            mSelectDialog.setOnDismissListener(popupDismissListener);
        }
        if (mLoadDialog == null) {
            mLoadDialog = new CustomerDialog(context, getString(R.string.loading_data_upload_title));
        }
        //注册成功提示
        mMessageOrderDialog = new MessageOrderDialog(context, getString(R.string.submit_audit_success_title), context.getResources().getString(R.string.ok));
        // OK opens LoginActivity, calls CloseActivityUtils.exitPerfect and then finishes this
        // screen.
        mMessageOrderDialog.setListener(new MessageOrderDialog.OnOkClickListener() {
            @Override
            public void okClick() {
                startActivity(new Intent(context, LoginActivity.class));
                CloseActivityUtils.exitPerfect();
                finish();
            }
        });
    }

    private void getParentData() {
        fromType = getIntent().getStringExtra("fromType");
        MemberMoblie = getIntent().getStringExtra("MemberMoblie");
        if (mRegisterDAO != null) {
            // Returns the record stored under this phone, or null, in which case setContentView
            // leaves the form empty.
            mRegisterInfo = mRegisterDAO.searchRegister(MemberMoblie);
        }
        if ("login".equals(fromType)) {
            MemberGuid = getIntent().getStringExtra("MemberGuid");
        }
        // The private no-argument overload below, which fills views from mRegisterInfo; it is not
        // the layout setter.
        setContentView();
    }

    private void initTimePickerView() {
        //时间选择器
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH, 0, true, false);
        // Opens on the current month.
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                // Stores the choice as display text; the validators and backSaveData read it back
                // from this TextView.
                tv_law_industry_age.setText(getTime(date));//从业时间
            }
        });
    }

    private String getTime(Date date) {//可根据需要自行截取数据显示
        // Formats as a four-digit year, a dash, and a two-digit month, so the third month shows as
        // "03".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
        return format.format(date);

    }

    //更新控件
    private void setContentView() {
        // Only non-empty stored values overwrite the views, so empty fields keep their layout
        // hints.
        if (mRegisterInfo != null) {
            if (!TextUtils.isEmpty(mRegisterInfo.getLawindustrynumber())) {
                et_lawyer_registration_number.setText(mRegisterInfo.getLawindustrynumber());
            }
            if (!TextUtils.isEmpty(mRegisterInfo.getLawworkcompanyname())) {
                et_law_firm.setText(mRegisterInfo.getLawworkcompanyname());
            }
            if (!TextUtils.isEmpty(mRegisterInfo.getProfessionalfield())) {
                tv_professional_field.setText(mRegisterInfo.getProfessionalfield());
            }
            if (!TextUtils.isEmpty(mRegisterInfo.getGoodat())) {
                et_especially_good_at.setText(mRegisterInfo.getGoodat());
            }
            if (!TextUtils.isEmpty(mRegisterInfo.getLawIndustryAge())) {
                tv_law_industry_age.setText(mRegisterInfo.getLawIndustryAge());
            }
            if (!TextUtils.isEmpty(mRegisterInfo.getLawindustrypic())) {
                // Restoring the path lets complete() pass without a new upload, as long as the
                // file still exists.
                LawIndustryPic = mRegisterInfo.getLawindustrypic();
                if (Util.isOnMainThread()) {
                    Glide.with(context).load("file://" + mRegisterInfo.getLawindustrypic()).into(iv_lawyer_hand_certificate);
                }
            } else {
                if (Util.isOnMainThread()) {
                    Glide.with(context).load(R.drawable.icon_deafult_sczjz).into(iv_lawyer_hand_certificate);
                }
            }
        }

    }

    /**
     * 设置屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window alpha is set to 0.4 while the popup is open, and PopupDismissListener sets it
        // back to 1.
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    class PopupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            //设置背景颜色变化为正常
            backgroundAlpha(1f);
        }
    }

    private void saveRegisterData(RegisterInfo mRegisterInfo) {
        // A record without a phone is never written, because the phone is the lookup key.
        if (mRegisterDAO != null && mRegisterInfo != null && !TextUtils.isEmpty(mRegisterInfo.getPhone())) {
            RegisterInfo register = mRegisterDAO.searchRegister(mRegisterInfo.getPhone());
            if (register != null) {
                // Updates when the existing row carries a phone and inserts otherwise, including
                // when no row is found.
                if (!TextUtils.isEmpty(register.getPhone())) {
                    mRegisterDAO.updateRegister(mRegisterInfo);
                } else {
                    mRegisterDAO.insertRegister(mRegisterInfo);// 写入数据库
                }
            } else {
                mRegisterDAO.insertRegister(mRegisterInfo);
            }
        }

    }

    /**
     * 拍照获取图片
     */
    public void camera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断存储卡是否可以用，可用进行存储
        if (hasSdcard()) {
            tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
            // 将File对象转换为Uri并启动照相程序
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }
        startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
    }

    /**
     * 从相册中获取图片
     */
    public void gallery() {
        // 激活系统图库，选择一张图片
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Limits the picker to images from the external media store; the chosen Uri comes back
        // through data.getData().
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    // 判断手机是否有SD卡。
    private boolean hasSdcard() {
        // True only for the MEDIA_MOUNTED state; read-only or missing storage counts as absent.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回
                // Saves the current form locally before leaving, so the entries are restored next
                // time.
                backSaveData();
                finish();
                break;
            case R.id.rl_law_industry_age:
            case R.id.tv_law_industry_age://选择从业年限
                // Hides the keyboard so it does not cover the picker.
                hideSoftKeyboard();
                if (pvTime != null && !pvTime.isShowing()) {
                    pvTime.show();
                }
                break;
            case R.id.rl_professional_field:
            case R.id.tv_professional_field://选择专业领域
                selectProfessionalField();
                break;
            case R.id.tv_complete://完成
                // Only the exact strings "login" and "register" submit; a null or other fromType
                // makes the button do nothing.
                if ("login".equals(fromType)) {//来自登陆
                    completeFromLogin();
                } else if ("register".equals(fromType)) {//来自注册
                    complete();
                }

                break;
            case R.id.tv_upload_immediately://上传执业证书
                if (mSelectDialog != null && !mSelectDialog.isShowing()) {
                    // Anchored to v_line, with the window dimmed until the popup's dismiss
                    // listener restores it.
                    mSelectDialog.showPopupWindow(v_line);
                    // 设置背景颜色变暗
                    backgroundAlpha(0.4f);
                }
                break;
            default:
                break;
        }
    }

    private void selectProfessionalField() {
        // Passes the current selection so the selector can start from it; an empty value is not
        // sent.
        String ProfessionalField = tv_professional_field.getText().toString();
        Intent mIntent = new Intent();
        mIntent.setClass(context, ProfessionalFieldSelectActivity.class);
        if (!TextUtils.isEmpty(ProfessionalField)) {
            mIntent.putExtra("professionalField", ProfessionalField);
        }
        startActivityForResult(mIntent, PROFESSIONAL_FIELD);
    }

    private void backSaveData() {
        // Values are copied untrimmed, unlike complete(), and they update the shared fields too.
        LawIndustryNumber = et_lawyer_registration_number.getText().toString();
        LawWorkCompanyName = et_law_firm.getText().toString();
        ProfessionalField = tv_professional_field.getText().toString();
        GoodAt = et_especially_good_at.getText().toString();
        lawIndustryAge = tv_law_industry_age.getText().toString();

        // A fresh object holding only the phone and the lawyer fields, which shadows the loaded
        // record; it is passed to saveRegisterData.
        RegisterInfo mRegisterInfo = new RegisterInfo();
        mRegisterInfo.setPhone(MemberMoblie);
        mRegisterInfo.setLawindustrynumber(LawIndustryNumber);
        mRegisterInfo.setLawworkcompanyname(LawWorkCompanyName);
        mRegisterInfo.setProfessionalfield(ProfessionalField);
        mRegisterInfo.setGoodat(GoodAt);
        mRegisterInfo.setLawindustrypic(LawIndustryPic);
        mRegisterInfo.setLawIndustryAge(lawIndustryAge);
        saveRegisterData(mRegisterInfo);
    }


    /**
     * 提交完善律师相关信息
     */
    private void complete() {
        // Checks the network first, so the validation below runs only when a request could be
        // sent.
        if (!CommonUtil.isNetworkConnected(context)) {
            ToastHelper.showShort(getString(R.string.network_not_available_title));
            return;
        }
        // Only the registration number and the firm are trimmed, so a field of spaces counts as
        // empty here.
        LawIndustryNumber = et_lawyer_registration_number.getText().toString().trim();
        LawWorkCompanyName = et_law_firm.getText().toString().trim();
        ProfessionalField = tv_professional_field.getText().toString();
        GoodAt = et_especially_good_at.getText().toString();
        lawIndustryAge = tv_law_industry_age.getText().toString();
        if (TextUtils.isEmpty(LawIndustryNumber)) {
            ToastHelper.showShort(getString(R.string.member_law_industry_number_hint_title));
            return;
        }
        // Format rule defined in StringUtils; a non-empty number that fails it stops the submit.
        if (!StringUtils.isLawIndustryNumber(LawIndustryNumber)) {
            ToastHelper.showShort(getString(R.string.member_law_industry_number_error_hint_title));
            return;
        }
        if (TextUtils.isEmpty(LawWorkCompanyName)) {
            ToastHelper.showShort("所在机构不能为空");
            return;
        }
        if (TextUtils.isEmpty(ProfessionalField)) {
            ToastHelper.showShort(getString(R.string.professinal_field_hint_title));
            return;
        }
        if (TextUtils.isEmpty(GoodAt)) {
            ToastHelper.showShort("特别擅长不能为空");
            return;
        }
        // Limit is 20 characters: a 21-character specialty is rejected.
        if (!TextUtils.isEmpty(GoodAt) && GoodAt.length() > 20) {
            ToastHelper.showShort(getString(R.string.good_at_length_hint_title));
            return;
        }
        if (TextUtils.isEmpty(lawIndustryAge)) {
            ToastHelper.showShort(getString(R.string.please_select_lawindustryage_date));
            return;
        }
        if (TextUtils.isEmpty(LawIndustryPic)) {
            ToastHelper.showShort(getString(R.string.law_industry_pic_hint_title));
            return;
        }
        // A stored path whose file was removed gets the same prompt as a missing photo, forcing a
        // new upload.
        if (!new File(LawIndustryPic).exists()) {
            ToastHelper.showShort(getString(R.string.law_industry_pic_hint_title));
            return;
        }

        // Returns silently without a phone or a local record, because the request takes the
        // personal fields from that record.
        if (TextUtils.isEmpty(MemberMoblie) || mRegisterInfo == null) {
            return;
        } else {
            if (mLoadDialog != null && !mLoadDialog.isShowing()) {
                mLoadDialog.show();
            }
            // Sends the stored personal data plus the lawyer fields; the loading dialog stays up
            // until mHandler handles the reply.
            HttpRequestUtil.getInstance(getApplicationContext()).improvePersonalInformation(mRegisterInfo.getName(), mRegisterInfo.getPassword(),
                    MemberMoblie, mRegisterInfo.getSex(), mRegisterInfo.getMemberage(), mRegisterInfo.getMemberrealname(),
                    mRegisterInfo.getMembercode(), mRegisterInfo.getIdcardz(), mRegisterInfo.getIdcardf(), mRegisterInfo.getMemberemail(),
                    mRegisterInfo.getMemberprovince(), mRegisterInfo.getMembercity(), mRegisterInfo.getMemberarea(),
                    mRegisterInfo.getMemberaddress(), mRegisterInfo.getLawbankno(), mRegisterInfo.getMemberpersonalpic(),
                    LawIndustryNumber, LawWorkCompanyName, ProfessionalField, GoodAt, LawIndustryPic, lawIndustryAge, mHandler);

        }


    }

    /**
     * 从登陆提交完善信息
     */
    private void completeFromLogin() {
        if (!CommonUtil.isNetworkConnected(context)) {
            ToastHelper.showShort(getString(R.string.network_not_available_title));
            return;
        }
        LawIndustryNumber = et_lawyer_registration_number.getText().toString();
        LawWorkCompanyName = et_law_firm.getText().toString();
        ProfessionalField = tv_professional_field.getText().toString();
        GoodAt = et_especially_good_at.getText().toString();
        lawIndustryAge = tv_law_industry_age.getText().toString();

        // On the login path, the number is format-checked only if entered, and the firm, field,
        // specialty and photo may stay empty; only the practice date is required.
        if (!TextUtils.isEmpty(LawIndustryNumber) && !StringUtils.isLawIndustryNumber(LawIndustryNumber)) {
            ToastHelper.showShort(getString(R.string.member_law_industry_number_error_hint_title));
            return;
        }

        if (!TextUtils.isEmpty(GoodAt) && GoodAt.length() > 20) {
            ToastHelper.showShort(getString(R.string.good_at_length_hint_title));
            return;
        }
        if (TextUtils.isEmpty(lawIndustryAge)) {
            ToastHelper.showShort(getString(R.string.please_select_lawindustryage_date));
            return;
        }

        // Needs the phone and the MemberGuid extra; when either is missing, nothing is sent and no
        // message is shown.
        if (TextUtils.isEmpty(MemberMoblie) || TextUtils.isEmpty(MemberGuid)) {
            return;
        } else {
            if (mLoadDialog != null && !mLoadDialog.isShowing()) {
                mLoadDialog.show();
            }
            if (mRegisterInfo != null) {
                HttpRequestUtil.getInstance(getApplicationContext()).updatePersonalInformation(mRegisterInfo.getName(), mRegisterInfo.getPassword(),
                        MemberMoblie, mRegisterInfo.getSex(), mRegisterInfo.getMemberage(), MemberGuid, mRegisterInfo.getMemberrealname(),
                        mRegisterInfo.getMembercode(), mRegisterInfo.getIdcardz(),
                        mRegisterInfo.getIdcardf(), mRegisterInfo.getMemberemail(),
                        mRegisterInfo.getMemberprovince(), mRegisterInfo.getMembercity(),
                        mRegisterInfo.getMemberarea(), mRegisterInfo.getMemberaddress(),
                        mRegisterInfo.getLawbankno(), mRegisterInfo.getMemberpersonalpic(),
                        LawIndustryNumber, LawWorkCompanyName, ProfessionalField, GoodAt, LawIndustryPic, lawIndustryAge, mHandler);
            } else {//无注册数据
                // Without a local record, every personal field is sent as an empty string; only
                // the phone, the guid and the lawyer fields carry values.
                HttpRequestUtil.getInstance(getApplicationContext()).updatePersonalInformation("", "",
                        MemberMoblie, "", "", MemberGuid, "",
                        "", "",
                        "", "",
                        "", "",
                        "", "",
                        "", "",
                        LawIndustryNumber, LawWorkCompanyName,
                        ProfessionalField, GoodAt, LawIndustryPic, lawIndustryAge, mHandler);
            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == PHOTO_REQUEST_GALLERY) {//相册
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        // A gallery result with no Uri is dropped without a message.
                        crop(uri);
                    }
                }
            } else if (requestCode == PHOTO_REQUEST_CAREMA) {//相机
                // Storage is checked again because the camera wrote to external storage.
                if (hasSdcard()) {
                    if (tempFile != null) {
                        crop(Uri.fromFile(tempFile));
                    }
                } else {
                    ToastHelper.showShort(getString(R.string.no_card));
                }
            } else if (requestCode == PHOTO_REQUEST_CUT) {//结果回调
                if (imageUri != null) {
                    Bitmap bitmap = decodeUriAsBitmap(imageUri);
                    if (bitmap != null) {
                        // ImageUtils.SaveBitmap stores the cropped bitmap under the phone number
                        // and this name; the returned path becomes the certificate submitted
                        // later.
                        LawIndustryPic = ImageUtils.SaveBitmap(bitmap, MemberMoblie, "tempLawIndustryPic.jpg");
                        // The preview is updated only when the saved file really exists.
                        if (!TextUtils.isEmpty(LawIndustryPic) && new File(LawIndustryPic).exists()) {
                            if (Util.isOnMainThread()) {
                                Glide.with(context).load("file://" + LawIndustryPic).into(iv_lawyer_hand_certificate);
                            }
                        }
                    }
                }
                try {
                    // Deletes the camera file after any crop result, including crops that started
                    // from the gallery.
                    if (tempFile != null && tempFile.exists()) {
                        tempFile.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == PROFESSIONAL_FIELD) {//结果回调
                // The selector returns the choice under "professional_field", a different key from
                // the one sent in selectProfessionalField.
                String professionalField = data.getStringExtra("professional_field");
                tv_professional_field.setText(professionalField);
            }
        }

    }

    private Bitmap decodeUriAsBitmap(Uri uri) {
        // Reads the crop output through ImageUtils; a null result skips saving and the preview.
        return ImageUtils.decodeUri(this, uri);
    }

    /**
     * 剪切图片
     */
    private void crop(Uri uri) {
        //裁剪宽度为屏幕宽度的0.6倍
        int ImgWidth = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.6);
        // Asks a system crop activity for a square (1:1) JPEG written to imageUri.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", ImgWidth);
        intent.putExtra("outputY", ImgWidth);
        intent.putExtra("scale", true);
        // The image is read back from imageUri, not from extras in the returned Intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any open popup, picker and loading dialog so none outlives the activity.
        if (mSelectDialog != null && mSelectDialog.isShowing()) {
            mSelectDialog.dismissPopupWindow();
        }
        if (pvTime != null && pvTime.isShowing()) {
            pvTime.dismiss();
        }
        if (mLoadDialog != null && mLoadDialog.isShowing()) {
            mLoadDialog.dismiss();
        }
        // Drops pending messages, so a late server reply or popup choice is not handled after
        // destroy.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key saves the form like the back icon; super is still called, so
        // normal back handling continues.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            backSaveData();
        }
        return super.onKeyDown(keyCode, event);
    }
}
