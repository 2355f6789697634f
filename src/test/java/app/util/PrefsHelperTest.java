package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.search.Analytics;

@RunWith(RobolectricTestRunner.class)
public class PrefsHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aValueWrittenUnderOneNameIsReadUnderAnother() {
        PrefsHelper.getInstance(context, AppConstants.PREF_FILE).putInt("pref_city_id", 12);
        assertEquals(12, PrefsHelper.getPrefs(context, AppConstants.PREF_NAME).getInt("pref_city_id"));
        assertEquals(12, PrefsHelper.with(context, AppConstants.APP_PREF).read("pref_city_id"));
        assertEquals("12", PrefsHelper.getPreferences(context, AppConstants.PREFS_NAME).getString("pref_city_id"));
    }

    @Test
    public void valuesAreReadWhateverTypeTheyWereWrittenWith() {
        PrefsHelper prefs = PrefsHelper.getInstance(context, AppConstants.PREF_NAME);
        prefs.putLong("sync_date_time", 0L);
        assertEquals(0, prefs.getInteger("sync_date_time"));
        prefs.putDateTime("sync_date_time", "1600000000000");
        assertEquals(1600000000000L, prefs.getLong("sync_date_time"));
        prefs.putDouble("key_eco_latitude", 23.0225);
        assertEquals(23.0225, prefs.getDouble("key_eco_latitude"), 0.0);
        prefs.save("flag", true);
        assertTrue(prefs.getBoolean("flag"));
        assertEquals(5, prefs.getInt("missing", 5));
        assertEquals("", prefs.getString("missing"));
        prefs.remove("key_eco_latitude");
        assertEquals(0.0, prefs.getDouble("key_eco_latitude"), 0.0);
        prefs.clear();
        assertFalse(prefs.getBoolean("flag"));
    }

    @Test
    public void eventsKeepTheirParametersInPairs() {
        Bundle event = Analytics.getInstance(context).logEvent("market_feed_card_action", new String[]{"actionType", "CTA"}, "City");
        assertEquals("CTA", event.getString("actionType"));
        assertEquals("City", event.getString("value"));
    }
}
