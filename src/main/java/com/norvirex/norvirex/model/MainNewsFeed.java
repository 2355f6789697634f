/*
 * Builds one news feed entry from a server JSON object and carries it between Android components
 * as a Parcelable. The JSON constructor first reads the counters, reaction flags and related-feed
 * fields that every entry shares. It then dispatches on "type" and "sub_type" to fill the payload
 * fields for that kind of entry and to set itemType. The multi-item list adapter reads itemType
 * through getItemType to pick a row layout, and an entry that no branch recognises keeps itemType
 * 0. The Parcel constructor and writeToParcel must list fields in the same order, and only the
 * fields they list survive a round trip.
 */
package com.norvirex.norvirex.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.jobs.model.RecentJobsAdsData;
import com.norvirex.norvirex.marketplace.model.RecentMarketPlaceAdsData;
import com.norvirex.norvirex.model.NewsFeed.Match;
import com.norvirex.norvirex.model.NewsFeed.News;
import com.norvirex.norvirex.newsfeed.NewsFeedTopPerformersAdapter;
import com.norvirex.norvirex.newsfeed.SuggestedPlayerAdapter;
import com.norvirex.norvirex.story.StoryAvatarAdapterKt;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.app.ui.newsfeed.NewsFeedPagerAdapter;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.PrefsHelper;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parcelable lets an entry travel in a Bundle or Intent. MultiItemEntity makes getItemType the
 * value that decides which row layout a multi-item adapter inflates for this entry.
 */
public class MainNewsFeed implements Parcelable, MultiItemEntity {
    /**
     * Row layout codes returned by getItemType. The numbers are not contiguous, and
     * TYPE_CUSTOM_MARKET_ADS (35) is declared out of numeric order, so look values up by name. No
     * constant is 0; the JSON constructor leaves 0 in place for entries it could not classify.
     */
    public static final int TYPE_MATCH_LIVE = 1;
    public static final int TYPE_MATCH_UPCOMING = 2;
    public static final int TYPE_MATCH_PAST = 3;
    public static final int TYPE_PLAYER_MATCH_HEROES = 4;
    public static final int TYPE_PLAYER_SUPER_HEROES = 5;
    public static final int TYPE_PLAYER_TOURNAMENT_HEROES = 6;
    public static final int TYPE_MEDIA = 7;
    public static final int TYPE_NEWS = 8;
    public static final int TYPE_TOURNAMENT = 9;
    public static final int TYPE_SUGGESTED_PLAYER = 10;
    public static final int TYPE_GROUND = 11;
    public static final int TYPE_ACADEMY = 12;
    public static final int TYPE_CRICKET_TIP = 13;
    public static final int TYPE_ANNOUNCEMENT = 14;
    public static final int TYPE_SPONSERED = 15;
    public static final int TYPE_CRICKET_VIDEO = 16;
    public static final int TYPE_CUSTOM_MATCH = 17;
    public static final int TYPE_QUIZ = 21;
    public static final int TYPE_POLL = 22;
    public static final int TYPE_TRIVIA = 23;
    public static final int TYPE_RULE = 24;
    public static final int TYPE_FOLLOWER_PRO = 25;
    public static final int TYPE_TOURNAMENT_WINNER = 26;
    public static final int TYPE_TOURNAMENT_RUNNER_UP = 27;
    public static final int TYPE_UNSUNG_HEROES = 28;
    public static final int TYPE_INTERNATIONAL_STADIUM = 29;
    public static final int TYPE_BANNER_ONLY = 30;
    public static final int TYPE_RELATED_FEED_TITLE = 31;
    public static final int TYPE_BIRTHDAY_POST = 32;
    public static final int TYPE_MATCH_TIP = 33;
    public static final int TYPE_CUSTOM_FIND_FRIENDS = 36;
    public static final int TYPE_DAILY_TOP_PERFORMERS = 37;
    public static final int TYPE_STORY = 38;
    public static final int TYPE_COMMENTS = 39;
    public static final int TYPE_CUSTOM_JOBS_ADS = 40;
    public static final int TYPE_RATE_APP = 41;
    /**
     * Declared out of sequence: its value is 35, between TYPE_MATCH_TIP (33) and
     * TYPE_CUSTOM_FIND_FRIENDS (36), not after TYPE_RATE_APP.
     */
    public static final int TYPE_CUSTOM_MARKET_ADS = 35;
    public static final int TYPE_CUSTOM_LIVE_STREAM_VIDEOS = 42;
    public static final int TYPE_FEATURED_TOURNAMENTS = 43;
    public static final int TYPE_LAST_WEEK_PERFORMANCE = 44;
    public static final int TYPE_POPULAR_ACTION = 45;

    /**
     * True only when "has_related_feed" is exactly 1. This field is not written by writeToParcel,
     * so a copy rebuilt from a Parcel reads false.
     */
    public boolean hasRelatedFeed;
    /**
     * Not read from JSON. Only the setter or the Parcel constructor changes it, so every freshly
     * parsed entry starts at false.
     */
    public boolean isViewSavedCollection = false;
    /**
     * The generic branch fills dataSubType, redirectId and headerTitle from the nested "data"
     * object. "customize" entries take headerTitle from the top-level "title" instead. Polls with
     * questions overwrite it with data's "title".
     */
    private String id, type, subType, dataSubType, redirectId, headerTitle, publishedDate;
    private int typeId;
    private int totalLikes;
    private int totalViews;
    private int isLike;
    private int isBookMark;
    private Player matchHero;
    private Gamification superHero;
    private Player tournamentHero;
    private List<Media> mediaList;
    private News news;
    private TournamentModel tournament;
    /**
     * Layout code chosen by the JSON constructor. It stays 0 when no branch sets it, when "data"
     * is missing in the generic branch, or when a conditional branch (rate-app, poll,
     * popular-action) declines.
     */
    private int itemType;
    /**
     * After a "suggested" entry is parsed, both lists refer to the same shuffled ArrayList
     * instance. Removing a player through one getter also changes what the other returns, until a
     * setter replaces one of them.
     */
    private ArrayList<Player> suggestedPlayerList;
    private ArrayList<Player> suggestedPlayerListAll;
    private BookGroundModel ground;
    private BookCoachModel academy;
    private CricketTips cricketTips;
    private NewsfeedCommonType announcement;
    private NewsfeedCommonType sponsor;
    private CricketTips cricketVideo;
    /**
     * The adapter fields are view objects and are never parcelled, so they are null in a copy
     * rebuilt from a Parcel. Of these adapters, only the pager adapter is created in this file, in
     * the media branch.
     */
    private NewsFeedPagerAdapter newsFeedPagerAdapter;
    private ArrayList<Match> matchesList;
    private ArrayList<TournamentModel> tournamentsList;
    private ArrayList<News> newsList;
    private ArrayList<Player> heroesList;
    private MultipleMatchItem matchUpcoming;
    private MultipleMatchItem matchPast;
    private SuggestedPlayerAdapter playerAdapter;
    private NewsFeedTopPerformersAdapter newsFeedTopPerformersAdapter;
    private MultipleMatchItem matchLive;
    private ArrayList<RecentMarketPlaceAdsData> marketPlaceAdsList;
    private ArrayList<RecentJobsAdsData> jobAdsList;
    /**
     * Capitalised field name. It is reached only through getLiveStreamVideoList and
     * setLiveStreamVideoList.
     */
    private ArrayList<MatchLiveStreamModel> LiveStreamVideoList;
    /**
     * Filled only for tournament, ground, academy, cricket tip, sponsored, cricket video and
     * banner-only entries. All other types leave it at 0.
     */
    private int isPromote;
    private NewsfeedCommonType quiz;
    private NewsfeedCommonType poll;
    private QuizModel pollNew;
    private NewsfeedCommonType trivia;
    private NewsfeedCommonType rule;
    private NewsfeedCommonType followerPro;
    private NewsfeedCommonType bannerOnly;
    private TournamentWinner winningTeam;
    private TournamentWinner runnerUpTeam;
    private NewsfeedCommonType birthdayData, matchTips;
    private NewsfeedCommonType findFriends;
    private LastWeekPerformance lastWeekPerformance;
    /**
     * dailyTopPerformers, lastWeekPerformance, rateApp, popularShortcutModels and comment are not
     * written by writeToParcel. A parcelled copy therefore loses them.
     */
    private ArrayList<MVPPLayerModel> dailyTopPerformers;
    private StoryAvatarAdapterKt storyAvatarAdapterKt;

    private ArrayList<StoryHome> storyHomeArrayList;
    private int isLove;
    private int isRespect;
    private int isWellplay;
    private int isWow;
    private int isSad;
    private int totalComment;
    private int totalReaction, totalLove, totalRespect, totalWellplay, totalWow, totalSad;
    private String relatedFeedTitle;
    private String relatedFeedType;
    private NewsfeedCommonType rateApp;
    private int isSponsored;
    /**
     * Unlike the other flags, this one defaults to 1 when the key is absent. See the optInt call
     * with an explicit fallback in the JSON constructor.
     */
    private int isCommentEnable;
    /**
     * Copied from the server's "position" key and 0 when absent. Nothing in this file reorders
     * entries by it.
     */
    private int position;
    private ArrayList<PopularShortcutModel> popularShortcutModels;
    private NewsfeedComment comment;
    /**
     * The context must be non-null for media, rate-app, poll, banner-only, birthday and match-tip
     * entries, which pass it on. Missing keys fall back through optString to an empty string and
     * through optInt to 0. So getType and getSubType are never null here, and an entry without
     * "type" falls into the generic branch.
     */
    public MainNewsFeed(Context context, JSONObject newsfeedObj) {
        setId(newsfeedObj.optString("_id"));
        setType(newsfeedObj.optString("type"));
        setSubType(newsfeedObj.optString("sub_type"));
        setTypeId(newsfeedObj.optInt("type_id"));
        // AppUtils.convertDate reformats the server timestamp from the pattern
        // yyyy-MM-dd'T'HH:mm:ss into dd-MM-yyyy hh:mm a, a day-first form with a 12-hour clock and
        // AM/PM marker.
        setPublishedDate(AppUtils.convertDate(newsfeedObj.optString("published_date"),"yyyy-MM-dd'T'HH:mm:ss","dd-MM-yyyy hh:mm a"));
        setTotalLikes(newsfeedObj.optInt("total_like"));
        setTotalComment(newsfeedObj.optInt("total_comment"));
        setTotalViews(newsfeedObj.optInt("total_view"));
        setTotalReaction(newsfeedObj.optInt("total_reaction"));
        setTotalLove(newsfeedObj.optInt("total_love"));
        setTotalRespect(newsfeedObj.optInt("total_respect"));
        setTotalWellplay(newsfeedObj.optInt("total_wellplay"));
        setTotalWow(newsfeedObj.optInt("total_wow"));
        setTotalSad(newsfeedObj.optInt("total_sad"));
        setIsLike(newsfeedObj.optInt("is_liked"));
        setIsLove(newsfeedObj.optInt("is_loved"));
        setIsRespect(newsfeedObj.optInt("is_respected"));
        setIsWellplay(newsfeedObj.optInt("is_wellplayed"));
        setIsWow(newsfeedObj.optInt("is_wow"));
        setIsSad(newsfeedObj.optInt("is_sad"));
        setIsBookMark(newsfeedObj.optInt("is_bookmarked"));
        setRelatedFeedTitle(newsfeedObj.optString("related_feed_title"));
        setRelatedFeedType(newsfeedObj.optString("related_feed_type"));
        // Only the value 1 counts as true. A missing key, 0 or 2 all give false.
        setHasRelatedFeed(newsfeedObj.optInt("has_related_feed") == 1);
        setIsSponsored(newsfeedObj.optInt("is_sponsored"));
        // With the fallback of 1, comments remain enabled when the server omits
        // "is_comment_enabled". An explicit 0 turns them off.
        setIsCommentEnable(newsfeedObj.optInt("is_comment_enabled", 1));
        setPosition(newsfeedObj.optInt("position"));

        // The comment preview is optional. When the "comment" key is absent or not an object, the
        // comment field stays null.
        JSONObject commentObj = newsfeedObj.optJSONObject("comment");
        if (commentObj != null) {
            setComment(new NewsfeedComment(commentObj, false, ""));
        }

        // The "media", "suggested" and "customize" types read "data" as an array. Every other type
        // expects "data" as an object. All type comparisons ignore case, so "Media" matches too.
        if (getType().equalsIgnoreCase("media")) {
            JSONArray arrayMedia = newsfeedObj.optJSONArray("data");
            setItemType(TYPE_MEDIA);
            // itemType is already TYPE_MEDIA before this check. An empty or missing array
            // therefore yields a TYPE_MEDIA row whose mediaList and pager adapter are null.
            if (arrayMedia != null && arrayMedia.length() > 0) {
                ArrayList<Media> mediaListTemp = new ArrayList<>();
                for (int m = 0; m < arrayMedia.length(); m++) {
                    // optJSONObject yields null for an element that is not an object, and that
                    // null is handed to Media as is.
                    mediaListTemp.add(new Media(arrayMedia.optJSONObject(m)));
                }
                setMediaList(mediaListTemp);
                // The pager adapter is created here with the constructor's context and the same
                // list instance that mediaList holds.
                newsFeedPagerAdapter = new NewsFeedPagerAdapter(context, mediaListTemp, true);
                setNewsFeedPagerAdapter(newsFeedPagerAdapter);
            }
        } else if (getType().equalsIgnoreCase("suggested")) {
            JSONArray arrayPlayer = newsfeedObj.optJSONArray("data");
            setItemType(TYPE_SUGGESTED_PLAYER);
            if (arrayPlayer != null && arrayPlayer.length() > 0) {
                ArrayList<Player> playerListTemp = new ArrayList<>();
                for (int m = 0; m < arrayPlayer.length(); m++) {
                    playerListTemp.add(new Player(arrayPlayer.optJSONObject(m)));
                }
                // The list is shuffled once at parse time. Parsing the same JSON twice gives two
                // different suggestion orders.
                Collections.shuffle(playerListTemp);
                // Both setters receive the same instance, so the full list and the displayed list
                // start identical and shared.
                setSuggestedPlayerListAll(playerListTemp);
                setSuggestedPlayerList(playerListTemp);
            }
        } else if (getType().equalsIgnoreCase("customize")) {
            // Read as an array up front. find-friends and rate-app read "data" as an object
            // instead, and for them this variable is ignored.
            JSONArray array = newsfeedObj.optJSONArray("data");
            setHeaderTitle(newsfeedObj.optString("title"));

            // The match and tournament sub-types set itemType to 0 explicitly, the same value an
            // unknown customize sub-type ends with.
            if (getSubType().equalsIgnoreCase("match")) {
                setItemType(0);
            } else if (getSubType().equalsIgnoreCase("tournament")) {
                setItemType(0);
            } else if (getSubType().equalsIgnoreCase("daily-top-performers")) {
                setItemType(TYPE_DAILY_TOP_PERFORMERS);
                // A missing array leaves dailyTopPerformers null, while an empty array gives an
                // empty list. Gson maps each element onto MVPPLayerModel by field name. An element
                // that is not an object makes getJSONObject throw; its stack trace is printed and
                // the element is skipped.
                if (array != null) {
                    ArrayList<MVPPLayerModel> players = new ArrayList<>();
                    Gson gson = new Gson();
                    for (int i = 0; i < array.length(); i++) {
                        try {
                            players.add(gson.fromJson(array.getJSONObject(i).toString(), MVPPLayerModel.class));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    setDailyTopPerformers(players);
                }
            } else if (getSubType().equalsIgnoreCase("popular-action")) {
                // itemType starts at 0 and is raised to TYPE_POPULAR_ACTION only when Gson
                // produces a non-empty list. For example, "data": [] gives an empty list, so the
                // row stays 0. The anonymous TypeToken keeps the element type, so Gson builds
                // PopularShortcutModel objects rather than maps.
                setItemType(0);
                if (array != null) {
                    Gson gson = new Gson();
                    java.lang.reflect.Type listType = new TypeToken<List<PopularShortcutModel>>(){}.getType();
                    ArrayList<PopularShortcutModel> popularShortcutModels = gson.fromJson(array.toString(), listType);
                    setPopularShortcutModels(popularShortcutModels);
                    if (popularShortcutModels != null && popularShortcutModels.size() > 0) {
                        setItemType(TYPE_POPULAR_ACTION);
                    }
                }
            } else if (getSubType().equalsIgnoreCase("marketplace-ads")) {
                setItemType(TYPE_CUSTOM_MARKET_ADS);
                if (array != null) {
                    ArrayList<RecentMarketPlaceAdsData> marketPlaceAdsDataArrayList = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        RecentMarketPlaceAdsData recentMarketPlaceAdsData = new RecentMarketPlaceAdsData(array.optJSONObject(i));
                        // Ads whose own item type is 0 are dropped. For example, five elements
                        // with two of them at 0 give a list of three. itemType remains
                        // TYPE_CUSTOM_MARKET_ADS even when every ad is filtered out.
                        if (recentMarketPlaceAdsData.getItemType() != 0) {
                            marketPlaceAdsDataArrayList.add(recentMarketPlaceAdsData);
                        }
                    }
                    setMarketPlaceAdsList(marketPlaceAdsDataArrayList);
                }
            } else if (getSubType().equalsIgnoreCase("job-ads")) {
                setItemType(TYPE_CUSTOM_JOBS_ADS);
                if (array != null) {
                    ArrayList<RecentJobsAdsData> jobAdsDataArrayList = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        RecentJobsAdsData recentJobsAdsData = new RecentJobsAdsData(array.optJSONObject(i));
                        // Same filter as the marketplace ads: job ads reporting item type 0 are
                        // left out, and the row keeps TYPE_CUSTOM_JOBS_ADS whatever remains.
                        if (recentJobsAdsData.getItemType() != 0) {
                            jobAdsDataArrayList.add(recentJobsAdsData);
                        }
                    }
                    setJobAdsList(jobAdsDataArrayList);
                }
            } else if (getSubType().equalsIgnoreCase("find-friends")) {
                setItemType(TYPE_CUSTOM_FIND_FRIENDS);
                // "data" is read as an object here. If it is missing or is an array,
                // NewsfeedCommonType receives null.
                JSONObject friendsJsonObj = newsfeedObj.optJSONObject("data");
                setFindFriends(new NewsfeedCommonType(friendsJsonObj));
            } else if (getSubType().equalsIgnoreCase("live-stream-videos")) {
                setItemType(TYPE_CUSTOM_LIVE_STREAM_VIDEOS);
                if (array != null) {
                    ArrayList<MatchLiveStreamModel> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        // Unlike the ad lists, every live-stream element is kept without
                        // filtering. A null element from optJSONObject is passed straight to
                        // MatchLiveStreamModel.
                        MatchLiveStreamModel matchLiveStreamModel = new MatchLiveStreamModel(array.optJSONObject(i));
                        list.add(matchLiveStreamModel);
                    }
                    setLiveStreamVideoList(list);
                }
            } else if (getSubType().equalsIgnoreCase("rate-app")) {
                JSONObject data = newsfeedObj.optJSONObject("data");
                // Shown when the app has not been rated yet, or always when forced
                if (data.optInt("is_force_display") == 0 && !PrefsHelper.getPrefs(context, AppConstants.PREFS_NAME).getBoolean("rate_app", false) || data.optInt("is_force_display") == 1) {
                    setItemType(TYPE_RATE_APP);
                    setRateApp(new NewsfeedCommonType(data));
                    // Writes the raw rate-app data object to the debug log through Logger.
                    Logger.d("Data of Rate App:-" + data.toString());
                }
            } else if (getSubType().equalsIgnoreCase("featured-tournament")) {
                // itemType is set before the array check, so a missing "data" still gives a
                // TYPE_FEATURED_TOURNAMENTS row, with tournamentsList null.
                setItemType(TYPE_FEATURED_TOURNAMENTS);
                JSONArray tournamentArray = newsfeedObj.optJSONArray("data");
                if (tournamentArray != null) {
                    ArrayList<TournamentModel> tournamentModelArrayList = new ArrayList<>();
                    for (int i = 0; i < tournamentArray.length(); i++) {
                        try {
                            // Each element is turned back into text and parsed again as a
                            // JSONObject. A non-object element, including a JSON null, makes the
                            // JSONObject constructor throw and is skipped after its stack trace
                            // prints. For example, [obj, 5, obj] yields two tournaments.
                            JSONObject jsonObject = new JSONObject(tournamentArray.get(i).toString());
                            tournamentModelArrayList.add(new TournamentModel(jsonObject));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    setTournamentsList(tournamentModelArrayList);
                }
            }
        } else {
            // Every remaining type needs "data" as an object. When it is missing or is an array,
            // the whole payload is skipped: itemType stays 0 and dataSubType, redirectId and
            // headerTitle stay null rather than empty.
            JSONObject dataObj = newsfeedObj.optJSONObject("data");
            if (dataObj != null) {
                setDataSubType(dataObj.optString("sub_type"));
                setRedirectId(dataObj.optString("redirect_id"));
                setHeaderTitle(dataObj.optString("header_title"));

                // The match sub-types are compared as whole strings ignoring case. Any other
                // sub-type sets the header fields above but leaves itemType 0 and no match
                // payload.
                if (getType().equalsIgnoreCase("match")) {
                    if (getSubType().equalsIgnoreCase("live")) {
                        setItemType(TYPE_MATCH_LIVE);
                        setMatchLive(new MultipleMatchItem(dataObj));
                    } else if (getSubType().equalsIgnoreCase("past")) {
                        setItemType(TYPE_MATCH_PAST);
                        setMatchPast(new MultipleMatchItem(dataObj));
                    } else if (getSubType().equalsIgnoreCase("upcoming")) {
                        setItemType(TYPE_MATCH_UPCOMING);
                        setMatchUpcoming(new MultipleMatchItem(dataObj));
                    }
                } else if (getType().equalsIgnoreCase("player")) {
                    // This is a case-sensitive substring test, unlike the equalsIgnoreCase tests
                    // around it. Any sub-type containing "match-norvirex" lands here. An
                    // unrecognised one, such as "match-norvirex-XY", gets an empty hero label, the
                    // man-of-the-match icon and kind 1 from getType.
                    if (getSubType().contains("match-norvirex")) {
                        setItemType(TYPE_PLAYER_MATCH_HEROES);
                        Player player = new Player(dataObj, getHeroType(getSubType()), true, getType(getSubType()));
                        player.setResHeroIcon(getHeroMatchHeroIcon(getSubType()));
                        setMatchHero(player);
                    } else if (getSubType().equalsIgnoreCase("super-norvirex")) {
                        setItemType(TYPE_PLAYER_SUPER_HEROES);
                        setSuperHero(new Gamification(dataObj));
                    } else if (getSubType().equalsIgnoreCase("tournament-norvirex-award")) {
                        setItemType(TYPE_PLAYER_TOURNAMENT_HEROES);
                        Player player = new Player(dataObj, getTournamentHeroType(dataObj.optString("award_text"), getSubType()), false, getType(getSubType()));
                        player.setTournamentName(dataObj.optString("tournament_name"));
                        player.setResHeroIcon(getTournamentHeroIcon(getSubType()));
                        setTournamentHero(player);
                    } else if (getSubType().contains("tournament-norvirex")) {
                        setItemType(TYPE_PLAYER_TOURNAMENT_HEROES);
                        Player player = new Player(dataObj, getTournamentHeroType("", getSubType()), false, getType(getSubType()));
                        player.setTournamentName(dataObj.optString("tournament_name"));
                        player.setResHeroIcon(getTournamentHeroIcon(getSubType()));
                        setTournamentHero(player);
                    }
                } else if (getType().equalsIgnoreCase("news")) {
                    setItemType(TYPE_NEWS);
                    setNews(new News(dataObj));
                } else if (getType().equalsIgnoreCase("unsungheroes")) {
                    setItemType(TYPE_UNSUNG_HEROES);
                    setNews(new News(dataObj));
                } else if (getType().equalsIgnoreCase("internationalstadium")) {
                    setItemType(TYPE_INTERNATIONAL_STADIUM);
                    setNews(new News(dataObj));
                } else if (getType().equalsIgnoreCase("tournament")) {
                    // Winner and runner-up payloads are decoded by Gson reflection, matching JSON
                    // keys to TournamentWinner field names. Every other tournament sub-type goes
                    // through the TournamentModel JSON constructor. isPromote is read in all three
                    // cases.
                    Gson gson = new Gson();
                    if (getSubType().equalsIgnoreCase("winner")) {
                        setItemType(TYPE_TOURNAMENT_WINNER);
                        setIsPromote(dataObj.optInt("is_promote"));
                        setWinningTeam(gson.fromJson(dataObj.toString(), TournamentWinner.class));
                    } else if (getSubType().equalsIgnoreCase("runner-up")) {
                        setItemType(TYPE_TOURNAMENT_RUNNER_UP);
                        setIsPromote(dataObj.optInt("is_promote"));
                        setRunnerUpTeam(gson.fromJson(dataObj.toString(), TournamentWinner.class));
                    } else {
                        setItemType(TYPE_TOURNAMENT);
                        setIsPromote(dataObj.optInt("is_promote"));
                        setTournament(new TournamentModel(dataObj));
                    }
                } else if (getType().equalsIgnoreCase("ground")) {
                    setItemType(TYPE_GROUND);
                    setIsPromote(dataObj.optInt("is_promote"));
                    setGround(new BookGroundModel(dataObj));
                } else if (getType().equalsIgnoreCase("academy")) {
                    setItemType(TYPE_ACADEMY);
                    setIsPromote(dataObj.optInt("is_promote"));
                    setAcademy(new BookCoachModel(dataObj));
                } else if (getType().equalsIgnoreCase("crickettip")) {
                    setItemType(TYPE_CRICKET_TIP);
                    setIsPromote(dataObj.optInt("is_promote"));
                    setCricketTips(new CricketTips(dataObj));
                } else if (getType().equalsIgnoreCase("announcement")) {
                    setItemType(TYPE_ANNOUNCEMENT);
                    // Announcements, like quiz, trivia, rules and follower-pro entries, do not
                    // read "is_promote", so isPromote stays 0 for them.
                    setAnnouncement(new NewsfeedCommonType(dataObj));
                } else if (getType().equalsIgnoreCase("sponsered")) {
                    setItemType(TYPE_SPONSERED);
                    setIsPromote(dataObj.optInt("is_promote"));
                    setSponsor(new NewsfeedCommonType(dataObj));
                } else if (getType().equalsIgnoreCase("cricketvideo")) {
                    setItemType(TYPE_CRICKET_VIDEO);
                    setIsPromote(dataObj.optInt("is_promote"));
                    setCricketVideo(new CricketTips(dataObj));
                } else if (getType().equalsIgnoreCase("quiz")) {
                    setItemType(TYPE_QUIZ);
                    setQuiz(new NewsfeedCommonType(dataObj));
                } else if (getType().equalsIgnoreCase("poll")) {
                    // The QuizModel is built once to check its questions and, if there are any,
                    // built again for storage. A poll with a null or empty question list keeps
                    // itemType 0 and keeps the header_title value, because the title overwrite is
                    // skipped.
                    QuizModel quizModel = new QuizModel(dataObj, true, context);
                    if (quizModel.getListQuestions() != null && quizModel.getListQuestions().size() > 0) {
                        setItemType(TYPE_POLL);
                        setHeaderTitle(dataObj.optString("title"));
                        setPollNew(new QuizModel(dataObj, true, context));
                    }
                } else if (getType().equalsIgnoreCase("crickettrivia")) {
                    setItemType(TYPE_TRIVIA);
                    setTrivia(new NewsfeedCommonType(dataObj));
                } else if (getType().equalsIgnoreCase("cricketrules")) {
                    setItemType(TYPE_RULE);
                    setRule(new NewsfeedCommonType(dataObj));
                } else if (getType().equalsIgnoreCase("followerpro")) {
                    setItemType(TYPE_FOLLOWER_PRO);
                    setFollowerPro(new NewsfeedCommonType(dataObj));
                } else if (getType().equalsIgnoreCase("banneronly")) {
                    // Banner-only, birthday and match-tip entries use the NewsfeedCommonType
                    // constructor that also takes the context, unlike the other common-type
                    // payloads.
                    setBannerOnly(new NewsfeedCommonType(context, dataObj));
                    setIsPromote(dataObj.optInt("is_promote"));
                    setItemType(TYPE_BANNER_ONLY);
                } else if (getType().equalsIgnoreCase("birthday")) {
                    setBirthdayData(new NewsfeedCommonType(context, dataObj));
                    setItemType(TYPE_BIRTHDAY_POST);
                } else if (getType().equalsIgnoreCase("matchtips")) {
                    setMatchTips(new NewsfeedCommonType(context, dataObj));
                    setItemType(TYPE_MATCH_TIP);
                }
            }
        }

    }

    /**
     * Maps a match hero sub-type to a drawable, ignoring case. Unknown sub-types fall back to the
     * man-of-the-match icon, so the initial 0 is overwritten on every path.
     */
    private int getHeroMatchHeroIcon(String subType) {
        int icon = 0;
        if (subType.equalsIgnoreCase("match-norvirex-POM"))
            icon = R.drawable.newsfeed_man_of_the_match;
        else if (subType.equalsIgnoreCase("match-norvirex-BBa"))
            icon = R.drawable.batsman_newsfeed_icon;
        else if (subType.equalsIgnoreCase("match-norvirex-BBo"))
            icon = R.drawable.bowler_newsfeed_icon;
        else
            icon = R.drawable.newsfeed_man_of_the_match;
        return icon;
    }

    /**
     * Returns the display label for a match hero. Any sub-type other than the three handled here
     * returns an empty string.
     */
    private String getHeroType(String subType) {
        String type = "";
        if (subType.equalsIgnoreCase("match-norvirex-POM"))
            type = "Player of the match";

        else if (subType.equalsIgnoreCase("match-norvirex-BBa"))
            type = "Best batsman";
        else if (subType.equalsIgnoreCase("match-norvirex-BBo"))
            type = "Best bowler";
        return type;
    }

    /**
     * Maps a tournament hero sub-type to a drawable, ignoring case. The award sub-type and any
     * unknown one fall back to the player-of-the-tournament icon.
     */
    private int getTournamentHeroIcon(String subType) {
        int icon = 0;
        if (subType.equalsIgnoreCase("tournament-norvirex-POT"))
            icon = R.drawable.newsfeed_award_player_of_the_tournament;
        else if (subType.equalsIgnoreCase("tournament-norvirex-BBa"))
            icon = R.drawable.newsfeed_tournament_batsam;
        else if (subType.equalsIgnoreCase("tournament-norvirex-BBo"))
            icon = R.drawable.newsfeed_tournament_bowler;
        else
            icon = R.drawable.newsfeed_award_player_of_the_tournament;
        return icon;
    }

    /**
     * The title argument is returned only for the award sub-type. Unknown sub-types return an
     * empty string.
     */
    private String getTournamentHeroType(String title, String subType) {
        String type = "";
        if (subType.equalsIgnoreCase("tournament-norvirex-POT"))
            type = "Player of the tournament";
        else if (subType.equalsIgnoreCase("tournament-norvirex-BBa"))
            type = "Best batsman of the tournament";
        else if (subType.equalsIgnoreCase("tournament-norvirex-BBo"))
            type = "Best bowler of the tournament";
        else if (subType.equalsIgnoreCase("tournament-norvirex-award"))
            type = title;
        return type;
    }

    /**
     * Numeric hero kind passed to the Player constructor: 1 for player of the match and for
     * anything unmatched, 2 for best batsman, 3 for best bowler, 4 for player of the tournament, 5
     * for an award. Batsman and bowler share 2 and 3 across match and tournament sub-types. This
     * private overload takes a sub-type and is distinct from the public no-argument getType.
     */
    private int getType(String subType) {
        int type = 1;
        if (subType.equalsIgnoreCase("match-norvirex-POM"))
            type = 1;
        else if (subType.equalsIgnoreCase("match-norvirex-BBa") || subType.equalsIgnoreCase("tournament-norvirex-BBa"))
            type = 2;
        else if (subType.equalsIgnoreCase("match-norvirex-BBo") || subType.equalsIgnoreCase("tournament-norvirex-BBo"))
            type = 3;
        else if (subType.equalsIgnoreCase("tournament-norvirex-POT"))
            type = 4;
        else if (subType.equalsIgnoreCase("tournament-norvirex-award"))
            type = 5;
        return type;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A new field must go into the
     * same position in both methods, or every later read picks up the wrong bytes. Fields absent
     * from the sequence come back null, 0 or false: comment, relatedFeedTitle, relatedFeedType,
     * hasRelatedFeed, rateApp, dailyTopPerformers, popularShortcutModels, lastWeekPerformance and
     * the adapters.
     */
    public MainNewsFeed(Parcel in) {
        id = in.readString();
        type = in.readString();
        subType = in.readString();
        dataSubType = in.readString();
        redirectId = in.readString();
        headerTitle = in.readString();
        publishedDate = in.readString();
        typeId = in.readInt();
        totalLikes = in.readInt();
        totalViews = in.readInt();
        isLike = in.readInt();
        isBookMark = in.readInt();
        // readParcelable restores the concrete class from the name that writeParcelable stored.
        // The class loader passed here only has to be able to find that class.
        matchHero = in.readParcelable(Player.class.getClassLoader());
        superHero = in.readParcelable(Player.class.getClassLoader());
        tournamentHero = in.readParcelable(Player.class.getClassLoader());
        // createTypedArrayList gives null when a null list was written, so a null list and an
        // empty list stay distinct after the round trip.
        mediaList = in.createTypedArrayList(Media.CREATOR);
        news = in.readParcelable(News.class.getClassLoader());
        tournament = in.readParcelable(TournamentModel.class.getClassLoader());
        itemType = in.readInt();
        suggestedPlayerList = in.createTypedArrayList(Player.CREATOR);
        suggestedPlayerListAll = in.createTypedArrayList(Player.CREATOR);
        ground = in.readParcelable(BookGroundModel.class.getClassLoader());
        academy = in.readParcelable(BookCoachModel.class.getClassLoader());
        cricketTips = in.readParcelable(CricketTips.class.getClassLoader());
        announcement = in.readParcelable(NewsfeedCommonType.class.getClassLoader());
        sponsor = in.readParcelable(NewsfeedCommonType.class.getClassLoader());
        cricketVideo = in.readParcelable(CricketTips.class.getClassLoader());
        matchesList = in.createTypedArrayList(Match.CREATOR);
        tournamentsList = in.createTypedArrayList(TournamentModel.CREATOR);
        newsList = in.createTypedArrayList(News.CREATOR);
        heroesList = in.createTypedArrayList(Player.CREATOR);
        marketPlaceAdsList = in.createTypedArrayList(RecentMarketPlaceAdsData.CREATOR);
        jobAdsList = in.createTypedArrayList(RecentJobsAdsData.CREATOR);
        LiveStreamVideoList = in.createTypedArrayList(MatchLiveStreamModel.CREATOR);
        isPromote = in.readInt();
        quiz = in.readParcelable(NewsfeedCommonType.class.getClassLoader());
        poll = in.readParcelable(NewsfeedCommonType.class.getClassLoader());
        pollNew = in.readParcelable(QuizModel.class.getClassLoader());
        trivia = in.readParcelable(NewsfeedCommonType.class.getClassLoader());
        rule = in.readParcelable(NewsfeedCommonType.class.getClassLoader());
        followerPro = in.readParcelable(NewsfeedCommonType.class.getClassLoader());
        bannerOnly = in.readParcelable(NewsfeedCommonType.class.getClassLoader());
        winningTeam = in.readParcelable(TournamentWinner.class.getClassLoader());
        runnerUpTeam = in.readParcelable(TournamentWinner.class.getClassLoader());
        birthdayData = in.readParcelable(NewsfeedCommonType.class.getClassLoader());
        matchTips = in.readParcelable(NewsfeedCommonType.class.getClassLoader());
        findFriends = in.readParcelable(NewsfeedCommonType.class.getClassLoader());
        // The boolean was written as a single byte, and any non-zero byte reads back as true.
        isViewSavedCollection = in.readByte() != 0;
        storyHomeArrayList = in.createTypedArrayList(StoryHome.CREATOR);
        isLove = in.readInt();
        isRespect = in.readInt();
        isWellplay = in.readInt();
        isWow = in.readInt();
        isSad = in.readInt();
        totalComment = in.readInt();
        totalReaction = in.readInt();
        totalLove = in.readInt();
        totalRespect = in.readInt();
        totalWellplay = in.readInt();
        totalWow = in.readInt();
        totalSad = in.readInt();
        isSponsored = in.readInt();
        isCommentEnable = in.readInt();
        position = in.readInt();
    }

    /**
     * Required by Parcelable. Android calls createFromParcel to rebuild one entry and newArray to
     * size arrays of entries.
     */
    public static final Creator<MainNewsFeed> CREATOR = new Creator<MainNewsFeed>() {
        @Override
        public MainNewsFeed createFromParcel(Parcel in) {
            return new MainNewsFeed(in);
        }

        @Override
        public MainNewsFeed[] newArray(int size) {
            return new MainNewsFeed[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Holds the server "type" string that drives the constructor's dispatch. After JSON parsing it
     * is never null, but entries made with the no-argument or comment constructor return null.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getPublishedDate() {
        return publishedDate;
    }

    public void setPublishedDate(String publishedDate) {
        this.publishedDate = publishedDate;
    }

    public int getTotalLikes() {
        return totalLikes;
    }

    public void setTotalLikes(int totalLikes) {
        this.totalLikes = totalLikes;
    }

    public int getTotalViews() {
        return totalViews;
    }

    public void setTotalViews(int totalViews) {
        this.totalViews = totalViews;
    }

    public String getDataSubType() {
        return dataSubType;
    }

    public void setDataSubType(String dataSubType) {
        this.dataSubType = dataSubType;
    }

    public String getRedirectId() {
        return redirectId;
    }

    public void setRedirectId(String redirectId) {
        this.redirectId = redirectId;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getIsBookMark() {
        return isBookMark;
    }

    public void setIsBookMark(int isBookMark) {
        this.isBookMark = isBookMark;
    }

    public Player getMatchHero() {
        return matchHero;
    }

    public void setMatchHero(Player matchHero) {
        this.matchHero = matchHero;
    }

    public Gamification getSuperHero() {
        return superHero;
    }

    public void setSuperHero(Gamification superHero) {
        this.superHero = superHero;
    }

    public Player getTournamentHero() {
        return tournamentHero;
    }

    public void setTournamentHero(Player tournamentHero) {
        this.tournamentHero = tournamentHero;
    }

    public List<Media> getMediaList() {
        return mediaList;
    }

    public void setMediaList(List<Media> media) {
        this.mediaList = media;
    }

    /**
     * Called by the multi-item adapter to choose a row layout. It returns one of the TYPE_
     * constants, or 0 for entries the JSON constructor did not classify.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * For parsed "suggested" entries, this is the same instance that getSuggestedPlayerListAll
     * returns.
     */
    public ArrayList<Player> getSuggestedPlayerList() {
        return suggestedPlayerList;
    }

    public void setSuggestedPlayerList(ArrayList<Player> playerList) {
        this.suggestedPlayerList = playerList;
    }

    public ArrayList<Player> getSuggestedPlayerListAll() {
        return suggestedPlayerListAll;
    }

    public void setSuggestedPlayerListAll(ArrayList<Player> playerList) {
        this.suggestedPlayerListAll = playerList;
    }

    public TournamentModel getTournament() {
        return tournament;
    }

    public void setTournament(TournamentModel tournament) {
        this.tournament = tournament;
    }

    public BookGroundModel getGround() {
        return ground;
    }

    public void setGround(BookGroundModel ground) {
        this.ground = ground;
    }

    public BookCoachModel getAcademy() {
        return academy;
    }

    public void setAcademy(BookCoachModel academy) {
        this.academy = academy;
    }

    public CricketTips getCricketTips() {
        return cricketTips;
    }

    public void setCricketTips(CricketTips cricketTips) {
        this.cricketTips = cricketTips;
    }

    public NewsfeedCommonType getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(NewsfeedCommonType announcement) {
        this.announcement = announcement;
    }

    public NewsfeedCommonType getSponsor() {
        return sponsor;
    }

    public void setSponsor(NewsfeedCommonType sponsor) {
        this.sponsor = sponsor;
    }

    public CricketTips getCricketVideo() {
        return cricketVideo;
    }

    public void setCricketVideo(CricketTips cricketVideo) {
        this.cricketVideo = cricketVideo;
    }

    public NewsFeedPagerAdapter getNewsFeedPagerAdapter() {
        return newsFeedPagerAdapter;
    }

    public void setNewsFeedPagerAdapter(NewsFeedPagerAdapter newsFeedPagerAdapter) {
        this.newsFeedPagerAdapter = newsFeedPagerAdapter;
    }

    public ArrayList<Match> getMatchesList() {
        return matchesList;
    }

    public void setMatchesList(ArrayList<Match> matchesList) {
        this.matchesList = matchesList;
    }

    public ArrayList<TournamentModel> getTournamentsList() {
        return tournamentsList;
    }

    public void setTournamentsList(ArrayList<TournamentModel> tournamentsList) {
        this.tournamentsList = tournamentsList;
    }

    public ArrayList<News> getNewsList() {
        return newsList;
    }

    public void setNewsList(ArrayList<News> newsList) {
        this.newsList = newsList;
    }

    public ArrayList<Player> getHeroesList() {
        return heroesList;
    }

    public void setHeroesList(ArrayList<Player> heroesList) {
        this.heroesList = heroesList;
    }

    public MultipleMatchItem getMatchUpcoming() {
        return matchUpcoming;
    }

    public void setMatchUpcoming(MultipleMatchItem matchUpcoming) {
        this.matchUpcoming = matchUpcoming;
    }

    public MultipleMatchItem getMatchPast() {
        return matchPast;
    }

    public void setMatchPast(MultipleMatchItem matchPast) {
        this.matchPast = matchPast;
    }

    public SuggestedPlayerAdapter getPlayerAdapter() {
        return playerAdapter;
    }

    public void setPlayerAdapter(SuggestedPlayerAdapter playerAdapter) {
        this.playerAdapter = playerAdapter;
    }

    public NewsFeedTopPerformersAdapter getNewsFeedTopPerformersAdapter() {
        return newsFeedTopPerformersAdapter;
    }

    public void setNewsFeedTopPerformersAdapter(NewsFeedTopPerformersAdapter newsFeedTopPerformersAdapter) {
        this.newsFeedTopPerformersAdapter = newsFeedTopPerformersAdapter;
    }

    public News getNews() {
        return news;
    }

    public void setNews(News news) {
        this.news = news;
    }

    public MultipleMatchItem getMatchLive() {
        return matchLive;
    }

    public void setMatchLive(MultipleMatchItem matchLive) {
        this.matchLive = matchLive;
    }

    public ArrayList<RecentMarketPlaceAdsData> getMarketPlaceAdsList() {
        return marketPlaceAdsList;
    }

    public void setMarketPlaceAdsList(ArrayList<RecentMarketPlaceAdsData> marketPlaceAdsList) {
        this.marketPlaceAdsList = marketPlaceAdsList;
    }

    public ArrayList<RecentJobsAdsData> getJobAdsList() {
        return jobAdsList;
    }

    public void setJobAdsList(ArrayList<RecentJobsAdsData> jobAdsList) {
        this.jobAdsList = jobAdsList;
    }

    public ArrayList<MatchLiveStreamModel> getLiveStreamVideoList() {
        return LiveStreamVideoList;
    }

    /**
     * Assigns the capitalised field LiveStreamVideoList. No local variable shadows it, so no
     * "this." qualifier is needed.
     */
    public void setLiveStreamVideoList(ArrayList<MatchLiveStreamModel> liveStreamVideoList) {
        LiveStreamVideoList = liveStreamVideoList;
    }

    public int getIsPromote() {
        return isPromote;
    }

    public void setIsPromote(int isPromote) {
        this.isPromote = isPromote;
    }

    public NewsfeedCommonType getQuiz() {
        return quiz;
    }

    public void setQuiz(NewsfeedCommonType quiz) {
        this.quiz = quiz;
    }

    public NewsfeedCommonType getPoll() {
        return poll;
    }

    public void setPoll(NewsfeedCommonType poll) {
        this.poll = poll;
    }

    public QuizModel getPollNew() {
        return pollNew;
    }

    public void setPollNew(QuizModel pollNew) {
        this.pollNew = pollNew;
    }

    public NewsfeedCommonType getTrivia() {
        return trivia;
    }

    public void setTrivia(NewsfeedCommonType trivia) {
        this.trivia = trivia;
    }

    public NewsfeedCommonType getRule() {
        return rule;
    }

    public void setRule(NewsfeedCommonType rule) {
        this.rule = rule;
    }

    public NewsfeedCommonType getFollowerPro() {
        return followerPro;
    }

    public void setFollowerPro(NewsfeedCommonType followerPro) {
        this.followerPro = followerPro;
    }

    public NewsfeedCommonType getBannerOnly() {
        return bannerOnly;
    }

    public void setBannerOnly(NewsfeedCommonType bannerOnly) {
        this.bannerOnly = bannerOnly;
    }

    public TournamentWinner getWinningTeam() {
        return winningTeam;
    }

    public void setWinningTeam(TournamentWinner winningTeam) {
        this.winningTeam = winningTeam;
    }

    public TournamentWinner getRunnerUpTeam() {
        return runnerUpTeam;
    }

    public void setRunnerUpTeam(TournamentWinner runnerUpTeam) {
        this.runnerUpTeam = runnerUpTeam;
    }

    public NewsfeedCommonType getBirthdayData() {
        return birthdayData;
    }

    public void setBirthdayData(NewsfeedCommonType birthdayData) {
        this.birthdayData = birthdayData;
    }

    public NewsfeedCommonType getMatchTips() {
        return matchTips;
    }

    public void setMatchTips(NewsfeedCommonType matchTips) {
        this.matchTips = matchTips;
    }

    public NewsfeedCommonType getFindFriends() {
        return findFriends;
    }

    public void setFindFriends(NewsfeedCommonType findFriends) {
        this.findFriends = findFriends;
    }

    public ArrayList<MVPPLayerModel> getDailyTopPerformers() {
        return dailyTopPerformers;
    }

    public void setDailyTopPerformers(ArrayList<MVPPLayerModel> dailyTopPerformers) {
        this.dailyTopPerformers = dailyTopPerformers;
    }

    public StoryAvatarAdapterKt getStoryAvatarAdapterKt() {
        return storyAvatarAdapterKt;
    }

    public void setStoryAvatarAdapterKt(StoryAvatarAdapterKt storyAvatarAdapterKt) {
        this.storyAvatarAdapterKt = storyAvatarAdapterKt;
    }

    /**
     * Same value as the public field isViewSavedCollection, which callers may also read directly.
     */
    public boolean isViewSavedCollection() {
        return isViewSavedCollection;
    }

    public void setViewSavedCollection(boolean viewSavedCollection) {
        isViewSavedCollection = viewSavedCollection;
    }

    public ArrayList<StoryHome> getStoryHomeArrayList() {
        return storyHomeArrayList;
    }

    public void setStoryHomeArrayList(ArrayList<StoryHome> storyHomeArrayList) {
        this.storyHomeArrayList = storyHomeArrayList;
    }

    public int getIsLove() {
        return isLove;
    }

    public void setIsLove(int isLove) {
        this.isLove = isLove;
    }

    public int getIsRespect() {
        return isRespect;
    }

    public void setIsRespect(int isRespect) {
        this.isRespect = isRespect;
    }

    public int getIsWellplay() {
        return isWellplay;
    }

    public void setIsWellplay(int isWellplay) {
        this.isWellplay = isWellplay;
    }

    public int getIsWow() {
        return isWow;
    }

    public void setIsWow(int isWow) {
        this.isWow = isWow;
    }

    public int getIsSad() {
        return isSad;
    }

    public void setIsSad(int isSad) {
        this.isSad = isSad;
    }

    public int getTotalComment() {
        return totalComment;
    }

    public void setTotalComment(int totalComment) {
        this.totalComment = totalComment;
    }

    public int getTotalReaction() {
        return totalReaction;
    }

    public void setTotalReaction(int totalReaction) {
        this.totalReaction = totalReaction;
    }

    public int getTotalLove() {
        return totalLove;
    }

    public void setTotalLove(int totalLove) {
        this.totalLove = totalLove;
    }

    public int getTotalRespect() {
        return totalRespect;
    }

    public void setTotalRespect(int totalRespect) {
        this.totalRespect = totalRespect;
    }

    public int getTotalWellplay() {
        return totalWellplay;
    }

    public void setTotalWellplay(int totalWellplay) {
        this.totalWellplay = totalWellplay;
    }

    public int getTotalWow() {
        return totalWow;
    }

    public void setTotalWow(int totalWow) {
        this.totalWow = totalWow;
    }

    public int getTotalSad() {
        return totalSad;
    }

    public void setTotalSad(int totalSad) {
        this.totalSad = totalSad;
    }

    /**
     * Same value as the public field hasRelatedFeed, which the JSON constructor sets from
     * "has_related_feed".
     */
    public boolean isHasRelatedFeed() {
        return this.hasRelatedFeed;
    }

    public void setHasRelatedFeed(boolean hasRelatedFeed) {
        this.hasRelatedFeed = hasRelatedFeed;
    }

    public String getRelatedFeedTitle() {
        return relatedFeedTitle;
    }

    public void setRelatedFeedTitle(String relatedFeedTitle) {
        this.relatedFeedTitle = relatedFeedTitle;
    }

    public String getRelatedFeedType() {
        return relatedFeedType;
    }

    public void setRelatedFeedType(String relatedFeedType) {
        this.relatedFeedType = relatedFeedType;
    }

    public LastWeekPerformance getLastWeekPerformance() {
        return lastWeekPerformance;
    }

    public void setLastWeekPerformance(LastWeekPerformance lastWeekPerformance) {
        this.lastWeekPerformance = lastWeekPerformance;
    }

    public NewsfeedCommonType getRateApp() {
        return rateApp;
    }

    public void setRateApp(NewsfeedCommonType rateApp) {
        this.rateApp = rateApp;
    }

    public int getIsSponsored() {
        return isSponsored;
    }

    public void setIsSponsored(int isSponsored) {
        this.isSponsored = isSponsored;
    }

    public int getIsCommentEnable() {
        return isCommentEnable;
    }

    public void setIsCommentEnable(int isCommentEnable) {
        this.isCommentEnable = isCommentEnable;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public ArrayList<PopularShortcutModel> getPopularShortcutModels() {
        return popularShortcutModels;
    }

    public void setPopularShortcutModels(ArrayList<PopularShortcutModel> popularShortcutModels) {
        this.popularShortcutModels = popularShortcutModels;
    }

    public NewsfeedComment getComment() {
        return comment;
    }

    public void setComment(NewsfeedComment comment) {
        this.comment = comment;
    }

    /**
     * Writes fields in the order the Parcel constructor reads them. The flags are passed on to
     * each nested writeParcelable. Anything added here must be read back at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(subType);
        dest.writeString(dataSubType);
        dest.writeString(redirectId);
        dest.writeString(headerTitle);
        dest.writeString(publishedDate);
        dest.writeInt(typeId);
        dest.writeInt(totalLikes);
        dest.writeInt(totalViews);
        dest.writeInt(isLike);
        dest.writeInt(isBookMark);
        dest.writeParcelable(matchHero, flags);
        dest.writeParcelable(superHero, flags);
        dest.writeParcelable(tournamentHero, flags);
        // mediaList is declared as List, but writeTypedList accepts any List of Parcelables, so it
        // needs no conversion.
        dest.writeTypedList(mediaList);
        dest.writeParcelable(news, flags);
        dest.writeParcelable(tournament, flags);
        dest.writeInt(itemType);
        dest.writeTypedList(suggestedPlayerList);
        dest.writeTypedList(suggestedPlayerListAll);
        dest.writeParcelable(ground, flags);
        dest.writeParcelable(academy, flags);
        dest.writeParcelable(cricketTips, flags);
        dest.writeParcelable(announcement, flags);
        dest.writeParcelable(sponsor, flags);
        dest.writeParcelable(cricketVideo, flags);
        dest.writeTypedList(matchesList);
        dest.writeTypedList(tournamentsList);
        dest.writeTypedList(newsList);
        dest.writeTypedList(heroesList);
        dest.writeTypedList(marketPlaceAdsList);
        dest.writeTypedList(jobAdsList);
        dest.writeTypedList(LiveStreamVideoList);
        dest.writeInt(isPromote);
        dest.writeParcelable(quiz, flags);
        dest.writeParcelable(poll, flags);
        dest.writeParcelable(pollNew, flags);
        dest.writeParcelable(trivia, flags);
        dest.writeParcelable(rule, flags);
        dest.writeParcelable(followerPro, flags);
        dest.writeParcelable(bannerOnly, flags);
        dest.writeParcelable(winningTeam, flags);
        dest.writeParcelable(runnerUpTeam, flags);
        dest.writeParcelable(birthdayData, flags);
        dest.writeParcelable(matchTips, flags);
        dest.writeParcelable(findFriends, flags);
        // The boolean is stored as a byte, 1 or 0, because it is read back with readByte.
        dest.writeByte((byte) (isViewSavedCollection ? 1 : 0));
        dest.writeTypedList(storyHomeArrayList);
        dest.writeInt(isLove);
        dest.writeInt(isRespect);
        dest.writeInt(isWellplay);
        dest.writeInt(isWow);
        dest.writeInt(isSad);
        dest.writeInt(totalComment);
        dest.writeInt(totalReaction);
        dest.writeInt(totalLove);
        dest.writeInt(totalRespect);
        dest.writeInt(totalWellplay);
        dest.writeInt(totalWow);
        dest.writeInt(totalSad);
        dest.writeInt(isSponsored);
        dest.writeInt(isCommentEnable);
        dest.writeInt(position);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Every field stays at its default: null references, 0 counters, false flags and itemType 0,
     * until setters fill them.
     */
    public MainNewsFeed() {}

    /**
     * Builds a comment row: itemType is TYPE_COMMENTS and only the comment field is set. The type
     * string is null here, so getType().equalsIgnoreCase on such an entry would throw.
     */
    public MainNewsFeed(NewsfeedComment comment) {
        setItemType(TYPE_COMMENTS);
        setComment(comment);
    }
}
