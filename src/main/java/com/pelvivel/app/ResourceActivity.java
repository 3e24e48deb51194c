/*
 * Hosts a two-page resource screen, with recent resources on page 0 and the resource catalog on
 * page 1, plus a sliding drawer and an animated tab indicator. onCreate builds the drawer, reads
 * the stored user id, measures the indicator, wires the header and tab labels, shows a blocking
 * dialog and starts a thread that fetches both lists. The main-thread handler receives the packed
 * lists, builds the ViewPager with one fragment per list and dismisses the dialog. Tab label
 * clicks set the pager page. Page changes slide the indicator using the offset, bmpW and one
 * values computed from the screen width. Back closes an open drawer, otherwise it needs a second
 * press within two seconds to finish.
 */
package com.pelvivel.app;

import android.app.LocalActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.ls.data.LmsDataService;
import com.ls.entity.ObjectEntity;
import com.ls.fragement.FragementResourceCatalog;
import com.ls.fragement.FragementResourceRecent;
import com.ls.util.HttpUtilService;
import com.ls.widget.DrawerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ResourceActivity extends BaseActivity {
	Context context = null;
	LocalActivityManager contentManager = null;
	LinearLayout catalogLayout;
	LinearLayout allCourseLayout;
	ViewPager courseContentPager = null;
	TabHost tabHost = null;
	/**
	 * Left margin that centers the indicator inside one half of the screen; set in InitImageView.
	 */
	private int offset = 0;// 动画图片偏移量
	/**
	 * Page shown before the latest selection; onPageSelected uses it to pick the animation
	 * direction.
	 */
	private int currIndex = 0;// 当前页卡编号
	private int bmpW;// 动画图片宽度
	private String uid = "408";
	private ImageView tabSlidingImg;// 动画图片
	TextView txtRecentCourse, txtCatalogCourse;
	TextView tv_title;
	private LmsDataService lmsService;
	ImageView topCatalogImg;

	protected SlidingMenu side_drawer;
	private long mExitTime;
	
	private ProgressDialog dialog;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_resource);
		initSlidingMenu();

		SharedPreferences preferences = getSharedPreferences("user_info", MODE_PRIVATE);
		// Reads "uId" from the private "user_info" preferences. It is "" when absent and replaces
		// the initial value.
		uid = preferences.getString("uId", "");
		lmsService = new LmsDataService(this);

		context = this;

		contentManager = new LocalActivityManager(this, true);
		contentManager.dispatchCreate(savedInstanceState);
		
		// Must run before the pager listener is built, because MyOnPageChangeListener computes one
		// from offset and bmpW when it is constructed.
		InitImageView();

		initTabTextView();


		// Offline only warns; the dialog and the fetch thread still start.
		if (!HttpUtilService.isConnect(ResourceActivity.this)) {
			Toast.makeText(ResourceActivity.this, getString(R.string.str_update_connect_error), Toast.LENGTH_SHORT).show();
		}
		// Dismissed by handler once both lists arrive, or in onDestroy.
		dialog = new ProgressDialog(ResourceActivity.this, R.style.AppCompatAlertDialogStyle);
		dialog.setTitle(R.string.dialog_title);
		dialog.setMessage(getString(R.string.dialog_msg));
		dialog.setCancelable(false);
		dialog.show();

		new Thread(initCourseInfoRunnable).start();


	}

	private void initTabTextView() {
		tv_title = (TextView) findViewById(R.id.title);
		tv_title.setText(getText(R.string.left_drawer_item_resource));

		// 打开关闭菜单栏
		top_head = (ImageView) findViewById(R.id.top_head);
		top_head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (side_drawer.isMenuShowing()) {
					side_drawer.showContent();
				} else {
					side_drawer.showMenu();
				}
			}
		});

		topCatalogImg = (ImageView) findViewById(R.id.top_search_img);
		topCatalogImg.setVisibility(View.VISIBLE);
		topCatalogImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 打开资源搜索页面
				Intent in = new Intent(ResourceActivity.this, SearchActivity.class);
				in.putExtra("SearchType", "Resource");
				startActivity(in);
			}
		});

		txtRecentCourse = (TextView) findViewById(R.id.txtRecentCourse);
		txtCatalogCourse = (TextView) findViewById(R.id.txtCatalogCourse);

		txtRecentCourse.setOnClickListener(new MyOnClickListener(0));
		txtCatalogCourse.setOnClickListener(new MyOnClickListener(1));
	}

	/**
	 * Created as a field on the main thread, so the pager is built there. A result that arrives
	 * after the activity is destroyed is dropped.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0 && !getSupportFragmentManager().isDestroyed()) {
				HashMap<String, Object> recourseList = (HashMap<String, Object>) msg.obj;
				initPagerViewer(recourseList);
				dialog.dismiss();
			}
		};
	};

	/**
	 * Fetches the recent list and then the catalog list, one after the other, and packs them under
	 * two keys that initPagerViewer reads back. Each helper catches its own exceptions, so a
	 * failed fetch yields an empty list rather than no message.
	 */
	Runnable initCourseInfoRunnable = new Runnable() {

		@Override
		public void run() {
			ArrayList<HashMap<String, Object>> recentList = getRecentlistHashMap();
			ArrayList<HashMap<String, Object>> catalogList = getCataloglistHashMap();
			HashMap<String, Object> recourseList = new HashMap<String, Object>();
			recourseList.put("resourceRecentList", recentList);
			recourseList.put("resourceCatalogList", catalogList);

			Message msg = new Message();
			msg.what = 0;
			msg.obj = recourseList;
			handler.sendMessage(msg);
		}
	};

	private void initPagerViewer(HashMap<String, Object> resourceList) {

		// These keys must match the ones put in initCourseInfoRunnable.
		ArrayList<HashMap<String, Object>> resourceRecentList = (ArrayList<HashMap<String, Object>>) resourceList.get("resourceRecentList");
		ArrayList<HashMap<String, Object>> resourceCatalogList = (ArrayList<HashMap<String, Object>>) resourceList.get("resourceCatalogList");

		courseContentPager = (ViewPager) findViewById(R.id.courseViewPager);
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();

		FragementResourceRecent courseRecentFragement = new FragementResourceRecent(this, resourceRecentList);

		FragementResourceCatalog courseCatalogFragement = new FragementResourceCatalog(this, resourceCatalogList);

		// Adding order fixes the page indices: recent is page 0 and catalog is page 1, matching
		// MyOnClickListener(0) and (1) and the cases in onPageSelected.
		fragments.add(courseRecentFragement);
		fragments.add(courseCatalogFragement);

		// With only two pages, a limit of 1 keeps both fragments alive while swiping.
		courseContentPager.setOffscreenPageLimit(1);
		courseContentPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragments));
		courseContentPager.setCurrentItem(0);
		courseContentPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private void InitImageView() {
		tabSlidingImg = (ImageView) findViewById(R.id.tab_sliding_img);
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.tab_sliding_bg)
				.getWidth();// 获取图片宽度

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Example: with a 720-pixel screen and a 120-pixel bitmap, offset is (360 - 120) / 2 =
		// 120, which centers the indicator under the first tab.
		offset = (screenW / 2 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		tabSlidingImg.setImageMatrix(matrix);// 设置动画初始位置
	}

	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			courseContentPager.setCurrentItem(index);
		}
	};

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Distance between the indicator's positions under the two tabs. With the example above it
		 * is 120 * 2 + 120 = 360, which is half the screen.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			Animation animation = null;
			switch (arg0) {
				case 0:// 第一页
					if (currIndex == 1) {
						// Returning to page 0 from page 1 slides the indicator from one back to 0.
						animation = new TranslateAnimation(one, 0, 0, 0);
					}
					break;
				case 1:// 第二页
					if (currIndex == 0) {
						// Moving to page 1 from page 0 slides the indicator from offset to one.
						animation = new TranslateAnimation(offset, one, 0, 0);
					}
					break;
				default:
					break;
			}
			currIndex = arg0;
			// Without fill-after, the indicator would jump back to its start when the animation
			// ends.
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			tabSlidingImg.startAnimation(animation);
		}
	}


	public class MyPagerAdapter extends FragmentPagerAdapter {

		private ArrayList<Fragment> list;

		/**
		 * Leaves list unset. Only the two-argument constructor is used in this class.
		 */
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public MyPagerAdapter(FragmentManager fm, ArrayList<Fragment> data) {
			super(fm);
			this.list = data;
		}

		@Override
		public Fragment getItem(int position) {
			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}
	}

	ImageView top_head;

	@Override
	protected void onDestroy() {
		// Dismissing the dialog before the activity goes away prevents its window from outliving
		// the activity.
		dialog.dismiss();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * DrawerView builds the SlidingMenu. onKeyDown and the top_head click both depend on
	 * side_drawer.
	 */
	protected void initSlidingMenu() {

		DrawerView side_drawer_init = new DrawerView(this);
		side_drawer = side_drawer_init.initSlidingMenu();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The first back press only closes an open primary or secondary menu.
			if (side_drawer.isMenuShowing() || side_drawer.isSecondaryMenuShowing()) {
				side_drawer.showContent();
			} else {
				// mExitTime starts at 0, so the first press always shows the hint. A second press
				// within 2000 ms of that hint finishes the activity.
				if ((System.currentTimeMillis() - mExitTime) > 2000) {
					Toast.makeText(ResourceActivity.this, "再按一次退出", Toast.LENGTH_SHORT).show();
					mExitTime = System.currentTimeMillis();

				} else {
					finish();
				}
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private View getView(String activityId, Intent intent) {
		// Starts the activity inside contentManager under activityId and returns its window's
		// decor view.
		return contentManager.startActivity(activityId, intent).getDecorView();
	}

	/**
	 * @Description : 获得资源分类列表信息
	 * @return ArrayList<HashMap<String, Object>>
	 */
	private ArrayList<HashMap<String, Object>> getCataloglistHashMap() {
		ArrayList<HashMap<String, Object>> lstCat = new ArrayList<HashMap<String, Object>>();
		try {

			// Requests page 1 only. The count is stored as a string for display.
			List<ObjectEntity> catalogs = lmsService.lstGetResourceCatalog(1);
			HashMap<String, Object> map;
			for (ObjectEntity catalog : catalogs) {
				map = new HashMap<String, Object>();
				map.put("catalogId", catalog.getItemId());
				map.put("catalogImg", catalog.getItemImg());
				map.put("catalogTitle", catalog.getItemTitle());
				map.put("catalogCount", String.valueOf(catalog.getItemNum()));
				lstCat.add(map);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return lstCat;
	}

	/**
	 * Same row keys as the catalog list's lecture counterpart, plus "lectureSource". Failures are
	 * printed, and the rows built so far are returned.
	 */
	private ArrayList<HashMap<String, Object>> getRecentlistHashMap() {
		ArrayList<HashMap<String, Object>> lstRecentResource = new ArrayList<HashMap<String, Object>>();

		try {

			List<ObjectEntity> courses = lmsService.lstGetResourceRecentNewCourse(1);
			HashMap<String, Object> map;
			for (ObjectEntity course : courses) {
				map = new HashMap<String, Object>();
				map.put("lectureId", course.getItemId());
				map.put("lectureImg", course.getItemImg());
				map.put("lectureTitle", course.getItemTitle());
				map.put("lectureSource", course.getItemSource());
				map.put("lectureSort", course.getItemSort());
				lstRecentResource.add(map);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return lstRecentResource;
	}

}
