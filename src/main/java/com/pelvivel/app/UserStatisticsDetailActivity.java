/*
 * Shows one course's learning and exam statistics for the signed-in user. The course and class ids
 * come from the intent, and the user id comes from the user_info preferences. onCreate shows a
 * progress dialog and starts two threads, one per query. Each thread posts its result to the
 * handler with its own message code. The handler binds either the learning list or the exam list
 * and totals, shows the scroll view and closes the dialog. The exam query's last entry holds the
 * course totals, and getExamStatisticsHashmap stores it in totalStatistics as a side effect before
 * the totals are bound.
 */
package com.pelvivel.app;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ls.adapter.StatisticsCourseExamListAdapter;
import com.ls.adapter.StatisticsCourseLearnListAdapter;
import com.ls.data.LmsDataService;
import com.ls.entity.ObjectEntity;
import com.ls.widget.CustomDialogStatisticsLearnState;
import com.ls.widget.ListViewUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserStatisticsDetailActivity extends BaseActivity {

    private ListView lstLearn;
    private ListView lstExam;
    private String courseId;
    private String classId;
    private String uId;

    private ScrollView scrollStatistics;
    /**
     * Set only by getExamStatisticsHashmap, from the last exam entry. Its fields fill the five
     * total text views.
     */
    private ObjectEntity totalStatistics;
    private TextView txtKsjgf;
    private TextView txtZpcjssjs;
    private TextView txtKczdf;
    private TextView txtTgzt;
    private TextView txtHdxf;
    //  学习状态详情窗口
    private CustomDialogStatisticsLearnState customStatistics;

    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_statistics_detail);
        Bundle loadParam = this.getIntent().getExtras();
        this.courseId = loadParam.getString("courseId");
        this.classId = loadParam.getString("classId");
        SharedPreferences preferences = getSharedPreferences("user_info", MODE_PRIVATE);

        // Falls back to an empty string when no uId is stored, and that value is still passed to
        // both queries.
        this.uId = preferences.getString("uId", "");

        TextView tv = (TextView) this.findViewById(R.id.title);
        tv.setText("学习统计");
        FrameLayout btnBack = (FrameLayout) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lstLearn = (ListView) findViewById(R.id.xxListView);
        lstExam = (ListView) findViewById(R.id.ksListView);
        scrollStatistics = (ScrollView) findViewById(R.id.staticsScroll);
        txtKsjgf = (TextView) findViewById(R.id.txt_ksjgf);
        txtZpcjssjs = (TextView) findViewById(R.id.txt_zpcjssjs);
        txtKczdf = (TextView) findViewById(R.id.txt_kczdf);
        txtTgzt = (TextView) findViewById(R.id.txt_tgzt);
        txtHdxf = (TextView) findViewById(R.id.txt_hdxf);

        this.dialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        this.dialog.setTitle(R.string.dialog_title);
        this.dialog.setMessage(getString(R.string.dialog_msg));
        this.dialog.setCancelable(false);
        this.dialog.show();
        // The two loads run at the same time and may finish in either order. Whichever reports
        // first closes the dialog and shows the scroll view, and the other one repeats both steps.
        Thread ts = new Thread(initLearnDetail);
        ts.start();
        Thread te = new Thread(initExamDetail);
        te.start();
    }

    private void bindTotalStatisticsView() {
        // Generic entity fields are reused here: title, owner, collect, time and desc fill the
        // five totals in that order.
        txtKsjgf.setText(totalStatistics.getItemTitle());
        txtZpcjssjs.setText(totalStatistics.getItemOwner());
        txtKczdf.setText(totalStatistics.getItemCollect());
        txtTgzt.setText(totalStatistics.getItemTime());
        txtHdxf.setText(totalStatistics.getItemDesc());
    }

    private void bindLearnLstView(List<ObjectEntity> items) {
        // The keys read here are the ones getLearnStatisticsHashmap writes, one row per learning
        // entity.
        StatisticsCourseLearnListAdapter adapter = new StatisticsCourseLearnListAdapter(
                this, getLearnStatisticsHashmap(items), R.layout.lst_learn_statistics_item, new String[]{
                "lectureTitle", "lectureZy", "lectureCs",
                "lectureTl", "lectureBj"
        }, new int[]{R.id.statisticsTitle, R.id.txtSc, R.id.txtTl, R.id.txtBj});

        lstLearn.setAdapter(adapter);
        // Runs after setAdapter, so the height is based on the rows just bound.
        ListViewUtility.setListViewHeightBasedOnChildren(lstLearn);
    }

    private void bindExamLstView(List<ObjectEntity> items) {
        // All six values are also read back on tap to fill the part dialog.
        StatisticsCourseExamListAdapter adapter = new StatisticsCourseExamListAdapter(
                this, getExamStatisticsHashmap(items), R.layout.lst_statics_ks_item, new String[]{
                "PartName", "PartScore", "PartActiveScore",
                "PartScale", "PartActualScore", "PartStatus"
        }, new int[]{R.id.txt_ksyz, R.id.txt_tgzt});

        lstExam.setAdapter(adapter);

        lstExam.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's map already holds every value the dialog shows, so no further
                // request is made.
                HashMap<String, Object> map = (HashMap<String, Object>) parent
                        .getItemAtPosition(position);
                CustomDialogStatisticsLearnState.Builder builder = new CustomDialogStatisticsLearnState.Builder(UserStatisticsDetailActivity.this);
                builder.setTitle((String) map.get("PartName"))
                        .setPartName((String) map.get("PartName"))
                        .setPartScore((String) map.get("PartScore"))
                        .setPartActiveScore((String) map.get("PartActiveScore"))
                        .setPartScale((String) map.get("PartScale"))
                        .setPartActualScore((String) map.get("PartActualScore"))
                        .setPartStatus((String) map.get("PartStatus"))
                        .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                customStatistics = builder.create();
                customStatistics.show();
            }

        });
        // Called after the adapter and listener are set, so the height reflects the exam rows just
        // built.
        ListViewUtility.setListViewHeightBasedOnChildren(lstExam);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.user_statistics_detail, menu);
        return true;
    }

    /**
     * 加载数据
     */
    private Runnable initLearnDetail = new Runnable() {

        // Runs off the main thread, and its result reaches the views only through handler with
        // what = 1. If the call throws, what = 0 closes the dialog and reports the network error.
        public void run() {
            // Each loader creates its own LmsDataService, so the two threads share no service
            // object.
            LmsDataService lmsService = new LmsDataService(UserStatisticsDetailActivity.this);
            try {
                List<ObjectEntity> items = lmsService.lstCourseLearnStatisticsByUsrId(uId, classId, courseId);
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = items;
                msg.sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(0);
            }
        }
    };

    /**
     * 加载数据
     */
    private Runnable initExamDetail = new Runnable() {

        // Same pattern as the learning loader, but it tags its result with what = 2. A failure
        // also sends 0, so if both loads fail the error toast appears twice.
        public void run() {
            LmsDataService lmsService = new LmsDataService(UserStatisticsDetailActivity.this);
            try {
                List<ObjectEntity> items = lmsService.lstCourseExamStatisticsByUsrId(uId, classId, courseId);
                Message msg = handler.obtainMessage();
                msg.what = 2;
                msg.obj = items;
                msg.sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(0);
            }
        }
    };

    /**
     * Created during field initialisation on the main thread, so handleMessage runs where views
     * may be touched. A what of 1 carries learning rows, a what of 2 carries exam rows plus
     * totals, and a what of 0 reports a failed load.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj is null for the empty what = 0 message. The null cast does not throw, and
            // data is only used in branches 1 and 2.
            @SuppressWarnings("unchecked")
            List<ObjectEntity> data = (List<ObjectEntity>) msg.obj;
            if (msg.what == 1) {
                // The dialog is also dismissed in the exam branch, so whichever loader finishes
                // first is the one that hides it.
                dialog.dismiss();
                scrollStatistics.setVisibility(View.VISIBLE);
                bindLearnLstView(data);
            } else if (msg.what == 2) {
                // Must run before bindTotalStatisticsView, because building the exam rows is what
                // sets totalStatistics; with no entries it stays null and the totals are not bound.
                bindExamLstView(data);
                if (totalStatistics != null) {
                    bindTotalStatisticsView();
                }
                scrollStatistics.setVisibility(View.VISIBLE);
                dialog.dismiss();
            } else if (msg.what == 0) {
                dialog.dismiss();
                Toast.makeText(UserStatisticsDetailActivity.this, "网络连接异常，请重试！", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Builds one row per learning entity from generic fields: time becomes lectureZy, sort becomes
     * lectureCs and logo becomes lectureBj. A null list throws inside the loop and is caught, so
     * the result is an empty list.
     */
    private ArrayList<HashMap<String, Object>> getLearnStatisticsHashmap(List<ObjectEntity> items) {
        ArrayList<HashMap<String, Object>> list = new ArrayList<>();
        try {
            for (ObjectEntity obj : items) {
                HashMap<String, Object> item = new HashMap<>();
                item.put("lectureTitle", obj.getItemTitle());
                item.put("lectureZy", obj.getItemTime());
                item.put("lectureCs", obj.getItemSort());
                item.put("lectureBj", obj.getItemLogo());
                list.add(item);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * The last entry is the course total, not a part. Every entry except the last becomes a row,
     * and the last one is kept in totalStatistics. With 4 entries, entries 1 to 3 become rows and
     * entry 4 becomes the totals. With 1 entry there are no rows, and with none totalStatistics
     * keeps its previous value (null before any totals, and the totals block then stays empty).
     */
    private ArrayList<HashMap<String, Object>> getExamStatisticsHashmap(List<ObjectEntity> items) {
        ArrayList<HashMap<String, Object>> list = new ArrayList<>();
        // As with the learning rows, a null list is caught here. It gives no rows and leaves
        // totalStatistics unchanged.
        try {
            // i counts entries from 1, so i < items.size() holds for every entry except the last.
            // For example, with 3 entries, i = 1 and 2 make rows and i = 3 sets the totals.
            int i = 1;
            for (ObjectEntity obj : items) {
                if (i < items.size()) {
                    HashMap<String, Object> item = new HashMap<>();
                    item.put("PartName", obj.getItemTitle());
                    item.put("PartScore", obj.getItemOwner());
                    item.put("PartActiveScore", obj.getItemCollect());
                    item.put("PartScale", obj.getItemTime());
                    item.put("PartActualScore", obj.getItemDesc());
                    item.put("PartStatus", obj.getItemSort());
                    list.add(item);
                } else {
                    // The field is overwritten on each call, so the most recent exam load decides
                    // which totals are bound.
                    totalStatistics = obj;
                }
                i++;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
