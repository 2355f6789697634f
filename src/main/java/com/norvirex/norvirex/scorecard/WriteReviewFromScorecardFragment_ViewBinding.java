/*
 * Connects the fragment's view fields to views in the inflated layout and clears them again. The
 * constructor looks up each view by id and assigns it to the matching field on the target. unbind
 * sets every field back to null and drops its reference to the target, so it can run only once.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatRatingBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.bermudaCricket.R;

public class WriteReviewFromScorecardFragment_ViewBinding implements Unbinder {
  public WriteReviewFromScorecardFragment target;

  public WriteReviewFromScorecardFragment_ViewBinding(WriteReviewFromScorecardFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has a
    // different type. The quoted field name is used in that error message.
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.edtReviewMessage = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.edtReviewMessage, "field 'edtReviewMessage'", EditText.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", AppCompatRatingBar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvReviewTitle = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvReviewTitle, "field 'tvReviewTitle'", TextView.class);
    target.tvNote = Utils.findRequiredViewAsType(source, R.id.tvNote, "field 'tvNote'", TextView.class);
    target.lnrOfficialDetails = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.lnrOfficialDetails, "field 'lnrOfficialDetails'", LinearLayout.class);
    target.imgOfficial = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.imgOfficial, "field 'imgOfficial'", CircleImageView.class);
    target.tvOfficialName = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvOfficialName, "field 'tvOfficialName'", TextView.class);
    target.tvOfficialType = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvOfficialType, "field 'tvOfficialType'", TextView.class);
    target.tvMatchNote = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvMatchNote, "field 'tvMatchNote'", TextView.class);
  }

  @Override
  public void unbind() {
    WriteReviewFromScorecardFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnOk = null;
    target.btnCancel = null;
    target.edtReviewMessage = null;
    target.ratingBar = null;
    target.tvTitle = null;
    target.tvReviewTitle = null;
    target.tvNote = null;
    target.lnrOfficialDetails = null;
    target.imgOfficial = null;
    target.tvOfficialName = null;
    target.tvOfficialType = null;
    target.tvMatchNote = null;
  }
}
