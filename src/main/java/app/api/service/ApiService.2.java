package app.api.service;

import com.norvirex.norvirex.api.request.AddCoachToAcademyRequest;
import com.norvirex.norvirex.api.request.AddTeamRequest;
import com.norvirex.norvirex.api.request.AddTeamsToTournamentRequestKt;
import com.norvirex.norvirex.api.request.AddUmpireRequest;
import com.norvirex.norvirex.api.request.CheckUserTokenRequest;
import com.norvirex.norvirex.api.request.CreateMatchOfficialRequest;
import com.norvirex.norvirex.api.request.MatchPauseRequest;
import com.norvirex.norvirex.api.request.PlayerIdRequest;
import com.norvirex.norvirex.api.request.SetMatchOfficialRequest;
import com.norvirex.norvirex.api.request.SetMatchStartInningRequest;
import com.norvirex.norvirex.api.request.SigninRequest;
import com.norvirex.norvirex.api.request.UpdatePlayerRequest;
import com.norvirex.norvirex.api.request.UpdateTeamRequest;
import com.norvirex.norvirex.api.request.UpdateTournamentAwardRequestKt;
import com.norvirex.norvirex.model.UpdatePaymentRequestKt;
import com.google.gson.JsonObject;
import com.truecaller.android.sdk.TrueProfile;

import net.MediaUpload;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Every method returns a Retrofit Call, which can be executed or enqueued only once. A retry has
 * to clone() the Call rather than reuse it. The udid and Authorization headers are plain
 * parameters, so each caller passes them explicitly. A null header value is omitted from the
 * request rather than sent empty, so a call made with a null Authorization reaches the server
 * unauthenticated.
 */
public interface ApiService {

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
                             @Part MediaUpload.FilePart file,
                             @Part("service_id") Integer serviceId,
                             @Part("coach_center_id") Integer coachCenterId,
                             @Part("ground_id") Integer groundId,
                             @Part("shop_id") Integer shopId,
                             @Part("market_place_id") Integer marketPlaceId,
                             @Part("market_place_seller_id") Integer marketPlaceSellerId,
                             @Part("tournament_organizer_id") Integer tournamentOrganizerId,
                             @Part MediaUpload.FilePart thumbnail);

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
}
