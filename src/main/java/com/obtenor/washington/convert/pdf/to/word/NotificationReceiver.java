package com.obtenor.washington.convert.pdf.to.word;

import android.util.Log;

import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

/**
 * Receives each push notification that arrives and logs it.
 */
public class NotificationReceiver implements OneSignal.NotificationReceivedHandler {

    @Override
    public void notificationReceived(OSNotification notification) {
        Log.i("NotificationReceiver", notification.title + ": " + notification.body);
    }
}
