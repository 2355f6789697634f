/*
 * Builds the pages of a ViewPager with one page per sponsor, each showing a logo, a category name
 * and a description. The pager calls instantiateItem to inflate and attach a page,
 * isViewFromObject to match a page view with its key, and destroyItem to detach it. The page view
 * itself is the key, and the last page built is also kept in currentView.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.SponsorModel;

import app.util.AppUtils;

import java.util.List;
import androidx.viewpager.widget.PagerAdapter;

public class SponsorPagerAdapter extends PagerAdapter {

    public Context context;
    public List<SponsorModel> sponsors;

    public LayoutInflater inflater;
    public View currentView;

    public SponsorPagerAdapter(Context context, List<SponsorModel> sponsors) {
        this.context = context;
        this.sponsors = sponsors;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

    }

    @Override
    public int getCount() {
        return sponsors.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Throws if position is outside the list, so getCount and the list must stay in step.
        SponsorModel sponsorModel = sponsors.get(position);
        currentView = inflater.inflate(R.layout.raw_sponsors_pager, container, false);
        ImageView imgSponsor = currentView.findViewById(R.id.sponsorImage);
        TextView tvName = (com.norvirex.android.view.TextView) currentView.findViewById(R.id.tvSponsorName);
        TextView tvDescription = (com.norvirex.android.view.TextView) currentView.findViewById(R.id.tvSponsorDescription);

        tvName.setText(sponsorModel.getSponsorCategoryName());
        tvDescription.setText(sponsorModel.getDescription());

        // Placeholder text is shown only when both name and description are empty. If just one is
        // empty, the other shows alone.
        if (AppUtils.isEmptyString(sponsorModel.getSponsorCategoryName()) && AppUtils.isEmptyString(sponsorModel.getDescription())) {
            tvName.setText(context.getString(R.string.empty_spon_title));
            tvDescription.setText(context.getString(R.string.empty_spon_desc));
        }

        // A missing logo gets a local placeholder image. Otherwise AppUtils loads the image from
        // the tournament sponsor folder.
        if (AppUtils.isEmptyString(sponsorModel.getLogo()))
            imgSponsor.setImageResource(R.drawable.ic_placeholder_player);
        else
            AppUtils.loadImage(context, sponsorModel.getLogo(), imgSponsor, false, false, -1, false, null, "m", "tournament_sponsor/");

        // The page is attached here and returned as its own key. isViewFromObject then matches it
        // by identity, and destroyItem removes it by the same object.
        container.addView(currentView);
        // The tag lets the page for a given position be found later with findViewWithTag.
        currentView.setTag("myview" + position);


        return currentView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
