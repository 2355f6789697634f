package com.norvirex.norvirex.tournament;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import butterknife.BindView;
import butterknife.ButterKnife;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.booking.EcosystemListingActivityKt;
import com.norvirex.norvirex.booking.TournamentOrganizersDetailsActivityKt;
import com.norvirex.norvirex.model.BookGroundModel;
import com.google.gson.JsonObject;
import app.util.AppUtils;
import app.util.FeatureUtils;
import app.core.media.ImageCropper;
import app.core.media.ImagePicker;
import app.search.AddPlayerListener;
import app.search.Analytics;
import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import com.orhanobut.logger.Logger;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import okhttp3.MultipartBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds the fragment's fields to views of its layout and wires its click handlers (ButterKnife's
 * generated binding, written out since the build runs no annotation processor).
 */
public class TournamentAboutUsFragment_ViewBinding implements Unbinder {
  public TournamentAboutUsFragment target;

  public TournamentAboutUsFragment_ViewBinding(final TournamentAboutUsFragment target, View source) {
    this.target = target;

    View view;
    target.web = Utils.findRequiredViewAsType(source, R.id.tvAboutUs, "field 'web'", WebView.class);
    target.viewEmpty = Utils.findRequiredView(source, com.norvirex.bermudaCricket.R.id.viewEmpty, "field 'viewEmpty'");
    target.ivImage = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.cardAbout = Utils.findRequiredViewAsType(source, R.id.cardAbout, "field 'cardAbout'", CardView.class);
    target.layTournamentDetail = Utils.findRequiredViewAsType(source, R.id.layTournamentDetail, "field 'layTournamentDetail'", LinearLayout.class);
    target.layAssociations = Utils.findRequiredViewAsType(source, R.id.layAssociations, "field 'layAssociations'", LinearLayout.class);
    target.cardTournament = Utils.findRequiredViewAsType(source, R.id.cardTournament, "field 'cardTournament'", CardView.class);
    target.cardAssociation = Utils.findRequiredViewAsType(source, R.id.cardAssociation, "field 'cardAssociation'", CardView.class);
    target.cardOrganizer = Utils.findRequiredViewAsType(source, R.id.cardOrganizer, "field 'cardOrganizer'", CardView.class);
    target.layOrganizerDetail = Utils.findRequiredViewAsType(source, R.id.layOrganizerDetail, "field 'layOrganizerDetail'", LinearLayout.class);
    target.cardFindEcosystem = Utils.findRequiredViewAsType(source, R.id.cardFindEcosystem, "field 'cardFindEcosystem'", CardView.class);
    target.btnFindEcosystem = Utils.findRequiredViewAsType(source, R.id.btnFindEcosystem, "field 'btnFindEcosystem'", Button.class);
    target.ivWhatsApp = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.ivWhatsApp, "field 'ivWhatsApp'", ImageView.class);
    target.ivFacebook = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.ivFacebook, "field 'ivFacebook'", ImageView.class);
    target.ivTwitter = Utils.findRequiredViewAsType(source, R.id.ivTwitter, "field 'ivTwitter'", ImageView.class);
    target.ivMore = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.ivMore, "field 'ivMore'", ImageView.class);
    target.cardShare = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.cardShare, "field 'cardShare'", CardView.class);
    target.tvOrganizerName = Utils.findRequiredViewAsType(source, R.id.tvOrganizerName, "field 'tvOrganizerName'", TextView.class);
    target.tvOrganizerLocation = Utils.findRequiredViewAsType(source, R.id.tvOrganizerLocation, "field 'tvOrganizerLocation'", TextView.class);
    target.tvOrganizerTournamentCount = Utils.findRequiredViewAsType(source, R.id.tvOrganizerTournamentCount, "field 'tvOrganizerTournamentCount'", TextView.class);
    target.ivAddOvelay = Utils.findRequiredViewAsType(source, R.id.ivAddOvelay, "field 'ivAddOvelay'", ImageView.class);
    target.tvCircleOverlayButton = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.tvCircleOverlayButton, "field 'tvCircleOverlayButton'", TextView.class);
    target.lnrRating = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.lnrRating, "field 'lnrRating'", LinearLayout.class);
    target.tvRatings = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.tvRatings, "field 'tvRatings'", TextView.class);
    target.tvTotalRatings = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.tvTotalRatings, "field 'tvTotalRatings'", TextView.class);
    target.tvAboutUsShare = Utils.findRequiredViewAsType(source, R.id.tvAboutUsShare, "field 'tvAboutUsShare'", TextView.class);
  }

  @Override
  public void unbind() {
    TournamentAboutUsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.web = null;
    target.viewEmpty = null;
    target.ivImage = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.cardAbout = null;
    target.layTournamentDetail = null;
    target.layAssociations = null;
    target.cardTournament = null;
    target.cardAssociation = null;
    target.cardOrganizer = null;
    target.layOrganizerDetail = null;
    target.cardFindEcosystem = null;
    target.btnFindEcosystem = null;
    target.ivWhatsApp = null;
    target.ivFacebook = null;
    target.ivTwitter = null;
    target.ivMore = null;
    target.cardShare = null;
    target.tvOrganizerName = null;
    target.tvOrganizerLocation = null;
    target.tvOrganizerTournamentCount = null;
    target.ivAddOvelay = null;
    target.tvCircleOverlayButton = null;
    target.lnrRating = null;
    target.tvRatings = null;
    target.tvTotalRatings = null;
    target.tvAboutUsShare = null;
  }
}
