package com.norvirex.norvirex.scorecard;

import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.norvirex.android.view.TextView;
import com.norvirex.bermudaCricket.R;

/**
 * Holds only a progress bar and an error text, filled by its view binding.
 */
public class OversFragment extends Fragment {
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.txt_error)
    public TextView txt_error;
}
