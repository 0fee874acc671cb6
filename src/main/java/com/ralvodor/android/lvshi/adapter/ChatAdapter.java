/*
 * Binds the messages of one Hyphenate EMConversation to a ListView and picks a row layout for each
 * message from its type, its direction and its "Type" and "ShowType" string attributes. Callers
 * ask for refreshes through the public refresh methods, which post to an internal Handler. The
 * Handler copies conversation.getAllMessages() into the messages array, calls
 * notifyDataSetChanged, and can then scroll the shared ListView. getView inflates a row or reuses
 * one through a ViewHolder, fills it for plain chat, system, case and order messages, and sends
 * taps to an OnMyChatListener that the host sets. Sent and received text and image messages get
 * status callbacks that update their row's progress and status views on the UI thread.
 */
package com.ralvodor.android.lvshi.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.GlideApp;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.DateUtils;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.bean.BigImage;
import com.ralvodor.android.lvshi.huanxin.BubbleImageView;
import com.ralvodor.android.lvshi.huanxin.ShowBigImageActivity;
import com.ralvodor.android.lvshi.ui.activity.my.ReceivedEvaluationActivity;
import com.ralvodor.android.lvshi.utils.CommonUtil;
import com.ralvodor.android.lvshi.utils.DateTimeUtils;
import com.ralvodor.android.lvshi.utils.SmileUtils;
import com.ralvodor.android.lvshi.utils.ToastHelper;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ChatAdapter extends BaseAdapter {
    /**
     * View type ids returned by getItemViewType. They lie between 2 and 15 and getViewTypeCount
     * reports 20, so every id stays below the count, as the ListView recycler requires.
     */
    private final static int MESSAGE_TYPE_INVITE_EVALUATION = 6;
    private final static int MESSAGE_TYPE_SEND_TXT = 10;
    private final static int MESSAGE_TYPE_RECV_TXT = 11;
    private final static int MESSAGE_TYPE_COMMENT_SUCCESS = 12;
    private final static int MESSAGE_TYPE_SYSTEM_OLD = 13;
    private final static int MESSAGE_TYPE_CASE = 14;
    private final static int MESSAGE_TYPE_RECV_IMAGE = 7;
    /**
     * The directional-order id is 15, which is still within the count of 20.
     */
    private final static int MESSAGE_SHOWTYPE_DIRECTIONAL_ORDER_BUY_SUCCESS = 15;

    /**
     * Values of the "ShowType" attribute that getItemViewType and getView match to choose and fill
     * a layout.
     */
    private final static String SHOW_CASE = "ShowCase";
    private final static String CANCEL_ORDER_CASE = "CancelOrderCase";
    private final static String CONFIRM_ORDER_CASE = "ConfirmOrderCase";
    private final static String PUSH_DIRECT_SERVICE = "PushDirectService";
    private final static String MIND_BUY_SUCCESS = "MindBuySuccess";
    private final static String SHOWTYPE_FINISH_CHAT_REMIND = "FinishChatRemind";

    /**
     * Handler message codes: rebuild the list, jump to the last row, and jump to the row held in
     * arg1.
     */
    private static final int HANDLER_MESSAGE_REFRESH_LIST = 0;
    private static final int HANDLER_MESSAGE_SELECT_LAST = 1;
    private static final int HANDLER_MESSAGE_SEEK_TO = 2;
    /**
     * More "ShowType" values, used by getItemViewType and by the SystemSend branch of getView.
     */
    private final static String CUSTOMER_BUY_SUCCESS = "CustomerBuySuccess";
    private final static String INVITE_COMMENT = "InviteComment";
    private final static String COMMENT = "Comment";
    private final static String DIRECTIONAL_ORDER_BUY_SUCCESS = "DirectionalOrderBuySuccess";

    /**
     * The remaining view type ids. File messages (8 and 9) have no case in createViewByMessage, so
     * they get the plain text row that matches their direction.
     */
    private final static int MESSAGE_TYPE_SENT_IMAGE = 2;
    private final static int MESSAGE_TYPE_PUSH_DIRECT_SERVICE = 3;
    private final static int MESSAGE_TYPE_CUSTOMER_BUY_SUCCESS = 4;
    private final static int MESSAGE_TYPE_SEND_MIND = 5;
    private final static int MESSAGE_TYPE_RECV_FILE = 9;
    private final static int MESSAGE_TYPE_SENT_FILE = 8;

    private LayoutInflater inflater;
    private EMConversation conversation;
    /**
     * Snapshot of the conversation's messages, taken by the handler on refresh. It stays null
     * until a refresh finds at least one message, and getCount returns 0 until then.
     */
    private EMMessage[] messages;
    private Context context;
    private Activity activity;
    /**
     * Image list that initBigImageData builds on a background thread when a picture is tapped. It
     * is passed to ShowBigImageActivity and overwritten on every tap.
     */
    private List<BigImage> mTempBigImage;
    /**
     * Message indices of the entries in mTempBigImage, in the same order.
     */
    private ArrayList<Integer> imagePositions;

    /**
     * Path suffixes appended to a fixed base when loading avatars: lawyerAvatarUrl for the sent
     * side, memberHeadPic for the received side. refresh(String, String, boolean) replaces them.
     */
    private String lawyerAvatarUrl;
    private String memberHeadPic;
    /**
     * ListView that the handler scrolls for select-last and seek-to requests.
     */
    private ListView lv_chat;

    /**
     * When true, received rows use the enterprise placeholder avatar instead of the personal one.
     */
    private boolean isEnterprise;

    /**
     * The context is cast to Activity, so any other Context throws ClassCastException here. The
     * activity is later used for runOnUiThread, startActivity and Glide. Nothing is loaded in the
     * constructor, so the list shows no rows until a refresh is handled.
     */
    public ChatAdapter(Context context, EMConversation conversation, String lawyerAvatarUrl,
                       String memberHeadPic, ListView lv_chat) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.activity = ((Activity) context);
        this.conversation = conversation;
        this.lawyerAvatarUrl = lawyerAvatarUrl;
        this.memberHeadPic = memberHeadPic;
        this.lv_chat = lv_chat;
    }

    /**
     * Merges repeated refresh requests. If a refresh is already queued, a second one would only
     * copy the same snapshot, so the method returns. The refresh runs later on the handler's
     * thread, not inside this call.
     */
    public void refresh() {
        if (handler.hasMessages(HANDLER_MESSAGE_REFRESH_LIST)) {
            return;
        }
        Message msg = handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST);
        handler.sendMessage(msg);
    }

    /**
     * The new avatar values and the enterprise flag are stored before the queue check. Even when a
     * refresh is already pending and this call returns early, the next bind uses the new values.
     */
    public void refresh(String memberHeadPic, String lawyerAvatarUrl, boolean isEnterprise) {
        this.memberHeadPic = memberHeadPic;
        this.lawyerAvatarUrl = lawyerAvatarUrl;
        this.isEnterprise = isEnterprise;
        if (handler.hasMessages(HANDLER_MESSAGE_REFRESH_LIST)) {
            return;
        }
        Message msg = handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST);
        handler.sendMessage(msg);
    }

    /**
     * Queues a refresh and then a select-last. The handler runs them in that order, so the
     * selection uses the new array length. Unlike refresh(), this method queues even when a
     * refresh is already pending.
     */
    public void refreshSelectLast() {
        handler.sendMessage(handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST));
        handler.sendMessage(handler.obtainMessage(HANDLER_MESSAGE_SELECT_LAST));
    }

    /**
     * Same order as refreshSelectLast, but the jump goes to the given position carried in arg1.
     * The position is passed to setSelection unchanged.
     */
    public void refreshSeekTo(int position) {
        handler.sendMessage(handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST));
        Message message = handler.obtainMessage(HANDLER_MESSAGE_SEEK_TO);
        message.arg1 = position;
        handler.sendMessage(message);
    }

    public int getCount() {
        return messages == null ? 0 : messages.length;
    }

    /**
     * Returns null for positions at or past the end. Position must not be negative, because only
     * the upper bound is checked.
     */
    public EMMessage getItem(int position) {
        if (messages != null && position < messages.length) {
            return messages[position];
        }
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Must be larger than every id returned by getItemViewType, or ListView's recycler fails. The
     * highest id in use is 15.
     */
    @Override
    public int getViewTypeCount() {
        return 20;
    }

    /**
     * Resolves the view type in a fixed order. A null item returns -1, which ListView treats as a
     * row it never recycles. For text messages the "Type" attribute is checked first, so an old
     * system Type wins over any ShowType. Known ShowType values come next, and direction decides
     * the rest. Example: a TXT message with Type "SystemSendDefault" and ShowType "ShowCase"
     * returns MESSAGE_TYPE_SYSTEM_OLD (13), not MESSAGE_TYPE_CASE (14). Image and file messages
     * split by direction, and every other message type returns -1.
     */
    public int getItemViewType(int position) {
        EMMessage message = getItem(position);
        if (message == null) {
            return -1;
        }

        if (message.getType() == EMMessage.Type.TXT) {
            // Missing attributes default to the empty string, which matches no case below.
            String showType = message.getStringAttribute("ShowType", "");
            String type = message.getStringAttribute("Type", "");
            switch (type) {
                // Both of these Type values mark old system messages and share one layout.
                case "系统消息":
                case "SystemSendDefault":
                    return MESSAGE_TYPE_SYSTEM_OLD;
            }
            switch (showType) {
                case SHOW_CASE:
                    return MESSAGE_TYPE_CASE;
                case PUSH_DIRECT_SERVICE:
                    return MESSAGE_TYPE_PUSH_DIRECT_SERVICE;
                case CUSTOMER_BUY_SUCCESS:
                    return MESSAGE_TYPE_CUSTOMER_BUY_SUCCESS;
                case MIND_BUY_SUCCESS:
                    return MESSAGE_TYPE_SEND_MIND;
                case INVITE_COMMENT:
                    return MESSAGE_TYPE_INVITE_EVALUATION;
                case COMMENT:
                    return MESSAGE_TYPE_COMMENT_SUCCESS;
                // The order reminders and the end-of-chat reminder share the case layout with
                // SHOW_CASE, because all of them show a system line with an optional resend
                // button.
                case CANCEL_ORDER_CASE:
                case CONFIRM_ORDER_CASE:
                case SHOWTYPE_FINISH_CHAT_REMIND:
                    return MESSAGE_TYPE_CASE;
                case DIRECTIONAL_ORDER_BUY_SUCCESS:
                    return MESSAGE_SHOWTYPE_DIRECTIONAL_ORDER_BUY_SUCCESS;
            }

            // Text with no recognised Type or ShowType is an ordinary chat bubble, chosen by
            // direction.
            return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_TXT : MESSAGE_TYPE_SEND_TXT;
        }

        if (message.getType() == EMMessage.Type.IMAGE) {
            return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_IMAGE : MESSAGE_TYPE_SENT_IMAGE;
        }

        if (message.getType() == EMMessage.Type.FILE) {
            return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_FILE : MESSAGE_TYPE_SENT_FILE;
        }
        return -1;
    }

    /**
     * Maps each view type to its layout. The list is passed as parent without attaching, so the
     * row gets layout params from the parent. This mapping must match the view lookup in getView,
     * since both switch on the same getItemViewType result.
     */
    private View createViewByMessage(ViewGroup parent, int position) {

        switch (getItemViewType(position)) {
            case MESSAGE_TYPE_RECV_TXT:
                return inflater.inflate(R.layout.row_received_message, parent, false);
            case MESSAGE_TYPE_SEND_TXT:
                return inflater.inflate(R.layout.row_sent_message, parent, false);
            case MESSAGE_TYPE_SENT_IMAGE:
                return inflater.inflate(R.layout.row_sent_picture, parent, false);
            case MESSAGE_TYPE_RECV_IMAGE:
                return inflater.inflate(R.layout.row_received_picture, parent, false);

            case MESSAGE_TYPE_PUSH_DIRECT_SERVICE:
                return inflater.inflate(R.layout.row_design_message, parent, false);

            case MESSAGE_TYPE_SEND_MIND:
                return inflater.inflate(R.layout.chat_design_mind, parent, false);
            case MESSAGE_TYPE_CUSTOMER_BUY_SUCCESS:
                return inflater.inflate(R.layout.customer_buy_success, parent, false);
            case MESSAGE_TYPE_COMMENT_SUCCESS:
                return inflater.inflate(R.layout.customer_comment_success, parent, false);
            case MESSAGE_TYPE_SYSTEM_OLD:
                return inflater.inflate(R.layout.row_old_design_message, parent, false);
            case MESSAGE_TYPE_INVITE_EVALUATION:
                return inflater.inflate(R.layout.chat_invite_evaluate, parent, false);
            case MESSAGE_TYPE_CASE:
                return inflater.inflate(R.layout.chat_system_message, parent, false);
            case MESSAGE_SHOWTYPE_DIRECTIONAL_ORDER_BUY_SUCCESS:
                return inflater.inflate(R.layout.directional_order_buy_success, parent, false);
        }
        // Voice, location, video and file messages get an empty text bubble by direction.
        return inflater.inflate(getItem(position).direct() == EMMessage.Direct.RECEIVE
                ? R.layout.row_received_message : R.layout.row_sent_message, parent, false);
    }

    /**
     * The Handler uses the Looper of the thread that constructs the adapter. refreshList and
     * setSelection touch views, so the adapter must be built on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        // Copies getAllMessages into a new array so binding reads a fixed snapshot while the
        // conversation keeps changing. The array is replaced only when the list has entries.
        // notifyDataSetChanged runs in every case where the list exists.
        private void refreshList() {
            if (conversation == null || conversation.getAllMessages() == null)
                return;
            if (conversation.getAllMessages().size() > 0) {
                messages = conversation.getAllMessages().toArray(new EMMessage[conversation.getAllMessages().size()]);
            }
            notifyDataSetChanged();
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_MESSAGE_REFRESH_LIST:
                    refreshList();
                    break;
                // The guard keeps an empty or unloaded list from selecting row -1.
                case HANDLER_MESSAGE_SELECT_LAST:
                    if (messages != null && messages.length > 0) {
                        lv_chat.setSelection(messages.length - 1);
                    }
                    break;
                // arg1 was set by refreshSeekTo, and the refresh queued before it has already run.
                case HANDLER_MESSAGE_SEEK_TO:
                    int position = msg.arg1;
                    lv_chat.setSelection(position);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Child views found once per inflated row. Which fields are set depends on the view type; the
     * others stay null, so binding code checks for null or relies on the row type.
     */
    private class ViewHolder {
        ImageView head_iv_send;
        ImageView head_iv_receive;
        TextView tv_userId;
        TextView tv;
        ProgressBar pb;
        ImageView status_iv;
        BubbleImageView chatPic;
        TextView percentage;
        RelativeLayout rl_msg;
        TextView tvGotoView;

        TextView tvCustomerName;
        TextView tvMindMoney;
        TextView tvChatCall;
        TextView tvCustomerBuySuccess;
        TextView tvCommentSuccess;
        TextView tv_chatcontent;
        TextView timestamp;
        TextView inviteComment;
        TextView tvResend;
        TextView tvServiceIcon;
        TextView tvServicePrice;
        TextView tvServiceType;
        TextView tv_system_message;
        TextView tv_service_name;
        TextView tv_order_price;
        TextView tv_immediately_receipt;
        /**
         * Message last bound through setMessageCallback. The status callbacks compare against it
         * to tell whether the row has been reused for another message.
         */
        EMMessage boundMessage;
        /**
         * The row's padding as inflated. It is restored when a reused row is no longer the last
         * one.
         */
        int paddingLeft, paddingTop, paddingRight, paddingBottom;
    }

    /**
     * Host callbacks. The field is null until setOnMyChatListener is called, and the click
     * handlers below, except case resend, check it before use.
     */
    private OnMyChatListener mListener;

    /**
     * Actions the adapter passes back to its host: taps on the two avatars, a tap on a send-status
     * icon, resending a case, calling the customer, and confirming a directional order.
     */
    public interface OnMyChatListener {
        void onViewCustomerCardClick();

        void onViewPersonalCardClick();

        void onViewRetransmissionClick(EMMessage message);

        void onResendCase(String caseGuid, EMMessage message);

        void onCallCustomerClick();

        void onConfirmGetOrderClick(EMMessage message, String orderGuid);
    }

    /**
     * Binds one row in three stages. It reuses or builds the row and its ViewHolder. It fills the
     * row according to the "Type" attribute: empty for ordinary chat, "SystemSend", the two old
     * system values, or "Case". It then loads avatars and attaches the status and avatar
     * listeners. ListView only passes a convertView built for the same view type, so the holder's
     * fields match the row's layout. getItem must return non-null here, because getChatType is
     * called on the result straight away.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final EMMessage message = getItem(position);
        // Used below to skip read acks for group chats.
        EMMessage.ChatType chatType = message.getChatType();
        final View view;
        ViewHolder viewHolder;
        // First use of this row: inflate the layout for its view type and find only the views that
        // layout contains.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = createViewByMessage(parent, position);
            switch (getItemViewType(position)) {
                case MESSAGE_TYPE_SEND_TXT:
                    viewHolder.pb = view.findViewById(R.id.pb_sending);
                    viewHolder.status_iv = view.findViewById(R.id.msg_status);
                    viewHolder.head_iv_send = view.findViewById(R.id.iv_userhead);
                    viewHolder.tv = view.findViewById(R.id.tv_chatcontent);
                    viewHolder.tv_userId = view.findViewById(R.id.tv_userid);
                    viewHolder.rl_msg = view.findViewById(R.id.rl_msg);
                    viewHolder.timestamp = view.findViewById(R.id.timestamp);

                    break;
                case MESSAGE_TYPE_RECV_TXT:
                    viewHolder.pb = view.findViewById(R.id.pb_sending);
                    viewHolder.head_iv_receive = view.findViewById(R.id.iv_userhead);
                    viewHolder.tv = view.findViewById(R.id.tv_chatcontent);
                    viewHolder.tv_userId = view.findViewById(R.id.tv_userid);
                    viewHolder.rl_msg = view.findViewById(R.id.rl_msg);
                    viewHolder.timestamp = view.findViewById(R.id.timestamp);

                    break;
                case MESSAGE_TYPE_SENT_IMAGE:
                    viewHolder.chatPic = view.findViewById(R.id.ivChatPic);
                    viewHolder.head_iv_send = view.findViewById(R.id.iv_userhead);
                    viewHolder.percentage = view.findViewById(R.id.percentage);
                    viewHolder.pb = view.findViewById(R.id.progressBar);
                    viewHolder.status_iv = view.findViewById(R.id.msg_status);
                    viewHolder.tv_userId = view.findViewById(R.id.tv_userid);
                    viewHolder.timestamp = view.findViewById(R.id.timestamp);

                    break;
                case MESSAGE_TYPE_RECV_IMAGE:
                    viewHolder.chatPic = view.findViewById(R.id.ivChatPic);
                    viewHolder.head_iv_receive = view.findViewById(R.id.iv_userhead);
                    viewHolder.percentage = view.findViewById(R.id.percentage);
                    viewHolder.pb = view.findViewById(R.id.progressBar);
                    viewHolder.tv_userId = view.findViewById(R.id.tv_userid);
                    viewHolder.timestamp = view.findViewById(R.id.timestamp);

                    break;
                case MESSAGE_TYPE_PUSH_DIRECT_SERVICE:
                    viewHolder.head_iv_send = view.findViewById(R.id.iv_userhead);
                    viewHolder.tvServiceIcon = view.findViewById(R.id.tvServiceIcon);
                    viewHolder.tvServicePrice = view.findViewById(R.id.tvServicePrice);
                    viewHolder.tvServiceType = view.findViewById(R.id.tvServiceType);
                    viewHolder.timestamp = view.findViewById(R.id.timestamp);


                    break;
                case MESSAGE_TYPE_CUSTOMER_BUY_SUCCESS:
                    viewHolder.tvChatCall = view.findViewById(R.id.tvChatCall);
                    viewHolder.tvCustomerBuySuccess = view.findViewById(R.id.tvCustomerBuySuccess);
                    viewHolder.timestamp = view.findViewById(R.id.timestamp);

                    break;
                case MESSAGE_TYPE_SEND_MIND:
                    viewHolder.tvCustomerName = view.findViewById(R.id.tvCustomerName);
                    viewHolder.tvMindMoney = view.findViewById(R.id.tvMindMoney);
                    viewHolder.timestamp = view.findViewById(R.id.timestamp);

                    break;
                case MESSAGE_TYPE_INVITE_EVALUATION:
                    viewHolder.timestamp = view.findViewById(R.id.timestamp);
                    viewHolder.inviteComment = view.findViewById(R.id.inviteComment);

                    break;
                case MESSAGE_TYPE_COMMENT_SUCCESS:
                    viewHolder.tvGotoView = view.findViewById(R.id.tvGotoView);
                    viewHolder.tvCommentSuccess = view.findViewById(R.id.tvCommentSuccess);
                    viewHolder.timestamp = view.findViewById(R.id.timestamp);

                    break;
                case MESSAGE_TYPE_SYSTEM_OLD:
                    viewHolder.timestamp = view.findViewById(R.id.timestamp);
                    viewHolder.tv_chatcontent = view.findViewById(R.id.tv_chatcontent);
                    break;
                case MESSAGE_TYPE_CASE:
                    viewHolder.timestamp = view.findViewById(R.id.timestamp);
                    viewHolder.tv_system_message = view.findViewById(R.id.tv_system_message);
                    viewHolder.tvResend = view.findViewById(R.id.tv_resend);
                    break;
                case MESSAGE_SHOWTYPE_DIRECTIONAL_ORDER_BUY_SUCCESS:
                    viewHolder.timestamp = view.findViewById(R.id.timestamp);
                    viewHolder.tv_service_name = view.findViewById(R.id.tv_service_name);
                    viewHolder.tv_order_price = view.findViewById(R.id.tv_order_price);
                    viewHolder.tv_immediately_receipt = view.findViewById(R.id.tv_immediately_receipt);
                    break;
                default:
                    viewHolder.timestamp = view.findViewById(R.id.timestamp);
                    break;
            }
            // Saves the padding as inflated, before any change, so later binds can restore it.
            viewHolder.paddingLeft = view.getPaddingLeft();
            viewHolder.paddingTop = view.getPaddingTop();
            viewHolder.paddingRight = view.getPaddingRight();
            viewHolder.paddingBottom = view.getPaddingBottom();
            view.setTag(viewHolder);
        } else {
            // Reused row: the holder was stored in the tag when the row was created.
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        // Attributes read once and shared by the branches below. Any that are missing become empty
        // strings.
        String type = message.getStringAttribute("Type", "");
        String showType = message.getStringAttribute("ShowType", "");
        String money = message.getStringAttribute("money", "");
        String caseGuid = message.getStringAttribute("CaseGuid", "");
        String productTitle = message.getStringAttribute("ProductTitle", "");

        EMMessageBody body = message.getBody();
        // The last row gets dip2px(25) top and dip2px(10) bottom padding with no side padding.
        // Every other row gets its saved padding back, so a row that was last and is reused in the
        // middle loses the extra space.
        if (position == getCount() - 1) {
            view.setPadding(0, CommonUtil.dip2px(context, 25), 0, CommonUtil.dip2px(context, 10));
        } else {
            view.setPadding(viewHolder.paddingLeft, viewHolder.paddingTop, viewHolder.paddingRight, viewHolder.paddingBottom);
        }
        // Only image rows have chatPic. The listener is replaced on every bind so that it captures
        // the current position.
        if (viewHolder.chatPic != null) {
            viewHolder.chatPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //当点击图片时候，把该条消息的pos传到ShowBigImageActivity
                    new Thread(new Runnable() {
                        // Builds the image list off the UI thread, then opens the viewer with
                        // every image's data, their message indices and the tapped adapter
                        // position. Nothing opens when the list has no images.
                        public void run() {
                            mTempBigImage = initBigImageData();
                            if (mTempBigImage.size() > 0) {
                                Intent intent = new Intent(activity, ShowBigImageActivity.class);
                                intent.putExtra("imagedata", (Serializable) mTempBigImage);
                                intent.putIntegerArrayListExtra("positions", imagePositions);
                                intent.putExtra("position", position);
                                activity.startActivity(intent);
                            }
                        }
                    }).start();
                }
            });
        }

        // An empty Type marks an ordinary chat message. Every other value is a system, old system
        // or case message.
        if ("".equals(type)) {
            switch (message.direct()) {

                case RECEIVE:
                    // 接收图片和文字
                    if (message.getType() == EMMessage.Type.IMAGE) {
                        handleImageMessage(message, viewHolder);
                    } else if (message.getType() == EMMessage.Type.TXT) {
                        handleTextMessage(message, viewHolder);
                    }

                    // Received text and location messages outside group chats send one read ack,
                    // and setAcked stops repeats on later binds. Messages flagged is_voice_call
                    // are skipped. Failures are only logged.
                    if (message.getType() == EMMessage.Type.TXT
                            || message.getType() == EMMessage.Type.LOCATION) {
                        if (!message.isAcked() && chatType != EMMessage.ChatType.GroupChat
                                && !message.getBooleanAttribute("is_voice_call", false)) {
                            try {
                                EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                                message.setAcked(true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Tapping the received avatar opens the customer card through the listener.
                    if (viewHolder.head_iv_receive != null) {
                        viewHolder.head_iv_receive.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mListener != null) {
                                    mListener.onViewCustomerCardClick();
                                }
                            }
                        });
                    }
                    break;
                // 发出消息
                case SEND:
                    // 发送图片和文字
                    if (message.getType() == EMMessage.Type.IMAGE) {
                        handleImageMessage(message, viewHolder);
                    } else if (message.getType() == EMMessage.Type.TXT) {
                        handleTextMessage(message, viewHolder);
                    }
                    break;
                default:
                    break;
            }

            // Timestamp rule: the first row always shows it. A later row hides it when
            // DateUtils.isCloseEnough finds the message close in time to the one before, and shows
            // formatTime otherwise. Every layout reached here must contain a timestamp view.
            if (position == 0) {
                viewHolder.timestamp.setText(formatTime(message.getMsgTime()));
                viewHolder.timestamp.setVisibility(View.VISIBLE);
            } else {
                // show time stamp unless close enough to the previous message
                EMMessage prevMessage = getItem(position - 1);
                if (DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
                    viewHolder.timestamp.setVisibility(View.GONE);
                } else {
                    viewHolder.timestamp.setText(formatTime(message.getMsgTime()));
                    viewHolder.timestamp.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // 接收系统消息
            if ("SystemSend".equals(type)) {
                switch (message.direct()) {
                    case RECEIVE:
                        switch (showType) {
                            // 直推服务
                            case PUSH_DIRECT_SERVICE:
                                // Each branch checks that the body is text before casting.
                                // Keywords in the content are tested in order and the first match
                                // wins; it sets a one-character icon and the service label. The
                                // label is productTitle, except for the document keyword, where a
                                // second keyword chooses between two fixed labels.
                                if (body instanceof EMTextMessageBody) {
                                    String content = ((EMTextMessageBody) body).getMessage();
                                    if (content.contains("电话咨询")) {
                                        viewHolder.tvServiceIcon.setText("电");
                                        viewHolder.tvServiceType.setText(productTitle);
                                    } else if (content.contains("文书")) {
                                        viewHolder.tvServiceIcon.setText("文");
                                        if (content.contains("审核")) {
                                            viewHolder.tvServiceType.setText("文书审核/修改");
                                        } else if (content.contains("代写")) {
                                            viewHolder.tvServiceType.setText("文书代写");
                                        }
                                    } else if (content.contains("私人律师")) {
                                        viewHolder.tvServiceIcon.setText("私");
                                        viewHolder.tvServiceType.setText(productTitle);
                                    } else if (content.contains("律师函")) {
                                        viewHolder.tvServiceIcon.setText("函");
                                        viewHolder.tvServiceType.setText(productTitle);
                                    } else if (content.contains("视频")) {
                                        viewHolder.tvServiceIcon.setText("视");
                                        viewHolder.tvServiceType.setText(productTitle);
                                    }

                                    // Example: money "199" shows as "199元/次". The price is set
                                    // whenever the body is text, even if no keyword matched.
                                    viewHolder.tvServicePrice.setText(String.format("%s元/次", money));
                                }
                                break;
                            // 客户支付成功
                            case CUSTOMER_BUY_SUCCESS:
                                if (body instanceof EMTextMessageBody) {
                                    EMTextMessageBody txtBody = (EMTextMessageBody) body;
                                    String content = txtBody.getMessage();
                                    // If the content names one of the listed services, the call
                                    // button is shown and wired and the text gets no bottom
                                    // padding. Otherwise the button is hidden and the text gets
                                    // dip2px(23) at both top and bottom.
                                    if (content.contains("电话咨询") || content.contains("私人律师")
                                            || content.contains("私人婚姻律师") || content.contains("财产律师")
                                            || content.contains("维权律师") || content.contains("企业律师")
                                            || content.contains("律师函") || content.contains("文书")) {

                                        if (viewHolder.tvChatCall != null) {
                                            viewHolder.tvChatCall.setVisibility(View.VISIBLE);
                                            viewHolder.tvChatCall.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (mListener != null) {
                                                        mListener.onCallCustomerClick();
                                                    }
                                                }
                                            });
                                        }
                                        if (viewHolder.tvCustomerBuySuccess != null) {
                                            viewHolder.tvCustomerBuySuccess.setPadding(CommonUtil.dip2px(context, 16), CommonUtil.dip2px(context, 23), CommonUtil.dip2px(context, 16), 0);
                                            viewHolder.tvCustomerBuySuccess.setText(txtBody.getMessage());
                                        }
                                    } else {
                                        if (viewHolder.tvChatCall != null) {
                                            viewHolder.tvChatCall.setVisibility(View.GONE);
                                        }
                                        if (viewHolder.tvCustomerBuySuccess != null) {
                                            viewHolder.tvCustomerBuySuccess.setPadding(CommonUtil.dip2px(context, 16), CommonUtil.dip2px(context, 23), CommonUtil.dip2px(context, 16), CommonUtil.dip2px(context, 23));
                                            viewHolder.tvCustomerBuySuccess.setText(txtBody.getMessage());
                                        }
                                    }
                                    // Runs after the text is set, because setColorTxt reads the
                                    // current text and colours around its keyword.
                                    setColorTxt(viewHolder.tvCustomerBuySuccess);
                                }
                                break;
                            // 心意购买成功
                            case MIND_BUY_SUCCESS:
                                // The body is a comma-joined pair: the part before the first comma
                                // is the customer name and the part after it is the amount.
                                // Example: "Name,50" fills the name "Name" and the amount "50".
                                // Text without a comma leaves both views as they were.
                                if (body instanceof EMTextMessageBody) {
                                    String content = ((EMTextMessageBody) body).getMessage();
                                    if (content.contains(",")) {
                                        String[] ss = content.split(",");
                                        viewHolder.tvCustomerName.setText(ss[0]);
                                        viewHolder.tvMindMoney.setText(ss[1]);
                                    }
                                }
                                break;
                            case INVITE_COMMENT:
                                if (body instanceof EMTextMessageBody) {
                                    String content = ((EMTextMessageBody) body).getMessage();
                                    viewHolder.inviteComment.setText(content);
                                }
                                break;
                            case COMMENT:
                                if (body instanceof EMTextMessageBody) {
                                    // Opens the received evaluations screen from the adapter's
                                    // context.
                                    viewHolder.tvGotoView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(context, ReceivedEvaluationActivity.class);
                                            context.startActivity(intent);
                                        }
                                    });
                                }
                                break;
                            // Order fields come from attributes, not the body. confirmOrders
                            // defaults to "no".
                            case DIRECTIONAL_ORDER_BUY_SUCCESS:
                                String orderTitle = message.getStringAttribute("OrderTitle", "");
                                String orderNeedPay = message.getStringAttribute("OrderNeedPay", "");
                                String orderGuid = message.getStringAttribute("OrderGuid", "");
                                String confirmOrders = message.getStringAttribute("confirmOrders", "no");


                                // A confirmed order greys out the receipt button. An unconfirmed
                                // one uses the highlight colour, and only then does a click pass
                                // the message and order guid to the listener.
                                if ("yes".equals(confirmOrders)) {
                                    viewHolder.tv_immediately_receipt.setTextColor(context.getResources()
                                            .getColor(R.color.color808080));
                                } else {
                                    viewHolder.tv_immediately_receipt.setTextColor(context.getResources()
                                            .getColor(R.color.button_e60050));
                                }

                                viewHolder.tv_service_name.setText(orderTitle);
                                // Price text is the order_amount string, then OrderNeedPay, then
                                // the yuan string.
                                viewHolder.tv_order_price.setText(context.getString(R.string.order_amount) +
                                        orderNeedPay + context.getString(R.string.yuan));
                                viewHolder.tv_immediately_receipt.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!"yes".equals(confirmOrders)) {
                                            if (mListener != null) {
                                                mListener.onConfirmGetOrderClick(message, orderGuid);
                                            }
                                        }
                                    }
                                });
                                break;
                            // 取消订单
                            case CANCEL_ORDER_CASE:
                                // The three reminder cases fill the system line and a timestamp,
                                // and hide the resend button, which only SHOW_CASE rows show.
                                if (body instanceof EMTextMessageBody) {
                                    String content = ((EMTextMessageBody) body).getMessage();
                                    viewHolder.tv_system_message.setText(content);
                                    viewHolder.timestamp.setText(String.format("系统提示 %s", DateUtils.getTimestampString(new Date
                                            (message.getMsgTime()))));
                                    viewHolder.timestamp.setVisibility(View.VISIBLE);
                                    viewHolder.tvResend.setVisibility(View.GONE);
                                }
                                break;

                            case CONFIRM_ORDER_CASE:
                                // 确定接单
                                if (body instanceof EMTextMessageBody) {
                                    String content = ((EMTextMessageBody) body).getMessage();
                                    viewHolder.tv_system_message.setText(content);
                                    viewHolder.timestamp.setText(String.format("系统提示 %s", DateUtils.getTimestampString(new Date
                                            (message.getMsgTime()))));
                                    viewHolder.timestamp.setVisibility(View.VISIBLE);
                                    viewHolder.tvResend.setVisibility(View.GONE);
                                }
                                break;

                            case SHOWTYPE_FINISH_CHAT_REMIND: // 结束聊天提醒
                                if (body instanceof EMTextMessageBody) {
                                    String content = ((EMTextMessageBody) body).getMessage();
                                    viewHolder.tv_system_message.setText(content);
                                    viewHolder.timestamp.setText(String.format("系统提示 %s", DateUtils.getTimestampString(new Date
                                            (message.getMsgTime()))));
                                    viewHolder.timestamp.setVisibility(View.VISIBLE);
                                    viewHolder.tvResend.setVisibility(View.GONE);
                                }
                                break;
                        }
                        break;
                }
                // Runs after the switch for every SystemSend row, so it replaces any timestamp
                // text set by the cases above. The text that shows is always this prefix followed
                // by formatTime.
                viewHolder.timestamp.setText(String.format("系统提示：%s", formatTime(message.getMsgTime())));
                viewHolder.timestamp.setVisibility(View.VISIBLE);
            } else if ("SystemSendDefault".equals(type) || "系统消息".equals(type)) {
                // Old system messages show their body in tv_chatcontent, with a DateUtils
                // timestamp, and only when the body is text.
                if (body instanceof EMTextMessageBody) {
                    String content = ((EMTextMessageBody) body).getMessage();
                    viewHolder.tv_chatcontent.setText(content);
                    viewHolder.timestamp.setText(String.format("系统提示 %s", DateUtils.getTimestampString(new Date(message.getMsgTime
                            ()))));
                    viewHolder.timestamp.setVisibility(View.VISIBLE);
                }
            } else if ("Case".equals(type)) {
                // 案件详单（发送按钮）
                switch (showType) {
                    // The resend button is always made visible. resendEnable defaults to true; in
                    // that case a click passes caseGuid and the message to the listener. When it
                    // is false the button shows the confirmed label. The status line is fixed
                    // text, not the message body.
                    case SHOW_CASE:
                        viewHolder.tvResend.setVisibility(View.VISIBLE);
                        if (message.getBooleanAttribute("resendEnable", true)) {
                            viewHolder.tvResend.setText("再次发送");
                            viewHolder.tvResend.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mListener.onResendCase(caseGuid, message);
                                }
                            });
                        } else {
                            viewHolder.tvResend.setText("客户已确认");
                        }

                        viewHolder.tv_system_message.setText("您登记的案件已发送，等待客户确认");
                        viewHolder.timestamp.setText(String.format("系统提示 %s", DateUtils.getTimestampString(new Date
                                (message.getMsgTime()))));
                        viewHolder.timestamp.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        }

        // Avatars load on every bind with a circle crop and a placeholder. The sent side uses
        // lawyerAvatarUrl. The received side uses memberHeadPic, with the placeholder chosen by
        // isEnterprise. Both suffixes are appended to a fixed base.
        if (viewHolder.head_iv_send != null) {
            GlideApp.with(context)
                    .load("http://img.example/" + lawyerAvatarUrl)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .placeholder(R.drawable.icon_default_lawyer_headpic)
                    .into(viewHolder.head_iv_send);

        }
        if (viewHolder.head_iv_receive != null) {
            GlideApp.with(context)
                    .load("http://img.example/" + memberHeadPic)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .placeholder(isEnterprise ? R.drawable.default_enterprise_avatar :
                            R.drawable.icon_default_headpic)
                    .into(viewHolder.head_iv_receive);
        }

        // Only sent text and image rows have a status icon. Tapping it hands the message to the
        // listener for retransmission.
        if (viewHolder.status_iv != null) {
            viewHolder.status_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onViewRetransmissionClick(message);
                    }
                }
            });
        }
        // Tapping the sent avatar opens the personal card.
        if (viewHolder.head_iv_send != null) {
            viewHolder.head_iv_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onViewPersonalCardClick();
                    }
                }
            });
        }
        return view;
    }

    /**
     * 文字消息
     */
    private void handleTextMessage(EMMessage message, final ViewHolder holder) {
        if (holder.rl_msg != null) {
            if (!message.getBooleanAttribute("isSystem", false)) {
                holder.rl_msg.setVisibility(View.VISIBLE);
            } else {
                holder.rl_msg.setVisibility(View.GONE);
            }
        }

        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
        Spannable span = SmileUtils.getSmiledText(context, txtBody.getMessage());
        // 设置内容
        holder.tv.setText(span, TextView.BufferType.SPANNABLE);

        // Long press copies the displayed text to the clipboard and returns true, so no click
        // follows.
        holder.tv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);//获取剪贴板管理器：
                clip.setText(holder.tv.getText().toString());
                ToastHelper.showShort("复制成功");
                return true;
            }
        });

        // CREATE and FAIL both show the status icon with no spinner. SUCCESS hides both, and
        // INPROGRESS shows only the spinner.
        if (message.direct() == EMMessage.Direct.SEND) {
            switch (message.status()) {
                case CREATE:
                    holder.pb.setVisibility(View.GONE);
                    holder.status_iv.setVisibility(View.VISIBLE);
                    break;
                case SUCCESS:
                    holder.pb.setVisibility(View.GONE);
                    holder.status_iv.setVisibility(View.GONE);
                    break;
                case FAIL:
                    holder.pb.setVisibility(View.GONE);
                    holder.status_iv.setVisibility(View.VISIBLE);
                    break;
                case INPROGRESS:
                    holder.pb.setVisibility(View.VISIBLE);
                    holder.status_iv.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

        } else {
            // Received one-to-one messages send a read ack on each bind while isAcked is false.
            // Failures are only logged.
            if (!message.isAcked() && message.getChatType() == EMMessage.ChatType.Chat) {
                try {
                    EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }
        }
        // Registered last, after the views it updates have been set to match the current status.
        setMessageCallback(message, holder);
    }

    /**
     * Scans the whole snapshot, not only the visible rows, so the viewer can page through every
     * image in the conversation.
     */
    private List<BigImage> initBigImageData() {
        List<BigImage> list = new ArrayList<>();
        // imagePositions is rebuilt on every call. Its entries line up one-to-one with the returned list;
        // for example, messages [text, image, text, image] give imagePositions [1, 3].
        imagePositions = new ArrayList<>();
        EMMessage message;

        if (messages != null && messages.length > 0) {
            for (int i = 0; i < messages.length; i++) {
                message = messages[i];
                if (message.getType() == EMMessage.Type.IMAGE) {
                    imagePositions.add(i);
                    BigImage img = new BigImage();
                    // Each entry carries the secret and the local and remote urls. The thumbnail
                    // url is not included.
                    EMImageMessageBody imgBody = (EMImageMessageBody) message.getBody();
                    img.setSecret(imgBody.getSecret());
                    img.setLocalurl(imgBody.getLocalUrl());
                    img.setRemoteurl(imgBody.getRemoteUrl());
                    list.add(img);
                }
            }
        }
        return list;
    }

    /**
     * 图片消息
     */
    private void handleImageMessage(EMMessage message, final ViewHolder holder) {
        EMImageMessageBody imageBody = (EMImageMessageBody) message.getBody();
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            setMessageCallback(message, holder);
            holder.pb.setVisibility(View.GONE);
            holder.percentage.setVisibility(View.GONE);
            String thumbImgUrl = imageBody.getThumbnailUrl();
            GlideApp.with(activity)
                    .load(thumbImgUrl)
                    .placeholder(R.drawable.default_image)
                    .error(R.drawable.default_image)
                    .into(holder.chatPic);

        } else {
            handleSendMessage(message, holder);

            String filePath = imageBody.getLocalUrl();
            String thumbImgUrl = imageBody.getThumbnailUrl();
            File file = new File(filePath);
            if (file.exists()) {
                Glide.with(context)
                        .load(file)
                        .into(holder.chatPic);
            } else {
                GlideApp.with(activity)
                        .load(thumbImgUrl)
                        .placeholder(R.drawable.default_image)
                        .error(R.drawable.default_image)
                        .into(holder.chatPic);

            }
        }
    }

    /**
     * 处理需要发送的消息
     */
    private void handleSendMessage(EMMessage message, final ViewHolder holder) {
        setMessageCallback(message, holder);
        switch (message.status()) {
            case SUCCESS:
                holder.pb.setVisibility(View.GONE);
                if (holder.percentage != null)
                    holder.percentage.setVisibility(View.GONE);
                holder.status_iv.setVisibility(View.GONE);
                break;
            case FAIL:
                holder.pb.setVisibility(View.INVISIBLE);
                if (holder.percentage != null)
                    holder.percentage.setVisibility(View.INVISIBLE);
                holder.status_iv.setVisibility(View.VISIBLE);
                break;
            case INPROGRESS:
                holder.pb.setVisibility(View.VISIBLE);
                if (holder.percentage != null) {
                    holder.percentage.setVisibility(View.VISIBLE);
                    // Example: progress 42 shows "42%". A fixed locale formats the digits the same
                    // way on every device.
                    holder.percentage.setText(String.format(Locale.CHINA, "%d%%", message.progress()));
                }
                holder.status_iv.setVisibility(View.INVISIBLE);
                break;
            default:
                holder.pb.setVisibility(View.INVISIBLE);
                if (holder.percentage != null)
                    holder.percentage.setVisibility(View.INVISIBLE);
                holder.status_iv.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The latest callback set for each message type and direction; see setMessageCallback.
     */
    private EMCallBack textSendCallback, textReceiveCallback;
    /**
     * Image callbacks, kept in the same way as the text pair above.
     */
    private EMCallBack imageSendCallback, imageReceiveCallback;

    /**
     * Each bind gives the message a new callback for the row's holder, also kept in the field for
     * its type and direction. onProgress and onError update that holder only while it still shows
     * the message, and onSuccess also rebinds the whole list.
     */
    private void setMessageCallback(EMMessage message, final ViewHolder holder) {
        // Set before the callback is created, because createEMCallback captures this value as its
        // target.
        holder.boundMessage = message;
        switch (message.getType()) {
            case TXT:
                switch (message.direct()) {
                    case SEND:
                        textSendCallback = createEMCallback(holder);
                        // Each text send gets a callback tied to the row showing it.
                        message.setMessageStatusCallback(textSendCallback);
                        break;
                    case RECEIVE:
                        textReceiveCallback = createEMCallback(holder);
                        message.setMessageStatusCallback(textReceiveCallback);
                        break;
                    default:
                        break;
                }
                break;
            case IMAGE:
                switch (message.direct()) {
                    case SEND:
                        imageSendCallback = createEMCallback(holder);
                        // Each image send gets a callback tied to the row showing it.
                        message.setMessageStatusCallback(imageSendCallback);
                        break;
                    case RECEIVE:
                        imageReceiveCallback = createEMCallback(holder);
                        message.setMessageStatusCallback(imageReceiveCallback);
                        break;
                    default:
                        break;
                }
                break;

            default:
                break;
        }

    }

    /**
     * Captures the holder and its current boundMessage. onProgress and onError ignore updates once
     * the holder shows another message, so a reused row never shows another message's progress.
     * All view work is posted to the activity's UI thread, because views may only be changed
     * there.
     */
    private EMCallBack createEMCallback(final ViewHolder holder) {
        final EMMessage target = holder.boundMessage;
        return new EMCallBack() {
            @Override
            public void onSuccess() {
                // No target check here. The list refresh rebinds every visible row anyway, which
                // resets the status views from each message's own state.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (holder.status_iv != null) {
                            holder.status_iv.setVisibility(View.GONE);
                        }
                        if (holder.pb != null) {
                            holder.pb.setVisibility(View.GONE);
                        }
                        if (holder.percentage != null) {
                            holder.percentage.setVisibility(View.GONE);
                        }
                        // 刷新列表
                        notifyDataSetChanged();

                    }
                });
            }

            @Override
            public void onProgress(final int progress, String description) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (holder.boundMessage != target) return;
                        if (holder.percentage != null)
                            holder.percentage.setText(progress + "%");
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (holder.boundMessage != target) return;
                        if (holder.status_iv != null) {
                            holder.status_iv.setVisibility(View.VISIBLE);
                        }
                        if (holder.pb != null) {
                            holder.pb.setVisibility(View.GONE);
                        }
                        if (holder.percentage != null) {
                            holder.percentage.setVisibility(View.GONE);
                        }
                    }
                });

            }
        };
    }

    /**
     * The listener is read at click time, so setting it after rows are bound still takes effect.
     */
    public void setOnMyChatListener(OnMyChatListener onMyChatListener) {
        mListener = onMyChatListener;
    }

    /**
     * Colours the text around the first occurrence of the 4-character keyword: dark grey before
     * it, the highlight colour on the keyword, and dark grey after it. Text without the keyword is
     * left unchanged. Example: a 10-character text with the keyword at index 3 gets spans 0–3, 3–7
     * and 7–9.
     */
    private void setColorTxt(TextView txt) {

        if (txt == null) {
            return;
        }

        String text = txt.getText().toString();
        int position = text.indexOf("购买成功");
        if (position == -1) {
            return;
        }
        SpannableStringBuilder style = new SpannableStringBuilder(text);

        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#333333"));
        ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor("#e60050"));
        ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor("#333333"));

        style.setSpan(span, 0, position, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(span1, position, position + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The trailing span is set only when text follows the keyword.
        if (text.length() > position + 4) {
            style.setSpan(span2, position + 4, text.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        txt.setText(style);
    }

    /**
     * Formats with the app's DateTimeUtils and falls back to the SDK's DateUtils if that throws,
     * so a timestamp string is still returned.
     */
    private String formatTime(long timestamp) {
        try {
            return DateTimeUtils.getTimestampString(new Date(timestamp));
        } catch (Exception e) {
            e.printStackTrace();
            return DateUtils.getTimestampString(new Date(timestamp));
        }
    }
}
