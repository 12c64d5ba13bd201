/*
 * Reacts to each connectivity broadcast by asking ConnectivityManager for the active network. It
 * shows a long toast when there is none or it is not connected; getting a connection back shows
 * nothing.
 */
package com.calrolin.textbook.gujarati.textbook.textbookyduniya.internet.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * Registered by every screen for Textbook.intentFilter. Tells the user when the connection is
 * lost.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A network that exists but is still connecting counts as lost too.
        if (info == null || !info.isConnected()) {
            Toast.makeText(context, "No internet connection", Toast.LENGTH_LONG).show();
        }
    }
}
