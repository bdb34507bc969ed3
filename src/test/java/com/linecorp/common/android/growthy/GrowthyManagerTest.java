/*
 * Runs the analytics SDK against a local collector started fresh for each test and checks what it
 * posts: the start heartbeat, custom events held until a flush, a due heartbeat racing a network
 * change, retries after refused posts, and offline events sent in one bulk post. setUp starts the
 * server, sets the growthy.endpoint system property to it and clears GrowthyManager's static
 * instance before any test calls getInstance; tearDown removes the property and stops the server.
 * The heartbeat race test reaches into the scheduler and its timer by reflection to force the
 * timing it needs.
 */
package com.linecorp.common.android.growthy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.linecorp.foodcam.android.TestSupport;

import com.linecorp.foodcam.android.stub.LocalServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The SDK as the app starts it (assets/growthy.properties), against the local collector. A plain
 * Application, so that the SDK under test is the only one: the app's own would share its offline
 * storage and job database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GrowthyManagerTest {

    /**
     * Upper bound for the waits that expect something to arrive; the waits that expect nothing use
     * much shorter spans (300, 500, 2000 ms).
     */
    private static final long WAIT_MILLIS = 30000;

    private LocalServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        // Set before the test makes a manager, and cleared in tearDown so the address of this
        // test's server does not linger for later test classes in the same JVM.
        System.setProperty("growthy.endpoint", server.getBaseUrl());
        // The static instance is nulled by reflection so no manager object from an earlier test,
        // bound to an earlier server, carries into this one.
        Field instance = GrowthyManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        System.clearProperty("growthy.endpoint");
        // Each test gets its own server, so it must be stopped here or its listener outlives the
        // test.
        server.stop();
    }

    @Test
    public void sessionStartSendsHeartbeat() throws Exception {
        GrowthyManager.getInstance(app).start();

        List<LocalServer.Collected> beats = server.await("/v2/common/heartbeat", 1, WAIT_MILLIS);
        assertEquals(1, beats.size());
        // The ua field of the collected request holds a JSON object; its appId must match the app
        // id the SDK was started with.
        assertEquals("foodcam", new JSONObject(beats.get(0).ua).getString("appId"));
    }

    @Test
    public void customEventArrivesOnFlush() throws Exception {
        GrowthyManager growthy = GrowthyManager.getInstance(app);
        growthy.start();
        growthy.trackCustomEvent("flash", "{\"mode\":\"on\"}");
        // Tracking alone posts nothing: over 300 ms no /v2/event request arrives, which shows the
        // event is held until the flush below.
        assertTrue(server.await("/v2/event", 1, 300).isEmpty());

        growthy.flushCustomEvents();

        List<LocalServer.Collected> posts = server.await("/v2/event", 1, WAIT_MILLIS);
        // The first entry of the post is a JSON array of events, here exactly one.
        JSONArray events = new JSONArray(posts.get(0).entries.get(0));
        assertEquals(1, events.length());
        assertEquals("flash", events.getJSONObject(0).getString("name"));
        assertEquals("on", events.getJSONObject(0).getJSONObject("property").getString("mode"));
    }

    @Test
    public void heartbeatDueWhileTheNetworkComesBackIsSentOnce() throws Exception {
        GrowthyManager growthy = GrowthyManager.getInstance(app);
        growthy.start();
        server.await("/v2/common/heartbeat", 1, WAIT_MILLIS);
        // The scheduler is reached through the manager's mOnlineManager field, and its timer
        // through mHBScheduler, both by reflection.
        HBScheduler scheduler = ReflectionHelpers.getField(ReflectionHelpers.getField(growthy, "mOnlineManager"), "mHBScheduler");
        HBScheduler.HBTimer timer = ReflectionHelpers.getField(scheduler, "mHBTimer");

        // The next heartbeat is due: its timer fires and its task waits for the main thread, where
        // the network comes back meanwhile and sends the due heartbeat at once.
        ReflectionHelpers.setField(scheduler, "mNextExipreTime", 1L);
        // With mNextExipreTime set to 1 the heartbeat counts as due, and a 1 ms timer named
        // DueHeartBeat runs doExpire as if the real period had passed.
        timer.setTimer(1, "DueHeartBeat", scheduler::doExpire);
        // The timer thread is found by its name and joined, so doExpire has already run and left
        // its work for the main thread before the network change below.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("DueHeartBeat")) {
                thread.join(WAIT_MILLIS);
            }
        }
        // The network change and the timer's waiting task both run when the main looper idles, so
        // both paths see the same due heartbeat.
        scheduler.changeCurrentNwStatus(true);
        shadowOf(Looper.getMainLooper()).idle();

        // Two heartbeats: the one from start and the due one.
        assertEquals(2, server.await("/v2/common/heartbeat", 2, WAIT_MILLIS).size());
        // Waiting up to 2 s for a third still finds two, so the due heartbeat was sent by one path
        // only.
        assertEquals(2, server.await("/v2/common/heartbeat", 3, 2000).size());
        // The timer keeps running after the race, so later heartbeats stay scheduled.
        assertTrue(timer.isRunning());
    }

    @Test
    public void failedSendsRetryOnOneTimerThread() throws Exception {
        List<String> refused = Collections.synchronizedList(new ArrayList<>());
        // Every event post is answered 500 and recorded, so each send fails and leads to a retry.
        server.route("POST", "/v2/event", request -> {
            refused.add(request.path);
            return LocalServer.Response.status(500);
        });
        GrowthyManager growthy = GrowthyManager.getInstance(app);
        growthy.start();
        growthy.trackCustomEvent("flash", "{}");
        growthy.flushCustomEvents();

        // The first send and the retry 3 s later are refused; each failure schedules the next.
        assertTrue(TestSupport.waitFor(() -> refused.size() >= 2, WAIT_MILLIS));
        // Among live threads whose names match the 36-character pattern, no name may appear twice
        // and exactly one must exist; for example, two live retry timer threads would fail the
        // check, which polls for up to 5 s.
        assertTrue(TestSupport.waitFor(() -> {
            Set<String> names = new HashSet<>();
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread.isAlive() && thread.getName().matches("[0-9a-f-]{36}") && !names.add(thread.getName())) {
                    return false;
                }
            }
            return names.size() == 1;
        }, 5000));
    }

    @Test
    public void offlineEventsArriveInBulkAfterGoingOnline() throws Exception {
        // The manager is built with an explicit property whose last flag is true; until
        // setOfflineMode(false) is called below, nothing reaches /offline/bulk.
        GrowthyManager growthy = GrowthyManager.getInstance(app, "", GrowthyManager.LoginType.BEFORE_LOGIN,
                new GrowthyManager.GrowthyProperty("foodcam", null, "real", null, true));
        growthy.start();
        growthy.trackCustomEvent("flash", "{}");
        growthy.flushCustomEvents();
        assertTrue(server.await("/offline/bulk", 1, 500).isEmpty());

        growthy.setOfflineMode(false);

        List<LocalServer.Collected> bulk = server.await("/offline/bulk", 1, WAIT_MILLIS);
        assertEquals(1, bulk.size());
        List<String> types = new ArrayList<>();
        // Each entry of the bulk post is one JSON object with a type and its data; only the event
        // entries are checked for the event's name.
        for (String line : bulk.get(0).entries) {
            JSONObject index = new JSONObject(line);
            types.add(index.getString("type"));
            if ("event".equals(index.getString("type"))) {
                assertEquals("flash", index.getJSONObject("data").getString("name"));
            }
        }
        // The list of types is the failure message, so a failure shows what did arrive.
        assertTrue(types.toString(), types.contains("heartbeat") && types.contains("event"));
        // A count of 0 with no wait returns what was collected so far: the event went through the
        // bulk post and never through /v2/event.
        assertTrue(server.await("/v2/event", 1, 0).isEmpty());
    }
}
