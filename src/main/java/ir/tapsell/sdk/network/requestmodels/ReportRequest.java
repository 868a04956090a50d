/*
 * Bundles the installed-app list, the suggestion request and the device facts into the body of the
 * full report. Gson takes the JSON names from the annotations, so renaming a Java field leaves the
 * wire format unchanged.
 */
package ir.tapsell.sdk.network.requestmodels;

import ir.tapsell.sdk.gson.annotations.SerializedName;
import ir.tapsell.sdk.model.InstalledApp;

import java.util.List;

/**
 * The full report sent when a suggestion is done.
 */
public class ReportRequest {

    @SerializedName("installedApps")
    private List<InstalledApp> installedApps;

    @SerializedName("suggestionRequest")
    private SuggestionRequest suggestionRequest;

    @SerializedName("userExtraInfo")
    private UserExtraInfo userExtraInfo;

    public List<InstalledApp> getInstalledApps() {
        return this.installedApps;
    }

    public void setInstalledApps(List<InstalledApp> installedApps) {
        this.installedApps = installedApps;
    }

    public SuggestionRequest getSuggestionRequest() {
        return this.suggestionRequest;
    }

    public void setSuggestionRequest(SuggestionRequest suggestionRequest) {
        this.suggestionRequest = suggestionRequest;
    }

    /**
     * There is no matching getter; this value is only written out for serialization.
     */
    public void setUserExtraInfo(UserExtraInfo userExtraInfo) {
        this.userExtraInfo = userExtraInfo;
    }
}
