/*
 * Shows the contact entries from the app config in a list, where each row can dial a number or
 * start an email. onViewCreated builds YourAppAdapterKt from contactUsData and then adds a touch
 * listener to the same RecyclerView. The adapter registers ivCall and ivMail as child-click views,
 * and the listener turns those clicks into dialNumber or composeEmail with the row's data. If the
 * dialer cannot start, a toast is shown; if the email chooser cannot open, the failure is dropped.
 */
package com.norvirex.norvirex.association

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.app.ShareCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.YourAppContactUsData
import app.util.AppUtils

class YourAppContactUsFragment : Fragment() {

    private var adapter: YourAppAdapterKt? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.your_app_contact, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val contactUs = NorviRex.getApp().appConfig.contactUsData
        // With no contact data the adapter stays null and the list shows nothing.
        adapter = contactUs?.let { YourAppAdapterKt(R.layout.raw_your_app_contact, it) }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        setupItemClicks()

    }

    fun setupItemClicks() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addOnItemTouchListener(object: OnItemClickListener() {
            // Only the ivCall and ivMail views registered in convert produce child clicks here;
            // the view id chooses the action, and a mail tap on a row with a null email does
            // nothing.
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // The dialled number is the country code followed by the mobile; a null part is
                // left out.
                if(view?.id == R.id.ivCall) dialNumber("${getAdapter()?.data?.get(position)?.countryCode ?: ""}${getAdapter()?.data?.get(position)?.mobile ?: ""}")
                else if(view?.id == R.id.ivMail) getAdapter()?.data?.get(position)?.email?.let { composeEmail(it) }
            }
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {

            }
        })
    }

    fun getAdapter() = adapter

    class YourAppAdapterKt(layout: Int, data: List<YourAppContactUsData>) :
        BaseQuickAdapter<YourAppContactUsData, BaseViewHolder>(layout, data) {
        override fun convert(holder: BaseViewHolder, data: YourAppContactUsData?) {
            holder.setText(R.id.tvPersonName, data?.name)
            holder.setText(R.id.tvDesignation, data?.role)
            // In this library setGone takes a visibility flag, so the designation and each button
            // are shown only when their value is non-blank; a blank mobile or email hides its
            // button.
            holder.setGone(R.id.tvDesignation, !data?.role.isNullOrBlank())
            holder.setGone(R.id.ivCall, !data?.mobile.isNullOrBlank())
            holder.setGone(R.id.ivMail, !data?.email.isNullOrBlank())
            holder.addOnClickListener(R.id.ivCall)
            holder.addOnClickListener(R.id.ivMail)
        }
    }

    private fun dialNumber(mobileNumber: String) {
        try {
            // ACTION_DIAL only opens the dialer with the number filled in, e.g. code "+44" and
            // mobile "7000000000" give tel:+447000000000. If no app can handle it, startActivity
            // throws and the toast is shown.
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$mobileNumber"))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } catch (ex: Exception) {
            ex.printStackTrace()
            AppUtils.showToast(activity,
                getString(R.string.error_device_not_supported), Toast.LENGTH_LONG, true)
        }
    }

    private fun composeEmail(emailId: String) {
        try {
            // The message/rfc822 type limits the chooser to mail apps, and only the recipient is
            // filled in.
            ShareCompat.IntentBuilder.from(activity!!)
                .setType("message/rfc822")
                .addEmailTo(emailId)
                .setSubject("")
                .setText("")
                .setChooserTitle("Email")
                .startChooser()
        } catch (ignored: Exception) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
