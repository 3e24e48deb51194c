/*
 * Shows one organization's details and a paged list of its courses, chosen by the "orgId" intent
 * extra. When a network connection exists, onCreate binds the header views, creates a main-thread
 * Handler, and then starts initDetail on a new thread; that thread posts the org entity back to
 * the Handler, which fills the title, description and background image. prepareView then builds
 * the pull-to-refresh list. Its refresh and scroll items share currentPage and the newList buffer:
 * each get() fills newList, and each update() moves those rows into data, which is the list the
 * adapter displays. A two-tab switcher toggles between the info panel and the course panel.
 */
package com.pelvivel.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ls.adapter.CourseListImageAdapter;
import com.ls.data.LmsDataService;
import com.ls.entity.ObjectEntity;
import com.ls.framework.AbHttpCallback;
import com.ls.framework.AbHttpItem;
import com.ls.framework.AbHttpQueue;
import com.ls.util.AsyncImageLoader;
import com.ls.util.HttpUtilService;
import com.ls.widget.AbPullToRefreshListView;
import com.ls.widget.TabSwicherControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrgCourseActivity extends BaseActivity {

	TextView orgTitle;
	TextView orgDesc;
	private TabSwicherControl tabSwitcher;
	private LinearLayout orgInfoLay;
	private LinearLayout orgCourseListLay;
	/**
	 * Read once in onCreate. Both initDetail and getlistHashMap send it to LmsDataService.
	 */
	private String orgId;
	/**
	 * Assigned only on the connected path, before initDetail starts, because initDetail calls
	 * handler.obtainMessage.
	 */
	private Handler handler;
	private ImageView CategoryImg;
	private long mExitTime = 0;
	private FrameLayout btnBack;
	/**
	 * Page number passed to lstOrgCourse. Refresh resets it to 1, scroll increments it, and a
	 * failed scroll decrements it back.
	 */
	private int currentPage = 1;
	private String[] texts = { "", "" };
	private AbHttpQueue mAbHttpQueue = null;
	private AbPullToRefreshListView mPullToRefreshListView = null;
	private ArrayList<HashMap<String, Object>> data = null;
	/**
	 * Hand-off buffer between the callbacks: get() stores fetched rows here, and update() copies
	 * them into data and then empties it.
	 */
	private List<HashMap<String, Object>> newList = null;
	private ProgressDialog dialog;
	private Handler imgHandler = new Handler();
	private ImageView img_line;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_org_course);

		Bundle b = getIntent().getExtras();
		orgId = b.getString("orgId");

		tabSwitcher = (TabSwicherControl) findViewById(R.id.orgSwicherControl);
		tabSwitcher.setTexts(texts);
		tabSwitcher.setOnItemClickLisener(onItemClickLisener);
		orgInfoLay = (LinearLayout) findViewById(R.id.orgDetailInfo);
		orgCourseListLay = (LinearLayout) findViewById(R.id.orgCourseListInfo);

		// When offline, only a toast appears; the header, the list and the tab panels' data are
		// never loaded.
		if (HttpUtilService.isConnect(this)) {
			initView();
			handler = new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// A what value of 1 is the code that initDetail sends.
					if (msg.what == 1) {
						ObjectEntity item = (ObjectEntity) msg.obj;
						orgTitle.setText(item.getItemTitle());
						String desc = item.getItemDesc();
						// A null or empty description shows the no_desc string instead.
						if (desc == null || desc.equals(""))
							orgDesc.setText(getString(R.string.no_desc));
						else
							orgDesc.setText(desc);
						AsyncImageLoader asyncImageLoader = AsyncImageLoader
								.getInterface();
						asyncImageLoader.setHandler(imgHandler);

						// 加载网络背景图片
						asyncImageLoader
								.loadBackGroudBitmap(item.getItemImg(),
										CategoryImg, OrgCourseActivity.this);
					}
				};
			};
			// Started only after handler is assigned, so run() has a target to post to.
			new Thread(initDetail).start();
			prepareView();
		} else {
			Toast.makeText(this, getString(R.string.str_update_connect_error),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void initView() {
		// 顶部的返回按钮
		btnBack = (FrameLayout) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				OrgCourseActivity.this.finish();
			}
		});

		CategoryImg = (ImageView) findViewById(R.id.CategoryImg);
		orgTitle = (TextView) findViewById(R.id.orgTitleView);
		orgDesc = (TextView) findViewById(R.id.orgDescView);
		// 设置显示文本
		TextView tv_title = (TextView) findViewById(R.id.title);
		tv_title.setText("区县信息");
		// 指定显示列表的指示线条
		img_line = (ImageView) findViewById(R.id.img_line);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Index 0 shows the info panel and index 1 shows the course list; any other index leaves
	 * visibility unchanged.
	 */
	TabSwicherControl.OnItemClickLisener onItemClickLisener = new TabSwicherControl.OnItemClickLisener() {
		public void onItemClickLisener(View v, int ItemIndex) {
			switch (ItemIndex) {
			case 0:
				orgCourseListLay.setVisibility(View.GONE);
				orgInfoLay.setVisibility(View.VISIBLE);
				break;
			case 1:
				orgInfoLay.setVisibility(View.GONE);
				orgCourseListLay.setVisibility(View.VISIBLE);
				break;
			}
		}
	};

	private Runnable initDetail = new Runnable() {
		public void run() {
			LmsDataService lDao = new LmsDataService(OrgCourseActivity.this);
			try {
				ObjectEntity item = lDao.getOrgInfoById(orgId);
				// obtainMessage binds the message to handler, so sendToTarget delivers it on the
				// main thread where handler was created. If the fetch throws, no message is sent
				// and the header stays empty.
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = item;
				msg.sendToTarget();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};

	/**
	 * @Description : 初始化布局
	 */
	private void prepareView() {

		mPullToRefreshListView = (AbPullToRefreshListView) findViewById(R.id.orgCourselistview);

		mAbHttpQueue = AbHttpQueue.getInstance(); // 得到Http请求队列

		// The adapter keeps this same list instance, so the callbacks change what is shown by
		// mutating data in place.
		data = new ArrayList<HashMap<String, Object>>();
		// 适配器
		CourseListImageAdapter adapterForListView = new CourseListImageAdapter(
				this, data, R.layout.lst_org_course_item, new String[] {
						"lectureImg", "lectureTitle", "lectureSort" },
				new int[] { R.id.lectureImg, R.id.lectureTitle,
						R.id.lectureSort });
		mPullToRefreshListView.setAdapter(adapterForListView);
		// 设置列表项的点击侦听事件
		mPullToRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> view, View arg1,
							int position, long id) {
						String c_id;
						HashMap<String, Object> ItemData = (HashMap<String, Object>) view
								.getItemAtPosition(position);
						// Rows come from getlistHashMap, whose "lectureId" value is forwarded to
						// the next screen as "courseId".
						c_id = (String) ItemData.get("lectureId");
						Intent i = new Intent(OrgCourseActivity.this,
								CourseShowFragementActivity.class);
						Bundle b = new Bundle();
						b.putString("courseId", c_id);
						i.putExtras(b);
						startActivity(i);
					}
				});
		
		// Non-cancelable, so it blocks the screen until the refresh get() dismisses it.
		dialog = new ProgressDialog(OrgCourseActivity.this, R.style.AppCompatAlertDialogStyle);
		dialog.setTitle(R.string.dialog_title);
		dialog.setMessage(getString(R.string.dialog_msg));
		dialog.setCancelable(false);
		dialog.show();

		final AbHttpItem refreshItem = new AbHttpItem();
		refreshItem.callback = new AbHttpCallback() {
			public void update() {
				removeDialog(0);
				// Cleared first so that a refresh replaces the rows instead of appending to them.
				data.clear();
				Log.i("newList Size", String.valueOf(newList.size()));
				if (newList != null && newList.size() > 0) {
					data.addAll(newList);
					newList.clear();
				}
				mPullToRefreshListView.onRefreshComplete();
				img_line.setVisibility(View.VISIBLE);
			}

			@Override
			public void get() {
				try {
					Thread.sleep(1000);
					// Reset before fetching, so a refresh always reloads page 1 and later scrolls
					// continue from page 2.
					currentPage = 1;
					newList = getlistHashMap();
				} catch (Exception e) {
				}
				// Runs after the fetch even if it threw, so the dialog cannot stay open.
				dialog.dismiss();
			}
		};

		final AbHttpItem scrollItem = new AbHttpItem();// 加载更多
		scrollItem.callback = new AbHttpCallback() {
			public void update() {
				// onScrollComplete receives 1 when a page added rows and 0 when the page came back
				// empty.
				if (newList != null && newList.size() > 0) {
					data.addAll(newList);
					newList.clear();
					mPullToRefreshListView
							.onScrollComplete(1);
				} else {
					mPullToRefreshListView
							.onScrollComplete(0);
				}
			}

			@Override
			public void get() {
				try {
					// Incremented before fetching. For example, after page 1 this requests page 2,
					// and an exception restores 1.
					currentPage++;
					Thread.sleep(1000);
					newList = getlistHashMap();
				} catch (Exception e) {
					currentPage--;
					newList.clear();
				}
			}
		};
		mPullToRefreshListView.setRefreshItem(refreshItem);
		mPullToRefreshListView.setScrollItem(scrollItem);// 加载更多
		// Starts the first load; the same refreshItem is reused for later pull-to-refresh.
		mAbHttpQueue.downloadBeforeClean(refreshItem);
	}

	/**
	 * Converts lstOrgCourse entities into row maps. The keys match the adapter's column names,
	 * plus "lectureId" for click handling. If an exception occurs, it is printed and the rows
	 * built so far are returned, which is an empty list if the call itself failed.
	 */
	private ArrayList<HashMap<String, Object>> getlistHashMap() {
		ArrayList<HashMap<String, Object>> lstCourse = new ArrayList<HashMap<String, Object>>();

		LmsDataService lDao = new LmsDataService(this);
		try {
			List<ObjectEntity> objects = lDao.lstOrgCourse(orgId, currentPage);
			for (ObjectEntity object : objects) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("lectureId", object.getItemId());
				map.put("lectureImg", object.getItemImg());
				map.put("lectureTitle", object.getItemTitle());
				map.put("lectureSort", object.getItemSort());
				lstCourse.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lstCourse;
	}
}
