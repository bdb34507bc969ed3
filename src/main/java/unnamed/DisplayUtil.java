/*
 * Converts dp to pixels with the system display density, and builds a matrix that scales a bitmap
 * to cover a rectangle and centres it there.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;

/** Density conversion and image fitting. */
public final class DisplayUtil {
    private DisplayUtil() {
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** Scales and centres the bitmap so that it covers the bounds, cropping what overflows. */
    public static void setCenterCropMatrix(Matrix matrix, Bitmap bitmap, Rect bounds) {
        matrix.reset();
        // A missing or zero-sized bitmap leaves the reset identity matrix, which also avoids
        // dividing by zero below.
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return;
        }
        // The larger ratio makes both sides cover the bounds. For example, a 100x50 bitmap in
        // 200x200 bounds gives ratios 2 and 4, so it scales by 4 to 400x200. It is then shifted
        // left by (200-400)/2 = -100.
        float scale = Math.max(bounds.width() / (float) bitmap.getWidth(), bounds.height() / (float) bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate(bounds.left + (bounds.width() - bitmap.getWidth() * scale) / 2f,
                bounds.top + (bounds.height() - bitmap.getHeight() * scale) / 2f);
    }
}
