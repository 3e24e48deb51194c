package com.pelvivel.app;

import android.os.Bundle;
import android.view.Menu;
import android.widget.TextView;

/**
 * Static screen: it sets a fixed title and loads nothing else.
 */
public class CourseHomeworkActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_homework);
		
		TextView t = (TextView) findViewById(R.id.title);
		t.setText("作业*三角与平面的向量");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.course_homework, menu);
		return true;
	}

}
