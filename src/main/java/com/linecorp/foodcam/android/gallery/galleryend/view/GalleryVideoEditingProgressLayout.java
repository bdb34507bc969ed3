package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import unnamed.DisplayUtil;
import com.linecorp.haiio.android.R;

import unnamed.GalleryEndProgressBinding;
import unnamed.DataBindingUtil;

public class GalleryVideoEditingProgressLayout extends FrameLayout {

    private GalleryEndProgressBinding progressBinding;

    public GalleryVideoEditingProgressLayout(Context context) {
        super(context);
        // Both constructors inflate the same layout and attach it through bindView.
        this.bindView(inflate(this.getContext(), R.layout.gallery_end_video_edit_progress_layout, null));
    }

    public GalleryVideoEditingProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.bindView(inflate(this.getContext(), R.layout.gallery_end_video_edit_progress_layout, null));
    }

    private void bindView(View inflate) {
        this.addView(inflate);

        this.progressBinding = (GalleryEndProgressBinding) DataBindingUtil.bind(inflate);
        // The binding is created once here, and both setters below rely on it.
        this.progressBinding.progressBar.setBottomMargin(DisplayUtil.dpToPx(5.0f));
    }

    public void setBottomPadding(int padding) {
        // Only the bottom padding is set; the other three sides are reset to 0.
        this.progressBinding.progressContainer.setPadding(0, 0, 0, padding);
    }

    public void setProgress(int progress) {
        this.progressBinding.progressBar.setProgress(progress);
    }
}
