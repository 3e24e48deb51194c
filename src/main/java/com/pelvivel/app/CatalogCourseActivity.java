/*
 * Shows a paged list of the courses in one catalog, chosen by the catalogId and catalogTitle
 * extras. When the device is online, initView binds a pull-to-refresh list to the data rows and
 * queues a refresh item. The refresh item's get loads page 1 through getlistHashMap into newList,
 * and its update moves newList into data. Scrolling to the end runs a second item that loads the
 * next page the same way and appends it. Tapping a row opens CourseShowFragementActivity with the
 * row's lectureId as courseId.
 */
package com.pelvivel.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ls.adapter.CourseCatalogListAdapter;
import com.ls.data.LmsDataService;
import com.ls.entity.ObjectEntity;
import com.ls.framework.AbHttpCallback;
import com.ls.framework.AbHttpItem;
import com.ls.framework.AbHttpQueue;
import com.ls.util.HttpUtilService;
import com.ls.widget.AbPullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CatalogCourseActivity extends BaseActivity {
    private String catalogId;
    private String catalogTitle;
    /**
     * Page last requested from the service. A refresh resets it to 1, and each scroll load raises
     * it by one.
     */
    private int currentPage = 1;
    private ProgressDialog dialog;
    FrameLayout btnBack;
    FrameLayout topCatalogImg;
    private AbHttpQueue mAbHttpQueue = null;
    private AbPullToRefreshListView mPullToRefreshListView = null;
    /**
     * Rows the adapter shows. The list is changed in place and never replaced, so the adapter
     * keeps the same object.
     */
    private ArrayList<HashMap<String, Object>> data = null;
    /**
     * Hands the page fetched in each get to the following update. It is emptied again once its
     * rows are copied into data.
     */
    private List<HashMap<String, Object>> newList = null;
    private int cHeight = 193;
    private long mExitTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // hide the title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catalog_course);
        // The launching intent must carry extras, because getExtras is used without a null check.
        Bundle bundle = this.getIntent().getExtras();
        catalogId  = bundle.getString("catalogId");
        catalogTitle  = bundle.getString("catalogTitle");
        btnBack = (FrameLayout)findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView)findViewById(R.id.title);
        title.setText(catalogTitle);
        boolean isNetwork = HttpUtilService.isConnect(CatalogCourseActivity.this);
        // When offline, only a toast appears. initView is skipped, so the list gets no adapter and
        // nothing loads.
        if(isNetwork){
            initView();
        }else{
            Toast.makeText(CatalogCourseActivity.this, getString(R.string.str_update_connect_error), Toast.LENGTH_SHORT).show();
        }
    }

    private void initView(){
        mPullToRefreshListView = (AbPullToRefreshListView) findViewById(R.id.catalogCourseListView);
        mAbHttpQueue = AbHttpQueue.getInstance();
        data = new ArrayList<HashMap<String,Object>>();
        // Each key in the string array feeds the view id at the same position, so lectureImg goes
        // to R.id.lectureImg.
        CourseCatalogListAdapter listAdapter = new CourseCatalogListAdapter(CatalogCourseActivity.this, data,
                R.layout.lst_course_catalog_item,
                new String[] { "lectureImg", "lectureTitle","lectureSource" }, new int[] {
                R.id.lectureImg, R.id.lectureTitle,R.id.lectureSource });
        mPullToRefreshListView.setAdapter(listAdapter);
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row maps come from getlistHashMap, which also stores lectureId for this
                // lookup.
                HashMap<String, String> map = (HashMap<String, String>) parent.getItemAtPosition(position);
                String lectureId = map.get("lectureId");
                Intent intent = new Intent(CatalogCourseActivity.this, CourseShowFragementActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("courseId", lectureId);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        dialog = new ProgressDialog(CatalogCourseActivity.this,R.style.AppCompatAlertDialogStyle);
        dialog.setTitle(R.string.dialog_title);
        dialog.setMessage(getString(R.string.dialog_msg));
        // The dialog can't be cancelled, so it stays up until the first refresh's get dismisses
        // it.
        dialog.setCancelable(false);
        dialog.show();
        final AbHttpItem refreshItem = new AbHttpItem();
        AbHttpCallback refreshCallback = new AbHttpCallback(){
            @Override
            public void update(){
                CatalogCourseActivity.this.removeDialog(0);
                // data is cleared whether or not the fetch succeeded, so a refresh that yields no
                // rows leaves the list empty.
                data.clear();
                if(newList != null && newList.size() > 0){
                    Log.i("newList Size", String.valueOf(newList.size()));
                    data.addAll(newList);
                    newList.clear();
                }
                mPullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void get(){
                try {
                    // Waits one second, then fetches page 1, so a refresh always restarts the
                    // paging.
                    Thread.sleep(1000);
                    currentPage = 1;
                    newList = getlistHashMap();
                } catch (Exception e) {
                }
                // Dismissed after the first load whether it succeeded or failed.
                dialog.dismiss();
            }

        };
        AbHttpItem scrollItem = new AbHttpItem();
        AbHttpCallback scrollCallback = new AbHttpCallback(){
            @Override
            public void update(){
                // onScrollComplete gets 1 when rows were appended, and 0 when the page came back
                // empty or failed.
                if(newList != null && newList.size() > 0){
                    data.addAll(newList);
                    newList.clear();
                    mPullToRefreshListView.onScrollComplete(1);
                }else{
                    mPullToRefreshListView.onScrollComplete(0);
                }
            }
            @Override
            public void get(){
                try {
                    // Example: after page 3 has loaded, this asks for page 4. If that throws,
                    // currentPage returns to 3 and newList is emptied, so update reports 0 and the
                    // next scroll asks for page 4 again.
                    currentPage++;
                    Thread.sleep(1000);
                    newList = getlistHashMap();
                } catch (Exception e) {
                    currentPage--;
                    if(newList != null) newList.clear();
                }
            }
        };
        refreshItem.callback = refreshCallback;
        scrollItem.callback = scrollCallback;
        mPullToRefreshListView.setRefreshItem(refreshItem);
        mPullToRefreshListView.setScrollItem(scrollItem);
        // Starts the first load through the refresh item, which is also what dismisses the
        // progress dialog.
        mAbHttpQueue.downloadBeforeClean(refreshItem);
    }

    /**
     * Throws when the service call fails, so a scroll load steps the page back. Its keys match the
     * adapter's bindings, plus lectureId for clicks.
     */
    private ArrayList<HashMap<String, Object>> getlistHashMap() throws Exception {
        ArrayList<HashMap<String, Object>> arrlistHash = new ArrayList<HashMap<String, Object>>();
        LmsDataService lmsDataService = new LmsDataService(CatalogCourseActivity.this);
        try{
       		// A new LmsDataService is made for each call. The page fetched is whatever currentPage
       		// holds when get runs.
       		List<ObjectEntity> lstCourse = lmsDataService.lstCatalogCourse(catalogId,currentPage);
       		for(ObjectEntity objectEntity : lstCourse){
       			HashMap<String, Object> courseData = new HashMap<String, Object>();
       			courseData.put("lectureId", objectEntity.getItemId());
   				courseData.put("lectureImg", objectEntity.getItemImg());
   				courseData.put("lectureTitle", objectEntity.getItemTitle());
   				courseData.put("lectureSource", objectEntity.getItemSource());
                arrlistHash.add(courseData);
            }
        }catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
        return arrlistHash;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event){
        // Back finishes the screen at once. The menu key is consumed, so it does nothing here.
        if(keyCode == event.KEYCODE_BACK){
            finish();
            return true;
        }
        if(keyCode == event.KEYCODE_MENU){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
