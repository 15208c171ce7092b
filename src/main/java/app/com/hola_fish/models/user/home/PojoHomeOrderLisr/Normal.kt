/*
 * Immutable record for one element of Data.normal; unlike Auction it has no unScheduleAt, adds
 * four slot strings and nests ProductIdX and VendorIdX instead.
 */
package app.com.hola_fish.models.user.home.PojoHomeOrderLisr

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Normal(
    val _id: String,
    val createdAt: String,
    val description: String,
    val productId: ProductIdX,
    val readableDate: String,
    val readableTime: String,
    val scheduledAt: String,
    val status: String,
    val updatedAt: String,
    val slot1: String,
    val slot2: String,
    val slot3: String,
    val slot4: String,
    val vendorId: VendorIdX
) : Parcelable
