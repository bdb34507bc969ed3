/*
 * Decodes a uri, file or URL on a two-thread pool at the asked size, keeps results in a shared
 * in-memory LRU cache and, by cache strategy, on disk under the app's cache folder, then hands
 * them to the listener and target. A view's load is shown only if the listener does not handle it,
 * the request is still that view's latest and the fragment is added.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import com.linecorp.foodcam.android.camera.utils.ExifUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Part of the image-loader stand-in (see ImageLoader).
 * One image load: a uri, file path or URL decoded off the UI thread (a video gives its first
 * frame) at the requested size, then handed to the listener and the target.
 */
public final class ImageRequest {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** The latest request of each view, so a slower earlier load never overwrites a later one. */
    private static final Map<ImageView, ImageRequest> VIEW_REQUESTS = new WeakHashMap<>();
    private static final LruCache<String, Bitmap> MEMORY_CACHE =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8 / 1024)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount() / 1024;
                }
            };

    private final ImageRequestManager manager;
    private final boolean asBitmap;
    private Object model;
    private ImageOptions options = new ImageOptions();
    private LoadListener listener;

    ImageRequest(ImageRequestManager manager, boolean asBitmap) {
        this.manager = manager;
        this.asBitmap = asBitmap;
    }

    /** A Uri, a File, a file path or a uri/URL string. */
    public ImageRequest load(Object model) {
        this.model = model;
        return this;
    }

    public ImageRequest apply(ImageOptions options) {
        this.options = options;
        return this;
    }

    public ImageRequest listener(LoadListener listener) {
        this.listener = listener;
        return this;
    }

    /** Loads at the given size; the future's get() gives the Bitmap or throws the load error. */
    public Future<Bitmap> submit(int width, int height) {
        CompletableFuture<Bitmap> future = new CompletableFuture<>();
        start(width, height, new LoadTarget() {
            @Override
            public void onResourceReady(Object resource) {
                future.complete(resource instanceof BitmapDrawable ? ((BitmapDrawable) resource).getBitmap() : (Bitmap) resource);
            }

            @Override
            public void onLoadFailed(LoadException error) {
                future.completeExceptionally(error);
            }
        }, null);
        return future;
    }

    /** Loads at the view's size (the screen's before layout) and shows the result in it. */
    public void into(final ImageView view) {
        VIEW_REQUESTS.put(view, this);
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        // Before layout the size is the screen's; Glide's into(ImageView) instead waits for the
        // view to be measured before it starts the load.
        int width = view.getWidth() > 0 ? view.getWidth() : metrics.widthPixels;
        int height = view.getHeight() > 0 ? view.getHeight() : metrics.heightPixels;
        start(width, height, new LoadTarget() {
            @Override
            public void onResourceReady(Object resource) {
                if (resource instanceof Drawable) {
                    view.setImageDrawable((Drawable) resource);
                } else {
                    view.setImageBitmap((Bitmap) resource);
                }
            }

            @Override
            public void onLoadFailed(LoadException error) {
                view.setImageDrawable(null);
            }
        }, view);
    }

    /**
     * Decodes on a worker. A UI target hears the result on the UI thread after the listener, and
     * only while the request is still its view's latest and the fragment is added; any other
     * target hears it on the worker.
     */
    private void start(int width, int height, final LoadTarget target, final ImageView view) {
        final int w = options.overrideWidth > 0 ? options.overrideWidth : width;
        final int h = options.overrideHeight > 0 ? options.overrideHeight : height;
        EXECUTOR.execute(() -> {
            Object resource = null;
            LoadException error = null;
            LoadDataSource[] source = new LoadDataSource[1];
            try {
                Bitmap bitmap = fetch(w, h, source);
                resource = asBitmap ? bitmap : new BitmapDrawable(manager.context.getResources(), bitmap);
            } catch (LoadException e) {
                error = e;
            } catch (Exception e) {
                error = new LoadException("Failed to load " + model, e);
            }
            if (view == null) {
                deliver(target, resource, error);
            }
            final Object result = resource;
            final LoadException failure = error;
            MAIN.post(() -> {
                boolean handled = listener != null && (failure == null
                        ? listener.onLoaded(result, model, target, source[0], true)
                        : listener.onFailed(failure));
                if (view != null && !handled && VIEW_REQUESTS.get(view) == this && manager.isActive()) {
                    deliver(target, result, failure);
                }
            });
        });
    }

    private static void deliver(LoadTarget target, Object resource, LoadException error) {
        if (error == null) {
            target.onResourceReady(resource);
        } else {
            target.onLoadFailed(error);
        }
    }

    private Bitmap fetch(int width, int height, LoadDataSource[] source) throws IOException, LoadException {
        String key = model + "@" + width + "x" + height + ":" + options.downsample;
        if (!options.skipMemoryCache) {
            Bitmap cached = MEMORY_CACHE.get(key);
            if (cached != null) {
                source[0] = LoadDataSource.MEMORY_CACHE;
                return cached;
            }
        }
        File cacheDir = new File(manager.context.getCacheDir(), "images");
        File resultFile = new File(cacheDir, Integer.toHexString(key.hashCode()));
        Bitmap bitmap = null;
        if (options.cacheStrategy == CacheStrategy.PREVIEW && resultFile.exists()) {
            bitmap = BitmapFactory.decodeFile(resultFile.getPath(), mutable());
            source[0] = LoadDataSource.DISK_CACHE;
        }
        if (bitmap == null) {
            bitmap = decode(uriOf(model), width, height, cacheDir, source);
            if (options.cacheStrategy == CacheStrategy.PREVIEW) {
                write(resultFile, bitmap);
            }
        }
        if (!options.skipMemoryCache) {
            MEMORY_CACHE.put(key, bitmap);
        }
        return bitmap;
    }

    private static Uri uriOf(Object model) {
        if (model instanceof Uri) {
            return (Uri) model;
        }
        if (model instanceof File) {
            return Uri.fromFile((File) model);
        }
        String text = String.valueOf(model);
        return text.contains(":") ? Uri.parse(text) : Uri.fromFile(new File(text));
    }

    private Bitmap decode(Uri uri, int width, int height, File cacheDir, LoadDataSource[] source) throws IOException, LoadException {
        Context context = manager.context;
        String scheme = uri.getScheme();
        boolean remote = "http".equals(scheme) || "https".equals(scheme);
        String type = ContentResolver.SCHEME_CONTENT.equals(scheme) ? context.getContentResolver().getType(uri)
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()).toLowerCase());
        source[0] = remote ? LoadDataSource.REMOTE : LoadDataSource.LOCAL;
        if (!remote && type != null && type.startsWith("video/")) {
            return fit(videoFrame(context, uri), 0, width, height);
        }
        byte[] data;
        File sourceFile = new File(cacheDir, "src-" + Integer.toHexString(uri.toString().hashCode()));
        if (remote && options.cacheStrategy == CacheStrategy.DEFAULT && sourceFile.exists()) {
            data = Files.readAllBytes(sourceFile.toPath());
            source[0] = LoadDataSource.DISK_CACHE;
        } else if (remote) {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            try (InputStream in = connection.getInputStream()) {
                data = readAll(in);
            } finally {
                connection.disconnect();
            }
            if (options.cacheStrategy == CacheStrategy.DEFAULT) {
                cacheDir.mkdirs();
                Files.write(sourceFile.toPath(), data);
            }
        } else {
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                if (in == null) {
                    throw new IOException("No stream for " + uri);
                }
                data = readAll(in);
            }
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new LoadException("Not an image: " + uri, null);
        }
        int rotation = rotationOf(data);
        int sourceWidth = rotation % 180 == 0 ? bounds.outWidth : bounds.outHeight;
        int sourceHeight = rotation % 180 == 0 ? bounds.outHeight : bounds.outWidth;
        // Halving stops before either side would drop under the requested size.
        BitmapFactory.Options decode = mutable();
        while (sourceWidth / (decode.inSampleSize * 2) >= width && sourceHeight / (decode.inSampleSize * 2) >= height) {
            decode.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decode);
        if (bitmap == null) {
            throw new LoadException("Cannot decode " + uri, null);
        }
        return fit(bitmap, rotation, width, height);
    }

    private static int rotationOf(byte[] data) {
        return ExifUtils.readExif(data).getOrientation();
    }

    private static Bitmap videoFrame(Context context, Uri uri) throws IOException, LoadException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame == null) {
                throw new LoadException("No video frame in " + uri, null);
            }
            return frame;
        } catch (IllegalArgumentException e) {
            throw new LoadException("Cannot read video " + uri, e);
        } finally {
            retriever.release();
        }
    }

    /** Turns the image upright and, for CENTER_INSIDE, scales it down to fit the size. */
    private Bitmap fit(Bitmap bitmap, int rotation, int width, int height) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        int w = rotation % 180 == 0 ? bitmap.getWidth() : bitmap.getHeight();
        int h = rotation % 180 == 0 ? bitmap.getHeight() : bitmap.getWidth();
        float scale = Math.min((float) width / w, (float) height / h);
        if (options.downsample == DownsampleStrategy.CENTER_INSIDE && scale < 1f) {
            matrix.postScale(scale, scale);
        }
        Bitmap result = matrix.isIdentity() ? bitmap
                : Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // Callers draw on the result, so it must be mutable.
        return result.isMutable() ? result : result.copy(Bitmap.Config.ARGB_8888, true);
    }

    private static BitmapFactory.Options mutable() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        options.inSampleSize = 1;
        return options;
    }

    private static void write(File file, Bitmap bitmap) throws IOException {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(bitmap.hasAlpha() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[16384];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
