/*
 * Shows the lawyer's deposit balance, the amount still to be paid, and a list of deposit records.
 * initView wires the list adapter and turns the last four characters of the footer text into a
 * link to IncomeDescriptionActivity. onResume fetches the data from the service and updates the
 * list and both amounts together in one response.
 */
package com.ralvodor.android.lvshi.ui.activity.my.income;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.adapter.DepositAdapter;
import com.ralvodor.android.lvshi.javabean.CommonModel;
import com.ralvodor.android.lvshi.javabean.DepositListBean;
import com.ralvodor.android.lvshi.javabean.Dl;
import com.ralvodor.android.lvshi.retrofit.CommonConsumer;
import com.ralvodor.android.lvshi.retrofit.RetrofitManager;
import com.ralvodor.android.lvshi.ui.activity.BaseActivity;
import com.ralvodor.android.lvshi.ui.view.ListViewForScrollView;
import com.ralvodor.android.lvshi.utils.CommonUtil;
import com.ralvodor.android.lvshi.utils.SharedPreferencesUtil;
import com.ralvodor.android.lvshi.utils.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DepositActivity extends BaseActivity implements View.OnClickListener {
    //保证金记录
    private ListViewForScrollView lv_content;
    //底部文本
    private TextView tv_footer;
    private DepositAdapter adapter;
    private List<Dl> list = new ArrayList<>();
    //保证金余额 保证金待补
    private TextView tv_balance,tv_deposit_position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit);
        initView();
    }

    private void initView() {
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        lv_content = (ListViewForScrollView) findViewById(R.id.lv_content);
        tv_footer = (TextView) findViewById(R.id.tv_footer);
        tv_balance= (TextView) findViewById(R.id.tv_balance);
        tv_deposit_position= (TextView) findViewById(R.id.tv_deposit_position);
        tv_title.setText("保证金记录");
        iv_back.setOnClickListener(this);
        // Both spans cover the last four characters of the footer text taken from the layout, so
        // that text needs at least four characters.
        SpannableString spannableString = new SpannableString(tv_footer.getText().toString());
        // Tapping the linked characters opens the description page.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(context, IncomeDescriptionActivity.class));
            }
        }, tv_footer.getText().toString().length() - 4, tv_footer.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod passes touches to the ClickableSpan; without it the linked text does
        // not react.
        tv_footer.setMovementMethod(LinkMovementMethod.getInstance());
        // This span draws the linked characters in the app's color resource and turns off the
        // underline that a ClickableSpan would otherwise draw.
        spannableString.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.whole_situation_00c8b4));
                ds.setUnderlineText(false);
            }
        }, tv_footer.getText().toString().length() - 4, tv_footer.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The spanned copy replaces the plain text, so both spans take effect.
        tv_footer.setText(spannableString);
        adapter = new DepositAdapter(context, list);
        lv_content.setAdapter(adapter);

    }

    @Override
    protected void onResume() {
        // Loading on every resume, rather than once in onCreate, refreshes the amounts when the
        // user returns from another screen, such as the description page this one opens.
        super.onResume();
        if (!CommonUtil.isNetworkConnected(context)) {
            ToastHelper.showShort(getString(R.string.network_not_available_title));
            return;
        }
        // The id is sent as stored, even when it is empty.
        String lawyerGuid = SharedPreferencesUtil.get(this, "lawyer_guid", "");
        CommonConsumer<DepositListBean> consumer = new CommonConsumer<DepositListBean>() {
            @Override
            public void onCustomNext(@NotNull CommonModel<? extends DepositListBean> commonData) {
                if (commonData.getState() == 0) {
                    DepositListBean data = commonData.getData();
                    if (data != null) {
                        List<Dl> dls = data.getDls();
                        // The list is cleared and refilled in place. A missing or empty record
                        // list therefore leaves the adapter empty while the amounts still update.
                        list.clear();
                        if(dls!=null&&dls.size()>0)
                             list.addAll(dls);
                        adapter.notifyDataSetChanged();
                        // Both amounts are shown with two decimals: 12.5 appears as 12.50 and 0 as
                        // 0.00.
                        DecimalFormat df = new DecimalFormat("0.00");
                        String format1 = df.format(data.getDeposit());
                        tv_balance.setText(format1);
                        String format2 = df.format(data.getDepositNeedPay());
                        tv_deposit_position.setText(format2);
                    }

                } else if (!TextUtils.isEmpty(commonData.getDes())) {
                    ToastHelper.showShort(commonData.getDes());
                }
            }
        };

        addSubscription(RetrofitManager.INSTANCE.getService().getDepositList(lawyerGuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(consumer));
    }

    @Override
    public void onClick(View view) {
        // Only the back arrow is registered with this listener; it closes the screen.
        if(view.getId() == R.id.iv_back) {
            finish();
        }
    }
}
