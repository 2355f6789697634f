/*
 * Dialog for choosing a player's batting hand and saving it. newInstance stores the Player as a
 * parcelable argument, and onCreate reads it back. onCreateDialog binds the views, writes a
 * description naming the player and labels the left and right hand cards. Tapping a card records
 * "LHB" or "RHB", highlighting that card and resetting the other. OK then sends the whole profile
 * with the new style to the server under the call tag "update_user", and on success writes the
 * style into the local player table.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import androidx.appcompat.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.bermudaCricket.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.request.UpdateProfileRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Player;
import com.google.gson.JsonObject;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.util.AppUtils;
import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import app.core.main.database.PlayerTable;
import com.orhanobut.logger.Logger;
import androidx.core.content.ContextCompat;

public class BattingStyleFragment extends DialogFragment implements View.OnClickListener {
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvDesc)
    public TextView tvDesc;
    @BindView(R.id.btnOk)
    public Button btnOk;
    @BindView(R.id.btnCancel)
    public Button btnCancel;
    @BindView(com.norvirex.norvirex.R.id.viewLeftHand)
    public View viewLeftHand;
    @BindView(com.norvirex.norvirex.R.id.viewRightHand)
    public View viewRightHand;

    public View dialogView;
    public Player player;
    /**
     * Null until a hand card is tapped. OK refuses to submit while it is empty.
     */
    public String battingStyle;

    public static BattingStyleFragment newInstance(Player player) {
        BattingStyleFragment fragment = new BattingStyleFragment();
        // put your values to fragment
        Bundle args = new Bundle();
        // This key must match the one read back in onCreate.
        args.putParcelable("Selected Player", player);
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancel:
                getDialog().dismiss();
                break;
            case R.id.btnOk:
                // Without a chosen style, only an error toast is shown and the dialog stays open.
                if (!AppUtils.isEmptyString(battingStyle)) {
                    updateProfile();
                } else {
                    AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.error_select_batting_style), 1, true);
                }

                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            player = getArguments().getParcelable("Selected Player");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder;

        builder = new AlertDialog.Builder(getActivity(), com.norvirex.norvirex.R.style.CustomAlertDialogStyle);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialoglayout = inflater.inflate(com.norvirex.norvirex.R.layout.raw_dialog_fragment_batting_style, null);

        Logger.d("onCreateDialog ");

        // Binding must happen before tvTitle, tvDesc and the buttons are used below, and before
        // populateHandOptions looks inside the hand card views.
        ButterKnife.bind(this, dialoglayout);
        tvTitle.setText(getString(com.norvirex.norvirex.R.string.title_batting_style));
        String desc = getString(com.norvirex.norvirex.R.string.desc_bowling_style, player.getName());
        tvDesc.setText(AppUtils.getSpanText(getActivity(), desc, player.getName()));

        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        populateHandOptions();
        dialogView = dialoglayout;
        builder.setView(dialoglayout);
        return builder.create();
    }

    @Override
    public void onDetach() {

        super.onDetach();
    }

    @Override
    public void onStop() {
        // Cancels any call enqueued under the same tag that updateProfile uses.
        ApiClient.cancelCall("update_user");
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Highlights a card: green background, the selected tick and its background shown, and
     * elevation raised to 10.
     */
    public final void selectView(View view) {
        CardView cvStyle = (CardView) view;
        cvStyle.setCardBackgroundColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.green_background_color));
        view.findViewById(com.norvirex.norvirex.R.id.imgSelected).setVisibility(View.VISIBLE);
        view.findViewById(com.norvirex.norvirex.R.id.cvSelectedBackground).setVisibility(View.VISIBLE);
        cvStyle.setCardElevation(10f);
    }

    /**
     * Returns a card to its plain state with elevation 4. It must undo everything selectView sets,
     * so that only one card looks chosen.
     */
    public final void deselectView(View view) {
        CardView cvStyle = (CardView) view;
        cvStyle.setCardBackgroundColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.background_color));
        view.findViewById(com.norvirex.norvirex.R.id.imgSelected).setVisibility(View.GONE);
        view.findViewById(com.norvirex.norvirex.R.id.cvSelectedBackground).setVisibility(View.GONE);
        cvStyle.setCardElevation(4f);
    }

    @OnClick(R.id.viewLeftHand)
    public void viewLeftHand(View view) {
        // Choosing one hand always deselects the other, which keeps the highlighted card and
        // battingStyle in step.
        battingStyle = "LHB";
        selectView(view);
        deselectView(viewRightHand);
    }

    @OnClick(R.id.viewRightHand)
    public void viewRightHand(View view) {
        battingStyle = "RHB";
        selectView(view);
        deselectView(viewLeftHand);
    }

    /**
     * Both cards use the same child ids, so each image and name is looked up inside its own card.
     */
    public final void populateHandOptions() {
        ImageView ivLeftHand = (ImageView) viewLeftHand.findViewById(R.id.imgPlayer);
        ImageView ivRightHand = (ImageView) viewRightHand.findViewById(R.id.imgPlayer);

        TextView ivLeftHandName = (TextView) viewLeftHand.findViewById(R.id.tvPlayerName);
        TextView ivRightHandName = (TextView) viewRightHand.findViewById(R.id.tvPlayerName);

        ivLeftHandName.setText(getString(com.norvirex.norvirex.R.string.left_hand_bat));
        ivRightHandName.setText(getString(com.norvirex.norvirex.R.string.right_hand_bat));

        ivLeftHand.setImageResource(com.norvirex.norvirex.R.drawable.left_hand_bat);
        ivRightHand.setImageResource(com.norvirex.norvirex.R.drawable.right_hand_bat);

    }

    public final void updateProfile() {
        UpdateProfileRequest request;
        // Zero ids for city, playing role and bowling type are sent as null: fkCityId 0 gives
        // null, while 12 gives "12". The other fields are copied from player unchanged, and only
        // the batting style is new.
        request = new UpdateProfileRequest(player.getPkPlayerId(), player.getName(), player.getFkCityId() == 0 ? null : String.valueOf(player.getFkCityId()),
                player.getEmail(), player.getFkPlayingRoleId() == 0 ? null : String.valueOf(player.getFkPlayingRoleId()), battingStyle, player.getFkBowlingTypeId() == 0 ? null : String.valueOf(player.getFkBowlingTypeId()), player.getDOB());
        final Dialog dialog = AppUtils.showProgress(getActivity(), true);

        ApiClient.enqueue("update_user", NorviRex.api.updateUserProfile(AppUtils.getRequestHeader(getActivity()), NorviRex.getInstance().getAccessToken2(),
                request), new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                // The progress dialog is hidden first, on both the error and the success path.
                AppUtils.hideProgress(dialog);

                if (err != null) {
                    Logger.d("err " + err);
                    AppUtils.showToast(getActivity(), err.getMessage(), 1, false);
                    // On error, the dialog stays open so the user can press OK again.
                    return;
                }
                // If the fragment is no longer added, the success branch is skipped: no dismiss,
                // no cache write and no toast.
                if (isAdded()) {
                    if (getDialog() != null) {
                        getDialog().dismiss();
                    }

                    JsonObject jsonObject = (JsonObject) baseResponse.getData();
                    Logger.d("JSON " + jsonObject);

                    ContentValues values = new ContentValues();
                    values.put(PlayerTable.BATTING_STYLE, battingStyle);

                    NorviRex.getInstance();
                    // Only the batting style column changes, in the row whose primary key equals
                    // the player's id.
                    NorviRex.cache.updateRecord(PlayerTable.TABLE, values, PlayerTable.PK_PLAYER_ID + "=='" + player.getPkPlayerId() + "'", null);
                    AppUtils.showToast(getActivity(), "Player profile successfully updated.", 2, false);

                }
            }
        });

    }
}
