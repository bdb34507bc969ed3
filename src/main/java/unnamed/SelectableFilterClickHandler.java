/*
 * Forwards a tap on a strip row to the listener held by the row's view holder, passing that row's
 * filter entry.
 */
package unnamed;

import android.view.View;

/**
 * Tap on a filter row of the strip.
 */
final class SelectableFilterClickHandler implements View.OnClickListener {
    private final SelectableFilterViewHolder holder;
    private final SelectableFilterRow row;

    SelectableFilterClickHandler(SelectableFilterViewHolder holder, SelectableFilterRow row) {
        this.holder = holder;
        this.row = row;
    }

    @Override
    public final void onClick(View view) {
        this.holder.listener.onFilterClick(this.row.getEntry());
    }
}
