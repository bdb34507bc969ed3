package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A row holder that shows whatever row object its adapter hands it.
 */
public abstract class BindableViewHolder extends RecyclerView.ViewHolder {
    public BindableViewHolder(View view) {
        super(view);
    }

    /**
     * target comes as Object; each subclass casts it to its own row type.
     */
    public abstract void bind(Object target);
}
