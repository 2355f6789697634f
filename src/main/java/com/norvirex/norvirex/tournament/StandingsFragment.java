/*
 * Shows a tournament's points table and the empty, bonus-point and net-run-rate (NRR) controls
 * around it. refresh() waits briefly and then calls loadStandings(), which fetches the standings.
 * On success it flattens each group into a header row followed by ranked team rows and hands them
 * to StandingSectionAdapter. On failure it shows the empty state and, for bonus-enabled
 * tournaments whose format is not 3, chains loadRounds() into loadGroups(). setTournamentInfo()
 * must run before loading, because bonusPointEnabled, tournamentFormat and inningNumber drive the
 * empty state, labels and adapter. The hosting TournamentMatchesActivity's bonusPointStatus and
 * nrrKinkFlag are shared state: the bonus switch writes the first, and showNrrKink() reads both.
 */
package com.norvirex.norvirex.tournament;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.Switch;
import com.norvirex.android.view.TextView;
import com.norvirex.bermudaCricket.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.VideoYouTubePlayerActivity;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.GroupsModelKt;
import com.norvirex.norvirex.model.Round;
import com.norvirex.norvirex.model.Standing;
import com.norvirex.norvirex.model.StandingSection;
import com.norvirex.norvirex.model.TournamentModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import app.util.AppConstants;
import app.util.FeatureUtils;
import app.util.PrefsHelper;
import app.util.AppUtils;
import app.api.service.ApiClient;
import app.api.service.ApiCallback;
import app.adapter.NrrInfoDialog;
import app.adapter.StandingSectionAdapter;
import androidx.fragment.app.FragmentManager;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A simple {@link Fragment} subclass.
 */
public class StandingsFragment extends Fragment {

    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(com.norvirex.norvirex.R.id.rvStandings)
    public RecyclerView recyclerView;
    @BindView(R.id.nestedScrollView)
    public NestedScrollView nestedScrollView;
    @BindView(com.norvirex.norvirex.R.id.tvNrrCalculation)
    public TextView tvNrrCalculation;
    @BindView(R.id.btnAction)
    public Button btnAction;
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.viewEmpty)
    public View viewEmpty;
    @BindView(com.norvirex.norvirex.R.id.layBonus)
    public LinearLayout layBonus;
    @BindView(com.norvirex.norvirex.R.id.layNrrKink)
    public LinearLayout layNrrKink;
    @BindView(R.id.tvBonusHeader)
    public TextView tvBonusHeader;
    @BindView(R.id.tvBonusDetail)
    public TextView tvBonusDetail;
    @BindView(R.id.switchBonusPoint)
    public Switch switchBonusPoint;
    @BindView(com.norvirex.norvirex.R.id.lnrBonusDetails)
    public LinearLayout lnrBonusDetails;
    @BindView(com.norvirex.norvirex.R.id.tvShowMore)
    public TextView tvShowMore;

    public View rootView;
    /**
     * Read from the hosting activity's intent, falling back to 0 when the extra is absent; every
     * API call and both preference keys in onResume include it.
     */
    public int tournamentId;
    /**
     * Replaced with a fresh adapter on each successful standings load rather than updated in
     * place.
     */
    public StandingSectionAdapter standingsAdapter;
    /**
     * Set when loadStandings or loadRounds starts and cleared in their callbacks; refresh() does
     * nothing while it is true, which stops overlapping standings requests.
     */
    public boolean loadingData = false;
    /**
     * Together with tournamentFormat != 3, this picks the "create points table" empty state and
     * the rounds-then-groups chain after a standings error.
     */
    public boolean bonusPointEnabled = false;
    public int tournamentFormat;
    /**
     * Value 1 makes the NRR label open a web link; value 2 relabels it as the quotient
     * explanation, and any other value plays a video. It is also passed to Standing.fromJson, the
     * adapter and the NRR dialog.
     */
    public int inningNumber;
    @BindView(R.id.tvNote)
    public TextView tvNote;
    @BindView(com.norvirex.norvirex.R.id.btnNRRCalculate)
    public Button btnNRRCalculate;
    @BindView(com.norvirex.norvirex.R.id.rtlData)
    public RelativeLayout rtlData;

    /**
     * The system recreates fragments through this no-argument constructor, so tournament details
     * arrive through setTournamentInfo and the activity intent instead.
     */
    public StandingsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_standings, container, false);
        ButterKnife.bind(this, rootView);

        tournamentId = getActivity().getIntent().getIntExtra("tournamentId", 0);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Nested scrolling is off so the list scrolls together with the enclosing NestedScrollView
        // instead of scrolling on its own.
        recyclerView.setNestedScrollingEnabled(false);

        setupClickListeners();

        tvBonusHeader.setText(AppUtils.getResourceString(getActivity(), com.norvirex.norvirex.R.string.bonus_points_title));
        tvBonusDetail.setText(AppUtils.getResourceString(getActivity(), com.norvirex.norvirex.R.string.bonus_points_detail));
        switchBonusPoint.setText(AppUtils.getResourceString(getActivity(), com.norvirex.norvirex.R.string.enable_bonus_points));
        tvShowMore.setText(AppUtils.getResourceString(getActivity(), com.norvirex.norvirex.R.string.show_more));

        // The empty state shows until a standings load replaces it.
        updateEmptyState(true, false, false);

        return rootView;
    }

    public final void setupClickListeners() {
        // Only child-view clicks matter here; a tap on the row itself does nothing.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);

                // The NRR cell opens a breakdown dialog only when the team has played matches and
                // has more-info data. For example, a matches value of "0" opens nothing. A
                // non-numeric matches string makes parseInt throw NumberFormatException.
                if (view.getId() == com.norvirex.norvirex.R.id.tvNetRR) {
                    // position indexes the adapter's whole list, header rows included, so the
                    // tapped item's section supplies its Standing through the t field.
                    Standing standing = ((StandingSection) adapter.getData().get(position)).t;
                    if (Integer.parseInt(standing.getMatches()) > 0 && standing.getMoreInfo() != null) {
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("extra_standing_more_info", standing.getMoreInfo());
                        bundle.putString("team_name", standing.getTeamName());
                        bundle.putInt("TournamentInning", inningNumber);
                        NrrInfoDialog nrrInfoDialog = NrrInfoDialog.Companion.newInstance();
                        nrrInfoDialog.setArguments(bundle);
                        // Style 1 is DialogFragment.STYLE_NO_TITLE, and theme 0 keeps the default
                        // theme.
                        nrrInfoDialog.setStyle(1, 0);
                        nrrInfoDialog.setCancelable(true);
                        nrrInfoDialog.show(fragmentManager, "fragment_alert");
                    }
                }
            }
        });

        tvNrrCalculation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Inning value 1 gets a web explanation of NRR; any other value plays a video,
                // starting at a preset position passed through the extras.
                if (inningNumber == 1) {
                    AppUtils.openLink(getActivity(), getString(com.norvirex.norvirex.R.string.nrr_link));
                } else {
                    Intent intent = new Intent(getActivity(), VideoYouTubePlayerActivity.class);
                    intent.putExtra("extra_video_id", "5gneikD3tbY");
                    intent.putExtra("video_seek_seconds", "27");
                    startActivity(intent);
                }
            }
        });

        btnNRRCalculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The NRR calculator requires a signed-in user; otherwise a warning bar asks the
                // user to log in.
                if (!NorviRex.getInstance().isUserLoggedOut()) {
                    JSONArray jsonObject = null;
                    TournamentModel model = null;
                    // Teams and tournament come only from a TournamentMatchesActivity host. With
                    // any other host, or when the activity has no teams, jsonObject stays null and
                    // the no-teams message shows.
                    if (getActivity() != null && getActivity() instanceof TournamentMatchesActivity) {
                        jsonObject = ((TournamentMatchesActivity) getActivity()).teamsArray;
                        model = ((TournamentMatchesActivity) getActivity()).tournament;
                    }

                    if (jsonObject == null) {
                        FeatureUtils.showBottomSuccessBar(getActivity(), getString(com.norvirex.norvirex.R.string.error_no_teams_in_tounrnament));
                        return;
                    }

                    Intent i = new Intent(getActivity(), CalculateNRRActivityKt.class);
                    i.putExtra("tournaments", model);
                    // Teams travel as a JSON string because org.json.JSONArray is not Parcelable.
                    i.putExtra("teams", jsonObject.toString());
                    startActivity(i);
                } else {
                    FeatureUtils.showBottomWarningBar(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
                }
            }
        });

        tvShowMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visibility decides the direction. Expanding also switches the label to "show
                // less" and scrolls the bonus block into view; collapsing only restores the label.
                if (lnrBonusDetails.getVisibility() == View.GONE) {
                    AppUtils.expand(lnrBonusDetails);
                    tvShowMore.setText(AppUtils.getResourceString(getActivity(), com.norvirex.norvirex.R.string.show_less));
                    scrollToView(layBonus);
                } else {
                    AppUtils.collapse(lnrBonusDetails);
                    tvShowMore.setText(AppUtils.getResourceString(getActivity(), com.norvirex.norvirex.R.string.show_more));
                }
            }
        });
    }

    /**
     * The isAdded parameter, separate from Fragment.isAdded(), decides whether the empty view is
     * hidden or shown.
     */
    public final void updateEmptyState(boolean isAdded, boolean showGenericError, boolean viewForGroupRound) {

        // Guards against network callbacks that arrive after the fragment has detached, when
        // getActivity() is null and the views are stale.
        if (!isAdded()) {
            return;
        }

        // Passing false hides the empty view, which loadStandings and refresh do while a request
        // is in flight.
        if (!isAdded) {
            viewEmpty.setVisibility(View.GONE);
            return;
        }

        // Bonus-enabled tournaments outside format 3 get a prompt with an action button to create
        // the points table. Tapping the image plays the tournament's point-table video, which
        // requires a TournamentMatchesActivity host because of the cast.
        if (bonusPointEnabled && tournamentFormat != 3) {
            ivImage.setVisibility(View.VISIBLE);
            AppUtils.loadImage(getActivity(), "https://media.example/android_resources/create_point_table_blank_state.png", ivImage, true, true, (-1), false, null, "", "");
            tvTitle.setText(AppUtils.getResourceString(getActivity(), com.norvirex.norvirex.R.string.standing_blank_state_step_1));
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setText(AppUtils.getResourceString(getActivity(), com.norvirex.norvirex.R.string.create_points_table));
            viewEmpty.setVisibility(View.VISIBLE);
            tvNote.setVisibility(View.GONE);
            tvDetail.setVisibility(View.GONE);
            ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), VideoYouTubePlayerActivity.class);
                    intent.putExtra("extra_video_id", ((TournamentMatchesActivity) getActivity()).tournament.getPointTableVideoId());
                    startActivity(intent);
                }
            });
        } else {
            // All other tournaments get the plain blank-state title and drawable with no action
            // button; tvNote keeps whatever visibility it had.
            tvTitle.setText(com.norvirex.norvirex.R.string.standings_blank_stat);
            btnAction.setVisibility(View.GONE);
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.pointstable_blankstate);
            tvDetail.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reacts only when a per-tournament refresh flag is stored and the empty view is still
        // showing. Keys are a prefix plus the id, so tournament 42 reads
        // PREF_KEY_REFRESH_STANDINGS + "42". The flag is not cleared here.
        if (PrefsHelper.getInstance(getActivity(), AppConstants.PREF_NAME).getBoolean(AppConstants.PREF_KEY_REFRESH_STANDINGS + tournamentId, false) && viewEmpty.getVisibility() == View.VISIBLE) {

            // When the skip-groups flag is set, the empty state is only redrawn; otherwise groups
            // are fetched too.
            if (PrefsHelper.getInstance(getActivity(), AppConstants.PREF_NAME).getBoolean(AppConstants.PREF_KEY_SKIP_GROUPS + tournamentId, false)) {
                updateEmptyState(true, false, false);
            } else {
                updateEmptyState(true, false, true);
                loadGroups();
            }
        }

    }

    /**
     * Sends the switch's current state as 1 or 0. On success it mirrors that state into the
     * activity's bonusPointStatus, then calls showNrrKink(). Errors show the server message in a
     * bottom bar.
     */
    public final void enableBonusPoint() {

        ApiCallback callback = new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse bsResponse) {
                if (!isAdded()) {
                    return;
                }

                if (err != null) {
                    Logger.d("err " + err);
                    FeatureUtils.showBottomSuccessBar(getActivity(), err.getMessage());
                } else {
                    try {
                        Logger.d("enable_bonus_point_option" + bsResponse.getJsonObject().toString());

                        // The switch is read again when the response arrives, so it reflects the
                        // state at that moment rather than when the request was sent. Turning
                        // bonus points on collapses the NRR panel, and bonusPointStatus 1 keeps
                        // showNrrKink() from reopening it.
                        if (switchBonusPoint.isChecked()) {
                            if (layNrrKink.getVisibility() == View.VISIBLE) {
                                AppUtils.collapse(layNrrKink);
                            }

                            ((TournamentMatchesActivity) getActivity()).bonusPointStatus = 1;
                        } else {
                            ((TournamentMatchesActivity) getActivity()).bonusPointStatus = 0;
                        }
                        showNrrKink();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        String userId = AppUtils.getUserId(getActivity());
        // The first argument is the request tag ApiClient uses; only "get_standing" is cancelled
        // in onStop.
        ApiClient.enqueue("enable-tournament-share-pin", NorviRex.apiClient.enableBonusPointOption(userId, NorviRex.getInstance().getAccessToken2(), tournamentId, switchBonusPoint.isChecked() ? 1 : 0), callback);
    }

    /**
     * If at least one round exists, the empty state is redrawn and loadGroups() runs. Errors and
     * empty lists change nothing beyond clearing loadingData.
     */
    public final void loadRounds() {
        loadingData = true;
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse bsResponse) {
                loadingData = false;

                if (err != null) {
                    return;
                }

                Logger.d(bsResponse.getData().toString());
                ArrayList<Round> rounds = new ArrayList<>();
                JsonArray jsonArray = (JsonArray) bsResponse.getData();
                try {
                    // The Gson array is converted to org.json because Round is built from a
                    // JSONObject. A parse failure keeps the rounds added so far, and optJSONObject
                    // yields null for non-object entries.
                    JSONArray jsonGroup = new JSONArray(jsonArray.toString());
                    for (int i = 0; i < jsonGroup.length(); i++) {
                        rounds.add(new Round(jsonGroup.optJSONObject(i)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (rounds.size() > 0) {
                    updateEmptyState(true, false, true);
                    loadGroups();
                }

            }
        };

        String userId = AppUtils.getUserId(getActivity());
        ApiClient.enqueue("get_rounds", NorviRex.apiClient.getTournamentRounds(userId, NorviRex.getInstance().getAccessToken2(), tournamentId), callback);
    }

    public final void loadStandings() {

        loadingData = true;
        // Hides the empty state while the request runs; both branches of the callback show the
        // right view again.
        updateEmptyState(false, false, false);

        ApiCallback callback = new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse bsResponse) {

                if (!isAdded()) {
                    return;
                }

                if (err != null) {
                    progressBar.setVisibility(View.GONE);
                    loadingData = false;
                    Logger.d("standings err: %s", err);
                    updateEmptyState(true, true, false);
                    recyclerView.setVisibility(View.GONE);
                    // Rounds are fetched only for bonus-enabled tournaments whose format is not 3,
                    // the same condition that selects the points-table prompt.
                    if (bonusPointEnabled && tournamentFormat != 3)
                        loadRounds();
                    if (bonusPointEnabled)
                        layBonus.setVisibility(View.VISIBLE);

                    // The checked state follows the activity's bonusPointStatus and is false for
                    // other hosts. The listener is attached after setChecked, so the first load
                    // does not send a bonus-point request.
                    switchBonusPoint.setChecked(getActivity() != null && (getActivity() instanceof TournamentMatchesActivity) ? ((TournamentMatchesActivity) getActivity()).bonusPointStatus == 1 : false);
                    switchBonusPoint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            enableBonusPoint();
                        }
                    });

                } else {

                    Logger.d(bsResponse.getData().toString());

                    List<StandingSection> sections = new LinkedList<>();

                    // Each element is a group object with a "group" name and a "standing" array.
                    // Groups A (2 teams) and B (3 teams) become [A, A1, A2, B, B1, B2, B3].
                    JsonArray groupArray = (JsonArray) bsResponse.getData();
                    for (JsonElement e : groupArray) {
                        sections.add(new StandingSection(true, e.getAsJsonObject().get("group").getAsString()));

                        JsonArray standingArray = e.getAsJsonObject().get("standing").getAsJsonArray();
                        // Rank restarts at 1 in every group and follows the order of the response
                        // array.
                        int position = 1;
                        for (JsonElement standingElement : standingArray) {
                            Standing standing = Standing.fromJson(standingElement.getAsJsonObject(), inningNumber);
                            standing.setIndex(position);
                            sections.add(new StandingSection(standing));
                            position++;
                        }
                    }
                    Logger.d("Standings: %s", sections.toString());

                    // The adapter takes two layouts: one for team rows and one for group headers.
                    standingsAdapter = new StandingSectionAdapter(com.norvirex.norvirex.R.layout.raw_standings_data, com.norvirex.norvirex.R.layout.raw_standings_group, sections, tournamentId, inningNumber);

                    progressBar.setVisibility(View.GONE);
                    recyclerView.setAdapter(standingsAdapter);
                    recyclerView.setVisibility(View.VISIBLE);
                    loadingData = false;

                    tvNrrCalculation.setVisibility(View.VISIBLE);
                    // Inning value 2 relabels the link as the quotient explanation, matching the
                    // click handler that plays a video for values other than 1.
                    if (inningNumber == 2) {
                        tvNrrCalculation.setText(getString(com.norvirex.norvirex.R.string.how_quotient_calculated));
                    }
                    showNrrKink();

                    if (bonusPointEnabled)
                        layBonus.setVisibility(View.VISIBLE);
                    switchBonusPoint.setChecked(getActivity() != null && (getActivity() instanceof TournamentMatchesActivity) ? ((TournamentMatchesActivity) getActivity()).bonusPointStatus == 1 : false);
                    switchBonusPoint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            enableBonusPoint();
                        }
                    });

                }
            }
        };

        String userId = AppUtils.getUserId(getActivity());
        ApiClient.enqueue("get_standing", NorviRex.apiClient.getTournamentStandings(userId, NorviRex.getInstance().getAccessToken2(), tournamentId), callback);

    }

    /**
     * Uses the same Gson-to-org.json parsing as loadRounds. If at least one group exists, the
     * empty state is redrawn; errors and empty lists are ignored.
     */
    public final void loadGroups() {
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse bsResponse) {

                if (err != null) {
                    return;
                }
                Logger.d(bsResponse.getData().toString());
                ArrayList<GroupsModelKt> groups = new ArrayList<>();
                JsonArray jsonArray = (JsonArray) bsResponse.getData();
                try {
                    JSONArray jsonGroup = new JSONArray(jsonArray.toString());
                    for (int i = 0; i < jsonGroup.length(); i++) {
                        groups.add(new GroupsModelKt(jsonGroup.optJSONObject(i)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (groups.size() > 0) {
                    updateEmptyState(true, false, false);
                }
            }
        };

        String userId = AppUtils.getUserId(getActivity());
        ApiClient.enqueue("get_groups", NorviRex.apiClient.getTournamentGroups(userId, NorviRex.getInstance().getAccessToken2(), tournamentId), callback);
    }

    /**
     * The 700 ms delay lets the layout settle after the expand before getBottom() is read. The
     * Handler posts to the looper of the calling thread, which is the UI thread for click
     * handlers.
     */
    public final void scrollToView(View editText) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            public void run() {
                nestedScrollView.smoothScrollTo(0, editText.getBottom());
            }
        }, 700);
    }

    /**
     * Shows the NRR panel only when the host's nrrKinkFlag is 1 and bonus points are off; this
     * method never hides it.
     */
    public final void showNrrKink() {
        if (getActivity() != null && (getActivity() instanceof TournamentMatchesActivity) && ((TournamentMatchesActivity) getActivity()).nrrKinkFlag == 1 && ((TournamentMatchesActivity) getActivity()).bonusPointStatus == 0) {
            layNrrKink.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the standings request is cancelled, so round, group and bonus-point requests still run
     * and rely on their own callbacks.
     */
    @Override
    public void onStop() {
        ApiClient.cancel("get_standing");
        super.onStop();
    }

    /**
     * Ignored while a load is running or the fragment is detached. It shows the progress bar,
     * hides the empty state and starts loadStandings after 1000 ms, checking the activity again
     * because the fragment may detach during the wait.
     */
    public void refresh() {
        Logger.d("act " + (getActivity() == null));
        Logger.d("loadingData " + loadingData);
        if (!loadingData && getActivity() != null) {
            progressBar.setVisibility(View.VISIBLE);
            updateEmptyState(false, false, false);

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null) {
                        return;
                    }
                    loadStandings();
                }
            }, 1000);
        }
    }

    /**
     * Call this before refresh(), since updateEmptyState, loadStandings and the click handlers all
     * read these values.
     */
    public void setTournamentInfo(boolean bonus, int tournamentFormat, int inningNumber) {
        this.bonusPointEnabled = bonus;
        this.tournamentFormat = tournamentFormat;
        this.inningNumber = inningNumber;
    }

    /**
     * Routes by the button's label: text containing "ROUND" (case-sensitive) opens the rounds
     * screen, anything else opens the groups screen. Both receive tournament_id.
     */
    @OnClick(R.id.btnAction)
    public void addTeams() {

        if (btnAction.getText().toString().contains("ROUND")) {
            Intent intent = new Intent(getActivity(), TournamentRoundsActivityKt.class);
            intent.putExtra("tournament_id", tournamentId);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), TournamentGroupsActivityKt.class);
            intent.putExtra("tournament_id", tournamentId);

            startActivity(intent);
        }
    }

}
