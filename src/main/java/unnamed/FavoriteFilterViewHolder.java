/*
 * Binds a FilterRow into a data-bound favourite row. It sets the filter name text, the thumbnail
 * background and a click handler, then overlays the selected drawable when the row matches the
 * FilterSelectionSource.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.linecorp.foodcam.android.camera.model.FoodFilters;
import com.linecorp.haiio.android.R;

/**
 * Row holder for a favourite filter of the strip; it highlights the row that matches the current
 * selection.
 */
public final class FavoriteFilterViewHolder extends BindableViewHolder
{
    FilterListAdapter.FilterEventListener listener;
    private FilterListFavoriteItemBinding binding;
    private Context context;
    private FilterSelectionSource selectionSource;

    @Override
    public final void bind(Object target)
    {
        FilterRow item = (FilterRow)target;
        this.binding.filterText.setText(this.context.getString(item.getEntry().filter.nameResId));
        this.binding.filterImage.setBackgroundResource(item.getEntry().filter.thumbnailResId);
        this.binding.itemView.setOnClickListener(new FavoriteFilterClickHandler(this, item));

        // Both the filter and the entry type must match. A filter listed both as a favourite and
        // as a plain filter therefore highlights only in the row whose type equals the selected
        // type. No-filter never shows the overlay.
        if ((this.selectionSource.getSelected().filter == item.getEntry().filter) && (this.selectionSource.getSelected().type == item.getEntry().type) && (this.selectionSource.getSelected().filter != FoodFilters.FilterType._FILTER_no_filter)) {
            this.binding.filterImage.setImageResource(R.drawable.take_filter_selected);
        } else {
            // Holders are recycled, so the overlay is cleared explicitly whenever the row is not
            // selected.
            this.binding.filterImage.setImageResource(0);
        }
    }

    public FavoriteFilterViewHolder(View view, Context context, FilterSelectionSource selectionSource, FilterListAdapter.FilterEventListener listener)
    {
        super(view);
        this.binding = ((FilterListFavoriteItemBinding)DataBindingUtil.bind(view));
        this.context = context;
        this.selectionSource = selectionSource;
        this.listener = listener;
    }
}
