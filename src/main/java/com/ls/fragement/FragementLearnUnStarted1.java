/*
 * Lists the user's courses fetched with status "0" in a pull-to-refresh list, and opens the course
 * screen for a tapped row with its class id and title. onCreateView takes the host activity, reads
 * the user id from the "user_info" preferences and calls initView. initView binds an adapter over
 * the shared data list and registers the click and refresh listeners. A pull starts a worker
 * thread that fetches page one and posts the rows to handler. The handler replaces the contents of
 * data and calls onRefreshComplete.
 */
package com.ls.fragement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.ls.adapter.CourseCurrentUserAdapter;
import com.ls.data.LmsDataService;
import com.ls.entity.ObjectEntity;
import com.ls.widget.PullToRefreshListView;
import com.pelvivel.app.CourseAdapterActivity;
import com.pelvivel.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * mActivity is needed for preferences and for starting the course screen; onCreateView takes it
 * from the host, also when the system recreated the fragment through the empty constructor.
 */
@SuppressLint("ValidFragment")
public class FragementLearnUnStarted1 extends Fragment {
	
	private Activity mActivity;
	private View mView;
	
	/**
	 * Nothing in this class changes it, so every fetch asks for page 1.
	 */
	private int currentPage = 1;
	private PullToRefreshListView mPullToRefreshListView = null;
	
	/**
	 * The adapter holds this same instance; handler refills it in place.
	 */
	private ArrayList<HashMap<String,Object>> data = null;
	
	/**
	 * Overwritten in onCreateView by the stored "uId", or by an empty string when none is stored.
	 */
	private String uid = "408";

	public FragementLearnUnStarted1() {
		super();
	}

	public FragementLearnUnStarted1(Activity _activity, ArrayList<HashMap<String,Object>> _data) {
		super();
		mActivity = _activity;
		data = _data;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = getActivity();
		mView = inflater.inflate(R.layout.fragement_learn_progress_1,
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
    	mPullToRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.courseProgressListView);
    	
    	if (data == null) {
    		data = new ArrayList<HashMap<String, Object>>();
		}
    	
		// Rows built here carry "lectureProgress", listed twice so the one value fills both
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
				// The title goes along here, which the status "1" lists do not send.
				bundle.putString("lectureTitle", courseTitle); 
				// Sends the row's own class id, set from getItemOwner in getlistHashMap, where the
				// status "1" lists send "0".
				bundle.putString("classId", (String) map.get("classId"));
				intent.putExtras(bundle);
				startActivity(intent);
			}});
		
		mPullToRefreshListView.setOnRefreshListener(refreshListener);
    }
    
    /**
	 * 刷新监听器
	 */
	PullToRefreshListView.OnRefreshListener refreshListener = new PullToRefreshListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			// The fetch runs on a fresh thread, and its rows come back through handler instead of
			// being written to data from the worker.
			new Thread(refreshRunnable).start();
		}
	};
	
	/**
	 * 刷新实时更新
	 */
	Runnable refreshRunnable = new Runnable() {
		public void run() {
			ArrayList<HashMap<String,Object>> newList = getlistHashMap();
			
			Message msg = new Message();
			msg.what = 1;
			msg.obj = newList;
			handler.sendMessage(msg);
		}
	};
	
	/**
	 * 实时更新Handler
	 */
	Handler handler = new Handler(){
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Clear then add: an empty result from a failed fetch empties the list.
				data.clear();
				data.addAll((ArrayList<HashMap<String,Object>>)msg.obj);
				mPullToRefreshListView.onRefreshComplete();
				break;
			default:
				break;
			}
		}
	};
    
    /**
     * Never returns null. On an exception the stack trace is printed and the rows built so far,
     * possibly none, are returned.
     */
    private ArrayList<HashMap<String,Object>> getlistHashMap(){
    	
    	ArrayList<HashMap<String,Object>> list = new ArrayList<HashMap<String, Object>>();
		
		LmsDataService lds = new LmsDataService(mActivity);
		
		try {
			// Status "0" here; the other course fragments in this package pass "1" to the same
			// call.
			List<ObjectEntity> objList = lds.lstCurrentUserLearnCourse(uid,"0",currentPage);
			for(ObjectEntity course:objList){
				HashMap<String,Object> map = new HashMap<String,Object>();
				map.put("lectureId", course.getItemId());
				map.put("lectureImg", course.getItemImg());
				map.put("lectureTitle", course.getItemTitle());
				map.put("lectureSource", course.getItemSource());
				// Progress is stored as text, so a rate of 40 becomes "40".
				map.put("lectureProgress", String.valueOf(course.getItemRate()));
				map.put("classId", course.getItemOwner());
				list.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return list;
    }

}
