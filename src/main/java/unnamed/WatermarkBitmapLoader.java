package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.linecorp.foodcam.android.FoodApplication;
import com.linecorp.foodcam.android.camera.record.model.WatermarkType;

/** Decodes a watermark's sprite sheet from its drawable, unscaled. */
public final class WatermarkBitmapLoader {

    private WatermarkBitmapLoader() {
    }

    /** Null for NONE, which has no sheet. */
    public static Bitmap load(WatermarkType type) {
        if (type == WatermarkType.NONE) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Keeps the pixel size as stored instead of scaling it to the screen density.
        options.inScaled = false;
        // BitmapFactory returns null when the resource cannot be decoded.
        return BitmapFactory.decodeResource(FoodApplication.getContext().getResources(), type.getResourceId(), options);
    }
}
