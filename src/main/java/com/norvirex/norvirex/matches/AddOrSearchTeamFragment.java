/*
 * Lets the user either pick an existing team, through a search screen or a scanned tag, or create
 * a new one from a name and city, and then passes the chosen team back to the host activity.
 * Creating runs btnAdd, then validateInputs, then createTeam; an optional uploadLogo step follows,
 * then a write to the local team table and onTeamSelected, which either finishes the host or opens
 * the team profile. Picking returns through onActivityResult, usually by way of
 * PlayingSquadActivityNew, whose result finally closes the host with the team in its extras. Flags
 * read from the host intent in setupViews decide the layout and which of these paths run. The
 * static selectedTeam and hostActivity carry state across screen results and network callbacks.
 * The logo comes from ImagePicker, then ImageCropper, and is held in logoImagePath until a team
 * exists to attach it to.
 */
package com.norvirex.norvirex.matches;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.view.AutoCompleteTextView;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.bermudaCricket.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.request.AddPlayerToTeamRequest;
import com.norvirex.norvirex.api.request.AddTeamRequest;
import com.norvirex.norvirex.api.request.CheckUserCreateMatchRequest;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamPlayerMapping;
import com.norvirex.norvirex.search.SearchActivity;
import com.norvirex.norvirex.tournament.SelectTournamentGalleryKt;
import com.norvirex.norvirex.user.BarcodeScannerActivityKt;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FeatureUtils;
import app.util.PrefsHelper;
import app.core.main.OnPermissionResultListener;
import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import app.cricket.main.api.ApiConstants;
import app.core.main.database.TeamPlayerTable;
import app.core.main.database.TeamTable;
import app.core.media.ImageCropper;
import app.core.media.ImagePicker;
import com.orhanobut.logger.Logger;
import okhttp3.MultipartBody;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must implement SearchListener, which onAttach enforces. The
 * OnPermissionResultListener callbacks below route camera and gallery choices into the image
 * picker.
 */
public class AddOrSearchTeamFragment extends Fragment implements View.OnClickListener, OnPermissionResultListener {
    /**
     * Request codes passed to startActivityForResult. onActivityResult switches on these codes and
     * also on the literal 4, which the search screen uses. Any other code goes to the image picker
     * and cropper.
     */
    public static final int ADD_TEAM_PLAYER_REQUEST = 10;
    public static final int SELECT_PLAYING_SQUAD_TEAM_A = 12;
    public static final int PROFILE = 1001;
    public static final int BARCODE_SCAN_REQUEST_CODE = 15;
    /**
     * Used only for the in-app logo gallery screen, not for ImagePicker, whose results reach the
     * default branch of onActivityResult.
     */
    private static final int PICK_IMAGE_REQUEST = 3;
    /**
     * Static, so it outlives this fragment instance. It is set by search, scan and profile results
     * and is written into the result extras when the squad screen returns.
     */
    public static Team selectedTeam;
    @BindView(R.id.edt_tool_search)
    public EditText etSearchTeamName;
    @BindView(com.norvirex.norvirex.R.id.tvWeWillSearchTeam)
    public TextView tvWeWillSearchTeam;
    @BindView(R.id.laySearch)
    public LinearLayout laySearch;
    @BindView(com.norvirex.norvirex.R.id.btnAddNewTeam)
    public Button btnAddNewTeam;
    @BindView(R.id.etSearchName)
    public EditText etSearchName;
    @BindView(R.id.btnAdd)
    public Button btnAdd;
    @BindView(R.id.btnCancel)
    public Button btnCancel;
    @BindView(R.id.atCityTown)
    public AutoCompleteTextView acCityOrTown;
    @BindView(com.norvirex.norvirex.R.id.layoutLocation)
    public LinearLayout layoutLocation;
    @BindView(com.norvirex.norvirex.R.id.rvTeamLogos)
    public RecyclerView rvTeamLogos;
    @BindView(R.id.imgVTeamProfilePicture)
    public CircleImageView imgVTeamProfilePicture;
    @BindView(R.id.tvCircleOverlayButton)
    public TextView tvCircleOverlayButton;
    @BindView(com.norvirex.norvirex.R.id.tvNoteScanCode)
    public TextView tvNoteScanCode;
    @BindView(R.id.ilName)
    public TextInputLayout ilName;
    @BindView(R.id.ilLocation)
    public TextInputLayout ilLocation;
    @BindView(R.id.btnScanCode)
    public Button btnScanCode;
    @BindView(com.norvirex.norvirex.R.id.lnrOrPart)
    public LinearLayout lnrOrPart;
    /**
     * The team this fragment last created or got back from the profile screen. addPlayersToTeam
     * and savePlayersToDb read its id, so it must be set before those run.
     */
    public Team team;
    /**
     * File path of the chosen logo, set by the cropper or the in-app gallery. createTeam uploads
     * it only when it is non-empty and logoSelected is true.
     */
    public String logoImagePath;
    /**
     * The raw picked image handed to the cropper. The crop callback clears it whatever the crop
     * result.
     */
    public File selectedFile;
    public ImagePicker imagePicker;
    public ImageCropper imageCropper;
    /**
     * Unregistered in onPause whenever it is non-null.
     */
    public UpdateReceiver updateReceiver;
    /**
     * Read from the is_tournament_match extra. When true, a created or picked team finishes the
     * host with RESULT_OK instead of going on to the profile or squad screens.
     */
    public boolean isTournamentMatch = false;
    public SearchListener searchListener;
    /**
     * Set from the MainActivity extra. It switches the layout to the create form, and after
     * creation it opens the profile with new_team_added so players can be attached.
     */
    public boolean fromMainActivity;
    /**
     * Zero means no city is known. createTeam overwrites it from the typed city text and refuses
     * to continue on zero.
     */
    public int cityId = 0;
    /**
     * Taken from the intent or from a MyMatchTeamSelection host. It is sent as a string with
     * add_team, so the default of 0 goes out as "0".
     */
    public int tournamentId = 0;
    /**
     * Id of the team already chosen, from the teamId extra. A non-zero value makes a scanned team
     * go through the server check in checkUserCanCreateMatch before the squad screen opens.
     */
    public int teamId;
    public boolean logoSelected = true;
    /**
     * Static copy of the host, refreshed in onAttach, onActivityCreated and onCreateView.
     * Callbacks that may run after detaching use it where getActivity could return null.
     */
    public static Activity hostActivity;

    /**
     * Sends the logo as a multipart part with the new team's id under the upload_media tag. The
     * access token goes only to non-guest users. The team row is written locally and the team is
     * selected only after the upload succeeds; on an error the message is shown and neither step
     * happens.
     */
    public final void uploadLogo(Team team) {
        MultipartBody.Part TeamLogo = ProgressRequestBody.createMultipartBodyPart(new File(logoImagePath), null);

        final Dialog dialog = AppUtils.showProgress(hostActivity, true);
        // Positional arguments of uploadMedia: only the team id and the logo part are filled, and
        // the other slots are passed as null.
        ApiClient.enqueue("upload_media", NorviRex.apiService.uploadMedia(AppUtils.getDeviceId(hostActivity), !NorviRex.getApp().isGuestUser() ? NorviRex.getApp().getAccessToken() : null, null,
                team.getPk_teamID(), null, null, null, null, null, null, null, null, null, null, TeamLogo), new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                AppUtils.dismissProgress(dialog);
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    FeatureUtils.showError(getActivity(), errorResponse.getMessage());
                } else {
                    // The Gson object is reparsed as an org.json object so that optString returns
                    // an empty string rather than throwing when "url" is missing.
                    JsonObject jsonObject = (JsonObject) baseResponse.getData();
                    Logger.d("JSON " + jsonObject);
                    try {
                        JSONObject response = new JSONObject(jsonObject.toString());
                        team.setTeamLogoUrl(response.optString("url"));
                        NorviRex.getApp().database.insertAll(TeamTable.TABLE, new ContentValues[]{team.getContentValue()});
                        // onTeamSelected dereferences hostActivity, so selection is skipped when
                        // no host has been recorded.
                        if (hostActivity != null) {
                            onTeamSelected(team);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Resolves the typed city name to an id through the local database before any network call. A
     * result of 0 is treated as an unknown city, shows an error and sends nothing. The name is
     * trimmed, and the city and tournament ids are sent as strings.
     */
    public final void createTeam() {
        cityId = NorviRex.getApp().database.getCityIdByName(acCityOrTown.getText().toString());
        if (cityId == 0) {
            FeatureUtils.showError(getActivity(), getString(com.norvirex.norvirex.R.string.city_no_available));
            return;
        }

        AddTeamRequest addTeamRequest = new AddTeamRequest(etSearchName.getText().toString().trim(), String.valueOf(cityId), String.valueOf(tournamentId));

        final Dialog dialog = AppUtils.showProgress(hostActivity, true);
        ApiClient.enqueue("add_team", NorviRex.apiService.addTeam(AppUtils.getDeviceId(hostActivity),
                NorviRex.getApp().getAccessToken(), addTeamRequest),
                new ApiCallback() {
                    @Override
                    public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {

                        // The progress dialog is dismissed before returning if the fragment has
                        // been detached.
                        AppUtils.dismissProgress(dialog);
                        // Once the fragment is no longer attached, the rest of the handler would
                        // call getString, getActivity and startActivityForResult on a fragment
                        // without a host, so it stops here after the dialog is gone.
                        if (!isAdded()) {
                            return;
                        }

                        if (errorResponse != null) {
                            Logger.d("err " + errorResponse);
                            FeatureUtils.showError(getActivity(), errorResponse.getMessage());
                        } else {
                            Logger.d(SearchActivity.class.getSimpleName(), "response: " + baseResponse);
                            JsonObject jsonObject = (JsonObject) baseResponse.getData();
                            Logger.d("JSON " + jsonObject);
                            try {
                                JSONObject response = new JSONObject(jsonObject.toString());
                                // The creator id is filled in from the signed-in user rather than
                                // read from the response.
                                Team team = new Team(response);
                                team.setFk_createdBy(NorviRex.getApp().getCurrentUser().getUserId());
                                // With a logo pending, storage and selection are deferred to
                                // uploadLogo's success callback. Otherwise the team is stored and
                                // selected at once.
                                if (!TextUtils.isEmpty(logoImagePath) && logoSelected) {
                                    uploadLogo(team);
                                } else {
                                    NorviRex.getApp().database.insertAll(TeamTable.TABLE, new ContentValues[]{team.getContentValue()});
                                    if (hostActivity != null) {
                                        onTeamSelected(team);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }


    /**
     * Does nothing unless attached. A tournament match finishes the host with an empty RESULT_OK
     * intent, so the team itself is not in the extras. The main-activity flow opens the profile
     * with new_team_added and waits on ADD_TEAM_PLAYER_REQUEST. Any other flow forwards
     * FromStartMatch and waits on PROFILE.
     */
    public final void onTeamSelected(Team team) {
        if (isAdded()) {
            if (isTournamentMatch) {
                Intent intent = new Intent();
                hostActivity.setResult(Activity.RESULT_OK, intent);
                hostActivity.finish();
            } else {
                if (fromMainActivity) {
                    Intent intent = new Intent(hostActivity, TeamProfileActivity.class);
                    clearSearchFields();
                    // Kept so that addPlayersToTeam, run when ADD_TEAM_PLAYER_REQUEST returns, has
                    // this team's id.
                    this.team = team;
                    // The cast selects the Parcelable overload of putExtra. The profile screen
                    // returns the team under the same key, which the PROFILE branch reads.
                    intent.putExtra("team_name", (android.os.Parcelable) team);
                    intent.putExtra("new_team_added", true);
                    intent.putExtra("player_ids", "");
                    startActivityForResult(intent, ADD_TEAM_PLAYER_REQUEST);
                } else {
                    Intent intent = new Intent(hostActivity, TeamProfileActivity.class);
                    intent.putExtra("FromStartMatch", hostActivity.getIntent().getBooleanExtra("FromStartMatch", false));
                    clearSearchFields();
                    intent.putExtra("team_name", (android.os.Parcelable) team);
                    startActivityForResult(intent, PROFILE);
                }
            }
        }
    }

    /**
     * Both outcomes end in launchCameraCapture: directly when the permission is already held, or
     * after the dialog requests it with code 23 and onRequestPermissionsResult sees a grant.
     */
    public void checkCameraPermission() {
        // permission not granted, request it.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            showCameraPermissionDialog();
        } else {
            launchCameraCapture();
        }
    }

    /**
     * Asks the server whether a match between the two teams is allowed in the tournament, under
     * the check_user_create_match tag. For example, teamId 5 from the intent and a scanned team 9
     * send (5, 9, tournamentId). An error shows the server's message in an alert; success opens
     * the squad screen for the static selectedTeam.
     */
    public final void checkUserCanCreateMatch(int teamIdA, int teamIdB, int tournamentId) {
        final Dialog dialog = AppUtils.showProgress(hostActivity, true);
        CheckUserCreateMatchRequest matchRequest = new CheckUserCreateMatchRequest(teamIdA, teamIdB, tournamentId);
        ApiClient.enqueue("check_user_create_match", NorviRex.apiService.checkUserCanCreateMatch(AppUtils.getDeviceId(getActivity()),
                NorviRex.getApp().getAccessToken(), matchRequest),
                new ApiCallback() {
                    @Override
                    public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                        AppUtils.dismissProgress(dialog);

                        if (!isAdded()) {
                            return;
                        }
                        if (errorResponse != null) {
                            Logger.d("err " + errorResponse);

                            View.OnClickListener onAction = new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    switch (view.getId()) {
                                        case R.id.btnAction:
                                            break;
                                    }
                                }
                            };

                            AppUtils.showAlertDialog(hostActivity, getString(com.norvirex.norvirex.R.string.msg_team_selection), errorResponse.getMessage(), "",
                                    Boolean.TRUE, 3, getString(com.norvirex.norvirex.R.string.btn_another_team), "", onAction, false);


                        } else {
                            Logger.d("Response  " + baseResponse.getData().toString());
                            // The squad screen is opened only when a team was recorded by the scan
                            // branch before this call.
                            if (selectedTeam == null)
                                return;
                            Intent intent = new Intent(getActivity(), PlayingSquadActivityNew.class);
                            intent.putExtra("selected_team_name", (android.os.Parcelable) selectedTeam);
                            intent.putExtra("from_search", true);
                            startActivityForResult(intent, SELECT_PLAYING_SQUAD_TEAM_A);
                            AppUtils.applyTransition(getActivity(), true);
                        }
                    }

                });
    }

    /**
     * Empties the city, search and name fields before leaving for the profile, so the form is
     * blank if the user comes back.
     */
    public void clearSearchFields() {
        acCityOrTown.setText("");
        etSearchTeamName.setText("");
        etSearchName.setText("");
    }

    /**
     * Falls back to the static host when the fragment has no activity. addPlayersToTeam uses it
     * for the device id because it runs right after the host's onBackPressed.
     */
    public final Context getSafeContext() {
        if (getActivity() != null) {
            return getActivity();
        }

        return hostActivity;
    }

    /**
     * Must run after ButterKnife.bind and after hostActivity is set, as onCreateView does, because
     * it touches bound views and the host intent. It first hides the location and add controls,
     * then shows either the create form (main-activity flow) or the search bar with cancel hidden.
     */
    public void setupViews() {
        tvWeWillSearchTeam.setText(AppUtils.getLocaleString(getActivity(), com.norvirex.norvirex.R.string.label_we_will_search_the_team));
        tvNoteScanCode.setText(AppUtils.getLocaleString(getActivity(), com.norvirex.norvirex.R.string.note_scan_code, getString(com.norvirex.norvirex.R.string.team_title)));
        btnScanCode.setText(AppUtils.getLocaleString(getActivity(), com.norvirex.norvirex.R.string.scan_a_tag));
        layoutLocation.setVisibility(View.GONE);
        btnAdd.setVisibility(View.GONE);

        // teamId stays 0 when the extra is absent.
        if (hostActivity.getIntent().hasExtra("teamId")) {
            teamId = hostActivity.getIntent().getExtras().getInt("teamId");
        }

        // The intent extra takes precedence over the tournament id held by a MyMatchTeamSelection
        // host.
        if (hostActivity.getIntent().hasExtra("tournament_id")) {
            tournamentId = hostActivity.getIntent().getExtras().getInt("tournament_id");
        } else if (hostActivity instanceof MyMatchTeamSelection) {
            tournamentId = ((MyMatchTeamSelection) hostActivity).tournamentId;
        }

        if (hostActivity.getIntent().hasExtra("is_tournament_match")) {
            isTournamentMatch = hostActivity.getIntent().getExtras().getBoolean("is_tournament_match");
        }

        imgVTeamProfilePicture.setOnClickListener(this);
        fromMainActivity = hostActivity.getIntent().getBooleanExtra("MainActivity", false);
        if (fromMainActivity) {
            hostActivity.setTitle(getString(com.norvirex.norvirex.R.string.create_your_team));
            layoutLocation.setVisibility(View.VISIBLE);
            laySearch.setVisibility(View.GONE);
            btnAdd.setVisibility(View.VISIBLE);
        } else {
            laySearch.setVisibility(View.VISIBLE);
            // Not focusable, so a tap reaches onClick and opens SearchActivity instead of starting
            // text entry.
            etSearchTeamName.setFocusable(false);
            layoutLocation.setVisibility(View.GONE);
            btnAdd.setVisibility(View.GONE);
            btnCancel.setVisibility(View.GONE);
        }

        btnAdd.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnAddNewTeam.setOnClickListener(this);
        btnScanCode.setOnClickListener(this);
        btnScanCode.setCompoundDrawablesRelativeWithIntrinsicBounds(AppUtils.getDrawable(com.norvirex.norvirex.R.drawable.ic_qr_code_green_18, getActivity()), null, null, null);
        etSearchTeamName.setOnClickListener(this);

        // The default city is the user's own, or the saved preference for guests. An intent
        // city_id overrides both and is the only case that fills the city field. createTeam later
        // looks the id up again from whatever text the field holds.
        if (!NorviRex.getApp().isGuestUser()) {
            cityId = NorviRex.getApp().getCurrentUser().getCityId();
        } else {
            cityId = PrefsHelper.getInstance(getActivity(), AppConstants.PREF_FILE).getInteger("pref_city_id");
        }

        if (hostActivity.getIntent().hasExtra("city_id")) {
            cityId = hostActivity.getIntent().getExtras().getInt("city_id");
            setCityName();
        }
    }

    /**
     * Chains the two helpers: a picked file goes to the cropper, and a successful crop sets
     * logoImagePath and shows the image. Both helpers are created here, so onActivityResult and
     * the state methods null-check them for calls that arrive before onCreateView.
     */
    public final void initImagePickers() {
        imagePicker = new ImagePicker(getActivity());
        imagePicker.setListener(new ImagePicker.ImagePickListener() {
            @Override
            public void onSuccess(String filePath) {
                // An empty path counts as a failed pick and is not passed to the cropper.
                if (TextUtils.isEmpty(filePath)) {
                    if (getActivity() != null)
                        FeatureUtils.showError(getActivity(), "select image file error");
                    return;
                }

                if (getActivity() != null) {
                    selectedFile = new File(filePath);
                    Logger.i("mCurrentSelectFile ", "- " + selectedFile);
                    // The crop is fixed at a square 800 by 800 output, with scaling allowed, from
                    // a source the picker limits to 1000 by 1000.
                    imageCropper.setOutputSize(800, 800);
                    imageCropper.setAspectRatio(1, 1);
                    imageCropper.setScaleEnabled(true);
                    imageCropper.crop(selectedFile);
                }
            }

            @Override
            public void onFailure() {
                if (getActivity() != null)
                    FeatureUtils.showError(getActivity(), "select image file error");
            }
        });

        imageCropper = new ImageCropper(this);
        imageCropper.setCallback(new ImageCropper.CropCallback() {
            @Override
            public void onCropFinished(ImageCropper.CropResult result, File inputFile, File outFile, Uri croppedImageUri) {
                selectedFile = null;
                if (result == ImageCropper.CropResult.success) {
                    // A successful crop with an empty URI only sets the placeholder background and
                    // leaves any earlier logoImagePath in place.
                    if (croppedImageUri != null && !AppUtils.isEmptyString(croppedImageUri.toString())) {
                        // The path part of the cropped URI is what uploadLogo later opens as a
                        // file.
                        logoImagePath = croppedImageUri.getPath();
                        logoSelected = true;
                        Logger.i("logoImagePath", "= " + logoImagePath);
                        imgVTeamProfilePicture.setVisibility(View.VISIBLE);
                        tvCircleOverlayButton.setText(getString(com.norvirex.norvirex.R.string.btn_edit));
                        AppUtils.loadImageFromUri(getActivity(), croppedImageUri, imgVTeamProfilePicture, true, true);
                    } else {
                        imgVTeamProfilePicture.setBackgroundResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player);
                    }

                } else if (result == ImageCropper.CropResult.error_illegal_input_file) {
                    FeatureUtils.showError(getActivity(), "input file error");
                } else if (result == ImageCropper.CropResult.error_illegal_out_file) {
                    FeatureUtils.showError(getActivity(), "output file error");
                }
            }
        });
    }

    /**
     * Code 23 must match the check in onRequestPermissionsResult, or the grant would be passed to
     * the image picker instead.
     */
    public final void showCameraPermissionDialog() {
        View.OnClickListener dialogClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                switch (view.getId()) {
                    case R.id.btnAction:
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 23);
                        break;
                }
            }
        };

        AppUtils.showPermissionDialog(getActivity(), com.norvirex.norvirex.R.drawable.camera_graphic, getString(com.norvirex.norvirex.R.string.permission_title),
                getString(com.norvirex.norvirex.R.string.camera_permission_msg), getString(com.norvirex.norvirex.R.string.im_ok), getString(com.norvirex.norvirex.R.string.not_now), dialogClickListener, false);

    }

    /**
     * Shows a two-choice dialog. The rel_camera row, labelled as an upload from the device, opens
     * the device gallery through ImagePicker. The rel_gallery row opens the in-app logo gallery,
     * whose result returns as PICK_IMAGE_REQUEST.
     */
    public void showImageDialog(String title) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(com.norvirex.norvirex.R.layout.dialog_select_image);
        TextView txtTitle = dialog.findViewById(com.norvirex.norvirex.R.id.txt_title);
        TextView tvCamera = dialog.findViewById(com.norvirex.norvirex.R.id.tvCamera);
        ImageView imgPhoto = dialog.findViewById(com.norvirex.norvirex.R.id.imgPhoto);
        TextView tvGallery = dialog.findViewById(com.norvirex.norvirex.R.id.tvGallery);
        imgPhoto.setImageResource(com.norvirex.norvirex.R.drawable.upload_icon);
        tvCamera.setText(getString(com.norvirex.norvirex.R.string.upload_from_your_device));
        tvGallery.setText(getString(com.norvirex.norvirex.R.string.select_from_our_gallery));
        txtTitle.setText(title);
        RelativeLayout relativeLayout = (RelativeLayout) dialog.findViewById(com.norvirex.norvirex.R.id.rel_camera);
        LinearLayout layVideo = (LinearLayout) dialog.findViewById(com.norvirex.norvirex.R.id.layVideo);

        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                onGallerySelected();
            }
        });

        RelativeLayout relGallery = (RelativeLayout) dialog.findViewById(com.norvirex.norvirex.R.id.rel_gallery);
        relGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent(getActivity(), SelectTournamentGalleryKt.class);
                intent.putExtra("galleryType", "logo");
                intent.putExtra("galleryFor", "team");
                startActivityForResult(intent, PICK_IMAGE_REQUEST);
            }
        });

        dialog.show();
    }

    /**
     * Leaves the field unchanged when the id has no stored name.
     */
    public final void setCityName() {
        String name = NorviRex.getApp().database.getCityNameById(cityId);
        if (!AppUtils.isEmptyString(name))
            acCityOrTown.setText(name);
    }

    /**
     * The photo returns through the default branch of onActivityResult to the picker, and from
     * there to the cropper.
     */
    public void launchCameraCapture() {
        imagePicker.setImageSize(1000, 1000);
        imagePicker.openCamera(this);
    }

    /**
     * Checks run in order: empty name, invalid name, empty location. The first failure sets an
     * error on its input layout, focuses that field and returns false. Whether the city exists is
     * checked later, in createTeam.
     */
    public final boolean validateInputs() {
        if (TextUtils.isEmpty(etSearchName.getText().toString().trim())) {
            ilName.setError(getString(com.norvirex.norvirex.R.string.error_please_enter_name));
            etSearchName.requestFocus();
            return false;
        }
        if (!AppUtils.isValidName(etSearchName.getText().toString().trim())) {
            ilName.setError(getString(com.norvirex.norvirex.R.string.error_please_valid_name));
            etSearchName.requestFocus();
            return false;
        }

        if (TextUtils.isEmpty(acCityOrTown.getText().toString().trim())) {
            ilLocation.setError(getString(com.norvirex.norvirex.R.string.error_please_enter_location));
            acCityOrTown.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hostActivity = getActivity();
    }

    /**
     * Only RESULT_OK is handled, so cancelled screens, including picker and cropper results, are
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The in-app gallery returns a path. Its image is shown in the avatar and used
                // later as the logo to upload.
                case PICK_IMAGE_REQUEST:
                    if (data.hasExtra(AppConstants.EXTRA_IMAGE_PATH)) {
                        logoSelected = true;
                    }
                    logoImagePath = data.getExtras().getString(AppConstants.EXTRA_IMAGE_PATH);
                    tvCircleOverlayButton.setText(getString(com.norvirex.norvirex.R.string.btn_edit));
                    AppUtils.loadImageFromFile(getActivity(), "", imgVTeamProfilePicture, true, true, -1, true, new File(logoImagePath), "", "");
                    break;
                // Returns from the new team's profile with the players chosen there. The host is
                // backed out first, and the players are then sent to the server against this.team.
                case ADD_TEAM_PLAYER_REQUEST:
                    if (hostActivity == null) {
                        hostActivity = getActivity();
                    }
                    if (hostActivity != null) {
                        hostActivity.onBackPressed();
                    }
                    if (data != null && data.hasExtra("player_list")) {
                        ArrayList<Player> playerArrayList = data.getParcelableArrayListExtra("player_list");
                        addPlayersToTeam(playerArrayList);
                    }
                    break;
                // 4 is the SearchActivity request code from onClick. For a tournament match the
                // picked team is passed back unchanged. Otherwise it becomes selectedTeam and the
                // squad screen opens. A returned "search" text is handed to the host through
                // SearchListener.
                case 4:
                    if (resultCode == Activity.RESULT_OK) {
                        if (data != null && data.hasExtra("Selected Team")) {
                            if (isTournamentMatch) {
                                Activity act = hostActivity;
                                if (act != null) {
                                    act.setResult(Activity.RESULT_OK, data);
                                    act.finish();
                                    return;
                                }

                            }

                            selectedTeam = data.getExtras().getParcelable("Selected Team");
                            Intent intent = new Intent(getActivity(), PlayingSquadActivityNew.class);
                            intent.putExtra("selected_team_name", (android.os.Parcelable) selectedTeam);
                            intent.putExtra("from_search", true);
                            startActivityForResult(intent, SELECT_PLAYING_SQUAD_TEAM_A);
                        } else if (data != null && data.hasExtra("search")) {
                            searchListener.onSearchRequested(data.getExtras().getString("search"));
                        }
                    }

                    break;
                // Final step of the search, scan and profile paths: the chosen team is added to
                // the squad screen's result, and the host finishes with it.
                case SELECT_PLAYING_SQUAD_TEAM_A:
                    data.putExtra("Selected Team", (android.os.Parcelable) selectedTeam);
                    hostActivity.setResult(Activity.RESULT_OK, data);
                    hostActivity.finish();
                    break;
                // The scanner returns a list under "Selected Team", and only the first entry is
                // used. A tournament match forwards the scanner's data as it is.
                case BARCODE_SCAN_REQUEST_CODE:
                    if (data != null && data.hasExtra("Selected Team")) {
                        if (isTournamentMatch) {
                            Activity act = hostActivity;
                            if (act != null) {
                                act.setResult(Activity.RESULT_OK, data);
                                act.finish();
                                return;
                            }

                        }
                        ArrayList<Team> scannedTeams = data.getExtras().getParcelableArrayList("Selected Team");
                        if (scannedTeams != null && scannedTeams.size() > 0) {
                            Team scannedTeam = scannedTeams.get(0);
                            selectedTeam = scannedTeam;
                            if (scannedTeam == null)
                                return;
                            // With a team already chosen, the server must approve the pairing
                            // before the squad screen opens.
                            if (teamId != 0) {
                                checkUserCanCreateMatch(teamId, scannedTeam.getPk_teamID(), tournamentId);
                            } else {
                                Intent intent = new Intent(getActivity(), PlayingSquadActivityNew.class);
                                intent.putExtra("selected_team_name", (android.os.Parcelable) selectedTeam);
                                intent.putExtra("from_search", true);
                                startActivityForResult(intent, SELECT_PLAYING_SQUAD_TEAM_A);
                                AppUtils.applyTransition(getActivity(), true);
                            }
                        }
                    }
                    break;
                // In the main-activity flow the host just finishes. Otherwise the team returned by
                // the profile replaces this.team when the result has extras, and the squad screen
                // opens without from_search.
                case PROFILE:
                    if (fromMainActivity) {
                        hostActivity.finish();
                    } else {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            team = bundle.getParcelable("team_name");
                        }
                        selectedTeam = team;
                        if (selectedTeam == null)
                            return;

                        Intent intent = new Intent(getActivity(), PlayingSquadActivityNew.class);
                        intent.putExtra("selected_team_name", (android.os.Parcelable) selectedTeam);
                        startActivityForResult(intent, SELECT_PLAYING_SQUAD_TEAM_A);
                    }
                    break;
                // Codes not handled above belong to the picker or the cropper. Each one ignores
                // codes it did not start.
                default:
                    if (imagePicker != null)
                        imagePicker.onActivityResult(requestCode, resultCode, data);
                    if (imageCropper != null)
                        imageCropper.onActivityResult(requestCode, resultCode, data);
                    break;

            }
        }
    }

    /**
     * A host that does not implement SearchListener fails here with a ClassCastException, so the
     * listener is non-null whenever the fragment is attached.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = getActivity();
        try {
            searchListener = (SearchListener) hostActivity;
        } catch (ClassCastException e) {
            throw new ClassCastException(hostActivity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Dispatches on the clicked view's id. The avatar, scan, search, cancel, add-new-team and add
     * buttons all register this fragment as their listener in setupViews.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgVTeamProfilePicture:
                showImageDialog(getString(com.norvirex.norvirex.R.string.add_team_logo));
                break;
            // The scanner gets the addTeam scan type and the current teamId. Its result comes back
            // as BARCODE_SCAN_REQUEST_CODE.
            case R.id.btnScanCode: {
                Intent intent = new Intent(getActivity(), BarcodeScannerActivityKt.class);
                intent.putExtra("barcodeScanType", "addTeam");
                intent.putExtra("teamId", teamId);
                startActivityForResult(intent, BARCODE_SCAN_REQUEST_CODE);
                getActivity().overridePendingTransition(com.norvirex.norvirex.R.anim.activity_start_in, com.norvirex.norvirex.R.anim.activity_start_out);
                break;
            }
            // Only the search layout opens the search screen. The team, tournament,
            // tournament-match flag and any association_id of the host are forwarded as extras.
            case R.id.edt_tool_search:
                if (!fromMainActivity) {
                    Intent intent = new Intent(hostActivity, SearchActivity.class);
                    intent.putExtra("teamId", teamId);
                    intent.putExtra("tournament_id", tournamentId);
                    intent.putExtra("extra_search_type", "team");
                    intent.putExtra("hasAddOption", false);
                    intent.putExtra("is_tournament_match", isTournamentMatch);
                    // A non-tournament TeamSelectionActivity host with a positive tournament id
                    // also passes along the team ids it has already selected.
                    if (getActivity() instanceof TeamSelectionActivity && !isTournamentMatch && tournamentId > 0)
                        intent.putIntegerArrayListExtra("extra_team_ids", ((TeamSelectionActivity) getActivity()).getSelectedTeamIds());
                    if (getActivity() != null && getActivity().getIntent().hasExtra("association_id")) {
                        intent.putExtra("association_id", getActivity().getIntent().getIntExtra("association_id", ApiConstants.DEFAULT_ID));
                    }
                    // On Lollipop and later the search field is a shared-element transition. Both
                    // branches start the search with request code 4.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        etSearchTeamName.setTransitionName(getString(com.norvirex.norvirex.R.string.activity_text_trans));
                        Pair<View, String> searchLogo = Pair.create(etSearchTeamName, etSearchTeamName.getTransitionName());
                        startActivityForResult(intent, 4, ActivityOptionsCompat.makeSceneTransitionAnimation(hostActivity, searchLogo).toBundle());
                    } else {
                        startActivityForResult(intent,
                                4);
                    }
                }
                break;
            // Back to the search layout, hiding the create form's location, add and cancel
            // controls.
            case R.id.btnCancel:
                laySearch.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.GONE);
                btnAdd.setVisibility(View.GONE);
                etSearchTeamName.setText("");
                layoutLocation.setVisibility(View.GONE);
                break;
            // Switches to the create form. This is the reverse of the cancel branch above.
            case com.norvirex.norvirex.R.id.btnAddNewTeam:
                laySearch.setVisibility(View.GONE);
                btnCancel.setVisibility(View.VISIBLE);
                btnAdd.setVisibility(View.VISIBLE);
                etSearchTeamName.setText("");
                layoutLocation.setVisibility(View.VISIBLE);
                break;
            // A MyMatchTeamSelection host is flagged before the request is sent, so the flag is
            // set even if creation later fails.
            case R.id.btnAdd:
                if (!validateInputs()) {
                    return;
                }
                Logger.d(fromMainActivity);
                if (hostActivity == null) {
                    hostActivity = getActivity();
                }
                if (hostActivity instanceof MyMatchTeamSelection) {
                    ((MyMatchTeamSelection) hostActivity).newTeamAdded = true;
                }
                createTeam();
                break;
            default:
                break;
        }
    }

    /**
     * Order matters: views are bound and hostActivity is set before setupViews reads the intent
     * and the bound views, and the image helpers exist before any click can reach them.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_add_or_search_team, container, false);
        ButterKnife.bind(this, view);
        hostActivity = getActivity();
        setupViews();
        initImagePickers();

        // Action id 6 from the city field hides the keyboard and consumes the event. Any other
        // action is left to the default handling.
        acCityOrTown.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(android.widget.TextView textView, int i, KeyEvent keyEvent) {
                if (i == 6) {
                    AppUtils.hideKeyboard(getActivity());
                    return true;
                }
                return false;
            }
        });
        return view;
    }

    /**
     * Unregisters the receiver only when one has been set and the fragment still has an activity.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (updateReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(updateReceiver);
        }
    }

    /**
     * Code 23 opens the camera only if exactly one result came back and it is a grant. Any other
     * code belongs to the image picker.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 23) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchCameraCapture();
            } else {
                FeatureUtils.showError(getActivity(), "You need to grant camera permission to use camera");
            }
        } else {
            if (imagePicker != null)
                imagePicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Lets the picker and cropper keep any pending pick or crop across recreation.
     * onViewStateRestored hands the same bundle back to them.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (imagePicker != null)
            imagePicker.onSaveInstanceState(outState);
        if (imageCropper != null)
            imageCropper.onSaveInstanceState(outState);
    }

    /**
     * Cancels the request tags used for network calls, so leaving the screen drops any add-team,
     * logo, player or match-check call still in flight.
     */
    @Override
    public void onStop() {
        ApiClient.cancel("add_player_to_team");
        ApiClient.cancel("add_team");
        ApiClient.cancel("upload_media");
        ApiClient.cancel("get-tournaments-by-scorer");
        ApiClient.cancel("check_user_create_match");
        super.onStop();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (imagePicker != null)
            imagePicker.onRestoreInstanceState(savedInstanceState);
        if (imageCropper != null)
            imageCropper.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Builds one TeamPlayerMapping row per player for this.team. The row is marked captain when
     * the player id equals the signed-in user's id. For example, user 42 with players 42 and 57
     * gives captain flags 1 and 0. All rows go to the table in a single insertAll.
     */
    public final void savePlayersToDb(ArrayList<Player> selectedPlayerArray) {
        ContentValues[] listCv = new ContentValues[selectedPlayerArray.size()];
        for (int count = 0; count < selectedPlayerArray.size(); count++) {
            int isCaptain = 0;
            if (NorviRex.getApp().getCurrentUser().getUserId() == selectedPlayerArray.get(count).getPkPlayerId()) {
                isCaptain = 1;
            }

            listCv[count] = new TeamPlayerMapping(team.getPk_teamID(),
                    selectedPlayerArray.get(count).getPkPlayerId(), isCaptain, selectedPlayerArray.get(count).getPlayerSkill()).getContentValue();
        }
        NorviRex.getApp().database.insertAll(TeamPlayerTable.TABLE, listCv);
    }

    /**
     * Sends the player ids for this.team under the add_player_to_team tag, without a progress
     * dialog. The server's not-added and already-added lists decide which players are saved
     * locally.
     */
    public final void addPlayersToTeam(final ArrayList<Player> playerArrayList) {
        JsonArray jsonArray = new JsonArray();
        for (int i = 0; i < playerArrayList.size(); i++) {
            jsonArray.add(playerArrayList.get(i).getPkPlayerId());
        }

        Logger.d("PLAYER IDS " + jsonArray);
        AddPlayerToTeamRequest request = new AddPlayerToTeamRequest(jsonArray, String.valueOf(team.getPk_teamID()));
        ApiClient.enqueue("add_player_to_team", NorviRex.apiService.addPlayerToTeam(AppUtils.getDeviceId(getSafeContext()),
                NorviRex.getApp().getAccessToken(), request), new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {

                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    FeatureUtils.showError(getActivity(), errorResponse.getMessage());

                } else {

                    JsonObject jsonObject = (JsonObject) baseResponse.getData();
                    Logger.d("JSON " + jsonObject);
                    try {
                        JSONObject response = new JSONObject(jsonObject.toString());
                        FeatureUtils.showSuccess(getActivity(), "", response.optString("message"));

                        JSONArray notAdded = response.optJSONArray("not_added_players");
                        JSONArray alreadyAdded = response.optJSONArray("already_added_players");

                        // keep the players the server did add, plus those already in the team
                        ArrayList<Player> playerArray = new ArrayList<>();
                        // Example: sent [1, 2, 3], not_added [2], already_added [3]. This loop
                        // keeps 1 and 3, and the next loop skips 3 because it is already kept,
                        // giving [1, 3]. If not_added is empty but already_added is [3], this loop
                        // is skipped and only 3 is saved.
                        if (notAdded.length() > 0) {
                            for (int i = 0; i < playerArrayList.size(); i++) {
                                boolean match = false;
                                for (int j = 0; j < notAdded.length(); j++) {
                                    if (notAdded.optInt(j) == playerArrayList.get(i).getPkPlayerId()) {
                                        match = true;
                                        break;
                                    }
                                }

                                if (!match) {
                                    playerArray.add(playerArrayList.get(i));
                                }
                            }
                        }

                        // Already-present players are appended as well, unless they are already in
                        // the kept set.
                        if (alreadyAdded.length() > 0) {
                            for (int i = 0; i < playerArrayList.size(); i++) {
                                for (int j = 0; j < alreadyAdded.length(); j++) {
                                    if (alreadyAdded.optInt(j) == playerArrayList.get(i).getPkPlayerId() && !playerArray.contains(playerArrayList.get(i))) {
                                        playerArray.add(playerArrayList.get(i));
                                        break;
                                    }
                                }
                            }
                        }

                        // When the server reports no exceptions, every sent player is saved.
                        if (alreadyAdded.length() == 0 && notAdded.length() == 0) {
                            playerArray.addAll(playerArrayList);
                        }

                        savePlayersToDb(playerArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Called when the user picks the camera option, and goes through the permission check first.
     */
    @Override
    public void onCameraSelected() {
        checkCameraPermission();
    }

    /**
     * Opens the device gallery at the same 1000 by 1000 limit as the camera. The pick then reaches
     * the cropper.
     */
    @Override
    public void onGallerySelected() {
        imagePicker.setImageSize(1000, 1000);
        imagePicker.openGallery(this);
    }

    @Override
    public void onOptionDismissed() {

    }

    @Override
    public void onOptionCancelled() {

    }

    /**
     * Implemented by the host, which receives the text the search screen returns under "search".
     */
    public interface SearchListener {

        void onSearchRequested(String newText);
    }

    public class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }
}
