/*
 * Drives the call screen using only its own views and a main-thread Handler. An outgoing call arms
 * noResponseTask, while an incoming call waits for a button. Every way out (timeout, refuse,
 * hang-up, back) goes through endCall, which the isEnded flag lets run just once. endCall cancels
 * the timeout and posts finishTask, and onDestroy removes anything still pending.
 */
package com.ralvodor.android.lvshi.huanxin;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.ui.activity.BaseActivity;

/**
 * 视频通话界面。呼出（isComingCall=false）：显示"正在呼叫"，无应答超时或挂断后结束；
 * 呼入（isComingCall=true）：接听后开始计时，拒绝或挂断后结束。
 * extras: username（对方环信 id）、nickname（对方名字，可无）、isComingCall
 */
public class VideoCallActivity extends BaseActivity implements View.OnClickListener {

    /** 呼出无应答的超时 */
    private static final long NO_RESPONSE_TIMEOUT = 60 * 1000;
    /** 结束提示停留的时间 */
    private static final long FINISH_DELAY = 1200;

    private TextView tvCallState;
    private Chronometer chronometer;
    private TextView btnAnswer;
    private TextView btnRefuse;
    private TextView btnHangup;

    /**
     * Created on the main thread during construction, so both runnables run on the UI thread.
     */
    private final Handler handler = new Handler();
    /**
     * Set by the first endCall; later calls return at once, so finishTask is posted only once.
     */
    private boolean isEnded;

    private final Runnable noResponseTask = new Runnable() {
        @Override
        public void run() {
            endCall(R.string.video_call_no_response);
        }
    };

    private final Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for as long as this screen is showing, including while ringing or
        // calling.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_call);

        String username = getIntent().getStringExtra("username");
        String nickname = getIntent().getStringExtra("nickname");
        boolean isComingCall = getIntent().getBooleanExtra("isComingCall", false);

        TextView tvNick = findViewById(R.id.tv_call_nick);
        tvCallState = findViewById(R.id.tv_call_state);
        chronometer = findViewById(R.id.chronometer);
        btnAnswer = findViewById(R.id.btn_answer_call);
        btnRefuse = findViewById(R.id.btn_refuse_call);
        btnHangup = findViewById(R.id.btn_hangup_call);
        btnAnswer.setOnClickListener(this);
        btnRefuse.setOnClickListener(this);
        btnHangup.setOnClickListener(this);

        // Falls back to the username when nickname is null or empty.
        tvNick.setText(TextUtils.isEmpty(nickname) ? username : nickname);
        if (isComingCall) {
            tvCallState.setText(R.string.video_call_incoming);
            btnAnswer.setVisibility(View.VISIBLE);
            btnRefuse.setVisibility(View.VISIBLE);
        } else {
            tvCallState.setText(R.string.video_call_calling);
            btnHangup.setVisibility(View.VISIBLE);
            // Only outgoing calls get a timeout: after 60 000 ms without an end, endCall shows the
            // no-response text.
            handler.postDelayed(noResponseTask, NO_RESPONSE_TIMEOUT);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_answer_call:
                answerCall();
                break;
            case R.id.btn_refuse_call:
            // Refusing and hanging up end the same way, with the same text.
            case R.id.btn_hangup_call:
                endCall(R.string.video_call_ended);
                break;
            default:
                break;
        }
    }

    private void answerCall() {
        btnAnswer.setVisibility(View.GONE);
        btnRefuse.setVisibility(View.GONE);
        btnHangup.setVisibility(View.VISIBLE);
        tvCallState.setText(R.string.video_call_connected);
        // The base is set to the current time so the timer starts from zero.
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.setVisibility(View.VISIBLE);
        chronometer.start();
    }

    /**
     * 结束通话：停止计时，显示结束原因，稍后关闭界面
     */
    private void endCall(int stateRes) {
        if (isEnded) {
            return;
        }
        isEnded = true;
        // Cancels a pending timeout so it cannot fire after a hang-up; removing it when nothing is
        // posted does nothing.
        handler.removeCallbacks(noResponseTask);
        chronometer.stop();
        btnAnswer.setVisibility(View.GONE);
        btnRefuse.setVisibility(View.GONE);
        btnHangup.setVisibility(View.GONE);
        tvCallState.setText(stateRes);
        // The end reason stays visible for 1200 ms, then the screen closes.
        handler.postDelayed(finishTask, FINISH_DELAY);
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen at once. It ends the call and finishes after the delay,
        // and isEnded ignores repeated presses.
        endCall(R.string.video_call_ended);
    }

    @Override
    protected void onDestroy() {
        // Removes every posted runnable, so neither the timeout nor finishTask runs after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        chronometer.stop();
        super.onDestroy();
    }
}
