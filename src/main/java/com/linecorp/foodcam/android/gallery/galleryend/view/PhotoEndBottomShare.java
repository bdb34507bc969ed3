/*
 * Bottom share bar for the photo end screen: it binds a horizontal list of share targets from the
 * edit model, a cancel button and back-key handling. Share mode lives on the shared EditModel, and
 * changes are announced through the EditCallbacks given to setShareListener, which also registers
 * the listener that animates this bar in or out. setShareListener must be called before the cancel
 * button or back key is used, since both notify through it.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.app.Activity;
import android.app.FragmentManager;
import android.view.View;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.linecorp.foodcam.android.infra.widget.RecyclerItemClickListener;
import com.linecorp.foodcam.android.utils.TouchListeners;
import com.linecorp.haiio.android.R;

import unnamed.EditCallbacks;
import unnamed.EditListenerAdapter;
import unnamed.EditModel;
import unnamed.ShareEtcFragment;

public final class PhotoEndBottomShare {
    final EditModel model;
    final Activity activity;
    final View rootView;

    private RecyclerView bottomShareList;
    private View cancelButton;
    ShareItemAdapter shareAdapter;

    EditCallbacks shareListener;
    ShareEtcFragment shareFragment;
    /**
     * Reacts to share-mode and share-etc-mode changes; it is registered only when setShareListener
     * runs.
     */
    EditListenerAdapter shareEventListener = new PhotoEndBottomShareListener(this);

    public PhotoEndBottomShare(final Activity activity, final View rootView, EditModel model) {
        this.activity = activity;
        this.model = model;
        this.rootView = rootView;

        this.bottomShareList = (RecyclerView) this.rootView.findViewById(R.id.photoend_bottom_share_listview);

        this.shareAdapter = new ShareItemAdapter(this.activity, model);
        this.bottomShareList.setAdapter(this.shareAdapter);
        this.bottomShareList.setLayoutManager(new LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false));
        this.bottomShareList.addOnItemTouchListener(new RecyclerItemClickListener(this.activity, this.bottomShareList, new ShareItemClickListener(this)));

        this.cancelButton = this.rootView.findViewById(R.id.photoend_bottom_share_cancel_btn);
        this.cancelButton.setOnTouchListener(TouchListeners.PRESS_EFFECT);
        this.cancelButton.setOnClickListener(new ShareCancelClickListener(this));
    }

    public final void setShareListener(EditCallbacks shareListener) {
        this.shareListener = shareListener;
        this.shareListener.addListener(this.shareEventListener);
    }

    public final boolean handleBackPressed() {
        if (this.model.isShareMode()) {
            FragmentManager fragmentManager = this.activity.getFragmentManager();

            // While the extra-share fragment is showing, back goes to it first and share mode
            // stays on; this tag must match the one used when that fragment is added.
            if (fragmentManager.findFragmentByTag("photoEndShareEtcFragment") != null) {
                ((ShareEtcFragment) fragmentManager.findFragmentByTag("photoEndShareEtcFragment")).onBackPressed();
            } else {
                this.model.setShareMode(false);
                this.shareListener.notifyShareModeChanged();
            }

            // True tells the caller that back was consumed in share mode, whether by the fragment
            // or by leaving share mode.
            return true;
        }

        return false;
    }
}
