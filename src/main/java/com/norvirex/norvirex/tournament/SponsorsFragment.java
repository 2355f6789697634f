/*
 * Shows a tournament's sponsors in a two-column grid, loaded from a sponsor-detail API call for
 * the tournament id read from the host activity's intent. For the "PREMIUM" category the response
 * groups become header and sponsor entries whose taps open a detail dialog or the logo; otherwise
 * each group's values are flattened into media tiles, with an optional footer that links to the
 * premium feature screen. The section path then reports an impression through a viewer call. Views
 * must be bound in onCreateView and mediaList created in onActivityCreated before a non-premium
 * response arrives.
 */
package com.norvirex.norvirex.tournament;

import com.norvirex.norvirex.premium.PremiumFeatureActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.bermudaCricket.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Media;
import com.norvirex.norvirex.model.SponsorModel;
import com.norvirex.norvirex.model.SponsorSection;
import com.norvirex.norvirex.scorecard.MediaAdapter;

import app.util.AppUtils;
import app.core.main.api.ApiCallManager;
import app.api.service.ApiCallback;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SponsorsFragment extends Fragment {

    @BindView(com.norvirex.norvirex.R.id.rvSponsor)
    public RecyclerView recyclerView;
    @BindView(R.id.txt_error)
    public TextView txt_error;
    @BindView(R.id.viewEmpty)
    public View viewEmpty;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    @BindView(R.id.btnAction)
    public Button btnAction;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    /**
     * Backing list handed to mediaAdapter; it is created in onActivityCreated, so a non-premium
     * response needs that step to have run first.
     */
    public ArrayList<Media> mediaList;
    public MediaAdapter mediaAdapter;
    /**
     * Read from the host activity's "tournamentId" intent extra, 0 when the extra is absent.
     */
    public int tournamentId;

    /**
     * Load viewer count for overall tournament
     *
     * @param tournamentId tournament whose sponsor impression is reported
     */
    public final void loadViewerCount(int tournamentId) {
        // The callback hides the progress bar again whether the call fails or succeeds.
        progressBar.setVisibility(View.VISIBLE);

        // The call is tagged so onStop can cancel it; it passes the "impression" type and 0 with
        // the device id and access token, and only the logged response is used.
        ApiCallManager.enqueue("get-tournament-sponsor-viewer", NorviRex.apiClient.getTournamentSponsorViewer(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), tournamentId, "impression", 0),
                new ApiCallback() {
                    @Override
                    public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                        progressBar.setVisibility(View.GONE);
                        if (errorResponse != null) {
                            Logger.d("getSponsorsList err " + errorResponse);
                            return;
                        } else {
                            try {
                                Logger.d("getTournamentSponsorViewerCount " + baseResponse.getJsonObject());

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Load sponsor type wise details.
     *
     * @param sponsorCategory "PREMIUM" shows the sponsors grouped in sections
     */
    public void loadSponsorDetails(String sponsorCategory) {
        progressBar.setVisibility(View.VISIBLE);
        ApiCallManager.enqueue("get-tournament-sponsor-detail", NorviRex.apiClient.getTournamentSponsorDetail(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), tournamentId), new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // The list is shown before the result is checked, and the error branch hides it
                // again.
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                if (errorResponse != null) {
                    Logger.d("getSponsorsList err " + errorResponse);
                    // On a failed call the empty state replaces the list.
                    updateEmptyState(true);
                    recyclerView.setVisibility(View.GONE);
                    return;
                } else {
                    try {
                        JSONArray jsonArray0 = baseResponse.getJsonArray();
                        Logger.d("getSponsorsList Data " + jsonArray0);

                        // Only a non-null array with the category "PREMIUM" in any letter case
                        // takes the section path; a null category falls through to the flat media
                        // list.
                        if (jsonArray0 != null && sponsorCategory != null && "PREMIUM".equalsIgnoreCase(sponsorCategory)) {
                            Logger.d(jsonArray0.toString());
                            setupSponsorSections(jsonArray0, tournamentId);
                            return;
                        }
                        // Each group's "values" entries are flattened into one list; for example,
                        // two groups holding 3 and 1 entries give 4 tiles in the two-column grid.
                        ArrayList<Media> mediaList = new ArrayList<>();
                        // A null array on this path leaves the list empty.
                        for (int i = 0; jsonArray0 != null && i < jsonArray0.length(); i++) {
                            JSONObject jsonObject0 = jsonArray0.getJSONObject(i);
                            JSONArray jsonArray1 = jsonObject0.getJSONArray("values");
                            for (int j = 0; j < jsonArray1.length(); j++) {
                                // The two empty strings fill Media fields this response does not
                                // carry; missing id, type, logo or orientation fall back to optInt
                                // and optString defaults.
                                mediaList.add(new Media(jsonArray1.getJSONObject(j).optInt("tournament_sponsor_id"), jsonArray1.getJSONObject(j).optString("type"), jsonArray1.getJSONObject(j).optString("logo"), "", "", jsonArray1.getJSONObject(j).optString("orientation")));
                            }

                        }

                        // The adapter and list are built only while no adapter exists, so a later
                        // response leaves the tiles already shown as they are.
                        if (mediaAdapter == null) {
                            SponsorsFragment.this.mediaList.addAll(mediaList);
                            GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
                            recyclerView.setLayoutManager(mLayoutManager);
                            // The adapter is given the fragment's own mediaList, which now holds
                            // this response's items.
                            mediaAdapter = new MediaAdapter(com.norvirex.norvirex.R.layout.raw_sponsor, SponsorsFragment.this.mediaList);
                            mediaAdapter.openLoadAnimation(2);
                            recyclerView.setAdapter(mediaAdapter);
                            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                                @Override
                                public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {

                                }
                            });

                            // Offer the super sponsor feature as a footer for these tournament states
                            if (getActivity() != null && getActivity() instanceof TournamentMatchesActivity && (((TournamentMatchesActivity) getActivity()).tournamentStatus == 1 || ((TournamentMatchesActivity) getActivity()).tournamentStatus == 2)) {
                                // The footer and its button share one listener that opens the
                                // premium feature screen for "SUPER_SPONSOR".
                                mediaAdapter.addFooterView(createThankYouView(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent positiveIntent = new Intent(v.getContext(), PremiumFeatureActivity.class);
                                        positiveIntent.putExtra("PREMIUM_FEATURE_TYPE", "SUPER_SPONSOR");
                                        startActivity(positiveIntent);
                                    }
                                }));
                            }
                        }
                    } catch (JSONException e) {
                        // A parse error skips the adapter setup, so nothing from this response is
                        // shown.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The progress bar is also set inside loadSponsorDetails; the callback there hides it.
     */
    public void loadSponsorList(String sponsorCategory) {
        progressBar.setVisibility(View.VISIBLE);
        loadSponsorDetails(sponsorCategory);
    }

    /**
     * sponsorSections mixes headers and sponsors in display order, while sponsorList holds only
     * sponsors for the dialog; for example, groups {key "Gold", values A, B} and {key "", values
     * C} give sections [Gold, A, B, C] and sponsors [A, B, C].
     */
    public final void setupSponsorSections(JSONArray jsonArray0, int tournamentId) {
        ArrayList<SponsorSection> sponsorSections = new ArrayList<>();
        final ArrayList<SponsorModel> sponsorList = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray0.length(); i++) {
                JSONObject jsonObject0 = jsonArray0.getJSONObject(i);
                // optString returns an empty string for a missing key, so the length test alone
                // decides whether a header entry is added.
                if (jsonObject0.optString("key") != null && jsonObject0.optString("key").length() > 0) {
                    sponsorSections.add(new SponsorSection(true, jsonObject0.optString("key")));
                }
                JSONArray jsonArray1 = jsonObject0.getJSONArray("values");
                for (int j = 0; j < jsonArray1.length(); j++) {
                    SponsorModel sponsor = new SponsorModel(jsonArray1.getJSONObject(j));
                    sponsorSections.add(new SponsorSection(sponsor));
                    sponsorList.add(sponsor);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (sponsorSections.size() > 0) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(staggeredGridLayoutManager);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            // The grid manager set here replaces the staggered one set just above, so the list
            // lays out as a two-column grid.
            recyclerView.setLayoutManager(gridLayoutManager);
            BaseQuickAdapter<SponsorSection, BaseViewHolder> gridAdpter = new SponsorAdapter(com.norvirex.norvirex.R.layout.raw_sponsor_pro_content, com.norvirex.norvirex.R.layout.raw_sponsor_pro_header, sponsorSections);
            recyclerView.setAdapter(gridAdpter);
            gridAdpter.setEnableLoadMore(true);

            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                               @Override
                               public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                                   // The tap position indexes sponsorSections, which includes
                                   // headers; the null check skips entries that carry no sponsor.
                                   SponsorModel sponsor = sponsorSections.get(position).t;
                                   // A sponsor with a category name or description opens the
                                   // detail dialog; one with only a logo shows the image instead.
                                   if (sponsor != null && (!AppUtils.isEmptyString(sponsor.getSponsorCategoryName()) || !AppUtils.isEmptyString(sponsor.getDescription()))) {
                                       FragmentManager ft = getActivity().getSupportFragmentManager();
                                       SponsorDialogFragment newFragment = SponsorDialogFragment.newInstance();
                                       newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                                       Bundle bundle = new Bundle();
                                       bundle.putParcelableArrayList("sponsor_list", sponsorList);
                                       // indexOf maps the mixed-list position to the sponsor-only
                                       // list; in the example above, tapping C at position 3 gives
                                       // index 2.
                                       bundle.putInt("position", sponsorList.indexOf(sponsor));
                                       bundle.putInt("tournament_id", tournamentId);
                                       bundle.putInt("extra_match_city_id", 0);
                                       bundle.putBoolean("is_extra_premium", true);
                                       newFragment.setArguments(bundle);
                                       newFragment.show(ft, "fragment_alert");
                                       return;
                                   } else if (sponsor != null && !AppUtils.isEmptyString(sponsor.getLogo())) {
                                       AppUtils.showImage(getActivity(), sponsor.getLogo());
                                   }

                               }
                           }
            );
        } else {
            // With no sections at all, the "no data" text replaces the list.
            recyclerView.setVisibility(View.GONE);
            txt_error.setText(getString(com.norvirex.norvirex.R.string.no_data));
            txt_error.setVisibility(View.VISIBLE);
        }

        // The impression is reported even when no sections were found, but only for a positive
        // tournament id.
        if (tournamentId > 0) {
            loadViewerCount(tournamentId);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mediaList = new ArrayList<Media>();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_tournament_sponsor, container, false);
        // Binding must come before any loading method, since every one of them touches the bound
        // views.
        ButterKnife.bind(this, rootView);

        // getActivity() is used without a null check; the fragment is attached at this point in
        // its lifecycle.
        tournamentId = getActivity().getIntent().getIntExtra("tournamentId", 0);

        // Scrolling is left to the enclosing layout rather than the list itself.
        recyclerView.setNestedScrollingEnabled(false);
        return rootView;
    }

    @Override
    public void onStop() {
        // Tags must match the ones used with enqueue. The detail call is enqueued as
        // "get-tournament-sponsor-detail" and is cancelled in onDestroyView instead.
        ApiCallManager.cancelCall("get_sponsor");
        ApiCallManager.cancelCall("get-tournament-sponsor-viewer");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // The detail call is cancelled before the views go away, so its callback does not update
        // views after they are destroyed.
        ApiCallManager.cancelCall("get-tournament-sponsor-detail");
        super.onDestroyView();
    }

    /**
     * show empty state view when not data found
     *
     * @param state true to show the empty state, false to hide it
     */
    public final void updateEmptyState(boolean state) {
        // false only hides the empty view and leaves the title, image and button as they were.
        if (!state) {
            viewEmpty.setVisibility(View.GONE);
            return;
        }

        viewEmpty.setVisibility(View.VISIBLE);

        // Only a scorer in a TournamentMatchesActivity host sees the action button and the styled
        // title; everyone else gets the general text without the button.
        if (getActivity() != null && getActivity() instanceof TournamentMatchesActivity && ((TournamentMatchesActivity) getActivity()).isUserScorer) {
            btnAction.setVisibility(View.VISIBLE);
            tvTitle.setText(AppUtils.getStyledText(getActivity(), com.norvirex.norvirex.R.string.sponsors_blank_stat));
        } else {
            tvTitle.setText(com.norvirex.norvirex.R.string.sponsors_blank_stat_general);
            btnAction.setVisibility(View.GONE);
        }
        ivImage.setImageResource(com.norvirex.norvirex.R.drawable.sponsor_blankstate);
        btnAction.setText(com.norvirex.norvirex.R.string.learn_more);
        tvDetail.setVisibility(View.GONE);

        // The listener is set in both branches, but the button is visible only for scorers.
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent positiveIntent = new Intent(getActivity(), PremiumFeatureActivity.class);
                positiveIntent.putExtra("PREMIUM_FEATURE_TYPE", "SUPER_SPONSOR");
                startActivity(positiveIntent);

                // The transition is applied after startActivity so it affects the screen being
                // opened.
                AppUtils.applyActivityTransition(getActivity(), true);
            }
        });
    }

    /**
     * Inflate the "Know more" footer item
     *
     * @param footerClick click listener for footer items
     * @return root view after inflater
     */
    public final View createThankYouView(View.OnClickListener footerClick) {
        // Inflating against the list's parent without attaching gives the footer proper layout
        // params while the adapter adds it.
        View view = getActivity().getLayoutInflater().inflate(com.norvirex.norvirex.R.layout.raw_thank_full, (ViewGroup) recyclerView.getParent(), false);

        // The whole footer and its "Know more" button respond to the same click.
        view.setOnClickListener(footerClick);
        Button btnKnowMore = view.findViewById(com.norvirex.norvirex.R.id.btnKnowMore);
        btnKnowMore.setOnClickListener(footerClick);
        return view;

    }
}
