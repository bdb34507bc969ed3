/*
 * Click handler that hides its filter info panel; installed on the panel's close button.
 */
package com.linecorp.foodcam.android.camera.view;

import android.view.View;

final class FilterInfoCloseListener implements View.OnClickListener {
    final FilterInfoPanel panel;

    FilterInfoCloseListener(FilterInfoPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        this.panel.hide();
    }

}
