/*
 * Holds one product's id, name, image, stock flag, size and prices as a Parcelable value.
 */
package app.com.hola_fish.models.user.home.PojoHomeOrderLisr

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ProductIdX(
    val _id: String,
    val imageOne: String,
    val isOutOfStock: Boolean,
    val maxMrp: Double,
    val name: String,
    val price: Double,
    val size: String
) : Parcelable
