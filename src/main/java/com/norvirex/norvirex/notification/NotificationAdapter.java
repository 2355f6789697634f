package com.norvirex.norvirex.notification;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.NotificationModel;

import java.util.List;

import app.util.AppUtils;

/**
 * The rows of the notification list: picture, message and when it came; an unread notification is in
 * bold on a tinted card. Its buttons (the challenge rows' accept and ignore) stay hidden.
 */
public class NotificationAdapter extends BaseQuickAdapter<NotificationModel, BaseViewHolder> {

    public NotificationAdapter(Context context, List<NotificationModel> notifications) {
        super(R.layout.raw_notification, notifications);
    }

    @Override
    protected void convert(BaseViewHolder holder, NotificationModel item) {
        boolean unread = "UNREAD".equalsIgnoreCase(item.getStatus());
        holder.setText(R.id.tvMag, item.getMessage());
        holder.setText(R.id.tvAgo, item.getAgo());
        ((TextView) holder.getView(R.id.tvMag)).setTypeface(null, unread ? Typeface.BOLD : Typeface.NORMAL);
        holder.setBackgroundColor(R.id.card_view, ContextCompat.getColor(mContext, unread ? R.color.unread_notification : R.color.white));
        holder.setGone(R.id.layoutButton, false);
        if (!AppUtils.isEmptyString(item.getPhoto())) {
            AppUtils.loadImage(mContext, item.getPhoto(), (ImageView) holder.getView(R.id.imgPlayer), true);
        } else {
            holder.setImageResource(R.id.imgPlayer, R.drawable.ic_placeholder_player);
        }
    }

    /** Takes the row away from the list (a swipe to delete). */
    public void removeItem(int position) {
        remove(position);
    }
}
