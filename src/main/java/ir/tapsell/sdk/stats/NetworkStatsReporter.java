package ir.tapsell.sdk.stats;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.telephony.TelephonyManager;

import ir.tapsell.sdk.StatsStore;
import ir.tapsell.sdk.logging.Logger;
import ir.tapsell.sdk.network.remote.RemoteReporter;

/**
 * Samples the device traffic counters, classifies the active network, and then stores this sample
 * as the baseline for the next call. The intent argument is never read.
 */
public class NetworkStatsReporter {
    public static void reportNetworkStats(Context context, Intent intent) {
        Logger.log("onReceivedUpdate");
        // TrafficStats counters are cumulative since boot, so only the difference from the stored
        // baseline says how much traffic passed between two calls.
        long mobileRxBytes = TrafficStats.getMobileRxBytes();
        long mobileRxPackets = TrafficStats.getMobileRxPackets();
        long mobileTxBytes = TrafficStats.getMobileTxBytes();
        long mobileTxPackets = TrafficStats.getMobileTxPackets();
        long totalRxBytes = TrafficStats.getTotalRxBytes();
        long totalRxPackets = TrafficStats.getTotalRxPackets();
        long totalTxBytes = TrafficStats.getTotalTxBytes();
        long totalTxPackets = TrafficStats.getTotalTxPackets();
        // Stored with the counters, so the next call knows where its interval started.
        long currentTimeMillis = System.currentTimeMillis();
        // These stay null when there is no active network, and the log lines and the sample then
        // carry nulls.
        Integer genericNetworkType = null;
        String genericNetworkTypeName = null;
        Integer networkType = null;
        String typeName = null;
        Integer subtype = null;
        String subtypeName = null;
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
        if (activeNetwork != null) {
            networkType = activeNetwork.getType();
            typeName = activeNetwork.getTypeName();
            subtype = activeNetwork.getSubtype();
            subtypeName = activeNetwork.getSubtypeName();
            // -2 stands for an unknown generic network type
            genericNetworkType = -2;
            // Only Wi-Fi and mobile are classified. Any other type keeps -2 with an empty name.
            switch (networkType) {
                case ConnectivityManager.TYPE_WIFI:
                    genericNetworkType = 0;
                    genericNetworkTypeName = "WIFI";
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    // Mobile subtypes fall into 2G, 3G or 4G buckets. A subtype missing from these
                    // lists, such as NETWORK_TYPE_NR, gets -2 with the name "Unknown".
                    switch (subtype) {
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_GSM:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            genericNetworkType = 2;
                            genericNetworkTypeName = "2G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            genericNetworkType = 4;
                            genericNetworkTypeName = "4G";
                            break;

                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                            genericNetworkType = 3;
                            genericNetworkTypeName = "3G";
                            break;
                        default:
                            genericNetworkType = -2;
                            genericNetworkTypeName = "Unknown";
                            break;
                    }
                    break;
                default:
                    genericNetworkTypeName = "";
                    break;
            }
        }
        Logger.log("active network type: " + networkType + " : " + typeName);
        Logger.log("active network subtype: " + subtype + " : " + subtypeName);
        Logger.log("generic network type: " + genericNetworkType + " : " + genericNetworkTypeName);
        // A null from any of these means there is no complete baseline. Then no delta is computed
        // and only the new baseline is saved.
        Long lastTime = StatsStore.getInstance().getLastTime(context);
        Long lastMobileRxBytes = StatsStore.getInstance().getLastMobileRxBytes(context);
        Long lastMobileRxPackets = StatsStore.getInstance().getLastMobileRxPackets(context);
        Long lastMobileTxBytes = StatsStore.getInstance().getLastMobileTxBytes(context);
        Long lastMobileTxPackets = StatsStore.getInstance().getLastMobileTxPackets(context);
        Long lastTotalRxBytes = StatsStore.getInstance().getLastTotalRxBytes(context);
        Long lastTotalRxPackets = StatsStore.getInstance().getLastTotalRxPackets(context);
        Long lastTotalTxBytes = StatsStore.getInstance().getLastTotalTxBytes(context);
        Long lastTotalTxPackets = StatsStore.getInstance().getLastTotalTxPackets(context);
        if (lastTime != null && lastMobileRxBytes != null &&
                lastMobileRxPackets != null && lastMobileTxBytes != null && lastMobileTxPackets != null &&
                lastTotalRxBytes != null && lastTotalRxPackets != null && lastTotalTxBytes != null &&
                lastTotalTxPackets != null) {
            // Only the total byte deltas decide whether a sample is built. For example, a stored
            // 1000 and a current 1500 gives 500 received. If both deltas are zero or negative, for
            // instance after a reboot has restarted the counters, nothing is built.
            long totalRxBytesDelta = totalRxBytes - lastTotalRxBytes;
            long totalTxBytesDelta = totalTxBytes - lastTotalTxBytes;
            if (totalRxBytesDelta > 0 || totalTxBytesDelta > 0) {
                NetworkStats data = new NetworkStats();
                data.setRxBytesDelta(totalRxBytesDelta);
                data.setTxBytesDelta(totalTxBytesDelta);
                data.setRxPacketsDelta(totalRxPackets - lastTotalRxPackets);
                data.setTxPacketsDelta(totalTxPackets - lastTotalTxPackets);

                data.setMobileRxBytesDelta(mobileRxBytes - lastMobileRxBytes);
                data.setMobileTxBytesDelta(mobileTxBytes - lastMobileTxBytes);
                data.setMobileRxPacketsDelta(mobileRxPackets - lastMobileRxPackets);
                data.setMobileTxPacketsDelta(mobileTxPackets - lastMobileTxPackets);

                // The sample covers the interval from the previous save to now.
                data.setLastTime(lastTime);
                data.setTime(currentTimeMillis);
                data.setGenericType(genericNetworkType);
                data.setGenericTypeName(genericNetworkTypeName);
                data.setNetworkType(networkType);
                data.setTypeName(typeName);
                data.setSubtype(subtype);
                data.setSubtypeName(subtypeName);
                RemoteReporter.report(context, data);
            }
        }
        // This runs on every call, even when no delta was built, so the next call always measures
        // from this moment.
        StatsStore.getInstance().saveStats(context,
                currentTimeMillis,
                mobileRxBytes,
                mobileRxPackets,
                mobileTxBytes,
                mobileTxPackets,
                totalRxBytes,
                totalRxPackets,
                totalTxBytes,
                totalTxPackets);
    }
}
