/*
 * Supplies the pages of a ViewPager, one inflated preview layout for each Media entry in a shared
 * list. instantiateItem builds a page, adds it to the container and returns the page view itself
 * as the page key. isViewFromObject and destroyItem depend on that identity. Each page shows the
 * uploader, date and teams when team A is set, or the description for a sponsor entry. It loads
 * the image or a fallback drawable, and shows a play button that starts VideoStreamingActivity for
 * video entries. addMedia appends further entries to the same list and tells the pager to refresh.
 */
package app.scorecard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.VideoStreamingActivity;
import com.norvirex.norvirex.model.Media;

import java.util.ArrayList;

import app.util.AppUtils;
import uk.co.senab.photoview.PhotoView;
import androidx.viewpager.widget.PagerAdapter;

public class MediaPagerAdapter extends PagerAdapter {// pager adapter for preview images view
    public Context context;
    /**
     * Held by reference to the caller's list, so addMedia and any outside change to that list both
     * alter what getCount reports.
     */
    public ArrayList<Media> mediaList;

    public MediaPagerAdapter(Context context, ArrayList<Media> photoList) {
        this.context = context;
        this.mediaList = photoList;
    }

    @Override
    public int getCount() {
        return mediaList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view as the key object, so a page matches its key only
        // by identity.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view that instantiateItem returned, so removing it detaches exactly
        // that page.
        container.removeView((View) object);

    }

    @Override
    public View instantiateItem(ViewGroup container, final int position) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        // attachToRoot is false because the page is added to the container by hand just before it
        // is returned.
        View itemView = inflater.inflate(R.layout.preview_image, container
                , false);

        PhotoView imgflag = itemView.findViewById(R.id.iv_preview_image);
        ImageView ivPlay = itemView.findViewById(com.norvirex.bermudaCricket.R.id.ivPlay);
        ProgressBar progressBar = itemView.findViewById(R.id.progress);

        TextView tvTitle = (com.norvirex.android.view.TextView) itemView.findViewById(com.norvirex.bermudaCricket.R.id.tvTitle);
        TextView tvDescription = (com.norvirex.android.view.TextView) itemView.findViewById(com.norvirex.bermudaCricket.R.id.tvDescription);

        if(!AppUtils.isEmptyString(mediaList.get(position).getTeamA())) {
            // The upload date is parsed with the first pattern and rewritten as day, short month
            // name and year.
            tvTitle.setText("By " + mediaList.get(position).getUploadedBy() + " on " + AppUtils.formatDate(mediaList.get(position).getUploadedDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy"));
            tvDescription.setText(mediaList.get(position).getTeamA() + " vs " + mediaList.get(position).getTeamB());
        } else if(mediaList.get(position).isSponsor()) {
            tvDescription.setText(mediaList.get(position).getDescription());
        }

        // The play icon is shown only when getIsPhoto is 0 and the video URL is non-empty; for
        // example isPhoto 1 hides it even if a URL is present.
        ivPlay.setVisibility((mediaList.get(position).getIsPhoto() != 0 || AppUtils.isEmptyString(mediaList.get(position).getVideoUrl())) ? View.GONE : View.VISIBLE);
        if (mediaList.get(position).getMediaUrl() == null) {
            imgflag.setImageResource(R.drawable.about);
        } else {
            AppUtils.loadImage(context, mediaList.get(position).getMediaUrl(), imgflag, true, false, -1, false, null, "", "match_media/");
        }

        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is captured as final, so the click reads the entry at that index in the
                // list as it stands when tapped.
                if(mediaList.get(position).getIsPhoto() == 0) {
                    Intent intent = new Intent(context, VideoStreamingActivity.class);

                    intent.putExtra("extra_video_url", mediaList.get(position).getVideoUrl());
                    context.startActivity(intent);

                    // The context is cast to Activity here, so the adapter must be built with an
                    // Activity for the play button to work.
                    AppUtils.activityChangeAnimation((Activity) context, true);
                }
            }
        });

        // Add the page view to the container
        container.addView(itemView);

        return itemView;
    }

    public void addMedia(ArrayList<Media> photoList) {

        try {
            com.orhanobut.logger.Logger.d("photoList " + mediaList.size());
            notifyDataSetChanged();
            mediaList.addAll(photoList);
            notifyDataSetChanged();
            com.orhanobut.logger.Logger.d("photoList >> " + mediaList.size());
        } catch (Exception e) {
        }

    }
    }
