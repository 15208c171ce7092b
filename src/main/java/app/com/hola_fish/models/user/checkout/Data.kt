/*
 * Per-product result with price, quantities, vendor and message; availability is a String, not a
 * Boolean.
 */
package app.com.hola_fish.models.user.checkout

data class Data(
    val buyQuantity: Double,
    val isAvailable: String,
    val leftQuantity: Int,
    val message: String,
    val price: Double,
    val productId: String,
    val quantity: Int,
    val saleQuantity: Int,
    val vendorId: String
)
