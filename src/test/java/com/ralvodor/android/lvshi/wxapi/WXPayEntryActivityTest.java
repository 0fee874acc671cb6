/*
 * Builds WXPayEntryActivity under Robolectric with an intent naming only the page, and checks that
 * it toasts "支付失败", finishes, and never posts "paySuccess" on the RxBus.
 */
package com.ralvodor.android.lvshi.wxapi;

import android.content.Intent;

import com.ralvodor.android.lvshi.TestRun;
import com.ralvodor.android.lvshi.utils.RxBus;

import io.reactivex.disposables.Disposable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    @Test
    public void weChatsAnswerIsNotPaidSoThePageSaysSoAndCloses() {
        List<String> events = new ArrayList<>();
        // Collects every String posted on the default bus from before the page is built.
        Disposable bus = RxBus.getDefault().toDefaultFlowable(String.class, events::add);

        // WeChat opens this page with its answer to a pay request
        WXPayEntryActivity page = Robolectric.buildActivity(WXPayEntryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)).setup().get();

        // Waits rather than checking at once, as finishing may follow setup later.
        TestRun.idleUntil(page::isFinishing);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(events.contains("paySuccess"));
        // Stops this collector from receiving later posts.
        bus.dispose();
    }
}
