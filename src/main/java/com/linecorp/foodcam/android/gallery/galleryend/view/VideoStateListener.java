package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.view.View;

import unnamed.PlayerState;
import unnamed.VideoPlayer;

/**
 * Hides the center image once playback opens or starts, and loops the video by restarting at its
 * end.
 */
final class VideoStateListener implements VideoPlayer.Listener {
    VideoStateListener(final VideoEndEditLayout owner) {
        super();
        this.layout = owner;
    }

    @Override
    public final void onStateChanged(final PlayerState state) {
        if (state == PlayerState.STARTED) {
            this.layout.centerImage.setVisibility(View.GONE);
        } else if (state == PlayerState.OPENED) {
            this.layout.centerImage.setVisibility(View.GONE);
        } else if (state == PlayerState.END) {
            this.layout.player.restart();
        }
    }

    @Override
    public final void onRotationChanged(final int drawRotation) {
        this.layout.glRenderer.setDrawRotation(drawRotation);
        // The rotation goes both to the renderer for drawing and to the model.
        this.layout.model.setVideoRotation(drawRotation);
    }

    @Override
    public final void onError() {
    }

    final VideoEndEditLayout layout;
}
