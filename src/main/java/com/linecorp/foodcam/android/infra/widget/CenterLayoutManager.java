package com.linecorp.foodcam.android.infra.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Horizontal list layout whose smooth scroll brings the item to the middle of the list.
 */
public class CenterLayoutManager extends LinearLayoutManager {

    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        int itemWidth = recyclerView.getChildCount() > 0 ? recyclerView.getChildAt(0).getWidth() : 0;
        scrollToPositionWithOffset(position, (recyclerView.getWidth() - itemWidth) / 2);
    }
}
