/*
 * Forwards a tap on the Manage row to the holder's listener, passing the entry of the row given at
 * construction, read at click time.
 */
package unnamed;

import android.view.View;

/**
 * Tap on the Manage row of the strip.
 */
final class ManagementClickHandler implements View.OnClickListener {
    private final ManagementViewHolder holder;
    private final ManagementRow row;

    ManagementClickHandler(ManagementViewHolder holder, ManagementRow row) {
        this.holder = holder;
        this.row = row;
    }

    @Override
    public final void onClick(View view) {
        this.holder.listener.onFilterManage(this.row.getEntry());
    }
}
