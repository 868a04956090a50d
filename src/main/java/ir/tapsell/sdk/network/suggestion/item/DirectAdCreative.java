package ir.tapsell.sdk.network.suggestion.item;

/**
 * The creative of a DirectAdSuggestion.
 */
public class DirectAdCreative extends Creative {
}
