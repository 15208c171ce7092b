/*
 * Models an add-order response: the Data payload with its orderId, plus message, status text and
 * numeric statusCode, all required.
 */
package app.com.hola_fish.models.user.payment

data class PojoAddOrder(
    val data: Data,
    val message: String,
    val status: String,
    val statusCode: Int
)
