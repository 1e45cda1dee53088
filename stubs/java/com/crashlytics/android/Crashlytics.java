package com.crashlytics.android;

/**
 * Stand-in for the Crashlytics crash-report kit (not served here): it reports nothing.
 */
public class Crashlytics {
}
