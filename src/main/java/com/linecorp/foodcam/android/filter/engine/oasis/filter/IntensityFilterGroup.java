package com.linecorp.foodcam.android.filter.engine.oasis.filter;

import com.linecorp.foodcam.android.filter.engine.gpuimage.AdjustableFilter;
import com.linecorp.foodcam.android.filter.engine.gpuimage.ImageFilter;

import java.util.ArrayList;
import java.util.Collections;

/** Brightness: scales every colour by the intensity (1 leaves it as is), clamped to white. */
public class IntensityFilterGroup extends FilterOasisGroup {
    /**
     * min caps only the top: intensities below 1 darken, and alpha is always the source's.
     */
    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform float intensity;\n"
            + "void main() {\n"
            + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    gl_FragColor = vec4(min(color.rgb * intensity, vec3(1.0)), color.a);\n"
            + "}\n";

    private final AdjustableFilter brightness;

    public IntensityFilterGroup() {
        this(new AdjustableFilter(FRAGMENT_SHADER, 1f) {
        });
    }

    private IntensityFilterGroup(AdjustableFilter brightness) {
        super(new ArrayList<ImageFilter>(Collections.singletonList(brightness)));
        this.brightness = brightness;
    }

    public void setIntensity(float intensity) {
        brightness.setIntensity(intensity);
    }

    /** The intensity for a light level of -1..1 (0 leaves the colours): brighter up to 1.55, darker down to 2/3. */
    public static float forLevel(float level) {
        // The positive branch is 1 + 0.55 * level: level 1 gives 1.55, 0.5 gives 1.275; level -1
        // gives 1 - 1/3 = 0.667.
        return level > 0 ? 1.0f + level * 0.8f - 0.25f * level : 1.0f + level / 3.0f;
    }
}
