/*
 * Connects the views of AddOrSearchPlayerFragment's layout to the fragment's fields. The
 * constructor looks each one up in source by id and assigns it to target. unbind later nulls
 * exactly the same fields. The fragment can touch these fields only between the two calls. Adding
 * a bound view means editing both the constructor and unbind, or the field is either never set or
 * never released.
 */
package com.norvirex.norvirex.matches;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.bermudaCricket.R;
import com.google.android.material.textfield.TextInputLayout;

public class AddOrSearchPlayerFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only while bindings are live. unbind clears it first and uses that to refuse a second
   * call.
   */
  public AddOrSearchPlayerFragment target;

  public AddOrSearchPlayerFragment_ViewBinding(AddOrSearchPlayerFragment target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another class makes the constructor
    // throw with the quoted field name. The bind then fails at once instead of leaving a null
    // field for later.
    target.btnAdd = Utils.findRequiredViewAsType(source, R.id.btnAdd, "field 'btnAdd'", Button.class);
    target.btnAddFromContact = Utils.findRequiredViewAsType(source, R.id.btnAddFromContact, "field 'btnAddFromContact'", Button.class);
    target.btnScanCode = Utils.findRequiredViewAsType(source, R.id.btnScanCode, "field 'btnScanCode'", Button.class);
    target.imgVPlayerProfilePicture = Utils.findRequiredViewAsType(source, R.id.imgVPlayerProfilePicture, "field 'imgVPlayerProfilePicture'", CircleImageView.class);
    target.layoutAddNewplayer = Utils.findRequiredViewAsType(source, R.id.layoutAddNewplayer, "field 'layoutAddNewplayer'", LinearLayout.class);
    // The ids mix two R classes, bermudaCricket and com.norvirex.norvirex. The layout inflated
    // into source must hold views for both sets.
    target.layoutSearch = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layoutSearch, "field 'layoutSearch'", LinearLayout.class);
    // The mapping is by explicit id, not by field name. etName reads etSearchName and
    // etSearchPlayerName reads edt_tool_search. Renaming either side means updating this line.
    target.etName = Utils.findRequiredViewAsType(source, R.id.etSearchName, "field 'etName'", EditText.class);
    target.etSearchPlayerName = Utils.findRequiredViewAsType(source, R.id.edt_tool_search, "field 'etSearchPlayerName'", EditText.class);
    target.tvCountryCodePicker = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvCountryCodePicker, "field 'tvCountryCodePicker'", TextView.class);
    target.ilName = Utils.findRequiredViewAsType(source, R.id.ilName, "field 'ilName'", TextInputLayout.class);
    target.tvWeWillSearchTeam = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvWeWillSearchTeam, "field 'tvWeWillSearchTeam'", TextView.class);
    target.tvWeWillSendSms = Utils.findRequiredViewAsType(source, R.id.tvWeWillSendSms, "field 'tvWeWillSendSms'", TextView.class);
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.etPhoneNumber, "field 'etPhoneNumber'", EditText.class);
    target.ilPhoneNumber = Utils.findRequiredViewAsType(source, R.id.ilPhoneNumber, "field 'ilPhoneNumber'", TextInputLayout.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    // Although named txt_why_phone, the view is cast to Button, so the layout must declare that
    // Button class here.
    target.txt_why_phone = Utils.findRequiredViewAsType(source, R.id.txt_why_phone, "field 'txt_why_phone'", Button.class);
    target.tvNoteScanCode = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvNoteScanCode, "field 'tvNoteScanCode'", TextView.class);
    target.lnrOrPart = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.lnrOrPart, "field 'lnrOrPart'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AddOrSearchPlayerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second unbind hits the null check above and throws
    // instead of running twice.
    this.target = null;

    target.btnAdd = null;
    target.btnAddFromContact = null;
    target.btnScanCode = null;
    target.imgVPlayerProfilePicture = null;
    target.layoutAddNewplayer = null;
    target.layoutSearch = null;
    target.etName = null;
    target.etSearchPlayerName = null;
    target.tvCountryCodePicker = null;
    target.ilName = null;
    target.tvWeWillSearchTeam = null;
    target.tvWeWillSendSms = null;
    target.etPhoneNumber = null;
    target.ilPhoneNumber = null;
    target.btnCancel = null;
    target.txt_why_phone = null;
    target.tvNoteScanCode = null;
    target.lnrOrPart = null;
  }
}
