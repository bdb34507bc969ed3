/*
 * Drives drag-to-reorder and swipe-to-dismiss for favourite rows of a RecyclerView through
 * ItemTouchHelper, and passes each gesture on to a FavoriteDragListener. ItemTouchHelper calls
 * getMovementFlags to learn which directions a row allows. It calls onMove as a dragged row passes
 * another row, onChildDraw on every frame, onSwiped when a swipe completes and clearView when the
 * gesture ends. The dragX field links two of these calls: onChildDraw records the latest
 * horizontal swipe offset, and onSwiped reports a dismissal only if that offset is nonzero. Row
 * visuals are handed to FavoriteItemViewHolder through updateSwipeOffset, onDragStarted and
 * onDragEnded.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.linecorp.foodcam.android.FoodApplication;

public final class FavoriteDragCallback extends ItemTouchHelper.Callback
{
    /**
     * Used only for the debug traces in onChildDraw.
     */
    protected static final Logger LOG = LoggerFactory.DEFAULT_LOGGER;
    private FavoriteDragListener listener;
    /**
     * Holds the dX of the most recent swipe frame of a favourite row. Only onChildDraw writes it,
     * so onSwiped sees where the row was last drawn.
     */
    private float dragX = 0.0F;

    public FavoriteDragCallback(FavoriteDragListener listener)
    {
        this.listener = listener;
    }

    @Override
    public final boolean isLongPressDragEnabled()
    {
        return true;
    }

    @Override
    public final boolean isItemViewSwipeEnabled()
    {
        return true;
    }

    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder v)
    {
        // only favorite rows can be dragged
        int dragFlags = 0;
        if (isFavoriteViewType(v.getItemViewType())) {
            // Only the up and down direction bits, so only vertical dragging is allowed.
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        // Every row gets START swiping, including non-favourite ones; onSwiped then reports
        // dismissals only for favourite rows.
        int swipeFlags = ItemTouchHelper.START;

        return makeMovementFlags(dragFlags, swipeFlags);
    }

    private static boolean isFavoriteViewType(int viewType)
    {
        // View types are RowViewType ordinals, the same values FilterAdapter.onCreateViewHolder
        // compares against.
        return RowViewType.Favorite.ordinal() == viewType;
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder src, RecyclerView.ViewHolder target)
    {
        boolean moved = false;
        // A move is accepted only when both rows are favourites. Returning true tells
        // ItemTouchHelper that the swap took place.
        if ((src.getItemViewType() == target.getItemViewType()) &&
                (isFavoriteViewType(target.getItemViewType())))
        {
            if ((this.listener != null)
                    && ((src instanceof FavoriteItemViewHolder))
                    && ((target instanceof FavoriteItemViewHolder)))
            {
                FavoriteItemViewHolder targetHolder = (FavoriteItemViewHolder)target;
                FavoriteItemViewHolder sourceHolder = (FavoriteItemViewHolder)src;
                // The listener gets the adapter positions before the swap. For example, dragging
                // the row at 3 over the row at 4 calls onFavoriteMoved(3, 4, ...). The boolean it
                // returns is ignored.
                this.listener.onFavoriteMoved(src.getAdapterPosition(), target.getAdapterPosition(), sourceHolder.getEntry(), targetHolder.getEntry());
            }
            // This is set whenever both rows are favourites, even if no listener was called.
            moved = true;
        }
        return moved;
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder v, int direction)
    {
        // A nonzero dragX means at least one swipe frame with a real offset was drawn for a
        // favourite row before the swipe completed.
        if ((isFavoriteViewType(v.getItemViewType())) &&
                (this.dragX != 0.0F) &&
                (this.listener != null) &&
                ((v instanceof FavoriteItemViewHolder)))
        {
            FavoriteItemViewHolder holder = (FavoriteItemViewHolder)v;
            this.listener.onFavoriteDismissed(v, holder.getEntry());
        }
    }

    @Override
    public final void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder v, float dX, float dY, int actionState, boolean isCurrentlyActive)
    {
        // action state 1: swiping
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE)
        {
            if (isFavoriteViewType(v.getItemViewType()))
            {
                if ((v instanceof FavoriteItemViewHolder))
                {
                    FavoriteItemViewHolder holder = (FavoriteItemViewHolder)v;
                    // A negative dX means the row is moving left. The int cast truncates toward
                    // zero, so dX = -42.7 gives updateSwipeOffset(true, -42).
                    if (0.0F > dX) {
                        holder.updateSwipeOffset(true, (int)dX);
                    } else {
                        holder.updateSwipeOffset(false, (int)dX);
                    }
                }
                LOG.debug("onChildDraw dX :" + dX);
                LOG.debug("onChildDraw actionState : " + actionState);
                LOG.debug("onChildDraw isCurrentlyActive : " + isCurrentlyActive);
                // Recorded for the check in onSwiped.
                this.dragX = dX;
            }
        }
        else {
            // Drag and idle frames use the default translation. Swiped non-favourite rows fall
            // into neither branch, so they are not translated.
            super.onChildDraw(c, recyclerView, v, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public final void onSelectedChanged(RecyclerView.ViewHolder v, int actionState)
    {
        // The superclass runs first so ItemTouchHelper keeps its own selection state before the
        // listener is told.
        super.onSelectedChanged(v, actionState);
        // action state 2: dragging
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG)
        {
            // A 5 ms pulse marks the start of a drag. getSystemService may return null, so the
            // result is checked before use.
            Vibrator vibrator = (Vibrator)FoodApplication.getContext().getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(5L);
            }
            if ((v instanceof FavoriteItemViewHolder))
            {
                FavoriteItemViewHolder holder = (FavoriteItemViewHolder)v;
                holder.onDragStarted();
            }
        }
        if (this.listener != null) {
            // The listener hears every state change, including idle and swipe, not only drags.
            this.listener.onActionStateChanged(actionState);
        }
    }

    @Override
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder v)
    {
        super.clearView(recyclerView, v);

        // Resets the row to full opacity once the gesture ends.
        v.itemView.setAlpha(1.0F);
        if ((v instanceof FavoriteItemViewHolder))
        {
            FavoriteItemViewHolder holder = (FavoriteItemViewHolder)v;
            holder.onDragEnded();
        }
        if (this.listener != null) {
            this.listener.onDragCleared();
        }
    }

    /**
     * Receiver of the callback's gesture events: favourite reorders with their adapter positions
     * and entries, completed dismissals, the end of a gesture, and every ItemTouchHelper
     * action-state change.
     */
    public static abstract interface FavoriteDragListener
    {
        public abstract boolean onFavoriteMoved(int fromPosition, int toPosition, FilterEntry fromEntry, FilterEntry toEntry);

        public abstract void onFavoriteDismissed(RecyclerView.ViewHolder holder, FilterEntry entry);

        public abstract void onDragCleared();

        public abstract void onActionStateChanged(int actionState);
    }
}
