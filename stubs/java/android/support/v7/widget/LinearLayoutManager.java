// Stand-in for the support library's LinearLayoutManager: stacks a RecyclerView's rows in one vertical or horizontal line.
package android.support.v7.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final int orientation;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    /** Rows always run from the start edge; no caller asks for a reversed layout. */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
    }

    /** Puts the row's start edge offset pixels from the list's start edge. */
    public void scrollToPositionWithOffset(int position, int offset) {
        pendingPosition = position;
        pendingOffset = offset;
        pendingAlignStart = true;
        requestScroll();
    }

    @Override
    boolean isVertical() {
        return orientation == VERTICAL;
    }

    private void measureRow(RecyclerView parent, View child, int widthSpec, int heightSpec) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int padH = parent.getPaddingLeft() + parent.getPaddingRight() + lp.leftMargin + lp.rightMargin;
        int padV = parent.getPaddingTop() + parent.getPaddingBottom() + lp.topMargin + lp.bottomMargin;
        int childWidth = isVertical() ? ViewGroup.getChildMeasureSpec(widthSpec, padH, lp.width)
                : lp.width >= 0 ? View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY) : unspecified;
        int childHeight = !isVertical() ? ViewGroup.getChildMeasureSpec(heightSpec, padV, lp.height)
                : lp.height >= 0 ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY) : unspecified;
        child.measure(childWidth, childHeight);
    }

    @Override
    int[] measureRows(RecyclerView parent, int widthSpec, int heightSpec) {
        int along = 0;
        int across = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            measureRow(parent, child, widthSpec, heightSpec);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            along += isVertical() ? h : w;
            across = Math.max(across, isVertical() ? w : h);
        }
        return isVertical() ? new int[] {across, along} : new int[] {along, across};
    }

    @Override
    void layoutRows(RecyclerView parent) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.EXACTLY);
        int[] content = measureRows(parent, widthSpec, heightSpec);
        int pos = 0;
        for (RecyclerView.ViewHolder holder : parent.holders) {
            View child = holder.itemView;
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int start = pos;
            pos += isVertical() ? h + lp.topMargin + lp.bottomMargin : w + lp.leftMargin + lp.rightMargin;
            int left = parent.getPaddingLeft() + lp.leftMargin + (isVertical() ? 0 : start);
            int top = parent.getPaddingTop() + lp.topMargin + (isVertical() ? start : 0);
            child.layout(left, top, left + w, top + h);
        }
        contentWidth = isVertical() ? parent.getWidth() : content[0] + parent.getPaddingLeft() + parent.getPaddingRight();
        contentHeight = isVertical() ? content[1] + parent.getPaddingTop() + parent.getPaddingBottom() : parent.getHeight();
        parent.scrollClamped(parent.getScrollX(), parent.getScrollY());
    }
}
