/*
 * Groups name, mobileNumber and vendorId; all three are required, and none has a default.
 */
package app.com.hola_fish.models.provider.profile

data class UpdateProfile(
    val mobileNumber: String,
    val name: String,
    val vendorId: String


)
