/*
 * Receives the finished edited bitmap from the exporter and hands it to a background save task
 * that reaches back to the owning EditController.
 */
package unnamed;

import android.graphics.Bitmap;

import com.linecorp.foodcam.android.gallery.galleryend.view.BitmapExporter;

final class EditedBitmapCallback implements BitmapExporter.Callback {
    final EditController owner;

    EditedBitmapCallback(EditController editController) {
        this.owner = editController;
    }

    @Override
    public final void onBitmapReady(Bitmap bitmap) {
        new BackgroundTaskRunner(new SaveEditedTask(this, bitmap)).execute();
    }
}
