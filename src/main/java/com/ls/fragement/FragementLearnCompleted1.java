/*
 * Shows the user's courses, fetched from LmsDataService.lstCurrentUserLearnCourse with status "2",
 * in a PullToRefreshListView, and opens CourseAdapterActivity with the tapped row's id and title.
 * onCreateView reads the user id from the "user_info" preferences before initView wires up the
 * adapter and the refresh listener. A pull-down starts a new Thread running refreshRunnable, which
 * fetches the rows and posts them in a Message with what set to 1; handler then replaces data and
 * ends the refresh. currentPage is never changed in this class, so every fetch asks for page 1.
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
 * The system recreates fragments through the no-argument constructor, which leaves data unset;
 * onCreateView takes mActivity from the host before it reads the preferences.
 */
@SuppressLint("ValidFragment")
public class FragementLearnCompleted1 extends Fragment {

	private View mView;
	private int currentPage = 1;

	private PullToRefreshListView mPullToRefreshListView = null;

	private ArrayList<HashMap<String, Object>> data = null;

	private Activity mActivity;

	/**
	 * onCreateView replaces this with the stored uId, or with an empty string when none is stored,
	 * before the refresh listener that triggers fetches is registered.
	 */
	private String uid = "408";

	public FragementLearnCompleted1() {

	}

	public FragementLearnCompleted1(Activity activity,
			ArrayList<HashMap<String, Object>> data) {
		this.mActivity = activity;
		this.data = data;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = getActivity();

		mView = inflater.inflate(R.layout.fragement_learn_un_started_1,
				container, false);

		SharedPreferences userPreferences = this.mActivity
				.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		uid = userPreferences.getString("uId", "");

		initView();

		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initView() {

		this.mPullToRefreshListView = (PullToRefreshListView) mView
				.findViewById(R.id.courseUnStartedListView);

		// 获取数据
		if (this.data == null) {
			this.data = new ArrayList<HashMap<String, Object>>();
		}

		// lectureProgress appears twice in the keys, so one value feeds both R.id.lectureProgress
		// and R.id.courseProgress.
		CourseCurrentUserAdapter adapter = new CourseCurrentUserAdapter(
				this.mActivity, this.data, R.layout.lst_course_item,
				new String[] { "lectureImg", "lectureTitle", "lectureProgress",
						"lectureSource", "lectureProgress" }, new int[] {
						R.id.lectureImg, R.id.lectureTitle,
						R.id.lectureProgress, R.id.lectureSource,
						R.id.courseProgress });
		// 设置适配器
		this.mPullToRefreshListView.setAdapter(adapter);
		// 事件点击
		this.mPullToRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adpter, View view,
							int index, long arg3) {
						ListView mListView = (ListView) adpter;
						HashMap<String, Object> selectItem = (HashMap<String, Object>) mListView
								.getItemAtPosition(index);
						String courseId = (String) selectItem.get("lectureId");  //获取点击的课程ID
						String lectureTitle = (String) selectItem.get("lectureTitle");  

						Intent intent = new Intent(
										FragementLearnCompleted1.this.mActivity,
										CourseAdapterActivity.class); //获取课程的活动CourseAdapterActivity
						Bundle bundle = new Bundle();
						bundle.putString("courseId", courseId);
						bundle.putString("lectureTitle", lectureTitle);
						bundle.putString("classId", "0");
						intent.putExtras(bundle);
						FragementLearnCompleted1.this.startActivity(intent);
					}
				});

		this.mPullToRefreshListView.setOnRefreshListener(refreshListener); //监听器，实现的是刷新的功能
	}
	
	/**
	 * The listener only starts a thread, so getlistHashMap runs on a new thread rather than on the
	 * one that calls onRefresh.
	 */
	PullToRefreshListView.OnRefreshListener refreshListener=new PullToRefreshListView.OnRefreshListener(){
		@Override
		public void onRefresh() {
			new Thread(refreshRunnable).start();
		}
	};
	
	/**
	 * getlistHashMap does not throw in this class, so a failed fetch still posts a message,
	 * carrying an empty list.
	 */
	Runnable refreshRunnable=new Runnable(){

		@Override
		public void run() {
			ArrayList<HashMap<String,Object>> mArrayList=getlistHashMap();             //获取用户的课程列表信息
			
			Message message=new Message();
			message.what=1;
			message.obj=mArrayList;
			handler.sendMessage(message);
			
		}
	};
	
	/**
	 * A Handler built with no arguments is bound to the Looper of the thread that creates the
	 * fragment, so data is changed there and not on the fetch thread.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1){
				// Clearing first means an empty or failed fetch leaves the list empty. The list
				// object itself is kept and refilled in place.
				data.clear();
				data.addAll((ArrayList<HashMap<String,Object>>)msg.obj);
				mPullToRefreshListView.onRefreshComplete();
			}
		}
	};
	

	/**
	 * 获取列表数据
	 */
	private ArrayList<HashMap<String, Object>> getlistHashMap() {

		ArrayList<HashMap<String, Object>> listHashMap = new ArrayList<HashMap<String, Object>>();

		LmsDataService mLmsDataService = new LmsDataService(this.mActivity);

		try {
			List<ObjectEntity> lstObject = mLmsDataService
					.lstCurrentUserLearnCourse(uid, "2", currentPage);             //获取用户的课程信息，参数是用户ID，课程状态，页码

			for (ObjectEntity object : lstObject) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("lectureId", object.getItemId());
				map.put("lectureImg", object.getItemImg());
				map.put("lectureTitle", object.getItemTitle());
				map.put("lectureSource", object.getItemSource());

				listHashMap.add(map);
			}

		} catch (Exception e) {
			// The error is printed and swallowed, so the caller gets the rows mapped before the
			// failure, or none if lstCurrentUserLearnCourse itself threw.
			e.printStackTrace();
		}

		return listHashMap;
	}
}
