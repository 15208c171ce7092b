/*
 * Carries the same sixteen properties as Product, field for field, but as a separate type, so
 * neither can be passed where the other is expected.
 */
package app.com.hola_fish.models.provider

/**
 * Two instances are equal only when every property matches, including both image strings and
 * isOutOfStock.
 */
data class ProductDetail(
    val _id: String,
    val createdAt: String,
    val description: String,
    val imageOne: String,
    val imageTwo: String,
    val name: String,
    val namewithoutsapce: String,
    val isOutOfStock: Boolean,
    val orderPlaced: String,
    val price: Double,
    val quantity: String,
    val size: String,
    val status: String,
    val unit: String,
    val updatedAt: String,
    val vendorId: String
)
