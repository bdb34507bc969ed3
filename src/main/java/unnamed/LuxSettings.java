package unnamed;

import android.graphics.PointF;
import android.graphics.RectF;

/**
 * The effect settings the renderers read each frame: lux (brightness curve), the filter's strength,
 * sharpness, intensity, vignette and the out-of-focus blur.
 */
public final class LuxSettings {
    /** Lux curve: colour × scale + offset (scale 1, offset 0 leave it as is). */
    public static volatile float offset = 0f;
    /**
     * For example, scale 1.5 and offset -0.2 turn a channel value of 0.6 into 0.7.
     */
    public static volatile float scale = 1f;
    /** The selected filter's strength, 0..1. */
    public static volatile float filterIntensity = 1f;
    /** 0 skips the sharpen pass. */
    public static volatile float sharpness = 0f;
    /** 1 skips the brightness pass. */
    public static volatile float intensity = 1f;
    /**
     * Setting this to true turns the vignette off.
     */
    public static volatile boolean vignetteOff = false;
    /** The output width the vignette radius is tuned for. */
    public static volatile float referenceWidth = 1080f;
    /**
     * This is one shared instance whose fields are changed in place, never replaced.
     */
    public static final BlurSettings blurSettings = new BlurSettings();
    /** The camera preview's brightness slider, -1..1 (0 leaves it). */
    public static volatile float brightness = 0f;
    /** Debug-panel tuning of the sharpen pass: sharpen -1..1, unsharpen -4..4. */
    public static volatile float sharpen = 0f;
    public static volatile float unsharpen = 0f;
    /** Debug-panel blur tuning: which blur pass runs and its three strengths (0..1). */
    public static volatile boolean blurEnabled = true;
    public static volatile boolean altBlurEnabled = false;
    public static volatile float primaryBlur = 0.5f;
    public static volatile float secondaryBlur = 0.5f;
    public static volatile float tertiaryBlur = 0.5f;
    /** The light the camera's sensor reported last (lux units of the sensor reading). */
    public static volatile float luxValue = 0f;
    private static volatile float luxRatio = 1f;
    private static volatile float luxScale = 1f;
    /**
     * The crop starts as the full frame, 0..1 each way. It is only handed out as copies, so
     * callers cannot change it.
     */
    private static final RectF cropRect = new RectF(0f, 0f, 1f, 1f);

    private LuxSettings() {
    }

    /** The out-of-focus blur: circle (centre, inner/outer radius, x scale) or linear (centre, angle). */
    public static final class BlurSettings {
        /**
         * OFF turns the blur off while the other fields keep their values.
         */
        public volatile BlurType type = BlurType.OFF;
        public final PointF circleCenter = new PointF(0.5f, 0.5f);
        public float circleInner = 0.2f;
        public float circleOuter = 0.35f;
        /**
         * A value of 1 keeps the circle round; other values stretch it along x.
         */
        public float circleScale = 1f;
        public final PointF linearCenter = new PointF(0.5f, 0.5f);
        public float linearAngle = 0f;
    }

    public static void setLuxValue(float lux) {
        luxValue = lux;
    }

    /** Input width over surface width. */
    public static void setLuxRatio(float ratio) {
        // For example, a 1920 px input on a 1080 px surface gives about 1.78.
        luxRatio = ratio;
    }

    /** The ratio the output is scaled down by (at least 1). */
    public static void setLuxScale(float scale) {
        // Values below 1 are not checked here, so callers must keep to that range.
        luxScale = scale;
    }

    /** The part of the frame a recording keeps, in texture coordinates. */
    public static RectF getCropRect() {
        // This returns a copy, so a caller's changes never reach the shared rect.
        return new RectF(cropRect);
    }
}
