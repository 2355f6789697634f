package com.norvirex.norvirex.sync;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvirex.norvirex.NorviRex;

import java.io.IOException;

import app.core.main.database.BallExtendedCommentaryTable;
import app.core.main.database.BallStatisticsTable;
import app.core.main.database.BattingDurationTable;
import app.core.main.database.FallOfWicketTable;
import app.core.main.database.MatchDlsTable;
import app.core.main.database.MatchNoteTable;
import app.core.main.database.MatchOverSummaryTable;
import app.core.main.database.MatchScoreTable;
import app.core.main.database.MatchTable;
import app.core.main.database.PartnershipTable;
import app.core.main.database.PlayerBattingInfoTable;
import app.core.main.database.PlayerBowlingInfoTable;
import app.core.main.database.PlayingSquadTable;
import app.util.AppUtils;
import retrofit2.Response;

/**
 * Sends the locally scored state of a match (its rows in the scoring tables, with the scoring flags of the
 * "bundle" extra) to the server, as queued background work. At the end it broadcasts
 * "intent_sync_event_broadcast" with "sync_status" and the leave-scoring and inning-end flags it was given.
 */
public class SyncJobIntentService extends JobIntentService {
    public static final String ACTION_SYNC_EVENT = "intent_sync_event_broadcast";
    static final int JOB_ID = 1003;
    static final String[] FLAGS = {"match_id", "teamId_A", "teamId_B", "is_match_end", "current_inning", "is_over_complete",
            "is_edit_score", "leave_scoring", "is_inning_end", "extra_match_summary"};
    static final String[][] TABLES = {
            {MatchTable.TABLE, MatchTable.COLUMN_PK_MATCH_ID}, {MatchScoreTable.TABLE, MatchScoreTable.FK_MATCH_ID},
            {PlayingSquadTable.TABLE, PlayingSquadTable.COLUMN_MATCH_ID}, {PlayerBattingInfoTable.TABLE, PlayerBattingInfoTable.FK_MATCH_ID},
            {PlayerBowlingInfoTable.TABLE, PlayerBowlingInfoTable.FK_MATCH_ID}, {BallStatisticsTable.TABLE, BallStatisticsTable.FK_MATCH_ID},
            {BallExtendedCommentaryTable.TABLE, BallExtendedCommentaryTable.FK_MATCH_ID}, {BattingDurationTable.TABLE, BattingDurationTable.FK_MATCH_ID},
            {FallOfWicketTable.TABLE, FallOfWicketTable.FK_MATCH_ID}, {PartnershipTable.TABLE, PartnershipTable.FK_MATCH_ID},
            {MatchOverSummaryTable.TABLE, MatchOverSummaryTable.FK_MATCH_ID}, {MatchDlsTable.TABLE, MatchDlsTable.FK_MATCH_ID},
            {MatchNoteTable.TABLE, MatchNoteTable.FK_MATCH_ID}};

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, SyncJobIntentService.class, JOB_ID, work);
    }

    public static void enqueueSyncWork(Context context, Intent work) {
        enqueueWork(context, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle == null) {
            bundle = new Bundle();
        }
        Intent result = new Intent(ACTION_SYNC_EVENT).setPackage(getPackageName());
        result.putExtra("sync_status", sync(this, bundle));
        result.putExtra("leave_scoring", bundle.getBoolean("leave_scoring"));
        result.putExtra("is_inning_end", bundle.getBoolean("is_inning_end"));
        result.putExtra("is_match_end", bundle.getInt("is_match_end"));
        result.putExtra("match_id", bundle.getInt("match_id"));
        sendBroadcast(result);
    }

    /** True when the server took the match's state. */
    static boolean sync(Context context, Bundle bundle) {
        try {
            Response<JsonObject> response = NorviRex.api.syncScoring(AppUtils.getDeviceId(context), bundle.getString("access_token"),
                    payload(NorviRex.database.getReadableDatabase(), bundle)).execute();
            JsonObject body = response.body();
            JsonElement status = body == null ? null : body.get("status");
            return response.isSuccessful() && body != null && (status == null || !status.isJsonPrimitive() || status.getAsBoolean());
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The scoring flags, and per table the match's rows as objects of column values. */
    static JsonObject payload(SQLiteDatabase db, Bundle bundle) {
        JsonObject payload = new JsonObject();
        for (String flag : FLAGS) {
            Object value = bundle.get(flag);
            if (value instanceof Number) {
                payload.addProperty(flag, (Number) value);
            } else if (value instanceof Boolean) {
                payload.addProperty(flag, (Boolean) value);
            } else if (value != null) {
                payload.addProperty(flag, value.toString());
            }
        }
        String matchId = String.valueOf(bundle.getInt("match_id"));
        for (String[] table : TABLES) {
            JsonArray rows = new JsonArray();
            try (Cursor cursor = db.query(table[0], null, table[1] + " = ?", new String[]{matchId}, null, null, null)) {
                while (cursor.moveToNext()) {
                    JsonObject row = new JsonObject();
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        switch (cursor.getType(i)) {
                            case Cursor.FIELD_TYPE_INTEGER:
                                row.addProperty(cursor.getColumnName(i), cursor.getLong(i));
                                break;
                            case Cursor.FIELD_TYPE_FLOAT:
                                row.addProperty(cursor.getColumnName(i), cursor.getDouble(i));
                                break;
                            case Cursor.FIELD_TYPE_STRING:
                                row.addProperty(cursor.getColumnName(i), cursor.getString(i));
                                break;
                            default:
                                break;
                        }
                    }
                    rows.add(row);
                }
            } catch (SQLiteException e) {
                // the table has not been made on this device yet: nothing of it to send
            }
            payload.add(table[0], rows);
        }
        return payload;
    }
}
