/*
 * Does the background step of showing a push notification: it fetches the optional icon and
 * picture bitmaps over the network, then hands them to a NotificationBuildTask posted through
 * MainThreadRunner.
 */
package com.linecorp.foodcam.android.infra.push;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import unnamed.MainThreadRunner;

final class ImageNotificationTask implements Runnable {
    private final String imageUrl;
    private final Context context;
    private final String title;
    private final String content;
    private final Intent intent;
    private final String icon;

    public static Runnable create(String icon, String imageUrl, Context context, String title, String content, Intent intent) {
        return new ImageNotificationTask(icon, imageUrl, context, title, content, intent);
    }

    private ImageNotificationTask(String icon, String imageUrl, Context context, String title, String content, Intent intent) {
        this.icon = icon;
        this.imageUrl = imageUrl;
        this.context = context;
        this.title = title;
        this.content = content;
        this.intent = intent;
    }

    @Override
    public final void run() {
        // A null or empty URL skips the download, and a failed download also yields null;
        // NotificationBuildTask then falls back to the launcher icon or a text-only style.
        Bitmap largeIcon = TextUtils.isEmpty(this.icon) ? null : NotificationHelper.getBitmapFromUrl(this.icon);
        Bitmap bigPicture = TextUtils.isEmpty(this.imageUrl) ? null : NotificationHelper.getBitmapFromUrl(this.imageUrl);
        MainThreadRunner.post(NotificationBuildTask.create(context, this.title, this.content, this.intent, largeIcon, bigPicture));
    }
}
