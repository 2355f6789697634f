package app.api.service;

import com.norvirex.norvirex.api.request.AddJobPostDataRequestKt;
import com.norvirex.norvirex.api.request.CheckUserTokenRequest;
import com.norvirex.norvirex.api.request.CreateMatchRequest;
import com.norvirex.norvirex.api.request.PlayerIdRequest;
import com.norvirex.norvirex.api.request.ReadNotificationRequest;
import com.norvirex.norvirex.api.request.SetTournametAsFavoriteRequest;
import com.norvirex.norvirex.api.request.UpdatePlayerViaNationalIdRequest;
import com.norvirex.norvirex.api.request.UpdatePushToken;
import com.norvirex.norvirex.api.request.UpdateTossDetailsRequest;
import com.norvirex.norvirex.api.request.VerifyOtpRequest;
import com.norvirex.norvirex.model.UpdatePaymentRequestKt;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit endpoint declarations for the app's backend. Each method returns an unexecuted Call, so
 * nothing is sent until the caller runs execute() or enqueue(), and each Call can run only once;
 * use clone() to retry. Every response is parsed into a raw JsonObject, so the caller reads fields
 * by name and a renamed server field will not fail at compile time. Nearly every method takes a
 * "udid" and an "Authorization" header. Retrofit leaves out a header whose value is null, so
 * passing null sends the request without it.
 */
public interface ApiService {

    /**
     * ballType can be dropped by passing null, while matchInning is an int and is always sent.
     */
    @GET("insights/get-player-bowling-wagon-wheel/{playerId}")
    Call<JsonObject> getPlayerBowlingWagonWheel(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("playerId") int playerId,
        @Query(value = "ballType") String ballType,
        @Query(value = "matchInning") int matchInning
    );

    @GET("insights/get-pro-learn-more-screen-data-version-two")
    Call<JsonObject> getProLearnMoreScreenDataVersionTwo(
        @Header("udid") String udid,
        @Header("Authorization") String authorization
    );

    /**
     * wickets and boundaries are Strings, so passing null drops them from the query. teamId and
     * inning are ints and are always present, so a value of 0 still goes out as "teamId=0".
     */
    @GET("scorecard/get-commentary/{match_id}")
    Call<JsonObject> getCommentary(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("match_id") int matchId,
        @Query("teamId") int teamId,
        @Query("inning") int inning,
        @Query("wickets") String wickets,
        @Query("boundaries") String boundaries
    );

    @GET("insights/get-team-best-bowler-wagon-wheel/{playerId}/{teamId}")
    Call<JsonObject> getTeamBestBowlerWagonWheel(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("playerId") int playerId,
        @Path("teamId") int teamId
    );

    /**
     * All six filters are Strings, so each one can be left out by passing null. An empty string is
     * different: it is still sent, as for example "teamId=". The two player ids fill the path in
     * the order they are declared.
     */
    @GET("insights/player/compare/get-player-compare-performance-against-batsman/{playerId}/{secondPlayerId}")
    Call<JsonObject> getPlayerComparePerformanceAgainstBatsman(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("playerId") int playerId,
        @Path("secondPlayerId") int secondPlayerId,
        @Query("teamId") String teamId,
        @Query("tournamentId") String tournamentId,
        @Query("ballType") String ballType,
        @Query("matchInning") String matchInning,
        @Query("matchOver") String matchOver,
        @Query("matchYear") String matchYear
    );

    /**
     * countryId is a nullable String and is omitted when null. Both ids are ints and are always
     * sent.
     */
    @GET("job/get-plan-detail")
    Call<JsonObject> getPlanDetail(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Query("jobId") int jobId,
        @Query("jobUserProfileId") int jobUserProfileId,
        @Query("countryId") String countryId
    );

    @GET("insights/match/past/get-batting-boundaries-comparison/{matchId}")
    Call<JsonObject> getBattingBoundariesComparison(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("matchId") int matchId
    );

    @GET("insights/match/get-match-insights-faq")
    Call<JsonObject> getMatchInsightsFaq(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Query("language") String language
    );

    @GET("graph/get-match-partnership-data/{matchId}")
    Call<JsonObject> getMatchPartnershipData(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("matchId") int matchId
    );

    @GET("association/get-associations-your-app-config-data/{AssociationId}")
    Call<JsonObject> getAssociationsAppConfigData(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("AssociationId") int AssociationId
    );

    /**
     * This uses the same filter set as the player-compare call above. Null filters are omitted
     * from the URL, and non-null ones are sent exactly as given.
     */
    @GET("insights/player/get-player-top-five-partnership/{playerId}")
    Call<JsonObject> getPlayerTopFivePartnership(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("playerId") int playerId,
        @Query("teamId") String teamId,
        @Query("tournamentId") String tournamentId,
        @Query("ballType") String ballType,
        @Query("matchInning") String matchInning,
        @Query("matchOver") String matchOver,
        @Query("matchYear") String matchYear
    );

    @GET("postmatchedit/get-post-match-edit-data/{match_id}")
    Call<JsonObject> getPostMatchEditData(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("match_id") int matchId
    );

    @GET("postmatchedit/get-post-match-edit-change/{match_id}")
    Call<JsonObject> getPostMatchEditChange(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("match_id") int matchId
    );

    @GET("insights/match/live/get-set-target-score-insights/{matchId}")
    Call<JsonObject> getSetTargetScoreInsights(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("matchId") int matchId
    );

    /**
     * This is the only lookup without an Authorization header, so it can be called with just the
     * udid. pageno, datetime and lastdatetime are boxed Longs and are omitted when null. pagesize
     * is a primitive int and is always sent, so 0 is sent literally as "pagesize=0".
     */
    @GET("metadata/get-all-grounds/{cityId}")
    Call<JsonObject> getAllGrounds(
        @Header("udid") String udid,
        @Path("cityId") int cityId,
        @Query("pageno") Long pageNo,
        @Query("datetime") Long dateTime,
        @Query("lastdatetime") Long lastDateTime,
        @Query("pagesize") int pageSize
    );

    @GET("insights/team/compare/get-team-compare-types-of-run-scored/{teamAId}/{teamBId}")
    Call<JsonObject> getTeamCompareTypesOfRunScored(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("teamAId") int teamAId,
        @Path("teamBId") int teamBId
    );

    /**
     * pageno and datetime are boxed, so the first page can be requested by passing null for both.
     */
    @GET("tournament/get-my-favourite-tournaments")
    Call<JsonObject> getMyFavouriteTournaments(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Query("pageno") Long pageNo,
        @Query("datetime") Long dateTime
    );

    @GET("staticcontent/get-delete-tournament-reasons")
    Call<JsonObject> getDeleteTournamentReasons(
        @Header("udid") String udid,
        @Header("Authorization") String authorization
    );

    /**
     * screenVersion is omitted when null.
     */
    @GET("insights/match/upcoming/get-match-quick-insights/{matchId}")
    Call<JsonObject> getMatchQuickInsights(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("matchId") int matchId,
        @Query("screenVersion") String screenVersion
    );

    @GET("match/get-match-scoring-settings/{matchId}")
    Call<JsonObject> getMatchScoringSettings(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("matchId") int matchId
    );

    /**
     * is_call_from and language are each omitted when null.
     */
    @GET("insights/get-insights-static-content")
    Call<JsonObject> getInsightsStaticContent(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Query("is_call_from") String is_call_from,
        @Query("language") String language
    );

    @GET("insights/get-view-offer-data")
    Call<JsonObject> getViewOfferData(
        @Header("udid") String udid,
        @Header("Authorization") String authorization
    );

    /**
     * status is omitted when null, while limit is an int and is always sent.
     */
    @GET("notifications/get-notifications/{userId}")
    Call<JsonObject> getNotifications(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("userId") int userId,
        @Query("status") String status,
        @Query("limit") int limit,
        @Query("pageno") Long pageNo,
        @Query("datetime") Long dateTime
    );

    /**
     * screenVersion is omitted when null, in the same way as the match quick-insights call.
     */
    @GET("insights/tournament/get-tournament-win-ratio-insights/{tournamentId}")
    Call<JsonObject> getTournamentWinRatioInsights(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("tournamentId") int tournamentId,
        @Query("screenVersion") String screenVersion
    );

    @GET("graph/get-match-wagon-wheel-data/{matchId}")
    Call<JsonObject> getMatchWagonWheelData(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("matchId") int matchId
    );

    @GET("tournament/get-tournament-teams/{tournamentId}")
    Call<JsonObject> getTournamentTeams(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("tournamentId") int tournamentId
    );

    @GET("special/get-tournament-team-boundary-tracker/{tournamentId}")
    Call<JsonObject> getTournamentTeamBoundaryTracker(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("tournamentId") int tournamentId
    );

    /**
     * type and overs are optional String queries.
     */
    @GET("association/get-player-comparisons-statistics/{playerId}")
    Call<JsonObject> getPlayerComparisonsStatistics(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("playerId") int playerId,
        @Query("type") String type,
        @Query("overs") String overs
    );

    /**
     * This is paged with pageno and datetime, which can be null, and a pagesize that is always
     * sent.
     */
    @GET("insights/tournament/get-tournament-insights-history")
    Call<JsonObject> getTournamentInsightsHistory(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Query("pageno") Long pageNo,
        @Query("datetime") Long dateTime,
        @Query("pagesize") int pageSize
    );

    @GET("media/get-tournament-default-media/{type}")
    Call<JsonObject> getTournamentDefaultMedia(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("type") String type
    );

    /**
     * This uses the same paging triple as the other list calls, alongside the batchId path
     * segment.
     */
    @GET("videoanalysis/get-batch-player-list/{batchId}")
    Call<JsonObject> getBatchPlayerList(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("batchId") int batchId,
        @Query("pageno") Long pageNo,
        @Query("datetime") Long dateTime,
        @Query("pagesize") int pageSize
    );

    /**
     * overs is a String path segment and is URL-encoded by Retrofit, so a value like "20" gives
     * ".../20/1". A null value for any path argument makes Retrofit throw when the request is
     * built.
     */
    @GET("insights/tournament/get-highlights-player-types-of-wicket/{matchId}/{playerId}/{overs}/{inning}")
    Call<JsonObject> getHighlightsPlayerTypesOfWicket(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("matchId") int matchId,
        @Path("playerId") int playerId,
        @Path("overs") String overs,
        @Path("inning") int inning,
        @Query("filterType") String filterType
    );

    @GET("job/check-job-user-payment-flow/{jobUserId}/{jobId}")
    Call<JsonObject> checkJobUserPaymentFlow(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("jobUserId") int jobUserId,
        @Path("jobId") int jobId
    );

    /**
     * overs and current_inning go into the path, while matchId is a nullable String query that is
     * omitted when null. With overs 20, inning 1 and matchId "55", the path is
     * "youtube/get-live-streaming-landing-data/20/1?matchId=55".
     */
    @GET("youtube/get-live-streaming-landing-data/{overs}/{current_inning}")
    Call<JsonObject> getLiveStreamingLandingData(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("overs") int overs,
        @Path("current_inning") int currentInning,
        @Query("matchId") String matchId,
        @Query("language") String language
    );

    /**
     * type, cityid and groundid are nullable filters, and each one is omitted from the query when
     * null.
     */
    @GET("looking/get-relevant-looking-for-feed")
    Call<JsonObject> getRelevantLookingForFeed(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Query("pageno") Long pageNo,
        @Query("datetime") Long dateTime,
        @Query("pagesize") int pageSize,
        @Query("type") String type,
        @Query("cityid") String cityId,
        @Query("groundid") String groundId
    );

    @GET("feed/get-popular-action")
    Call<JsonObject> getPopularAction(
        @Header("udid") String udid,
        @Header("Authorization") String authorization
    );

    /**
     * cityId is a String path segment, so it must not be null. Retrofit percent-encodes any
     * reserved characters in it rather than letting them add extra path segments.
     */
    @GET("booking/get-live-stream-provider-data/{cityId}")
    Call<JsonObject> getLiveStreamProviderData(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("cityId") String cityId,
        @Query("sortBy") String sortBy,
        @Query("pageno") Long pageNo,
        @Query("datetime") Long dateTime
    );

    @GET("insights/match/upcoming/get-outcome-of-all-matches-insights/{matchId}")
    Call<JsonObject> getOutcomeOfAllMatchesInsights(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("matchId") int matchId
    );

    @GET("staticcontent/get-insights-education-videos")
    Call<JsonObject> getInsightsEducationVideos(
        @Header("udid") String udid,
        @Header("Authorization") String authorization
    );

    @GET("insights/get-player-profile-insights/{playerId}")
    Call<JsonObject> getPlayerProfileInsights(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("playerId") int playerId
    );

    @GET("match/get-match-official/{matchId}")
    Call<JsonObject> getMatchOfficial(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("matchId") int matchId
    );

    @GET("player/get-player-profile-progres/{player_id}")
    Call<JsonObject> getPlayerProfileProgress(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("player_id") int player_id
    );

    @GET("insights/get-my-network-player-data")
    Call<JsonObject> getMyNetworkPlayerData(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Query("pageno") Long pageNo,
        @Query("datetime") Long dateTime
    );

    /**
     * id is a String path segment that is URL-encoded, so a slash inside it will not split the
     * path.
     */
    @GET("newsfeed/get-news-feed-comment/{id}")
    Call<JsonObject> getNewsFeedComment(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("id") String id,
        @Query("pageno") Long pageNo,
        @Query("datetime") Long dateTime
    );

    /**
     * marketBrandId is an int and is always sent, including when it is 0.
     */
    @GET("marketplace/get-market-related-feeds/{marketPlaceId}")
    Call<JsonObject> getMarketRelatedFeeds(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("marketPlaceId") int marketPlaceId,
        @Query("marketBrandId") int marketBrandId
    );

    /**
     * Paging is the same as in the relevant-feed call, with no filters.
     */
    @GET("looking/get-my-looking-for-feed")
    Call<JsonObject> getMyLookingForFeed(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Query("pageno") Long pageNo,
        @Query("datetime") Long dateTime,
        @Query("pagesize") int pageSize
    );

    @GET("marketplace/check-seller-payment-flow/{sellerId}/{marketPlaceId}")
    Call<JsonObject> checkSellerPaymentFlow(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("sellerId") int sellerId,
        @Path("marketPlaceId") int marketPlaceId
    );

    /**
     * This is the widest signature here, and its parameters are matched by position, so reordering
     * them silently sends values under the wrong keys. The three ints in the path are always sent,
     * so a zero goes into the URL as "0" rather than being dropped. Every boxed or String query
     * argument (cityid, lat, long, pageno and the rest) is left out of the URL when null. The
     * longitude is sent under the query key "long", not "longitude". is_blank is a primitive
     * boolean, so "true" or "false" is always present.
     */
    @GET("match/get-matches/{type}/{team_id}/{player_id}")
    Call<JsonObject> getMatches(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("type") int type,
        @Path("team_id") int team_id,
        @Path("player_id") int player_id,
        @Query("cityid") String cityId,
        @Query("tournamentid") String tournamentId,
        @Query("associationid") String associationId,
        @Query("inning_type") String inningType,
        @Query("ball_type") String ballType,
        @Query("lat") Double lat,
        @Query("long") Double longitude,
        @Query("yearId") String yearId,
        @Query("status") String status,
        @Query("pageno") Long pageNo,
        @Query("datetime") Long dateTime,
        @Query("is_blank") boolean is_blank,
        @Query("screen_location") String screen_location
    );

    /**
     * countryId is a String path segment, and language is an optional query.
     */
    @GET("job/get-job-landing-page-data/{countryId}")
    Call<JsonObject> getJobLandingPageData(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("countryId") String countryId,
        @Query("language") String language
    );

    /**
     * Paging is added to the tournament id in the path.
     */
    @GET("insights/tournament/get-tournament-teams-detail/{tournamentId}")
    Call<JsonObject> getTournamentTeamsDetail(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("tournamentId") int tournamentId,
        @Query("pageno") Long pageNo,
        @Query("datetime") Long dateTime,
        @Query("pagesize") int pageSize
    );

    /**
     * associationId is optional and is omitted when null.
     */
    @GET("team/get-my-teams")
    Call<JsonObject> getMyTeams(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Query("associationId") String associationId,
        @Query("pageno") Long pageNo,
        @Query("datetime") Long dateTime,
        @Query("pagesize") int pageSize
    );

    /**
     * name comes from user input and is encoded into the path. A null name throws when the request
     * is built, and an empty name leaves an empty segment.
     */
    @GET("tournament/search-tournament-tag/{name}")
    Call<JsonObject> searchTournamentTag(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("name") String name,
        @Query("pageno") Long pageNo,
        @Query("datetime") Long dateTime,
        @Query("pagesize") int pageSize
    );

    @GET("insights/tshirtoffer/get-claim-tshirt-data")
    Call<JsonObject> getClaimTshirtData(
        @Header("udid") String udid,
        @Header("Authorization") String authorization
    );

    @GET("booking/get-other-service-provider-cities/{type}")
    Call<JsonObject> getOtherServiceProviderCities(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("type") String type
    );

    /**
     * searchKey is encoded into the path like the tag search above, and category is an int that is
     * always present.
     */
    @GET("association/get-associations-quick-search/{searchKey}/{category}")
    Call<JsonObject> getAssociationsQuickSearch(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("searchKey") String searchKey,
        @Path("category") int category,
        @Query("pageno") Long pageNo,
        @Query("datetime") Long dateTime
    );

    @GET("insights/giftpro/get-gift-pro-screen-data")
    Call<JsonObject> getGiftProScreenData(
        @Header("udid") String udid,
        @Header("Authorization") String authorization
    );

    /**
     * tournamentId is a String path segment and must not be null. associationid is optional, and
     * teamId is always sent.
     */
    @GET("mvp/get-tournament-player-mvp/{tournamentId}")
    Call<JsonObject> getTournamentPlayerMVP(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("tournamentId") String tournamentId,
        @Query("associationid") String associationId,
        @Query("teamId") int teamId
    );

    @GET("booking/get-shop-cities")
    Call<JsonObject> getShopCities(
        @Header("udid") String udid,
        @Header("Authorization") String authorization
    );

    /**
     * The request object is serialized as the JSON body by the converter registered with Retrofit.
     */
    @POST("job/add-job")
    Call<JsonObject> addJob(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body AddJobPostDataRequestKt request
    );

    /**
     * The JsonObject is sent as the body exactly as the caller built it, so the keys are not
     * checked here.
     */
    @POST("booking/add-live-stream-provider")
    Call<JsonObject> addLiveStreamProvider(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body JsonObject jsonObject
    );

    @POST("user/verify-user-otp")
    Call<JsonObject> verifyUserOtp(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body VerifyOtpRequest request
    );

    @POST("user/update-push-token")
    Call<JsonObject> updatePushToken(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body UpdatePushToken request
    );

    @POST("match/report-match")
    Call<JsonObject> reportMatch(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body JsonObject jsonObject
    );

    /**
     * This PUT carries no body and no parameters besides the two headers.
     */
    @PUT("gamification/set-newly-achieve-gamification-is-view")
    Call<JsonObject> setNewlyAchieveGamificationIsView(
        @Header("udid") String udid,
        @Header("Authorization") String authorization
    );

    /**
     * type, matchId and tournamentId fill the three path segments in order. Both ids are ints, so
     * 0 is sent as "0".
     */
    @GET("association/get-association-notification-pref-setting/{type}/{matchId}/{tournamentId}")
    Call<JsonObject> getAssociationNotificationPrefSetting(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("type") String type,
        @Path("matchId") int matchId,
        @Path("tournamentId") int tournamentId
    );

    @POST("player/unfollow-player")
    Call<JsonObject> unfollowPlayer(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body PlayerIdRequest request
    );

    @PUT("looking/edit-looking-for")
    Call<JsonObject> editLookingFor(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body JsonObject jsonObject
    );

    @POST("scoring/generate-scoring-token")
    Call<JsonObject> generateScoringToken(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body JsonObject jsonObject
    );

    @POST("tournament/verify-tournament-pin")
    Call<JsonObject> verifyTournamentPin(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body JsonObject jsonObject
    );

    @PUT("notifications/mark-notification-read")
    Call<JsonObject> markNotificationRead(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body ReadNotificationRequest request
    );

    /**
     * This uses PUT with no body, and the id goes in the path.
     */
    @PUT("looking/remove-looking-for/{id}")
    Call<JsonObject> removeLookingFor(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("id") String id
    );

    @PUT("match/update-toss-details")
    Call<JsonObject> updateTossDetails(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body UpdateTossDetailsRequest request
    );

    @PUT("match/update-match")
    Call<JsonObject> updateMatch(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body CreateMatchRequest request
    );

    /**
     * This DELETE has no body, and the team is identified only by the path.
     */
    @DELETE("team/delete-team/{teamId}")
    Call<JsonObject> deleteTeam(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("teamId") int teamId
    );

    @POST("marketplace/add-marketplace-payment")
    Call<JsonObject> addMarketplacePayment(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body JsonObject jsonObject
    );

    @POST("insights/tshirtoffer/add-claim-tshirt-data")
    Call<JsonObject> addClaimTshirtData(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body JsonObject jsonObject
    );

    @PUT("cricinsightspayment/update-payment-status")
    Call<JsonObject> updatePaymentStatus(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body UpdatePaymentRequestKt request
    );

    @POST("tournament/set-tournaments-as-favourite")
    Call<JsonObject> setTournamentsAsFavourite(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body SetTournametAsFavoriteRequest request
    );

    @POST("feed/set-popular-action")
    Call<JsonObject> setPopularAction(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body JsonObject jsonObject
    );

    @POST("match/check-live-stream-going-on-for-match")
    Call<JsonObject> checkLiveStreamGoingOnForMatch(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body JsonObject jsonObject
    );

    /**
     * type is the only optional part: when it is null, the query is dropped and only the two path
     * ids remain.
     */
    @DELETE("match/remove-match-media/{uploadedById}/{mediaId}")
    Call<JsonObject> removeMatchMedia(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("uploadedById") int uploadedById,
        @Path("mediaId") int mediaId,
        @Query("type") String type
    );

    @PUT("user/edit-player-registration")
    Call<JsonObject> editPlayerRegistration(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body UpdatePlayerViaNationalIdRequest request
    );

    /**
     * isSubstitute is an int path segment rather than a boolean, so callers pass the numeric flag.
     * For example, 1 gives ".../{matchId}/{teamId}/{playerId}/1".
     */
    @POST("match/add-player-in-match-playing-squad/{matchId}/{teamId}/{playerId}/{isSubstitute}")
    Call<JsonObject> addPlayerInMatchPlayingSquad(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("matchId") int matchId,
        @Path("teamId") int teamId,
        @Path("playerId") int playerId,
        @Path("isSubstitute") int isSubstitute
    );

    @POST("match/check-user-can-start-match")
    Call<JsonObject> checkUserCanStartMatch(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body CheckUserTokenRequest request
    );

    @POST("tournament/delete-tournament")
    Call<JsonObject> deleteTournament(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body JsonObject jsonObject
    );

    /**
     * This fetch uses POST with no body. teamId is a String path segment, and pagesize is an int
     * that is always sent.
     */
    @POST("team/get-team-with-players/{team_id}")
    Call<JsonObject> getTeamWithPlayers(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("team_id") String teamId,
        @Query("pagesize") int pageSize
    );
}
