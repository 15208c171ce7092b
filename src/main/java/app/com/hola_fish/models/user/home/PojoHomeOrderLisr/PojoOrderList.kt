/*
 * Groups a Data payload with a message, a status string and an integer status code.
 */
package app.com.hola_fish.models.user.home.PojoHomeOrderLisr

data class PojoOrderList(
    val `data`: Data,
    val message: String,
    val status: String,
    val statusCode: Int
)
