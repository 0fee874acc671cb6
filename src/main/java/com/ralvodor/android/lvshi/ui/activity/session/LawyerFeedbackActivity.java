/*
 * Lets a lawyer send feedback about a member: the lawyer picks a problem type from a bottom
 * pop-up, types the feedback text, and taps the title bar's confirm button to post both to the
 * server. The member id comes from the "MemberGuid" intent extra, and the lawyer id is read from
 * shared preferences when sending. The pop-up is built on the first tap and reused after that. Its
 * selection is written into tv_lawyer_feedback, and that text is later sent as the problem type. A
 * response with state 0 closes the screen; any other state shows the server's description if there
 * is one.
 */
package com.ralvodor.android.lvshi.ui.activity.session;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.ralvodor.android.lvshi.ui.view.CommonSingleBottomPopWindow;
import com.ralvodor.android.lvshi.utils.CommonUtil;
import com.ralvodor.android.lvshi.utils.SharedPreferencesUtil;
import com.ralvodor.android.lvshi.utils.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 律师反馈
 */
public class LawyerFeedbackActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the chosen problem type label. It stays empty until a pop-up item is picked, and its
     * text is what the request sends as the problem type.
     */
    private TextView tv_lawyer_feedback;
    private EditText et_lawyer_feedback;
    /**
     * Read once in initView from the intent. It is null if the extra is absent, and it is passed
     * to the request unchanged.
     */
    private String memberGuid;
    /**
     * Created on the first tap on the problem-type row and kept for later taps.
     */
    private CommonSingleBottomPopWindow commBottomPopWindow;
    private ImageView iv_back;
    private TextView tv_title, tv_send;
    private RelativeLayout rl_lawyer_feedback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lawyer_feedback);

        initView();
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_send = findViewById(R.id.tv_send);
        rl_lawyer_feedback = findViewById(R.id.rl_lawyer_feedback);
        tv_lawyer_feedback = findViewById(R.id.tv_lawyer_feedback);
        et_lawyer_feedback = findViewById(R.id.et_lawyer_feedback);

        tv_title.setText(R.string.lawyer_feedback_title);

        memberGuid = getIntent().getStringExtra("MemberGuid");
        // The shared title bar's send view is shown and relabelled as the confirm action for this
        // screen.
        tv_send.setVisibility(View.VISIBLE);
        tv_send.setText("确定");
        iv_back.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        rl_lawyer_feedback.setOnClickListener(this);
        et_lawyer_feedback.addTextChangedListener(new EditChangedListener());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_send:
                // sendLawyerFeedback runs only when CommonUtil.isDoubleClick() returns false, so a
                // tap it reports as a repeat sends nothing.
                if (!CommonUtil.isDoubleClick()) {
                    sendLawyerFeedback();
                }
                break;
            case R.id.rl_lawyer_feedback:
                // The keyboard is hidden before the pop-up opens, so the pop-up is not shown with
                // the keyboard still over it.
                hideSoftKeyboard();
                initCaseSelect();
                break;
            default:
                break;
        }
    }

    private void initCaseSelect() {
        // Only the first call builds the window, its item list and its listener; later calls skip
        // this block and show the same instance.
        if (commBottomPopWindow == null) {
            commBottomPopWindow = new CommonSingleBottomPopWindow(context);
            List<String> caseTypes = new ArrayList<>();
            caseTypes.add("平台跟进(回访)维护");
            caseTypes.add("咨询异常");
            caseTypes.add("投诉用户");
            caseTypes.add("其他");
            commBottomPopWindow.initPopSubTitle("问题类型");
            commBottomPopWindow.initPopItem(caseTypes);
            commBottomPopWindow.setPopListener(new CommonSingleBottomPopWindow.PopWindowListener() {
                @Override
                public void onPopSelected(int position) {
                    // Positions follow the order of caseTypes, so position 2 sets "投诉用户". Any
                    // other position leaves the label as it was, but the window is still
                    // dismissed.
                    switch (position) {
                        case 0:
                            tv_lawyer_feedback.setText("平台跟进(回访)维护");
                            break;
                        case 1:
                            tv_lawyer_feedback.setText("咨询异常");
                            break;
                        case 2:
                            tv_lawyer_feedback.setText("投诉用户");
                            break;
                        case 3:
                            tv_lawyer_feedback.setText("其他");
                            break;
                        default:
                            break;
                    }
                    commBottomPopWindow.dismiss();
                }
            });
        }
        // Each call shows the window anchored to the ll_lawyer_feedback_all view.
        commBottomPopWindow.show(findViewById(R.id.ll_lawyer_feedback_all));
    }

    /**
     * Checks, in order, that a type was chosen, that content is non-empty, and that it is at most
     * 200 characters. It stops at the first failure and shows its message. Only after that does it
     * read the lawyer id and post the request.
     */
    private void sendLawyerFeedback() {
        String problemType = String.valueOf(tv_lawyer_feedback.getText());
        String content = String.valueOf(et_lawyer_feedback.getText());
        if (TextUtils.isEmpty(problemType)) {
            ToastHelper.showShort(getString(R.string.please_select_problem_type_title));
            return;
        }

        if (TextUtils.isEmpty(content)) {
            ToastHelper.showShort(getString(R.string.please_input_lawyer_feedback_title));
            return;
        }
        // Exactly 200 characters pass; 201 is rejected.
        if (content.length() > 200) {
            ToastHelper.showShort(getString(R.string.lawyer_feedback_length_over_range_title));
            return;
        }

        // Falls back to "" when no lawyer_guid is stored. The value is sent without any further
        // check.
        String lawyerGuid = SharedPreferencesUtil.get(context, "lawyer_guid", "");
        // The dialog shown here is hidden in onCustomNext.
        showDialog();
        // The arguments re-read both views rather than using the locals, in the order lawyer id,
        // member id, content, problem type. The call runs on the io scheduler, its result is
        // handled on the main thread, and it is registered through addSubscription.
        addSubscription(RetrofitManager.INSTANCE.getService()
                .feedBackLawyer(lawyerGuid,memberGuid,String.valueOf(et_lawyer_feedback.getText()),String.valueOf(tv_lawyer_feedback.getText()) )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonConsumer<String>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends String> response) {
                        hideDialog();
                        // On state 0 the screen closes. On any other state the description is
                        // shown only when it is non-empty; otherwise nothing is shown and the
                        // screen stays open.
                        if (response.getState() == 0) {
                            ToastHelper.showShort("发送成功");
                            finish();
                        } else if(!TextUtils.isEmpty(response.getDes())) {
                            ToastHelper.showShort(response.getDes());
                        }
                    }
                })
        );
    }

    //edittext监听器
    private class EditChangedListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The toast fires only when a change leaves the text at exactly 200 characters. For
            // example, typing the 200th character shows it, and typing a 201st character does not
            // show it again.
            if (et_lawyer_feedback.getText().length() == 200) {
                ToastHelper.showShort("最多输入200字");
            }
        }
    }
}
