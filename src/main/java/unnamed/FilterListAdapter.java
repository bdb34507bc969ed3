package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.linecorp.haiio.android.R;

import java.util.List;

/**
 * Adapter of the filter strip (camera and photo editor); the view type of a row is its item's
 * ItemType ordinal, and taps go to the FilterEventListener.
 */
public final class FilterListAdapter extends RecyclerView.Adapter<BindableViewHolder> {
    private final Context context;
    private List<FilterRow> items;
    private final FilterSelectionSource selectionSource;
    private final FilterEventListener listener;

    public FilterListAdapter(Context context, List<FilterRow> items, FilterSelectionSource selectionSource, FilterEventListener listener) {
        this.context = context;
        this.items = items;
        this.selectionSource = selectionSource;
        this.listener = listener;
    }

    /** The caller notifies the change. */
    public final void setItems(List<FilterRow> items) {
        // The list is held, not copied, so later changes to it show on the next bind.
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // The item's ItemType ordinal; onCreateViewHolder maps it back through values(), so both
        // must use that enum.
        return this.items.get(position).getEntry().type.ordinal();
    }

    @Override
    public final BindableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // Every ItemType without a case below gets the dividing-line holder.
        switch (FilterItem.ItemType.values()[viewType]) {
            case Filter:
                // Filter and Favorite rows get the selection source for the highlight; Info and
                // Management get only the listener.
                return new SelectableFilterViewHolder(inflater.inflate(R.layout.filter_list_view, parent, false), this.context, this.selectionSource, this.listener);
            case Favorite:
                return new FavoriteFilterViewHolder(inflater.inflate(R.layout.filter_list_favorite_item_view, parent, false), this.context, this.selectionSource, this.listener);
            case Info:
                return new InfoViewHolder(inflater.inflate(R.layout.filter_list_info_view, parent, false), this.context, this.listener);
            case Management:
                return new ManagementViewHolder(inflater.inflate(R.layout.filter_list_management_view, parent, false), this.listener);
            default:
                return new DividingLineViewHolder(inflater.inflate(R.layout.filter_list_dividing_live_view, parent, false));
        }
    }

    @Override
    public final void onBindViewHolder(BindableViewHolder holder, int position) {
        // The row's kind must suit the holder made for its view type.
        holder.bind(this.items.get(position));
    }

    public interface FilterEventListener {
        /** A filter row was tapped. */
        void onFilterClick(FilterItem item);

        /** A favourite row was tapped. */
        void onFilterTap(FilterItem item);

        /** The Manage row was tapped. */
        void onFilterManage(FilterItem item);

        /** A manage button was tapped. */
        void onManageButtonClick();

        /** The Info row was tapped. */
        void onInfoClick();
    }
}
