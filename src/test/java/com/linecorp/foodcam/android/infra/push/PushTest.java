/*
 * Tests the running app's push handling against the local stub server. App start posts the stored
 * Firebase token to /v1/device with push enabled and clears the register-needed flag, while a 500
 * reply leaves that flag set. A Firebase message intent sent to the messaging service yields
 * notification 100. That notification carries the message's title and text and a big picture, and
 * its tap opens the camera.
 */
package com.linecorp.foodcam.android.infra.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.linecorp.foodcam.android.FoodApplication;
import com.linecorp.foodcam.android.TestSupport;
import com.linecorp.foodcam.android.camera.CameraActivity;
import com.linecorp.foodcam.android.stub.LocalServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.SettingsManager;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void appStartRegistersDeviceWithItsToken() throws Exception {
        // The token must already exist when the test starts, since the registration searched for
        // below carries it.
        String token = SettingsManager.getInstance().getFirebaseToken();
        assertFalse(token.isEmpty());
        LocalServer server = TestSupport.server();
        JSONObject[] found = new JSONObject[1];
        // Polls the server's collected posts until one carries this token, storing it in found for
        // the checks that follow.
        assertTrue(TestSupport.waitFor(() -> (found[0] = registration(server, token)) != null, 10000));
        assertTrue(found[0].getBoolean("usePushNotification"));
        assertTrue(TestSupport.waitFor(() -> !SettingsManager.getInstance().isNeedToRegisterServer(), 5000));
    }

    @Test
    public void refusedRegistrationStaysPending() throws Exception {
        LocalServer server = TestSupport.server();
        // The startup registration must finish first, so the 500 route below sees only the request
        // made by updateRegistration.
        assertTrue(TestSupport.waitFor(() -> !SettingsManager.getInstance().isNeedToRegisterServer(), 10000));
        AtomicInteger refused = new AtomicInteger();
        server.route("POST", "/v1/device", request -> {
            refused.incrementAndGet();
            return LocalServer.Response.status(500);
        });
        try {
            SettingsManager.getInstance().setNeedToRegisterServer(true);
            BasePushManager.manager.updateRegistration();
            assertTrue(TestSupport.waitFor(() -> refused.get() == 1, 10000));
            // The flag must still be set one second after the refusal, so this waitFor result is
            // expected to be false.
            assertFalse(TestSupport.waitFor(() -> !SettingsManager.getInstance().isNeedToRegisterServer(), 1000));
        } finally {
            // Runs in finally so the 500 route does not carry over when an assertion fails;
            // serveApp is handed the test data directory again.
            server.serveApp(TestSupport.dataDir());
        }
    }

    @Test
    public void messageShowsNotificationThatOpensCamera() throws Exception {
        // An 8×8 PNG under the data directory; the img extra below points at the same relative
        // path on the local server.
        File image = new File(TestSupport.dataDir(), "push/lunch.png");
        image.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent message = new Intent(FirebaseMessagingService.ACTION).putExtra("from", "sender")
                .putExtra("tlt", "Lunch time").putExtra("content", "Three new filters")
                .putExtra("img", TestSupport.server().getBaseUrl() + "/push/lunch.png");

        Robolectric.buildService(FoodieFirebaseMessagingService.class, message).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) FoodApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(TestSupport.waitFor(() -> Shadows.shadowOf(manager).getNotification(100) != null, 10000));
        Notification shown = Shadows.shadowOf(manager).getNotification(100);
        assertEquals("Lunch time", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Three new filters", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(shown.extras.getParcelable(Notification.EXTRA_PICTURE));
        // The shadow of the content intent gives back the intent it wraps, which must target the
        // camera activity.
        Intent tap = Shadows.shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(CameraActivity.class.getName(), tap.getComponent().getClassName());
    }

    private static JSONObject registration(LocalServer server, String token) {
        try {
            // Reads every post collected for /v1/device and parses the first entry of each as
            // JSON; the first post whose deviceToken matches is returned, or null if none does.
            for (LocalServer.Collected post : server.await("/v1/device", 0, 0)) {
                JSONObject json = new JSONObject(post.entries.get(0));
                if (token.equals(json.optString("deviceToken"))) {
                    return json;
                }
            }
            return null;
        } catch (Exception e) {
            // Checked exceptions are wrapped so the method can be called inside the waitFor
            // lambda.
            throw new IllegalStateException(e);
        }
    }
}
