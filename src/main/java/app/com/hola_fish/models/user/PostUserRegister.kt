/*
 * User registration data: like PostRegister, but with otherUserReferralCode in place of address.
 */
package app.com.hola_fish.models.user

data class PostUserRegister(
    val countryCode: String,
    val email: String,
    val mobileNumber: String,
    val name: String,
    val password: String,
    val otherUserReferralCode: String,
    val timezone: String,
    val firebaseToken: String
)
