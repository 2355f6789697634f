/*
 * Connects the views of an inflated WriteReviewFragment layout to the fragment's fields.
 * ButterKnife.bind reaches this class through its _ViewBinding name, the constructor assigns every
 * field, and unbind clears them once.
 */
package com.norvirex.norvirex.booking;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatRatingBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.bermudaCricket.R;

public class WriteReviewFragment_ViewBinding implements Unbinder {
  public WriteReviewFragment target;

  @UiThread
  public WriteReviewFragment_ViewBinding(WriteReviewFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when a view with this ID is absent or has another type, naming
    // the field in the message.
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.edtReviewMessage = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.edtReviewMessage, "field 'edtReviewMessage'", EditText.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", AppCompatRatingBar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvReviewTitle = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvReviewTitle, "field 'tvReviewTitle'", TextView.class);
    target.tvNote = Utils.findRequiredViewAsType(source, R.id.tvNote, "field 'tvNote'", TextView.class);
    target.tvMatchNote = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvMatchNote, "field 'tvMatchNote'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WriteReviewFragment target = this.target;
    // A second unbind finds target already null and throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the fragment's views can be
    // garbage collected.
    this.target = null;

    target.btnOk = null;
    target.btnCancel = null;
    target.edtReviewMessage = null;
    target.ratingBar = null;
    target.tvTitle = null;
    target.tvReviewTitle = null;
    target.tvNote = null;
    target.tvMatchNote = null;
  }
}
