/*
 * Response wrapper: status, code and message around a list of Data rows.
 */
package app.com.hola_fish.models.user.checkout

data class PojoAddCart(
    val `data`: List<Data>,
    val message: String,
    val status: String,
    val statusCode: Int
)
