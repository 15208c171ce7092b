/*
 * Carries a new bid, with every field defaulted so that an empty instance has zero amounts and
 * empty strings.
 */
package app.com.hola_fish.models.user.Bid

/**
 * Only currentBid, bidderName and bidderID are var, so they can change after construction.
 */
data class PostAddBid(
    val bidAmount: Int = 0,
    val maximumPrice: Int = 0,
    val minimumPrice: Int = 0,
    val productId: String = "",
    val status: String = "",
    val userId: String = "",
    var currentBid:Double=0.0,
    var bidderName:String="",
    var bidderID:String=""
)
