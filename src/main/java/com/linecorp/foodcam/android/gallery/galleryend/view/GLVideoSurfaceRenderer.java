/*
 * Displays the camera's external texture on a GLSurfaceView after running it through a chain of
 * filter groups, and feeds the filtered frames to a VideoRecorder according to a recording state
 * machine. Surface callbacks set readiness flags and a latch. getGLVideoTetureHolder waits on that
 * latch before it sizes the camera input. onDrawFrame checks those flags, lazily initialises the
 * groups and drains queued GL work. It then runs external transform, optional sharpen and
 * intensity, blur, vignette or edge darkening, selective focus and the colour filter. It hands the
 * result to handleRecordState and finally draws it to the screen. Per-frame effect settings come
 * from static LuxSettings fields, and the record status comes from the shared VideoModel.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.linecorp.foodcam.android.FoodApplication;
import com.linecorp.foodcam.android.camera.model.BlurConfig;
import com.linecorp.foodcam.android.camera.model.FoodFilters;
import com.linecorp.foodcam.android.camera.record.model.RecordState;
import com.linecorp.foodcam.android.camera.record.model.VideoConfig;
import com.linecorp.foodcam.android.camera.record.model.VideoModel;
import com.linecorp.foodcam.android.filter.engine.gpuimage.Rotation;
import com.linecorp.foodcam.android.filter.engine.oasis.filter.BlurFilterGroup;
import com.linecorp.foodcam.android.filter.engine.oasis.filter.ExternalTextureTransformGroup;
import com.linecorp.foodcam.android.filter.engine.oasis.filter.FilterOasisGroup;
import com.linecorp.foodcam.android.filter.engine.oasis.filter.IntensityFilterGroup;
import com.linecorp.foodcam.android.filter.engine.oasis.filter.BilateralBlurGroup;
import com.linecorp.foodcam.android.filter.engine.oasis.filter.EdgeDarkenFilterGroup;
import com.linecorp.foodcam.android.filter.engine.oasis.filter.SelectiveFocusFilterGroup;
import com.linecorp.foodcam.android.filter.engine.oasis.filter.SharpenFilterGroup;
import com.linecorp.foodcam.android.filter.engine.oasis.filter.ViewportFilterGroup;
import com.linecorp.foodcam.android.filter.engine.oasis.filter.VignetteFilterGroup;
import com.linecorp.foodcam.android.filter.engine.oasis.filter.food.FilterOasisLUTRaw;
import com.linecorp.foodcam.android.infra.model.FilterDefaults;
import com.linecorp.foodcam.android.infra.model.Size;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import unnamed.ApplicationCheck;
import unnamed.BlurType;
import unnamed.CaptureTimer;
import unnamed.DeviceInfoPrefs;
import unnamed.DisplayUtil;
import unnamed.FrameBufferObject;
import unnamed.EglCore;
import unnamed.LuxSettings;
import unnamed.Logger;
import unnamed.LoggerFactory;
import unnamed.WindowSurface;
import unnamed.RenderTarget;
import unnamed.TextureRotationUtil;
import unnamed.VideoRecorder;

/**
 * Rendering runs on the GLSurfaceView render thread, so UI-thread callers push GL work through
 * queueEvent or runOnDraw rather than touching GL objects directly.
 */
public class GLVideoSurfaceRenderer extends GLSurfaceView implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {
    static Logger LOG = LoggerFactory.DEFAULT;


    /**
     * Full-screen quad in clip space as x,y pairs ordered bottom-left, bottom-right, top-left,
     * top-right; every pass draws this quad.
     */
    public static final float[] CUBE = new float[]{-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
    
    
   
    /**
     * First pass: turns the camera texture into a regular texture using the transform matrix from
     * cameraTextureHolder.
     */
    private ExternalTextureTransformGroup externalGroup;
    
    /**
     * Colour filter built from filterType in bindFrameBuffers; it is the last pass before the
     * screen draw.
     */
    FilterOasisGroup filterGroup;
    
    /**
     * frameBuffer1 is handed to bilateralBlurGroup and frameBuffer2 to blurGroup; updateOutputSize
     * sizes both to half the output size.
     */
    private FrameBufferObject frameBuffer1;
    private FrameBufferObject frameBuffer2;
    /**
     * Each instance has its own bound state.
     */
    volatile boolean frameBuffersBound = false;
    /**
     * Direct, native-order copy of CUBE, with its position reset to 0 so GL reads from the first
     * vertex.
     */
    private FloatBuffer cubeBuffer;
    private FloatBuffer texCoordNormal;
    /**
     * Texture coordinates from getRotation(NORMAL, false, true), used by every filter pass and as
     * the default screen coordinates.
     */
    private FloatBuffer filterTexCoords;
	/**
	 * Chosen by setDrawRotation(270) for the final screen draw.
	 */
	private FloatBuffer texCoordRotate270;
    private IntensityFilterGroup intensityGroup;
    private BilateralBlurGroup bilateralBlurGroup;
    private ViewportFilterGroup viewportGroup;
    private SharpenFilterGroup sharpenGroup;
    
    private SelectiveFocusFilterGroup selectiveFocusGroup;
    private EdgeDarkenFilterGroup intensityGroup2;
    private VignetteFilterGroup vignetteGroup;
    private BlurFilterGroup blurGroup;
    CameraTextureHolder cameraTextureHolder;
    
    /**
     * 0 means not yet computed; bindFrameBuffers resets it to 0 so the next updateOutputSize sees
     * a change and sizes the newly created groups.
     */
    private int outputWidth = 0, outputHeight = 0;
    /**
     * -1 until a surface size arrives through updateSurfaceSize.
     */
    private int surfaceWidth = -1, surfaceHeight = -1;
    /**
     * Taken from the view size in getGLVideoTetureHolder, and later read as the camera input size
     * for output sizing and recording.
     */
    private int cameraWidth = -1, cameraHeight = -1;
    /**
     * Both flags must be true before updateOutputSize or the filter chain in onDrawFrame will run.
     */
    boolean cameraSizeReady = false;
    boolean surfaceReady = false;
    /**
     * Viewport for the final draw to the screen, covering the whole surface.
     */
    private Rect fullRect = new Rect(0, 0, 0, 0);
    private Rect outputRect = new Rect(0, 0, 0, 0);
    /**
     * Square of side outputWidth centred vertically; for 1080x1920 output it spans y 420 to 1500.
     */
    private Rect centerRect = new Rect(0, 0, 0, 0);
    /**
     * When true, onDrawFrame stops right after latching the camera texture; bindFrameBuffers
     * clears it.
     */
    private boolean skipDraw = false;
    /**
     * True once every group's init() has run on the GL thread; destroyFilters acts only when it is
     * set.
     */
    private boolean filtersInitialized = false;
    private FloatBuffer texCoordA;
    private FloatBuffer texCoordB;


    
    /**
     * onSurfaceDestroyed is called from surfaceDestroyed, on API 18 and above only.
     */
    public interface GlSurfaceListener {
        void onSurfaceCreated();

        void onSurfaceDestroyed();
    }
    
    
    
    /**
     * Package-visible work queue that onDrawFrame drains on the GL thread, after filter init and
     * before the size checks; releaseRenderer clears it.
     */
    final BlockingQueue<Runnable> drawQueue = new LinkedBlockingQueue<>();
    /**
     * Drained at the end of each successful frame, after the result has been presented.
     */
    private final BlockingQueue<Runnable> postQueue = new LinkedBlockingQueue<>();

    
    /**
     * Selects the colour filter, and its vignetteStrength decides each frame whether the vignette
     * path runs.
     */
    FoodFilters.FilterType filterType = FilterDefaults.defaultFilter;

    
    
    /**
     * Written on the GL thread in onSurfaceCreated and on the UI thread in surfaceDestroyed, hence
     * volatile; onDrawFrame skips frames while it is false.
     */
    private volatile boolean surfaceCreated = false;

    CaptureTimer captureTimer = new CaptureTimer(LoggerFactory.CAPTURE);

    /**
     * Detached and released in releaseGlSurface.
     */
    EglCore glContext;

    /**
     * Both constructors call init after the GLSurfaceView constructor, so field initialisers such
     * as videoRecorder are already set.
     */
    public GLVideoSurfaceRenderer(Context context) {
        super(context);
        
        init();
    }

    public GLVideoSurfaceRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        init();
    }

    GlSurfaceListener listener;
    /**
     * The listener is kept as given, and only onSurfaceDestroyed is called on it in this class.
     */
    public void setGlSurfaceListener(GlSurfaceListener listener) {
        this.listener = listener;
    }

    /**
     * Replaced in init by the recorder's own model, so the status set here is what
     * handleRecordState reads.
     */
    private VideoModel videoModel = new VideoModel();
    
    /**
     * The new status takes effect on the next drawn frame, when handleRecordState switches on it.
     */
    public void setRecordStatus(RecordState status) {
        videoModel.setRecordStatus(status);
    }

    /**
     * GLSurfaceView requires the context version and config chooser to be set before setRenderer,
     * which throws if they come after it; the texture coordinate buffers use 4 bytes per float.
     */
    private void init() {
    	
    	
    	// Shares the recorder's model so UI-side status changes and recorder-side transitions use
    	// one object.
    	videoModel = videoRecorder.getVideoModel();
    	
    	setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        getHolder().setFormat(PixelFormat.RGBA_8888);
        setRenderer(this);                                                   
        // Frames are drawn only on request, so onFrameAvailable and runOnDraw must call
        // requestRender.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        requestRender();                                                     
        cameraTextureHolder = new CameraTextureHolder();
        // GL vertex pointers need direct, native-order buffers; position(0) rewinds after the bulk
        // put.
        cubeBuffer = ByteBuffer.allocateDirect(CUBE.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        cubeBuffer.put(CUBE).position(0);
        texCoordNormal = ByteBuffer.allocateDirect(TextureRotationUtil.TEX_COORDS_DEFAULT.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        texCoordNormal.put(TextureRotationUtil.TEX_COORDS_DEFAULT).position(0);
        
        texCoordA = ByteBuffer.allocateDirect(TextureRotationUtil.TEX_COORDS_ALTERNATE.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        texCoordA.put(TextureRotationUtil.TEX_COORDS_ALTERNATE).position(0);
        texCoordB = ByteBuffer.allocateDirect(TextureRotationUtil.TEX_COORDS_EXTRA.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        texCoordB.put(TextureRotationUtil.TEX_COORDS_EXTRA).position(0);
        
        
        final float[] floatBuffer = TextureRotationUtil.getRotation(Rotation.NORMAL, false, true);
        filterTexCoords = ByteBuffer.allocateDirect(floatBuffer.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        filterTexCoords.put(floatBuffer).position(0);
        // Unrotated until the player reports a rotation (setDrawRotation).
        drawTexCoords = filterTexCoords;
        
        // Chosen by setDrawRotation(90) for the final screen draw.
        final float[] floatBuffer90 = TextureRotationUtil.getRotation(Rotation.ROTATION_90, false, true);
        texCoordRotate90 = ByteBuffer.allocateDirect(floatBuffer90.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        texCoordRotate90.put(floatBuffer90).position(0);

		final float[] floatBuffer270 = TextureRotationUtil.getRotation(Rotation.ROTATION_270, false, true);
		texCoordRotate270 = ByteBuffer.allocateDirect(floatBuffer270.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		texCoordRotate270.put(floatBuffer270).position(0);

    }
    
    /**
     * Released by onSurfaceCreated or releaseRenderer; surfaceCreated swaps in a fresh latch so
     * later waits track the new surface.
     */
    CountDownLatch surfaceLatch = new CountDownLatch(1);
    
    /**
     * Only flat full-screen quads are drawn, so scissor, stencil, depth and culling are off; the
     * flag is set before countDown so a waiting thread sees surfaceCreated true.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    	
    	 LOG.debug("=== onSurfaceCreated " + Thread.currentThread().getName());
    	
    	 
    	 GLES20.glDisable(   GL10.GL_SCISSOR_TEST); 
    	 GLES20.glDisable(   GL10.GL_STENCIL_TEST);
    	 GLES20.glDisable(   GL10.GL_DEPTH_TEST); 
    	 GLES20.glDepthMask( false);  
    	 
    
    	 GLES20.glDisable(  GL10.GL_CULL_FACE); 
    	 GLES20.glEnable(   GL10.GL_DITHER); 
    	
         // Opaque black, used by every glClear in the draw and record paths.
         GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1f);
        
        surfaceCreated = true;
        
        surfaceLatch.countDown();
         
    }
    
    
    /**
     * May arrive on any thread; on API 18+ a task is queued on the GL thread, and on older devices
     * a redraw is requested instead.
     */
    @Override
    public void onFrameAvailable(final SurfaceTexture surfaceTexture) {
	    if (supportsSurfaceTexture()) {
	    	queueEvent(new FrameAvailableTask(this));
	    } else {
	    	requestRender();
	    }
	    
    }
 
    /**
     * Runs on the GL thread; the same size update also happens in surfaceChanged on API 18+.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, final int width, final int height) {

        LOG.debug("=== onSurfaceChanged " + Thread.currentThread().getName());
        updateSurfaceSize(width, height);
    }
    
    /**
     * Called from both the GL thread and the UI thread; once set, surfaceReady stays true.
     */
    private void updateSurfaceSize(final int surfaceWidth, final int surfaceHeight) {

        this.surfaceWidth = surfaceWidth;
        this.surfaceHeight = surfaceHeight;

        fullRect.set(0, 0, this.surfaceWidth, this.surfaceHeight);
        surfaceReady = true;
    }
    
    
    
    /**
     * Blocks the caller for up to 3000 ms on surfaceLatch. If the wait times out it continues, and
     * if it is interrupted it logs and continues. The camera size is the view size, so a call
     * before layout leaves width 0, logs an error and keeps cameraSizeReady false, which keeps the
     * filter chain from running.
     */
    public CameraTextureHolder getGLVideoTetureHolder() {
    	LOG.debug("=== onCameraOpenSucceed " + surfaceLatch.getCount());
        try {
            surfaceLatch.await(3000, TimeUnit.MILLISECONDS); 
        } catch (Exception e) {
        	LOG.error(e);
        }
        cameraTextureHolder.init(this);
        cameraTextureHolder.setSize(this.getWidth(),getHeight());

	    cameraWidth = this.getWidth();
	    cameraHeight = this.getHeight();
	    if (cameraWidth == 0 || cameraHeight == 0) {
		    LOG.error("updateCameraInputSize: cameraInputSizeWidth is zero");
	    } else {
		    cameraSizeReady = true;
	    }
        return cameraTextureHolder;
    }

    /**
     * Runs only while unbound. It creates fresh group objects, the colour filter for the current
     * filterType and two frame buffers, and wires the buffers into the blur groups. Their init()
     * is deferred to onDrawFrame because filtersInitialized is cleared here, and outputWidth is
     * zeroed so they get sized.
     */
    public final void bindFrameBuffers() {
    	
    	if(!frameBuffersBound) {
	    	
	        skipDraw = false;
	        filtersInitialized = false;
	        outputWidth = outputHeight = 0;
	        
	    	destroyFilters();
        	releaseFrameBuffers();
	    	
	
		    this.externalGroup = new ExternalTextureTransformGroup();
		    this.viewportGroup = new ViewportFilterGroup();
		    this.sharpenGroup = new SharpenFilterGroup();
		    this.intensityGroup = new IntensityFilterGroup();
		    this.intensityGroup2 = new EdgeDarkenFilterGroup();
		    this.vignetteGroup = new VignetteFilterGroup(1.2f, 0.7f);
	
	        filterGroup = FoodFilters.createFilterForType(FoodApplication.getContext(), filterType, false);
	
	        this.frameBuffer2 = new FrameBufferObject(2);
	        this.frameBuffer1 = new FrameBufferObject(1);
	        this.blurGroup = new BlurFilterGroup();
			blurGroup.setGroupFrameBuffer(frameBuffer2);
			
	        this.bilateralBlurGroup = new BilateralBlurGroup();
	        bilateralBlurGroup.setGroupFrameBuffer(frameBuffer1);
			// Starts as CIRCLE; updateSelectiveFocus sets the actual type every frame that blur is
			// on.
			selectiveFocusGroup = new SelectiveFocusFilterGroup(BlurType.CIRCLE);
	
	        frameBuffersBound = true;
	        
	        LOG.info("(+) bindFrameBuffer " + frameBuffersBound );
    	}
    	
    	
        
    }
    
	/**
	 * Releases the shared FrameBufferObject instance and both owned buffers, then nulls the fields
	 * so a second call releases nothing.
	 */
	final void releaseFrameBuffers() {

		if (frameBuffersBound) {
			LOG.debug("(-) releaseFrameBuffer");
			FrameBufferObject.getInstance().release();
			if (frameBuffer2 != null) {
				frameBuffer2.release();
				frameBuffer2 = null;
			}
			if (frameBuffer1 != null) {
				frameBuffer1.release();
				frameBuffer1 = null;
			}
			frameBuffersBound = false;
		}
	}

    /**
     * Size comes from cameraWidth and cameraHeight. ratio = camera width / surface width is stored
     * raw, then clamped to at least 1 for the scale. Camera 1440x2560 on a 1080-wide surface gives
     * ratio 1.333 and output 1080x1920; camera 720x1280 gives ratio 0.667, clamped to 1, so output
     * stays 720x1280.
     */
    private void updateOutputSize(Size cameraInputSize) {

	    if (!surfaceReady || !cameraSizeReady) {
		    return;
	    }
	    try {
            int cameraInputSizeWidth;
            int cameraInputSizeHeight;
            
            {
            	cameraInputSizeWidth = cameraWidth;
            	cameraInputSizeHeight = cameraHeight; 
            }
            
            
            float ratio = cameraInputSizeWidth / (float)surfaceWidth;
            
            LuxSettings.setLuxRatio(ratio);
            if ( ratio < 1.0f ) {
                ratio = 1.0f;

            }
            LuxSettings.setLuxScale(ratio);


            int newWidth = Math.round(cameraInputSizeWidth / ratio);
            int newHeight = Math.round(cameraInputSizeHeight / ratio);

        
	    	// The groups are resized only when the size changes, so calling this every frame costs
	    	// nothing otherwise.
	    	if (outputWidth != newWidth || outputHeight != newHeight) {

				outputWidth = newWidth;
				outputHeight = newHeight;

				outputRect.set(0, 0, outputWidth, outputHeight);
				centerRect.set(0, (outputHeight - outputWidth) / 2,
						outputWidth, (outputHeight - outputWidth) / 2
								+ outputWidth);

				// The shared buffer uses the full output size, while both blur buffers and blur
				// groups use half, rounded.
				FrameBufferObject.getInstance().onOutputSizeChanged(newWidth,
						newHeight);

				frameBuffer2.onOutputSizeChanged(
						Math.round(newWidth / 2f),
						Math.round(newHeight / 2f));

				frameBuffer1.onOutputSizeChanged(
						Math.round(newWidth / 2f),
						Math.round(newHeight / 2f));

				blurGroup.onOutputSizeChanged(Math.round(newWidth / 2f),
						Math.round(newHeight / 2f));

				bilateralBlurGroup.onOutputSizeChanged(
						Math.round(newWidth / 2f),
						Math.round(newHeight / 2f));

				externalGroup.onOutputSizeChanged(newWidth, newHeight);
				filterGroup.onOutputSizeChanged(newWidth, newHeight);
				selectiveFocusGroup.onOutputSizeChanged(newWidth, newHeight);
				sharpenGroup.onOutputSizeChanged(newWidth, newHeight);
				intensityGroup.onOutputSizeChanged(newWidth, newHeight);
				intensityGroup2.onOutputSizeChanged(newWidth, newHeight);
				vignetteGroup.onOutputSizeChanged(newWidth, newHeight);
			}
           

        } catch ( RuntimeException e ) {
           // A RuntimeException is printed and swallowed; outputWidth and outputHeight were
           // already updated, so later frames see no change and do not repeat the resize.
           e.printStackTrace();
        }
    }

    /**
     * queueEvent runs the task on the GL thread before its next frame, and requestRender is needed
     * because render mode is RENDERMODE_WHEN_DIRTY.
     */
    private void runOnDraw(Runnable runnable) {
	    queueEvent(runnable);
	    requestRender();
    }

    /**
     * Clears filtersInitialized so the next onDrawFrame calls init() on every group again.
     */
    final void destroyFilters() {
    	
	   	if(filtersInitialized) {
	        externalGroup.destroy();
	        viewportGroup.destroy();
	        sharpenGroup.destroy();
	        intensityGroup.destroy();
	        intensityGroup2.destroy();
	        vignetteGroup.destroy();

	        blurGroup.destroy();
	        bilateralBlurGroup.destroy();
	        selectiveFocusGroup.destroy();
	        filterGroup.destroy();
	
	        filtersInitialized = false;
		}
    }
    
    /**
     * Subtracts 360 once, so 450 gives 90; values of 720 or more, and negative values, pass
     * through unchanged.
     */
    private float getVideoAngle() {
    	float angle =videoRecorder.getVideoModel().getDeviceOrientation()  ;
    	if (360 <= angle) {
    		angle -= 360;
    	}
    	return angle;
    }
    
    
    /**
     * Initialised with the other fields before the constructor body, so init can read its model.
     */
    public VideoRecorder videoRecorder = new VideoRecorder();
    
    
    /**
     * Set in PREPARE: the video size is the view size rounded up to a multiple of 16, and the
     * thumbnail is 32dp wide at a 3:4 ratio.
     */
    private int videoWidth;
    private int videoHeight;
    private int cameraViewWidth;
    private int cameraViewHeight;
    /**
     * Used only for the final screen draw; setDrawRotation switches it among the three prebuilt
     * buffers.
     */
    private FloatBuffer drawTexCoords;
    private FloatBuffer texCoordRotate90;
    
    
    /**
     * Each early return leaves the screen untouched. After the colour filter, the result goes to
     * handleRecordState and is then drawn to the screen.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
    	
    	
    	// Nothing is drawn until the GL surface exists and bindFrameBuffers has created the
    	// groups.
    	if(!surfaceCreated || !frameBuffersBound) {
    		
    		LOG.debug("onDrawFrame: surfaceReady is false");
    		return;
    		
    	}
    	bindFrameBuffers();
    	
	    // init() needs the current GL context, so it runs here on the render thread rather than in
	    // bindFrameBuffers.
	    if (!filtersInitialized) {
		    externalGroup.init();
		    viewportGroup.init();
		    sharpenGroup.init();
		    intensityGroup.init();
		    intensityGroup2.init();
		    vignetteGroup.init();

		    blurGroup.init();
		    bilateralBlurGroup.init();
		    selectiveFocusGroup.init();
		    filterGroup.init();
		    filtersInitialized = true;
	    }
	    
        try {
		
	        // The queue is drained before the readiness check, so queued tasks run even on frames
	        // that draw nothing.
	        while (!drawQueue.isEmpty()) {
		        drawQueue.poll().run();
	        }
	
            int texId;

            if (!cameraSizeReady || !surfaceReady || filterGroup == null) {
	            LOG.debug("onDrawFrame: cameraInputSizeUpdated is false");
                return;
            }
    
            // Clears the current framebuffer before the passes run.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            updateOutputSize(null);
            // Latches the newest camera frame; the transform matrix read on the next lines belongs
            // to this frame.
            cameraTextureHolder.updateTexture();
            
            if (skipDraw == true  ) {
    		return;
    	}
            
            externalGroup.setTransformMatrix(cameraTextureHolder.getTransformMatrix());
            texId = externalGroup.onDraw(cameraTextureHolder.getTextureId(), cubeBuffer, filterTexCoords);

            // Sharpening runs only for nonzero sharpness, and intensity only when it differs from
            // 1, so the defaults skip both passes.
            if (LuxSettings.sharpness != 0) {
                sharpenGroup.setSharpness(LuxSettings.sharpness);
                texId = sharpenGroup.onDraw(texId, cubeBuffer, filterTexCoords);
            }
            
	        if (LuxSettings.intensity != 1) {
	            intensityGroup.setIntensity(LuxSettings.intensity);
	            texId = intensityGroup.onDraw(texId, cubeBuffer, filterTexCoords);
	        }

            // Stays 0 when the blur pass is skipped; only the vignette and selective focus paths
            // read it.
            int fbTexId = 0;

            
            // the blurred half-size texture feeds both the vignette and the selective focus
            if (!LuxSettings.vignetteOff && filterType.vignetteStrength != 0f || LuxSettings.blurSettings.type != BlurType.OFF) {

                DeviceInfoPrefs.getInstance().getDeviceLevel().isHigh();
                // Reached when the vignette is active or a blur type is chosen, since && binds
                // tighter than ||. These calls use integer halving, so an output width of 1081
                // gives 540 here, while updateOutputSize used Math.round and gave 541.
                frameBuffer2.onOutputSizeChanged(outputWidth / 2, outputHeight / 2);
                blurGroup.onOutputSizeChanged(outputWidth / 2, outputHeight / 2);
                selectiveFocusGroup.onOutputSizeChanged(outputWidth, outputHeight);
                // The blurred result goes to fbTexId while texId keeps the sharp image, so later
                // passes can blend the two.
                fbTexId = blurGroup.onDraw(texId, cubeBuffer, filterTexCoords);
            }
            
            
            
            if (!LuxSettings.vignetteOff && filterType.vignetteStrength != 0f) {

                // With outputWidth equal to referenceWidth, vignetteStrength 1 and filterIntensity
                // 1, the radius is 0.27.
                float outer = outputWidth / LuxSettings.referenceWidth * filterType.vignetteStrength * 0.27f * LuxSettings.filterIntensity;
                vignetteGroup.onOutputSizeChanged(outputWidth, outputHeight);
                intensityGroup2.onOutputSizeChanged(outputWidth, outputHeight);

                // High-level devices get the vignette blended with the blurred texture; other
                // devices use the edge-darken pass with the same radius.
                if ( DeviceInfoPrefs.getInstance().getDeviceLevel().isHigh()) {
                    vignetteGroup.setRadius(outer);
                    vignetteGroup.setIntensity(1);
                    vignetteGroup.setFilterIntensity(LuxSettings.filterIntensity);
                    vignetteGroup.setBlurTextureId(fbTexId);
                    texId = vignetteGroup.onDraw(texId, cubeBuffer, filterTexCoords);
                } else {
                    texId = intensityGroup2.drawWithIntensity(texId, cubeBuffer, filterTexCoords, outer);
                }

            }

            
            
            // Mixes the sharp texId with the blurred fbTexId using the circle or linear mask from
            // updateSelectiveFocus.
            if (LuxSettings.blurSettings.type != BlurType.OFF) {

                DeviceInfoPrefs.getInstance().getDeviceLevel().isHigh();
                updateSelectiveFocus(outputWidth, outputHeight);
                selectiveFocusGroup.onOutputSizeChanged(outputWidth, outputHeight);
                selectiveFocusGroup.setBlurTextureId(fbTexId);
                texId = selectiveFocusGroup.onDraw(texId, cubeBuffer, filterTexCoords);
            }
    

            // LUT filters take the global filter intensity every frame; other filter types ignore
            // it.
            if ( filterGroup instanceof FilterOasisLUTRaw) {
            	FilterOasisLUTRaw _filterLut = (FilterOasisLUTRaw) filterGroup;
                _filterLut.setIntensity(LuxSettings.filterIntensity);
            }
            texId = filterGroup.onDraw(texId, cubeBuffer, filterTexCoords);
            // The timestamp is wall-clock milliseconds; the video model converts it to elapsed
            // time for recording.
            this.handleRecordState(texId, System.currentTimeMillis());
            // Clears again before drawing to the screen, after the recording passes have bound and
            // unbound their own targets.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            viewportGroup.setViewport(fullRect);
            // drawTexCoords is the unrotated set until setDrawRotation is called.
            viewportGroup.onDraw(texId, cubeBuffer, drawTexCoords);
            
            // Swaps only on API 18+ and only once renderSurface has been set.
            if (supportsSurfaceTexture() && renderSurface != null) {
                renderSurface.swapBuffers();
            }
            

            while (!postQueue.isEmpty()) {
              	postQueue.poll().run();
            }
            
            
            
        } catch (Throwable e) {

            LOG.error(e);
        }


    }
    
    
    /**
     * Kernel = max(min(w,h)/216, 1) × 0.8, then ×0.8 and capped at 3.3 on low-spec devices, and
     * always capped at 4.9. For 1080x1920 that gives 4.0, or 3.2 on low spec. For a short side of
     * 2160 it gives 8, capped to 4.9 (3.3 on low spec). The value is also stored in the static
     * BlurConfig.kernelSize.
     */
    private void updateSelectiveFocus(int width, int height) {

        float blurGuassianKernelSize = Math.max(Math.min(width, height) / 216f, 1f) * 0.8f;
        blurGuassianKernelSize = Math.min(ApplicationCheck.isLowSpec() ? Math.min(blurGuassianKernelSize * 0.8f , 3.3f) : blurGuassianKernelSize, 4.9f);
        blurGroup.setKernelSize(blurGuassianKernelSize);
        BlurConfig.kernelSize = blurGuassianKernelSize;
        
        selectiveFocusGroup.setBlurType(LuxSettings.blurSettings.type);

        // For 1080x1920 this is 0.5625; the circle size is scaled by it and the linear mask
        // receives it.
        float aspectRatio = width / (float) height;
        
        if (BlurType.CIRCLE.equals(LuxSettings.blurSettings.type)) {
        	float size = LuxSettings.blurSettings.circleScale * aspectRatio;
            selectiveFocusGroup.setCircle(LuxSettings.blurSettings.circleCenter, LuxSettings.blurSettings.circleInner, LuxSettings.blurSettings.circleOuter, size);

        } else if (BlurType.LINEAR.equals(LuxSettings.blurSettings.type)) {
            selectiveFocusGroup.setLinear(LuxSettings.blurSettings.linearCenter, LuxSettings.blurSettings.linearAngle, aspectRatio);
        }

    }
    
    /**
     * Queued to the GL thread, because building and destroying filters needs the GL context.
     */
    public void setFilter(final Context context, final FoodFilters.FilterType type) {

        runOnDraw(new FilterSetupTask(this, type, context ));

    }


    /**
     * Resumes the GLSurfaceView render thread first, then queues setup to run before its next
     * frame.
     */
    @Override
    public void onResume() {
    	LOG.debug("=== onResume");
        super.onResume();
	    runOnDraw(new RendererSetupTask(this));
    }

    /**
     * Same as onResume, but the queued task also receives the callback.
     */
    public final void resume(final DrawCallback callback) {
	    LOG.debug("=== onResume");
        super.onResume();
	    runOnDraw(new RendererInitCallbackTask(this, callback));
    }
    public interface DrawCallback {

        void onDrawn();
    }

    /**
     * Any angle other than 90 or 270, including 180, selects the unrotated coordinates.
     */
    public void setDrawRotation(int angle) {
	    if (angle == 90) {
		    drawTexCoords = texCoordRotate90;
	    } else if (angle == 270) {
		    drawTexCoords = texCoordRotate270;
	    } else {
		    drawTexCoords = filterTexCoords;
	    }
    }

    /**
     * The release task is queued before super.onPause pauses the render thread.
     */
    @Override
    public void onPause() {

	    LOG.debug("=== onPause");
	    runOnDraw(new RendererReleaseTask(this));

        super.onPause();
        
       
    }

/**
 * API 18 (JELLY_BEAN_MR2) or higher; this picks between the queued-task path and the plain
 * GLSurfaceView path.
 */
private static boolean supportsSurfaceTexture() {
	
	  return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
}
	
 
    /**
     * Each new surface gets a fresh latch. Below API 18, GLSurfaceView handles the surface itself;
     * on 18+, super is not called and initialisation is queued to the GL thread.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    	
	    LOG.debug("=== surfaceCreated " + Thread.currentThread().getName() + ", needToDisplaySurface:" + supportsSurfaceTexture());
	    surfaceLatch = new CountDownLatch(1);
        if (!supportsSurfaceTexture()) {
            super.surfaceCreated(holder);

           } else {
	        runOnDraw(new SurfaceInitTask(this, holder));
        }
         
    }

    private Rect viewRect =  new  Rect(0, 0, 1, 1);  
    /**
     * Offscreen target at the video size; recordFrame draws into it and the recorder encodes its
     * texture.
     */
    private RenderTarget quadA = new RenderTarget();
    
    /**
     * Rebuilt in PREPARE; each holds 8 floats, which is 32 bytes.
     */
    private FloatBuffer texCoords = ByteBuffer.allocateDirect(CUBE.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    private FloatBuffer vertices = ByteBuffer.allocateDirect(CUBE.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();

    
    /**
     * START begins recording and moves to PREPARE. PREPARE waits across frames until the recorder
     * is ready, then sets up targets and coordinates. READY records the first frame and a
     * thumbnail. RECODING records every frame. PAUSE_REQUEST finishes once enough time has passed.
     * CANCEL and FINISH return to IDLE.
     */
    private void handleRecordState(int oesTexId, long timestamp) {

        RecordState status = videoModel.getRecordStatus();
        if (status.isPendingState()) {
            logger.debug("RecordStatus: " + status);
        }
        switch (status) {
	        case START:

		        videoRecorder.startRecording(0);
		        // On 90 or 270 degree orientation the stored video size is the view size with
		        // width and height swapped.
		        Size size = getVideoOutputSize();

		        videoModel.setVideoSize(size);

		        videoRecorder.setStatus(RecordState.PREPARE);

	        
				break;
	        case PREPARE: 
	
	
		        // Breaking without a status change keeps PREPARE, so the check repeats on the next
		        // frame.
		        if (!videoRecorder.isReady()) {
			        logger.debug("waiting for audio ready");
			        break;
		        }
	
		        if (videoRecorder.getVideoModel().isPending()) {
			        logger.debug("video cancel by background");
			        break;
		        }
	
		        this.viewRect = new Rect(0, 0, this.getWidth(), this.getHeight());
	
		        // round the recording size up to a multiple of 16
		        videoWidth = ((16 + viewRect.width() - 1) / 16) * 16;
		        // A 1080x1920 view records at 1088x1920, because (16 + 1080 − 1) / 16 = 68 and 68
		        // × 16 = 1088.
		        videoHeight = ((16 + viewRect.height() - 1) / 16) * 16;
		        quadA.create(videoWidth, videoHeight, 0, false);
	

	
		        cameraViewWidth = DisplayUtil.dpToPx(32f);
		        cameraViewHeight = cameraViewWidth * 4 / 3;
		        quadB.create(cameraViewWidth, cameraViewHeight, 0, false);

		       
		        Size cameraInputSize = new Size(cameraWidth,cameraHeight);
		        // The unit-square texture corners in the same vertex order as the quad below,
		        // mapped by the matrix into the cropped, rotated source area.
		        float[] srcCoords = new float[] { 
		        		0f, 1f,		1f, 1f,		0f, 0f,		1f, 0f 		 
		        	};
	
		        
		        getVideoAngle();

		        // The crop rect is in normalised units; its width and height become scale factors,
		        // and the margin centres it vertically.
		        RectF rectF = LuxSettings.getCropRect();
		        float fxRatio = rectF.width();
		        float fyRatio = rectF.height();
		        float fyRatioMargin = (1f - rectF.bottom - rectF.top) / 2f;

		        int targetWidth = videoWidth;
		        int targetHeight = videoHeight;

		        int orientation = videoRecorder.getVideoModel().getDeviceOrientation();

		        // portrait-rotated devices swap the target size and turn the content around
		        if (orientation == 90 || orientation == 270) {
			        // For example, an orientation of 90 becomes 270 and the target is swapped to
			        // 1920x1088.
			        targetWidth = videoHeight;
			        targetHeight = videoWidth;
			        orientation += 180;
		        }

		        float fScaleX = targetWidth / fxRatio / cameraInputSize.width;
		        float fScaleY = targetHeight / fyRatio / cameraInputSize.height;


		        // At most one of the two ratios is below 1. With fScaleX 1 and fScaleY 2, fScale
		        // is 0.5 and fScale2 is 1, so only x is squeezed to keep the aspect ratio.
		        float fScale = Math.min(fScaleX / fScaleY, 1.0f);
		        float fScale2 = Math.min(fScaleY / fScaleX, 1.0f);

		        // Flips y in the unit square, rotates about the centre, scales about the centre by
		        // the crop ratios and aspect correction, then shifts by the crop margin.
		        Matrix matrix = new Matrix();
		        matrix.postScale(1, -1);
		        matrix.postTranslate(0, 1);
		        matrix.postRotate(orientation, 0.5F, 0.5F);
		        matrix.postScale(fxRatio * fScale, fScale2 * fyRatio, 0.5F, 0.5F);
		        matrix.postTranslate(0, fyRatioMargin);
		        matrix.mapPoints(srcCoords);

		        texCoords = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder())
				        .asFloatBuffer();
		        texCoords.put(srcCoords).position(0);

		        vertices = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder())
				        .asFloatBuffer();
		        vertices.put(new float[] { -1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f, }).position(0);


		        try {
			        // If setDimensions or start throws IllegalStateException, the failure is
			        // routed to videoRecorder.error() instead of ending the frame.
			        videoRecorder.setDimensions(this.renderSurface , videoWidth, videoHeight);
			        videoRecorder.start();
		        } catch (IllegalStateException e) {
			        videoRecorder.error();
		        }
				break;

	        // READY is not set in this method, and the first frame in it switches to RECODING and
	        // records at once.
	        case READY:
	
		        logger.debug("onReady for video record, now start!!!");
	
		        if (videoRecorder.getVideoModel().isPending()) {
			        logger.debug("video cancel by background");
			        break;
		        }
		        videoRecorder.setStatus(RecordState.RECODING);
	
		        this.recordFrame(oesTexId, timestamp);
	
		        
		        // Renders a small frame into quadB and reads it back with glReadPixels as the
		        // thumbnail; any exception skips the thumbnail.
		        quadB.bind();
		        viewportGroup.setViewport(new Rect(	0, 0, 		cameraViewWidth, 	cameraViewHeight  ));
					
				viewportGroup.drawWithSize(oesTexId, vertices, texCoords, cameraViewWidth, cameraViewHeight);

		        try {
	

			        int width = cameraViewWidth;
			        int height = cameraViewHeight;
			        IntBuffer buffer = IntBuffer.allocate(width * height);
			        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
			        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			        bitmap.copyPixelsFromBuffer(buffer);
			        videoModel.setThumbnail(bitmap);

		        } catch (Exception e) {
		        }
	
		        quadB.unbind();
	
	
		        break;
	        // Records every frame while in this state.
	        case RECODING:
	
		        this.recordFrame(oesTexId, timestamp);
	
				break;
	        // Keeps recording until at least 500 ms of relative time; a request at 300 ms goes on
	        // recording until 500 is reached. Status is set to FINISH and then to PAUSED, so
	        // PAUSED is what remains.
	        case PAUSE_REQUEST:
	
		        this.recordFrame(oesTexId, timestamp);
			    long length = videoModel.toRelativeTime(timestamp);
			    if (length >= 500) {
				    videoRecorder.finish();
				    videoRecorder.stopRecording(timestamp);
				    quadA.release();
				    quadB.release();

				    videoModel.markCompleted(true);
				    videoRecorder.setStatus(RecordState.FINISH);
				    videoRecorder.setStatus(RecordState.PAUSED);
			    }
				break;
	        // CANCEL falls through to FINISH, so both return to IDLE.
	        case CANCEL:
	
			case FINISH: 
		        videoRecorder.setStatus(RecordState.IDLE);
				break;
	        
        }
    }

    /**
     * Offscreen target for the thumbnail, created in PREPARE and released with quadA.
     */
    private RenderTarget quadB = new RenderTarget();
    /**
     * Draws the filtered texture into quadA with the crop/rotation coordinates at the video size,
     * then gives quadA's texture to the recorder with plain coordinates and the elapsed time.
     */
    private void recordFrame(int oesTexId, long timestamp) {

	    long eta = videoModel.getElapsedTime(timestamp);
	    quadA.bind();
	    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
	    GLES20.glFlush();
	    viewportGroup.setViewport(new Rect(0, 0, videoWidth, videoHeight));
	    viewportGroup.drawWithSize(oesTexId, vertices, texCoords, videoWidth, videoHeight);

	    quadA.unbind();
	    videoRecorder.drawFrame(quadA.getTextureId(), viewportGroup, cubeBuffer, texCoordNormal, eta);
    }
    
    /**
     * A 1080x1920 view at orientation 90 returns 1920x1080.
     */
    private Size getVideoOutputSize() {

        
        Size size  = new Size(getWidth(), getHeight());

        int angle = videoRecorder.getVideoModel().getDeviceOrientation();

        if (angle == 90 || angle == 270) {
        	size = new Size (size.height, size.width);
        }

        return size;
    }
    
    /**
     * On API 18+ the size is also recorded here on the UI thread.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    	

        LOG.debug("=== surfaceChanged");
        super.surfaceChanged(holder, format, width, height);
        
        if (supportsSurfaceTexture()) {
            updateSurfaceSize(width, height);
        }
   
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    	
        LOG.debug("=== surfaceDestroyed");
        super.surfaceDestroyed(holder);
	    
		this.queueEvent(new RendererTeardownTask(this));
		// Cleared right away so frames drawn before the teardown task runs are skipped.
		surfaceCreated = false;
		

		
		if(VideoRecorder.isVideoSupported()) { 

			videoModel.clearPending(false);
		}
		
        if (supportsSurfaceTexture()) {
	
			// On API 18+ the window surface and EGL context are released on the GL thread, and the
			// listener is told.
			this.queueEvent(new GlSurfaceReleaseTask(this));

	        if (listener != null) {
		        listener.onSurfaceDestroyed();
	        }
        }
    }

    /**
     * Releases filters and buffers and drops queued work; counting the latch down lets a caller
     * blocked in getGLVideoTetureHolder continue.
     */
    static void releaseRenderer(GLVideoSurfaceRenderer renderer) {
        renderer.destroyFilters();
        renderer.releaseFrameBuffers();
        renderer.drawQueue.clear();
        renderer.surfaceLatch.countDown();
        LOG.debug("== release ==");
    }

    /**
     * Releases the surface before the context is detached and released, and nulls both so a second
     * call does nothing and onDrawFrame stops swapping.
     */
    static void releaseGlSurface(GLVideoSurfaceRenderer renderer) {
        if (renderer.renderSurface != null) {
            renderer.renderSurface.release();
            renderer.renderSurface = null;
        }
        if (renderer.glContext != null) {
            renderer.glContext.detachCurrent();
            renderer.glContext.release();
            renderer.glContext = null;
        }
    }

    /**
     * Swapped in onDrawFrame and passed to the recorder as the recording surface.
     */
    WindowSurface renderSurface;
    
    /**
     * Record-state messages go to VideoConfig's logger, separate from the class-wide LOG.
     */
    private static final Logger logger = VideoConfig.logger;
}
