/*
 * Calls FirebaseMSGService's callbacks directly with hand-built RemoteMessages and checks what
 * comes out. The outputs are the stored token, job log lines, the notification posted under id
 * 6578 and its content intent, or a dialog on MainPage. inBackground makes the activity manager
 * report the app as a background process, which gives the notification path. The foreground tests
 * instead boot the host and start MainPage or Splashscreen, and read the latest dialog's message.
 * The last test checks that Splashscreen passes its msg, key or url extras on to MainPage or to an
 * ACTION_VIEW.
 */
package com.calrolin.textbook.gujarati.textbook.textbookyduniya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils.Networking.FirebaseMSGService;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity.MainPage;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity.Splashscreen;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import stubs.host.Host;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * JUnit builds a new test instance for each test, so every test gets a freshly created
     * service.
     */
    private final FirebaseMSGService service = Robolectric.setupService(FirebaseMSGService.class);

    /**
     * Arguments alternate key and value, so data("a", "1", "b", "2") gives {a=1, b=2} and data()
     * gives an empty map. An odd count throws on pairs[i + 1].
     */
    private static Map<String, String> data(String... pairs) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) data.put(pairs[i], pairs[i + 1]);
        return data;
    }

    private void inBackground() {
        // The process is named after the package and given background importance. It is the only
        // process the shadow activity manager reports.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                service.getPackageName(), 1, new String[]{service.getPackageName()});
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    private Notification notification() {
        // Reads the notification posted under id 6578, or null when none is posted. A later post
        // under the same id replaces the earlier one, so each read sees the latest.
        return shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(6578);
    }

    @Test
    public void aNewTokenIsKeptAsRegId() {
        service.onNewToken("token-1");
        // The token is stored under regId in the preferences file named by SHARED_PREF.
        assertEquals("token-1", service.getSharedPreferences(FirebaseMSGService.SHARED_PREF, 0).getString("regId", null));
    }

    @Test
    public void aDataPayloadSchedulesTheRecurringJobOnce() {
        service.onMessageReceived(new RemoteMessage(data("body", "sync"), null));
        service.onMessageReceived(new RemoteMessage(data("body", "sync"), null));
        assertNull("a data-only message shows nothing", notification());
        // After two seconds the job has logged once. After two more it has logged twice, so it
        // recurs about every two seconds. Two scheduled jobs would have logged twice already at
        // the first check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, ShadowLog.getLogsForTag("FirebaseJobDispatcher").size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, ShadowLog.getLogsForTag("FirebaseJobDispatcher").size());
    }

    @Test
    public void inTheBackgroundAMessageBecomesANotificationThatOpensItsTarget() {
        inBackground();
        // A url in the data makes the notification open that address with ACTION_VIEW.
        service.onMessageReceived(new RemoteMessage(data("url", "http://localhost:8080/files/news-timetable.pdf"),
                new RemoteMessage.Notification("Timetable", "The board exam timetable is out")));
        Notification shown = notification();
        assertEquals("Timetable", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("The board exam timetable is out", shown.extras.getString(Notification.EXTRA_TEXT));
        Intent target = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, target.getAction());
        assertEquals("http://localhost:8080/files/news-timetable.pdf", target.getDataString());

        // A null title falls back to the app name. A msg in the data makes the target
        // Splashscreen, with the msg carried as an extra.
        service.onMessageReceived(new RemoteMessage(data("msg", "Exams start on Monday"), new RemoteMessage.Notification(null, "Exams")));
        shown = notification();
        assertEquals(service.getString(R.string.app_name), shown.extras.getString(Notification.EXTRA_TITLE));
        target = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(Splashscreen.class.getName(), target.getComponent().getClassName());
        assertEquals("Exams start on Monday", target.getStringExtra("msg"));

        // With an empty data map the target is Splashscreen. Nothing is started until the user
        // taps.
        service.onMessageReceived(new RemoteMessage(data(), new RemoteMessage.Notification("News", "Open the app")));
        assertNull("nothing opens until the notification is tapped", shadowOf(service).getNextStartedActivity());
        target = shadowOf(notification().contentIntent).getSavedIntent();
        assertEquals(Splashscreen.class.getName(), target.getComponent().getClassName());
        assertEquals("Open the app", notification().extras.getString(Notification.EXTRA_TEXT));

        // Posting again under the same id must replace the carried extra, not keep "Exams start on
        // Monday".
        service.onMessageReceived(new RemoteMessage(data("msg", "Results on Friday"), new RemoteMessage.Notification(null, "Results")));
        assertEquals("Results on Friday", shadowOf(notification().contentIntent).getSavedIntent().getStringExtra("msg"));
    }

    @Test
    public void inTheForegroundMainPageShowsTheMessageInADialog() throws Exception {
        Host.boot();
        MainPage home = Host.start(MainPage.class, new Intent());
        service.onMessageReceived(new RemoteMessage(data("TITLE", "Results", "Key", "Results are out today"),
                new RemoteMessage.Notification("Results", "Results are out")));
        // Running the main looper lets the service's posted work show the dialog on MainPage.
        shadowOf(Looper.getMainLooper()).idle();
        // In the foreground no notification is posted. The Key value from the data is shown in a
        // dialog instead.
        assertNull(notification());
        assertEquals("Results are out today", message());

        service.onMessageReceived(new RemoteMessage(data("live", "https://example.org/live", "description", "Live class at 5"),
                new RemoteMessage.Notification("Live", "Live class")));
        shadowOf(Looper.getMainLooper()).idle();
        // A live message shows the link and the description separated by a blank line, with a
        // "Watch live" positive button.
        assertEquals("https://example.org/live\n\nLive class at 5", message());
        assertEquals("Watch live", ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void aSplashStartedFromANotificationHandsItsMessageToMainPage() throws Exception {
        Host.boot();
        // A msg extra passes through the splash into MainPage's dialog.
        Splashscreen splash = Host.start(Splashscreen.class, new Intent().putExtra("msg", "Exams start on Monday"));
        Host.runUntil(splash::isFinishing);
        Host.next(splash);
        assertEquals("Exams start on Monday", message());

        // A key extra is passed on in the same way.
        splash = Host.start(Splashscreen.class, new Intent().putExtra("key", "Holiday on Friday"));
        Host.runUntil(splash::isFinishing);
        Host.next(splash);
        assertEquals("Holiday on Friday", message());

        // With an empty key and a url, the splash opens the url with ACTION_VIEW instead of
        // showing a dialog.
        splash = Host.start(Splashscreen.class, new Intent().putExtra("key", "").putExtra("url", "http://localhost:8080/files/news-timetable.pdf"));
        Host.runUntil(splash::isFinishing);
        Intent opened = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://localhost:8080/files/news-timetable.pdf", opened.getDataString());
    }

    private static String message() {
        // Reads the message view of the most recently shown dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
