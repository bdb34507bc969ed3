/*
 * Takes the filtered Bitmap from the GL renderer after a capture and finishes the shot. It
 * restarts the preview and resets focus first, then hands the original and filtered Bitmaps to
 * CameraSession to save, and finally sets the shot state back to NONE.
 */
package unnamed;

import android.graphics.Bitmap;

import com.linecorp.foodcam.android.camera.model.CameraModel;
import com.linecorp.foodcam.android.camera.view.GLSurfaceRenderer;

final class FilterResultCallback implements GLSurfaceRenderer.FilterCallback {

    final CameraSession presenter;
    final Bitmap originalBitmap;

    FilterResultCallback(CameraSession presenter, Bitmap originalBitmap) {
        this.presenter = presenter;
        this.originalBitmap = originalBitmap;
    }

    @Override
    public final void onFilterApplied(Bitmap filteredBitmap) {
        presenter.cameraModel.profiler.logElapsed("takePicture:applyFilter finish");
        presenter.startPreview();
        presenter.cameraController.resetFocus();
        CameraSession.saveTakenBitmap(presenter, originalBitmap, filteredBitmap);
        presenter.cameraModel.shotState = CameraModel.ShotState.NONE;
    }
}
