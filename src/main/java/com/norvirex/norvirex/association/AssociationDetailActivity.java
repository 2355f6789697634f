package com.norvirex.norvirex.association;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.tournament.LeaderBoardFragment;
import com.norvirex.norvirex.tournament.TournamentFragment;
import com.norvirex.norvirex.tournament.TournamentRegistrationActivity;

import java.util.ArrayList;
import java.util.List;

import app.adapter.TabPagerAdapter;
import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import app.util.AppUtils;

/**
 * An association's page ("association_id"): its name and logo from the backend, its child
 * associations as a tab unless "is_show_child" is false, and its pages, opened at the one whose
 * number the starter gives as "position": 0 its tournaments, 4 its leaderboard, 5 its teams, 6 its
 * players. A signed-in user has the primary action, registering a tournament under this
 * association; the tournament lists of the page hide or show the button (btnPrimaryAction) and call
 * updatePrimaryAction.
 */
public class AssociationDetailActivity extends BaseActivity {
    public boolean hasPrimaryAction;
    public Button btnPrimaryAction;
    public String associationId;
    public TabPagerAdapter pagerAdapter;
    /** The number ("position") of each page of pagerAdapter; -1 for the child associations. */
    public final List<Integer> pagePositions = new ArrayList<>();
    public ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_association_detail);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        associationId = getIntent().getStringExtra("association_id");
        btnPrimaryAction = findViewById(R.id.btnPrimaryAction);
        hasPrimaryAction = !NorviRex.getInstance().isUserLoggedOut();
        btnPrimaryAction.setOnClickListener(v -> {
            Intent intent = new Intent(this, TournamentRegistrationActivity.class);
            intent.putExtra("association_id", associationId);
            startActivityForResult(intent, 502);
        });
        updatePrimaryAction();

        viewPager = findViewById(R.id.viewPager);
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), 0);
        if (getIntent().getBooleanExtra("is_show_child", true)) {
            final AssociationFragment childAssociations = new AssociationFragment();
            pagerAdapter.addFragment(childAssociations, getString(R.string.tab_title_child_association));
            pagePositions.add(-1);
            new Handler().postDelayed(() -> {
                if (childAssociations.isAdded()) {
                    childAssociations.setFilter(true, associationId);
                }
            }, 500);
        }
        Bundle tournaments = new Bundle();
        tournaments.putInt("position", 4); // TournamentFragment's list of an association's tournaments
        tournaments.putString("association_id", associationId);
        pagerAdapter.addFragmentWithArguments(new TournamentFragment(), tournaments, getString(R.string.association_tournaments));
        pagePositions.add(0);
        pagerAdapter.addFragment(new LeaderBoardFragment(), getString(R.string.leaderboard));
        pagePositions.add(4);
        pagerAdapter.addFragment(AssociationMembersFragment.newInstance(AssociationMembersFragment.TEAMS), getString(R.string.tab_title_teams));
        pagePositions.add(AssociationMembersFragment.TEAMS);
        pagerAdapter.addFragment(AssociationMembersFragment.newInstance(AssociationMembersFragment.PLAYERS), getString(R.string.association_players));
        pagePositions.add(AssociationMembersFragment.PLAYERS);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setVisibility(pagerAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                loadPage(page);
            }
        });
        viewPager.setCurrentItem(Math.max(0, pagePositions.indexOf(getIntent().getIntExtra("position", 0))));
        new Handler().postDelayed(() -> loadPage(viewPager.getCurrentItem()), 500);
        loadAssociationDetail();
    }

    /** Loads the shown page's data: the leaderboard's first list, or the teams or players. */
    public void loadPage(int page) {
        Fragment fragment = pagerAdapter.getCachedFragment(page);
        if (fragment instanceof LeaderBoardFragment && fragment.isAdded()) {
            ((LeaderBoardFragment) fragment).loadTabFragment(0);
        } else if (fragment instanceof AssociationMembersFragment && fragment.isAdded()) {
            ((AssociationMembersFragment) fragment).load(associationId);
        }
    }

    /** Shows the primary action (register a tournament) to a user who has it. */
    public void updatePrimaryAction() {
        btnPrimaryAction.setText(getString(R.string.tournament_registration));
        btnPrimaryAction.setVisibility(hasPrimaryAction ? View.VISIBLE : View.GONE);
    }

    public void loadAssociationDetail() {
        ApiClient.callApi("get_association_detail", NorviRex.api.getAssociationDetail(AppUtils.getRequestHeader(this),
                NorviRex.getInstance().getAccessToken2(), associationId), new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                if (err != null || !(baseResponse.getData() instanceof JsonObject)) {
                    return;
                }
                JsonObject detail = (JsonObject) baseResponse.getData();
                String name = detail.has("name") ? detail.get("name").getAsString() : "";
                ((TextView) findViewById(R.id.tvAssociationName)).setText(name);
                setTitle(name);
                if (detail.has("logo") && !detail.get("logo").isJsonNull()) {
                    AppUtils.loadImageFromUrl(AssociationDetailActivity.this, detail.get("logo").getAsString(),
                            (ImageView) findViewById(R.id.imgAssociationLogo), true, true, -1, false, null, "s", "association/");
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
