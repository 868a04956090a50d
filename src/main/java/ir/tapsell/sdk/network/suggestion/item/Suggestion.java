package ir.tapsell.sdk.network.suggestion.item;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import ir.tapsell.sdk.gson.annotations.SerializedName;
import ir.tapsell.sdk.logging.ExceptionLogger;
import ir.tapsell.sdk.network.requestmodels.AdRequest;
import ir.tapsell.sdk.network.requestmodels.SuggestionRequest;

import java.io.Serializable;
import java.util.HashMap;
import java.util.UUID;

/**
 * Base for server-sent suggestions. The three reported flags are mapped fields, so a reported
 * state stays with the object when it is serialized and stops the matching hook from running
 * again.
 */
public abstract class Suggestion<T extends Creative> implements Serializable {

    @SerializedName("suggestionId")
    private UUID suggestionId;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("iconUrl")
    private String iconUrl;

    @SerializedName("callToActionId")
    private UUID callToActionId;

    @SerializedName("tracker")
    private Tracker tracker;

    @SerializedName("expirationTimeInMillis")
    private Long expirationTimeInMillis;

    @SerializedName("suggestionValidationRule")
    private ValidationRule validationRule;

    @SerializedName("creative")
    private T creative;

    @SerializedName("filledIsReported")
    private boolean filledIsReported = false;

    @SerializedName("doingIsReported")
    private boolean doingIsReported = false;

    @SerializedName("doneIsReported")
    private boolean doneIsReported = false;

    /**
     * Sends only the suggestion ID and cacheType. The extras map starts empty, not null.
     */
    public AdRequest buildRequest(Integer cacheType) {
        AdRequest request = new AdRequest();
        request.setCacheType(cacheType);
        request.setSuggestionId(this.suggestionId);
        request.setExtras(new HashMap<String, String>());
        return request;
    }

    public UUID getSuggestionId() {
        return this.suggestionId;
    }

    /**
     * The flag is set before the hook runs, so the hook runs at most once per instance and a
     * re-entrant call is ignored.
     */
    public void markDone(Context context, SuggestionRequest request) {
        if (!this.doneIsReported) {
            this.doneIsReported = true;
            this.onDoneInternal(context, request);
        }
    }

    /**
     * A missing rule, a rule without a type, or any type other than 2 or 3 means eligible.
     */
    public boolean isEligible(Context context) {
        if (this.validationRule != null && this.validationRule.getType() != null) {
            switch (this.validationRule.getType()) {
                case 2:
                    // eligible only while the package is not installed
                    if (this.validationRule.getPackageName() == null) return true;
                    // An exact package-name match among the installed apps makes the suggestion
                    // ineligible.
                    for (ApplicationInfo applicationInfo : context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA)) {
                        if (this.validationRule.getPackageName().equals(applicationInfo.packageName)) return false;
                    }
                    return true;
                case 3:
                    // eligible while the package is missing or older than the minimum version
                    if (this.validationRule.getPackageName() == null) return true;
                    PackageManager packageManager = context.getPackageManager();
                    // If the package is installed, it is eligible only when a minimum is set (not
                    // null and not -1) and the installed versionCode is below it. For example,
                    // with a minimum of 20, installed version 15 is eligible and installed version
                    // 20 is not.
                    for (ApplicationInfo applicationInfo : packageManager.getInstalledApplications(PackageManager.GET_META_DATA)) {
                        if (this.validationRule.getPackageName().equals(applicationInfo.packageName)) {
                            try {
                                if (validationRule.getMinVersionCode() != null && validationRule.getMinVersionCode() != -1 && packageManager.getPackageInfo(applicationInfo.packageName, 0).versionCode < validationRule.getMinVersionCode()) {
                                    return true;
                                }
                            } catch (PackageManager.NameNotFoundException e) {
                                ExceptionLogger.log("AppSuggestion", e);
                                return true;
                            }
                            return false;
                        }
                    }
                    return true;
            }
        }
        return true;
    }

    public UUID getCallToActionId() {
        return this.callToActionId;
    }

    /**
     * Runs onFilledInternal at most once per instance.
     */
    public void markFilled(Context context) {
        if (!this.filledIsReported) {
            this.filledIsReported = true;
            this.onFilledInternal(context);
        }
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Runs onDoingInternal at most once per instance.
     */
    public void markDoing(Context context) {
        if (!this.doingIsReported) {
            this.doingIsReported = true;
            this.onDoingInternal(context);
        }
    }

    public Tracker getTracker() {
        return this.tracker;
    }

    protected abstract void onFilledInternal(Context context);

    public String getIconUrl() {
        return this.iconUrl;
    }

    protected abstract void onDoingInternal(Context context);

    public Long getExpirationTimeInMillis() {
        return this.expirationTimeInMillis;
    }

    protected abstract void onDoneInternal(Context context, SuggestionRequest request);

    public T getCreative() {
        return this.creative;
    }

    public String getDescription() {
        return this.description;
    }
}
