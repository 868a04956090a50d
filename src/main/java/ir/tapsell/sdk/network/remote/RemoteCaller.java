package ir.tapsell.sdk.network.remote;

import android.content.Context;

import ir.tapsell.sdk.gson.Gson;
import ir.tapsell.sdk.network.requestmodels.ReportRequest;
import ir.tapsell.sdk.network.suggestion.SuggestionResponse;
import ir.tapsell.sdk.utils.Utils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * Posts JSON to the server named by the setting in Utils, with the platform's HttpURLConnection.
 * send runs off the main thread and calls its callback on that background thread.
 */
public class RemoteCaller {
    /** The status given to onFailure when no HTTP answer came: no server, or no setting. */
    public static final int NO_ANSWER = -1;

    private static final Gson GSON = new Gson();

    public interface Callback<T> {
        void onSuccess(T response);

        void onFailure(int statusCode, Throwable throwable);

        void onCancel();
    }

    /**
     * Sends the full report. A 2xx answer goes to onSuccess, an HTTP error to onFailure with its
     * status, no answer to onFailure with NO_ANSWER, and an interrupted call to onCancel.
     */
    public static void send(Context context, final Callback<SuggestionResponse> callback, final ReportRequest report) {
        Utils.execute(context, () -> {
            SuggestionResponse response;
            try {
                response = GSON.fromJson(post("/suggestions/done", report), SuggestionResponse.class);
            } catch (HttpError e) {
                callback.onFailure(e.statusCode, e);
                return;
            } catch (IOException e) {
                if (Thread.interrupted()) callback.onCancel();
                else callback.onFailure(NO_ANSWER, e);
                return;
            }
            callback.onSuccess(response);
        });
    }

    /**
     * Posts the body as JSON to the path under the server's address, on the calling thread, and
     * gives the body of a 2xx answer. An HTTP error throws HttpError.
     */
    public static String post(String path, Object body) throws IOException {
        if (Utils.getServerUrl() == null) throw new IOException("no server: set " + Utils.SERVER_PROPERTY);
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = (HttpURLConnection) new URL(Utils.getServerUrl() + path).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(bytes.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(bytes);
            }
            int status = connection.getResponseCode();
            if (status / 100 != 2) throw new HttpError(status);
            try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                return scanner.hasNext() ? scanner.next() : "";
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * An HTTP answer outside 2xx.
     */
    static class HttpError extends IOException {
        final int statusCode;

        HttpError(int statusCode) {
            super("HTTP " + statusCode);
            this.statusCode = statusCode;
        }
    }
}
