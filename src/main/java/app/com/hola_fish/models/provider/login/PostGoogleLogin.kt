/*
 * Bundles profile details, another user's referral code and a Google token into one immutable
 * value.
 */
package app.com.hola_fish.models.provider.login

data class PostGoogleLogin(
    val name:String,
    val email:String,
    val mobileNumber: String,
    val otherUserReferralCode: String,
    val googleToken:String

)
