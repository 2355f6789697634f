/*
 * Shows one landing card whose layout and primary button behaviour depend on an action type
 * string: MY_INSIGHTS, CLAIM_T_SHIRT or PARTNER_SHOP. newInstance puts the type and the card data
 * both in fields and in the arguments. onViewCreated reads the arguments back, then bindCardData
 * fills the views and setupClickListeners wires the buttons, and both branch on the same strings.
 * On stop the fragment cancels a tagged request through ApiClient.
 */
package app.insights.compare

import com.norvirex.norvirex.user.ClaimTShirtActivityKt
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.api.service.ApiClient
import app.util.AppUtils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.insights.GoProPersonalizedActivityKt
import com.norvirex.norvirex.insights.InsightsHistoryActivityKt
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import com.norvirex.norvirex.model.MyInsightsLandingCardData
import com.norvirex.norvirex.newsfeed.NewsFeedActivity
import kotlinx.android.synthetic.main.raw_my_insights_landing.*

class InsightsLandingFragment : Fragment() {
    // Stays null when no card was passed. Reads go through safe calls, so the views get null text
    // instead of throwing, and the one mediaUrl!! runs only after the isEmptyOrNull check.
    private var cardData: MyInsightsLandingCardData? = null
    // The empty default matches none of the three types, so until a type is set no branch in
    // bindCardData or in the primary click handler runs.
    private var actionType: String? = ""
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.raw_my_insights_landing, container, false)

        return view
    }


    override fun onStop() {

        ApiClient.cancelRequest("get_attacking_batsman")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The arguments overwrite whatever newInstance put in the fields, and for a recreated
        // fragment they are the only source. This must run before bindCardData and
        // setupClickListeners, because both read the fields.
        arguments?.let { setActionType(it.getString("actionType")); setCardData(it.getParcelable("cardData")) }

        bindCardData()
        setupClickListeners()
    }


    private fun setupClickListeners() {
        tvFooterNote.setOnClickListener { }
        btnPrimaryAction.setOnClickListener { _ ->
            if (getActionType().equals("MY_INSIGHTS")) {
                handleMyInsightsClick()
            } else if (getActionType().equals("CLAIM_T_SHIRT")) {
                val intent = Intent(requireActivity(), ClaimTShirtActivityKt::class.java)
                startActivity(intent)
                AppUtils.applyTransition(activity, true)
            } else if (getActionType().equals("PARTNER_SHOP")) {
                val intent = Intent(activity, NewsFeedActivity::class.java)
                // The shop address is passed to NewsFeedActivity as the intent's data URI.
                intent.data = Uri.parse("https://shop-portal.example/ecosystem/shops")
                startActivity(intent)
                AppUtils.applyTransition(activity, true)
            }
        }

        // The history screen opens whatever the action type. Only the MY_INSIGHTS branch of
        // bindCardData sets this button visible.
        btnSecondaryAction.setOnClickListener { _ ->
            val intent = Intent(activity, InsightsHistoryActivityKt::class.java)
            startActivity(intent)
            AppUtils.applyTransition(activity, true)
        }
    }

    private fun showDescription(description: String?) {
        // Html.fromHtml renders markup in the description. Null or "" sets GONE, so the view takes
        // no space.
        if (!description.isNullOrEmpty()) {
            tvDescription.text = Html.fromHtml(description)
            tvDescription.visibility = View.VISIBLE
        } else {
            tvDescription.visibility = View.GONE
        }
    }

    fun getActionType() = actionType

    // The player's insights open only when a current user exists and isValidDevice is exactly 1. A
    // null user or any other value, such as 0, shows the alert dialog instead. pro_from_tag
    // carries this class's simple name, "InsightsLandingFragment".
    private fun handleMyInsightsClick() {
        val user = NorviRex.getInstance().currentUser
        if (user != null && user.isValidDevice == 1) {
            val intent = Intent(activity, PlayerInsighsActivity::class.java)
            intent.putExtra("pro_from_tag", InsightsLandingFragment::class.java.simpleName)
            intent.putExtra("playerId", user.userId)
            startActivity(intent)
            AppUtils.applyTransition(activity, true)
        } else {
            val alertDialog = AlertDialogFragment.newInstance()
            alertDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            alertDialog.isCancelable = true
            // Showing it through childFragmentManager ties the dialog to this fragment rather than
            // to the host activity.
            alertDialog.show(childFragmentManager, "fragment_alert")
        }
    }


    fun setCardData(cardData: MyInsightsLandingCardData?) {
        this.cardData = cardData
    }

    fun setActionType(actionType: String?) {
        this.actionType = actionType
    }

    // Runs from onViewCreated, so the synthetic view references exist. The isProFromTypeId lookup
    // force-unwraps activity and is -1 when the extra is absent.
    private fun bindCardData() {
        val isProFromTypeId =
            if (activity!!.intent.hasExtra("isProFromTypeId")) activity!!.intent.extras?.getInt(
                "isProFromTypeId",
                -1
            ) else -1

        showDescription(cardData?.description)
        tvFooterNote.text = cardData?.footerNote

        // Both checks guard Color.parseColor, which throws IllegalArgumentException on strings it
        // cannot parse. If either check fails, the card keeps the layout's background.
        if (!AppUtils.isEmptyOrNull(cardData?.bgColor)) {
            if (AppUtils.isValidColor(cardData?.bgColor)) {
                cardView.setCardBackgroundColor(Color.parseColor(cardData?.bgColor))
            }
        }

        // Each branch chooses between the Lottie view at the top and the static img. MY_INSIGHTS
        // keeps the animation and hides img, and the other two types do the reverse.
        if (getActionType() == "MY_INSIGHTS") {

            if (!AppUtils.isEmptyOrNull(cardData?.mediaUrl)) {
                // Any exception from loading the animation is swallowed, so a bad mediaUrl leaves
                // the view as inflated instead of crashing the screen.
                try {
                    AppUtils.loadLottie(
                        activity,
                        animationViewTop,
                        cardData?.mediaUrl!!
                    )
                } catch (ignore: Exception) {
                }
            }

            btnPrimaryAction.text = cardData?.primaryButtonText
            btnSecondaryAction.text = cardData?.secondaryButtonText
            btnSecondaryAction.visibility = View.VISIBLE
            img.visibility = View.GONE
        } else if (getActionType() == "CLAIM_T_SHIRT") {

            animationViewTop.visibility = View.GONE
            img.visibility = View.VISIBLE

            // isNullOrEmpty never returns null, so == true changes nothing. A card with no button
            // text hides the primary button.
            btnPrimaryAction.visibility =
                if (cardData?.primaryButtonText.isNullOrEmpty() == true) View.GONE else View.VISIBLE
            btnPrimaryAction.text = cardData?.primaryButtonText
            btnPrimaryAction.setBackgroundResource(R.drawable.ripple_btn_orange)
            if (!AppUtils.isEmptyOrNull(cardData?.mediaUrl)) {
                AppUtils.loadImage(
                    activity,
                    cardData?.mediaUrl,
                    img,
                    true,
                    false,
                    -1,
                    false,
                    null,
                    "",
                    ""
                )
            }
            // This runs after the visibility line above, so inside GoProPersonalizedActivityKt the
            // button stays hidden even when the card supplies text.
            if (activity is GoProPersonalizedActivityKt) {
                btnPrimaryAction.visibility = View.GONE
            }
        } else if (getActionType() == "PARTNER_SHOP") {

            animationViewTop.visibility = View.GONE
            img.visibility = View.VISIBLE

            btnPrimaryAction.visibility =
                if (cardData?.primaryButtonText.isNullOrEmpty() == true) View.GONE else View.VISIBLE
            btnPrimaryAction.text = cardData?.primaryButtonText
            // This matches CLAIM_T_SHIRT except for the background drawable, and it has no check
            // on the host activity.
            btnPrimaryAction.setBackgroundResource(R.drawable.ripple_btn_14212a)
            if (!AppUtils.isEmptyOrNull(cardData?.mediaUrl)) {
                AppUtils.loadImage(
                    activity,
                    cardData?.mediaUrl,
                    img,
                    true,
                    false,
                    -1,
                    false,
                    null,
                    "",
                    ""
                )
            }

        }

        // The swipe-hand footer animation loads for every action type, unknown ones included. Its
        // failures are swallowed the same way.
        try {
            AppUtils.loadLottie(
                activity,
                animationViewFooter,
                "https://media.cricket-app.example/android_resources/swipe_hand_right_to_left.json"
            )
        } catch (ignore: Exception) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    // Build instances only through newInstance. The action type and card data go into the fields
    // and also into the arguments, so a fragment the system recreates takes both back in
    // onViewCreated and binds the same layout.
    companion object Factory {
        fun newInstance(
            actionType: String?,
            cardData: MyInsightsLandingCardData?
        ): InsightsLandingFragment {
            val f = InsightsLandingFragment()
            f.setActionType(actionType)
            f.setCardData(cardData)
            f.arguments = Bundle().apply { putString("actionType", actionType); putParcelable("cardData", cardData) }
            return f
        }
    }
}
