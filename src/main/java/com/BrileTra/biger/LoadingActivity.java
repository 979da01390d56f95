/*
 * Shows a progress dialog, then forwards to the screen named by the "activity" extra and finishes.
 * The worker thread only posts message 0. mHandler is built during construction on the main
 * thread, so handleMessage runs there, and it is the only place that starts the next screen and
 * dismisses the dialog.
 */
package com.BrileTra.biger;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class LoadingActivity extends Activity {
	private ProgressDialog dialog;
	private String activityName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);
		Intent intent = getIntent();
		activityName = intent.getStringExtra("activity"); // 获取传递值

		dialog = ProgressDialog.show(LoadingActivity.this, "加載中...", "-------");
		Thread thread = new Thread(new Runnable() {
			public void run() {
				Message message = new Message();
				message.what = 0;
				mHandler.sendMessage(message);
			}
		});
		thread.start();
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			Intent mIntent = new Intent();
			// Only "main", "store" and "myself" choose a target class, and the extra must be
			// non-null because equals is called on it.
			if (activityName.equals("main")) {
				mIntent.setClass(LoadingActivity.this, MainActivity.class);
			}else if(activityName.equals("store")){
				mIntent.setClass(LoadingActivity.this, StoreActivity.class);
			}else if(activityName.equals("myself")){
				mIntent.setClass(LoadingActivity.this, MySelfActivity.class);
			}
			LoadingActivity.this.startActivity(mIntent);
			LoadingActivity.this.finish();
			
			/**
			 * 关闭这个等待框
			 */
			if (msg.what == 0) {
				dialog.dismiss();
			}
		}
	};

}
