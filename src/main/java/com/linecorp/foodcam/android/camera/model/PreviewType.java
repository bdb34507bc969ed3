/*
 * Picks a preview layout from the space left under a 3:4 camera preview and sizes the preview from
 * that space. resolveType computes the space once and caches both the type and the space in static
 * fields; later calls return the cached type. getPreviewWidth and getPreviewHeight read those
 * statics, so resolveType must run first.
 */
package com.linecorp.foodcam.android.camera.model;

import android.view.Gravity;

import unnamed.DisplayUtil;
import unnamed.DeviceInfo;

public enum PreviewType {
    TYPE_A(0.5f, 0.5f, Gravity.CENTER),

    TYPE_B(1f, 1f, Gravity.CENTER),

    TYPE_C(1f, 1f, Gravity.CENTER);

    private static PreviewType currentType;
    private float scaleX;
    private float scaleY;
    private int gravity;

    // 화면 높이에서 3:4 프리뷰 높이를 뺀 나머지 공간
    private static int extraSpace;

    PreviewType(float scaleX, float scaleY, int gravity) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.gravity = Gravity.CENTER;
    }

    public static int getPreviewWidth() {
        if (currentType == TYPE_A) {
            // Only TYPE_A scales width from the extra space, taking half of it; B and C use a
            // fixed 75 dp.
            return (int) (extraSpace * currentType.scaleX);
        }

        return DisplayUtil.dpToPx(75);
    }

    public static int getPreviewHeight() {
        return (int) (extraSpace * currentType.scaleY);
    }

    public static PreviewType resolveType() {
        PreviewType type = null;
        if (currentType != null) {
            type = currentType;
        } else {
            int screenWidth = DeviceInfo.getScreenWidth();
            // Example: a 1080x1920 screen gives a 1440 px preview and 480 px extra; if 140 dp is
            // 420 px, that picks TYPE_A.
            int previewHeight = screenWidth * 4 / 3;
            extraSpace = DeviceInfo.getScreenHeight() - previewHeight;

            int minAdsHeight = DisplayUtil.dpToPx(140);
            int minResizeCHeight = DisplayUtil.dpToPx(91);

            if (extraSpace >= minAdsHeight) {
                type = TYPE_A;
            } else if (extraSpace <= minResizeCHeight) {
                type = TYPE_C;
                // Space at or under 91 dp is raised to exactly 91 dp, so TYPE_C gets that height
                // even on short screens.
                extraSpace = minResizeCHeight;
            } else {
                type = TYPE_B;
            }

            if (currentType == null) {
                currentType = type;
            }
        }

        return type;
    }

    public static int getControlBarHeight() {
        return DisplayUtil.dpToPx(100);
    }
}
