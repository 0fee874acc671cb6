/*
 * Loads a two-level list of bargain price entries from the server and lets the user pick one child
 * entry, then hands it to UpdatePrice and passes that screen's result back to the caller. init
 * binds an empty adapter first, then posts the request; on success groupList reshapes the flat
 * rows into lvDatas and the adapter is told to redraw. lvDatas is shared by the adapter and
 * groupList: index 0 holds the top-level entries and index k+1 holds the children of top-level
 * entry k. A child click stores the picked row in selectMap, which onActivityResult later reads
 * for the returned type.
 */
package com.ralvodor.android.lvshi.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvodor.android.lvshi.AppContext;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.activity.BaseActivity;
import com.ralvodor.android.lvshi.bean.URLs;
import com.ralvodor.android.lvshi.util.JSONUtil;
import com.ralvodor.android.lvshi.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChoosePrice extends BaseActivity {

    private ExpandableListView listView;
    private MyExpandableAdapter myAdapter;
    /**
     * Empty until the first successful response, so the adapter reports zero groups before then.
     */
    private List<List<Map<String, String>>> lvDatas = new ArrayList<List<Map<String, String>>>();
    /**
     * Set by the child click listener before UpdatePrice is started, and read in onActivityResult,
     * so it is non-null whenever request code 1 comes back.
     */
    private Map<String, String> selectMap;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        listView = (ExpandableListView) findViewById(R.id.list);
        listView.setGroupIndicator(null);
        // The adapter is attached before any data arrives; it reads lvDatas directly, so the later
        // notifyDataSetChanged is enough to show the loaded rows.
        myAdapter = new MyExpandableAdapter(this);
        listView.setAdapter(myAdapter);
        showWaitDialog("正在加载");
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, URLs.getUrl("http://json.lawapp.example/appjson/Bargain/manage"), new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                Log.d("response--->>", response);
                hideWaitDialog();
                Map<String, String> map = JSONUtil.getStringMap(response);
                // A state of "0" takes the success path; any other value shows the server's des
                // text as a toast.
                if (map.get("state").toString().equals("0")) {
                    String res = map.get("data");
                    Map<String, String> mapData = JSONUtil.getStringMap(res);
                    List<Map<String, String>> list = JSONUtil.getStringList(mapData.get("rows"));
                    // An empty row list leaves lvDatas and the screen unchanged.
                    if (list.size() > 0) {
                        groupList(list);
                        myAdapter.notifyDataSetChanged();
                        listView.setTag(1);
                    }
                } else {
                    AppContext.showToast(new StringBuilder(String.valueOf(map.get("des"))).toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                // Errors only close the wait dialog, so the list stays empty with no message.
                hideWaitDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                AppContext.instance().getLoginInfo();
                // Asks for the first page of up to 100 rows; rows beyond that are never fetched,
                // since no later page is requested.
                map.put("rows", "100");
                map.put("page", "1");
                map.put("ProductGuid", "c5c665b7-a8fb-4294-afbd-cb02d041afac");
                return map;
            }
        };
        AppContext.getRequestQueue().add(stringRequest);
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // getChildView tags this TextView with the row map it shows, so the tag is the
                // data of the clicked child.
                TextView tv = (TextView) v.findViewById(R.id.txt_title);
                selectMap = (Map<String, String>) tv.getTag();
                Intent intent = new Intent(ChoosePrice.this, UpdatePrice.class);
                intent.putExtra("bargain", (Serializable) selectMap);
                // Request code 1 is the one onActivityResult answers; returning true marks the
                // click as handled.
                startActivityForResult(intent, 1);
                return true;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_price;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    private class ViewHolder {

        private TextView txt_name;
    }


    private class MyExpandableAdapter extends BaseExpandableListAdapter {

        private LayoutInflater layoutInflater;

        public MyExpandableAdapter(final Context context) {
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getGroupCount() {
            // lvDatas has one more list than there are groups, because index 0 holds the group
            // headers themselves. For example, two top-level entries give lvDatas a size of 3 and
            // so 2 groups.
            return lvDatas.isEmpty() ? 0 : lvDatas.size() - 1;
        }

        @Override
        public int getChildrenCount(final int groupPosition) {
            // Children of group k live at index k+1, past the header list at index 0.
            return lvDatas.get(groupPosition + 1).size();
        }

        @Override
        public Object getGroup(final int groupPosition) {
            // getGroup, getChild and the ids are not used for data; the views read lvDatas
            // directly, and the click listener uses the view tag instead of getChild.
            return null;
        }

        @Override
        public Object getChild(final int groupPosition, final int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(final int groupPosition) {
            return 0;
        }

        @Override
        public long getChildId(final int groupPosition, final int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(final int groupPosition, final boolean isExpanded, final View convertView, final ViewGroup parent) {
            // A new group view is inflated on every call; convertView is not reused here, unlike
            // in getChildView.
            View v = layoutInflater.inflate(R.layout.account_setting_group, null);
            TextView textView = (TextView) v.findViewById(R.id.txt_title);
            textView.setText(lvDatas.get(0).get(groupPosition).get("BargainName"));
            return v;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, final View convertView, final ViewGroup parent) {
            ViewHolder holder;
            View view;
            // Reuses a recycled row and its ViewHolder when one is offered; otherwise it inflates
            // a row and attaches a new holder as its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                view = layoutInflater.inflate(R.layout.account_setting_item, null);
                holder.txt_name = (TextView) view.findViewById(R.id.txt_title);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            Map<String, String> map = lvDatas.get(groupPosition + 1).get(childPosition);
            holder.txt_name.setText(map.get("BargainName"));
            // The row map is stored on the TextView so onChildClick can recover the selected
            // entry.
            holder.txt_name.setTag(map);
            return view;
        }

        @Override
        public boolean isChildSelectable(final int groupPosition, final int childPosition) {
            return true;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only a confirmed result from UpdatePrice is forwarded; a cancel leaves this screen open
        // so the user can pick again.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("price", data.getStringExtra("price"));
            intent.putExtra("type", selectMap.get("BargainName"));
            // desc is forwarded only when UpdatePrice supplied a non-empty one, so callers may
            // find no desc extra at all.
            if (!StringUtils.isEmpty(data.getStringExtra("desc"))) {
                intent.putExtra("desc", data.getStringExtra("desc"));
            }
            setResult(RESULT_OK, intent);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void groupList(final List<Map<String, String>> list) {
        // A null or empty input returns before clearing, keeping any rows already shown.
        if (list == null || list.size() == 0) {
            return;
        }
        lvDatas.clear();
        List<Map<String, String>> tempList = new ArrayList<Map<String, String>>();
        // Move the top-level entries out of the list; the rest are their children
        for (int i = 0; i < list.size(); i++) {
            Map<String, String> map = list.get(i);
            // Only an exact match with this fixed parent value makes an entry a group header.
            // Because the loop removes the header and steps i back, it then checks the entry that
            // moved into slot i. For example, with [A header, B header, c], A is removed, i
            // returns to 0, B is removed, and c stays as a child.
            if (map.get("BargainParentGuid").equals("00000000-0000-0000-0000-000000000000")) {
                // This modifies the caller's list, so after the loop it holds only the non-header
                // entries.
                list.remove(i);
                i--;
                tempList.add(map);
            }
        }
        lvDatas.add(tempList);
        // Headers keep their server order, and each gets a child list at the matching index+1. A
        // child is listed under every header whose BargainGuid equals its BargainParentGuid. A
        // child that matches no header goes into no list and is not shown.
        for (int i = 0; i < tempList.size(); i++) {
            List<Map<String, String>> templist2 = new ArrayList<Map<String, String>>();
            for (int j = 0; j < list.size(); j++) {
                if (tempList.get(i).get("BargainGuid").equals(list.get(j).get("BargainParentGuid"))) {
                    templist2.add(list.get(j));
                }
            }
            lvDatas.add(templist2);
        }
    }
}
