package com.norvirex.norvirex.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Parcel;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.norvirex.norvirex.lookingfor.model.LookingFor;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The feed's, the commentary's, the quizzes' and the Looking posts' models built from the JSON the backend sends. */
@RunWith(RobolectricTestRunner.class)
public class FeedModelsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void feedCardsTakeTheirKindFromTypeAndSubType() throws Exception {
        MainNewsFeed media = new MainNewsFeed(context, new JSONObject("{\"_id\":\"f1\",\"type\":\"media\","
                + "\"data\":[{\"media_id\":1,\"media\":\"a.png\"},{\"media_id\":2,\"media\":\"b.png\"}],"
                + "\"comment\":{\"comment_id\":9,\"comment\":\"Great knock\",\"replies\":[{\"comment_id\":10,\"comment\":\"Yes\"}]}}"));
        assertEquals(MainNewsFeed.TYPE_MEDIA, media.getItemType());
        assertEquals(2, media.getMediaList().size());
        assertEquals(2, media.getNewsFeedPagerAdapter().getCount());
        // Comments are on unless the server turns them off.
        assertEquals(1, media.getIsCommentEnable());
        assertEquals("Great knock", media.getComment().comment);
        assertTrue(media.getComment().replies.get(0).isReply);
        assertEquals("9", media.getComment().replies.get(0).parentCommentId);

        MainNewsFeed winner = new MainNewsFeed(context, new JSONObject("{\"type\":\"tournament\",\"sub_type\":\"winner\","
                + "\"is_comment_enabled\":0,\"data\":{\"tournament_name\":\"Summer Cup\",\"team_name\":\"Eagles\",\"is_promote\":1}}"));
        assertEquals(MainNewsFeed.TYPE_TOURNAMENT_WINNER, winner.getItemType());
        assertEquals("Eagles", winner.getWinningTeam().teamName);
        assertEquals(0, winner.getIsCommentEnable());
        assertNull(winner.getComment());

        // An empty media card keeps its kind but has no pages.
        MainNewsFeed empty = new MainNewsFeed(context, new JSONObject("{\"type\":\"media\",\"data\":[]}"));
        assertEquals(MainNewsFeed.TYPE_MEDIA, empty.getItemType());
        assertNull(empty.getNewsFeedPagerAdapter());
    }

    @Test
    public void commentaryRowsOfOversAndNewPlayers() throws Exception {
        CommentaryModel over = new CommentaryModel(new JSONObject("{\"type\":\"over\",\"data\":{\"over\":\"12\",\"over_run\":9,"
                + "\"over_wicket\":1,\"team_score\":\"87/3\"}}"));
        assertEquals(CommentaryModel.MATCH_SUMMARY, over.getItemType());
        assertEquals(9, over.getCommentaryMatchOverSummaryModel().getRuns());
        assertEquals("87/3", over.getCommentaryMatchOverSummaryModel().getTeamScore());

        CommentaryModel newPlayer = new CommentaryModel(new JSONObject("{\"type\":\"new_player\",\"data\":{"
                + "\"player_info\":{\"player_id\":5,\"player_name\":\"Ravi\"},"
                + "\"player_stat\":[{\"title\":\"Runs\",\"value\":\"310\"},{\"title\":\"Avg\",\"value\":\"34.4\"}]}}"));
        assertEquals(CommentaryModel.NEW_PLAYER, newPlayer.getItemType());
        assertEquals("Runs: 310  |  Avg: 34.4", newPlayer.getCommentry());
        assertEquals(5, newPlayer.getPlayerStatsData().getPlayerInfo().getPlayerId());

        // The story of a new player travels in a Bundle.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(newPlayer.getPlayerStatsData(), 0);
        parcel.setDataPosition(0);
        PlayerStatsData copy = parcel.readParcelable(PlayerStatsData.class.getClassLoader());
        parcel.recycle();
        assertEquals("Ravi", copy.playerInfo.playerName);
        assertEquals(2, copy.playerStat.size());
    }

    @Test
    public void pollsCarryTheirAnswerListsAndQuizzesTheirId() throws Exception {
        QuizModel poll = new QuizModel(new JSONObject("{\"id\":3,\"type_id\":41,\"is_applied\":0,\"questions\":[{\"question_id\":8,"
                + "\"question\":\"Best format?\",\"answers\":[{\"answer_id\":1,\"answer\":\"T20\",\"percentage\":60},"
                + "{\"answer_id\":2,\"answer\":\"Test\",\"percentage\":40}]}]}"), true, context);
        assertEquals(2, poll.getItemType());
        assertEquals(41, poll.typeId);
        assertEquals(-1, poll.answersAdapter.selectedAnswer);
        poll.answersAdapter.selectAnswer(1);
        assertEquals("Test", poll.answersAdapter.getData().get(poll.answersAdapter.selectedAnswer).answer);
        assertEquals(60, poll.pollAnswersResultAdapter.getData().get(0).percentage);

        // A quiz item without type_id is its own quiz.
        QuizModel quiz = new QuizModel(new JSONObject("{\"id\":12,\"questions\":[]}"), false, context);
        assertEquals(1, quiz.getItemType());
        assertEquals(12, quiz.typeId);
        assertEquals(0, quiz.answersAdapter.getData().size());
    }

    @Test
    public void lookingPostsReadBallTypesAndFlags() throws Exception {
        LookingFor post = new LookingFor(new JSONObject("{\"feed_id\":4,\"title\":\"Need a keeper\",\"ball_type\":[1,2],"
                + "\"is_closed\":1,\"is_disabled\":0}"));
        assertEquals(Arrays.asList(1, 2), post.ballType);
        assertTrue(post.isClosed);
        assertFalse(post.isDisabled);
        LookingFor texts = new LookingFor(new JSONObject("{\"ball_type\":\"2, 3\"}"));
        assertEquals(Arrays.asList(2, 3), texts.ballType);

        Parcel parcel = Parcel.obtain();
        post.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        LookingFor copy = LookingFor.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(Arrays.asList(1, 2), copy.ballType);
        assertTrue(copy.isClosed);

        // Stories' cards and yearly innings stories are mapped by Gson from their JSON.
        PriteNoModel story = new Gson().fromJson("{\"title\":\"2024\",\"batting\":{\"title\":\"Batting\","
                + "\"statistics\":[{\"title\":\"Runs\",\"value\":\"412\"}]}}", PriteNoModel.class);
        assertEquals("412", story.batting.statistics.get(0).value);
        assertNull(story.storyDuration);
        assertNotNull(new Gson().fromJson("{\"hash_code\":\"#100s\"}", StoryHome.class).hashCode);
    }
}
