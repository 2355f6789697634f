package app.api.service;

import com.norvirex.norvirex.api.request.CreatePlayerRequest;
import com.norvirex.norvirex.api.request.GiveRating;
import com.norvirex.norvirex.api.request.SetMatchEndRequest;
import com.norvirex.norvirex.api.request.UpdateProfileRequest;
import com.norvirex.norvirex.model.UpdatePaymentRequestKt;
import com.google.gson.JsonObject;

import okhttp3.MultipartBody;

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
 * Every call takes the device id and the Authorization value as headers. Retrofit leaves out a
 * header whose value is null, so a missing token sends the request unauthenticated instead of
 * failing on the client. Each returned Call runs only once; clone it to retry.
 */
public interface ApiService {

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

}
