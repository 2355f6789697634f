/*
 * Holds app-wide configuration that Gson fills from JSON: theme colours, Int feature flags,
 * contact and social-media lists, ID-field labels and an MQTT URL. It implements Parcelable so the
 * whole object, including its nested lists, can be passed through an Intent or Bundle. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them, with
 * childAssociationIds second. isProAndInsightsFeature combines the insights flag with the current
 * user's state, which it reads from the NorviRex app instance.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.norvirex.norvirex.NorviRex
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The no-argument primary constructor lets Gson create instances with every initializer applied,
 * so a key missing from the JSON keeps the default shown here. A key sent as JSON null sets the
 * field to null instead.
 */
class YourAppConfig() : Parcelable {

    @Expose
    @SerializedName("your_app_config_id")
    var yourAppConfigId: Int? = 0
    /**
     * Colours are kept as hex strings such as "#BB4225" rather than colour ints.
     */
    @Expose
    @SerializedName("navigation_color")
    var colorPrimary: String? = "#BB4225"
    @Expose
    @SerializedName("statusbar_color")
    var colorPrimaryDark: String? = "#96352B"
    @Expose
    @SerializedName("common_color")
    var colorAccent: String? = "#BB4235"

    /**
     * Flags are Ints, not Booleans; the check in isProAndInsightsFeature treats only the value 1
     * as on, so 0 and null both read as off there.
     */
    @Expose
    @SerializedName("is_having_team_and_player")
    var isHavingTeamAndPlayer: Int? = 0

    @Expose
    @SerializedName("is_having_search")
    var isHavingSearch: Int? = 0

    @Expose
    @SerializedName("is_having_scoring")
    var isHavingScoring: Int? = 0

    @Expose
    @SerializedName("is_having_league_option")
    var isHavingLeagueOption: Int? = 0

    @Expose
    @SerializedName("is_having_ground_option")
    var isHavingGroundOption: Int? = 0

    @Expose
    @SerializedName("is_having_new_add_team_flow")
    var isHavingNewAddTeamFlow: Int? = 0

    @Expose
    @SerializedName("is_having_insights")
    var isHavingInsights: Int? = 0

    @Expose
    @SerializedName("is_having_five_seven_ball_over")
    var isHavingFiveSevenBallOver: Int? = 0

    @Expose
    @SerializedName("app_website")
    var appWebsite: String? = ""

    @Expose
    @SerializedName("office_address")
    var officeAddress: String? = ""

    @Expose
    @SerializedName("leagues_option_text")
    var leaguesOptionText: String? = ""

    @Expose
    @SerializedName("is_add_team_without_verify_number")
    var isAddTeamWithoutVerifyNumber: Int? = 0

    @Expose
    @SerializedName("is_having_leaderboard")
    var isHavingLeaderboard: Int? = 0

    @SerializedName("is_association_id")
    @Expose
    var isAssociationId: Int? = 0

    @SerializedName("is_school_id")
    @Expose
    var isSchoolId: Int? = 0

    @SerializedName("is_national_id")
    @Expose
    var isNationalid: Int? = 0

    @SerializedName("association_id_title_text")
    @Expose
    var associationIdTitleText: String? = ""

    @SerializedName("school_id_title_text")
    @Expose
    var schoolIdTitleText: String? = ""

    @SerializedName("national_id_title_text")
    @Expose
    var nationalIdTitleText: String? = ""

    @SerializedName("mqtt_url")
    @Expose
    var mqttUrl: String? = ""

    @SerializedName("social_media")
    @Expose
    var socialMedia: ArrayList<YourAppSocialMediaData>? = ArrayList()

    /**
     * Declared as List but initialised with an ArrayList, which the Parcel constructor relies on
     * because readList adds into the existing instance.
     */
    @SerializedName("contact_us_data")
    @Expose
    var contactUsData: List<YourAppContactUsData>? = ArrayList()

    @Expose
    @SerializedName("is_having_notification")
    var isHavingNotification: Int? = 0

    @Expose
    @SerializedName("is_child_association_filter_apply")
    var isChildAssociationFilterApply: Int? = 0

    /** 1 when a pro user may save the player profile filter for the public. */
    @Expose
    @SerializedName("save_player_filter")
    var savePlayerFilter: Int? = 0

    var childAssociationIds: String? = null

    /**
     * this() runs first, so both lists already exist before readList fills them. Each read must
     * match the write at the same position in writeToParcel, or later fields pick up the wrong
     * values.
     */
    constructor(parcel: Parcel) : this() {
        // readValue reads back the type tag that writeValue stored, so a null written here returns
        // as null, not 0.
        yourAppConfigId = parcel.readValue(Int::class.java.classLoader) as Int?
        childAssociationIds = parcel.readValue(String::class.java.classLoader) as String?
        colorPrimary = parcel.readValue(String::class.java.classLoader) as String?
        colorPrimaryDark = parcel.readValue(String::class.java.classLoader) as String?
        colorAccent = parcel.readValue(String::class.java.classLoader) as String?
        isHavingTeamAndPlayer = parcel.readValue(Int::class.java.classLoader) as Int?
        isHavingSearch = parcel.readValue(Int::class.java.classLoader) as Int?
        isHavingScoring = parcel.readValue(Int::class.java.classLoader) as Int?
        isHavingLeagueOption = parcel.readValue(Int::class.java.classLoader) as Int?
        isHavingGroundOption = parcel.readValue(Int::class.java.classLoader) as Int?
        isHavingNewAddTeamFlow = parcel.readValue(Int::class.java.classLoader) as Int?
        isHavingInsights = parcel.readValue(Int::class.java.classLoader) as Int?
        isHavingFiveSevenBallOver = parcel.readValue(Int::class.java.classLoader) as Int?
        appWebsite = parcel.readValue(String::class.java.classLoader) as String?
        officeAddress = parcel.readValue(String::class.java.classLoader) as String?
        leaguesOptionText = parcel.readValue(String::class.java.classLoader) as String?
        isAddTeamWithoutVerifyNumber = parcel.readValue(Int::class.java.classLoader) as Int?
        isHavingLeaderboard = parcel.readValue(Int::class.java.classLoader) as Int?
        isAssociationId = parcel.readValue(Int::class.java.classLoader) as Int?
        isSchoolId = parcel.readValue(Int::class.java.classLoader) as Int?
        isNationalid = parcel.readValue(Int::class.java.classLoader) as Int?
        associationIdTitleText = parcel.readValue(String::class.java.classLoader) as String?
        schoolIdTitleText = parcel.readValue(String::class.java.classLoader) as String?
        nationalIdTitleText = parcel.readValue(String::class.java.classLoader) as String?

        mqttUrl = parcel.readValue(String::class.java.classLoader) as String?
        parcel.readList(socialMedia as List<*>, YourAppSocialMediaData::class.java.classLoader)

        // readList appends to the list created by this(). A list written as null is stored with a
        // negative count, so nothing is added and it arrives as the empty default instead of null.
        parcel.readList(contactUsData as List<*>, YourAppContactUsData::class.java.classLoader)

        isHavingNotification = parcel.readValue(Int::class.java.classLoader) as Int?
        isChildAssociationFilterApply = parcel.readValue(Int::class.java.classLoader) as Int?
        savePlayerFilter = parcel.readValue(Int::class.java.classLoader) as Int?
    }

    /**
     * Example: insights flag 1 with a logged-in user whose isPro is 0 gives false. Because &&
     * short-circuits, the app instance is queried only after the flag equals 1.
     */
    val isProAndInsightsFeature: Boolean get() {
        return (isHavingInsights == 1 && !NorviRex.getApp().isUserLoggedOut && NorviRex.getApp().currentUser.isPro == 1)
    }

    /**
     * Adding a field means inserting a write here and a read at the same position in the Parcel
     * constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(yourAppConfigId)
        parcel.writeValue(childAssociationIds)
        parcel.writeValue(colorPrimary)
        parcel.writeValue(colorPrimaryDark)
        parcel.writeValue(colorAccent)
        parcel.writeValue(isHavingTeamAndPlayer)
        parcel.writeValue(isHavingSearch)
        parcel.writeValue(isHavingScoring)
        parcel.writeValue(isHavingLeagueOption)
        parcel.writeValue(isHavingGroundOption)
        parcel.writeValue(isHavingNewAddTeamFlow)
        parcel.writeValue(isHavingInsights)
        parcel.writeValue(isHavingFiveSevenBallOver)
        parcel.writeValue(appWebsite)
        parcel.writeValue(officeAddress)
        parcel.writeValue(leaguesOptionText)
        parcel.writeValue(isAddTeamWithoutVerifyNumber)
        parcel.writeValue(isHavingLeaderboard)
        parcel.writeValue(isAssociationId)
        parcel.writeValue(isSchoolId)
        parcel.writeValue(isNationalid)
        parcel.writeValue(associationIdTitleText)
        parcel.writeValue(schoolIdTitleText)
        parcel.writeValue(nationalIdTitleText)

        parcel.writeValue(mqttUrl)
        // writeList writes the size and then each element with writeValue, which tags Parcelable
        // items with their class name so readList can rebuild them through each class's CREATOR.
        parcel.writeList(socialMedia as List<*>?)
        parcel.writeList(contactUsData as List<*>?)
        parcel.writeValue(isHavingNotification)
        parcel.writeValue(isChildAssociationFilterApply)
        parcel.writeValue(savePlayerFilter)
    }

    /**
     * Returns 0 because the object holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that the platform
     * looks up when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<YourAppConfig> {
        override fun createFromParcel(parcel: Parcel): YourAppConfig {
            return YourAppConfig(parcel)
        }

        /**
         * The array starts filled with nulls, which is why its element type is nullable.
         */
        override fun newArray(size: Int): Array<YourAppConfig?> {
            return arrayOfNulls(size)
        }
    }

}
