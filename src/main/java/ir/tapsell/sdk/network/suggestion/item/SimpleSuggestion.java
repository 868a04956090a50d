package ir.tapsell.sdk.network.suggestion.item;

import android.content.Context;

import ir.tapsell.sdk.AppListProvider;
import ir.tapsell.sdk.StatsStore;
import ir.tapsell.sdk.model.InstalledApp;
import ir.tapsell.sdk.model.SuggestionEvent;
import ir.tapsell.sdk.network.remote.RemoteReporter;
import ir.tapsell.sdk.network.requestmodels.ReportRequest;
import ir.tapsell.sdk.network.requestmodels.SuggestionRequest;
import ir.tapsell.sdk.network.requestmodels.UserExtraInfo;
import ir.tapsell.sdk.queue.RewardQueue;

import java.util.List;

/**
 * Serializable through Suggestion. Completion reports through RemoteReporter directly and never
 * through RemoteCaller.
 */
public class SimpleSuggestion extends Suggestion<SimpleCreative> {
    @Override
    protected void onDoneInternal(Context context, SuggestionRequest request) {
        // Builds the same full report as DirectAdSuggestion but sends it once with the flag false.
        // Skipped when there is no ID.
        if (this.getSuggestionId() != null) {
            final List<InstalledApp> installedApps = AppListProvider.getInstalledApps(context.getApplicationContext());
            final ReportRequest report = new ReportRequest();
            report.setInstalledApps(installedApps);
            report.setSuggestionRequest(request);
            report.setUserExtraInfo(UserExtraInfo.getInstance(context.getApplicationContext()));
            RemoteReporter.report(context.getApplicationContext(), report, false);

        }

        // Tracker type 1 stores an event and schedules RewardQueue, whether or not a report was
        // sent.
        if (this.getTracker() != null && this.getTracker().getType() != null && this.getTracker().getType() == 1) {
            SuggestionEvent event = SuggestionEvent.create(this);
            StatsStore.getInstance().saveEvent(context.getApplicationContext(), event);
            RewardQueue.schedule(context.getApplicationContext());
        }

    }

    @Override
    protected void onFilledInternal(Context context) {
        if (this.getSuggestionId() != null) {
            // Sends code 5 with the suggestion ID, only when an ID is present.
            RemoteReporter.report(context, this.getSuggestionId().toString(), 5);
        }
    }

    @Override
    protected void onDoingInternal(Context context) {
        if (getSuggestionId() != null) {
            // Sends code 2 with the suggestion ID, only when an ID is present.
            RemoteReporter.report(context, this.getSuggestionId().toString(), 2);
        }
    }
}
