/*
 * Shows one resource page in a WebView under a header titled with the name passed in, with a
 * progress bar that tracks page loading. onCreate reads the name and URL from the extras and uses
 * a fixed start page when the URL is null or empty. initView then sets up the views and
 * loadContent loads the URL. Links open inside the same WebView, so the header button and the back
 * key both step back through its history and close the activity only when no history is left.
 */
package com.pelvivel.app;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltelor.baselibrary.utils.SimpleStatusBarUtil;

@SuppressLint("SetJavaScriptEnabled")
public class CourseAdapterResourceHtmlActivity extends BaseActivity {
	private WebView web_content;
	private FrameLayout img_back;
	private ProgressBar progressBar;
	private TextView tv_header;
	private String resourceUrl;
	private String resourceName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		SimpleStatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.colorPrimary));

		setContentView(R.layout.activity_course_adapter_resource_html);
		
		// getExtras is used without a null check, so the start intent must carry extras.
		Bundle bundle = this.getIntent().getExtras();
		this.resourceName = bundle.getString("resourceName");
		this.resourceUrl = bundle.getString("resourceUrl");
		if (resourceUrl == null || resourceUrl.equals("")) {
			resourceUrl = "http://www.course-portal.example/";
		}
		
		initView();
		loadContent();
	}
	
	/**
	 * 初始化数据
	 */
	private void initView() {
		this.tv_header = (TextView) findViewById(R.id.title);
		this.tv_header.setText(this.resourceName);
		this.img_back = (FrameLayout) findViewById(R.id.btn_back);
		this.img_back.setOnClickListener(backListener);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		web_content = (WebView) findViewById(R.id.web_content);
		web_content.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps links in this view and adds them
				// to the history that onBack walks.
				view.loadUrl(url);
				return true;
			};
		});
		web_content.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar is hidden; below 100 it is shown again if needed and set to the
				// value, so each new page shows it again.
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					if (progressBar.getVisibility() != View.VISIBLE) {
						progressBar.setVisibility(View.VISIBLE);
					}
					progressBar.setProgress(newProgress);
				}
			}
		});
		WebSettings settings = web_content.getSettings();
		settings.setJavaScriptEnabled(true);
		// Cached copies are used whenever they exist, even if expired, and the network is used
		// only when nothing is cached.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
	}
	
	/**
	 * 加载内容
	 */
	private void loadContent() {
		web_content.loadUrl(resourceUrl);
	}
	
	/**
	 * 返回按钮监听
	 */
	private View.OnClickListener backListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			onBack();
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 物理键盘处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The back key is routed to onBack so the hardware key matches the header button.
		case KeyEvent.KEYCODE_BACK: // 返回键
			onBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 返回时的处理
	 */
	public void onBack() {
		if (web_content.canGoBack()) {
			web_content.goBack();
		} else {
			this.finish();
		}
	}
}
