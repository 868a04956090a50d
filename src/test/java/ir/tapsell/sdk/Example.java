/*
 * Runs the library end to end under Robolectric, as a host app would. It parses a two-suggestion
 * server answer and prints the first suggestion that extractInvalid returns, then builds a request
 * and marks a suggestion filled, doing and done. It then samples network stats twice. The remote
 * calls queue on the library's single background thread, so the final latch task runs only after
 * those queued before it.
 */
package ir.tapsell.sdk;

import android.content.Context;

import ir.tapsell.sdk.gson.Gson;
import ir.tapsell.sdk.network.requestmodels.SuggestionRequest;
import ir.tapsell.sdk.network.suggestion.SuggestionList;
import ir.tapsell.sdk.network.suggestion.SuggestionsTest;
import ir.tapsell.sdk.network.suggestion.item.DirectAdSuggestion;
import ir.tapsell.sdk.stats.NetworkStatsReporter;
import ir.tapsell.sdk.utils.Utils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTrafficStats;

/**
 * The library as a host app uses it, under Robolectric. Start the stand-in server first and name
 * it: mvn -q test -Dtest=Example -Dir.tapsell.sdk.server=http://localhost:PORT
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    private static final String SERVER_JSON = "{\"serverSuggestedCacheType\":1,\"suggestions\":["
            + "{\"suggestionId\":\"6f1c2a3e-1d2b-4c5d-8e9f-0a1b2c3d4e5f\",\"title\":\"Try the puzzle\",\"creative\":{}},"
            + "{\"suggestionId\":\"0b9e8d7c-6f5a-4b3c-2d1e-f0a9b8c7d6e5\",\"title\":\"Get the game\",\"creative\":{},"
            + "\"suggestionValidationRule\":{\"type\":2,\"packageName\":\"com.example.game\"}}]}";

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        // Installs the package that the second suggestion's validation rule names, so that the
        // eligibility check finds it on the device.
        SuggestionsTest.install(context, "com.example.game", 1);

        // The answer is parsed straight into SuggestionList with Gson, the same way the tests
        // build suggestions from JSON.
        SuggestionList list = new Gson().fromJson(SERVER_JSON, SuggestionList.class);
        System.out.println("invalid, extracted: " + list.extractInvalid(context).get(0).getTitle());
        SuggestionRequest request = list.buildRequest(list.getServerSuggestedCacheType());
        System.out.println("request for suggestions " + request.getSuggestionIds());
        DirectAdSuggestion suggestion = list.getSuggestions().get(0);
        suggestion.markFilled(context);
        suggestion.markDoing(context);
        suggestion.markDone(context, request);
        System.out.println("marked filled, doing and done: " + suggestion.getTitle());

        // Between the two samples, total rx grows by 500 and mobile rx by 200, so the second
        // sample has non-zero counters to compare.
        ShadowTrafficStats.setTotalRxBytes(1000);
        ShadowTrafficStats.setMobileRxBytes(100);
        NetworkStatsReporter.reportNetworkStats(context, null);
        ShadowTrafficStats.setTotalRxBytes(1500);
        ShadowTrafficStats.setMobileRxBytes(300);
        NetworkStatsReporter.reportNetworkStats(context, null);
        System.out.println("sampled network stats twice");

        CountDownLatch sent = new CountDownLatch(1);
        // The executor runs one task at a time, in order, so the countdown fires only after the
        // earlier remote calls finish; if it hasn't fired within 30 s, the run prints pending.
        Utils.execute(context, sent::countDown);
        System.out.println(sent.await(30, TimeUnit.SECONDS) ? "all reports handed to the server" : "reports still pending");
    }
}
