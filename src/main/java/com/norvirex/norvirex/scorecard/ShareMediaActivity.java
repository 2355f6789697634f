package com.norvirex.norvirex.scorecard;

import android.os.Bundle;

import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.R;

/**
 * The photos and videos of a match ("match_id"), from the scorer's drawer: MediaFragment loads them from the
 * backend and, as the intent is "FromShare", a tap shares the one tapped.
 */
public class ShareMediaActivity extends BaseActivity {
    public MediaFragment mediaFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_media);
        mediaFragment = new MediaFragment();
        Bundle args = new Bundle();
        args.putBoolean("media_show", true);
        mediaFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, mediaFragment).commit();
    }
}
