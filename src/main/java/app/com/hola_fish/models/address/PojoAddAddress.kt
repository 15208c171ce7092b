/*
 * Wraps one Dataa address with a message, status text and numeric statusCode.
 */
package app.com.hola_fish.models.address

data class PojoAddAddress(
        val data: Dataa,
        val message: String,
        val status: String,
        val statusCode: Int
)
