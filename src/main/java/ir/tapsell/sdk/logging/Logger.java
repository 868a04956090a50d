package ir.tapsell.sdk.logging;

import android.util.Log;

/**
 * Writes the library's messages to Android's log.
 */
public class Logger {
    public static final String TAG = "ir.tapsell.sdk";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
