package com.norvirex.norvirex.association;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.tournament.TournamentRegistrationActivity;

import app.adapter.TabPagerAdapter;
import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import app.util.AppUtils;

/**
 * An association's page ("association_id"): its name and logo from the backend, and its child
 * associations as a tab unless "is_show_child" is false. A signed-in user has the primary action,
 * registering a tournament under this association; the tournament lists of the page hide or show
 * the button (btnPrimaryAction) and call updatePrimaryAction.
 */
public class AssociationDetailActivity extends BaseActivity {
    public boolean hasPrimaryAction;
    public Button btnPrimaryAction;
    public String associationId;
    public TabPagerAdapter pagerAdapter;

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

        ViewPager viewPager = findViewById(R.id.viewPager);
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), 0);
        if (getIntent().getBooleanExtra("is_show_child", true)) {
            final AssociationFragment childAssociations = new AssociationFragment();
            pagerAdapter.addFragment(childAssociations, getString(R.string.tab_title_child_association));
            new Handler().postDelayed(() -> {
                if (childAssociations.isAdded()) {
                    childAssociations.setFilter(true, associationId);
                }
            }, 500);
        }
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setVisibility(pagerAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
        loadAssociationDetail();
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
