/*
 * Immutable record for one element of Data.auctions, with its product and vendor nested as
 * ProductId and VendorId objects and every date or time field kept as a String.
 */
package app.com.hola_fish.models.user.home.PojoHomeOrderLisr

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Auction(
    val _id: String,
    val createdAt: String,
    val description: String,
    val productId: ProductId,
    val readableDate: String,
    val readableTime: String,
    val scheduledAt: String,
    val unScheduleAt: String,
    val status: String,
    val updatedAt: String,
    val vendorId: VendorId
) : Parcelable
