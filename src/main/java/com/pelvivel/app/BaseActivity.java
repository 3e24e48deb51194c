/*
 * Common AppCompatActivity base for the screens; onCreate only forwards to the superclass.
 */
package com.pelvivel.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
