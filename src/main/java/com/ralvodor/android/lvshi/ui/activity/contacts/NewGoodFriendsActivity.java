/*
 * Lists the friend requests stored locally for the lawyer whose third id is saved in preferences.
 * Each onResume rebuilds the list from InviteMessgeDao. Then, when online, it asks the server for
 * every sender's name, picture and guid and writes them into the listed messages. The adapter
 * calls acceptFriendRequest, which accepts through the Hyphenate SDK on a worker thread and then
 * marks the request AGREED in the database and in the list. It also calls viewInviteInfo, which
 * opens the sender's card.
 */
package com.ralvodor.android.lvshi.ui.activity.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.adapter.NewGoodFriendsAdapter;
import com.ralvodor.android.lvshi.bean.InviteMessage;
import com.ralvodor.android.lvshi.db.dao.InviteMessgeDao;
import com.ralvodor.android.lvshi.huanxin.InviteMesageStatus;
import com.ralvodor.android.lvshi.javabean.CommonModel;
import com.ralvodor.android.lvshi.javabean.SessionData;
import com.ralvodor.android.lvshi.retrofit.CommonConsumer;
import com.ralvodor.android.lvshi.retrofit.RetrofitManager;
import com.ralvodor.android.lvshi.ui.activity.BaseActivity;
import com.ralvodor.android.lvshi.ui.activity.home.cooperation.LawyerCardDetailInfoActivity;
import com.ralvodor.android.lvshi.utils.CommonUtil;
import com.ralvodor.android.lvshi.utils.SharedPreferencesUtil;
import com.ralvodor.android.lvshi.utils.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 新的朋友：本地保存的好友申请，可接受对方的申请或查看对方名片
 */
public class NewGoodFriendsActivity extends BaseActivity implements View.OnClickListener,
        NewGoodFriendsAdapter.OnNewGoodFriendsListener {

    private ListView lv_new_good_friends;
    private TextView tv_no_new_good_friends;
    private NewGoodFriendsAdapter mAdapter;
    private InviteMessgeDao inviteMessgeDao;
    /**
     * One list instance, changed in place and read only on the main thread. The worker thread in
     * acceptFriendRequest touches it only through runOnUiThread.
     */
    private final List<InviteMessage> inviteMessages = new ArrayList<>();
    private String memberThirdId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_good_friends);
        // Defaults to an empty string when nothing is stored, and the DAO is then queried with
        // that empty id.
        memberThirdId = SharedPreferencesUtil.get(this, "lawyer_third_id", "");
        inviteMessgeDao = new InviteMessgeDao(context);
        initView();
    }

    private void initView() {
        ImageView iv_back = findViewById(R.id.iv_back);
        TextView tv_title = findViewById(R.id.tv_title);
        lv_new_good_friends = findViewById(R.id.lv_new_good_friends);
        tv_no_new_good_friends = findViewById(R.id.tv_no_new_good_friends);
        tv_title.setText(getString(R.string.new_good_friends_title));
        iv_back.setOnClickListener(this);

        mAdapter = new NewGoodFriendsAdapter(context, inviteMessages);
        mAdapter.setOnNewGoodFriendsListener(this);
        lv_new_good_friends.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 申请可能在名片页被接受，回到本页时重新读取
        loadInviteMessages();
    }

    /**
     * 读取当前律师的好友申请
     */
    private void loadInviteMessages() {
        // Rebuilt from the database each time, which drops earlier fetched names, so
        // fetchInviterInfo runs again below.
        inviteMessages.clear();
        inviteMessages.addAll(inviteMessgeDao.getMessagesList(memberThirdId));
        // The empty-state text and the list are toggled as opposites.
        tv_no_new_good_friends.setVisibility(inviteMessages.isEmpty() ? View.VISIBLE : View.GONE);
        lv_new_good_friends.setVisibility(inviteMessages.isEmpty() ? View.GONE : View.VISIBLE);
        mAdapter.refreshData(inviteMessages);
        fetchInviterInfo();
    }

    /**
     * 按第三方id获取申请人的昵称、头像和guid
     */
    private void fetchInviterInfo() {
        // When there are no requests or the device is offline, no request is made and items show
        // only what the DAO stored.
        if (inviteMessages.isEmpty() || !CommonUtil.isNetworkConnected(context)) {
            return;
        }
        // Joins the non-empty senders with commas; for senders "a", "" and "b" this gives "a,b",
        // with no empty entry and no leading comma.
        StringBuilder thirdIds = new StringBuilder();
        for (InviteMessage message : inviteMessages) {
            if (!TextUtils.isEmpty(message.getFrom())) {
                if (thirdIds.length() > 0) {
                    thirdIds.append(",");
                }
                thirdIds.append(message.getFrom());
            }
        }
        if (thirdIds.length() == 0) {
            return;
        }
        addSubscription(RetrofitManager.INSTANCE.getService().fetchSessionData(thirdIds.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonConsumer<List<SessionData>>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends List<SessionData>> t) {
                        // A non-zero state or null data leaves every item unchanged.
                        if (t.getState() != 0 || t.getData() == null) {
                            return;
                        }
                        for (SessionData data : t.getData()) {
                            if (data == null) {
                                continue;
                            }
                            // Every message whose sender equals this third id is updated, so
                            // several requests from one sender all get the same details.
                            for (InviteMessage message : inviteMessages) {
                                if (!TextUtils.isEmpty(message.getFrom()) && message.getFrom().equals(data.getMemberThirdId())) {
                                    message.setNickname(data.getMemberName());
                                    message.setHeadpic(data.getMemberPersonalPic());
                                    message.setLawyerGuid(data.getMemberGuid());
                                }
                            }
                        }
                        // The adapter is notified once, after all matches are written.
                        mAdapter.notifyDataSetChanged();
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * 接受好友申请：SDK 的 acceptInvitation 会阻塞，放在子线程执行
     */
    @Override
    public void acceptFriendRequest(final String lawyer_yx_username, final int position) {
        // An empty name is ignored, and no dialog is shown.
        if (TextUtils.isEmpty(lawyer_yx_username)) {
            return;
        }
        // The dialog is shown before the thread starts and hidden on the UI thread in both
        // outcomes.
        showDialog();
        new Thread() {
            @Override
            public void run() {
                try {
                    EMClient.getInstance().contactManager().acceptInvitation(lawyer_yx_username);
                    // The object passed to updateMessage carries only the owner's id, the sender
                    // and AGREED.
                    InviteMessage msg = new InviteMessage();
                    msg.setMemberthirdid(memberThirdId);
                    msg.setFrom(lawyer_yx_username);
                    msg.setStatus(InviteMesageStatus.AGREED);
                    // The database is written only after acceptInvitation succeeds; when it
                    // throws, neither the database nor the list changes.
                    inviteMessgeDao.updateMessage(msg);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideDialog();
                            // The position came from the click and may no longer be valid if the
                            // list was rebuilt meanwhile. When it is out of range, only the
                            // refresh happens.
                            if (position >= 0 && position < inviteMessages.size()) {
                                inviteMessages.get(position).setStatus(InviteMesageStatus.AGREED);
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideDialog();
                            ToastHelper.showShort(getString(R.string.accept_friend_request_fail_title));
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * 查看申请人的律师名片
     */
    @Override
    public void viewInviteInfo(String inviteLawyerGuid, String inviteLawyerYxUsername) {
        // The card screen receives the sender's third id and guid under the Customer keys.
        startActivity(new Intent(context, LawyerCardDetailInfoActivity.class)
                .putExtra("CustomerThirdId", inviteLawyerYxUsername)
                .putExtra("CustomerGuid", inviteLawyerGuid));
    }
}
