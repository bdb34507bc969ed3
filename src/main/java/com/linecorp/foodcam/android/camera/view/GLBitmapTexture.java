/*
 * Holds one GL 2D texture made from a bitmap, together with the transform and crop mode it was
 * loaded with. loadBitmap uploads the pixels and works out the visible size. getTransformedQuad
 * maps a unit quad through the stored transform into 0..1 coordinates for drawing. The GL calls
 * need a current GL context on the calling thread.
 */
package com.linecorp.foodcam.android.camera.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.linecorp.foodcam.android.camera.model.CropMode;
import com.linecorp.foodcam.android.camera.model.PreviewType;

import unnamed.Logger;
import unnamed.LoggerFactory;

public final class GLBitmapTexture {
    private static Logger LOG;
    public final int scale;
    private int height;
    private int width;
    private int visibleHeight;
    private int visibleWidth;
    private Matrix transform;
    private CropMode cropMode;
    /**
     * Null until the first load and again after release; while null, getTextureId reports -1.
     */
    private int[] textureIds;

    public GLBitmapTexture() {
        this.scale = 1;
        this.textureIds = null;
        // Sizes start at 1 rather than 0, and release resets width and height back to 1.
        this.height = 1;
        this.width = 1;
        this.visibleHeight = 1;
        this.visibleWidth = 1;
        this.transform = new Matrix();
    }

    static {
        GLBitmapTexture.LOG = LoggerFactory.DEFAULT;
    }

    public final void loadBitmap(Bitmap bitmap, Matrix matrix, CropMode aspectRatio) {
        // Reloading deletes the previous texture first, so at most one texture is held at a time.
        if (this.textureIds != null) {
            this.release();
        }
        this.textureIds = new int[1];
        GLES20.glGenTextures(1, this.textureIds, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIds[0]);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Uploads only mip level 0, which is enough because both filters are GL_LINEAR and use no
        // mipmaps.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        this.transform = matrix;
        this.cropMode = aspectRatio;
        // A square crop makes the visible size the shorter side; for example, 1920x1080 gives
        // 1080x1080.
        if (this.cropMode == CropMode.ONE_TO_ONE) {
            int side = Math.min(this.width, this.height);
            this.visibleHeight = side;
            this.visibleWidth = side;
        } else {
            float[] matrixFloatArray = new float[9];
            this.transform.getValues(matrixFloatArray);
            // Converts the matrix rotation to degrees (radians times 180/pi) from values[1] and
            // values[0]. At 0 or 180 degrees the result mod 180 is 0, so the size is kept. At 90
            // or 270 degrees the result is -90 or 90, so width and height swap; for example,
            // 1920x1080 becomes visible 1080x1920.
            if (Math.round(57.29577951308232 * Math.atan2(matrixFloatArray[1], matrixFloatArray[0])) % 180 == 0) {
                this.visibleWidth = this.width;
                this.visibleHeight = this.height;
            } else {
                this.visibleWidth = this.height;
                this.visibleHeight = this.width;
            }
        }
        // Unbinding keeps later texture calls from changing this texture.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    public final void release() {
        if (this.textureIds != null) {
            // Only the texture and the width and height are reset; the visible size, transform and
            // crop mode keep their last values.
            try {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                GLES20.glDeleteTextures(1, this.textureIds, 0);
                this.textureIds = null;
                this.width = 1;
                this.height = 1;
            } catch (Exception e) {
            }
        }
    }

    public final int getTextureId() {
        return this.textureIds == null ? -1 : this.textureIds[0];
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getVisibleWidth() {
        return this.visibleWidth;
    }

    public final int getVisibleHeight() {
        return this.visibleHeight;
    }

    /**
     * Returns four x,y corners in the order top-left, top-right, bottom-left, bottom-right, with y
     * pointing up. They are mapped through the transform and shifted by 0.5, so an untrimmed
     * identity quad spans 0..1.
     */
    public final float[] getTransformedQuad() {
        float[] aValues = new float[]{-0.5f, 0.5f, 0.5f, 0.5f, -0.5f, -0.5f, 0.5f, -0.5f};
        // A null transform is replaced by identity before mapping.
        if (this.transform == null) {
            this.transform = new Matrix();
        }
        if (this.cropMode == CropMode.ONE_TO_ONE) {
            PreviewType cropScaleType = PreviewType.resolveType();
            int max = Math.max(this.width, this.height);
            int min = Math.min(this.width, this.height);

            // For TYPE_A or TYPE_B the quad is trimmed equally at the top and bottom. For
            // 1920x1080: (1920-1080)/(2*1920) = 0.21875, so y runs from 0.28125 to -0.28125.
            if (cropScaleType == PreviewType.TYPE_A || PreviewType.resolveType() == PreviewType.TYPE_B) {
                float numerator = ((float) (max - min) / (2f * max));
                aValues = new float[]{-0.5f, 0.5f - numerator, 0.5f, 0.5f - numerator, -0.5f, -0.5f + numerator, 0.5f, -0.5f + numerator};
            } else if (cropScaleType == PreviewType.TYPE_C) {
                float factor = ((float) (max - min) / max);
                aValues = new float[]{-0.5f, 0.5f - factor, 0.5f, 0.5f - factor, -0.5f, -0.5f, 0.5f, -0.5f};
            }
        }
        float[] output = new float[8];
        // A copy is shifted into 0..1, so the stored matrix stays as loaded.
        Matrix shifted = new Matrix(this.transform);
        shifted.postTranslate(0.5f, 0.5f);
        shifted.mapPoints(output, aValues);
        return output;
    }
}
