/*
 * Shows a list of leaf case titles fetched from the server and lets the user pick one, either to
 * attach it as an order type (ORDER) or to return it as a brief selection (BRIEF). onCreate reads
 * the fromWhere and orderGuid extras, binds the views, sets up the title and list for the mode,
 * and then subscribes to RxBus. The fetched entries are all kept in dataList, but only entries
 * with isLeaf 1 go into briefList, which backs the adapter. Tapping an entry does one of three
 * things: it confirms the entry directly, opens BriefOtherActivity for free text, or passes
 * dataList to BriefStep2Activity for a deeper level. Any RxBus String containing
 * "CloseBriefActivity" ends the page.
 */
package com.ralvodor.android.lvshi.ui.activity.session;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.adapter.BriefAdapter;
import com.ralvodor.android.lvshi.javabean.CaseTitlesBean;
import com.ralvodor.android.lvshi.javabean.CommonModel;
import com.ralvodor.android.lvshi.retrofit.CommonConsumer;
import com.ralvodor.android.lvshi.retrofit.RetrofitManager;
import com.ralvodor.android.lvshi.ui.activity.BaseActivity;
import com.ralvodor.android.lvshi.ui.activity.my.MyOrdersActivity;
import com.ralvodor.android.lvshi.ui.view.dialog.ConfirmDialog;
import com.ralvodor.android.lvshi.utils.CommonUtil;
import com.ralvodor.android.lvshi.utils.RxBus;
import com.ralvodor.android.lvshi.utils.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class BriefActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * BRIEF and ORDER are the only fromWhere values that initData and onItemClick handle. Neither
     * switch has a default, so any other value leaves taps inert, and a null value throws in a
     * String switch.
     */
    public static final String BRIEF = "brief";
    public static final String ORDER = "order";
    /**
     * FROM_WHERE and ORDER_GUID equal the literal keys that start writes, which lets fromWhere()
     * read back what start stored.
     */
    private static final String FROM_WHERE = "fromWhere";
    public static final String ORDER_GUID = "orderGuid";

    private String fromWhere;
    /**
     * Used only in ORDER mode: it is sent with addOrderType and forwarded to BriefStep2Activity
     * and BriefOtherActivity.
     */
    private String orderGuid; //添加类型的订单

    private ListView lvBrief;
    private TextView tv_title;

    private BriefAdapter adapter;

    /**
     * 接口请求到的全部数据
     */
    private List<CaseTitlesBean> dataList;

    /**
     * 展示到页面的数据
     */
    List<CaseTitlesBean> briefList;

    private ConfirmDialog dialog;
    /**
     * Name of the entry picked in ORDER mode. onItemClick sets it just before showing dialog, and
     * the dialog's OK handler sends it.
     */
    private String dictType;
    private RelativeLayout rl_add_order_type;
    private ImageView iv_close_add_type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brief);

        // Order matters: initData switches on fromWhere and writes to tv_title, rl_add_order_type
        // and lvBrief, so both calls must run before it.
        fromWhere();
        initView();
        initData();
        initRxBus();

    }

    private void initRxBus() {
        // The check uses contains rather than equals, so a bare "CloseBriefActivity" and one
        // followed by a name (as posted by onItemClick and BriefOtherActivity) both close the
        // page.
        Consumer<String> usedConsumer = new Consumer<String>() {
            @Override
            public void accept(String str) throws Exception {
                //关闭页面
                if (str.contains("CloseBriefActivity")) {
                    finish();
                }
            }
        };
        //注册监听
        addRxBusSubscribe(String.class, usedConsumer);
    }

    /**
     * 启动页面
     */
    public static void start(Context mContext, String fromWhere, String orderGuid) {
        Intent intent = new Intent();
        intent.setClass(mContext, BriefActivity.class);
        intent.putExtra("fromWhere", fromWhere);
        intent.putExtra("orderGuid", orderGuid);
        mContext.startActivity(intent);
    }

    private void fromWhere() {
        Intent intent = getIntent();
        fromWhere = intent.getStringExtra(FROM_WHERE);
        orderGuid = intent.getStringExtra(ORDER_GUID);
    }

    private void initData() {
        // The confirm dialog and the add-type banner exist only in ORDER mode. BRIEF mode sets
        // only the title.
        switch (fromWhere) {
            case ORDER:

                dialog = new ConfirmDialog(context, getString(R.string.ensure_add_this_orderType));
                dialog.setOkClickListener(new ConfirmDialog.OkClickListener() {
                    @Override
                    public void setOkClickListener() {
                        if (ORDER.equals(fromWhere)) {
                            showDialog();
                            // On success (state 0) it opens MyOrdersActivity and closes this page.
                            // Otherwise it shows the server's des text, if any, and stays open.
                            addSubscription(RetrofitManager
                                    .INSTANCE
                                    .getService()
                                    .addOrderType(orderGuid, dictType)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeWith(new CommonConsumer<String>() {
                                        @Override
                                        public void onCustomNext(@NotNull CommonModel<? extends String> t) {
                                            hideDialog();
                                            if (t.getState() == 0) {
                                                ToastHelper.showShort("添加成功");
                                                startActivity(new Intent(context, MyOrdersActivity.class));
                                                finish();
                                            } else {
                                                if (!TextUtils.isEmpty(t.getDes()))
                                                    ToastHelper.showShort(t.getDes());
                                            }
                                        }
                                    }));
                        }
                    }
                });
                tv_title.setText(getString(R.string.order_type));

                //如果用户点击 关闭就隐藏
                SharedPreferences preferences = getSharedPreferences("closeAddTypeTitle", MODE_PRIVATE);
                // Only the close button in onClick writes true here. The banner therefore shows
                // until it is dismissed once and then stays hidden on every later ORDER visit.
                boolean close = preferences.getBoolean("close", false);
                if (!close)
                    rl_add_order_type.setVisibility(View.VISIBLE);
                else
                    rl_add_order_type.setVisibility(View.GONE);
                break;
            case BRIEF:
                tv_title.setText(R.string.brief_select);
                break;

        }

        // The adapter holds the briefList reference itself, so entries that getBriefInfo adds
        // later appear after notifyDataSetChanged without rebinding.
        dataList = new ArrayList<>();
        briefList = new ArrayList<>();
        adapter = new BriefAdapter(context, briefList);
        lvBrief.setAdapter(adapter);
        lvBrief.setOnItemClickListener(this);

        getBriefInfo();
    }

    /**
     * 获取案由列表
     */
    private void getBriefInfo() {
        // When offline, it shows a toast and returns. The list stays empty and nothing retries.
        if (!CommonUtil.isNetworkConnected(context)) {
            ToastHelper.showShort(getString(R.string.network_not_available_title));
            return;
        }
        addSubscription(RetrofitManager
                .INSTANCE
                .getService()
                .getCaseTitles()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonConsumer<List<CaseTitlesBean>>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends List<CaseTitlesBean>> t) {
                        // A non-zero state or empty data leaves dataList as it was, but the leaf
                        // filter below still runs over it.
                        if (t.getState() == 0) {
                            List<CaseTitlesBean> list = t.getData();
                            if (list != null && list.size() > 0) {
                                dataList.addAll(list);
                            }
                        }

                        //只展示 isLeaf 为 1 的条目
                        for (CaseTitlesBean bean : dataList) {
                            // Parent entries stay in dataList, because getOnly1Item checks against
                            // every entry and BriefStep2Activity receives the whole list.
                            if (bean.getIsLeaf() == 1) {
                                briefList.add(bean);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }));
    }

    private void initView() {
        RelativeLayout vTitle = findViewById(R.id.app_title);
        ImageView ivBack = vTitle.findViewById(R.id.iv_back);
        rl_add_order_type = findViewById(R.id.rl_add_order_type);
        iv_close_add_type = findViewById(R.id.iv_close_add_type);
        tv_title = vTitle.findViewById(R.id.tv_title);
        lvBrief = (ListView) findViewById(R.id.lvBrief);

        iv_close_add_type.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_close_add_type:
                // This writes the flag that initData reads. apply saves it in the background, and
                // the banner is hidden at once.
                SharedPreferences.Editor editor = getSharedPreferences("closeAddTypeTitle", MODE_PRIVATE).edit();
                editor.putBoolean("close", true);
                editor.apply();
                rl_add_order_type.setVisibility(View.GONE);

                break;
        }
    }

    /**
     * 进入详细的诉讼项目分类界面
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CaseTitlesBean item = adapter.getItem(position);
        String dictGuid = item.getDictGuid();
        // In both modes, the entry named 其他 opens free-text input. An entry that no other entry
        // names as its parent is taken directly, and any other entry opens BriefStep2Activity with
        // the full dataList.
        switch (fromWhere) {
            case ORDER:
                if ("其他".equals(item.getDictName())) {
                    startActivity(new Intent(context, BriefOtherActivity.class).putExtra("where", "order").putExtra("orderGuid", orderGuid));
                } else if (getOnly1Item(item)) {
                    // dictType must be set before show, because the OK handler reads it when it is
                    // tapped.
                    dictType = item.getDictName();
                    dialog.show();
                } else {
                    BriefStep2Activity.start(context, ORDER, dictGuid, dataList, orderGuid);
                }
                break;
            case BRIEF:
                if ("其他".equals(item.getDictName())) {
                    startActivity(new Intent(context, BriefOtherActivity.class).putExtra("where", "brief"));
                } else if (getOnly1Item(item)) {
                    // The posted string is the prefix followed by the chosen name. This activity's
                    // own consumer matches the prefix and finishes.
                    RxBus.getDefault().post("CloseBriefActivity" + item.getDictName());
                } else {
                    BriefStep2Activity.start(context, BRIEF, dictGuid, dataList, null);
                }
                break;
        }

    }

    /**
     * 遍历数据 判断这个条目是否在列表中存在作为父子关系
     * 如果在列表存在那么就要跳转下级界面
     * 否则直接选用
     *
     * @param item 待判断的条目
     * @return true 不是任何条目的父级，可直接选用；false 需要进入下级列表界面
     */
    private boolean getOnly1Item(CaseTitlesBean item) {

        //收集所有条目的父级 guid
        List<String> arr = new ArrayList<>();
        // It collects every entry's parent guid and then looks for the item's guid among them.
        // Example: dataList holds A and B, and B's parent is A. A's guid appears as a parent, so A
        // returns false and leads to step 2, while B returns true.
        for (CaseTitlesBean bean : dataList) {
            arr.add(bean.getDictParentGuid());
        }

        return arr.indexOf(item.getDictGuid()) == -1;
    }

}
