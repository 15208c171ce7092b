/*
 * Parcelable data class holding one _id string. @Parcelize generates its parcel code.
 */
package app.com.hola_fish.models.user.home.PojoHomeOrderLisr

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class VendorId(
    val _id: String
) : Parcelable
