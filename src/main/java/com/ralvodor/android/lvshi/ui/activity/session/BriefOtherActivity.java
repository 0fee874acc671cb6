/*
 * Lets the user type a custom type name of at most 10 characters, with emoji and special
 * characters stripped while typing, and delivers it according to the "where" extra. For
 * "cooperation" and BRIEF, the name goes out on RxBus. It is prefixed with "second" when the
 * cooperationType extra is "shift" and with "CloseBriefActivity" otherwise. For ORDER, a confirm
 * dialog sends the name to addOrderType together with the orderGuid extra. Leaving with unsaved
 * text asks for confirmation first.
 */
package com.ralvodor.android.lvshi.ui.activity.session;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.javabean.CommonModel;
import com.ralvodor.android.lvshi.retrofit.CommonConsumer;
import com.ralvodor.android.lvshi.retrofit.RetrofitManager;
import com.ralvodor.android.lvshi.ui.activity.BaseActivity;
import com.ralvodor.android.lvshi.ui.activity.my.MyOrdersActivity;
import com.ralvodor.android.lvshi.ui.view.dialog.ConfirmDialog;
import com.ralvodor.android.lvshi.utils.RxBus;
import com.ralvodor.android.lvshi.utils.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;

public class BriefOtherActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set only in the ORDER branch of initView and null otherwise.
     */
    private String orderGuid; //添加类型的订单

    private EditText etType;
    /**
     * Read once in initView and switched on again in onClick, so it must be non-null; a null value
     * throws in a String switch.
     */
    private String where;
    private ConfirmDialog dialog;
    /**
     * Created only in the ORDER branch. onClick shows it only in that same branch.
     */
    private ConfirmDialog dialogItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brief_other);
        initView();
    }

    private void initView() {
        RelativeLayout vTitle = findViewById(R.id.app_title);
        TextView tv_send = vTitle.findViewById(R.id.tv_send);
        ImageView ivBack = vTitle.findViewById(R.id.iv_back);
        TextView tv_title = vTitle.findViewById(R.id.tv_title);
        etType = (EditText) findViewById(R.id.etType);

        setProhibitEmoji(etType);
        tv_send.setVisibility(View.VISIBLE);
        tv_send.setText("保存");

        ivBack.setOnClickListener(this);
        tv_send.setOnClickListener(this);

        where = getIntent().getStringExtra("where"); //哪里来的
        // There is no default: an unknown value leaves the title unset and dialogItem null.
        switch (where) {
            case "cooperation":
                tv_title.setText("需求类型");
                break;
            case BriefActivity.BRIEF:
                tv_title.setText(R.string.brief_select);
                break;
            case BriefActivity.ORDER:
                dialogItem = new ConfirmDialog(context, getString(R.string.ensure_add_this_orderType));
                dialogItem.setOkClickListener(new ConfirmDialog.OkClickListener() {
                    @Override
                    public void setOkClickListener() {
                        if (BriefActivity.ORDER.equals(where)) {
                            showDialog();
                            // It sends the trimmed text as it stands when OK is tapped.
                            addSubscription(RetrofitManager
                                    .INSTANCE
                                    .getService()
                                    .addOrderType(orderGuid, etType.getText().toString().trim())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeWith(new CommonConsumer<String>() {
                                        @Override
                                        public void onCustomNext(@NotNull CommonModel<? extends String> t) {
                                            hideDialog();
                                            if (t.getState() == 0) {
                                                ToastHelper.showShort("添加成功");
                                                startActivity(new Intent(context, MyOrdersActivity.class));
                                                // Closes any open BriefActivity through its contains
                                                // check. This page then finishes itself.
                                                RxBus.getDefault().post("CloseBriefActivity");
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
                tv_title.setText(R.string.order_type);
                // Read only here, so orderGuid is set only for ORDER.
                orderGuid = getIntent().getStringExtra("orderGuid");
                break;
        }

        // Shown from onClick only when the field holds non-blank text. An empty field closes at
        // once.
        dialog = new ConfirmDialog(this, "确定要返回吗？\n返回后输入的数据将不保留");
        dialog.setOkClickListener(new ConfirmDialog.OkClickListener() {
            @Override
            public void setOkClickListener() {
                finish();
            }
        });
    }

    /**
     * 设置屏蔽表情
     */
    public void setProhibitEmoji(EditText editText) {
        // Both filters run on every edit. Each always returns a replacement rather than null, so
        // the inserted text is rebuilt from the characters it keeps.
        editText.setFilters(new InputFilter[]{getInputFilterProhibitEmoji(), getInputFilterProhibitSP()});
    }

    public InputFilter getInputFilterProhibitEmoji() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuffer buffer = new StringBuffer();
                for (int i = start; i < end; i++) {
                    char codePoint = source.charAt(i);
                    //只保留非表情字符，遇到表情时跳过下一个字符
                    if (!getIsEmoji(codePoint)) {
                        buffer.append(codePoint);
                    } else {
                        ToastHelper.showShort("不能含有第三方表情");
                        i++;
                    }
                }
                // Spans are copied back only when nothing was removed, because the start..end
                // offsets no longer line up with a shorter buffer.
                if (source instanceof Spanned && buffer.length() == end - start) {
                    SpannableString sp = new SpannableString(buffer);
                    TextUtils.copySpansFrom((Spanned) source, start, end, null, sp, 0);
                    return sp;
                } else {
                    return buffer;
                }
            }
        };
    }

    /**
     * Returns false for 0x0, tab, LF, CR, 0x20–0xD7FF and 0xE000–0xFFFD. It returns true for other
     * control chars below 0x20, for surrogate halves 0xD800–0xDFFF and for 0xFFFE and 0xFFFF.
     */
    public boolean getIsEmoji(char codePoint) {
        if ((codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))) {
            return false;
        }

        return true;
    }

    public InputFilter getInputFilterProhibitSP() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence src, int start,
                                       int end, Spanned dst, int dstart, int dend) {
                // Same rebuild-and-skip logic as the emoji filter, driven by getIsSp.
                StringBuffer buffer = new StringBuffer();
                for (int i = start; i < end; i++) {
                    char codePoint = src.charAt(i);
                    //只保留非特殊字符，遇到特殊字符时跳过下一个字符
                    if (!getIsSp(codePoint)) {
                        buffer.append(codePoint);
                    } else {
                        ToastHelper.showShort("不能含有特殊字符");
                        i++;
                    }
                }
                if (src instanceof Spanned && buffer.length() == end - start) {
                    SpannableString sp = new SpannableString(buffer);
                    TextUtils.copySpansFrom((Spanned) src, start, end, null, sp, 0);
                    return sp;
                } else {
                    return buffer;
                }
            }
        };
    }

    /**
     * Character.getType values up to 10 cover unassigned code points, letters, marks, decimal
     * digits and letter numbers. Example: "案" (OTHER_LETTER, 5) passes, while a space (12) and "!"
     * (24) are rejected.
     */
    public boolean getIsSp(char codePoint) {
        //字符类型大于 10 的（空白、控制、标点、符号等）视为特殊字符
        return Character.getType(codePoint) > 10;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Blank or whitespace-only text counts as nothing to lose, so the page closes
                // without asking.
                if (etType.getText().toString().trim().length() < 1) {
                    finish();
                } else {
                    dialog.show();
                }
                break;
            case R.id.tv_send:

                if (TextUtils.isEmpty(etType.getText().toString().trim())) {
                    ToastHelper.showShort("请输入名称");
                    return;
                }
                // Counts UTF-16 chars, so ten Chinese characters pass and an eleventh is refused.
                if (etType.getText().toString().length() > 10) {
                    ToastHelper.showShort("最多输入10字");
                    return;
                }

                // "cooperation" falls through to BRIEF, so both share the RxBus delivery below.
                switch (where) {
                    case "cooperation":
                    case BriefActivity.BRIEF:

                        String cooperationType = getIntent().getStringExtra("cooperationType");
                        // The "CloseBriefActivity" prefix also closes an open BriefActivity,
                        // because its consumer tests with contains.
                        if (!TextUtils.isEmpty(cooperationType) && cooperationType.equals("shift")) {
                            RxBus.getDefault().post("second" + etType.getText().toString().trim());
                        } else {
                            RxBus.getDefault().post("CloseBriefActivity" + etType.getText().toString().trim());
                        }

                        finish();
                        break;

                    case BriefActivity.ORDER:
                        // Nothing is sent yet. The request goes out only from the dialog's OK
                        // handler set up in initView.
                        dialogItem.show();
                        break;
                }
                break;

        }
    }
}
