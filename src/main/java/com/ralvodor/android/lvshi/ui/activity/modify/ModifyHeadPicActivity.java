/*
 * Lets the user pick a head picture with the camera or the gallery, crop it to a square, preview
 * it as a circle, and send the saved file's path back to the caller. Tapping tv_upload_immediately
 * dims the window and shows CameraPicturePopupWindow, which is handed mHandler and the two tag
 * codes; mHandler maps those codes to camera() or gallery(). Each result goes to onActivityResult,
 * which routes the chosen image through crop(). The crop output at imageUri is decoded into bitmap
 * and saved as tempHeadPicPath for the preview. Tapping Complete writes bitmap again through
 * saveHeadPic and returns RESULT_OK with the new path, while a non-empty tempHeadPicPath makes
 * both back paths ask for confirmation first.
 */
package com.ralvodor.android.lvshi.ui.activity.modify;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.util.Util;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.ui.activity.BaseActivity;
import com.ralvodor.android.lvshi.ui.activity.my.CertificationAuditActivity;
import com.ralvodor.android.lvshi.ui.view.dialog.CameraPicturePopupWindow;
import com.ralvodor.android.lvshi.ui.view.dialog.MessageOrderDialog;
import com.ralvodor.android.lvshi.utils.ImageUtils;
import com.ralvodor.android.lvshi.utils.ToastHelper;

import java.io.File;

/**
 * @类说明: 上传头像
 */
public class ModifyHeadPicActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title;
    private ImageView iv_upload_headpic;
    private TextView tv_upload_immediately;
    private TextView tv_complete;
    private MessageOrderDialog mBackDialog;
    /**
     * 拍摄图片
     */
    private File tempFile;
    /**
     * Passed in by the caller and used as the second argument to ImageUtils.SaveBitmap for both
     * files this screen saves.
     */
    private String MemberMoblie;
    /**
     * Starts as the path from the intent; saveHeadPic replaces it with whatever path SaveBitmap
     * returns, and that value is the one sent back in the result.
     */
    private String MemberPersonalPic;
    /**
     * Last crop that decoded successfully; saveHeadPic writes it out only when it is non-null.
     */
    private Bitmap bitmap;
    /**
     * Anchor view passed to showPopupWindow for placing the picker popup.
     */
    private View v_line;
    /**
     * 选择头像Dialog
     */
    private CameraPicturePopupWindow mSelectDialog;
    private ModifyHeadPicActivity.PopupDismissListener popupDismissListener;

    /**
     * 设置背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of this activity's whole window, not of a single view; it stays at the
        // new value until 1.0 is set again, which PopupDismissListener does.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_headpic);
        // Either extra may be absent; setViewContent and the Complete handler check for empty
        // values and missing files before using the picture path.
        MemberMoblie = getIntent().getStringExtra("MemberMoblie");
        MemberPersonalPic = getIntent().getStringExtra("MemberPersonalPic");
        initView();
        setViewContent();
    }

    /**
     * 控件初始化设置
     */
    private void initView() {
        iv_back = findViewById(R.id.iv_action_back);
        tv_title = findViewById(R.id.tv_title);
        iv_upload_headpic = findViewById(R.id.iv_upload_headpic);
        tv_upload_immediately = findViewById(R.id.tv_upload_immediately);
        tv_complete = findViewById(R.id.tv_complete);
        v_line = findViewById(R.id.v_line);

        tv_title.setText(context.getResources().getString(R.string.modify_headpic_title));

        iv_back.setOnClickListener(this);
        tv_upload_immediately.setOnClickListener(this);
        tv_complete.setOnClickListener(this);

        /**
         *  选择摄像头相册  Dialog初始化
         */
        if (null == mSelectDialog) {
            // The popup receives mHandler and the two tag codes; the handler's callback turns
            // CAMERA_TAG into camera() and PICTURE_TAG into gallery().
            mSelectDialog = new CameraPicturePopupWindow(ModifyHeadPicActivity.this, CAMERA_TAG, PICTURE_TAG, mHandler);
            if (null == popupDismissListener) {
                popupDismissListener = new ModifyHeadPicActivity.PopupDismissListener();
            }
            mSelectDialog.setOnDismissListener(popupDismissListener);
        }

        /**
         * 返回Dialog 初始化
         */
        mBackDialog = new MessageOrderDialog(context, context.getResources().getString(R.string.back_data_title)
                , context.getResources().getString(R.string.cancel_title), context.getResources().getString(R.string.ok));
        // Confirming finishes without running saveHeadPic, so no result is set and the caller's
        // picture path is not updated.
        mBackDialog.setListener(new MessageOrderDialog.OnOkClickListener() {
            @Override
            public void okClick() {
                finish();
            }
        });
    }

    /**
     * 给控件设置页面的数据
     */
    private void setViewContent() {
        if (!TextUtils.isEmpty(MemberPersonalPic)) {
            File fileMemberPersonalPic = new File(MemberPersonalPic);
            if (fileMemberPersonalPic.exists()) {
                Glide.with(context)
                        .load("file://" + MemberPersonalPic)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(iv_upload_headpic);
            } else {
                Glide.with(context)
                        .load(R.drawable.icon_slz)
                        .into(iv_upload_headpic);
            }
        } else {
            Glide.with(context)
                    .load(R.drawable.icon_slz)
                    .into(iv_upload_headpic);
        }
    }

    /**
     * 相机
     */
    public void camera() {
        // With no mounted storage no output file is set and tempFile is not assigned here, so the
        // camera branch of onActivityResult has nothing to crop.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (hasSdcard()) {
            tempFile = new File(Environment
                    .getExternalStorageDirectory(), PHOTO_FILE_NAME);
            //从文件中创建uri
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }
        startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
    }

    /**
     * 相册
     */
    public void gallery() {
        // 激活系统图库，选择一张图片
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Limits the picker to images; the chosen item's Uri comes back through data.getData() and
        // goes on to crop().
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    /**
     * 判断sdcard是否被挂载
     */
    private boolean hasSdcard() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSelectDialog != null) {
            if (mSelectDialog.isShowing()) {
                mSelectDialog.dismissPopupWindow();
            }
        }

        if (null != mBackDialog) {
            if (mBackDialog.isShowing()) {
                mBackDialog.dismiss();
            }
        }
        // Drops any queued CAMERA_TAG or PICTURE_TAG messages, so a late message cannot start a
        // camera or gallery intent after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is intercepted only once a crop has set tempHeadPicPath; the confirmation
        // dialog then opens and false is returned instead of finishing. Otherwise the default back
        // handling runs.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {

            if (!TextUtils.isEmpty(tempHeadPicPath)) {
                if (null != mBackDialog) {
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
    public void onClick(View view) {
        switch (view.getId()) {
            // Same rule as the hardware back key: an unsaved crop opens the confirmation dialog,
            // and anything else finishes at once.
            case R.id.iv_action_back:
                /**
                 * 返回
                 */
                if (!TextUtils.isEmpty(tempHeadPicPath)) {
                    if (null != mBackDialog) {
                        if (!mBackDialog.isShowing()) {
                            mBackDialog.show();
                        }
                    }

                } else {
                    finish();
                }
                break;
            case R.id.tv_upload_immediately:
                /**
                 * 立即上传
                 */
                if (null != mSelectDialog) {
                    if (!mSelectDialog.isShowing()) {
                        mSelectDialog.showPopupWindow(v_line);
                        // This dims the window while the popup shows. PopupDismissListener
                        // restores it to 1.0 on every dismissal.
                        backgroundAlpha(0.4f);
                    }
                }
                break;
            // Needs the temp crop file on disk first; saveHeadPic then replaces MemberPersonalPic,
            // and the result is sent only if that new path exists. For example, if SaveBitmap
            // returns an empty string, the hint toast shows and the activity stays open.
            case R.id.tv_complete:
                /**
                 * 完成
                 */
                if (TextUtils.isEmpty(tempHeadPicPath)) {
                    ToastHelper.showShort(getString(R.string.member_personal_pic_hint_title));
                } else {
                    File tempHeadPicPathFile = new File(tempHeadPicPath);
                    if (!tempHeadPicPathFile.exists()) {
                        ToastHelper.showShort(getString(R.string.member_personal_pic_hint_title));
                    } else {
                        saveHeadPic();

                        if (TextUtils.isEmpty(MemberPersonalPic)) {
                            ToastHelper.showShort(getString(R.string.member_personal_pic_hint_title));
                        } else {
                            File fileMemberPersonalPic = new File(MemberPersonalPic);
                            if (!fileMemberPersonalPic.exists()) {
                                ToastHelper.showShort(getString(R.string.member_personal_pic_hint_title));
                            } else {
                                Intent intent = new Intent();
                                // The class set here has no effect on setResult; the caller
                                // receives only the extra MemberPersonalPic.
                                intent.setClass(context, CertificationAuditActivity.class);
                                intent.putExtra("MemberPersonalPic", MemberPersonalPic);
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            }
                        }

                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 保存头像
     */
    private void saveHeadPic() {
        // Saves the same bitmap again under the name MemberPersonalPic.jpg; the returned path is
        // assigned even when it is empty.
        if (null != bitmap) {
            MemberPersonalPic = ImageUtils.SaveBitmap(bitmap, MemberMoblie, "MemberPersonalPic.jpg");
            if (!TextUtils.isEmpty(MemberPersonalPic)) {
                File fileMemberPersonalPic = new File(MemberPersonalPic);
                if (fileMemberPersonalPic.exists()) {
                    ToastHelper.showShort("头像上传成功");
                }
            }
        }
        // Removes only the raw camera capture; the crop file at imageUri and the tempHeadPicPath
        // copy are left in place.
        try {
            if (null != tempFile) {
                if (null != tempFile && tempFile.exists()) {
                    tempFile.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 裁剪
     */
    private void crop(Uri uri) {
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // Example: a 1080-pixel-wide display gives outputX = outputY = 648, a square crop at 60%
        // of the screen width.
        int dW = display.getWidth();
        int heightPic = (int) (dW * 0.6);
        // 裁剪图片意图,com.android.camera.action.CROP
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 裁剪框的比例，1：1
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 裁剪后输出图片的尺寸大小
        intent.putExtra("outputX", heightPic);
        intent.putExtra("outputY", heightPic);
        intent.putExtra("scale", true);
        // With return-data false and EXTRA_OUTPUT set, the crop activity is asked to write its
        // result to the fixed imageUri file, and the PHOTO_REQUEST_CUT branch reads it back from
        // there.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // 图片的输出格式
        intent.putExtra("outputFormat", "JPEG");
        // 关闭人脸识别
        intent.putExtra("noFaceDetection", true);
        //  关联请求码PHOTO_REQUEST_CUT
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * The three request codes must differ from one another, because onActivityResult tells the
     * branches apart by requestCode alone.
     */
    private final int PHOTO_REQUEST_GALLERY = 1001;         //  图库
    private final int PHOTO_REQUEST_CAREMA = 1002;          //  相机
    private final int PHOTO_REQUEST_CUT = 1003;             //  结果
    /**
     * Fixed location shared by every crop, so each new crop overwrites the previous one.
     */
    private static final String IMAGE_FILE_LOCATION = "file:///sdcard/temp.jpg";//temp file
    private Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);//The Uri to store the big bitmap
    /**
     * These codes travel as Message.what values between the popup and mHandler and must differ
     * from each other.
     */
    private final int CAMERA_TAG = 1005;//相机
    private final int PICTURE_TAG = 1006;//相册
    private final String PHOTO_FILE_NAME = "tempupload.jpg";

    /**
     * Registered once in initView, so each way the picker popup closes brings the window back to
     * full opacity.
     */
    class PopupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1.0f);
        }
    }

    /**
     * The handler binds to the thread that builds the activity; returning false passes the message
     * on to Handler's own handleMessage, which does nothing by default.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == CAMERA_TAG) {//相机
                camera();
            } else if (msg.what == PICTURE_TAG) {//相册
                gallery();
            }
            return false;
        }
    });

    /**
     * Non-empty only after a crop has been decoded and saved; it gates both the back confirmation
     * and the Complete button.
     */
    private String tempHeadPicPath;

    /**
     * 获取用户头像 回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled results skip every branch, so the capture in tempFile is not deleted for them.
        super.onActivityResult(requestCode, resultCode, data);
        // 只处理成功返回的结果
        if (resultCode == Activity.RESULT_OK) {
            // 判断requestCode是否是所需要的:切换图片
            if (requestCode == PHOTO_REQUEST_GALLERY) {
                //  图库
                if (data != null) {
                    // 得到图片的Uri
                    Uri uri = data.getData();
                    if (uri != null) {
                        crop(uri);
                    }
                }
            } else if (requestCode == PHOTO_REQUEST_CAREMA) {
                //  相机
                if (hasSdcard()) {
                    if (null != tempFile) {
                        crop(Uri.fromFile(tempFile));
                    }
                } else {
                    ToastHelper.showShort(getString(R.string.no_card));
                }
            } else if (requestCode == PHOTO_REQUEST_CUT) {
                //  结果
                if (imageUri != null) {
                    // The result is decoded from the fixed crop file; when decoding returns null,
                    // the earlier bitmap and preview stay as they were.
                    Bitmap cropped = decodeUriAsBitmap(imageUri);
                    if (null != cropped) {
                        bitmap = cropped;
                        tempHeadPicPath = ImageUtils.SaveBitmap(bitmap, MemberMoblie, "tempHeadPicPath.jpg");
                        if (!TextUtils.isEmpty(tempHeadPicPath)) {
                            File fileTempHeadPicPath = new File(tempHeadPicPath);
                            if (fileTempHeadPicPath.exists()) {
                                // The preview is loaded only on the main thread; the file is still
                                // saved and tempHeadPicPath set when this check fails.
                                if (Util.isOnMainThread()) {
                                    Glide.with(context)
                                            .load("file://" + tempHeadPicPath)
                                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                            .into(iv_upload_headpic);
                                }
                            }
                        }
                    }
                }
                // Deletes the camera capture once the crop result has been handled; after a
                // gallery pick tempFile is null or left over from an earlier camera use.
                try {
                    if (null != tempFile) {
                        if (null != tempFile && tempFile.exists()) {
                            tempFile.delete();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 读取裁剪之后的图片数据
     */
    private Bitmap decodeUriAsBitmap(Uri uri) {
        // Decoding is handed to ImageUtils.decodeUri with this activity as the context.
        return ImageUtils.decodeUri(this, uri);
    }
}
