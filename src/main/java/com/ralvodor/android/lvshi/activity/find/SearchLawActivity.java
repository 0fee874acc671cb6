/*
 * Searches laws by title and lists the matches. init wires up a ListView with a footer status line
 * and a search button. After rejecting blank input, the button calls loadLvData with page 1 and
 * action 2. Its network callback fills the shared lvData list that MyAdapter draws, rewrites the
 * footer text and tags the ListView with a state number. Tapping a result row sends that row's
 * map, as a Serializable extra named "map", to LawDetailActivity.
 */
package com.ralvodor.android.lvshi.activity.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.ralvodor.android.lvshi.AppContext;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.activity.BaseActivity;
import com.ralvodor.android.lvshi.api.ApiClient;
import com.ralvodor.android.lvshi.ui.view.EmptyLayout;
import com.ralvodor.android.lvshi.util.JSONUtil;
import com.ralvodor.android.lvshi.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchLawActivity extends BaseActivity {
    private ListView listView;
    private View lv_footer;
    private TextView lv_foot_more;
    private MyAdapter adapter;
    /**
     * Running count of loaded rows: set to the page size on replacing loads and increased on
     * appending ones.
     */
    private int lvSumData;
    /**
     * Rows shown by MyAdapter; only loadLvData's callback changes it, and both the item click
     * check and getView index into it.
     */
    private List<Map<String, String>> lvData = new ArrayList<Map<String, String>>();
    private String type = "";
    private EditText txt;
    private List<Map<String, String>> lstLaw = new ArrayList<Map<String, String>>();
    private EmptyLayout emptyLayout;
    private TextView txt_empty;

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_law;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Builds eight fixed category maps, each holding an "id" and a "name" key, and adds them
        // to lstLaw in this order.
        Map<String, String> laodong = new HashMap<String, String>();
        laodong.put("id", "59278dd9-a1dd-4d54-b894-0dba519749a0");
        laodong.put("name", "劳动法");
        Map<String, String> shanfa = new HashMap<String, String>();
        shanfa.put("id", "87833073-7534-45e4-a091-2a95827f4500");
        shanfa.put("name", "商法");
        Map<String, String> xinshisongsong = new HashMap<String, String>();
        xinshisongsong.put("id", "389884c1-b7ae-485d-bcb8-402383d03313");
        xinshisongsong.put("name", "刑事诉讼法");
        Map<String, String> minshisongsong = new HashMap<String, String>();
        minshisongsong.put("id", "42010cc4-cd11-4780-a55c-6d257e6ef591");
        minshisongsong.put("name", "民事诉讼及仲裁");
        Map<String, String> minfa = new HashMap<String, String>();
        minfa.put("id", "3a230d9b-67e9-442a-9eb7-988b26222169");
        minfa.put("name", "民法");
        Map<String, String> xingfa = new HashMap<String, String>();
        xingfa.put("id", "243e616a-8ad2-4d1b-96b3-9cc8babcae4a");
        xingfa.put("name", "刑法");
        Map<String, String> xingzhengssong = new HashMap<String, String>();
        xingzhengssong.put("id", "55d02ba1-e724-4d88-b3a7-9f79a4ec6a0c");
        xingzhengssong.put("name", "行政诉讼法");
        Map<String, String> jingji = new HashMap<String, String>();
        jingji.put("id", "0b031df0-7c61-4389-8535-e1e87bcd06d7");
        jingji.put("name", "经济法");
        lstLaw.add(laodong);
        lstLaw.add(shanfa);
        lstLaw.add(xinshisongsong);
        lstLaw.add(minshisongsong);
        lstLaw.add(minfa);
        lstLaw.add(xingfa);
        lstLaw.add(xingzhengssong);
        lstLaw.add(jingji);
        txt_empty = (TextView) findViewById(R.id.txt_empty);
        emptyLayout = (EmptyLayout) findViewById(R.id.error_layout);
        listView = (ListView) findViewById(R.id.listview);
        lv_footer = getLayoutInflater().inflate(R.layout.listview_footer, null);
        lv_foot_more = (TextView) lv_footer.findViewById(R.id.listview_foot_more);
        lv_foot_more.setText("请输入法条名称搜索");
        // The footer takes the position just after the last data row, so its index always equals
        // lvData.size().
        listView.addFooterView(lv_footer);
        adapter = new MyAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This check keeps a tap on the footer row from opening a detail screen; with 3
                // rows, positions 0–2 open details and position 3 does nothing.
                if (position < lvData.size()) {
                    Intent intent = new Intent(SearchLawActivity.this, LawDetailActivity.class);
                    intent.putExtra("map", (Serializable) adapter.getItem(position));
                    startActivity(intent);
                }
            }
        });
        txt = (EditText) findViewById(R.id.tweet_detail_foot_editer);
        // 查询
        findViewById(R.id.tweet_detail_foot_pubcomment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the trimmed text is checked for emptiness, but the untrimmed text is what
                // gets sent as the title.
                if (StringUtils.isEmpty(txt.getText().toString().trim())) {
                    AppContext.showToast("请输入搜索内容");
                } else {
                    loadLvData(1, 2, txt.getText().toString());
                }
            }
        });
    }

    /**
     * pageIndex goes out with the request, and action decides how the result merges into lvData:
     * 1, 2 and 4 replace it, 3 appends to it, and 2 also scrolls back to the top.
     */
    private void loadLvData(final int pageIndex, final int action, String title) // 结果查询
    {
        ApiClient.getLaw(this, new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                Map<String, String> rootmap = JSONUtil.getStringMap(json);
                // A "state" of "0" marks success; any other value shows the response's "des" text
                // as a toast and leaves lvData untouched.
                if (rootmap.get("state").toString().equals("0")) {
                    String rows = JSONUtil.getStringMap(rootmap.get("data")).get("rows");
                    List<Map<String, String>> data = JSONUtil.getStringList(rows);
                    if (data != null && data.size() > 0) {
                        // Pages after the first drop their first row before merging.
                        if (pageIndex > 1) {
                            data.remove(0);
                        }
                        switch (action) {
                            case 1:
                            case 2:
                            case 4:
                                lvSumData = data.size();
                                lvData.clear();
                                lvData.addAll(data);
                                break;
                            case 3:
                                lvSumData += data.size();
                                lvData.addAll(data);
                                break;
                        }
                        // Ten rows counts as a full page, so the footer offers more and the tag is
                        // 1; fewer rows, such as 7, mean the end was reached and the tag is 3. A
                        // later page of 10 rows has 9 after the removal above, so it counts as the
                        // last page. A count above ten matches neither branch, so neither the tag,
                        // the adapter nor the footer is updated.
                        if (data.size() < 10) {
                            listView.setTag(3);
                            adapter.notifyDataSetChanged();
                            lv_foot_more.setText("已加载完所有数据");
                        } else if (data.size() == 10) {
                            listView.setTag(1);
                            adapter.notifyDataSetChanged();
                            lv_foot_more.setText("点击加载更多");
                        }
                    } else {
                        // An empty or missing row list keeps any earlier rows in lvData and shows
                        // the load-error text in the footer.
                        listView.setTag(1);
                        lv_foot_more.setText(R.string.load_error);
                    }
                } else {
                    AppContext.showToast("" + rootmap.get("des"));
                }
                // Runs after every response, whether or not it succeeded, so an empty list always
                // ends with tag 4 and the empty-result text, replacing the footer text set above.
                if (adapter.getCount() == 0) {
                    listView.setTag(4);
                    lv_foot_more.setText(R.string.load_empty);
                }

                if (action == 2) {
                    listView.setSelection(0);
                }
            }
        }, pageIndex, "", title);
    }

    /**
     * Reads the shared lvData on every call, so changes appear once notifyDataSetChanged is
     * called.
     */
    private class MyAdapter extends BaseAdapter {
        private Context context; //运行上下文
        private LayoutInflater inflater; //界面生成器

        public MyAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return lvData.size();
        }

        @Override
        public Map<String, String> getItem(int position) {
            // Returns null for positions past the data, such as the footer's position.
            return position >= lvData.size() ? null : lvData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids; every position reports 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A fresh row view is inflated once and stores its ViewHolder as its tag, so recycled
            // views skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.law_item, null);
                holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Map<String, String> map = lvData.get(position);
            // Each row shows the value stored under the map's "LawTile" key.
            holder.txt_title.setText(map.get("LawTile"));

            return convertView;
        }
    }

    private class ViewHolder {
        public TextView txt_title;
    }
}
