/*
 * Handles the YES and NO buttons of the confirmation dialog that ItemClickListener shows for a
 * player's modify button. On YES it dismisses the dialog. It then removes or adds the player
 * through TeamPlayerFragment, using the same in-squad test that chose the dialog's wording.
 * Finally it flags the host MatchTeamActivity's squad as changed. NO only dismisses.
 */
package com.norvirex.norvirex.matches;

import android.content.DialogInterface;

import com.norvirex.norvirex.model.Player;

public class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
  public final ItemClickListener itemClickListener;
  public final Player player;
  public final int position;

  public ConfirmDialogClickListener(ItemClickListener itemClickListener, Player player, int position) {
    this.itemClickListener = itemClickListener;
    this.player = player;
    this.position = position;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int which) {
    switch (which) {
      case DialogInterface.BUTTON_POSITIVE:
        dialogInterface.dismiss();
        // A player with isInSquad 1 who is a substitute fails this test, so confirming adds them
        // as a regular squad member instead of dropping them.
        if (player.getIsInSquad() == 1 && !player.isSubstitute()) {
          //player is in sqaude remove from squad
          TeamPlayerFragment.dropPlayerFromSquad(itemClickListener.fragment, player, itemClickListener.teamId, itemClickListener.matchId, position);
          MatchTeamActivity activity = (MatchTeamActivity) itemClickListener.fragment.getActivity();
          // The flag is set as soon as the request is queued, before the server answers, so it
          // stays true even if the call later fails.
          activity.squadChanged = true;
        } else {
          TeamPlayerFragment.addPlayerFromClick(itemClickListener.fragment, player, itemClickListener.teamId, itemClickListener.matchId, position);
          MatchTeamActivity activity = (MatchTeamActivity) itemClickListener.fragment.getActivity();
          activity.squadChanged = true;
        }

        break;

      case DialogInterface.BUTTON_NEGATIVE:
        dialogInterface.dismiss();
        break;
    }
  }
}
