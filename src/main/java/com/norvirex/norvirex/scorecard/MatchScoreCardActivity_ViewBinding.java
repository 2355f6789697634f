package com.norvirex.norvirex.scorecard;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/** Binds the scoring screen's views to the activity's @BindView fields. */
public class MatchScoreCardActivity_ViewBinding implements Unbinder {
  public MatchScoreCardActivity target;

  public MatchScoreCardActivity_ViewBinding(MatchScoreCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MatchScoreCardActivity_ViewBinding(MatchScoreCardActivity target, View source) {
    this.target = target;

    target.btnBYE = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnBYE, "field 'btnBYE'", com.norvirex.android.view.TextView.class);
    target.btnEndOverInning = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnEndOverInning, "field 'btnEndOverInning'", com.norvirex.android.view.Button.class);
    target.btnEndOverInning1 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnEndOverInning1, "field 'btnEndOverInning1'", com.norvirex.android.view.Button.class);
    target.btnFiveOrSeven = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnFiveOrSeven, "field 'btnFiveOrSeven'", com.norvirex.android.view.TextView.class);
    target.btnFour = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnFour, "field 'btnFour'", com.norvirex.android.view.TextView.class);
    target.btnHighlightNonStriker = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnHighlightNonStriker, "field 'btnHighlightNonStriker'", com.norvirex.android.view.CircleImageView.class);
    target.btnHighlightStriker = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnHighlightStriker, "field 'btnHighlightStriker'", com.norvirex.android.view.CircleImageView.class);
    target.btnLB = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnLB, "field 'btnLB'", com.norvirex.android.view.TextView.class);
    target.btnLiveStream = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnLiveStream, "field 'btnLiveStream'", android.widget.ImageButton.class);
    target.btnNoBall = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.btnNoBall, "field 'btnNoBall'", com.norvirex.android.view.TextView.class);
    target.btnOne = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnOne, "field 'btnOne'", com.norvirex.android.view.TextView.class);
    target.btnOut = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnOut, "field 'btnOut'", com.norvirex.android.view.TextView.class);
    target.btnQuickAction = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnQuickAction, "field 'btnQuickAction'", com.norvirex.android.view.TextView.class);
    target.btnRecord = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btn_record, "field 'btnRecord'", android.widget.ImageButton.class);
    target.btnSetting = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btn_setting, "field 'btnSetting'", android.widget.ImageButton.class);
    target.btnShare = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.btnShare, "field 'btnShare'", android.widget.ImageButton.class);
    target.btnSix = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnSix, "field 'btnSix'", com.norvirex.android.view.TextView.class);
    target.btnThree = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnThree, "field 'btnThree'", com.norvirex.android.view.TextView.class);
    target.btnTwo = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnTwo, "field 'btnTwo'", com.norvirex.android.view.TextView.class);
    target.btnUndo = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnUndo, "field 'btnUndo'", com.norvirex.android.view.TextView.class);
    target.btnWide = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnWide, "field 'btnWide'", com.norvirex.android.view.TextView.class);
    target.btnZero = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnZero, "field 'btnZero'", com.norvirex.android.view.TextView.class);
    target.drawer = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.drawer_layout_match_settings, "field 'drawer'", androidx.drawerlayout.widget.DrawerLayout.class);
    target.imgBg = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.imgBg, "field 'imgBg'", android.widget.ImageView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.ivClose, "field 'ivClose'", android.widget.ImageView.class);
    target.ivLowBattery = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ivLowBattery, "field 'ivLowBattery'", android.widget.ImageView.class);
    target.layFour = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layFour, "field 'layFour'", android.widget.LinearLayout.class);
    target.layPlayerA = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layPlayerA, "field 'layPlayerA'", android.widget.RelativeLayout.class);
    target.layPlayerB = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layPlayerB, "field 'layPlayerB'", android.widget.RelativeLayout.class);
    target.layScoring = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layScoring, "field 'layScoring'", android.widget.LinearLayout.class);
    target.laySigns = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.laySigns, "field 'laySigns'", android.widget.LinearLayout.class);
    target.laySix = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.laySix, "field 'laySix'", android.widget.LinearLayout.class);
    target.layTimer = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layTimer, "field 'layTimer'", android.widget.LinearLayout.class);
    target.layVideoSwitch = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layVideoSwitch, "field 'layVideoSwitch'", android.widget.LinearLayout.class);
    target.lnrBotom = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.lnr_botom, "field 'lnrBotom'", android.widget.LinearLayout.class);
    target.lvItems = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.lvItems, "field 'lvItems'", androidx.recyclerview.widget.RecyclerView.class);
    target.navigationView = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.nav_view_match_setting, "field 'navigationView'", com.google.android.material.navigation.NavigationView.class);
    target.progressBarSync = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.progressBarSync, "field 'progressBarSync'", android.widget.ProgressBar.class);
    target.rbBetweenWicket = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rbBetweenWicket, "field 'rbBetweenWicket'", com.norvirex.android.view.RadioButton.class);
    target.rbOverWicket = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rbOverWicket, "field 'rbOverWicket'", com.norvirex.android.view.RadioButton.class);
    target.rbRoundWicket = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rbRoundWicket, "field 'rbRoundWicket'", com.norvirex.android.view.RadioButton.class);
    target.rgBowlingSide = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rgBowlingSide, "field 'rgBowlingSide'", android.widget.RadioGroup.class);
    target.switchAutoBallVideo = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.switchAutoBallVideo, "field 'switchAutoBallVideo'", androidx.appcompat.widget.SwitchCompat.class);
    target.tvAtThisTime = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.tvAtThisTime, "field 'tvAtThisTime'", com.norvirex.android.view.TextView.class);
    target.tvAuto = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvAuto, "field 'tvAuto'", com.norvirex.android.view.TextView.class);
    target.tvBowlerName = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.tvBowlerName, "field 'tvBowlerName'", com.norvirex.android.view.TextView.class);
    target.tvBowlerStat = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvBowlerStat, "field 'tvBowlerStat'", com.norvirex.android.view.TextView.class);
    target.tvManual = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvManual, "field 'tvManual'", com.norvirex.android.view.TextView.class);
    target.tvNonStrikerName = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvNonStrikerName, "field 'tvNonStrikerName'", com.norvirex.android.view.TextView.class);
    target.tvNonStrikerRunAndBall = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvNonStrikerRunAndBall, "field 'tvNonStrikerRunAndBall'", com.norvirex.android.view.TextView.class);
    target.tvOverStatics = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvOverStatics, "field 'tvOverStatics'", com.norvirex.android.view.TextView.class);
    target.tvPowerPlay = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvPowerPlay, "field 'tvPowerPlay'", com.norvirex.android.view.TextView.class);
    target.tvRunStatics = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvRunStatics, "field 'tvRunStatics'", com.norvirex.android.view.TextView.class);
    target.tvStopCounter = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvStopCounter, "field 'tvStopCounter'", com.norvirex.android.view.TextView.class);
    target.tvStrikerName = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvStrikerName, "field 'tvStrikerName'", com.norvirex.android.view.TextView.class);
    target.tvStrikerRunAndBall = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvStrikerRunAndBall, "field 'tvStrikerRunAndBall'", com.norvirex.android.view.TextView.class);
    target.tvTarget = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.tvTarget, "field 'tvTarget'", com.norvirex.android.view.TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.tvTitle, "field 'tvTitle'", com.norvirex.android.view.TextView.class);
    target.tvVideoStartIn = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvVideoStartIn, "field 'tvVideoStartIn'", com.norvirex.android.view.TextView.class);
  }

  @Override
  public void unbind() {
    MatchScoreCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBYE = null;
    target.btnEndOverInning = null;
    target.btnEndOverInning1 = null;
    target.btnFiveOrSeven = null;
    target.btnFour = null;
    target.btnHighlightNonStriker = null;
    target.btnHighlightStriker = null;
    target.btnLB = null;
    target.btnLiveStream = null;
    target.btnNoBall = null;
    target.btnOne = null;
    target.btnOut = null;
    target.btnQuickAction = null;
    target.btnRecord = null;
    target.btnSetting = null;
    target.btnShare = null;
    target.btnSix = null;
    target.btnThree = null;
    target.btnTwo = null;
    target.btnUndo = null;
    target.btnWide = null;
    target.btnZero = null;
    target.drawer = null;
    target.imgBg = null;
    target.ivClose = null;
    target.ivLowBattery = null;
    target.layFour = null;
    target.layPlayerA = null;
    target.layPlayerB = null;
    target.layScoring = null;
    target.laySigns = null;
    target.laySix = null;
    target.layTimer = null;
    target.layVideoSwitch = null;
    target.lnrBotom = null;
    target.lvItems = null;
    target.navigationView = null;
    target.progressBarSync = null;
    target.rbBetweenWicket = null;
    target.rbOverWicket = null;
    target.rbRoundWicket = null;
    target.rgBowlingSide = null;
    target.switchAutoBallVideo = null;
    target.tvAtThisTime = null;
    target.tvAuto = null;
    target.tvBowlerName = null;
    target.tvBowlerStat = null;
    target.tvManual = null;
    target.tvNonStrikerName = null;
    target.tvNonStrikerRunAndBall = null;
    target.tvOverStatics = null;
    target.tvPowerPlay = null;
    target.tvRunStatics = null;
    target.tvStopCounter = null;
    target.tvStrikerName = null;
    target.tvStrikerRunAndBall = null;
    target.tvTarget = null;
    target.tvTitle = null;
    target.tvVideoStartIn = null;
  }
}
