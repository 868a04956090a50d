package ir.tapsell.sdk.network.suggestion.item;

import ir.tapsell.sdk.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * How a suggestion is tracked; type 1 stores a reward event when the suggestion is done.
 */
public class Tracker implements Serializable {

    @SerializedName("type")
    private Integer type;

    public Integer getType() {
        return this.type;
    }
}
