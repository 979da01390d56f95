/*
 * Frame that inflates layout_slideshow and plays a list of images in its pager through
 * Advertisements.play, turning a page every three seconds.
 */
package com.BrileTra.slide;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.BrileTra.biger.R;
import com.BrileTra.utils.Advertisements;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动翻页的图片轮播
 */
public class SlideShowView extends FrameLayout {
	/**
	 * Page-turn interval in milliseconds.
	 */
	private static final int TIME_INTERVAL = 3000;
	private ViewPager viewPager;
	private List<ImageView> imageViews = new ArrayList<ImageView>();

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.layout_slideshow, this, true);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
	}

	public void setImageUris(List<Integer> imageUris) {
		imageViews.clear();
		// Each Integer is used as a drawable resource id, and the views are rebuilt from scratch
		// on every call.
		for (Integer res : imageUris) {
			ImageView view = new ImageView(getContext());
			view.setScaleType(ImageView.ScaleType.FIT_CENTER);
			view.setImageResource(res);
			imageViews.add(view);
		}
		Advertisements.play(viewPager, imageViews, TIME_INTERVAL);
	}
}
