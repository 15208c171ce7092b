/*
 * Read-only payment record fields, compared by value as a data class.
 */
package app.com.hola_fish.models.user.bidPayment

data class Data(
    val _id: String,
    val createdAt: String,
    val transactionId: String,
    val updatedAt: String,
    val userId: String
)
