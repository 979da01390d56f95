/*
 * Vertical picker that draws visibleItems rows centred on currentItem from a WheelViewAdapter, and
 * rebuilds them whenever the adapter, row count or selection changes. Vertical drags become
 * whole-item steps through setCurrentItem, which clamps the index and notifies listeners only on a
 * real change.
 */
package com.BrileTra.biger.addr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：显示当前项及其上下各几项，上下拖动换项并通知OnWheelChangedListener
 */
public class WheelView extends LinearLayout {
	private WheelViewAdapter viewAdapter;
	private int currentItem;
	private int visibleItems = 5;
	private float downY;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		// A new adapter starts at item 0 and fires no listener.
		currentItem = 0;
		rebuild();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		rebuild();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		// Out-of-range requests are clamped; e.g. 7 on a 5-item list selects 4.
		index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			rebuild();
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private void rebuild() {
		removeAllViews();
		if (viewAdapter == null) {
			return;
		}
		// Rows run from currentItem minus visibleItems/2 to currentItem plus visibleItems/2. So 5
		// rows at item 0 give two blank rows and then items 0 to 2, and an even count such as 4
		// still gives 5 rows.
		for (int i = currentItem - visibleItems / 2; i <= currentItem + visibleItems / 2; i++) {
			View item = i >= 0 && i < viewAdapter.getItemsCount() ? viewAdapter.getItem(i, null, this)
					: viewAdapter.getEmptyItem(null, this);
			item.setAlpha(i == currentItem ? 1f : 0.4f);
			addView(item);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			int itemHeight = Math.max(1, getHeight() / Math.max(1, getChildCount()));
			// Dragging up moves forward. Only whole steps count, and the distance used is removed
			// from downY: with 40 px rows, a 90 px drag moves 2 items and keeps 10 px.
			int steps = (int) ((downY - event.getY()) / itemHeight);
			if (steps != 0) {
				downY -= steps * itemHeight;
				setCurrentItem(currentItem + steps);
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
