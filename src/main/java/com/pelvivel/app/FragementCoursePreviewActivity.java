/*
 * Shows a course's description and its list of teachers. onCreateView fills the description from
 * the fragment arguments, falling back to a string resource when it is empty, and reads the course
 * id from preferences. initView then starts a worker thread that loads the teachers for that id.
 * The worker returns the list through a Handler message with what 1, and the handler turns each
 * entity into a map for CourseDetailTeacherAdapter, or hides the teacher section when the list is
 * empty.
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

import com.ls.adapter.CourseDetailTeacherAdapter;
import com.ls.data.LmsDataService;
import com.ls.download.utils.TextUtils;
import com.ls.entity.ObjectEntity;
import com.ls.util.PreferencesUtils;
import com.ls.widget.ListViewUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 课程简介信息
 */
@SuppressLint("ValidFragment")
public class FragementCoursePreviewActivity extends Fragment {
	private View mView;
	/**
	 * Set only by the one-argument constructor; the data service and the teacher adapter use it as
	 * their context.
	 */
	private Activity mActivity;
	private LmsDataService lmsService;
	
	private RelativeLayout rl_teacher_layout;
	private ListView courseTeacherListView;
	private TextView courseDesc;

	/**
	 * Rows for the teacher adapter, cleared and rebuilt on each message with what 1; the adapter
	 * is given this same list.
	 */
	private ArrayList<HashMap<String, Object>> teacherHashList = new ArrayList<HashMap<String, Object>>();
	
	private String courseId;
	
	public FragementCoursePreviewActivity() {
		
	}

	public FragementCoursePreviewActivity(Activity activity) {
		this.mActivity = activity;
	}

	//获取课程简介和课程老师信息列表
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.activity_fragement_course_preview, container, false);
		lmsService = new LmsDataService(mActivity);
		rl_teacher_layout = (RelativeLayout) mView.findViewById(R.id.teacher_layout);
		courseTeacherListView = (ListView) mView.findViewById(R.id.teacherlistview);
		courseDesc = (TextView) mView.findViewById(R.id.courseDesc);
		
		Bundle bundle = getArguments();
		// An empty or missing "courseDesc" value falls through to the no_desc text below.
		String desc=  bundle.getString("courseDesc");
		
		if(TextUtils.isEmpty(desc)){
			desc = FragementCoursePreviewActivity.this.getString(R.string.no_desc);
		}
		// A leading tab indents the first line of the description.
		courseDesc.setText("\t"+desc);
		// The teacher lookup uses the id stored under "courseid" in preferences, not a value from
		// the arguments.
		courseId = PreferencesUtils.getString(getActivity(), "courseid");
		initView();		
		return mView;
	}
	
	/**
	 * init the view.
	 */
	private void initView() {
		// Assigned here, before the thread starts, because initDetail reads the handler from the
		// field when it runs. It is created on the UI thread, so handleMessage runs there and may
		// touch the views.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what==1){
					List<ObjectEntity> lstCourseTeacher = (List<ObjectEntity>)msg.obj;
					teacherHashList.clear();
					for(ObjectEntity objE:lstCourseTeacher){
						HashMap<String,Object> map = new HashMap<String,Object>();
						map.put("itemId", objE.getItemId());
						map.put("itemName", objE.getItemTitle());
						map.put("itemImg", objE.getItemImg());
						map.put("itemSource", objE.getItemSource());
						teacherHashList.add(map);
					}
					// An empty result hides the whole teacher layout instead of showing an empty
					// list.
					if(teacherHashList == null || teacherHashList.size()==0){
						rl_teacher_layout.setVisibility(View.GONE);
					} else {
						 CourseDetailTeacherAdapter listItemAdapter = 
	                     		new CourseDetailTeacherAdapter( 
	                     				mActivity,
	                     				teacherHashList ,
	                             			R.layout.lst_course_teacher,
	                             			new String[]{"itemId","itemName","itemImg","itemSource"} ,
	                             			new int[]{R.id.imgTeacher,R.id.txtTeacher,R.id.txtTeacherSource}
	                     				);
	                     courseTeacherListView.setAdapter(listItemAdapter);
	                     ListViewUtility.setListViewHeightBasedOnChildren(courseTeacherListView);
					}
				}
			}
		};
		new Thread(initDetail).start();
	}
	/**
	 * This first instance is only used until initView assigns the handler that processes messages.
	 */
	Handler handler = new Handler();
	private Runnable initDetail = new Runnable() {
        @Override
        public void run() {
            List<ObjectEntity> lstCourseTeacher = null;
            try {
            	lstCourseTeacher = lmsService.getLstCourseTeacherFromWeb(courseId);  
            	Message msg = handler.obtainMessage();
            	msg.what = 1;
            	msg.obj = lstCourseTeacher;
            	msg.sendToTarget();
            } catch (Exception e) {
                // When the web call throws, no message is sent, and the teacher section stays as
                // the layout defines it.
                e.printStackTrace();
            }
         }
     };
	
	 @Override
	public void onResume() {
		super.onResume();
	}
}
