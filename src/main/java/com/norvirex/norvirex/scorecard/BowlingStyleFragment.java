package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.content.ContentValues;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.model.BowlingType;
import com.norvirex.norvirex.model.Player;

import java.util.ArrayList;

import app.core.main.database.PlayerTable;

/** Asks the bowling style of a bowler who has none yet, and keeps the choice on him. */
public class BowlingStyleFragment extends DialogFragment {
    private Player player;

    public static BowlingStyleFragment newInstance(Player player, int position) {
        BowlingStyleFragment fragment = new BowlingStyleFragment();
        fragment.player = player;
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ArrayList<BowlingType> types = NorviRex.getInstance().cache.getBowlingTypes(true);
        String[] names = new String[types.size()];
        for (int i = 0; i < names.length; i++) names[i] = types.get(i).getType();
        return new AlertDialog.Builder(requireContext())
                .setTitle(player == null ? "" : player.getName())
                .setItems(names, (dialog, which) -> {
                    if (player == null) return;
                    player.setFkBowlingTypeId(types.get(which).getPkBowlingTypeId());
                    ContentValues values = new ContentValues();
                    values.put("fk_bowling_type_id", player.getFkBowlingTypeId());
                    NorviRex.getInstance().cache.update(PlayerTable.TABLE, values, PlayerTable.PK_PLAYER_ID + "=?",
                            new String[]{String.valueOf(player.getPkPlayerId())});
                })
                .create();
    }
}
