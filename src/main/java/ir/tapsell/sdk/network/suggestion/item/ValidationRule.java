package ir.tapsell.sdk.network.suggestion.item;

import ir.tapsell.sdk.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The rule that Suggestion.isEligible applies: type 2 and 3 name a package, type 3 a minimum
 * versionCode as well.
 */
public class ValidationRule implements Serializable {

    @SerializedName("type")
    private Integer type;

    @SerializedName("packageName")
    private String packageName;

    @SerializedName("minVersionCode")
    private Integer minVersionCode;

    public Integer getType() {
        return this.type;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public Integer getMinVersionCode() {
        return this.minVersionCode;
    }
}
