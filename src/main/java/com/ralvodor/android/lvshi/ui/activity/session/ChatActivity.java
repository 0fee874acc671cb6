/*
 * Runs the chat screen between the signed-in lawyer and one peer, whose IM id arrives as the
 * "ChatId" extra, on the Hyphenate IM SDK. onCreate reads the lawyer's ids from the stored
 * profile, binds views and shows a cached title from greenDAO. It then logs in to IM if needed,
 * tops up local history and builds the ChatAdapter. Last, it asks the server for the peer's member
 * type. That answer sets toLawyer or fromEnterprise and decides lawyerType, the action grid, the
 * drawer's service list and whether getLawyerChatInfo or getChatInfo fills memberGuid, memberName
 * and the avatars. Many click paths read these asynchronously filled fields, and several show a
 * toast while memberGuid is still empty. getServiceTime drives a CountDown in the title bar, and
 * the end-session flow keeps a reminder timestamp in SharedPreferences under the chatId key, which
 * incoming plain messages reset to 0.
 */
package com.ralvodor.android.lvshi.ui.activity.session;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.widget.GlideApp;
import com.hyphenate.util.PathUtil;
import com.ralvodor.android.lvshi.App;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.adapter.ChatAdapter;
import com.ralvodor.android.lvshi.adapter.ChatExpandAdapter;
import com.ralvodor.android.lvshi.adapter.DrawServiceAdapter;
import com.ralvodor.android.lvshi.adapter.ExpressionAdapter;
import com.ralvodor.android.lvshi.adapter.ExpressionPagerAdapter;
import com.ralvodor.android.lvshi.greendao.SessionDataDao;
import com.ralvodor.android.lvshi.huanxin.VideoCallActivity;
import com.ralvodor.android.lvshi.javabean.ChatInfoBean;
import com.ralvodor.android.lvshi.javabean.ChatInfoThirdIdBean;
import com.ralvodor.android.lvshi.javabean.CommonModel;
import com.ralvodor.android.lvshi.javabean.ConfirmOrdersBean;
import com.ralvodor.android.lvshi.javabean.ServiceTime;
import com.ralvodor.android.lvshi.javabean.SessionData;
import com.ralvodor.android.lvshi.javabean.UserProfile;
import com.ralvodor.android.lvshi.retrofit.CommonConsumer;
import com.ralvodor.android.lvshi.retrofit.RetrofitManager;
import com.ralvodor.android.lvshi.ui.activity.BaseActivity;
import com.ralvodor.android.lvshi.ui.activity.LoginActivity;
import com.ralvodor.android.lvshi.ui.activity.MainActivity;
import com.ralvodor.android.lvshi.ui.activity.contacts.CustomerCardActivity;
import com.ralvodor.android.lvshi.ui.activity.home.cooperation.LawyerCardDetailInfoActivity;
import com.ralvodor.android.lvshi.ui.activity.my.PersonalInformationActivity;
import com.ralvodor.android.lvshi.ui.activity.session.caseregistration.CaseRegistrationTypeActivity;
import com.ralvodor.android.lvshi.ui.activity.session.oftenword.OftenWordActivity;
import com.ralvodor.android.lvshi.ui.view.ExpandGridView;
import com.ralvodor.android.lvshi.ui.view.dialog.ConfirmDialog;
import com.ralvodor.android.lvshi.utils.AssetsFileUtils;
import com.ralvodor.android.lvshi.utils.CommonUtil;
import com.ralvodor.android.lvshi.utils.MobclickAgentUtils;
import com.ralvodor.android.lvshi.utils.RxUtil;
import com.ralvodor.android.lvshi.utils.SharedPreferencesUtil;
import com.ralvodor.android.lvshi.utils.SmileUtils;
import com.ralvodor.android.lvshi.utils.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;

/**
 * The activity is its own listener for clicks, input text changes, list touches, item clicks on
 * both grids and pull-to-refresh, so each callback switches on the view id to tell its sources
 * apart.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener, TextWatcher, View.OnTouchListener,
		AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Messages per local-history page, used both for the initial top-up in onConversationInit and
	 * for each pull in onRefresh; a page shorter than this ends paging.
	 */
	private static final int pageSize = 20;
	/**
	 * Request codes for the camera and the gallery; the often-word picker uses the literal 17, so
	 * these values must stay different from it.
	 */
	private final int REQUEST_CODE_CAMERA = 18;
	private final int REQUEST_CODE_LOCAL = 19;
	private SwipeRefreshLayout swipeRefresh;
	private ImageView iv_back;
	private ImageView iv_chat_expression;
	private ImageView titleHeadPic;
	private ImageView ivChatCall;
	private ImageView ivPushEva;
	private ListView lv_chat;
	private EditText pet_chat_input;
	private RelativeLayout ll_chat_more;
	private TextView tv_chat_send;
	private TextView tvTitleName;
	private View v_line_e6;
	private TextView tvRemainTime;
	private LinearLayout ll_face_container;
	private ViewPager vp_face_container;
	private GridView gridviewExpand;

	private InputMethodManager mInputMethodManager;
	private ChatAdapter mChatAdapter;
	private boolean isLoading;
	/**
	 * Cleared once onRefresh gets a page shorter than pageSize or an empty one; nothing sets it
	 * back, so later pulls only show the no-more-messages toast.
	 */
	private boolean haveMoreData = true;
	private ExpressionPagerAdapter mExpressionPagerAdapter;
	private List<String> reslist;
	/**
	 * Output file handed to the camera app; it must still be set when onActivityResult runs so the
	 * captured image can be sent.
	 */
	private File cameraFile;
	private EMConversation conversation;
	private String memberGuid;
	private String memberAvatarUrl;
	private String memberName;
	/**
	 * Overwritten from the stored UserProfile in onCreate; the empty defaults only matter before
	 * that.
	 */
	private String lawyerThirdId = "";
	private String lawyerGuid = "";
	private String lawyerAvatarUrl = "";
	private String chatId;
	/**
	 * True when getMemberType reports the peer as a lawyer member; it hides several actions, skips
	 * getServiceTime and switches which card screen opens.
	 */
	private boolean toLawyer;
	private DrawerLayout drawer_layout;
	private ImageView civDrawHeadpic;
	private GridView gvPushService;
	/**
	 * Set by getMemberType for any type other than the two named ones, or by getChatInfo when the
	 * peer's member type matches its enterprise GUID.
	 */
	private boolean fromEnterprise;
	private ChatExpandAdapter chatExpandAdapter;
	private RelativeLayout rlOpenDraw;
	private ConfirmDialog mInviteCommentDialog;
	private ConfirmDialog mTelephoneConsultationDialog;
	private ConfirmDialog mVideoConsultationDialog;
	private ConfirmDialog mResendDialog;
	private ConfirmDialog teleDialog;
	/**
	 * Number returned by the server in startCallBack; teleDialog's OK button dials it.
	 */
	private String phoneNum;
	private String authorityGuid;
	/**
	 * At most one timer lives here; stopCountDown nulls it so the next startCountDown builds a new
	 * timer with the new duration.
	 */
	private CountDown countDown;
	/**
	 * Finish date in "yyyy-MM-dd HH:mm:ss" form, formatted by onTick when more than an hour
	 * remains.
	 */
	private String finishData;
	/**
	 * When true, endOrder returns at once; set by getServiceTime, finishChat and confirmOrders'
	 * follow-up fetch.
	 */
	private boolean orderIsEnd = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		// IM username of the peer; it keys the conversation, the SessionData cache row and the
		// end-session reminder timestamp.
		chatId = getIntent().getStringExtra("ChatId");

		UserProfile userProfile = SharedPreferencesUtil.getUserProfile(this);
		lawyerAvatarUrl = userProfile.getLawyerAvatarUrl();
		lawyerGuid = userProfile.getLawyerId();
		lawyerThirdId = userProfile.getLawyerThirdId();
		authorityGuid = SharedPreferencesUtil.get(context, "lawyer_authority_guid", "");
		// Must run before any code below that touches a view field.
		initView();

		if (chatId != null) {
			try {
				// unique() returns the single cached row for this peer, or null when there is
				// none, so a previously seen peer gets its name and avatar before any network
				// reply.
				SessionData sessionData = App.Companion.getDaoSession().getSessionDataDao().queryBuilder().where(SessionDataDao.Properties.MemberThirdId.eq(chatId)).unique();
				if (sessionData != null) {
					tvTitleName.setText(sessionData.getMemberName());
					String memberType = sessionData.getMemberType();
					GlideApp.with(context).load("http://img.app.example/" + sessionData.getMemberPersonalPic()).apply(RequestOptions.bitmapTransform(new CircleCrop()))
							.placeholder(R.drawable.icon_default_headpic).
							into(titleHeadPic);
					// This memberType is the value getLawyerChatInfo stores for lawyer peers, so a
					// cached lawyer peer gets the evaluation, call and drawer controls hidden
					// right away.
					if (("B58415A0-3558-49C2-A735-7B84102A8206").equalsIgnoreCase(memberType)) {
						ivPushEva.setVisibility(View.GONE);
						ivChatCall.setVisibility(View.GONE);
						rlOpenDraw.setVisibility(View.GONE);
						drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
					}
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
		// This authority GUID is the one initFromLawyerOrEnterprise maps to SHANGHAI_LAWYER; such
		// lawyers never get the service drawer.
		if (!TextUtils.isEmpty(authorityGuid) && "D2AE8D15-BFBC-4475-ABEC-BE424634BD8D".equalsIgnoreCase(authorityGuid)) {
			drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			rlOpenDraw.setVisibility(View.GONE);
		}

		// Order matters: the conversation must exist before initData builds the ChatAdapter with
		// it, and getMemberType goes last because its reply builds the action grid and uses
		// mChatAdapter through the info calls.
		judgeLoginState();
		onConversationInit();
		initData();
		setUpView();
		getMemberType();
	}

	/**
	 * Only the first string in the reply counts: "个人会员" leaves both flags false, "律师会员" sets
	 * toLawyer, and any other text sets fromEnterprise. On a non-zero state or an empty list the
	 * action grid never gets an adapter.
	 */
	private void getMemberType() {
		addSubscription(RetrofitManager.INSTANCE.getService()
				.getMemberType(chatId)
				.compose(RxUtil.rxSchedulerHelper())
				.subscribeWith(new CommonConsumer<List<String>>() {
					@Override
					public void onCustomNext(@NotNull CommonModel<? extends List<String>> commonModel) {
						if (commonModel.getState() != 0) {
							ToastHelper.showShort(getString(R.string.no_found_user_information));
							return;
						}
						List<String> data = commonModel.getData();
						if (data == null || data.size() <= 0) {
							return;
						}
						String type = data.get(0);
						switch (type) {
							case "个人会员":
								break;
							case "律师会员":
								toLawyer = true;
								break;
							default:
								fromEnterprise = true;
								break;
						}
						// Both flags are passed in, but the method also reads the same fields, for
						// example getServiceTime checks toLawyer.
						initFromLawyerOrEnterprise(toLawyer, fromEnterprise);
					}
				}));
	}

	/**
	 * Builds the drawer's service list and the "more" action grid for the peer type. Item order in
	 * both arrays must match the position switches in onItemClick: the enterprise drawer has two
	 * entries, the other drawer seven.
	 */
	private void initFromLawyerOrEnterprise(boolean isLawyer, boolean isEnterprise) {
		String[] titles = null;
		int[] icons = null;
		if (isEnterprise) {
			icons = new int[]{R.drawable.document_service, R.drawable.lawyer_letter};
			titles = new String[]{"文书服务", "律师函"};
		} else {
			icons = new int[]{R.drawable.private_lawyer, R.drawable.tele_consultation, R.drawable.document_service, R.drawable.lawyer_letter, R.drawable.case_registration,
					R.drawable.qr_code_push, R.drawable.vedio};
			titles = new String[]{"私人律师", "电话咨询", "文书服务", "律师函", "案件登记", "客户端二维码", "视频咨询"};
		}
		DrawServiceAdapter drawServiceAdapter = new DrawServiceAdapter(this, icons, titles);
		gvPushService.setAdapter(drawServiceAdapter);
		// Called here so the title timer starts with the first layout; it returns at once for
		// lawyer peers because toLawyer is already set.
		getServiceTime();
		//对方为律师会员
		if (isLawyer) {
			getLawyerChatInfo();
			lawyerType = "PLATFORM_LAWYER";
			titles = new String[]{"图片", "拍摄", "网络电话"};
			icons = new int[]{R.drawable.icon_chat_add_image, R.drawable.icon_chat_add_camera, R.drawable.chat_icon_video};
			ivPushEva.setVisibility(View.GONE);
			ivChatCall.setVisibility(View.GONE);
			rlOpenDraw.setVisibility(View.GONE);
			drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			// A String event holding both this chatId and this lawyer's IM id means the contact
			// link was removed, so the screen shows a toast and closes.
			addRxBusSubscribe(String.class, new Consumer<String>() {
				@Override
				public void accept(String data) throws Exception {
					if (data != null) {
						if (data.contains(chatId) && data.contains(lawyerThirdId)) {
							ToastHelper.showShort("好友关系被解除");
							finish();
						}
					}
				}
			});
		}
		//对方为企业或个人
		else {
			// Starts at PLATFORM_LAWYER, so an empty or unknown authorityGuid keeps the seven-item
			// grid.
			lawyerType = "PLATFORM_LAWYER";
			//取到权限guid
			if (!TextUtils.isEmpty(authorityGuid)) {
				// Upper-cased first because the switch compares strings case-sensitively while the
				// stored GUID's case is not fixed.
				String s = authorityGuid.toUpperCase();
				switch (s) {
					case "D2AE8D15-BFBC-4475-ABEC-BE424634BD8D":
						lawyerType = "SHANGHAI_LAWYER";
						break;
					case "0F09C677-BA03-4579-82A2-8F9714A562D0":
						lawyerType = "PLATFORM_LAWYER";
						break;
					case "1F509292-10FD-426C-93F6-F2CCC9880E40":
						lawyerType = "SHANGHAI_PLATFORM_LAWYER";
						break;
					default:
						break;
				}
			}
			// The grid's last entry is always the end-session item, which lets hideEndConversation
			// drop it without moving the other positions.
			switch (lawyerType) {
				case "SHANGHAI_LAWYER":
					titles = new String[]{"图片", "拍摄", "常用语", "结束会话"};
					icons = new int[]{R.drawable.icon_chat_add_image, R.drawable.icon_chat_add_camera, R.drawable.icon_chat_add_often_word, R.drawable.icon_chat_end_conversation};
					break;
				case "SHANGHAI_PLATFORM_LAWYER":
				case "PLATFORM_LAWYER":
					titles = new String[]{"图片", "拍摄", "常用语", "费用计算", "律师反馈", "视频通话", "结束会话"};
					icons = new int[]{R.drawable.icon_chat_add_image, R.drawable.icon_chat_add_camera, R.drawable.icon_chat_add_often_word, R.drawable.icon_chat_add_cost_calculation, R.drawable.icon_lawyer_feedback, R.drawable.chat_icon_video, R.drawable.icon_chat_end_conversation};
					break;
				default:
					titles = null;
					icons = null;
					break;
			}
			// Fills memberGuid, names and avatars for customer or enterprise peers; lawyer peers
			// use getLawyerChatInfo instead.
			getChatInfo();
		}
		// Item clicks go to onItemClick, which tells this grid from gvPushService by the parent's
		// id.
		chatExpandAdapter = new ChatExpandAdapter(titles, icons, context);
		gridviewExpand.setAdapter(chatExpandAdapter);
		gridviewExpand.setOnItemClickListener(this);
	}

	/**
	 * Same list as the current layout (seven-item platform or four-item Shanghai) minus its last
	 * entry, so the grid can shrink without shifting any position that onItemClick switches on.
	 */
	private void hideEndConversation() {
		String[] titles = new String[]{"图片", "拍摄", "常用语", "费用计算", "律师反馈", "视频通话"};
		int[] icons = new int[]{R.drawable.icon_chat_add_image, R.drawable.icon_chat_add_camera, R.drawable.icon_chat_add_often_word, R.drawable.icon_chat_add_cost_calculation,
				R.drawable.icon_lawyer_feedback, R.drawable.chat_icon_video};
		// Any lawyerType other than SHANGHAI_LAWYER keeps the six-item platform list.
		if ("SHANGHAI_LAWYER".equals(lawyerType)) {
			titles = new String[]{"图片", "拍摄", "常用语"};
			icons = new int[]{R.drawable.icon_chat_add_image, R.drawable.icon_chat_add_camera, R.drawable.icon_chat_add_often_word};
		}
		// The message listener can call getServiceTime before getMemberType has built the adapter;
		// in that case nothing is hidden.
		if (chatExpandAdapter != null) {
			chatExpandAdapter.setExpandImg(icons);
			chatExpandAdapter.setExpandStr(titles);
			chatExpandAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered only while the screen is in front; onPause removes it, so messages arriving
		// while paused are not handled by this listener.
		EMClient.getInstance().chatManager().addMessageListener(msgListener);
		EaseUI.getInstance().pushActivity(this);
		// Only when the newest row is already visible are messages marked read and the list
		// refreshed with refreshSelectLast; otherwise a plain refresh keeps the reader's position
		// in older history.
		if (lv_chat.getLastVisiblePosition() == mChatAdapter.getCount() - 1) {
			if (conversation != null) {
				conversation.markAllMessagesAsRead();
			}
			mChatAdapter.refreshSelectLast();
		} else {
			mChatAdapter.refresh();
		}
	}

	/**
	 * Loads enough local history to fill the first screen. Example: with 5 messages in memory and
	 * 100 stored, it loads 15 older messages before the first one held.
	 */
	private void onConversationInit() {
		if (!TextUtils.isEmpty(chatId)) {
			// The final true asks the SDK to create the conversation when none exists yet, so an
			// empty chat still has a conversation object.
			conversation = EMClient.getInstance().chatManager().getConversation(chatId, EMConversation.EMConversationType.Chat, true);
			conversation.markAllMessagesAsRead();
			List<EMMessage> msgs = conversation.getAllMessages();
			int msgCount = msgs != null ? msgs.size() : 0;
			// Loads only when memory holds fewer than stored and fewer than one page; a null
			// msgId, used when memory is empty, loads from the newest message.
			if (msgCount < conversation.getAllMsgCount() && msgCount < pageSize) {
				String msgId = null;
				if (msgs != null && msgs.size() > 0) {
					msgId = msgs.get(0).getMsgId();
				}
				conversation.loadMoreMsgFromDB(msgId, pageSize - msgCount);
			}
		}
	}

	/**
	 * Logs in again when the SDK is disconnected or the local flag is not "0". Success does
	 * nothing more; failure may force a logout.
	 */
	private void judgeLoginState() {
		if (!EMClient.getInstance().isConnected() || !isLogin()) {
			EMClient.getInstance().login(lawyerThirdId, "IM_PASSWORD", new EMCallBack() {
				@Override
				public void onSuccess() {
				}

				@Override
				public void onProgress(int i, String s) {
				}

				@Override
				public void onError(int i, String s) {
					// The logout runs only if the local flag still says logged in and the network
					// is up, so an offline failure leaves the session as it is.
					if (isLogin() && CommonUtil.isNetworkConnected(context)) {
						SharedPreferences sp = getSharedPreferences("LoginSuccess", MODE_PRIVATE);
						SharedPreferences.Editor edit = sp.edit();
						edit.putString("LoginSuccess", "-1");
						// SharedPreferences applies clear() before the puts regardless of call
						// order, so the file ends up holding only LoginSuccess="-1" and isLogin
						// then returns false.
						edit.clear().apply();
						//退出异常重新登录
						App.Companion.instance().logout(new EMCallBack() {
							@Override
							public void onSuccess() {
								// The logout callback may run off the main thread, so the toast
								// and the LoginActivity start are posted to the UI thread.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										ToastHelper.showShort("登录已过期，请重新登录");
										startActivity(new Intent(context, LoginActivity.class));
									}
								});
							}

							@Override
							public void onError(int code, String message) {
							}

							@Override
							public void onProgress(int progress, String status) {
							}
						});
					}
				}
			});
		}
	}

	/**
	 * "0" marks a logged-in state; a missing key reads as "-1", which counts as logged out.
	 */
	private boolean isLogin() {
		SharedPreferences sp = getSharedPreferences("LoginSuccess", MODE_PRIVATE);
		String loginState = sp.getString("LoginSuccess", "-1");
		return ("0").equals(loginState);
	}

	private void initData() {
		// Two-button call dialog: its cancel listener asks the server for a two-way call between
		// customer and lawyer, and its OK listener dials phoneNum.
		teleDialog = new ConfirmDialog(context, getString(R.string.tell_dialog_tips), "免费通话", "普通通话");
		teleDialog.setOnCancelListener(new ConfirmDialog.CancelListener() {
			@Override
			public void setCancelListener() {
				if (!CommonUtil.isNetworkConnected(context)) {
					ToastHelper.showShort(getString(R.string.network_not_available_title));
					return;
				}
				if (TextUtils.isEmpty(memberGuid)) {
					ToastHelper.showShort(getString(R.string.customer_information_error_title));
					return;
				}
				if (TextUtils.isEmpty(lawyerGuid)) {
					ToastHelper.showShort(getString(R.string.lawyer_info_error));
					return;
				}
				// The progress dialog is hidden in the reply; the call is placed by the server, so
				// success only says to wait for an incoming call.
				showDialog();
				addSubscription(RetrofitManager.INSTANCE.getService()
						.twoWayCall(memberGuid, lawyerGuid)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribeWith(new CommonConsumer<String>() {
							@Override
							public void onCustomNext(@NotNull CommonModel<? extends String> commonModel) {
								hideDialog();
								if (commonModel == null) {
									return;

								}
								if (commonModel.getState() != 0) {
									ToastHelper.showShort("呼叫失败");
									return;
								}
								ToastHelper.showShort("呼叫成功，请等待来电");
							}
						}));
			}
		});
		teleDialog.setOkClickListener(new ConfirmDialog.OkClickListener() {
			@Override
			public void setOkClickListener() {
				// ACTION_DIAL only opens the dialer with the number filled in, so no call
				// permission is needed.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		// Uses the avatar from the stored profile; getChatInfo and getLawyerChatInfo replace it
		// when the server returns a different URL.
		GlideApp.with(context).load("http://img.app.example/" + lawyerAvatarUrl).apply(RequestOptions.bitmapTransform(new CircleCrop()))
				.error(R.drawable.icon_default_lawyer_headpic)
				.into(civDrawHeadpic);
		// memberAvatarUrl is still null here; the info calls later pass the real avatars through
		// mChatAdapter.refresh.
		mChatAdapter = new ChatAdapter(this, conversation, lawyerAvatarUrl, memberAvatarUrl, lv_chat);
		lv_chat.setAdapter(mChatAdapter);
		mChatAdapter.setOnMyChatListener(mOnMyChatListener);
		mChatAdapter.refreshSelectLast();
	}

	/**
	 * 消息listener
	 */
	private EMMessageListener msgListener = new EMMessageListener() {
		@Override
		public void onMessageReceived(List<EMMessage> messages) {
			// Each message is handled alone, so a batch can mix messages from this chat and from
			// other chats.
			for (EMMessage message : messages) {
				// A message from this chat without a ShowType attribute resets the stored reminder
				// time for this chat to 0. The next end-session tap then sends a fresh reminder
				// instead of offering the end dialog.
				String showType = message.getStringAttribute("ShowType", "");
				if (TextUtils.isEmpty(showType) && message.getFrom().equalsIgnoreCase(chatId)) {
					SharedPreferencesUtil.putLong(context, chatId, 0L);
				}
				// Only messages from this peer update this list and are marked read; messages from
				// other chats go to the EaseUI notifier.
				if (message.getFrom().equalsIgnoreCase(chatId)) {
					mChatAdapter.refreshSelectLast();
					EaseUI.getInstance().getNotifier().vibrateAndPlayTone(message);
					//设置已读
					conversation.markAllMessagesAsRead();
					String body = String.valueOf(message.getBody());
					// A message body with "付款成功" or "购买成功" means the peer paid, so the member info
					// and the service time are fetched again to update the title timer.
					if (body.contains("付款成功") || body.contains("购买成功")) {
						getChatInfo();
						getServiceTime();
					}
				} else {
					EaseUI.getInstance().getNotifier().onNewMsg(message);
				}
			}
		}

		@Override
		public void onCmdMessageReceived(List<EMMessage> messages) {
		}

		@Override
		public void onMessageRead(List<EMMessage> messages) {
		}

		@Override
		public void onMessageDelivered(List<EMMessage> messages) {
		}

		@Override
		public void onMessageRecalled(List<EMMessage> messages) {
		}

		@Override
		public void onMessageChanged(EMMessage message, Object change) {
		}
	};

	/**
	 * Main-thread handler; every message first hides the progress dialog. POPUP_TELEPHONE_DIALING
	 * starts the call-back flow, and what 3278 logs an analytics event chosen by flag.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Skips the work once the activity is finishing; onDestroy also removes any queued
			// messages.
			if (isFinishing()) {
				return false;
			}
			hideDialog();
			if (msg.what == App.POPUP_TELEPHONE_DIALING) {
				startCallBack();
			} else if (msg.what == 3278) {
				if ("private".equals(flag)) {
					MobclickAgentUtils.onEvent(context, "al30035");
				} else if ("phone".equals(flag)) {
					MobclickAgentUtils.onEvent(context, "al30037");
				}
			}
			return false;
		}
	});

	/**
	 * 重新发送案件信息
	 *
	 * @param caseGuid
	 */
	private void reSendCase(String caseGuid, EMMessage message) {
		// Resends a case through the server; on success nothing changes locally.
		if (!CommonUtil.isNetworkConnected(context)) {
			ToastHelper.showShort(getString(R.string.network_not_available_title));
			return;
		}
		showDialog();
		addSubscription(RetrofitManager.INSTANCE.getService()
				.resendCase(caseGuid)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new CommonConsumer<String>() {
					@Override
					public void onCustomNext(@NotNull CommonModel<? extends String> commonModel) {
						hideDialog();
						// Only a failure with a description disables the resend: resendEnable is
						// set to false on the message and written back through updateMessage so
						// the change survives a reload.
						if (commonModel.getState() != 0 && !TextUtils.isEmpty(commonModel.getDes())) {
							ToastHelper.showShort(commonModel.getDes());
							message.setAttribute("resendEnable", false);
							//更新message到DB
							EMClient.getInstance().chatManager().updateMessage(message);
							mChatAdapter.refreshSelectLast();
						}
					}
				}));
	}

	/**
	 * Fetches the order's remaining time for non-lawyer peers and sets orderIsEnd, the title badge
	 * and the countdown from it.
	 */
	private void getServiceTime() {
		if (toLawyer) return;
		addSubscription(RetrofitManager.INSTANCE.getService()
				.fetchServiceTime(chatId, lawyerThirdId)
				.compose(RxUtil.rxSchedulerHelper())
				.subscribeWith(new CommonConsumer<ServiceTime>() {
					@Override
					public void onCustomNext(@NotNull CommonModel<? extends ServiceTime> serviceTime) {
						// A non-zero state only shows the server's text; the timer and the grid
						// stay as they were.
						if (serviceTime.getState() != 0) {
							ToastHelper.showShort(serviceTime.getDes());
							return;
						}
						ServiceTime data = serviceTime.getData();
						// When the server reports "0", the trailing end-session item is removed.
						// The remaining positions keep their meaning, so onItemClick's mapping
						// still holds.
						if (data != null && "0".equals(data.getIsShowButton())) {
							hideEndConversation();
						}
						// getTime turns restTime into seconds, or -1 when restTime starts with
						// "-".
						if (data != null) {
							//剩余时间（秒）
							long time = getTime(serviceTime.getData().getRestTime());
							// isOnlySH picks the display: 0 is an ended order with a countdown, 1
							// shows a fixed label whose colour depends on a "-" in restTime, and 2
							// is an active order with a countdown. Any other value changes
							// nothing.
							switch (data.isOnlySH()) {
								case 0:
									orderIsEnd = true;
									tvRemainTime.setBackgroundResource(R.drawable.remaining_time_shape);
									finishData = serviceTime.getData().getFinishDate();
									// Stopped before starting because startCountDown reuses an
									// existing timer; without this a new duration would be
									// ignored. With time -1, the timer gets -1000 ms and
									// CountDownTimer calls onFinish at once, showing the expired
									// text.
									stopCountDown();
									startCountDown(time * 1000);
									break;
								case 1:
									tvRemainTime.setVisibility(View.VISIBLE);
									tvRemainTime.setText(getString(R.string.shanghai_order));
									// A "-" anywhere in restTime counts as expired here, while
									// getTime only checks the first character.
									if (serviceTime.getData().getRestTime().contains("-")) {
										orderIsEnd = true;
										tvRemainTime.setBackgroundResource(R.drawable.remaining_time_shape);
									} else {
										orderIsEnd = false;
										tvRemainTime.setBackgroundResource(R.drawable.remaining_time_shape_e32b6b);
									}
									break;
								case 2:
									orderIsEnd = false;
									finishData = serviceTime.getData().getFinishDate();
									stopCountDown();
									startCountDown(time * 1000);
									break;
								default:
									break;
							}
						}
					}
				}));
	}

	private void initView() {
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tvTitleName = (TextView) findViewById(R.id.tvTitleName);
		titleHeadPic = (ImageView) findViewById(R.id.titleHeadPic);
		ivChatCall = (ImageView) findViewById(R.id.ivChatCall);
		ivPushEva = (ImageView) findViewById(R.id.ivPushEva);
		pet_chat_input = (EditText) findViewById(R.id.pet_chat_input);
		iv_chat_expression = (ImageView) findViewById(R.id.iv_chat_expression);
		ll_chat_more = (RelativeLayout) findViewById(R.id.ll_chat_more);
		tv_chat_send = (TextView) findViewById(R.id.tv_chat_send);
		v_line_e6 = findViewById(R.id.v_line_e6);
		gridviewExpand = (GridView) findViewById(R.id.gridviewExpand);
		lv_chat = (ListView) findViewById(R.id.lv_chat);
		ll_face_container = (LinearLayout) findViewById(R.id.ll_face_container);
		vp_face_container = (ViewPager) findViewById(R.id.vp_face_container);
		drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
		rlOpenDraw = (RelativeLayout) findViewById(R.id.rlOpenDraw);
		civDrawHeadpic = (ImageView) findViewById(R.id.civDrawHeadpic);
		gvPushService = (GridView) findViewById(R.id.gvPushService);
		tvRemainTime = (TextView) findViewById(R.id.tvRemainTime);
		// Binds views and listeners and builds the confirm dialogs that other flows only show:
		// telephone and video consultation orders, the comment invitation and ending the order.
		swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		swipeRefresh.setOnRefreshListener(this);
		ivPushEva.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		ivChatCall.setOnClickListener(this);
		iv_chat_expression.setOnClickListener(this);
		ll_chat_more.setOnClickListener(this);
		tv_chat_send.setOnClickListener(this);
		titleHeadPic.setOnClickListener(this);
		rlOpenDraw.setOnClickListener(this);
		gvPushService.setOnItemClickListener(this);
		pet_chat_input.setOnClickListener(this);
		// The drawer handle is hidden while the drawer is open and shown when it closes; any drag
		// or settle also hides the keyboard.
		drawer_layout.addDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				//抽屉打开
				rlOpenDraw.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				//抽屉关闭
				rlOpenDraw.setVisibility(View.VISIBLE);
			}

			@Override
			public void onDrawerStateChanged(int newState) {
				hideKeyboard();
			}
		});

		// Text changes switch between the send button and the "more" button in onTextChanged.
		pet_chat_input.addTextChangedListener(this);
		lv_chat.setOnTouchListener(this);

		mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Keeps the keyboard closed when the screen opens, even if the input field has focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mTelephoneConsultationDialog = new ConfirmDialog(context, getResources().getString(R.string.confirm_telephone_consultation_title));
		mTelephoneConsultationDialog.setOkClickListener(new ConfirmDialog.OkClickListener() {
			@Override
			public void setOkClickListener() {
				MobclickAgentUtils.onEvent(context, "al30038");
				sendTelOrder();
			}
		});
		mVideoConsultationDialog = new ConfirmDialog(context, getResources().getString(R.string.confirm_video_consultation_title));
		mVideoConsultationDialog.setOkClickListener(new ConfirmDialog.OkClickListener() {
			@Override
			public void setOkClickListener() {
				sendVideoOrder();
			}
		});
		mInviteCommentDialog = new ConfirmDialog(context, getString(R.string.confirm_invite_comment_title));
		mInviteCommentDialog.setOkClickListener(new ConfirmDialog.OkClickListener() {
			@Override
			public void setOkClickListener() {
				MobclickAgentUtils.onEvent(context, "al30108");
				inviteComment();
			}
		});
		// OK here runs finishChat; endOrder shows this dialog only after a reminder has been sent
		// more than 30 seconds earlier.
		endOrderDialog = new ConfirmDialog(context, getString(R.string.want_end_order_tips));
		endOrderDialog.setOkClickListener(new ConfirmDialog.OkClickListener() {
			@Override
			public void setOkClickListener() {
				finishChat();
			}
		});
	}

	/**
	 * 发送电话单
	 */
	private void sendTelOrder() {
		// Sends a telephone-consultation order for this peer; state 0 shows the success text,
		// otherwise the server's description.
		if (!CommonUtil.isNetworkConnected(context)) {
			ToastHelper.showShort(getString(R.string.network_not_available_title));
			return;
		}
		if (TextUtils.isEmpty(chatId)) {
			ToastHelper.showShort(getString(R.string.customer_information_error_title));
			return;
		}
		if (TextUtils.isEmpty(lawyerThirdId)) {
			ToastHelper.showShort(getString(R.string.lawyer_info_error));
			return;
		}
		addSubscription(RetrofitManager.INSTANCE.getService().sendTelOrder(chatId, lawyerThirdId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new CommonConsumer<String>() {
					@Override
					public void onCustomNext(@NotNull CommonModel<? extends String> commonModel) {
						hideDialog();
						if (commonModel.getState() == 0) {
							ToastHelper.showShort(getString(R.string.telephone_consultation_sucess_title));
						} else {
							ToastHelper.showShort(commonModel.getDes());
						}
					}
				}));

	}

	/***
	 * 发送视频单
	 */
	private void sendVideoOrder() {
		// Same checks as sendTelOrder, but the request also carries lawyerGuid and the success
		// text is the video one.
		if (!CommonUtil.isNetworkConnected(context)) {
			ToastHelper.showShort(getString(R.string.network_not_available_title));
			return;
		}
		if (TextUtils.isEmpty(chatId)) {
			ToastHelper.showShort(getString(R.string.customer_information_error_title));
			return;
		}
		if (TextUtils.isEmpty(lawyerThirdId)) {
			ToastHelper.showShort(getString(R.string.lawyer_info_error));
			return;
		}
		addSubscription(RetrofitManager.INSTANCE.getService().sendVideoOrder(chatId, lawyerThirdId, lawyerGuid)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new CommonConsumer<String>() {
					@Override
					public void onCustomNext(@NotNull CommonModel<? extends String> commonModel) {
						hideDialog();
						if (commonModel.getState() == 0) {
							ToastHelper.showShort(getString(R.string.video_consultation_sucess_title));
						} else {
							ToastHelper.showShort(commonModel.getDes());
						}
					}
				}));
	}


	/**
	 * Builds two emoji pages from the names ee_1 to ee_35: page one gets the first 20, page two
	 * the other 15, and each page ends with a delete key, giving 21 and 16 cells.
	 */
	private void setUpView() {
		// 初始化表情页
		reslist = getExpressionRes(35);
		List<View> views = new ArrayList<View>();
		View gv1 = getGridChildView(1);
		View gv2 = getGridChildView(2);
		views.add(gv1);
		views.add(gv2);
		mExpressionPagerAdapter = new ExpressionPagerAdapter(views);
		vp_face_container.setAdapter(mExpressionPagerAdapter);
	}

	/**
	 * 获取表情的gridview的子view
	 *
	 * @param i
	 * @return
	 */
	private View getGridChildView(int i) {
		// Inflates one emoji page; i selects the slice of reslist, and any other i gives a page
		// with only the delete key.
		View view = View.inflate(this, R.layout.expression_gridview, null);
		ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
		List<String> list = new ArrayList<String>();
		if (i == 1) {
			List<String> list1 = reslist.subList(0, 20);
			list.addAll(list1);
		} else if (i == 2) {
			list.addAll(reslist.subList(20, reslist.size()));
		}
		list.add("delete_expression");
		final ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, 1, list);
		gv.setAdapter(expressionAdapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps act only while the emoji panel is visible; an exception such as a missing
				// SmileUtils field is caught and printed, so the tap does nothing.
				String filename = (String) expressionAdapter.getItem(position);
				try {
					if (ll_face_container.getVisibility() == View.VISIBLE) {
						if (!"delete_expression".equals(filename)) { // 不是删除键，显示表情
							// 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
							Class clz = Class.forName("com.ralvodor.android.lvshi.utils.SmileUtils");
							// The emoji name is a public static field of SmileUtils; get(null)
							// reads its String value, which getSmiledText turns into the inserted
							// emoji text.
							Field field = clz.getField(filename);
							pet_chat_input.append(SmileUtils.getSmiledText(ChatActivity.this,
									(String) field.get(null)));
						} else { // 删除文字或者表情
							if (!TextUtils.isEmpty(pet_chat_input.getText())) {

								// Deletes the character or emoji token just before the cursor;
								// nothing happens when the cursor is at 0.
								int selectionStart = pet_chat_input.getSelectionStart();
								if (selectionStart > 0) {
									String body = pet_chat_input.getText()
											.toString().substring(0, selectionStart);
									// Example: if the text before the cursor ends with "[x" and
									// "[x" is not a SmileUtils key, only "x" is deleted; if the
									// text from the last "[" to the cursor is a key, the whole
									// token goes in one tap.
									int lastIndexOf = body.lastIndexOf("[");
									if (lastIndexOf != -1) { // 判断是否是表情
										String cs = body.substring(
												lastIndexOf, selectionStart)
												.toString();
										if (SmileUtils.containsKey(cs)) { // 删除内置表情
											pet_chat_input.getEditableText()
													.delete(lastIndexOf,
															selectionStart);
										} else { // 直接删一个
											pet_chat_input.getEditableText()
													.delete(selectionStart - 1,
															selectionStart);
										}
									} else { // 普通删法，删一个字符
										pet_chat_input.getEditableText().delete(
												selectionStart - 1,
												selectionStart);
									}
								}

							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		return view;
	}

	/**
	 * Returns getSum names, "ee_1" up to "ee_" + getSum; zero or less gives an empty list.
	 */
	public List<String> getExpressionRes(int getSum) {
		List<String> resList = new ArrayList<String>();
		for (int i = 1; i <= getSum; i++) {
			String filename = "ee_" + i;
			resList.add(filename);
		}
		return resList;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The call icon starts the same server call-back flow as the adapter's call button.
			case R.id.ivChatCall:
				MobclickAgentUtils.onEvent(context, "al30013");
				startCallBack();
				break;
			// Lawyers with the authority GUID mapped to SHANGHAI_LAWYER cannot invite comments;
			// the rest see a confirm dialog first.
			case R.id.ivPushEva:
				if (!TextUtils.isEmpty(authorityGuid) && "D2AE8D15-BFBC-4475-ABEC-BE424634BD8D".equalsIgnoreCase(authorityGuid)) {
					ToastHelper.showShort(getString(R.string.shanghai_lawyer));
					return;
				}
				MobclickAgentUtils.onEvent(context, "al30014");
				if (mInviteCommentDialog != null && !mInviteCommentDialog.isShowing()) {
					mInviteCommentDialog.show();
				}
				break;
			// Back first closes an open drawer; otherwise it picks the session tab for
			// MainActivity, 2 for lawyer peers, 3 for enterprises and 1 for the rest, the same as
			// onBackPressed.
			case R.id.iv_back:
				if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
					drawer_layout.closeDrawer(GravityCompat.START);
					return;
				}
				if (toLawyer) {
					App.Companion.setSWITCH_SESSION_FRAGMENT(2);
				} else if (fromEnterprise) {
					App.Companion.setSWITCH_SESSION_FRAGMENT(3);
				} else {
					App.Companion.setSWITCH_SESSION_FRAGMENT(1);
				}
				// MainActivity is started without calling finish, so this activity is not closed
				// here.
				startActivity(new Intent(context, MainActivity.class));
				break;
			case R.id.rlOpenDraw:
				drawer_layout.openDrawer(GravityCompat.START);
				break;
			// Toggles the emoji panel and always closes the action grid, so at most one panel is
			// open.
			case R.id.iv_chat_expression: // 显示或隐藏表情页
				hideKeyboard();
				if (ll_face_container.getVisibility() == View.VISIBLE) {

					ll_face_container.setVisibility(View.GONE);
				} else {

					ll_face_container.setVisibility(View.VISIBLE);
				}
				if (gridviewExpand.getVisibility() == View.VISIBLE) {
					v_line_e6.setVisibility(View.GONE);
					gridviewExpand.setVisibility(View.GONE);
				}
				break;
			// Toggles the action grid and closes the emoji panel; two analytics events are logged
			// per tap.
			case R.id.ll_chat_more: // 显示或隐藏图标按钮页
				MobclickAgentUtils.onEvent(context, "al30018");
				hideKeyboard();
				MobclickAgentUtils.onEvent(context, "al30100");
				if (ll_face_container.getVisibility() == View.VISIBLE) {

					ll_face_container.setVisibility(View.GONE);
				}
				if (gridviewExpand.getVisibility() == View.VISIBLE) {
					v_line_e6.setVisibility(View.GONE);
					gridviewExpand.setVisibility(View.GONE);
				} else {
					v_line_e6.setVisibility(View.VISIBLE);
					gridviewExpand.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.pet_chat_input:
				if (ll_face_container.getVisibility() == View.VISIBLE) {

					ll_face_container.setVisibility(View.GONE);
				}
				if (gridviewExpand.getVisibility() == View.VISIBLE) {
					v_line_e6.setVisibility(View.GONE);
					gridviewExpand.setVisibility(View.GONE);
				}
				break;
			// Empty input only shows a prompt; in practice the send button is visible only when
			// text exists, as onTextChanged shows it.
			case R.id.tv_chat_send: // 发送消息
				String pet_send = pet_chat_input.getText().toString();
				if (TextUtils.isEmpty(pet_send)) {
					ToastHelper.showShort(getString(R.string.please_input_chat_content_title));
					return;
				}
				sendText(pet_send);
				break;
			case R.id.titleHeadPic:
				//对方名片
				Intent intent = new Intent();
				// Lawyer peers open the lawyer card with the peer's IM id and guid; other peers
				// open the customer card, except for lawyers with the SHANGHAI_LAWYER authority
				// GUID.
				if (toLawyer) {
					intent.setClass(context, LawyerCardDetailInfoActivity.class);
					intent.putExtra("CustomerThirdId", chatId);
					intent.putExtra("CustomerGuid", memberGuid);
				} else {
					if (!TextUtils.isEmpty(authorityGuid) && "D2AE8D15-BFBC-4475-ABEC-BE424634BD8D".equalsIgnoreCase(authorityGuid)) {
						ToastHelper.showShort(getString(R.string.shanghai_lawyer));
						return;
					}
					intent.setClass(context, CustomerCardActivity.class);
					intent.putExtra("MemberGuid", memberGuid);
					intent.putExtra("fromType", "chat");
				}
				startActivity(intent);
				break;
			default:
				break;
		}

	}

	/**
	 * Asks the server for a number to call the peer, passing the fixed "ls" and a user code of
	 * "qy" for enterprise peers or "kh" otherwise. On state 0 it stores the number and shows
	 * teleDialog.
	 */
	private void startCallBack() {
		if (!TextUtils.isEmpty(authorityGuid) && "D2AE8D15-BFBC-4475-ABEC-BE424634BD8D".equalsIgnoreCase(authorityGuid)) {
			ToastHelper.showShort(getString(R.string.shanghai_lawyer));
			return;
		}
		if (!CommonUtil.isNetworkConnected(context)) {
			ToastHelper.showShort(getString(R.string.network_not_available_title));
			return;
		}
		String user = fromEnterprise ? "qy" : "kh";
		showDialog();
		addSubscription(RetrofitManager.INSTANCE.getService()
				.getSaveNumber(memberGuid, lawyerGuid, "ls", user)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new CommonConsumer<String>() {
					@Override
					public void onCustomNext(@NotNull CommonModel<? extends String> commonModel) {
						hideDialog();
						if (commonModel == null) return;
						if (commonModel.getState() != 0) {
							if (!TextUtils.isEmpty(commonModel.getDes())) {
								ToastHelper.showShort(commonModel.getDes());
							}
							return;
						}
						phoneNum = commonModel.getData();
						// The reply can arrive after the user has left; showing a dialog on a
						// finishing activity would fail.
						if (!isFinishing()) {
							teleDialog.show();
						}
					}
				}));

	}

	/**
	 * Asks the server to send the peer a comment invitation; success stays silent and only a
	 * failure with a description shows a toast.
	 */
	private void inviteComment() {
		if (!CommonUtil.isNetworkConnected(context)) {
			ToastHelper.showShort(getString(R.string.network_not_available_title));
			return;
		}
		if (TextUtils.isEmpty(chatId)) {
			ToastHelper.showShort(getString(R.string.customer_information_error_title));
			return;
		}
		if (TextUtils.isEmpty(lawyerThirdId)) {
			ToastHelper.showShort(getString(R.string.lawyer_info_error));
			return;
		}
		addSubscription(RetrofitManager.INSTANCE.getService()
				.inviteComment(chatId, lawyerThirdId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new CommonConsumer<String>() {
					@Override
					public void onCustomNext(@NotNull CommonModel<? extends String> commonModel) {
						if (commonModel.getState() != 0 && !TextUtils.isEmpty(commonModel.getDes())) {
							ToastHelper.showShort(commonModel.getDes());
						}
					}
				}));
	}

	/**
	 * 访问本地相册
	 */
	private void selectPicFromLocal() {
		Intent intent;
		// Below API 19 a generic image GET_CONTENT is used, otherwise an ACTION_PICK on MediaStore
		// images; both replies arrive under REQUEST_CODE_LOCAL.
		if (Build.VERSION.SDK_INT < 19) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		} else {
			intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		}
		startActivityForResult(intent, REQUEST_CODE_LOCAL);
	}

	/**
	 * 照相获取图片
	 */
	private void selectPicFromCamera() {
		// Requires mounted external storage because the image path from PathUtil lies there.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			ToastHelper.showShort("SD卡不存在，不能拍照");
			return;
		}
		// The file name is the current time in milliseconds, so each capture gets a new file; the
		// parent folder is created before the camera writes to it.
		cameraFile = new File(PathUtil.getInstance().getImagePath(), System.currentTimeMillis() + ".jpg");
		// noinspection ResultOfMethodCallIgnored
		cameraFile.getParentFile().mkdirs();
		startActivityForResult(
				new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(cameraFile)), REQUEST_CODE_CAMERA);
	}

	/**
	 * Empty content is ignored; otherwise the text goes to chatId through the SDK and the list
	 * scrolls to the new message.
	 */
	private void sendText(String content) {
		if (content.length() > 0) {
			EMMessage message = EMMessage.createTxtSendMessage(content, chatId);
			EMClient.getInstance().chatManager().sendMessage(message);
			//保存并刷新会话
			mChatAdapter.refreshSelectLast();
			// Clearing the input fires onTextChanged, which brings back the "more" button.
			pet_chat_input.getText().clear();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored for all three request codes.
		if (resultCode == RESULT_OK) {
			// 17 is the often-word picker started from onItemClick; its text is appended at the
			// end of the input with the cursor moved after it, and the method returns early.
			if (requestCode == 17) {
				String oftenWord = data.getStringExtra("oftenWord");
				if (!TextUtils.isEmpty(oftenWord)) {
					pet_chat_input.append(oftenWord);
					//光标移到末尾
					Editable etext = pet_chat_input.getText();
					Selection.setSelection(etext, etext.length());
				}
				return;
			}
			//调用本地相册
			if (requestCode == REQUEST_CODE_LOCAL) {
				if (data != null) {
					Uri selectedImage = data.getData();
					if (selectedImage != null) {
						sendPicByUri(selectedImage);
					}
				}
			} else if (requestCode == REQUEST_CODE_CAMERA) { // 拍照
				// The camera reports success through the result code, so the file is checked to
				// exist before sending.
				if (cameraFile != null && cameraFile.exists()) {
					sendPicture(cameraFile.getAbsolutePath());
				}
			}
		}
	}

	/**
	 * 根据图库图片uri发送图片
	 *
	 * @param selectedImage
	 */
	private void sendPicByUri(Uri selectedImage) {
		// Resolves a gallery URI to a file path through the MediaStore DATA column; when the query
		// returns no cursor, the URI's own path is tried as a file.
		Cursor cursor = getContentResolver().query(selectedImage, null, null,
				null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			if (columnIndex > -1) {
				String picturePath = cursor.getString(columnIndex);
				cursor.close();
				// The column can hold an empty value or the text "null", and both count as no
				// image.
				if (TextUtils.isEmpty(picturePath) || (picturePath.equals("null"))) {
					ToastHelper.showShort("找不到图片");
					return;
				}
				sendPicture(picturePath);
			} else {
				cursor.close();
				ToastHelper.showShort("找不到图片");
			}
		} else {
			File file = new File(selectedImage.getPath());
			if (!file.exists()) {
				ToastHelper.showShort("找不到图片");
				return;
			}
			sendPicture(file.getAbsolutePath());
		}
	}

	private void sendPicture(String imagePath) {
		// false asks the SDK not to send the full-size original image; the message is addressed to
		// chatId like text messages.
		EMMessage message = EMMessage.createImageSendMessage(imagePath, false, chatId);
		EMClient.getInstance().chatManager().sendMessage(message);
		mChatAdapter.refreshSelectLast();
	}


	/**
	 * Hides the keyboard unless the window's soft input mode is already the hidden state; a
	 * focused view is needed for its window token.
	 */
	private void hideKeyboard() {
		if ((getWindow().getAttributes().softInputMode) != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)

				mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads the field rather than s, with the same result: an empty field shows the "more"
		// button and a non-empty one shows send.
		if (TextUtils.isEmpty(pet_chat_input.getText().toString())) {
			ll_chat_more.setVisibility(View.VISIBLE);
			tv_chat_send.setVisibility(View.GONE);
		} else {
			ll_chat_more.setVisibility(View.GONE);
			tv_chat_send.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	/**
	 * Touching the message list closes the keyboard and both panels.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
			case R.id.lv_chat:
				hideKeyboard();
				if (ll_face_container.getVisibility() == View.VISIBLE) {
					ll_face_container.setVisibility(View.GONE);
				}
				if (gridviewExpand.getVisibility() == View.VISIBLE) {
					v_line_e6.setVisibility(View.GONE);
					gridviewExpand.setVisibility(View.GONE);
				}
				break;
		}
		// Returning false leaves the touch to the ListView, so scrolling still works.
		return false;
	}

	/**
	 * Null until getMemberType's reply runs initFromLawyerOrEnterprise; it chooses the position
	 * mapping in onItemClick and the list kept by hideEndConversation.
	 */
	private String lawyerType;

	/**
	 * One handler for both grids, told apart by the parent's id; positions must match the arrays
	 * built in initFromLawyerOrEnterprise.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
			case R.id.gridviewExpand:
				//展开更多
				switch (lawyerType) {
					// The four-item layout: picture, camera, often words (request code 17) and end
					// session at position 3.
					case "SHANGHAI_LAWYER":
						switch (position) {
							case 0:
								//图片
								MobclickAgentUtils.onEvent(context, "al30015");
								selectPicFromLocal();
								break;
							case 1:
								//拍照
								MobclickAgentUtils.onEvent(context, "al30016");
								selectPicFromCamera();
								break;
							case 2:
								//常用语
								if (toLawyer) {
									ToastHelper.showShort("暂不可使用");
									break;
								}
								MobclickAgentUtils.onEvent(context, "al30017");
								Intent intent = new Intent();
								intent.setClass(context, OftenWordActivity.class);
								startActivityForResult(intent, 17);
								break;
							case 3:
								endOrder();
								break;
							default:
								break;
						}
						break;
					// The seven-item layout: positions 3 to 6 are cost calculation, lawyer
					// feedback with memberGuid, the IM video call and ending the session.
					case "PLATFORM_LAWYER":
					case "SHANGHAI_PLATFORM_LAWYER":
						switch (position) {
							case 0:
								//图片
								MobclickAgentUtils.onEvent(context, "al30015");
								selectPicFromLocal();
								break;
							case 1:
								//拍照
								MobclickAgentUtils.onEvent(context, "al30016");
								selectPicFromCamera();
								break;
							case 2:
								//常用语
								if (toLawyer) {
									ToastHelper.showShort("暂不可使用");
									break;
								}
								MobclickAgentUtils.onEvent(context, "al30017");
								Intent intent = new Intent();
								intent.setClass(context, OftenWordActivity.class);
								startActivityForResult(intent, 17);
								break;
							case 3:
								//费用计算
								MobclickAgentUtils.onEvent(context, "al30019");
								Intent intent2 = new Intent();
								intent2.setClass(context, CostCalculationActivity.class);
								startActivity(intent2);
								break;
							case 4:
								//律师反馈
								Intent feedbackIntent = new Intent();
								feedbackIntent.putExtra("MemberGuid", memberGuid);
								feedbackIntent.setClass(context, LawyerFeedbackActivity.class);
								startActivity(feedbackIntent);
								break;
							case 5:
								//视频
								video();
								break;
							case 6:
								//结束会话
								endOrder();
								break;
							default:
								break;
						}
						break;
					default:
						break;
				}

				// Any tap on the action grid closes it afterwards, whatever the action did.
				if (gridviewExpand.getVisibility() == View.VISIBLE) {
					v_line_e6.setVisibility(View.GONE);
					gridviewExpand.setVisibility(View.GONE);
				}
				break;
			//推送服务
			case R.id.gvPushService:
				// Enterprise peers have two drawer entries, and the document and letter screens
				// get isEnterPrise=true; position 2 has no entry in that list.
				if (fromEnterprise) {
					switch (position) {
						case 0:
							//文书服务
							MobclickAgentUtils.onEvent(context, "al30022");
							startActivity(new Intent(context, DocumentWritingActivity.class).putExtra("MemberThirdId", chatId).putExtra("isEnterPrise", true));
							break;
						case 1:
							//律师函
							MobclickAgentUtils.onEvent(context, "al30023");
							startActivity(new Intent(context, LetterOrderActivity.class).putExtra("MemberThirdId", chatId).putExtra("isEnterPrise", true));
							break;
						case 2:
							//案件登记
							MobclickAgentUtils.onEvent(context, "al30024");
							startActivity(new Intent(context, CaseRegistrationTypeActivity.class).putExtra("memberGuid", memberGuid));
							break;
					}
				} else {
					switch (position) {
						case 0:
							//私人律师
							MobclickAgentUtils.onEvent(context, "al30020");
							startActivity(new Intent(this, PrivateLawyerActivity.class).putExtra("MemberThirdId", chatId));
							break;
						case 1:
							//电话咨询
							MobclickAgentUtils.onEvent(context, "al30021");
							drawer_layout.closeDrawer(GravityCompat.START);
							if (mTelephoneConsultationDialog != null && !mTelephoneConsultationDialog.isShowing()) {
								mTelephoneConsultationDialog.show();
								// flag records which consultation dialog was shown last, for the
								// analytics event logged by mHandler.
								flag = "video";
							}
							break;
						case 2:
							//文书服务
							MobclickAgentUtils.onEvent(context, "al30022");
							startActivity(new Intent(context, DocumentWritingActivity.class).putExtra("MemberThirdId", chatId));
							break;
						case 3:
							//律师函
							MobclickAgentUtils.onEvent(context, "al30023");
							startActivity(new Intent(context, LetterOrderActivity.class).putExtra("MemberThirdId", chatId));
							break;
						case 4:
							//案件登记
							MobclickAgentUtils.onEvent(context, "al30024");
							startActivity(new Intent(context, CaseRegistrationTypeActivity.class).putExtra("memberGuid", memberGuid));
							break;
						// Copies the bundled QR asset to storage and, once the copy succeeds,
						// sends the site link as text and then the copied image from the external
						// cache folder.
						case 5:
							//客户端二维码
							AssetsFileUtils.getInstance(context).copyAssetsToSD("qr", "ralvodor").setFileOperateCallback(new AssetsFileUtils.FileOperateCallback() {
								@Override
								public void onSuccess() {
									sendText("http://www.app.example");
									File file = new File(getExternalCacheDir(), "ralvodor/qrcode.png");
									String qrPath = file.getAbsolutePath();
									sendPicture(qrPath);
									drawer_layout.closeDrawer(GravityCompat.START);
								}

								@Override
								public void onFailed(String error) {
									ToastHelper.showShort("发送二维码失败");
								}
							});
							break;
						case 6:
							//视频咨询
							drawer_layout.closeDrawer(GravityCompat.START);
							if (mVideoConsultationDialog != null && !mVideoConsultationDialog.isShowing()) {
								mVideoConsultationDialog.show();
								flag = "phone";
							}
							break;
					}
				}

				break;
			default:
				break;
		}
	}

	//区分不同的dialog
	private String flag = "";

	//结束会话
	private void endOrder() {
		if (orderIsEnd) {
			return;
		}
		// verifyClickTime comes from BaseActivity; when it returns false the tap is ignored.
		if (!verifyClickTime()) return;
		// Last reminder time for this chat in milliseconds, with 0 meaning none since the peer
		// last wrote; a plain message from the peer resets it in msgListener.
		long lastTime = SharedPreferencesUtil.getLong(context, chatId, 0L);
		// With no reminder on record the first tap only sends a reminder; the confirm dialog needs
		// a second tap later.
		if (0 == lastTime) {
			finishChatRemind();
		} else {
			long nowTime = System.currentTimeMillis();
			//间隔
			long difftime = nowTime - lastTime;
			// Example: a reminder stored at time T; a tap at T+20 s shows the wait toast, a tap at
			// T+31 s opens the end-order dialog.
			if (difftime <= 30 * 1000) {
				ToastHelper.showShort(getString(R.string.please_wait_for_30_seconds));
			} else {
				if (endOrderDialog != null && !endOrderDialog.isShowing()) {
					endOrderDialog.show();
				}
			}
		}
	}

	/**
	 * Built in initView; its OK button calls finishChat.
	 */
	private ConfirmDialog endOrderDialog;

	/**
	 * Ends the order on the server with lawyer and member guids; on success it sets orderIsEnd and
	 * fetches the service time again so the title shows the ended state.
	 */
	private void finishChat() {
		if (!CommonUtil.isNetworkConnected(context)) {
			ToastHelper.showShort(getString(R.string.network_not_available_title));
			return;
		}
		showDialog();
		addSubscription(RetrofitManager.INSTANCE.getService()
				.finishChat(lawyerGuid, memberGuid)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new CommonConsumer<String>() {
					@Override
					public void onCustomNext(@NotNull CommonModel<? extends String> commonModel) {
						hideDialog();
						if (commonModel == null) return;
						if (commonModel.getState() == 0) {
							orderIsEnd = true;
							ToastHelper.showShort("会话结束成功");
							getServiceTime();
						} else if (!TextUtils.isEmpty(commonModel.getDes())) {
							ToastHelper.showShort(commonModel.getDes());
						}
					}
				}));

	}

	/**
	 * Sends an end-session reminder to the peer; only on state 0 is the current time stored under
	 * chatId, which starts the 30-second wait in endOrder.
	 */
	private void finishChatRemind() {
		if (!CommonUtil.isNetworkConnected(context)) {
			ToastHelper.showShort(getString(R.string.network_not_available_title));
			return;
		}
		showDialog();
		addSubscription(RetrofitManager.INSTANCE.getService()
				.finishChatRemind(lawyerThirdId, chatId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new CommonConsumer<String>() {
					@Override
					public void onCustomNext(@NotNull CommonModel<? extends String> commonModel) {
						hideDialog();
						if (commonModel == null) return;
						//提醒发送成功
						if (commonModel.getState() == 0) {
							long currentTimeMillis = System.currentTimeMillis();
							SharedPreferencesUtil.putLong(context, chatId, currentTimeMillis);
						} else if (!TextUtils.isEmpty(commonModel.getDes())) {
							ToastHelper.showShort(commonModel.getDes());
						}

					}
				}));
	}

	/**
	 * Starts an outgoing IM video call after the server allows it for this customer and lawyer;
	 * each failed check stops with a toast.
	 */
	private void video() {
		if (!EMClient.getInstance().isConnected()) {
			ToastHelper.showShort("未连接到服务器");
		} else {
			if (!CommonUtil.isNetworkConnected(context)) {
				ToastHelper.showShort(getString(R.string.network_not_available_title));
				return;
			}
			if (TextUtils.isEmpty(memberGuid)) {
				ToastHelper.showShort(getString(R.string.customer_information_error_title));
				return;
			}
			if (TextUtils.isEmpty(lawyerGuid)) {
				ToastHelper.showShort(getString(R.string.lawyer_info_error));
				return;
			}
			showDialog();
			addSubscription(RetrofitManager.INSTANCE.getService()
					.canVideo(memberGuid, lawyerGuid, "android")
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribeWith(new CommonConsumer<String>() {
						@Override
						public void onCustomNext(@NotNull CommonModel<? extends String> commonModel) {
							hideDialog();
							if (commonModel == null) return;
							if (commonModel.getState() != 0) {
								if (!TextUtils.isEmpty(commonModel.getDes())) {
									ToastHelper.showShort(commonModel.getDes());
								}
								return;
							}
							// isComingCall=false marks this as an outgoing call; memberName comes
							// from the info calls and may still be null if they have not replied.
							startActivity(new Intent(context, VideoCallActivity.class)
									.putExtra("username", chatId)
									.putExtra("lawyerGuid", lawyerGuid)
									.putExtra("nickname", memberName)
									.putExtra("isComingCall", false));
						}
					}));
		}
	}


	/**
	 * 刷新控件,加载更多历史聊天记录数据
	 */
	@Override
	public void onRefresh() {
		// Loads older history only when the list is scrolled to the top, no load is running and
		// more data may exist; if any of these fails, the no-more-messages toast is shown.
		if ((lv_chat.getFirstVisiblePosition() == 0) && !isLoading && haveMoreData) {
			List<EMMessage> messages;
			try {
				// Pages backwards from the oldest message held, or from "" when none is in memory;
				// an exception just stops the spinner.
				messages = conversation.loadMoreMsgFromDB(conversation.getAllMessages().size() == 0 ? "" : conversation.getAllMessages().get(0).getMsgId(), pageSize);
			} catch (Exception e1) {
				swipeRefresh.setRefreshing(false);
				return;
			}
			//记录加载多少条数据
			if (messages.size() > 0) {
				// Moves the list to the last of the newly loaded older messages so the view does
				// not jump to the top row.
				mChatAdapter.refreshSeekTo(messages.size() - 1);
				// Example: 20 loaded means more may remain; 7 loaded means this was the last page.
				if (messages.size() != pageSize)
					haveMoreData = false;
			} else {
				haveMoreData = false;
			}
			//重置isLoading
			isLoading = false;
		} else {
			ToastHelper.showShort(getString(R.string.no_more_messages));
		}
		swipeRefresh.setRefreshing(false);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Closing the drawer on stop means the screen comes back with it closed.
		if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
			drawer_layout.closeDrawer(GravityCompat.START);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing shown dialogs on destroy keeps them from outliving the activity's window.
		if (mTelephoneConsultationDialog != null && mTelephoneConsultationDialog.isShowing()) {
			mTelephoneConsultationDialog.dismiss();
		}
		if (mInviteCommentDialog != null && mInviteCommentDialog.isShowing()) {
			mInviteCommentDialog.dismiss();
		}
		if (endOrderDialog != null && endOrderDialog.isShowing()) {
			endOrderDialog.dismiss();
		}
		// Cancels the timer so onTick and onFinish stop touching views, and drops pending handler
		// messages.
		stopCountDown();
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration and pushActivity in onResume.
		EMClient.getInstance().chatManager().removeMessageListener(msgListener);
		EaseUI.getInstance().popActivity(this);
	}

	//接单后更新客户端的状态
	private void confirmOrders(String orderGuid) {
		// Accepts an order for currentMessage, which onConfirmGetOrderClick sets just before
		// calling this.
		if (!CommonUtil.isNetworkConnected(context)) {
			ToastHelper.showShort(getString(R.string.network_not_available_title));
			return;
		}
		showDialog();
		addSubscription(RetrofitManager.INSTANCE.getService()
				.confirmOrders(orderGuid)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new CommonConsumer<ConfirmOrdersBean>() {
					@Override
					public void onCustomNext(@NotNull CommonModel<? extends ConfirmOrdersBean> commonModel) {
						hideDialog();
						if (commonModel == null) return;
						if (commonModel.getState() == 0) {
							ToastHelper.showShort(getString(R.string.receipt_success));
							// The confirmOrders attribute is written to the stored message so the
							// adapter shows it as handled after a reload; info and service time
							// are then fetched again for the new order.
							currentMessage.setAttribute("confirmOrders", "yes");
							//更新message到DB
							EMClient.getInstance().chatManager().getConversation(chatId).updateMessage(currentMessage);
							mChatAdapter.refresh();
							getChatInfo();
							getServiceTime();
						} else if (!TextUtils.isEmpty(commonModel.getDes())) {
							// A failure whose text contains "订单已接", "已取消" or "退款" also marks the
							// message as handled, since the order can no longer be accepted; any
							// other failure only shows the text.
							if (commonModel.getDes().contains("订单已接") || commonModel.getDes().contains("已取消") || commonModel.getDes().contains("退款")) {
								currentMessage.setAttribute("confirmOrders", "yes");
								//更新message到DB
								EMClient.getInstance().chatManager().getConversation(chatId).updateMessage(currentMessage);
								mChatAdapter.refresh();
							}
							ToastHelper.showShort(commonModel.getDes());
						}
					}
				}));

	}

	/**
	 * Callbacks from the chat rows: resend, the customer's and own cards, the call button, order
	 * acceptance and case resend.
	 */
	private ChatAdapter.OnMyChatListener mOnMyChatListener = new ChatAdapter.OnMyChatListener() {
		@Override
		public void onViewRetransmissionClick(final EMMessage message) {
			//重发消息
			if (mResendDialog == null) {
				// One resend dialog is reused; its OK listener is replaced on every tap, so it
				// always resends the message tapped last.
				mResendDialog = new ConfirmDialog(context, getResources().getString(R.string.confirm_resend_title));
			}
			mResendDialog.setOkClickListener(new ConfirmDialog.OkClickListener() {
				@Override
				public void setOkClickListener() {
					resendMessage(message);
				}
			});
			mResendDialog.show();
		}

		// Same card choice as tapping the title avatar in onClick.
		@Override
		public void onViewCustomerCardClick() {
			//客户名片
			Intent intent = new Intent();
			if (toLawyer) {
				intent.setClass(context, LawyerCardDetailInfoActivity.class);
				intent.putExtra("CustomerThirdId", chatId);
				intent.putExtra("CustomerGuid", memberGuid);
			} else {
				if (!TextUtils.isEmpty(authorityGuid) && "D2AE8D15-BFBC-4475-ABEC-BE424634BD8D".equalsIgnoreCase(authorityGuid)) {
					ToastHelper.showShort(getString(R.string.shanghai_lawyer));
					return;
				}
				intent.setClass(context, CustomerCardActivity.class);
				intent.putExtra("MemberGuid", memberGuid);
				intent.putExtra("fromType", "chat");
			}
			startActivity(intent);
		}

		@Override
		public void onViewPersonalCardClick() {
			//个人名片
			Intent intent = new Intent();
			intent.setClass(context, PersonalInformationActivity.class);
			startActivity(intent);
		}

		@Override
		public void onCallCustomerClick() {
			//打电话
			startCallBack();
		}

		@Override
		public void onConfirmGetOrderClick(EMMessage message, String orderGuid) {
			//接单
			if (TextUtils.isEmpty(orderGuid)) {
				ToastHelper.showShort(getString(R.string.order_guid_error));
				return;
			}
			// Stored in a field because confirmOrders' reply needs the message back to update it.
			currentMessage = message;
			confirmOrders(orderGuid);
		}

		@Override
		public void onResendCase(String caseGuid, EMMessage message) {
			//重新发送案件
			reSendCase(caseGuid, message);
		}
	};

	/**
	 * Message whose order acceptance is in flight; a second accept tap before the reply replaces
	 * it.
	 */
	private EMMessage currentMessage;

	/**
	 * Fetches customer or enterprise details for this chat, fills memberGuid, memberName and
	 * avatars, updates the adapter and title, and caches a SessionData row for the next onCreate.
	 */
	private void getChatInfo() {
		addSubscription(RetrofitManager.INSTANCE.getService()
				.fetchChatInfoByThirdId(lawyerThirdId, chatId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new CommonConsumer<List<ChatInfoThirdIdBean>>() {
					@Override
					public void onCustomNext(@NotNull CommonModel<? extends List<ChatInfoThirdIdBean>> commonModel) {
						// Only the first list entry is used; the _kh getters feed the peer fields
						// and the _ls getter the lawyer avatar.
						if (commonModel.getState() == 0) {
							List<ChatInfoThirdIdBean> data = commonModel.getData();
							if (data != null && data.size() > 0) {
								ChatInfoThirdIdBean chatInfoThirdIdBean = data.get(0);
								memberGuid = chatInfoThirdIdBean.getMemberGuid_kh();
								memberAvatarUrl = chatInfoThirdIdBean.getMemberPersonalPic_kh();
								lawyerAvatarUrl = chatInfoThirdIdBean.getMemberPersonalPic_ls();
								// The adapter receives fromEnterprise as it stood before the
								// member-type check that follows.
								mChatAdapter.refresh(memberAvatarUrl, lawyerAvatarUrl, fromEnterprise);
								memberName = chatInfoThirdIdBean.getMemberName_kh();
								String memberType_kh = chatInfoThirdIdBean.getMemberType_kh();
								//企业
								if ("D64B1C4D-90D8-429B-9B03-8717166F0E42".equalsIgnoreCase(memberType_kh)) {
									fromEnterprise = true;
								}
								//缓存律师头像
								if (!TextUtils.isEmpty(lawyerAvatarUrl) && !SharedPreferencesUtil.get(context, "lawyer_avatar_url", "").equals(lawyerAvatarUrl)) {
									GlideApp.with(context).load("http://img.app.example/" + lawyerAvatarUrl).apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.drawable.icon_default_lawyer_headpic).into(civDrawHeadpic);
									// The URL is cached so the drawer avatar reloads only when the
									// server returns a different one.
									SharedPreferencesUtil.put(context, "lawyer_avatar_url", lawyerAvatarUrl);
								}
								tvTitleName.setText(memberName);
								// The placeholder follows fromEnterprise after the member-type
								// check above.
								GlideApp.with(context).load("http://img.app.example/" + memberAvatarUrl).apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(fromEnterprise ? R.drawable.default_enterprise_avatar : R.drawable.icon_default_headpic).
										into(titleHeadPic);
								// The row is written only when guid, avatar and name are all
								// non-null; insertOrReplaceInTx keeps one row per key instead of
								// adding duplicates.
								if (memberGuid != null && memberAvatarUrl != null && memberName != null) {
									try {
										SessionData sessionData = new SessionData();
										sessionData.setMemberGuid(memberGuid);
										sessionData.setMemberPersonalPic(memberAvatarUrl);
										sessionData.setMemberName(memberName);
										sessionData.setMemberThirdId(chatId);
										// The stored memberType is one of two GUIDs chosen by
										// fromEnterprise; neither is the lawyer GUID that onCreate
										// checks.
										sessionData.setMemberType(fromEnterprise ? "D64B1C4D-90D8-429B-9B03-8717166F0E42" : "A8950F81-4B47-4758-BAF0-A9D0CAD3D5DF");
										App.Companion.getDaoSession().getSessionDataDao().insertOrReplaceInTx(sessionData);
									} catch (NullPointerException e) {
										e.printStackTrace();
									}
								}
							}
						} else {
							ToastHelper.showShort(commonModel.getDes());
						}
					}
				}));
	}

	/**
	 * Lawyer-to-lawyer counterpart of getChatInfo; the reply row holds both sides and the code
	 * picks whichever side is not this lawyer.
	 */
	private void getLawyerChatInfo() {
		addSubscription(RetrofitManager.INSTANCE.getService()
				.fetchLawyerInfoByThirdId(chatId, lawyerThirdId)
				.compose(RxUtil.rxSchedulerHelper())
				.subscribeWith(new CommonConsumer<List<ChatInfoBean>>() {
					@Override
					public void onCustomNext(@NotNull CommonModel<? extends List<ChatInfoBean>> commonModel) {
						if (commonModel.getState() != 0) {
							ToastHelper.showShort(commonModel.getDes());
							return;
						}
						List<ChatInfoBean> data = commonModel.getData();
						if (data != null && data.size() > 0) {
							ChatInfoBean chatInfoBean = data.get(0);
							// Example: when the row's Ls IM id equals this lawyer's own
							// lawyerThirdId, the peer is the Kh side; otherwise the peer is the Ls
							// side.
							if (lawyerThirdId.equalsIgnoreCase(chatInfoBean.getMemberThirdIdLs())) {
								memberAvatarUrl = chatInfoBean.getMemberPersonalPicKh();
								memberGuid = chatInfoBean.getMemberGuidKh();
								memberName = chatInfoBean.getMemberNameKh();
							} else {
								memberAvatarUrl = chatInfoBean.getMemberPersonalPicLs();
								memberGuid = chatInfoBean.getMemberGuidLs();
								memberName = chatInfoBean.getMemberNameLs();
							}
							// Always the Ls side's picture, whichever side was picked as the peer
							// above.
							lawyerAvatarUrl = chatInfoBean.getMemberPersonalPicLs();
							mChatAdapter.refresh(memberAvatarUrl, lawyerAvatarUrl, fromEnterprise);
							//缓存律师头像
							if (!TextUtils.isEmpty(lawyerAvatarUrl) && !SharedPreferencesUtil.get(context, "lawyer_avatar_url", "").equals(lawyerAvatarUrl)) {
								GlideApp.with(context).load("http://img.app.example/" + lawyerAvatarUrl).apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.drawable.icon_default_lawyer_headpic).into(civDrawHeadpic);
								SharedPreferencesUtil.put(context, "lawyer_avatar_url", lawyerAvatarUrl);
							}
							tvTitleName.setText(memberName);
							GlideApp.with(context).load("http://img.app.example/" + memberAvatarUrl).apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.drawable.icon_default_lawyer_headpic).
									into(titleHeadPic);
							if (memberGuid != null && memberAvatarUrl != null && memberName != null) {
								try {
									SessionData sessionData = new SessionData();
									sessionData.setMemberGuid(memberGuid);
									sessionData.setMemberPersonalPic(memberAvatarUrl);
									sessionData.setMemberName(memberName);
									sessionData.setMemberThirdId(chatId);
									// This memberType is the value onCreate checks to hide the
									// evaluation, call and drawer controls before the network
									// reply on later visits.
									sessionData.setMemberType("B58415A0-3558-49C2-A735-7B84102A8206");
									App.Companion.getDaoSession().getSessionDataDao().insertOrReplaceInTx(sessionData);
								} catch (NullPointerException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}));
	}

	/**
	 * 重新发送没有提交到后台的信息
	 */
	private void resendMessage(EMMessage message) {
		// The status is reset to CREATE before sending the same message object again, and the list
		// is refreshed to show the new state.
		message.setStatus(EMMessage.Status.CREATE);
		EMClient.getInstance().chatManager().sendMessage(message);
		mChatAdapter.refresh();
	}

	/**
	 * Turns the server's restTime into seconds. Examples: "05:30:12.123" gives 5*3600+30*60+12 =
	 * 19812; "2.03:04:05.5" gives 2*86400+3*3600+4*60+5 = 183845. The input must contain a '.'
	 * after the clock part.
	 */
	private long getTime(String timestr) {
		long timel = 0;
		//负数表示已过期
		if (("" + timestr.charAt(0)).equals("-")) {
			// Any value whose first character is "-" returns -1, read as already expired.
			timel = -1;
		} else {
			long d1 = 0;
			long h1 = 0;
			long m1 = 0;
			long se = 0;
			// The part before the first '.' is either the clock "HH:mm:ss" or, when it has no ':',
			// a day count.
			String time = timestr.substring(0, timestr.indexOf("."));
			if (time.contains(":")) {
				String h = time.substring(0, 2);
				String m = time.substring(3, 5);
				String s = time.substring(6, time.length());
				h1 = Integer.valueOf(h);
				m1 = Integer.valueOf(m);
				se = Integer.valueOf(s);
			} else {
				d1 = Integer.valueOf(time);
				// With days present the clock sits between the first and the last '.', and the
				// trailing fraction is dropped.
				String t1 = timestr.substring((timestr.indexOf(".") + 1), timestr.lastIndexOf("."));
				String h = t1.substring(0, 2);
				String m = t1.substring(3, 5);
				String s = t1.substring(6, t1.length());
				h1 = Integer.valueOf(h);
				m1 = Integer.valueOf(m);
				se = Integer.valueOf(s);
			}
			// Total seconds; getServiceTime multiplies this by 1000 for the timer.
			timel = d1 * 24 * 60 * 60 + h1 * 60 * 60 + m1 * 60 + se;
		}
		return timel;
	}

	/**
	 * Reformats a "yyyy-MM-dd HH:mm:ss" value to "HH:mm", so a clock part of 14:05:00 gives
	 * "14:05"; unparseable input gives "".
	 */
	private String dateTimeToHourMinute(String d) {
		SimpleDateFormat f = new SimpleDateFormat("HH:mm", Locale.CHINA);
		SimpleDateFormat f1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		try {
			Date date = f1.parse(d);
			return f.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Same parsing as dateTimeToHourMinute, but the result is "MM-dd"; unparseable input gives "".
	 */
	private String dateTimeToMonthDay(String d) {
		SimpleDateFormat f = new SimpleDateFormat("MM-dd", Locale.CHINA);
		SimpleDateFormat f1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		try {
			Date date = f1.parse(d);
			return f.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Formats a duration as mm:ss; subtracting the zone's raw offset makes the default-zone
	 * formatter show the elapsed time itself. Example: 125000 ms gives "02:05". Hours are dropped,
	 * so onTick uses it only below one hour.
	 */
	private String millisToMinuteSecond(long millis) {
		SimpleDateFormat formatter = new SimpleDateFormat("mm:ss",
				Locale.CHINA);
		final Date date = new Date(millis
				- TimeZone.getDefault()
				.getRawOffset());
		return formatter.format(date);
	}

	/**
	 * 重写返回按钮，抽屉打开时关闭抽屉，否则返回首页
	 */
	@Override
	public void onBackPressed() {
		// Starts MainActivity with the same tab choice as the back icon in onClick instead of
		// calling the default back handling.
		if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
			drawer_layout.closeDrawer(GravityCompat.START);
		} else {
			if (toLawyer) {
				App.Companion.setSWITCH_SESSION_FRAGMENT(2);
			} else if (fromEnterprise) {
				App.Companion.setSWITCH_SESSION_FRAGMENT(3);
			} else {
				App.Companion.setSWITCH_SESSION_FRAGMENT(1);
			}
			startActivity(new Intent(context, MainActivity.class));
		}
	}

	/**
	 * Creates a timer only when none exists; an existing one is restarted with its old duration,
	 * so callers run stopCountDown first.
	 */
	private void startCountDown(long mis) {
		if (countDown == null) {
			countDown = new CountDown(mis, 1000);
		}
		countDown.start();
	}

	private void stopCountDown() {
		if (countDown != null) {
			countDown.cancel();
			// Nulling the field lets startCountDown build a timer with the next duration.
			countDown = null;
		}
	}

	/**
	 * Inner timer with a one-second tick that writes the remaining service time into the title
	 * badge; it shares tvRemainTime and finishData with the activity.
	 */
	private class CountDown extends CountDownTimer {

		/**
		 * @param millisInFuture    The number of millis in the future from the call
		 *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
		 *                          is called.
		 * @param countDownInterval The interval along the way to receive
		 *                          {@link #onTick(long)} callbacks.
		 */
		private CountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			tvRemainTime.setVisibility(View.VISIBLE);
			// Under one hour the badge shows the remaining time as mm:ss; from one hour to one day
			// it shows finishData's hour and minute; beyond one day it shows finishData's month
			// and day. Example: 5400000 ms remaining falls in the middle band.
			if (0 < millisUntilFinished && millisUntilFinished < 3600000) {
				String timeSS = millisToMinuteSecond(millisUntilFinished);
				tvRemainTime.setText(String.format("服务剩余时间:%s", timeSS));
			} else if (millisUntilFinished >= 3600000 && millisUntilFinished <= 86400000) {
				String timeH = dateTimeToHourMinute(finishData);
				tvRemainTime.setText(String.format("服务到期时间:%s", timeH));
			} else if (millisUntilFinished > 86400000) {
				String timeD = dateTimeToMonthDay(finishData);
				tvRemainTime.setText(String.format("服务到期时间:%s", timeD));
			}

		}

		/**
		 * Runs when the time runs out, or at once when started with zero or a negative duration,
		 * and shows the expired text.
		 */
		@Override
		public void onFinish() {
			tvRemainTime.setVisibility(View.VISIBLE);
			tvRemainTime.setText(getResources().getString(R.string.service_has_expired_title));
		}
	}


}
