/*
 * Downloads a remote file to a local path given in the launching intent, shows download progress,
 * then opens the file and closes. The chat SDK's HttpFileManager does the transfer on a new
 * thread. Each callback moves its view or activity work onto the UI thread. On failure the partly
 * written local file is deleted, a toast shows the error, and the activity finishes.
 */
package com.ralvodor.android.lvshi.activity.order;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.easemob.chat.EMChatConfig;
import com.easemob.cloud.CloudOperationCallback;
import com.easemob.cloud.HttpFileManager;
import com.easemob.util.FileUtils;
import com.ralvodor.android.lvshi.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DocumentFileActivity extends ActionBarActivity {
    private File file;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_file);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        final String remoteurl = getIntent().getStringExtra("remoteurl");
        final String localurl = getIntent().getStringExtra("localurl");
        String secret = getIntent().getStringExtra("secret");
        // The localurl extra is required: new File throws NullPointerException on a null path,
        // before any download starts.
        file = new File(localurl);
        final Map<String, String> maps = new HashMap<String, String>();
        // The share-secret header is added only when a non-empty secret was passed; otherwise the
        // request carries no extra headers.
        if (!TextUtils.isEmpty(secret)) {
            maps.put("share-secret", secret);
        }
        // The download call runs off the UI thread, so it does not block the screen while it
        // works.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // download file from remote
                HttpFileManager fileManager = new HttpFileManager(DocumentFileActivity.this,
                        EMChatConfig.getInstance().getStorageUrl());
                fileManager.downloadFile(remoteurl, localurl, maps, new CloudOperationCallback() {

                    @Override
                    public void onSuccess(String result) {
                        // Opening the file and finishing happen on the UI thread, however the SDK
                        // delivers this callback.
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                FileUtils.openFile(file, DocumentFileActivity.this);
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onProgress(final int progress) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                progressBar.setProgress(progress);
                            }
                        });
                    }

                    @Override
                    public void onError(final String msg) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // Deletes whatever was written to the target path, so no partial
                                // file is left behind to be opened later.
                                if (file != null && file.exists() && file.isFile())
                                    file.delete();
                                Toast.makeText(DocumentFileActivity.this, "下载文件失败: " + msg, Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        });
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // JPush's resume and pause hooks are paired with this activity's lifecycle, one call in
        // each.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

}
