/*
 * Lets the user either pick an existing player or scorer or create a new one, then hands the
 * result back to the host activity and finishes it. Existing people come from a search screen, a
 * barcode scan or a server check on the entered phone number. New people are typed in or filled
 * from a picked contact, optionally with a cropped photo. On Add the input is validated and sent
 * to the server: a match asks for confirmation, and otherwise createPlayer or createUser runs,
 * followed by an optional photo upload. The addScorer flag, team, cityId, imagePath and the phone
 * length bounds are all set in onViewCreated and read by these later steps, so that method must
 * run before any click is handled.
 */
package com.norvirex.norvirex.matches;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.bermudaCricket.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.request.CheckPlayerExistRequest;
import com.norvirex.norvirex.api.request.CreatePlayerRequest;
import com.norvirex.norvirex.api.request.CreateUserRequest;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Country;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamPlayerMapping;
import com.norvirex.norvirex.search.SearchActivity;
import com.norvirex.norvirex.user.BarcodeScannerActivityKt;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import app.search.AddPlayerListener;
import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import app.core.main.database.PlayerTable;
import app.core.main.database.TeamPlayerTable;
import app.core.media.ImageCropper;
import app.core.media.ImagePicker;
import app.util.CricUtils;
import app.util.FeatureUtils;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MultipartBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the user search for an existing player or scorer, or add a new one by name and phone number.
 */
public class AddOrSearchPlayerFragment extends Fragment implements View.OnClickListener, ProgressRequestBody.UploadCallbacks, AddPlayerListener, View.OnFocusChangeListener {


    /**
     * ButterKnife.bind in onCreateView fills these view fields, so they are null until the view
     * exists. etName holds the new person's name; etSearchPlayerName only acts as a launcher for
     * the search screen.
     */
    @BindView(R.id.etSearchName)
    public EditText etName;
    @BindView(R.id.ilName)
    public TextInputLayout ilName;
    @BindView(R.id.ilPhoneNumber)
    public TextInputLayout ilPhoneNumber;
    @BindView(R.id.etPhoneNumber)
    public EditText etPhoneNumber;
    @BindView(R.id.btnAdd)
    public Button btnAdd;
    @BindView(R.id.btnCancel)
    public Button btnCancel;
    @BindView(R.id.btnAddFromContact)
    public Button btnAddFromContact;
    @BindView(R.id.btnScanCode)
    public Button btnScanCode;
    /**
     * Declared as a Button. onClick routes a tap on it to showWhyPhoneDialog.
     */
    @BindView(R.id.txt_why_phone)
    public Button txt_why_phone;
    /**
     * Tapping or focusing this field opens SearchActivity with request code 4. After a result it
     * is made non-focusable so it does not fire onFocusChange again.
     */
    @BindView(R.id.edt_tool_search)
    public EditText etSearchPlayerName;
    /**
     * Hidden in onViewCreated and shown only when btnAdd is clicked while showing one of the two
     * prompt labels handled in onClick.
     */
    @BindView(R.id.layoutAddNewplayer)
    public LinearLayout layoutAddNewplayer;
    @BindView(com.norvirex.norvirex.R.id.layoutSearch)
    public LinearLayout layoutSearch;
    @BindView(R.id.tvWeWillSendSms)
    public TextView tvWeWillSendSms;
    @BindView(com.norvirex.norvirex.R.id.tvWeWillSearchTeam)
    public TextView tvWeWillSearchTeam;
    /**
     * Its text is the country code sent in every request and checked in validateInput.
     * onViewCreated sets it from the current user, falling back to "+91".
     */
    @BindView(com.norvirex.norvirex.R.id.tvCountryCodePicker)
    public TextView tvCountryCodePicker;
    @BindView(com.norvirex.norvirex.R.id.tvNoteScanCode)
    public TextView tvNoteScanCode;
    @BindView(R.id.imgVPlayerProfilePicture)
    public CircleImageView imgVPlayerProfilePicture;
    /**
     * Holds the picked image only until the crop callback runs, which sets it back to null.
     */
    public File currentFile;
    /**
     * Path of the cropped photo. When it is non-null, createPlayer and createUser continue to
     * uploadPlayerPhoto instead of returning at once. A tap on the profile picture resets it to
     * null.
     */
    public String imagePath;

    /**
     * In player mode this comes from the "team_name" intent extra. Its id goes into
     * CreatePlayerRequest and into each TeamPlayerMapping row written here.
     */
    public Team team;
    @BindView(com.norvirex.norvirex.R.id.lnrOrPart)
    public LinearLayout lnrOrPart;

    /**
     * The default of 10 for both bounds stays when no Country row exists for the user's country
     * id. The max also becomes the input LengthFilter on etPhoneNumber.
     */
    public int maxPhoneLength = 10;
    public int minPhoneLength = 10;
    /**
     * initImagePicker creates the picker and the cropper together. onActivityResult and
     * onSaveInstanceState check only imagePicker for null before using imageCropper, so they rely
     * on that pairing.
     */
    public ImagePicker imagePicker;
    public ImageCropper imageCropper;
    /**
     * Read only in scorer mode, from the "city_id" extra with a default of 0. createUser sends it
     * as a string.
     */
    public int cityId;

    /**
     * Set from the "isAddScorer" extra. It selects createUser over createPlayer, the scorer texts,
     * and whether rows are written to the local player and team tables.
     */
    public boolean addScorer;

    public AddOrSearchPlayerFragment() {
        new ArrayList<>();
    }

    /**
     * Below API 23 there are no runtime permissions, so the contact picker opens directly.
     * Otherwise, if READ_CONTACTS is missing, an explanatory dialog is shown and its action button
     * requests the permission with code 12. onRequestPermissionsResult then calls pickContact on a
     * grant.
     */
    public void checkContactsPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasCameraPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS);
            if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.btnAction) {
                            // Request code 12 is matched in onRequestPermissionsResult.
                            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 12);
                        }
                    }
                };
                CricUtils.showPermissionDialog(getActivity(), com.norvirex.norvirex.R.drawable.contact_graphic, getString(com.norvirex.norvirex.R.string.permission_title), getString(com.norvirex.norvirex.R.string.contact_permission_msg), getString(com.norvirex.norvirex.R.string.im_ok), getString(com.norvirex.norvirex.R.string.not_now), listener, false);
            } else {
                pickContact();
            }

        } else {
            pickContact();
        }
    }


    /**
     * Puts the player under "Selected Player" and adds "from_search" only when fromSearch is true,
     * then finishes the host with RESULT_OK. The early return covers a network callback that
     * arrives after the fragment has lost its activity.
     */
    public final void returnSelectedPlayer(Player player, boolean fromSearch) {

        if (getActivity() == null)
            return;

        Intent intent = new Intent();
        intent.putExtra("Selected Player", player);
        if (fromSearch)
            intent.putExtra("from_search", true);

        getActivity().setResult(getActivity().RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Without the CAMERA permission this shows the permission dialog, and the camera opens later
     * from onRequestPermissionsResult under code 23. With the permission it opens straight away.
     */
    public void onCameraClick() {

        int hasCameraPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
        if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission();
        } else {
            launchCamera();
        }
    }

    /**
     * Asks the server whether the entered country code and phone already belong to someone. Any
     * non-null error, whatever its cause, is treated as no match and goes on to createUser or
     * createPlayer. A success response shows a confirmation dialog for the existing person.
     */
    public final void checkPlayerExist() {
        final CheckPlayerExistRequest checkPlayerExistRequest = new CheckPlayerExistRequest(tvCountryCodePicker.getText().toString(), etPhoneNumber.getText().toString(), etName.getText().toString().trim());
        final Dialog progressDialog = CricUtils.showProgress(getActivity(), true);
        // The "check_player_exist" tag is the one onStop cancels, so no callback runs after the
        // fragment stops.
        ApiClient.enqueue("check_player_exist", NorviRex.apiService.checkPlayerExist(CricUtils.getDeviceId(getActivity()), NorviRex.getApp().getAccessToken(), checkPlayerExistRequest), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse error, BaseResponse response) {

                CricUtils.dismissProgress(progressDialog);
                if (error != null) {
                    Logger.d("err " + error);
                    if (addScorer)
                        createUser();
                    else
                        createPlayer();

                } else {
                    // The Gson JsonObject is re-serialised into an org.json JSONObject because
                    // that is the type the Player constructor takes.
                    JsonObject jsonObject = (JsonObject) response.getData();
                    Logger.d("JSON " + jsonObject);
                    try {
                        JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                        final Player player = new Player(jsonObject1, true);
                        String message = "";
                        String title = "";
                        // The two message strings take their arguments in different orders: the
                        // scorer text uses mobile, name, name, and the player text uses name,
                        // mobile.
                        if (addScorer) {
                            message = getString(com.norvirex.norvirex.R.string.already_exists_scorer_msg, player.getMobile(), player.getName(), player.getName());
                            title = getString(com.norvirex.norvirex.R.string.already_exists_scorer_title);
                        } else {
                            message = getString(com.norvirex.norvirex.R.string.already_exists_player_msg, player.getName(), player.getMobile());
                            title = getString(com.norvirex.norvirex.R.string.already_exists_player_title);
                        }
                        DialogInterface.OnClickListener dailogClick = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        dialog.dismiss();
                                        // On YES in player mode, the existing player is written
                                        // locally and mapped to the team before returning. The
                                        // self flag is 1 only when the current user's id equals
                                        // the player's id. Scorers are returned without any local
                                        // rows.
                                        if (!addScorer) {
                                            NorviRex.getApp().database.bulkInsert(PlayerTable.TABLE, new ContentValues[]{player.getContentValue()});
                                            boolean isSelf = (NorviRex.getApp().getCurrentUser().getUserId() == player.getPkPlayerId());

                                            TeamPlayerMapping mapping = new TeamPlayerMapping(team.getPk_teamID(), player.getPkPlayerId(), isSelf ? 1 : 0, player.getPlayerSkill());
                                            NorviRex.getApp().database.bulkInsert(TeamPlayerTable.TABLE, new ContentValues[]{mapping.getContentValue()});

                                        }
                                        // The player is returned with from_search set, even though
                                        // the details were typed in by hand.
                                        returnSelectedPlayer(player, true);
                                        break;

                                    // NO only closes the dialog, so the form stays filled and can
                                    // be edited and submitted again.
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        //No button clicked
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        };
                        CricUtils.showAlertDialog(getActivity(), title, message,
                                "YES", "NO", dailogClick, true);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Creates a player on the server with the country code, the literal "1", the phone, the
     * trimmed name and the team id as a string. On success it stores the player and its team
     * mapping locally, then uploads the photo or returns.
     */
    public final void createPlayer() {
        CreatePlayerRequest request = new CreatePlayerRequest(tvCountryCodePicker.getText().toString(), "1", etPhoneNumber.getText().toString(), etName.getText().toString().trim(), "" + team.getPk_teamID());
        final Dialog progressDialog = CricUtils.showProgress(getActivity(), true);
        ApiClient.enqueue("create_player", NorviRex.apiService.createPlayer(CricUtils.getDeviceId(getActivity()), NorviRex.getApp().getAccessToken(), request), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse error, BaseResponse response) {

                CricUtils.dismissProgress(progressDialog);
                if (error != null) {
                    Logger.d("err " + error);
                    FeatureUtils.showError(getActivity(), error.getMessage());
                } else {
                    JsonObject jsonObject = (JsonObject) response.getData();
                    Logger.d("JSON " + jsonObject);
                    try {
                        JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                        Player player = new Player(jsonObject1, true);

                        NorviRex.getApp().database.bulkInsert(PlayerTable.TABLE, new ContentValues[]{player.getContentValue()});
                        // For example, if the current user id is 42 and the new player's id is 42,
                        // the mapping gets a self flag of 1. Any other id gives 0.
                        boolean isSelf = (NorviRex.getApp().getCurrentUser().getUserId() == player.getPkPlayerId());

                        TeamPlayerMapping mapping = new TeamPlayerMapping(team.getPk_teamID(), player.getPkPlayerId(), isSelf ? 1 : 0, player.getPlayerSkill());
                        NorviRex.getApp().database.bulkInsert(TeamPlayerTable.TABLE, new ContentValues[]{mapping.getContentValue()});

                        // The upload runs only after creation because it needs the id the server
                        // assigned to the player.
                        if (imagePath != null) {
                            uploadPlayerPhoto(player);
                        } else {
                            returnSelectedPlayer(player, false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Scorer path. It sends an empty string where createPlayer sends "1", and cityId instead of a
     * team id. Nothing is written to the local database.
     */
    public final void createUser() {
        CreateUserRequest request = new CreateUserRequest(tvCountryCodePicker.getText().toString(), "", etPhoneNumber.getText().toString(), etName.getText().toString().trim(), "" + cityId);
        final Dialog progressDialog = CricUtils.showProgress(getActivity(), true);
        ApiClient.enqueue("create_user", NorviRex.apiService.createUser(CricUtils.getDeviceId(getActivity()), NorviRex.getApp().getAccessToken(), request), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse error, BaseResponse response) {

                CricUtils.dismissProgress(progressDialog);
                if (error != null) {
                    Logger.d("err " + error);
                    FeatureUtils.showError(getActivity(), error.getMessage());
                } else {
                    JsonObject jsonObject = (JsonObject) response.getData();
                    Logger.d("JSON " + jsonObject);
                    try {
                        JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                        Player player = new Player(jsonObject1, true);
                        if (imagePath != null) {
                            uploadPlayerPhoto(player);
                        } else {
                            returnSelectedPlayer(player, false);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * ACTION_PICK with the phone_v2 directory type asks for a single phone entry. Request code 15
     * is handled in onActivityResult. If starting the activity throws, the exception is only
     * printed.
     */
    public final void pickContact() {
        // Create a generic PickContact action:
        try {
            Uri uri = Uri.parse("content://contacts");
            Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, uri);
            contactPickerIntent.setType("vnd.android.cursor.dir/phone_v2");
            // Perform the operation:
            startActivityForResult(contactPickerIntent, 15);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Builds the chain from picked file to cropper to preview. A picked file goes to the cropper,
     * and the crop callback then stores imagePath and shows the image. An empty file name or a
     * picker error shows a message and stops the chain.
     */
    public final void initImagePicker() {
        imagePicker = new ImagePicker(getActivity());
        imagePicker.setImagePickListener(new ImagePicker.ImagePickListener() {
            @Override
            public void onSuccess(String file_name) {
                if (!TextUtils.isEmpty(file_name)) {
                    currentFile = new File(file_name);
                    Logger.d("mCurrentSelectFile ", "- " + currentFile);
                    // The crop output is a fixed 1:1 square of 800 by 800, taken from an image
                    // picked at a maximum of 1000 by 1000.
                    imageCropper.setOutputSize(800, 800);
                    imageCropper.setAspectRatio(1, 1);
                    imageCropper.setFixedAspectRatio(true);
                    imageCropper.cropImage(currentFile);
                } else {
                    FeatureUtils.showError(getActivity(), "select image file error");
                }
            }

            @Override
            public void onError() {
                FeatureUtils.showError(getActivity(), "select image file error");
            }
        });

        imageCropper = new ImageCropper(this);
        imageCropper.setCropCallback(new ImageCropper.CropCallback() {
            @Override
            public void onCropResult(ImageCropper.CropResult result, File inputFile, File outputFile, Uri resultUri) {
                // The picked file is not kept once cropping has finished
                currentFile = null;
                // A successful crop with a null or empty URI only sets the placeholder background
                // and leaves imagePath as it was. Other crop results show their error, and any
                // result not handled here is ignored.
                if (result == ImageCropper.CropResult.success) {
                    if (resultUri != null && !CricUtils.isEmptyString(resultUri.toString())) {

                        // Only the URI's path component is kept. uploadPlayerPhoto later opens it
                        // as a File.
                        imagePath = resultUri.getPath();
                        Logger.d("imagePath", "= " + imagePath);
                        imgVPlayerProfilePicture.setVisibility(View.VISIBLE);
                        CricUtils.loadImage(getActivity(), resultUri, imgVPlayerProfilePicture, true, true);
                    } else {
                        imgVPlayerProfilePicture.setBackgroundResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player);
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
     * Fills the form from a picked contact and then clicks btnAdd from code. If btnAdd shows one
     * of the two prompt labels, that click only reveals the form. If it already reads the add
     * label, the click validates and submits straight away.
     */
    public void fillContactDetails(String name, String contactNumber) {
        if (!CricUtils.isEmptyString(name)) {
            etName.setText(name.trim());
            if (!CricUtils.isEmptyString(etName.getText().toString()))
                etName.setSelection(etName.getText().toString().trim().length());
        }
        // When the name is empty, the name field is left as it was but still gets focus.
        etName.requestFocus();
        etPhoneNumber.setText(contactNumber);

        // The keyboard is hidden and then shown on etName, in that order.
        CricUtils.hideKeyboard(getActivity(), etName);
        CricUtils.showKeyboard(getActivity(), etName);
        Logger.d("name " + etName.getText());
        Logger.d("number " + etPhoneNumber.getText());
        layoutSearch.setVisibility(View.GONE);
        btnAdd.setVisibility(View.VISIBLE);
        btnAdd.callOnClick();


    }


    /**
     * A gallery pick is limited to a maximum of 1000 by 1000, the same as a camera pick.
     */
    @Override
    public void onPickImageRequested() {
        imagePicker.setMaxSize(1000, 1000);
        imagePicker.pickFromGallery(this);
    }

    /**
     * These picker callbacks need no action here.
     */
    @Override
    public void onPickerDismissed() {

    }

    @Override
    public void onPickerCancelled() {

    }

    /**
     * The camera choice from the options dialog goes through the permission check before the
     * camera opens.
     */
    @Override
    public void onCameraSelected() {
        onCameraClick();
    }

    /**
     * Clears focus and makes the search field non-focusable so it does not relaunch the search
     * through onFocusChange. The cast needs the host to be AddPlayerActivity; with any other host
     * it throws a ClassCastException.
     */
    public void returnSearchResult(Intent data) {
        if (!isAdded() && getActivity() == null) {
            return;
        }
        if (etSearchPlayerName.hasFocus()) {
            etSearchPlayerName.clearFocus();
        }
        etSearchPlayerName.setFocusable(false);
        ((AddPlayerActivity) getActivity()).handleSearchResult(data);
    }

    /**
     * The action button requests CAMERA with code 23, which onRequestPermissionsResult turns into
     * launchCamera on a grant.
     */
    public final void requestCameraPermission() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btnAction) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 23);
                }
            }
        };
        CricUtils.showPermissionDialog(getActivity(), com.norvirex.norvirex.R.drawable.camera_graphic, getString(com.norvirex.norvirex.R.string.permission_title), getString(com.norvirex.norvirex.R.string.camera_permission_msg), getString(com.norvirex.norvirex.R.string.im_ok), getString(com.norvirex.norvirex.R.string.not_now), listener, false);
    }

    /**
     * Passes this fragment as the listener. Its onPickImageRequested and onCameraSelected methods
     * start a gallery or camera pick.
     */
    public final void showImagePicker() {
        CricUtils.showImageOptionsDialog(getActivity(), this, false, getString(com.norvirex.norvirex.R.string.title_select_photo));
    }

    /**
     * An info dialog with only an OK button, since the negative label is empty. Both branches do
     * nothing beyond dismissing the dialog.
     */
    public final void showWhyPhoneDialog() {
        DialogInterface.OnClickListener dailogClick = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();

                        break;
                    case DialogInterface.BUTTON_NEGATIVE:

                        break;
                }
            }
        };

        CricUtils.showAlertDialog(getActivity(), "Why phone number?",
                getString(com.norvirex.norvirex.R.string.why_need_user_number), "OK", "", dailogClick, true);
    }


    /**
     * Reached only once the camera permission is held, either from onCameraClick or from the code
     * 23 grant.
     */
    public void launchCamera() {
        imagePicker.setMaxSize(1000, 1000);
        imagePicker.pickFromCamera(this);
    }

    /**
     * Upload progress is ignored. Only the progress dialog shows that work is under way.
     */
    @Override
    public void onProgressUpdate(int percentage) {

    }


    /**
     * Uploads imagePath as a multipart file for the player's id and leaves the other fields null.
     * The access token is sent only for non-guest users. On success the player's photo is set to
     * the response's "url" field, which optString turns into an empty string when missing, and
     * then the player is returned. On an error the message is shown and the screen stays open,
     * even though the player has already been created.
     */
    public final void uploadPlayerPhoto(final Player player) {
        MultipartBody.Part filePart = ProgressRequestBody.createMultipartBodyPart(new File(imagePath), null);

        final Dialog progressDialog = CricUtils.showProgress(getActivity(), true);
        ApiClient.enqueue("upload_media", NorviRex.apiService.uploadMedia(CricUtils.getDeviceId(getActivity()), !NorviRex.getApp().isGuestUser() ? NorviRex.getApp().getAccessToken() : null, player.getPkPlayerId(), null, null, null, null, null, null, null, null, null, null, null, filePart), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse error, BaseResponse response) {

                CricUtils.dismissProgress(progressDialog);
                if (error != null) {
                    Logger.d("err " + error);
                    FeatureUtils.showError(getActivity(), error.getMessage());
                } else {
                    JsonObject jsonObject = (JsonObject) response.getData();
                    Logger.d("JSON " + jsonObject);
                    try {
                        JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                        player.setPhoto(jsonObject1.optString("url"));
                        returnSelectedPlayer(player, false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Only RESULT_OK results are handled. Codes 4, 15 and 5 belong to search, contact pick and
     * barcode scan, and any other code goes to the image picker and cropper.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {

                // Player search screen
                case 4: {

                    // A search result that carries a player resets the search UI and passes the
                    // whole intent back with from_search set. Without that extra, the intent is
                    // handed to the host activity through returnSearchResult.
                    if (data.hasExtra("Selected Player")) {

                        Player tempPlayer = data.getExtras().getParcelable("Selected Player");
                        etSearchPlayerName.setText("");
                        etSearchPlayerName.setFocusable(false);
                        layoutSearch.setVisibility(View.VISIBLE);
                        btnAdd.setVisibility(View.GONE);
                        layoutAddNewplayer.setVisibility(View.GONE);
                        btnAdd.setText(getString(com.norvirex.norvirex.R.string.btn_add));
                        btnCancel.setVisibility(View.GONE);

                        // If the parcelable comes back null, the UI is still reset but the
                        // activity stays open.
                        if (tempPlayer != null) {
                            data.putExtra("from_search", true);
                            getActivity().setResult(getActivity().RESULT_OK, data);
                            getActivity().finish();
                        }
                    } else
                        returnSearchResult(data);


                    break;
                }
                // Contact picker
                case 15: {
                    // The projection reads the number, the display name and the id of the one
                    // picked phone entry.
                    Uri contactData = data.getData();
                    Logger.d("Uri " + contactData);
                    String[] projection = new String[]{
                            ContactsContract.CommonDataKinds.Phone.NUMBER,
                            ContactsContract.Contacts.DISPLAY_NAME,
                            ContactsContract.Contacts._ID
                    };
                    Cursor cursor = getActivity().getContentResolver().query(contactData, projection, null, null, null);
                    // An empty or null cursor leaves the form untouched. The cursor is closed
                    // once it has been read.
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        // Spaces, hyphens and parentheses are stripped before formatPhoneNumber.
                        // For example, "(987) 654-3210" becomes "9876543210" first.
                        String contactNumber = CricUtils.formatPhoneNumber(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).trim().replace(" ", "").replace("-", "").replace("(", "").replace(")", ""));

                        String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)).trim();
                        String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                        Logger.d("contactId " + contactId);
                        fillContactDetails(contactName, contactNumber);


                    }
                    if (cursor != null)
                        cursor.close();
                    break;
                }
                // Barcode scanner
                case 5: {
                    if (data.hasExtra("Selected Player")) {

                        Player tempPlayer = data.getExtras().getParcelable("Selected Player");
                        etSearchPlayerName.setText("");
                        etSearchPlayerName.setFocusable(false);
                        layoutSearch.setVisibility(View.VISIBLE);
                        btnAdd.setVisibility(View.GONE);
                        layoutAddNewplayer.setVisibility(View.GONE);
                        btnAdd.setText(getString(com.norvirex.norvirex.R.string.btn_add));
                        btnCancel.setVisibility(View.GONE);

                        if (tempPlayer != null) {
                            data.putExtra("from_search", true);
                            getActivity().setResult(getActivity().RESULT_OK, data);
                            getActivity().finish();
                        }
                    }
                    break;
                }

                // When the fragment was recreated and imagePicker is null, this only builds the
                // picker and cropper, so this particular result is not processed.
                default: {

                    Logger.d("call ", "on ac");
                    if (imagePicker != null) {
                        imagePicker.onActivityResult(requestCode, resultCode, data);
                        imageCropper.onActivityResult(requestCode, resultCode, data);
                    } else {
                        initImagePicker();
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {

        // Clicks dispatch on the view id. Any id not listed does nothing.
        switch (v.getId()) {

            case R.id.btnAdd: {
                // btnAdd's label works as its state. Either prompt label reveals the form,
                // switches the label to the add text and shows Cancel, and the next click then
                // validates and submits. So after Cancel, one click opens the form and a second
                // click sends it.
                if (btnAdd.getText().toString().equalsIgnoreCase(getString(com.norvirex.norvirex.R.string.btn_add_as_new_player))) {
                    layoutAddNewplayer.setVisibility(View.VISIBLE);
                    btnAdd.setText(getString(com.norvirex.norvirex.R.string.btn_add));
                    btnCancel.setVisibility(View.VISIBLE);
                } else if (btnAdd.getText().toString().equalsIgnoreCase(getString(com.norvirex.norvirex.R.string.btn_title_add_selected_player))) {
                    layoutAddNewplayer.setVisibility(View.VISIBLE);
                    btnAdd.setText(getString(com.norvirex.norvirex.R.string.btn_add));
                    btnCancel.setVisibility(View.VISIBLE);
                } else {
                    // Validation runs before any network call. When it fails, the keyboard stays
                    // open so the flagged field can be corrected.
                    if (!validateInput())
                        return;
                    CricUtils.hideKeyboard(getActivity(), v);
                    checkPlayerExist();
                }
                break;
            }

            case R.id.imgVPlayerProfilePicture: {

                // imagePath is cleared before picking, so a cancelled or failed pick leaves no
                // photo to upload.
                imagePath = null;
                showImagePicker();
                break;
            }

            case R.id.txt_why_phone: {
                showWhyPhoneDialog();

                break;
            }

            case R.id.btnAddFromContact: {

                checkContactsPermission();
                break;
            }
            case R.id.btnScanCode: {
                Intent barScan = new Intent(getActivity(), BarcodeScannerActivityKt.class);
                barScan.putExtra("barcodeScanType", "addPlayer");
                // The team is re-read from the intent and forwarded to the scanner when present.
                // The scan result comes back under code 5.
                if (getActivity().getIntent() != null && getActivity().getIntent().hasExtra("team_name")) {
                    team = getActivity().getIntent().getParcelableExtra("team_name");
                    barScan.putExtra("team_name", (android.os.Parcelable) team);
                }
                startActivityForResult(barScan, 5);
                getActivity().overridePendingTransition(com.norvirex.norvirex.R.anim.activity_start_in,
                        com.norvirex.norvirex.R.anim.activity_start_out);
                break;
            }
            // Opens the player search with the add option and the scorer flag. On Lollipop and
            // later the search field is used as a shared-element transition.
            case R.id.edt_tool_search: {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("extra_search_type", "player");
                intent.putExtra("hasAddOption", true);
                intent.putExtra("isAddScorer", addScorer);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    etSearchPlayerName.setTransitionName(getString(com.norvirex.norvirex.R.string.activity_text_trans));
                    Pair<View, String> pair = Pair.create(((View) etSearchPlayerName), etSearchPlayerName.getTransitionName());
                    startActivityForResult(intent, 4, ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), pair).toBundle());

                } else {
                    startActivityForResult(intent, 4);
                }
                break;
            }

            // Returns to the search state, clears the search text and sets the label to the
            // add-selected-player prompt, so the next click on btnAdd reopens the form instead of
            // submitting.
            case R.id.btnCancel: {
                layoutAddNewplayer.setVisibility(View.GONE);
                btnCancel.setVisibility(View.GONE);
                btnAdd.setVisibility(View.GONE);
                layoutSearch.setVisibility(View.VISIBLE);
                etSearchPlayerName.setText("");
                btnAdd.setText(getString(com.norvirex.norvirex.R.string.btn_title_add_selected_player));
                break;
            }


        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_add_or_search_player, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Gaining focus opens the same search screen as a click. Failures to start it are only
     * printed.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if (v.getId() == R.id.edt_tool_search && hasFocus) {
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            intent.putExtra("extra_search_type", "player");
            intent.putExtra("hasAddOption", true);
            intent.putExtra("isAddScorer", addScorer);
            try {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    etSearchPlayerName.setTransitionName(getString(com.norvirex.norvirex.R.string.activity_text_trans));
                    Pair<View, String> pair = Pair.create(((View) etSearchPlayerName), etSearchPlayerName.getTransitionName());
                    startActivityForResult(intent, 4, ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), pair).toBundle());

                } else {
                    startActivityForResult(intent, 4);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Code 23 counts as a grant only when exactly one result is granted, while code 12 needs only
     * a granted first result. Any other code belongs to the image picker and is forwarded to it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 23) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchCamera();
            } else {
                FeatureUtils.showError(getActivity(), "You need to grant camera permission to use camera");
            }
        } else if (requestCode == 12) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickContact();
            } else {
                FeatureUtils.showError(getActivity(), "You need to grant contacts permission to pick contacts");
            }
        } else {
            imagePicker.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }
        return;
    }

    /**
     * Saves picker and cropper state so a pick or crop in progress survives recreation.
     * onViewStateRestored reads it back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (imagePicker != null) {
            imagePicker.saveInstanceState(outState);
            imageCropper.saveInstanceState(outState);
        }
    }

    /**
     * Cancels all four tagged requests so their callbacks do not touch the fragment after it
     * stops. An interrupted submission has to be sent again.
     */
    @Override
    public void onStop() {
        ApiClient.cancel("upload_media");
        ApiClient.cancel("check_player_exist");
        ApiClient.cancel("create_player");
        ApiClient.cancel("create_user");
        super.onStop();
    }

    /**
     * Reads the mode and its data from the activity intent. getExtras must be non-null. In player
     * mode the "team_name" extra must also be present, because its name is read at once for the
     * title.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        layoutAddNewplayer.setVisibility(View.GONE);
        btnAdd.setVisibility(View.GONE);
        btnAdd.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        txt_why_phone.setOnClickListener(this);
        imgVPlayerProfilePicture.setOnClickListener(this);


        btnAddFromContact.setOnClickListener(this);
        btnScanCode.setOnClickListener(this);
        btnScanCode.setCompoundDrawablesRelativeWithIntrinsicBounds(CricUtils.getDrawableCompat(com.norvirex.norvirex.R.drawable.ic_qr_code_red_18, getActivity()), null, null, null);

        etSearchPlayerName.setOnClickListener(this);
        etSearchPlayerName.setOnFocusChangeListener(this);


        // Without a current user, the country code falls back to "+91" and the country id to 1.
        String countryCode = NorviRex.getApp().getCurrentUser() != null ? NorviRex.getApp().getCurrentUser().getCountryCode() : "+91";
        int countryId = NorviRex.getApp().getCurrentUser() != null ? NorviRex.getApp().getCurrentUser().getCountryId() : 1;

        tvCountryCodePicker.setText(countryCode);

        addScorer = getActivity().getIntent().getExtras().getBoolean("isAddScorer", false);

        if (!addScorer) {
            tvNoteScanCode.setText(CricUtils.getLocalizedString(getActivity(), com.norvirex.norvirex.R.string.note_scan_code, "player"));
            team = getActivity().getIntent().getParcelableExtra("team_name");
            etSearchPlayerName.setHint(CricUtils.getLocalizedString(getActivity(), com.norvirex.norvirex.R.string.search_by_player_name));
            tvWeWillSearchTeam.setText(CricUtils.getLocalizedString(getActivity(), com.norvirex.norvirex.R.string.label_we_will_search_the_player));
            String teamName = team.getName();
            getActivity().setTitle(getString(com.norvirex.norvirex.R.string.add_player_to_squad, teamName));
        } else {
            tvNoteScanCode.setText(CricUtils.getLocalizedString(getActivity(), com.norvirex.norvirex.R.string.note_scan_code, getString(com.norvirex.norvirex.R.string.scorer_title)));

            cityId = getActivity().getIntent().getIntExtra("city_id", 0);
            ilName.setHint(getString(com.norvirex.norvirex.R.string.scorer_name));
            etSearchPlayerName.setHint(CricUtils.getLocalizedString(getActivity(), com.norvirex.norvirex.R.string.search_by_scorer_name));
            tvWeWillSearchTeam.setText(CricUtils.getLocalizedString(getActivity(), com.norvirex.norvirex.R.string.label_we_will_search_the_scorer));
            tvWeWillSendSms.setText(getString(com.norvirex.norvirex.R.string.sms_msg));
            getActivity().setTitle(CricUtils.getLocalizedString(getActivity(), com.norvirex.norvirex.R.string.add_scorer_title));
            btnScanCode.setText(CricUtils.getLocalizedString(getActivity(), com.norvirex.norvirex.R.string.scan_a_tag));
        }

        // The country's mobile length bounds replace the defaults. The max is then enforced while
        // typing, and both bounds are checked again in validateInput.
        Country country = NorviRex.getApp().database.getCountry(countryId);
        if (country != null) {
            maxPhoneLength = country.getMobileMaxLength();
            minPhoneLength = country.getMobileMinLength();
        }
        etPhoneNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxPhoneLength)});

        initImagePicker();

        // The Done key only closes the keyboard and does not submit. Other actions are left to the
        // default handling.
        etPhoneNumber.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    CricUtils.closeKeyboard(getActivity());
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * If no picker exists, a fresh pair is built and the cropper, now present, still gets its
     * state restored. The picker's own saved state is not restored in that case.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (imagePicker != null) {
            imagePicker.restoreInstanceState(savedInstanceState);
        } else
            initImagePicker();

        if (imageCropper != null) {
            imageCropper.restoreInstanceState(savedInstanceState);
        }
    }

    /**
     * Checks run in order: an empty name, an invalid name, an empty phone, the length range, and
     * finally the "+91" digit pattern. The first failure sets its error, moves focus and returns
     * false. For example, with both bounds at 10, "98765" fails the length check.
     */
    public final boolean validateInput() {
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            ilName.setError(getString(com.norvirex.norvirex.R.string.error_please_enter_name));
            etName.requestFocus();
            return false;
        } else if (!CricUtils.isValidName(etName.getText().toString().trim())) {
            ilName.setError(getString(com.norvirex.norvirex.R.string.error_please_valid_name));
            etName.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(etPhoneNumber.getText().toString().trim())) {
            ilPhoneNumber.setError(getString(com.norvirex.norvirex.R.string.error_please_enter_phone_number));
            etPhoneNumber.requestFocus();
            return false;
        } else if (etPhoneNumber.getText().toString().trim().length() > maxPhoneLength || etPhoneNumber.getText().toString().trim().length() < minPhoneLength) {
            ilPhoneNumber.setError(getString(com.norvirex.norvirex.R.string.error_please_enter_phone_number));
            etPhoneNumber.requestFocus();
            return false;
        } else if (tvCountryCodePicker.getText().toString().equalsIgnoreCase("+91") && !etPhoneNumber.getText().toString().trim().matches("^[3-9][0-9]{9}+")) {
            FeatureUtils.showError(getActivity(), getString(com.norvirex.norvirex.R.string.error_please_enter_valid__phone_number));
            return false;
        }
        return true;
    }

}
