/*
 * Wraps one Data object with a message, status text and numeric status code.
 */
package app.com.hola_fish.models.provider.profile

data class PojoProfile(
    val `data`: Data,
    val message: String,
    val status: String,
    val statusCode: Int
)
