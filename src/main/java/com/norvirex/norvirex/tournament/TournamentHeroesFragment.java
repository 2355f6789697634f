/*
 * Shows a tournament's heroes as swipeable player cards and lets the user like a player or share a
 * card as a composed image. setTournament stores the tournament and calls loadHeroes. The response
 * callback refills players, builds a new HeroesPagerAdapter and configures the pager, and
 * instantiateItem then binds one player to each inflated card. The players list, viewPager,
 * pagerAdapter and currentPageView are shared by the adapter, the endorse callback and the share
 * path. onCreateView must run before setTournament, because loadHeroes touches rel_progress and
 * viewEmpty straight away.
 */
package com.norvirex.norvirex.tournament;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.bermudaCricket.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.api.request.EndorsePlayerRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Player;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.util.CricUtils;
import app.util.FeatureUtils;
import app.main.view.OverlapPageTransformer;
import com.orhanobut.logger.Logger;
import app.api.service.ApiClient;
import app.api.service.ApiCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the load-more listener: onLoadMoreRequested fetches the next page using the paging data
 * kept from the last response.
 */
public class TournamentHeroesFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.viewEmpty)
    public View viewEmpty;
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.btnAction)
    public Button btnAction;
    /**
     * Filled from the clicked card's player just before sharing, and passed to the share sheet as
     * extra_share_text.
     */
    public String shareText = "";
    public int tournamentId;
    public View rootView;
    public String shareUrl = "";
    /**
     * False while a heroes request is in flight and true once a response arrives. Because it
     * starts false, only the first load shows rel_progress.
     */
    public boolean isDataLoaded;
    /**
     * Keeps the last successful response so that onLoadMoreRequested can read its page cursor.
     */
    public BaseResponse lastResponse;
    /**
     * The view that shareViewAsImage captures. The scroll listener updates it, and a card's share
     * click sets it to that card's rlMain.
     */
    public View currentPageView;
    /**
     * Set by setTournament. Together with the host activity check in showEmptyState, it decides
     * whether the set-heroes button appears.
     */
    public boolean canSetHeroes;
    /**
     * Drawn as the header text of every shared image.
     */
    public String heroesTitle = "";
    public String shareTitle;
    public ViewPager viewPager;
    /**
     * The one list that every card reads. The adapter's count and every lookup by position index
     * into it, and each successful load clears and refills it.
     */
    public List<Player> players = new ArrayList<>();
    @BindView(com.norvirex.norvirex.R.id.rel_progress)
    public RelativeLayout rel_progress;
    /**
     * True from the start of loadHeroes until its response is handled, so that onLoadMoreRequested
     * does not start a second request.
     */
    public boolean isLoading = false;

    public HeroesPagerAdapter pagerAdapter;

    /**
     * Looks up the pager inside rootView, so it must run after inflation. It only attaches a
     * scroll listener; the adapter, padding and transformer are set later by loadHeroes.
     */
    public final void setupViewPager() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        viewPager = rootView.findViewById(com.norvirex.norvirex.R.id.overlap_pager);

        // keeps track of the page view that is currently being scrolled
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Runs on every scroll frame and stores the pager child at index position for a
                // later share.
                currentPageView = viewPager.getChildAt(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Builds one card view per entry in players. The card view itself is the page key returned by
     * instantiateItem.
     */
    public class HeroesPagerAdapter extends PagerAdapter {

        public HeroesPagerAdapter(boolean isFirstPage) {
        }

        @Override
        public int getCount() {
            // Reads players directly, so the list must not change under a live adapter without
            // notifying it. loadHeroes sidesteps this by installing a fresh adapter after each
            // refill.
            int count = players.size();

            return count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Holds because instantiateItem returns rowView itself as the page object.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
            // Inflated with attachToRoot false; the view is added to the container by hand at the
            // end of this method.
            final View rowView = LayoutInflater.from(getActivity()).inflate(com.norvirex.norvirex.R.layout.raw_heroes_new_match, container, false);

            TextView tvTitle = rowView.findViewById(R.id.tvTitle);

            // The tag is an Integer. findViewWithTag(position) matches it through equals on the
            // boxed value.
            rowView.setTag(position);

            TextView tvPlayerName = rowView.findViewById(R.id.tvPlayerName);
            TextView tvTeamName = rowView.findViewById(R.id.tvTeamName);
            TextView tvBatting = rowView.findViewById(com.norvirex.norvirex.R.id.tvBatting);
            TextView tvBowling = rowView.findViewById(com.norvirex.norvirex.R.id.tvBowling);
            TextView txtBat = rowView.findViewById(com.norvirex.norvirex.R.id.txt_batting);
            TextView txtBowl = rowView.findViewById(com.norvirex.norvirex.R.id.txt_bowling);

            ImageView ivDivider = rowView.findViewById(R.id.ivDivider);
            ImageView ivProTag = rowView.findViewById(R.id.ivProTag);

            ImageView ivPlayer = rowView.findViewById(com.norvirex.norvirex.R.id.ivPlayer);
            LinearLayout rlMain = rowView.findViewById(com.norvirex.norvirex.R.id.rlMain);
            RelativeLayout layShare = rowView.findViewById(com.norvirex.norvirex.R.id.layShare);
            LinearLayout llBottom = rowView.findViewById(com.norvirex.norvirex.R.id.llBottom);
            LinearLayout llMainData = rowView.findViewById(com.norvirex.norvirex.R.id.llMainData);

            TextView tvTeamRunOrWicket = rowView.findViewById(com.norvirex.norvirex.R.id.tvTeamRunOrWicket);
            TextView tvRunWicketStatus = rowView.findViewById(com.norvirex.norvirex.R.id.tvRunWicketStatus);
            ImageView ivBottomVertical = rowView.findViewById(com.norvirex.norvirex.R.id.ivBottomVertical);
            ImageView ivBottomHorizontal = rowView.findViewById(com.norvirex.norvirex.R.id.ivBottomHorizontal);

            RelativeLayout layEndorseRaw = rowView.findViewById(com.norvirex.norvirex.R.id.layEndorseRaw);
            TextView btnEndorseRaw = rowView.findViewById(com.norvirex.norvirex.R.id.btnEndorseRaw);
            ImageView imgLikeRaw = rowView.findViewById(com.norvirex.norvirex.R.id.btnLikeRaw);

            // Captured by the photo click listener. The endorse and share listeners instead read
            // players.get(position) again when they are clicked, so they see later changes to the
            // list.
            Player player = players.get(position);
            tvTeamName.setText(player.getTeamName());

            Logger.d("GET ENDORSE:" + player.getEndorse() + " IS LOGGED IN ENDORSE:" + player.getIsEndorsed());
            // The pro tag is shown only when the flag equals exactly 1.
            if (player.getIsPlayerPro() == 1) {
                ivProTag.setVisibility(View.VISIBLE);
            } else {
                ivProTag.setVisibility(View.GONE);

            }

            // A non-empty photo path is loaded through CricUtils with the "sq" variant from the
            // user_profile/ folder; otherwise the default player drawable is shown.
            if (!CricUtils.isEmptyString(player.getPhoto())) {

                CricUtils.loadImage(getContext(), player.getPhoto(), ivPlayer, false,
                        false, -1, false, null, "sq", "user_profile/");
            } else {

                ivPlayer.setImageResource(com.norvirex.norvirex.R.drawable.default_player);
            }

            tvPlayerName.setText(player.getPlayerName());
            tvTitle.setText(player.getHeroesType());

            // The batting rows are filled only when the list is non-null and non-empty; otherwise
            // the batting label and its text are both hidden.
            if (player.getHeroesBattingInfo() != null && player.getHeroesBattingInfo().size() > 0) {
                setBattingStats(player, tvBatting, txtBat);
            } else {
                tvBatting.setVisibility(View.GONE);
                txtBat.setVisibility(View.GONE);

            }

            if (player.getHeroesBowlingInfo() != null && player.getHeroesBowlingInfo().size() > 0) {
                setBowlingStats(player, tvBowling, txtBowl);
            } else {
                tvBowling.setVisibility(View.GONE);
                txtBowl.setVisibility(View.GONE);

            }

            // Runs after the batting and bowling steps on purpose. When fielding info exists, it
            // reuses the bowling views under a fielding label and hides the batting views,
            // replacing whatever those two steps showed.
            if (player.getScoreInfoField() != null) {
                setFieldingStats(player, tvBowling, txtBowl);
                tvBatting.setVisibility(View.GONE);
                txtBat.setVisibility(View.GONE);
            }


            // Color.parseColor accepts strings such as #RRGGBB or #AARRGGBB and throws
            // IllegalArgumentException for other forms, which nothing here catches. The same color
            // is applied to all three containers.
            if (!CricUtils.isEmptyString(player.getTitleColor())) {
                rlMain.setBackgroundColor(Color.parseColor(player.getTitleColor()));
                llBottom.setBackgroundColor(Color.parseColor(player.getTitleColor()));
                llMainData.setBackgroundColor(Color.parseColor(player.getTitleColor()));
            }

            // The card type picks the summary shown at the bottom. Type 4 hides the run and wicket
            // summary. Type 5 shows first-innings runs with an "r" suffix. Type 6 shows
            // first-innings wickets with a "w" suffix. Any other type hides the summary.
            if (player.getType() == 4) {

                tvTeamRunOrWicket.setVisibility(View.GONE);
                tvRunWicketStatus.setVisibility(View.GONE);
            } else if (player.getType() == 5) {

                ivBottomHorizontal.setImageResource(com.norvirex.norvirex.R.color.white_50_opacity);
                ivBottomVertical.setImageResource(com.norvirex.norvirex.R.color.white_50_opacity);

                tvTeamRunOrWicket.setText(player.getScoreInfoBat1st().getOnlyRuns());
                tvRunWicketStatus.setText("r");
                ivDivider.setVisibility(View.GONE);
            } else if (player.getType() == 6) {

                ivBottomHorizontal.setImageResource(com.norvirex.norvirex.R.color.white_50_opacity);
                ivBottomVertical.setImageResource(com.norvirex.norvirex.R.color.white_50_opacity);

                // Type 6 makes the bowling label and text visible even when no bowling info was
                // bound, in which case they keep the text from the layout.
                tvBowling.setVisibility(View.VISIBLE);
                txtBowl.setVisibility(View.VISIBLE);
                tvTeamRunOrWicket.setText(player.getScoreInfoBowl1st().getOnlyWickets());
                tvRunWicketStatus.setText("w");
                ivDivider.setVisibility(View.GONE);

            } else {

                ivBottomHorizontal.setImageResource(com.norvirex.norvirex.R.color.white_50_opacity);
                ivBottomVertical.setImageResource(com.norvirex.norvirex.R.color.white_50_opacity);

                tvRunWicketStatus.setVisibility(View.GONE);
                tvTeamRunOrWicket.setVisibility(View.GONE);
            }


            // The first like state comes from the parsed player. doEndorse later calls the same
            // method with the counts the server returns.
            setLikeState(btnEndorseRaw, imgLikeRaw, player.getEndorse(), player.getIsEndorsed());

            // The endorse target is read from this card's position. The toggle sends 0 if the
            // player is already endorsed and 1 otherwise.
            layEndorseRaw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A logged-out user gets a warning bar and no request is sent.
                    if (NorviRex.getInstance().isUserLoggedOut()) {

                        FeatureUtils.showBottomWarningBar(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
                    } else {

                        doEndorse(players.get(position).getPkPlayerId(), (players.get(position).getIsEndorsed() == 1 ? 0 : 1), position, v);
                    }
                }
            });

            ivPlayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opens the photo path of the player captured when the card was built.
                    CricUtils.showFullImage(getActivity(), player.getPhoto());
                }
            });

            layShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareText = players.get(position).getShareText();
                    // The share title and text are read at click time, so they match the player on
                    // this card.
                    shareTitle = "match between " + players.get(position).getTeamName() + " and " + players.get(position).getOppositeTeamName();
                    shareUrl = "https://scoreapp.example/scorecard/" + tournamentId + "/individual/" + ((TournamentMatchesActivity) getActivity()).tournamentName;
                    shareUrl = shareUrl.replace(" ", "-");
                    // Points the capture at this card's main layout, so the shared image does not
                    // depend on the child the scroll listener last stored.
                    currentPageView = rlMain;

                    // Up to API 32, writing the shared image is gated on WRITE_EXTERNAL_STORAGE.
                    // Without it, a dialog is shown, and only the btnAction click in that dialog
                    // requests the permission with request code 1. onRequestPermissionsResult
                    // handles that code. From API 33 the share runs at once.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {

                        shareViewAsImage(currentPageView);

                    } else {

                        View.OnClickListener okListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (v.getId() == R.id.btnAction) {
                                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                }
                            }
                        };

                        CricUtils.showPermissionDialog(getActivity(), com.norvirex.norvirex.R.drawable.files_graphic, getString(com.norvirex.norvirex.R.string.permission_title), getString(com.norvirex.norvirex.R.string.file_permission_msg)
                                , getString(com.norvirex.norvirex.R.string.im_ok), getString(com.norvirex.norvirex.R.string.not_now), okListener, false);
                    }
                }
            });
            // Attaching the card here, together with the offscreen limit set in loadHeroes, keeps
            // every card in the pager's hierarchy. That lets findViewWithTag in doEndorse reach a
            // card that is off screen.
            container.addView(rowView);
            return rowView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the same view object that instantiateItem returned as the page key.
            container.removeView((View) object);

        }

        /**
         * Example: endorse 3 with isLoggedinEndorse 1 gives the like_white icon and the text "LIKE
         * (3)". Endorse 0 with isLoggedinEndorse 0 gives the like icon and just "LIKE".
         */
        public void setLikeState(TextView tv, ImageView img, int endorse, int isLoggedinEndorse) {

            if (isLoggedinEndorse == 1) {
                img.setImageResource(com.norvirex.norvirex.R.drawable.like_white);
            } else {
                img.setImageResource(com.norvirex.norvirex.R.drawable.like);
            }

            tv.setText(endorse != 0 ? "LIKE (" + endorse + ")" : "LIKE");
        }
    }

    /**
     * Writes one line per batting entry: runs, fours, sixes and strike rate, separated by " | ".
     * Each separated segment goes through CricUtils.getColoredText with "|" and the
     * white_50_opacity color. With two entries, the text has two such lines joined by a newline.
     * The batting label keeps its layout text.
     */
    public final void setBattingStats(Player player, TextView tvBatting, TextView txtBat) {
        tvBatting.setVisibility(View.VISIBLE);
        txtBat.setVisibility(View.VISIBLE);
        // Cleared first because every segment below is appended to the existing text.
        txtBat.setText("");
        for (int i = 0; i < player.getHeroesBattingInfo().size(); i++) {

            // Only a line after the first is preceded by a newline, so the text neither starts nor
            // ends with a blank line.
            if (i > 0) {
                txtBat.append("\n");
            }

            txtBat.append(CricUtils.getColoredText(getActivity(), player.getHeroesBattingInfo().get(i).getBatRun() + " | ", "|", ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.white_50_opacity), 1.0f));

            txtBat.append(CricUtils.getColoredText(getActivity(), player.getHeroesBattingInfo().get(i).getBatFour() + " | ", "|", ContextCompat.getColor(getActivity(),
                    com.norvirex.norvirex.R.color.white_50_opacity), 1.0f));

            txtBat.append(CricUtils.getColoredText(getActivity(), player.getHeroesBattingInfo().get(i).getBatSix() + " | ", "|", ContextCompat.getColor(getActivity(),
                    com.norvirex.norvirex.R.color.white_50_opacity), 1.0f));

            // The strike rate is the last segment, so it is appended plain without a trailing
            // separator.
            txtBat.append(player.getHeroesBattingInfo().get(i).getStrikeRate());
        }
    }

    /**
     * Writes one line per bowling entry: overs, maidens, runs, wickets and economy. The runs
     * segment is dropped when it is an empty string. For example, overs "4", maidens "0", runs "",
     * wickets "2" and economy "6.5" give "4 | 0 | 2 | 6.5".
     */
    public final void setBowlingStats(Player player, TextView tvBowling, TextView txtBowl) {
        tvBowling.setVisibility(View.VISIBLE);
        txtBowl.setVisibility(View.VISIBLE);
        // Sets the label explicitly because setFieldingStats writes a different label into this
        // same view.
        tvBowling.setText(getString(com.norvirex.norvirex.R.string.bowling));
        txtBowl.setText("");
        for (int i = 0; i < player.getHeroesBowlingInfo().size(); i++) {

            if (i > 0) {
                txtBowl.append("\n");
            }
            txtBowl.append(CricUtils.getColoredText(getActivity(), player.getHeroesBowlingInfo().get(i).getBowlOver() + " | ", "|",
                    ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.white_50_opacity), 1.0f));
            txtBowl.append(CricUtils.getColoredText(getActivity(), player.getHeroesBowlingInfo().get(i).getMaidenOvers() + " | ", "|",
                    ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.white_50_opacity), 1.0f));
            if (!CricUtils.isEmptyString(player.getHeroesBowlingInfo().get(i).getBowlRun()))
                txtBowl.append(CricUtils.getColoredText(getActivity(), player.getHeroesBowlingInfo().get(i).getBowlRun() + " | ", "|",
                        ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.white_50_opacity), 1.0f));
            txtBowl.append(CricUtils.getColoredText(getActivity(), player.getHeroesBowlingInfo().get(i).getBowlWicket() + " | ", "|",
                    ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.white_50_opacity), 1.0f));
            txtBowl.append(player.getHeroesBowlingInfo().get(i).getBowlEco());
        }
    }

    /**
     * Writes a single fielding line into the bowling views: catches, run outs, stumpings and runs
     * saved, each followed by " | ", then brilliant catches with no separator.
     */
    public final void setFieldingStats(Player player, TextView tvBowling, TextView txtBowl) {
        tvBowling.setVisibility(View.VISIBLE);
        tvBowling.setText(getString(com.norvirex.norvirex.R.string.fielding));
        txtBowl.setVisibility(View.VISIBLE);
        txtBowl.setText("");
        txtBowl.append(CricUtils.getColoredText(getActivity(), player.getScoreInfoField().getCathches() + " | ", "|", ContextCompat.getColor(getActivity(),
                com.norvirex.norvirex.R.color.white_50_opacity), 1.0f));
        txtBowl.append(CricUtils.getColoredText(getActivity(), player.getScoreInfoField().getRunOuts() + " | ", "|", ContextCompat.getColor(getActivity(),
                com.norvirex.norvirex.R.color.white_50_opacity), 1.0f));
        txtBowl.append(CricUtils.getColoredText(getActivity(), player.getScoreInfoField().getStumpings() + " | ", "|", ContextCompat.getColor(getActivity(),
                com.norvirex.norvirex.R.color.white_50_opacity), 1.0f));
        txtBowl.append(CricUtils.getColoredText(getActivity(), player.getScoreInfoField().getRunSaved() + " | ", "|", ContextCompat.getColor(getActivity(),
                com.norvirex.norvirex.R.color.white_50_opacity), 1.0f));
        txtBowl.append(player.getScoreInfoField().getBrilliantCatches());
    }

    /**
     * Sends a like or unlike for the player at position and, on success, redraws that card from
     * the server's counts. isEndorsed is the value to send, not the current state.
     */
    public final void doEndorse(int pkPlayerId, int isEndorsed, int position, View view) {

        int matchId = players.get(position).getMatchId();
        // This local shadows the field, so the request carries the player's own tournament id
        // rather than the fragment's.
        int tournamentId = players.get(position).getTournamentId();

        // Match and tournament ids go out as strings, with "0" for any value that is not positive.
        // For example, matchId 57 gives "57" and matchId 0 or -1 gives "0". The card type is sent
        // as a string too.
        final EndorsePlayerRequest request = new EndorsePlayerRequest(String.valueOf((matchId > 0 ? matchId : "0")),
                String.valueOf((tournamentId > 0 ? tournamentId : "0")), String.valueOf(players.get(position).getType()), pkPlayerId, isEndorsed);

        ApiClient.request("endorse-player",
                NorviRex.apiClient.endorsePlayer(CricUtils.getAppHeader(getActivity()), NorviRex.getInstance().getAccessToken2(), request),
                new ApiCallback() {

                    @Override
                    public void onResponse(ErrorResponse error, BaseResponse response) {

                        rel_progress.setVisibility(View.GONE);

                        // On error the response is only logged, so the player's stored counts and
                        // the card stay as they were.
                        if (error != null) {
                            Logger.d("err " + error);
                        } else {
                            final JsonObject jsonObject = (JsonObject) response.getData();
                            if (jsonObject != null) {
                                Logger.d("jsonObject " + jsonObject.toString());
                                try {
                                    JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                                    // The stored counts are overwritten with what the server
                                    // returned, not with the toggle that was sent. optInt yields 0
                                    // for a missing key.
                                    players.get(position).setEndorse(jsonObject1.optInt("total_endorse_count"));
                                    players.get(position).setIsEndorsed(jsonObject1.optInt("is_loggedin_endorse"));

                                    // The card is refreshed through its tag at the position that
                                    // was passed in, so a swipe before the response arrived does
                                    // not change which card is updated.
                                    View view = viewPager.findViewWithTag(position);
                                    TextView btnEndorseRaw = view.findViewById(com.norvirex.norvirex.R.id.btnEndorseRaw);
                                    ImageView btnLikeRaw = view.findViewById(com.norvirex.norvirex.R.id.btnLikeRaw);
                                    // Goes through the current pagerAdapter, which loadHeroes
                                    // replaces on every successful load.
                                    pagerAdapter.setLikeState(btnEndorseRaw, btnLikeRaw, players.get(position).getEndorse(), players.get(position).getIsEndorsed());

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Stacks three layers on a white canvas: the logo centered 30 px from the top, the input
     * bitmap at logo height plus 50, and an 80 px footer strip with the website text at baseline
     * 50. The footer strip is placed at logo height plus input height plus 10. The result is the
     * input's height plus the logo's height plus 80. For example, with a 100 px logo, the input
     * starts at y=150 and the footer at input height plus 110.
     */
    public Bitmap addLogoFooter(Bitmap bmp1) {
        try {
            Bitmap logo = BitmapFactory.decodeResource(getResources(), com.norvirex.norvirex.R.drawable.norvirex_logo);
            Bitmap bmp2 = Bitmap.createBitmap(bmp1.getWidth(), 80, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp2);
            Typeface font = Typeface.createFromAsset(getActivity().getAssets(), getString(com.norvirex.norvirex.R.string.font_sourcesans_pro_regular));

            Paint paint = new Paint();
            paint.setColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.gray_text));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTypeface(font);
            paint.setTextSize(CricUtils.toPx(getActivity(), 14));
            canvas.drawColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.background_color_old));
            // Text is centered horizontally because the paint's alignment is CENTER and x is half
            // the strip width.
            canvas.drawText(getString(com.norvirex.norvirex.R.string.website_link), canvas.getWidth() / 2, 50, paint);

            Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight() + logo.getHeight() + bmp2.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas1 = new Canvas(bmOverlay);
            canvas1.drawColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.white));
            canvas1.drawBitmap(logo, bmp1.getWidth() / 2 - logo.getWidth() / 2, 30, null);
            canvas1.drawBitmap(bmp1, 0, logo.getHeight() + 50, null);
            canvas1.drawBitmap(bmp2, 0, logo.getHeight() + bmp1.getHeight() + 10, null);

            return bmOverlay;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * after and datetime are the page cursor passed to getTournamentMatches; setTournament and
     * onActivityResult pass null for both to get the first page. isPullToRefresh is only logged.
     */
    public void loadHeroes(Long after, Long datetime, final boolean isPullToRefresh) {
        if (!isDataLoaded) {
            rel_progress.setVisibility(View.VISIBLE);
        }

        // Both flags are set before the request, so onLoadMoreRequested refuses to start another
        // load until the response is handled.
        isDataLoaded = false;
        isLoading = true;
        showEmptyState(false, "");

        ApiClient.request("get_matches",
                NorviRex.apiClient.getTournamentMatches(CricUtils.getAppHeader(getActivity()), NorviRex.getInstance().getAccessToken2(), tournamentId, after, datetime),
                new ApiCallback() {

                    @Override
                    public void onResponse(ErrorResponse error, BaseResponse response) {
                        // A response that arrives after the fragment is detached is dropped before
                        // any view is touched.
                        if (getActivity() == null || !isAdded()) return;
                        rel_progress.setVisibility(View.GONE);
                        if (error != null) {
                            isDataLoaded = true;
                            isLoading = false;
                            Logger.d("getLiveMatches err " + error);
                            // An error shows its message in the empty state, and the existing
                            // cards and adapter stay as they were.
                            showEmptyState(true, error.getMessage());
                        } else {
                            lastResponse = response;
                            List<Player> list = new ArrayList<>();

                            final JsonArray jsonArray = (JsonArray) response.getData();
                            try {
                                showEmptyState(false, "");
                                final JSONArray jsArray = new JSONArray(jsonArray.toString());
                                Logger.d("getLiveMatches " + isPullToRefresh + " >" + jsonArray);
                                // Cleared before parsing, so each successful page replaces the
                                // cards rather than adding to them.
                                players.clear();
                                for (int i = 0; i < jsArray.length(); i++) {

                                    JSONObject jsonObject = jsArray.getJSONObject(i);
                                    // Each Player is built from the raw object plus its name field
                                    // and the is_match_heroes flag, which defaults to false.
                                    Player player = new Player(jsonObject, jsonObject.optString("name"), jsonObject.optBoolean("is_match_heroes", false));
                                    list.add(player);
                                }
                                players.addAll(list);
                                Logger.d("activity not null");
                                // A fresh adapter is installed after each refill, so the new count
                                // is taken from the updated players list.
                                pagerAdapter = new HeroesPagerAdapter(false);

                                viewPager.setAdapter(pagerAdapter);
                                // The offscreen limit equals the number of cards, so every card
                                // stays instantiated while the user swipes.
                                viewPager.setOffscreenPageLimit(players.size());
                                viewPager.setClipToPadding(false);
                                // The padding is 35 dp at the sides and 25 dp at top and bottom,
                                // scaled by density. At density 3 that is 105 px and 75 px. With
                                // clipToPadding off, neighboring cards show inside that padding.
                                viewPager.setPadding((int) (35 * CricUtils.getDensity(getActivity())), (int) (25 * CricUtils.getDensity(getActivity())), (int) (35 * CricUtils.getDensity(getActivity())), (int) (25 * CricUtils.getDensity(getActivity())));

                                if (getActivity() != null)
                                    viewPager.setPageTransformer(false, new OverlapPageTransformer(getActivity(), true));
                            } catch (JSONException jse) {
                                jse.printStackTrace();
                            }
                            isDataLoaded = true;
                            // An empty page, or a parse failure after the list was cleared, leaves
                            // no cards, so the no-heroes message is shown.
                            if (players.size() == 0) {
                                showEmptyState(true, getString(com.norvirex.norvirex.R.string.error_no_tournament_heroes_geneated));
                            }
                            isLoading = false;
                        }
                    }
                });
    }

    /**
     * Hiding only hides the container. Showing sets the white background, the message, the
     * blank-state image, and hides the detail text.
     */
    public final void showEmptyState(boolean show, String message) {
        if (!show) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            viewEmpty.setBackgroundResource(com.norvirex.norvirex.R.color.white);
            tvTitle.setText(message);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.heroes_blank_state);
            tvDetail.setVisibility(View.GONE);

            // The set-heroes button needs all three: canSetHeroes, a TournamentMatchesActivity
            // host, and more than 5 pages in that activity's pager adapter.
            if (canSetHeroes && getActivity() instanceof TournamentMatchesActivity
                    && ((TournamentMatchesActivity) getActivity()).pagerAdapter.getCount() > 5) {
                // show "set heroes" button
                btnAction.setVisibility(View.VISIBLE);
                btnAction.setText(CricUtils.getStringById(getActivity(), com.norvirex.norvirex.R.string.set_tournament_heroes));
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), TournamentHeroesChangeActivityKt.class);
                        intent.putExtra("tournament_id", tournamentId);
                        // Request code 5 is the one onActivityResult checks before reloading the
                        // heroes.
                        startActivityForResult(intent, 5);
                    }
                });
            }
        }
    }

    /**
     * Stores the values the loaders and the share header read, then starts the first-page load.
     */
    public void setTournament(int tournamentId, boolean isPrivate, String heroesTitle, boolean canSetHeroes) {
        this.tournamentId = tournamentId;
        this.canSetHeroes = canSetHeroes;
        this.heroesTitle = heroesTitle;

        loadHeroes(null, null, false);

    }

    /**
     * Captures contentView and frames it for sharing. A header strip 30 dp tall carries
     * heroesTitle at a 20 dp baseline. The framed bitmap is 120 px wider and header height plus 90
     * taller than the capture, with the capture at (60, 20 plus header height). For example, a
     * 900x1400 capture at density 3 gives a 90 px header and a 1020x1580 frame, with the capture
     * at (60, 110) and the header at (50, 10).
     */
    public void shareViewAsImage(View contentView) {
        // create bitmap screen capture
        if (contentView == null) return;
        try {
            // Bitmap.createBitmap throws IllegalArgumentException when the width or height is 0,
            // as with a view not yet laid out. The catch at the end then ends the share with
            // nothing shown.
            Bitmap img = Bitmap.createBitmap(contentView.getWidth(), contentView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(img);
            contentView.draw(canvas);

            Bitmap bmOverlay1 = Bitmap.createBitmap(img.getWidth(), img.getHeight(), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bmOverlay1);
            canvas.drawColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.dark_gray));
            canvas.drawBitmap(img, 0, 0, null);

            Bitmap bmOverlay2 = Bitmap.createBitmap(img.getWidth(), CricUtils.toPx(getActivity(), 30), Bitmap.Config.ARGB_8888);

            canvas = new Canvas(bmOverlay2);

            Typeface font = Typeface.createFromAsset(getActivity().getAssets(), getString(com.norvirex.norvirex.R.string.font_sourcesans_pro_italic));

            Paint paint = new Paint();
            paint.setColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.white));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTypeface(font);
            paint.setTextSize(CricUtils.toPx(getActivity(), 12));
            canvas.drawColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.dark_gray));
            canvas.drawText(heroesTitle, canvas.getWidth() / 2, CricUtils.toPx(getActivity(), 20), paint);

            Bitmap bmOverlay3 = Bitmap.createBitmap(img.getWidth() + 120, img.getHeight() + bmOverlay2.getHeight() + 90, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bmOverlay3);
            canvas.drawColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.dark_gray));
            canvas.drawBitmap(img, 60, 20 + bmOverlay2.getHeight(), null);
            // The header is exactly as wide as the capture, so the centering term is 0 and the
            // header always lands at x=50.
            canvas.drawBitmap(bmOverlay2, img.getWidth() / 2 - bmOverlay2.getWidth() / 2 + 50, 10, null);

            Bitmap bmpNew = addLogoFooter(bmOverlay3);
            if (bmpNew == null) return;

            if (getActivity() != null && getActivity() instanceof TournamentMatchesActivity) {
                shareUrl = "http://scoreapp.example/tournament/" + tournamentId + "/" + ((TournamentMatchesActivity) getActivity()).tournamentName;
                shareUrl = shareUrl.replace(" ", "-");
            }

            // The share sheet receives the framed bitmap with the logo footer. The arguments give
            // the MIME type, the dialog title, the share text and the content labels.
            ShareBottomSheetFragment shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(bmpNew);
            Bundle args = new Bundle();
            args.putString("extra_share_type", "image/*");
            args.putString("dialog_title", "Share via");
            args.putString("extra_share_text", shareText);
            args.putBoolean("extra_is_share", true);

            args.putString("extra_share_content_type", "Player stats share");
            args.putString("extra_share_content_name", "Hero of tournament");
            shareBottomSheetFragment.setArguments(args);
            shareBottomSheetFragment.show(getActivity().getSupportFragmentManager(), shareBottomSheetFragment.getTag());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Triggers the share click of the pager child at the current item index, which goes through
     * the same permission path as a tap. If no child exists at that index, nothing happens.
     */
    public void shareCurrentItem() {
        View view = viewPager.getChildAt(viewPager.getCurrentItem());
        if (view != null) {
            View layShare = view.findViewById(com.norvirex.norvirex.R.id.layShare);
            layShare.callOnClick();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        // Reloads the first page only when the set-heroes screen started with code 5 returns
        // RESULT_OK.
        if ((resultCode == Activity.RESULT_OK) && requestCode == 5) {
            loadHeroes(null, null, true);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_heroes, container, false);
        // Binding must come before showEmptyState, which reads viewEmpty.
        ButterKnife.bind(this, rootView);

        showEmptyState(false, "");
        // Runs after inflation, because it looks up the pager inside rootView.
        setupViewPager();

        return rootView;
    }

    @Override
    public void onLoadMoreRequested() {
        // Loads the next page only when no request is running, a response has arrived, and the
        // last response reports a next page. It passes that page's cursor and datetime. Otherwise
        // it only logs after 1.5 seconds if data has loaded.
        if (!isLoading && isDataLoaded && lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
            loadHeroes(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isDataLoaded) {
                        Logger.d("END LOAD MORE");
                    }
                }
            }, 1500);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 matches the request made from the permission dialog. The permission is checked
        // again directly instead of reading grantResults, and an empty grantResults array, as for
        // a cancelled request, does nothing.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0) {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        // Shares the view recorded by the share click that opened the dialog.
                        shareViewAsImage(currentPageView);
                    } else {
                        FeatureUtils.showBottomSuccessBar(getActivity(), getString(com.norvirex.norvirex.R.string.permission_not_granted));
                    }
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
