package app.api.service;

import com.norvirex.norvirex.api.request.AddPlayerToTeamRequest;
import com.norvirex.norvirex.api.request.AddPlayerToTeamRequestWithSecurity;
import com.norvirex.norvirex.api.request.AddUmpireRequest;
import com.norvirex.norvirex.api.request.CheckPlayerExistRequest;
import com.norvirex.norvirex.api.request.ContactUsRequest;
import com.norvirex.norvirex.api.request.SigninRequest;
import com.norvirex.norvirex.api.request.UpdateSellerProfileRequest;
import com.norvirex.norvirex.api.request.VerifyOtpRequest;
import com.norvirex.norvirex.model.AddPaymentRequestKt;
import com.norvirex.norvirex.model.TournamentRegistrationRequest;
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

// Retrofit endpoint declarations covering marketplace, insights, team, player, tournament
// and booking requests.
public interface ApiService {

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


}
