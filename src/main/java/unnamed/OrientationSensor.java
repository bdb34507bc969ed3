/*
 * Turns rotation-vector or accelerometer readings into pitch and roll in degrees and tells a
 * SensorCallback whether the device is level or tilted, at most once every 500 ms. The constructor
 * prefers the game rotation vector sensor and looks up the accelerometer only when that sensor is
 * absent. enable registers whichever sensor was found, and disable unregisters it. onSensorChanged
 * updates pitchDegrees and rollDegrees by the path that matches the event's sensor, and
 * getOrientationDegrees reads pitchDegrees back as an angle from 0 to 90.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.linecorp.foodcam.android.utils.AngleUtils;

public final class OrientationSensor implements SensorEventListener {
    private static final Logger LOG = LoggerFactory.CAMERA;
    /**
     * Degrees per radian, used to convert the atan2 results in the accelerometer path.
     */
    private static float radToDeg = 57.29578f;
    /**
     * Starts at 0, the value of SENSOR_STATUS_UNRELIABLE, so onSensorChanged ignores events until
     * onAccuracyChanged reports another status.
     */
    int accuracy;
    private Sensor accelerometer;
    /**
     * Time of the last callback, shared by both paths so that onLevel and onTilt fire at most once
     * per 500 ms.
     */
    long lastEventTime = 0;
    private final SensorCallback listener;
    private float[] orientationAngles = new float[3];
    /**
     * -1 until the first event. In the rotation path it holds signed degrees; in the accelerometer
     * path it holds what AngleUtils.normalizeDegrees returns.
     */
    private int pitchDegrees = -1;
    private int rollDegrees = -1;
    private Sensor rotationSensor;
    /**
     * Has 16 elements, so only the 4x4 branch of the conversion below runs.
     */
    private float[] rotationMatrix = new float[16];
    private final SensorManager sensorManager;

    public OrientationSensor(Activity activity, SensorCallback listener) {
        Assertions.assertNotNull(listener);
        this.listener = listener;
        this.sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        this.rotationSensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR);
        if (this.rotationSensor == null) {
            this.accelerometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
    }

    public final void enable() {
        if (this.rotationSensor != null) {
            this.sensorManager.registerListener(this, this.rotationSensor, SensorManager.SENSOR_DELAY_UI);
        } else if (this.accelerometer != null) {
            this.sensorManager.registerListener(this, this.accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
        // Resetting the timer here means the first callback comes no sooner than 500 ms after
        // enable.
        this.lastEventTime = System.currentTimeMillis();
    }

    public final void disable() {
        this.sensorManager.unregisterListener(this);
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        if (this.accuracy != accuracy) {
            this.accuracy = accuracy;
        }
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        if (this.listener != null && this.accuracy != SensorManager.SENSOR_STATUS_UNRELIABLE) {
            Sensor eventSensor = event.sensor;
            float[] rotVectVals;
            float[] outVect;
            float cosOverTwo;
            float sineX, sineY, sineZ;
            float xSquared, ySquared, zSquared, xy, zCosOverTwo, xz,
                    yCosOverTwo, yz, xCosOverTwo, sinOverTwo;
            float pitch, roll;
            if (eventSensor == this.rotationSensor) {
                // Turn the rotation vector (quaternion) into a rotation matrix
                rotVectVals = event.values;
                outVect = this.rotationMatrix;
                sineX = rotVectVals[0];
                sineY = rotVectVals[1];
                sineZ = rotVectVals[2];
                // When the event holds only x, y and z, the scalar part is rebuilt from the
                // unit-length rule w = sqrt(1 - x² - y² - z²), clamped to 0 when rounding makes it
                // negative. For x = y = z = 0.5, 1 - 0.75 = 0.25, so w = 0.5.
                if (rotVectVals.length >= 4) {
                    cosOverTwo = rotVectVals[3];
                } else {
                    cosOverTwo = 1.0F - (sineX * sineX) - (sineY * sineY) - (sineZ * sineZ);
                    cosOverTwo = cosOverTwo > 0.0 ?
                            (float)Math.sqrt(cosOverTwo) : 0.0F;
                }
                // The products below are twice the pairwise products of the quaternion parts,
                // which are the terms of the standard quaternion-to-matrix formula. For the
                // identity quaternion (0,0,0,1) every product is 0, so the matrix is the identity.
                sinOverTwo = sineX * 2.0f;
                xCosOverTwo = sinOverTwo * sineX;
                yCosOverTwo = sineY * 2.0f * sineY;
                zCosOverTwo = sineZ * 2.0f * sineZ;
                xy = sinOverTwo * sineY;
                xSquared = cosOverTwo * 2.0f * sineZ;
                yz = sinOverTwo * sineZ;
                ySquared = cosOverTwo * 2.0f * sineY;
                zSquared = sineY * 2.0f * sineZ;
                xz = cosOverTwo * sinOverTwo;
                if (outVect.length == 9) {
                    outVect[0] = 1.0f - yCosOverTwo - zCosOverTwo;
                    outVect[1] = xy - xSquared;
                    outVect[2] = yz + ySquared;
                    outVect[3] = xy + xSquared;
                    outVect[4] = 1.0f - xCosOverTwo - zCosOverTwo;
                    outVect[5] = zSquared - xz;
                    outVect[6] = yz - ySquared;
                    outVect[7] = xz + zSquared;
                    outVect[8] = 1.0f - xCosOverTwo - yCosOverTwo;
                } else if (outVect.length == 16) {
                    outVect[0] = 1.0f - yCosOverTwo - zCosOverTwo;
                    outVect[1] = xy - xSquared;
                    outVect[2] = yz + ySquared;
                    outVect[3] = 0.0f;
                    outVect[4] = xy + xSquared;
                    outVect[5] = 1.0f - xCosOverTwo - zCosOverTwo;
                    outVect[6] = zSquared - xz;
                    outVect[7] = 0.0f;
                    outVect[8] = yz - ySquared;
                    outVect[9] = xz + zSquared;
                    outVect[10] = 1.0f - xCosOverTwo - yCosOverTwo;
                    outVect[11] = 0.0f;
                    outVect[14] = 0.0f;
                    outVect[13] = 0.0f;
                    outVect[12] = 0.0f;
                    outVect[15] = 1.0f;
                }
                // getOrientation writes azimuth, pitch and roll in radians into orientationAngles,
                // and indexes 1 and 2 are then rounded to whole degrees.
                SensorManager.getOrientation(this.rotationMatrix, this.orientationAngles);
                pitch = Math.round(Math.toDegrees(this.orientationAngles[1]));
                roll = Math.round(Math.toDegrees(this.orientationAngles[2]));
                if (roll != this.rollDegrees) {
                    this.rollDegrees = (int) roll;
                }
                if (pitch != this.pitchDegrees) {
                    this.pitchDegrees = (int) pitch;
                }
                // Level means both pitch and roll are within 5 degrees of zero. For example, pitch
                // 3 with roll -7 counts as a tilt.
                if (Math.abs(pitch) > 5.0f || Math.abs(roll) > 5.0f) {
                    if (System.currentTimeMillis() - this.lastEventTime >= 500) {
                        this.lastEventTime = System.currentTimeMillis();
                        this.listener.onTilt(this.orientationAngles);
                    }
                } else if (System.currentTimeMillis() - this.lastEventTime >= 500) {
                    this.lastEventTime = System.currentTimeMillis();
                    this.listener.onLevel();
                }
            } else if (eventSensor == this.accelerometer) {
                // Derive the angles from gravity when there is no rotation vector sensor
                rotVectVals = event.values;
                // The accelerometer values are negated and used as the direction of gravity.
                xSquared = -rotVectVals[0];
                ySquared = -rotVectVals[1];
                zSquared = -rotVectVals[2];
                // Roll is computed only when x² + y² >= z²/4, that is, when the horizontal part is
                // at least half the vertical one. A device lying nearly flat gets roll -1.
                if (((xSquared * xSquared) + (ySquared * ySquared)) * 4.0f >= zSquared * zSquared) {
                    roll = AngleUtils.normalizeDegrees(90 - Math.round((float) Math.atan2(-ySquared, xSquared) * radToDeg));
                } else {
                    roll = -1.0f;
                }
                // With roll between 45 and 135 or between 225 and 315 degrees the device is on its
                // side, so pitch is taken from x instead of y.
                boolean sideways = (roll > 45.0f && roll < 135.0f) || (roll > 225.0f && roll < 315.0f);
                if (!sideways) {
                    pitch = AngleUtils.normalizeDegrees(90 - Math.round((float) Math.atan2(-ySquared, zSquared) * radToDeg));
                } else {
                    pitch = AngleUtils.normalizeDegrees(90 - Math.round((float) Math.atan2(-xSquared, zSquared) * radToDeg));
                }
                if (roll != this.rollDegrees) {
                    this.rollDegrees = (int) roll;
                }
                if (pitch != this.pitchDegrees) {
                    this.pitchDegrees = (int) pitch;
                }
                // In this path, level means pitchDegrees within 5 of 270. For example, 268 is
                // level and 260 is a tilt.
                if (Math.abs(this.pitchDegrees - 270) > 5) {
                    if (System.currentTimeMillis() - this.lastEventTime >= 500) {
                        this.lastEventTime = System.currentTimeMillis();
                        this.listener.onTilt(this.orientationAngles);
                    }
                } else if (System.currentTimeMillis() - this.lastEventTime >= 500) {
                    this.lastEventTime = System.currentTimeMillis();
                    this.listener.onLevel();
                }
            }
        }
    }

    /**
     * With the rotation sensor the result is the absolute pitch. Otherwise pitch is shifted by 90
     * and folded into the range 0 to 90: pitch 270 gives 0, 300 gives 30, and 200 gives 290 and
     * then 360 - 290 = 70.
     */
    public final int getOrientationDegrees() {
        if (this.rotationSensor != null) {
            return Math.abs(this.pitchDegrees);
        }
        int orient = (this.pitchDegrees + 90) % 360;
        if (orient > 270) {
            return 360 - orient;
        }
        if (orient > 180) {
            return orient - 180;
        }
        if (orient > 90) {
            return 180 - orient;
        }
        return orient;
    }

    public interface SensorCallback {
        void onLevel();
        void onTilt(float[] angles);
    }
}
