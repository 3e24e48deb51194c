/*
 * Shows the splash layout, asks for permission to write external storage, and once it is granted
 * waits a short delay before opening either the main screen or the guide screen. The choice
 * depends on whether a user id is stored in shared preferences. Refusing the permission shows a
 * toast and closes the activity without opening anything else.
 */
package com.daltelor.communityedu.module.splash;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;

import com.daltelor.baselibrary.utils.SPUtils;
import com.daltelor.baselibrary.widgets.DoubleSelectionDialog;
import com.daltelor.baselibrary.widgets.DoubleSelectionListener;
import com.daltelor.communityedu.R;
import com.daltelor.communityedu.base.BaseActivity;
import com.daltelor.communityedu.module.main.MainActivity;
import com.daltelor.communityedu.old.module.guild.GuideActivity;
import com.daltelor.communityedu.utils.PermissionUtils;
import com.daltelor.communityedu.utils.ToastUtils;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class SplashActivity extends BaseActivity {
	/**
	 * At 500 the routing in checkUser runs half a second after it is called.
	 */
	private static long mStayDuration = 500;     // 启动页停留时间

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_act);

		//  申请文件写入读取权限
		PermissionUtils.permission(this, granted -> {
			// The callback has two outcomes: go on to routing, or close the app's entry screen.
			if (granted) {
				checkUser();
			} else {
				ToastUtils.showToast(SplashActivity.this, getString(R.string.error_permission_denied));
				finish();
			}
		}, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}


	/**
	 * The positive button runs the same routing as a granted permission. The negative button just
	 * closes the splash.
	 */
	private void showDialog() {
		DoubleSelectionDialog privacyDialog = DoubleSelectionDialog.newInstance("隐私政策", "隐私政策");
		privacyDialog.show(getSupportFragmentManager(), "PrivacyDialog");
		privacyDialog.setDoubleSelectionListener(new DoubleSelectionListener() {
			@Override
			public void onPositiveClick() {
				checkUser();
				privacyDialog.dismiss();
			}

			@Override
			public void onNegativeClick() {
				privacyDialog.dismiss();
				finish();
			}
		});
	}

	private void checkUser() {
		// The timer emits once after the delay, and the lookup runs then. A missing user_id falls
		// back to "", which counts as no user, so the guide opens. Any other value opens the main
		// screen.
		Observable.timer(mStayDuration, TimeUnit.MILLISECONDS)
				.subscribe(aLong -> {
					String user = SPUtils.getString(this, "user_id", "");
					if (TextUtils.isEmpty(user)) {
						toGuide();
					} else {
						toMain();
					}
					// Finishing after starting the next screen keeps the splash off the back
					// stack. The error branch below also finishes, so the splash never stays open
					// after the timer.
					finish();
				}, throwable -> {
					finish();
				});
	}

	public void toMain() {
		MainActivity.actionStart(this);
	}

	public void toGuide() {
		GuideActivity.actionStart(this);
	}
}
