package com.linecorp.foodcam.android.filter.engine.oasis.filter;

import com.linecorp.foodcam.android.filter.engine.gpuimage.ImageFilter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Gaussian blur in two passes, across then down, nine taps each; the kernel size spreads the taps
 * apart (1 = neighbouring pixels). Meant to run at reduced size in its own frame buffer ring.
 */
public class BlurFilterGroup extends FilterOasisGroup {
    /**
     * Weights sum to 1.0000 (0.2270 plus twice 0.3865), so brightness is kept.
     */
    static final String GAUSSIAN_FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform float intensity;\n"
            + "uniform vec2 texelStep;\n"
            + "void main() {\n"
            + "    float weights[5];\n"
            + "    weights[0] = 0.2270; weights[1] = 0.1946; weights[2] = 0.1216; weights[3] = 0.0541; weights[4] = 0.0162;\n"
            + "    vec4 sum = texture2D(inputImageTexture, textureCoordinate) * weights[0];\n"
            + "    for (int i = 1; i < 5; i++) {\n"
            + "        vec2 offset = texelStep * intensity * float(i);\n"
            + "        sum += texture2D(inputImageTexture, textureCoordinate + offset) * weights[i];\n"
            + "        sum += texture2D(inputImageTexture, textureCoordinate - offset) * weights[i];\n"
            + "    }\n"
            + "    gl_FragColor = sum;\n"
            + "}\n";

    private final TexelStepFilter across;
    private final TexelStepFilter down;

    public BlurFilterGroup() {
        this(new TexelStepFilter(GAUSSIAN_FRAGMENT_SHADER, 1f, 1f, 0f), new TexelStepFilter(GAUSSIAN_FRAGMENT_SHADER, 1f, 0f, 1f));
    }

    private BlurFilterGroup(TexelStepFilter across, TexelStepFilter down) {
        super(new ArrayList<ImageFilter>(Arrays.asList(across, down)));
        this.across = across;
        this.down = down;
    }

    /**
     * Call on the GL thread: setIntensity writes the uniform at once when initialized.
     */
    public void setKernelSize(float kernelSize) {
        // Both passes get the same size, so the blur stays round.
        across.setIntensity(kernelSize);
        down.setIntensity(kernelSize);
    }

    /** The kernel for a frame of this size: its short side over 216, at least 1, times 0.8, at most 4.9. */
    public static float kernelSizeFor(int width, int height) {
        // Example: 1080x1920 gives 1080/216 = 5, times 0.8 = 4.0. Short sides up to 216 give 0.8,
        // and 4.9 is reached from about 1323.
        return Math.min(Math.max(Math.min(width, height) / 216f, 1f) * 0.8f, 4.9f);
    }
}
