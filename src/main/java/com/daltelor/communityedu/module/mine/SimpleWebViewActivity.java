/*
 * Shows one web page in an embedded WebView with a toolbar title, a back button and a progress
 * bar. launch packs a title and URL into the intent. onCreate sets the layout, then initView
 * builds and configures the WebView, and initData reads the extras and loads the page; this order
 * matters because initData needs tvTitle and mWebView. Back goes through page history before
 * closing, pause and resume pause and resume the WebView and its timers, and onDestroy removes all
 * cookies and tears the WebView down.
 */
package com.daltelor.communityedu.module.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltelor.communityedu.R;
import com.daltelor.communityedu.base.BaseActivity;

public class SimpleWebViewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shared by launch, which writes these extras, and initData, which reads them.
     */
    private static final String BUNDLE_KEY_WEB_URL = "URL";
    private static final String BUNDLE_KEY_WEB_TITLE = "Title";

    protected LinearLayout flContent;
    protected TextView tvTitle;
    protected FrameLayout flBack;
    protected ProgressBar progressBar;
    protected WebView mWebView;
    protected WebSettings settings;

    /**
     * Stay empty when the intent has no extras; with extras present, a missing key yields null
     * from getString.
     */
    protected String mWebTitle = "";
    protected String mWebUrl = "";

    public static void launch(Context context, String webTitle, String webUrl) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_KEY_WEB_TITLE, webTitle);
        bundle.putString(BUNDLE_KEY_WEB_URL, webUrl);
        // A context that is not an Activity has no task to join, and startActivity would throw
        // without the flag set below.
        Intent intent = new Intent(context, SimpleWebViewActivity.class);
        //如果context不是Activity，则添加Task标志
        if (!(context instanceof Activity)) intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_simple_webview);
        // Must run before initData, which uses tvTitle and mWebView.
        initView();
        initData();
    }

    protected void initView() {
        flContent = (LinearLayout) findViewById(R.id.layout_content);
        tvTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        flBack = (FrameLayout) findViewById(R.id.fl_toolbar_back);
        flBack.setOnClickListener(this);
        ((ImageView)findViewById(R.id.iv_toolbar_back)).setVisibility(View.VISIBLE);

        progressBar = (ProgressBar) findViewById(R.id.progress);
        // Created in code and added to layout_content, so clearWebViewResource can detach it from
        // that parent and destroy it.
        mWebView = new WebView(this);
        mWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        flContent.addView(mWebView);
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebView() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                webView.loadUrl(url);
                if (!url.startsWith("http") && !url.startsWith("https")) {
                    webView.stopLoading();
                    webView.goBack();
                    return false;
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
                // The default handling cancels the load when the certificate has an error.
                super.onReceivedSslError(webView, handler, error);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                // Before KitKat network images are blocked until the page has loaded.
                webView.getSettings().setBlockNetworkImage(false);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // At 100 the bar hides; any lower value shows it again if hidden, so a new load
                // after a finished page brings the bar back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() != View.VISIBLE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(webView, newProgress);
            }
        });
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);//支持js
        settings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);// 提高渲染的优先级
        // The cache path is built under the app's private files directory.
        String cacheDirPath = getFilesDir().getAbsolutePath() + "SimpleWebViewCacheDir";
        settings.setAppCachePath(cacheDirPath);  // 设置缓存路径

        settings.setAllowFileAccess(true);  // 设置可以访问文件
        settings.setAppCacheEnabled(true); // 启用应用缓存

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        // LOAD_NO_CACHE sends every load to the network, even though an app cache path is set and
        // app cache is enabled above.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 设置缓存模式
        settings.setSupportZoom(false);         //禁用支持缩放
        settings.setBuiltInZoomControls(false); //禁用内置缩放装置
        settings.setDisplayZoomControls(false); //禁用界面缩放按钮
        settings.supportMultipleWindows();
        settings.setNeedInitialFocus(true); //当webview调用requestFocus时为webview设置节点
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLoadsImagesAutomatically(true);  // 自动加载图片

        // From KitKat on, images load with the page; earlier versions block network images until
        // onPageFinished lifts the block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setBlockNetworkImage(false);
        } else {
            settings.setBlockNetworkImage(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // NEVER_ALLOW refuses http resources inside an https page.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    protected void initData() {
        // Without extras the empty defaults stay and an empty URL is loaded.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mWebTitle = extras.getString(BUNDLE_KEY_WEB_TITLE);
            mWebUrl = extras.getString(BUNDLE_KEY_WEB_URL);
        }
        tvTitle.setText(mWebTitle);
        mWebView.loadUrl(mWebUrl);
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
        // pauseTimers pauses JavaScript timers for all WebViews in the process, so onResume must
        // call resumeTimers to undo it.
        mWebView.pauseTimers();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();
        mWebView.resumeTimers();
    }

    @Override
    protected void onDestroy() {
        // Cookies are removed while the WebView still exists, then the view is destroyed, and
        // super runs last.
        clearCookie();
        clearWebViewResource();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back steps through page history first and closes the activity only when there is none.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    protected void clearCookie() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().removeAllCookie();
        } else {
            // From Lollipop on, removeAllCookies is used; null means no callback is wanted when it
            // finishes.
            CookieManager.getInstance().removeAllCookies(null);
        }
    }

    protected void clearWebViewResource() {
        if (mWebView != null) {
            // Loading an empty page replaces the current content before the view is detached,
            // cleared and destroyed.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.removeAllViews();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.setTag(null);
            mWebView.clearCache(true);
            mWebView.clearHistory();
            mWebView.destroy();
            settings = null;
            // Setting the field to null makes a repeat call skip this block through the null
            // check.
            mWebView = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.fl_toolbar_back:
                // The toolbar's back area behaves like the system back key, including stepping
                // back through page history.
                onBackPressed();
                break;
            default:
                break;
        }
    }
}
