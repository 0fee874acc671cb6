/*
 * Tapping the upload button shows CameraPicturePopupWindow, which receives the two tag codes and
 * mHandler; the message it sends picks camera or gallery. Both results go to crop, whose output is
 * written to imageUri. The cropped bitmap is saved through ImageUtils, and its path is kept in
 * HeadPicPath and shown with Glide. HeadPicPath is the state every step shares: it is filled at
 * start from the stored record and checked on disk before Complete saves it.
 */
package com.ralvodor.android.lvshi.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.bean.RegisterInfo;
import com.ralvodor.android.lvshi.db.dao.RegisterDAO;
import com.ralvodor.android.lvshi.ui.view.dialog.CameraPicturePopupWindow;
import com.ralvodor.android.lvshi.utils.ImageUtils;
import com.ralvodor.android.lvshi.utils.ToastHelper;

import java.io.File;

/**
 * <p>功能介绍：上传头像</p>
 * The picture is taken or picked, cropped to a square and saved under the "MemberMoblie" extra.
 * Complete stores its path on the local register record of that phone and answers RESULT_OK; the
 * caller reads the path back from that record.
 */
public class UpLoadHeadPicActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private ImageView iv_upload_headpic;
    private TextView tv_upload_immediately;
    private TextView tv_complete;
    private View v_line;

    private CameraPicturePopupWindow mSelectDialog;
    /**
     * The phone from the intent is the key for both loading and saving the record. When it is
     * empty, nothing is saved.
     */
    private String MemberMoblie;
    private RegisterDAO mRegisterDAO;
    /** 当前头像文件路径 */
    private String HeadPicPath;

    //相册
    private final int PHOTO_REQUEST_GALLERY = 1001;
    //拍照
    private final int PHOTO_REQUEST_CAREMA = 1002;
    //裁剪
    private final int PHOTO_REQUEST_CUT = 1003;
    //弹框：拍照
    private final int CAMERA_TAG = 1015;
    //弹框：相册
    private final int PICTURE_TAG = 1016;

    private final String PHOTO_FILE_NAME = "tempheadpic.jpg";
    /**
     * crop tells the crop activity to write here, and the PHOTO_REQUEST_CUT branch reads the image
     * back from the same URI.
     */
    private final String IMAGE_FILE_LOCATION = "file:///sdcard/temp.jpg";
    private Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);
    /**
     * Set only by camera() when external storage is mounted. While it is null, a camera result
     * leads to no crop.
     */
    private File tempFile;

    /**
     * The popup posts CAMERA_TAG or PICTURE_TAG here; any other what value is ignored.
     */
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
        setContentView(R.layout.activity_upload_headpic);
        mRegisterDAO = new RegisterDAO(context);
        MemberMoblie = getIntent().getStringExtra("MemberMoblie");
        initView();
        // Runs after initView because it loads into iv_upload_headpic.
        getHistroyData();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_action_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_upload_headpic = (ImageView) findViewById(R.id.iv_upload_headpic);
        tv_upload_immediately = (TextView) findViewById(R.id.tv_upload_immediately);
        tv_complete = (TextView) findViewById(R.id.tv_complete);
        v_line = findViewById(R.id.v_line);

        tv_title.setText(getString(R.string.upload_headpic_title));

        iv_back.setOnClickListener(this);
        tv_upload_immediately.setOnClickListener(this);
        tv_complete.setOnClickListener(this);

        mSelectDialog = new CameraPicturePopupWindow(this, CAMERA_TAG, PICTURE_TAG, mHandler);
        mSelectDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.4 dimming applied when the popup is shown.
                backgroundAlpha(1.0f);
            }
        });
    }

    /**
     * 显示已保存的头像；文件已不存在时显示默认头像
     */
    private void getHistroyData() {
        // A stored path is used only if the file still exists on disk; otherwise the default
        // picture is shown and HeadPicPath stays null.
        RegisterInfo registerInfo = mRegisterDAO.searchRegister(MemberMoblie);
        if (registerInfo != null && !TextUtils.isEmpty(registerInfo.getMemberpersonalpic())
                && new File(registerInfo.getMemberpersonalpic()).exists()) {
            HeadPicPath = registerInfo.getMemberpersonalpic();
            if (Util.isOnMainThread()) {
                Glide.with(context).load("file://" + HeadPicPath).into(iv_upload_headpic);
            }
        } else if (Util.isOnMainThread()) {
            Glide.with(context).load(R.drawable.icon_default_lawyer_headpic).into(iv_upload_headpic);
        }
    }

    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 1.0 is fully opaque; 0.4 dims the whole window behind the popup.
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * 描述：从相册获取.
     */
    public void gallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    /**
     * 描述：打开相机.
     */
    public void camera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With storage mounted the camera writes to tempFile. Without it, no EXTRA_OUTPUT is
        // given.
        if (hasSdcard()) {
            tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }
        startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
    }

    private boolean hasSdcard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 描述：裁剪图片（正方形，屏幕宽度的0.6倍）.
     */
    private void crop(Uri uri) {
        // A square that is 0.6 of the screen width: on a 1080 px wide screen, 648 by 648 px.
        int imgWidth = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.6);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", imgWidth);
        intent.putExtra("outputY", imgWidth);
        intent.putExtra("scale", true);
        // With return-data off, the cropped image is written to imageUri and not returned inside
        // the result Intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result at any step changes nothing, and HeadPicPath keeps its
        // earlier value.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == PHOTO_REQUEST_GALLERY) {
            if (data != null && data.getData() != null) {
                // The picked image's URI goes straight to the crop step.
                crop(data.getData());
            }
        } else if (requestCode == PHOTO_REQUEST_CAREMA) {
            if (hasSdcard()) {
                if (tempFile != null) {
                    // Crops the photo the camera wrote to tempFile.
                    crop(Uri.fromFile(tempFile));
                }
            } else {
                ToastHelper.showShort(getString(R.string.no_card));
            }
        } else if (requestCode == PHOTO_REQUEST_CUT) {
            // Reads the cropped image back from the fixed imageUri.
            Bitmap bitmap = decodeUriAsBitmap(imageUri);
            if (bitmap != null) {
                // The saved path is accepted only if it is non-empty and the file exists;
                // otherwise the previous picture stays.
                String path = ImageUtils.SaveBitmap(bitmap, MemberMoblie, "tempHeadPic.jpg");
                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                    HeadPicPath = path;
                    if (Util.isOnMainThread()) {
                        Glide.with(context).load("file://" + HeadPicPath).into(iv_upload_headpic);
                    }
                }
            }
            // The camera's temporary photo is deleted after the crop result, whether or not
            // decoding succeeded.
            if (tempFile != null && tempFile.exists()) {
                tempFile.delete();
            }
        }
    }

    private Bitmap decodeUriAsBitmap(Uri uri) {
        return ImageUtils.decodeUri(this, uri);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_action_back:
                finish();
                break;
            case R.id.tv_upload_immediately:
                // Guards against showing the popup twice; the window is dimmed while it is open.
                if (mSelectDialog != null && !mSelectDialog.isShowing()) {
                    mSelectDialog.showPopupWindow(v_line);
                    backgroundAlpha(0.4f);
                }
                break;
            case R.id.tv_complete:
                // Complete needs an existing file. Otherwise it shows a hint and stays on the
                // screen.
                if (TextUtils.isEmpty(HeadPicPath) || !new File(HeadPicPath).exists()) {
                    ToastHelper.showShort(getString(R.string.member_personal_pic_hint_title));
                    return;
                }
                // The record is written before RESULT_OK is set, so the caller finds the new path
                // when it reads the record back.
                saveHeadPic();
                setResult(RESULT_OK, new Intent());
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 保存头像路径到本地注册信息（按手机号）
     */
    private void saveHeadPic() {
        // With no phone nothing is stored, yet Complete still returns RESULT_OK.
        if (TextUtils.isEmpty(MemberMoblie)) {
            return;
        }
        // Only the phone and the picture path are set on the object passed to the DAO.
        RegisterInfo info = new RegisterInfo();
        info.setPhone(MemberMoblie);
        info.setMemberpersonalpic(HeadPicPath);
        RegisterInfo stored = mRegisterDAO.searchRegister(MemberMoblie);
        // Updates when a record with a non-empty phone already exists; otherwise it inserts a new
        // one.
        if (stored != null && !TextUtils.isEmpty(stored.getPhone())) {
            mRegisterDAO.updateRegister(info);
        } else {
            mRegisterDAO.insertRegister(info);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popup is dismissed so it does not outlive the activity.
        if (mSelectDialog != null && mSelectDialog.isShowing()) {
            mSelectDialog.dismissPopupWindow();
        }
        // Drops any pending tag message, so camera() or gallery() cannot start after destruction.
        mHandler.removeCallbacksAndMessages(null);
    }
}
