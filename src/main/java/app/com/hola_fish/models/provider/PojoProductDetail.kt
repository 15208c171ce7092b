/*
 * Wraps a single ProductDetail with a message, status text and integer status code, all required
 * and read-only.
 */
package app.com.hola_fish.models.provider

data class PojoProductDetail(
    val `data`: ProductDetail,
    val message: String,
    val status: String,
    val statusCode: Int
)
