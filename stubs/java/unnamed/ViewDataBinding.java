// Stand-in for the data-binding runtime's ViewDataBinding: maps a bound layout's views to slots and runs pending bindings.
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class ViewDataBinding {
    /** The binding each bound root view belongs to. */
    private static final Map<View, ViewDataBinding> BOUND_ROOTS = new WeakHashMap<>();

    protected final DataBindingComponent mBindingComponent;
    private final View root;
    private boolean rebindPosted;

    /**
     * localFieldCount is ignored here, while the real class sizes its field observers by it.
     */
    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        this.mBindingComponent = bindingComponent;
        this.root = root;
    }

    public abstract boolean hasPendingBindings();

    protected abstract void executeBindings();

    static ViewDataBinding getBinding(View root) {
        return BOUND_ROOTS.get(root);
    }

    protected void setRootTag(View view) {
        // The real class keeps this binding in a view tag, not a weak map.
        BOUND_ROOTS.put(view, this);
    }

    /** Runs the pending bindings on the root's next UI turn, once however often it is asked. */
    protected void requestRebind() {
        if (rebindPosted) {
            return;
        }
        rebindPosted = true;
        root.post(() -> {
            rebindPosted = false;
            if (hasPendingBindings()) {
                executeBindings();
            }
        });
    }

    /**
     * Slot 0 is the root; every view whose id is in viewsWithIds fills that id's slot, the first
     * one found in tree order winning.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        bindings[0] = root;
        mapViews(root, bindings, viewsWithIds);
        return bindings;
    }

    private static void mapViews(View view, Object[] bindings, SparseIntArray viewsWithIds) {
        int index = viewsWithIds == null ? -1 : viewsWithIds.get(view.getId(), -1);
        if (index > 0 && index < bindings.length && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapViews(group.getChildAt(i), bindings, viewsWithIds);
            }
        }
    }

    /** Layouts included in a bound layout; none of the app's bound layouts include any. */
    public static class IncludedLayouts {
    }
}
