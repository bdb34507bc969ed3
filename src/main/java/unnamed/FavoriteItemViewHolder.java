package unnamed;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Holder of a favourite row: swiped sideways it slides over a delete layer; pressing its star
 * starts a drag (a long press does too, through the touch helper).
 */
public final class FavoriteItemViewHolder extends BindableViewHolder implements View.OnTouchListener {
    private final FilterManagementFavoriteBinding binding;
    private final FilterAdapter.FilterAdapterListener listener;
    private FilterEntry entry;

    @SuppressLint("ClickableViewAccessibility")
    public FavoriteItemViewHolder(View view, FilterAdapter.FilterAdapterListener listener) {
        super(view);
        this.binding = (FilterManagementFavoriteBinding) DataBindingUtil.bind(view);
        this.listener = listener;
        // Only the star listens for touches, so pressing elsewhere on the row does not start a
        // drag.
        this.binding.favoriteImage.setOnTouchListener(this);
    }

    @Override
    public final void bind(Object target) {
        this.entry = ((FavoriteRowItem) target).getEntry();
        this.binding.filterImage.setImageResource(this.entry.filter.thumbnailResId);
        this.binding.filterNameText.setText(this.entry.filter.nameResId);
        // The star always shows as selected, because every row here is a favourite.
        this.binding.favoriteImage.setSelected(true);
        // A recycled holder may still be mid-swipe, so binding resets the offset and hides both
        // layers.
        updateSwipeOffset(false, 0);
    }

    public final FilterEntry getEntry() {
        return this.entry;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The drag starts on touch down, not on release.
            this.listener.onStartDrag(this);
        }
        // Returning false leaves the event unconsumed, so the star still gets the rest of the
        // gesture.
        return false;
    }

    /** Moves the row by dx and shows the delete layer on the side it uncovers. */
    public final void updateSwipeOffset(boolean left, int dx) {
        this.binding.mainLayout.setTranslationX(dx);
        // With dx 0 both layers are hidden whatever left says.
        this.binding.slideLeftLayout.setVisibility(left && dx != 0 ? View.VISIBLE : View.INVISIBLE);
        this.binding.slideRightLayout.setVisibility(!left && dx != 0 ? View.VISIBLE : View.INVISIBLE);
    }

    public final void onDragStarted() {
        this.itemView.setAlpha(0.7F);
    }

    public final void onDragEnded() {
        updateSwipeOffset(false, 0);
    }
}
