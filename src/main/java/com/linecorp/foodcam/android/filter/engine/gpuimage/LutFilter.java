/*
 * Colour grading through a lookup table. Each pixel's blue is scaled to 0..63, the two table tiles
 * for the levels just below and above it are sampled with red and green as the position inside the
 * tile, and the two results are blended by blue's fraction. The table bitmap is kept from
 * construction, turned into a texture at init, bound on each draw and deleted at destroy, so the
 * filter only works between onInit and onDestroy.
 */
package com.linecorp.foodcam.android.filter.engine.gpuimage;

import android.graphics.Bitmap;

/**
 * Colour lookup through a 512x512 table of 8x8 tiles: tile n holds blue level n of 64, red runs
 * across a tile and green down it. The intensity mixes the original (0) with the looked-up colour
 * (1).
 */
public class LutFilter extends AdjustableFilter {
    /**
     * Example for blue 0.5: 31.5 gives levels 31 and 32, weighted half and half. Level 31 is cell
     * (31 mod 8, floor(31 / 8)) = (7, 3). The 0.5/64 offset and the 63/64 scale put red or green 0
     * and 1 on the centres of a tile's first and last texel, so neighbouring tiles never bleed in.
     */
    private static final String LUT_FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D lutTexture;\n"
            + "uniform float intensity;\n"
            + "vec2 tile(float blue, vec2 rg) {\n"
            + "    vec2 cell = vec2(mod(blue, 8.0), floor(blue / 8.0));\n"
            + "    return (cell + vec2(0.5 / 64.0) + rg * (63.0 / 64.0)) / 8.0;\n"
            + "}\n"
            + "void main() {\n"
            + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    float blue = color.b * 63.0;\n"
            + "    vec4 low = texture2D(lutTexture, tile(floor(blue), color.rg));\n"
            + "    vec4 high = texture2D(lutTexture, tile(ceil(blue), color.rg));\n"
            + "    vec4 mapped = mix(low, high, fract(blue));\n"
            + "    gl_FragColor = vec4(mix(color.rgb, mapped.rgb, intensity), color.a);\n"
            + "}\n";

    private final Bitmap lut;
    /**
     * Texture id, 0 until onInit and again after onDestroy.
     */
    private int lutTexture;

    public LutFilter(Bitmap lut) {
        // Intensity 1 shows the looked-up colour alone.
        super(LUT_FRAGMENT_SHADER, 1f);
        this.lut = lut;
    }

    @Override
    protected void onInit() {
        super.onInit();
        // Uploaded only after the base initialisation has run.
        lutTexture = loadTexture(lut);
    }

    @Override
    protected void onDestroy() {
        deleteTexture(lutTexture);
        // Cleared so that the deleted id is not bound again.
        lutTexture = 0;
        super.onDestroy();
    }

    @Override
    protected void onDrawArraysPre() {
        bindExtraTexture("lutTexture", 3, lutTexture);
        super.onDrawArraysPre();
    }
}
