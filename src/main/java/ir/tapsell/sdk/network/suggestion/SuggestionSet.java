package ir.tapsell.sdk.network.suggestion;

import android.content.Context;

import ir.tapsell.sdk.gson.annotations.SerializedName;
import ir.tapsell.sdk.network.requestmodels.AdRequest;
import ir.tapsell.sdk.network.requestmodels.SuggestionRequest;
import ir.tapsell.sdk.network.suggestion.item.NativeBannerSuggestion;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * Same shape as SuggestionList but for native banner suggestions, and without cache-type or
 * user-ID fields.
 */
public class SuggestionSet implements Serializable {

    @SerializedName("suggestions")
    private List<NativeBannerSuggestion> suggestions;

    @SerializedName("selectDirectAdRandomly")
    private Boolean selectDirectAdRandomly;

    /**
     * One AdRequest per suggestion, all sharing cacheType. A null or empty list gives an empty,
     * non-null list.
     */
    public SuggestionRequest buildRequest(Integer cacheType) {
        SuggestionRequest suggestionRequest = new SuggestionRequest();

        suggestionRequest.setSuggestions(new ArrayList<AdRequest>());

        if (this.suggestions != null && this.suggestions.size() > 0) {
            for (NativeBannerSuggestion suggestion : this.suggestions) {
                suggestionRequest.getSuggestions().add(suggestion.buildRequest(cacheType));
            }
        }
        return suggestionRequest;
    }

    /**
     * Read-only: this does not modify the list, and null entries are skipped.
     */
    public List<UUID> getInvalidIds(Context context) {
        List<UUID> ids = new ArrayList<>();
        if (this.suggestions != null && this.suggestions.size() > 0) {
            for (NativeBannerSuggestion suggestion : this.suggestions) {
                if (suggestion != null && !suggestion.isEligible(context)) {
                    ids.add(suggestion.getSuggestionId());
                }
            }
        }
        return ids;
    }

    /**
     * Reorders the held list in place. A null list is left as it is.
     */
    public void shuffle() {
        if (this.suggestions != null) {
            Collections.shuffle(this.suggestions, new java.util.Random(new Date().getTime()));
        }
    }

    public List<NativeBannerSuggestion> getSuggestions() {
        return this.suggestions;
    }

    /**
     * Mutates the held list: ineligible items are removed through the iterator and returned,
     * leaving only eligible ones.
     */
    public List<NativeBannerSuggestion> extractInvalid(Context context) {
        List<NativeBannerSuggestion> invalid = new ArrayList<>();
        if (this.suggestions != null && this.suggestions.size() > 0) {
            Iterator<NativeBannerSuggestion> iterator = this.suggestions.iterator();
            while (iterator.hasNext()) {
                NativeBannerSuggestion suggestion = iterator.next();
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

}
