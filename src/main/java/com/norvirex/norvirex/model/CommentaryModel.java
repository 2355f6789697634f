/*
 * Turns one commentary feed entry, a JSON object holding a type string and a data object, into a
 * list row whose view type depends on that string. The JSON constructor reads type, runs the one
 * matching branch, copies only that branch's fields from data and sets itemType, so every other
 * field keeps its Java default. getItemType hands that number to the MultiItemEntity list adapter.
 * An entry with an unmatched type, or a quick insight the current user may not see, keeps itemType
 * at -1. The no-argument constructor and the setters let callers fill the same fields by hand.
 */
package com.norvirex.norvirex.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.login.StatesAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentaryModel implements MultiItemEntity {

    /**
     * View-type keys returned through getItemType; the constructor maps each JSON type string to
     * one of them, and both common_text and start_inning map to COMMON_TEXT.
     */
    public static final int MATCH_COMMENTARY = 11;
    public static final int MATCH_SUMMARY = 22;
    public static final int QUICK_INSIGHTS = 23;
    public static final int BOWLER_WITH_SIDE = 24;
    public static final int POWER_PLAY = 25;
    public static final int NEW_PLAYER = 26;
    public static final int COMMON_TEXT = 27;
    private String ball;
    private String commentry;
    private String overSummary;
    private String insightStatement;
    private String bowlingSideStatement;
    private String powerPlayStart;
    private String powerPlayEnd;
    private int bowlingSide;
    private String bowlingType;
    private String videoUrl;
    /**
     * Raw type string from the JSON; optString yields an empty string when the key is absent, so
     * the branch comparisons in the constructor never see null.
     */
    private String type;
    private int over;
    private int isBoundry;
    private int isOut;
    private int run;
    private int extraRun;
    private String extraTypeCode;
    private String dismissTypeCode;
    private int dismissPlayerId;
    private String howOut;
    /**
     * Neither constructor sets this, so it stays false until setOverChange is called.
     */
    private boolean isOverChange;
    /**
     * -1 means no view type was assigned; it stays so when the constructor matches no branch or
     * the quick-insights checks fail.
     */
    private int itemType = -1;
    private CommentaryMatchOverSummaryModel commentaryMatchOverSummaryModel;
    /**
     * Starts as an empty list so the ball branch can append to it; rows of any other type keep it
     * empty, and setVideoUrls swaps in the caller's list.
     */
    public ArrayList<String> videoUrls = new ArrayList<>();
    private PlayerStatsData playerStatsData;
    public StatesAdapter statesAdapter;
    private String commonText;
    private int powerPlayNumber;

    public StatesAdapter getStatesAdapter() {
        return statesAdapter;
    }

    public void setStatesAdapter(StatesAdapter statesAdapter) {
        this.statesAdapter = statesAdapter;
    }

    public PlayerStatsData getPlayerStatsData() {
        return playerStatsData;
    }

    public void setPlayerStatsData(PlayerStatsData playerStatsData) {
        this.playerStatsData = playerStatsData;
    }

    public ArrayList<String> getVideoUrls() {
        return videoUrls;
    }

    public void setVideoUrls(ArrayList<String> videoUrls) {
        this.videoUrls = videoUrls;
    }

    /**
     * Branches compare type with equalsIgnoreCase in order, so "Ball" and "BALL" both match the
     * ball branch; a missing number becomes 0 through optInt and a missing string becomes an empty
     * string through optString.
     */
    public CommentaryModel(JSONObject commentaryModel) {
        setType(commentaryModel.optString("type"));
        JSONObject data = commentaryModel.optJSONObject("data");
        if (getType().equalsIgnoreCase("ball")) {
            setItemType(MATCH_COMMENTARY);
            setOver(data.optInt("current_over"));
            setBall(data.optString("ball"));
            setRun(data.optInt("run"));
            setIsBoundry(data.optInt("is_boundry"));
            setExtraTypeCode(data.optString("extra_type_code"));
            setDismissTypeCode(data.optString("dismiss_type_code"));
            setExtraRun(data.optInt("extra_run"));
            setIsOut(data.optInt("is_out"));
            setHowOut(data.optString("out_how"));
            setCommentry(data.optString("commentary"));
            setVideoUrl(data.optString("video_url"));
            setDismissPlayerId(data.optInt("dismiss_player_id"));
            // Each array element is appended in order through optString, so ["a","b"] adds two
            // entries; a missing or empty array leaves the list empty.
            JSONArray jsonArray = data.optJSONArray("videos_url");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    videoUrls.add(jsonArray.optString(i));
                }
            }
        } else if (getType().equalsIgnoreCase("over")) {
            // Parsing of the over's data is left to CommentaryMatchOverSummaryModel; this row only
            // keeps the result.
            setCommentaryMatchOverSummaryModel(new CommentaryMatchOverSummaryModel(data));
            setItemType(MATCH_SUMMARY);
        } else if (getType().equalsIgnoreCase("common_text")) {
            setCommonText(data.optString("commentary"));
            setItemType(COMMON_TEXT);
        } else if (getType().equalsIgnoreCase("new_player")) {
            // Gson maps the whole data object onto PlayerStatsData, and the loop below joins its
            // stats into a single line of text.
            Gson gson = new Gson();
            PlayerStatsData playerStat = gson.fromJson(data.toString(), PlayerStatsData.class);
            StringBuilder playerStats = new StringBuilder();
            // The separator goes before every entry after the first, so stats titled Runs 12 and
            // Balls 9 give "Runs: 12  |  Balls: 9"; an empty stat list leaves the text as an empty
            // string.
            for (int j = 0; j < playerStat.getPlayerStat().size(); j++) {
                if (j == 0) {
                    playerStats.append(playerStat.getPlayerStat().get(j).getTitle() + ": " + playerStat.getPlayerStat().get(j).getValue());
                } else {
                    playerStats.append("  |  " + playerStat.getPlayerStat().get(j).getTitle() + ": " + playerStat.getPlayerStat().get(j).getValue());
                }
            }
            // The parsed object is kept next to the joined text so the row can reach each stat as
            // well as the summary line.
            setPlayerStatsData(playerStat);
            setCommentry(playerStats.toString());
            setItemType(NEW_PLAYER);
        } else if (getType().equalsIgnoreCase("quick_insights")) {
            // The conditions run left to right with short-circuit &&, so getCurrentUser is reached
            // only after the app config exists, insights are enabled with 1 and the user is not
            // logged out. If any check fails, neither the statement nor itemType is set and the
            // row keeps -1.
            if (NorviRex.getInstance().getAppConfig() != null && NorviRex.getInstance().getAppConfig().isHavingInsights() == 1 && !NorviRex.getInstance().isUserLoggedOut() && NorviRex.getInstance().getCurrentUser().getIsPro() == 1) {
                setInsightStatement(data.optString("commentary"));
                setItemType(QUICK_INSIGHTS);
            }
        } else if (getType().equalsIgnoreCase("bowling_side")) {
            setBowlingSideStatement(data.optString("commentary"));
            setBowlingSide(data.optInt("bowling_side"));
            setBowlingType(data.optString("bowling_type"));
            setItemType(BOWLER_WITH_SIDE);
        } else if (getType().equalsIgnoreCase("power_play")) {
            // Start and end overs are kept as the strings the feed sends; only the power-play
            // number is parsed as an int.
            setPowerPlayNumber(data.optInt("power_play_no"));
            setPowerPlayStart(data.optString("start_over"));
            setPowerPlayEnd(data.optString("end_over"));
            setItemType(POWER_PLAY);
        } else if (getType().equalsIgnoreCase("start_inning")) {
            setCommonText(data.optString("commentary"));        //Use same model as used in common text
            setItemType(COMMON_TEXT);
        }
    }

    /**
     * The constructor never fills this; it is set only through setOverSummary.
     */
    public String getOverSummary() {
        return overSummary;
    }

    public void setOverSummary(String overSummary) {
        this.overSummary = overSummary;
    }

    public CommentaryMatchOverSummaryModel getCommentaryMatchOverSummaryModel() {
        return commentaryMatchOverSummaryModel;
    }

    public void setCommentaryMatchOverSummaryModel(CommentaryMatchOverSummaryModel commentaryMatchOverSummaryModel) {
        this.commentaryMatchOverSummaryModel = commentaryMatchOverSummaryModel;
    }

    /**
     * Returns the key chosen by the JSON constructor or by setItemType, or -1 when neither
     * assigned one.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Leaves itemType at -1 and all other fields at their defaults, so a caller building a row by
     * hand must call setItemType for it to get a view type.
     */
    public CommentaryModel() {
    }

    public String getBall() {
        return ball;
    }

    public void setBall(String ball) {
        this.ball = ball;
    }

    public int getOver() {
        return over;
    }

    public void setOver(int over) {
        this.over = over;
    }

    public int getRun() {
        return run;
    }

    public void setRun(int run) {
        this.run = run;
    }

    public int getExtraRun() {
        return extraRun;
    }

    public void setExtraRun(int extraRun) {
        this.extraRun = extraRun;
    }

    public int getIsBoundry() {
        return isBoundry;
    }

    public void setIsBoundry(int isBoundry) {
        this.isBoundry = isBoundry;
    }

    public int getIsOut() {
        return isOut;
    }

    public void setIsOut(int isOut) {
        this.isOut = isOut;
    }

    public String getHowOut() {
        return howOut;
    }

    public void setHowOut(String howOut) {
        this.howOut = howOut;
    }

    public String getCommentry() {
        return commentry;
    }

    public void setCommentry(String commentry) {
        this.commentry = commentry;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getExtraTypeCode() {
        return extraTypeCode;
    }

    public void setExtraTypeCode(String extraTypeCode) {
        this.extraTypeCode = extraTypeCode;
    }

    public String getDismissTypeCode() {
        return dismissTypeCode;
    }

    public void setDismissTypeCode(String dismissTypeCode) {
        this.dismissTypeCode = dismissTypeCode;
    }

    public int getDismissPlayerId() {
        return dismissPlayerId;
    }

    public void setDismissPlayerId(int dismissPlayerId) {
        this.dismissPlayerId = dismissPlayerId;
    }

    public boolean isOverChange() {
        return isOverChange;
    }

    public void setOverChange(boolean overChange) {
        isOverChange = overChange;
    }

    public String getInsightStatement() {
        return insightStatement;
    }

    public void setInsightStatement(String insightStatement) {
        this.insightStatement = insightStatement;
    }

    public String getBowlingSideStatement() {
        return bowlingSideStatement;
    }

    public void setBowlingSideStatement(String bowlingSideStatement) {
        this.bowlingSideStatement = bowlingSideStatement;
    }

    public int getBowlingSide() {
        return bowlingSide;
    }

    public void setBowlingSide(int bowlingSide) {
        this.bowlingSide = bowlingSide;
    }

    public String getBowlingType() {
        return bowlingType;
    }

    public void setBowlingType(String bowlingType) {
        this.bowlingType = bowlingType;
    }

    public String getPowerPlayStart() {
        return powerPlayStart;
    }

    public void setPowerPlayStart(String powerPlayStart) {
        this.powerPlayStart = powerPlayStart;
    }

    public String getPowerPlayEnd() {
        return powerPlayEnd;
    }

    public void setPowerPlayEnd(String powerPlayEnd) {
        this.powerPlayEnd = powerPlayEnd;
    }

    public String getCommonText() {
        return commonText;
    }

    public void setCommonText(String commonText) {
        this.commonText = commonText;
    }

    public int getPowerPlayNumber() {
        return powerPlayNumber;
    }

    public void setPowerPlayNumber(int powerPlayNumber) {
        this.powerPlayNumber = powerPlayNumber;
    }
}
