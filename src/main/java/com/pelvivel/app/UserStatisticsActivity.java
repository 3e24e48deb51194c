/*
 * Shows a paged list of course statistics for the user whose id comes in the launching intent, and
 * opens a detail dialog when a row is tapped. Rows come from LmsDataService through getlistHashMap
 * into the shared field newList. Two queued callbacks then copy newList into data, the list the
 * adapter was built on. The refresh item restarts at page 1 and replaces data, while the scroll
 * item moves one page on and appends. Both items share newList and currentPage. The first refresh
 * is queued at the end of initView, and its fetch closes the progress dialog shown just before it.
 */
package com.pelvivel.app;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ls.adapter.StatisticsCourseListAdapter;
import com.ls.data.LmsDataService;
import com.ls.entity.ObjectEntity;
import com.ls.framework.AbHttpCallback;
import com.ls.framework.AbHttpItem;
import com.ls.framework.AbHttpQueue;
import com.ls.widget.AbPullToRefreshListView;
import com.ls.widget.CustomDialogStatistics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserStatisticsActivity extends BaseActivity {
    /**
     * 返回按钮
     */
    FrameLayout btnBack;
    /**
     * 所有课程列表
     */
    private AbPullToRefreshListView mPullToRefreshListView;
    /**
     * 用户Id
     */
    String userId;
    /**
     * Backing list given to the adapter. It is cleared and filled in place and never replaced, so
     * the adapter always sees the same list object.
     */
    private ArrayList<HashMap<String, Object>> data;

    private ProgressDialog dialog;
    private AbHttpQueue mAbHttpQueue = null;

    /**
     * Page number passed to the service, starting at 1. Refresh sets it back to 1 and scroll moves
     * it on by one.
     */
    private int currentPage = 1;

    /**
     * Hand-off between each callback's get() and update(): get() stores the fetched page here, and
     * update() copies it into data and then clears it.
     */
    private List<HashMap<String, Object>> newList = null;
    private CustomDialogStatistics customStatistics;

    private LmsDataService lmsService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_statistics);
        lmsService = new LmsDataService(this);
        // Expects the launching intent to carry a userId extra, which every page request and every
        // detail dialog use.
        userId = this.getIntent().getExtras().getString("userId");
        initTopHeadClick();

        initView();
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private void initView() {

        mPullToRefreshListView = (AbPullToRefreshListView) findViewById(R.id.courseStatisticslistview);
        mAbHttpQueue = AbHttpQueue.getInstance();
        data = new ArrayList<HashMap<String, Object>>();

        // These keys must match the ones getlistHashMap writes, or the rows bind nothing.
        StatisticsCourseListAdapter adapter = new StatisticsCourseListAdapter(
                this, data, R.layout.lst_statistics_item, new String[]{
                "lectureTitle", "lectureDate", "lectureSort", "lectureId"
        }, new int[]{R.id.statisticsTitle, R.id.statisticsDate,
                R.id.statisticsDetailImg});

        mPullToRefreshListView.setAdapter(adapter);

        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, Object> map = (HashMap<String, Object>) parent
                        .getItemAtPosition(position);
                // lectureId and lectureSort are read back from the tapped row as the course id and
                // the course class id for the dialog.
                String courseId = (String) map.get("lectureId");
                String courseClassId = (String) map.get("lectureSort");
                CustomDialogStatistics.Builder builder = new CustomDialogStatistics.Builder(UserStatisticsActivity.this);
                builder.setTitle("课程学习情况查看")
                        .setCourseClassId(courseClassId)
                        .setCourseId(courseId)
                        .setUserId(userId)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                customStatistics = builder.create();
                customStatistics.show();
            }

        });

        // 设置进度条
        this.dialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        this.dialog.setTitle(R.string.dialog_title);
        this.dialog.setMessage(getString(R.string.dialog_msg));
        this.dialog.setCancelable(false);
        // The dialog cannot be cancelled, so it stays up until the refresh get() dismisses it.
        // That also happens after a failed fetch, because the exception there is swallowed.
        this.dialog.show();

        AbHttpItem refreshItem = new AbHttpItem();
        refreshItem.callback = new AbHttpCallback() {
            @Override
            public void update() {
                removeDialog(0);
                // Refresh replaces everything: data is cleared even when the fetch returned
                // nothing, which leaves an empty list.
                data.clear();
                if (newList != null && newList.size() > 0) {
                    Log.i("Loading Statistics Size", String.valueOf(newList.size()));
                    data.addAll(newList);
                    // Clearing newList after the copy stops a later update from adding the same
                    // rows again.
                    newList.clear();
                }
                mPullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void get() {
                try {
                    Thread.sleep(1000);
                    // Refresh always restarts at page 1, so the next scroll load asks for page 2.
                    currentPage = 1;
                    newList = getlistHashMap();
                } catch (Exception e) {
                }

                dialog.dismiss();
            }
        };

        AbHttpItem scrollItem = new AbHttpItem();
        scrollItem.callback = new AbHttpCallback() {
            @Override
            public void update() {
                if (newList != null && newList.size() > 0) {
                    data.addAll(newList);
                    newList.clear();
                    // 1 reports that a page was appended, and 0 reports that nothing came back,
                    // for example past the last page.
                    mPullToRefreshListView.onScrollComplete(1);
                } else {
                    mPullToRefreshListView.onScrollComplete(0);
                }

            }

            @Override
            public void get() {
                try {
                    // The page moves on before the fetch and steps back in the catch, so a failed
                    // load retries the same page. For example, from page 2 a failure on page 3
                    // leaves currentPage at 2.
                    currentPage += 1;
                    Thread.sleep(1000);
                    newList = getlistHashMap();
                } catch (Exception e) {
                    currentPage -= 1;
                    if (newList != null) newList.clear();
                }
            }
        };
        mPullToRefreshListView.setRefreshItem(refreshItem);
        mPullToRefreshListView.setScrollItem(scrollItem);
        // Queues the first refresh as soon as the list and its callbacks are set up.
        mAbHttpQueue.downloadBeforeClean(refreshItem);
    }

    /**
     * Fetches page currentPage for userId and turns each entity into a row under the keys the
     * adapter reads. Any exception is passed on, so a failed scroll load steps the page back.
     */
    private ArrayList<HashMap<String, Object>> getlistHashMap() throws Exception {
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        try {

            List<ObjectEntity> lst = lmsService.lstCourseStatisticsByUserId(userId, currentPage);
            for (ObjectEntity obj : lst) {
                HashMap<String, Object> item = new HashMap<String, Object>();
                item.put("lectureId", obj.getItemId());
                item.put("lectureTitle", obj.getItemTitle());
                item.put("lectureSort", obj.getItemSort());
                item.put("lectureDate", obj.getItemCollect());
                list.add(item);
            }

        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return list;
    }

    private void initTopHeadClick() {
        TextView tv = (TextView) this.findViewById(R.id.title);
        tv.setText("学习统计");
        btnBack = (FrameLayout) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
