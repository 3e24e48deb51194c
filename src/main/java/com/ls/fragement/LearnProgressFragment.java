/*
 * Shows the current user's courses for one learning status in an XRefreshView list, and opens
 * CourseAdapterActivity for a tapped course. The status comes from the arguments that newInstance
 * sets, and the user id comes from the "user_info" preferences read in onCreate. A pull refresh
 * waits 900 ms and then runs loadDataRunnable on a new thread. That runnable fetches rows through
 * getlistHashMap and posts them to mHandler as message 1, or posts 0 on failure; handleMessage
 * then calls loadData or stops the refresh animation. Auto-refresh is on, so the first load starts
 * when the view is created.
 */
package com.ls.fragement;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.ls.adapter.CourseCurrentUserAdapter;
import com.ls.data.LmsDataService;
import com.ls.entity.ObjectEntity;
import com.pelvivel.app.CourseAdapterActivity;
import com.pelvivel.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：学习进度 碎片 类
 */

public class LearnProgressFragment extends Fragment {

    // args
    private String mLearnStatu = "1";  // 学习状态

    // control
    private XRefreshView mXRefreshView;
    /**
     * List inside mXRefreshView; its adapter reads data.
     */
    private ListView mListView;
    private CourseCurrentUserAdapter mListViewAdapter;

    // data
    private ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();

    /**
     * User id from preferences; it is "" when none is stored and is still sent to the service.
     */
    private String uid = "";

    /**
     * 可记录用户刷新动作时间
     */
    public static long lastRefreshTime;
    /**
     * Only read, never changed here, so each request asks for page 1.
     */
    private int currentPage = 1;


    /**
     * Stores the status under "params_learn_status", the key onCreate reads. Keeping it in the
     * arguments lets a re-created fragment keep its status.
     */
    public static LearnProgressFragment newInstance(String param1) {
        Bundle args = new Bundle();
        args.putString("params_learn_status", param1);
        LearnProgressFragment fragment = new LearnProgressFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework needs this empty constructor to re-create the fragment.
     */
    public LearnProgressFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // "1" is used only when the key is absent from the arguments.
        mLearnStatu = getArguments().getString("params_learn_status", "1");
        SharedPreferences preferences = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        uid = preferences.getString("uId", "");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_refresh_view, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mXRefreshView = (XRefreshView) view.findViewById(R.id.mXRefreshView);
        mListView = (ListView) view.findViewById(R.id.mListView);
        // Maps each row's keys onto the item views; rows come from getlistHashMap through
        // loadData.
        mListViewAdapter = new CourseCurrentUserAdapter(this.getActivity(), data,
                R.layout.lst_course_item, new String[]{"lectureImg",
                "lectureTitle", "lectureProgress", "lectureSource",
                "lectureProgress"}, new int[]{R.id.lectureImg,
                R.id.lectureTitle, R.id.lectureProgress,
                R.id.lectureSource, R.id.courseProgress});
        mListView.setAdapter(mListViewAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                ListView mListView = (ListView) parent;
                HashMap<String, Object> courseInfo = (HashMap<String, Object>) mListView
                        .getItemAtPosition(position);
                String lectureId = (String) courseInfo.get("lectureId");
                String lectureTitle = (String) courseInfo.get("lectureTitle");

                // 跳转到课程适配器
                Intent intentLearning = new Intent(getActivity(),
                        CourseAdapterActivity.class);
                Bundle mBundle = new Bundle();
                // The course id travels as "courseId", with a fixed classId of "0".
                mBundle.putString("courseId", lectureId);
                mBundle.putString("classId", "0");
                intentLearning.putExtras(mBundle);
                startActivity(intentLearning);

            }
        });

        // 设置下拉刷新是否可用
        mXRefreshView.setPullRefreshEnable(true);
        // 设置上拉加载是否可用
        mXRefreshView.setPullLoadEnable(false);
        // 设置上次刷新的时间
        mXRefreshView.restoreLastRefreshTime(lastRefreshTime);
        // 自动刷新
        mXRefreshView.setAutoRefresh(true);

        // Refresh fetches data; load-more only stops its animation, since paging is disabled
        // above.
        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // 进行下拉刷新，数据的加载放到子线程执行
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The fetch runs on its own thread so the network call does not block the
                        // UI; the result comes back through mHandler.
                        new Thread(loadDataRunnable).start();
                    }
                }, 900);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // 延时后停止加载更多
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Nothing is loaded; after 2000 ms the load-more state is simply ended.
                        mXRefreshView.stopLoadMore();
                    }
                }, 2000);

            }

            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);
                // A positive direction means the user pulled down.
                if (direction > 0) {
                    toast("下拉");
                } else {
                    toast("上拉");
                }
            }
        });
    }

    public void toast(String str) {
        // A load that ends after the screen was left has no activity to show a toast on.
        if (getActivity() == null) {
            return;
        }
        Toast.makeText(this.getActivity(), str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Bound to the looper of the thread that creates the fragment. loadDataRunnable posts here
     * from its worker thread so that list and view updates happen on that looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 0 is sent by loadDataRunnable when the fetch throws, and what 1 carries the
            // fetched rows in obj.
            if (msg.what == 0) { // 加载数据异常
                toast("网络连接异常，请稍后再试");
                // 数据没有加载好，刷新异常,停止加载动作
                cleanXRefreshView();
            } else if (msg.what == 1) { // 加载数据成功
                List<HashMap<String, Object>> dataList = (List<HashMap<String, Object>>) msg.obj;
                loadData(dataList);
            }
        }
    };

    /**
     * 加载数据
     *
     * @param dataList
     */
    private void loadData(List<HashMap<String, Object>> dataList) {
        // Saved before the empty check, so even an empty result updates the time shown on the next
        // restore.
        lastRefreshTime = mXRefreshView.getLastRefreshTime();
        // An empty or null result stops the refresh and keeps the rows already shown.
        if (dataList == null || dataList.size() == 0) {
            mXRefreshView.stopRefresh();
            return;
        }
        //清除已经绑定的数据
        if (mXRefreshView.mPullRefreshing) {
            // Old rows are dropped only while a pull refresh is running, and this is checked
            // before stopRefresh is called. For example, 5 rows shown and 8 fetched gives 8 rows,
            // not 13.
            data.clear();
        }
        //刷新完数据后，取消刷新行为
        mXRefreshView.stopRefresh();

        //更新ListView数据
        data.addAll(dataList);
        // The adapter holds data itself, so it has to be told the list changed.
        mListViewAdapter.notifyDataSetChanged();

    }

    /*线程加载数据*/
    private Runnable loadDataRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Any exception from the service goes to the catch, which posts what 0 instead of
                // rows.
                List<HashMap<String, Object>> datas = getlistHashMap();
                // 发送消息通知UI加载数据
                Message message = mHandler.obtainMessage();
                message.what = 1;
                message.obj = datas;
                message.sendToTarget();

            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(0);
            }
        }
    };

    /**
     * Ends both the refresh and load-more animations after a failed load.
     */
    private void cleanXRefreshView() {
        mXRefreshView.stopRefresh();
        mXRefreshView.stopLoadMore();
    }

    /**
     * 功能：底层服务器数据获取上层逻辑业务数据集合
     *
     * @return ArrayList<HashMap<String, Object>>
     * @throws Exception
     */
    private ArrayList<HashMap<String, Object>> getlistHashMap() throws Exception {
        // Has no catch, so service errors reach loadDataRunnable. The rows carry no lectureSort
        // key, unlike the recent-resource list.
        ArrayList<HashMap<String, Object>> alCurrentUserInfo = new ArrayList<HashMap<String, Object>>();
        //从底层获取网络数据
        LmsDataService mLms = new LmsDataService(getActivity());
        HashMap<String, Object> hmLectureInfo = null;
        List<ObjectEntity> listLectCurr;

        //学习记录课程查询
        listLectCurr = mLms.lstCurrentUserLearnCourse(uid, mLearnStatu, currentPage);
        //将网络数据转成上层逻辑业务数据
        for (ObjectEntity LectCurr : listLectCurr) {
            // Builds one map per course entity; its keys are the ones the adapter and the click
            // handler read.
            hmLectureInfo = new HashMap<String, Object>();
            hmLectureInfo.put("lectureId", LectCurr.getItemId()); // 学习课程id
            hmLectureInfo.put("lectureImg", LectCurr.getItemImg());// 学习课程图片
            hmLectureInfo.put("lectureTitle", LectCurr.getItemTitle()); // 学习课程名称
            hmLectureInfo.put("lectureSource", LectCurr.getItemSource()); // 学习课程来源
            alCurrentUserInfo.add(hmLectureInfo);
        }
        return alCurrentUserInfo;
    }
}
