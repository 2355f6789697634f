/*
 * Shows the user's notifications in a paged list that supports pull-to-refresh, load-more,
 * swipe-to-delete and tap-to-open. Every fetch goes through loadNotifications, which builds the
 * adapter on the first successful page and afterwards either replaces or appends data; the loading
 * and hasLoadedData flags plus the last response gate refreshes and further page requests.
 * Deleting and marking as read update the list locally and then call the server, choosing V2
 * endpoints when the app config flag equals 1. A one-time showcase tour highlights swipe-to-delete
 * and then the settings menu item, with a preference flag so it appears only once.
 */
package com.norvirex.norvirex.notification;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemSwipeListener;
import com.norvirex.android.view.TextView;
import com.norvirex.android.view.WrapContentLinearLayoutManager;
import com.norvirex.bermudaCricket.R;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.request.ReadNotificationRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.NotificationModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.core.main.swipe.SwipeItemDecoration;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.PrefsHelper;
import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import app.core.common.showcase.ShowcaseListener;
import app.core.common.showcase.ShowcaseView;
import app.core.common.text.style.CustomTypefaceSpan;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class NotificationActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, SwipeItemDecoration.SwipeListener {

    @BindView(R.id.recycle_notification)
    public RecyclerView recycleNotification;
    /**
     * Created in setupList, so it stays null until the network check in onCreate passes or the
     * retry button is pressed.
     */
    public WrapContentLinearLayoutManager layoutManager;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.layoutNoInternet)
    public LinearLayout layoutNoInternet;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.swipeLayout)
    public SwipeRefreshLayout swipeLayout;
    /**
     * Backing list handed to the adapter on the first load; swipe handling reads positions from
     * it, so it must stay in step with the adapter's rows.
     */
    public ArrayList<NotificationModel> notifications = new ArrayList<>();
    public NotificationAdapter adapter;
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.layoutEmptyView)
    public View viewEmpty;

    public ShowcaseView showCase;
    public View settingsView;
    /**
     * True once a fetch has finished (success, error or parse failure); reset to false when a
     * fetch starts, so load-more is not triggered while a page is pending and the progress bar
     * only shows before the first result.
     */
    public boolean hasLoadedData;
    /**
     * Set for the whole duration of a fetch; onRefresh and onLoadMoreRequested both skip work
     * while it is true.
     */
    public boolean loading = false;
    /**
     * Last successful response, kept for its paging data (next page number and datetime) used by
     * onLoadMoreRequested.
     */
    public BaseResponse response;

    public NotificationActivity() {
        new ThreadLocal<OnItemSwipeListener>() {
            @Override
            public OnItemSwipeListener initialValue() {
                return new OnItemSwipeListener() {
                    @Override
                    public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos) {
                        Logger.i("SWIPE", "view swiped start: " + pos);
                        BaseViewHolder holder = (BaseViewHolder) viewHolder;
                    }

                    @Override
                    public void clearView(RecyclerView.ViewHolder viewHolder, int pos) {
                        Logger.i("SWIPE", "View reset: " + pos);
                        BaseViewHolder holder = (BaseViewHolder) viewHolder;
                    }

                    @Override
                    public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos) {
                        Logger.i("SWIPE", "View Swiped: " + pos);
                    }

                    @Override
                    public void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive) {
                        Logger.d("dx " + dX +"  dY  " + dY);
                        Logger.d("width " + canvas.getWidth() +"  height  " + canvas.getHeight());
                        canvas.drawColor(ContextCompat.getColor(NotificationActivity.this, com.norvirex.norvirex.R.color.colorPrimary));
                        Typeface tfont = Typeface.createFromAsset(getAssets(), getString(com.norvirex.norvirex.R.string.font_sourcesans_pro_regular));
                        Paint paint = new Paint();
                        paint.setColor(ContextCompat.getColor(NotificationActivity.this, com.norvirex.norvirex.R.color.white));
                        paint.setTextAlign(Paint.Align.CENTER);
                        paint.setTypeface(tfont);
                        paint.setTextSize(80);
                        canvas.drawText("Delete", 200, 200, paint);

                    }
                };
            }
        };
    }



    /**
     * Without a network connection the list is not built and a retry layout is shown whose button
     * calls setupList; otherwise the first page is requested right away.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.norvirex.norvirex.R.layout.activity_notification);

        ButterKnife.bind(this);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);


        layoutNoInternet.setVisibility(View.GONE);
        if (!AppUtils.isNetworkAvailable(NotificationActivity.this)) {
            progressBar.setVisibility(View.GONE);
            setupRetryLayoutWithListener(R.id.layoutNoInternet, R.id.swipeLayout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setupList();
                }
            });
        } else {
            setupList();
        }

        // Title is set through the overridden setTitle, which needs the support action bar set
        // just above to apply the custom font.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(AppUtils.getLocaleString(NotificationActivity.this, com.norvirex.norvirex.R.string.title_notification_activity));

    }


    /**
     * Both menu items are inflated but hidden; the settings item's view is still looked up later
     * for the settings showcase.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(com.norvirex.norvirex.R.menu.menu_squd_refresh, menu);
        menu.findItem(com.norvirex.norvirex.R.id.action_settings).setVisible(false);
        menu.findItem(com.norvirex.norvirex.R.id.action_refresh).setVisible(false);
        return true;
    }

    /**
     * Requests the next page only when no fetch is running, the previous one finished, and the
     * stored response reports a page with a next page. For example, after page 1 with nextPage 2,
     * this asks for page 2 with the same datetime so the server pages from a fixed point.
     */
    @Override
    public void onLoadMoreRequested() {

        if (!loading && hasLoadedData && response != null && response.hasPage() && response.getPage().hasNextPage()) {
            loadNotifications(response.getPage().getNextPage(), response.getPage().getDatetime(), false);
        } else {
            // Otherwise waits 1.5 seconds and, if the last fetch has finished, ends load-more so
            // the footer stops showing a spinner; while a fetch is still running nothing is
            // changed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(hasLoadedData)
                        adapter.loadMoreEnd(true);
                }
            }, 1500);
        }
    }

    @Override
    public void onItemSwiped2(RecyclerView.ViewHolder viewHolder, int i, int direction) {
        // Missing positions and positions at or past the end of the backing list are ignored, so a
        // stale swipe cannot index out of range.
        if (viewHolder.getAdapterPosition() < 0 || viewHolder.getAdapterPosition() >= notifications.size())
            return;

        // The model is fetched before removeItem because removal shifts later positions; the row
        // disappears immediately and the server delete runs afterwards, with any failure only
        // logged.
        NotificationModel model = notifications.get(viewHolder.getAdapterPosition());
        adapter.removeItem(viewHolder.getAdapterPosition());
        deleteNotification(model);
    }


    /**
     * Reloads from the first page (null page and datetime) and marks the load as a refresh so the
     * current list is replaced, not appended to; ignored while another fetch is running.
     */
    @Override
    public void onRefresh() {
        if (!loading) {
            loadNotifications(null, null, true);
        }

    }


    /**
     * Calls the delete endpoint for the notification's id and only logs the outcome; the row has
     * already been removed by the swipe handler, so a failed delete does not restore it.
     */
    public final void deleteNotification(NotificationModel model) {
        progressBar.setVisibility(View.VISIBLE);
        Call<JsonObject> call;
        if (NorviRex.getInstance().getAppConfig() != null && NorviRex.getInstance().getAppConfig().isHavingNotification() == 1) {
            call = NorviRex.api.deleteNotificationV2(AppUtils.getApiHeader(NotificationActivity.this),
                    NorviRex.getInstance().getAccessToken2(), model.getNotificationId());
        } else {
            call = NorviRex.api.deleteNotification(AppUtils.getApiHeader(NotificationActivity.this),
                    NorviRex.getInstance().getAccessToken2(), model.getNotificationId());
        }

        ApiClient.makeApiCall("endorse-player", call, new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse result) {

                progressBar.setVisibility(View.GONE);

                // A delete can finish while a pull-to-refresh spinner is showing, so the spinner
                // is stopped here as well.
                if (swipeLayout.isRefreshing())
                    swipeLayout.setRefreshing(false);

                if (err != null) {
                    Logger.d("err " + err);
                }

                if (result != null) {
                    JsonObject jsonObject = (JsonObject) result.getData();

                    if (jsonObject != null) {
                        Logger.d("jsonObject " + jsonObject.toString());
                    }
                }
            }
        });
    }

    /**
     * Shows the swipe-to-delete tip at most once per install: if the preference is already true
     * nothing happens, otherwise the tip is scheduled and the flag is written immediately, before
     * the tip actually appears.
     */
    public final void checkDeleteTip(final View view) {

        if (view == null) {
            Logger.d("VIEW NULL");
            return;
        }

        boolean noti_delete = PrefsHelper.getInstance(this, AppConstants.APP_PREF).getBoolean("key_notification_delete", false);
        if (noti_delete)
            return;
        try {
            Handler handler = new Handler();
            // The 500 ms delay lets the list finish drawing so the target card has its final
            // position when the showcase measures it.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showDeleteShowCase(view);
                }
            }, 500);
            PrefsHelper.getInstance(this, AppConstants.APP_PREF).putBoolean("key_notification_delete", true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Wires the layout manager and refresh listener before the first fetch, because
     * loadNotifications later attaches the adapter to this RecyclerView and relies on the swipe
     * layout being set up.
     */
    public final void setupList() {
        layoutManager = new WrapContentLinearLayoutManager(this);
        recycleNotification.setLayoutManager(layoutManager);

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(com.norvirex.norvirex.R.color.colorPrimary,
                com.norvirex.norvirex.R.color.green_background_color,
                com.norvirex.norvirex.R.color.orange_dark,
                com.norvirex.norvirex.R.color.blue);

        // Null page and datetime request the first page; false means the result is treated as a
        // normal load, not a refresh.
        loadNotifications(null, null, false);

    }

    /**
     * Sends a read request for the notification and, once a non-null result arrives, opens the
     * screen the notification points to; if only an error comes back, nothing is opened. The
     * caller sets the local status to READ before this reply arrives.
     */
    public final void markAsRead(final NotificationModel model) {
        progressBar.setVisibility(View.VISIBLE);

        ReadNotificationRequest readNotificationRequest = new ReadNotificationRequest(model.getNotificationId());
        Call<JsonObject> call;
        if (NorviRex.getInstance().getAppConfig() != null && NorviRex.getInstance().getAppConfig().isHavingNotification() == 1) {
            call = NorviRex.api.readNotificationV2(AppUtils.getApiHeader(NotificationActivity.this),
                    NorviRex.getInstance().getAccessToken2(), readNotificationRequest);
        } else {
            call = NorviRex.api.readNotification(AppUtils.getApiHeader(NotificationActivity.this),
                    NorviRex.getInstance().getAccessToken2(), readNotificationRequest);
        }
        ApiClient.makeApiCall("endorse-player", call, new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse result) {

                progressBar.setVisibility(View.GONE);

                if (swipeLayout.isRefreshing())
                    swipeLayout.setRefreshing(false);

                if (err != null) {
                    Logger.d("err " + err);
                }

                if (result != null) {
                    JsonObject jsonObject = (JsonObject) result.getData();
                    if (jsonObject != null) {
                        Logger.d("jsonObject " + jsonObject.toString());
                    }

                    // The intent is built from the notification's type, subtype, id and mapping
                    // id; a null intent means there is no screen for that type and no navigation
                    // happens.
                    Intent intent = AppUtils.getNotificationIntent(NotificationActivity.this, model.getType(), model.getSubType(), model.getId(), model.getMappingId(), true, false);
                    if (intent != null) {
                        // Reply notifications also carry the feed post id and reply id so the
                        // opened screen can locate the specific reply.
                        if (model.getType().equalsIgnoreCase("REPLY_FEED_COMMENT")) {
                            intent.putExtra("extra_post_feed_id", model.getNewsfeedId());
                            intent.putExtra("extra_reply_id", model.getReplyId());
                        }
                        startActivity(intent);
                        AppUtils.startActivityAnimation(NotificationActivity.this, true);
                    }
                }
            }
        });
    }

    /**
     * Tours the swipe-to-delete gesture on the given card; tapping the card or Next moves on to
     * the settings showcase, the language button switches language and shows this step again, and
     * Skip ends the tour.
     */
    public final void showDeleteShowCase(final View view) {
        if (view == null)
            return;

        ShowcaseListener showcaseListener = new ShowcaseListener() {
            @Override
            public void onShowcaseClick(int i, View clickedView) {
                if (i == view.getId()) {
                    dismissShowCase();
                    scheduleSettingsShowCase();
                } else if (i == com.norvirex.norvirex.R.id.tvShowCaseLanguage) {
                    AppUtils.switchShowcaseLanguage(NotificationActivity.this);
                    dismissShowCase();
                    showDeleteShowCase(view);
                } else if (i == R.id.btnNext) {
                    dismissShowCase();
                    scheduleSettingsShowCase();
                } else if (i == R.id.btnSkip) {
                    dismissShowCase();
                }

            }
        };

        // Only one showcase is held at a time, so any existing one is dismissed before the field
        // is replaced.
        if (showCase != null)
            showCase.dismiss();

        showCase = new ShowcaseView(NotificationActivity.this, view);
        showCase.setShowcaseType(1);
        showCase.setTitleText(AppUtils.getLocaleString(NotificationActivity.this, com.norvirex.norvirex.R.string.noti_delete_help_title));
        showCase.setDescriptionText(AppUtils.getLocaleString(NotificationActivity.this, com.norvirex.norvirex.R.string.delete_noti_help_detail));
        showCase.setLanguageText(AppUtils.getLocaleString(NotificationActivity.this, com.norvirex.norvirex.R.string.guide_language));
        showCase.setCancelable(true);
        showCase.setHideOnClick(true);
        showCase.addClickListener(view.getId(), showcaseListener);
        showCase.show();
    }

    /**
     * The settings item is looked up 200 ms later, after the current showcase has been dismissed;
     * if the toolbar has no view for it, showSettingsShowCase returns without showing anything.
     */
    public void scheduleSettingsShowCase() {

        try {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    settingsView = toolbar.findViewById(com.norvirex.norvirex.R.id.action_settings);
                    showSettingsShowCase(settingsView);
                }
            }, 200);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Second and last tour step, highlighting the settings menu item with 4 dp of padding; tapping
     * it dismisses the tour, and the language button switches language and re-shows this step.
     */
    public final void showSettingsShowCase(final View view) {
        if (view == null)
            return;

        dismissShowCase();

        ShowcaseListener showcaseListener = new ShowcaseListener() {
            @Override
            public void onShowcaseClick(int i, View clickedView) {
                if (i == com.norvirex.norvirex.R.id.tvShowCaseLanguage) {
                    AppUtils.switchShowcaseLanguage(NotificationActivity.this);
                    dismissShowCase();
                    showSettingsShowCase(view);
                } else if (i == settingsView.getId()) {
                    dismissShowCase();
                }

            }
        };

        showCase = new ShowcaseView(NotificationActivity.this, view);
        showCase.setShowcaseType(0);
        showCase.setTitleText(AppUtils.getLocaleString(NotificationActivity.this, com.norvirex.norvirex.R.string.notification_settings_help_title));
        showCase.setDescriptionText(AppUtils.getLocaleString(NotificationActivity.this, com.norvirex.norvirex.R.string.notification_settings_help));
        showCase.setLanguageText(AppUtils.getLocaleString(NotificationActivity.this, com.norvirex.norvirex.R.string.guide_language));
        showCase.setHighlightPadding(AppUtils.dpToPx(NotificationActivity.this, 4));
        showCase.setTargetClickListener(view.getId(), showcaseListener);
        showCase.addClickListener(com.norvirex.norvirex.R.id.tvShowCaseLanguage, showcaseListener);

        showCase.show();
    }

    public void dismissShowCase() {
        if (showCase != null) {
            showCase.dismiss();
        }
    }

    /**
     * Home closes the screen with the app's exit animation; settings opens the notification
     * categories screen. The item is always passed on to the superclass as well.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            AppUtils.finishActivity(NotificationActivity.this);
        } else if (itemId == com.norvirex.norvirex.R.id.action_settings) {
            Intent intent = new Intent(NotificationActivity.this, NotificationCategoriesActivityKt.class);
            startActivity(intent);
            AppUtils.startActivityAnimation(NotificationActivity.this, true);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the empty-state panel with the given title and hides the detail text, or hides the
     * panel when status is false.
     */
    public final void showEmptyState(boolean status, String tvTitleText) {
        if (!status) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.notification_blankstate);
            tvTitle.setText(tvTitleText);
            tvDetail.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches one page of up to 100 notifications. A null page and datetime mean the first page;
     * later pages pass values from the stored response. isPullToRefrio chooses whether a
     * successful result replaces the list or is appended to it.
     */
    public final void loadNotifications(final Long page, Long datetime, final boolean isPullToRefrio) {

        // The full-screen progress bar shows only when no earlier fetch has finished; later
        // fetches rely on the refresh spinner or the load-more footer.
        if(!hasLoadedData)
            progressBar.setVisibility(View.VISIBLE);
        hasLoadedData = false;
        loading = true;
        Call<JsonObject> call;
        if (NorviRex.getInstance().getAppConfig() != null && NorviRex.getInstance().getAppConfig().isHavingNotification() == 1) {
            call = NorviRex.api.getNotificationsV2(AppUtils.getApiHeader(NotificationActivity.this),
                    NorviRex.getInstance().getAccessToken2(), "ALL", 100, page, datetime);
        } else {
            // The legacy endpoint also takes a user id, sending 0 when the user is logged out.
            call = NorviRex.api.getNotifications(AppUtils.getApiHeader(NotificationActivity.this),
                    NorviRex.getInstance().getAccessToken2(),
                    NorviRex.getInstance().isUserLoggedOut() ? 0 : NorviRex.getInstance().getCurrentUser().getUserId(), "ALL", 100, page, datetime);
        }
        ApiClient.makeApiCall("endorse-player", call, new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse result) {

                progressBar.setVisibility(View.GONE);

                // Stopped for every outcome, because a refresh may have started this fetch.
                swipeLayout.setRefreshing(false);

                // On error the flags are released so later refreshes or load-more can run;
                // load-more is marked failed only for non-refresh loads, and the error text
                // becomes the empty-state title only when nothing is shown yet.
                if (err != null) {
                    hasLoadedData = true;
                    loading = false;
                    if (adapter != null && !isPullToRefrio)
                        adapter.loadMoreFail();
                    Logger.d("err " + err);
                    if (notifications.size() == 0)
                        showEmptyState(true, err.getMessage());
                    return;
                }
                showEmptyState(false, "");
                // Stored before parsing so onLoadMoreRequested sees this page's paging data even
                // if parsing later fails.
                response = result;
                JsonArray jsonArray = (JsonArray) result.getData();
                if (jsonArray != null) {
                    Logger.d("jsonArray " + jsonArray.toString());
                    try {

                        ArrayList<NotificationModel> newNotifications = new ArrayList<>();
                        // The Gson array is turned back into text and parsed with org.json because
                        // NotificationModel is built from a JSONObject.
                        JSONArray notificationsJson = new JSONArray(jsonArray.toString());
                        for (int i = 0; i < notificationsJson.length(); i++) {
                            JSONObject notificationJson = notificationsJson.getJSONObject(i);
                            NotificationModel notificationModel = new NotificationModel(notificationJson);
                            newNotifications.add(notificationModel);
                        }

                        // First successful load: the adapter is created over the shared
                        // notifications list and the click, load-more, swipe and tip handlers are
                        // attached once; later loads go through the else branch.
                        if (adapter == null) {
                            notifications.addAll(newNotifications);
                            adapter = new NotificationAdapter(NotificationActivity.this, notifications);
                            recycleNotification.setItemAnimator(new DefaultItemAnimator());
                            adapter.setEnableLoadMore(true);
                            recycleNotification.setAdapter(adapter);
                            recycleNotification.addOnItemTouchListener(new OnItemClickListener() {
                                @Override
                                public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                                    // Unread items are marked read on the server, which opens the
                                    // target when it answers, while the row is switched to READ
                                    // locally at once; items already read open their target
                                    // directly with no server call.
                                    final NotificationModel model = adapter.getData().get(i);
                                    if (model.getStatus().equalsIgnoreCase("UNREAD")) {
                                        markAsRead(model);
                                        model.setStatus("READ");
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        Intent intent = AppUtils.getNotificationIntent(NotificationActivity.this, model.getType(), model.getSubType(), model.getId(), model.getMappingId(), true, false);
                                        if (intent != null) {
                                            if (model.getType().equalsIgnoreCase("REPLY_FEED_COMMENT")) {
                                                intent.putExtra("extra_post_feed_id", model.getNewsfeedId());
                                                intent.putExtra("extra_reply_id", model.getReplyId());
                                            }

                                            startActivity(intent);
                                            AppUtils.startActivityAnimation(NotificationActivity.this, true);
                                        }
                                    }
                                }
                            });

                            adapter.setOnLoadMoreListener(NotificationActivity.this, recycleNotification);
                            // A response without page data means there is nothing more to load, so
                            // load-more is ended at once.
                            if (response != null && !response.hasPage())
                                adapter.loadMoreEnd(true);


                            SwipeItemDecoration swipeItemDecoration = new SwipeItemDecoration(0, 4, NotificationActivity.this);
                            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeItemDecoration);
                            itemTouchHelper.attachToRecyclerView(recycleNotification);

                            // After 100 ms the list scrolls to the top and the first card's view
                            // is passed to the delete tip; if row 0 has no view yet (for example
                            // an empty list), the resulting exception is caught and the tip is
                            // skipped.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        recycleNotification.smoothScrollToPosition(0);
                                        checkDeleteTip(recycleNotification.getLayoutManager().findViewByPosition(0).findViewById(com.norvirex.norvirex.R.id.card_view));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 100);

                            // Counts how many times the adapter has been built; when system
                            // notifications are disabled, the settings prompt appears only when
                            // the count equals 1, 5 or 10. For example, a stored count of 5 shows
                            // the dialog and then saves 6.
                            int count = PrefsHelper.getInstance(NotificationActivity.this, AppConstants.APP_PREF).getInteger("pref_dialog_shown_for_noti_settings_count");
                            Logger.d("count " + count);
                            if (!NotificationManagerCompat.from(NotificationActivity.this).areNotificationsEnabled() && (count == 1 || count == 5 || count == 10)) {
                                AppUtils.showAlertDialog(NotificationActivity.this,
                                        getString(com.norvirex.norvirex.R.string.notification_setting_info_title),
                                        getString(com.norvirex.norvirex.R.string.notification_setting_info_msg), "",
                                        true, 3, getString(com.norvirex.norvirex.R.string.goto_settings), getString(com.norvirex.norvirex.R.string.btn_cancel), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Only the action button opens the categories
                                                // screen; the cancel button just closes the dialog.
                                                if (view.getId() == R.id.btnAction) {
                                                    Intent intent = new Intent(NotificationActivity.this, NotificationCategoriesActivityKt.class);
                                                    startActivity(intent);
                                                    AppUtils.startActivityAnimation(NotificationActivity.this, true);
                                                }
                                            }
                                        }, false);
                            }
                            PrefsHelper.getInstance(NotificationActivity.this, AppConstants.APP_PREF).putInteger("pref_dialog_shown_for_noti_settings_count", count + 1);

                        } else {
                            // A refresh replaces the whole list with the new page and enables
                            // load-more again, since an earlier page may have ended it.
                            if(isPullToRefrio) {
                                adapter.getData().clear();
                                notifications.clear();
                                notifications.addAll(newNotifications);
                                adapter.setNewData(notifications);
                                adapter.setEnableLoadMore(true);
                            }else{
                                // Appended pages are added through the adapter, and
                                // loadMoreComplete lets the footer request again.
                                adapter.addData(newNotifications);
                                adapter.loadMoreComplete();
                            }
                            // A next page of 0 marks the last page; for example, if page 3 reports
                            // nextPage 0, load-more is ended and no further requests are made.
                            if (response != null && response.hasPage() && response.getPage().getNextPage() == 0)
                                adapter.loadMoreEnd(true);
                        }
                        swipeLayout.setRefreshing(false);
                        hasLoadedData = true;
                        // Checked after parsing so an empty first page or an emptied list shows
                        // the no-data message.
                        if (notifications.size() == 0)
                            showEmptyState(true, getString(com.norvirex.norvirex.R.string.no_notification_data_found));

                        loading = false;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        hasLoadedData = true;
                        loading = false;
                    }
                } else {
                    // With no data array the flags are still released so future fetches are not
                    // blocked.
                    hasLoadedData = true;
                    loading = false;
                }
            }
        });
    }

    /**
     * Applies the app's slab font to the entire title through a span, then passes it to the shared
     * toolbar title helper; without a support action bar it falls back to the default behaviour.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (getSupportActionBar() != null) {
            SpannableString mNewTitle = new SpannableString(title);
            mNewTitle.setSpan(new CustomTypefaceSpan(this, getString(com.norvirex.norvirex.R.string.font_roboto_slab_regular)), 0,
                    mNewTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(mNewTitle);
            AppUtils.updateToolbarTitle(mNewTitle.toString(), getSupportActionBar(), this);
        } else {
            super.setTitle(title);
        }
    }
}
