/*
 * Adapter that shows one icon per share type from the edit model in the share bar's list. Count
 * and binding both read model.getShareTypes() on every call, so the list must not change without
 * notifyDataSetChanged, which the share listener calls on each entry into share mode.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.linecorp.haiio.android.R;

import unnamed.EditModel;
import unnamed.Logger;
import unnamed.LoggerFactory;
import unnamed.ShareType;

public final class ShareItemAdapter extends RecyclerView.Adapter {
    private Context context;
    private EditModel model;

    public ShareItemAdapter(Context context, EditModel model) {
        this.context = context;
        this.model = model;
    }

    @Override
    public final int getItemCount() {
        return this.model.getShareTypes().size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) viewHolder;
        ShareType shareItem = this.model.getShareTypes().get(position);
        // The icon is set as the view background, not as the image source.
        itemHolder.thumbnail.setBackgroundResource(shareItem.iconResId);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photoend_bottom_share_list_item, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Holds the icon view, looked up once per inflated item.
     */
    final class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;

        public ItemViewHolder(View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.share_item_view);
        }
    }

    protected static final Logger LOG = LoggerFactory.DEFAULT;
}
