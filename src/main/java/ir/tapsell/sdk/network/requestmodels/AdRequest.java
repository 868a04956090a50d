/*
 * Holds one per-suggestion entry that Gson writes with the names in the annotations. Only
 * suggestionId can be read back, and SuggestionRequest uses it to list the IDs.
 */
package ir.tapsell.sdk.network.requestmodels;

import ir.tapsell.sdk.gson.annotations.SerializedName;

import java.util.Map;
import java.util.UUID;

/**
 * The request for one suggestion, built by Suggestion.buildRequest.
 */
public class AdRequest {

    @SerializedName("cacheType")
    private Integer cacheType;

    @SerializedName("suggestionId")
    private UUID suggestionId;

    /**
     * A default Gson leaves a null map out of the JSON, while an empty map is written as {}.
     */
    @SerializedName("extras")
    private Map<String, String> extras;

    public void setCacheType(Integer cacheType) {
        this.cacheType = cacheType;
    }

    public UUID getSuggestionId() {
        return this.suggestionId;
    }

    public void setSuggestionId(UUID suggestionId) {
        this.suggestionId = suggestionId;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }
}
