package com.linecorp.foodcam.android.infra.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Horizontal pager that also reports a mostly vertical fling or drag to its listener.
 */
public class VerticalSwipeViewPager extends ViewPager {

    public interface OnVerticalSwipeListener {
        void onVerticalSwipe();
    }

    private OnVerticalSwipeListener verticalSwipeListener;
    private final int swipeDistance;
    private float downX;
    private float downY;

    public VerticalSwipeViewPager(Context context) {
        this(context, null);
    }

    public VerticalSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    public void setVerticalSwipeListener(OnVerticalSwipeListener listener) {
        verticalSwipeListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP && verticalSwipeListener != null) {
            float dy = Math.abs(e.getY() - downY);
            if (dy > swipeDistance && dy > Math.abs(e.getX() - downX) * 2) {
                verticalSwipeListener.onVerticalSwipe();
            }
        }
        return super.dispatchTouchEvent(e);
    }
}
