package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import app.core.main.database.PlayerTable;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/** A player: the profile the backend sends (search results, team lists, awards, heroes), its row in the local players table, and while a match is scored its batting and bowling in the current innings. */
public class Player implements Parcelable {
    @SerializedName("pk_player_id")
    public int pkPlayerId;
    @SerializedName("name")
    public String name;
    @SerializedName("photo")
    public String photo;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("email")
    public String email;
    @SerializedName("country_code")
    public String countryCode;
    @SerializedName("country_id")
    public int countryId;
    @SerializedName("fk_city_id")
    public int fkCityId;
    @SerializedName("city_name")
    public String cityName;
    @SerializedName("dob")
    public String DOB;
    @SerializedName("fk_bowling_type_id")
    public int fkBowlingTypeId;
    @SerializedName("fk_playing_role_id")
    public int fkPlayingRoleId;
    @SerializedName("player_skill")
    public String playerSkill;
    @SerializedName("primary_login_type")
    public int primaryLoginType;
    @SerializedName("is_follow")
    public int isFollow;
    @SerializedName("is_player_pro")
    public int isPlayerPro;
    @SerializedName("is_endorsed")
    public int isEndorsed;
    @SerializedName("endorse")
    public int endorse;
    @SerializedName("is_in_squad")
    public int isInSquad;
    @SerializedName("substitute")
    public boolean substitute;
    @SerializedName("selected")
    public boolean selected;
    @SerializedName("team_name")
    public String teamName;
    @SerializedName("opposite_team_name")
    public String oppositeTeamName;
    @SerializedName("match_id")
    public int matchId;
    @SerializedName("tournament_id")
    public int tournamentId;
    @SerializedName("tournament_name")
    public String tournamentName;
    @SerializedName("tournament_award_id")
    public int tournamentAwardId;
    @SerializedName("tournament_award_mapping_id")
    public int tournamentAwardMappingId;
    @SerializedName("award_text")
    public String awardText;
    @SerializedName("share_text")
    public String shareText;
    @SerializedName("title_color")
    public String titleColor;
    @SerializedName("heroes_type")
    public String heroesType;
    @SerializedName("type")
    public int type;
    @SerializedName("res_hero_icon")
    public int resHeroIcon;
    /** Right or left hand batsman, shown beside the name on the wagon wheel and the filters. */
    @SerializedName("batting_hand")
    public String battingHand;

    /** A photo picked for a player being added, before it is uploaded (not parcelled). */
    public android.net.Uri imageUri;

    public Player() {
    }

    protected Player(Parcel in) {
        pkPlayerId = in.readInt();
        name = in.readString();
        photo = in.readString();
        mobile = in.readString();
        email = in.readString();
        countryCode = in.readString();
        countryId = in.readInt();
        fkCityId = in.readInt();
        cityName = in.readString();
        DOB = in.readString();
        fkBowlingTypeId = in.readInt();
        fkPlayingRoleId = in.readInt();
        playerSkill = in.readString();
        primaryLoginType = in.readInt();
        isFollow = in.readInt();
        isPlayerPro = in.readInt();
        isEndorsed = in.readInt();
        endorse = in.readInt();
        isInSquad = in.readInt();
        substitute = in.readByte() != 0;
        selected = in.readByte() != 0;
        teamName = in.readString();
        oppositeTeamName = in.readString();
        matchId = in.readInt();
        tournamentId = in.readInt();
        tournamentName = in.readString();
        tournamentAwardId = in.readInt();
        tournamentAwardMappingId = in.readInt();
        awardText = in.readString();
        shareText = in.readString();
        titleColor = in.readString();
        heroesType = in.readString();
        type = in.readInt();
        resHeroIcon = in.readInt();
        battingHand = in.readString();
        battingInfo = new Gson().fromJson(in.readString(), PlayerBattingInfo.class);
        bowlingInfo = new Gson().fromJson(in.readString(), PlayerBowlingInfo.class);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pkPlayerId);
        dest.writeString(name);
        dest.writeString(photo);
        dest.writeString(mobile);
        dest.writeString(email);
        dest.writeString(countryCode);
        dest.writeInt(countryId);
        dest.writeInt(fkCityId);
        dest.writeString(cityName);
        dest.writeString(DOB);
        dest.writeInt(fkBowlingTypeId);
        dest.writeInt(fkPlayingRoleId);
        dest.writeString(playerSkill);
        dest.writeInt(primaryLoginType);
        dest.writeInt(isFollow);
        dest.writeInt(isPlayerPro);
        dest.writeInt(isEndorsed);
        dest.writeInt(endorse);
        dest.writeInt(isInSquad);
        dest.writeByte((byte) (substitute ? 1 : 0));
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeString(teamName);
        dest.writeString(oppositeTeamName);
        dest.writeInt(matchId);
        dest.writeInt(tournamentId);
        dest.writeString(tournamentName);
        dest.writeInt(tournamentAwardId);
        dest.writeInt(tournamentAwardMappingId);
        dest.writeString(awardText);
        dest.writeString(shareText);
        dest.writeString(titleColor);
        dest.writeString(heroesType);
        dest.writeInt(type);
        dest.writeInt(resHeroIcon);
        dest.writeString(battingHand);
        dest.writeString(battingInfo == null ? null : new Gson().toJson(battingInfo));
        dest.writeString(bowlingInfo == null ? null : new Gson().toJson(bowlingInfo));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Player> CREATOR = new Creator<Player>() {
        @Override
        public Player createFromParcel(Parcel in) {
            return new Player(in);
        }

        @Override
        public Player[] newArray(int size) {
            return new Player[size];
        }
    };

    public int getPkPlayerId() {
        return pkPlayerId;
    }

    public void setPkPlayerId(int pkPlayerId) {
        this.pkPlayerId = pkPlayerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public int getFkCityId() {
        return fkCityId;
    }

    public void setFkCityId(int fkCityId) {
        this.fkCityId = fkCityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDOB() {
        return DOB;
    }

    public void setDOB(String DOB) {
        this.DOB = DOB;
    }

    public int getFkBowlingTypeId() {
        return fkBowlingTypeId;
    }

    public void setFkBowlingTypeId(int fkBowlingTypeId) {
        this.fkBowlingTypeId = fkBowlingTypeId;
    }

    public int getFkPlayingRoleId() {
        return fkPlayingRoleId;
    }

    public void setFkPlayingRoleId(int fkPlayingRoleId) {
        this.fkPlayingRoleId = fkPlayingRoleId;
    }

    public String getPlayerSkill() {
        return playerSkill;
    }

    public void setPlayerSkill(String playerSkill) {
        this.playerSkill = playerSkill;
    }

    public int getPrimaryLoginType() {
        return primaryLoginType;
    }

    public void setPrimaryLoginType(int primaryLoginType) {
        this.primaryLoginType = primaryLoginType;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public int getIsPlayerPro() {
        return isPlayerPro;
    }

    public void setIsPlayerPro(int isPlayerPro) {
        this.isPlayerPro = isPlayerPro;
    }

    public int getIsEndorsed() {
        return isEndorsed;
    }

    public void setIsEndorsed(int isEndorsed) {
        this.isEndorsed = isEndorsed;
    }

    public int getEndorse() {
        return endorse;
    }

    public void setEndorse(int endorse) {
        this.endorse = endorse;
    }

    public int getIsInSquad() {
        return isInSquad;
    }

    public void setIsInSquad(int isInSquad) {
        this.isInSquad = isInSquad;
    }

    public boolean isSubstitute() {
        return substitute;
    }

    public void setSubstitute(boolean substitute) {
        this.substitute = substitute;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getOppositeTeamName() {
        return oppositeTeamName;
    }

    public void setOppositeTeamName(String oppositeTeamName) {
        this.oppositeTeamName = oppositeTeamName;
    }

    public int getMatchId() {
        return matchId;
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public int getTournamentId() {
        return tournamentId;
    }

    public void setTournamentId(int tournamentId) {
        this.tournamentId = tournamentId;
    }

    public String getTournamentName() {
        return tournamentName;
    }

    public void setTournamentName(String tournamentName) {
        this.tournamentName = tournamentName;
    }

    public int getTournamentAwardId() {
        return tournamentAwardId;
    }

    public void setTournamentAwardId(int tournamentAwardId) {
        this.tournamentAwardId = tournamentAwardId;
    }

    public int getTournamentAwardMappingId() {
        return tournamentAwardMappingId;
    }

    public void setTournamentAwardMappingId(int tournamentAwardMappingId) {
        this.tournamentAwardMappingId = tournamentAwardMappingId;
    }

    public String getAwardText() {
        return awardText;
    }

    public void setAwardText(String awardText) {
        this.awardText = awardText;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getHeroesType() {
        return heroesType;
    }

    public void setHeroesType(String heroesType) {
        this.heroesType = heroesType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getResHeroIcon() {
        return resHeroIcon;
    }

    public void setResHeroIcon(int resHeroIcon) {
        this.resHeroIcon = resHeroIcon;
    }

    public PlayerBattingInfo battingInfo;
    public PlayerBowlingInfo bowlingInfo;
    public ScoreInfo scoreInfoBat1st, scoreInfoBat2nd, scoreInfoBowl1st, scoreInfoBowl2nd, scoreInfoField;
    public ArrayList<ScoreInfo> heroesBattingInfo = new ArrayList<>();
    public ArrayList<ScoreInfo> heroesBowlingInfo = new ArrayList<>();
    public boolean isMatchHeroes;

    public Player(int pkPlayerId, String name) {
        this.pkPlayerId = pkPlayerId;
        this.name = name;
    }

    /** A player of any list; the full profile fields are read too. */
    public Player(JSONObject json) {
        this(json, true);
    }

    /**
     * Reads the player's id, name, photo, mobile and squad fields; fullProfile also reads the
     * profile (e-mail, birth date, country, city, bowling type, role, pro / follow / endorse flags),
     * which a team's list of players doesn't carry.
     */
    public Player(JSONObject json, boolean fullProfile) {
        if (json == null) return;
        pkPlayerId = json.optInt("player_id", json.optInt("pk_player_id"));
        name = json.optString("player_name", json.optString("name"));
        photo = json.optString("profile_photo", json.optString("photo"));
        mobile = json.optString("mobile");
        countryCode = json.optString("country_code");
        playerSkill = json.optString("player_skill");
        isInSquad = json.optInt("is_in_squad");
        substitute = json.optInt("is_substitute") == 1;
        teamName = json.optString("team_name");
        isPlayerPro = json.optInt("is_player_pro");
        if (fullProfile) {
            email = json.optString("email");
            DOB = json.optString("dob");
            countryId = json.optInt("country_id");
            fkCityId = json.optInt("city_id");
            cityName = json.optString("city_name");
            fkBowlingTypeId = json.optInt("bowling_type_id");
            fkPlayingRoleId = json.optInt("playing_role_id");
            primaryLoginType = json.optInt("primary_login_type");
            isFollow = json.optInt("is_follow");
            isEndorsed = json.optInt("is_endorsed");
            endorse = json.optInt("endorse");
        }
    }

    /** A player found in a search for an award; type is the award kind it is picked for. */
    public Player(JSONObject json, int type) {
        this(json, true);
        this.type = type;
        tournamentAwardId = json.optInt("tournament_award_id");
        tournamentAwardMappingId = json.optInt("tournament_award_mapping_id");
        awardText = json.optString("award_text");
    }

    /** A hero of a tournament, named by the title of the award. */
    public Player(JSONObject json, String heroesType, boolean isMatchHeroes) {
        this(json, heroesType, isMatchHeroes, 0);
    }

    /**
     * One of the heroes of a match or a tournament (type 1 player of the match, 2 best batsman,
     * 3 best bowler), with the batting and bowling figures that earned it.
     */
    public Player(JSONObject json, String heroesType, boolean isMatchHeroes, int type) {
        this(json, type);
        this.heroesType = heroesType;
        this.isMatchHeroes = isMatchHeroes;
        if (json == null) return;
        matchId = json.optInt("match_id");
        tournamentId = json.optInt("tournament_id");
        oppositeTeamName = json.optString("opposite_team_name");
        shareText = json.optString("share_text");
        titleColor = json.optString("title_color");
        scoreInfoBat1st = ScoreInfo.from(json.optJSONObject("bat_1st"));
        scoreInfoBat2nd = ScoreInfo.from(json.optJSONObject("bat_2nd"));
        scoreInfoBowl1st = ScoreInfo.from(json.optJSONObject("bowl_1st"));
        scoreInfoBowl2nd = ScoreInfo.from(json.optJSONObject("bowl_2nd"));
        scoreInfoField = ScoreInfo.from(json.optJSONObject("field"));
        heroesBattingInfo = ScoreInfo.list(json.optJSONArray("batting"));
        heroesBowlingInfo = ScoreInfo.list(json.optJSONArray("bowling"));
    }

    /** Some lists name the player's id so. */
    public int getId() {
        return pkPlayerId;
    }

    public String getPlayerName() {
        return name;
    }

    /** One row of a tournament's fours leaderboard. */
    public void setFoursLeaderboardData(JSONObject json) {
        setLeaderboardData(json);
    }

    /** One row of a tournament's sixes leaderboard. */
    public void setSixLeaderboardData(JSONObject json) {
        setLeaderboardData(json);
    }

    /** The player who hit the tournament's last four or six. */
    public void setLastBoundary(JSONObject json) {
        setLeaderboardData(json);
    }

    private void setLeaderboardData(JSONObject json) {
        pkPlayerId = json.optInt("player_id");
        name = json.optString("player_name");
        photo = json.optString("profile_photo");
        teamName = json.optString("team_name");
        matchId = json.optInt("match_id");
    }

    /** The player's row of the local players table. */
    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put(PlayerTable.PK_PLAYER_ID, pkPlayerId);
        values.put(PlayerTable.COLUMN_NAME, name);
        values.put("mobile", mobile);
        values.put("country_code", countryCode);
        values.put("photo", photo);
        values.put("player_skill", playerSkill);
        values.put("fk_city_id", fkCityId);
        values.put("fk_bowling_type_id", fkBowlingTypeId);
        values.put("fk_playing_role_id", fkPlayingRoleId);
        return values;
    }

    public PlayerBattingInfo getBattingInfo() {
        return battingInfo;
    }

    public void setBattingInfo(PlayerBattingInfo battingInfo) {
        this.battingInfo = battingInfo;
    }

    public PlayerBowlingInfo getBowlingInfo() {
        return bowlingInfo;
    }

    public void setBowlingInfo(PlayerBowlingInfo bowlingInfo) {
        this.bowlingInfo = bowlingInfo;
    }

    public ScoreInfo getScoreInfoBat1st() {
        return scoreInfoBat1st;
    }

    public ScoreInfo getScoreInfoBat2nd() {
        return scoreInfoBat2nd;
    }

    public ScoreInfo getScoreInfoBowl1st() {
        return scoreInfoBowl1st;
    }

    public ScoreInfo getScoreInfoBowl2nd() {
        return scoreInfoBowl2nd;
    }

    public ScoreInfo getScoreInfoField() {
        return scoreInfoField;
    }

    public ArrayList<ScoreInfo> getHeroesBattingInfo() {
        return heroesBattingInfo;
    }

    public ArrayList<ScoreInfo> getHeroesBowlingInfo() {
        return heroesBowlingInfo;
    }

    /** A hero's figures in one innings (batting, bowling or fielding), as the backend words them. */
    public static class ScoreInfo {
        public String matchTitle, teamName, innings, onlyRuns, onlyWickets;
        public String batRun, batFour, batSix, strikeRate, batAvg, batHighScore;
        public String bowlOver, bowlRun, bowlWicket, bowlEco, maidenOvers, bowlHeighestWicket;
        public String cathches, runOuts, stumpings, brilliantCatches, runSaved;

        static ScoreInfo from(JSONObject json) {
            if (json == null) return null;
            ScoreInfo info = new ScoreInfo();
            info.matchTitle = json.optString("match_title");
            info.teamName = json.optString("team_name");
            info.innings = json.optString("innings");
            info.onlyRuns = json.optString("only_runs");
            info.onlyWickets = json.optString("only_wickets");
            info.batRun = json.optString("bat_run");
            info.batFour = json.optString("bat_four");
            info.batSix = json.optString("bat_six");
            info.strikeRate = json.optString("strike_rate");
            info.batAvg = json.optString("bat_avg");
            info.batHighScore = json.optString("bat_high_score");
            info.bowlOver = json.optString("bowl_over");
            info.bowlRun = json.optString("bowl_run");
            info.bowlWicket = json.optString("bowl_wicket");
            info.bowlEco = json.optString("bowl_eco");
            info.maidenOvers = json.optString("maiden_overs");
            info.bowlHeighestWicket = json.optString("bowl_heighest_wicket");
            info.cathches = json.optString("catches");
            info.runOuts = json.optString("run_outs");
            info.stumpings = json.optString("stumpings");
            info.brilliantCatches = json.optString("brilliant_catches");
            info.runSaved = json.optString("run_saved");
            return info;
        }

        static ArrayList<ScoreInfo> list(JSONArray array) {
            ArrayList<ScoreInfo> list = new ArrayList<>();
            for (int i = 0; array != null && i < array.length(); i++) list.add(from(array.optJSONObject(i)));
            return list;
        }

        public String getMatchTitle() { return matchTitle; }
        public String getTeamName() { return teamName; }
        public String getInnings() { return innings; }
        public String getOnlyRuns() { return onlyRuns; }
        public String getOnlyWickets() { return onlyWickets; }
        public String getBatRun() { return batRun; }
        public String getBatFour() { return batFour; }
        public String getBatSix() { return batSix; }
        public String getStrikeRate() { return strikeRate; }
        public String getBatAvg() { return batAvg; }
        public String getBatHighScore() { return batHighScore; }
        public String getBowlOver() { return bowlOver; }
        public String getBowlRun() { return bowlRun; }
        public String getBowlWicket() { return bowlWicket; }
        public String getBowlEco() { return bowlEco; }
        public String getMaidenOvers() { return maidenOvers; }
        public String getBowlHeighestWicket() { return bowlHeighestWicket; }
        public String getCathches() { return cathches; }
        public String getRunOuts() { return runOuts; }
        public String getStumpings() { return stumpings; }
        public String getBrilliantCatches() { return brilliantCatches; }
        public String getRunSaved() { return runSaved; }
    }
}
