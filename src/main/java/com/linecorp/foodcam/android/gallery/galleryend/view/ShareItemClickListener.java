/*
 * Handles a tap on a share target: it logs the tap, reports the selection, then either announces
 * the extra-share choice or starts sharing the current item with the app tied to that share type.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.view.View;

import com.linecorp.foodcam.android.infra.widget.RecyclerItemClickListener;

import unnamed.CameraStarter;
import unnamed.Analytics;
import unnamed.MediaItem;
import unnamed.ShareHandlerFactory;
import unnamed.ShareHandlers;
import unnamed.ShareType;

final class ShareItemClickListener implements RecyclerItemClickListener.OnItemClickListener {
    final PhotoEndBottomShare owner;

    ShareItemClickListener(PhotoEndBottomShare owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(View view, int position) {
        final ShareType shareType = this.owner.model.getShareTypes().get(position);
        Analytics.sendEvent("Photo", "share", shareType.toString());
        CameraStarter.onShareSelected(this.owner.model, shareType);

        // OTHERS only notifies listeners and starts no share here.
        if (shareType == ShareType.OTHERS) {
            this.owner.shareListener.notifyShareEtcSelected();
        } else {
            // Listeners hear that sharing started before the handler for the share type's app is
            // fetched and run.
            this.owner.shareListener.notifyShareStarted();

            MediaItem media = this.owner.model.getCurrentItem();
            ShareHandlerFactory instance = ShareHandlers.factory;
            ShareHandlerFactory.getHandler(shareType.shareApp).share(this.owner.activity, media, shareType.shareApp);
        }
    }
}
