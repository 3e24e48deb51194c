/*
 * Lists courses for the user id stored in the "user_info" preferences, as returned by
 * lstCurrentUserLearnCourse with the argument "1", in a pull-to-refresh list that loads more pages
 * on scroll. initView connects CourseCurrentUserAdapter to data and registers a refresh callback
 * that reloads page 1 and a scroll callback that appends the next page. In both, get() fills
 * newList and update() moves it into data. Selecting a row logs its fields and opens
 * CourseAdapterActivity with the course id and class id.
 */
package com.pelvivel.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
 * 
 * 获取当前登录人员正在学习课程基本信息列表
 */
@SuppressLint("ValidFragment")
public class FragementLearnProgress extends Fragment {
	/**
	 * Log tag for the row-click trace.
	 */
	private final static String TAG="Test";
	private View mView;
	private Activity mActivity;
	
	/**
	 * The page the next fetch requests. Refresh sets it to 1; scroll raises it first and lowers it
	 * again on failure.
	 */
	private int currentPage = 1;
	
	/**
	 * ProgressBar
	 */
	private ProgressBar progressLoading;


	private AbHttpQueue mAbHttpQueue = null;
	private AbPullToRefreshListView mPullToRefreshListView = null;
	/**
	 * Adapter's backing list; only cleared or appended to, so the same object stays bound to the
	 * adapter.
	 */
	private ArrayList<HashMap<String, Object>> data = null;
	/**
	 * Carries a fetched page from get() to update().
	 */
	private List<HashMap<String, Object>> newList = null;
	
	/**
	 * Replaced in onCreateView by the stored "uId", or by an empty string when none is stored.
	 */
	private String uid="408";
	
	public FragementLearnProgress() {
	}
	
	public FragementLearnProgress(Activity activity) {
	 this.mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The host from getActivity() replaces any activity passed to the constructor.
		mActivity = getActivity();
		mView = inflater.inflate(R.layout.fragement_learn_completed, container, false);
		uid = mActivity.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("uId", "");
		initView();
		return mView;
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	
	private void initView() {
		// 加载进度条
		progressLoading = (ProgressBar) mView.findViewById(R.id.progressBarLoading);
        mPullToRefreshListView = (AbPullToRefreshListView) mView.findViewById(R.id.courseCompletedListView);
        mAbHttpQueue = AbHttpQueue.getInstance();
        data = new ArrayList<HashMap<String, Object>>();
        CourseCurrentUserAdapter  mAdapter = new CourseCurrentUserAdapter(
        											mActivity, 
        											data,
        											R.layout.lst_course_item,
        											new String[]{"lectureImg","lectureTitle","lectureProgress","lectureSource","lectureProgress"},
        											new int[]{R.id.lectureImg,R.id.lectureTitle,R.id.lectureProgress,R.id.lectureSource,R.id.courseProgress});
        mPullToRefreshListView.setAdapter(mAdapter);
        
        //课程单击事件
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				HashMap<String, Object> courseItem = (HashMap<String, Object>)parent.getItemAtPosition(position);
				String courseId = (String) courseItem.get("lectureId");
				Log.i(TAG, "--courseID:"+courseId+"--lectureTitle:"+(String) courseItem.get("lectureTitle")+"--classId:"+(String)courseItem.get("classId"));
				
				Intent intent = new Intent(mActivity, CourseAdapterActivity.class);
				Bundle b = new Bundle();
				b.putString("courseId", courseId);
				// Only the course id and the class id are passed on; classId holds the entity's
				// owner value.
				b.putString("classId", (String)courseItem.get("classId"));
				intent.putExtras(b);
				startActivity(intent);
			}

		});
        
        AbHttpItem refreshItem = new AbHttpItem();
        refreshItem.callback = new AbHttpCallback() {
            @Override
			public void update() {
            	// Drops the host activity's managed dialog with id 0.
            	mActivity.removeDialog(0);
            	// Old rows are cleared before page 1 is added. If the fetch failed, newList is
            	// null or already emptied, so the list is left empty.
            	data.clear();
            	if(newList != null && newList.size() > 0){
            		Log.i("newList Size", String.valueOf(newList.size()));
            		data.addAll(newList);
            		newList.clear();
            	}
            	// Switches from the loading bar to the list once data has arrived.
            	progressLoading.setVisibility( View.GONE) ;
            	mPullToRefreshListView.setVisibility( View.VISIBLE) ;
            	mPullToRefreshListView.onRefreshComplete();
            }
            @Override
			public void get() {
                try {
                    Thread.sleep(1000);
                    currentPage = 1;
                    newList = getlistHashMap();
                 } catch (Exception e) {
                 }
            }
        };
        AbHttpItem scrollItem = new AbHttpItem();
        scrollItem.callback = new AbHttpCallback() {
            @Override
			public void update() {
            	if(newList != null && newList.size() > 0){
            		data.addAll(newList);
            		newList.clear();
                	// 1 when rows were appended, 0 when the page was empty or the fetch failed.
                	mPullToRefreshListView.onScrollComplete(1 );
            	}else{
            		mPullToRefreshListView.onScrollComplete(0);
            	}
            }

            @Override
			public void get() {
                try {
                    // Incremented before fetching, so after page 1 a scroll requests page 2.
                    currentPage++;
                    Thread.sleep(1000);
                    newList = getlistHashMap();
                 } catch (Exception e) {
                	 // Puts the page back (2 to 1) so the same page is asked for next time, and
                	 // empties newList so that update adds nothing.
                	 currentPage--;
                	 if(newList != null) newList.clear();
                 }
            }
        };
        mPullToRefreshListView.setRefreshItem(refreshItem);
        mPullToRefreshListView.setScrollItem(scrollItem);
        // Starts the initial load through the refresh item.
        mAbHttpQueue.downloadBeforeClean(refreshItem);
	}
	
	/**
	 * 
	 * @return 获得当前登录人员学习中、审核中的课程列表
	 */
	private ArrayList<HashMap<String, Object>> getlistHashMap() throws Exception{
		// Converts each entity for currentPage into a map under the keys the adapter and click
		// handler expect.
		ArrayList<HashMap<String, Object>> list =
			new ArrayList<HashMap<String, Object>>();
		LmsDataService service = new LmsDataService(mActivity);
		try {
			//调用服务，获取当前登录人员学习信息			
			List<ObjectEntity> objc=
				service.lstCurrentUserLearnCourse(uid,"1",currentPage);
			for(ObjectEntity cs : objc){
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("lectureId",cs.getItemId());
				map.put("lectureImg", cs.getItemImg());
				map.put("lectureTitle",cs.getItemTitle());
				map.put("lectureSource", cs.getItemSource());
				// Kept as a string because the adapter binds this one value to two views.
				map.put("lectureProgress", String.valueOf(cs.getItemRate()));
				map.put("classId", cs.getItemOwner());
				list.add(map);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			// Rethrown after logging so that the scroll callback can undo its page increment.
			throw e;
		}
		return list;
	}
}
