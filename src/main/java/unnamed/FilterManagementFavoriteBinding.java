/*
 * Binds the filter_management_favorite_view layout: a root frame holding left and right slide
 * layouts, a main layout with filter image, favorite image and name text, and top and bottom
 * lines. mapBindings fills nine slots, slot 0 the root and slots 1 to 8 from the id table, and the
 * constructor casts each to its field. With no variables bound, executeBindings only clears the
 * dirty flag, and bind accepts only a view tagged with this layout.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.linecorp.haiio.android.R;

public final class FilterManagementFavoriteBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final View bottomLine;
    public final ImageView favoriteImage;
    public final ImageView filterImage;
    public final TextView filterNameText;
    public final RelativeLayout mainLayout;
    public final RelativeLayout slideLeftLayout;
    public final RelativeLayout slideRightLayout;
    public final View topLine;
    private final FrameLayout rootFrame;
    private long mDirtyFlags = -1L;

    static {
        // Each value is the array slot for that id. For example, slide_right_layout maps to 2,
        // which the constructor casts to slideRightLayout. bottom_line maps to 8, the highest, so
        // mapBindings needs 9 slots.
        sViewsWithIds.put(R.id.slide_left_layout, 1);
        sViewsWithIds.put(R.id.slide_right_layout, 2);
        sViewsWithIds.put(R.id.main_layout, 3);
        sViewsWithIds.put(R.id.filter_image_view, 4);
        sViewsWithIds.put(R.id.favorite_image_view, 5);
        sViewsWithIds.put(R.id.filter_name_text_view, 6);
        sViewsWithIds.put(R.id.top_line, 7);
        sViewsWithIds.put(R.id.bottom_line, 8);
    }

    private FilterManagementFavoriteBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        // topLine and bottomLine are cast to plain View, so any view type in the layout is
        // accepted for them.
        this.bottomLine = (View) bindings[8];
        this.favoriteImage = (ImageView) bindings[5];
        this.filterImage = (ImageView) bindings[4];
        this.filterNameText = (TextView) bindings[6];
        this.mainLayout = (RelativeLayout) bindings[3];
        this.rootFrame = (FrameLayout) bindings[0];
        // The root frame is private; callers reach the other eight views through the public
        // fields.
        this.rootFrame.setTag(null);
        this.slideLeftLayout = (RelativeLayout) bindings[1];
        this.slideRightLayout = (RelativeLayout) bindings[2];
        this.topLine = (View) bindings[7];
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

    public static FilterManagementFavoriteBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/filter_management_favorite_view_0".equals(view.getTag())) {
            return new FilterManagementFavoriteBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

}
