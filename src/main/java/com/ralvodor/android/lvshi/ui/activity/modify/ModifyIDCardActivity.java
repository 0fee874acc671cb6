/*
 * Lets the user enter an ID card number and supply front and back card images, then hands them
 * back to the calling activity as an IDCardInformation. onCreate builds the views, reads the
 * caller's extras and prefills the number and any existing image files. Tapping a card image opens
 * a popup whose buttons post tag codes to mHandler; the handler records the side in selectCamera
 * and starts the camera or gallery, and onActivityResult sends the chosen image through crop, then
 * decodes the crop, saves it and stores its path per side. The back key and back button compare
 * the current values with the extras and ask before discarding changes, while the complete button
 * validates everything before calling setResult.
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
import com.ralvodor.android.lvshi.bean.IDCardInformation;
import com.ralvodor.android.lvshi.ui.activity.BaseActivity;
import com.ralvodor.android.lvshi.ui.activity.my.CertificationAuditActivity;
import com.ralvodor.android.lvshi.ui.view.dialog.CameraPicturePopupWindow;
import com.ralvodor.android.lvshi.ui.view.dialog.MessageOrderDialog;
import com.ralvodor.android.lvshi.utils.ImageUtils;
import com.ralvodor.android.lvshi.utils.StringUtils;
import com.ralvodor.android.lvshi.utils.ToastHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;

/**
 * 律师上传身份证
 */
public class ModifyIDCardActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These four values come from intent extras in getParentData and act as the baseline that
     * checkHaveContent compares against; MemberMoblie is also passed to each ImageUtils.SaveBitmap
     * call.
     */
    private String MemberMoblie;// 手机号
    private String MemberCode;// 身份证号
    private String IDCardFront;// 正面图片路径
    private String IDCardFace;// 反面图片路径

    private ImageView iv_back;
    private TextView tv_title;
    private EditText et_idcard;// 输入身份证号码
    private ImageView iv_idcard_z;// 正面身份证
    private ImageView iv_idcard_f;// 反面身份证
    /**
     * Set only after a successful crop in this session, so it stays null when the front image came
     * from the prefilled path; on completion a null bitmap leaves the returned front path empty.
     */
    private Bitmap zBitmap; // 正面身份证前端显示的图片
    private Bitmap fBitmap; // 反面身份证前端显示的图片
    private TextView tv_complete;// 完成
    private View v_line;// 底部虚线

    /* 请求识别码 */
    private final int PHOTO_REQUEST_GALLERY = 1001;// 相册
    /**
     * Request codes for startActivityForResult; onActivityResult branches on them.
     */
    private final int PHOTO_REQUEST_CAREMA = 1002;// 拍照
    private final int PHOTO_REQUEST_CUT = 1003; // 结果

    /* 选择自定义dialog里面的按钮tag */
    private final int CAMERA_Z_TAG = 1004;// 拍照
    /**
     * Each popup gets one camera and one gallery tag and posts them as message codes; mHandler
     * maps the Z tags to the front side and the F tags to the back side.
     */
    private final int PICTURE_Z_TAG = 1005;// 相册
    private final int CAMERA_F_TAG = 1006;// 拍照
    private final int PICTURE_F_TAG = 1007;// 相册
    /**
     * Side for the pick and crop in progress; mHandler sets it before launching, and the
     * crop-result branch reads it to choose which image to update. Defaults to the front.
     */
    private String selectCamera = "tag_z";
    /**
     * Latest local image path per side: either the prefilled path whose file exists, or the path
     * SaveBitmap returned after a crop. Completion requires both files to exist on disk.
     */
    private String tempIDCARDPathZ;
    private String tempIDCARDPathF;

    private final String PHOTO_FILE_NAME = "tempupload.jpg";// 图片名称
    private final String IMAGE_FILE_LOCATION = "file:///sdcard/temp.jpg";// temp file
    /**
     * Crop output target, passed as EXTRA_OUTPUT in crop and read back in the crop-result branch;
     * both sides share it, so only selectCamera tells them apart.
     */
    private Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);// 裁剪后图片存放的Uri
    /**
     * Camera output file, created in camera() only when storage is mounted; it is deleted after a
     * crop result and again on completion.
     */
    private File tempFile;
    private CameraPicturePopupWindow mSelectZDialog;
    private CameraPicturePopupWindow mSelectFDialog;
    private PopupDismissListener popupDismissListener;
    private MessageOrderDialog mBackDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_idcard);
        initView();
        getParentData();
        getHistroyData();
    }

    private void getParentData() {
        // Any extra the caller did not supply comes back null, and the later TextUtils.isEmpty
        // checks treat null like an empty value.
        MemberMoblie = getIntent().getStringExtra("MemberMoblie");
        MemberCode = getIntent().getStringExtra("MemberCode");
        IDCardFront = getIntent().getStringExtra("IDCardFront");
        IDCardFace = getIntent().getStringExtra("IDCardFace");
    }

    /**
     * Prefill example: if IDCardFront names an existing file, tempIDCARDPathZ takes that path and
     * the image is shown; if the file is missing, the placeholder is shown and tempIDCARDPathZ
     * stays null, so the user must pick a front image before completing.
     */
    private void getHistroyData() {
        if (!TextUtils.isEmpty(MemberCode)) {
            et_idcard.setText(MemberCode);// 身份证号码
            // Moves the cursor to the end of the prefilled number.
            et_idcard.setSelection(et_idcard.length());
        }
        if (!TextUtils.isEmpty(IDCardFront)) {
            File zFile = new File(IDCardFront);// 正面图片
            if (zFile.exists()) {
                tempIDCARDPathZ = IDCardFront;// 存放最新的本地路径
                // 如果在主线程
                if (Util.isOnMainThread()) {
                    Glide.with(context).load("file://" + IDCardFront).into(iv_idcard_z);
                }
            }else{
                // 如果在主线程
                if (Util.isOnMainThread()) {
                    Glide.with(context).load(R.drawable.icon_sfz_z).into(iv_idcard_z);
                }
            }
        }else{
            // 如果在主线程
            if (Util.isOnMainThread()) {
                Glide.with(context).load(R.drawable.icon_sfz_z).into(iv_idcard_z);
            }
        }
        if (!TextUtils.isEmpty(IDCardFace)) {
            File fFile = new File(IDCardFace);// 反面图片
            if (fFile.exists()) {
                tempIDCARDPathF = IDCardFace;// 存放最新的本地路径
                // 如果在主线程
                if (Util.isOnMainThread()) {
                    Glide.with(context).load("file://" + IDCardFace).into(iv_idcard_f);
                }
            }else{
                // 如果在主线程
                if (Util.isOnMainThread()) {
                    Glide.with(context).load(R.drawable.icon_sfz_f).into(iv_idcard_f);
                }
            }
        }else{
            // 如果在主线程
            if (Util.isOnMainThread()) {
                Glide.with(context).load(R.drawable.icon_sfz_f).into(iv_idcard_f);
            }
        }
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        et_idcard = (EditText) findViewById(R.id.et_idcard);
        iv_idcard_z = (ImageView) findViewById(R.id.iv_idcard_z);
        iv_idcard_f = (ImageView) findViewById(R.id.iv_idcard_f);
        tv_complete = (TextView) findViewById(R.id.tv_complete);
        v_line = (View) findViewById(R.id.v_line);

        // 如果在主线程
        if (Util.isOnMainThread()) {
            // Placeholders are loaded first; getHistroyData, which runs after initView, replaces
            // them when saved files exist.
            Glide.with(context).load(R.drawable.icon_sfz_z).into(iv_idcard_z);
            Glide.with(context).load(R.drawable.icon_sfz_f).into(iv_idcard_f);
        }

        tv_title.setText(context.getResources().getString(R.string.modify_idcard_title));

        iv_back.setOnClickListener(this);
        iv_idcard_z.setOnClickListener(this);
        iv_idcard_f.setOnClickListener(this);
        tv_complete.setOnClickListener(this);
        // Both popups share one dismiss listener, which restores the window alpha to 1 after
        // onClick dimmed it to 0.4.
        popupDismissListener = new PopupDismissListener();
        // Each popup receives its own tag pair together with mHandler, so a single handler serves
        // both sides.
        mSelectZDialog = new CameraPicturePopupWindow(ModifyIDCardActivity.this, CAMERA_Z_TAG,
                PICTURE_Z_TAG, mHandler);
        mSelectZDialog.setOnDismissListener(popupDismissListener);
        mSelectFDialog = new CameraPicturePopupWindow(ModifyIDCardActivity.this, CAMERA_F_TAG,
                PICTURE_F_TAG, mHandler);
        mSelectFDialog.setOnDismissListener(popupDismissListener);

        mBackDialog = new MessageOrderDialog(context,
                context.getResources().getString(R.string.back_data_title),
                context.getResources().getString(R.string.cancel_title),
                context.getResources().getString(R.string.ok));
        // Confirming the discard finishes without calling setResult, so the caller receives no
        // IDCardInformation.
        mBackDialog.setListener(new MessageOrderDialog.OnOkClickListener() {
            @Override
            public void okClick() {
                finish();
            }
        });
    }

    /**
     * 校验界面是否有修改过的数据
     */
    private boolean checkHaveContent() {
        boolean flag = false;

        // For each field, a change is counted only when a baseline exists and the current value is
        // non-empty and different, or when no baseline exists and the current value is non-empty.
        // For example, with MemberCode "A", clearing the field to "" does not count as a change.
        String id = String.valueOf(et_idcard.getText());

        /* 身份证号码 */
        if (!TextUtils.isEmpty(MemberCode)) {
            if (!TextUtils.isEmpty(id) && !MemberCode.equals(id)) {//数据改变过
                flag = true;
            }
        } else {
            if (!TextUtils.isEmpty(id)) {
                flag = true;
            }
        }

        /* 身份证正面 */
        if (flag == false) {
            if (!TextUtils.isEmpty(IDCardFront)) {
                if (!TextUtils.isEmpty(tempIDCARDPathZ) && !tempIDCARDPathZ.equals(IDCardFront)) {//数据改变过
                    flag = true;
                }
            } else {
                if (!TextUtils.isEmpty(tempIDCARDPathZ)) {
                    flag = true;
                }
            }
        }

        /* 身份证反面 */
        if (flag == false) {
            if (!TextUtils.isEmpty(IDCardFace)) {
                if (!TextUtils.isEmpty(tempIDCARDPathF) && !tempIDCARDPathF.equals(IDCardFace)) {//数据改变过
                    flag = true;
                }
            } else {
                if (!TextUtils.isEmpty(tempIDCARDPathF)) {
                    flag = true;
                }
            }
        }

        return flag;
    }

    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isFinishing()) {
                return;
            }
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With unsaved changes, this shows the dialog and returns without calling super.onKeyDown,
        // so the default back handling does not close the activity; with no changes, the key is
        // handled normally.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {// 返回键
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
        // Open popups and the dialog are dismissed with the activity, and queued handler messages
        // are removed so that no camera or gallery launch happens after destruction.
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
     * 相册 gallery
     */
    public void gallery() {
        // Picks from the external image collection; onActivityResult reads the chosen item's URI
        // from data.getData() and passes it to crop.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    /**
     * 相机 camera
     */
    public void camera() {
        // With storage mounted, the camera writes the full image to tempFile. Without it, no
        // EXTRA_OUTPUT is set, and onActivityResult shows the no_card toast instead of cropping.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断存储卡是否可以用，可用进行存储
        if (hasSdcard()) {
            tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
            // 从文件中创建uri
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }
        startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
    }

    /**
     * 检查是否有存储卡
     */
    private boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        // Only the exact MEDIA_MOUNTED state counts as available; a read-only state returns false.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 剪切图片
     */
    private void crop(Uri uri) {
        // The output is a square whose side is 70% of the display width: a 1080-pixel-wide display
        // gives 756 by 756, with aspect set to 1:1.
        int size = (int) (0.7 * getWindowManager().getDefaultDisplay().getWidth());// 显示的宽度
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("scale", true);
        // With return-data false, the cropped image is written to imageUri rather than returned in
        // the result intent, which is why the crop branch decodes imageUri.
        intent.putExtra("return-data", false);
        // 裁剪结果输出到imageUri
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so a cancelled pick, capture or crop is ignored and the
        // previous image and paths stay as they were.
        if (resultCode == -1) {
            if (requestCode == PHOTO_REQUEST_GALLERY) {
                // 从相册返回的数据
                if (data != null) {
                    // 得到图片的全路径
                    Uri uri = data.getData();
                    if (uri != null) {
                        crop(uri);
                    }
                }
            } else if (requestCode == PHOTO_REQUEST_CAREMA) {
                // 从相机返回的数据
                if (hasSdcard()) {
                    // tempFile is null if the camera was started while storage was unavailable; in
                    // that case nothing is cropped.
                    if (tempFile != null) {
                        crop(Uri.fromFile(tempFile));
                    }
                } else {
                    ToastHelper.showShort(getString(R.string.no_card));
                }
            } else if (requestCode == PHOTO_REQUEST_CUT) {
                // 从剪切图片返回的数据
                if (imageUri != null) {
                    if ("tag_z".equals(selectCamera)) {
                        // 通过URI获取图片
                        Bitmap cropped = decodeUriAsBitmap(imageUri);
                        if (cropped != null) {
                            zBitmap = cropped;

                            // 保存图片到本地
                            tempIDCARDPathZ = ImageUtils.SaveBitmap(zBitmap, MemberMoblie, "tempIDCARDPathZ.ing");
                            if (!TextUtils.isEmpty(tempIDCARDPathZ)) {
                                File file = new File(tempIDCARDPathZ);
                                if (file != null && file.exists() && Util.isOnMainThread()) {
                                    Glide.with(context).load("file://" + tempIDCARDPathZ).into(iv_idcard_z);
                                }
                            }
                        }
                    } else if ("tag_f".equals(selectCamera)) {
                        // 通过URI获取图片
                        Bitmap cropped = decodeUriAsBitmap(imageUri);
                        if (cropped != null) {
                            fBitmap = cropped;

                            // 保存图片到本地
                            tempIDCARDPathF = ImageUtils.SaveBitmap(fBitmap, MemberMoblie, "tempIDCARDPathF.ing");
                            if (!TextUtils.isEmpty(tempIDCARDPathF)) {
                                File file = new File(tempIDCARDPathF);
                                if (file != null && file.exists() && Util.isOnMainThread()) {
                                    Glide.with(context).load("file://" + tempIDCARDPathF).into(iv_idcard_f);
                                }
                            }
                        }
                    }
                }

                // 删除拍照生成的临时文件
                try {
                    // The camera temp file is removed once any crop succeeds, whether or not
                    // decoding worked.
                    if (tempFile != null && tempFile.exists()){tempFile.delete();}
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 通过URI获取Bitmap
     */
    private Bitmap decodeUriAsBitmap(Uri uri) {
        // Returns null when the URI cannot be opened (FileNotFoundException is an IOException) or
        // when decodeStream cannot decode the data; the finally block closes the stream in either
        // case.
        Bitmap bitmap = null;
        try {
            InputStream is = getContentResolver().openInputStream(uri);
            try {
                bitmap = BitmapFactory.decodeStream(is);
            } finally {
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // onClick sets 0.4 while a popup is shown, and PopupDismissListener sets it back to 1.
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * A non-static inner class, so it can call backgroundAlpha on the enclosing activity.
     */
    class PopupDismissListener implements PopupWindow.OnDismissListener {

        @Override
        //在dismiss中恢复透明度
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Uses the same discard check as the hardware back key.
                if (checkHaveContent()) {
                    if (mBackDialog != null && !mBackDialog.isShowing()) {
                        mBackDialog.show();
                    }
                } else {
                    finish();
                }
                break;
            case R.id.iv_idcard_z:
                if (mSelectZDialog != null && !mSelectZDialog.isShowing()) {
                    mSelectZDialog.showPopupWindow(v_line);
                    // Dims the window while the popup is open; PopupDismissListener restores full
                    // opacity on dismiss.
                    backgroundAlpha(0.4f);
                }
                break;
            case R.id.iv_idcard_f:
                if (mSelectFDialog != null && !mSelectFDialog.isShowing()) {
                    mSelectFDialog.showPopupWindow(v_line);
                    backgroundAlpha(0.4f);
                }
                break;
            case R.id.tv_complete:
                // Checks run in this order: the number must be non-empty, IDCardValidate must
                // pass, and both image paths must exist on disk. Each failure shows a toast and
                // returns, which keeps the activity open with its data.
                String idcard = String.valueOf(et_idcard.getText());//身份证号码
                String idcardZ = "";//正面图片(走文件上传的路径，有就传，没有就为空)
                String idcardF = "";//反面图片(走文件上传的路径，有就传，没有就为空)
                if (TextUtils.isEmpty(idcard)) {
                    ToastHelper.showShort(getString(R.string.member_code_hint_title));
                    return;
                } else {
                    try {
                        // A non-empty message means the number failed validation. A ParseException
                        // (an impossible birth date) stops here too.
                        String message = StringUtils.IDCardValidate(idcard);
                        if (!TextUtils.isEmpty(message)) {
                            ToastHelper.showShort(message);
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
                    } else {
                        File file4 = new File(tempIDCARDPathZ);
                        if (!file4.exists()) {
                            ToastHelper.showShort(getString(R.string.member_personal_idcard_z_hint_title));
                            return;
                        }
                    }

                    if (TextUtils.isEmpty(tempIDCARDPathF)) {
                        ToastHelper.showShort(getString(R.string.member_personal_idcard_f_hint_title));
                        return;
                    } else {
                        File file4 = new File(tempIDCARDPathF);
                        if (!file4.exists()) {
                            ToastHelper.showShort(getString(R.string.member_personal_idcard_f_hint_title));
                            return;
                        }
                    }

                    // Saves the cropped bitmap again under its final name; when no crop happened
                    // in this session or the save yields no existing file, the result carries an
                    // empty front path.
                    if (zBitmap != null) {// 保存图片到本地
                        String tempIDCARDFront = ImageUtils.SaveBitmap(zBitmap, MemberMoblie, "IDCardFront.ing");
                        if (!TextUtils.isEmpty(tempIDCARDFront)) {
                            File file4 = new File(tempIDCARDFront);
                            if (file4 != null && file4.exists()) {
                                idcardZ = tempIDCARDFront;
                            } else {
                                idcardZ = "";
                            }
                        } else {
                            idcardZ = "";
                        }
                    } else {
                        idcardZ = "";
                    }

                    // Same as the front side, using fBitmap and its own final file name.
                    if (fBitmap != null) {// 保存图片到本地
                        String tempIDCARDFace = ImageUtils.SaveBitmap(fBitmap, MemberMoblie, "IDCardFace.ing");
                        if (!TextUtils.isEmpty(tempIDCARDFace)) {
                            File file4 = new File(tempIDCARDFace);
                            if (file4 != null && file4.exists()) {
                                idcardF = tempIDCARDFace;
                            } else {
                                idcardF = "";
                            }
                        } else {
                            idcardF = "";
                        }
                    } else {
                        idcardF = "";
                    }
                    // 删除拍照生成的临时文件
                    try {
                        // Removes the camera temp file before leaving, since nothing reads it
                        // after completion.
                        if (tempFile != null && tempFile.exists()){tempFile.delete();}
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The result is packed as a Serializable under the key "IDCardInformation";
                    // setResult hands it to whichever activity started this one for a result, and
                    // the class set on the intent is not launched.
                    IDCardInformation idCardInformation = new IDCardInformation();
                    idCardInformation.setMemberCode(idcard);
                    idCardInformation.setIDCardFront(idcardZ);
                    idCardInformation.setIDCardFace(idcardF);
                    Intent intent = new Intent();
                    intent.setClass(context, CertificationAuditActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("IDCardInformation", idCardInformation);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
