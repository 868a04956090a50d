/*
 * Keeps the library's state in one private SharedPreferences file, through a single shared
 * instance: two ID arrays stored as JSON, a baseline of nine network counters written together by
 * saveStats and read back one at a time, and a JSON list of reward events. The event methods are
 * synchronized so that saveEvent's read-append-write and removeEvents' read-trim-write can't
 * interleave and lose entries. Every write uses apply, which updates memory at once and reaches
 * disk later.
 */
package ir.tapsell.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import ir.tapsell.sdk.gson.Gson;
import ir.tapsell.sdk.gson.reflect.TypeToken;
import ir.tapsell.sdk.model.SuggestionEvent;

import java.util.List;

/**
 * The library's store, kept in SharedPreferences: the saved IDs of a done report, the network
 * stats baseline, and the reward events that wait for RewardQueue.
 */
public class StatsStore {
    /**
     * Created eagerly; all state lives in the preferences file, so the instance holds only the
     * Gson.
     */
    private static final StatsStore INSTANCE = new StatsStore();

    /**
     * ReportsTest opens this same file name directly to read the saved IDs, so renaming it breaks
     * those checks.
     */
    private static final String PREFERENCES = "ir.tapsell.sdk.store";

    private static final String EVENTS = "events";

    private final Gson gson = new Gson();

    public static StatsStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public void saveInstalledAppIds(Context context, String[] ids) {
        preferences(context).edit().putString("installedAppIds", gson.toJson(ids)).apply();
    }

    public void saveSuggestionIds(Context context, String[] ids) {
        preferences(context).edit().putString("suggestionIds", gson.toJson(ids)).apply();
    }

    /**
     * Null while nothing is stored under the key.
     */
    private Long getLong(Context context, String key) {
        SharedPreferences preferences = preferences(context);
        // contains is checked first because getLong needs a default, and a stored 0 would
        // otherwise look the same as a missing key; before the first saveStats, getLastTime gives
        // null.
        return preferences.contains(key) ? preferences.getLong(key, 0) : null;
    }

    public Long getLastTime(Context context) {
        return getLong(context, "lastTime");
    }

    public Long getLastMobileRxBytes(Context context) {
        return getLong(context, "lastMobileRxBytes");
    }

    public Long getLastMobileRxPackets(Context context) {
        return getLong(context, "lastMobileRxPackets");
    }

    public Long getLastMobileTxBytes(Context context) {
        return getLong(context, "lastMobileTxBytes");
    }

    public Long getLastMobileTxPackets(Context context) {
        return getLong(context, "lastMobileTxPackets");
    }

    public Long getLastTotalRxBytes(Context context) {
        return getLong(context, "lastTotalRxBytes");
    }

    public Long getLastTotalRxPackets(Context context) {
        return getLong(context, "lastTotalRxPackets");
    }

    public Long getLastTotalTxBytes(Context context) {
        return getLong(context, "lastTotalTxBytes");
    }

    public Long getLastTotalTxPackets(Context context) {
        return getLong(context, "lastTotalTxPackets");
    }

    public void saveStats(Context context, long time, long mobileRxBytes, long mobileRxPackets,
                          long mobileTxBytes, long mobileTxPackets, long totalRxBytes,
                          long totalRxPackets, long totalTxBytes, long totalTxPackets) {
        // All nine values go through one editor, so a later reader sees either the whole old
        // baseline or the whole new one, never a mix.
        preferences(context).edit()
                .putLong("lastTime", time)
                .putLong("lastMobileRxBytes", mobileRxBytes)
                .putLong("lastMobileRxPackets", mobileRxPackets)
                .putLong("lastMobileTxBytes", mobileTxBytes)
                .putLong("lastMobileTxPackets", mobileTxPackets)
                .putLong("lastTotalRxBytes", totalRxBytes)
                .putLong("lastTotalRxPackets", totalRxPackets)
                .putLong("lastTotalTxBytes", totalTxBytes)
                .putLong("lastTotalTxPackets", totalTxPackets)
                .apply();
    }

    /**
     * The stored events, oldest first.
     */
    public synchronized List<SuggestionEvent> getEvents(Context context) {
        // A missing key parses as an empty list, so saveEvent can append to the result without a
        // null check.
        return gson.fromJson(preferences(context).getString(EVENTS, "[]"), new TypeToken<List<SuggestionEvent>>() {
        }.getType());
    }

    public synchronized void saveEvent(Context context, SuggestionEvent event) {
        List<SuggestionEvent> events = getEvents(context);
        events.add(event);
        preferences(context).edit().putString(EVENTS, gson.toJson(events)).apply();
    }

    /**
     * Removes the oldest count events, those that were sent.
     */
    public synchronized void removeEvents(Context context, int count) {
        List<SuggestionEvent> events = getEvents(context);
        // subList(count, size) keeps only the events after the first count. With 5 stored and 3
        // sent, indexes 3 and 4 remain, including any saved while the send was in flight. A count
        // above the stored size throws IndexOutOfBoundsException.
        preferences(context).edit().putString(EVENTS, gson.toJson(events.subList(count, events.size()))).apply();
    }
}
