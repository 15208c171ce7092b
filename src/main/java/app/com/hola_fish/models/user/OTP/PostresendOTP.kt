/*
 * Immutable value holding only a country code and mobile number, with no OTP field.
 */
package app.com.hola_fish.models.user.OTP

data class PostresendOTP(
    val countryCode: String,
    val mobileNumber: String
)
