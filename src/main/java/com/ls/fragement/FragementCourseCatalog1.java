/*
 * Shows course catalogs in an AbPullToRefreshListView and opens CatalogCourseActivity for a tapped
 * row. initView builds two AbHttpItem callbacks, one for pull-to-refresh and one for the next
 * page, and hands them to the list view. In each callback, get() fetches through getlistHashMap
 * into the shared newList field, and update() moves those rows into data, the list the adapter
 * shows. currentPage and newList are shared by both callbacks.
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
import com.pelvivel.app.CatalogCourseActivity;
import com.pelvivel.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The lint check is suppressed because of the constructor that takes arguments. onCreateView takes
 * mActivity from the host, so a fragment recreated through the empty constructor has it too.
 */
@SuppressLint("ValidFragment")
public class FragementCourseCatalog1 extends Fragment {

	/**
	 * Reassigned from getActivity in onCreateView. It is used for the adapter, the click intent
	 * and LmsDataService.
	 */
	private Activity mActivity = null;
	private View mView = null;
	private int currentPage = 1;

	private AbHttpQueue mAbHttpQueue = null;
	private AbPullToRefreshListView mPullToRefreshListView = null;
	/**
	 * Null after the empty constructor, in which case initView creates it. After the two-argument
	 * constructor it is the caller's own list, which then receives the rows as well.
	 */
	private ArrayList<HashMap<String, Object>> data = null;
	/**
	 * Holds the page that get() fetched until update() copies it into data.
	 */
	private List<HashMap<String, Object>> newList = null;

	public FragementCourseCatalog1() {
	}

	public FragementCourseCatalog1(Activity mActivity, ArrayList<HashMap<String, Object>> data) {
		this.mActivity = mActivity;
		this.data = data;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity = getActivity();
		mView = inflater.inflate(R.layout.fragement_course_catalog, container, false);
		initView();
		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initView() {
		mPullToRefreshListView = (AbPullToRefreshListView) mView.findViewById(R.id.courseCatalogListView);

		mAbHttpQueue = AbHttpQueue.getInstance();
		// A list passed to the constructor is kept along with any rows it already holds; only a
		// missing list is replaced.
		if (data == null) {
			data = new ArrayList<HashMap<String, Object>>();
		}

		// Keys pair with view ids by position; catalogId stays in each row only for the click
		// handler.
		CourseOrgListAdapter adapter = new CourseOrgListAdapter(mActivity, data, R.layout.lst_catalog_item,
				new String[] { "catalogImg", "catalogTitle", "catalogCount" }, new int[] { R.id.catalogImg,
						R.id.catalogTitle, R.id.catalogCount });

		mPullToRefreshListView.setAdapter(adapter);
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ListView listView = (ListView) parent;
				HashMap<String, Object> item = (HashMap<String, Object>) listView.getItemAtPosition(position);

				String catalogId = (String) item.get("catalogId");
				String catalogTitle = (String) item.get("catalogTitle");

				Intent intent = new Intent(mActivity, CatalogCourseActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("catalogId", catalogId);
				bundle.putString("catalogTitle", catalogTitle);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		// refreshItem handles pull-to-refresh. get() fetches page 1, and update() replaces all rows with
		// it; after a failed fetch newList is null and the rows shown stay.
		AbHttpItem refreshItem = new AbHttpItem();
		refreshItem.callback = new AbHttpCallback() {
			@Override
			public void get() {
				try {
					Thread.sleep(1000);
					// The page is reset inside get(), so a refresh always asks for page 1 whatever
					// pages scrolling has loaded.
					currentPage = 1;
					newList = getlistHashMap();
				} catch (Exception e) {
					// A null newList marks the failure for update(), which then leaves data
					// untouched.
					newList = null;
				}
			}

			@Override
			public void update() {
				// Clearing is separate from adding, so a successful fetch with zero rows still
				// empties data, while a failed one keeps it.
				if (newList != null) {
					data.clear();
				}

				if (newList != null && newList.size() > 0) {
					Log.i("newList Size", String.valueOf(newList.size()));
					data.addAll(newList);
					newList.clear();
				}

				mPullToRefreshListView.setVisibility(View.VISIBLE);
				mPullToRefreshListView.onRefreshComplete();
			}
		};

		// scrollItem loads the next page. If the fetch throws, currentPage is stepped back so the same
		// page is asked for again next time.
		AbHttpItem scrollItem = new AbHttpItem();
		scrollItem.callback = new AbHttpCallback() {
			@Override
			public void get() {
				try {
					// Incremented before the fetch because getlistHashMap reads currentPage.
					// Example: from page 2 this asks for page 3, and a throw sets it back to 2.
					currentPage++;
					Thread.sleep(1000);
					newList = getlistHashMap(); // 动态取数据
				} catch (Exception e) {
					currentPage--;
					// After a failure newList still refers to the earlier page's list, so clearing
					// it makes update() see no rows.
					if (newList != null) {
						newList.clear();
					}
				}
			}

			@Override
			public void update() {
				// onScrollComplete gets 1 when rows were appended and 0 otherwise, which covers
				// both a failed fetch and an empty page.
				if (newList != null && newList.size() > 0) {
					data.addAll(newList);
					newList.clear();
					mPullToRefreshListView.onScrollComplete(1);
				} else {
					mPullToRefreshListView.onScrollComplete(0);
				}
			}
		};

		mPullToRefreshListView.setRefreshItem(refreshItem);
		mPullToRefreshListView.setScrollItem(scrollItem);
	}

	/**
	 * Exceptions are printed here and thrown on, so the callers' catches tell a failed fetch from
	 * a page with no rows.
	 */
	private ArrayList<HashMap<String, Object>> getlistHashMap() throws Exception {
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

		// Uses whatever activity onCreateView stored in mActivity.
		LmsDataService lmsDataService = new LmsDataService(mActivity);
		List<ObjectEntity> courseLst = null;

		try {
			courseLst = lmsDataService.lstCatalog(currentPage);

			for (ObjectEntity objectEntity : courseLst) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("catalogId", objectEntity.getItemId());
				map.put("catalogImg", objectEntity.getItemImg());
				map.put("catalogTitle", objectEntity.getItemTitle());
				map.put("catalogCount", String.valueOf(objectEntity.getItemNum()));
				list.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		return list;
	}

}
