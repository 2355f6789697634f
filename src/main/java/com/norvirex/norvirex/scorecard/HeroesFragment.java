/*
 * Shows up to three match award cards in a ViewPager and lets the user like a card's player,
 * replace the first award's player, or share a card as an image. onResume calls refreshHeroes,
 * which calls loadMatchHeroes. Its callback refills players from the server reply in a fixed award
 * order and installs a new HeroesPagerAdapter that builds one page per list entry. Liking and
 * sharing both read players at the pager's current item, so players, viewPager and adapter are
 * shared state that a load must fill before those clicks do anything. Changing a hero runs through
 * a picker activity, onActivityResult, showChangeHeroDialog and updateMatchHero, which then
 * reloads the list.
 */
package com.norvirex.norvirex.scorecard;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.api.request.EndorsePlayerRequest;
import com.norvirex.norvirex.api.request.UpdateNorviRexRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.matches.MatchTeamActivity;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;
import com.google.gson.JsonObject;

import app.util.CricUtils;
import app.util.FeatureUtils;
import app.core.common.widget.ZoomPageTransformer;
import app.search.Analytics;
import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HeroesFragment extends Fragment implements View.OnClickListener {
    /**
     * Static, so every instance of this fragment shares one reference. onAttach sets it from the
     * context and onActivityCreated sets it again. API headers, intent extras, resources and the
     * adapter's inflater all read it.
     */
    public static Activity activity;
    /**
     * The bound views below stay null until ButterKnife.bind runs in onCreateView. Their ids come
     * from two R classes, and each must exist in the fragment_heroes layout.
     */
    @BindView(R.id.btnChanHero)
    public Button btnChanHero;
    @BindView(R.id.img_like)
    public ImageView img_like;
    @BindView(R.id.btnLike)
    public ImageView btnLike;
    @BindView(R.id.rel_progress)
    public RelativeLayout rel_progress;
    @BindView(com.norvirex.bermudaCricket.R.id.ivImage)
    public ImageView ivImage;
    @BindView(com.norvirex.bermudaCricket.R.id.tvTitle)
    public TextView tvTitle;
    @BindView(com.norvirex.bermudaCricket.R.id.viewEmpty)
    public View viewEmpty;
    @BindView(com.norvirex.bermudaCricket.R.id.tvDetail)
    public TextView tvDetail;
    @BindView(com.norvirex.bermudaCricket.R.id.ivShare)
    public ImageView ivShare;
    @BindView(com.norvirex.bermudaCricket.R.id.tvShare)
    public TextView tvShare;
    @BindView(com.norvirex.bermudaCricket.R.id.layBottom)
    public LinearLayout layBottom;
    @BindView(R.id.btnEndorse)
    public TextView btnEndorse;
    @BindView(R.id.layEndorse)
    public RelativeLayout layEndorse;
    @BindView(R.id.layShare)
    public RelativeLayout layShare;
    public View rootView;
    /**
     * Read from the host intent's match_id extra in initViews, defaulting to 0. It goes into every
     * API call and every share URL.
     */
    public int matchId;
    /**
     * Award winners in page order: a page's index in the pager equals its index here.
     * loadMatchHeroes clears and refills the list, and the adapter's getCount reads its size live.
     */
    public List<Player> players = new ArrayList<>();
    public ViewPager viewPager;
    public HeroesPagerAdapter adapter;
    /**
     * The type 1 winner from the last load, or null when the reply had none. onActivityResult
     * passes it as the first card of the change dialog.
     */
    public Player playerOfTheMatch;
    /**
     * The change dialog's positive button calls updateMatchHero only while this is false. Tapping
     * the dialog's second card sets it false.
     */
    public boolean changingHero = false;
    public boolean showHeroes;

    /**
     * The card view last found by onPageScrolled or shareCurrentHero. onRequestPermissionsResult
     * needs it to be non-null before it shares.
     */
    public View pageView;
    /**
     * The view drawn into the share image once storage permission is granted after a request.
     */
    public View selectedView;
    /**
     * Caption for a share that waits on permission. refreshHeroes resets it to the host's
     * matchShareTitle, and the share paths overwrite it with a card title.
     */
    public String shareName;
    /**
     * Title text of the card most recently found while scrolling or sharing.
     */
    public String pageTitle;

    public int teamId;
    public boolean isTournament;
    /**
     * Rebuilt by every share click before sharing. When it is empty, shareViewImage uses the
     * message that has no link.
     */
    public String shareUrl;

    /**
     * Builds a two-card choice dialog from raw_dialog_strike_change. The first card shows player1
     * and the second shows player2, the player just picked. Only the second card has a click
     * listener, and it is clicked in code before the dialog opens, so confirming sends player2's
     * id to updateMatchHero. Cancel, back or an outside tap closes the dialog and sends nothing.
     */
    public final void showChangeHeroDialog(Player player1, final Player player2) {


        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.CustomAlertDialogStyle);
        View dialogLayout = getActivity().getLayoutInflater().inflate(R.layout.raw_dialog_strike_change, null);


        builder.setView(dialogLayout);
        final AlertDialog discard_dialog = builder.create();
        // A cancelable dialog can also be closed by back or an outside tap, with the same effect
        // as Cancel.
        discard_dialog.setCancelable(true);

        TextView tvTitle = (TextView) dialogLayout.findViewById(com.norvirex.bermudaCricket.R.id.tvTitle);
        TextView tvDesc = (TextView) dialogLayout.findViewById(com.norvirex.bermudaCricket.R.id.tvDesc);

        tvTitle.setText(getString(R.string.title_change_hero));
        tvDesc.setVisibility(View.VISIBLE);
        tvDesc.setText(getString(R.string.title_change_hero_desc));

        final View viewBatsman1 = dialogLayout.findViewById(com.norvirex.bermudaCricket.R.id.viewBatsman1);
        final View viewBatsman2 = dialogLayout.findViewById(com.norvirex.bermudaCricket.R.id.viewBatsman2);


        LinearLayout layHeroTag = (LinearLayout) dialogLayout.findViewById(R.id.layHeroTag);
        layHeroTag.setVisibility(View.VISIBLE);

        viewBatsman2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changingHero = false;
                highlightCard(viewBatsman2);
                resetCardStyle(viewBatsman1);
            }
        });

        ImageView ivPlayer1 = (ImageView) viewBatsman1.findViewById(com.norvirex.bermudaCricket.R.id.imgPlayer);
        ImageView ivPlayer2 = (ImageView) viewBatsman2.findViewById(com.norvirex.bermudaCricket.R.id.imgPlayer);
        TextView tvName1 = (TextView) viewBatsman1.findViewById(com.norvirex.bermudaCricket.R.id.tvPlayerName);
        TextView tvName2 = (TextView) viewBatsman2.findViewById(com.norvirex.bermudaCricket.R.id.tvPlayerName);

        // player1 is null when the last load had no type 1 award. Its card is then removed, and
        // only the picked player remains.
        if (player1 == null)
            viewBatsman1.setVisibility(View.GONE);
        else
            tvName1.setText(player1.getPlayerName());
        tvName2.setText(player2.getName());

        if (player1 != null)
            CricUtils.loadImage(getContext(), player1.getPhoto(), ivPlayer1, false, false, -1, false, null,
                    "m", "user_profile/");

        CricUtils.loadImage(getContext(), player2.getPhoto(), ivPlayer2, false, false, -1, false, null,
                "m", "user_profile/");


        // Runs the listener above, so the picked player starts highlighted, the first card starts
        // plain, and changingHero is false. Without this click, no card would be marked when the
        // dialog opens.
        viewBatsman2.callOnClick();


        Button btnCancel = (Button) dialogLayout.findViewById(com.norvirex.bermudaCricket.R.id.btnNegative);
        Button btnPositive = (Button) dialogLayout.findViewById(com.norvirex.bermudaCricket.R.id.btnPositive);


        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                discard_dialog.dismiss();
            }
        });

        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog closes before the network call starts. The progress overlay that
                // updateMatchHero shows then covers the wait.
                discard_dialog.dismiss();

                if (!changingHero) {
                    updateMatchHero(player2.getPkPlayerId());

                }
            }
        });
        discard_dialog.show();

    }

    /**
     * Restores the unselected look that highlightCard replaces: white background, hidden tick and
     * overlay, elevation 4. v must be a CardView that contains imgSelected and
     * cvSelectedBackground, or the cast or the lookups fail.
     */
    public final void resetCardStyle(View v) {
        CardView cardView = (CardView) v;
        cardView.setCardBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.white));
        v.findViewById(R.id.imgSelected).setVisibility(View.GONE);
        v.findViewById(R.id.cvSelectedBackground).setVisibility(View.GONE);
        cardView.setCardElevation(4f);
    }

    /**
     * Toggles the empty view over the content. Showing it sets a white background, the blank-state
     * image and the message as its title, and hides the detail line. Hiding it only changes
     * visibility, and the next show sets every part again.
     */
    public final void showEmptyState(boolean isEmptyStateShow, String message) {
        if (!isEmptyStateShow) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            viewEmpty.setBackgroundResource(R.color.white);
            ivImage.setImageResource(R.drawable.matchcricheroes_blankstate);
            tvTitle.setText(message);
            tvDetail.setVisibility(View.GONE);
        }

    }

    /**
     * Sends a like or an unlike for playerId; callers pass 0 when the player is already endorsed
     * and 1 otherwise. On success it writes the new count and state into the Player and redraws
     * that page's like views. position is captured before the request, so a swipe during the wait
     * still updates the page that was current when it was sent.
     */
    public final void endorsePlayer(int playerId, int isEndorsed) {
        // The ball type sent to the server is the award type of the current page (1, 2 or 3),
        // plus 3 for a tournament. For example, best bowler sends "3" for a match and "6" for a
        // tournament.
        final int position = viewPager.getCurrentItem();
        String ballType = String.valueOf(players.get(position).getType() + (isTournament ? 3 : 0));

        EndorsePlayerRequest request = new EndorsePlayerRequest(String.valueOf(matchId), String.valueOf(teamId), ballType, playerId, isEndorsed);
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                // The overlay is hidden on every reply, error or not.
                rel_progress.setVisibility(View.GONE);

                // On error the Player and its card keep their previous like state, and the user
                // sees no message.
                if (err != null) {
                    Logger.d("err " + err);
                    return;
                }
                JsonObject jsonObject = (JsonObject) baseResponse.getData();
                if (jsonObject != null) {


                    Logger.d("jsonObject " + jsonObject.toString());
                    Logger.d("API CALLED" + jsonObject.get("total_endorse_count"));

                    try {
                        CricUtils.animateView(getContext(), btnLike);
                        // Re-parses the Gson tree as org.json so optInt can be used. A missing key
                        // reads as 0, which setLikeState shows as a plain LIKE with the like
                        // drawable.
                        JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                        // Both counts are written back into the Player of the page that was
                        // current when the request was sent.
                        players.get(position).setEndorse(jsonObject1.optInt("total_endorse_count"));
                        players.get(position).setIsEndorsed(jsonObject1.optInt("is_loggedin_endorse"));

                        // findViewWithTag returns null when no attached page carries that position
                        // tag. This lookup relies on the offscreen limit in loadMatchHeroes
                        // keeping every page attached.
                        View v = viewPager.findViewWithTag(position);

                        TextView btnEndorseRaw = (TextView) v.findViewById(R.id.btnEndorseRaw);
                        ImageView btnLikeRaw = (ImageView) v.findViewById(R.id.btnLikeRaw);
                        // Only the two views passed in change; the page is not rebuilt.
                        adapter.setLikeState(btnEndorseRaw, btnLikeRaw, players.get(position).getEndorse(), players.get(position).getIsEndorsed());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        };

        // The endorse-player tag lets onStop cancel this request.
        ApiClient.callApi("endorse-player", NorviRex.apiService.endorsePlayer(CricUtils.getApiHeader(activity),
                NorviRex.getInstance().getAccessToken2(), request), callback);
    }

    /**
     * Stacks three parts into a new bitmap as wide as the input: the logo centred at y 10, the
     * input below it, and a 90-pixel strip with the website_link text. For a 1000 by 800 input and
     * a 100-pixel-tall logo, the result is 1000 by 990, with the image at y 120 and the strip at y
     * 910. Any exception returns null.
     */
    public final Bitmap addWebsiteFooter(Bitmap bitmap) {

        try {
            Bitmap logo = BitmapFactory.decodeResource(this.getResources(), R.drawable.norvirex_logo);
            // The strip height is a fixed 90 pixels and is not scaled by density, unlike the text
            // size, which is 14 dp converted to pixels.
            Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), 90, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newBitmap);
            Typeface font = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.font_sourcesans_pro_regular));
            Paint paint = new Paint();
            paint.setColor(ContextCompat.getColor(getActivity(), R.color.gray_text)); // Text Color
            paint.setTextAlign(Paint.Align.CENTER); // Text Alignment
            paint.setTypeface(font);
            paint.setTextSize(CricUtils.dpToPx(getActivity(), 14)); // Text Size

            canvas.drawColor(ContextCompat.getColor(getActivity(), R.color.background_color_old));
            // With Align.CENTER, the x given is the text's centre, so the text is centred in the
            // strip with its baseline at y 50.
            canvas.drawText(getString(R.string.website_link), canvas.getWidth() / 2, 50, paint);


            Bitmap newBitmap1 = Bitmap.createBitmap(bitmap.getWidth(), logo.getHeight() + bitmap.getHeight() + newBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas1 = new Canvas(newBitmap1);
            canvas1.drawColor(ContextCompat.getColor(getActivity(), R.color.white));
            // The logo's left edge is half the image width minus half the logo width. For a
            // 1000-pixel image and a 200-pixel logo, that is 400.
            canvas1.drawBitmap(logo, (bitmap.getWidth() / 2) - (logo.getWidth() / 2), 10, null);
            canvas1.drawBitmap(bitmap, 0, logo.getHeight() + 20, null);
            canvas1.drawBitmap(newBitmap, 0, logo.getHeight() + bitmap.getHeight() + 10, null);

            return newBitmap1;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Fetches this match's heroes and rebuilds the pager from the reply. Up to three optional
     * objects in the reply become Player entries, added in the order type 1, 2, 3, so a present
     * type 1 award is always page 0. A server error or empty data shows the empty state with a
     * message and leaves the pager alone.
     */
    public final void loadMatchHeroes() {
        rel_progress.setVisibility(View.VISIBLE);

        ApiCallback callback = new ApiCallback() {

            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {

                rel_progress.setVisibility(View.GONE);
                if (err != null) {
                    showEmptyState(true, err.getMessage());
                    return;
                }
                // Hides any earlier empty state before the new data is checked, so a success after
                // an error clears the old message.
                showEmptyState(false, "");
                JsonObject jsonObject = (JsonObject) baseResponse.getData();
                if (jsonObject == null) {
                    showEmptyState(true, activity.getString(R.string.match_heroes_mesg));
                    return;
                }


                Logger.d("jsonObject " + jsonObject.toString());

                JSONObject object = null;
                try {
                    object = new JSONObject(jsonObject.toString());
                    // The list is cleared only when a reply has parsed, so the old cards stay
                    // usable while the request is pending.
                    players.clear();
                    playerOfTheMatch = null;

                    // An award is kept only when its key holds a JSON object whose string form
                    // CricUtils.isEmpty reports as non-empty. A missing key or a non-object value
                    // skips that award.
                    if (object.optJSONObject("player_of_the_match") != null && !CricUtils.isEmpty(object.optJSONObject("player_of_the_match").toString())) {
                        // The type argument (1, 2, 3) chooses the colour scheme and layout branch
                        // in instantiateItem. The same value also gives the ball type in
                        // endorsePlayer and the match_heroes_type_array entry in shareViewImage.
                        playerOfTheMatch = new Player(object.optJSONObject("player_of_the_match"), "PLAYER OF THE MATCH", true, 1);
                        players.add(playerOfTheMatch);
                    }

                    if (object.optJSONObject("best_batsman") != null && !CricUtils.isEmpty(object.optJSONObject("best_batsman").toString())) {
                        Player player = new Player(object.optJSONObject("best_batsman"), "BEST BATSMAN", true, 2);
                        players.add(player);
                    }

                    if (object.optJSONObject("best_bowler") != null && !CricUtils.isEmpty(object.optJSONObject("best_bowler").toString())) {
                        Player player = new Player(object.optJSONObject("best_bowler"), "BEST BOWLER", true, 3);
                        players.add(player);
                    }


                    // With no awards, the empty state shows, but the adapter below is still set,
                    // giving a pager with zero pages.
                    if (players.size() == 0) {
                        showEmptyState(true, activity.getString(R.string.match_heroes_mesg));
                    }


                    if (activity != null) {
                        Logger.d("activity not null");

                        // Each load creates a new adapter, so every page is built again from the
                        // refilled list and picks up the current canChangeHeroes flag.
                        adapter = new HeroesPagerAdapter(true);

                        viewPager.setAdapter(adapter);

                        if (activity instanceof ScoreBoardActivity) {
                            // Restores the page index kept by ScoreBoardActivity. ViewPager clamps
                            // an index past the last page to the last page.
                            viewPager.setCurrentItem(((ScoreBoardActivity) activity).currentHeroPosition);
                        }

                    }
                    // Keeping every page in memory lets findViewWithTag(currentItem) in
                    // shareCurrentHero and triggerShareClick find a view for any page. This only
                    // works because there are at most three pages.
                    viewPager.setOffscreenPageLimit(players.size());

                    viewPager.setClipToPadding(false);
                    // Pads the sides by 35 dp and the top and bottom by 25 dp; with clipToPadding
                    // false, neighbouring cards show at the edges. At density 2.0 that is 70 and
                    // 50 pixels.
                    viewPager.setPadding((int) (CricUtils.getDensity(activity) * 35), (int) (CricUtils.getDensity(activity) * 25), (int) (CricUtils.getDensity(activity) * 35), (int) (CricUtils.getDensity(activity) * 25));


                    if (getActivity() != null)
                        viewPager.setPageTransformer(false, new ZoomPageTransformer(getActivity(), true));


                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // Only for a logged-in user, the change button and the share layout are set as
                // alternatives, so exactly one of them is visible. The cast requires the host to
                // be a ScoreBoardActivity.
                if (!NorviRex.getInstance().isUserLoggedOut() && getActivity() != null) {

                    btnChanHero.setVisibility(((ScoreBoardActivity) getActivity()).canChangeHeroes ? View.VISIBLE : View.GONE);

                    layShare.setVisibility(btnChanHero.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            }
        };

        // The get_match_heroes tag lets onStop cancel this request.
        ApiClient.callApi("get_match_heroes", NorviRex.apiService.getMatchHeroes(CricUtils.getApiHeader(activity),
                NorviRex.getInstance().getAccessToken2(), matchId), callback);
    }


    /**
     * Called from onCreateView after binding. It reads the host intent, routes the bound views'
     * clicks to this fragment's onClick and finds the pager. It reads the static activity, which
     * onAttach sets before onCreateView runs.
     */
    public final void initViews(View v) {

        showEmptyState(false, "");


        matchId = activity.getIntent().getIntExtra("match_id", 0);

        // All six views share the switch in onClick, which tells them apart by id.
        btnChanHero.setOnClickListener(this);
        btnEndorse.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        layShare.setOnClickListener(this);
        layEndorse.setOnClickListener(this);

        viewPager = (ViewPager) v.findViewById(R.id.overlap_pager);

        activity.getIntent().getBooleanExtra("fromMatch", false);

        showHeroes = activity.getIntent().getBooleanExtra("showHeroes", false);
        Logger.d("getActivity", "= " + showHeroes);

        // Only onPageScrolled does work. It keeps pageView and pageTitle in step while the user
        // swipes.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // Takes the child at the given index among the pager's attached views and copies
                // that card's title into pageTitle.
                pageView = viewPager.getChildAt(position);

                TextView textView = (TextView) pageView.findViewById(com.norvirex.bermudaCricket.R.id.tvTitle);
                pageTitle = textView.getText().toString();
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * The selected look that resetCardStyle reverses: green background, visible tick and overlay,
     * and elevation 10 instead of 4.
     */
    public final void highlightCard(View v) {
        CardView cardView = (CardView) v;
        cardView.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.green_background_color));
        v.findViewById(R.id.imgSelected).setVisibility(View.VISIBLE);
        v.findViewById(R.id.cvSelectedBackground).setVisibility(View.VISIBLE);
        cardView.setCardElevation(10f);
    }

    /**
     * Logs Latest_Awards with source only when a user is logged in and their user id equals
     * playerId. Any exception is swallowed, so building a page never fails because of this call.
     * instantiateItem calls it for each type 1 to 3 page it builds, so the same award is logged
     * again when pages are rebuilt.
     */
    public void trackLatestAward(int playerId, String source) {
        try {

            if (!NorviRex.getInstance().isUserLoggedOut() && NorviRex.getInstance().getCurrentUser().getUserId() == playerId)
                Analytics.getInstance(getActivity()).logEventWithValue("Latest_Awards", source);

        } catch (Exception e) {

        }

    }

    /** The match's teams (ids and names) that the player picker shows, one tab each. */
    void putTeams(Intent intent) {
        // The cast requires the fragment to be hosted by ScoreBoardActivity, which holds both team
        // ids and names.
        ScoreBoardActivity board = (ScoreBoardActivity) getActivity();
        intent.putExtra("team_A", board.teamIdA);
        intent.putExtra("team_B", board.teamIdB);
        intent.putExtra("team1", board.teamAName);
        intent.putExtra("team2", board.teamBName);
    }

    /**
     * Called from onResume. It resets shareName to the host's share title, re-reads the showHeroes
     * extra and starts a new load. Because of this, a caption left by an earlier share that waited
     * on permission is replaced on each return to the tab.
     */
    public void refreshHeroes() {
        shareName = ((ScoreBoardActivity) getActivity()).matchShareTitle;
        showHeroes = activity.getIntent().getBooleanExtra("showHeroes", false);
        Logger.d("showHeroes", "= " + showHeroes);
        loadMatchHeroes();
        try {
            // The analytics call is wrapped, so a failure in it cannot stop the load that has
            // already started.
            Analytics.getInstance(getActivity()).logEvent("Match_Heroes_Tab_Visits");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws view into a bitmap, frames it with the title on a dark background, adds the footer and
     * opens the share sheet. view must already be laid out: a zero width or height makes
     * createBitmap throw, and the catch then opens no sheet.
     */
    public final void shareViewImage(View view, String title) {

        try {
            Bitmap rawImage = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(rawImage);
            view.draw(canvas);

            Bitmap childBitmap = Bitmap.createBitmap(rawImage.getWidth(), rawImage.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvasChild = new Canvas(childBitmap);

            canvasChild.drawColor(ContextCompat.getColor(getActivity(), R.color.dark_gray));
            canvasChild.drawBitmap(rawImage, 0, 0, null);

            // The title strip is as wide as the captured view and 30 dp tall.
            Bitmap childBitmap2 = Bitmap.createBitmap(rawImage.getWidth(), CricUtils.dpToPx(getActivity(), 30), Bitmap.Config.ARGB_8888);
            Canvas canvasChild2 = new Canvas(childBitmap2);

            Typeface font = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.font_sourcesans_pro_italic));
            Paint paint = new Paint();
            paint.setColor(ContextCompat.getColor(getActivity(), R.color.white)); // Text Color
            paint.setTextAlign(Paint.Align.CENTER); // Text Alignment
            paint.setTypeface(font);
            paint.setTextSize(CricUtils.dpToPx(getActivity(), 12)); // Text Size

            canvasChild2.drawColor(ContextCompat.getColor(getActivity(), R.color.dark_gray));
            // With Align.CENTER, the title is centred across the strip, with its baseline 20 dp
            // from the strip's top.
            canvasChild2.drawText(title, canvasChild2.getWidth() / 2, CricUtils.dpToPx(getActivity(), 20), paint);


            // The frame adds 120 pixels of width and the strip height plus 90 pixels of height.
            // For a 600 by 400 view and a 60-pixel strip, the frame is 720 by 550. The view is
            // drawn at (60, 80) and the strip at (50, 10), because the two half-width terms
            // cancel.
            Bitmap bitmap = Bitmap.createBitmap(rawImage.getWidth() + 120, rawImage.getHeight() + childBitmap2.getHeight() + 90, Bitmap.Config.ARGB_8888);
            Canvas canvas1 = new Canvas(bitmap);
            canvas1.drawColor(ContextCompat.getColor(getActivity(), R.color.dark_gray));
            canvas1.drawBitmap(rawImage, 60, childBitmap2.getHeight() + 20, null);
            canvas1.drawBitmap(childBitmap2, (rawImage.getWidth() / 2) - (childBitmap2.getWidth() / 2) + 50, 10, null);

            // addWebsiteFooter returns null on failure, and then no share sheet opens.
            rawImage = addWebsiteFooter(bitmap);
            if (rawImage == null) return;

            //share image
            String box_shareTitle = "";
            // The share subject names both teams when the host is the scoreboard, or the
            // tournament name when the host is TournamentMatchesActivity. For any other host it
            // stays empty.
            if (activity instanceof ScoreBoardActivity) {
                box_shareTitle = "match between " + ((ScoreBoardActivity) activity).teamAName + " and " + ((ScoreBoardActivity) activity).teamBName;
                Logger.d("TITLE " + box_shareTitle);
            } else if (activity instanceof TournamentMatchesActivity) {
                box_shareTitle = ((TournamentMatchesActivity) activity).tournamentName;
            }


            String shareText = "";

            // When a share URL is set, the award label is taken from match_heroes_type_array by
            // the award type of the current page. That array must have an entry for every type.
            if (!CricUtils.isEmpty(shareUrl))
                shareText = getString(R.string.share_crichero_msg_deep_link, getResources().getStringArray(R.array.match_heroes_type_array)[players.get(viewPager.getCurrentItem()).getType() - 1], title, box_shareTitle, shareUrl) + " " + getString(R.string.share_via_app);
            else
                shareText = getString(R.string.share_crichero_msg, title, box_shareTitle) + " " + getString(R.string.share_via_app);


            // The framed image with its footer goes to the sheet, and the bundle below carries the
            // share text and labels.
            ShareBottomSheetFragment shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(rawImage);
            Bundle args = new Bundle();
            args.putString("extra_share_type", "image/*");
            args.putString("dialog_title", "Share via");
            args.putString("extra_share_text", shareText);
            args.putBoolean("extra_is_share", true);
            args.putString("extra_share_content_type", "Pitchside share");
            args.putString("extra_share_content_name", box_shareTitle);
            shareBottomSheetFragment.setArguments(args);
            shareBottomSheetFragment.show(getActivity().getSupportFragmentManager(), shareBottomSheetFragment.getTag());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shares the card on the current page, drawing the whole page view and using its title as the
     * caption. Below Android 6.0 it shares at once. From 6.0 on, it shares at once if
     * WRITE_EXTERNAL_STORAGE is granted. Otherwise it stores the card and caption and shows an
     * explanation whose action button requests the permission, and onRequestPermissionsResult
     * finishes the share.
     */
    public final void shareCurrentHero() {

        // The card shown is found by the position tag that instantiateItem sets.
        pageView = viewPager.findViewWithTag(viewPager.getCurrentItem());


        if (pageView != null) {


            TextView textView = (TextView) pageView.findViewById(com.norvirex.bermudaCricket.R.id.tvTitle);
            pageTitle = textView.getText().toString();


            CricUtils.animateView(getActivity(), ivShare);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {


                shareViewImage(pageView, pageTitle);
            } else {
                //Check runtime permission
                int readPer = ContextCompat.checkSelfPermission(activity, WRITE_EXTERNAL_STORAGE);

                if (readPer == PackageManager.PERMISSION_GRANTED) {

                    shareViewImage(pageView, pageTitle);

                } else {


                    // shareName is read from the card's title and, with the card as selectedView,
                    // becomes the caption once permission is granted.
                    shareName = pageTitle;
                    selectedView = pageView;

                    View.OnClickListener onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getId() == com.norvirex.bermudaCricket.R.id.btnAction) {
                                // Request code 102 must match the code that
                                // onRequestPermissionsResult checks.
                                requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE}, 102);
                            }
                        }
                    };

                    // Only a click on btnAction requests the permission. Any other click that
                    // reaches this listener is ignored, so the share stays pending and is never
                    // requested.
                    CricUtils.showAlertWithGraphic(getActivity(), R.drawable.files_graphic, getString(R.string.permission_title),
                            getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), onClickListener, false);


                }
            }
        }
    }

    /**
     * Starts a share of the current page by clicking that card's own layShare. This runs the
     * adapter's share listener, which draws only the card's main block, not shareCurrentHero. It
     * does nothing when no attached view has the current item's tag.
     */
    public void triggerShareClick() {
        View view1 = viewPager.findViewWithTag(viewPager.getCurrentItem());
        if (view1 != null) {
            View shareLayout = view1.findViewById(R.id.layShare);
            shareLayout.callOnClick();
        }
        Logger.d("View Pager Current Position:" + viewPager.getCurrentItem());
    }

    /**
     * Sends playerId as the new hero for matchId. On success it swaps the change button for the
     * share layout, clears the host's canChangeHeroes so that pages built afterwards omit the
     * change option, and reloads the heroes. An error is only logged and leaves the change button
     * in place.
     */
    public final void updateMatchHero(int playerId) {
        rel_progress.setVisibility(View.VISIBLE);

        ApiCallback callback = new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {

                rel_progress.setVisibility(View.GONE);
                if (err != null) {
                    Logger.d("err " + err);
                    return;
                }
                btnChanHero.setVisibility(View.GONE);
                layShare.setVisibility(View.VISIBLE);
                ((ScoreBoardActivity) getActivity()).canChangeHeroes = false;

                JsonObject jsonObject = (JsonObject) baseResponse.getData();

                Logger.d("jsonObject " + jsonObject.toString());

                JSONObject object = null;
                try {
                    object = new JSONObject(jsonObject.toString());
                    // The reload runs only after the reply's data has re-parsed as JSON without
                    // error.
                    loadMatchHeroes();
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        };

        // matchId and playerId are sent as strings, together with two fixed "0" values.
        UpdateNorviRexRequest request = new UpdateNorviRexRequest(matchId + "", playerId + "", "0", "0");
        Logger.d("request " + request.toString());
        ApiClient.callApi("update_match_heroes", NorviRex.apiService.updateMatchHeroes(CricUtils.getApiHeader(activity),
                NorviRex.getInstance().getAccessToken2(), request), callback);
    }

    /**
     * Sets the static activity again from getActivity; onAttach has already set it from the
     * context.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
    }

    /**
     * Handles the picker that btnChanHero or a card's change option starts with request code 3.
     * Only RESULT_OK with a Selected Player extra opens the confirmation dialog. When
     * playerOfTheMatch is null, that dialog shows only the picked player.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        if (resultCode == Activity.RESULT_OK && requestCode == 3) {
            if (data != null && data.hasExtra("Selected Player")) {
                Player playerInfo = data.getParcelableExtra("Selected Player");
                showChangeHeroDialog(playerOfTheMatch, playerInfo);
            }
        }
    }

    /** A visit of the tab loads the heroes: the scoreboard's pager resumes only the tab on screen. */
    @Override
    public void onResume() {
        super.onResume();
        refreshHeroes();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the context to be an Activity.
        activity = (Activity) context;
    }

    /**
     * One handler for the views wired in initViews. A like click needs a logged-in user and at
     * least one page, then toggles the current page player's endorse state: an isEndorsed of 1
     * sends 0, and any other value sends 1. A share click rebuilds shareUrl and shares the current
     * page. The change click opens MatchTeamActivity for a result with request code 3.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {

            case R.id.btnEndorse:
            case R.id.btnLike:
            case R.id.layEndorse:


                if (NorviRex.getInstance().isUserLoggedOut()) {
                    FeatureUtils.showBottomWarningBar(getActivity(), getString(R.string.please_login_msg));
                } else if (players.size() > 0) {
                    Logger.d("CALL CLICK");
                    btnLike.callOnClick();
                    endorsePlayer(players.get(viewPager.getCurrentItem()).getPkPlayerId(), (players.get(viewPager.getCurrentItem()).getIsEndorsed() == 1) ? 0 : 1);

                }
                break;
            case com.norvirex.bermudaCricket.R.id.ivShare:
            case R.id.layShare:
            case com.norvirex.bermudaCricket.R.id.tvShare:
                // The share URL is built from matchId and the host's matchShareTitle. Every space
                // in it then becomes a dash, so a title "A vs B" ends the path in A-vs-B.
                shareUrl = "https://scoreshare.example/scorecard/" + matchId + "/individual/" + ((ScoreBoardActivity) getActivity()).matchShareTitle;
                shareUrl = shareUrl.replace(" ", "-");
                shareCurrentHero();
                break;

            case R.id.btnChanHero:
                intent = new Intent(getActivity(), MatchTeamActivity.class);
                intent.putExtra("changeHero", true);
                intent.putExtra("matchId", matchId);
                putTeams(intent);
                startActivityForResult(intent, 3);
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_heroes, container, false);
        // Binding must come before initViews, which sets listeners on the bound views.
        ButterKnife.bind(this, rootView);

        initViews(rootView);

        img_like.setColorFilter(Color.WHITE);

        return rootView;
    }

    /**
     * Finishes a share that waited on permission request 102. The grant is read again with
     * checkSelfPermission rather than taken from grantResults. A denial shows the
     * permission_not_granted bar and clears nothing, so the stored view and caption stay until the
     * next share. super runs for every request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        Logger.d("requestCode " + requestCode);

        if (requestCode == 102) {
            int readPer = ContextCompat.checkSelfPermission(activity, WRITE_EXTERNAL_STORAGE);
            if (readPer == PackageManager.PERMISSION_GRANTED) {
                // This checks pageView but shares selectedView, which is set by a card's own
                // share click or by shareCurrentHero before it asks for permission.
                if (pageView != null)
                    shareViewImage(selectedView, shareName);

            } else {
                FeatureUtils.showBottomSuccessBar(getActivity(), getString(R.string.permission_not_granted));
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Cancels by tag the three requests this class starts, plus get_tournament_heroes. Returning
     * to the tab does not resume a cancelled load; onResume starts a new one.
     */
    @Override
    public void onStop() {
        ApiClient.cancelCall("update_match_heroes");
        ApiClient.cancelCall("get_match_heroes");
        ApiClient.cancelCall("get_tournament_heroes");
        ApiClient.cancelCall("endorse-player");
        super.onStop();
    }

    /**
     * Builds one card per entry of the outer players list and tags each with its position, so the
     * fragment can find cards with findViewWithTag. getCount reads the live list, and
     * loadMatchHeroes sets a new adapter after each refill rather than changing the list under a
     * set adapter.
     */
    public class HeroesPagerAdapter extends PagerAdapter {
        /**
         * Every adapter this class creates sets this to true. It selects the shorter stat lines
         * with an optional second-innings row, instead of the longer two-line summary.
         */
        public boolean compact;
        /**
         * Read from the static activity when the adapter is constructed, so that field must be set
         * before any adapter is created.
         */
        public LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        public HeroesPagerAdapter(boolean compact) {
            this.compact = compact;
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {

            View view = inflater.inflate(R.layout.raw_heroes_new_match, container, false);


            TextView tvTitle = (TextView) view.findViewById(com.norvirex.bermudaCricket.R.id.tvTitle);
            // The Integer position tag is what endorsePlayer, shareCurrentHero and
            // triggerShareClick look up with findViewWithTag.
            view.setTag(position);
            TextView tvTeamName = (TextView) view.findViewById(com.norvirex.bermudaCricket.R.id.tvTeamName);
            TextView tvPlayerName = (TextView) view.findViewById(com.norvirex.bermudaCricket.R.id.tvPlayerName);
            TextView tvBatHeading = (TextView) view.findViewById(R.id.tvBatting);
            TextView tvBowlHeading = (TextView) view.findViewById(R.id.tvBowling);
            TextView tvBat = (TextView) view.findViewById(R.id.txt_batting);
            TextView tvBowl = (TextView) view.findViewById(R.id.txt_bowling);
            ImageView ivDivider = (ImageView) view.findViewById(com.norvirex.bermudaCricket.R.id.ivDivider);
            ImageView ivProTag = (ImageView) view.findViewById(com.norvirex.bermudaCricket.R.id.ivProTag);
            ImageView iv = (ImageView) view.findViewById(R.id.ivPlayer);
            LinearLayout rlMain = (LinearLayout) view.findViewById(R.id.rlMain);
            RelativeLayout layShare = (RelativeLayout) view.findViewById(R.id.layShare);
            LinearLayout llBottom = (LinearLayout) view.findViewById(R.id.llBottom);
            LinearLayout llMainData = (LinearLayout) view.findViewById(R.id.llMainData);
            TextView tvTeamRunOrWicket = (TextView) view.findViewById(R.id.tvTeamRunOrWicket);
            TextView tvRunWicketStatus = (TextView) view.findViewById(R.id.tvRunWicketStatus);
            ImageView ivBottomVertical = (ImageView) view.findViewById(R.id.ivBottomVertical);
            ImageView ivBottomHorizontal = (ImageView) view.findViewById(R.id.ivBottomHorizontal);
            RelativeLayout layEndorse = (RelativeLayout) view.findViewById(R.id.layEndorseRaw);
            TextView btnEndorse = (TextView) view.findViewById(R.id.btnEndorseRaw);
            ImageView btnLike = (ImageView) view.findViewById(R.id.btnLikeRaw);
            RelativeLayout rlChangeHeroes = (RelativeLayout) view.findViewById(R.id.rlChangeHeroes);
            // The flag is read once each time a page is built. A page built before updateMatchHero
            // cleared it keeps its change option until the reload rebuilds the pages.
            boolean changeHereoes = ((ScoreBoardActivity) getActivity()).canChangeHeroes;

            Logger.d("Change Hereoes:" + changeHereoes);

            // Opens the same picker as the fragment's btnChanHero, with the same request code 3,
            // so the result arrives in onActivityResult.
            rlChangeHeroes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), MatchTeamActivity.class);
                    intent.putExtra("changeHero", true);
                    intent.putExtra("matchId", matchId);
                    putTeams(intent);
                    startActivityForResult(intent, 3);
                }
            });


            final Player player = players.get(position);
            Logger.d("GET ENDORSE:" + player.getEndorse() + " IS LOGGED IN ENDORSE:" + player.getIsEndorsed());
            ivProTag.setVisibility(player.getIsPlayerPro() == 1 ? View.VISIBLE : View.GONE);
            // An empty photo value shows the default_player drawable, and the image loader is not
            // called.
            if (CricUtils.isEmpty(player.getPhoto())) {

                iv.setImageResource(R.drawable.default_player);


            } else {
                CricUtils.loadImage(getContext(), player.getPhoto(), iv, true, true, -1, false, null, "sq", "user_profile/");
            }

            // Title and team come from the first non-null score block, in the order first-innings
            // batting, first-innings bowling, second-innings batting, second-innings bowling. When
            // all four are null, the layout's default text stays.
            if (player.getScoreInfoBat1st() != null) {
                tvTitle.setText(player.getScoreInfoBat1st().getMatchTitle());
                tvTeamName.setText(player.getScoreInfoBat1st().getTeamName());
            } else if (player.getScoreInfoBowl1st() != null) {
                tvTitle.setText(player.getScoreInfoBowl1st().getMatchTitle());
                tvTeamName.setText(player.getScoreInfoBowl1st().getTeamName());
            } else if (player.getScoreInfoBat2nd() != null) {
                tvTitle.setText(player.getScoreInfoBat2nd().getMatchTitle());
                tvTeamName.setText(player.getScoreInfoBat2nd().getTeamName());
            } else if (player.getScoreInfoBowl2nd() != null) {
                tvTitle.setText(player.getScoreInfoBowl2nd().getMatchTitle());
                tvTeamName.setText(player.getScoreInfoBowl2nd().getTeamName());
            }

            tvPlayerName.setText(player.getPlayerName());

            // Type 1: the change option replaces the share button on this card whenever the host
            // allows changing heroes.
            if (player.getType() == 1) {
                trackLatestAward(player.getPkPlayerId(), "MoM");
                rlMain.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.red_link));
                llBottom.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.red_link));
                llMainData.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_a41506));
                if (changeHereoes) {
                    rlChangeHeroes.setVisibility(View.VISIBLE);
                    layShare.setVisibility(View.GONE);

                } else {
                    rlChangeHeroes.setVisibility(View.GONE);
                    layShare.setVisibility(View.VISIBLE);
                }
                tvRunWicketStatus.setVisibility(View.GONE);
                tvTeamRunOrWicket.setVisibility(View.GONE);
                // Without first-innings batting the card shows only bowling, so
                // getScoreInfoBowl1st must then be non-null.
                if (player.getScoreInfoBat1st() == null) {
                    tvBatHeading.setVisibility(View.GONE);
                    ivDivider.setVisibility(View.GONE);
                    tvBat.setVisibility(View.GONE);

                    if (player.getScoreInfoBowl1st().getBowlOver() != null) {
                        tvBowlHeading.setVisibility(View.VISIBLE);
                        tvBowl.setVisibility(View.VISIBLE);

                        String data = "";
                        // Compact bowling line: overs, maidens, runs, wickets and economy joined
                        // by coloured bars. A second line is added only when second-innings
                        // bowling exists and has overs.
                        if (compact) {
                            data = player.getScoreInfoBowl1st().getBowlOver()
                                    + "<font color='#BA4234'>&#160 | &#160</font>"
                                    + player.getScoreInfoBowl1st().getMaidenOvers() + "<font color='#BA4234'>&#160 | &#160</font>"
                                    + player.getScoreInfoBowl1st().getBowlRun() + "<font color='#BA4234'>&#160 | &#160</font>"
                                    + player.getScoreInfoBowl1st().getBowlWicket() + "<font color='#BA4234'>&#160 | &#160</font>"
                                    + player.getScoreInfoBowl1st().getBowlEco();

                            if (player.getScoreInfoBowl2nd() != null && player.getScoreInfoBowl2nd().getBowlOver() != null) {
                                data += "<br/>"
                                        + player.getScoreInfoBowl2nd().getBowlOver()
                                        + "<font color='#BA4234'>&#160 | &#160</font>"
                                        + player.getScoreInfoBowl2nd().getMaidenOvers() + "<font color='#BA4234'>&#160 | &#160</font>"
                                        + player.getScoreInfoBowl2nd().getBowlRun() + "<font color='#BA4234'>&#160 | &#160</font>"
                                        + player.getScoreInfoBowl2nd().getBowlWicket() + "<font color='#BA4234'>&#160 | &#160</font>"
                                        + player.getScoreInfoBowl2nd().getBowlEco();

                            }

                        } else {
                            // Longer bowling form: innings, overs, maidens, highest wickets, a
                            // line break, then wickets and economy.
                            data = player.getScoreInfoBowl1st().getInnings() + "<font color='#BA4234'>&#160 | &#160</font>"
                                    + player.getScoreInfoBowl1st().getBowlOver() + "<font color='#BA4234'>&#160 | &#160</font>"
                                    + player.getScoreInfoBowl1st().getMaidenOvers() + "<font color='#BA4234'>&#160 | &#160</font>"
                                    + player.getScoreInfoBowl1st().getBowlHeighestWicket() + "<font color='#BA4234'>&#160 | &#160</font>" + "<BR/>"
                                    + player.getScoreInfoBowl1st().getBowlWicket() + "<font color='#BA4234'>&#160 | &#160</font>"
                                    + player.getScoreInfoBowl1st().getBowlEco();

                        }

                        // Html.fromHtml turns the font tags into coloured bars and each &#160
                        // entity into a non-breaking space around the bar.
                        tvBowl.setText(Html.fromHtml(data));
                    } else {
                        tvBowlHeading.setVisibility(View.GONE);
                        tvBowl.setVisibility(View.GONE);
                    }

                } else {
                    // With first-innings batting, the headline shows the runs and the batting
                    // block is shown. The bowling block below appears only when first-innings
                    // bowling has overs.
                    tvTeamRunOrWicket.setText(player.getScoreInfoBat1st().getOnlyRuns());

                    tvBatHeading.setVisibility(View.VISIBLE);
                    tvBat.setVisibility(View.VISIBLE);

                    String data = "";
                    if (compact) {

                        data = player.getScoreInfoBat1st().getBatRun()
                                + "<font color='#BA4234'>&#160 | &#160</font>"
                                + player.getScoreInfoBat1st().getBatFour() + "<font color='#BA4234'>&#160 | &#160</font>"
                                + player.getScoreInfoBat1st().getBatSix() + "<font color='#BA4234'>&#160 | &#160</font>"
                                + player.getScoreInfoBat1st().getStrikeRate();

                        // The second batting line is added only when second-innings batting exists
                        // and its fours value is non-null; the runs value is not checked.
                        if (player.getScoreInfoBat2nd() != null && player.getScoreInfoBat2nd().getBatFour() != null) {
                            data += "<br/>"
                                    + player.getScoreInfoBat2nd().getBatRun() + "<font color='#BA4234'>&#160 | &#160</font>"
                                    + player.getScoreInfoBat2nd().getBatFour() + "<font color='#BA4234'>&#160 | &#160</font>"
                                    + player.getScoreInfoBat2nd().getBatSix() + "<font color='#BA4234'>&#160 | &#160</font>"
                                    + player.getScoreInfoBat2nd().getStrikeRate();
                        }

                    } else {
                        data = player.getScoreInfoBat1st().getInnings() + "<font color='#BA4234'>&#160 | &#160</font>"
                                + player.getScoreInfoBat1st().getBatRun() + "<font color='#BA4234'>&#160 | &#160</font>"
                                + player.getScoreInfoBat1st().getBatHighScore() + "<font color='#BA4234'>&#160 | &#160</font>"
                                + player.getScoreInfoBat1st().getBatFour() + "<font color='#BA4234'>&#160 | &#160</font>" + "<BR/>"
                                + player.getScoreInfoBat1st().getBatSix() + "<font color='#BA4234'>&#160 | &#160</font>"
                                + player.getScoreInfoBat1st().getStrikeRate() + "<font color='#BA4234'>&#160 | &#160</font>"
                                + player.getScoreInfoBat1st().getBatAvg();


                    }
                    tvBat.setText(Html.fromHtml(data));
                    if (player.getScoreInfoBowl1st() != null && player.getScoreInfoBowl1st().getBowlOver() != null) {
                        tvBowlHeading.setVisibility(View.VISIBLE);
                        tvBowl.setVisibility(View.VISIBLE);

                        String bowlData = "";

                        if (compact) {
                            bowlData = player.getScoreInfoBowl1st().getBowlOver()
                                    + "<font color='#BA4234'>&#160 | &#160</font>"
                                    + player.getScoreInfoBowl1st().getMaidenOvers() + "<font color='#BA4234'>&#160 | &#160</font>"
                                    + player.getScoreInfoBowl1st().getBowlRun() + "<font color='#BA4234'>&#160 | &#160</font>"
                                    + player.getScoreInfoBowl1st().getBowlWicket() + "<font color='#BA4234'>&#160 | &#160</font>"
                                    + player.getScoreInfoBowl1st().getBowlEco();

                            if (player.getScoreInfoBowl2nd() != null && player.getScoreInfoBowl2nd().getBowlOver() != null) {
                                bowlData += "<br/>"
                                        + player.getScoreInfoBowl2nd().getBowlOver()
                                        + "<font color='#BA4234'>&#160 | &#160</font>"
                                        + player.getScoreInfoBowl2nd().getMaidenOvers() + "<font color='#BA4234'>&#160 | &#160</font>"
                                        + player.getScoreInfoBowl2nd().getBowlRun() + "<font color='#BA4234'>&#160 | &#160</font>"
                                        + player.getScoreInfoBowl2nd().getBowlWicket() + "<font color='#BA4234'>&#160 | &#160</font>"
                                        + player.getScoreInfoBowl2nd().getBowlEco();

                            }
                        } else {
                            bowlData = player.getScoreInfoBowl1st().getInnings() + "<font color='#BA4234'>&#160 | &#160</font>"
                                    + player.getScoreInfoBowl1st().getBowlOver() + "<font color='#BA4234'>&#160 | &#160</font>"
                                    + player.getScoreInfoBowl1st().getMaidenOvers() + "<font color='#BA4234'>&#160 | &#160</font>"
                                    + player.getScoreInfoBowl1st().getBowlHeighestWicket() + "<font color='#BA4234'>&#160 | &#160</font>" + "<BR/>"
                                    + player.getScoreInfoBowl1st().getBowlWicket() + "<font color='#BA4234'>&#160 | &#160</font>"
                                    + player.getScoreInfoBowl1st().getBowlEco();
                        }

                        tvBowl.setText(Html.fromHtml(bowlData));
                    } else {
                        tvBowlHeading.setVisibility(View.GONE);
                        tvBowl.setVisibility(View.GONE);
                        // The divider is hidden only here, when the bowling block is missing, so a
                        // type 1 card with both blocks keeps it.
                        ivDivider.setVisibility(View.GONE);
                    }
                }
            } else if (player.getType() == 2) {
                // Type 2 draws a batting-only card in the win_team colours and needs first-innings
                // batting to be non-null.
                trackLatestAward(player.getPkPlayerId(), "BBat");
                rlMain.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.win_team));
                llBottom.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.win_team));
                llMainData.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_11aa8b));
                ivBottomHorizontal.setImageResource(R.color.green_light);
                ivBottomVertical.setImageResource(R.color.green_light);
                tvTeamRunOrWicket.setText(player.getScoreInfoBat1st().getOnlyRuns());
                tvBatHeading.setVisibility(View.VISIBLE);
                tvBat.setVisibility(View.VISIBLE);
                String data = "";
                if (compact) {

                    data = player.getScoreInfoBat1st().getBatRun()
                            + "<font color='#2BBA9E'>&#160 | &#160</font>"
                            + player.getScoreInfoBat1st().getBatFour() + "<font color='#2BBA9E'>&#160 | &#160</font>"
                            + player.getScoreInfoBat1st().getBatSix() + "<font color='#2BBA9E'>&#160 | &#160</font>"
                            + player.getScoreInfoBat1st().getStrikeRate();

                    if (player.getScoreInfoBat2nd() != null && player.getScoreInfoBat2nd().getBatFour() != null) {
                        data += "<br/>"
                                + player.getScoreInfoBat2nd().getBatRun() + "<font color='#2BBA9E'>&#160 | &#160</font>"
                                + player.getScoreInfoBat2nd().getBatFour() + "<font color='#2BBA9E'>&#160 | &#160</font>"
                                + player.getScoreInfoBat2nd().getBatSix() + "<font color='#2BBA9E'>&#160 | &#160</font>"
                                + player.getScoreInfoBat2nd().getStrikeRate();
                    }

                } else {
                    // Longer batting form: innings, runs, high score, fours, a line break, then
                    // sixes, strike rate and average.
                    data = player.getScoreInfoBat1st().getInnings() + "<font color='#2BBA9E'>&#160 | &#160</font>"
                            + player.getScoreInfoBat1st().getBatRun() + "<font color='#2BBA9E'>&#160 | &#160</font>"
                            + player.getScoreInfoBat1st().getBatHighScore() + "<font color='#2BBA9E'>&#160 | &#160</font>"
                            + player.getScoreInfoBat1st().getBatFour() + "<font color='#2BBA9E'>&#160 | &#160</font>" + "<BR/>"
                            + player.getScoreInfoBat1st().getBatSix() + "<font color='#2BBA9E'>&#160 | &#160</font>"
                            + player.getScoreInfoBat1st().getStrikeRate() + "<font color='#2BBA9E'>&#160 | &#160</font>"
                            + player.getScoreInfoBat1st().getBatAvg();

                }
                tvBat.setText(Html.fromHtml(data));
                // Both the bowling block and the divider are hidden, since a type 2 card shows
                // batting only.
                tvBowlHeading.setVisibility(View.GONE);
                tvBowl.setVisibility(View.GONE);
                ivDivider.setVisibility(View.GONE);
            } else if (player.getType() == 3) {
                // Type 3 draws a bowling-only card in the yellow_count colours and needs
                // first-innings bowling to be non-null.
                trackLatestAward(player.getPkPlayerId(), "BBow");
                rlMain.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.yellow_count));
                llBottom.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.yellow_count));
                llMainData.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_eb9308));
                ivBottomHorizontal.setImageResource(R.color.yellow_light);
                ivBottomVertical.setImageResource(R.color.yellow_light);


                tvBowlHeading.setVisibility(View.VISIBLE);
                tvBowl.setVisibility(View.VISIBLE);
                // The headline shows first-innings wickets, with the letter w in tvRunWicketStatus
                // next to it.
                tvTeamRunOrWicket.setText(player.getScoreInfoBowl1st().getOnlyWickets());
                tvRunWicketStatus.setText("w");
                tvBowlHeading.setVisibility(View.VISIBLE);
                tvBowl.setVisibility(View.VISIBLE);

                String data = "";
                if (compact) {
                    data = player.getScoreInfoBowl1st().getBowlOver()
                            + "<font color='#FAB13E'>&#160 | &#160</font>"
                            + player.getScoreInfoBowl1st().getMaidenOvers() + "<font color='#FAB13E'>&#160 | &#160</font>"
                            + player.getScoreInfoBowl1st().getBowlRun() + "<font color='#FAB13E'>&#160 | &#160</font>"
                            + player.getScoreInfoBowl1st().getBowlWicket() + "<font color='#FAB13E'>&#160 | &#160</font>"
                            + player.getScoreInfoBowl1st().getBowlEco();

                    if (player.getScoreInfoBowl2nd() != null && player.getScoreInfoBowl2nd().getBowlOver() != null) {
                        data += "<br/>"
                                + player.getScoreInfoBowl2nd().getBowlOver()
                                + "<font color='#FAB13E'>&#160 | &#160</font>"
                                + player.getScoreInfoBowl2nd().getMaidenOvers() + "<font color='#FAB13E'>&#160 | &#160</font>"
                                + player.getScoreInfoBowl2nd().getBowlRun() + "<font color='#FAB13E'>&#160 | &#160</font>"
                                + player.getScoreInfoBowl2nd().getBowlWicket() + "<font color='#FAB13E'>&#160 | &#160</font>"
                                + player.getScoreInfoBowl2nd().getBowlEco();

                    }
                } else {
                    data = player.getScoreInfoBowl1st().getInnings() + "<font color='#FAB13E'>&#160 | &#160</font>"
                            + player.getScoreInfoBowl1st().getBowlOver() + "<font color='#FAB13E'>&#160 | &#160</font>"
                            + player.getScoreInfoBowl1st().getMaidenOvers() + "<font color='#FAB13E'>&#160 | &#160</font>"
                            + player.getScoreInfoBowl1st().getBowlHeighestWicket() + "<font color='#FAB13E'>&#160 | &#160</font>" + "<BR/>"
                            + player.getScoreInfoBowl1st().getBowlWicket() + "<font color='#FAB13E'>&#160 | &#160</font>"
                            + player.getScoreInfoBowl1st().getBowlEco();
                }
                tvBowl.setText(Html.fromHtml(data));

                tvBatHeading.setVisibility(View.GONE);
                tvBat.setVisibility(View.GONE);
                ivDivider.setVisibility(View.GONE);
            }
            // Starts the card's like views from the Player's stored count and state; endorsePlayer
            // updates both after a successful reply.
            setLikeState(btnEndorse, btnLike, player.getEndorse(), player.getIsEndorsed());

            layEndorse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NorviRex.getInstance().isUserLoggedOut()) {
                        FeatureUtils.showBottomWarningBar(getActivity(), getString(R.string.please_login_msg));
                    } else {
                        // The tapped card is made the current page first, so the endorse goes to
                        // its player even when it was a neighbouring card peeking in.
                        viewPager.setCurrentItem(position);
                        // Uses the Player captured for this page, whose isEndorsed endorsePlayer
                        // updates on success, so repeated taps alternate between like and unlike.
                        endorsePlayer(player.getPkPlayerId(), (player.getIsEndorsed() == 1) ? 0 : 1);
                    }
                }
            });


            // Tapping the photo opens it full size through CricUtils.
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CricUtils.showFullImage(getActivity(), player.getPhoto());
                }
            });


            // Card share: rebuilds shareUrl and draws only rlMain, the card's main block. When
            // permission is already granted, the caption is the player's name. When it must ask
            // first, the caption stored for later is the card's title instead.
            layShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view1) {
                    shareUrl = "https://scoreshare.example/scorecard/" + matchId + "/individual/" + ((ScoreBoardActivity) getActivity()).matchShareTitle;
                    shareUrl = shareUrl.replace(" ", "-");
                    // selectedView is set before the permission check, so a share that completes
                    // in onRequestPermissionsResult draws this block.
                    selectedView = rlMain;
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {


                        shareViewImage(selectedView, tvPlayerName.getText().toString());
                    } else {
                        //Check runtime permission
                        int readPer = ContextCompat.checkSelfPermission(activity, WRITE_EXTERNAL_STORAGE);

                        if (readPer == PackageManager.PERMISSION_GRANTED) {

                            shareViewImage(selectedView, tvPlayerName.getText().toString());

                        } else {


                            shareName = tvTitle.getText().toString();

                            View.OnClickListener onClickListener = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (v.getId() == com.norvirex.bermudaCricket.R.id.btnAction) {
                                        requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE}, 102);
                                    }
                                }
                            };

                            CricUtils.showAlertWithGraphic(getActivity(), R.drawable.files_graphic, getString(R.string.permission_title),
                                    getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), onClickListener, false);


                        }
                    }
                }
            });


            // PagerAdapter needs the page added to container, and the returned view is the key
            // that isViewFromObject compares.
            container.addView(view);
            return view;
        }

        /**
         * Uses the like_white drawable when isEndorse is 1 and the like drawable otherwise. A
         * count of 0 shows LIKE; a count of 5 shows LIKE (5).
         */
        public void setLikeState(TextView textView, ImageView imageView, int count, int isEndorse) {
            imageView.setImageResource(isEndorse == 1 ? R.drawable.like_white : R.drawable.like);
            textView.setText(count != 0 ? "LIKE (" + count + ")" : "LIKE");
        }

        @Override
        public int getCount() {
            // Reads the outer list live, so the page count follows whatever players holds when the
            // pager asks.
            return players.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are their own keys, because instantiateItem returns the view it added.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            // Removes the page added in instantiateItem once the pager no longer keeps it.
            collection.removeView((View) view);
        }
    }
}
