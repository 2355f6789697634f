package f.g.b.v0;

import androidx.fragment.app.DialogFragment;

/** The base of the app's dialog fragments (TeamVerifyViaOtpFragment). */
public class BaseDialogFragment extends DialogFragment {
}
