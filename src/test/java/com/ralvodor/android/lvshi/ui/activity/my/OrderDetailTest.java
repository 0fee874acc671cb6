/*
 * Opens two seeded orders from the filtered order list and checks their detail screens field by
 * field. The filter for directional, completed orders brings the list below 20 rows, so O1313 and
 * O1311 are among the loaded rows. O1313 opens MyOrderDetailActivity and O1311 opens
 * OrderDetailOutDocumentActivity, each taken from the started intent by MyTab.next. text() is
 * shared with LevelRightsActivityTest.
 */
package com.ralvodor.android.lvshi.ui.activity.my;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.TestRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.ralvodor.android.lvshi.ui.activity.my.MyOrdersActivityTest.row;
import static com.ralvodor.android.lvshi.ui.activity.my.MyOrdersActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** An order opened from the list: 文书定向 ones in MyOrderDetailActivity, others in OrderDetailOutDocumentActivity. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

    static String text(android.app.Activity screen, int id) {
        // Casts to TextView, so the id must name a TextView or a ClassCastException follows.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void opensAnOrderWithItsClientStateHoursEvaluationAndAppeal() {
        MyOrdersActivity list = MyTab.click(MyTab.open(), R.id.rl_my_orders, MyOrdersActivity.class);
        TestRun.idleUntil(() -> shown(list).size() == 20);
        list.findViewById(R.id.tv_filter).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_service_directional_order).performClick();
        popup.getContentView().findViewById(R.id.tv_completed).performClick();
        popup.getContentView().findViewById(R.id.tv_popup_ok).performClick();
        // Requiring fewer than 20 rows with O1313 among them keeps the unfiltered first page from
        // passing as the result.
        TestRun.idleUntil(() -> shown(list).size() < 20 && shown(list).stream().anyMatch(o -> "O1313".equals(o.getOrderGuid())));

        // row() scrolls O1313 into view before the click.
        row(list, "O1313").performClick();
        MyOrderDetailActivity writing = MyTab.next(list, MyOrderDetailActivity.class);
        // Waits on both the work hours and the evaluation text before reading any field.
        TestRun.idleUntil(() -> text(writing, R.id.tv_total_work_time).length() > 0 && text(writing, R.id.tvDes).length() > 0);
        assertEquals("孙先生", text(writing, R.id.tv_username));
        assertEquals("139****0005", text(writing, R.id.tv_phone));
        assertEquals("已完成", text(writing, R.id.tv_orders_status));
        assertEquals("[离婚协议书]", text(writing, R.id.tv_service_type));
        assertEquals("8.0小时", text(writing, R.id.tv_total_work_time));
        assertEquals("2.5小时", text(writing, R.id.tv_document_write));
        assertEquals("2018-06-18", text(writing, R.id.tv_lead_time));
        assertEquals("499.0", text(writing, R.id.tv_order_price));
        assertEquals("离婚协议写得非常细致，考虑很周全。", text(writing, R.id.tvDes));
        // The rating is compared with zero tolerance, so it must be exactly 5.
        assertEquals(5f, ((RatingBar) writing.findViewById(R.id.ratingba)).getRating(), 0f);
        // O1313 has no appeal, so the appeal block ends up GONE.
        TestRun.idleUntil(() -> writing.findViewById(R.id.llAppealTotal).getVisibility() == View.GONE);
        assertEquals(View.GONE, writing.findViewById(R.id.rlOrderTypeTotal).getVisibility());

        // The list still holds the filtered rows, so O1311 can be opened from it straight away.
        row(list, "O1311").performClick();
        OrderDetailOutDocumentActivity other = MyTab.next(list, OrderDetailOutDocumentActivity.class);
        // The appeal result prefix is the sign that the appeal data has been filled in.
        TestRun.idleUntil(() -> text(other, R.id.tv_appeal_result).startsWith("申诉结果："));
        assertEquals("李女士", text(other, R.id.tv_username));
        assertEquals("139****0001", text(other, R.id.tv_member_moblie));
        assertEquals("[定向咨询-推荐] 服务", text(other, R.id.tv_service_type));
        assertEquals("定向单", text(other, R.id.tv_consultation_type));
        assertEquals("申诉理由：服务全程有聊天记录为证，律师态度礼貌专业。", text(other, R.id.tv_appeal_des));
        assertEquals("申诉结果：申诉成立", text(other, R.id.tv_appeal_result));
        assertEquals(View.VISIBLE, other.findViewById(R.id.tv_appeal_treatment_opinion).getVisibility());
        assertEquals("经核实，该评价与事实不符，已撤销差评。", text(other, R.id.tv_appeal_remark));
        // The evaluation is checked last, again with a wait, after the appeal fields.
        TestRun.idleUntil(() -> "律师态度不好。".equals(text(other, R.id.tvDes)));
    }
}
