/*
 * Describes watermark sprite sheets: a drawable, a frame count and a cell size, with all values
 * zero for NONE. Frames sit in rows of five cells. The matrix methods shift the sheet so the
 * chosen cell lands at the origin, then scale it.
 */
package com.linecorp.foodcam.android.camera.record.model;

import android.graphics.Matrix;

import com.linecorp.haiio.android.R;

public enum WatermarkType {

    NONE(0),

    TYPE1(R.drawable.video_watermark,
            30, // Frame Count
            130, // Cell Width
            90); // Cell Height

    private final int resourceId;
    private final int count;
    private final int width;
    private final int height;

    WatermarkType(int id) {
        this(0, 0, 0, 0);
    }

    WatermarkType(int resourceId, int count, int width, int height) {
        this.resourceId = resourceId;
        this.count = count;
        this.width = width;
        this.height = height;
    }

    public final int getResourceId() {
        return resourceId;
    }

    public final Matrix getLastFrameMatrix(float scale) {
        return buildMatrix(count - 1, scale);
    }

    public final Matrix getFrameMatrix(long duration, float scale) {
        // Frames advance at 30 per second and stop at the last one: 500 ms gives frame 15, and by
        // 1000 ms TYPE1 holds frame 29.
        return buildMatrix((int) Math.min(count - 1, 30 * duration / 1000f), scale);
    }

    private Matrix buildMatrix(int index, float scale) {
        // Frame 15 is row 3, column 0, so TYPE1 shifts by (0, -270) before scaling.
        final int y = index / 5;
        final int x = index % 5;

        final Matrix matrix = new Matrix();
        matrix.postTranslate(-x * width, -y * height);
        matrix.postScale(scale, scale);
        return matrix;
    }

    public final int getHeight() {
        return height;
    }

    public final int getWidth() {
        return width;
    }
}
