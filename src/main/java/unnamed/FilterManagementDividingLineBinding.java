/*
 * Binds the filter_management_dividing_line_view layout, whose only bound view is its root frame,
 * kept private. The id table is null, so mapBindings fills a single slot and no child view is
 * looked up. With no variables, executeBindings only clears the dirty flag set by the constructor.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

public final class FilterManagementDividingLineBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;
    private final FrameLayout dividerFrame;
    private long mDirtyFlags = -1L;

    private FilterManagementDividingLineBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // A slot count of 1 holds just the root in slot 0.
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

    public static FilterManagementDividingLineBinding bind(View view, DataBindingComponent bindingComponent) {
        // The check stops a view inflated from another layout from being cast to this binding.
        if ("layout/filter_management_dividing_line_view_0".equals(view.getTag())) {
            return new FilterManagementDividingLineBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

}
