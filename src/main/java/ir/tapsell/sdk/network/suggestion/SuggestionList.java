package ir.tapsell.sdk.network.suggestion;

import android.content.Context;

import ir.tapsell.sdk.gson.annotations.SerializedName;
import ir.tapsell.sdk.network.requestmodels.AdRequest;
import ir.tapsell.sdk.network.requestmodels.SuggestionRequest;
import ir.tapsell.sdk.network.suggestion.item.DirectAdSuggestion;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * Gson-mapped response that holds direct-ad suggestions plus hints for choosing among them. The
 * suggestions list may be null.
 */
public class SuggestionList implements Serializable {

    @SerializedName("suggestions")
    private List<DirectAdSuggestion> suggestions;

    @SerializedName("selectDirectAdRandomly")
    private Boolean selectDirectAdRandomly;

    @SerializedName("serverSuggestedCacheType")
    private Integer serverSuggestedCacheType;

    @SerializedName("tapsellUserId")
    private UUID tapsellUserId;


    /**
     * Builds one AdRequest per suggestion, all with the same cacheType. A null or empty list gives
     * a request whose list is empty rather than null.
     */
    public SuggestionRequest buildRequest(Integer cacheType) {
        SuggestionRequest suggestionRequest = new SuggestionRequest();

        suggestionRequest.setSuggestions(new ArrayList<AdRequest>());

        if (this.suggestions != null && this.suggestions.size() > 0) {
            for (DirectAdSuggestion suggestion : this.suggestions) {
                suggestionRequest.getSuggestions().add(suggestion.buildRequest(cacheType));
            }
        }
        return suggestionRequest;
    }

    /**
     * Read-only: this collects the IDs of ineligible suggestions without changing the list, and
     * skips null entries.
     */
    public List<UUID> getInvalidIds(Context context) {
        List<UUID> ids = new ArrayList<>();
        if (this.suggestions != null && this.suggestions.size() > 0) {
            for (DirectAdSuggestion suggestion : this.suggestions) {
                if (suggestion != null && !suggestion.isEligible(context)) {
                    ids.add(suggestion.getSuggestionId());
                }
            }
        }
        return ids;
    }

    /**
     * Reorders the held list in place, so later reads and extractions see the shuffled order. A
     * null list is left as it is.
     */
    public void shuffle() {
        if (this.suggestions != null) {
            Collections.shuffle(this.suggestions, new java.util.Random(new Date().getTime()));
        }
    }

    public List<DirectAdSuggestion> getSuggestions() {
        return this.suggestions;
    }

    /**
     * Unlike getInvalidIds, this removes each ineligible suggestion from the held list through the
     * iterator and returns the removed ones. Afterwards the list holds only eligible suggestions.
     */
    public List<DirectAdSuggestion> extractInvalid(Context context) {
        List<DirectAdSuggestion> invalid = new ArrayList<>();
        if (this.suggestions != null && this.suggestions.size() > 0) {
            Iterator<DirectAdSuggestion> iterator = this.suggestions.iterator();
            while (iterator.hasNext()) {
                DirectAdSuggestion suggestion = iterator.next();
                if (!suggestion.isEligible(context)) {
                    invalid.add(suggestion);
                    iterator.remove();
                }
            }
        }
        return invalid;
    }

    public Boolean getSelectDirectAdRandomly() {
        return this.selectDirectAdRandomly;
    }

    public Integer getServerSuggestedCacheType() {
        return this.serverSuggestedCacheType;
    }

    public UUID getTapsellUserId() {
        return this.tapsellUserId;
    }

}
