package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.linecorp.foodcam.android.FoodApplication;
import com.linecorp.foodcam.android.utils.FileUtils;
import com.linecorp.haiio.android.R;

import java.io.File;
import java.io.FileOutputStream;

/** Writes bitmaps to image files and reads image sizes from them. */
public final class ImageSaver {
    private static final Logger LOG = LoggerFactory.CAPTURE;

    private ImageSaver() {
    }

    /** Compresses the bitmap into the file (its folder is made first); false when that fails. */
    public static boolean save(Bitmap bitmap, Bitmap.CompressFormat format, int quality, String path) {
        FileOutputStream out = null;
        try {
            File parent = new File(path).getParentFile();
            if (parent != null) {
                // The mkdirs result is ignored; a folder that cannot be made shows up as the open
                // below failing.
                parent.mkdirs();
            }
            out = new FileOutputStream(path);
            // compress can return false without throwing, and that false is returned after the
            // flush.
            boolean ok = bitmap.compress(format, quality, out);
            out.flush();
            return ok;
        } catch (Exception e) {
            // Any failure, including the open, ends here and gives false.
            LOG.error("save failed: " + path, e);
            return false;
        } finally {
            // The stream is closed on every path, including when the open itself failed and it is
            // still null.
            FileUtils.closeQuietly(out);
        }
    }

    /** {width, height} of the image file, without decoding its pixels. */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are read, so decodeFile returns no bitmap. A file it cannot read leaves
        // -1 for both sizes.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /** The watermark (when the setting is on) at the bottom right, a quarter of the width wide. */
    public static void drawOverlay(Canvas canvas) {
        if (!SettingsManager.getInstance().isWaterMark()) {
            return;
        }
        Bitmap mark = BitmapFactory.decodeResource(FoodApplication.getContext().getResources(), R.drawable.watermark_img_01);
        int width = canvas.getWidth() / 4;
        // The height keeps the mark's aspect ratio: a 1080 px canvas and a 400 by 100 mark give
        // 270 by 67.
        int height = width * mark.getHeight() / mark.getWidth();
        // The margin is 1/40 of the width, which is 27 px on a 1080 px canvas.
        int margin = canvas.getWidth() / 40;
        // A null source rect draws the whole mark, scaled into the destination rect.
        canvas.drawBitmap(mark, null, new Rect(canvas.getWidth() - margin - width, canvas.getHeight() - margin - height, canvas.getWidth() - margin, canvas.getHeight() - margin), null);
    }
}
