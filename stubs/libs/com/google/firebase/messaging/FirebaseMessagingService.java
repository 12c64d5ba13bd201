// Stand-in for Firebase messaging's FirebaseMessagingService, a client of Google's push service,
// which is not rebuilt here: the host (a run or a test) calls onNewToken and onMessageReceived as
// that service would.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
