/*
 * Feeds the filter-management RecyclerView from a list of ListItem rows, each of which reports a
 * view type. onCreateViewHolder maps RowViewType ordinals to a layout and a holder class, and
 * onBindViewHolder hands the row at that position to BindableViewHolder.bind. moveItem swaps two
 * rows for drag reordering. The one listener is shared by the filter and favourite holders.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.linecorp.haiio.android.R;

import java.util.Collections;
import java.util.List;

public final class FilterAdapter extends RecyclerView.Adapter
{
    private FilterAdapterListener listener;
    private List<ListItem> items;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // The cast assumes every holder made by onCreateViewHolder extends BindableViewHolder.
        BindableViewHolder base = (BindableViewHolder)holder;
        base.bind(this.items.get(position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        // Stays null for any view type not in the chain below.
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = (LayoutInflater)viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (viewType == RowViewType.Title.ordinal()) {
            // attachToRoot is false because RecyclerView attaches item views itself.
            View view = inflater.inflate(R.layout.filter_management_title_view, viewGroup, false);
            holder = new TitleViewHolder(view);
        } else if (viewType == RowViewType.Filter.ordinal()) {
            View view = inflater.inflate(R.layout.filter_management_filter_view, viewGroup, false);
            holder = new GroupedFilterViewHolder(view, listener);
        } else if (viewType == RowViewType.DividingLine.ordinal()) {
            View view = inflater.inflate(R.layout.filter_management_dividing_line_view, viewGroup, false);
            holder = new DividingLineViewHolder(view);
        } else if (viewType == RowViewType.FavoriteTitle.ordinal()) {
            View view = inflater.inflate(R.layout.filter_management_favorite_title_view, viewGroup, false);
            holder = new FavoriteTitleViewHolder(view);
        } else if (viewType == RowViewType.Favorite.ordinal()) {
            View view = inflater.inflate(R.layout.filter_management_favorite_view, viewGroup, false);
            holder = new FavoriteItemViewHolder(view, listener);
        }
        return holder;
    }

    public FilterAdapter(List<ListItem> items, FilterAdapterListener listener)
    {
        this.items = items;
        this.listener = listener;
    }

    public final void setItems(List<ListItem> items)
    {
        // Empties the previously held list object, which a caller may still reference, before
        // adopting the new one. The adapter is not notified here.
        this.items.clear();
        this.items = items;
    }

    @Override
    public final int getItemCount()
    {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int position)
    {
        return this.items.get(position).getViewType();
    }

    public final boolean moveItem(int fromPosition, int toPosition)
    {
        // Swaps rather than removes and reinserts. For example, [A, B, C] with moveItem(0, 1)
        // becomes [B, A, C], which is the same as a move for adjacent rows.
        Collections.swap(this.items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    public static abstract interface FilterAdapterListener
    {
        public abstract void onStartDrag(RecyclerView.ViewHolder holder);

        public abstract void onFilterClicked(FilterEntry entry, RecyclerView.ViewHolder holder);
    }
}
