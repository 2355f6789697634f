package app.scorecard;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Media;

import java.util.ArrayList;
import java.util.List;

import app.util.CricUtils;

/**
 * Full-screen slideshow of media photos (arguments: "images", the list of Media; "position", the
 * one to open on; "isShare", whether a share button shows). The list may grow while it is open
 * (updateImages, when the host loads another page).
 */
public class SlideshowDialogFragment extends DialogFragment {
    public final ArrayList<Media> images = new ArrayList<>();
    public ViewPager viewPager;
    public TextView lblCount;
    public int selectedPosition;

    public static SlideshowDialogFragment newInstance() {
        return new SlideshowDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_slideshow, container, false);
        viewPager = view.findViewById(R.id.viewPager);
        lblCount = view.findViewById(R.id.lblCount);
        View btnShare = view.findViewById(R.id.btnShare);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        ArrayList<Media> list = args.getParcelableArrayList("images");
        if (list != null) images.addAll(list);
        selectedPosition = args.getInt("position", 0);
        btnShare.setVisibility(args.getBoolean("isShare", false) ? View.VISIBLE : View.GONE);
        btnShare.setOnClickListener(v -> shareCurrent());
        viewPager.setAdapter(new ImagesAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectedPosition = position;
                showCount();
            }
        });
        viewPager.setCurrentItem(selectedPosition, false);
        showCount();
        return view;
    }

    /** Adds the media of a newly loaded page to the open slideshow. */
    public void updateImages(List<Media> more) {
        if (more == null) return;
        images.addAll(more);
        if (viewPager != null && viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
            showCount();
        }
    }

    void showCount() {
        lblCount.setText(images.isEmpty() ? "" : (selectedPosition + 1) + " of " + images.size());
    }

    void shareCurrent() {
        if (selectedPosition < 0 || selectedPosition >= images.size()) return;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, images.get(selectedPosition).getMediaUrl());
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
    }

    class ImagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            CricUtils.loadImage(container.getContext(), images.get(position).getMediaUrl(), imageView, false, false, -1, false, null, "", "");
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
