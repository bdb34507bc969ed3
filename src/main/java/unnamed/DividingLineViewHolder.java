package unnamed;

import android.view.View;

/**
 * Holder of a divider row, in the strip and in the management list; it shows nothing bound.
 */
public final class DividingLineViewHolder extends BindableViewHolder {
    public DividingLineViewHolder(View view) {
        super(view);
    }

    /**
     * Nothing to bind: the divider shows no data.
     */
    @Override
    public final void bind(Object target) {
    }
}
