/*
 * Applies the fixed picnic park filter through the panel's controller, slides the filter info
 * panel away and logs a usage event; the panel's controller must already be set.
 */
package com.linecorp.foodcam.android.camera.view;

import android.view.View;

import com.linecorp.foodcam.android.camera.model.FoodFilters;

import unnamed.Analytics;

final class FilterInfoSelectListener implements View.OnClickListener {
    final FilterInfoPanel panel;

    FilterInfoSelectListener(FilterInfoPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        FoodFilters.FilterType filter = FoodFilters.FilterType._FILTER_picnic_park_01;

        this.panel.controller.getUiController().selectFilterType(filter);
        this.panel.hide();

        Analytics.sendEvent("Camera", "filterinfo", "useFilterBtn");
    }

}
