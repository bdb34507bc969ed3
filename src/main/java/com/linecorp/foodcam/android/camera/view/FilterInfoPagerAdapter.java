/*
 * Supplies the filter info pager with one full-bleed image page for each entry in a fixed list of
 * four drawable ids. Each page is inflated on demand, added to the container and returned as its
 * own key, so view identity links pages to keys.
 */
package com.linecorp.foodcam.android.camera.view;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.linecorp.haiio.android.R;

import java.util.ArrayList;

public final class FilterInfoPagerAdapter extends PagerAdapter {

    private ArrayList<Integer> images = new ArrayList<Integer>();

    private Activity activity;

    public FilterInfoPagerAdapter(Activity context) {

        this.activity = context;

        images.add(R.drawable.info_img_picnic01);
        images.add(R.drawable.info_img_picnic02);
        images.add(R.drawable.info_img_picnic03);
        images.add(R.drawable.info_img_picnic04);

        // 일단 picnic만 넣음
    }

    /**
     * Return the number of views available.
     */
    @Override
    public final int getCount() {
        // Four, fixed at construction.
        return images.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {

        // Inflated without attaching, so the explicit addView below adds it exactly once.
        View rootView = activity.getLayoutInflater().inflate(R.layout.camera_filter_info_item, container, false);

        final ImageView imageView = (ImageView) rootView.findViewById(R.id.filter_info_pager_item_image_view);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Position must be 0 to 3, or get throws IndexOutOfBoundsException.
        imageView.setImageResource(images.get(position));

        container.addView(rootView);
        return rootView;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the page view itself, as returned by instantiateItem.
        container.removeView((View) object);
    }
}
