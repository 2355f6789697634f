/*
 * Shows a tournament's boundary tracker: a digit counter built from count strings, player and team
 * lists, an empty state and a paywall panel. onCreateView inflates the layout, binds the view
 * fields, reads the tournament id from the arguments and calls setupViews to wire click listeners,
 * list layout managers and localized texts. The public show and set methods take data that is
 * already loaded and only swap adapters, set text and switch visibility. They dereference bound
 * views, so they must run after onCreateView. onStop cancels two tagged API calls.
 */
package com.norvirex.norvirex.tournament;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.bermudaCricket.R;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;

import app.util.AppUtils;
import app.api.service.ApiClient;

import java.util.List;
import androidx.appcompat.app.AppCompatActivity;

public class BoundaryTrackerChildFragment extends Fragment {

    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.viewEmpty)
    public View viewEmpty;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    /**
     * The five digit cells each hold one character of a count string, with tv6sDigit1 taking the
     * first character; cells 4 and 5 are made visible only for four- and five-character counts.
     */
    @BindView(com.norvirex.norvirex.R.id.tv6sDigit1)
    public TextView tv6sDigit1;
    @BindView(com.norvirex.norvirex.R.id.tv6sDigit2)
    public TextView tv6sDigit2;
    @BindView(com.norvirex.norvirex.R.id.tv6sDigit3)
    public TextView tv6sDigit3;
    @BindView(com.norvirex.norvirex.R.id.tv6sDigit4)
    public TextView tv6sDigit4;
    @BindView(com.norvirex.norvirex.R.id.tv6sDigit5)
    public TextView tv6sDigit5;
    @BindView(com.norvirex.norvirex.R.id.laySix)
    public LinearLayout laySix;
    @BindView(com.norvirex.norvirex.R.id.layLastSix)
    public LinearLayout layLastSix;
    @BindView(com.norvirex.norvirex.R.id.ivPlayerSix)
    public CircleImageView ivPlayerSix;
    @BindView(com.norvirex.norvirex.R.id.tvPlayerNameSix)
    public TextView tvPlayerNameSix;
    @BindView(com.norvirex.norvirex.R.id.tvTeamNameSix)
    public TextView tvTeamNameSix;
    @BindView(com.norvirex.norvirex.R.id.recycle_6s)
    public RecyclerView recycle_6s;
    @BindView(com.norvirex.norvirex.R.id.recycle_teams)
    public RecyclerView recycle_teams;
    @BindView(com.norvirex.norvirex.R.id.layData)
    public LinearLayout layData;
    @BindView(R.id.nestedScrollView)
    public NestedScrollView nestedScrollView;
    @BindView(com.norvirex.norvirex.R.id.llMainSix)
    public LinearLayout llMainSix;
    /**
     * Shown by showSixDigits only when the count it processed last is not "0".
     */
    @BindView(com.norvirex.norvirex.R.id.ll6Leaderboard)
    public TextView ll6Leaderboard;
    @BindView(com.norvirex.norvirex.R.id.llTeam)
    public LinearLayout llTeam;
    @BindView(com.norvirex.norvirex.R.id.llSixCount)
    public LinearLayout llSixCount;
    /**
     * Paywall panel that showDiscoveredPro shows in place of layData.
     */
    @BindView(com.norvirex.norvirex.R.id.rawIncludeDiscoveredPro)
    public View rawIncludeDiscoveredPro;
    @BindView(R.id.btnGoPro)
    public Button btnGoPro;
    @BindView(R.id.tvDiscoveredProMessage)
    public TextView tvDiscoveredProMessage;
    @BindView(R.id.tvLangChange)
    public TextView tvLangChange;
    @BindView(R.id.tvHeaderTextOne)
    public TextView tvHeaderTextOne;
    @BindView(R.id.tvHeaderTextTwo)
    public TextView tvHeaderTextTwo;
    /**
     * Inflated view kept by onCreateView and returned to the fragment manager.
     */
    public View rootView;
    /**
     * Read from the arguments under "tournamentId", falling back to 0 when that key is absent.
     */
    public int tournamentId;
    public boolean loaded = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_boundary_tracker, container, false);
        // Binding has to come before setupViews, which dereferences the bound fields and would
        // throw NullPointerException on unbound ones.
        ButterKnife.bind(this, rootView);
        // getArguments() is used without a null check, so the fragment must be created with an
        // arguments Bundle or these lines throw.
        getArguments().getInt("boundryTracker", 0);
        tournamentId = getArguments().getInt("tournamentId", 0);
        this.setTournamentId(tournamentId);

        setupViews();

        return rootView;
    }

    @Override
    public void onStop() {
        // Both requests are cancelled by tag before the fragment stops.
        ApiClient.cancelCall("get_boundary_data");
        ApiClient.cancelCall("get_team_data");
        super.onStop();

    }

    /**
     * Each call installs a new adapter, and its list becomes the data that the recycle_teams click
     * listener indexes by position and casts to Team.
     */
    public void showTeams(List<Team> teamList) {
        BoundaryTeamLeaderBoardAdapter boundaryLeaderBoardAdapter = new BoundaryTeamLeaderBoardAdapter(getContext(), com.norvirex.norvirex.R.layout.raw_boundary_tacker_team, teamList);

        recycle_teams.setAdapter(boundaryLeaderBoardAdapter);
    }

    /**
     * This method and showSixesPlayers share the adapter class and row layout and differ only in
     * the final flag; both target recycle_6s, so whichever runs last decides what the list shows.
     */
    public void showSixesLeaderboard(List<Player> players) {
        BoundaryLeaderBoardAdapter boundaryLeaderBoardAdapter = new BoundaryLeaderBoardAdapter(getContext(), com.norvirex.norvirex.R.layout.raw_boundary_tacker, players, true);

        recycle_6s.setAdapter(boundaryLeaderBoardAdapter);
    }

    public void showSixesPlayers(List<Player> players) {
        BoundaryLeaderBoardAdapter boundaryLeaderBoardAdapter = new BoundaryLeaderBoardAdapter(getContext(), com.norvirex.norvirex.R.layout.raw_boundary_tacker, players, false);

        recycle_6s.setAdapter(boundaryLeaderBoardAdapter);
    }

    /**
     * Only layData and the paywall panel change; viewEmpty keeps whatever visibility it had.
     */
    public void showDiscoveredPro() {
        layData.setVisibility(View.GONE);
        rawIncludeDiscoveredPro.setVisibility(View.VISIBLE);
    }

    /**
     * true hides the data and shows the empty view with a fixed image and title and a hidden
     * detail line; false does the reverse. Neither branch touches the paywall panel.
     */
    public void setEmptyState(boolean blankState) {
        if (!blankState) {
            viewEmpty.setVisibility(View.GONE);
            layData.setVisibility(View.VISIBLE);
        } else {
            System.gc();
            layData.setVisibility(View.GONE);
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.boundary_tracker_blank_state);
            tvTitle.setText(com.norvirex.norvirex.R.string.boundary_tracker_blank_stat);
            tvDetail.setVisibility(View.GONE);
        }
    }

    public final void setupViews() {

        btnGoPro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null intent is skipped rather than passed to startActivity.
                Intent intent = AppUtils.getGoProIntent(getActivity(), "BOUNDARY_TRACKER_PAYWALL", "", false);
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });

        tvLangChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // change language here
                AppUtils.toggleLanguage(getActivity());
                // Re-applies the localized strings right after the toggle, so the header texts
                // change without rebuilding the view.
                refreshTexts(BoundaryTrackerChildFragment.this);
            }
        });

        // set text
        setTexts();

        // RecyclerView lays out no rows without a layout manager, so both lists get a vertical
        // LinearLayoutManager here, before any adapter arrives.
        recycle_6s.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycle_teams.setLayoutManager(new LinearLayoutManager(getActivity()));
        // With nested scrolling off, the lists hand scroll handling to their parent instead of
        // scrolling on their own.
        recycle_6s.setNestedScrollingEnabled(false);
        recycle_teams.setNestedScrollingEnabled(false);

        // handle click
        recycle_6s.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's data, and the cast to Player holds because
                // the adapters installed on recycle_6s are built from Player lists.
                AppUtils.showFullImage(getActivity(), ((Player) adapter.getData().get(position)).getPhoto());
            }

            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The cast to AppCompatActivity requires the host activity to be one; any other
                // host throws ClassCastException.
                AppUtils.openPlayerProfile((AppCompatActivity) getActivity(), ((Player) baseQuickAdapter.getData().get(position)).getPkPlayerId(), null, null);
            }
        });

        // handle click
        recycle_teams.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                AppUtils.showFullImage(getActivity(), ((Team) adapter.getData().get(position)).getTeamLogoUrl());
            }

            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The team id is passed as a String built by concatenation, so an id of 42 is sent
                // as "42".
                startActivity(new Intent(getActivity(), TeamDetailProfileActivity.class)
                        .putExtra("teamId", "" + ((Team) baseQuickAdapter.getData().get(position)).getPk_teamID())
                );
                // The transition is applied after startActivity so that it affects the activity
                // just launched.
                AppUtils.applyActivityTransition(getActivity(), true);
            }
        });

        getActivity();

    }

    public void setTournamentId(int tournamentId) {
        this.tournamentId = tournamentId;
        if (!loaded && getActivity() == null) {
        }
    }

    /**
     * Static entry point that the language listener uses to refresh the enclosing fragment's
     * texts.
     */
    public static void refreshTexts(BoundaryTrackerChildFragment fragment) {
        fragment.setTexts();
    }

    /**
     * getActivity() supplies the context for each lookup, so this needs the fragment attached, as
     * it is during onCreateView and click handling.
     */
    public final void setTexts() {
        tvLangChange.setText(AppUtils.getLocalizedString(getActivity(), com.norvirex.norvirex.R.string.hindi));
        tvHeaderTextOne.setText(AppUtils.getLocalizedString(getActivity(), com.norvirex.norvirex.R.string.you_discovered_a));
        tvHeaderTextTwo.setText(AppUtils.getLocalizedString(getActivity(), com.norvirex.norvirex.R.string.feature));
        tvDiscoveredProMessage.setText(AppUtils.getLocalizedString(getActivity(), com.norvirex.norvirex.R.string.msg_discovered_pro_feature));
    }

    public void showSixDigits(int noOfSixes, String myCount, String otherCount) {
        // myCount and otherCount must be non-null, since equalsIgnoreCase is called on them before
        // any empty check; when both are "0" the player list is hidden here.
        if (myCount.equalsIgnoreCase("0") && otherCount.equalsIgnoreCase("0")) {
            recycle_6s.setVisibility(View.GONE);
        }

        // The empty state needs both counts to be exactly "0" and noOfSixes to be -1, so ("0",
        // "0", 3) takes the else branch and shows the data layout.
        if(!AppUtils.isEmptyString(myCount) && !AppUtils.isEmptyString(otherCount) && myCount.equalsIgnoreCase("0") && otherCount.equalsIgnoreCase("0") &&  noOfSixes == -1){
            setEmptyState(true);
        } else {
            setEmptyState(false);
            if (!AppUtils.isEmptyString(myCount)) {
                tv6sDigit4.setVisibility(View.GONE);
                tv6sDigit5.setVisibility(View.GONE);

                if (!myCount.equalsIgnoreCase("0")) {
                    ll6Leaderboard.setVisibility(View.VISIBLE);
                } else {

                    ll6Leaderboard.setVisibility(View.GONE);
                }

                // Re-shows the list hidden at the top whenever myCount is non-empty, including
                // when it is "0".
                recycle_6s.setVisibility(View.VISIBLE);

                // Shorter counts are left-padded with "0" into three cells, so "7" gives
                // tv6sDigit1 "0", tv6sDigit2 "0" and tv6sDigit3 "7".
                if (myCount.length() == 1) {
                    AppUtils.setDigitText(tv6sDigit3, myCount);
                    tv6sDigit2.setText("0");
                    tv6sDigit1.setText("0");

                } else if (myCount.length() == 2) {
                    AppUtils.setDigitText(tv6sDigit3, String.valueOf(myCount.charAt(1)));
                    AppUtils.setDigitText(tv6sDigit2, String.valueOf(myCount.charAt(0)));
                    tv6sDigit1.setText("0");
                } else if (myCount.length() == 3) {
                    AppUtils.setDigitText(tv6sDigit3, String.valueOf(myCount.charAt(2)));
                    AppUtils.setDigitText(tv6sDigit2, String.valueOf(myCount.charAt(1)));
                    AppUtils.setDigitText(tv6sDigit1, String.valueOf(myCount.charAt(0)));

                } else if (myCount.length() == 4) {
                    // Cells 4 and 5 are shown only as lengths need them, and are reset to
                    // hidden at the start of this branch.
                    tv6sDigit4.setVisibility(View.VISIBLE);
                    AppUtils.setDigitText(tv6sDigit4, String.valueOf(myCount.charAt(3)));
                    AppUtils.setDigitText(tv6sDigit3, String.valueOf(myCount.charAt(2)));
                    AppUtils.setDigitText(tv6sDigit2, String.valueOf(myCount.charAt(1)));
                    AppUtils.setDigitText(tv6sDigit1, String.valueOf(myCount.charAt(0)));
                } else if (myCount.length() == 5) {
                    tv6sDigit4.setVisibility(View.VISIBLE);
                    tv6sDigit5.setVisibility(View.VISIBLE);
                    AppUtils.setDigitText(tv6sDigit5, String.valueOf(myCount.charAt(4)));
                    AppUtils.setDigitText(tv6sDigit4, String.valueOf(myCount.charAt(3)));
                    AppUtils.setDigitText(tv6sDigit3, String.valueOf(myCount.charAt(2)));
                    AppUtils.setDigitText(tv6sDigit2, String.valueOf(myCount.charAt(1)));
                    AppUtils.setDigitText(tv6sDigit1, String.valueOf(myCount.charAt(0)));
                }
            }

            // This pass runs after the myCount pass and writes the same cells and ll6Leaderboard,
            // so when both counts are non-empty, otherCount's digits and visibility are what
            // remain; it leaves recycle_6s untouched.
            if (!AppUtils.isEmptyString(otherCount)) {
                tv6sDigit4.setVisibility(View.GONE);
                tv6sDigit5.setVisibility(View.GONE);

                if (!otherCount.equalsIgnoreCase("0")) {
                    ll6Leaderboard.setVisibility(View.VISIBLE);
                } else {
                    ll6Leaderboard.setVisibility(View.GONE);
                }

                // The padding matches the myCount pass, so "42" gives tv6sDigit1 "0", tv6sDigit2
                // "4" and tv6sDigit3 "2".
                if (otherCount.length() == 1) {
                    AppUtils.setDigitText(tv6sDigit3, otherCount);
                    tv6sDigit2.setText("0");
                    tv6sDigit1.setText("0");
                } else if (otherCount.length() == 2) {
                    AppUtils.setDigitText(tv6sDigit3, String.valueOf(otherCount.charAt(1)));
                    AppUtils.setDigitText(tv6sDigit2, String.valueOf(otherCount.charAt(0)));
                    tv6sDigit1.setText("0");
                } else if (otherCount.length() == 3) {

                    AppUtils.setDigitText(tv6sDigit3, String.valueOf(otherCount.charAt(2)));
                    AppUtils.setDigitText(tv6sDigit2, String.valueOf(otherCount.charAt(1)));
                    AppUtils.setDigitText(tv6sDigit1, String.valueOf(otherCount.charAt(0)));
                } else if (otherCount.length() == 4) {
                    tv6sDigit4.setVisibility(View.VISIBLE);
                    AppUtils.setDigitText(tv6sDigit4, String.valueOf(otherCount.charAt(3)));
                    AppUtils.setDigitText(tv6sDigit3, String.valueOf(otherCount.charAt(2)));
                    AppUtils.setDigitText(tv6sDigit2, String.valueOf(otherCount.charAt(1)));
                    AppUtils.setDigitText(tv6sDigit1, String.valueOf(otherCount.charAt(0)));
                } else if (otherCount.length() == 5) {
                    tv6sDigit4.setVisibility(View.VISIBLE);
                    tv6sDigit5.setVisibility(View.VISIBLE);
                    AppUtils.setDigitText(tv6sDigit5, String.valueOf(otherCount.charAt(4)));
                    AppUtils.setDigitText(tv6sDigit4, String.valueOf(otherCount.charAt(3)));
                    AppUtils.setDigitText(tv6sDigit3, String.valueOf(otherCount.charAt(2)));
                    AppUtils.setDigitText(tv6sDigit2, String.valueOf(otherCount.charAt(1)));
                    AppUtils.setDigitText(tv6sDigit1, String.valueOf(otherCount.charAt(0)));
                }
            }
        }
    }
}
