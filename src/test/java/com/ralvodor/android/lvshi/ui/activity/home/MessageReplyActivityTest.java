/*
 * Checks that a lawyer can answer users' questions. The first test answers a question from the
 * list reached from home; the answer then leads the lawyer's replies, and the question leaves the
 * list of questions that can still be answered. The second test shows that a short answer is
 * refused, and that answering a closed question opens a dialog leading back to the open questions.
 * The first test drives the question screen's lifecycle by hand around the reply screen, so that
 * the questions screen is resumed as it would be after the reply screen closes.
 */
package com.ralvodor.android.lvshi.ui.activity.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.TestRun;
import com.ralvodor.android.lvshi.javabean.GetAllOrderListdescBean;
import com.ralvodor.android.lvshi.javabean.MyMessageOrderReplyDtBean;
import com.ralvodor.android.lvshi.ui.activity.MainActivity;
import com.ralvodor.android.lvshi.ui.view.dialog.MessageOrderDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.ralvodor.android.lvshi.ui.activity.home.MessageTests.next;
import static com.ralvodor.android.lvshi.ui.activity.home.MessageTests.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageReplyActivityTest {

    /**
     * ANSWER is 49 characters long, inside the 30 to 500 range that the short-answer toast names.
     */
    static final String ANSWER = "建议先收集证据，包括书面材料和聊天记录，再与对方协商；协商不成可以向法院起诉，维护自己的合法权益。";

    @Test
    public void answerToAQuestionFromHomeIsSentAndListedInMyReplies() {
        TestRun.logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rlMessage).performClick();
        // The controller is kept, not just the activity, so the test can pause and resume the
        // questions screen later.
        ActivityController<MissOrderUserActivity> screen = nextScreen(main, MissOrderUserActivity.class);
        MissOrderUserActivity questions = screen.get();
        RecyclerView canReply = questions.findViewById(R.id.rv_can_reply);
        // The wait needs both a bound row and its answer button, since a row can exist before its
        // content is bound.
        TestRun.idleUntil(() -> canReply.getChildCount() > 0 && canReply.getChildAt(0).findViewById(R.id.tv_messageorder_answer) != null);
        // The first question's bean is kept to compare it with the reply screen's extra and with
        // the list contents at the end.
        GetAllOrderListdescBean first = (GetAllOrderListdescBean) ((BaseQuickAdapter) canReply.getAdapter()).getItem(0);

        canReply.getChildAt(0).findViewById(R.id.tv_messageorder_answer).performClick();
        // Starting the reply screen is asynchronous, so the wait uses peekNextStartedActivity,
        // which leaves the intent in place for next to consume.
        TestRun.idleUntil(() -> shadowOf(questions).peekNextStartedActivity() != null);
        MessageReplyActivity reply = next(questions, MessageReplyActivity.class);
        assertEquals(first.getModel().getOrderGuid(), reply.getIntent().getStringExtra("OrderGuid"));
        // Pausing before the send and resuming after the reply screen finishes replays what the
        // questions screen goes through while it is covered and then shown again.
        screen.pause();
        ((EditText) reply.findViewById(R.id.et_message_reply)).setText(ANSWER);
        reply.findViewById(R.id.tv_send).performClick();
        TestRun.idleUntil(reply::isFinishing);
        screen.resume();

        // The questions screen must still be on its first tab after it resumes.
        assertEquals(0, ((ViewPager) questions.findViewById(R.id.tab_pager_user)).getCurrentItem());
        RecyclerView myReply = questions.findViewById(R.id.rv_my_reply);
        // The new answer must be the first row of my replies, and its title must match the
        // answered question.
        TestRun.idleUntil(() -> myReply.getChildCount() > 0 && myReply.getChildAt(0).findViewById(R.id.tv_reply_content) != null
                && ANSWER.equals(((TextView) myReply.getChildAt(0).findViewById(R.id.tv_reply_content)).getText().toString()));
        assertEquals(first.getModel().getMessageTitle(), ((TextView) myReply.getChildAt(0).findViewById(R.id.tv_message_title)).getText().toString());
        // 新回复未被采纳; 种子数据中已采纳的回复 R0001 显示采纳标记
        assertEquals(View.INVISIBLE, myReply.getChildAt(0).findViewById(R.id.iv_order_adopt).getVisibility());
        List<MyMessageOrderReplyDtBean> replies = ((BaseQuickAdapter) myReply.getAdapter()).getData();
        int adopted = 0;
        // This walks the adapter data until it reaches the position of the seed reply R0001, which
        // has already been adopted.
        while (!"R0001".equals(replies.get(adopted).getReplyGuid())) {
            adopted++;
        }
        // Scrolling only requests a layout. Idling the main looper runs that layout, so
        // findViewHolderForAdapterPosition can return the row's holder.
        myReply.scrollToPosition(adopted);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, myReply.findViewHolderForAdapterPosition(adopted).itemView.findViewById(R.id.iv_order_adopt).getVisibility());
        // 已回复的留言不再出现在可回复列表 (the list reloads on its own)
        TestRun.idleUntil(() -> !((BaseQuickAdapter) canReply.getAdapter()).getData().contains(first));
    }

    @Test
    public void shortAnswerIsNotSentAndAnAnswerToAClosedQuestionLeadsBackToTheOpenOnes() {
        TestRun.logIn();
        // 首页留言卡片的调用: Q0005 已结束
        MessageReplyActivity reply = Robolectric.buildActivity(MessageReplyActivity.class, new Intent()
                .putExtra("OrderGuid", "Q0005").putExtra("fromType", "Home")).setup().get();
        EditText text = reply.findViewById(R.id.et_message_reply);
        text.setText("可以协商解决。");
        reply.findViewById(R.id.tv_send).performClick();
        // The 7-character text is below the 30-character minimum, so the toast appears at once and
        // nothing is sent.
        assertEquals("回复内容需在30到500字之间", ShadowToast.getTextOfLatestToast());

        text.setText(ANSWER);
        reply.findViewById(R.id.tv_send).performClick();
        // The closed-question reply arrives asynchronously, so the wait needs a MessageOrderDialog
        // that is actually showing.
        TestRun.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MessageOrderDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog over = ShadowDialog.getLatestDialog();
        assertEquals("该留言已结束，去看看其他留言吧", ((TextView) over.findViewById(R.id.tv_dialog_title)).getText().toString());
        // The dialog's right button closes the reply screen and opens the questions screen.
        over.findViewById(R.id.tv_button_right).performClick();
        assertTrue(reply.isFinishing());
        MissOrderUserActivity questions = next(reply, MissOrderUserActivity.class);
        // The questions screen opens on its second tab, the one listing the questions that can
        // still be answered.
        assertEquals(1, ((ViewPager) questions.findViewById(R.id.tab_pager_user)).getCurrentItem());
    }
}
