/*
 * Abstract base for camera back ends. It holds the activity, the session, its camera model and a
 * CameraState whose phase subject isPreviewReady reads. A single static HandlerThread, started
 * when the class loads, serves every instance, and runOnCameraThread sends work to it. Surface
 * readiness is a flag guarded by a monitor: setSurfaceReady(true) wakes one thread blocked in
 * waitUntilSurfaceReady. isPreviewing needs both the previewing flag and the PREVIEW_READY phase.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import rx.subjects.BehaviorSubject;

import com.linecorp.foodcam.android.camera.model.CameraModel;
import com.linecorp.foodcam.android.camera.model.FlashMode;

public abstract class CameraController {
	protected static final Logger LOG = LoggerFactory.DEFAULT;

	protected final Activity activity;
	
	protected final CameraSession session;
	
	protected int cameraIndex;

	/**
	 * A BehaviorSubject replays its latest value to each new subscriber.
	 */
	public BehaviorSubject<Boolean> previewStateSubject = BehaviorSubject.create();

	/**
	 * One thread for the whole process, started in the static block, so camera work from every
	 * controller is serialized on it.
	 */
	private static HandlerThread cameraThread = new HandlerThread("CameraThread");

	private static  Handler cameraHandler;
	
	static {
		cameraThread.start();
		cameraHandler = new Handler(cameraThread.getLooper());
	}
	
	public CameraController(Activity activity, CameraSession session) {
		this.activity = activity;
		this.session = session;
		cameraModel = session.getCameraModel();
		cameraState = new CameraState();
	}
	

    protected volatile boolean previewing = false;

    private volatile boolean surfaceReady = false;
    private final Object surfaceLock = new Object();

    /**
     * Acts only on a change. Setting true happens under the lock and notifies a waiter. Setting
     * false just clears the flag, since no thread waits for false. notify() wakes only one waiting
     * thread.
     */
    public final void setSurfaceReady(boolean ready) {
    	if (surfaceReady != ready) {
    		if (ready == true) {
	    		synchronized (surfaceLock) {
	    			surfaceReady = true;
	    			surfaceLock.notify();
				}
    		} else {
    			surfaceReady = false;
    		}
    	}
    }

    public final boolean isPreviewReady() {
    	return cameraState.state.getValue() == CameraState.Phase.PREVIEW_READY;
    }
    
    // runs the task directly when already on the camera thread, otherwise posts it there
    protected static void runOnCameraThread(Runnable task) {
    	// When the caller is already on the camera thread, the task runs synchronously and in
    	// order with the caller. Posting it would defer it behind queued work. From any other
    	// thread it runs later on the camera thread.
    	if (Thread.currentThread() == cameraHandler.getLooper().getThread()) {
    		task.run();
    	} else {
    		cameraHandler.post(task);
    	}
    }

    public static boolean hasMultipleCameras() {
    	// Below Gingerbread the camera count is not queried, and a single camera is assumed.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
    		return CameraState.getNumberOfCameras() > 1;
    	}

    	return false;
    }
    
    public abstract boolean isCameraOpened();
    
    public abstract void openCamera(int cameraId);

    protected final CameraState cameraState;

	protected final CameraModel cameraModel;

    public abstract int getMaxZoom();
    public abstract int getZoom();

    public abstract void startPreview(ValueConsumer<Void> onStarted);
    
    protected final void setPreviewState(CameraState.Phase previewState) {
    	cameraState.state.onNext(previewState);
    }
    
    public final CameraState getCameraState() {
    	return cameraState;  
    }
    
    public abstract void takePicture();

    public final boolean isPreviewing() {
    	// The flag comes from setPreviewing and the phase from setPreviewState, and both must
    	// agree.
    	return previewing && isPreviewReady();
	}
    
	public final void setPreviewing(boolean preview) {
		previewing = preview;
	}

    public abstract void lockCamera();

    public abstract void autoFocus(ValueConsumer<Void> onSuccess);

    protected final void waitUntilSurfaceReady() {
    	try {
			synchronized (surfaceLock) {
		    	// The flag is re-checked after each wake-up, which covers spurious wake-ups and a
		    	// flag cleared again before this thread resumes.
		    	while (!surfaceReady) {
		    		LOG.warn("=== begin to wait until surface ready");
		    		surfaceLock.wait();
		    	}
    		}
		} catch (InterruptedException e) {
			LOG.warn("=== waitableIfSurfaceNotReady interrupted");
			// The checked interrupt becomes an unchecked CameraInterruptedException. wait() clears
			// the thread's interrupt status when it throws, and it is not set again here.
			throw new CameraInterruptedException();
		}
	}

    public abstract void setAutoFocusCallbacks(ValueConsumer<Boolean> onSuccess, ValueConsumer<Boolean> onError);
    public abstract void applySettings(FlashMode flashMode);
    public abstract boolean isSupported(FlashMode flashMode);
    public abstract void setFlashOn(boolean on);

    public abstract void cancelAutoFocus();
    public abstract void setFocusArea(Rect focusArea);
    public abstract void setDisplayOrientation(int CameraRotation);
    public abstract void release();
    public abstract void setPreviewTexture(SurfaceTexture texture);
    public abstract void setZoom(int zoom);
    public abstract void stopPreview();

    public abstract boolean isFrontCamera();
    public abstract void applyParameters();
    public abstract CameraSpec getCameraInfo();
    public abstract CameraState getCameraDevice();
    public abstract boolean isReadyToFocus();
    public abstract void resetPreviewState();
    public abstract void resetFocus();
    public abstract void takePreviewPicture();
}
