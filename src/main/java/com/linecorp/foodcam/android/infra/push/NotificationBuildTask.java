/*
 * Builds and posts one push notification from text and bitmaps that were already downloaded. It
 * wraps the intent in an immutable PendingIntent and sets the sound, icons and colour. It chooses
 * a big-picture or big-text expanded style depending on whether a picture exists. On Lollipop and
 * later it hides the platform's right_icon view before calling notify. Every notification uses the
 * same request code and notification id, so a new push replaces the previous one rather than
 * stacking.
 */
package com.linecorp.foodcam.android.infra.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.View;

import com.linecorp.foodcam.android.FoodApplication;
import com.linecorp.foodcam.android.utils.DeviceUtils;
import com.linecorp.haiio.android.R;

final class NotificationBuildTask implements Runnable {
    private final Context context;
    private final String title;
    private final String content;
    private final Intent intent;
    private final Bitmap largeIcon;
    private final Bitmap bigPicture;

    public static Runnable create(Context context, String title, String content, Intent intent, Bitmap largeIcon, Bitmap bigPicture) {
        return new NotificationBuildTask(context, title, content, intent, largeIcon, bigPicture);
    }

    private NotificationBuildTask(Context context, String title, String content, Intent intent, Bitmap largeIcon, Bitmap bigPicture) {
        this.context = context;
        this.title = title;
        this.content = content;
        this.intent = intent;
        this.largeIcon = largeIcon;
        this.bigPicture = bigPicture;
    }

    @Override
    public final void run() {
        long when = System.currentTimeMillis();
        // Request code 8001 is fixed, so each call reuses one PendingIntent slot; the DeviceUtils
        // check chooses between cancelling the old one and updating its extras in place.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 8001, this.intent, (DeviceUtils.useCancelCurrentFlag() ? PendingIntent.FLAG_CANCEL_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT) | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager notificationManager = (NotificationManager)this.context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context);
        // Auto-cancel removes the notification when it is tapped, and the content text doubles as
        // the ticker.
        builder.setWhen(when).setContentTitle(this.title).setContentText(this.content).setContentIntent(pendingIntent).setTicker(this.content).setAutoCancel(true);
        builder.setDefaults(Notification.DEFAULT_LIGHTS);
        // The sound is addressed as an android.resource URI built from the package name and the
        // raw resource id.
        builder.setSound(Uri.parse("android.resource://" + this.context.getPackageName() + "/" + R.raw.pop_foodie));

        // Android L : status bar icon is circle draw, use white icon
        boolean isAndroidL = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        builder.setSmallIcon(isAndroidL ? R.mipmap.ic_white : R.mipmap.ic_notify);
        builder.setColor(-10833998);

        // Without a downloaded large icon, the launcher icon is used, but only when its drawable
        // is a BitmapDrawable with a bitmap; otherwise no large icon is set.
        if (this.largeIcon == null) {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.ic_launcher);

            // Get bitmap from drawable
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap != null) {
                    builder.setLargeIcon(bitmap);
                }
            }
        } else {
            builder.setLargeIcon(this.largeIcon);
        }

        // With a picture, the expanded view shows it with the title and the content as summary;
        // without one, the expanded view shows the full content text.
        if (bigPicture != null) {
            NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
            style.setBigContentTitle(this.title);
            style.setSummaryText(this.content);
            style.bigPicture(this.bigPicture);
            builder.setStyle(style);

            if (DeviceUtils.useCancelCurrentFlag()) {
                builder.setContentText(content);
            } else {
                builder.setContentText(content);
            }
        } else {
            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
            style.setBigContentTitle(this.title);
            style.bigText(this.content);
            builder.setStyle(style);
        }

        // Notify
        try {
            Notification notification = builder.build();
            // The inner try keeps a failure while hiding views from stopping the notify call
            // below.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // getIdentifier returns 0 when the platform has no id named right_icon, and
                    // then nothing is hidden; each of the three layouts may be null, so each is
                    // checked separately.
                    int rightIconId = FoodApplication.getContext().getResources().getIdentifier("right_icon", "id", android.R.class.getPackage().getName());
                    if (rightIconId != 0) {
                        if ( notification.contentView != null )
                            notification.contentView.setViewVisibility(rightIconId, View.INVISIBLE);

                        if ( notification.headsUpContentView != null )
                            notification.headsUpContentView.setViewVisibility(rightIconId, View.INVISIBLE);

                        if ( notification.bigContentView != null )
                            notification.bigContentView.setViewVisibility(rightIconId, View.INVISIBLE);
                    }
                }
            } catch (Exception e) {
                NotificationHelper.LOG.warn(e);
            }
            // Id 100 is fixed, so this replaces any notification posted earlier through this path.
            notificationManager.notify(100, notification);
        } catch (Exception e) {
            // A failure in build or notify is logged and the notification is dropped.
            NotificationHelper.LOG.warn(e);
        }
    }

}
