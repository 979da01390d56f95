/*
 * Builds an auto-advancing ad carousel from a JSON array. initView inflates a board, adds one page
 * view and one dot view per entry, and attaches a DetailAdvertisementAdapter. It then starts a
 * Timer that picks the next page every timeDratioin milliseconds and posts it to runHandler, which
 * switches the pager. onPageSelected copies a swiped position into count, so auto-advance
 * continues from there, and toggles the icon1 and icon2 markers at the first and last page. The
 * timer is cancelled when the board is detached.
 */
package com.BrileTra.detailAd;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BrileTra.biger.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

public class DetailAdvertisements implements ViewPager.OnPageChangeListener {
	private Context context;
	List<View> views;
	private ViewPager vpAdvertise;
	private ImageView[] dots;
	private int currentIndex;
	private boolean fitXY;
	private LayoutInflater inflater;
	private int timeDratioin;// 广告轮播时间间隔
	private View view;

	TimerTask task;
	Timer timer;
	/**
	 * The timer's next slot; it grows by one per tick and is reduced modulo the entry count to get
	 * a page.
	 */
	int count = 0;

	public DetailAdvertisements(Context context, boolean fitXY,
			LayoutInflater inflater, int timeDratioin) {
		super();
		this.context = context;
		this.fitXY = fitXY;
		this.inflater = inflater;
		this.timeDratioin = timeDratioin;
	}

	public View initView(final JSONArray advertiseArray) {
		view = inflater
				.inflate(R.layout.detail_advertisement_board, null);
		vpAdvertise = (ViewPager) view.findViewById(R.id.detail_vpAdvertise);
		vpAdvertise.setOnPageChangeListener(this);
		views = new ArrayList<View>();
		LinearLayout ll = (LinearLayout) view.findViewById(R.id.detail_ll);

		for (int i = 0; i < advertiseArray.length(); i++) {
			if (fitXY) {
				views.add(inflater.inflate(
						R.layout.detail_advertisement_item_fitxy, null));
			} else {
				views.add(inflater.inflate(
						R.layout.detail_advertisement_item_fitcenter, null));

			}
			ll.addView(inflater
					.inflate(R.layout.detail_advertisement_board_dot, null));
		}
		initDots(view, ll);
		DetailAdvertisementAdapter adapter = new DetailAdvertisementAdapter(
				context, views, advertiseArray);
		// Keeps up to three pages on each side alive, so their images are not rebuilt while
		// cycling.
		vpAdvertise.setOffscreenPageLimit(3);
		vpAdvertise.setAdapter(adapter);

		timer = new Timer();
		task = new TimerTask() {

			@Override
			public void run() {
				// With 3 entries, counts 0,1,2,3,4 give pages 0,1,2,0,1. An empty array would
				// divide by zero here, but the length check below never schedules the task in that
				// case.
				int currentPage = count % (advertiseArray.length());
				count++;

				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = currentPage;

				// The timer runs on its own thread, so the page change is handed to runHandler
				// instead of touching the pager here.
				runHandler.sendMessage(msg);
			}
		};
		if (advertiseArray.length() > 0) {
			timer.schedule(task, 0, timeDratioin);
		}
		// The carousel stops when its board leaves the screen (a reload or the screen closing).
		view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				// A cancelled Timer cannot be scheduled again, so reattaching the same board does
				// not restart the carousel.
				timer.cancel();
			}
		});
		return view;
	}

	/**
	 * 用于处理小点
	 */
	private void initDots(View view, LinearLayout ll) {
		// Only resets the selected index; the dot views added in initView are left as they are.
		currentIndex = 0;
	}

	/**
	 * 设置当前的小点的位置
	 */
	private void setCurrentDot(int position) {
		// Out-of-range positions and the already selected position are ignored.
		if (position < 0 || position > views.size() - 1
				|| currentIndex == position) {
			return;
		}

		currentIndex = position;
	}

	// 当滑动状态改变时调用
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	// 当前页面被滑动时调用
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {

		// Because the task reads count before incrementing it, the next tick shows this same page
		// once more before moving on.
		this.count = position;
		// 通过效果左右图片的显示和隐藏
		setCurrentDot(position);
		TextView icon1 = (TextView) view.findViewById(R.id.icon1);
		TextView icon2 = (TextView) view.findViewById(R.id.icon2);
		// With a single page, position 0 matches here first, so icon1 shows and icon2 stays
		// hidden.
		if (position == 0) {
			icon1.setVisibility(View.VISIBLE);
			icon2.setVisibility(View.INVISIBLE);
		} else {
			if (position == views.size() - 1) {
				icon1.setVisibility(View.INVISIBLE);
				icon2.setVisibility(View.VISIBLE);

			} else {
				icon1.setVisibility(View.INVISIBLE);
				icon2.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Created as a field with the no-argument constructor, so it binds to the looper of the thread
	 * that constructs this object, which must have one.
	 */
	private Handler runHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				int page = (Integer) msg.obj;
				setCurrentDot(page);
				vpAdvertise.setCurrentItem(page);
				break;
			}
		}
	};
}
