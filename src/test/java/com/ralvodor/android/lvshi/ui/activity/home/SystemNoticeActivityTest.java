/*
 * Checks the system notices list: which notices are shown, their order and date format, and that
 * tapping one opens its page in WebViewActivity.
 */
package com.ralvodor.android.lvshi.ui.activity.home;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.TestRun;
import com.ralvodor.android.lvshi.ui.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.ralvodor.android.lvshi.ui.activity.home.MessageTests.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SystemNoticeActivityTest {

    @Test
    public void shownNoticesListNewestFirstAndOneOpensItsPage() {
        TestRun.logIn();
        MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        centre.findViewById(R.id.rl_system_notice).performClick();
        SystemNoticeActivity notices = next(centre, SystemNoticeActivity.class);
        RecyclerView list = notices.findViewById(R.id.rv_notice);
        // The wait needs the first row's notice view to be bound, not only a row to exist.
        TestRun.idleUntil(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.tvNotice) != null);

        // 隐藏的和已删除的公告不显示
        assertEquals(2, list.getAdapter().getItemCount());
        // Child 0 is the newest notice, so the newest-first order shows here.
        assertEquals("端午节期间客服工作时间调整通知", ((TextView) list.getChildAt(0).findViewById(R.id.tvNotice)).getText().toString());
        // The time is shown as year/month/day with slashes.
        assertEquals("2018/06/15", ((TextView) list.getChildAt(0).findViewById(R.id.tvTime)).getText().toString());

        // The tap opens WebViewActivity with the notice's title, and the web view loads the page
        // whose path ends in that notice's id, N0002.
        list.getChildAt(0).performClick();
        WebViewActivity page = next(notices, WebViewActivity.class);
        assertEquals("端午节期间客服工作时间调整通知", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("http://mob.legalapp.example/notice/N0002", shadowOf((WebView) page.findViewById(R.id.wv_content)).getLastLoadedUrl());
    }
}
