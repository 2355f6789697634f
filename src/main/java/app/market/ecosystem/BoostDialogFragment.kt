/*
 * Shows a dialog that invites the user to promote one kind of listing (academy, ground, shop,
 * umpire, scorer or commentator) and, on confirmation, opens the matching management screen. The
 * caller passes a type string, an optional id and an optional title through the fragment
 * arguments. onViewCreated copies those arguments into the two fields, and openEcosystemScreen
 * later reads the same fields to choose the activity. The overridden show adds the fragment
 * through its own transaction and swallows any exception instead of letting it propagate.
 */
package app.market.ecosystem

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.booking.MyAcademiesActivityKt
import com.norvirex.norvirex.booking.ServicesProfileActivity
import app.util.AppUtils

class BoostDialogFragment() : DialogFragment() {
    /**
     * Listing type read from the "ecosystemType" argument. It is compared against six fixed
     * uppercase strings, and any other value, including null, matches none of them.
     */
    var ecosystemType: String? = ""
    /**
     * Id read from the "ecosystemId" argument. Only the UMPIRE, SCORER and COMMENTATOR branches
     * forward it, as the "ecosystemId" extra.
     */
    var ecosystemId: Int? = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_TITLE removes the dialog's title bar, so the title shown is the tvTitle view
        // from the layout.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Clears the window background so only the inflated layout's own background is drawn.
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.raw_dialog_boost, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (arguments != null) {
            if (arguments!!.containsKey("dialog_title")) {
                val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
                tvTitle.text = arguments!!.getString("dialog_title", null)
            }
        }

        // From here on the arguments are read with !!, so a caller must set arguments before
        // showing the dialog, even though the title check above tolerates null.
        if (arguments!!.containsKey("ecosystemType")) {
            // getString can return null here. The nullable equals calls below then return false,
            // and the layout's default text and image stay in place.
            ecosystemType = arguments!!.getString("ecosystemType")
        }

        if (arguments!!.containsKey("ecosystemId")) {
            ecosystemId = arguments!!.getInt("ecosystemId")
        }

        // Each branch sets the detail text from a type-specific message plus the market name
        // string. The first three types show the general image and the last three show the graphic
        // image.
        if (ecosystemType.equals("ACADEMY")) {
            val details = view.findViewById<TextView>(R.id.tvDetail)
            details.text = AppUtils.getSpannableText(activity, getString(R.string.promote_academy_msg), getString(R.string.norvirex_market))
            view.findViewById<ImageView>(R.id.ivCenter).setImageResource(R.drawable.ecosystem_to_market_general)
        } else if (ecosystemType.equals("GROUND")) {
            val details = view.findViewById<TextView>(R.id.tvDetail)
            details.text = AppUtils.getSpannableText(activity, getString(R.string.promote_ground_msg), getString(R.string.norvirex_market))
            view.findViewById<ImageView>(R.id.ivCenter).setImageResource(R.drawable.ecosystem_to_market_general)
        } else if (ecosystemType.equals("SHOP")) {
            val details = view.findViewById<TextView>(R.id.tvDetail)
            details.text = AppUtils.getSpannableText(activity, getString(R.string.promote_shop_msg), getString(R.string.norvirex_market))
            view.findViewById<ImageView>(R.id.ivCenter).setImageResource(R.drawable.ecosystem_to_market_general)
        } else if (ecosystemType.equals("UMPIRE")) {
            val details = view.findViewById<TextView>(R.id.tvDetail)
            details.text = AppUtils.getSpannableText(activity, getString(R.string.promote_umpire_msg), getString(R.string.norvirex_market))
            view.findViewById<ImageView>(R.id.ivCenter).setImageResource(R.drawable.ecosystem_to_market_graphic)
        } else if (ecosystemType.equals("SCORER")) {
            val details = view.findViewById<TextView>(R.id.tvDetail)
            details.text = AppUtils.getSpannableText(activity, getString(R.string.promote_scorer_msg), getString(R.string.norvirex_market))
            view.findViewById<ImageView>(R.id.ivCenter).setImageResource(R.drawable.ecosystem_to_market_graphic)
        } else if (ecosystemType.equals("COMMENTATOR")) {
            val details = view.findViewById<TextView>(R.id.tvDetail)
            details.text = AppUtils.getSpannableText(activity, getString(R.string.promote_commentator_msg), getString(R.string.norvirex_market))
            view.findViewById<ImageView>(R.id.ivCenter).setImageResource(R.drawable.ecosystem_to_market_graphic)
        }

        view.findViewById<Button>(R.id.btnNegative).setOnClickListener{
            dialog!!.dismiss()
        }

        // The screen is opened before the dismiss call, while the fragment is still attached and
        // activity is still available for building the Intent.
        view.findViewById<Button>(R.id.btnPositive).setOnClickListener {
            openEcosystemScreen()
            dialog!!.dismiss()
        }
    }

    companion object {
        /**
         * Returns an instance with no arguments, so the caller still has to attach a Bundle before
         * show.
         */
        fun create(): BoostDialogFragment {
            return BoostDialogFragment()
        }

        fun newInstance(): BoostDialogFragment = create()
    }

    /**
     * Commits the add through a transaction, and any exception from it is printed and dropped, so
     * the dialog silently does not appear.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft: FragmentTransaction = manager.beginTransaction()
            ft.add(this, tag)
            ft.commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * ACADEMY, GROUND and SHOP open MyAcademiesActivityKt and pass the type. UMPIRE, SCORER and
     * COMMENTATOR open ServicesProfileActivity and pass the id. For example, type "SCORER" with id
     * 42 starts ServicesProfileActivity with ecosystemId 42, and an unknown type starts nothing.
     */
    fun openEcosystemScreen() {

        when {
            ecosystemType.equals("ACADEMY") -> {
                val intent = Intent(activity, MyAcademiesActivityKt::class.java)
                intent.putExtra("ecosystemType", ecosystemType)
                startActivity(intent)
            }
            ecosystemType.equals("GROUND") -> {
                val intent = Intent(activity, MyAcademiesActivityKt::class.java)
                intent.putExtra("ecosystemType", ecosystemType)
                startActivity(intent)
            }
            ecosystemType.equals("SHOP") -> {
                val intent = Intent(activity, MyAcademiesActivityKt::class.java)
                intent.putExtra("ecosystemType", ecosystemType)
                startActivity(intent)
            }
            ecosystemType.equals("UMPIRE") -> {
                val intent = Intent(activity, ServicesProfileActivity::class.java)
                intent.putExtra("ecosystemId", ecosystemId)
                startActivity(intent)
            }
            ecosystemType.equals("SCORER") -> {
                val intent = Intent(activity, ServicesProfileActivity::class.java)
                intent.putExtra("ecosystemId", ecosystemId)
                startActivity(intent)
            }
            ecosystemType.equals("COMMENTATOR") -> {
                val intent = Intent(activity, ServicesProfileActivity::class.java)
                intent.putExtra("ecosystemId", ecosystemId)
                startActivity(intent)
            }
        }
    }
}
