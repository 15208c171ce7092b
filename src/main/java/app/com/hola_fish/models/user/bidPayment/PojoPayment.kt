/*
 * Wraps one Data record with a message, status text and numeric status code.
 */
package app.com.hola_fish.models.user.bidPayment

data class PojoPayment(
    val data: Data,
    val message: String,
    val status: String,
    val statusCode: Int
)
