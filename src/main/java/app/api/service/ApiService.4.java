package app.api.service;
import com.norvirex.norvirex.api.request.AddGroupToTournamentRequestKt;
import com.norvirex.norvirex.api.request.AddRoundsToTournamentRequestKt;
import com.norvirex.norvirex.api.request.CheckUserTokenRequest;
import com.norvirex.norvirex.api.request.CreateUserRequest;
import com.norvirex.norvirex.api.request.GenerateNrrRequest;
import com.norvirex.norvirex.api.request.PlayerIdRequest;
import com.norvirex.norvirex.api.request.ResendOtpRequest;
import com.norvirex.norvirex.api.request.SetTournamentHeroRequest;
import com.norvirex.norvirex.api.request.SigninPinRequest;
import com.norvirex.norvirex.api.request.UpdateNorviRexRequest;
import com.norvirex.norvirex.api.request.VerifyOtpRequest;
import com.norvirex.norvirex.model.AcademyRegistrationRequest;
import com.norvirex.norvirex.model.AddPaymentRequestKt;
import com.norvirex.norvirex.model.GroundRegistrationRequest;
import com.norvirex.norvirex.model.ShopRegistrationRequest;
import com.google.gson.JsonArray;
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
 * Retrofit interface for the backend's JSON endpoints; every call returns the raw JsonObject, so
 * the caller parses and checks the response body itself. Most methods take the device id as the
 * "udid" header and the session token as "Authorization"; Retrofit leaves out a header whose value
 * is null.
 */
public interface ApiService {

    /**
     * A PUT with the full shop request as the body.
     */
    @PUT("booking/update-sport-shop")
    Call<JsonObject> updateSportShop(@Header("udid") String udid, @Header("Authorization") String authorization,
                                     @Body ShopRegistrationRequest mData);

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
                              @Body GroundRegistrationRequest mData);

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
                                             @Header("Authorization") String authorization, @Path("id") String value,
                                             @Query("pageno") Long l, @Query("datetime") Long l2);


    /**
     * The body is a JSON array, so several view and click events go in one request.
     */
    @PUT("newsfeed/set-news-feed-view-and-click")
    Call<JsonObject> setNewsFeedViewAndClick(@Header("udid") String str,
                                             @Header("Authorization") String str2, @Body JsonArray body);

    // Generate NRR
    @POST("tournament/generate-nrr")
    Call<JsonObject> generateNrr(@Header("udid") String udid, @Header("Authorization") String authorization,
                                 @Body GenerateNrrRequest mData);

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
    Call<JsonObject> addNewsFeedComment(@Header("udid") String str, @Header("Authorization") String str2,
                                        @Body JsonObject body);

    /**
     * Uses the same request type as adding a coaching center, but with PUT to update.
     */
    @PUT("booking/update-coaching-center")
    Call<JsonObject> updateCoachingCenter(@Header("udid") String udid,
                                          @Header("Authorization") String authorization,
                                          @Body AcademyRegistrationRequest mData);

    /**
     * Free-form JSON body; the server defines which fields are expected.
     */
    @POST("survey/complete-survey-factor-data")
    Call<JsonObject> completeSurveyFactorData(@Header("udid") String str,
                                              @Header("Authorization") String str2, @Body JsonObject body);

    /**
     * The match id is a primitive int path value.
     */
    @GET("graph/get-match-over-summary/{matchId}")
    Call<JsonObject> getMatchOverSummary(@Header("udid") String str,
                                         @Header("Authorization") String str2, @Path("matchId") int i);

    /**
     * The page size is a primitive int, so it is always sent, even when it is 0; only pageno and
     * datetime can be left out.
     */
    @GET("insights/match/get-match-insights-history")
    Call<JsonObject> getMatchInsightsHistory(@Header("udid") String str,
                                             @Header("Authorization") String str2, @Query("pageno") Long l,
                                             @Query("datetime") Long l2, @Query("pagesize") int i);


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
    Call<JsonObject> getAllLocalNews(@Header("udid") String str,@Header("Authorization") String str2,@Path("cityId") int sCityId,
                                     @Query("internationalNews") int i,@Query("pageno") Long l,
                                     @Query("datetime") Long l2);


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
                                                @Body JsonObject mData);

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
    Call<JsonObject> getAllPlayersByAssociation(@Header("udid") String str, @Header("Authorization") String str2,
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
                               @Body PlayerIdRequest mData);

    @PUT("team/left-from-team/{teamId}")    // Leave from team
    Call<JsonObject> leaveTeam(@Header("udid") String str, @Header("Authorization") String str2,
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
                                            @Body AddPaymentRequestKt mData);

    /**
     * The match id is in the path and the settings are sent as a free-form JsonObject body, so the
     * client does not check its fields.
     */
    @POST("match/set-match-scoring-settings/{matchId}")
    Call<JsonObject> setMatchScoringSettings(@Header("udid") String str, @Header("Authorization") String str2,
                                             @Path("matchId") int i, @Body JsonObject jsonObject);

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
    Call<JsonObject> newsFeedCommentReaction(@Header("udid") String str, @Header("Authorization") String str2,
                                             @Path("id") String str3, @Path("type") String type);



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
    Call<JsonObject> getSuggestedBattingOrderInsights(@Header("udid") String str,
                                                      @Header("Authorization") String str2, @Path("matchId") int i);

    /**
     * A single int match id is the only parameter.
     */
    @GET("insights/match/past/get-match-score/{matchId}")
    Call<JsonObject> getMatchScore(@Header("udid") String str,
                                   @Header("Authorization") String str2, @Path("matchId") int i);

    /**
     * The impression data is sent as an untyped JsonObject body.
     */
    @POST("story/set-story-impression")
    Call<JsonObject> setStoryImpression(@Header("udid") String str, @Header("Authorization") String str2,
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
    Call<JsonObject> getTournamentsByScorer(@Header("udid") String str, @Header("Authorization") String str2);

    /**
     * Adds a new center with the same body type that the update call uses.
     */
    @POST("booking/add-coaching-center")
    Call<JsonObject> addCoachingCenter(@Header("udid") String str, @Header("Authorization") String str2,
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
                                                @Body AddGroupToTournamentRequestKt mData);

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
    Call<JsonObject> getMatchScorecardBatsmanFilterData(@Header("udid") String str,
                                                        @Header("Authorization") String str2, @Path("matchId") int i,
                                                        @Path("inning") int i2, @Path("playerId") int i3,
                                                        @Path("bowlerId") int i4);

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
    Call<JsonObject> getAllCities(@Header("udid") String str, @Path("countryId") int countryId,
                                  @Query("pageno") Long pageNo,
                                  @Query("datetime") Long dateTime,
                                  @Query("pagesize") int pageSize);

    /**
     * The typed hero request is posted with both headers.
     */
    @POST("tournament/update-tournament-heroes")
    Call<JsonObject> updateTournamentHeroes(@Header("udid") String str, @Header("Authorization") String str2,
                                                           @Body SetTournamentHeroRequest body);

    /**
     * The same String association id path shape as the officials lookup.
     */
    @GET("association/get-association-detail/{association_id}")
    Call<JsonObject> getAssociationDetail(@Header("udid") String str, @Header("Authorization") String str2,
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
                                        @Body AddRoundsToTournamentRequestKt mData);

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
    Call<JsonObject> getBuyMatchInsightsHistory(@Header("udid") String str,
                                                @Header("Authorization") String str2,
                                                @Query("pageno") Long pageNo,
                                                @Query("datetime") Long dateTime,
                                                @Query("pagesize") int pageSize);

    /**
     * All three ids are primitive ints and are always in the path; a caller with no match must
     * still pass a number.
     */
    @GET("tournament/tournament-groups/{roundId}/{matchId}/{tournamentId}")
    Call<JsonObject> getTournamentGroups(@Header("udid") String str, @Header("Authorization") String str2,
                                         @Path("roundId") int roundId,@Path("matchId") int matchId,@Path("tournamentId") int tournamentId);

    /**
     * The status filter is dropped when null, while limit is a primitive int and is always sent.
     */
    @GET("association/notification/get-in-app-notification")
    Call<JsonObject> getInAppNotifications(@Header("udid") String str, @Header("Authorization") String str2,
                                           @Query("status") String value,
                                           @Query("limit") int value2,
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
    Call<JsonObject> getTournamentSponsorDetail(@Header("udid") String str, @Header("Authorization") String str2,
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
    Call<JsonObject> getPlayerProfileByMobileNumber(@Header("udid") String str,
                                                    @Header("Authorization") String str2,
                                                    @Path("countryCode") String countryCode, @Path("mobile") String mobile);

    /**
     * serviceType is an int path segment that picks which kind of officials are returned.
     */
    @GET("tournament/get-tournament-officials/{tournamentId}/{serviceType}")
    Call<JsonObject> getTournamentOfficials(@Header("udid") String str,
                                            @Header("Authorization") String str2,
                                            @Path("tournamentId") int tournamentId,
                                            @Path("serviceType") int serviceType);

    /**
     * The match id is the only path value.
     */
    @GET("insights/match/live/get-actual-batting-order-insights/{matchId}")
    Call<JsonObject> getActualBattingOrderInsightsv1(@Header("udid") String string,
                                                   @Header("Authorization") String string2,
                                                     @Path("matchId") int matchId);

    /**
     * A null screenVersion is left off the URL, like the team toss insights call.
     */
    @GET("insights/tournament/get-tournament-avg-score-insights/{tournamentId}")
    Call<JsonObject> getTournamentAvgScoreInsights(@Header("udid") String str,
                                                  @Header("Authorization") String str2,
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
    Call<JsonObject> getTypesOfWicketsInInnings(@Header("udid") String str,
                                                @Header("Authorization") String str2,
                                                @Path("matchId") int matchId);

    /**
     * The same path as the batsman filter data call but without a bowler segment.
     */
    @GET("insights/scorecard/get-match-scorecard-insights-batsman-data/{matchId}/{inning}/{playerId}")
    Call<JsonObject> getMatchScorecardBatsmanData(@Header("udid") String str,
                                              @Header("Authorization") String str2,
                                              @Path("matchId") int matchId, @Path("inning") int inning,
                                                  @Path("playerId") int playerId);

    /**
     * Only the int match id fills the path.
     */
    @GET("insights/match/past/get-match-captaincy-grid-data/{matchId}")
    Call<JsonObject> getMatchCaptaincyGridData(@Header("udid") String str,
                                             @Header("Authorization") String str2,
                                             @Path("matchId") int matchId);

}
