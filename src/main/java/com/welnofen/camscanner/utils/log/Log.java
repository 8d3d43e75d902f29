/*
 * Two static pass-throughs to android.util.Log: debug logs at debug level and print at info level.
 */
package com.welnofen.camscanner.utils.log;

/**
 * The app's logger; both levels go to the platform log.
 */
public class Log {

    public static void debug(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    public static void print(String tag, String message) {
        android.util.Log.i(tag, message);
    }
}
