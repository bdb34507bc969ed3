/*
 * Hosts the gallery list and the single-photo view as two fragments, coordinated through a static
 * Otto bus. Fragments and other code post GalleryOptions to show or refresh the list, and
 * PhotoEndParams to open a photo; the matching subscriber methods swap the fragments. An image
 * shared into the app skips the list and opens the photo view at position 0. Storage permission is
 * requested on each create. Its callback and onResume share the permissionPending flag, which
 * decides whether a resume without the permission closes the screen.
 */
package com.linecorp.foodcam.android.gallery;

import android.Manifest;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;

import com.linecorp.haiio.android.R;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.otto.ThreadEnforcer;
import unnamed.PhotoEndFragment;
import unnamed.BaseActivity;
import unnamed.GalleryFragment;
import unnamed.GalleryMediaLoader;
import unnamed.Logger;
import unnamed.LoggerFactory;
import unnamed.MediaContentsChangedEvent;
import unnamed.PermissionRequester;
import unnamed.ShareEtcFragment;
import unnamed.Trackers;

public class GalleryActivity extends BaseActivity {

    protected static final Logger LOG = LoggerFactory.DEFAULT_LOGGER;

    /**
     * Static, and it accepts posts from any thread. Every registered activity must unregister, or
     * the bus keeps a reference to it.
     */
    public static final Bus eventBus = new Bus(ThreadEnforcer.ANY);

    private PermissionRequester permissionHelper;

    PhotoEndFragment photoEndFragment;
    /**
     * Both fragment fields can be null after the activity is recreated. restoreFragments reloads
     * them by tag before they are used.
     */
    GalleryFragment galleryFragment;

    GalleryOptions galleryOptions = null;
    /**
     * Set when the activity was started with ACTION_SEND. The permission callback then skips the
     * media load, so the sent image stays the only item.
     */
    boolean launchedFromShare;
    /** The storage permission request has not answered yet. */
    boolean permissionPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gallery_activity_layout);
        // Registering comes before the post below. Otto delivers posts to subscribers already
        // registered, so launchPhotoEndFragment runs during this call and opens the shared image.
        eventBus.register(this);
        this.permissionHelper = new PermissionRequester(this);

        if (Intent.ACTION_SEND.equals(getIntent().getAction())) {
            this.launchedFromShare = true;
            eventBus.post(new PhotoEndParams(0, null, false));
        } else {
            // Position -1 and no scroll reset. The fragment is added under the tag
            // "galleryFragment" so restoreFragments can find it again.
            GalleryActivity.this.galleryOptions = new GalleryOptions.Builder().setPosition(-1).setResetScroll(false).build();

            this.galleryFragment = GalleryFragment.newInstance(galleryOptions);
            this.getFragmentManager()
                .beginTransaction()
                .replace(R.id.gallery_list_fragment_container, this.galleryFragment, "galleryFragment")
                .commitAllowingStateLoss();
        }

        // Requested on every create. The callback loads media when granted (not for a sent image,
        // which stays the only item) and shows the denial notice otherwise.
        this.permissionPending = true;
        this.permissionHelper.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(StoragePermissionCallback.create(this));
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, GalleryActivity.class);
        context.startActivity(intent);
    }

    @Subscribe
    public void onMediaContentsChanged(MediaContentsChangedEvent event) {
        // Any media change posted on the bus makes the shared loader reload.
        GalleryMediaLoader.getInstance().reload();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without the storage permission the gallery closes on resume, except while the request
        // waits for an answer that grants it (a denial closes it through the notice).
        if (!this.permissionPending && !this.permissionHelper.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            finish();
        }
        // Screen tracking starts on each resume and stops in onPause, so it covers only the time
        // the screen is in front.
        Trackers.screenTracker.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Trackers.screenTracker.stop();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the fade and exit-to-bottom transition applies to every
        // finish, including the one from onResume.
        overridePendingTransition(R.anim.fade_in, R.anim.activity_exit_to_bottom);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here balances the register in onCreate. Without it, the static bus keeps
        // delivering to a destroyed activity.
        eventBus.unregister(this);
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = this.getFragmentManager();
        // Reloads the fragment fields first, because after recreation they may be null even though
        // the fragments are still attached.
        this.restoreFragments(fragmentManager);

        // Back goes to the most specific screen first: the share sheet, then the photo view, then
        // the list (which consumes it when handleBackPressed returns true). Only if none of them
        // takes it does the default close the activity.
        if (fragmentManager.findFragmentByTag("photoEndShareEtcFragment") != null) {
            ((ShareEtcFragment) fragmentManager.findFragmentByTag("photoEndShareEtcFragment")).onBackPressed();
        } else if (this.photoEndFragment != null) {
            this.photoEndFragment.onBackPressed();
        } else if (this.galleryFragment != null && this.galleryFragment.handleBackPressed()) {
        } else {
            super.onBackPressed();
        }
    }

    private void restoreFragments(FragmentManager fragmentManager) {
        if (this.galleryFragment == null) {
            this.galleryFragment = (GalleryFragment) fragmentManager.findFragmentByTag("galleryFragment");
        }
        if (this.photoEndFragment == null) {
            this.photoEndFragment = (PhotoEndFragment) fragmentManager.findFragmentByTag("photoEndFragment");
        }
    }

    @Subscribe
    public void launchGalleryListFragment(GalleryOptions galleryOptions) {
        // Subscribed for GalleryOptions posts. The list gets the new options and a direct onResume
        // so it refreshes, and any open photo view is removed.
        this.restoreFragments(this.getFragmentManager());
        if (this.galleryFragment != null) {
            this.galleryFragment.applyArguments(galleryOptions);
            this.galleryFragment.onResume();
        }
        if (this.photoEndFragment != null) {
            this.getFragmentManager().beginTransaction().remove(this.photoEndFragment).commitAllowingStateLoss();
            // Clearing the field lets the next PhotoEndParams post create a new photo view.
            this.photoEndFragment = null;
        }
    }

    @Subscribe
    public void launchPhotoEndFragment(PhotoEndParams photoEndParams) {
        // While a photo view is open, further PhotoEndParams posts are ignored.
        if (this.photoEndFragment == null) {
            this.photoEndFragment = PhotoEndFragment.newInstance(photoEndParams);
            this.getFragmentManager()
                .beginTransaction()
                .replace(R.id.gallery_photoend_fragment_container, this.photoEndFragment, "photoEndFragment")
                .commitAllowingStateLoss();
        }
    }

    /**
     * Event that opens the photo view: the item position, an optional rectangle (null for a shared
     * image), and the isCTV flag.
     */
    public final static class PhotoEndParams {
        public int position;
        public Rect rect;
        public boolean isCTV;

        public PhotoEndParams(int position, Rect rect, boolean isCTV) {
            this.position = position;
            this.rect = rect;
            this.isCTV = isCTV;
        }
    }

    public static final class GalleryOptions {
        /**
         * A GalleryOptions made with the no-argument constructor has position -1. One built from a
         * Builder whose setPosition was never called has position 0, the int default.
         */
        public int position = -1;
        public boolean selectionMode, isCTV, resetScroll;

        public static final class Builder {
            private boolean isCTV, selectionMode;
            private boolean resetScroll = false;
            private int position;

            public final Builder setPosition(int position) {
                this.position = position;
                return this;
            }

            public final Builder setSelectionMode(boolean selectionMode) {
                this.selectionMode = selectionMode;
                return this;
            }

            public final Builder setCTV(boolean isCTV) {
                this.isCTV = isCTV;
                return this;
            }

            public final Builder setResetScroll(boolean resetScroll) {
                this.resetScroll = resetScroll;
                return this;
            }

            public final GalleryOptions build() {
                return new GalleryOptions(this);
            }
        }

        public GalleryOptions() {
        }

        public GalleryOptions(Builder builder) {
            this.position = builder.position;
            this.selectionMode = builder.selectionMode;
            this.isCTV = builder.isCTV;
            this.resetScroll = builder.resetScroll;
        }

    }
}
