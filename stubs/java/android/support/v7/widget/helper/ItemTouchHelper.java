// Stand-in for the support library's ItemTouchHelper: swipe and drag of RecyclerView rows, driven by its Callback.
package android.support.v7.widget.helper;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class ItemTouchHelper {
    public static final int UP = 1;
    public static final int DOWN = 2;
    public static final int LEFT = 4;
    public static final int RIGHT = 8;
    public static final int START = 16;
    public static final int END = 32;
    public static final int ACTION_STATE_IDLE = 0;
    public static final int ACTION_STATE_SWIPE = 1;
    public static final int ACTION_STATE_DRAG = 2;

    private final Callback callback;
    private RecyclerView recyclerView;
    private GestureDetector longPressDetector;
    private int touchSlop;
    /** The row under the finger since ACTION_DOWN, a swipe candidate. */
    private RecyclerView.ViewHolder pressed;
    private RecyclerView.ViewHolder selected;
    private int actionState = ACTION_STATE_IDLE;
    private float downX;
    private float downY;
    private int selectedStartLeft;
    private int selectedStartTop;
    private float dX;
    private float dY;
    /** onChildDraw needs a canvas; the default one only moves the row, so a detached canvas serves. */
    private final Canvas drawCanvas = new Canvas();

    public ItemTouchHelper(Callback callback) {
        this.callback = callback;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        touchSlop = ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();
        longPressDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                if (selected == null && pressed != null && callback.isLongPressDragEnabled()) {
                    startDrag(pressed);
                }
            }
        });
        recyclerView.addOnItemTouchListener(new TouchListener());
    }

    /** Starts dragging the row from where the finger went down, if its flags allow a drag. */
    public void startDrag(RecyclerView.ViewHolder holder) {
        if (directions(holder, ACTION_STATE_DRAG) != 0 && holder.itemView.getParent() == recyclerView) {
            select(holder, ACTION_STATE_DRAG);
        }
    }

    private int directions(RecyclerView.ViewHolder holder, int state) {
        return (callback.getMovementFlags(recyclerView, holder) >> (state * 8)) & 0xFF;
    }

    private void select(RecyclerView.ViewHolder holder, int state) {
        selected = holder;
        actionState = state;
        selectedStartLeft = holder.itemView.getLeft();
        selectedStartTop = holder.itemView.getTop();
        dX = 0;
        dY = 0;
        recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
        callback.onSelectedChanged(holder, state);
    }

    /** Keeps only the axes and sides the selected row may move to. */
    private void follow(MotionEvent e) {
        View view = selected.itemView;
        int dirs = directions(selected, actionState);
        boolean rtl = recyclerView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        boolean left = (dirs & (LEFT | (rtl ? END : START))) != 0;
        boolean right = (dirs & (RIGHT | (rtl ? START : END))) != 0;
        float x = e.getX() - downX + selectedStartLeft - view.getLeft();
        float y = e.getY() - downY + selectedStartTop - view.getTop();
        dX = (x < 0 && left) || (x > 0 && right) ? x : 0;
        dY = (y < 0 && (dirs & UP) != 0) || (y > 0 && (dirs & DOWN) != 0) ? y : 0;
        callback.onChildDraw(drawCanvas, recyclerView, selected, dX, dY, actionState, true);
        if (actionState == ACTION_STATE_DRAG && moveIfNeeded()) {
            // The row now sits at its new place; draw it under the finger from there.
            follow(e);
        }
    }

    /** Offers the row under the dragged row's centre as a move target; true when it moved. */
    private boolean moveIfNeeded() {
        View view = selected.itemView;
        int oldLeft = view.getLeft();
        int oldTop = view.getTop();
        float cx = oldLeft + dX + view.getWidth() / 2f;
        float cy = oldTop + dY + view.getHeight() / 2f;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            if (child != view && cx >= child.getLeft() && cx < child.getRight() && cy >= child.getTop() && cy < child.getBottom()) {
                RecyclerView.ViewHolder target = recyclerView.getChildViewHolder(child);
                return target != null && callback.onMove(recyclerView, selected, target)
                        && (view.getLeft() != oldLeft || view.getTop() != oldTop);
            }
        }
        return false;
    }

    private void release() {
        RecyclerView.ViewHolder holder = selected;
        int state = actionState;
        selected = null;
        actionState = ACTION_STATE_IDLE;
        callback.onSelectedChanged(null, ACTION_STATE_IDLE);
        if (state == ACTION_STATE_SWIPE) {
            View view = holder.itemView;
            float travel = Math.abs(dX) > 0 ? Math.abs(dX) / view.getWidth() : Math.abs(dY) / Math.max(1, view.getHeight());
            if (travel >= callback.getSwipeThreshold(holder)) {
                boolean rtl = recyclerView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
                int dirs = directions(holder, ACTION_STATE_SWIPE);
                int direction = dX < 0 ? ((dirs & LEFT) != 0 ? LEFT : rtl ? END : START)
                        : dX > 0 ? ((dirs & RIGHT) != 0 ? RIGHT : rtl ? START : END)
                        : dY < 0 ? UP : DOWN;
                callback.onSwiped(holder, direction);
            }
        }
        callback.clearView(recyclerView, holder);
    }

    private final class TouchListener implements RecyclerView.OnItemTouchListener {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            longPressDetector.onTouchEvent(e);
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = e.getX();
                    downY = e.getY();
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    pressed = child == null ? null : rv.getChildViewHolder(child);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (selected == null && pressed != null && callback.isItemViewSwipeEnabled()) {
                        float mx = e.getX() - downX;
                        float my = e.getY() - downY;
                        int dirs = directions(pressed, ACTION_STATE_SWIPE);
                        boolean horizontal = Math.abs(mx) > touchSlop && Math.abs(mx) > Math.abs(my) && (dirs & (LEFT | RIGHT | START | END)) != 0;
                        boolean vertical = Math.abs(my) > touchSlop && Math.abs(my) > Math.abs(mx) && (dirs & (UP | DOWN)) != 0;
                        if (horizontal || vertical) {
                            select(pressed, ACTION_STATE_SWIPE);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    pressed = null;
                    if (selected != null) {
                        release();
                    }
                    break;
            }
            return selected != null;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            longPressDetector.onTouchEvent(e);
            if (selected == null) {
                return;
            }
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    follow(e);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    pressed = null;
                    release();
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            if (disallowIntercept && selected != null) {
                release();
            }
        }
    }

    public abstract static class Callback {
        public static int makeMovementFlags(int dragFlags, int swipeFlags) {
            return ((swipeFlags | dragFlags) << (ACTION_STATE_IDLE * 8))
                    | (swipeFlags << (ACTION_STATE_SWIPE * 8))
                    | (dragFlags << (ACTION_STATE_DRAG * 8));
        }

        public abstract int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

        public abstract boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target);

        public abstract void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);

        public boolean isLongPressDragEnabled() {
            return true;
        }

        public boolean isItemViewSwipeEnabled() {
            return true;
        }

        public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
            return 0.5f;
        }

        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        }

        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                float dX, float dY, int actionState, boolean isCurrentlyActive) {
            viewHolder.itemView.setTranslationX(dX);
            viewHolder.itemView.setTranslationY(dY);
        }

        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            viewHolder.itemView.setTranslationX(0);
            viewHolder.itemView.setTranslationY(0);
        }
    }
}
