/*
 * Binds a progress layout whose LinearLayout root holds a RingProgressBar, exposing both views as
 * fields. With no data variables, the only binding work is clearing the dirty flag that the
 * constructor sets to mark one initial pass. inflate refuses any root view whose tag is not the
 * expected layout tag, throwing a RuntimeException that includes the tag it found.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.linecorp.foodcam.android.camera.widget.RingProgressBar;
import com.linecorp.haiio.android.R;

public final class GalleryEndProgressBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * R.id.progress_bar goes to slot 1 of the mapped views; the root fills slot 0.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.progress_bar, 1);
    }
    public final RingProgressBar progressBar;
    public final LinearLayout progressContainer;

    private long mDirtyFlags = -1L;


    private GalleryEndProgressBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.progressContainer = ((LinearLayout) bindings[0]);
        this.progressContainer.setTag(null);
        this.progressBar = ((RingProgressBar) bindings[1]);
        setRootTag(root);
        // Setting one dirty bit before requestRebind makes hasPendingBindings report true until
        // executeBindings runs.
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

    public static GalleryEndProgressBinding inflate(View view, DataBindingComponent bindingComponent) {
        if (!"layout/gallery_end_video_edit_progress_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new GalleryEndProgressBinding(bindingComponent, view);
    }
    

}
