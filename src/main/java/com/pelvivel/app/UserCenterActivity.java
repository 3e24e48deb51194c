/*
 * Shows the account settings screen: a sliding side drawer, a header, and rows that open a
 * password-change dialog, a sign-out confirmation, and the portfolio, statistics, download,
 * favourites and about screens. onCreate inflates the layout, then initSlidingMenu builds the
 * drawer and header and calls initRelativeClickable to wire the rows. Only after that is the
 * stored user id read from the "user_info" preferences. The click handlers read uId only when
 * tapped, so they see that value. The password change runs on a worker thread and reports through
 * modifyPwdHandler. The back key closes an open drawer first, and otherwise needs a second press
 * within two seconds to leave.
 */
package com.pelvivel.app;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.ls.data.LmsDataService;
import com.ls.util.FileDirectoryUtils;
import com.ls.widget.CustomDialog;
import com.ls.widget.CustomDialogLogin;
import com.ls.widget.DrawerView;
import com.mozillaonline.providers.downloads.ui.DownloadList;

public class UserCenterActivity extends BaseActivity{
	LocalActivityManager contentManager = null;
	private RelativeLayout usrmodify_btn;
	private RelativeLayout register_btn;
	private RelativeLayout profolio_btn;
	private RelativeLayout statics_btn;
	private RelativeLayout download_btn;
	private RelativeLayout collect_btn;
	private RelativeLayout update_btn;
	private RelativeLayout aboutus_btn;
	private CustomDialog dialog = null;
	private CustomDialogLogin loginDialog=null;
	/**
	 * Time of the last back press that showed the exit hint. It starts at 0, so the first press
	 * always shows the hint rather than closing the screen.
	 */
	private long mExitTime;
	/**
	 * Set by initSlidingMenu; onKeyDown and the header icon both use it, so it must exist before
	 * either can fire.
	 */
	protected SlidingMenu side_drawer;
	ImageView topCatalogImg;
	ImageView top_head;
	/**
	 * Stored user id, empty when "user_info" holds none. It is passed as "userId" to the
	 * portfolio, statistics and favourites screens and sent with a password change.
	 */
	private String uId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set first, because initSlidingMenu and the rows it wires look up
		// their views with findViewById.
		setContentView(R.layout.activity_user_center);
		initSlidingMenu();
		SharedPreferences sharedPreferences = this.getSharedPreferences("user_info", Context.MODE_PRIVATE); 
		uId = sharedPreferences.getString("uId", "");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.user_center, menu);
		return true;
	}
	/**
	 * Signs out: calls FileDirectoryUtils.deleteThumImageUrlDir, wipes every key in "user_info"
	 * (the stored uId with it), and opens LoginActivity with an empty "taskcode" extra. It then
	 * finishes this screen so back cannot return to it.
	 */
	private void loginOut(){
		FileDirectoryUtils.deleteThumImageUrlDir();
		//Clear Up The Preference Key Value
		SharedPreferences sharedPreferences = this.getSharedPreferences("user_info", Context.MODE_PRIVATE); 
		// commit writes synchronously, so the cleared values are stored before LoginActivity
		// starts.
		sharedPreferences.edit().clear().commit();
		Intent intent = new Intent();
		intent.setClass(UserCenterActivity.this, LoginActivity.class);
		//3.Create A Bundle Object Includes The values Which Need To Be Passed With
	    Bundle bundle = new Bundle();
	    bundle.putString("taskcode","");
	    //4.Bind Target Packaging Info To Intent
	    intent.putExtras(bundle); 
	    startActivity(intent);
	    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	    finish();
	}
	/**
	 * Created as a field on the main thread, so handleMessage runs on the UI thread where a toast
	 * may be shown. A what of 1 carries the server's reply in obj, which is cast to String; any
	 * other what shows a fixed network-error text.
	 */
	private Handler modifyPwdHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Toast.makeText(UserCenterActivity.this, msg.what == 1 ? (String) msg.obj : "网络连接异常，请重试！", Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Relative Layout Click Event
	 */
	private void initRelativeClickable(){
		usrmodify_btn = (RelativeLayout) findViewById(R.id.relativeUsrLayout);
		usrmodify_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//login popup box
				CustomDialogLogin.Builder builder = new CustomDialogLogin.Builder(
						UserCenterActivity.this);
				builder.setTitle("修改密码")
				.setNegativeButton("否", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setPositiveButton("是", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The fields are read on the UI thread before the worker starts, through
						// the loginDialog field set when the dialog is created below. They are
						// final so the Runnable can capture them.
						final String oldPwd = ((EditText) loginDialog.findViewById(R.id.oldPwdEdit)).getText().toString();
						final String newPwd = ((EditText) loginDialog.findViewById(R.id.newPwdEdit)).getText().toString();
						// The request runs on a worker thread; the server's message comes back to modifyPwdHandler.
						new Thread(new Runnable() {
							public void run() {
								try {
									modifyPwdHandler.obtainMessage(1, new LmsDataService(UserCenterActivity.this).userModifyPassword(uId, oldPwd, newPwd)).sendToTarget();
								} catch (Exception e) {
									modifyPwdHandler.sendEmptyMessage(0);
								}
							}
						}).start();
						// The dialog closes at once without waiting for the reply; the result
						// appears later as a toast.
						dialog.dismiss();
					}
				});
				// Stored before show so the positive button's callback can reach the password
				// fields through it.
				loginDialog = builder.create();
				loginDialog.show();
			}	
		});
		
		register_btn = (RelativeLayout) findViewById(R.id.register_btn_layout);
		register_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomDialog.Builder builder = new CustomDialog.Builder(
						UserCenterActivity.this);
				builder.setTitle("确认")
				.setMessage("您确定要退出当前账号吗？")
				.setNegativeButton("否", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setPositiveButton("是", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Dismiss comes first because loginOut finishes the activity.
						loginOut();
					}
				});
				dialog = builder.create();
				dialog.show();
			}	
		});
		
		// The portfolio, statistics and favourites screens all receive the id under the key
		// "userId".
		profolio_btn = (RelativeLayout) findViewById(R.id.relativeStudyhistoryLayout);
		profolio_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent profolio = new Intent(UserCenterActivity.this, UserPortfolioActivity.class);
				//3.Create A Bundle Object Includes The values Which Need To Be Passed With
			    Bundle bundle = new Bundle();
			    bundle.putString("userId",uId);
			    //4.Bind Target Packaging Info To Intent
			    profolio.putExtras(bundle); 
			    startActivity(profolio);
			}	
		});
		statics_btn = (RelativeLayout) findViewById(R.id.relativeStaticsLayout);
		statics_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent statics = new Intent(UserCenterActivity.this, UserStatisticsActivity.class);
				//3.Create A Bundle Object Includes The values Which Need To Be Passed With
			    Bundle bundle = new Bundle();
			    bundle.putString("userId",uId);
			    //4.Bind Target Packaging Info To Intent
			    statics.putExtras(bundle); 
				startActivity(statics);
			}	
		});
		download_btn = (RelativeLayout) findViewById(R.id.relativeDownloadLayout);
		download_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent download = new Intent(UserCenterActivity.this, DownloadList.class);
				startActivity(download);
			}	
		});
		collect_btn = (RelativeLayout) findViewById(R.id.relativeCollectLayout);
		collect_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent collect = new Intent(UserCenterActivity.this, UserCollectActivity.class);
				//3.Create A Bundle Object Includes The values Which Need To Be Passed With
			    Bundle bundle = new Bundle();
			    bundle.putString("userId",uId);
			    //4.Bind Target Packaging Info To Intent
			    collect.putExtras(bundle); 
				startActivity(collect);
			}	
		});
		aboutus_btn = (RelativeLayout) findViewById(R.id.relativeAboutusLayout);
		aboutus_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(UserCenterActivity.this, AboutUsActivity.class));
			}	
		});
		//get version of current apk
		update_btn = (RelativeLayout) findViewById(R.id.relativeUpdateLayout);
		// Fallbacks kept if the package lookup throws NameNotFoundException; the label then reads
		// "V 1.0".
		String version = "1.0";
		int versionCode = 1;
		try {
			// ---get the package info---  
			PackageManager pm = this.getPackageManager();  
			PackageInfo pi;
			pi = pm.getPackageInfo(this.getPackageName(), PackageManager.GET_CONFIGURATIONS); 
			version = pi.versionName;  
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		//Set Version Information To TextView
		TextView usrUpdateTips = (TextView) findViewById(R.id.usrUpdateTipsText);
		// Only the version name is shown; for example, a versionName of 2.3 displays as "V 2.3".
		usrUpdateTips.setText("V "+version);
	}
	
	
	/**
	 * Init Left Drawer Menu
	 */
	protected void initSlidingMenu(){
		// configure the SlidingMenu
		DrawerView drawerMenu = new DrawerView(this);
		side_drawer = drawerMenu.initSlidingMenu();
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("设置");
		top_head = (ImageView)findViewById(R.id.top_head);
		// Tapping the header icon toggles the drawer: when it is open the content is shown,
		// otherwise the menu is.
		top_head.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (side_drawer.isMenuShowing()) {
					side_drawer.showContent();
				} else {
					side_drawer.showMenu();
				}
			}
		});
		
		topCatalogImg = (ImageView)findViewById(R.id.top_search_img);
		topCatalogImg.setVisibility(View.GONE);
		// Rows are wired here, before onCreate reads uId; the listeners read uId at click time and
		// so still see the stored value.
		initRelativeClickable();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key is consumed, so it opens nothing.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}else if(keyCode == KeyEvent.KEYCODE_BACK){
			// Back with either drawer side open only closes the drawer and keeps the activity.
			if (side_drawer.isMenuShowing() || side_drawer.isSecondaryMenuShowing()) {
				side_drawer.showContent();
				return true;
			} else{
				// A press more than 2000 ms after the last recorded one shows the hint and records
				// its time, while a press within that window finishes. For example, presses at
				// 10000 and 11500 ms close the screen, but at 10000 and 12500 ms the second only
				// shows the hint again.
				if ((System.currentTimeMillis() - mExitTime) > 2000) {
					Toast.makeText(UserCenterActivity.this, "再按一次退出",	Toast.LENGTH_SHORT).show();
					mExitTime = System.currentTimeMillis();
				} else {
					finish();
				}
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
		
	
}
