/*
 * Builds the top bar's back button in code and adds it at the left of the given view at full
 * height. A click opens the gallery through the callbacks unless an animation is running, and the
 * bar follows the model's fullMode through OverlayFadeCallback. attach supplies the callbacks the
 * button uses.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.linecorp.haiio.android.R;

import unnamed.Analytics;
import unnamed.AnimationChecker;
import unnamed.DisplayUtil;
import unnamed.EditCallbacks;
import unnamed.EditModel;

/** The photo-end top bar: a back button to the list; it fades out in full mode. */
public final class PhotoEndTop {
    /** The bar itself, faded by OverlayFadeCallback. */
    final View overlayView;
    private EditCallbacks callbacks;

    public PhotoEndTop(Activity activity, View view, EditModel model) {
        this.overlayView = view;
        TextView back = new TextView(activity);
        back.setId(R.id.photoend_top_back_btn);
        back.setText(R.string.photoend_back);
        back.setTextColor(0xFF2C2C2C);
        back.setGravity(Gravity.CENTER);
        // 16 dp of padding on each side widens the tap area while the text stays centred.
        back.setPadding(DisplayUtil.dpToPx(16), 0, DisplayUtil.dpToPx(16), 0);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made during an animation are dropped, so the gallery is never opened in
                // the middle of a transition.
                if (!AnimationChecker.isAnimating()) {
                    Analytics.sendEvent("Photo", "top", "backBtn");
                    callbacks.openGallery();
                }
            }
        });
        ((ViewGroup) view).addView(back, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT));
        model.fullMode.subscribe(new OverlayFadeCallback(this));
    }

    public void attach(EditCallbacks callbacks) {
        this.callbacks = callbacks;
    }
}
