/*
 * Reacts to edit-model mode changes for the bottom share bar: entering share mode refreshes the
 * share list and slides the bar up, leaving it slides the bar down, and entering share-etc mode
 * puts a share fragment for the current item into its container.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.app.FragmentTransaction;
import android.view.View;

import com.linecorp.haiio.android.R;

import unnamed.EditListenerAdapter;
import unnamed.MediaItem;
import unnamed.ShareEtcFragment;
import unnamed.VisibilityAnimator;

final class PhotoEndBottomShareListener extends EditListenerAdapter {
    final PhotoEndBottomShare owner;

    PhotoEndBottomShareListener(PhotoEndBottomShare owner) {
        this.owner = owner;
    }

    @Override
    public final void onShareModeChanged() {
        if (this.owner.model.isShareMode() == true) {
            // Refreshed on each entry so the list shows the model's current share types.
            this.owner.shareAdapter.notifyDataSetChanged();

            VisibilityAnimator.setVisibility(this.owner.rootView, View.VISIBLE, true, VisibilityAnimator.Direction.TO_UP, null);
        } else {
            VisibilityAnimator.setVisibility(this.owner.rootView, View.GONE, true, VisibilityAnimator.Direction.TO_DOWN, null);
        }
    }

    @Override
    public final void onShareEtcModeChanged() {
        if (this.owner.model.isShareEtcMode()) {
            MediaItem media = this.owner.model.getCurrentItem();
            this.owner.shareFragment = ShareEtcFragment.newInstance(media.uri, media.getMediaType());

            FragmentTransaction transaction = this.owner.activity.getFragmentManager().beginTransaction();
            transaction.replace(R.id.share_fragment_container, this.owner.shareFragment, "photoEndShareEtcFragment");
            // commitAllowingStateLoss avoids the exception a plain commit throws after state is
            // saved; the tag is what handleBackPressed looks up.
            transaction.commitAllowingStateLoss();
        }
    }
}
