/*
 * Shows a tournament's photos and videos in a two-column grid and switches between that grid and
 * an empty placeholder. It loads the media from the tournament media API ten at a time.
 * onCreateView binds the views and reads tournamentId from the host activity's intent. loadMedia
 * fetches a page, parses it into Media objects and passes them to updateMediaList, which builds
 * the adapter on the first call and afterwards appends or replaces the data. Paging state is
 * shared through baseResponse, canLoadMore and isLoading, and onLoadMoreRequested checks all three
 * before it asks for the next page. Tapping an item plays a video or opens a slideshow, and the
 * delete icon calls removeMedia.
 */
package com.norvirex.norvirex.tournament;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.bermudaCricket.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.VideoStreamingActivity;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Media;
import com.norvirex.norvirex.scorecard.MediaAdapter;
import com.google.gson.JsonArray;

import androidx.fragment.app.FragmentTransaction;

import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import app.scorecard.SlideshowDialogFragment;
import app.util.AppUtils;
import app.util.FeatureUtils;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TournamentMediaFragment extends Fragment implements
        BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.btnAction)
    public Button btnAction;
    @BindView(com.norvirex.norvirex.R.id.btnTakePhoto)
    public Button btnTakePhoto;
    @BindView(com.norvirex.norvirex.R.id.rvTournamentMedia)
    public RecyclerView recyclerView;
    @BindView(R.id.viewEmpty)
    public View viewEmpty;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;

    public BaseResponse baseResponse;
    public MediaAdapter mediaAdapter;
    public ArrayList<Media> mediaList;
    public boolean isLoading = false;
    public int tournamentId;
    public boolean canLoadMore;
    public SlideshowDialogFragment slideshowFragment;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter later wraps this same list object, so the list must exist before the first
        // media response reaches updateMediaList or loadMedia's callback.
        mediaList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_tournamennt_media, container, false);
        ButterKnife.bind(this, view);
        // If the host intent carries no tournamentId, this defaults to 0, and that value is sent
        // to the API unchanged.
        tournamentId = getActivity().getIntent().getIntExtra("tournamentId", 0);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);

        // The placeholder shows until loadMedia hides it, and this call also hides btnTakePhoto
        // until updateMediaList brings it back.
        updateEmptyView(true);
        btnTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A photo can be taken only when TournamentMatchesActivity hosts the fragment;
                // under any other host the tap does nothing.
                if(getActivity() != null && getActivity()
                        instanceof TournamentMatchesActivity)
                    ((TournamentMatchesActivity)getActivity()).takePhoto();
            }
        });
        return view;
    }

    @Override
    public void onLoadMoreRequested() {
        // The next page is requested only when no load is running, the last successful response
        // carried page info, and that page info reports a further page.
        if (!isLoading && canLoadMore && baseResponse != null && baseResponse.hasPage() && baseResponse.getPage().hasNextPage()) {

            Logger.d("onLoadMoreRequested");
            loadMedia(baseResponse.getPage().getNextPage(), baseResponse.getPage().getDatetime(), false);
        } else {
            // No more media to load
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After a 1.5 second delay, loadMoreEnd(true) tells the adapter that no more
                    // items follow. This path also covers the case where a load is still running.
                    mediaAdapter.loadMoreEnd(true);
                }
            }, 1500);
        }
    }

    /**
     * Asks the server to delete one media item, identified by its uploader, id and type. Once the
     * server confirms, the method removes the entry at the tapped position from the adapter and
     * shows the server's message.
     */
    public final void removeMedia(Media media, int position) {
        // The blocking progress dialog is hidden on both the error path and the success path.
        Dialog dialog = AppUtils.showProgress(getActivity(), true);
        ApiClient.makeCall("remove-match-media", NorviRex.api.removeMatchMedia(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(),
                media.getUploadedById(), media.getMediaId(), media.getType()), new ApiCallback() {
            @Override
            public void onApiResponse(final ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {
                    AppUtils.hideProgress(dialog);
                    Logger.d("err " + errorResponse);
                    FeatureUtils.showBottomErrorBar(getActivity(), errorResponse.getMessage());
                } else {
                    Logger.d("remove-match-media " + baseResponse.getData());
                    try {
                        AppUtils.hideProgress(dialog);
                        // The success payload is parsed as JSON only to read its message field,
                        // and optString returns a default instead of throwing when that field is
                        // absent.
                        JSONObject googleErrorResp = new JSONObject(baseResponse.getData().toString());
                        FeatureUtils.showBottomSuccessBarWithTitle(getActivity(), "", googleErrorResp.optString("message"));
                        mediaAdapter.getData().remove(position);
                        mediaAdapter.notifyDataSetChanged();
                        // Removing the last item switches the view back to the empty placeholder.
                        if (mediaAdapter.getData().size() == 0) {
                            updateEmptyView(true);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * When isEmpty is false, this shows the grid; when it is true, it shows the placeholder and
     * sets its text and button by the user's role. It returns early when the fragment is not
     * attached, because the views and the localized strings need the activity.
     */
    public final void updateEmptyView(boolean isEmpty) {
        if (!isAdded())
            return;

        // Showing the grid leaves btnTakePhoto alone; updateMediaList decides whether that button
        // is visible.
        if (!isEmpty) {
            recyclerView.setVisibility(View.VISIBLE);
            viewEmpty.setVisibility(View.GONE);
        } else {
            // The separate take-photo button is hidden here because btnAction takes its place
            // inside the placeholder.
            btnTakePhoto.setVisibility(View.GONE);
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.gallery_blankstate_new);

            // Only a scorer inside TournamentMatchesActivity sees the action button and the scorer
            // prompt; everyone else sees the general text and no button.
            if (getActivity() != null && getActivity()
                    instanceof TournamentMatchesActivity && ((TournamentMatchesActivity) getActivity()).isUserScorer) {
                btnAction.setVisibility(View.VISIBLE);
                tvTitle.setText(AppUtils.getLocalizedString(getActivity(), com.norvirex.norvirex.R.string.media_blank_stat));
            } else {
                tvTitle.setText(com.norvirex.norvirex.R.string.media_blank_stat_general);
                btnAction.setVisibility(View.GONE);
            }

            btnAction.setText(AppUtils.getLocalizedString(getActivity(), com.norvirex.norvirex.R.string.menu_take_photo));
            tvDetail.setVisibility(View.GONE);

            // The listener is set each time the placeholder is shown, and each new listener
            // replaces the previous one, so the button keeps a single handler.
            btnAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getActivity() != null && getActivity()
                            instanceof TournamentMatchesActivity)
                        ((TournamentMatchesActivity)getActivity()).takePhoto();
                }
            });
        }
    }

    /**
     * Fetches one page of up to ten items. Passing null for page and datetime asks for the first
     * page, and clearAll set to true replaces the shown list instead of appending to it. While the
     * request runs, canLoadMore is false and isLoading is true, so onLoadMoreRequested ignores
     * further scroll triggers.
     */
    public void loadMedia(Long page, Long datetime, final boolean clearAll) {
        Logger.d("page" + page);
        // canLoadMore is false before the first response arrives and during any load. The
        // full-screen spinner therefore shows for the initial load, while later pages rely on the
        // adapter's own load-more footer.
        if (!canLoadMore)
            progressBar.setVisibility(View.VISIBLE);
        canLoadMore = false;
        isLoading = true;
        // The placeholder is hidden up front, and the callback shows it again if the result is
        // empty, or if the call fails while no items are on screen.
        updateEmptyView(false);
        ApiClient.makeCall("get_tournament_media", NorviRex.api.getTournamentMedia(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), tournamentId, page, datetime, 10), new ApiCallback() {
            @Override
            public void onApiResponse(final ErrorResponse errorResponse, BaseResponse baseResponse) {
                // The response can arrive after the fragment has been detached, when its views
                // must not be touched.
                if (!isAdded())
                    return;

                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                if (errorResponse != null) {
                    canLoadMore = true;
                    isLoading = false;
                    Logger.d("getMedia err " + errorResponse);
                    // mediaAdapter stays null until the first successful response, so a failure on
                    // the first load has no footer to mark as failed.
                    if (mediaAdapter != null)
                        mediaAdapter.loadMoreFail();
                    // When items are already on screen, a failed page keeps them visible instead
                    // of switching to the placeholder.
                    if (mediaList.size() > 0) {
                        return;
                    }
                    updateEmptyView(true);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    // The latest successful response is stored so that onLoadMoreRequested,
                    // addMediaItem and updateMediaList can read its page info.
                    TournamentMediaFragment.this.baseResponse = baseResponse;
                    // This local list hides the field of the same name and holds only the items of
                    // this page.
                    final ArrayList<Media> mediaList = new ArrayList<>();

                    JsonArray arr = (JsonArray) baseResponse.getData();

                    try {
                        // The Gson array is turned into org.json objects through its string form,
                        // because the Media constructor takes a JSONObject.
                        JSONArray jsonArray = new JSONArray(arr.toString());
                        Logger.d("getMedia " + arr);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            mediaList.add(new Media(json));
                        }

                        updateMediaList(mediaList, clearAll, baseResponse);

                        canLoadMore = true;
                        // The check uses the field, not the new page, so an empty later page does
                        // not replace items that are already shown with the placeholder.
                        if (TournamentMediaFragment.this.mediaList.size() == 0) {
                            updateEmptyView(true);
                        }

                        isLoading = false;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Shows the spinner and reloads from the first page, replacing everything that is shown.
     */
    public void reloadMedia() {
        progressBar.setVisibility(View.VISIBLE);
        loadMedia(null, null, true);
    }

    /**
     * Puts a batch of media into the grid. The first call creates the adapter around the field
     * list, attaches the click and load-more listeners, and ends paging at once if the response
     * has no page info. Later calls either replace the data (when clearAll is true) or append to
     * it, and then end paging if the next page number is 0.
     */
    public final void updateMediaList(ArrayList<Media> mediaList, boolean clearAll, BaseResponse baseResponse) {
        if (mediaAdapter == null) {
            this.mediaList.addAll(mediaList);

            mediaAdapter = new MediaAdapter(com.norvirex.norvirex.R.layout.raw_media, this.mediaList);
            mediaAdapter.setEnableLoadMore(true);
            recyclerView.setAdapter(mediaAdapter);

            // One touch listener handles both taps on a child view, such as the delete icon, and
            // taps on the item itself.
            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    super.onItemChildClick(adapter, view, position);
                    // Only the ivDelete child triggers a removal; clicks on other child views are
                    // ignored.
                    if (view.getId() == com.norvirex.norvirex.R.id.ivDelete) {
                        removeMedia((Media) adapter.getData().get(position), position);
                    }
                }

                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Media media = mediaAdapter.getData().get(position);
                    // A getIsPhoto value of 0 is treated as a video and streamed in
                    // VideoStreamingActivity. Any other value opens the slideshow.
                    if (media.getIsPhoto() == 0) {
                        //play video
                        Intent intent = new Intent(getActivity(), VideoStreamingActivity.class);
                        intent.putExtra("extra_video_url", media.getVideoUrl());
                        startActivity(intent);
                        AppUtils.applyActivityTransition(getActivity(), true);
                    } else {
                        Logger.d("ON click " + mediaAdapter.getData().size());
                        Bundle bundle = new Bundle();
                        // The whole adapter list is passed along with the tapped position, so the
                        // slideshow opens on that item and can page through every item loaded so
                        // far.
                        bundle.putParcelableArrayList("images", (ArrayList<? extends Parcelable>) mediaAdapter.getData());
                        bundle.putInt("position", position);
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        // The reference is kept so that later batches can be pushed into a
                        // slideshow that is still open.
                        slideshowFragment = SlideshowDialogFragment.newInstance();
                        slideshowFragment.setArguments(bundle);
                        slideshowFragment.show(ft, "slideshow");
                    }
                }
            });
            // Registering the listener with the RecyclerView lets the adapter call
            // onLoadMoreRequested as the user scrolls toward the end.
            mediaAdapter.setOnLoadMoreListener(this, recyclerView);

            // A response without page info has nothing more to fetch.
            if (baseResponse != null && !baseResponse.hasPage()) {
                mediaAdapter.loadMoreEnd(true);
            }
        } else {
            if (clearAll) {
                mediaAdapter.getData().clear();
                this.mediaList.clear();
                this.mediaList.addAll(mediaList);
                mediaAdapter.setNewData(mediaList);
                mediaAdapter.setEnableLoadMore(true);
                // After the list is replaced, the grid returns to the top.
                recyclerView.scrollToPosition(0);
            } else {
                mediaAdapter.addData(mediaList);
                mediaAdapter.notifyDataSetChanged();
                mediaAdapter.loadMoreComplete();
            }

            if (slideshowFragment != null) {
                // Only the new batch is passed, not the whole list.
                slideshowFragment.updateImages(mediaList);
            }
            Logger.d("ON LOAD COMPLETE " + mediaAdapter.getData().size());
            // A next page of 0 is treated as meaning that no further page exists.
            if (baseResponse != null && baseResponse.hasPage() && baseResponse.getPage().getNextPage() == 0) {
                mediaAdapter.loadMoreEnd(true);
            }
        }
        // After each batch, the take-photo button is shown again for scorers, undoing the hide
        // done by updateEmptyView(true).
        if(getActivity() != null && getActivity()
                instanceof TournamentMatchesActivity && ((TournamentMatchesActivity) getActivity()).isUserScorer)
            btnTakePhoto.setVisibility(View.VISIBLE);
    }

    /**
     * Adds one newly uploaded item to the grid without a server round trip. Setting the current
     * user's id as the uploader gives removeMedia the id it sends later; when no user is signed
     * in, the media keeps its existing uploader id.
     */
    public void addMediaItem(Media media) {
        Logger.d("setData");
        updateEmptyView(false);
        ArrayList<Media> tempMedia = new ArrayList<>();
        if (NorviRex.getInstance().getCurrentUser() != null)
            media.setUploadedById(NorviRex.getInstance().getCurrentUser().getUserId());
        tempMedia.add(media);
        // Passing false for clearAll appends the item. If the adapter does not exist yet, this
        // call creates it with just this item.
        updateMediaList(tempMedia, false, baseResponse);
    }

    @Override
    public void onStop() {
        // The call is cancelled by its tag, so a pending media fetch stops, while removals, which
        // use a different tag, keep running.
        ApiClient.cancelCall("get_tournament_media");
        super.onStop();
    }
}
