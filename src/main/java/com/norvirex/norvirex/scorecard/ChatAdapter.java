/*
 * Binds chat messages into a list with two row layouts, chosen for each item by its item type: 11
 * uses the right-side row and 22 the left-side row. convert fills the message text and time for
 * both types, and type 22 rows also fill the sender name. The avatar shows a placeholder drawable
 * when the photo URL is null; otherwise it is loaded through AppUtils.loadImage into the
 * CircleImageView.
 */
package com.norvirex.norvirex.scorecard;

import android.content.Context;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.MatchChat;

import app.util.AppUtils;

import java.util.List;

public class ChatAdapter extends BaseMultiItemQuickAdapter<MatchChat, BaseViewHolder> {

    /**
     * Holds the same list object that was passed to the constructor.
     */
    public List<MatchChat> chatList;

    public ChatAdapter(Context context, List<MatchChat> chatList) {
        super(chatList);
        // An item whose type is neither 11 nor 22 has no layout registered here.
        addItemType(11, R.layout.raw_chat_right);
        addItemType(22, R.layout.raw_chat_left);

        this.chatList = chatList;
    }

    @Override
    public void convert(BaseViewHolder helper, MatchChat item) {
        if (helper.getItemViewType() == 22) {
            helper.setText(com.norvirex.bermudaCricket.R.id.tvMsg, item.getTextMsg());
            helper.setText(R.id.tvTime, item.getCreatedData());
            helper.setText(com.norvirex.bermudaCricket.R.id.tvName, item.getUserName());
            helper.setGone(com.norvirex.bermudaCricket.R.id.tvName, true);
            // Only a null URL takes the placeholder; any other value is handed to the loader.
            if (item.getPhotoUrl() == null) {
                helper.setImageResource(com.norvirex.bermudaCricket.R.id.imgPlayer, R.drawable.ic_placeholder_player);
            } else {
                AppUtils.loadImage(mContext, item.getPhotoUrl(), (CircleImageView) helper.getView(com.norvirex.bermudaCricket.R.id.imgPlayer), true, true, -1, false, null, "s", "user_profile/");
            }
        } else if (helper.getItemViewType() == 11) {
            helper.setText(com.norvirex.bermudaCricket.R.id.tvMsg, item.getTextMsg());
            helper.setText(R.id.tvTime, item.getCreatedData());
            if (item.getPhotoUrl() == null) {
                helper.setImageResource(com.norvirex.bermudaCricket.R.id.imgPlayer, R.drawable.ic_placeholder_player);
            } else {
                AppUtils.loadImage(mContext, item.getPhotoUrl(), (CircleImageView) helper.getView(com.norvirex.bermudaCricket.R.id.imgPlayer), true, true, -1, false, null, "s", "user_profile/");
            }

        }
    }

}
