/*
 * Routes taps on a TeamPlayerFragment grid. A modify-button tap picks an add or remove
 * confirmation dialog, whose YES is handled by ConfirmDialogClickListener with this listener's
 * fragment, team and match ids. A plain tap does one of three things. In hero-change mode it
 * toggles the player's selection and passes the selection to MatchTeamActivity. Otherwise the
 * first cell of an editable list opens AddPlayerActivity, and any other cell opens the player's
 * profile.
 */
package com.norvirex.norvirex.matches;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;

import base.ui.activity.CricketBaseActivity;

import app.util.AppUtils;

import java.util.ArrayList;

public class ItemClickListener extends OnItemClickListener {
  public final TeamPlayerFragment fragment;
  public final boolean canEdit;
  public final Team team;
  public final int teamId;
  public final int matchId;

  public ItemClickListener(TeamPlayerFragment fragment, final boolean canEdit, Team team, int teamId, int matchId) {
    this.fragment = fragment;
    this.canEdit = canEdit;
    this.team = team;
    this.teamId = teamId;
    this.matchId = matchId;
  }

  @Override
  public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    super.onItemChildClick(adapter, view, position);
    // The player is read from the fragment's PlayerAdapter at the tapped position, not from the
    // adapter argument, so both must hold the same rows.
    Player selectedPlayer = TeamPlayerFragment.getPlayerAdapter(fragment).getItem(position);
    if (view.getId() == R.id.btnModify) {
      //add player to squade or remove from squade
      DialogInterface.OnClickListener positiveCallback = new ConfirmDialogClickListener(this, selectedPlayer, position);
      // Only a non-substitute squad member gets the remove dialog. Anyone else, including a
      // substitute with isInSquad 1, gets the add dialog with the same callback.
      if (selectedPlayer.getIsInSquad() == 1 && !selectedPlayer.isSubstitute()) {
        //player is in sqaude remove from squad
        AppUtils.showConfirmDialog(fragment.getActivity(),
            fragment.getString(R.string.alert_title_remove_player),
            fragment.getString(R.string.alert_msg_remove_player_from_squad, selectedPlayer.getName()),
            "YES", "NO", positiveCallback, false);
        return;
      }

      AppUtils.showConfirmDialog(fragment.getActivity(),
          fragment.getString(R.string.alert_title_add_player),
          fragment.getString(R.string.alert_msg_add_player_to_squad, selectedPlayer.getName()),
          "YES", "NO", positiveCallback, false);
      return;
    }
  }

  @Override
  public void onSimpleItemClick(BaseQuickAdapter adapter, View view, final int position) {
    // Selection mode takes over every plain tap: it neither opens profiles nor offers adding
    // players, and it pushes the full current selection to the activity each time.
    if (fragment.changeHero) {
      Player clickedPlayer = TeamPlayerFragment.getPlayerAdapter(fragment).getItem(position);
      fragment.playerAdapter.selectPlayer(view, clickedPlayer, position);
      MatchTeamActivity activity = (MatchTeamActivity) fragment.getActivity();
      activity.setViewType(fragment.viewType);
      activity.updateSelectedPlayers(fragment.playerAdapter.getSelectedPlayers());
      return;
    }

    if (adapter != null && adapter.getData().size() > 0) {
      // On an editable list, cell 0 acts as the add button rather than a player. Request code 2 is
      // the one TeamPlayerFragment.onActivityResult checks, and captain 0 with an empty id string
      // starts the picker with nothing preselected.
      if (canEdit && position == 0) {
        Intent it = new Intent(fragment.getActivity(), AddPlayerActivity.class);
        it.putExtra("team_name", (android.os.Parcelable) team);
        it.putExtra("captain_id", 0);
        it.putExtra("player_ids", "");
        it.putExtra("change_playing_squad", true);
        fragment.startActivityForResult(it, 2);
        AppUtils.overrideTransition(fragment.getActivity(), true);
        return;
      }
      // For any other cell the adapter's data is cast to ArrayList and the player's id opens the
      // profile screen.
      AppUtils.openPlayerProfile((CricketBaseActivity) fragment.getActivity(), ((Player) ((ArrayList) adapter.getData()).get(position)).getPkPlayerId(), null, null);
    }
  }
}
