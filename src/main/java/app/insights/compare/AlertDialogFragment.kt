/*
 * Shows registered devices in a dialog and lets the user remove one. The list comes either from
 * the fragment arguments or from a payment-details request, and both paths feed updateDeviceList,
 * which binds the recycler view. Tapping a row's remove button opens a confirmation whose action
 * calls removeDevice; on success that call marks the current user's device as valid, saves the
 * user and closes the dialog. Both requests are enqueued under tags that onStop cancels, and each
 * callback returns early once the fragment is no longer added.
 */
package app.insights.compare

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.orhanobut.logger.Logger
import app.util.AppUtils
import app.util.FeatureUtils
import app.api.service.ApiCallback
import app.api.service.ApiClient
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.ProDevicesAdapterKt
import com.norvirex.norvirex.model.Device
import com.norvirex.norvirex.model.PaymentDetails
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.json.JSONException

class AlertDialogFragment : DialogFragment() {
    private var title = ""
    /**
     * Holds the same list reference that is handed to the adapter, so a row position from the
     * touch listener can index straight into it; it is replaced by the argument list or by the
     * payment details' list.
     */
    private var devices: MutableList<Device>? = ArrayList()
    private var adapter: ProDevicesAdapterKt? = null
    /**
     * Filled by fetchPaymentDetails from the response JSON and stays null on the argument path.
     */
    var paymentDetails: PaymentDetails? = null

    /**
     * Makes the dialog background transparent and inflates the layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The transparent window background lets the inflated layout's own background form the
        // visible dialog shape.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.raw_dialog_devices, container)
    }

    override fun onStop() {
        // These tags match the ones passed to ApiClient.enqueue in fetchPaymentDetails and
        // removeDevice.
        ApiClient.cancel("getUserPaymentDetails")
        ApiClient.cancel("removeRegisteredDevice")
        super.onStop()
    }

    /**
     * Initializes the Views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The btnViewProfile view serves as the Done button here; the progress bar and follow
        // button from the shared layout are hidden.
        requireView().findViewById<com.norvirex.android.view.Button>(R.id.btnViewProfile).text = "DONE"

        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        requireView().findViewById<com.norvirex.android.view.Button>(R.id.btnFollow).visibility = View.GONE

        // The list is taken from the arguments only when both "dialog_title" and "devicesList" are
        // present; a bundle with only a title, or no bundle at all, falls back to fetching payment
        // details.
        if (arguments != null) {
            if (arguments!!.containsKey("dialog_title")
            ) {
                if (arguments!!.containsKey("devicesList")) {

                    title = arguments!!.getString("dialog_title", null)
                    devices = arguments!!.getParcelableArrayList("devicesList")

                    requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvInfo).text = title
                    updateDeviceList()
                } else {
                    fetchPaymentDetails()
                }
            } else {
                fetchPaymentDetails()
            }

        } else {
            fetchPaymentDetails()
        }

        // Row child clicks arrive here with an adapter position; only the btnRemove id leads to an
        // action.
        requireView().findViewById<RecyclerView>(R.id.rvDevices).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.btnRemove -> {
                        // trackerId must be non-null for the removal request, which takes an Int.
                        showRemoveConfirmation(devices!![position].trackerId!!)
                    }
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })

        /*
            Done button listener
         */
        view.findViewById<com.norvirex.android.view.Button>(R.id.btnViewProfile).setOnClickListener {
            // Done and close both just dismiss; neither sends a request.
            dialog!!.dismiss()
        }

        view.findViewById<ImageButton>(R.id.btnClose).setOnClickListener {
            dialog!!.dismiss()
        }
    }

    /**
     * Shows a progress dialog, posts the removal under the "removeRegisteredDevice" tag, and hides
     * the progress dialog on every path through the callback.
     */
    private fun removeDevice(trackerId: Int) {
        val progressDialog = AppUtils.showProgressDialog(activity, true)

        ApiClient.enqueue("removeRegisteredDevice",
            NorviRex.apiService.removeUserRegisteredDevice(
                AppUtils.getAccessToken(
                    activity
                ), NorviRex.getInstance().accessToken2, trackerId
            ), object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                    // The response can arrive after the fragment is detached, so it hides the
                    // progress dialog and returns before touching views, dialog or activity.
                    if (!isAdded) {
                        AppUtils.hideProgressDialog(progressDialog)
                        return
                    }

                    // On error the dialog closes without any message, after only a log line.
                    if (error != null) {
                        Logger.d("err $error")
                        AppUtils.hideProgressDialog(progressDialog)
                        dialog!!.dismiss()
                    } else {
                        Logger.d("removeRegisteredDevice " + response!!.data as JsonObject)
                        val user = NorviRex.getInstance().currentUser
                        // A successful removal sets isValidDevice to 1 on the current user and
                        // persists the user's JSON before the success message is shown.
                        user.isValidDevice = 1
                        NorviRex.getInstance()
                            .saveCurrentUser(user.toJson())

                        if (activity != null) {
                            FeatureUtils.showBottomErrorBarWithTitle(
                                activity!!, "", getString(R.string.device_remove_successfully)
                            )
                        }

                        AppUtils.hideProgressDialog(progressDialog)
                        dialog!!.dismiss()
                    }
                }
            })
    }

    /**
     * Does nothing when the fragment has no activity or the list is null; otherwise it builds a
     * new vertical layout manager and adapter over the current devices reference.
     */
    private fun updateDeviceList() {
        if (activity != null && devices != null) {
            requireView().findViewById<RecyclerView>(R.id.rvDevices)
                .layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            adapter = ProDevicesAdapterKt(R.layout.raw_pro_device, devices, activity!!)
            requireView().findViewById<RecyclerView>(R.id.rvDevices).adapter = adapter
        }
    }

    /**
     * Shows the dialog.
     */
    override fun show(manager: androidx.fragment.app.FragmentManager, tag: String?) {
        // Adds the fragment through a plain add-and-commit transaction; any exception thrown while
        // doing so is printed, and the dialog is then simply not shown.
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate so that it is in place before the dialog is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    fun showRemoveConfirmation(trackerId: Int) {
        // Only the confirmation's btnAction button triggers removal; any other button passed to
        // this listener is ignored.
        val b1 = View.OnClickListener { v ->
            if (v.id == com.norvirex.bermudaCricket.R.id.btnAction) {
                removeDevice(trackerId)
            }
        }

        AppUtils.showConfirmationDialog(
            activity,
            getString(R.string.remove),
            getString(R.string.alert_msg_confirmed_remove_device),
            "",
            true,
            1,
            getString(R.string.btn_remove),
            getString(R.string.btn_cancel), b1,
            false
        )
    }

    private fun fetchPaymentDetails() {
        // The request is for the current user's id and uses both access tokens, the same pair that
        // removeDevice sends.
        val call = NorviRex.apiService.getUserPaymentDetails(
            AppUtils.getAccessToken(
                activity
            ), NorviRex.getInstance().accessToken2, NorviRex.getInstance().currentUser.userId
        )
        val progressDialog = AppUtils.showProgressDialog(activity, true)


        ApiClient.enqueue("getUserPaymentDetails", call, object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                // Mirrors removeDevice: a late response only hides the progress dialog and touches
                // no views.
                if (!isAdded) {
                    AppUtils.hideProgressDialog(progressDialog)
                    return
                }

                if (error != null) {
                    Logger.d("err $error")
                    if (activity != null) {
                        // The server's error message is shown in a bottom bar when an activity is
                        // still attached, and the list stays as it was.
                        FeatureUtils.showBottomSuccessBar(activity!!, error.message)
                    }
                    AppUtils.hideProgressDialog(progressDialog)
                } else {
                    val respJsonObject = response!!.data as JsonObject
                    Logger.d("getUserPaymentDetails $respJsonObject")

                    try {
                        val gson = Gson()
                        // The response JSON is turned into a string and parsed into
                        // PaymentDetails, whose devices and title then replace the dialog's list
                        // and heading.
                        paymentDetails = gson.fromJson(respJsonObject.toString(), PaymentDetails::class.java)

                        devices = paymentDetails!!.devices
                        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvInfo).text = paymentDetails!!.title
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    // The recycler is bound only when the fetched list has entries; an empty list
                    // leaves only the title showing.
                    if (!devices!!.isEmpty()) {
                        updateDeviceList()
                    }

                    AppUtils.hideProgressDialog(progressDialog)
                }
            }
        })
    }

    /**
     * The companion is exposed to Java under three extra field names that all refer to this same
     * object.
     */
    companion object AlertFactory {
        /** Java callers that reach the factory through its default name. */
        @JvmField
        val Companion = AlertFactory

        /** The same, under the name that the scorecard screens use. */
        @JvmField
        val factory = AlertFactory

        /** The same, under the name the association home uses. */
        @JvmField
        val FACTORY = AlertFactory

        @JvmStatic
        fun newInstance(): AlertDialogFragment {
            // The fragment has no arguments, so onViewCreated takes the payment-details path; for
            // example, create() followed by show() triggers getUserPaymentDetails.
            return AlertDialogFragment()
        }

        /** The same empty fragment, under the name some callers use. */
        @JvmStatic
        fun create(): AlertDialogFragment = newInstance()
    }
}
