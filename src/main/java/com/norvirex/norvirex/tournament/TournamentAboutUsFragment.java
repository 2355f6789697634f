/*
 * Shows the about page of a tournament or association: the about_us HTML in a WebView, a card of
 * detail rows and grounds, an association card, and an organizer card. Data arrives through
 * setAboutData or setAboutUsData, which both call updateTournament. updateTournament fills views
 * that ButterKnife binds in onCreateView, so it must run after the view is created. Tapping the
 * share text builds shareLink and checks the storage permission. shareCard then captures cardAbout
 * as a bitmap, wraps it with buildShareImage and opens a share sheet. A scorer can replace the
 * organizer photo: camera permission, ImagePicker, ImageCropper, then uploadImage. Results are
 * routed back through onActivityResult and onRequestPermissionsResult, and the picker and cropper
 * state is saved and restored with the instance state.
 */
package com.norvirex.norvirex.tournament;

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
 * Is the click listener for the share icons, the organizer row and the share text. Through
 * AddPlayerListener it also receives the photo chooser callbacks once it is passed to
 * AppUtils.selectPhoto.
 */
public class TournamentAboutUsFragment extends Fragment implements View.OnClickListener, AddPlayerListener {

    /**
     * Receives the about_us markup in updateTournament. cardAbout is hidden instead when that
     * markup is empty.
     */
    @BindView(R.id.tvAboutUs)
    WebView web;
    /**
     * Title shown in the empty state. onCreateView sets it from a string resource, and every
     * updateTournament call replaces it with the caller's text.
     */
    private String emptyTitle;
    /**
     * Last JSON handed to updateTournament, possibly null. shareCard reads its name and the
     * share-text click reads its id and name, and that click does nothing while it is null.
     */
    private JSONObject tournamentJson;
    @BindView(com.norvirex.bermudaCricket.R.id.viewEmpty)
    View viewEmpty;
    @BindView(com.norvirex.bermudaCricket.R.id.ivImage)
    ImageView ivImage;
    @BindView(com.norvirex.bermudaCricket.R.id.tvTitle)
    TextView tvTitle;
    @BindView(com.norvirex.bermudaCricket.R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.cardAbout)
    CardView cardAbout;

    @BindView(R.id.layTournamentDetail)
    LinearLayout layTournamentDetail;
    @BindView(R.id.layAssociations)
    LinearLayout layAssociations;
    @BindView(R.id.cardTournament)
    CardView cardTournament;
    @BindView(R.id.cardAssociation)
    CardView cardAssociation;
    @BindView(R.id.cardOrganizer)
    CardView cardOrganizer;
    @BindView(R.id.layOrganizerDetail)
    LinearLayout layOrganizerDetail;
    @BindView(R.id.cardFindEcosystem)
    CardView cardFindEcosystem;
    @BindView(R.id.btnFindEcosystem)
    Button btnFindEcosystem;
    @BindView(com.norvirex.bermudaCricket.R.id.ivWhatsApp)
    ImageView ivWhatsApp;
    @BindView(com.norvirex.bermudaCricket.R.id.ivFacebook)
    ImageView ivFacebook;
    @BindView(R.id.ivTwitter)
    ImageView ivTwitter;
    @BindView(com.norvirex.bermudaCricket.R.id.ivMore)
    ImageView ivMore;
    @BindView(com.norvirex.bermudaCricket.R.id.cardShare)
    CardView cardShare;
    /**
     * Reset to an empty string at the start of every onClick, so the ivMore branch always passes
     * an empty package name.
     */
    private String shareAppPackage;
    @BindView(R.id.tvOrganizerName)
    TextView tvOrganizerName;
    @BindView(R.id.tvOrganizerLocation)
    TextView tvOrganizerLocation;
    @BindView(R.id.tvOrganizerTournamentCount)
    TextView tvOrganizerTournamentCount;
    @BindView(R.id.ivAddOvelay)
    ImageView ivAddOvelay;
    @BindView(com.norvirex.bermudaCricket.R.id.tvCircleOverlayButton)
    TextView tvCircleOverlayButton;
    /**
     * Set when the picker returns a path and cleared by every crop callback, whatever the crop
     * status.
     */
    File selectedFile;
    /**
     * Path of the cropped image. It is written on crop success just before uploadImage reads it.
     */
    String imagePath;
    /**
     * Request code for the camera permission. It must stay different from 102, the storage code,
     * because onRequestPermissionsResult tells the two flows apart by these numbers.
     */
    private int cameraPermissionRequestCode = 23;
    /**
     * Built only when organizer_profile has a non-empty tournament_organizer_id. While it is null,
     * uploadImage returns early and the organizer row click does nothing.
     */
    BookGroundModel organizer;
    private ImagePicker imagePicker;
    private ImageCropper imageCropper;
    @BindView(com.norvirex.bermudaCricket.R.id.lnrRating)
    LinearLayout lnrRating;
    @BindView(com.norvirex.bermudaCricket.R.id.tvRatings)
    TextView tvRatings;
    @BindView(com.norvirex.bermudaCricket.R.id.tvTotalRatings)
    TextView tvTotalRatings;
    /**
     * Built on each share-text tap, with spaces turned into hyphens. shareCard adds it to the
     * message only when it is non-empty.
     */
    private String shareLink;
    @BindView(R.id.tvAboutUsShare)
    TextView tvAboutUsShare;

    public TournamentAboutUsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it, because the fragment manager adds the
        // returned view to the container itself.
        View view = inflater.inflate(R.layout.fragment_about_us, container, false);
        // Binding has to come first: every listener below and every later updateTournament call
        // uses the bound fields, which are null before this.
        ButterKnife.bind(this, view);
        emptyTitle = getResources().getString(R.string.about_blank_stat);

        ivWhatsApp.setOnClickListener(this);
        ivFacebook.setOnClickListener(this);
        ivTwitter.setOnClickListener(this);
        ivMore.setOnClickListener(this);

        layOrganizerDetail.setOnClickListener(this);

        tvAboutUsShare.setText(AppUtils.getSpannedString(getActivity(), R.string.more_informations));
        tvAboutUsShare.setOnClickListener(this);
        tvAboutUsShare.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, AppUtils.getDrawable(R.drawable.share_green_18, getActivity()), null);

        // Opens the ecosystem listing with the app's transition. The analytics call is wrapped so
        // that a logging failure cannot crash the click after navigation has already started.
        btnFindEcosystem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EcosystemListingActivityKt.class);
                startActivity(intent);
                AppUtils.applyTransition(getActivity(), true);
                try {
                    Analytics.getInstance(getActivity()).logEvent("find_officials_about_screen");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Picker and cropper are created here so they exist before onViewStateRestored,
        // onActivityResult or onRequestPermissionsResult use them.
        initPickers();
        return view;
    }

    /** The tournament's page hands its detail in under this name. */
    public void setAboutData(JSONObject tournamentJson, String emptyText) {
        updateTournament(tournamentJson, emptyText);
    }

    /** The association's page hands its detail in under this name. */
    public void setAboutUsData(JSONObject associationJson, String emptyText) {
        updateTournament(associationJson, emptyText);
    }

    /**
     * Stores the JSON and empty text, then renders the page. A null JSON shows only the empty
     * state. For a non-null JSON the about HTML is always handled, but the organizer, detail,
     * location and association rows are built only when the host is TournamentMatchesActivity.
     */
    public void updateTournament(JSONObject tournamentJson, String emptyText) {
        emptyTitle = emptyText;
        this.tournamentJson = tournamentJson;
        if (tournamentJson != null) {
            if (!AppUtils.isNullOrEmpty(tournamentJson.optString("about_us"))) {
                // Pinch zoom works through the built-in controls while their on-screen buttons
                // stay hidden.
                web.getSettings().setBuiltInZoomControls(true);
                web.getSettings().setDisplayZoomControls(false);
                web.setScrollbarFadingEnabled(true);
                web.setVerticalScrollBarEnabled(false);
                // Base64-encoding the markup and passing "base64" to loadData keeps WebView from
                // reading characters such as '#' or '%' in the HTML as URL syntax. getBytes uses
                // the platform default charset, which on Android is UTF-8 and matches the declared
                // charset.
                String base64EncodedHTML = Base64.encodeToString(tournamentJson.optString("about_us").getBytes(),
                        Base64.DEFAULT);
                web.loadData(base64EncodedHTML, "text/html; charset=UTF-8", "base64");
            } else {
                cardAbout.setVisibility(View.GONE);
            }

            if (getActivity() instanceof TournamentMatchesActivity) {
                cardShare.setVisibility(View.VISIBLE);
                cardFindEcosystem.setVisibility(View.GONE);

                // Both containers are cleared first so that calling this method again replaces the
                // rows instead of appending duplicates.
                layTournamentDetail.removeAllViews();
                layAssociations.removeAllViews();
                // All three checks must pass for the organizer card to show. An object without the
                // key, or with "tournament_organizer_id": "", hides the card instead.
                if (tournamentJson.optJSONObject("organizer_profile") != null
                        && tournamentJson.optJSONObject("organizer_profile").has("tournament_organizer_id")
                        && !AppUtils.isNullOrEmpty(tournamentJson.optJSONObject("organizer_profile").optString("tournament_organizer_id"))) {
                    organizer = new BookGroundModel();
                    organizer.setTournamentData(tournamentJson.optJSONObject("organizer_profile"));

                    showOrganizer(organizer);
                } else {
                    cardOrganizer.setVisibility(View.GONE);
                }


                if (!AppUtils.isNullOrEmpty(tournamentJson.optString("name"))) {
                    addDetailRow("Name", tournamentJson.optString("name"));
                }

                // The range is shown only when both ends exist. Each end is reparsed from the
                // yyyy-MM-dd'T'HH:mm:ss form into "dd MMM, yyyy", and the two are joined with " to
                // ".
                if (!AppUtils.isNullOrEmpty(tournamentJson.optString("from_date"))
                        && !AppUtils.isNullOrEmpty(tournamentJson.optString("to_date"))) {
                    String date = AppUtils.formatDate(tournamentJson.optString("from_date"), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy") + " to " + AppUtils.formatDate(tournamentJson.optString("to_date"), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy");
                    addDetailRow("Date", date);
                }

                // city_name gates the whole locations section. When grounds exist, rows come from
                // the grounds array. Otherwise each comma in city_name becomes a line break, so
                // "A,B" shows as two lines under one title.
                if (!AppUtils.isNullOrEmpty(tournamentJson.optString("city_name"))) {
                    JSONArray groundJsonArray = tournamentJson.optJSONArray("grounds");
                    Map<String, String> cityGroundDetails = new HashMap<>();

                    if (groundJsonArray != null && groundJsonArray.length() > 0) {
                        // getJSONObject and getString throw on a missing key or a non-object
                        // entry. The exception is caught below, so one malformed ground skips the
                        // whole grounds section, because addGroundSection comes after the loop.
                        try {
                            // group ground names by city
                            for (int i = 0; i < groundJsonArray.length(); i++) {
                                JSONObject groundJsonObject = groundJsonArray.getJSONObject(i);

                                String cityName = groundJsonObject.getString("city_name");
                                // Groups ground names by city, e.g. grounds X and Y both in city C
                                // leave C mapped to "X, Y".
                                if (cityGroundDetails.size() > 0 && cityGroundDetails.containsKey(cityName)) {
                                    String grounJoined = cityGroundDetails.get(cityName) + ", " + groundJsonObject.getString("ground_name");
                                    cityGroundDetails.put(groundJsonObject.getString("city_name"), grounJoined);
                                } else {
                                    cityGroundDetails.put(cityName, groundJsonObject.getString("ground_name"));
                                }
                            }

                            String location = "";
                            for (Map.Entry<String, String> entry : cityGroundDetails.entrySet()) {
                                String cityName = entry.getKey();
                                String grounds = entry.getValue();

                                if (AppUtils.isNullOrEmpty(location)) {
                                    location = cityName + " - " + grounds;
                                } else {
                                    location = location + "\n" + cityName + " - " + grounds;
                                }
                            }

                            // Receives the raw array, so the section lists one "ground, city" row
                            // per ground in array order.
                            addGroundSection("Locations", groundJsonArray);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        String location = tournamentJson.optString("city_name").replace(",", "\n");
                        addDetailRow("Locations", location);
                    }
                }

                if (!AppUtils.isNullOrEmpty(tournamentJson.optString("ball_type"))) {
                    addDetailRow("Ball Type", tournamentJson.optString("ball_type"));
                }

                if (!AppUtils.isNullOrEmpty(tournamentJson.optString("category"))) {
                    addDetailRow("Category", tournamentJson.optString("category"));
                }

                // The association gets its own card, separate from the tournament detail rows.
                if (!AppUtils.isNullOrEmpty(tournamentJson.optString("association_name"))) {
                    addAssociationRow("Association", tournamentJson.optString("association_name"));
                }
            }
        } else {
            // The empty state uses emptyText, because emptyTitle was replaced at the top of this
            // method.
            showEmptyState(true);
        }
    }

    /**
     * Adds a title row with its value hidden, then one row per ground below it. Like the other row
     * builders, it casts the host to Activity for its inflater and makes its card visible.
     */
    private void addGroundSection(String title, JSONArray groundArray) {
        cardTournament.setVisibility(View.VISIBLE);
        // Inflated with no parent, so each row gets default LinearLayout parameters when it is
        // added.
        View rawDivider = ((Activity) getActivity()).getLayoutInflater().inflate(R.layout.raw_divider, null);
        View tournamentDetails = ((Activity) getActivity()).getLayoutInflater().inflate(R.layout.raw_tournament_about, null);
        TextView tvTitle = (TextView) tournamentDetails.findViewById(com.norvirex.bermudaCricket.R.id.tvTitle);
        TextView tvValue = (TextView) tournamentDetails.findViewById(R.id.tvValue);


        tvTitle.setText(title);
        tvValue.setVisibility(View.GONE);

        // A divider goes in only before the second and later rows, e.g. Name, divider, Date. It is
        // set INVISIBLE, so it keeps its height as spacing without drawing a line.
        if (layTournamentDetail.getChildCount() > 0) {
            rawDivider.setVisibility(View.INVISIBLE);
            layTournamentDetail.addView(rawDivider);
        }
        layTournamentDetail.addView(tournamentDetails);

        for (int i = 0; i < groundArray.length(); i++) {
            JSONObject groundJsonObject = groundArray.optJSONObject(i);
            View tournamentGroundDetails = ((Activity) getActivity()).getLayoutInflater().inflate(R.layout.raw_tournament_ground, null);
            TextView tvValue1 = (TextView) tournamentGroundDetails.findViewById(com.norvirex.bermudaCricket.R.id.tvGround);
            // Ground name and city are read with optString, so a missing field shows as an empty
            // string instead of throwing.
            tvValue1.setText(groundJsonObject.optString("ground_name") + ", " + groundJsonObject.optString("city_name"));

            layTournamentDetail.addView(tournamentGroundDetails);
        }
    }

    /**
     * Builds a title/value row for the association card. Unlike the detail rows, its divider stays
     * visible between rows.
     */
    private void addAssociationRow(String title, String value) {
        cardAssociation.setVisibility(View.VISIBLE);
        View rawDivider = ((Activity) getActivity()).getLayoutInflater().inflate(R.layout.raw_divider, null);
        View tournamentDetails = ((Activity) getActivity()).getLayoutInflater().inflate(R.layout.raw_tournament_about, null);
        TextView tvTitle = (TextView) tournamentDetails.findViewById(com.norvirex.bermudaCricket.R.id.tvTitle);
        TextView tvValue = (TextView) tournamentDetails.findViewById(R.id.tvValue);


        tvTitle.setText(title);
        tvValue.setText(value);

        if (layAssociations.getChildCount() > 0) {
            layAssociations.addView(rawDivider);
        }
        layAssociations.addView(tournamentDetails);
    }

    /**
     * Builds one title/value row in the tournament card, with the same invisible-divider spacing
     * as addGroundSection.
     */
    private void addDetailRow(String title, String value) {
        cardTournament.setVisibility(View.VISIBLE);
        View rawDivider = ((Activity) getActivity()).getLayoutInflater().inflate(R.layout.raw_divider, null);
        View tournamentDetails = ((Activity) getActivity()).getLayoutInflater().inflate(R.layout.raw_tournament_about, null);
        TextView tvTitle = (TextView) tournamentDetails.findViewById(com.norvirex.bermudaCricket.R.id.tvTitle);
        TextView tvValue = (TextView) tournamentDetails.findViewById(R.id.tvValue);


        tvTitle.setText(title);
        tvValue.setText(value);

        if (layTournamentDetail.getChildCount() > 0) {
            rawDivider.setVisibility(View.INVISIBLE);
            layTournamentDetail.addView(rawDivider);
        }
        layTournamentDetail.addView(tournamentDetails);
    }

    /**
     * onClick hides the share text when a share starts, and every exit path of shareCard shows it
     * again.
     */
    private void setShareVisible(Boolean show) {
        tvAboutUsShare.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Draws the view into a bitmap of its current size, then hands it to buildShareImage. A view
     * not yet laid out has zero width or height, so createBitmap throws, and the catch still
     * restores the share text.
     */
    private void shareCard(View card) {
        try {
            Bitmap bitmap = Bitmap.createBitmap(
                    card.getWidth(),
                    card.getHeight(),
                    Bitmap.Config.ARGB_8888);

            Canvas bgCanvas = new Canvas(bitmap);
            card.draw(bgCanvas);
            Bitmap finalImage = buildShareImage(bitmap);
            if (finalImage == null) {
                setShareVisible(true);
                return;
            }

            String shareContent = "";
            // The link part is added only when shareLink is non-empty. Both forms put the
            // tournament name into the share_tournament_msg format string.
            if (!AppUtils.isNullOrEmpty(shareLink)) {
                shareContent = getString(R.string.share_tournament_msg, tournamentJson.optString("name")) + " " + getString(R.string.deep_link_common, shareLink);
            } else {
                shareContent = getString(R.string.share_tournament_msg, tournamentJson.optString("name"));
            }

            // The composed image goes to the bottom sheet's factory. The text, type and titles
            // travel as fragment arguments.
            ShareBottomSheetFragment bottomSheetFragment = ShareBottomSheetFragment.newInstance(finalImage);
            Bundle bundle = new Bundle();
            bundle.putString("extra_share_type", "image/*");
            bundle.putString("dialog_title", "Share via");
            bundle.putString("extra_share_text", shareContent);
            bundle.putBoolean("extra_is_share", true);
            bundle.putString("extra_share_content_type", "Player Min Profile share");
            bundle.putString("extra_share_content_name", tournamentJson.optString("name"));

            bottomSheetFragment.setArguments(bundle);
            // Needs the host to be attached, because getActivity() is used to reach the support
            // fragment manager.
            bottomSheetFragment.show(getActivity().getSupportFragmentManager(), bottomSheetFragment.getTag());
            setShareVisible(true);

        } catch (Exception e) {
            e.printStackTrace();
            setShareVisible(true);
        }
    }

    /**
     * Shows the stock about image and emptyTitle and hides the detail line, or just hides the
     * empty view. emptyTitle must already be set by the caller.
     */
    private void showEmptyState(boolean show) {
        if (show) {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setImageResource(R.drawable.about);
            tvTitle.setText(emptyTitle);
            tvDetail.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Below API 23 the permission is granted at install time, and from API 33 it is never granted
     * and not needed, so the card is shared right away. In between, the request code 102 used here
     * is matched in onRequestPermissionsResult.
     */
    private void checkStoragePermissionAndShare() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            shareCard(cardAbout);
            return;
        }

        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            shareCard(cardAbout);
        } else {
            // The dialog explains why the permission is needed before asking. Only its action
            // button leads to the system request; the other button does nothing here.
            AppUtils.showPermissionDialog(getActivity(), R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok), getString(R.string.not_now), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getId() == com.norvirex.bermudaCricket.R.id.btnAction) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    // Using the fragment's own requestPermissions delivers the
                                    // result to this fragment's onRequestPermissionsResult under
                                    // code 102.
                                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                                }
                            }
                        }
                    }, false);
        }

    }

    /**
     * Builds a share image from the captured card with the logo above it and a website footer
     * below it. Any failure is logged and returns null, and then no share sheet opens.
     */
    private Bitmap buildShareImage(Bitmap bitmap) {
        try {
            Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.norvirex_logo);
            // The footer strip is as wide as the card and 80 px tall, filled with the background
            // color, with the website text centered on a baseline at y=30.
            Bitmap footer = Bitmap.createBitmap(
                    bitmap.getWidth(), 80, Bitmap.Config.ARGB_8888);


            Canvas canvas1 = new Canvas(footer);
            Typeface boldTypeface = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.font_sourcesans_pro_regular));

            Paint paint = new Paint();
            paint.setColor(ContextCompat.getColor(getActivity(), R.color.black_text));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTypeface(boldTypeface);
            paint.setTextSize(40);
            canvas1.drawColor(ContextCompat.getColor(getActivity(), R.color.background_color));
            canvas1.drawText(getString(R.string.website_link), (canvas1.getWidth() / 2), 30, paint);

            // Height is card + logo + 80, e.g. a 600x400 card with a 100 px logo gives a 600x580
            // image. The logo is drawn at y=10, the card at y=110, and the footer at y=530.
            Bitmap finalImage = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight() + bm.getHeight() + footer.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas cs = new Canvas(finalImage);
            cs.drawColor(ContextCompat.getColor(getActivity(), R.color.background_color));
            // The halves are computed in integer math before widening, e.g. card width 601 and
            // logo width 100 give 300 - 50 = 250.
            float left = bitmap.getWidth() / 2 - bm.getWidth() / 2;
            cs.drawBitmap(bm, left, 10, null);
            cs.drawBitmap(bitmap, 0, bm.getHeight() + 10, null);
            cs.drawBitmap(footer, 0, bm.getHeight() + bitmap.getHeight() + 30, null);
            return finalImage;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fills the organizer card from the model. When the host is TournamentMatchesActivity and the
     * user is a scorer, it also enables the photo overlay.
     */
    private void showOrganizer(BookGroundModel model) {
        cardOrganizer.setVisibility(View.VISIBLE);

        tvOrganizerName.setText(model.getName());
        // The city name is parsed as HTML, so any markup in it is rendered rather than shown as
        // text.
        tvOrganizerLocation.setText(Html.fromHtml(model.getCityName()));
        if (AppUtils.isNullOrEmpty(model.getMatchCount())) {
            // A grey label with a non-breaking space keeps the colon and value together. A missing
            // count shows "-".
            tvOrganizerTournamentCount.setText(Html.fromHtml("<font color='#72797F'>Tournament Organised :&#160</font>-"));
        } else {
            tvOrganizerTournamentCount.setText(Html.fromHtml("<font color='#72797F'>Tournament Organised :&#160</font>" + model.getMatchCount()));
        }
        // The rating row appears only when there is at least one review, e.g. rating 4 with 12
        // reviews shows "4/5" and "12 Reviews".
        if (model.getTotalRating() > 0) {
            lnrRating.setVisibility(View.VISIBLE);
            tvRatings.setText(model.getRating() + "/5");
            tvTotalRatings.setText(model.getTotalRating() + " Reviews");
        } else {
            lnrRating.setVisibility(View.GONE);
        }


        // The organizer photo goes into ivImage, the same view the empty state uses for its image.
        if (AppUtils.isNullOrEmpty(model.getProfilePhoto())) {
            ivImage.setImageResource(R.drawable.ic_placeholder_player);
        } else {
            AppUtils.loadImage(getActivity(), model.getProfilePhoto(), ivImage, true, true, -1, false, null, "s", "tournament_organizer/");
        }

        if (getActivity() instanceof TournamentMatchesActivity) {
            if (((TournamentMatchesActivity) getActivity()).isUserScorer) {
                ivAddOvelay.setVisibility(View.VISIBLE);
                tvCircleOverlayButton.setVisibility(View.VISIBLE);
                // Both overlay views open the same photo chooser with this fragment as the
                // listener, so the choice comes back through onCameraClick.
                tvCircleOverlayButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppUtils.selectPhoto(getActivity(), TournamentAboutUsFragment.this, false, getString(R.string.title_select_photo));
                    }
                });
                ivAddOvelay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppUtils.selectPhoto(getActivity(), TournamentAboutUsFragment.this, false, getString(R.string.title_select_photo));
                    }
                });
            }
        }
    }

    /**
     * If camera permission is missing, a dialog explains it before the request. If it is granted,
     * this opens the camera.
     */
    void checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // ask for the permission first
            showCameraPermissionDialog();
        } else {
            openCamera();
        }
    }

    /**
     * Wires the picker's result into the cropper, and the cropper's success into the preview and
     * upload. The picker listener refers to imageCropper only when it runs, so creating the
     * cropper after setting it is fine.
     */
    private void initPickers() {
        imagePicker = new ImagePicker(getActivity());
        imagePicker.setImagePickListener(new ImagePicker.ImagePickListener() {

            @Override
            public void onSuccess(String imagePath) {
                if (!AppUtils.isNullOrEmpty(imagePath)) {
                    selectedFile = new File(imagePath);
                    Logger.i("mCurrentSelectFile - " + selectedFile);
                    // Cropping is forced to a square of at most 800x800, after the picker was set
                    // to 1000x1000 in openCamera or openGallery.
                    imageCropper.setMaxSize(800, 800);
                    imageCropper.setAspectRatio(1, 1);
                    imageCropper.setCropEnabled(true);
                    //start crop image activity for given image.
                    imageCropper.startCrop(selectedFile);
                } else {
                    // An empty path is treated the same way as a picker error.
                    FeatureUtils.showBottomSuccessBar(getActivity(), "select image file error");
                }
            }

            @Override
            public void onError() {
                FeatureUtils.showBottomSuccessBar(getActivity(), "select image file error");
            }

        });

        imageCropper = new ImageCropper(getActivity());
        // Every crop result clears selectedFile. Only success with a non-empty URI updates the
        // preview and starts the upload. Statuses other than the two listed errors show no
        // message.
        imageCropper.setCropCallback((status, inputFile, outputFile, bitmapUri) -> {
            selectedFile = null;
            if (status == ImageCropper.CropResult.success) {
                //get path
                if (bitmapUri != null && !AppUtils.isNullOrEmpty(bitmapUri.toString())) {
                    imagePath = bitmapUri.getPath();
                    Logger.i("imagePath= " + imagePath);
                    AppUtils.loadImageUri(getActivity(), bitmapUri, ivImage, true, true);
                    uploadImage();

                }
            } else if (status == ImageCropper.CropResult.error_illegal_input_file) {
                FeatureUtils.showBottomSuccessBar(getActivity(), "input file error");
            } else if (status == ImageCropper.CropResult.error_illegal_out_file) {
                FeatureUtils.showBottomSuccessBar(getActivity(), "output file error");
            }
        });
    }

    /**
     * Shows the camera explanation dialog. Only the action button asks, through the activity, for
     * the camera permission under cameraPermissionRequestCode.
     */
    private void showCameraPermissionDialog() {
        View.OnClickListener onClickListener = view -> {
            if (view.getId() == com.norvirex.bermudaCricket.R.id.btnAction) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, cameraPermissionRequestCode);
            }
        };
        AppUtils.showPermissionDialog(getActivity(), R.drawable.camera_graphic, getString(R.string.permission_title),
                getString(R.string.camera_permission_msg),
                getString(R.string.im_ok), getString(R.string.not_now), onClickListener, false);
    }

    @Override
    public void onCameraClick() {
        checkCameraPermission();
    }

    /**
     * Both openCamera and openGallery set a 1000x1000 size on the picker and pass this fragment as
     * the host for the pick.
     */
    public void openCamera() {
        imagePicker.setSize(1000, 1000);
        imagePicker.pickFromCamera(TournamentAboutUsFragment.this);
    }

    public void openGallery() {
        imagePicker.setSize(1000, 1000);
        imagePicker.pickFromGallery(TournamentAboutUsFragment.this);
    }

    @Override
    public void onImageSelected() {

    }

    @Override
    public void onImageCleared() {

    }

    /**
     * Needs organizer and imagePath to be set. It sends the cropped file as a multipart part,
     * tagged with the organizer's service id, under a progress dialog.
     */
    private void uploadImage() {
        if (organizer == null) {
            Logger.d("model null");
            return;
        }
        MultipartBody.Part media = ProgressRequestBody.createMultipartBodyPart(new File(imagePath), null);
        Dialog progressDialog = AppUtils.showProgressDialog(getActivity(), true);

        // The dialog is dismissed first on both branches. An error shows its message. A success
        // parses the returned data, which is logged but not kept.
        ApiCallback apiCallback = new ApiCallback() {
            @Override
            public void onResult(ErrorResponse err, BaseResponse data) {
                AppUtils.dismissDialog(progressDialog);
                if (err != null) {
                    Logger.d("err " + err);
                    FeatureUtils.showBottomSuccessBar(getActivity(), err.getMessage());
                } else {
                    JsonObject json = (JsonObject) data.getData();
                    Logger.d("JSON " + json);
                    try {
                        new JSONObject(json.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        // The second token is sent only while the user is logged in; otherwise null is passed in
        // its place.
        ApiClient.enqueue("upload_media", NorviRex.apiClient.uploadMedia(AppUtils.getAccessToken(getActivity()), NorviRex.getInstance().isUserLoggedOut() ? null : NorviRex.getInstance().getAccessToken2(), null,
                null, null, null, null, null, null, null, null, null, null, organizer.getServiceId(), media), apiCallback);


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are forwarded, to both the picker and the cropper. Cancelled or
        // failed results stop here.
        if (resultCode == Activity.RESULT_OK) {
            imagePicker.handleActivityResult(requestCode, resultCode, data);
            imageCropper.handleActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Handles the share icons, the organizer row and the share text. Each share icon acts only
     * when the host is TournamentMatchesActivity, which receives the chosen package name.
     */
    @Override
    public void onClick(View view) {
        shareAppPackage = "";
        switch (view.getId()) {
            case com.norvirex.bermudaCricket.R.id.ivFacebook:
                shareAppPackage = "com.facebook.katana";
                if (getActivity() instanceof TournamentMatchesActivity) {
                    ((TournamentMatchesActivity) getActivity()).openShareApp(shareAppPackage);
                }

                break;
            case R.id.ivTwitter:
                shareAppPackage = "com.twitter.android";
                if (getActivity() instanceof TournamentMatchesActivity) {
                    ((TournamentMatchesActivity) getActivity()).openShareApp(shareAppPackage);
                }
                break;
            case com.norvirex.bermudaCricket.R.id.ivMore:
                if (getActivity() instanceof TournamentMatchesActivity) {
                    ((TournamentMatchesActivity) getActivity()).openShareApp(shareAppPackage);
                }
                break;
            case com.norvirex.bermudaCricket.R.id.ivWhatsApp:
                // Uses the first package when it is installed, and otherwise falls back to the
                // second package name.
                if (AppUtils.isAppInstalled("com.whatsapp", getActivity())) {
                    shareAppPackage = "com.whatsapp";
                } else {
                    shareAppPackage = "com.whatsapp.w4b";
                }

                if (getActivity() instanceof TournamentMatchesActivity) {
                    ((TournamentMatchesActivity) getActivity()).openShareApp(shareAppPackage);
                }
                break;
            case R.id.layOrganizerDetail:
                // Opens the organizer's detail screen only for a built organizer with a positive
                // service id.
                if (organizer != null && organizer.getServiceId() > 0) {
                    Intent intentTournamentOrganizer = new Intent(getActivity(), TournamentOrganizersDetailsActivityKt.class);
                    intentTournamentOrganizer.putExtra("ecosystemId", organizer.getServiceId());
                    startActivity(intentTournamentOrganizer);
                }
                break;

            case R.id.tvAboutUsShare:
                if(tournamentJson!=null){
                    shareAppPackage = "com.twitter.android";
                    // The link ends in the tournament id and name, e.g. id 15 and name "Summer
                    // Cup" give ".../15/Summer-Cup" after the replace below. optInt gives 0 when
                    // the id is missing.
                    shareLink= "https://sports-app.example/tournament/" + tournamentJson.optInt("tournament_id") + "/" + tournamentJson.optString("name");


                    shareLink = shareLink.replace(" ", "-");
                    setShareVisible(false);
                    checkStoragePermissionAndShare();
                }

                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Dispatches by request code: 102 for storage sharing, cameraPermissionRequestCode for the
        // camera, and any other code to the picker's own permission handling.
        Logger.d("requestCode " + requestCode);
        if (requestCode == 102) {
            // For code 102 the permission is checked again instead of reading grantResults, so
            // sharing goes ahead whenever the permission is now held.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                shareCard(cardAbout);
            } else {
                FeatureUtils.showBottomSuccessBar(getActivity(), getString(R.string.permission_not_granted));
            }
        } else if (requestCode == cameraPermissionRequestCode) {
            // Exactly one permission was requested, so only a single granted result counts as
            // approval. A granted result opens the camera.
            if (grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                // Permission request was denied.
                FeatureUtils.showBottomSuccessBar(getActivity(), "You need to grant camera permission to use camera");
            }
        } else {
            imagePicker.handlePermissionResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The picker and cropper save their state next to the fragment's, so a pick or crop in
        // progress can resume after recreation.
        imagePicker.saveState(outState);
        imageCropper.saveState(outState);

    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Runs after onCreateView in the lifecycle, so initPickers has already created the picker
        // and cropper that are restored here.
        imagePicker.restoreState(savedInstanceState);
        imageCropper.restoreState(savedInstanceState);
    }
}
