/*
 * Connects the @BindView fields and @OnClick methods of MiniPlayerProfileFragment to the views of its layout, as ButterKnife's generated bindings do;
 * unbind clears them again.
 */
package com.norvirex.norvirex.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.bermudaCricket.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.api.request.PlayerIdRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.insights.GoProActivityKt;
import com.norvirex.norvirex.insights.PlayerInsighsActivity;
import com.norvirex.norvirex.model.StatesModel;
import com.norvirex.norvirex.model.User;
import com.google.gson.JsonObject;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.orhanobut.logger.Logger;
import app.util.CircleTransform;
import app.util.CricUtils;
import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import app.search.Analytics;
import com.bumptech.glide.Glide;
import app.insights.compare.AlertDialogFragment;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import androidx.core.content.ContextCompat;

public class MiniPlayerProfileFragment_ViewBinding implements Unbinder {
    private MiniPlayerProfileFragment target;
    private final java.util.List<View> clickViews = new java.util.ArrayList<>();

    public MiniPlayerProfileFragment_ViewBinding(final MiniPlayerProfileFragment target, View source) {
        this.target = target;
        target.btnViewProfile = Utils.findOptionalViewAsType(source, R.id.btnViewProfile, "field 'btnViewProfile'", Button.class);
        target.tvCity = Utils.findOptionalViewAsType(source, R.id.tvCity, "field 'tvCity'", TextView.class);
        target.tvPlayerName = Utils.findOptionalViewAsType(source, R.id.tvPlayerName, "field 'tvPlayerName'", TextView.class);
        target.tvSkills = Utils.findOptionalViewAsType(source, com.norvirex.norvirex.R.id.tvSkills, "field 'tvSkills'", TextView.class);
        target.recycleStats = Utils.findOptionalViewAsType(source, com.norvirex.norvirex.R.id.recycleStats, "field 'recycleStats'", RecyclerView.class);
        target.btnViewInsights = Utils.findOptionalViewAsType(source, R.id.btnViewInsights, "field 'btnViewInsights'", LinearLayout.class);
        target.ivPlayerPhoto = Utils.findOptionalViewAsType(source, R.id.ivPlayerPhoto, "field 'ivPlayerPhoto'", ImageView.class);
        target.progressBar = Utils.findOptionalViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.cardFollow = Utils.findOptionalViewAsType(source, com.norvirex.norvirex.R.id.cardFollow, "field 'cardFollow'", CardView.class);
        target.tvFollow = Utils.findOptionalViewAsType(source, com.norvirex.norvirex.R.id.tvFollow, "field 'tvFollow'", TextView.class);
        target.ivProTag = Utils.findOptionalViewAsType(source, R.id.ivProTag, "field 'ivProTag'", ImageView.class);
        target.layContent = Utils.findOptionalViewAsType(source, R.id.layContent, "field 'layContent'", LinearLayout.class);
        target.cardShare = Utils.findOptionalViewAsType(source, R.id.cardShare, "field 'cardShare'", CardView.class);
        target.tvAssociationTag = Utils.findOptionalViewAsType(source, R.id.tvAssociationTag, "field 'tvAssociationTag'", TextView.class);
        bindClick(source.findViewById(R.id.btnBack), new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.btnBack(clicked);
            }
        });
        bindClick(source.findViewById(R.id.ivPlayerPhoto), new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.ivPlayerPhoto(clicked);
            }
        });
        bindClick(source.findViewById(R.id.btnFollow), new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.btnFollow(clicked);
            }
        });
        bindClick(source.findViewById(R.id.cardShare), new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.btnShare(clicked);
            }
        });
        bindClick(source.findViewById(R.id.btnViewInsights), new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.btnViewInsights(clicked);
            }
        });
        bindClick(source.findViewById(R.id.btnViewProfile), new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.btnViewProfile(clicked);
            }
        });
    }

    private void bindClick(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
            clickViews.add(view);
        }
    }

    @Override
    public void unbind() {
        MiniPlayerProfileFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.btnViewProfile = null;
        target.tvCity = null;
        target.tvPlayerName = null;
        target.tvSkills = null;
        target.recycleStats = null;
        target.btnViewInsights = null;
        target.ivPlayerPhoto = null;
        target.progressBar = null;
        target.cardFollow = null;
        target.tvFollow = null;
        target.ivProTag = null;
        target.layContent = null;
        target.cardShare = null;
        target.tvAssociationTag = null;
        for (View view : clickViews) view.setOnClickListener(null);
        clickViews.clear();
    }
}
