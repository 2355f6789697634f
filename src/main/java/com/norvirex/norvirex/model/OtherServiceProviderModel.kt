/*
 * Represents one service provider record, filled by Gson from the JSON keys named in each
 * @SerializedName and passed between Android components as a Parcelable. writeToParcel writes
 * every field with writeValue, and the Parcel constructor reads them back with readValue in the
 * same sequence, so the two lists must stay aligned. That sequence differs from declaration order:
 * rating comes before totalRating. The companion object is the Parcelable.Creator that rebuilds
 * instances through the Parcel constructor.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OtherServiceProviderModel() : Parcelable {

    /**
     * The JvmName on the getter renames the property's generated JVM getter, so it does not clash
     * with the hand-written getServiceProviderId() below, which would otherwise have the same JVM
     * signature.
     */
    @SerializedName("service_provider_id")
    @Expose
    @get:JvmName("serviceProviderIdValue")
    var serviceProviderId: Int? = null

    @SerializedName("service_type")
    @Expose
    var serviceType: String? = null

    @SerializedName("service_name")
    @Expose
    var serviceName: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("address")
    @Expose
    var address: String? = null

    /**
     * Starts at -1 rather than null, so an instance built with the no-arg constructor reports -1
     * until Gson or the Parcel constructor assigns a value; when the key is absent from the JSON,
     * Gson leaves this default in place because the class has a no-arg constructor it can use.
     */
    @SerializedName("city_id")
    @Expose
    var cityId: Int? = -1

    @SerializedName("city_name")
    @Expose
    var cityName: String? = null

    @SerializedName("contact_person_name")
    @Expose
    var contactPersonName: String? = null

    @SerializedName("country_code")
    @Expose
    var countryCode: String? = null

    @SerializedName("mobile")
    @Expose
    var mobile: String? = null

    @SerializedName("about_us")
    @Expose
    var aboutUs: String? = null

    @SerializedName("logo")
    @Expose
    var logo: String? = null

    @SerializedName("cover")
    @Expose
    var cover: String? = null

    @SerializedName("total_rating")
    @Expose
    var totalRating: Int? = null

    @SerializedName("rating")
    @Expose
    var rating: String? = ""

    @SerializedName("match_count")
    @Expose
    var matchCount: String? = ""

    /**
     * These flags are Int values defaulting to 0, not Booleans, and are parcelled with writeValue
     * so that a null coming from JSON survives the round trip.
     */
    @SerializedName("is_active")
    @Expose
    var isActive: Int? = 0

    @SerializedName("is_publish")
    @Expose
    var isPublish: Int? = 0

    @SerializedName("created_by")
    @Expose
    var createdBy: Int? = 0

    @SerializedName("is_partner")
    @Expose
    var isPartner: Int? = 0
    @SerializedName("partner_help_text")
    @Expose
    var partnerHelpText: String? = ""
    @SerializedName("facebook_link")
    @Expose
    var facebookLink: String? = ""
    @SerializedName("youtube_link")
    @Expose
    var youtubeLink: String? = ""

    constructor(parcel: Parcel) : this() {
        // Each readValue must match the type tag written by the corresponding writeValue; if the
        // read and write sequences drift apart, the as Int? or as String? cast throws
        // ClassCastException when a value of the other type turns up.
        serviceProviderId = parcel.readValue(Int::class.java.classLoader) as Int?
        serviceType = parcel.readValue(String::class.java.classLoader) as String?
        serviceName = parcel.readValue(String::class.java.classLoader) as String?
        name = parcel.readValue(String::class.java.classLoader) as String?
        address = parcel.readValue(String::class.java.classLoader) as String?
        cityId = parcel.readValue(Int::class.java.classLoader) as Int?
        cityName = parcel.readValue(String::class.java.classLoader) as String?
        contactPersonName = parcel.readValue(String::class.java.classLoader) as String?
        countryCode = parcel.readValue(String::class.java.classLoader) as String?
        mobile = parcel.readValue(String::class.java.classLoader) as String?
        aboutUs = parcel.readValue(String::class.java.classLoader) as String?
        logo = parcel.readValue(String::class.java.classLoader) as String?
        cover = parcel.readValue(String::class.java.classLoader) as String?
        rating = parcel.readValue(String::class.java.classLoader) as String?
        totalRating = parcel.readValue(Int::class.java.classLoader) as Int?
        matchCount = parcel.readValue(String::class.java.classLoader) as String?
        isActive = parcel.readValue(Int::class.java.classLoader) as Int?
        isPublish = parcel.readValue(Int::class.java.classLoader) as Int?
        createdBy = parcel.readValue(Int::class.java.classLoader) as Int?
        isPartner = parcel.readValue(Int::class.java.classLoader) as Int?
        partnerHelpText = parcel.readValue(String::class.java.classLoader) as String?
        facebookLink = parcel.readValue(String::class.java.classLoader) as String?
        youtubeLink = parcel.readValue(String::class.java.classLoader) as String?
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue records a type tag before each value, including a tag for null, so nullable
        // fields need no separate presence flag.
        parcel.writeValue(serviceProviderId)
        parcel.writeValue(serviceType)
        parcel.writeValue(serviceName)
        parcel.writeValue(name)
        parcel.writeValue(address)
        parcel.writeValue(cityId)
        parcel.writeValue(cityName)
        parcel.writeValue(contactPersonName)
        parcel.writeValue(countryCode)
        parcel.writeValue(mobile)
        parcel.writeValue(aboutUs)
        parcel.writeValue(logo)
        parcel.writeValue(cover)
        // rating is written before totalRating here and read at the same position in the Parcel
        // constructor; moving one side without the other would swap a String and an Int.
        parcel.writeValue(rating)
        parcel.writeValue(totalRating)
        parcel.writeValue(matchCount)
        parcel.writeValue(isActive)
        parcel.writeValue(isPublish)
        parcel.writeValue(createdBy)
        parcel.writeValue(isPartner)
        parcel.writeValue(partnerHelpText)
        parcel.writeValue(facebookLink)
        parcel.writeValue(youtubeLink)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes Kotlin emit a static CREATOR field, which Android looks
     * up by that name when unparcelling.
     */
    // Callers also read the id by the getter's name.
    fun getServiceProviderId(): Int? = serviceProviderId

    companion object CREATOR : Parcelable.Creator<OtherServiceProviderModel> {
        override fun createFromParcel(parcel: Parcel): OtherServiceProviderModel {
            return OtherServiceProviderModel(parcel)
        }

        override fun newArray(size: Int): Array<OtherServiceProviderModel?> {
            // Returns an array of the requested size with every slot null, which is what
            // Parcelable.Creator expects for typed arrays.
            return arrayOfNulls(size)
        }
    }
}
