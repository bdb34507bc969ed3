/*
 * On every update of the observed value, reports the record-audio result to the shutter panel as
 * granted, without reading the value.
 */
package com.linecorp.foodcam.android.camera.view;

import unnamed.ObservableValue;

final class RecordAudioPermissionCallback implements ObservableValue.UpdateListener {
    final ShutterPanel bottomController;

    RecordAudioPermissionCallback(ShutterPanel bottomController) {
        this.bottomController = bottomController;
    }

    @Override
    public final void update() {
        ShutterPanel.onRecordAudioResult(bottomController, true);
    }
}
