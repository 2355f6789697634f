/*
 * Shows a dialog offering up to three phone numbers taken from the fragment's arguments bundle,
 * hiding each number's card when its key is missing or its value is empty. onCreate resolves a
 * CallActionListener from the target fragment, else the parent fragment, else the activity;
 * onViewCreated fills the title, message and number cards and routes every button to onClick.
 * Tapping a call button notifies the listener first, then opens the dialer with the number read
 * back from that card's TextView. The negative, positive and close buttons only dismiss, and show
 * adds the fragment through its own transaction.
 */
package app.booking.slot

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.cardview.widget.CardView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.util.AppUtils
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.bermudaCricket.R

class CallDialogFragment : DialogFragment(), View.OnClickListener {
    private var callback: CallActionListener? = null

    interface CallActionListener {
        fun onCallRequested()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle)

        try {
            // The first non-null host is the only one cast, so a target fragment that does not
            // implement the interface throws here instead of falling through to the parent or
            // activity; the activity is cast to a nullable type, so a null activity leaves
            // callback null.
            callback = when {
                targetFragment != null -> targetFragment as CallActionListener
                parentFragment != null -> parentFragment as CallActionListener
                else -> activity as CallActionListener?
            }
        } catch (e: ClassCastException) {
            // The original exception is replaced, so its stack trace points here rather than at
            // the failed cast.
            throw ClassCastException("Calling Fragment must implement InsightsFilter")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Clearing the window background leaves only what the inflated layout draws visible around
        // the content.
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_call, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Arguments must be attached before the view is created, because every read below uses
        // `!!` and throws when the bundle is null.
        view.findViewById<TextView>(R.id.tvTitle).text = arguments!!.getString("dialog_title")

        val tvMsg = view.findViewById<TextView>(R.id.tvMsg)
        // The message and each number follow the same two checks: an absent key or a value that
        // AppUtils.isNullOrEmpty rejects hides the view; for example primaryNumber "" hides
        // cardPrimary, while "5550100" shows it with that text.
        if (arguments!!.containsKey("dialog_msg")) {
            if (!AppUtils.isNullOrEmpty(arguments!!.getString("dialog_msg", ""))) {
                tvMsg.text = arguments!!.getString("dialog_msg")
            } else {
                tvMsg.visibility = View.GONE
            }
        } else {
            tvMsg.visibility = View.GONE
        }

        val cardPrimary = view.findViewById<CardView>(R.id.cardPrimary)
        val tvContactPrimary = view.findViewById<TextView>(R.id.tvContactPrimary)
        if (arguments!!.containsKey("primaryNumber")) {
            if (!AppUtils.isNullOrEmpty(arguments!!.getString("primaryNumber", ""))) {
                // Visibility is set explicitly in both branches, so the result does not depend on
                // the layout's default.
                cardPrimary.visibility = View.VISIBLE
                tvContactPrimary.text = arguments!!.getString("primaryNumber", "")
            } else {
                cardPrimary.visibility = View.GONE
            }
        } else {
            cardPrimary.visibility = View.GONE
        }

        val cardSecondary = view.findViewById<CardView>(R.id.cardSecondary)
        val tvContactSecondary = view.findViewById<TextView>(R.id.tvContactSecondary)
        if (arguments!!.containsKey("secondaryNumber")) {
            if (!AppUtils.isNullOrEmpty(arguments!!.getString("secondaryNumber", ""))) {
                cardSecondary.visibility = View.VISIBLE
                tvContactSecondary.text = arguments!!.getString("secondaryNumber", "")
            } else {
                cardSecondary.visibility = View.GONE
            }
        } else {
            cardSecondary.visibility = View.GONE
        }

        val cardLandLine = view.findViewById<CardView>(R.id.cardLandLine)
        val tvContactLandLine = view.findViewById<TextView>(R.id.tvContactLandLine)
        if (arguments!!.containsKey("landlineNumber")) {
            if (!AppUtils.isNullOrEmpty(arguments!!.getString("landlineNumber", ""))) {
                cardLandLine.visibility = View.VISIBLE
                tvContactLandLine.text = arguments!!.getString("landlineNumber", "")
            } else {
                cardLandLine.visibility = View.GONE
            }
        } else {
            cardLandLine.visibility = View.GONE
        }

        // Only the negative button, relabelled, stays visible; the positive button is hidden,
        // although it still gets a click listener below.
        view.findViewById<Button>(R.id.btnNegative).text = getString(R.string.not_now)
        view.findViewById<Button>(R.id.btnPositive).visibility = View.GONE
        view.findViewById<Button>(R.id.btnNegative).visibility = View.VISIBLE

        // All six clickable views share this fragment as listener, and onClick tells them apart by
        // view id.
        view.findViewById<Button>(R.id.btnNegative).setOnClickListener(this)
        view.findViewById<ImageButton>(R.id.btnClose).setOnClickListener(this)
        view.findViewById<Button>(R.id.btnPositive).setOnClickListener(this)
        view.findViewById<TextView>(R.id.btnCallPrimary).setOnClickListener(this)
        view.findViewById<TextView>(R.id.btnCallSecondary).setOnClickListener(this)
        view.findViewById<TextView>(R.id.btnCallLandLine).setOnClickListener(this)
    }

    /**
     * A failing commit, such as one made after the host has saved its state, is only printed, and
     * the dialog is simply not shown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.btnNegative -> dialog!!.dismiss()
            R.id.btnPositive -> dialog!!.dismiss()
            R.id.btnClose -> dialog!!.dismiss()
            // The listener is told before the dialer launch is tried, so it is notified even when
            // the launch then fails.
            R.id.btnCallPrimary -> {
                callback?.onCallRequested()
                try {
                    // ACTION_DIAL opens the dialer with the number filled in without placing the
                    // call; a displayed "555 0100" becomes the URI "tel:555 0100".
                    val callIntent = Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:"  + requireView().findViewById<TextView>(R.id.tvContactPrimary).text))
                    // NEW_TASK lets the dialer start as its own task.
                    callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(callIntent)
                } catch (e: Exception) {
                    // Any launch failure, such as no app handling ACTION_DIAL, ends in a toast,
                    // and the dialog stays open.
                    AppUtils.showToast(activity, getString(R.string.error_device_not_supported), 1, true)
                }

            }
            // Same notify-then-dial flow as the primary number, reading the secondary card's text.
            R.id.btnCallSecondary -> {
                callback?.onCallRequested()
                try {
                    val callIntent = Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:"  + requireView().findViewById<TextView>(R.id.tvContactSecondary).text ))
                    callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(callIntent)
                } catch (e: Exception) {
                    AppUtils.showToast(activity, getString(R.string.error_device_not_supported), 1, true)
                }

            }
            // Same flow again for the landline card's text.
            R.id.btnCallLandLine -> {
                callback?.onCallRequested()
                try {
                    val callIntent = Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:"  + requireView().findViewById<TextView>(R.id.tvContactLandLine).text))
                    callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(callIntent)

                } catch (e: Exception) {
                    AppUtils.showToast(activity, getString(R.string.error_device_not_supported), 1, true)
                }

            }
        }
    }

    companion object {
        /**
         * No arguments are set here, so the caller must attach a bundle with dialog_title and any
         * of the number keys before the view is created.
         */
        fun newInstance(): CallDialogFragment {
            val fragment = CallDialogFragment()
            return fragment
        }
    }
}
