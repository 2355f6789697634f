package com.norvirex.norvirex.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonObject;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.bermudaCricket.R;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.request.UpdateProfileRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.tournament.AssociationMainActivity;
import com.truecaller.android.sdk.TrueProfile;

import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FeatureUtils;
import app.util.PrefsHelper;

/**
 * A new user's first profile (name and e-mail), opened by SignUpActivity / VerificationActivity once the
 * number is verified; a Truecaller profile (trueCallerData) fills the fields in. Saving goes home.
 */
public class ProfileActivity extends BaseActivity {

    public EditText etName, etEmail;
    public Button btnDone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        etName = findViewById(R.id.etName);
        etEmail = findViewById(R.id.etEmail);
        btnDone = findViewById(R.id.btnDone);
        User user = NorviRex.getInstance().currentUser;
        TrueProfile trueProfile = (TrueProfile) getIntent().getSerializableExtra("trueCallerData");
        if (trueProfile != null) {
            etName.setText(TextUtils.join(" ", new String[]{trueProfile.firstName == null ? "" : trueProfile.firstName,
                    trueProfile.lastName == null ? "" : trueProfile.lastName}).trim());
            etEmail.setText(trueProfile.email);
        } else if (user != null) {
            etName.setText(user.getName());
            etEmail.setText(user.getEmail());
        }
        btnDone.setOnClickListener(v -> saveProfile());
    }

    public final void saveProfile() {
        String name = etName.getText().toString().trim();
        String email = etEmail.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            etName.setError(getString(R.string.error_please_enter_name));
            etName.requestFocus();
            return;
        }
        if (!TextUtils.isEmpty(email) && !AppUtils.isValidEmail(email)) {
            etEmail.setError(getString(R.string.error_please_enter_valid_email));
            etEmail.requestFocus();
            return;
        }
        User user = NorviRex.getInstance().currentUser;
        int cityId = PrefsHelper.getInstance(this, AppConstants.PREF_NAME).getInt("pref_city_id");
        UpdateProfileRequest request = new UpdateProfileRequest(user == null ? null : user.getUserId(), name,
                cityId > 0 ? String.valueOf(cityId) : null, email, null, null, null, null);
        Dialog dialog = AppUtils.showLoader(this, false);
        ApiClient.enqueue("update_profile", NorviRex.apiInterface.updateProfile(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), request), new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                AppUtils.dismissDialog(dialog);
                if (errorResponse != null) {
                    FeatureUtils.showBottomSuccessBar(ProfileActivity.this, errorResponse.getMessage());
                    return;
                }
                if (baseResponse.getData() instanceof JsonObject) {
                    JsonObject userData = (JsonObject) baseResponse.getData();
                    if (!userData.has("access_token")) {
                        userData.addProperty("access_token", NorviRex.getInstance().getAccessToken2());
                    }
                    NorviRex.getInstance().saveUser(userData);
                }
                goHome();
            }
        });
    }

    public final void goHome() {
        Intent intent = new Intent(this, AssociationMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("is_campaign_start", getIntent().getBooleanExtra("is_campaign_start", false));
        startActivity(intent);
        finish();
    }
}
