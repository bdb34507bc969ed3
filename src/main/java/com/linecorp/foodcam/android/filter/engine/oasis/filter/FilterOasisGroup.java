package com.linecorp.foodcam.android.filter.engine.oasis.filter;

import android.opengl.GLES20;

import com.linecorp.foodcam.android.filter.engine.gpuimage.ImageFilter;

import java.nio.FloatBuffer;
import java.util.List;

import unnamed.FrameBufferObject;

/**
 * Runs its passes in list order, each into the next buffer of the group's frame buffer ring (the
 * shared output-size ring unless set), so each pass reads the one before. onDraw returns the last
 * pass's texture; a group with no passes returns its input.
 */
public class FilterOasisGroup extends OasisFilter {
    protected List<ImageFilter> mFilters;
    /**
     * Shared by default; a group needing buffers of another size sets its own with
     * setGroupFrameBuffer.
     */
    protected FrameBufferObject frameBuffer = FrameBufferObject.getInstance();
    protected int outputWidth;
    protected int outputHeight;

    public FilterOasisGroup(List<ImageFilter> filters) {
        this.mFilters = filters;
    }

    public void setGroupFrameBuffer(FrameBufferObject frameBuffer) {
        this.frameBuffer = frameBuffer;
    }

    @Override
    protected void onInit() {
        for (ImageFilter filter : mFilters) {
            filter.init();
        }
    }

    @Override
    protected void onDestroy() {
        for (ImageFilter filter : mFilters) {
            filter.destroy();
        }
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        // Kept so subclasses can read the last size given.
        outputWidth = width;
        outputHeight = height;
        for (ImageFilter filter : mFilters) {
            filter.onOutputSizeChanged(width, height);
        }
    }

    @Override
    public int onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // With an empty list the loop never runs and the input id is returned as it came.
        int texture = textureId;
        for (ImageFilter filter : mFilters) {
            // Must come before the draw, so the pass renders into the next buffer and not into the
            // one it reads.
            frameBuffer.activate();
            filter.onDraw(texture, cubeBuffer, textureBuffer);
            // This pass's output becomes the next pass's input.
            texture = frameBuffer.getTextureId();
        }
        // Later draws go to the screen or to a target the caller binds.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return texture;
    }
}
