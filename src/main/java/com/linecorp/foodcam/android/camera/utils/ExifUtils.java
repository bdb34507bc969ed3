/*
 * Moves the camera's EXIF fields between ExifInfo and android.media.ExifInterface. readExif parses
 * a JPEG held in memory and does not throw when parsing fails. writeExif edits a file on disk and
 * passes any IOException to its caller. The helpers convert between EXIF orientation codes and
 * degrees, and turn GPS degrees into degree/minute/second rationals.
 */
package com.linecorp.foodcam.android.camera.utils;

import android.location.Location;
import android.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import unnamed.Logger;
import unnamed.LoggerFactory;

/** Reads and writes the camera's EXIF fields through android.media.ExifInterface. */
public final class ExifUtils {
    private static final Logger LOG = LoggerFactory.CAPTURE;

    private ExifUtils() {
    }

    /** The EXIF of a JPEG in memory; empty fields when it has none. */
    public static ExifInfo readExif(byte[] jpeg) {
        ExifInfo info = new ExifInfo();
        try {
            // An IOException from parsing is caught below, so any fields set before the failure
            // are kept and the rest stay null or 0.
            ExifInterface exif = new ExifInterface(new ByteArrayInputStream(jpeg));
            info.make = exif.getAttribute(ExifInterface.TAG_MAKE);
            info.model = exif.getAttribute(ExifInterface.TAG_MODEL);
            info.userComment = exif.getAttribute(ExifInterface.TAG_USER_COMMENT);
            // A missing tag defaults to normal. Flip, transpose and unknown codes also become 0
            // through toDegrees.
            info.setOrientation(toDegrees(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)));
            // The GPS position too, so an edited copy keeps the source's.
            float[] latLong = new float[2];
            // getLatLong returns false when the GPS tags are absent. The location then stays null,
            // and writeExif skips GPS. Altitude and time are left at a new Location's defaults.
            if (exif.getLatLong(latLong)) {
                Location location = new Location("exif");
                location.setLatitude(latLong[0]);
                location.setLongitude(latLong[1]);
                info.location = new ExifLocation(location);
            }
        } catch (IOException e) {
            LOG.warn("no EXIF: " + e);
        }
        return info;
    }

    /** Writes make, model, the filter name (image description), orientation and GPS into the file. */
    public static void writeExif(String path, ExifInfo info) throws IOException {
        ExifInterface exif = new ExifInterface(path);
        exif.setAttribute(ExifInterface.TAG_MAKE, info.make);
        exif.setAttribute(ExifInterface.TAG_MODEL, info.model);
        exif.setAttribute(ExifInterface.TAG_IMAGE_DESCRIPTION, info.filterName);
        exif.setAttribute(ExifInterface.TAG_USER_COMMENT, info.userComment);
        // getOrientation is always within 0..359. Only 90, 180 and 270 become rotation codes; 45,
        // for example, is written as normal.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(toExifOrientation(info.getOrientation())));
        if (info.location != null) {
            // toRational drops the sign, so the REF tag carries the hemisphere, with 0 counted as
            // north or east.
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, toRational(info.location.latitude));
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, info.location.latitude >= 0 ? "N" : "S");
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, toRational(info.location.longitude));
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, info.location.longitude >= 0 ? "E" : "W");
        }
        // Nothing reaches the file until this call, and an IOException from it goes to the caller.
        exif.saveAttributes();
    }

    /** Degrees as EXIF's degrees/minutes/seconds rationals, e.g. 37.5 gives "37/1,30/1,0/1000". */
    static String toRational(double value) {
        double abs = Math.abs(value);
        int degrees = (int) abs;
        int minutes = (int) ((abs - degrees) * 60);
        // The leftover minutes times 60 gives seconds, and times 1000 gives thousandths. For
        // 10.2575: 0.2575 × 60 = 15.45 gives 15 minutes, and 0.45 × 60000 = 27000, so the result
        // is "10/1,15/1,27000/1000".
        long millis = Math.round(((abs - degrees) * 60 - minutes) * 60000);
        return degrees + "/1," + minutes + "/1," + millis + "/1000";
    }

    static int toDegrees(int exifOrientation) {
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * This is the inverse of toDegrees for the three right angles. Any other value maps to normal.
     */
    static int toExifOrientation(int degrees) {
        switch (degrees) {
            case 90:
                return ExifInterface.ORIENTATION_ROTATE_90;
            case 180:
                return ExifInterface.ORIENTATION_ROTATE_180;
            case 270:
                return ExifInterface.ORIENTATION_ROTATE_270;
            default:
                return ExifInterface.ORIENTATION_NORMAL;
        }
    }
}
