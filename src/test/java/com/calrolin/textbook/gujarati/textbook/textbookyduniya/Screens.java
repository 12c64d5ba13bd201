package com.calrolin.textbook.gujarati.textbook.textbookyduniya;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity.MainActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.host.Host;

/** What a user does on a screen, for the tests. */
class Screens {
    /** The class list on a first run with storage allowed: it downloads the database itself. */
    static MainActivity classList() throws Exception {
        Host.boot();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity classes = Host.start(MainActivity.class, null);
        Host.runUntil(() -> ((RecyclerView) classes.findViewById(R.id.rv_primary)).getAdapter() != null);
        return classes;
    }

    /** Taps the shown view with this text, or the nearest of its parents that takes taps. */
    static void tap(Activity screen, String text) {
        tap(screen.getWindow().getDecorView(), text);
    }

    /** Waits for the toast that says a request failed, and clears it. */
    static void saysLoadFailed() throws InterruptedException {
        Host.runUntil(() -> "Could not load. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    static void tapInDialog(String text) {
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    static void tap(View root, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View view = find(root, text);
        if (view == null) throw new AssertionError("nothing shows \"" + text + "\"");
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
