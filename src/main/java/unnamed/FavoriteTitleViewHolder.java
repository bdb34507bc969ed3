/*
 * Binds a FavoriteGroupTitle's text into the row's title view.
 */
package unnamed;

import android.view.View;

/**
 * Holder of the favourites group's title row.
 */
public final class FavoriteTitleViewHolder extends BindableViewHolder {
    private final FilterManagementFavoriteTitleBinding binding;

    public FavoriteTitleViewHolder(View view) {
        super(view);
        this.binding = (FilterManagementFavoriteTitleBinding) DataBindingUtil.bind(view);
    }

    @Override
    public final void bind(Object target) {
        // The cast assumes the adapter passes only FavoriteGroupTitle items here; any other item
        // throws ClassCastException.
        this.binding.titleText.setText(((FavoriteGroupTitle) target).getTitle());
    }
}
