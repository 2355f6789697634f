/*
 * Holds one contact entry from the app configuration's contact list: a name, a role, a country
 * code with a mobile number, and an email. Gson fills it from JSON, and YourAppConfig parcels it
 * inside its contactUsData list.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class YourAppContactUsData() : Parcelable {

    @SerializedName("your_app_contact_us_config_id")
    @Expose
    var yourAppContactUsConfigId: Int? = 0

    @SerializedName("name")
    @Expose
    var name: String? = ""

    @SerializedName("role")
    @Expose
    var role: String? = ""

    @SerializedName("country_code")
    @Expose
    var countryCode: String? = ""

    @SerializedName("mobile")
    @Expose
    var mobile: String? = ""

    @SerializedName("email")
    @Expose
    var email: String? = ""

    /**
     * Reads fields in the same order writeToParcel writes them. A null written by writeValue comes
     * back as null, so missing values survive the round trip.
     */
    constructor(parcel: Parcel) : this() {
        yourAppContactUsConfigId = parcel.readValue(Int::class.java.classLoader) as Int?
        name = parcel.readValue(String::class.java.classLoader) as String?
        role = parcel.readValue(String::class.java.classLoader) as String?
        countryCode = parcel.readValue(String::class.java.classLoader) as String?
        mobile = parcel.readValue(String::class.java.classLoader) as String?
        email = parcel.readValue(String::class.java.classLoader) as String?
    }

    /**
     * The number is kept as separate countryCode and mobile strings rather than as one joined
     * string.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(yourAppContactUsConfigId)
        parcel.writeValue(name)
        parcel.writeValue(role)
        parcel.writeValue(countryCode)
        parcel.writeValue(mobile)
        parcel.writeValue(email)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * YourAppConfig's readList depends on this creator to rebuild each entry in the list.
     */
    companion object CREATOR : Parcelable.Creator<YourAppContactUsData> {
        override fun createFromParcel(parcel: Parcel): YourAppContactUsData {
            return YourAppContactUsData(parcel)
        }

        override fun newArray(size: Int): Array<YourAppContactUsData?> {
            return arrayOfNulls(size)
        }
    }


}
