package unnamed;

import android.view.View;

/**
 * Holder of a filter row in a group: thumbnail, name and a star that is on for a favourite. A tap
 * goes to the listener, which adds or removes the favourite.
 */
public final class GroupedFilterViewHolder extends BindableViewHolder implements View.OnClickListener {
    private final FilterManagementFilterBinding binding;
    private final FilterAdapter.FilterAdapterListener listener;
    private FilterEntry entry;

    public GroupedFilterViewHolder(View view, FilterAdapter.FilterAdapterListener listener) {
        super(view);
        this.binding = (FilterManagementFilterBinding) DataBindingUtil.bind(view);
        this.listener = listener;
        // The whole row takes the tap, and onClick hands over the entry that was bound last.
        this.binding.rootLayout.setOnClickListener(this);
    }

    @Override
    public final void bind(Object target) {
        // bind has to run before a tap, because until then the entry that onClick passes is null.
        this.entry = ((FilterGroupRow) target).getEntry();
        this.binding.filterImage.setImageResource(this.entry.filter.thumbnailResId);
        this.binding.filterNameText.setText(this.entry.filter.nameResId);
        // The star shows the favourite state at bind time, so a later change appears only when the
        // row is bound again.
        this.binding.favoriteImage.setSelected(FilterPreferenceManager.INSTRANCE.isFavorite(this.entry.filter.id));
    }

    @Override
    public final void onClick(View view) {
        this.listener.onFilterClicked(this.entry, this);
    }
}
