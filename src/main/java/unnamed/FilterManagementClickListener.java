package unnamed;

import android.view.View;

/**
 * The close button finishes filter management; a tap on the "added" banner hides it.
 */
final class FilterManagementClickListener implements View.OnClickListener {
    private final FilterManagementFragment owner;

    FilterManagementClickListener(FilterManagementFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (view == this.owner.binding.closeImage) {
            // Without a finish listener, the tap does nothing.
            if (this.owner.finishListener != null) {
                this.owner.finishListener.onFinish();
            }
        } else {
            // Any other view is the banner: its pending runnable is removed first so it no longer
            // runs.
            view.removeCallbacks(this.owner.pendingRunnable);
            view.setVisibility(View.GONE);
        }
    }
}
