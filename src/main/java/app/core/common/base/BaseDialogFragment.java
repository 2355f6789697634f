package app.core.common.base;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.norvirex.norvirex.R;

/**
 * The base of the app's dialog fragments that take a one-time PIN (TeamVerifyViaOtpFragment): the PIN field
 * (R.id.edtPin) and the progress shown while a code is sent or checked (R.id.progressBar), found in the
 * dialog's view.
 */
public class BaseDialogFragment extends DialogFragment {
    public EditText edtPin;
    public View progressView;

    public void initViews(View view) {
        edtPin = view.findViewById(R.id.edtPin);
        progressView = view.findViewById(R.id.progressBar);
    }

    /** Starts the dialog with an empty PIN. */
    public void initData() {
        if (edtPin != null) {
            edtPin.setText("");
        }
    }

    public void setProgressVisible(boolean visible) {
        if (progressView != null) {
            progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
