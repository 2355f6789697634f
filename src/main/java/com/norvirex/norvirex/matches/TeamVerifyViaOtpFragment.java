/*
 * Shows a dialog that cannot be cancelled and verifies a match's two teams with a one-time code,
 * in two phases. First the user picks one player from the list and taps verify to request a code
 * for that player. Then the user types the code and taps verify again to confirm it. The click
 * handler tells the phases apart by whether the player list is visible, and sendOtp's success
 * callback moves to the second phase by hiding the list and showing the pin entry. Both server
 * calls run asynchronously through ApiClient behind a progress dialog, and the click handlers and
 * callbacks share the selected player, the two teams and the resend countdown.
 */
package com.norvirex.norvirex.matches;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.bermudaCricket.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.search.PlayerSelectionAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.util.AppUtils;
import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import app.core.common.base.BaseDialogFragment;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import androidx.core.content.ContextCompat;

public class TeamVerifyViaOtpFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Starts empty and is replaced in onCreate by the list from the arguments; onCreateDialog
     * builds the adapter on it.
     */
    public List<Player> playerList = new ArrayList<>();
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvDesc)
    public TextView tvDesc;
    @BindView(R.id.btnVerify)
    public Button btnVerify;
    @BindView(R.id.raw_pin_view)
    public View rawPinView;
    @BindView(R.id.btnResendCode)
    public Button btnResendCode;
    @BindView(com.norvirex.norvirex.R.id.layResend)
    public LinearLayout layResend;
    @BindView(com.norvirex.norvirex.R.id.tvTimer)
    public TextView tvTimer;
    @BindView(R.id.ivClose)
    public ImageView ivClose;
    @BindView(R.id.recyclePlayers)
    public RecyclerView recyclePlayers;
    @BindView(com.norvirex.norvirex.R.id.layNumber)
    public LinearLayout layNumber;
    @BindView(com.norvirex.norvirex.R.id.tvSelectedPlayerInfo)
    public TextView tvSelectedPlayerInfo;

    public PlayerSelectionAdapter playerAdapter;
    /**
     * Holds the most recently started resend countdown; it stays null until the first code is sent
     * successfully.
     */
    public CountDownTimer countDownTimer = null;

    public View dialogView;
    /**
     * Both teams are read from the arguments; their ids go into both requests and their names only
     * into the send request.
     */
    public Team teamA;
    public Team teamB;

    /**
     * Creates a new instance of the fragment
     *
     * @param playerList list of player
     * @param teamA team A
     * @param teamB team B
     * @return new TeamVerifyViaOtpFragment
     */
    public static TeamVerifyViaOtpFragment newInstance(ArrayList<Player> playerList, Team teamA, Team teamB) {
        // The values travel in the arguments bundle rather than in fields, so they come back when
        // the system recreates the fragment; onCreate reads them under the same keys.
        TeamVerifyViaOtpFragment f = new TeamVerifyViaOtpFragment();
        Bundle b = new Bundle();
        b.putParcelableArrayList("player_list", playerList);
        b.putParcelable("team_A", teamA);
        b.putParcelable("team_B", teamB);
        f.setArguments(b);

        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(2, com.norvirex.norvirex.R.style.DialogStyle);
        // Instances are expected to come from newInstance; without arguments the list stays empty
        // and both teams stay null.
        if (getArguments() != null) {
            playerList = getArguments().getParcelableArrayList("player_list");
            teamA = getArguments().getParcelable("team_A");
            teamB = getArguments().getParcelable("team_B");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with no parent because AlertDialog.Builder attaches the view itself in setView
        // below.
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.raw_dialog_fragment_team_otp_verify, null);
        Logger.d("onCreateDialog ");

        // Binding has to come before any bound field is used, since those fields are null until
        // this call fills them.
        ButterKnife.bind(this, view);

        btnResendCode.setOnClickListener(this);
        btnVerify.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        playerAdapter = new PlayerSelectionAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_verify_team_player, playerList, true);
        // Marks the adapter for single selection; the click handlers then read the one
        // selectedPlayer it exposes.
        playerAdapter.singleSelection = true;
        recyclePlayers.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclePlayers.setAdapter(playerAdapter);
        recyclePlayers.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // After selectItem, the adapter's selectedPlayer decides the view: with a player,
                // the number row and verify button appear; with none, they are hidden again, so
                // nothing can be sent.
                playerAdapter.selectItem(i);
                if (playerAdapter.selectedPlayer != null) {
                    layNumber.setVisibility(View.VISIBLE);
                    btnVerify.setVisibility(View.VISIBLE);
                    // A primary login type of 0 picks the plain info string and any other value
                    // picks its email variant; both are formatted with the player's name.
                    if(playerAdapter.selectedPlayer.getPrimaryLoginType() == 0){
                        tvSelectedPlayerInfo.setText(getString(com.norvirex.norvirex.R.string.selected_player_otp_info, playerAdapter.selectedPlayer.getName()));
                    }else{
                        tvSelectedPlayerInfo.setText(getString(com.norvirex.norvirex.R.string.selected_player_otp_info_email, playerAdapter.selectedPlayer.getName()));
                    }
                } else {
                    layNumber.setVisibility(View.GONE);
                    btnVerify.setVisibility(View.GONE);
                }
            }
        });

        tvTitle.setText(getString(com.norvirex.norvirex.R.string.title_select_player_to_send_otp));
        tvDesc.setText(Html.fromHtml(getString(com.norvirex.norvirex.R.string.verify_team_whith_otp_desc)));
        tvDesc.setVisibility(View.GONE);
        dialogView = view;
        initViews(view);
        initData();
        setProgressVisible(false);
        // The resend button starts disabled with the timer shown; only the countdown's onFinish
        // enables it.
        updateResendButton(false);

        alertDialogBuilder.setView(view);
        Dialog dialog = alertDialogBuilder.create();
        // Not cancelable, so back presses and outside taps don't close it; it closes through
        // ivClose or after a successful verification.
        dialog.setCancelable(false);

        return dialog;
    }

    /**
     * Enabled shows the resend button in the win_team colour and hides the timer. Disabled greys
     * out and disables the button and shows the timer, but does not change the button's
     * visibility.
     */
    public final void updateResendButton(boolean enabled) {
        if (enabled) {
            btnResendCode.setVisibility(View.VISIBLE);
            btnResendCode.setTextColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.win_team));
            btnResendCode.setEnabled(true);
            tvTimer.setVisibility(View.GONE);
        } else {
            btnResendCode.setTextColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.gray_divider));
            btnResendCode.setEnabled(false);
            tvTimer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnVerify:
                if (playerAdapter.selectedPlayer != null) {
                    // The list's visibility marks the phase. Visible means no code has been sent
                    // yet, so this sends one; hidden means sendOtp succeeded, so the typed code is
                    // checked and then verified.
                    if (recyclePlayers.getVisibility() == View.VISIBLE) {
                        sendOtp(playerAdapter.selectedPlayer);
                    } else {
                        // A code of the wrong length is rejected here with a message, before any
                        // request is made.
                        if (!isOtpValid()) {
                            AppUtils.showMessage(getActivity(), getString(com.norvirex.norvirex.R.string.error_enter_otp), 1, false);
                            return;
                        }
                        verifyOtp(playerAdapter.selectedPlayer, edtPin.getText().toString());
                    }
                } else {
                    AppUtils.showMessage(getActivity(), getString(com.norvirex.norvirex.R.string.error_msg_please_select_any_player), 1, false);
                }
                break;
            case R.id.btnResendCode:
                // Resend reuses the same selected player; the button stays disabled until the
                // countdown from the previous send finishes.
                sendOtp(playerAdapter.selectedPlayer);
                break;
            case R.id.ivClose:
                getDialog().dismiss();
                break;
        }
    }

    public final void sendOtp(final Player player) {
        // The callback dismisses this progress dialog first, on both success and error.
        final Dialog progressDialog = AppUtils.showProgressDialog(getActivity(), true);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("country_code", player.getCountryCode());
        jsonObject.addProperty("mobile", player.getMobile());
        jsonObject.addProperty("team_a_id", teamA.getPk_teamID());
        jsonObject.addProperty("team_b_id", teamB.getPk_teamID());
        jsonObject.addProperty("team_a_name", teamA.getName());
        jsonObject.addProperty("team_b_name", teamB.getName());

        Logger.d("send OTP requuest " + jsonObject);
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                AppUtils.dismissProgressDialog(progressDialog);
                // The response can arrive after the dialog is gone; returning here keeps
                // getActivity and the bound views from being used on a detached fragment.
                if (!isAdded()) {
                    return;
                }

                if (errorResponse != null) {
                    Logger.d("OTP in response: %s", errorResponse.getCode());
                    AppUtils.showMessage(getActivity(), errorResponse.getMessage(), 1, false);
                } else {
                    Logger.d("OTP in response: %s", baseResponse);
                    try {
                        // The data is expected to be a JSON object whose message field is shown to
                        // the user.
                        final JsonObject response = (JsonObject) baseResponse.getData();
                        // Hiding the list switches onClick into the verify phase; the pin view,
                        // the resend row and the relabelled verify button form the entry screen.
                        recyclePlayers.setVisibility(View.GONE);
                        rawPinView.setVisibility(View.VISIBLE);

                        tvDesc.setText(getString(com.norvirex.norvirex.R.string.otp_set_to_desc, playerAdapter.selectedPlayer.getName()));
                        tvTitle.setText(getString(com.norvirex.norvirex.R.string.title_otp_enter));
                        layResend.setVisibility(View.VISIBLE);
                        tvSelectedPlayerInfo.setVisibility(View.GONE);
                        btnVerify.setText(getString(com.norvirex.norvirex.R.string.verify));
                        // Every successful send, resends included, disables resend and starts a
                        // fresh countdown.
                        setResendEnabled(TeamVerifyViaOtpFragment.this, false);
                        startTimer(TeamVerifyViaOtpFragment.this);

                        // The views above change before the message is parsed, so a JSONException
                        // still leaves the dialog in the entry phase.
                        JSONObject jsonObject = new JSONObject(response.toString());
                        AppUtils.showMessage(getActivity(), jsonObject.optString("message"), 2, true);
                        AppUtils.extractMatch(jsonObject.optString("message"), "\\d{5}");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        ApiClient.enqueue("send-otp-to-team-admin-and-captain-at-match-create",
                NorviRex.apiClient.sendTeamOtp(AppUtils.getRequestHeader(getActivity()), NorviRex.getInstance().getAccessToken2(), jsonObject), callback);
    }

    /**
     * Static forwarder used from the anonymous callback, which passes the outer instance
     * explicitly.
     */
    public static void setResendEnabled(TeamVerifyViaOtpFragment indexFragment, boolean enabled) {
        indexFragment.updateResendButton(enabled);
    }

    /**
     * Forwards to startOtpCountdown on the given fragment.
     */
    public static void startTimer(TeamVerifyViaOtpFragment teamVerifyViaOtpFragment) {
        teamVerifyViaOtpFragment.startOtpCountdown();
    }

    public final void startOtpCountdown() {
        // Runs for 120000 ms, which is two minutes, and ticks every 1000 ms; each call replaces
        // the stored reference with the new timer.
        countDownTimer = new CountDownTimer(120000, 1000) {

            public void onTick(long millisUntilFinished) {
                // Shows whole minutes left and the remaining seconds. At 95000 ms, toMinutes gives
                // 1 and toSeconds gives 95, so 95 - 60 = 35 and the label reads (01:35).
                tvTimer.setText("(" + String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))) + ")");
            }

            public void onFinish() {
                // Checked with isAdded because the timer can finish after the fragment has left
                // its activity.
                if (isAdded())
                    setResendEnabled(TeamVerifyViaOtpFragment.this, true);
            }
        }.start();
    }


    public final boolean isOtpValid() {

        // Valid only at exactly 4 characters: "123" and "12345" fail and "1234" passes; the
        // characters are not checked to be digits.
        if (AppUtils.isEmpty(edtPin.getText().toString()) || edtPin.getText().toString().length() != 4) {
            return false;
        }

        return true;
    }

    public final void verifyOtp(final Player player, String otp) {
        final Dialog progressDialog = AppUtils.showProgressDialog(getActivity(), true);
        // Sends the same country code, mobile and team ids as sendOtp, plus the typed code, but
        // not the team names.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("country_code", player.getCountryCode());
        jsonObject.addProperty("mobile", player.getMobile());
        jsonObject.addProperty("otp", otp);
        jsonObject.addProperty("team_a_id", teamA.getPk_teamID());
        jsonObject.addProperty("team_b_id", teamB.getPk_teamID());

        // The request holds the OTP, so it is not written to the log
        Logger.d("verify requuest");
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                AppUtils.dismissProgressDialog(progressDialog);
                if (errorResponse != null) {
                    Logger.d("OTP Verify response: %s", errorResponse.getCode());
                    AppUtils.showMessage(getActivity(), errorResponse.getMessage(), 1, false);
                } else {
                    Logger.d("OTP Verify response: %s", baseResponse);
                    JsonElement response = (JsonObject) baseResponse.getData();
                    try {
                        new JSONObject(response.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The host is told and the dialog closed only while the fragment is still
                    // added to a StartMatchActivityNew; under any other host the dialog stays open
                    // after success.
                    if (getActivity() != null && isAdded() && getActivity() instanceof StartMatchActivityNew) {
                        ((StartMatchActivityNew) getActivity()).onTeamVerified();
                        getDialog().dismiss();
                    }
                }
            }
        };
        ApiClient.enqueue("sign_in",
                NorviRex.apiClient.verifyTeamOtp(AppUtils.getRequestHeader(getActivity()), NorviRex.getInstance().getAccessToken2(), jsonObject), callback);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Adding by transaction with commitAllowingStateLoss means showing the dialog after
            // the host has saved its state does not throw; any other exception is printed and the
            // dialog is not shown.
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
