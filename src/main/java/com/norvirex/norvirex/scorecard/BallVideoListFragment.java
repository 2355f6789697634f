/*
 * Dialog that lists the videos recorded for one ball and opens the tapped one in
 * VideoStreamingActivity. newInstance packs the video ids, share text and over-ball label into the
 * arguments, and onCreate reads them back. onCreateDialog then inflates the layout, binds the
 * views, fills the list and sets the title through formatOvers. Tapping a row passes that row's id
 * as the video URL, with the share text, to the streaming screen and then dismisses the dialog.
 * The close icon also dismisses it.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.TextView;
import com.norvirex.bermudaCricket.R;
import com.norvirex.norvirex.VideoStreamingActivity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.util.AppUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

public class BallVideoListFragment extends DialogFragment implements View.OnClickListener {
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.ivClose)
    public ImageView ivClose;
    @BindView(com.norvirex.norvirex.R.id.recycleSteams)
    public RecyclerView recycleSteams;

    public View dialogView;
    public BallVideoAdapter adapter;
    /**
     * Starts empty but is replaced by the argument list in onCreate. Both the adapter and the row
     * click handler read this same list, so their positions line up.
     */
    public ArrayList<String> videoIds = new ArrayList<>();
    public String shareText;
    public String overBall;

    /**
     * These argument keys must match the ones read back in onCreate.
     */
    public static BallVideoListFragment newInstance(ArrayList<String> videoIds, String shareText, String overBal) {
        BallVideoListFragment fragment = new BallVideoListFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("extra_video_ids", videoIds);
        args.putString("extra_share_text", shareText);
        args.putString("extra_over_ball", overBal);
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivClose) {
            getDialog().dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            videoIds = getArguments().getStringArrayList("extra_video_ids");
            shareText = getArguments().getString("extra_share_text");
            overBall = getArguments().getString("extra_over_ball");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder;

        builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialoglayout = inflater.inflate(com.norvirex.norvirex.R.layout.raw_dialog_fragment_video_streams, null);

        Logger.d("onCreateDialog ");

        // Binding must run before the next lines, which use recycleSteams, ivClose and tvTitle.
        ButterKnife.bind(this, dialoglayout);
        adapter = new BallVideoAdapter(getActivity(), videoIds, com.norvirex.norvirex.R.layout.raw_video_streams);
        recycleSteams.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycleSteams.setAdapter(adapter);
        ivClose.setOnClickListener(this);
        // overBall comes from the arguments, and formatOvers splits it, so it needs a value by
        // this point.
        tvTitle.setText(formatOvers(overBall));

        dialogView = dialoglayout;
        builder.setView(dialoglayout);

        recycleSteams.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intentVideo = new Intent(getActivity(), VideoStreamingActivity.class);
                // The position indexes videoIds directly, which works because the adapter was
                // built over the same list.
                intentVideo.putExtra("extra_video_url", videoIds.get(position));
                intentVideo.putExtra("extra_is_share", true);
                intentVideo.putExtra("extra_share_text", shareText);
                startActivity(intentVideo);
                AppUtils.startActivityAnimation(getActivity(), true);
                // The list dialog is closed once the streaming screen has been launched.
                getDialog().dismiss();
            }


        });
        return builder.create();
    }

    @Override
    public void onDetach() {

        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStyle(2, com.norvirex.norvirex.R.style.DialogStyle);
    }

    // An over written as "N.0" is shown as the last ball of the previous over, "(N-1).6"
    public final String formatOvers(String overs) {
        String strBall = overs;
        // split takes a regex, so the dot is escaped. "7.3" splits into ["7","3"] and is returned
        // unchanged, and "7" with no dot is also returned unchanged.
        String balls[] = overs.split("\\.");
        if (balls.length > 1 && balls[1].equalsIgnoreCase("0")) {
            // For example, "7.0" becomes 6 + ".6" = "6.6". The part before the dot must parse as
            // an integer, or parseInt throws.
            strBall = (Integer.parseInt(balls[0]) - 1) + ".6";
        }
        return strBall;
    }

    /**
     * Commits with commitAllowingStateLoss so that showing the dialog after the host has saved its
     * state does not throw IllegalStateException. Any other exception is printed, and the dialog
     * is simply not shown.
     */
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
}
