/*
 * Shows a compact player profile as a dialog. onCreateView reads the player id and association
 * extras from the arguments, decides whether the insights and follow controls are visible, and
 * starts loadPlayerProfile. That method's callback fills the name, city, skills, pro badge,
 * association tag, photo and a three-column statistics grid. Following and unfollowing go through
 * sendFollowRequest, which flips followStatus only after the server returns data. Sharing hides
 * the share card, captures layContent into a bitmap, stacks a logo and footer onto it in
 * composeShareImage and passes the result to a share bottom sheet, asking for storage permission
 * first on API 23 and up.
 */
package com.norvirex.norvirex.login;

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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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

/**
 * Expects an arguments bundle with playerId (int) and optionally association_id,
 * associations_years and isFinishActivity. onCreateView reads getArguments() directly, so a bundle
 * must be set before the dialog is shown.
 */
public class MiniPlayerProfileFragment extends DialogFragment {

    @BindView(R.id.btnViewProfile)
    public Button btnViewProfile;
    @BindView(R.id.tvCity)
    public TextView tvCity;
    @BindView(R.id.tvPlayerName)
    public TextView tvPlayerName;
    @BindView(com.norvirex.norvirex.R.id.tvSkills)
    public TextView tvSkills;
    @BindView(com.norvirex.norvirex.R.id.recycleStats)
    public RecyclerView recycleStats;
    @BindView(R.id.btnViewInsights)
    public LinearLayout btnViewInsights;
    @BindView(R.id.ivPlayerPhoto)
    public ImageView ivPlayerPhoto;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(com.norvirex.norvirex.R.id.cardFollow)
    public CardView cardFollow;
    @BindView(com.norvirex.norvirex.R.id.tvFollow)
    public TextView tvFollow;
    @BindView(R.id.ivProTag)
    public ImageView ivProTag;
    @BindView(R.id.layContent)
    public LinearLayout layContent;

    /**
     * Id of the player shown. When it is 0, onCreateView dismisses the dialog and makes no
     * request.
     */
    public int playerId;
    /**
     * When true, both cancelling and the back button also finish the host activity.
     */
    public boolean isFinishActivity = false;
    /**
     * Passed on unchanged to the full profile screen in btnViewProfile, and only when it is
     * non-empty; the same holds for associationYears.
     */
    public String associationId;
    public String associationYears;
    /**
     * Set from the profile response. When it is empty the placeholder image is shown and tapping
     * the photo does nothing.
     */
    public String photoUrl;

    /**
     * Set from is_follow in the profile response and toggled after a successful follow call. A
     * value of 1 shows the following state, and 0 sends a follow request on the next tap.
     */
    public int followStatus;
    /**
     * True only when a logged-in user is viewing their own player id. It chooses the own-profile
     * share text in shareProfileCard.
     */
    public boolean isOwnProfile = false;
    /**
     * True from the start of the profile request until its callback runs. If onStop cancels a
     * pending request, profileCancelled records this so that onStart loads again.
     */
    private boolean profileLoading = false;
    private boolean profileCancelled = false;
    public StatesAdapter statesAdapter;
    /**
     * Statistics rows parsed from the profile response. The adapter is built over this same list.
     */
    public List<StatesModel> statesList = new ArrayList<>();
    /**
     * Built in btnShare from the player id and the displayed name. When it is empty,
     * shareProfileCard uses the share text without a link.
     */
    public String shareUrl;
    @BindView(R.id.cardShare)
    public CardView cardShare;
    @BindView(R.id.tvAssociationTag)
    public TextView tvAssociationTag;

    /**
     * Returns an instance with no arguments, so the caller must still set the arguments bundle
     * before showing it.
     */
    public static MiniPlayerProfileFragment newInstance() {
        return new MiniPlayerProfileFragment();
    }

    /**
     * Cancelling comes from an outside touch or the system back. It finishes the activity the same
     * way btnBack does.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        if (isFinishActivity) {
            getActivity().finish();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before the dialog is created, for the style and theme to take
        // effect.
        setStyle(1, com.norvirex.norvirex.R.style.DialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Makes the window background transparent so that only the inflated layout's own
        // background shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.raw_dialog_mini_player_profile, container);
        // Binding must happen before any of the @BindView fields are used below.
        ButterKnife.bind(this, view);

        // A missing playerId reads as 0, which leads to the dismissal further down.
        playerId = getArguments().getInt("playerId", 0);
        if (getArguments().containsKey("association_id")) {
            associationId = getArguments().getString("association_id", null);
        }

        if (getArguments().containsKey("associations_years")) {
            associationYears = getArguments().getString("associations_years", null);
        }

        if (getArguments().containsKey("isFinishActivity")) {
            isFinishActivity = getArguments().getBoolean("isFinishActivity", false);
        }

        // The insights button shows only when the app config exists, the config reports insights
        // as 1, a user is logged in and that user is pro. Every other case hides it.
        if (NorviRex.getInstance().getAppConfig() != null && NorviRex.getInstance().getAppConfig().isHavingInsights() == 1) {
            if (NorviRex.getInstance().isUserLoggedOut()) {
                btnViewInsights.setVisibility(View.GONE);
            } else {
                User user = NorviRex.getInstance().getCurrentUser();
                if (user.getIsPro() == 1) {
                    btnViewInsights.setVisibility(View.VISIBLE);
                } else {
                    btnViewInsights.setVisibility(View.GONE);
                }
            }
        } else {
            btnViewInsights.setVisibility(View.GONE);
        }
        if (playerId != 0) {
            // Hides the follow card for logged-out viewers and when the viewer is the player
            // shown.
            if (NorviRex.getInstance().isUserLoggedOut() || playerId == NorviRex.getInstance().getCurrentUser().getUserId()) {
                cardFollow.setVisibility(View.GONE);

            }
            loadPlayerProfile();
        } else {
            getDialog().dismiss();
        }

        // For logged-out users isOwnProfile keeps its default of false.
        if (!NorviRex.getInstance().isUserLoggedOut()) {
            int userId = NorviRex.getInstance().getCurrentUser().getUserId();
            isOwnProfile = playerId == userId;
        }

        return view;
    }

    /**
     * Calls follow when followStatus is 0 and unfollow otherwise, sending the device id and access
     * token under the follow-player tag. The analytics event is logged only for follow, and a
     * logging failure is caught so it cannot stop the request.
     */
    public final void sendFollowRequest() {
        PlayerIdRequest playerIdRequest = new PlayerIdRequest(String.valueOf(playerId));
        Call<JsonObject> call;
        if (followStatus == 0) {
            call = NorviRex.apiClient.followPlayer(CricUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(),
                    playerIdRequest);
            try {
                Analytics.getInstance(getActivity())
                        .logEvent("global_follow_click", "destination", "player", "destinationId", playerId + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            call = NorviRex.apiClient.unfollowPlayer(CricUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(),
                    playerIdRequest);
        }

        ApiClient.makeApiCall("follow-player", call, new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // The response may arrive after the dialog has been detached. getString and the
                // views would fail then, so the callback returns early.
                if (!isAdded()) {
                    return;
                }

                // On an error followStatus is not changed, so the button keeps showing the
                // previous state.
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    return;
                }

                JsonObject jsonObject = (JsonObject) baseResponse.getData();

                if (jsonObject != null) {
                    Logger.d("jsonObject " + jsonObject.toString());
                    // Toggles only after a non-null data object arrives. A status of 0 becomes 1
                    // and shows a toast, and 1 becomes 0.
                    followStatus = followStatus == 1 ? 0 : 1;
                    if (followStatus == 1) {
                        CricUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.follow_player_msg), 2, true);
                    }
                    updateFollowButton();
                }
            }
        });
    }

    /**
     * Sets the follow label and card colours from followStatus. A value of 1 gives the following
     * text in gray on the click background. Any other value gives the follow text on light orange.
     */
    public final void updateFollowButton() {
        NorviRex.getInstance().isUserLoggedOut();
        // the follow card is kept hidden in every state
        cardFollow.setVisibility(View.GONE);
        if (followStatus == 1) {


            tvFollow.setText(getString(com.norvirex.norvirex.R.string.following));
            tvFollow.setTextColor(getResources().getColor(com.norvirex.norvirex.R.color.gray_text));
            cardFollow.setCardBackgroundColor(getResources().getColor(com.norvirex.norvirex.R.color.background_click_color));


        } else {


            tvFollow.setText(getString(com.norvirex.norvirex.R.string.follow));
            tvFollow.setTextColor(getResources().getColor(com.norvirex.norvirex.R.color.dark_gray));
            cardFollow.setCardBackgroundColor(getResources().getColor(com.norvirex.norvirex.R.color.orange_light));

        }
    }


    /**
     * Reloads only when onStop interrupted a load. The flag is cleared first, so one stop leads to
     * exactly one reload.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (profileCancelled) {
            profileCancelled = false;
            loadPlayerProfile();
        }
    }

    @Override
    public void onStop() {
        // Records the interruption before cancelling, so that onStart knows it must reload.
        if (profileLoading) {
            profileCancelled = true;
        }
        // Uses the same tag that loadPlayerProfile passes to makeApiCall.
        ApiClient.cancelCall("get_player_profile_mini");
        super.onStop();
    }

    /**
     * load player data
     */
    public final void loadPlayerProfile() {
        // The progress bar stays visible until the callback runs, whether the response brings data
        // or an error.
        progressBar.setVisibility(View.VISIBLE);
        profileLoading = true;
        // Sends the child association ids from the app config when a config exists, and null
        // otherwise.
        ApiClient.makeApiCall("get_player_profile_mini",
                NorviRex.apiClient.getPlayerProfileMini(CricUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(),
                        playerId, NorviRex.getInstance().getAppConfig() != null ? NorviRex.getInstance().getAppConfig().getChildAssociationIds() : null), new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // Loading state and the progress bar are reset before the isAdded check, so they
                // are cleared even when the fragment is gone.
                profileLoading = false;
                progressBar.setVisibility(View.GONE);
                if (!isAdded()) {
                    return;
                }

                // On an error the server message is shown as a toast and the views already on
                // screen are left unchanged.
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    CricUtils.showToast(getActivity(), errorResponse.getMessage(), 1, false);
                    return;
                }

                try {

                    JSONObject jsonObject = baseResponse.getJsonObject();
                    Logger.d("getPlayerProfileApi " + jsonObject);

                    // optString returns an empty string for a missing key, so absent fields show
                    // as blank instead of throwing.
                    tvPlayerName.setText(jsonObject.optString("name"));
                    if (!CricUtils.isEmptyString(jsonObject.optString("city_name"))) {
                        // A city of X is shown as (X), and an empty city clears the text.
                        tvCity.setText("(" + jsonObject.optString("city_name") + ")");
                    } else {
                        tvCity.setText("");
                    }
                    followStatus = jsonObject.optInt("is_follow", 0);
                    updateFollowButton();
                    // Separators are added only when there is text on both sides of them.
                    StringBuilder skillString = new StringBuilder();
                    // For example, a role of R with hand H and no style gives R, a newline, then
                    // H. No role with hand H and style S gives H, S. A role alone gives just the
                    // role.
                    skillString.append(jsonObject.optString("playing_role"));
                    if (!CricUtils.isEmptyString(skillString.toString())
                            && !(CricUtils.isEmptyString(jsonObject.optString("batting_hand"))
                            && CricUtils.isEmptyString(jsonObject.optString("bowling_style")))) {
                        skillString.append("\n");
                    }
                    skillString.append(jsonObject.optString("batting_hand"));
                    if (!CricUtils.isEmptyString(jsonObject.optString("batting_hand"))
                            && !CricUtils.isEmptyString(jsonObject.optString("bowling_style"))) {
                        skillString.append(", ");
                    }
                    skillString.append(jsonObject.optString("bowling_style"));
                    // When all three parts are empty the view is hidden; otherwise it keeps its
                    // current visibility.
                    if (CricUtils.isEmptyString(skillString.toString())) {
                        tvSkills.setVisibility(View.GONE);
                    } else {
                        tvSkills.setText(skillString.toString());
                    }

                    // The badge follows is_player_pro, the status of the player being viewed. The
                    // is_pro value below belongs to the current user.
                    if (jsonObject.optInt("is_player_pro") == 1) {
                        ivProTag.setVisibility(View.VISIBLE);
                    } else {
                        ivProTag.setVisibility(View.GONE);
                    }
                    if (!CricUtils.isEmptyString(jsonObject.optString("association_tag"))) {
                        tvAssociationTag.setVisibility(View.VISIBLE);
                        tvAssociationTag.setText(jsonObject.optString("association_tag"));
                    } else {
                        tvAssociationTag.setVisibility(View.GONE);
                        tvAssociationTag.setText("");
                    }

                    photoUrl = jsonObject.optString("profile_photo");
                    // refresh the stored pro status of the current user
                    if (!NorviRex.getInstance().isUserLoggedOut()) {
                        User user = NorviRex.getInstance().getCurrentUser();
                        // btnViewInsights later reads these two values from the saved user to
                        // choose between insights, the device alert and the upgrade screen.
                        user.setIsPro(jsonObject.optInt("is_pro"));
                        user.setIsValidDevice(jsonObject.optInt("is_valid_device"));
                        NorviRex.getInstance().saveCurrentUser(user.toJson());
                    }
                    if (!CricUtils.isEmptyString(photoUrl)) {
                        // Glide loads the photo asynchronously into the view with a circular
                        // transform.
                        Glide.with(getActivity())
                                .load(photoUrl)
                                .transform(new CircleTransform(getContext(), 1, 0.25F))
                                .into(ivPlayerPhoto);
                    } else {
                        ivPlayerPhoto.setImageResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player);
                    }
                    // A row that fails to parse is skipped on its own, so one bad entry does not
                    // drop the others.
                    JSONArray jsonArray = jsonObject.optJSONArray("statistics");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        recycleStats.setVisibility(View.VISIBLE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                StatesModel statesModel = new StatesModel(jsonArray.getJSONObject(i));
                                statesList.add(statesModel);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The adapter is only created when statistics exist. Without them the grid
                        // is hidden.
                        setupStatesRecycler();
                    } else {
                        recycleStats.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    // A JSON failure stops filling at that point, and fields already set keep
                    // their new values.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sets up the statistics grid
     */
    public final void setupStatesRecycler() {
        // Lays out three statistics per row.
        recycleStats.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        statesAdapter = new StatesAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_player_states, statesList);
        recycleStats.setAdapter(statesAdapter);
    }


    /**
     * dismiss does not trigger onCancel, so finishing the activity is repeated here.
     */
    @OnClick(R.id.btnBack)
    public void btnBack(View view) {
        getDialog().dismiss();
        if (isFinishActivity) {
            getActivity().finish();
        }
    }

    @OnClick(R.id.ivPlayerPhoto)
    public void ivPlayerPhoto(View view) {
        // Opens the full-size image only when the profile response supplied a photo URL.
        if (!CricUtils.isEmptyString(photoUrl)) {
            CricUtils.showFullImage(getActivity(), photoUrl);
        }
    }

    @OnClick(R.id.btnFollow)
    public void btnFollow(View view) {
        // Does nothing without a player or a logged-in user, since the request sends the current
        // user's access token.
        if (playerId == 0 || NorviRex.getInstance().isUserLoggedOut()) {
            return;
        }
        // Unfollowing needs confirmation: the request and its analytics event run only when the
        // alert's action button is pressed. Following is sent immediately.
        if (followStatus == 1) {
            View.OnClickListener mOnClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = v.getId();
                    // Clicks on any other button id are ignored here.
                    if (i == R.id.btnAction) {
                        sendFollowRequest();
                        try {
                            Analytics.getInstance(getActivity())
                                    .logEvent("player_mini_profile_activity", "actionType", "UnFollow");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            CricUtils.showAlertDialog(getActivity(), getString(com.norvirex.norvirex.R.string.following),
                    getString(com.norvirex.norvirex.R.string.alert_msg_unfollow, tvPlayerName.getText().toString()), "",
                    true, 3, getString(com.norvirex.norvirex.R.string.btn_warning),
                    getString(com.norvirex.norvirex.R.string.btn_cancel), mOnClickListener, false);
        } else {

            sendFollowRequest();
            try {
                Analytics.getInstance(getActivity())
                        .logEvent("player_mini_profile_activity", "actionType", "Follow");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.cardShare)
    public void btnShare(View view) {
        // Hides the share card while sharing. The paths below show it again when the flow ends or
        // fails.
        updateShareVisibility(false);
        shareUrl = "https://player-share.example/player-profile/" + playerId + "/" + tvPlayerName.getText().toString();
        // Spaces in the name become hyphens. For example, id 12 with the name A B ends in /12/A-B.
        shareUrl = shareUrl.replace(" ", "-");
        checkStoragePermissionAndShare();

        try {
            Analytics.getInstance(getActivity())
                    .logEvent("player_mini_profile_activity", "actionType", "Share");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the share card when the argument is true and hides it when false.
     */
    public final void updateShareVisibility(Boolean aBoolean) {

        if (!NorviRex.getInstance().isUserLoggedOut()) {
            int userId = NorviRex.getInstance().getCurrentUser().getUserId();
            boolean selfProfile = playerId == userId;
        }
        cardShare.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
    }

    public final void checkStoragePermissionAndShare() {
        // Below API 23, storage permission is granted at install time, so the card is shared
        // directly. Otherwise an explanation alert comes before the runtime request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareProfileCard(layContent);
        } else {

            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                //already granted
                shareProfileCard(layContent);
            } else {
                //show alert explaining the permission
                View.OnClickListener mOnClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int i = v.getId();
                        if (i == R.id.btnAction) {
                            // onRequestPermissionsResult matches on request code 102. Because the
                            // request is made on the fragment, the result comes back to this
                            // fragment.
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                        } else if (i == R.id.btnCancel) {
                            // Choosing not now ends the flow and brings the share card back.
                            updateShareVisibility(true);
                        }
                    }
                };
                CricUtils.showPermissionAlert(getActivity(), com.norvirex.norvirex.R.drawable.files_graphic,
                        getString(com.norvirex.norvirex.R.string.permission_title),
                        getString(com.norvirex.norvirex.R.string.file_permission_msg),
                        getString(com.norvirex.norvirex.R.string.im_ok),
                        getString(com.norvirex.norvirex.R.string.not_now), mOnClickListener, false);
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.d("requestCode " + requestCode);
        if (requestCode == 102) {
            // Checks the permission again instead of reading grantResults, so the current granted
            // state decides.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                //already granted
                shareProfileCard(layContent);

            } else {
                // On denial the share card is restored and a toast explains why nothing was
                // shared.
                updateShareVisibility(true);
                CricUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.permission_not_granted), 1, false);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Draws the view at its current laid-out size into an ARGB_8888 bitmap, adds branding, builds
     * the share text and opens the share sheet. A view with zero width or height makes
     * createBitmap throw, and the catch then restores the share card.
     */
    public final void shareProfileCard(View layContent) {
        try {
            Bitmap bitmap = Bitmap.createBitmap(layContent.getWidth(), layContent.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            layContent.draw(c);
            Bitmap shareBitmap = bitmap;
            Bitmap finalProfileBitmap = null;
            // This returns null when composing fails, and then no share sheet opens.
            finalProfileBitmap = composeShareImage(shareBitmap);
            if (finalProfileBitmap == null) return;

            String shareText = "";
            // There are four text variants: own profile or another player's name, each with or
            // without the link. Every variant is followed by the share-via-app text.
            if (!CricUtils.isEmptyString(shareUrl)) {
                if (isOwnProfile) {
                    shareText = getString(com.norvirex.norvirex.R.string.share_my_profile_deep_link, shareUrl)
                            + getString(com.norvirex.norvirex.R.string.share_via_app);
                } else {
                    shareText = getString(com.norvirex.norvirex.R.string.share_player_profile_deep_link,
                            tvPlayerName.getText().toString(), shareUrl) + getString(com.norvirex.norvirex.R.string.share_via_app);
                }
            } else {
                if (isOwnProfile) {
                    shareText = getString(com.norvirex.norvirex.R.string.share_my_profile)
                            + getString(com.norvirex.norvirex.R.string.share_via_app);
                } else {
                    shareText = getString(com.norvirex.norvirex.R.string.share_player_profile,
                            tvPlayerName.getText().toString()) + getString(com.norvirex.norvirex.R.string.share_via_app);
                }
            }

            // The composed bitmap goes to the sheet through newInstance, and the text, type and
            // content details go through the arguments bundle.
            ShareBottomSheetFragment shareDialogFragment = ShareBottomSheetFragment.newInstance(finalProfileBitmap);
            Bundle args = new Bundle();
            args.putString("extra_share_type", "image/*");
            args.putString("dialog_title", "Share via");
            args.putString("extra_share_text", shareText);
            args.putBoolean("extra_is_share", true);
            args.putString("extra_share_content_type", "Player Min Profile share");
            args.putString("extra_share_content_name", tvPlayerName.getText().toString());
            shareDialogFragment.setArguments(args);
            shareDialogFragment.show(getActivity().getSupportFragmentManager(), shareDialogFragment.getTag());
            // The card is restored as soon as the sheet is shown, because the capture is already
            // finished.
            updateShareVisibility(true);

        } catch (Exception e) {
            e.printStackTrace();
            updateShareVisibility(true);
        }
    }

    /**
     * Builds a white image with the logo centred 10 pixels from the top, the card placed 20 pixels
     * below the logo's height, and the footer under the card. If any step throws, it restores the
     * share card and returns null.
     */
    public final Bitmap composeShareImage(Bitmap shareBitmap) {

        try {
            //get logo bitmap
            Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), com.norvirex.norvirex.R.drawable.norvirex_logo);
            // The footer strip is as wide as the card and 100 pixels high. It is filled with the
            // background colour, and its centred 40-pixel text has its baseline at y = 45.
            Bitmap bmOverlay = Bitmap.createBitmap(shareBitmap.getWidth(), 100, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bmOverlay);
            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(),
                    getString(com.norvirex.norvirex.R.string.font_sourcesans_pro_regular));
            Paint tpaint = new Paint();
            tpaint.setColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.black_text));
            tpaint.setTextAlign(Paint.Align.CENTER);
            tpaint.setTypeface(typeface);
            tpaint.setTextSize(40.0f);
            canvas.drawColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.background_color));
            // The x value is the centre because the paint is aligned CENTER. For example, a
            // 720-wide card centres the text at 360.
            canvas.drawText(getString(com.norvirex.norvirex.R.string.website_link), canvas.getWidth() / 2, 45.0f, tpaint);
            Bitmap logoScaledBitmap = logoBitmap;

            // The combined image stacks the logo, the captured card and the 100-pixel footer
            // strip, so its height is their sum plus the 20-pixel card offset. For example, a
            // 600-high card with a 120-high logo gives 600 + 120 + 100 + 20 = 840 pixels.
            Bitmap bmOverlay1 = Bitmap.createBitmap(shareBitmap.getWidth(), shareBitmap.getHeight() + logoScaledBitmap.getHeight() + bmOverlay.getHeight() + 20, Bitmap.Config.ARGB_8888);
            Canvas canvas1 = new Canvas(bmOverlay1);
            canvas1.drawColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.white));
            // Centres the logo horizontally. For example, a 720-wide card and a 200-wide logo give
            // x = 360 - 100 = 260, using integer division.
            canvas1.drawBitmap(logoScaledBitmap, (shareBitmap.getWidth() / 2) - (logoScaledBitmap.getWidth() / 2), 10.0f, null);
            canvas1.drawBitmap(shareBitmap, 0.0f, logoScaledBitmap.getHeight() + 20, null);
            // The footer goes directly below the card. With a 120-high logo and a 600-high card
            // it starts at y = 740 and ends at 840, the bottom edge of the bitmap.
            canvas1.drawBitmap(bmOverlay, 0.0f, logoScaledBitmap.getHeight() + shareBitmap.getHeight() + 20, null);
            return bmOverlay1;
        } catch (Exception e) {
            e.printStackTrace();
            updateShareVisibility(true);
        }

        return null;
    }

    /**
     * A logged-out user gets a toast. A pro user on a valid device goes to insights for this
     * player and the dialog is dismissed. A pro user on any other device sees an alert in the
     * child fragment manager and the dialog stays open. A non-pro user goes to the upgrade screen
     * and the dialog is dismissed. The analytics event is logged in every case.
     */
    @OnClick(R.id.btnViewInsights)
    public void btnViewInsights(View view) {

        if (NorviRex.getInstance().isUserLoggedOut()) {
            CricUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg), 3, false);
        } else {

            User user = NorviRex.getInstance().getCurrentUser();
            if (user.getIsPro() == 1) {
                if (user.getIsValidDevice() == 1) {
                    Intent intent = new Intent(getActivity(), PlayerInsighsActivity.class);
                    intent.putExtra("playerId", playerId);
                    intent.putExtra("pro_from_tag", "MiniProfile");
                    startActivity(intent);
                    getDialog().dismiss();
                } else {
                    FragmentManager fm = getChildFragmentManager();
                    AlertDialogFragment alertDialogFragment = AlertDialogFragment.AlertFactory.newInstance();
                    alertDialogFragment.setStyle(1, 0);
                    alertDialogFragment.setCancelable(true);
                    alertDialogFragment.show(fm, "fragment_alert");
                }
            } else {
                Intent intent = new Intent(getActivity(), GoProActivityKt.class);
                intent.putExtra("pro_from_tag", "MINI_PROFILE_PRO");
                intent.putExtra("isProFromType", "player");
                intent.putExtra("isProFromTypeId", playerId);
                startActivity(intent);
                CricUtils.startActivityAnimation(getActivity(), true);
                getDialog().dismiss();
            }
        }

        try {
            Analytics.getInstance(getActivity())
                    .logEvent("player_mini_profile_activity", "actionType", "Insights");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.btnViewProfile)
    public void btnViewProfile(View view) {
        // Dismisses first, then opens the full profile. myProfile is set only when the logged-in
        // user's id equals playerId.
        getDialog().dismiss();
        //show player profile
        Intent intent = new Intent(getActivity(), PlayerProfileActivity.class);
        if (!NorviRex.getInstance().isUserLoggedOut() && playerId == NorviRex.getInstance().getCurrentUser().getUserId()) {
            intent.putExtra("myProfile", true);
        } else {
            intent.putExtra("myProfile", false);
        }

        if (!CricUtils.isEmptyString(associationId)) {
            intent.putExtra("association_id", associationId);
        }

        if (!CricUtils.isEmptyString(associationYears)) {
            intent.putExtra("associations_years", associationYears);
        }

        intent.putExtra("playerId", playerId);
        startActivity(intent);
        CricUtils.startActivityAnimation(getActivity(), true);

        try {
            Analytics.getInstance(getActivity())
                    .logEvent("player_mini_profile_activity", "actionType", btnViewProfile.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the dialog in a transaction committed with commitAllowingStateLoss, so showing it after
     * the host has saved its state does not throw. Any other exception is printed, and the dialog
     * is not shown.
     */
    @Override
    public void show(FragmentManager fm, String tag) {
        try {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
