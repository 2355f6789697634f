package com.norvirex.norvirex.matches;

import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;

import java.util.List;

/**
 * The new players being added by mobile number, one row each: the name to give (prefilled when known), Add
 * (or Add scorer) to create the player, the photo to pick and close to drop the row; the three report their
 * taps as child clicks.
 */
public class AddNewPlayerAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {
    public boolean addScorerMode;

    public AddNewPlayerAdapter(int layoutResId, List<Player> data, boolean addScorerMode) {
        super(layoutResId, data);
        this.addScorerMode = addScorerMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, Player item) {
        EditText etPlayerName = helper.getView(R.id.etPlayerName);
        etPlayerName.setText(item.getName());
        etPlayerName.setHint(item.getMobile());
        helper.setText(R.id.btnAdd, addScorerMode ? R.string.add_scorer : R.string.btn_title_add);
        helper.addOnClickListener(R.id.btnAdd, R.id.btnClose, R.id.imgVPlayerProfilePicture);
    }
}
