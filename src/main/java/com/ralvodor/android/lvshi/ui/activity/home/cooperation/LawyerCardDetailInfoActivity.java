/*
 * Shows the profile card of another member, looked up by the customer guid in the starting intent.
 * From the card the signed-in lawyer can chat, add the member as a friend, accept their request,
 * edit a remark or file a complaint. Which buttons are visible comes from two sources that
 * judgeRelation combines: the friend list fetched from the Hyphenate contact server, and the
 * invite records stored locally through InviteMessgeDao and cached in inviteMessages. onResume
 * reloads the cache, the friend list and the profile, and a receiver registered in onCreate
 * repeats the cache and friend refresh when contact broadcasts arrive.
 */
package com.ralvodor.android.lvshi.ui.activity.home.cooperation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.widget.GlideApp;
import com.hyphenate.exceptions.HyphenateException;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.bean.InviteMessage;
import com.ralvodor.android.lvshi.db.dao.InviteMessgeDao;
import com.ralvodor.android.lvshi.huanxin.InviteMesageStatus;
import com.ralvodor.android.lvshi.javabean.ChatDt;
import com.ralvodor.android.lvshi.javabean.CommonModel;
import com.ralvodor.android.lvshi.javabean.Dt;
import com.ralvodor.android.lvshi.javabean.GetLawyerInfoByGuidBean;
import com.ralvodor.android.lvshi.javabean.UserProfile;
import com.ralvodor.android.lvshi.retrofit.CommonConsumer;
import com.ralvodor.android.lvshi.retrofit.RetrofitManager;
import com.ralvodor.android.lvshi.ui.activity.BaseActivity;
import com.ralvodor.android.lvshi.ui.activity.session.ChatActivity;
import com.ralvodor.android.lvshi.utils.CommonUtil;
import com.ralvodor.android.lvshi.utils.ImageUtils;
import com.ralvodor.android.lvshi.utils.SharedPreferencesUtil;
import com.ralvodor.android.lvshi.utils.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class LawyerCardDetailInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private ImageView civ_lawyer_headpic;
    private TextView tv_lawyer_nickname;
    private ImageView iv_lawyer_sex;
    private TextView tv_lawyer_name;
    private ImageView iv_lawyer_editor;
    private TextView tv_location;
    private TextView tv_law_firm;
    private TextView tv_professional_field;
    private TextView tv_especially_good_at;
    /**
     * These five views are the action buttons; every path through judgeRelation sets the
     * visibility of all five, so exactly one state's set is shown.
     */
    private TextView tv_send_message;
    private TextView tv_add_good_friends;
    private TextView tv_waiting_verification;
    private TextView tv_by_verification;
    private TextView tv_complaint;

    /**
     * lawyerThirdId and lawyerGuid identify the signed-in user, while customerThirdId and
     * customerGuid identify the member on the card. customerThirdId may later be replaced by the
     * id the server returns. remark, chatGuid and memberName start empty and are filled only from
     * the profile reply.
     */
    private String lawyerThirdId,customerThirdId,customerGuid,lawyerGuid,remark="",chatGuid="",memberName = "";
    /**
     * True when the card shows the signed-in user. getAllFriends then returns at once, so
     * judgeRelation never runs and the buttons keep the visibility the layout gives them.
     */
    private boolean isMyself;
    private InviteMessgeDao inviteMessgeDao;
    /**
     * Local invite records for the signed-in user, filled by getInviteMessge and read by
     * judgeRelation; the same list object is kept and only its contents are replaced.
     */
    private final List<InviteMessage> inviteMessages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lawyer_card_detail_info);
        // Views must be bound before initData, which writes tv_title, and before any getAllFriends
        // callback toggles them. This first getAllFriends call runs with an empty invite cache;
        // onResume follows onCreate, loads the cache first and asks again.
        initUI();
        initData();
        registerBroadcastReceiver();
        getAllFriends();
    }

    private void initUI() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);

        civ_lawyer_headpic = findViewById(R.id.civ_lawyer_headpic);
        tv_lawyer_name = findViewById(R.id.tv_lawyer_name);
        iv_lawyer_sex = findViewById(R.id.iv_lawyer_sex);

        tv_lawyer_nickname = findViewById(R.id.tv_lawyer_nickname);
        iv_lawyer_editor = findViewById(R.id.iv_lawyer_editor);
        tv_location = findViewById(R.id.tv_location);
        tv_law_firm = findViewById(R.id.tv_law_firm);
        tv_professional_field = findViewById(R.id.tv_professional_field);
        tv_especially_good_at = findViewById(R.id.tv_especially_good_at);

        tv_send_message = findViewById(R.id.tv_send_message);
        tv_add_good_friends = findViewById(R.id.tv_add_good_friends);
        tv_waiting_verification = findViewById(R.id.tv_waiting_verification);
        tv_by_verification = findViewById(R.id.tv_by_verification);
        tv_complaint = findViewById(R.id.tv_complaint);

        iv_back.setOnClickListener(this);
        iv_lawyer_editor.setOnClickListener(this);
        tv_send_message.setOnClickListener(this);
        tv_add_good_friends.setOnClickListener(this);
        tv_by_verification.setOnClickListener(this);
        tv_complaint.setOnClickListener(this );
    }

    private void initData() {
        inviteMessgeDao = new InviteMessgeDao(context);
        customerThirdId = getIntent().getStringExtra("CustomerThirdId");
        customerGuid = getIntent().getStringExtra("CustomerGuid");
        // Without a customer guid no profile can be requested, so a toast is shown and the rest of
        // setup is skipped, leaving lawyerThirdId, lawyerGuid and isMyself unset.
        if(TextUtils.isEmpty(customerGuid)){
            ToastHelper.showShort("数据错误，请重试");
            return;
        }

        UserProfile userProfile = SharedPreferencesUtil.getUserProfile(LawyerCardDetailInfoActivity.this);
        lawyerThirdId = userProfile.getLawyerThirdId();
        lawyerGuid = userProfile.getLawyerId();

        // The comparison ignores case, so ids "abc" and "ABC" count as the same user, matching the
        // self-add check in onClick.
        if(lawyerThirdId.equalsIgnoreCase(customerThirdId)){
            isMyself = true;
        }
        tv_title.setText(getString(R.string.detailed_information));
    }

    private void getAllFriends(){
        if(isMyself){
            return;
        }
        // Friend ids come from the contact server, not from a local list. The result is handled on
        // the main thread, and only friends see the remark editor icon. An error shows a toast and
        // leaves the buttons unchanged.
        EMClient.getInstance().contactManager().aysncGetAllContactsFromServer(new EMValueCallBack<List<String>>() {
            @Override
            public void onSuccess(final List<String> strings) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null list counts as "not a friend". Membership is an exact string
                        // match against customerThirdId, which may already hold the server's id
                        // from getLawyerInfoByGuid.
                        if (strings != null && strings.contains(customerThirdId)) {
                            judgeRelation(true);
                            iv_lawyer_editor.setVisibility(View.VISIBLE);
                        } else {
                            judgeRelation(false);
                            iv_lawyer_editor.setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public void onError(int i, String s) {
                ToastHelper.showShort("好友信息异常，请返回重试");
            }
        });
    }

    /**
     * Fetches the profile of customerGuid as seen by lawyerGuid, subscribing on the io scheduler
     * and observing on the main thread, then fills the card. Without a network connection it only
     * shows a toast, and the loading dialog is never opened.
     */
    private void getLawyerInfoByGuid() {
        if (!CommonUtil.isNetworkConnected(context)) {
            ToastHelper.showShort(getString(R.string.network_not_available_title));
            return;
        }

        showDialog();
        addSubscription(RetrofitManager.INSTANCE.getService().getLawyerInfoByGuid(customerGuid,lawyerGuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonConsumer<GetLawyerInfoByGuidBean>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends GetLawyerInfoByGuidBean> model) {
                        // The dialog is hidden before the state check, so a reply with non-zero
                        // state closes it but leaves the card as it was.
                        hideDialog();

                        if (model.getState() == 0) {
                            GetLawyerInfoByGuidBean lawyerInfoByGuidBean = model.getData();
                            // The three location parts are collected here and joined after both
                            // lists are read, so whenever state is 0 the location text is
                            // rewritten, possibly to an empty string.
                            String province = "", city = "", area = "";
                            if (lawyerInfoByGuidBean != null) {

                                List<Dt> lawyerProfiles = lawyerInfoByGuidBean.getDt();
                                if (lawyerProfiles != null && lawyerProfiles.size() > 0) {
                                    // Only the first profile row is used; any further rows are
                                    // ignored.
                                    Dt lawyerProfile = lawyerProfiles.get(0);
                                    if (lawyerProfile != null) {
                                        if(!TextUtils.isEmpty(lawyerProfile.getMemberPersonalPic())){
                                            // A non-empty picture name is appended to a fixed
                                            // image host and drawn with a circle crop. An empty
                                            // name falls back to the bundled default head picture,
                                            // which is loaded without the crop.
                                            GlideApp.with(context).load("http://img.lawyer-images.example/" + lawyerProfile.getMemberPersonalPic()).
                                                    apply(RequestOptions.bitmapTransform(new CircleCrop())).into(civ_lawyer_headpic);
                                        }else{
                                            Glide.with(context).load(R.drawable.icon_default_lawyer_headpic).into(civ_lawyer_headpic);
                                        }

                                        if(!TextUtils.isEmpty(lawyerProfile.getMemberName())){
                                            memberName = lawyerProfile.getMemberName() ;
                                            tv_lawyer_nickname.setText("昵称：" + memberName );
                                        }

                                        if(!TextUtils.isEmpty(lawyerProfile.getSex())){
                                            // Any value other than the two matched ones gets the
                                            // male icon; an empty value leaves the icon view
                                            // untouched.
                                            switch (lawyerProfile.getSex()){
                                                case "男":
                                                    ImageUtils.loadImage(R.drawable.icon_man,iv_lawyer_sex);
                                                    break;
                                                case "女":
                                                    ImageUtils.loadImage(R.drawable.icon_woman,iv_lawyer_sex);
                                                    break;
                                                default:
                                                    ImageUtils.loadImage(R.drawable.icon_man,iv_lawyer_sex);
                                                    break;
                                            }
                                        }

                                        if (!TextUtils.isEmpty(lawyerProfile.getMemberProvince())) {
                                            province = lawyerProfile.getMemberProvince();
                                        }

                                        if (!TextUtils.isEmpty(lawyerProfile.getMemberCity())) {
                                            city = lawyerProfile.getMemberCity();
                                        }

                                        if (!TextUtils.isEmpty(lawyerProfile.getMemberArea())) {
                                            area = lawyerProfile.getMemberArea();
                                        }

                                        // An empty field keeps the text the view already holds, so
                                        // text from an earlier reply or from the layout stays
                                        // visible.
                                        if(!TextUtils.isEmpty(lawyerProfile.getLawWorkCompanyName())){
                                            tv_law_firm.setText(lawyerProfile.getLawWorkCompanyName());
                                        }

                                        if(!TextUtils.isEmpty(lawyerProfile.getProfessionalField())){
                                            tv_professional_field.setText(lawyerProfile.getProfessionalField());
                                        }

                                        if(!TextUtils.isEmpty(lawyerProfile.getGoodAt())){
                                            tv_especially_good_at.setText(lawyerProfile.getGoodAt());
                                        }

                                        if(!TextUtils.isEmpty(lawyerProfile.getMemberThirdId())){
                                            // Replaces the id taken from the intent. Later friend
                                            // checks, addContact, the invite records and the chat
                                            // intent all use the server's id from here on.
                                            customerThirdId = lawyerProfile.getMemberThirdId();
                                        }
                                    }

                                }
                                // This block must come after the profile block because the name
                                // line falls back to memberName, which that block sets. The remark
                                // wins over the nickname, and an empty chat_dt leaves the name
                                // line and chatGuid unchanged.
                                List<ChatDt> chat_dt = lawyerInfoByGuidBean.getChat_dt();
                                if (chat_dt != null && chat_dt.size() > 0) {
                                    ChatDt chatDt = chat_dt.get(0);
                                    if (chatDt != null) {
                                        if(!TextUtils.isEmpty(chatDt.getChatGuid())){
                                            chatGuid = chatDt.getChatGuid();
                                        }
                                        if(!TextUtils.isEmpty(chatDt.getRemark())){
                                            remark = chatDt.getRemark();
                                            tv_lawyer_name.setText(chatDt.getRemark());
                                        }else{
                                            if(!TextUtils.isEmpty(memberName)){
                                                tv_lawyer_name.setText(memberName);
                                            }
                                        }
                                    }
                                }
                            }

                            // The parts are joined with single spaces, and empty parts add
                            // nothing. For example, province "P", city "" and area "A" give "P"
                            // and then "P A". Province "", city "C" and area "A" give "C" and then
                            // "C A".
                            String location = "";
                            if (!TextUtils.isEmpty(province)) {
                                location = location + province;
                            }
                            if (!TextUtils.isEmpty(city)) {
                                if (TextUtils.isEmpty(location)) {
                                    location = location + city;
                                } else {
                                    location = location + " " + city;
                                }
                            }
                            if (!TextUtils.isEmpty(area)) {
                                if (TextUtils.isEmpty(location)) {
                                    location = location + area;
                                } else {
                                    location = location + " " + area;
                                }
                            }
                            tv_location.setText(location);
                        }
                    }
                }));
    }

    /**
     * Runs after addContact succeeds to record locally that the signed-in user has applied to this
     * customer. The loop keeps the last stored record whose sender equals customerThirdId and only
     * decides between insert and update. A new record gets the fixed reason text, while an update
     * writes msg without one. Both carry status BEAPPLYED, which judgeRelation turns into the
     * waiting state.
     */
    private void addInviteMessage() {
        InviteMessage inviteMessage = null;
        List<InviteMessage> messagesList = inviteMessgeDao.getMessagesList(lawyerThirdId);
        for (InviteMessage message : messagesList) {
            if (message.getFrom().equals(customerThirdId)) {
                inviteMessage = message;
            }
        }

        InviteMessage msg = new InviteMessage();
        msg.setMemberthirdid(lawyerThirdId);
        msg.setFrom(customerThirdId);
        msg.setTime(System.currentTimeMillis());
        msg.setStatus(InviteMesageStatus.BEAPPLYED);
        if (inviteMessage == null) {
            msg.setReason("请求加对方为好友");
            if (inviteMessgeDao != null) {
                inviteMessgeDao.saveMessage(msg);
            }
        } else {
            if (inviteMessgeDao != null) {
                inviteMessgeDao.updateMessage(msg);
            }
        }

        // Both sources are refreshed so the buttons can switch to the waiting state.
        // getInviteMessge reloads the cache synchronously, while the friend list comes back
        // asynchronously and only then calls judgeRelation.
        getAllFriends();
        getInviteMessge();

    }

    /**
     * Copies the stored records into inviteMessages. A null or empty result leaves the previous
     * contents in place.
     */
    private void getInviteMessge() {
        if (inviteMessgeDao != null) {
            List<InviteMessage> messagesList = inviteMessgeDao.getMessagesList(lawyerThirdId);
            if (messagesList != null && messagesList.size() > 0) {
                inviteMessages.clear();
                inviteMessages.addAll(messagesList);
            }
        }
    }

    /**
     * Friends see the chat and complaint buttons. Otherwise the cached record sent from
     * customerThirdId decides the state: BEINVITEED shows the accept button, BEAPPLYED shows the
     * waiting label, and any other status shows add friend. With no record at all, add friend is
     * shown as well.
     */
    private void judgeRelation(boolean isFriend) {
        if(isFriend){
            tv_send_message.setVisibility(View.VISIBLE);
            tv_complaint.setVisibility(View.VISIBLE );
            tv_waiting_verification.setVisibility(View.GONE);
            tv_add_good_friends.setVisibility(View.GONE);
            tv_by_verification.setVisibility(View.GONE);
            return;
        }

        if (inviteMessages.size() > 0) {
            // This id list only answers whether any record comes from this customer; the loop
            // below then finds that record and reads its status.
            List<String> memberThirdIds = new ArrayList<>();
            for (InviteMessage message : inviteMessages) {
                String from = message.getFrom();
                memberThirdIds.add(from);
            }
            if (memberThirdIds.contains(customerThirdId)) {
                // only the first message from this customer decides the state
                for (InviteMessage message : inviteMessages) {
                    if (message.getFrom().equals(customerThirdId)) {
                        switch (message.getStatus()) {
                            case BEINVITEED:
                                tv_send_message.setVisibility(View.GONE);
                                tv_complaint.setVisibility(View.GONE );
                                tv_waiting_verification.setVisibility(View.GONE);
                                tv_add_good_friends.setVisibility(View.GONE);
                                tv_by_verification.setVisibility(View.VISIBLE);
                                return;
                            case BEAPPLYED:
                                tv_send_message.setVisibility(View.GONE);
                                tv_waiting_verification.setVisibility(View.VISIBLE);
                                tv_complaint.setVisibility(View.GONE );
                                tv_add_good_friends.setVisibility(View.GONE);
                                tv_by_verification.setVisibility(View.GONE);
                                return;
                            default:
                                tv_send_message.setVisibility(View.GONE);
                                tv_complaint.setVisibility(View.GONE );
                                tv_waiting_verification.setVisibility(View.GONE);
                                tv_add_good_friends.setVisibility(View.VISIBLE);
                                tv_by_verification.setVisibility(View.GONE);
                                return;
                        }
                    }
                }
            } else {
                tv_send_message.setVisibility(View.GONE);
                tv_complaint.setVisibility(View.GONE );
                tv_waiting_verification.setVisibility(View.GONE);
                tv_add_good_friends.setVisibility(View.VISIBLE);
                tv_by_verification.setVisibility(View.GONE);
            }
        } else {
            tv_send_message.setVisibility(View.GONE);
            tv_complaint.setVisibility(View.GONE );
            tv_waiting_verification.setVisibility(View.GONE);
            tv_add_good_friends.setVisibility(View.VISIBLE);
            tv_by_verification.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_lawyer_editor:
                // Editing a remark needs chatGuid, which is set only when the profile reply
                // carries a chat record. The current remark is passed along so the editor starts
                // from it.
                if(TextUtils.isEmpty(customerGuid) || TextUtils.isEmpty(chatGuid) ){
                    ToastHelper.showShort(getString(R.string.lawyer_info_error));
                    return;
                }
                startActivity(new Intent(context,SetRemarkActivity.class).putExtra("Remark",TextUtils.isEmpty(remark) ? "" : remark)
                .putExtra("chatGuid",chatGuid));
                break;
            case R.id.tv_send_message:
                // Opens the chat keyed by the member's third id and finishes this card, so going
                // back skips it.
                startActivity(new Intent(context, ChatActivity.class).putExtra("ChatId", customerThirdId));
                finish();
                break;
            case R.id.tv_add_good_friends:
                if(TextUtils.isEmpty(customerThirdId)){
                    ToastHelper.showShort("数据错误，请返回重试");
                    return;
                }
                // Uses the same case-insensitive self comparison as initData, refusing the request
                // before any dialog or SDK call.
                if(customerThirdId.equalsIgnoreCase(lawyerThirdId)){
                    ToastHelper.showShort("不能加自己为好友");
                    return;
                }
                // The dialog opened here is hidden in both addContact callbacks.
                showDialog();
                addContact();
                break;
            case R.id.tv_by_verification:
                if(TextUtils.isEmpty(customerThirdId)){
                    return;
                }
                showDialog();
                // acceptInvitation hides this dialog on both success and failure.
                acceptInvitation(customerThirdId);
                break;
            case R.id.tv_complaint:
                if(TextUtils.isEmpty(customerGuid)){
                    ToastHelper.showShort(getString(R.string.lawyer_info_error));
                    return;
                }
                startActivity(new Intent(context,LawyerComplaintActivity.class).putExtra("CustomerGuid",customerGuid) );
                break;
            default:
                break;
        }
    }

    /**
     * 添加联系人
     */
    private void addContact() {
        // Sends a friend request with fixed message text. Each callback posts its UI work through
        // runOnUiThread. On success the local invite record is written, which drives the waiting
        // state; on error only a toast appears and nothing is stored.
        EMClient.getInstance().contactManager().aysncAddContact(customerThirdId, "对方请求加你为好友", new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        ToastHelper.showShort("已经添加对方为好友，请等待验证");
                        //修改自己的数据库
                        addInviteMessage();
                    }
                });

            }

            @Override
            public void onError(int i, String s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        ToastHelper.showShort("添加好友失败，请重试");
                    }
                });
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });

    }

    /**
     * contactManager().acceptInvitation blocks and throws HyphenateException, so it runs on a new
     * plain thread, and the dialog and toast are posted back to the main thread. On success only
     * the dialog is hidden; the buttons change only through a later friend refresh, such as one
     * triggered by the receiver or onResume.
     */
    private void acceptInvitation(final String from) {
        new Thread() {
            @Override
            public void run() {
                try {
                    EMClient.getInstance().contactManager().acceptInvitation(from);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideDialog();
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
     * Listens for four contact-change actions. The receiver is registered in onCreate and
     * unregistered in onDestroy, so it also reacts while the activity is paused.
     */
    private void registerBroadcastReceiver() {
        contactChangedBroadcastReceiver = new ContactChangedBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("easemob.action.contact.chanaged.agreed");
        intentFilter.addAction("easemob.action.contact.chanaged.invited");
        intentFilter.addAction("easemob.action.contact.chanaged.deleted");
        intentFilter.addAction("easemob.action.contact.chanaged.added");

        registerReceiver(contactChangedBroadcastReceiver, intentFilter);
    }
    /**
     * Set once in registerBroadcastReceiver and checked for null in onDestroy before
     * unregistering.
     */
    private ContactChangedBroadcastReceiver contactChangedBroadcastReceiver;

    private class ContactChangedBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                switch (action) {
                    // These events change either the friend list or the invite records, so both
                    // are reloaded, and judgeRelation runs again from the friend callback.
                    case "easemob.action.contact.chanaged.invited":
                    case "easemob.action.contact.chanaged.agreed":
                    case "easemob.action.contact.chanaged.deleted":
                        getAllFriends();
                        getInviteMessge();
                        break;
                    // Once the shown customer is added this screen opens the chat with him and
                    // closes itself.
                    case "easemob.action.contact.chanaged.added":
                        getAllFriends();
                        getInviteMessge();
                        // TextUtils.equals tolerates null on either side, so a missing username
                        // extra never matches, and the screen stays open.
                        if (TextUtils.equals(customerThirdId, intent.getStringExtra("username"))) {
                            startActivity(new Intent(context, ChatActivity.class).putExtra("ChatId", customerThirdId));
                            finish();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The invite cache is loaded before the friend request so judgeRelation reads current
        // records when the reply arrives. Reloading the profile on each resume brings in a remark
        // changed in SetRemarkActivity once the server returns it.
        getInviteMessge();
        getAllFriends();
        getLawyerInfoByGuid();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate; the null check skips this when the
        // receiver was never created.
        if (contactChangedBroadcastReceiver != null)
            unregisterReceiver(contactChangedBroadcastReceiver);
    }

}
