/*
 * Binds the filter_list_favorite_item_view layout, a root frame holding an item LinearLayout with
 * a filter image and text. mapBindings fills four slots, slot 0 for the root and slots 1 to 3 from
 * the id table, and the constructor casts each slot to its field. No variables are bound, so
 * executeBindings only resets the dirty flag.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.linecorp.haiio.android.R;

public final class FilterListFavoriteItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView filterImage;
    public final LinearLayout itemView;
    public final TextView filterText;
    public final FrameLayout rootFrame;
    private long mDirtyFlags = -1L;

    static {
        // The slot numbers here decide which array entry each field reads. Changing one means
        // changing the matching cast and keeping mapBindings' count of 4 above the largest.
        sViewsWithIds.put(R.id.filter_item_view, 1);
        sViewsWithIds.put(R.id.filter_image_view, 2);
        sViewsWithIds.put(R.id.filter_text_view, 3);
    }

    private FilterListFavoriteItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.filterImage = (ImageView) bindings[2];
        this.rootFrame = (FrameLayout) bindings[0];
        // Clears the tag on the root frame in slot 0 before setRootTag is called for the root
        // view.
        this.rootFrame.setTag(null);
        this.itemView = (LinearLayout) bindings[1];
        this.filterText = (TextView) bindings[3];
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

    public static FilterListFavoriteItemBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/filter_list_favorite_item_view_0".equals(view.getTag())) {
            return new FilterListFavoriteItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

}
