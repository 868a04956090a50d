package ir.tapsell.sdk.network.suggestion.item;

/**
 * The creative of a NativeBannerSuggestion.
 */
public class NativeBannerCreative extends Creative {
}
