/*
 * Drives NetworkStatsReporter.reportNetworkStats through Robolectric's traffic counters and
 * active-network shadows, then reads the JSON it posts to /stats/network on the local test server.
 * One test checks that deltas are taken against the last stored counter values and that a drop in
 * the counters resets that baseline. The other checks how the active network maps to genericType
 * and genericTypeName, and that both fields are left out when there is no network.
 */
package ir.tapsell.sdk.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import ir.tapsell.sdk.StatsStore;
import ir.tapsell.sdk.TestServer;
import ir.tapsell.sdk.gson.Gson;
import ir.tapsell.sdk.gson.JsonObject;
import ir.tapsell.sdk.logging.Logger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTrafficStats;

@RunWith(RobolectricTestRunner.class)
public class NetworkStatsReporterTest {
    /**
     * The field names follow the order of the counters set in sample, so the field at index i
     * should equal (i + 1) times the change in scale.
     */
    private static final String[] DELTAS = {"mobileRxBytesDelta", "mobileRxPacketsDelta", "mobileTxBytesDelta",
            "mobileTxPacketsDelta", "rxBytesDelta", "rxPacketsDelta", "txBytesDelta", "txPacketsDelta"};

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    /** Sets the counters, in the order of DELTAS, to 1, 2 ... 8 times scale, and samples. */
    private void sample(int scale) {
        ShadowTrafficStats.setMobileRxBytes(scale);
        ShadowTrafficStats.setMobileRxPackets(2 * scale);
        ShadowTrafficStats.setMobileTxBytes(3 * scale);
        ShadowTrafficStats.setMobileTxPackets(4 * scale);
        ShadowTrafficStats.setTotalRxBytes(5 * scale);
        ShadowTrafficStats.setTotalRxPackets(6 * scale);
        ShadowTrafficStats.setTotalTxBytes(7 * scale);
        ShadowTrafficStats.setTotalTxPackets(8 * scale);
        // Each call is compared against the values stored by the previous call and then stores its
        // own.
        NetworkStatsReporter.reportNetworkStats(context, null);
    }

    private static JsonObject sent() throws InterruptedException {
        return new Gson().fromJson(TestServer.take("/stats/network"), JsonObject.class);
    }

    private void network(int type, int subtype) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    @Test
    public void sendsTheDeltasSinceTheStoredBaseline() throws Exception {
        // The first sample only sets the baseline, so the report read next carries 50 per unit:
        // txPacketsDelta is 8 × 150 − 8 × 100 = 400.
        sample(100);
        sample(150);
        JsonObject stats = sent();
        for (int i = 0; i < DELTAS.length; i++) {
            assertEquals(DELTAS[i], 50 * (i + 1), stats.get(DELTAS[i]).getAsLong());
        }
        assertTrue(stats.get("lastTime").getAsLong() <= stats.get("time").getAsLong());
        // Counters that fall below the stored values (txPackets 80 against 1200) replace the
        // baseline, so a later sample at scale 12 reports 96 − 80 = 16.
        sample(10);
        assertEquals(80, (long) StatsStore.getInstance().getLastTotalTxPackets(context));
        sample(12);
        assertEquals(16, sent().get("txPacketsDelta").getAsLong());
    }

    @Test
    public void classifiesTheActiveNetwork() throws Exception {
        // sample(1) sets the baseline; each later sample has a higher scale and yields one report,
        // which sent() reads.
        sample(1);
        network(ConnectivityManager.TYPE_WIFI, 0);
        sample(2);
        assertEquals(0, sent().get("genericType").getAsInt());
        assertTrue(ShadowLog.getLogsForTag(Logger.TAG).stream().anyMatch(log -> log.msg.equals("generic network type: 0 : WIFI")));
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        sample(3);
        assertEquals("4G", sent().get("genericTypeName").getAsString());
        // NR and Ethernet both fall back to genericType -2, but the name differs: Unknown for this
        // mobile subtype and an empty string for Ethernet.
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR);
        sample(4);
        JsonObject stats = sent();
        assertEquals(-2, stats.get("genericType").getAsInt());
        assertEquals("Unknown", stats.get("genericTypeName").getAsString());
        network(ConnectivityManager.TYPE_ETHERNET, 0);
        sample(5);
        stats = sent();
        assertEquals(-2, stats.get("genericType").getAsInt());
        assertEquals("", stats.get("genericTypeName").getAsString());
        // With no active network, neither genericType nor networkType appears in the report.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        sample(6);
        stats = sent();
        assertFalse(stats.has("genericType") || stats.has("networkType"));
    }
}
