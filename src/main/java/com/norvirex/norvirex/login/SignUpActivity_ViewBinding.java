package com.norvirex.norvirex.login;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.textfield.TextInputLayout;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

/**
 * Finds every bound view of the sign-up screen and assigns it to the activity's fields.
 */
public class SignUpActivity_ViewBinding implements Unbinder {
  public SignUpActivity target;

  public SignUpActivity_ViewBinding(SignUpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SignUpActivity_ViewBinding(SignUpActivity target, View source) {
    this.target = target;

    target.layoutNoInternet = Utils.findRequiredViewAsType(source, R.id.layoutNoInternet, "field 'layoutNoInternet'", LinearLayout.class);
    target.tvCountryCode = Utils.findRequiredViewAsType(source, R.id.tvCountryCode, "field 'tvCountryCode'", TextView.class);
    target.tvTermOfService = Utils.findRequiredViewAsType(source, R.id.tvTermOfService, "field 'tvTermOfService'", TextView.class);
    target.btnDone = Utils.findRequiredViewAsType(source, R.id.btnDone, "field 'btnDone'", Button.class);
    target.btnPhoneNumber = Utils.findRequiredViewAsType(source, R.id.btnPhoneNumber, "field 'btnPhoneNumber'", Button.class);
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.etPhoneNumber, "field 'etPhoneNumber'", EditText.class);
    target.btnLater = Utils.findRequiredViewAsType(source, R.id.btnLater, "field 'btnLater'", Button.class);
    target.spCountryPicker = Utils.findRequiredViewAsType(source, R.id.spCountryPicker, "field 'spCountryPicker'", AppCompatSpinner.class);
    target.layoutPhoneNumber = Utils.findRequiredViewAsType(source, R.id.layoutPhoneNumber, "field 'layoutPhoneNumber'", LinearLayout.class);
    target.tvLoginOptions = Utils.findRequiredViewAsType(source, R.id.tvLoginOptions, "field 'tvLoginOptions'", TextView.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
    target.ilEmail = Utils.findRequiredViewAsType(source, R.id.ilEmail, "field 'ilEmail'", TextInputLayout.class);
    target.lottieAnim = Utils.findRequiredViewAsType(source, R.id.lottieAnim, "field 'lottieAnim'", LottieAnimationView.class);
    target.btnPin = Utils.findRequiredViewAsType(source, R.id.btnPin, "field 'btnPin'", TextView.class);
    target.btnQuickLogin = Utils.findRequiredViewAsType(source, R.id.btnQuickLogin, "field 'btnQuickLogin'", TextView.class);
    target.tvCallVerifyMessage = Utils.findRequiredViewAsType(source, R.id.tvCallVerifyMessage, "field 'tvCallVerifyMessage'", TextView.class);
    target.lnrCallVerify = Utils.findRequiredViewAsType(source, R.id.lnrCallVerify, "field 'lnrCallVerify'", LinearLayout.class);
    target.layoutSignUp = Utils.findRequiredViewAsType(source, R.id.layoutSignUp, "field 'layoutSignUp'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    SignUpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutNoInternet = null;
    target.tvCountryCode = null;
    target.tvTermOfService = null;
    target.btnDone = null;
    target.btnPhoneNumber = null;
    target.etPhoneNumber = null;
    target.btnLater = null;
    target.spCountryPicker = null;
    target.layoutPhoneNumber = null;
    target.tvLoginOptions = null;
    target.etEmail = null;
    target.ilEmail = null;
    target.lottieAnim = null;
    target.btnPin = null;
    target.btnQuickLogin = null;
    target.tvCallVerifyMessage = null;
    target.lnrCallVerify = null;
    target.layoutSignUp = null;
    target.scrollView = null;
  }
}
