/*
 * Binds the filter_list_dividing_live_view layout, which exposes only its root frame. With a null
 * id table, mapBindings fills one slot, slot 0, and no field is public. There are no variables, so
 * a rebind just clears the dirty flag.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

public final class FilterListDividingBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;
    private final FrameLayout dividerFrame;
    /**
     * Starts at -1, is set to 1 in the constructor and is zeroed by executeBindings; any nonzero
     * value counts as pending.
     */
    private long mDirtyFlags = -1L;

    private FilterListDividingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.dividerFrame = (FrameLayout) bindings[0];
        this.dividerFrame.setTag(null);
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

    public static FilterListDividingBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any other tag, including null, throws.
        if ("layout/filter_list_dividing_live_view_0".equals(view.getTag())) {
            return new FilterListDividingBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
