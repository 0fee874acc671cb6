/*
 * Shows the newest locally stored service notice for the logged-in lawyer with an unread dot, and
 * opens either the notice detail list or the system notices. The lawyer id read from preferences
 * in onCreate keys every DAO query. showServiceMessage redraws the row on each onResume and
 * whenever a broadcast with the toast action arrives. onDestroy unregisters that receiver and
 * removes the activity from the shared close list.
 */
package com.ralvodor.android.lvshi.ui.activity.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.bean.RalvodorService;
import com.ralvodor.android.lvshi.db.dao.RalvodorServiceDAO;
import com.ralvodor.android.lvshi.ui.activity.BaseActivity;
import com.ralvodor.android.lvshi.utils.CloseActivityUtils;
import com.ralvodor.android.lvshi.utils.SharedPreferencesUtil;

import java.util.List;

/**
 * 消息中心: 服务通知(本地推送消息, 带未读标记)和系统公告两个入口
 */
public class MessageCenterActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private RelativeLayout rl_service_message;
    private RelativeLayout rl_system_notice;
    private TextView tv_service_message_content;
    private TextView tv_service_message_time;
    private ImageView iv_service_message_new;

    private String memberGuid;
    private RalvodorServiceDAO mRalvodorServiceDAO;

    /**
     * The receiver filters on this action string, so a sender must broadcast exactly this value
     * for the row to refresh while the screen is open.
     */
    private final String RALVODOR_SERVICE_CMD_TOAST_BROADCAST = "jpush.ralvodor_service.cmd.toast";
    private RalvodorServiceMessageBroadcastReceiver mRalvodorServiceMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        // The default is empty when no lawyer id is stored; showServiceMessage then returns early
        // and the row keeps the layout's own texts.
        memberGuid = SharedPreferencesUtil.get(this, "lawyer_guid", "");
        mRalvodorServiceDAO = new RalvodorServiceDAO(context);
        // 消息跳转到其他页面时由 CloseActivityUtils.exitMessage() 一并关闭
        CloseActivityUtils.messageList.add(this);
        initView();
        mRalvodorServiceMessage = new RalvodorServiceMessageBroadcastReceiver();
        // Registered after initView because onReceive writes to the views found there. Since it is
        // unregistered only in onDestroy, broadcasts still redraw the row while the activity sits
        // in the background.
        registerReceiver(mRalvodorServiceMessage, new IntentFilter(RALVODOR_SERVICE_CMD_TOAST_BROADCAST));
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        rl_service_message = findViewById(R.id.rl_service_message);
        rl_system_notice = findViewById(R.id.rl_system_notice);
        tv_service_message_content = findViewById(R.id.tv_service_message_content);
        tv_service_message_time = findViewById(R.id.tv_service_message_time);
        iv_service_message_new = findViewById(R.id.iv_service_message_new);

        tv_title.setText(getString(R.string.message_center_title));
        iv_back.setOnClickListener(this);
        rl_service_message.setOnClickListener(this);
        rl_system_notice.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从消息详情返回时已读状态可能已变
        showServiceMessage();
    }

    /**
     * 显示最新一条服务通知和未读标记
     */
    private void showServiceMessage() {
        // Without a lawyer id there is nothing to query, so neither the texts nor the unread dot
        // are touched.
        if (TextUtils.isEmpty(memberGuid)) {
            return;
        }
        List<RalvodorService> list = mRalvodorServiceDAO.searchRalvodorService(memberGuid);
        // Element 0 is shown as the latest notice, which holds only if the DAO returns rows newest
        // first. A null message or send date is shown as empty text rather than passed to setText.
        if (list.size() > 0) {
            RalvodorService latest = list.get(0);
            tv_service_message_content.setText(latest.getMessage() == null ? "" : latest.getMessage());
            tv_service_message_time.setText(latest.getSenddate() == null ? "" : latest.getSenddate());
        } else {
            tv_service_message_content.setText(getString(R.string.no_message_title));
            tv_service_message_time.setText("");
        }
        // The unread count is a separate query from the list, so the dot can show even when the
        // list branch above shows the no-message text.
        iv_service_message_new.setVisibility(mRalvodorServiceDAO.getUnReadCount(memberGuid) > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_service_message:
                startActivity(new Intent(context, MessageCenterDetailsActivity.class));
                break;
            case R.id.rl_system_notice:
                startActivity(new Intent(context, SystemNoticeActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the close list would keep a reference to a destroyed activity.
        CloseActivityUtils.messageList.remove(this);
        if (mRalvodorServiceMessage != null) {
            unregisterReceiver(mRalvodorServiceMessage);
        }
    }

    private class RalvodorServiceMessageBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again even though the IntentFilter already restricts the
            // receiver to it.
            if (RALVODOR_SERVICE_CMD_TOAST_BROADCAST.equals(intent.getAction())) {
                showServiceMessage();
            }
        }
    }
}
