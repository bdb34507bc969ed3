/*
 * Binds the filter_management_fragment layout used by FilterManagementFragment: a root
 * LinearLayout with a close image, the RecyclerView of filter rows and the add-favorites layout.
 * mapBindings fills four slots, the root in slot 0 and the three ids in slots 1 to 3, and the
 * constructor casts each to its field. No variables are bound, so executeBindings only clears the
 * dirty flag.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.linecorp.haiio.android.R;

public final class FilterManagementFragmentBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final LinearLayout addFavoritesLayout;
    public final ImageView closeImage;
    public final RecyclerView recyclerView;
    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1L;

    static {
        // The close image goes to slot 1, the recycler view to slot 2 and add_favorites_layoutout
        // to slot 3; the casts in the constructor depend on these values.
        sViewsWithIds.put(R.id.filter_management_fragment_close_imageview, 1);
        sViewsWithIds.put(R.id.filter_management_fragment_recyclerview, 2);
        sViewsWithIds.put(R.id.add_favorites_layoutout, 3);
    }

    private FilterManagementFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.addFavoritesLayout = (LinearLayout) bindings[3];
        this.closeImage = (ImageView) bindings[1];
        this.recyclerView = (RecyclerView) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    public static FilterManagementFragmentBinding bind(View view, DataBindingComponent bindingComponent) {
        // The fragment's view must carry this layout tag; otherwise bind throws a RuntimeException
        // naming the tag it found.
        if ("layout/filter_management_fragment_0".equals(view.getTag())) {
            return new FilterManagementFragmentBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

}
