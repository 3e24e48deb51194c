package com.pelvivel.app;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AboutUsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// hide the title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		// setContentView must come after requestWindowFeature, because requesting a window feature
		// once content is set throws.
		setContentView(R.layout.activity_about_us);

		TextView title = (TextView)findViewById(R.id.title);
		title.setText("关于我们");
		FrameLayout btnBack = (FrameLayout)findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.about_us, menu);
		// Returning true makes the inflated about_us menu visible.
		return true;
	}

}
