/*
 * Shows one tournament's teams in a three-column grid and lets scorers add or remove teams, share
 * a join PIN, or pick a team for a match. Teams arrive by three routes: loadTournamentDetail hands
 * the detail response's teams array to showTournamentTeams, loadTeams pages through a team list
 * with load-more, and loadTeamsGroupWise builds header-and-team sections. onCreateView resets the
 * static excludedTeamId and selectedTeam and reads tournament_id and teamId from the host intent.
 * setTournamentOptions supplies isScorer, the share-PIN flag and userRole, which decide the add
 * tile, the adapter's add and remove rights and item-click routing, and child screens report back
 * through onActivityResult under request codes 12 and 13.
 */
package com.norvirex.norvirex.tournament;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.android.view.WrapContentStaggeredGridLayoutManager;
import com.norvirex.bermudaCricket.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.VideoYouTubePlayerActivity;
import com.norvirex.norvirex.api.request.AddTeamsToTournamentRequestKt;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.insights.GoProActivityKt;
import com.norvirex.norvirex.matches.PlayingSquadActivityNew;
import com.norvirex.norvirex.matches.TeamAdapter;
import com.norvirex.norvirex.matches.TeamProfileActivity;
import com.norvirex.norvirex.matches.TeamSectionAdapter;
import com.norvirex.norvirex.matches.TeamSelectionActivity;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamsSection;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.core.common.showcase.ShowcaseListener;
import app.core.common.showcase.ShowcaseView;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FeatureUtils;
import app.util.PrefsHelper;
import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import app.search.Analytics;
import app.adapter.TournamentPinDialog;
import app.insights.compare.AlertDialogFragment;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Implements the adapter's load-more callback, used by loadTeams paging, and the PIN dialog's
 * verify callback, which leads into addTeams.
 */
public class TournamentTeamFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, TournamentPinDialog.PinVerifyListener {
    /**
     * Static, so every instance shares it; onCreateView sets it from the host intent's teamId
     * extra, or 0 when that extra is absent. loadTeams and parseTeamSections drop the team with
     * this id, while showTournamentTeams does not filter it.
     */
    public static int excludedTeamId;
    /**
     * Static team picked in the grid; btnDone sets it and the request-12 result puts it into the
     * reply to the host. onCreateView resets it to null.
     */
    public static Team selectedTeam;
    /**
     * Adapter for the flat grid, created on first use by loadTeams or showTournamentTeams and
     * reused afterwards; when non-null it wins over sectionAdapter in btnDone.
     */
    public TeamAdapter teamAdapter;
    /**
     * 0 means no tournament: canAddTeam and canRemoveTeam stay false while it is 0. Set from the
     * host intent in onCreateView and again by showTournamentTeams.
     */
    public int tournamentId = 0;
    /**
     * Set through setTournamentOptions; together with userRole it chooses the empty-state content,
     * the add tile and item-click routing.
     */
    public Boolean isScorer = false;
    @BindView(com.norvirex.norvirex.R.id.rvTournamentTeams)
    public RecyclerView recyclerView;
    @BindView(R.id.viewEmpty)
    public View viewEmpty;
    @BindView(R.id.btnDone)
    public Button btnDone;
    @BindView(R.id.switchSharePin)
    public SwitchCompat switchSharePin;
    @BindView(R.id.btnAction)
    public Button btnAction;
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.tvSharePin)
    public TextView tvSharePin;
    @BindView(R.id.btnSharePin)
    public Button btnSharePin;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.tvSwitchStatus)
    public TextView tvSwitchStatus;
    @BindView(R.id.tvSharePinNote)
    public TextView tvSharePinNote;
    @BindView(com.norvirex.norvirex.R.id.viewSharePin)
    public View viewSharePin;
    @BindView(com.norvirex.norvirex.R.id.tvSharePinMsg)
    public TextView tvSharePinMsg;
    @BindView(R.id.lnrMessageView)
    public LinearLayout lnrMessageView;
    /**
     * Shared by the add, remove and detail loads, so a newer call overwrites the reference an
     * older call later dismisses.
     */
    public Dialog progressDialog;
    /**
     * True while a loadTeams page is in flight; onLoadMoreRequested skips another fetch while it
     * is set.
     */
    public boolean isLoadingMore = false;
    /**
     * Backing list for teamAdapter; showTournamentTeams replaces it, loadTeams fills or clears it,
     * and item clicks index it by adapter position.
     */
    public ArrayList<Team> teamList;
    /**
     * Built by loadTeamsGroupWise over sectionList; btnDone reads its selected team when
     * teamAdapter is null.
     */
    public TeamSectionAdapter sectionAdapter;
    /**
     * Header entries carry a group name, the others carry a team in t, as getSectionTeamIds relies
     * on.
     */
    public ArrayList<TeamsSection> sectionList;
    /**
     * Role value from setTournamentOptions; the value 3 turns off adding, removing, the add tile
     * and the scorer empty state throughout.
     */
    public int userRole;
    /**
     * False until the first loadTeams response; loadTeams clears it at each start, so the progress
     * bar appears only on the first fetch, and onLoadMoreRequested waits for it to be true.
     */
    public boolean hasLoaded;
    /**
     * Last successful loadTeams response; its page info gives the next page number and datetime
     * and decides when load-more ends.
     */
    public BaseResponse lastResponse;
    /**
     * Share-PIN flag: seeded by setTournamentOptions, changed by the switch, copied to the host
     * after a successful update, and passed to the add-teams screen.
     */
    public Boolean isSharePinEnabled = false;
    /**
     * Raised only while updateSharePinSetting rolls the switch back, so the listener's re-entry
     * does not send another request.
     */
    private boolean revertingSharePin = false;

    /**
     * Sends the given team objects with the tournament id as a string while a progress dialog
     * shows. On success the whole detail is reloaded; on error the server message goes to the
     * bottom bar.
     */
    public final void addTeamsToTournament(JsonArray teamIds) {
        Logger.d("teams IDS " + teamIds);

        AddTeamsToTournamentRequestKt addTeamsToTournamentRequest = new AddTeamsToTournamentRequestKt(teamIds, tournamentId + "");
        progressDialog = AppUtils.showProgress(getActivity(), true);
        ApiClient.makeCall("add_tournament_team", NorviRex.api.addTeamsToTournament(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), addTeamsToTournamentRequest), new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                AppUtils.dismissProgress(progressDialog);
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    FeatureUtils.showBottomSuccessBar(getActivity(), errorResponse.getMessage());
                    AppUtils.dismissProgress(progressDialog);
                } else {
                    // The grid is rebuilt from the server rather than patched locally, so the add
                    // tile and adapter flags are recalculated as well.
                    loadTournamentDetail();
                    JsonArray baseArray = (JsonArray) baseResponse.getData();
                    Logger.d("add_tournament_team JSON " + baseArray);
                }


            }
        });
    }

    /**
     * Wires btnDone, the share-PIN switch and the share-PIN button; onCreateView calls it after
     * the views are bound.
     */
    public final void setupListeners() {

        // Reads the choice from whichever adapter exists, teamAdapter first. Both branches below
        // start PlayingSquadActivityNew under request 12 whenever a team is selected; with none
        // selected nothing happens.
        btnDone.setOnClickListener(view -> {
            if (teamAdapter != null) {
                selectedTeam = teamAdapter.getSelectedTeam();
            } else if (sectionAdapter != null) {
                selectedTeam = sectionAdapter.getSelectedTeam();
            }

            if (excludedTeamId != 0 && selectedTeam != null) {
                Intent data = new Intent(getActivity(), PlayingSquadActivityNew.class);
                data.putExtra("selected_team_name", (Parcelable) selectedTeam);
                startActivityForResult(data, 12);
                AppUtils.applyActivityTransition(getActivity(), true);

            } else {
                if (selectedTeam == null) {
                    return;
                }
                Intent data = new Intent(getActivity(), PlayingSquadActivityNew.class);
                data.putExtra("selected_team_name", (Parcelable) selectedTeam);
                startActivityForResult(data, 12);
                AppUtils.applyActivityTransition(getActivity(), true);
            }

        });

        switchSharePin.setOnCheckedChangeListener((compoundButton, checked) -> {
            // The flag is updated before the server call, and updateSharePinSetting sends the
            // switch's checked state. On a successful response the flag is copied to the host
            // activity; on an error the switch and the flag are set back to the previous value.
            isSharePinEnabled = checked;
            // Enabled shows the share message row and hides the note; disabled does the reverse,
            // so exactly one of the two is visible.
            if (checked) {
                tvSwitchStatus.setText(getString(com.norvirex.norvirex.R.string.enabled));
                tvSwitchStatus.setTextColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.win_team));
                AppUtils.showView(lnrMessageView);
                AppUtils.hideView(tvSharePinNote);
            } else {
                tvSwitchStatus.setText(getString(com.norvirex.norvirex.R.string.disabled));
                tvSwitchStatus.setTextColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.gray_light_text));
                AppUtils.hideView(lnrMessageView);
                AppUtils.showView(tvSharePinNote);
            }
            // Rollbacks from updateSharePinSetting's error path arrive here with the flag raised,
            // so the labels and flag follow the switch but no second request goes out.
            if (!revertingSharePin) {
                updateSharePinSetting();
            }
        });

        btnSharePin.setText(AppUtils.getLocalizedString(getActivity(), com.norvirex.norvirex.R.string.share_pin));
        // Fetches the PIN from the server; the share dialog opens only once the response arrives.
        btnSharePin.setOnClickListener(v -> fetchSharePin());

    }

    /**
     * Turns each team into {team_id, name}, the same shape onActivityResult builds for a single
     * searched team, and sends all of them in one request. An empty list still sends an empty
     * array.
     */
    public final void addSelectedTeams(ArrayList<Team> selectedTeams) {

        JsonArray teamIds = new JsonArray();
        for (int i = 0; i < selectedTeams.size(); i++) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("team_id", selectedTeams.get(i).getPk_teamID());
            jsonObject.addProperty("name", selectedTeams.get(i).getName());

            teamIds.add(jsonObject);
        }


        addTeamsToTournament(teamIds);
    }

    /**
     * Asks the server whether the user is in the team and routes on the outcome: an error response
     * opens TeamDetailProfileActivity with the id as a string plus the tournament id, a success
     * opens TeamProfileActivity under request 14 with the team parcel.
     */
    public final void openTeamProfile(Team team) {
        Dialog dialog = AppUtils.showProgress(getActivity(), true);
        ApiClient.makeCall("delete_match", NorviRex.api.checkPlayerInTeam(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), team.getPk_teamID() + ""), new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // Dismissed before the isAdded check so the dialog closes even when the fragment
                // has left its host.
                AppUtils.dismissProgress(dialog);
                if (!isAdded()) {
                    return;
                }
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    //show team profile
                    Intent intent = new Intent(getActivity(), TeamDetailProfileActivity.class);
                    intent.putExtra("teamId", "" + team.getPk_teamID());
                    intent.putExtra("tournamentId", tournamentId);
                    startActivity(intent);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(baseResponse.getData().toString());
                        Logger.d("checkPlayerInTeam " + jsonObject);
                        Intent intent = new Intent(getActivity(), TeamProfileActivity.class);
                        intent.putExtra("team_name", (Parcelable) team);
                        intent.putExtra("is_tournament_match", false);
                        startActivityForResult(intent, 14);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Asks before removing; only a click on the dialog's btnAction removes, and the position
     * captured here is the index later removed from teamList.
     */
    public void confirmRemoveTeam(final Team team, final int position) {


        View.OnClickListener onClickListener = view -> {
            if (view.getId() == R.id.btnAction) {
                removeTeamFromTournament(team.getPk_teamID(), position);
            }
        };

        AppUtils.showAlertDialog(getActivity(), getString(com.norvirex.norvirex.R.string.remove), getString(com.norvirex.norvirex.R.string.alert_msg_confirmed_delete_team), "",
                true, 1, getString(com.norvirex.norvirex.R.string.btn_remove), getString(com.norvirex.norvirex.R.string.btn_cancel), onClickListener, false);

    }

    /**
     * Opens AddTeamsInTournamentActivityKt under request 13 with the tournament id, scorer flag
     * and share-PIN flag; its result comes back through onActivityResult. Also reached from the
     * add tile and after PIN verification.
     */
    @OnClick(R.id.btnAdd)
    public void addTeams() {
        if (getActivity() != null) {
            Intent i = new Intent(getActivity(), AddTeamsInTournamentActivityKt.class);
            i.putExtra("tournament_id", tournamentId);
            i.putExtra("extra_is_toernament_scorer", isScorer);
            i.putExtra("is_set_pin", isSharePinEnabled);
            i.putExtra("is_tournament_match", true);


            // City, tournament name and association id come only from a TournamentMatchesActivity
            // host with loaded tournament JSON; other hosts send just the base extras.
            if (getActivity() instanceof TournamentMatchesActivity && ((TournamentMatchesActivity) getActivity()).tournamentJson != null) {
                i.putExtra("city_id", ((TournamentMatchesActivity) getActivity()).tournamentJson.optInt("city_id"));
                i.putExtra("extra_tournament_name", ((TournamentMatchesActivity) getActivity()).tournamentName);
                i.putExtra("association_id", ((TournamentMatchesActivity) getActivity()).associationId);
            }

            startActivityForResult(i, 13);
        }
    }

    /**
     * Deletes one team on the server and, on success, removes the entry at position from teamList
     * and refreshes the grid.
     */
    public void removeTeamFromTournament(int teamId, int position) {

        final Call<JsonObject> objectCall = NorviRex.api.deleteTeamFromTournament(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), tournamentId, teamId);
        progressDialog = AppUtils.showProgress(getActivity(), true);
        ApiClient.makeCall("deleteTeamFromTournament", objectCall, new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {

                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    FeatureUtils.showBottomSuccessBar(getActivity(), errorResponse.getMessage());
                    AppUtils.dismissProgress(progressDialog);
                } else {
                    if (teamAdapter != null && teamList != null) {
                        teamList.remove(position);
                        teamAdapter.notifyDataSetChanged();
                    }
                    // When a single entry remains, such as the add tile showTournamentTeams puts
                    // at index 0, the list is cleared and the empty state shown. Example: tile
                    // plus teams A and B; removing A leaves two entries, removing B leaves only
                    // the tile, so the list is cleared.
                    if (teamList.size() == 1) {
                        teamList.clear();
                        teamAdapter.notifyDataSetChanged();
                        updateEmptyState(true);
                    }
                    AppUtils.dismissProgress(progressDialog);
                }
            }
        });

    }

    /**
     * Shows the add-teams guide at most once per tournament, keyed by keyAddTeams plus the
     * tournament id. It fires only when btnAction is visible, waits 1000 ms before showing, and
     * marks the key right away, before the delayed guide appears.
     */
    public final void showAddTeamsGuideIfNeeded() {
        boolean isShown;
        isShown = PrefsHelper.getInstance(getActivity(), AppConstants.prefName).getBoolean("keyAddTeams" + tournamentId, false);
        if (isShown) {
            return;
        }
        if (btnAction != null && btnAction.getVisibility() == View.VISIBLE) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showAddTeamsGuide(btnAction);
                }
            }, 1000);
            PrefsHelper.getInstance(getActivity(), AppConstants.prefName).putBoolean("keyAddTeams" + tournamentId, true);
        }
    }

    /**
     * With false it only hides viewEmpty. With true it moves the view 70 dp down and fills it:
     * scorers whose role is not 3 get a remote image that opens the tournament's team video, a
     * title and a visible Add Teams action; everyone else gets the local blank-state image, a
     * title that depends on whether the host is TeamSelectionActivity, and no action button.
     */
    public final void updateEmptyState(boolean showEmptyState) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewEmpty.getLayoutParams();
        if (!showEmptyState) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            lp.setMargins(0, AppUtils.convertDpToPixels(getActivity(), 70), 0, 0);
            viewEmpty.setLayoutParams(lp);
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            tvDetail.setVisibility(View.GONE);
            if (isScorer && userRole != 3) {
                viewEmpty.setLayoutParams(lp);
                AppUtils.loadImage(getActivity(), "https://media.example/android_resources/add_team_blank_state.png", ivImage, true, true, -1, false, null, "", "");
                tvTitle.setText(AppUtils.getLocalizedString(getActivity(), com.norvirex.norvirex.R.string.add_team_in_tournament_error));
                btnAction.setVisibility(View.VISIBLE);
                btnAction.setText(AppUtils.getLocalizedString(getActivity(), com.norvirex.norvirex.R.string.menu_add_teams));
                ivImage.setOnClickListener(v -> {
                    Intent i = new Intent(getActivity(), VideoYouTubePlayerActivity.class);
                    // The video id is read from the host as a TournamentMatchesActivity.
                    i.putExtra("extra_video_id", ((TournamentMatchesActivity) getActivity()).tournament.getTeamVideoId());
                    startActivity(i);
                });

            } else {
                ivImage.setImageResource(com.norvirex.norvirex.R.drawable.teams_blank_state);
                if (getActivity() instanceof TeamSelectionActivity) {
                    tvTitle.setText(AppUtils.getLocalizedString(getActivity(), com.norvirex.norvirex.R.string.teams_blank_stat_scorer));
                    btnAction.setVisibility(View.GONE);
                } else {
                    tvTitle.setText(com.norvirex.norvirex.R.string.teams_blank_stat);
                    btnAction.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Sends the switch's current checked state as is_enable 1 or 0. On error it flips the switch
     * back, which lets the switch listener restore the flag and labels without sending again; on
     * success the flag is copied to a TournamentMatchesActivity host so the host holds the same
     * value.
     */
    public final void updateSharePinSetting() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("tournament_id", tournamentId);
        jsonObject.addProperty("is_enable", switchSharePin.isChecked() ? 1 : 0);
        ApiClient.makeCall("enable-tournament-share-pin", NorviRex.api.enableTournamentSharePin(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), jsonObject), new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (!isAdded()) {
                    return;
                }
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    // Raised before setChecked because the switch listener runs inside that call
                    // and reads the flag there.
                    revertingSharePin = true;
                    switchSharePin.setChecked(!switchSharePin.isChecked());
                    revertingSharePin = false;
                } else {
                    try {
                        JSONObject jsonObject = baseResponse.getJsonObject();
                        if (getActivity() instanceof TournamentMatchesActivity) {
                            ((TournamentMatchesActivity) getActivity()).isSharePinEnabled = isSharePinEnabled;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Puts a space before every character, so "1234" becomes " 1 2 3 4" with a leading space; null
     * or an empty pin gives an empty string.
     */
    public final String spacePinDigits(String pin) {
        String spacedPin = "";
        if (pin != null) {
            for (int i = 0; i < pin.length(); i++) {
                spacedPin = spacedPin + " " + pin.charAt(i);
            }
        }
        return spacedPin;
    }

    /**
     * Collects the team ids of the non-header entries of sectionList in order; the list is empty
     * when no sections are loaded.
     */
    public ArrayList<Integer> getSectionTeamIds() {
        ArrayList<Integer> list = new ArrayList<>();
        if (sectionList != null && sectionList.size() > 0) {
            for (int i = 0; i < sectionList.size(); i++) {
                if (!sectionList.get(i).isHeader)
                    list.add(sectionList.get(i).t.getPk_teamID());
            }
        }
        return list;
    }

    /**
     * Clears the isSelectTeam preference before asking for the detail, so onResume's reload fires
     * once per setting of that flag. The response's teams array, possibly null, goes to
     * showTournamentTeams while the fragment is attached, and the progress dialog is dismissed
     * either way.
     */
    public void loadTournamentDetail() {

        PrefsHelper.getInstance(getActivity(), AppConstants.prefName).putBoolean("isSelectTeam", false);

        final Call<JsonObject> objectCall = NorviRex.api.getTournamentDetail(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), tournamentId);
        progressDialog = AppUtils.showProgress(getActivity(), false);
        ApiClient.makeCall("get_tournament_detail", objectCall, new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {

                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    FeatureUtils.showBottomSuccessBar(getActivity(), errorResponse.getMessage());
                    AppUtils.dismissProgress(progressDialog);

                } else {
                    JsonObject jsonObject = (JsonObject) baseResponse.getData();
                    Logger.d("getTournamentDetail " + jsonObject);
                    if (jsonObject != null) {
                        try {
                            JSONObject mainObject = new JSONObject(jsonObject.toString());
                            JSONArray teams = mainObject.optJSONArray("teams");
                            if (isAdded()) {
                                showTournamentTeams(teams, tournamentId);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    AppUtils.dismissProgress(progressDialog);

                }
            }
        });

    }

    @Override
    public void onPinVerified(final JSONObject response) {
        addTeams();
    }

    /**
     * Requests the share PIN with language en and hands the returned object to showSharePinDialog;
     * errors go to the bottom bar.
     */
    public void fetchSharePin() {
        ApiClient.makeCall("getTournamentSharePin", NorviRex.api.getTournamentSharePin(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), tournamentId, "en"), new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (!isAdded()) {
                    return;
                }
                if (errorResponse != null) {
                    Logger.d(" checkGroundLatLong err " + errorResponse);
                    FeatureUtils.showBottomSuccessBar(getActivity(), errorResponse.getMessage());
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(baseResponse.getData().toString());
                        showSharePinDialog(jsonObject);
                        Logger.d("checkGroundLatLong " + jsonObject);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Builds one TeamsSection per entry of the object's teams array from team_id, team_name and
     * logo; a missing id becomes 0. The team equal to excludedTeamId is left out, and a missing
     * teams array throws JSONException to the caller.
     */
    public final ArrayList<TeamsSection> parseTeamSections(JSONObject jsonObject) throws JSONException {
        ArrayList<TeamsSection> list = new ArrayList<>();
        JSONArray jsonArray = jsonObject.getJSONArray("teams");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject json = jsonArray.getJSONObject(i);
            Team team = new Team();
            team.setPk_teamID(json.optInt("team_id"));
            team.setName(json.optString("team_name"));
            team.setTeamLogoUrl(json.optString("logo"));

            if (excludedTeamId != team.getPk_teamID()) {
                TeamsSection teamsSection = new TeamsSection(team);
                list.add(teamsSection);
            }
        }
        return list;
    }

    /**
     * Fetches one page of tournament teams. nextPageNumber and mDatetime come from the previous
     * response's page info; refreshing replaces the current rows instead of appending.
     */
    public final void loadTeams(Long nextPageNumber, Long mDatetime, boolean refreshing) {

        if (!hasLoaded) {
            progressBar.setVisibility(View.VISIBLE);
        }
        hasLoaded = false;
        isLoadingMore = true;

        ApiClient.makeCall("my_team", NorviRex.api.getTournamentTeams(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), tournamentId, nextPageNumber, mDatetime, 12), new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse response) {
                // The bar is hidden on every response; an error marks loading finished and shows
                // the empty state without touching the rows.
                progressBar.setVisibility(View.GONE);
                if (error != null) {
                    hasLoaded = true;
                    isLoadingMore = false;
                    if (isAdded()) {
                        updateEmptyState(true);
                    }
                    return;
                }

                lastResponse = response;

                Logger.d("JSON " + response);
                try {


                    // A missing or empty array yields an empty page, which on a first load leads
                    // to the empty state.
                    JSONArray baseArray = response.getJsonArray();
                    ArrayList<Team> list = new ArrayList<>();
                    if (baseArray != null && baseArray.length() > 0) {

                        for (int i = 0; i < baseArray.length(); i++) {
                            JSONObject team = baseArray.getJSONObject(i);
                            Team teamObject = new Team(team);
                            // The team from the host's teamId extra never appears in the paged
                            // list.
                            if (excludedTeamId != teamObject.getPk_teamID()) {
                                list.add(teamObject);
                            }

                        }

                    }


                    // First response: the list and adapter are created, load-more is enabled, and
                    // if the response carries no page info paging ends at once.
                    if (teamAdapter == null) {
                        teamList = new ArrayList<>();
                        teamList.clear();
                        teamList.addAll(list);
                        teamAdapter = new TeamAdapter(com.norvirex.norvirex.R.layout.raw_team_data_grid_activity, teamList, getActivity(), false);
                        teamAdapter.setEnableLoadMore(true);

                        recyclerView.setAdapter(teamAdapter);
                        recyclerView.setNestedScrollingEnabled(true);

                        teamAdapter.setOnLoadMoreListener(TournamentTeamFragment.this, recyclerView);
                        if (lastResponse != null && !lastResponse.hasPage()) {
                            teamAdapter.loadMoreEnd(true);
                        }
                    } else {

                        // getting first page in existing list, clear existing data
                        if (refreshing) {
                            // Refreshing clears both the adapter data and teamList before
                            // installing the new page, so rows from older pages are dropped.
                            teamAdapter.getData().clear();
                            teamList.clear();
                            teamList.addAll(list);
                            teamAdapter.setNewData(list);
                            teamAdapter.setEnableLoadMore(true);
                        } else {
                            teamAdapter.addData(list);
                            teamAdapter.loadMoreComplete();
                        }
                        // A next page of 0 means the last page has arrived, so the adapter stops
                        // offering load-more.
                        if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                            teamAdapter.loadMoreEnd(true);
                        }

                    }

                    hasLoaded = true;
                    isLoadingMore = false;

                    // The empty state is updated only while attached, since updateEmptyState reads
                    // the host for strings and images.
                    if (isAdded()) {
                        if (teamList.size() == 0) {
                            updateEmptyState(true);
                        } else {
                            updateEmptyState(false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Routes by account state: logged-out users get a login warning, pro users with a valid device
     * open team insights, pro users on another device get AlertDialogFragment in the child
     * fragment manager, and non-pro users go to the pro screen tagged with this team as the
     * source.
     */
    public final void openTeamInsights(int teamId) {
        if (NorviRex.getInstance().isUserLoggedOut()) {
            FeatureUtils.showBottomWarningBar(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
        } else {
            User user = NorviRex.getInstance().getCurrentUser();
            if (user.getIsPro() == 1) {
                // device authentication
                if (user.getIsValidDevice() == 1) {

                    Intent intent = new Intent(getActivity(), com.norvirex.norvirex.insights.TeamInsighsActivity.class);
                    intent.putExtra("teamId", String.valueOf(teamId));
                    startActivity(intent);
                } else {
                    FragmentManager fm = getChildFragmentManager();
                    AlertDialogFragment alertDialogFragment = AlertDialogFragment.Companion.newInstance();
                    alertDialogFragment.setStyle(1, 0);
                    alertDialogFragment.setCancelable(true);
                    alertDialogFragment.show(fm, "fragment_alert");
                }
            } else {
                Intent mIntent = new Intent(getActivity(), GoProActivityKt.class).putExtra("pro_from_tag", "TOURNAMENT_PRO");
                mIntent.putExtra("isProFromType", "team");
                mIntent.putExtra("isProFromTypeId", teamId);
                startActivity(mIntent);
                AppUtils.applyActivityTransition(getActivity(), true);
            }
        }
    }

    /**
     * Handles OK results only. Request 13 comes from the add-teams screen, request 12 from
     * PlayingSquadActivityNew; request 14 results are not handled here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == 13) {

                // A from_search extra carries one Team parcel; otherwise a Selected Team list is
                // sent, and with neither the detail is simply reloaded.
                if (data.hasExtra("from_search")) {

                    Team team = (Team) data.getExtras().getParcelable("Selected Team");

                    JsonArray teamIds = new JsonArray();

                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("team_id", team.getPk_teamID());
                    jsonObject.addProperty("name", team.getName());
                    teamIds.add(jsonObject);

                    addTeamsToTournament(teamIds);

                } else {


                    if (data.hasExtra("Selected Team")) {

                        ArrayList<Team> listSelectedTeam = (ArrayList<Team>) data.getExtras().getSerializable("Selected Team");
                        addSelectedTeams(listSelectedTeam);


                    } else {
                        loadTournamentDetail();
                    }
                }
                //Lets move recyclerview at last so user can see newly added team
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (teamAdapter != null) {
                            recyclerView.scrollToPosition(teamAdapter.getItemCount() - 1);
                        }
                    }
                });
            } else if (requestCode == 12) {

                // The squad screen's reply is forwarded to the host with the chosen team and
                // from_search false, and the host then finishes.
                data.putExtra("Selected Team", (Parcelable) selectedTeam);
                data.putExtra("from_search", false);
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();

            }
        }

    }

    /**
     * Binds views, sets a three-column vertical staggered grid and the share-PIN texts, and
     * installs item clicks on every host except TeamSelectionActivity. It then resets the statics
     * and tournamentId, reads teamId and tournament_id from the host intent and wires the
     * listeners; no data request starts here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_tournament_teams, container, false);
        ButterKnife.bind(this, rootView);

        WrapContentStaggeredGridLayoutManager gridLayoutManager = new WrapContentStaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);

        tvSharePin.setText(AppUtils.getLocalizedString(getActivity(), com.norvirex.norvirex.R.string.share_pin));
        tvSharePinNote.setText(AppUtils.getLocalizedString(getActivity(), com.norvirex.norvirex.R.string.share_pin_note));
        tvSharePinMsg.setText(AppUtils.getLocalizedString(getActivity(), com.norvirex.norvirex.R.string.share_pin_msg));


        // Fills the empty view's content; the false call below hides it again while the progress
        // bar shows.
        updateEmptyState(true);

        if (!(getActivity() instanceof TeamSelectionActivity)) {
            recyclerView.addOnItemTouchListener(new OnItemClickListener() {

                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                    // Scorers on a TournamentMatchesActivity: position 0 is the add tile from
                    // showTournamentTeams, other positions open the team profile under request 14.
                    // Non-scorers with share-PIN on get the PIN dialog from the tile; the insights
                    // host, matched by class name, opens insights; everything else goes through
                    // openTeamProfile.
                    if (getActivity() instanceof TournamentMatchesActivity && isScorer && userRole != 3) {
                        if (position == 0) {
                            addTeams();
                        } else {
                            Intent i = new Intent(getActivity(), TeamProfileActivity.class);
                            i.putExtra("team_name", (Parcelable) teamAdapter.getData().get(position));
                            i.putExtra("is_tournament_match", true);
                            startActivityForResult(i, 14);
                        }
                    } else if (getActivity() instanceof TournamentMatchesActivity && position == 0 && isSharePinEnabled
                            && userRole != 3 && !NorviRex.getInstance().isUserLoggedOut()) {
                        showAlertDialogFragment();
                    } else if (getActivity().getClass().getName().equals("com.norvirex.norvirex.insights.TournamentInsightsActivityKt")) {
                        openTeamInsights(teamList.get(position).getPk_teamID());
                    } else {
                        openTeamProfile(teamList.get(position));
                    }
                }

                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    super.onItemChildClick(adapter, view, position);
                    // Only the delete button triggers removal, and only after confirmation.
                    if (view.getId() == com.norvirex.norvirex.R.id.btnDelete) {
                        confirmRemoveTeam((Team) adapter.getData().get(position), position);
                    }
                }
            });
        }
        updateEmptyState(false);
        progressBar.setVisibility(View.VISIBLE);

        // Static fields outlive an instance, so they are reset here before the host extras are
        // read.
        excludedTeamId = 0;
        tournamentId = 0;
        selectedTeam = null;
        if (getActivity().getIntent().hasExtra("teamId")) {
            excludedTeamId = getActivity().getIntent().getExtras().getInt("teamId");
        }

        if (getActivity().getIntent().hasExtra("tournament_id")) {
            tournamentId = getActivity().getIntent().getExtras().getInt("tournament_id");
        }

        setupListeners();
        return rootView;
    }

    @Override
    public void onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested");

        if (!isLoadingMore && hasLoaded) {

            if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
                loadTeams(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false);
                return;
            }
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hasLoaded) {
                    teamAdapter.loadMoreEnd(true);
                }
            }
        }, 1500);

    }

    @Override
    public void onResume() {
        super.onResume();
        if (PrefsHelper.getInstance(getActivity(), AppConstants.prefName).getBoolean("isSelectTeam", false)) {
            loadTournamentDetail();

        }
    }

    @Override
    public void onStop() {
        ApiClient.cancelCall("getTournamentTeamsGroupWise");
        ApiClient.cancelCall("enable-tournament-share-pin");
        ApiClient.cancelCall("getTournamentSharePin");
        super.onStop();
    }

    /**
     * Rebuilds teamList from a teams array, skipping any entry that fails to parse, then either
     * creates teamAdapter or swaps its data. A null array gives an empty list before the add-tile
     * decision.
     */
    public void showTournamentTeams(JSONArray teams, int tournamentId) {
        this.tournamentId = tournamentId;
        updateEmptyState(false);
        progressBar.setVisibility(View.GONE);

        teamList = new ArrayList<>();
        if (teams != null) {
            for (int i = 0; i < teams.length(); i++) {
                try {
                    JSONObject jsonObject = teams.getJSONObject(i);
                    Team team = new Team(jsonObject);
                    teamList.add(team);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // add the Add Teams item at the top
        if (!NorviRex.getInstance().isUserLoggedOut() && (teamList.size() > 0 && isScorer || (!isScorer && isSharePinEnabled))) {
            if (userRole != 3) {
                // Id -1 marks the tile; item clicks recognise it by position 0, not by this id.
                Team addTeam = new Team();
                addTeam.setPk_teamID(-1);
                addTeam.setName(getString(com.norvirex.norvirex.R.string.add_teams).toUpperCase());
                addTeam.setTeamLogoUrl("");
                teamList.add(0, addTeam);
            }
        }

        Logger.d("TournamentTeamFragment", "= " + teamList.size());
        if (teamList.size() > 0) {
            boolean canEdit = false;
            if (isScorer) {
                if (getActivity() instanceof TournamentMatchesActivity) {
                }
            }
            updateEmptyState(false);

            if (teamAdapter == null) {
                teamAdapter = new TeamAdapter(com.norvirex.norvirex.R.layout.raw_team_data_grid_activity, teamList, getActivity(), true);
                recyclerView.setAdapter(teamAdapter);
            } else {
                teamAdapter.setNewData(teamList);
                teamAdapter.notifyDataSetChanged();
            }

            // Adding is allowed for scorers or when share-PIN is on, removing only for scorers;
            // both need a non-zero tournament id and a role other than 3. They are set after the
            // data so they apply to the current adapter.
            teamAdapter.canAddTeam = (isScorer || isSharePinEnabled) && (tournamentId != 0) && (userRole != 3);
            teamAdapter.canRemoveTeam = (isScorer && (tournamentId != 0) && (userRole != 3));

        } else {
            updateEmptyState(true);
        }
    }

    /**
     * Stores the options read by showTournamentTeams, updateEmptyState and item clicks; they take
     * effect on the next rebuild of the grid or empty view.
     */
    public void setTournamentOptions(boolean isScorer, boolean isSetPin, int userRole) {
        this.isScorer = isScorer;
        this.isSharePinEnabled = isSetPin;
        this.userRole = userRole;
    }

    /**
     * Loads teams grouped for selection. When group_wise_teams is missing or empty, the flat teams
     * array becomes sections without headers; otherwise each group adds a header named by
     * group_name followed by its teams, and a group left empty after exclusion is dropped.
     * Example: group A with teams 5 and 7, group B with only 5, excluded id 5 gives header A then
     * team 7.
     */
    public void loadTeamsGroupWise(int tournamentId) {

        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        ApiClient.makeCall("getTournamentTeamsGroupWise", NorviRex.api.getTournamentTeamsGroupWise(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), tournamentId), new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse response) {

                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                if (recyclerView != null) {
                    recyclerView.setVisibility(View.VISIBLE);
                }
                if (error != null) {
                    Logger.d("getTournamentTeamsGroupWise err " + error);
                    updateEmptyState(true);
                    recyclerView.setVisibility(View.GONE);

                } else {
                    Logger.d("getTournamentTeamsGroupWise " + response);
                    sectionList = new ArrayList<>();
                    try {
                        updateEmptyState(false);
                        JSONObject object = response.getJsonObject();
                        if (object.optJSONArray("group_wise_teams") == null || (object.optJSONArray("group_wise_teams") != null && object.optJSONArray("group_wise_teams").length() == 0)) {
                            if (object.optJSONArray("teams") != null && object.optJSONArray("teams").length() > 0) {
                                sectionList.addAll(parseTeamSections(object));
                            }
                        } else {
                            JSONArray groupWiseTeams = object.optJSONArray("group_wise_teams");
                            if (groupWiseTeams != null) {
                                for (int i = 0; i < groupWiseTeams.length(); i++) {
                                    // A group lacking its teams array throws out of
                                    // parseTeamSections, ending the parse before any adapter is
                                    // set.
                                    ArrayList<TeamsSection> groupSections = parseTeamSections(groupWiseTeams.getJSONObject(i));
                                    if (groupSections.size() > 0) {
                                        sectionList.add(new TeamsSection(true, groupWiseTeams.getJSONObject(i).optString("group_name")));
                                        sectionList.addAll(groupSections);
                                    }
                                }
                            }
                        }

                        // No adapter is set when nothing remains after exclusion; the empty state
                        // shows instead.
                        if (sectionList.size() > 0) {
                            sectionAdapter = new TeamSectionAdapter(com.norvirex.norvirex.R.layout.raw_team_data_grid_activity, com.norvirex.norvirex.R.layout.raw_sponsor_pro_header,
                                    sectionList, getActivity(), false);
                            recyclerView.setAdapter(sectionAdapter);

                            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                                @Override
                                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    // A tap marks the item as selected in the section adapter and
                                    // reveals btnDone, which then reads that selection.
                                    sectionAdapter.selectItem(position);
                                    btnDone.setVisibility(View.VISIBLE);
                                }

                            });
                        } else {
                            updateEmptyState(true);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });

    }

    /**
     * Only scorers with a role other than 3 get the guide, and only while the empty view is
     * visible, since the guide's anchor is that view's action button.
     */
    public void maybeShowAddTeamsGuide() {
        if (!isScorer || userRole == 3) {
            return;
        }

        // Show tour ONLY when empty state is visible
        if (viewEmpty.getVisibility() == View.VISIBLE) {
            showAddTeamsGuideIfNeeded();
        }
    }

    public ShowcaseView guideView;

    /**
     * Dismisses any guide already shown and highlights anchor. Tapping the anchor dismisses;
     * tapping the language option toggles the guide language, dismisses and rebuilds the guide so
     * its texts reload. Any exception is caught and logged, leaving the screen as it was.
     */
    public final void showAddTeamsGuide(View anchor) {
        try {
            if (!isAdded()) {
                return;
            }
            if (anchor == null) {
                return;
            }

            ShowcaseListener showcaseListener = new ShowcaseListener() {
                @Override
                public void onShowcaseClick(int viewId, View view) {
                    if (viewId == anchor.getId()) {
                        guideView.dismiss();
                    } else if (viewId == com.norvirex.norvirex.R.id.tvShowCaseLanguage) {
                        AppUtils.toggleGuideLanguage(getActivity());
                        guideView.dismiss();
                        showAddTeamsGuide(anchor);
                    }
                }
            };
            // close existing guide view if open
            if (guideView != null) {
                guideView.dismiss();
            }
            guideView = new ShowcaseView(getActivity(), anchor);
            guideView.setFocusType(1);
            guideView.setTitle(AppUtils.getLocalizedString(getActivity(), com.norvirex.norvirex.R.string.add_teams));
            guideView.setContentText(AppUtils.getLocalizedString(getActivity(), com.norvirex.norvirex.R.string.add_teams_help));
            guideView.setLanguageText(AppUtils.getLocalizedString(getActivity(), com.norvirex.norvirex.R.string.guide_language));
            guideView.setLanguageOptionEnabled(true);
            guideView.setOnViewClickListener(anchor.getId(), showcaseListener);
            guideView.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a non-cancelable dialog from the server's popup object: title, HTML message, spaced
     * PIN, and positive and negative buttons hidden when their text is empty. Positive logs an
     * analytics event, shares share_text with #team appended and closes; negative only closes.
     */
    public void showSharePinDialog(JSONObject popupObject) {
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), com.norvirex.norvirex.R.style.CustomAlertDialogStyle);
            View view = LayoutInflater.from(getActivity()).inflate(com.norvirex.norvirex.R.layout.raw_confirm_dialog_custom, null);
            alertDialogBuilder.setView(view);
            AlertDialog dialogUpdateProfile = alertDialogBuilder.create();
            dialogUpdateProfile.setCancelable(false);
            TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            TextView tvMsg = (TextView) view.findViewById(R.id.tvMsg);
            TextView tvPin = (TextView) view.findViewById(R.id.tvPin);
            TextView tvLangChange = (TextView) view.findViewById(R.id.tvLangChange);
            android.widget.Button btnPositive = (com.norvirex.android.view.Button) view.findViewById(R.id.btnPositive);
            android.widget.Button btnNegative = (com.norvirex.android.view.Button) view.findViewById(R.id.btnNegative);
            String title = popupObject.optString("popup_title");
            String titleHindi = popupObject.optString("popup_title_hindi");
            String popupText = popupObject.optString("popup_text");
            String popupTextHindi = popupObject.optString("popup_text_hindi");
            tvTitle.setText(title);
            tvPin.setText(spacePinDigits(popupObject.optString("pin")));
            tvMsg.setText(Html.fromHtml(popupText));

            tvPin.setVisibility(View.VISIBLE);
            tvLangChange.setVisibility(View.VISIBLE);
            tvMsg.setMovementMethod(new ScrollingMovementMethod());

            if (AppUtils.isEmptyString(popupObject.optString("positive_button"))) {
                btnPositive.setVisibility(View.GONE);
            } else {
                btnPositive.setVisibility(View.VISIBLE);
                btnPositive.setText(popupObject.optString("positive_button"));
            }
            if (AppUtils.isEmptyString(popupObject.optString("negative_button"))) {
                btnNegative.setVisibility(View.GONE);
            } else {
                btnNegative.setVisibility(View.VISIBLE);
                btnNegative.setText(popupObject.optString("negative_button"));
            }

            btnPositive.setOnClickListener(v -> {
                try {
                    Analytics.getInstance(getActivity())
                            .logEvent("tournament_share_pin_button", "tournament_id", String.valueOf(tournamentId));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppUtils.shareText(getActivity(), null, "text/plain", "", popupObject.optString("share_text") + "#team", true, "Tournament Pin Share", "Tournament Pin Share");
                dialogUpdateProfile.dismiss();
            });
            btnNegative.setOnClickListener(v -> dialogUpdateProfile.dismiss());

            // Toggles the stored guide language: empty or en switches to hi and shows the Hindi
            // title and message, hi switches back to en with the default texts, and any other
            // stored value leaves the texts unchanged. The label is reset to the localized hindi
            // string in every case.
            tvLangChange.setOnClickListener(v -> {
                if (PrefsHelper.getInstance(getActivity(), AppConstants.prefName).getString("pref_key_app_guide_language").equalsIgnoreCase("")
                        || PrefsHelper.getInstance(getActivity(), AppConstants.prefName).getString("pref_key_app_guide_language").equalsIgnoreCase("en")) {
                    PrefsHelper.getInstance(getActivity(), AppConstants.prefName).putString("pref_key_app_guide_language", "hi");
                    tvMsg.setText(Html.fromHtml(popupTextHindi));
                    tvTitle.setText(titleHindi);
                } else if (PrefsHelper.getInstance(getActivity(), AppConstants.prefName).getString("pref_key_app_guide_language").equalsIgnoreCase("hi")) {
                    PrefsHelper.getInstance(getActivity(), AppConstants.prefName).putString("pref_key_app_guide_language", "en");
                    tvMsg.setText(Html.fromHtml(popupText));
                    tvTitle.setText(title);
                }
                tvLangChange.setText(AppUtils.getLocalizedString(getActivity(), com.norvirex.norvirex.R.string.hindi));
            });

            dialogUpdateProfile.show();


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens TournamentPinDialog on the host's fragment manager with the tournament id as an
     * argument, and targets this fragment so a verified PIN reaches onPinVerified.
     */
    public void showAlertDialogFragment() {

        FragmentManager fm = getActivity().getSupportFragmentManager();
        TournamentPinDialog alertDialogFragment = TournamentPinDialog.Companion.newInstance();
        alertDialogFragment.setStyle(1, 0);
        Bundle bundle = new Bundle();
        bundle.putInt("tournament_id", tournamentId);
        alertDialogFragment.setArguments(bundle);
        alertDialogFragment.setCancelable(true);
        alertDialogFragment.setTargetFragment(TournamentTeamFragment.this, 0);
        alertDialogFragment.show(fm, "fragment_alert");
    }
}
