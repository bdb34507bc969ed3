// Stand-in for the data-binding runtime's DataBindingUtil with its generated layout mapper: picks a layout's binding class by the root's "layout/<name>_0" tag.
package unnamed;

import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DataBindingUtil {
    /** Bound layout name and its binding class, as the data-binding compiler pairs them. */
    private static final String[][] LAYOUTS = {
            {"filter_list_view", "FilterListBinding"},
            {"filter_list_dividing_live_view", "FilterListDividingBinding"},
            {"filter_list_favorite_item_view", "FilterListFavoriteItemBinding"},
            {"filter_list_info_view", "FilterListInfoBinding"},
            {"filter_list_management_view", "FilterListManagementBinding"},
            {"filter_management_dividing_line_view", "FilterManagementDividingLineBinding"},
            {"filter_management_favorite_view", "FilterManagementFavoriteBinding"},
            {"filter_management_favorite_title_view", "FilterManagementFavoriteTitleBinding"},
            {"filter_management_filter_view", "FilterManagementFilterBinding"},
            {"filter_management_fragment", "FilterManagementFragmentBinding"},
            {"filter_management_title_view", "FilterManagementTitleBinding"},
            {"gallery_end_video_edit_progress_layout", "GalleryEndProgressBinding"},
    };

    /**
     * Returns the root's binding, making it on the first call. A root without a layout tag
     * throws; a layout that has no binding class gives null.
     */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T bind(View root) {
        ViewDataBinding existing = ViewDataBinding.getBinding(root);
        if (existing != null) {
            return (T) existing;
        }
        Object tag = root.getTag();
        if (!(tag instanceof String) || !((String) tag).startsWith("layout/") || !((String) tag).endsWith("_0")) {
            throw new IllegalArgumentException("View is not a binding layout");
        }
        String layout = ((String) tag).substring("layout/".length(), ((String) tag).length() - 2);
        for (String[] entry : LAYOUTS) {
            if (entry[0].equals(layout)) {
                return (T) create(entry[1], root);
            }
        }
        // A tag whose layout is missing from the table gives null here. The data-binding runtime
        // throws IllegalArgumentException for a tag its mapper doesn't know.
        return null;
    }

    /** The generated classes name their factory bind or, for two layouts, inflate. */
    private static ViewDataBinding create(String className, View root) {
        try {
            Class<?> type = Class.forName(DataBindingUtil.class.getPackage().getName() + "." + className);
            Method factory;
            try {
                factory = type.getMethod("bind", View.class, DataBindingComponent.class);
            } catch (NoSuchMethodException e) {
                factory = type.getMethod("inflate", View.class, DataBindingComponent.class);
            }
            return (ViewDataBinding) factory.invoke(null, root, null);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No binding class " + className, e);
        }
    }
}
