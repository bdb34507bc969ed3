package com.linecorp.foodcam.android.camera.view;

import android.view.View;

import unnamed.ValueMapper;

/**
 * Maps a Boolean to View.VISIBLE or View.GONE. A null or non-Boolean input throws.
 */
final class VisibilityMapper implements ValueMapper {
    private static final VisibilityMapper instance = new VisibilityMapper();
    public static ValueMapper getInstance() {
        return instance;
    }

    private VisibilityMapper() {
    }

    @Override
    public final Object map(Object visible) {
        return ((Boolean) visible).booleanValue() ? View.VISIBLE : View.GONE;
    }
}
