/*
 * Describes one item with quantities, minimum and maximum prices, two image strings and its
 * VendorId, and keeps several flags as strings.
 */
package app.com.hola_fish.models.user.Bid

data class Item(
    val buyQuantity: Double,
    val cleaningFish: Double,
    val imageOne: String,
    val imageTwo: String,
    val isBidAmount: String,
    val isCleaningFish: String,
    val leftQuantity: Int,
    val maximumPrice: Int,
    val minimumPrice: Int,
    val price: Double,
    val productId: String,
    val quantity: Int,
    val saleQuantity: Int,
    val vendorId: VendorId
)
