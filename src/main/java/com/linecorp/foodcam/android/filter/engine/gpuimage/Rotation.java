package com.linecorp.foodcam.android.filter.engine.gpuimage;

/** How far a texture is turned clockwise when drawn. */
public enum Rotation {
    NORMAL(0),
    ROTATION_90(1),
    ROTATION_270(3);

    /**
     * Counts 90-degree clockwise turns; there is no constant for 180.
     */
    public final int quarterTurns;

    Rotation(int quarterTurns) {
        this.quarterTurns = quarterTurns;
    }
}
