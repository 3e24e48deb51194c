/*
 * Lists the signed-in user's courses in a pull-to-refresh list and opens one on tap. Two queue
 * items share the newList field: each get fetches a page through getlistHashMap into newList, and
 * the matching update moves those rows into data, the list behind the adapter, then clears
 * newList. The refresh item resets currentPage to 1 and replaces data, while the scroll item
 * advances currentPage and appends. uid is read from the "user_info" preferences before any fetch,
 * since the service call needs it.
 */
package com.pelvivel.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.ls.adapter.CourseCurrentUserAdapter;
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
 * Shows the current user's courses fetched with status "0". Pull-to-refresh reloads page 1 and
 * scrolling to the bottom runs the page item. mActivity is set by the one-argument constructor
 * and again from getActivity() at the start of onCreateView, which uses it at once.
 */
@SuppressLint("ValidFragment")
public class FragementLearnUnStarted extends Fragment {
	private View mView;
	/**
	 * 1-based page number sent to the service; refresh sets it to 1 and each scroll load raises it
	 * by one, stepping back on failure.
	 */
	private int currentPage = 1;
	
	private AbHttpQueue mAbHttpQueue = null;
	private AbPullToRefreshListView mPullToRefreshListView = null;
	private ProgressBar progressLoading;
	private ArrayList<HashMap<String, Object>> data = null;
	/**
	 * Rows fetched by the last get, waiting for update to copy them into data; emptied after each
	 * copy.
	 */
	private List<HashMap<String, Object>> newList = null;
	
	/**
	 * Replaced in onCreateView by the stored "uId", or by an empty string when none is stored.
	 */
	private String uid = "408";
	private Activity mActivity;
	public FragementLearnUnStarted(Activity activity) {
		super();
		mActivity = activity;
	}
	
	public FragementLearnUnStarted() {
		super();
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity = getActivity();
		mView = inflater.inflate(R.layout.fragement_learn_progress, container, false);
		SharedPreferences prefs = mActivity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// Must run before initView, whose queued refresh calls getlistHashMap with uid.
		uid = prefs.getString("uId", "");
		initView();
		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}


	private void initView() {
		progressLoading = (ProgressBar) mView.findViewById(R.id.progressBarLoading);
		mPullToRefreshListView = (AbPullToRefreshListView)mView.findViewById(R.id.courseProgressListView); 
		mAbHttpQueue = AbHttpQueue.getInstance();
		data = new ArrayList<HashMap<String, Object>>();
		// Keys and view ids pair by position, so "lectureProgress" at indexes 2 and 4 fills both
		// R.id.lectureProgress and R.id.courseProgress.
		CourseCurrentUserAdapter mListAdapter = new CourseCurrentUserAdapter(mActivity, data,
                R.layout.lst_course_item, new String[] {"lectureImg","lectureTitle","lectureProgress","lectureSource","lectureProgress"},
                new int[] {R.id.lectureImg,R.id.lectureTitle,R.id.lectureProgress,R.id.lectureSource,R.id.courseProgress });
		mPullToRefreshListView.setAdapter(mListAdapter);
		
		//设置item的单击监听
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Row maps come from getlistHashMap, so lectureId becomes the "courseId" extra and
				// classId holds the entity's owner value.
				HashMap<String,Object> courseItem = (HashMap<String,Object>) parent.getItemAtPosition(position);
				String courseId = (String) courseItem.get("lectureId");
				String courseTitle = (String) courseItem.get("lectureTitle");
				Intent ilearn = new Intent(mActivity,CourseAdapterActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("courseId", courseId);
				bundle.putString("lectureTitle", courseTitle);
				bundle.putString("classId", (String) courseItem.get("classId"));
				ilearn.putExtras(bundle);
				startActivity(ilearn);
			}
			
	
		});
		
		AbHttpItem refreshItem = new AbHttpItem();
		refreshItem.callback = new AbHttpCallback(){
			@Override
			public void update() {
				mActivity.removeDialog(0);
				// data is cleared even when the fetch returned nothing, so a refresh with no rows
				// leaves the list empty.
				data.clear();
				
				if(newList != null && newList.size() > 0){
					Log.i("newList Size", String.valueOf(newList.size()));
					data.addAll(newList);
					newList.clear();
				}
				// Hides the loading bar and reveals the list after the first load.
				progressLoading.setVisibility(View.GONE);
				mPullToRefreshListView.setVisibility(View.VISIBLE);
				mPullToRefreshListView.onRefreshComplete();
				
			}
			
			@Override
			public void get() {
				// Waits about one second before fetching; exceptions are swallowed, leaving
				// newList as it was, which after an earlier update is an emptied list.
				try {
					Thread.sleep(1000l);
					
					currentPage = 1;
					newList = getlistHashMap();
				} catch (Exception e) {

				}
			}
	
		};
	
		//继续设置item
		AbHttpItem scrollItem = new AbHttpItem();
		scrollItem.callback = new AbHttpCallback(){
			@Override
			public void update() {
				
				// Passes 1 to onScrollComplete when rows were appended and 0 when none came back.
				if(newList != null && newList.size() > 0){
					data.addAll(newList);
					newList.clear();
					mPullToRefreshListView.onScrollComplete(1);
				}else{
					mPullToRefreshListView.onScrollComplete(0);
				}
			}
			
			@Override
			public void get() {
				try {
					// The page is raised before fetching so getlistHashMap asks for the next one:
					// after page 2 this requests page 3, and a failure returns currentPage to 2
					// and empties newList so update reports 0.
					currentPage ++;
					Thread.sleep(1000l);
					newList = getlistHashMap();
				} catch (Exception e) {
					currentPage --;
					if(newList != null) newList.clear();
				}
			}
		};
		//设置刷新操作
			mPullToRefreshListView.setRefreshItem(refreshItem);
		//设置滚动到底部操作
			mPullToRefreshListView.setScrollItem(scrollItem);
		// 开始执行任务队列
			mAbHttpQueue.downloadBeforeClean(refreshItem);
	}
	
	/**
	 * Builds one row map per course for currentPage. Service exceptions are printed and thrown on,
	 * so a failed scroll load steps the page back.
	 */
	private ArrayList<HashMap<String, Object>> getlistHashMap() throws Exception {
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String,Object>>();
		LmsDataService mService = new LmsDataService(mActivity);
		try{
			List<ObjectEntity> lst_courseAct = mService.lstCurrentUserLearnCourse(uid, "0", currentPage);
			for (ObjectEntity objectEntity : lst_courseAct) {
				HashMap<String,Object> map = new HashMap<String,Object>();
				map.put("lectureId", objectEntity.getItemId());
				map.put("lectureImg",objectEntity.getItemImg());
				map.put("lectureTitle", objectEntity.getItemTitle());
				map.put("lectureSource", objectEntity.getItemSource());
				// The rate is stored as text, the value the adapter shows in both progress views.
				map.put("lectureProgress",String.valueOf(objectEntity.getItemRate()));
				map.put("classId", objectEntity.getItemOwner());
				list.add(map);
			}
		}catch(Exception ex){
			ex.printStackTrace();
			throw ex;
		}
		return list;
	}


}
