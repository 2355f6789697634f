/*
 * Shows an untitled confirmation dialog with a transparent window background, filling its title,
 * message, footer and button labels from a JSON string in the fragment arguments. onCreateView
 * inflates the layout, onViewCreated parses the JSON and sets the texts, then calls setupButtons,
 * so the click handlers are attached only once the views exist. The negative button only
 * dismisses. The positive button dismisses and then asks the host activity to confirm the
 * cancellation, but only if it is one of two known activity types.
 */
package app.barcode.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.norvirex.norvirex.R
import com.norvirex.norvirex.insights.ProLandingScreenActivityKt
import com.norvirex.norvirex.user.UserProfileActivityKt
import org.json.JSONObject

class CancelMembershipDialog : DialogFragment() {

    private lateinit var dialogInfo :String



    companion object {

        fun newInstance(): CancelMembershipDialog {
            val dialog = CancelMembershipDialog()
            return dialog
        }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the dialog is built, for the no-title flag and
        // the DialogStyle theme to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle)
    }



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        // A transparent window background lets only the inflated layout's own shape show, instead
        // of the default dialog frame.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.dialog_cancel_membership_fragment, container)
    }

    override fun onStop() {
        super.onStop()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The arguments must carry a JSON object string under this key; newInstance adds no
        // arguments, so the caller has to set them before showing.
        dialogInfo = arguments!!.getString("extra_popup_data").toString()
        val data = JSONObject(dialogInfo)

        // optString returns an empty string for a missing key, so an absent field shows blank text
        // instead of throwing.
        requireView().findViewById<TextView>(R.id.tvTitle).text= data!!.optString("title")
        // The description and footer are parsed as HTML markup, so tags in the JSON are rendered
        // rather than shown as text.
        requireView().findViewById<TextView>(R.id.tvMsg).text= Html.fromHtml(data!!.optString("description"))
        requireView().findViewById<TextView>(R.id.tvInfo).text= Html.fromHtml(data!!.optString("footer_text"))

        requireView().findViewById<Button>(R.id.btnPositive).text= data!!.optString("positive_button")
        requireView().findViewById<Button>(R.id.btnNegative).text= data!!.optString("negative_button")
        setupButtons()

    }
    /**
     * Committing with state loss lets the dialog be added even after the host has saved its state;
     * any exception is only printed, and the dialog is then not shown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft: FragmentTransaction = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        }catch (e: java.lang.Exception){
            e.printStackTrace()
        }

    }



    /**
     * This must run after the view exists, because requireView throws before onCreateView has
     * returned a view.
     */
    fun setupButtons() {

        requireView().findViewById<Button>(R.id.btnNegative).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?){
                dialog!!.dismiss()
          }
        })
        requireView().findViewById<Button>(R.id.btnPositive).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v:View?){
                // The dialog is dismissed before the host is called. A host that is neither
                // activity type gets only the dismiss.
                dialog!!.dismiss()
                if(activity is UserProfileActivityKt){
                    (activity as UserProfileActivityKt).confirmCancelSubscription()

                } else if(activity is ProLandingScreenActivityKt){
                (activity as ProLandingScreenActivityKt).onCancelSubscriptionConfirmed()
            }
            }
        })
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
