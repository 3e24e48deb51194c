/*
 * Lists the user's courses with status "1" page by page: pull-to-refresh reloads page one, and
 * scrolling to the end appends the next page. initView hands two AbHttpItem callbacks to the list
 * view. In each, get() fetches rows into the shared newList field and the paired update() moves
 * them into data, the list the adapter was built over. Both callbacks share currentPage, so a
 * refresh resets paging and later scrolls continue from page two. A tap opens
 * CourseAdapterActivity for the tapped course.
 */
package com.ls.fragement;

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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.ls.adapter.CourseCurrentUserAdapter;
import com.ls.data.LmsDataService;
import com.ls.entity.ObjectEntity;
import com.ls.framework.AbHttpCallback;
import com.ls.framework.AbHttpItem;
import com.ls.framework.AbHttpQueue;
import com.ls.widget.AbPullToRefreshListView;
import com.pelvivel.app.CourseAdapterActivity;
import com.pelvivel.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * onCreateView takes mActivity from the host (also when the system recreated the fragment through
 * the empty constructor); it reads preferences through it, and update() below calls removeDialog
 * on it.
 */
@SuppressLint("ValidFragment")
public class FragementLearnProgress2 extends Fragment {
	
	private Activity mActivity;
	private View mView;
	
	/**
	 * Last page fetched; refresh sets it to 1 and each scroll moves it on by one.
	 */
	private int currentPage = 1;
	private AbHttpQueue mAbHttpQueue = null;
	private AbPullToRefreshListView mPullToRefreshListView = null;
	
	private ArrayList<HashMap<String,Object>> data = null;
	/**
	 * Hand-off from get() to update(). update() clears it after copying, so an update() that
	 * follows a failed get() finds it empty instead of adding the same rows again.
	 */
	private List<HashMap<String,Object>> newList = null;
	
	/**
	 * Set from the "uId" preference in onCreateView, and empty when none is stored.
	 */
	private String uid = "";

	public FragementLearnProgress2() {
		super();
	}

	@SuppressLint("ValidFragment")
	public FragementLearnProgress2(Activity _activity, ArrayList<HashMap<String,Object>> _data) {
		super();
		mActivity = _activity;
		data = _data;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = getActivity();
		mView = inflater.inflate(R.layout.fragement_course_recent,
				container, false);
		SharedPreferences preferences = mActivity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		uid = preferences.getString("uId", "");
        initView();
		return mView;
	}

    @Override
    public void onResume() {
        super.onResume();
    }
    
    private void initView() {
    	mPullToRefreshListView = (AbPullToRefreshListView) mView.findViewById(R.id.courseRecentListView);
    	
    	mAbHttpQueue = AbHttpQueue.getInstance();
    	
    	// Replaces a null list from the constructor, or the missing one after the empty
    	// constructor, so the adapter always gets a list.
    	if (data == null) {
    		data = new ArrayList<HashMap<String, Object>>();
		}
    	
    	
    	
		// Keys and view ids are given in matching order; "lectureProgress" feeds both
		// R.id.lectureProgress and R.id.courseProgress.
		CourseCurrentUserAdapter adapter = new CourseCurrentUserAdapter(mActivity, data, R.layout.lst_course_item,
				new String[] { "lectureImg", "lectureTitle", "lectureProgress", "lectureSource", "lectureProgress" },
				new int[] { R.id.lectureImg, R.id.lectureTitle, R.id.lectureProgress, R.id.lectureSource, R.id.courseProgress });
		
		mPullToRefreshListView.setAdapter(adapter);
		mPullToRefreshListView.setOnItemClickListener(new OnItemClickListener() {
			@SuppressWarnings({ "rawtypes", "unchecked" })
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				HashMap map =  (HashMap) ((ListView)arg0).getItemAtPosition(arg2);//获取选中行
				String courseId =  (String) map.get("lectureId");  
				String courseTitle =  (String) map.get("lectureTitle");  
				Intent intent = new Intent();
				intent.setClass(mActivity, CourseAdapterActivity.class);
				Bundle bundle=new Bundle(); 
				bundle.putString("courseId", courseId);
				// Rows from this list always send classId "0".
				bundle.putString("classId", "0");
				intent.putExtras(bundle);
				startActivity(intent);
			}});
		
    	//顶部刷新
		AbHttpItem refreshItem = new AbHttpItem();
		refreshItem.callback = new AbHttpCallback() {
			// Clearing first means a failed refresh leaves the list empty. get() swallowed the
			// error, and newList still holds the list an earlier update() cleared, or null.
			public void update() {		
				//取消进度框
				mActivity.removeDialog(0);
				
				data.clear();

				if (newList != null && newList.size() > 0) {
					Log.i("newList Size", String.valueOf(newList.size()));
					data.addAll(newList);
					newList.clear();
					
				} 
				mPullToRefreshListView.setVisibility(View.VISIBLE);
				//更新列表
				mPullToRefreshListView.onRefreshComplete(); 
			}
			public void get() {
	        	try {
					// An interrupted sleep lands in the empty catch and skips the fetch, leaving
					// newList unchanged.
					Thread.sleep(1000);	
					//默认第一页数据
					currentPage = 1;
					
					// With currentPage reset to 1, the next scroll get() advances it to 2, so
					// scrolling after a refresh continues from page two.
					newList = getlistHashMap();
				} catch (Exception e) {
				}
			}
		};
		
		//底部加载更多
		AbHttpItem scrollItem = new AbHttpItem();
		scrollItem.callback = new AbHttpCallback() {
			public void update() {				
				// The fetched page is appended after the rows shown; 0 is passed when none came.
				if (newList != null && newList.size() > 0) {
					data.addAll(newList);
					newList.clear();
					mPullToRefreshListView.onScrollComplete(1);
				} else {
					mPullToRefreshListView.onScrollComplete(0);
				}
			}
			public void get() {
	        	try {
	        		// The page advances before the fetch so getlistHashMap reads the next one. The
	        		// catch steps it back so a failed fetch or an interrupted sleep does not skip a
	        		// page.
	        		currentPage++;
					Thread.sleep(1000);	
					newList = getlistHashMap();
				} catch (Exception e) {
					currentPage--;
					if (newList != null) {
						newList.clear();
					}
				}
			}
		};
		
		// After these calls the list view holds both items; nothing in this class calls get() or
		// update() directly.
		mPullToRefreshListView.setRefreshItem(refreshItem);
		mPullToRefreshListView.setScrollItem(scrollItem);
    }
    
    /**
     * This fetches page currentPage with status "1". Errors are printed and thrown on to the
     * caller's catch.
     */
    private ArrayList<HashMap<String,Object>> getlistHashMap() throws Exception {
    	
    	ArrayList<HashMap<String,Object>> list = new ArrayList<HashMap<String, Object>>();
		
		LmsDataService lds = new LmsDataService(mActivity);
		
		try {
			List<ObjectEntity> objList = lds.lstCurrentUserLearnCourse(uid,"1",currentPage);
			// One map per course with id, image, title and source; the id is what a tap later
			// sends as courseId.
			for(ObjectEntity course:objList){
				HashMap<String,Object> map = new HashMap<String,Object>();
				map.put("lectureId", course.getItemId());
				map.put("lectureImg", course.getItemImg());
				map.put("lectureTitle", course.getItemTitle());
				map.put("lectureSource", course.getItemSource());
				list.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Rethrowing lets the scroll get() step currentPage back, while the refresh get()
			// swallows the error.
			throw e;
		}
		
		return list;
    }

}
