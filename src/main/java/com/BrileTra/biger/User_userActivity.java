/*
 * Shows a fixed user web page in a WebView with JavaScript on, file access off and built-in zoom,
 * and keeps every link the page follows inside that view.
 */
package com.BrileTra.biger;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class User_userActivity extends Activity {
	private WebView user_webview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user_user);

		user_webview = (WebView) findViewById(R.id.user_webview);
		WebSettings webSettings = user_webview.getSettings();
		// 设置可js
		webSettings.setJavaScriptEnabled(true);
		// 设置不可以访问本地文件
		webSettings.setAllowFileAccess(false);
		// 设置支持缩放
		webSettings.setBuiltInZoomControls(true);
		user_webview.loadUrl("http://www.shop.example/H5/user.html");
		// 设置不用系统浏览器打开,直接显示在当前Webview
		user_webview.setWebViewClient(new webViewClient());
	}
	private class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads the link in this same view and returns true to mark the navigation as handled,
			// so no external browser opens.
			view.loadUrl(url);
			return true;
		}
	}
	public void user_back(View view) {
		// Only closes this screen, revealing the one below.
		finish();
	}
}
