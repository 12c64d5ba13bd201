package com.calrolin.textbook.gujarati.textbook.textbookyduniya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils.DataProccessor;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity.MainPage;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity.Splashscreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubs.host.Host;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Before
    public void boot() throws Exception {
        Host.boot();
    }

    @Test
    public void splashStoresTheServersSettingsAndOpensMainPage() throws Exception {
        Splashscreen splash = Host.start(Splashscreen.class, new Intent());
        Host.runUntil(splash::isFinishing);

        assertEquals("ca-app-pub-3940256099942544/1033173712", DataProccessor.getStr("interstialId"));
        assertEquals("ca-app-pub-3940256099942544/6300978111", DataProccessor.getStr("admob_banner_id"));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainPage.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aNetworkErrorRetriesAfterFiveSeconds() throws Exception {
        StubServer.unavailable = true;
        Splashscreen splash;
        try {
            splash = Host.start(Splashscreen.class, new Intent());
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(splash.isFinishing());
        } finally {
            StubServer.unavailable = false;
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Host.runUntil(splash::isFinishing);
        assertEquals("ca-app-pub-3940256099942544/1033173712", DataProccessor.getStr("interstialId"));
    }
}
