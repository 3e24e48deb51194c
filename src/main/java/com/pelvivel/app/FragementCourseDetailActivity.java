/*
 * Shows a course's detail values and its description, fetched on a new thread each time the view
 * is created. onCreateView prepares lmsService, the range list view and courseId, and then
 * initView starts initCourseDetail. That runnable fetches the detail entity and posts it to
 * rangeHandler as message 1, whose handling copies its fields into the text views. Message 2
 * carries a list of range entities, which the handler turns into rows for courseRangeListView.
 */
package com.pelvivel.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ls.adapter.CourseDetailAnaysisAdapter;
import com.ls.data.LmsDataService;
import com.ls.download.utils.TextUtils;
import com.ls.entity.ObjectEntity;
import com.ls.util.PreferencesUtils;
import com.ls.widget.ListViewUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * mActivity is set by the one-argument constructor and again from getActivity() in onCreateView
 * (a fragment the system recreates has none), and lmsService, the adapter and the no_content text
 * are built from it.
 */
@SuppressLint("ValidFragment")
public class FragementCourseDetailActivity extends Fragment {
    private View mView;
    private Activity mActivity;

    private LmsDataService lmsService;
    private String courseId;
    private RelativeLayout rl_course_range_layout;

    private TextView txtShiPin,txtZy,txtCy,txtKs,txtHgf,txtZf,descInfo;

    private ListView courseRangeListView;
    /**
     * Row maps for the range list; cleared on each message 2, so a repeated message does not
     * duplicate rows.
     */
    private ArrayList<HashMap<String, Object>> courseHashList = new ArrayList<HashMap<String, Object>>();

    private Handler rangeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                ObjectEntity result = (ObjectEntity) msg.obj;
                // Each generic entity field is copied as returned into its own view, for example
                // getItemLogo into txtShiPin and getItemTime into txtZf.
                txtShiPin.setText(result.getItemLogo());
                txtZy.setText(result.getItemTitle());
                txtCy.setText(result.getItemImg());
                txtKs.setText(result.getItemPlayUrl());
                txtHgf.setText(result.getItemSort());
                txtZf.setText(result.getItemTime());
                String descInfoStr=result.getItemDesc();
                // An empty description is shown as the no_content string instead of a blank field.
                // It is read from mActivity, which still answers once the fragment is detached.
                if(TextUtils.isEmpty(descInfoStr))
                {
                    descInfoStr=mActivity.getString(R.string.no_content);
                }
                descInfo.setText(descInfoStr);
            } else if (msg.what == 2) {
                List<ObjectEntity> results = (List<ObjectEntity>) msg.obj;
                courseHashList.clear();
                for (ObjectEntity rs : results) {

                    HashMap<String, Object> map = new HashMap<String, Object>();
                    // itemBegin holds getItemSource and itemEnd holds getItemCollect; itemEnd is
                    // not among the keys passed to the adapter.
                    map.put("itemId", rs.getItemId());
                    map.put("itemWeeks", rs.getItemTime());
                    map.put("itemEnd", rs.getItemCollect());
                    map.put("itemBegin", rs.getItemSource());

                    courseHashList.add(map);
                }
                // The adapter is only replaced when there is at least one row; an empty result
                // leaves whatever the list showed before.
                if (courseHashList != null && courseHashList.size() != 0) {

                    CourseDetailAnaysisAdapter courseRangeAdapter = new CourseDetailAnaysisAdapter(
                            mActivity, courseHashList, R.layout.lst_course_range,
                            new String[] {"itemId", "itemWeeks", "itemBegin" },
                            new int[] { R.id.txtClassLength,
                                    R.id.txtClassDate });

                    courseRangeListView.setAdapter(courseRangeAdapter);
                    ListViewUtility.setListViewHeightBasedOnChildren(courseRangeListView);
                }
            }

        }
    };

    private Runnable initCourseDetail = new Runnable() {

        @Override
        public void run() {
            try {

                ObjectEntity courseDetailResult = lmsService
                        .getLstCourseDetailByCourseId(courseId);
                Message msg = rangeHandler.obtainMessage();
                msg.what = 1;
                msg.obj = courseDetailResult;
                msg.sendToTarget();
            } catch (Exception ex) {
                // A failed fetch only prints the stack trace; no message is sent, so the text
                // views keep the values the layout gave them.
                ex.printStackTrace();
            }
        }
    };

    public FragementCourseDetailActivity() {
        super();
    }

    public FragementCourseDetailActivity(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mActivity = getActivity();
        mView = inflater.inflate(R.layout.activity_fragement_course_detail,
                container, false);

        // Created before initView, because the thread that initView starts uses lmsService and
        // courseId at once.
        lmsService = new LmsDataService(mActivity);

        courseRangeListView = (ListView) mView.findViewById(R.id.courseRangelistview);

        courseId = PreferencesUtils.getString(getActivity(), "courseid");

        initView();

        return mView;
    }


    private void initView() {
        rl_course_range_layout=(RelativeLayout)mView.findViewById(R.id.course_range_layout_1);

        txtShiPin = (TextView)mView.findViewById(R.id.txtShiPin);
        txtZy = (TextView)mView.findViewById(R.id.txtZy);
        txtCy = (TextView)mView.findViewById(R.id.txtCy);
        txtKs = (TextView)mView.findViewById(R.id.txtKs);
        txtHgf = (TextView)mView.findViewById(R.id.txtHgf);
        txtZf = (TextView)mView.findViewById(R.id.txtZf);
        descInfo=(TextView)mView.findViewById(R.id.txtCourseTeach);

        // The range layout and its list both start hidden.
        rl_course_range_layout.setVisibility(View.GONE);
        courseRangeListView.setVisibility(View.GONE);

        // Started from every onCreateView, so each new view fetches the detail again.
        new Thread(initCourseDetail).start();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
