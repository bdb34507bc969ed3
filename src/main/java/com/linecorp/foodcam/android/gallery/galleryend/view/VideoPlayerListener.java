/*
 * Reacts to VideoPlayer events for a PhotoEndPagerItem. Opening starts play at the saved position,
 * and opening or starting hides the cover and play button. At the end it releases the player,
 * leaves full mode and notifies the owner. An error leaves full mode, shows the play button, image
 * and texture, and raises an alert that cannot be cancelled. A rotation change rotates the texture
 * view's transform about its center.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.graphics.Matrix;
import android.view.View;

import com.linecorp.foodcam.android.utils.dialog.AlertDialogBuilder;
import com.linecorp.haiio.android.R;

import unnamed.VideoPlayerBase;
import unnamed.VideoPlayerState;

final class VideoPlayerListener implements VideoPlayerBase.Listener {
    final PhotoEndPagerItem owner;

    VideoPlayerListener(PhotoEndPagerItem viewer) {
        this.owner = viewer;
    }

    @Override
    public final void onStateChanged(VideoPlayerState state) {
        if (state == VideoPlayerState.STARTED) {
            this.owner.coverView.setVisibility(View.GONE);
            this.owner.playButton.setVisibility(View.GONE);
        } else if (state == VideoPlayerState.OPENED) {
            // Once opened, playback starts from the page's saved position (0 after the end).
            this.owner.player.play(this.owner.playPosition);
            this.owner.coverView.setVisibility(View.GONE);
            this.owner.playButton.setVisibility(View.GONE);
        } else if (state == VideoPlayerState.END) {
            // Release comes before full mode is cleared and onVideoEnded runs, so the owner's end
            // handling sees the player already freed.
            this.owner.release();
            this.owner.model.fullMode.setValue(false);
            this.owner.onVideoEnded();
        }
    }

    @Override
    public final void onError() {
        this.owner.model.fullMode.setValue(false);
        this.owner.playButton.setVisibility(View.VISIBLE);
        this.owner.imageView.setVisibility(View.VISIBLE);
        this.owner.textureView.setVisibility(View.VISIBLE);
        // Because the alert is not cancelable, it closes only through its OK button, whose
        // listener is AlertOkListener.
        new AlertDialogBuilder(this.owner.activity).setMessage(R.string.videoend_alert_video_not_supported_video).setPositiveButton(R.string.common_ok, new AlertOkListener(this)).setCancelable(false).show();
    }

    @Override
    public final void onRotationChanged(int rotation) {
        if (this.owner.textureView != null) {
            // These are the TextureView's own dimensions, so the rotation pivots on the view's
            // center.
            int videoWidth = this.owner.textureView.getWidth();
            int videoHeight = this.owner.textureView.getHeight();
            float centerX = videoWidth / 2.0f;
            float centerY = videoHeight / 2.0f;
            Matrix matrix = new Matrix();
            // A rotation of 0 or 180 keeps the view's aspect, so only the rotation is applied.
            matrix.postRotate(rotation, centerX, centerY);
            // Sideways video: swap the aspect so it still fills the view.
            if (rotation == 90 || rotation == 270) {
                // For a 1080x1920 view aspect is about 1.778, so x scales by about 0.5625 and y by
                // about 1.778.
                float aspect = ((float) videoHeight) / videoWidth;
                matrix.postScale(1.0f / aspect, aspect, centerX, centerY);
            }
            this.owner.textureView.setTransform(matrix);
        }
    }
}
