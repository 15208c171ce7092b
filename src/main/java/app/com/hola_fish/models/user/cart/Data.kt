/*
 * Parcelable cart entry pairing a ProductId with a user id; every field has a default, so a
 * no-argument instance works.
 */
package app.com.hola_fish.models.user.cart

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Data(
    val productId: ProductId = ProductId(),
    val userId: String = "",
    val _id: String = ""
) : Parcelable
