package ir.tapsell.sdk.utils;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The one-time set-up that the remote calls need: the server address and the background thread
 * they run on, one after another.
 */
public class Utils {
    /** The setting that names the server: a base URL, such as http://localhost:8080. */
    public static final String SERVER_PROPERTY = "ir.tapsell.sdk.server";

    private static String serverUrl;

    private static ExecutorService executor;

    /**
     * Reads the setting once; later calls change nothing. Unset, remote calls fail down their own
     * failure paths.
     */
    public static synchronized void ensureInitialized(Context context) {
        if (executor == null) {
            serverUrl = System.getProperty(SERVER_PROPERTY);
            executor = Executors.newSingleThreadExecutor();
        }
    }

    public static String getServerUrl() {
        return serverUrl;
    }

    /**
     * Runs the task on the remote calls' background thread.
     */
    public static void execute(Context context, Runnable task) {
        ensureInitialized(context);
        executor.execute(task);
    }
}
