/*
 * Callback for an image download: success gets either a Bitmap and its image path, or a File;
 * failure carries no details.
 */
package com.ralvodor.android.lvshi.utils.myinteface;

import android.graphics.Bitmap;

import java.io.File;

public interface ImageDownLoadCallBack {
    void onDownLoadSuccess(Bitmap bitmap,String imagePath);
    void onDownLoadFailed();
	public void onDownLoadSuccess(File file);
}
