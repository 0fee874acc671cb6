/*
 * Lets the logged-in user rate one of a buyer's orders, passed in through the intent, and, in edit
 * mode, also create a follow-up order once the rating is stored. init filters the orders, binds
 * the listeners and calls getLevel, which loads the rating levels and then restores any saved
 * draft into the views. Dialogs pick the order, level and finish time, and ChoosePrice returns the
 * document type and price through onActivityResult. Submit checks the input and calls
 * addSuggestion. On success that either finishes with the rating id or chains addOrder, which
 * finishes with both ids. Leaving by back or home saves a draft keyed by the buyer's
 * MemberThirdId, and a stored rating clears it.
 */
package com.ralvodor.android.lvshi.activity.order;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvodor.android.lvshi.AppContext;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.activity.BaseActivity;
import com.ralvodor.android.lvshi.api.ApiClient;
import com.ralvodor.android.lvshi.bean.URLs;
import com.ralvodor.android.lvshi.util.JSONUtil;
import com.ralvodor.android.lvshi.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SuggestionActivity extends BaseActivity {
	private LinearLayout ll_level;
	private EditText et_desc;
	private TextView txt_level;
	/**
	 * Level names shown in the level dialog, one for each entry of ltSuggestion at the same index,
	 * so levelid indexes both.
	 */
	private CharSequence[] itemsLevel;
	private Map<String, String> order;
	private String price;
	/**
	 * Index into ltSuggestion and itemsLevel; 0 selects the first level once getLevel loads, and a
	 * restored draft may replace it.
	 */
	private int levelid = 0;
	private List<Map<String, String>> ltSuggestion;
	private String orderId;
	/**
	 * Orders from the intent, filtered in init to a single product id; itemsOrder holds their
	 * labels at the same indices.
	 */
	private List<Map<String, String>> ltOrders;
	/**
	 * Pending pick in the order dialog, applied only by its confirm button.
	 */
	private int chooseorderid;
	private TextView txt_order;
	private Button btn_submit;
	private LinearLayout ll_type;
	private TextView txt_type;
	/**
	 * Note appended to the order description in addOrder; it is replaced only when ChoosePrice
	 * returns a non-empty note.
	 */
	private String desc = "";
	private TextView txt_time;
	private EditText et_name, et_num;
	private TextView txt_price;
	private CharSequence[] itemsOrder;
	private LinearLayout ll_order;
	private LinearLayout ll1, ll_time;
	private CharSequence[] itemsTimes = { "今天", "1天", "2天", "3天" };
	/**
	 * When true, submit also needs a name, type and price, and addOrder runs after the rating
	 * succeeds.
	 */
	private boolean isXiugai = false;
	/**
	 * Comma-terminated index list sent as Layefinish; timeShow rewrites it, and the default equals
	 * the value for the last time option.
	 */
	private String layefinish = "3,";// 完成时间
	private Map<String, String> member;// 买家
	private CheckBox cb;
	private int min, max;// 评分最小值最大值
	private String suggestionid;// 评价id

	@Override
	protected int getLayoutId() {
		return R.layout.activity_suggestion;
	}

	@Override
	protected boolean hasBackButton() {
		return true;
	}

	@Override
	protected boolean hasActionBar() {
		return true;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		et_desc = (EditText) findViewById(R.id.et_desc);
		ll_level = (LinearLayout) findViewById(R.id.ll_level);
		et_num = (EditText) findViewById(R.id.et_num);
		txt_level = (TextView) findViewById(R.id.txt_level);
		et_name = (EditText) findViewById(R.id.et_name);
		ll_type = (LinearLayout) findViewById(R.id.ll_type);
		txt_price = (TextView) findViewById(R.id.txt_price);
		txt_type = (TextView) findViewById(R.id.txt_type);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		ll_order = (LinearLayout) findViewById(R.id.ll_order);
		txt_order = (TextView) findViewById(R.id.txt_order);
		txt_time = (TextView) findViewById(R.id.txt_time);
		ll_time = (LinearLayout) findViewById(R.id.ll_time);
		ll1 = (LinearLayout) findViewById(R.id.ll1);
		cb = (CheckBox) findViewById(R.id.cb);
		// Unchecking makes the submit button unclickable and shows a warning; checking the box
		// again restores clicks.
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					btn_submit.setClickable(true);
				} else {
					btn_submit.setClickable(false);
					AppContext.showToast("请勾选代写修改！");
				}
			}
		});
		// 订单列表
		ltOrders = (List<Map<String, String>>) getIntent().getSerializableExtra(
				"orders");
		member = (Map<String, String>) getIntent().getSerializableExtra(
				"member");
		if (ltOrders != null && ltOrders.size() > 0) {
			// The index advances only when an order is kept; a removal shifts the next order into
			// slot i, so no entry is skipped. For example, [A, x, B] with A and B kept becomes [A,
			// B].
			for (int i = 0; i < ltOrders.size();) {
				if ("4be292c4-1f8b-4e46-914f-2168ae1f6f66".equals(ltOrders.get(
						i).get("ProductGuid"))) {
					i++;
				} else {
					ltOrders.remove(i);
				}
			}
			// Each label is the title and the description on two lines, at the same index as its
			// order in ltOrders.
			itemsOrder = new CharSequence[ltOrders.size()];
			for (int i = 0; i < ltOrders.size(); i++) {
				itemsOrder[i] = ltOrders.get(i).get("OrderTitle") + "\n"
						+ ltOrders.get(i).get("Description");
			}
		}
		// One order is preselected and its row gets no click listener; several orders must be
		// picked from the dialog; with none left orderId stays empty and submit is refused.
		if (itemsOrder != null && itemsOrder.length == 1) {
			txt_order.setText(itemsOrder[0]);
			orderId = ltOrders.get(0).get("OrderGuid");
			order = ltOrders.get(0);
		} else if (itemsOrder != null && itemsOrder.length > 0) {
			// 选择订单

			ll_order.setOnClickListener(this);
		}
		btn_submit.setOnClickListener(this);
		ll_type.setOnClickListener(this);
		ll_level.setOnClickListener(this);
		ll_time.setOnClickListener(this);

		// Levels load last because their response may restore a draft into the views bound above.
		getLevel();
	}

	/**
	 * Returned listener shows ll1 and sets isXiugai when checked, and hides it and clears the flag
	 * otherwise; the flag decides the extra checks in onClick and whether addOrder follows
	 * addSuggestion.
	 */
	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener() {
		return new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					ll1.setVisibility(View.VISIBLE);
					isXiugai = true;
				} else {
					ll1.setVisibility(View.GONE);
					isXiugai = false;
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.ll_level) {
			// 选择等级
			levelShow();
		} else if (v.getId() == R.id.ll_type) {
			// 选择文书
			Intent intent = new Intent(this, ChoosePrice.class);
			// The pick comes back in onActivityResult under this request code.
			startActivityForResult(intent, 0x1a);
		} else if (v.getId() == R.id.ll_order) {
			// 选择订单
			orderShow();
		} else if (v.getId() == R.id.ll_time) {
			// 选择完成时间
			timeShow();
		} else if (v.getId() == R.id.btn_submit) {
			// 提交评价
			if (StringUtils.isEmpty(orderId)) {
				AppContext.showToast("请选择订单");
				return;
			} else if (StringUtils.isEmpty(et_desc.getText().toString().trim())) {
				AppContext.showToast("请填写意见");
				return;
			} else if (levelid == -1) {
				AppContext.showToast("请选择等级");
				return;
			}
			// Name, type and price are checked only in edit mode, where addOrder sends them.
			if (isXiugai) {
				if (StringUtils.isEmpty(et_name.getText().toString().trim())) {
					AppContext.showToast("请输入名称");
					return;
				} else if (StringUtils.isEmpty(txt_type.getText().toString()
						.trim())) {
					AppContext.showToast("请选择文书类型");
					return;
				} else if (StringUtils.isEmpty(txt_price.getText().toString()
						.trim())) {
					AppContext.showToast("请设置价格");
					return;
				}
			}
			addSuggestion();
		}
	}

	// 代写、修改(一)
	private void addOrder() {
		// Both listeners hide the wait dialog, so it closes on success, on a failed server state
		// and on a network error.
		showWaitDialog(R.string.progress_submit);
		// 获取全局请求队列
		RequestQueue mQueue = AppContext.getRequestQueue();
		StringRequest jsonObjectRequest = new StringRequest(Method.POST,
				URLs.getUrl("http://json.lawapp.example/appjson/order/add"),
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						hideWaitDialog();
						Map<String, String> m = JSONUtil.getStringMap(response);
						// A state of "0" means success; any other value shows the server's des
						// text and keeps the screen open.
						if (m.get("state").toString().equals("0")) {
							AppContext.showToast(m.get("des") + "");
							Map<String, String> datas = JSONUtil
									.getStringMap(m.get("data"));
							String model = datas.get("model");
							Map<String, String> ordermodel = JSONUtil
									.getStringMap(model);
							// 修改成功,返回修改的结果
							Intent intent = new Intent();
							// The result carries the rating id saved by addSuggestion, the new
							// order's OrderGuid from the response model and the chosen document
							// type text.
							intent.putExtra("suggestionid", suggestionid);
							intent.putExtra("orderid",
									ordermodel.get("OrderGuid"));
							intent.putExtra("yuanyin", txt_type.getText()
									.toString());
							setResult(RESULT_OK, intent);
							finish();
						} else {
							AppContext.showToast(m.get("des") + "");
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						hideWaitDialog();
						AppContext.showToast(error.getMessage());
						Log.e("error", String.valueOf(error.getMessage()));
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Buyer contact comes from the member extra and lawyer fields from the login info.
				// Description joins the entered name with the note, e.g. name "A" and desc "
				// 说明：B" give "A  说明：B".
				Map<String, String> map = new HashMap<String, String>();
				map.put("ProductGuid", "02f96960-ba3e-4d23-8370-d51f76d00059");// 产品ID(代写、修改)
				map.put("Linkman", member.get("MemberName"));// 联系人
				map.put("LinkPhone", member.get("MemberMoblie"));// 联系电话
				map.put("LawyerGuid", AppContext.instance().getLoginInfo()
						.getMemberGuid());// 代理律师ID
				map.put("LawyerName", AppContext.instance().getLoginInfo()
						.getMemberName());// 代理律师名称
				map.put("Remark", "");// 备注
				map.put("States", "267B421F-24D6-495E-BBE4-779FF924D272");
				map.put("Description", et_name.getText().toString() + desc);
				map.put("QuestionType", "");
				map.put("Layefinish", layefinish);
				// price is set together with the price text in onActivityResult, and edit-mode
				// submit requires that text.
				map.put("TmpPay", price);
				// A null city is sent as an empty string.
				map.put("Local",
						AppContext.instance().getCity() == null ? "" : AppContext
								.instance().getCity());
				Log.i("map", map.toString());
				return map;
			}
		};
		// 将请求加入全局队列中
		mQueue.add(jsonObjectRequest);
	}

	// 评价(第一步)
	private void addSuggestion() {
		showWaitDialog("正在提交");
		StringRequest jsonObjectRequest = new StringRequest(Method.POST,
				URLs.getUrl("http://json.lawapp.example/appjson/Suggestion/add"),
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						hideWaitDialog();
						Map<String, String> m = JSONUtil.getStringMap(response);
						if (m.get("state").toString().equals("0")) {
							// A stored rating overwrites this buyer's saved draft with an empty
							// string, so getLevel does not restore it next time.
							AppContext.instance().setSuggestion(
									member.get("MemberThirdId"), "");
							Map<String, String> datas = JSONUtil
									.getStringMap(m.get("data"));
							String model = datas.get("model");
							Map<String, String> suggestionmodel = JSONUtil
									.getStringMap(model);
							// Kept in a field because addOrder returns it in its own result.
							suggestionid = suggestionmodel
									.get("SuggestionGuid");
							// Without edit mode the activity finishes here with only the rating
							// id; in edit mode finishing waits for addOrder's success.
							if (isXiugai) {
								addOrder();
							} else {
								Intent intent = new Intent();
								intent.putExtra("suggestionid", suggestionid);
								setResult(RESULT_OK, intent);
								finish();
							}
						} else {
							AppContext.showToast(m.get("des") + "");
						}
					}
				}, ApiClient.getErrorListener(this)) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				// Reads the order map, not orderId; init, the order dialog and draft restore
				// always set the two together.
				map.put("OrderGuid", order.get("OrderGuid"));
				map.put("SuggestionContent", et_desc.getText().toString());
				// The score is sent as typed; min and max only shape the hint.
				map.put("SuggestionScore", et_num.getText().toString());
				// levelid indexes ltSuggestion, so the level list from getLevel must have loaded
				// before submit.
				map.put("SuggestionScoreLevel",
						ltSuggestion.get(levelid).get("LevelGuid"));
				map.put("LevelContent", txt_level.getText().toString());
				map.put("LayerGuid", AppContext.instance().getLoginInfo()
						.getMemberGuid());
				map.put("LayerName", AppContext.instance().getLoginInfo()
						.getMemberName());
				Log.d("map", map.toString());
				return map;
			}
		};
		AppContext.getRequestQueue().add(jsonObjectRequest);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results from ChoosePrice, under request code 0x1a, are read.
		if (resultCode == RESULT_OK && requestCode == 0x1a) {
			if (data != null) {// 选择的文书类型及修改价格
				price = data.getStringExtra("price");
				txt_type.setText(data.getStringExtra("type"));
				// Both branches set the same price text; the branch only decides whether desc is
				// replaced. An empty note leaves desc unchanged, so an earlier note is kept.
				if (!StringUtils.isEmpty(data.getStringExtra("desc"))) {
					txt_price.setText(data.getStringExtra("price") + "元");
					if (!StringUtils.isEmpty(data.getStringExtra("desc"))) {
						desc = "  说明：" + data.getStringExtra("desc");
					}
				} else {
					txt_price.setText(data.getStringExtra("price") + "元");
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 选择订单
	 */
	private void orderShow() {
		// The first order is applied before the dialog opens, so cancelling or dismissing leaves
		// order 0 selected. chooseorderid restarts at 0 to match the preselected item.
		txt_order.setText(itemsOrder[0]);
		orderId = ltOrders.get(0).get("OrderGuid");
		order = ltOrders.get(0);
		chooseorderid = 0;
		if (itemsOrder != null && itemsOrder.length > 0) {
			Builder m_altBld = new Builder(SuggestionActivity.this);
			m_altBld.setIcon(R.drawable.type_select_btn_nor);
			m_altBld.setTitle("选择订单");
			m_altBld.setSingleChoiceItems(itemsOrder, 0,
					new DialogInterface.OnClickListener() {
						// Tapping an item only records its index; nothing is applied until
						// confirm.
						public void onClick(DialogInterface dialog, int whichButton) {
							chooseorderid = whichButton;
						}
					});
			m_altBld.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							txt_order.setText(itemsOrder[chooseorderid]);
							orderId = ltOrders.get(chooseorderid)
									.get("OrderGuid");
							order = ltOrders.get(chooseorderid);
						}
					});
			m_altBld.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					});

			AlertDialog m_Alert = m_altBld.create();
			m_Alert.show();
		}
	}

	/**
	 * 选择评分等级
	 */
	private void levelShow() {
		// levelid is kept while the dialog is open, so closing it without a pick leaves the current level.
		if (itemsLevel != null && itemsLevel.length > 0) {
			Builder m_altBld = new Builder(SuggestionActivity.this);
			m_altBld.setIcon(R.drawable.type_select_btn_nor);
			m_altBld.setTitle("等级");
			m_altBld.setItems(itemsLevel,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The pick updates the level text and the score hint from that level's
							// LevelStart and LevelEnd; e.g. 80 and 100 give the hint "80~100".
							levelid = which;
							txt_level.setText(itemsLevel[levelid]);
							min = Integer.parseInt(ltSuggestion.get(levelid)
									.get("LevelStart"));
							max = Integer.parseInt(ltSuggestion.get(levelid)
									.get("LevelEnd"));
							et_num.setHint(min + "~" + max);
						}
					});
			AlertDialog m_Alert = m_altBld.create();
			m_Alert.show();
		}
	}

	/**
	 * 完成时间
	 */
	private void timeShow() {
		if (itemsTimes != null && itemsTimes.length > 0) {
			Builder m_altBld = new Builder(SuggestionActivity.this);
			m_altBld.setIcon(R.drawable.type_select_btn_nor);
			m_altBld.setTitle("完成时间");
			m_altBld.setItems(itemsTimes,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							txt_time.setText(itemsTimes[which]);
							// Each option maps to its own index and every higher one, each
							// followed by a comma: option 1 gives "1,2,3," and option 3 gives
							// "3,".
							if (which == 0) {
								layefinish = "0,1,2,3,";
							} else if (which == 1) {
								layefinish = "1,2,3,";
							} else if (which == 2) {
								layefinish = "2,3,";
							} else if (which == 3) {
								layefinish = "3,";
							}
						}
					});
			AlertDialog m_Alert = m_altBld.create();
			m_Alert.show();
		}
	}

	@Override
	public void onBackPressed() {
		// The draft is saved under the buyer's MemberThirdId as
		// "OrderGuid,desc,score,levelid,levelText". It is saved only when an order is set.
		if (order != null) {
			AppContext.instance().setSuggestion(
					member.get("MemberThirdId"),
					order.get("OrderGuid") + "," + et_desc.getText().toString()
							+ "," + et_num.getText().toString() + "," + levelid
							+ "," + txt_level.getText().toString());
		}
		super.onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Uses the same draft format as onBackPressed, so getLevel restores a draft from
			// either exit.
			if (order != null) {
				AppContext.instance().setSuggestion(
						member.get("MemberThirdId"),
						order.get("OrderGuid") + "," + et_desc.getText().toString()
								+ "," + et_num.getText().toString() + ","
								+ levelid + "," + txt_level.getText().toString());
			}
			break;
		default:
			break;
		}
		// The event is passed on to the base class after the draft is saved.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 加载评价等级
	 */
	private void getLevel() {
		showWaitDialog("正在加载");
		StringRequest jsonObjectRequest = new StringRequest(Method.POST,
				URLs.getUrl("http://json.lawapp.example/appjson/SuggestionLevel/Manage"),
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						hideWaitDialog();
						Map<String, String> m = JSONUtil.getStringMap(response);
						if (m.get("state").toString().equals("0")) {
							Map<String, String> datas = JSONUtil
									.getStringMap(m.get("data"));
							String data = datas.get("rows");
							ltSuggestion = JSONUtil.getStringList(data);
							if (ltSuggestion != null && ltSuggestion.size() > 0) {
								itemsLevel = new CharSequence[ltSuggestion
										.size()];
								for (int i = 0; i < ltSuggestion.size(); i++) {
									itemsLevel[i] = ltSuggestion.get(i).get(
											"LevelContent");
								}
								// Before any draft is read levelid is 0, so the first level and
								// its range show by default.
								txt_level.setText(itemsLevel[levelid]);
								min = Integer.parseInt(ltSuggestion.get(levelid).get("LevelStart"));
								max = Integer.parseInt(ltSuggestion.get(levelid).get("LevelEnd"));
								et_num.setHint(min + "~" + max);
							}

							// 恢复上次未提交的评价
							String string = AppContext.instance().getSuggestion(
									member.get("MemberThirdId"));
							if (!StringUtils.isEmpty(string)) {
								// The draft written on back is read from both ends: order id first,
								// level index and level text last, and the description is all text
								// between the order id and the score, so it may hold commas. The
								// score is not restored.
								String[] suggestiondetail = string.split(",", -1);
								int last = suggestiondetail.length - 1;
								// descEnd is the third comma from the end, the one before the
								// score. For "G1,a,b,85,2,Good", last is 5 and descEnd is the
								// comma before 85. The description becomes "a,b", levelid 2 and
								// the level text "Good".
								int descEnd = string.lastIndexOf(',', string.lastIndexOf(',',
										string.lastIndexOf(',') - 1) - 1);
								// A draft is restored only when its order id matches one of the
								// filtered orders; otherwise the defaults stay.
								if (ltOrders != null && ltOrders.size() > 0) {
									for (int i = 0; i < ltOrders.size(); i++) {
										if (suggestiondetail[0].equals(ltOrders
												.get(i).get("OrderGuid"))) {
											order = ltOrders.get(i);
											orderId = ltOrders.get(i).get(
													"OrderGuid");
											order = ltOrders.get(i);
											et_desc.setText(string.substring(
													suggestiondetail[0].length() + 1, descEnd));
											levelid = Integer
													.parseInt(suggestiondetail[last - 1]);
											// The saved text replaces this level text a few lines
											// below, while the hint comes from the saved index.
											txt_level.setText(itemsLevel[levelid]);
											min = Integer.parseInt(ltSuggestion.get(levelid).get("LevelStart"));
											max = Integer.parseInt(ltSuggestion.get(levelid).get("LevelEnd"));
											et_num.setHint(min + "~" + max);
											txt_level
													.setText(suggestiondetail[last]);
											break;
										}
									}
								}
							}
						} else {
							AppContext.showToast(m.get("des") + "");
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A network error leaves itemsLevel null, so the level dialog does not
						// open.
						hideWaitDialog();
						AppContext.showToast(error.getMessage());
						Log.e("error", String.valueOf(error.getMessage()));
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("page", "1");// 第几页
				// A single request asks for page 1 with up to 111 rows; no further pages are
				// requested.
				map.put("rows", "111");// 每页显示多少条数据
				return map;
			}
		};
		AppContext.getRequestQueue().add(jsonObjectRequest);
	}
}
