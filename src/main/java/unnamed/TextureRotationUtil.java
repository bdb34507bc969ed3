package unnamed;

import com.linecorp.foodcam.android.filter.engine.gpuimage.Rotation;

/**
 * Texture coordinates for the full-viewport quad (corners bottom-left, bottom-right, top-left,
 * top-right), turned and flipped as a pass needs.
 */
public final class TextureRotationUtil {
    /** Each corner samples its own corner: a texture drawn into a frame buffer keeps its rows. */
    public static final float[] TEX_COORDS_DEFAULT = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
    /** Upside down: row 0 of the texture lands at the top, as for a bitmap upload. */
    public static final float[] TEX_COORDS_ALTERNATE = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};
    /** Mirrored left to right. */
    public static final float[] TEX_COORDS_EXTRA = {1f, 0f, 0f, 0f, 1f, 1f, 0f, 1f};

    private TextureRotationUtil() {
    }

    /**
     * The bitmap-upright coordinates turned clockwise by the rotation, then mirrored. For example
     * NORMAL with flipVertical gives TEX_COORDS_DEFAULT.
     */
    public static float[] getRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        // Cloned so that neither the turns nor the flips change the shared constant, and so
        // callers may modify the result.
        float[] coords = TEX_COORDS_ALTERNATE.clone();
        // Each quarter turn moves every corner's coordinate to the next corner clockwise:
        // bottom-left takes bottom-right's, bottom-right top-right's, and so on.
        for (int turn = 0; turn < rotation.quarterTurns; turn++) {
            float[] c = coords;
            // One turn on ALTERNATE {0,1, 1,1, 0,0, 1,0} gives {1,1, 1,0, 0,1, 0,0}.
            coords = new float[]{c[2], c[3], c[6], c[7], c[0], c[1], c[4], c[5]};
        }
        // Flips apply after the turns, to the turned coordinates: x becomes 1-x and y becomes 1-y.
        for (int i = 0; i < coords.length; i += 2) {
            if (flipHorizontal) {
                coords[i] = 1f - coords[i];
            }
            if (flipVertical) {
                coords[i + 1] = 1f - coords[i + 1];
            }
        }
        return coords;
    }
}
