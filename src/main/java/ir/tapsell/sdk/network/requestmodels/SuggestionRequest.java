package ir.tapsell.sdk.network.requestmodels;

import ir.tapsell.sdk.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * One AdRequest a suggestion, built by the buildRequest of SuggestionList and SuggestionSet.
 */
public class SuggestionRequest {

    @SerializedName("suggestions")
    private List<AdRequest> suggestions;

    public List<AdRequest> getSuggestions() {
        return this.suggestions;
    }

    public void setSuggestions(List<AdRequest> suggestions) {
        this.suggestions = suggestions;
    }

    /**
     * The suggestion IDs of the held requests, in their order; null while no list is set.
     */
    public List<UUID> getSuggestionIds() {
        if (this.suggestions == null) return null;
        List<UUID> ids = new ArrayList<>();
        for (AdRequest request : this.suggestions) {
            ids.add(request.getSuggestionId());
        }
        return ids;
    }
}
