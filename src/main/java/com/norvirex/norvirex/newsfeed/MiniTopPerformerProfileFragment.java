/*
 * Shows a dialog with one top performer's match profile and lets the user page through a list of
 * such players passed in the arguments, fetching each player's batting and bowling figures from
 * the API. The list, the index and the current player are shared state that the arrow handlers,
 * the loader and the arrow visibility logic keep in step. A share button captures the content
 * layout as a bitmap, adds a logo header and a text footer, and hands it to a share sheet. On
 * Android M and later it first asks for storage permission and resumes sharing in the permission
 * result callback.
 */
package com.norvirex.norvirex.newsfeed;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.MVPPLayerModel;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.util.AppUtils;
import app.core.main.api.ApiCallManager;
import app.api.service.ApiCallback;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MiniTopPerformerProfileFragment extends DialogFragment {

    /**
     * Index into players of the profile on screen; currentPlayer is always reassigned as
     * players.get(position) whenever this changes.
     */
    public int position;
    @BindView(com.norvirex.bermudaCricket.R.id.ivPlayerPhoto)
    public ImageView ivPlayerPhoto;
    @BindView(com.norvirex.bermudaCricket.R.id.tvPlayerName)
    public TextView tvPlayerName;
    @BindView(R.id.tvPlayerRole)
    public TextView tvPlayerRole;
    @BindView(com.norvirex.bermudaCricket.R.id.tvTeamName)
    public TextView tvTeamName;
    @BindView(R.id.tvRank)
    public TextView tvRank;
    @BindView(R.id.tvOrdinal)
    public TextView tvOrdinal;
    @BindView(R.id.tvMVPScore)
    public TextView tvMVPScore;
    @BindView(com.norvirex.bermudaCricket.R.id.tvRun)
    public TextView tvRun;
    @BindView(com.norvirex.bermudaCricket.R.id.tvBall)
    public TextView tvBall;
    @BindView(R.id.tvFour)
    public TextView tvFour;
    @BindView(R.id.tvSix)
    public TextView tvSix;
    @BindView(R.id.tvSR)
    public TextView tvSR;
    @BindView(R.id.tvOver)
    public TextView tvOver;
    @BindView(R.id.tvMaiden)
    public TextView tvMaiden;
    @BindView(R.id.tvRunGiven)
    public TextView tvRunGiven;
    @BindView(R.id.tvWickets)
    public TextView tvWickets;
    @BindView(R.id.tvEconomy)
    public TextView tvEconomy;
    @BindView(R.id.ivPreviousArrow)
    public ImageView ivPreviousArrow;
    @BindView(R.id.ivNextArrow)
    public ImageView ivNextArrow;
    @BindView(com.norvirex.bermudaCricket.R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(com.norvirex.bermudaCricket.R.id.layContent)
    public LinearLayout layContent;

    public String profilePhotoUrl;
    public String shareMessage;
    public MVPPLayerModel currentPlayer;
    /**
     * When true, closing the dialog by either the close button or cancellation also finishes the
     * hosting activity; it defaults to false and is set by the caller through the public field.
     */
    public boolean finishOnClose = false;

    public ArrayList<MVPPLayerModel> players = new ArrayList<>();

    public static MiniTopPerformerProfileFragment newInstance() {
        return new MiniTopPerformerProfileFragment();
    }

    @OnClick(R.id.btnClose)
    public void btnBack(View view) {
        // dismiss() does not trigger onCancel, so the finishOnClose check is repeated here as well
        // as in onCancel.
        getDialog().dismiss();
        if (finishOnClose) {
            getActivity().finish();
        }

    }

    @OnClick(R.id.btnShare)
    public void btnShare(View view) {

        checkPermissionAndShare();
    }

    @OnClick(R.id.btnViewMatch)
    public void btnViewMatch(View view) {
        // The scoreboard is opened for the current player's match, with flags asking it to show
        // the heroes view.
        getDialog().dismiss();
        Intent intent = new Intent(getActivity(), ScoreBoardActivity.class);
        intent.putExtra("showHeroes", true);
        intent.putExtra("fromMatch", true);
        intent.putExtra("match_id", currentPlayer.getMatchId());
        startActivity(intent);
    }

    @OnClick(R.id.ivPlayerPhoto)
    public void ivPlayerPhoto(View view) {

        if (!AppUtils.isEmptyString(profilePhotoUrl)) {
            AppUtils.showFullImage(getActivity(), profilePhotoUrl);
        }
    }

    @OnClick(R.id.ivPreviousArrow)
    public void ivPreviousArrow(View view) {
        // The bounds check keeps position inside the list; paging reloads the profile from the API
        // and then refreshes which arrows are shown.
        if (position > 0) {
            position--;

            currentPlayer = players.get(position);
            loadPlayerProfile();
            updateArrowVisibility();
        }
    }

    @OnClick(R.id.ivNextArrow)
    public void ivNextArrow(View view) {
        // With 3 players, position 2 fails the check against size - 1 (2), so a tap on the hidden
        // next arrow changes nothing.
        if (position < players.size() - 1) {
            position++;

            currentPlayer = players.get(position);
            loadPlayerProfile();
            updateArrowVisibility();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (finishOnClose) {
            getActivity().finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.raw_dialog_mini_top_performer_profile, container);
        // Binding must come before updateArrowVisibility and loadPlayerProfile, which touch the
        // bound views.
        ButterKnife.bind(this, view);

        // The list and starting index come only from the fragment arguments, under the keys
        // "extra_new_player_data" and "position".
        players = getArguments().getParcelableArrayList("extra_new_player_data");
        position = getArguments().getInt("position");
        currentPlayer = players.get(position);
        updateArrowVisibility();

        if (currentPlayer != null) {
            loadPlayerProfile();
        } else {
            getDialog().dismiss();
        }

        return view;
    }

    public final void loadPlayerProfile() {
        progressBar.setVisibility(View.VISIBLE);
        // The request tag is the same one onStop cancels, so leaving the screen drops an in-flight
        // request. Name, rank, score, team and photo come from the list model, while the batting
        // and bowling figures come from the response.
        ApiCallManager.enqueue("get_top_performer_profile_mini", NorviRex.apiClient.getTopPerformerProfile(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), currentPlayer.getPlayerId(), currentPlayer.getMatchId()), new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);

                // The callback can arrive after the fragment is detached, when getActivity() would
                // be null and views stale, so no further UI work is done then.
                if (!isAdded())
                    return;
                if (error != null) {
                    Logger.d("err " + error);

                    AppUtils.showToast(getActivity(), error.getMessage(), Toast.LENGTH_LONG, false);

                } else {
                    try {

                        JSONObject jsonObject = baseResponse.getJsonObject();
                        Logger.d("getPlayerProfileApi " + jsonObject);

                        tvPlayerName.setText(currentPlayer.getName());
                        tvRank.setText(Html.fromHtml(currentPlayer.getRank().toString()));
                        tvOrdinal.setText(Html.fromHtml(currentPlayer.getOrdinal()));
                        tvMVPScore.setText(currentPlayer.getTotal());
                        // The role line stays hidden either way
                        if (AppUtils.isEmptyString(currentPlayer.getPlayerRole())) {
                            tvPlayerRole.setVisibility(View.GONE);
                        } else {
                            tvPlayerRole.setVisibility(View.GONE);
                            tvPlayerRole.setText(currentPlayer.getPlayerRole());
                        }

                        // An empty team name clears whatever the previous page set.
                        if (!AppUtils.isEmptyString(currentPlayer.getTeamName())) {
                            tvTeamName.setText("(" + currentPlayer.getTeamName() + ")");
                        } else {
                            tvTeamName.setText("");
                        }

                        // optString returns an empty string when the key is absent; shareMessage
                        // stays null until the first successful response.
                        shareMessage = jsonObject.optString("share_message");
                        JSONObject batting = jsonObject.optJSONObject("batting");
                        JSONObject bowling = jsonObject.optJSONObject("bowling");
                        if (batting == null) {
                            batting = new JSONObject();
                        }
                        if (bowling == null) {
                            bowling = new JSONObject();
                        }

                        // optJSONObject returns null when a key is absent or not an object. A
                        // response without "batting" or "bowling" is treated as an empty object,
                        // so its figures show the default of 0.
                        tvRun.setText(batting.optString("runs", "0"));
                        tvBall.setText(batting.optString("balls", "0"));
                        tvFour.setText(batting.optString("4s", "0"));
                        tvSix.setText(batting.optString("6s", "0"));
                        tvSR.setText(batting.optString("striker_rate", "0"));

                        tvOver.setText(bowling.optString("overs", "0"));
                        tvMaiden.setText(bowling.optString("maidens", "0"));
                        tvRunGiven.setText(bowling.optString("runs", "0"));
                        tvWickets.setText(bowling.optString("wickets", "0"));
                        tvEconomy.setText(bowling.optString("economy_rate", "0"));


                        // The photo is loaded from the list model's value; without one, the
                        // placeholder replaces any image left from the previous player.
                        if (!AppUtils.isEmptyString(currentPlayer.getProfilePhoto())) {
                            AppUtils.loadImage(getActivity(), currentPlayer.getProfilePhoto(), ivPlayerPhoto, false, false, -1, false, null, "m", "user_profile/");
                        } else {

                            ivPlayerPhoto.setImageResource(R.drawable.ic_placeholder_player);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.d("requestCode " + requestCode);
        // 102 is the request code passed to requestPermissions in checkPermissionAndShare. The
        // code re-checks the permission directly instead of reading grantResults; 0 is
        // PackageManager.PERMISSION_GRANTED.
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0) {
                shareViewAsImage(layContent);
            } else {
                AppUtils.showToast(getActivity(), getString(R.string.permission_not_granted), Toast.LENGTH_LONG, false);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onStop() {
        // Cancelling by tag stops a pending profile request from completing into a stopped
        // fragment.
        ApiCallManager.cancel("get_top_performer_profile_mini");
        super.onStop();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // commitAllowingStateLoss lets the dialog be added even after the host has saved its
        // state, where a plain commit would throw; any other failure is caught and only printed.
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Stacks the app logo, the captured view and a footer with the website link into one bitmap
    public final Bitmap buildShareImage(Bitmap source) {

        try {
            // The footer strip is as wide as the captured view and 100 px tall, with the website
            // link centred at a baseline of 45 px on the background colour.
            Bitmap logo = BitmapFactory.decodeResource(this.getResources(), R.drawable.norvirex_logo);
            Bitmap text = Bitmap.createBitmap(source.getWidth(), 100, Bitmap.Config.ARGB_8888);
            Canvas canvasText = new Canvas(text);

            Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.font_sourcesans_pro_regular));
            Paint paint = new Paint();
            paint.setColor(ContextCompat.getColor(getActivity(), R.color.black_text));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTypeface(tf);
            paint.setTextSize(40);
            canvasText.drawColor(ContextCompat.getColor(getActivity(), R.color.background_color));
            canvasText.drawText(getString(R.string.website_link), canvasText.getWidth() / 2, 45, paint);

            // The output height adds the source, the logo and the footer heights. For a 600x800
            // capture and a 200x80 logo, it is 980 px tall, with the logo at x 200, y 10, the
            // capture at y 100 and the footer at y 915.
            Bitmap combinedBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight() + logo.getHeight() + text.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(combinedBitmap);
            canvas.drawColor(ContextCompat.getColor(getActivity(), R.color.white));
            canvas.drawBitmap(logo, source.getWidth() / 2 - logo.getWidth() / 2, 10, null);
            canvas.drawBitmap(source, 0, logo.getHeight() + 20, null);
            canvas.drawBitmap(text, 0, logo.getHeight() + source.getHeight() + 35, null);

            return combinedBitmap;
        } catch (Exception e) {
            // Any failure, such as a missing font asset, is printed and turns into a null return,
            // which shareViewAsImage checks.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * INVISIBLE rather than GONE keeps the arrows' space so the layout does not shift while
     * paging. With 3 players, position 0 hides only the previous arrow and position 2 hides only
     * the next one; with a single player both are hidden.
     */
    public final void updateArrowVisibility() {
        if (position == 0) {
            ivPreviousArrow.setVisibility(View.INVISIBLE);
        } else {
            ivPreviousArrow.setVisibility(View.VISIBLE);
        }

        if (position == players.size() - 1) {
            ivNextArrow.setVisibility(View.INVISIBLE);
        } else {
            ivNextArrow.setVisibility(View.VISIBLE);
        }
    }

    public final void shareViewAsImage(View view) {
        try {

            // The bitmap takes the view's current laid-out size, so sharing works only after
            // layContent has been measured; a zero size makes createBitmap throw, which the catch
            // below absorbs.
            Bitmap viewBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(viewBitmap));

            Bitmap bitmap = buildShareImage(viewBitmap);

            // A bitmap that could not be composed opens no sheet.
            if (bitmap == null) return;
            ShareBottomSheetFragment shareDialogFragment = ShareBottomSheetFragment.newInstance(bitmap);
            // These argument keys carry the MIME type, title, caption text and analytics labels to
            // the share sheet; the content name is read back from the name view rather than the
            // model.
            Bundle bundle = new Bundle();
            bundle.putString("extra_share_type", "image/*");
            bundle.putString("dialog_title", "Share via");
            bundle.putString("extra_share_text", shareMessage);
            bundle.putBoolean("extra_is_share", true);
            bundle.putString("extra_share_content_type", "Player Min Profile share");
            bundle.putString("extra_share_content_name", tvPlayerName.getText().toString());

            shareDialogFragment.setArguments(bundle);
            // The sheet is shown through the activity's fragment manager, not this dialog's child
            // manager.
            shareDialogFragment.show(getActivity().getSupportFragmentManager(), shareDialogFragment.getTag());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void checkPermissionAndShare() {

        // Before Android M permissions are granted at install time, so sharing proceeds without
        // any prompt.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareViewAsImage(layContent);
        } else {

            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0) {
                //Do the stuff that requires permission...
                shareViewAsImage(layContent);
            } else {

                // The system permission request is made only when the alert's btnAction button is
                // clicked; its other button does nothing here, and the outcome arrives in
                // onRequestPermissionsResult under code 102.
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case com.norvirex.bermudaCricket.R.id.btnAction:
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                                break;
                        }
                    }
                };
                AppUtils.showAlertDialogWithImage(getActivity(), R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), listener, false);
            }
        }

    }
}
