package ir.tapsell.sdk.network.suggestion.item;

import java.io.Serializable;

/**
 * What a suggestion shows; each kind of suggestion has its own kind of creative.
 */
public abstract class Creative implements Serializable {
}
