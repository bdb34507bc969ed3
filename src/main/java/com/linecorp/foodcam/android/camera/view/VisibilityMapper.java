/*
 * Stateless Rx mapping that turns a Boolean into View.VISIBLE for true or View.GONE for false. A
 * null input throws on unboxing.
 */
package com.linecorp.foodcam.android.camera.view;

import android.view.View;

import rx.functions.Func1;

final class VisibilityMapper implements Func1 {
    private static final VisibilityMapper instance = new VisibilityMapper();
    public static Func1 getInstance() {
        return instance;
    }

    private VisibilityMapper() {
    }

    @Override
    public final Object call(Object visible) {
        return ((Boolean) visible).booleanValue() ? View.VISIBLE : View.GONE;
    }
}
