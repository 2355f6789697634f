package com.norvirex.norvirex.scorecard;

import android.widget.Button;

import butterknife.BindView;

import com.norvirex.norvirex.R;

import d.m.a.b;

/**
 * Holds only the done button; the view is bound by the generated binding class, not by code shown
 * here.
 */
public class AdditionalScorerFragment extends b {
    @BindView(R.id.btnAdditionalScorerDone)
    public Button btnAdditionalScorerDone;
}
