package app.api.service;
import com.norvirex.norvirex.api.request.AddScorerToTournamentRequestKt;
import com.norvirex.norvirex.api.request.CheckUserCreateMatchRequest;
import com.norvirex.norvirex.api.request.CheckUserTokenRequest;
import com.norvirex.norvirex.api.request.CreateMatchRequest;
import com.norvirex.norvirex.api.request.CreatePlayerViaNationalIdRequestKt;
import com.norvirex.norvirex.api.request.SigninPinRequest;
import com.norvirex.norvirex.api.request.UpdateMatchOversRequest;
import com.norvirex.norvirex.api.request.VerifyOtpRequest;
import com.norvirex.norvirex.model.GroundRegistrationRequest;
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
 * Retrofit endpoint declarations. Every path is relative with no leading slash, so it resolves
 * under the base URL's path. Each method returns a single-use Call: execute or enqueue it once,
 * and clone() it to retry. Every response is parsed as a raw JsonObject, so callers read fields by
 * name.
 */
public interface ApiService {

    /**
     * Both ids are primitive ints, so they are always put into the path; a 0 yields a segment of
     * "0", never an empty one.
     */
    @GET("youtube/get-tournament-sponsor-and-ground-logo/{tournamentId}/{groundId}")
    Call<JsonObject> getTournamentSponsorAndGroundLogo(@Header("udid") String udid,
                                                       @Header("Authorization") String string,
                                                       @Path("tournamentId") int tournamentId,
                                                       @Path("groundId") int groundId);

    @GET("insights/team/compare/get-team-compare-avg-run-scored/{teamAId}/{teamBId}")
    Call<JsonObject> getTeamCompareAvgRunScored(@Header("udid") String udid,
                                                @Header("Authorization") String string,
                                                @Path("teamAId") int teamAId,
                                                @Path("teamBId") int teamBId);

    /**
     * The lat and long doubles are sent as Java's text form of the number, for example 19.07
     * becomes "19.07". Because they are primitives, they are always present, even when no location
     * is known.
     */
    @GET("booking/get-live-stream-provider-by-id/{liveStreamProviderId}")
    Call<JsonObject> getLiveStreamProviderById(@Header("udid") String udid,
                                               @Header("Authorization") String string,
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
                                     @Header("Authorization") String string,
                                     @Path("mappingId") int mappingId);

    /**
     * This is a POST with no body; the match is identified only by the path segment.
     */
    @POST("insights/match/check-player-has-match-insights/{matchId}")
    Call<JsonObject> checkPlayerHasMatchInsights(@Header("udid") String udid,
                                                 @Header("Authorization") String string,
                                                 @Path("matchId") int matchId);

    @GET("other/get-home-data/{cityId}")
    Call<JsonObject> getHomeData(@Header("udid") String udid,
                                 @Header("Authorization") String string,
                                 @Path("cityId") int cityId);

    @POST("match/create-match")
    Call<JsonObject> createMatch(@Header("udid") String udid,
                                 @Header("Authorization") String string,
                                 @Body CreateMatchRequest createMatchRequest);

    /**
     * The query parameter is an int, not a boolean, so callers pass a number such as 0 or 1 and it
     * is sent as that text.
     */
    @GET("association/get-white-label-setting/{associationId}")
    Call<JsonObject> getWhiteLabelSetting(@Header("udid") String udid,
                                          @Header("Authorization") String string,
                                          @Path("associationId") int associationId,
                                          @Query("is_child_association_id_required")
                                          int child);

    @PUT("match/update-match-over")
    Call<JsonObject> updateMatchOver(@Header("udid") String udid,
                                     @Header("Authorization") String string,
                                     @Body UpdateMatchOversRequest request);

    /**
     * The path values are Strings and Retrofit URL-encodes them, so a version like "1.2 beta"
     * arrives as one segment. A null path value makes Retrofit throw IllegalArgumentException when
     * the request is built. A null app query is simply left out.
     */
    @GET("setting/check-app-version/{device_os}/{version}")
    Call<JsonObject> checkAppVersion(@Header("udid") String udid,
                                     @Header("Authorization") String string,
                                     @Path("device_os") String device_os,
                                     @Path("version") String version,
                                     @Query("app") String app);

    @GET("booking/get-my-live-stream-provider-detail")
    Call<JsonObject> getMyLiveStreamProviderDetail(@Header("udid") String udid,
                                                   @Header("Authorization") String string);

    /**
     * The overs value is a String, so a fractional count such as "12.3" is sent exactly as given.
     */
    @GET("insights/match/upcoming/get-fighting-total-insights/{matchId}")
    Call<JsonObject> getFightingTotalInsights(@Header("udid") String udid,
                                              @Header("Authorization") String string,
                                              @Path("matchId") int matchId,
                                              @Query("overs") String overs);

    /**
     * Only the udid header is declared here, so no Authorization header is attached by this
     * method.
     */
    @POST("user/verify-otp")
    Call<JsonObject> verifyOtp(@Header("udid") String udid,
                               @Body VerifyOtpRequest verifyOtpRequest);

    @PUT("booking/update-ground")
    Call<JsonObject> updateGround(@Header("udid") String udid,
                                  @Header("Authorization") String string,
                                  @Body GroundRegistrationRequest groundRegistrationRequest);

    /**
     * The pageno and datetime parameters are boxed Longs. A null value drops that query parameter
     * entirely, which lets the first page be requested without either one.
     */
    @GET("booking/get-ground-matches/{groundId}")
    Call<JsonObject> getGroundMatches(@Header("udid") String udid,
                                      @Header("Authorization") String string,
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
                                           @Header("Authorization") String string,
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
                                     @Header("Authorization") String string,
                                     @Path("mappingId") int mappingId);

    @GET("insights/team/compare/get-team-compare-toss/{teamAId}/{teamBId}")
    Call<JsonObject> getTeamCompareToss(@Header("udid") String udid,
                                        @Header("Authorization") String string,
                                        @Path("teamAId") int teamAId,
                                        @Path("teamBId") int teamBId);

    /**
     * The request object is serialized by whatever converter the Retrofit instance was built with.
     */
    @POST("tournament/add-tournament-scorer")
    Call<JsonObject> addTournamentScorer(@Header("udid") String udid,
                                         @Header("Authorization") String string,
                                         @Body AddScorerToTournamentRequestKt request);

    /**
     * This is a GET even though it records a sponsor view. Every value travels in the query
     * string, and both ids are always sent.
     */
    @GET("tournament/update-sponsor-viewer")
    Call<JsonObject> updateSponsorViewer(@Header("udid") String udid,
                                         @Header("Authorization") String string,
                                         @Query("tournament_id") int tournament_id,
                                         @Query("type") String type,
                                         @Query("sponsor_id") int sponsor_id);

    @GET("booking/get-my-other-service-provider-detail/{type}")
    Call<JsonObject> getMyOtherServiceProviderDetail(@Header("udid") String udid,
                                                     @Header("Authorization") String string,
                                                     @Path("type") String type);

    /**
     * Every filter except playerId is a String, so each null filter is dropped from the URL rather
     * than sent empty. Passing "" still sends the key with an empty value.
     */
    @GET("player/get-player-statistic/{playerId}")
    Call<JsonObject> getPlayerStatistic(@Header("udid") String udid,
                                        @Header("Authorization") String string,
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
                                               @Header("Authorization") String string);

    @GET("job/get-recent-search-data")
    Call<JsonObject> getRecentSearchData(@Header("udid") String udid,
                                         @Header("Authorization") String authToken);

    @POST("match/check-user-can-create-match")
    Call<JsonObject> checkUserCanCreateMatch(@Header("udid") String udid,
                                             @Header("Authorization") String string,
                                             @Body CheckUserCreateMatchRequest request);

    /**
     * The pagesize value is a primitive, so it is always sent. Only pageno and datetime can be
     * left out by passing null.
     */
    @GET("match/get-live-stream-videos")
    Call<JsonObject> getLiveStreamVideos(@Header("udid") String udid,
                                         @Header("Authorization") String string,
                                         @Query("pageno") Long pageno,
                                         @Query("datetime") Long datetime,
                                         @Query("pagesize") int pagesize);

    /**
     * The Java name filterBy is sent as tournamentCategory, and type is sent as screen_location.
     * The association id goes in the path as a String, so it cannot be null.
     */
    @GET("association/get-tournaments-by-association/{association_id}")
    Call<JsonObject> getTournamentsByAssociation(@Header("udid") String udid,
                                                 @Header("Authorization") String string,
                                                 @Path("association_id") String association_id,
                                                 @Query("yearId") String yearId,
                                                 @Query("tournamentCategory") String filterBy,
                                                 @Query("pageno") Long pageno,
                                                 @Query("datetime") Long datetime,
                                                 @Query("screen_location") String type);

    @GET("gamification/get-all-gamification/{playerId}")
    Call<JsonObject> getAllGamification(@Header("udid") String udid,
                                        @Header("Authorization") String string,
                                        @Path("playerId") int playerId);

    /**
     * The team name is a path segment, so Retrofit percent-encodes it. Spaces and a '/' are
     * encoded and stay inside this one segment.
     */
    @GET("team/team-quick-search/{name}")
    Call<JsonObject> searchTeamQuick(@Header("udid") String udid,
                                     @Header("Authorization") String authToken,
                                     @Path("name") String string,
                                     @Query("pageno") Long pageno,
                                     @Query("datetime") Long datetime,
                                     @Query("pagesize") int pageSize);

    /**
     * The team id is taken as a String in the path. Only pagesize is sent as a query.
     */
    @GET("team/get-team-players/{team_id}")
    Call<JsonObject> getTeamPlayers(@Header("udid") String udid,
                                    @Header("Authorization") String authToken,
                                    @Path("team_id") String string,
                                    @Query("pagesize") int pageSize);

    /**
     * This is a POST with its values in the query string and no body. The posted_date String is
     * omitted when it is null.
     */
    @POST("job/active-job/{jobId}")
    Call<JsonObject> activeJob(@Header("udid") String udid,
                               @Header("Authorization") String string,
                               @Path("jobId") int jobId,
                               @Query("is_free_post") int is_free_post,
                               @Query("posted_date") String posted_date);

    /**
     * The wagon-wheel and wickets calls both send matchInning as an int, so it is always present.
     * The other insights calls send it as an optional String.
     */
    @GET("insights/get-player-bowler-types-of-wickets/{playerId}")
    Call<JsonObject> getPlayerBowlerTypesOfWickets(@Header("udid") String udid,
                                                   @Header("Authorization") String string,
                                                   @Path("playerId") int playerId,
                                                   @Query("ballType") String ballType,
                                                   @Query("matchInning") int matchInning);

    /**
     * The PIN travels in the request body, not in the URL.
     */
    @PUT("user/update-user-pin")
    Call<JsonObject> updateUserPin(@Header("udid") String udid,
                                   @Header("Authorization") String string,
                                   @Body SigninPinRequest pinRequest);

    @GET("insights/tournament/get-tournament-ground-details-data/{tournamentId}")
    Call<JsonObject> getTournamentGroundDetailsData(@Header("udid") String udid,
                                                    @Header("Authorization") String string,
                                                    @Path("tournamentId") int tournamentId);

    /**
     * The Java name filterBy is sent as filterType.
     */
    @GET("insights/tournament/get-tournament-ground-insights-data/{tournamentId}/{groundId}")
    Call<JsonObject> getTournamentGroundInsightsData(@Header("udid") String udid,
                                                     @Header("Authorization") String string,
                                                     @Path("tournamentId") int tournamentId,
                                                     @Path("groundId") int groundId,
                                                     @Query("filterType") String filterBy);

    /**
     * The JsonObject body is passed through as built, so the caller decides every field name.
     */
    @PUT("organizer/update-tournament-organizer")
    Call<JsonObject> updateTournamentOrganizer(@Header("udid") String udid,
                                               @Header("Authorization") String string,
                                               @Body JsonObject organiser);

    @POST("match/check-user-has-scoring-token")
    Call<JsonObject> checkUserHasScoringToken(@Header("udid") String udid,
                                              @Header("Authorization") String string,
                                              @Body CheckUserTokenRequest request);

    /**
     * The shop id is a String path segment. It is URL-encoded, and a null value throws when the
     * request is built.
     */
    @DELETE("booking/remove-shop/{shopId}")
    Call<JsonObject> removeShop(@Header("udid") String udid,
                                @Header("Authorization") String string,
                                @Path("shopId") String shopId);

    @GET("staticcontent/get-power-promote-page-data-new")
    Call<JsonObject> getPowerPromotePageData(@Header("udid") String udid,
                                             @Header("Authorization") String string,
                                             @Query("language") String language);

    /**
     * This is a POST with neither a body nor any parameters, so only the headers identify the
     * user.
     */
    @POST("user/check-user-already-upload-contact")
    Call<JsonObject> checkUserAlreadyUploadContact(@Header("udid") String udid,
                                                   @Header("Authorization") String string);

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
                                  @Header("Authorization") String string,
                                  @Query("tournamentId") int tournamentId);

    @GET("marketplace/get-saved-marketplace-post-all")
    Call<JsonObject> getSavedMarketplacePostAll(@Header("udid") String udid,
                                                @Header("Authorization") String string,
                                                @Query("pageno") Long pageno,
                                                @Query("datetime") Long datetime,
                                                @Query("pagesize") int pageSize);

    /**
     * This DELETE carries planId in the query string because it declares no body.
     */
    @DELETE("marketplace/wipe-marketplace-data/{marketPlaceId}")
    Call<JsonObject> wipeMarketplaceData(@Header("udid") String udid,
                                         @Header("Authorization") String string,
                                         @Path("marketPlaceId") int marketplaceId,
                                         @Query("planId") int planId);

    @GET("notifications/get-notifications-settings")
    Call<JsonObject> getNotificationsSettings(@Header("udid") String udid,
                                              @Header("Authorization") String string);

    /**
     * The Java name notification_id is bound to the notificationId path segment.
     */
    @DELETE("association/notification/remove-in-app-notifications/{notificationId}")
    Call<JsonObject> removeInAppNotifications(@Header("udid") String udid,
                                              @Header("Authorization") String string,
                                              @Path("notificationId") int notification_id);

    /**
     * The wire name is lastdatetime, not datetime. A null value omits it.
     */
    @GET("tournament/get-tournament-ad-sponsor-detail/{tournamentid}")
    Call<JsonObject> getTournamentAdSponsorDetail(@Header("udid") String udid,
                                                  @Header("Authorization") String string,
                                                  @Path("tournamentid") int tournamentId,
                                                  @Query("lastdatetime") Long datetime);

    /**
     * Both segments are ints, so type is sent as a number, for example ".../123/2".
     */
    @GET("scoring/get-sync-scoring-data/{match_id}/{type}")
    Call<JsonObject> getSyncScoringData(@Header("udid") String udid,
                                        @Header("Authorization") String string,
                                        @Path("match_id") int match_id,
                                        @Path("type") int type);

    @GET("cricinsightspayment/get-user-payment-details/{userId}")
    Call<JsonObject> getUserPaymentDetails(@Header("udid") String udid,
                                           @Header("Authorization") String string,
                                           @Path("userId") int userId);

    /**
     * The OTP request body is a free-form JsonObject built by the caller.
     */
    @POST("match/send-otp-for-create-match")
    Call<JsonObject> sendOtpForCreateMatch(@Header("udid") String udid,
                                           @Header("Authorization") String string,
                                           @Body JsonObject body);

    /**
     * Here type is a String segment, unlike the int type in the sync-scoring path.
     */
    @DELETE("booking/rating/remove-rating-detail/{ratingId}/{type}")
    Call<JsonObject> removeRatingDetail(@Header("udid") String udid,
                                        @Header("Authorization") String string,
                                        @Path("ratingId") int ratingId,
                                        @Path("type") String type);

    /**
     * Impressions are sent with PUT and a free-form body.
     */
    @PUT("adsponsor/set-listing-sponsor-impression")
    Call<JsonObject> setListingSponsorImpression(@Header("udid") String udid,
                                                 @Header("Authorization") String string,
                                                 @Body JsonObject body);

    @GET("tournament/tournament-rounds/{tournament_id}")
    Call<JsonObject> getTournamentRounds(@Header("udid") String udid,
                                         @Header("Authorization") String string,
                                         @Path("tournament_id") int tournamentId);

    @GET("notifications/get-notifications-settings-by-category/{subCategoryId}")
    Call<JsonObject> getNotificationsSettingsByCategory(@Header("udid") String udid,
                                                        @Header("Authorization") String string,
                                                        @Path("subCategoryId") int subCategoryId);

    @GET("newsfeed/get-popular-cricketers")
    Call<JsonObject> getPopularCricketers(@Header("udid") String udid,
                                          @Header("Authorization") String string);

    @GET("insights/match/past/get-best-batting-performance-in-an-innings/{matchId}")
    Call<JsonObject> getBestBattingPerformance(@Header("udid") String udid,
                                               @Header("Authorization") String string,
                                               @Path("matchId") int matchId);

    @GET("marketplace/get-marketplace-brand-ad-info/{marketPlaceAdId}")
    Call<JsonObject> getMarketplaceBrandAdInfo(@Header("udid") String udid,
                                               @Header("Authorization") String string,
                                               @Path("marketPlaceAdId") int marketPlaceAdId);

    @GET("gamification/get-gamification-filter/{playerGamificationId}")
    Call<JsonObject> getGamificationFilter(@Header("udid") String udid,
                                           @Header("Authorization") String string,
                                           @Path("playerGamificationId") int playerGamificationId);

    @GET("scoring/get-clone-match-data/{match_id}")
    Call<JsonObject> getCloneMatchData(@Header("udid") String udid,
                                       @Header("Authorization") String string,
                                       @Path("match_id") int matchId);

    @GET("booking/get-match-eco-system-rating-data/{matchId}")
    Call<JsonObject> getMatchEcoSystemRatingData(@Header("udid") String udid,
                                                 @Header("Authorization") String string,
                                                 @Path("matchId") int matchId);

    @GET("marketplace/get-marketplace-post-weekly-report-filter")
    Call<JsonObject> getMarketplacePostWeeklyReportFilter(@Header("udid") String udid,
                                                          @Header("Authorization") String string);

    @GET("match/get-match-type/{match_id}")
    Call<JsonObject> getMatchType(@Header("udid") String udid,
                                  @Header("Authorization") String string,
                                  @Path("match_id") int matchId);

    /**
     * The path holds the two team ids in a fixed order: teamSId first, then teamRId. Swapping them
     * asks about a different pair.
     */
    @GET("match/arrange/check-active-challenge/{teamSId}/{teamRId}")
    Call<JsonObject> checkActiveChallenge(@Header("udid") String udid,
                                          @Header("Authorization") String string,
                                          @Path("teamSId") int teamSId,
                                          @Path("teamRId") int teamRId);

    /**
     * The city id is a String path segment, while tournamentId is an int, so the tournament id is
     * always sent.
     */
    @GET("other/get-all-local-news/{cityId}")
    Call<JsonObject> getAllLocalNews(@Header("udid") String udid,
                                     @Header("Authorization") String string,
                                     @Path("cityId") String cityId,
                                     @Query("tournamentId") int tournamentId,
                                     @Query("pageno") Long pageno,
                                     @Query("datetime") Long datetime);

    @GET("insights/match/past/get-match-quick-insights/{matchId}")
    Call<JsonObject> getMatchQuickInsights(@Header("udid") String udid,
                                           @Header("Authorization") String string,
                                           @Path("matchId") int matchId,
                                           @Query("screenVersion") String screenVersion);

    /**
     * The file name is sent in the query string and URL-encoded, so names with spaces or '&'
     * survive. A null file_name or file_type is omitted.
     */
    @GET("other/get-video-upload-url")
    Call<JsonObject> getVideoUploadUrl(@Header("udid") String udid,
                                       @Header("Authorization") String string,
                                       @Query("file_name") String file_name,
                                       @Query("file_type") String file_type,
                                       @Query("tournament_id") int tournament_id);

    @GET("sqs/get-sqs-filter")
    Call<JsonObject> getSqsFilter(@Header("udid") String udid,
                                  @Header("Authorization") String string);

    /**
     * The team id is a boxed Integer path value; passing null throws when the request is built.
     * The String filters are each omitted when they are null. This call uses "year" where the
     * other statistics calls use "matchYear".
     */
    @GET("team/get-team-member/{teamId}")
    Call<JsonObject> getTeamMember(@Header("udid") String udid,
                                   @Header("Authorization") String string,
                                   @Path("teamId") Integer teamId,
                                   @Query("tournamentId") String tournamentId,
                                   @Query("ballType") String ballType,
                                   @Query("matchInning") String matchInning,
                                   @Query("matchOver") String matchOver,
                                   @Query("year") String year,
                                   @Query("tournamentCategory") String tournamentCategory);

    @GET("match/arrange/get-my-team-list")
    Call<JsonObject> getMyTeamList(@Header("udid") String udid,
                                   @Header("Authorization") String string,
                                   @Query("pageno") Long pageno,
                                   @Query("datetime") Long datetime);

    @GET("association/get-associations")
    Call<JsonObject> getAssociations(@Header("udid") String udid,
                                     @Header("Authorization") String string,
                                     @Query("category") int category,
                                     @Query("pageno") Long pageno,
                                     @Query("datetime") Long datetime);

    @POST("cricinsightspayment/make-refer-and-earn-pro")
    Call<JsonObject> makeReferAndEarnPro(@Header("udid") String udid,
                                         @Header("Authorization") String string,
                                         @Body JsonObject body);

    /**
     * The player name is a path segment. It is percent-encoded, so a partial name with spaces
     * stays one segment.
     */
    @GET("tournament/search-tournament-players/{tournamentId}/{playerName}")
    Call<JsonObject> searchTournamentPlayers(@Header("udid") String udid,
                                             @Header("Authorization") String string,
                                             @Path("tournamentId") int tournamentId,
                                             @Path("playerName") String playerName,
                                             @Query("pageno") Long pageno,
                                             @Query("datetime") Long datetime);

    @POST("user/add-player-registration")
    Call<JsonObject> addPlayerRegistration(@Header("udid") String udid,
                                           @Header("Authorization") String string,
                                           @Body CreatePlayerViaNationalIdRequestKt body);

    /**
     * The match id is taken as a String here, though most other match calls take an int.
     */
    @GET("scorecard/get-mini-scorecard/{match_id}")
    Call<JsonObject> getMiniScorecard(@Header("udid") String udid,
                                      @Header("Authorization") String string,
                                      @Path("match_id") String matchId);

    @GET("insights/match/upcoming/get-match-toss-insights/{matchId}")
    Call<JsonObject> getMatchTossInsights(@Header("udid") String udid,
                                          @Header("Authorization") String string,
                                          @Path("matchId") int matchId);

    @GET("organizer/get-tournament-organizer-tournaments/{id}")
    Call<JsonObject> getTournamentOrganizerTournaments(@Header("udid") String udid,
                                                       @Header("Authorization") String string,
                                                       @Path("id") int organizerId,
                                                       @Query("pageno") Long pageno,
                                                       @Query("datetime") Long datetime,
                                                       @Query("pagesize") int pageSize);

    /**
     * The sortBy String is omitted when it is null. Latitude and longitude are always sent.
     */
    @GET("booking/get-coaching-center-data/{cityId}")
    Call<JsonObject> getCoachingCenterData(@Header("udid") String udid,
                                           @Header("Authorization") String string,
                                           @Path("cityId") String cityId,
                                           @Query("lat") double lat,
                                           @Query("long") double longitude,
                                           @Query("sortBy") String sortBy,
                                           @Query("pageno") Long pageno,
                                           @Query("datetime") Long datetime);

    @GET("newsfeed/get-news-feed-comment-replies/{feedId}")
    Call<JsonObject> getNewsFeedCommentReplies(@Header("udid") String udid,
                                               @Header("Authorization") String string,
                                               @Path("feedId") String feedId,
                                               @Query("pageno") Long pageno,
                                               @Query("datetime") Long datetime);

    @GET("tournament/share-tournament-pin/{tournamentId}")
    Call<JsonObject> shareTournamentPin(@Header("udid") String udid,
                                        @Header("Authorization") String string,
                                        @Path("tournamentId") int tournamentId,
                                        @Query("lang") String lang);

    @GET("insights/get-player-batting-wagon-wheel/{playerId}")
    Call<JsonObject> getPlayerBattingWagonWheel(@Header("udid") String udid,
                                                @Header("Authorization") String string,
                                                @Path("playerId") int playerId,
                                                @Query("ballType") String ballType,
                                                @Query("matchInning") int matchInning);

    /**
     * The boolean isBlank is sent as "true" or "false" under the name is_blank. The three String
     * filters are each dropped when they are null.
     */
    @GET("marketplace/get-market-feeds")
    Call<JsonObject> getMarketFeeds(@Header("udid") String udid,
                                    @Header("Authorization") String string,
                                    @Query("cityId") String cityId,
                                    @Query("subCategoryId") String subCategoryId,
                                    @Query("marketBrandId") String marketBrandId,
                                    @Query("pageno") Long pageno,
                                    @Query("datetime") Long datetime,
                                    @Query("pagesize") int pageSize,
                                    @Query("is_blank") boolean isBlank);

    @GET("booking/get-booking-detail-by-ground-user-id/{bookingAppGroundId}")
    Call<JsonObject> getBookingDetailByGroundUserId(@Header("udid") String udid,
                                                    @Header("Authorization") String string,
                                                    @Path("bookingAppGroundId") int
                                                            bookingAppGroundId);

    @POST("player/add-player-profile-public-filter")
    Call<JsonObject> addPlayerProfilePublicFilter(@Header("udid") String udid,
                                                  @Header("Authorization") String string,
                                                  @Body JsonObject body);

    /**
     * Both the story type code and the id are int path segments, in that order.
     */
    @GET("story/get-story-detail/{typeCode}/{typeId}")
    Call<JsonObject> getStoryDetail(@Header("udid") String udid,
                                    @Header("Authorization") String string,
                                    @Path("typeCode") int typeCode,
                                    @Path("typeId") int typeId);

    @GET("insights/match/past/get-batting-runs-comparison/{matchId}")
    Call<JsonObject> getBattingRunsComparison(@Header("udid") String udid,
                                              @Header("Authorization") String string,
                                              @Path("matchId") int matchId);

    /**
     * The filter strings match those of the player statistic call, and each one is omitted when it
     * is null.
     */
    @GET("insights/player/get-ball-wise-out-batting/{playerId}")
    Call<JsonObject> getBallWiseOutBatting(@Header("udid") String udid,
                                           @Header("Authorization") String string,
                                           @Path("playerId") int playerId,
                                           @Query("teamId") String teamId,
                                           @Query("tournamentId") String tournamentId,
                                           @Query("ballType") String ballType,
                                           @Query("matchInning") String matchInning,
                                           @Query("matchOver") String matchOver,
                                           @Query("matchYear") String matchYear);

}
