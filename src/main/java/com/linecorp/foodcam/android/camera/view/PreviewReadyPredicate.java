/*
 * Stateless singleton filter for the camera state stream that returns true only for the
 * PREVIEW_READY phase; a null value compares unequal and yields false.
 */
package com.linecorp.foodcam.android.camera.view;

import rx.functions.Func1;
import unnamed.CameraState;

final class PreviewReadyPredicate implements Func1 {
    private static final PreviewReadyPredicate INSTANCE = new PreviewReadyPredicate();

    @java.lang.Override
    public final Object call(Object obj) {
        return ((CameraState.Phase) obj) == CameraState.Phase.PREVIEW_READY;
    }

    private PreviewReadyPredicate() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }
}
