/*
 * Drives the sign-in screen, where a user enters a phone number or an email address for a country
 * picked from the cached country list, then signs in through the backend. Sign-in can go three
 * ways: a plain request that leads to OTP verification, a Truecaller profile or call verification
 * that signs in directly, or guest mode. The `canSubmit` flag makes sure only one sign-in request
 * is in flight at a time. A successful direct sign-in stores the user, then either downloads
 * metadata page by page (new users) or queues a background sync (returning users). Only after that
 * does it open the profile screen or the main screen. Country selection sets the phone length
 * limits and whether email login is offered; the chosen country id is kept in preferences.
 */
package com.norvirex.norvirex.login;

import android.Manifest;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.bermudaCricket.R;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.MetaDataIntentJobService;
import com.norvirex.norvirex.api.request.SigninRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.BowlingType;
import com.norvirex.norvirex.model.City;
import com.norvirex.norvirex.model.Country;
import com.norvirex.norvirex.model.DismissType;
import com.norvirex.norvirex.model.ExtraType;
import com.norvirex.norvirex.model.Ground;
import com.norvirex.norvirex.model.MatchNoteType;
import com.norvirex.norvirex.model.PlayingRole;
import com.norvirex.norvirex.model.State;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.tournament.AssociationMainActivity;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.truecaller.android.sdk.ITrueCallback;
import com.truecaller.android.sdk.TrueError;
import com.truecaller.android.sdk.TrueException;
import com.truecaller.android.sdk.TrueProfile;
import com.truecaller.android.sdk.TruecallerSDK;
import com.truecaller.android.sdk.clients.VerificationCallback;
import com.truecaller.android.sdk.clients.VerificationDataBundle;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FeatureUtils;
import app.util.PrefsHelper;
import app.search.Analytics;
import app.core.main.adapter.CountrySpinnerAdapter;
import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import app.api.service.BowlingTypeJsonKey;
import app.api.service.CityJsonKey;
import app.api.service.CountryJsonKey;
import app.api.service.DismissTypeJsonKey;
import app.api.service.ExtraTypeJsonKey;
import app.api.service.GroundJsonKey;
import app.api.service.MatchNoteTypeJsonKey;
import app.api.service.PlayingRoleJsonKey;
import app.api.service.SkillJsonKey;
import app.api.service.StateJsonKey;
import app.core.main.db.BowlingTypeTable;
import app.core.main.db.CityColumns;
import app.core.main.db.CountryTable;
import app.core.main.db.DismissTypeTable;
import app.core.main.db.ExtraTypeTable;
import app.core.main.db.GroundTable;
import app.core.main.db.MatchNoteTypeTable;
import app.core.main.database.PlayerTable;
import app.core.main.db.PlayingRoleTable;
import app.core.main.db.StateTable;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignUpActivity extends BaseActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * Request code for the phone-number hint picker; `onActivityResult` only reads a credential
     * when both this code and `RESULT_OK` match.
     */
    private static final int CREDENTIAL_PICKER_REQUEST = 101;
    @BindView(R.id.layoutNoInternet)
    public LinearLayout layoutNoInternet;
    @BindView(R.id.tvCountryCode)
    public TextView tvCountryCode;
    @BindView(R.id.tvTermOfService)
    public TextView tvTermOfService;
    @BindView(R.id.btnDone)
    public Button btnDone;
    @BindView(R.id.btnPhoneNumber)
    public Button btnPhoneNumber;
    @BindView(R.id.etPhoneNumber)
    public EditText etPhoneNumber;
    @BindView(R.id.btnLater)
    public Button btnLater;
    @BindView(R.id.spCountryPicker)
    public AppCompatSpinner spCountryPicker;
    @BindView(R.id.layoutPhoneNumber)
    public LinearLayout layoutPhoneNumber;
    @BindView(R.id.tvLoginOptions)
    public TextView tvLoginOptions;
    @BindView(R.id.etEmail)
    public EditText etEmail;
    @BindView(R.id.ilEmail)
    public TextInputLayout ilEmail;
    @BindView(R.id.lottieAnim)
    public LottieAnimationView lottieAnim;
    @BindView(R.id.btnPin)
    public TextView btnPin;
    @BindView(R.id.btnQuickLogin)
    public TextView btnQuickLogin;
    @BindView(R.id.tvCallVerifyMessage)
    public TextView tvCallVerifyMessage;
    @BindView(R.id.lnrCallVerify)
    public LinearLayout lnrCallVerify;
    @BindView(R.id.layoutSignUp)
    public LinearLayout layoutSignUp;
    @BindView(R.id.scrollView)
    public ScrollView scrollView;

    /**
     * Mobile number and country code returned by the backend after a direct sign-in;
     * `navigateAfterSignIn` passes them to the profile screen.
     */
    public String mobileNumber;
    public String countryCode;
    /**
     * Last Truecaller profile received; forwarded to the profile screen and, for new users, stored
     * in the app singleton.
     */
    public TrueProfile trueProfile;
    /**
     * Parallel arrays built in `onCreate`, indexed the same as `countries` and the spinner
     * positions, so position k gives the name, dialling code and `Country` row k.
     */
    public String[] countryNames, countryCodes;
    public ArrayList<Country> countries;
    // Progress Dialog Object
    public ProgressDialog progressDialog;
    public GoogleApiClient googleApiClient;
    /**
     * Flags read from the sign-in response in `handleSignInResult` and forwarded in intents by
     * `navigateAfterSignIn`.
     */
    public boolean isNewUser, isCampaignStart;
    /**
     * Primary key of the selected country; compared in `onItemSelected` to decide whether the
     * typed inputs must be cleared.
     */
    public int countryId;

    /**
     * Both lengths default to 10 until a country is selected; `validatePhoneNumber` accepts a
     * trimmed number only inside this inclusive range.
     */
    public int mobileMaxLength = 10;
    public int mobileMinLength = 10;
    public boolean isPinSet;
    /**
     * Started by `requestTruecallerVerification`, cancelled in `onDestroy`; null until first
     * started.
     */
    public CountDownTimer callVerifyTimer = null;
    /**
     * Guard against overlapping sign-in requests: each sign-in method returns early when false and
     * sets it false before sending. It is set true again on a Done tap and on a shared Truecaller
     * profile.
     */
    public boolean canSubmit = true;
    /**
     * True shows the phone field, false shows the email field; switched by the login option toggle
     * and forced back to true when the country does not allow email login.
     */
    public boolean isPhoneLogin = true;

    /**
     * Callback for the Truecaller profile-sharing flow.
     */
    public final ITrueCallback trueCallback = new ITrueCallback() {
        @Override
        public void onFailureProfileShared(TrueError trueError) {
            Logger.d("onFailureProfileShared: " + trueError.getErrorType());
            // Only error types 10 and 11 fall back to the system phone-number hint picker; other
            // failures are only logged.
            if (trueError.getErrorType() == 10 || trueError.getErrorType() == 11) {
                requestPhoneHint();
            }
        }

        @Override
        public void onSuccessProfileShared(TrueProfile profile) {
            Logger.d("Verified Successfully firstName: " + profile.signature);
            Logger.d("Verified Successfully email: " + profile.email);
            Logger.d("Verified Successfully lastName: " + profile.lastName);
            Logger.d("Verified Successfully phoneNumber: " + profile.phoneNumber);
            Logger.d("Verified Successfully companyName: " + profile.companyName);
            Logger.d("Verified Successfully city: " + profile.city);
            Logger.d("Verified Successfully verificationMode: " + profile.signature);
            Logger.d("Verified Successfully payload: " + profile.payload);
            Logger.d("Verified Successfully countryCode: " + profile.countryCode);
            Logger.d("Verified Successfully avatarUrl: " + profile.avatarUrl);
            Logger.d("Verified Successfully url: " + profile.url);
            // Keeps the profile for later screens and reopens `canSubmit`, so the Truecaller
            // sign-in goes through even if an earlier attempt had closed it.
            trueProfile = profile;
            canSubmit = true;
            signInWithProfile(true, profile);
        }

        @Override
        public void onVerificationRequired() {
        }
    };

    /**
     * Callback for Truecaller number verification; its request codes choose between showing the
     * call-verify panel, signing in with the returned profile, or starting missed-call
     * verification.
     */
    public final VerificationCallback verificationCallback = new VerificationCallback() {
        @Override
        public void onRequestFailure(int requestCode, TrueException e) {
            Logger.d("onRequestFailure: " + requestCode + " " + e.getExceptionType() + " " + e.getExceptionMessage());
            AppUtils.showToast(SignUpActivity.this, e.getExceptionMessage(), 3, true);
            signInWithProfile(false, null);
        }

        @Override
        public void onRequestSuccess(int requestCode, VerificationDataBundle dataBundle) {
            Logger.d("onVerificationRequired: " + requestCode);
            // Code 3 only switches the screen to the call-verify panel; the sign-in happens on a
            // later callback or when the timer runs out.
            if (requestCode == 3) {
                showCallVerifyView(true);
            } else if (requestCode != 4 && requestCode != 6) {
                // For code 5, a profile that already has a phone number is used as it is.
                // Otherwise a profile is built around the access token from the bundle, and an
                // empty phone number or country code is filled from the input fields.
                if (requestCode == 5 && dataBundle != null) {
                    if (dataBundle.getProfile() != null && dataBundle.getProfile().phoneNumber != null) {
                        Logger.d("onVerificationRequired: firstName" + dataBundle.getProfile().phoneNumber);
                        signInWithProfile(true, dataBundle.getProfile());
                        AppUtils.showToast(SignUpActivity.this, "Verified profile ", 3, true);
                    } else {
                        String accessToken = dataBundle.getString("accessToken");
                        Logger.d("onVerificationRequired: access tokan received");
                        AppUtils.showToast(SignUpActivity.this, "TYPE_VERIFICATION_COMPLETE access tokan  found" + accessToken, 3, true);
                        TrueProfile profile = dataBundle.getProfile();
                        if (profile == null) {
                            profile = new TrueProfile();
                        }
                        profile.accessToken = accessToken;
                        profile.phoneNumber = AppUtils.isEmptyString(profile.phoneNumber)
                                ? etPhoneNumber.getText().toString() : profile.phoneNumber;
                        profile.countryCode = AppUtils.isEmptyString(profile.countryCode)
                                ? tvCountryCode.getText().toString() : profile.countryCode;
                        signInWithProfile(true, profile);
                    }
                }
            } else {
                // With no profile or no access token, missed-call verification is started on the
                // typed number with this same callback, so its result comes back through
                // `onRequestSuccess`.
                if (dataBundle == null || dataBundle.getProfile() == null || TextUtils.isEmpty(dataBundle.getProfile().accessToken)) {
                    TrueProfile profile = new TrueProfile.Builder(etPhoneNumber.getText().toString(), "cric").build();
                    TruecallerSDK.getInstance().verifyMissedCall(profile, SignUpActivity.this.verificationCallback);
                    AppUtils.showToast(SignUpActivity.this, "verifyMissedCall", 3, true);
                    return;
                }
                // Empty phone number or country code on the returned profile is filled from the
                // input fields before the profile is sent to the backend.
                dataBundle.getProfile().phoneNumber = AppUtils.isEmptyString(dataBundle.getProfile().phoneNumber)
                        ? etPhoneNumber.getText().toString() : dataBundle.getProfile().phoneNumber;
                dataBundle.getProfile().countryCode = AppUtils.isEmptyString(dataBundle.getProfile().countryCode)
                        ? tvCountryCode.getText().toString() : dataBundle.getProfile().countryCode;
                signInWithProfile(true, dataBundle.getProfile());
                trueProfile = dataBundle.getProfile();
                AppUtils.showToast(SignUpActivity.this, "trueProfile found", 3, true);
            }
        }
    };

    /**
     * show call verify layout and message
     */
    public final void showCallVerifyView(boolean isShow) {
        // Swaps the sign-up form and the "later" button for the call-verify panel, or back. The
        // message always shows the dialling code and typed number joined by a space, e.g. "+1
        // 5551234567".
        layoutSignUp.setVisibility(isShow ? View.GONE : View.VISIBLE);
        btnLater.setVisibility(isShow ? View.GONE : View.VISIBLE);
        lnrCallVerify.setVisibility(isShow ? View.VISIBLE : View.GONE);
        lottieAnim.playAnimation();
        tvCallVerifyMessage.setText(getString(R.string.call_verify_confirmation_message, tvCountryCode.getText().toString() + " " + etPhoneNumber.getText().toString()));
    }

    /*
     * method to show dialog to display appropriate "Why" message
     * */
    public final void showWhyNeededDialog() {

        // The dialog gets a click listener whose body only reads the view id, so tapping OK just
        // closes the dialog.
        View.OnClickListener dialogCallBack = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getId();
            }
        };

        // Title and body of the explanation follow the current mode: phone number or email
        // address.
        if (isPhoneLogin) {
            AppUtils.showAlertDialog(SignUpActivity.this, getString(R.string.why_my_number_title),
                    getString(R.string.why_need_user_number), "", true,
                    4, getString(R.string.btn_ok), "", dialogCallBack, false);
        } else {
            AppUtils.showAlertDialog(SignUpActivity.this, getString(R.string.why_my_email_title),
                    getString(R.string.why_need_user_email), "", true,
                    4, getString(R.string.btn_ok), "", dialogCallBack, false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views are bound by ButterKnife before any of the bound fields are used; every later step
        // depends on this.
        super.onCreate(savedInstanceState);
        AppUtils.initialize();
        Analytics.getInstance(SignUpActivity.this);
        setContentView(R.layout.activity_sign_up);

        ButterKnife.bind(SignUpActivity.this);

        layoutNoInternet.setVisibility(View.GONE);
        btnDone.setOnClickListener(SignUpActivity.this);
        btnPin.setOnClickListener(SignUpActivity.this);
        btnLater.setOnClickListener(SignUpActivity.this);
        btnPhoneNumber.setOnClickListener(SignUpActivity.this);

        // Turns the cached countries into the two parallel arrays the spinner adapter and
        // `onItemSelected` index by position.
        countries = NorviRex.getInstance().cacheManager.getCountries();
        countryNames = new String[countries.size()];
        countryCodes = new String[countries.size()];

        int i = 0;
        for (Country country : countries) {
            countryNames[i] = country.getCountryName();
            countryCodes[i] = country.getCountryCode();
            i++;
        }

        btnLater.setPaintFlags(btnLater.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        CountrySpinnerAdapter adapter = new CountrySpinnerAdapter(SignUpActivity.this, countryNames);
        spCountryPicker.setAdapter(adapter);
        spCountryPicker.setOnItemSelectedListener(SignUpActivity.this);
        // The first country is the default: its dialling code, id and phone length limits apply
        // until the spinner reports a selection.
        if (countryCodes.length > 0) {
            tvCountryCode.setText(countryCodes[0]);
            countryId = countries.get(0).getPk_CountryId();
        }
        if (countries != null && countries.size() > 0) {
            mobileMaxLength = countries.get(0).getMobileMaxLength();
            mobileMinLength = countries.get(0).getMobileMinLength();
        }
        // The length filter stops typing past the country maximum; the minimum is only checked
        // later by `validatePhoneNumber`.
        etPhoneNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mobileMaxLength)});
        etPhoneNumber.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(android.widget.TextView v, int id, KeyEvent event) {
                // The keyboard's Done action only hides the keyboard and does not submit the form.
                if (id == EditorInfo.IME_ACTION_DONE) {
                    AppUtils.hideKeyboard(SignUpActivity.this, etPhoneNumber);
                    return true;
                }
                return false;
            }
        });

        // Without a network connection the retry layout takes the place of the sign-up layout.
        if (!AppUtils.isNetworkAvailable(SignUpActivity.this)) {
            setupRetryLayout(R.id.layoutNoInternet, R.id.layoutSignUp);
        }

        // Registers the keyboard listener and scrolls to the bottom after a one-second delay, once
        // the first layout has settled.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        }, 1000);
        setupTermsText();
        // The credentials client must be built before `initPhoneHint`, because the hint picker
        // intent is requested through `googleApiClient`.
        connectCredentialsClient();
        initPhoneHint();

        // When a number was kept from an earlier session, its stored country and number are
        // restored, and the PIN button text is underlined.
        String userMobileNumber = PrefsHelper.getInstance(SignUpActivity.this, AppConstants.PREF_NAME).getString("pref_key_my_number");
        if (!AppUtils.isEmptyString(userMobileNumber)) {
            // The kept number's country is picked first, so its own length applies and the
            // picker's first selection keeps the number.
            int keptCountryId = PrefsHelper.getInstance(SignUpActivity.this, AppConstants.PREF_NAME).getInt("pref_country_id");
            // The loop has no break, so with duplicate ids the last matching position is the one
            // selected.
            for (int k = 0; k < countries.size(); k++) {
                if (countries.get(k).getPk_CountryId() == keptCountryId) {
                    countryId = keptCountryId;
                    etPhoneNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(countries.get(k).getMobileMaxLength())});
                    spCountryPicker.setSelection(k);
                }
            }
            etPhoneNumber.setText(userMobileNumber);
            btnPin.setPaintFlags(btnPin.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
        // Starts in phone mode with the matching option text, then wires the toggle between phone
        // and email.
        setLoginOptionsText();
        setupLoginOptionToggle();
        try {
            Analytics.getInstance(this)
                    .logEvent("login_screen");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Keeps the bottom of the form visible while the keyboard is shown
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Adds the system navigation bar and status bar heights, when the platform defines
            // them, to the visible frame height. Any space of the root view left over is taken to
            // be the keyboard.
            int heightDiff = 0;
            int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                heightDiff = getResources().getDimensionPixelSize(resourceId);
            }
            int resourceIdStatusBar = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceIdStatusBar > 0) {
                heightDiff = heightDiff + getResources().getDimensionPixelSize(resourceIdStatusBar);
            }

            Rect r = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            // Example: root 2000 px, bars 150 px, visible frame 1850 px gives 0, so the form
            // scrolls to the top. With a keyboard the frame shrinks to 1050 px, leaving 800, so it
            // scrolls to the bottom.
            if (scrollView.getRootView().getHeight() - (heightDiff + r.height()) <= 0) {
                //keyboard is closed
                scrollView.fullScroll(View.FOCUS_UP);

            } else {
                //keyboard is opened
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a pending call-verify timer so its fallback sign-in cannot fire after the screen
        // is gone, and disconnects the credentials client.
        cancelCallVerifyTimer();
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Applies the selected country's code and length limits, then clears both inputs only when
        // the country id really changed. A re-selection of the same country, such as the restore
        // in `onCreate`, keeps the typed number.
        tvCountryCode.setText(countryCodes[position]);
        etPhoneNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(countries.get(position).getMobileMaxLength())});
        mobileMaxLength = countries.get(position).getMobileMaxLength();
        mobileMinLength = countries.get(position).getMobileMinLength();
        boolean isCountryChanged = countryId != countries.get(position).getPk_CountryId();
        countryId = countries.get(position).getPk_CountryId();
        if (isCountryChanged) {
            etEmail.setText("");
            etPhoneNumber.setText("");
        }

        // Persists the country id so it can be restored next time and reused by
        // `handleSignInResult`.
        PrefsHelper.getInstance(SignUpActivity.this, AppConstants.PREF_NAME).putInt("pref_country_id", countries.get(position).getPk_CountryId());
        // A value of 0 for email login forces phone mode and hides the toggle; any other value
        // only shows the toggle and keeps the current mode.
        if (countries.get(position).getIsEmailLoginEnabled() == 0) {
            layoutPhoneNumber.setVisibility(View.VISIBLE);
            ilEmail.setVisibility(View.GONE);
            tvLoginOptions.setVisibility(View.GONE);
            isPhoneLogin = true;
            setLoginOptionsText();
            btnPhoneNumber.setText(R.string.why_phone_number_text);
        } else {
            tvLoginOptions.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The hint picker returns a credential whose id is the chosen phone number; it is cleaned
        // by `formatPhoneNumber` before it is put in the field.
        if (resultCode == RESULT_OK && requestCode == CREDENTIAL_PICKER_REQUEST) {
            Credential credentials = data.getParcelableExtra(Credential.EXTRA_KEY);
            String cred = credentials.getId();
            cred = formatPhoneNumber(cred);
            etPhoneNumber.setText(cred);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnDone:
                // Re-opens submission for each explicit tap, then validates the active field and
                // sends either the phone request or the email request.
                canSubmit = true;
                if (isPhoneLogin) {
                    AppUtils.hideKeyboard(SignUpActivity.this, etPhoneNumber);
                    if (!validatePhoneNumber()) {
                        return;
                    }
                    signInWithProfile(false, null);
                } else {
                    AppUtils.hideKeyboard(SignUpActivity.this, etEmail);
                    if (!validateEmail()) {
                        return;
                    }
                    signInWithEmail();
                }
                break;

            // The PIN screen gets the phone, email and dialling code after the active field passes
            // validation; the other field is passed as it stands.
            case R.id.btnPin:
                AppUtils.hideKeyboard(SignUpActivity.this, etPhoneNumber);
                if (isPhoneLogin) {
                    if (!validatePhoneNumber()) {
                        return;
                    }
                } else {
                    if (!validateEmail()) {
                        return;
                    }
                }
                Intent intent = new Intent(SignUpActivity.this, SignInWithPinActivity.class);
                intent.putExtra("phone_no", etPhoneNumber.getText().toString());
                intent.putExtra("extra_email_address", etEmail.getText().toString());
                intent.putExtra("country_code", tvCountryCode.getText().toString());
                startActivity(intent);
                break;

            // Guest mode skips sign-in, opens the main screen and closes this one.
            case R.id.btnLater:
                AppUtils.prepareGuestMode(SignUpActivity.this);
                PrefsHelper.getInstance(SignUpActivity.this, AppConstants.PREF_NAME).getInt("pref_city_id");
                AppUtils.prepareGuestMode(SignUpActivity.this);
                startActivity(new Intent(SignUpActivity.this, AssociationMainActivity.class));

                finish();
                break;
            case R.id.btnPhoneNumber:
                showWhyNeededDialog();
                break;
        }
    }

    public final void signInWithEmail() {
        // Restores the sign-up form first, then sends at most one request: `canSubmit` is closed
        // before the call and is not reopened by the response.
        showCallVerifyView(false);
        if (!canSubmit) {
            return;
        }
        canSubmit = false;

        String countryCode = tvCountryCode.getText().toString();
        String email = etEmail.getText().toString();
        Dialog dialog = AppUtils.showLoader(SignUpActivity.this, true);
        // The email request carries a null phone number together with the country code, country id
        // and email.
        SigninRequest request = new SigninRequest(null, countryCode, countryId, email);
        ApiClient.enqueue("sign_in", NorviRex.apiInterface.signInWithEmail(AppUtils.getDeviceId(SignUpActivity.this), request), new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // The loader is dismissed on both outcomes. An error shows its message in the
                // bottom bar, and a success goes to `handleSignInResult` as neither Truecaller nor
                // verified, which opens OTP verification.
                AppUtils.dismissDialog(dialog);
                if (errorResponse != null) {
                    Logger.d("sign in response: %s", errorResponse.getCode());
                    FeatureUtils.showBottomSuccessBar(SignUpActivity.this, errorResponse.getMessage());
                } else {
                    Logger.d("sign in response: %s", baseResponse);
                    handleSignInResult(baseResponse, false, false);
                }
            }
        });
    }

    /**
     * Call backend api for signIn with profile
     *@param isTrueProfile whether profile is true caller or not
     * @param trueProfile true profile data
     */
    public final void signInWithProfile(boolean isTrueProfile, TrueProfile trueProfile) {
        // The form is restored even when the call returns early because a request is already in
        // flight.
        showCallVerifyView(false);
        if (!canSubmit) {
            return;
        }
        canSubmit = false;

        String countryCode = tvCountryCode.getText().toString();
        String phoneNumber = etPhoneNumber.getText().toString();
        getString(R.string.phone_number_with_country_code, countryCode, phoneNumber);
        Dialog dialog = AppUtils.showLoader(SignUpActivity.this, true);
        // The plain request is built from the input fields. With `isTrueProfile` the Truecaller
        // endpoint is sent the profile parameter instead, and that request is not used.
        SigninRequest request = new SigninRequest(phoneNumber, countryCode, countryId);
        ApiClient.enqueue("sign_in", isTrueProfile ? NorviRex.apiInterface.signInWithTrueCaller(AppUtils.getDeviceId(SignUpActivity.this), trueProfile) : NorviRex.apiInterface.signIn(AppUtils.getDeviceId(SignUpActivity.this), request), new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // Both outcomes dismiss the loader, and `isTrueProfile` is passed on so that a
                // Truecaller sign-in skips OTP verification.
                AppUtils.dismissDialog(dialog);
                if (errorResponse != null) {
                    Logger.d("sign in response: %s", errorResponse.getCode());
                    FeatureUtils.showBottomSuccessBar(SignUpActivity.this, errorResponse.getMessage());
                } else {
                    Logger.d("sign in response: %s", baseResponse);
                    handleSignInResult(baseResponse, isTrueProfile, false);
                }
            }
        });
    }

    /**
     * Downloads metadata page by page and stores it locally, then continues to the next screen
     */
    public final void fetchMetadata(String deviceId, Long page, Long datetime, Long timestamp, String countryCode, int countryId) {
        // The loader is only created, and cached metadata only cleared, while `progressDialog` is
        // null. Later pages therefore append to the tables rather than wiping earlier pages.
        if (progressDialog == null && !isFinishing()) {
            try {
                progressDialog = AppUtils.showProgressDialog(this, getString(R.string.loadin_country_data), false);
            } catch (Exception e) {
            }
            NorviRex.getInstance().cacheManager.clearMetadata();
        }
        // An error response does not stop sign-in: the user is sent on with whatever metadata has
        // been stored so far.
        ApiClient.enqueue("get_metadata", NorviRex.apiInterface.getMetadata(deviceId, page, datetime, timestamp, 6000, countryCode, countryId), new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {
                    navigateAfterSignIn(progressDialog);
                    return;
                }
                Logger.d("SplashActivity", "response: " + baseResponse);
                try {
                    JsonElement data = (JsonObject) baseResponse.getData();
                    Logger.d("JSON " + data);
                    JSONObject jsonObject = new JSONObject(data.toString());
                    JSONArray countryArray = jsonObject.optJSONArray(CountryJsonKey.KEY);
                    JSONArray stateArray = jsonObject.optJSONArray(StateJsonKey.KEY);
                    JSONArray cityArray = jsonObject.optJSONArray(CityJsonKey.KEY);
                    JSONArray groundArray = jsonObject.optJSONArray(GroundJsonKey.KEY);
                    JSONArray extraTypeArray = jsonObject.optJSONArray(ExtraTypeJsonKey.KEY);
                    JSONArray bowlingTypeArray = jsonObject.optJSONArray(BowlingTypeJsonKey.KEY);
                    JSONArray playingRoleArray = jsonObject.optJSONArray(PlayingRoleJsonKey.KEY);
                    JSONArray dismissTypeArray = jsonObject.optJSONArray(DismissTypeJsonKey.KEY);
                    JSONArray skillArray = jsonObject.optJSONArray(SkillJsonKey.KEY);
                    JSONArray matchNoteTypeArray = jsonObject.optJSONArray(MatchNoteTypeJsonKey.KEY);
                    // Each metadata array is optional, and empty arrays are skipped. Skills are
                    // stored as a raw JSON string in preferences, countries go through
                    // `insertCountries`, and every other table goes through `insertAll`.
                    if (skillArray != null) {
                        PrefsHelper.getInstance(SignUpActivity.this, AppConstants.PREF_NAME).putString("skills", skillArray.toString());
                    }
                    if (countryArray != null && countryArray.length() > 0) {
                        ContentValues[] values = new ContentValues[countryArray.length()];
                        for (int i = 0; i < countryArray.length(); i++) {
                            values[i] = new Country(countryArray.getJSONObject(i)).getContentValue();
                        }
                        NorviRex.getInstance().cacheManager.insertCountries(CountryTable.TABLE, values);
                    }
                    if (stateArray != null && stateArray.length() > 0) {
                        ContentValues[] values = new ContentValues[stateArray.length()];
                        for (int i = 0; i < stateArray.length(); i++) {
                            values[i] = new State(stateArray.getJSONObject(i)).getContentValue();
                        }
                        NorviRex.getInstance().cacheManager.insertAll(StateTable.TABLE, values);
                    }
                    if (cityArray != null && cityArray.length() > 0) {
                        ContentValues[] values = new ContentValues[cityArray.length()];
                        for (int i = 0; i < cityArray.length(); i++) {
                            values[i] = new City(cityArray.getJSONObject(i)).getContentValue();
                        }
                        NorviRex.getInstance().cacheManager.insertAll(CityColumns.TABLE, values);
                    }
                    if (groundArray != null && groundArray.length() > 0) {
                        ContentValues[] values = new ContentValues[groundArray.length()];
                        for (int i = 0; i < groundArray.length(); i++) {
                            values[i] = new Ground(groundArray.getJSONObject(i)).getContentValue();
                        }
                        NorviRex.getInstance().cacheManager.insertAll(GroundTable.TABLE, values);
                    }
                    if (extraTypeArray != null && extraTypeArray.length() > 0) {
                        ContentValues[] values = new ContentValues[extraTypeArray.length()];
                        for (int i = 0; i < extraTypeArray.length(); i++) {
                            values[i] = new ExtraType(extraTypeArray.getJSONObject(i)).getContentValue();
                        }
                        NorviRex.getInstance().cacheManager.insertAll(ExtraTypeTable.TABLE, values);
                    }
                    if (bowlingTypeArray != null && bowlingTypeArray.length() > 0) {
                        ContentValues[] values = new ContentValues[bowlingTypeArray.length()];
                        for (int i = 0; i < bowlingTypeArray.length(); i++) {
                            values[i] = new BowlingType(bowlingTypeArray.getJSONObject(i)).getContentValue();
                        }
                        NorviRex.getInstance().cacheManager.insertAll(BowlingTypeTable.TABLE, values);
                    }
                    if (playingRoleArray != null && playingRoleArray.length() > 0) {
                        ContentValues[] values = new ContentValues[playingRoleArray.length()];
                        for (int i = 0; i < playingRoleArray.length(); i++) {
                            values[i] = new PlayingRole(playingRoleArray.getJSONObject(i)).getContentValue();
                        }
                        NorviRex.getInstance().cacheManager.insertAll(PlayingRoleTable.TABLE, values);
                    }
                    if (dismissTypeArray != null && dismissTypeArray.length() > 0) {
                        Logger.d("dismissTypeArray " + dismissTypeArray);
                        ContentValues[] values = new ContentValues[dismissTypeArray.length()];
                        for (int i = 0; i < dismissTypeArray.length(); i++) {
                            values[i] = new DismissType(dismissTypeArray.getJSONObject(i)).getContentValue();
                        }
                        NorviRex.getInstance().cacheManager.insertAll(DismissTypeTable.TABLE, values);
                    }
                    if (matchNoteTypeArray != null && matchNoteTypeArray.length() > 0) {
                        ContentValues[] values = new ContentValues[matchNoteTypeArray.length()];
                        for (int i = 0; i < matchNoteTypeArray.length(); i++) {
                            values[i] = new MatchNoteType(matchNoteTypeArray.getJSONObject(i)).getContentValue();
                        }
                        NorviRex.getInstance().cacheManager.insertAll(MatchNoteTypeTable.TABLE, values);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Paging recurses with the next page number and the page's datetime while keeping
                // the first timestamp. Example: page 1 says next page 2, so page 2 is requested,
                // until a page reports no next page.
                if (baseResponse.hasPage() && baseResponse.getPage().hasNextPage()) {
                    fetchMetadata(deviceId, baseResponse.getPage().getNextPage(),
                            baseResponse.getPage().getDatetime(), timestamp, countryCode, countryId);
                } else {
                    // On the last page the server datetime is saved as the sync point before the
                    // loader is dismissed and the user moves on.
                    if (baseResponse.hasPage()) {
                        Logger.d("datetime " + baseResponse.getPage().getServerdatetime());
                        PrefsHelper.getInstance(SignUpActivity.this, AppConstants.PREF_NAME).putDateTime("sync_date_time", baseResponse.getPage().getServerdatetime());
                    }
                    navigateAfterSignIn(progressDialog);
                }
            }
        });
    }

    /**
     * Stores the signed in user or opens OTP verification, depending on the sign in type
     */
    public final void handleSignInResult(BaseResponse response, boolean isTrueProfile, boolean isVerified) {
        // Inputs are read at response time, so they reflect the fields as they are when the answer
        // arrives.
        String countryCode = tvCountryCode.getText().toString();
        String phoneNumber = etPhoneNumber.getText().toString();
        String email = etEmail.getText().toString();
        try {
            JsonObject data = (JsonObject) response.getData();
            JSONObject jsonObject = new JSONObject(data.toString());
            isNewUser = jsonObject.optBoolean("is_new");
            isCampaignStart = jsonObject.optInt("is_refer_and_earn_start") == 1;
            isPinSet = jsonObject.optBoolean("is_pin");
            PrefsHelper.getInstance(this, AppConstants.PREF_NAME).putBoolean("pref_is_set_pin", isPinSet);
            // Plain phone or email sign-in opens OTP verification. Only one of phone and email is
            // sent, matching the current mode, with the other passed as empty.
            if (!isTrueProfile && !isVerified) {
                Intent intent = new Intent(this, VerificationActivity.class);
                intent.putExtra("phone_no", !isPhoneLogin ? "" : phoneNumber);
                intent.putExtra("extra_email_address", isPhoneLogin ? "" : email);
                intent.putExtra("country_code", countryCode);
                intent.putExtra("new_user", isNewUser);
                intent.putExtra("is_campaign_start", isCampaignStart);
                intent.putExtra("is_set_pin", isPinSet);
                // The first run of five digits in the response message is passed on as the OTP,
                // e.g. "Your code is 48213" gives "48213"; nothing is added when no run is found.
                String otp = AppUtils.findFirstMatch(data.get("message").getAsString(), "\\d{5}");
                if (otp != null) {
                    intent.putExtra("otp_from_api_response", otp);
                }
                startActivity(intent);
            } else {
                // Direct sign-in: the access token is added to the response data, which is saved
                // as the user and stored as a row in the player table.
                JsonObject userData = (JsonObject) response.getData();
                userData.addProperty("access_token", response.getAccessToken());
                NorviRex.getInstance().saveUser((JsonObject) response.getData());
                mobileNumber = jsonObject.optString("mobile");
                this.countryCode = jsonObject.optString("country_code");
                PrefsHelper.getInstance(this, AppConstants.PREF_NAME).putInt("pref_country_id", jsonObject.optInt("country_id"));
                User user = User.fromJson(userData);
                NorviRex.getInstance().cacheManager.insertAll(PlayerTable.TABLE, new ContentValues[]{user.getContentValue()});
                if (isNewUser) {
                    if (isTrueProfile) {
                        NorviRex.getInstance().setTrueProfile(trueProfile);
                    }
                    // The user id is appended to the comma-separated list of own players only when
                    // missing. Example: "12,15" and id 20 gives "12,15,20", while "" gives "20".
                    String playerIds = PrefsHelper.getInstance(this, AppConstants.PREF_NAME).getString("my_player_ids");
                    if (!Arrays.asList(playerIds.split(",")).contains(String.valueOf(user.getUserId()))) {
                        String updatedPlayerIds = playerIds.equalsIgnoreCase("") ? String.valueOf(user.getUserId())
                                : playerIds + "," + user.getUserId();
                        PrefsHelper.getInstance(this, AppConstants.PREF_NAME).putString("my_player_ids", updatedPlayerIds);
                    }
                    // New users download metadata in the foreground for their country, with the
                    // "+" removed from the dialling code, e.g. "+44" becomes "44", and the country
                    // id stored just above.
                    fetchMetadata(AppUtils.getDeviceId(this), null, null, null, user.getCountryCode().replace("+", ""),
                            PrefsHelper.getInstance(this, AppConstants.PREF_NAME).getInt("pref_country_id"));
                } else {
                    syncMetaDataAndNavigate();
                }
                // Runs right after metadata loading or navigation has been started, not after it
                // completes.
                AppUtils.onLoginSuccess(this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public final boolean requestPhonePermissions(int requestCode) {
        // Below API 23 permissions are granted at install time, so it returns true at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int result_phone_state = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            int result_call_log = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG);

            List<String> listPermissionsNeeded = new ArrayList<>();

            // Answering calls is only requested on API 26 and above; the call log and phone state
            // are requested on any runtime-permission version.
            if (Build.VERSION.SDK_INT >= 26) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ANSWER_PHONE_CALLS) != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(Manifest.permission.ANSWER_PHONE_CALLS);
                }
            }

            if (result_call_log != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.READ_CALL_LOG);
            }

            if (result_phone_state != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
            }

            // Returns false while any permission is missing. The request result arrives in
            // `onRequestPermissionsResult` under the same request code.
            if (!listPermissionsNeeded.isEmpty()) {
                requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), requestCode);
                return false;
            } else {
                return true;
            }

        } else {
            return true;
        }
    }

    /**
     * formato phone number
     * @param cred phone number
     * @return formated phone number
     */
    public final String formatPhoneNumber(String cred) {
        // Removes spaces, dashes and brackets before normalizing, e.g. "(555) 123-4567" becomes
        // "5551234567".
        cred = cred.replace(" ", "").replace("-", "").replace("(", "").replace(")", "");
        return AppUtils.normalizePhoneNumber(cred);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 5 is the code used by `requestTruecallerVerification`. If everything was granted,
        // verification is retried; if anything was denied, the plain sign-in runs; with no results
        // nothing happens.
        if (requestCode == 5) {
            if (grantResults.length > 0) {
                boolean isPermissionGranted = true;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        isPermissionGranted = false;
                        break;
                    }
                }
                if (isPermissionGranted) {
                    requestTruecallerVerification();
                } else {//if permission denied then old apis used
                    signInWithProfile(false, null);
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onStop() {
        // Drops in-flight sign-in calls tagged "sign_in" so their responses are not handled after
        // the screen stops; metadata calls use another tag and are left running.
        ApiClient.cancel("sign_in");
        super.onStop();
    }

    public void cancelCallVerifyTimer() {
        if (callVerifyTimer != null) {
            callVerifyTimer.cancel();
        }
    }

    /**
     * Request to get phone number from phone hint picker
     */
    public final void requestPhoneHint() {
        // The picker offers only phone-number identifiers. Its choice returns through
        // `onActivityResult`, and any exception is printed, leaving the field as it is.
        try {
            HintRequest hintRequest = new HintRequest.Builder()
                    .setPhoneNumberIdentifierSupported(true)
                    .build();
            PendingIntent intent = Auth.CredentialsApi.getHintPickerIntent(
                    googleApiClient, hintRequest);
            startIntentSenderForResult(intent.getIntentSender(),
                    CREDENTIAL_PICKER_REQUEST, null, 0, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void initPhoneHint() {
        requestPhoneHint();
    }

    public final void navigateAfterSignIn(ProgressDialog progressDialog) {
        // The loader may be null here, e.g. for returning users who never started a metadata
        // download.
        AppUtils.dismissDialog(progressDialog);
        // New users go to the profile screen in a new task that replaces this one. Returning users
        // go to the main screen with the PIN flag, after a login analytics event.
        if (isNewUser) {
            Intent intent = new Intent(SignUpActivity.this, ProfileActivity.class);
            intent.putExtra("phone_no", mobileNumber);
            intent.putExtra("country_code", countryCode);
            intent.putExtra("trueCallerData", trueProfile);
            intent.putExtra("new_user", isNewUser);
            intent.putExtra("is_campaign_start", isCampaignStart);

            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

        } else {
            try {
                Analytics.getInstance(this)
                        .logEvent("log_in", "item_name", "True_Caller", "value", "true");
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(SignUpActivity.this, AssociationMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("is_set_pin", isPinSet);
            startActivity(intent);
            finish();
        }
    }

    public final void syncMetaDataAndNavigate() {
        // Queues the metadata sync as a background job and navigates at once, without waiting for
        // it.
        MetaDataIntentJobService.enqueueWork(SignUpActivity.this, new Intent(SignUpActivity.this, MetaDataIntentJobService.class));
        navigateAfterSignIn(progressDialog);
    }

    /**
     * Falls back to the normal sign in if call verification has not finished in time
     */
    public final void startCallVerifyTimer() {
        // After 22 seconds, ticking every second with no action per tick, the plain sign-in runs
        // only if the call-verify panel is still shown and no request has been sent since.
        callVerifyTimer = new CountDownTimer(22000, 1000) {
            @Override
            public void onFinish() {
                if (lnrCallVerify.getVisibility() == View.VISIBLE && canSubmit) {
                    signInWithProfile(false, null);
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
            }
        }.start();
    }

    public void requestTruecallerVerification() {
        // Verification starts only when all phone permissions are already held. Otherwise
        // permissions are requested and this method is called again from
        // `onRequestPermissionsResult`.
        if (requestPhonePermissions(5)) {
            startCallVerifyTimer();
            TruecallerSDK.getInstance().requestVerification("IN", etPhoneNumber.getText().toString(), verificationCallback, SignUpActivity.this);
        }
    }

    public final void setupTermsText() {

        // Each span opens a fixed base address followed by a path from string resources.
        // `makeLinks` attaches the spans to the two phrases in the terms text.
        ClickableSpan serviceClick = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AppUtils.openUrl(SignUpActivity.this, "https://sportsapp.example" + getString(R.string.term_of_service_url));
            }
        };

        ClickableSpan privacyPolicyClick = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AppUtils.openUrl(SignUpActivity.this, "https://sportsapp.example" + getString(R.string.privacy_policy_url));
            }
        };

        AppUtils.makeLinks(tvTermOfService,
                new String[]{
                        getString(R.string.term_service),
                        getString(R.string.privacy_policy)
                },
                new ClickableSpan[]{
                        serviceClick,
                        privacyPolicyClick
                });
    }

    public final void connectCredentialsClient() {
        try {
            // Built and connected only for the credentials API; any failure is printed and leaves
            // `googleApiClient` unset, which makes the hint request fail quietly.
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(Auth.CREDENTIALS_API)
                    .build();
            googleApiClient.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void onQuickLogin() {
    }

    public final void setLoginOptionsText() {
        // The option text is HTML from resources, rendered with `Html.fromHtml`.
        tvLoginOptions.setText(Html.fromHtml(getString(R.string.enter_your_mobile_number_or_email)));
    }

    public final void setupLoginOptionToggle() {
        btnQuickLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onQuickLogin();
            }
        });
        tvLoginOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to email clears both fields; switching back to phone clears only the
                // email field. The mode flag is flipped after the views are updated.
                if (isPhoneLogin) {
                    layoutPhoneNumber.setVisibility(View.GONE);
                    ilEmail.setVisibility(View.VISIBLE);
                    etPhoneNumber.setText("");
                    etEmail.setText("");
                    tvLoginOptions.setText(Html.fromHtml(getString(R.string.enter_your_email_or_mobile)));
                    btnPhoneNumber.setText(R.string.why_email_address_text);
                } else {
                    layoutPhoneNumber.setVisibility(View.VISIBLE);
                    ilEmail.setVisibility(View.GONE);
                    etEmail.setText("");
                    tvLoginOptions.setText(Html.fromHtml(getString(R.string.enter_your_mobile_number_or_email)));
                    btnPhoneNumber.setText(R.string.why_phone_number_text);
                }
                isPhoneLogin = !isPhoneLogin;
            }
        });
    }

    public final boolean validatePhoneNumber() {
        // Checks run in order: non-empty, length within the country limits, then a dialling code
        // is present. Example: with limits 10 to 10, "98765" fails with the invalid-number error.
        if (TextUtils.isEmpty(etPhoneNumber.getText().toString().trim())) {
            ((TextInputLayout) findViewById(R.id.ilPhoneNumber)).setError(getString(R.string.error_please_enter_phone_number));
            etPhoneNumber.requestFocus();
            return false;
        } else if (etPhoneNumber.getText().toString().trim().length() > mobileMaxLength || etPhoneNumber.getText().toString().trim().length() < mobileMinLength) {
            ((TextInputLayout) findViewById(R.id.ilPhoneNumber)).setError(getString(R.string.error_please_enter_valid__phone_number));
            etPhoneNumber.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(tvCountryCode.getText().toString().trim())) {
            FeatureUtils.showBottomSuccessBar(SignUpActivity.this, getString(R.string.error_country_code));
            return false;
        }
        return true;
    }

    public final boolean validateEmail() {
        // The same order applies to email: non-empty, a valid address as judged by
        // `AppUtils.isValidEmail`, then a dialling code, which is needed because the email request
        // also carries the country.
        if (TextUtils.isEmpty(etEmail.getText().toString().trim())) {
            ((TextInputLayout) findViewById(R.id.ilEmail)).setError(getString(R.string.error_please_enter_email_address));
            etEmail.requestFocus();
            return false;
        } else if (!AppUtils.isValidEmail(etEmail.getText().toString().trim())) {
            ((TextInputLayout) findViewById(R.id.ilEmail)).setError(getString(R.string.error_please_enter_valid_email));
            etEmail.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(tvCountryCode.getText().toString().trim())) {
            FeatureUtils.showBottomSuccessBar(SignUpActivity.this, getString(R.string.error_country_code));
            return false;
        }
        return true;
    }

}
