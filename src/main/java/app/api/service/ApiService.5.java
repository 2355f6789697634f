package app.api.service;

import com.norvirex.norvirex.api.request.CheckUserTokenRequest;
import com.norvirex.norvirex.api.request.EndorsePlayerRequest;
import com.norvirex.norvirex.api.request.RemovePlayerFromTeamRequest;
import com.norvirex.norvirex.api.request.ResendOtpRequest;
import com.norvirex.norvirex.api.request.SetGroundLatLongRequest;
import com.norvirex.norvirex.api.request.SigninRequest;
import com.norvirex.norvirex.api.request.UpdatePlayerProfileInTeamRequest;
import com.norvirex.norvirex.api.request.UploadContactRequest;
import com.norvirex.norvirex.model.ShopRegistrationRequest;
import com.norvirex.norvirex.model.UpdatePaymentRequestKt;
import com.google.gson.JsonObject;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit interface; each method returns an unstarted Call, so no request goes out until the
 * caller runs execute() or enqueue(). Almost every method takes the "udid" header and the
 * "Authorization" header as plain arguments, so each call site must supply them; a null header
 * argument leaves that header off the request rather than sending an empty value.
 */
public interface ApiService {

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
            @Query("pageno") Long category,
            @Query("datetime") Long count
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
    Call<JsonObject> getMatchMediaList(@Header("udid") String udid, @Header("Authorization") String Authorization, @Path("match_id") int matchId, @Query("pageno") Long category, @Query("datetime") Long count);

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
}
