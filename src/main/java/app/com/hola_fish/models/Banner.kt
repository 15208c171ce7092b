/*
 * Holds one banner's image, title, text and timestamps; @Parcelize makes it Parcelable for passing
 * through a Bundle.
 */
package app.com.hola_fish.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Banner(
    val _id: String,
    val bannerImage: String,
    val createdAt: String,
    val description: String,
    val title: String,
    val titleWithoutSpace: String,
    val updatedAt: String
):Parcelable
