/*
 * Carries a vendorId, with userType set to "vendor" unless given otherwise.
 */
package app.com.hola_fish.models.provider.profile

data class PostGetDetail(
    val vendorId: String,
    val userType: String = "vendor"
)
