/*
 * Wraps one external OES texture and a SurfaceTexture that streams frames into it for GL drawing.
 * init needs a current GL context; it creates the texture, sets linear filtering and edge
 * clamping, then attaches the SurfaceTexture and its frame listener. setSize marks the texture
 * ready once both dimensions are non-zero. Only then does updateTexture latch the newest frame and
 * refresh the transform matrix. release undoes init and may be called again, since a second call
 * finds cameraTexture null and skips the GL work.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import unnamed.BuildState;
import unnamed.GLTextureTracker;
import unnamed.Logger;
import unnamed.LoggerFactory;

public final class CameraTextureHolder
{
    public CameraTextureHolder()
    {
        this.textureReady = false;
        this.textureId = new int[1];
        this.transformMatrix = new float[16];
        this.width = 0;
        this.height = 0;
    }

    public final void init(final SurfaceTexture.OnFrameAvailableListener listener) {
        if (BuildState.isNonRealBuild()) {
            LOG.debug("---GLCameraTextureHolder.init");
        }
        // A count of 1 with offset 0 writes the new id into textureId[0], which the bind and the
        // SurfaceTexture below both use.
        GLTextureTracker.generateTextures(this, 1, this.textureId, 0);
        // SurfaceTexture output can only be sampled through the GL_TEXTURE_EXTERNAL_OES target, so
        // every parameter below is set on that target rather than GL_TEXTURE_2D.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.textureId[0]);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Frames from any producer of this SurfaceTexture land in the texture named by
        // textureId[0]; the listener hears of each new frame.
        this.cameraTexture = new SurfaceTexture(this.textureId[0]);
        this.cameraTexture.setOnFrameAvailableListener(listener);
    }

    public final void release() {
        if (BuildState.isNonRealBuild()) {
            LOG.debug("---GLCameraTextureHolder: call release");
        }
        this.textureReady = false;
        if (this.cameraTexture != null) {
            this.cameraTexture.release();
            // Clearing the listener keeps frame callbacks from reaching a listener that belongs to
            // the released texture.
            this.cameraTexture.setOnFrameAvailableListener(null);
            GLTextureTracker.deleteTextures(this, 1, this.textureId, 0);
            this.cameraTexture = null;
            // After release, getTextureId returns -1 instead of the deleted id.
            this.textureId[0] = -1;
            if (BuildState.isNonRealBuild()) {
                LOG.debug("GLCameraTextureHolder: cameraTexture set to null");
            }
        }
    }

    public final void updateTexture() {
        // updateTexImage needs the GL context that owns the texture. For example, setSize(0, 1080)
        // leaves textureReady false, so no frame is latched.
        if (this.cameraTexture != null && this.textureReady) {
            this.cameraTexture.updateTexImage();
            // The matrix is written into the same array that getTransformMatrix returns, so
            // callers holding that array see each update in place.
            this.cameraTexture.getTransformMatrix(this.transformMatrix);
        }
    }

    public final SurfaceTexture getSurfaceTexture() {
        return this.cameraTexture;
    }

    public final int getTextureId() {
        return this.textureId[0];
    }

    public final void setSize(final int width, final int height) {
        // A zero in either dimension counts as no usable size.
        if (width == 0 || height == 0) {
            this.textureReady = false;
        } else {
            try {
                this.width = width;
                this.height = height;
                this.textureReady = true;
            }
            catch (final RuntimeException ex) {
            }
        }
    }

    public final float[] getTransformMatrix() {
        return this.transformMatrix;
    }

    private static Logger LOG = LoggerFactory.CAMERA;
    private SurfaceTexture cameraTexture;
    private boolean textureReady;
    /**
     * One-element array because the GL texture calls write their results into an int array.
     */
    private int[] textureId;
    /**
     * A 4x4 matrix (16 floats) that is shared with callers through getTransformMatrix rather than
     * copied.
     */
    private float[] transformMatrix;
    private int width;
    private int height;

}
