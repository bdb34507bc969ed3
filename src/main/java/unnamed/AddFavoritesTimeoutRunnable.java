package unnamed;

import android.view.View;

/**
 * Hides the "added" banner when its time is up.
 */
final class AddFavoritesTimeoutRunnable implements Runnable {
    private final FilterManagementFragment owner;

    AddFavoritesTimeoutRunnable(FilterManagementFragment owner) {
        this.owner = owner;
    }

    /**
     * Only hides the banner; whoever posts this decides when, and a banner already hidden stays
     * hidden.
     */
    @Override
    public final void run() {
        this.owner.binding.addFavoritesLayout.setVisibility(View.GONE);
    }
}
