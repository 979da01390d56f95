/*
 * Loads an image URL into an ImageView through a Volley ImageLoader, with separate placeholder and
 * error images and a size limit. Every call shares one in-memory bitmap cache, so a repeated URL
 * can be served without a new request.
 */
package com.BrileTra.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.WorderTech.volley.RequestManager;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageCache;

/**
 * 图片加载：Volley ImageLoader + LruCache
 */
public class ImageLoaderUtil {
	/**
	 * LruCache's default sizeOf counts entries, not bytes, so the cache holds at most 20 bitmaps
	 * and evicts the least recently used one first.
	 */
	private static final LruCache<String, Bitmap> mImageCache = new LruCache<String, Bitmap>(20);

	private static final ImageCache imageCache = new ImageCache() {
		@Override
		public void putBitmap(String key, Bitmap value) {
			mImageCache.put(key, value);
		}

		@Override
		public Bitmap getBitmap(String key) {
			return mImageCache.get(key);
		}
	};

	public static void getImage(Context context, ImageView imageView, String url, int defaultImageResId,
			int errorImageResId, int maxWidth, int maxHeight) {
		// Makes sure the shared request queue exists before the loader uses it. A new ImageLoader
		// is built on each call, but it always reuses the static cache.
		RequestManager.init(context);
		ImageLoader imageLoader = new ImageLoader(RequestManager.getRequestQueue(), imageCache);
		imageLoader.get(url, ImageLoader.getImageListener(imageView, defaultImageResId, errorImageResId),
				maxWidth, maxHeight);
	}
}
