/*
 * Bid values where every field has a default, so any can be omitted, and winnerId is the only
 * mutable field.
 */
package app.com.hola_fish.models.user.Bid

data class PojoBid(
    val bidAmount: String = "",
    val currentBid: String = "",
    val maxBid: Double = 0.0,
    val productId: String = "",
    val status: String = "",
    val bidderName: String = "",
    val bidderID: String = "",
    var winnerId:String = ""
)
