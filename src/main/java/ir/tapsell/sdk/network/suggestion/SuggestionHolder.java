package ir.tapsell.sdk.network.suggestion;

import android.content.Context;

import ir.tapsell.sdk.gson.annotations.SerializedName;
import ir.tapsell.sdk.network.suggestion.item.SimpleSuggestion;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Gson-mapped wrapper whose only logic is filtering its SimpleSuggestion items by eligibility.
 */
public class SuggestionHolder implements Serializable {
    @SerializedName("suggestions")
    private List<SimpleSuggestion> suggestions;

    public List<SimpleSuggestion> getSuggestions() {
        return suggestions;
    }

    /**
     * Removes ineligible suggestions from the held list in place and returns them. A null or empty
     * list gives an empty result.
     */
    public List<SimpleSuggestion> extractInvalid(Context context) {
        List<SimpleSuggestion> invalid = new ArrayList<>();
        if (this.suggestions != null && this.suggestions.size() > 0) {
            Iterator<SimpleSuggestion> iterator = this.suggestions.iterator();
            while (iterator.hasNext()) {
                SimpleSuggestion suggestion = iterator.next();
                if (!suggestion.isEligible(context)) {
                    invalid.add(suggestion);
                    iterator.remove();
                }
            }
        }
        return invalid;
    }
}
