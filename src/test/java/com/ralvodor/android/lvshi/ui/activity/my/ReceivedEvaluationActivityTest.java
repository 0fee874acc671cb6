/*
 * Robolectric tests of the received-evaluations screen, opened from the My tab and run against the
 * stub server. Each expected count, list and button label is recomputed from the server's
 * "comments" and "orders" records, so the tests follow whatever data the server holds. list()
 * selects a tab and waits for that tab's fragment and RecyclerView. row() scrolls an order's row
 * into view, and state() reads its appeal button. The tests check the tab titles, paging and
 * newest-first order. They submit an appeal and check the second, refused one. They also follow
 * the rules link on the appeal page to a WebView.
 */
package com.ralvodor.android.lvshi.ui.activity.my;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.TestRun;
import com.ralvodor.android.lvshi.TestServer;
import com.ralvodor.android.lvshi.adapter.ReceivedEvaluationAdapter;
import com.ralvodor.android.lvshi.javabean.CommentListBean;
import com.ralvodor.android.lvshi.ui.fragments.AllEvaluationFragment;
import com.ralvodor.android.lvshi.ui.fragments.BadEvaluationFragment;
import com.ralvodor.android.lvshi.ui.fragments.GoodEvaluationFragment;
import com.ralvodor.android.lvshi.ui.fragments.ModerateEvaluationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.ralvodor.android.lvshi.ui.activity.my.MyTab.str;
import static com.ralvodor.android.lvshi.ui.activity.my.OrderDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Evaluations received, by kind (tabs all, good, moderate, bad), and the appeal against one. */
@RunWith(RobolectricTestRunner.class)
public class ReceivedEvaluationActivityTest {
    /**
     * Indexed by tab position: list() matches a fragment's class against TABS[tab], so this order
     * must follow the order of the TabLayout's tabs.
     */
    static final Class<?>[] TABS = {AllEvaluationFragment.class, GoodEvaluationFragment.class,
            ModerateEvaluationFragment.class, BadEvaluationFragment.class};
    /** The button of a row by its order's IsPJ (1 to 5). */
    static final List<String> STATES = Arrays.asList("", "我要申诉", "申诉中", "申诉成功", "申诉已过期", "申诉失败");

    /** The lawyer's evaluations on the server, one per CommentGuid, of tab 0 all, 1 good (4-5 stars), 2 moderate (3), 3 bad. */
    static List<JsonObject> evaluations(int tab) {
        // Builds the expected rows for one tab from the server's comments, so every assertion
        // follows the stub data rather than fixed numbers.
        List<JsonObject> list = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        // Comments with Isdel other than 0 are dropped and never counted in any tab.
        for (JsonObject c : MyTab.rows("comments", c -> c.get("Isdel").getAsInt() == 0)) {
            double stars = c.get("Stars").getAsDouble();
            // For example, 4.5 stars gives 1 (good), 3.5 gives 2 (moderate) and 2.9 gives 3 (bad);
            // tab 0 takes every kind.
            int kind = stars >= 4 ? 1 : stars >= 3 ? 2 : 3;
            // seen.add runs before the tab test, so the first row for a CommentGuid decides; a
            // later row with the same guid is skipped in every tab, even if its stars differ.
            if (seen.add(str(c, "CommentGuid")) && (tab == 0 || tab == kind)) {
                list.add(c);
            }
        }
        return list;
    }

    /**
     * Returns the order's IsPJ as a string; the tests parse it to index STATES.
     */
    static String isPJ(String orderGuid) {
        return str(TestServer.get().find("orders", "OrderGuid", orderGuid), "IsPJ");
    }

    /**
     * Reaches the screen the way a user does, by clicking the evaluation row of the My tab.
     */
    static ReceivedEvaluationActivity open() {
        return MyTab.click(MyTab.open(), R.id.rl_my_evaluation, ReceivedEvaluationActivity.class);
    }

    /** The list of the tab, once selected. */
    static RecyclerView list(ReceivedEvaluationActivity screen, int tab) {
        ((TabLayout) screen.findViewById(R.id.tabLayout)).getTabAt(tab).select();
        // A one-element array lets the polling lambda hand back the view it finds.
        RecyclerView[] list = new RecyclerView[1];
        // Selecting a tab creates or attaches its fragment asynchronously, so this polls until
        // that fragment's view exists.
        TestRun.idleUntil(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                // Fragments of the other tabs are skipped by the class check; getView() is null
                // until the fragment has created its view.
                if (f.getClass() == TABS[tab] && f.getView() != null) {
                    list[0] = f.getView().findViewById(R.id.rv_evaluate);
                }
            }
            return list[0] != null;
        });
        return list[0];
    }

    /**
     * Reads the adapter's bound data, not the views, so it also sees rows that have not been laid
     * out.
     */
    static List<CommentListBean.DtBean> rows(RecyclerView list) {
        return ((ReceivedEvaluationAdapter) list.getAdapter()).getData();
    }

    /** The row view of the order's evaluation. */
    static View row(RecyclerView list, String orderGuid) {
        // at stays -1 when no row has the order, and the last matching index wins when several do.
        int at = -1;
        for (int i = 0; i < rows(list).size(); i++) {
            at = orderGuid.equals(rows(list).get(i).getOrderGuid()) ? i : at;
        }
        // A final copy of the index, so the lambda below can capture it.
        int position = at;
        list.scrollToPosition(position);
        // Scrolling only lays out the row later, so the holder for the position is awaited before
        // its view is used.
        TestRun.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The tv_state text is the appeal button label, one of STATES.
     */
    static String state(RecyclerView list, String orderGuid) {
        return ((TextView) row(list, orderGuid).findViewById(R.id.tv_state)).getText().toString();
    }

    /** CommonUtil.isDoubleClick drops a click within 1 s (wall clock) of the last one. */
    static void pastDoubleClick() {
        // The check uses wall-clock time, so Robolectric's scheduler cannot skip it; 1100 ms
        // clears the 1 s window with a margin.
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Tab titles read "title(count)"; the counts come from evaluations(tab).
     */
    @Test
    public void listsEachKindWithItsCountNewestFirstAndEachAppealsState() {
        ReceivedEvaluationActivity screen = open();
        TabLayout tabs = screen.findViewById(R.id.tabLayout);
        String[] titles = {"全部", "好评", "中评", "差评"};
        // Waits for the first load, until the "all" title shows the server's count.
        TestRun.idleUntil(() -> tabs.getTabAt(0).getText().toString().equals("全部(" + evaluations(0).size() + ")"));
        for (int tab = 0; tab < 4; tab++) {
            assertEquals(titles[tab] + "(" + evaluations(tab).size() + ")", tabs.getTabAt(tab).getText().toString());
        }

        // 全部: 一页 10 条, 翻到底
        RecyclerView all = list(screen, 0);
        // More than 10 rows are required, so the first page of 10 is not the whole list and paging
        // is exercised.
        assertTrue(evaluations(0).size() > 10);
        TestRun.idleUntil(() -> rows(all).size() == 10);
        // Scrolling to the last loaded row makes the list load the next page; the wait ends when
        // every evaluation is loaded.
        all.scrollToPosition(all.getAdapter().getItemCount() - 1);
        TestRun.idleUntil(() -> rows(all).size() == evaluations(0).size());
        // CreateDate strings are compared as text, each no older than the next, which gives newest
        // first when they share one date format.
        for (int i = 1; i < rows(all).size(); i++) {
            assertTrue(rows(all).get(i - 1).getCreateDate().compareTo(rows(all).get(i).getCreateDate()) >= 0);
        }
        // Each kind tab must show its expected number of rows, and only comments of that kind.
        for (int tab = 1; tab < 4; tab++) {
            RecyclerView kind = list(screen, tab);
            int expected = evaluations(tab).size();
            TestRun.idleUntil(() -> rows(kind).size() == expected);
            Set<String> guids = new HashSet<>();
            for (JsonObject c : evaluations(tab)) {
                guids.add(str(c, "CommentGuid"));
            }
            for (CommentListBean.DtBean row : rows(kind)) {
                assertTrue(guids.contains(row.getCommentGuid()));
            }
        }

        // 差评: 每行按订单的 IsPJ 显示申诉状态
        RecyclerView bad = list(screen, 3);
        Set<String> states = new HashSet<>();
        // Loops over a copy, so state() can scroll the list while the loop runs without walking
        // the adapter's live list.
        for (CommentListBean.DtBean row : new ArrayList<>(rows(bad))) {
            // For example, an order with IsPJ "2" must show "申诉中".
            String expected = STATES.get(Integer.parseInt(isPJ(row.getOrderGuid())));
            assertEquals(expected, state(bad, row.getOrderGuid()));
            states.add(expected);
        }
        // The bad tab's data must cover every state apart from expired, so each label is checked
        // at least once.
        assertTrue(states.containsAll(Arrays.asList("我要申诉", "申诉中", "申诉成功", "申诉失败")));
        View one = row(bad, rows(bad).get(0).getOrderGuid());
        CommentListBean.DtBean first = rows(bad).get(0);
        JsonObject client = TestServer.get().find("members", "MemberGuid", first.getMemberGuid_kh());
        assertEquals(str(client, "MemberName"), ((TextView) one.findViewById(R.id.tv_member_name)).getText().toString());
        // The phone is masked from index 3 to 7: 13800000001 gives 138****0001.
        assertEquals(str(client, "MemberMoblie").substring(0, 3) + "****" + str(client, "MemberMoblie").substring(7),
                ((TextView) one.findViewById(R.id.tv_member_moblie)).getText().toString());
        assertEquals("提供服务：" + first.getOrderTitle(), ((TextView) one.findViewById(R.id.tv_comment_label)).getText().toString());
    }

    /**
     * O1201 must start with IsPJ "1", the "我要申诉" state; the test then changes it on the server.
     */
    @Test
    public void appealsABadEvaluationAndShowsTheAppealInTreatment() {
        String order = "O1201";
        assertEquals("1", isPJ(order));
        ReceivedEvaluationActivity screen = open();
        RecyclerView bad = list(screen, 3);
        TestRun.idleUntil(() -> rows(bad).stream().anyMatch(r -> order.equals(r.getOrderGuid())));
        assertEquals("我要申诉", state(bad, order));
        // The "我要申诉" button opens the appeal page with the order's guid as an extra.
        row(bad, order).findViewById(R.id.tv_state).performClick();
        AppealAgainstActivity appeal = MyTab.next(screen, AppealAgainstActivity.class);
        Intent sent = appeal.getIntent();
        assertEquals(order, sent.getStringExtra("OrderGuid"));

        // Sending with an empty reason is refused with a tip toast and does not reach the server.
        appeal.findViewById(R.id.tv_send).performClick();
        assertEquals(appeal.getString(R.string.appeal_against_edit_tips_title), ShadowToast.getTextOfLatestToast());
        String reason = "客户未按约定提供材料，回复时间在服务承诺之内。";
        ((EditText) appeal.findViewById(R.id.et_appeal_against)).setText(reason);
        // Without this wait, the second send within 1 s would be dropped as a double click.
        pastDoubleClick();
        appeal.findViewById(R.id.tv_send).performClick();
        // A successful send finishes the appeal page, and the wait ends there.
        TestRun.idleUntil(appeal::isFinishing);
        assertEquals(appeal.getString(R.string.appeal_against_sucess_title), ShadowToast.getTextOfLatestToast());
        JsonObject comment = TestServer.get().find("comments", "OrderGuid", order);
        assertEquals(reason, str(comment, "AppealDes"));
        // The server stores the reason with AppealResult "0" and moves the order to IsPJ "2",
        // "申诉中".
        assertEquals("0", str(comment, "AppealResult"));
        assertEquals("2", isPJ(order));

        // 列表刷新后显示申诉中, 点开看申诉结果: 处理中
        TestRun.idleUntil(() -> "申诉中".equals(state(bad, order)));
        // Once the appeal exists, the same button opens the order's detail screen, which shows the
        // appeal and its pending result.
        row(bad, order).findViewById(R.id.tv_state).performClick();
        OrderDetailOutDocumentActivity detail = MyTab.next(screen, OrderDetailOutDocumentActivity.class);
        TestRun.idleUntil(() -> text(detail, R.id.tv_appeal_result).startsWith("申诉结果："));
        assertEquals("申诉结果：处理中", text(detail, R.id.tv_appeal_result));
        assertEquals("申诉理由：" + reason, text(detail, R.id.tv_appeal_des));

        // 再申诉一次: 服务器拒绝, 留在申诉页
        AppealAgainstActivity again = Robolectric.buildActivity(AppealAgainstActivity.class, sent).setup().get();
        ((EditText) again.findViewById(R.id.et_appeal_against)).setText("再次申诉");
        // Same double-click wait as before, since this send follows the last one within the
        // window.
        pastDoubleClick();
        again.findViewById(R.id.tv_send).performClick();
        // The server refuses a second appeal on the same evaluation, and the toast shows its
        // message.
        TestRun.idleUntil(() -> "该评价已申诉过".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the page stays open and the first reason stays stored.
        assertFalse(again.isFinishing());
        assertEquals(reason, str(TestServer.get().find("comments", "OrderGuid", order), "AppealDes"));
    }

    /**
     * Any bad-tab row in state "1" leads to the appeal page; the test takes the first one loaded.
     */
    @Test
    public void theAppealPagesRulesLinkOpensTheLawyerServiceRules() {
        ReceivedEvaluationActivity screen = open();
        RecyclerView bad = list(screen, 3);
        TestRun.idleUntil(() -> rows(bad).stream().anyMatch(r -> "1".equals(r.getIsPJ())));
        String order = rows(bad).stream().filter(r -> "1".equals(r.getIsPJ())).findFirst().get().getOrderGuid();
        row(bad, order).findViewById(R.id.tv_state).performClick();
        AppealAgainstActivity appeal = MyTab.next(screen, AppealAgainstActivity.class);

        TextView explain = appeal.findViewById(R.id.tv_appeal_content_explain);
        Spanned text = (Spanned) explain.getText();
        // The explanation text carries a clickable span; the first one must cover the rules title
        // exactly.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("《示例律师注册与服务规则》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(explain);
        LawyerServiceRuleActivity rules = MyTab.next(appeal, LawyerServiceRuleActivity.class);
        // The expected page is the URL of the server's agreement with Sort "ls".
        String url = str(TestServer.get().find("agreements", "Sort", "ls"), "Url");
        // WebView loads happen after the click, so the test polls the shadow's last loaded URL.
        TestRun.idleUntil(() -> url.equals(shadowOf((WebView) rules.findViewById(R.id.wv_advert)).getLastLoadedUrl()));
    }
}
