/*
 * Eight immutable string fields for a provider registration, with value-based equals, hashCode and
 * copy.
 */
package app.com.hola_fish.models.provider.register

data class PostRegister(
    val address: String,
    val countryCode: String,
    val email: String,
    val firebaseToken: String,
    val mobileNumber: String,
    val name: String,
    val password: String,
    val timezone: String)
