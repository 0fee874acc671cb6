package com.ralvodor.android.lvshi.ui.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.TestRun;
import com.ralvodor.android.lvshi.TestServer;
import com.ralvodor.android.lvshi.ui.activity.MainActivity;

import org.robolectric.Robolectric;

/** Contacts tests: the Contacts tab reached as the lawyer does, rows of its lists, server rows. */
public final class ContactsRun {

    private ContactsRun() {
    }

    /** Logs in, opens the main screen and its Contacts tab; ends when both customer lists are shown. */
    public static MainActivity openContacts() {
        TestRun.logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_contacts).performClick();
        TestRun.idleUntil(() -> main.findViewById(R.id.rv_known) != null
                && row(main.findViewById(R.id.rv_service), "黄女士") != null
                && row(main.findViewById(R.id.rv_known), "林先生") != null);
        return main;
    }

    /** Selects the lawyer page of the Contacts tab; its list once it shows the seed's friends. */
    public static RecyclerView lawyerPage(MainActivity main) {
        ((TabLayout) main.findViewById(R.id.tab_contacts)).getTabAt(1).select();
        RecyclerView list = main.findViewById(R.id.rvLawyerContacts);
        TestRun.idleUntil(() -> row(list, "安律师") != null);
        return list;
    }

    /** The lawyer page of the Contacts tab. */
    public static LawyerContactsFragment lawyerFragment(MainActivity main) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                if (page instanceof LawyerContactsFragment) {
                    return (LawyerContactsFragment) page;
                }
            }
        }
        return null;
    }

    /** The row of the list that shows text, or null. */
    public static View row(RecyclerView list, String text) {
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (find(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    public static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The stub server's row of table whose field has that value, or null. */
    public static JsonObject serverRow(String table, String field, String value) {
        return TestServer.get().find(table, field, value);
    }

    /** True while the IM server keeps the two users as friends. */
    public static boolean friends(String user, String contact) {
        for (JsonElement e : TestServer.get().table("im_contacts")) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("User").getAsString().equals(user) && row.get("Contact").getAsString().equals(contact)
                    || row.get("User").getAsString().equals(contact) && row.get("Contact").getAsString().equals(user)) {
                return true;
            }
        }
        return false;
    }
}
