package com.norvirex.norvirex;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.model.BowlingType;
import com.norvirex.norvirex.model.City;
import com.norvirex.norvirex.model.Country;
import com.norvirex.norvirex.model.DismissType;
import com.norvirex.norvirex.model.ExtraType;
import com.norvirex.norvirex.model.Ground;
import com.norvirex.norvirex.model.MatchNoteType;
import com.norvirex.norvirex.model.PlayingRole;
import com.norvirex.norvirex.model.State;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import app.api.service.BowlingTypeJsonKey;
import app.api.service.CityJsonKey;
import app.api.service.CountryJsonKey;
import app.api.service.DismissTypeJsonKey;
import app.api.service.ExtraTypeJsonKey;
import app.api.service.GroundJsonKey;
import app.api.service.MatchNoteTypeJsonKey;
import app.api.service.PlayingRoleJsonKey;
import app.api.service.SkillJsonKey;
import app.api.service.StateJsonKey;
import app.core.main.db.BowlingTypeTable;
import app.core.main.db.CityColumns;
import app.core.main.db.CountryTable;
import app.core.main.db.DismissTypeTable;
import app.core.main.db.ExtraTypeTable;
import app.core.main.db.GroundTable;
import app.core.main.db.MatchNoteTypeTable;
import app.core.main.db.PlayingRoleTable;
import app.core.main.db.StateTable;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.PrefsHelper;
import retrofit2.Response;

/**
 * Brings the local metadata (countries, states, cities, grounds, ball and dismissal types, roles, note types)
 * up to date with the server: everything changed since the last sync ("sync_date_time", 0 for all), page by
 * page. When it is done, successful or not, it broadcasts "intent_action_metadata_sync" for the screens waiting
 * on it. Started as a foreground service from API 26, so it shows a notification while it runs.
 */
public class MetaDataIntentService extends IntentService {
    public static final String ACTION_METADATA_SYNC = "intent_action_metadata_sync";
    static final String PREF_SYNC_DATE_TIME = "sync_date_time";
    static final String CHANNEL = "metadata_sync";

    public MetaDataIntentService() {
        super("MetaDataIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            Notification notification = new NotificationCompat.Builder(this, CHANNEL)
                    .setSmallIcon(android.R.drawable.stat_notify_sync)
                    .setContentTitle(getString(R.string.app_name))
                    .build();
            startForeground(1001, notification);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        sync(this);
        sendBroadcast(new Intent(ACTION_METADATA_SYNC).setPackage(getPackageName()));
    }

    /** Fetches and stores the changed metadata; false when a page could not be had (the sync time then stays). */
    public static boolean sync(Context context) {
        PrefsHelper prefs = PrefsHelper.getInstance(context, AppConstants.PREF_NAME);
        long since = prefs.getLong(PREF_SYNC_DATE_TIME);
        Long datetime = since > 0 ? since : null;
        Long page = null;
        String countryCode = countryCode(prefs);
        int countryId = prefs.getInt("pref_country_id");
        try {
            while (true) {
                Response<JsonObject> response = NorviRex.apiInterface.getMetadata(AppUtils.getDeviceId(context), page, datetime,
                        since > 0 ? since : null, 6000, countryCode, countryId).execute();
                if (!response.isSuccessful() || response.body() == null) {
                    return false;
                }
                BaseResponse baseResponse = new BaseResponse(response.body());
                store(context, baseResponse.getJsonObject());
                if (baseResponse.hasPage() && baseResponse.getPage().hasNextPage()) {
                    page = baseResponse.getPage().getNextPage();
                    datetime = baseResponse.getPage().getDatetime();
                } else {
                    if (baseResponse.hasPage()) {
                        prefs.putLong(PREF_SYNC_DATE_TIME, baseResponse.getPage().getServerdatetime());
                    }
                    return true;
                }
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The country code (digits only) of the signed-in user, "" when there is none. */
    static String countryCode(PrefsHelper prefs) {
        try {
            String user = prefs.getString("current_user");
            return AppUtils.isEmptyString(user) ? "" : new JSONObject(user).optString("country_code").replace("+", "");
        } catch (JSONException e) {
            return "";
        }
    }

    interface Row {
        ContentValues of(JSONObject json) throws JSONException;
    }

    static void store(String table, JSONArray rows, Row row) throws JSONException {
        if (rows == null || rows.length() == 0) {
            return;
        }
        ContentValues[] values = new ContentValues[rows.length()];
        for (int i = 0; i < rows.length(); i++) {
            values[i] = row.of(rows.getJSONObject(i));
        }
        NorviRex.database.insertAll(table, values);
    }

    static void store(Context context, JSONObject data) throws JSONException {
        if (data == null) {
            return;
        }
        JSONArray skills = data.optJSONArray(SkillJsonKey.KEY);
        if (skills != null) {
            PrefsHelper.getInstance(context, AppConstants.PREF_NAME).putString("skills", skills.toString());
        }
        store(CountryTable.TABLE, data.optJSONArray(CountryJsonKey.KEY), json -> new Country(json).getContentValue());
        store(StateTable.TABLE, data.optJSONArray(StateJsonKey.KEY), json -> new State(json).getContentValue());
        store(CityColumns.TABLE, data.optJSONArray(CityJsonKey.KEY), json -> new City(json).getContentValue());
        store(GroundTable.TABLE, data.optJSONArray(GroundJsonKey.KEY), json -> new Ground(json).getContentValue());
        store(ExtraTypeTable.TABLE, data.optJSONArray(ExtraTypeJsonKey.KEY), json -> new ExtraType(json).getContentValue());
        store(BowlingTypeTable.TABLE, data.optJSONArray(BowlingTypeJsonKey.KEY), json -> new BowlingType(json).getContentValue());
        store(PlayingRoleTable.TABLE, data.optJSONArray(PlayingRoleJsonKey.KEY), json -> new PlayingRole(json).getContentValue());
        store(DismissTypeTable.TABLE, data.optJSONArray(DismissTypeJsonKey.KEY), json -> new DismissType(json).getContentValue());
        store(MatchNoteTypeTable.TABLE, data.optJSONArray(MatchNoteTypeJsonKey.KEY), json -> new MatchNoteType(json).getContentValue());
    }
}
