/*
 * A singleton keeps the last loadMedia arguments so that reload can repeat them. Each load runs as
 * a BackgroundTaskRunner task that queries the image table and, unless imagesOnly is set, the
 * video table into one list, then sorts it by date taken. On success it stores the list in
 * ImageRepository, emits it on GalleryEvents.imagesChanged and runs the callback. On failure it
 * changes nothing.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.linecorp.foodcam.android.FoodApplication;
import com.linecorp.foodcam.android.utils.CallbackRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Loads the MediaStore photos and videos, newest first, into ImageRepository off the main thread
 * and then fires GalleryEvents.imagesChanged on it.
 */
public final class GalleryMediaLoader {
    private static final GalleryMediaLoader INSTANCE = new GalleryMediaLoader();

    private String bucketId;
    private Callback onLoaded;
    private boolean imagesOnly;

    public static GalleryMediaLoader getInstance() {
        return INSTANCE;
    }

    /**
     * bucketId: one album, or null for all; onLoaded: run on the main thread after the load, may
     * be null; imagesOnly: leave the videos out.
     */
    public void loadMedia(String bucketId, Callback onLoaded, boolean imagesOnly) {
        // Each call overwrites these fields, so the last call wins and reload repeats it.
        this.bucketId = bucketId;
        this.onLoaded = onLoaded;
        this.imagesOnly = imagesOnly;
        reload();
    }

    /** Loads again with the last arguments. */
    public void reload() {
        // Copied into locals, so a loadMedia call during this run cannot change what this run
        // queries or whom it calls back.
        final String bucket = bucketId;
        final Callback callback = onLoaded;
        final boolean photosOnly = imagesOnly;
        new BackgroundTaskRunner(new BackgroundTask() {
            // Each run fills its own list, so overlapping loads never mix their items.
            private final List<MediaItem> loaded = new ArrayList<>();

            @Override
            public boolean process() throws Exception {
                ContentResolver resolver = FoodApplication.getContext().getContentResolver();
                query(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, bucket, false, loaded);
                if (!photosOnly) {
                    query(resolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, bucket, true, loaded);
                }
                Collections.sort(loaded, new Comparator<MediaItem>() {
                    @Override
                    public int compare(MediaItem a, MediaItem b) {
                        // The swapped arguments sort in descending order: a date of 2000 comes
                        // before 1000. Long.compare avoids the overflow that subtracting could
                        // cause.
                        return Long.compare(b.date, a.date);
                    }
                });
                return true;
            }

            @Override
            public void onComplete(boolean success, Exception error) {
                // On failure the repository and subscribers keep the previous list.
                if (!success) {
                    return;
                }
                ImageRepository.setImages(loaded);
                GalleryEvents.getInstance().imagesChanged.onNext(loaded);
                if (callback != null) {
                    CallbackRunner.run(callback);
                }
            }
        }).execute();
    }

    @SuppressWarnings("deprecation")
    static void query(ContentResolver resolver, Uri table, String bucket, boolean video, List<MediaItem> out) {
        // The column order fixes the indices read below: 0 id, 1 path, 2 MIME type, 3 date taken,
        // 4 latitude, 5 longitude and, only for video, 6 duration.
        String[] columns = video
                ? new String[] {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE,
                        MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.LATITUDE, MediaStore.Video.Media.LONGITUDE,
                        MediaStore.Video.Media.DURATION}
                : new String[] {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE,
                        MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.LATITUDE, MediaStore.Images.Media.LONGITUDE};
        // Null selection and arguments mean no filter, so every row of the table is read.
        String selection = bucket == null ? null : MediaStore.Images.Media.BUCKET_ID + " = ?";
        String[] args = bucket == null ? null : new String[] {bucket};
        Cursor cursor = resolver.query(table, columns, selection, args, null);
        // The resolver can return null; the list then gains nothing from this table.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                MediaItem item = new MediaItem();
                // Builds the content URI from the table URI with the row's _id appended.
                item.uri = ContentUris.withAppendedId(table, cursor.getLong(0));
                item.path = cursor.getString(1);
                item.mimeType = cursor.getString(2);
                item.date = cursor.getLong(3);
                item.latitude = cursor.getDouble(4);
                item.longitude = cursor.getDouble(5);
                // Photos get 0 because their projection has no seventh column.
                item.duration = video ? cursor.getLong(6) : 0;
                out.add(item);
            }
        } finally {
            // The finally block closes the cursor even when reading a row throws.
            cursor.close();
        }
    }
}
