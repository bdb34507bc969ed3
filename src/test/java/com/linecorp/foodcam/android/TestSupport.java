package com.linecorp.foodcam.android;

import android.os.Looper;

import com.linecorp.foodcam.android.infra.serverapi.ServerEnvironment;
import com.linecorp.foodcam.android.stub.LocalServer;

import org.robolectric.Shadows;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** Helpers the tests share. */
public final class TestSupport {
    private static LocalServer server;
    private static File dataDir;

    private TestSupport() {
    }

    /**
     * The run's one LocalServer on 127.0.0.1 (the app's server and the analytics collector), made on
     * first use, serving the app's API from {@link #dataDir()}. Each call points the app's settings
     * at it, unless -Dfoodcam.server named another server for the app.
     */
    public static synchronized LocalServer server() {
        try {
            if (server == null) {
                dataDir = Files.createTempDirectory("server-data").toFile();
                server = new LocalServer();
                server.serveApp(dataDir);
                if (System.getProperty(ServerEnvironment.SERVER_PROPERTY) == null) {
                    System.setProperty(ServerEnvironment.SERVER_PROPERTY, server.getBaseUrl());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("growthy.endpoint", server.getBaseUrl());
        return server;
    }

    /** The folder the server's answers come from. */
    public static File dataDir() {
        server();
        return dataDir;
    }

    /** Runs the main looper until condition holds; false after timeoutMillis. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
    }
}
