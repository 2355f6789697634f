package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Media;

import java.io.File;
import java.util.List;

import app.util.AppUtils;

/**
 * A grid of pictures (a match's, tournament's, ground's, academy's, shop's or market post's media, or sponsors'
 * logos): a picture picked on the device shows from its file, an uploaded one from the media server's folder
 * (pathPrefix; the screens also call it mediaFolder, mediaPathPrefix, folderPath or bucket). In edit mode
 * (isEditable, isEditMode or isRemovable) each picture has a delete button (ivDelete, a child click); the
 * placeholder (addPlaceholderMedia: media id -1, no address) is the "add a picture" tile.
 */
public class MediaAdapter extends BaseQuickAdapter<Media, BaseViewHolder> {
    public boolean isEditable;
    public boolean isEditMode;
    public boolean isRemovable;
    public boolean fromShare;
    public String pathPrefix;
    public String mediaFolder;
    public String mediaPathPrefix;
    public String folderPath;
    public String bucket;

    public MediaAdapter(int layoutResId, List<Media> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Media item) {
        ImageView image = holder.getView(R.id.ivImage);
        boolean placeholder = isPlaceholder(item);
        if (placeholder) {
            image.setImageResource(R.drawable.ic_add_light);
        } else {
            File file = new File(item.mediaUrl);
            boolean local = file.isAbsolute() && file.exists();
            AppUtils.loadImage(mContext, item.mediaUrl, image, false, false, -1, local, local ? file : null, "m", folder());
        }
        View delete = holder.getView(R.id.ivDelete);
        if (delete != null) {
            delete.setVisibility((isEditable || isEditMode || isRemovable) && !placeholder ? View.VISIBLE : View.GONE);
            holder.addOnClickListener(R.id.ivDelete);
        }
    }

    /** The media server's folder of the pictures, under whichever name the screen set it. */
    public String folder() {
        for (String name : new String[]{pathPrefix, mediaFolder, mediaPathPrefix, folderPath, bucket}) {
            if (name != null) {
                return name;
            }
        }
        return null;
    }

    static boolean isPlaceholder(Media media) {
        return media.mediaId == -1 && (media.mediaUrl == null || media.mediaUrl.isEmpty());
    }

    /** Adds the "add a picture" tile at the end, once. */
    public void addPlaceholderMedia() {
        for (Media media : getData()) {
            if (isPlaceholder(media)) {
                return;
            }
        }
        Media placeholder = new Media();
        placeholder.mediaId = -1;
        addData(placeholder);
    }

    public void removeMedia(int position) {
        if (position >= 0 && position < getData().size()) {
            remove(position);
        }
    }

    public void removeItem(int position) {
        removeMedia(position);
    }
}
