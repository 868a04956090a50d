package ir.tapsell.sdk.model;

import ir.tapsell.sdk.gson.annotations.SerializedName;

/**
 * An installed package, known by its package name.
 */
public class InstalledApp {

    @SerializedName("id")
    private String id;

    public InstalledApp(String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }
}
