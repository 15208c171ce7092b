/*
 * Holds a response envelope: a list of Dataa items with a message, a status string and a numeric
 * status code, none of them defaulted.
 */
package app.com.hola_fish.models.user.Bid

data class PojoOrderList(
    val `data`: List<Dataa>,
    val message: String,
    val status: String,
    val statusCode: Int
)
