/*
 * Holds one similar-product record in read-only fields, with data-class equality and copy.
 */
package app.com.hola_fish.models.user.ProductDetail

/**
 * scheduledAt is typed Any, so it accepts any value.
 */
data class SimilarProduct(
    val _id: String,
    val createdAt: String,
    val description: String,
    val duration: Double,
    val orderPlaced: String,
    val productId: ProductIdX,
    val readableDate: String,
    val readableTime: String,
    val scheduledAt: Any,
    val status: String,
    val updatedAt: String,
    val vendorId: String
)
