/*
 * Turns an incoming-call broadcast into an incoming video-call screen, using the caller's member
 * name when the server knows it. onReceive stores the context and caller id in fields, stops if
 * the chat client has never logged in, and then starts an asynchronous lookup. The lookup's
 * callback later reads the stored caller id and starts VideoCallActivity.
 */
package com.ralvodor.android.lvshi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.hyphenate.chat.EMClient;
import com.ralvodor.android.lvshi.huanxin.VideoCallActivity;
import com.ralvodor.android.lvshi.javabean.CommonModel;
import com.ralvodor.android.lvshi.javabean.SessionData;
import com.ralvodor.android.lvshi.retrofit.CommonConsumer;
import com.ralvodor.android.lvshi.retrofit.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CallReceiver extends BroadcastReceiver {

    private Context context;
    private String from;

    /**
     * Delegates to the chat client's "logged in before" check; onReceive uses it to skip both the
     * network request and the screen.
     */
    public boolean isLogined() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Kept in a field, though the callback uses the context passed into fetchNickname.
        this.context = context;

        if (!isLogined()) {
            return;
        }
        // The caller id is read from the "from" extra and kept in a field, because the callback
        // below reads the field, not the ids parameter.
        from = intent.getStringExtra("from");
        fetchNickname(context, from);
    }

    private void fetchNickname(final Context context, String ids) {
        // The request runs on the io scheduler and the callback on the main thread. Each start
        // adds FLAG_ACTIVITY_NEW_TASK because a receiver's context is not an Activity. Example:
        // state 0 with two records opens the screen twice; state 0 with an empty list opens it
        // once through the check below.
        RetrofitManager.INSTANCE.getService()
                .fetchSessionData(ids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonConsumer<List<SessionData>>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends List<SessionData>> data) {
                        // State 0 with a non-empty list opens the screen per record; any other
                        // result opens the screen once with no nickname extra.
                        if (data.getState() == 0) {
                            List<SessionData> sessionDatas = data.getData();
                            if (sessionDatas != null && sessionDatas.size() > 0) {
                                for (SessionData datum : sessionDatas) {
                                    // A record with an empty or null member name still opens the
                                    // screen, only without the nickname extra.
                                    if (!TextUtils.isEmpty(datum.getMemberName())) {
                                        context.startActivity(new Intent(context, VideoCallActivity.class)
                                                .putExtra("username", from)
                                                .putExtra("isComingCall", true)
                                                .putExtra("nickname", datum.getMemberName())
                                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                    } else {
                                        context.startActivity(new Intent(context, VideoCallActivity.class)
                                                .putExtra("username", from)
                                                .putExtra("isComingCall", true)
                                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                    }
                                }
                            }
                        }
                        List<SessionData> records = data.getData();
                        if (data.getState() != 0 || records == null || records.isEmpty()) {
                            context.startActivity(new Intent(context, VideoCallActivity.class)
                                    .putExtra("username", from)
                                    .putExtra("isComingCall", true)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                    }
                });

    }

}
