package ir.tapsell.sdk.model;

import ir.tapsell.sdk.gson.annotations.SerializedName;
import ir.tapsell.sdk.network.suggestion.item.Suggestion;

import java.util.UUID;

/**
 * A reward event: a suggestion whose tracker type is 1 was done. Kept in StatsStore until
 * RewardQueue has sent it.
 */
public class SuggestionEvent {

    @SerializedName("suggestionId")
    private UUID suggestionId;

    @SerializedName("time")
    private Long time;

    public static SuggestionEvent create(Suggestion<?> suggestion) {
        SuggestionEvent event = new SuggestionEvent();
        event.suggestionId = suggestion.getSuggestionId();
        event.time = System.currentTimeMillis();
        return event;
    }
}
