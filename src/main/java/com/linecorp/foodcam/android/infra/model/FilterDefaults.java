package com.linecorp.foodcam.android.infra.model;

import com.linecorp.foodcam.android.camera.model.FoodFilters;

/** The filter the camera and editor start with before the user has picked one. */
public final class FilterDefaults {
    public static final FoodFilters.FilterType defaultFilter = FoodFilters.FilterType._FILTER_picnic_park_01;

    private FilterDefaults() {
    }
}
