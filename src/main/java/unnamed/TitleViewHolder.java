/*
 * Shows a filter group's title text in the row's bound TitleViewHolder layout.
 */
package unnamed;

import android.view.View;

/**
 * Holder of a filter group's title row.
 */
public final class TitleViewHolder extends BindableViewHolder {
    private final FilterManagementTitleBinding binding;

    public TitleViewHolder(View view) {
        super(view);
        this.binding = DataBindingUtil.bind(view);
    }

    @Override
    public final void bind(Object target) {
        // The bound item must be a FilterGroupTitle; any other type throws ClassCastException.
        this.binding.textView.setText(((FilterGroupTitle) target).getTitle());
    }
}
