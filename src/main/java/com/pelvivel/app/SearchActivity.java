/*
 * Lets the user search either courses or resources by keyword, with the mode taken from the
 * "SearchType" intent extra, and shows paged results in a pull-to-refresh list. Submitting a
 * search calls initSearchView, which rebuilds the list adapter and two queue items. The refresh
 * item resets to page 1 and replaces the list contents, and the scroll item advances the page and
 * appends results. Both items fetch into the shared newList through getlistHashMap, which queries
 * LmsDataService with the current keyword and currentPage. Their update callbacks then move
 * newList into data, the list that backs the adapter.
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
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.ls.adapter.CourseRecentNewAdapter;
import com.ls.data.LmsDataService;
import com.ls.entity.ObjectEntity;
import com.ls.framework.AbHttpCallback;
import com.ls.framework.AbHttpItem;
import com.ls.framework.AbHttpQueue;
import com.ls.util.HttpUtilService;
import com.ls.util.KeyBoardUtils;
import com.ls.widget.AbPullToRefreshListView;
import com.ls.widget.DrawerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索内容界面 - 页面
 *
 */
public class SearchActivity extends BaseActivity {

    //搜索类型：课件
    private static final String TAG_SEARCH_TYPE_COURSE = "Course";

    /**
     * Search type for resources; any tag that is not the course tag is searched as resources in
     * getlistHashMap.
     */
    private static final String TAG_SEARCH_TYPE_RESOURCE = "Resource";

    //表示当前的搜索页面是搜索课件还是搜索资源
    private String currentSearchTag;

    //本地模拟当前页，初始化为第一页
    private int currentPage = 1;

    private AbHttpQueue mAbHttpQueue = null;
    private AbPullToRefreshListView mPullToRefreshListView = null;
    /**
     * Backing list of the adapter; the callbacks add rows to it rather than replacing the
     * reference.
     */
    private ArrayList<HashMap<String, Object>> data = null;
    /**
     * Staging list filled by the get callbacks and drained into data by the update callbacks,
     * which clear it afterwards so the same rows are never added twice.
     */
    private List<HashMap<String, Object>> newList = null;
    /**
     * Shown, not cancelable, at the start of every search and dismissed at the end of the refresh
     * fetch.
     */
    private ProgressDialog dialog = null;

    //搜索关键字
    private EditText edit_key;

    //侧拉菜单
    protected SlidingMenu side_drawer;
    //标题栏侧拉菜单按钮
    ImageView topCatalogImg;

    ImageView searchImg;

    FrameLayout btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView; Android rejects window features requested after the
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        //获取用户传来的搜索类型（搜索课件或者搜索资源）
        Intent intent = getIntent();
        currentSearchTag = intent.getStringExtra("SearchType");

        //后退按钮
        btnBack = (FrameLayout) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the soft keyboard before leaving so it does not stay open over the
                // previous screen.
                KeyBoardUtils.closeKeybord(edit_key, SearchActivity.this);
                onBackPressed();
            }
        });

        // Only the two known search types set a hint; any other value leaves the layout's default
        // hint.
        edit_key = (EditText) findViewById(R.id.edit_key);
        //判断用户要搜索的是课件还是资源
        if (currentSearchTag.equals(TAG_SEARCH_TYPE_COURSE)) {
            edit_key.setHint(getString(R.string.search_course_hint));
        } else if (currentSearchTag.equals(TAG_SEARCH_TYPE_RESOURCE)) {
            edit_key.setHint(getString(R.string.search_resource_hint));
        }

        //打开软键盘
        KeyBoardUtils.openKeybord(edit_key, SearchActivity.this);
        edit_key.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled and consumed; returning false for
                // other actions leaves them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String input = edit_key.getText().toString();
                    if (input != null && !input.equals("")) {
                        initSearchView();
                    } else {
                        Toast.makeText(SearchActivity.this, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return false;
            }
        });


        TextView title = (TextView) findViewById(R.id.title);
        title.setText("搜索");
        // Connectivity is checked once at creation; offline, the search icon gets no listener, but
        // the keyboard search action still works.
        boolean isConnect = HttpUtilService.isConnect(this);
        if (isConnect) {
            initView();
        } else {
            Toast.makeText(this, getString(R.string.str_update_connect_error), Toast.LENGTH_SHORT).show();
        }

        initSlidingMenu();
    }

    /**
     * 初始化搜索页面
     */
    private void initView() {
        //搜索框右侧的搜索按钮
        searchImg = (ImageView) findViewById(R.id.searchImg);
        searchImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String input = edit_key.getText().toString();
                if (input != null && !input.equals("")) {
                    initSearchView();
                } else {
                    Toast.makeText(SearchActivity.this, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Each call starts a fresh search: a new data list and adapter replace the previous results,
     * and a new progress dialog is shown.
     */
    private void initSearchView() {
        mPullToRefreshListView
                = (AbPullToRefreshListView) findViewById(R.id.searchCourseListView);
        mAbHttpQueue = AbHttpQueue.getInstance();
        data = new ArrayList<HashMap<String, Object>>();
        CourseRecentNewAdapter adapter = new CourseRecentNewAdapter(this, data, R.layout.lst_course_register_item
                ,
                new String[]{"lectureImg", "lectureTitle", "lectureSort", "lectureSource"},
                new int[]{R.id.lectureImg, R.id.lectureTitle, R.id.lectureSort, R.id.lectureSource});
        mPullToRefreshListView.setAdapter(adapter);
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 取出选中项的课件ID
                HashMap<String, Object> map = (HashMap<String, Object>) parent

                        .getItemAtPosition(position);

                // Key written by getlistHashMap; it is not one of the adapter's display keys.
                String lectureId = (String) map.get("lectureId");
                //用户搜索的是课件
                if (currentSearchTag.equals(TAG_SEARCH_TYPE_COURSE)) {
                    // Only course results open a detail screen; tapping a resource result does
                    // nothing.
                    Intent intent = new Intent(SearchActivity.this, CourseShowFragementActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("courseId", lectureId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        });
        dialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        dialog.setTitle(R.string.dialog_title);
        dialog.setMessage(getString(R.string.dialog_msg));
        dialog.setCancelable(false);
        dialog.show();
        AbHttpItem itemRefresh = new AbHttpItem();
        itemRefresh.callback = new AbHttpCallback() {
            // Replaces the list with the first page: clears data, copies in newList, then clears
            // newList so a later scroll update cannot append the same rows again.
            public void update() {
                removeDialog(0);
                data.clear();
                Log.i("newList Size", String.valueOf(newList.size()));
                if (newList != null && newList.size() > 0) {
                    data.addAll(newList);
                    newList.clear();

                }
                mPullToRefreshListView.onRefreshComplete();
                //关闭搜索页面的软键盘
                KeyBoardUtils.closeKeybord(edit_key, SearchActivity.this);
            }

            // Waits one second, resets to page 1 and fetches; exceptions are swallowed, and the
            // dialog is dismissed whether or not the fetch succeeded.
            public void get() {
                try {
                    Thread.sleep(1000);
                    //表示当前页为本地模拟的第1页
                    currentPage = 1;
                    newList = getlistHashMap();
                } catch (Exception e) {
                }
                dialog.dismiss();
            }
        };
        AbHttpItem itemScroll = new AbHttpItem();
        itemScroll.callback = new AbHttpCallback() {
            public void update() {
                // Passes 1 to the list widget when rows were appended and 0 when the page came
                // back empty.
                if (newList != null && newList.size() > 0) {
                    data.addAll(newList);
                    newList.clear();
                    mPullToRefreshListView.onScrollComplete(1);
                } else {
                    mPullToRefreshListView.onScrollComplete(0);
                }
            }

            public void get() {
                try {
                    // The page is incremented before fetching, so right after a refresh (page 1)
                    // the first scroll requests page 2; the catch block steps it back so a retry
                    // asks for the same page.
                    currentPage++;
                    Thread.sleep(1000);
                    newList = getlistHashMap();

                } catch (Exception e) {
                    //查询数据失败
                    //模拟当前当页回退一页
                    currentPage--;
                    newList.clear();
                }

            }
        };
        // The list widget keeps both items and runs the refresh item on pull-down and the scroll
        // item when the list is scrolled further.
        mPullToRefreshListView.setRefreshItem(itemRefresh);

        mPullToRefreshListView.setScrollItem(itemScroll);
        // Starts the initial load of page 1 through the refresh item.
        mAbHttpQueue.downloadBeforeClean(itemRefresh);
    }

    /**
     * Converts each returned entity into a row map whose keys match the adapter's from-array, plus
     * lectureId for the click handler. Any exception is printed and the rows built so far are
     * returned, so a failed query yields an empty or partial list instead of throwing.
     */
    private ArrayList<HashMap<String, Object>> getlistHashMap()

    {
        ArrayList<HashMap<String, Object>> resultList = new ArrayList<HashMap<String, Object>>();
        LmsDataService lmsData = new LmsDataService(SearchActivity.this);
        List<ObjectEntity> list = null;
        try {
            //搜索课件，否则搜索资源
            if (currentSearchTag.equals(TAG_SEARCH_TYPE_COURSE)) {
                list = lmsData.getSearchLstCourseFromWeb(edit_key.getText().toString(), currentPage);
            } else {
                list = lmsData.getSearchLstResourceFromWeb(edit_key.getText().toString(), currentPage);
            }
            for (ObjectEntity course : list) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("lectureId", course.getItemId());
                map.put("lectureImg", course.getItemImg());
                map.put("lectureTitle", course.getItemTitle());
                map.put("lectureSource", course.getItemSource());
                map.put("lectureSort", course.getItemSort());
                resultList.add(map);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return resultList;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * 创建侧拉页面
     */
    protected void initSlidingMenu() {

        DrawerView slDrawer = new DrawerView(this);
        side_drawer = slDrawer.initSlidingMenu();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes this screen directly, and the menu key is consumed so it has no effect here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
