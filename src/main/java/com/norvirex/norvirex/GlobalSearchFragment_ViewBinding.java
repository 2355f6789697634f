/*
 * Connects the @BindView fields of GlobalSearchFragment to the views of its layout, as ButterKnife's generated bindings do;
 * unbind clears them again.
 */
package com.norvirex.norvirex;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.api.request.SetTournametAsFavoriteRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.SponsorPromotion;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamData;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.notification.NotificationSettingsActivityKt;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt;
import com.norvirex.norvirex.search.SearchPlayerAdapter;
import com.norvirex.norvirex.search.SearchTeamAdapter;
import com.norvirex.norvirex.search.TeamListFragment;
import com.norvirex.norvirex.search.TeamVerificationFragment;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;
import com.norvirex.norvirex.tournament.TournamentAdapter;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import app.util.CricUtils;
import app.util.FeatureUtils;
import app.search.Analytics;
import app.search.SponsorPromotionListener;
import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import app.common.core.scoring.RefreshScoreBoardListener;
import com.orhanobut.logger.Logger;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GlobalSearchFragment_ViewBinding implements Unbinder {
    private GlobalSearchFragment target;

    public GlobalSearchFragment_ViewBinding(final GlobalSearchFragment target, View source) {
        this.target = target;
        target.recyclerView = Utils.findOptionalViewAsType(source, com.norvirex.bermudaCricket.R.id.rvMatches, "field 'recyclerView'", RecyclerView.class);
        target.progressBar = Utils.findOptionalViewAsType(source, com.norvirex.bermudaCricket.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.txt_error = Utils.findOptionalViewAsType(source, com.norvirex.bermudaCricket.R.id.txt_error, "field 'txt_error'", TextView.class);
        target.layRoot = Utils.findOptionalViewAsType(source, com.norvirex.bermudaCricket.R.id.layRoot, "field 'layRoot'", RelativeLayout.class);
        target.swipeLayout = Utils.findOptionalViewAsType(source, com.norvirex.bermudaCricket.R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        GlobalSearchFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.recyclerView = null;
        target.progressBar = null;
        target.txt_error = null;
        target.layRoot = null;
        target.swipeLayout = null;
    }
}
