/*
 * Shows the newest courses in a pull-to-refresh list that loads more pages on scroll. initView
 * binds an adapter to the shared data list and registers two AbHttpItem callbacks. In each one,
 * get() fetches a page into newList through getlistHashMap, and update() moves newList into data.
 * The refresh item goes back to page 1 and replaces the rows, while the scroll item asks for the
 * next page and appends it. downloadBeforeClean on the refresh item starts the first load when the
 * view is built. Tapping a row opens CourseShowFragementActivity with that row's lectureId as
 * "courseId".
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

import com.ls.adapter.CourseRecentNewAdapter;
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
 * 显示最新的课程
 */
@SuppressLint("ValidFragment")
public class FragementCourseRecent extends Fragment  {
	
	private View mView;
	private Activity mActivity;
	
	/**
	 * Page last requested: refresh sets it to 1, and each scroll load raises it by one.
	 */
	private int currentPage = 1;
	
	private ProgressBar progressLoading;

	/**
	 * 用于加载数据
	 */
	private AbHttpQueue mAbHttpQueue = null;

	/**
	 * PullToRefreshListView
	 */
	private AbPullToRefreshListView mPullToRefreshListView = null;

	/**
	 * Backing list of the adapter. It is only cleared or appended to, never replaced, so the
	 * adapter always sees the current rows.
	 */
	private ArrayList<HashMap<String, Object>> data = null;
	/**
	 * Hand-off from get() to update(): get() assigns the fetched page here, and update() drains it
	 * into data.
	 */
	private List<HashMap<String, Object>> newList = null;
	
	public FragementCourseRecent() {
	}
	
	/**
	 * Keeps the host Activity, which later serves as the context for the adapter, dialogs, intents
	 * and the data service. onCreateView sets it again from getActivity(), for a fragment the
	 * system recreates through the no-argument constructor.
	 */
	@SuppressLint("ValidFragment")
	public FragementCourseRecent(Activity activity) {
	 this.mActivity = activity;
	}

	/**
	 * 显示最新发布的课程
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The host from getActivity() replaces any activity passed to the constructor.
		mActivity = getActivity();
		mView = inflater.inflate(R.layout.fragement_course_recent, container, false);
		initView();
		return mView;
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * 初始化布局
	 */
	private void initView() {
		// 加载进度条
		progressLoading = (ProgressBar) mView.findViewById(R.id.progressBarLoading);
        mPullToRefreshListView = (AbPullToRefreshListView) mView.findViewById(R.id.courseRecentListView);
        mAbHttpQueue = AbHttpQueue.getInstance();
        data = new ArrayList<HashMap<String, Object>>();
        // Each key in the string array fills the view id at the same index; getlistHashMap must
        // write these same keys.
        CourseRecentNewAdapter  mAdapter = new CourseRecentNewAdapter(
        											mActivity, 
        											data,
        											R.layout.lst_course_register_item,
        											new String[]{"lectureImg","lectureTitle","lectureSort","lectureSource"},
        											new int[]{R.id.lectureImg,R.id.lectureTitle,R.id.lectureSort,R.id.lectureSource});
        mPullToRefreshListView.setAdapter(mAdapter);
        //课程项的单击事件
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				HashMap<String, Object> courseItem = (HashMap<String, Object>)parent.getItemAtPosition(position);
				// getlistHashMap stores the course id under "lectureId".
				String lectureId = (String) courseItem.get("lectureId");
					
				//查询课程详细信息
				Intent intent = new Intent(mActivity, CourseShowFragementActivity.class);
				Bundle b = new Bundle();
				b.putString("courseId", lectureId);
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
            	//清除列表中旧的数据
            	data.clear();
            	//将新的数据加入列表
            	if(newList != null && newList.size() > 0){
            		Log.i("newList Size", String.valueOf(newList.size()));
            		data.addAll(newList);
            		newList.clear();
            	}
            	
            	// Hides the loading bar and shows the list, which matters on the first load.
            	progressLoading.setVisibility( View.GONE) ;
            	mPullToRefreshListView.setVisibility( View.VISIBLE) ;
            	mPullToRefreshListView.onRefreshComplete();
            }
            @Override
			public void get() {
            	//刷新时，重新获取第一页数据
                try {
                    // Waits one second before fetching.
                    Thread.sleep(1000);
                    
                    //设置当前页为第一页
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
            	// Passes 1 when a page added rows, and 0 when the page came back empty or the
            	// fetch failed.
            	if(newList != null && newList.size() > 0){
            		data.addAll(newList);
            		newList.clear();
                	mPullToRefreshListView.onScrollComplete(1 );
            	}else{
            		mPullToRefreshListView.onScrollComplete(0);
            	}
            }

            @Override
			public void get() {
            	//加载更多时，获取新数据
                try {
                    // The page is raised before the call so that getlistHashMap requests it; for
                    // example, after page 1 has loaded, a scroll asks for page 2.
                    currentPage++;
                    Thread.sleep(1000);
                    newList = getlistHashMap();
                 } catch (Exception e) {
                	 // On failure the page goes back (2 becomes 1) so the next scroll asks for the
                	 // same page again. newList is emptied so that update reports no rows.
                	 currentPage--;
                	 if(newList != null) newList.clear();
                 }
            }
        };
        mPullToRefreshListView.setRefreshItem(refreshItem);
        mPullToRefreshListView.setScrollItem(scrollItem);
        mAbHttpQueue.downloadBeforeClean(refreshItem);
        
	}
	
	/**
	 * 
	 * @return 最新课程的列表数据
	 */
	private ArrayList<HashMap<String, Object>> getlistHashMap() throws Exception{
		// Builds one map per entity returned for currentPage, under the keys that the adapter and
		// the click handler read.
		ArrayList<HashMap<String, Object>> list =
			new ArrayList<HashMap<String, Object>>();
		LmsDataService service = new LmsDataService(mActivity);
		try {
			//调用服务，获取列表信息
			List<ObjectEntity> objc=
				service.lstRecentNewCourse(currentPage);
			for(ObjectEntity cs : objc){
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("lectureId",cs.getItemId());
				map.put("lectureImg", cs.getItemImg());
				map.put("lectureTitle",cs.getItemTitle());
				map.put("lectureSource", cs.getItemSource());
				map.put("lectureSort", cs.getItemSort());
				list.add(map);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			// Rethrown after logging so that the scroll callback can roll back currentPage.
			throw e;
		}
		return list;
	}
}
