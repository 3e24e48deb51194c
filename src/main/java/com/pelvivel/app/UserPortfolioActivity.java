/*
 * Shows the signed-in user's learning record as an expandable list of years, each with its courses
 * and credits, plus a footer with the total. onCreate builds the header, the list and its footer,
 * reads the user id from the "user_info" preferences, shows a non-cancelable progress dialog and
 * runs initDetail on a worker thread. initDetail fetches a JSONArray through LmsDataService and
 * posts it to handler. The handler turns each year object into a map in titleHash and picks out
 * the total credits. It then calls initExpandList to bind the adapter and footer, and closes the
 * dialog.
 */
package com.pelvivel.app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ls.adapter.CoursePortfolioExpandListAdapter;
import com.ls.data.LmsDataService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserPortfolioActivity extends BaseActivity {

	LmsDataService lmsService;
	private String uid = "";
	TextView totalScoreView;
	FrameLayout btnBack;
	
	//Define A Horizontal Expandable ViewList Reference Variable
	private ExpandableListView mListView = null;
	
	//Set ExpandableListView Adapter Object
	private CoursePortfolioExpandListAdapter mAdapter = null;
	
	//Define rootExpandableListview Adapter ArrayList Data Source
	private List<HashMap<String, Object>> titleHash = new ArrayList<HashMap<String, Object>>();
	private ProgressDialog dialog;
	/**
	 * Credits of the entry whose ItemYear equals the expand_total_text string. It stays null if no
	 * entry matches, which leaves the footer empty.
	 */
	private String totalScore;
	
	//Initial Master Data by Async
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==1){
				JSONArray listyears = (JSONArray) msg.obj;
				if(listyears!=null&&listyears.length()>0){
					for(int i=0;i<listyears.length();i++){
						JSONObject portfoliojson;
						// A JSONException drops only the current entry; the loop goes on with the
						// next one.
						try {
							portfoliojson = listyears.getJSONObject(i);
							HashMap<String, Object> titlehashMap = new HashMap<String, Object>();
							
							titlehashMap.put("itemYear", portfoliojson.getString("ItemYear")); //ItemYear
							titlehashMap.put("itemCredits", portfoliojson.getString("ItemCredits"));//ItemCredits
							
							//Init ChildList
							List<HashMap<String, String>> childHashlist = new ArrayList<HashMap<String,String>>();
							
							//Set ChildList Object instead of JSONArray
							String childjson = "";
							// An entry without "ItemCourse" never reaches titleHash, so it gets no
							// group row, though it can still supply totalScore below.
							if(portfoliojson.has("ItemCourse")){
								childjson = portfoliojson.getString("ItemCourse");
								// getString returns JSON text whether the value is a nested array
								// or a string holding one, and re-parsing turns either into a
								// JSONArray.
								JSONArray childsub = new JSONArray(childjson);  
								for(int s=0;s<childsub.length();s++){   
								    JSONObject childsubobj = childsub.getJSONObject(s);  
								    
								    //Init ChildHashMap
									HashMap<String, String> subhashMap = new HashMap<String, String>();
								    
								    //put Every Course Info
									subhashMap.put("courseName", childsubobj.getString("CourseName"));
									subhashMap.put("courseCredit", childsubobj.getString("Credit"));
									
									//put every course into childlist Container
									childHashlist.add(subhashMap);
								}
								//put all courses in a year into titlehash Map
								titlehashMap.put("itemLstChild", childHashlist);
								
								titleHash.add(titlehashMap);
							}
							
							// For example, with two year entries and a last entry whose ItemYear
							// equals that resource text, the last entry's ItemCredits becomes
							// totalScore. If that entry also has ItemCourse, it appears as a group
							// too.
							if(portfoliojson.getString("ItemYear").equals(getResources().getString(R.string.expand_total_text))){
								totalScore = portfoliojson.getString("ItemCredits");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				// Runs even when nothing was parsed, so the list and footer are set before the
				// dialog closes.
				initExpandList();
				
				dialog.dismiss();
			}
		}
	};
	
	// Initial Detail Information
	private Runnable initDetail = new Runnable() {
		public void run() {
			JSONArray result = null;
			try {
				result = lmsService.getUserPortfolioFromWeb(uid);
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = result;
				// If the fetch throws, the catch sends this message with no result instead, so
				// handleMessage still dismisses the dialog.
				msg.sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(1);
			}
		}
	};
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_portfolio);
		this.initTopHeadClick();
		lmsService = new LmsDataService(this);
        //Init The Expandable List footerview Instance 
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated with no parent. totalScoreView is kept so initExpandList can fill it later, and
		// the footer is attached here before any adapter is set.
		View footerview = inflater.inflate(R.layout.activity_user_portfolio_footview, null);
		
		//Fetch Total Score Object 
		totalScoreView = (TextView) footerview.findViewById(R.id.expandCount);
		
        //Init Expandable View Instance
        mListView = (ExpandableListView) this.findViewById(R.id.usrPortfolioExpandListview);
        //Set ExpandableListView Instance
        mListView.setGroupIndicator(this.getResources().getDrawable(R.drawable.expander_floder));
        
        //Add footerview into Listview
        mListView.addFooterView(footerview);
        
        //Fetch UserInfo From The SharePreference
        SharedPreferences shared = this.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // Empty when no user is stored; the fetch then runs with an empty id.
        uid = shared.getString("uId", "");
        
        // Init Progress Dialog
		dialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
		dialog.setTitle(R.string.dialog_title);
		dialog.setMessage(getString(R.string.dialog_msg));
		dialog.setCancelable(false);
		// Not cancelable, so it stays up until handler dismisses it.
		dialog.show();
		// Started last because initDetail reads lmsService and uid, which are both set by this
		// point.
		new Thread(initDetail).start();
	}
	
	/**
	 * Initial Expand List View
	 */
	private void initExpandList(){
		mAdapter = new CoursePortfolioExpandListAdapter(UserPortfolioActivity.this, titleHash);
		mListView.setAdapter(mAdapter);
		//Body List Item All Can Focus
		mListView.setDescendantFocusability(ExpandableListView.FOCUS_AFTER_DESCENDANTS);
		//child Item Click Event
		OnChildClickListener listener = new OnChildClickListener() {
			public boolean onChildClick(ExpandableListView parent,
					View v, int groupPosition, int childPosition, long id) {
				// Children are stored as HashMap<String,String>. The cast to
				// HashMap<String,Object> works because generics are erased, and the values are
				// read through toString.
				HashMap<String, Object> child = (HashMap<String, Object>) mAdapter.getChild(groupPosition, childPosition);
				
				//Set detail info
				new AlertDialog.Builder(UserPortfolioActivity.this)
				.setTitle(child.get("courseName").toString())
				.setMessage(child.get("courseCredit").toString())
				.setIcon(android.R.drawable.ic_menu_more)
				.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							// An empty listener is enough, because an AlertDialog button click
							// dismisses the dialog itself.
							public void onClick(DialogInterface dialog,
									int which) {
								
							}
				}).create().show();
				
				// Returning true marks the click as handled.
				return true;
			}
		};
		mListView.setOnChildClickListener(listener);
		// A null totalScore gives the footer empty text.
		totalScoreView.setText(totalScore);
	}
	
	
	private void initTopHeadClick(){
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("学习档案");
		
		btnBack = (FrameLayout) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UserPortfolioActivity.this.finish();
			}
		});
	}
	
	
}
