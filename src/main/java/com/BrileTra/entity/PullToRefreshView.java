/*
 * Vertical layout whose first child is a refresh header, hidden above the top by a negative margin
 * equal to its height; the content view is expected as the next child. A downward drag that starts
 * with the content at its top is intercepted and pulls the header down at half the finger's speed.
 * On release the view either fires the listener and holds the header open, or slides the header
 * back. The refreshing flag blocks new pulls until onHeaderRefreshComplete is called.
 */
package com.BrileTra.entity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.BrileTra.biger.R;

/**
 * 下拉刷新布局：头部(refresh_header)在列表或网格之上，下拉超过头部高度后松手即刷新
 */
public class PullToRefreshView extends LinearLayout {
    private View header;
    private int headerHeight;
    private float lastY;
    private boolean refreshing;
    private OnHeaderRefreshListener listener;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = LayoutInflater.from(context).inflate(R.layout.refresh_header, this, false);
        // Measuring with an unspecified size gives the header's natural height before any layout
        // pass.
        header.measure(0, 0);
        headerHeight = header.getMeasuredHeight();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        params.topMargin = -headerHeight;
        addView(header, 0, params);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        this.listener = listener;
    }

    public void onHeaderRefreshComplete() {
        refreshing = false;
        setHeaderTopMargin(-headerHeight);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = e.getRawY();
        } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = e.getRawY() - lastY;
            // Only a downward move past the touch slop, with no refresh running and the content at
            // its top, is taken over; every other gesture stays with the child.
            return !refreshing && dy > ViewConfiguration.get(getContext()).getScaledTouchSlop() && childAtTop();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
        case MotionEvent.ACTION_DOWN:
            return true;
        case MotionEvent.ACTION_MOVE:
            // Distance is measured from the DOWN point recorded in onInterceptTouchEvent. With a
            // 60 px header, a 150 px drag gives 75 - 60 = 15 and the header is fully shown, while
            // a 100 px drag gives -10.
            setHeaderTopMargin((int) ((e.getRawY() - lastY) / 2) - headerHeight);
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // A refresh starts only when the header is fully shown (margin 0 or more) and a
            // listener is set; otherwise the header hides again.
            if (((LayoutParams) header.getLayoutParams()).topMargin >= 0 && listener != null) {
                refreshing = true;
                setHeaderTopMargin(0);
                listener.onHeaderRefresh(this);
            } else {
                setHeaderTopMargin(-headerHeight);
            }
            return true;
        }
        return false;
    }

    private boolean childAtTop() {
        // Index 1 because the header occupies index 0.
        View child = getChildAt(1);
        if (child instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) child;
            return list.getFirstVisiblePosition() == 0
                    && (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= list.getPaddingTop());
        }
        // Anything that is not an AdapterView counts as at the top when it is not scrolled, and a
        // missing child always does.
        return child == null || child.getScrollY() == 0;
    }

    private void setHeaderTopMargin(int topMargin) {
        LayoutParams params = (LayoutParams) header.getLayoutParams();
        params.topMargin = topMargin;
        header.setLayoutParams(params);
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }
}
