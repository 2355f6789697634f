/*
 * Shows one limited offer in a bottom sheet that opens fully expanded. The offer is set through
 * newInstance, kept only in a field, and read with null-safe calls, so a missing offer shows blank
 * text. After the view exists, onViewCreated wires the copy and redeem clicks and then fills in
 * the title, code, button text and logo. All view lookups go through findCachedView, whose cache
 * is emptied in onDestroyView.
 */
package app.insights.compare

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import app.util.AppUtils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.LimitedOfferDataModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class OfferCodeBottomSheet : BottomSheetDialogFragment() {

    private var offer: LimitedOfferDataModel? = null

    companion object {

        /**
         * Creates the sheet and stores the offer before it is shown.
         */
        fun newInstance(offerData: LimitedOfferDataModel): OfferCodeBottomSheet {
            val instance = OfferCodeBottomSheet()
            instance.setOffer(offerData)
            return instance
        }

        // Opens the bottom sheet fully expanded
        private val ExpandOnShowListener =
            DialogInterface.OnShowListener { dialogInterface: DialogInterface ->
                (dialogInterface as BottomSheetDialog).let {
                    // If the dialog has no design_bottom_sheet view, the listener returns and the
                    // sheet stays in its default state.
                    val parentLayout =
                        it.findViewById<View>(R.id.design_bottom_sheet)
                            ?: return@OnShowListener
                    val bottomSheetBehavior = BottomSheetBehavior.from(parentLayout)
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This style must be set in onCreate, because onCreateDialog reads theme when it builds
        // the dialog.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        dialog.setOnShowListener(ExpandOnShowListener)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the dialog fragment adds the inflated view itself.
        return inflater.inflate(R.layout.offer_code_bottom_sheet_dialog, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both calls need getView to be non-null, so they run here rather than in onCreate.
        setupClickListeners()
        populateDetails()
    }

    /**
     * A null offer gives an empty title through the "" fallback and null code and button text.
     */
    fun populateDetails() {
        (findCachedView(R.id.tvTitle) as com.norvirex.android.view.TextView).text = Html.fromHtml(offer?.title ?: "")
        (findCachedView(R.id.tvCode) as com.norvirex.android.view.TextView).text = offer?.code
        (findCachedView(R.id.btnRedeem) as com.norvirex.android.view.Button).text = offer?.buttonText
        // isNullOrEmpty is true for a null offer too, so the icon is hidden when there is no offer
        // or no logo.
        if (!offer?.logo.isNullOrEmpty()) {
            AppUtils.loadImageFromUrl(
                getActivity(), offer?.logo, findCachedView(R.id.ivIcon) as ImageView?, false, false,
                -1, false, null, "", ""
            )
        } else {
            (findCachedView(R.id.ivIcon) as ImageView).visibility = View.GONE
        }
    }

    /**
     * Adds the fragment with a plain commit, which runs asynchronously rather than at once.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        ft.commit()
    }

    fun setupClickListeners() {

        (findCachedView(R.id.ivCopy) as ImageView).setOnClickListener {
            // Any exception is ignored, so a tap may do nothing, for example when the activity is
            // gone and the cast of null fails.
            try {
                // Below Honeycomb only the legacy clipboard text is set and the code stays
                // visible. Otherwise a ClipData labelled "Copied" is used, and the code is
                // replaced by the copied message in gray.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    val clipboard = getActivity()?.getSystemService(Context.CLIPBOARD_SERVICE) as android.text.ClipboardManager
                    clipboard.text = offer?.code
                } else {
                    val clipboard = getActivity()?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText("Copied", offer?.code)
                    clipboard.setPrimaryClip(clip)
                    (findCachedView(R.id.tvCode) as com.norvirex.android.view.TextView).text = getString(R.string.code_copied)
                    (findCachedView(R.id.tvCode) as com.norvirex.android.view.TextView).setTextColor(
                        ContextCompat.getColor(getActivity()!!, R.color.light_gray_text)
                    )
                }
            } catch (e: Exception) {
                // Ignore error
            }


        }

        (findCachedView(R.id.btnRedeem) as com.norvirex.android.view.Button).setOnClickListener {
            // The URL is opened only while an activity is attached, but the sheet is dismissed
            // either way. A missing URL is passed on as "".
            getActivity()?.let {
                openUrl(offer?.redirectionUrl ?: "")
            }
            dismiss()
        }
    }

    fun openUrl(url: String) {
        try {
            // The check matches the text anywhere in the string. Matching values are rewritten by
            // AppUtils.getFacebookUrl before the intent is built.
            if (url.contains("facebook.com")) {
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(
                        AppUtils.getFacebookUrl(
                            if (!url.contains("http")) {
                                "http://$url"
                            } else {
                                url
                            }, getActivity()
                        )
                    )
                }
                startActivity(intent)
            } else {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW, Uri.parse(
                            if (!url.contains("http")) {
                                "http://$url"
                            } else {
                                url
                            }
                        )
                    )
                )

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun getOffer(): LimitedOfferDataModel? {
        return offer
    }

    fun setOffer(offer: LimitedOfferDataModel?) {
        this.offer = offer
    }

    /**
     * Created lazily on first lookup. It maps view ids to the views found under the current root.
     */
    private var viewCache: HashMap<Int, View?>? = null

    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * On a cache miss this searches the root view and stores the result. A stored null still
     * counts as a miss, so that id is searched again next time. It returns null before the view
     * exists.
     */
    fun findCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        var view = viewCache?.get(viewId)
        if (view == null) {
            val rootView = getView() ?: return null
            view = rootView.findViewById<View>(viewId)
            viewCache?.put(viewId, view)
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the cache keeps views from the destroyed hierarchy from being returned after
        // the view is recreated.
        clearViewCache()
    }
}
