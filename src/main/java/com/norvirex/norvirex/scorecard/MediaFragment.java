/*
 * Shows a two-column grid of match or team photos and videos that it loads from the API one page
 * at a time, and lets the user open, delete or share an item. One of three request methods fetches
 * a page. Match responses go through parseMediaArray, team responses are parsed inline, and both
 * end in showMediaList, which builds the adapter on the first batch and afterwards replaces or
 * appends items. The last response of each feed is kept in matchMediaResponse or
 * teamMediaResponse, and onRefresh and onLoadMoreRequested read these to pick the feed and its
 * next-page cursor. loadComplete is set false when a request starts and true by showMediaList or a
 * request error, and paging waits for it. Filter updates drop the adapter and the list, then
 * reload from the first page.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.bermudaCricket.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.VideoStreamingActivity;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Media;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import app.util.CricUtils;
import app.util.FeatureUtils;
import app.search.Analytics;
import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import app.scorecard.SlideshowDialogFragment;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaFragment extends Fragment implements ProgressRequestBody.UploadCallbacks, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.btnAction)
    public Button btnAction;
    @BindView(R.id.btnTakePhoto)
    public Button btnTakePhoto;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    @BindView(R.id.viewEmpty)
    public View viewEmpty;
    @BindView(R.id.layout_no_media)
    public View layoutNoMedia;
    /**
     * Null until the first batch reaches showMediaList, which creates it; the filter updates set
     * it back to null so the next batch builds a new adapter and click listener.
     */
    public MediaAdapter mediaAdapter;
    /**
     * Kept so showMediaList can remove the old touch listener before adding a new one when the
     * adapter is rebuilt; otherwise both handlers would fire on each tap.
     */
    private OnItemClickListener itemClickListener;
    public RecyclerView recyclerView;
    /**
     * Backing list handed to the adapter when it is first built, and the count checked before
     * showing the empty state; created in onCreateView.
     */
    public ArrayList<Media> mediaList;
    /**
     * Read from the host intent extra "FromShare"; when true, tapping an item shares the image
     * instead of opening it.
     */
    public boolean fromShare;
    /**
     * Read from the intent extra "match_id" (0 if absent); only the simple match request sends it.
     */
    public int matchId;
    @BindView(R.id.swipeLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    /**
     * Last successful match response, plain or filtered; its page data drives paging, and a
     * non-null value makes onRefresh reload the match feed.
     */
    public BaseResponse matchMediaResponse;
    /**
     * False while a page request is in flight; onLoadMoreRequested and its delayed end-of-list
     * runnables act only when it is true.
     */
    public boolean loadComplete;
    /**
     * Set from the "media_show" argument and by updateMediaButtons; when true, onActivityCreated
     * loads the simple match feed.
     */
    public boolean showMedia;
    public View rootView;
    /**
     * Starts from the intent extra "is_match_player" and is forced true by
     * updateMediaButtons(true); it controls btnTakePhoto and the empty-state wording.
     */
    public boolean matchPlayer;
    /**
     * Chooses requestSimpleMatchMedia over the filtered requestMatchMedia when refreshing or
     * paging the match feed.
     */
    public boolean simpleMode = false;

    /**
     * Filter values are sent to the filtered match and team requests exactly as they are stored;
     * the two update methods set them.
     */
    public String filterType;
    public String filterValue;
    public String filterKey;
    public String filterSort;
    public String filterStatus;
    public String filterDate;
    /**
     * Sent only by the filtered match request.
     */
    public int teamFilterId;
    /**
     * Kept as a string; requestTeamMedia passes it through Integer.parseInt, so it must hold
     * digits or a NumberFormatException is thrown.
     */
    public String teamId;
    public BaseResponse teamMediaResponse;
    /**
     * Id of the latest DownloadManager job; each share tap overwrites it, so the tap handler
     * copies it at once.
     */
    public long downloadId;

    public MediaFragment() {
        // Required empty public constructor
    }

    //region UI Update method
    public void updateMediaButtons(boolean show) {

        // False only changes the two messages; button visibility and listeners stay as they were.
        if (!show) {
            showMedia = false;
            tvTitle.setText(R.string.no_photo_video_message);
            tvDetail.setText("");

        } else {

            showMedia = true;
            matchPlayer = true;

            // Only one of the two buttons is shown: btnTakePhoto when the grid has items,
            // btnAction when it is empty.
            if (mediaAdapter != null && mediaAdapter.getData().size() > 0) {
                btnTakePhoto.setVisibility(View.VISIBLE);
                btnAction.setVisibility(View.GONE);
            } else {
                btnTakePhoto.setVisibility(View.GONE);
                btnAction.setVisibility(View.VISIBLE);
            }
            // onCreateView attaches these listeners only when matchPlayer is already true, so this
            // covers users whom the activity lets add media.
            btnTakePhoto.setOnClickListener(this);
            btnAction.setOnClickListener(this);
            tvTitle.setText(R.string.no_media_title);
            tvDetail.setText(R.string.no_media_message);

            // The media menu is switched on only when the host is a ScoreBoardActivity.
            if (getActivity() instanceof ScoreBoardActivity) {
                ((ScoreBoardActivity) getActivity()).setMediaMenuVisible(true);
            }
        }
    }

    /**
     * Deletes on the server first; the item leaves the grid only after a success response, at the
     * position captured when it was tapped.
     */
    public final void removeMedia(Media media, int position) {
        // Progress dialog is dismissed in both branches, and on success before the JSON parse that
        // could throw.
        Dialog dialog = CricUtils.showProgress(getActivity(), true);
        // Tagged "remove-match-media", which onStop cancels.
        ApiClient.enqueue("remove-match-media", NorviRex.api.removeMatchMedia(CricUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), media.getUploadedById(), media.getMediaId(), media.getType()), new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {

                if (errorResponse != null) {

                    CricUtils.dismissProgress(dialog);
                    Logger.d("err " + errorResponse);
                    FeatureUtils.showErrorMessage(getActivity(), errorResponse.getMessage());
                } else {

                    Logger.d("remove-match-media " + baseResponse.getData());
                    try {
                        CricUtils.dismissProgress(dialog);
                        // The response data is converted to an org.json object only to read
                        // "message"; optString yields an empty string when the key is missing.
                        JSONObject jsonObject = new JSONObject(baseResponse.getData().toString());
                        FeatureUtils.showSuccessMessage(getActivity(), "", jsonObject.optString("message"));
                        // notifyDataSetChanged redraws the whole grid rather than animating the
                        // one removed row.
                        mediaAdapter.getData().remove(position);
                        mediaAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    //endregion

    public final void showEmptyState(boolean showEmpty) {

        // Returns when the fragment is not attached, because getString below needs a context and
        // the bound views may be gone.
        if (!isAdded()) {
            return;
        } else {

            // Both branches stop the swipe spinner, so each call ends any pull-to-refresh
            // animation.
            if (!showEmpty) {
                viewEmpty.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setRefreshing(false);

            } else {

                recyclerView.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
                viewEmpty.setVisibility(View.VISIBLE);

                // An OutOfMemoryError while decoding the drawable is caught, so the screen stays
                // up with a blank image instead of crashing.
                try {
                    ivImage.setImageResource(R.drawable.gallery_blankstate_new);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }

                tvDetail.setText("");

                // In simple mode the wording depends on the user; otherwise a fixed no-media
                // message is shown.
                if (simpleMode) {
                    btnTakePhoto.setVisibility(View.GONE);
                    btnAction.setText(getString(R.string.menu_take_photo));
                    tvTitle.setText(R.string.no_media_title);
                    // The non-short-circuit | evaluates both sides; the general message is used if
                    // the user is not a match player or is logged out. For example, a logged-in
                    // match player gets btnAction shown and the media_blank_stat detail.
                    if (!matchPlayer | NorviRex.getInstance().isUserLoggedOut()) {
                        tvTitle.setText(R.string.media_blank_stat_general_match);
                    } else {
                        btnAction.setVisibility(View.VISIBLE);
                        tvDetail.setText(R.string.media_blank_stat);
                    }
                } else {
                    tvTitle.setText(R.string.no_photo_video_message);
                    tvDetail.setText("");
                }

            }
        }

    }

    //region Download and share
    // Queues the download into /temp_image (its id in downloadId) and returns that folder's path
    public String downloadMedia(String mediaUrl) {
        // setDestinationInExternalPublicDir("/temp_image", ...) below resolves under the same
        // external storage root, so the path the caller builds from this root is the file the
        // download writes.
        String root = Environment.getExternalStorageDirectory() + "/temp_image";
        File myDir = new File(root);
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        // An earlier share's file would make the download write under another name.
        new File(myDir, "shared_image.jpg").delete();

        // Needs an attached activity to reach the download service.
        DownloadManager downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(mediaUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // Allows Wi-Fi or mobile data but not roaming; the title appears in the system download
        // notification.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE).setAllowedOverRoaming(false).setTitle("Share").setDescription("Something useful. No, really.").setDestinationInExternalPublicDir("/temp_image", "shared_image.jpg");

        // enqueue returns at once; the file exists only after ACTION_DOWNLOAD_COMPLETE arrives for
        // this id.
        downloadId = downloadManager.enqueue(request);

        return root;

    }

    //endregion

    public void setSimpleMode(boolean simpleMode) {
        // Setting the mode starts a first-page load right away, without the refresh flag.
        this.simpleMode = simpleMode;
        requestSimpleMatchMedia(null, null, false);
    }

    /**
     * Null page and datetime request the first page; otherwise they are the cursor from the
     * previous response's page data.
     */
    public void requestSimpleMatchMedia(final Long nextPage, final Long nextPageDateTime, final boolean refreshData) {
        // The center progress bar shows only when no page has finished yet: the first load has
        // loadComplete false, while later pages run with it true and rely on the adapter's footer.
        if (!loadComplete)
            progressBar.setVisibility(View.VISIBLE);

        // A pull-to-refresh already shows the swipe spinner, so the center bar is hidden.
        if (refreshData)
            progressBar.setVisibility(View.GONE);

        // Marks a request in flight, so onLoadMoreRequested will not start another page until this
        // one ends.
        loadComplete = false;
        showEmptyState(false);

        ApiClient.enqueue("get_match_media", NorviRex.api.getMatchMedia(CricUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), matchId, nextPage, nextPageDateTime), new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {

                // The callback can arrive after the fragment is detached; returning here avoids
                // touching its views.
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                // On error loadComplete turns true again so paging can retry, and loadMoreFail
                // puts the adapter's footer into its failed state.
                if (errorResponse != null) {
                    loadComplete = true;
                    Logger.d("err " + errorResponse);

                    mSwipeRefreshLayout.setRefreshing(false);

                    if (mediaAdapter != null) {
                        mediaAdapter.loadMoreFail();
                    }


                    // Items already on screen stay; the empty state is shown only when nothing has
                    // loaded.
                    if (mediaList.size() > 0) {
                        return;
                    }

                    showEmptyState(true);

                    layoutNoMedia.setVisibility(View.GONE);

                } else {
                    Logger.d("response " + baseResponse);
                    matchMediaResponse = baseResponse;
                    // The response data must be a Gson JsonArray; it is converted to org.json
                    // through its string form.
                    JsonElement data = (JsonArray) baseResponse.getData();
                    try {
                        JSONArray jsonArray = new JSONArray(data.toString());
                        // matchMediaResponse is assigned before this call because parseMediaArray
                        // passes that field to showMediaList for its end-of-pages checks.
                        parseMediaArray(jsonArray, refreshData);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                }
            }
        });
    }

    /**
     * Filtered match-media load; it sends the team, player, sort, status and date filters plus the
     * app config's child association ids, not matchId. Unlike the simple request it keeps the
     * progress bar on refresh.
     */
    public final void requestMatchMedia(final Long nextPage, final Long nextPageDateTime, final boolean refreshData) {

        if (!loadComplete)
            progressBar.setVisibility(View.VISIBLE);

        loadComplete = false;
        showEmptyState(false);

        // Uses the same "get_match_media" tag as the simple request, so onStop cancels either one.
        ApiClient.enqueue("get_match_media", NorviRex.api.getFilteredMatchMedia(CricUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), teamFilterId, teamId, filterType, filterValue, filterKey, filterSort, filterStatus, NorviRex.getInstance().getAppConfig().getChildAssociationIds(), nextPage, nextPageDateTime, filterDate), new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {

                // No isAdded check here, so the views are used directly when the response arrives.
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                if (errorResponse != null) {
                    loadComplete = true;
                    Logger.d("err " + errorResponse);

                    mSwipeRefreshLayout.setRefreshing(false);
                    if (mediaAdapter != null) {
                        mediaAdapter.loadMoreFail();
                    }
                    if (mediaList.size() > 0) {
                        return;
                    }

                    showEmptyState(true);

                    layoutNoMedia.setVisibility(View.GONE);

                } else {
                    Logger.d("response " + baseResponse);
                    // Stored in the same field as the simple feed, so refresh and paging treat
                    // this filtered feed as the match feed and simpleMode decides which request
                    // repeats.
                    matchMediaResponse = baseResponse;
                    JsonElement data = (JsonArray) baseResponse.getData();

                    try {
                        JSONArray jsonArray = new JSONArray(data.toString());
                        parseMediaArray(jsonArray, refreshData);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        });
    }

    /**
     * Team-media load for teamId with the current filters; the response is parsed here rather than
     * in parseMediaArray.
     */
    public final void requestTeamMedia(final Long nextPage, final Long nextPageDateTime, final boolean refreshData) {

        if (!loadComplete)
            progressBar.setVisibility(View.VISIBLE);

        loadComplete = false;
        showEmptyState(false);

        // Integer.parseInt(teamId) runs before the request is enqueued, so a null or non-numeric
        // teamId throws here.
        ApiClient.enqueue("get_team_media", NorviRex.api.getTeamMedia(CricUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), Integer.parseInt(teamId), filterType, filterValue, filterKey, filterSort, filterStatus, filterDate, nextPage, nextPageDateTime), new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);

                recyclerView.setVisibility(View.VISIBLE);

                if (errorResponse != null) {
                    loadComplete = true;
                    Logger.d("err " + errorResponse);

                    mSwipeRefreshLayout.setRefreshing(false);
                    if (mediaAdapter != null) {
                        mediaAdapter.loadMoreFail();
                    }
                    if (mediaList.size() > 0) {
                        return;
                    }

                    showEmptyState(true);

                    layoutNoMedia.setVisibility(View.GONE);

                } else {
                    Logger.d("response " + baseResponse);
                    // Saved in teamMediaResponse, which onRefresh and onLoadMoreRequested consult
                    // only when the match feed is absent or has no next page.
                    teamMediaResponse = baseResponse;
                    JsonElement data = (JsonArray) baseResponse.getData();
                    try {
                        JSONArray jsonArray = new JSONArray(data.toString());
                        JSONObject jsonObject;
                        // This local list shadows the field, which is reached below as
                        // MediaFragment.this.mediaList.
                        ArrayList<Media> mediaList = new ArrayList<>();
                        //if response array is not empty then hide empty view
                        if (jsonArray.length() > 0) {
                            showEmptyState(false);
                            if (matchPlayer) {
                                btnTakePhoto.setVisibility(View.VISIBLE);
                            }

                            try {

                                // Each element must be a JSON object; a JSONException stops the
                                // loop, and the items already parsed are dropped with the rest.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    jsonObject = jsonArray.getJSONObject(i);
                                    Media media = new Media(jsonObject);
                                    mediaList.add(media);
                                }
                                // The team response is passed on so its page data decides when the
                                // list ends.
                                showMediaList(mediaList, refreshData, teamMediaResponse);

                            } catch (JSONException e) {
                                e.printStackTrace();
                                mSwipeRefreshLayout.setRefreshing(false);
                            }

                        } else {

                            // An empty page after earlier pages only ends paging; the empty state
                            // appears only if nothing was ever loaded.
                            if (MediaFragment.this.mediaList.size() == 0) {
                                showEmptyState(true);
                            }

                            // loadMoreEnd(true) tells the adapter no further pages exist.
                            if (mediaAdapter != null)
                                mediaAdapter.loadMoreEnd(true);

                            mSwipeRefreshLayout.setRefreshing(false);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        });
    }

    /**
     * Every loaded batch ends here. Without an adapter it builds one around the field list; with
     * one it either replaces the data (refreshData) or appends the batch, then checks the
     * response's page data to end paging.
     */
    public final void showMediaList(ArrayList<Media> mediaList, boolean refreshData, BaseResponse response) {
        if (mediaAdapter == null) {
            showEmptyState(false);
            if (matchPlayer) {
                btnTakePhoto.setVisibility(View.VISIBLE);
            }

            // Items are copied into the field list, which becomes the adapter's backing list.
            this.mediaList.addAll(mediaList);
            //create adapter
            mediaAdapter = new MediaAdapter(R.layout.raw_media, this.mediaList);
            // The share flag is copied to the adapter, whose item layout is set elsewhere.
            if (fromShare) {
                mediaAdapter.fromShare = true;
            }
            mediaAdapter.setEnableLoadMore(true);

            recyclerView.setAdapter(mediaAdapter);
            if (mediaAdapter != null) {
                if (itemClickListener != null) {
                    // The previous touch listener is removed first, because a rebuilt adapter
                    // would otherwise gain a second set of click handlers.
                    recyclerView.removeOnItemTouchListener(itemClickListener);
                }
                recyclerView.addOnItemTouchListener(itemClickListener = new OnItemClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        super.onItemChildClick(adapter, view, position);
                        // Only taps on the delete icon inside a row are handled; other child views
                        // are ignored.
                        if (view.getId() == R.id.ivDelete) {
                            //delete
                            removeMedia(((Media) adapter.getData().get(position)), position);
                        }
                    }

                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        Logger.d("adapter.getData().size() " + adapter.getData().size());
                        Logger.d("mediaAdapter.getData().size() " + mediaAdapter.getData().size());
                        // Guards against taps that race with the list being cleared by a filter
                        // update.
                        if (adapter != null && adapter.getData().size() > 0) {
                            if (fromShare) {
                                // On an emulator the share flow is replaced by a message.
                                if (CricUtils.isEmulator()) {
                                    FeatureUtils.showErrorMessage(getActivity(), "You can not check in emulator this functionality");
                                } else {
                                    final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                    shareIntent.setType("image/*");
                                    // Every share writes to the same fixed file name, so a new
                                    // share replaces the previous file.
                                    String path = downloadMedia(((ArrayList<Media>) adapter.getData()).get(position).getMediaUrl());
                                    final File myImageBitmap = new File(path, "shared_image.jpg");
                                    // Copied into a final local because a later tap overwrites the
                                    // downloadId field before this download finishes.
                                    final long shareDownloadId = downloadId;
                                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                                        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getContext(), getContext().getApplicationContext().getPackageName() + ".provider", myImageBitmap));
                                    } else {
                                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(myImageBitmap));
                                    }
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_text));
                                    // The chooser opens once the queued download has written the file.
                                    getActivity().registerReceiver(new BroadcastReceiver() {
                                        @Override
                                        public void onReceive(Context context, Intent intent) {
                                            // ACTION_DOWNLOAD_COMPLETE is broadcast for every
                                            // download, so only this job's id counts; -1 is the
                                            // default when the extra is missing.
                                            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == shareDownloadId) {
                                                // Unregistered on the first match, so each tap opens
                                                // at most one chooser.
                                                context.unregisterReceiver(this);
                                                // The chooser opens only if the file was written, so
                                                // a failed download shares nothing.
                                                if (myImageBitmap.exists()) {
                                                    context.startActivity(Intent.createChooser(shareIntent, "Share via"));
                                                }
                                            }
                                        }
                                    }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

                                    try {
                                        // Any exception from analytics is caught so the share flow
                                        // is not interrupted.
                                        Analytics.getInstance(getActivity()).logEvent("share", "item_name", ((ArrayList<Media>) adapter.getData()).get(position).getTitle(), "value", "Match moment share");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }


                            } else {
                                Media media = mediaAdapter.getData().get(position);
                                // getIsPhoto() == 0 means a video, which opens the streaming
                                // screen with its URL.
                                if (media.getIsPhoto() == 0) {
                                    Intent intent = new Intent(getActivity(), VideoStreamingActivity.class);
                                    intent.putExtra("extra_video_url", media.getVideoUrl());
                                    startActivity(intent);
                                    CricUtils.animateActivityTransition(getActivity(), true);
                                } else {
                                    // Photos open the slideshow with the whole adapter list and
                                    // the tapped position, so swiping moves through the other
                                    // items.
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelableArrayList("images", ((ArrayList<Media>) mediaAdapter.getData()));
                                    bundle.putInt("position", position);
                                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                                    SlideshowDialogFragment newFragment = SlideshowDialogFragment.newInstance();
                                    newFragment.setArguments(bundle);
                                    newFragment.show(ft, "slideshow");
                                }
                            }
                        }
                    }
                });
            }

            // This fragment is the load-more listener, so reaching the bottom calls
            // onLoadMoreRequested.
            mediaAdapter.setOnLoadMoreListener(this, recyclerView);

            // A response without page data means a single page, so paging ends at once; a null
            // response (intent list or uploaded item) leaves load-more enabled.
            if (response != null && !response.hasPage())
                mediaAdapter.loadMoreEnd(true);

        } else {

            // A refresh replaces all items and re-enables load-more; the field list is rebuilt
            // with the same items so later empty checks see the new count.
            if (refreshData) {
                mediaAdapter.getData().clear();
                this.mediaList.clear();
                this.mediaList.addAll(mediaList);
                mediaAdapter.setNewData(mediaList);
                mediaAdapter.setEnableLoadMore(true);
            } else {
                // A next page is appended, and loadMoreComplete resets the footer for the
                // following request.
                mediaAdapter.addData(mediaList);
                mediaAdapter.loadMoreComplete();
            }

            // A nextPage of 0 marks the last page; for example, a response whose page data has
            // nextPage 0 ends paging after these items are added.
            if (response != null && response.hasPage() && response.getPage().getNextPage() == 0) {
                mediaAdapter.loadMoreEnd(true);
            }
        }

        // Marks this load finished, which lets onLoadMoreRequested start the next page.
        loadComplete = true;
        mSwipeRefreshLayout.setRefreshing(false);

    }


    /**
     * The int teamId goes to teamFilterId and the string teamIds to teamId; after a 400 ms delay
     * the grid is cleared and page one of the filtered match feed is requested.
     */
    public void updateMatchFilters(int teamId, String teamIds, String playerNameFilterType, String playerName, String filterKey, String filterSort, String filterStatus, String filterDate) {

        this.teamFilterId = teamId;
        this.teamId = teamIds;
        filterType = playerNameFilterType;
        filterValue = playerName;
        this.filterKey = filterKey;
        this.filterSort = filterSort;
        this.filterStatus = filterStatus;
        this.filterDate = filterDate;

        // The bar is shown at once, before the delayed reload.
        progressBar.setVisibility(View.VISIBLE);
        // new Handler() binds to the calling thread's looper, which is the main thread when a
        // screen event calls this.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // The recycled view pool is cleared as well, so rows from the old results are not
                // reused.
                if (mediaAdapter != null) {
                    mediaAdapter.setNewData(new ArrayList<>());
                    mediaAdapter.notifyDataSetChanged();
                    recyclerView.getRecycledViewPool().clear();
                }
                showEmptyState(false);

                // With the adapter set to null, the next showMediaList builds a fresh adapter and
                // click listener instead of appending.
                mediaAdapter = null;
                mediaList.clear();

                // loadComplete is left as it was, so the center progress bar shows only if the
                // previous load was still running.
                requestMatchMedia(null, null, false);
            }
        }, 400);

    }

    /**
     * Same reset and delayed reload as updateMatchFilters, but for the team feed; teamFilterId is
     * not changed.
     */
    public void updateTeamFilters(String teamIds, String playerNameFilterType, String playerName, String filterKey, String filterSort, String filterStatus, String filterDate) {

        this.teamId = teamIds;
        filterType = playerNameFilterType;
        filterValue = playerName;
        this.filterKey = filterKey;
        this.filterSort = filterSort;
        this.filterStatus = filterStatus;
        this.filterDate = filterDate;

        progressBar.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (mediaAdapter != null) {
                    mediaAdapter.setNewData(new ArrayList<>());
                    mediaAdapter.notifyDataSetChanged();
                    recyclerView.getRecycledViewPool().clear();
                }
                showEmptyState(false);

                mediaAdapter = null;
                mediaList.clear();

                requestTeamMedia(null, null, false);
            }
        }, 400);

    }

    /**
     * Converts the array into Media objects and hands them to showMediaList with the match
     * response; a null or empty array ends paging instead.
     */
    public void parseMediaArray(JSONArray jsonArray, boolean refreshData) {
        JSONObject jsonObject;
        ArrayList<Media> mediaList = new ArrayList<>();
        //if response array is not null or empty then hide empty view
        if (jsonArray != null && jsonArray.length() > 0) {
            showEmptyState(false);
            if (matchPlayer) {
                btnTakePhoto.setVisibility(View.VISIBLE);
            }

            try {

                // One element that is not a JSON object aborts the whole batch through the catch
                // below.
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    Media media = new Media(jsonObject);
                    mediaList.add(media);
                }
                showMediaList(mediaList, refreshData, matchMediaResponse);

            } catch (JSONException e) {
                e.printStackTrace();
                mSwipeRefreshLayout.setRefreshing(false);
            }

        } else {
            // On this path loadComplete stays false, so later load-more requests are not sent.
            if (this.mediaList.size() == 0) {
                showEmptyState(true);
            }

            if (mediaAdapter != null)
                mediaAdapter.loadMoreEnd(true);

            mSwipeRefreshLayout.setRefreshing(false);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_media, container, false);
        // Bound views are null until this call, so it must come before any of them is used.
        ButterKnife.bind(this, rootView);

        Analytics.getInstance(getActivity());

        if (getArguments() != null) {
            showMedia = getArguments().getBoolean("media_show", false);
        }


        TabLayout tabLayout = (TabLayout) getActivity().findViewById(R.id.tabLayout);

        // The grid is looked up by id rather than bound like the other views.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rvTeams);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.green_background_color, R.color.orange_dark, R.color.blue);

        // Created here, before any request callback adds to it.
        mediaList = new ArrayList<>();

        // Two columns per row.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(mGridLayoutManager);

        // These flags come from the host activity's intent, so every MediaFragment in that
        // activity shares them.
        fromShare = getActivity().getIntent().getBooleanExtra("FromShare", false);
        matchId = getActivity().getIntent().getIntExtra("match_id", 0);
        getActivity().getIntent().getBooleanExtra("FromVideo", false);

        // Decides whether btnTakePhoto is shown and clickable before the activity's canAddMedia is
        // checked.
        matchPlayer = getActivity().getIntent().getBooleanExtra("is_match_player", false);

        if (matchPlayer) {
            //Show take photo button and listen for clicks
            btnTakePhoto.setVisibility(View.VISIBLE);
            btnTakePhoto.setOnClickListener(this);
            btnAction.setOnClickListener(this);
        } else {
            btnTakePhoto.setVisibility(View.GONE);
        }


        // Only logged-in users hosted by ScoreBoardActivity get their buttons set from
        // canAddMedia.
        if (!NorviRex.getInstance().isUserLoggedOut()) {
            if (getActivity() instanceof ScoreBoardActivity) {

                updateMediaButtons(((ScoreBoardActivity) getActivity()).canAddMedia);
            }
        }
        return rootView;
    }

    @Override
    public void onProgressUpdate(int percentage) {
        // Upload progress is only logged.
        Logger.d("percentage " + percentage);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Both buttons open the activity's media picker, and only when hosted by
        // ScoreBoardActivity.
        switch (v.getId()) {
            case R.id.btnTakePhoto:
            case R.id.btnAction:
                if (getActivity() instanceof ScoreBoardActivity) {
                    ((ScoreBoardActivity) getActivity()).openMediaPicker();
                }
                break;
        }

    }

    @Override
    public void onRefresh() {
        // Reloads whichever feed has loaded, checking the match feed first. For example, after
        // only a team load, requestTeamMedia runs with refreshData true; with no feed loaded the
        // spinner just stops.
        if (matchMediaResponse != null) {
            if (simpleMode) {
                requestSimpleMatchMedia(null, null, true);
            } else {
                requestMatchMedia(null, null, true);
            }
        } else if (teamMediaResponse != null) {
            requestTeamMedia(null, null, true);
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Shows a media item uploaded from this device without a reload.
     */
    public void addUploadedMedia(Media media) {

        ArrayList<Media> mediaList = new ArrayList<>();
        // The uploader is set to the current user when one exists, so the new item is attributed
        // to them.
        if (NorviRex.getInstance().getCurrentUser() != null)
            media.setUploadedById(NorviRex.getInstance().getCurrentUser().getUserId());

        mediaList.add(media);
        // Appended via showMediaList with refreshData false; if no adapter exists yet, one is
        // built around this single item.
        showMediaList(mediaList, false, matchMediaResponse);
    }

    /**
     * Both feeds are checked on each call. A feed with no next page schedules a delayed
     * loadMoreEnd after 1500 ms only when the other feed has not loaded. The timer is skipped if
     * loadComplete is false at that moment or the adapter no longer exists.
     */
    @Override
    public void onLoadMoreRequested() {

        // A new match page is requested only when no request is in flight and the stored page data
        // has a next page; the page number and its datetime are sent together as the cursor.
        if (loadComplete && matchMediaResponse != null && matchMediaResponse.hasPage() && matchMediaResponse.getPage().hasNextPage()) {
            if (simpleMode) {
                requestSimpleMatchMedia(matchMediaResponse.getPage().getNextPage(), matchMediaResponse.getPage().getDatetime(), false);
            } else {
                requestMatchMedia(matchMediaResponse.getPage().getNextPage(), matchMediaResponse.getPage().getDatetime(), false);
            }
        } else if (teamMediaResponse == null) {
            // Reached when the match feed cannot page further and no team feed has loaded.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loadComplete && mediaAdapter != null) {
                        mediaAdapter.loadMoreEnd(true);
                    }
                }
            }, 1500);
        }

        // Team paging follows the same rule, using the team response's cursor.
        if (loadComplete && teamMediaResponse != null && teamMediaResponse.hasPage() && teamMediaResponse.getPage().hasNextPage()) {
            requestTeamMedia(teamMediaResponse.getPage().getNextPage(), teamMediaResponse.getPage().getDatetime(), false);
        } else if (matchMediaResponse == null) {
            // Reached when the team feed cannot page further and no match feed has loaded.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loadComplete && mediaAdapter != null) {
                        mediaAdapter.loadMoreEnd(true);
                    }
                }
            }, 1500);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onStop() {
        // Pending requests are cancelled by the tags used when enqueuing them.
        ApiClient.cancel("get_match_media");
        ApiClient.cancel("upload_match_media");
        ApiClient.cancel("check_media_button");
        ApiClient.cancel("remove-match-media");
        super.onStop();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // With showMedia the simple match feed loads from the network. Otherwise a list passed in
        // the intent is shown as is, and pull-to-refresh is disabled because there is no response
        // to reload.
        if (showMedia) {
            requestSimpleMatchMedia(null, null, false);
        } else {
            if (getActivity().getIntent().hasExtra("mediaList")) {
                mSwipeRefreshLayout.setEnabled(false);
                recyclerView.setVisibility(View.VISIBLE);
                ArrayList<Media> intentMediaList = getActivity().getIntent().getParcelableArrayListExtra("mediaList");

                // matchMediaResponse is normally still null here, so showMediaList does not end
                // paging.
                showMediaList(intentMediaList, false, matchMediaResponse);
            }
        }

    }
}
