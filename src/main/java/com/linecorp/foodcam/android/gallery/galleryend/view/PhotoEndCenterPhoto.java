/*
 * Keeps a ViewPager of the model's items in step with the model in both directions. The
 * constructor fills the adapter and jumps to the current index; a settled swipe is reported
 * through the EditCallbacks; list and item changes coming back through those callbacks move the
 * pager. Entering or leaving edit mode swaps the pager for the GalleryEndEditLayout by visibility.
 * Before most of these switches, releasePages stops the videos of the pages the pager holds.
 * attach supplies the callbacks that onPageSelected uses, so it has to run before the user can
 * swipe.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.linecorp.haiio.android.R;

import unnamed.EditCallbacks;
import unnamed.EditListenerAdapter;
import unnamed.EditModel;

/**
 * The photo-end centre: a pager over the model's items (PhotoPagerAdapter); a swipe makes the
 * settled page the current item, and the model's changes move the pager. In edit mode the edit
 * layout takes the pager's place.
 */
public final class PhotoEndCenterPhoto {
    private final View layout;
    private final EditModel model;
    final ViewPager pager;
    private final PhotoPagerAdapter adapter;
    private final GalleryEndEditLayout editLayout;
    private EditCallbacks callbacks;

    public PhotoEndCenterPhoto(Activity activity, View layout, EditModel model) {
        this.layout = layout;
        this.model = model;
        this.pager = (ViewPager) layout.findViewById(R.id.photoend_center_view_pager);
        this.adapter = new PhotoPagerAdapter(activity, model);
        this.editLayout = (GalleryEndEditLayout) layout.findViewById(R.id.photoend_center_edit_layout);
        editLayout.initialize(model, activity, editLayout);
        adapter.setItems(model.getItems());
        pager.setAdapter(adapter);
        // Math.max(0, …) turns a negative current index into the first page.
        pager.setCurrentItem(Math.max(0, model.getCurrentIndex()), false);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Stops the videos of every page the pager holds before the model moves to the new
                // position.
                releasePages();
                callbacks.showItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void attach(EditCallbacks callbacks) {
        this.callbacks = callbacks;
        editLayout.setPhotoEndController(callbacks);
        callbacks.addListener(new EditListenerAdapter() {
            @Override
            public void onListUpdated(boolean updateControls) {
                adapter.setItems(model.getItems());
                pager.setCurrentItem(Math.max(0, model.getCurrentIndex()), false);
            }

            @Override
            public void onItemChanged() {
                // Moves the pager only when the index is valid and differs, so a change that
                // started with a swipe does not set the page a second time.
                if (pager.getCurrentItem() != model.getCurrentIndex() && model.getCurrentIndex() >= 0) {
                    pager.setCurrentItem(model.getCurrentIndex(), false);
                }
            }

            @Override
            public void onBackground() {
                releasePages();
            }

            @Override
            public void onEditStateChanged() {
                releasePages();
                // While editing, the pager is made INVISIBLE rather than GONE, so it keeps its
                // place in the layout under the edit layout.
                editLayout.setVisibility(model.isEditing() ? View.VISIBLE : View.GONE);
                pager.setVisibility(model.isEditing() ? View.INVISIBLE : View.VISIBLE);
            }
        });
    }

    public void onResume() {
        pager.setCurrentItem(Math.max(0, model.getCurrentIndex()), false);
        if (model.isEditing()) {
            editLayout.onResume();
        }
    }

    public void onPause() {
        releasePages();
        if (model.isEditing()) {
            editLayout.onPause();
        }
    }

    public void setVisibility(int visibility) {
        layout.setVisibility(visibility);
    }

    public void onDestroyView() {
        releasePages();
    }

    /** A video export runs: no playing, no swiping until it finishes. */
    public void onVideoEditStart() {
        releasePages();
        pager.setEnabled(false);
    }

    public void onVideoEditFinish() {
        pager.setEnabled(true);
    }

    /** Stops every page's video. */
    void releasePages() {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Pages are found through each child view's tag: children whose tag is not a
            // PhotoEndPagerItem are skipped, and only the pages the pager currently holds as
            // children are reached.
            Object page = pager.getChildAt(i).getTag();
            if (page instanceof PhotoEndPagerItem) {
                ((PhotoEndPagerItem) page).release();
            }
        }
    }
}
