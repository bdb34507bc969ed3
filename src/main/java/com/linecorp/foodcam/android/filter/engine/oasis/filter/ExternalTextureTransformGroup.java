/*
 * Turns each camera frame from the external OES texture into a plain texture in the group's frame
 * buffer ring, as the group's only pass. setTransformMatrix copies the SurfaceTexture matrix into
 * the pass's array, and the pass uploads it as the textureTransform uniform each time it draws. A
 * matrix therefore takes effect from the next draw on. Until one is set, the identity leaves the
 * coordinates unchanged.
 */
package com.linecorp.foodcam.android.filter.engine.oasis.filter;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.linecorp.foodcam.android.filter.engine.gpuimage.ImageFilter;

import java.util.ArrayList;
import java.util.Collections;

/**
 * First step of the camera pipeline: copies the camera's external (OES) texture into an ordinary
 * one, applying the SurfaceTexture's transform matrix to the texture coordinates.
 */
public class ExternalTextureTransformGroup extends FilterOasisGroup {
    /**
     * The coordinate is multiplied as a full vec4 and only xy is kept, because the matrix acts on
     * homogeneous coordinates.
     */
    private static final String VERTEX_SHADER = ""
            + "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "uniform mat4 textureTransform;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = (textureTransform * inputTextureCoordinate).xy;\n"
            + "}\n";
    /**
     * The extension line has to come first, before the samplerExternalOES declaration that needs
     * it.
     */
    private static final String FRAGMENT_SHADER = ""
            + "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform samplerExternalOES inputImageTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}\n";

    private final ExternalFilter external;

    public ExternalTextureTransformGroup() {
        this(new ExternalFilter());
    }

    private ExternalTextureTransformGroup(ExternalFilter external) {
        super(new ArrayList<ImageFilter>(Collections.singletonList(external)));
        this.external = external;
    }

    /** The 4x4 column-major matrix from SurfaceTexture.getTransformMatrix, copied. */
    public void setTransformMatrix(float[] matrix) {
        // Exactly 16 floats are read, so a shorter array throws ArrayIndexOutOfBoundsException and
        // leaves the matrix partly written.
        System.arraycopy(matrix, 0, external.transform, 0, 16);
    }

    static final class ExternalFilter extends ImageFilter {
        /**
         * Written in place by setTransformMatrix and read on every draw.
         */
        final float[] transform = new float[16];

        ExternalFilter() {
            super(VERTEX_SHADER, FRAGMENT_SHADER);
            Matrix.setIdentityM(transform, 0);
        }

        @Override
        protected int getTextureTarget() {
            // The input id names an external texture, which a GL_TEXTURE_2D target cannot sample.
            return GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
        }

        @Override
        protected void onDrawArraysPre() {
            // Transpose is false because the array is already column-major, the order GL expects.
            GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "textureTransform"), 1, false, transform, 0);
        }
    }
}
