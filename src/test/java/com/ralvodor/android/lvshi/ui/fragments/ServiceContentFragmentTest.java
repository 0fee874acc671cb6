/*
 * Walks the app under Robolectric from the logged-in main screen through MyOrdersActivity to
 * MyServiceMainActivity by way of MyTab.click, and checks the service-content fragment's two lists
 * there. Once both lists reach their expected sizes, it reads rows for titles and prices, checks
 * the recommended icon, and checks which tapped rows start another activity.
 */
package com.ralvodor.android.lvshi.ui.fragments;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.TestRun;
import com.ralvodor.android.lvshi.ui.activity.MainActivity;
import com.ralvodor.android.lvshi.ui.activity.home.MyServiceMainActivity;
import com.ralvodor.android.lvshi.ui.activity.my.MyOrdersActivity;
import com.ralvodor.android.lvshi.ui.activity.my.MyTab;
import com.ralvodor.android.lvshi.ui.activity.session.PrivateLawyerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 服务内容: reached from Home's directional orders through "我的". */
@RunWith(RobolectricTestRunner.class)
public class ServiceContentFragmentTest {

    /**
     * Reads a row's TextView as a plain string; the cast fails if the id names another kind of
     * view.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThePlatformsAndTheLawyersServicesAndOpensThePrivateLawyerOne() {
        MyTab.logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyOrdersActivity orders = MyTab.click(main, R.id.llService, MyOrdersActivity.class);
        assertEquals("我的", ((TextView) orders.findViewById(R.id.tv_filter)).getText().toString());
        MyServiceMainActivity service = MyTab.click(orders, R.id.tv_filter, MyServiceMainActivity.class);
        View content = null;
        for (Fragment f : service.getSupportFragmentManager().getFragments()) {
            // Keeps the view of the last ServiceContentFragment found; if there is none, content
            // stays null and the next line throws.
            content = f instanceof ServiceContentFragment ? f.getView() : content;
        }
        ListView platform = content.findViewById(R.id.lv_platform_limit_quick_consultation);
        ListView own = content.findViewById(R.id.lv_lawyer_oriented_consulting);
        // Waits for exactly 2 platform rows and 3 of the lawyer's own, since the rows read below
        // go up to position 2.
        TestRun.idleUntil(() -> platform.getAdapter().getCount() == 2 && own.getAdapter().getCount() == 3);

        // A null convertView makes the adapter build a fresh row rather than reuse one from the
        // list.
        View first = platform.getAdapter().getView(0, null, platform);
        assertEquals("图文咨询", text(first, R.id.tv_quick_product_title));
        View phone = own.getAdapter().getView(1, null, own);
        assertEquals("电话咨询", text(phone, R.id.tv_oriented_product_title));
        assertEquals("99", text(phone, R.id.tv_oriented_product_price));
        View privateLawyer = own.getAdapter().getView(2, null, own);
        assertEquals("私人律师", text(privateLawyer, R.id.tv_oriented_product_title));
        assertEquals("599起", text(privateLawyer, R.id.tv_oriented_product_price));
        // one of the lawyer's products is recommended ("-推荐")
        assertEquals(R.drawable.icon_center_ding, shadowOf(content.findViewById(R.id.iv_center_ding).getBackground()).getCreatedFromResId());

        shadowOf(own).performItemClick(2);
        assertEquals("content", shadowOf(service).getNextStartedActivity().getStringExtra("mode"));
        // getNextStartedActivity removes the intent it returns, so the null below means tapping
        // row 0 started nothing; the earlier intent was already taken.
        shadowOf(own).performItemClick(0);
        assertEquals(null, shadowOf(service).getNextStartedActivity());
    }
}
