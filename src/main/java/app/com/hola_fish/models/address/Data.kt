/*
 * Holds one address record as twelve non-null String fields; as a data class it gets value
 * equality, hashCode, toString and copy.
 */
package app.com.hola_fish.models.address

data class Data(
        val _id: String,
        val createdAt: String,
        val houseNo: String,
        val pinCode: String,
        val primaryContact: String,
        val secondaryContact: String,
        val setPrimary: String,
        val state: String,
        val street: String,
        val townCity: String,
        val updatedAt: String,
        val userId: String
)
