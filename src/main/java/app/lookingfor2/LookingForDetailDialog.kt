/*
 * Shows one LookingFor post in a dialog, taken from the arguments under "extra_looking_data". It
 * fills in the message, age, color bar, photos, pro tag, details and ball-type icons, then wires
 * the close, contact, profile and share buttons. Each action button dismisses the dialog first,
 * then passes the item to the parent fragment, but only when that parent is a LookingFor2Fragment.
 * If there are no arguments or the key is missing, the dialog dismisses itself at once. Create it
 * with Factory.create(), set its arguments, then call show.
 */
package app.lookingfor2

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import app.util.CricUtils
import com.norvirex.android.view.CircleImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.lookingfor.model.LookingFor
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

class LookingForDetailDialog : DialogFragment() {

    var items: ArrayList<LookingFor> = ArrayList()
    /**
     * Assigned only in onViewCreated when the argument key is present; the button listeners read
     * it later, so they exist only once it is set.
     */
    lateinit var item: LookingFor


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // dialog!! and window!! assume the fragment is shown as a dialog, and the transparent
        // window lets the layout's own background form the visible shape.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.raw_dialog_looking_more_details, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            if (it.containsKey("extra_looking_data")) {
                // The !! throws if the key is present but maps to null.
                item = it.getParcelable<LookingFor>("extra_looking_data")!!
                // Html.fromHtml renders any markup in the message instead of showing the raw tags.
                requireView().findViewById<TextView>(R.id.tvMsg).text = Html.fromHtml(item.message)
                requireView().findViewById<TextView>(R.id.tvAgo).text = item.timeAgo
                // An empty color falls back to white, and a non-empty one must be a string
                // Color.parseColor accepts, such as "#FF5722".
                if (!CricUtils.isEmptyString(item.typeColor)) {
                    requireView().findViewById<View>(R.id.viewTopColor).setBackgroundColor(
                        Color.parseColor(item.typeColor)
                    )
                } else {
                    requireView().findViewById<View>(R.id.viewTopColor).setBackgroundColor(
                        Color.parseColor(
                            "#FFFFFF"
                        )
                    )
                }
                // An empty photo passes an empty URL with R.drawable.default_player in the
                // fallback slot, while a set photo passes -1 there.
                if (CricUtils.isEmptyString(item.profilePhoto)) {
                    CricUtils.setImageFromUrl(
                        activity,
                        "",
                        requireView().findViewById<CircleImageView>(R.id.imgPlayer),
                        true,
                        true,
                        R.drawable.default_player,
                        false,
                        null,
                        "m",
                        "user_profile/"
                    )
                } else {
                    CricUtils.setImageFromUrl(
                        activity,
                        item.profilePhoto,
                        requireView().findViewById<CircleImageView>(R.id.imgPlayer),
                        true,
                        true,
                        -1,
                        false,
                        null,
                        "m",
                        "user_profile/"
                    )
                }

                // With no type icon, ivTypeIcon keeps whatever the layout gives it.
                if (!CricUtils.isEmptyString(item.typeIcon)) {
                    CricUtils.setImageFromUrl(
                        activity,
                        item.typeIcon,
                        requireView().findViewById<ImageView>(R.id.ivTypeIcon),
                        true,
                        false,
                        -1,
                        false,
                        null,
                        "",
                        ""
                    )
                }
                // Only the exact value 1 shows the pro tag; any other value hides it.
                requireView().findViewById<ImageView>(R.id.ivProTag).visibility =
                    if (item.isPro == 1) View.VISIBLE else View.GONE
                requireView().findViewById<TextView>(R.id.tvMoreDetail).text = item.moreDetail

                // All three ball icons are always loaded, and the visibility rules below decide
                // which ones appear.
                CricUtils.setImageFromUrl(
                    activity,
                    "https://media.app.example/android_resources/tennis.png",
                    requireView().findViewById<ImageView>(R.id.ivTennis), false, false, -1, false, null, "", ""
                )
                CricUtils.setImageFromUrl(
                    activity,
                    "https://media.app.example/android_resources/leather.png",
                    requireView().findViewById<ImageView>(R.id.ivLeather), false, false, -1, false, null, "", ""
                )
                CricUtils.setImageFromUrl(
                    activity,
                    "https://media.app.example/android_resources/other.png",
                    requireView().findViewById<ImageView>(R.id.ivOther), false, false, -1, false, null, "", ""
                )
                // ball type ids: 1 tennis, 2 leather, 3 other
                requireView().findViewById<LinearLayout>(R.id.layBallType).visibility =
                    if (item.ballType.size > 0) View.VISIBLE else View.GONE
                // For example, ballType [1, 3] shows the row with the tennis and other icons and
                // hides leather, and an empty list hides the whole row.
                requireView().findViewById<ImageView>(R.id.ivTennis).visibility =
                    if (item.ballType.contains(1)) View.VISIBLE else View.GONE
                requireView().findViewById<ImageView>(R.id.ivLeather).visibility =
                    if (item.ballType.contains(2)) View.VISIBLE else View.GONE
                requireView().findViewById<ImageView>(R.id.ivOther).visibility =
                    if (item.ballType.contains(3)) View.VISIBLE else View.GONE

                requireView().findViewById<ImageButton>(R.id.btnClose).setOnClickListener {
                    dialog?.dismiss()
                }
                // Dismissing happens before forwarding, so the handler runs with the dialog
                // already closing, and the handler is reached only when the dialog was added under
                // a LookingFor2Fragment.
                requireView().findViewById<FrameLayout>(R.id.btnContact).setOnClickListener {
                    dialog?.dismiss()
                    if (parentFragment is LookingFor2Fragment) {
                        (parentFragment as LookingFor2Fragment).handleLookingForClick(item)
                    }
                }
                // Forwards the item with a fixed second argument of 0, as the share button does.
                requireView().findViewById<FrameLayout>(R.id.btnProfile).setOnClickListener {
                    dialog?.dismiss()
                    if (parentFragment is LookingFor2Fragment) {
                        (parentFragment as LookingFor2Fragment).onProfileClicked(item, 0)
                    }
                }
                requireView().findViewById<FrameLayout>(R.id.btnShare).setOnClickListener {
                    dialog?.dismiss()

                    if (parentFragment is LookingFor2Fragment) {
                        (parentFragment as LookingFor2Fragment).onShareClicked(item, 0)
                    }
                }
                // Returning here skips the dismiss below, which is meant only for missing data.
                return
            }
        }
        // Reached when there are no arguments or they lack "extra_looking_data".
        dialog?.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Adds the fragment with commitAllowingStateLoss, so showing after the host's state is saved
     * does not throw, and any other exception is printed instead of rethrown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object Factory {
        /**
         * Returns an instance with no arguments; without setting "extra_looking_data" first, the
         * dialog closes as soon as its view is created.
         */
        fun create(): LookingForDetailDialog = LookingForDetailDialog()
    }
}
