/*
 * A store server is started per test from a catalog JSON file, and the URL it listens on is
 * published through the "dalvino.store.url" system property. The catalog path comes from the
 * "catalog" system property and defaults to the stubs file. waitFor advances the Robolectric main
 * looper while the server answers on its own threads, until a condition holds. resetSingletons
 * clears static "instance" fields by reflection.
 */
package com.dalvino;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import store.StoreServer;

/** The store stand-in for a test, and waiting for its answers on the main looper. */
public class Store {

    public static StoreServer start() throws Exception {
        // Port 0 is passed to the server, and url() then reports where it actually listens.
        StoreServer server = new StoreServer(new File(System.getProperty("catalog", "stubs/server/catalog.json")), 0).start();
        System.setProperty("dalvino.store.url", server.url());
        return server;
    }

    /** Forgets the singletons that hold the previous test's application. */
    public static void resetSingletons(Class<?>... classes) throws Exception {
        for (Class<?> type : classes) {
            // Throws NoSuchFieldException when a class has no field named "instance". The field is
            // static, so it is set with a null target.
            java.lang.reflect.Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // A condition that already holds returns at once, without idling the looper.
        boolean done = condition.getAsBoolean();
        // Each round sleeps 20 ms of real time for the server threads, then runs 20 ms of
        // main-looper time. After 250 rounds (about 5 s) the assertion fails with the given
        // description.
        for (int i = 0; i < 250 && !done; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            done = condition.getAsBoolean();
        }
        assertTrue(what, done);
    }
}
