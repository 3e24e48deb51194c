/*
 * Lists recently added courses page by page in a pull-to-refresh list and opens
 * CourseShowFragementActivity for the tapped course. Refresh and load-more requests set
 * currentPage and start a new worker thread running loadDataRunnable. The worker fetches that page
 * through LmsDataService.lstRecentNewCourse. It never touches views: it posts the rows or a
 * failure to mHandler, and loadData there clears, appends and notifies the adapter.
 * lastRefreshTime is static, so the refresh time shown carries over to the next instance of this
 * class.
 */
package com.ls.fragement;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.ls.adapter.CourseRecentNewAdapter;
import com.ls.data.LmsDataService;
import com.ls.entity.ObjectEntity;
import com.pelvivel.app.CourseShowFragementActivity;
import com.pelvivel.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CourseRecentFragment extends Fragment {

    private XRefreshView mXRefreshView;
    private ListView mListView;
    /**
     * Row list given to the adapter by reference. Each map holds lectureId, lectureImg,
     * lectureTitle, lectureSource and lectureSort. It is cleared or extended only in loadData, and
     * each change is followed by notifyDataSetChanged.
     */
    private ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
    private CourseRecentNewAdapter mListViewAdapter;
    /**
     * Page read by getlistHashMap on the worker thread. It is 1 after a refresh, one higher per
     * load-more, and one lower again when that load-more fails.
     */
    private int currentPage = 1;

    public static CourseRecentFragment newInstance() {

        Bundle args = new Bundle();
        CourseRecentFragment fragment = new CourseRecentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.layout_refresh_view, container, false);

        initView(rootView);
        return rootView;
    }

    private void initView(View view) {
        mXRefreshView = (XRefreshView) view.findViewById(R.id.mXRefreshView);
        mListView = (ListView) view.findViewById(R.id.mListView);

        // Keys and view ids pair by index, so lectureSort fills R.id.lectureSort and lectureSource
        // fills R.id.lectureSource, whatever order the maps are built in. lectureId has no view.
        mListViewAdapter = new CourseRecentNewAdapter(getActivity(), data, R.layout.lst_course_register_item,
                new String[]{"lectureImg", "lectureTitle", "lectureSort", "lectureSource"}, new int[]{R.id.lectureImg,
                R.id.lectureTitle, R.id.lectureSort, R.id.lectureSource});


        mListView.setAdapter(mListViewAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListView listView = (ListView) parent;
                HashMap<String, Object> item = (HashMap<String, Object>) listView.getItemAtPosition(position);

                // Only the id is passed on, under the key courseId.
                String lectureId = (String) item.get("lectureId");

                Intent intent = new Intent(getActivity(), CourseShowFragementActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("courseId", lectureId);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        mXRefreshView.setPullRefreshEnable(true);
        mXRefreshView.setPullLoadEnable(true);
        // Restores the refresh time saved by loadData in any earlier instance, since the field is
        // static.
        mXRefreshView.restoreLastRefreshTime(lastRefreshTime);
        mXRefreshView.setAutoRefresh(true);
        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Starting over at page 1 also turns load-more back on, because a short
                        // last page may have switched it off in loadData.
                        currentPage = 1;
                        mXRefreshView.setPullLoadEnable(true);

                        Thread loadDataThread = new Thread(loadDataRunnable);
                        loadDataThread.start();
                    }
                }, 900);
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                // The 1000 ms wait is spent in postDelayed. Only after it does the page change and
                // the worker start.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is bumped before the worker starts because getlistHashMap reads
                        // currentPage from that thread; a failed load steps it back in mHandler.
                        currentPage++;
                        Thread loadDataThread = new Thread(loadDataRunnable);
                        loadDataThread.start();
                    }
                }, 1000);
            }

            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);
                // Only a toast: a positive direction picks the first label, and zero or negative
                // picks the second. Loading is not affected.
                if (direction > 0) {
                    toast("下拉");
                } else {
                    toast("上拉");
                }
            }
        });
    }

    public void toast(String text) {
        // A load that ends after the screen was left has no activity to show a toast on.
        if (getActivity() == null) {
            return;
        }
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * This handler is the only place where worker results touch the list and XRefreshView. what 0
     * means the fetch threw (a failed load-more steps currentPage back so that page is asked for
     * again); what 1 means obj holds the new page.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // A failed refresh keeps currentPage at 1. A failed load-more that had moved it
                // from 3 to 4 returns it to 3, so the next pull-up asks for page 4 again.
                if (!mXRefreshView.mPullRefreshing) {
                    currentPage--;
                }
                toast("网络连接异常，请稍后再试");
                cleanXRefreshView();
            } else if (msg.what == 1) {
                List<HashMap<String, Object>> newList = (List<HashMap<String, Object>>) msg.obj;
                loadData(newList);
            }
        }
    };

    /**
     * Shared by all instances of this class: written from the view after each successful load and
     * read back in initView.
     */
    public static long lastRefreshTime;

    /**
     * With a page size of 10: a refresh returning 10 rows clears data, leaves 10 rows and keeps
     * load-more on. A later load-more returning 3 rows appends them, giving 13 rows, and turns
     * load-more off because 3 < 10.
     */
    private void loadData(List<HashMap<String, Object>> newList) {
        lastRefreshTime = mXRefreshView.getLastRefreshTime();

        // Rows are cleared only while the view is refreshing, so a refresh replaces the list and a
        // load-more keeps it.
        if (mXRefreshView.mPullRefreshing) {
            data.clear();
            mXRefreshView.stopRefresh();
        }

        // a short page means there is nothing more to load
        if (newList == null || newList.size() < 10) {
            mXRefreshView.setPullLoadEnable(false);
        }

        // Stops the load-more indicator on every successful result, refresh or not.
        mXRefreshView.stopLoadMore();

        data.addAll(newList);
        mListViewAdapter.notifyDataSetChanged();
    }

    /**
     * Used only on failure, where either indicator may be running, so it stops both.
     */
    private void cleanXRefreshView(){
        mXRefreshView.stopRefresh();
        mXRefreshView.stopLoadMore();
    }

    /**
     * Each request gets a new Thread running this. The rows go to mHandler as what 1, and any
     * exception from the fetch goes as an empty what 0.
     */
    private Runnable loadDataRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                ArrayList<HashMap<String, Object>> newList = getlistHashMap();

                // obtainMessage ties the message to mHandler, so sendToTarget lands in
                // handleMessage.
                Message msg = mHandler.obtainMessage();
                msg.what = 1;
                msg.obj = newList;
                msg.sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(0);
            }
        }
    };

    /**
     * Builds one row per entity from lstRecentNewCourse for the value currentPage holds when this
     * runs. Exceptions propagate to loadDataRunnable. An empty result yields an empty list, which
     * loadData treats as the last page.
     */
    private ArrayList<HashMap<String, Object>> getlistHashMap() throws Exception {
        ArrayList<HashMap<String, Object>> list = new ArrayList<>();

        LmsDataService lmsDataService = new LmsDataService(getActivity());
        List<ObjectEntity> courseLst = lmsDataService.lstRecentNewCourse(currentPage);
        for (ObjectEntity objectEntity : courseLst) {
            HashMap<String, Object> map = new HashMap<>();
            // These keys must match both the adapter's key array and the click handler, which
            // reads lectureId.
            map.put("lectureId", objectEntity.getItemId());
            map.put("lectureImg", objectEntity.getItemImg());
            map.put("lectureTitle", objectEntity.getItemTitle());
            map.put("lectureSource", objectEntity.getItemSource());
            map.put("lectureSort", objectEntity.getItemSort());
            list.add(map);
        }

        return list;
    }

}
