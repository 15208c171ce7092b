/*
 * Groups a user id with a mobile number and name in one value-compared data class.
 */
package app.com.hola_fish.models.user

data class UpdateUserProfile(
    val mobileNumber: String,
    val name: String,
    val userId: String
)
