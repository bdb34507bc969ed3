package com.linecorp.foodcam.android.filter.engine.oasis.filter;

import android.graphics.Rect;
import android.opengl.GLES20;

import com.linecorp.foodcam.android.filter.engine.gpuimage.ImageFilter;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Last step of a pipeline: draws a texture unchanged into the bound target (the screen, an encoder
 * surface or a render target) within the viewport rectangle, using no frame buffer of its own.
 */
public class ViewportFilterGroup extends FilterOasisGroup {
    private final Rect viewport = new Rect();

    public ViewportFilterGroup() {
        super(new ArrayList<ImageFilter>(Collections.singletonList(new ImageFilter())));
    }

    public void setViewport(Rect viewport) {
        this.viewport.set(viewport);
    }

    /** Returns the input id, as the drawing went to the caller's target. */
    @Override
    public int onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // The viewport stays set after this returns. left and top are passed as GL x and y,
        // counted from the bottom-left. An empty Rect gives a 0x0 viewport and draws nothing.
        GLES20.glViewport(viewport.left, viewport.top, viewport.width(), viewport.height());
        // No frame buffer is activated, so the draw lands in whatever target the caller bound.
        return mFilters.get(0).onDraw(textureId, cubeBuffer, textureBuffer);
    }

    /** Draws for an output of the given size, as into a target smaller than the screen. */
    public int drawWithSize(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer, int width, int height) {
        // The size stays in effect for later onDraw calls too.
        onOutputSizeChanged(width, height);
        return onDraw(textureId, cubeBuffer, textureBuffer);
    }
}
