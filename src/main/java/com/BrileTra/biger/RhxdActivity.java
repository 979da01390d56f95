/*
 * Shows a fixed payment web page in an in-app WebView with JavaScript, file access and zoom
 * controls turned on. Links the page follows load in the same WebView, and the back button just
 * finishes the activity.
 */
package com.BrileTra.biger;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class RhxdActivity extends Activity {
	private WebView rhxd_webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_rhxd);
		rhxd_webview = (WebView) findViewById(R.id.rhxd_webview);
		WebSettings webSettings = rhxd_webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		// WebView加载web资源
		webSettings.setBuiltInZoomControls(true); // 显示放大缩小controler
		rhxd_webview.loadUrl("https://www.shop.example/H5shop/Pay.html");
		// 覆盖WebView默认调用第三方浏览器的操作，webview自己控制
		rhxd_webview.setWebViewClient(new webViewClient());
	}

	/**
	 * Loading the url into the same view and returning true keeps every navigation from the page
	 * inside this screen.
	 */
	private class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;

		}

	}

	// 返回点击事件
	public void rhxd_back(View view) {
		finish();
	}
}
