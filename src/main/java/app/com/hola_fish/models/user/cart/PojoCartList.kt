/*
 * Pairs a list of Data entries with a message, a status text and a numeric status code.
 */
package app.com.hola_fish.models.user.cart

data class PojoCartList(
        val data: List<Data>,
        val message: String,
        val status: String,
        val statusCode: Int
)
