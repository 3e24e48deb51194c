/*
 * Shows the login configuration screen with two exits. Tapping the setting area opens
 * CaptureActivity with pandian set to 2 and empty code and taskcode. The back button returns to
 * LoginActivity with an empty taskcode. Both paths call finish, so this screen is removed from the
 * back stack once the user leaves.
 */
package com.pelvivel.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SettingGuideActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_guide);
		
		RelativeLayout setting_btn_layout = (RelativeLayout) findViewById(R.id.setting_btn_layout);
		setting_btn_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//二维码功能
				Intent intent = new Intent(SettingGuideActivity.this, CaptureActivity.class);
				Bundle b = new Bundle();              
				b.putInt("pandian", 2);   
				b.putString("code", "");
				b.putString("taskcode", "");
				intent.putExtras(b);
				SettingGuideActivity.this.startActivity(intent);
				// Finishing here means pressing back in the capture screen does not return to this
				// guide.
				finish();
			}
		});
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("登录配置");
		FrameLayout btn_back = (FrameLayout) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingGuideActivity.this, LoginActivity.class);
				Bundle b = new Bundle();
				b.putString("taskcode", "");
				intent.putExtras(b);
				SettingGuideActivity.this.startActivity(intent);
				finish();
			}
		});
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.setting_guide, menu);
		return true;
	}

}
