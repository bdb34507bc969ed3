package com.linecorp.foodcam.android.filter.engine.gpuimage;

import android.opengl.GLES20;

/**
 * A pass with one float uniform, "intensity". With no arguments it darkens the frame's edges, the
 * intensity being the width of the darkened rim (0 leaves the frame as is).
 */
public class AdjustableFilter extends ImageFilter {
    /**
     * The rim starts at 0.7071 (centre-to-corner distance) less 1.2 times intensity and ramps over
     * one intensity, darkening at most 70%. Example: intensity 0.3 ramps from about 0.35 to 0.65.
     */
    private static final String EDGE_DARKEN_FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform float intensity;\n"
            + "void main() {\n"
            + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    float start = 0.7071 - intensity * 1.2;\n"
            + "    float rim = smoothstep(start, start + intensity, distance(textureCoordinate, vec2(0.5)));\n"
            + "    gl_FragColor = vec4(color.rgb * (1.0 - 0.7 * rim), color.a);\n"
            + "}\n";

    private float intensity;
    private int intensityUniform;

    public AdjustableFilter() {
        this(EDGE_DARKEN_FRAGMENT_SHADER, 0f);
    }

    protected AdjustableFilter(String fragmentShader, float intensity) {
        super(VERTEX_SHADER, fragmentShader);
        this.intensity = intensity;
    }

    @Override
    protected void onInit() {
        super.onInit();
        // Read after super.onInit has linked the program. It is -1 if the shader has no such
        // uniform, and GL ignores writes to -1.
        intensityUniform = GLES20.glGetUniformLocation(program, "intensity");
    }

    /** Stores the value and, once the program exists, sets the uniform at once (GL thread only). */
    public void setIntensity(float intensity) {
        this.intensity = intensity;
        if (isInitialized()) {
            // glUniform writes to the program in use, so this selects it first; it stays in use
            // afterwards.
            GLES20.glUseProgram(program);
            GLES20.glUniform1f(intensityUniform, intensity);
        }
    }

    @Override
    protected void onDrawArraysPre() {
        // Set again on every draw, so a value stored before init still reaches the shader.
        GLES20.glUniform1f(intensityUniform, intensity);
    }
}
