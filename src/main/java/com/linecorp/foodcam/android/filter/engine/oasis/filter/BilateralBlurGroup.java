package com.linecorp.foodcam.android.filter.engine.oasis.filter;

import com.linecorp.foodcam.android.filter.engine.gpuimage.ImageFilter;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Edge-keeping blur in one pass: each of the 3x3 neighbours counts less the more its colour
 * differs from the centre's, so flat areas smooth while edges stay.
 */
public class BilateralBlurGroup extends FilterOasisGroup {
    /**
     * Neighbours also count less with distance: edge neighbours by 1/2, corners by 1/3. The centre
     * always weighs 1, so total is never 0. Dividing by total keeps brightness, alpha included.
     */
    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform float intensity;\n"
            + "uniform vec2 texelStep;\n"
            + "void main() {\n"
            + "    vec4 centre = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec4 sum = vec4(0.0);\n"
            + "    float total = 0.0;\n"
            + "    for (int x = -1; x <= 1; x++) {\n"
            + "        for (int y = -1; y <= 1; y++) {\n"
            + "            vec4 sample = texture2D(inputImageTexture, textureCoordinate + texelStep * vec2(float(x), float(y)));\n"
            + "            vec3 diff = sample.rgb - centre.rgb;\n"
            + "            float weight = exp(-dot(diff, diff) * intensity) / (1.0 + float(x * x + y * y));\n"
            + "            sum += sample * weight;\n"
            + "            total += weight;\n"
            + "        }\n"
            + "    }\n"
            + "    gl_FragColor = sum / total;\n"
            + "}\n";

    public BilateralBlurGroup() {
        // The intensity is the colour sensitivity: a difference of 0.1 per channel halves a weight.
        super(new ArrayList<ImageFilter>(Collections.singletonList(new TexelStepFilter(FRAGMENT_SHADER, 23f, 1f, 1f))));
    }
}
