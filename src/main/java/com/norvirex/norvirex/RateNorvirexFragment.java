/*
 * Dialog fragment that asks for a rating from 1 to 10 and submits it. Two grids of number buttons,
 * 1–6 and 7–10, act as one choice: picking in one clears the other, and a low pick shows a message
 * box that must be filled. On submit, the rating and message go out as the "set_rating" request,
 * and the response chooses between sending feedback through AppUtils.sendWhatsAppMessage, a pro
 * upgrade prompt or a store rating prompt. Every exit records LAST_RATE_TIME_KEY and sets
 * RATED_KEY false, and the accept buttons of both prompts also set PRO_RATED_KEY true.
 */
package com.norvirex.norvirex;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.PrefsHelper;
import app.api.service.ApiCallback;
import app.api.service.ApiClient;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;

public class RateNorvirexFragment extends DialogFragment implements View.OnClickListener {

    @BindView(com.norvirex.bermudaCricket.R.id.btnNegative)
    public Button btnCancel;
    @BindView(com.norvirex.bermudaCricket.R.id.btnPositive)
    public Button btnOk;
    @BindView(R.id.edtMsg)
    public EditText edtMsg;
    @BindView(R.id.recycleRatting1)
    public RecyclerView recycleRatting1;
    @BindView(R.id.recycleRatting2)
    public RecyclerView recycleRatting2;
    /**
     * Each adapter holds a selected position, -1 meaning none; the click handlers keep at most one
     * of the two at a value other than -1, which submitRating relies on.
     */
    public RattingOptionsAdapter lowRatingAdapter;
    public RattingOptionsAdapter highRatingAdapter;

    /**
     * These lists turn a selected position into the rating value, e.g. position 0 of highRatings
     * is 7.
     */
    public ArrayList<Integer> lowRatings;
    public ArrayList<Integer> highRatings;

    /**
     * Read from the "match" argument in onCreateView and used only to gate the pro prompt, which
     * needs more than 2.
     */
    public int matchCount;


    public static RateNorvirexFragment newInstance(String url) {
        RateNorvirexFragment frag = new RateNorvirexFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onClick(View v) {
        // Cancel records the time, clears RATED_KEY and dismisses; Ok submits only after
        // validation passes, otherwise the dialog stays open with a toast.
        switch (v.getId()) {
            case com.norvirex.bermudaCricket.R.id.btnNegative:
                PrefsHelper.getPrefs(getActivity(), AppConstants.PREFS_NAME).putLong(AppConstants.LAST_RATE_TIME_KEY, System.currentTimeMillis());
                PrefsHelper.getPrefs(getActivity(), AppConstants.PREFS_NAME).putBoolean(AppConstants.RATED_KEY, false);
                getDialog().dismiss();
                break;
            case com.norvirex.bermudaCricket.R.id.btnPositive:
                if (validateRating()) {
                    submitRating();
                }
                break;
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1: dialog without a title
        setStyle(1, R.style.DialogStyle);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {


        // The fields are filled by binding to this inflated view, so they are usable only once
        // onCreateDialog has run.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.raw_rate_norvirex_fragmant, null);
        ButterKnife.bind(this, view);


        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        // Six columns for the six low values and four for the four high values put each group on a
        // single row.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 6);
        GridLayoutManager mLayoutManager2 = new GridLayoutManager(getActivity(), 4);

        recycleRatting1.setLayoutManager(mLayoutManager);
        recycleRatting2.setLayoutManager(mLayoutManager2);

        lowRatings = new ArrayList<>();
        lowRatings.add(1);
        lowRatings.add(2);
        lowRatings.add(3);
        lowRatings.add(4);
        lowRatings.add(5);
        lowRatings.add(6);

        highRatings = new ArrayList<>();
        for (int i = 7; i <= 10; i++) {
            highRatings.add(i);
        }
        lowRatingAdapter = new RattingOptionsAdapter(getActivity(), R.layout.raw_rate_options_buttons, lowRatings);
        recycleRatting1.setAdapter(lowRatingAdapter);
        // A low pick clears the high group, shows the message box and relabels Ok, since low
        // ratings are sent as written feedback.
        recycleRatting1.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                lowRatingAdapter.setSelectedPosition(position);
                highRatingAdapter.setSelectedPosition(-1);
                edtMsg.setVisibility(View.VISIBLE);
                btnOk.setText(getString(R.string.btn_whatsapp_now));

            }
        });

        highRatingAdapter = new RattingOptionsAdapter(getActivity(), R.layout.raw_rate_options_buttons, highRatings);
        recycleRatting2.setAdapter(highRatingAdapter);
        // A high pick hides and empties the message box so text typed for a low pick is not
        // submitted with a high rating.
        recycleRatting2.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                highRatingAdapter.setSelectedPosition(position);
                lowRatingAdapter.setSelectedPosition(-1);
                edtMsg.setVisibility(View.GONE);
                edtMsg.setText("");
                btnOk.setText(getString(R.string.btn_love_it));
            }
        });

        alertDialogBuilder.setView(view);


        return alertDialogBuilder.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // getArguments() is used without a null check, so callers must supply a Bundle; a missing
        // "match" key gives 0, which never passes the check above 2.
        matchCount = getArguments().getInt("match");
        Logger.d("matchCount " + matchCount);
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onStop() {
        // Cancels any pending request under the same "set_rating" tag that submitRating uses.
        ApiClient.cancelRequests("set_rating");
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }


    /**
     * Expects validateRating to have passed, so exactly one adapter has a selection. Example: no
     * low pick and high position 2 gives highRatings.get(2) = 9. An empty message is sent as "-".
     */
    public final void submitRating() {

        int rating = 0;
        if (lowRatingAdapter.getSelectedPosition() == -1) {
            rating = highRatings.get(highRatingAdapter.getSelectedPosition());
        } else {
            rating = lowRatings.get(lowRatingAdapter.getSelectedPosition());
        }

        // The anonymous callback can only capture an effectively final local, hence this copy.
        int finalRating = rating;
        ApiClient.execute("set_rating", NorviRex.api.setAppRating(AppUtils.getAccessToken(getActivity()), NorviRex.getInstance().getAccessToken2(),
                String.valueOf(rating), AppUtils.isNullOrEmpty(edtMsg.getText().toString()) ? "-" : edtMsg.getText().toString()), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse result) {
                // The response can arrive after the fragment has left its activity; returning
                // early avoids calling getActivity or getString then.
                if (!isAdded())
                    return;
                // On any error the rating and message are still sent through the message path,
                // then the same preference writes and dismiss as Cancel follow.
                if ((err != null)) {
                    Logger.d("err " + err);
                    AppUtils.showToast(getActivity(), err.getMessage(), 1, true);
                    //if internet issue or If required parameter is blank
                    //send app onboarding detail with feedback in one message.
                    AppUtils.sendWhatsAppMessage(getActivity(), getString(R.string.review_ratting_whatsapp_msg, String.valueOf(finalRating), edtMsg.getText().toString(), "1.1(3)", AppUtils.getDeviceInfo()), getString(R.string.whatsapp_number, AppConstants.WHATSAPP_NUMBER));
                    PrefsHelper.getPrefs(getActivity(), AppConstants.PREFS_NAME).putBoolean(AppConstants.RATED_KEY, false);
                    PrefsHelper.getPrefs(getActivity(), AppConstants.PREFS_NAME).putLong(AppConstants.LAST_RATE_TIME_KEY, System.currentTimeMillis());
                    if (getDialog() != null)
                        getDialog().dismiss();

                    return;
                }
                try {
                    // Ratings 7–10 go to a prompt, 1–6 to the message path. Example: rating 8 with
                    // matchCount 3 for a logged-in user whose getIsPro() is 0 shows the pro
                    // prompt; the same rating with matchCount 2 shows the store prompt.
                    if (finalRating > 6) {
                        if (matchCount > 2 && !NorviRex.getInstance().isUserLoggedOut()
                                && NorviRex.getInstance().getCurrentUser().getIsPro() == 0) {
                            showGoProPrompt();
                        } else {
                            showRateUsDialog();
                        }

                    } else {
                        AppUtils.sendWhatsAppMessage(getActivity(), getString(R.string.review_ratting_whatsapp_msg, String.valueOf(finalRating), edtMsg.getText().toString(), "1.1(3)", AppUtils.getDeviceInfo()), getString(R.string.whatsapp_number, AppConstants.WHATSAPP_NUMBER));

                        PrefsHelper.getPrefs(getActivity(), AppConstants.PREFS_NAME).putBoolean(AppConstants.RATED_KEY, false);
                        PrefsHelper.getPrefs(getActivity(), AppConstants.PREFS_NAME).putLong(AppConstants.LAST_RATE_TIME_KEY, System.currentTimeMillis());
                        if (getDialog() != null)
                            getDialog().dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

    }

    /**
     * Hides rather than dismisses this dialog so the fragment stays added while the pro dialog's
     * listener runs; each button then dismisses it. Accepting also opens GoProActivityKt with
     * source extras and the current user's id.
     */
    public final void showGoProPrompt() {
        if (!isAdded())
            return;


        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case com.norvirex.bermudaCricket.R.id.btnNegative:
                        if (!isAdded())
                            return;

                        PrefsHelper.getPrefs(getActivity(), AppConstants.PREFS_NAME).putLong(AppConstants.LAST_RATE_TIME_KEY, System.currentTimeMillis());
                        PrefsHelper.getPrefs(getActivity(), AppConstants.PREFS_NAME).putBoolean(AppConstants.RATED_KEY, false);

                        if (getDialog() != null)
                            getDialog().dismiss();

                        break;
                    case com.norvirex.bermudaCricket.R.id.btnPositive:

                        if (!isAdded())
                            return;

                        PrefsHelper.getPrefs(getActivity(), AppConstants.PREFS_NAME).putBoolean(AppConstants.PRO_RATED_KEY, true);
                        PrefsHelper.getPrefs(getActivity(), AppConstants.PREFS_NAME).putLong(AppConstants.LAST_RATE_TIME_KEY, System.currentTimeMillis());
                        PrefsHelper.getPrefs(getActivity(), AppConstants.PREFS_NAME).putBoolean(AppConstants.RATED_KEY, false);

                        Intent intent = new Intent(getActivity(), com.norvirex.norvirex.insights.GoProActivityKt.class);
                        intent.putExtra("pro_from_tag", "APP_RATE_PRO");
                        intent.putExtra("isProFromType", "player");
                        intent.putExtra("isProFromTypeId", NorviRex.getInstance().getCurrentUser().getUserId());
                        startActivity(intent);
                        if (getDialog() != null)
                            getDialog().dismiss();
                        break;
                }
            }
        };

        ArrayList<String> bold = new ArrayList<>();
        bold.add(getString(R.string.norvirex_pro));
        // Both the pro string and "Pro" are passed for highlighting in the message.
        bold.add("Pro");
        SpannableString msg = AppUtils.getHighlightedText(getActivity(), getString(R.string.buy_pro_detail_msg), bold);

        getDialog().hide();
        AppUtils.showProDialog(getActivity(), R.drawable.pro_graphic_nps, getString(R.string.awesome_thanks), msg, getString(R.string.sure), getString(R.string.btn_later), false, onClickListener);
    }

    /**
     * Works like showGoProPrompt, except that accepting opens the store page through
     * AppUtils.openPlayStore.
     */
    public final void showRateUsDialog() {
        if (!isAdded())
            return;


        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case com.norvirex.bermudaCricket.R.id.btnNegative:
                        if (!isAdded())
                            return;


                        PrefsHelper.getPrefs(getActivity(), AppConstants.PREFS_NAME).putLong(AppConstants.LAST_RATE_TIME_KEY, System.currentTimeMillis());
                        PrefsHelper.getPrefs(getActivity(), AppConstants.PREFS_NAME).putBoolean(AppConstants.RATED_KEY, false);
                        if (getDialog() != null)
                            getDialog().dismiss();
                        break;
                    case com.norvirex.bermudaCricket.R.id.btnPositive:
                        if (!isAdded())
                            return;


                        PrefsHelper.getPrefs(getActivity(), AppConstants.PREFS_NAME).putBoolean(AppConstants.PRO_RATED_KEY, true);
                        PrefsHelper.getPrefs(getActivity(), AppConstants.PREFS_NAME).putLong(AppConstants.LAST_RATE_TIME_KEY, System.currentTimeMillis());
                        PrefsHelper.getPrefs(getActivity(), AppConstants.PREFS_NAME).putBoolean(AppConstants.RATED_KEY, false);
                        AppUtils.openPlayStore(getActivity());
                        if (getDialog() != null)
                            getDialog().dismiss();
                        break;
                }
            }
        };

        getDialog().hide();
        AppUtils.showRatingDialog(getActivity(), R.drawable.rate_us_graphic, getString(R.string.rateus_title), getString(R.string.rate_us_msg), getString(R.string.sure), getString(R.string.btn_later), true, onClickListener);

    }

    /**
     * Neither group picked gives a toast and false. Any high pick passes. A low pick passes only
     * with a message that is not blank after trimming, so "  " fails.
     */
    public final boolean validateRating() {

        if (lowRatingAdapter.getSelectedPosition() == -1 && highRatingAdapter.getSelectedPosition() == -1) {

            AppUtils.showToast(getActivity(), getString(R.string.error_select_ratting), 1, true);

            return false;
        }
        if (highRatingAdapter.getSelectedPosition() != -1) {
            return true;
        } else {

            // A low rating needs a message
            if (AppUtils.isNullOrEmpty(edtMsg.getText().toString().trim())) {
                AppUtils.showToast(getActivity(), getString(R.string.error_ratting_msg), 1, true);
                return false;
            } else {
                return true;
            }
        }
    }

}
