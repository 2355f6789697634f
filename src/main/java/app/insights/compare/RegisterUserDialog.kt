/*
 * Shows a dialog that collects a full name and a city for a phone number, checks them, and sends a
 * create-user request. After the view exists, setupViews fills the phone field, wires both
 * buttons, loads cities from the app database and builds the city autocomplete. The field
 * selectedCityId is shared by every step: it is seeded from the current user's city or set by an
 * autocomplete pick, checked again against the typed text in validateInputs, and then sent by
 * registerUser. On success the response becomes a Player that is handed to the hosting activity
 * before the dialog closes.
 */
package app.insights.compare

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.request.CreateUserRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.GiftProLandingActivityKt
import com.norvirex.norvirex.model.City
import com.norvirex.norvirex.model.Player
import com.google.gson.JsonObject
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.util.AppUtils
import app.util.FeatureUtils
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.raw_dialog_register_user.*
import org.json.JSONException
import org.json.JSONObject

class RegisterUserDialog : DialogFragment() {
    /**
     * Zero means no city is chosen yet; validateInputs sets it back to zero when it stops matching
     * the typed city name.
     */
    var selectedCityId = 0
    var cities : ArrayList<City> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Clears the dialog window's own background, so only the inflated layout draws one.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.raw_dialog_register_user, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    private fun setupCityAutoComplete() {
        if (activity != null) {
            // This local array hides the field, which is why the field is reached through
            // this.cities below.
            val cities = arrayOfNulls<String>(cities.size)

            // A logged-in user starts with their own city, and its name is placed into the field
            // by the loop below.
            selectedCityId =
                if (!NorviRex.getApp().isUserLoggedOut()) NorviRex.getApp().currentUser.cityId else 0
            for (i in this.cities.indices) {
                cities[i] = this.cities[i].cityName
                if (selectedCityId == this.cities[i].pkCityId) {
                    atCityTown.setText(this.cities[i].cityName)
                }
            }

            val adapter = ArrayAdapter(
                activity!!, R.layout.raw_autocomplete_city_item,
                cities
            )

            // Suggestions appear from the first typed character.
            atCityTown.threshold = 1
            atCityTown.setAdapter(adapter)
            atCityTown.onItemClickListener =
                AdapterView.OnItemClickListener { parent, view, position, id ->
                    AppUtils.hideKeyboard(activity)
                    for (c in this.cities) {
                        // The adapter filters its list, so position counts within the filtered
                        // suggestions and not within this.cities; the city is found by a
                        // case-insensitive name match instead, and with duplicate names the last
                        // match wins.
                        if (adapter.getItem(position)?.equals(c.cityName, true)!!) {
                            selectedCityId = c.pkCityId
                        }
                    }

                }
        }
    }

    private fun validateInputs(): Boolean {
        // Trimming with it <= ' ' strips spaces and control characters from both ends.
        val fullName = edtName.text.toString().trim { it <= ' ' }
        if (fullName.isEmpty()) {
            ilName.error = getString(R.string.error_valid_fullname)
            edtName.requestFocus()
            return false
        } else
            ilName.isErrorEnabled = false

        // At least two words are required, so "Ann" fails and "Ann Lee" passes.
        if (!fullName.contains(" ")) {
            ilName.error = getString(R.string.error_valid_fullname)
            edtName.requestFocus()
            return false
        } else
            ilName.isErrorEnabled = false

        if (!AppUtils.isValidName(fullName)) {
            ilName.error = getString(R.string.error_please_valid_name)
            edtName.requestFocus()
            return false
        } else
            ilName.isErrorEnabled = false

        val city = atCityTown.text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(city)) {
            ilLocation.error = getString(R.string.error_please_enter_location)
            atCityTown.requestFocus()
            return false
        } else
            ilLocation.isErrorEnabled = false

        // If "Paris" (id 5) was picked and the text was then edited to "Lyon", id 5 no longer
        // matches the text, so it is reset to 0 and the typed name is looked up instead.
        if (selectedCityId != 0 && cities.none { it.pkCityId == selectedCityId && it.cityName.equals(city, true) })
            selectedCityId = 0
        if (selectedCityId == 0) {
            // The untrimmed text is passed here, and a result of 0 is treated as an unknown city.
            selectedCityId = NorviRex.getApp().database.getCityIdByName(atCityTown.text.toString())
            if (selectedCityId == 0) {
                ilLocation.error = getString(R.string.error_Please_enter_valid_city_town)
                atCityTown.requestFocus()
                return false
            } else
                ilLocation.isErrorEnabled = false
        }
        return true
    }

    private fun setupViews() {
        // The phone number comes only from the "phone_no" argument, and newInstance sets no
        // arguments.
        arguments?.let {
            edtNumber.setText(it.getString("phone_no"))
        }
        btnRegister!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (validateInputs())
                    registerUser()
            }
        })

        btnCancel!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog!!.dismiss()
            }
        })

        // The cities must be loaded before setupCityAutoComplete, which reads this field.
        cities = NorviRex.getApp().database.cities
        setupCityAutoComplete()
    }

    private fun registerUser() {
        // The country code and country id come from the current user, not from the form.
        val countryCode = NorviRex.getApp().currentUser.countryCode
        val countryId = NorviRex.getApp().currentUser.countryId.toString()
        val mobile = edtNumber.text.toString()
        val name = edtName!!.text.toString().trim { it <= ' ' }
        val cityId = selectedCityId.toString()

        val userRequest = CreateUserRequest(countryCode, countryId, mobile, name, cityId)

        // The progress handle is dismissed first in the callback, whatever the outcome.
        val c = AppUtils.showProgress(activity, true)

        ApiClient.enqueue(
            "create_user",
            NorviRex.api.createUser(
                AppUtils.getDeviceId(activity),
                NorviRex.getApp().accessToken2,
                userRequest
            ),
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, baseResp: BaseResponse?) {
                    AppUtils.dismissProgress(c)

                    // On an error the message goes to a bottom bar and the dialog stays open, so
                    // the user can try again.
                    if (error != null) {
                        Logger.d("err $error")
                        FeatureUtils.showBottomSuccessBar(activity, error.message)
                        return
                    }
                    // The Gson data is passed through its string form into an org.json JSONObject,
                    // the type that Player takes.
                    var jsonObject = baseResp!!.data as JsonObject
                    Logger.d("JSON $jsonObject")
                    try {
                        val obj = JSONObject(jsonObject.toString())
                        val player = Player(obj, true)

                        val activity = activity
                        // The player is passed on and the dialog closed only when the host is a
                        // GiftProLandingActivityKt; any other host leaves the dialog open.
                        if (activity != null && activity is GiftProLandingActivityKt) {
                            (activity as GiftProLandingActivityKt).selectPlayer(player)
                            dialog!!.dismiss()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            })
    }

    companion object {
        /**
         * No arguments are attached, so the phone field stays empty unless the caller sets
         * "phone_no".
         */
        fun newInstance(): RegisterUserDialog {
            val dialog = RegisterUserDialog()
            return dialog
        }
    }

    override fun show(fManager: FragmentManager, TAG: String?) {
        try {
            // Committing with state loss lets the dialog be added after the host has saved its
            // state without throwing, though the transaction may then be lost; any other exception
            // is printed and the dialog is not shown.
            val ft = fManager.beginTransaction()
            ft.add(this, TAG)
            ft.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
