/*
 * Immutable checkout vendor record: id, name, address, email, phone, image.
 */
package app.com.hola_fish.models.user.checkout

data class VendorId(
    val _id: String,
    val address: String,
    val email: String,
    val mobileNumber: String,
    val name: String,
    val profileImage: String
)
