/*
 * Wires the views of a tournament matches layout into the fragment's fields and sends clicks on
 * both the action button and the add-team button to the fragment's addMatch method. The
 * constructor looks up each view in source and fails if a required id is missing or has the wrong
 * type. It keeps the two clickable views so that unbind can later detach their listeners. unbind
 * clears every field it set and can run only once per binding.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.bermudaCricket.R;

public class TournamentMatchesFragment_ViewBinding implements Unbinder {
  public TournamentMatchesFragment target;

  public View btnActionView;
  public View btnAddTeamView;

  public TournamentMatchesFragment_ViewBinding(final TournamentMatchesFragment target,
      View source) {
    this.target = target;

    View view;
    target.recyclerView =
        Utils.findRequiredViewAsType(source, R.id.rvMatches, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    // The description string names both the field and the click method, so the lookup error for a
    // missing view says which binding needed it.
    view =
        Utils.findRequiredView(source, R.id.btnAction, "field 'btnAction' and method 'addMatch'");
    target.btnAction = Utils.castView(view, R.id.btnAction, "field 'btnAction'", Button.class);
    btnActionView = view;
    // A DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // calls addMatch only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addMatch();
      }
    });
    view =
        Utils.findRequiredView(source, R.id.btnAddTeam, "field 'btnAddTeam' and method 'addMatch'");
    target.btnAddTeam = Utils.castView(view, R.id.btnAddTeam, "field 'btnAddTeam'", Button.class);
    btnAddTeamView = view;
    // Both buttons share the same addMatch handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addMatch();
      }
    });
  }

  @Override
  public void unbind() {
    TournamentMatchesFragment target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressBar = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.btnAction = null;
    target.btnAddTeam = null;

    // Listeners are detached through the views kept in this binding, because the fragment's button
    // fields were set to null above.
    btnActionView.setOnClickListener(null);
    btnActionView = null;
    btnAddTeamView.setOnClickListener(null);
    btnAddTeamView = null;
  }
}
