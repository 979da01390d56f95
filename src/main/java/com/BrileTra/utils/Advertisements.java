/*
 * Builds an image carousel from a JSON array. initView inflates a board layout, makes one page per
 * entry with its image loaded from the entry's head_img, and adds one dot per page. It then hands
 * the pages to play, which sets the pager adapter and turns pages on a timer. The public
 * constructor uses the default layout ids, while subclasses pass their own ids and a start page
 * through the protected one.
 */
package com.BrileTra.utils;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.BrileTra.biger.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 首页广告轮播：每页加载一张head_img，每隔timeDratioin毫秒翻页
 */
public class Advertisements {
	private Context context;
	private boolean fitXY;
	private LayoutInflater inflater;
	private int timeDratioin;// 广告轮播时间间隔
	private int position;
	/**
	 * Seven resource ids, indexed as in the protected constructor's comment; initView reads
	 * indexes 0 to 6.
	 */
	private int[] layouts;

	public Advertisements(Context context, boolean fitXY,
			LayoutInflater inflater, int timeDratioin) {
		this(context, fitXY, inflater, timeDratioin, 0, new int[] {
				R.layout.advertisement_board, R.id.vpAdvertise, R.id.ll,
				R.layout.advertisement_board_dot,
				R.layout.advertisement_item_fitxy,
				R.layout.advertisement_item_fitcenter, R.id.ivAdvertise });
	}

	/** layouts: board, pager, dot container, dot, fitXY page, fitCenter page, page image */
	protected Advertisements(Context context, boolean fitXY,
			LayoutInflater inflater, int timeDratioin, int position, int[] layouts) {
		this.context = context;
		this.fitXY = fitXY;
		this.inflater = inflater;
		this.timeDratioin = timeDratioin;
		this.position = position;
		this.layouts = layouts;
	}

	public View initView(JSONArray advertiseArray) {
		View view = inflater.inflate(layouts[0], null);
		ViewPager vpAdvertise = (ViewPager) view.findViewById(layouts[1]);
		LinearLayout ll = (LinearLayout) view.findViewById(layouts[2]);
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < advertiseArray.length(); i++) {
			// fitXY picks the stretched page layout at index 4; otherwise the centred one at index
			// 5 is used.
			View page = inflater.inflate(fitXY ? layouts[4] : layouts[5], null);
			ImageLoaderUtil.getImage(context, (ImageView) page.findViewById(layouts[6]),
					advertiseArray.optJSONObject(i).optString("head_img"),
					R.drawable.picture, R.drawable.picture, 0, 0);
			views.add(page);
			// Inflating into ll attaches each dot to it, so the dot count matches the page count.
			inflater.inflate(layouts[3], ll);
		}
		play(vpAdvertise, views, timeDratioin);
		vpAdvertise.setCurrentItem(position);
		return view;
	}

	/** Shows the views as the pages of the pager and turns to the next one every interval milliseconds. */
	public static void play(final ViewPager pager, final List<? extends View> views, final int interval) {
		// The pages are the given views themselves, so each view is both page and key, and
		// instantiateItem and destroyItem only add and remove it.
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(views.get(position));
				return views.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (views.size() > 0) {
					// Wraps to the first page: with 3 views, page 2 turns to page 0. An empty list
					// is skipped, but the timer keeps running.
					pager.setCurrentItem((pager.getCurrentItem() + 1) % views.size());
				}
				// Reposts itself after each run, so the first turn comes after one interval and
				// then one follows every interval.
				pager.postDelayed(this, interval);
			}
		}, interval);
	}
}
