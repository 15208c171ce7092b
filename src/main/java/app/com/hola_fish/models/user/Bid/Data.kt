/*
 * Holds one bid record with current and maximum amounts, status, winner flag, timestamps and a
 * ProductId.
 */
package app.com.hola_fish.models.user.Bid

data class Data(
    val _id: String,
    val createdAt: String,
    val currentBid: Double,
    val isWinner: String,
    val maxBid: Double,
    val productId: ProductId,
    val status: String,
    val updatedAt: String,
    val userId: String
)
