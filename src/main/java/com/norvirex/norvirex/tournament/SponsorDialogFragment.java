/*
 * Shows tournament sponsors one per page in a dialog, with arrow buttons and a visit-site button.
 * onCreateView reads the sponsor list, start position, ids and premium flag from the arguments,
 * then sets up the pager and arrow states. onPageSelected keeps the arrows and visit button in
 * step as pages change. Pressing visit first sends a visit record through fetchSponsorDetail and
 * then opens that sponsor's site URL. The arguments must be set before the view is created.
 */
package com.norvirex.norvirex.tournament;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvirex.android.view.Button;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.SponsorModel;
import com.google.gson.JsonObject;

import app.adapter.SponsorPagerAdapter;
import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import app.util.CricUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

/**
 * This class is used for showing tournament sponsors list.
 */
public class SponsorDialogFragment extends DialogFragment implements ViewPager.OnPageChangeListener {

    @BindView(R.id.viewPagerBadge)
    public ViewPager viewPagerBadge;
    @BindView(R.id.ivLeft)
    public ImageButton ivLeft;
    @BindView(R.id.ivRight)
    public ImageButton ivRight;
    @BindView(R.id.btnVisitSite)
    public Button btnVisitSite;

    /**
     * Replaced by the argument list in onCreateView. Every page, arrow and visit lookup indexes
     * into it, so it must not be empty.
     */
    public ArrayList<SponsorModel> sponsors = new ArrayList<>();
    public SponsorPagerAdapter pagerAdapter;
    /**
     * A normal visit sends only one of these: tournamentId when it is positive, otherwise cityId.
     */
    public int tournamentId,cityId;

    public int position;
    public boolean isExtraPremium;

    public SponsorDialogFragment() {
        // Required empty public constructor
    }

    public static SponsorDialogFragment newInstance() {
        return new SponsorDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle);

    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
                             Bundle savedInstanceState) {
        // Makes the dialog window's own background transparent so only the inflated layout shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        View rootView = layoutInflater.inflate(R.layout.raw_dialog_sponsors, viewGroup);
        ButterKnife.bind(this, rootView);

        sponsors = getArguments().getParcelableArrayList("sponsor_list");
        position = getArguments().getInt("position", 0);
        tournamentId=getArguments().getInt("tournament_id");
        cityId=getArguments().getInt("extra_match_city_id");
        isExtraPremium=getArguments().getBoolean("is_extra_premium");

        pagerAdapter = new SponsorPagerAdapter(getActivity(), sponsors);
        viewPagerBadge.setAdapter(pagerAdapter);
        viewPagerBadge.addOnPageChangeListener(this);

        // Arrows hide at the ends. With 3 sponsors and position 0, the left arrow is gone and the
        // right one shown. At position 2 it is the reverse, and with one sponsor both are gone.
        viewPagerBadge.setCurrentItem(position);
        ivLeft.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        ivRight.setVisibility(position == sponsors.size() - 1 ? View.GONE : View.VISIBLE);
        // This only turns the visit button on. When the first shown sponsor has no URL, the button
        // keeps the visibility set in the layout.
        if (!TextUtils.isEmpty(sponsors.get(viewPagerBadge.getCurrentItem()).getSiteUrl()))
            btnVisitSite.setVisibility(View.VISIBLE);

        btnVisitSite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sponsor is read at click time from the pager's current item, so it matches
                // the page being shown.
                SponsorModel sponsorModel=sponsors.get(viewPagerBadge.getCurrentItem());
                fetchSponsorDetail(sponsorModel);
                CricUtils.openUrl(getActivity(),sponsorModel.getSiteUrl());

            }
        });

        return rootView;
    }

    @OnClick({R.id.btnClose})
    public void btnBack(View view) {
        getDialog().dismiss();
    }

    @OnClick(R.id.ivLeft)
    public void ivLeft(View view) {
        // arrowScroll moves one page, and the resulting onPageSelected call updates the arrows and
        // visit button.
        viewPagerBadge.arrowScroll(View.FOCUS_LEFT);
    }

    @OnClick(R.id.ivRight)
    public void ivRight(View view) {
        viewPagerBadge.arrowScroll(View.FOCUS_RIGHT);
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // The transaction is built and committed here, so a failure such as a commit after state
        // save is printed instead of crashing the caller.
        try {
            final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(this, tag);
            fragmentTransaction.commit();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        // Same end-of-list rule as in onCreateView, but here the visit button is also hidden when
        // the new page's sponsor has no site URL.
        ivLeft.setVisibility(i == 0 ? View.GONE : View.VISIBLE);
        ivRight.setVisibility(i == sponsors.size() - 1 ? View.GONE : View.VISIBLE);

        if (!TextUtils.isEmpty(sponsors.get(viewPagerBadge.getCurrentItem()).getSiteUrl()))
            btnVisitSite.setVisibility(View.VISIBLE);
        else
            btnVisitSite.setVisibility(View.GONE);

    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    /**
     * Fetch sponsor details by sponsor_id
     *
     * @param sponsorModel- sponsor model
     */
    public final void fetchSponsorDetail(SponsorModel sponsorModel) {
        // For example, a normal visit with tournamentId 0 and cityId 5 sends city_id 5,
        // ad_sponsor_id and type visit. With tournamentId 12 it sends tournament_id 12 instead.
        JsonObject param = new JsonObject();
        if(isExtraPremium){
            param.addProperty("tournament_id", tournamentId);
            param.addProperty("ad_sponsor_id", sponsorModel.getSponsorId());
            param.addProperty("type","premium-visit");
        }else {
            if (tournamentId > 0)
                param.addProperty("tournament_id", tournamentId);
            else
                param.addProperty("city_id", cityId);

            param.addProperty("ad_sponsor_id", sponsorModel.getSponsorId());
            param.addProperty("type","visit");
        }
        Logger.d(param);
        ApiCallback calback = new ApiCallback() {

            @Override
            public void onResponse(ErrorResponse error, BaseResponse baseResponse) {
                if (error != null) {
                    Logger.d("getSponsorsList err " + error);
                }
            }
        };

        ApiClient.callApi("get-tournament-sponsor-detail", NorviRex.api.getTournamentSponsorDetail(CricUtils.getRequestHeader(getActivity()), NorviRex.getInstance().getAccessToken2(), param), calback);
    }

}
