/*
 * Logs a throwable at error level with its string form and its stack trace, under the shared tag
 * unless another tag is given.
 */
package ir.tapsell.sdk.logging;

import android.util.Log;

/**
 * Writes caught exceptions to Android's log.
 */
public class ExceptionLogger {
    public static void log(Throwable throwable) {
        log(Logger.TAG, throwable);
    }

    public static void log(String tag, Throwable throwable) {
        Log.e(tag, String.valueOf(throwable), throwable);
    }
}
