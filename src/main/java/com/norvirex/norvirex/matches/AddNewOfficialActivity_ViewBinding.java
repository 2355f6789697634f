/*
 * Looks up each view that AddNewOfficialActivity needs in the inflated layout and stores it in the
 * activity's fields, and clears those fields again later. The constructor fills every field from
 * source, and unbind nulls the same fields. When a field is added or removed, both lists must be
 * changed together. The constructor must run after the layout exists, and unbind may run only
 * once.
 */
package com.norvirex.norvirex.matches;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.bermudaCricket.R;
import com.google.android.material.textfield.TextInputLayout;

public class AddNewOfficialActivity_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind. A null value is how unbind tells that the bindings were
   * already cleared.
   */
  public AddNewOfficialActivity target;

  public AddNewOfficialActivity_ViewBinding(AddNewOfficialActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, if the id is missing from source or
    // the view is not of the given class. Every id here must therefore exist in the layout.
    target.btnAdd = Utils.findRequiredViewAsType(source, R.id.btnAdd, "field 'btnAdd'", Button.class);
    target.imgVPlayerProfilePicture = Utils.findRequiredViewAsType(source, R.id.imgVPlayerProfilePicture, "field 'imgVPlayerProfilePicture'", CircleImageView.class);
    // Field names do not follow the ids: etName is read from etSearchName. tvCountryCodePicker's
    // id comes from the com.norvirex.norvirex R class, while most others come from the
    // bermudaCricket one.
    target.etName = Utils.findRequiredViewAsType(source, R.id.etSearchName, "field 'etName'", EditText.class);
    target.tvCountryCodePicker = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvCountryCodePicker, "field 'tvCountryCodePicker'", TextView.class);
    target.tvWeWillSendSms = Utils.findRequiredViewAsType(source, R.id.tvWeWillSendSms, "field 'tvWeWillSendSms'", TextView.class);
    target.ilName = Utils.findRequiredViewAsType(source, R.id.ilName, "field 'ilName'", TextInputLayout.class);
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.etPhoneNumber, "field 'etPhoneNumber'", EditText.class);
    target.ilPhoneNumber = Utils.findRequiredViewAsType(source, R.id.ilPhoneNumber, "field 'ilPhoneNumber'", TextInputLayout.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    // txt_why_phone is fetched as a Button, so the view in the layout must be that Button class.
    target.txt_why_phone = Utils.findRequiredViewAsType(source, R.id.txt_why_phone, "field 'txt_why_phone'", Button.class);
  }

  @Override
  public void unbind() {
    AddNewOfficialActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAdd = null;
    target.imgVPlayerProfilePicture = null;
    target.etName = null;
    target.tvCountryCodePicker = null;
    target.tvWeWillSendSms = null;
    target.ilName = null;
    target.etPhoneNumber = null;
    target.ilPhoneNumber = null;
    target.btnCancel = null;
    target.txt_why_phone = null;
  }
}
