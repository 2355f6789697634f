package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.CheckBox;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.RadioButton;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

/** Copies each bound view of the DLS dialog into the fragment's fields, routes the tiles' clicks to their methods, and clears both on unbind. */
public class DLMethodDialogFragment_ViewBinding implements Unbinder {
  public DLMethodDialogFragment target;

  public View viewContinueClick;
  public View viewEndClick;
  public View viewTeam1Click;
  public View viewTeam2Click;

  public DLMethodDialogFragment_ViewBinding(final DLMethodDialogFragment target, View source) {
    this.target = target;

    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", Button.class);
    target.tvDlsInfoMsg = Utils.findRequiredViewAsType(source, R.id.tvDlsInfoMsg, "field 'tvDlsInfoMsg'", TextView.class);
    target.tvDlsInfoMsg2 = Utils.findRequiredViewAsType(source, R.id.tvDlsInfoMsg2, "field 'tvDlsInfoMsg2'", TextView.class);
    target.btnCalculateTarget = Utils.findRequiredViewAsType(source, R.id.btnCalculateTarget, "field 'btnCalculateTarget'", Button.class);
    target.edtOversLost = Utils.findRequiredViewAsType(source, R.id.edtOversLost, "field 'edtOversLost'", EditText.class);
    target.tvRevisedTarget = Utils.findRequiredViewAsType(source, R.id.tvRevisedTarget, "field 'tvRevisedTarget'", TextView.class);
    target.rgDLSOptions = Utils.findRequiredViewAsType(source, R.id.rgDLSOptions, "field 'rgDLSOptions'", RadioGroup.class);
    target.rbDLS = Utils.findRequiredViewAsType(source, R.id.rbDLS, "field 'rbDLS'", RadioButton.class);
    target.rbVJDOther = Utils.findRequiredViewAsType(source, R.id.rbVJDOther, "field 'rbVJDOther'", RadioButton.class);
    target.layDLS = Utils.findRequiredViewAsType(source, R.id.layDLS, "field 'layDLS'", LinearLayout.class);
    target.layVJD = Utils.findRequiredViewAsType(source, R.id.layVJD, "field 'layVJD'", LinearLayout.class);
    target.tvVjdInfoMsg2 = Utils.findRequiredViewAsType(source, R.id.tvVjdInfoMsg2, "field 'tvVjdInfoMsg2'", TextView.class);
    target.viewContinue = Utils.findRequiredView(source, R.id.viewContinue, "field 'viewContinue'");
    target.tvInfoMsgCont = Utils.findRequiredViewAsType(source, R.id.tvInfoMsgCont, "field 'tvInfoMsgCont'", TextView.class);
    target.edtOversCont = Utils.findRequiredViewAsType(source, R.id.edtOversCont, "field 'edtOversCont'", EditText.class);
    target.edtRunsCont = Utils.findRequiredViewAsType(source, R.id.edtRunsCont, "field 'edtRunsCont'", EditText.class);
    target.layRunCont = Utils.findRequiredViewAsType(source, R.id.layRunCont, "field 'layRunCont'", LinearLayout.class);
    target.layContinueMain = Utils.findRequiredViewAsType(source, R.id.layContinueMain, "field 'layContinueMain'", LinearLayout.class);
    target.viewEnd = Utils.findRequiredView(source, R.id.viewEnd, "field 'viewEnd'");
    target.tvInfoMsgEnd = Utils.findRequiredViewAsType(source, R.id.tvInfoMsgEnd, "field 'tvInfoMsgEnd'", TextView.class);
    target.layEndMain = Utils.findRequiredViewAsType(source, R.id.layEndMain, "field 'layEndMain'", LinearLayout.class);
    target.edtOversEnd = Utils.findRequiredViewAsType(source, R.id.edtOversEnd, "field 'edtOversEnd'", EditText.class);
    target.edtRunsEnd = Utils.findRequiredViewAsType(source, R.id.edtRunsEnd, "field 'edtRunsEnd'", EditText.class);
    target.layEndFirst = Utils.findRequiredViewAsType(source, R.id.layEndFirst, "field 'layEndFirst'", LinearLayout.class);
    target.layEndSecond = Utils.findRequiredViewAsType(source, R.id.layEndSecond, "field 'layEndSecond'", LinearLayout.class);
    target.viewTeam1 = Utils.findRequiredView(source, R.id.viewTeam1, "field 'viewTeam1'");
    target.viewTeam2 = Utils.findRequiredView(source, R.id.viewTeam2, "field 'viewTeam2'");
    target.layTeams = Utils.findRequiredViewAsType(source, R.id.layTeams, "field 'layTeams'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.layWinRun = Utils.findRequiredViewAsType(source, R.id.layWinRun, "field 'layWinRun'", LinearLayout.class);
    target.cbTie = Utils.findRequiredViewAsType(source, R.id.cbTie, "field 'cbTie'", CheckBox.class);
    target.edtRunsWin = Utils.findRequiredViewAsType(source, R.id.edtRunsWin, "field 'edtRunsWin'", EditText.class);
    viewContinueClick = Utils.findRequiredView(source, R.id.viewContinue, "method 'viewContinue'");
    viewContinueClick.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewContinue(p0);
      }
    });
    viewEndClick = Utils.findRequiredView(source, R.id.viewEnd, "method 'viewEnd'");
    viewEndClick.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewEnd(p0);
      }
    });
    viewTeam1Click = Utils.findRequiredView(source, R.id.viewTeam1, "method 'viewTeam1'");
    viewTeam1Click.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewTeam1(p0);
      }
    });
    viewTeam2Click = Utils.findRequiredView(source, R.id.viewTeam2, "method 'viewTeam2'");
    viewTeam2Click.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewTeam2(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DLMethodDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCancel = null;
    target.btnOk = null;
    target.tvDlsInfoMsg = null;
    target.tvDlsInfoMsg2 = null;
    target.btnCalculateTarget = null;
    target.edtOversLost = null;
    target.tvRevisedTarget = null;
    target.rgDLSOptions = null;
    target.rbDLS = null;
    target.rbVJDOther = null;
    target.layDLS = null;
    target.layVJD = null;
    target.tvVjdInfoMsg2 = null;
    target.viewContinue = null;
    target.tvInfoMsgCont = null;
    target.edtOversCont = null;
    target.edtRunsCont = null;
    target.layRunCont = null;
    target.layContinueMain = null;
    target.viewEnd = null;
    target.tvInfoMsgEnd = null;
    target.layEndMain = null;
    target.edtOversEnd = null;
    target.edtRunsEnd = null;
    target.layEndFirst = null;
    target.layEndSecond = null;
    target.viewTeam1 = null;
    target.viewTeam2 = null;
    target.layTeams = null;
    target.tvTitle = null;
    target.layWinRun = null;
    target.cbTie = null;
    target.edtRunsWin = null;
    viewContinueClick.setOnClickListener(null);
    viewContinueClick = null;
    viewEndClick.setOnClickListener(null);
    viewEndClick = null;
    viewTeam1Click.setOnClickListener(null);
    viewTeam1Click = null;
    viewTeam2Click.setOnClickListener(null);
    viewTeam2Click = null;
  }
}
