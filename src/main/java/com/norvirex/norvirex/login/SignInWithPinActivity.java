package com.norvirex.norvirex.login;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.norvirex.android.view.TextView;
import com.norvirex.bermudaCricket.R;
import com.norvirex.norvirex.MetaDataIntentJobService;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.request.SigninPinRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.tournament.AssociationMainActivity;

import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import app.core.main.database.PlayerTable;
import app.search.PinEntryActivity;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FeatureUtils;
import app.util.PrefsHelper;

/**
 * Sign-in with the 4-digit PIN instead of a one-time code, for the number or e-mail that SignUpActivity
 * (or ChangeNumberActivity) hands on in phone_no / extra_email_address and country_code.
 */
public class SignInWithPinActivity extends PinEntryActivity {

    public String phoneNumber, countryCode, email;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_with_pin);
        phoneNumber = getIntent().getStringExtra("phone_no");
        email = getIntent().getStringExtra("extra_email_address");
        countryCode = getIntent().getStringExtra("country_code");
        ((TextView) findViewById(R.id.tvPhoneNumber)).setText(AppUtils.isEmptyString(email)
                ? getString(R.string.phone_number_with_country_code, countryCode, phoneNumber) : email);
        initViews();
        setListeners();
        setPinVisible(false);
        focusEditText(hiddenPinField);
    }

    @Override
    public void onPinEntered(String pin) {
        if (pin.length() != 4) {
            FeatureUtils.showBottomSuccessBar(this, getString(R.string.error_set_pin_msg));
            return;
        }
        Dialog dialog = AppUtils.showLoader(this, false);
        boolean byEmail = !AppUtils.isEmptyString(email);
        SigninPinRequest request = new SigninPinRequest(byEmail ? email : phoneNumber, countryCode, pin);
        String udid = AppUtils.getDeviceId(this);
        ApiClient.enqueue("sign_in_pin", byEmail ? NorviRex.apiInterface.signInEmailWithPin(udid, request)
                : NorviRex.apiInterface.signInWithPin(udid, request), new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                AppUtils.dismissDialog(dialog);
                if (errorResponse != null) {
                    hiddenPinField.setText("");
                    FeatureUtils.showBottomSuccessBar(SignInWithPinActivity.this, errorResponse.getMessage());
                } else {
                    onSignedIn(baseResponse);
                }
            }
        });
    }

    /** Stores the signed-in user, syncs the metadata and goes home. */
    public final void onSignedIn(BaseResponse response) {
        JsonObject userData = (JsonObject) response.getData();
        if (response.getAccessToken() != null) {
            userData.addProperty("access_token", response.getAccessToken());
        }
        NorviRex.getInstance().saveUser(userData);
        User user = User.fromJson(userData);
        NorviRex.getInstance().getCache().insertAll(PlayerTable.TABLE, new ContentValues[]{user.getContentValue()});
        PrefsHelper.getInstance(this, AppConstants.PREF_NAME).putBoolean("pref_is_set_pin", true);
        AppUtils.onLoginSuccess(this);
        MetaDataIntentJobService.enqueueWork(this, new Intent(this, MetaDataIntentJobService.class));
        Intent intent = new Intent(this, AssociationMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("is_set_pin", true);
        startActivity(intent);
        finish();
    }
}
