/*
 * Immutable value bundling an OTP string with a country code and mobile number.
 */
package app.com.hola_fish.models.user.OTP

data class PostVerifyOTP(
    val OTP: String,
    val countryCode: String,
    val mobileNumber: String
)
