/*
 * A single click listener serves both the video view and the play button of a PhotoEndPagerItem,
 * told apart by view id.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.view.View;

import com.linecorp.haiio.android.R;

import unnamed.Analytics;

final class PlayerClickListener implements View.OnClickListener {
    final PhotoEndPagerItem owner;

    PlayerClickListener(PhotoEndPagerItem viewer) {
        this.owner = viewer;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.photoend_pager_item_video_view) {
            // A tap on the video toggles full mode only while playback is paused or not yet
            // started; during playback it only refreshes the controls.
            if (this.owner.player.isPaused() || !this.owner.player.isStarted()) {
                this.owner.model.toggleFullMode();
                Analytics.sendEvent("Photo", "touch", this.owner.model.fullMode.getValue().booleanValue() ? "toFullMode" : "fromFullMode");
            }
            this.owner.refreshControls();
        } else if (v.getId() == R.id.photoend_pager_item_video_play_btn) {
            // The play button resumes a paused video. Otherwise it starts playback from
            // owner.playPosition and turns full mode on.
            if (this.owner.player.isPaused()) {
                this.owner.player.resume();
            } else {
                PhotoEndPagerItem.playVideo(this.owner, this.owner.playPosition);
                this.owner.model.fullMode.setValue(true);
            }
        }
    }
}
