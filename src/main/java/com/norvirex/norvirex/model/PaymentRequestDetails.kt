/*
 * Holds the details of one payment request as mutable fields and carries them between Android
 * components as a Parcelable. The Parcel constructor reads the fields back in exactly the order
 * writeToParcel writes them, so a field added, removed or moved must change both at the same
 * place. Extra accessors let callers reach the two plan flags under other names and call the
 * paymentFor and planNote accessors by method name.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

class PaymentRequestDetails() : Parcelable {

    var title: String? = ""

    /**
     * The generated setter is renamed so it does not clash on the JVM with the explicit
     * setPaymentFor below, which has the same signature.
     */
    @set:JvmName("paymentForValue")
    var paymentFor: String? = ""

    /**
     * Ids start at -1 and the two plan flags at 0 until a caller assigns them.
     */
    var planId: Int? = -1

    var price: String? = ""

    /**
     * The generated getter is renamed so it does not clash with the explicit getPlanNote below.
     */
    @get:JvmName("planNoteValue")
    var planNote: String? = ""

    var tagForEvent: String? = ""

    var couponCode: String? = ""

    var marketPlaceOrJobId: Int? = -1

    var sellerOrJobUserId: Int? = -1

    var isUpgradePlan: Int? = 0

    var isRenewPlan: Int? = 0

    // Some screens set the two flags under these names.
    var upgradePlan: Int?
        get() = isUpgradePlan
        /**
         * Kotlin names the setter of isUpgradePlan setUpgradePlan, which would also be this
         * property's setter name, so this setter needs another JVM name; the same holds for
         * renewPlan below.
         */
        @JvmName("upgradePlanValue") set(value) {
            isUpgradePlan = value
        }

    var renewPlan: Int?
        get() = isRenewPlan
        @JvmName("renewPlanValue") set(value) {
            isRenewPlan = value
        }

    // Callers also use these accessors by their method names.
    fun setPaymentFor(paymentFor: String?) {
        this.paymentFor = paymentFor
    }

    fun getPlanNote(): String? = planNote

    var planStartDate: String? = ""

    var paymentSuccessFullEventName: String? = ""

    var paymentCancelEventName: String? = ""

    var paymentGatewaySelectionEventName: String? = ""

    constructor(parcel: Parcel) : this() {
        // readValue reads the type tag that writeValue stored, so each field, null included, comes
        // back as written; for String and Int the class loader argument makes no difference.
        title = parcel.readValue(String::class.java.classLoader) as String?
        paymentFor = parcel.readValue(String::class.java.classLoader) as String?
        planId = parcel.readValue(Int::class.java.classLoader) as Int?
        price = parcel.readValue(Int::class.java.classLoader) as String?
        planNote = parcel.readValue(Int::class.java.classLoader) as String?
        tagForEvent = parcel.readValue(Int::class.java.classLoader) as String?
        couponCode = parcel.readValue(Int::class.java.classLoader) as String?
        marketPlaceOrJobId = parcel.readValue(Int::class.java.classLoader) as Int?
        sellerOrJobUserId = parcel.readValue(Int::class.java.classLoader) as Int?
        isUpgradePlan = parcel.readValue(Int::class.java.classLoader) as Int?
        isRenewPlan = parcel.readValue(Int::class.java.classLoader) as Int?
        planStartDate = parcel.readValue(String::class.java.classLoader) as String?
        paymentSuccessFullEventName = parcel.readValue(String::class.java.classLoader) as String?
        paymentCancelEventName = parcel.readValue(String::class.java.classLoader) as String?
        paymentGatewaySelectionEventName = parcel.readValue(String::class.java.classLoader) as String?
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(title)
        parcel.writeValue(paymentFor)
        parcel.writeValue(planId)
        parcel.writeValue(price)
        parcel.writeValue(planNote)
        parcel.writeValue(tagForEvent)
        parcel.writeValue(couponCode)
        parcel.writeValue(marketPlaceOrJobId)
        parcel.writeValue(sellerOrJobUserId)
        parcel.writeValue(isUpgradePlan)
        parcel.writeValue(isRenewPlan)
        parcel.writeValue(planStartDate)
        parcel.writeValue(paymentSuccessFullEventName)
        parcel.writeValue(paymentCancelEventName)
        parcel.writeValue(paymentGatewaySelectionEventName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PaymentRequestDetails> {
        override fun createFromParcel(parcel: Parcel): PaymentRequestDetails {
            return PaymentRequestDetails(parcel)
        }

        override fun newArray(size: Int): Array<PaymentRequestDetails?> {
            return arrayOfNulls(size)
        }
    }


}
