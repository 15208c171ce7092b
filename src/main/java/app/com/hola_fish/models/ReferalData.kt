/*
 * Holds one user account record, from OTP and tokens to cart count and bid charge, and is carried
 * as the data field of ReferalModel.
 */
package app.com.hola_fish.models

/**
 * Every field is non-null and has no default, so each value must be given to build an instance.
 */
data class ReferalData(
    val OTP: String,
    val OTPexp: String,
    val _id: String,
    val bidCharge: Int,
    val cartCount: Int,
    val countryCode: String,
    val createdAt: String,
    val currentBidID: String,
    val email: String,
    val firebaseToken: String,
    val googleToken: String,
    val isBidChargeUsed: String,
    val isExist: Boolean,
    val isOTPVerified: Boolean,
    val isRegistered: Boolean,
    val mobileNumber: String,
    val name: String,
    val password: String,
    val profileImage: String,
    val referralCode: String,
    val role: String,
    val socketStatus: String,
    val timezone: String,
    val token: String,
    val updatedAt: String
)
