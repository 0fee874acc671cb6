/*
 * Shows records fetched through ApiClient.getCash in a paged list of ten rows per page, with
 * pull-to-refresh and a footer that loads the next page. The list view's tag holds the paging
 * state: 1 means more can load, 2 loading, 3 all loaded, 4 empty. The scroll listener reads that
 * state and the response handler writes it. lvData and lvSumData hold the rows and the running row
 * count, which decide the next page number. The action code passed to loadLvData tells the
 * response handler whether to replace or append rows.
 */
package com.ralvodor.android.lvshi.activity.account;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CashListActivity extends BaseActivity {
	private SwipeRefreshLayout refreshLayout;
	private EmptyLayout emptyLayout;
	private ListView listView;
	private TextView lv_foot_more;
	private View lv_footer;
	private MyAdapter adapter;
	private TextView txt_empty;
	/**
	 * Rows shown by MyAdapter; each map is one record keyed by server field names such as Remark,
	 * CreateDate, Pay and States.
	 */
	private List<Map<String,String>> lvData=new ArrayList<Map<String,String>>();
	/**
	 * Number of rows loaded so far, used for the next page number: with 20 rows loaded the next
	 * request asks for page 20/10+1 = 3.
	 */
	private int lvSumData;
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
		return R.layout.activity_cash_list;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		txt_empty=(TextView) findViewById(R.id.txt_empty);
		refreshLayout=(SwipeRefreshLayout) findViewById(R.id.refresh_layout);
		emptyLayout=(EmptyLayout) findViewById(R.id.error_layout);
		listView=(ListView) findViewById(R.id.listview);
		//初始化页脚
		lv_footer=getLayoutInflater().inflate(R.layout.listview_footer, null);
		lv_foot_more=(TextView) lv_footer.findViewById(R.id.listview_foot_more);
		// The footer is added before setAdapter, and its position is what the scroll listener
		// compares against the last visible position.
		listView.addFooterView(lv_footer);
		adapter= new MyAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				//数据为空，不处理
				if(lvData.isEmpty())return ;
				//判断是否滚动到底部
				boolean scrollEnd = false;
				// If the footer is not the last visible item, or the lookup throws, the list is
				// treated as not at the bottom.
				try {
					if(view.getPositionForView(lv_footer) == view.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
					scrollEnd = false;
				}			
				// The tag is 1 only after a page of exactly ten rows or after a failed response,
				// so load-more stops once a short page arrives.
				int lvDataState = StringUtils.toInt(listView.getTag());
				// 状态 1：可加载更多，2：加载中
				if(scrollEnd && lvDataState==1){
					// Setting state 2 before the request keeps further scroll events from starting
					// more loads until the response resets the tag.
					listView.setTag(2);
					lv_foot_more.setText("加载中");
					int pageIndex=lvSumData/10+1;
					// 3：滚动加载更多
					loadLvData(pageIndex,3);
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// 2：下拉刷新
				loadLvData(1,2);
			}
		});
		//第一次加载
		loadLvData(1, 1);
	}
	/**
	 * Requests page pageIndex and merges the rows by action: 1 first load, 2 pull-down refresh and
	 * 4 replace lvData, while 3 appends to it.
	 */
	private void loadLvData(int pageIndex,final int action){
		
		ApiClient.getCash(this, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Map<String,String> rsmap= JSONUtil.getStringMap(response);
				if(rsmap.get("state").toString().equals("0")){
					Map<String,String> map=JSONUtil.getStringMap(rsmap.get("data"));
					List<Map<String,String>> list = JSONUtil.getStringList(map.get("rows"));
					if(list!=null && list.size()>0){
						//初始化，刷新，加载更多
						switch (action) {
							case 1:
							case 2:
							case 4:
								// Replacing restarts the count at this page's size, so after a
								// refresh that returned ten rows the next load-more asks for page
								// 2.
								lvData.clear();
								lvSumData=list.size();
								lvData.addAll(list);
								break;
							case 3:
								lvSumData+=list.size();
								lvData.addAll(list);
								break;
						}
						// 状态 3：已全部加载，1：可加载更多
						if(list.size()<10){
							listView.setTag(3);
							adapter.notifyDataSetChanged();
							lv_foot_more.setText("已加载完所有数据");
						}else if(list.size() == 10){
							listView.setTag(1);
							adapter.notifyDataSetChanged();
							lv_foot_more.setText("点击加载更多");
						}
					}else{
						listView.setTag(3);
						lv_foot_more.setText("已加载完所有数据");
					}
				}else{
					// On a failed state the tag goes back to 1 so the next scroll to the footer
					// retries, and the server's des message is shown.
					listView.setTag(1);
					lv_foot_more.setText(R.string.load_error);
					AppContext.showToast(rsmap.get("des")+"");
				}
				// 判断等于0无数据
				if(adapter.getCount() == 0){
					listView.setTag(4);
					lv_foot_more.setText(R.string.load_empty);
				}
				// Only a pull-down refresh stops the refresh spinner and jumps back to the first
				// row.
				if(action==2){
					refreshLayout.setRefreshing(false);
					listView.setSelection(0);
				}
			}
		}, pageIndex,"");
		
	}
	/**
	 * Reads lvData directly, so callers must call notifyDataSetChanged after changing that list.
	 */
	private class MyAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		private Context context;

		public MyAdapter(Context context){
			this.context=context;
			inflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			
			return lvData.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Row views are recycled: a new view stores its text fields in a ViewHolder tag, and a
			// reused view reads them back.
			ViewHolder mHolder;
			if(convertView==null){
				mHolder=new ViewHolder();
				convertView=mInflater.inflate(R.layout.cash_item, null);
				mHolder.txt_desc=(TextView) convertView.findViewById(R.id.txt_content);
				mHolder.txt_time=(TextView) convertView.findViewById(R.id.txt_time);
				mHolder.txt_price=(TextView) convertView.findViewById(R.id.txt_price);
				mHolder.txt_states=(TextView) convertView.findViewById(R.id.txt_states);
				convertView.setTag(mHolder);
			}else{
				mHolder=(ViewHolder) convertView.getTag();
			}
			Map<String,String> map=lvData.get(position);
			mHolder.txt_desc.setText(map.get("Remark"));
			mHolder.txt_time.setText(map.get("CreateDate"));
			mHolder.txt_price.setText(map.get("Pay"));
			// The States value is matched against three fixed identifiers to pick one of three
			// review labels (rejected, approved, in review); any other value leaves the label as
			// it was.
			if("c7c531aa-d320-4c12-ae06-a34438dd9329".equals(map.get("States"))){
				mHolder.txt_states.setText("审核不通过");
			}
			if("23d55e93-d7a6-463b-9e89-efa21108fe5b".equals(map.get("States"))){
				mHolder.txt_states.setText("审核通过");
			}
			if("e8cf7103-f4a3-455b-8984-952c4094b30e".equals(map.get("States"))){
				mHolder.txt_states.setText("审核中");
			}
			
			return convertView;
		}
		
	}
	/**
	 * Holds the four text views of one row so getView avoids repeated findViewById calls.
	 */
	private class ViewHolder{
		public TextView txt_desc;
		public TextView txt_states;
		public TextView txt_price;
		public TextView txt_time;
	
	}
}
