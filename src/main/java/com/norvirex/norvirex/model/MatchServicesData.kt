/*
 * Represents one match-service entry, holding ground, match-official, service-type, profile and
 * rating fields, as Gson reads it and as it travels in a Parcel. The ids start at -1 and rating at
 * 0f instead of null. Gson keeps those initializer values for keys missing from the JSON, but an
 * explicit JSON null still sets the field to null. writeToParcel and the Parcel constructor handle
 * all thirteen fields in one fixed order.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MatchServicesData() : Parcelable {


  /**
   * The value stays at -1 when the JSON has no ground_id, because Gson only sets fields whose key
   * is present.
   */
  @SerializedName("ground_id")
  @Expose
  var groundId: Int? = -1

  @SerializedName("match_official_id")
  @Expose
  var matchOfficialId: Int? = -1

  @SerializedName("media")
  @Expose
  var media: String? = ""

  @SerializedName("country_id")
  @Expose
  var countryId: Int? = -1

  @SerializedName("match_service_type")
  @Expose
  var matchServiceType: Int? = -1

  @SerializedName("match_service_type_name")
  @Expose
  var matchServiceTypeName: String? = ""

  @SerializedName("header_title")
  @Expose
  var headerTitle: String? = ""

  /**
   * Gson fills name from either name or ground_name; if both keys appear, the one read last wins.
   */
  @SerializedName(value = "name", alternate = ["ground_name"])
  @Expose
  var name: String? = ""

  @SerializedName("profile_photo")
  @Expose
  var profilePhoto: String? = ""

  @SerializedName("service_id")
  @Expose
  var serviceId: Int? = -1
  
  
  @SerializedName("rating_id")
  @Expose
  var ratingId: Int? = -1
  
  
  /**
   * Stays at 0f when rating is absent from the JSON.
   */
  @SerializedName("rating")
  @Expose
  var rating: Float? = 0f
  
 
  @SerializedName("comment")
  @Expose
  var comment: String? = ""

  constructor(parcel: Parcel) : this() {
    // Each readValue returns the value tagged by the matching writeValue call, so these reads must
    // follow the write order field for field.
    groundId = parcel.readValue(Int::class.java.classLoader) as Int?
    matchOfficialId = parcel.readValue(Int::class.java.classLoader) as Int?
    media = parcel.readValue(Int::class.java.classLoader) as String?
    countryId = parcel.readValue(Int::class.java.classLoader) as Int?
    matchServiceType = parcel.readValue(Int::class.java.classLoader) as Int?
    matchServiceTypeName = parcel.readValue(String::class.java.classLoader) as String?
    headerTitle = parcel.readValue(String::class.java.classLoader) as String?
    name = parcel.readValue(String::class.java.classLoader) as String?
    profilePhoto = parcel.readValue(String::class.java.classLoader) as String?
    serviceId = parcel.readValue(Int::class.java.classLoader) as Int?
    ratingId = parcel.readValue(Int::class.java.classLoader) as Int?
    rating = parcel.readValue(Int::class.java.classLoader) as Float?
    comment = parcel.readValue(String::class.java.classLoader) as String?
  }

  /**
   * Writes thirteen values in the same sequence the Parcel constructor reads them; inserting a
   * field in only one of the two methods shifts every later field.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeValue(groundId)
    parcel.writeValue(matchOfficialId)
    parcel.writeValue(media)
    parcel.writeValue(countryId)
    parcel.writeValue(matchServiceType)
    parcel.writeValue(matchServiceTypeName)
    parcel.writeValue(headerTitle)
    parcel.writeValue(name)
    parcel.writeValue(profilePhoto)
    parcel.writeValue(serviceId)
    parcel.writeValue(ratingId)
    // writeValue tags a Float as a float, so the read side gets a Float back, and a null rating
    // comes back as null.
    parcel.writeValue(rating)
    parcel.writeValue(comment)
  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * Naming the companion CREATOR gives it the static field name that the platform looks up for
   * Parcelable classes.
   */
  companion object CREATOR : Parcelable.Creator<MatchServicesData> {
    override fun createFromParcel(parcel: Parcel): MatchServicesData {
      return MatchServicesData(parcel)
    }

    override fun newArray(size: Int): Array<MatchServicesData?> {
      return arrayOfNulls(size)
    }
  }

}
