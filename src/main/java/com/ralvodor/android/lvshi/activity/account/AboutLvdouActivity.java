/*
 * Lists four fixed entries with the app version shown above them: entry 0 starts a Umeng update
 * check, entries 1 and 2 both open AboutActivity, and entry 3 opens the feedback form Yijian.
 * Automatic update popups are switched off, so the listener registered in init decides what to
 * show: an update dialog when an update exists, and toasts for the other outcomes only while this
 * screen is the top activity.
 */
package com.ralvodor.android.lvshi.activity.account;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvodor.android.lvshi.AppContext;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.activity.BaseActivity;
import com.ralvodor.android.lvshi.activity.Yijian;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

import java.util.List;

public class AboutLvdouActivity extends BaseActivity {
	private TextView txtview;
	private ListView listView;
	private MyAdapter adapter;
	/**
	 * Row labels; their order matches the positions tested in the item click listener.
	 */
	private String data[] = new String[] { "版本更新", "关于我们", "功能介绍", "意见反馈" };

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
		return R.layout.activity_about_lvdou;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		listView = (ListView) findViewById(R.id.listview);
		txtview = (TextView) findViewById(R.id.app_version);
		txtview.setText(getVersion());
		adapter = new MyAdapter(this);
		listView.setAdapter(adapter);
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
				// Reads the top activity of the most recent task; the check below is a substring
				// match, so any class name containing "AboutLvdou" counts as this screen.
				List<ActivityManager.RunningTaskInfo> rti = am.getRunningTasks(1);
				ComponentName cn = rti.get(0).topActivity;
				String cnName = cn.getClassName();
				// only show toasts while this screen is in front
				boolean isTop = false;
				if (cnName.contains("AboutLvdou")) {
					isTop = true;
				}
				switch (updateStatus) {
				// The update dialog is shown even when this screen is not in front, using the
				// application context.
				case UpdateStatus.Yes:
					UmengUpdateAgent.showUpdateDialog(
							AboutLvdouActivity.this.getApplicationContext(),
							updateInfo);
					break;
				case UpdateStatus.No:
					if (isTop) {
						AppContext.showToast("当前已是最新版本");
					}
					break;
				case UpdateStatus.NoneWifi:
					if (isTop) {
						AppContext.showToast("没有wifi连接， 只在wifi下更新");
					}
					break;
				case UpdateStatus.Timeout:
					if (isTop) {
						AppContext.showToast("失败，请重试");
					}
					break;
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (position == 0) {
					UmengUpdateAgent.update(AboutLvdouActivity.this);
				} else if (position == 1) {
					Intent intent = new Intent(AboutLvdouActivity.this,
							AboutActivity.class);
					startActivity(intent);
				} else if (position == 2) {
					Intent intent = new Intent(AboutLvdouActivity.this,
							AboutActivity.class);
					startActivity(intent);
				} else if (position == 3) {
					Intent intent = new Intent(AboutLvdouActivity.this,
							Yijian.class);
					startActivity(intent);

				}
			}
		});
	}

	private String getVersion() {
		String st = "版本号";

		PackageManager pm = this.getPackageManager();
		PackageInfo packinfo;
		try {
			packinfo = pm.getPackageInfo(getPackageName(), 0);

			// For versionName "2.1" the label reads "v 2.1"; if the package lookup fails the label
			// stays "版本号".
			st = "v " + packinfo.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return st;
	}

	private class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public MyAdapter(Context context) {
			inflater = LayoutInflater.from(context);

		}

		@Override
		public int getCount() {
			return data.length;
		}

		/**
		 * getItem returns null and getItemId returns 0, so only the position identifies a row,
		 * which is what the click listener uses.
		 */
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
			// A fresh row is inflated for every position and convertView is not reused.
			View view = inflater.inflate(R.layout.account_setting_item, null);
			TextView textView = (TextView) view.findViewById(R.id.txt_title);
			textView.setText(data[position]);
			return view;
		}

	}
}
