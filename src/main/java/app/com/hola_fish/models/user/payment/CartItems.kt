/*
 * Holds one cart line's product, price, quantity and vendor fields as an immutable value, and
 * every property has a default, so CartItems() builds with no arguments.
 */
package app.com.hola_fish.models.user.payment

import app.com.hola_fish.models.user.cart.VendorId

/**
 * The quantity fields are Double while leftQuantity and saleQuantity are Int, and the isBidAmount
 * and isCleaningFish flags are Strings.
 */
data class CartItems(
    val buyQuantity: Double = 0.0,
    val cleaningFish: Double = 0.0,
    val imageOne: String = "",
    val imageTwo: String = "",
    val isBidAmount: String = "",
    val isCleaningFish: String = "",
    val slot1: String = "",
    val leftQuantity: Int = 0,
    val maximumPrice: Int = 0,
    val minimumPrice: Int = 0,
    val price: Double = 0.0,
    val productId: String = "",
    val quantity: Double = 0.0,
    val saleQuantity: Int = 0,
    val vendorId: VendorId = VendorId(),
    val name: String = "",
    val size: String = ""
)
