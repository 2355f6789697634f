package app.main.data.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.City;
import com.norvirex.norvirex.model.Country;
import com.norvirex.norvirex.model.DismissType;
import com.norvirex.norvirex.model.EndOverSummary;
import com.norvirex.norvirex.model.Ground;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.Partnership;
import com.norvirex.norvirex.model.MatchDLS;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.ScoringRule;
import com.norvirex.norvirex.model.PlayerBattingInfo;
import com.norvirex.norvirex.model.PlayerBowlingInfo;
import com.norvirex.norvirex.model.State;
import com.norvirex.norvirex.model.Team;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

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
import app.core.main.database.PlayerTable;
import com.norvirex.norvirex.model.User;
import app.core.main.database.PlayingSquadTable;
import app.core.main.database.ScoringRuleTable;
import app.core.main.database.TeamPlayerTable;
import app.core.main.database.TeamTable;
import app.core.main.db.BowlingTypeTable;
import app.core.main.db.CityColumns;
import app.core.main.db.CountryTable;
import app.core.main.db.DismissTypeTable;
import app.core.main.db.ExtraTypeTable;
import app.core.main.db.GroundTable;
import app.core.main.db.MatchNoteTypeTable;
import app.core.main.db.PlayingRoleTable;
import app.core.main.db.StateTable;
import app.util.AppUtils;

/**
 * The app's local SQLite database (NorviRex.cache / database): master data (cities, states, countries,
 * grounds, dismissal and extra types...), players and teams, and every table that scoring writes.
 * Rows are written as the models' ContentValues; a column that a model writes and the table lacks is
 * added on the first write, so the tables follow the models.
 */
public class CityRepository extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "norvirex.db";
    private static final int DATABASE_VERSION = 2;
    private static final String[] CREATE = {
            PlayerTable.CREATE, TeamTable.CREATE, TeamPlayerTable.CREATE, MatchTable.CREATE, MatchScoreTable.CREATE,
            BallStatisticsTable.CREATE, PlayingSquadTable.CREATE, PlayerBattingInfoTable.CREATE,
            PlayerBowlingInfoTable.CREATE, BattingDurationTable.CREATE, FallOfWicketTable.CREATE, MatchNoteTable.CREATE,
            MatchOverSummaryTable.CREATE, PartnershipTable.CREATE, BallExtendedCommentaryTable.CREATE,
            MatchDlsTable.CREATE, DismissTypeTable.CREATE, GroundTable.CREATE, BowlingTypeTable.CREATE,
            CountryTable.CREATE, StateTable.CREATE, ExtraTypeTable.CREATE, MatchNoteTypeTable.CREATE,
            PlayingRoleTable.CREATE, CityColumns.CREATE, ScoringRuleTable.CREATE,
            "CREATE TABLE IF NOT EXISTS match_audit_log (pk_match_audit_log_id INTEGER PRIMARY KEY AUTOINCREMENT)"};

    private final Map<String, Set<String>> columns = new HashMap<>();
    /**
     * Columns added so far. SQLite keeps each query compiled with the columns its table had then, so a
     * "SELECT *" compiled before a column was added would not read it: reads carry this count in their text
     * and are compiled again after a change.
     */
    private int schemaChanges;

    public CityRepository(Context context) throws IOException, JSONException {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String sql : CREATE) db.execSQL(sql);
        seedScoringRules(db);
    }

    /** The scoring rules of each run, extra and out type (ScoringRuleTable). */
    private void seedScoringRules(SQLiteDatabase db) {
        String sql = "INSERT OR REPLACE INTO " + ScoringRuleTable.TABLE + " (" + ScoringRuleTable.RULE_TYPE + ", " + ScoringRuleTable.CODE + ", ";
        for (Object[] r : ScoringRuleTable.RUN_RULES) {
            db.execSQL(sql + ScoringRuleTable.STRIKE_CHANGE + ") VALUES ('run', ?, ?)", r);
        }
        for (Object[] r : ScoringRuleTable.EXTRA_RULES) {
            db.execSQL(sql + ScoringRuleTable.UPDATE_OVER + ", " + ScoringRuleTable.COUNT_BALL_FOR_BOWLER + ", "
                    + ScoringRuleTable.COUNT_BALL_FOR_BATSMAN + ", " + ScoringRuleTable.IS_EXTRA + ", "
                    + ScoringRuleTable.EXTRA_TO_BOWLER + ") VALUES ('extra', ?, ?, ?, ?, ?, ?)", r);
        }
        for (Object[] r : ScoringRuleTable.OUT_RULES) {
            db.execSQL(sql + ScoringRuleTable.IS_WICKET + ", " + ScoringRuleTable.BOWLER_WICKET + ") VALUES ('out', ?, ?, ?)", r);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    /** Adds to the table each column of the row that it doesn't have yet. */
    private void ensureColumns(SQLiteDatabase db, String table, ContentValues values) {
        Set<String> known = columns.get(table);
        if (known == null) {
            known = new HashSet<>();
            try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
                while (c.moveToNext()) known.add(c.getString(c.getColumnIndexOrThrow("name")));
            }
            columns.put(table, known);
        }
        for (String key : values.keySet()) {
            if (known.add(key)) {
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + key);
                schemaChanges++;
            }
        }
    }

    /** Inserts or replaces one row; gives its row id, -1 on failure. */
    public long insert(String table, ContentValues values) {
        SQLiteDatabase db = getWritableDatabase();
        ensureColumns(db, table, values);
        return db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Inserts or replaces the rows in one transaction; gives the number written. */
    public int bulkInsert(String table, ContentValues[] values) {
        SQLiteDatabase db = getWritableDatabase();
        int count = 0;
        db.beginTransaction();
        try {
            for (ContentValues v : values) {
                if (v == null) continue;
                ensureColumns(db, table, v);
                if (db.insertWithOnConflict(table, null, v, SQLiteDatabase.CONFLICT_REPLACE) != -1) count++;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    /** The table of a content uri is its last path segment (PlayerTable.uri...). */
    public int bulkInsert(Uri uri, ContentValues[] values) {
        return bulkInsert(uri.getLastPathSegment(), values);
    }

    public int insert(String table, ContentValues[] values) {
        return bulkInsert(table, values);
    }

    public int insertAll(String table, ContentValues[] values) {
        return bulkInsert(table, values);
    }

    public int insertBulk(String table, ContentValues[] values) {
        return bulkInsert(table, values);
    }

    public int insertOrUpdate(String table, ContentValues[] values) {
        return bulkInsert(table, values);
    }

    public int insertValues(String table, ContentValues[] values) {
        return bulkInsert(table, values);
    }

    public int insertCountries(String table, ContentValues[] values) {
        return bulkInsert(table, values);
    }

    public int update(String table, ContentValues values, String where, String[] whereArgs) {
        SQLiteDatabase db = getWritableDatabase();
        ensureColumns(db, table, values);
        return db.update(table, values, where, whereArgs);
    }

    public int updateRecord(String table, ContentValues values, String where, String[] whereArgs) {
        return update(table, values, where, whereArgs);
    }

    private int updateById(String table, String idColumn, int id, ContentValues values) {
        return update(table, values, idColumn + "=?", new String[]{String.valueOf(id)});
    }

    public int updateMatch(int pkMatchId, ContentValues values) {
        return updateById(MatchTable.TABLE, MatchTable.COLUMN_PK_MATCH_ID, pkMatchId, values);
    }

    public int updateMatchScore(int pkMatchDetId, ContentValues values) {
        return updateById(MatchScoreTable.TABLE, MatchScoreTable.PK_MATCH_DET_ID, pkMatchDetId, values);
    }

    public int updateMatchDetail(int pkMatchDetId, ContentValues values) {
        return updateMatchScore(pkMatchDetId, values);
    }

    public int updateBattingInfo(int pkPlayerBatId, ContentValues values) {
        return updateById(PlayerBattingInfoTable.TABLE, PlayerBattingInfoTable.PK_PLAYER_BAT_ID, pkPlayerBatId, values);
    }

    public int updateBallStatistics(int pkMatchStatId, ContentValues values) {
        return updateById(BallStatisticsTable.TABLE, BallStatisticsTable.PK_MATCH_STAT_ID, pkMatchStatId, values);
    }

    /** Deletes the rows of one match from a match table. */
    public int deleteMatchData(String table, int matchId) {
        String column = MatchTable.TABLE.equals(table) ? MatchTable.COLUMN_PK_MATCH_ID : BallStatisticsTable.FK_MATCH_ID;
        return getWritableDatabase().delete(table, column + "=?", new String[]{String.valueOf(matchId)});
    }

    public int clearTable(String table) {
        return getWritableDatabase().delete(table, null, null);
    }

    /** Drops what is cached of the signed-in user: the user's own player row. */
    public int clearUserData(User user) {
        if (user == null) return 0;
        return getWritableDatabase().delete(PlayerTable.TABLE, PlayerTable.PK_PLAYER_ID + "=?", new String[]{String.valueOf(user.getUserId())});
    }

    private Cursor query(String sql, Object... args) {
        String[] a = new String[args.length];
        for (int i = 0; i < args.length; i++) a[i] = String.valueOf(args[i]);
        return getReadableDatabase().rawQuery(sql + " /* " + schemaChanges + " */", a);
    }

    private String firstString(String sql, Object... args) {
        try (Cursor c = query(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : "";
        }
    }

    private int firstInt(String sql, Object... args) {
        try (Cursor c = query(sql, args)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    public String getPlayerName(int pkPlayerId) {
        return firstString("SELECT " + PlayerTable.COLUMN_NAME + " FROM " + PlayerTable.TABLE + " WHERE "
                + PlayerTable.PK_PLAYER_ID + "=?", pkPlayerId);
    }

    public String getPlayerNameFromId(int pkPlayerId) {
        return getPlayerName(pkPlayerId);
    }

    public String getDismissTypeName(int pkDismissTypeId) {
        return firstString("SELECT " + DismissTypeTable.TYPE + " FROM " + DismissTypeTable.TABLE + " WHERE "
                + DismissTypeTable.PK_DISMISS_TYPE_ID + "=?", pkDismissTypeId);
    }

    /** The out type (the scoring rules' code: "bowled", "run_out"...) of a dismissal type. */
    public String getDismissTypeCode(int pkDismissTypeId) {
        return firstString("SELECT " + DismissTypeTable.TYPE_CODE + " FROM " + DismissTypeTable.TABLE + " WHERE "
                + DismissTypeTable.PK_DISMISS_TYPE_ID + "=?", pkDismissTypeId);
    }

    /** Sum of the runs of a team's innings in a match. */
    public int getTeamTotalRuns(int teamId, int matchId) {
        return firstInt("SELECT SUM(" + MatchScoreTable.TOTAL_RUN + ") FROM " + MatchScoreTable.TABLE + " WHERE "
                + MatchScoreTable.FK_TEAM_ID + "=? AND " + MatchScoreTable.FK_MATCH_ID + "=?", teamId, matchId);
    }

    /** Players of a team named in the playing squad of a match. */
    public int getTeamPlayerCount(int matchId, int teamId) {
        return firstInt("SELECT COUNT(*) FROM " + PlayingSquadTable.TABLE + " WHERE " + PlayingSquadTable.COLUMN_MATCH_ID
                + "=? AND " + PlayingSquadTable.COLUMN_TEAM_ID + "=?", matchId, teamId);
    }

    /** Players who can bat for a team in an innings: its playing squad. */
    public int getBattingPlayerCount(int matchId, int teamId, int inning) {
        return getTeamPlayerCount(matchId, teamId);
    }

    /** Totals of one bowler's over: runs, extras, wickets and counted balls. */
    public EndOverSummary getEndOverSummary(int matchId, int teamId, int bowlerId, int over, int inning) {
        try (Cursor c = query("SELECT SUM(" + BallStatisticsTable.RUNS + ") AS " + BallStatisticsTable.RUNS
                + ", SUM(" + BallStatisticsTable.EXTRA_TYPE_RUNS + ") AS " + BallStatisticsTable.EXTRA_TYPE_RUNS
                + ", SUM(" + BallStatisticsTable.WICKETS + ") AS " + BallStatisticsTable.WICKETS
                + ", SUM(" + BallStatisticsTable.IS_COUNT_BALL + ") AS balls"
                + ", SUM(" + BallStatisticsTable.EXTRA_RUN + ") AS " + BallStatisticsTable.EXTRA_RUN
                + " FROM " + BallStatisticsTable.TABLE + " WHERE " + BallStatisticsTable.FK_MATCH_ID + "=? AND "
                + BallStatisticsTable.FK_TEAM_ID + "=? AND " + BallStatisticsTable.BOWLER_PLAYER_ID + "=? AND "
                + BallStatisticsTable.CURRENT_OVER + "=? AND " + BallStatisticsTable.INNING + "=?", matchId, teamId, bowlerId, over, inning)) {
            c.moveToFirst();
            return new EndOverSummary(c);
        }
    }

    public Cursor getAllCities() {
        return query("SELECT * FROM " + CityColumns.TABLE + " ORDER BY " + CityColumns.CITY_NAME);
    }

    /** Cities whose name starts with the text typed. */
    public Cursor searchCities(String text) {
        return query("SELECT * FROM " + CityColumns.TABLE + " WHERE " + CityColumns.CITY_NAME + " LIKE ? ORDER BY "
                + CityColumns.CITY_NAME, text + "%");
    }

    /** Id of the city of that name (any case), 0 when unknown. */
    public int getCityIdByName(String name) {
        return firstInt("SELECT " + CityColumns.ID + " FROM " + CityColumns.TABLE + " WHERE " + CityColumns.CITY_NAME
                + " LIKE ?", name == null ? "" : name.trim());
    }

    public int getCityIdFromName(String name) {
        return getCityIdByName(name);
    }

    public String getCityName(int cityId) {
        return firstString("SELECT " + CityColumns.CITY_NAME + " FROM " + CityColumns.TABLE + " WHERE " + CityColumns.ID
                + "=?", cityId);
    }

    public String getCityNameById(int cityId) {
        return getCityName(cityId);
    }

    public String getCityNameFromId(int cityId) {
        return getCityName(cityId);
    }

    /** The symbol of the currency where the app runs (the device's locale), for the prices of market place posts. */
    public String getCurrencySymbol() {
        try {
            return java.util.Currency.getInstance(java.util.Locale.getDefault()).getSymbol();
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /** The key of a city in the landing-page paths ({countryId}): the id of the country the city's state is in. */
    public String getCityKey(int cityId) {
        return firstString("SELECT " + StateTable.FK_COUNTRY_ID + " FROM " + StateTable.TABLE + " WHERE " + StateTable.PK_STATE_ID
                + "=(SELECT " + CityColumns.FK_STATE_ID + " FROM " + CityColumns.TABLE + " WHERE " + CityColumns.ID + "=?)", cityId);
    }

    public String getCityFromId(int cityId) {
        return getCityName(cityId);
    }

    public int getStateIdByCityId(int cityId) {
        return firstInt("SELECT " + CityColumns.FK_STATE_ID + " FROM " + CityColumns.TABLE + " WHERE " + CityColumns.ID
                + "=?", cityId);
    }

    public String getGroundName(int groundId) {
        return firstString("SELECT " + GroundTable.GROUND_NAME + " FROM " + GroundTable.TABLE + " WHERE "
                + GroundTable.PK_GROUND_ID + "=?", groundId);
    }

    public String getGroundNameById(int groundId) {
        return getGroundName(groundId);
    }

    /** All cities, by name. */
    public ArrayList<City> getCities() {
        ArrayList<City> cities = new ArrayList<>();
        try (Cursor c = getAllCities()) {
            while (c.moveToNext()) cities.add(new City(c));
        }
        return cities;
    }

    public ArrayList<City> fetchCities() {
        return getCities();
    }

    public ArrayList<City> getCitiesByStateId(int stateId) {
        ArrayList<City> cities = new ArrayList<>();
        try (Cursor c = query("SELECT * FROM " + CityColumns.TABLE + " WHERE " + CityColumns.FK_STATE_ID + "=? ORDER BY "
                + CityColumns.CITY_NAME, stateId)) {
            while (c.moveToNext()) cities.add(new City(c));
        }
        return cities;
    }

    public ArrayList<State> getStates() {
        ArrayList<State> states = new ArrayList<>();
        try (Cursor c = query("SELECT * FROM " + StateTable.TABLE + " ORDER BY " + StateTable.STATE_NAME)) {
            while (c.moveToNext()) states.add(new State(c));
        }
        return states;
    }

    /** The signed-in user's city; 0 when nobody is signed in. */
    public int getCityId() {
        com.norvirex.norvirex.model.User user = com.norvirex.norvirex.NorviRex.getApp().currentUser;
        return user == null ? 0 : user.cityId;
    }

    /** The signed-in user's country, whose cities and plans the app shows; 1 when nobody is signed in. */
    public int getCountryId() {
        com.norvirex.norvirex.model.User user = com.norvirex.norvirex.NorviRex.getApp().currentUser;
        return user == null ? 1 : user.countryId;
    }

    /** The country of that id, null when it isn't stored. */
    public Country getCountry(int countryId) {
        try (Cursor c = query("SELECT * FROM " + CountryTable.TABLE + " WHERE " + CountryTable.PK_COUNTRY_ID + "=?", countryId)) {
            return c.moveToFirst() ? new Country(c) : null;
        }
    }

    public Country getCountryById(int countryId) {
        return getCountry(countryId);
    }

    public Country getCountryDataById(int countryId) {
        return getCountry(countryId);
    }

    /** The current row of a cursor as a JSON object keyed by column name. */
    private static JSONObject row(Cursor c) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < c.getColumnCount(); i++) {
                switch (c.getType(i)) {
                    case Cursor.FIELD_TYPE_INTEGER: json.put(c.getColumnName(i), c.getLong(i)); break;
                    case Cursor.FIELD_TYPE_FLOAT: json.put(c.getColumnName(i), c.getDouble(i)); break;
                    case Cursor.FIELD_TYPE_NULL: break;
                    default: json.put(c.getColumnName(i), c.getString(i)); break;
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    /** The stored player of that id, null when there is none. */
    public Player getPlayer(int pkPlayerId) {
        try (Cursor c = query("SELECT * FROM " + PlayerTable.TABLE + " WHERE " + PlayerTable.PK_PLAYER_ID + "=?", pkPlayerId)) {
            if (!c.moveToFirst()) return null;
            JSONObject json = row(c);
            Player player = new Player(json, false);
            player.setFkCityId(json.optInt("fk_city_id"));
            player.setFkBowlingTypeId(json.optInt("fk_bowling_type_id"));
            player.setFkPlayingRoleId(json.optInt("fk_playing_role_id"));
            return player;
        }
    }

    public Team getTeam(int pkTeamId) {
        try (Cursor c = query("SELECT * FROM " + TeamTable.TABLE + " WHERE " + TeamTable.PK_TEAM_ID + "=?", pkTeamId)) {
            return c.moveToFirst() ? new Team(row(c), true) : null;
        }
    }

    /** Inserts a new row, letting the table number it when the row's id is still 0. */
    private int insertNew(String table, String idColumn, ContentValues values) {
        Integer id = values.getAsInteger(idColumn);
        if (id == null || id == 0) values.remove(idColumn);
        return (int) insert(table, values);
    }

    /** Stores a batsman's innings; the row id is set on it and returned. */
    public int insertPlayerBattingInfo(PlayerBattingInfo info) {
        int id = insertNew(PlayerBattingInfoTable.TABLE, PlayerBattingInfoTable.PK_PLAYER_BAT_ID, info.getContentValues());
        info.setPkPlayerBatId(id);
        return id;
    }

    public int insertBattingInfo(PlayerBattingInfo info) {
        return insertPlayerBattingInfo(info);
    }

    /** Stores a bowler's figures of an innings; the row id is set on it and returned. */
    public int insertPlayerBowlingInfo(PlayerBowlingInfo info) {
        int id = insertNew(PlayerBowlingInfoTable.TABLE, PlayerBowlingInfoTable.COLUMN_PK_PLAYER_BOWL_ID, info.getContentValues());
        info.setPkPlayerBowlId(id);
        return id;
    }

    public int insertBowlingInfo(PlayerBowlingInfo info) {
        return insertPlayerBowlingInfo(info);
    }

    public int updatePlayerBattingInfo(int pkPlayerBatId, ContentValues values) {
        return updateBattingInfo(pkPlayerBatId, values);
    }

    /** A player's innings in a match, null when he hasn't batted in it. */
    public PlayerBattingInfo getPlayerBattingInfo(int matchId, int teamId, int playerId, int inning) {
        try (Cursor c = query("SELECT * FROM " + PlayerBattingInfoTable.TABLE + " WHERE " + PlayerBattingInfoTable.FK_MATCH_ID
                + "=? AND " + PlayerBattingInfoTable.FK_TEAM_ID + "=? AND " + PlayerBattingInfoTable.FK_PLAYER_ID + "=? AND "
                + PlayerBattingInfoTable.INNING + "=?", matchId, teamId, playerId, inning)) {
            return c.moveToFirst() ? new PlayerBattingInfo(c) : null;
        }
    }

    /** The batsman with his innings of that match and innings. */
    public Player getBatsman(int matchId, int teamId, int inning, int playerId) {
        Player player = getPlayer(playerId);
        if (player != null) player.setBattingInfo(getPlayerBattingInfo(matchId, teamId, playerId, inning));
        return player;
    }

    /** The bowler with his figures of that match and innings. */
    public Player getBowler(int matchId, int teamId, int inning, int playerId) {
        Player player = getPlayer(playerId);
        if (player == null) return null;
        try (Cursor c = query("SELECT * FROM " + PlayerBowlingInfoTable.TABLE + " WHERE " + PlayerBowlingInfoTable.FK_MATCH_ID
                + "=? AND " + PlayerBowlingInfoTable.FK_TEAM_ID + "=? AND " + PlayerBowlingInfoTable.FK_PLAYER_ID + "=? AND "
                + PlayerBowlingInfoTable.COLUMN_INNING + "=?", matchId, teamId, playerId, inning)) {
            if (c.moveToFirst()) player.setBowlingInfo(new PlayerBowlingInfo(c));
        }
        return player;
    }

    /**
     * The rows of a match table as JSON objects keyed by column, for the backend's sync: those of one
     * match, and of one innings unless inning is 0.
     */
    private JSONArray rowsOfMatch(String table, String matchColumn, int matchId, int inning) {
        JSONArray rows = new JSONArray();
        String sql = "SELECT * FROM " + table + " WHERE " + matchColumn + "=?";
        try (Cursor c = inning == 0 ? query(sql, matchId) : query(sql + " AND inning=?", matchId, inning)) {
            while (c.moveToNext()) rows.put(row(c));
        }
        return rows;
    }

    public JSONArray getMatchJson(int matchId) {
        return rowsOfMatch(MatchTable.TABLE, MatchTable.COLUMN_PK_MATCH_ID, matchId, 0);
    }

    public JSONArray getMatchScoreJson(int matchId) {
        return rowsOfMatch(MatchScoreTable.TABLE, MatchScoreTable.FK_MATCH_ID, matchId, 0);
    }

    public JSONArray getPlayerBattingJson(int matchId, int inning) {
        return rowsOfMatch(PlayerBattingInfoTable.TABLE, PlayerBattingInfoTable.FK_MATCH_ID, matchId, inning);
    }

    public JSONArray getPlayerBowlingJson(int matchId, int inning) {
        return rowsOfMatch(PlayerBowlingInfoTable.TABLE, PlayerBowlingInfoTable.FK_MATCH_ID, matchId, inning);
    }

    public JSONArray getBallStatisticsJson(int matchId, int inning) {
        return rowsOfMatch(BallStatisticsTable.TABLE, BallStatisticsTable.FK_MATCH_ID, matchId, inning);
    }

    public JSONArray getBattingDurationJson(int matchId, int inning) {
        return rowsOfMatch(BattingDurationTable.TABLE, BattingDurationTable.FK_MATCH_ID, matchId, inning);
    }

    public JSONArray getFallOfWicketJson(int matchId, int inning) {
        return rowsOfMatch(FallOfWicketTable.TABLE, FallOfWicketTable.FK_MATCH_ID, matchId, inning);
    }

    public JSONArray getPartnershipJson(int matchId, int inning) {
        return rowsOfMatch(PartnershipTable.TABLE, PartnershipTable.FK_MATCH_ID, matchId, inning);
    }

    public JSONArray getMatchNotesJson(int matchId, int inning) {
        return rowsOfMatch(MatchNoteTable.TABLE, MatchNoteTable.FK_MATCH_ID, matchId, inning);
    }

    public JSONArray getOverSummaryJson(int matchId, int inning) {
        return rowsOfMatch(MatchOverSummaryTable.TABLE, MatchOverSummaryTable.FK_MATCH_ID, matchId, inning);
    }

    public JSONArray getPlayingSquadJson(int matchId, int inning) {
        return rowsOfMatch(PlayingSquadTable.TABLE, PlayingSquadTable.COLUMN_MATCH_ID, matchId, 0);
    }

    public JSONArray getSyncDataOfMatch(int matchId) { return getMatchJson(matchId); }
    public JSONArray getSyncDataOfMatchDetail(int matchId) { return getMatchScoreJson(matchId); }
    public JSONArray getSyncDataOfMatchPlayerBat(int matchId, int inning) { return getPlayerBattingJson(matchId, inning); }
    public JSONArray getSyncDataOfMatchPlayerBowl(int matchId, int inning) { return getPlayerBowlingJson(matchId, inning); }
    public JSONArray getSyncDataOfBallStatistics(int matchId, int inning) { return getBallStatisticsJson(matchId, inning); }
    public JSONArray getSyncDataOfBattingDuration(int matchId, int inning) { return getBattingDurationJson(matchId, inning); }
    public JSONArray getSyncDataOfFallOfWicket(int matchId, int inning) { return getFallOfWicketJson(matchId, inning); }
    public JSONArray getSyncDataOfPartnership(int matchId, int inning) { return getPartnershipJson(matchId, inning); }
    public JSONArray getSyncDataOfMatchNotes(int matchId, int inning) { return getMatchNotesJson(matchId, inning); }
    public JSONArray getSyncDataOfOverSummary(int matchId, int inning) { return getOverSummaryJson(matchId, inning); }
    public JSONArray getSyncDataOfPlayingSquad(int matchId, int inning) { return getPlayingSquadJson(matchId, inning); }

    public JSONArray getSyncDataOfExtendedCommentary(int matchId) {
        return rowsOfMatch(BallExtendedCommentaryTable.TABLE, BallExtendedCommentaryTable.FK_MATCH_ID, matchId, 0);
    }

    public City getCity(int cityId) {
        try (Cursor c = query("SELECT * FROM " + CityColumns.TABLE + " WHERE " + CityColumns.ID + "=?", cityId)) {
            return c.moveToFirst() ? new City(c) : null;
        }
    }

    /** The playing roles of the master data. */
    public ArrayList<com.norvirex.norvirex.model.PlayingRole> getPlayingRoles() {
        ArrayList<com.norvirex.norvirex.model.PlayingRole> roles = new ArrayList<>();
        try (Cursor c = query("SELECT * FROM " + PlayingRoleTable.TABLE + " ORDER BY " + PlayingRoleTable.PK_PLAYING_ROLE_ID)) {
            while (c.moveToNext()) {
                com.norvirex.norvirex.model.PlayingRole role = new com.norvirex.norvirex.model.PlayingRole();
                role.pkPlayingRoleId = c.getInt(c.getColumnIndexOrThrow(PlayingRoleTable.PK_PLAYING_ROLE_ID));
                role.role = c.getString(c.getColumnIndexOrThrow("role"));
                roles.add(role);
            }
        }
        return roles;
    }

    /** The bowling types of the master data; with activeOnly, just those marked active. */
    public ArrayList<com.norvirex.norvirex.model.BowlingType> getBowlingTypes(boolean activeOnly) {
        ArrayList<com.norvirex.norvirex.model.BowlingType> types = new ArrayList<>();
        try (Cursor c = query("SELECT * FROM " + BowlingTypeTable.TABLE + " ORDER BY " + BowlingTypeTable.PK_BOWLING_TYPE_ID)) {
            while (c.moveToNext()) {
                if (activeOnly && c.getInt(c.getColumnIndexOrThrow("is_active")) != 1) {
                    continue;
                }
                com.norvirex.norvirex.model.BowlingType type = new com.norvirex.norvirex.model.BowlingType();
                type.pkBowlingTypeId = c.getInt(c.getColumnIndexOrThrow(BowlingTypeTable.PK_BOWLING_TYPE_ID));
                type.type = c.getString(c.getColumnIndexOrThrow("type"));
                types.add(type);
            }
        }
        return types;
    }

    public ArrayList<Country> getAllCountries() {
        return getCountries();
    }

    /** Keeps the user's own player row (written from the user, as after sign-in); a null user writes nothing. */
    public long saveUser(com.norvirex.norvirex.model.User user) {
        return user == null ? -1 : insert(PlayerTable.TABLE, user.getContentValue());
    }

    public ArrayList<Country> getCountries() {
        ArrayList<Country> countries = new ArrayList<>();
        try (Cursor c = query("SELECT * FROM " + CountryTable.TABLE + " ORDER BY " + CountryTable.COUNTRY_NAME)) {
            while (c.moveToNext()) countries.add(new Country(c));
        }
        return countries;
    }

    /** Id of the dismissal type of that code (the out types of the scoring rules: "bowled", "run_out"...), 0 when unknown. */
    public int getDismissTypeIdFromCode(String code) {
        return firstInt("SELECT " + DismissTypeTable.PK_DISMISS_TYPE_ID + " FROM " + DismissTypeTable.TABLE + " WHERE "
                + DismissTypeTable.TYPE_CODE + "=?", code);
    }

    public DismissType getDismissType(int pkDismissTypeId) {
        try (Cursor c = query("SELECT * FROM " + DismissTypeTable.TABLE + " WHERE " + DismissTypeTable.PK_DISMISS_TYPE_ID + "=?", pkDismissTypeId)) {
            return c.moveToFirst() ? new DismissType(c) : null;
        }
    }

    /** Counted balls bowled so far in an over of an innings. */
    public int getBallCountOfOver(int matchId, int teamId, int inning, int over) {
        return firstInt("SELECT SUM(" + BallStatisticsTable.IS_COUNT_BALL + ") FROM " + BallStatisticsTable.TABLE + " WHERE "
                + BallStatisticsTable.FK_MATCH_ID + "=? AND " + BallStatisticsTable.FK_TEAM_ID + "=? AND " + BallStatisticsTable.INNING
                + "=? AND " + BallStatisticsTable.CURRENT_OVER + "=?", matchId, teamId, inning, over);
    }

    /** Takes a player out of a team's playing squad for a match. */
    public int deleteSquadPlayer(int matchId, int teamId, int playerId) {
        return getWritableDatabase().delete(PlayingSquadTable.TABLE, PlayingSquadTable.COLUMN_MATCH_ID + "=? AND "
                + PlayingSquadTable.COLUMN_TEAM_ID + "=? AND " + PlayingSquadTable.COLUMN_PLAYER_ID + "=?",
                new String[]{String.valueOf(matchId), String.valueOf(teamId), String.valueOf(playerId)});
    }

    /** Empties the master data tables (cities, states, countries, grounds, types...) before a new sync. */
    public void clearMetadata() {
        for (String table : new String[]{CityColumns.TABLE, StateTable.TABLE, CountryTable.TABLE, GroundTable.TABLE,
                ExtraTypeTable.TABLE, BowlingTypeTable.TABLE, PlayingRoleTable.TABLE, DismissTypeTable.TABLE,
                MatchNoteTypeTable.TABLE}) {
            clearTable(table);
        }
    }

    public ArrayList<Ground> getGroundsByCityId(int cityId) {
        ArrayList<Ground> grounds = new ArrayList<>();
        try (Cursor c = query("SELECT * FROM " + GroundTable.TABLE + " WHERE " + GroundTable.FK_CITY_ID + "=? ORDER BY "
                + GroundTable.GROUND_NAME, cityId)) {
            while (c.moveToNext()) {
                grounds.add(new Ground(c.getInt(c.getColumnIndexOrThrow(GroundTable.PK_GROUND_ID)),
                        c.getString(c.getColumnIndexOrThrow(GroundTable.GROUND_NAME)), cityId));
            }
        }
        return grounds;
    }

    public String getNorviRexGround(int groundId) {
        return getGroundName(groundId);
    }

    /** Size of a team's playing squad in a match (the innings doesn't change it). */
    public int getPlayersCount(int matchId, int teamId, int inning) {
        return getTeamPlayerCount(matchId, teamId);
    }

    public int getPlayerCount(int matchId, int teamId, int inning) {
        return getTeamPlayerCount(matchId, teamId);
    }

    public int getPlayingSquadCount(int matchId, int teamId, int inning) {
        return getTeamPlayerCount(matchId, teamId);
    }

    /** A team's playing squad in a match, whose names contain the text (all with ""). */
    public ArrayList<Player> getSquad(int teamId, int matchId, String name) {
        ArrayList<Player> players = new ArrayList<>();
        try (Cursor c = query("SELECT " + PlayingSquadTable.COLUMN_PLAYER_ID + ", " + PlayingSquadTable.COLUMN_PLAYER_NAME
                + " FROM " + PlayingSquadTable.TABLE + " WHERE " + PlayingSquadTable.COLUMN_TEAM_ID + "=? AND "
                + PlayingSquadTable.COLUMN_MATCH_ID + "=? AND " + PlayingSquadTable.COLUMN_PLAYER_NAME + " LIKE ? ORDER BY "
                + PlayingSquadTable.COLUMN_PLAYER_NAME, teamId, matchId, "%" + (name == null ? "" : name) + "%")) {
            while (c.moveToNext()) players.add(new Player(c.getInt(0), c.getString(1)));
        }
        return players;
    }

    /** The fielding side's squad, from which a bowler is picked. */
    public ArrayList<Player> getBowlers(int teamId, int matchId, String name) {
        return getSquad(teamId, matchId, name);
    }

    /** A team's squad in a match whose names contain the text, with the team's other players after it when withSubstitutes. */
    public ArrayList<Player> getTeamPlayers(int teamId, int matchId, String name, boolean withSubstitutes) {
        ArrayList<Player> players = getSquad(teamId, matchId, name);
        if (withSubstitutes) {
            StringBuilder ids = new StringBuilder();
            for (Player p : players) {
                if (ids.length() > 0) ids.append(',');
                ids.append(p.pkPlayerId);
            }
            players.addAll(getSubstitutePlayers(teamId, ids.toString()));
        }
        return players;
    }

    /** Players of a team that are not among the given ids ("1,2,3"): the ones left to come on as substitutes. */
    public ArrayList<Player> getSubstitutePlayers(int teamId, String playerIds) {
        ArrayList<Player> players = new ArrayList<>();
        java.util.List<String> args = new ArrayList<>();
        args.add(String.valueOf(teamId));
        StringBuilder notIn = new StringBuilder();
        for (String id : TextUtils.split(playerIds == null ? "" : playerIds, ",")) {
            if (id.trim().isEmpty()) continue;
            notIn.append(notIn.length() == 0 ? "?" : ",?");
            args.add(id.trim());
        }
        String sql = "SELECT p.* FROM " + PlayerTable.TABLE + " p JOIN " + TeamPlayerTable.TABLE + " t ON t."
                + TeamPlayerTable.FK_PLAYER_ID + "=p." + PlayerTable.PK_PLAYER_ID + " WHERE t." + TeamPlayerTable.FK_TEAM_ID + "=?"
                + (notIn.length() == 0 ? "" : " AND p." + PlayerTable.PK_PLAYER_ID + " NOT IN (" + notIn + ")");
        try (Cursor c = getReadableDatabase().rawQuery(sql, args.toArray(new String[0]))) {
            while (c.moveToNext()) players.add(new Player(row(c), false));
        }
        return players;
    }

    /** Stores a ball just bowled; gives its new row id. */
    public int insertBallStatistics(BallStatistics ball) {
        return insertNew(BallStatisticsTable.TABLE, BallStatisticsTable.PK_MATCH_STAT_ID, ball.getContentValues());
    }

    /** The last ball stored for an innings, null before the first. */
    public BallStatistics getLastBallStatistics(int matchId, int teamId, String oversPlayed, int inning) {
        try (Cursor c = query("SELECT * FROM " + BallStatisticsTable.TABLE + " WHERE " + BallStatisticsTable.FK_MATCH_ID + "=? AND "
                + BallStatisticsTable.FK_TEAM_ID + "=? AND " + BallStatisticsTable.INNING + "=? ORDER BY "
                + BallStatisticsTable.PK_MATCH_STAT_ID + " DESC LIMIT 1", matchId, teamId, inning)) {
            return c.moveToFirst() ? new BallStatistics(row(c)) : null;
        }
    }

    /** The balls of one over of an innings, in the order bowled. */
    public ArrayList<BallStatistics> getBallStatisticsForOver(int matchId, int teamId, int over, int inning) {
        ArrayList<BallStatistics> balls = new ArrayList<>();
        try (Cursor c = query("SELECT * FROM " + BallStatisticsTable.TABLE + " WHERE " + BallStatisticsTable.FK_MATCH_ID + "=? AND "
                + BallStatisticsTable.FK_TEAM_ID + "=? AND " + BallStatisticsTable.CURRENT_OVER + "=? AND " + BallStatisticsTable.INNING
                + "=? ORDER BY " + BallStatisticsTable.PK_MATCH_STAT_ID, matchId, teamId, over, inning)) {
            while (c.moveToNext()) balls.add(new BallStatistics(row(c)));
        }
        return balls;
    }

    /**
     * The condition that picks the balls of one innings of a team, for getBallStatistics: the team and
     * the match are its two parameters, the innings is part of it.
     */
    public String getBallWhereClause(int teamId, int matchId, int inning) {
        ballWhereInning = inning;
        return BallStatisticsTable.FK_TEAM_ID + "=? AND " + BallStatisticsTable.FK_MATCH_ID + "=? AND "
                + BallStatisticsTable.INNING + "=?";
    }

    /** The innings of the last getBallWhereClause, bound to its third placeholder. */
    private int ballWhereInning;

    /** The balls stored for a team in a match that meet the condition of getBallWhereClause, in the order bowled. */
    public ArrayList<BallStatistics> getBallStatistics(int teamId, int matchId, String where) {
        ArrayList<BallStatistics> balls = new ArrayList<>();
        try (Cursor c = query("SELECT * FROM " + BallStatisticsTable.TABLE + " WHERE " + where + " ORDER BY "
                + BallStatisticsTable.PK_MATCH_STAT_ID, teamId, matchId, ballWhereInning)) {
            while (c.moveToNext()) balls.add(new BallStatistics(row(c)));
        }
        return balls;
    }

    /**
     * Closes an innings that the batting side forfeits: it is marked forfeited and ends now. Its batsmen
     * and bowler (0 or null when not chosen) faced and bowled nothing, so no player rows are written.
     */
    public void forfeitInning(MatchScore battingScore, int strikerId, int nonStrikerId, Player bowler, MatchScore bowlingScore) {
        battingScore.setIsForfeited(1);
        battingScore.setInningEndTime(AppUtils.getCurrentDateTime());
        updateMatchScore(battingScore.getPkMatchDetId(), battingScore.getContentValues());
    }

    public int deleteBallStatistics(int pkMatchStatId) {
        getWritableDatabase().delete(BallExtendedCommentaryTable.TABLE, BallExtendedCommentaryTable.FK_MATCH_STAT_ID + "=?",
                new String[]{String.valueOf(pkMatchStatId)});
        return getWritableDatabase().delete(BallStatisticsTable.TABLE, BallStatisticsTable.PK_MATCH_STAT_ID + "=?",
                new String[]{String.valueOf(pkMatchStatId)});
    }

    public Match getMatchById(int matchId) {
        try (Cursor c = query("SELECT * FROM " + MatchTable.TABLE + " WHERE " + MatchTable.COLUMN_PK_MATCH_ID + "=?", matchId)) {
            return c.moveToFirst() ? new Match(row(c)) : null;
        }
    }

    /** The score of one innings of a match, null before it starts. */
    public MatchScore getMatchScore(int matchId, int inning) {
        try (Cursor c = query("SELECT * FROM " + MatchScoreTable.TABLE + " WHERE " + MatchScoreTable.FK_MATCH_ID + "=? AND "
                + MatchScoreTable.INNING + "=?", matchId, inning)) {
            return c.moveToFirst() ? new MatchScore(row(c)) : null;
        }
    }

    public MatchScore getLastBattingScore(int matchId, int inning) {
        return getMatchScore(matchId, inning);
    }

    public ArrayList<MatchScore> getMatchScoreList(int matchId) {
        ArrayList<MatchScore> scores = new ArrayList<>();
        try (Cursor c = query("SELECT * FROM " + MatchScoreTable.TABLE + " WHERE " + MatchScoreTable.FK_MATCH_ID + "=? ORDER BY "
                + MatchScoreTable.INNING, matchId)) {
            while (c.moveToNext()) scores.add(new MatchScore(row(c)));
        }
        return scores;
    }

    /** Stores a new innings score; its row id is set on it and returned. */
    public int insertMatchScore(MatchScore score) {
        int id = insertNew(MatchScoreTable.TABLE, MatchScoreTable.PK_MATCH_DET_ID, score.getContentValueAll());
        score.setPkMatchDetId(id);
        return id;
    }

    public int saveMatchScore(MatchScore score) {
        return insertMatchScore(score);
    }

    public int getTeamRunTotal(int teamId, int matchId) { return getTeamTotalRuns(teamId, matchId); }
    public int getTeamRuns(int teamId, int matchId) { return getTeamTotalRuns(teamId, matchId); }
    public int getTeamTotalRun(int teamId, int matchId) { return getTeamTotalRuns(teamId, matchId); }

    /** How an innings ended ("forfeited", "declared", "all_out", "completed"), "" while it goes on. */
    public String getInningStatus(MatchScore score) {
        MatchScore stored = score == null ? null : getMatchScore(score.getFkMatchId(), score.getInning());
        if (stored == null) return "";
        if (stored.isForfeited == 1) return "forfeited";
        if (stored.isDeclare == 1) return "declared";
        if (stored.isAllOut == 1) return "all_out";
        return TextUtils.isEmpty(stored.inningEndTime) || "null".equals(stored.inningEndTime) ? "" : "completed";
    }

    /** Highest batting position used so far in an innings (0 before the first batsman). */
    public int getLastBattingPosition(int matchId, int teamId, int inning) {
        return firstInt("SELECT MAX(" + PlayerBattingInfoTable.POSITION + ") FROM " + PlayerBattingInfoTable.TABLE + " WHERE " + PlayerBattingInfoTable.FK_MATCH_ID
                + "=? AND " + PlayerBattingInfoTable.FK_TEAM_ID + "=? AND " + PlayerBattingInfoTable.INNING + "=?", matchId, teamId, inning);
    }

    /** The latest partnership of a team in a match, null before the first. */
    public Partnership getPartnership(int matchId, int teamId) {
        try (Cursor c = query("SELECT * FROM " + PartnershipTable.TABLE + " WHERE " + PartnershipTable.FK_MATCH_ID + "=? AND "
                + PartnershipTable.FK_TEAM_ID + "=? ORDER BY " + PartnershipTable.PK_PARTNERSHIP_ID + " DESC LIMIT 1", matchId, teamId)) {
            return c.moveToFirst() ? new Partnership(row(c)) : null;
        }
    }

    /**
     * Puts the batting pair into the innings' open partnership, or opens a new one when there is
     * none, the last one has ended, or it belongs to another innings.
     */
    public Partnership updatePartnership(MatchScore score, Player striker, Player nonStriker) {
        Partnership p = getPartnership(score.getFkMatchId(), score.getFkTeamId());
        boolean open = p != null && p.inning == score.getInning()
                && (TextUtils.isEmpty(p.endDateTime) || "null".equals(p.endDateTime));
        if (!open) {
            p = new Partnership();
            p.fkMatchId = score.getFkMatchId();
            p.fkTeamId = score.getFkTeamId();
            p.inning = score.getInning();
            p.startDateTime = AppUtils.getCurrentDateTime();
        }
        p.fkStrikerId = striker == null ? 0 : striker.getPkPlayerId();
        p.fkNonStrikerId = nonStriker == null ? 0 : nonStriker.getPkPlayerId();
        if (open) {
            updateById(PartnershipTable.TABLE, PartnershipTable.PK_PARTNERSHIP_ID, p.pkPartnershipId, p.getContentValues());
        } else {
            p.pkPartnershipId = insertNew(PartnershipTable.TABLE, PartnershipTable.PK_PARTNERSHIP_ID, p.getContentValues());
        }
        return p;
    }

    /** Makes the player the striker of the batsmen in of an innings, the other one the non-striker. */
    public void updateStrikerStatus(int matchId, int teamId, int playerId, int inning) {
        String where = PlayerBattingInfoTable.FK_MATCH_ID + "=? AND " + PlayerBattingInfoTable.FK_TEAM_ID + "=? AND "
                + PlayerBattingInfoTable.INNING + "=? AND IFNULL(" + PlayerBattingInfoTable.STATUS + ",'')='' AND "
                + PlayerBattingInfoTable.FK_PLAYER_ID;
        String[] args = {String.valueOf(matchId), String.valueOf(teamId), String.valueOf(inning), String.valueOf(playerId)};
        ContentValues striker = new ContentValues();
        striker.put("is_striker", 1);
        striker.put("is_non_striker", 0);
        update(PlayerBattingInfoTable.TABLE, striker, where + "=?", args);
        ContentValues other = new ContentValues();
        other.put("is_striker", 0);
        other.put("is_non_striker", 1);
        update(PlayerBattingInfoTable.TABLE, other, where + "<>?", args);
    }

    public int getBattingPosition(int matchId, int teamId, int inning) {
        return getLastBattingPosition(matchId, teamId, inning);
    }

    /** Stores a batsman's innings: a new row while it has no id, else its row is rewritten. */
    public int saveBattingInfo(PlayerBattingInfo info) {
        if (info.getPkPlayerBatId() == 0) return insertPlayerBattingInfo(info);
        updateBattingInfo(info.getPkPlayerBatId(), info.getContentValues());
        return info.getPkPlayerBatId();
    }

    /** Id of the extra type of that code ("WD", "NB", "B", "LB", "NB-B-L"...), 0 when unknown. */
    public int getExtraTypeIdFromCode(String code) {
        return firstInt("SELECT " + ExtraTypeTable.PK_EXTRA_TYPE_ID + " FROM " + ExtraTypeTable.TABLE + " WHERE "
                + ExtraTypeTable.TYPE_CODE + "=?", code == null ? "" : code);
    }

    public int getExtraTypeId(String code) {
        return getExtraTypeIdFromCode(code);
    }

    /** The kind of a ball is its extra type. */
    public int getBallTypeId(String code) {
        return getExtraTypeIdFromCode(code);
    }

    /** One row by its id, as JSON keyed by column; null when there is none. */
    public JSONObject getRow(String table, String idColumn, int id) {
        try (Cursor c = query("SELECT * FROM " + table + " WHERE " + idColumn + "=?", id)) {
            return c.moveToFirst() ? row(c) : null;
        }
    }

    /** Writes a row back as it was read by getRow. */
    public void putRow(String table, JSONObject row) {
        ContentValues values = new ContentValues();
        java.util.Iterator<String> keys = row.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = row.opt(key);
            if (value instanceof Number && !(value instanceof Double)) values.put(key, ((Number) value).longValue());
            else if (value instanceof Double) values.put(key, (Double) value);
            else values.put(key, String.valueOf(value));
        }
        insert(table, values);
    }

    /** The highest row id of a match in a table (0 when it has none). */
    public int getLastId(String table, String idColumn, int matchId) {
        return firstInt("SELECT MAX(" + idColumn + ") FROM " + table + " WHERE " + BallStatisticsTable.FK_MATCH_ID + "=?", matchId);
    }

    /** Every row of a match in a table, as getRow gives them. */
    public JSONArray getMatchRows(String table, int matchId) {
        return rowsOfMatch(table, BallStatisticsTable.FK_MATCH_ID, matchId, 0);
    }

    /** Deletes the rows of a match added after the row of id lastId. */
    public int deleteRowsAfter(String table, String idColumn, int matchId, int lastId) {
        return getWritableDatabase().delete(table, BallStatisticsTable.FK_MATCH_ID + "=? AND " + idColumn + ">?",
                new String[]{String.valueOf(matchId), String.valueOf(lastId)});
    }

    /** Undo has put the rows back itself; nothing is kept aside that would need reloading. */
    public void refreshAfterUndo() {
    }

    /** Maiden overs of a bowler in an innings: complete overs in which he gave away no run. */
    public int getMaidenCount(int teamId, int matchId, int bowlerId, int inning) {
        return firstInt("SELECT COUNT(*) FROM (SELECT SUM(" + BallStatisticsTable.IS_COUNT_BALL + ") AS balls, SUM("
                + BallStatisticsTable.RUNS + " + " + BallStatisticsTable.EXTRA_TYPE_RUNS + ") AS given FROM " + BallStatisticsTable.TABLE
                + " WHERE " + BallStatisticsTable.FK_TEAM_ID + "=? AND " + BallStatisticsTable.FK_MATCH_ID + "=? AND "
                + BallStatisticsTable.BOWLER_PLAYER_ID + "=? AND " + BallStatisticsTable.INNING + "=? GROUP BY "
                + BallStatisticsTable.CURRENT_OVER + ") WHERE balls >= 6 AND given = 0", teamId, matchId, bowlerId, inning);
    }

    /** The bowler of the last ball of the innings, with his figures. */
    public Player getOverBowler(MatchScore battingScore, MatchScore bowlingScore) {
        BallStatistics last = getLastBallStatistics(battingScore.getFkMatchId(), battingScore.getFkTeamId(), null, battingScore.getInning());
        if (last == null) return null;
        return getBowler(battingScore.getFkMatchId(), bowlingScore.getFkTeamId(), battingScore.getInning(), last.getFkBowlerPlayerId());
    }

    /** When the innings began, "" before it has. */
    public String getInningStartTime(MatchScore score) {
        MatchScore stored = score == null ? null : getMatchScore(score.getFkMatchId(), score.getInning());
        String start = stored == null ? null : stored.getInningStartTime();
        return start == null || "null".equals(start) ? "" : start;
    }

    /** The number of wickets that ends the side's innings is its squad size. */
    public int getTeamWicketLimit(int matchId, int teamId, int inning) {
        return getTeamPlayerCount(matchId, teamId);
    }

    /** Strike can change while two batsmen are left in: fewer wickets than the squad size less one. */
    public boolean canChangeStrike(MatchScore score) {
        return score.getTotalWicket() < getTeamPlayerCount(score.getFkMatchId(), score.getFkTeamId()) - 1;
    }

    /** The Duckworth-Lewis-Stern state of a team's innings, null when none was set. */
    public MatchDLS getMatchDls(int matchId, int teamId, int inning) {
        try (Cursor c = query("SELECT * FROM " + MatchDlsTable.TABLE + " WHERE " + MatchDlsTable.FK_MATCH_ID + "=? AND "
                + MatchDlsTable.INNING + "=? ORDER BY " + MatchDlsTable.PK_MATCH_DLS_ID + " DESC", matchId, inning)) {
            while (c.moveToNext()) {
                JSONObject row = row(c);
                if (row.optInt("fk_team_id") == teamId) return new MatchDLS(row);
            }
        }
        return null;
    }

    public Player getPlayerFromId(int pkPlayerId) {
        return getPlayer(pkPlayerId);
    }

    public PlayerBattingInfo getBattingInfo(int matchId, int teamId, int playerId, int inning) {
        return getPlayerBattingInfo(matchId, teamId, playerId, inning);
    }

    public int updateMatchContent(int pkMatchId, ContentValues values) {
        return updateMatch(pkMatchId, values);
    }

    public int updatePlayerBowling(int pkPlayerBowlId, ContentValues values) {
        return updateById(PlayerBowlingInfoTable.TABLE, PlayerBowlingInfoTable.COLUMN_PK_PLAYER_BOWL_ID, pkPlayerBowlId, values);
    }

    /** A player who joins a team during a match (a substitute): into the team and its playing squad. */
    public void insertTeamPlayer(int teamId, int matchId, Player player) {
        bulkInsert(PlayerTable.TABLE, new ContentValues[]{player.getContentValue()});
        ContentValues mapping = new ContentValues();
        mapping.put(TeamPlayerTable.FK_TEAM_ID, teamId);
        mapping.put(TeamPlayerTable.FK_PLAYER_ID, player.getPkPlayerId());
        insert(TeamPlayerTable.TABLE, mapping);
        ContentValues squad = new ContentValues();
        squad.put(PlayingSquadTable.COLUMN_MATCH_ID, matchId);
        squad.put(PlayingSquadTable.COLUMN_TEAM_ID, teamId);
        squad.put(PlayingSquadTable.COLUMN_PLAYER_ID, player.getPkPlayerId());
        squad.put(PlayingSquadTable.COLUMN_PLAYER_NAME, player.getName());
        insert(PlayingSquadTable.TABLE, squad);
    }

    /** Records when an innings of the match ended. */
    public int setInningEndTime(int inning, int matchId, String time) {
        ContentValues values = new ContentValues();
        values.put("inning_end_time", time);
        return update(MatchScoreTable.TABLE, values, MatchScoreTable.FK_MATCH_ID + "=? AND " + MatchScoreTable.INNING + "=?",
                new String[]{String.valueOf(matchId), String.valueOf(inning)});
    }

    /**
     * The rule of a ball from its run type ("0".."7", "rn"), extra type ("0", "wide_ball", "bye"...) and out
     * type ("0", "bowled", "run_out"...). A run count with no row of its own changes strike when it is odd.
     */
    public ScoringRule getScoringRule(String runType, String extraType, String outType) {
        ScoringRule rule = new ScoringRule();
        rule.setRunType(runType);
        rule.setExtraType(extraType);
        rule.setOutType(outType == null ? "0" : outType);
        if (runType != null && runType.matches("\\d+")) rule.setStrikeChange(Integer.parseInt(runType) % 2);
        try (Cursor c = query("SELECT * FROM " + ScoringRuleTable.TABLE + " WHERE (" + ScoringRuleTable.RULE_TYPE + "='run' AND "
                + ScoringRuleTable.CODE + "=?) OR (" + ScoringRuleTable.RULE_TYPE + "='extra' AND " + ScoringRuleTable.CODE + "=?) OR ("
                + ScoringRuleTable.RULE_TYPE + "='out' AND " + ScoringRuleTable.CODE + "=?)", runType, extraType, rule.getOutType())) {
            while (c.moveToNext()) {
                JSONObject r = row(c);
                switch (r.optString(ScoringRuleTable.RULE_TYPE)) {
                    case "run":
                        rule.setStrikeChange(r.optInt(ScoringRuleTable.STRIKE_CHANGE));
                        break;
                    case "extra":
                        rule.setUpdateOver(r.optInt(ScoringRuleTable.UPDATE_OVER));
                        rule.setCountBallForBowler(r.optInt(ScoringRuleTable.COUNT_BALL_FOR_BOWLER));
                        rule.setCountBallForBatsman(r.optInt(ScoringRuleTable.COUNT_BALL_FOR_BATSMAN));
                        rule.setExtra(r.optInt(ScoringRuleTable.IS_EXTRA));
                        rule.setExtraToBowler(r.optInt(ScoringRuleTable.EXTRA_TO_BOWLER));
                        break;
                    default:
                        rule.setWicket(r.optInt(ScoringRuleTable.IS_WICKET));
                        rule.setBowlerWicket(r.optInt(ScoringRuleTable.BOWLER_WICKET));
                }
            }
        }
        return rule;
    }

    /** The rows of a team in one innings of a match (columns a row never had read as 0 or ""). */
    private ArrayList<JSONObject> inningRows(String table, int teamId, int matchId, int inning) {
        ArrayList<JSONObject> list = new ArrayList<>();
        JSONArray rows = rowsOfMatch(table, BallStatisticsTable.FK_MATCH_ID, matchId, inning);
        for (int i = 0; i < rows.length(); i++) {
            if (rows.optJSONObject(i).optInt("fk_team_id") == teamId) list.add(rows.optJSONObject(i));
        }
        return list;
    }

    /** A team's batting card of an innings, in batting order: how each was out, runs, balls, fours, sixes, strike rate. */
    public ArrayList<com.norvirex.norvirex.model.InningBattingDetail> getBattingDetails(int teamId, int matchId, int inning) {
        ArrayList<JSONObject> balls = inningRows(BallStatisticsTable.TABLE, teamId, matchId, inning);
        ArrayList<JSONObject> batsmen = inningRows(PlayerBattingInfoTable.TABLE, teamId, matchId, inning);
        java.util.Collections.sort(batsmen, (a, b) -> a.optInt("position") - b.optInt("position"));
        ArrayList<com.norvirex.norvirex.model.InningBattingDetail> list = new ArrayList<>();
        for (JSONObject b : batsmen) {
            com.norvirex.norvirex.model.InningBattingDetail d = new com.norvirex.norvirex.model.InningBattingDetail();
            int playerId = b.optInt("fk_player_id");
            d.setPlyearId(playerId);
            d.setPlayerName(getPlayerName(playerId));
            String status = b.optString("status");
            String dismissal = getDismissTypeName(b.optInt("fk_dismiss_type_id"));
            d.setOutType(TextUtils.isEmpty(status) ? "not out" : TextUtils.isEmpty(dismissal) ? status : dismissal);
            d.setTotalRun(b.optInt("run_scored"));
            d.setTotalBall(b.optInt("ball_faced"));
            int fours = 0, sixes = 0;
            for (JSONObject ball : balls) {
                if (ball.optInt("fk_sb_player_id") != playerId) continue;
                if (ball.optInt("run") == 4) fours++;
                if (ball.optInt("run") == 6) sixes++;
            }
            d.setFourRun(fours);
            d.setSixRun(sixes);
            d.setStrick(d.getTotalBall() == 0 ? 0 : d.getTotalRun() * 100f / d.getTotalBall());
            list.add(d);
        }
        return list;
    }

    /** A bowling team's figures of an innings: overs, maidens, runs, wickets, wides, no balls, economy. */
    public ArrayList<com.norvirex.norvirex.model.InningBowlingDetail> getBowlingDetails(int teamId, int matchId, int inning) {
        ArrayList<JSONObject> balls = rowsOfMatchList(BallStatisticsTable.TABLE, matchId, inning);
        ArrayList<com.norvirex.norvirex.model.InningBowlingDetail> list = new ArrayList<>();
        for (JSONObject b : inningRows(PlayerBowlingInfoTable.TABLE, teamId, matchId, inning)) {
            com.norvirex.norvirex.model.InningBowlingDetail d = new com.norvirex.norvirex.model.InningBowlingDetail();
            int playerId = b.optInt("fk_player_id");
            d.setPlyearId(playerId);
            d.setPlayerName(getPlayerName(playerId));
            String overs = b.optString("overs", "0");
            d.setTotalOver(overs);
            d.setMaiden(b.optInt("maidens"));
            d.setTotalRun(b.optInt("run"));
            d.setTotalWkt(b.optInt("wickets"));
            int wides = 0, noBalls = 0;
            for (JSONObject ball : balls) {
                if (ball.optInt("fk_bowler_player_id") != playerId) continue;
                if (ball.optString("ball_type").startsWith("wide")) wides += ball.optInt("extra_type_run") + ball.optInt("extra_run");
                if (ball.optString("ball_type").startsWith("no_ball")) noBalls += ball.optInt("extra_type_run");
            }
            d.setExtraTypeRunWide(wides);
            d.setExtraTypeRunNoBall(noBalls);
            d.setExtraRun(wides + noBalls);
            int dot = overs.indexOf('.');
            float ballsBowled = dot < 0 ? toInt(overs) * 6 : toInt(overs.substring(0, dot)) * 6 + toInt(overs.substring(dot + 1));
            d.setEconomy(ballsBowled == 0 ? 0 : d.getTotalRun() * 6f / ballsBowled);
            list.add(d);
        }
        return list;
    }

    private static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private ArrayList<JSONObject> rowsOfMatchList(String table, int matchId, int inning) {
        ArrayList<JSONObject> list = new ArrayList<>();
        JSONArray rows = rowsOfMatch(table, BallStatisticsTable.FK_MATCH_ID, matchId, inning);
        for (int i = 0; i < rows.length(); i++) list.add(rows.optJSONObject(i));
        return list;
    }

    /** The fall of a team's wickets in an innings: who was out, at which ball, and the score then (runs-wickets). */
    public ArrayList<com.norvirex.norvirex.model.InningBowlingDetail> getWicketDetails(int teamId, int matchId, int inning) {
        ArrayList<JSONObject> balls = inningRows(BallStatisticsTable.TABLE, teamId, matchId, inning);
        java.util.Collections.sort(balls, (a, b) -> a.optInt("pk_match_stat_id") - b.optInt("pk_match_stat_id"));
        ArrayList<com.norvirex.norvirex.model.InningBowlingDetail> list = new ArrayList<>();
        int runs = 0;
        for (JSONObject ball : balls) {
            runs += ball.optInt("run") + ball.optInt("extra_type_run") + ball.optInt("extra_run");
            if (ball.optInt("is_out") != 1 || "retired_hurt".equals(getDismissTypeCode(ball.optInt("fk_dismiss_type_id")))) continue;
            com.norvirex.norvirex.model.InningBowlingDetail d = new com.norvirex.norvirex.model.InningBowlingDetail();
            d.setPlyearId(ball.optInt("fk_dismiss_player_id"));
            d.setPlayerName(getPlayerName(d.getPlyearId()));
            d.setTotalOver(ball.optString("ball"));
            d.setTotalRun(runs);
            d.setTotalWkt(list.size() + 1);
            list.add(d);
        }
        return list;
    }

    /** A team's extras of an innings: the breakdown ("b 1, lb 0, nb 2, wd 3") and the total. */
    public ArrayList<String> getExtras(int teamId, int matchId, int inning) {
        int byes = 0, legByes = 0, noBalls = 0, wides = 0;
        for (JSONObject ball : inningRows(BallStatisticsTable.TABLE, teamId, matchId, inning)) {
            String type = ball.optString("ball_type");
            int extra = ball.optInt("extra_type_run") + ball.optInt("extra_run");
            if (type.startsWith("wide")) wides += extra;
            else if (type.startsWith("no_ball")) noBalls += extra;
            else if (type.equals("leg_bye")) legByes += extra;
            else if (type.equals("bye")) byes += extra;
        }
        ArrayList<String> extras = new ArrayList<>();
        extras.add("b " + byes + ", lb " + legByes + ", nb " + noBalls + ", wd " + wides);
        extras.add(String.valueOf(byes + legByes + noBalls + wides));
        return extras;
    }

    // Post-match scorecard editing (ScoreboardEditActivityKt): a ball, an over's bowler or a batsman
    // changed on the edit screen is written to the local ball table; ScorecardGenerator then rebuilds
    // the innings' scores and figures from these balls.

    /** Writes an edited ball (of the edit screen's over list) to its row of the ball table. */
    public int updateBall(com.norvirex.norvirex.model.OverBall ball) {
        if (ball == null || ball.matchBallId == null) return 0;
        ContentValues values = new ContentValues();
        putIfSet(values, BallStatisticsTable.RUNS, ball.run);
        putIfSet(values, BallStatisticsTable.EXTRA_RUN, ball.extraRun);
        putIfSet(values, "fk_extra_type_id", ball.extraTypeId);
        putIfSet(values, BallStatisticsTable.EXTRA_TYPE_RUNS, ball.extraTypeRun);
        if (ball.ballType != null) values.put("ball_type", ball.ballType);
        putIfSet(values, "is_boundary", ball.isBoundry);
        putIfSet(values, BallStatisticsTable.IS_COUNT_BALL, ball.isCountBall);
        putIfSet(values, BallStatisticsTable.BOWLER_PLAYER_ID, ball.bowlerPlayerID);
        putIfSet(values, "fk_sb_player_id", ball.sbPlayerID);
        putIfSet(values, "fk_nsb_player_id", ball.nsbPlayerID);
        int dismissTypeId = ball.dismissTypeId == null ? 0 : ball.dismissTypeId;
        values.put(BallStatisticsTable.WICKETS, dismissTypeId > 0 ? 1 : 0);
        values.put("fk_dismiss_type_id", dismissTypeId);
        values.put("fk_dismiss_player_id", dismissTypeId > 0 && ball.dismissPlayerId != null ? ball.dismissPlayerId : 0);
        putIfSet(values, "fk_fielder_player_id", ball.DAP1Player);
        putIfSet(values, "fk_wk_player_id", ball.DAP2Player);
        putIfSet(values, "fk_drop_player_id", ball.dcPlayerId);
        putIfSet(values, "fk_rs_player_id", ball.fkRSPlayerID);
        putIfSet(values, "saved_runs", ball.savedRuns);
        putIfSet(values, "fk_rm_player_id", ball.fkRMPlayerID);
        putIfSet(values, "missed_runs", ball.missedRuns);
        putIfSet(values, "wagon_degrees", ball.wagonDegrees);
        putIfSet(values, "wagon_percentage", ball.wagonPercentage);
        return updateBallStatistics(ball.matchBallId, values);
    }

    /** A ball whose bowler was changed with its over: the same write as any edited ball. */
    public int updateOverBall(com.norvirex.norvirex.model.OverBall ball) {
        return updateBall(ball);
    }

    private static void putIfSet(ContentValues values, String column, Integer value) {
        if (value != null) values.put(column, value);
    }

    /** Gives every ball of an over (its current_over number) of an innings to the new bowler. */
    public int updateOverBowler(int matchId, int inning, int over, Player bowler) {
        if (bowler == null) return 0;
        ContentValues values = new ContentValues();
        values.put(BallStatisticsTable.BOWLER_PLAYER_ID, bowler.getPkPlayerId());
        return update(BallStatisticsTable.TABLE, values, BallStatisticsTable.FK_MATCH_ID + "=? AND " + BallStatisticsTable.INNING
                + "=? AND " + BallStatisticsTable.CURRENT_OVER + "=?", new String[]{String.valueOf(matchId), String.valueOf(inning), String.valueOf(over)});
    }

    /** The dismissal of an edited ball on the out batsman's card of that innings: out and how. */
    public int updateDismissal(com.norvirex.norvirex.model.OverBall ball, int matchId, int inning) {
        if (ball == null || ball.dismissPlayerId == null || ball.dismissTypeId == null || ball.dismissTypeId <= 0) return 0;
        ContentValues values = new ContentValues();
        values.put(PlayerBattingInfoTable.STATUS, "out");
        values.put("fk_dismiss_type_id", ball.dismissTypeId);
        return update(PlayerBattingInfoTable.TABLE, values, PlayerBattingInfoTable.FK_MATCH_ID + "=? AND " + PlayerBattingInfoTable.INNING
                + "=? AND " + PlayerBattingInfoTable.FK_PLAYER_ID + "=?", new String[]{String.valueOf(matchId), String.valueOf(inning), String.valueOf(ball.dismissPlayerId)});
    }

    /** Deletes a ball removed on the edit screen (by its ball table id), with its extended commentary. */
    public int deleteMatchBall(Integer matchBallId) {
        return matchBallId == null ? 0 : deleteBallStatistics(matchBallId);
    }

    /**
     * Moves a team's innings from one batsman id to another: the balls he faced, stood at the other end
     * for or was out on, and his batting rows (card, duration, fall of wicket, partnerships). The edit
     * screen swaps two batsmen with three such moves through the free id -1.
     */
    public void deleteDatabaseRow(int matchId, Integer teamId, int fromPlayerId, int toPlayerId, int inning) {
        if (teamId == null) return;
        String[][] moves = {
                {BallStatisticsTable.TABLE, "fk_sb_player_id"}, {BallStatisticsTable.TABLE, "fk_nsb_player_id"},
                {BallStatisticsTable.TABLE, "fk_dismiss_player_id"}, {PlayerBattingInfoTable.TABLE, PlayerBattingInfoTable.FK_PLAYER_ID},
                {BattingDurationTable.TABLE, "fk_player_id"}, {FallOfWicketTable.TABLE, "fk_player_id"},
                {PartnershipTable.TABLE, "fk_striker_id"}, {PartnershipTable.TABLE, "fk_non_striker_id"}};
        SQLiteDatabase db = getWritableDatabase();
        for (String[] move : moves) {
            ContentValues columns = new ContentValues();
            columns.put(move[1], 0);
            columns.put(BallStatisticsTable.FK_MATCH_ID, 0);
            columns.put(BallStatisticsTable.FK_TEAM_ID, 0);
            columns.put(BallStatisticsTable.INNING, 0);
            ensureColumns(db, move[0], columns);
            // Bound as numbers: a column added on a write has no type, and would not match an id bound as text.
            db.execSQL("UPDATE " + move[0] + " SET " + move[1] + "=? WHERE " + move[1] + "=? AND " + BallStatisticsTable.FK_MATCH_ID
                    + "=? AND " + BallStatisticsTable.FK_TEAM_ID + "=? AND " + BallStatisticsTable.INNING + "=?",
                    new Object[]{toPlayerId, fromPlayerId, matchId, teamId, inning});
        }
    }

    /**
     * The result once every innings of the match is played, from the side of the given innings (the
     * fielding side of the innings just ended): "Team won by 12 runs", "Team won by 4 wickets" or
     * "Match tied". Empty while an innings is still to come.
     */
    public String getMatchResult(MatchScore bowlingScore) {
        if (bowlingScore == null) return "";
        int matchId = bowlingScore.getFkMatchId();
        Match match = getMatchById(matchId);
        int inningsPerTeam = match == null || match.getInning() <= 0 ? 1 : match.getInning();
        int played = 0, ownRuns = 0, otherRuns = 0, otherWickets = 0, otherTeamId = 0, otherInning = 0;
        for (MatchScore score : getMatchScoreList(matchId)) {
            boolean batted = score.getTotalRun() > 0 || score.getIsForfeited() == 1 || score.getIsAllOut() == 1
                    || (!TextUtils.isEmpty(score.getOversPlayed()) && !"0".equals(score.getOversPlayed()) && !"null".equals(score.getOversPlayed()));
            if (!batted) continue;
            played++;
            if (score.getFkTeamId() == bowlingScore.getFkTeamId()) {
                ownRuns += score.getTotalRun();
            } else {
                otherRuns += score.getTotalRun();
                if (score.getInning() >= otherInning) {
                    otherInning = score.getInning();
                    otherTeamId = score.getFkTeamId();
                    otherWickets = score.getTotalWicket();
                }
            }
        }
        if (played < 2 * inningsPerTeam || otherTeamId == 0) return "";
        if (ownRuns == otherRuns) return "Match tied";
        if (otherRuns > ownRuns) {
            int left = getTeamWicketLimit(matchId, otherTeamId, otherInning) - 1 - otherWickets;
            return teamName(otherTeamId) + " won" + (left > 0 ? " by " + left + (left == 1 ? " wicket" : " wickets") : "");
        }
        int margin = ownRuns - otherRuns;
        return teamName(bowlingScore.getFkTeamId()) + " won by " + margin + (margin == 1 ? " run" : " runs");
    }

    private String teamName(int teamId) {
        Team team = getTeam(teamId);
        return team == null || team.getName() == null ? "" : team.getName();
    }

    // ---- Live scoring (MatchScoreCardActivity, DLMethodDialogFragment) ----

    /** Id of the kind of match note with that code ("MATCH_START", "DLS_30_1"...), 0 when there is none. */
    public int getUpdateType(String type) {
        ensureColumn(MatchNoteTypeTable.TABLE, "type");
        return firstInt("SELECT " + MatchNoteTypeTable.PK_MATCH_NOTE_TYPE_ID + " FROM " + MatchNoteTypeTable.TABLE
                + " WHERE type=?", type == null ? "" : type);
    }

    public int getSetting(String type) {
        return getUpdateType(type);
    }

    public int getMatchEventTime(String type) {
        return getUpdateType(type);
    }

    public int getAppTimestamp(String type) {
        return getUpdateType(type);
    }

    /** Adds the column to the table when it has none yet, so a condition on it can be read. */
    private void ensureColumn(String table, String column) {
        ContentValues probe = new ContentValues();
        probe.putNull(column);
        ensureColumns(getWritableDatabase(), table, probe);
    }

    /** Stores a note of a match innings, of the note kind given by its id. */
    private int addNote(int matchId, int teamId, int inning, int noteTypeId, String note) {
        com.norvirex.norvirex.model.MatchNote row = new com.norvirex.norvirex.model.MatchNote();
        row.fkMatchId = matchId;
        row.fkTeamId = teamId;
        row.inning = inning;
        row.fkMatchNoteTypeId = noteTypeId;
        row.note = note;
        row.createdDate = AppUtils.getCurrentDateTime();
        return insertNew(MatchNoteTable.TABLE, MatchNoteTable.PK_MATCH_NOTE_ID, row.getContentValues());
    }

    public int addMatchEvent(Match match, MatchScore score, String json, int noteTypeId) {
        return addNote(match.getPkMatchId(), score.getFkTeamId(), score.getInning(), noteTypeId, json);
    }

    public int saveScoreUpdate(Match match, MatchScore score, String json, int noteTypeId) {
        return addMatchEvent(match, score, json, noteTypeId);
    }

    public int saveRevisedTarget(Match match, MatchScore score, String json, int noteTypeId) {
        return addMatchEvent(match, score, json, noteTypeId);
    }

    /** A match event ("Innings Started", "End of Day"...) of the batting side's innings, stamped now. */
    public int insertMatchEvent(com.norvirex.norvirex.model.ScoringRuleData data, String event, int isDayEnd) {
        JSONObject note = new JSONObject();
        try {
            note.put("event", event);
            note.put("is_day_end", isDayEnd);
            note.put("time", AppUtils.getCurrentDateTime());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        MatchScore score = data.battingTeamMatchDetail;
        return addNote(score.getFkMatchId(), score.getFkTeamId(), score.getInning(), getUpdateType(event), note.toString());
    }

    public int saveMatchEvent(com.norvirex.norvirex.model.ScoringRuleData data, String event, int isDayEnd) {
        return insertMatchEvent(data, event, isDayEnd);
    }

    public int insertInningsBreakEvent(com.norvirex.norvirex.model.ScoringRuleData data, String event, int isDayEnd) {
        return insertMatchEvent(data, event, isDayEnd);
    }

    public int insertInningsEndEvent(com.norvirex.norvirex.model.ScoringRuleData data, String event, int isDayEnd) {
        return insertMatchEvent(data, event, isDayEnd);
    }

    /** A pause of the innings (lunch, stumps, rain...): kept as a match event; type 1 ends the day. */
    public int pauseInning(com.norvirex.norvirex.model.ScoringRuleData data, String reason, int pauseType) {
        return insertMatchEvent(data, reason, pauseType);
    }

    /** Penalty runs given to a team, kept as a note of the innings of the ball they were given at. */
    public int insertPenaltyRun(Match match, MatchScore score, BallStatistics ball, int runs, int teamId, String teamName, String reason) {
        JSONObject note = new JSONObject();
        try {
            note.put("runs", runs);
            note.put("fk_team_id", teamId);
            note.put("team_name", teamName);
            note.put("reason", reason);
            note.put("fk_match_stat_id", ball == null ? 0 : ball.getPkMatchStatId());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return addNote(match.getPkMatchId(), score.getFkTeamId(), score.getInning(), getUpdateType("PENALTY_RUN"), note.toString());
    }

    /** An entry of the ball-by-ball commentary: a new batsman or bowler, or the side the bowler bowls from. */
    public int insertExtendedCommentary(int matchId, int teamId, int playerId, long matchStatId, int inning,
                                        com.norvirex.norvirex.model.BallByBallExtendedCommentary.Type type, int value) {
        ContentValues values = new ContentValues();
        values.put(BallExtendedCommentaryTable.FK_MATCH_ID, matchId);
        values.put(BallExtendedCommentaryTable.FK_MATCH_STAT_ID, matchStatId);
        values.put("fk_team_id", teamId);
        values.put("fk_player_id", playerId);
        values.put("inning", inning);
        values.put("type", type.name());
        values.put("value", value);
        values.put("commentary", type.name());
        return (int) insert(BallExtendedCommentaryTable.TABLE, values);
    }

    public int addExtendedCommentary(int matchId, int teamId, int playerId, long matchStatId, int inning,
                                     com.norvirex.norvirex.model.BallByBallExtendedCommentary.Type type, int value) {
        return insertExtendedCommentary(matchId, teamId, playerId, matchStatId, inning, type, value);
    }

    public int insertBallStatistics(int matchId, int teamId, int playerId, long matchStatId, int inning,
                                    com.norvirex.norvirex.model.BallByBallExtendedCommentary.Type type, int value) {
        return insertExtendedCommentary(matchId, teamId, playerId, matchStatId, inning, type, value);
    }

    /** The bowler's side (over or round the wicket) from the given ball on. */
    public int saveBowlingSide(int matchId, int teamId, int bowlerId, long matchStatId, int inning,
                               com.norvirex.norvirex.model.BallByBallExtendedCommentary.Type type, int side) {
        return insertExtendedCommentary(matchId, teamId, bowlerId, matchStatId, inning, type, side);
    }

    /** Puts a batsman in: his innings row, at the next batting position, unless he has one already. */
    public int insertBattingInfo(int matchId, int teamId, int playerId, int inning) {
        PlayerBattingInfo info = getPlayerBattingInfo(matchId, teamId, playerId, inning);
        if (info != null) return info.getPkPlayerBatId();
        info = new PlayerBattingInfo();
        info.setFkMatchId(matchId);
        info.setFkTeamId(teamId);
        info.setFkPlayerId(playerId);
        info.setInning(inning);
        info.setPosition(getLastBattingPosition(matchId, teamId, inning) + 1);
        return insertPlayerBattingInfo(info);
    }

    public int addPlayerToInning(int matchId, int teamId, int playerId, int inning) {
        return insertBattingInfo(matchId, teamId, playerId, inning);
    }

    /** A batsman coming in: his innings row and the start of his time at the crease. */
    public int addBatsmanToInning(int matchId, int teamId, int playerId, int inning) {
        int id = insertBattingInfo(matchId, teamId, playerId, inning);
        ContentValues values = new ContentValues();
        values.put(BattingDurationTable.FK_MATCH_ID, matchId);
        values.put("fk_team_id", teamId);
        values.put(BattingDurationTable.FK_PLAYER_ID, playerId);
        values.put(BattingDurationTable.INNING, inning);
        values.put(BattingDurationTable.START_TIME, AppUtils.getCurrentDateTime());
        insert(BattingDurationTable.TABLE, values);
        return id;
    }

    /** Writes the batsman's time at the crease (its end time...) of an innings. */
    public int updateBattingDuration(int matchId, int teamId, int playerId, int inning, ContentValues values) {
        return update(BattingDurationTable.TABLE, values, BattingDurationTable.FK_MATCH_ID + "=? AND "
                + BattingDurationTable.FK_PLAYER_ID + "=? AND " + BattingDurationTable.INNING + "=?",
                new String[]{String.valueOf(matchId), String.valueOf(playerId), String.valueOf(inning)});
    }

    /** Writes a batsman's innings as it stands (runs, balls, strike). */
    public int updateBattingInfo(int matchId, int teamId, int playerId, int inning, PlayerBattingInfo info) {
        if (info == null) return 0;
        if (info.getPkPlayerBatId() == 0) {
            PlayerBattingInfo stored = getPlayerBattingInfo(matchId, teamId, playerId, inning);
            if (stored == null) return saveBattingInfo(info);
            info.setPkPlayerBatId(stored.getPkPlayerBatId());
        }
        return updateBattingInfo(info.getPkPlayerBatId(), info.getContentValues());
    }

    /** Replaces a batsman who is in by another player, keeping his innings row. */
    public int replaceBatsman(int matchId, int teamId, int fromPlayerId, int toPlayerId, int inning) {
        ContentValues values = new ContentValues();
        values.put(PlayerBattingInfoTable.FK_PLAYER_ID, toPlayerId);
        String[] args = {String.valueOf(matchId), String.valueOf(teamId), String.valueOf(fromPlayerId), String.valueOf(inning)};
        update(BattingDurationTable.TABLE, values, BattingDurationTable.FK_MATCH_ID + "=? AND "
                + BattingDurationTable.FK_PLAYER_ID + "=? AND " + BattingDurationTable.INNING + "=?",
                new String[]{String.valueOf(matchId), String.valueOf(fromPlayerId), String.valueOf(inning)});
        return update(PlayerBattingInfoTable.TABLE, values, PlayerBattingInfoTable.FK_MATCH_ID + "=? AND " + PlayerBattingInfoTable.FK_TEAM_ID
                + "=? AND " + PlayerBattingInfoTable.FK_PLAYER_ID + "=? AND " + PlayerBattingInfoTable.INNING + "=?", args);
    }

    /** Opens the partnership of the batting pair of the rule data. */
    public Partnership createPartnership(com.norvirex.norvirex.model.ScoringRuleData data) {
        Partnership last = getPartnership(data.battingTeamMatchDetail.getFkMatchId(), data.battingTeamMatchDetail.getFkTeamId());
        if (last != null && last.inning == data.battingTeamMatchDetail.getInning()
                && (TextUtils.isEmpty(last.endDateTime) || "null".equals(last.endDateTime))) {
            last.endDateTime = AppUtils.getCurrentDateTime();
            updateById(PartnershipTable.TABLE, PartnershipTable.PK_PARTNERSHIP_ID, last.pkPartnershipId, last.getContentValues());
        }
        return updatePartnership(data.battingTeamMatchDetail, data.batsmanA, data.batsmanB);
    }

    /** How the side's innings ended ("" while it goes on); an innings still to come reads "". */
    public String getPendingInningsType(MatchScore score) {
        return getInningStatus(score);
    }

    /** The overs of an innings can change while it has not ended: "" then, else how it ended. */
    public String getOverChangeStatus(MatchScore score) {
        return getInningStatus(score);
    }

    /** Batsmen of an innings who were out, as the all-out check counts them. */
    public int getAllOutCount(int matchId, int teamId, int inning) {
        return firstInt("SELECT COUNT(*) FROM " + PlayerBattingInfoTable.TABLE + " WHERE " + PlayerBattingInfoTable.FK_MATCH_ID
                + "=? AND " + PlayerBattingInfoTable.FK_TEAM_ID + "=? AND " + PlayerBattingInfoTable.INNING + "=? AND IFNULL("
                + PlayerBattingInfoTable.STATUS + ",'') NOT IN ('','not_out','retired_hurt')", matchId, teamId, inning);
    }

    /** Reopens an innings that was closed: it has no end, and is neither all out, declared nor forfeited. */
    public int reopenInning(int matchId, int teamId, int inning) {
        ContentValues values = new ContentValues();
        values.putNull("inning_end_time");
        values.put("is_all_out", 0);
        values.put("is_declare", 0);
        values.put("is_forfeited", 0);
        return update(MatchScoreTable.TABLE, values, MatchScoreTable.FK_MATCH_ID + "=? AND " + MatchScoreTable.FK_TEAM_ID + "=? AND "
                + MatchScoreTable.INNING + "=?", new String[]{String.valueOf(matchId), String.valueOf(teamId), String.valueOf(inning)});
    }

    /** The last ball stored for an innings up to the given overs. */
    public BallStatistics getBallStatistics(int matchId, int teamId, float overs, int inning) {
        return getLastBallStatistics(matchId, teamId, String.valueOf(overs), inning);
    }

    /** The last ball of one over of an innings, null when none was bowled. */
    public BallStatistics getBallStatisticsOfOver(int matchId, int teamId, int over, int inning) {
        ArrayList<BallStatistics> balls = getBallStatisticsForOver(matchId, teamId, over, inning);
        return balls.isEmpty() ? null : balls.get(balls.size() - 1);
    }

    public ArrayList<BallStatistics> getBallsOfOver(int matchId, int teamId, int over, int inning) {
        return getBallStatisticsForOver(matchId, teamId, over, inning);
    }

    /** The players named to play for a team in a match, null when none were. */
    public com.norvirex.norvirex.model.PlayingSquad getPlayingSquad(int teamId, int matchId) {
        try (Cursor c = query("SELECT * FROM " + PlayingSquadTable.TABLE + " WHERE " + PlayingSquadTable.COLUMN_TEAM_ID + "=? AND "
                + PlayingSquadTable.COLUMN_MATCH_ID + "=? LIMIT 1", teamId, matchId)) {
            return c.moveToFirst() ? new com.norvirex.norvirex.model.PlayingSquad(row(c)) : null;
        }
    }

    /** Brings the maiden overs of each bowler of an innings up to date from the balls bowled. */
    public void updateBowlerStats(int matchId, int teamId, int inning) {
        ArrayList<Integer> bowlers = new ArrayList<>();
        try (Cursor c = query("SELECT " + PlayerBowlingInfoTable.FK_PLAYER_ID + " FROM " + PlayerBowlingInfoTable.TABLE + " WHERE "
                + PlayerBowlingInfoTable.FK_MATCH_ID + "=? AND " + PlayerBowlingInfoTable.FK_TEAM_ID + "=? AND "
                + PlayerBowlingInfoTable.COLUMN_INNING + "=?", matchId, teamId, inning)) {
            while (c.moveToNext()) bowlers.add(c.getInt(0));
        }
        for (int bowlerId : bowlers) {
            int battingTeamId = firstInt("SELECT " + BallStatisticsTable.FK_TEAM_ID + " FROM " + BallStatisticsTable.TABLE + " WHERE "
                    + BallStatisticsTable.FK_MATCH_ID + "=? AND " + BallStatisticsTable.BOWLER_PLAYER_ID + "=? AND "
                    + BallStatisticsTable.INNING + "=? LIMIT 1", matchId, bowlerId, inning);
            ContentValues values = new ContentValues();
            values.put("maidens", getMaidenCount(battingTeamId, matchId, bowlerId, inning));
            update(PlayerBowlingInfoTable.TABLE, values, PlayerBowlingInfoTable.FK_MATCH_ID + "=? AND " + PlayerBowlingInfoTable.FK_TEAM_ID
                    + "=? AND " + PlayerBowlingInfoTable.FK_PLAYER_ID + "=? AND " + PlayerBowlingInfoTable.COLUMN_INNING + "=?",
                    new String[]{String.valueOf(matchId), String.valueOf(teamId), String.valueOf(bowlerId), String.valueOf(inning)});
        }
    }

    public void updateBowlingCache(int matchId, int teamId, int inning) {
        updateBowlerStats(matchId, teamId, inning);
    }

    public void updateBowlerOverCount(int matchId, int teamId, int inning) {
        updateBowlerStats(matchId, teamId, inning);
    }

    /** Before another bowler takes over: the figures are brought up to date and bowlers without a ball are dropped. */
    public void replaceBowler(int matchId, int teamId, int inning) {
        updateBowlerStats(matchId, teamId, inning);
        getWritableDatabase().delete(PlayerBowlingInfoTable.TABLE, PlayerBowlingInfoTable.FK_MATCH_ID + "=? AND "
                + PlayerBowlingInfoTable.FK_TEAM_ID + "=? AND " + PlayerBowlingInfoTable.COLUMN_INNING + "=? AND "
                + PlayerBowlingInfoTable.FK_PLAYER_ID + " NOT IN (SELECT " + BallStatisticsTable.BOWLER_PLAYER_ID + " FROM "
                + BallStatisticsTable.TABLE + " WHERE " + BallStatisticsTable.FK_MATCH_ID + "=? AND " + BallStatisticsTable.INNING + "=?)",
                new String[]{String.valueOf(matchId), String.valueOf(teamId), String.valueOf(inning), String.valueOf(matchId), String.valueOf(inning)});
    }

    /** The bowler of the over before the last: the one who may bowl the next over. */
    public Player getNextBowler(MatchScore battingScore, MatchScore bowlingScore) {
        BallStatistics last = getLastBallStatistics(battingScore.getFkMatchId(), battingScore.getFkTeamId(), null, battingScore.getInning());
        if (last == null) return null;
        int bowlerId = firstInt("SELECT " + BallStatisticsTable.BOWLER_PLAYER_ID + " FROM " + BallStatisticsTable.TABLE + " WHERE "
                + BallStatisticsTable.FK_MATCH_ID + "=? AND " + BallStatisticsTable.FK_TEAM_ID + "=? AND " + BallStatisticsTable.INNING
                + "=? AND " + BallStatisticsTable.CURRENT_OVER + "<? ORDER BY " + BallStatisticsTable.PK_MATCH_STAT_ID + " DESC LIMIT 1",
                battingScore.getFkMatchId(), battingScore.getFkTeamId(), battingScore.getInning(), last.getCurrentOver());
        return bowlerId == 0 ? null : getBowler(battingScore.getFkMatchId(), bowlingScore.getFkTeamId(), battingScore.getInning(), bowlerId);
    }

    /** The totals of the over just ended, with its bowler and the one to bowl next. */
    public int saveEndOverSummary(com.norvirex.norvirex.model.ScoringRuleData data, EndOverSummary summary, Player nextBowler) {
        ContentValues values = new ContentValues();
        MatchScore score = data.battingTeamMatchDetail;
        values.put(MatchOverSummaryTable.FK_MATCH_ID, score.getFkMatchId());
        values.put("fk_team_id", score.getFkTeamId());
        values.put(MatchOverSummaryTable.INNING, score.getInning());
        values.put(MatchOverSummaryTable.OVER, data.currentBall == null ? 0 : data.currentBall.getCurrentOver());
        values.put("fk_bowler_id", data.bowler == null ? 0 : data.bowler.getPkPlayerId());
        values.put("fk_next_bowler_id", nextBowler == null ? 0 : nextBowler.getPkPlayerId());
        if (summary != null) {
            values.put("runs", summary.getRuns());
            values.put("extra_type_runs", summary.getExtraTypeRuns());
            values.put("wickets", summary.getWickets());
            values.put("balls", summary.getBalls());
            values.put("extra_run", summary.getExtraRun());
        }
        values.put("total_run", score.getTotalRun());
        values.put("total_wicket", score.getTotalWicket());
        return (int) insert(MatchOverSummaryTable.TABLE, values);
    }

    public int insertEndOverSummary(com.norvirex.norvirex.model.ScoringRuleData data, EndOverSummary summary, Player nextBowler) {
        return saveEndOverSummary(data, summary, nextBowler);
    }

    /** Marks the catch that dismissed the batsman of an innings as a brilliant one. */
    public int saveBrilliantCatch(int matchId, int teamId, int inning, int dismissedPlayerId) {
        ensureColumn(BallStatisticsTable.TABLE, "fk_dismiss_player_id");
        ContentValues values = new ContentValues();
        values.put("is_brilliant_catch", 1);
        return update(BallStatisticsTable.TABLE, values, BallStatisticsTable.FK_MATCH_ID + "=? AND " + BallStatisticsTable.FK_TEAM_ID
                + "=? AND " + BallStatisticsTable.INNING + "=? AND fk_dismiss_player_id=?",
                new String[]{String.valueOf(matchId), String.valueOf(teamId), String.valueOf(inning), String.valueOf(dismissedPlayerId)});
    }

    /** A side's score ("runs/wickets") after the given number of completed overs, "" before the first. */
    public String getScoreAtOver(int matchId, int teamId, int inning, int overs) {
        if (overs <= 0) return "";
        try (Cursor c = query("SELECT SUM(" + BallStatisticsTable.RUNS + " + " + BallStatisticsTable.EXTRA_TYPE_RUNS + "), SUM("
                + BallStatisticsTable.WICKETS + "), COUNT(*) FROM " + BallStatisticsTable.TABLE + " WHERE " + BallStatisticsTable.FK_MATCH_ID
                + "=? AND " + BallStatisticsTable.FK_TEAM_ID + "=? AND " + BallStatisticsTable.INNING + "=? AND "
                + BallStatisticsTable.CURRENT_OVER + "<=?", matchId, teamId, inning, overs)) {
            return c.moveToFirst() && c.getInt(2) > 0 ? c.getInt(0) + "/" + c.getInt(1) : "";
        }
    }

    /** Stamps the match as changed now, so its next sync carries it. */
    public int updateMatchData(int matchId) {
        ContentValues values = new ContentValues();
        values.put("modified_date", AppUtils.getCurrentDateTime());
        return updateMatch(matchId, values);
    }
}
