/*
 * Lists the user's system messages in a pull-to-refresh list that pages in more rows when scrolled
 * to the end. Two AbHttpItem callbacks share currentPage, newList and data: each get loads one
 * page through getlistHashMap into newList, and each update moves those rows into data, the list
 * the adapter shows, then clears newList. The first page is requested straight away through
 * AbHttpQueue behind a non-cancelable progress dialog. Without a network connection at startup
 * only a toast is shown, and no views or requests are set up.
 */
package com.pelvivel.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.ls.adapter.SystemMessgeListAdapter;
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

public class SystemMessageActivity extends BaseActivity {
    /**
     * One-based number of the last page asked for; the refresh resets it to 1 and each scroll
     * raises it.
     */
    private int currentPage = 1;
    private ProgressDialog dialog;
    private String uid;
    private AbHttpQueue mAbHttpQueue = null;
    private AbPullToRefreshListView mPullToRefreshListView = null;
    FrameLayout btnBack;
    protected SlidingMenu side_drawer;
    /**
     * data backs the adapter; newList holds a freshly fetched page until an update copies it in.
     */
    private ArrayList<HashMap<String, Object>> data = null;
    private List<HashMap<String, Object>> newList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is set, so this comes before
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message);
        if (HttpUtilService.isConnect(SystemMessageActivity.this)) {
            initView();
            uid = this.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("uId", "");
        } else {
            Toast.makeText(this, this.getString(R.string.str_update_connect_error), Toast.LENGTH_SHORT).show();
        }
    }

    private void initView() {
        TextView title = (TextView) this.findViewById(R.id.title);
        title.setText("消息");
        btnBack = (FrameLayout) this.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        mPullToRefreshListView = (AbPullToRefreshListView) findViewById(R.id.MessageListView);
        mAbHttpQueue = AbHttpQueue.getInstance();
        data = new ArrayList<HashMap<String, Object>>();
        // Binds three keys of each row map to the three item views; the lectureId key is stored in
        // each row but not displayed.
        SystemMessgeListAdapter adapter = new SystemMessgeListAdapter(
                this,
                data,
                R.layout.lst_message_item,
                new String[]{"messageTitle", "messageDate", "messageDesc"},
                new int[]{R.id.messageTitle, R.id.messgeDate, R.id.messageDesc});
        mPullToRefreshListView.setAdapter(adapter);

        dialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        dialog.setTitle(R.string.dialog_title);
        dialog.setMessage(getString(R.string.dialog_msg));
        dialog.setCancelable(false);
        dialog.show();

        // Pull to refresh: reloads the first page
        AbHttpItem refreshItem = new AbHttpItem();
        refreshItem.callback = new AbHttpCallback() {
            @Override
            public void update() {

                removeDialog(0);

                // data is cleared before the copy, so a refresh replaces the list instead of
                // appending to it. When newList is null or empty, the list ends up empty.
                data.clear();
                Log.i("newList Size", String.valueOf(newList == null ? 0 : newList.size()));
                if (newList != null && newList.size() > 0) {
                    data.addAll(newList);
                    // Clearing newList after the copy keeps a later update from adding the same
                    // rows again.
                    newList.clear();
                }
                mPullToRefreshListView.onRefreshComplete();

            }

            @Override
            public void get() {
                try {
                    Thread.sleep(1000);
                    // Page 1 is set before the fetch because getlistHashMap reads currentPage. The
                    // dialog below is dismissed whether or not the fetch succeeded.
                    currentPage = 1;
                    newList = getlistHashMap();
                } catch (Exception e) {
                }
                dialog.dismiss();
            }
        };

        // Scrolling to the end: loads the next page
        AbHttpItem scrollItem = new AbHttpItem();
        scrollItem.callback = new AbHttpCallback() {
            @Override
            public void update() {
                // Passing 1 tells the list view that rows were added, and 0 that none came, as
                // when no page exists beyond the last.
                if (newList != null && newList.size() > 0) {
                    data.addAll(newList);
                    newList.clear();
                    mPullToRefreshListView.onScrollComplete(1);
                } else {
                    mPullToRefreshListView.onScrollComplete(0);
                }
            }

            @Override
            public void get() {
                try {
                    // The page is raised first because getlistHashMap reads currentPage. From page
                    // 3 a scroll asks for page 4; on failure the catch puts it back to 3 and
                    // empties newList, so update reports 0.
                    currentPage++;
                    Thread.sleep(1000);
                    newList = getlistHashMap();
                } catch (Exception e) {
                    currentPage--;
                    if (newList != null) {
                        newList.clear();
                    }
                }
            }
        };

        mPullToRefreshListView.setRefreshItem(refreshItem);
        mPullToRefreshListView.setScrollItem(scrollItem);

        // Starts the first load at once, with the dialog already showing.
        mAbHttpQueue.downloadBeforeClean(refreshItem);
    }

    private ArrayList<HashMap<String, Object>> getlistHashMap() throws Exception {
        HashMap<String, Object> lstMap;
        ArrayList<HashMap<String, Object>> lstItemlist = new ArrayList<HashMap<String, Object>>();
        LmsDataService mDataService = new LmsDataService(
                SystemMessageActivity.this);
        // A failure is logged and rethrown, so the scroll load steps its page back. An empty list
        // therefore means no more data.
        try {
            // Each ObjectEntity becomes one row: itemImg fills messageTitle, itemTitle fills
            // messageDate and itemDesc fills messageDesc.
            List<ObjectEntity> lectureList = mDataService.getLstCourseFromWeb(
                    uid, currentPage);

            for (int i = 0; i < lectureList.size(); i++) {
                lstMap = new HashMap<String, Object>();
                ObjectEntity entity = lectureList.get(i);
                lstMap.put("lectureId", entity.getItemId());
                lstMap.put("messageTitle", entity.getItemImg());
                lstMap.put("messageDate", entity.getItemTitle());
                lstMap.put("messageDesc", entity.getItemDesc());
                lstItemlist.add(lstMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return lstItemlist;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
}
