// Stand-in for the Umeng share SDK's WXCallbackActivity: the screen WeChat returns share results to.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/** WeChat is not installed here (see IWXAPI), so no share result ever comes back: the screen closes at once. */
public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
