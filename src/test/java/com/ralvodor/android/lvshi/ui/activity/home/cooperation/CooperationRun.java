package com.ralvodor.android.lvshi.ui.activity.home.cooperation;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.TestRun;
import com.ralvodor.android.lvshi.TestServer;
import com.ralvodor.android.lvshi.javabean.MyCooperationListBean;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Helpers for the cooperation tests. */
final class CooperationRun {

    private CooperationRun() {
    }

    /**
     * Taps a button that ignores a tap within 1 s of the last one anywhere in the app
     * (CommonUtil.isDoubleClick): waits that second out first, as the earlier tap may be an
     * earlier test's.
     */
    static void tapGuarded(View button) {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        button.performClick();
    }

    /** Starts the screen with the extras (name, value, ...) its caller passes. */
    static <T extends Activity> T start(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the order detail with the extras its caller passes, and waits for the server's data. */
    static CooperationOrderDetailActivity openDetail(Intent intent) {
        CooperationOrderDetailActivity detail = Robolectric.buildActivity(CooperationOrderDetailActivity.class, intent).setup().get();
        TextView status = detail.findViewById(R.id.tv_order_status);
        TestRun.idleUntil(() -> status.getText().length() > 0);
        return detail;
    }

    /** The detail as the message centre opens it: by the order's guid. */
    static CooperationOrderDetailActivity openDetail(String cooperationGuid) {
        return openDetail(new Intent(RuntimeEnvironment.getApplication(), CooperationOrderDetailActivity.class)
                .putExtra("cooperationId", cooperationGuid));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The server's row of a table. */
    static JsonObject row(String table, String field, String value) {
        return TestServer.get().find(table, field, value);
    }

    /** The list of a tab of the screen, once the server's rows are in. */
    static ListView rowsOf(FragmentActivity activity, Class<? extends ListFragment> tab) {
        ListFragment[] found = new ListFragment[1];
        TestRun.idleUntil(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (tab.isInstance(f) && f.getView() != null && ((ListFragment) f).getListAdapter().getCount() > 0) {
                    found[0] = (ListFragment) f;
                }
            }
            return found[0] != null;
        });
        return found[0].getListView();
    }

    /** The guids of the list's orders, in order. */
    static List<String> guids(ListView list) {
        List<String> guids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            guids.add(((MyCooperationListBean.MyCooperationDt) list.getAdapter().getItem(i)).getCooperationGuid());
        }
        return guids;
    }

    /** The row of that order, as the list shows it. */
    static View row(ListView list, String cooperationGuid) {
        return list.getAdapter().getView(guids(list).indexOf(cooperationGuid), null, list);
    }

    /** Taps the row of that order; the intent of the screen it opens. */
    static Intent tap(ListView list, String cooperationGuid) {
        int position = guids(list).indexOf(cooperationGuid);
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        list.performItemClick(row(list, cooperationGuid), position, position);
        return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Stops a scroll with the list's last row shown, as a user reaching its end does, and waits
     * for the page that this asks for.
     */
    static void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 1);
        TestRun.idleUntil(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        org.robolectric.Shadows.shadowOf(list).getOnScrollListener()
                .onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestRun.idleUntil(() -> !((SwipeRefreshLayout) list.getParent()).isRefreshing());
    }
}
