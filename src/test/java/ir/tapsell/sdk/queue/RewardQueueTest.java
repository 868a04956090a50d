/*
 * Checks that marking a suggestion done with tracker type 1 posts a single reward event to the
 * test server's events endpoint. The check covers all three suggestion containers, with and
 * without a suggestionId. An event whose send fails must stay queued and is posted again when
 * RewardQueue.schedule runs.
 */
package ir.tapsell.sdk.queue;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import ir.tapsell.sdk.TestServer;
import ir.tapsell.sdk.gson.Gson;
import ir.tapsell.sdk.network.suggestion.SuggestionHolder;
import ir.tapsell.sdk.network.suggestion.SuggestionList;
import ir.tapsell.sdk.network.suggestion.SuggestionSet;

import java.util.UUID;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RewardQueueTest {
    /**
     * A tracker type 1 suggestion with no suggestionId, so its event must leave that field out.
     */
    private static final String NO_ID = "{\"suggestions\":[{\"tracker\":{\"type\":1}}]}";

    private final Context context = RuntimeEnvironment.getApplication();

    private final Gson gson = new Gson();

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    private static void assertOneEvent(String body) {
        // Matches a JSON array holding exactly one object: an optional suggestionId made of hex
        // digits and dashes, then a numeric time, for example [{"time":123}].
        assertTrue(body, body.matches("\\[\\{(\"suggestionId\":\"[-0-9a-f]+\",)?\"time\":\\d+}]"));
    }

    @Test
    public void doneWithTrackerType1SendsItsStoredEvent() throws Exception {
        UUID id = UUID.randomUUID();
        String withId = "{\"suggestions\":[{\"suggestionId\":\"" + id + "\",\"tracker\":{\"type\":1}}]}";
        gson.fromJson(withId, SuggestionSet.class).getSuggestions().get(0).markDone(context, null);
        // A suggestion with an ID also produces a status request, which is taken before the events
        // body is read.
        TestServer.take("/suggestions/status");
        String body = TestServer.take("/suggestions/events");
        assertOneEvent(body);
        assertTrue(body.contains(id.toString()));

        gson.fromJson(NO_ID, SuggestionHolder.class).getSuggestions().get(0).markDone(context, null);
        assertOneEvent(TestServer.take("/suggestions/events"));
        gson.fromJson(NO_ID, SuggestionList.class).getSuggestions().get(0).markDone(context, null);
        body = TestServer.take("/suggestions/events");
        assertOneEvent(body);
        assertFalse(body.contains("suggestionId"));
    }

    @Test
    public void eventsStayWhileTheServerCantBeReached() throws Exception {
        TestServer.answer("/suggestions/events", new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST));
        gson.fromJson(NO_ID, SuggestionList.class).getSuggestions().get(0).markDone(context, null);
        // The first send reaches the server but the connection drops, so the event has to stay
        // queued; schedule then delivers the same single event.
        TestServer.take("/suggestions/events");
        RewardQueue.schedule(context);
        assertOneEvent(TestServer.take("/suggestions/events"));
    }
}
