/*
 * Binds the filter_management_filter_view layout, whose root is a RelativeLayout holding a filter
 * image, a favorite image and a name text. mapBindings fills four slots: the root in slot 0 and
 * the three ids in slots 1 to 3, cast to fields in the constructor. With no bound variables,
 * executeBindings only clears the dirty flag.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.linecorp.haiio.android.R;

public final class FilterManagementFilterBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView favoriteImage;
    public final ImageView filterImage;
    public final TextView filterNameText;
    public final RelativeLayout rootLayout;
    private long mDirtyFlags = -1L;

    static {
        // Unlike the list-item bindings, slot 1 here is the filter image, not an item layout; the
        // casts in the constructor follow these values.
        sViewsWithIds.put(R.id.filter_image_view, 1);
        sViewsWithIds.put(R.id.favorite_image_view, 2);
        sViewsWithIds.put(R.id.filter_name_text_view, 3);
    }

    private FilterManagementFilterBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.favoriteImage = (ImageView) bindings[2];
        this.filterImage = (ImageView) bindings[1];
        this.filterNameText = (TextView) bindings[3];
        this.rootLayout = (RelativeLayout) bindings[0];
        // The root is a RelativeLayout rather than a frame, and is exposed as rootLayout.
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

    public static FilterManagementFilterBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/filter_management_filter_view_0".equals(view.getTag())) {
            return new FilterManagementFilterBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

}
