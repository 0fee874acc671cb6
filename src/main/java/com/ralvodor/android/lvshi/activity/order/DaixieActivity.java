/*
 * Collects a document-writing order for the member passed in the launching intent: a name, a
 * completion time chosen from a dialog, and a document type and price picked through ChoosePrice.
 * Submitting checks that name, type and price are filled in, then posts the order with addOrder.
 * On success it returns the new order's guid and the chosen type to the caller. State moves
 * between steps through fields: onActivityResult fills price and desc, timeShow fills layefinish,
 * and getParams reads them all when the request is built.
 */
package com.ralvodor.android.lvshi.activity.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ralvodor.android.lvshi.AppContext;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.activity.BaseActivity;
import com.ralvodor.android.lvshi.api.ApiClient;
import com.ralvodor.android.lvshi.bean.URLs;
import com.ralvodor.android.lvshi.util.JSONUtil;
import com.ralvodor.android.lvshi.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class DaixieActivity extends BaseActivity {

    private LinearLayout ll_time, ll_type;
    private TextView txt_time, txt_type, txt_price;
    /**
     * Must be present in the launching intent; getParams reads MemberName and MemberMoblie from it
     * without a null check.
     */
    private Map<String, String> member;
    private EditText et_name;
    /**
     * The raw price string from ChoosePrice, sent as both OrderNeedPay and TmpPay; txt_price shows
     * it with the 元 suffix.
     */
    private String price;
    /**
     * A comma-terminated list of completion indexes sent as Layefinish. The default matches the
     * last dialog choice.
     */
    private String layefinish = "3,";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_daixie;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        txt_time = (TextView) findViewById(R.id.txt_time);
        ll_time = (LinearLayout) findViewById(R.id.ll_time);
        member = (Map<String, String>) getIntent().getSerializableExtra("member");
        txt_type = (TextView) findViewById(R.id.txt_type);
        et_name = (EditText) findViewById(R.id.et_name);
        ll_type = (LinearLayout) findViewById(R.id.ll_type);
        txt_price = (TextView) findViewById(R.id.txt_price);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        ll_time.setOnClickListener(this);
        ll_type.setOnClickListener(this);
    }

    /**
     * Reset to 0 when the dialog opens and overwritten by the choice; nothing else reads it.
     */
    private int levelid = 0;
    private CharSequence[] itemsTimes = {"今天", "1天", "2天", "3天"};

    @Override
    public void onClick(final View v) {
        // These are separate if checks rather than an else chain, but a view has one id, so only
        // one branch runs per click.
        if (v.getId() == R.id.ll_time) {
            timeShow();
        }
        if (v.getId() == R.id.btn_submit) {
            // The checks run in order and only the first empty field is reported. Price is checked
            // through the shown text, which is only filled in by a ChoosePrice result.
            if (StringUtils.isEmpty(et_name.getText().toString().trim())) {
                AppContext.showToast("请输入名称");
            } else if (StringUtils.isEmpty(txt_type.getText().toString().trim())) {
                AppContext.showToast("请选择文书类型");
            } else if (StringUtils.isEmpty(txt_price.getText().toString().trim())) {
                AppContext.showToast("请设置价格");
            } else {
                addOrder();
            }
        }
        if (v.getId() == R.id.ll_type) {
            Intent intent = new Intent(this, ChoosePrice.class);
            // Request code 26 is what onActivityResult matches to read the chosen type and price.
            startActivityForResult(intent, 26);
        }
    }

    private void timeShow() {
        levelid = 0;
        if (itemsTimes != null && itemsTimes.length > 0) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            builder.setIcon(R.drawable.type_select_btn_nor);
            builder.setTitle("完成时间");
            builder.setItems(itemsTimes, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    // Each choice k builds the list from k up to 3. For example, picking "2天"
                    // (index 2) gives "2,3,", and "今天" (index 0) gives "0,1,2,3,".
                    levelid = which;
                    txt_time.setText(itemsTimes[levelid]);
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
            android.app.AlertDialog show = builder.create();
            show.show();
        }
    }

    private String desc = "";

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (resultCode == RESULT_OK && requestCode == 26) {
            if (data != null) {
                price = data.getStringExtra("price");
                txt_type.setText(data.getStringExtra("type"));
                // The displayed price text is the same on both paths. The only difference is that
                // desc is replaced when a non-empty one came back; otherwise desc keeps its
                // earlier value, which starts as "".
                if (!StringUtils.isEmpty(data.getStringExtra("desc"))) {
                    txt_price.setText(new StringBuilder(String.valueOf(data.getStringExtra("price"))).append("元").toString());
                    if (!StringUtils.isEmpty(data.getStringExtra("desc"))) {
                        // The leading spaces and label let desc be appended straight after the
                        // name in Description.
                        desc = "  说明：" + data.getStringExtra("desc");
                    }
                } else {
                    txt_price.setText(new StringBuilder(String.valueOf(data.getStringExtra("price"))).append("元").toString());
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void addOrder() {
        showWaitDialog(R.string.progress_submit);
        RequestQueue requestQueue = AppContext.getRequestQueue();
        StringRequest jsonObjectRequest = new StringRequest(
                                                                      StringRequest.Method.POST,
                                                                      URLs.getUrl("http://json.lawapp.example/appjson/order/add"),
                                                                      new Response.Listener<String>() {

                                                                          @Override
                                                                          public void onResponse(final String response) {
                                                                              Log.d("response--->>", response);
                                                                              hideWaitDialog();
                                                                              Map<String, String> map = JSONUtil.getStringMap(response);
                                                                              // On success the response's data field is parsed
                                                                              // again and then its model field, to reach
                                                                              // OrderGuid. These nested fields must be present for
                                                                              // the result to be built.
                                                                              if (map.get("state").toString().equals("0")) {
                                                                                  AppContext.showToast(new StringBuilder(String.valueOf(map.get("des")))
                                                                                          .toString());
                                                                                  map = JSONUtil.getStringMap(map.get("data"));
                                                                                  map = JSONUtil.getStringMap(map.get("model"));
                                                                                  Intent intent = new Intent();
                                                                                  intent.putExtra("orderid", map.get("OrderGuid"));
                                                                                  // The caller receives the type text as yuanyin,
                                                                                  // alongside the new order id.
                                                                                  intent.putExtra("yuanyin", txt_type.getText().toString());
                                                                                  setResult(RESULT_OK, intent);
                                                                                  finish();
                                                                              } else {
                                                                                  AppContext.showToast(new StringBuilder(String.valueOf(map.get("des")))
                                                                                          .toString());
                                                                              }
                                                                          }
                                                                      },
                                                                      ApiClient.getErrorListener(this)) {

                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("ProductGuid", "02f96960-ba3e-4d23-8370-d51f76d00059");
                        map.put("Linkman", member.get("MemberName"));
                        map.put("LinkPhone", member.get("MemberMoblie"));
                        map.put("LawyerGuid", AppContext.instance().getLoginInfo().getMemberGuid());
                        map.put("LawyerName", AppContext.instance().getLoginInfo().getMemberName());
                        map.put("Remark", "");
                        map.put("States", "267B421F-24D6-495E-BBE4-779FF924D272");
                        // For example, the name "合同" with desc "  说明：急" gives "合同  说明：急"; with no
                        // desc it is just the name.
                        map.put("Description", new StringBuilder(String.valueOf(et_name.getText().toString())).append(desc).toString());
                        map.put("OrderNeedPay", price);
                        map.put("Layefinish", layefinish);
                        map.put("TmpPay", price);
                        // A null city is sent as an empty string, so the parameter is always
                        // present.
                        map.put("Local", AppContext.instance().getCity() == null ? "" : AppContext.instance().getCity());
                        Log.i("map", map.toString());
                        return map;
                    }
                };
        requestQueue.add(jsonObjectRequest);
    }
}
