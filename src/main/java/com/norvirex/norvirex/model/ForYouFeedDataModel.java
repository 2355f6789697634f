/*
 * Turns one JSON entry of a feed into a Parcelable model that a multi-item list adapter can show,
 * and rebuilds it from a Parcel. The JSON constructor first copies the fields every entry has:
 * ids, counts, flags and an optional comment. It then branches on the type string, and for some
 * types on the sub-type, to fill one content payload and pick the value getItemType returns.
 * Entries that match no branch, or lack the data a branch needs, keep item type 0. writeToParcel
 * and the Parcel constructor must walk the fields in exactly the same order, because Parcel data
 * carries no field names.
 */
package com.norvirex.norvirex.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norvirex.norvirex.jobs.model.RecentJobsAdsData;
import com.norvirex.norvirex.marketplace.model.RecentMarketPlaceAdsData;
import com.norvirex.norvirex.newsfeed.SuggestedPlayerAdapter;
import com.google.gson.Gson;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one feed entry; most fields stay null or 0 unless the entry's type branch fills them, a
 * setter is called, or they are read back from a Parcel.
 */
public class ForYouFeedDataModel implements Parcelable, MultiItemEntity {

    /**
     * View-type codes returned through getItemType. The JSON constructor sets one of them, or
     * leaves 0 when the type and sub-type match no branch or the needed data is absent.
     */
    public static final int TYPE_SUGGESTED_PLAYER = 10;
    public static final int TYPE_CUSTOM_MATCH = 17;
    public static final int TYPE_QUIZ = 21;
    public static final int TYPE_POLL = 22;
    public static final int TYPE_BANNER_ONLY = 30;
    public static final int TYPE_UPCOMING_TOURNAMENTS = 43;
    public static final int TYPE_LAST_WEEK_PERFORMANCE = 44;
    private String id;
    private String type;
    /**
     * subType comes from the entry's top level, while dataSubType comes from inside its data
     * object and is set only by the last branch of the JSON constructor.
     */
    private String subType;
    private String dataSubType;
    private String redirectId;
    private String headerTitle;
    /**
     * Holds the date already reformatted to the day-first display pattern, not the raw server
     * string.
     */
    private String publishedDate;
    private int typeId;
    private int totalLikes;
    private int totalViews;
    /**
     * Flags like isLike and isBookMark are read with optInt, so a missing key gives 0.
     */
    private int isLike;
    private int isBookMark;
    private Player matchHero;
    private Gamification superHero;
    private Player tournamentHero;
    private List<Media> mediaList;
    private NewsFeed.News news;
    private TournamentModel tournament;
    /**
     * View type chosen by the JSON constructor; it is also written to and read from the Parcel.
     */
    private int itemType;
    /**
     * After JSON parsing, this list and suggestedPlayerListAll refer to the same shuffled
     * ArrayList, so a change made through one getter shows in the other until a setter replaces
     * one of them.
     */
    private ArrayList<Player> suggestedPlayerList;
    /**
     * After a Parcel round trip the two player lists are rebuilt separately and no longer share
     * one instance.
     */
    private ArrayList<Player> suggestedPlayerListAll;//all player
    /**
     * Not written to the Parcel, so a copy rebuilt from a Parcel has it null.
     */
    private SuggestedPlayerAdapter playerAdapter;
    private BookGroundModel ground;
    private BookCoachModel academy;
    private CricketTips cricketTips;
    private NewsfeedCommonType announcement;
    private NewsfeedCommonType sponsor;
    private CricketTips cricketVideo;
    private ArrayList<NewsFeed.Match> matchesList;
    private ArrayList<TournamentModel> tournamentsList;
    private ArrayList<NewsFeed.News> newsList;
    private ArrayList<Player> heroesList;
    private ArrayList<RecentMarketPlaceAdsData> marketPlaceAdsList;
    private ArrayList<RecentJobsAdsData> jobAdsList;
    private ArrayList<MatchLiveStreamModel> LiveStreamVideoList;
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
    private NewsfeedCommonType birthdayData;
    private NewsfeedCommonType matchTips;
    private NewsfeedCommonType findFriends;
    private NewsfeedComment comment;
    /**
     * Written to the Parcel as a single byte, 1 for true and 0 for false.
     */
    public boolean isViewSavedCollection = false;
    private LastWeekPerformance lastWeekPerformance;
    private ArrayList<StoryHome> storyHomeArrayList;
    private int isLove;
    private int isRespect;
    private int isWellplay;
    private int isWow;
    private int isSad;
    private int totalComment;
    private int totalReaction;
    private int totalLove;
    private int totalRespect;
    private int totalWellplay;
    private int totalWow;
    private int totalSad;
    private int isSponsored;
    private int isCommentEnable;
    private int position;
    private NewsfeedCommonType rateApp;
    /**
     * Not written to the Parcel, so a copy rebuilt from a Parcel always has it false.
     */
    public boolean hasRelatedFeed;

    /**
     * Reads one feed entry object; context is used only when building the poll and banner
     * payloads.
     */
    public ForYouFeedDataModel(Context context, JSONObject feedObject) {

        // optString and optInt do not throw on a missing key; they give an empty string or 0, so
        // the type and sub-type checks below never see null.
        setId(feedObject.optString("_id"));
        setType(feedObject.optString("type"));
        setSubType(feedObject.optString("sub_type"));
        setTypeId(feedObject.optInt("type_id"));
        // The raw value is passed with two patterns: the first matches the server's T-separated
        // form without a zone, the second is a day-first 12-hour form with an AM/PM marker.
        setPublishedDate(AppUtils.changeDateFormat(feedObject.optString("published_date"), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy hh:mm a"));

        // Counters default to 0 when the server omits them.
        setTotalLikes(feedObject.optInt("total_like"));
        setTotalComment(feedObject.optInt("total_comment"));
        setTotalViews(feedObject.optInt("total_view"));
        setTotalReaction(feedObject.optInt("total_reaction"));
        setTotalLove(feedObject.optInt("total_love"));
        setTotalRespect(feedObject.optInt("total_respect"));
        setTotalWellplay(feedObject.optInt("total_wellplay"));
        setTotalWow(feedObject.optInt("total_wow"));
        setTotalSad(feedObject.optInt("total_sad"));

        setIsLike(feedObject.optInt("is_liked"));
        setIsBookMark(feedObject.optInt("is_bookmarked"));
        setIsSponsored(feedObject.optInt("is_sponsored"));
        setPosition(feedObject.optInt("position"));

        // The comment block is optional; without a comment object the field stays null.
        JSONObject commentObject = feedObject.optJSONObject("comment");
        if (commentObject != null)
            setComment(new NewsfeedComment(commentObject, false, ""));

        // The type string, compared without regard to case, picks the payload to parse. Any type
        // not named in the first four tests falls through to the last branch, which reads data as
        // an object rather than an array.
        if (getType().equalsIgnoreCase("suggested")) {
            JSONArray playersArray = feedObject.optJSONArray("data");

            // The view type is set even when data is missing or empty; in that case both player
            // lists stay null.
            setItemType(TYPE_SUGGESTED_PLAYER);

            if (playersArray != null && playersArray.length() > 0) {
                ArrayList<Player> players = new ArrayList<>();

                for (int i = 0; i < playersArray.length(); i++) {

                    JSONObject player = playersArray.optJSONObject(i);

                    players.add(new Player(player));
                }
                // The order is randomized on every parse, so the same response can list players A,
                // B, C as C, A, B one time and B, C, A the next.
                Collections.shuffle(players);
                // The same list instance goes into both fields, so they share one list.
                setSuggestedPlayerListAll(players);
                setSuggestedPlayerList(players);
            }

        } else if (getType().equalsIgnoreCase("followee")) {
            JSONArray matchArray = feedObject.optJSONArray("data");

            // Followee entries take their header from the top-level title, not from inside data.
            setHeaderTitle(feedObject.optString("title"));

            if (getSubType().equalsIgnoreCase("matches")) {
                // The item type starts at 0 and becomes TYPE_CUSTOM_MATCH only when data holds at
                // least one element, so an empty or missing match array gives view type 0 and a
                // null list.
                setItemType(0);
                if (matchArray != null && matchArray.length() > 0) {
                    setItemType(TYPE_CUSTOM_MATCH);

                    ArrayList<NewsFeed.Match> matches = new ArrayList<>();

                    // The try wraps the whole loop. The first element that is not an object ends
                    // parsing, and matches already read are still stored. With three elements
                    // where the second is a number, only the first match is kept.
                    try {
                        for (int i = 0; i < matchArray.length(); i++) {
                            matches.add(new NewsFeed.Match(matchArray.getJSONObject(i)));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    setMatchesList(matches);

                }
            }

        } else if (getType().equalsIgnoreCase("report")) {
            JSONObject jobject = feedObject.optJSONObject("data");

            // Report entries also take their header from the top-level title.
            setHeaderTitle(feedObject.optString("title"));

            if (getSubType().equalsIgnoreCase("player_last_week")) {
                setItemType(0);
                // length() counts keys, so an empty object {} leaves the item type at 0 and
                // lastWeekPerformance null.
                if (jobject != null && jobject.length() > 0) {
                    setItemType(TYPE_LAST_WEEK_PERFORMANCE);

                    // Gson fills LastWeekPerformance from the data object's text, matching keys to
                    // that class's fields.
                    lastWeekPerformance = new Gson().fromJson(jobject.toString(), LastWeekPerformance.class);
                }
            }
        } else if (getType().equalsIgnoreCase("customize")) {
            feedObject.optJSONArray("data");

            setHeaderTitle(feedObject.optString("title"));

            // Match and tournament sub-types get view type 0 and no payload.
            if (getSubType().equalsIgnoreCase("match")) {
                setItemType(0);
            } else if (getSubType().equalsIgnoreCase("tournament")) {
                setItemType(0);
            } else if (getSubType().equalsIgnoreCase("upcoming_tournaments")) {
                // The view type is set before data is checked, so a missing data array still
                // yields TYPE_UPCOMING_TOURNAMENTS with a null tournament list.
                setItemType(TYPE_UPCOMING_TOURNAMENTS);
                JSONArray dataArry = feedObject.optJSONArray("data");
                if (dataArry != null) {
                    ArrayList<TournamentModel> tournamentModels = new ArrayList<>();
                    for (int i = 0; i < dataArry.length(); i++) {
                        // Here the try sits inside the loop, so a bad element is skipped and later
                        // ones are still read. With elements object, number, object, two
                        // tournaments are kept.
                        try {

                            // Each element is turned back into text and parsed again, which also
                            // accepts an element stored as a JSON string that holds an object.
                            JSONObject jsonObject = new JSONObject(dataArry.get(i).toString());
                            tournamentModels.add(new TournamentModel(jsonObject));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    setTournamentsList(tournamentModels);
                }
            }
        } else {
            // Remaining types read data as an object. If it is absent or not an object, only the
            // common fields are set and the item type stays 0.
            JSONObject jsonObject = feedObject.optJSONObject("data");

            if (jsonObject != null) {
                // These three values come from inside data, unlike the top-level title read by the
                // earlier branches.
                setDataSubType(jsonObject.optString("sub_type"));
                setRedirectId(jsonObject.optString("redirect_id"));
                setHeaderTitle(jsonObject.optString("header_title"));

                // Quiz entries always get TYPE_QUIZ once a data object exists, with no check on
                // its contents.
                if (getType().equalsIgnoreCase("quiz")) {
                    setItemType(TYPE_QUIZ);
                    setQuiz(new NewsfeedCommonType(jsonObject));

                } else if (getType().equalsIgnoreCase("poll")) {

                    // This first QuizModel is used only to check for questions. The item type
                    // becomes TYPE_POLL, and title replaces header_title, only when at least one
                    // question exists. Otherwise the entry keeps view type 0 and pollNew stays
                    // null.
                    QuizModel quizModel = new QuizModel(jsonObject, true, context);
                    if (quizModel.getListQuestions() != null && quizModel.getListQuestions().size() > 0) {
                        setItemType(TYPE_POLL);
                        setHeaderTitle(jsonObject.optString("title"));
                        // A second model is built from the same object with the same arguments and
                        // stored.
                        setPollNew(new QuizModel(jsonObject, true, context));
                    }
                } else if (getType().equalsIgnoreCase("banneronly")) {
                    // Banner entries use the NewsfeedCommonType constructor that takes a context;
                    // is_promote defaults to 0 when absent.
                    setBannerOnly(new NewsfeedCommonType(context, jsonObject));
                    setIsPromote(jsonObject.optInt("is_promote"));
                    setItemType(TYPE_BANNER_ONLY);
                }
            }
        }
    }

    public BookCoachModel getAcademy() {
        return academy;
    }

    public NewsfeedCommonType getAnnouncement() {
        return announcement;
    }

    public NewsfeedCommonType getBannerOnly() {
        return bannerOnly;
    }

    public NewsfeedComment getComment() {
        return comment;
    }

    public String getDataSubType() {
        return dataSubType;
    }

    public BookGroundModel getGround() {
        return ground;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public String getId() {
        return id;
    }

    public int getIsBookMark() {
        return isBookMark;
    }

    public int getIsLike() {
        return isLike;
    }

    public int getIsPromote() {
        return isPromote;
    }

    public int getIsSponsored() {
        return isSponsored;
    }

    /**
     * Part of the multi-item interface. It returns the view type chosen in the JSON constructor,
     * set through setItemType, or read back from a Parcel.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Null unless the entry was a player_last_week report whose data object had at least one key.
     */
    public LastWeekPerformance getLastWeekPerformance() {
        return lastWeekPerformance;
    }

    public NewsfeedCommonType getMatchTips() {
        return matchTips;
    }

    /**
     * Null unless the entry was a followee match block with a non-empty data array.
     */
    public ArrayList<NewsFeed.Match> getMatchesList() {
        return matchesList;
    }

    public List<Media> getMediaList() {
        return mediaList;
    }

    public NewsFeed.News getNews() {
        return news;
    }

    public SuggestedPlayerAdapter getPlayerAdapter() {
        return playerAdapter;
    }

    public NewsfeedCommonType getPoll() {
        return poll;
    }

    /**
     * Null unless the entry was a poll whose parsed model had at least one question.
     */
    public QuizModel getPollNew() {
        return pollNew;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Returns the already converted display string, not the server's original text.
     */
    public String getPublishedDate() {
        return publishedDate;
    }

    public NewsfeedCommonType getQuiz() {
        return quiz;
    }

    public NewsfeedCommonType getRateApp() {
        return rateApp;
    }

    public String getRedirectId() {
        return redirectId;
    }

    public NewsfeedCommonType getRule() {
        return rule;
    }

    public NewsfeedCommonType getSponsor() {
        return sponsor;
    }

    public String getSubType() {
        return subType;
    }

    /**
     * After JSON parsing this returns the same instance as getSuggestedPlayerListAll.
     */
    public ArrayList<Player> getSuggestedPlayerList() {
        return suggestedPlayerList;
    }

    public ArrayList<Player> getSuggestedPlayerListAll() {
        return suggestedPlayerListAll;
    }

    public Gamification getSuperHero() {
        return superHero;
    }

    public int getTotalComment() {
        return totalComment;
    }

    public int getTotalLikes() {
        return totalLikes;
    }

    public int getTotalLove() {
        return totalLove;
    }

    public int getTotalReaction() {
        return totalReaction;
    }

    public int getTotalRespect() {
        return totalRespect;
    }

    public int getTotalSad() {
        return totalSad;
    }

    public int getTotalViews() {
        return totalViews;
    }

    public int getTotalWellplay() {
        return totalWellplay;
    }

    public int getTotalWow() {
        return totalWow;
    }

    public TournamentModel getTournament() {
        return tournament;
    }

    /**
     * Null when an upcoming_tournaments entry had no data array; empty when every element failed
     * to parse.
     */
    public ArrayList<TournamentModel> getTournamentsList() {
        return tournamentsList;
    }

    public NewsfeedCommonType getTrivia() {
        return trivia;
    }

    public String getType() {
        return type;
    }

    public int getTypeId() {
        return typeId;
    }

    public boolean isViewSavedCollection() {
        return isViewSavedCollection;
    }

    public void setAcademy(BookCoachModel academy) {
        this.academy = academy;
    }

    public void setAnnouncement(NewsfeedCommonType announcement) {
        this.announcement = announcement;
    }

    public void setBannerOnly(NewsfeedCommonType bannerOnly) {
        this.bannerOnly = bannerOnly;
    }

    public void setComment(NewsfeedComment comment) {
        this.comment = comment;
    }

    public void setDataSubType(String dataSubType) {
        this.dataSubType = dataSubType;
    }

    public void setGround(BookGroundModel ground) {
        this.ground = ground;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsBookMark(int isBookMark) {
        this.isBookMark = isBookMark;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public void setIsPromote(int isPromote) {
        this.isPromote = isPromote;
    }

    public void setIsSponsored(int isSponsored) {
        this.isSponsored = isSponsored;
    }

    /**
     * Changes the value getItemType reports, which is also the value written to the Parcel.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setLastWeekPerformance(LastWeekPerformance lastWeekPerformance) {
        this.lastWeekPerformance = lastWeekPerformance;
    }

    public void setMatchTips(NewsfeedCommonType matchTips) {
        this.matchTips = matchTips;
    }

    public void setMatchesList(ArrayList<NewsFeed.Match> matchesList) {
        this.matchesList = matchesList;
    }

    public void setMediaList(List<Media> mediaList) {
        this.mediaList = mediaList;
    }

    public void setNews(NewsFeed.News news) {
        this.news = news;
    }

    public void setPlayerAdapter(SuggestedPlayerAdapter playerAdapter) {
        this.playerAdapter = playerAdapter;
    }

    public void setPoll(NewsfeedCommonType poll) {
        this.poll = poll;
    }

    public void setPollNew(QuizModel pollNew) {
        this.pollNew = pollNew;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPublishedDate(String publishedDate) {
        this.publishedDate = publishedDate;
    }

    public void setQuiz(NewsfeedCommonType quiz) {
        this.quiz = quiz;
    }

    public void setRateApp(NewsfeedCommonType rateApp) {
        this.rateApp = rateApp;
    }

    public void setRedirectId(String redirectId) {
        this.redirectId = redirectId;
    }

    public void setRule(NewsfeedCommonType rule) {
        this.rule = rule;
    }

    public void setSponsor(NewsfeedCommonType sponsor) {
        this.sponsor = sponsor;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    /**
     * Assigning a different list here ends the sharing with the full list set during JSON parsing.
     */
    public void setSuggestedPlayerList(ArrayList<Player> suggestedPlayerList) {
        this.suggestedPlayerList = suggestedPlayerList;
    }

    public void setSuggestedPlayerListAll(ArrayList<Player> suggestedPlayerListAll) {
        this.suggestedPlayerListAll = suggestedPlayerListAll;
    }

    public void setSuperHero(Gamification superHero) {
        this.superHero = superHero;
    }

    public void setTotalComment(int totalComment) {
        this.totalComment = totalComment;
    }

    public void setTotalLikes(int totalLikes) {
        this.totalLikes = totalLikes;
    }

    public void setTotalLove(int totalLove) {
        this.totalLove = totalLove;
    }

    public void setTotalReaction(int totalReaction) {
        this.totalReaction = totalReaction;
    }

    public void setTotalRespect(int totalRespect) {
        this.totalRespect = totalRespect;
    }

    public void setTotalSad(int totalSad) {
        this.totalSad = totalSad;
    }

    public void setTotalViews(int totalViews) {
        this.totalViews = totalViews;
    }

    public void setTotalWellplay(int totalWellplay) {
        this.totalWellplay = totalWellplay;
    }

    public void setTotalWow(int totalWow) {
        this.totalWow = totalWow;
    }

    public void setTournament(TournamentModel tournament) {
        this.tournament = tournament;
    }

    public void setTournamentsList(ArrayList<TournamentModel> tournamentsList) {
        this.tournamentsList = tournamentsList;
    }

    public void setTrivia(NewsfeedCommonType trivia) {
        this.trivia = trivia;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setViewSavedCollection(boolean viewSavedCollection) {
        isViewSavedCollection = viewSavedCollection;
    }

    // Parcelable methods
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        // Each write must match the read at the same position in the Parcel constructor. Adding,
        // removing or reordering a field on one side only shifts every later read and corrupts the
        // rebuilt object.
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
        // writeParcelable stores the class name with each nested object and writes a null marker
        // for a null reference, so absent payloads come back as null.
        dest.writeParcelable(matchHero, flag);
        dest.writeParcelable(superHero, flag);
        dest.writeParcelable(tournamentHero, flag);
        // writeTypedList writes the size, or -1 for a null list, then each element;
        // createTypedArrayList turns -1 back into null.
        dest.writeTypedList(mediaList);
        dest.writeParcelable(news, flag);
        dest.writeParcelable(tournament, flag);
        dest.writeInt(itemType);
        dest.writeTypedList(suggestedPlayerList);
        dest.writeTypedList(suggestedPlayerListAll);
        dest.writeParcelable(ground, flag);
        dest.writeParcelable(academy, flag);
        dest.writeParcelable(cricketTips, flag);
        dest.writeParcelable(announcement, flag);
        dest.writeParcelable(sponsor, flag);
        dest.writeParcelable(cricketVideo, flag);
        dest.writeTypedList(matchesList);
        dest.writeTypedList(tournamentsList);
        dest.writeTypedList(newsList);
        dest.writeTypedList(heroesList);
        dest.writeTypedList(marketPlaceAdsList);
        dest.writeTypedList(jobAdsList);
        dest.writeTypedList(LiveStreamVideoList);
        dest.writeInt(isPromote);
        dest.writeParcelable(quiz, flag);
        dest.writeParcelable(poll, flag);
        dest.writeParcelable(pollNew, flag);
        dest.writeParcelable(trivia, flag);
        dest.writeParcelable(rule, flag);
        dest.writeParcelable(followerPro, flag);
        dest.writeParcelable(bannerOnly, flag);
        dest.writeParcelable(winningTeam, flag);
        dest.writeParcelable(runnerUpTeam, flag);
        dest.writeParcelable(birthdayData, flag);
        dest.writeParcelable(matchTips, flag);
        dest.writeParcelable(findFriends, flag);
        // Parcel has no boolean slot here, so the flag travels as one byte.
        dest.writeByte((byte) (isViewSavedCollection ? 1 : 0));
        dest.writeParcelable(lastWeekPerformance, flag);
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
     * Reads fields in exactly the order writeToParcel wrote them. Fields that writeToParcel skips,
     * playerAdapter and hasRelatedFeed, keep their defaults.
     */
    public ForYouFeedDataModel(Parcel in) {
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
        // The class loader passed here is used to find the nested object's class from the name
        // stored in the Parcel.
        matchHero = in.readParcelable(Player.class.getClassLoader());
        superHero = in.readParcelable(Player.class.getClassLoader());
        tournamentHero = in.readParcelable(Player.class.getClassLoader());
        // Typed lists are rebuilt through each element type's CREATOR, so those element types must
        // be Parcelable with a CREATOR field.
        mediaList = in.createTypedArrayList(Media.CREATOR);
        news = in.readParcelable(NewsFeed.News.class.getClassLoader());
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
        matchesList = in.createTypedArrayList(NewsFeed.Match.CREATOR);
        tournamentsList = in.createTypedArrayList(TournamentModel.CREATOR);
        newsList = in.createTypedArrayList(NewsFeed.News.CREATOR);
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
        // Any nonzero byte reads back as true.
        isViewSavedCollection = in.readByte() != 0;
        lastWeekPerformance = in.readParcelable(LastWeekPerformance.class.getClassLoader());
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
     * Used to rebuild instances from a Parcel, including when other models read this type with
     * readParcelable or createTypedArrayList.
     */
    public static final Creator<ForYouFeedDataModel> CREATOR = new Creator<ForYouFeedDataModel>() {
        @Override
        public ForYouFeedDataModel createFromParcel(Parcel source) {
            return new ForYouFeedDataModel(source);
        }

        @Override
        public ForYouFeedDataModel[] newArray(int size) {
            // Only allocates an array of the given size; every slot starts as null.
            return new ForYouFeedDataModel[size];
        }
    };
}
