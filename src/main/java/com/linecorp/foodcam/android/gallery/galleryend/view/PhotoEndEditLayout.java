/*
 * Photo editing layout that renders the chosen photo through an OpenGL ES 2.0 surface view, driven
 * by PhotoEndRenderer. An overlay image view of the same height shows the bitmap and also serves
 * as the touch overlay for filter and lux modes. showPhoto resets the renderer, then shares the
 * edit model with it and hands it the bitmap. Render requests and filter changes go to the
 * renderer, and clearEditView schedules HideGLViewRunnable and empties the overlay.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.linecorp.foodcam.android.camera.model.FoodFilters;
import com.linecorp.haiio.android.R;

import unnamed.EditCallbacks;
import unnamed.EditModel;

/**
 * Gallery-end 사진 편집 레이아웃
 */
public class PhotoEndEditLayout extends FrameLayout implements EndEditView {

    private ImageView centerEditImageView;
    public PhotoEndRenderer renderer;
    GLSurfaceView glSurfaceView;
    /**
     * Handler on the main thread's looper, so posted work runs on the UI thread.
     */
    Handler mainHandler;
    PhotoEndRenderer.RenderCallback renderCallback;
    private PhotoEndTouchListener touchListener;
    EditModel photoEndState;

    public PhotoEndEditLayout(Context context) {
        super(context);
        this.mainHandler = new Handler(Looper.getMainLooper());
        // Inflated directly into this layout, so init can find the child views.
        inflate(this.getContext(), R.layout.photoend_edit_layout, this);
        this.init();
    }

    public PhotoEndEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mainHandler = new Handler(Looper.getMainLooper());
        inflate(this.getContext(), R.layout.photoend_edit_layout, this);
        this.init();
    }

    private void init() {
        this.centerEditImageView = (ImageView) this.findViewById(R.id.photoend_center_edit_image_view);
        // The overlay stays invisible here; it is used for touch and for holding the bitmap.
        this.centerEditImageView.setVisibility(INVISIBLE);

        this.glSurfaceView = (GLSurfaceView) this.findViewById(R.id.photoend_surface_view);
        this.glSurfaceView.setDebugFlags(GLSurfaceView.DEBUG_CHECK_GL_ERROR | GLSurfaceView.DEBUG_LOG_GL_CALLS);
        this.glSurfaceView.setVisibility(View.VISIBLE);
        // The GL version and the config must be set before setRenderer, as GLSurfaceView requires.
        // The config is 8 bits per color channel plus alpha, a 16-bit depth buffer and no stencil.
        this.glSurfaceView.setEGLContextClientVersion(2);
        this.glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        this.glSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);

        this.renderer = new PhotoEndRenderer(this.glSurfaceView);
        this.glSurfaceView.setRenderer(this.renderer);
        // Frames are drawn only when requested. The view is hidden until showPhoto makes it
        // visible.
        this.glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        this.glSurfaceView.requestRender();
        this.glSurfaceView.setVisibility(INVISIBLE);

        this.glSurfaceView.getHolder()
                          .addCallback(new SurfaceCallback(this));
    }

    @Override
    public final void requestRender() {
        // RequestRenderRunnable is queued to run on the GL thread rather than on the caller's
        // thread.
        this.glSurfaceView.queueEvent(new RequestRenderRunnable(this));
    }


    public void setCtrlsHeight(int height) {
        // The surface and the overlay get the same height, so touches on the overlay line up with
        // the rendered image.
        this.glSurfaceView.getLayoutParams().height = height;
        this.centerEditImageView.getLayoutParams().height = height;
    }

    public ImageView getTouchListenerCtrl() {
        return this.centerEditImageView;
    }

    @Override
    public final void bindTouchListener(Activity activity, EditModel photoEndState, EditCallbacks photoEndController, View touchView) {
        // Only filter and lux modes get a touch listener. The listener is created once and reused
        // later, keeping the activity, controller and model it was first built with.
        if (photoEndState.getEditMode() == EditModel.EditMode.FILTER_MODE || photoEndState.getEditMode() == EditModel.EditMode.LUX_MODE) {
            if (this.touchListener == null) {
                this.touchListener = new PhotoEndTouchListener(activity, photoEndController, photoEndState);
                this.touchListener.overlayView = this.getTouchListenerCtrl();
                touchView.setOnTouchListener(this.touchListener);
            } else {
                touchView.setOnTouchListener(this.touchListener);
            }
        }
    }

    @Override
    public void setFilter(Activity activity, FoodFilters.FilterType filter) {
        this.renderer.setFilter(activity, filter);
    }

    @Override
    public final void onResume() {

    }

    @Override
    public final void pauseVideo() {

    }

    @Override
    public final void showPhoto(EditModel photoEndState, PhotoEndRenderer.RenderCallback callback) {
        // The renderer is reset before the new bitmap and model are set.
        this.getPhotoEndGLSurfaceRenderer()
            .resetImage();
        this.centerEditImageView.setImageBitmap(photoEndState.getBitmap());
        this.glSurfaceView.setVisibility(View.VISIBLE);
        // The view and the renderer share one model object.
        this.photoEndState = this.renderer.model = photoEndState;
        this.renderCallback = callback;
        this.getPhotoEndGLSurfaceRenderer()
            .setImage(photoEndState.getBitmap(), this.renderCallback);
    }

    @Override
    public final void clearEditView() {
        // HideGLViewRunnable runs on the surface view 100 ms after this call, while the overlay
        // bitmap is cleared at once.
        this.glSurfaceView.postDelayed(new HideGLViewRunnable(this), 100);
        this.centerEditImageView.setImageBitmap(null);
    }

    @Override
    public PhotoEndRenderer getPhotoEndGLSurfaceRenderer() {
        return this.renderer;
    }

    public SurfaceView getSurfaceView() {
        return null;
    }

    @Override
    public final void release() {

    }
}
