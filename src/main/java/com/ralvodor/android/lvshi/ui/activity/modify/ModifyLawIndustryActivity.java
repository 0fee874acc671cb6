/*
 * Edits a lawyer's industry certificate number and a hand-held certificate photo, then returns
 * both to the caller as a LawIndustryInformation result. onCreate reads the member mobile and any
 * existing certificate from the intent and pre-fills the form. The upload button opens a
 * camera/gallery popup whose choice reaches mHandler, which starts the capture or the pick. Either
 * image then goes through the system crop before it is decoded, saved to a temporary file and
 * previewed. On completion the number and photo are checked, the cropped bitmap is written to its
 * final file, the temporary file is removed and the result is set, while leaving with unsaved
 * changes first asks for confirmation through mBackDialog.
 */
package com.ralvodor.android.lvshi.ui.activity.modify;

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
import com.ralvodor.android.lvshi.bean.LawIndustryInformation;
import com.ralvodor.android.lvshi.ui.activity.BaseActivity;
import com.ralvodor.android.lvshi.ui.activity.my.CertificationAuditActivity;
import com.ralvodor.android.lvshi.ui.view.dialog.CameraPicturePopupWindow;
import com.ralvodor.android.lvshi.ui.view.dialog.MessageOrderDialog;
import com.ralvodor.android.lvshi.utils.ImageUtils;
import com.ralvodor.android.lvshi.utils.StringUtils;
import com.ralvodor.android.lvshi.utils.ToastHelper;

import java.io.File;

public class ModifyLawIndustryActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title;
    private EditText et_industry_number;
    private ImageView iv_lawyer_hand_certificate;
    private TextView tv_upload_immediately;
    private TextView tv_complete;
    private View v_line;

    private MessageOrderDialog mBackDialog; //返回熟出提示框
    /**
     * Popup offering camera or gallery; built once in initView with the two tags and mHandler, and
     * its dismissal restores the window alpha.
     */
    private CameraPicturePopupWindow mSelectDialog;
    private PopupDismissListener popupDismissListener;

    /**
     * Passed to ImageUtils.SaveBitmap for both the temporary and the final photo file.
     */
    private String MemberMoblie;//会员手机号

    private final int PHOTO_REQUEST_GALLERY = 1201; //相局将图片传入imageview
    private final int PHOTO_REQUEST_CAREMA = 1202; //系统相机
    private final int PHOTO_REQUEST_CUT = 1203; //剪切
    private final int CAMERA_TAG = 1215; //跳转相机
    private final int PICTURE_TAG = 1216; //跳转相册
    /**
     * Last successfully cropped image; while it stays null, saveLawIndustryPic writes nothing and
     * the pre-filled final path is kept.
     */
    private Bitmap bitmap;
    /**
     * Camera output file, assigned only when external storage is mounted; it is deleted once the
     * crop result comes back.
     */
    private File tempFile;
    /**
     * Fixed crop output location: crop() asks the cropper to write here and the PHOTO_REQUEST_CUT
     * branch decodes from this same URI.
     */
    private static final String IMAGE_FILE_LOCATION = "file:///sdcard/temp.jpg";//temp file
    private Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);
    private final String PHOTO_FILE_NAME = "templawindustry.jpg";

    /**
     * Final photo path returned to the caller; pre-filled from the existing certificate when its
     * file exists, otherwise set by saveLawIndustryPic.
     */
    private String LawIndustryPic;
    /**
     * Path of the image currently previewed (the saved crop or the existing certificate);
     * completion requires it to name an existing file.
     */
    private String tempLawIndustryPath;

    /**
     * Certificate passed in as the "LawIndustry" extra; checkHaveContent compares the form against
     * it.
     */
    private LawIndustryInformation mLawIndustryInformation;

    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == CAMERA_TAG) {
                camera();
            } else if (msg.what == PICTURE_TAG) {
                gallery();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_law_industry);
        // context must be set before initView, which reads resources and builds both dialogs
        // through it.
        context = this;
        initView();
        // Read after initView so setViewContent can fill views that already exist.
        getParentData();
        setViewContent();
    }

    private void getParentData() {
        MemberMoblie = getIntent().getStringExtra("MemberMoblie");
        mLawIndustryInformation = (LawIndustryInformation) getIntent().getSerializableExtra("LawIndustry");
    }

    private void setViewContent() {
        // Nothing is pre-filled when no certificate was passed, so LawIndustryPic stays null and a
        // new photo is required.
        if (mLawIndustryInformation != null) {
            if (!TextUtils.isEmpty(mLawIndustryInformation.getLawIndustryNumber())) {
                et_industry_number.setText(mLawIndustryInformation.getLawIndustryNumber());
                // Puts the cursor after the pre-filled number.
                et_industry_number.setSelection(et_industry_number.length());
            }

            if (!TextUtils.isEmpty(mLawIndustryInformation.getLawIndustryPic())) {
                File file0 = new File(mLawIndustryInformation.getLawIndustryPic());
                // Only an existing file is adopted; both paths point to it, so finishing without a
                // new photo keeps it, and the temp-file delete on completion is skipped because
                // the two paths are equal.
                if (file0.exists()) {
                    tempLawIndustryPath = mLawIndustryInformation.getLawIndustryPic();
                    LawIndustryPic = mLawIndustryInformation.getLawIndustryPic();
                    // Glide is called only on the main thread; off it, no preview is loaded.
                    if (Util.isOnMainThread()) {
                        Glide
                                .with(context)
                                .load("file://" + mLawIndustryInformation.getLawIndustryPic())
                                .into(iv_lawyer_hand_certificate);
                    }
                } else {
                    // A missing file shows the placeholder and leaves both paths unset, so a new
                    // photo must be chosen.
                    Glide
                            .with(context)
                            .load(R.drawable.icon_deafult_sczjz)
                            .into(iv_lawyer_hand_certificate);
                }
            } else {
                Glide
                        .with(context)
                        .load(R.drawable.icon_deafult_sczjz)
                        .into(iv_lawyer_hand_certificate);

            }
        }
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        et_industry_number = (EditText) findViewById(R.id.et_industry_number);
        iv_lawyer_hand_certificate = (ImageView) findViewById(R.id.iv_lawyer_hand_certificate);
        tv_upload_immediately = (TextView) findViewById(R.id.tv_upload_immediately);
        tv_complete = (TextView) findViewById(R.id.tv_complete);
        v_line = findViewById(R.id.v_line);

        tv_title.setText(context.getResources().getString(R.string.modify_hand_held_legal_documents_title));

        iv_back.setOnClickListener(this);
        tv_upload_immediately.setOnClickListener(this);
        tv_complete.setOnClickListener(this);

        if (mSelectDialog == null) {
            mSelectDialog = new CameraPicturePopupWindow(
                    ModifyLawIndustryActivity.this, CAMERA_TAG, PICTURE_TAG, mHandler);

            if (popupDismissListener == null) {
                popupDismissListener = new PopupDismissListener();
            }
            mSelectDialog.setOnDismissListener(popupDismissListener);
        }

        // Confirmation for leaving with changes; its OK closes the screen without calling
        // setResult.
        mBackDialog = new MessageOrderDialog(context, context.getResources().getString(R.string.back_data_title),
                context.getResources().getString(R.string.cancel_title), context.getResources().getString(R.string.ok));
        mBackDialog.setListener(new MessageOrderDialog.OnOkClickListener() {
            @Override
            public void okClick() {
                finish();

            }
        });
        iv_back.setOnClickListener(this);
        tv_upload_immediately.setOnClickListener(this);
        tv_complete.setOnClickListener(this);
    }

    // 跳转相机
    public void camera() {
        // 调用系统的拍照功能
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 指定调用相机拍照后照片的储存路径
        if (hasSdcard()) {
            // The camera writes its full-size image to this fixed file under the external storage
            // root; without storage, no output file is requested.
            tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }
        startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
    }

    private boolean hasSdcard() {
        return Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
    }

    // 跳转相册
    public void gallery() {
        // The content URI chosen here comes back in onActivityResult and is handed to crop().
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    /**
     * Dims the window behind the popup: 0.4 while it is shown, 1 again when it closes.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Restores full opacity whenever the popup is dismissed, however it is closed.
     */
    class PopupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * True when the number field is non-empty and differs from the passed number, or a preview
     * path exists that differs from the passed photo path. Example: passed "A1", typed "A2" gives
     * true; a cleared field gives false unless the photo changed. Relies on the LawIndustry extra
     * having been passed.
     */
    private boolean checkHaveContent() {
        boolean ischange = false;
        String strIndustryNumber = String.valueOf(et_industry_number.getText());
        if (!TextUtils.isEmpty(strIndustryNumber)) {
            if (!strIndustryNumber.equals(mLawIndustryInformation.getLawIndustryNumber())) {
                ischange = true;
            }
        }

        if (!TextUtils.isEmpty(tempLawIndustryPath) && !tempLawIndustryPath.equals(mLawIndustryInformation.getLawIndustryPic())) {
            ischange = true;
        }
        return ischange;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // The back icon follows the same rule as the hardware back key in onKeyDown.
                if (checkHaveContent()) {
                    if (mBackDialog != null && !mBackDialog.isShowing()) {
                        mBackDialog.show();
                    }
                } else {
                    finish();
                }
                break;
            case R.id.tv_upload_immediately:
                if (mSelectDialog != null && !mSelectDialog.isShowing()) {
                    mSelectDialog.showPopupWindow(v_line);
                    // Dimmed after the popup is shown; PopupDismissListener undoes it.
                    backgroundAlpha(0.4f);
                }
                break;
            case R.id.tv_complete:
                String strIndustryNumber = String.valueOf(et_industry_number.getText());
                if (TextUtils.isEmpty(strIndustryNumber)) {
                    ToastHelper.showShort(getString(R.string.member_law_industry_number_hint_title));
                    return;
                }
                // The format rule lives in StringUtils.isLawIndustryNumber.
                if (!StringUtils.isLawIndustryNumber(strIndustryNumber)) {
                    ToastHelper.showShort(getString(R.string.member_law_industry_number_error_hint_title));
                    return;
                }
                if (TextUtils.isEmpty(tempLawIndustryPath)) {
                    ToastHelper.showShort(getString(R.string.law_industry_pic_hint_title));
                    return;
                }
                // The preview path must still name an existing file before anything is saved.
                File file0 = new File(tempLawIndustryPath);
                if (!file0.exists()) {
                    ToastHelper.showShort(getString(R.string.law_industry_pic_hint_title));
                    return;
                }

                // Writes the cropped bitmap to the final file when a new photo was cropped;
                // otherwise LawIndustryPic keeps the pre-filled path.
                saveLawIndustryPic();
                if (TextUtils.isEmpty(LawIndustryPic)) {
                    ToastHelper.showShort(getString(R.string.law_industry_pic_hint_title));
                    return;
                }
                File file = new File(LawIndustryPic);
                if (!file.exists()) {
                    ToastHelper.showShort(getString(R.string.law_industry_pic_hint_title));
                    return;
                }

                try {
                    // The temporary preview is deleted only when it is not also the final file, so
                    // a pre-filled certificate serving as both is kept; a failed delete is only
                    // logged and completion goes on.
                    if (!tempLawIndustryPath.equals(LawIndustryPic)) {
                        File fileTemp = new File(tempLawIndustryPath);
                        if (fileTemp.exists()) {
                            fileTemp.delete();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }


                // This local shadows the field, so the passed-in certificate is left unchanged.
                LawIndustryInformation mLawIndustryInformation = new LawIndustryInformation();
                mLawIndustryInformation.setLawIndustryNumber(strIndustryNumber);
                mLawIndustryInformation.setLawIndustryPic(LawIndustryPic);

                Intent intent = new Intent();
                // setResult only hands this intent back to the caller; the class set here does not
                // start anything.
                intent.setClass(context, CertificationAuditActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("LawIndustry", mLawIndustryInformation);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }


    private void saveLawIndustryPic() {
        if (bitmap != null) {
            // Uses a different name from the temporary "tempLawIndustryPic.jpg", so both files
            // exist until completion deletes the temporary one; the toast appears only if the
            // returned path names an existing file.
            LawIndustryPic = ImageUtils.SaveBitmap(bitmap, MemberMoblie, "LawIndustryPic.jpg");
            if (!TextUtils.isEmpty(LawIndustryPic)) {
                File file = new File(LawIndustryPic);
                if (file.exists()) {
                    ToastHelper.showShort("手持律师证件照上传成功");
                }
            }
        }
    }

    private void crop(Uri uri) {
        // Square output at 60% of screen width, truncated by the int cast: a 1080-px-wide display
        // gives 648×648, a 720-px one gives 432×432.
        int widthPx = 0;
        WindowManager wm = getWindowManager();
        widthPx = (int) (wm.getDefaultDisplay().getWidth() * 0.6);
        int heightPx = widthPx;
        // 裁剪图片
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // 裁剪框的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 裁剪后输出图片的尺寸大小
        intent.putExtra("outputX", widthPx);
        intent.putExtra("outputY", heightPx);
        intent.putExtra("scale", true);// 去黑边
        // With return-data false the cropped image is not in the result intent; it is read back
        // from imageUri instead.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // 关闭人脸检测
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    private Bitmap decodeUriAsBitmap(Uri uri) {
        // A null result leaves bitmap and the preview unchanged.
        return ImageUtils.decodeUri(this, uri);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With unsaved changes the key shows the confirmation and skips the super call, leaving
        // the decision to close to the dialog's OK; otherwise the default handling runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (checkHaveContent()) {
                if (mBackDialog != null && !mBackDialog.isShowing()) {
                    mBackDialog.show();
                }
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the popup and dialog before the window goes away, and drops pending handler
        // messages so no camera or gallery is launched after destruction.
        if (mSelectDialog != null && mSelectDialog.isShowing()) {
            mSelectDialog.dismissPopupWindow();
        }
        if (mBackDialog != null && mBackDialog.isShowing()) {
            mBackDialog.dismiss();
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results do nothing, so the previous preview and paths stay as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == PHOTO_REQUEST_GALLERY) {
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        crop(uri);
                    }
                }
            } else if (requestCode == PHOTO_REQUEST_CAREMA) {
                // The camera branch needs storage because the capture was written to tempFile
                // there.
                if (hasSdcard()) {
                    if (tempFile != null) {
                        crop(Uri.fromFile(tempFile));
                    }
                } else {
                    ToastHelper.showShort(getString(R.string.no_card));
                }
            } else if (requestCode == PHOTO_REQUEST_CUT) {
                if (imageUri != null) {
                    // The decoded crop is saved as "tempLawIndustryPic.jpg" and previewed; the
                    // returned path is stored even if empty, and an empty one then blocks
                    // completion.
                    Bitmap cropped = decodeUriAsBitmap(imageUri);
                    if (cropped != null) {
                        bitmap = cropped;
                        tempLawIndustryPath = ImageUtils.SaveBitmap(bitmap, MemberMoblie, "tempLawIndustryPic.jpg");
                        if (!TextUtils.isEmpty(tempLawIndustryPath)) {
                            File file = new File(tempLawIndustryPath);
                            if (file.exists()) {
                                if (Util.isOnMainThread()) {
                                    Glide
                                            .with(context)
                                            .load("file://" + tempLawIndustryPath)
                                            .into(iv_lawyer_hand_certificate);
                                }
                            }
                        }
                    }
                }
                try {
                    // The raw camera capture is no longer needed once the crop has returned.
                    if (tempFile != null && tempFile.exists()) {
                        tempFile.delete();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
