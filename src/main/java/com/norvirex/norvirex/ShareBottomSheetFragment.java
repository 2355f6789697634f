package com.norvirex.norvirex;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.search.Analytics;

/**
 * The share sheet: under "dialog_title" it shares "extra_share_text" (and the picture handed to
 * newInstance, when "extra_share_type" is an image type) through the apps the user picks, and logs
 * what was shared ("extra_share_content_type", "extra_share_content_name").
 */
public class ShareBottomSheetFragment extends BottomSheetDialogFragment {
    private Bitmap bitmap;

    public static ShareBottomSheetFragment newInstance(Bitmap bitmap) {
        ShareBottomSheetFragment fragment = new ShareBottomSheetFragment();
        fragment.bitmap = bitmap;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        TextView tvTitle = new TextView(getContext());
        tvTitle.setText(getArg("dialog_title"));
        root.addView(tvTitle);
        Button btnShare = new Button(getContext());
        btnShare.setText(R.string.share);
        btnShare.setOnClickListener(v -> share());
        root.addView(btnShare);
        return root;
    }

    private String getArg(String key) {
        return getArguments() == null ? null : getArguments().getString(key);
    }

    /** Builds the send intent and lets the user pick the app. */
    Intent buildShareIntent() {
        String type = getArg("extra_share_type");
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type == null ? "text/plain" : type);
        if (getArg("extra_share_text") != null) {
            intent.putExtra(Intent.EXTRA_TEXT, getArg("extra_share_text"));
        }
        if (bitmap != null && type != null && type.startsWith("image")) {
            String path = MediaStore.Images.Media.insertImage(requireContext().getContentResolver(), bitmap, getArg("extra_share_content_name"), null);
            if (path != null) {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        }
        return intent;
    }

    private void share() {
        Analytics.get(requireContext()).logEvent("share_content", "contentType", getArg("extra_share_content_type"),
                "contentName", getArg("extra_share_content_name"));
        startActivity(Intent.createChooser(buildShareIntent(), getArg("dialog_title")));
        dismiss();
    }
}
