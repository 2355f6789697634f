package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

/**
 * One choice of a filter list (innings, batting hand, city, type ...): an id, the name shown, and
 * whether it is ticked. Two choices are the same when id, name and the flags match, so a list can
 * skip a choice it already holds. Passed between screens as a Parcelable.
 */
data class FilterModel @JvmOverloads constructor(
    @get:JvmName("idValue") @set:JvmName("idValue") var id: String? = null,
    @get:JvmName("nameValue") @set:JvmName("nameValue") var name: String? = null,
    @get:JvmName("checkValue") @set:JvmName("checkValue") var isCheck: Boolean = false,
    var isDefault: Boolean = false
) : Parcelable {
    var labelValue: String? = null
    /** The help text of a choice, shown from its info button. */
    var note: String? = null

    // Callers in Java, and some in Kotlin, use the accessors by their method names.
    fun getId(): String? = id
    fun setId(id: String?) { this.id = id }
    fun getName(): String? = name
    fun setName(name: String?) { this.name = name }
    fun isCheck(): Boolean = isCheck
    fun setCheck(isCheck: Boolean) { this.isCheck = isCheck }

    constructor(name: String?, isCheck: Boolean) : this(null, name, isCheck)

    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString(), parcel.readByte() != 0.toByte(), parcel.readByte() != 0.toByte()) {
        labelValue = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeByte(if (isCheck) 1 else 0)
        parcel.writeByte(if (isDefault) 1 else 0)
        parcel.writeString(labelValue)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<FilterModel> {
        override fun createFromParcel(parcel: Parcel): FilterModel = FilterModel(parcel)

        override fun newArray(size: Int): Array<FilterModel?> = arrayOfNulls(size)
    }
}
