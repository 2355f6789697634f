package com.norvirex.norvirex.login;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonObject;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.bermudaCricket.R;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.MetaDataIntentJobService;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.request.ResendOtpRequest;
import com.norvirex.norvirex.api.request.VerifyOtpRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.tournament.AssociationMainActivity;
import com.norvirex.norvirex.user.SetPinActivityKt;

import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import app.core.main.database.PlayerTable;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FeatureUtils;
import app.util.PrefsHelper;

/**
 * The one-time code screen. SignUpActivity opens it after a sign-in by number or e-mail,
 * ChangeNumberActivity after a new number (extra_is_change_number_flow) and the profile for a PIN reset
 * (extra_is_reset_flow). The code comes typed, from the sign-in answer (otp_from_api_response) or from the
 * SMS (IncomingMessageReceiver -> setOtp); once the backend accepts it the user is signed in.
 */
public class VerificationActivity extends BaseActivity implements View.OnClickListener {

    private static VerificationActivity instance;

    public EditText etOtp;
    public TextView tvNumber, tvResendOtp;
    public Button btnVerify;
    public String phoneNumber, countryCode, email;
    public boolean isNewUser, isCampaignStart, isPinSet, isChangeNumberFlow, isResetFlow;
    public int countryId;

    /** The screen on view, for the SMS receiver; null when none is open. */
    public static VerificationActivity getInstance() {
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);
        etOtp = findViewById(R.id.etOtp);
        tvNumber = findViewById(R.id.tvNumber);
        tvResendOtp = findViewById(R.id.tvResendOtp);
        btnVerify = findViewById(R.id.btnVerify);

        Intent intent = getIntent();
        phoneNumber = intent.getStringExtra("phone_no");
        email = intent.getStringExtra("extra_email_address");
        countryCode = intent.getStringExtra("country_code");
        isNewUser = intent.getBooleanExtra("new_user", false);
        isCampaignStart = intent.getBooleanExtra("is_campaign_start", false);
        isPinSet = intent.getBooleanExtra("is_set_pin", false);
        isChangeNumberFlow = intent.getBooleanExtra("extra_is_change_number_flow", false);
        isResetFlow = intent.getBooleanExtra("extra_is_reset_flow", false);
        countryId = intent.getIntExtra("extra_country_id", PrefsHelper.getInstance(this, AppConstants.PREF_NAME).getInt("pref_country_id"));
        if (isResetFlow && NorviRex.getInstance().currentUser != null) {
            User user = NorviRex.getInstance().currentUser;
            phoneNumber = user.getMobile();
            countryCode = user.getCountryCode();
            email = user.getIsPrimaryLogin() == 0 ? "" : user.getEmail();
        }
        tvNumber.setText(isEmailFlow() ? email : getString(R.string.phone_number_with_country_code, countryCode, phoneNumber));
        setOtp(intent.getStringExtra("otp_from_api_response"));
        btnVerify.setOnClickListener(this);
        tvResendOtp.setOnClickListener(this);
        instance = this;
    }

    @Override
    public void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /** Fills in the code (from the sign-in answer or the SMS); an empty code leaves the field as it is. */
    public void setOtp(String otp) {
        if (!AppUtils.isEmptyString(otp)) {
            etOtp.setText(otp);
        }
    }

    public final boolean isEmailFlow() {
        return !AppUtils.isEmptyString(email);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnVerify) {
            verifyOtp();
        } else if (view.getId() == R.id.tvResendOtp) {
            resendOtp();
        }
    }

    public final void verifyOtp() {
        String otp = etOtp.getText().toString().trim();
        if (otp.length() < 4) {
            etOtp.setError(getString(R.string.error_enter_otp));
            etOtp.requestFocus();
            return;
        }
        AppUtils.hideKeyboard(this, etOtp);
        Dialog dialog = AppUtils.showLoader(this, false);
        String token = isChangeNumberFlow || isResetFlow ? NorviRex.getInstance().getAccessToken2() : null;
        VerifyOtpRequest request = new VerifyOtpRequest(isEmailFlow() ? null : phoneNumber, countryCode, isEmailFlow() ? email : null, otp);
        String udid = AppUtils.getDeviceId(this);
        ApiClient.enqueue("verify_otp", isEmailFlow() ? NorviRex.apiInterface.verifyUserEmailOtp(udid, token, request)
                : NorviRex.apiInterface.verifyUserOtp(udid, token, request), new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                AppUtils.dismissDialog(dialog);
                if (errorResponse != null) {
                    FeatureUtils.showBottomSuccessBar(VerificationActivity.this, errorResponse.getMessage());
                } else {
                    onVerified(baseResponse);
                }
            }
        });
    }

    public final void resendOtp() {
        ResendOtpRequest request = new ResendOtpRequest(isEmailFlow() ? null : phoneNumber, countryCode, isEmailFlow() ? email : null);
        ApiClient.enqueue("resend_otp", isEmailFlow() ? NorviRex.apiInterface.resendOtpEmail(AppUtils.getDeviceId(this), request)
                : NorviRex.apiInterface.resendOtp(AppUtils.getDeviceId(this), request), new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {
                    FeatureUtils.showBottomSuccessBar(VerificationActivity.this, errorResponse.getMessage());
                    return;
                }
                setOtp(AppUtils.findFirstMatch(baseResponse.getMessage() == null ? "" : baseResponse.getMessage(), "\\d{5}"));
            }
        });
    }

    /**
     * The code is right: the answer holds the user, stored as the signed-in one. A new user fills in the
     * profile next, a PIN reset sets the new PIN, anyone else goes home.
     */
    public final void onVerified(BaseResponse response) {
        if (response.getData() instanceof JsonObject) {
            JsonObject userData = (JsonObject) response.getData();
            if (response.getAccessToken() != null) {
                userData.addProperty("access_token", response.getAccessToken());
            }
            if (userData.has("access_token")) {
                NorviRex.getInstance().saveUser(userData);
                User user = User.fromJson(userData);
                NorviRex.getInstance().getCache().insertAll(PlayerTable.TABLE, new ContentValues[]{user.getContentValue()});
            }
        }
        PrefsHelper.getInstance(this, AppConstants.PREF_NAME).putBoolean("pref_is_set_pin", isPinSet);
        if (isResetFlow) {
            startActivity(new Intent(this, SetPinActivityKt.class));
            finish();
            return;
        }
        AppUtils.onLoginSuccess(this);
        if (isChangeNumberFlow) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        Intent intent;
        if (isNewUser) {
            intent = new Intent(this, ProfileActivity.class);
            intent.putExtra("phone_no", phoneNumber);
            intent.putExtra("country_code", countryCode);
            intent.putExtra("new_user", true);
            intent.putExtra("is_campaign_start", isCampaignStart);
        } else {
            MetaDataIntentJobService.enqueueWork(this, new Intent(this, MetaDataIntentJobService.class));
            intent = new Intent(this, AssociationMainActivity.class);
            intent.putExtra("is_set_pin", isPinSet);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
