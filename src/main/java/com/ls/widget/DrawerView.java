/*
 * Builds the app's left sliding menu for a host activity and handles clicks on its items.
 * initSlidingMenu must be called first: it creates and attaches the SlidingMenu, sets the drawer
 * layout and then, through initView, finds the item views, makes this object their click listener
 * and fills the header from the "user_info" shared preferences. The learning, course, resource and
 * settings items start their screen with a slide animation and finish the host, unless the host is
 * already that screen, in which case the menu just closes. The message item opens its screen on
 * top of the host. Logging out asks for confirmation, clears the stored user data and opens the
 * login screen.
 */
package com.ls.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.ls.entity.UserInfoEntity;
import com.ls.util.AsyncImageLoader;
import com.pelvivel.app.CourseActivity;
import com.pelvivel.app.CourseMeActivity;
import com.pelvivel.app.LoginActivity;
import com.pelvivel.app.R;
import com.pelvivel.app.ResourceActivity;
import com.pelvivel.app.SystemMessageActivity;
import com.pelvivel.app.UserCenterActivity;

public class DrawerView implements View.OnClickListener {
	private static final String TAG="CourseAdapterActivity";
	private final Activity activity;
	SlidingMenu localSlidingMenu;
	private RelativeLayout learning_btn;
	private RelativeLayout course_btn;
	private RelativeLayout resource_btn;
	private RelativeLayout setting_btn;
	private RelativeLayout message_btn;
	private RelativeLayout register_out_btn;
	AbRoundImageView avatar_btn;
	TextView userEmailView;
	public DrawerView(Activity activity) {
		this.activity = activity;
	}

	

	public SlidingMenu initSlidingMenu() {
		localSlidingMenu = new SlidingMenu(activity);
		localSlidingMenu.setMode(SlidingMenu.LEFT);
		localSlidingMenu.setTouchModeAbove(0);
		localSlidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		localSlidingMenu.setShadowDrawable(R.drawable.shadow);
		localSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		localSlidingMenu.setFadeDegree(0.35f);
		localSlidingMenu.attachToActivity(activity, SlidingMenu.SLIDING_CONTENT);
		localSlidingMenu.setMenu(R.layout.left_drawer_fragment);
        // initView looks up views through the menu, so it has to run after setMenu has inflated
        // the drawer layout.
        initView();
		return localSlidingMenu;
	}
	private void initView(){
		learning_btn = (RelativeLayout) localSlidingMenu.findViewById(R.id.learning_btn);
		learning_btn.setOnClickListener(this);
		course_btn = (RelativeLayout) localSlidingMenu.findViewById(R.id.course_btn);
		course_btn.setOnClickListener(this);
		resource_btn = (RelativeLayout) localSlidingMenu.findViewById(R.id.resource_btn);
		resource_btn.setOnClickListener(this);
		setting_btn = (RelativeLayout) localSlidingMenu.findViewById(R.id.setting_btn);
		setting_btn.setOnClickListener(this);
		message_btn = (RelativeLayout) localSlidingMenu.findViewById(R.id.message_btn);
		message_btn.setOnClickListener(this);
		register_out_btn = (RelativeLayout) localSlidingMenu.findViewById(R.id.register_out_btn);
		register_out_btn.setOnClickListener(this);
		avatar_btn=(AbRoundImageView)localSlidingMenu.findViewById(R.id.left_drawer_head);
		userEmailView = (TextView) localSlidingMenu.findViewById(R.id.userEmail);;
		UserInfoEntity entity = getLoginUsrEntity();
		// Keys that are missing read as "", so the user counts as logged in when either the id or
		// the name is not empty.
		if (entity.getuId().equals("") && entity.getuName().equals("")) {
			entity.setuLoginStatus(false);
		} else {
			entity.setuLoginStatus(true);
		}
		
		//当前用户如果处于登录状态
		if (entity.isuLoginStatus() == true) {

			try {
				
				
				String img = entity.getuImg();
				userEmailView.setText(entity.getuName());
				// An empty image path clears the name again, so the header shows a name only when
				// an avatar path is stored as well.
				if(img.equals("")){
					
					userEmailView.setText("");
				}else{
				//异步加载头像
				AsyncImageLoader asyncImageLoad = AsyncImageLoader.getInterface();
				// A new Handler created on the calling thread is given to the shared loader before
				// the avatar load starts.
				asyncImageLoad.setHandler(new Handler());
				asyncImageLoad.loadThembBitmap(entity.getuImg(), avatar_btn);
				register_out_btn.setOnClickListener(this);
				}
			} catch (Exception e) {
				
				// Any exception while filling the header leaves the name blank instead of failing
				// the menu setup.
				userEmailView.setText("");
			}

		}
		
	}
	private UserInfoEntity getLoginUsrEntity() {
		UserInfoEntity entity = new UserInfoEntity();
		SharedPreferences userLoginInfo = this.activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		if (userLoginInfo != null) {
			entity.setuId(userLoginInfo.getString("uId", ""));
			entity.setuImg(userLoginInfo.getString("uImg", ""));
			entity.setuName(userLoginInfo.getString("uName", ""));
			entity.setuEmail(userLoginInfo.getString("userEmail", ""));
			return entity;
		} else {
			return null;
		}
	}
	private void loginOut(){
    	
    	SharedPreferences preferences = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		Intent intent=new Intent();
		// commit() writes at once, so the stored login data is gone before the login screen
		// starts.
		preferences.edit().clear().commit();
    	intent.setClass(activity, LoginActivity.class);
    	Bundle bundle = new Bundle();  
    	bundle.putString("taskcode", "");
    	intent.putExtras(bundle);
    	activity.startActivity(intent);
    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);  
	 // Finishing the host means Back from the login screen does not return to the logged-in
	 // screen.
	 activity.finish();
	 	
	 }

	@Override
	public void onClick(View v) {
		int valId = v.getId();
		if (valId == R.id.learning_btn) {
			// Compares the fully qualified class name. When the host already is the target, the
			// menu only closes and no new activity starts.
			if(!activity.getClass().getName().equals("com.pelvivel.app.CourseMeActivity")){
					 activity.startActivity(new Intent(activity ,CourseMeActivity.class));
					    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);  
		       		    activity.finish();
			}else{
				
			 localSlidingMenu.showContent();
			}
		} else if (valId == R.id.course_btn) {
			if(!activity.getClass().getName().equals("com.pelvivel.app.CourseActivity")){
				activity.startActivity(new Intent(activity ,CourseActivity.class));
			    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);  
       		    activity.finish();
		}else{
		
		 localSlidingMenu.showContent();
		}
			
		} else if (valId == R.id.resource_btn) {						
			if(!activity.getClass().getName().equals("com.pelvivel.app.ResourceActivity")){
				activity.startActivity(new Intent(activity ,ResourceActivity.class));
			    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);  
		 activity.finish();
		}else{
		
		 localSlidingMenu.showContent();
		}
		} else if (valId == R.id.setting_btn) {
			if(!activity.getClass().getName().equals("com.pelvivel.app.UserCenterActivity")){
				activity.startActivity(new Intent(activity ,UserCenterActivity.class));
			    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);  
		 activity.finish();
		}else{
		
		 localSlidingMenu.showContent();
		}
		} else if (valId == R.id.message_btn) {
			// Unlike the other items, the host is not finished, so Back returns to it.
			activity.startActivity(new Intent(activity, SystemMessageActivity.class));
		} else if (valId == R.id.register_out_btn) {
	showAlertDialog(activity);
			
		}
	}

	private void showAlertDialog(Activity activity){
		
		CustomDialog.Builder builder = new CustomDialog.Builder(activity);

		// "否" only dismisses the dialog; "是" dismisses it and then logs out.
		builder.setTitle("确认").setMessage("您确定要退出当前账号吗？").setNegativeButton("否", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
			
				arg0.dismiss();
			}
		}).setPositiveButton("是", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				
				arg0.dismiss();
				// Dismissed first so the dialog is closed before loginOut finishes the activity
				// that owns it.
				loginOut();
			}
		});
		CustomDialog dialog = builder.create();
		dialog.show();
		
	}
	
}
