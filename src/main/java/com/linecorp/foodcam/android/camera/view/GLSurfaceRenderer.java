package com.linecorp.foodcam.android.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.Image;
import android.media.ImageReader;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.linecorp.foodcam.android.camera.model.CropMode;
import com.linecorp.foodcam.android.camera.model.FoodFilters;
import com.linecorp.foodcam.android.filter.engine.gpuimage.ImageFilter;
import com.linecorp.foodcam.android.filter.engine.gpuimage.Rotation;
import com.linecorp.foodcam.android.filter.engine.oasis.filter.BlurFilterGroup;
import com.linecorp.foodcam.android.filter.engine.oasis.filter.ExternalTextureTransformGroup;
import com.linecorp.foodcam.android.filter.engine.oasis.filter.FilterOasisGroup;
import com.linecorp.foodcam.android.filter.engine.oasis.filter.IntensityFilterGroup;
import com.linecorp.foodcam.android.filter.engine.oasis.filter.OasisBitmapFilter;
import com.linecorp.foodcam.android.filter.engine.oasis.filter.SelectiveFocusFilterGroup;
import com.linecorp.foodcam.android.filter.engine.oasis.filter.SharpenFilterGroup;
import com.linecorp.foodcam.android.filter.engine.oasis.filter.ViewportFilterGroup;
import com.linecorp.foodcam.android.filter.engine.oasis.filter.VignetteFilterGroup;
import com.linecorp.foodcam.android.filter.engine.oasis.filter.food.FilterOasisLUTRaw;
import com.linecorp.foodcam.android.infra.model.FilterDefaults;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import unnamed.MainThreadRunner;
import unnamed.BlurType;
import unnamed.CameraButtonListener;
import unnamed.CameraSession;
import unnamed.CameraSpec;
import unnamed.DeviceInfoPrefs;
import unnamed.EglCore;
import unnamed.FrameBufferObject;
import unnamed.Logger;
import unnamed.LoggerFactory;
import unnamed.LuxSettings;
import unnamed.TextureRotationUtil;
import unnamed.VideoRecorder;
import unnamed.WindowSurface;

/**
 * The camera preview: the camera streams into an external texture, each frame goes through the
 * camera's effect chain (sharpen, brightness, vignette, out-of-focus blur, the selected filter at
 * its strength; see {@link #buildChain}) and the geo guide layer, and is drawn to this view's
 * surface, and to the VideoRecorder while recording. The GL thread of GLSurfaceView only runs queued tasks; the EGL
 * context and window surface are made by SurfaceCreateTask, and frames are drawn when the camera
 * texture has a new one.
 */
public class GLSurfaceRenderer extends GLSurfaceView implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {
    static final Logger LOG = LoggerFactory.CAMERA;
    /**
     * These are the clip-space corners of a quad over the whole output, two floats each:
     * bottom-left, bottom-right, top-left, top-right.
     */
    private static final float[] CUBE = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};

    /** Gets the taken picture back, filtered when a GL surface renders it, unfiltered otherwise. */
    public interface FilterCallback {
        void onFilterApplied(Bitmap bitmap);
    }

    CameraSession cameraSession;
    final GLCameraTextureHolder cameraTextureHolder = new GLCameraTextureHolder();
    final GLBitmapTexture bitmapTexture = new GLBitmapTexture();
    OasisBitmapFilter bitmapFilter = new OasisBitmapFilter();
    FoodFilters.FilterType currentFilterType = FilterDefaults.defaultFilter;
    FilterOasisGroup filter;
    /**
     * This front-camera flag goes to createFilterForType, so a filter made while it is set takes
     * frontPower instead of power.
     */
    boolean filterOptions = false;
    /**
     * This can be set false from any thread. The next drawn frame then re-inits and re-sizes the
     * chain before drawing.
     */
    volatile boolean outputSizeReady = false;
    /**
     * The UI and camera threads fill this queue, and only the GL thread drains it in onDrawFrame,
     * so it must be a concurrent queue.
     */
    final Queue<Runnable> pendingQueue = new ConcurrentLinkedQueue<>();
    /**
     * A CountDownLatch cannot be reset, so a new one replaces this on every surfaceCreated. It is
     * counted down in onSurfaceCreated and releaseResources.
     */
    CountDownLatch surfaceLatch = new CountDownLatch(1);
    /**
     * This starts true, so onDrawFrame draws nothing until startDrawing clears it.
     */
    volatile boolean paused = true;
    EglCore eglCore;
    WindowSurface windowSurface;
    volatile boolean guideLayerVisible = false;

    private final ExternalTextureTransformGroup externalGroup = new ExternalTextureTransformGroup();
    private final ViewportFilterGroup viewportGroup = new ViewportFilterGroup();
    private final SharpenFilterGroup sharpenGroup = new SharpenFilterGroup();
    private final IntensityFilterGroup brightnessGroup = new IntensityFilterGroup();
    private final VignetteFilterGroup vignetteGroup = new VignetteFilterGroup(1.2f, 0.7f);
    private final SelectiveFocusFilterGroup focusGroup = new SelectiveFocusFilterGroup(BlurType.CIRCLE);
    /** The half-size blur that the vignette and the out-of-focus passes blend in, in its own buffers. */
    private final FrameBufferObject blurBuffer = new FrameBufferObject(2);
    private final BlurFilterGroup blurGroup = new BlurFilterGroup();
    /** Turns a taken picture to the output's coordinates, where the chain's passes read it. */
    private final FilterOasisGroup turnGroup = new FilterOasisGroup(new ArrayList<ImageFilter>(Collections.singletonList(new ImageFilter())));
    private final FloatBuffer cubeBuffer = toBuffer(CUBE);
    private final FloatBuffer bitmapTexCoords = toBuffer(TextureRotationUtil.TEX_COORDS_DEFAULT);
    /**
     * setFrontCamera rebuilds this with the front-camera flag as the second argument.
     */
    private FloatBuffer cameraTexCoords = toBuffer(TextureRotationUtil.getRotation(Rotation.ROTATION_90, false, true));
    private final Rect surfaceRect = new Rect();
    private ImageReader probeReader;
    private WindowSurface probeSurface;
    private VideoRecorder videoRecorder;

    private final CameraButtonListener cameraListener = new CameraButtonListener() {
        @Override
        public void onCameraOpened() {
            // The device is read now, on the listener's thread; the task only receives it later on
            // the GL thread.
            runOnDraw(new CameraOpenTask(GLSurfaceRenderer.this, cameraSession.getCameraDevice()));
        }

        @Override
        public void onPreviewStopped() {
            // The camera is released: its texture goes too, and the next open makes a new one.
            runOnDraw(new CameraClosingTask(GLSurfaceRenderer.this));
            // This is queued after CameraClosingTask, and the queue runs in order, so the texture
            // goes only after that task.
            runOnDraw(cameraTextureHolder::release);
        }
    };

    public GLSurfaceRenderer(Context context) {
        this(context, null);
    }

    public GLSurfaceRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The filter is made before any GL context exists; its GL objects come from init in
        // initFilters on the GL thread. filterOptions is still false here, so it takes power.
        filter = FoodFilters.createFilterForType(context, currentFilterType, filterOptions);
        blurGroup.setGroupFrameBuffer(blurBuffer);
        // GLSurfaceView accepts the version only before setRenderer and throws if it comes after.
        setEGLContextClientVersion(2);
        // This is set before the surface is made, so the surface is created as RGBA 8888.
        getHolder().setFormat(PixelFormat.RGBA_8888);
        // The GL thread is needed for queueEvent; it never gets the surface itself (surfaceCreated
        // hands it to SurfaceCreateTask), so it only runs the queued tasks.
        setRenderer(this);
    }

    private static FloatBuffer toBuffer(float[] values) {
        // GL reads vertex data from direct buffers in native order. Each float takes 4 bytes, and
        // the position is reset to 0 so reading starts at the first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    public final void setController(CameraSession session) {
        this.cameraSession = session;
        session.getUiController().addListener(cameraListener);
    }

    /** The recorder the frames go to while a video is recorded. */
    public final void setVideoRecorder(VideoRecorder recorder) {
        this.videoRecorder = recorder;
    }

    private void runOnDraw(Runnable task) {
        // Tasks run on the GL thread, in the order added, when onDrawFrame next drains
        // pendingQueue. A DrawFrameTask goes to that thread with each one.
        pendingQueue.add(task);
        queueEvent(new DrawFrameTask(this));
    }

    public final void startRender() {
        runOnDraw(new StartRenderTask(this));
    }

    public final void stopRender() {
        runOnDraw(new StopRenderTask(this));
    }

    /** A new camera: the output size follows its preview size on the next frame. */
    public final void setCameraInfo(CameraSpec cameraInfo) {
        // This runs on the caller's thread. outputSizeReady is volatile, so the GL thread sees the
        // change on its next frame.
        outputSizeReady = false;
    }

    public final void setFrontCamera(boolean frontCamera) {
        // filterOptions is read only when a filter is made; the filter in use is not rebuilt here.
        filterOptions = frontCamera;
        cameraTexCoords = toBuffer(TextureRotationUtil.getRotation(Rotation.ROTATION_90, frontCamera, true));
    }

    public final void setFilter(Context context, FoodFilters.FilterType filterType) {
        runOnDraw(new FilterChangeTask(this, filterType, context));
    }

    public final void setGuideLayer(Bitmap bitmap) {
        runOnDraw(new BitmapFilterTask(this, bitmap));
    }

    public final void refreshPreview() {
        runOnDraw(new RefreshTask(this));
    }

    /** Recomputes the output size and draws the current camera frame again. */
    final void refresh() {
        outputSizeReady = false;
    }

    /**
     * Filters a taken picture with the current filter. With no GL surface nothing renders, so the
     * picture goes back unfiltered through the same callback.
     */
    public final void applyFilter(Bitmap bitmap, boolean useOutputMode, Matrix matrix, FilterCallback callback) {
        if (windowSurface == null) {
            // The same turn and 1:1 crop as the GL path, into a new bitmap (the caller keeps both).
            // The matrix maps the GL path's texture coordinates, so the picture turns by its inverse.
            Matrix turn = new Matrix();
            // invert returns false for a matrix with no inverse and then leaves turn as the
            // identity, so the picture is not turned.
            matrix.invert(turn);
            Bitmap turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), turn, true);
            // Only output mode with a 1:1 crop is squared. A 3000 x 4000 picture gives a 3000
            // square starting at y = 500.
            if (useOutputMode && cameraSession.getCameraModel().getCropMode() == CropMode.ONE_TO_ONE) {
                int side = Math.min(turned.getWidth(), turned.getHeight());
                turned = Bitmap.createBitmap(turned, (turned.getWidth() - side) / 2, (turned.getHeight() - side) / 2, side, side);
            }
            // createBitmap may hand back the source itself for a whole-area identity turn. The
            // copy keeps the result a separate bitmap from the caller's.
            final Bitmap result = turned == bitmap ? bitmap.copy(bitmap.getConfig(), true) : turned;
            // The callback is posted to the main thread, where the GL path's callbacks arrive too.
            MainThreadRunner.post(() -> callback.onFilterApplied(result));
            return;
        }
        runOnDraw(new BitmapDrawTask(this, useOutputMode, bitmap, matrix, callback));
    }

    @Override
    public void onResume() {
        super.onResume();
        runOnDraw(new ResumeTask(this));
    }

    @Override
    public void onPause() {
        // This is queued before super.onPause pauses the GL thread.
        queueEvent(new ClearQueueTask(this));
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Each surface needs a new latch, because one already counted down for the last surface
        // would let waiters through before this surface is ready.
        surfaceLatch = new CountDownLatch(1);
        runOnDraw(new SurfaceCreateTask(this, holder));
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.surfaceChanged(holder, format, width, height);
        // This is called by hand on the GL thread. onSurfaceChanged does not use the GL10
        // argument, so null is passed.
        runOnDraw(() -> onSurfaceChanged(null, width, height));
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Both tasks go straight to the GL thread's queue, not pendingQueue, in this order, so
        // releaseSurface ends the EGL context after ReleaseTask.
        queueEvent(new ReleaseTask(this));
        queueEvent(this::releaseSurface);
        super.surfaceDestroyed(holder);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        // This lets waiters on this surface's latch proceed.
        surfaceLatch.countDown();
        // eglCore and windowSurface must already exist here, because the probe makes its surface
        // from eglCore and switches back to windowSurface.
        if (!DeviceInfoPrefs.getInstance().isCheckedUsingImageReader()) {
            probeImageReader();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        surfaceRect.set(0, 0, width, height);
        // The chain is re-sized for the new width on the next frame.
        outputSizeReady = false;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        queueEvent(new DrawFrameTask(this));
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        Runnable task;
        // Queued tasks run first, even while paused or without a surface, so a filter change or
        // release takes effect before this frame.
        while ((task = pendingQueue.poll()) != null) {
            task.run();
        }
        // A texture id of 0 or less means the camera texture is not set up yet.
        if (paused || windowSurface == null || cameraTextureHolder.getTextureId() <= 0) {
            return;
        }
        // This latches the newest camera frame before drawFiltered reads its transform matrix.
        cameraTextureHolder.updateTexture();
        if (!outputSizeReady) {
            updateOutputSize();
        }
        int textureId = drawFiltered();
        // The recorder gets the same filtered texture as the screen.
        stepRecorder(textureId);
        // The chain's passes leave their own framebuffer bound; 0 is the window surface's.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        viewportGroup.setViewport(surfaceRect);
        viewportGroup.onDraw(textureId, cubeBuffer, bitmapTexCoords);
        windowSurface.swapBuffers();
    }

    /** The camera frame through the effect chain and, in geo-mark mode, the guide layer. */
    private int drawFiltered() {
        externalGroup.setTransformMatrix(cameraTextureHolder.getTransformMatrix());
        int textureId = externalGroup.onDraw(cameraTextureHolder.getTextureId(), cubeBuffer, cameraTexCoords);
        textureId = drawChain(textureId);
        if (guideLayerVisible) {
            // The guide layer is drawn after the chain, so it is never filtered itself.
            textureId = bitmapFilter.onDraw(textureId, cubeBuffer, bitmapTexCoords);
        }
        return textureId;
    }

    /**
     * The passes a frame or a taken picture goes through, set up from the camera's values: the debug
     * panel's sharpen and unsharpen (added up), the brightness bar, the filter's vignette, the
     * camera's blur type, then the selected filter at its strength. The debug panel's three blur
     * strengths (0.5 each leaves them as they are) scale the vignette's blur, the out-of-focus mix
     * and the blur's kernel.
     */
    final List<FilterOasisGroup> buildChain() {
        // This is the size set last by sizeChain: the preview's, or a taken picture's while one is
        // being drawn.
        int width = FrameBufferObject.getInstance().getWidth();
        int height = FrameBufferObject.getInstance().getHeight();
        List<FilterOasisGroup> chain = new ArrayList<>();
        // A sum of 0 leaves the sharpen pass out.
        float sharpness = LuxSettings.sharpen + LuxSettings.unsharpen;
        if (sharpness != 0) {
            sharpenGroup.setSharpness(sharpness);
            chain.add(sharpenGroup);
        }
        if (LuxSettings.brightness != 0) {
            brightnessGroup.setIntensity(IntensityFilterGroup.forLevel(LuxSettings.brightness));
            chain.add(brightnessGroup);
        }
        if (!LuxSettings.vignetteOff && currentFilterType.vignetteStrength != 0f) {
            // For example, a width equal to referenceWidth, strength 0.6 and filterIntensity 1
            // give a radius of 0.6 × 0.27 = 0.162.
            vignetteGroup.setRadius(width / LuxSettings.referenceWidth * currentFilterType.vignetteStrength * 0.27f * LuxSettings.filterIntensity);
            // A primaryBlur of 0.5 gives intensity 1.
            vignetteGroup.setIntensity(LuxSettings.primaryBlur * 2f);
            vignetteGroup.setFilterIntensity(LuxSettings.filterIntensity);
            chain.add(vignetteGroup);
        }
        // With no session yet there is no out-of-focus pass.
        BlurType blurType = cameraSession == null ? BlurType.OFF : cameraSession.getCameraModel().getBlurInfo().blurType;
        if (blurType != BlurType.OFF) {
            focusGroup.setCentred(blurType, width / (float) height);
            // A secondaryBlur of 0.5 gives 1, and anything above 0.5 stays at 1.
            focusGroup.setIntensity(Math.min(LuxSettings.secondaryBlur * 2f, 1f));
            chain.add(focusGroup);
        }
        // A raw table's strength follows LuxSettings.filterIntensity on every build, over the
        // power or frontPower it was made with.
        if (filter instanceof FilterOasisLUTRaw) {
            ((FilterOasisLUTRaw) filter).setIntensity(LuxSettings.filterIntensity);
        }
        // The selected filter is always the last pass, even when it is a pass-through.
        chain.add(filter);
        return chain;
    }

    /**
     * Draws the texture (at the output's coordinates) through the chain at the output size set last.
     * The half-size blur is made once, from the input, where a pass needs it.
     */
    private int drawChain(int textureId) {
        int width = FrameBufferObject.getInstance().getWidth();
        int height = FrameBufferObject.getInstance().getHeight();
        // A value of 0 means no blur has been made yet for this draw, since GL never names a
        // texture 0.
        int blurred = 0;
        for (FilterOasisGroup pass : buildChain()) {
            // The blur is taken from the texture before the first vignette or focus pass, so
            // sharpen and brightness are already in it. Both passes share this one blur.
            if ((pass == vignetteGroup || pass == focusGroup) && blurred == 0) {
                // Halving rounds down: 1080 x 1441 gives 540 x 720.
                blurBuffer.onOutputSizeChanged(width / 2, height / 2);
                blurGroup.onOutputSizeChanged(width / 2, height / 2);
                // A tertiaryBlur of 0.5 keeps the size kernelSizeFor gives.
                blurGroup.setKernelSize(BlurFilterGroup.kernelSizeFor(width, height) * LuxSettings.tertiaryBlur * 2f);
                blurred = blurGroup.onDraw(textureId, cubeBuffer, bitmapTexCoords);
                vignetteGroup.setBlurTextureId(blurred);
                focusGroup.setBlurTextureId(blurred);
            }
            textureId = pass.onDraw(textureId, cubeBuffer, bitmapTexCoords);
        }
        return textureId;
    }

    /** The chain's passes take this size (the blur takes half of it as it is drawn). */
    private void sizeChain(int width, int height) {
        // buildChain and drawChain read their size from this shared buffer.
        FrameBufferObject.getInstance().onOutputSizeChanged(width, height);
        // blurGroup is left out here because drawChain sizes it at half as it draws.
        turnGroup.onOutputSizeChanged(width, height);
        sharpenGroup.onOutputSizeChanged(width, height);
        brightnessGroup.onOutputSizeChanged(width, height);
        vignetteGroup.onOutputSizeChanged(width, height);
        focusGroup.onOutputSizeChanged(width, height);
        filter.onOutputSizeChanged(width, height);
    }

    /** The output keeps the camera's aspect at the surface's width (the preview is portrait). */
    private void updateOutputSize() {
        // For example, a 1440 x 1080 preview on a 1080-wide surface gives 1080 x 1440.
        int previewLong = Math.max(cameraTextureHolder.getPreviewWidth(), cameraTextureHolder.getPreviewHeight());
        int previewShort = Math.min(cameraTextureHolder.getPreviewWidth(), cameraTextureHolder.getPreviewHeight());
        // Zero sizes leave outputSizeReady false, so the next frame tries again.
        if (surfaceRect.width() == 0 || previewShort == 0) {
            return;
        }
        int width = surfaceRect.width();
        int height = Math.round(width * previewLong / (float) previewShort);
        // init runs on every recompute, before the sizes are set.
        initFilters();
        sizeChain(width, height);
        externalGroup.onOutputSizeChanged(width, height);
        bitmapFilter.onOutputSizeChanged(width, height);
        viewportGroup.onOutputSizeChanged(width, height);
        outputSizeReady = true;
    }

    private void initFilters() {
        externalGroup.init();
        viewportGroup.init();
        sharpenGroup.init();
        brightnessGroup.init();
        vignetteGroup.init();
        focusGroup.init();
        blurGroup.init();
        turnGroup.init();
        filter.init();
        bitmapFilter.init();
    }

    final void releaseFilters() {
        externalGroup.destroy();
        viewportGroup.destroy();
        sharpenGroup.destroy();
        brightnessGroup.destroy();
        vignetteGroup.destroy();
        focusGroup.destroy();
        blurGroup.destroy();
        turnGroup.destroy();
        filter.destroy();
        bitmapFilter.destroy();
        blurBuffer.release();
        FrameBufferObject.getInstance().release();
        // The next drawn frame then re-inits everything.
        outputSizeReady = false;
    }

    /** Moves the recording one step per frame (the recorder's own states), from this frame. */
    private void stepRecorder(int textureId) {
        if (videoRecorder != null) {
            videoRecorder.onFrameDrawn(windowSurface, textureId, cubeBuffer, bitmapTexCoords, surfaceRect.width(), surfaceRect.height());
        }
    }

    /**
     * Draws a loaded bitmap through the current filter at the bitmap's visible size and reads it
     * back, through an ImageReader where the device supports it, else with glReadPixels.
     */
    static void drawBitmapFiltered(GLSurfaceRenderer renderer, FilterCallback callback) {
        // This makes GL calls, so it must run on the GL thread. The ImageReader branch makes
        // windowSurface current again at the end.
        GLBitmapTexture texture = renderer.bitmapTexture;
        int width = texture.getVisibleWidth();
        int height = texture.getVisibleHeight();
        renderer.initFilters();
        // The chain takes the picture's size for this one draw.
        renderer.sizeChain(width, height);
        renderer.viewportGroup.onOutputSizeChanged(width, height);
        // The texture's transformed quad, used as texture coordinates, turns the picture to the
        // output's coordinates.
        int turned = renderer.turnGroup.onDraw(texture.getTextureId(), renderer.cubeBuffer, toBuffer(texture.getTransformedQuad()));
        int textureId = renderer.drawChain(turned);
        // This makes the next preview frame size the chain back to the preview.
        renderer.outputSizeReady = false;
        if (DeviceInfoPrefs.getInstance().isUseImageReader()) {
            // The reader holds one image at a time. Its listener runs on the main thread, and
            // onFilteredImageAvailable closes the reader.
            ImageReader reader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 1);
            reader.setOnImageAvailableListener(ImageSaveListener.create(renderer, callback), new Handler(Looper.getMainLooper()));
            // This surface shares eglCore, so the chain's textures can be drawn into the reader's
            // surface.
            WindowSurface surface = new WindowSurface(renderer.eglCore, reader.getSurface(), false);
            surface.makeCurrent();
            renderer.viewportGroup.setViewport(new Rect(0, 0, width, height));
            renderer.viewportGroup.onDraw(textureId, renderer.cubeBuffer, renderer.bitmapTexCoords);
            // swapBuffers hands the frame to the reader before the surface is released.
            surface.swapBuffers();
            surface.release();
            // The preview surface becomes current again for the next frame.
            renderer.windowSurface.makeCurrent();
        } else {
            // Each RGBA pixel takes 4 bytes, so 1080 x 1440 needs 6,220,800 bytes.
            ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
            // glReadPixels reads the bound framebuffer, so the picture is drawn offscreen rather
            // than to the window.
            FrameBufferObject.getInstance().activate();
            renderer.viewportGroup.setViewport(new Rect(0, 0, width, height));
            renderer.viewportGroup.onDraw(textureId, renderer.cubeBuffer, renderer.bitmapTexCoords);
            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
            // The preview draws to the window again.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // ARGB_8888 keeps each pixel as R, G, B, A bytes in memory, the order GL_RGBA reads
            // them in.
            result.copyPixelsFromBuffer(pixels);
            MainThreadRunner.post(() -> callback.onFilterApplied(result));
        }
    }

    /** The camera texture is set up and the preview started: draw from now on. */
    static void startDrawing(GLSurfaceRenderer renderer) {
        renderer.outputSizeReady = false;
        // paused is cleared last, once the size has been marked stale.
        renderer.paused = false;
    }

    static void releaseResources(GLSurfaceRenderer renderer) {
        renderer.releaseFilters();
        renderer.bitmapTexture.release();
        // Tasks not yet run are dropped.
        renderer.pendingQueue.clear();
        // Frees a CameraOpenTask still waiting for the surface.
        renderer.surfaceLatch.countDown();
    }

    /** Back from a pause: the filters are made again on the next frame. */
    static void onResumed(GLSurfaceRenderer renderer) {
        renderer.outputSizeReady = false;
    }

    /** The probe frame reached the ImageReader: this device can read pictures back through it. */
    static void onProbeImageAvailable(GLSurfaceRenderer renderer) {
        // This runs on the main thread, the listener's handler.
        Image image = renderer.probeReader.acquireLatestImage();
        if (image != null) {
            image.close();
            // Without an image nothing is stored, and the flag keeps its earlier value.
            DeviceInfoPrefs.getInstance().setUseImageReader(true);
        }
        // The probe surface is an EGL surface, so it is released on the GL thread.
        renderer.queueEvent(renderer::releaseProbe);
    }

    /** Copies the filtered picture out of the ImageReader and hands it to the callback. */
    static void onFilteredImageAvailable(GLSurfaceRenderer renderer, FilterCallback callback, ImageReader reader) {
        Image image = reader.acquireLatestImage();
        if (image == null) {
            return;
        }
        Image.Plane plane = image.getPlanes()[0];
        int width = image.getWidth();
        int height = image.getHeight();
        // Rows may be padded past width * 4 bytes.
        Bitmap padded = Bitmap.createBitmap(plane.getRowStride() / plane.getPixelStride(), height, Bitmap.Config.ARGB_8888);
        // The padded width is rowStride / pixelStride: a 4352-byte stride at 4 bytes gives 1088
        // pixels for a 1080-wide image, and the crop below keeps 1080.
        padded.copyPixelsFromBuffer(plane.getBuffer());
        // The pixels are already copied, so the image and the one-shot reader can be closed before
        // the callback.
        image.close();
        reader.close();
        callback.onFilterApplied(Bitmap.createBitmap(padded, 0, 0, width, height));
    }

    /** Draws one cleared frame into an ImageReader to learn whether this device delivers it. */
    private void probeImageReader() {
        // The probe uses 1 x 1 and one cleared frame, because only whether a frame arrives
        // matters.
        probeReader = ImageReader.newInstance(1, 1, PixelFormat.RGBA_8888, 1);
        // The answer arrives later on the main thread, in onProbeImageAvailable.
        probeReader.setOnImageAvailableListener(FrameImageListener.create(this), new Handler(Looper.getMainLooper()));
        probeSurface = new WindowSurface(eglCore, probeReader.getSurface(), false);
        probeSurface.makeCurrent();
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        probeSurface.swapBuffers();
        // The preview surface is current again after the probe.
        windowSurface.makeCurrent();
    }

    /**
     * Both fields are nulled, so a second call does nothing.
     */
    private void releaseProbe() {
        if (probeSurface != null) {
            probeSurface.release();
            probeSurface = null;
        }
        if (probeReader != null) {
            probeReader.close();
            probeReader = null;
        }
    }

    private void releaseSurface() {
        // The probe and window surfaces belong to eglCore, so they are released before it.
        releaseProbe();
        if (windowSurface != null) {
            windowSurface.release();
            windowSurface = null;
        }
        if (eglCore != null) {
            // The context is detached from this thread before eglCore is released.
            eglCore.detachCurrent();
            eglCore.release();
            eglCore = null;
        }
    }
}
