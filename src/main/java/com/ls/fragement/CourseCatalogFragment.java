/*
 * Shows a paged list of course catalogs in a pull-to-refresh list and opens CatalogCourseActivity
 * for the tapped row. A pull-down or the automatic refresh sets currentPage to 1, and a pull-up
 * advances it; either one then starts a new worker thread running loadDataRunnable. The worker
 * fetches that page through LmsDataService and posts the rows or a failure to mHandler. Only the
 * code run by mHandler changes data, the adapter and the refresh view. currentPage is shared by
 * the main thread and the worker, so it has to be set before the thread starts.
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
import com.ls.adapter.CourseOrgListAdapter;
import com.ls.data.LmsDataService;
import com.ls.entity.ObjectEntity;
import com.pelvivel.app.CatalogCourseActivity;
import com.pelvivel.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CourseCatalogFragment extends Fragment {

    private XRefreshView mXRefreshView;
    private ListView mListView;
    /**
     * Row list handed to the adapter by reference. Each map holds catalogId, catalogImg,
     * catalogTitle and catalogCount. Only loadData clears or extends it, and each change there is
     * followed by notifyDataSetChanged.
     */
    private ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
    private CourseOrgListAdapter mListViewAdapter;
    /**
     * Page number that getlistHashMap reads on the worker thread. It is 1 after a refresh, goes up
     * by one per load-more, and drops by one again if that load-more fails.
     */
    private int currentPage = 1;

    /**
     * The arguments bundle is empty, so no parameters are passed in.
     */
    public static CourseCatalogFragment newInstance() {

        Bundle args = new Bundle();
        CourseCatalogFragment fragment = new CourseCatalogFragment();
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

        // Keys and view ids pair by position: catalogImg fills R.id.catalogImg, catalogTitle fills
        // R.id.catalogTitle and catalogCount fills R.id.catalogCount. The maps built in
        // getlistHashMap must use exactly these key names.
        mListViewAdapter = new CourseOrgListAdapter(getActivity(), data, R.layout.lst_catalog_item,
                new String[]{"catalogImg", "catalogTitle", "catalogCount"}, new int[]{R.id.catalogImg,
                R.id.catalogTitle, R.id.catalogCount});

        mListView.setAdapter(mListViewAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListView listView = (ListView) parent;
                HashMap<String, Object> item = (HashMap<String, Object>) listView.getItemAtPosition(position);

                // The row is the map built in getlistHashMap, so catalogId is there even though no
                // view shows it.
                String catalogId = (String) item.get("catalogId");
                String catalogTitle = (String) item.get("catalogTitle");

                Intent intent = new Intent(getActivity(), CatalogCourseActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("catalogId", catalogId);
                bundle.putString("catalogTitle", catalogTitle);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        mXRefreshView.setPullRefreshEnable(true);
        mXRefreshView.setPullLoadEnable(true);
        // lastRefreshTime is static, so a new instance shows the time saved by the last successful
        // load of any instance of this class.
        mXRefreshView.restoreLastRefreshTime(lastRefreshTime);
        mXRefreshView.setAutoRefresh(true);
        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // The 900 ms wait comes from postDelayed; the fetch itself runs on the new Thread,
                // not in this Runnable.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A refresh always starts over at page 1 and turns load-more back on,
                        // since loadData may have switched it off after a short last page.
                        currentPage = 1;
                        mXRefreshView.setPullLoadEnable(true);

                        Thread loadDataThread = new Thread(loadDataRunnable);
                        loadDataThread.start();
                    }
                }, 900);
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // getlistHashMap reads currentPage on the worker thread, so the page must
                        // be advanced before the thread starts; a failed load steps it back in
                        // mHandler.
                        currentPage++;
                        Thread loadDataThread = new Thread(loadDataRunnable);
                        loadDataThread.start();
                    }
                }, 1000);
            }

            // Only shows a toast and has no effect on loading: a positive direction picks the
            // first label, and zero or negative picks the second.
            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);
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
     * Results come back from the worker thread through this handler. what 0 means the fetch threw
     * (a failed load-more steps currentPage back so that page is asked for again); what 1 means obj
     * holds the fetched page. The list and XRefreshView are only touched here.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // mPullRefreshing tells which request failed. During a refresh currentPage is
                // already 1 and is left alone. A load-more that bumped it from 2 to 3 steps it
                // back to 2, so the next pull-up asks for page 3 again.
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
     * One value for all instances of this class: loadData writes it after each successful load,
     * and initView passes it to restoreLastRefreshTime.
     */
    public static long lastRefreshTime;

    /**
     * For a refresh the old rows are dropped before the page is appended, so data ends up holding
     * page 1 alone; for a load-more the page is added to what is shown. Example: with 20 rows
     * shown, a load-more returning 4 rows gives 24 rows and turns load-more off, while a refresh
     * returning 10 rows gives 10 rows and leaves it on.
     */
    private void loadData(List<HashMap<String, Object>> newList) {
        lastRefreshTime = mXRefreshView.getLastRefreshTime();

        if (mXRefreshView.mPullRefreshing) {
            data.clear();
            mXRefreshView.stopRefresh();
        }

        // a short page means there is nothing more to load
        if (newList == null || newList.size() < 10) {
            mXRefreshView.setPullLoadEnable(false);
        }

        // stopLoadMore runs on every successful result, after the load-more switch has been
        // decided.
        mXRefreshView.stopLoadMore();

        data.addAll(newList);
        mListViewAdapter.notifyDataSetChanged();
    }

    /**
     * Called only on failure, where either indicator may be active, so both are stopped.
     */
    private void cleanXRefreshView(){
        mXRefreshView.stopRefresh();
        mXRefreshView.stopLoadMore();
    }

    /**
     * A new Thread runs this for each request and never touches views. Any exception from the
     * fetch is turned into an empty message with what 0.
     */
    private Runnable loadDataRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                ArrayList<HashMap<String, Object>> newList = getlistHashMap();

                // obtainMessage sets mHandler as the target, so sendToTarget ends up in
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
     * Reads currentPage when it runs on the worker thread, asks LmsDataService for that catalog
     * page and turns each entity into one row map. Exceptions are not caught here and reach
     * loadDataRunnable. An empty service result gives an empty list, which loadData treats as the
     * last page.
     */
    private ArrayList<HashMap<String, Object>> getlistHashMap() throws Exception {
        ArrayList<HashMap<String, Object>> list = new ArrayList<>();

        LmsDataService lmsDataService = new LmsDataService(getActivity());
        List<ObjectEntity> courseLst = lmsDataService.lstCatalog(currentPage);
        for (ObjectEntity objectEntity : courseLst) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("catalogId", objectEntity.getItemId());
            map.put("catalogImg", objectEntity.getItemImg());
            map.put("catalogTitle", objectEntity.getItemTitle());
            // The count is stored as a String through String.valueOf.
            map.put("catalogCount", String.valueOf(objectEntity.getItemNum()));
            list.add(map);
        }

        return list;
    }
}
