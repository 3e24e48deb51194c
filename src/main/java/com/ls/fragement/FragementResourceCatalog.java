/*
 * Lists resource catalogs page by page: pull-to-refresh reloads page one, and scrolling to the end
 * appends the next page. A tap opens CatalogResourceActivity for that catalog. initView builds the
 * adapter over data and hands two AbHttpItem callbacks to the list view. In each, get() stores
 * fetched rows in newList and update() moves them into data. The two callbacks share currentPage,
 * so a refresh resets paging; no user id is read, and the request depends only on the page.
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.ls.adapter.CourseOrgListAdapter;
import com.ls.data.LmsDataService;
import com.ls.entity.ObjectEntity;
import com.ls.framework.AbHttpCallback;
import com.ls.framework.AbHttpItem;
import com.ls.framework.AbHttpQueue;
import com.ls.widget.AbPullToRefreshListView;
import com.pelvivel.app.CatalogResourceActivity;
import com.pelvivel.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Use the two-argument constructor. mActivity is needed for the data service and for starting the
 * catalog screen; onCreateView takes it from the host, also when the framework re-creates the fragment.
 */
@SuppressLint("ValidFragment")
public class FragementResourceCatalog extends Fragment {
	
	private Activity mActivity;
	private View mView;
	
	/**
	 * Last catalog page fetched; refresh sets it to 1 and each scroll advances it by one.
	 */
	private int currentPage = 1;
	private AbHttpQueue mAbHttpQueue = null;
	private AbPullToRefreshListView mPullToRefreshListView = null;
	
	private ArrayList<HashMap<String,Object>> data = null;
	/**
	 * Rows from the last get(); update() empties it after copying so the same rows are not added
	 * twice.
	 */
	private List<HashMap<String,Object>> newList = null;

	public FragementResourceCatalog() {
		super();
	}

	public FragementResourceCatalog(Activity _activity, ArrayList<HashMap<String,Object>> _data) {
		super();
		mActivity = _activity;
		data = _data;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = getActivity();
		mView = inflater.inflate(R.layout.fragement_course_catalog,
				container, false);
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
    	
    	// Gives the adapter a list when the constructor passed none.
    	if (data == null) {
    		data = new ArrayList<HashMap<String, Object>>();
		}
    	
		// Three keys map onto three views of lst_catalog_item in the same order.
		CourseOrgListAdapter adapter = new CourseOrgListAdapter(mActivity, data, R.layout.lst_catalog_item,
				new String[] { "catalogImg", "catalogTitle", "catalogCount" },
				new int[] { R.id.catalogImg, R.id.catalogTitle, R.id.catalogCount });
		
		mPullToRefreshListView.setAdapter(adapter);
		mPullToRefreshListView.setOnItemClickListener(new OnItemClickListener() {
			@SuppressWarnings({ "rawtypes", "unchecked" })
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				HashMap map =  (HashMap) ((ListView)arg0).getItemAtPosition(arg2);//获取选中行
				// catalogId and catalogTitle come from the row map that getlistHashMap built.
				String catalogId =  (String) map.get("catalogId");  
				String catalogTitle =  (String) map.get("catalogTitle");  
				Intent intent = new Intent();
				intent.setClass(mActivity, CatalogResourceActivity.class);
				Bundle bundle=new Bundle(); 
				bundle.putString("catalogId", catalogId);
				bundle.putString("catalogTitle", catalogTitle);
				intent.putExtras(bundle);
				startActivity(intent);
			}});
		
    	//顶部刷新
		AbHttpItem refreshItem = new AbHttpItem();
		refreshItem.callback = new AbHttpCallback() {
			public void update() {		
				// data is cleared before the new rows go in, so a refresh that returns nothing
				// leaves the list empty.
				data.clear();

				Log.i("newList Size", String.valueOf(newList.size()));
				if (newList != null && newList.size() > 0) {
					data.addAll(newList);
					newList.clear();
					
				} 
				mPullToRefreshListView.setVisibility(View.VISIBLE);
				//更新列表
				mPullToRefreshListView.onRefreshComplete(); 
			}
			public void get() {
	        	try {
					// An interrupted sleep skips the fetch, and newList keeps its earlier value.
					Thread.sleep(1000);	
					//默认第一页数据
					currentPage = 1;
					
					// After this reset the next scroll get() asks for page 2.
					newList = getlistHashMap();
				} catch (Exception e) {
				}
			}
		};
		
		//底部加载更多
		AbHttpItem scrollItem = new AbHttpItem();
		scrollItem.callback = new AbHttpCallback() {
			public void update() {		
				// onScrollComplete gets 1 when rows were appended and 0 when none came.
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
	        		// Advanced before the fetch, so the first scroll goes from page 1 to page 2.
	        		// Fetch errors are caught inside getlistHashMap and do not reach the catch
	        		// below, so the page stays advanced: a failure on page 2 makes the next scroll
	        		// ask for page 3.
	        		currentPage++;
					Thread.sleep(1000);	
					newList = getlistHashMap();
				} catch (Exception e) {
					currentPage--;
					newList.clear();
				}
			}
		};
		
		mPullToRefreshListView.setRefreshItem(refreshItem);
		mPullToRefreshListView.setScrollItem(scrollItem);
    }
    
    /**
     * Returns one map per catalog. An exception from the data service is printed and yields the
     * rows built so far, possibly none, instead of being thrown.
     */
    private ArrayList<HashMap<String,Object>> getlistHashMap(){
    	
    	ArrayList<HashMap<String,Object>> list = new ArrayList<HashMap<String, Object>>();
		
		LmsDataService lds = new LmsDataService(mActivity);
		
		try {
			List<ObjectEntity> objList = lds.lstGetResourceCatalog(currentPage);
			for(ObjectEntity catalog:objList){
				HashMap<String,Object> map = new HashMap<String,Object>();
				map.put("catalogId", catalog.getItemId());
				map.put("catalogImg", catalog.getItemImg());
				map.put("catalogTitle", catalog.getItemTitle());
				// The count is stored as text, so 12 becomes "12".
				map.put("catalogCount", String.valueOf(catalog.getItemNum()));
				list.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return list;
    }

}
