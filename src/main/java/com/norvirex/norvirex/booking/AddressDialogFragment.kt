package com.norvirex.norvirex.booking

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.norvirex.norvirex.R

/**
 * Asks for the address by hand when the place picker gave none (the user backed out of it), and writes it into
 * the registration form's address field (etAcademyAddress) of the screen that shows it.
 */
class AddressDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val address = EditText(requireActivity())
        address.setHint(R.string.enter_address_manually)
        address.setText(arguments?.getString("extra_address"))
        return AlertDialog.Builder(requireActivity())
            .setTitle(R.string.enter_address_manually)
            .setView(address)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                activity?.findViewById<TextView>(R.id.etAcademyAddress)?.text = address.text.toString().trim()
            }
            .create()
    }

    companion object {
        @JvmStatic
        fun newInstance(address: String): AddressDialogFragment {
            val fragment = AddressDialogFragment()
            fragment.arguments = Bundle().apply { putString("extra_address", address) }
            return fragment
        }
    }
}
