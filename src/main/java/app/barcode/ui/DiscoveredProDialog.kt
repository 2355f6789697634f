package app.barcode.ui

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.util.AppUtils
import com.norvirex.norvirex.R

/**
 * Told when a free user reaches a pro feature (the public stats filter, popular shortcuts...): it offers
 * the Go Pro screen, which learns where the user came from through pro_from_tag.
 */
class DiscoveredProDialog : DialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance(proFromTag: String): DiscoveredProDialog {
            val dialog = DiscoveredProDialog()
            dialog.arguments = Bundle().apply { putString("pro_from_tag", proFromTag) }
            return dialog
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireActivity())
            .setTitle(R.string.you_discovered_a)
            .setMessage(R.string.msg_discovered_pro_feature)
            .setPositiveButton(R.string.btn_become_pro) { _, _ ->
                AppUtils.getGoProIntent(requireActivity(), arguments?.getString("pro_from_tag"), null, false)?.let { startActivity(it) }
            }
            .setNegativeButton(R.string.btn_cancel, null)
            .create()
    }
}
