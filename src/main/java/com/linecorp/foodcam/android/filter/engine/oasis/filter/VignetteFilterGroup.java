package com.linecorp.foodcam.android.filter.engine.oasis.filter;

import android.opengl.GLES20;

import com.linecorp.foodcam.android.filter.engine.gpuimage.AdjustableFilter;
import com.linecorp.foodcam.android.filter.engine.gpuimage.ImageFilter;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Vignette: towards the corners the frame turns into the blurred texture and darkens. The radius is
 * the width of that rim, the falloff how far inside the corners it starts (in rim widths), the
 * darkness how dark the corners get at intensity 1; the filter intensity fades the whole effect.
 */
public class VignetteFilterGroup extends FilterOasisGroup {
    /**
     * 0.7071 is the distance from the centre to a corner in texture units. With radius 0.3 and
     * falloff 1 the rim rises from 0 at 0.4071 to 1 at the corners; with falloff 0 it starts at
     * the corners, so nothing shows. When darkness * intensity is 1, the corners go black.
     * filterIntensity 0 gives the original frame.
     */
    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D blurTexture;\n"
            + "uniform float intensity;\n"
            + "uniform float radius;\n"
            + "uniform float falloff;\n"
            + "uniform float darkness;\n"
            + "uniform float filterIntensity;\n"
            + "uniform float hasBlur;\n"
            + "void main() {\n"
            + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    float start = 0.7071 - radius * falloff;\n"
            + "    float rim = smoothstep(start, start + radius, distance(textureCoordinate, vec2(0.5)));\n"
            + "    vec3 edge = mix(color.rgb, texture2D(blurTexture, textureCoordinate).rgb, rim * hasBlur);\n"
            + "    edge *= 1.0 - darkness * intensity * rim;\n"
            + "    gl_FragColor = vec4(mix(color.rgb, edge, filterIntensity), color.a);\n"
            + "}\n";

    private final VignetteFilter vignette;

    public VignetteFilterGroup(float falloff, float darkness) {
        this(new VignetteFilter(falloff, darkness));
    }

    private VignetteFilterGroup(VignetteFilter vignette) {
        super(new ArrayList<ImageFilter>(Collections.singletonList(vignette)));
        this.vignette = vignette;
    }

    public void setRadius(float radius) {
        vignette.radius = radius;
    }

    public void setIntensity(float intensity) {
        vignette.setIntensity(intensity);
    }

    public void setFilterIntensity(float filterIntensity) {
        vignette.filterIntensity = filterIntensity;
    }

    /** The blurred frame the rim fades into; 0 keeps the rim sharp. */
    public void setBlurTextureId(int blurTextureId) {
        vignette.blurTextureId = blurTextureId;
    }

    static final class VignetteFilter extends AdjustableFilter {
        final float falloff;
        final float darkness;
        /**
         * 0 until setRadius; smoothstep needs a positive radius, since both edges are equal at 0.
         */
        float radius;
        /**
         * At 1 the full effect shows until setFilterIntensity.
         */
        float filterIntensity = 1f;
        int blurTextureId;

        VignetteFilter(float falloff, float darkness) {
            super(FRAGMENT_SHADER, 1f);
            this.falloff = falloff;
            this.darkness = darkness;
        }

        @Override
        protected void onDrawArraysPre() {
            super.onDrawArraysPre();
            GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "radius"), radius);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "falloff"), falloff);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "darkness"), darkness);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "filterIntensity"), filterIntensity);
            // With no blur texture the rim only darkens.
            GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "hasBlur"), blurTextureId == 0 ? 0f : 1f);
            // Unit 3, as in the overlay and focus passes.
            bindExtraTexture("blurTexture", 3, blurTextureId);
        }
    }
}
