/*
 * Shows a paged, pull-to-refresh list of tournaments whose source depends on the integer
 * "position" argument: my tournaments, all tournaments, favourites, or an association's
 * tournaments. loadTournaments builds the matching API call, and its callback either creates the
 * adapter on the first page or appends to it or replaces its rows. Sponsor promotions from the
 * response config are mixed into the list at their positions. Some tabs fall back to a list cached
 * in preferences when a request fails. Logged-out users on most tabs see a login prompt instead of
 * the list. Empty and error states go through showEmptyView, which also shows or hides the primary
 * button of an AssociationDetailActivity host.
 */
package com.norvirex.norvirex.tournament;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.bermudaCricket.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.MyCricketFragmentHome;
import com.norvirex.norvirex.api.request.SetTournametAsFavoriteRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.association.AssociationDetailActivity;
import com.norvirex.norvirex.login.SignUpActivity;
import com.norvirex.norvirex.model.SponsorPromotion;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.notification.NotificationSettingsActivityKt;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.orhanobut.logger.Logger;
import app.util.AppConstants;
import app.util.CricUtils;
import app.util.FeatureUtils;
import app.main.common.util.PreferenceUtil;
import app.search.Analytics;
import app.search.SponsorPromotionListener;
import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import app.lookingfor.TournamentHostFragment;
import app.market.ecosystem.JsonResultListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Acts as the adapter's load-more listener, the swipe layout's refresh listener and the sponsor
 * listener. These three callbacks, and the click handlers set up in onCreateView, all funnel into
 * loadTournaments, toggleFavourite or reportPromotionEvent.
 */
public class TournamentFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, SponsorPromotionListener {

    @BindView(R.id.swipeLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(com.norvirex.norvirex.R.id.recycle_tournament)
    public RecyclerView recycleTournament;
    @BindView(com.norvirex.norvirex.R.id.btnLogin)
    public Button btnLogin;
    /**
     * Guest layout holding btnLogin. While it is visible, refreshList and updateLocation send no
     * request, so a logged-out tab is never reloaded from outside.
     */
    @BindView(com.norvirex.norvirex.R.id.layoutGuestUser)
    public View vHide;
    @BindView(R.id.viewEmpty)
    public View viewEmpty;
    @BindView(R.id.btnAction)
    public Button btnAction;
    @BindView(R.id.btnActionSecondary)
    public Button btnActionSecondary;
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;

    /**
     * Tab index read from the "position" argument, or -1 if absent. It is also passed as the
     * "type" to every loadTournaments call, so it picks both the endpoint and the empty-state
     * look.
     */
    private int position;
    private TournamentAdapter adapter;
    /**
     * Backing list handed to the adapter on the first page and on refresh. It holds tournaments
     * and promotion rows together. loadCachedData builds its adapter over a separate list, so this
     * one stays empty in that case.
     */
    public ArrayList<TournamentModel> tournamentList;
    /**
     * Promotion rows (item type 2) built from the response config's "sponsor_data". They are
     * rebuilt only when the list has been cleared for a first page or a refresh.
     */
    public ArrayList<TournamentModel> promotionItems = new ArrayList<>();
    /**
     * Set from the response filter only when type is 4; it is not read anywhere in this class.
     */
    public JSONObject filter;
    public String associationId;
    /**
     * Null until the first successful response. While it is null a response builds a new adapter;
     * after that, responses update the existing one. Its page info decides whether more pages can
     * be requested.
     */
    private BaseResponse lastResponse;
    /**
     * False while a tournament request is in flight and true once it finishes, whether it succeeds
     * or fails. It gates the centre progress bar and onLoadMoreRequested.
     */
    private boolean isDataLoaded;
    /**
     * Code from the last failed load. The value 1998 switches the empty-state image and the action
     * tooltip for tabs 1 and 2.
     */
    private int errorCode;
    public String cityId;
    public String areaId;
    public String countryId;
    public String stateId;
    /**
     * Time in milliseconds of the last accepted pull-to-refresh; zero means none yet. onRefresh
     * uses it to enforce a 20-second gap.
     */
    public long lastRefreshTime;
    /**
     * Filled by loadCachedData from preferences. For the default tab type, whether it is empty is
     * sent as a flag on the getTournaments call.
     */
    public String cachedTournamentJson = "";

    @BindView(R.id.tvPostLocation)
    public TextView tvPostLocation;

    @BindView(R.id.viewLocation)
    public LinearLayout viewLocation;

    @BindView(R.id.layRoot)
    public RelativeLayout layRoot;
    @BindView(R.id.tvChangeLocation)
    public TextView tvChangeLocation;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The views must be bound before any use below, because showEmptyView and loadTournaments
        // touch bound fields straight away.
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_tournament, container, false);
        ButterKnife.bind(this, view);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        layRoot.setBackgroundColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.background_color));
        mSwipeRefreshLayout.setColorSchemeResources(com.norvirex.norvirex.R.color.colorPrimary,
                com.norvirex.norvirex.R.color.green_background_color,
                com.norvirex.norvirex.R.color.orange_dark,
                com.norvirex.norvirex.R.color.blue);

        recycleTournament.setLayoutManager(new LinearLayoutManager(getActivity()));

        tournamentList = new ArrayList<>();

        // Turning off item animations keeps in-place row updates, such as a favourite toggle, from
        // animating.
        recycleTournament.setItemAnimator(null);
        // getArguments() must not be null here; the fragment needs a "position" argument bundle to
        // be created.
        position = getArguments().getInt("position", -1);
        if (getArguments().getString("association_id", "-1") != null)
            associationId = getArguments().getString("association_id", "-1");

        Logger.d("POS" + position);
        // Logged-out users on any tab but 1 or 2 see the guest layout when hosted by
        // TournamentActivity, NewsFeedActivity or AssociationMainActivity. Other hosts still load
        // tournaments.
        if (NorviRex.getInstance().isUserLoggedOut() && (position != 1 && position != 2)) {
            Logger.d("POS >> " + position);
            if (getActivity() instanceof TournamentActivity) {
                vHide.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
                showEmptyView(false, "");
            } else if (getActivity() instanceof NewsFeedActivity || getActivity() instanceof AssociationMainActivity) {
                vHide.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
                showEmptyView(false, "");
            } else {
                progressBar.setVisibility(View.VISIBLE);
                vHide.setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                if (getActivity() instanceof TournamentActivity && position == 0) {
                    loadTournaments(null, null, false, position, stateId);
                } else {
                    loadTournaments(null, null, false, position, stateId);

                }
            }
        } else {
            progressBar.setVisibility(View.VISIBLE);
            vHide.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            // For logged-in users, a TournamentActivity host loads only tab 0 here, and a
            // NewsFeedActivity host loads nothing here. Any other host loads its tab at once.
            if (getActivity() instanceof TournamentActivity) {
                if (position == 0) {
                    loadTournaments(null, null, false, position, stateId);
                }
            } else if (!(getActivity() instanceof NewsFeedActivity)) {
                loadTournaments(null, null, false, position, stateId);

            }
        }

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SignUpActivity.class);
                startActivity(intent);
                // The current activity is finished after launching sign-up, so returning from
                // sign-up does not land back on this screen.
                getActivity().finish();
            }
        });

        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inside MyCricketFragmentHome the empty-state button runs filterClicked.
                // Elsewhere it starts onboarding in NewsFeedActivity or opens registration with
                // request code 502, which onActivityResult turns into a refresh.
                if (getParentFragment() instanceof MyCricketFragmentHome) {
                    filterClicked();
                    return;
                }
                if (getActivity() instanceof NewsFeedActivity) {
                    ((NewsFeedActivity) getActivity()).startTournamentOnboarding();
                } else {
                    Intent intent = new Intent(getActivity(), TournamentRegistrationActivity.class);
                    intent.putExtra("association_id", associationId);
                    startActivityForResult(intent, 502);
                    CricUtils.startTransition(getActivity(), true);
                }
            }
        });

        btnActionSecondary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((NewsFeedActivity) getActivity()).openShopTab();
            }
        });

        recycleTournament.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against clicks on an empty adapter or on a stale position reported during
                // a data change.
                if (adapter == null || adapter.getData().size() <= 0 || position < 0)
                    return;

                // Rows are read from the fragment's adapter field, not the adapter passed in, so
                // both must be the same object for the index to match.
                TournamentModel tournament = TournamentFragment.this.adapter.getData().get(position);

                // Item type 1 is a tournament row; promotions are built with type 2. Opening
                // matches uses request code 5, so onActivityResult can refresh when that screen
                // returns "is_refresh".
                if (tournament.getItemType() == 1) {
                    Intent intent = new Intent(getActivity(), TournamentMatchesActivity.class);
                    intent.putExtra("title", TournamentFragment.this.adapter.getData().get(position).getName());
                    intent.putExtra("tournamentId", TournamentFragment.this.adapter.getData().get(position).getTournamentId());
                    intent.putExtra("tournament_logo", TournamentFragment.this.adapter.getData().get(position).getLogo());
                    intent.putExtra("tournament_cover", TournamentFragment.this.adapter.getData().get(position).getCoverPhoto());
                    if (getActivity() instanceof AssociationDetailActivity) {
                        intent.putExtra("isFromAssociation", true);
                    }
                    startActivityForResult(intent, 5);
                } else {
                    // promotion item: report the click and open its link
                    reportPromotionEvent(tournament.getPromotionl(), false);
                    if (!CricUtils.isEmptyString(tournament.getPromotionl().getRedirectionUrl())) {
                        CricUtils.openUrl(getActivity(), tournament.getPromotionl().getRedirectionUrl());
                    }
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                if (position < 0) {
                    return;
                }
                Logger.d("position " + position);
                int id = view.getId();
                // Both child buttons need a logged-in user. For an organiser the follow button
                // opens the market promotion dialog instead of changing the favourite.
                if (id == R.id.btnFollow) {

                    if (NorviRex.getInstance().isUserLoggedOut()) {
                        FeatureUtils.showMessage(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
                    } else {
                        if (TournamentFragment.this.adapter.getData().get(position).isOrganizer()) {
                            showTournamentDialog(TournamentFragment.this.adapter.getData().get(position).getTournamentId());
                        } else {
                            if (TournamentFragment.this.adapter.getData().get(position).getIsFavourite() == 1) {
                                toggleFavourite(position);
                            } else {
                                toggleFavourite(position);
                            }
                        }
                    }
                } else if (id == com.norvirex.norvirex.R.id.imgNotification) {

                    if (NorviRex.getInstance().isUserLoggedOut()) {
                        FeatureUtils.showMessage(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
                    } else {
                        if (TournamentFragment.this.adapter != null && TournamentFragment.this.adapter.getData().size() > 0) {
                            // The notification screen gets match_id -1, which scopes the settings
                            // to the tournament. "canChagne" is false only for tournaments of type
                            // 3.
                            TournamentModel tournamentModel = TournamentFragment.this.adapter.getData().get(position);

                            Intent intent = new Intent(getActivity(), NotificationSettingsActivityKt.class);
                            intent.putExtra("match_id", -1);
                            intent.putExtra("tournament_id", tournamentModel.getTournamentId());
                            intent.putExtra("type", "tournaments");
                            intent.putExtra("canChagne", tournamentModel.getType() != 3);
                            startActivity(intent);
                            CricUtils.startTransition(getActivity(), true);
                        }
                    }
                }
            }
        });

        return view;
    }

    @Override
    public void onStop() {
        // Cancels any pending list request by its tag, so a response does not arrive for a stopped
        // fragment. Favourite and promotion calls use other tags and are not cancelled here.
        ApiClient.cancel("get_tournament");
        super.onStop();
    }

    private void showTournamentDialog(int tournamentId) {
        if (isAdded() && getActivity() != null) {
            // The listener ignores both outcomes, so this list is not updated after the dialog.
            FeatureUtils.promoteServiceToMarket(getActivity(), tournamentId, "tournament", new JsonResultListener() {
                @Override
                public void onResponse(Object object) {

                }

                @Override
                public void onError(Object object) {

                }
            });
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * nextPage and datatime are null for a first page or a refresh and come from lastResponse's
     * page info on load-more. isRefresh replaces the rows instead of appending them. type selects
     * the endpoint, and searchText is used only by the association call.
     */
    public void loadTournaments(Long nextPage, Long datatime, boolean isRefresh, int type, String searchText) {
        // The centre spinner appears only when no load has finished since the last one started,
        // which in practice is the first load. Refreshes and load-more rely on their own
        // indicators.
        if (!isDataLoaded)
            progressBar.setVisibility(View.VISIBLE);
        isDataLoaded = false;
        showEmptyView(false, "");
        ApiCallback apiCallback = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                // The callback can fire after the fragment is detached; touching views or calling
                // getString then would fail.
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                recycleTournament.setVisibility(View.VISIBLE);
                if (err != null) {
                    isDataLoaded = true;
                    Logger.d("err " + err);
                    mSwipeRefreshLayout.setRefreshing(false);
                    // On an error, load-more is marked as failed. On a first-page or refresh error,
                    // any rows already shown are cleared. The list is then empty, so the size check
                    // below does not return, and the error or cached state is shown.
                    if (adapter != null && tournamentList.size() > 0) {
                        adapter.loadMoreFail();
                        if (nextPage == null) {
                            tournamentList.clear();
                            adapter.notifyDataSetChanged();
                        }
                    }
                    if (tournamentList.size() > 0) {
                        return;
                    }
                    errorCode = err.getCode();
                    // Tabs 1 and above 4 fall back to the list cached by an earlier successful
                    // first page. Tabs 0, 2, 3 and 4 show the error message in the empty view.
                    if (type > 4 || type == 1) {
                        loadCachedData(err.getMessage());
                    } else {
                        recycleTournament.setVisibility(View.GONE);
                        showEmptyView(true, err.getMessage());
                    }

                    return;
                }

                ArrayList<TournamentModel> _tournamentList = new ArrayList<>();
                Logger.d("getTournamentList " + response);
                JsonArray jsonArray = (JsonArray) response.getData();
                showEmptyView(false, "");
                JSONObject jsonObjectConfig = response.getJsonConfig();
                // Promotions are rebuilt only when the list starts over. On load-more they are
                // kept, and because the list is non-empty the sponsor block below is skipped.
                if (isRefresh || nextPage == null) {
                    promotionItems.clear();
                }

                if (jsonArray != null) {
                    try {
                        if (type == 4) {
                            filter = new JSONObject(String.valueOf(response.getFilter()));
                        }

                        if (jsonObjectConfig != null) {
                            if (promotionItems.size() == 0) {
                                JSONArray jsonArrayPromotion = jsonObjectConfig.optJSONArray("sponsor_data");
                                if (jsonArrayPromotion != null && jsonArrayPromotion.length() > 0) {
                                    Gson gson = new Gson();
                                    for (int j = 0; j < jsonArrayPromotion.length(); j++) {
                                        TournamentModel promotionItem = new TournamentModel();
                                        promotionItem.setItemType(2);
                                        promotionItem.setPromotionl(gson.fromJson(jsonArrayPromotion.getJSONObject(j).toString(), SponsorPromotion.class));
                                        promotionItems.add(promotionItem);
                                    }
                                }
                            }
                        }

                        // The Gson array is re-parsed as an org.json array because TournamentModel
                        // is built from a JSONObject. A malformed element aborts the whole page
                        // through the JSONException catch.
                        JSONArray jsonObjectTournaments = new JSONArray(jsonArray.toString());
                        for (int i = 0; i < jsonObjectTournaments.length(); i++) {
                            JSONObject jsonObject = jsonObjectTournaments.getJSONObject(i);
                            TournamentModel model = new TournamentModel(jsonObject);
                            _tournamentList.add(model);
                        }

                        if (lastResponse == null) {
                            lastResponse = response;
                            tournamentList.addAll(_tournamentList);
                            // promotions go at their 1-based position, or at the end if the list is shorter
                            if (promotionItems.size() > 0) {
                                for (int i = 0; i < promotionItems.size(); i++) {
                                    TournamentModel newsFeedModel = promotionItems.get(i);
                                    // The promotion position is 1-based. For example, with five
                                    // tournaments a promotion at position 3 gets index 2 and
                                    // becomes the third row. With only one tournament, size 1 is
                                    // less than 2, so it is appended instead.
                                    int position = newsFeedModel.getPromotionl().getPosition() - 1;
                                    if (tournamentList.size() < position) {
                                        tournamentList.add(newsFeedModel);
                                    } else {
                                        tournamentList.add(position, newsFeedModel);
                                    }
                                }
                            }

                            // Only tabs that can fall back to the cache store it. Only the first
                            // page's tournaments, without promotions, are saved under
                            // "pref_tournament_data".
                            if (type > 4 || type == 1) {
                                PreferenceUtil.getInstance(getActivity(), AppConstants.PREF_NAME).putString("pref_tournament_data", jsonObjectTournaments.toString());
                            }
                            adapter = new TournamentAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_tournament, tournamentList, TournamentFragment.this);
                            // Notification icons are enabled only when the app config exists and
                            // reports notifications as 1.
                            adapter.hasNotification = NorviRex.getInstance().getAppConfig() != null && NorviRex.getInstance().getAppConfig().isHavingNotification() == 1;
                            adapter.setEnableLoadMore(true);
                            recycleTournament.setAdapter(adapter);
                            adapter.setOnLoadMoreListener(TournamentFragment.this, recycleTournament);
                            // With no page info at all there is nothing more to fetch, so
                            // load-more is closed with its end view.
                            if (lastResponse != null && !lastResponse.hasPage()) {
                                adapter.loadMoreEnd(true);
                            }

                        } else {
                            // Once an adapter exists, a refresh swaps in the new rows and
                            // reapplies promotions, while load-more appends only the new
                            // tournaments. lastResponse is updated so the next page request uses
                            // these page values.
                            lastResponse = response;

                            if (isRefresh) {
                                adapter.getData().clear();
                                tournamentList.clear();
                                tournamentList.addAll(_tournamentList);
                                if (promotionItems.size() > 0) {
                                    for (int i = 0; i < promotionItems.size(); i++) {
                                        TournamentModel newsFeedModel = promotionItems.get(i);
                                        int position = newsFeedModel.getPromotionl().getPosition() - 1;
                                        if (tournamentList.size() < position) {
                                            tournamentList.add(newsFeedModel);
                                        } else {
                                            tournamentList.add(position, newsFeedModel);
                                        }
                                    }
                                }
                                adapter.setNewData(tournamentList);
                                adapter.setEnableLoadMore(true);
                            } else {
                                adapter.addData(_tournamentList);
                                adapter.loadMoreComplete();
                            }

                            // A next page of 0 in the page info marks the last page. The footer
                            // then switches to its end state instead of asking again.
                            if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                                adapter.loadMoreEnd(true);
                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A missing data array with no error is treated as an empty result.
                    showEmptyView(true, getString(com.norvirex.norvirex.R.string.error_no_tournament));
                }
                mSwipeRefreshLayout.setRefreshing(false);
                isDataLoaded = true;
                // After any successful response an empty backing list shows the empty state. This
                // covers a refresh that returned nothing.
                if (tournamentList.size() == 0) {
                    showEmptyView(true, getString(com.norvirex.norvirex.R.string.error_no_tournament));
                }
            }
        };
        Call<JsonObject> call = null;

        // Each branch reads the location fields set by updateLocation. getAppConfig() must be
        // non-null for tab 0, because its child association ids are read directly.
        if (type == 0) {
            call = NorviRex.apiClient.getMyTournaments(CricUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(),
                    countryId, stateId, cityId, NorviRex.getInstance().getAppConfig().getChildAssociationIds(), nextPage, datatime, "my_tournament_tab");
        } else if (type == 2) {
            call = NorviRex.apiClient.getTournaments(CricUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(),
                    countryId, stateId, cityId, areaId, nextPage, datatime, false, "all_tournament_tab");
        } else if (type == 3) {
            call = NorviRex.apiClient.getFavoriteTournaments(CricUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), nextPage, datatime);
        } else if (type == 4) {
            call = NorviRex.apiClient.getAssociationTournaments(CricUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), associationId, searchText, null, nextPage, datatime, "association_tournament_tab");
        } else {
            // Tabs 1 and above 4 use the general list call and also pass whether
            // cachedTournamentJson is empty.
            call = NorviRex.apiClient.getTournaments(CricUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), countryId, stateId, cityId, areaId, nextPage, datatime, CricUtils.isEmptyString(cachedTournamentJson), "all_tournament_tab");
        }


        ApiClient.execute("get_tournament", call, apiCallback);
    }

    @Override
    public void onLoadMoreRequested() {
        Logger.d("LOAD MORE " + isDataLoaded);
        // Another page is requested only when no load is running and the last response reports a
        // next page. Otherwise the footer is closed after 1.5 seconds.
        if (isDataLoaded && lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
            loadTournaments(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false, position, stateId);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // adapter must be non-null when this runs; it always is when the adapter
                    // itself asked for more.
                    adapter.loadMoreEnd(true);
                }
            }, 1500);
        }
    }

    @Override
    public void onRefresh() {
        // Refreshes are throttled to one per 20 seconds. For example, with a last refresh at
        // 100000 ms and a pull at 115000 ms the gap is 15000 ms, so the spinner is just stopped
        // and no request is sent.
        if (lastRefreshTime == 0 || lastRefreshTime > 0 && (System.currentTimeMillis() - lastRefreshTime) >= 20000) {
            lastRefreshTime = System.currentTimeMillis();
            loadTournaments(null, null, true, position, stateId);
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * position is an adapter index. The request sends the opposite of the row's current favourite
     * flag, 1 becoming 0 and 0 becoming 1. The row is changed only after the server answers.
     */
    private void toggleFavourite(final int position) {
        if (adapter.getData().size() > position) {
            final SetTournametAsFavoriteRequest request = new SetTournametAsFavoriteRequest(adapter.getData().get(position).getTournamentId(), (adapter.getData().get(position).getIsFavourite() == 1 ? 0 : 1));

            ApiCallback apiCallback = new ApiCallback() {
                @Override
                public void onResponse(ErrorResponse err, BaseResponse response) {
                    if (!isAdded()) {
                        return;
                    }
                    if (err != null) {
                        Logger.d("err " + err);
                        return;
                    }
                    JsonObject jsonObject = (JsonObject) response.getData();
                    if (jsonObject != null) {
                        Logger.d("jsonObject " + jsonObject.toString());
                        try {
                            JSONObject jsonObjectResponse = new JSONObject(jsonObject.toString());
                            // The list may have shrunk while the call was pending, for example by
                            // a refresh, so the index is checked again before use.
                            if (position >= adapter.getData().size()) {
                                return;
                            }
                            // A new favourite shows the server's message and updates the row in
                            // place. Only this path reaches the analytics event below, because the
                            // unfavourite branch returns first.
                            if (request.isFavourite == 1) {
                                FeatureUtils.showMessageWithTitle(getActivity(), "", jsonObjectResponse.optString("message"));
                                if (adapter.getData().size() > 0) {
                                    adapter.getData().get(position).setIsFavourite(request.isFavourite);
                                    adapter.notifyItemChanged(position);
                                }
                            } else {
                                // On the position 3 tab, an item that is no longer a favourite is
                                // removed from the list rather than updated. When the last row
                                // goes, the empty state is shown.
                                if (TournamentFragment.this.position == 3 && adapter.getData().size() > 0) {
                                    adapter.getData().remove(position);
                                    // notifyItemRemoved is used while rows remain. A full notify
                                    // is used when the list becomes empty.
                                    if (adapter.getData().size() > 0) {
                                        adapter.notifyItemRemoved(position);
                                    } else {
                                        adapter.notifyDataSetChanged();
                                    }
                                    if (adapter.getData().size() == 0) {
                                        recycleTournament.setVisibility(View.GONE);
                                        showEmptyView(true, getString(com.norvirex.norvirex.R.string.error_no_tournament));
                                    }
                                } else if (adapter.getData().size() > 0) {
                                    adapter.getData().get(position).setIsFavourite(request.isFavourite);
                                    adapter.notifyItemChanged(position);
                                }
                                return;
                            }

                            try {
                                Analytics.getInstance(getActivity()).logEvent("global_follow_click",
                                        "destination",
                                        "tournament",
                                        "destinationId",
                                        String.valueOf(request.tournamentId));
                            } catch (Exception ec) {
                                ec.printStackTrace();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            Call<JsonObject> call = NorviRex.apiClient.setTournamentAsFavorite(CricUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), request);
            ApiClient.execute("endorse-player", call, apiCallback);
        }
    }

    /**
     * handles the empty state action: opens search or filter help, or reloads my tournaments
     */
    @OnClick(R.id.btnAction)
    public void filterClicked() {
        // Only acts when hosted by MyCricketFragmentHome and attached. Tabs 1 and 2 open the
        // search tooltip for error 1998 and the filter tooltip otherwise, while tab 0 forces a
        // reload.
        if (getActivity() == null || !(getParentFragment() instanceof MyCricketFragmentHome) || !isAdded())
            return;

        if (position == 1 || position == 2) {
            if (errorCode == 1998) {
                ((MyCricketFragmentHome) getParentFragment()).showSearchTooltipFromActivity();
            } else {
                ((MyCricketFragmentHome) getParentFragment()).showFilterTooltipFromActivity();
            }
        } else if (position == 0) {
            loadTournaments(null, null, true, position, stateId);
        }
    }

    /**
     * isShow true shows the empty view styled for the current tab, and false hides it. The isAdded
     * check matters because this is called from network callbacks, and any view error is caught
     * and printed.
     */
    private void showEmptyView(boolean isShow, String msg) {
        if (!isAdded()) {
            return;
        }
        try {
            if (isShow) {
                viewLocation.setVisibility(View.GONE);
                viewEmpty.setVisibility(View.VISIBLE);
                if (position == 3) {
                    ivImage.setImageResource(com.norvirex.norvirex.R.drawable.favourite_blankstate);
                    tvTitle.setText(getString(com.norvirex.norvirex.R.string.tournament_favorite_title));
                    tvDetail.setText(getString(com.norvirex.norvirex.R.string.tournament_favorite_detail));
                } else if (position == 1 || position == 2) {
                    // Tabs 1 and 2 push the empty view down by 10 and hide every action button, so
                    // only the image and message appear.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewEmpty.getLayoutParams();
                    params.setMargins(0, 10, 0, 0);
                    viewEmpty.setLayoutParams(params);

                    if (errorCode == 1998) {
                        ivImage.setImageResource(com.norvirex.norvirex.R.drawable.tournament_blankstate_with_search);
                    } else {
                        ivImage.setImageResource(com.norvirex.norvirex.R.drawable.tournament_all_blank_state);
                    }
                    tvTitle.setText(msg);
                    tvDetail.setVisibility(View.GONE);
                    btnAction.setVisibility(View.GONE);
                    btnActionSecondary.setVisibility(View.GONE);
                    btnAction.setText(getString(com.norvirex.norvirex.R.string.go_to_filters));
                } else {
                    // The other tabs show the message with register and view-tournament labels.
                    // Inside an AssociationDetailActivity that has a primary action, the
                    // fragment's own button takes over as registration and the activity's button
                    // is hidden.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewEmpty.getLayoutParams();
                    params.setMargins(0, 0, 0, 0);
                    ivImage.setImageResource(com.norvirex.norvirex.R.drawable.my_tournaments_blankstate);
                    tvTitle.setText(msg);
                    tvDetail.setVisibility(View.GONE);
                    btnAction.setText(getString(com.norvirex.norvirex.R.string.register));
                    btnActionSecondary.setText(getString(com.norvirex.norvirex.R.string.btn_view_tournament));
                    if (getActivity() instanceof AssociationDetailActivity && ((AssociationDetailActivity) getActivity()).hasPrimaryAction) {
                        btnAction.setText(getString(com.norvirex.norvirex.R.string.tournament_registration));
                        btnAction.setVisibility(View.VISIBLE);
                        if (getActivity() instanceof AssociationDetailActivity && ((AssociationDetailActivity) getActivity()).hasPrimaryAction) {
                            ((AssociationDetailActivity) getActivity()).btnPrimaryAction.setVisibility(View.GONE);
                            ((AssociationDetailActivity) getActivity()).updatePrimaryAction();
                        }
                    }
                }
            } else {
                viewEmpty.setVisibility(View.GONE);
                // Hiding the empty view gives the primary button back to an
                // AssociationDetailActivity host that has one.
                if (getActivity() instanceof AssociationDetailActivity && ((AssociationDetailActivity) getActivity()).hasPrimaryAction) {
                    ((AssociationDetailActivity) getActivity()).btnPrimaryAction.setVisibility(View.VISIBLE);
                    ((AssociationDetailActivity) getActivity()).updatePrimaryAction();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // refreshes the tournament list
    public void refreshList() {
        // Reloads as a refresh, replacing the rows, unless the guest layout is showing.
        if (vHide.getVisibility() != View.VISIBLE) {
            loadTournaments(null, null, true, position, stateId);
        }
    }

    /**
     * update selected location
     *
     * @param stateId
     * @param countryId
     * @param cityId
     * @param areaId
     */
    public void updateLocation(String stateId, String countryId, String cityId, String areaId) {
        // The four location ids are kept in fields and read by the next loadTournaments call for
        // tabs 0, 2 and the default.
        this.stateId = stateId;
        this.countryId = countryId;
        this.cityId = cityId;
        this.areaId = areaId;

        if (vHide.getVisibility() != View.VISIBLE) {
            loadTournaments(null, null, true, position, stateId);
        }
    }


    /**
     * The tournaments host's names: a filter (cities, ball types, status, categories, the query
     * values of the tournaments call) is kept and loaded, the list reloads, and the location line
     * shows the cities.
     */
    public void applyFilter(String cityIds, String ballTypeIds, String statusIds, String categoryIds) {
        // Forwards its four arguments unchanged, in order, to updateLocation, which stores them as
        // state, country, city and area and reloads.
        updateLocation(cityIds, ballTypeIds, statusIds, categoryIds);
    }

    public void refreshData() {
        refreshList();
    }

    public void setLocationText(String location) {
        // Delegates to showAllTournamentsIn.
        showAllTournamentsIn(location);
    }

    private void loadCachedData(String message) {
        // Reads the list saved by a successful first page of tabs 1 and above 4. With nothing
        // cached, the server message is shown in the empty view.
        cachedTournamentJson = PreferenceUtil.getInstance(getActivity(), AppConstants.PREF_NAME).getString("pref_tournament_data");
        if (CricUtils.isEmptyString(cachedTournamentJson)) {
            recycleTournament.setVisibility(View.GONE);
            showEmptyView(true, message);
        } else {
            try {
                ArrayList<TournamentModel> _tournamentList = new ArrayList<>();
                JSONArray jsonObjectTournaments = new JSONArray(cachedTournamentJson);
                Logger.d("old data " + jsonObjectTournaments.toString());
                for (int i = 0; i < jsonObjectTournaments.length(); i++) {
                    JSONObject jsonObject = jsonObjectTournaments.getJSONObject(i);
                    TournamentModel model = new TournamentModel(jsonObject);
                    _tournamentList.add(model);
                }
                // The cached rows get a fresh adapter with no load-more listener and no
                // promotions, so the offline list cannot page.
                adapter = new TournamentAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_tournament, _tournamentList, TournamentFragment.this);
                recycleTournament.setAdapter(adapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * To display post location
     *
     * @param location
     */
    public void showAllTournamentsIn(String location) {
        viewLocation.setVisibility(View.VISIBLE);

        ClickableSpan linkClickSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                if (getParentFragment() instanceof TournamentHostFragment) {
                    ((TournamentHostFragment) getParentFragment()).onFilterClick();
                }
            }
        };

        // The location text is made a link. In a TournamentHostFragment, tapping it opens that
        // host's filter.
        tvPostLocation.setText(getString(com.norvirex.norvirex.R.string.all_tournament_in, location));
        CricUtils.makeLinks(tvPostLocation, new String[]{location}, new ClickableSpan[]{linkClickSpan});
    }

    public void checkEmptyState() {
        // The empty view is shown when the backing list is empty and hidden otherwise.
        showEmptyView(tournamentList.size() == 0, getString(com.norvirex.norvirex.R.string.error_no_tournament));
    }

    /**
     * reports that the promotion item was viewed
     *
     * @param promotion
     */
    @Override
    public void onSponsorSelected(SponsorPromotion promotion) {
        // Called for a promotion that came into view, so it is reported as viewed rather than
        // clicked.
        reportPromotionEvent(promotion, true);
    }


    /**
     * One event endpoint serves both views and clicks. is_viewed and is_clicked are always
     * opposite, and is_called is always 0. The response is only logged.
     */
    private void reportPromotionEvent(SponsorPromotion promotion, boolean isView) {
        JsonObject map = new JsonObject();
        map.addProperty("master_id", promotion.getListingAdMasterId());
        map.addProperty("transaction_id", promotion.getListingAdTransactionId());
        map.addProperty("newsfeed_content_id", promotion.getNewsfeedContentId());
        map.addProperty("type", promotion.getType());
        map.addProperty("screen_location", promotion.getScreenLocation());
        map.addProperty("position", promotion.getPosition());
        map.addProperty("is_viewed", isView ? 1 : 0);
        map.addProperty("is_clicked", isView ? 0 : 1);
        map.addProperty("is_called", 0);

        ApiCallback apiCallback = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                if (!isAdded()) {
                    return;
                }
                if (err != null) {
                    Logger.d("err " + err);
                    return;
                }
                try {
                    Logger.json(response.getJsonObject().toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Call<JsonObject> call = NorviRex.apiClient.reportNewsFeedPromotionItemEvent(CricUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), map);
        ApiClient.execute("set-news-feed-view-and-click", call, apiCallback);
    }

    public void refreshParentNewsFeed() {
        if (getActivity() == null)
            return;

        // Only a NewsFeedActivity host reacts, by showing its match filter help.
        if (getActivity() instanceof NewsFeedActivity) {
            ((NewsFeedActivity) getActivity()).showMatchFilterHelp();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results act. Code 5, the matches screen, refreshes if it returned a true
        // "is_refresh". Code 502, registration, always asks to refresh. Both go through onRefresh,
        // so a result within 20 seconds of the last refresh reloads nothing.
        if (resultCode == Activity.RESULT_OK) {
            Logger.d("fregmrnt result");
            if (requestCode == 5) {
                if (data != null && data.hasExtra("is_refresh")) {
                    if (data.getExtras().getBoolean("is_refresh"))
                        onRefresh();
                }
            } else if (requestCode == 502) {
                onRefresh();
            }
        }

    }
}
