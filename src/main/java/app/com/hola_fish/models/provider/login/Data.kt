/*
 * Holds the eleven-field account record nested in PojoLogin; every field is a non-null String, so
 * each must be present to construct it.
 */
package app.com.hola_fish.models.provider.login

data class Data(
    val _id: String,
    val address: String,
    val createdAt: String,
    val email: String,
    val firebaseToken: String,
    val mobileNumber: String,
    val name: String,
    val profileImage: String,
    val timezone: String,
    val token: String,
    val updatedAt: String
)
