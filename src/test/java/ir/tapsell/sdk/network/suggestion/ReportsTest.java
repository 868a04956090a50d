/*
 * Checks which requests each suggestion kind sends when it is marked filled, doing and done,
 * against the shared loopback server. Two random IDs feed a suggestion JSON from SuggestionsTest,
 * and every kind parses its first suggestion from it. Each test reads the requests back in arrival
 * order with TestServer.take, which works because the library sends them one after another. The
 * direct-ad test queues canned answers per path and checks what lands in StatsStore's preferences
 * file.
 */
package ir.tapsell.sdk.network.suggestion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import ir.tapsell.sdk.TestServer;
import ir.tapsell.sdk.gson.Gson;
import ir.tapsell.sdk.network.requestmodels.SuggestionRequest;
import ir.tapsell.sdk.network.suggestion.item.DirectAdSuggestion;
import ir.tapsell.sdk.network.suggestion.item.Suggestion;

import java.util.UUID;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private final Gson gson = new Gson();

    private final UUID[] ids = {UUID.randomUUID(), UUID.randomUUID()};

    private final String json = SuggestionsTest.suggestions(ids, "null", "null");

    /**
     * Same file name as StatsStore uses, so the test reads the saved IDs exactly as the library
     * wrote them.
     */
    private final SharedPreferences store = context.getSharedPreferences("ir.tapsell.sdk.store", Context.MODE_PRIVATE);

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        SuggestionsTest.install(context, "com.example.installed", 1);
    }

    private static void assertStatus(UUID id, int code) throws InterruptedException {
        String body = TestServer.take("/suggestions/status");
        // Matches substrings of the body, so the order of keys in the posted map doesn't matter.
        assertTrue(body, body.contains("\"suggestionId\":\"" + id + "\"") && body.contains("\"code\":" + code));
    }

    private void takeReport(String path) throws InterruptedException {
        String body = TestServer.take(path);
        // The literal sdkLevel 35 ties this check to the SDK level Robolectric runs. The last
        // clause requires both IDs in order, the first entry with extras {} and the second with
        // cacheType 1.
        assertTrue(body, body.contains("\"id\":\"com.example.installed\"") && body.contains("\"sdkLevel\":35")
                && body.contains("\"suggestionId\":\"" + ids[0] + "\",\"extras\":{}},{\"cacheType\":1,\"suggestionId\":\"" + ids[1]));
    }

    private DirectAdSuggestion direct() {
        return gson.fromJson(json, SuggestionList.class).getSuggestions().get(0);
    }

    @Test
    public void filledAndDoingAreSentOnceForEachKind() throws Exception {
        // The same first suggestion is parsed through three container types, so every kind reports
        // ids[0].
        Suggestion<?>[] kinds = {direct(), gson.fromJson(json, SuggestionSet.class).getSuggestions().get(0),
                gson.fromJson(json, SuggestionHolder.class).getSuggestions().get(0)};
        for (Suggestion<?> suggestion : kinds) {
            suggestion.markFilled(context);
            suggestion.markFilled(context);
            suggestion.markDoing(context);
            suggestion.markDoing(context);
        }
        // Each kind must send exactly one 5 and then one 2. A duplicate 5 from the repeated calls
        // would arrive where a 2 is expected and fail.
        for (int i = 0; i < kinds.length; i++) {
            assertStatus(ids[0], 5);
            assertStatus(ids[0], 2);
        }
    }

    @Test
    public void directAdDoneSavesOnSuccessAndOn500AndFallsBackOnFailure() throws Exception {
        SuggestionRequest request = gson.fromJson(json, SuggestionList.class).buildRequest(1);
        String savedIds = "[\"" + ids[0] + "\",\"" + ids[1] + "\"]";
        // Three answers are queued for the plain path and used in order by the three markDone
        // calls: 404, a dropped connection, then 500. Any later call gets 200 {}.
        TestServer.answer("/suggestions/done", new MockResponse().setResponseCode(404));
        TestServer.answer("/suggestions/done", new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST));
        TestServer.answer("/suggestions/done", new MockResponse().setResponseCode(500));
        direct().markDone(context, request);
        takeReport("/suggestions/done");
        // After each failed first send, the test expects the same report again under retry=true.
        takeReport("/suggestions/done?retry=true");
        direct().markDone(context, request);
        takeReport("/suggestions/done");
        takeReport("/suggestions/done?retry=true");
        // Neither the 404 nor the dropped connection may have stored the IDs.
        assertNull(store.getString("suggestionIds", null));
        direct().markDone(context, request);
        takeReport("/suggestions/done");
        takeReport("/suggestions/done?retry=true");
        // After the 500 answer, both the suggestion IDs and the installed app IDs must be stored.
        assertEquals(savedIds, store.getString("suggestionIds", null));
        assertTrue(store.getString("installedAppIds", "").contains("\"com.example.installed\""));

        // commit clears the file at once, so the next check can't see IDs left over from the 500
        // case.
        store.edit().clear().commit();
        DirectAdSuggestion suggestion = direct();
        suggestion.markDone(context, request);
        takeReport("/suggestions/done");
        suggestion.markFilled(context);
        assertStatus(ids[0], 5);
        // With a 200 answer the IDs are saved, and a later markFilled still sends status 5.
        assertEquals(savedIds, store.getString("suggestionIds", null));
    }

    @Test
    public void simpleDoneSendsTheReportThroughTheReporter() throws Exception {
        SuggestionRequest request = gson.fromJson(json, SuggestionList.class).buildRequest(1);
        gson.fromJson(json, SuggestionHolder.class).getSuggestions().get(0).markDone(context, request);
        // This kind is expected only on the reporter's path with retry=false, with nothing first
        // on the plain path.
        takeReport("/suggestions/done?retry=false");
    }

    @Test
    public void nativeBannerDoneSendsCode3() throws Exception {
        // A null request is passed; the test expects only status 3 to be sent.
        gson.fromJson(json, SuggestionSet.class).getSuggestions().get(0).markDone(context, null);
        assertStatus(ids[0], 3);
    }
}
