/*
 * Holds a response envelope: a list of Data items with a message, a status string and a numeric
 * status code.
 */
package app.com.hola_fish.models.user.Bid

data class UserBidList(
    val `data`: List<Data>,
    val message: String,
    val status: String,
    val statusCode: Int
)
