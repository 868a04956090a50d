package ir.tapsell.sdk.network.suggestion;

import java.io.Serializable;

/**
 * The server's answer to a full report sent through RemoteCaller; nothing of it is read.
 */
public class SuggestionResponse implements Serializable {
}
