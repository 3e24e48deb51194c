/*
 * Shows the user's courses as a two-page swipeable pager, with two tab labels, a sliding indicator
 * image under them, and a side drawer opened from the header avatar. onCreate builds the drawer
 * first, because the avatar listener and the back-key handler both use it. It then sizes the
 * indicator and wires the tab labels. The pager comes last, because its page-change listener reads
 * the indicator offset and width set earlier. Tapping a label switches the page, and each page
 * selection animates the indicator and updates currIndex.
 */
package com.pelvivel.app;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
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
import com.ls.fragement.LearnProgressFragment;
import com.ls.util.HttpUtilService;
import com.ls.widget.DrawerView;
import com.mozillaonline.providers.downloads.DownloadService;

import java.util.ArrayList;

public class CourseMeActivity extends BaseActivity {
	protected SlidingMenu side_drawer;
	ImageView top_head;
	Context context = null;
	LocalActivityManager contentManager = null;
	ViewPager courseContentPager = null;
	TextView txtLearningCourse;
	TextView txtCompleted;
	ImageView topCatalogImg;
	LinearLayout catalogLayout;
	LinearLayout allCourseLayout;
	TabHost tabHost = null;
	private ImageView tabSlidingImg;
	private int offset = 0;// 动画图片偏移量
	private int bmpW;// 动画图片宽度
	private int currIndex = 0;// 当前页卡编号
	private long mExitTime;  //退出
	private String uid="408";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before setContentView, since window features can't be requested after content is
		// set; this hides the title bar so the layout's own title view is used.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_me);
		
		TextView title = (TextView)this.findViewById(R.id.title);
		title.setText("我的课程");
		
		initSlidingMenu();
		// Replaces the field's default with the stored user id; if none is stored the result is an
		// empty string.
		uid=this.getSharedPreferences("user_info", MODE_PRIVATE).getString("uId", "");
		
		context = this;
		// The manager is created and given the saved state here, and getView relies on it to host
		// embedded activities.
		contentManager = new LocalActivityManager(CourseMeActivity.this, true);
		contentManager.dispatchCreate(savedInstanceState);
		
		InitImageView();		
		initTabTextView();
		
		// Only warns; the pager and download service are still set up when offline.
		if (!HttpUtilService.isConnect(this)) {
			Toast.makeText(this, getString(R.string.str_update_connect_error),
					Toast.LENGTH_SHORT).show();
		}
		
		initPagerViewer();
		
		startDownloadService();
	}
	private void startDownloadService(){
      Intent intent = new Intent();
      intent.setClass(CourseMeActivity.this, DownloadService.class);
      startService(intent);
	}
    
	/**
	 * 头像点击及页签切换
	 */
	private void initTabTextView(){
		top_head=(ImageView) findViewById(R.id.top_head);
		top_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the drawer, so a second tap on the avatar closes it.
				if (side_drawer.isMenuShowing()) {
					side_drawer.showContent();
				} else {
					side_drawer.showMenu();
				}
			}
		});
		
		topCatalogImg = (ImageView) findViewById(R.id.top_search_img);
		// The search icon is hidden, so its click listener only matters if the view is made
		// visible again.
		topCatalogImg.setVisibility(View.GONE);
		topCatalogImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent=new Intent(CourseMeActivity.this,SearchActivity.class);
					startActivity(intent);
				}
			});
		txtLearningCourse = (TextView) findViewById(R.id.txtLearningCourse);
		txtCompleted = (TextView) findViewById(R.id.txtCompleted);
		
		// These indexes must match the fragment order built in initPagerViewer: 0 is current
		// learning, 1 is past courses.
		txtLearningCourse.setOnClickListener(new MyOnClickListener(0));
		txtCompleted.setOnClickListener(new MyOnClickListener(1));
	}
	
	private void initPagerViewer(){
        courseContentPager = (ViewPager)this.findViewById(R.id.courseMeViewPager);
        
        ArrayList<Fragment> fragmentsList = new ArrayList<>();
        //添加当前学习和往期学习课程
        fragmentsList.add(LearnProgressFragment.newInstance("1"));
        fragmentsList.add(LearnProgressFragment.newInstance("2"));
        // With only two pages, a limit of 1 keeps both fragments alive, so swiping back and forth
        // never recreates either one.
        courseContentPager.setOffscreenPageLimit(1);
        courseContentPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(),fragmentsList));
        courseContentPager.setCurrentItem(0);
        // Attached after setCurrentItem(0), so the initial page causes no animation; currIndex
        // already starts at 0.
        courseContentPager.setOnPageChangeListener(new MyOnPageChangeListener());

	}
	private void InitImageView() {
		tabSlidingImg = (ImageView) findViewById(R.id.courseme_sliding_img);

		// 获取图片宽度
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.tab_sliding_bg).getWidth();
		// 获取分辨率宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Centers the indicator within the left half of the screen: width 1080 and bmpW 200 give
		// (540 - 200) / 2 = 170.
		offset = (dm.widthPixels / 2 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		// Places the indicator under the first tab before any page change.
		tabSlidingImg.setImageMatrix(matrix);// 设置动画初始位置
	}

	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;
		public MyOnClickListener(int i){
			index = i;
		}
		@Override
		public void onClick(View v) {
			courseContentPager.setCurrentItem(index);
		}
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Distance from the first tab's indicator position to the second's; with offset 170 and
		 * bmpW 200, one = 540, half the screen. It is computed when the listener is constructed,
		 * so InitImageView must have run first.
		 */
		int one = offset * 2 + bmpW;

		@Override
		public void onPageSelected(int position) {
			Animation animation = null;
			switch (position) {
			case 0:
				if (currIndex == 1) {
					// Slides back from the second-tab position; each new animation starts from
					// explicit coordinates, not from where the last one ended.
					animation = new TranslateAnimation(one, 0, 0, 0);
				}
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, one, 0, 0);
				}
				break;
			default:
				break;
			}
			// Recorded before the animation runs, so the next selection knows which direction to
			// slide.
			currIndex = position;
			// fillAfter keeps the indicator at the animation's end position instead of snapping
			// back to the matrix position.
			animation.setFillAfter(true);
			animation.setDuration(300);
			tabSlidingImg.startAnimation(animation);
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}
	}
	/**
	 * Serves fragments by index from the supplied list; getItem and getCount read that list, so
	 * the two-argument constructor must be used.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter{
		private ArrayList<Fragment> fragmentList;

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public MyPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
			super(fm);
			this.fragmentList = fragmentList;
		}

		@Override
		public Fragment getItem(int i) {
			return fragmentList.get(i);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	/**
	 * 个人界面左右滑动菜单
	 */
	protected void initSlidingMenu() {
		DrawerView leftDrawerView = new DrawerView(this);
		side_drawer = leftDrawerView.initSlidingMenu();
	}
	
	
	//返回键：先关闭菜单，再按两次退出；屏蔽菜单键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(!side_drawer.isMenuShowing() && !side_drawer.isSecondaryMenuShowing()){
				// Two back presses within 2000 ms exit: a press at t shows the toast, a second at
				// t+1500 finishes, but one at t+2500 shows the toast again and restarts the
				// window.
				if(System.currentTimeMillis()-mExitTime>2000){
					Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
					mExitTime=System.currentTimeMillis();
				}else{
					finish();
				}
			}else{
				// If either drawer menu is open, back closes it instead of counting toward exit.
				side_drawer.showContent();
			}
			return true;
	    }
	    else if ((keyCode == KeyEvent.KEYCODE_MENU)) {    
	        // Consumes the menu key so it does nothing on this screen.
	        return true;    
	    }
		return super.onKeyDown(keyCode, event);
	}
	
	private View getView(String id, Intent intent) {  
        // Starts the intent inside contentManager under the given id and returns that activity's
        // window root view for embedding.
        return contentManager.startActivity(id, intent).getDecorView();  
    }  
}
