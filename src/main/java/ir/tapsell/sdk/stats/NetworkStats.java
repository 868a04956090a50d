/*
 * A plain Gson body for one network sample. It holds eight counter deltas (total and mobile,
 * received and sent, bytes and packets), the bounds of the interval, and the active network's
 * types and names. Fields are only set through setters and never read back here. All are boxed, so
 * any field left unset stays null and a default Gson drops it from the JSON.
 */
package ir.tapsell.sdk.stats;

import ir.tapsell.sdk.gson.annotations.SerializedName;

/**
 * One sample of NetworkStatsReporter: the traffic deltas over the interval from lastTime to time,
 * and the active network with its generic classification.
 */
public class NetworkStats {

    /**
     * Each delta is a change over the interval, not a running count: a counter that went from 1000
     * to 1500 bytes gives 500.
     */
    @SerializedName("rxBytesDelta")
    private Long rxBytesDelta;

    @SerializedName("txBytesDelta")
    private Long txBytesDelta;

    @SerializedName("rxPacketsDelta")
    private Long rxPacketsDelta;

    @SerializedName("txPacketsDelta")
    private Long txPacketsDelta;

    @SerializedName("mobileRxBytesDelta")
    private Long mobileRxBytesDelta;

    @SerializedName("mobileTxBytesDelta")
    private Long mobileTxBytesDelta;

    @SerializedName("mobileRxPacketsDelta")
    private Long mobileRxPacketsDelta;

    @SerializedName("mobileTxPacketsDelta")
    private Long mobileTxPacketsDelta;

    /**
     * lastTime opens the interval and time closes it, so time minus lastTime is the span the
     * deltas cover.
     */
    @SerializedName("lastTime")
    private Long lastTime;

    @SerializedName("time")
    private Long time;

    /**
     * genericType and genericTypeName hold the coarse classification; networkType through
     * subtypeName describe the active network itself.
     */
    @SerializedName("genericType")
    private Integer genericType;

    @SerializedName("genericTypeName")
    private String genericTypeName;

    @SerializedName("networkType")
    private Integer networkType;

    @SerializedName("typeName")
    private String typeName;

    @SerializedName("subtype")
    private Integer subtype;

    @SerializedName("subtypeName")
    private String subtypeName;

    public void setRxBytesDelta(Long rxBytesDelta) {
        this.rxBytesDelta = rxBytesDelta;
    }

    public void setTxBytesDelta(Long txBytesDelta) {
        this.txBytesDelta = txBytesDelta;
    }

    public void setRxPacketsDelta(Long rxPacketsDelta) {
        this.rxPacketsDelta = rxPacketsDelta;
    }

    public void setTxPacketsDelta(Long txPacketsDelta) {
        this.txPacketsDelta = txPacketsDelta;
    }

    public void setMobileRxBytesDelta(Long mobileRxBytesDelta) {
        this.mobileRxBytesDelta = mobileRxBytesDelta;
    }

    public void setMobileTxBytesDelta(Long mobileTxBytesDelta) {
        this.mobileTxBytesDelta = mobileTxBytesDelta;
    }

    public void setMobileRxPacketsDelta(Long mobileRxPacketsDelta) {
        this.mobileRxPacketsDelta = mobileRxPacketsDelta;
    }

    public void setMobileTxPacketsDelta(Long mobileTxPacketsDelta) {
        this.mobileTxPacketsDelta = mobileTxPacketsDelta;
    }

    public void setLastTime(Long lastTime) {
        this.lastTime = lastTime;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public void setGenericType(Integer genericType) {
        this.genericType = genericType;
    }

    public void setGenericTypeName(String genericTypeName) {
        this.genericTypeName = genericTypeName;
    }

    public void setNetworkType(Integer networkType) {
        this.networkType = networkType;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setSubtype(Integer subtype) {
        this.subtype = subtype;
    }

    public void setSubtypeName(String subtypeName) {
        this.subtypeName = subtypeName;
    }
}
