/*
 * Shows a pull-to-refresh, paged list of news for one city and feed position, loaded through the
 * "get_local_news" API call. onCreateView reads cityId and position and starts the first load only
 * for position 0 with a network. loadNews serves the first load, refresh and load-more alike. Its
 * callback builds the adapter on the first success and afterwards replaces or appends rows, while
 * the shared loadComplete flag gates load-more, the progress bar and onStop cleanup. Tapping a
 * row's share icon stores the row view, news and link, checks storage permission, then renders a
 * composite image and opens a share sheet; a permission result with code 102 resumes that share.
 */
package com.norvirex.norvirex;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.NewsFeed;
import com.google.gson.JsonArray;

import app.core.common.showcase.ShowcaseListener;
import app.core.common.showcase.ShowcaseView;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FeatureUtils;
import app.util.PrefsHelper;
import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(com.norvirex.bermudaCricket.R.id.recycle_news)
    public RecyclerView rvNews;
    @BindView(com.norvirex.bermudaCricket.R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(com.norvirex.bermudaCricket.R.id.swipeLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(com.norvirex.bermudaCricket.R.id.viewEmpty)
    public View viewEmpty;
    @BindView(com.norvirex.bermudaCricket.R.id.tvTitle)
    public TextView tvTitle;
    @BindView(com.norvirex.bermudaCricket.R.id.tvDetail)
    public TextView tvDetail;
    @BindView(com.norvirex.bermudaCricket.R.id.ivImage)
    public ImageView ivImage;
    /**
     * Created on the first successful response and reused afterwards; null means no data has
     * loaded yet, which loadNews uses to choose between building and updating.
     */
    public NewsLisAdapter newsAdapter;
    /**
     * Row view captured on a share tap, kept so onRequestPermissionsResult can still render it
     * after the permission dialog.
     */
    public View shareView;
    /**
     * Rows shown by the fragment; its size decides whether an error or an empty result replaces
     * the list with the empty view.
     */
    public ArrayList<NewsFeed.News> newsList;
    /**
     * Latest successful response; its page data supplies the next-page number and datetime cursor
     * for load-more.
     */
    public BaseResponse lastResponse;
    /**
     * True once a request has finished, failed or been stopped; false while one is in flight,
     * which blocks load-more.
     */
    public boolean loadComplete;
    /**
     * Read from the hosting activity's intent (default 1) and sent with every news request.
     */
    public int cityId;
    /**
     * Fragment argument (default 0) sent with each request; only position 0 loads on creation.
     */
    public int position;
    /**
     * Link built on a share tap; when empty, shareNewsImage falls back to the news item's own URL.
     */
    public String shareLink;
    /**
     * Set on a share tap and must be set before shareNewsImage runs, since it reads its title
     * unguarded.
     */
    public NewsFeed.News selectedNews;
    /**
     * Only the most recently shown tooltip is kept, so openHelpCard can hide it before showing
     * another.
     */
    public ShowcaseView helpTooltip;

    public NewsFragment() {
    }

    /**
     * Offers the row help tooltip at most once per install, tracked by a boolean preference.
     */
    public void showNewsHelp() {
        boolean isHelpShown = PrefsHelper.getInstance(getActivity(), AppConstants.APP_PREF).getBoolean("key_news_card_help", false);
        if (isHelpShown) {
            return;
        }

        try {
            // The 200 ms delay gives the RecyclerView time to lay out row 0; if that row still has
            // no view then, no tooltip is shown.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (rvNews != null && rvNews.getLayoutManager().findViewByPosition(0) != null) {
                        openHelpCard(rvNews.getLayoutManager().findViewByPosition(0));
                    }
                }
            }, 200);

            // Written straight after posting, before the delayed task runs, so later calls return
            // early even if no tooltip appeared.
            PrefsHelper.getInstance(getActivity(), AppConstants.APP_PREF).putBoolean("key_news_card_help", true);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * With show true the empty view displays the message as its title; the image is made
     * INVISIBLE, so it keeps its space, and the detail line is removed.
     */
    public final void updateEmptyView(boolean show, String message) {
        if (!show) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.INVISIBLE);
            tvTitle.setText(message);
            tvDetail.setVisibility(View.GONE);
        }
    }

    // Stacks the logo, the news card and the website link into one image
    public final Bitmap captureShareImage(View view) {
        try {

            // The card must already be laid out, since a zero width or height makes createBitmap
            // throw and this method return null.
            Bitmap shareBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas shareCanvas = new Canvas(shareBitmap);

            Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.norvirex_logo);
            view.draw(shareCanvas);

            // An 80 px strip as wide as the card, with the link text centred horizontally on a
            // baseline at y = 30 and a text size of 40.
            Bitmap linkBitmap = Bitmap.createBitmap(shareCanvas.getWidth(), 80, Bitmap.Config.ARGB_8888);
            Canvas linkCanvas = new Canvas(linkBitmap);
            Typeface customTypefaceRegular = Typeface.createFromAsset(getActivity().getAssets(),
                    getString(R.string.font_sourcesans_pro_regular));
            Paint paint = new Paint();

            paint.setColor(ContextCompat.getColor(getActivity(), R.color.black_text));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTypeface(customTypefaceRegular);
            paint.setTextSize(40);

            linkCanvas.drawText(getString(R.string.website_link), linkCanvas.getWidth() / 2, 30, paint);

            // Output height is card height plus logo height plus the 80 px strip; for example, a
            // 600 px card and a 200 px logo give 880 px.
            Bitmap finalBitmap = Bitmap.createBitmap(shareBitmap.getWidth(), shareBitmap.getHeight() + logoBitmap.getHeight() +
                    linkBitmap.getHeight(), Bitmap.Config.ARGB_8888);

            Canvas finalCanvas = new Canvas(finalBitmap);
            finalCanvas.drawColor(ContextCompat.getColor(getActivity(), R.color.white));
            // Logo is centred horizontally 10 px from the top, the card sits 20 px below the
            // logo's height, and the strip sits 30 px below card plus logo.
            finalCanvas.drawBitmap(logoBitmap, shareCanvas.getWidth() / 2 - logoBitmap.getWidth() / 2, 10, null);
            finalCanvas.drawBitmap(shareBitmap, 0, logoBitmap.getHeight() + 20, null);
            finalCanvas.drawBitmap(linkBitmap, 0, shareBitmap.getHeight() + logoBitmap.getHeight() + 30, null);

            return finalBitmap;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_news, container, false);
        ButterKnife.bind(this, view);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.green_background_color,
                R.color.orange_dark,
                R.color.blue);
        cityId = getActivity().getIntent().getIntExtra("cityId", 1);
        // getArguments() must be non-null here; the fragment is expected to be created with a
        // bundle.
        position = getArguments().getInt("position", 0);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.green_background_color,
                R.color.orange_dark,
                R.color.blue);
        rvNews.setLayoutManager(new LinearLayoutManager(getActivity()));
        newsList = new ArrayList<>();

        // Tabs other than position 0, or having no network, just hide the spinner and stay empty
        // until the user pulls to refresh.
        if (AppUtils.isNetworkAvailable(getActivity()) && position == 0) {
            loadNews(null, null, false);
        } else {
            progressBar.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onRefresh() {
        // Null page and datetime request the first page; true makes the callback replace the rows
        // instead of appending.
        loadNews(null, null, true);
    }

    @Override
    public void onLoadMoreRequested() {
        Logger.d("LOAD MORE " + loadComplete);
        // Loads the next page only when no request is running and the last response reported a
        // next page, passing its page number and datetime cursor.
        if (loadComplete && lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
            loadNews(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false);
        } else {
            // Otherwise the load-more footer is ended after 1.5 s rather than at once.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    newsAdapter.loadMoreEnd(true);
                }
            }, 1500);
        }
    }

    /**
     * nextPage and datetime are null for a first page. isRefresh only matters once the adapter
     * exists: it chooses replacing over appending.
     */
    public void loadNews(final Long nextPage, Long datetime, final boolean isRefresh) {

        // The full-screen spinner shows only while no earlier load has completed, i.e. the first
        // load; refresh and load-more use their own indicators.
        if (!loadComplete) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Marks a request in flight so onLoadMoreRequested won't start a second one and onStop
        // knows to clean up.
        loadComplete = false;

        updateEmptyView(false, "");
        ApiClient.callApi("get_local_news",
                NorviRex.api.getLocalNews(AppUtils.getRequestHeader(getActivity()), NorviRex.getInstance().getAccessToken2(), cityId, position, nextPage, datetime),
                new ApiCallback() {

            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                rvNews.setVisibility(View.VISIBLE);
                // On error, rows already shown are kept and only load-more is marked failed; the
                // empty view with the error message appears only when nothing has loaded. This
                // branch returns before the shared cleanup at the end.
                if (err != null) {
                    loadComplete = true;
                    Logger.d("err " + err);
                    mSwipeRefreshLayout.setRefreshing(false);

                    if (newsAdapter != null) {
                        newsAdapter.loadMoreFail();
                    }
                    if (newsList.size() > 0) {
                        return;
                    }
                    updateEmptyView(true, err.getMessage());
                    rvNews.setVisibility(View.GONE);
                    return;
                } else {
                    lastResponse = baseResponse;
                    ArrayList<NewsFeed.News> localNewsList = new ArrayList<>();
                    Logger.d("getLocalNewsList " + baseResponse);
                    // Data arrives as a Gson array and is reparsed as org.json so each
                    // NewsFeed.News can be built from a JSONObject.
                    JsonArray result = (JsonArray) baseResponse.getData();
                    updateEmptyView(false, "");
                    if (result != null) {
                        try {
                            JSONArray resultData = new JSONArray(result.toString());
                            for (int i = 0; i < resultData.length(); i++) {
                                JSONObject news = resultData.getJSONObject(i);
                                NewsFeed.News n = new NewsFeed.News(news);
                                localNewsList.add(n);
                            }

                            // First success: the adapter is built over newsList and the item
                            // listeners are attached once, so later responses never add duplicate
                            // listeners.
                            if (newsAdapter == null) {
                                newsList.addAll(localNewsList);
                                newsAdapter = new NewsLisAdapter(getActivity(),
                                        R.layout.fragment_dashboard_news_item, newsList, true);
                                newsAdapter.setEnableLoadMore(true);
                                rvNews.setAdapter(newsAdapter);
                                rvNews.addOnItemTouchListener(new OnItemClickListener() {
                                    @Override
                                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                                        // Reads the id from the adapter's current data, which
                                        // after a refresh is a different list from newsList.
                                        intent.putExtra("newsId", ((ArrayList<NewsFeed.News>) adapter.getData()).get(position).getNewsId());
                                        startActivity(intent);
                                        AppUtils.applyActivityTransition(getActivity(), true);
                                    }

                                    @Override
                                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                        super.onItemChildClick(adapter, view, position);
                                        if (view.getId() == R.id.imgShare) {
                                            // Captures the row's share area, which
                                            // captureShareImage later draws into the image.
                                            shareView = newsAdapter.getViewByPosition(rvNews, position, com.norvirex.bermudaCricket.R.id.lnrShare);
                                            NewsFeed.News news = newsAdapter.getData().get(position);
                                            selectedNews = news;
                                            // The title is encoded with spaces left as they are so
                                            // that the next line can turn every space, including
                                            // those in the city name, into hyphens; "Big Win
                                            // Today" becomes "Big-Win-Today". An empty city name
                                            // is replaced by the international label.
                                            shareLink = "https://sports.example/cricket-news/" +
                                                    news.getNewsId() + "/" +
                                                    (AppUtils.isEmptyString(news.getCityName()) ?
                                                            getString(R.string.international) :
                                                            news.getCityName()) + "/" +
                                                    Uri.encode(news.getTitle(), " ");
                                            shareLink = shareLink.replace(" ", "-");
                                            checkSharePermission(shareView);
                                        }
                                    }

                                });

                                newsAdapter.setOnLoadMoreListener(NewsFragment.this, rvNews);
                                // A response without page data means there is nothing more to
                                // load, so load-more is ended straight away.
                                if (lastResponse != null && !lastResponse.hasPage()) {
                                    newsAdapter.loadMoreEnd(true);
                                }
                            } else {
                                if (isRefresh) {
                                    newsAdapter.getData().clear();
                                    newsList.clear();
                                    newsList.addAll(localNewsList);
                                    // setNewData swaps in localNewsList as the adapter's list;
                                    // newsList is refilled separately so the empty check below
                                    // stays right.
                                    newsAdapter.setNewData(localNewsList);
                                    newsAdapter.setEnableLoadMore(true);
                                } else {
                                    // Appends the page and resets the footer so another load-more
                                    // can trigger.
                                    newsAdapter.addData(localNewsList);
                                    newsAdapter.loadMoreComplete();
                                }

                                // A next-page value of 0 marks the last page and ends load-more.
                                if (lastResponse != null && lastResponse.hasPage() &&
                                        lastResponse.getPage().getNextPage() == 0) {
                                    newsAdapter.loadMoreEnd(true);
                                }
                            }

                            // Runs after each parsed response, but the preference flag limits the
                            // tooltip to one showing.
                            showNewsHelp();


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        updateEmptyView(true, getString(R.string.error_no_more_news));
                    }
                }
                mSwipeRefreshLayout.setRefreshing(false);
                // Reached on every success path, so a new load-more is allowed once this response
                // is handled.
                loadComplete = true;
                // Also covers a page that parsed to zero rows on the first load or a refresh.
                if (newsList.size() == 0) {
                    updateEmptyView(true, getString(R.string.error_no_more_news));
                }
            }
        });
    }

    public final void checkSharePermission(View shareView) {
        // Below API 23, permissions are granted at install time, so the share goes ahead directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareNewsImage(shareView);
        } else {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                shareNewsImage(shareView);
            } else {
                // Only the dialog's action button asks for the permission; the other button closes
                // the dialog without sharing.
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == com.norvirex.bermudaCricket.R.id.btnAction) {
                            // Request code 102 is matched in onRequestPermissionsResult, which
                            // resumes the share.
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    102);
                        }
                    }
                };
                AppUtils.showAlertDialog(getActivity(), R.drawable.files_graphic,
                        getString(R.string.permission_title),
                        getString(R.string.file_permission_msg),
                        getString(R.string.im_ok), getString(R.string.not_now), onClickListener, false);
            }
        }
    }

    public void shareNewsImage(View view) {
        String shareText = "";
        // Prefers the link built on the share tap; if it is empty, the item's own news URL goes
        // into the text.
        if (!AppUtils.isEmptyString(shareLink)) {
            shareText = getString(R.string.share_news, selectedNews.getTitle(), shareLink) +
                    " " + getString(R.string.share_via_app);
        } else {
            shareText = getString(R.string.share_news, selectedNews.getTitle(), selectedNews.getNewsUrl()) +
                    " " + getString(R.string.share_via_app);
        }

        Bitmap shareImage = captureShareImage(view);
        if (shareImage == null) return;
        ShareBottomSheetFragment shareBottomSheetFragment =
                ShareBottomSheetFragment.newInstance(shareImage);
        // These keys and values are read by ShareBottomSheetFragment; the rendered image goes in
        // through newInstance, separately from the bundle.
        Bundle args = new Bundle();
        args.putString("extra_share_type", "image/*");
        args.putString("dialog_title", "Share via");
        args.putString("extra_share_text", shareText);
        args.putBoolean("extra_is_share", true);
        args.putString("extra_share_content_type", "News share");
        args.putString("extra_share_content_name", selectedNews.getTitle());

        shareBottomSheetFragment.setArguments(args);
        shareBottomSheetFragment.show(getActivity().getSupportFragmentManager(),
                shareBottomSheetFragment.getTag());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 102:
                // Decides from the current permission state rather than from grantResults, then
                // shares the row view saved before the dialog.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    shareNewsImage(shareView);
                } else {
                    FeatureUtils.showToast(getActivity(), getString(R.string.permission_not_granted));
                }
                break;
            default:
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onStop() {
        // Cancels by the same tag loadNews used. If a request was still running, the UI is reset
        // as after a failure so that loadComplete is true again and later load-more isn't blocked.
        ApiClient.cancelCall("get_local_news");
        if (!loadComplete) {
            loadComplete = true;
            progressBar.setVisibility(View.GONE);
            mSwipeRefreshLayout.setRefreshing(false);
            if (newsAdapter != null) {
                newsAdapter.loadMoreFail();
            }
        }
        super.onStop();
    }

    /**
     * Anchors a help tooltip on the given row view; a null view, or a fragment no longer attached,
     * shows nothing.
     */
    public final void openHelpCard(View view) {
        if (view == null) {
            return;
        }
        final View anchor = view;
        ShowcaseListener onShowcaseEventListener = new ShowcaseListener() {
            @Override
            public void onShowcaseClick(int id, View view) {
                // A tap on the anchor just hides the tooltip; a tap on the language option opens
                // language selection, then shows the tooltip again on row 0.
                if (id == anchor.getId()) {
                    helpTooltip.hide();
                } else if (id == R.id.tvShowCaseLanguage) {
                    AppUtils.openLanguageSelection(getActivity());
                    helpTooltip.hide();
                    if (rvNews.getLayoutManager().findViewByPosition(0) != null) {
                        openHelpCard(rvNews.getLayoutManager().findViewByPosition(0));
                    }
                }
            }
        };

        // Hides any earlier tooltip first, so a re-open after a language change doesn't stack
        // tooltips.
        if (helpTooltip != null) {
            helpTooltip.hide();
        }

        if (getActivity() == null || !isAdded()) {
            return;
        }
        helpTooltip = new ShowcaseView(getActivity(), view);
        helpTooltip.setShape(1);
        helpTooltip.setTitle(AppUtils.getLocaleString(getActivity(), R.string.news_card_title_help));
        helpTooltip.setDescription(AppUtils.getLocaleString(getActivity(), R.string.news_card_detail_help));
        helpTooltip.setLanguageText(AppUtils.getLocaleString(getActivity(), R.string.guide_language));
        helpTooltip.addClickListener(view.getId(), onShowcaseEventListener);
        helpTooltip.show();

    }
}
