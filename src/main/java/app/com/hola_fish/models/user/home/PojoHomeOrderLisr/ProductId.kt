/*
 * Holds one product's image, name, price and size, parcelable for passing between Android
 * components.
 */
package app.com.hola_fish.models.user.home.PojoHomeOrderLisr

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcel code is generated from the four constructor properties.
 */
@Parcelize
data class ProductId(
    val imageOne: String,
    val name: String,
    val price: Double,
    val size: String
) : Parcelable
