// Stand-in for com.google.firebase.messaging.FirebaseMessagingService: the service base class
// whose two hooks the push library calls on an app; no push service delivers here, a caller calls
// the hooks itself.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
