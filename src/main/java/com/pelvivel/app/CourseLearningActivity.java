/*
 * Course learning screen with a sliding drawer that the header image opens and closes. onCreate
 * hides the title bar, shows a toast when there is no connection, attaches the header click and
 * builds the drawer. The back key closes an open drawer first; otherwise two presses within two
 * seconds are needed to finish.
 */
package com.pelvivel.app;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.ls.util.HttpUtilService;
import com.ls.widget.DrawerView;

public class CourseLearningActivity extends BaseActivity {

	ImageView top_head;
	protected SlidingMenu side_drawer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		//隐藏标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_learning);
		
		if (!HttpUtilService.isConnect(this)) {
			Toast.makeText(this, getString(R.string.str_update_connect_error), Toast.LENGTH_SHORT).show();
		} else {
			initView();
		}
		
		initView();
		initSlidingMenu();
	}
	
	private void initView() {
		top_head = (ImageView) findViewById(R.id.top_head);
		
		top_head.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// side_drawer is read when the click happens, so it is already set by
				// initSlidingMenu even though this listener is attached earlier.
				if (side_drawer.isMenuShowing()) {
					side_drawer.showContent();
				} else {
					side_drawer.showMenu();
				}
			}
		});
	}

	//初始化抽屉
	protected void initSlidingMenu() {
		side_drawer = new DrawerView(this).initSlidingMenu();
	}
	
	//随时记录两次按下返回按钮的时间，以2秒为间隔
	private long mExitTime = 0;
	
		// 物理键盘事件
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: // 返回键
				if (side_drawer.isMenuShowing()
						|| side_drawer.isSecondaryMenuShowing()) {
					side_drawer.showContent();
				} else {
					// Example: a press at 10000 ms shows the toast and stores 10000; a press at
					// 11500 is 1500 apart and finishes, while one at 12500 is 2500 apart and shows
					// the toast again. mExitTime starts at 0, so the first press always shows the
					// toast.
					if ((System.currentTimeMillis() - mExitTime) > 2000) {
						Toast.makeText(CourseLearningActivity.this,
								"再按一次退出", Toast.LENGTH_SHORT)
								.show();
						mExitTime = System.currentTimeMillis();
					} else {
						finish();
					}
				}
				return true;
			// The menu key is consumed so it has no effect here.
			case KeyEvent.KEYCODE_MENU: // 菜单键
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.course_learning, menu);
		return true;
	}

}
