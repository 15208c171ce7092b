/*
 * Immutable product record for checkout, carrying pricing, bid, stock quantity and cleaning fields
 * plus its vendor; the is-prefixed flags are held as strings, not booleans.
 */
package app.com.hola_fish.models.user.checkout

data class ProductId(
    val _id: String,
    val buyQuantity: Double,
    val cleaningFish: Double,
    val currentBid: Double,
    val deliveryFee: Int,
    val imageOne: String,
    val imageTwo: String,
    val isAvailable: String,
    val isBidAmount: String,
    val isCleaningFish: String,
    val leftQuantity: Int,
    val maxBid: Double,
    val maximumPrice: Int,
    val message: String,
    val minimumPrice: Int,
    val name: String,
    val orderType: String,
    val price: Double,
    val quantity: Int,
    val saleQuantity: Int,
    val size: String,
    val unit: String,
    val userType: String,
    val vendorId: app.com.hola_fish.models.user.home.PojoHomeOrderLisr.VendorId
)
