/*
 * Wraps one Data (product list plus total) with a message, status text and integer status code.
 */
package app.com.hola_fish.models.provider

data class PojoProductList(
    val `data`: Data,
    val message: String,
    val status: String,
    val statusCode: Int
)
