/*
 * Robolectric test of binding an Alipay account for a lawyer who has none. It blanks LawBankNo on
 * the stub server's member record and opens the income screen, which then offers binding. The test
 * walks the setting page through its checks in order: empty account, too short, missing code,
 * wrong code. It then requests a code, reads it from the server and submits it. Finally it checks
 * the stored account and what the income screen shows after a resume. The original account is put
 * back in finally, so other tests see the record as before.
 */
package com.ralvodor.android.lvshi.ui.activity.my.income;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.TestRun;
import com.ralvodor.android.lvshi.TestServer;
import com.ralvodor.android.lvshi.ui.activity.MainActivity;
import com.ralvodor.android.lvshi.ui.activity.my.MyTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlipaySettingTest {

    @Test
    public void aLawyerWithoutAnAccountSetsOneThatTheServerKeepsAndTheIncomeScreenShows() {
        // The test edits and reads this object directly, so it relies on find returning the record
        // the server itself serves and updates.
        JsonObject lawyer = TestServer.get().find("members", "MemberGuid", MyTab.LAWYER);
        String before = lawyer.get("LawBankNo").getAsString();
        lawyer.addProperty("LawBankNo", "");
        // Whatever fails below, finally puts the account back for later tests.
        try {
            MainActivity main = MyTab.open();
            main.findViewById(R.id.rl_my_income).performClick();
            // Built through a controller so the screen can be paused and resumed later, which
            // makes it show the new account.
            ActivityController<MyIncomeActivity> controller = Robolectric.buildActivity(MyIncomeActivity.class,
                    shadowOf(main).getNextStartedActivity()).setup();
            MyIncomeActivity income = controller.get();
            assertEquals(View.VISIBLE, income.findViewById(R.id.ll_unbound_alipay).getVisibility());
            AlipaySetting setting = MyTab.click(income, R.id.tv_unbound_alipay, AlipaySetting.class);
            // The setting page shows the lawyer's phone as the user name; the verification code
            // goes to that number.
            assertEquals("13800000001", ((TextView) setting.findViewById(R.id.tv_username)).getText().toString());

            EditText account = setting.findViewById(R.id.et_alipay_account_number);
            // Each confirm stops at the first failed check, so the toasts come in this order.
            setting.findViewById(R.id.tv_confirm).performClick();
            assertEquals("请输入支付宝账号", ShadowToast.getTextOfLatestToast());
            // Nine characters is one short of the 10 to 50 allowed, so the page stays open.
            account.setText("123456789");
            setting.findViewById(R.id.tv_confirm).performClick();
            assertEquals("支付宝账号长度应为10至50位", ShadowToast.getTextOfLatestToast());
            assertFalse(setting.isFinishing());

            // This 25-character account passes the length check, and the next check asks for the
            // code.
            account.setText("zhang.ming@alipay.example");
            setting.findViewById(R.id.tv_confirm).performClick();
            assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
            EditText code = setting.findViewById(R.id.et_verification_code);
            // A code never sent is rejected by the server, and LawBankNo stays empty.
            code.setText("000000");
            setting.findViewById(R.id.tv_confirm).performClick();
            TestRun.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("", lawyer.get("LawBankNo").getAsString());

            // Requesting a code makes the server store it under the phone in "sms_codes", where
            // the next line reads it.
            setting.findViewById(R.id.tv_verification_code).performClick();
            TestRun.idleUntil(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
            code.setText(TestServer.get().find("sms_codes", "Tel", "13800000001").get("Code").getAsString());
            setting.findViewById(R.id.tv_confirm).performClick();
            // A correct code saves the account on the server and finishes the setting page.
            TestRun.idleUntil(setting::isFinishing);
            assertEquals("zhang.ming@alipay.example", lawyer.get("LawBankNo").getAsString());

            // The income screen reloads on resume, which hides the unbound prompt and shows the
            // account.
            controller.pause().resume();
            assertEquals(View.GONE, income.findViewById(R.id.ll_unbound_alipay).getVisibility());
            assertEquals("zhang.ming@alipay.example", ((TextView) income.findViewById(R.id.tv_bound_alipay)).getText().toString());
        } finally {
            lawyer.addProperty("LawBankNo", before);
        }
    }
}
