package unnamed;

import android.view.View;

/**
 * Tap on the Info row of the strip.
 */
final class InfoClickHandler implements View.OnClickListener {
    private final InfoViewHolder holder;

    /**
     * The row is not kept, so every tap goes to the same callback.
     */
    InfoClickHandler(InfoViewHolder holder, InfoRow row) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        this.holder.listener.onInfoClick();
    }
}
