/*
 * Carries a product id, name and slot as nullable strings that can pass through a Parcel.
 */
package app.com.hola_fish.models

import android.os.Parcel
import android.os.Parcelable

class deliverySlot : Parcelable {

    var productId: String? = null
    var name: String? = null
    var slot: String? = null

    constructor()

    /**
     * Reads in the same order writeToParcel writes (productId, name, slot); reordering either side
     * would swap fields.
     */
    constructor(parcel: Parcel) : this() {
        productId = parcel.readString()
        name = parcel.readString()
        slot = parcel.readString()
    }

    /**
     * This is an ordinary method, not a constructor: call it on an existing instance to set all
     * three fields.
     */
    fun deliverySlot(mProductId: String, mName: String, mSlot: String) {
        this.productId = mProductId
        this.name = mName
        this.slot = mSlot
    }

    fun getItemProductId(): String? {
        return productId
    }

    fun getProductName(): String? {
        return name
    }

    fun getProductSlot(): String? {
        return slot
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(productId)
        parcel.writeString(name)
        parcel.writeString(slot)
    }

    /**
     * Returns 0 because only strings are written, with no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<deliverySlot> {
        override fun createFromParcel(parcel: Parcel): deliverySlot {
            return deliverySlot(parcel)
        }

        override fun newArray(size: Int): Array<deliverySlot?> {
            return arrayOfNulls(size)
        }
    }


}
