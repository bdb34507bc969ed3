/*
 * Lays an optional bitmap over each frame as the group's single pass. setBitmap stores the bitmap
 * and uploads it at once if the pass is already initialized; otherwise onInit uploads it. Each
 * draw tells the shader whether a texture exists, so with none the frame passes through. The
 * overlay texture belongs to the pass and is freed when the bitmap is replaced or the pass is
 * destroyed.
 */
package com.linecorp.foodcam.android.filter.engine.oasis.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.linecorp.foodcam.android.filter.engine.gpuimage.ImageFilter;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Lays a bitmap (such as a guide image) over the frame, blended by the bitmap's alpha and stretched
 * to the frame. With no bitmap the frame passes unchanged.
 */
public class OasisBitmapFilter extends FilterOasisGroup {
    /**
     * With hasOverlay at 0 the overlay sample becomes all zero, so its alpha of 0 keeps the frame
     * colour. With 1, an overlay alpha of 0.5 gives an even mix. The frame's own alpha always
     * passes through.
     */
    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D overlayTexture;\n"
            + "uniform float hasOverlay;\n"
            + "void main() {\n"
            + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec4 overlay = texture2D(overlayTexture, textureCoordinate) * hasOverlay;\n"
            + "    gl_FragColor = vec4(mix(color.rgb, overlay.rgb, overlay.a), color.a);\n"
            + "}\n";

    private final OverlayFilter overlay;

    public OasisBitmapFilter() {
        this(new OverlayFilter());
    }

    private OasisBitmapFilter(OverlayFilter overlay) {
        super(new ArrayList<ImageFilter>(Collections.singletonList(overlay)));
        this.overlay = overlay;
    }

    /** Takes the bitmap now if the filter is initialized, else when it is. */
    public void setBitmap(Bitmap bitmap) {
        // Stored first, so an init that comes later still picks it up.
        overlay.bitmap = bitmap;
        if (overlay.isInitialized()) {
            overlay.upload();
        }
    }

    static final class OverlayFilter extends ImageFilter {
        Bitmap bitmap;
        int overlayTexture;

        OverlayFilter() {
            super(VERTEX_SHADER, FRAGMENT_SHADER);
        }

        void upload() {
            // The previous texture is deleted first, so replacing the bitmap does not leave the
            // old texture behind.
            deleteTexture(overlayTexture);
            overlayTexture = loadTexture(bitmap);
        }

        @Override
        protected void onInit() {
            super.onInit();
            upload();
        }

        @Override
        protected void onDestroy() {
            deleteTexture(overlayTexture);
            // Back to 0, so hasOverlay reads 0 from now on.
            overlayTexture = 0;
            super.onDestroy();
        }

        @Override
        protected void onDrawArraysPre() {
            // A texture id of 0 means no overlay is loaded.
            GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "hasOverlay"), overlayTexture == 0 ? 0f : 1f);
            bindExtraTexture("overlayTexture", 3, overlayTexture);
        }
    }
}
