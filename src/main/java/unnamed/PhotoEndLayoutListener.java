/*
 * Picks the center photo height from the model's share and edit flags each time either flag
 * changes. Each callback reads those flags through the fragment it was given, resolves the
 * PreviewType, sets the height and calls requestLayout, because changing LayoutParams alone does
 * not trigger a new measure pass. For all three preview types the height is MATCH_PARENT outside
 * both modes and four thirds of the screen width inside either one. A type outside the three
 * leaves the height as it was.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.linecorp.foodcam.android.camera.model.PreviewType;
import com.linecorp.haiio.android.R;

/**
 * Resizes the center photo when share mode or edit mode changes. Both callbacks apply the same
 * rule.
 */
final class PhotoEndLayoutListener extends EditListenerAdapter {
    /**
     * Held so that each callback can reach the fragment's view and its photoModel.
     */
    final PhotoEndFragment fragment;

    PhotoEndLayoutListener(PhotoEndFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onShareModeChanged() {
        // The fragment registers this listener in onActivityCreated, once its view exists; with no
        // view, getView returns null and the lookup below throws.
        View view = fragment.getView();
        View centerPhotoView = view.findViewById(R.id.photoend_center_photo_layout);
        View bottomMainView = view.findViewById(R.id.photoend_bottom_main_layout);
        View bottomEditView = view.findViewById(R.id.photoend_bottom_edit_layout);
        View bottomShareView = view.findViewById(R.id.photoend_bottom_share_layout);
        // resolveType is called again on each callback rather than cached.
        PreviewType type = PreviewType.resolveType();
        // outside share and edit mode the center photo fills the screen
        if (!fragment.photoModel.isShareMode() && !fragment.photoModel.isEditing()) {
            if (type == PreviewType.TYPE_A) {
                centerPhotoView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                centerPhotoView.requestLayout();
            } else if (type == PreviewType.TYPE_B) {

                centerPhotoView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                centerPhotoView.requestLayout();
            } else if (type == PreviewType.TYPE_C) {

                centerPhotoView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                centerPhotoView.requestLayout();
            }
        } else {
            // Either mode shrinks the photo to a 4:3 area; a 1080 px wide screen gives a height of
            // 1080 * 4 / 3 = 1440 px, leaving the rest of the screen to the bottom panels.
            if (type == PreviewType.TYPE_A) {
                int centerHeight = DeviceInfo.getScreenWidth() * 4 / 3;

                centerPhotoView.getLayoutParams().height = centerHeight;
                centerPhotoView.requestLayout();
            } else if (type == PreviewType.TYPE_B) {
                int windowWidth = DeviceInfo.getScreenWidth();

                // Integer division truncates: 1081 * 4 / 3 = 1441.
                int centerHeight = windowWidth * 4 / 3;
                centerPhotoView.getLayoutParams().height = centerHeight;
                centerPhotoView.requestLayout();

            } else if (type == PreviewType.TYPE_C) {

                int windowWidth = DeviceInfo.getScreenWidth();

                int centerHeight = windowWidth * 4 / 3;

                centerPhotoView.getLayoutParams().height = centerHeight;
                centerPhotoView.requestLayout();

            }
        }
    }

    @Override
    public final void onEditStateChanged() {
        // Same rule as onShareModeChanged. Both callbacks must stay in step if the layout rule
        // changes.
        View view = fragment.getView();
        View centerPhotoView = view.findViewById(R.id.photoend_center_photo_layout);
        View bottomMainView = view.findViewById(R.id.photoend_bottom_main_layout);
        View bottomEditView = view.findViewById(R.id.photoend_bottom_edit_layout);
        View bottomShareView = view.findViewById(R.id.photoend_bottom_share_layout);
        // Both flags are read fresh on each call, so after any change either callback yields the
        // same height.
        PreviewType type = PreviewType.resolveType();
        // outside share and edit mode the center photo fills the screen
        if (!fragment.photoModel.isShareMode() && !fragment.photoModel.isEditing()) {
            if (type == PreviewType.TYPE_A) {
                centerPhotoView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                centerPhotoView.requestLayout();
            } else if (type == PreviewType.TYPE_B) {

                centerPhotoView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                centerPhotoView.requestLayout();
            } else if (type == PreviewType.TYPE_C) {

                centerPhotoView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                centerPhotoView.requestLayout();
            }
        } else {
            // Same 4:3 height as in onShareModeChanged; a 720 px wide screen gives 960 px.
            if (type == PreviewType.TYPE_A) {
                int centerHeight = DeviceInfo.getScreenWidth() * 4 / 3;

                centerPhotoView.getLayoutParams().height = centerHeight;
                centerPhotoView.requestLayout();
            } else if (type == PreviewType.TYPE_B) {
                int windowWidth = DeviceInfo.getScreenWidth();
                int centerHeight = windowWidth * 4 / 3;
                centerPhotoView.getLayoutParams().height = centerHeight;
                centerPhotoView.requestLayout();
            } else if (type == PreviewType.TYPE_C) {
                int windowWidth = DeviceInfo.getScreenWidth();
                int centerHeight = windowWidth * 4 / 3;

                centerPhotoView.getLayoutParams().height = centerHeight;
                centerPhotoView.requestLayout();
            }
        }
    }

}
