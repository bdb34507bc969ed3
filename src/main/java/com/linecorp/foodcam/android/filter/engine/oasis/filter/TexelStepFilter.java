package com.linecorp.foodcam.android.filter.engine.oasis.filter;

import android.opengl.GLES20;

import com.linecorp.foodcam.android.filter.engine.gpuimage.AdjustableFilter;

/**
 * A pass that samples neighbours: its shader gets "texelStep", one output pixel along the pass's
 * direction (x, y or both), next to the "intensity" uniform.
 */
class TexelStepFilter extends AdjustableFilter {
    private final float stepX;
    private final float stepY;

    TexelStepFilter(String fragmentShader, float intensity, float stepX, float stepY) {
        super(fragmentShader, intensity);
        this.stepX = stepX;
        this.stepY = stepY;
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        // Before a size is known the step is 0, not infinity, and all neighbours sample the
        // centre. A width of 1080 with stepX 1 gives 1/1080.
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "texelStep"),
                outputWidth == 0 ? 0f : stepX / outputWidth, outputHeight == 0 ? 0f : stepY / outputHeight);
    }
}
