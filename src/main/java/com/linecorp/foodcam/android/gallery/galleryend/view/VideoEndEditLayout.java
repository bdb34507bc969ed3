/*
 * Frame layout that plays the current video item through a GLVideoSurfaceRenderer, with an
 * ImageView showing the item's bitmap in the same box. showPhoto sizes both views, records the
 * item's path and calls playVideo. playVideo binds the renderer's frame buffers and starts the
 * VideoPlayer with playerListener. pauseVideo releases the player and pauses the renderer, and
 * onResume resumes the renderer. clearEditView stops playback and hides both views.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.linecorp.foodcam.android.camera.model.FoodFilters;
import com.linecorp.haiio.android.R;

import unnamed.EditCallbacks;
import unnamed.EditModel;
import unnamed.DeviceInfo;
import unnamed.VideoPlayer;
import unnamed.VideoPlayerBase;

public class VideoEndEditLayout extends FrameLayout implements EndEditView {

	ImageView centerImage;
	public GLVideoSurfaceRenderer glRenderer;
	VideoPlayer player;
	EditModel model;

	public VideoEndEditLayout(Context context) {
		super(context);
		// Both constructors inflate the same layout before init, because init looks up its child
		// views by id.
		inflate(getContext(), R.layout.video_end_edit_layout, this);
		init();
	}

	public VideoEndEditLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(getContext(), R.layout.video_end_edit_layout, this);
		init();
	}

	public void setModel(EditModel model) {
		this.model = model;
	}
	
	@Override
	public final void onResume() {
		// Each resume hands the renderer a new VideoRendererCallback bound to this view.
		glRenderer.resume(new VideoRendererCallback(this));
	}

	@Override
	public final void pauseVideo() {
		player.release();
		glRenderer.onPause();
	}

	private void init() {
		player = new VideoPlayer(getContext());
		centerImage = (ImageView) findViewById(R.id.video_end_center_edit_image_view);
		glRenderer = (GLVideoSurfaceRenderer) findViewById(R.id.video_end_glVideoSurfaceRenderer);
		glRenderer.setGlSurfaceListener(new VideoSurfaceCallback(this));

		// DebugFlags 설정.
		glRenderer.setDebugFlags(GLSurfaceView.DEBUG_LOG_GL_CALLS | GLSurfaceView.DEBUG_CHECK_GL_ERROR);
		// With RENDERMODE_WHEN_DIRTY the GLSurfaceView draws only when a render is requested, not
		// continuously.
		glRenderer.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		glRenderer.requestRender();
	}

	@Override
	public final void requestRender() {
		// queueEvent runs VideoRenderRequester on the renderer's GL thread, not on the calling
		// thread.
		glRenderer.queueEvent(new VideoRenderRequester(this));
	}

	/**
	 * Set by showPhoto and reset by clearEditView; playVideo skips an empty path.
	 */
	String videoPath = "";
	private Handler handler = new Handler(Looper.getMainLooper());

	public void setCtrlsHeight(final int h) {
		// Only the heights change; the widths stay as showPhoto set them.
		glRenderer.getLayoutParams().height = h;
		centerImage.getLayoutParams().height = h;
	}

	@Override
	public final void bindTouchListener(Activity activity, EditModel photo, EditCallbacks editController, View touchListenerView) {
		// Touch handling is bound only in FILTER_MODE and LUX_MODE; in any other mode the view
		// keeps whatever listener it had before.
		if (photo.getEditMode() == EditModel.EditMode.FILTER_MODE ||
				photo.getEditMode() == EditModel.EditMode.LUX_MODE) {
			// One PhotoEndTouchListener is built lazily and reused, so later calls keep the
			// activity, controller and model passed on the first call.
			if (touchListener == null) {
				touchListener = new PhotoEndTouchListener(activity, editController, photo);
			}
			touchListenerView.setOnTouchListener(touchListener);
		}
	}
	private PhotoEndTouchListener touchListener;

	@Override
	public void setFilter(Activity activity, final FoodFilters.FilterType fo) {
		glRenderer.setFilter(activity, fo);
	}

	@Override
	public final void release() {
		// Only a running player is stopped and released; a player that is not running is left
		// untouched.
		if (player != null) {
			if (player.isRunning()) {
				player.stop();
				player.release();
			}
		}
	}

	@Override
	public PhotoEndRenderer getPhotoEndGLSurfaceRenderer() {
		// Always returns null, because this view draws through glRenderer rather than a
		// PhotoEndRenderer; callers must handle null.
		return null;
	}

	@Override
	public final void showPhoto(EditModel photo, PhotoEndRenderer.RenderCallback callback) {

		// getBitmap must return non-null here, because it supplies both the preview image and the
		// aspect ratio used for sizing.
		centerImage.setImageBitmap(photo.getBitmap());
		centerImage.setVisibility(VISIBLE);
		glRenderer.setVisibility(VISIBLE);

		int w = photo.getBitmap().getWidth();
		int h = photo.getBitmap().getHeight();

		// Fit to the screen width, but no taller than 4:3.
		int sw = DeviceInfo.getScreenWidth();
		int sh = DeviceInfo.getScreenWidth() * 4 / 3;
		int nw = sw;
		// For a screen 1080 px wide the cap is 1440. A 1920x1080 bitmap gives 1080/1920*1080 =
		// 607, which fits under the cap. A 1080x1920 bitmap gives 1920, which exceeds it, so the
		// width becomes 1440/1920*1080 = 810 and the height 1440.
		int nh = (int) (((float)sw / (float)w) * h);

		if (nh > sh) {
			nw = (int) (((float) sh / (float) nh) * sw);
			nh = sh;
		}

		setSize(centerImage.getLayoutParams(), nw, nh);
		setSize(glRenderer.getLayoutParams(), nw, nh);

		// This path is the one playVideo uses below, and clearEditView clears it.
		videoPath = photo.getCurrentItem().path;

		playVideo(videoPath, 0);
		// onComplete runs once playVideo returns, whether or not the player was playable.
		callback.onComplete();
	}

	private static void setSize(ViewGroup.LayoutParams lp, int nw, int nh) {
		lp.height = nh;
		lp.width = nw;
	}

	/**
	 * A single listener instance is passed to every player start.
	 */
	private VideoPlayerBase.Listener playerListener = new VideoStateListener(this);

	final void playVideo(final String videoPath, final int currentMillis) {
		if (com.linecorp.foodcam.android.utils.StringUtils.isEmpty(videoPath)) {
			return;
		}

		// When the player is not playable, nothing is bound or started and the keep-screen-on flag
		// is left as it was.
		if (player.isPlayable()) {
			glRenderer.bindFrameBuffers();
			setKeepScreenOn(true);

			// The renderer's buffers are bound and the screen kept on before the path is set, the
			// player seeks to currentMillis and playback starts.
			player.setVideoPath(videoPath);
			player.seekTo(currentMillis);
			player.start(playerListener);
		}
	}

	@Override
	public final void clearEditView() {
		// Stops playback first, then blanks the image, hides both views and lets the screen turn
		// off again.
		release();

		centerImage.setImageBitmap(null);
		centerImage.setVisibility(GONE);
		glRenderer.setVisibility(GONE);

		videoPath = "";
		setKeepScreenOn(false);
	}

}
