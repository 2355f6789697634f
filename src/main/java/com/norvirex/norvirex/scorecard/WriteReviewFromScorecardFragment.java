/*
 * Shows a dialog for rating and reviewing a match official, or for replying to a review. onCreate
 * picks the object that gets the result callbacks, and onCreateDialog inflates the layout, binds
 * the views and reads the arguments bundle to fill in the official's details and switch into reply
 * or edit mode. Tapping OK runs validateInput, then calls updateRating in edit mode or giveRating
 * otherwise. Each of these posts to the API under a tag that onStop cancels. On success the dialog
 * closes and the listener gets onPrimaryAction for a reply or onSecondaryAction otherwise.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRatingBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.bermudaCricket.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.request.GiveRating;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.MatchOfficials;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.util.CricUtils;
import app.api.service.ApiClient;
import app.api.service.ApiCallback;
import app.search.ActionListener;
import common.app.ui.bar.BottomBar.MessagePosition;
import com.orhanobut.logger.Logger;

import org.json.JSONObject;

public class WriteReviewFromScorecardFragment extends DialogFragment implements View.OnClickListener {

    @BindView(R.id.btnOk)
    public Button btnOk;
    @BindView(R.id.btnCancel)
    public Button btnCancel;
    @BindView(com.norvirex.norvirex.R.id.edtReviewMessage)
    public EditText edtReviewMessage;
    @BindView(R.id.ratingBar)
    public AppCompatRatingBar ratingBar;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(com.norvirex.norvirex.R.id.tvReviewTitle)
    public TextView tvReviewTitle;
    @BindView(R.id.tvNote)
    public TextView tvNote;
    @BindView(com.norvirex.norvirex.R.id.lnrOfficialDetails)
    public LinearLayout lnrOfficialDetails;
    @BindView(com.norvirex.norvirex.R.id.imgOfficial)
    public CircleImageView imgOfficial;
    @BindView(com.norvirex.norvirex.R.id.tvOfficialName)
    public TextView tvOfficialName;
    @BindView(com.norvirex.norvirex.R.id.tvOfficialType)
    public TextView tvOfficialType;
    @BindView(com.norvirex.norvirex.R.id.tvMatchNote)
    public TextView tvMatchNote;

    /**
     * Both stay -1 unless the bundle supplies them, and giveRating sends whatever value is held.
     * In edit mode onCreateDialog replaces ratingId with the official's own rating id.
     */
    public int ratingId = -1, matchId = -1;
    public ActionListener reviewListener;
    public MatchOfficials matchOfficial;
    /**
     * isTournamentEdit makes OK call updateRating instead of giveRating. isReply hides the rating
     * controls, changes what validateInput checks and decides which listener method runs after
     * success.
     */
    public boolean isTournamentEdit = false, isReply = false;

    public WriteReviewFromScorecardFragment() {

    }

    public static WriteReviewFromScorecardFragment newInstance(String info) {
        WriteReviewFromScorecardFragment fragment = new WriteReviewFromScorecardFragment();

        return fragment;
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden for either button. The null check skips this when the fragment
        // has no activity.
        if (getActivity() != null) {
            CricUtils.hideKeyboard(getActivity(), edtReviewMessage);
        }
        switch (v.getId()) {
            case R.id.btnOk:
                if (validateInput()) {
                    if (isTournamentEdit) {
                        updateRating();
                    } else {
                        giveRating();
                    }
                }
                break;
            case R.id.btnCancel:
                getDialog().dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, com.norvirex.norvirex.R.style.DialogStyle);
        try {
            // The receiver is chosen in this order: target fragment, then parent fragment, then
            // activity. A receiver that does not implement ActionListener is rethrown with a
            // clearer message. A null activity casts to a null listener, which the callbacks check
            // for before use.
            if (getTargetFragment() != null) {
                reviewListener = (ActionListener) getTargetFragment();
            } else {
                if (getParentFragment() != null) {
                    reviewListener = (ActionListener) getParentFragment();
                } else {
                    reviewListener = (ActionListener) getActivity();
                }
            }
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling Fragment must implement ReviewListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View v = getActivity().getLayoutInflater().inflate(com.norvirex.norvirex.R.layout.raw_rate_review, null);
        ButterKnife.bind(this, v);

        // The arguments bundle is dereferenced directly, so it must be set before the dialog is
        // shown. The keys read are extra_popup_data, dialog_title, is_reply, ratingId, match_id
        // and is_tournament_edit.
        Bundle bundle = getArguments();

        matchOfficial = bundle.getParcelable("extra_popup_data");
        tvTitle.setText(bundle.getString("dialog_title"));
        tvReviewTitle.setVisibility(View.GONE);
        lnrOfficialDetails.setVisibility(View.VISIBLE);

        if (matchOfficial != null) {
            tvOfficialName.setText(matchOfficial.getName());
            tvOfficialType.setText(matchOfficial.getMatchServiceType());
            if (matchOfficial.getProfilePhoto() != null) {
                CricUtils.loadImage(getActivity(), matchOfficial.getProfilePhoto(), imgOfficial, false, false, -1, false, null, "s", "services_media/");
            } else {
                imgOfficial.setImageResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player);
            }
        }

        tvMatchNote.setVisibility(View.GONE);

        // Each containsKey check leaves the field's default in place when its key is missing.
        if (bundle.containsKey("is_reply")) {
            isReply = bundle.getBoolean("is_reply", false);
        }
        if (bundle.containsKey("ratingId")) {
            ratingId = bundle.getInt("ratingId", -1);
        }
        if (bundle.containsKey("match_id")) {
            matchId = bundle.getInt("match_id", -1);
        }

        // In reply mode the rating bar and note are hidden, so validateInput then checks only that
        // the message is not empty.
        if (isReply) {
            tvReviewTitle.setVisibility(View.GONE);
            ratingBar.setVisibility(View.GONE);
            tvNote.setVisibility(View.GONE);
            edtReviewMessage.setHint(com.norvirex.norvirex.R.string.write_your_reply);
            btnOk.setText(com.norvirex.norvirex.R.string.btn_submit_reply);
        }

        // This runs after ratingId is read from the bundle, so in edit mode the official's user
        // rating id wins over that value. The stored stars and comment are filled in, and the
        // cursor is moved to the end of the comment.
        if (bundle.getBoolean("is_tournament_edit", false)) {            //edit review
            isTournamentEdit = true;
            ratingId = matchOfficial.getUserRatingId();

            // Any exception while filling in the stored rating is printed, and the dialog still
            // opens with the default values.
            try {
                ratingBar.setRating(matchOfficial.getUserRating());

                edtReviewMessage.setText(matchOfficial.getUserComment());
                edtReviewMessage.setSelection(edtReviewMessage.getText().length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        builder.setView(v);

        // Keeps the rating at one star or more
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // A tap that lands below one star, such as 0.5, is reset to 1. That setRating call
                // fires this listener again with 1, and that second pass changes nothing.
                if (ratingBar.getRating() < 1) {
                    ratingBar.setRating(1);
                }
            }
        });

        return builder.create();
    }

    @Override
    public void onStop() {
        // These tags match the ones passed to makeCall in giveRating and updateRating.
        ApiClient.cancelCall("giveRate");
        ApiClient.cancelCall("updateRating");
        super.onStop();
    }

    /**
     * Returns silently when no official was passed in. Otherwise it sends the current stars, the
     * official's service type and service id, ratingId, the trimmed comment and matchId. A
     * progress dialog covers the request until the callback runs.
     */
    public final void giveRating() {
        if (matchOfficial == null) {
            return;
        }

        final Dialog progressDialog = CricUtils.showProgress(getActivity(), true);

        GiveRating rating = new GiveRating(ratingBar.getRating(), matchOfficial.getMatchServiceType(),
                matchOfficial.getServiceId(), ratingId, edtReviewMessage.getText().toString().trim(), matchId);

        Logger.d("request  -- " + rating.toString());

        ApiClient.makeCall("giveRate", NorviRex.api.giveRating(CricUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), rating), new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse br) {
                // When the fragment is no longer attached, the callback stops here before it
                // touches getActivity or the dialog.
                if (!isAdded()) {
                    return;
                }

                CricUtils.dismissProgress(progressDialog);
                if (err != null) {
                    Logger.d("err " + err);

                    // On error the review dialog itself is closed, and the server message is shown
                    // in a bottom snackbar for 5000 ms.
                    dismiss();

                    CricUtils.showSnackbar(getActivity(), MessagePosition.BOTTOM, 5000L, "", err.getMessage(), 1, true, "", null, "", null);
                    return;
                }

                Logger.d("giveRate " + br);

                try {
                    if (getDialog() != null) {
                        getDialog().dismiss();
                    }

                    // The parse result is discarded. A non-object payload or malformed data throws
                    // into its own catch, and the listener is still called.
                    try {
                        JsonElement mJsonObject = (JsonObject) br.getData();
                        new JSONObject(mJsonObject.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The same mapping is used after updateRating: a reply triggers
                    // onPrimaryAction and a rating triggers onSecondaryAction.
                    if (reviewListener != null) {
                        if (isReply) {
                            reviewListener.onPrimaryAction();
                        } else {
                            reviewListener.onSecondaryAction();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * commitAllowingStateLoss lets the dialog be added even after the host has saved its state,
     * without an IllegalStateException. The add may not survive if the host is recreated.
     */
    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(this, tag);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Edits an existing rating by sending the stars and the comment as a JSON body under the
     * rating id and service type. Unlike giveRating, it does not trim the comment, and on error it
     * shows a toast and leaves the dialog open.
     */
    public final void updateRating() {

        if (matchOfficial == null) {
            return;
        }

        final Dialog progressDialog = CricUtils.showProgress(getActivity(), true);

        JsonObject params = new JsonObject();
        params.addProperty("rating", ratingBar.getRating());
        params.addProperty("comment", edtReviewMessage.getText().toString());

        ApiClient.makeCall("updateRating", NorviRex.api.updateRating(CricUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), ratingId, matchOfficial.getMatchServiceType(), params), new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse br) {
                // There is no isAdded check here, so a late response after detach reaches
                // getActivity while it may be null.
                CricUtils.dismissProgress(progressDialog);
                if (err != null) {
                    Logger.d("err " + err);

                    CricUtils.showToast(getActivity(), err.getMessage(), Toast.LENGTH_LONG, true);
                    return;
                }

                Logger.d("updateRating " + br);

                try {
                    if (getDialog() != null) {
                        getDialog().dismiss();
                    }
                    try {
                        JsonElement mJsonObject = (JsonObject) br.getData();

                        new JSONObject(mJsonObject.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (reviewListener != null) {
                        if (isReply) {
                            reviewListener.onPrimaryAction();
                        } else {
                            reviewListener.onSecondaryAction();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reply mode needs a non-empty message; any other mode needs more than zero stars. For
     * example, a rating with zero stars shows "Please give rating" and returns false, so onClick
     * sends nothing.
     */
    public final boolean validateInput() {
        if (isReply && !CricUtils.isNotEmpty(edtReviewMessage)) {
            CricUtils.showToast(getActivity(), "Please write comment", Toast.LENGTH_LONG, true);
            return false;
        } else if (!isReply && ratingBar.getRating() <= 0) {
            CricUtils.showToast(getActivity(), "Please give rating", Toast.LENGTH_LONG, true);
            return false;
        }
        return true;
    }
}
