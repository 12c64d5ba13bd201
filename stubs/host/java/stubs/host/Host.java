// Stand-in for the Android host's part, for the launcher and the tests (Robolectric is the host
// here): it starts the server stand-in at the app's server setting, gives the device its id,
// starts each screen the app asks for, and runs the main thread until an answer from a background
// thread has arrived.
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrolin.textbook.gujarati.textbook.textbookyduniya.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.Random;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

public class Host {
    /** Starts the server stand-in and gives the device the ANDROID_ID that every device has. */
    public static void boot() throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        StubServer.start(app.getString(R.string.server_url));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, Long.toHexString(new Random().nextLong()));
    }

    /** Creates, starts and resumes a screen, as Android does for an intent. */
    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts the screen that from asked for last, or returns null when it asked for none. */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) return null;
        return start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** The screen's name and the texts of its shown views, in layout order. */
    public static String show(Activity screen) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        StringBuilder text = new StringBuilder("== " + screen.getClass().getSimpleName() + " ==");
        show(screen.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void show(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                show(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** Runs the main thread until done holds; fails after 20 s. */
    public static void runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("the app did not get there in 20 s");
            Thread.sleep(20);
        }
    }
}
