/*
 * Binds the filter_management_favorite_title_view layout, a root frame with one text view exposed
 * as titleText. mapBindings fills two slots, the root in slot 0 and the textview id in slot 1.
 * Nothing is bound to variables, so executeBindings only resets the dirty flag the constructor set
 * to 1.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.linecorp.haiio.android.R;

public final class FilterManagementFavoriteTitleBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TextView titleText;
    private final FrameLayout rootFrame;
    private long mDirtyFlags = -1L;

    static {
        // The textview id maps to slot 1, which the constructor reads as titleText.
        sViewsWithIds.put(R.id.textview, 1);
    }

    private FilterManagementFavoriteTitleBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootFrame = (FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.titleText = (TextView) bindings[1];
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

    public static FilterManagementFavoriteTitleBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws for any other tag, so a mismatched view fails here rather than at a cast.
        if ("layout/filter_management_favorite_title_view_0".equals(view.getTag())) {
            return new FilterManagementFavoriteTitleBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

}
