package ir.tapsell.sdk.network.suggestion.item;

import android.content.Context;

import ir.tapsell.sdk.StatsStore;
import ir.tapsell.sdk.logging.Logger;
import ir.tapsell.sdk.model.SuggestionEvent;
import ir.tapsell.sdk.network.remote.RemoteReporter;
import ir.tapsell.sdk.network.requestmodels.SuggestionRequest;
import ir.tapsell.sdk.queue.RewardQueue;

import java.io.Serializable;

/**
 * Unlike DirectAdSuggestion, completion sends only the suggestion ID with code 3 and ignores the
 * request argument.
 */
public class NativeBannerSuggestion extends Suggestion<NativeBannerCreative> implements Serializable {

    @Override
    protected void onDoneInternal(Context context, SuggestionRequest request) {
        Logger.log("setAdIsDone NativeBanner");
        if (this.getSuggestionId() != null) {
            Logger.log("Queue Get Reward");
            RemoteReporter.report(context.getApplicationContext(), this.getSuggestionId().toString(), 3);
        }

        // The tracker type 1 path is independent of the ID check above.
        if (this.getTracker() != null && this.getTracker().getType() != null && this.getTracker().getType() == 1) {
            SuggestionEvent event = SuggestionEvent.create(this);
            StatsStore.getInstance().saveEvent(context.getApplicationContext(), event);
            RewardQueue.schedule(context.getApplicationContext());
        }
    }

    @Override
    protected void onFilledInternal(Context context) {
        if (this.getSuggestionId() != null) {
            // Sends code 5, passing the given context as it is. Skipped when there is no ID.
            RemoteReporter.report(context, this.getSuggestionId().toString(), 5);
        }
    }

    @Override
    protected void onDoingInternal(Context context) {
        if (getSuggestionId() != null) {
            // Sends code 2 with the given context. Skipped when there is no ID.
            RemoteReporter.report(context, this.getSuggestionId().toString(), 2);
        }
    }

}
