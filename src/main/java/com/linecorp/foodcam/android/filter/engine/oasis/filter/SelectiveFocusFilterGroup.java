package com.linecorp.foodcam.android.filter.engine.oasis.filter;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.linecorp.foodcam.android.filter.engine.gpuimage.AdjustableFilter;
import com.linecorp.foodcam.android.filter.engine.gpuimage.ImageFilter;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.BlurType;

/**
 * Selective focus: keeps the frame sharp inside a circle or a band through a line and fades to the
 * blurred texture outside it. Positions are in texture units (0..1); x distances are multiplied by
 * the given x scale, so the frame's width/height ratio keeps a circle round.
 */
public class SelectiveFocusFilterGroup extends FilterOasisGroup {
    /** Half-widths of the sharp band of the linear type and where its blur is complete. */
    private static final float LINEAR_INNER = 0.1f;
    /**
     * Distances to the line up to 0.1 stay sharp; from 0.3 on the blur is complete.
     */
    private static final float LINEAR_OUTER = 0.3f;

    /**
     * blurType is the enum's ordinal: 0 means no blur, 2 the band, any other value the circle, so
     * reordering BlurType changes the effect. smoothstep needs inner < outer. For the band, the
     * distance runs across the line: at angle 0 it is |offset.y|. With xScale 2, an x offset of
     * 0.1 counts as 0.2.
     */
    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D blurTexture;\n"
            + "uniform float intensity;\n"
            + "uniform int blurType;\n"
            + "uniform vec2 center;\n"
            + "uniform float inner;\n"
            + "uniform float outer;\n"
            + "uniform float xScale;\n"
            + "uniform float angle;\n"
            + "void main() {\n"
            + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec2 offset = (textureCoordinate - center) * vec2(xScale, 1.0);\n"
            + "    float distanceFromFocus = blurType == 2\n"
            + "            ? abs(dot(offset, vec2(-sin(angle), cos(angle))))\n"
            + "            : length(offset);\n"
            + "    float blur = blurType == 0 ? 0.0 : smoothstep(inner, outer, distanceFromFocus) * intensity;\n"
            + "    gl_FragColor = mix(color, texture2D(blurTexture, textureCoordinate), blur);\n"
            + "}\n";

    private final FocusFilter focus;

    public SelectiveFocusFilterGroup(BlurType blurType) {
        this(new FocusFilter());
        // Set after the chained constructor has assigned focus.
        setBlurType(blurType);
    }

    private SelectiveFocusFilterGroup(FocusFilter focus) {
        super(new ArrayList<ImageFilter>(Collections.singletonList(focus)));
        this.focus = focus;
    }

    public void setBlurType(BlurType blurType) {
        focus.blurType = blurType;
    }

    public void setBlurTextureId(int blurTextureId) {
        focus.blurTextureId = blurTextureId;
    }

    /** How much of the blur shows outside the focus, 0..1. */
    public void setIntensity(float intensity) {
        focus.setIntensity(intensity);
    }

    /** The blur type around the frame's centre: a circle of radii 0.2 to 0.35, or a level band. */
    public void setCentred(BlurType blurType, float xScale) {
        setBlurType(blurType);
        // Every other type, including OFF, gets the band settings; with OFF the shader ignores
        // them.
        if (blurType == BlurType.CIRCLE) {
            setCircle(new PointF(0.5f, 0.5f), 0.2f, 0.35f, xScale);
        } else {
            // Angle 0 gives a horizontal band through the centre.
            setLinear(new PointF(0.5f, 0.5f), 0f, xScale);
        }
    }

    /** Sharp within the inner radius of the centre, fully blurred beyond the outer one. */
    public void setCircle(PointF center, float innerRadius, float outerRadius, float xScale) {
        // Copied into focus's own PointF; the caller's object is not kept.
        focus.center.set(center);
        focus.inner = innerRadius;
        focus.outer = outerRadius;
        focus.xScale = xScale;
    }

    /** A sharp band through the centre, turned by the angle (radians) from horizontal. */
    public void setLinear(PointF center, float angle, float xScale) {
        focus.center.set(center);
        focus.angle = angle;
        focus.inner = LINEAR_INNER;
        focus.outer = LINEAR_OUTER;
        focus.xScale = xScale;
    }

    static final class FocusFilter extends AdjustableFilter {
        BlurType blurType = BlurType.OFF;
        int blurTextureId;
        final PointF center = new PointF(0.5f, 0.5f);
        /**
         * inner and outer are 0 until setCircle or setLinear runs.
         */
        float inner;
        float outer;
        /**
         * With xScale 1, x and y distances count the same.
         */
        float xScale = 1f;
        float angle;

        FocusFilter() {
            super(FRAGMENT_SHADER, 1f);
        }

        @Override
        protected void onDrawArraysPre() {
            // Sets the intensity uniform before the focus uniforms.
            super.onDrawArraysPre();
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "blurType"), blurType.ordinal());
            GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "center"), center.x, center.y);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "inner"), inner);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "outer"), outer);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "xScale"), xScale);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "angle"), angle);
            bindExtraTexture("blurTexture", 3, blurTextureId);
        }
    }
}
