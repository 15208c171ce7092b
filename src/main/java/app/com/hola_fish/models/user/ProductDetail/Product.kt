/*
 * Holds one product record as immutable values: timestamps, scheduling fields, a status and a
 * minimum-to-maximum price range.
 */
package app.com.hola_fish.models.user.ProductDetail

/**
 * As a data class, its equals and hashCode use every constructor field, including the nested
 * productId.
 */
data class Product(
    val _id: String,
    val createdAt: String,
    val description: String,
    val duration: Double,
    val orderPlaced: String,
    val productId: ProductId,
    val readableDate: String,
    val readableTime: String,
    val scheduledAt: String,
    val status: String,
    val updatedAt: String,
    val vendorId: String,
    val unScheduleAt: String,
    val maximumPrice: Int,
    val minimumPrice: Int
)
