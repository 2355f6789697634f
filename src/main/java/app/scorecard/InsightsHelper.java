package app.scorecard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Media;

import java.io.File;

import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import app.core.media.ImagePicker;
import app.search.ResultListener2;
import app.util.AppUtils;

/**
 * Adds a photo to a tournament (isTournament true) or a match: start() offers the gallery or the
 * camera, openCamera() the camera alone; the picked picture is uploaded for that id and the
 * returned media item is handed to the activity when it is a ResultListener2. The host activity
 * forwards its activity results, permission results and saved state here.
 */
public class InsightsHelper implements ImagePicker.ImagePickListener {
    private final Activity activity;
    private final int id;
    private final boolean isTournament;
    private final ImagePicker imagePicker;

    public InsightsHelper(Activity activity, int id, boolean isTournament) {
        this.activity = activity;
        this.id = id;
        this.isTournament = isTournament;
        imagePicker = new ImagePicker(activity);
        imagePicker.setImagePickListener(this);
    }

    public void start() {
        imagePicker.openChooser(activity);
    }

    public void openCamera() {
        imagePicker.pickFromCamera(activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        imagePicker.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        imagePicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onSaveInstanceState(Bundle outState) {
        imagePicker.onSaveInstanceState(outState);
    }

    public void onRestoreInstanceState(Bundle savedState) {
        imagePicker.onRestoreInstanceState(savedState);
    }

    @Override
    public void onSuccess(String path) {
        final Dialog progress = AppUtils.showProgress(activity, true);
        ApiClient.enqueue("upload_media", NorviRex.api.uploadMedia(AppUtils.getDeviceId(activity),
                NorviRex.getInstance().getAccessToken(), null, null, isTournament ? null : id,
                isTournament ? id : null, ProgressRequestBody.createMultipartBodyPart(new File(path), null),
                null, null, null, null, null, null, null, null), new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse response) {
                AppUtils.dismissProgress(progress);
                if (err != null) {
                    AppUtils.showToast(activity, err.getMessage(), 1, false);
                    return;
                }
                if (response != null && response.getData() instanceof JsonObject && activity instanceof ResultListener2) {
                    ((ResultListener2) activity).onMediaAdded(new Gson().fromJson((JsonObject) response.getData(), Media.class));
                }
            }
        });
    }
}
