package com.pelvivel.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ls.adapter.ResourceCollectListAdapter;
import com.ls.data.LmsDataService;
import com.ls.entity.ObjectEntity;
import com.ls.framework.AbHttpCallback;
import com.ls.framework.AbHttpItem;
import com.ls.framework.AbHttpQueue;
import com.ls.widget.AbPullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists the collected courses of the user given in the "userId" extra, with pull-to-refresh and
 * scroll-to-load-more paging. Tapping a row opens CourseShowFragementActivity with that row's
 * lectureId as "courseId".
 */
public class UserCollectActivity extends BaseActivity {
	
	private LmsDataService lmsService;
	/**
	 * The page number is 1-based. Refresh resets it to 1, and load-more increments it before
	 * fetching.
	 */
	private int currentPage = 1;
	
	//Http Request Queue Instance
	private AbHttpQueue mAbHttpQueue = null;
	// Pull Refresh And Pull Load More Reference Object
	private AbPullToRefreshListView mPullToRefreshListView;
	// Init The Datasource Which Fetch From The Remote Web Server
	private ArrayList<HashMap<String, Object>> data = null;
	// New Data For Load The More Info
	private List<HashMap<String, Object>> newList = null;
	/**
	 * This is overwritten in onCreate, which needs the starting intent to carry extras containing
	 * "userId".
	 */
	private String userId = "";
	private ProgressDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_collect);
		lmsService = new LmsDataService(this);
		
		//Add Title Name
        TextView title = (TextView) findViewById(R.id.title);
		title.setText("我的收藏");
		//Fetch UserId From Parent Activity
		Bundle bundle = this.getIntent().getExtras();
		//Fetch The Info Of UserId
		userId = bundle.getString("userId");
		
		// Top Head Back Button Click Action
		FrameLayout btnBack = (FrameLayout) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Runs after userId is set, because the first request made by initView uses userId.
		this.initView();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.course_adapter_resource, menu);
		return true;
	}
	
	/**
	 * Initial Page Layout Function
	 */
	private void initView(){
		mPullToRefreshListView = (AbPullToRefreshListView)findViewById(R.id.courseCollectlistview);
		mAbHttpQueue = AbHttpQueue.getInstance();
		
		// Init Data Source Container
		data = new ArrayList<HashMap<String, Object>>();
		
		//Create A Production Type Adapter Object
		ResourceCollectListAdapter adapter = new ResourceCollectListAdapter(UserCollectActivity.this,
				data,
				R.layout.lst_collect_item,
				new String[]{"lectureTitle"},
				new int[]{R.id.resourceTitle});
		// The adapter holds this same list, and both callbacks change it in place, so data must
		// not be reassigned.
		mPullToRefreshListView.setAdapter(adapter);
		
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Each row is a map built by getlistHashMap, where "lectureId" holds the entity's
				// item id.
				HashMap<String, Object> tempData = (HashMap<String, Object>) parent.getItemAtPosition(position);
				String selectId = (String) tempData.get("lectureId");
				
				Intent courseIntent = new Intent(UserCollectActivity.this, CourseShowFragementActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("courseId", selectId);
				courseIntent.putExtras(bundle);
				startActivity(courseIntent);
			}
		});

		// Init Progress Dialog
		dialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
		dialog.setTitle(R.string.dialog_title);
		dialog.setMessage(getString(R.string.dialog_msg));
		// Not cancelable. Only the refresh callback's get() dismisses it.
		dialog.setCancelable(false);
		dialog.show();

		// Init Pull Down Refresh AbHttpItem Object
		AbHttpItem refreshItem = new AbHttpItem();
		//new AbHttpCallback Instance And Rewrite callback
		refreshItem.callback = new AbHttpCallback() {
			// call when execute update progress
			public void update() {
				// A refresh replaces all rows with the fetched page, then clears newList so a
				// later load-more cannot add the same rows twice.
				UserCollectActivity.this.removeDialog(0);
				data.clear();
				if (newList != null && newList.size() > 0) {
					Log.i("newList Size", String.valueOf(newList.size()));
					data.addAll(newList);
					newList.clear();
				}
				UserCollectActivity.this.mPullToRefreshListView.onRefreshComplete();
			}
			// call when execute get query operator
			public void get() {
				try {
					Thread.sleep(1000);
					// The page is reset before fetching, so the next load-more asks for page 2.
					currentPage = 1;
					newList = getlistHashMap();
				} catch (Exception e) {
				}
				// This is outside the try, so the dialog is dismissed even when the fetch throws.
				dialog.dismiss();
			}
		};
		
		//Init Scroll Load More Item Object
		AbHttpItem scrollItem = new AbHttpItem();
		scrollItem.callback = new AbHttpCallback(){
			// call when execute update progress
			public void update() {
				// Rows are appended and newList cleared. onScrollComplete gets 1 when rows were
				// added and 0 when none were.
				if (newList != null && newList.size() > 0) {
					data.addAll(newList);
					newList.clear();
					UserCollectActivity.this.mPullToRefreshListView.onScrollComplete(1);
				} else {
					UserCollectActivity.this.mPullToRefreshListView.onScrollComplete(0);
				}
			}
			// call when execute get query operator
			public void get() {
				try {
					// Incremented before the fetch and stepped back if an exception reaches this
					// catch. For example, a failure on page 3 returns to 2, and the next scroll
					// asks for 3 again. getlistHashMap passes its errors on, so they reach this catch.
					currentPage++;
					Thread.sleep(1000);
					newList = getlistHashMap();
				} catch (Exception e) {
					currentPage--;
					if (newList != null) newList.clear();
				}
			}
		};
		
		//Set The Refresh And Load More Object Instance
		mPullToRefreshListView.setRefreshItem(refreshItem);
		mPullToRefreshListView.setScrollItem(scrollItem);
		// execute get query operator
		mAbHttpQueue.downloadBeforeClean(refreshItem);
	}
	
	/**
	 * Init ArrayList Generics ArrayList<HashMap<String, Object>> 
	 */
	private ArrayList<HashMap<String, Object>> getlistHashMap() throws Exception {
		ArrayList<HashMap<String, Object>> tempDataSrc = new ArrayList<HashMap<String, Object>>();
		try {
			List<ObjectEntity> resourceList = lmsService.lstCollectCourseByUsrId(userId, currentPage);
			for(ObjectEntity resource:resourceList){
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("lectureId", resource.getItemId());
				map.put("lectureTitle",resource.getItemTitle());
				map.put("lectureItemId", resource.getItemCollect());
				tempDataSrc.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return tempDataSrc;
	}
	
}
