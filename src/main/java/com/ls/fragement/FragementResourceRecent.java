/*
 * Shows a paged list of recent resource courses in a pull-to-refresh list. initView binds the data
 * list to a CourseRecentNewAdapter and registers two AbHttpItem callbacks: the refresh item resets
 * to page 1 and replaces the rows, and the scroll item moves to the next page and appends. In
 * both, get() fetches a page into newList through getlistHashMap and update() moves newList into
 * data. newList is therefore the hand-off between the two phases and is emptied after every
 * update.
 */
package com.ls.fragement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ls.adapter.CourseRecentNewAdapter;
import com.ls.data.LmsDataService;
import com.ls.entity.ObjectEntity;
import com.ls.framework.AbHttpCallback;
import com.ls.framework.AbHttpItem;
import com.ls.framework.AbHttpQueue;
import com.ls.widget.AbPullToRefreshListView;
import com.pelvivel.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 最近资源 列表
 */
@SuppressLint("ValidFragment")
public class FragementResourceRecent extends Fragment {

    /**
     * Root view inflated in onCreateView; it must be set before initView, which looks up the list
     * through it.
     */
    private View mView;
    /**
     * 定义变量
     **/
    private int currentPage = 1; // 当前页

    private AbHttpQueue mAbHttpQueue = null; //网络请求队列

    private AbPullToRefreshListView mPullToRefreshListView = null; // 分页加载控件

    private Activity mActivity; // 当前活动页对象

    /**
     * Rows shown by the adapter; both callbacks change this same list in place, so it must stay
     * the object the adapter was given.
     */
    private ArrayList<HashMap<String, Object>> data = null; // 依赖于网络查询数据的结果集

    /**
     * Staging list, written by get() and drained by update().
     */
    private List<HashMap<String, Object>> newList = null;  // 添加

    /**
     * 构造函数
     */
    public FragementResourceRecent() {
    }

    /**
     * 构造函数
     *
     * @param mActivity
     * @param data
     */
    @SuppressLint("ValidFragment")
    public FragementResourceRecent(Activity mActivity, ArrayList<HashMap<String, Object>> data) {
        // When the framework re-creates this fragment it calls the empty constructor, so data
        // stays null and initView supplies an empty list; onCreateView takes mActivity from the host.
        this.mActivity = mActivity;
        this.data = data;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Overwrites any activity given to the constructor, so after re-creation the adapter and
        // LmsDataService get the current host.
        mActivity = getActivity();
        mView = inflater.inflate(R.layout.fragement_course_recent, container,
                false);
        initView();
        return mView;
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.Fragment#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {

        mPullToRefreshListView = (AbPullToRefreshListView) this.mView.findViewById(R.id.courseRecentListView);

        //网络访问集合
        mAbHttpQueue = AbHttpQueue.getInstance();

        // Covers the empty constructor, which leaves data null; the adapter still needs a list to
        // hold.
        if (data == null) {
            data = new ArrayList<HashMap<String, Object>>();
        }
        // 填充适配器
        CourseRecentNewAdapter mAdapter = new CourseRecentNewAdapter(
                this.mActivity, data,
                R.layout.lst_course_register_item, new String[]{
                "lectureImg", "lectureTitle", "lectureSort",
                "lectureSource"}, new int[]{R.id.lectureImg,
                R.id.lectureTitle, R.id.lectureSort, R.id.lectureSource});

        // 设置适配器
        mPullToRefreshListView.setAdapter(mAdapter);


        // 设置列表每个点击事件响应
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // parent is the list that raised the click, and getItemAtPosition returns the map
                // that getlistHashMap built for that row.
                ListView mListView = (ListView) parent;
                HashMap<String, Object> resourceInfo = (HashMap<String, Object>) mListView
                        .getItemAtPosition(position);
                String lectureId = (String) resourceInfo.get("lectureId");

            }
        });

        // 下拉刷新
        AbHttpItem refreshItem = new AbHttpItem();
        // Pull-down refresh: get() loads page 1 and update() replaces every row with it.
        refreshItem.callback = new AbHttpCallback() {
            @Override
            public void update() {
                //更新ListView
                mActivity.removeDialog(0);
                // Clearing first makes refresh a replace, not an append. For example, 25 rows
                // shown and a page 1 of 10 rows gives 10 rows.
                data.clear();

                if (newList != null && newList.size() > 0) {
                    Log.i("newList Size", String.valueOf(newList.size()));
                    data.addAll(newList);
                    // getlistHashMap returns a new list on each call, and clearing this one means
                    // a later failed get(), which leaves newList unassigned, finds it empty
                    // instead of re-adding old rows.
                    newList.clear();
                }

                mPullToRefreshListView.setVisibility(View.VISIBLE);

                // Call onRefreshComplete when the list has been refreshed.
                mPullToRefreshListView.onRefreshComplete();

            }

            @Override
            public void get() {
                try {
                    // Waits one second before the page is requested; an exception here or in the
                    // fetch is swallowed, and update then shows an empty list.
                    Thread.sleep(1000);
                    //更新数据
                    currentPage = 1;
                    // currentPage must be reset before the call, because getlistHashMap reads it
                    // for the request.
                    newList = getlistHashMap();
                } catch (Exception e) {
                }
            }
        };

        // 上拉分页加载
        AbHttpItem scrollItem = new AbHttpItem();
        // Pull-up paging: get() loads the next page and update() appends it.
        scrollItem.callback = new AbHttpCallback() {
            @Override
            public void update() {
                //更新ListView
                if (newList != null && newList.size() > 0) {
                    // Passes 1 to onScrollComplete when rows were appended and 0 when the page
                    // came back empty or failed.
                    data.addAll(newList);
                    newList.clear();
                    // 刷新完毕
                    mPullToRefreshListView.onScrollComplete(1);
                } else {
                    // 刷新完毕
                    mPullToRefreshListView.onScrollComplete(0);

                }

            }

            @Override
            public void get() {
                // The page is advanced before the request. For example, after page 2 currentPage
                // becomes 3; if that call throws, it drops back to 2 so the next scroll asks for
                // page 3 again.
                try {
                    //更新数据
                    currentPage++;
                    Thread.sleep(1000);
                    newList = getlistHashMap();
                } catch (Exception e) {
                    //若请求异常：当前页回滚1个单位，并清空从后台网络获取的集合数据
                    currentPage--;
                    // An empty newList makes update report 0 rather than append rows from an
                    // earlier page.
                    if (newList != null) {
                        newList.clear();
                    }
                }
            }
        };

        // Hands both items to the list widget, which runs get() and then update() when the user
        // pulls.
        mPullToRefreshListView.setRefreshItem(refreshItem);
        mPullToRefreshListView.setScrollItem(scrollItem);

    }

    /**
     * 功能：底层服务器数据获取上层逻辑业务数据集合
     *
     * @return ArrayList<HashMap<String, Object>>
     */
    private ArrayList<HashMap<String, Object>> getlistHashMap() throws Exception {

        // This never returns null. If the service call throws, the error is printed and thrown on
        // to the caller's catch.
        ArrayList<HashMap<String, Object>> alNewCourseInfo = new ArrayList<HashMap<String, Object>>();
        //从底层获取网络数据
        LmsDataService mLms = new LmsDataService(mActivity);
        HashMap<String, Object> hmNewCourseInfo = null;
        List<ObjectEntity> listNewCourseInfo;
        // Requests the page held in currentPage and maps each ObjectEntity to a row whose keys
        // match the adapter's from-array, plus lectureId for clicks.
        try {
            //最近资源课程查询
            listNewCourseInfo = mLms.lstGetResourceRecentNewCourse(currentPage);
            //将网络数据转成上层逻辑业务数据
            for (ObjectEntity LectCurr : listNewCourseInfo) {
                hmNewCourseInfo = new HashMap<String, Object>();
                hmNewCourseInfo.put("lectureId", LectCurr.getItemId()); // 学习课程id
                hmNewCourseInfo.put("lectureImg", LectCurr.getItemImg());// 学习课程图片
                hmNewCourseInfo.put("lectureTitle", LectCurr.getItemTitle()); // 学习课程名称
                hmNewCourseInfo.put("lectureSource", LectCurr.getItemSource()); // 学习课程来源
                // lectureSort is shown in the lectureSort view; the other four keys are filled the
                // same way.
                hmNewCourseInfo.put("lectureSort", LectCurr.getItemSort()); // 课程类别
                alNewCourseInfo.add(hmNewCourseInfo);
            }

        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return alNewCourseInfo;
    }

}
