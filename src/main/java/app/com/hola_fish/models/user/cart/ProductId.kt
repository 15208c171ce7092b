/*
 * Holds a product record with price, bid, quantity and vendor fields and flattens it into an
 * Android Parcel by hand. writeToParcel writes every field in declaration order, and the private
 * Parcel constructor, reached through CREATOR.createFromParcel, reads them back in that same order
 * and type. Adding, removing or reordering a field therefore needs the same change in both places,
 * or later reads pick up the wrong bytes.
 */
package app.com.hola_fish.models.user.cart

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

/**
 * Every parameter has a default, so ProductId() can be built with no arguments; buyQuantity and
 * price are var, and writeToParcel writes whatever values they hold at that moment.
 */
data class ProductId(
    val _id: String = "",
    var buyQuantity: Double = 0.5,
    val cleaningFish: Double? = 0.0,
    val currentBid: Double? = 0.0,
    val deliveryFee: Int? = 0,
    val imageOne: String? = "",
    val imageTwo: String? = "",
    val isAvailable: String? = "",
    val isBidAmount: String? = "",
    val isCleaningFish: String? = "",
    val leftQuantity: Int? = 0,
    val maxBid: Double? = 0.0,
    val maximumPrice: Int? = 0,
    val message: String? = "",
    val minimumPrice: Int? = 0,
    val name: String? = "",
    val orderType: String? = "",
    var price: Double? = 0.0,
    val quantity: Double? = 0.0,
    val saleQuantity: Int? = 0,
    val size: String? = "",
    val unit: String? = "",
    val userType: String? = "",
    val vendorId: VendorId = VendorId()
) : Parcelable {
    /**
     * Each read mirrors one write in writeToParcel: a nullable number first reads its int flag and
     * reads the value only when the flag is non-zero, while strings come back directly from
     * readString. _id uses !!, so a null string in that slot throws here.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readDouble(),
        if (parcel.readInt() != 0) parcel.readDouble() else null,
        if (parcel.readInt() != 0) parcel.readDouble() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readDouble() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readDouble() else null,
        if (parcel.readInt() != 0) parcel.readDouble() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcelableCreator<VendorId>().createFromParcel(
            parcel
        )
    )

    /**
     * The flags argument is ignored, and the nested vendorId is written with flags 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_id)
        parcel.writeDouble(buyQuantity)
        // A nullable number is written as a presence flag and then the value: price = 12.5 writes
        // 1 then 12.5, while a null price writes only 0, and the reader then skips the double
        // read.
        if (cleaningFish != null) {
            parcel.writeInt(1)
            parcel.writeDouble(cleaningFish!!)
        } else {
            parcel.writeInt(0)
        }
        if (currentBid != null) {
            parcel.writeInt(1)
            parcel.writeDouble(currentBid!!)
        } else {
            parcel.writeInt(0)
        }
        if (deliveryFee != null) {
            parcel.writeInt(1)
            parcel.writeInt(deliveryFee!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(imageOne)
        parcel.writeString(imageTwo)
        parcel.writeString(isAvailable)
        parcel.writeString(isBidAmount)
        parcel.writeString(isCleaningFish)
        if (leftQuantity != null) {
            parcel.writeInt(1)
            parcel.writeInt(leftQuantity!!)
        } else {
            parcel.writeInt(0)
        }
        if (maxBid != null) {
            parcel.writeInt(1)
            parcel.writeDouble(maxBid!!)
        } else {
            parcel.writeInt(0)
        }
        if (maximumPrice != null) {
            parcel.writeInt(1)
            parcel.writeInt(maximumPrice!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(message)
        if (minimumPrice != null) {
            parcel.writeInt(1)
            parcel.writeInt(minimumPrice!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(name)
        parcel.writeString(orderType)
        if (price != null) {
            parcel.writeInt(1)
            parcel.writeDouble(price!!)
        } else {
            parcel.writeInt(0)
        }
        if (quantity != null) {
            parcel.writeInt(1)
            parcel.writeDouble(quantity!!)
        } else {
            parcel.writeInt(0)
        }
        if (saleQuantity != null) {
            parcel.writeInt(1)
            parcel.writeInt(saleQuantity!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(size)
        parcel.writeString(unit)
        parcel.writeString(userType)
        // vendorId goes last, matching the parcelableCreator<VendorId>() read that ends the Parcel
        // constructor.
        vendorId.writeToParcel(parcel, 0)
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR to rebuild ProductId instances from a Parcel.
     */
    companion object CREATOR: Parcelable.Creator<ProductId> {
        override fun createFromParcel(parcel: Parcel): ProductId {
            return ProductId(parcel)
        }

        /**
         * The returned array is filled with nulls, to be populated by the caller.
         */
        override fun newArray(size: Int): Array<ProductId?> {
            return arrayOfNulls(size)
        }
    }
}
