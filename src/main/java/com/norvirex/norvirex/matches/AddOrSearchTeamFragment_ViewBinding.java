/*
 * Binds the views of AddOrSearchTeamFragment's layout to its fields. The constructor finds each
 * view in source by id and assigns it to target. unbind later sets those same fields back to null.
 * The fragment may use the fields only in between. The constructor and unbind hold matching lists,
 * so any binding change must be made in both places.
 */
package com.norvirex.norvirex.matches;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.AutoCompleteTextView;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.bermudaCricket.R;
import com.google.android.material.textfield.TextInputLayout;

public class AddOrSearchTeamFragment_ViewBinding implements Unbinder {
  /**
   * Live binding target. It is nulled at unbind and then serves as the marker that unbinding
   * already happened.
   */
  public AddOrSearchTeamFragment target;

  public AddOrSearchTeamFragment_ViewBinding(AddOrSearchTeamFragment target, View source) {
    this.target = target;

    // Each lookup is required: an absent id or a view of an unexpected class throws with the
    // quoted field name. A layout without any one of these views cannot be bound.
    target.laySearch = Utils.findRequiredViewAsType(source, R.id.laySearch, "field 'laySearch'", LinearLayout.class);
    // Field and id names differ here: acCityOrTown reads atCityTown, and it must be the app's
    // AutoCompleteTextView class.
    target.acCityOrTown = Utils.findRequiredViewAsType(source, R.id.atCityTown, "field 'acCityOrTown'", AutoCompleteTextView.class);
    target.layoutLocation = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layoutLocation, "field 'layoutLocation'", LinearLayout.class);
    target.rvTeamLogos = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rvTeamLogos, "field 'rvTeamLogos'", RecyclerView.class);
    // Two text fields come from different ids: etSearchTeamName from edt_tool_search and
    // etSearchName from etSearchName. Swapping the ids would wire the search box and the name box
    // the wrong way round.
    target.etSearchTeamName = Utils.findRequiredViewAsType(source, R.id.edt_tool_search, "field 'etSearchTeamName'", EditText.class);
    target.etSearchName = Utils.findRequiredViewAsType(source, R.id.etSearchName, "field 'etSearchName'", EditText.class);
    target.ilName = Utils.findRequiredViewAsType(source, R.id.ilName, "field 'ilName'", TextInputLayout.class);
    target.ilLocation = Utils.findRequiredViewAsType(source, R.id.ilLocation, "field 'ilLocation'", TextInputLayout.class);
    target.btnAdd = Utils.findRequiredViewAsType(source, R.id.btnAdd, "field 'btnAdd'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    // Ids are drawn from both the com.norvirex.norvirex and bermudaCricket R classes. The
    // layout must satisfy both.
    target.btnAddNewTeam = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnAddNewTeam, "field 'btnAddNewTeam'", Button.class);
    target.btnScanCode = Utils.findRequiredViewAsType(source, R.id.btnScanCode, "field 'btnScanCode'", Button.class);
    target.tvNoteScanCode = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvNoteScanCode, "field 'tvNoteScanCode'", TextView.class);
    target.lnrOrPart = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.lnrOrPart, "field 'lnrOrPart'", LinearLayout.class);
    target.imgVTeamProfilePicture = Utils.findRequiredViewAsType(source, R.id.imgVTeamProfilePicture, "field 'imgVTeamProfilePicture'", CircleImageView.class);
    target.tvCircleOverlayButton = Utils.findRequiredViewAsType(source, R.id.tvCircleOverlayButton, "field 'tvCircleOverlayButton'", TextView.class);
    target.tvWeWillSearchTeam = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvWeWillSearchTeam, "field 'tvWeWillSearchTeam'", TextView.class);
  }

  @Override
  public void unbind() {
    AddOrSearchTeamFragment target = this.target;
    // Only one unbind is allowed. target is checked, then cleared before the fields, so a repeat
    // call always throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.laySearch = null;
    target.acCityOrTown = null;
    target.layoutLocation = null;
    target.rvTeamLogos = null;
    target.etSearchTeamName = null;
    target.etSearchName = null;
    target.ilName = null;
    target.ilLocation = null;
    target.btnAdd = null;
    target.btnCancel = null;
    target.btnAddNewTeam = null;
    target.btnScanCode = null;
    target.tvNoteScanCode = null;
    target.lnrOrPart = null;
    target.imgVTeamProfilePicture = null;
    target.tvCircleOverlayButton = null;
    target.tvWeWillSearchTeam = null;
  }
}
