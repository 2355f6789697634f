/*
 * Hosts a child commentary fragment and steers what it loads through two spinners, one for
 * commentary type and one for team innings. The parent screen passes innings to updateInnings.
 * setupInningsSpinner then sorts them, picks teamId and inning for the server's current inning and
 * fills the team spinner. After that the child is created once and asked to load, with a
 * one-second delay the first time. A type change sets the filters and reloads through
 * refreshCommentary, while a team change calls the child's load methods directly.
 */
package com.norvirex.norvirex.scorecard;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.MatchInning;
import com.google.android.material.tabs.TabLayout;

import app.util.AppUtils;
import app.util.FeatureUtils;
import app.api.service.ApiClient;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CommentaryFragment extends Fragment implements View.OnClickListener, TabLayout.OnTabSelectedListener, AdapterView.OnItemSelectedListener {
    @BindView(R.id.spinnerCommentaryType)
    public Spinner spinnerCommentaryType;
    @BindView(R.id.spinnerTeamName)
    public Spinner spinnerTeamName;
    @BindView(com.norvirex.bermudaCricket.R.id.rel_error)
    public RelativeLayout relError;
    @BindView(com.norvirex.bermudaCricket.R.id.txt_error)
    public TextView txt_error;
    @BindView(R.id.layNoInternet)
    public LinearLayout layNoInternet;
    @BindView(R.id.btnTryAgain)
    public Button btnTryAgain;
    /**
     * Read from the activity intent's "match_id" extra in onCreateView; it is 0 when the extra is
     * absent.
     */
    public int matchId;
    /**
     * teamId and inning hold the innings currently shown; setupInningsSpinner and the team spinner
     * set them, and every load passes them to the child.
     */
    public int inning;
    public int teamId;
    public FragmentManager fragmentManager;
    public app.search.CommentaryFragment commentaryFragment;
    /**
     * A null filter means no filter; type positions 2 and 3 set one filter to "1" and clear the
     * other.
     */
    public String ballFilter, overFilter;
    /**
     * Cleared each time the team spinner is refilled, so the next team callback, which the spinner
     * fires for its initial selection, only sets it and loads nothing.
     */
    public boolean skipNextTeamSelection = false;
    /**
     * Starts true so that the first callback of the type spinner, raised by its initial selection
     * in initViews, is ignored; nothing sets it back to true.
     */
    public boolean skipNextTypeSelection = true;
    public List<String> commentaryTypes = new ArrayList<>();
    public int selectedCommentaryType = 0;

    public CommentaryFragment() {

    }

    /**
     * Creates and attaches the child on first use, then loads. Type 1 calls reloadOverCommentary,
     * and any other type calls loadCommentaryWithFilter with the current filters. With isDelay the
     * load is posted 1000 ms later on a Handler of the calling thread's looper, because the
     * replace transaction is committed asynchronously. The runnable reads teamId, inning and the
     * filters when it runs, not when it is posted.
     */
    public final void refreshCommentary(int commentaryType, boolean isDelay, final boolean isFirstLaunch) {
        if (commentaryFragment == null) {
            commentaryFragment = new app.search.CommentaryFragment();
            replaceFragment(commentaryFragment);
        }
        if (commentaryType == 1) {
            if (isDelay) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (commentaryFragment != null)
                            commentaryFragment.reloadOverCommentary(teamId, inning);
                    }
                }, 1000);
            } else {
                if (commentaryFragment != null)
                    commentaryFragment.reloadOverCommentary(teamId, inning);
            }
        } else {
            Logger.d("isDelay " + isDelay);
            if (isDelay) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (commentaryFragment != null)
                            commentaryFragment.loadCommentaryWithFilter(teamId, inning, ballFilter, overFilter, isFirstLaunch);
                    }
                }, 1000);
            } else {
                if (commentaryFragment != null)
                    commentaryFragment.loadCommentaryWithFilter(teamId, inning, ballFilter, overFilter, isFirstLaunch);
            }


        }
    }

    /**
     * Refills the team spinner first, which also sets teamId and inning, so the child receives the
     * new selection. The first call creates the child and delays its load; later calls load right
     * away.
     */
    public final void setPagerAdapter(ArrayList<MatchInning> inns, int matchType, int serverInning, boolean isFirstLaunch) {
        Logger.d("setPagerAdapter " + serverInning);
        Logger.d("setPagerAdapter set spinner" + serverInning);
        setupInningsSpinner(inns, matchType, serverInning);

        if (commentaryFragment == null) {
            Bundle bundle = new Bundle();
            bundle.putInt("match_id", matchId);
            bundle.putInt("teamId", teamId);
            bundle.putInt("current_inning", inning);
            commentaryFragment = new app.search.CommentaryFragment();
            commentaryFragment.setArguments(bundle);
            replaceFragment(commentaryFragment);
            refreshCommentary(selectedCommentaryType, true, isFirstLaunch);
        } else {
            refreshCommentary(selectedCommentaryType, false, isFirstLaunch);
        }
    }

    /**
     * Sets the items of a spinner
     *
     * @param spinner the spinner to fill
     * @param list    the item labels
     * @param pos     default selected position in spinner
     */
    public final void setSpinnerItems(Spinner spinner, List<String> list, int pos) {
        // With a null or empty list, or when the fragment is not attached to an activity, the
        // spinner is left untouched, including its visibility.
        if (list != null && list.size() > 0 && getActivity() != null) {
            spinner.setVisibility(View.VISIBLE);
            ArrayAdapter adapterTpe;
            adapterTpe = new ArrayAdapter<String>(getActivity(), R.layout.raw_spinner_item_chart, list);
            adapterTpe.setDropDownViewResource(R.layout.raw_simple_spinner_dropdown_item);
            spinner.setAdapter(adapterTpe);
            // The spinner later reports this initial selection to its listener; the skip flags
            // turn the first such callback into a no-op.
            spinner.setSelection(pos);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnTryAgain:
                // Only the offline case is handled, by showing an alert and the no-internet
                // layout; when the network is available the click does nothing.
                if (!AppUtils.isNetworkAvailable(getActivity())) {
                    FeatureUtils.showBottomSuccessBar(getActivity(), getString(R.string.alert_no_internet_found));
                    layNoInternet.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_commentary, container, false);
        ButterKnife.bind(this, view);
        matchId = getActivity().getIntent().getIntExtra("match_id", 0);
        initViews();
        return view;

    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        Logger.d("PositiononItemSelected: " + position);
        // This check comes before the id checks, so the first callback through this listener is
        // skipped whichever spinner sends it.
        if (skipNextTypeSelection) {
            skipNextTypeSelection = false;
        } else if (adapterView.getId() == R.id.spinnerTeamName) {

        } else if (adapterView.getId() == R.id.spinnerCommentaryType) {
            // Example: position 2 sets ballFilter to "1", clears overFilter and reloads with that
            // filter. Position 1 keeps whatever filters were set before and goes to
            // reloadOverCommentary, which takes no filters.
            selectedCommentaryType = position;
            if (position == 0) {
                ballFilter = null;
                overFilter = null;
            } else if (position == 1) {
                // filters stay unchanged
            } else if (position == 2) {
                ballFilter = "1";
                overFilter = null;
            } else if (position == 3) {
                ballFilter = null;
                overFilter = "1";
            }
            // The filters must be assigned before this call, because refreshCommentary and its
            // delayed runnable read the fields.
            refreshCommentary(position, false, false);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onStop() {
        // Cancels API requests under the "get_mini_score_" tag before the fragment stops.
        ApiClient.cancel("get_mini_score_");
        super.onStop();
    }

    public final void initViews() {
        // The child fragment lives in this fragment's own child manager, so initViews must run
        // before replaceFragment uses it.
        fragmentManager = getChildFragmentManager();
        relError.setVisibility(View.GONE);
        spinnerCommentaryType.setOnItemSelectedListener(this);
        commentaryTypes = Arrays.asList(getResources().getStringArray(R.array.arrayCommentaryTypes));
        setSpinnerItems(spinnerCommentaryType, commentaryTypes, 0);
    }

    public final void replaceFragment(Fragment fragment) {

        // Any arguments the fragment already had are replaced with the current matchId, teamId and
        // inning.
        Bundle bundle = new Bundle();
        bundle.putInt("match_id", matchId);
        bundle.putInt("teamId", teamId);
        bundle.putInt("current_inning", inning);
        fragment.setArguments(bundle);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.layContainer, fragment);
        // Each replace is added to the back stack. commitAllowingStateLoss lets the commit proceed
        // even after the host's state is saved, and in that case the change can be lost on
        // restore.
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();

    }

    public void updateInnings(ArrayList<MatchInning> innings, int matchType, int currentInning, boolean isFirstLaunch) {
        setPagerAdapter(innings, matchType, currentInning, isFirstLaunch);
    }

    /**
     * Setup team name spinner
     */
    public final void setupInningsSpinner(final ArrayList<MatchInning> innings, int matchType, final int inning) {
        List<String> customContentList = new ArrayList<>();
        final List<String> teamList = new ArrayList<>();
        // Sorts the caller's list in place by inning number, highest first, so index 0 of the
        // innings, the team names and the labels is the latest inning.
        Collections.sort(innings, new Comparator<MatchInning>() {
            @Override
            public int compare(MatchInning o1, MatchInning o2) {
                return o2.getInning() - o1.getInning();
            }
        });

        for (MatchInning team : innings) {
            teamList.add(team.getTeamName());
        }
        // If no inning matches, pos stays 0 and teamId and the inning field keep their previous
        // values.
        int pos = 0;

        try {
            for (int i = 0; i < innings.size(); i++) {
                if (innings.get(i).getInning() == inning) {
                    pos = i;
                    teamId = innings.get(i).getTeamId();
                    this.inning = innings.get(i).getInning();
                    break;
                }
            }
            if (innings.size() > 0) {
                // Match type 1 lists the teams with no innings suffix. Other types label the two
                // earliest innings as 1st innings and any later ones as 2nd innings.
                if (matchType == 1) {
                    // With matchType 1 at most two labels are made, taken from the two highest
                    // innings.
                    customContentList.add(teamList.get(0));
                    if (teamList.size() > 1) {
                        customContentList.add(teamList.get(1));
                    }
                } else {
                    // The labels are built in descending innings order, so the last two entries
                    // are the 1st innings and any entries before them are the 2nd innings.
                    for (int i = 0; i < teamList.size(); i++) {
                        // Example with four innings sorted 4, 3, 2, 1: teamList.size() - i gives
                        // 4, 3, 2, 1, so the first two labels get the 2nd-innings suffix and the
                        // last two the 1st-innings suffix.
                        customContentList.add(teamList.get(i) + (teamList.size() - i > 2 ? " 2nd innings" : " 1st innings"));
                    }
                }
                setSpinnerItems(spinnerTeamName, customContentList, pos);
                skipNextTeamSelection = false;
                spinnerTeamName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if (skipNextTeamSelection == false) {
                            skipNextTeamSelection = true;
                        } else {
                            // position indexes the sorted innings list, which is in the same order
                            // as the labels. The local name shadows the field, so the field is
                            // written as CommentaryFragment.this.inning.
                            MatchInning inning = innings.get(position);
                            teamId = inning.getTeamId();
                            CommentaryFragment.this.inning = inning.getInning();
                            Logger.d("onItemSelected team id " + teamId);
                            Logger.d("onItemSelected team bane " + inning.getTeamName());
                            Logger.d("onItemSelected inning " + CommentaryFragment.this.inning);
                            // Uses the same type positions as onItemSelected but calls the child's
                            // load methods with matchId directly instead of going through
                            // refreshCommentary. It does not update selectedCommentaryType.
                            if (spinnerCommentaryType.getSelectedItemPosition() == 0) {
                                ballFilter = null;
                                overFilter = null;
                                commentaryFragment.loadCommentary(matchId, teamId, CommentaryFragment.this.inning, ballFilter, overFilter, false);
                            } else if (spinnerCommentaryType.getSelectedItemPosition() == 1) {
                                commentaryFragment.loadOverCommentary(matchId, teamId, CommentaryFragment.this.inning);
                            } else if (spinnerCommentaryType.getSelectedItemPosition() == 2) {
                                ballFilter = "1";
                                overFilter = null;
                                commentaryFragment.loadCommentary(matchId, teamId, CommentaryFragment.this.inning, ballFilter, overFilter, false);
                            } else if (spinnerCommentaryType.getSelectedItemPosition() == 3) {
                                ballFilter = null;
                                overFilter = "1";
                                commentaryFragment.loadCommentary(matchId, teamId, CommentaryFragment.this.inning, ballFilter, overFilter, false);
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                Logger.d("pos selection " + pos);
            }
        } catch (Exception e) {
            // Any exception while building the spinner is printed and swallowed, leaving the state
            // as it was at the point of failure.
            e.printStackTrace();
        }
    }

}
