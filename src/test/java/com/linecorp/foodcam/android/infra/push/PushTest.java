package com.linecorp.foodcam.android.infra.push;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.linecorp.foodcam.android.TestSupport;
import com.linecorp.foodcam.android.stub.LocalServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import unnamed.SettingsManager;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void appStartRegistersDeviceWithItsToken() throws Exception {
        String token = SettingsManager.getInstance().getFirebaseToken();
        assertFalse(token.isEmpty());
        LocalServer server = TestSupport.server();
        JSONObject[] found = new JSONObject[1];
        assertTrue(TestSupport.waitFor(() -> (found[0] = registration(server, token)) != null, 10000));
        assertTrue(found[0].getBoolean("usePushNotification"));
        assertTrue(TestSupport.waitFor(() -> !SettingsManager.getInstance().isNeedToRegisterServer(), 5000));
    }

    @Test
    public void refusedRegistrationStaysPending() throws Exception {
        LocalServer server = TestSupport.server();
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
            assertFalse(TestSupport.waitFor(() -> !SettingsManager.getInstance().isNeedToRegisterServer(), 1000));
        } finally {
            server.serveApp(TestSupport.dataDir());
        }
    }

    private static JSONObject registration(LocalServer server, String token) {
        try {
            for (LocalServer.Collected post : server.await("/v1/device", 0, 0)) {
                JSONObject json = new JSONObject(post.entries.get(0));
                if (token.equals(json.optString("deviceToken"))) {
                    return json;
                }
            }
            return null;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
