/*
 * Checks the checkout for an unpaid cash post when neither WeChat nor Alipay can complete the
 * payment. The checkout is opened with the same extras the post form passes. The WeChat test
 * counts the rows with bankname "wx" in the server's payments table before and after paying, and
 * both tests confirm that the post stays unpaid and that the checkout stays open.
 */
package com.ralvodor.android.lvshi.ui.activity.home.cooperation;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.TestRun;
import com.ralvodor.android.lvshi.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.ralvodor.android.lvshi.ui.activity.home.cooperation.CooperationRun.row;
import static com.ralvodor.android.lvshi.ui.activity.home.cooperation.CooperationRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheckstandActivityTest {

    /** The checkout as the post form opens it for the seed's unpaid cash post C0312. */
    private static CheckstandActivity open(String cost) {
        // The extras are given in key/value pairs, as the post form passes them; Cost is a string
        // and shows in the total line.
        return CooperationRun.start(CheckstandActivity.class, "OrderGuid", "C0312", "Cost", cost, "Title", "其他");
    }

    private static List<JsonObject> payments(String bank) {
        List<JsonObject> found = new ArrayList<>();
        // Scans the whole payments table and keeps the rows whose bankname matches exactly.
        for (JsonElement e : TestServer.get().table("payments")) {
            if (bank.equals(e.getAsJsonObject().get("bankname").getAsString())) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    private static void pay(CheckstandActivity checkout, String toast) {
        // The pay tap goes through CooperationRun.tapGuarded, and the toast is then awaited
        // because the payment result arrives asynchronously.
        CooperationRun.tapGuarded(checkout.findViewById(R.id.tv_pay));
        TestRun.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void payingWithWeChatEndsUnpaid() {
        TestRun.logIn();
        // The count is taken first, so the check below sees exactly one new WeChat record.
        int before = payments("wx").size();
        CheckstandActivity checkout = open("80");
        assertEquals("共计: ¥ 80", text(checkout, R.id.tv_cost));

        pay(checkout, "没有安装微信");

        assertEquals(before + 1, payments("wx").size());
        // The new record is read at index before, which assumes new rows are appended to the end
        // of the table. It stays in the unpaid state.
        assertEquals("unpaid", payments("wx").get(before).get("States").getAsString());
        assertFalse(row("cooperations", "CooperationGuid", "C0312").get("Paid").getAsBoolean());
        assertFalse(checkout.isFinishing());
    }

    @Test
    public void payingWithAlipayEndsUnpaid() {
        TestRun.logIn();
        CheckstandActivity checkout = open("80");
        // Tapping the Alipay icon switches the payment method before paying.
        checkout.findViewById(R.id.iv_zfb).performClick();

        pay(checkout, "支付宝支付不可用，订单未支付");
        // The condition is always true, so this wait cannot fail; it only runs the idling step in
        // TestRun before the checks below.
        TestRun.idleUntil(() -> true);

        // A failed Alipay payment starts no other screen and leaves the post unpaid.
        assertNull(shadowOf(checkout).getNextStartedActivity());
        assertFalse(row("cooperations", "CooperationGuid", "C0312").get("Paid").getAsBoolean());
        assertFalse(checkout.isFinishing());
    }
}
