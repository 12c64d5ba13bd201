/*
 * Checks the splash screen's start-up: each test boots the host, starts Splashscreen and drives
 * the main looper until the splash finishes or gives up. The first test checks that the splash
 * stores two settings through DataProccessor and then starts MainPage. The second test makes
 * requests fail while it steps the looper clock in five-second jumps. The splash must stay open
 * and the number of Volley NetworkDispatcher threads must not grow, and once requests succeed
 * again the splash completes. The third test checks that destroying the splash while it is offline
 * stops any later retry from starting a screen.
 */
package com.calrolin.textbook.gujarati.textbook.textbookyduniya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.android.volley.NetworkDispatcher;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils.DataProccessor;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity.MainPage;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity.Splashscreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stubs.host.Host;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Before
    public void boot() throws Exception {
        // Runs before every test, so each test starts from the state Host.boot sets up.
        Host.boot();
    }

    @Test
    public void splashStoresTheServersSettingsAndOpensMainPage() throws Exception {
        Splashscreen splash = Host.start(Splashscreen.class, new Intent());
        // runUntil keeps running until the splash is finishing, which happens only after its
        // settings request has been handled.
        Host.runUntil(splash::isFinishing);

        assertEquals("ca-app-pub-3940256099942544/1033173712", DataProccessor.getStr("interstialId"));
        assertEquals("ca-app-pub-3940256099942544/6300978111", DataProccessor.getStr("admob_banner_id"));
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call
        // would not return the MainPage start again.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainPage.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aNetworkErrorRetriesAfterFiveSecondsOnTheSameThreads() throws Exception {
        // While this static flag is set, requests fail. The finally block clears it so that a
        // failed assertion does not leave later tests offline.
        StubServer.unavailable = true;
        // Counted before any retry. The equality at the end shows that three retries reused the
        // existing dispatcher threads instead of adding new ones.
        long dispatchers = dispatchers();
        Splashscreen splash;
        try {
            splash = Host.start(Splashscreen.class, new Intent());
            for (int retry = 0; retry < 3; retry++) {
                // The half-second sleep lets the failed response come back from a background
                // thread. The idleFor then moves the main-looper clock forward five seconds, which
                // runs a retry posted with that delay. Three rounds give three retries.
                Thread.sleep(500);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            }
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(splash.isFinishing());
            assertEquals(dispatchers, dispatchers());
        } finally {
            StubServer.unavailable = false;
        }
        // Requests succeed again, so the retry that is already pending fires once the clock passes
        // five seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Host.runUntil(splash::isFinishing);
        assertEquals("ca-app-pub-3940256099942544/1033173712", DataProccessor.getStr("interstialId"));
    }

    @Test
    public void leavingTheSplashWhileOfflineEndsItsRetries() throws Exception {
        StubServer.unavailable = true;
        // The controller is kept so the test can drive pause, stop and destroy itself after setup
        // has run create, start and resume.
        ActivityController<Splashscreen> splash = Robolectric.buildActivity(Splashscreen.class, new Intent()).setup();
        try {
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            splash.get().finish();
            splash.pause().stop().destroy();
        } finally {
            StubServer.unavailable = false;
        }
        // Moves the clock past the retry delay after requests work again. A retry still pending
        // would now succeed and start the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // A null intent shows that nothing was started after the splash was destroyed.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    private static long dispatchers() {
        // Counts every live thread in the JVM that is a Volley NetworkDispatcher, using the key
        // set of getAllStackTraces.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof NetworkDispatcher).count();
    }
}
