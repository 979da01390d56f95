/*
 * Keeps one Volley request queue for the application. init must run before getRequestQueue, which
 * returns null until then.
 */
package com.WorderTech.volley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 全局唯一的Volley请求队列
 */
public class RequestManager {
	private static RequestQueue mRequestQueue;
	private static Context mContext;

	public static void init(Context context) {
		// The queue is rebuilt only on the first call or when the application context differs from
		// the stored one.
		if (mRequestQueue == null || mContext != context.getApplicationContext()) {
			mContext = context.getApplicationContext();
			mRequestQueue = Volley.newRequestQueue(mContext);
		}
	}

	public static RequestQueue getRequestQueue() {
		return mRequestQueue;
	}
}
