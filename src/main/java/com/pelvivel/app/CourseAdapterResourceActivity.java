/*
 * Shows a chapter's resources in a pull-to-refresh list and opens each row according to its type:
 * exams, local documents, videos or web pages. A refresh item fills newList through
 * getlistHashMap, and its update step copies those rows into data, the list the adapter shows. A
 * scroll item does the same when more rows are requested. While the screen is resumed, a timer
 * checks running downloads every three seconds and marks matching rows through mHandler. A
 * broadcast receiver sends finished download ids to the same handler, which finds each row through
 * the adapter's URL map or id map and changes its icon.
 */
package com.pelvivel.app;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ls.adapter.ResourceDownloadListAdapter;
import com.ls.data.LmsDataService;
import com.ls.download.utils.NetworkUtils;
import com.ls.download.utils.StorageUtils;
import com.ls.download.utils.TextUtils;
import com.ls.entity.ObjectEntity;
import com.ls.framework.AbHttpCallback;
import com.ls.framework.AbHttpItem;
import com.ls.framework.AbHttpQueue;
import com.ls.util.NetUtils;
import com.ls.util.PreferencesUtils;
import com.ls.widget.AbPullToRefreshListView;
import com.ls.widget.CustomDialog;
import com.mozillaonline.providers.DownloadManager;
import com.mozillaonline.providers.downloads.ui.DownloadList;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CourseAdapterResourceActivity extends BaseActivity{

	 /**当前页*/
	 private int currentPage = 1; 
	 
	//章节id
	private String chapterId;
	
	/**
	 * Ids read from the launching intent; they go into the service query and are passed on to the
	 * exam and video screens.
	 */
	private String classId;
	private String courseId;
	private String userId;

	private AbHttpQueue mAbHttpQueue = null;
	
	/**下拉刷新ListView*/
	private AbPullToRefreshListView mPullToRefreshListView = null;
	

	 /** ListView的数据 */
	 private ArrayList<HashMap<String, Object>> data = null;
	 
	 
	 /**
	  * Carries rows from each item's get step to its update step; update empties it after copying,
	  * so the same rows are not added again.
	  */
	 private List<HashMap<String, Object>> newList = null;
	 
	 private final static int MY_REQUEST_CODE = 0;
	 
	 /**
	  * Blocking dialog shown during the first load; the refresh get step dismisses it after
	  * loading, whether or not the load threw.
	  */
	 private ProgressDialog dialog = null;
	 
	 /**
	  * Message codes for mHandler: START animates a row's download icon, and COMPLETE replaces the
	  * animation with the finished icon.
	  */
	 private static final int DOWNLOAD_COMPLETE = 0;
	 private static final int DOWNLOAD_START = 1;

	/**
	 * The handler is created while the activity is built, so messages from the timer thread and
	 * from the receiver are handled on that thread and may touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == DOWNLOAD_START) {
				Integer position = (Integer) msg.obj;
				// getChildAt indexes the visible children, so the header count is added and the
				// first visible position taken off. For example, data position 2 with one header,
				// scrolled by one row, is child 2. A row off screen has no child and is skipped.
				View row = mPullToRefreshListView.getChildAt(position + mPullToRefreshListView.getHeaderViewsCount() - mPullToRefreshListView.getFirstVisiblePosition());
				if (row == null)
					return;
				ImageView imageView = (ImageView) row.findViewById(R.id.resourceDownload);
				// A new animation is loaded for each START message, so repeated timer ticks for
				// the same row replace the one already running; clearing the bitmap leaves only
				// the animated background visible.
				AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.animation_download);
				imageView.setBackgroundDrawable(animationDrawable);
				animationDrawable.start();
				imageView.setImageBitmap(null);
			} else if (msg.what == DOWNLOAD_COMPLETE) {
				// msg.obj holds the boxed id sent by CompleteReceiver; an id of -1 means the
				// broadcast carried no id, and such an id is then usually not found in the map
				// below.
				long id = (Long) msg.obj;
				if (myListViewAdapter == null)
					return;
				// The adapter maps download ids to data positions; if the adapter, the map, the id
				// or the on-screen row is missing, the row is left unchanged.
				HashMap<Long, Integer> downloadMap = myListViewAdapter.getDownloadMap();
				if (downloadMap == null)
					return;
				Integer position = downloadMap.get(id);
				if (position == null)
					return;
				View row = mPullToRefreshListView.getChildAt(position + mPullToRefreshListView.getHeaderViewsCount() - mPullToRefreshListView.getFirstVisiblePosition());
				if (row == null)
					return;
				ImageView imageView = (ImageView) row.findViewById(R.id.resourceDownload);
				// The background is the animation set by a START message, if one arrived; it is
				// stopped and removed before the finished image is set.
				AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
				if (animationDrawable != null) {
					if (animationDrawable.isRunning())
						animationDrawable.stop();
				}
				imageView.clearAnimation();
				imageView.setBackgroundDrawable(null);
				imageView.setImageResource(R.drawable.res_download_already);
			}
		}

	};

	/**
	 * 适配器
	 */
	private ResourceDownloadListAdapter myListViewAdapter;

	// 绑定下载资源类
	private DownloadManager mDownloadManager;

	// 接收下载完成广播
	private CompleteReceiver completeReceiver;

	private LmsDataService lmsService;


	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_adapter_resource);

		// Queried by the timer task to find downloads that are still running.
		mDownloadManager = new DownloadManager(getContentResolver(), getPackageName());
		mDownloadManager.setAccessAllDownloads(true);
		lmsService = new LmsDataService(this);
		// getExtras is used without a null check, so the start intent must carry extras.
		Bundle bundle = this.getIntent().getExtras();

		// 获取页面传值
		chapterId = bundle.getString("chapterId");
		classId = bundle.getString("classId");
		if (!TextUtils.isEmpty(classId)) {
			// The value is stored only when it is non-empty, so a missing or empty classId keeps
			// whatever value was saved earlier.
			PreferencesUtils.putString(this, "classId1", classId);
		}
		courseId =bundle.getString("courseId");
		userId =bundle.getString("userId");

		TextView t = (TextView) findViewById(R.id.title);
		t.setText("章节资源");
		/**下载列表按钮*/
		ImageView img_down = (ImageView) findViewById(R.id.top_download_img);
		img_down.setVisibility(View.VISIBLE);
		img_down.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CourseAdapterResourceActivity.this, DownloadList.class);
				startActivity(intent);
			}
		});
		FrameLayout img_Back = (FrameLayout) findViewById(R.id.btn_back);
		img_Back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		initView();

		// 注册广播
		completeReceiver = new CompleteReceiver();
		// Registered here and unregistered in onDestroy, so completions are received for the
		// activity's whole life, including while it is paused.
		registerReceiver(completeReceiver, new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.course_adapter_resource, menu);
		return true;
	}

	/*
	 * 初始化界面元素
	 */
	private void initView() {
		mPullToRefreshListView = (AbPullToRefreshListView) findViewById(R.id.courseChapterResourcelistview);
		mAbHttpQueue = AbHttpQueue.getInstance();
		data = new ArrayList<HashMap<String, Object>>();
		
		// The adapter shows the data list that the load items edit in place, so the rows on screen
		// change only through that list.
		myListViewAdapter = new ResourceDownloadListAdapter(this,
				data,
				R.layout.lst_resource_item,
				new String[] { "lectureTitle", "lectureSort", "lectureUrl" },
				new int[] { R.id.resourceTitle, R.id.resourceTypeImg,R.id.resourceDownload, R.id.resourceProgress }
				);

		// 设置Adapter
		mPullToRefreshListView.setAdapter(myListViewAdapter);

		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
				// 点击列表项，按资源类型打开
				HashMap<String, Object> hashMap = (HashMap<String, Object>) adapterView.getItemAtPosition(position);
				final String lectureId = (String) hashMap.get("lectureId");
				final String lectureSort = (String) hashMap.get("lectureSort");

				// An exam row opens only when catalogCount is "0"; any other count shows the
				// expired toast. examTime is stored as a string and parsed here into the int
				// extra.
				if (lectureSort.equals("0000")) {//考试
					String catalogCount = (String) hashMap.get("catalogCount");
					
					if (catalogCount.equals("0")) {
						
						Intent intent = new Intent(CourseAdapterResourceActivity.this, CourseExamActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("paperId", lectureId);
						bundle.putString("userId", userId);
						bundle.putString("paperName", (String) hashMap.get("lectureTitle"));
						bundle.putString("chapterId", chapterId);
						bundle.putString("classId", classId);
						bundle.putString("courseId", courseId);
						bundle.putString("ItemExamState", (String) hashMap.get("ItemExamState"));
						bundle.putInt("examTime", Integer.valueOf((String) hashMap.get("examTime")).intValue());
						intent.putExtras(bundle);
						startActivity(intent);
					
					}else{
						//过期或者已经考试	
						Toast.makeText(CourseAdapterResourceActivity.this,
								getString(R.string.toast_exam_expired), Toast.LENGTH_SHORT).show();
					}
				} else if (lectureSort.equals("Text")) {
					// Documents open only from a local copy: the URL is turned into a storage
					// path, and a chooser offers apps for that file; if the file is missing, a
					// toast is shown instead.
					String localUrl = (String) hashMap.get("lectureUrl");
					if (!TextUtils.isEmpty(localUrl)) {
						String filePath = StorageUtils.getCurrentPlayPath(localUrl);
						File file = new File(filePath);
						if (file.exists()) {
							startActivity(Intent.createChooser(NetworkUtils.getCurrentIntentByUrl(filePath), "打开方式"));
						} else {
							Toast.makeText(CourseAdapterResourceActivity.this, getString(R.string.toast_resource_not_exists), Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(CourseAdapterResourceActivity.this, "该课程暂无资源", Toast.LENGTH_SHORT).show();
					}
				} else if (lectureSort.equals("Video")) {
					
					// Off Wi-Fi the user must confirm before the video screen opens; on Wi-Fi it
					// opens at once. Both paths pass the same row values to toPlayVideoActivity.
					if (!NetUtils.isWifi(CourseAdapterResourceActivity.this)) {
		                  
		                    CustomDialog.Builder builder = new CustomDialog.Builder(CourseAdapterResourceActivity.this);
		                    builder.setTitle("警告")
		                         .setMessage("当前非wifi网络，继续观看会消耗手机流量。")
		                         .setNegativeButton("否",
		                              new DialogInterface.OnClickListener() {
		                                   public void onClick(DialogInterface dialog,
		                                        int which) {
		                                        dialog.dismiss();
		                                   }
		                              }).setPositiveButton("是",
		                              new DialogInterface.OnClickListener() {
		                                   public void onClick(
		                                        DialogInterface dialog, int which) {
		                                        dialog.dismiss();
		                        		toPlayVideoActivity((String) hashMap.get("lectureUrl"), lectureId, (String) hashMap.get("lectureSort"), (String) hashMap.get("lectureTitle"));

		                                   }
		                              });
		                    builder.create().show();
		               } else {
		            	   toPlayVideoActivity((String) hashMap.get("lectureUrl"), lectureId, (String) hashMap.get("lectureSort"), (String) hashMap.get("lectureTitle"));
		               }    
					//视频
						
					
				}  else if(lectureSort.equals("Html")){
					//使用网页界面打开
					String resourceUrl = (String) hashMap.get("lectureUrl");
					// A saved copy is preferred and passed as a file URL; otherwise the remote URL
					// is passed to the web screen unchanged.
					if (!TextUtils.isEmpty(resourceUrl)) {
						String filePath = StorageUtils.getCurrentPlayPath(resourceUrl);
						if (new File(filePath).exists()) {
							resourceUrl = "file://" + filePath;
						}
						Intent intent = new Intent(CourseAdapterResourceActivity.this, CourseAdapterResourceHtmlActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("resourceUrl", resourceUrl);
						bundle.putString("resourceName", (String) hashMap.get("lectureTitle"));
						intent.putExtras(bundle);
						startActivity(intent);
					} else {
						Toast.makeText(CourseAdapterResourceActivity.this, "该课程暂无资源", Toast.LENGTH_SHORT).show();
					}
				}else if(lectureSort.equals("CourseWare")){
					//课件
				} else {
					//该类型资源暂无
					Toast.makeText(CourseAdapterResourceActivity.this, "该课程暂无资源", Toast.LENGTH_SHORT).show();
				}
			}
		});

		dialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
		dialog.setTitle(R.string.dialog_title);
		dialog.setMessage(getString(R.string.dialog_msg));
		// The dialog cannot be cancelled, so the screen stays blocked until the refresh get step
		// dismisses it.
		dialog.setCancelable(false);
		dialog.show();
		
		/**更新资源请求*/
		AbHttpItem refreshItem = new AbHttpItem();
		refreshItem.callback = new AbHttpCallback(){

			@Override
			public void update() {
				/**更新UI*/
				CourseAdapterResourceActivity.this.removeDialog(MY_REQUEST_CODE);
				// A refresh replaces the whole list: data is cleared first and then filled from
				// newList, so a refresh that loaded nothing leaves the list empty.
				data.clear();
				Log.i("newList Size", String.valueOf(newList.size()));
				if (newList != null && newList.size() > 0) {
					data.addAll(newList);
					newList.clear();
				}
	
				
				/**结束下拉刷新*/
				mPullToRefreshListView.onRefreshComplete();				
			}

			@Override
			public void get() {
				// Waits one second, resets to page 1 and loads; any exception is swallowed, and
				// newList then keeps its previous value.
				try {
					Thread.sleep(1000);
					currentPage = 1;					
					newList = getlistHashMap();				
					
				} catch (Exception e){
					
				}
				dialog.dismiss();
			}
		};
		
		AbHttpItem scrollItem = new AbHttpItem();
		scrollItem.callback = new AbHttpCallback(){

			@Override
			public void update() {
				/**更新UI*/
				if (currentPage > 1) {
					newList = null;
				}
				// Adds rows instead of replacing them; onScrollComplete gets 1 when rows were
				// added and 0 when none were.
				if(newList != null && newList.size() > 0){
					data.addAll(newList);
					newList.clear();					

					/**结束加载更多*/
					mPullToRefreshListView.onScrollComplete(1);

				} else {
					/**结束加载更多*/
					mPullToRefreshListView.onScrollComplete(0);
					
				}			
			}

			@Override
			public void get() {
				try {
					// The page number is raised before the load so that a failing load can step it
					// back in the catch.
					currentPage ++;
					Thread.sleep(1000);
					
					newList = getlistHashMap();
					
				} catch (Exception e){
					currentPage --;
					newList.clear();
				}  
			}
		};
		
		// The list view runs these items itself on pull-down and when more rows are requested.
		mPullToRefreshListView.setRefreshItem(refreshItem);
		mPullToRefreshListView.setScrollItem(scrollItem);
		
		// The first load is started here with the refresh item, which is why the first onResume
		// skips autoRefreshSelf.
		mAbHttpQueue.downloadBeforeClean(refreshItem);
	}
	
	
	/**
	 * 请求教学资源列表
	 */
	private ArrayList<HashMap<String, Object>> getlistHashMap() {
		ArrayList<HashMap<String, Object>> listHashMaps = new ArrayList<HashMap<String, Object>>();
		try {
			List<ObjectEntity> lst = lmsService.lstChapterResourceByChapterIdTwo(chapterId,userId,courseId,classId);
			for (ObjectEntity enti : lst) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("lectureId", enti.getItemId());
				map.put("lectureTitle", enti.getItemTitle());
				map.put("lectureUrl", enti.getItemPlayUrl());
				map.put("lectureSort", enti.getItemSort());
				map.put("catalogCount",String.valueOf(enti.getItemNum()));
				map.put("ItemExamState", enti.getItemLogo());
				map.put("examTime", enti.getItemTime());
				listHashMaps.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listHashMaps;
	}
	
	//去视频界面
	private void toPlayVideoActivity(String resourceUrl, String resourceId, String resourceType, String resourceName) {
		if (!TextUtils.isEmpty(resourceUrl)) {
			String filePath = StorageUtils.getCurrentPlayPath(resourceUrl);
			if (new File(filePath).exists()) {
				resourceUrl = filePath;
			}
			Intent intent = new Intent(CourseAdapterResourceActivity.this, CourseVideoPlayerActivity.class);
    		Bundle bundle = new Bundle();
    		bundle.putString("resourceId", resourceId);
    		bundle.putString("courseId", courseId);
    		bundle.putString("chapterId", chapterId);
    		bundle.putString("userId", userId);
    		bundle.putString("resourceType", resourceType);
    		bundle.putString("resourceUrl", resourceUrl);
    		bundle.putString("resourceName", resourceName);
    		intent.putExtras(bundle);
    		startActivity(intent);
		} else {
			Toast.makeText(this, "该课程暂无资源", Toast.LENGTH_SHORT).show();
		}
	}


	
	/**
	 * False after the first resume. Later resumes, such as a return from the exam or video screen,
	 * reload the list through autoRefreshSelf.
	 */
	private boolean isFirstComeIn = true;

	@Override
	protected void onResume() {
		super.onResume();
		if (!isFirstComeIn)
			mPullToRefreshListView.autoRefreshSelf();
		isFirstComeIn = false;

		// A new executor is created on every resume and shut down on pause. run fires
		// immediately and then 3 seconds after each finish.
		pool = new ScheduledThreadPoolExecutor(3);
		pool.scheduleWithFixedDelay(run, 0, 3, TimeUnit.SECONDS);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the timer while the screen is hidden; shutdownNow also interrupts a run in
		// progress, and onResume builds a new executor.
		pool.shutdownNow();
	}

	private ScheduledThreadPoolExecutor pool;

	/***
	 * 定时器，每三秒钟检查正在下载的资源
	 */
	private Runnable run = new Runnable() {
		@Override
		public void run() {
			// Only running downloads are read. Each cursor row's uri is matched against the
			// adapter's URL-to-position map, and a START message is posted for each match, so the
			// icons of visible downloading rows animate within three seconds.
			DownloadManager.Query query = new DownloadManager.Query().setFilterByStatus(DownloadManager.STATUS_RUNNING);
			Cursor cursor = mDownloadManager.query(query);
			if (cursor != null) {
				try {
					if (cursor.getCount() > 0) {
						while (cursor.moveToNext()) {
							String url = cursor.getString(cursor.getColumnIndexOrThrow("uri"));
							Log.i("ResourceUrl", "url_1: " + url);
							HashMap<String, Integer> resourceUrlMap = myListViewAdapter.getResourceUrlMap();
							if (resourceUrlMap.containsKey(url)) {
								Integer position = resourceUrlMap.get(url);
								if (position != null) {
									Message msg = mHandler.obtainMessage(DOWNLOAD_START, position);
									msg.sendToTarget();
								}
							}
						}
					}
				} catch (Exception e) {
				} finally {
					cursor.close();
				}
			}
		}
	};

	/**
	 * Called for each completion broadcast; it forwards the download id to mHandler, which updates
	 * the row.
	 */
	class CompleteReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			long completeDownloadId = intent.getLongExtra("extra_download_id", -1);
			Message msg = mHandler.obtainMessage(DOWNLOAD_COMPLETE, completeDownloadId);
			msg.sendToTarget();
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(completeReceiver);
		super.onDestroy();
	}
}
