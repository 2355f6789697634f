/*
 * Shows a dialog where the user rates an ecosystem entry with stars and a comment, or writes a
 * text-only reply, then sends it to the server. onCreate picks the listener to notify, and
 * onCreateDialog binds the views and reads the arguments bundle, which must be set before showing.
 * The arguments choose the mode: a new rating, a reply, or an edit of an existing rating. The OK
 * click validates, then calls submitRating for a new entry or updateRating in edit mode. Each
 * request is enqueued under a tag that onStop cancels. On success the dialog closes and the
 * listener gets onPrimaryAction for a reply or onSecondaryAction otherwise.
 */
package com.norvirex.norvirex.booking;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.bermudaCricket.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.request.GiveRating;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.RatingReviewModel;
import com.google.gson.JsonObject;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.util.AppUtils;
import common.app.ui.bar.BottomBar.MessagePosition;
import app.search.ActionListener;
import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import com.orhanobut.logger.Logger;

import org.json.JSONObject;

public class WriteReviewFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Views are filled by ButterKnife in onCreateDialog; some IDs come from
     * com.norvirex.norvirex.R and others from the imported R, and all of them must exist in the
     * raw_rate_review layout or binding throws.
     */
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
    @BindView(com.norvirex.norvirex.R.id.tvMatchNote)
    public TextView tvMatchNote;

    /**
     * value of ecosystem ID
     */
    public int ecosystemId;
    /**
     * value of ecosystem type
     */
    public String ecosystemType = "";
    /**
     * true if edit mode
     */
    public boolean isEditMode = false;
    /**
     * value of rating id
     */
    public int ratingId;
    /**
     * true when the dialog is used to write a reply
     */
    public boolean isReply = false;

    /**
     * Set only in tournament-edit mode from the "extra_popup_data" parcelable, where it supplies
     * the starting rating and comment.
     */
    public RatingReviewModel reviewModel;

    /**
     * Resolved in onCreate and called after a successful submit or update.
     */
    public ActionListener reviewListener;

    /**
     * Returns a fragment with no arguments, so the caller must still call setArguments with the
     * keys read in onCreateDialog before showing it.
     */
    public static WriteReviewFragment newInstance(String type) {
        return new WriteReviewFragment();
    }

    @Override
    public void onClick(View view) {

        // The keyboard is hidden for either button; the null check covers a click arriving after
        // the fragment has detached.
        if (getActivity() != null) {
            AppUtils.hideKeyboard(getActivity(), edtReviewMessage);
        }
        switch (view.getId()) {
            case R.id.btnCancel:
                getDialog().dismiss();
                break;
            case R.id.btnOk:
                // Nothing is sent unless validation passes; isEditMode is set only by the
                // "is_tournament_edit" argument.
                if (validateInput()) {
                    if (isEditMode) {
                        updateRating();
                    } else {
                        submitRating();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run here, before onCreateDialog builds the dialog, to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, com.norvirex.norvirex.R.style.DialogStyle);
        try {
            // The listener is looked up in this order: target fragment, then parent fragment, then
            // host activity. The first non-null one must implement ActionListener or a
            // ClassCastException is rethrown.
            if (getTargetFragment() != null) {
                reviewListener = (ActionListener) getTargetFragment();
            } else if (getParentFragment() != null) {
                reviewListener = (ActionListener) getParentFragment();
            } else {
                reviewListener = (ActionListener) getActivity();
            }
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling Fragment must implement InsightsFilter");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with a null root because the AlertDialog supplies the parent once the view is
        // set on the builder.
        View dialogView = inflater.inflate(com.norvirex.norvirex.R.layout.raw_rate_review, null);

        // Binding must come before any view field is touched below.
        ButterKnife.bind(this, dialogView);
        // A null bundle fails at the first getInt, so arguments are a precondition.
        Bundle bundle = getArguments();


        ecosystemId = bundle.getInt("ecosystemId", 0);
        ecosystemType = bundle.getString("ecosystemType", "");
        tvTitle.setText(bundle.getString("dialog_title"));
        tvReviewTitle.setText(bundle.getString("categoryName"));
        // The containsKey guards keep the field defaults when a key is absent; for example, a
        // missing "ratingId" leaves 0, and the -1 fallback is never reached.
        if (bundle.containsKey("is_reply")) {
            isReply = bundle.getBoolean("is_reply", false);
        }
        if (bundle.containsKey("ratingId")) {
            ratingId = bundle.getInt("ratingId", -1);
        }
        // The match note is shown only for these four types, compared case-insensitively; "umpire"
        // shows it, while "" or "TEAM" hide it.
        if (ecosystemType.toUpperCase().equalsIgnoreCase("UMPIRE") || ecosystemType.toUpperCase().equalsIgnoreCase("SCORER") || ecosystemType.toUpperCase().equalsIgnoreCase("COMMENTATOR") || ecosystemType.toUpperCase().equalsIgnoreCase("GROUND")) {
            tvMatchNote.setVisibility(View.VISIBLE);
        } else {
            tvMatchNote.setVisibility(View.GONE);
        }

        // Runs after the type check so reply mode overrides it, hiding all rating UI and
        // relabelling the hint and button.
        if (isReply) {
            tvMatchNote.setVisibility(View.GONE);
            tvReviewTitle.setVisibility(View.GONE);
            ratingBar.setVisibility(View.GONE);
            tvNote.setVisibility(View.GONE);
            edtReviewMessage.setHint(com.norvirex.norvirex.R.string.write_your_reply);
            btnOk.setText(com.norvirex.norvirex.R.string.btn_submit_reply);
        }
        // Edit mode routes OK to updateRating and prefills the rating and comment, placing the
        // cursor at the end of the text. A missing model throws inside the try, which is logged,
        // leaving the fields empty while edit mode stays on.
        if (bundle.getBoolean("is_tournament_edit", false)) {
            tvMatchNote.setVisibility(View.GONE);
            isEditMode = true;
            try {
                reviewModel = bundle.getParcelable("extra_popup_data");
                ratingBar.setRating(reviewModel.getRating());
                edtReviewMessage.setText(reviewModel.getComment());
                edtReviewMessage.setSelection(edtReviewMessage.getText().length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        int dialogWidth = getActivity().getResources().getDisplayMetrics().widthPixels * 30 / 100;


        alertDialogBuilder.setView(dialogView);
        // Any change that would drop below one star is pushed back to 1.0; a drag to 0 becomes 1.
        // The re-fired callback then sees 1.0 and stops.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // keep at least one star selected
                if (ratingBar.getRating() < 1.0f) {
                    ratingBar.setRating(1.0f);
                }
            }

        });

        return alertDialogBuilder.create();
    }


    @Override
    public void onStop() {
        // The tags match those passed to enqueue, so in-flight calls are dropped once the fragment
        // stops.
        ApiClient.cancelRequest("giveRate");
        ApiClient.cancelRequest("updateRating");
        super.onStop();
    }

    /**
     * call for give rating
     */
    public final void submitRating() {
        // The progress dialog is dismissed first in the callback, whatever the outcome.
        final Dialog progressDialog = AppUtils.showProgressDialog(getActivity(), true);

        String accessToken = NorviRex.getInstance().getAccessToken2();
        // ratingId is 0 unless the arguments supplied one, and the comment is trimmed before
        // sending.
        GiveRating giveRating = new GiveRating(ratingBar.getRating(), ecosystemType, ecosystemId, ratingId, edtReviewMessage.getText().toString().trim(), -1);
        Logger.d("request " + giveRating.toString());
        ApiClient.enqueue("giveRate", NorviRex.api.giveRating(AppUtils.getDeviceId(getActivity()), accessToken, giveRating),
                new ApiCallback() {
                    @Override
                    public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                        AppUtils.dismissProgressDialog(progressDialog);
                        // Returns after the progress dialog is gone when the fragment has
                        // detached, so getDialog and getActivity are not used on a detached
                        // fragment.
                        if (!isAdded()) {
                            return;
                        }
                        if (errorResponse == null) {
                            Logger.d("giveRate " + baseResponse);
                            try {
                                if (getDialog() != null) {
                                    getDialog().dismiss();
                                }
                                // The response data must be a JSON object; any exception here is
                                // caught below after the dialog has closed, which skips the
                                // listener call.
                                JsonObject jsonObject = ((JsonObject) baseResponse.getData());
                                JSONObject jsonObj = new JSONObject(jsonObject.toString());
                                // A reply notifies onPrimaryAction and a rating notifies
                                // onSecondaryAction.
                                if (reviewListener != null) {
                                    if (isReply)
                                        reviewListener.onPrimaryAction();
                                    else
                                        reviewListener.onSecondaryAction();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Logger.d("err " + errorResponse);
                            // On error the dialog closes and the server message appears at the
                            // bottom for 5000 ms.
                            dismiss();
                            AppUtils.showCustomMessage(getActivity(), MessagePosition.BOTTOM, 5000L, "", errorResponse.getMessage(), 1, true, "", null, "", null);
                        }
                    }
                });
    }

    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        // Adds the fragment with a transaction committed through commitAllowingStateLoss() instead of the base show();
        // the tag is the one given by the caller.
        FragmentTransaction ft = manager.beginTransaction();
        // No container view ID is given, so the fragment contributes only its dialog window.
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * call for update rating
     */
    public final void updateRating() {
        final Dialog progressDialog = AppUtils.showProgressDialog(getActivity(), true);
        String accessToken = NorviRex.getInstance().getAccessToken2();

        // The update body carries only rating and comment; the ID and type travel as separate call
        // arguments.
        JsonObject jo = new JsonObject();
        jo.addProperty("rating", ratingBar.getRating());
        jo.addProperty("comment", edtReviewMessage.getText().toString());


        ApiClient.enqueue("updateRating", NorviRex.api.updateRating(AppUtils.getDeviceId(getActivity()), accessToken, ratingId, ecosystemType, jo),
                new ApiCallback() {
                    @Override
                    public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                        AppUtils.dismissProgressDialog(progressDialog);
                        if (errorResponse == null) {
                            Logger.d("updateRating " + baseResponse);
                            try {
                                if (getDialog() != null) {
                                    getDialog().dismiss();
                                }
                                JsonObject jsonObject = ((JsonObject) baseResponse.getData());
                                JSONObject jsonObj = new JSONObject(jsonObject.toString());
                                if (reviewListener != null) {
                                    if (isReply)
                                        reviewListener.onPrimaryAction();
                                    else
                                        reviewListener.onSecondaryAction();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Unlike submitRating, the dialog stays open on error, so the user can
                            // change the input and press OK again.
                            Logger.d("err " + errorResponse);
                            AppUtils.showMessage(getActivity(), errorResponse.getMessage(), 1, true);
                        }
                    }
                });
    }

    /**
     * call to validate the input fields
     */
    public final boolean validateInput() {
        // A reply needs non-empty text, while a rating needs more than zero stars. The change
        // listener raises any changed rating to at least 1, so the second check applies only to a
        // bar still holding an unchanged zero.
        if (isReply && !AppUtils.hasText(edtReviewMessage)) {
            AppUtils.showMessage(getActivity(), "Please write comment", 1, true);
            return false;
        } else if (!isReply && ratingBar.getRating() <= 0) {
            AppUtils.showMessage(getActivity(), "Please give rating", 1, true);
            return false;
        }
        return true;
    }
}
