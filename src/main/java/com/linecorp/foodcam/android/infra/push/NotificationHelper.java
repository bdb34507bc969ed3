/*
 * Provides the entry point for showing a push notification and the blocking image download that
 * its background task uses.
 */
package com.linecorp.foodcam.android.infra.push;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.Logger;
import unnamed.LoggerFactory;

public final class NotificationHelper {
    static final Logger LOG = LoggerFactory.FOODIE;

    public static void showNotification(Context context, Intent intent, String title, String message, String icon, String image) {
        // Each call starts a new thread, so the network fetch in ImageNotificationTask never runs
        // on the caller's thread.
        new Thread(ImageNotificationTask.create(icon, image, context, title, message, intent)).start();
    }

    /**
     * Opens an HTTP connection, decodes the body as a bitmap and disconnects whenever a connection
     * was opened; any exception, or a body BitmapFactory cannot decode, yields null.
     */
    static Bitmap getBitmapFromUrl(String imgUrl) {
        Bitmap bmp = null;
        HttpURLConnection connection = null;

        try {
            URL url = new URL(imgUrl);
            connection = (HttpURLConnection)url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            bmp = BitmapFactory.decodeStream(input);
            input.close();
        } catch (Exception e) {
            e.printStackTrace();
            LOG.debug("getBmpFromUrl error: " + e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return bmp;
    }
}
