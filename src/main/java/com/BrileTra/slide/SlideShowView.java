package com.BrileTra.slide;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.BrileTra.biger.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动翻页的图片轮播
 */
public class SlideShowView extends FrameLayout {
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
		for (Integer res : imageUris) {
			ImageView view = new ImageView(getContext());
			view.setScaleType(ImageView.ScaleType.FIT_CENTER);
			view.setImageResource(res);
			imageViews.add(view);
		}
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return imageViews.size();
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(imageViews.get(position));
				return imageViews.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewPager.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (imageViews.size() > 0) {
					viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageViews.size());
				}
				viewPager.postDelayed(this, TIME_INTERVAL);
			}
		}, TIME_INTERVAL);
	}
}
