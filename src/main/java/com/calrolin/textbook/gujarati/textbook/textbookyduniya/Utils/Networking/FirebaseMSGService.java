/*
 * Receives Firebase Cloud Messaging callbacks: a refreshed token is stored in private shared
 * preferences, and each incoming message is routed by its content. Any message with a data payload
 * schedules a recurring dispatcher job for JobServices. A message that also carries a notification
 * part becomes a system notification when the app is in the background, or, in the foreground, a
 * NotificationEvent on the default EventBus built from named data keys. Only the background path
 * reads the data map as a single key/value pair that chooses what a tap opens.
 */
package com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils.Networking;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.calrolin.textbook.gujarati.textbook.textbookyduniya.R;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils.ShoterUtils;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity.Splashscreen;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.JobTrigger;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class FirebaseMSGService extends FirebaseMessagingService {


    /**
     * Every notification's PendingIntent uses this request code, so with FLAG_UPDATE_CURRENT a
     * matching earlier pending intent takes the newest extras.
     */
    private static final int REQUEST_CODE = 1;
    private static final String TAG = "FCM Service";
    public static final String SHARED_PREF = "ah_firebase";
    /**
     * A fixed id means each new notification replaces the one already shown rather than stacking.
     */
    private static final int NOTIFICATION_ID = 6578;

    public static class JobDispatcherUtils {
        /**
         * The window closes at the given time and opens interval seconds earlier; for example
         * window 30 and interval 10 give executionWindow(20, 30).
         */
        static JobTrigger periodicTrigger(int window, int interval) {
            return Trigger.executionWindow(window - interval, window);
        }
    }
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // Stores the token at once, so the latest token is kept under "regId" in the "ah_firebase"
        // preferences.
        sendRegistrationToServer(s);
    }
    private void sendRegistrationToServer(String token) {
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("regId", token);
        // commit writes synchronously on the calling thread, unlike apply.
        editor.commit();
    }
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Any data payload schedules the job, whether or not a notification part is also present.
        if (remoteMessage.getData().size() > 0) {
            scheduleJob();
        }

        if (remoteMessage.getNotification() != null) {
            // String.valueOf turns a missing body or title into the text "null", which
            // sendNotification checks for the title.
            String message = String.valueOf(remoteMessage.getNotification().getBody());
            String title = String.valueOf(remoteMessage.getNotification().getTitle());
            String open = "";
            String url = "";



            // Only the last entry survives the loop, so with a single entry "url" -> "x" open
            // becomes "url" and url becomes "x"; with several entries the map's iteration order
            // decides which one wins.
            for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
                 open = entry.getKey();
                 url = entry.getValue();
            }

            // In the background a system notification is shown; in the foreground the data is posted on the event bus
            if (ShoterUtils.isAppIsInBackground(getApplicationContext())) {




                sendNotification(message, title, open, url);
            } else {

                // Keys missing from the data map leave these as empty strings in the posted event.
                String description = "";
                String imageurl = "";
                String urls = "";
                String titles = "";
                String key = "";
                String live = "";

                for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
                    String k = entry.getKey();
                    String v = entry.getValue();
                    // Keys match ignoring case, so "Title" and "title" both fill titles and the
                    // one iterated last wins.
                    if (k.equalsIgnoreCase("description"))
                        description = v;
                    if (k.equalsIgnoreCase("imageurl"))
                        imageurl = v;
                    if (k.equalsIgnoreCase("url"))
                        urls = v;
                    if (k.equalsIgnoreCase("title"))
                        titles = v;
                    if (k.equalsIgnoreCase("key"))
                        key = v;
                    if (k.equalsIgnoreCase("live"))
                        live = v;
                }

                EventBus.getDefault().post(new NotificationEvent(urls,description,imageurl,titles,key,live));
            }


        }
    }

    /**
     * Builds a recurring job for JobServices under a fixed tag; setReplaceCurrent(false) leaves an
     * existing job with that tag in place instead of restarting it.
     */
    private void scheduleJob() {
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
        Job myJob = dispatcher.newJobBuilder()
                .setService(JobServices.class)
                .setTag("my-job-tag")
                .setRecurring(true)
                .setTrigger(Trigger.executionWindow(2, 30))
                .setLifetime(1)
                .setReplaceCurrent(false)
                .setConstraints(2)
                .setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL)
                .build();
        // mustSchedule throws if the dispatcher cannot schedule, rather than returning a result
        // code.
        dispatcher.mustSchedule(myJob);
    }

    /**
     * open picks the target. "url" opens url with ACTION_VIEW, "msg" opens the splash screen with
     * url as the "msg" extra, and anything else opens the splash screen, each when the notification
     * is tapped.
     */
    private void sendNotification(String messageBody, String title, String open, String url) {
        Intent intent = null;
        if (open.equalsIgnoreCase("url")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("" + url));
        } else if (open.equalsIgnoreCase("msg")) {
            intent = new Intent(this, Splashscreen.class);
            intent.putExtra("msg", "" + url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent = new Intent(this, Splashscreen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // FLAG_ONE_SHOT lets the pending intent fire only once, so a second tap on the same
        // notification does nothing.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, REQUEST_CODE, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        String channelId = getString(R.string.default_notification_channel_id);

        // Catches the "null" text produced for a missing title and shows the app name instead.
        if (title.equalsIgnoreCase("null"))
            title = getString(R.string.app_name);

        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                R.drawable.app_icon);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.app_icon)
                .setLargeIcon(icon)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setAutoCancel(true)

                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


        // Notification channels exist only from Android O; creating one whose id already exists
        // does not reset settings the user changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

}
