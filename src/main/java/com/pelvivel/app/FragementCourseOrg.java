/*
 * Lists organisations page by page in a pull-to-refresh list, loaded from LmsDataService.lstOrg,
 * and opens OrgCourseActivity for a tapped row. A refresh item and a scroll item share newList.
 * Each get() fills it for currentPage through getlistHashMap, and the matching update() moves its
 * rows into data, the adapter's list. A progress bar is shown in place of the list until a refresh
 * update hides it and shows the list.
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
 * mActivity is set by the one-argument constructor and again from getActivity() in onCreateView,
 * so a fragment the system recreates through the no-argument constructor has it too. The adapter,
 * removeDialog, the Intent and LmsDataService all use it.
 */
@SuppressLint("ValidFragment")
public class FragementCourseOrg extends Fragment {
    private View mView;
    private Activity mActivity;
    /**
     * 1-based page passed to lstOrg: refresh resets it to 1, and a scroll load adds one before
     * fetching and subtracts it again if the fetch throws.
     */
    private int currentPage = 1;
    private ProgressBar progressLoading;
    private AbHttpQueue mAbHttpQueue = null;
    private AbPullToRefreshListView mPullToRefreshListView = null;
    private ArrayList<HashMap<String, Object>> data = null;
    /**
     * Hand-off from get() to update(); update() copies the rows into data and then clears this
     * list, so rows are never added twice.
     */
    private List<HashMap<String, Object>> newList = null;

    public FragementCourseOrg() {
        super();
    }

    public FragementCourseOrg(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mActivity = getActivity();
        mView = inflater.inflate(R.layout.fragement_course_org, container, false);
        initView();

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {

        progressLoading = (ProgressBar) mView.findViewById(R.id.progressBarLoading);
        mPullToRefreshListView = (AbPullToRefreshListView) mView
                .findViewById(R.id.courseOrgListView);
        mAbHttpQueue = AbHttpQueue.getInstance();


        data = new ArrayList<HashMap<String, Object>>();
        CourseOrgListAdapter adapter = new CourseOrgListAdapter(
                mActivity, data,
                R.layout.lst_org_item, new String[] { "catalogImg",
                "catalogTitle", "catalogCount" }, new int[] {
                R.id.catalogImg, R.id.catalogTitle, R.id.catalogCount });
        mPullToRefreshListView.setAdapter(adapter);
        // 点击事件
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The row is read through the list's getItemAtPosition, and its catalogId, the
                // entity's item id, goes to OrgCourseActivity as the orgId extra.
                HashMap<String, Object> map = (HashMap<String, Object>) parent
                        .getItemAtPosition(position);
                String orgId=(String)map.get("catalogId");
                Intent intent = new Intent(mActivity, OrgCourseActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("orgId", orgId);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });


        // 网络访问
        // 刷新结果
        AbHttpItem refreshItem = new AbHttpItem();
        refreshItem.callback = new AbHttpCallback() {
            @Override
            public void update() {
                mActivity.removeDialog(0);
                // Every refresh replaces all rows with page 1; a fetch that threw or returned
                // nothing leaves the list empty.
                data.clear();
                if (newList != null && newList.size() > 0) {
                    Log.i("newList Size", String.valueOf(newList.size()));
                    data.addAll(newList);
                    newList.clear();

                }

                // Runs on every refresh; after the first one the bar is already gone and the list
                // already visible.
                progressLoading.setVisibility(View.GONE);
                mPullToRefreshListView.setVisibility(View.VISIBLE);
                mPullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void get() {
                try {
                    // Exceptions are dropped, so get() returns normally and a failure reaches
                    // update() only as a null or emptied newList.
                    Thread.sleep(1000);
                    currentPage = 1;
                    newList = getlistHashMap();
                } catch (Exception e) {
                }
            }
        };
        // 加载结果
        AbHttpItem scrollItem = new AbHttpItem();
        scrollItem.callback = new AbHttpCallback() {
            @Override
            public void update() {
                if (newList != null && newList.size() > 0) {
                    data.addAll(newList);
                    newList.clear();
                    mPullToRefreshListView.onScrollComplete(1);
                } else {
                    mPullToRefreshListView.onScrollComplete(0);
                }
            }

            @Override
            public void get() {
                try {
                    // For example, with pages 1 and 2 shown, a scroll asks lstOrg for page 3; if
                    // that throws, the page goes back to 2, newList is emptied and update()
                    // reports onScrollComplete(0).
                    currentPage = currentPage + 1;
                    Thread.sleep(1000);
                    newList = getlistHashMap();
                } catch (Exception e) {
                    currentPage = currentPage - 1;
                    if (newList != null) newList.clear();
                }
            }
        };
        mPullToRefreshListView.setRefreshItem(refreshItem);
        mPullToRefreshListView.setScrollItem(scrollItem);
        // Queues the refresh once, so the first page loads and the progress bar goes away without
        // a pull gesture.
        mAbHttpQueue.downloadBeforeClean(refreshItem);


    }




    /**
     * Builds one row map per organisation on the current page. If the call throws, the exception is
     * passed on to the caller, so a failed scroll load steps the page back.
     */
    private ArrayList<HashMap<String, Object>> getlistHashMap() throws Exception {
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        LmsDataService dataService = new LmsDataService(mActivity);

        try {
            List<ObjectEntity> records = dataService
                    .lstOrg(currentPage);
            for (int i = 0; i < records.size(); i++) {

                HashMap<String, Object> map = new HashMap<String, Object>();
                ObjectEntity item=records.get(i);
                // 添加列表项
                map.put("catalogId", item.getItemId());
                // The image key takes the entity's logo field, not its img field.
                map.put("catalogImg", item.getItemLogo());
                map.put("catalogTitle", item.getItemTitle());
                // The count is stored as text for the catalogCount view, so 12 becomes "12".
                map.put("catalogCount", String.valueOf(item.getItemNum()));

                list.add(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return list;
    }
}
