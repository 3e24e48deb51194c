/*
 * Shows the announcements for one course and class in a pull-to-refresh list that loads further
 * pages on scroll. Two queued HTTP items share currentPage and newList: each one's get() fetches a
 * page into newList, and its update() moves those rows into data, the list behind the adapter. A
 * refresh resets to page 1 and replaces the rows, while a scroll advances the page and appends.
 * The first load is a refresh queued at the end of initView, shown behind a modal progress dialog.
 */
package com.pelvivel.app;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ls.adapter.SystemMessgeListAdapter;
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
 * Registers this screen under the route path so it can be opened through ARouter navigation.
 */
@Route(path ="/oldapp/coursenoti")
public class CourseNoticeActivity extends BaseActivity {
    private String courseId;
    private String classId;
    /**
     * Page numbers start at 1; refresh resets to 1 and each scroll load advances by one.
     */
    private int currentPage=1 ;
    private AbHttpQueue mAbHttpQueue = null;
    private AbPullToRefreshListView mPullToRefreshListView = null;
    private ArrayList<HashMap<String,Object>> data = null;
    private List<HashMap<String, Object>> newList = null;
    private ProgressDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_notice);
        // The launching intent must carry extras with courseId and classId; getExtras returns null
        // when the intent has none.
        Bundle extras = getIntent().getExtras();
        courseId = extras.getString("courseId");
        classId = extras.getString("classId");

        initView();
	}

    private void initView(){
        TextView title = (TextView) this.findViewById(R.id.title);
        title.setText("通知公告");

        FrameLayout btnBack = (FrameLayout) this.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseNoticeActivity.this.finish();
            }
        });
        mPullToRefreshListView = (AbPullToRefreshListView) findViewById(R.id.courseNoticeListView);
        mAbHttpQueue = AbHttpQueue.getInstance();
        data = new ArrayList<HashMap<String,Object>>();
        // Each key in the string array feeds the view id in the same position, so these keys must
        // match those written by getlistHashMap.
        SystemMessgeListAdapter adapter = new SystemMessgeListAdapter(CourseNoticeActivity.this, data,
                R.layout.lst_message_item, new String[] { "messageTitle", "messageDate","messageDesc","messageUser" },
                new int[] { R.id.messageTitle, R.id.messgeDate,R.id.messageDesc,R.id.messgeUser });
        mPullToRefreshListView.setAdapter(adapter);

        dialog = new ProgressDialog(CourseNoticeActivity.this, R.style.AppCompatAlertDialogStyle);
        dialog.setTitle(R.string.dialog_title);
		dialog.setMessage(getString(R.string.dialog_msg));
		// The dialog can't be cancelled; the refresh item's get() dismisses it after the first
		// fetch, even if that fetch threw.
		dialog.setCancelable(false);
		dialog.show();

        AbHttpItem refreshItem = new AbHttpItem();
        refreshItem.callback = new AbHttpCallback(){
            @Override
            public void get() {
                try {
                    Thread.sleep(1000);
                    // Resets to page 1 before fetching, so a refresh always reloads from the start
                    // regardless of how far the user has scrolled.
                    currentPage=1;
                    newList = getlistHashMap();
                } catch (Exception e) {}
                dialog.dismiss();
            }
            @Override
            public void update() {
                CourseNoticeActivity.this.removeDialog(0);
                // Clearing first makes a refresh replace the rows rather than append to them; an
                // empty result leaves the list empty.
                data.clear();
                Log.i("newList Size", String.valueOf(newList.size()));
                if(newList != null && newList.size()>0){
                    data.addAll(newList);
                    newList.clear();
                }
                mPullToRefreshListView.onRefreshComplete();
            }
        };
        AbHttpItem scrollItem = new AbHttpItem();
        scrollItem.callback = new AbHttpCallback(){
            @Override
            public void get() {
                try{
                    // Advances before fetching so getlistHashMap asks for the next page; on an
                    // exception it steps back, so from page 3 a failed load of page 4 leaves
                    // currentPage at 3 for the retry.
                    currentPage++;
                    Thread.sleep(1000);
                    newList = getlistHashMap();
                }catch(Exception e){
                    currentPage--;
                    newList.clear();
                }
            }
            @Override
            public void update() {
                if(newList != null && newList.size()>0){
                    data.addAll(newList);
                    newList.clear();
                    // Passes 1 when rows were appended and 0 when the page came back empty.
                    mPullToRefreshListView.onScrollComplete(1);
                }else{
                    mPullToRefreshListView.onScrollComplete(0);

                }
            }

        };
        mPullToRefreshListView.setRefreshItem(refreshItem);
        mPullToRefreshListView.setScrollItem(scrollItem);
        //第一次加载调用
        mAbHttpQueue.downloadBeforeClean(refreshItem);

    }
    //获取当前页的通知列表
    private ArrayList<HashMap<String, Object>> getlistHashMap() {
        // Builds one row map per notice, using the keys the adapter binds plus lectureId. Errors
        // are printed and the rows built so far are returned, so the caller gets an empty or
        // partial list, never null.
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        LmsDataService dataService = new LmsDataService(this);
        HashMap<String, Object> map = null;
        try{
            // Reads courseId, classId and currentPage from the fields, so callers set currentPage
            // before calling.
            List<ObjectEntity> lstItems = dataService.getLstCourseNoticeFromWeb(courseId, classId, currentPage);
            for(ObjectEntity entity: lstItems){
                map = new HashMap<String, Object>();
                map.put("lectureId", entity.getItemId());
                map.put("messageTitle", entity.getItemTitle());
                map.put("messageDate", entity.getItemTime());
                map.put("messageDesc", entity.getItemDesc());
                map.put("messageUser", entity.getItemOwner());
                list.add(map);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.course_notice, menu);
		return true;
	}

}
