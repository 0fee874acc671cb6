/*
 * Shows three horizontally scrolling single-row grids of document items, filled by
 * ApiClient.getDocs, ApiClient.getGoods and ApiClient.getGoodsDownload. On each onResume a worker
 * thread waits a second. The handler then sizes the grids from the laid-out scroll views, binds
 * fresh adapters to the three shared lists and starts a chain of loads: loadData, then loadData1,
 * then loadData3. Each load refills its list and resizes its grid. Each item's map reaches the
 * click listeners through the icon's tag, and pulling to refresh restarts the chain.
 */
package com.ralvodor.android.lvshi.activity.find;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.android.volley.Response.Listener;
import com.easemob.util.FileUtils;
import com.ralvodor.android.lvshi.AppContext;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.activity.BaseActivity;
import com.ralvodor.android.lvshi.activity.order.DocumentFileActivity;
import com.ralvodor.android.lvshi.activity.order.ShowNormalFileActivity2;
import com.ralvodor.android.lvshi.api.ApiClient;
import com.ralvodor.android.lvshi.util.JSONUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Layout, action bar and back button come from the BaseActivity hooks below; all view setup
 * happens in init, and all data arrives through the load callbacks.
 */
@SuppressLint("ResourceAsColor")
public class DocActivity extends BaseActivity {

	private final String TAG = DocActivity.class.getSimpleName();

	private SwipeRefreshLayout refreshLayout;

	private HorizontalScrollView hscrollview;
	private GridView gridView;

	private HorizontalScrollView hscrollview2;
	private GridView gridView2;

	private HorizontalScrollView hscrollview3;
	private GridView gridView3;

	/**
	 * The handler rebuilds each adapter on every resume; each holds a reference to its matching
	 * list below, so the load callbacks refill that list in place and then only call
	 * notifyDataSetChanged.
	 */
	private DrawerListAdapter adapter;
	private DrawerListAdapter2 adapter2;
	private DrawerListAdapter2 adapter3;
	/**
	 * gvData backs gridView (getDocs rows), gvData2 backs gridView2 (getGoods rows) and gvData3
	 * backs gridView3 (getGoodsDownload rows); each map is one JSON row read by key.
	 */
	private List<Map<String, String>> gvData = new ArrayList<Map<String, String>>();
	private List<Map<String, String>> gvData2 = new ArrayList<Map<String, String>>();
	private List<Map<String, String>> gvData3 = new ArrayList<Map<String, String>>();

	@Override
	protected int getLayoutId() {
		return R.layout.activity_doc;
	}

	@Override
	protected boolean hasActionBar() {
		return true;
	}

	@Override
	protected boolean hasBackButton() {
		return true;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);

		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);

		hscrollview = (HorizontalScrollView) findViewById(R.id.hscrollview1);
		gridView = (GridView) findViewById(R.id.gridView1);
		// Every grid's tag starts as the Integer 1; the load callbacks parse these tags and hide
		// the wait dialog only when none of them is 2.
		gridView.setTag(1);
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter stores each row's map on the icon view, so the tapped item is
				// recovered from the clicked cell rather than from the position.
				ImageView iv = (ImageView) view.findViewById(R.id.ivIcon);
				Map<String, String> item = (Map<String, String>) iv.getTag();

				// A row whose Localurl file exists is opened directly; otherwise
				// DocumentFileActivity receives the remote URL, the local path and the Secret
				// value.
				File file = new File(item.get("Localurl"));
				if (file != null && file.exists()) {
					FileUtils.openFile(file, DocActivity.this);
				} else {
					startActivity(new Intent(DocActivity.this,
							DocumentFileActivity.class)
							.putExtra("remoteurl", item.get("Remoteurl"))
							.putExtra("localurl", item.get("Localurl"))
							.putExtra("secret", item.get("Secret")));
				}
			}

		});

		hscrollview2 = (HorizontalScrollView) findViewById(R.id.hscrollview2);
		gridView2 = (GridView) findViewById(R.id.gridView2);
		gridView2.setTag(1);
		gridView2.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ImageView iv = (ImageView) view.findViewById(R.id.ivIcon);
				final Map<String, String> item = (Map<String, String>) iv
						.getTag();
				// Tapping a goods item sends its guid, title, attribute, type and path to
				// ApiClient.addDownload; this grid itself is not changed.
				ApiClient.addDownload(DocActivity.this,
						new Listener<String>() {

							@Override
							public void onResponse(String response) {
								Map<String, String> map = JSONUtil
										.getStringMap(response);
								// A state of 0 counts as success, and then only the third grid is
								// reloaded through loadData3, without the wait dialog that
								// loadData shows; any other state shows the des message.
								if (map.get("state").toString().equals("0")) {
									loadData3();
								} else {
									AppContext.showToast(map.get("des"));
								}
							}

						}, item.get("GoodsGuid"), item.get("GoodsTitle"),
						item.get("GoodsAttribute"), item.get("GoodsType"),
						item.get("Goodspath"));
			}

		});

		hscrollview3 = (HorizontalScrollView) findViewById(R.id.hscrollview3);
		gridView3 = (GridView) findViewById(R.id.gridView3);
		gridView3.setTag(1);
		gridView3.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ImageView iv = (ImageView) view.findViewById(R.id.ivIcon);
				final Map<String, String> item = (Map<String, String>) iv
						.getTag();
				// The local path is the external storage root plus /lvshi/doc/ plus the name
				// getFileName takes from Goodspath; if that name is a.pdf, the path is
				// <root>/lvshi/doc/a.pdf. An existing file is opened, else ShowNormalFileActivity2
				// gets the Goodspath URL.
				String filename = com.ralvodor.android.lvshi.util.FileUtils
						.getFileName(item.get("Goodspath"));
				String filepath = "/lvshi/doc/";
				File file = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + filepath + filename);
				if (file != null && file.exists()) {
					FileUtils.openFile(file, DocActivity.this);
				} else {
					startActivity(new Intent(DocActivity.this,
							ShowNormalFileActivity2.class).putExtra("url",
							item.get("Goodspath")));
				}
			}

		});

		// A pull restarts the whole chain from loadData; the adapters its callbacks notify exist
		// only after the handler has run once.
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadData();
			}

		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume starts a worker thread that sleeps 1000 ms and then posts an empty message,
		// so the sizing and loading in the handler happen a second later, after the scroll views
		// have had time to be laid out.
		new Thread() {
			public void run() {
				try {
					sleep(1000);
					Message msg = new Message();
					handler.sendMessage(msg);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	// Sizes the three grids once the scroll views have been laid out, then loads the data
	private Handler handler = new Handler() {
		// Runs on the UI thread, where the handler was created with the activity, so it may touch
		// the views directly.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			int scrollWid = hscrollview.getWidth();
			int scrollHei = hscrollview.getHeight();

			// Only the first scroll view's size is checked; while it is 0, nothing is sized and no
			// data is loaded until the next resume or a pull to refresh.
			if (scrollWid > 0 && scrollHei > 0) {
				int spaceing = 0;
				// With spacing 0, each column is a third of the first scroll view's width, so
				// three cells fit on screen; all three grids use this width. For example, 1080 px
				// gives colWid 360.
				int colWid = (scrollWid + spaceing) / 3;
				int size = gvData.size();
				// The grid is made as wide as all its cells so the HorizontalScrollView can scroll
				// it: 5 rows give 5 * 360 + 6 * 0 = 1800 px, and an empty list gives 0.
				int gridViewWid = size * colWid + (size + 1) * spaceing;

				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);

				LayoutParams params = new LayoutParams(gridViewWid,
						LayoutParams.FILL_PARENT);
				gridView.setLayoutParams(params);
				gridView.setColumnWidth(colWid);
				gridView.setHorizontalSpacing(spaceing);
				gridView.setVerticalSpacing(spaceing);
				gridView.setStretchMode(GridView.NO_STRETCH);
				// One column per row keeps every item on a single horizontal line.
				gridView.setNumColumns(size);
				// The adapter gets the scroll view's height as the cell height; getView makes the
				// icon 60 px shorter than that.
				adapter = new DrawerListAdapter(DocActivity.this, colWid,
						scrollHei, gvData);
				gridView.setAdapter(adapter);

				// The second and third grids reuse colWid from the first scroll view but take
				// their own scroll view's height.
				scrollHei = hscrollview2.getHeight();
				size = gvData2.size();
				gridViewWid = size * colWid + (size + 1) * spaceing;
				params = new LayoutParams(gridViewWid,
						LayoutParams.FILL_PARENT);
				gridView2.setLayoutParams(params);
				gridView2.setColumnWidth(colWid);
				gridView2.setHorizontalSpacing(spaceing);
				gridView2.setStretchMode(GridView.NO_STRETCH);
				gridView2.setNumColumns(size);
				adapter2 = new DrawerListAdapter2(DocActivity.this, colWid,
						scrollHei, gvData2);
				gridView2.setAdapter(adapter2);

				scrollHei = hscrollview3.getHeight();
				size = gvData3.size();
				gridViewWid = size * colWid + (size + 1) * spaceing;
				params = new LayoutParams(gridViewWid,
						LayoutParams.FILL_PARENT);
				gridView3.setLayoutParams(params);
				gridView3.setColumnWidth(colWid);
				gridView3.setHorizontalSpacing(spaceing);
				gridView3.setStretchMode(GridView.NO_STRETCH);
				gridView3.setNumColumns(size);
				adapter3 = new DrawerListAdapter2(DocActivity.this, colWid,
						scrollHei, gvData3);
				gridView3.setAdapter(adapter3);

				// Loading starts only after the adapters exist, since the load callbacks call
				// notifyDataSetChanged on them.
				loadData();
			} else {
				Log.d(TAG, "scrollWid or scrollHei is less than 0");
			}

		}
	};

	/**
	 * The wait dialog shown here is hidden in a success callback that passes the tag check, or
	 * when the last load in the chain fails.
	 */
	private void loadData() {
		showWaitDialog();
		// The response is parsed as JSON with state, des and data.rows; on state 0, the rows
		// replace gvData2 and gridView2 is resized the same way as in the handler.
		ApiClient.getGoods(DocActivity.this, new Listener<String>() {
			@Override
			public void onResponse(String response) {
				Map<String, String> map = JSONUtil.getStringMap(response);
				if (map.get("state").toString().equals("0")) {
					Map<String, String> dataMap = JSONUtil.getStringMap(map
							.get("data"));
					List<Map<String, String>> list = JSONUtil
							.getStringList(dataMap.get("rows"));
					// The list is cleared before the null and empty checks, so an empty or missing
					// rows value empties gvData2 but skips the resize and notifyDataSetChanged.
					gvData2.clear();
					if (list != null && list.size() > 0) {
						gvData2.addAll(list);
						int scrollWid = hscrollview2.getWidth();
						int scrollHei = hscrollview2.getHeight();
						if (scrollWid > 0 && scrollHei > 0) {
							int spaceing = 0;
							int colWid = (scrollWid + spaceing) / 3;

							int size = gvData2.size();
							DisplayMetrics dm = new DisplayMetrics();
							getWindowManager().getDefaultDisplay().getMetrics(
									dm);
							int gridViewWid = size * colWid + (size + 1)
									* spaceing;
							LayoutParams params = new LayoutParams(gridViewWid,
									LayoutParams.FILL_PARENT);
							gridView2.setLayoutParams(params);
							gridView2.setColumnWidth(colWid);
							gridView2.setHorizontalSpacing(spaceing);
							gridView2.setStretchMode(GridView.NO_STRETCH);
							gridView2.setNumColumns(size);
							adapter2.notifyDataSetChanged();
							gridView2.setTag(1);
						} else {
							Log.d(TAG, "scrollWid or scrollHei is less than 0");
							// Returning here also skips the dialog check and the call to
							// loadData1, so the chain stops at this step.
							return;
						}
					}
					// Every tag this class sets is 1, so with these values the check passes, and
					// the first successful load hides the dialog and stops the refresh spinner.
					if (Integer.parseInt(gridView.getTag().toString()) != 2
							&& Integer.parseInt(gridView2.getTag().toString()) != 2
							&& Integer.parseInt(gridView3.getTag().toString()) != 2) {
						refreshLayout.setRefreshing(false);
						hideWaitDialog();
					}
				} else {
					AppContext.showToast(map.get("des") + "");
				}

				// loadData1 runs after either branch, so a failed goods request still goes on to
				// the getDocs load.
				loadData1();
			}

		}, "", "3c0b3c9c-b30a-432e-ab5b-e81acef6edd3");
	}

	private void loadData1() {
		// Follows the same steps as loadData, but for gvData, gridView and adapter; it then
		// continues with loadData3 whether or not the state was 0.
		ApiClient.getDocs(DocActivity.this, new Listener<String>() {
			@Override
			public void onResponse(String response) {
				Map<String, String> map = JSONUtil.getStringMap(response);
				if (map.get("state").toString().equals("0")) {
					Map<String, String> dataMap = JSONUtil.getStringMap(map
							.get("data"));
					List<Map<String, String>> list = JSONUtil
							.getStringList(dataMap.get("rows"));
					gvData.clear();
					if (list != null && list.size() > 0) {
						gvData.addAll(list);

						int scrollWid = hscrollview.getWidth();
						int scrollHei = hscrollview.getHeight();
						if (scrollWid > 0 && scrollHei > 0) {
							int spaceing = 0;
							int colWid = (scrollWid + spaceing) / 3;
							int size = gvData.size();
							DisplayMetrics dm = new DisplayMetrics();
							getWindowManager().getDefaultDisplay().getMetrics(
									dm);
							int gridViewWid = size * colWid + (size + 1)
									* spaceing;
							LayoutParams params = new LayoutParams(gridViewWid,
									LayoutParams.FILL_PARENT);
							gridView.setLayoutParams(params);
							gridView.setColumnWidth(colWid);
							gridView.setHorizontalSpacing(spaceing);
							gridView.setStretchMode(GridView.NO_STRETCH);
							gridView.setNumColumns(size);
							adapter.notifyDataSetChanged();
							gridView.setTag(1);
						} else {
							Log.d(TAG, "scrollWid or scrollHei is less than 0");
							// As in loadData, returning here ends the chain before loadData3.
							return;
						}
					}
					if (Integer.parseInt(gridView.getTag().toString()) != 2
							&& Integer.parseInt(gridView2.getTag().toString()) != 2
							&& Integer.parseInt(gridView3.getTag().toString()) != 2) {
						refreshLayout.setRefreshing(false);
						hideWaitDialog();
					}
				} else {
					AppContext.showToast(map.get("des") + "");
				}
				loadData3();
			}

		});
	}

	/**
	 * Last step of the chain, also called after a successful addDownload. It fills gvData3 for
	 * gridView3 and is the only step that hides the dialog and spinner when the state is not 0.
	 */
	private void loadData3() {
		ApiClient.getGoodsDownload(DocActivity.this, new Listener<String>() {
			@Override
			public void onResponse(String response) {
				Map<String, String> map = JSONUtil.getStringMap(response);
				if (map.get("state").toString().equals("0")) {
					Map<String, String> dataMap = JSONUtil.getStringMap(map
							.get("data"));
					List<Map<String, String>> list = JSONUtil
							.getStringList(dataMap.get("rows"));
					gvData3.clear();
					if (list != null && list.size() > 0) {
						gvData3.addAll(list);

						int scrollWid = hscrollview3.getWidth();
						int scrollHei = hscrollview3.getHeight();
						if (scrollWid > 0 && scrollHei > 0) {
							int spaceing = 0;
							int colWid = (scrollWid + spaceing) / 3;
							int size = gvData3.size();
							DisplayMetrics dm = new DisplayMetrics();
							getWindowManager().getDefaultDisplay().getMetrics(
									dm);
							int gridViewWid = size * colWid + (size + 1)
									* spaceing;
							LayoutParams params = new LayoutParams(gridViewWid,
									LayoutParams.FILL_PARENT);
							gridView3.setLayoutParams(params);
							gridView3.setColumnWidth(colWid);
							gridView3.setHorizontalSpacing(spaceing);
							gridView3.setStretchMode(GridView.NO_STRETCH);
							gridView3.setNumColumns(size);
							adapter3.notifyDataSetChanged();
							gridView3.setTag(1);
						} else {
							Log.d(TAG, "scrollWid or scrollHei is less than 0");
							return;
						}
					}
					if (Integer.parseInt(gridView.getTag().toString()) != 2
							&& Integer.parseInt(gridView2.getTag().toString()) != 2
							&& Integer.parseInt(gridView3.getTag().toString()) != 2) {
						refreshLayout.setRefreshing(false);
						hideWaitDialog();
					}
				} else {
					AppContext.showToast(map.get("des") + "");
					// No later load follows, so a failed request ends the wait dialog and refresh
					// spinner here.
					refreshLayout.setRefreshing(false);
					hideWaitDialog();
				}
			}

		});
	}

	/**
	 * Adapter for the second and third grids; it titles items by GoodsTitle and sets the
	 * main_black text color, while DrawerListAdapter titles by DocumentName.
	 */
	private class DrawerListAdapter2 extends BaseAdapter {
		private final String TAG = "MyListAdapter";

		private final Context context;
		private LayoutInflater mInflater;
		private int colWid;
		private int colHei;
		private List<Map<String, String>> gvData;

		private LinearLayout layout_item;
		private ImageView ivIcon;
		private TextView tvTitle;

		/**
		 * colWid and colHei are the cell size in pixels from the handler, fixed for this adapter's
		 * life; gvData is the activity's own list, so refills show after notifyDataSetChanged.
		 */
		public DrawerListAdapter2(Context context, int colWid, int colHei,
				List<Map<String, String>> gvData) {
			this.context = context;
			this.colWid = colWid;
			this.colHei = colHei;
			this.gvData = gvData;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return gvData.size();
		}

		@Override
		public Object getItem(int position) {
			return gvData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Map<String, String> item = gvData.get(position);

			// A new cell is inflated only when no recycled view is passed. Its tag holds the outer
			// LinearLayout, and the icon and title are looked up again by id on reuse.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.fragment_my_doc_item,
						null);
				layout_item = (LinearLayout) convertView
						.findViewById(R.id.layout_item);
				ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
				tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);

				// When both sizes are known, the icon takes the full column width and the height
				// minus 60 px; for example, colHei 400 gives a 360 px icon. A size of 0 keeps the
				// layout's own size, and only newly inflated cells are resized.
				if (colHei != 0 && colWid != 0) {
					LayoutParams params = new LayoutParams(colWid, colHei - 60);
					ivIcon.setLayoutParams(params);
				}

				convertView.setTag(layout_item);
			} else {
				layout_item = (LinearLayout) convertView.getTag();
				ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
				tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			}

			// The icon is picked from the extension getFileFormat returns for DocumentName,
			// compared exactly: jpg, png, doc or docx, xls or xlsx, pdf, and a fallback for
			// anything else.
			String filetype = com.ralvodor.android.lvshi.util.FileUtils
					.getFileFormat(item.get("DocumentName"));
			if ("jpg".equals(filetype)) {
				ivIcon.setImageResource(R.drawable.wd4_g);
			} else if ("png".equals(filetype)) {
				ivIcon.setImageResource(R.drawable.wd5_g);
			} else if ("doc".equals(filetype) || "docx".equals(filetype)) {
				ivIcon.setImageResource(R.drawable.wd1_g);
			} else if ("xls".equals(filetype) || "xlsx".equals(filetype)) {
				ivIcon.setImageResource(R.drawable.wd2_g);
			} else if ("pdf".equals(filetype)) {
				ivIcon.setImageResource(R.drawable.wd3_g);
			} else {
				ivIcon.setImageResource(R.drawable.wd6_g);
			}
			// The row map is put on the icon on every bind, because cells are recycled and the
			// grid click listeners read the map back from this tag.
			ivIcon.setTag(item);
			tvTitle.setText(item.get("GoodsTitle"));

			tvTitle.setTextColor(context.getResources().getColor(R.color.main_black));

			return convertView;
		}
	}

	/**
	 * Adapter for the first grid; it builds cells and picks icons the same way as
	 * DrawerListAdapter2, but leaves the title color as the layout sets it.
	 */
	private class DrawerListAdapter extends BaseAdapter {
		private final String TAG = "MyListAdapter";

		private final Context context;
		private LayoutInflater mInflater;
		private int colWid;
		private int colHei;
		private List<Map<String, String>> gvData;

		private LinearLayout layout_item;
		private ImageView ivIcon;
		private TextView tvTitle;

		public DrawerListAdapter(Context context, int colWid, int colHei,
				List<Map<String, String>> gvData) {
			this.context = context;
			this.colWid = colWid;
			this.colHei = colHei;
			this.gvData = gvData;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return gvData.size();
		}

		@Override
		public Object getItem(int position) {
			return gvData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Map<String, String> item = gvData.get(position);

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.fragment_my_doc_item,
						null);
				layout_item = (LinearLayout) convertView
						.findViewById(R.id.layout_item);
				ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
				tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);

				if (colHei != 0 && colWid != 0) {
					LayoutParams params = new LayoutParams(colWid, colHei - 60);
					ivIcon.setLayoutParams(params);
				}

				convertView.setTag(layout_item);
			} else {
				layout_item = (LinearLayout) convertView.getTag();
				ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
				tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			}

			String filetype = com.ralvodor.android.lvshi.util.FileUtils
					.getFileFormat(item.get("DocumentName"));
			if ("jpg".equals(filetype)) {
				ivIcon.setImageResource(R.drawable.wd4_g);
			} else if ("png".equals(filetype)) {
				ivIcon.setImageResource(R.drawable.wd5_g);
			} else if ("doc".equals(filetype) || "docx".equals(filetype)) {
				ivIcon.setImageResource(R.drawable.wd1_g);
			} else if ("xls".equals(filetype) || "xlsx".equals(filetype)) {
				ivIcon.setImageResource(R.drawable.wd2_g);
			} else if ("pdf".equals(filetype)) {
				ivIcon.setImageResource(R.drawable.wd3_g);
			} else {
				ivIcon.setImageResource(R.drawable.wd6_g);
			}
			ivIcon.setTag(item);
			// The title here is the file's DocumentName, which is also what the icon choice above
			// is based on.
			tvTitle.setText(item.get("DocumentName"));

			return convertView;
		}
	}

}
