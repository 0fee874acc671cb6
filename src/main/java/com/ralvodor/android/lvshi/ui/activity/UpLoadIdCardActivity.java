/*
 * Collects a member code that must pass ID-card validation, plus front and back photos of the ID
 * card, and stores them locally through RegisterDAO under the mobile number passed in the intent.
 * Tapping a card image opens a CameraPicturePopupWindow, and the user's choice comes back to
 * mHandler as a message whose code picks the side and the source. The camera or gallery result
 * goes to crop, and the crop result is decoded, saved with ImageUtils and shown in the preview.
 * selectCamera, tempFile and imageUri carry state across these asynchronous steps, so the side
 * chosen in the handler must stay set until the crop returns. Complete checks the code and both
 * paths, saves each side, returns RESULT_OK and finishes; back asks for confirmation while
 * checkHaveContent sees changes.
 */
package com.ralvodor.android.lvshi.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.bean.RegisterInfo;
import com.ralvodor.android.lvshi.db.dao.RegisterDAO;
import com.ralvodor.android.lvshi.ui.view.dialog.CameraPicturePopupWindow;
import com.ralvodor.android.lvshi.ui.view.dialog.MessageOrderDialog;
import com.ralvodor.android.lvshi.utils.ImageUtils;
import com.ralvodor.android.lvshi.utils.StringUtils;
import com.ralvodor.android.lvshi.utils.ToastHelper;

import java.io.File;
import java.text.ParseException;

/**
 * <p>功能介绍：上传身份证</p>
 */
public class UpLoadIdCardActivity extends BaseActivity implements View.OnClickListener {

    /** 返回 */
    private ImageView iv_back;
    /** 标题 */
    private TextView tv_title;
    /** 会员号 */
    private EditText et_idcard;
    /** 完成 */
    private TextView tv_complete;
    /** 上传身份证正面 */
    private ImageView iv_idcard_z;
    /** 上传身份证反面 */
    private ImageView iv_idcard_f;

    /** PopupWindow对话框 */
    private CameraPicturePopupWindow mSelectZDialog = null;
    /**
     * Back-side chooser; both popups post to the same mHandler, and only their distinct message
     * codes tell the handler which side was chosen.
     */
    private CameraPicturePopupWindow mSelectFDialog = null;
    /**
     * Shared by both popups so that closing either one restores full window opacity.
     */
    private PopupDismissListener popupDismissListener = null;
    private View v_line;
    /**
     * Mobile number from the "MemberMoblie" extra, used as the DAO lookup key and passed to every
     * ImageUtils.SaveBitmap call; when it is null or empty, saveRegisterData stores nothing.
     */
    private String MemberMoblie;
    private RegisterDAO mRegisterDAO;
    /**
     * Record loaded at start; stays null when none exists, and checkHaveContent then treats any
     * non-empty photo path as new content.
     */
    private RegisterInfo mRegisterInfo;
    /**
     * Member code from the stored record; stays null without one, so any non-empty text counts as
     * a change.
     */
    private String oldMemberCode;

    /** 保存拍照裁剪完的身份证照片 */
    private Bitmap zBitmap;
    /**
     * Last successfully decoded crops for each side; saveIdCard writes them out again, so a side
     * loaded only from history has no bitmap here.
     */
    private Bitmap fBitmap;

    //相册
    private final int PHOTO_REQUEST_GALLERY = 1001;
    //拍照
    private final int PHOTO_REQUEST_CAREMA = 1002;
    //裁剪
    private final int PHOTO_REQUEST_CUT = 1003;
    //拍照-Z
    private final int CAMERA_Z_TAG = 1004;
    //相册-Z
    private final int PICTURE_Z_TAG = 1005;
    //拍照-F
    private final int CAMERA_F_TAG = 1006;
    //相册-F
    private final int PICTURE_F_TAG = 1007;

    /**
     * Side that the current pick belongs to; set by the handler before camera or gallery starts,
     * used by camera to name tempFile and read again when the crop result arrives.
     */
    private String selectCamera = "tag_z";

    /** 照片的名字 */
    private final String PHOTO_FILE_NAME = "tempupload.jpg";

    /** 加载位置 */
    private final String IMAGE_FILE_LOCATION = "file:///sdcard/temp.jpg";

    //temp uri
    private Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);
    /**
     * Full-size camera output, named tag_z.jpg or tag_f.jpg in the external storage root; deleted
     * after each crop result and in saveIdCard.
     */
    private File tempFile;
    /** 会员号 */
    private String idCard;
    /**
     * Paths of the images to submit, where "" means none; set from the stored record or a crop
     * result, and Complete requires each to be non-empty and to point to an existing file.
     */
    private String tempIDCARDPathZ;
    private String tempIDCARDPathF;


    /**
     * Receives the popup choices: the message code selects both the side (written to selectCamera
     * first) and whether camera or gallery is launched.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == CAMERA_Z_TAG) {
                selectCamera = "tag_z";
                camera();
            } else if (msg.what == PICTURE_Z_TAG) {
                selectCamera = "tag_z";
                gallery();
            } else if (msg.what == CAMERA_F_TAG) {
                selectCamera = "tag_f";
                camera();
            } else if (msg.what == PICTURE_F_TAG) {
                selectCamera = "tag_f";
                gallery();
            }
        }
    };

    /**
     * initView must run before getHistroyData because the history step writes into et_idcard and
     * the image views; the DAO and MemberMoblie must be ready before both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_idcard);
        mRegisterDAO = new RegisterDAO(context);
        MemberMoblie = getIntent().getStringExtra("MemberMoblie");
        initView();
        getHistroyData();
    }

    /**
     * 显示历史记录
     */
    private void getHistroyData() {
        if (mRegisterDAO != null) {
            mRegisterInfo = mRegisterDAO.searchRegister(MemberMoblie);
        }
        // With a stored record the fields are filled from it; without one, both placeholders are
        // shown and both paths are cleared.
        if (mRegisterInfo != null) {
            if (!TextUtils.isEmpty(mRegisterInfo.getMembercode())) {
                oldMemberCode = mRegisterInfo.getMembercode();
                et_idcard.setText(mRegisterInfo.getMembercode());
                et_idcard.setSelection(et_idcard.length());
            }
            // A stored front path is kept only while its file still exists; otherwise the
            // placeholder returns and the path is cleared, so Complete asks for a new photo.
            if (!TextUtils.isEmpty(mRegisterInfo.getIdcardz())) {
                File file = new File(mRegisterInfo.getIdcardz());
                if (file.exists()) {
                    // Glide.with needs the main thread; on any other thread the preview is skipped
                    // but the path is still recorded.
                    if (Util.isOnMainThread()) {
                        Glide.with(context).load("file://" + mRegisterInfo.getIdcardz()).into(iv_idcard_z);
                    }
                    tempIDCARDPathZ = mRegisterInfo.getIdcardz();
                } else {
                    if (Util.isOnMainThread()) {
                        Glide.with(context).load(R.drawable.icon_sfz_z).into(iv_idcard_z);
                    }
                    tempIDCARDPathZ = "";
                }
            } else {
                if (Util.isOnMainThread()) {
                    Glide.with(context).load(R.drawable.icon_sfz_z).into(iv_idcard_z);
                }
                tempIDCARDPathZ = "";
            }

            // When the stored back file is missing, only the path is cleared; the view keeps the
            // placeholder that initView already loaded.
            if (!TextUtils.isEmpty(mRegisterInfo.getIdcardf())) {
                File file = new File(mRegisterInfo.getIdcardf());
                if (file.exists()) {
                    if (Util.isOnMainThread()) {
                        Glide.with(context).load("file://" + mRegisterInfo.getIdcardf()).into(iv_idcard_f);
                    }
                    tempIDCARDPathF = mRegisterInfo.getIdcardf();
                } else {
                    tempIDCARDPathF = "";
                }
            } else {
                if (Util.isOnMainThread()) {
                    Glide.with(context).load(R.drawable.icon_sfz_f).into(iv_idcard_f);
                }
                tempIDCARDPathF = "";
            }
        } else {
            if (Util.isOnMainThread()) {
                Glide.with(context).load(R.drawable.icon_sfz_z).into(iv_idcard_z);
                Glide.with(context).load(R.drawable.icon_sfz_f).into(iv_idcard_f);
            }
            tempIDCARDPathZ = "";
            tempIDCARDPathF = "";
        }
    }

    /**
     * Binds the views, loads both placeholders, wires the click listener and builds the two
     * choosers and the back-confirmation dialog.
     */
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        et_idcard = (EditText) findViewById(R.id.et_idcard);
        iv_idcard_z = (ImageView) findViewById(R.id.iv_idcard_z);
        iv_idcard_f = (ImageView) findViewById(R.id.iv_idcard_f);
        tv_complete = (TextView) findViewById(R.id.tv_complete);
        v_line = findViewById(R.id.v_line);

        if (Util.isOnMainThread()) {
            Glide.with(context).load(R.drawable.icon_sfz_z).into(iv_idcard_z);
            Glide.with(context).load(R.drawable.icon_sfz_f).into(iv_idcard_f);
        }

        tv_title.setText(context.getResources().getString(R.string
                .upload_idcard_title));

        iv_back.setOnClickListener(this);
        iv_idcard_z.setOnClickListener(this);
        iv_idcard_f.setOnClickListener(this);
        tv_complete.setOnClickListener(this);

        if (popupDismissListener == null) {
            popupDismissListener = new PopupDismissListener();
        }
        if (mSelectZDialog == null) {
            // Each chooser gets its side's camera and gallery message codes, which are what
            // mHandler switches on.
            mSelectZDialog = new CameraPicturePopupWindow(this, CAMERA_Z_TAG, PICTURE_Z_TAG,
                    mHandler);
            mSelectZDialog.setOnDismissListener(popupDismissListener);
        }
        mSelectFDialog = new CameraPicturePopupWindow(this, CAMERA_F_TAG, PICTURE_F_TAG,
                mHandler);
        mSelectFDialog.setOnDismissListener(popupDismissListener);

        // Confirming this dialog finishes without saving anything.
        mBackDialog = new MessageOrderDialog(context, getString(R.string.back_data_title),
                getString(R.string.cancel_title),
                getString(R.string.ok));
        mBackDialog.setListener(new MessageOrderDialog.OnOkClickListener() {
            @Override
            public void okClick() {
                finish();
            }
        });
    }

    /**
     * Reports unsaved changes: non-empty text different from oldMemberCode, or a non-empty photo
     * path different from the record's (or any non-empty path when there is no record). Example:
     * record code "A", text "A" and paths equal to the record give false, so back leaves at once;
     * clearing the text also gives false.
     */
    private boolean checkHaveContent() {
        boolean haveContent = false;
        String memberCpde = String.valueOf(et_idcard.getText());
        if (!TextUtils.isEmpty(memberCpde) && !memberCpde.equals(oldMemberCode)) {
            haveContent = true;
        }

        if (!TextUtils.isEmpty(tempIDCARDPathZ)
                && (mRegisterInfo == null || !tempIDCARDPathZ.equals(mRegisterInfo.getIdcardz()))) {
            haveContent = true;
        }
        if (!TextUtils.isEmpty(tempIDCARDPathF)
                && (mRegisterInfo == null || !tempIDCARDPathF.equals(mRegisterInfo.getIdcardf()))) {
            haveContent = true;
        }
        return haveContent;
    }

    private MessageOrderDialog mBackDialog;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With changes present, back shows the confirmation and skips super, so the dialog's OK,
        // not the default back handling, decides whether to finish.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && checkHaveContent()) {
            if (mBackDialog != null && !mBackDialog.isShowing()) {
                mBackDialog.show();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Closes any open popup or dialog and drops pending handler messages, so a queued choice
        // cannot start the camera or gallery after destruction.
        super.onDestroy();
        if (mSelectZDialog != null && mSelectZDialog.isShowing()) {
            mSelectZDialog.dismissPopupWindow();
        }
        if (mSelectFDialog != null && mSelectFDialog.isShowing()) {
            mSelectFDialog.dismissPopupWindow();
        }
        if (mBackDialog != null && mBackDialog.isShowing()) {
            mBackDialog.dismiss();
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 描述：从相册获取.
     */
    public void gallery() {
        //激活系统图库，选择一张图片
        Intent intent = new Intent(Intent.ACTION_PICK);
        // The picked image's Uri returns to onActivityResult under PHOTO_REQUEST_GALLERY and is
        // handed to crop.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    /**
     * 描述：打开相机.
     */
    public void camera() {
        // With storage mounted, the photo is written to a side-specific tempFile; otherwise no
        // output is requested, and the result handler shows the no_card message instead of
        // cropping.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (hasSdcard()) {
            if ("tag_z".equals(selectCamera)) {
                tempFile = new File(Environment.getExternalStorageDirectory(), "tag_z" + ".jpg");
            } else {
                tempFile = new File(Environment.getExternalStorageDirectory(), "tag_f" + ".jpg");
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }
        startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
    }

    /**
     * 检查手机是否存在SDCard
     */
    private boolean hasSdcard() {
        // Only the MEDIA_MOUNTED state counts as usable storage; read-only or removed states
        // return false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 描述：裁剪图片.
     */
    private void crop(Uri uri) {
        // Square output at 70% of the display width; for example a 1080-pixel-wide screen gives
        // 756 × 756.
        final int IMAGE_WIDTH = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.7);
        final int IMAGE_HEIGHT = IMAGE_WIDTH;

        // The cropper writes its result to imageUri instead of returning data, so the
        // PHOTO_REQUEST_CUT branch decodes the image from that fixed location.
        final Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", IMAGE_WIDTH);
        intent.putExtra("outputY", IMAGE_HEIGHT);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        //输出裁剪后的照片File的Uri地址
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * activity返回结果的监听器
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled pick, capture or crop leaves all paths, bitmaps
        // and previews unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == PHOTO_REQUEST_GALLERY) {
                // 从相册返回的数据
                if (data != null) {
                    // 得到图片的Uri
                    Uri uri = data.getData();
                    if (uri != null) {
                        crop(uri);
                    }
                }
            } else if (requestCode == PHOTO_REQUEST_CAREMA) {
                //从相机返回的数据
                if (hasSdcard()) {
                    if (tempFile != null) {
                        crop(Uri.fromFile(tempFile));
                    }
                } else {
                    ToastHelper.showShort(getString(R.string.no_card));
                }
            } else if (requestCode == PHOTO_REQUEST_CUT) {
                //从剪切图片返回的数据
                if (imageUri != null) {
                    if ("tag_z".equals(selectCamera)) {
                        Bitmap cropped = decodeUriAsBitmap(imageUri);
                        if (cropped != null) {
                            zBitmap = cropped;
                            // A copy is saved under MemberMoblie and its path is kept; the preview
                            // changes only if that file exists. If decoding returns null, the
                            // earlier path and zBitmap stay.
                            tempIDCARDPathZ = ImageUtils.SaveBitmap(zBitmap, MemberMoblie, "tempIDCARDPathZ.jpg");
                            if (!TextUtils.isEmpty(tempIDCARDPathZ) && new File(tempIDCARDPathZ).exists()) {
                                if (Util.isOnMainThread()) {
                                    Glide.with(context).load("file://" + tempIDCARDPathZ).into(iv_idcard_z);
                                }
                            }
                        }
                    } else if ("tag_f".equals(selectCamera)) {
                        // Same steps as the front branch, updating fBitmap, tempIDCARDPathF and
                        // iv_idcard_f instead.
                        Bitmap cropped = decodeUriAsBitmap(imageUri);
                        if (cropped != null) {
                            fBitmap = cropped;
                            tempIDCARDPathF = ImageUtils.SaveBitmap(fBitmap, MemberMoblie, "tempIDCARDPathF.jpg");
                            if (!TextUtils.isEmpty(tempIDCARDPathF) && new File(tempIDCARDPathF).exists()) {
                                if (Util.isOnMainThread()) {
                                    Glide.with(context).load("file://" + tempIDCARDPathF).into(iv_idcard_f);
                                }
                            }
                        }
                    }
                }
                // Runs after every successful crop result, even for gallery picks, removing any
                // leftover camera file since the cropped image now lives at imageUri.
                try {
                    if (null != tempFile && tempFile.exists()) {
                        tempFile.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null when decoding fails, and the callers then keep their earlier bitmap and path.
     */
    private Bitmap decodeUriAsBitmap(Uri uri) {
        return ImageUtils.decodeUri(this, uri);
    }

    /**
     * Undoes the 0.4 dimming applied when a chooser is shown.
     */
    class PopupDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1.0f);
        }

    }

    /**
     * Changes the alpha of the whole activity window: 0.4 while a chooser is open, 1.0 after it
     * closes.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back icon follows the same rule as the back key: confirm when there are changes,
            // otherwise finish.
            case R.id.iv_back://返回
                if (checkHaveContent()) {
                    if (mBackDialog != null && !mBackDialog.isShowing()) {
                        mBackDialog.show();
                    }
                } else {
                    finish();
                }
                break;
            case R.id.iv_idcard_z:
                hideSoftKeyboard();
                //上传身份证正面
                if (mSelectZDialog != null && !mSelectZDialog.isShowing()) {
                    mSelectZDialog.showPopupWindow(v_line);
                    // Dimming happens only when the popup was actually shown, keeping it paired
                    // with the dismiss listener's reset.
                    backgroundAlpha(0.4f);
                }
                break;
            case R.id.iv_idcard_f:
                hideSoftKeyboard();
                //上传身份证反面
                if (mSelectFDialog != null && !mSelectFDialog.isShowing()) {
                    mSelectFDialog.showPopupWindow(v_line);
                    backgroundAlpha(0.4f);
                }
                break;
            case R.id.tv_complete:
                //完成
                idCard = String.valueOf(et_idcard.getText());
                if (TextUtils.isEmpty(idCard)) {
                    ToastHelper.showShort(getString(R.string.member_code_hint_title));
                    return;
                }
                //验证身份证
                try {
                    String resut = StringUtils.IDCardValidate(idCard);
                    if (!TextUtils.isEmpty(resut)) {
                        ToastHelper.showShort(resut);
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    ToastHelper.showShort("身份证号码中的出生日期无效");
                    return;
                }

                if (TextUtils.isEmpty(tempIDCARDPathZ)) {
                    ToastHelper.showShort(getString(R.string.member_personal_idcard_z_hint_title));
                    return;
                }

                File zfile = new File(tempIDCARDPathZ);
                if (!zfile.exists()) {
                    ToastHelper.showShort(getString(R.string.member_personal_idcard_z_hint_title));
                    return;
                }

                if (TextUtils.isEmpty(tempIDCARDPathF)) {
                    ToastHelper.showShort(getString(R.string.member_personal_idcard_f_hint_title));
                    return;
                }

                File ffile = new File(tempIDCARDPathF);
                if (!ffile.exists()) {
                    ToastHelper.showShort(getString(R.string.member_personal_idcard_f_hint_title));
                    return;
                }
                // Each call builds its own RegisterInfo with the code, the phone and one side's
                // path, and stores it through saveRegisterData by phone.
                saveIdCard("tag_z");
                saveIdCard("tag_f");

                // Returns RESULT_OK to the caller with an intent naming
                // PerfectInformationFirstActivity, then closes.
                Intent intent = new Intent();
                intent.setClass(context, PerfectInformationFirstActivity.class);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Writes one side's bitmap again under tempidcardz.jpg or tempidcardf.jpg and sets that path
     * only if the file then exists; a side with no bitmap from this session is stored without a
     * path.
     */
    private void saveIdCard(final String type) {
        RegisterInfo mRegisterInfoTemp = new RegisterInfo();
        mRegisterInfoTemp.setMembercode(idCard);
        mRegisterInfoTemp.setPhone(MemberMoblie);
        if ("tag_z".equals(type)) {
            if (zBitmap != null) {
                // This local variable hides the field of the same name, so the field's preview
                // path stays unchanged.
                String tempIDCARDPathZ = ImageUtils.SaveBitmap(zBitmap,
                        MemberMoblie, "tempidcardz.jpg");
                if (!TextUtils.isEmpty(tempIDCARDPathZ) && new File(tempIDCARDPathZ).exists()) {
                    mRegisterInfoTemp.setIdcardz(tempIDCARDPathZ);
                }
            }
        } else if ("tag_f".equals(type)) {
            if (fBitmap != null) {
                String tempIDCARDPathF = ImageUtils.SaveBitmap(fBitmap,
                        MemberMoblie, "tempidcardf.jpg");
                if (!TextUtils.isEmpty(tempIDCARDPathF) && new File(tempIDCARDPathF).exists()) {
                    mRegisterInfoTemp.setIdcardf(tempIDCARDPathF);
                }
            }
        }
        saveRegisterData(mRegisterInfoTemp);
        // Removes the camera temp file once the data has been handed to the DAO.
        try {
            if (null != tempFile && tempFile.exists()) {
                tempFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores nothing when the DAO or info is missing or the phone is empty; otherwise updates when
     * a record with a non-empty phone is found for that phone, and inserts in every other case.
     */
    private void saveRegisterData(RegisterInfo mRegisterInfoTemp) {
        if (mRegisterDAO == null || mRegisterInfoTemp == null || TextUtils.isEmpty(mRegisterInfoTemp.getPhone())) {
            return;
        }
        RegisterInfo tmpInfo = mRegisterDAO.searchRegister(mRegisterInfoTemp.getPhone());
        if (tmpInfo != null) {
            if (!TextUtils.isEmpty(tmpInfo.getPhone())) {
                mRegisterDAO.updateRegister(mRegisterInfoTemp);
            } else {
                mRegisterDAO.insertRegister(mRegisterInfoTemp);
            }
        } else {
            // 插入一条制定的数据
            mRegisterDAO.insertRegister(mRegisterInfoTemp);
        }
    }
}
