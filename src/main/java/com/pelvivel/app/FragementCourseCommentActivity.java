/*
 * Shows a course's comments in a pull-to-refresh list and posts new comments or replies to them. A
 * refresh item and a scroll item share newList. Each get() fills it from getlistHashMap for
 * currentPage, and the matching update() moves those rows into data, the list the adapter
 * displays. The send button picks one of two runnables by commentId. Each runnable calls the data
 * service on a new thread and posts the result string to submitResourceTextReplyHandler, which on
 * success clears the input and refreshes the list.
 */
package com.pelvivel.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ls.adapter.CourseDetailCommentAdapter;
import com.ls.data.LmsDataService;
import com.ls.entity.ObjectEntity;
import com.ls.framework.AbHttpCallback;
import com.ls.framework.AbHttpItem;
import com.ls.framework.AbHttpQueue;
import com.ls.util.PreferencesUtils;
import com.ls.widget.AbPullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * mActivity is set by the one-argument constructor and again from getActivity() in onCreateView,
 * so a fragment the system recreates through the no-argument constructor has it too. The keyboard
 * manager, toasts, the adapter and every LmsDataService here use it.
 */
@SuppressLint("ValidFragment")
public class FragementCourseCommentActivity extends Fragment {
    private View mView;
    private Activity mActivity;
    /**
     * 1-based page sent with each fetch: refresh sets it to 1, each scroll load adds one, and a
     * scroll load that throws takes that one back.
     */
    private int currentPage = 1;
    private String userId;
    private String courseId;
    private AbHttpQueue mAbHttpQueue = null;
    private AbPullToRefreshListView mPullToRefreshListView = null;
    /**
     * Rows the adapter shows; after initView creates it, only the two update() callbacks change
     * it.
     */
    private ArrayList<HashMap<String, Object>> data = null;
    /**
     * Hand-off between get() and update(): get() assigns a fresh page of rows, and update() copies
     * them into data and then clears this list, so the same rows are never added twice.
     */
    private List<HashMap<String, Object>> newList = null;
    private EditText edtCommentContent;
    private Button btnSendMessage;

    /**
     * Empty means the next send is a new comment; set through setCommentId and emptied by the
     * reply runnable once its submit call returns.
     */
    private String commentId = "";

    public FragementCourseCommentActivity() {
        super();
    }

    public FragementCourseCommentActivity(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mActivity = getActivity();
        mView = inflater.inflate(R.layout.activity_fragement_course_comment,
                container, false);
        // Needs an arguments Bundle holding userId; without arguments getArguments() returns null
        // and this line throws. The course id comes from PreferencesUtils under the key courseid,
        // not from the arguments.
        userId = getArguments().getString("userId");
        courseId = PreferencesUtils.getString(getActivity(), "courseid");
        initView();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        edtCommentContent=(EditText)mView.findViewById(R.id.commentContentId);


        btnSendMessage=(Button)mView.findViewById(R.id.sendContentBtn);
        btnSendMessage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the text is checked, so it also closes when the
                // empty-content toast is shown.
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                // Trimmed first, so input of only spaces, such as "   ", becomes "" and counts as
                // empty.
                String boardContent=edtCommentContent.getText().toString().trim();
                if(boardContent==null||boardContent.equals(""))
                {
                    Toast.makeText(mActivity, getString(R.string.toast_discuss_content_1), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // a selected comment id means this is a reply to that comment
                    if(commentId!=null&&!commentId.equals(""))
                    {
                        new Thread(submitResourceTextReplyRunnable2).start();
                    }
                    else
                    {
                        new Thread(submitResourceTextReplyRunnable).start();
                    }

                }
            }
        });

        mPullToRefreshListView = (AbPullToRefreshListView) mView
                .findViewById(R.id.courseCommentListView);
        mAbHttpQueue = AbHttpQueue.getInstance();

        data = new ArrayList<HashMap<String, Object>>();
        // Besides data, the adapter is handed this fragment and the input box; data starts empty
        // and is first filled by the refresh update below.
        CourseDetailCommentAdapter adapter = new CourseDetailCommentAdapter(
                mActivity,this,edtCommentContent, data,
                R.layout.lst_course_comment, new String[] { "lectureImg",
                "lectureOwner", "lectureComment", "lectureDate","lectureReply" }, new int[] {
                R.id.replyUserImg, R.id.replyUser, R.id.replyUserContent, R.id.replyDate,R.id.replyDateClick,R.id.usrReplyCurrent });
        mPullToRefreshListView.setAdapter(adapter);

        // 网络访问
        // 刷新结果
        AbHttpItem refreshItem = new AbHttpItem();
        refreshItem.callback = new AbHttpCallback() {
            @Override
            public void update() {
                mActivity.removeDialog(0);
                // A refresh replaces every row: data is emptied first and then refilled with page
                // 1 only, if the fetch produced rows.
                data.clear();
                if (newList != null && newList.size() > 0) {
                    Log.i("newList Size", String.valueOf(newList.size()));
                    data.addAll(newList);
                    newList.clear();
                }
                mPullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void get() {
                // Any exception is dropped here, so newList keeps what it held before, null at
                // first or the list the last update emptied, and update() then leaves the list
                // with no rows.
                try {
                    Thread.sleep(1000);
                    currentPage = 1;
                    newList = getlistHashMap();
                } catch (Exception e) {
                }
            }
        };
        // 加载结果
        AbHttpItem scrollItem = new AbHttpItem();
        scrollItem.callback = new AbHttpCallback() {
            @Override
            public void update() {
                if (newList != null && newList.size() > 0) {
                    data.addAll(newList);
                    newList.clear();
                    // onScrollComplete gets 1 when rows were added and 0 when the page came back
                    // empty or the fetch threw.
                    mPullToRefreshListView.onScrollComplete(1);
                } else {
                    mPullToRefreshListView.onScrollComplete(0);
                }
            }

            @Override
            public void get() {
                try {
                    // Incremented before the fetch so getlistHashMap reads the next page; for
                    // example, after page 2 a scroll asks for page 3, and if that throws the catch
                    // sets it back to 2 so the next scroll asks for page 3 again.
                    currentPage = currentPage + 1;
                    Thread.sleep(1000);
                    newList = getlistHashMap();
                } catch (Exception e) {
                    currentPage = currentPage - 1;
                    if (newList != null) newList.clear();
                }
            }
        };
        mPullToRefreshListView.setRefreshItem(refreshItem);
        mPullToRefreshListView.setScrollItem(scrollItem);
        // Queues the refresh item once, so page 1 loads when the view is built, without a pull
        // gesture.
        mAbHttpQueue.downloadBeforeClean(refreshItem);
    }

    /**
     * Builds one row map per record for the current page. If the call throws, the exception is
     * passed on to the caller, so a failed scroll load steps the page back.
     */
    private ArrayList<HashMap<String, Object>> getlistHashMap() throws Exception {
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        LmsDataService dataService = new LmsDataService(mActivity);

        try {
            List<ObjectEntity> records = dataService
                    .lstCourseCommendByCourseId(courseId, currentPage);
            for (int i = 0; i < records.size(); i++) {

                HashMap<String, Object> map = new HashMap<String, Object>();
                ObjectEntity item = records.get(i);
                // 添加列表项
                map.put("lectureId", item.getItemId());
                map.put("lectureComment", item.getItemTitle());
                map.put("lectureImg", item.getItemImg());
                map.put("lectureDate", item.getItemTime());
                map.put("lectureOwner", item.getItemOwner());
                map.put("lectureSort", item.getItemSort());
                // Two fields joined by a colon: collect "2" and desc "ok" give "2:ok", and a null
                // part becomes the text null.
                map.put("lectureReply", item.getItemCollect() + ":"
                        + item.getItemDesc());
                list.add(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return list;
    }



    Handler submitResourceTextReplyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Success needs what == 1 and a result string of exactly "1"; any other string shows
            // the failure toast and keeps the typed text so it can be sent again.
            if (msg.what == 1) {
                String postResult = (String) msg.obj;
                if (postResult.equals("1")) {
                    Toast.makeText(mActivity, "评论发布成功!",
                            Toast.LENGTH_LONG).show();
                    mPullToRefreshListView.onRefreshComplete();
                    edtCommentContent.setText("");
                    // The box is cleared before the list reloads, so the new comment shows up in a
                    // fresh page 1.
                    mPullToRefreshListView.autoRefreshSelf();
                } else {
                    Toast.makeText(mActivity, "评论发布失败，请重试!",
                            Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(mActivity, "评论发布失败，请重试!",
                        Toast.LENGTH_LONG).show();
            }
        }
    };

    private Runnable submitResourceTextReplyRunnable = new Runnable() {

        @Override
        public void run() {
            LmsDataService dataService = new LmsDataService(
                    mActivity);
            try {


                // Reads the input box again on this thread instead of reusing the text checked on
                // click. If the call throws, only the stack trace is printed and no message
                // reaches the handler, so no toast appears.
                String postResult = dataService.submitCourseCommentText(userId,
                        courseId, edtCommentContent.getText().toString().trim());
                Message msg = submitResourceTextReplyHandler.obtainMessage();
                msg.what = 1;
                msg.obj = postResult;
                msg.sendToTarget();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    private Runnable submitResourceTextReplyRunnable2 = new Runnable() {

        @Override
        public void run() {
            LmsDataService dataService = new LmsDataService(
                    mActivity);
            try {


                String postResult = dataService.submitReplyCommentText(userId,
                        courseId, commentId,edtCommentContent.getText().toString().trim());
                // Reset only after the submit call returns; if it throws, the id stays set and the
                // next send is again a reply to the same comment.
                commentId="";
                Message msg = submitResourceTextReplyHandler.obtainMessage();
                msg.what = 1;
                msg.obj = postResult;
                msg.sendToTarget();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * Sets the comment that the next send replies to; any non-empty id sends it through
     * submitResourceTextReplyRunnable2.
     */
    public void setCommentId(String commentId)
    {
        this.commentId=commentId;
    }

}
