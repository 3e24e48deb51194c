package com.pelvivel.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/**
 * Login-configuration scan screen. The camera scanner is a device this build does not carry, so
 * the scanned text is typed in; confirming opens LoginActivity with it as "taskcode", which logs
 * in from that QR address. Started from SettingGuideActivity with extras pandian, code, taskcode.
 */
public class CaptureActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ls_capture);
		final EditText scanText = (EditText) findViewById(R.id.ls_capture_text);
		findViewById(R.id.ls_capture_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onScanned(scanText.getText().toString().trim());
			}
		});
	}

	private void onScanned(String result) {
		if (result.isEmpty()) {
			return;
		}
		Intent intent = new Intent(this, LoginActivity.class);
		Bundle b = new Bundle();
		b.putString("taskcode", result);
		intent.putExtras(b);
		startActivity(intent);
		finish();
	}
}
