/*
 * Connects the views of an inflated scorecard layout to the public fields of a
 * TeamFullScoreFragment, and disconnects them again later. The constructor looks up every view
 * once from the given root. unbind() nulls each field so the fragment stops holding those views. A
 * binding must be created with a root that contains every listed ID, and unbind may be called only
 * once per binding.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.TextView;
import com.norvirex.bermudaCricket.R;

public class TeamFullScoreFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind. Becoming null marks the binding as cleared.
   */
  public TeamFullScoreFragment target;

  /**
   * Each lookup goes through Butterknife's required-view helpers, which throw if the ID is missing
   * from source or the view has the wrong type. The quoted field description goes into that error
   * message. IDs come from two resource classes: com.norvirex.bermudaCricket.R and
   * com.norvirex.norvirex.R.
   */
  public TeamFullScoreFragment_ViewBinding(TeamFullScoreFragment target, View source) {
    this.target = target;

    target.recyclerBatting = Utils.findRequiredViewAsType(source, R.id.recycle_batting, "field 'recyclerBatting'", RecyclerView.class);
    target.recyclerBowling = Utils.findRequiredViewAsType(source, R.id.recycle_bowling, "field 'recyclerBowling'", RecyclerView.class);
    target.recyclerWkt = Utils.findRequiredViewAsType(source, R.id.recycle_wkt, "field 'recyclerWkt'", RecyclerView.class);
    target.txtTeamName = Utils.findRequiredViewAsType(source, R.id.txt_score_name, "field 'txtTeamName'", TextView.class);
    target.txtExtras = Utils.findRequiredViewAsType(source, R.id.txt_extras, "field 'txtExtras'", TextView.class);
    target.rltExtras = Utils.findRequiredViewAsType(source, R.id.rltExtras, "field 'rltExtras'", RelativeLayout.class);
    target.rltTotal = Utils.findRequiredViewAsType(source, R.id.rltTotal, "field 'rltTotal'", RelativeLayout.class);
    target.txtRunRate = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_runRate, "field 'txtRunRate'", TextView.class);
    target.txtPenaltyRun = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_penalty_run, "field 'txtPenaltyRun'", TextView.class);
    target.txtToBat = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_to_bat, "field 'txtToBat'", TextView.class);
    target.txtScore = Utils.findRequiredViewAsType(source, R.id.txt_score, "field 'txtScore'", TextView.class);
    target.tvInningName = Utils.findRequiredViewAsType(source, R.id.tvInningName, "field 'tvInningName'", TextView.class);
    target.txt_team_rr = Utils.findRequiredViewAsType(source, R.id.txt_team_rr, "field 'txt_team_rr'", TextView.class);
    target.lnrWkt = Utils.findRequiredViewAsType(source, R.id.lnr_wkt, "field 'lnrWkt'", LinearLayout.class);
    target.lnrToBat = Utils.findRequiredViewAsType(source, R.id.rel_to_bat, "field 'lnrToBat'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // viewEmpty is looked up without a type argument, so it is bound as a plain View and no cast
    // check is made.
    target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.imgScoreLand = Utils.findRequiredViewAsType(source, R.id.img_score_land, "field 'imgScoreLand'", ImageView.class);
    target.relTop = Utils.findRequiredViewAsType(source, R.id.rel_score_name, "field 'relTop'", RelativeLayout.class);
    target.layData = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layData, "field 'layData'", RelativeLayout.class);
    target.layExpand = Utils.findRequiredViewAsType(source, R.id.layExpand, "field 'layExpand'", RelativeLayout.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.ivArrow, "field 'ivArrow'", ImageView.class);
    target.cardBowl = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.card_bowl, "field 'cardBowl'", LinearLayout.class);
  }

  /**
   * Reads and clears target before touching the fragment, so a second call finds null and throws
   * IllegalStateException instead of nulling the fields twice.
   */
  @Override
  public void unbind() {
    TeamFullScoreFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is reset here. A field added to the constructor also needs
    // a matching line in this list, or the fragment keeps a reference to that view.
    target.recyclerBatting = null;
    target.recyclerBowling = null;
    target.recyclerWkt = null;
    target.txtTeamName = null;
    target.txtExtras = null;
    target.rltExtras = null;
    target.rltTotal = null;
    target.txtRunRate = null;
    target.txtPenaltyRun = null;
    target.txtToBat = null;
    target.txtScore = null;
    target.tvInningName = null;
    target.txt_team_rr = null;
    target.lnrWkt = null;
    target.lnrToBat = null;
    target.progressBar = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.imgScoreLand = null;
    target.relTop = null;
    target.layData = null;
    target.layExpand = null;
    target.ivArrow = null;
    target.cardBowl = null;
  }
}
