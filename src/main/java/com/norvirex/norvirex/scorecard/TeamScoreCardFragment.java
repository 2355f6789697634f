/*
 * Shows a match scorecard screen. It has a header with tournament, location and summary, an
 * insights button that depends on login and pro status, a sponsor section, and up to four child
 * TeamFullScoreFragment instances, one per inning slot. Match data is fetched under the request
 * tag "get_score_card", which onStop cancels. Each result is first forwarded to the host through
 * ResultListener and then written to the header. Several methods cast the host to
 * ScoreBoardActivity, so this fragment must be attached to one. addInningFragment records the
 * latest slot in currentPosition, and refreshCurrentInning then uses it to pick the inning to
 * expand.
 */
package com.norvirex.norvirex.scorecard;

import com.norvirex.norvirex.premium.PremiumFeatureActivity;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.login.SignUpActivity;
import com.norvirex.norvirex.model.MatchInning;
import com.google.gson.JsonObject;

import app.util.CricUtils;
import app.core.main.api.ApiCallManager;
import app.api.service.ApiCallback;
import app.search.Analytics;
import app.search.ResultListener;

import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamScoreCardFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.txt_tournament)
    public TextView txtMatchDetail;
    @BindView(com.norvirex.bermudaCricket.R.id.tvInfo)
    public TextView tvInfo;
    @BindView(com.norvirex.bermudaCricket.R.id.swipeLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(com.norvirex.bermudaCricket.R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(com.norvirex.bermudaCricket.R.id.viewEmpty)
    public View viewEmpty;
    @BindView(com.norvirex.bermudaCricket.R.id.tvTitle)
    public TextView tvTitle;
    @BindView(com.norvirex.bermudaCricket.R.id.tvDetail)
    public TextView tvDetail;
    @BindView(com.norvirex.bermudaCricket.R.id.ivImage)
    public ImageView ivImage;
    @BindView(R.id.scrollView)
    public NestedScrollView scrollView;
    @BindView(R.id.txtWinBy)
    public TextView txtMatchSummary;

    @BindView(com.norvirex.bermudaCricket.R.id.btnViewInsights)
    public Button btnViewInsights;
    @BindView(R.id.lnrViewInsights)
    public LinearLayout lnrViewInsights;

    @BindView(R.id.layThankFull)
    public RelativeLayout layThankFull;
    @BindView(R.id.btnKnowMore)
    public Button btnKnowMore;

    @BindView(R.id.recyclerSponsors)
    public RecyclerView recyclerSponsors;
    @BindView(R.id.txtSponsorName)
    public TextView txtSponsorName;
    /**
     * currentPosition is the inning slot (1 to 4) last added by addInningFragment.
     * previousPosition is the slot last expanded, so refreshCurrentInning can tell a new inning
     * from a repeat refresh.
     */
    public int currentPosition, previousPosition;
    /**
     * Time in milliseconds of the last live refresh that was allowed. 0 means no refresh has
     * happened yet.
     */
    public long lastRefreshTime;
    /**
     * Read from the "position" argument and passed as inningPos when a swipe refresh reloads the
     * data.
     */
    public int position = 0;
    public boolean isFirst;
    public View headerView;
    public int matchId;
    /**
     * The host activity when it implements ResultListener; otherwise null, and every listener call
     * is skipped.
     */
    public ResultListener refreshListener;
    /**
     * Cached host activity, returned by getContext when getActivity is unavailable.
     */
    public Activity activity;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
        super.onAttach(context);
        // If the host does not implement ResultListener, the cast error is only logged.
        // refreshListener keeps its earlier value, which is null after onDetach.
        try {
            refreshListener = (ResultListener) context;
        } catch (ClassCastException e) {
            Logger.d("TAG", "must implement RefreshScroreBoard");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_team_scorecard, container, false);
        ButterKnife.bind(this, view);

        // getArguments() must be non-null here. Missing keys fall back to false and 0.
        isFirst = getArguments().getBoolean("first", false);
        position = getArguments().getInt("position", 0);

        mSwipeRefreshLayout.setOnRefreshListener(this);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                R.color.green_background_color,
                R.color.orange_dark,
                R.color.blue);

        // The match ID comes from the host's launch intent, defaulting to 0. It is used by
        // loadMatchDetail and copied into each inning fragment's arguments.
        matchId = getActivity().getIntent().getIntExtra("match_id", 0);

        // Guests see a sign-up message, and the button shows the start label with no icon.
        // Signed-in users get the insights label with its icon.
        if (NorviRex.getInstance().isUserLoggedOut()) {
            txtMatchSummary.setText(getString(R.string.guest_scoreboard_msg));
            btnViewInsights.setText(getString(R.string.btn_start));
            btnViewInsights.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            btnViewInsights.setText(getString(R.string.view_insights));
            btnViewInsights.setCompoundDrawablesWithIntrinsicBounds(R.drawable.insight_icon, 0, 0, 0);
        }
        setupViews();

        // The insights row is shown only when the app config exists with isHavingInsights equal to
        // 1 and a signed-in user has getIsPro equal to 1. Otherwise, without that config flag,
        // only the button itself is hidden.
        if (NorviRex.getInstance().getAppConfig() != null && NorviRex.getInstance().getAppConfig().isHavingInsights() == 1) {
            if (!NorviRex.getInstance().isUserLoggedOut() && NorviRex.getInstance().getCurrentUser().getIsPro() == 1) {
                lnrViewInsights.setVisibility(View.VISIBLE);
            } else {
                lnrViewInsights.setVisibility(View.GONE);
            }
        } else {
            btnViewInsights.setVisibility(View.GONE);
        }

        // The banner and the Know More button both open PremiumFeatureActivity with the
        // SUPER_SPONSOR feature type.
        layThankFull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), PremiumFeatureActivity.class);
                intent.putExtra("PREMIUM_FEATURE_TYPE", "SUPER_SPONSOR");
                startActivity(intent);
            }
        });


        btnKnowMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), PremiumFeatureActivity.class);
                intent.putExtra("PREMIUM_FEATURE_TYPE", "SUPER_SPONSOR");
                startActivity(intent);
            }
        });

        btnViewInsights.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For guests, the click opens sign-up with the app's transition and logs
                // "start_guest_mode". Any exception from analytics is caught, so the click still
                // ends normally.
                if (NorviRex.getInstance().isUserLoggedOut()) {
                    Intent intent = new Intent(getActivity(), SignUpActivity.class);
                    startActivity(intent);
                    CricUtils.applyActivityTransition(getActivity(), true);
                    try {
                        Analytics.getInstance(getActivity()).logEvent("start_guest_mode");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                // For signed-in users, the host chooses the insights type based on whether the
                // match is live.
                if (((ScoreBoardActivity) getActivity()).isLiveMatch) {
                    ((ScoreBoardActivity) getActivity()).openMatchInsights("LIVE_MATCH_INSIGHTS");
                } else {
                    ((ScoreBoardActivity) getActivity()).openMatchInsights("SCORE_CARD_MATCH_INSIGHTS");
                }
            }
        });

        return view;
    }


    @Override
    public void onDetach() {
        // Cleared so that API callbacks arriving after detach do not reach the old activity.
        refreshListener = null;
        super.onDetach();
    }

    @Override
    public void onStop() {
        // Uses the same tag as loadMatchDetail, so a pending scorecard request is dropped and its
        // callback does not touch views after the fragment stops.
        ApiCallManager.cancelRequest("get_score_card");
        super.onStop();
    }

    /**
     * Expects a wrapper object whose "data" field holds the match. A null wrapper or a missing
     * "data" field is ignored. Binding here always passes notify=true and update=true.
     */
    public void onMatchDetailLoaded(JSONObject jsonObject, final int inningPos) {
        if (jsonObject != null) {
            JSONObject info = jsonObject.optJSONObject("data");
            if (info != null) {
                bindMatchDetails(info, true, inningPos, false, true);
            }
        }
    }

    /**
     * Notifies the listener first, then fills the header. Example: tournament "Cup" with round
     * "Final" shows "Cup (Final)". With an empty round it shows just "Cup", and with no tournament
     * name it shows "Individual match".
     */
    public final void bindMatchDetails(JSONObject info, boolean notify, int inningPos, boolean _isManual, boolean _update) {

        if (refreshListener != null) {
            refreshListener.onResultReceived(info, "", false, inningPos, notify, _isManual, _update);
        }

        String tournament = info.optString("tournament_name");
        String round = info.optString("tournament_round_name");
        String matchCategory = info.optString("tournament_category");
        int tournamentId = info.optInt("tournament_id");
        int currentInning = info.optInt("current_inning");
        String status = info.optString("status");
        int isLive = info.optInt("type");

        if (!CricUtils.isEmptyString(tournament)) {
            tournament = tournament + (CricUtils.isEmptyString(round) ? "" : " (" + round + ")");
            txtMatchDetail.setText(tournament);
            // The sponsor banner is made visible only when tournament_category is empty, status is
            // "live" in any case, and type is 1. Nothing in this method hides it again.
            if (matchCategory.equalsIgnoreCase("") && status.equalsIgnoreCase("live") && isLive == 1) {
                layThankFull.setVisibility(View.VISIBLE);
            }
        } else {
            txtMatchDetail.setText("Individual match");
        }


        // optString returns "" for missing keys. So "Ground A" with no city gives "Ground A, ",
        // and the host's extra match info is appended only when a context is available.
        String location = info.optString("ground_name") + ", " + info.optString("city_name");
        if (getContext() != null) {
            location = location + ", " + ((ScoreBoardActivity) getContext()).extraMatchInfo;
            tvInfo.setText(location);
            if (!NorviRex.getInstance().isUserLoggedOut()) {
                txtMatchSummary.setText(((ScoreBoardActivity) getContext()).matchSummary);
            }
        } else {
            tvInfo.setText(location);
        }
        if (!TextUtils.isEmpty(matchCategory) && tournamentId > 0) {
            matchCategory.equalsIgnoreCase("PREMIUM");
        }
    }

    /**
     * Maps currentPosition 1 to 4 onto the matching child container; any other value does nothing.
     * If that inning is yet to bat, it steps back one slot and retries. Example: slot 3 is yet to
     * bat and slot 2 has started, with previousPosition 0. Slot 2 becomes current and previous and
     * is expanded. Calling again with slot 2 only shows the expanded header.
     */
    public void refreshCurrentInning() {
        Logger.d("lastPosition " + currentPosition);

        TeamFullScoreFragment fragment;
        switch (currentPosition) {
            case 4:
                fragment = (TeamFullScoreFragment) getChildFragmentManager().findFragmentById(com.norvirex.bermudaCricket.R.id.lay4thInn);
                break;
            case 3:
                fragment = (TeamFullScoreFragment) getChildFragmentManager().findFragmentById(com.norvirex.bermudaCricket.R.id.lay3rdInn);
                break;
            case 2:
                fragment = (TeamFullScoreFragment) getChildFragmentManager().findFragmentById(com.norvirex.bermudaCricket.R.id.lay2ndInn);
                break;
            case 1:
                fragment = (TeamFullScoreFragment) getChildFragmentManager().findFragmentById(com.norvirex.bermudaCricket.R.id.lay1stInn);
                break;
            default:
                fragment = null;
                break;
        }
        // An empty slot stops the search here without falling back to an earlier inning.
        if (fragment != null) {
            if (fragment.yetToBat) {
                // Fall back to the previous inning while this one has not started
                currentPosition = currentPosition - 1;
                if (currentPosition > 0) {
                    refreshCurrentInning();
                } else {
                    Logger.d("OLD POD-- " + previousPosition);

                    fragment.showAnalysisHelpOnce();
                    if (currentPosition != previousPosition) {
                        previousPosition = currentPosition;
                        fragment.expandScoreLayout();
                    } else {
                        fragment.showExpandedHeader();
                    }
                }
            } else {
                Logger.d("OLD POD++ " + previousPosition);

                // Expanding only on a change of slot keeps repeated refreshes of the same inning
                // from re-expanding it.
                if (currentPosition != previousPosition) {
                    previousPosition = currentPosition;
                    fragment.expandScoreLayout();
                } else {
                    fragment.showExpandedHeader();
                }
                fragment.showAnalysisHelpOnce();
            }
        }
    }

    /**
     * Builds the child's arguments, with a null jsonObject sent as "". It places the child in the
     * container for pos 1 to 4. commitNowAllowingStateLoss adds the fragment at once, so
     * refreshCurrentInning can find it right after this call, and it does not throw after state is
     * saved. For any other pos, no fragment is added, but currentPosition is still set to pos.
     */
    public void addInningFragment(int pos, MatchInning matchInning, JSONObject jsonObject, String teamA, String teamB, int _teamFullScoreVersion) {
        scrollView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        Fragment fragment = new TeamFullScoreFragment();
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        Bundle b = new Bundle();
        b.putParcelable("match_inning", matchInning);
        b.putString("json_data", jsonObject == null ? "" : jsonObject.toString());
        b.putString("team_A", teamA);
        b.putString("team_B", teamB);
        b.putInt("extra_match_innings", _teamFullScoreVersion);
        b.putInt("match_id", matchId);
        fragment.setArguments(b);
        switch (pos) {
            case 1:
                ft.replace(com.norvirex.bermudaCricket.R.id.lay1stInn, fragment);
                ft.commitNowAllowingStateLoss();
                break;

            case 2:
                ft.replace(com.norvirex.bermudaCricket.R.id.lay2ndInn, fragment);
                ft.commitNowAllowingStateLoss();
                break;

            case 3:
                ft.replace(com.norvirex.bermudaCricket.R.id.lay3rdInn, fragment);
                ft.commitNowAllowingStateLoss();
                break;

            case 4:
                ft.replace(com.norvirex.bermudaCricket.R.id.lay4thInn, fragment);
                ft.commitNowAllowingStateLoss();
                break;
            default:
                break;
        }
        currentPosition = pos;
        Logger.d("pos " + pos);
        scrollView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        updateEmptyView(false, "");
    }

    /**
     * Needs a ScoreBoardActivity host. Guests keep the guest message set in onCreateView.
     */
    public void updateMatchSummary() {
        if (!NorviRex.getInstance().isUserLoggedOut()) {
            txtMatchSummary.setText(((ScoreBoardActivity) getContext()).matchSummary);
        }
    }

    @Override
    public void onRefresh() {
        // Live matches can be refreshed at most once every 10 seconds
        if (((ScoreBoardActivity) getActivity()).isLiveMatch) {
            // Trace: the first refresh (lastRefreshTime 0) loads and records the time. A refresh
            // 5000 ms later is refused and the spinner is stopped. One at 10000 ms or later loads
            // again.
            if (lastRefreshTime > 0 && (System.currentTimeMillis() - lastRefreshTime) >= 10000L) {
                lastRefreshTime = System.currentTimeMillis();
                loadMatchDetail(true, position, false);
            } else if (lastRefreshTime == 0) {
                lastRefreshTime = System.currentTimeMillis();
                loadMatchDetail(true, position, false);
            } else {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        } else {
            // Refreshing a finished match loads nothing and only stops the spinner.
            mSwipeRefreshLayout.setRefreshing(false);
        }

    }

    /**
     * Hides the content and shows progress, then enqueues the request under "get_score_card". The
     * callback restores the views and either binds the data with update=false or shows the empty
     * view. In each case where the callback gets a response or an error, the swipe spinner is
     * stopped.
     */
    public void loadMatchDetail(final boolean notify, final int inningPos, final boolean isManual) {
        scrollView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse baseResponse) {
                if (error == null) {
                    JsonObject jsonObject = (JsonObject) baseResponse.getData();
                    if (jsonObject != null) {
                        Logger.d("getMatchDetail " + jsonObject);
                        try {
                            // The Gson object is converted to org.json through its string form
                            // because bindMatchDetails reads org.json.
                            JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                            progressBar.setVisibility(View.GONE);
                            scrollView.setVisibility(View.VISIBLE);
                            updateEmptyView(false, "");
                            bindMatchDetails(jsonObject1, notify, inningPos, isManual, false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A null data body is treated as an inning that is yet to bat; the
                        // progress bar is hidden in this branch too.
                        progressBar.setVisibility(View.GONE);
                        scrollView.setVisibility(View.GONE);
                        updateEmptyView(true, "Yet to bat");
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    Logger.d("err " + error);
                    progressBar.setVisibility(View.GONE);
                    scrollView.setVisibility(View.GONE);
                    // On error, the message appears in the empty view and is also passed to the
                    // listener with null data.
                    updateEmptyView(true, error.getMessage());
                    mSwipeRefreshLayout.setRefreshing(false);

                    if (refreshListener != null) {
                        refreshListener.onResultReceived(null, error.getMessage(), false, inningPos, notify, isManual, false);
                    }
                }
            }
        };

        ApiCallManager.enqueue("get_score_card", NorviRex.api.getMatchScoreCard(CricUtils.getDeviceId(getContext()), NorviRex.getInstance().getAccessToken2(), matchId), callback);
    }

    /**
     * When shown, the empty view uses errorMessage as its title and hides the image and the detail
     * text. When not shown, only the container is hidden.
     */
    public final void updateEmptyView(boolean emptryViewVisibility, String errorMessage) {
        Logger.d("emptyViewVisibility " + emptryViewVisibility + " TEXT " + errorMessage);

        if (!emptryViewVisibility) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.GONE);
            tvTitle.setText(errorMessage);
            tvDetail.setVisibility(View.GONE);
        }
    }

    public final void setupViews() {
        Logger.d("INIT ", "position " + position);

        // Inflated with a null parent and kept in headerView.
        headerView = getActivity().getLayoutInflater().
                inflate(R.layout.raw_battin_score_card_header, null);

        // Sponsors are laid out three per row, and nested scrolling is off so the list scrolls
        // with the outer NestedScrollView.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerSponsors.setLayoutManager(gridLayoutManager);
        recyclerSponsors.setNestedScrollingEnabled(false);
    }

    /**
     * Returns an Activity so callers can cast it to ScoreBoardActivity. While attached, it
     * refreshes the cached activity; after detach, it returns the last cached one, which is null
     * only if none was ever set.
     */
    @Override
    public Activity getContext() {
        if (getActivity() != null) {
            activity = getActivity();
        }
        return activity;
    }
}
