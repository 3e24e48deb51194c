/*
 * Shows rows fetched page by page from LmsDataService.lstOrg in an AbPullToRefreshListView, and
 * opens OrgCourseActivity for the tapped row with its catalogId passed as "orgId". initView builds
 * the adapter on the data list and registers two AbHttpItem callbacks: a pull-down refresh that
 * sets currentPage back to 1, and a scroll to the bottom that moves currentPage on by one. In each
 * callback, get() leaves the fetched rows in newList and update() copies them into data, so
 * newList is the hand-off between the two. getlistHashMap turns each ObjectEntity into a map under
 * the keys that the adapter and the click handler read.
 */
package com.ls.fragement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ls.adapter.CourseOrgListAdapter;
import com.ls.data.LmsDataService;
import com.ls.entity.ObjectEntity;
import com.ls.framework.AbHttpCallback;
import com.ls.framework.AbHttpItem;
import com.ls.framework.AbHttpQueue;
import com.ls.widget.AbPullToRefreshListView;
import com.pelvivel.app.OrgCourseActivity;
import com.pelvivel.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The system recreates fragments through the no-argument constructor, which leaves data unset;
 * onCreateView takes mActivity from the host, so the view code has it either way.
 */
@SuppressLint("ValidFragment")
public class FragementCourseOrg1 extends Fragment {

	private View mView;
	/**
	 * The page last asked of lstOrg. It starts at 1, a refresh sets it back to 1, and each scroll
	 * load adds one, so two scroll loads after a refresh ask for pages 2 and 3.
	 */
	private int currentPage = 1;

	private AbHttpQueue mAbHttpQueue = null;
	private AbPullToRefreshListView mPullToRefreshListView = null;

	/**
	 * The rows behind the adapter. After initView this list object is only cleared and refilled in
	 * place, never reassigned.
	 */
	private ArrayList<HashMap<String, Object>> data = null;
	/**
	 * Rows fetched by a get() and waiting for the matching update(), which empties it after
	 * copying them into data.
	 */
	private List<HashMap<String, Object>> newList = null;

	private Activity mActivity;

	public FragementCourseOrg1() {

	}

	public FragementCourseOrg1(Activity activity,
			ArrayList<HashMap<String, Object>> data) {
		this.mActivity = activity;
		this.data = data;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = getActivity();

		mView = inflater.inflate(R.layout.fragement_course_org, container,
				false);

		initView();

		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initView() {

		this.mPullToRefreshListView = (AbPullToRefreshListView) mView
				.findViewById(R.id.courseOrgListView);
		this.mAbHttpQueue = AbHttpQueue.getInstance();

		// 获取数据
		if (this.data == null) {
			this.data = new ArrayList<HashMap<String, Object>>();
		}

		// Keys and view ids pair by position: catalogImg to R.id.catalogImg, catalogTitle to
		// R.id.catalogTitle and catalogCount to R.id.catalogCount. Each key must match one written
		// by getlistHashMap.
		CourseOrgListAdapter adapter = new CourseOrgListAdapter(this.mActivity,
				this.data, R.layout.lst_org_item, new String[] { "catalogImg",
						"catalogTitle", "catalogCount" }, new int[] {
						R.id.catalogImg, R.id.catalogTitle, R.id.catalogCount });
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
						// getlistHashMap puts catalogId from ObjectEntity.getItemId, and this cast
						// expects that value to be a String.
						String selectId = (String) selectItem.get("catalogId");

						Intent intent = new Intent(
								FragementCourseOrg1.this.mActivity,
								OrgCourseActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("orgId", selectId);
						intent.putExtras(bundle);
						FragementCourseOrg1.this.startActivity(intent);
					}
				});

		// 下拉刷新监听器
		AbHttpItem refreshItem = new AbHttpItem();
		refreshItem.callback = new AbHttpCallback() {

			@Override
			public void get() {
				try {
					Thread.sleep(1000);
					// The reset comes after the sleep, so a completed refresh restarts from the
					// first page and the next scroll asks for page 2.
					FragementCourseOrg1.this.currentPage = 1;
					FragementCourseOrg1.this.newList = FragementCourseOrg1.this
							.getlistHashMap();
				} catch (Exception e) {
				}
			}

			@Override
			public void update() {
				FragementCourseOrg1.this.mActivity.removeDialog(0);
				// data is emptied before newList is checked, so a refresh that brings back no rows
				// leaves the list empty.
				FragementCourseOrg1.this.data.clear();
				if (FragementCourseOrg1.this.newList != null
						&& FragementCourseOrg1.this.newList.size() > 0) {
					Log.i("newList Size",
							String.valueOf(FragementCourseOrg1.this.newList.size()));
					FragementCourseOrg1.this.data
							.addAll(FragementCourseOrg1.this.newList);
					FragementCourseOrg1.this.newList.clear();
				}
				FragementCourseOrg1.this.mPullToRefreshListView
						.setVisibility(View.VISIBLE);
				FragementCourseOrg1.this.mPullToRefreshListView
						.onRefreshComplete();
			}
		};

		// 上拉监听器, 到了最底部的上拉加载操作
		AbHttpItem scrollItem = new AbHttpItem();
		scrollItem.callback = new AbHttpCallback() {

			@Override
			public void get() {
				try {
					FragementCourseOrg1.this.currentPage++;
					Thread.sleep(1000);
					FragementCourseOrg1.this.newList = FragementCourseOrg1.this
							.getlistHashMap();
				} catch (Exception e) {
					// A failed fetch or an interrupted sleep: the page steps back, so the next
					// scroll asks for the same page again.
					FragementCourseOrg1.this.currentPage--;
					if (FragementCourseOrg1.this.newList != null) {
						FragementCourseOrg1.this.newList.clear();
					}
				}
			}

			@Override
			public void update() {
				// Only a non-empty page is appended. onScrollComplete gets 1 when rows were added
				// and 0 when the page was empty or the fetch failed.
				if (FragementCourseOrg1.this.newList != null
						&& FragementCourseOrg1.this.newList.size() > 0) {
					FragementCourseOrg1.this.data
							.addAll(FragementCourseOrg1.this.newList);
					FragementCourseOrg1.this.newList.clear();
					FragementCourseOrg1.this.mPullToRefreshListView
							.onScrollComplete(1); // 1刷新ListView
				} else {
					FragementCourseOrg1.this.mPullToRefreshListView
							.onScrollComplete(0);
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

		// A new LmsDataService is made for each fetch and bound to the host activity read in
		// onCreateView.
		LmsDataService mLmsDataService = new LmsDataService(this.mActivity);

		try {
			List<ObjectEntity> lstObject = mLmsDataService
					.lstOrg(currentPage);
			for (ObjectEntity object : lstObject) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("catalogId", object.getItemId());
				map.put("catalogImg", object.getItemLogo());
				map.put("catalogTitle", object.getItemTitle());
				// The count is stored as a String for R.id.catalogCount; an item number of 12
				// becomes "12".
				map.put("catalogCount",
						String.valueOf(object.getItemNum()));

				listHashMap.add(map);
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		return listHashMap;
	}
}
