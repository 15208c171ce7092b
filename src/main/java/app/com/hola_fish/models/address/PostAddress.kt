/*
 * Groups address parts, two contact numbers, the setPrimary flag and the user id, all as non-null
 * Strings with no defaults, so each must be supplied when constructing.
 */
package app.com.hola_fish.models.address

data class PostAddress(
    val houseNo: String,
    val pinCode: String,
    val street: String,
    val primaryContact: String,
    val secondaryContact: String,
    val setPrimary: String,
    val state: String,
    val townCity: String,
    val userId: String
)
