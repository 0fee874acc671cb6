/*
 * Shows the second-level items of a brief or order-type tree, taken from a list passed in the
 * intent and filtered down to the leaf items under one parent. The "fromWhere" extra decides the
 * title and what a tap does. In brief mode, a tap posts "CloseBriefActivity" plus the item name on
 * RxBus and closes. In order mode, a tap opens a confirm dialog; its OK button sends an
 * addOrderType request, and on success opens the orders screen and posts "CloseBriefActivity".
 * Every open instance listens on RxBus and finishes on any message containing that prefix. The
 * "其他" item instead opens BriefOtherActivity.
 */
package com.ralvodor.android.lvshi.ui.activity.session;

import android.content.Context;
import android.content.Intent;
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
import com.ralvodor.android.lvshi.utils.RxBus;
import com.ralvodor.android.lvshi.utils.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class BriefStep2Activity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * ORDER and BRIEF are the two values of the "fromWhere" extra that the switches in initView
     * and onItemClick act on.
     */
    public static final String ORDER = "order";
    public static final String BRIEF = "brief";
    public static final String PARENT_GUID = "ParentGuid";
    public static final String BEAN_LIST = "BeanList";
    /**
     * Private key, so callers set the mode through start().
     */
    private static final String FROM_WHERE = "fromWhere";
    private ListView lvBrief2;
    private List<CaseTitlesBean> briefList;
    private BriefAdapter adapter;
    private ConfirmDialog dialog;
    /**
     * Set on every item tap and read later by the dialog's OK callback, so the request always uses
     * the most recently tapped item.
     */
    private String dictName;
    /**
     * Only filled in order mode, from the "orderGuid" extra that start() writes.
     */
    private String orderGuid;
    //标志来至哪里的 订单 还是 简要
    private String fromWhere;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brief_step2);
        // Must run before initView, which switches on fromWhere; a missing extra leaves it null,
        // and a string switch on null throws NullPointerException.
        fromWhere();
        // initView has to come first because initData uses the lvBrief2 view it finds.
        initView();
        initData();
        initRxBus();
    }

    private void initRxBus() {
        // The contains check matches both the bare "CloseBriefActivity" posted after an order type
        // is added and the "CloseBriefActivity"+name posted in brief mode, so every listening
        // instance of this screen finishes on either one.
        RxBus.getDefault().toDefaultFlowable(String.class, new Consumer<String>() {
            @Override
            public void accept(String aBoolean) throws Exception {
                if (aBoolean.contains("CloseBriefActivity")) {
                    finish();
                }
            }

        });
    }

    /**
     * The list is cast to Serializable, so callers must pass a serializable list implementation
     * such as ArrayList, or the cast throws ClassCastException.
     */
    public static void start(Context context, String fromWhere, String parentGuid,
                             List<CaseTitlesBean> beanList, String orderGuid) {
        Intent intent = new Intent();
        intent.setClass(context, BriefStep2Activity.class);
        intent.putExtra(FROM_WHERE, fromWhere);
        intent.putExtra(PARENT_GUID, parentGuid);
        intent.putExtra(BEAN_LIST, (Serializable) beanList);
        intent.putExtra("orderGuid", orderGuid);
        context.startActivity(intent);
    }

    private void fromWhere() {
        fromWhere = getIntent().getStringExtra(FROM_WHERE);
    }

    private void initData() {
        briefList = new ArrayList<>();
        adapter = new BriefAdapter(context, briefList);
        lvBrief2.setAdapter(adapter);
        lvBrief2.setOnItemClickListener(this);
        Intent intent = getIntent();
        String parentGuid = intent.getStringExtra(PARENT_GUID);
        // The literal "BeanList" is the same key as BEAN_LIST, which start() writes.
        List<CaseTitlesBean> beanList = (List<CaseTitlesBean>) intent.getSerializableExtra("BeanList");
        // Keeps only beans with isLeaf 2 whose parent guid equals parentGuid. For example, with
        // A(isLeaf 2, parent P), B(isLeaf 1, parent P), C(isLeaf 2, parent Q) and parentGuid P,
        // only A is shown. parentGuid must be non-null whenever the list has a leaf item.
        for (CaseTitlesBean bean : beanList) {
            if (bean.getIsLeaf() == 2) {
                if (parentGuid.equals(bean.getDictParentGuid()))
                    briefList.add(bean);
            }
        }
        // The adapter holds the same briefList object, so one notify after filling is enough.
        adapter.notifyDataSetChanged();


    }

    private void initView() {
        RelativeLayout app_title = findViewById(R.id.app_title);
        ImageView iv_back = app_title.findViewById(R.id.iv_back);
        TextView tv_title = app_title.findViewById(R.id.tv_title);
        lvBrief2 = findViewById(R.id.lvBrief2);
        iv_back.setOnClickListener(this);
        // Any value other than BRIEF or ORDER leaves the title unset and dialog null.
        switch (fromWhere) {
            case BRIEF:
                tv_title.setText(R.string.brief_select);
                break;
            case ORDER:
                tv_title.setText(R.string.order_type);
                // The dialog is built only in order mode, which is the only branch of onItemClick
                // that shows it.
                dialog = new ConfirmDialog(context, getString(R.string.ensure_add_this_orderType));
                dialog.setOkClickListener(new ConfirmDialog.OkClickListener() {
                    @Override
                    public void setOkClickListener() {
                        if (ORDER.equals(fromWhere)) {
                            showDialog();
                            // The request runs on the io scheduler, and its result comes back on
                            // the main thread, so the toast and startActivity run on the UI
                            // thread.
                            addSubscription(RetrofitManager.INSTANCE.getService().addOrderType
                                    (orderGuid, dictName)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeWith(new CommonConsumer<String>() {
                                        @Override
                                        public void onCustomNext(@NotNull CommonModel<? extends String> response) {
                                            hideDialog();
                                            // A state of 0 means success. Otherwise the server's
                                            // description is shown, and only if it is non-empty.
                                            if (response.getState() != 0) {
                                                if (!TextUtils.isEmpty(response.getDes()))
                                                    ToastHelper.showShort(response.getDes());
                                            } else {
                                                ToastHelper.showShort("添加成功");
                                                startActivity(new Intent(context, MyOrdersActivity.class));
                                                // This reaches this activity's own subscriber too,
                                                // so it closes along with every other listener.
                                                RxBus.getDefault().post("CloseBriefActivity");
                                            }
                                        }
                                    }));
                        }
                    }
                });
                // Read during onCreate, well before any tap can trigger the dialog callback that
                // uses it.
                orderGuid = getIntent().getStringExtra("orderGuid");
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stored before the switch so the dialog callback sees the tapped name.
        dictName = adapter.getItem(position).getDictName();
        switch (fromWhere) {
            case BRIEF:
                // "其他" opens the free-entry screen, passing the mode under "where"; this screen
                // stays open.
                if ("其他".equals(dictName)) {
                    Intent intent = new Intent(context, BriefOtherActivity.class);
                    intent.putExtra("where", BRIEF);
                    startActivity(intent);
                } else {
                    // The chosen name travels after the fixed prefix; this instance also receives
                    // it and finishes.
                    RxBus.getDefault().post("CloseBriefActivity" + dictName);
                    finish();
                }
                break;
            case ORDER:
                if ("其他".equals(dictName)) {
                    Intent intent = new Intent(context, BriefOtherActivity.class);
                    intent.putExtra("where", ORDER);
                    intent.putExtra("orderGuid", orderGuid);
                    startActivity(intent);
                } else {
                    // The request is only sent from the dialog's OK button.
                    dialog.show();
                }
                break;
        }
    }


    /**
     * Only delegates to the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
