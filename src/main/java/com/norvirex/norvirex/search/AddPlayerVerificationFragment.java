/*
 * Shows a dialog that confirms a selected player before they are added. A player whose primary
 * login type is 0 must be matched by the last five digits of their mobile number, and any other
 * player by their email address. newInstance packs the player, position and selection mode into
 * arguments, onCreate reads them back, and onCreateDialog binds the views and picks the code or
 * email input. On a match the player goes either to a parent MyPlayerFragment or back to the host
 * activity as its result, and resendCode asks the sign_in API again and prefills five digits from
 * the reply.
 */
package com.norvirex.norvirex.search;

import androidx.appcompat.app.AlertDialog;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.AppUtils;
import app.util.FeatureUtils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.bermudaCricket.R;
import com.norvirex.norvirex.NorviRex;
import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import com.norvirex.norvirex.api.request.SigninRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.matches.MyPlayerFragment;
import com.norvirex.norvirex.model.Player;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.orhanobut.logger.Logger;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for close, verify, resend and both no-OTP buttons, so
 * every tap on them lands in onClick.
 */
public class AddPlayerVerificationFragment extends DialogFragment implements View.OnClickListener {

    public View rootView;
    /**
     * Set from arguments in onCreate and dereferenced by the dialog setup, both checks and
     * resendCode.
     */
    public Player player;
    @BindView(R.id.btnDontHaveOtpCenter)
    public Button btnDontHaveOtpCenter;
    @BindView(R.id.btnDontHaveOtpLeft)
    public Button btnDontHaveOtpLeft;
    @BindView(R.id.btnResendCode)
    public Button btnResendCode;
    @BindView(R.id.btnVerify)
    public Button btnVerify;
    @BindView(R.id.etCode)
    public EditText etCode;
    @BindView(com.norvirex.norvirex.R.id.etEmail)
    public EditText etEmail;
    @BindView(com.norvirex.norvirex.R.id.ilEmail)
    public TextInputLayout ilEmail;
    @BindView(R.id.ilCode)
    public TextInputLayout ilCode;
    @BindView(R.id.imgPlayer)
    public CircleImageView imgPlayer;
    @BindView(R.id.ivClose)
    public ImageView ivClose;
    @BindView(R.id.raw_pin_view)
    public View raw_pin_view;
    /**
     * Row index handed to MyPlayerFragment on a multi-selection match; -1 when the arguments lack
     * it.
     */
    public int position;
    /**
     * When true and the parent is MyPlayerFragment, a number match updates the parent instead of
     * finishing the activity.
     */
    public boolean multipleSelection;

    @BindView(R.id.tvDesc)
    public TextView tvDesc;
    @BindView(R.id.tvNumber)
    public TextView tvNumber;
    @BindView(R.id.tvPlayerName)
    public TextView tvPlayerName;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;

    /**
     * Creates the verification dialog for the given player.
     *
     * @param player the player to verify
     * @return the verification dialog
     */
    public static AddPlayerVerificationFragment newInstance(Player player, boolean isAddAsScorer, int position, boolean multipleSelection) {
        Bundle args = new Bundle();
        AddPlayerVerificationFragment fragment = new AddPlayerVerificationFragment();
        // The Selected Player key is read back in onCreate and reused as the extra name in the
        // result Intent.
        args.putParcelable("Selected Player", player);
        args.putBoolean("isAddScorer", isAddAsScorer);
        args.putBoolean("extra_is_multiple_selection", multipleSelection);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);


    }

    @Override
    public void onClick(View view) {


        switch (view.getId()) {
            case R.id.ivClose:

                getDialog().dismiss();
                break;
            case R.id.btnVerify:
                // Login type 0 verifies by mobile number, any other by email
                if (player.getPrimaryLoginType() == 0) {
                    // validateCode only rejects a blank field; whether the digits are right is
                    // decided in verifyByNumber.
                    if (validateCode()) {
                        verifyByNumber(etCode.getText().toString());
                    }
                } else {
                    if (validateEmail()) {
                        verifyByEmail(etEmail.getText().toString());
                    }
                }
                break;
            case R.id.btnDontHaveOtpCenter:
            case R.id.btnDontHaveOtpLeft:
                // Switches to the PIN layout: hides the code input, the resend button and both
                // no-OTP buttons, relabels Verify and rewrites the title and description with the
                // player's name. The Verify case is unchanged, so it still branches on the login
                // type.
                raw_pin_view.setVisibility(View.VISIBLE);
                ilCode.setVisibility(View.GONE);
                btnDontHaveOtpCenter.setVisibility(View.GONE);
                btnDontHaveOtpLeft.setVisibility(View.GONE);
                btnResendCode.setVisibility(View.GONE);
                btnVerify.setText(getString(com.norvirex.norvirex.R.string.verify));
                tvTitle.setText(getString(com.norvirex.norvirex.R.string.dont_have_otp));
                tvDesc.setText(Html.fromHtml(getString(com.norvirex.norvirex.R.string.add_player_pin_verify_msg, player.getName())));
                break;
            case R.id.btnResendCode:
                resendCode();
                break;
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // position falls back to -1 and multipleSelection to false when a key is absent.
        if (getArguments() != null) {
            player = getArguments().getParcelable("Selected Player");
            boolean isAddAsScorer = getArguments().getBoolean("isAddScorer", false);
            position = getArguments().getInt("position", -1);
            multipleSelection = getArguments().getBoolean("extra_is_multiple_selection", false);
        }
    }

    @NotNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        final AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(getActivity(), com.norvirex.norvirex.R.style.CustomAlertDialogStyle);
        View view = getActivity().getLayoutInflater().inflate(com.norvirex.norvirex.R.layout.raw_dialog_fragment_add_player_verify, null);
        Logger.d("onCreateDialog ");
        // Binding has to come before the listener calls below, since the annotated fields stay
        // null until ButterKnife fills them.
        ButterKnife.bind(this, view);
        btnDontHaveOtpCenter.setOnClickListener(this);
        btnDontHaveOtpLeft.setOnClickListener(this);
        btnResendCode.setOnClickListener(this);
        btnVerify.setOnClickListener(this);
        ivClose.setOnClickListener(this);


        tvTitle.setText(getString(com.norvirex.norvirex.R.string.wants_to_add, player.getName()));
        tvPlayerName.setText(player.getName());


        // Login type 0 keeps the code input the layout shows; any other type hides it and shows
        // the email input, matching the branch in onClick.
        if (player.getPrimaryLoginType() == 0) {
            tvDesc.setText(Html.fromHtml(getString(com.norvirex.norvirex.R.string.add_player_verify_msg, player.getName())));
        } else {
            ilCode.setVisibility(View.GONE);
            ilEmail.setVisibility(View.VISIBLE);
            tvDesc.setText(Html.fromHtml(getString(com.norvirex.norvirex.R.string.add_player_verify_msg_email, player.getName())));
        }

        if (!AppUtils.isNullOrEmpty(player.getPhoto())) {
            AppUtils.loadImage(getContext(), player.getPhoto(), imgPlayer, true, true, -1, false, null, "s", "user_profile/");
        }

        rootView = view;
        alertDialogBuilderUserInput.setView(view);
        return alertDialogBuilderUserInput.create();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    public final void resendCode() {

        // Builds a sign-in request from the player's own mobile, country code and country id, sent
        // with this device's id and the stored access token.
        SigninRequest request = new SigninRequest(player.getMobile(),player.getCountryCode(),player.getCountryId());
        ApiClient.execute("sign_in",NorviRex.api.signIn(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), request),
                new ApiCallback() {
                    @Override
                    public void onResponse(ErrorResponse error, BaseResponse response) {
                        // On error the server message goes to the bottom error bar and the code
                        // field is left as it is.
                        if (error != null) {
                            Logger.d("OTP in response: %s",error.getCode());
                            FeatureUtils.showBottomErrorBar(getActivity(), error.getMessage());
                        }else {
                            Logger.d("OTP response received");
                            // The data of a successful response is cast to a JSON object whose
                            // message field is shown as a success bar.
                            JsonObject jsonData = (JsonObject) response.getData();
                            try {
                                JSONObject jo = new JSONObject(jsonData.toString());
                                FeatureUtils.showBottomSuccessBarWithTitle(getActivity(), "",  jo.optString("message"));
                                // Prefill the five digit code found in the message
                                String matchString = AppUtils.getFirstMatch(jsonData.get("message").getAsString(), "\\d{5}");
                                // The first five consecutive digits in the message fill the code
                                // field, so a message holding 123456 yields 12345; with no such
                                // run the field is left untouched.
                                if (matchString != null) {
                                    etCode.setText(matchString);

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
    }

    /**
     * Adds the fragment with commitAllowingStateLoss so showing it after the host has saved its
     * state does not throw; any other failure is printed and the dialog is simply not shown.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            fragmentTransaction.add(this, tag);
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Hides the keyboard, then rejects only an empty or whitespace-only email by showing the error
     * and focusing the field; the format is not checked, and the real match happens in
     * verifyByEmail.
     */
    public final boolean validateEmail() {
        AppUtils.hideKeyboard(getActivity(), etEmail);
        if (etEmail.getText().toString().trim().isEmpty()) {
            ilEmail.setError(getString(com.norvirex.norvirex.R.string.hint_full_email));
            etEmail.requestFocus();
            return false;
        } else {
            ilEmail.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Same shape as validateEmail for the code field: blank input sets the error and returns
     * false, anything else clears the error.
     */
    public final boolean validateCode() {
        AppUtils.hideKeyboard(getActivity(), etCode);
        if (etCode.getText().toString().trim().isEmpty()) {
            ilCode.setError(getString(com.norvirex.norvirex.R.string.hint_code_last_5));
            etCode.requestFocus();
            return false;
        } else {
            ilCode.setErrorEnabled(false);
        }
        return true;
    }

    public final void verifyByEmail(String email) {
        Logger.d("Digit " + email);

        // Case-insensitive match against the player's stored email, using the raw entered text
        // rather than the trimmed text validateEmail tested, so surrounding spaces make it fail.
        if (player.getEmail().equalsIgnoreCase(email)) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("Selected Player", player);


            // Returns RESULT_OK with the player to whoever started the host activity, then closes
            // both the dialog and the activity.
            getActivity().setResult(Activity.RESULT_OK, returnIntent);
            getDialog().dismiss();
            getActivity().finish();
        } else {

            AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.error_player_verify_by_email), 1, true);
        }
    }

    public final void verifyByNumber(String digit) {
        // The entered code must match the last five digits of the player's mobile number
        String lastDigits = player.getMobile().substring(player.getMobile().length() - 5, player.getMobile().length());
        Logger.d("Verifying mobile digits");

        // Uses the last five characters of the mobile: 9876543210 gives 43210, so only 43210
        // passes. A mobile shorter than five characters makes substring throw before this check.
        if (lastDigits.equalsIgnoreCase(digit)) {

            // In multi-selection mode under MyPlayerFragment the parent gets the player and its
            // position and only the dialog closes, so the activity stays open for more picks.
            if (multipleSelection && getParentFragment() instanceof MyPlayerFragment){
                ((MyPlayerFragment)getParentFragment()).onPlayerSelectionChanged(player, position);
                getDialog().dismiss();
            }else {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("Selected Player", player);


                getActivity().setResult(Activity.RESULT_OK, returnIntent);
                getDialog().dismiss();
                getActivity().finish();
            }
        } else {

            // A mismatch only shows a toast and leaves the dialog open for another try.
            AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.error_player_verify_by_number), 1, true);
        }
    }
}
