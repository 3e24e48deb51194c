/*
 * Shows a paged catalog list in a pull-to-refresh list and opens CatalogCourseActivity for the
 * tapped entry. Two AbHttpItem callbacks share currentPage, newList and data: each get() loads one
 * page through LmsDataService into newList, and the matching update() moves it into data. A
 * refresh resets to page 1 and replaces data, while a scroll advances the page and appends. The
 * first load is queued at the end of initView through downloadBeforeClean.
 */
package com.pelvivel.app;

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
import android.widget.ProgressBar;

import com.ls.adapter.CourseOrgListAdapter;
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
 * 栏目类别
 *
 */
@SuppressLint("ValidFragment")
public class FragementCourseCatalog extends Fragment {
	
	/**
	 * Starts at 1. A refresh resets it to 1, and a scroll increments it, rolling it back when the
	 * load throws.
	 */
	private int currentPage = 1;
	private View mView;
	private ProgressBar progressLoading;
	private AbHttpQueue mAbHttpQueue = null;
	// ListView 
	private AbPullToRefreshListView mPullToRefreshListView = null;
	// Data
	private ArrayList<HashMap<String, Object>> data = null;
	/**
	 * Hands one page from get() to update(); it is cleared once copied into data.
	 */
	private List<HashMap<String, Object>> newList = null;
	private Activity mActivity;
	
	/**
	 * mActivity is set by the one-argument constructor and again from getActivity() in onCreateView,
	 * so a fragment the system recreates through the no-argument constructor has it too. The adapter
	 * and the data service both use it.
	 */
	public FragementCourseCatalog(){
		
	}
	
	public FragementCourseCatalog(Activity activity){
		mActivity = activity;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = getActivity();
		
		mView =inflater.inflate(R.layout.fragement_course_catalog, container, false);  
		
		initView();
		
		return mView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	
	private void initView(){
		
		progressLoading = (ProgressBar) mView.findViewById(R.id.progressBarLoading);
		
		mPullToRefreshListView = (AbPullToRefreshListView) mView.findViewById(R.id.courseCatalogListView);
		
		// 创建http线程队列
		mAbHttpQueue = AbHttpQueue.getInstance();
		// 列表data数据初始化
		data = new ArrayList<HashMap<String, Object>>();
		// The update callbacks change data in place rather than replacing it, so this list stays
		// the one passed to the adapter.
		CourseOrgListAdapter adapter = new CourseOrgListAdapter(mActivity,
				data,
				R.layout.lst_catalog_item,
				new String[] {"catalogImg","catalogTitle","catalogCount"},
				new int[] {R.id.catalogImg,R.id.catalogTitle,R.id.catalogCount});
		
		mPullToRefreshListView.setAdapter(adapter);
		
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,	long id){
				// The tapped row's catalogId and catalogTitle are passed to CatalogCourseActivity
				// as Bundle extras.
				HashMap item =(HashMap) parent.getItemAtPosition(position);
				String catalogId = (String)item.get("catalogId");
				String catalogTitle = (String)item.get("catalogTitle");
				
				Intent intent = new Intent(mActivity,CatalogCourseActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("catalogId", catalogId);
				bundle.putString("catalogTitle", catalogTitle);
				intent.putExtras(bundle);
				startActivity(intent);
				
			}
		}   
        );
		
		// 设置下拉刷新监听器
		AbHttpItem refreshItem = new AbHttpItem();
		refreshItem.callback = new AbHttpCallback() {
			@Override
			public void get() {
				// Exceptions are swallowed here, so update() then runs with whatever newList held
				// before.
				try {
					Thread.sleep(1000);
					currentPage = 1;
					newList = getlistHashMap();
				} catch (Exception e) {

				}
			}

			@Override
			public void update() {
				// Data is cleared first, so an empty result leaves an empty list. The loading bar
				// is hidden and the list shown after each refresh, including the first load.
				data.clear();
				if (newList != null && newList.size() > 0) {
					Log.i("newList Size", String.valueOf(newList.size()));
					data.addAll(newList);
					newList.clear();
				}
				progressLoading.setVisibility(View.GONE);
				mPullToRefreshListView.setVisibility(View.VISIBLE);
				mPullToRefreshListView.onRefreshComplete();
			}
		};
		
		
		// 设置底部滚动加载监听器
		AbHttpItem scrollItem = new AbHttpItem();
		scrollItem.callback = new AbHttpCallback() {
			@Override
			public void get() {
				try {
					// The page advances before loading, so getlistHashMap reads the next page. If
					// loading page 2 throws, currentPage falls back to 1, and the next scroll asks
					// for page 2 again.
					currentPage++;
					Thread.sleep(1000);
					newList = getlistHashMap();
				} catch (Exception e) {
					currentPage = currentPage - 1;
					if (newList != null) newList.clear();
				}
			}

			@Override
			public void update() {
				if (newList != null && newList.size() > 0) {
					data.addAll(newList);
					newList.clear();
					// The argument is 1 when this page added rows and 0 when it added none.
					mPullToRefreshListView.onScrollComplete(1);
					
				} else {
					mPullToRefreshListView.onScrollComplete(0);
					
				}
			}
		};
		// 设置下拉刷新项
		mPullToRefreshListView.setRefreshItem(refreshItem);
		// 设置底部滚动监听器监听器
		mPullToRefreshListView.setScrollItem(scrollItem);
		// 放入http线程队列中准备执行
		mAbHttpQueue.downloadBeforeClean(refreshItem);
	}
	
	/**
	 * Turns each ObjectEntity into a map under the keys the adapter and click listener read, with
	 * the item count as a String. Errors are printed and rethrown so the scroll callback can roll
	 * back currentPage.
	 */
	private ArrayList<HashMap<String, Object>> getlistHashMap() throws Exception{
	
		LmsDataService lmsDataService = new LmsDataService(mActivity);
		
		List<HashMap<String,Object>> list = new ArrayList<HashMap<String,Object>>();
		try{
			List<ObjectEntity> result = lmsDataService.lstCatalog(currentPage);
			
			for(ObjectEntity item : result){
					HashMap<String,Object> map = new HashMap<String,Object>();
					map.put("catalogId", item.getItemId());
					map.put("catalogImg", item.getItemImg());
					map.put("catalogTitle",item.getItemTitle());
					map.put("catalogCount", String.valueOf(item.getItemNum()));
					list.add(map);
			}
		}catch(Exception e){
			e.printStackTrace();
			throw e;
		}
		return (ArrayList<HashMap<String, Object>>) list;
		
	}
	
}
