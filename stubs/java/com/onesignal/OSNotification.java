package com.onesignal;

/**
 * Stand-in for the OneSignal notification (the push SDK is not served here): its title and body.
 */
public class OSNotification {
    public final String title;
    public final String body;

    public OSNotification(String title, String body) {
        this.title = title;
        this.body = body;
    }
}
