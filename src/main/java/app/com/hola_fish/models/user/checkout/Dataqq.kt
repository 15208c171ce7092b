/*
 * Groups a list of CartItem entries under a single user id.
 */
package app.com.hola_fish.models.user.checkout

data class Dataqq(
    val cartItems: List<CartItem>,
    val userId: String
)
