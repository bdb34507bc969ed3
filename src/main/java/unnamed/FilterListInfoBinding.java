/*
 * Binds the filter_list_info_view layout: a root frame, an info LinearLayout, and a filter image
 * and text. Slot 0 of the four-slot array from mapBindings is the root, the rest follow the id
 * table, and each is cast to its field in the constructor. executeBindings only zeroes the dirty
 * flag, since no variables are bound.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.linecorp.haiio.android.R;

public final class FilterListInfoBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView filterImage;
    public final LinearLayout infoLayout;
    public final TextView filterText;
    public final FrameLayout rootFrame;
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.filter_item_view, 1);
        sViewsWithIds.put(R.id.filter_image_view, 2);
        sViewsWithIds.put(R.id.filter_text_view, 3);
    }

    private FilterListInfoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.filterImage = (ImageView) bindings[2];
        this.rootFrame = (FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.infoLayout = (LinearLayout) bindings[1];
        this.filterText = (TextView) bindings[3];
        setRootTag(root);
        // The value 1 makes hasPendingBindings true until executeBindings runs. Synchronizing on
        // this keeps the flag consistent when it is checked from another thread.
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

    public static FilterListInfoBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag must match this layout exactly; a null tag or another layout's tag throws a
        // RuntimeException.
        if ("layout/filter_list_info_view_0".equals(view.getTag())) {
            return new FilterListInfoBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

}
