package com.norvirex.norvirex.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Models built from the JSON the backend sends, and the rules that scoring and the lists rest on. */
@RunWith(RobolectricTestRunner.class)
public class ModelsTest {

    @Test
    public void playerAndTeamReadTheListAndTheProfileForms() throws Exception {
        JSONObject json = new JSONObject("{\"player_id\":7,\"player_name\":\"Ravi\",\"profile_photo\":\"r.png\","
                + "\"email\":\"r@x.in\",\"city_id\":3,\"is_substitute\":1}");
        Player teamPlayer = new Player(json, false);
        assertEquals(7, teamPlayer.getPkPlayerId());
        assertEquals("Ravi", teamPlayer.getPlayerName());
        assertTrue(teamPlayer.isSubstitute());
        assertEquals(null, teamPlayer.getEmail());
        Player profile = new Player(json, true);
        assertEquals("r@x.in", profile.getEmail());
        assertEquals(3, profile.getFkCityId());

        Player hero = new Player(new JSONObject("{\"player_id\":7,\"bat_1st\":{\"bat_run\":\"54\",\"strike_rate\":\"120.0\"}}"),
                "BEST BATSMAN", true, 2);
        assertEquals("54", hero.getScoreInfoBat1st().getBatRun());
        assertEquals(2, hero.getType());

        // A team row of a resumed match and a team of a list use different keys; both land in the same row.
        Team synced = new Team(new JSONObject("{\"pk_team_id\":4,\"name\":\"Eagles\"}"), true);
        Team listed = new Team(new JSONObject("{\"team_id\":4,\"team_name\":\"Eagles\"}"));
        assertEquals(synced.getContentValue(), listed.getContentValue());
    }

    @Test
    public void battingEndsAndBowlersOversFollowTheScoring() {
        PlayerBattingInfo batting = new PlayerBattingInfo();
        batting.setStriker();
        assertTrue(batting.isStriker());
        batting.setNonStriker();
        assertFalse(batting.isStriker());
        assertEquals(1, batting.getContentValueStrikeUpdate().getAsInteger("is_non_striker").intValue());

        MatchScore innings = new MatchScore();
        innings.setOversPlayed("7.3");
        innings.updateOversForceEnd();
        assertEquals("8", innings.getOversPlayed());
        // Penalty runs in a second innings turn a deficit of 3 into a lead of 2.
        innings.setTrailBy(3);
        innings.updateTotalRun(5, 2);
        assertEquals(5, innings.getPenaltyRun());
        assertEquals(2, innings.getLeadBy());
        assertEquals(0, innings.getTrailBy());

        PlayerBowlingInfo bowling = new PlayerBowlingInfo();
        bowling.setOvers("3.5");
        bowling.updateOvers();
        assertEquals("4", bowling.getOvers());
        assertEquals("4", bowling.getContentValueOverUpdate().getAsString("overs"));
    }

    @Test
    public void aBallSurvivesTheMatchSyncAndFeedRowsFindTheirLayout() throws Exception {
        BallStatistics ball = new BallStatistics(0, 4, 12, 30, 21, 22, 4, 5, 0, 0, 0, 0, 0, 0, 3, 1, "3.2", 1, 1, "0",
                45, 80, 0, 0, 0, 0, 0, 1);
        ball.setPkMatchStatId(77);
        BallStatistics synced = new BallStatistics(ball.toJSON().toString());
        assertEquals(ball.getContentValuesAll(), synced.getContentValuesAll());
        assertFalse(ball.getContentValues().containsKey("pk_match_stat_id"));

        com.norvirex.norvirex.marketplace.model.MarketPlaceFeed post = new com.norvirex.norvirex.marketplace.model.MarketPlaceFeed(
                new JSONObject("{\"type\":\"market-post\",\"data\":{\"market_place_id\":3,\"title\":\"Bat\"}}"));
        assertEquals(com.norvirex.norvirex.marketplace.model.MarketPlaceFeed.TYPE_POST, post.getItemType());
        assertEquals("Bat", post.getMarketPlaceData().getTitle());
        assertEquals(0, new com.norvirex.norvirex.marketplace.model.RecentMarketPlaceAdsData(
                new JSONObject("{\"type\":\"other\"}")).getItemType());
    }

    @Test
    public void filtersAndCitiesKeepOneEntryEach() {
        List<FilterModel> filters = new ArrayList<>();
        filters.add(new FilterModel("1", "RHB", false, false));
        assertTrue(filters.contains(new FilterModel("1", "RHB", false, false)));
        assertFalse(filters.contains(new FilterModel("1", "rhb", false, false)));

        FilterModel checked = new FilterModel("All", true);
        checked.setLabelValue("Everything");
        Parcel parcel = Parcel.obtain();
        checked.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        FilterModel back = FilterModel.CREATOR.createFromParcel(parcel);
        assertTrue(back.isCheck());
        assertEquals("Everything", back.getLabelValue());

        City city = new City();
        city.setPkCityId(9);
        City renamed = new City();
        renamed.setPkCityId(9);
        renamed.setCityName("Pune");
        assertEquals(city, renamed);
    }

    @Test
    public void userAndChatSurviveTheirJsonForms() throws Exception {
        User user = User.fromJson(com.google.gson.JsonParser.parseString(
                "{\"user_id\":5,\"name\":\"Asha\",\"is_pro\":1,\"access_token\":\"t\"}").getAsJsonObject());
        user.setIsValidDevice(1);
        User saved = User.fromJson(user.toJson());
        assertEquals(5, saved.getUserId());
        assertEquals("t", saved.getAccessToken());
        assertEquals(1, saved.getIsValidDevice());

        MatchChat chat = new MatchChat();
        chat.setTopic("match/12/chat");
        chat.setTextMsg("Six!");
        chat.setItemType(11);
        JSONObject sent = new JSONObject(chat.toString());
        assertEquals("Six!", sent.getString("text_msg"));
        assertFalse(sent.has("item_type"));
    }
}
