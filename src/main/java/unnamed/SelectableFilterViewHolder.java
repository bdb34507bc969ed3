/*
 * Binds a plain filter row of the strip: name, thumbnail, click handler and two independent
 * indicators. The selected overlay follows the FilterSelectionSource. The new-mark badge follows
 * the entry's own selected flag, which FilterItemList fills from the new-mark ids.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.linecorp.foodcam.android.camera.model.FoodFilters;
import com.linecorp.haiio.android.R;

public final class SelectableFilterViewHolder extends BindableViewHolder
{
    FilterListAdapter.FilterEventListener listener;
    private FilterListBinding binding;
    private Context context;
    private FilterSelectionSource selectionSource;

    @Override
    public final void bind(Object target)
    {
        SelectableFilterRow item = (SelectableFilterRow)target;
        this.binding.filterText.setText(this.context.getString(item.getEntry().filter.nameResId));
        this.binding.filterImage.setBackgroundResource(item.getEntry().filter.thumbnailResId);
        this.binding.itemLayout.setOnClickListener(new SelectableFilterClickHandler(this, item));

        // Same highlight rule as FavoriteFilterViewHolder: both filter and type must match, and no-filter
        // is excluded.
        if ((this.selectionSource.getSelected().filter == item.getEntry().filter) && (this.selectionSource.getSelected().type == item.getEntry().type) && (this.selectionSource.getSelected().filter != FoodFilters.FilterType._FILTER_no_filter)) {
            this.binding.filterImage.setImageResource(R.drawable.take_filter_selected);
        } else {
            // Clears the overlay left on a recycled holder.
            this.binding.filterImage.setImageResource(0);
        }
        // This flag drives the badge, not the selection highlight.
        if (item.getEntry().selected)
        {
            this.binding.newMarkImage.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams badgeParams = (FrameLayout.LayoutParams)this.binding.newMarkImage.getLayoutParams();
            // Same placement rule as the Management row, except that the badge here uses
            // FrameLayout parameters.
            if (com.linecorp.foodcam.android.camera.model.PreviewType.resolveType() == com.linecorp.foodcam.android.camera.model.PreviewType.TYPE_A) {
                badgeParams.topMargin = (this.binding.filterImage.getTop() + DisplayUtil.dpToPx(4.0F));
            }
            this.binding.newMarkImage.setLayoutParams(badgeParams);
        }
        else
        {
            // INVISIBLE keeps the badge's space, so the text and image do not move.
            this.binding.newMarkImage.setVisibility(View.INVISIBLE);
        }
    }

    public SelectableFilterViewHolder(View view, Context context, FilterSelectionSource selectionSource, FilterListAdapter.FilterEventListener listener)
    {
        super(view);
        // Binds the data-binding object to the inflated row view once, so bind only updates its
        // fields.
        this.binding = DataBindingUtil.bind(view);
        this.context = context;
        this.selectionSource = selectionSource;
        this.listener = listener;
    }
}
