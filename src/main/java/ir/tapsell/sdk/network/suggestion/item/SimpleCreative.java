package ir.tapsell.sdk.network.suggestion.item;

/**
 * The creative of a SimpleSuggestion.
 */
public class SimpleCreative extends Creative {
}
