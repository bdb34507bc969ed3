/*
 * Supplies ViewPager pages for a list of gallery items. Each page is a freshly inflated layout
 * wrapped in a PhotoEndPagerItem and bound as a video or a photo. Each page also gets tap
 * listeners that toggle full mode. The EditModel galleryState is shared with those listeners and
 * with the pinch scale listener, which also reads lastScale and scaleEpsilon. setItems copies the
 * given list and rebuilds all pages.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.linecorp.haiio.android.R;

import java.util.ArrayList;

import unnamed.EditModel;
import unnamed.MediaItem;
import unnamed.Logger;
import unnamed.LoggerFactory;

public final class PhotoPagerAdapter extends PagerAdapter
{
    public PhotoPagerAdapter(final Activity activity, final EditModel galleryState)
    {
        this.photoItems = new ArrayList<MediaItem>();
        this.lastScale = 1.0f;
        // A single scale listener serves every page; it compares each new scale with lastScale on
        // this adapter.
        this.scaleListener = new PinchScaleListener(this);
        this.activity = activity;
        this.galleryState = galleryState;
    }

    public final void setItems(final ArrayList<MediaItem> photoItems)
    {
        // The list is copied, so later changes to the caller's list do not reach the adapter. A
        // null argument throws in addAll only after clear has already emptied the list.
        this.photoItems.clear();
        this.photoItems.addAll(photoItems);
        this.notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.photoItems.size();
    }

    @Override
    public final int getItemPosition(final Object object) {
        // Every page is built again when the list changes, so each shows its position's item.
        return POSITION_NONE;
    }

    @Override
    public final boolean isViewFromObject(final View view, final Object o) {
        // instantiateItem returns the page's root view as its key object, so identity comparison
        // is enough.
        return view == o;
    }

    @Override
    public final Object instantiateItem(final ViewGroup container, int position) {
        final MediaItem galleryItem = this.photoItems.get(position);
        final LayoutInflater inflater = this.activity.getLayoutInflater();
        final View view = inflater.inflate(R.layout.photoend_pager_video_item, container, false);
        final PhotoEndPagerItem viewData = new PhotoEndPagerItem(this.activity, view, galleryItem, position, this.scaleListener);
        if (galleryItem.isVideo()) {
            viewData.bindVideo(this.galleryState, galleryItem.path);
            viewData.imageView.setVideoMode(true);
        }
        else {
            viewData.bindPhoto(this.galleryState, galleryItem.uri);
            viewData.imageView.setVideoMode(false);
            // Only the page at the current index shows pendingImage at once. The field is then
            // cleared, so the image is used by one page once; other photo pages rely on bindPhoto
            // with the item's uri.
            final int currentIndex = this.galleryState.getCurrentIndex();
            if (currentIndex == position) {
                viewData.imageView.showImage(this.galleryState.pendingImage, 0L);
                this.galleryState.pendingImage = null;
            }
        }
        // Each page gets its own listener instances, but both listeners toggle full mode on the
        // same galleryState.
        viewData.imageView.setOnClickListener(PhotoClickListener.create(this));
        viewData.infoView.setOnClickListener(PhotoInfoClickListener.create(this));
        container.addView(view);
        // The tag lets code that holds only the page view get back its PhotoEndPagerItem.
        view.setTag(viewData);
        return view;
    }

    @Override
    public final void destroyItem(final ViewGroup container, final int position, final Object object) {
        container.removeView((View)object);
    }

    protected static final Logger LOG;
    private Activity activity;
    EditModel galleryState;
    private ArrayList<MediaItem> photoItems;
    /**
     * 1.0 means no zoom; PinchScaleListener overwrites it with each new scale on the current page.
     */
    float lastScale;
    PinchImageView.OnScaleChangedListener scaleListener;
    /**
     * Two scales that differ by less than this are treated as equal when deciding whether the zoom
     * changed.
     */
    static float scaleEpsilon = 0.0001f;

    static {
        LOG = LoggerFactory.GALLERY;
    }
}
