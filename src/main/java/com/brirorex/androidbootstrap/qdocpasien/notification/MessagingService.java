/*
 * Connects Firebase Cloud Messaging to the rest of the app using local broadcasts only, so just
 * this app's own receivers get them. A new push token is stored in a private preferences file
 * before the "registrationComplete" broadcast is sent, so listeners can read it at once.
 */
package com.brirorex.androidbootstrap.qdocpasien.notification;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Receives the push token and pushed messages, and hands them to the screens that listen:
 * the token is kept for the log-in, a message goes on as a "pushNotification" broadcast.
 */
public class MessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        // apply() writes asynchronously, but the in-memory preferences already hold the token when
        // the broadcast below goes out.
        getSharedPreferences("ah_firebase", MODE_PRIVATE).edit().putString("regId", token).apply();
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("registrationComplete"));
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Only the data payload is read. A key the sender leaves out becomes a null extra.
        Map<String, String> data = message.getData();
        Intent push = new Intent("pushNotification");
        push.putExtra("title", data.get("title"));
        push.putExtra("message", data.get("message"));
        push.putExtra("timestamp", data.get("timestamp"));
        LocalBroadcastManager.getInstance(this).sendBroadcast(push);
    }
}
