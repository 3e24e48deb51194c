/*
 * Shows one course's details. On create it works out the course id from the launching intent or
 * from preferences, builds the title bar and the two-tab header, and starts a background thread
 * that fetches the course through LmsDataService. Background runnables for loading details,
 * submitting a rating and joining the course each post a Message whose what code tells the
 * main-thread handler which result to apply. Only once the details arrive does the handler fill in
 * the title, score, rating bar and cover image and build the pager of description and list
 * fragments. The tab listeners and the page-change listener share currIndex, offset and bmpW to
 * slide the indicator image between the two tabs.
 */
package com.pelvivel.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ls.data.LmsDataService;
import com.ls.entity.ObjectEntity;
import com.ls.util.AsyncImageLoader;
import com.ls.util.PreferencesUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 课程详细界面：课程简介与课程列表两个页卡
 */
@SuppressLint("NewApi")
public class CourseShowFragementActivity extends BaseActivity implements OnClickListener,OnRatingBarChangeListener{

	/**
	 * Has no adapter until initPagerViewer runs, which happens only after the course details reach
	 * the handler.
	 */
	private ViewPager courseContentPager = null;

	private TextView txtPreview;// 简介
	private TextView txtDetail;// 列表
	private ImageView tabSlidingImg;// 动画图片
	private ImageView playImg;// 播放按钮

	/**
	 * Left margin that centres the indicator image inside the first tab's half of the screen; set
	 * in InitTitleView and read when MyOnPageChangeListener is created.
	 */
	private int offset = 0;// 动画图片偏移量
	/**
	 * Changed only by onPageSelected; it decides which direction the indicator slides on the next
	 * page change.
	 */
	private int currIndex = 0;// 当前页卡编号
	private int bmpW;// 动画图片宽度
	private String mCourseTitle;
	private String videoUrl; // 宣传视频播放地址

	private String courseId; // 课程id
	private PopupWindow pop;
	private View shareView;
	private LmsDataService lmsService;
	private TextView txtPointCount;
	private RatingBar ratingBarPoint;// 课程评分
	private ImageView ShareImg;
	/**
	 * Copy of the "key" extra; the value 1 means the course id is read from preferences instead of
	 * the intent.
	 */
	private int num;
	private ImageView videoPlayImage;// 宣传视频图片
	private TextView txtTitle;
	private String courseDesc;
	private ImageView signCourseImg;
	
	private String uId; // 用户的id
	
	/**
	 * Screen width in pixels, used only to size the share popup.
	 */
	private int width; // 手机屏幕宽度
	
	/**
	 * Whole-star score sent by ratingPointRunnable; set in onRatingChanged and cleared to null
	 * once the server reply has been handled.
	 */
	private String courseScore; // 课程评分
	
	private Float courseCurrentPoint = 0f; // 当前课程的评分 (0, the bar's start, until the details arrive)
	
	private static final String BASE_SHARE_PATH = "https://api.course-share.example/CourseDetails.aspx?id=";
	
	/**
	 * Order matters: courseId, uId and lmsService must all be set before initCourseBaseInfo starts
	 * the fetch thread, because the runnables read these fields.
	 */
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_show_fragement);
		
		width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()    
				.getWidth(); 
		
		// 接受传送过来的课程id
		Bundle paramBundle = this.getIntent().getExtras();
		num = paramBundle.getInt("key");
		if (num == 1) {
			courseId = PreferencesUtils.getString(CourseShowFragementActivity.this, "courseid");
		} else {
			courseId = paramBundle.getString("courseId");
		}
		// Only an empty id falls back to the stored one; any other value is written under
		// "courseid" so that a later launch with key 1 can reuse it.
		if (("").equals(courseId) && courseId.isEmpty()) {
			courseId = PreferencesUtils.getString(CourseShowFragementActivity.this, "courseid");
		} else {
			PreferencesUtils.putString(this, "courseid", courseId);
		}
		
		SharedPreferences share  =  getSharedPreferences("user_info", MODE_PRIVATE); 
		
		// An empty string when no user id has been saved, and it is then sent as such with rating
		// and join requests.
		uId = share.getString("uId", "");
		
		lmsService = new LmsDataService(this);
		InitTitleView();// 初始化顶部标题
		initCourseBaseInfo();// 课程基本信息
		
	}
	
	

	private void initCourseBaseInfo() {
		playImg = (ImageView) findViewById(R.id.playImg);
		txtPointCount = (TextView)findViewById(R.id.lecturePointCount);// 课程评分
		ratingBarPoint = (RatingBar)findViewById(R.id.lectureRating);
		ratingBarPoint.setOnRatingBarChangeListener(this);
		ShareImg = (ImageView) findViewById(R.id.title_share);
		ShareImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The share icon toggles: a tap while the popup is showing dismisses it, otherwise
				// a fresh popup is built and shown.
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
					return;
				} else {
					initmPopupWindowView();
					pop.showAtLocation(view, Gravity.CENTER_HORIZONTAL,0,0);
				}
			}
		});
		
		videoPlayImage = (ImageView) findViewById(R.id.lectureImg);
		signCourseImg = (ImageView) findViewById(R.id.signCourseImg);
		signCourseImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The join request runs off the main thread; its reply text comes back as message
				// 5 and is shown as a toast.
				new Thread(addCourseRunnable).start();
			}
		});
		
		txtTitle = (TextView) findViewById(R.id.lectureTitle);
		
		
		// Started last so that every view the handler fills is already looked up; the result
		// arrives as message 1.
		new Thread(initDetail).start();
	}
	


	private void InitTitleView() {
		TextView t = (TextView) findViewById(R.id.title);
		t.setText("课程详细");
		// 返回按钮
		FrameLayout backFrameLayout = (FrameLayout) findViewById(R.id.btn_back);
		backFrameLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		courseContentPager = (ViewPager) findViewById(R.id.viewpager);
		txtPreview = (TextView) findViewById(R.id.txtPreView);
		txtDetail = (TextView) findViewById(R.id.txtDetail);

		txtPreview.setOnClickListener(new MyOnClickListener(0));
		txtDetail.setOnClickListener(new MyOnClickListener(1));

		tabSlidingImg = (ImageView) findViewById(R.id.courseDetail_sliding_img);
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.tab_sliding_bg).getWidth();// 获取图片宽度

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Example: with a 1080-pixel screen and a 100-pixel image, offset = (540 - 100) / 2 = 220,
		// so the image sits centred in the left half.
		offset = (screenW / 2 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		tabSlidingImg.setImageMatrix(matrix);// 设置动画初始位置
	}

	/**
	 * Created while the activity is constructed, so it runs on the main thread, and every
	 * runnable's reply is applied there, where views may be touched.
	 */
	private Handler handler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				ObjectEntity entity = (ObjectEntity) msg.obj;
				// Keeps one decimal place with a leading zero, e.g. 3.76 becomes "3.8" and 0.5
				// becomes "0.5", with a point in every locale so Float.valueOf can read it back.
				DecimalFormat format = new DecimalFormat("######0.0", new DecimalFormatSymbols(Locale.US));
				// The score arrives as text in the item's sort field and is parsed here before it
				// is rounded to one decimal place.
				double d = Double.valueOf(entity.getItemSort());
				format.format(d);
				txtPointCount.setText("评分:" + format.format(d));
				
				courseCurrentPoint = Float.valueOf(format.format(d));
				
				ratingBarPoint.setRating(courseCurrentPoint);
				
				mCourseTitle = entity.getItemTitle();
				txtTitle.setText(mCourseTitle);
				
				// 学习视频图片
				AsyncImageLoader asyncImageLoader = AsyncImageLoader.getInterface();
				asyncImageLoader.setHandler(handler);
				asyncImageLoader.loadBackGroudBitmap(entity.getItemImg(),videoPlayImage, CourseShowFragementActivity.this);// 宣传视频图片
				
				videoUrl = entity.getItemPlayUrl();
				
				// The play button is hidden only for an empty address; any other value shows it.
				if (("").equals(videoUrl) && videoUrl.isEmpty()) {
					playImg.setVisibility(View.GONE);
				} else {
					playImg.setVisibility(View.VISIBLE);
				}
				
				courseDesc = entity.getItemDesc();
				// The pager is built only at this point, so the description fragment receives the
				// fetched text in its arguments.
				initPagerViewer(courseDesc);
			} else if (msg.what == 2) {
				String errorMsg = (String) msg.obj;
				Toast.makeText(CourseShowFragementActivity.this, errorMsg,
						Toast.LENGTH_SHORT).show();
			} else if (msg.what == 3) {
				ObjectEntity obj = (ObjectEntity) msg.obj;
				Toast.makeText(CourseShowFragementActivity.this, "链接" + obj,Toast.LENGTH_SHORT).show();
			} else if (msg.what == 4) {
				String text = (String) msg.obj;
				Toast.makeText(CourseShowFragementActivity.this, text, Toast.LENGTH_SHORT).show();
				// The score is cleared whatever the server answered.
				courseScore = null;
				// When the server reports that the user has already rated, the bar is put back to
				// the course's score; setRating from code reports fromUser as false, so no new
				// request is sent.
				if (text.equals(getString(R.string.toast_course_have_rating))) {
					ratingBarPoint.setRating(courseCurrentPoint);
				}
			} else if (msg.what == 5) {
				String text = (String) msg.obj;
				Toast.makeText(CourseShowFragementActivity.this, text, Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Exceptions are only printed and no message is posted, so on a failed fetch the screen keeps
	 * its empty views and the pager stays unset.
	 */
	private Runnable initDetail = new Runnable() {
		@Override
		public void run() {
			try {
				// 获取课程的所有详情
				ObjectEntity obj = lmsService.getCourseInfoFromWeb(courseId);
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = obj;
				msg.sendToTarget();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};
	
	
	
	private Runnable ratingPointRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				String result = lmsService.updateCourseRatingPointFromWeb(courseId, uId, courseScore);
				
				Message msg = handler.obtainMessage();
				msg.what = 4;
				msg.obj = result;
				msg.sendToTarget();
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	
	private Runnable addCourseRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				String result = lmsService.joinCourseByMainCourseId(courseId, "0", uId);
				
				Message msg = handler.obtainMessage();
				msg.what = 5;
				msg.obj = result;
				msg.sendToTarget();
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * 初始化课程简介和列表
	 */
	private void initPagerViewer(String courseDesc) {
		// List order sets the page indices: 0 is the description (given courseDesc) and 1 is the
		// list, matching the indices passed to MyOnClickListener and the cases in onPageSelected.
		ArrayList<Fragment> list = new ArrayList<Fragment>();
		Fragment courseIntroduce = new FragementCoursePreviewActivity(this);
		Fragment courseDirectory = new FragementCourseDetailActivity(this);
		
		Bundle args = new Bundle();
		args.putString("courseDesc", courseDesc);
		courseIntroduce.setArguments(args);
		
		list.add(courseIntroduce);
		list.add(courseDirectory);
		courseContentPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), list));
		courseContentPager.setCurrentItem(0);
		courseContentPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 页卡切换监听
	 */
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

	public class MyOnPageChangeListener implements OnPageChangeListener {

		/**
		 * Computed once, when the listener is created after InitTitleView has set offset and bmpW;
		 * with offset 220 and bmpW 100 it is 540, half of a 1080-pixel screen.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量 offset * 2 + bmpW

		@Override
		public void onPageSelected(int position) {
			Animation animation = null;
			switch (position) {
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);
				}
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, one, 0, 0);
				}
				break;
			}
			// Updated before the animation starts, so the next selection compares against this
			// page.
			currIndex = position;
			// Without fill-after the image would snap back, because a TranslateAnimation does not
			// move the view itself.
			animation.setFillAfter(true);// TRUE:图片停在动画结束位置
			animation.setDuration(300);
			tabSlidingImg.startAnimation(animation);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	/**
	 * 定义适配器
	 */

	public class MyPagerAdapter extends FragmentPagerAdapter {

		private ArrayList<Fragment> list;

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public MyPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
			super(fm);
			this.list = list;
		}

		/**
		 * Returns the fragment instances built in initPagerViewer instead of creating new ones.
		 */
		public Fragment getItem(int position) {
			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		if (fromUser) {
			// The cast truncates, so 3.5 stars is sent as "3" and half a star as "0".
			courseScore = String.valueOf((int)rating);
			new Thread(ratingPointRunnable).start();
		}
	}
	
	/**
	 * Also drops the reference, so the next share tap builds a new popup.
	 */
	private void dissmissPopWindow() {
		if(!this.isFinishing() && pop != null && pop.isShowing()) {
			pop.dismiss();
			pop = null;
		}
	}
	
	protected void initmPopupWindowView() {
		
        shareView = LayoutInflater.from(this)
				.inflate(R.layout.share, null);
        
		// Square popup three quarters of the screen wide; for example, 1080 / 4 * 3 = 810 pixels,
		// dividing first in integer arithmetic.
		pop = new PopupWindow(shareView,width / 4 * 3,width / 4 * 3, false);  
		// setOutsideTouchable only takes effect when the popup has a background, hence the empty
		// ColorDrawable.
		pop.setBackgroundDrawable(new ColorDrawable());
		pop.setOutsideTouchable(true);  
		pop.setAnimationStyle(R.style.AnimationFade);
		pop.setFocusable(true); 
		
		// Any touch that reaches the share view itself dismisses and forgets the popup; returning
		// false leaves the event unconsumed.
		shareView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if((!CourseShowFragementActivity.this.isFinishing()) && pop != null && pop.isShowing()) {
					pop.dismiss();
					pop = null;
				}
				return false;
			}
		});

		RelativeLayout weixin = (RelativeLayout) shareView.findViewById(R.id.bt_weixin); // 微信好友
		RelativeLayout firend = (RelativeLayout) shareView.findViewById(R.id.bt_weixinzone);// 朋友圈
		RelativeLayout qq = (RelativeLayout) shareView.findViewById(R.id.bt_qq);//qq好友
		RelativeLayout qqzone = (RelativeLayout) shareView.findViewById(R.id.bt_qqzone);//qq空间
		RelativeLayout sina = (RelativeLayout) shareView.findViewById(R.id.bt_sina);//新浪微博
		
		// All five share targets report to the activity's own onClick.
		qq.setOnClickListener(this);
		weixin.setOnClickListener(this);
		firend.setOnClickListener(this);
		qqzone.setOnClickListener(this);
		sina.setOnClickListener(this);
	}



	@Override
	public void onClick(View v) {
		v.getId();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}


}
