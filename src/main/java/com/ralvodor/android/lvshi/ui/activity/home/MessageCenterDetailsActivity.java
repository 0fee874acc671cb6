/*
 * Shows the stored service messages for the signed-in lawyer and routes a tapped message to a
 * screen chosen by its type. onCreate reads the lawyer_guid preference, builds the views and the
 * confirm dialog, registers a broadcast receiver, and then loads the list. getRalvodorServiceList
 * is the single reload path: it runs at startup, after a clear-all and whenever the
 * "jpush.ralvodor_service.cmd.toast" broadcast arrives. mRalvodorService is one list shared by the
 * adapter, the empty-state toggle and the click handler. The activity keeps itself in
 * CloseActivityUtils.messageList from creation to destruction.
 */
package com.ralvodor.android.lvshi.ui.activity.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.adapter.MessageCenterDetailsAdapter;
import com.ralvodor.android.lvshi.bean.RalvodorService;
import com.ralvodor.android.lvshi.db.dao.RalvodorServiceDAO;
import com.ralvodor.android.lvshi.ui.activity.BaseActivity;
import com.ralvodor.android.lvshi.ui.activity.home.cooperation.CooperationOrderDetailActivity;
import com.ralvodor.android.lvshi.ui.activity.my.LevelRightsActivity;
import com.ralvodor.android.lvshi.ui.activity.my.MyOrdersActivity;
import com.ralvodor.android.lvshi.ui.activity.session.ChatActivity;
import com.ralvodor.android.lvshi.ui.view.dialog.ConfirmDialog;
import com.ralvodor.android.lvshi.utils.CloseActivityUtils;
import com.ralvodor.android.lvshi.utils.SharedPreferencesUtil;
import com.ralvodor.android.lvshi.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息详情
 */
public class MessageCenterDetailsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageView iv_back;
    private TextView tv_title,tv_empty;
    private ListView lv_message;
    private RelativeLayout rl_no_data;

    /**
     * Backing list handed to the adapter; it is never reassigned, only cleared and refilled by
     * getRalvodorServiceList, so onItemClick indexes the same object the adapter was built with.
     */
    private List<RalvodorService> mRalvodorService = new ArrayList<RalvodorService>();

    private String memberGuid;
    private MessageCenterDetailsAdapter mAdapter;

    private RalvodorServiceDAO mRalvodorServiceDAO;
    private ConfirmDialog mConfirmDialog;

    /**
     * Action both registered in the filter and checked in the receiver; each broadcast with it
     * triggers a reload from the DAO.
     */
    private final String RALVODOR_SERVICE_CMD_TOAST_BROADCAST = "jpush.ralvodor_service.cmd.toast";
    private RalvodorServiceMessageBroadcastReceiver mRalvodorServiceMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When no lawyer_guid is stored, getRalvodorServiceList does nothing and both the list and
        // the empty-state layout keep their layout defaults.
        memberGuid = SharedPreferencesUtil.get(this, "lawyer_guid","");
        mRalvodorServiceDAO = new RalvodorServiceDAO(context);

        // Paired with the remove in onDestroy; the item-click branches that call exitMessage also
        // empty this list afterwards.
        CloseActivityUtils.messageList.add(this);
        setContentView(R.layout.activity_message_center_details);
        initView();
        // Registered only after initView, because a broadcast reloads the list and
        // getRalvodorServiceList touches lv_message and rl_no_data.
        registerBroadcastReceiver();

        getRalvodorServiceList();
    }
    private void registerBroadcastReceiver() {
        mRalvodorServiceMessage = new RalvodorServiceMessageBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(RALVODOR_SERVICE_CMD_TOAST_BROADCAST);
        // Priority only matters for ordered broadcasts, where receivers with higher values get
        // them first.
        intentFilter.setPriority(3);
        context.registerReceiver(mRalvodorServiceMessage, intentFilter);
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        lv_message = (ListView) findViewById(R.id.lv_message);
        rl_no_data = (RelativeLayout) findViewById(R.id.rl_no_data);

        tv_title.setText(context.getResources().getString(R.string.message_center_title));
        tv_empty.setVisibility(View.VISIBLE);

        iv_back.setOnClickListener(this);
        tv_empty.setOnClickListener(this);

        // mAdapter is null on the first and only call from onCreate, so the adapter is bound to
        // mRalvodorService and the item listener set once.
        if (mAdapter == null) {
            mAdapter = new MessageCenterDetailsAdapter(context, mRalvodorService);
            lv_message.setAdapter(mAdapter);
            lv_message.setOnItemClickListener(this);
        }
        // The dialog's OK callback runs emptyList; tv_empty clicks open it.
        mConfirmDialog = new ConfirmDialog(context, context.getResources().getString(R.string.message_empty_tips_title));
        mConfirmDialog.setOkClickListener(new ConfirmDialog.OkClickListener() {
            @Override
            public void setOkClickListener() {
                emptyList();
            }
        });
    }
    private void getRalvodorServiceList() {
        // If either check fails, the list, the visibility of both views and the adapter are all
        // left as they were.
        if (!TextUtils.isEmpty(memberGuid)&&mRalvodorServiceDAO != null) {
            // Clearing before addAll keeps repeated reloads (broadcasts, clear-all) from
            // duplicating rows.
            mRalvodorService.clear();
            List<RalvodorService> datas =mRalvodorServiceDAO.searchRalvodorService(memberGuid);
            mRalvodorService.addAll(datas);
            // Exactly one of the list and the empty-state layout is visible: 3 rows shows
            // lv_message, 0 rows shows rl_no_data.
            if (mRalvodorService.size()>0) {
                lv_message.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
            }else {
                lv_message.setVisibility(View.GONE);
                rl_no_data.setVisibility(View.VISIBLE);
            }
            if (mAdapter!=null)
            {
                mAdapter.refreshData(mRalvodorService);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_empty:
                // The clear-all confirmation is offered only when there is something to delete;
                // the isShowing check stops a second tap from showing it twice.
                if (mRalvodorService.size() > 0) {
                    if (mConfirmDialog != null && !mConfirmDialog.isShowing()) {
                        mConfirmDialog.show();
                    }
                }else{
                    ToastHelper.showShort(context.getString(R.string.no_data_message_title));
                }
                break;

        }
    }

    private void emptyList() {
        // Starting at 0 makes a missing DAO count as nothing deleted.
        long ret = 0;
        if (mRalvodorServiceDAO != null) {
            ret = mRalvodorServiceDAO.deleteContacts();
        }
        // The list is reloaded only when deleteContacts reports a positive count; with 0 the rows
        // on screen stay as they were.
        if (ret > 0) {
            getRalvodorServiceList();
        }
    }

    private void updateUnread(RalvodorService data) {
        if (mRalvodorServiceDAO != null) {
            mRalvodorServiceDAO.updateRalvodorService(data);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.lv_message:
                // position indexes mRalvodorService directly, since the adapter shows that list with
                // no header rows.
                RalvodorService info = mRalvodorService.get(position);
                // A click acts only when isUnread() is false: the flag is set to true, saved
                // through the DAO and the rows redrawn, so later clicks on the same item fall
                // straight through to the break.
                if (!info.isUnread()){
                    info.setUnread(true);
                    updateUnread(info);
                    if (mAdapter != null) {
                        mAdapter.refreshData(mRalvodorService);
                    }
                    // An empty type, or one matching no branch below, leaves the user on this
                    // screen after the update.
                    if (!TextUtils.isEmpty(info.getType())) {
                        if ("neworder".equals(info.getType())) {//抢单 跳转我的订单列表
                            Intent intent = new Intent();
                            intent.setClass(context, MyOrdersActivity.class);
                            intent.putExtra("fromType", "Home");
                            startActivity(intent);
                        } else if ("上月评分".equals(info.getType())) {//上月评分 跳转服务质量界面
                            Intent intent = new Intent();
                            intent.setClass(context, MyServiceMainActivity.class);
                            startActivity(intent);
                        }else if ("levelup".equals(info.getType())) {//等级提升 跳转等级权益升级的界面
                            startActivity(new Intent(context, LevelRightsActivity.class));
                            // In this branch and the three below, the target is started first,
                            // then exitMessage runs and messageList is emptied; the "neworder" and
                            // "上月评分" branches leave both untouched.
                            CloseActivityUtils.exitMessage();
                            CloseActivityUtils.messageList.clear();
                        }else if ("未接来电".equals(info.getType())) {//未接来电 跳转聊天界面
                            Intent intent = new Intent(context, ChatActivity.class);
                            String  memberThirdId=info.getFromid();
                            // Without a sender id no chat opens and the activity stays, although
                            // the item was already marked and saved above.
                            if (TextUtils.isEmpty(memberThirdId)){
                                ToastHelper.showShort("信息错误");
                            }else {
                                intent.putExtra("ChatId", memberThirdId);
                                startActivity(intent);
                                CloseActivityUtils.exitMessage();
                                CloseActivityUtils.messageList.clear();
                            }
                        }else if ("getcooperation".equals(info.getType())||"confirmcooperation".equals(info.getType())) {//合作请求（以及同意
                            String cooeprationid=info.getCooeprationid();//合作id
                            startActivity(new Intent(this, CooperationOrderDetailActivity.class).putExtra("cooperationId",cooeprationid));
                            CloseActivityUtils.exitMessage();
                            CloseActivityUtils.messageList.clear();
                        }else if ("addordertype".equals(info.getType())) {//律师添加新的服务  跳转我的订单列表
                            Intent intent = new Intent(context, MyOrdersActivity.class);
                            intent.putExtra("fromType", "My");
                            startActivity(intent);
                            CloseActivityUtils.exitMessage();
                            CloseActivityUtils.messageList.clear();
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing before the activity goes away keeps the dialog window from outliving it.
        if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
            mConfirmDialog.dismiss();
        }
        // Undoes the registration made in onCreate.
        if (mRalvodorServiceMessage != null) {
            unregisterReceiver(mRalvodorServiceMessage);
        }
        CloseActivityUtils.messageList.remove(this);
    }

    private class RalvodorServiceMessageBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(RALVODOR_SERVICE_CMD_TOAST_BROADCAST)) {
                getRalvodorServiceList();
            }
        }
    }
}
