/*
 * Starts the camera screen in Robolectric, taps its more button and stops the screen, then checks
 * that the shared local server got a heartbeat on start, a play-time post on leaving and an event
 * post whose last event is the Camera tap labelled moreBtn. Counts taken before each step let the
 * checks ignore requests that earlier tests sent to the same server.
 */
package com.linecorp.foodcam.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.linecorp.foodcam.android.camera.CameraActivity;
import com.linecorp.foodcam.android.stub.LocalServer;
import com.linecorp.haiio.android.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import unnamed.AgreementManager;

/** The app's analytics session (foreground to background) and its events (a tap on the more button), as the collector receives them when the app is left. */
@RunWith(RobolectricTestRunner.class)
public class AppAnalyticsTest {

    @Test
    public void sessionFollowsForegroundAndEventsArriveOnLeaving() throws Exception {
        LocalServer server = TestSupport.server();
        // The server from TestSupport.server() lives for the whole run, so the counts start from
        // what is already there rather than from zero.
        int beats = count(server, "/v2/common/heartbeat");
        int posts = count(server, "/v2/event");

        AgreementManager.getInstance().setAgreed(true); // past the first start's agreement panel, which lies over the buttons
        ActivityController<CameraActivity> camera = Robolectric.buildActivity(CameraActivity.class).setup();
        assertTrue(TestSupport.waitFor(() -> count(server, "/v2/common/heartbeat") > beats, 10000));

        TestSupport.tap(camera.get(), camera.get().findViewById(R.id.take_more_btn));

        // Taken just before pause and stop, so only a play-time post made on leaving raises the
        // count.
        int plays = count(server, "/v2/common/time/play");
        camera.pause().stop();
        assertTrue(TestSupport.waitFor(() -> count(server, "/v2/common/time/play") > plays, 10000));

        assertTrue(TestSupport.waitFor(() -> count(server, "/v2/event") > posts, 10000));
        // A count of 0 with no wait returns every event post so far; the last one in the list is
        // the newest and carries the tap.
        List<LocalServer.Collected> sent = server.await("/v2/event", 0, 0);
        JSONObject event = new JSONArray(sent.get(sent.size() - 1).entries.get(0)).getJSONObject(0);
        assertEquals("Camera", event.getString("name"));
        assertEquals("moreBtn", event.getJSONObject("property").getString("label"));
    }

    /**
     * Wraps InterruptedException so the count can be used inside the BooleanSupplier lambdas that
     * waitFor takes.
     */
    private static int count(LocalServer server, String path) {
        try {
            return server.await(path, 0, 0).size();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
