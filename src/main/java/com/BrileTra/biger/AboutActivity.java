/*
 * Shows a remote about page in a WebView with JavaScript, file access and built-in zoom turned on.
 * The inner client keeps every link the user follows inside the same WebView, and about_back
 * closes the screen.
 */
package com.BrileTra.biger;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AboutActivity extends Activity {
	private WebView about_webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_about);
        about_webview=(WebView) findViewById(R.id.about_webview);
        WebSettings webSettings = about_webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
		about_webview.loadUrl("http://www.shop.example/h5/about.html");
		about_webview.setWebViewClient(new webViewClient());
    }
    
    public void about_back(View v){
    	this.finish();
    }
    private class webViewClient extends WebViewClient {        
    	@Override        
    	public boolean shouldOverrideUrlLoading(WebView view, String url) {            
    		// The URL is loaded into this same view, and returning true marks the navigation as
    		// handled, so links open here and not in an outside browser.
    		view.loadUrl(url);
    		
    		return true;        
    	}    
    }
}
