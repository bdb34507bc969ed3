/*
 * Backs the save-route picker list. Callers append SaveRoute values with addRoute, and list
 * position i maps directly to the i-th route added. Each row shows the route's absolute folder
 * path from SaveRouteDirectories and marks itself selected when that route equals the one stored
 * in SettingsManager, so after the stored route changes, a data-set refresh moves the check mark.
 */
package com.linecorp.foodcam.android.setting;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.linecorp.haiio.android.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.SettingsManager;

public final class SaveRouteAdapter extends RecyclerView.Adapter {
    private final List<SaveRoute> routes = new ArrayList<>();

    static final class SaveRouteViewHolder extends RecyclerView.ViewHolder {
        /**
         * This field initializer runs after super() has set itemView, so the lookup finds the
         * inflated row's view.
         */
        private ImageView checkView = (ImageView) this.itemView.findViewById(R.id.check_imageview);
        private TextView locationView;

        public SaveRouteViewHolder(ViewGroup viewGroup) {
            super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.save_route_item_layout, viewGroup, false));
            this.checkView.setVisibility(View.VISIBLE);
            this.locationView = (TextView) this.itemView.findViewById(R.id.location_textview);
        }

        public final void bind(SaveRoute saveRoute, boolean z) {
            this.checkView.setSelected(z);
            // The row text is the full directory path, not the route's label resource.
            this.locationView.setText(SaveRouteDirectories.getDirectoryPath(saveRoute));
        }
    }

    @Override // android.support.v7.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        SaveRouteViewHolder saveRouteViewHolder = (SaveRouteViewHolder) viewHolder;
        SaveRoute saveRoute = this.routes.get(i);
        // Selection is recomputed from SettingsManager on every bind rather than held in the
        // adapter.
        saveRouteViewHolder.bind(saveRoute, SettingsManager.getInstance().getSaveRoute() == saveRoute);
    }

    @Override // android.support.v7.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type is ignored; every row uses the same layout.
        return new SaveRouteViewHolder(viewGroup);
    }

    @Override // android.support.v7.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.routes.size();
    }

    public final void addRoute(SaveRoute saveRoute) {
        this.routes.add(saveRoute);
    }

    public final SaveRoute getRoute(int i) {
        if (i >= this.routes.size()) {
            // Positions at or past the end give null, which SaveRouteTapListener checks before
            // using the route.
            return null;
        }
        return this.routes.get(i);
    }
}
