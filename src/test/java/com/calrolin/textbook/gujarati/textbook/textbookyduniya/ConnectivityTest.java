package com.calrolin.textbook.gujarati.textbook.textbookyduniya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity.BlueprintActivity;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity.BookselectActivity;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity.EssayActivity;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity.McqsActivity;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity.OldpaperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.host.Host;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityTest {
    @Test
    public void eachScreenSaysWhenTheConnectionIsLost() {
        Context app = RuntimeEnvironment.getApplication();
        Intent extras = new Intent().putExtra("stdid", "8").putExtra("semester", "1");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = connectivity.getActiveNetworkInfo();
        for (Class<? extends Activity> screen : new Class[]{BookselectActivity.class, BlueprintActivity.class,
                EssayActivity.class, McqsActivity.class, OldpaperActivity.class}) {
            shadowOf(connectivity).setActiveNetworkInfo(connected);
            Host.start(screen, extras);
            ShadowToast.reset();
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            assertNull("connected", ShadowToast.getTextOfLatestToast());

            shadowOf(connectivity).setActiveNetworkInfo(null);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screen.getSimpleName(), "No internet connection", ShadowToast.getTextOfLatestToast());
        }
    }
}
