/*
 * Binds the filter_list_view layout. mapBindings fills a five-slot array where slot 0 is the root
 * frame and slots 1 to 4 come from the id table, and the typed view fields are cast from those
 * slots. No variables are bound, so executeBindings only clears the dirty flag that the
 * constructor set.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.linecorp.haiio.android.R;

public final class FilterListBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView filterImage;
    public final LinearLayout itemLayout;
    public final ImageView newMarkImage;
    public final TextView filterText;
    public final FrameLayout rootFrame;
    private long mDirtyFlags = -1L;

    static {
        // Each id's value is its slot in the bindings array, matching the casts in the
        // constructor; the slot count of 5 passed to mapBindings must cover the highest value.
        sViewsWithIds.put(R.id.filter_item_view, 1);
        sViewsWithIds.put(R.id.filter_image_view, 2);
        sViewsWithIds.put(R.id.filter_text_view, 3);
        sViewsWithIds.put(R.id.filter_new_mark_image_view, 4);
    }

    private FilterListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.filterImage = (ImageView) bindings[2];
        this.rootFrame = (FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.itemLayout = (LinearLayout) bindings[1];
        this.newMarkImage = (ImageView) bindings[4];
        this.filterText = (TextView) bindings[3];
        setRootTag(root);
        synchronized (this) {
            // Marks the binding dirty, so hasPendingBindings reports true until executeBindings
            // runs.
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

    public static FilterListBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view whose tag is null or names another layout makes bind throw, with the tag in the
        // message.
        if ("layout/filter_list_view_0".equals(view.getTag())) {
            return new FilterListBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

}
