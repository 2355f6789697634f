package app.api.service;

import com.norvirex.norvirex.api.request.AddCoachToAcademyRequest;
import com.norvirex.norvirex.api.request.AddGroupToTournamentRequestKt;
import com.norvirex.norvirex.api.request.AddJobPostDataRequestKt;
import com.norvirex.norvirex.api.request.AddMarketPlaceDateRequestKt;
import com.norvirex.norvirex.api.request.AddPlayerToTeamRequest;
import com.norvirex.norvirex.api.request.AddPlayerToTeamRequestWithSecurity;
import com.norvirex.norvirex.api.request.AddPlayingSquadRequest;
import com.norvirex.norvirex.api.request.AddRoundsToTournamentRequestKt;
import com.norvirex.norvirex.api.request.AddScorerToTournamentRequestKt;
import com.norvirex.norvirex.api.request.AddTeamRequest;
import com.norvirex.norvirex.api.request.AddTeamsToTournamentRequestKt;
import com.norvirex.norvirex.api.request.AddUmpireRequest;
import com.norvirex.norvirex.api.request.CheckPlayerExistRequest;
import com.norvirex.norvirex.api.request.CheckUserCreateMatchRequest;
import com.norvirex.norvirex.api.request.CheckUserTokenRequest;
import com.norvirex.norvirex.api.request.ContactUsRequest;
import com.norvirex.norvirex.api.request.CreateMatchOfficialRequest;
import com.norvirex.norvirex.api.request.CreateMatchRequest;
import com.norvirex.norvirex.api.request.CreatePlayerRequest;
import com.norvirex.norvirex.api.request.CreatePlayerViaNationalIdRequestKt;
import com.norvirex.norvirex.api.request.CreateUserRequest;
import com.norvirex.norvirex.api.request.EndorsePlayerRequest;
import com.norvirex.norvirex.api.request.GenerateNrrRequest;
import com.norvirex.norvirex.api.request.GiveRating;
import com.norvirex.norvirex.api.request.MatchPauseRequest;
import com.norvirex.norvirex.api.request.PlayerIdRequest;
import com.norvirex.norvirex.api.request.ReadNotificationRequest;
import com.norvirex.norvirex.api.request.RemovePlayerFromTeamRequest;
import com.norvirex.norvirex.api.request.ResendOtpRequest;
import com.norvirex.norvirex.api.request.ServicesContactLogRequest;
import com.norvirex.norvirex.api.request.SetGroundLatLongRequest;
import com.norvirex.norvirex.api.request.SetMatchEndRequest;
import com.norvirex.norvirex.api.request.SetMatchOfficialRequest;
import com.norvirex.norvirex.api.request.SetMatchStartInningRequest;
import com.norvirex.norvirex.api.request.SetTournamentHeroRequest;
import com.norvirex.norvirex.api.request.SetTournametAsFavoriteRequest;
import com.norvirex.norvirex.api.request.SigninPinRequest;
import com.norvirex.norvirex.api.request.SigninRequest;
import com.norvirex.norvirex.api.request.UpdateMatchOversRequest;
import com.norvirex.norvirex.api.request.UpdateNorviRexRequest;
import com.norvirex.norvirex.api.request.UpdatePlayerProfileInTeamRequest;
import com.norvirex.norvirex.api.request.UpdatePlayerRequest;
import com.norvirex.norvirex.api.request.UpdatePlayerViaNationalIdRequest;
import com.norvirex.norvirex.api.request.UpdateProfileRequest;
import com.norvirex.norvirex.api.request.UpdatePushToken;
import com.norvirex.norvirex.api.request.UpdateSellerProfileRequest;
import com.norvirex.norvirex.api.request.UpdateTeamRequest;
import com.norvirex.norvirex.api.request.UpdateTossDetailsRequest;
import com.norvirex.norvirex.api.request.UpdateTournamentAwardRequestKt;
import com.norvirex.norvirex.api.request.UploadContactRequest;
import com.norvirex.norvirex.api.request.VerifyOtpRequest;
import com.norvirex.norvirex.model.AcademyRegistrationRequest;
import com.norvirex.norvirex.model.AddPaymentRequestKt;
import com.norvirex.norvirex.model.GroundRegistrationRequest;
import com.norvirex.norvirex.model.ShopRegistrationRequest;
import com.norvirex.norvirex.model.TournamentRegistrationRequest;
import com.norvirex.norvirex.model.UpdatePaymentRequestKt;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.truecaller.android.sdk.TrueProfile;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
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

    @POST("match/verify-otp-for-create-match")
    Call<JsonObject> verifyOtpForCreateMatch(@Header("udid") String udid,
            @Header("Authorization") String authorization,
            @Body JsonObject body);

    @GET("tournament/get-tournament-category-data")
    Call<JsonObject> getTournamentCategoryData(@Header("udid") String udid,
            @Header("Authorization") String authorization);

    @GET("player/get-player-connections/{playerId}")
    Call<JsonObject> getPlayerConnections(@Header("udid") String udid,
                    @Header("Authorization") String authorization,
                    @Path("playerId") int playerId);

    /**
     * The raw JsonObject body here is a PUT, so its keys are sent exactly as the caller builds
     * them.
     */
    @PUT("marketplace/set-market-place-feed-view-and-click")
    Call<JsonObject> setMarketPlaceFeedViewAndClick(@Header("udid") String udid,
                    @Header("Authorization") String authorization,
                    @Body JsonObject body);

    /**
     * The team ids fill the path in the order team_a then team_b. Both are int, so reversing
     * them compiles but may change which side the response treats as first.
     */
    @GET("match/upcoming-matches-by-teams/{team_a}/{team_b}")
    Call<JsonObject> getUpcomingMatchesByTeams(@Header("udid") String udid,
                    @Header("Authorization") String authorization,
                    @Path("team_a") int teamA,
                    @Path("team_b") int teamB);

    /**
     * pageno and datetime are boxed Longs, so passing null for both leaves them off the query
     * and asks for the first page. Later pages echo back the values from the previous
     * response. typeofmatch, balltype, locationid and teamId are primitives, so they are
     * always sent; a caller that means "no filter" must pass whatever value the server treats
     * as unset. associationid and tournamentid are Strings and are dropped when null.
     */
    @GET("leaderboard/get-fielding-leaderboard")
    Call<JsonObject> getFieldingLeaderboard(@Header("udid") String udid,
                    @Header("Authorization") String authorization,
                    @Query("associationid") String associationId,
                    @Query("tournamentid") String tournamentId,
                    @Query("typeofmatch") int typeOfMatch,
                    @Query("balltype") int ballType,
                    @Query("locationid") int locationId,
                    @Query("teamId") int teamId,
                    @Query("filter") String filter,
                    @Query("pageno") Long pageNo,
                    @Query("datetime") Long dateTime);

    @POST("booking/add-services")
    Call<JsonObject> addServices(@Header("udid") String udid,
                 @Header("Authorization") String authorization,
                 @Body AddCoachToAcademyRequest body);

    /**
     * The association id is a String path value here, while other association calls use int.
     * Null fails request construction.
     */
    @GET("association/get-child-association-by-id/{associationId}")
    Call<JsonObject> getChildAssociationById(@Header("udid") String udid,
                     @Header("Authorization") String authorization,
                     @Path("associationId") String associationId,
                     @Query("pageno") Long pageNo,
                     @Query("datetime") Long dateTime);

    @GET("booking/get-services-cities/{type}")
    Call<JsonObject> getServicesCities(@Header("udid") String udid,
                   @Header("Authorization") String authorization,
                   @Path("type") String type);

    @POST("user/send-change-mobile-number-otp")
    Call<JsonObject> sendChangeMobileNumberOtp(@Header("udid") String udid,
                     @Header("Authorization") String authorization,
                     @Body SigninRequest body);

    @PUT("job/update-job-payment-status")
    Call<JsonObject> updateJobPaymentStatus(@Header("udid") String udid,
                    @Header("Authorization") String authorization,
                    @Body UpdatePaymentRequestKt body);

    /**
     * Both id and type are String path segments. Null for either fails request construction,
     * and the two can be swapped without a compile error.
     */
    @GET("newsfeed/get-news-feed-reaction-player/{id}/{type}")
    Call<JsonObject> getNewsFeedReactionPlayer(@Header("udid") String udid,
                   @Header("Authorization") String authorization,
                   @Path("id") String id,
                   @Path("type") String type,
                   @Query("pageno") Long pageNo,
                   @Query("datetime") Long dateTime);

    /**
     * associationId may be null to leave it off the query. pagesize is always present because
     * it is primitive.
     */
    @GET("team/get-my-opponent-teams")
    Call<JsonObject> getMyOpponentTeams(@Header("udid") String udid,
                @Header("Authorization") String authorization,
                @Query("type") String type,
                @Query("associationId") String associationId,
                @Query("pageno") Long pageNo,
                @Query("datetime") Long dateTime,
                @Query("pagesize") int pageSize);

    /**
     * The version-three screen uses String type and int id in the path. A null language drops
     * the query parameter rather than sending it empty.
     */
    @GET("insights/get-purchase-pro-screen-data-version-three/{type}/{id}")
    Call<JsonObject> getPurchaseProScreenDataV3(@Header("udid") String udid,
                    @Header("Authorization") String authorization,
                    @Path("type") String type,
                    @Path("id") int id,
                    @Query("language") String language);

    /**
     * Latitude and longitude go into the path as the Double's string form, for example 23.0225
     * becomes "23.0225". Very small magnitudes switch to exponent notation, such as 1.0E-4,
     * and the server receives them in that form. A null latitude or longitude makes building
     * the request fail, because path values cannot be null. A null km only drops the query
     * parameter.
     */
    @GET("match/get-nearby-matches/{latitude}/{longitude}")
    Call<JsonObject> getNearbyMatches(@Header("udid") String udid,
                  @Header("Authorization") String authorization,
                  @Path("latitude") Double latitude,
                  @Path("longitude") Double longitude,
                  @Query("km") Double km);

    @GET("insights/get-team-best-bowler-types-of-wickets/{playerId}/{teamId}")
    Call<JsonObject> getTeamBestBowlerTypesOfWickets(@Header("udid") String udid,
                 @Header("Authorization") String authorization,
                 @Path("playerId") int playerId,
                 @Path("teamId") int teamId);

    /**
     * The search text is a path segment and is URL-encoded, so spaces and symbols are escaped
     * rather than splitting the path. An empty name still leaves a trailing slash and may
     * match a different route on the server. pagesize is primitive and always sent.
     */
    @GET("player/player-quick-search/{name}")
    Call<JsonObject> searchPlayerQuick(@Header("udid") String udid,
               @Header("Authorization") String authorization,
               @Path("name") String name,
               @Query("pageno") Long pageNo,
               @Query("datetime") Long dateTime,
               @Query("pagesize") int pageSize);

    /**
     * The filters are Strings so they can be left off with null. pagesize is primitive and is
     * always sent with each page request.
     */
    @GET("insights/get-player-bowling-current-form/{playerId}")
    Call<JsonObject> getPlayerBowlingCurrentForm(@Header("udid") String udid,
             @Header("Authorization") String authorization,
             @Path("playerId") int playerId,
             @Query("teamId") String teamId,
             @Query("tournamentId") String tournamentId,
             @Query("ballType") String ballType,
             @Query("matchInning") String matchInning,
             @Query("matchOver") String matchOver,
             @Query("matchYear") String matchYear,
             @Query("pageno") Long pageNo,
             @Query("datetime") Long dateTime,
             @Query("pagesize") int pageSize);

    @PUT("team/update-team")
    Call<JsonObject> updateTeam(@Header("udid") String udid,
                @Header("Authorization") String authorization,
                @Body UpdateTeamRequest body);

    @GET("gamification/get-gamification-info/{gamificationId}")
    Call<JsonObject> getGamificationInfo(@Header("udid") String udid,
                 @Header("Authorization") String authorization,
                 @Path("gamificationId") int gamificationId);

    @PUT("player/remove-cricketers-may-know")
    Call<JsonObject> removeCricketersMayKnow(@Header("udid") String udid,
                     @Header("Authorization") String authorization,
                     @Body PlayerIdRequest body);

    @POST("team/add-team")
    Call<JsonObject> addTeam(@Header("udid") String udid,
                 @Header("Authorization") String authorization,
                 @Body AddTeamRequest body);

    /**
     * Every filter here is a nullable String or Long, and each is dropped from the query when
     * null. Passing null therefore means no filter rather than an empty one. An empty String
     * is still sent as a blank parameter.
     */
    @GET("team/get-team-match/{teamId}")
    Call<JsonObject> getTeamMatches(@Header("udid") String udid,
                    @Header("Authorization") String authorization,
                    @Path("teamId") int teamId,
                    @Query("tournamentId") String tournamentId,
                    @Query("ballType") String ballType,
                    @Query("matchInning") String matchInning,
                    @Query("matchOver") String matchOver,
                    @Query("year") String year,
                    @Query("tournamentCategory") String tournamentCategory,
                    @Query("pageno") Long pageNo,
                    @Query("datetime") Long dateTime,
                    @Query("screen_location") String screenLocation);

    @GET("booking/get-my-academy")
    Call<JsonObject> getMyAcademy(@Header("udid") String udid,
                      @Header("Authorization") String authorization);

    @GET("looking/get-edit-looking-for/{id}")
    Call<JsonObject> getEditLookingFor(@Header("udid") String udid,
               @Header("Authorization") String authorization,
               @Path("id") String id);

    @GET("insights/match/past/get-best-bowling-five-overs/{matchId}")
    Call<JsonObject> getBestBowlingFiveOvers(@Header("udid") String udid,
             @Header("Authorization") String authorization,
             @Path("matchId") int matchId);

    /**
     * A raw JsonObject body is sent as built, so the key names are not checked at compile time
     * and must match what the endpoint expects.
     */
    @POST("association/set-check-uncheck-association-notification-pref")
    Call<JsonObject> setAssociationNotificationPref(@Header("udid") String udid,
                                                    @Header("Authorization") String authorization,
                                                    @Body JsonObject body);

    /**
     * associationId is an int but team_id is a String path value, so a null team id fails
     * request construction while the int cannot be absent. pagesize is always sent.
     */
    @GET("team/get-team-players-with-registration/{associationId}/{team_id}")
    Call<JsonObject> getTeamPlayersWithRegistration(@Header("udid") String udid,
                    @Header("Authorization") String authorization,
                    @Path("associationId") int associationId,
                    @Path("team_id") String teamId,
                    @Query("pagesize") int pageSize);

    /**
     * A null associationId omits the parameter, giving the profile without association
     * context.
     */
    @GET("player/get-player-profile-info/{player_id}")
    Call<JsonObject> getPlayerProfileInfo(@Header("udid") String udid,
                  @Header("Authorization") String authorization,
                  @Path("player_id") int playerId,
                  @Query("associationId") String associationId);

    @GET("association/get-association-grounds/{associationId}")
    Call<JsonObject> getAssociationGrounds(@Header("udid") String udid,
                   @Header("Authorization") String authorization,
                   @Path("associationId") int associationId,
                   @Query("pageno") Long pageNo,
                   @Query("datetime") Long dateTime);

    /**
     * DELETE carries only the booking id in the path and sends no body.
     */
    @DELETE("booking/cancel-booking/{userBookingId}")
    Call<JsonObject> cancelBooking(@Header("udid") String udid,
                   @Header("Authorization") String authorization,
                   @Path("userBookingId") int userBookingId);

    @GET("marketplace/get-marketplace-whole-data/{userId}")
    Call<JsonObject> getMarketplaceWholeData(@Header("udid") String udid,
                 @Header("Authorization") String authorization,
                 @Path("userId") int userId,
                 @Query("pageno") Long pageNo,
                 @Query("datetime") Long dateTime,
                 @Query("pagesize") int pageSize);

    /**
     * All four ids are primitive ints placed in the path, in this order: match, inning,
     * player, bowler. Swapping two arguments of the same type still compiles and silently
     * queries different data.
     */
    @GET("insights/scorecard/get-match-scorecard-insights-bowler-filter-data/{matchId}/{inning}/{playerId}/{bowlerId}")
    Call<JsonObject> getScorecardBowlerFilterData(@Header("udid") String udid,
                      @Header("Authorization") String authorization,
                      @Path("matchId") int matchId,
                      @Path("inning") int inning,
                      @Path("playerId") int playerId,
                      @Path("bowlerId") int bowlerId);

    @GET("booking/get-coaching-center-cities")
    Call<JsonObject> getCoachingCenterCities(@Header("udid") String udid,
                         @Header("Authorization") String authorization);

    @GET("insights/match/past/get-best-batting-five-overs/{matchId}")
    Call<JsonObject> getBestBattingFiveOvers(@Header("udid") String udid,
                             @Header("Authorization") String authorization,
                             @Path("matchId") int matchId);

    /**
     * This sign-in takes no Authorization header, because it is how the client obtains a
     * session in the first place. The third-party profile object is serialized straight into
     * the JSON body by the configured converter, so its field names become the request keys.
     */
    @POST("user/signin-with-truecaller")
    Call<JsonObject> signinWithTruecaller(@Header("udid") String udid,
                          @Body TrueProfile body);

    @PUT("match/set-match-start-inning")
    Call<JsonObject> setMatchStartInning(@Header("udid") String udid,
                 @Header("Authorization") String authorization,
                 @Body SetMatchStartInningRequest body);

    @GET("story/get-save-story-detail/{id}")
    Call<JsonObject> getSaveStoryDetail(@Header("udid") String udid,
            @Header("Authorization") String authorization,
            @Path("id") String id);

    @GET("match/get-match-heroes/{match_id}")
    Call<JsonObject> getMatchHeroes(@Header("udid") String udid,
                    @Header("Authorization") String authorization,
                    @Path("match_id") int matchId);

    /**
     * Both the device id and the version string are path segments. A null value for
     * either fails request construction, and a value containing "/" is encoded rather
     * than adding a path level.
     */
    @PUT("setting/set-app-version/{deviceID}/{version}")
    Call<JsonObject> setAppVersion(@Header("udid") String udid,
                   @Header("Authorization") String authorization,
                   @Path("deviceID") String deviceId,
                   @Path("version") String version);

    /**
     * The search name is path-encoded like the player quick search. sub_category_id is
     * a primitive int, so it is always present in the query.
     */
    @GET("marketplace/market-place-search/{name}")
    Call<JsonObject> searchMarketPlace(@Header("udid") String udid,
                       @Header("Authorization") String authorization,
                       @Path("name") String name,
                       @Query("sub_category_id") int subCategoryId,
                       @Query("pageno") Long pageNo,
                       @Query("datetime") Long dateTime);

    /**
     * lat and long are primitive doubles and are always sent; a caller without a
     * location still has to supply some value. The query key is "long" even though the
     * parameter is lng. isActive is an int flag and is always present.
     */
    @GET("booking/get-coaching-center-detail/{centerId}")
    Call<JsonObject> getCoachingCenterDetail(@Header("udid") String udid,
                         @Header("Authorization") String authorization,
                         @Path("centerId") int centerId,
                         @Query("lat") double lat,
                         @Query("long") double lng,
                         @Query("isActive") int isActive);

    /**
     * The summary scorecard takes the match id as a String, unlike the full scorecard,
     * which takes an int. A null match id here fails request construction.
     */
    @GET("scorecard/get-summary-scorecard/{match_id}")
    Call<JsonObject> getSummaryScorecard(@Header("udid") String udid,
                 @Header("Authorization") String authorization,
                 @Path("match_id") String matchId);

    @GET("insights/match/past/get-overs-comparison/{matchId}")
    Call<JsonObject> getOversComparison(@Header("udid") String udid,
                @Header("Authorization") String authorization,
                @Path("matchId") int matchId);

    @GET("booking/get-ecosystem-sort-list/{type}")
    Call<JsonObject> getEcosystemSortList(@Header("udid") String udid,
                  @Header("Authorization") String authorization,
                  @Path("type") String type);

    @GET("job/get-saved-job-post-all")
    Call<JsonObject> getSavedJobPosts(@Header("udid") String udid,
              @Header("Authorization") String authorization,
              @Query("pageno") Long pageNo,
              @Query("datetime") Long dateTime,
              @Query("pagesize") int pageSize);

    @POST("match/match-pause")
    Call<JsonObject> pauseMatch(@Header("udid") String udid,
                    @Header("Authorization") String authorization,
                    @Body MatchPauseRequest body);

    /**
     * The batting form call mirrors the bowling form call parameter for parameter.
     * Keep the two in step if the filter set changes.
     */
    @GET("insights/get-player-batting-current-form/{playerId}")
    Call<JsonObject> getPlayerBattingCurrentForm(@Header("udid") String udid,
                         @Header("Authorization") String authorization,
                         @Path("playerId") int playerId,
                         @Query("teamId") String teamId,
                         @Query("tournamentId") String tournamentId,
                         @Query("ballType") String ballType,
                         @Query("matchInning") String matchInning,
                         @Query("matchOver") String matchOver,
                         @Query("matchYear") String matchYear,
                         @Query("pageno") Long pageNo,
                         @Query("datetime") Long dateTime,
                         @Query("pagesize") int pageSize);

    @GET("booking/get-ground-cities")
    Call<JsonObject> getGroundCities(@Header("udid") String udid,
                     @Header("Authorization") String authorization);

    @GET("match/get-match-bonus-point-popup-detail/{matchId}")
    Call<JsonObject> getMatchBonusPointPopupDetail(@Header("udid") String udid,
                               @Header("Authorization") String authorization,
                               @Path("matchId") int matchId);

    @GET("notifications/get-notifications-count/{userId}")
    Call<JsonObject> getNotificationsCount(@Header("udid") String udid,
                   @Header("Authorization") String authorization,
                   @Path("userId") int userId);

    /**
     * teamAId and teamBId share the int type, so argument order is the only thing
     * tying each id to its side of the comparison.
     */
    @GET("insights/team/compare/get-team-compare-current-form/{teamAId}/{teamBId}")
    Call<JsonObject> getTeamCompareCurrentForm(@Header("udid") String udid,
                   @Header("Authorization") String authorization,
                   @Path("teamAId") int teamAId,
                   @Path("teamBId") int teamBId);

    /**
     * POST with no body; id and type travel only in the path. A null id or type fails
     * request construction.
     */
    @POST("marketplace/market-place-bookmark/{id}/{type}")
    Call<JsonObject> bookmarkMarketPlace(@Header("udid") String udid,
                         @Header("Authorization") String authorization,
                         @Path("id") String id,
                         @Path("type") String type);

    /**
     * POST with no body. The match, team and player ids are positional int path
     * values, so swapping them still compiles and targets another record.
     */
    @POST("match/remove-player-in-match-playing-squad/{matchId}/{teamId}/{playerId}")
    Call<JsonObject> removePlayerFromPlayingSquad(@Header("udid") String udid,
                          @Header("Authorization") String authorization,
                          @Path("matchId") int matchId,
                          @Path("teamId") int teamId,
                          @Path("playerId") int playerId);

    /**
     * These are the same filters as current form but without paging, so the whole
     * insight comes back in one response.
     */
    @GET("insights/get-player-batting-insights/{playerId}")
    Call<JsonObject> getPlayerBattingInsights(@Header("udid") String udid,
                      @Header("Authorization") String authorization,
                      @Path("playerId") int playerId,
                      @Query("teamId") String teamId,
                      @Query("tournamentId") String tournamentId,
                      @Query("ballType") String ballType,
                      @Query("matchInning") String matchInning,
                      @Query("matchOver") String matchOver,
                      @Query("matchYear") String matchYear);

    @GET("tournament/get-tournament-round-group-teams/{tournament_id}")
    Call<JsonObject> getTournamentRoundGroupTeams(@Header("udid") String udid,
                          @Header("Authorization") String authorization,
                          @Path("tournament_id") int tournamentId);

    @POST("marketplace/mark-post-as-sold")
    Call<JsonObject> markPostAsSold(@Header("udid") String udid,
                   @Header("Authorization") String authorization,
                   @Body JsonObject body);

    @POST("booking/add-match-official")
    Call<JsonObject> addMatchOfficial(@Header("udid") String udid,
              @Header("Authorization") String authorization,
              @Body CreateMatchOfficialRequest body);

    /**
     * This has the same location and isActive rules as the coaching-center detail
     * call: primitive doubles and the flag are always in the query.
     */
    @GET("booking/get-cricket-shops-detail/{shopId}")
    Call<JsonObject> getCricketShopDetail(@Header("udid") String udid,
                  @Header("Authorization") String authorization,
                  @Path("shopId") int shopId,
                  @Query("lat") double lat,
                  @Query("long") double lng,
                  @Query("isActive") int isActive);

    @POST("booking/add-update-other-service-provider")
    Call<JsonObject> addOrUpdateOtherServiceProvider(@Header("udid") String udid,
                             @Header("Authorization") String authorization,
                             @Body JsonObject body);

    /**
     * This takes the same A/B ordering as the current-form comparison, so the two
     * calls should pass the teams in matching order.
     */
    @GET("insights/team/compare/get-team-compare-types-of-run-given/{teamAId}/{teamBId}")
    Call<JsonObject> getTeamCompareTypesOfRunGiven(@Header("udid") String udid,
                           @Header("Authorization") String authorization,
                           @Path("teamAId") int teamAId,
                           @Path("teamBId") int teamBId);

    /**
     * This is sign-in without an Authorization header, like the other sign-in call. The
     * same SigninRequest type is also the body for the change-mobile-number OTP request,
     * so changes to its fields affect both endpoints.
     */
    @POST("user/user-signin")
    Call<JsonObject> userSignin(@Header("udid") String udid,
                    @Body SigninRequest body);

    /**
     * The path id is the round mapping id, not the tournament id. Both are ints, so
     * passing the wrong one still compiles.
     */
    @DELETE("tournament/delete-tournament-round/{tournamentRoundMappingId}")
    Call<JsonObject> deleteTournamentRound(@Header("udid") String udid,
                   @Header("Authorization") String authorization,
                   @Path("tournamentRoundMappingId") int tournamentRoundMappingId);

    @PUT("adsponsor/add-sponsor-viewer")
    Call<JsonObject> addSponsorViewer(@Header("udid") String udid,
              @Header("Authorization") String authorization,
              @Body JsonObject body);

    @POST("match/set-match-official")
    Call<JsonObject> setMatchOfficial(@Header("udid") String udid,
              @Header("Authorization") String authorization,
              @Body SetMatchOfficialRequest body);

    /**
     * A null countryId omits the parameter from the query.
     */
    @GET("marketplace/get-marketplace-seller-profile/{userId}")
    Call<JsonObject> getMarketplaceSellerProfile(@Header("udid") String udid,
                     @Header("Authorization") String authorization,
                     @Path("userId") int userId,
                     @Query("countryId") String countryId);

    /**
     * team_id is a primitive int query value, so it is always sent. Callers wanting
     * every team need to pass whatever value the server treats as all.
     */
    @GET("special/get-tournament-boundary-tracker-detail/{tournamentId}")
    Call<JsonObject> getTournamentBoundaryTrackerDetail(@Header("udid") String udid,
                            @Header("Authorization") String authorization,
                            @Path("tournamentId") int tournamentId,
                            @Query("team_id") int teamId);

    /**
     * Deletion is a POST with a request-object body rather than an HTTP DELETE, so the
     * match details travel in the JSON body.
     */
    @POST("match/delete-match")
    Call<JsonObject> deleteMatch(@Header("udid") String udid,
                     @Header("Authorization") String authorization,
                     @Body CheckUserTokenRequest body);

    @GET("scorecard/get-scorecard/{match_id}")
    Call<JsonObject> getScorecard(@Header("udid") String udid,
                  @Header("Authorization") String authorization,
                  @Path("match_id") int matchId);

    @PUT("booking/update-services-detail")
    Call<JsonObject> updateServicesDetail(@Header("udid") String udid,
                      @Header("Authorization") String authorization,
                      @Body AddUmpireRequest body);

    /**
     * This takes the same filter set as the team match list, plus associationId and
     * tournamentCategory. Null values are omitted and blank strings are sent as-is.
     */
    @GET("player/get-player-team/{playerId}")
    Call<JsonObject> getPlayerTeam(@Header("udid") String udid,
                   @Header("Authorization") String authorization,
                   @Path("playerId") int playerId,
                   @Query("teamId") String teamId,
                   @Query("tournamentId") String tournamentId,
                   @Query("ballType") String ballType,
                   @Query("matchInning") String matchInning,
                   @Query("matchOver") String matchOver,
                   @Query("matchYear") String matchYear,
                   @Query("associationId") String associationId,
                   @Query("pageno") Long pageNo,
                   @Query("datetime") Long dateTime,
                   @Query("tournamentCategory") String tournamentCategory);

    @GET("tournament/get-tournament-leaderboard-heroes/{tournamentId}")
    Call<JsonObject> getTournamentLeaderboardHeroes(@Header("udid") String udid,
                            @Header("Authorization") String authorization,
                            @Path("tournamentId") int tournamentId);

    @GET("match/get-match-chat/{matchId}")
    Call<JsonObject> getMatchChat(@Header("udid") String udid,
                  @Header("Authorization") String authorization,
                  @Path("matchId") int matchId,
                  @Query("pageno") Long pageNo,
                  @Query("datetime") Long dateTime);

    /**
     * type may be null to omit it. pagesize is always sent.
     */
    @GET("insights/get-trial-data-list")
    Call<JsonObject> getTrialDataList(@Header("udid") String udid,
                      @Header("Authorization") String authorization,
                      @Query("type") String type,
                      @Query("pageno") Long pageNo,
                      @Query("datetime") Long dateTime,
                      @Query("pagesize") int pageSize);

    @GET("insights/match/past/get-dropped-catch/{matchId}")
    Call<JsonObject> getDroppedCatches(@Header("udid") String udid,
                       @Header("Authorization") String authorization,
                       @Path("matchId") int matchId);

    /**
     * Each boxed Integer part that is null is left out of the multipart body, so only
     * the ids that apply are sent. Primitive types here would force every field onto
     * the wire, including unused ones as zero. The two FilePart parameters carry no
     * part name in their annotation, so each FilePart must supply its own name and
     * content disposition itself. A null file or thumbnail is skipped the same way,
     * which lets a caller upload media without a thumbnail.
     */
    @Multipart
    @POST("other/upload")
    Call<JsonObject> uploadMedia(@Header("udid") String udid,
                 @Header("Authorization") String authorization,
                 @Part("user_id") Integer userId,
                 @Part("team_id") Integer teamId,
                 @Part("match_id") Integer matchId,
                 @Part("tournament_id") Integer tournamentId,
                 @Part MultipartBody.Part file,
                 @Part("service_id") Integer serviceId,
                 @Part("coach_center_id") Integer coachCenterId,
                 @Part("ground_id") Integer groundId,
                 @Part("shop_id") Integer shopId,
                 @Part("market_place_id") Integer marketPlaceId,
                 @Part("market_place_seller_id") Integer marketPlaceSellerId,
                 @Part("tournament_organizer_id") Integer tournamentOrganizerId,
                 @Part MultipartBody.Part thumbnail);

    @GET("association-news/news/get-news-detail/{id}")
    Call<JsonObject> getNewsDetail(@Header("udid") String udid,
               @Header("Authorization") String authorization,
               @Path("id") int newsId);

    @PUT("player/update-player")
    Call<JsonObject> updatePlayer(@Header("udid") String udid,
                  @Header("Authorization") String authorization,
                  @Body UpdatePlayerRequest body);

    @POST("tournament/remove-tournament-player-award")
    Call<JsonObject> removeTournamentPlayerAward(@Header("udid") String udid,
                             @Header("Authorization") String authorization,
                             @Body UpdateTournamentAwardRequestKt body);

    @POST("tournament/add-teams-in-tournament")
    Call<JsonObject> addTeamsToTournament(@Header("udid") String udid,
                  @Header("Authorization") String authorization,
                  @Body AddTeamsToTournamentRequestKt body);

    @GET("cricinsightspayment/get-pricing-payment-options")
    Call<JsonObject> getPricingPaymentOptions(@Header("udid") String udid,
                      @Header("Authorization") String authorization);

    @GET("team/get-team-statistic/{teamId}")
    Call<JsonObject> getTeamStatistic(@Header("udid") String udid, @Header("Authorization") String authorization, @Path("teamId") Integer teamId, @Query("tournamentId") String tournamentId, @Query("ballType") String ballType, @Query("matchInning") String matchInning, @Query("matchOver") String matchOver, @Query("year") String year, @Query("tournamentCategory") String tournamentCategory);

    /**
     * Both ids go into the path. They are primitive ints, so a missing id cannot be expressed and
     * would be sent as whatever number the caller supplies, such as 0.
     */
    @DELETE("match/remove-match-official/{matchId}/{matchOfficialId}")
    Call<JsonObject> removeMatchOfficial(@Header("udid") String udid, @Header("Authorization") String authorization, @Path("matchId") int matchId, @Path("matchOfficialId") int matchOfficialId);

    @GET("insights/match/past/get-missed-runs/{matchId}")
    Call<JsonObject> getMissedRuns(@Header("udid") String udid, @Header("Authorization") String authorization, @Path("matchId") int matchId);

    @GET("marketplace/get-saved-marketplace-post")
    Call<JsonObject> getSavedMarketplacePost(@Header("udid") String udid, @Header("Authorization") String authorization);

    @GET("insights/team/compare/get-team-compare-partnership/{teamAId}/{teamBId}")
    Call<JsonObject> getTeamComparePartnership(@Header("udid") String udid, @Header("Authorization") String authorization, @Path("teamAId") int teamAId, @Path("teamBId") int teamBId);

    /**
     * Five path segments are filled positionally by name, not by argument order. The inning value
     * is sent as given; no range is enforced here.
     */
    @GET("insights/tournament/get-tournament-ground-player-bowling-wagon-wheel/{tournamentId}/{groundId}/{playerId}/{matchId}/{inning}")
    Call<JsonObject> getTournamentGroundPlayerBowlingWagonWheel(@Header("udid") String udid, @Header("Authorization") String authorization, @Path("tournamentId") int tournamentId, @Path("groundId") int groundId, @Path("playerId") int playerId, @Path("matchId") int matchId, @Path("inning") int inning, @Query("filterType") String filterType);

    @GET("insights/match/upcoming/get-match-details/{matchId}")
    Call<JsonObject> getUpcomingMatchDetails(@Header("udid") String udid, @Header("Authorization") String authorization, @Path("matchId") int matchId);

    @GET("insights/match/upcoming/get-analyse-batsman-data/{matchId}/{teamAId}/{teamBId}")
    Call<JsonObject> getAnalyseBatsmanData(@Header("udid") String udid, @Header("Authorization") String authorization, @Path("matchId") int matchId, @Path("teamAId") int teamAId, @Path("teamBId") int teamBId);

    /**
     * Shares its request type with addMarketPlace. The HTTP method (PUT here, POST there) is what
     * separates update from create.
     */
    @PUT("marketplace/update-market-place")
    Call<JsonObject> updateMarketPlace(@Header("udid") String udid, @Header("Authorization") String authorization, @Body AddMarketPlaceDateRequestKt body);

    @POST("booking/services-contact-log")
    Call<JsonObject> addServicesContactLog(@Header("udid") String udid, @Header("Authorization") String authorization, @Body ServicesContactLogRequest body);

    /**
     * The body is a free-form JsonObject. Its keys are whatever the caller builds, and nothing
     * here checks them.
     */
    @PUT("job/update-job-user-profile")
    Call<JsonObject> updateJobUserProfile(@Header("udid") String udid, @Header("Authorization") String authorization, @Body JsonObject jsonObject);

    @GET("insights/player/get-batsmen-out-type-insights/{playerId}")
    Call<JsonObject> getBatsmenOutTypeInsights(@Header("udid") String udid, @Header("Authorization") String authorization, @Path("playerId") int playerId, @Query("screenVersion") String screenVersion);

    @GET("insights/match/past/get-highest-runs-in-over/{matchId}")
    Call<JsonObject> getHighestRunsInOver(@Header("udid") String udid, @Header("Authorization") String authorization, @Path("matchId") int matchId);

    /**
     * The path variable is named playerId although the route is for team form. Keep the name in
     * sync with the template string or Retrofit fails when it builds the interface. pageNo and
     * dateTime are boxed so a first page can omit them by passing null. pagesize is a primitive
     * and is always sent.
     */
    @GET("insights/get-team-current-form/{playerId}")
    Call<JsonObject> getTeamCurrentForm(@Header("udid") String udid, @Header("Authorization") String authorization, @Path("playerId") int playerId, @Query("tournamentId") String tournamentId, @Query("year") String year, @Query("pageno") Long pageNo, @Query("datetime") Long dateTime, @Query("pagesize") int pagesize);

    @GET("sqs/get-sqs-text")
    Call<JsonObject> getSqsText(@Header("udid") String udid, @Header("Authorization") String authorization);

    @GET("insights/match/past/get-saved-runs/{matchId}")
    Call<JsonObject> getSavedRuns(@Header("udid") String udid, @Header("Authorization") String authorization, @Path("matchId") int matchId);

    /**
     * Thirteen parameters. Null Strings and Longs are omitted from the URL, so any subset of
     * filters can be combined without extra overloads.
     */
    @GET("player/get-player-match-media/{playerId}")
    Call<JsonObject> getPlayerMatchMedia(@Header("udid") String udid, @Header("Authorization") String authorization, @Path("playerId") int playerId, @Query("teamId") String teamId, @Query("tournamentId") String tournamentId, @Query("ballType") String ballType, @Query("matchInning") String matchInning, @Query("matchOver") String matchOver, @Query("matchYear") String matchYear, @Query("associationId") String associationId, @Query("pageno") Long pageNo, @Query("datetime") Long dateTime, @Query("tournamentCategory") String tournamentCategory);

    @GET("tournament/get-tournament-detail/{tournament_id}")
    Call<JsonObject> getTournamentDetail(@Header("udid") String udid, @Header("Authorization") String authorization, @Path("tournament_id") int tournamentId);

    /**
     * teamId is a String path value. Retrofit URL-encodes it, so a value containing '/' or '?'
     * arrives as one encoded segment rather than changing the route. mappingId is always sent,
     * even when it is 0.
     */
    @GET("team/get-team-profile-info/{teamId}")
    Call<JsonObject> getTeamProfileInfo(@Header("udid") String udid, @Header("Authorization") String authorization, @Path("teamId") String teamId, @Query("mappingId") int mappingId);

    @GET("scorecard/get-match-player-wagon-wheel/{matchId}/{playerId}")
    Call<JsonObject> getMatchPlayerWagonWheel(@Header("udid") String udid, @Header("Authorization") String authorization, @Path("matchId") int matchId, @Path("playerId") int playerId, @Query("type") String type);

    @GET("insights/team/compare/get-team-compare-top-bowler/{teamAId}/{teamBId}")
    Call<JsonObject> getTeamCompareTopBowler(@Header("udid") String udid, @Header("Authorization") String authorization, @Path("teamAId") int teamAId, @Path("teamBId") int teamBId);

    @PUT("newsfeed/set-sponsor-news-feed-view-and-click")
    Call<JsonObject> setSponsorNewsFeedViewAndClick(@Header("udid") String udid, @Header("Authorization") String authorization, @Body JsonObject jsonObject);

    @GET("adsponsor/get-ad-sponsor-details-new/{cityId}/{tournamentId}")
    Call<JsonObject> getAdSponsorDetailsNew(@Header("udid") String udid, @Header("Authorization") String authorization, @Path("tournamentId") int tournamentId, @Path("cityId") int cityId);

    @GET("insights/match/past/get-ball-wise-boundary-bowling/{matchId}")
    Call<JsonObject> getBallWiseBoundaryBowling(@Header("udid") String udid, @Header("Authorization") String authorization, @Path("matchId") int matchId);

    /**
     * typeofmatch and locationid are primitive ints, so they are always present. The String and
     * Long filters vanish when null. The query keys mix cases (balltype, tournamentid, matchOver),
     * and the server sees them exactly as written.
     */
    @GET("leaderboard/get-team-bowling-leaderboard/{team_id}")
    Call<JsonObject> getTeamBowlingLeaderboard(@Header("udid") String udid, @Header("Authorization") String authorization, @Path("team_id") int teamId, @Query("typeofmatch") int typeOfMatch, @Query("balltype") String ballType, @Query("locationid") int locationId, @Query("tournamentid") String tournamentId, @Query("year") String year, @Query("matchOver") String matchOver, @Query("matchInning") String matchInning, @Query("tournamentCategory") String tournamentCategory, @Query("filter") String filter, @Query("pageno") Long pageNo, @Query("datetime") Long dateTime);

    @GET("team/get-team-filter-new/{teamId}")
    Call<JsonObject> getTeamFilterNew(@Header("udid") String udid, @Header("Authorization") String authorization, @Path("teamId") int teamId);

    @GET("match/get-matches-filter/{type}")
    Call<JsonObject> getMatchesFilter(@Header("udid") String udid, @Header("Authorization") String authorization, @Path("type") int type, @Query("filterType") String filterType);

    /**
     * Paged list. pageNo and dateTime act as a cursor pair and may be null for the first request.
     * pagesize is mandatory.
     */
    @GET("booking/get-booking-app-range-list/{bookingappgroundId}")
    Call<JsonObject> getBookingAppRangeList(@Header("udid") String udid, @Header("Authorization") String authorization, @Path("bookingappgroundId") int bookingappgroundId, @Query("pageno") Long pageNo, @Query("datetime") Long dateTime, @Query("pagesize") int pagesize);

    /**
     * mediaId is a String path segment and gets the same encoding as other path values. The shop
     * and coaching-center removals differ only in route.
     */
    @DELETE("booking/remove-shop-media/{mediaId}")
    Call<JsonObject> removeShopMedia(@Header("udid") String udid, @Header("Authorization") String authorization, @Path("mediaId") String mediaId);

    @GET("newsfeed/get-news-feed-like-player/{id}")
    Call<JsonObject> getNewsFeedLikePlayer(@Header("udid") String udid, @Header("Authorization") String authorization, @Path("id") String id);

    @POST("match/add-playing-squad")
    Call<JsonObject> addPlayingSquad(@Header("udid") String udid, @Header("Authorization") String authorization, @Body AddPlayingSquadRequest body);

    @GET("booking/get-my-services-data/{type}")
    Call<JsonObject> getMyServicesData(@Header("udid") String udid, @Header("Authorization") String authorization, @Path("type") int type);

    @PUT("association/notification/mark-notification-read")
    Call<JsonObject> markAssociationNotificationRead(@Header("udid") String udid, @Header("Authorization") String authorization, @Body ReadNotificationRequest body);

    @GET("insights/get-pro-user-landing-screen-data")
    Call<JsonObject> getProUserLandingScreenData(@Header("udid") String udid, @Header("Authorization") String authorization);

    @GET("insights/player/get-bowler-types-of-wickets-insights/{playerId}")
    Call<JsonObject> getBowlerTypesOfWicketsInsights(@Header("udid") String udid, @Header("Authorization") String authorization, @Path("playerId") int playerId, @Query("screenVersion") String screenVersion);

    @GET("marketplace/get-market-place-feed-like-player/{id}")
    Call<JsonObject> getMarketPlaceFeedLikePlayer(@Header("udid") String udid, @Header("Authorization") String authorization, @Path("id") String id);

    @GET("team/get-team-match-photo/{teamId}")
    Call<JsonObject> getTeamMatchPhoto(@Header("udid") String udid, @Header("Authorization") String authorization, @Path("teamId") int teamId, @Query("tournamentId") String tournamentId, @Query("ballType") String ballType, @Query("matchInning") String matchInning, @Query("matchOver") String matchOver, @Query("year") String year, @Query("tournamentCategory") String tournamentCategory, @Query("pageno") Long pageNo, @Query("datetime") Long dateTime);

    @POST("special/apply-coupon-code")
    Call<JsonObject> applyCouponCode(@Header("udid") String udid, @Header("Authorization") String authorization, @Body JsonObject jsonObject);

    @POST("marketplace/add-market-place")
    Call<JsonObject> addMarketPlace(@Header("udid") String udid, @Header("Authorization") String authorization, @Body AddMarketPlaceDateRequestKt body);

    @GET("organizer/get-tournament-organizer-city-filter")
    Call<JsonObject> getTournamentOrganizerCityFilter(@Header("udid") String udid, @Header("Authorization") String authorization);

    @GET("insights/match/past/get-boundaries-given-on-first-or-last-ball-in-over/{matchId}")
    Call<JsonObject> getBoundariesOnFirstOrLastBallInOver(@Header("udid") String udid, @Header("Authorization") String authorization, @Path("matchId") int matchId);

    @GET("gamification/get-newly-achieve-gamification")
    Call<JsonObject> getNewlyAchievedGamification(@Header("udid") String udid, @Header("Authorization") String authorization);

    @GET("sqs/get-sqs-leaderboard")
    Call<JsonObject> getSqsLeaderboard(@Header("udid") String udid, @Header("Authorization") String authorization, @Query("month") String month, @Query("year") String year, @Query("pageno") Long pageNo, @Query("datetime") Long dateTime, @Query("pagesize") int pagesize);

    @DELETE("job/remove-job-data/{id}")
    Call<JsonObject> removeJobData(@Header("udid") String udid, @Header("Authorization") String authorization, @Path("id") int id);

    /**
     * The body type is the start-inning request even though this ends an inning. Any field change
     * in that class affects both uses.
     */
    @PUT("match/set-match-end-inning")
    Call<JsonObject> setMatchEndInning(@Header("udid") String udid, @Header("Authorization") String authorization, @Body SetMatchStartInningRequest body);

    @POST("payment/creating-subscription")
    Call<JsonObject> createSubscription(@Header("udid") String udid, @Header("Authorization") String authorization, @Body JsonObject jsonObject);

    /**
     * The search term goes into the path, not the query. Retrofit percent-encodes spaces and
     * reserved characters, so the raw user text can be passed. An empty name would leave the
     * segment blank and change the route shape.
     */
    @GET("search/global-search/{name}")
    Call<JsonObject> globalSearch(@Header("udid") String udid, @Header("Authorization") String authorization, @Path("name") String name, @Query("type") String type, @Query("pageno") Long pageNo, @Query("datetime") Long dateTime);

    @POST("insights/tshirtoffer/add-tshirt-payment")
    Call<JsonObject> addTshirtPayment(@Header("udid") String udid, @Header("Authorization") String authorization, @Body JsonObject jsonObject);

    /**
     * This explicit content type sits alongside the one the Gson converter already supplies for
     * the body. Remove both headers consistently if this changes.
     */
    @Headers({"content-type: application/json"})
    @POST("postmatchedit/post-match-edit-sync")
    Call<JsonObject> syncPostMatchEdit(@Header("udid") String udid, @Header("Authorization") String authorization, @Body JsonObject jsonObject);

    @POST("tournament/edit-tournament-award")
    Call<JsonObject> editTournamentAward(@Header("udid") String udid, @Header("Authorization") String authorization, @Body UpdateTournamentAwardRequestKt body);

    @GET("job/get-job-user-buyer-view-profile/{jobUserProfileId}")
    Call<JsonObject> getJobUserBuyerViewProfile(@Header("udid") String udid, @Header("Authorization") String authorization, @Path("jobUserProfileId") int jobUserProfileId);

    /**
     * The body is a top-level JSON array, unlike the object bodies elsewhere. Its element shape is
     * not fixed by this signature.
     */
    @POST("tournament/set-tournament-award")
    Call<JsonObject> setTournamentAward(@Header("udid") String udid, @Header("Authorization") String authorization, @Body JsonArray jsonArray);

    @POST("tournament/enable-tournament-share-pin")
    Call<JsonObject> enableTournamentSharePin(@Header("udid") String udid, @Header("Authorization") String authorization, @Body JsonObject jsonObject);

    @GET("tournament/get-tournament-standing/{tournamentid}")
    Call<JsonObject> getTournamentStanding(@Header("udid") String udid, @Header("Authorization") String authorization, @Path("tournamentid") int tournamentid);

    @GET("insights/match/upcoming/get-analyse-bowler-player-stats/{playerId}/{matchId}/{teamId}")
    Call<JsonObject> getAnalyseBowlerPlayerStats(@Header("udid") String udid, @Header("Authorization") String authorization, @Path("playerId") int playerId, @Path("matchId") int matchId, @Path("teamId") int teamId);

    /**
     * The flag travels as a path integer. Its meaning is whatever the server assigns; nothing here
     * limits it to two values.
     */
    @PUT("team/follow-unfollow-team/{teamId}/{flag}")
    Call<JsonObject> followUnfollowTeam(@Header("udid") String udid, @Header("Authorization") String authorization, @Path("teamId") int teamId, @Path("flag") int flag);

    @GET("booking/check-ground-lat-long/{groundId}")
    Call<JsonObject> checkGroundLatLong(@Header("udid") String udid, @Header("Authorization") String authorization, @Path("groundId") String groundId);

    /**
     * The mobile number is embedded in the path and encoded, so a leading '+' is sent
     * percent-encoded.
     */
    @POST("user/uploaded-contact-invite-to-player/{mobile}/{type}")
    Call<JsonObject> inviteUploadedContactToPlayer(@Header("udid") String udid, @Header("Authorization") String authorization, @Path("mobile") String mobile, @Path("type") String type);

    @GET("insights/scorecard/get-match-scorecard-insights-bowler-data/{matchId}/{inning}/{playerId}")
    Call<JsonObject> getMatchScorecardBowlerInsights(@Header("udid") String udid, @Header("Authorization") String authorization, @Path("matchId") int matchId, @Path("inning") int inning, @Path("playerId") int playerId);

    @PUT("booking/update-services-detail")
    Call<JsonObject> updateServicesDetail(@Header("udid") String udid, @Header("Authorization") String authorization, @Body AddCoachToAcademyRequest body);

    @POST("insights/set-insight-review-feedback-data")
    Call<JsonObject> setInsightReviewFeedbackData(@Header("udid") String udid, @Header("Authorization") String authorization, @Body JsonObject jsonObject);

    @POST("payment/activate-subscription")
    Call<JsonObject> activateSubscription(@Header("udid") String udid, @Header("Authorization") String authorization, @Body JsonObject jsonObject);

    @POST("match/add-bonus-point-in-match")
    Call<JsonObject> addBonusPointInMatch(@Header("udid") String udid, @Header("Authorization") String authorization, @Body JsonObject jsonObject);

    /**
     * Takes no body, so the POST is sent empty. The token is derived server-side from the two
     * headers alone.
     */
    @POST("user/firebase-custom-auth-token")
    Call<JsonObject> createFirebaseCustomAuthToken(@Header("udid") String udid, @Header("Authorization") String authorization);

    @GET("booking/get-shop-media/{groundId}")
    Call<JsonObject> getShopMedia(@Header("udid") String udid, @Header("Authorization") String authorization, @Path("groundId") int groundId);

    @GET("staticcontent/get-payment-details")
    Call<JsonObject> getPaymentDetails(@Header("udid") String udid, @Header("Authorization") String authorization);

    /**
     * callFrom is sent under the snake_case key call_from. If it is null, the key is omitted.
     */
    @GET("insights/get-player-faceoff-insights/{playerId}")
    Call<JsonObject> getPlayerFaceoffInsights(@Header("udid") String udid, @Header("Authorization") String authorization, @Path("playerId") int playerId, @Query("type") String type, @Query("call_from") String callFrom);

    @GET("media/get-team-default-media/{type}")
    Call<JsonObject> getTeamDefaultMedia(@Header("udid") String udid, @Header("Authorization") String authorization, @Path("type") String type);

    @GET("insights/get-purchase-pro-popup-data")
    Call<JsonObject> getPurchaseProPopupData(@Header("udid") String udid, @Header("Authorization") String authorization);

    @GET("association/notification/get-in-app-notification-count")
    Call<JsonObject> getInAppNotificationCount(@Header("udid") String udid, @Header("Authorization") String authorization);

    @GET("job/search-job-tag/{name}")
    Call<JsonObject> searchJobTag(@Header("udid") String udid, @Header("Authorization") String authorization, @Path("name") String name);

    @GET("job/get-job-form-data")
    Call<JsonObject> getJobFormData(@Header("udid") String udid, @Header("Authorization") String authorization, @Query("planId") int planId);

    @GET("scorecard/get-over-commentary/{matchId}/{teamId}/{inning}")
    Call<JsonObject> getOverCommentary(@Header("udid") String udid, @Header("Authorization") String authorization, @Path("matchId") int matchId, @Path("teamId") int teamId, @Path("inning") int inning);

    /**
     * The only endpoint with neither a udid nor an Authorization header, so it can be called
     * before login. The content-type header here has no body to describe.
     */
    @Headers({"content-type: application/json"})
    @GET("cms/get-faq")
    Call<JsonObject> getFaq();

    @GET("tournament/get-tournaments-filter")
    Call<JsonObject> getTournamentsFilter(@Header("udid") String udid, @Header("Authorization") String authorization, @Query("type") int type, @Query("filterType") String filterType);

    @DELETE("booking/remove-coaching-center-media/{mediaId}")
    Call<JsonObject> removeCoachingCenterMedia(@Header("udid") String udid, @Header("Authorization") String authorization, @Path("mediaId") String mediaId);

    @GET("staticcontent/get-premium-feature-landing-screen-data")
    Call<JsonObject> getPremiumFeatureLandingScreenData(@Header("udid") String udid, @Header("Authorization") String authorization);

    /**
     * Sent without an Authorization header, only udid, so it can run before a session exists.
     * lastdatetime may be null to request everything. pageSize and countryId are always sent.
     */
    @GET("metadata/get-metadata")
    Call<JsonObject> getMetadata(@Header("udid") String udid, @Query("pageno") Long pageNo, @Query("datetime") Long dateTime, @Query("lastdatetime") Long lastdatetime, @Query("pagesize") int pageSize, @Query("countrycode") String countryCode, @Query("countryId") int countryId);

    /**
     * countryId is a String here but an int in getMetadata. A null value drops the key instead of
     * sending 0.
     */
    @GET("job/get-job-user-profile/{userId}")
    Call<JsonObject> getJobUserProfile(@Header("udid") String udid, @Header("Authorization") String authorization, @Path("userId") int userId, @Query("countryId") String countryId);

    @GET("insights/tournament/get-tournament-ground-player-types-of-wicket/{tournamentId}/{groundId}/{playerId}/{matchId}/{inning}")
    Call<JsonObject> getTournamentGroundPlayerTypesOfWicket(@Header("udid") String udid, @Header("Authorization") String authorization, @Path("tournamentId") int tournamentId, @Path("groundId") int groundId, @Path("playerId") int playerId, @Path("matchId") int matchId, @Path("inning") int inning, @Query("filterType") String filterType);

    @GET("booking/get-my-ground-detail")
    Call<JsonObject> getMyGroundDetail(@Header("udid") String udid, @Header("Authorization") String authorization);

    @GET("team/check-player-player-is-in-team/{teamId}")
    Call<JsonObject> checkPlayerIsInTeam(@Header("udid") String udid, @Header("Authorization") String authorization, @Path("teamId") String teamId);

    @PUT("notifications/update-notifications-settings-for-user")
    Call<JsonObject> updateNotificationSettingsForUser(@Header("udid") String udid, @Header("Authorization") String authorization, @Body JsonObject jsonObject);

    /**
     * The date is a plain String query value with no formatting applied. The caller must supply
     * whatever format the server expects.
     */
    @GET("booking/get-booking-app-range-detail-by-id/{slotConfigId}")
    Call<JsonObject> getBookingAppRangeDetailById(@Header("udid") String udid, @Header("Authorization") String authorization, @Path("slotConfigId") int slotConfigId, @Query("date") String date);

    @POST("marketplace/add-update-market-brand-custom-ad")
    Call<JsonObject> addOrUpdateMarketBrandCustomAd(@Header("udid") String udid, @Header("Authorization") String authorization, @Body JsonObject jsonObject);

    @GET("insights/match/live/get-attacking-batsmen-insights/{matchId}")
    Call<JsonObject> getAttackingBatsmenInsights(@Header("udid") String udid, @Header("Authorization") String authorization, @Path("matchId") int matchId);

    @GET("marketplace/get-marketplace-brand-ad-form-data")
    Call<JsonObject> getMarketplaceBrandAdFormData(@Header("udid") String udid, @Header("Authorization") String authorization);

    /**
     * id and type are both path ints, and type also appears as a path int in getMyServicesData.
     * Paging follows the same nullable pageNo/dateTime cursor as the other lists, with no page
     * size parameter.
     */
    @GET("booking/get-services-matches/{id}/{type}")
    Call<JsonObject> getServicesMatches(@Header("udid") String udid, @Header("Authorization") String authorization, @Path("id") int id, @Path("type") int type, @Query("pageno") Long pageNo, @Query("datetime") Long dateTime);

    /**
     * A PUT with the full shop request as the body.
     */
    @PUT("booking/update-sport-shop")
    Call<JsonObject> updateSportShop(@Header("udid") String udid, @Header("Authorization") String authorization,
                                     @Body ShopRegistrationRequest request);

    /**
     * Sign-in, PIN and OTP calls send only the device id header, because no session token exists
     * yet at that point.
     */
    @POST("user/user-signin-pin")
    Call<JsonObject> signInWithPin(@Header("udid") String udid, @Body SigninPinRequest signinPinRequest);

    /**
     * The ground details go in a typed body.
     */
    @POST("booking/add-ground")
    Call<JsonObject> addGround(@Header("udid") String udid, @Header("Authorization") String authorization,
                              @Body GroundRegistrationRequest request);

    /**
     * The screenVersion query lets the server shape the response for the caller's screen; a null
     * value leaves it out.
     */
    @GET("insights/team/get-team-toss-insights/{teamId}")
    Call<JsonObject> getTeamTossInsights(@Header("udid") String udid, @Header("Authorization") String authorization,
                                         @Path("teamId") int teamId, @Query("screenVersion") String screenVersion);

    /**
     * The provider id is a String path segment and is percent-encoded; null is rejected when the
     * request is built.
     */
    @DELETE("booking/delete-live-stream-provider-by-id/{liveStreamProviderId}")
    Call<JsonObject> deleteLiveStreamProviderById(@Header("udid") String udid,
                                                  @Header("Authorization") String authorization,
                                                  @Path("liveStreamProviderId") String liveStreamProviderId);

    @GET("newsfeed/get-news-feed-comment-reply/{id}")
    Call<JsonObject> getNewsFeedCommentReply(@Header("udid") String udid,
                                             @Header("Authorization") String authorization, @Path("id") String id,
                                             @Query("pageno") Long pageno, @Query("datetime") Long datetime);

    /**
     * The body is a JSON array, so several view and click events go in one request.
     */
    @PUT("newsfeed/set-news-feed-view-and-click")
    Call<JsonObject> setNewsFeedViewAndClick(@Header("udid") String udid,
                                             @Header("Authorization") String authorization, @Body JsonArray body);

    // Generate NRR
    @POST("tournament/generate-nrr")
    Call<JsonObject> generateNrr(@Header("udid") String udid, @Header("Authorization") String authorization,
                                 @Body GenerateNrrRequest request);

    /**
     * DELETE with the id only in the path; there is no body.
     */
    @DELETE("booking/remove-ground/{groundId}")
    Call<JsonObject> removeGround(@Header("udid") String udid, @Header("Authorization") String authorization,
                               @Path("groundId") String groundId);

    /**
     * Only the udid header is sent; resending an OTP happens before sign-in completes.
     */
    @POST("user/resend-otp")
    Call<JsonObject> resendOtp(@Header("udid") String udid,
                               @Body ResendOtpRequest resendOtpRequest);

    /**
     * The comment payload is an untyped JsonObject.
     */
    @POST("newsfeed/add-news-feed-comment")
    Call<JsonObject> addNewsFeedComment(@Header("udid") String udid, @Header("Authorization") String authorization,
                                        @Body JsonObject body);

    /**
     * Uses the same request type as adding a coaching center, but with PUT to update.
     */
    @PUT("booking/update-coaching-center")
    Call<JsonObject> updateCoachingCenter(@Header("udid") String udid,
                                          @Header("Authorization") String authorization,
                                          @Body AcademyRegistrationRequest request);

    /**
     * Free-form JSON body; the server defines which fields are expected.
     */
    @POST("survey/complete-survey-factor-data")
    Call<JsonObject> completeSurveyFactorData(@Header("udid") String udid,
                                              @Header("Authorization") String authorization, @Body JsonObject body);

    /**
     * The match id is a primitive int path value.
     */
    @GET("graph/get-match-over-summary/{matchId}")
    Call<JsonObject> getMatchOverSummary(@Header("udid") String udid,
                                         @Header("Authorization") String authorization, @Path("matchId") int matchId);

    /**
     * The page size is a primitive int, so it is always sent, even when it is 0; only pageno and
     * datetime can be left out.
     */
    @GET("insights/match/get-match-insights-history")
    Call<JsonObject> getMatchInsightsHistory(@Header("udid") String udid,
                                             @Header("Authorization") String authorization, @Query("pageno") Long pageno,
                                             @Query("datetime") Long datetime, @Query("pagesize") int pagesize);

    /**
     * Both cityId and type are path segments and must be non-null. The sortBy, pageno and datetime
     * queries are left out when they are null.
     */
    @GET("booking/get-other-service-provider-data/{cityId}/{type}")
    Call<JsonObject> getOtherServiceProviderData(@Header("udid") String udid, @Header("Authorization") String authorization,
                                                  @Path("cityId") String cityId, @Path("type") String type,
                                                 @Query("sortBy") String sortBy,
                                                 @Query("pageno") Long pageNo,
                                                 @Query("datetime") Long dateTime);

    /**
     * The internationalNews flag is a primitive int and is always sent; the caller picks the
     * value.
     */
    @GET("other/get-all-local-news/{cityId}")
    Call<JsonObject> getAllLocalNews(@Header("udid") String udid,@Header("Authorization") String authorization,@Path("cityId") int cityId,
                                     @Query("internationalNews") int internationalNews,@Query("pageno") Long pageno,
                                     @Query("datetime") Long datetime);

    /**
     * The name is a path segment, so Retrofit percent-encodes it: a search term with a slash or
     * space still stays inside the single {name} segment. A null or empty name makes Retrofit
     * throw before any request is sent, so callers must supply a non-empty term.
     */
    @GET("player/search-players/{association_id}/{name}")
    Call<JsonObject> searchPlayers(@Header("udid") String udid, @Header("Authorization") String authorization,
                                  @Path("association_id") String associationId,
                                  @Path("name") String name,
                                  @Query("pageno") Long pageNo,
                                  @Query("datetime") Long dateTime,
                                  @Query("pagesize") int pageSize);

    /**
     * The payment body is a free-form JsonObject with no typed request class.
     */
    @POST("job/add-job-payment")
    Call<JsonObject> addJobPayment(@Header("udid") String udid, @Header("Authorization") String authorization,
                                                @Body JsonObject body);

    /**
     * Every filter here is a nullable String query, so an unset filter (null) is left off the URL
     * entirely rather than sent empty. An empty string is still sent as "key=".
     */
    @GET("player/get-player-award-new/{playerId}/{filterType}")
    Call<JsonObject> getPlayerAwardNew(@Header("udid") String udid, @Header("Authorization") String authorization,
                                      @Path("playerId") int playerId, @Path("filterType") String filterType,
                                      @Query("teamId") String teamId,
                                      @Query("tournamentId") String tournamentId,
                                      @Query("ballType") String ballType,
                             @Query("matchInning") String matchInning,
                             @Query("matchOver") String matchOver,
                             @Query("matchYear") String matchYear,
                             @Query("associationId") String associationId,
                             @Query("pageno") Long pageNo,
                             @Query("datetime") Long dateTime);

    /**
     * The association id is a String path segment, so it is percent-encoded.
     */
    @GET("association/get-association-officials/{associationId}")
    Call<JsonObject> getAssociationOfficials(@Header("udid") String udid,
                                               @Header("Authorization") String authorization,
                                               @Path("associationId") String associationId);

    /**
     * Same request type as the phone PIN sign-in, sent to the email endpoint; no Authorization
     * header is sent.
     */
    @POST("user/user-email-signin-with-pin")
    Call<JsonObject> signInEmailWithPin(@Header("udid") String udid, @Body SigninPinRequest signinPinRequest);

    /**
     * Both player ids are primitive ints filling the path; the same nullable filter queries as the
     * single-player award call follow.
     */
    @GET("insights/player/compare/get-player-compare-fielding-insights/{playerId}/{secondPlayerId}")
    Call<JsonObject> getPlayerCompareFieldingInsights(@Header("udid") String udid,
                                               @Header("Authorization") String authorization,
                                               @Path("playerId") int playerId,
                                                @Path("secondPlayerId") int secondPlayerId,
                                               @Query("teamId") String teamId,
                                               @Query("tournamentId") String tournamentId,
                                               @Query("ballType") String ballType,
                             @Query("matchInning") String matchInning,
                             @Query("matchOver") String matchOver,
                             @Query("matchYear") String matchYear);

    /**
     * Paged by pageno and datetime, with an always-sent page size.
     */
    @GET("job/get-job-whole-data/{jobUserProfileId}")
    Call<JsonObject> getJobWholeData(@Header("udid") String udid,
                                         @Header("Authorization") String authorization,
                                         @Path("jobUserProfileId") int jobUserProfileId,
                                         @Query("pageno") Long pageNo,
                                         @Query("datetime") Long dateTime,
                                         @Query("pagesize") int pageSize);

    /**
     * A null yearId omits the filter from the query string.
     */
    @GET("association/get-all-players-by-association/{association_id}")
    Call<JsonObject> getAllPlayersByAssociation(@Header("udid") String udid, @Header("Authorization") String authorization,
                                                @Path("association_id") String associationId,
                                                @Query("yearId") String yearId);

    /**
     * Lookup by an int id in the path; a 0 id is still sent.
     */
    @GET("booking/get-other-service-provider-detail-by-id/{serviceProviderId}")
    Call<JsonObject> getOtherServiceProviderDetailById(@Header("udid") String udid,
                                             @Header("Authorization") String authorization,
                                             @Path("serviceProviderId") int serviceProviderId);

    /**
     * The type segment decides what kind of entity the id refers to; both are required path
     * values.
     */
    @GET("booking/rating/rating-information-detail-by-type/{id}/{type}")
    Call<JsonObject> getRatingInformationByType(@Header("udid") String udid,
                                                @Header("Authorization") String authorization,
                                                @Path("id") int id, @Path("type") String type,
                                                  @Query("pageno") Long pageNo,
                                                  @Query("datetime") Long dateTime,
                                                  @Query("pagesize") int pageSize);

    /**
     * groundId is an optional String query dropped when null; cityId is a required int path value.
     */
    @GET("match/arrange/get-team-list-by-city/{cityId}")
    Call<JsonObject> getTeamListByCity(@Header("udid") String udid,
                                              @Header("Authorization") String authorization,
                                               @Path("cityId") int cityId,@Query("groundId") String groundId,
                                       @Query("pageno") Long pageNo,
                                       @Query("datetime") Long dateTime );

    /**
     * The player id goes in the body, not in the path.
     */
    @POST("player/follow-player")
    Call<JsonObject> followPlayer(@Header("udid") String udid, @Header("Authorization") String authorization,
                               @Body PlayerIdRequest request);

    @PUT("team/left-from-team/{teamId}")    // Leave from team
    Call<JsonObject> leaveTeam(@Header("udid") String udid, @Header("Authorization") String authorization,
                               @Path("teamId") int teamId);

    @GET("match/get-match-power-play-new/{match_id}/{inning}")
    Call<JsonObject> getMatchPowerPlay(@Header("udid") String udid, @Header("Authorization") String authorization,
                                      @Path("match_id") int match_id, @Path("inning") int inning);

    /**
     * isUpgrade is a primitive int flag and is always sent; countryId is dropped when null.
     */
    @GET("cricinsightspayment/get-payment-plan-details-version-two")
    Call<JsonObject> getPaymentPlanDetails(@Header("udid") String udid,
                                   @Header("Authorization") String authorization,
                                   @Query("countryId") String countryId,
                                   @Query("isUpgrade") int isUpgrade);

    /**
     * There are no parameters beyond the two headers.
     */
    @GET("marketplace/check-marketplace-country-enable")
    Call<JsonObject> checkMarketplaceCountryEnable(@Header("udid") String udid, @Header("Authorization") String authorization);

    /**
     * Only the two headers are sent.
     */
    @GET("cms/get-invitee-data")
    Call<JsonObject> getInviteeData(@Header("udid") String udid, @Header("Authorization") String authorization);

    /**
     * Only the two headers are sent.
     */
    @GET("job/check-job-country-enable")
    Call<JsonObject> checkJobCountryEnable(@Header("udid") String udid, @Header("Authorization") String authorization);

    /**
     * The marketplace and seller ids are always sent; countryId is dropped when null.
     */
    @GET("marketplace/get-plan-detail")
    Call<JsonObject> getPlanDetail2(@Header("udid") String udid, @Header("Authorization") String authorization,
                                   @Query("marketPlaceId") int marketPlaceId, @Query("sellerId") int sellerId,
                                    @Query("countryId") String countryId);

    /**
     * This body uses a typed request object, unlike the job payment call.
     */
    @POST("cricinsightspayment/add-cricinsights-payment")
    Call<JsonObject> addCricInsightsPayment(@Header("udid") String udid, @Header("Authorization") String authorization,
                                            @Body AddPaymentRequestKt request);

    /**
     * The match id is in the path and the settings are sent as a free-form JsonObject body, so the
     * client does not check its fields.
     */
    @POST("match/set-match-scoring-settings/{matchId}")
    Call<JsonObject> setMatchScoringSettings(@Header("udid") String udid, @Header("Authorization") String authorization,
                                             @Path("matchId") int matchId, @Body JsonObject jsonObject);

    /**
     * The type query narrows the list and is left out when null; the page size is always sent.
     */
    @GET("insights/team/compare/get-compare-team-list/{teamId}")
    Call<JsonObject> getCompareTeamList(@Header("udid") String udid,
                                        @Header("Authorization") String authorization,
                                        @Path("teamId") int teamId,
                                        @Query("type") String type,
                                        @Query("pageno") Long pageNo,
                                        @Query("datetime") Long dateTime,
                                        @Query("pagesize") int pageSize);

    /**
     * The team order in the path follows the order of the arguments.
     */
    @GET("insights/team/compare/get-team-compare-top-batsman/{teamAId}/{teamBId}")
    Call<JsonObject> getTeamCompareTopBatsman(@Header("udid") String udid,
                                              @Header("Authorization") String authorization,
                                              @Path("teamAId") int teamAId,
                                              @Path("teamBId") int teamBId);

    /**
     * Both the comment id and the reaction type are path segments; the type is a caller-chosen
     * string, not an enum.
     */
    @POST("newsfeed/news-feed-comment-reaction/{id}/{type}")
    Call<JsonObject> newsFeedCommentReaction(@Header("udid") String udid, @Header("Authorization") String authorization,
                                             @Path("id") String id, @Path("type") String type);

    /**
     * Only the two headers are sent; the results are chosen on the server.
     */
    @GET("marketplace/get-recent-search-data")
    Call<JsonObject> getRecentSearchData(@Header("udid") String udid,
                                          @Header("Authorization") String authorization);

    /**
     * The match id fills the path and nothing else is sent.
     */
    @GET("insights/match/upcoming/get-suggested-batting-order-insights/{matchId}")
    Call<JsonObject> getSuggestedBattingOrderInsights(@Header("udid") String udid,
                                                      @Header("Authorization") String authorization, @Path("matchId") int matchId);

    /**
     * A single int match id is the only parameter.
     */
    @GET("insights/match/past/get-match-score/{matchId}")
    Call<JsonObject> getMatchScore(@Header("udid") String udid,
                                   @Header("Authorization") String authorization, @Path("matchId") int matchId);

    /**
     * The impression data is sent as an untyped JsonObject body.
     */
    @POST("story/set-story-impression")
    Call<JsonObject> setStoryImpression(@Header("udid") String udid, @Header("Authorization") String authorization,
                                        @Body JsonObject body);

    /**
     * Unlike the sign-in calls, this one also sends Authorization. A null token drops the header
     * rather than sending an empty one.
     */
    @POST("user/create-user")
    Call<JsonObject> createUser(@Header("udid") String udid, @Header("Authorization") String authorization,
                                @Body CreateUserRequest createUserRequest);

    /**
     * OTP verification for email needs the session header, unlike the PIN sign-in calls.
     */
    @POST("user/verify-user-email-otp")
    Call<JsonObject> verifyUserEmailOtp(@Header("udid") String udid, @Header("Authorization") String authorization,
                                        @Body VerifyOtpRequest verifyOtpRequest);

    /**
     * No parameters are sent; the scorer is taken from the session.
     */
    @GET("tournament/get-tournaments-by-scorer")
    Call<JsonObject> getTournamentsByScorer(@Header("udid") String udid, @Header("Authorization") String authorization);

    /**
     * Adds a new center with the same body type that the update call uses.
     */
    @POST("booking/add-coaching-center")
    Call<JsonObject> addCoachingCenter(@Header("udid") String udid, @Header("Authorization") String authorization,
                                       @Body AcademyRegistrationRequest body);

    /**
     * The keyword is a path segment and is percent-encoded, so it cannot be empty or null.
     */
    @GET("association/get-association-grounds-by-name/{associationId}/{searchKeyword}")
    Call<JsonObject> getAssociationGroundsByName(@Header("udid") String udid, @Header("Authorization") String authorization,
                                                @Path("associationId") int associationId,
                                                 @Path("searchKeyword") String searchKeyword,
                                                  @Query("pageno") Long pageNo,
                                                  @Query("datetime") Long dateTime);

    /**
     * Group and team data go in one typed body, so a single request creates both.
     */
    @POST("tournament/add-tournament-group-and-teams")
    Call<JsonObject> addTournamentGroupAndTeams(@Header("udid") String udid, @Header("Authorization") String authorization,
                                                @Body AddGroupToTournamentRequestKt request);

    @DELETE("tournament/delete-group-from-round/{groupID}")
    Call<JsonObject> deleteGroupFromRound(@Header("udid") String udid, @Header("Authorization") String authorization,
                                          @Path("groupID") String groupId);

    /**
     * The tag payload is a free-form JsonObject.
     */
    @POST("tournament/add-tournament-tag")
    Call<JsonObject> addTournamentTag(@Header("udid") String udid, @Header("Authorization") String authorization,
                                      @Body JsonObject body);

    /**
     * Both ids fill path segments, tournament first, then team.
     */
    @GET("tournament/get-group-standing-by-tournament-and-team/{tournamentId}/{teamId}")
    Call<JsonObject> getTournamentGroupStanding(@Header("udid") String udid, @Header("Authorization") String authorization,
                                          @Path("tournamentId") int tournamentId,
                                                @Path("teamId") int teamId);

    /**
     * Four int path values are filled by name, in the order matchId, inning, playerId, bowlerId.
     */
    @GET("insights/scorecard/get-match-scorecard-insights-batsman-filter-data/{matchId}/{inning}/{playerId}/{bowlerId}")
    Call<JsonObject> getMatchScorecardBatsmanFilterData(@Header("udid") String udid,
                                                        @Header("Authorization") String authorization, @Path("matchId") int matchId,
                                                        @Path("inning") int inning, @Path("playerId") int playerId,
                                                        @Path("bowlerId") int bowlerId);

    /**
     * Heroes are sent as a typed body and not in the path.
     */
    @POST("match/update-match-heroes")
    Call<JsonObject> updateMatchHeroes(@Header("udid") String udid, @Header("Authorization") String authorization,
                                       @Body UpdateNorviRexRequest norviRexRequest);

    /**
     * The marketplace id is an int path value.
     */
    @GET("marketplace/get-marketplace-detail-data/{marketPlaceId}")
    Call<JsonObject> getMarketplaceDetailData(@Header("udid") String udid,
                                       @Header("Authorization") String authorization,
                                       @Path("marketPlaceId") int marketPlaceId);

    /**
     * The check sends its token in the body as well as in the Authorization header.
     */
    @POST("match/check-user-can-upload-match-media")
    Call<JsonObject> checkUserCanUploadMatchMedia(@Header("udid") String udid,
                                                  @Header("Authorization") String authorization,
                                                  @Body CheckUserTokenRequest token);

    /**
     * City listing sends no Authorization header, so it can be called before sign-in. The page
     * size is always sent.
     */
    @GET("other/get-all-cities/{countryId}")
    Call<JsonObject> getAllCities(@Header("udid") String udid, @Path("countryId") int countryId,
                                  @Query("pageno") Long pageNo,
                                  @Query("datetime") Long dateTime,
                                  @Query("pagesize") int pageSize);

    /**
     * The typed hero request is posted with both headers.
     */
    @POST("tournament/update-tournament-heroes")
    Call<JsonObject> updateTournamentHeroes(@Header("udid") String udid, @Header("Authorization") String authorization,
                                                           @Body SetTournamentHeroRequest body);

    /**
     * The same String association id path shape as the officials lookup.
     */
    @GET("association/get-association-detail/{association_id}")
    Call<JsonObject> getAssociationDetail(@Header("udid") String udid, @Header("Authorization") String authorization,
                                          @Path("association_id") String associationId);

    /**
     * Only the headers are sent.
     */
    @GET("search/global-search-tab")
    Call<JsonObject> getGlobalSearchTab(@Header("udid") String udid,
                                                @Header("Authorization") String authorization);

    /**
     * Here inning is a String, unlike the int inning in the power-play and scorecard calls, so the
     * caller chooses its text form.
     */
    @GET("insights/match/past/get-fielding-wagon-wheel-data/{matchId}/{inning}")
    Call<JsonObject> getFieldingWagonWheelData(@Header("udid") String udid,
                                         @Header("Authorization") String authorization,
                                                @Path("matchId") int matchId,
                                                @Path("inning") String inning);

    /**
     * Rounds are added through a typed request body.
     */
    @POST("tournament/add-tournament-round")
    Call<JsonObject> addTournamentRound(@Header("udid") String udid, @Header("Authorization") String authorization,
                                        @Body AddRoundsToTournamentRequestKt request);

    /**
     * The search name goes into the path and is percent-encoded; an empty or null name fails when
     * the request is built, not on the server.
     */
    @GET("marketplace/search-marketplace-tag/{name}")
    Call<JsonObject> searchMarketplaceTag(@Header("udid") String udid,
                                          @Header("Authorization") String authorization,
                                          @Path("name") String name);

    // Job search
    @GET("job/job-search/{name}")
    Call<JsonObject> jobSearch(@Header("udid") String udid,
                                              @Header("Authorization") String authorization,@Path("name") String name,
                                      @Query("sub_type_id")int submTypeId,
                                              @Query("pageno") Long pageNo,
                                              @Query("datetime") Long dateTime);

    /**
     * Paging follows the match insights history call.
     */
    @GET("insights/match/get-buy-match-insights-history")
    Call<JsonObject> getBuyMatchInsightsHistory(@Header("udid") String udid,
                                                @Header("Authorization") String authorization,
                                                @Query("pageno") Long pageNo,
                                                @Query("datetime") Long dateTime,
                                                @Query("pagesize") int pageSize);

    /**
     * All three ids are primitive ints and are always in the path; a caller with no match must
     * still pass a number.
     */
    @GET("tournament/tournament-groups/{roundId}/{matchId}/{tournamentId}")
    Call<JsonObject> getTournamentGroups(@Header("udid") String udid, @Header("Authorization") String authorization,
                                         @Path("roundId") int roundId,@Path("matchId") int matchId,@Path("tournamentId") int tournamentId);

    /**
     * The status filter is dropped when null, while limit is a primitive int and is always sent.
     */
    @GET("association/notification/get-in-app-notification")
    Call<JsonObject> getInAppNotifications(@Header("udid") String udid, @Header("Authorization") String authorization,
                                           @Query("status") String status,
                                           @Query("limit") int limit,
                                           @Query("pageno") Long pageNo,
                                                   @Query("datetime") Long dateTime);

    // The path template lists {type} before {name}, while the parameters come as name, type
    @GET("search/global-search-all/{type}/{name}")
    Call<JsonObject> getGlobalSearchAll(@Header("udid") String udid,
                                                @Header("Authorization") String authorization,
                                                @Path("name") String name,
                                                @Path("type") String type,
                                                @Query("pageno") Long pageNo,
                                                @Query("datetime") Long dateTime);

    @GET("tournament/get-tournament-sponsor-detail/{tournamentid}")
    Call<JsonObject> getTournamentSponsorDetail(@Header("udid") String udid, @Header("Authorization") String authorization,
                                                @Path("tournamentid") int tournamentId);

    /**
     * A null associationId leaves the filter out.
     */
    @GET("player/get-player-filter-new/{playerId}")
    Call<JsonObject> getPlayerFilterNew(@Header("udid") String udid,
                                        @Header("Authorization") String authorization,
                                        @Path("playerId") int playerId,
                                         @Query("associationId") String associationId);

    /**
     * All four values fill the path in template order, so none may be null. The date goes through
     * as the caller's string, so its format is set by the caller, not here.
     */
    @GET("leaderboard/get-daily-top-performers/{ballType}/{overSlot}/{date}/{cityId}")
    Call<JsonObject> getDailyTopPerformers(@Header("udid") String udid,
                                           @Header("Authorization") String authorization,
                                           @Path("ballType") String ballType, @Path("overSlot") String overSlot,
                                           @Path("date") String applyDate,
                                           @Path("cityId") int cityId);

    /**
     * The help text needs no parameters beyond the headers.
     */
    @GET("leaderboard/get-daily-top-performers-help-text")
    Call<JsonObject> getDailyTopPerformersHelpText(@Header("udid") String udid,
                                                  @Header("Authorization") String authorization);

    /**
     * A single int path parameter.
     */
    @GET("insights/match/past/get-brilliant-catch/{matchId}")
    Call<JsonObject> getBrilliantCatch(@Header("udid") String udid,
                                       @Header("Authorization") String authorization,
                                       @Path("matchId") int matchId);

    /**
     * Both ids are primitive ints and always go into the query string.
     */
    @GET("marketplace/get-marketplace-form-data")
    Call<JsonObject> getMarketplaceFormData(@Header("udid") String udid,
                                         @Header("Authorization") String authorization,
                                                    @Query("planId") int planId,
                                                    @Query("marketPlaceId") int marketPlaceId);

    /**
     * Country code and mobile are separate path segments and are percent-encoded, so a leading "+"
     * in the country code is sent as %2B rather than as a literal plus.
     */
    @GET("player/get-player-profile-by-mobile/{countryCode}/{mobile}")
    Call<JsonObject> getPlayerProfileByMobileNumber(@Header("udid") String udid,
                                                    @Header("Authorization") String authorization,
                                                    @Path("countryCode") String countryCode, @Path("mobile") String mobile);

    /**
     * serviceType is an int path segment that picks which kind of officials are returned.
     */
    @GET("tournament/get-tournament-officials/{tournamentId}/{serviceType}")
    Call<JsonObject> getTournamentOfficials(@Header("udid") String udid,
                                            @Header("Authorization") String authorization,
                                            @Path("tournamentId") int tournamentId,
                                            @Path("serviceType") int serviceType);

    /**
     * The match id is the only path value.
     */
    @GET("insights/match/live/get-actual-batting-order-insights/{matchId}")
    Call<JsonObject> getActualBattingOrderInsightsv1(@Header("udid") String udid,
                                                   @Header("Authorization") String authorization,
                                                     @Path("matchId") int matchId);

    /**
     * A null screenVersion is left off the URL, like the team toss insights call.
     */
    @GET("insights/tournament/get-tournament-avg-score-insights/{tournamentId}")
    Call<JsonObject> getTournamentAvgScoreInsights(@Header("udid") String udid,
                                                  @Header("Authorization") String authorization,
                                                   @Path("tournamentId") int tournamentId,
                                                   @Query("screenVersion") String screenVersion);

    /**
     * The filter queries match those of the player award call; any left null are dropped from the
     * request.
     */
    @GET("insights/player/get-ball-wise-dot-ball-batting/{playerId}")
    Call<JsonObject> getBallWiseDotBallBatting(@Header("udid") String udid,
                                             @Header("Authorization") String authorization,
                                             @Path("playerId") int playerId,
                                              @Query("teamId") String teamId,
                                             @Query("tournamentId") String tournamentId,
                                             @Query("ballType") String ballType,
                                             @Query("matchInning") String matchInning,
                                             @Query("matchOver") String matchOver,
                                             @Query("matchYear") String matchYear);

    /**
     * A single int match id.
     */
    @GET("insights/match/past/get-types-of-wickets-in-an-innings/{matchId}")
    Call<JsonObject> getTypesOfWicketsInInnings(@Header("udid") String udid,
                                                @Header("Authorization") String authorization,
                                                @Path("matchId") int matchId);

    /**
     * The same path as the batsman filter data call but without a bowler segment.
     */
    @GET("insights/scorecard/get-match-scorecard-insights-batsman-data/{matchId}/{inning}/{playerId}")
    Call<JsonObject> getMatchScorecardBatsmanData(@Header("udid") String udid,
                                              @Header("Authorization") String authorization,
                                              @Path("matchId") int matchId, @Path("inning") int inning,
                                                  @Path("playerId") int playerId);

    /**
     * Only the int match id fills the path.
     */
    @GET("insights/match/past/get-match-captaincy-grid-data/{matchId}")
    Call<JsonObject> getMatchCaptaincyGridData(@Header("udid") String udid,
                                             @Header("Authorization") String authorization,
                                             @Path("matchId") int matchId);

    @PUT("team/remove-player-from-team")
    Call<JsonObject> removePlayerFromTeam(@Header("udid") String udid, @Header("Authorization") String Authorization,
            @Body RemovePlayerFromTeamRequest request);

    @GET("insights/player/get-batsmen-out-between-runs-insights/{playerId}")
    Call<JsonObject> getBatsmenOutBetweenRunsInsights(@Header("udid") String udid, @Header("Authorization") String Authorization,
            @Path("playerId") int playerId, @Query("screenVersion") String screenVersion);

    @POST("player/endorse-player")
    Call<JsonObject> endorsePlayer(@Header("udid") String udid, @Header("Authorization") String Authorization,
            @Body EndorsePlayerRequest request);

    /**
     * Here lat and long are primitive doubles, so they are always sent; 0.0 goes out as a real
     * coordinate, not as "absent". The key is "long" while the Java parameter is lng.
     */
    @GET("booking/get-ground-detail/{groundId}")
    Call<JsonObject> getGroundDetail(@Header("udid") String udid, @Header("Authorization") String Authorization,
            @Path("groundId") int groundId, @Query("lat") double lat, @Query("long") double lng,
            @Query("isActive") int isActive);

    /**
     * The name is a path segment, so Retrofit URL-encodes it; a name containing "/" is encoded
     * rather than adding a path level. An empty name produces an empty segment, which Retrofit
     * rejects with an exception.
     */
    @POST("user/uploaded-contact-invite-player-quick-search/{name}")
    Call<JsonObject> uploadedContactInvitePlayerQuickSearch(@Header("udid") String udid,
            @Header("Authorization") String Authorization, @Path("name") String name, @Query("pageno") Long pageNo,
            @Query("datetime") Long datetime, @Query("pagesize") int pageSize);

    @GET("insights/player/get-player-partnership-breakup-details/{playerId}")
    Call<JsonObject> getPlayerPartnershipBreakupDetails(@Header("udid") String udid,
            @Header("Authorization") String Authorization, @Path("playerId") int playerId,
            @Query("teamId") String teamId, @Query("tournamentId") String tournamentId,
            @Query("ballType") String ballType, @Query("matchInning") String matchInning,
            @Query("matchOver") String matchOver, @Query("matchYear") String matchYear);

    @GET("scorecard/get-upcoming-scorecard/{match_id}")
    Call<JsonObject> getUpcomingScorecard(@Header("udid") String udid, @Header("Authorization") String Authorization,
                                          @Path("match_id") String matchId);

    @GET("looking/get-looking-for-type-list")
    Call<JsonObject> getLookingForTypeList(@Header("udid") String udid, @Header("Authorization") String Authorization);

    /**
     * Most filters are Strings so that null can omit them, but typeOfMatch and locationId are
     * primitive ints and are always sent. The pageno/datetime pair works like the other paged
     * calls in this interface.
     */
    @GET("leaderboard/get-team-batting-leaderboard/{team_id}")
    Call<JsonObject> getTeamBattingLeaderboard(@Header("udid") String udid, @Header("Authorization") String Authorization,
            @Path("team_id") int teamId, @Query("typeofmatch") int typeOfMatch, @Query("balltype") String ballType,
            @Query("locationid") int locationId, @Query("tournamentid") String tournamentId,
            @Query("year") String year, @Query("matchOver") String matchOver,
            @Query("matchInning") String matchInning, @Query("tournamentCategory") String tournamentCategory,
            @Query("filter") String filter, @Query("pageno") Long pageNo, @Query("datetime") Long datetime);

    @Multipart
    @POST("other/save-video-upload-data")
    Call<JsonObject> saveVideoUploadData(@Header("udid") String udid, @Header("Authorization") String Authorization,
            @Part("match_id") Integer matchId, @Part("tournament_id") Integer tournamentId,
            @Part("file_name") RequestBody fileName, @Part("orientation") RequestBody orientation,
            @Part("file_type") RequestBody fileType, @Part MultipartBody.Part file);

    /**
     * Only the udid header is sent, with no Authorization, so this call works before sign-in.
     */
    @GET("other/get-all-countries")
    Call<JsonObject> getAllCountries(@Header("udid") String udid);

    @POST("player/send-otp-at-player-add-in-team")
    Call<JsonObject> sendOtpAtPlayerAddInTeam(@Header("udid") String udid, @Header("Authorization") String Authorization,
            @Body SigninRequest request);

    /**
     * Uses POST with no body; all inputs travel in the path.
     */
    @POST("match/get-match-settings/{tournamentId}/{matchId}")
    Call<JsonObject> getMatchSettings(@Header("udid") String udid, @Header("Authorization") String Authorization,
            @Path("tournamentId") int tournamentId, @Path("matchId") int matchId);

    @GET("insights/match/live/get-suggested-batting-order-insights/{matchId}")
    Call<JsonObject> getLiveSuggestedBattingOrderInsights(@Header("udid") String udid,
            @Header("Authorization") String Authorization, @Path("matchId") int matchId);

    /**
     * The parameter names here do not match their use: "category" is sent as the pageno query and
     * "count" as the datetime query, and "matchId"/"teamType" fill the generic id and type path
     * segments. Callers must pass values by position against the query keys, not by these names.
     */
    @GET("newsfeed/get-news-feed-comment-reaction-player/{id}/{type}")
    Call<JsonObject> getMatchLikeUserList(
            @Header("udid") String udid,
            @Header("Authorization") String Authorization,
            @Path("id") String matchId,
            @Path("type") String teamType,
            @Query("pageno") Long pageno,
            @Query("datetime") Long datetime
    );

    @POST("marketplace/get-marketplace-post-weekly-report")
    Call<JsonObject> getMarketplacePostWeeklyReport(@Header("udid") String udid,
            @Header("Authorization") String Authorization, @Body JsonObject body);

    @POST("match/match-start")
    Call<JsonObject> matchStart(@Header("udid") String udid, @Header("Authorization") String Authorization,
            @Body CheckUserTokenRequest request);

    /**
     * The teamName is a path segment, so spaces and special characters are encoded. An empty name
     * is rejected at request build time.
     */
    @GET("team/get-similar-teams-exists/{teamName}/{cityId}")
    Call<JsonObject> getSimilarTeamsExists(@Header("udid") String udid, @Header("Authorization") String Authorization,
            @Path("teamName") String teamName, @Path("cityId") int cityId, @Query("pageno") Long pageNo,
            @Query("datetime") Long datetime, @Query("pagesize") int pageSize);

    @GET("newsfeed/get-news-feed-info/{id}")
    Call<JsonObject> getNewsFeedInfo(@Header("udid") String udid,
                                     @Header("Authorization") String Authorization,
                                     @Path("id") String id);

    @GET("insights/player/get-player-state-year-by-year-bowling/{playerId}")
    Call<JsonObject> getPlayerStateYearByYearBowling(@Header("udid") String udid,
            @Header("Authorization") String Authorization, @Path("playerId") int playerId,
            @Query("teamId") String teamId, @Query("tournamentId") String tournamentId,
            @Query("ballType") String ballType, @Query("matchInning") String matchInning,
            @Query("matchOver") String matchOver, @Query("matchYear") String matchYear);

    @GET("insights/tournament/get-tournament-types-of-wicket-spin-pace/{tournamentId}")
    Call<JsonObject> getTournamentTypesOfWicketSpinPace(@Header("udid") String udid,
            @Header("Authorization") String Authorization, @Path("tournamentId") int tournamentId,
            @Query("groundId") String groundId);

    @GET("insights/get-team-best-batsman-wagon-wheel/{playerId}/{teamId}")
    Call<JsonObject> getTeamBestBatsmanWagonWheel(@Header("udid") String udid,
            @Header("Authorization") String Authorization, @Path("playerId") int playerId,
            @Path("teamId") int teamId);

    /**
     * The lat, lng, pageNo and datetime arguments are boxed, so null leaves those query keys out.
     * The int arguments are primitives and are always sent, including zero.
     */
    @GET("match/get-matches/{type}/{team_id}/{player_id}")
    Call<JsonObject> getMatches(@Header("udid") String udid, @Header("Authorization") String Authorization,
            @Path("type") int type, @Path("team_id") int teamId, @Path("player_id") int playerId,
            @Query("cityid") int cityId, @Query("tournamentid") int tournamentId, @Query("lat") Double lat,
            @Query("long") Double lng, @Query("pageno") Long pageNo, @Query("datetime") Long datetime,
            @Query("teamIds") String teamIds, @Query("status") String status,
            @Query("screen_location") String screenLocation);

    @PUT("team/update-player-profile-in-team")
    Call<JsonObject> updatePlayerProfileInTeam(@Header("udid") String udid, @Header("Authorization") String Authorization,
            @Body UpdatePlayerProfileInTeamRequest request);

    @GET("booking/get-ground-tournaments/{groundId}")
    Call<JsonObject> getGroundTournaments(@Header("udid") String udid, @Header("Authorization") String Authorization,
            @Path("groundId") int groundId, @Query("pageno") Long pageNo, @Query("datetime") Long datetime,
            @Query("pagesize") int pageSize);

    @POST("match/arrange/accept-challenge/{mappingId}")
    Call<JsonObject> acceptChallenge(@Header("udid") String udid, @Header("Authorization") String Authorization,
            @Path("mappingId") int mappingId);

    @GET("booking/get-ground-media/{groundId}")
    Call<JsonObject> getGroundMedia(@Header("udid") String udid, @Header("Authorization") String Authorization,
            @Path("groundId") int groundId);

    @POST("booking/add-sport-shop")
    Call<JsonObject> addSportShop(@Header("udid") String udid, @Header("Authorization") String Authorization,
            @Body ShopRegistrationRequest request);

    @GET("booking/get-coach-details/{centerId}")
    Call<JsonObject> getCoachDetails(@Header("udid") String udid, @Header("Authorization") String Authorization,
            @Path("centerId") int centerId);

    @GET("insights/match/upcoming/get-suggested-bowling-order-insights/{matchId}")
    Call<JsonObject> getUpcomingSuggestedBowlingOrderInsights(@Header("udid") String udid,
            @Header("Authorization") String Authorization, @Path("matchId") int matchId);

    @GET("player/get-player-gamification/{playerId}")
    Call<JsonObject> getPlayerGamification(@Header("udid") String udid, @Header("Authorization") String Authorization,
            @Path("playerId") int playerId, @Query("pageno") Long pageNo, @Query("datetime") Long datetime);

    @GET("booking/get-coaching-center-media/{centerId}")
    Call<JsonObject> getCoachingCenterMedia(@Header("udid") String udid, @Header("Authorization") String Authorization,
            @Path("centerId") int centerId);

    /**
     * The postedDate goes out as a raw query string, so its format must match what the server
     * parses.
     */
    @POST("marketplace/active-market-place/{marketPlaceId}")
    Call<JsonObject> activeMarketPlace(@Header("udid") String udid, @Header("Authorization") String Authorization,
            @Path("marketPlaceId") int marketPlaceId, @Query("is_free_post") int isFreePost,
            @Query("posted_date") String postedDate);

    @POST("user/upload-contact")
    Call<JsonObject> uploadContact(@Header("udid") String udid, @Header("Authorization") String Authorization,
            @Body UploadContactRequest request);

    @GET("insights/get-my-network-tournament-data")
    Call<JsonObject> getMyNetworkTournamentData(@Header("udid") String udid, @Header("Authorization") String Authorization,
            @Query("pageno") Long pageNo, @Query("datetime") Long datetime);

    @GET("booking/get-my-cricket-shop-detail")
    Call<JsonObject> getMyCricketShopDetail(@Header("udid") String udid, @Header("Authorization") String Authorization);

    @PUT("booking/set-live-stream-provider-view-and-click")
    Call<JsonObject> setLiveStreamProviderViewAndClick(@Header("udid") String udid,
            @Header("Authorization") String Authorization, @Body JsonObject body);

    /**
     * Note that the Authorization parameter is lower-case here; only the annotation value sets the
     * header name.
     */
    @POST("match/check-user-can-delete-match")
    Call<JsonObject> checkUserCanDeleteMatchAPI(@Header("udid") String udid, @Header("Authorization") String authorization, @Body CheckUserTokenRequest request);

    @GET("player/get-user-profile/{userId}")
    Call<JsonObject> getUserProfile(@Header("udid") String udid, @Header("Authorization") String Authorization,
            @Path("userId") int userId);

    @GET("insights/get-player-bowling-insights/{playerId}")
    Call<JsonObject> getPlayerBowlingInsights(@Header("udid") String udid, @Header("Authorization") String Authorization,
            @Path("playerId") int playerId, @Query("teamId") String teamId,
            @Query("tournamentId") String tournamentId, @Query("ballType") String ballType,
            @Query("matchInning") String matchInning, @Query("matchOver") String matchOver,
            @Query("matchYear") String matchYear);

    @PUT("booking/set-ground-lat-long")
    Call<JsonObject> setGroundLatLong(@Header("udid") String udid, @Header("Authorization") String Authorization,
            @Body SetGroundLatLongRequest request);

    @GET("match/arrange/history-arrange-match/{type}")
    Call<JsonObject> getArrangeMatchHistory(@Header("udid") String udid, @Header("Authorization") String Authorization,
            @Path("type") String type, @Query("pageno") Long pageNo, @Query("datetime") Long datetime);

    @GET("tournament/get-tournament-awards/{tournamentId}")
    Call<JsonObject> getTournamentAwards(@Header("udid") String udid, @Header("Authorization") String Authorization,
            @Path("tournamentId") int tournamentId);

    @POST("payment/set-reason-for-cancel-payment")
    Call<JsonObject> setReasonForCancelPayment(@Header("udid") String udid, @Header("Authorization") String Authorization,
            @Body JsonObject body);

    @POST("newsfeed/news-feed-like/{id}/{type}")
    Call<JsonObject> newsFeedLike(@Header("udid") String udid, @Header("Authorization") String Authorization,
            @Path("id") String id, @Path("type") String type);

    @GET("tournament/get-award-list")
    Call<JsonObject> getAwardList(@Header("udid") String udid, @Header("Authorization") String Authorization);

    @GET("insights/tournament/get-ground-avg-score-insights/{groundId}")
    Call<JsonObject> getGroundAvgScoreInsights(@Header("udid") String udid, @Header("Authorization") String Authorization,
            @Path("groundId") int groundId, @Query("screenVersion") String screenVersion);

    /**
     * The cityIds value is sent as a single path segment; any separators inside it are encoded
     * along with the rest.
     */
    @GET("job/get-city-with-active-users/{cityIds}")
    Call<JsonObject> getJobCityWithActiveUsers(@Header("udid") String udid, @Header("Authorization") String Authorization,
            @Path("cityIds") String cityIds);

    @GET("insights/player/get-performance-against-spin-pace/{playerId}")
    Call<JsonObject> getPerformanceAgainstSpinPace(@Header("udid") String udid,
            @Header("Authorization") String Authorization, @Path("playerId") int playerId,
            @Query("teamId") String teamId, @Query("tournamentId") String tournamentId,
            @Query("ballType") String ballType, @Query("matchInning") String matchInning,
            @Query("matchOver") String matchOver, @Query("matchYear") String matchYear);

    @GET("team/get-my-follow-team")
    Call<JsonObject> getMyFollowTeam(@Header("udid") String udid, @Header("Authorization") String Authorization,
            @Query("pageno") Long pageNo, @Query("datetime") Long datetime, @Query("pagesize") int pageSize);

    /**
     * The associationId is a String while tournamentId is an int. A null yearId omits that query
     * key.
     */
    @GET("leaderboard/get-leaderboard-filter/{association_id}/{tournament_id}")
    Call<JsonObject> getLeaderboardFilter(@Header("udid") String udid, @Header("Authorization") String Authorization,
            @Path("association_id") String associationId, @Path("tournament_id") int tournamentId,
            @Query("yearId") String yearId);

    @POST("job/mark-job-as-close")
    Call<JsonObject> markJobAsClose(@Header("udid") String udid, @Header("Authorization") String Authorization,
            @Body JsonObject body);

    @GET("match/check-user-can-give-rating/{matchId}/{ecoSystemId}/{type}")
    Call<JsonObject> checkUserCanGiveRating(@Header("udid") String udid, @Header("Authorization") String Authorization,
            @Path("matchId") int matchId, @Path("ecoSystemId") int ecoSystemId, @Path("type") String type);

    @GET("insights/match/upcoming/get-analyse-bowler-data/{matchId}/{teamAId}/{teamBId}")
    Call<JsonObject> getAnalyseBowlerData(@Header("udid") String udid, @Header("Authorization") String Authorization,
            @Path("matchId") int matchId, @Path("teamAId") int teamAId, @Path("teamBId") int teamBId);

    @GET("marketplace/get-seller-buyer-view-profile/{userId}")
    Call<JsonObject> getSellerBuyerViewProfile(@Header("udid") String udid, @Header("Authorization") String Authorization,
            @Path("userId") int userId);

    @GET("graph/get-match-type-of-run-data/{matchId}")
    Call<JsonObject> getMatchTypeOfRunData(@Header("udid") String udid, @Header("Authorization") String Authorization,
            @Path("matchId") int matchId);

    @GET("story/get-story")
    Call<JsonObject> getStory(@Header("udid") String udid, @Header("Authorization") String Authorization);

    @PUT("marketplace/update-marketplace-payment-status")
    Call<JsonObject> updateMarketplacePaymentStatus(@Header("udid") String udid,
            @Header("Authorization") String Authorization, @Body UpdatePaymentRequestKt request);

    /**
     * No body; the server identifies the session from the Authorization header alone.
     */
    @POST("user/logout-from-all-device")
    Call<JsonObject> logoutFromAllDevice(@Header("udid") String udid, @Header("Authorization") String Authorization);

    @GET("tournament/choose-your-role-details")
    Call<JsonObject> getChooseYourRoleDetails(@Header("udid") String udid, @Header("Authorization") String Authorization);

    @GET("looking/get-looking-for-filter-data")
    Call<JsonObject> getLookingForFilterData(@Header("udid") String udid, @Header("Authorization") String Authorization);

    /**
     * Sent without an Authorization header, so this call only needs the device udid.
     */
    @POST("user/resend-email-otp")
    Call<JsonObject> resendEmailOtp(@Header("udid") String udid, @Body ResendOtpRequest request);

    /**
     * The keyword and searchBy values are path segments and are URL-encoded. An empty keyword
     * gives an empty segment, which Retrofit rejects before sending.
     */
    @GET("match/search-association-match-official/{associationId}/{type}/{searchBy}/{keyword}")
    Call<JsonObject> searchAssociationMatchOfficial(@Header("udid") String udid,
            @Header("Authorization") String Authorization, @Path("associationId") int associationId,
            @Path("type") int type, @Path("searchBy") String searchBy, @Path("keyword") String keyword,
            @Query("pageno") Long pageNo, @Query("datetime") Long datetime, @Query("pagesize") int pageSize);

    @GET("insights/player/get-performance-against-bowling-types/{playerId}")
    Call<JsonObject> getPerformanceAgainstBowlingTypes(@Header("udid") String udid,
            @Header("Authorization") String Authorization, @Path("playerId") int playerId,
            @Query("teamId") String teamId, @Query("tournamentId") String tournamentId,
            @Query("ballType") String ballType, @Query("matchInning") String matchInning,
            @Query("matchOver") String matchOver, @Query("matchYear") String matchYear);

    @GET("player/get-daily-performer-player-profile/{playerId}/{matchId}")
    Call<JsonObject> getDailyPlayerMoWProfile(@Header("udid") String udid,
                                              @Header("Authorization") String Authorization,
                                              @Path("playerId") int playerId,
                                              @Path("matchId") int matchId);

    /**
     * A DELETE with no body or parameters; it acts on the caller named by the headers.
     */
    @DELETE("search/global-recent-search")
    Call<JsonObject> clearGlobalRecentSearch(@Header("udid") String udid, @Header("Authorization") String Authorization);

    @GET("marketplace/get-market-place-filter")
    Call<JsonObject> getMarketPlaceFilter(@Header("udid") String udid, @Header("Authorization") String Authorization,
            @Query("isFromBrandStore") int isFromBrandStore);

    @GET("team/get-teams/{player_id}")
    Call<JsonObject> getTeams(@Header("udid") String udid, @Header("Authorization") String Authorization,
            @Path("player_id") String playerId, @Query("pageno") Long pageNo, @Query("datetime") Long datetime);

    @GET("insights/match/live/get-fighting-total-insights/{matchId}")
    Call<JsonObject> getFightingTotalInsights(@Header("udid") String udid, @Header("Authorization") String Authorization,
            @Path("matchId") int matchId, @Query("overs") String overs);

    /**
     * The static content-type header is added alongside the dynamic udid and Authorization
     * headers. If a Gson converter also sets a JSON body type, both values may reach the request,
     * so keep the two in agreement when changing either.
     */
    @Headers("content-type: application/json")
    @POST("scoring/sync-scoring")
    Call<JsonObject> syncScoring(@Header("udid") String udid, @Header("Authorization") String Authorization,
            @Body JsonObject scoringData);

    /**
     * As above, "category" carries the pageno value and "count" carries the datetime value. Both
     * are boxed Longs, so passing null drops that query parameter entirely.
     */
    @GET("match/get-match-media/{match_id}")
    Call<JsonObject> getMatchMediaList(@Header("udid") String udid, @Header("Authorization") String authorization, @Path("match_id") int matchId, @Query("pageno") Long pageno, @Query("datetime") Long datetime);

    @PUT("booking/set-other-service-provider-view-and-click")
    Call<JsonObject> setOtherServiceProviderViewAndClick(@Header("udid") String udid,
            @Header("Authorization") String Authorization, @Body JsonObject body);

    @GET("survey/get-survey-detail-by-id/{quizId}")
    Call<JsonObject> getSurveyDetailById(@Header("udid") String udid, @Header("Authorization") String Authorization,
            @Path("quizId") int quizId);

    @GET("booking/get-live-stream-provider-cities")
    Call<JsonObject> getLiveStreamProviderCities(@Header("udid") String udid, @Header("Authorization") String Authorization);

    /**
     * Same path-encoding and empty-segment rule as searchAssociationMatchOfficial.
     */
    @GET("match/search-match-official/{type}/{searchBy}/{keyword}")
    Call<JsonObject> searchMatchOfficial(@Header("udid") String udid, @Header("Authorization") String Authorization,
            @Path("type") int type, @Path("searchBy") String searchBy, @Path("keyword") String keyword,
            @Query("pageno") Long pageNo, @Query("datetime") Long datetime, @Query("pagesize") int pageSize);

    /**
     * Same coordinate rule as getGroundDetail: lat/long are always present. The cityId path
     * segment is a String, so a comma list or any text is sent encoded as one segment.
     */
    @GET("booking/get-ground-detail-by-city/{cityId}")
    Call<JsonObject> getGroundDetailByCity(@Header("udid") String udid, @Header("Authorization") String Authorization,
            @Path("cityId") String cityId, @Query("lat") double lat, @Query("long") double lng,
            @Query("sortBy") String sortBy, @Query("pageno") Long pageNo, @Query("datetime") Long datetime);

    /**
     * Same single-segment encoding of cityIds as the job variant.
     */
    @GET("marketplace/get-city-with-active-users/{cityIds}")
    Call<JsonObject> getMarketplaceCityWithActiveUsers(@Header("udid") String udid,
            @Header("Authorization") String Authorization, @Path("cityIds") String cityIds);

    @GET("insights/get-pro-learn-more-screen-data")
    Call<JsonObject> getProLearnMoreScreenData(@Header("udid") String udid, @Header("Authorization") String Authorization);

    /**
     * The "-1" is fixed in the path, so this method always asks for the same tournament list
     * scope. Callers pick their results only through the query parameters, and a different first
     * path segment needs its own method.
     */
    @GET("tournament/get-tournaments/-1")
    Call<JsonObject> getTournaments(@Header("udid") String udid, @Header("Authorization") String Authorization,
            @Query("ballType") String ballType, @Query("city") String city, @Query("status") String status,
            @Query("tournament_category") String tournamentCategory, @Query("pageno") Long pageNo,
            @Query("datetime") Long datetime, @Query("is_blank") boolean isBlank,
            @Query("screen_location") String screenLocation);

    @GET("marketplace/get-marketplace-brand-data")
    Call<JsonObject> getMarketplaceBrandData(@Header("udid") String udid, @Header("Authorization") String Authorization);

    @POST("booking/book-slot")
    Call<JsonObject> bookSlot(@Header("udid") String udid, @Header("Authorization") String Authorization,
            @Body JsonObject body);

    /**
     * A DELETE that carries no body; the id in the path selects the device to remove.
     */
    @DELETE("cricinsightspayment/remove-user-registered-device/{id}")
    Call<JsonObject> removeUserRegisteredDevice(@Header("udid") String udid, @Header("Authorization") String Authorization,
            @Path("id") int id);

    @GET("scorecard/get-upcoming-scorecard-info/{match_id}")
    Call<JsonObject> getUpcomingScorecardInfo(@Header("udid") String udid, @Header("Authorization") String Authorization,
            @Path("match_id") int matchId);

    /**
     * Boxed Long query values are optional. When page or datetime is null the parameter is left
     * out of the URL, which is how a caller asks for the first page. The int pageSize used
     * elsewhere is always sent, even when it is 0.
     */
    @GET("search/global-search-without-keyword")
    Call<JsonObject> searchGlobal(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Query("type") String searchType,
        @Query("pageno") Long page,
        @Query("datetime") Long datetime
    );

    @GET("marketplace/get-marketplace-landing-page-data/{countryId}")
    Call<JsonObject> getMarketplaceLanding(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("countryId") String countryId,
        @Query("language") String language
    );

    @GET("insights/get-purchase-pro-screen-data-version-two/{type}/{id}")
    Call<JsonObject> getPurchaseProScreen(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("type") String type,
        @Path("id") int id,
        @Query("language") String language
    );

    @GET("insights/team/compare/get-team-compare-overall-insights/{teamAId}/{teamBId}")
    Call<JsonObject> getTeamCompareOverall(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("teamAId") int teamAId,
        @Path("teamBId") int teamBId
    );

    @GET("job/get-job-detail-data/{jobId}")
    Call<JsonObject> getJobDetail(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("jobId") int jobId
    );

    @GET("insights/team/compare/get-team-compare-extras/{teamAId}/{teamBId}")
    Call<JsonObject> getTeamCompareExtras(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("teamAId") int teamAId,
        @Path("teamBId") int teamBId
    );

    /**
     * The name is a path segment. Retrofit percent-encodes it, so a "/" typed by the user is sent
     * as %2F rather than splitting the path. An empty name leaves an empty segment, and the server
     * may route that differently.
     */
    @GET("team/search-teams/{association_id}/{name}")
    Call<JsonObject> searchTeams(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("association_id") String association_id,
        @Path("name") String name,
        @Query("pageno") Long page,
        @Query("datetime") Long datetime,
        @Query("pagesize") int pageSize
    );

    @GET("insights/match/upcoming/get-analyse-batsman-player-stats/{playerId}/{matchId}/{teamId}")
    Call<JsonObject> getAnalyseBatsmanPlayerStats(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("playerId") int playerId,
        @Path("matchId") int matchId,
        @Path("teamId") int teamId
    );

    @GET("other/get-live-contest-data")
    Call<JsonObject> getLiveContestData(
        @Header("udid") String udid,
        @Header("Authorization") String token
    );

    @PUT("match/set-match-end")
    Call<JsonObject> setMatchEnd(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Body SetMatchEndRequest request
    );

    /**
     * Both path values are Strings. A "/" inside either one is encoded, not treated as a
     * separator.
     */
    @POST("marketplace/market-place-like/{id}/{type}")
    Call<JsonObject> likeMarketPlace(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("id") String id,
        @Path("type") String type
    );

    /**
     * The raw JsonObject body goes out exactly as the caller built it, so the client does not
     * check field names or types.
     */
    @POST("dls/get-dls-target")
    Call<JsonObject> getDlsTarget(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Body JsonObject request
    );

    @GET("staticcontent/get-match-report-reasons")
    Call<JsonObject> getMatchReportReasons(
        @Header("udid") String udid,
        @Header("Authorization") String token
    );

    /**
     * PUT with no body: the whole request is encoded in the two path values.
     */
    @PUT("story/save-story/{id}/{type}")
    Call<JsonObject> saveStory(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("id") String id, @Path("type") String type
    );

    @GET("insights/player/get-player-state-year-by-year-batting/{playerId}")
    Call<JsonObject> getPlayerStateYearByYearBatting(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("playerId") int playerId,
        @Query("teamId") String teamId,
        @Query("tournamentId") String tournamentId,
        @Query("ballType") String ballType,
        @Query("matchInning") String matchInning,
        @Query("matchOver") String matchOver,
        @Query("matchYear") String matchYear
    );

    @PUT("user/update-profile")
    Call<JsonObject> updateProfile(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Body UpdateProfileRequest request
    );

    @GET("tournament/get-tournament-heroes-new/{tournament_id}")
    Call<JsonObject> getTournamentHeroes(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("tournament_id") int tournamentId,
        @Query("pageno") Long page,
        @Query("datetime") Long datetime
    );

    @POST("match/set-match-power-play-new")
    Call<JsonObject> setMatchPowerPlay(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Body JsonObject request
    );

    /**
     * pagesize is a primitive int, so it always appears in the query, while a null pageno or
     * datetime is dropped.
     */
    @GET("tournament/get-tournament-matches-media/{tournament_id}")
    Call<JsonObject> getTournamentMatchesMedia(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("tournament_id") int tournamentId,
        @Query("pageno") Long page,
        @Query("datetime") Long datetime,
        @Query("pagesize") int pageSize
    );

    @GET("media/get-live-stream-provider-default-media/{type}")
    Call<JsonObject> getLiveStreamDefaultMedia(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("type") String type
    );

    @GET("insights/get-my-network-ground-data")
    Call<JsonObject> getMyNetworkGroundData(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Query("pageno") Long page,
        @Query("datetime") Long datetime
    );

    @DELETE("notifications/remove-notification/{notificationId}")
    Call<JsonObject> removeNotification(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("notificationId") int notificationId
    );

    /**
     * Latitude and longitude are written into the path with Double.toString, so 12.5 becomes
     * "12.5" and a very small value may be sent in exponent form. A null Double here makes
     * Retrofit throw before any request is sent, because path values may not be null.
     */
    @GET("booking/get-ground-list-by-city-location/{cityId}/{latitude}/{longitude}")
    Call<JsonObject> getGroundListByCityLocation(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("cityId") int cityId,
        @Path("latitude") Double latitude,
        @Path("longitude") Double longitude,
        @Query("pageno") Long page,
        @Query("datetime") Long datetime,
        @Query("lastdatetime") Long lastdatetime,
        @Query("pagesize") int pageSize
    );

    @GET("staticcontent/get-super-sponsor-page-data-new")
    Call<JsonObject> getSuperSponsorPageData(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Query("language") String language
    );

    /**
     * The match id is a String path value. It is encoded into one segment and must not be null.
     */
    @GET("match/get-match-playing-squad/{matchId}")
    Call<JsonObject> getMatchPlayingSquad(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("matchId") String matchId
    );

    @POST("tournament/add-tournament-ground")
    Call<JsonObject> addTournamentGround(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Body JsonObject request
    );

    /**
     * This request uses the same UpdatePaymentRequestKt body type as
     * updateLiveStreamPaymentStatus.
     */
    @PUT("insights/tshirtoffer/update-tshirt-payment")
    Call<JsonObject> updateTshirtPayment(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Body UpdatePaymentRequestKt requestBody
    );

    @POST("job/job-shortlist/{id}/{type}")
    Call<JsonObject> shortlistJob(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("id") String id,
        @Path("type") String type
    );

    @GET("insights/get-player-faceoff-batting-insights/{playerId}/{secondPlayerId}")
    Call<JsonObject> getPlayerFaceoffBattingInsights(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("playerId") int playerId,
        @Path("secondPlayerId") int secondPlayerId
    );

    @GET("tournament/get-tournament-ground-data/{tournamentId}/{cityId}")
    Call<JsonObject> getTournamentGroundData(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("tournamentId") int tournamentId,
        @Path("cityId") int cityId
    );

    @GET("marketplace/get-seller-mini-profile/{sellerId}")
    Call<JsonObject> getSellerMiniProfile(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("sellerId") int sellerId
    );

    @GET("insights/match/past/get-best-partnership-in-an-innings/{matchId}")
    Call<JsonObject> getBestPartnership(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("matchId") int matchId
    );

    @GET("player/get-player-profile-mini/{player_id}")
    Call<JsonObject> getPlayerProfileMini(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("player_id") int playerId,
        @Query("associationId") String associationId
    );

    @PUT("youtube/update-live-streaming-payment-status")
    Call<JsonObject> updateLiveStreamPaymentStatus(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Body UpdatePaymentRequestKt requestBody
    );

    @DELETE("tournament/remove-tournament-officials/{tournamentOfficialId}")
    Call<JsonObject> removeTournamentOfficial(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("tournamentOfficialId") int tournamentOfficialId
    );

    @POST("booking/rating/give-rate")
    Call<JsonObject> giveRate(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Body GiveRating body
    );

    /**
     * cityId is a primitive int query value and is always sent, including 0. The three path values
     * must not be null.
     */
    @GET("newsfeed/get-related-news-feed/{id}/{type}/{feedSubType}")
    Call<JsonObject> getRelatedNewsFeed(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("id") String id,
        @Path("type") String type,
        @Path("feedSubType") String feedSubType,
        @Query("cityId") int cityId,
        @Query("pageno") Long page,
        @Query("datetime") Long datetime,
        @Query("pagesize") int pageSize
    );

    @GET("booking/get-ecosystem-certification-details/{type}")
    Call<JsonObject> getEcosystemCertificationDetails(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("type") String type
    );

    @POST("other/upload")
    @Multipart
    Call<JsonObject> upload(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Part MultipartBody.Part file,
        @Part MultipartBody.Part snapshot,
        @Part("live_stream_provider_id") Integer liveStreamProviderId,
        @Part("service_provider_id") Integer serviceProviderId,
        @Part("job_user_profile_id") Integer jobUserProfileId,
        @Part("market_brand_ad_id") Integer marketBrandAdId
    );

    @GET("insights/match/past/get-best-bowling-performance-in-an-innings/{matchId}")
    Call<JsonObject> getBestBowlingPerformance(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("matchId") int matchId
    );

    @PUT("marketplace/copy-market-place/{id}")
    Call<JsonObject> copyMarketPlace(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("id") int id
    );

    @GET("marketplace/get-marketplace-brand-detail-info/{marketPlaceBrandId}")
    Call<JsonObject> getMarketPlaceBrandDetail(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("marketPlaceBrandId") int marketPlaceBrandId
    );

    @POST("player/create-player")
    Call<JsonObject> createPlayer(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Body CreatePlayerRequest body
    );

    /**
     * isBlock is sent as a path integer, for example 1 is written as "/1". Only the digits reach
     * the server.
     */
    @PUT("player/block-unblock-follower-player/{playerId}/{isBlock}")
    Call<JsonObject> blockUnblockFollowerPlayer(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("playerId") int playerId,
        @Path("isBlock") int isBlock
    );

    /**
     * isEnable is written into the path as digits, in the same way as isBlock.
     */
    @PUT("tournament/enable-disable-tournament-bonus-point/{tournamentId}/{isEnable}")
    Call<JsonObject> enableDisableTournamentBonusPoint(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("tournamentId") int tournamentId,
        @Path("isEnable") int isEnable
    );

    /**
     * DELETE with no body: the match and inning are carried only by the path.
     */
    @DELETE("scoring/remove-inning-data/{matchId}/{inning}")
    Call<JsonObject> removeInningData(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("matchId") int matchId,
        @Path("inning") int inning
    );

    @GET("association-news/news/get-news-data/{associationId}")
    Call<JsonObject> getAssociationNewsData(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("associationId") int associationId,
        @Query("pageno") Long page,
        @Query("datetime") Long datetime
    );

    /**
     * typeofmatch and locationid are primitive ints and are always sent. Each String filter is
     * optional, and a null value is left out of the query.
     */
    @GET("leaderboard/get-team-fielding-leaderboard/{team_id}")
    Call<JsonObject> getTeamFieldingLeaderboard(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("team_id") int teamId,
        @Query("typeofmatch") int typeofMatch,
        @Query("balltype") String ballType,
        @Query("locationid") int locationId,
        @Query("tournamentid") String tournamentId,
        @Query("year") String year,
        @Query("matchOver") String matchOver,
        @Query("matchInning") String matchInning,
        @Query("tournamentCategory") String tournamentCategory,
        @Query("filter") String filter,
        @Query("pageno") Long page,
        @Query("datetime") Long datetime
    );

    @GET("looking/get-relevant-looking-for-type")
    Call<JsonObject> getRelevantLookingForType(
        @Header("udid") String udid,
        @Header("Authorization") String token
    );

    @GET("referandearn/refer-and-earn-page/{userId}")
    Call<JsonObject> getReferAndEarnPage(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("userId") int userId
    );

    @GET("insights/tournament/get-tournament-overall-stat/{tournamentId}")
    Call<JsonObject> getTournamentOverallStat(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("tournamentId") int tournamentId,
        @Query("groundId") String groundId
    );

    @GET("insights/tournament/get-ground-win-ratio-insights/{groundId}")
    Call<JsonObject> getGroundWinRatioInsights(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("groundId") int groundId,
        @Query("screenVersion") String screenVersion
    );

    @GET("mvp/get-match-player-mvp/{matchId}")
    Call<JsonObject> getMatchPlayerMvp(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("matchId") int matchId
    );

    @GET("insights/get-player-filter-insights/{playerId}")
    Call<JsonObject> getPlayerFilterInsights(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("playerId") int playerId
    );

    /**
     * A POST with no body. The server acts on the caller that the headers identify.
     */
    @POST("user/upload-contact-remove")
    Call<JsonObject> uploadContactRemove(
        @Header("udid") String udid,
        @Header("Authorization") String token
    );

    @GET("job/get-job-filter")
    Call<JsonObject> getJobFilter(
        @Header("udid") String udid,
        @Header("Authorization") String token
    );

    @GET("insights/get-insights-what-you-get-data")
    Call<JsonObject> getInsightsWhatYouGet(
        @Header("udid") String udid,
        @Header("Authorization") String token
    );

    /**
     * Same as searchTeams: the search text is an encoded path segment, and a null value throws
     * before any request is sent.
     */
    @GET("match/arrange/search-team-by-name/{name}")
    Call<JsonObject> searchTeamByName(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("name") String name,
        @Query("pageno") Long page,
        @Query("datetime") Long datetime
    );

    @GET("insights/tournament/get-tournament-ground-player-batting-wagon-wheel/{tournamentId}/{groundId}/{playerId}/{matchId}/{inning}")
    Call<JsonObject> getTournamentGroundPlayerBattingWagonWheel(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("tournamentId") int tournamentId,
        @Path("groundId") int groundId,
        @Path("playerId") int playerId,
        @Path("matchId") int matchId,
        @Path("inning") int inning,
        @Query("filterType") String filterType
    );

    @GET("insights/match/upcoming/get-quick-insights/{matchId}")
    Call<JsonObject> getQuickInsights(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("matchId") int matchId
    );

    @POST("player/join-player-to-team")
    Call<JsonObject> joinPlayerToTeam(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Body JsonObject requestBody
    );

    @GET("insights/player/get-ball-wise-boundary-batting/{playerId}")
    Call<JsonObject> getBallWiseBoundaryBatting(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("playerId") int playerId,
        @Query("teamId") String teamId,
        @Query("tournamentId") String tournamentId,
        @Query("ballType") String ballType,
        @Query("matchInning") String matchInning,
        @Query("matchOver") String matchOver,
        @Query("matchYear") String matchYear
    );

    /**
     * A POST with no body: the paging values travel in the query string. A null page or datetime
     * is left out.
     */
    @POST("user/uploaded-contact-invite-player")
    Call<JsonObject> inviteUploadedContacts(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Query("pageno") Long page,
        @Query("datetime") Long datetime,
        @Query("pagesize") int pageSize
    );

    @GET("organizer/get-tournament-organizer-detail/{id}")
    Call<JsonObject> getTournamentOrganizerDetail(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("id") int organizerId
    );

    @POST("match/check-scorer-can-add-or-change-scorer/{matchId}/{serviceId}")
    Call<JsonObject> checkScorerCanChange(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("matchId") int matchId,
        @Path("serviceId") int serviceId
    );

    @GET("insights/get-team-stat-insights/{teamId}")
    Call<JsonObject> getTeamStatInsights(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("teamId") String teamId,
        @Query("tournamentId") String tournamentId,
        @Query("year") String year
    );

    /**
     * The flag is a primitive int query value, so it is always present in the URL.
     */
    @GET("association/get-association-filter/{associationId}")
    Call<JsonObject> getAssociationFilter(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("associationId") String associationId,
        @Query("isChildAssociationRequired") int isChildAssociationRequired
    );

    @DELETE("booking/remove-ground-media/{mediaId}")
    Call<JsonObject> removeGroundMedia(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("mediaId") String mediaId
    );

    @POST("tournament/set-tournament-officials")
    Call<JsonObject> setTournamentOfficials(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Body JsonObject body
    );

    @GET("insights/match/past/get-maiden-overs-in-an-innings/{matchId}")
    Call<JsonObject> getMaidenOvers(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("matchId") int matchId
    );

    @GET("insights/team/compare/get-team-compare-faceoff-data/{teamAId}/{teamBId}")
    Call<JsonObject> getTeamCompareFaceoff(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("teamAId") int teamAId,
        @Path("teamBId") int teamBId
    );

    @POST("match/map-match-to-tournament-group")
    Call<JsonObject> mapMatchToTournamentGroup(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Body JsonObject body
    );

    @POST("marketplace/make-refer-and-earn-marketplace-payment")
    Call<JsonObject> makeReferAndEarnPayment(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Body JsonObject body
    );

    @GET("insights/player/get-bowler-extras-insights/{playerId}")
    Call<JsonObject> getBowlerExtrasInsights(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("playerId") int playerId,
        @Query("screenVersion") String screenVersion
    );

    @GET("graph/get-match-how-to-out-data/{matchId}")
    Call<JsonObject> getHowToOutData(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("matchId") int matchId
    );

    /**
     * The two team ids have different Java types, but both become plain path text. A null teamRId
     * throws instead of leaving an empty segment.
     */
    @POST("match/arrange/arrange-match/{teamSId}/{teamRId}")
    Call<JsonObject> arrangeMatch(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("teamSId") int teamSId,
        @Path("teamRId") String teamRId
    );

    @POST("newsfeed/remove-news-feed-comment/{id}")
    Call<JsonObject> removeNewsFeedComment(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("id") String id
    );

    @GET("organizer/get-tournament-organizer-list/{cityId}")
    Call<JsonObject> getTournamentOrganizerList(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("cityId") String cityId,
        @Query("sortBy") String sortBy,
        @Query("pageno") Long page,
        @Query("datetime") Long datetime
    );

    @GET("insights/get-my-network-team-data")
    Call<JsonObject> getMyNetworkTeamData(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Query("pageno") Long page,
        @Query("datetime") Long datetime
    );

    @GET("insights/player/compare/get-player-compare-batting-insights/{playerId}/{secondPlayerId}")
    Call<JsonObject> getPlayerCompareBattingInsights(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("playerId") int playerId,
        @Path("secondPlayerId") int secondPlayerId,
        @Query("teamId") String teamId,
        @Query("tournamentId") String tournamentId,
        @Query("ballType") String ballType,
        @Query("matchInning") String matchInning,
        @Query("matchOver") String matchOver,
        @Query("matchYear") String matchYear
    );

    @GET("postmatchedit/get-over-commentary/{matchId}/{teamId}/{inning}")
    Call<JsonObject> getOverCommentary(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("matchId") String matchId,
        @Path("teamId") String teamId,
        @Path("inning") String inning
    );

    @GET("feed/get-news-feeds-sponsor")
    Call<JsonObject> getNewsFeedsSponsor(
        @Header("udid") String udid,
        @Header("Authorization") String token
    );

    @GET("job/get-saved-job-post")
    Call<JsonObject> getSavedJobPost(
        @Header("udid") String udid,
        @Header("Authorization") String token
    );

    /**
     * Same shape as uploadContactRemove: the subscription is resolved from the Authorization
     * header alone.
     */
    @POST("payment/cancel-subscription")
    Call<JsonObject> cancelSubscription(
        @Header("udid") String udid,
        @Header("Authorization") String token
    );

    @GET("insights/get-player-faceoff-bowling-insights/{playerId}/{secondPlayerId}")
    Call<JsonObject> getPlayerFaceoffBowlingInsights(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("playerId") int playerId,
        @Path("secondPlayerId") int secondPlayerId
    );

    @GET("booking/get-my-eco-system-list")
    Call<JsonObject> getMyEcoSystemList(
        @Header("udid") String udid,
        @Header("Authorization") String token
    );

    /**
     * Both ids are primitive ints, so they are always put into the path; a 0 yields a segment of
     * "0", never an empty one.
     */
    @GET("youtube/get-tournament-sponsor-and-ground-logo/{tournamentId}/{groundId}")
    Call<JsonObject> getTournamentSponsorAndGroundLogo(@Header("udid") String udid,
                                                       @Header("Authorization") String authorization,
                                                       @Path("tournamentId") int tournamentId,
                                                       @Path("groundId") int groundId);

    @GET("insights/team/compare/get-team-compare-avg-run-scored/{teamAId}/{teamBId}")
    Call<JsonObject> getTeamCompareAvgRunScored(@Header("udid") String udid,
                                                @Header("Authorization") String authorization,
                                                @Path("teamAId") int teamAId,
                                                @Path("teamBId") int teamBId);

    /**
     * The lat and long doubles are sent as Java's text form of the number, for example 19.07
     * becomes "19.07". Because they are primitives, they are always present, even when no location
     * is known.
     */
    @GET("booking/get-live-stream-provider-by-id/{liveStreamProviderId}")
    Call<JsonObject> getLiveStreamProviderById(@Header("udid") String udid,
                                               @Header("Authorization") String authorization,
                                               @Path("liveStreamProviderId") int
                                                       liveStreamProviderId,
                                               @Query("lat") double lat,
                                               @Query("long") double longitude,
                                               @Query("isActive") int isActive);

    /**
     * Both challenge calls take the mapping id in the path and send an empty POST body.
     */
    @POST("match/arrange/reject-challenge/{mappingId}")
    Call<JsonObject> rejectChallenge(@Header("udid") String udid,
                                     @Header("Authorization") String authorization,
                                     @Path("mappingId") int mappingId);

    /**
     * This is a POST with no body; the match is identified only by the path segment.
     */
    @POST("insights/match/check-player-has-match-insights/{matchId}")
    Call<JsonObject> checkPlayerHasMatchInsights(@Header("udid") String udid,
                                                 @Header("Authorization") String authorization,
                                                 @Path("matchId") int matchId);

    @GET("other/get-home-data/{cityId}")
    Call<JsonObject> getHomeData(@Header("udid") String udid,
                                 @Header("Authorization") String authorization,
                                 @Path("cityId") int cityId);

    @POST("match/create-match")
    Call<JsonObject> createMatch(@Header("udid") String udid,
                                 @Header("Authorization") String authorization,
                                 @Body CreateMatchRequest createMatchRequest);

    /**
     * The query parameter is an int, not a boolean, so callers pass a number such as 0 or 1 and it
     * is sent as that text.
     */
    @GET("association/get-white-label-setting/{associationId}")
    Call<JsonObject> getWhiteLabelSetting(@Header("udid") String udid,
                                          @Header("Authorization") String authorization,
                                          @Path("associationId") int associationId,
                                          @Query("is_child_association_id_required")
                                          int child);

    @PUT("match/update-match-over")
    Call<JsonObject> updateMatchOver(@Header("udid") String udid,
                                     @Header("Authorization") String authorization,
                                     @Body UpdateMatchOversRequest request);

    /**
     * The path values are Strings and Retrofit URL-encodes them, so a version like "1.2 beta"
     * arrives as one segment. A null path value makes Retrofit throw IllegalArgumentException when
     * the request is built. A null app query is simply left out.
     */
    @GET("setting/check-app-version/{device_os}/{version}")
    Call<JsonObject> checkAppVersion(@Header("udid") String udid,
                                     @Header("Authorization") String authorization,
                                     @Path("device_os") String device_os,
                                     @Path("version") String version,
                                     @Query("app") String app);

    @GET("booking/get-my-live-stream-provider-detail")
    Call<JsonObject> getMyLiveStreamProviderDetail(@Header("udid") String udid,
                                                   @Header("Authorization") String authorization);

    /**
     * Only the udid header is declared here, so no Authorization header is attached by this
     * method.
     */
    @POST("user/verify-otp")
    Call<JsonObject> verifyOtp(@Header("udid") String udid,
                               @Body VerifyOtpRequest verifyOtpRequest);

    @PUT("booking/update-ground")
    Call<JsonObject> updateGround(@Header("udid") String udid,
                                  @Header("Authorization") String authorization,
                                  @Body GroundRegistrationRequest groundRegistrationRequest);

    /**
     * The pageno and datetime parameters are boxed Longs. A null value drops that query parameter
     * entirely, which lets the first page be requested without either one.
     */
    @GET("booking/get-ground-matches/{groundId}")
    Call<JsonObject> getGroundMatches(@Header("udid") String udid,
                                      @Header("Authorization") String authorization,
                                      @Path("groundId") int groundId,
                                      @Query("pageno") Long pageno,
                                      @Query("datetime") Long datetime);

    /**
     * The association and tournament ids are Strings, so a null one is omitted from the query. The
     * int filters are always sent, and a 0 is sent as "0". The Java name filterBy maps to the wire
     * name "filter".
     */
    @GET("leaderboard/get-batting-leaderboard")
    Call<JsonObject> getBattingLeaderboard(@Header("udid") String udid,
                                           @Header("Authorization") String authorization,
                                           @Query("associationid") String associationid,
                                           @Query("tournamentid") String tournamentid,
                                           @Query("typeofmatch") int typeofmatch,
                                           @Query("balltype") int balltype,
                                           @Query("locationid") int locationid,
                                           @Query("teamId") int teamId,
                                           @Query("filter") String filterBy,
                                           @Query("pageno") Long pageno,
                                           @Query("datetime") Long datetime);

    @POST("match/arrange/cancel-challenge/{mappingId}")
    Call<JsonObject> cancelChallenge(@Header("udid") String udid,
                                     @Header("Authorization") String authorization,
                                     @Path("mappingId") int mappingId);

    @GET("insights/team/compare/get-team-compare-toss/{teamAId}/{teamBId}")
    Call<JsonObject> getTeamCompareToss(@Header("udid") String udid,
                                        @Header("Authorization") String authorization,
                                        @Path("teamAId") int teamAId,
                                        @Path("teamBId") int teamBId);

    /**
     * The request object is serialized by whatever converter the Retrofit instance was built with.
     */
    @POST("tournament/add-tournament-scorer")
    Call<JsonObject> addTournamentScorer(@Header("udid") String udid,
                                         @Header("Authorization") String authorization,
                                         @Body AddScorerToTournamentRequestKt request);

    /**
     * This is a GET even though it records a sponsor view. Every value travels in the query
     * string, and both ids are always sent.
     */
    @GET("tournament/update-sponsor-viewer")
    Call<JsonObject> updateSponsorViewer(@Header("udid") String udid,
                                         @Header("Authorization") String authorization,
                                         @Query("tournament_id") int tournament_id,
                                         @Query("type") String type,
                                         @Query("sponsor_id") int sponsor_id);

    @GET("booking/get-my-other-service-provider-detail/{type}")
    Call<JsonObject> getMyOtherServiceProviderDetail(@Header("udid") String udid,
                                                     @Header("Authorization") String authorization,
                                                     @Path("type") String type);

    /**
     * Every filter except playerId is a String, so each null filter is dropped from the URL rather
     * than sent empty. Passing "" still sends the key with an empty value.
     */
    @GET("player/get-player-statistic/{playerId}")
    Call<JsonObject> getPlayerStatistic(@Header("udid") String udid,
                                        @Header("Authorization") String authorization,
                                        @Path("playerId") int playerId,
                                        @Query("teamId") String teamId,
                                        @Query("tournamentId") String tournamentId,
                                        @Query("ballType") String ballType,
                                        @Query("matchInning") String matchInning,
                                        @Query("matchOver") String matchOver,
                                        @Query("matchYear") String matchYear,
                                        @Query("tournamentCategory") String tournamentCategory,
                                        @Query("associationId") String associationId);

    @GET("insights/get-my-insights-static-screen")
    Call<JsonObject> getMyInsightsStaticScreen(@Header("udid") String udid,
                                               @Header("Authorization") String authorization);

    @POST("match/check-user-can-create-match")
    Call<JsonObject> checkUserCanCreateMatch(@Header("udid") String udid,
                                             @Header("Authorization") String authorization,
                                             @Body CheckUserCreateMatchRequest request);

    /**
     * The pagesize value is a primitive, so it is always sent. Only pageno and datetime can be
     * left out by passing null.
     */
    @GET("match/get-live-stream-videos")
    Call<JsonObject> getLiveStreamVideos(@Header("udid") String udid,
                                         @Header("Authorization") String authorization,
                                         @Query("pageno") Long pageno,
                                         @Query("datetime") Long datetime,
                                         @Query("pagesize") int pagesize);

    /**
     * The Java name filterBy is sent as tournamentCategory, and type is sent as screen_location.
     * The association id goes in the path as a String, so it cannot be null.
     */
    @GET("association/get-tournaments-by-association/{association_id}")
    Call<JsonObject> getTournamentsByAssociation(@Header("udid") String udid,
                                                 @Header("Authorization") String authorization,
                                                 @Path("association_id") String association_id,
                                                 @Query("yearId") String yearId,
                                                 @Query("tournamentCategory") String filterBy,
                                                 @Query("pageno") Long pageno,
                                                 @Query("datetime") Long datetime,
                                                 @Query("screen_location") String type);

    @GET("gamification/get-all-gamification/{playerId}")
    Call<JsonObject> getAllGamification(@Header("udid") String udid,
                                        @Header("Authorization") String authorization,
                                        @Path("playerId") int playerId);

    /**
     * The team name is a path segment, so Retrofit percent-encodes it. Spaces and a '/' are
     * encoded and stay inside this one segment.
     */
    @GET("team/team-quick-search/{name}")
    Call<JsonObject> searchTeamQuick(@Header("udid") String udid,
                                     @Header("Authorization") String authToken,
                                     @Path("name") String name,
                                     @Query("pageno") Long pageno,
                                     @Query("datetime") Long datetime,
                                     @Query("pagesize") int pageSize);

    /**
     * The team id is taken as a String in the path. Only pagesize is sent as a query.
     */
    @GET("team/get-team-players/{team_id}")
    Call<JsonObject> getTeamPlayers(@Header("udid") String udid,
                                    @Header("Authorization") String authToken,
                                    @Path("team_id") String teamId,
                                    @Query("pagesize") int pageSize);

    /**
     * This is a POST with its values in the query string and no body. The posted_date String is
     * omitted when it is null.
     */
    @POST("job/active-job/{jobId}")
    Call<JsonObject> activeJob(@Header("udid") String udid,
                               @Header("Authorization") String authorization,
                               @Path("jobId") int jobId,
                               @Query("is_free_post") int is_free_post,
                               @Query("posted_date") String posted_date);

    /**
     * The wagon-wheel and wickets calls both send matchInning as an int, so it is always present.
     * The other insights calls send it as an optional String.
     */
    @GET("insights/get-player-bowler-types-of-wickets/{playerId}")
    Call<JsonObject> getPlayerBowlerTypesOfWickets(@Header("udid") String udid,
                                                   @Header("Authorization") String authorization,
                                                   @Path("playerId") int playerId,
                                                   @Query("ballType") String ballType,
                                                   @Query("matchInning") int matchInning);

    /**
     * The PIN travels in the request body, not in the URL.
     */
    @PUT("user/update-user-pin")
    Call<JsonObject> updateUserPin(@Header("udid") String udid,
                                   @Header("Authorization") String authorization,
                                   @Body SigninPinRequest pinRequest);

    @GET("insights/tournament/get-tournament-ground-details-data/{tournamentId}")
    Call<JsonObject> getTournamentGroundDetailsData(@Header("udid") String udid,
                                                    @Header("Authorization") String authorization,
                                                    @Path("tournamentId") int tournamentId);

    /**
     * The Java name filterBy is sent as filterType.
     */
    @GET("insights/tournament/get-tournament-ground-insights-data/{tournamentId}/{groundId}")
    Call<JsonObject> getTournamentGroundInsightsData(@Header("udid") String udid,
                                                     @Header("Authorization") String authorization,
                                                     @Path("tournamentId") int tournamentId,
                                                     @Path("groundId") int groundId,
                                                     @Query("filterType") String filterBy);

    /**
     * The JsonObject body is passed through as built, so the caller decides every field name.
     */
    @PUT("organizer/update-tournament-organizer")
    Call<JsonObject> updateTournamentOrganizer(@Header("udid") String udid,
                                               @Header("Authorization") String authorization,
                                               @Body JsonObject organiser);

    @POST("match/check-user-has-scoring-token")
    Call<JsonObject> checkUserHasScoringToken(@Header("udid") String udid,
                                              @Header("Authorization") String authorization,
                                              @Body CheckUserTokenRequest request);

    /**
     * The shop id is a String path segment. It is URL-encoded, and a null value throws when the
     * request is built.
     */
    @DELETE("booking/remove-shop/{shopId}")
    Call<JsonObject> removeShop(@Header("udid") String udid,
                                @Header("Authorization") String authorization,
                                @Path("shopId") String shopId);

    @GET("staticcontent/get-power-promote-page-data-new")
    Call<JsonObject> getPowerPromotePageData(@Header("udid") String udid,
                                             @Header("Authorization") String authorization,
                                             @Query("language") String language);

    /**
     * This is a POST with neither a body nor any parameters, so only the headers identify the
     * user.
     */
    @POST("user/check-user-already-upload-contact")
    Call<JsonObject> checkUserAlreadyUploadContact(@Header("udid") String udid,
                                                   @Header("Authorization") String authorization);

    /**
     * The path ends in a slash, so the URL has a trailing "/" before the query string; removing it
     * changes the request path.
     */
    @GET("player/get-my-players/")
    Call<JsonObject> getMyPlayers(@Header("udid") String udid,
                                  @Header("Authorization") String authToken,
                                  @Query("pageno") Long pageno,
                                  @Query("datetime") Long datetime,
                                  @Query("pagesize") int pageSize);

    @GET("tournament/all-rounds")
    Call<JsonObject> getAllRounds(@Header("udid") String udid,
                                  @Header("Authorization") String authorization,
                                  @Query("tournamentId") int tournamentId);

    @GET("marketplace/get-saved-marketplace-post-all")
    Call<JsonObject> getSavedMarketplacePostAll(@Header("udid") String udid,
                                                @Header("Authorization") String authorization,
                                                @Query("pageno") Long pageno,
                                                @Query("datetime") Long datetime,
                                                @Query("pagesize") int pageSize);

    /**
     * This DELETE carries planId in the query string because it declares no body.
     */
    @DELETE("marketplace/wipe-marketplace-data/{marketPlaceId}")
    Call<JsonObject> wipeMarketplaceData(@Header("udid") String udid,
                                         @Header("Authorization") String authorization,
                                         @Path("marketPlaceId") int marketplaceId,
                                         @Query("planId") int planId);

    @GET("notifications/get-notifications-settings")
    Call<JsonObject> getNotificationsSettings(@Header("udid") String udid,
                                              @Header("Authorization") String authorization);

    /**
     * The Java name notification_id is bound to the notificationId path segment.
     */
    @DELETE("association/notification/remove-in-app-notifications/{notificationId}")
    Call<JsonObject> removeInAppNotifications(@Header("udid") String udid,
                                              @Header("Authorization") String authorization,
                                              @Path("notificationId") int notification_id);

    /**
     * The wire name is lastdatetime, not datetime. A null value omits it.
     */
    @GET("tournament/get-tournament-ad-sponsor-detail/{tournamentid}")
    Call<JsonObject> getTournamentAdSponsorDetail(@Header("udid") String udid,
                                                  @Header("Authorization") String authorization,
                                                  @Path("tournamentid") int tournamentId,
                                                  @Query("lastdatetime") Long datetime);

    /**
     * Both segments are ints, so type is sent as a number, for example ".../123/2".
     */
    @GET("scoring/get-sync-scoring-data/{match_id}/{type}")
    Call<JsonObject> getSyncScoringData(@Header("udid") String udid,
                                        @Header("Authorization") String authorization,
                                        @Path("match_id") int match_id,
                                        @Path("type") int type);

    @GET("cricinsightspayment/get-user-payment-details/{userId}")
    Call<JsonObject> getUserPaymentDetails(@Header("udid") String udid,
                                           @Header("Authorization") String authorization,
                                           @Path("userId") int userId);

    /**
     * The OTP request body is a free-form JsonObject built by the caller.
     */
    @POST("match/send-otp-for-create-match")
    Call<JsonObject> sendOtpForCreateMatch(@Header("udid") String udid,
                                           @Header("Authorization") String authorization,
                                           @Body JsonObject body);

    /**
     * Here type is a String segment, unlike the int type in the sync-scoring path.
     */
    @DELETE("booking/rating/remove-rating-detail/{ratingId}/{type}")
    Call<JsonObject> removeRatingDetail(@Header("udid") String udid,
                                        @Header("Authorization") String authorization,
                                        @Path("ratingId") int ratingId,
                                        @Path("type") String type);

    /**
     * Impressions are sent with PUT and a free-form body.
     */
    @PUT("adsponsor/set-listing-sponsor-impression")
    Call<JsonObject> setListingSponsorImpression(@Header("udid") String udid,
                                                 @Header("Authorization") String authorization,
                                                 @Body JsonObject body);

    @GET("tournament/tournament-rounds/{tournament_id}")
    Call<JsonObject> getTournamentRounds(@Header("udid") String udid,
                                         @Header("Authorization") String authorization,
                                         @Path("tournament_id") int tournamentId);

    @GET("notifications/get-notifications-settings-by-category/{subCategoryId}")
    Call<JsonObject> getNotificationsSettingsByCategory(@Header("udid") String udid,
                                                        @Header("Authorization") String authorization,
                                                        @Path("subCategoryId") int subCategoryId);

    @GET("newsfeed/get-popular-cricketers")
    Call<JsonObject> getPopularCricketers(@Header("udid") String udid,
                                          @Header("Authorization") String authorization);

    @GET("insights/match/past/get-best-batting-performance-in-an-innings/{matchId}")
    Call<JsonObject> getBestBattingPerformance(@Header("udid") String udid,
                                               @Header("Authorization") String authorization,
                                               @Path("matchId") int matchId);

    @GET("marketplace/get-marketplace-brand-ad-info/{marketPlaceAdId}")
    Call<JsonObject> getMarketplaceBrandAdInfo(@Header("udid") String udid,
                                               @Header("Authorization") String authorization,
                                               @Path("marketPlaceAdId") int marketPlaceAdId);

    @GET("gamification/get-gamification-filter/{playerGamificationId}")
    Call<JsonObject> getGamificationFilter(@Header("udid") String udid,
                                           @Header("Authorization") String authorization,
                                           @Path("playerGamificationId") int playerGamificationId);

    @GET("scoring/get-clone-match-data/{match_id}")
    Call<JsonObject> getCloneMatchData(@Header("udid") String udid,
                                       @Header("Authorization") String authorization,
                                       @Path("match_id") int matchId);

    @GET("booking/get-match-eco-system-rating-data/{matchId}")
    Call<JsonObject> getMatchEcoSystemRatingData(@Header("udid") String udid,
                                                 @Header("Authorization") String authorization,
                                                 @Path("matchId") int matchId);

    @GET("marketplace/get-marketplace-post-weekly-report-filter")
    Call<JsonObject> getMarketplacePostWeeklyReportFilter(@Header("udid") String udid,
                                                          @Header("Authorization") String authorization);

    @GET("match/get-match-type/{match_id}")
    Call<JsonObject> getMatchType(@Header("udid") String udid,
                                  @Header("Authorization") String authorization,
                                  @Path("match_id") int matchId);

    /**
     * The path holds the two team ids in a fixed order: teamSId first, then teamRId. Swapping them
     * asks about a different pair.
     */
    @GET("match/arrange/check-active-challenge/{teamSId}/{teamRId}")
    Call<JsonObject> checkActiveChallenge(@Header("udid") String udid,
                                          @Header("Authorization") String authorization,
                                          @Path("teamSId") int teamSId,
                                          @Path("teamRId") int teamRId);

    /**
     * The city id is a String path segment, while tournamentId is an int, so the tournament id is
     * always sent.
     */
    @GET("other/get-all-local-news/{cityId}")
    Call<JsonObject> getAllLocalNews(@Header("udid") String udid,
                                     @Header("Authorization") String authorization,
                                     @Path("cityId") String cityId,
                                     @Query("tournamentId") int tournamentId,
                                     @Query("pageno") Long pageno,
                                     @Query("datetime") Long datetime);

    /**
     * The file name is sent in the query string and URL-encoded, so names with spaces or '&'
     * survive. A null file_name or file_type is omitted.
     */
    @GET("other/get-video-upload-url")
    Call<JsonObject> getVideoUploadUrl(@Header("udid") String udid,
                                       @Header("Authorization") String authorization,
                                       @Query("file_name") String file_name,
                                       @Query("file_type") String file_type,
                                       @Query("tournament_id") int tournament_id);

    @GET("sqs/get-sqs-filter")
    Call<JsonObject> getSqsFilter(@Header("udid") String udid,
                                  @Header("Authorization") String authorization);

    /**
     * The team id is a boxed Integer path value; passing null throws when the request is built.
     * The String filters are each omitted when they are null. This call uses "year" where the
     * other statistics calls use "matchYear".
     */
    @GET("team/get-team-member/{teamId}")
    Call<JsonObject> getTeamMember(@Header("udid") String udid,
                                   @Header("Authorization") String authorization,
                                   @Path("teamId") Integer teamId,
                                   @Query("tournamentId") String tournamentId,
                                   @Query("ballType") String ballType,
                                   @Query("matchInning") String matchInning,
                                   @Query("matchOver") String matchOver,
                                   @Query("year") String year,
                                   @Query("tournamentCategory") String tournamentCategory);

    @GET("match/arrange/get-my-team-list")
    Call<JsonObject> getMyTeamList(@Header("udid") String udid,
                                   @Header("Authorization") String authorization,
                                   @Query("pageno") Long pageno,
                                   @Query("datetime") Long datetime);

    @GET("association/get-associations")
    Call<JsonObject> getAssociations(@Header("udid") String udid,
                                     @Header("Authorization") String authorization,
                                     @Query("category") int category,
                                     @Query("pageno") Long pageno,
                                     @Query("datetime") Long datetime);

    @POST("cricinsightspayment/make-refer-and-earn-pro")
    Call<JsonObject> makeReferAndEarnPro(@Header("udid") String udid,
                                         @Header("Authorization") String authorization,
                                         @Body JsonObject body);

    /**
     * The player name is a path segment. It is percent-encoded, so a partial name with spaces
     * stays one segment.
     */
    @GET("tournament/search-tournament-players/{tournamentId}/{playerName}")
    Call<JsonObject> searchTournamentPlayers(@Header("udid") String udid,
                                             @Header("Authorization") String authorization,
                                             @Path("tournamentId") int tournamentId,
                                             @Path("playerName") String playerName,
                                             @Query("pageno") Long pageno,
                                             @Query("datetime") Long datetime);

    @POST("user/add-player-registration")
    Call<JsonObject> addPlayerRegistration(@Header("udid") String udid,
                                           @Header("Authorization") String authorization,
                                           @Body CreatePlayerViaNationalIdRequestKt body);

    /**
     * The match id is taken as a String here, though most other match calls take an int.
     */
    @GET("scorecard/get-mini-scorecard/{match_id}")
    Call<JsonObject> getMiniScorecard(@Header("udid") String udid,
                                      @Header("Authorization") String authorization,
                                      @Path("match_id") String matchId);

    @GET("insights/match/upcoming/get-match-toss-insights/{matchId}")
    Call<JsonObject> getMatchTossInsights(@Header("udid") String udid,
                                          @Header("Authorization") String authorization,
                                          @Path("matchId") int matchId);

    @GET("organizer/get-tournament-organizer-tournaments/{id}")
    Call<JsonObject> getTournamentOrganizerTournaments(@Header("udid") String udid,
                                                       @Header("Authorization") String authorization,
                                                       @Path("id") int organizerId,
                                                       @Query("pageno") Long pageno,
                                                       @Query("datetime") Long datetime,
                                                       @Query("pagesize") int pageSize);

    /**
     * The sortBy String is omitted when it is null. Latitude and longitude are always sent.
     */
    @GET("booking/get-coaching-center-data/{cityId}")
    Call<JsonObject> getCoachingCenterData(@Header("udid") String udid,
                                           @Header("Authorization") String authorization,
                                           @Path("cityId") String cityId,
                                           @Query("lat") double lat,
                                           @Query("long") double longitude,
                                           @Query("sortBy") String sortBy,
                                           @Query("pageno") Long pageno,
                                           @Query("datetime") Long datetime);

    @GET("newsfeed/get-news-feed-comment-replies/{feedId}")
    Call<JsonObject> getNewsFeedCommentReplies(@Header("udid") String udid,
                                               @Header("Authorization") String authorization,
                                               @Path("feedId") String feedId,
                                               @Query("pageno") Long pageno,
                                               @Query("datetime") Long datetime);

    @GET("tournament/share-tournament-pin/{tournamentId}")
    Call<JsonObject> shareTournamentPin(@Header("udid") String udid,
                                        @Header("Authorization") String authorization,
                                        @Path("tournamentId") int tournamentId,
                                        @Query("lang") String lang);

    @GET("insights/get-player-batting-wagon-wheel/{playerId}")
    Call<JsonObject> getPlayerBattingWagonWheel(@Header("udid") String udid,
                                                @Header("Authorization") String authorization,
                                                @Path("playerId") int playerId,
                                                @Query("ballType") String ballType,
                                                @Query("matchInning") int matchInning);

    /**
     * The boolean isBlank is sent as "true" or "false" under the name is_blank. The three String
     * filters are each dropped when they are null.
     */
    @GET("marketplace/get-market-feeds")
    Call<JsonObject> getMarketFeeds(@Header("udid") String udid,
                                    @Header("Authorization") String authorization,
                                    @Query("cityId") String cityId,
                                    @Query("subCategoryId") String subCategoryId,
                                    @Query("marketBrandId") String marketBrandId,
                                    @Query("pageno") Long pageno,
                                    @Query("datetime") Long datetime,
                                    @Query("pagesize") int pageSize,
                                    @Query("is_blank") boolean isBlank);

    @GET("booking/get-booking-detail-by-ground-user-id/{bookingAppGroundId}")
    Call<JsonObject> getBookingDetailByGroundUserId(@Header("udid") String udid,
                                                    @Header("Authorization") String authorization,
                                                    @Path("bookingAppGroundId") int
                                                            bookingAppGroundId);

    @POST("player/add-player-profile-public-filter")
    Call<JsonObject> addPlayerProfilePublicFilter(@Header("udid") String udid,
                                                  @Header("Authorization") String authorization,
                                                  @Body JsonObject body);

    /**
     * Both the story type code and the id are int path segments, in that order.
     */
    @GET("story/get-story-detail/{typeCode}/{typeId}")
    Call<JsonObject> getStoryDetail(@Header("udid") String udid,
                                    @Header("Authorization") String authorization,
                                    @Path("typeCode") int typeCode,
                                    @Path("typeId") int typeId);

    @GET("insights/match/past/get-batting-runs-comparison/{matchId}")
    Call<JsonObject> getBattingRunsComparison(@Header("udid") String udid,
                                              @Header("Authorization") String authorization,
                                              @Path("matchId") int matchId);

    /**
     * The filter strings match those of the player statistic call, and each one is omitted when it
     * is null.
     */
    @GET("insights/player/get-ball-wise-out-batting/{playerId}")
    Call<JsonObject> getBallWiseOutBatting(@Header("udid") String udid,
                                           @Header("Authorization") String authorization,
                                           @Path("playerId") int playerId,
                                           @Query("teamId") String teamId,
                                           @Query("tournamentId") String tournamentId,
                                           @Query("ballType") String ballType,
                                           @Query("matchInning") String matchInning,
                                           @Query("matchOver") String matchOver,
                                           @Query("matchYear") String matchYear);

    /**
     * Every endpoint returns a raw Gson JsonObject, so each caller parses its own response shape.
     * The udid and Authorization headers are plain parameters on each method. Retrofit omits a
     * header whose value is null rather than sending it empty.
     */
    @DELETE("marketplace/remove-marketplace-media/{mediaId}")
    Call<JsonObject> removeMarketplaceMedia(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Path("mediaId") String mediaId
    );

    /**
     * pageno, datetime and serverdatetime are boxed Longs, so passing null leaves that key out of
     * the query. pagesize, cityId and is_blank are primitives and are always sent; is_blank goes
     * out as "true" or "false".
     */
    @GET("feed/get-feeds-for-you")
    Call<JsonObject> getFeedsForYou(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Query("cityId") int cityId,
            @Query("pageno") Long pageno,
            @Query("datetime") Long datetime,
            @Query("pagesize") int pageSize,
            @Query("is_blank") boolean isBlank,
            @Query("serverdatetime") Long serverDateTime
    );

    @GET("job/get-job-user-active-posts/{jobUserProfileId}")
    Call<JsonObject> getJobUserActivePosts(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Path("jobUserProfileId") int jobUserProfileId,
            @Query("pageno") Long pageno,
            @Query("datetime") Long datetime,
            @Query("pagesize") int pageSize
    );

    @GET("other/get-local-news-details/{newsId}")
    Call<JsonObject> getLocalNewsDetails(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Path("newsId") int newsId
    );

    /**
     * associationId and tournamentId are Strings and are omitted when null. typeofmatch, balltype,
     * locationid and teamId are ints and always appear, so a value of 0 is sent rather than
     * skipped.
     */
    @GET("leaderboard/get-bowling-leaderboard")
    Call<JsonObject> getBowlingLeaderboard(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Query("associationid") String associationId,
            @Query("tournamentid") String tournamentId,
            @Query("typeofmatch") int matchType,
            @Query("balltype") int ballType,
            @Query("locationid") int locationId,
            @Query("teamId") int teamId,
            @Query("filter") String filter,
            @Query("pageno") Long pageno,
            @Query("datetime") Long datetime
    );

    /**
     * The player id is an int path segment. The six filters are optional String query values, and
     * any that are null are dropped from the URL. The same filter set is repeated on the other
     * ball-wise and compare insight calls, so the keys must stay in step with them.
     */
    @GET("insights/player/get-ball-wise-boundary-bowling/{playerId}")
    Call<JsonObject> getBallWiseBoundaryBowling(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Path("playerId") int id,
            @Query("teamId") String teamId,
            @Query("tournamentId") String tournamentId,
            @Query("ballType") String ballType,
            @Query("matchInning") String matchInning,
            @Query("matchOver") String matchOver,
            @Query("matchYear") String matchYear
    );

    @GET("job/get-job-feeds")
    Call<JsonObject> getJobFeeds(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Query("cityId") String cityId,
            @Query("subTypeId") String subTypeId,
            @Query("pageno") Long pageno,
            @Query("datetime") Long datetime,
            @Query("pagesize") int pageSize,
            @Query("is_blank") boolean isBlank
    );

    /**
     * This call sends no Authorization header, so it can be made before sign-in. Only the device
     * udid and the body identify the sender.
     */
    @POST("cms/save-contact-us-detail")
    Call<JsonObject> saveContactUsDetail(
            @Header("udid") String headerUdid,
            @Body ContactUsRequest contactUsRequest
    );

    /**
     * The order of the team ids matters. teamAId fills the first path segment and teamBId the
     * second.
     */
    @GET("insights/team/compare/get-team-compare-avg-run-given/{teamAId}/{teamBId}")
    Call<JsonObject> getTeamCompareAvgRunGiven(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Path("teamAId") int teamAId,
            @Path("teamBId") int teamBId
    );

    @GET("search/global-recent-search")
    Call<JsonObject> getGlobalRecentSearch(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization
    );

    /**
     * type and filterType are path segments, so neither may be null. Retrofit throws for a null
     * path value when the call is built.
     */
    @GET("survey/get-poll-quiz-data/{type}/{filterType}")
    Call<JsonObject> getPollQuizData(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Path("type") String type,
            @Path("filterType") String filterType,
            @Query("associationId") int associationId,
            @Query("pageno") Long pageno,
            @Query("datetime") Long datetime,
            @Query("pagesize") int pageSize
    );

    @POST("newsfeed/report-news-feed-comment/{id}")
    Call<JsonObject> reportNewsFeedComment(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Path("id") String id
    );

    @DELETE("match/remove-playing-squad/{matchId}")
    Call<JsonObject> removePlayingSquad(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Path("matchId") int matchId
    );

    @DELETE("booking/remove-coaching-center/{centerId}")
    Call<JsonObject> removeCoachingCenter(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Path("centerId") String centerId
    );

    @GET("insights/get-purchase-pro-screen-data-version-four/{type}/{id}")
    Call<JsonObject> getPurchaseProScreenDataVersionFour(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Path("type") String type,
            @Path("id") int id,
            @Query("language") String language
    );

    @GET("staticcontent/get-your-app-page-data-new")
    Call<JsonObject> getYourAppPageDataNew(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Query("language") String language
    );

    @DELETE("booking/delete-other-service-provider-by-id/{serviceProviderId}")
    Call<JsonObject> deleteOtherServiceProviderById(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Path("serviceProviderId") String serviceProviderId
    );

    @GET("booking/rating/rating-information-by-type/{id}/{type}")
    Call<JsonObject> getRatingInformationByType(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Path("id") int id,
            @Path("type") String type
    );

    /**
     * The removal is sent as a GET, so nothing goes in the body. The tournament and team come only
     * from the two path segments, in that order.
     */
    @GET("tournament/remove-teams-in-tournament/{tournamentId}/{teamId}")
    Call<JsonObject> removeTeamsInTournament(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Path("tournamentId") int tournamentId,
            @Path("teamId") int teamId
    );

    @POST("user/verify-change-mobile-number-otp")
    Call<JsonObject> verifyChangeMobileNumberOtp(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Body JsonObject jsonObject
    );

    @GET("gamification/get-gamification-detail/{gamificationId}")
    Call<JsonObject> getGamificationDetail(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Path("gamificationId") int gamificationId,
            @Query("ballType") String ballType,
            @Query("city") String city,
            @Query("pageno") Long pageno,
            @Query("datetime") Long datetime,
            @Query("pagesize") int pageSize
    );

    @POST("player/add-players-to-team-with-security")
    Call<JsonObject> addPlayersToTeamWithSecurity(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Body AddPlayerToTeamRequestWithSecurity addPlayerToTeamRequest
    );

    @GET("insights/player/get-ball-wise-dot-ball-bowling/{playerId}")
    Call<JsonObject> getBallWiseDotBallBowling(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Path("playerId") int id,
            @Query("teamId") String teamId,
            @Query("tournamentId") String tournamentId,
            @Query("ballType") String ballType,
            @Query("matchInning") String matchInning,
            @Query("matchOver") String matchOver,
            @Query("matchYear") String matchYear
    );

    /** The batches of one list type (SelectTeamActivity sends AppConstants.BATCH_LIST_TYPE in the id's place). */
    @GET("videoanalysis/get-batch-list/{associationId}")
    Call<JsonObject> getBatchList(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Path("associationId") String listType,
            @Query("pageno") Long pageno,
            @Query("datetime") Long datetime,
            @Query("pagesize") int pageSize
    );

    @GET("videoanalysis/get-batch-list/{associationId}")
    Call<JsonObject> getBatchList(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Path("associationId") int associationId,
            @Query("pageno") Long pageno,
            @Query("datetime") Long datetime,
            @Query("pagesize") int pageSize
    );

    @GET("insights/match/live/get-over-wise-runs-comparison-insights/{matchId}")
    Call<JsonObject> getOverWiseRunsComparisonInsights(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Path("matchId") int matchId
    );

    @DELETE("marketplace/remove-market-place-data/{id}")
    Call<JsonObject> removeMarketPlaceData(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Path("id") int marketPlaceId
    );

    @GET("insights/get-my-network-match-data")
    Call<JsonObject> getMyNetworkMatchData(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Query("pageno") Long pageno,
            @Query("datetime") Long datetime
    );

    @GET("insights/team/get-team-avg-runs-insights/{teamId}")
    Call<JsonObject> getTeamAvgRunsInsights(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Path("teamId") int teamId,
            @Query("screenVersion") String screenVersion
    );

    /**
     * associationId is a String path segment, so a null value throws when the call is built.
     * yearId is dropped from the query when null.
     */
    @GET("association/get-teams-by-association/{association_id}")
    Call<JsonObject> getTeamsByAssociation(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Path("association_id") String associationId,
            @Query("yearId") String yearId
    );

    /**
     * Like the sign-in call, email OTP verification carries only the udid header and the request
     * body, with no Authorization header.
     */
    @POST("user/verify-email-otp")
    Call<JsonObject> verifyEmailOtp(
            @Header("udid") String headerUdid,
            @Body VerifyOtpRequest verifyOtpRequest
    );

    @GET("insights/match/live/get-wicket-taking-bowlers-insights/{matchId}")
    Call<JsonObject> getWicketTakingBowlersInsights(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Path("matchId") int matchId
    );

    @GET("marketplace/get-seller-active-posts/{userId}")
    Call<JsonObject> getSellerActivePosts(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Path("userId") int id,
            @Query("pageno") Long pageno,
            @Query("datetime") Long datetime,
            @Query("pagesize") int pageSize
    );

    /**
     * The overs value is a String path segment, so any dots or other characters are
     * percent-encoded as needed. inning is an int, so it is always present in the path.
     */
    @GET("insights/tournament/get-highlights-data-wagon-wheel/{matchId}/{playerId}/{overs}/{inning}")
    Call<JsonObject> getHighlightsDataWagonWheel(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Path("matchId") int matchId,
            @Path("playerId") int playerId,
            @Path("overs") String overs,
            @Path("inning") int inning,
            @Query("filterType") String filterType
    );

    @POST("booking/rating/give-rate-bulk")
    Call<JsonObject> giveRateBulk(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Body JsonObject jsonObject
    );

    /**
     * teamAId and teamBId fill the path in that order. Swapping the arguments swaps which team
     * appears first in the comparison response.
     */
    @GET("insights/team/compare/get-team-compare-stats/{teamAId}/{teamBId}")
    Call<JsonObject> getTeamCompareStats(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Path("teamAId") int teamAId,
            @Path("teamBId") int teamBId
    );

    @POST("looking/add-looking-for")
    Call<JsonObject> addLookingFor(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Body JsonObject jsonObject
    );

    @GET("insights/get-insights-history/{type}")
    Call<JsonObject> getInsightsHistory(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Path("type") String type,
            @Query("pageno") Long pageno,
            @Query("datetime") Long datetime,
            @Query("pagesize") int pageSize
    );

    @GET("booking/get-services-data/{cityId}/{type}")
    Call<JsonObject> getServicesData(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Path("cityId") String cityId,
            @Path("type") String type,
            @Query("sortBy") String sortBy,
            @Query("pageno") Long pageno,
            @Query("datetime") Long datetime
    );

    @POST("user/signout")
    Call<JsonObject> signout(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization
    );

    @GET("insights/player/get-ball-wise-out-bowling/{playerId}")
    Call<JsonObject> getBallWiseOutBowling(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Path("playerId") int id,
            @Query("teamId") String teamId,
            @Query("tournamentId") String tournamentId,
            @Query("ballType") String ballType,
            @Query("matchInning") String matchInning,
            @Query("matchOver") String matchOver,
            @Query("matchYear") String matchYear
    );

    @POST("youtube/add-live-streaming-payment")
    Call<JsonObject> addLiveStreamingPayment(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Body AddPaymentRequestKt addPaymentRequest
    );

    /**
     * This POST has no body. Paging goes only through the query, and a null pageno or datetime
     * drops that key.
     */
    @POST("user/uploaded-contact-follow-player")
    Call<JsonObject> uploadedContactFollowPlayer(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Query("pageno") Long pageno,
            @Query("datetime") Long datetime,
            @Query("pagesize") int pageSize
    );

    @PUT("looking/close-looking-for/{id}")
    Call<JsonObject> closeLookingFor(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Path("id") String id
    );

    @GET("booking/get-services-detail/{id}")
    Call<JsonObject> getServicesDetail(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Path("id") int id
    );

    /**
     * updateId and type are both required path segments. The JsonObject body is serialized by Gson
     * as it is given.
     */
    @PUT("booking/rating/update-rating-information-detail/{updateId}/{type}")
    Call<JsonObject> updateRatingInformationDetail(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Path("updateId") int updateId,
            @Path("type") String type,
            @Body JsonObject jsonObject
    );

    @PUT("marketplace/update-seller-profile")
    Call<JsonObject> updateSellerProfile(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Body UpdateSellerProfileRequest updateSellerProfileRequest
    );

    @GET("insights/get-team-profile-insights/{teamId}")
    Call<JsonObject> getTeamProfileInsights(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Path("teamId") String teamId,
            @Query("tournamentId") String tournamentId
    );

    /**
     * is_renew is a primitive int, so it is always sent, including as 0.
     */
    @GET("insights/get-pro-drawer-plan-data")
    Call<JsonObject> getProDrawerPlanData(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Query("is_renew") int isRenew
    );

    @DELETE("booking/remove-booking-service/{serviceId}")
    Call<JsonObject> removeBookingService(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Path("serviceId") String serviceId
    );

    @POST("tournament/save-choose-your-role-details")
    Call<JsonObject> saveChooseYourRoleDetails(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Body JsonObject jsonObject
    );

    @GET("insights/match/past/get-extras-given-in-an-innings/{matchId}")
    Call<JsonObject> getExtrasGivenInInnings(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Path("matchId") int matchId
    );

    /**
     * All filters are Strings and are dropped when null. Note the lowercase keys cityid, teamid
     * and tournamentid here, unlike the camel-case keys used on other calls.
     */
    @GET("match/get-my-matches")
    Call<JsonObject> getMyMatches(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Query("cityid") String cityId,
            @Query("teamid") String teamId,
            @Query("tournamentid") String tournamentId,
            @Query("inning_type") String inningType,
            @Query("ball_type") String ballType,
            @Query("other_filter_type") String otherType,
            @Query("associationId") String associationId,
            @Query("pageno") Long pageno,
            @Query("datetime") Long datetime,
            @Query("screen_location") String screenLocation
    );

    @PUT("job/set-job-feed-view-and-click")
    Call<JsonObject> setJobFeedViewAndClick(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Body JsonObject jsonObject
    );

    /**
     * Both the rating and the free-text comment go into the URL path. Retrofit percent-encodes
     * path values, so spaces and slashes in the comment become escaped segments rather than extra
     * path levels. A null value for either one makes Retrofit throw when the call is built.
     */
    @GET("setting/set-app-rating/{rating}/{comment}")
    Call<JsonObject> setAppRating(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Path("rating") String rating,
            @Path("comment") String comment
    );

    @POST("player/add-players-to-team")
    Call<JsonObject> addPlayersToTeam(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Body AddPlayerToTeamRequest addPlayerToTeamRequest
    );

    /**
     * playerId fills the first path slot and secondPlayerId the second. Both are ints, so both are
     * always present, while the String filters that are null are dropped.
     */
    @GET("insights/player/compare/get-player-compare-bowling-insights/{playerId}/{secondPlayerId}")
    Call<JsonObject> getPlayerCompareBowlingInsights(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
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
     * The path and filter layout is the same as the bowling compare call, with the two player ids
     * in first and second order.
     */
    @GET("insights/player/compare/get-player-compare-performance-against-bowling-types/{playerId}/{secondPlayerId}")
    Call<JsonObject> getPlayerComparePerformanceAgainstBowlingTypes(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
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
     * The query keys are "lat" and "long", and the latitude and longitude are primitive doubles.
     * Both are always sent, so a caller with no location fix still sends whatever number it
     * passes, such as 0.0.
     */
    @GET("booking/get-cricket-shops-data/{cityId}")
    Call<JsonObject> getCricketShopsData(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Path("cityId") String cityId,
            @Query("lat") double currentLatitude,
            @Query("long") double currentLongitude,
            @Query("sortBy") String sortBy,
            @Query("pageno") Long pageno,
            @Query("datetime") Long datetime
    );

    @POST("newsfeed/newsfeed-bookmark/{id}/{type}")
    Call<JsonObject> newsfeedBookmark(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Path("id") String id,
            @Path("type") String type
    );

    /**
     * The city filter is passed as cityId but is sent under the key "city".
     */
    @GET("tournament/get-my-tournaments")
    Call<JsonObject> getMyTournaments(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Query("ballType") String ballType,
            @Query("city") String cityId,
            @Query("status") String status,
            @Query("associationId") String associationId,
            @Query("pageno") Long pageno,
            @Query("datetime") Long datetime,
            @Query("screen_location") String screenLocation
    );

    @POST("player/check-player-is-exist")
    Call<JsonObject> checkPlayerIsExist(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Body CheckPlayerExistRequest checkPlayerExistRequest
    );

    @POST("booking/add-services")
    Call<JsonObject> addServices(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Body AddUmpireRequest addUmpireRequest
    );

    /**
     * The filter keys here are lowercase cityid, typeid and balltypeid. The paging and is_blank
     * parameters behave as in the other feed calls.
     */
    @GET("looking/get-looking-for-feed")
    Call<JsonObject> getLookingForFeed(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Query("cityid") String cityId,
            @Query("typeid") String typeId,
            @Query("balltypeid") String ballTypeId,
            @Query("pageno") Long pageno,
            @Query("datetime") Long datetime,
            @Query("pagesize") int pageSize,
            @Query("is_blank") boolean isBlank
    );

    @GET("insights/match/live/get-match-score/{matchId}")
    Call<JsonObject> getMatchScore2(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Path("matchId") int matchId
    );

    /**
     * tournamentIds is sent as a single query String. Any list of ids has to be joined into one
     * string by the caller before it is passed in.
     */
    @GET("player/get-player-stat-by-tournament-id/{playerId}/{type}")
    Call<JsonObject> getPlayerStatByTournamentId(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Path("playerId") int id,
            @Path("type") String type,
            @Query("tournamentIds") String tournamentIds
    );

    /**
     * The search name is a path segment and is percent-encoded. A name that contains "/" is
     * therefore sent as one escaped segment and does not split the route.
     */
    @GET("search/global-search/{associationId}/{name}")
    Call<JsonObject> globalSearch(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Path("associationId") int associationId,
            @Path("name") String name,
            @Query("type") String type,
            @Query("pageno") Long pageno,
            @Query("datetime") Long datetime
    );

    @GET("tournament/get-tournament-teams-with-group/{tournamentId}")
    Call<JsonObject> getTournamentTeamsWithGroup(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Path("tournamentId") int tournamentId
    );

    @GET("team/check-user-for-team-scan-code/{teamId}")
    Call<JsonObject> checkUserForTeamScanCode(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Path("teamId") String teamId
    );

    @DELETE("marketplace/remove-marketplace-brand-ad-by-id/{id}")
    Call<JsonObject> removeMarketplaceBrandAdById(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Path("id") int id
    );

    /**
     * The trailing slash in this path is part of the URL. Retrofit resolves it against the base
     * URL as written, so the request goes to ".../get-news-feeds/?..." and not
     * ".../get-news-feeds?...". The boxed Double coordinates are left out of the query when null,
     * but the int cityId is always sent, because a primitive cannot be null.
     */
    @GET("newsfeed/get-news-feeds/")
    Call<JsonObject> getNewsFeeds(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Query("lat") Double latitude,
            @Query("long") Double longitude,
            @Query("cityId") int cityId,
            @Query("pageno") Long pageno,
            @Query("datetime") Long datetime,
            @Query("pagesize") int pageSize,
            @Query("is_blank") boolean isBlank,
            @Query("serverdatetime") Long serverDateTime
    );

    @GET("other/get-app-config-data/{cityId}")
    Call<JsonObject> getAppConfigData(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Path("cityId") int cityId
    );

    @GET("match/arrange/get-grounds-by-city-id/{cityId}")
    Call<JsonObject> getGroundsByCityId(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Path("cityId") int cityId
    );

    /**
     * Sign-in sends no Authorization header, because the caller has no token yet. The token to use
     * on the other calls comes back in the JsonObject response.
     */
    @POST("user/user-signin-email")
    Call<JsonObject> userSigninEmail(
            @Header("udid") String headerUdid,
            @Body SigninRequest signinRequest
    );

    /**
     * This call is a POST but has no body; the player and year travel in the path and the query. A
     * null year leaves the year key out.
     */
    @POST("special/get-innings-of-data/{playerId}")
    Call<JsonObject> getInningsOfData(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Path("playerId") int playerId,
            @Query("year") String year
    );

    @GET("insights/match/live/get-suggested-bowling-order-insights/{matchId}")
    Call<JsonObject> getSuggestedBowlingOrderInsights2(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Path("matchId") int matchId
    );

    @PUT("booking/set-eco-system-publish/{id}/{type}")
    Call<JsonObject> setEcoSystemPublish(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Path("id") int id,
            @Path("type") String type
    );

    @POST("tournament/create-tournament")
    Call<JsonObject> createTournament(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Body TournamentRegistrationRequest tournamentRegistrationRequest
    );

    /**
     * This call uses the shared insight filters and adds association, paging, screen location and
     * tournament category. Any String or Long argument that is null is omitted from the query.
     */
    @GET("player/get-player-match/{playerId}")
    Call<JsonObject> getPlayerMatch(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Path("playerId") int id,
            @Query("teamId") String teamId,
            @Query("tournamentId") String tournamentId,
            @Query("ballType") String ballType,
            @Query("matchInning") String matchInning,
            @Query("matchOver") String matchOver,
            @Query("matchYear") String matchYear,
            @Query("associationId") String associationId,
            @Query("pageno") Long pageno,
            @Query("datetime") Long datetime,
            @Query("screen_location") String screenLocation,
            @Query("tournamentCategory") String tournamentCategory
    );

    // The calls below are made by the screens and were declared in no part of the interface: paths
    // in the scheme of their neighbours, parameters of the types that the callers pass.

    // called by MarketPlacePostDetailActivity.kt, MarketPlacePostDetailFragmentKt.kt
    @PUT("marketplace/activate-market-place-post/{submittedMarketPlaceId}")
    Call<JsonObject> activateMarketPlacePost(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("submittedMarketPlaceId") Integer submittedMarketPlaceId,
        @Query("value4") Integer value4,
        @Query("currentDate") Object currentDate);

    // called by ActivityChoosePostJobPlan.kt
    @PUT("job/active-job-post/{jobPostId}")
    Call<JsonObject> activeJobPost(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("jobPostId") Integer jobPostId,
        @Query("value4") Integer value4,
        @Query("currentDate") Object currentDate);

    // called by ClaimTShirtActivityKt.kt
    @POST("insights/tshirtoffer/add-claim-tshirt-data")
    Call<JsonObject> addClaimTShirtData(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body JsonObject jsonObject
    );

    // called by ActivityChooseJobLocationKt.kt
    @POST("job/add-job-post")
    Call<JsonObject> addJobPost(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body AddJobPostDataRequestKt addPostRequest);

    // called by ActivityAddJobPostDetailsKt.kt
    @POST("job/add-job-post-call")
    Call<JsonObject> addJobPostCall(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body AddJobPostDataRequestKt addJobPostRequest);

    // called by MakePaymentActivityKt.kt
    @POST("booking/add-live-stream-payment-request")
    Call<JsonObject> addLiveStreamPaymentRequest(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body Object request);

    // called by MakePaymentActivityKt.kt
    @POST("marketplace/add-market-place-payment-request")
    Call<JsonObject> addMarketPlacePaymentRequest(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body JsonObject jsObj);

    // called by MarketPlacePostDetailActivity.kt, MarketPlacePostDetailFragmentKt.kt
    @POST("marketplace/add-market-place-post")
    Call<JsonObject> addMarketPlacePost(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body AddMarketPlaceDateRequestKt addPostRequest);

    // called by ActivityChoosePostJobPlan.kt
    @POST("payment/add-payment-request")
    Call<JsonObject> addPaymentRequest(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body JsonObject request);

    // called by AddOrSearchTeamFragment.java
    @POST("team/add-player-to-team")
    Call<JsonObject> addPlayerToTeam(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body AddPlayerToTeamRequest request);

    // called by PostBrandAdBannerActivityKt.kt
    @POST("marketplace/add-update-market-brand-custom-ad")
    Call<JsonObject> addUpdateMarketBrandCustomAd(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body Object jsonObject);

    // called by MatchScoreCardActivity.java
    @POST("other/build-request")
    Call<JsonObject> buildRequest(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body UpdateMatchOversRequest request);

    // called by ChangeNumberActivity.kt
    @PUT("user/change-number")
    Call<JsonObject> changeNumber(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body SigninRequest request);

    // called by MatchScoreCardActivity.java
    @POST("booking/check-match-live-stream")
    Call<JsonObject> checkMatchLiveStream(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body JsonObject requestParam);

    // called by AddOrSearchPlayerFragment.java, AddPlayerFragment.kt
    @POST("player/check-player-exist")
    Call<JsonObject> checkPlayerExist(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body CheckPlayerExistRequest request);

    // called by TournamentTeamFragment.java
    @GET("team/check-player-in-team/{pk_teamID}")
    Call<JsonObject> checkPlayerInTeam(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("pk_teamID") String pk_teamID);

    // called by MarketPlacePostDetailActivity.kt, MarketPlacePostDetailFragmentKt.kt
    @GET("marketplace/check-seller-payment/{sellerUserId}")
    Call<JsonObject> checkSellerPayment(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("sellerUserId") Integer sellerUserId,
        @Query("submittedMarketPlaceId") Integer submittedMarketPlaceId);

    // called by SummaryFragment.java
    @GET("insights/check-user-buy-match-insight/{matchId}")
    Call<JsonObject> checkUserBuyMatchInsight(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("matchId") Integer matchId);

    // called by LiveMatchResumer.java
    @POST("user/check-user-token")
    Call<JsonObject> checkUserToken(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body CheckUserTokenRequest req);

    // called by ActivityViewAllJobPostListKt.kt
    @POST("job/copy-job-post")
    Call<JsonObject> copyJobPost(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Query("jobId") Integer jobId);

    // called by MarketPlacePostDetailActivity.kt, MarketPlacePostDetailFragmentKt.kt
    @POST("marketplace/copy-market-place-post")
    Call<JsonObject> copyMarketPlacePost(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Query("id") Integer id);

    // called by RegisterShopActivityKt.kt
    @POST("booking/create-shop-registration")
    Call<JsonObject> createShopRegistration(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body Object objInput);

    // called by AddUmpireActivityKt.kt
    @POST("booking/create-umpire")
    Call<JsonObject> createUmpire(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body AddUmpireRequest request);

    // called by MyAcademiesActivityKt.kt
    @DELETE("booking/delete-academy/{academyId}")
    Call<JsonObject> deleteAcademy(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("academyId") String academyId);

    // called by GlobalSearchActivityV1.kt
    @DELETE("search/delete-global-recent-search")
    Call<JsonObject> deleteGlobalRecentSearch(@Header("udid") String udid,
        @Header("Authorization") String authorization);

    // called by MyAcademiesActivityKt.kt
    @DELETE("booking/delete-ground/{groundId}")
    Call<JsonObject> deleteGround(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("groundId") String groundId);

    // called by NotificationActivity.java
    @DELETE("notifications/delete-notification/{notificationId}")
    Call<JsonObject> deleteNotification(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("notificationId") Object notificationId);

    // called by NotificationActivity.java
    @DELETE("notifications/delete-notification-v2/{notificationId}")
    Call<JsonObject> deleteNotificationV2(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("notificationId") Object notificationId);

    // called by MyAcademiesActivityKt.kt
    @DELETE("booking/delete-other-service-provider/{otherServiceProviderId}")
    Call<JsonObject> deleteOtherServiceProvider(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("otherServiceProviderId") String otherServiceProviderId);

    // called by MyAcademiesActivityKt.kt
    @DELETE("booking/delete-shop/{shopId}")
    Call<JsonObject> deleteShop(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("shopId") String shopId);

    // called by MyAcademiesActivityKt.kt
    @DELETE("booking/delete-stream-provider/{streamProviderId}")
    Call<JsonObject> deleteStreamProvider(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("streamProviderId") String streamProviderId);

    // called by TournamentTeamFragment.java
    @DELETE("tournament/delete-team-from-tournament/{tournamentId}")
    Call<JsonObject> deleteTeamFromTournament(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("tournamentId") Integer tournamentId,
        @Query("teamId") Integer teamId);

    // called by TeamPlayerFragment.java
    @DELETE("team/delete-team-player/{matchId}")
    Call<JsonObject> deleteTeamPlayer(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("matchId") Integer matchId,
        @Query("teamId") Integer teamId,
        @Query("pkPlayerId") Object pkPlayerId);

    // called by MarketPlacePostDetailFragmentKt.kt
    @PUT("marketplace/edit-market-place-post")
    Call<JsonObject> editMarketPlacePost(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body AddMarketPlaceDateRequestKt addPostRequest);

    // called by StandingsFragment.java
    @PUT("other/enable-bonus-point-option/{tournamentId}")
    Call<JsonObject> enableBonusPointOption(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("tournamentId") Integer tournamentId,
        @Query("isChecked") Integer isChecked);

    // called by MyTeamsFragment.java
    @POST("team/follow-team")
    Call<JsonObject> followTeam(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Query("teamId") Integer teamId,
        @Query("value4") Integer value4);

    // called by MyAcademiesActivityKt.kt
    @GET("booking/get-academies")
    Call<JsonObject> getAcademies(@Header("udid") String udid,
        @Header("Authorization") String authorization);

    // called by LiveMatchInsightsActivityKt.kt
    @GET("insights/match/live/get-actual-batting-order-insights/{matchId}")
    Call<JsonObject> getActualBattingOrderInsights(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("matchId") Integer matchId);

    // called by QuizPollFragment.kt
    @GET("quiz/get-all-quiz-poll-data")
    Call<JsonObject> getAllQuizPollData(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Query("category") String category,
        @Query("type") String type,
        @Query("rows") Object rows,
        @Query("offset") Long offset,
        @Query("pageno") Long nextPage,
        @Query("pagesize") Integer pagesize);

    // called by AssociationFragment.java
    @GET("association/get-association-quick-search")
    Call<JsonObject> getAssociationQuickSearch(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Query("searchQuery") String searchQuery,
        @Query("position") Integer position,
        @Query("pageno") Long nextPage,
        @Query("datetime") Long dateTime);

    // called by TournamentFragment.java
    @GET("tournament/get-association-tournaments/{associationId}")
    Call<JsonObject> getAssociationTournaments(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("associationId") String associationId,
        @Query("searchText") String searchText,
        @Query("value5") Object value5,
        @Query("pageno") Long nextPage,
        @Query("datetime") Long datetime,
        @Query("screen_location") String screen_location);

    // called by PlayerTypesOfWicketsActivityKt.kt
    @GET("insights/get-ball-type-batsman-types-of-wickets/{playerId}")
    Call<JsonObject> getBallTypeBatsmanTypesOfWickets(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("playerId") Integer playerId,
        @Query("ballType") String ballType,
        @Query("ballTypeInning") Integer ballTypeInning);

    // called by BattingInsightsFragment.kt
    @GET("insights/get-ball-wise-boundary-percentage/{playerId}")
    Call<JsonObject> getBallWiseBoundaryPercentage(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("playerId") Integer playerId,
        @Query("filterA") String filterA,
        @Query("teamFilter") String teamFilter,
        @Query("teamFilter2") String teamFilter2,
        @Query("bowlerFilter") String bowlerFilter,
        @Query("batsmanFilter") String batsmanFilter,
        @Query("dismissalLabel") String dismissalLabel);

    // called by BattingInsightsFragment.kt
    @GET("insights/get-ball-wise-out-percentage/{playerId}")
    Call<JsonObject> getBallWiseOutPercentage(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("playerId") Integer playerId,
        @Query("filterA") String filterA,
        @Query("teamFilter") String teamFilter,
        @Query("teamFilter2") String teamFilter2,
        @Query("bowlerFilter") String bowlerFilter,
        @Query("batsmanFilter") String batsmanFilter,
        @Query("dismissalLabel") String dismissalLabel);

    // called by ProInsightsChartFragment.kt
    @GET("insights/get-batsman-out-between-runs-insights/{proTypeId}")
    Call<JsonObject> getBatsmanOutBetweenRunsInsights(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("proTypeId") Integer proTypeId,
        @Query("type") String type);

    // called by ProInsightsChartFragment.kt
    @GET("insights/get-batsman-out-type-insights/{proTypeId}")
    Call<JsonObject> getBatsmanOutTypeInsights(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("proTypeId") Integer proTypeId,
        @Query("type") String type);

    // called by MatchBowlerAnalysisFragment.kt
    @GET("insights/get-batsman-player-stats/{playerId}")
    Call<JsonObject> getBatsmanPlayerStats(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("playerId") Object playerId,
        @Query("matchId") Integer matchId,
        @Query("teamId") Integer teamId);

    // called by PlayerTypesOfWicketsActivityKt.kt
    @GET("insights/get-batsman-types-of-wickets/{matchId}")
    Call<JsonObject> getBatsmanTypesOfWickets(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("matchId") Integer matchId,
        @Query("playerId") Integer playerId,
        @Query("matchOvers") String matchOvers,
        @Query("matchInning") Integer matchInning,
        @Query("cardType") String cardType);

    // called by TeamLeaderBoardListFragment.java
    @GET("leaderboard/get-batting-leader-board/{teamId}")
    Call<JsonObject> getBattingLeaderBoard(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("teamId") Integer teamId,
        @Query("value4") Integer value4,
        @Query("seasonId") String seasonId,
        @Query("value6") Integer value6,
        @Query("tournamentId") String tournamentId,
        @Query("roundId") String roundId,
        @Query("stageId") String stageId,
        @Query("groupId") String groupId,
        @Query("venueId") String venueId,
        @Query("getValue") Object getValue,
        @Query("pageno") Long npage,
        @Query("datetime") Long datetime);

    // called by BookCoachFragment.java
    @GET("booking/get-book-coaches/{cityId}")
    Call<JsonObject> getBookCoaches(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("cityId") String cityId,
        @Query("latitude") Double latitude,
        @Query("longitude") Double longitude,
        @Query("selectedSort") String selectedSort,
        @Query("pageno") Long nextPage,
        @Query("datetime") Long datetime);

    // called by BookGroundFragment.java
    @GET("booking/get-book-grounds/{cityId}")
    Call<JsonObject> getBookGrounds(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("cityId") String cityId,
        @Query("latitude") Double latitude,
        @Query("longitude") Double longitude,
        @Query("selectedFilter") String selectedFilter,
        @Query("pageno") Long pageId,
        @Query("datetime") Long datetime);

    // called by BookUmpireFragment.java
    @GET("other/get-book-service")
    Call<JsonObject> getBookService(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Query("filter") String filter,
        @Query("contactType") String contactType,
        @Query("selectedSort") String selectedSort,
        @Query("pageno") Long nextPage,
        @Query("datetime") Long datetime);

    // called by BookCommentatorFragment.java
    @GET("other/get-book-service-data/{cityId}")
    Call<JsonObject> getBookServiceData(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("cityId") String cityId,
        @Query("contactType") String contactType,
        @Query("sortValue") String sortValue,
        @Query("pageno") Long next_page_count,
        @Query("datetime") Long next_page_datetime);

    // called by BookScorerFragment.java
    @GET("other/get-book-services/{cityId}")
    Call<JsonObject> getBookServices(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("cityId") String cityId,
        @Query("contactType") String contactType,
        @Query("selectedSort") String selectedSort,
        @Query("pageno") Long nextPage,
        @Query("datetime") Long datetime);

    // called by PlayerTypesOfWicketsActivityKt.kt
    @GET("insights/get-bowler-types-of-wickets/{playerId}")
    Call<JsonObject> getBowlerTypesOfWickets(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("playerId") Integer playerId,
        @Query("teamId") Integer teamId);

    // called by PlayerTypesOfWicketsActivityKt.kt
    @GET("tournament/get-bowler-types-of-wickets-for-tournament/{tournamentId}")
    Call<JsonObject> getBowlerTypesOfWicketsForTournament(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("tournamentId") Integer tournamentId,
        @Query("extraGroundId") Integer extraGroundId,
        @Query("playerId") Integer playerId,
        @Query("matchId") Integer matchId,
        @Query("matchInning") Integer matchInning,
        @Query("filterType") String filterType);

    // called by TeamLeaderBoardListFragment.java
    @GET("leaderboard/get-bowling-leader-board/{teamId}")
    Call<JsonObject> getBowlingLeaderBoard(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("teamId") Integer teamId,
        @Query("value4") Integer value4,
        @Query("seasonId") String seasonId,
        @Query("value6") Integer value6,
        @Query("tournamentId") String tournamentId,
        @Query("roundId") String roundId,
        @Query("stageId") String stageId,
        @Query("groupId") String groupId,
        @Query("venueId") String venueId,
        @Query("getValue") Object getValue,
        @Query("pageno") Long npage,
        @Query("datetime") Long datetime);

    // called by ActivityViewAllJobPostListKt.kt
    @GET("job/get-buyer-job-posts/{userProfileId}")
    Call<JsonObject> getBuyerJobPosts(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("userProfileId") Integer userProfileId,
        @Query("pageno") Long nextPage,
        @Query("datetime") Long dateTime,
        @Query("pagesize") Integer pagesize);

    /** TeamFragment's call: the teams of a city to arrange a match with (cityQuery: the picked grounds' ids). */
    default Call<JsonObject> getCityTeams(String udid, String authorization, int cityId, String cityQuery, Long nextPage, Long dateTime) {
        return getTeamListByCity(udid, authorization, cityId, cityQuery, nextPage, dateTime);
    }

    // called by ClaimTShirtActivityKt.kt
    @GET("other/get-claim-tshirts-data")
    Call<JsonObject> getClaimTShirtsData(@Header("udid") String udid,
        @Header("Authorization") String authorization);

    // called by SuggestedPlayersFragment.kt
    @GET("player/get-contact-follow-players")
    Call<JsonObject> getContactFollowPlayersByPath(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Query("offsetId") Long offsetId,
        @Query("offset") Long offset,
        @Query("pagesize") Integer pagesize);

    /** The caller's argument order; Retrofit needs the @Path parameters before the @Query ones. */
    default Call<JsonObject> getContactFollowPlayers(String udid,
        String authorization,
        Long offset,
        Long offsetId,
        Integer pagesize) {
        return getContactFollowPlayersByPath(udid, authorization, offsetId, offset, pagesize);
    }

    // called by ShopsFragment.java
    @GET("booking/get-cricket-shops/{currenCityId}")
    Call<JsonObject> getCricketShops(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("currenCityId") String currenCityId,
        @Query("latitude") Double latitude,
        @Query("longitude") Double longitude,
        @Query("selectedSort") String selectedSort,
        @Query("pageno") Long nextPage,
        @Query("datetime") Long datetime);

    // called by LookingForPostActivity.kt, MarketPlacePostDetailActivity.kt, RelevantLookingForPostListActivityKt.kt
    @GET("user/get-custom-token")
    Call<JsonObject> getCustomToken(@Header("udid") String udid,
        @Header("Authorization") String authorization);

    // called by DLMethodDialogFragment.java, MatchScoreCardActivity.java
    @POST("other/get-dls-score")
    Call<JsonObject> getDlsScore(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body Object json);

    // called by BookingFragmentHome.java
    @GET("other/get-eco-system-details")
    Call<JsonObject> getEcoSystemDetails(@Header("udid") String udid,
        @Header("Authorization") String authorization);

    // called by BookCommentatorFragment.java, BookGroundFragment.java, BookScorerFragment.java, BookStreamProviderFragment.java, BookTournamentOrganizerFragment.java, BookUmpireFragment.java, OtherServiceProviderFragment.java
    @GET("other/get-ecosystem-sort-by-list")
    Call<JsonObject> getEcosystemSortByList(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Query("type") String type);

    // called by TournamentFragment.java
    @GET("tournament/get-favorite-tournaments")
    Call<JsonObject> getFavoriteTournaments(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Query("pageno") Long nextPage,
        @Query("datetime") Long datetime);

    // called by TeamLeaderBoardListFragment.java
    @GET("leaderboard/get-fielding-leader-board/{teamId}")
    Call<JsonObject> getFieldingLeaderBoard(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("teamId") Integer teamId,
        @Query("value4") Integer value4,
        @Query("seasonId") String seasonId,
        @Query("value6") Integer value6,
        @Query("tournamentId") String tournamentId,
        @Query("roundId") String roundId,
        @Query("stageId") String stageId,
        @Query("groupId") String groupId,
        @Query("venueId") String venueId,
        @Query("getValue") Object getValue,
        @Query("pageno") Long npage,
        @Query("datetime") Long datetime);

    // called by UpcomingMatchInsightsActivityKt.kt
    @GET("insights/match/live/get-fighting-total-insights/{matchId}")
    Call<JsonObject> getFightingTotalInsights2(@Header("udid") String udid, @Header("Authorization") String Authorization,
            @Path("matchId") int matchId, @Query("overs") String overs);

    // called by MediaFragment.java
    @GET("match/get-filtered-match-media/{teamFilterId}")
    Call<JsonObject> getFilteredMatchMedia(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("teamFilterId") Integer teamFilterId,
        @Query("teamId") String teamId,
        @Query("filterType") String filterType,
        @Query("filterValue") String filterValue,
        @Query("filterKey") String filterKey,
        @Query("filterSort") String filterSort,
        @Query("filterStatus") String filterStatus,
        @Query("childAssociationIds") Object childAssociationIds,
        @Query("pageno") Long nextPage,
        @Query("datetime") Long nextPageDateTime,
        @Query("filterDate") String filterDate);

    // called by ActivityChoosePostJobPlan.kt, MarketPlacePostDetailFragmentKt.kt
    @GET("user/get-firebase-custom-token")
    Call<JsonObject> getFirebaseCustomToken(@Header("udid") String udid,
        @Header("Authorization") String authorization);

    /** MyTeamsFragment's call: the teams the user follows (getMyFollowTeam). */
    default Call<JsonObject> getFollowingTeams(String udid, String authorization, Long nextPage, Long nextDate, int pagesize) {
        return getMyFollowTeam(udid, authorization, nextPage, nextDate, pagesize);
    }

    // called by UserProfileActivityKt.kt
    @GET("other/get-go-pro-content")
    Call<JsonObject> getGoProContent(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Query("type") String type,
        @Query("language") String language);

    // called by MatchScoreCardActivity.java
    @GET("booking/get-ground-details")
    Call<JsonObject> getGroundDetails(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Query("groundId") String groundId);

    // called by LookingForPostActivity.kt
    @GET("booking/get-ground-meta-data/{cityId}")
    Call<JsonObject> getGroundMetaData(@Header("udid") String udid,
        @Path("cityId") int cityId,
        @Query("pageno") Long page,
        @Query("datetime") Long datetime,
        @Query("value5") Object value5,
        @Query("pagesize") Integer pagesize);

    // called by MyAcademiesActivityKt.kt
    @GET("booking/get-grounds")
    Call<JsonObject> getGrounds(@Header("udid") String udid,
        @Header("Authorization") String authorization);

    // called by CalculateNRRActivityKt.kt
    @GET("tournament/get-group-standing-by-tournament-and-team/{tournamentId}/{myTeamId}")
    Call<JsonObject> getGroupStandingByTournamentAndTeam(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("tournamentId") Object tournamentId,
        @Path("myTeamId") Object myTeamId);

    // called by TeamCompareFragment.kt
    @GET("other/get-highest-partnership-comparison/{pk_teamID}")
    Call<JsonObject> getHighestPartnershipComparison(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("pk_teamID") Object pk_teamID,
        @Query("pk_teamID2") Object pk_teamID2);

    /** ChallengesFragment's call: the challenges of the type, paged (a null id is the first page). */
    default Call<JsonObject> getHistoryArrangeMatch(String udid,
        String authorization,
        String type,
        Long id,
        Long datetime) {
        return getArrangeMatchHistory(udid, authorization, type, id, datetime);
    }

    // called by ActivityJobSearchKt.kt
    @GET("job/get-job-feed/{subTypeId}")
    Call<JsonObject> getJobFeedByPath(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("subTypeId") Integer subTypeId,
        @Query("sq") String sq,
        @Query("pageno") Long page,
        @Query("datetime") Long datetime);

    /** The caller's argument order; Retrofit needs the @Path parameters before the @Query ones. */
    default Call<JsonObject> getJobFeed(String udid,
        String authorization,
        String sq,
        Integer subTypeId,
        Long page,
        Long datetime) {
        return getJobFeedByPath(udid, authorization, subTypeId, sq, page, datetime);
    }

    // called by ActivityChoosePostJobPlan.kt
    @GET("job/get-job-plans-data/{jobPostId}")
    Call<JsonObject> getJobPlansData(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("jobPostId") Integer jobPostId,
        @Query("sellerId") Integer sellerId,
        @Query("countryId") Object countryId);

    // called by ActivityJobSearchKt.kt
    @GET("job/get-job-recent-search")
    Call<JsonObject> getJobRecentSearch(@Header("udid") String udid,
        @Header("Authorization") String authorization);

    // called by AddLiveStreamProviderActivityKt.kt, LiveStreamProviderDetailsActivityKt.kt
    @GET("booking/get-live-stream-provider-details/{ecosystemId}")
    Call<JsonObject> getLiveStreamProviderDetails(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("ecosystemId") Object ecosystemId,
        @Query("latitude") Double latitude,
        @Query("longitude") Double longitude,
        @Query("isActive") Integer isActive);

    // called by BookStreamProviderFragment.java
    @GET("booking/get-live-stream-provider-list/{filterLocationId}")
    Call<JsonObject> getLiveStreamProviderList(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("filterLocationId") String filterLocationId,
        @Query("selectedSortValue") String selectedSortValue,
        @Query("pageno") Long nextPage,
        @Query("datetime") Long datetime);

    // called by LiveMatchInsightsActivityKt.kt
    @GET("insights/match/live/get-suggested-bowling-order-insights/{matchId}")
    Call<JsonObject> getLiveSuggestedBowlingOrderInsights(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("matchId") Integer matchId);

    // called by AssociationFragment.java
    @GET("association/get-local-association")
    Call<JsonObject> getLocalAssociation(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Query("position") Integer position,
        @Query("pageno") Long nextPage,
        @Query("datetime") Long dateTime);

    // called by AssociationFragment.java
    @GET("association/get-local-association-filter")
    Call<JsonObject> getLocalAssociationFilter(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Query("filterValue") String filterValue,
        @Query("pageno") Long nextPage,
        @Query("datetime") Long dateTime);

    // called by NewsFragment.java
    @GET("other/get-local-news/{cityId}")
    Call<JsonObject> getLocalNews(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("cityId") Integer cityId,
        @Query("position") Integer position,
        @Query("pageno") Long nextPage,
        @Query("datetime") Long datetime);

    // called by LookingForFragment.kt
    @GET("other/get-looking-for-cities")
    Call<JsonObject> getLookingForCities(@Header("udid") String udid,
        @Header("Authorization") String authorization);

    // called by LookingForFragment.kt
    @GET("other/get-looking-for-cities-data")
    Call<JsonObject> getLookingForCitiesData(@Header("udid") String udid,
        @Header("Authorization") String authorization);

    // called by PostBrandAdBannerActivityKt.kt
    @GET("marketplace/get-market-place-brand-ad-details/{brandAdId}")
    Call<JsonObject> getMarketPlaceBrandAdDetails(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("brandAdId") Integer brandAdId);

    // called by PostBrandAdBannerActivityKt.kt
    @GET("marketplace/get-marketplace-brand-ad-form-data")
    Call<JsonObject> getMarketPlaceBrandAdFormData(@Header("udid") String udid, @Header("Authorization") String authorization);

    // called by MarketPlaceFragment.kt
    @GET("marketplace/get-marketplace-brand-data")
    Call<JsonObject> getMarketPlaceBrandData(@Header("udid") String udid, @Header("Authorization") String Authorization);

    // called by MarketPlaceFragment.kt
    @GET("marketplace/get-market-place-cities-data")
    Call<JsonObject> getMarketPlaceCitiesData(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Query("value3") Integer value3);

    // called by MarketPlaceFragment.kt
    @GET("marketplace/get-market-place-feed")
    Call<JsonObject> getMarketPlaceFeed(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Query("locationIds") String locationIds,
        @Query("categoryIds") String categoryIds,
        @Query("value5") Object value5,
        @Query("pageno") Long pageNo,
        @Query("offset") Long offset,
        @Query("pageSize") Integer pageSize,
        @Query("isEmptyString") Object isEmptyString);

    // called by MarketPlacePostDetailFragmentKt.kt
    @GET("marketplace/get-market-place-post-detail/{marketPlaceId}")
    Call<JsonObject> getMarketPlacePostDetail(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("marketPlaceId") Integer marketPlaceId);

    // called by MarketPlacePostDetailActivity.kt
    @GET("marketplace/get-market-place-post-details/{marketPlaceId}")
    Call<JsonObject> getMarketPlacePostDetails(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("marketPlaceId") Integer marketPlaceId);

    // called by ActivityChooseLocationKt.kt, ActivityWhatsInJobKt.kt, ActivityWhatsInMarketKt.kt
    @GET("marketplace/get-marketplace-cities-with-active-users")
    Call<JsonObject> getMarketplaceCitiesWithActiveUsers(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Query("cityIds") String cityIds);

    // called by MyCricketFragmentHome.java
    @GET("match/get-match-filter-data")
    Call<JsonObject> getMatchFilterData(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Query("value3") Integer value3,
        @Query("tabIndex") String tabIndex);

    // called by MediaFragment.java
    @GET("match/get-match-media/{matchId}")
    Call<JsonObject> getMatchMedia(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("matchId") Integer matchId,
        @Query("pageno") Long nextPage,
        @Query("datetime") Long nextPageDateTime);

    // called by MatchMVPFragment.java
    @GET("match/get-match-mvp-data/{matchId}")
    Call<JsonObject> getMatchMvpData(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("matchId") Integer matchId);

    // called by MatchInfoFragment.kt, SummaryFragment.java
    @GET("match/get-match-official/{matchId}")
    Call<JsonObject> getMatchOfficials(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("matchId") int matchId
    );

    // called by GoProActivityKt.kt, GoProPersonalizedActivityKt.kt
    @GET("insights/match/upcoming/get-match-quick-insights/{matchId}")
    Call<JsonObject> getMatchQuickInsights2(
        @Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("matchId") int matchId,
        @Query("screenVersion") String screenVersion
    );

    // called by TeamScoreCardFragment.java
    @GET("match/get-match-score-card/{matchId}")
    Call<JsonObject> getMatchScoreCard(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("matchId") Integer matchId);

    // called by SummaryFragment.java
    @GET("match/get-match-summary/{matchId}")
    Call<JsonObject> getMatchSummary(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("matchId") String matchId);

    // called by MatchScoreCardActivity.java, SummaryFragment.java
    @GET("other/get-mini-score/{matchId}")
    Call<JsonObject> getMiniScore(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("matchId") String matchId);

    // called by LookingForFragment.kt
    @GET("newsfeed/get-my-relavant-post-data")
    Call<JsonObject> getMyRelavantPostData(@Header("udid") String udid,
        @Header("Authorization") String authorization);

    // called by NewsFeedLikesFragment.kt
    @GET("player/get-news-feed-comment-reaction-players/{newsFeedId}")
    Call<JsonObject> getNewsFeedCommentReactionPlayers(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("newsFeedId") String newsFeedId,
        @Query("cardType") String cardType,
        @Query("pageno") Long page,
        @Query("datetime") Long datetime);

    // called by LookingForFragment.kt
    @GET("newsfeed/get-news-feeds-for-you/{cityId}")
    Call<JsonObject> getNewsFeedsForYou(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("cityId") Integer cityId,
        @Query("before") Long before,
        @Query("pageno") Long after,
        @Query("pagesize") Integer pagesize,
        @Query("isEmptyString") Object isEmptyString,
        @Query("datetime") Long lastDatetime);

    // called by AssociationMainActivity.java
    @GET("notifications/get-notification-count")
    Call<JsonObject> getNotificationCount(@Header("udid") String udid,
        @Header("Authorization") String authorization);

    // called by NotificationActivity.java
    @GET("notifications/get-notifications-v2")
    Call<JsonObject> getNotificationsV2(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Query("type") String type,
        @Query("pagesize") Integer pagesize,
        @Query("pageno") Long page,
        @Query("datetime") Long datetime);

    // called by MyTeamsFragment.java
    @GET("team/get-opponent-teams")
    Call<JsonObject> getOpponentTeams(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Query("value3") String value3,
        @Query("childAssociationIds") Object childAssociationIds,
        @Query("pageno") Long nextPage,
        @Query("datetime") Long nextDate,
        @Query("pagesize") Integer pagesize);

    // called by OtherServiceProviderFragment.java
    @GET("booking/get-other-service-provider-list")
    Call<JsonObject> getOtherServiceProviderList(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Query("cityFilter") String cityFilter,
        @Query("typeText") Object typeText,
        @Query("selectedSort") String selectedSort,
        @Query("next") Long next,
        @Query("datetime") Long datetime);

    // called by MyAcademiesActivityKt.kt
    @GET("booking/get-other-service-providers")
    Call<JsonObject> getOtherServiceProviders(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Query("typeText") Object typeText);

    // called by TournamentInsightsFragment.kt
    @GET("other/get-performance-against-bowling-type/{tournamentId}")
    Call<JsonObject> getPerformanceAgainstBowlingType(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("tournamentId") Integer tournamentId,
        @Query("groundId") String groundId);

    // called by AwardListFragment.java
    @GET("player/get-player-awards/{entityId}")
    Call<JsonObject> getPlayerAwards(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("entityId") Integer entityId,
        @Query("type") String type,
        @Query("filterValue") String filterValue,
        @Query("category") String category,
        @Query("subCategory") String subCategory,
        @Query("dateFilter") String dateFilter,
        @Query("roleFilter") String roleFilter,
        @Query("seasonFilter") String seasonFilter,
        @Query("childAssociationIds") Object childAssociationIds,
        @Query("pageno") Long nextPage,
        @Query("datetime") Long datetime);

    // called by MyCricketFragmentHome.java
    @GET("player/get-player-filter-data")
    Call<JsonObject> getPlayerFilterData(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Query("filterType") Integer filterType,
        @Query("source") String source);

    // called by MatchesFragment.java
    @GET("team/get-player-matches-for-team-profile/{teamId}")
    Call<JsonObject> getPlayerMatchesForTeamProfileByPath(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("teamId") String teamId,
        @Query("matchType") Integer matchType,
        @Query("tournamentId") String tournamentId,
        @Query("groundId") String groundId,
        @Query("seasonId") String seasonId,
        @Query("fromDate") String fromDate,
        @Query("toDate") String toDate,
        @Query("childAssociationIds") Object childAssociationIds,
        @Query("pageno") Long nextPage,
        @Query("datetime") Long datetime,
        @Query("screen_location") String screen_location,
        @Query("matchFilter") String matchFilter);

    /** The caller's argument order; Retrofit needs the @Path parameters before the @Query ones. */
    default Call<JsonObject> getPlayerMatchesForTeamProfile(String udid,
        String authorization,
        Integer matchType,
        String teamId,
        String tournamentId,
        String groundId,
        String seasonId,
        String fromDate,
        String toDate,
        Object childAssociationIds,
        Long nextPage,
        Long datetime,
        String screen_location,
        String matchFilter) {
        return getPlayerMatchesForTeamProfileByPath(udid, authorization, teamId, matchType, tournamentId, groundId, seasonId, fromDate, toDate, childAssociationIds, nextPage, datetime, screen_location, matchFilter);
    }

    // called by ProLandingScreenActivityKt.kt
    @GET("player/get-player-profile")
    Call<JsonObject> getPlayerProfile(@Header("udid") String udid,
        @Header("Authorization") String authorization);

    // called by UserProfileActivityKt.kt
    @GET("player/get-player-profile/{playerId}")
    Call<JsonObject> getPlayerProfile(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("playerId") Integer playerId);

    // called by AddPlayerFragment.kt, ChangeScorerDialog.kt, GiftProLandingActivityKt.kt
    @GET("player/get-player-profile-by-mobile")
    Call<JsonObject> getPlayerProfileByMobile(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Query("countryCode") String countryCode,
        @Query("number") String number);

    // called by AssociationMainActivity.java, UserProfileActivityKt.kt
    @GET("player/get-player-progress/{userId}")
    Call<JsonObject> getPlayerProgress(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("userId") Object userId);

    // called by StatesListFragment.java
    @GET("player/get-player-stats/{filterId}")
    Call<JsonObject> getPlayerStats(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("filterId") Integer filterId,
        @Query("statType") String statType,
        @Query("overs") String overs);

    // called by StateFragment.java
    @GET("player/get-player-stats/{playerId}")
    Call<JsonObject> getPlayerStats(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("playerId") Integer playerId,
        @Query("matchType") String matchType,
        @Query("tournamentId") String tournamentId,
        @Query("seasonFilter") String seasonFilter,
        @Query("clubId") String clubId,
        @Query("teamId") String teamId,
        @Query("ballType") String ballType,
        @Query("dateRange") String dateRange,
        @Query("childAssociationIds") Object childAssociationIds);

    // called by BowlingInsightsFragment.kt
    @GET("player/get-player-stats-year-by-year-bowling/{playerId}")
    Call<JsonObject> getPlayerStatsYearByYearBowling(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("playerId") Integer playerId,
        @Query("filterMatchType") String filterMatchType,
        @Query("filterSeason") String filterSeason,
        @Query("matchType") String matchType,
        @Query("playerName") String playerName,
        @Query("filterOpponent") String filterOpponent,
        @Query("dateFilter") String dateFilter);

    // called by GlobalSearchFragment.java
    @GET("player/get-player-team/{playerId}")
    Call<JsonObject> getPlayerTeams(@Header("udid") String udid,
                   @Header("Authorization") String authorization,
                   @Path("playerId") int playerId,
                   @Query("teamId") String teamId,
                   @Query("tournamentId") String tournamentId,
                   @Query("ballType") String ballType,
                   @Query("matchInning") String matchInning,
                   @Query("matchOver") String matchOver,
                   @Query("matchYear") String matchYear,
                   @Query("associationId") String associationId,
                   @Query("pageno") Long pageNo,
                   @Query("datetime") Long dateTime,
                   @Query("tournamentCategory") String tournamentCategory);

    // called by MatchScoreCardActivity.java
    @GET("other/get-power-play-data/{pkMatchId}")
    Call<JsonObject> getPowerPlayData(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("pkMatchId") Object pkMatchId,
        @Query("currentInning") Object currentInning);

    // called by UserProfileActivityKt.kt
    @GET("other/get-pricing-plans")
    Call<JsonObject> getPricingPlans(@Header("udid") String udid,
        @Header("Authorization") String authorization);

    // called by GoProABTestingActivityKtV1.kt
    @GET("other/get-purchase-pro-screen-data/{proFromTypeId}")
    Call<JsonObject> getPurchaseProScreenDataByPath(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("proFromTypeId") Integer proFromTypeId,
        @Query("proFromType") String proFromType,
        @Query("lang") String lang);

    /** The caller's argument order; Retrofit needs the @Path parameters before the @Query ones. */
    default Call<JsonObject> getPurchaseProScreenData(String udid,
        String authorization,
        String proFromType,
        Integer proFromTypeId,
        String lang) {
        return getPurchaseProScreenDataByPath(udid, authorization, proFromTypeId, proFromType, lang);
    }

    // called by MarketPlacePostDetailActivity.kt, MarketPlacePostDetailFragmentKt.kt
    @GET("marketplace/get-related-market-place-posts/{marketPlaceId}")
    Call<JsonObject> getRelatedMarketPlacePosts(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("marketPlaceId") Integer marketPlaceId,
        @Query("marketPlaceBrandId") Integer marketPlaceBrandId);

    // called by RelevantLookingForPostListActivityKt.kt
    @GET("newsfeed/get-relevent-looking-for-feed/{cityId}")
    Call<JsonObject> getReleventLookingForFeedByPath(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("cityId") String cityId,
        @Query("pageno") Long nextPage,
        @Query("datetime") Long datetime,
        @Query("pagesize") Integer pagesize,
        @Query("postType") String postType,
        @Query("groundId") String groundId);

    /** The caller's argument order; Retrofit needs the @Path parameters before the @Query ones. */
    default Call<JsonObject> getReleventLookingForFeed(String udid,
        String authorization,
        Long nextPage,
        Long datetime,
        Integer pagesize,
        String postType,
        String cityId,
        String groundId) {
        return getReleventLookingForFeedByPath(udid, authorization, cityId, nextPage, datetime, pagesize, postType, groundId);
    }

    // called by LiveMatchResumer.java
    @GET("match/get-resume-match-data/{matchId}")
    Call<JsonObject> getResumeMatchData(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("matchId") Integer matchId,
        @Query("mode") Integer mode);

    // called by TournamentOnboardingActivityKt.kt
    @GET("other/get-role-details")
    Call<JsonObject> getRoleDetails(@Header("udid") String udid,
        @Header("Authorization") String authorization);

    // called by StoryCommonActivity.kt
    @GET("story/get-saved-story-detail/{id}")
    Call<JsonObject> getSavedStoryDetail(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("id") Object id);

    // called by ActivityViewAllJobPostListKt.kt
    @GET("marketplace/get-seller-job-posts/{userProfileId}")
    Call<JsonObject> getSellerJobPosts(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("userProfileId") Integer userProfileId,
        @Query("pageno") Long nextPage,
        @Query("datetime") Long dateTime,
        @Query("pagesize") Integer pagesize);

    // called by RegisterShopActivityKt.kt
    @GET("booking/get-shop-list/{shopId}")
    Call<JsonObject> getShopList(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("shopId") Integer shopId,
        @Query("latitude") Double latitude,
        @Query("longitude") Double longitude,
        @Query("activeStatus") Integer activeStatus);

    // called by MyAcademiesActivityKt.kt
    @GET("booking/get-shops")
    Call<JsonObject> getShops(@Header("udid") String udid,
        @Header("Authorization") String authorization);

    // called by AssociationMainActivity.java
    @GET("other/get-side-menu-data")
    Call<JsonObject> getSideMenuData(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Query("value3") Integer value3);

    // called by BookCoachFragment.java, ShopsFragment.java
    @GET("other/get-sort-by-list")
    Call<JsonObject> getSortByList(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Query("type") String type);

    // called by MyAcademiesActivityKt.kt
    @GET("booking/get-stream-providers")
    Call<JsonObject> getStreamProviders(@Header("udid") String udid,
        @Header("Authorization") String authorization);

    // called by LiveMatchInsightsActivityKt.kt
    @GET("insights/match/live/get-suggested-batting-order-insights/{matchId}")
    Call<JsonObject> getSuggestedBattingOrderInsights2(@Header("udid") String udid,
                                                      @Header("Authorization") String authorization, @Path("matchId") int matchId);

    // called by UpcomingMatchInsightsActivityKt.kt
    @GET("insights/match/upcoming/get-suggested-bowling-order-insights/{matchId}")
    Call<JsonObject> getSuggestedBowlingOrderInsights(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization,
            @Path("matchId") int matchId
    );

    // called by TeamCompareFragment.kt
    @GET("team/get-team-face-off/{pk_teamID}")
    Call<JsonObject> getTeamFaceOff(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("pk_teamID") Object pk_teamID,
        @Query("pk_teamID2") Object pk_teamID2);

    // called by MediaFragment.java
    @GET("team/get-team-media")
    Call<JsonObject> getTeamMedia(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Query("parseInt") Integer parseInt,
        @Query("filterType") String filterType,
        @Query("filterValue") String filterValue,
        @Query("filterKey") String filterKey,
        @Query("filterSort") String filterSort,
        @Query("filterStatus") String filterStatus,
        @Query("filterDate") String filterDate,
        @Query("pageno") Long nextPage,
        @Query("datetime") Long nextPageDateTime);

    // called by TeamPlayerFragment.java
    @GET("team/get-team-player/{matchId}")
    Call<JsonObject> getTeamPlayer(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("matchId") Integer matchId,
        @Query("teamId") Integer teamId,
        @Query("pkPlayerId") Object pkPlayerId,
        @Query("isSubstitute") Integer isSubstitute);

    // called by MyTeamsFragment.java
    @GET("team/get-team-players-by-sport")
    Call<JsonObject> getTeamPlayersBySport(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Query("SPORTS_ID_CRICKET") Object SPORTS_ID_CRICKET,
        @Query("value4") String value4,
        @Query("pagesize") Integer pagesize);

    // called by TeamCompareFragment.kt
    @GET("team/get-team-stats-comparison/{pk_teamID}")
    Call<JsonObject> getTeamStatsComparison(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("pk_teamID") Object pk_teamID,
        @Query("pk_teamID2") Object pk_teamID2);

    // called by TeamCompareFragment.kt
    @GET("team/get-team-toss-comparison/{pk_teamID}")
    Call<JsonObject> getTeamTossComparison(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("pk_teamID") Object pk_teamID,
        @Query("pk_teamID2") Object pk_teamID2);

    // called by TeamFragment.java
    @GET("team/get-teams-with-filters/{filterId}")
    Call<JsonObject> getTeamsWithFilters(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("filterId") Integer filterId,
        @Query("filterName") String filterName,
        @Query("filterLabel") String filterLabel,
        @Query("filterExtra") String filterExtra,
        @Query("filterCode") String filterCode,
        @Query("filterValue") String filterValue,
        @Query("filterTag") String filterTag,
        @Query("childAssociationIds") Object childAssociationIds,
        @Query("pageno") Long nextPage,
        @Query("datetime") Long dateTime,
        @Query("sortOrder") String sortOrder);

    // called by MiniTopPerformerProfileFragment.java
    @GET("user/get-top-performer-profile/{playerId}")
    Call<JsonObject> getTopPerformerProfile(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("playerId") Object playerId,
        @Query("matchId") Object matchId);

    // called by BoundaryTrackerFragment.java
    @GET("tournament/get-tournament-boundary-data/{tournamentId}")
    Call<JsonElement> getTournamentBoundaryData(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("tournamentId") Integer tournamentId,
        @Query("teamId") Integer teamId);

    // called by BoundaryTrackerFragment.java
    @GET("tournament/get-tournament-boundary-teams/{tournamentId}")
    Call<JsonElement> getTournamentBoundaryTeams(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("tournamentId") Integer tournamentId);

    // called by TournamentHeroesFragment.java
    @GET("tournament/get-tournament-matches/{tournamentId}")
    Call<JsonObject> getTournamentMatches(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("tournamentId") Integer tournamentId,
        @Query("pageno") Long after,
        @Query("datetime") Long datetime);

    // called by TournamentMatchesFragment.java
    @GET("tournament/get-tournament-matches/{tournamentId}")
    Call<JsonObject> getTournamentMatchesByPath(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("tournamentId") Integer tournamentId,
        @Query("value3") Integer value3,
        @Query("value4") Integer value4,
        @Query("value5") Integer value5,
        @Query("value6") Integer value6,
        @Query("value8") Object value8,
        @Query("value9") Object value9,
        @Query("pageno") Long nextPage,
        @Query("datetime") Long datetime,
        @Query("filterValue") String filterValue,
        @Query("filterKey") String filterKey,
        @Query("screen_location") String screen_location);

    /** The caller's argument order; Retrofit needs the @Path parameters before the @Query ones. */
    default Call<JsonObject> getTournamentMatches(String udid,
        String authorization,
        Integer value3,
        Integer value4,
        Integer value5,
        Integer value6,
        Integer tournamentId,
        Object value8,
        Object value9,
        Long nextPage,
        Long datetime,
        String filterValue,
        String filterKey,
        String screen_location) {
        return getTournamentMatchesByPath(udid, authorization, tournamentId, value3, value4, value5, value6, value8, value9, nextPage, datetime, filterValue, filterKey, screen_location);
    }

    // called by TournamentMediaFragment.java
    @GET("tournament/get-tournament-media/{tournamentId}")
    Call<JsonObject> getTournamentMedia(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("tournamentId") Integer tournamentId,
        @Query("pageno") Long page,
        @Query("datetime") Long datetime,
        @Query("pagesize") Integer pagesize);

    // called by BookTournamentOrganizerFragment.java
    @GET("tournament/get-tournament-organizers/{cityId}")
    Call<JsonObject> getTournamentOrganizers(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("cityId") String cityId,
        @Query("selectedSort") String selectedSort,
        @Query("pageno") Long nextPageNo,
        @Query("datetime") Long datetime);

    // called by TournamentTeamFragment.java
    @GET("tournament/get-tournament-share-pin/{tournamentId}")
    Call<JsonObject> getTournamentSharePin(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("tournamentId") Integer tournamentId,
        @Query("language") String language);

    // called by SponsorsFragment.java
    @GET("tournament/get-tournament-sponsor-viewer/{tournamentId}")
    Call<JsonObject> getTournamentSponsorViewer(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("tournamentId") Integer tournamentId,
        @Query("eventType") String eventType,
        @Query("isClick") Integer isClick);

    // called by StandingsFragment.java
    @GET("tournament/get-tournament-standing/{tournamentid}")
    Call<JsonObject> getTournamentStandings(@Header("udid") String udid, @Header("Authorization") String authorization, @Path("tournamentid") int tournamentid);

    // called by TournamentTeamFragment.java
    @GET("tournament/get-tournament-teams-group-wise/{tournamentId}")
    Call<JsonObject> getTournamentTeamsGroupWise(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("tournamentId") Integer tournamentId);

    // called by AddUmpireActivityKt.kt
    @GET("booking/get-umpire-profile")
    Call<JsonObject> getUmpireProfile(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Query("serviceType") Integer serviceType);

    // called by AssociationMainActivity.java
    @GET("association/get-white-label-setting/{associationId}")
    Call<JsonObject> getWhitelabelSettings(@Header("udid") String udid,
                                          @Header("Authorization") String authorization,
                                          @Path("associationId") int associationId,
                                          @Query("is_child_association_id_required")
                                          int child);

    // called by WriteReviewFragment.java, WriteReviewFromScorecardFragment.java
    @POST("other/give-rating")
    Call<JsonObject> giveRating(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body Object giveRating);

    // called by MarketPlacePostDetailActivity.kt, MarketPlacePostDetailFragmentKt.kt
    @PUT("marketplace/mark-market-place-post-as-sold")
    Call<JsonObject> markMarketPlacePostAsSold(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body JsonObject jsonObject);

    // called by NotificationActivity.java
    @PUT("notifications/read-notification")
    Call<JsonObject> readNotification(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body ReadNotificationRequest readNotificationRequest);

    // called by NotificationActivity.java
    @PUT("notifications/read-notification-v2")
    Call<JsonObject> readNotificationV2(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body ReadNotificationRequest readNotificationRequest);

    // called by ActivityViewAllJobPostListKt.kt
    @DELETE("job/remove-job-post/{jobId}")
    Call<JsonObject> removeJobPost(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("jobId") Object jobId);

    // called by MarketPlacePostDetailActivity.kt, MarketPlacePostDetailFragmentKt.kt
    @DELETE("marketplace/remove-market-place-post/{marketPlaceId}")
    Call<JsonObject> removeMarketPlacePost(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("marketPlaceId") Integer marketPlaceId);

    // called by ProLandingScreenActivityKt.kt, UserProfileActivityKt.kt
    @DELETE("other/remove-registered-device/{trackerId}")
    Call<JsonObject> removeRegisteredDevice(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("trackerId") Integer trackerId);

    // called by LookingForFragment.kt
    @HTTP(method = "DELETE", path = "player/remove-suggested-player", hasBody = true)
    Call<JsonObject> removeSuggestedPlayer(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body PlayerIdRequest requestObject);

    // called by TournamentFragment.java
    @POST("newsfeed/report-news-feed-promotion-item-event")
    Call<JsonObject> reportNewsFeedPromotionItemEvent(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body JsonObject map);

    // called by UserProfileActivityKt.kt
    @POST("user/resend-otp-email")
    Call<JsonObject> resendOtpEmail(@Header("udid") String udid,
        @Body ResendOtpRequest request);

    // called by TournamentOnboardingActivityKt.kt
    @POST("other/save-role-details")
    Call<JsonObject> saveRoleDetails(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body JsonObject reqJsonObject);

    // called by ShopsFragment.java
    @POST("other/save-services-contact-log")
    Call<JsonObject> saveServicesContactLog(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body Object request);

    // called by SearchLiveStreamerActivity.kt
    @GET("match/search-association-match-official/{associationId}/{type}/{searchBy}/{keyword}")
    Call<JsonObject> searchAssociationMatchOfficials(@Header("udid") String udid,
            @Header("Authorization") String Authorization, @Path("associationId") int associationId,
            @Path("type") int type, @Path("searchBy") String searchBy, @Path("keyword") String keyword,
            @Query("pageno") Long pageNo, @Query("datetime") Long datetime, @Query("pagesize") int pageSize);

    // called by SearchLiveStreamerActivity.kt
    @GET("match/search-match-official/{type}/{searchBy}/{keyword}")
    Call<JsonObject> searchMatchOfficials(@Header("udid") String udid, @Header("Authorization") String Authorization,
            @Path("type") int type, @Path("searchBy") String searchBy, @Path("keyword") String keyword,
            @Query("pageno") Long pageNo, @Query("datetime") Long datetime, @Query("pagesize") int pageSize);

    // called by MyPlayerFragment.java
    @GET("player/search-my-players")
    Call<JsonObject> searchMyPlayers(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Query("searchQuery") String searchQuery,
        @Query("pageno") Long nextPageNo,
        @Query("datetime") Long datetime,
        @Query("pagesize") Integer pagesize);

    // called by MyTeamsFragment.java
    @GET("team/search-my-teams")
    Call<JsonObject> searchMyTeams(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Query("searchQuery") String searchQuery,
        @Query("pageno") Long nextPage,
        @Query("datetime") Long nextDate,
        @Query("pagesize") Integer pagesize);

    // called by ContactsInviteFragment.kt
    @GET("player/search-uploaded-contact-invite-players")
    Call<JsonObject> searchUploadedContactInvitePlayers(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Query("searchText") String searchText,
        @Query("pageno") Long nextPage,
        @Query("datetime") Long datetime,
        @Query("pagesize") Integer pagesize);

    // called by TeamVerifyViaOtpFragment.java
    @POST("team/send-team-otp")
    Call<JsonObject> sendTeamOtp(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body JsonObject jsonObject);

    // called by BookCommentatorFragment.java, BookScorerFragment.java, BookTournamentOrganizerFragment.java, BookUmpireFragment.java
    @POST("other/services-contact-log")
    Call<JsonObject> servicesContactLog(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body ServicesContactLogRequest servicesContactLogRequest);

    // called by ActivityJobSearchKt.kt
    @PUT("newsfeed/set-feed-bookmark/{id}")
    Call<JsonObject> setFeedBookmark(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("id") Object id,
        @Query("action") String action);

    // called by ProLandingScreenActivityKt.kt
    @PUT("insights/set-insights-review-feedback-data")
    Call<JsonObject> setInsightsReviewFeedbackData(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body Object jsonObject);

    // called by ActivityViewAllJobPostListKt.kt
    @PUT("job/set-job-bookmark/{id}")
    Call<JsonObject> setJobBookmark(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("id") String id,
        @Query("action") String action);

    // called by MarketPlaceFragment.kt
    @PUT("marketplace/set-market-place-feed-bookmark/{id}")
    Call<JsonObject> setMarketPlaceFeedBookmark(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("id") Object id,
        @Query("action") String action);

    // called by MarketPlaceFragment.kt
    @PUT("marketplace/set-market-place-feed-like/{id}")
    Call<JsonObject> setMarketPlaceFeedLike(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("id") Object id,
        @Query("action") String action);

    // called by MatchesFragment.java
    @PUT("newsfeed/set-news-feed-stat")
    Call<JsonObject> setNewsFeedStat(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body JsonObject params);

    // called by LiveStreamProviderDetailsActivityKt.kt, OtherServiceProviderFragment.java
    @PUT("booking/set-other-live-stream-provider-view-click")
    Call<JsonObject> setOtherLiveStreamProviderViewClick(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body JsonObject js);

    // called by BookStreamProviderFragment.java
    @PUT("booking/set-other-service-provider-view-click")
    Call<JsonObject> setOtherServiceProviderViewClick(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body Object object);

    // called by MatchScoreCardActivity.java
    @PUT("other/set-pause-inning")
    Call<JsonObject> setPauseInning(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body Object pauseRequest);

    // called by MatchScoreCardActivity.java
    @PUT("other/set-start-inning")
    Call<JsonObject> setStartInning(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body SetMatchStartInningRequest startInningRequestRequest);

    // called by GlobalSearchFragment.java, TournamentFragment.java
    @PUT("tournament/set-tournament-as-favorite")
    Call<JsonObject> setTournamentAsFavorite(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body SetTournametAsFavoriteRequest setTournametAsFavoriteRequest);

    // called by TournamentMatchesActivity.java
    @PUT("tournament/set-tournament-as-favourite")
    Call<JsonObject> setTournamentAsFavourite(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body SetTournametAsFavoriteRequest request);

    // called by SignUpActivity.java
    @POST("user/sign-in")
    Call<JsonObject> signIn(@Header("udid") String udid,
        @Body SigninRequest request);

    // called by AddOfficialVerificationFragment.kt, AddPlayerVerificationFragment.java
    @POST("user/sign-in")
    Call<JsonObject> signIn(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body SigninRequest signupRequest);

    // called by SignUpActivity.java
    @POST("user/sign-in-with-email")
    Call<JsonObject> signInWithEmail(@Header("udid") String udid,
        @Body SigninRequest request);

    // called by SignUpActivity.java
    @POST("user/signin-with-truecaller")
    Call<JsonObject> signInWithTrueCaller(@Header("udid") String udid,
                          @Body TrueProfile body);

    // called by AssociationMainActivity.java, UserProfileActivityKt.kt
    @POST("user/signout")
    Call<JsonObject> signOut(
            @Header("udid") String headerUdid,
            @Header("Authorization") String headerAuthorization
    );

    // called by UserProfileActivityKt.kt
    @POST("user/sign-out-from-all-devices")
    Call<JsonObject> signOutFromAllDevices(@Header("udid") String udid,
        @Header("Authorization") String authorization);

    // called by ChangeNumberActivity.kt
    @POST("user/sign-out-user")
    Call<JsonObject> signOutUser(@Header("udid") String udid,
        @Header("Authorization") String authorization);

    // called by BookCoachFragment.java
    @POST("other/submit-contact-log")
    Call<JsonObject> submitContactLog(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body Object request);

    // called by QuizPollFragment.kt
    @POST("quiz/submit-quiz")
    Call<JsonObject> submitQuiz(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body Object object1);

    // called by LookingForFragment.kt
    @POST("quiz/submit-quiz-data")
    Call<JsonObject> submitQuizData(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body Object request);

    // called by NewsFeedLikesFragment.kt, SuggestedPlayersFragment.kt
    @HTTP(method = "DELETE", path = "player/un-follow-player", hasBody = true)
    Call<JsonObject> unFollowPlayer(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body PlayerIdRequest request);

    // called by AssociationMainActivity.java
    @PUT("other/update-app-version/{deviceId}")
    Call<JsonObject> updateAppVersion(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("deviceId") String deviceId,
        @Query("appVersion") String appVersion);

    // called by LookingForPostActivity.kt
    @PUT("other/update-looking-for")
    Call<JsonObject> updateLookingFor(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body JsonObject jsonObject);

    // called by MarketPlacePostDetailActivity.kt
    @PUT("marketplace/update-market-place-post")
    Call<JsonObject> updateMarketPlacePost(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body AddMarketPlaceDateRequestKt addPostRequest);

    // called by MapRoundsGroupsActivityKt.kt
    @PUT("match/update-match-round-group")
    Call<JsonObject> updateMatchRoundGroup(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body Object jsonObject);

    // called by ActivityChoosePostJobPlan.kt
    @PUT("payment/update-payment-request")
    Call<JsonObject> updatePaymentRequest(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body UpdatePaymentRequestKt request);

    // called by WriteReviewFragment.java, WriteReviewFromScorecardFragment.java
    @PUT("other/update-rating/{ratingId}")
    Call<JsonObject> updateRating(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("ratingId") Integer ratingId,
        @Query("ecosystemType") String ecosystemType,
        @Body JsonObject jo);

    // called by RegisterShopActivityKt.kt
    @PUT("booking/update-shop-registration")
    Call<JsonObject> updateShopRegistration(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body Object objInput);

    // called by AddUmpireActivityKt.kt
    @PUT("booking/update-umpire")
    Call<JsonObject> updateUmpire(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body AddUmpireRequest request);

    // called by BattingStyleFragment.java
    @PUT("user/update-user-profile")
    Call<JsonObject> updateUserProfile(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body UpdateProfileRequest request);

    // called by TeamVerifyViaOtpFragment.java
    @POST("team/verify-team-otp")
    Call<JsonObject> verifyTeamOtp(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body JsonObject jsonObject);

    // called by MatchScoreCardActivity.java: the settings of a match outside a tournament
    @POST("match/get-match-settings/{matchId}")
    Call<JsonObject> getMatchSettings(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("matchId") int matchId);

    // called by StandingsFragment.java: all the groups of a tournament
    @GET("tournament/tournament-groups/{tournamentId}")
    Call<JsonObject> getTournamentGroups(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("tournamentId") int tournamentId);

    // called by TournamentTeamFragment.java: the teams of a tournament, page by page
    @GET("tournament/get-tournament-teams/{tournamentId}")
    Call<JsonObject> getTournamentTeams(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("tournamentId") int tournamentId,
        @Query("pageno") Long pageNo,
        @Query("datetime") Long dateTime,
        @Query("pagesize") int pageSize);

    // called by AddLiveStreamProviderActivityKt.kt, PostBrandAdBannerActivityKt.kt: an ecosystem's or a brand ad's media
    @Multipart
    @POST("other/upload")
    Call<JsonObject> uploadMedia(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Part MultipartBody.Part file,
        @Part("file_type") RequestBody fileType,
        @Part("ecosystem_id") Integer ecosystemId,
        @Part("service_id") Integer serviceId,
        @Part("market_place_id") Integer marketPlaceId,
        @Part("market_brand_ad_id") Integer marketBrandAdId);

    // called by MatchesLiveFragment, MatchesMyMatchesFragment, MatchesPastFragment, MatchesUpcomingFragment, TournamentMatchesFragment: one card's view or click
    @PUT("newsfeed/set-news-feed-view-and-click")
    Call<JsonObject> setNewsFeedViewAndClick(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body JsonObject body);

    // called by SponsorDialogFragment.java: a sponsor's detail asked with its parameters in the body
    @POST("tournament/get-tournament-sponsor-detail")
    Call<JsonObject> getTournamentSponsorDetail(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Body JsonObject param);

    // called by MyLookingForPostListActivityKt.kt, with the post's number id
    @PUT("looking/close-looking-for/{id}")
    Call<JsonObject> closeLookingFor(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("id") int id);

    // called by MyLookingForPostListActivityKt.kt, with the post's number id
    @PUT("looking/remove-looking-for/{id}")
    Call<JsonObject> removeLookingFor(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("id") int id);

    // called by StoryFragment.kt, StoryMatchResultActivityKt.kt, StoryViewerFragment.kt, with the story's number id
    @GET("story/get-save-story-detail/{id}")
    Call<JsonObject> getSaveStoryDetail(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Path("id") int id);

    // called by AddUpdateOtherServiceProviderActivityKt.kt: an image with the text part that says what it is for
    @Multipart
    @POST("other/upload")
    Call<JsonObject> upload(@Header("udid") String udid,
        @Header("Authorization") String authorization,
        @Part MultipartBody.Part file,
        @Part("image_for") RequestBody imageFor,
        @Part("live_stream_provider_id") Integer liveStreamProviderId,
        @Part("service_provider_id") Integer serviceProviderId,
        @Part("job_user_profile_id") Integer jobUserProfileId,
        @Part("market_brand_ad_id") Integer marketBrandAdId);
}
