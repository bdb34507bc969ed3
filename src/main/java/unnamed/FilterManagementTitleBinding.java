/*
 * Binds a title layout made of a FrameLayout root and one TextView, exposing the TextView as a
 * field. No data variables are bound, so the dirty-flag cycle only marks the first pass as
 * pending, and executeBindings simply clears it. Instances come only from inflate, which accepts a
 * root view only if its tag names the expected layout.
 */
package unnamed;

import android.view.View;

import com.linecorp.haiio.android.R;

public final class FilterManagementTitleBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps R.id.textview to slot 1 of the array that mapBindings returns; slot 0 holds the root.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.textview, 1);
    }
    private final android.widget.FrameLayout mboundView0;
    public final android.widget.TextView textView;

    private long mDirtyFlags = -1L;


    private FilterManagementTitleBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = ((android.widget.FrameLayout) bindings[0]);
        // The root's layout tag was already checked in inflate and is cleared here.
        this.mboundView0.setTag(null);
        this.textView = ((android.widget.TextView) bindings[1]);
        setRootTag(root);
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    protected final void executeBindings() {
        synchronized(this) {
                mDirtyFlags = 0;
        }
    }

    public static FilterManagementTitleBinding inflate(View view, DataBindingComponent bindingComponent) {
        if (!"layout/filter_management_title_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FilterManagementTitleBinding(bindingComponent, view);
    }
    

}
