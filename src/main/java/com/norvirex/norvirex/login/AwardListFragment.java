/*
 * Shows a paged list of player awards in a RecyclerView. It fetches each page from the
 * player-awards API using the filter fields held on the fragment, and switches between the list, a
 * progress bar and an empty-state panel. loadAwards starts a request, and its callback parses the
 * JSON rows into AwardModel objects. On first load the callback builds the adapter; afterwards it
 * appends to or replaces the adapter's data, while onLoadMoreRequested asks for the next page
 * using the page data of lastResponse. The requesting and loadMorePending flags keep
 * scroll-triggered loads from overlapping a running request. Tapping a row's share control renders
 * that row with the player image into a bitmap for a share sheet, and tapping the row itself opens
 * a scorecard or a tournament match list.
 */
package com.norvirex.norvirex.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.TextView;
import com.norvirex.bermudaCricket.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.AwardModel;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;
import com.google.gson.JsonArray;

import app.util.AppUtils;
import app.api.service.ApiClient;
import app.api.service.ApiCallback;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the adapter's load-more listener, so scrolling near the end of the list calls
 * onLoadMoreRequested.
 */
public class AwardListFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.rvStates)
    public RecyclerView recyclerAward;
    @BindView(R.id.txt_error)
    public TextView txt_error;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.viewEmpty)
    public View viewEmpty;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    @BindView(com.norvirex.norvirex.R.id.rlMain)
    public RelativeLayout rlMain;

    /**
     * All six are set by reloadWithFilters and passed unchanged to getPlayerAwards on every
     * loadAwards call.
     */
    public String category, subCategory, filterValue, dateFilter, roleFilter, seasonFilter;
    /**
     * matchAward is read from the fragment arguments in onCreateView. It picks the "matches" or
     * "tournament" request type, the AwardModel constructor used when parsing, and the screen a
     * row tap opens. requesting is true while a request is in flight.
     */
    public boolean matchAward, requesting = false;
    public int entityId;
    /**
     * Null until the first successful response. reloadWithFilters sets it back to null so that the
     * next response builds a fresh adapter.
     */
    public AwardsAdapter adapter;
    /**
     * Most recent successful response; its page data decides whether another page can be
     * requested.
     */
    public BaseResponse lastResponse;
    /**
     * Starts false, is cleared when a request starts and is set again after any response. While it
     * is true, a new request does not show the central progress bar.
     */
    public boolean loadMorePending;
    public ArrayList<AwardModel> awardList;
    /**
     * shareView and shareText are saved on a share tap so onRequestPermissionsResult can still
     * share the row after the permission prompt.
     */
    public View shareView;
    public String shareText = "";
    /**
     * Kept so the previous listener can be removed before a new one is attached; otherwise a
     * rebuilt adapter would fire every tap twice.
     */
    private OnItemClickListener itemClickListener;

    public AwardListFragment() {
        awardList = new ArrayList<>();

    }


    /**
     * With show true, displays the placeholder image with msg as the title and hides the detail
     * text. With show false, only hides the panel and ignores msg.
     */
    public final void showEmptyState(boolean show, String msg) {
        if (!show) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.player_awards_blank_state);
            tvTitle.setText(msg);
            tvDetail.setVisibility(View.GONE);
        }
    }

    // Logo on top, the given bitmap in the middle and the website link as footer
    public final Bitmap addFooterToBitmap(Bitmap bmp) {
        // Any failure while decoding the logo, loading the font or allocating a bitmap returns
        // null; shareViewAsImage checks for that before sharing.
        try {
            Bitmap top = BitmapFactory.decodeResource(getResources(), com.norvirex.norvirex.R.drawable.norvirex_logo);
            // The footer strip is a fixed 90 px tall and as wide as bmp, with the website link
            // centred horizontally on a baseline 50 px down.
            Bitmap footerBitmap = Bitmap.createBitmap(bmp.getWidth(), 90, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(footerBitmap);
            Typeface font = Typeface.createFromAsset(getActivity().getAssets(), getString(com.norvirex.norvirex.R.string.font_sourcesans_pro_regular));
            Paint paint = new Paint();
            paint.setColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.sub_title_color));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTypeface(font);
            paint.setTextSize(AppUtils.convertDpToPixel(getActivity(), 14));
            canvas.drawColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.background_color_old));
            canvas.drawText(getString(com.norvirex.norvirex.R.string.website_link), canvas.getWidth() / 2, (50), paint);

            // Total height is bmp + logo + footer + the 20 px offset. For example, a 400 px image
            // with a 100 px logo gives 400 + 100 + 90 + 20 = 610 px.
            Bitmap footerBitmap1 = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight() + top.getHeight() + footerBitmap.getHeight() + 20, Bitmap.Config.ARGB_8888);
            Canvas canvas1 = new Canvas(footerBitmap1);
            canvas1.drawColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.white));
            // The logo is centred horizontally 10 px from the top. bmp starts 20 px below the logo
            // height, leaving a 10 px gap, and the footer follows directly under bmp.
            canvas1.drawBitmap(top, bmp.getWidth() / 2 - top.getWidth() / 2, 10f, null);
            canvas1.drawBitmap(bmp, 0f, top.getHeight() + 20, null);
            canvas1.drawBitmap(footerBitmap, 0f, top.getHeight() + bmp.getHeight() + 20, null);
            return footerBitmap1;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Requests one page of awards. nextPage and datetime are null for the first page and come from
     * lastResponse's page data for later pages. Once the adapter exists, refreshNeeded replaces
     * its data instead of appending.
     */
    public void loadAwards(final Long nextPage, final Long datetime, final boolean refreshNeeded) {

        // Only a first or reset load shows the central spinner; paging requests keep the list on
        // screen without it.
        if (!loadMorePending) {
            progressBar.setVisibility(View.VISIBLE);
        }

        // These flags block onLoadMoreRequested from starting a second request until the callback
        // resets them.
        loadMorePending = false;
        requesting = true;
        showEmptyState(false, "");


        ApiCallback getLiveMatchesCallback = new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                // The response can arrive after the fragment is detached, when touching views or
                // calling getString would fail, so the result is dropped.
                if (getActivity() == null || !isAdded()) {
                    return;
                }


                progressBar.setVisibility(View.GONE);
                recyclerAward.setVisibility(View.VISIBLE);
                rlMain.setBackgroundResource(com.norvirex.norvirex.R.drawable.heroes_bg);

                // The flags are reset so a later scroll can retry. If rows are already shown, they
                // stay and only the load-more footer reports failure; otherwise the list is hidden
                // and the empty state shows the error message.
                if (err != null) {
                    loadMorePending = true;
                    requesting = false;
                    String errorMsg = getString(com.norvirex.norvirex.R.string.error_live_matches);

                    Logger.d("getLiveMatches err " + err);
                    if (adapter != null) {
                        adapter.loadMoreFail();
                    }
                    if (awardList.size() > 0) {
                        return;
                    }
                    showEmptyState(true, err.getMessage());
                    recyclerAward.setVisibility(View.GONE);
                    rlMain.setBackgroundResource(com.norvirex.norvirex.R.color.background_color);
                } else {
                    lastResponse = baseResponse;
                    ArrayList<AwardModel> newItems = new ArrayList<>();
                    // The Gson array is re-parsed as an org.json JSONArray because AwardModel is
                    // built from org.json objects or their text. A parse failure is only printed,
                    // and the flags are still reset below.
                    JsonArray matchesList = (JsonArray) baseResponse.getData();
                    JSONArray jMatchesList;
                    try {
                        showEmptyState(false, "");
                        jMatchesList = new JSONArray(matchesList.toString());
                        Logger.d("getLiveMatches " + refreshNeeded + " >" + matchesList);

                        for (int i = 0; i < jMatchesList.length(); i++) {
                            JSONObject playerObject = jMatchesList.getJSONObject(i);
                            AwardModel model = new AwardModel();
                            // Match awards are built from the row's JSON text, tournament awards
                            // from the JSONObject itself.
                            if (matchAward) {
                                model = new AwardModel(playerObject.toString());
                            } else {
                                model = new AwardModel(playerObject);
                            }

                            // Rows are collected in newItems, which is then added to awardList or
                            // the adapter below.
                            newItems.add(model);
                        }
                        // First successful response: create the adapter over awardList, enable
                        // paging, and attach the load-more and click listeners.
                        if (adapter == null) {

                            awardList.addAll(newItems);
                            adapter = new AwardsAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_awards, awardList, entityId);
                            adapter.setEnableLoadMore(true);
                            recyclerAward.setAdapter(adapter);
                            adapter.setOnLoadMoreListener(AwardListFragment.this, recyclerAward);
                            if (itemClickListener != null) {
                                recyclerAward.removeOnItemTouchListener(itemClickListener);
                            }
                            itemClickListener = new OnItemClickListener() {
                                @Override
                                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                    super.onItemChildClick(adapter, view, position);
                                    // Only the share control handles child clicks. The bitmap is
                                    // taken from the row's layShare layout, not from the whole
                                    // row.
                                    if (view.getId() == com.norvirex.norvirex.R.id.llShare) {
                                        shareView = adapter.getViewByPosition(recyclerAward, position, com.norvirex.norvirex.R.id.layShare);
                                        shareText = awardList.get(position).getShareText();
                                        // Below Android 6.0 storage permission is granted at
                                        // install, so sharing runs at once. On later versions it
                                        // runs only if the permission is already held; otherwise
                                        // an explanation dialog is shown first.
                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                            shareViewAsImage(shareView);
                                        } else if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                            shareViewAsImage(shareView);
                                        } else {

                                            View.OnClickListener onClickListener = new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    // Only a click on the btnAction view requests the
                                                    // permission. Request code 1 is what
                                                    // onRequestPermissionsResult looks for.
                                                    if (view.getId() == R.id.btnAction) {
                                                        requestPermissions(new String[]{
                                                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                                                        }, 1);
                                                    }
                                                }
                                            };
                                            AppUtils.showAlertWithImage(getActivity(), com.norvirex.norvirex.R.drawable.files_graphic, getString(com.norvirex.norvirex.R.string.permission_title), getString(com.norvirex.norvirex.R.string.file_permission_msg), getString(com.norvirex.norvirex.R.string.im_ok), getString(com.norvirex.norvirex.R.string.not_now), onClickListener, false);
                                        }
                                    }
                                }

                                @Override
                                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    // The model is read from the adapter's own data, so the
                                    // position matches the displayed row.
                                    if (matchAward) {
                                        Intent scorecardActivity = new Intent(getActivity(), ScoreBoardActivity.class);
                                        scorecardActivity.putExtra("showHeroes", true);
                                        scorecardActivity.putExtra("fromMatch", true);
                                        scorecardActivity.putExtra("match_id", ((ArrayList<AwardModel>) adapter.getData()).get(position).getMatchId());
                                        startActivity(scorecardActivity);
                                    } else {
                                        Intent tournamentMr = new Intent(getActivity(), TournamentMatchesActivity.class);
                                        tournamentMr.putExtra("tournamentId", ((ArrayList<AwardModel>) adapter.getData()).get(position).getTournamentId());
                                        startActivity(tournamentMr);
                                    }
                                }
                            };
                            recyclerAward.addOnItemTouchListener(itemClickListener);
                            // A first response without page data ends paging immediately, so the
                            // adapter stops asking for more.
                            if (lastResponse != null
                                    && !lastResponse.hasPage()) {
                                adapter.loadMoreEnd(true);
                            }

                        } else {
                            // With refreshNeeded, the new page becomes the whole list and paging
                            // is re-enabled. Otherwise the page is appended and the current
                            // load-more is marked complete.
                            if (refreshNeeded) {
                                adapter.getData().clear();
                                awardList.clear();
                                awardList.addAll(newItems);
                                adapter.setNewData(newItems);
                                adapter.setEnableLoadMore(true);
                            } else {
                                adapter.addData(newItems);
                                adapter.loadMoreComplete();
                            }

                            // A next page number of 0 marks the last page, so paging ends there.
                            if (lastResponse != null
                                    && lastResponse.hasPage()
                                    && lastResponse.getPage().getNextPage() == 0) {
                                adapter.loadMoreEnd(true);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Reached on success and on a parse failure alike, re-allowing load-more. An
                    // empty list at this point shows the no-awards message.
                    loadMorePending = true;
                    if (awardList.size() == 0) {
                        showEmptyState(true, getString(com.norvirex.norvirex.R.string.no_award_tournament_detail));
                    }
                    requesting = false;
                }
            }
        };

        // The type argument is "matches" or "tournament" by matchAward. The device id, access
        // token and the app config's child association ids are sent together with the filters.
        ApiClient.makeApiCall("get_matches", NorviRex.api.getPlayerAwards(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), entityId, (matchAward) ? "matches" : "tournament", filterValue, category, subCategory, dateFilter, roleFilter, seasonFilter, NorviRex.getInstance().getAppConfig().getChildAssociationIds(),
                nextPage, datetime), getLiveMatchesCallback);


    }

    /**
     * Stores the new filters and restarts from the first page. Dropping the adapter makes the next
     * response build a new one and re-attach listeners, and clearing loadMorePending brings back
     * the central spinner.
     */
    public void reloadWithFilters(List<AwardModel> awardModelList, int entityId, String filterValue, String category
            , String subCategory, String dateFilter, String roleFilter, String seasonFilter, int verificationStatusId) {
        this.entityId = entityId;
        this.filterValue = filterValue;
        this.category = category;
        this.subCategory = subCategory;
        this.dateFilter = dateFilter;
        this.roleFilter = roleFilter;
        this.seasonFilter = seasonFilter;

        adapter = null;
        awardList.clear();
        loadMorePending = false;
        loadAwards(null, null, false);

    }

    // Player image above the shared row on a dark background, then shared with logo and footer
    public final void shareViewAsImage(View view) {
        try {
            // The host activity must be a PlayerProfileActivity, whose imgPlayer view becomes the
            // header image. Any exception, including a failed cast, is caught and printed, and
            // nothing is shared.
            View playerImg = ((PlayerProfileActivity) getActivity()).imgPlayer;
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);

            Bitmap c_bitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c_canvas = new Canvas(c_bitmap);
            c_canvas.drawBitmap(bitmap, 0, 0, null);

            Bitmap imageBitmap = Bitmap.createBitmap(playerImg.getWidth(), playerImg.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas2 = new Canvas(imageBitmap);
            playerImg.draw(canvas2);

            // The row is padded 20 px on each side, with room above it for the image plus 30 px.
            // For example, a 600×200 row and a 100×100 image give 640×330: the row is drawn from y
            // 100, and the image, drawn afterwards, is centred at x 270 from y 30.
            Bitmap resultBitmap = Bitmap.createBitmap(bitmap.getWidth() + 40, bitmap.getHeight() + playerImg.getHeight() + 30, Bitmap.Config.ARGB_8888);
            Canvas canvas3 = new Canvas(resultBitmap);
            canvas3.drawColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.dark_gray));
            canvas3.drawBitmap(bitmap, 20f, imageBitmap.getHeight(), null);
            canvas3.drawBitmap(imageBitmap, bitmap.getWidth() / 2 - playerImg.getWidth() / 2 + 20, 30f, null);

            Bitmap shareImage = addFooterToBitmap(resultBitmap);
            // Null means composing the footer failed, so no share sheet opens.
            if (shareImage == null) return;
            ShareBottomSheetFragment fragment = ShareBottomSheetFragment.newInstance(shareImage);
            Bundle arguments = new Bundle();
            // The arguments give the share sheet its MIME type, dialog title, share text and
            // content type and name labels.
            arguments.putString("extra_share_type", "image/*");
            arguments.putString("dialog_title", "Share via");
            arguments.putString("extra_share_text", shareText);
            arguments.putBoolean("extra_is_share", true);
            arguments.putString("extra_share_content_type", "Player stats share");
            arguments.putString("extra_share_content_name", "Hero of tournament");

            fragment.setArguments(arguments);
            fragment.show(getActivity().getSupportFragmentManager(), fragment.getTag());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Shares the row saved in shareView only for request code 1, and only if the first result
        // is granted.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            shareViewAsImage(shareView);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_states_list, container, false);
        ButterKnife.bind(this, view);
        // getArguments must be non-null here; without the key, matchAward defaults to false,
        // meaning tournament awards.
        matchAward = getArguments().getBoolean("matchAward", false);

        recyclerAward.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The empty panel starts hidden. No request is started here; the first load comes from a
        // call to loadAwards or reloadWithFilters.
        showEmptyState(false, getString(com.norvirex.norvirex.R.string.no_award_match_detail));
        return view;
    }

    @Override
    public void onLoadMoreRequested() {
        if (!requesting && loadMorePending
                && lastResponse != null
                && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {

            loadAwards(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false);
        } else {

            // Otherwise, after 1.5 s, paging ends if loadMorePending is still set. A request
            // started in the meantime clears the flag and keeps paging open.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loadMorePending) {
                        Logger.d("END LOAD MORE");
                        adapter.loadMoreEnd(true);
                    }
                }
            }, 1500);

        }
    }
}
