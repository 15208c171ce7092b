/*
 * Immutable value carrying a product id string alongside a status string.
 */
package app.com.hola_fish.models.user.ProductDetail

data class PostProductDetail(
    val productId: String,
    val status: String
)
