/*
 * Shows the user's course screen: a three-page swipeable pager of course fragments under three tab
 * texts, with an image indicator that slides under the active tab, plus a sliding side drawer and
 * a search button. onCreate builds the drawer first, then measures the indicator, wires the header
 * and tab clicks, warns when offline, and finally fills the pager. The page-change listener reads
 * offset and bmpW to place its animations. Tab clicks only change the pager's current item, so the
 * listener alone moves the indicator. Back closes an open drawer, or needs a second press within
 * two seconds to finish the activity.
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
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.ls.fragement.CourseCatalogFragment;
import com.ls.fragement.CourseRecentFragment;
import com.ls.util.HttpUtilService;
import com.ls.widget.DrawerView;

import java.util.ArrayList;

/**
 * 
 * 我的课程
 *
 */
public class CourseActivity extends BaseActivity {
	TextView txtRecentCourse;//最近学习课程按钮
	TextView txtCatalogCourse;//课程目录按钮
	TextView txtOrgCourse;//组织课程按钮
	ImageView topCatalogImg;//顶部课程目录图片按钮
	ImageView top_head;

	Context context=null;
	protected SlidingMenu side_drawer;
	LocalActivityManager contentManager=null; //子视图
	ViewPager courseContentPager=null;//课程内容视图

	
	private ImageView tabSlidingImg;
	private int offset = 0; 
	private int bmpW;
	/**
	 * Index of the page the indicator currently sits under; onPageSelected uses it as the
	 * animation's starting point and then replaces it with the new page.
	 */
	private int currIndex = 0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The platform requires window features to be requested before content is set, so this
		// call has to come before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course);
		
		// Runs before any listener that touches side_drawer, so the header button and onKeyDown
		// always find it assigned.
		initSlidingMenu();
		
		context=this;
		
		//创建子视图管理器
		contentManager=new LocalActivityManager(this,true);
		// Hands the saved state to the embedded activity manager so that activities started
		// through it can be restored.
		contentManager.dispatchCreate(savedInstanceState);
		
		InitImageView();
		initTabTextView();
		// Being offline only shows a toast; the pager is still built and the fragments still load.
		if(!HttpUtilService.isConnect(this)){
			Toast.makeText(this, getString(R.string.str_update_connect_error), Toast.LENGTH_SHORT).show();
		}
		initPagerViewer();
	}

	/**
	 * 初始化顶部的tab切换内容
	 */
	private void initTabTextView() {
		top_head=(ImageView)findViewById(R.id.top_head);
		top_head.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Toggles the drawer: an open menu is closed back to the content, otherwise the
				// menu slides in.
				if(side_drawer.isMenuShowing()==true){
					side_drawer.showContent();
				}else{
					side_drawer.showMenu();
				}
				
			}
		});
		
		topCatalogImg=(ImageView)findViewById(R.id.top_search_img);
		topCatalogImg.setVisibility(View.VISIBLE);
		topCatalogImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent searchIntent=new Intent(CourseActivity.this,SearchActivity.class);
				// The search screen is opened with an extra named SearchType set to Course.
				searchIntent.putExtra("SearchType", "Course");
				startActivity(searchIntent);
			}
		});
		/*
		 *  初始化页面的文字按钮
		 */
		txtRecentCourse=(TextView)findViewById(R.id.txtRecentCourse);
		txtCatalogCourse=(TextView)findViewById(R.id.txtCatalogCourse);
		txtOrgCourse=(TextView)findViewById(R.id.txtOrgCourse);
		
		// Indices 0, 1 and 2 match the order in which initPagerViewer adds the fragments, so each
		// text opens its own page.
		txtRecentCourse.setOnClickListener(new MyOnClickListener(0));   
		txtCatalogCourse.setOnClickListener(new MyOnClickListener(1));  
		txtOrgCourse.setOnClickListener(new MyOnClickListener(2));   

	}

	/*
	 * 初始化课程内容pager viewer
	 */
	private void initPagerViewer() {

		courseContentPager=(ViewPager)findViewById(R.id.courseViewPager);  
		 
		// The pager holds three pages, one behind each tab text.
		ArrayList<Fragment> fragmentsList = new ArrayList<Fragment>();         
		
		Fragment MyRecentCourseFragment=CourseRecentFragment.newInstance();
		Fragment MyCatalogCourseFragment=CourseCatalogFragment.newInstance();
		
		fragmentsList.add(MyRecentCourseFragment);
		fragmentsList.add(MyCatalogCourseFragment);
		fragmentsList.add(new FragementCourseOrg(this));
		

		//给ViewPager设置适配器
		courseContentPager.setOffscreenPageLimit(1);
		courseContentPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(),fragmentsList));
		// The listener is attached only after this call, so no indicator animation runs for the
		// first page, and currIndex already starts at 0 to match.
		courseContentPager.setCurrentItem(0);//设置当前显示标签页为第一页
		courseContentPager.setOnPageChangeListener(new MyOnPageChangeListener());//页面变化时的监听器
		
	}

	
	
	
	/**
	 * 初始化切换的图片
	 */
	private void InitImageView() { 
		tabSlidingImg=(ImageView) findViewById(R.id.tab_sliding_img);
		// Width of the indicator bitmap in pixels, used both for the starting offset and for the
		// distance between tab positions.
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.tab_sliding_bg)   
                .getWidth();
        DisplayMetrics dm = new DisplayMetrics();   
        getWindowManager().getDefaultDisplay().getMetrics(dm);   
        
        // Centers the indicator bitmap within a third of the screen width, e.g. width 1080 and bmpW 200
        // give (360 - 200) / 2 = 80.
        offset = ((dm.widthPixels/3 )- bmpW)/2;
		
        Matrix matrix = new Matrix();   
        matrix.postTranslate(offset, 0);   
        tabSlidingImg.setImageMatrix(matrix);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	/**
	 * 侧滑按键
	 */
	
	protected void initSlidingMenu() {
		// DrawerView builds the sliding menu for this activity and returns it so that the click
		// and key handlers can open and close it.
		DrawerView dv = new DrawerView(this);
		side_drawer = dv.initSlidingMenu();
	}
	
	//两秒内连按两次返回键关闭当前Activity
	private long mExitTime;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK)
        {
			if(side_drawer.isMenuShowing()==false&&side_drawer.isSecondaryMenuShowing()==false){
				// mExitTime starts at 0, so the first press always shows the toast; for example, a
				// press at time t followed by one at t + 1500 ms finishes, while one at t + 2500
				// ms only shows the toast again.
				if((System.currentTimeMillis()-mExitTime) > 2000){
					Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
					mExitTime = System.currentTimeMillis();
				} else {
	        		finish();
	        	}
			}else{
				// While either drawer menu is open, back only closes it and never counts toward
				// exiting.
				side_drawer.showContent();
			}
        	return true;                //如果是重写了back键拦截(onKeyDown)或其他按键的话 那么事件已结束 不需要继续传送,直接返回true
        }
		if(keyCode == KeyEvent.KEYCODE_MENU) return true;    //如果是重写了menu键的话也不需要继续传送 如果你重写的menu的话 menu就不会弹出 而且你可以进行自己想要的操作
        return super.onKeyDown(keyCode, event);              //如果是其他按键则需要继续传送
	}
	
	
	/**
	 * 内容视图改变监听器
	 *
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
		
		/**
		 * Distance between the indicator's positions for tab 0 and tab 1, e.g. 80 * 2 + 200 =
		 * 360, a third of the screen. It is read when the listener is created, so InitImageView must run
		 * before initPagerViewer.
		 */
		int one = offset * 2 + bmpW;
		/**
		 * Indicator position for tab 2, e.g. 360 * 2 = 720 in the 1080-pixel example.
		 */
		int two = one * 2;
		public void onPageScrollStateChanged(int state) {
			
			
		}
		
		public void onPageScrolled(int arg0, float distance, int arg2) {
			
		}

		public void onPageSelected(int selectedIndex) {
			Animation animation = null;     
            switch (selectedIndex) {   
                // Each TranslateAnimation moves from one x position to another in pixels; after
                // the switch, setFillAfter keeps the indicator at the end position.
                case 0:   
                	if (currIndex == 1) {   
                        animation = new TranslateAnimation(one, 0, 0, 0);   
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two, 0, 0, 0);
                    }
                	break;   
                case 1:   
                	if (currIndex == 0) {   
                        animation = new TranslateAnimation(offset, one, 0, 0);   
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two, one, 0, 0);
                    }
                	break;   
                case 2:
                	// Page 2 is approached from offset when coming from tab 0, and from one
                	// otherwise.
                	animation = new TranslateAnimation(currIndex == 0 ? offset : one, two, 0, 0);
                	break;
            }  
            // Stored before the animation starts so that the next selection animates from this
            // page.
            currIndex = selectedIndex;   
            animation.setFillAfter(true);   
            animation.setDuration(300);   
            tabSlidingImg.startAnimation(animation);   
		}
		
	}
	
	/**
	 * Serves the fragments from the list built in initPagerViewer by position; the one-argument
	 * constructor leaves list unset.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter{
		private ArrayList<Fragment> list ;

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		public MyPagerAdapter(FragmentManager fm,ArrayList<Fragment> list){
			super(fm);
			this.list=list;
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
	
	/**
	 * 切换视图监听器
	 *
	 */
	public class MyOnClickListener implements View.OnClickListener{
		private int index=0;
		
		public MyOnClickListener(int i){
			index=i;
		}
		public void onClick(View v) {
			courseContentPager.setCurrentItem(index);		
		}
		
	}

	private View getView(String id, Intent intent) {
		return contentManager.startActivity(id, intent).getDecorView();
	}
	
}
