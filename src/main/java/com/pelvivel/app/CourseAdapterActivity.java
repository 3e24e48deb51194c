/*
 * Shows the chapter list of one course within one class. onCreate reads courseId and classId from
 * the intent, reads the stored user id and shows a progress dialog. Each onResume starts a worker
 * thread that loads the chapters through LmsDataService and posts them to the main-thread handler,
 * and that thread also dismisses the dialog. The handler maps each entity into a row and binds the
 * rows to the list. A click routes by catalog id: S10001 opens notices, S10002 opens an exam only
 * when its count is "0", and any other id opens the chapter's resources.
 */
package com.pelvivel.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ls.adapter.CourseChapterListAdapter;
import com.ls.data.LmsDataService;
import com.ls.entity.ObjectEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CourseAdapterActivity extends BaseActivity {

    private ListView chapterListView = null;
    private String courseId;
    private String classId;

    private String uId;//用户ID

    private Handler handler;
    private ProgressDialog dialog;

    private static final String TAG = "Test";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_adapter);

        Bundle extras = getIntent().getExtras();
        // The caller has to start this activity with an extras bundle that carries courseId and
        // classId; every later query and screen uses these two ids.
        courseId = extras.getString("courseId");
        classId = extras.getString("classId");
        SharedPreferences preferences = getSharedPreferences("user_info", MODE_PRIVATE);//取登录后存的ID数据
        // The user id comes from the user_info preferences written at login, with a default of an
        // empty string when nothing was stored.
        uId = preferences.getString("uId", "");

        Log.i(TAG, "--courseID:" + courseId + "--classId:" + classId + "--:uId" + uId);

        TextView mName = (TextView) findViewById(R.id.title);
        mName.setText("课程内容");
        FrameLayout mExit = (FrameLayout) findViewById(R.id.btn_back);
        mExit.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                CourseAdapterActivity.this.finish();
            }
        });
        chapterListView = (ListView) findViewById(R.id.courseChapterlistview);
        // Created in onCreate on the main thread, so handleMessage runs where the list view may be
        // touched; only messages with what 1 are handled, and their obj must be the chapter list.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    @SuppressWarnings("unchecked")
                    List<ObjectEntity> objList = (List<ObjectEntity>) msg.obj;
                    ArrayList<HashMap<String, Object>> chapterList = getlistHashMap(objList);
                    initView(chapterList);
                }
            }
        };

        // Shown once in onCreate and not cancelable by the user, so it stays up until the worker
        // thread dismisses it.
        dialog = new ProgressDialog(this,R.style.AppCompatAlertDialogStyle);
        dialog.setTitle(R.string.dialog_title);
        dialog.setMessage(getString(R.string.dialog_msg));
        dialog.setCancelable(false);
        dialog.show();

        ImageView statisticsImg = (ImageView) findViewById(R.id.top_statistics_img);
        statisticsImg.setVisibility(View.VISIBLE);
        statisticsImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent detailIntent = new Intent(CourseAdapterActivity.this, UserStatisticsDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("courseId", courseId);
                // The statistics screen receives this course but a fixed classId of "0" instead of
                // the activity's classId.
                bundle.putString("classId", "0");
                detailIntent.putExtras(bundle);
                startActivity(detailIntent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.course_adapter, menu);
        return true;
    }

    /**
     * 填充列表
     */
    private void initView(ArrayList<HashMap<String, Object>> chapterList) {
        CourseChapterListAdapter adapter = new CourseChapterListAdapter(this, chapterList, R.layout.lst_chapter_item,
                new String[]{"catalogTitle", "catalogCount"}, new int[]{
                R.id.chapterImg, R.id.chapterName, R.id.chapterNum});
        chapterListView.setAdapter(adapter);
        chapterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, Object> selectItem = (HashMap<String, Object>) parent.getItemAtPosition(position);
                String strId = (String) selectItem.get("catalogId");
                if (strId.equals("S10001")) {
                    Intent noticeIntent = new Intent(CourseAdapterActivity.this, CourseNoticeActivity.class);
                    Bundle bundle = new Bundle();

                    // Notices get the entry's sort id as their chapterId, not its catalog id.
                    bundle.putString("chapterId", (String) selectItem.get("catalogSortId"));
                    bundle.putString("courseId", courseId);
                    bundle.putString("classId", classId);
                    bundle.putString("userId", uId);

                    noticeIntent.putExtras(bundle);
                    startActivity(noticeIntent);
                } else if (strId.equals("S10002")) {
                    //catalogCount为0时才可进入考试,否则提示考试已过期
                    if ((((String) selectItem.get("catalogCount")).equals("0"))) {
                        Intent examIntent = new Intent(CourseAdapterActivity.this, CourseExamActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("paperId", (String) selectItem.get("catalogSortId"));
                        bundle.putString("userId", uId);
                        bundle.putString("paperName", (String) selectItem.get("catalogTitle"));
                        bundle.putString("chapterId", "0");
                        bundle.putString("classId", classId);
                        bundle.putString("courseId", courseId);
                        bundle.putString("ItemExamState", (String) selectItem.get("ItemExamState"));
                        // examTime is put into the map unchanged and read here as a String;
                        // Integer.valueOf throws NumberFormatException when the value is not
                        // numeric.
                        bundle.putInt("examTime", Integer.valueOf((String) selectItem.get("examTime")));
                        examIntent.putExtras(bundle);
                        startActivity(examIntent);
                    } else {
                        Toast.makeText(CourseAdapterActivity.this, getString(R.string.toast_exam_expired), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Intent resourceIntent = new Intent(CourseAdapterActivity.this, CourseAdapterResourceActivity.class);
                    Bundle bundle = new Bundle();
                    // Ordinary chapters pass their catalog id itself as chapterId.
                    bundle.putString("chapterId", strId);
                    bundle.putString("courseId", courseId);
                    bundle.putString("classId", classId);
                    bundle.putString("userId", uId);
                    resourceIntent.putExtras(bundle);
                    startActivity(resourceIntent);
                }
            }
        });
    }

    /**
     * 生成填充数据
     */
    private ArrayList<HashMap<String, Object>> getlistHashMap(List<ObjectEntity> objList) {
        // Any exception stops the loop and returns the rows built so far; a null objList throws at
        // iterator() and so yields an empty list.
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        try {
            Iterator<ObjectEntity> iterator = objList.iterator();
            while (iterator.hasNext()) {
                ObjectEntity entity = iterator.next();

                HashMap<String, Object> mapItem = new HashMap<String, Object>();
                mapItem.put("catalogId", entity.getItemId());
                mapItem.put("catalogTitle", entity.getItemTitle());
                mapItem.put("catalogSortId", entity.getItemSort());
                mapItem.put("chapterId", entity.getItemOwner());
                // Stored as text so that the click handler can compare it with "0".
                mapItem.put("catalogCount", String.valueOf(entity.getItemNum()));
                mapItem.put("ItemExamState", entity.getItemLogo());
                mapItem.put("examTime", entity.getItemTime());
                listItem.add(mapItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listItem;
    }

    /**
     * 根据课程ID查询章节列表
     */
    private Runnable initDetail = new Runnable() {

        // Runs on a worker thread. On success, the list is passed to the handler through msg.obj.
        // On an exception, no message is sent, so the list view keeps whatever it showed before.
        // The dialog is dismissed on both paths.
        public void run() {
            try {
                // 章节数据
                LmsDataService lmsDataService = new LmsDataService(CourseAdapterActivity.this);
                List<ObjectEntity> objList = lmsDataService.lstChapterByCourseId(courseId, classId, uId);
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = objList;
                msg.sendToTarget();
                CourseAdapterActivity.this.dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                CourseAdapterActivity.this.dialog.dismiss();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        // A new thread starts on every resume, so returning to this screen fetches the chapters
        // again and rebinds the list, while the progress dialog appears only on the first load.
        Thread dataThread = new Thread(initDetail);
        dataThread.start();
    }

}
