/*
 * Forwards a tap to the holder's listener as onFilterTap, passing the item of the row bound at
 * construction.
 */
package unnamed;

import android.view.View;

/**
 * Tap on a favourite row of the strip.
 */
final class FavoriteFilterClickHandler implements View.OnClickListener {
    private final FavoriteFilterViewHolder holder;
    private final FilterRow row;

    FavoriteFilterClickHandler(FavoriteFilterViewHolder holder, FilterRow row) {
        this.holder = holder;
        this.row = row;
    }

    @Override
    public final void onClick(View view) {
        this.holder.listener.onFilterTap(this.row.getEntry());
    }
}
