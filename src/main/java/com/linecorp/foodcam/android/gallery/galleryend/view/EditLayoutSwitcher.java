/*
 * Holds the photo and video edit layouts found inside one ViewGroup and chooses between them by
 * whether the model's current item is a video. getEditLayout reports which layout applies, while
 * selectLayout shows only that layout and hides the other.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.view.View;
import android.view.ViewGroup;

import com.linecorp.haiio.android.R;

import unnamed.EditModel;

public final class EditLayoutSwitcher {
    private EditModel model;
    private PhotoEndEditLayout photoLayout;
    private VideoEndEditLayout videoLayout;

    public EditLayoutSwitcher(ViewGroup viewGroup, EditModel editModel) {
        this.photoLayout = (PhotoEndEditLayout) viewGroup.findViewById(R.id.photo_edit_layout);
        this.videoLayout = (VideoEndEditLayout) viewGroup.findViewById(R.id.video_edit_layout);
        this.videoLayout.setModel(editModel);
        this.model = editModel;
    }

    public final EndEditView getEditLayout() {
        // A null model or a null current item counts as a photo, so the video layout is returned
        // only for an actual video item.
        boolean isVideo = (this.model == null || this.model.getCurrentItem() == null || !this.model.getCurrentItem().isVideo()) ? false : true;
        return isVideo ? this.videoLayout : this.photoLayout;
    }

    public final PhotoEndEditLayout getPhotoLayout() {
        return this.photoLayout;
    }

    public final void setCtrlsHeight(int height) {
        this.photoLayout.setCtrlsHeight(height);
        this.videoLayout.setCtrlsHeight(height);
    }

    public final void selectLayout(EditModel editModel) {
        // Both layouts are hidden first so that only one ends up visible; unlike getEditLayout,
        // this throws if the current item is null.
        this.photoLayout.setVisibility(View.GONE);
        this.videoLayout.setVisibility(View.GONE);
        boolean isVideo = editModel.getCurrentItem().isVideo();
        if (isVideo) {
            this.videoLayout.setVisibility(View.VISIBLE);
        } else {
            this.photoLayout.setVisibility(View.VISIBLE);
        }
    }
}
