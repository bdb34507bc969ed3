/*
 * Shows the filter management screen. onCreateView inflates the layout, builds rows from a new
 * FilterGroupList into a FilterAdapter on a linear RecyclerView, and attaches an ItemTouchHelper
 * driven by FavoriteSwipeListener. The listener objects are created with the fragment and read its
 * binding, model, adapter and touchHelper only when called, so those callbacks rely on
 * onCreateView having run. restoreScrollPosition is the shared path the listeners use after
 * changing favorites.
 */
package unnamed;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.linecorp.haiio.android.R;

public final class FilterManagementFragment extends Fragment {
    FilterManagementFragmentBinding binding;
    FilterGroupList model;
    FilterAdapter adapter;
    private LinearLayoutManager layoutManager;

    ItemTouchHelper touchHelper;

    String screenId;
    public final void setScreenId(String screenId) {
        this.screenId = screenId;
    }

    /**
     * Both this swipe listener and the tap listener below receive the fragment itself, since they
     * reach model, adapter, binding and screenId through it.
     */
    private FavoriteDragCallback.FavoriteDragListener swipeCallback = new FavoriteSwipeListener(this);
    private View.OnClickListener clickListener = new FilterManagementClickListener(this);
    Runnable pendingRunnable = new AddFavoritesTimeoutRunnable(this);

    private FilterAdapter.FilterAdapterListener adapterListener = new FilterClickListener(this);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.filter_management_fragment, container, false);
        model = new FilterGroupList();
        binding = (FilterManagementFragmentBinding) DataBindingUtil.bind(view);
        adapter = new FilterAdapter(FilterRowBuilder.buildRows(model), adapterListener);
        binding.recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(getActivity());
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.closeImage.setOnClickListener(clickListener);
        FavoriteDragCallback dragCallback = new FavoriteDragCallback(swipeCallback);
        touchHelper = new ItemTouchHelper(dragCallback);
        touchHelper.attachToRecyclerView(binding.recyclerView);
        binding.addFavoritesLayout.setOnClickListener(clickListener);
        return view;
    }

    public interface FinishListener {
        void onFinish();
    }

    FinishListener finishListener;
    public final void setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    // Rebuilds the rows and keeps the touched row at the same place on screen.
    final void restoreScrollPosition(int beforeCount, RecyclerView.ViewHolder holder) {
        // Position and top are read before the rows are replaced. For example, a row at position 5
        // with top 120, beforeCount 10 and 9 rows after rebuild gives newPosition 4, scrolled so
        // its top is again 120.
        int position = holder.getAdapterPosition();
        int top = holder.itemView.getTop();
        model.rebuild();
        int newPosition = position + (model.countRows() - beforeCount);
        adapter.setItems(FilterRowBuilder.buildRows(model));
        adapter.notifyDataSetChanged();
        layoutManager.scrollToPositionWithOffset(newPosition, top);
    }
}
