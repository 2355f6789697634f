/*
 * Dialog fragment holding a single done button, which its generated view binding assigns from the
 * inflated layout.
 */
package com.norvirex.norvirex.scorecard;

import android.widget.Button;

import butterknife.BindView;

import com.norvirex.norvirex.R;

import androidx.fragment.app.DialogFragment;

public class AdditionalScorerFragment extends DialogFragment {
    @BindView(R.id.btnAdditionalScorerDone)
    public Button btnAdditionalScorerDone;
}
