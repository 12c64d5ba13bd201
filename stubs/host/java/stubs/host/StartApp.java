// The app's start, with Robolectric standing in for the Android host: it starts stubs/server,
// creates Textbook and launches Splashscreen as Android would, starts each screen the app asks
// for, answers the storage permission request as a user who allows it, and prints what each
// screen shows. Run: mvn -q test -Dtest=StartApp
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calrolin.textbook.gujarati.textbook.textbookyduniya.R;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity.Splashscreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Host.boot();
        Activity splash = Host.start(Splashscreen.class, new Intent(Intent.ACTION_MAIN));
        System.out.println(Host.show(splash));
        Host.runUntil(splash::isFinishing);

        Activity home = Host.next(splash);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home.onRequestPermissionsResult(123, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        RecyclerView moreApps = home.findViewById(R.id.moreapp);
        Host.runUntil(() -> home.findViewById(R.id.cd_progress).getVisibility() == View.GONE && moreApps.getAdapter() != null);
        System.out.println(Host.show(home));
    }
}
