/*
 * idleUntil alternates idling the main looper with 20 ms sleeps so background threads can deliver,
 * for at most 600 rounds, about 12 seconds. It never fails on timeout, leaving that to the
 * caller's asserts, and idles once more at the end.
 */
package com.obnetra.hinducalendar;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Starts the stand-in server and runs the paused main looper until a background result lands. */
public final class TestSupport {
    public static void startServer() {
        StubServer.start();
    }

    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
