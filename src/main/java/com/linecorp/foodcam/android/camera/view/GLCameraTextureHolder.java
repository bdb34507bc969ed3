/*
 * Owns the external OES texture and the SurfaceTexture that receive camera preview frames, and
 * tracks whether the preview is running. The expected order starts with createSurfaceTexture on
 * the GL thread. setUpSurfaceTexture then attaches the texture to the camera session and starts
 * the preview. updateTexture is called for each frame to latch the newest image and its transform.
 * release undoes the setup.
 */
package com.linecorp.foodcam.android.camera.view;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import unnamed.Logger;
import unnamed.LoggerFactory;
import unnamed.CameraSession;
import unnamed.HardwareCameraParameters;
import unnamed.GLTextureTracker;

public final class GLCameraTextureHolder {
    private static Logger LOG;
    private SurfaceTexture surfaceTexture;
    /**
     * True only after startPreview returns without throwing; updateTexture does nothing while it
     * is false.
     */
    private boolean previewing;
    private int[] textureIds;
    /**
     * 4x4 column-major matrix from SurfaceTexture, refreshed by each updateTexture.
     * getTransformMatrix returns this same array, not a copy.
     */
    private float[] transformMatrix;
    private int previewHeight;
    private int previewWidth;

    public GLCameraTextureHolder() {
        this.previewing = false;
        this.textureIds = new int[1];
        this.transformMatrix = new float[16];
        this.previewHeight = 0;
        this.previewWidth = 0;
    }

    static {
        GLCameraTextureHolder.LOG = LoggerFactory.DEFAULT;
    }

    public final void createSurfaceTexture(SurfaceTexture.OnFrameAvailableListener listener) {
        // Texture ids are generated through GLTextureTracker with this holder as owner, and
        // release deletes them through it the same way.
        GLTextureTracker.generateTextures(this, 1, this.textureIds, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.textureIds[0]);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // The SurfaceTexture is bound to the external texture id just generated. New frames notify
        // the given listener, which CameraOpenTask passes in as the renderer.
        this.surfaceTexture = new SurfaceTexture(this.textureIds[0]);
        this.surfaceTexture.setOnFrameAvailableListener(listener);
    }

    public final void release() {
        this.previewing = false;
        if (this.surfaceTexture != null) {
            this.surfaceTexture.release();
            this.surfaceTexture.setOnFrameAvailableListener(null);
            GLTextureTracker.deleteTextures(this, 1, this.textureIds, 0);
            this.surfaceTexture = null;
            // -1 marks that no texture is held; getTextureId returns it until the next
            // createSurfaceTexture.
            this.textureIds[0] = -1;
        }
    }

    public final int getTextureId() {
        return this.textureIds[0];
    }

    public final void updateTexture() {
        // Skipped until the preview is running, so no frame is latched before the camera is
        // attached.
        if (this.surfaceTexture != null && this.previewing) {
            this.surfaceTexture.updateTexImage();
            this.surfaceTexture.getTransformMatrix(this.transformMatrix);
        }
    }

    public final int getPreviewHeight() {
        return this.previewHeight;
    }

    public final int getPreviewWidth() {
        return this.previewWidth;
    }

    public final void setUpSurfaceTexture(CameraSession camera, HardwareCameraParameters parameters) {
        // If either argument is null, the preview stays off and the missing one is logged; camera
        // is checked first.
        if (camera == null || parameters == null) {
            this.previewing = false;
            if (camera == null) {
                GLCameraTextureHolder.LOG.error("GLCameraTextureHolder.setUpSurfaceTexture:controller is null");
            } else {
                GLCameraTextureHolder.LOG.error("GLCameraTextureHolder.setUpSurfaceTexture:hardwareCameraParameters is null");
            }
        } else {
            try {
                camera.setPreviewTexture(this.surfaceTexture);
                // The preview size is stored before startPreview. If startPreview throws a
                // RuntimeException, previewing stays false, but the sizes have already been
                // updated.
                Camera.Size s = parameters.getParameters().getPreviewSize();
                this.previewHeight = s.height;
                this.previewWidth = s.width;
                camera.startPreview();
                this.previewing = true;
                GLCameraTextureHolder.LOG.error("GLCameraTextureHolder.setUpSurfaceTexture: camera startPreview");
            } catch (RuntimeException e) {
                GLCameraTextureHolder.LOG.error(e);
            }
        }
    }

    public final float[] getTransformMatrix() {
        return this.transformMatrix;
    }
}
