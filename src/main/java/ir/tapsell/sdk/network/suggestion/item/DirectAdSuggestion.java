package ir.tapsell.sdk.network.suggestion.item;

import android.content.Context;

import ir.tapsell.sdk.AppListProvider;
import ir.tapsell.sdk.StatsStore;
import ir.tapsell.sdk.logging.ExceptionLogger;
import ir.tapsell.sdk.logging.Logger;
import ir.tapsell.sdk.model.InstalledApp;
import ir.tapsell.sdk.model.SuggestionEvent;
import ir.tapsell.sdk.network.remote.RemoteCaller;
import ir.tapsell.sdk.network.remote.RemoteReporter;
import ir.tapsell.sdk.network.requestmodels.ReportRequest;
import ir.tapsell.sdk.network.requestmodels.SuggestionRequest;
import ir.tapsell.sdk.network.requestmodels.UserExtraInfo;
import ir.tapsell.sdk.network.suggestion.SuggestionResponse;
import ir.tapsell.sdk.queue.RewardQueue;
import ir.tapsell.sdk.utils.Utils;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.List;

/**
 * On completion, this sends a full report with the installed apps through RemoteCaller and falls
 * back to RemoteReporter when that call fails or is cancelled.
 */
public class DirectAdSuggestion extends Suggestion<DirectAdCreative> implements Serializable {

    @Override
    protected void onDoneInternal(Context context, SuggestionRequest request) {
        if (this.getSuggestionId() != null) {
            Logger.log("suggestion id: " + this.getSuggestionId());
            final List<InstalledApp> installedApps = AppListProvider.getInstalledApps(context.getApplicationContext());
            final ReportRequest report = new ReportRequest();
            report.setInstalledApps(installedApps);
            report.setSuggestionRequest(request);
            report.setUserExtraInfo(UserExtraInfo.getInstance(context.getApplicationContext()));
            // Sized to the installed-app list, so indexes line up with it. Slots for null apps or
            // null IDs stay null.
            String[] installedAppsIds = new String[report.getInstalledApps() == null ? 0 : report.getInstalledApps().size()];
            if (report.getInstalledApps() != null)
                for (int i = 0; i < report.getInstalledApps().size(); i++) {
                    if (report.getInstalledApps().get(i) != null)
                        if (report.getInstalledApps().get(i).getId() != null)
                            installedAppsIds[i] = report.getInstalledApps().get(i).getId().toString();

                }
            // Sized the same way from the request's suggestion IDs. A missing request or ID list
            // gives an empty array.
            String[] suggestionIds = new String[report.getSuggestionRequest() == null || report.getSuggestionRequest().getSuggestionIds() == null ? 0 : report.getSuggestionRequest().getSuggestionIds().size()];

            if (report.getSuggestionRequest() != null && report.getSuggestionRequest().getSuggestionIds() != null) {
                for (int i = 0; i < suggestionIds.length; i++) {
                    if (report.getSuggestionRequest().getSuggestionIds().get(i) != null)
                        suggestionIds[i] = report.getSuggestionRequest().getSuggestionIds().get(i).toString();
                }
            }
            Utils.ensureInitialized(context.getApplicationContext());

            // The ID arrays are saved on success and on a 500 failure. Every failure and every
            // cancellation also passes the report to RemoteReporter with the flag true.
            RemoteCaller.send(context, new RemoteCaller.Callback<SuggestionResponse>() {
                @Override
                public void onFailure(int statusCode, Throwable throwable) {
                    if (statusCode == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                        StatsStore.getInstance().saveInstalledAppIds(context, installedAppsIds);
                        StatsStore.getInstance().saveSuggestionIds(context, suggestionIds);
                    }
                    ExceptionLogger.log(throwable);
                    RemoteReporter.report(context.getApplicationContext(), report, true);
                }

                @Override
                public void onCancel() {
                    RemoteReporter.report(context.getApplicationContext(), report, true);
                }

                @Override
                public void onSuccess(SuggestionResponse response) {
                    StatsStore.getInstance().saveInstalledAppIds(context, installedAppsIds);
                    StatsStore.getInstance().saveSuggestionIds(context, suggestionIds);
                }
            }, report);

        }

        // Tracker type 1 also stores an event and schedules RewardQueue. This runs even when there
        // is no suggestion ID.
        if (this.getTracker() != null && this.getTracker().getType() != null && this.getTracker().getType() == 1) {
            SuggestionEvent event = SuggestionEvent.create(this);
            StatsStore.getInstance().saveEvent(context.getApplicationContext(), event);
            RewardQueue.schedule(context.getApplicationContext());
        }
    }

    @Override
    protected void onFilledInternal(Context context) {
        if (this.getSuggestionId() != null) {
            // Sends code 5 with the suggestion ID, and is skipped when there is no ID.
            RemoteReporter.report(context, this.getSuggestionId().toString(), 5);
        }
    }

    @Override
    protected void onDoingInternal(Context context) {
        // Sends code 2 with the application context, and is skipped when there is no ID.
        if (getSuggestionId() != null) {
            RemoteReporter.report(context.getApplicationContext(), this.getSuggestionId().toString(), 2);
        }
    }

}
