/*
 * Holds one social-media entry from the app configuration: its type, a link, an icon and a display
 * name. Gson fills it from JSON, and YourAppConfig parcels it inside its socialMedia list.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class YourAppSocialMediaData() : Parcelable {

    @SerializedName("your_app_social_media_config_id")
    @Expose
    var yourAppSocialMediaConfigId: Int? = 0

    @SerializedName("type")
    @Expose
    var type: String? = ""

    @SerializedName("link")
    @Expose
    var link: String? = ""

    @SerializedName("icon")
    @Expose
    var icon: String? = ""

    @SerializedName("display_name")
    @Expose
    var displayName: String? = ""

    /**
     * Reads fields in the same order writeToParcel writes them. Any field added to the class needs
     * a read here and a write there at matching positions.
     */
    constructor(parcel: Parcel) : this() {
        yourAppSocialMediaConfigId = parcel.readValue(Int::class.java.classLoader) as Int?
        type = parcel.readValue(String::class.java.classLoader) as String?
        link = parcel.readValue(String::class.java.classLoader) as String?
        icon = parcel.readValue(String::class.java.classLoader) as String?
        displayName = parcel.readValue(String::class.java.classLoader) as String?
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(yourAppSocialMediaConfigId)
        parcel.writeValue(type)
        parcel.writeValue(link)
        parcel.writeValue(icon)
        parcel.writeValue(displayName)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * YourAppConfig's readList looks up this creator through the class name that writeValue stored
     * for each list element.
     */
    companion object CREATOR : Parcelable.Creator<YourAppSocialMediaData> {
        override fun createFromParcel(parcel: Parcel): YourAppSocialMediaData {
            return YourAppSocialMediaData(parcel)
        }

        override fun newArray(size: Int): Array<YourAppSocialMediaData?> {
            return arrayOfNulls(size)
        }
    }


}
