/*
 * Shows the user's courses, fetched page by page from LmsDataService.lstCurrentUserLearnCourse
 * with status "2", in the layout and list view that FragementCourseRecent1 also inflates, and
 * opens CourseAdapterActivity for the tapped row. onCreateView reads the user id from the
 * "user_info" preferences before initView runs, so every fetch sends it. A pull-down refresh sets
 * currentPage to 1 and replaces the rows; a scroll to the bottom advances currentPage and appends.
 * Each is an AbHttpItem whose get() leaves rows in newList and whose update() copies them into
 * data. The rows match FragementLearnCompleted1, which loads only page 1 through a thread and a
 * Handler instead.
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
 * The system recreates fragments through the no-argument constructor, which leaves data unset;
 * onCreateView takes mActivity from the host before it reads the preferences.
 */
@SuppressLint("ValidFragment")
public class FragementLearnCompleted2 extends Fragment {

	private View mView;
	/**
	 * The page sent with each fetch. A refresh sets it to 1, a scroll load takes it from 1 to 2,
	 * and a failed scroll load takes it back to 1.
	 */
	private int currentPage = 1;

	private AbHttpQueue mAbHttpQueue = null;
	private AbPullToRefreshListView mPullToRefreshListView = null;

	private ArrayList<HashMap<String, Object>> data = null;
	/**
	 * Holds a fetched page between get() and update(). update() empties it once the rows are in
	 * data.
	 */
	private List<HashMap<String, Object>> newList = null;

	private Activity mActivity;

	/**
	 * Empty until onCreateView reads uId, and still empty if no uId is stored.
	 */
	private String uid = "";

	public FragementLearnCompleted2() {

	}
	
	@SuppressLint("ValidFragment")
	public FragementLearnCompleted2(Activity activity,
			ArrayList<HashMap<String, Object>> data) {
		this.mActivity = activity;
		this.data = data;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = getActivity();

		mView = inflater.inflate(R.layout.fragement_course_recent, container,
				false);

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

		this.mPullToRefreshListView = (AbPullToRefreshListView) mView
				.findViewById(R.id.courseRecentListView);
		this.mAbHttpQueue = AbHttpQueue.getInstance();

		// 获取数据
		if (this.data == null) {
			this.data = new ArrayList<HashMap<String, Object>>();
		}

		// These are the same keys as in FragementLearnCompleted1: lectureProgress is bound to both
		// R.id.lectureProgress and R.id.courseProgress, and each other key to the view of the same
		// name.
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
						// lectureId and lectureTitle are read back under the keys getlistHashMap
						// writes, then passed on as courseId and lectureTitle along with classId
						// "0".
						String courseId = (String) selectItem.get("lectureId");
						String lectureTitle = (String) selectItem.get("lectureTitle");

						Intent intent = new Intent(
								FragementLearnCompleted2.this.mActivity,
								CourseAdapterActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("courseId", courseId);
						bundle.putString("lectureTitle", lectureTitle);
						bundle.putString("classId", "0");
						intent.putExtras(bundle);
						FragementLearnCompleted2.this.startActivity(intent);
					}
				});

		// 下拉刷新监听器
		AbHttpItem refreshItem = new AbHttpItem();
		refreshItem.callback = new AbHttpCallback() {

			@Override
			public void get() {
				try {
					Thread.sleep(1000);
					// The reset comes after the sleep; if the sleep is interrupted, currentPage
					// and newList keep their values.
					FragementLearnCompleted2.this.currentPage = 1;
					FragementLearnCompleted2.this.newList = FragementLearnCompleted2.this
							.getlistHashMap();
				} catch (Exception e) {
				}
			}

			@Override
			public void update() {
				FragementLearnCompleted2.this.mActivity.removeDialog(0);
				// data is emptied even when newList is null or empty, so a refresh with no rows
				// shows an empty list.
				FragementLearnCompleted2.this.data.clear();
				if (FragementLearnCompleted2.this.newList != null
						&& FragementLearnCompleted2.this.newList.size() > 0) {
					Log.i("newList Size",
							String.valueOf(FragementLearnCompleted2.this.newList.size()));
					FragementLearnCompleted2.this.data
							.addAll(FragementLearnCompleted2.this.newList);
					FragementLearnCompleted2.this.newList.clear();
				}				
				FragementLearnCompleted2.this.mPullToRefreshListView
						.setVisibility(View.VISIBLE);
				FragementLearnCompleted2.this.mPullToRefreshListView.onRefreshComplete();
			}
		};

		// 上拉监听器, 到了最底部的上拉加载操作
		AbHttpItem scrollItem = new AbHttpItem();
		scrollItem.callback = new AbHttpCallback() {

			@Override
			public void get() {
				try {
					// This is raised before the fetch because getlistHashMap reads the page number
					// from this field.
					FragementLearnCompleted2.this.currentPage++;
					Thread.sleep(1000);
					FragementLearnCompleted2.this.newList = FragementLearnCompleted2.this
							.getlistHashMap();
				} catch (Exception e) {
					// A failed fetch or an interrupted sleep: the page steps back, so the next
					// scroll asks for the same page again.
					FragementLearnCompleted2.this.currentPage--;
					if (FragementLearnCompleted2.this.newList != null) {
						FragementLearnCompleted2.this.newList.clear();
					}
				}
			}

			@Override
			public void update() {
				// Scroll results are appended after the rows shown; 0 is passed when none came.
				if (FragementLearnCompleted2.this.newList != null
						&& FragementLearnCompleted2.this.newList.size() > 0) {
					FragementLearnCompleted2.this.data
							.addAll(FragementLearnCompleted2.this.newList);
					FragementLearnCompleted2.this.newList.clear();
					FragementLearnCompleted2.this.mPullToRefreshListView
							.onScrollComplete(1); // 1刷新ListView
				} else {
					FragementLearnCompleted2.this.mPullToRefreshListView
							.onScrollComplete(0); //不刷新ListView
				}
			}
		};

		this.mPullToRefreshListView.setRefreshItem(refreshItem);
		this.mPullToRefreshListView.setScrollItem(scrollItem);
	}

	/**
	 * 获取列表数据
	 */
	private ArrayList<HashMap<String, Object>> getlistHashMap() throws Exception {

		// Returns a list, never null. An error is printed and thrown on to the caller's catch.
		ArrayList<HashMap<String, Object>> listHashMap = new ArrayList<HashMap<String, Object>>();

		LmsDataService mLmsDataService = new LmsDataService(this.mActivity);

		try {
			// The uid read in onCreateView and the current page are sent with status "2". The same
			// call in FragementLearnCompleted1 always asks for page 1.
			List<ObjectEntity> lstObject = mLmsDataService
					.lstCurrentUserLearnCourse(uid, "2", currentPage);

			for (ObjectEntity object : lstObject) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("lectureId", object.getItemId());
				map.put("lectureImg", object.getItemImg());
				map.put("lectureTitle", object.getItemTitle());
				map.put("lectureSource", object.getItemSource());

				listHashMap.add(map);
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		return listHashMap;
	}
}
