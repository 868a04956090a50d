package ir.tapsell.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import ir.tapsell.sdk.utils.Utils;

import java.io.IOException;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * One loopback server for all tests, since the library reads the setting once. A path answers 200 {}
 * unless a test gave it other answers; the remote calls run one after another, in order.
 */
public final class TestServer {
    private static final Map<String, Queue<MockResponse>> ANSWERS = new ConcurrentHashMap<>();

    private static MockWebServer server;

    public static synchronized void start() throws IOException {
        if (server == null) {
            server = new MockWebServer();
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    MockResponse answer = ANSWERS.computeIfAbsent(request.getPath(), path -> new ConcurrentLinkedQueue<>()).poll();
                    return answer != null ? answer : new MockResponse().setBody("{}");
                }
            });
            server.start();
            System.setProperty(Utils.SERVER_PROPERTY, "http://" + server.getHostName() + ":" + server.getPort());
        }
    }

    public static void answer(String path, MockResponse response) {
        ANSWERS.computeIfAbsent(path, key -> new ConcurrentLinkedQueue<>()).add(response);
    }

    /** The next request's body, after checking its path; fails when none comes in 10 s. */
    public static String take(String path) throws InterruptedException {
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull("no request reached the server", request);
        assertEquals(path, request.getPath());
        return request.getBody().readUtf8();
    }
}
