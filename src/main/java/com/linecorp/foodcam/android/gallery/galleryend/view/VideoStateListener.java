/*
 * Video player listener for VideoEndEditLayout. It hides the center image once playback is opened
 * or started, and restarts the player at the end so the video loops. It passes rotation changes to
 * both the GL renderer and the model.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.view.View;

import unnamed.VideoPlayerBase;
import unnamed.VideoPlayerState;

final class VideoStateListener implements VideoPlayerBase.Listener {
    VideoStateListener(final VideoEndEditLayout owner) {
        super();
        this.layout = owner;
    }

    @Override
    public final void onStateChanged(final VideoPlayerState state) {
        // STARTED and OPENED both hide the center image, so it disappears at whichever state is
        // reported first.
        if (state == VideoPlayerState.STARTED) {
            this.layout.centerImage.setVisibility(View.GONE);
        } else if (state == VideoPlayerState.OPENED) {
            this.layout.centerImage.setVisibility(View.GONE);
        } else if (state == VideoPlayerState.END) {
            // Reaching END restarts the player, which gives looping playback.
            this.layout.player.restart();
        }
    }

    @Override
    public final void onRotationChanged(final int drawRotation) {
        // The renderer uses the rotation to draw, and the model keeps the same value, so both stay
        // in step.
        this.layout.glRenderer.setDrawRotation(drawRotation);
        this.layout.model.setVideoRotation(drawRotation);
    }

    @Override
    public final void onError() {
    }

    final VideoEndEditLayout layout;
}
