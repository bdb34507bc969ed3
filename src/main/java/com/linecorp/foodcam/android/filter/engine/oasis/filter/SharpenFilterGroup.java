/*
 * Sharpens the frame in one pass of a one-filter group. setSharpness writes the pass's intensity
 * uniform, and the pass supplies a one-pixel step in both directions for sampling the four
 * neighbours. The sharpness starts at 0, which leaves the frame unchanged.
 */
package com.linecorp.foodcam.android.filter.engine.oasis.filter;

import com.linecorp.foodcam.android.filter.engine.gpuimage.ImageFilter;

import java.util.ArrayList;
import java.util.Collections;

/** Sharpens by adding the sharpness times the difference from the four neighbours' mean. */
public class SharpenFilterGroup extends FilterOasisGroup {
    /**
     * Example: centre 0.5, neighbours averaging 0.4, sharpness 1 gives 0.5 + (0.5 - 0.4) = 0.6. A
     * flat area gives a difference of 0 and stays as it is. A negative sharpness pulls pixels
     * towards the mean. The clamp keeps each channel within 0..1.
     */
    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform float intensity;\n"
            + "uniform vec2 texelStep;\n"
            + "void main() {\n"
            + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec3 around = texture2D(inputImageTexture, textureCoordinate + vec2(texelStep.x, 0.0)).rgb\n"
            + "            + texture2D(inputImageTexture, textureCoordinate - vec2(texelStep.x, 0.0)).rgb\n"
            + "            + texture2D(inputImageTexture, textureCoordinate + vec2(0.0, texelStep.y)).rgb\n"
            + "            + texture2D(inputImageTexture, textureCoordinate - vec2(0.0, texelStep.y)).rgb;\n"
            + "    vec3 sharp = color.rgb + intensity * (color.rgb - around * 0.25);\n"
            + "    gl_FragColor = vec4(clamp(sharp, 0.0, 1.0), color.a);\n"
            + "}\n";

    private final TexelStepFilter sharpen;

    public SharpenFilterGroup() {
        // Sharpness 0, and a step of one pixel along x and y, so the neighbours are the adjacent
        // pixels.
        this(new TexelStepFilter(FRAGMENT_SHADER, 0f, 1f, 1f));
    }

    private SharpenFilterGroup(TexelStepFilter sharpen) {
        super(new ArrayList<ImageFilter>(Collections.singletonList(sharpen)));
        this.sharpen = sharpen;
    }

    /**
     * Any value is accepted, because the shader's clamp bounds the result.
     */
    public void setSharpness(float sharpness) {
        sharpen.setIntensity(sharpness);
    }
}
