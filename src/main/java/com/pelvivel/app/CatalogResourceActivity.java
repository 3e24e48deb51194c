/*
 * Shows a paged list of the resources in one catalog, reusing the course catalog layout, list item
 * and adapter. onCreate reads the catalogId and catalogTitle extras. When the device is online,
 * initView binds the pull-to-refresh list and queues a refresh item whose get loads page 1 through
 * getlistHashMap into newList and whose update copies it into data. The scroll item loads the
 * following pages and appends them. A row tap reads the tapped row's lectureId.
 */
package com.pelvivel.app;

import android.app.ProgressDialog;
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

public class CatalogResourceActivity extends BaseActivity {
    private String catalogId;
    private String catalogTitle;
    /**
     * Page number sent to lstCatalogResource. A refresh sets it to 1, and each scroll load adds
     * one.
     */
    private int currentPage = 1;
    private ProgressDialog dialog;
    FrameLayout btnBack;
    FrameLayout topCatalogImg;
    private AbHttpQueue mAbHttpQueue = null;
    private AbPullToRefreshListView mPullToRefreshListView = null;
    /**
     * The adapter's backing list. The update callbacks fill and empty it in place, so the adapter
     * keeps seeing the same object.
     */
    private ArrayList<HashMap<String, Object>> data = null;
    /**
     * Carries the page fetched in get over to update. It is cleared after copying, and null after
     * a failed refresh.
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
        // The launching intent must carry extras, because getExtras is read without a null check.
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
        boolean isNetwork = HttpUtilService.isConnect(CatalogResourceActivity.this);
        // Without a connection only a toast is shown. No adapter, dialog or load is set up.
        if(isNetwork){
            initView();
        }else{
            Toast.makeText(CatalogResourceActivity.this, getString(R.string.str_update_connect_error), Toast.LENGTH_SHORT).show();
        }
    }

    private void initView(){
        // Assigned only here, so it stays null when the device is offline.
        mPullToRefreshListView = (AbPullToRefreshListView) findViewById(R.id.catalogCourseListView);
        mAbHttpQueue = AbHttpQueue.getInstance();
        data = new ArrayList<HashMap<String,Object>>();
        // Keys and view ids pair by index: lectureImg to R.id.lectureImg, lectureTitle to
        // R.id.lectureTitle, and lectureSource to R.id.lectureSource.
        CourseCatalogListAdapter listAdapter = new CourseCatalogListAdapter(CatalogResourceActivity.this, data,
                R.layout.lst_course_catalog_item,
                new String[] { "lectureImg", "lectureTitle","lectureSource" }, new int[] {
                R.id.lectureImg, R.id.lectureTitle,R.id.lectureSource });
        mPullToRefreshListView.setAdapter(listAdapter);
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, String> map = (HashMap<String, String>) parent.getItemAtPosition(position);
                String lectureId = map.get("lectureId");
            }
        });
        dialog = new ProgressDialog(CatalogResourceActivity.this,R.style.AppCompatAlertDialogStyle);
        dialog.setTitle(R.string.dialog_title);
        dialog.setMessage(getString(R.string.dialog_msg));
        // The user can't cancel the dialog. It closes when the first refresh's get finishes.
        dialog.setCancelable(false);
        dialog.show();
        final AbHttpItem refreshItem = new AbHttpItem();
        AbHttpCallback refreshCallback = new AbHttpCallback(){
            @Override
            public void update(){
                CatalogResourceActivity.this.removeDialog(0);
                // Refreshing replaces every row; an empty page leaves the list empty, and a failed
                // one (newList null) keeps the rows shown.
                if(newList != null) data.clear();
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
                    // Waits one second, then resets to page 1, so paging starts again from the top
                    // after each refresh.
                    Thread.sleep(1000);
                    currentPage = 1;
                    newList = getlistHashMap();
                } catch (Exception e) {
                    newList = null;
                }
                // Runs after both success and failure, so a failed first load also closes the
                // dialog.
                dialog.dismiss();
            }

        };
        AbHttpItem scrollItem = new AbHttpItem();
        AbHttpCallback scrollCallback = new AbHttpCallback(){
            @Override
            public void update(){
                // Reports 1 to the list when rows were appended, and 0 when the page was empty or
                // its load failed.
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
                    // Example: with page 2 shown, this requests page 3. A failure steps back to 2
                    // and empties newList, so the next scroll asks for page 3 again.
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
        // Starts the first load through the refresh item, so the refresh callbacks also fill the
        // first page.
        mAbHttpQueue.downloadBeforeClean(refreshItem);
    }

    /**
     * A failed service call throws, so a scroll load steps the page back. The map keys match the
     * adapter's bindings plus lectureId.
     */
    private ArrayList<HashMap<String, Object>> getlistHashMap() throws Exception {
        ArrayList<HashMap<String, Object>> arrlistHash = new ArrayList<HashMap<String, Object>>();
        LmsDataService lmsDataService = new LmsDataService(CatalogResourceActivity.this);
        try{
            // Reads whatever currentPage holds at call time, so get must set the page before
            // calling.
            List<ObjectEntity> lstCourse = lmsDataService.lstCatalogResource(catalogId,currentPage);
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
        // Back closes the screen directly. The menu key is consumed, so it has no effect.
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
