/*
 * Shows the user's courses fetched with status "1" in a pull-to-refresh list, and opens the course
 * screen when a row is tapped. onCreateView reads the user id from the "user_info" preferences. It
 * then calls initView, which binds an adapter over the shared data list and registers the click
 * and refresh listeners. A pull starts a worker thread that fetches page one through
 * LmsDataService and posts the rows to handler, which swaps them into data. Everything here uses
 * mActivity, which only the two-argument constructor sets.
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

@SuppressLint("ValidFragment")
public class FragementLearnProgress1 extends Fragment {
	
	private static final String TAG = "Test";
	private Activity mActivity;
	private View mView;
	
	/**
	 * Page passed to the data service; nothing in this class changes it, so every refresh asks for
	 * page 1.
	 */
	private int currentPage = 1;
	private PullToRefreshListView mPullToRefreshListView = null;
	
	/**
	 * The adapter holds this same instance, so handler clears and refills it in place rather than
	 * assigning a new list.
	 */
	private ArrayList<HashMap<String,Object>> data = null;
	
	/**
	 * Overwritten in onCreateView by the stored "uId", or by an empty string when none is stored.
	 */
	private String uid = "408";

	public FragementLearnProgress1() {
		super();
	}

	/**
	 * A null row list is accepted here; initView replaces it with an empty one.
	 */
	public FragementLearnProgress1(Activity _activity, ArrayList<HashMap<String,Object>> _data) {
		super();
		mActivity = _activity;
		data = _data;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragement_learn_completed_1,
				container, false);
		// mActivity must already be set at this point; the empty constructor leaves it null.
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
    	mPullToRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.courseCompletedListView);
    	
    	if (data == null) {
    		data = new ArrayList<HashMap<String, Object>>();
		}
    	
		// Keys and view ids are given in matching order, five against five; "lectureProgress" is
		// listed twice, feeding both R.id.lectureProgress and R.id.courseProgress.
		CourseCurrentUserAdapter adapter = new CourseCurrentUserAdapter(mActivity, data, R.layout.lst_course_item,
				new String[] { "lectureImg", "lectureTitle", "lectureProgress", "lectureSource", "lectureProgress" },
				new int[] { R.id.lectureImg, R.id.lectureTitle, R.id.lectureProgress, R.id.lectureSource, R.id.courseProgress });
		
		mPullToRefreshListView.setAdapter(adapter);
		mPullToRefreshListView.setOnItemClickListener(new OnItemClickListener() {
			@SuppressWarnings({ "rawtypes", "unchecked" })
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The tapped row is one of the maps built in getlistHashMap, so its "lectureId" is
				// what goes out as courseId.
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
		
		mPullToRefreshListView.setOnRefreshListener(refreshListener);
    }
    
    /**
	 * 刷新监听器
	 */
	PullToRefreshListView.OnRefreshListener refreshListener = new PullToRefreshListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			// The data-service call runs on a new thread, and its result comes back through
			// handler rather than being written to data from the worker.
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
			// what=1 is the only code handleMessage acts on; the new rows travel in obj.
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
				// Clearing before adding means a fetch that failed or returned nothing leaves the
				// list empty.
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
     * Builds one map per course with id, image, title and source. On any exception the stack trace
     * is printed and the rows built so far are returned, so the result is never null and is empty
     * when the first call fails.
     */
    private ArrayList<HashMap<String,Object>> getlistHashMap(){
    	
    	ArrayList<HashMap<String,Object>> list = new ArrayList<HashMap<String, Object>>();
		
		LmsDataService lds = new LmsDataService(mActivity);
		
		try {
			// FragementLearnUnStarted1 passes "0" to this same call; here uid and currentPage come
			// from the fields.
			List<ObjectEntity> objList = lds.lstCurrentUserLearnCourse(uid,"1",currentPage);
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
		}
		
		return list;
    }

}
