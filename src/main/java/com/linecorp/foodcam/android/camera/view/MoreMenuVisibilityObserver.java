/*
 * Consumer for moreMenuVisible changes: shows or hides the more menu's root view and, on show,
 * redraws all four toggle items from the model.
 */
package com.linecorp.foodcam.android.camera.view;

import android.view.View;

import unnamed.ValueConsumer;
import unnamed.ViewUtils;

final class MoreMenuVisibilityObserver implements ValueConsumer {
    private final MoreMenuPanel moreMenu;
    private MoreMenuVisibilityObserver(final MoreMenuPanel moreMenu) {
        this.moreMenu = moreMenu;
    }

    public static ValueConsumer create(final MoreMenuPanel moreMenu) {
        return new MoreMenuVisibilityObserver(moreMenu);
    }

    @Override
    public final void accept(final Object o) {
        // Assumes each delivered value is a non-null Boolean.
        final Boolean b = (Boolean)o;
        ViewUtils.setVisibility(this.moreMenu.rootView, b ? View.VISIBLE : View.GONE, true);
        // Items are refreshed only on show, so changes made while the panel was hidden appear when
        // it opens. This is the same set updateControls refreshes.
        if (b) {
            this.moreMenu.updateFlashItem();
            this.moreMenu.updateBlurItem();
            this.moreMenu.updateTimerItem();
            this.moreMenu.updateGridItem();
        }
    }
}
