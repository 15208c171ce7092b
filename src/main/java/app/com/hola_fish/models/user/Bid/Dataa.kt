/*
 * Groups a list of Item entries under a single _id string.
 */
package app.com.hola_fish.models.user.Bid

data class Dataa(
    val _id: String,
    val items: List<Item>
)
