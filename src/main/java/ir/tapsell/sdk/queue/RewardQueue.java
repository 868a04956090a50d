package ir.tapsell.sdk.queue;

import android.content.Context;

import ir.tapsell.sdk.StatsStore;
import ir.tapsell.sdk.logging.ExceptionLogger;
import ir.tapsell.sdk.model.SuggestionEvent;
import ir.tapsell.sdk.network.remote.RemoteCaller;
import ir.tapsell.sdk.utils.Utils;

import java.io.IOException;
import java.util.List;

/**
 * Sends the stored reward events to the server off the main thread. The events that the server
 * accepted leave the store; when it can't be reached they stay for the next schedule.
 */
public class RewardQueue {
    public static void schedule(final Context context) {
        Utils.execute(context, () -> {
            List<SuggestionEvent> events = StatsStore.getInstance().getEvents(context);
            if (events.isEmpty()) return;
            try {
                RemoteCaller.post("/suggestions/events", events);
                StatsStore.getInstance().removeEvents(context, events.size());
            } catch (IOException e) {
                ExceptionLogger.log("RewardQueue", e);
            }
        });
    }
}
