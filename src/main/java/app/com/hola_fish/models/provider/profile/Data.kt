/*
 * Holds profile fields as immutable values; only deliveryFee has a default (0), so a constructor
 * call may leave it out while every other field must be given.
 */
package app.com.hola_fish.models.provider.profile

data class Data(
    val _id: String,
    val address: String,
    val createdAt: String,
    val email: String,
    val firebaseToken: String,
    val mobileNumber: String,
    val deliveryFee: Int = 0,
    val name: String,
    val bidCharge: Int,
    val cartCount: Int,
    val profileImage: String,
    val timezone: String,
    val referralCode: String,
    val walletAmount: String,
    val updatedAt: String
)
