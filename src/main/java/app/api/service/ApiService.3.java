package app.api.service;

import com.norvirex.norvirex.api.request.AddCoachToAcademyRequest;
import com.norvirex.norvirex.api.request.AddMarketPlaceDateRequestKt;
import com.norvirex.norvirex.api.request.AddPlayingSquadRequest;
import com.norvirex.norvirex.api.request.ReadNotificationRequest;
import com.norvirex.norvirex.api.request.ServicesContactLogRequest;
import com.norvirex.norvirex.api.request.SetMatchStartInningRequest;
import com.norvirex.norvirex.api.request.UpdateTournamentAwardRequestKt;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit declaration of the JSON endpoints. Every method returns a Call that does nothing until
 * execute or enqueue is invoked, and each Call can run only once, so retries need clone().
 * Responses stay as raw Gson trees; callers parse the fields themselves. Nearly every method takes
 * the same two headers, udid and Authorization, in that order. A null value for either is dropped
 * rather than sent.
 */
public interface ApiService {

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
}
