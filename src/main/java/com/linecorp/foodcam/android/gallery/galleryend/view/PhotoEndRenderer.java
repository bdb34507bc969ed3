/*
 * Implements a GLSurfaceView renderer whose inputs are handed over from other threads under the
 * object lock. setFilter and setImage store the filter type, the bitmap and a one-shot callback,
 * then request a render. onDrawFrame, on the GL thread, uploads a changed bitmap into a texture,
 * swaps the EditChain when the filter type has changed, runs the passes into an offscreen texture
 * and draws the result fitted and centred in the view. The callback is then posted to the main
 * thread once. queue lets other code run tasks on the same GL thread.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.linecorp.foodcam.android.FoodApplication;
import com.linecorp.foodcam.android.camera.model.FoodFilters;
import com.linecorp.foodcam.android.filter.engine.gpuimage.ImageFilter;
import com.linecorp.foodcam.android.filter.engine.oasis.filter.BlurFilterGroup;
import com.linecorp.foodcam.android.filter.engine.oasis.filter.FilterOasisGroup;
import com.linecorp.foodcam.android.filter.engine.oasis.filter.IntensityFilterGroup;
import com.linecorp.foodcam.android.filter.engine.oasis.filter.SelectiveFocusFilterGroup;
import com.linecorp.foodcam.android.filter.engine.oasis.filter.ViewportFilterGroup;
import com.linecorp.foodcam.android.filter.engine.oasis.filter.food.FilterOasisLUTRaw;
import com.linecorp.foodcam.android.infra.model.FilterDefaults;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import unnamed.MainThreadRunner;
import unnamed.BlurType;
import unnamed.EditModel;
import unnamed.FrameBufferObject;
import unnamed.TextureRotationUtil;

/**
 * Draws the photo being edited on the edit view's GL surface through the edit's filter (with its
 * strength), lux and blur, fitted into the view. Also runs BitmapExporter's off-screen renders on
 * the same GL thread.
 */
public final class PhotoEndRenderer implements GLSurfaceView.Renderer {
    /** The photo given to setImage has been drawn once. */
    public interface RenderCallback {
        /**
         * Delivered on the main thread through MainThreadRunner after a frame has been drawn. A
         * second setImage before that frame replaces the callback, so the first one is never
         * called.
         */
        void onComplete();
    }

    private final GLSurfaceView view;
    /** The edit whose settings the photo is drawn with (set by the edit layout). */
    public EditModel model;
    private Bitmap image;
    /**
     * Set by setImage and by a new surface; it tells the next frame to upload image again, because
     * a recreated GL context loses its textures.
     */
    private boolean imageChanged;
    private RenderCallback callback;
    private Context context = FoodApplication.getContext();
    private FoodFilters.FilterType filterType = FilterDefaults.defaultFilter;
    private EditChain chain;
    /**
     * GL id of the uploaded photo, or 0 when there is none; the renderer deletes it before each
     * re-upload.
     */
    private int texture;
    private int viewWidth;
    private int viewHeight;

    public PhotoEndRenderer(GLSurfaceView view) {
        this.view = view;
    }

    public synchronized void setFilter(Context context, FoodFilters.FilterType type) {
        this.context = context;
        this.filterType = type;
        this.view.requestRender();
    }

    public void resetImage() {
        // With no image, the next frame only clears the screen and replaces the old texture; any
        // callback still pending is dropped.
        setImage(null, null);
    }

    public synchronized void setImage(Bitmap bitmap, RenderCallback callback) {
        this.image = bitmap;
        this.imageChanged = true;
        this.callback = callback;
        this.view.requestRender();
    }

    public void render(Bitmap bitmap, RenderCallback callback) {
        setImage(bitmap, callback);
    }

    /** Runs on the GL thread. */
    void queue(Runnable task) {
        this.view.queueEvent(task);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        synchronized (this) {
            // After the context is recreated, the old chain's GL objects are gone, so the chain is
            // dropped without destroy and rebuilt on the next frame; the texture id is forgotten
            // for the same reason and the image is uploaded again.
            this.chain = null;
            this.texture = 0;
            this.imageChanged = true;
        }
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        Bitmap bitmap;
        RenderCallback done;
        // The texture upload, the chain swap and the take-and-clear of the callback happen under
        // the lock, so each callback fires once; the drawing after the block runs without holding
        // the lock.
        synchronized (this) {
            if (this.imageChanged) {
                this.texture = loadTexture(this.image, this.texture);
                this.imageChanged = false;
            }
            bitmap = this.image;
            done = this.callback;
            this.callback = null;
            this.chain = EditChain.forFilter(this.chain, this.context, this.filterType);
        }
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (bitmap != null) {
            int id = this.chain.draw(this.texture, bitmap.getWidth(), bitmap.getHeight(), this.model);
            // Fit-centre: the smaller of the two ratios keeps the whole photo visible. For
            // example, a 1080x720 view and a 4000x3000 photo give min(0.27, 0.24) = 0.24, a
            // 960x720 rectangle at left 60, top 0.
            float scale = Math.min(this.viewWidth / (float) bitmap.getWidth(), this.viewHeight / (float) bitmap.getHeight());
            int w = Math.round(bitmap.getWidth() * scale);
            int h = Math.round(bitmap.getHeight() * scale);
            int left = (this.viewWidth - w) / 2;
            int top = (this.viewHeight - h) / 2;
            this.chain.show(id, new Rect(left, top, left + w, top + h), true);
        }
        // Posted after the frame's draw calls, whether or not a bitmap was drawn.
        if (done != null) {
            MainThreadRunner.post(new CompleteTask(done));
        }
    }

    /** Uploads the bitmap into a new 2D texture in place of the old one; no bitmap gives 0. */
    static int loadTexture(Bitmap bitmap, int texture) {
        // 0 means no texture has been uploaded yet, so the first upload deletes nothing.
        if (texture != 0) {
            GLES20.glDeleteTextures(1, new int[]{texture}, 0);
        }
        return ImageFilter.loadTexture(bitmap);
    }

    static final class CompleteTask implements Runnable {
        final RenderCallback callback;

        CompleteTask(RenderCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            this.callback.onComplete();
        }
    }

    /** The passes of an edit: lux, blur, then the filter at its strength. */
    static final class EditChain {
        private static final float[] CUBE = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
        final FoodFilters.FilterType type;
        private final FilterOasisGroup filter;
        private final IntensityFilterGroup lux = new IntensityFilterGroup();
        /**
         * In draw, the blur's own buffer is sized to half the photo's width and height, so the
         * blur runs on a quarter of the pixels.
         */
        private final FrameBufferObject blurBuffer = new FrameBufferObject(2);
        private final BlurFilterGroup blur = new BlurFilterGroup();
        private final SelectiveFocusFilterGroup focus = new SelectiveFocusFilterGroup(BlurType.CIRCLE);
        private final ViewportFilterGroup viewport = new ViewportFilterGroup();
        private final FloatBuffer cube = floats(CUBE);
        private final FloatBuffer texCoords = floats(TextureRotationUtil.TEX_COORDS_DEFAULT);
        private final FloatBuffer flipped = floats(TextureRotationUtil.TEX_COORDS_ALTERNATE);

        /** The chain for the type, re-using (or destroying) the current one. */
        static EditChain forFilter(EditChain current, Context context, FoodFilters.FilterType type) {
            // The same type keeps the chain and its GL objects. A different type destroys the old
            // chain first, so the renderer holds only one chain's resources at a time.
            if (current != null && current.type == type) {
                return current;
            }
            if (current != null) {
                current.destroy();
            }
            return new EditChain(context, type);
        }

        EditChain(Context context, FoodFilters.FilterType type) {
            this.type = type;
            this.filter = FoodFilters.createFilterForType(context, type, false);
            this.blur.setGroupFrameBuffer(this.blurBuffer);
            this.filter.init();
            this.lux.init();
            this.blur.init();
            this.focus.init();
            this.viewport.init();
        }

        /** Draws the photo texture through the edit into the shared frame buffer; returns its texture. */
        int draw(int texture, int width, int height, EditModel model) {
            // Every pass except the blur shares the FrameBufferObject instance, which is resized
            // to the photo on each draw; the blur uses blurBuffer.
            FrameBufferObject.getInstance().onOutputSizeChanged(width, height);
            this.filter.onOutputSizeChanged(width, height);
            this.lux.onOutputSizeChanged(width, height);
            this.focus.onOutputSizeChanged(width, height);
            int id = texture;
            int level = model == null ? 0 : model.getLightLevel();
            // Level 0 skips the lux pass; other levels are divided by 100 before forLevel, so 50
            // gives 0.5.
            if (level != 0) {
                this.lux.setIntensity(IntensityFilterGroup.forLevel(level / 100.0f));
                id = this.lux.onDraw(id, this.cube, this.texCoords);
            }
            BlurType blurType = model == null ? BlurType.OFF : model.getBlurState().blurType;
            if (blurType != BlurType.OFF) {
                this.blurBuffer.onOutputSizeChanged(width / 2, height / 2);
                this.blur.onOutputSizeChanged(width / 2, height / 2);
                this.blur.setKernelSize(BlurFilterGroup.kernelSizeFor(width, height));
                // The selective focus pass mixes the half-size blurred copy with the unblurred
                // input, placed by the photo's aspect ratio; for example, 4000x3000 gives 1.33.
                int blurred = this.blur.onDraw(id, this.cube, this.texCoords);
                this.focus.setCentred(blurType, width / (float) height);
                this.focus.setBlurTextureId(blurred);
                id = this.focus.onDraw(id, this.cube, this.texCoords);
            }
            // Only a LUT-based filter is given the type's power as its intensity; other filters
            // get no intensity set here.
            if (this.filter instanceof FilterOasisLUTRaw) {
                ((FilterOasisLUTRaw) this.filter).setIntensity(this.type.power);
            }
            return this.filter.onDraw(id, this.cube, this.texCoords);
        }

        /** Draws the texture into rect of the bound target; the screen is upside down to a read-back. */
        void show(int texture, Rect rect, boolean screen) {
            this.viewport.onOutputSizeChanged(rect.width(), rect.height());
            this.viewport.setViewport(rect);
            this.viewport.onDraw(texture, this.cube, screen ? this.texCoords : this.flipped);
        }

        void destroy() {
            this.filter.destroy();
            this.lux.destroy();
            this.blur.destroy();
            this.focus.destroy();
            this.viewport.destroy();
            this.blurBuffer.release();
        }

        static FloatBuffer floats(float[] values) {
            // A direct buffer in native byte order with 4 bytes per float, as GL vertex pointers
            // require; the position is reset to 0 so GL reads from the start.
            FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            buffer.put(values).position(0);
            return buffer;
        }
    }
}
