package com.linecorp.foodcam.android.infra.push;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.linecorp.foodcam.android.FoodApplication;
import com.linecorp.foodcam.android.camera.CameraActivity;

import unnamed.Logger;
import unnamed.LoggerFactory;

public class FoodieFirebaseMessagingService extends FirebaseMessagingService {
    private static final Logger LOG = LoggerFactory.FOODIE;

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        LOG.debug("From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            LOG.debug("Message data payload: " + remoteMessage.getData());

            NotificationData notiData = new NotificationData(remoteMessage.getData());
            Context context = FoodApplication.getContext();
            Intent intent = new Intent(context, CameraActivity.class);
            // NEW_TASK is needed because the activity is started from the application context, not
            // from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Use the big image on high density screens when both images are available
            if (notiData.bigImage != null) {
                float density = context.getResources().getDisplayMetrics().density;
                if (notiData.image != null && 2.0d <= density) {
                    notiData.image = notiData.bigImage;
                }
            }

            NotificationHelper.showNotification(context, intent, notiData.title, notiData.content, notiData.icon, notiData.image);
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            LOG.debug("Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }
}
