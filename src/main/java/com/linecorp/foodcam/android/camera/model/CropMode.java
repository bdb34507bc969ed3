package com.linecorp.foodcam.android.camera.model;

/**
 * The picture's crop. Camera sizes are landscape 4:3, and 1:1 is cropped after capture, so both
 * ONE_TO_ONE and TREE_TO_FOUR ask PictureSizeChooser for width * 3 == height * 4.
 */
public enum CropMode {
    ONE_TO_ONE(0, 3, 4),
    TREE_TO_FOUR(1, 3, 4),
    FULL(2, 9, 16);

    public final int id;
    public final int ratioWidth;
    public final int ratioHeight;

    CropMode(int id, int ratioWidth, int ratioHeight) {
        this.id = id;
        this.ratioWidth = ratioWidth;
        this.ratioHeight = ratioHeight;
    }

    /**
     * An id no mode has falls back to TREE_TO_FOUR, so this never returns null.
     */
    public static CropMode fromId(int id) {
        for (CropMode mode : values()) {
            if (mode.id == id) {
                return mode;
            }
        }
        return TREE_TO_FOUR;
    }
}
