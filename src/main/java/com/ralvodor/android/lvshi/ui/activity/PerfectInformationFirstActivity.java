/*
 * Runs the first step of completing a member profile, keeping a local RegisterInfo record keyed by
 * the mobile number the intent passes in. onCreate builds the views, reads the intent extras and
 * the stored record, then fills the form from that record. Sex and age come back from
 * CommonSelectActivity, the region from a CityPopupWindow handler, and the head picture and ID
 * number are re-read from the store after their upload activities return. The member fields hold
 * values the views cannot give back, such as the age code, the region parts and the picture path.
 * Back saves whatever is valid; Next validates strictly ("register") or leniently ("login"),
 * saves, and opens PerfectInformationSecondActivity.
 */
package com.ralvodor.android.lvshi.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.bean.RegisterInfo;
import com.ralvodor.android.lvshi.db.dao.RegisterDAO;
import com.ralvodor.android.lvshi.ui.activity.select.CommonSelectActivity;
import com.ralvodor.android.lvshi.ui.view.dialog.CityPopupWindow;
import com.ralvodor.android.lvshi.utils.CloseActivityUtils;
import com.ralvodor.android.lvshi.utils.StringUtils;
import com.ralvodor.android.lvshi.utils.ToastHelper;

import java.io.File;
import java.text.ParseException;

/**
 * 功能描述：完善个人信息第一步
 */
public class PerfectInformationFirstActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private RelativeLayout ll_headpic, ll_sex, ll_member_age, ll_region;
    private ImageView iv_headpic;
    private EditText et_nickname, et_realname, et_email, et_detail_address, et_alipay;
    private TextView tv_sex, tv_member_age, tv_idcard, tv_region, tv_next;
    private RelativeLayout rl_idcard;

    /**
     * Request codes for the head picture and ID card activities; the sex and age pickers use the
     * literals 4 and 8, which must match the branches in onActivityResult.
     */
    private final int HEADPIC_TAG = 1010;
    private final int IDCARD_TAG = 1011;
    /**
     * Snapshot of the stored record for MemberMoblie, replaced each time getRegisterInfo runs,
     * including after the head picture and ID card activities return.
     */
    private RegisterInfo mRegisterInfo;
    private RegisterDAO mRegisterDAO;

    /**
     * Name, Sex, MemberRealName, MemberCode, MemberEmail, MemberAddress and LawBankNo are read
     * from the views just before a save, so any value they hold between saves may be out of date.
     */
    private String Name;
    private String Sex;
    /**
     * Holds the age code "1" to "6" rather than the text shown in tv_member_age. It is set only
     * from the stored record or from the age picker's result.
     */
    private String MemberAge;
    private String MemberRealName;
    private String MemberCode;
    private String MemberMoblie;
    private String MemberEmail;
    private String LawBankNo;
    /**
     * Set only in the "login" flow by getRegisterInfo; it stays null for "register", so next()
     * never stores it.
     */
    private String MemberGuid;
    /**
     * Set only from the stored record's picture path, both at start-up and after the head picture
     * activity returns.
     */
    private String HeadPicPath;
    private String MemberAddress;
    /**
     * The region parts start empty so that a save with region text but no popup choice writes
     * empty strings instead of null.
     */
    private String MemberProvince = "";
    private String MemberCity = "";
    private String MemberArea = "";
    /**
     * The default is overwritten in getParentData by the intent extra, which is null when the
     * extra is absent.
     */
    private String fromType = "register";

    private CityPopupWindow cityPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect_information_first);
        // Assigned before initView because the Glide calls and the DAO built in getParentData use
        // context.
        context = this;
        CloseActivityUtils.perfectList.add(this);

        // Order matters: getParentData creates mRegisterDAO and reads MemberMoblie, which
        // getRegisterInfo needs, and setContentView needs the views from initView and the record
        // from getRegisterInfo.
        initView();
        getParentData();
        getRegisterInfo();
        setContentView();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_headpic = (RelativeLayout) findViewById(R.id.ll_headpic);
        ll_sex = (RelativeLayout) findViewById(R.id.ll_sex);
        ll_member_age = (RelativeLayout) findViewById(R.id.ll_member_age);
        ll_region = (RelativeLayout) findViewById(R.id.ll_region);

        iv_headpic = (ImageView) findViewById(R.id.iv_headpic);

        et_nickname = (EditText) findViewById(R.id.et_nickname);
        et_realname = (EditText) findViewById(R.id.et_realname);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_member_age = (TextView) findViewById(R.id.tv_member_age);
        tv_idcard = (TextView) findViewById(R.id.tv_idcard);
        et_email = (EditText) findViewById(R.id.et_email);
        tv_region = (TextView) findViewById(R.id.tv_region);
        et_detail_address = (EditText) findViewById(R.id.et_detail_address);
        et_alipay = (EditText) findViewById(R.id.et_alipay);
        rl_idcard = (RelativeLayout) findViewById(R.id.rl_idcard);

        tv_next = (TextView) findViewById(R.id.tv_next);

        tv_title.setText(getResources().getString(R.string.perfect_information_title));

        // Shows the default avatar until setContentView or a head picture result replaces it; the
        // load is skipped off the main thread.
        if (Util.isOnMainThread()) {
            Glide.with(context)
                    .load(R.drawable.icon_default_lawyer_headpic)
                    .into(iv_headpic);
        }

        rl_idcard.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        ll_headpic.setOnClickListener(this);
        ll_sex.setOnClickListener(this);
        ll_member_age.setOnClickListener(this);
        ll_region.setOnClickListener(this);

        tv_next.setOnClickListener(this);

        // The popup is built once, and its handler writes the chosen region into the shared fields
        // and tv_region.
        if (cityPopup == null) {
            cityPopup = new CityPopupWindow(PerfectInformationFirstActivity.this);
            cityPopup.mHandler = new Handler() {
                @Override
                @SuppressLint("HandlerLeak")
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        // 地区选择确认
                        case 17:
                            Bundle data = msg.getData();

                            // Parts are joined with commas, e.g. province "A", city "B", no area
                            // gives "A,B"; an empty province with a city gives ",B".
                            // setContentView joins with spaces instead, and only whether this text
                            // is empty matters when saving.
                            String text = "";
                            if (!TextUtils.isEmpty(data.getString("province"))) {
                                MemberProvince = data.getString("province");
                                text += MemberProvince;
                            }
                            if (!TextUtils.isEmpty(data.getString("city"))) {
                                MemberCity = data.getString("city");
                                text += "," + MemberCity;
                            }
                            if (!TextUtils.isEmpty(data.getString("area"))) {
                                MemberArea = data.getString("area");
                                text += "," + MemberArea;
                            }
                            tv_region.setText(text);

                            break;
                    }
                }
            };
        }
    }

    /**
     * Reads the entry mode and mobile number passed by the launching screen. A missing "fromType"
     * leaves the field null, and then the Next button does nothing.
     */
    private void getParentData() {
        mRegisterDAO = new RegisterDAO(context);
        fromType = getIntent().getStringExtra("fromType");
        MemberMoblie = getIntent().getStringExtra("MemberMoblie");
    }

    /**
     * Looks up the stored record by MemberMoblie; the result may be null when nothing is stored
     * yet.
     */
    private void getRegisterInfo() {
        if (mRegisterDAO != null) {
            mRegisterInfo = mRegisterDAO.searchRegister(MemberMoblie);
        }

        if ("login".equals(fromType)) {
            MemberGuid = getIntent().getStringExtra("MemberGuid");
        }
    }

    /**
     * Fills the form from the stored record, not the framework's setContentView overload. Only
     * non-empty stored values overwrite a view, so unset fields keep their layout defaults.
     */
    private void setContentView() {
        if (mRegisterInfo != null) {
            // A non-empty stored path becomes HeadPicPath and is loaded as a local file URI;
            // otherwise the default avatar is shown.
            if (!TextUtils.isEmpty(mRegisterInfo.getMemberpersonalpic())) {
                HeadPicPath = mRegisterInfo.getMemberpersonalpic();

                Glide.with(context)
                        .load("file://" + mRegisterInfo.getMemberpersonalpic())
                        .into(iv_headpic);
            } else {
                Glide.with(context)
                        .load(R.drawable.icon_default_lawyer_headpic)
                        .into(iv_headpic);
            }
            if (!TextUtils.isEmpty(mRegisterInfo.getName())) {
                et_nickname.setText(mRegisterInfo.getName());
            }
            if (!TextUtils.isEmpty(mRegisterInfo.getMemberrealname())) {
                et_realname.setText(mRegisterInfo.getMemberrealname());
            }
            if (!TextUtils.isEmpty(mRegisterInfo.getSex())) {
                tv_sex.setText(mRegisterInfo.getSex());
            }
            if (!TextUtils.isEmpty(mRegisterInfo.getMemberage())) {
                // Maps the stored code to a label, e.g. "2" gives "90后". A code outside "1" to "6"
                // leaves the label unchanged but is still kept in MemberAge and saved later.
                MemberAge = mRegisterInfo.getMemberage();
                if ("1".equals(MemberAge)) {
                    tv_member_age.setText("00后");
                } else if ("2".equals(MemberAge)) {
                    tv_member_age.setText("90后");
                } else if ("3".equals(MemberAge)) {
                    tv_member_age.setText("80后");
                } else if ("4".equals(MemberAge)) {
                    tv_member_age.setText("70后");
                } else if ("5".equals(MemberAge)) {
                    tv_member_age.setText("60后");
                } else if ("6".equals(MemberAge)) {
                    tv_member_age.setText("夕阳红");
                }
            }
            if (!TextUtils.isEmpty(mRegisterInfo.getMembercode())) {
                tv_idcard.setText(mRegisterInfo.getMembercode());
            }
            if (!TextUtils.isEmpty(mRegisterInfo.getMemberemail())) {
                et_email.setText(mRegisterInfo.getMemberemail());
            }
            // The region is restored only when all three parts are stored; otherwise the fields
            // keep their "" defaults and tv_region stays empty.
            if (!TextUtils.isEmpty(mRegisterInfo.getMemberprovince()) &&
                    !TextUtils.isEmpty(mRegisterInfo.getMembercity()) &&
                    !TextUtils.isEmpty(mRegisterInfo.getMemberarea())) {
                MemberProvince = mRegisterInfo.getMemberprovince();
                MemberCity = mRegisterInfo.getMembercity();
                MemberArea = mRegisterInfo.getMemberarea();

                tv_region.setText(MemberProvince + " " + MemberCity + " " + MemberArea);
            }
            if (!TextUtils.isEmpty(mRegisterInfo.getMemberaddress())) {
                et_detail_address.setText(mRegisterInfo.getMemberaddress());
            }
            if (!TextUtils.isEmpty(mRegisterInfo.getLawbankno())) {
                et_alipay.setText(mRegisterInfo.getLawbankno());
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_back:
                // Saves partial input before closing so it can be restored when this screen is
                // opened again for the same mobile number.
                backSaveData();

                finish();
                break;
            case R.id.ll_headpic:
                intent = new Intent();
                // The upload activity gets the mobile number; on return, the picture path is read
                // from the stored record instead of the result intent.
                intent.setClass(context, UpLoadHeadPicActivity.class);
                intent.putExtra("MemberMoblie", MemberMoblie);
                startActivityForResult(intent, HEADPIC_TAG);
                break;
            case R.id.ll_sex:
                intent = new Intent(context, CommonSelectActivity.class);
                intent.putExtra("SelectType", "sex");
                startActivityForResult(intent, 4);
                break;
            case R.id.ll_member_age:
                intent = new Intent(context, CommonSelectActivity.class);
                intent.putExtra("SelectType", "age");
                startActivityForResult(intent, 8);
                break;
            case R.id.ll_region:
                // Opens the region popup anchored to its row, but not a second time while it is
                // already showing.
                if (cityPopup != null && !cityPopup.isShowing()) {
                    cityPopup.showPopupWindow(ll_region);
                }
                break;
            case R.id.rl_idcard:
                intent = new Intent();
                intent.setClass(context, UpLoadIdCardActivity.class);
                intent.putExtra("MemberMoblie", MemberMoblie);
                startActivityForResult(intent, IDCARD_TAG);
                break;
            case R.id.tv_next:
                // "login" saves without blocking on missing fields, while "register" requires
                // every field to be valid; any other value, including null, does nothing.
                if ("login".equals(fromType)) {
                    nextFromLogin();
                } else if ("register".equals(fromType)) {
                    next();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Saves partial input like the back arrow, then passes the key to the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            backSaveData();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Strict path: each check runs in order, and the first failure shows a toast and returns
     * before anything is saved or the next step opens. An empty MemberMoblie returns with no
     * message.
     */
    private void next() {
        Name = et_nickname.getText().toString().trim();
        // Sex is not trimmed, unlike the text fields around it.
        Sex = tv_sex.getText().toString();
        MemberRealName = et_realname.getText().toString().trim();
        MemberCode = tv_idcard.getText().toString().trim();
        MemberEmail = et_email.getText().toString().trim();
        MemberAddress = et_detail_address.getText().toString().trim();
        LawBankNo = et_alipay.getText().toString().trim();
        String region = tv_region.getText().toString();

        RegisterInfo saveRegister = new RegisterInfo();
        if (TextUtils.isEmpty(MemberMoblie)) {
            return;
        } else {
            saveRegister.setPhone(MemberMoblie);
        }
        // The picture must both be recorded and still exist on disk; a stored path whose file was
        // deleted blocks the step.
        if (TextUtils.isEmpty(HeadPicPath)) {
            ToastHelper.showShort(getString(R.string.member_personal_pic_hint_title));
            return;
        } else {
            File file = new File(HeadPicPath);
            if (!file.exists()) {
                ToastHelper.showShort(getString(R.string.member_personal_pic_hint_title));
                return;
            } else {
                saveRegister.setMemberpersonalpic(HeadPicPath);
            }
        }
        if (TextUtils.isEmpty(Name)) {
            ToastHelper.showShort(getString(R.string.name_hint_title));
            return;
        } else {
            saveRegister.setName(Name);
        }
        if (TextUtils.isEmpty(MemberRealName)) {
            ToastHelper.showShort(getString(R.string.member_real_name_hint_title));
            return;
        } else {
            saveRegister.setMemberrealname(MemberRealName);
        }
        if (TextUtils.isEmpty(Sex)) {
            ToastHelper.showShort(getString(R.string.sex_hint_title));
            return;
        } else {
            saveRegister.setSex(Sex);
        }
        if (TextUtils.isEmpty(MemberAge)) {
            ToastHelper.showShort(getString(R.string.member_age_hint_title));
            return;
        } else {
            saveRegister.setMemberage(MemberAge);
        }
        if (TextUtils.isEmpty(MemberCode)) {
            ToastHelper.showShort(getString(R.string.member_code_hint_title));
            return;
        } else {
            //简单身份证验证
            try {
                // IDCardValidate returns a non-empty message when the number is invalid and throws
                // ParseException for an unparsable birth date; both cases stop here with a toast.
                String validationResult = StringUtils.IDCardValidate(MemberCode);
                if (!TextUtils.isEmpty(validationResult)) {
                    ToastHelper.showShort(validationResult);
                    return;
                }
            } catch (ParseException e) {
                e.printStackTrace();
                ToastHelper.showShort("身份证号码中的出生日期无效");
                return;
            }
            saveRegister.setMembercode(MemberCode);
        }
        if (TextUtils.isEmpty(MemberEmail)) {
            ToastHelper.showShort("邮箱不能为空");
            return;
        } else {
            // The email is set on the local object before the format check, but a failure below
            // returns and discards that object, so no bad address is saved.
            saveRegister.setMemberemail(MemberEmail);
        }
        if (!StringUtils.isEmail(MemberEmail)) {
            ToastHelper.showShort(getString(R.string.member_email_error_title));
            return;
        }
        // Only the region text is checked, and the three parts are saved as they stand, which may
        // include "" for a part the popup did not supply.
        if (TextUtils.isEmpty(region)) {
            ToastHelper.showShort(getString(R.string.region_hint_title));
            return;
        } else {
            saveRegister.setMemberprovince(MemberProvince);
            saveRegister.setMembercity(MemberCity);
            saveRegister.setMemberarea(MemberArea);
        }
        if (TextUtils.isEmpty(MemberAddress)) {
            ToastHelper.showShort("详细地址不能为空");
            return;
        } else {
            saveRegister.setMemberaddress(MemberAddress);
        }
        if (TextUtils.isEmpty(LawBankNo)) {
            ToastHelper.showShort("支付宝账号不能为空");
            return;
        } else {
            saveRegister.setLawbankno(LawBankNo);
        }

        // The record is written before the second step opens.
        saveRegisterData(saveRegister);

        Intent intent = new Intent();
        intent.setClass(context, PerfectInformationSecondActivity.class);
        intent.putExtra("fromType", fromType);
        intent.putExtra("MemberMoblie", MemberMoblie);
        startActivity(intent);
    }

    /**
     * Lenient save used by both back paths: values are not trimmed, no toasts are shown, and each
     * field is set only when it is non-empty or passes validation. An invalid ID number or email
     * is dropped silently rather than blocking.
     */
    private void backSaveData() {
        Name = et_nickname.getText().toString();
        Sex = tv_sex.getText().toString();
        MemberRealName = et_realname.getText().toString();
        MemberCode = tv_idcard.getText().toString();
        MemberEmail = et_email.getText().toString();
        MemberAddress = et_detail_address.getText().toString();
        LawBankNo = et_alipay.getText().toString();
        String region = tv_region.getText().toString();

        RegisterInfo saveRegister = new RegisterInfo();
        if (!TextUtils.isEmpty(MemberMoblie)) {
            saveRegister.setPhone(MemberMoblie);
        }
        if (!TextUtils.isEmpty(MemberGuid)) {
            saveRegister.setMemberguid(MemberGuid);
        }
        // A picture path is kept only if its file still exists.
        if (!TextUtils.isEmpty(HeadPicPath)) {
            File file = new File(HeadPicPath);
            if (file.exists()) {
                saveRegister.setMemberpersonalpic(HeadPicPath);
            }
        }
        if (!TextUtils.isEmpty(Name)) {
            saveRegister.setName(Name);
        }
        if (!TextUtils.isEmpty(MemberRealName)) {
            saveRegister.setMemberrealname(MemberRealName);
        }
        if (!TextUtils.isEmpty(Sex)) {
            saveRegister.setSex(Sex);
        }
        if (!TextUtils.isEmpty(MemberAge)) {
            saveRegister.setMemberage(MemberAge);
        }
        // The ID number is stored only when IDCardValidate returns an empty message; a
        // ParseException skips the field.
        if (!TextUtils.isEmpty(MemberCode)) {
            try {
                String validationResult = StringUtils.IDCardValidate(MemberCode);
                if (TextUtils.isEmpty(validationResult)) {
                    saveRegister.setMembercode(MemberCode);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(MemberEmail) && StringUtils.isEmail(MemberEmail)) {
            saveRegister.setMemberemail(MemberEmail);
        }
        if (!TextUtils.isEmpty(region)) {
            saveRegister.setMemberprovince(MemberProvince);
            saveRegister.setMembercity(MemberCity);
            saveRegister.setMemberarea(MemberArea);
        }
        if (!TextUtils.isEmpty(MemberAddress)) {
            saveRegister.setMemberaddress(MemberAddress);
        }
        if (!TextUtils.isEmpty(LawBankNo)) {
            saveRegister.setLawbankno(LawBankNo);
        }

        saveRegisterData(saveRegister);
    }

    /**
     * Login path: uses the same lenient rules as backSaveData, with trimming for most fields, then
     * always continues to the second step. It also forwards MemberGuid, which the register path
     * does not.
     */
    private void nextFromLogin() {
        Name = et_nickname.getText().toString().trim();
        Sex = tv_sex.getText().toString();
        MemberRealName = et_realname.getText().toString().trim();
        MemberCode = tv_idcard.getText().toString().trim();
        // The email is not trimmed here, so surrounding spaces are passed into the isEmail check.
        MemberEmail = et_email.getText().toString();
        MemberAddress = et_detail_address.getText().toString().trim();
        LawBankNo = et_alipay.getText().toString().trim();
        String region = tv_region.getText().toString();

        RegisterInfo saveRegister = new RegisterInfo();
        if (!TextUtils.isEmpty(MemberMoblie)) {
            saveRegister.setPhone(MemberMoblie);
        }
        if (!TextUtils.isEmpty(MemberGuid)) {
            saveRegister.setMemberguid(MemberGuid);
        }
        if (!TextUtils.isEmpty(HeadPicPath)) {
            File file = new File(HeadPicPath);
            if (file.exists()) {
                saveRegister.setMemberpersonalpic(HeadPicPath);
            }
        }
        if (!TextUtils.isEmpty(Name)) {
            saveRegister.setName(Name);
        }
        if (!TextUtils.isEmpty(MemberRealName)) {
            saveRegister.setMemberrealname(MemberRealName);
        }
        if (!TextUtils.isEmpty(Sex)) {
            saveRegister.setSex(Sex);
        }
        if (!TextUtils.isEmpty(MemberAge)) {
            saveRegister.setMemberage(MemberAge);
        }
        if (!TextUtils.isEmpty(MemberCode)) {
            try {
                String validationResult = StringUtils.IDCardValidate(MemberCode);
                if (TextUtils.isEmpty(validationResult)) {
                    saveRegister.setMembercode(MemberCode);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(MemberEmail) && StringUtils.isEmail(MemberEmail)) {
            saveRegister.setMemberemail(MemberEmail);
        }
        if (!TextUtils.isEmpty(region)) {
            saveRegister.setMemberprovince(MemberProvince);
            saveRegister.setMembercity(MemberCity);
            saveRegister.setMemberarea(MemberArea);
        }
        if (!TextUtils.isEmpty(MemberAddress)) {
            saveRegister.setMemberaddress(MemberAddress);
        }
        if (!TextUtils.isEmpty(LawBankNo)) {
            saveRegister.setLawbankno(LawBankNo);
        }

        saveRegisterData(saveRegister);

        Intent intent = new Intent();
        intent.setClass(context, PerfectInformationSecondActivity.class);
        intent.putExtra("fromType", fromType);
        intent.putExtra("MemberMoblie", MemberMoblie);
        intent.putExtra("MemberGuid", MemberGuid);
        startActivity(intent);
    }

    /**
     * 保存注册信息到本地
     */
    private void saveRegisterData(RegisterInfo saveRegister) {
        if (mRegisterDAO != null && saveRegister != null && !TextUtils.isEmpty(saveRegister.getPhone())) {
            RegisterInfo register = mRegisterDAO.searchRegister(saveRegister.getPhone());
            if (register != null) {
                if (!TextUtils.isEmpty(register.getPhone())) {
                    mRegisterDAO.updateRegister(saveRegister);
                } else {
                    mRegisterDAO.insertRegister(saveRegister);
                }
            } else {
                mRegisterDAO.insertRegister(saveRegister);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The sex result sets only the label; its text is read back into Sex at the next save.
        if (requestCode == 4) {
            if (resultCode == RESULT_OK) {
                String sex = data.getStringExtra("sex");
                tv_sex.setText(sex);
            }
        } else if (requestCode == 8) {
            if (resultCode == RESULT_OK) {
                MemberAge = data.getStringExtra("age");
                if ("1".equals(MemberAge)) {
                    tv_member_age.setText("00后");
                } else if ("2".equals(MemberAge)) {
                    tv_member_age.setText("90后");
                } else if ("3".equals(MemberAge)) {
                    tv_member_age.setText("80后");
                } else if ("4".equals(MemberAge)) {
                    tv_member_age.setText("70后");
                } else if ("5".equals(MemberAge)) {
                    tv_member_age.setText("60后");
                } else if ("6".equals(MemberAge)) {
                    tv_member_age.setText("夕阳红");
                }
            }
        } else if (requestCode == HEADPIC_TAG) {
            if (resultCode == RESULT_OK) {
                getRegisterInfo();
                if (mRegisterInfo != null) {
                    if (!TextUtils.isEmpty(mRegisterInfo.getMemberpersonalpic())) {
                        HeadPicPath = mRegisterInfo.getMemberpersonalpic();

                        Glide.with(context)
                                .load("file://" + mRegisterInfo.getMemberpersonalpic())
                                .into(iv_headpic);
                    } else {
                        Glide.with(context)
                                .load(R.drawable.icon_default_lawyer_headpic)
                                .into(iv_headpic);
                    }
                }
            }
        } else if (requestCode == IDCARD_TAG) {
            if (resultCode == RESULT_OK) {
                getRegisterInfo();
                if (mRegisterInfo != null) {
                    Log.d("-----", "getMembercode: " + mRegisterInfo.getMembercode());
                    if (!TextUtils.isEmpty(mRegisterInfo.getMembercode())) {
                        tv_idcard.setText(mRegisterInfo.getMembercode());
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a showing popup so it does not outlive the activity's window.
        if (cityPopup != null && cityPopup.isShowing()) {
            cityPopup.dismiss();
        }
    }
}
