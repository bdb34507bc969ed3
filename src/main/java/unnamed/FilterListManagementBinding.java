/*
 * Binds the filter_list_management_view layout through a five-slot mapBindings array and hands out
 * typed view fields cast from it. The constructor marks the binding dirty and asks for a rebind.
 * executeBindings then clears the flag, as nothing else is bound. bind refuses a view whose tag is
 * not this layout's.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.linecorp.haiio.android.R;

/**
 * Binding for the management layout: the root frame, the item LinearLayout, the filter image and
 * text, and a new-mark image.
 */
public final class FilterListManagementBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView filterImage;
    public final LinearLayout itemLayout;
    public final ImageView newMarkImage;
    public final TextView filterText;
    public final FrameLayout rootFrame;
    private long mDirtyFlags = -1L;

    static {
        // Slot values here, not field order, decide the casts: filter_item_view goes to
        // itemLayout, filter_image_view to filterImage, filter_text_view to filterText and
        // filter_new_mark_image_view to newMarkImage.
        sViewsWithIds.put(R.id.filter_item_view, 1);
        sViewsWithIds.put(R.id.filter_image_view, 2);
        sViewsWithIds.put(R.id.filter_text_view, 3);
        sViewsWithIds.put(R.id.filter_new_mark_image_view, 4);
    }

    private FilterListManagementBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: slot 0 for the root frame plus the four ids above.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.filterImage = (ImageView) bindings[2];
        this.rootFrame = (FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.itemLayout = (LinearLayout) bindings[1];
        this.newMarkImage = (ImageView) bindings[4];
        this.filterText = (TextView) bindings[3];
        setRootTag(root);
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        // Nonzero means pending, which holds from construction, including the initial -1, until
        // executeBindings sets 0.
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

    public static FilterListManagementBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/filter_list_management_view_0".equals(view.getTag())) {
            return new FilterListManagementBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

}
