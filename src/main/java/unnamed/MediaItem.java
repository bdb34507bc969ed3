package unnamed;

import android.net.Uri;

/**
 * One photo or video of the gallery: its MediaStore (or shared) uri, file path and MediaStore
 * columns.
 */
public class MediaItem {
    public Uri uri;
    public String path;
    public String mimeType;
    /** Date taken, in ms. */
    public long date;
    /** Video length in ms, 0 for a photo. */
    public long duration;
    public double latitude;
    public double longitude;

    public boolean isVideo() {
        // A null MIME type counts as a photo.
        return mimeType != null && mimeType.startsWith("video/");
    }

    /** The editor takes photos and MP4 videos only. */
    public boolean isEditDisabled() {
        // The check ignores case, so .MP4 passes. A video with no path cannot be edited.
        return isVideo() && (path == null || !path.toLowerCase().endsWith(".mp4"));
    }

    /** The MIME type a share intent carries for this item. */
    public String getMediaType() {
        // Wildcard types let share targets accept any photo or video format.
        return isVideo() ? "video/*" : "image/*";
    }
}
