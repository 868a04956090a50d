package ir.tapsell.sdk.network.remote;

import android.content.Context;

import ir.tapsell.sdk.logging.ExceptionLogger;
import ir.tapsell.sdk.network.requestmodels.ReportRequest;
import ir.tapsell.sdk.stats.NetworkStats;
import ir.tapsell.sdk.utils.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts off the main thread that need no answer; a failure is only logged.
 */
public class RemoteReporter {

    /**
     * Reports a suggestion's state: 5 filled, 2 doing, 3 done.
     */
    public static void report(Context context, String suggestionId, int code) {
        Map<String, Object> status = new HashMap<>();
        status.put("suggestionId", suggestionId);
        status.put("code", code);
        post(context, "/suggestions/status", status);
    }

    /**
     * Sends the full report; retry tells that RemoteCaller failed to send it first.
     */
    public static void report(Context context, ReportRequest report, boolean retry) {
        post(context, "/suggestions/done?retry=" + retry, report);
    }

    public static void report(Context context, NetworkStats stats) {
        post(context, "/stats/network", stats);
    }

    private static void post(Context context, final String path, final Object body) {
        Utils.execute(context, () -> {
            try {
                RemoteCaller.post(path, body);
            } catch (IOException e) {
                ExceptionLogger.log("RemoteReporter", e);
            }
        });
    }
}
