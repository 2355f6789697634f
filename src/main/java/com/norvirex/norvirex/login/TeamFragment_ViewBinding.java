/*
 * Connects the @BindView fields and @OnClick methods of TeamFragment to the views of its layout, as ButterKnife's generated bindings do;
 * unbind clears them again.
 */
package com.norvirex.norvirex.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.bermudaCricket.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.TeamData;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.team.ArrangeMatchActivityKt;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;
import com.google.gson.JsonArray;
import app.core.common.showcase.ShowcaseListener;
import app.core.common.showcase.ShowcaseView;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.PrefsHelper;
import app.core.main.api.ApiCallManager;
import app.api.service.ApiCallback;
import com.orhanobut.logger.Logger;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamFragment_ViewBinding implements Unbinder {
    private TeamFragment target;
    private final java.util.List<View> clickViews = new java.util.ArrayList<>();

    public TeamFragment_ViewBinding(final TeamFragment target, View source) {
        this.target = target;
        target.recyclerView = Utils.findOptionalViewAsType(source, R.id.rvMatches, "field 'recyclerView'", RecyclerView.class);
        target.ivImage = Utils.findOptionalViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
        target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvDetail = Utils.findOptionalViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
        target.txt_error = Utils.findOptionalViewAsType(source, R.id.txt_error, "field 'txt_error'", TextView.class);
        target.progressBar = Utils.findOptionalViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.viewEmpty = Utils.findOptionalViewAsType(source, R.id.viewEmpty, "field 'viewEmpty'", View.class);
        target.edtSearch = Utils.findOptionalViewAsType(source, R.id.edt_tool_search, "field 'edtSearch'", EditText.class);
        target.viewSearch = Utils.findOptionalViewAsType(source, R.id.viewSearch, "field 'viewSearch'", CardView.class);
        target.lnrShareApp = Utils.findOptionalViewAsType(source, com.norvirex.norvirex.R.id.lnrShareApp, "field 'lnrShareApp'", LinearLayout.class);
        target.imgFacebook = Utils.findOptionalViewAsType(source, com.norvirex.norvirex.R.id.imgFacebook, "field 'imgFacebook'", ImageView.class);
        target.imgInsta = Utils.findOptionalViewAsType(source, com.norvirex.norvirex.R.id.imgInsta, "field 'imgInsta'", ImageView.class);
        target.imgTwitter = Utils.findOptionalViewAsType(source, com.norvirex.norvirex.R.id.imgTwitter, "field 'imgTwitter'", ImageView.class);
        bindClick(source.findViewById(com.norvirex.norvirex.R.id.imgFacebook), new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.shareFacebook();
            }
        });
        bindClick(source.findViewById(com.norvirex.norvirex.R.id.imgInsta), new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.shareInstagram();
            }
        });
        bindClick(source.findViewById(com.norvirex.norvirex.R.id.imgTwitter), new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.shareTwitter();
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
        TeamFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.recyclerView = null;
        target.ivImage = null;
        target.tvTitle = null;
        target.tvDetail = null;
        target.txt_error = null;
        target.progressBar = null;
        target.viewEmpty = null;
        target.edtSearch = null;
        target.viewSearch = null;
        target.lnrShareApp = null;
        target.imgFacebook = null;
        target.imgInsta = null;
        target.imgTwitter = null;
        for (View view : clickViews) view.setOnClickListener(null);
        clickViews.clear();
    }
}
