/*
 * Parses the same suggestion JSON into SuggestionList, SuggestionSet and SuggestionHolder and
 * checks what each yields: its creative type, eligibility under a validation rule,
 * invalid-suggestion lookup and removal, shuffling, and building a SuggestionRequest. Packages are
 * installed through Robolectric's shadow package manager so that rule checks find them, and the
 * JSON comes from the suggestions helper.
 */
package ir.tapsell.sdk.network.suggestion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import ir.tapsell.sdk.gson.Gson;
import ir.tapsell.sdk.network.requestmodels.SuggestionRequest;
import ir.tapsell.sdk.network.suggestion.item.DirectAdCreative;
import ir.tapsell.sdk.network.suggestion.item.DirectAdSuggestion;
import ir.tapsell.sdk.network.suggestion.item.NativeBannerCreative;
import ir.tapsell.sdk.network.suggestion.item.SimpleCreative;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SuggestionsTest {
    /**
     * A type 2 rule naming a package that the tests install, so any suggestion carrying it is
     * expected to be ineligible and serves as the invalid entry.
     */
    private static final String INSTALLED = "{\"type\":2,\"packageName\":\"com.example.installed\"}";

    private final Context context = RuntimeEnvironment.getApplication();

    private final Gson gson = new Gson();

    /**
     * Registers a package with the given version code in Robolectric's shadow package manager,
     * where rule checks that look up installed packages will find it.
     */
    public static void install(Context context, String packageName, int versionCode) {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.versionCode = versionCode;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        shadowOf(context.getPackageManager()).installPackage(packageInfo);
    }

    /** A JSON list of suggestions as the server sends it, with the given IDs and rules. */
    public static String suggestions(UUID[] ids, String... rules) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            // Each rule is spliced in raw, so "null" gives a JSON null rule, and rules needs at
            // least ids.length entries; the title is t plus the index, the tracker type is 0 and
            // the creative is an empty object.
            items.add("{\"suggestionId\":\"" + ids[i] + "\",\"title\":\"t" + i + "\",\"tracker\":{\"type\":0},"
                    + "\"creative\":{},\"suggestionValidationRule\":" + rules[i] + "}");
        }
        return "{\"suggestions\":[" + String.join(",", items) + "]}";
    }

    private static UUID[] ids(int count) {
        UUID[] ids = new UUID[count];
        for (int i = 0; i < count; i++) ids[i] = UUID.randomUUID();
        return ids;
    }

    private boolean eligible(String rule) {
        // Wraps the rule in an object with no other fields and parses it as a DirectAdSuggestion,
        // so only the rule decides the result.
        return gson.fromJson("{\"suggestionValidationRule\":" + rule + "}", DirectAdSuggestion.class).isEligible(context);
    }

    /**
     * One JSON gives a different creative class per container: DirectAdCreative for
     * SuggestionList, NativeBannerCreative for SuggestionSet and SimpleCreative for
     * SuggestionHolder.
     */
    @Test
    public void parsesTheThreeKindsWithTheirParts() {
        UUID[] ids = ids(2);
        String json = suggestions(ids, "null", "null");
        SuggestionList list = gson.fromJson(json, SuggestionList.class);
        assertEquals(ids[1], list.getSuggestions().get(1).getSuggestionId());
        assertEquals("t1", list.getSuggestions().get(1).getTitle());
        assertEquals(Integer.valueOf(0), list.getSuggestions().get(1).getTracker().getType());
        assertTrue(list.getSuggestions().get(1).getCreative() instanceof DirectAdCreative);
        assertTrue(gson.fromJson(json, SuggestionSet.class).getSuggestions().get(0).getCreative() instanceof NativeBannerCreative);
        assertTrue(gson.fromJson(json, SuggestionHolder.class).getSuggestions().get(0).getCreative() instanceof SimpleCreative);
    }

    @Test
    public void eligibilityFollowsTheRule() {
        install(context, "com.example.installed", 1);
        install(context, "com.example.v20", 20);
        // Traced from the assertions: a null rule, a missing type or type 7 is eligible; type 2
        // passes only when the package is absent; type 3 passes when the package is absent or its
        // version code is below minVersionCode, so v20 passes at 21 but fails at 20, at -1 and
        // with no minVersionCode, while a type 3 rule with no package name passes.
        assertTrue(eligible("null"));
        assertTrue(eligible("{\"packageName\":\"com.example.installed\"}"));
        assertTrue(eligible("{\"type\":7,\"packageName\":\"com.example.installed\"}"));
        assertTrue(eligible("{\"type\":2,\"packageName\":\"com.example.missing\"}"));
        assertFalse(eligible(INSTALLED));
        assertTrue(eligible("{\"type\":3,\"packageName\":\"com.example.missing\",\"minVersionCode\":5}"));
        assertTrue(eligible("{\"type\":3,\"packageName\":\"com.example.v20\",\"minVersionCode\":21}"));
        assertFalse(eligible("{\"type\":3,\"packageName\":\"com.example.v20\",\"minVersionCode\":20}"));
        assertFalse(eligible("{\"type\":3,\"packageName\":\"com.example.v20\",\"minVersionCode\":-1}"));
        assertFalse(eligible("{\"type\":3,\"packageName\":\"com.example.v20\"}"));
        assertTrue(eligible("{\"type\":3,\"minVersionCode\":5}"));
    }

    @Test
    public void invalidSuggestionsAreNamedOrExtracted() {
        install(context, "com.example.installed", 1);
        UUID[] ids = ids(3);
        String json = suggestions(ids, "null", INSTALLED, "null");
        SuggestionList list = gson.fromJson(json, SuggestionList.class);
        SuggestionSet set = gson.fromJson(json, SuggestionSet.class);
        SuggestionHolder holder = gson.fromJson(json, SuggestionHolder.class);
        // getInvalidIds only reports, since the list still holds 3 items afterwards;
        // extractInvalid returns the ineligible suggestion and removes it, shifting ids[2] to
        // index 1 and leaving 2 items in the set and the holder.
        assertEquals(Collections.singletonList(ids[1]), list.getInvalidIds(context));
        assertEquals(Collections.singletonList(ids[1]), set.getInvalidIds(context));
        assertEquals(3, list.getSuggestions().size());
        assertEquals(ids[1], list.extractInvalid(context).get(0).getSuggestionId());
        assertEquals(ids[1], set.extractInvalid(context).get(0).getSuggestionId());
        assertEquals(ids[1], holder.extractInvalid(context).get(0).getSuggestionId());
        assertEquals(ids[2], list.getSuggestions().get(1).getSuggestionId());
        assertEquals(2, set.getSuggestions().size());
        assertEquals(2, holder.getSuggestions().size());
    }

    @Test
    public void shuffleReordersTheHeldList() {
        // With twelve items, a shuffle that keeps the order has odds of 1 in 12!, about 1 in 479
        // million, so the inequality checks almost never fail by chance.
        UUID[] ids = ids(12);
        String[] rules = new String[12];
        Arrays.fill(rules, "null");
        SuggestionList list = gson.fromJson(suggestions(ids, rules), SuggestionList.class);
        SuggestionSet set = gson.fromJson(suggestions(ids, rules), SuggestionSet.class);
        list.shuffle();
        set.shuffle();
        assertNotEquals(Arrays.asList(ids), list.buildRequest(0).getSuggestionIds());
        assertNotEquals(Arrays.asList(ids), set.buildRequest(0).getSuggestionIds());
        // A container parsed from an empty object has no suggestions field, and shuffling it must
        // not throw.
        gson.fromJson("{}", SuggestionList.class).shuffle();
        gson.fromJson("{}", SuggestionSet.class).shuffle();
    }

    @Test
    public void buildRequestGivesOneAdRequestASuggestion() {
        UUID[] ids = ids(2);
        String json = suggestions(ids, "null", "null");
        SuggestionRequest request = gson.fromJson(json, SuggestionList.class).buildRequest(3);
        assertEquals(Arrays.asList(ids), request.getSuggestionIds());
        // Each suggestion becomes one entry holding the given cacheType, its suggestionId and an
        // empty extras object, in parsed order.
        assertTrue(gson.toJson(request).contains("{\"cacheType\":3,\"suggestionId\":\"" + ids[0] + "\",\"extras\":{}}"));
        assertEquals(Arrays.asList(ids), gson.fromJson(json, SuggestionSet.class).buildRequest(3).getSuggestionIds());
        // With no suggestions field, the request still gives a non-null, empty suggestion list.
        assertTrue(gson.fromJson("{}", SuggestionList.class).buildRequest(3).getSuggestions().isEmpty());
    }
}
